package com.syratec.svc.agent.info;

import javax.xml.bind.annotation.XmlRootElement;

/** Whether the agent's current call is an echo (sound check) call. */
@XmlRootElement
public class EchoCallInfo {
    private boolean echoCall;

    /**
     * JAXB needs a no-argument constructor to build the object. echoCall then starts false.
     */
    public EchoCallInfo() {
    }

    public EchoCallInfo(boolean echoCall) {
        this.echoCall = echoCall;
    }

    public boolean isEchoCall() { return echoCall; }
    public void setEchoCall(boolean echoCall) { this.echoCall = echoCall; }
}
