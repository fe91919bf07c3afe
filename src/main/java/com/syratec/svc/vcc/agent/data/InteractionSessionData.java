/*
 * Serializable record of one interaction session, held as independent fields that each have a
 * plain getter and setter. It covers identity, channel, campaign, contact, disposition, phone
 * numbers, receipt, comments, skill and timing. No setter checks or derives anything, and no field
 * is computed from another. Every reference field, boxed Longs included, starts null, so readers
 * must check before unboxing.
 */
package com.syratec.svc.vcc.agent.data;

import com.google.common.base.Optional;

public class InteractionSessionData implements java.io.Serializable {
    /**
     * The Long id and the String sessionId are separate fields; setting one never fills the other.
     */
    private Long id;
    private String sessionId;
    private com.syratec.svc.org.info.ContactSessionType callType;
    /**
     * This Optional has no initializer, so it is null rather than absent until setCampaignId runs;
     * check for null before calling Optional methods on it.
     */
    private Optional<Long> campaignId;
    private com.syratec.svc.agent.info.ChannelType channelType;
    private String comments;
    private Long contactId;
    private Long dispositionId;
    /**
     * ani, dnis and remoteNumber are stored as given, with no format or length checks.
     */
    private String ani;
    private String dnis;
    private String remoteNumber;
    private CallSessionReceipt receipt;
    /**
     * The time fields are boxed Longs, so null means not set and is distinct from 0. talkTime and
     * acwTime are stored as given and are not derived from startTimestamp.
     */
    private Long startTimestamp;
    private Long talkTime;
    private Long acwTime;
    private Long skillId;
    private Long createTimestamp;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public com.syratec.svc.org.info.ContactSessionType getCallType() {
        return callType;
    }

    public void setCallType(com.syratec.svc.org.info.ContactSessionType callType) {
        this.callType = callType;
    }

    public Optional<Long> getCampaignId() {
        return campaignId;
    }

    /**
     * Stores whatever is passed, null included; passing Optional.absent() keeps getCampaignId
     * non-null for callers.
     */
    public void setCampaignId(Optional<Long> campaignId) {
        this.campaignId = campaignId;
    }

    public com.syratec.svc.agent.info.ChannelType getChannelType() {
        return channelType;
    }

    public void setChannelType(com.syratec.svc.agent.info.ChannelType channelType) {
        this.channelType = channelType;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public Long getContactId() {
        return contactId;
    }

    public void setContactId(Long contactId) {
        this.contactId = contactId;
    }

    public Long getDispositionId() {
        return dispositionId;
    }

    public void setDispositionId(Long dispositionId) {
        this.dispositionId = dispositionId;
    }

    public String getAni() {
        return ani;
    }

    public void setAni(String ani) {
        this.ani = ani;
    }

    public String getDnis() {
        return dnis;
    }

    public void setDnis(String dnis) {
        this.dnis = dnis;
    }

    public String getRemoteNumber() {
        return remoteNumber;
    }

    public void setRemoteNumber(String remoteNumber) {
        this.remoteNumber = remoteNumber;
    }

    public CallSessionReceipt getReceipt() {
        return receipt;
    }

    public void setReceipt(CallSessionReceipt receipt) {
        this.receipt = receipt;
    }

    public Long getStartTimestamp() {
        return startTimestamp;
    }

    public void setStartTimestamp(Long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public Long getTalkTime() {
        return talkTime;
    }

    public void setTalkTime(Long talkTime) {
        this.talkTime = talkTime;
    }

    public Long getAcwTime() {
        return acwTime;
    }

    public void setAcwTime(Long acwTime) {
        this.acwTime = acwTime;
    }

    public Long getSkillId() {
        return skillId;
    }

    public void setSkillId(Long skillId) {
        this.skillId = skillId;
    }

    public Long getCreateTimestamp() {
        return createTimestamp;
    }

    public void setCreateTimestamp(Long createTimestamp) {
        this.createTimestamp = createTimestamp;
    }
}
