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
 * Parked calls are addressed by callId; the mode ints follow the transfer modes used by the call
 * layer.
 */
public interface IParkedCallVCCService {
    public CallData retrieveCall(String callId);

    /**
     * contactId and dispositionId may be null, since they are boxed Longs.
     */
    public void transferToExternalNumber(String callId, ExternalDestinationData destination, int mode, Long contactId, Long dispositionId);

    /**
     * isQueue chooses queueing over direct delivery to the agent.
     */
    public void transferToAgent(String callId, long agentId, int mode, boolean isQueue, boolean useDispositionWindow);

    public void transferToSkills(String callId, Collection<Long> skillIds, int mode, boolean isQueue, boolean useDispositionWindow);

    public void transferToCampaign(String callId, long campaignId);
    
    /**
     * Joins the parked call to another parked call named by targetCallId.
     */
    public void transferToParkedCall(String callId, String targetCallId);

    public void transferToSpeedDial(String callId, SpeedDialDestinationData destination, int mode, Long contactId, Long dispositionId);

    public CallData getCall(String callId);

    public Collection<CallData> getCalls();

    public ContactLookupResultData getCallContacts(String callId, String ANI);

    /**
     * Returns a String, so callers can read back the stored aux data.
     */
    public String setCallAuxData(String callId, String auxData);

    public String getCallAuxData(String callId);

    public void onParkedCallDisconnected(String callId);

    /**
     * One overload takes built CallData and the other raw CallInfo from the switch.
     */
    public void onCallParked(CallData callData);

    public void onCallParked(CallInfo callInfo);
    
    /**
     * Carries the dial result of placing the call back in park.
     */
    public void onCallReparked(CallLegAddress address, CallInfo callInfo, DialResult result);

    public void onAddedToConference(String callId);
}
