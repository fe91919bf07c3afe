/*
 * Routes call queries across the ICallService instances returned by getServices. For single-call
 * operations, services are asked in order, and the first one that does not throw
 * F9NotFoundException supplies the answer. If every service throws it, or none is registered, a
 * new F9NotFoundException tagged with the call id is raised. getCalls instead concatenates the
 * calls from all services.
 */
package com.syratec.svc.vcc.impl;

import com.syratec.svc.vcc.agent.data.ContactLookupResultData;
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.exceptions.F9NotFoundException;
import com.syratec.svc.vcc.interfaces.ICallManager;
import com.syratec.svc.vcc.interfaces.ICallService;

import java.util.ArrayList;
import java.util.Collection;

public class CallManagerImpl extends ServicesHolder<ICallService> implements ICallManager {

    public CallManagerImpl() {
        super(ICallService.class);
    }

    @Override
    public CallData getCall(String callId) {
        for (ICallService service : getServices()) {
            try {
                // Only F9NotFoundException moves the search on to the next service; any other
                // exception stops it and propagates.
                return service.getCall(callId);
            } catch (F9NotFoundException e) {
            }
        }

        throw new F9NotFoundException("Call [" + callId + "] does not exist!").call(callId);
    }

    @Override
    public Collection<CallData> getCalls() {
        // Results keep service iteration order, and duplicates across services are not removed.
        Collection<CallData> callsData = new ArrayList<>();
        for (ICallService service : getServices()) {
            callsData.addAll(service.getCalls());
        }

        return callsData;
    }

    @Override
    public ContactLookupResultData getCallContacts(String callId, String cursor) {
        for (ICallService service : getServices()) {
            try {
                // Same first-match search as getCall, with the cursor passed through unchanged.
                return service.getCallContacts(callId, cursor);
            } catch (F9NotFoundException e) {
            }
        }

        throw new F9NotFoundException("Call [" + callId + "] does not exist!").call(callId);
    }

    @Override
    public String setCallAuxData(String callId, String auxData) {
        for (ICallService service : getServices()) {
            try {
                // The write goes to the first service that does not report the call as missing.
                return service.setCallAuxData(callId, auxData);
            } catch (F9NotFoundException e) {
            }
        }

        throw new F9NotFoundException("Call [" + callId + "] does not exist!").call(callId);
    }

    @Override
    public String getCallAuxData(String callId) {
        for (ICallService service : getServices()) {
            try {
                return service.getCallAuxData(callId);
            } catch (F9NotFoundException e) {
            }
        }

        throw new F9NotFoundException("Call [" + callId + "] does not exist!").call(callId);
    }
}
