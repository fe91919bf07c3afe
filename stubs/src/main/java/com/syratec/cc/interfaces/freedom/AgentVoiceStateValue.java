package com.syratec.cc.interfaces.freedom;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class AgentVoiceStateValue implements java.io.Serializable {
    private boolean readyToProcessCalls;
    private boolean readyForVMs;

    public AgentVoiceStateValue() {
    }

    public AgentVoiceStateValue(boolean readyToProcessCalls, boolean readyForVMs) {
        this.readyToProcessCalls = readyToProcessCalls;
        this.readyForVMs = readyForVMs;
    }

    public boolean isReadyToProcessCalls() { return readyToProcessCalls; }
    public boolean isReadyForVMs() { return readyForVMs; }
}
