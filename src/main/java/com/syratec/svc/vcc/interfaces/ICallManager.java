package com.syratec.svc.vcc.interfaces;

import com.syratec.svc.vcc.call.data.CallData;

import java.util.Collection;

/** The calls of the agent's session, gathered from every call service (members called by the services). */
public interface ICallManager {
    /**
     * The calls come from every call service, not from one.
     */
    Collection<CallData> getCalls();

    // members the CallManager clients call (CallManagerImpl holds them)
    CallData getCall(String callId);

    /**
     * The cursor is passed on unchanged with the call id.
     */
    com.syratec.svc.vcc.agent.data.ContactLookupResultData getCallContacts(String callId, String cursor);

    String setCallAuxData(String callId, String auxData);

    String getCallAuxData(String callId);
}
