/*
 * Declares the operations available on an agent's calls, in two groups. The first group is
 * requests to dial, conference, hold, transfer, park, record, answer or reject, and to edit a
 * call's contacts, comments, variables, worksheet and aux data; most of these are keyed by a call
 * id String. The second group is on-prefixed notifications through which call, dialing, recording
 * and station events reach the implementation. Lookups such as getCall, getCalls and getActiveCall
 * read the call state that those two groups act on.
 */
package com.syratec.svc.vcc.interfaces;

import com.syratec.cc.interfaces.Address;
import com.syratec.cc.interfaces.AppType;
import com.syratec.cc.interfaces.CallInfo;
import com.syratec.cc.interfaces.CallLegAddress;
import com.syratec.cc.interfaces.DialResult;
import com.syratec.cc.interfaces.MakeCallReason;
import com.syratec.cc.interfaces.RecordingInfo;
import com.syratec.cc.interfaces.TaskId;
import com.syratec.cc.interfaces.VideoEvent;
import com.syratec.cti.verint.ris.ContentType;
import com.syratec.inf.SecureValue;
import com.syratec.svc.agent.event.CallNotifyReason;
import com.syratec.svc.vcc.agent.data.ContactData;
import com.syratec.svc.vcc.agent.data.ContactLookupResultData;
import com.syratec.svc.vcc.agent.data.WorksheetData;
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.call.data.ExternalDestinationData;
import com.syratec.svc.vcc.call.data.ReturnMissedCallOptionsData;
import com.syratec.svc.vcc.call.data.SpeedDialDestinationData;
import com.google.common.base.Optional;

import java.util.Collection;
import java.util.Map;

public interface ICallVCCService {
    /**
     * Call-control contract for a single agent session. Most operations take the call's id and
     * return the updated CallData, so the caller gets the post-operation state directly.
     */
    CallData setCallDisposition(String callId, Long dispositionId, Long dispositionTimeout);

    /**
     * The event time is passed separately from the VideoEvent, as a primitive long, so it can't be
     * null.
     */
    void registerVideoEvent(String callId, VideoEvent event, long timestamp);

    CallData disconnectCall(String callId);

    CallData disconnectConferenceParticipant(String callId);

    void makeCallToAgent(long agentId, MakeCallReason makeCallReason);

    void makeCallToSkill(long skillId, MakeCallReason makeCallReason);

    void makeExternalCall(ExternalDestinationData externalDestinationData, MakeCallReason makeCallReason);

    /**
     * Has exactly the same parameters as makeExternalCall, so the two are told apart only by name
     * at this level.
     */
    void makeExternalCallIfPermitted(ExternalDestinationData externalDestinationData, MakeCallReason makeCallReason);

    void makeCallToSpeedDial(SpeedDialDestinationData speedDialDestinationData);

    public void returnMissedCall(ReturnMissedCallOptionsData returnMissedCallOptionsData);

    /**
     * The disposition values, the ownership flag and the session id are boxed or reference types
     * and admit null, unlike the primitive flags elsewhere; how null is handled is up to the
     * implementation.
     */
    CallData leaveConference(String callId, Long dispositionId, Long dispositionTimeout, Boolean isToTransferCallOwnership, String transferToCallSessionId);

    /**
     * The last two parameters, checkDNC and ucSipTrunk, are the same ones taken by
     * addConferenceSpeedDialParticipant.
     */
    CallData addConferenceExternalParticipant(String callId, String phone, Long contactId, boolean isWarm, Boolean includeCallerInfo, boolean checkDNC, String ucSipTrunk);

    CallData addConferenceAgentParticipant(String callId, long toAgent, boolean isWarm, Boolean includeCallerInfo);

    CallData addConferenceSkillParticipant(String callId, long skillId, boolean isWarm, Boolean includeCallerInfo);

    CallData addConferenceSpeedDialParticipant(String callId, long speedDialId, boolean isWarm, Boolean includeCallerInfo, boolean checkDNC, String ucSipTrunk);

    /**
     * Unlike the other addConference methods, this one takes no includeCallerInfo argument.
     */
    CallData addConferenceCampaignParticipant(String callId, long campaignId, boolean isWarm);

    CallData completeConference(String callId);

    /**
     * Both ids are Strings, so swapping them still compiles; the parked call's id comes first and
     * the target call's id second.
     */
    CallData addParkedCallToConference(String parkedCallId, String callId);

    CallData holdCall(String callId);

    CallData unholdCall(String callId);

    CallData holdConferenceParticipant(String callId);

    CallData unholdConferenceParticipant(String callId);

    /**
     * Transfers return void, while conference additions return CallData, so a caller must fetch
     * the state afterwards, for example through getCall.
     */
    void transferToExternalNumber(String callId, ExternalDestinationData externalDestinationData, boolean isWarm, int timeout, Long dispositionId, Long dispositionTimeout);

