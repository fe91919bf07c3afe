package com.syratec.cc.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class DomainColdTransferSettings implements java.io.Serializable {
    private int transferTimeout;
    private ActionOnTransferTimeoutType actionOnTimeout = ActionOnTransferTimeoutType.RETURN_TO_AGENT;
    private boolean agentCanSetTimeoutSettings;

    public DomainColdTransferSettings() {
    }

    public DomainColdTransferSettings(int transferTimeout, ActionOnTransferTimeoutType actionOnTimeout, boolean agentCanSetTimeoutSettings) {
        this.transferTimeout = transferTimeout;
        this.actionOnTimeout = actionOnTimeout;
        this.agentCanSetTimeoutSettings = agentCanSetTimeoutSettings;
    }

    public int getTransferTimeout() { return transferTimeout; }
    public ActionOnTransferTimeoutType getActionOnTimeout() { return actionOnTimeout; }
    public boolean getAgentCanSetTimeoutSettings() { return agentCanSetTimeoutSettings; }
}
