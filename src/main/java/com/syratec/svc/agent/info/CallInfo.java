/*
 * Holds a snapshot of one call as a mutable bean: identifiers, queue and routing data, lifecycle
 * state, timing counters, recording flags, phone numbers, and the contact, variables and worksheet
 * attached to it. No method derives one value from another. Each getter returns exactly what its
 * setter last stored, and unset fields keep Java defaults, so numbers read 0, flags read false and
 * references read null. Equality is object identity, because equals and hashCode are inherited
 * from Object. JAXB binds the class as a root element, and toString joins most fields into one log
 * line.
 */
package com.syratec.svc.agent.info;

import com.syratec.svc.common.info.SecureMap;
import com.syratec.svc.org.info.ContactLookupResultInfo;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class CallInfo {

    /**
     * Null until setId is called. toString wraps it in quotes, so an unset id prints as id='null'.
     */
    private String id;
    private String campaignId;
    private CallType callType;
    /**
     * transfer and userTransferringId are set separately and nothing keeps them in step, so a
     * reader of one must not assume the other is filled.
     */
    private boolean transfer;
    private String userTransferringId;
    private boolean internalReceiver;
    private ContactLookupResultInfo contactLookupResult;
    private String previewId;
    private String customer;
    /**
     * Boxed so it can stay null when no priority is given. Unboxing getPriority() into an int
     * without a null check throws NullPointerException.
     */
    private Integer priority;

    /**
     * These are plain stored longs; the class never computes one from another. stateDuration, for
     * example, is only what the last setStateDuration call stored and does not advance as time
     * passes.
     */
    private long createTime;
    private long acceptTime;
    private long averageHandleTime;
    private long stateSince;
    private long stateDuration;

    /**
     * Each Timestamp field pairs with a Time field of the same prefix (billing, handle, talk,
     * hold, park, wrapup). The two halves are set by separate calls and both default to 0, so a
     * zero timestamp cannot be told apart from an unset one.
     */
    private long billingTimestamp;
    private long billingTime;
    private long handleTimestamp;
    private long handleTime;
    private long talkTimestamp;
    private long talkTime;
    private long holdTimestamp;
    private long holdTime;
    private long parkTimestamp;
    private long parkTime;
    private long wrapupTimestamp;
    private long wrapupTime;

    /**
     * Set independently like the pairs above; duration is never recomputed from startTimestamp.
     */
    private long startTimestamp;
    private long duration;

    /**
     * Unlike the long fields, this one is boxed, so null (not set) stays distinct from 0. Callers
     * that unbox it must check for null first.
     */
    private Long afterCallWorkTimeout;

    private QueueType queueType;
    /**
     * Null until set. CallState covers queued, ringing, talking, hold, wrap-up, parked,
     * conference-participant and finished states, and setState accepts any of them in any order.
     */
    private CallState state;
    private AddressType addressType;
    private ConferenceDispositioning conferenceDispositioning;
    /**
     * A primitive int defaulting to 0. It has a getter and setter but does not appear in the
     * toString output.
     */
    private int maxParticipantsCountToLeaveConference;

    private ContactInfo activeContact;
    private String comment;

    /**
     * Stored and returned as the same reference with no copy, so entries changed through the map
     * from getVariables are seen by everyone holding this CallInfo.
     */
    private SecureMap<String, String> variables;
    private WorksheetInfo worksheet;

    /**
     * The three recording flags are independent booleans. No setter checks the others, so
     * setRecording(true) is accepted even when recordingAllowed is false.
     */
    private boolean recording;
    private boolean recordingAllowed;
    private boolean autoRecording;

    /**
     * Kept as plain strings with no format check, so any text, including null, passes through
     * unchanged.
     */
    private String ani;
    private String dnis;
    private String remoteNumber;

    /**
     * The getters for these use the is prefix. Under bean naming, isCanRecycle and
     * isHasIncompleteTransfer map to the properties canRecycle and hasIncompleteTransfer.
     */
    private boolean canRecycle;
    private boolean autoAnswer;
    private boolean hasIncompleteTransfer;
    private String dispositionId;
    private String ivrTransferModule;

    /**
     * callback and callbackId are separate fields, so setting a callbackId does not turn the
     * callback flag on.
     */
    private boolean callback;
    /**
     * A primitive long defaulting to 0, so an unset pause timeout reads as 0 rather than absent.
     */
    private long transferPauseTimeout;
    private String callbackId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public String getUserTransferringId() {
        return userTransferringId;
    }

    public void setUserTransferringId(String userTransferringId) {
        this.userTransferringId = userTransferringId;
    }

    public CallType getCallType() {
        return callType;
    }

    public void setCallType(CallType callType) {
        this.callType = callType;
    }

    public boolean isTransfer() {
        return transfer;
    }

    public void setTransfer(boolean transfer) {
        this.transfer = transfer;
    }

    public boolean isInternalReceiver() {
        return internalReceiver;
    }

    public void setInternalReceiver(boolean internalReceiver) {
        this.internalReceiver = internalReceiver;
    }

    public CallState getState() {
        return state;
    }

    public void setState(CallState state) {
        this.state = state;
    }

    public AddressType getAddressType() {
        return addressType;
    }

    public void setAddressType(AddressType addressType) {
        this.addressType = addressType;
    }

    public ConferenceDispositioning getConferenceDispositioning() {
        return conferenceDispositioning;
    }

    public void setConferenceDispositioning(ConferenceDispositioning conferenceDispositioning) {
        this.conferenceDispositioning = conferenceDispositioning;
    }

    public int getMaxParticipantsCountToLeaveConference() {
        return maxParticipantsCountToLeaveConference;
    }

    public void setMaxParticipantsCountToLeaveConference(int maxParticipantsCountToLeaveConference) {
        this.maxParticipantsCountToLeaveConference = maxParticipantsCountToLeaveConference;
    }

    /**
     * May return null; see the note on the priority field before unboxing.
     */
    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(long acceptTime) {
        this.acceptTime = acceptTime;
    }

    public long getAverageHandleTime() {
        return averageHandleTime;
    }

    public void setAverageHandleTime(long averageHandleTime) {
        this.averageHandleTime = averageHandleTime;
    }

    public long getStateSince() {
        return stateSince;
    }

    public void setStateSince(long stateSince) {
        this.stateSince = stateSince;
    }

    public long getStateDuration() {
        return stateDuration;
    }

    public void setStateDuration(long stateDuration) {
        this.stateDuration = stateDuration;
    }

    public Long getAfterCallWorkTimeout() {
        return afterCallWorkTimeout;
    }

    public void setAfterCallWorkTimeout(Long afterCallWorkTimeout) {
        this.afterCallWorkTimeout = afterCallWorkTimeout;
    }

    public QueueType getQueueType() {
        return queueType;
    }

    public void setQueueType(QueueType queueType) {
        this.queueType = queueType;
    }

    /**
     * Returns the stored lookup result itself, so changes to the returned object affect this
     * call's data.
     */
    public ContactLookupResultInfo getContactLookupResult() {
        return contactLookupResult;
    }

    public void setContactLookupResult(ContactLookupResultInfo contactLookupResult) {
        this.contactLookupResult = contactLookupResult;
    }

    public String getPreviewId() {
        return previewId;
    }

    public void setPreviewId(String previewId) {
        this.previewId = previewId;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public boolean isRecording() {
        return recording;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public boolean isRecordingAllowed() {
        return recordingAllowed;
    }

    public void setRecordingAllowed(boolean recordingAllowed) {
        this.recordingAllowed = recordingAllowed;
    }

    public boolean isAutoRecording() {
        return autoRecording;
    }

    public void setAutoRecording(boolean autoRecording) {
        this.autoRecording = autoRecording;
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

    public boolean isCanRecycle() {
        return canRecycle;
    }

    public void setCanRecycle(boolean canRecycle) {
        this.canRecycle = canRecycle;
    }

    public boolean isAutoAnswer() {
        return autoAnswer;
    }

    public void setAutoAnswer(boolean autoAnswer) {
        this.autoAnswer = autoAnswer;
    }

    public boolean isHasIncompleteTransfer() {
        return hasIncompleteTransfer;
    }

    public void setHasIncompleteTransfer(boolean hasIncompleteTransfer) {
        this.hasIncompleteTransfer = hasIncompleteTransfer;
    }

    public String getDispositionId() {
        return dispositionId;
    }

    public void setDispositionId(String dispositionId) {
        this.dispositionId = dispositionId;
    }

    public long getBillingTimestamp() {
        return billingTimestamp;
    }

    public void setBillingTimestamp(long billingTimestamp) {
        this.billingTimestamp = billingTimestamp;
    }

    public long getBillingTime() {
        return billingTime;
    }

    public void setBillingTime(long billingTime) {
        this.billingTime = billingTime;
    }

    public long getHandleTimestamp() {
        return handleTimestamp;
    }

    public void setHandleTimestamp(long handleTimestamp) {
        this.handleTimestamp = handleTimestamp;
    }

    public long getHandleTime() {
        return handleTime;
    }

    public void setHandleTime(long handleTime) {
        this.handleTime = handleTime;
    }

    public long getTalkTimestamp() {
        return talkTimestamp;
    }

    public void setTalkTimestamp(long talkTimestamp) {
        this.talkTimestamp = talkTimestamp;
    }

    public long getTalkTime() {
        return talkTime;
    }

    public void setTalkTime(long talkTime) {
        this.talkTime = talkTime;
    }

    public long getHoldTimestamp() {
        return holdTimestamp;
    }

    public void setHoldTimestamp(long holdTimestamp) {
        this.holdTimestamp = holdTimestamp;
    }

    public long getHoldTime() {
        return holdTime;
    }

    public void setHoldTime(long holdTime) {
        this.holdTime = holdTime;
    }

    public long getParkTimestamp() {
        return parkTimestamp;
    }

    public void setParkTimestamp(long parkTimestamp) {
        this.parkTimestamp = parkTimestamp;
    }

    public long getParkTime() {
        return parkTime;
    }

    public void setParkTime(long parkTime) {
        this.parkTime = parkTime;
    }

    public long getWrapupTimestamp() {
        return wrapupTimestamp;
    }

    public void setWrapupTimestamp(long wrapupTimestamp) {
        this.wrapupTimestamp = wrapupTimestamp;
    }

    public long getWrapupTime() {
        return wrapupTime;
    }

    public void setWrapupTime(long wrapupTime) {
        this.wrapupTime = wrapupTime;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public void setStartTimestamp(long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getIvrTransferModule() {
        return ivrTransferModule;
    }

    public void setIvrTransferModule(String ivrTransferModule) {
        this.ivrTransferModule = ivrTransferModule;
    }

    public boolean isCallback() {
        return callback;
    }

    public void setCallback(boolean callback) {
        this.callback = callback;
    }

    public long getTransferPauseTimeout() {
        return transferPauseTimeout;
    }

    public void setTransferPauseTimeout(long transferPauseTimeout) {
        this.transferPauseTimeout = transferPauseTimeout;
    }

    /**
     * Returns the stored ContactInfo instance, not a copy, so edits to it also change what this
     * CallInfo reports.
     */
    public ContactInfo getActiveContact() {
        return activeContact;
    }

    public void setActiveContact(ContactInfo activeContact) {
        this.activeContact = activeContact;
    }


    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public SecureMap<String, String> getVariables() {
        return variables;
    }

    public void setVariables(SecureMap<String, String> variables) {
        this.variables = variables;
    }

    public WorksheetInfo getWorksheet() {
        return worksheet;
    }

    /**
     * Replaces the reference outright; the previous worksheet is not merged or copied.
     */
    public void setWorksheet(WorksheetInfo worksheet) {
        this.worksheet = worksheet;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getCallbackId() {
        return callbackId;
    }

    /**
     * Builds one line by string concatenation. String fields are wrapped in single quotes, so a
     * null string prints as 'null', while a null enum or object prints as a bare null. For
     * example, an unset id and state give id='null' and state=null. Nested objects such as
     * activeContact, variables and worksheet contribute their own toString output.
     */
    @Override
    public String toString() {
        return "CallInfo{" +
                "id='" + id + '\'' +
                ", campaignId='" + campaignId + '\'' +
                ", callType=" + callType +
                ", transfer=" + transfer +
                ", userTransferringId='" + userTransferringId + '\'' +
                ", internalReceiver=" + internalReceiver +
                ", contactLookupResult=" + contactLookupResult +
                ", previewId='" + previewId + '\'' +
                ", customer='" + customer + '\'' +
                ", priority=" + priority +
                ", createTime=" + createTime +
                ", acceptTime=" + acceptTime +
                ", averageHandleTime=" + averageHandleTime +
                ", stateSince=" + stateSince +
                ", stateDuration=" + stateDuration +
                ", billingTimestamp=" + billingTimestamp +
                ", billingTime=" + billingTime +
                ", handleTimestamp=" + handleTimestamp +
                ", handleTime=" + handleTime +
                ", talkTimestamp=" + talkTimestamp +
                ", talkTime=" + talkTime +
                ", holdTimestamp=" + holdTimestamp +
                ", holdTime=" + holdTime +
                ", parkTimestamp=" + parkTimestamp +
                ", parkTime=" + parkTime +
                ", wrapupTimestamp=" + wrapupTimestamp +
                ", wrapupTime=" + wrapupTime +
                ", startTimestamp=" + startTimestamp +
                ", duration=" + duration +
                ", afterCallWorkTimeout=" + afterCallWorkTimeout +
                ", queueType=" + queueType +
                ", state=" + state +
                ", addressType=" + addressType +
                ", conferenceDispositioning=" + conferenceDispositioning +
                ", activeContact=" + activeContact +
                ", comment='" + comment + '\'' +
                ", variables=" + variables +
                ", worksheet=" + worksheet +
                ", recording=" + recording +
                ", recordingAllowed=" + recordingAllowed +
                ", autoRecording=" + autoRecording +
                ", ani='" + ani + '\'' +
                ", dnis='" + dnis + '\'' +
                ", remoteNumber='" + remoteNumber + '\'' +
                ", canRecycle=" + canRecycle +
                ", autoAnswer=" + autoAnswer +
                ", hasIncompleteTransfer=" + hasIncompleteTransfer +
                ", dispositionId='" + dispositionId + '\'' +
                ", ivrTransferModule='" + ivrTransferModule + '\'' +
                ", callback=" + callback +
                ", transferPauseTimeout=" + transferPauseTimeout +
                ", callbackId='" + callbackId + '\'' +
                '}';
    }

}
