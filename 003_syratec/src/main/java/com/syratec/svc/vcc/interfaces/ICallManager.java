package com.syratec.svc.vcc.interfaces;

import com.syratec.svc.vcc.call.data.CallData;

import java.util.Collection;

/** The calls of the agent's session, gathered from every call service (members called by the services). */
public interface ICallManager {
    Collection<CallData> getCalls();
}
