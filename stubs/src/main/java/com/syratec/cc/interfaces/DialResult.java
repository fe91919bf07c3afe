package com.syratec.cc.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public enum DialResult {
    CONNECTED, HARDWARE_TIMEOUT, OPERATOR_INTERCEPT, DIAL_ERROR, RESOURCE_UNAVAILABLE, BUSY, NO_ANSWER, NO_DIALTONE, HANGUP,
    UNKNOWN_ERROR, DIAL_BLOCKED, DO_NOT_CONTACT;

    public boolean isConnected() {
        return this == CONNECTED;
    }
}
