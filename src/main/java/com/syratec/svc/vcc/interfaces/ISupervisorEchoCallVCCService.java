/*
 * Supervisor variant of echo calls. Here makeEchoCall returns nothing, so the call is read back
 * through getEchoCall.
 */
package com.syratec.svc.vcc.interfaces;

import com.syratec.svc.vcc.agent.data.EchoCallData;

public interface ISupervisorEchoCallVCCService {
    public void makeEchoCall();

    public void cancelEchoCall();

    public EchoCallData getEchoCall();

}
