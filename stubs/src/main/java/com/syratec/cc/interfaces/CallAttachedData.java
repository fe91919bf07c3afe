package com.syratec.cc.interfaces;

import java.util.Map;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class CallAttachedData implements java.io.Serializable {
    public static class Worksheet implements java.io.Serializable {
        private final Map<Long, String> answers;
        private final long campaignId, startTimestamp, duration;
        private final boolean finished;

        public Worksheet(Map<Long, String> answers, long campaignId, long startTimestamp, long duration, boolean finished) {
            this.answers = answers;
            this.campaignId = campaignId;
            this.startTimestamp = startTimestamp;
            this.duration = duration;
            this.finished = finished;
        }

        public Map<Long, String> getAnswers() { return answers; }
        public long getCampaignId() { return campaignId; }
        public long getStartTimestamp() { return startTimestamp; }
        public long getDuration() { return duration; }
        public boolean isFinished() { return finished; }
    }
    // SkillVoicemailVCCServiceImpl
    private String comments;
    private Long crmRecordId;

    public String getComments() { return comments; }
    public void setComments(String comments) { this.comments = comments; }
    public Long getCrmRecordId() { return crmRecordId; }
    public void setCrmRecordId(Long crmRecordId) { this.crmRecordId = crmRecordId; }
    // CallVCCServiceImpl: the call's variables, worksheet and aux text, sent only when changed
    private Map<Long, com.syratec.inf.SecureValue> callAttachedVariables;
    private Worksheet worksheet;
    private String attachedText;

    public Map<Long, com.syratec.inf.SecureValue> getCallAttachedVariables() { return callAttachedVariables; }
    public void setCallAttachedVariables(Map<Long, com.syratec.inf.SecureValue> callAttachedVariables) { this.callAttachedVariables = callAttachedVariables; }
    public Worksheet getWorksheet() { return worksheet; }
    public void setWorksheet(Worksheet worksheet) { this.worksheet = worksheet; }
    public String getAttachedText() { return attachedText; }
    public void setAttachedText(String attachedText) { this.attachedText = attachedText; }
}
