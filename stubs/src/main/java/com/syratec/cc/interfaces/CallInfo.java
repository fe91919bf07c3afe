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

    public String callSessionId, offerId, ani, dnis, callbackNumber;
    public int callType;
    public Integer inboundPause;
    public boolean internalReceiver, queueCallback, transfer, dialing;
    public java.util.Map<String, String> callAttachedVariables = new java.util.HashMap<>();
    public java.util.Collection<RecordingValue> voiceAttachments;

    public String getCallSessionId() { return callSessionId; }
    public int getCallType() { return callType; }
    public Integer getInboundPause() { return inboundPause; }
    public boolean isInternalReceiver() { return internalReceiver; }
    public String getOfferId() { return offerId; }
    public boolean isQueueCallback() { return queueCallback; }
    public boolean isTransfer() { return transfer; }
    public String getAni() { return ani; }
    public String getDnis() { return dnis; }
    public String getCallbackNumber() { return callbackNumber; }
    public boolean isDialing() { return dialing; }
    public java.util.Map<String, String> getCallAttachedVariables() { return callAttachedVariables; }
    public java.util.Collection<RecordingValue> getVoiceAttachments() { return voiceAttachments; }

    /** The other party: the caller of an incoming call (or of an internal call this agent receives), else the dialed number. */
    public static String getRemoteNumber(boolean isInternalReceiver, int callType, String ani, String dnis) {
        return isIncoming(callType) || (isInternal(callType) && isInternalReceiver) ? ani : dnis;
    }
}
