/*
 * Lets an agent start an echo call, cancel it and read the current one as EchoCallData.
 */
package com.syratec.svc.vcc.interfaces;

import com.syratec.svc.vcc.agent.data.EchoCallData;

public interface IEchoCallVCCService {
    public EchoCallData makeEchoCall();

    public void cancelEchoCall();

    public EchoCallData getEchoCall();

}
