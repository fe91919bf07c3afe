/*
 * Holds the mutable state of a single call as plain fields with getters and setters: identifiers,
 * type and state, numbers, recording flags, timestamps, stopwatches, worksheet and variable data,
 * and links to other CallData objects. No setter checks or updates any other field, so the caller
 * must keep related values consistent, such as each value and its matching …Set flag. equals and
 * hashCode compare every instance field, including the linked CallData objects and the participant
 * map, so two calls are equal only when their whole reachable state matches. toString prints the
 * same fields, nested calls included.
 */
package com.syratec.svc.vcc.call.data;

import com.syratec.cc.interfaces.CallLegAddressType;
import com.syratec.cc.interfaces.CampaignAttributes;
import com.syratec.inf.SecureValue;
import com.syratec.svc.vcc.agent.data.CallState;
import com.syratec.svc.vcc.agent.data.ContactData;
import com.syratec.svc.vcc.agent.data.ContactLookupResultData;
import com.syratec.svc.vcc.agent.data.WorksheetData;
import com.syratec.svc.vcc.call.chains.CallInfoWrapper;
import com.syratec.svc.vcc.data.StopwatchData;
import com.syratec.svc.vcc.interfaces.ContactHolder;
import com.google.common.base.Optional;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class CallData implements AcceptableData, Serializable, ContactHolder {

	/**
	 * Fixed at 1, so streams written before fields were added or removed still load. Fields
	 * missing from an older stream are left at their Java defaults. Java serialization does not
	 * run this class's field initializers, so campaignId, callWrapupData and
	 * conferenceParticipants would come back null rather than absent or empty.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Primitive ids such as CDRSessionId and offerId read as 0 until set. Boxed ids such as
	 * skillId and userTransferringId read as null, so an unset value looks different depending on
	 * the field.
	 */
	private String callSessionId;
	private long CDRSessionId;
	private long offerId;
	private Long skillId;
	private String previewSessionId;
	private Long userTransferringId;
	private CallType callType;
	private CallState state;
	private boolean isTransfer;
	private boolean isInternalReceiver;
	private boolean canRecycle;
	private boolean isAutoAnswer;
	/**
	 * Starts as absent, not null, so getCampaignId on a fresh object can be queried without a null
	 * check. addressType, conferenceDispositioning, customer and priority get no initializer and
	 * stay null until their setters run.
	 */
	private Optional<Long> campaignId = Optional.absent();
	private ContactData activeContact;
	private ContactLookupResultData contactLookupResult;
	/**
	 * Links to other CallData objects are followed by equals, hashCode and toString. The graph
	 * formed through ringedParticipant, consultantParticipant and conferenceParticipants must not
	 * lead back to this object, or those methods keep recursing and never return.
	 */
	private CallData ringedParticipant;
	private CallData consultantParticipant;

	private String ani;
	private String dnis;
	private String originalDnis;
	private String remoteNumber;
	private boolean isPersonal;
	
	/**
	 * A plain int that reads as 0 until set. Nothing in this class compares it with the size of
	 * conferenceParticipants.
	 */
	private int maxParticipantsCountToLeaveConference;
	/**
	 * Both Optional fields start as null, so their getters return null, not absent, until a setter
	 * supplies a value.
	 */
	private Optional<CampaignAttributes.ConferenceDispositioning> conferenceDispositioning;
	private Optional<CallLegAddressType> addressType;

	/**
	 * recording, recordingAllowed and autoRecording are independent booleans. Setting one never
	 * changes the others, so any rule linking them lives with the caller.
	 */
	private boolean recording;
	private boolean recordingAllowed;
	private boolean autoRecording;
	/**
	 * Boxed, so null means no disposition has been stored. dispositionTimeout below is a primitive
	 * and reads as 0 when unset.
	 */
	private Long dispositionId;
	private long dispositionTimeout;
	private IncompleteTransferData incompleteTransfer;
	/**
	 * These timestamps are primitives that read as 0 until set. The unit and clock come from
	 * whoever calls the setters, not from this class.
	 */
	private long createTime;
	private long startTimestamp;
	private long acceptTimestamp;
	private long disconnectTimestamp;
	/**
	 * Unlike the other timestamps, this one is boxed, so null separates "not ended" from a stored
	 * 0.
	 */
	private Long endTimestamp;
	private long averageHandleTime;
	private long stateSince;
	private String comments;
	/**
	 * The …Set flags sit beside comments, worksheet, variables and attachedText but are never
	 * updated by those setters. A caller that wants to tell "set to null" from "never set" must
	 * call both setters.
	 */
	private boolean isCommentSet;
	private WorksheetData worksheet;
	private boolean isWorksheetSet;
	private boolean areVariablesSet;
	/**
	 * Null until setVariables runs. The getter returns the stored map itself, so changes made
	 * through it also change this object's equals and hashCode result.
	 */
	private Map<Long, SecureValue> variables;

	/**
	 * Starts as an empty HashMap keyed by String. The getter hands out this same map, so callers
	 * add and remove participants directly.
	 */
	private Map<String, CallData> conferenceParticipants = new HashMap<String, CallData>();
	private Collection<Long> transferConnectorIds;

	/**
	 * Each stopwatch is null until its setter runs. Callers reading one must handle null.
	 */
	private StopwatchData billingStopwatch;
	private StopwatchData queueStopwatch;
	private StopwatchData handleStopwatch;
	private StopwatchData talkStopwatch;
	private StopwatchData consultStopwatch;
	private StopwatchData holdStopwatch;
	private StopwatchData parkStopwatch;
	private StopwatchData wrapupStopwatch;
	private StopwatchData lengthStopwatch;
	/**
	 * Optional fields with no initializer, so getCustomer and getPriority return null, not absent,
	 * until set.
	 */
	private Optional<String> customer;
	private Optional<Integer> priority;
	private CallInfoWrapper callInfo;
	private Long callbackId;
	/**
	 * Starts absent, so getCallWrapupData is non-null on a newly built object unless a caller
	 * passes null to the setter.
	 */
	private Optional<CallWrapupData> callWrapupData = Optional.absent();
	private String ivrTransferModule;
	private String attachedText;
	private boolean isAttachedTextSet;

	@Override
	public long getAcceptTimestamp() {
		return acceptTimestamp;
	}

	@Override
	public void setAcceptTimestamp(long acceptTimestamp) {
		this.acceptTimestamp = acceptTimestamp;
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

	public CallState getState() {
		return state;
	}

	public void setState(CallState state) {
		this.state = state;
	}

	public CallData getRingedParticipant() {
		return ringedParticipant;
	}

	public void setRingedParticipant(CallData ringedParticipant) {
		this.ringedParticipant = ringedParticipant;
	}

	public CallData getConsultantParticipant() {
		return consultantParticipant;
	}

	public void setConsultantParticipant(CallData consultantParticipant) {
		this.consultantParticipant = consultantParticipant;
	}

	@Override
	public ContactLookupResultData getContactLookupResult() {
		return contactLookupResult;
	}

	@Override
	public void setContactLookupResult(ContactLookupResultData contactLookupResult) {
		this.contactLookupResult = contactLookupResult;
	}

	public String getCallSessionId() {
		return callSessionId;
	}

	public void setCallSessionId(String callSessionId) {
		this.callSessionId = callSessionId;
	}

	public Optional<Long> getCampaignId() {
		return campaignId;
	}
	
	public void setCampaignId(Optional<Long> campaignId) {
		this.campaignId = campaignId;
	}
	
	public Long getUserTransferringId() {
		return userTransferringId;
	}

	public void setUserTransferringId(Long userTransferringId) {
		this.userTransferringId = userTransferringId;
	}

	public long getOfferId() {
		return offerId;
	}
	
	public void setOfferId(long offerId) {
		this.offerId = offerId;
	}
	
	public CallType getCallType() {
		return callType;
	}
	
	public void setCallType(CallType callType) {
		this.callType = callType;
	}
	
	public Optional<CallLegAddressType> getAddressType() {
		return addressType;
	}

	public void setAddressType(Optional<CallLegAddressType> addressType) {
		this.addressType = addressType;
	}

	public boolean isTransfer() {
		return isTransfer;
	}

	public void setTransfer(boolean isTransfer) {
		this.isTransfer = isTransfer;
	}

	public boolean isInternalReceiver() {
		return isInternalReceiver;
	}

	public void setInternalReceiver(boolean isInternalReceiver) {
		this.isInternalReceiver = isInternalReceiver;
	}

	public String getPreviewSessionId() {
		return previewSessionId;
	}
	
	public void setPreviewSessionId(String previewSessionId) {
		this.previewSessionId = previewSessionId;
	}

	/**
	 * Reads the same field as isCanRecycle further down. Both names return identical values.
	 */
	public boolean canRecycle() {
		return canRecycle;
	}
	
	public void setCanRecycle(boolean canRecycle) {
		this.canRecycle = canRecycle;
	}
	
	
	public boolean isAutoAnswer() {
		return isAutoAnswer;
	}

	public void setAutoAnswer(boolean isAutoAnswer) {
		this.isAutoAnswer = isAutoAnswer;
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

	public String getOriginalDnis() {
		return originalDnis;
	}

	public void setOriginalDnis(String originalDnis) {
		this.originalDnis = originalDnis;
	}

	public String getRemoteNumber() {
		return remoteNumber;
	}

	public void setRemoteNumber(String remoteNumber) {
		this.remoteNumber = remoteNumber;
	}

	public boolean isPersonal() {
		return isPersonal;
	}

	public void setPersonal(boolean isPersonal) {
		this.isPersonal = isPersonal;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public boolean isCommentSet() {
		return isCommentSet;
	}

	public void setCommentSet(boolean isCommentSet) {
		this.isCommentSet = isCommentSet;
	}

	public WorksheetData getWorksheet() {
		return worksheet;
	}

	public void setWorksheet(WorksheetData worksheet) {
		this.worksheet = worksheet;
	}

	public boolean isWorksheetSet() {
		return isWorksheetSet;
	}

	public void setWorksheetSet(boolean isWorksheetSet) {
		this.isWorksheetSet = isWorksheetSet;
	}

	/**
	 * Returns the stored reference, or null before setVariables.
	 */
	public Map<Long, SecureValue> getVariables() {
		return variables;
	}

	public void setVariables(Map<Long, SecureValue> variables) {
		this.variables = variables;
	}

	/**
	 * Only reports what setVariablesSet stored. It does not look at whether variables is null or
	 * empty.
	 */
	public boolean areVariablesSet() {
		return areVariablesSet;
	}

	public void setVariablesSet(boolean areVariablesSet) {
		this.areVariablesSet = areVariablesSet;
	}

	public int getMaxParticipantsCountToLeaveConference() {
		return maxParticipantsCountToLeaveConference;
	}

	public void setMaxParticipantsCountToLeaveConference( int maxParticipantsCountToLeaveConference) {
		this.maxParticipantsCountToLeaveConference = maxParticipantsCountToLeaveConference;
	}

	/**
	 * Returns the live map, not a copy. Putting or removing entries changes this object's
	 * hashCode, which matters if this CallData is held in a hash-based collection.
	 */
	public Map<String, CallData> getConferenceParticipants() {
		return conferenceParticipants;
	}

	/**
	 * Replaces the map reference wholesale. Passing null makes getConferenceParticipants return
	 * null, and equals and hashCode then treat the field as null.
	 */
	public void setConferenceParticipants(Map<String, CallData> conferenceCalls) {
		this.conferenceParticipants = conferenceCalls;
	}

	public Optional<CampaignAttributes.ConferenceDispositioning> getConferenceDispositioning() {
		return conferenceDispositioning;
	}

	public void setConferenceDispositioning(Optional<CampaignAttributes.ConferenceDispositioning> conferenceDispositioning) {
		this.conferenceDispositioning = conferenceDispositioning;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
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

	/**
	 * Same field as canRecycle(). The two accessors can be used interchangeably.
	 */
	public boolean isCanRecycle() {
		return canRecycle;
	}

	public IncompleteTransferData getIncompleteTransfer() {
		return incompleteTransfer;
	}

	public void setIncompleteTransfer(IncompleteTransferData incompleteTransfer) {
		this.incompleteTransfer = incompleteTransfer;
	}

	/**
	 * Null until set. The collection is stored and returned by reference.
	 */
	public Collection<Long> getTransferConnectorIds() {
		return transferConnectorIds;
	}

	public void setTransferConnectorIds(Collection<Long> transferConnectorIds) {
		this.transferConnectorIds = transferConnectorIds;
	}

	public Long getDispositionId() {
		return dispositionId;
	}

	public void setDispositionId(Long dispositionId) {
		this.dispositionId = dispositionId;
	}

	public long getDispositionTimeout() {
		return dispositionTimeout;
	}

	public void setDispositionTimeout(long dispositionTimeout) {
		this.dispositionTimeout = dispositionTimeout;
	}

	public long getStartTimestamp() {
		return startTimestamp;
	}

	public void setStartTimestamp(long startTimestamp) {
		this.startTimestamp = startTimestamp;
	}

	public long getDisconnectTimestamp() {
		return disconnectTimestamp;
	}

	public void setDisconnectTimestamp(long disconnectTimestamp) {
		this.disconnectTimestamp = disconnectTimestamp;
	}

	/**
	 * Returns null when no end time was stored, so unboxing it into a long without a check throws
	 * NullPointerException.
	 */
	public Long getEndTimestamp() {
		return endTimestamp;
	}

	public void setEndTimestamp(Long endTimestamp) {
		this.endTimestamp = endTimestamp;
	}

	/**
	 * Can return null, not only absent, because the field has no initializer.
	 */
	public Optional<String> getCustomer() {
		return customer;
	}
	
	public void setCustomer(Optional<String> customer) {
		this.customer = customer;
	}
	
	public Optional<Integer> getPriority() {
		return priority;
	}
	
	public void setPriority(Optional<Integer> priority) {
		this.priority = priority;
	}

	@Override
	public CallInfoWrapper getCallInfo() {
		return callInfo;
	}

	public void setCallInfo(CallInfoWrapper callInfo) {
		this.callInfo = callInfo;
	}

	public Long getCallbackId() {
		return callbackId;
	}

	public void setCallbackId(Long callbackId) {
		this.callbackId = callbackId;
	}

	public Optional<CallWrapupData> getCallWrapupData() {
		return callWrapupData;
	}

	public void setCallWrapupData(Optional<CallWrapupData> callWrapupData) {
		this.callWrapupData = callWrapupData;
	}

	public StopwatchData getTalkStopwatch() {
		return talkStopwatch;
	}

	public void setTalkStopwatch(StopwatchData talkStopwatch) {
		this.talkStopwatch = talkStopwatch;
	}

	public StopwatchData getConsultStopwatch() {
		return consultStopwatch;
	}

	public void setConsultStopwatch(StopwatchData consultStopwatch) {
		this.consultStopwatch = consultStopwatch;
	}
	
	public StopwatchData getHoldStopwatch() {
		return holdStopwatch;
	}

	public void setHoldStopwatch(StopwatchData holdStopwatch) {
		this.holdStopwatch = holdStopwatch;
	}
	
	public StopwatchData getParkStopwatch() {
		return parkStopwatch;
	}

	public void setParkStopwatch(StopwatchData parkStopwatch) {
		this.parkStopwatch = parkStopwatch;
	}

	public StopwatchData getBillingStopwatch() {
		return billingStopwatch;
	}

	public void setBillingStopwatch(StopwatchData billingStopwatch) {
		this.billingStopwatch = billingStopwatch;
	}

	public StopwatchData getQueueStopwatch() {
		return queueStopwatch;
	}

	public void setQueueStopwatch(StopwatchData queueStopwatch) {
		this.queueStopwatch = queueStopwatch;
	}

	public StopwatchData getHandleStopwatch() {
		return handleStopwatch;
	}

	public void setHandleStopwatch(StopwatchData handleStopwatch) {
		this.handleStopwatch = handleStopwatch;
	}

	public StopwatchData getWrapupStopwatch() {
		return wrapupStopwatch;
	}

	public void setWrapupStopwatch(StopwatchData wrapupStopwatch) {
		this.wrapupStopwatch = wrapupStopwatch;
	}

	public StopwatchData getLengthStopwatch() {
		return lengthStopwatch;
	}

	public void setLengthStopwatch(StopwatchData lengthStopwatch) {
		this.lengthStopwatch = lengthStopwatch;
	}
	
	public Long getSkillId() {
		return skillId;
	}
	
	public void setSkillId(Long skillId) {
		this.skillId = skillId;
	}

	public String getIvrTransferModule() {
		return ivrTransferModule;
	}

	public void setIvrTransferModule(String ivrTransferModule) {
		this.ivrTransferModule = ivrTransferModule;
	}

	public String getAttachedText() {
		return attachedText;
	}

	public void setAttachedText(String attachedText) {
		this.attachedText = attachedText;
	}

	public boolean isAttachedTextSet() {
		return isAttachedTextSet;
	}

	public void setAttachedTextSet(boolean isAttachedTextSet) {
		this.isAttachedTextSet = isAttachedTextSet;
	}

	/**
	 * The capitalized parameter and field name are used as they stand. The value defaults to 0.
	 */
	public void setCDRSessionId( long CDRSessionId ) {
		this.CDRSessionId = CDRSessionId;
	}
	
	public long getCDRSessionId() {
		return CDRSessionId;
	}

	@Override
	public ContactData getActiveContact() {
		return activeContact;
	}

	@Override
	public void setActiveContact(ContactData activeContact) {
		this.activeContact = activeContact;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Starts at 1. Each step below computes result = 31 * result + h(field), so the final
		// value depends on field order as well as field values.
		int result = 1;
		// Folds a long into an int by XORing its high and low 32 bits, the same result as
		// Long.hashCode. For example, CDRSessionId = 4294967297 (2^32 + 1) gives (2^32 + 1) ^ 1 =
		// 2^32, which truncates to 0.
		result = prime * result + (int) (CDRSessionId ^ (CDRSessionId >>> 32));
		result = prime * result + (int) (acceptTimestamp ^ (acceptTimestamp >>> 32));
		// A null reference contributes 0, so a null field and a field whose own hashCode is 0 add
		// the same amount.
		result = prime * result + ((activeContact == null) ? 0 : activeContact.hashCode());
		result = prime * result + ((addressType == null) ? 0 : addressType.hashCode());
		result = prime * result + ((ani == null) ? 0 : ani.hashCode());
		// Booleans map to 1231 for true and 1237 for false, the same values Boolean.hashCode
		// returns.
		result = prime * result + (areVariablesSet ? 1231 : 1237);
		result = prime * result + ((attachedText == null) ? 0 : attachedText.hashCode());
		result = prime * result + (autoRecording ? 1231 : 1237);
		result = prime * result + (int) (averageHandleTime ^ (averageHandleTime >>> 32));
		result = prime * result + ((billingStopwatch == null) ? 0 : billingStopwatch.hashCode());
		result = prime * result + ((callInfo == null) ? 0 : callInfo.hashCode());
		result = prime * result + ((callSessionId == null) ? 0 : callSessionId.hashCode());
		// Delegates to the hashCode of the CallType value, while equals compares this field by
		// identity. Both agree as long as each distinct value is a single instance.
		result = prime * result + ((callType == null) ? 0 : callType.hashCode());
		result = prime * result + ((callWrapupData == null) ? 0 : callWrapupData.hashCode());
		result = prime * result + ((callbackId == null) ? 0 : callbackId.hashCode());
		result = prime * result + ((campaignId == null) ? 0 : campaignId.hashCode());
		result = prime * result + (canRecycle ? 1231 : 1237);
		result = prime * result + ((comments == null) ? 0 : comments.hashCode());
		result = prime * result + ((conferenceDispositioning == null) ? 0 : conferenceDispositioning.hashCode());
		// A HashMap hash is the sum of its entries' hashes, each being key hash XOR value hash.
		// Every participant's own CallData.hashCode is computed here, so cost grows with the
		// number of participants.
		result = prime * result + ((conferenceParticipants == null) ? 0 : conferenceParticipants.hashCode());
		result = prime * result + ((consultStopwatch == null) ? 0 : consultStopwatch.hashCode());
		// Recurses into the consulting call's full hashCode.
		result = prime * result + ((consultantParticipant == null) ? 0 : consultantParticipant.hashCode());
		result = prime * result + ((contactLookupResult == null) ? 0 : contactLookupResult.hashCode());
		result = prime * result + (int) (createTime ^ (createTime >>> 32));
		result = prime * result + ((customer == null) ? 0 : customer.hashCode());
		result = prime * result + (int) (disconnectTimestamp ^ (disconnectTimestamp >>> 32));
		result = prime * result + ((dispositionId == null) ? 0 : dispositionId.hashCode());
		result = prime * result + (int) (dispositionTimeout ^ (dispositionTimeout >>> 32));
		result = prime * result + ((dnis == null) ? 0 : dnis.hashCode());
		result = prime * result + ((endTimestamp == null) ? 0 : endTimestamp.hashCode());
		result = prime * result + ((handleStopwatch == null) ? 0 : handleStopwatch.hashCode());
		result = prime * result + ((holdStopwatch == null) ? 0 : holdStopwatch.hashCode());
		result = prime * result + ((incompleteTransfer == null) ? 0 : incompleteTransfer.hashCode());
		result = prime * result + (isAttachedTextSet ? 1231 : 1237);
		result = prime * result + (isAutoAnswer ? 1231 : 1237);
		result = prime * result + (isCommentSet ? 1231 : 1237);
		result = prime * result + (isInternalReceiver ? 1231 : 1237);
		result = prime * result + (isPersonal ? 1231 : 1237);
		result = prime * result + (isTransfer ? 1231 : 1237);
		result = prime * result + (isWorksheetSet ? 1231 : 1237);
		result = prime * result + ((ivrTransferModule == null) ? 0 : ivrTransferModule.hashCode());
		result = prime * result + ((lengthStopwatch == null) ? 0 : lengthStopwatch.hashCode());
		// The int is added as is, with no folding needed.
		result = prime * result + maxParticipantsCountToLeaveConference;
		result = prime * result + (int) (offerId ^ (offerId >>> 32));
		result = prime * result + ((originalDnis == null) ? 0 : originalDnis.hashCode());
		result = prime * result + ((parkStopwatch == null) ? 0 : parkStopwatch.hashCode());
		result = prime * result + ((previewSessionId == null) ? 0 : previewSessionId.hashCode());
		result = prime * result + ((priority == null) ? 0 : priority.hashCode());
		result = prime * result + ((queueStopwatch == null) ? 0 : queueStopwatch.hashCode());
		result = prime * result + (recording ? 1231 : 1237);
		result = prime * result + (recordingAllowed ? 1231 : 1237);
		result = prime * result + ((remoteNumber == null) ? 0 : remoteNumber.hashCode());
		// Recurses into the ringed call's full hashCode, like consultantParticipant above.
		result = prime * result + ((ringedParticipant == null) ? 0 : ringedParticipant.hashCode());
		result = prime * result + ((skillId == null) ? 0 : skillId.hashCode());
		result = prime * result + (int) (startTimestamp ^ (startTimestamp >>> 32));
		// Uses the state value's own hashCode, matching the identity comparison in equals.
		result = prime * result + ((state == null) ? 0 : state.hashCode());
		result = prime * result + (int) (stateSince ^ (stateSince >>> 32));
		result = prime * result + ((talkStopwatch == null) ? 0 : talkStopwatch.hashCode());
		result = prime * result + ((transferConnectorIds == null) ? 0 : transferConnectorIds.hashCode());
		result = prime * result + ((userTransferringId == null) ? 0 : userTransferringId.hashCode());
		// Hashing the variables map calls hashCode on each SecureValue, so equality and hashing of
		// variables follow that class's own methods.
		result = prime * result + ((variables == null) ? 0 : variables.hashCode());
		result = prime * result + ((worksheet == null) ? 0 : worksheet.hashCode());
		result = prime * result + ((wrapupStopwatch == null) ? 0 : wrapupStopwatch.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// Identity shortcut. It also returns true for an object that refers to itself through a
		// participant link, before any recursion.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// getClass, not instanceof, so a subclass instance never equals a plain CallData, and the
		// check stays symmetric.
		if (getClass() != obj.getClass())
			return false;
		CallData other = (CallData) obj;
		// The accept and CDR ids are compared first. They are primitives, so a mismatch ends the
		// comparison before any nested object is touched.
		if (CDRSessionId != other.CDRSessionId)
			return false;
		if (acceptTimestamp != other.acceptTimestamp)
			return false;
		// Pattern used for each reference field: both null counts as a match, one null is a
		// mismatch, otherwise the field's own equals decides.
		if (activeContact == null) {
			if (other.activeContact != null)
				return false;
		} else if (!activeContact.equals(other.activeContact))
			return false;
		if (addressType == null) {
			if (other.addressType != null)
				return false;
		} else if (!addressType.equals(other.addressType))
			return false;
		if (ani == null) {
			if (other.ani != null)
				return false;
		} else if (!ani.equals(other.ani))
			return false;
		if (areVariablesSet != other.areVariablesSet)
			return false;
		if (attachedText == null) {
			if (other.attachedText != null)
				return false;
		} else if (!attachedText.equals(other.attachedText))
			return false;
		if (autoRecording != other.autoRecording)
			return false;
		if (averageHandleTime != other.averageHandleTime)
			return false;
		if (billingStopwatch == null) {
			if (other.billingStopwatch != null)
				return false;
		} else if (!billingStopwatch.equals(other.billingStopwatch))
			return false;
		if (callInfo == null) {
			if (other.callInfo != null)
				return false;
		} else if (!callInfo.equals(other.callInfo))
			return false;
		if (callSessionId == null) {
			if (other.callSessionId != null)
				return false;
		} else if (!callSessionId.equals(other.callSessionId))
			return false;
		// Compared with != (identity), so two distinct but otherwise equal CallType instances
		// would not match.
		if (callType != other.callType)
			return false;
		if (callWrapupData == null) {
			if (other.callWrapupData != null)
				return false;
		} else if (!callWrapupData.equals(other.callWrapupData))
			return false;
		if (callbackId == null) {
			if (other.callbackId != null)
				return false;
		} else if (!callbackId.equals(other.callbackId))
			return false;
		if (campaignId == null) {
			if (other.campaignId != null)
				return false;
		} else if (!campaignId.equals(other.campaignId))
			return false;
		if (canRecycle != other.canRecycle)
			return false;
		if (comments == null) {
			if (other.comments != null)
				return false;
		} else if (!comments.equals(other.comments))
			return false;
		if (conferenceDispositioning == null) {
			if (other.conferenceDispositioning != null)
				return false;
		} else if (!conferenceDispositioning.equals(other.conferenceDispositioning))
			return false;
		// Map equality checks that both maps have the same keys and that each pair of values
		// passes CallData.equals, which recurses into every participant.
		if (conferenceParticipants == null) {
			if (other.conferenceParticipants != null)
				return false;
		} else if (!conferenceParticipants.equals(other.conferenceParticipants))
			return false;
		if (consultStopwatch == null) {
			if (other.consultStopwatch != null)
				return false;
		} else if (!consultStopwatch.equals(other.consultStopwatch))
			return false;
		// Recurses into the consulting call's equals, so a long chain of linked calls is compared
		// in full.
		if (consultantParticipant == null) {
			if (other.consultantParticipant != null)
				return false;
		} else if (!consultantParticipant.equals(other.consultantParticipant))
			return false;
		if (contactLookupResult == null) {
			if (other.contactLookupResult != null)
				return false;
		} else if (!contactLookupResult.equals(other.contactLookupResult))
			return false;
		if (createTime != other.createTime)
			return false;
		if (customer == null) {
			if (other.customer != null)
				return false;
		} else if (!customer.equals(other.customer))
			return false;
		if (disconnectTimestamp != other.disconnectTimestamp)
			return false;
		if (dispositionId == null) {
			if (other.dispositionId != null)
				return false;
		} else if (!dispositionId.equals(other.dispositionId))
			return false;
		if (dispositionTimeout != other.dispositionTimeout)
			return false;
		if (dnis == null) {
			if (other.dnis != null)
				return false;
		} else if (!dnis.equals(other.dnis))
			return false;
		if (endTimestamp == null) {
			if (other.endTimestamp != null)
				return false;
		} else if (!endTimestamp.equals(other.endTimestamp))
			return false;
		if (handleStopwatch == null) {
			if (other.handleStopwatch != null)
				return false;
		} else if (!handleStopwatch.equals(other.handleStopwatch))
			return false;
		if (holdStopwatch == null) {
			if (other.holdStopwatch != null)
				return false;
		} else if (!holdStopwatch.equals(other.holdStopwatch))
			return false;
		if (incompleteTransfer == null) {
			if (other.incompleteTransfer != null)
				return false;
		} else if (!incompleteTransfer.equals(other.incompleteTransfer))
			return false;
		if (isAttachedTextSet != other.isAttachedTextSet)
			return false;
		if (isAutoAnswer != other.isAutoAnswer)
			return false;
		if (isCommentSet != other.isCommentSet)
			return false;
		if (isInternalReceiver != other.isInternalReceiver)
			return false;
		if (isPersonal != other.isPersonal)
			return false;
		if (isTransfer != other.isTransfer)
			return false;
		if (isWorksheetSet != other.isWorksheetSet)
			return false;
		if (ivrTransferModule == null) {
			if (other.ivrTransferModule != null)
				return false;
		} else if (!ivrTransferModule.equals(other.ivrTransferModule))
			return false;
		if (lengthStopwatch == null) {
			if (other.lengthStopwatch != null)
				return false;
		} else if (!lengthStopwatch.equals(other.lengthStopwatch))
			return false;
		if (maxParticipantsCountToLeaveConference != other.maxParticipantsCountToLeaveConference)
			return false;
		if (offerId != other.offerId)
			return false;
		if (originalDnis == null) {
			if (other.originalDnis != null)
				return false;
		} else if (!originalDnis.equals(other.originalDnis))
			return false;
		if (parkStopwatch == null) {
			if (other.parkStopwatch != null)
				return false;
		} else if (!parkStopwatch.equals(other.parkStopwatch))
			return false;
		if (previewSessionId == null) {
			if (other.previewSessionId != null)
				return false;
		} else if (!previewSessionId.equals(other.previewSessionId))
			return false;
		if (priority == null) {
			if (other.priority != null)
				return false;
		} else if (!priority.equals(other.priority))
			return false;
		if (queueStopwatch == null) {
			if (other.queueStopwatch != null)
				return false;
		} else if (!queueStopwatch.equals(other.queueStopwatch))
			return false;
		if (recording != other.recording)
			return false;
		if (recordingAllowed != other.recordingAllowed)
			return false;
		if (remoteNumber == null) {
			if (other.remoteNumber != null)
				return false;
		} else if (!remoteNumber.equals(other.remoteNumber))
			return false;
		// Recurses into the ringed call's equals, the same way as consultantParticipant.
		if (ringedParticipant == null) {
			if (other.ringedParticipant != null)
				return false;
		} else if (!ringedParticipant.equals(other.ringedParticipant))
			return false;
		if (skillId == null) {
			if (other.skillId != null)
				return false;
		} else if (!skillId.equals(other.skillId))
			return false;
		if (startTimestamp != other.startTimestamp)
			return false;
		// Identity comparison of the state value, matching callType above.
		if (state != other.state)
			return false;
		if (stateSince != other.stateSince)
			return false;
		if (talkStopwatch == null) {
			if (other.talkStopwatch != null)
				return false;
		} else if (!talkStopwatch.equals(other.talkStopwatch))
			return false;
		if (transferConnectorIds == null) {
			if (other.transferConnectorIds != null)
				return false;
		} else if (!transferConnectorIds.equals(other.transferConnectorIds))
			return false;
		if (userTransferringId == null) {
			if (other.userTransferringId != null)
				return false;
		} else if (!userTransferringId.equals(other.userTransferringId))
			return false;
		// Compares the variables maps entry by entry using SecureValue.equals, so matching depends
		// on that class's equality.
		if (variables == null) {
			if (other.variables != null)
				return false;
		} else if (!variables.equals(other.variables))
			return false;
		if (worksheet == null) {
			if (other.worksheet != null)
				return false;
		} else if (!worksheet.equals(other.worksheet))
			return false;
		if (wrapupStopwatch == null) {
			if (other.wrapupStopwatch != null)
				return false;
		} else if (!wrapupStopwatch.equals(other.wrapupStopwatch))
			return false;
		// Reached only when every field matched.
		return true;
	}

	@Override
	public String toString() {
		return "CallData [callSessionId=" + callSessionId + ", CDRSessionId=" + CDRSessionId + ", offerId=" + offerId + ", skillId=" + skillId
				+ ", previewSessionId=" + previewSessionId + ", userTransferringId=" + userTransferringId + ", callType=" + callType + ", state=" + state
				+ ", isTransfer=" + isTransfer + ", isInternalReceiver=" + isInternalReceiver + ", canRecycle=" + canRecycle + ", isAutoAnswer="
				+ isAutoAnswer + ", campaignId=" + campaignId + ", activeContact=" + activeContact + ", contactLookupResult=" + contactLookupResult
				+ ", ringedParticipant=" + ringedParticipant + ", consultantParticipant=" + consultantParticipant + ", ani=" + ani + ", dnis=" + dnis
				+ ", originalDnis=" + originalDnis + ", remoteNumber=" + remoteNumber + ", isPersonal=" + isPersonal
				+ ", maxParticipantsCountToLeaveConference=" + maxParticipantsCountToLeaveConference + ", conferenceDispositioning="
				+ conferenceDispositioning + ", addressType=" + addressType + ", recording=" + recording + ", recordingAllowed=" + recordingAllowed
				+ ", autoRecording=" + autoRecording + ", dispositionId=" + dispositionId + ", dispositionTimeout=" + dispositionTimeout
				+ ", incompleteTransfer=" + incompleteTransfer + ", createTime=" + createTime + ", startTimestamp=" + startTimestamp
				+ ", acceptTimestamp=" + acceptTimestamp + ", disconnectTimestamp=" + disconnectTimestamp + ", endTimestamp=" + endTimestamp
				+ ", averageHandleTime=" + averageHandleTime + ", stateSince=" + stateSince + ", comments=" + comments + ", isCommentSet="
				+ isCommentSet + ", worksheet=" + worksheet + ", isWorksheetSet=" + isWorksheetSet + ", areVariablesSet=" + areVariablesSet
				+ ", variables=" + variables + ", conferenceParticipants=" + conferenceParticipants + ", transferConnectorIds=" + transferConnectorIds
				+ ", billingStopwatch=" + billingStopwatch + ", queueStopwatch=" + queueStopwatch + ", handleStopwatch=" + handleStopwatch
				+ ", talkStopwatch=" + talkStopwatch + ", consultStopwatch=" + consultStopwatch + ", holdStopwatch=" + holdStopwatch
				+ ", parkStopwatch=" + parkStopwatch + ", wrapupStopwatch=" + wrapupStopwatch + ", lengthStopwatch=" + lengthStopwatch + ", customer="
				+ customer + ", priority=" + priority + ", callInfo=" + callInfo + ", callbackId=" + callbackId + ", callWrapupData=" + callWrapupData
				+ ", ivrTransferModule=" + ivrTransferModule + ", attachedText=" + attachedText + ", isAttachedTextSet=" + isAttachedTextSet + "]";
	}
	
	
}
