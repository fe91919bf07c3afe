package com.syratec.cc.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public enum AppType {
    NETWORK, AGENT, SKILL, CAMPAIGN, VOICEMAIL
}
