/*
 * Mutable bean for one skill voicemail: its id, a user id, a VoicemailType and
 * SkillVoicemailState, the campaign id, a comment, a number, its recordings, a creation time, a
 * recordingsDuration value and an internal flag.
 */
package com.syratec.svc.supervisor.info;

public class SkillVoicemailInfo {

    // used by the supervisor converters
    private String id;
    private String userId;
    private com.syratec.svc.agent.info.VoicemailType type;
    /**
     * The state is a SkillVoicemailState, the same type SkillVoicemailViewOptions filters on
     * through its states set.
     */
    private com.syratec.svc.common.info.SkillVoicemailState state;
    private String campaignId;
    private String comment;
    /**
     * The number is a string, so leading zeros or symbols in it are kept as given.
     */
    private String number;
    /**
     * Null until set; recordingsDuration is a separate field, so nothing here recomputes it when
     * recordings change.
     */
    private java.util.Collection<com.syratec.svc.agent.info.RecordingInfo> recordings;
    /**
     * Primitive long, 0 until set.
     */
    private long created;
    private long recordingsDuration;
    /**
     * Primitive boolean, false until set, exposed through isInternal.
     */
    private boolean internal;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public com.syratec.svc.agent.info.VoicemailType getType() { return type; }
    public void setType(com.syratec.svc.agent.info.VoicemailType type) { this.type = type; }
    public com.syratec.svc.common.info.SkillVoicemailState getState() { return state; }
    public void setState(com.syratec.svc.common.info.SkillVoicemailState state) { this.state = state; }
    public String getCampaignId() { return campaignId; }
    public void setCampaignId(String campaignId) { this.campaignId = campaignId; }
    public String getComment() { return comment; }
    public void setComment(String comment) { this.comment = comment; }
    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }
    public java.util.Collection<com.syratec.svc.agent.info.RecordingInfo> getRecordings() { return recordings; }
    public void setRecordings(java.util.Collection<com.syratec.svc.agent.info.RecordingInfo> recordings) { this.recordings = recordings; }
    public long getCreated() { return created; }
    public void setCreated(long created) { this.created = created; }
    public long getRecordingsDuration() { return recordingsDuration; }
    public void setRecordingsDuration(long recordingsDuration) { this.recordingsDuration = recordingsDuration; }
    public boolean isInternal() { return internal; }
    public void setInternal(boolean internal) { this.internal = internal; }
}
