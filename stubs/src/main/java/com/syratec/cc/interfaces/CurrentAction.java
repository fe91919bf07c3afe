package com.syratec.cc.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): what a campaign is doing. */
public enum CurrentAction {
    NONE,
    DIALING,
    WAITING_FOR_NUMBERS,
    WAITING_FOR_RESOURCES,
    WAITING_FOR_AGENTS,
    NOT_IN_CALLS_ALLOWED_INTERVAL,
    OUT_OF_NUMBERS
}
