package com.syratec.svc.vcc.agent.data;

/** Whether the user is on an echo (self test) call. */
public class EchoCallData implements java.io.Serializable {
    private boolean echoCall;

    /**
     * The no-arg constructor leaves echoCall false.
     */
    public EchoCallData() {
    }

    public EchoCallData(boolean echoCall) {
        this.echoCall = echoCall;
    }

    public boolean isEchoCall() { return echoCall; }
    public void setEchoCall(boolean echoCall) { this.echoCall = echoCall; }
}
