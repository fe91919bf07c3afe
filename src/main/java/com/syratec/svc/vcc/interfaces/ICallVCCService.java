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
     * Call-control contract for a single agent session. Most operations take the call's dn and
     * return the updated CallData, so the caller gets the post-operation state directly.
     */
    CallData setCallDisposition(String dn, Long dispositionId, Long dispositionTimeout);

    void registerVideoEvent(String dn, VideoEvent event, long timestamp);

    CallData disconnectCall(String dn);

    CallData disconnectConferenceParticipant(String dn);

    void makeCallToAgent(long agentId, MakeCallReason makeCallReason);

    void makeCallToSkill(long skillId, MakeCallReason makeCallReason);

    void makeExternalCall(ExternalDestinationData externalDestinationData, MakeCallReason makeCallReason);

    void makeExternalCallIfPermitted(ExternalDestinationData externalDestinationData, MakeCallReason makeCallReason);

    void makeCallToSpeedDial(SpeedDialDestinationData speedDialDestinationData);

    public void returnMissedCall(ReturnMissedCallOptionsData returnMissedCallOptionsData);

    CallData leaveConference(String callId, Long dispositionId, Long dispositionTimeout, Boolean isToTransferCallOwnership, String transferToCallSessionId);

    CallData addConferenceExternalParticipant(String dn, String phone, Long contactId, boolean isWarm, Boolean includeCallerInfo, boolean checkDNC, String ucSipTrunk);

    CallData addConferenceAgentParticipant(String dn, long toAgent, boolean isWarm, Boolean includeCallerInfo);

    CallData addConferenceSkillParticipant(String dn, long skillId, boolean isWarm, Boolean includeCallerInfo);

    CallData addConferenceSpeedDialParticipant(String dn, long speedDialId, boolean isWarm, Boolean includeCallerInfo, boolean checkDNC, String ucSipTrunk);

    CallData addConferenceCampaignParticipant(String dn, long campaignId, boolean isWarm);

    CallData completeConference(String dn);

    CallData addParkedCallToConference(String dn, String targetDN);

    CallData holdCall(String dn);

    CallData unholdCall(String dn);

    CallData holdConferenceParticipant(String dn);

    CallData unholdConferenceParticipant(String dn);

    void transferToExternalNumber(String dn, ExternalDestinationData externalDestinationData, boolean supervised, int timeout, Long dispositionId, Long dispositionTimeout);

    void transferToSpeedDial(String dn, SpeedDialDestinationData speedDialDestinationData, boolean supervised, int timeout, Long dispositionId, Long dispositionTimeout);

    void transferToAgent(String dn, long toAgent, boolean supervised, int timeout, boolean isRecordVoicemail, boolean isRecordVmImmediately);

    void transferToSkills(String dn, Collection<Long> targets, boolean supervised, int timeout, boolean isRecordVoicemail, boolean isRecordVmImmediately);

    void transferToCampaign(String dn, long campaignId, boolean supervised);

    void completeTransfer(String dn);

    void cancelTransfer(String dn);

    ContactData getCallContact(String dn, long objId);

    CallData createCallContact(String dn, ContactData contact, boolean reducePayload);

    CallData updateCallContact(String dn, ContactData contact, boolean reducePayload);

    CallData setCallActiveContact(String dn, long objId, boolean reduceEventPayload);

    String setCallComments(String dn, String comment);

    Map<Long, SecureValue> setCallVariables(String dn, Map<Long, SecureValue> vars, boolean reducePayload);

    WorksheetData setWorksheet(String dn, WorksheetData worksheet);

    CallData parkCall(String dn);

    CallData startRecording(String dn);

    CallData stopRecording(String dn);

    Collection<CallData> getCalls();

    ContactLookupResultData getCallContacts(String dn, String cursor);

    CallData answerCall(String dn);

    CallData rejectCall(String dn);

    CallData getActiveCall();

    /**
     * Overload that works on a CallData the caller already holds, with a notify reason, rather
     * than looking the call up by dn.
     */
    CallData setCallDisposition(CallData call, CallNotifyReason reason);

    void makeTestCall();

    String setCallAuxData(String dn, String auxData);

    String getCallAuxData(String dn);

    void pauseVerintRecording(String dn, ContentType contentType);

    void resumeVerintRecording(String dn, ContentType contentType);

    /**
     * Optional is Guava's. Pass Optional.absent() when no campaign applies, never null.
     */
    void makeCall(Address address, Optional<Long> campaignId, MakeCallReason reason);

    /**
     * The on* methods are inbound callbacks for call events. The request methods above are
     * outbound operations started by the agent.
     */
    void onIncomingCall(CallInfo callInfo);

    void onMissedCall(CallInfo callInfo);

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

    void onWithdrawCall(String callId, long offerId);

    void onCallInfoUpdate(CallInfo callInfo);

    CallData getCall(String dn);

    void onWrapUpTimerExpired(String dn);

    /**
     * The lookup key is the active call's session id.
     */
    CallData getActiveCallById(String callId);

    /**
     * Disposes a task identified by TaskId, alongside the dn-based setCallDisposition overloads.
     */
    CallData disposeTask(TaskId taskId, CallData callData, CallNotifyReason reason);

}
