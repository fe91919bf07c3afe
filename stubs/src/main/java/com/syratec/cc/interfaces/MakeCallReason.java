package com.syratec.cc.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public final class MakeCallReason implements java.io.Serializable {
    /** The missed call session that a call returns. */
    public static final class MissedCallReturn implements java.io.Serializable {
        private final long cdrSessionId;

        MissedCallReturn(long cdrSessionId) { this.cdrSessionId = cdrSessionId; }

        public long getCDRSessionId() { return cdrSessionId; }
    }

    private final String kind;
    private final MissedCallReturn missedCallReturn;
    private String previewSessionId;

    private MakeCallReason(String kind, MissedCallReturn missedCallReturn) {
        this.kind = kind;
        this.missedCallReturn = missedCallReturn;
    }

    /** The reason of a call the agent makes by hand. */
    public static MakeCallReason none() { return new MakeCallReason("NONE", null); }
    /** The call of a preview: it dials the preview's record. */
    public static MakeCallReason preview(String previewSessionId) {
        MakeCallReason reason = new MakeCallReason("PREVIEW", null);
        reason.previewSessionId = previewSessionId;
        return reason;
    }

    /** The preview whose record the call dials (none for other calls). */
    public String getPreviewSessionId() { return previewSessionId; }
    // reasons of other calls the services place (their session ids are not kept by this stand-in)
    public static MakeCallReason queueCallback(String callSessionId, String callerId) { return new MakeCallReason("QUEUE_CALLBACK", null); }
    public static MakeCallReason vmReturn(String callSessionId) { return new MakeCallReason("VM_RETURN", null); }
    public static MakeCallReason callback(CallbackValue callback) { return new MakeCallReason("CALLBACK", null); }
    /** A call that returns the missed call of the given session. */
    public static MakeCallReason returnMissedCall(Long cdrSessionId) { return new MakeCallReason("MISSED_CALL_RETURN", new MissedCallReturn(cdrSessionId)); }

    public boolean isMissedCallReturn() { return missedCallReturn != null; }
    public MissedCallReturn getMissedCallReturn() { return missedCallReturn; }

    @Override
    public String toString() { return kind; }
}
