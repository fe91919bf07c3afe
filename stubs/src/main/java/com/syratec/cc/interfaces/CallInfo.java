package com.syratec.cc.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class CallInfo implements java.io.Serializable {
    private static final int INBOUND = 2, INTERNAL = 6, QUEUE_CALLBACK = 7;

    /** The low byte of a call type id is its base type; higher bits mark voicemail or preview. */
    public static boolean isIncoming(int callType) {
        int base = callType & 0xff;
        return base == INBOUND || base == QUEUE_CALLBACK;
    }

    public static boolean isInternal(int callType) {
        return (callType & 0xff) == INTERNAL;
    }
}
