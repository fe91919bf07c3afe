package com.syratec.cc.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public enum MakeCallReason {
    NONE, PREVIEW, QUEUE_CALLBACK, VM_RETURN, CALLBACK;

    /** The reason of a call the agent makes by hand. */
    public static MakeCallReason none() { return NONE; }
    // reasons of calls the services place (the session ids are not kept by this stand-in)
    public static MakeCallReason preview(String previewSessionId) { return PREVIEW; }
    public static MakeCallReason queueCallback(String callSessionId, String callerId) { return QUEUE_CALLBACK; }
    public static MakeCallReason vmReturn(String callSessionId) { return VM_RETURN; }
    public static MakeCallReason callback(CallbackValue callback) { return CALLBACK; }
}
