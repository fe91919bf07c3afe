/*
 * Manages parked calls for an agent. It retrieves a parked call, transfers it to an external
 * number, agent, skills, campaign, another parked call or a speed dial, reads calls and their
 * contacts, and keeps per-call aux data. The on-methods take events in from the call layer as a
 * call is parked, reparked, disconnected or added to a conference.
 */
package com.syratec.svc.vcc.interfaces;

import com.syratec.cc.interfaces.CallInfo;
import com.syratec.cc.interfaces.CallLegAddress;
import com.syratec.cc.interfaces.DialResult;
import com.syratec.svc.vcc.agent.data.ContactLookupResultData;
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.call.data.ExternalDestinationData;
import com.syratec.svc.vcc.call.data.SpeedDialDestinationData;

import java.util.Collection;

/**
 * Parked calls are addressed by callId; the timeout ints follow the transfer timeouts used by the
 * call layer.
 */
public interface IParkedCallVCCService {
    public CallData retrieveCall(String callId);

    /**
     * dispositionId and dispositionTimeout may be null, since they are boxed Longs.
     */
    public void transferToExternalNumber(String callId, ExternalDestinationData destination, int timeout, Long dispositionId, Long dispositionTimeout);

    /**
     * isRecordVoicemail and isRecordVmImmediately are passed into the target address.
     */
    public void transferToAgent(String callId, long agentId, int timeout, boolean isRecordVoicemail, boolean isRecordVmImmediately);

    /**
     * Takes a collection of skill ids with the same timeout and voicemail flags as
     * transferToAgent.
     */
    public void transferToSkills(String callId, Collection<Long> skillIds, int timeout, boolean isRecordVoicemail, boolean isRecordVmImmediately);

    /**
     * Unlike the other transfers, this one takes no timeout.
     */
    public void transferToCampaign(String callId, long campaignId);
    
    public void transferToParkedCall(String callId, String targetCallId);

    public void transferToSpeedDial(String callId, SpeedDialDestinationData destination, int timeout, Long dispositionId, Long dispositionTimeout);

    public CallData getCall(String callId);

    public Collection<CallData> getCalls();

    /**
     * The cursor here is a String, not the CRMCursor used by contact lookups.
     */
    public ContactLookupResultData getCallContacts(String callId, String cursor);

    public String setCallAuxData(String callId, String auxData);

    public String getCallAuxData(String callId);

    public void onParkedCallDisconnected(String callId);

    /**
     * Two overloads accept the newly parked call either as CallData or as CallInfo.
     */
    public void onCallParked(CallData callData);

    public void onCallParked(CallInfo callInfo);
    
    /**
     * Carries the CallLegAddress and the DialResult along with the call info.
     */
    public void onCallReparked(CallLegAddress address, CallInfo callInfo, DialResult result);

    public void onAddedToConference(String callId);
}
