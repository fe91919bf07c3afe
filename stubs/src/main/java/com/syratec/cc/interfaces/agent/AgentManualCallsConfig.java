package com.syratec.cc.interfaces.agent;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class AgentManualCallsConfig implements java.io.Serializable {
    public Long defCampaign;
    public boolean maySelect;
    public boolean maySelectNone;
}
