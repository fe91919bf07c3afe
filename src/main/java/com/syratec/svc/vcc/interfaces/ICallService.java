package com.syratec.svc.vcc.interfaces;

import com.syratec.svc.vcc.agent.data.ContactLookupResultData;
import com.syratec.svc.vcc.call.data.CallData;

import java.util.Collection;

/** A service that holds calls; CallManagerImpl asks each in turn (a not-found means "ask the next"). */
public interface ICallService {
    /**
     * These members have the same signatures as ICallManager's, so the manager can forward each
     * call to every service in turn.
     */
    CallData getCall(String callId);

    Collection<CallData> getCalls();

    ContactLookupResultData getCallContacts(String callId, String cursor);

    String setCallAuxData(String callId, String auxData);

    String getCallAuxData(String callId);
}
