package com.syratec.cc.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public enum MakeCallReason {
    NONE;

    /** The reason of a call the agent makes by hand. */
    public static MakeCallReason none() { return NONE; }
}
