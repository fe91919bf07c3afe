/*
 * Holds one contact session record for JAXB: its session and contact ids, ani and dnis numbers,
 * channel and call type, start time, optional talk and acw times, disposition, campaign, free-text
 * comments and a receipt. It defines no equals or hashCode, so two instances are equal only when
 * they are the same object, and toString writes every field, including the receipt through its own
 * toString.
 */
package com.syratec.svc.agent.info;

import com.syratec.svc.org.info.ContactSessionType;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class InteractionSessionInfo {

    private String sessionId;
    private String contactId;
    private String ani;
    private String dnis;
    private ChannelType channelType;
    private ContactSessionType callType;
    /**
     * Primitive long, so an unset start reads as 0 rather than null, unlike talkTime and acwTime
     * below.
     */
    private long startTimestamp;
    /**
     * Boxed: null means no value was set, which is distinct from 0.
     */
    private Long talkTime;

    private Long acwTime;

    private String dispositionId;
    private String campaignId;
    private String comments;

    /**
     * Package-private, unlike the other fields, so classes in this package can set it directly
     * without the setter; JAXB still binds it through the public getter and setter pair.
     */
    CallSessionReceipt receipt;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getAni() {
        return ani;
    }

    /**
     * The parameter is named number but the value is stored into ani.
     */
    public void setAni(String number) {
        ani = number;
    }

    public String getDnis() {
        return dnis;
    }

    public void setDnis(String dnis) {
        this.dnis = dnis;
    }

    public ChannelType getChannelType() {
        return channelType;
    }

    public void setChannelType(ChannelType channelType) {
        this.channelType = channelType;
    }

    public ContactSessionType getCallType() {
        return callType;
    }

    public void setCallType(ContactSessionType callType) {
        this.callType = callType;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public void setStartTimestamp(long startTimestamp) {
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

    public String getDispositionId() {
        return dispositionId;
    }

    public void setDispositionId(String dispositionId) {
        this.dispositionId = dispositionId;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public CallSessionReceipt getReceipt() {
        return receipt;
    }

    public void setReceipt(CallSessionReceipt receipt) {
        this.receipt = receipt;
    }

    @Override
    public String toString() {
        // Embeds receipt through its own toString, so a null receipt prints as null.
        return "InteractionSessionInfo [sessionId=" + sessionId + ", contactId=" + contactId + ", ani=" + ani
                + ", dnis=" + dnis + ", channelType=" + channelType + ", callType=" + callType + ", startTimestamp="
                + startTimestamp + ", talkTime=" + talkTime + ", acwTime=" + acwTime + ", dispositionId="
                + dispositionId + ", campaignId=" + campaignId + ", comments=" + comments + ", receipt=" + receipt
                + "]";
    }

}