    void transferToSpeedDial(String callId, SpeedDialDestinationData speedDialDestinationData, boolean isWarm, int timeout, Long dispositionId, Long dispositionTimeout);

    /**
     * The timeout is a primitive int with no stated unit; the two voicemail flags appear only on
     * the agent and skill transfers.
     */
    void transferToAgent(String callId, long toAgent, boolean isWarm, int timeout, boolean isRecordVoicemail, boolean isRecordVmImmediately);

    /**
     * Takes a Collection of skill ids, where the agent variant takes a single id.
     */
    void transferToSkills(String callId, Collection<Long> targets, boolean isWarm, int timeout, boolean isRecordVoicemail, boolean isRecordVmImmediately);

    void transferToCampaign(String callId, long campaignId, boolean isWarm);

    /**
     * Takes only the call id, with no destination, so it acts on whatever transfer the call
     * already has.
     */
    void completeTransfer(String callId);

    void cancelTransfer(String callId);

    ContactData getCallContact(String callId, long contactId);

    /**
     * reducePayload is a caller choice about the size of what is returned or emitted; create and
     * update have the same shape.
     */
    CallData createCallContact(String callId, ContactData contact, boolean reducePayload);

    CallData updateCallContact(String callId, ContactData contact, boolean reducePayload);

    CallData setCallActiveContact(String callId, long contactId, boolean reduceEventPayload);

    String setCallComments(String callId, String comment);

    /**
     * Keys are Long variable ids and values are SecureValue; a map is returned rather than the
     * whole CallData.
     */
    Map<Long, SecureValue> setCallVariables(String callId, Map<Long, SecureValue> vars, boolean reducePayload);

    WorksheetData setWorksheet(String callId, WorksheetData worksheet);

    CallData parkCall(String callId);

    CallData startRecording(String callId);

    CallData stopRecording(String callId);

    Collection<CallData> getCalls();

    /**
     * The cursor String lets a caller continue a lookup across several calls to this method.
     */
    ContactLookupResultData getCallContacts(String callId, String cursor);

    CallData answerCall(String callId);

    CallData rejectCall(String callId);

    CallData getActiveCall();

    /**
     * Overload that works on a CallData the caller already holds, with a notify reason, rather
     * than looking the call up by its id.
     */
    CallData setCallDisposition(CallData call, CallNotifyReason reason);

    void makeTestCall();

    String setCallAuxData(String callId, String auxData);

    String getCallAuxData(String callId);

    void pauseVerintRecording(String callId, ContentType contentType);

    void resumeVerintRecording(String callId, ContentType contentType);

    /**
     * Optional is Guava's. Pass Optional.absent() when no campaign applies, never null.
     */
    void makeCall(Address address, Optional<Long> campaignId, MakeCallReason reason);

    /**
     * The methods from here onward take CallInfo or bare ids and return void, so results travel
     * through state that the lookups read.
     */
    void onIncomingCall(CallInfo callInfo);

    void onMissedCall(CallInfo callInfo);

    /**
     * RecordingInfo and the isDisconnected flag arrive together with the CallInfo, so a single
     * notification can carry the call's end.
     */
    void onCallActiveInfo(CallInfo callInfo, RecordingInfo recordingInfo, boolean isDisconnected);

    /**
     * callID ties this result back to the active call that the make-call request produced.
     */
    void onMakeCallResult(String callID, String number, AppType appType, DialResult result);

    void onConferenceCallConnected(String cID, CallLegAddress address);

    /**
     * isSystemDispositioned marks a disconnect that the system dispositions itself, not a hang-up.
     */
    void onCallDisconnected(String callId, boolean isSystemDispositioned);

    void onForceLogout();

    void onRecordingInfo(String cID, RecordingInfo recordingInfo);

    void onConsultCallConnected(String cID, CallLegAddress address);

    void onConsultCallDisconnected();

    void onStationDisconnected();

    void onDialingTask(CallInfo callInfo);

    void onDialingTaskCanceled(CallInfo callInfo);

    /**
     * offerId picks out which offer on the call is withdrawn.
     */
    void onWithdrawCall(String callId, long offerId);

    void onCallInfoUpdate(CallInfo callInfo);

    CallData getCall(String callId);

    /**
     * Keyed by call id, so expiry applies to one call and not to the whole session.
     */
    void onWrapUpTimerExpired(String callId);

    /**
     * The lookup key is the active call's session id.
     */
    CallData getActiveCallById(String callId);

    /**
     * Disposes a task identified by TaskId, alongside the setCallDisposition overloads.
     */
    CallData disposeTask(TaskId taskId, CallData callData, CallNotifyReason reason);

}
