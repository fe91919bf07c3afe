package com.syratec.cc.interfaces;

import com.syratec.cc.interfaces.agent.AgentMiscConfig;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class AgentConfig implements java.io.Serializable {
    private AgentMiscConfig miscConfig;

    public AgentMiscConfig getMiscConfig() { return miscConfig; }
    public void setMiscConfig(AgentMiscConfig miscConfig) { this.miscConfig = miscConfig; }
    // whether the agent must give a reason when not ready (AgentSessionFactory)
    private boolean reasonCodesEnabled;

    public boolean isReasonCodesEnabled() { return reasonCodesEnabled; }
    public void setReasonCodesEnabled(boolean reasonCodesEnabled) { this.reasonCodesEnabled = reasonCodesEnabled; }
}
