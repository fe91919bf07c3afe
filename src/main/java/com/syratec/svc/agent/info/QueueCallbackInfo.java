/*
 * Describes one queued callback for JAXB: its id, contact, campaign, call type, three separate
 * phone numbers, callback state, string variables and whether a recording exists. It has no equals
 * or hashCode, so instances compare by identity, and toString writes every field, with nested
 * objects printed through their own toString.
 */
package com.syratec.svc.agent.info;

import java.util.Map;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class QueueCallbackInfo {

    private String id;
    private ContactInfo contact;
    private String campaignId;
    private CallType callType;
    /**
     * dnis, remoteNumber and callbackNumber are stored independently; nothing here fills one from
     * another, so a caller must set each one it needs.
     */
    private String dnis;
    private String remoteNumber;
    private String callbackNumber;
    /**
     * Null until set, which is none of DIALING, ANSWERING or REJECTED.
     */
    private QueueCallbackState state;
    /**
     * The setter keeps the caller's map instance, so later edits to that map show through
     * getVariables.
     */
    private Map<String, String> variables;
    /**
     * Primitive boolean, false until set, so an absent value reads as no recording.
     */
    private boolean recordingAvailable;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ContactInfo getContact() {
        return contact;
    }

    public void setContact(ContactInfo contact) {
        this.contact = contact;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public CallType getCallType() {
        return callType;
    }

    public void setCallType(CallType callType) {
        this.callType = callType;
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

    public String getCallbackNumber() {
        return callbackNumber;
    }

    public void setCallbackNumber(String callbackNumber) {
        this.callbackNumber = callbackNumber;
    }

    public QueueCallbackState getState() {
        return state;
    }

    public void setState(QueueCallbackState state) {
        this.state = state;
    }

    public Map<String, String> getVariables() {
        return variables;
    }

    public void setVariables(Map<String, String> variables) {
        this.variables = variables;
    }

    public boolean isRecordingAvailable() {
        return recordingAvailable;
    }

    public void setRecordingAvailable(boolean recordingAvailable) {
        this.recordingAvailable = recordingAvailable;
    }

    @Override
    public String toString() {
        return "QueueCallbackInfo [id=" + id + ", contact=" + contact + ", campaignId=" + campaignId + ", callType="
                + callType + ", dnis=" + dnis + ", remoteNumber=" + remoteNumber + ", callbackNumber=" + callbackNumber
                + ", state=" + state + ", variables=" + variables + ", recordingAvailable=" + recordingAvailable
                + "]";
    }

}
