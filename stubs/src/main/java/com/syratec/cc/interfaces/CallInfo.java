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

    public String callSessionId, ani, dnis, callbackNumber;
    public long offerId;
    public int callType;
    public Integer inboundPause;
    public boolean internalReceiver, queueCallback, transfer, dialing;
    public java.util.Map<Long, com.syratec.inf.SecureValue> callAttachedVariables = new java.util.HashMap<>();
    public java.util.Collection<RecordingValue> voiceAttachments;

    public String getCallSessionId() { return callSessionId; }
    public int getCallType() { return callType; }
    public Integer getInboundPause() { return inboundPause; }
    public boolean isInternalReceiver() { return internalReceiver; }
    public long getOfferId() { return offerId; }
    public boolean isQueueCallback() { return queueCallback; }
    public boolean isTransfer() { return transfer; }
    public String getAni() { return ani; }
    public String getDnis() { return dnis; }
    public String getCallbackNumber() { return callbackNumber; }
    public boolean isDialing() { return dialing; }
    public java.util.Map<Long, com.syratec.inf.SecureValue> getCallAttachedVariables() { return callAttachedVariables; }
    public java.util.Collection<RecordingValue> getVoiceAttachments() { return voiceAttachments; }

    /** The other party: the caller of an incoming call (or of an internal call this agent receives), else the dialed number. */
    public static String getRemoteNumber(boolean isInternalReceiver, int callType, String ani, String dnis) {
        return isIncoming(callType) || (isInternal(callType) && isInternalReceiver) ? ani : dnis;
    }
    // members the call data helpers call
    public com.syratec.inf.interfaces.CRMLookupResult crmLookupResult;
    public boolean autoAnswerForced;

    public com.syratec.inf.interfaces.CRMLookupResult getCRMLookupResult() { return crmLookupResult; }
    public boolean isAutoAnswerForced() { return autoAnswerForced; }
    // members the call data helper reads (CallDataHelperImpl)
    public static class CallWrapupData implements java.io.Serializable {
        public long dispositionId, timeout;
        public Long reasonCodeId;
        public boolean setAgentNotReady;

        public long getDispositionId() { return dispositionId; }
        public long getTimeout() { return timeout; }
        public Long reasonCodeId() { return reasonCodeId; }
        public boolean isSetAgentNotReady() { return setAgentNotReady; }
    }

    public static class Preview implements java.io.Serializable {
        public long timeout;
        public CampaignAttributes.PreviewTimeoutOperation previewTimeoutOperation;

        public long getTimeout() { return timeout; }
        public CampaignAttributes.PreviewTimeoutOperation getPreviewTimeoutOperation() { return previewTimeoutOperation; }
    }

    public long cdrSessionId, avgSessionTime, campaignId;
    public Long callbackId, skillId, userTransferringId;
    public boolean personal, canRecycle;
    public int maxConfParticipantsToLeave;
    public String callAttachedText, commentsText, previewSessionId, transferredFrom;
    public com.syratec.inf.cdr.interfaces.WorksheetInfo worksheet;
    public CampaignAttributes.ConferenceDispositioning conferenceDispositioning;
    public com.syratec.inf.interfaces.CRMRecordValue crmRecordValue;
    public Preview preview;
    public java.util.Collection<Long> transferConnectorIds;
    public java.util.Collection<CallInfo> participants;
    public CallWrapupData callWrapupData;

    public long getCDRSessionId() { return cdrSessionId; }
    public long getAvgSessionTime() { return avgSessionTime; }
    public long getCampaignId() { return campaignId; }
    public Long getCallbackId() { return callbackId; }
    public Long getSkillId() { return skillId; }
    public Long getUserTransferringId() { return userTransferringId; }
    public boolean isPersonal() { return personal; }
    public int getMaxConfParticipantsToLeave() { return maxConfParticipantsToLeave; }
    public String getCallAttachedText() { return callAttachedText; }
    public String getCommentsText() { return commentsText; }
    public String getPreviewSessionId() { return previewSessionId; }
    public String getTransferredFrom() { return transferredFrom; }
    public com.syratec.inf.cdr.interfaces.WorksheetInfo getWorksheet() { return worksheet; }
    public CampaignAttributes.ConferenceDispositioning getConferenceDispositioning() { return conferenceDispositioning; }
    public com.syratec.inf.interfaces.CRMRecordValue getCRMRecordValue() { return crmRecordValue; }
    public Preview getPreview() { return preview; }
    public java.util.Collection<Long> getTransferConnectorIds() { return transferConnectorIds; }
    public java.util.Collection<CallInfo> getParticipants() { return participants; }
    public CallWrapupData getCallWrapupData() { return callWrapupData; }

    public static boolean isInternal(CallInfo callInfo) { return isInternal(callInfo.getCallType()); }
    public static boolean canRecycle(CallInfo callInfo) { return callInfo.canRecycle; }
    public static boolean isCallback(CallInfo callInfo) { return callInfo.callbackId != null; }
    // Used by VoicemailDataHelperImpl: the voicemail of a skill voicemail call.
    public VoicemailValue voicemail;

    public VoicemailValue getVoicemail() { return voicemail; }
}
