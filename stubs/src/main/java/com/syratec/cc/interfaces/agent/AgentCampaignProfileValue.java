package com.syratec.cc.interfaces.agent;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class AgentCampaignProfileValue implements java.io.Serializable {
    // the layout of the disposition buttons, as JSON (OrgVCCServiceImpl)
    public String dispositionUILayoutJSON;

    public String getDispositionUILayoutJSON() { return dispositionUILayoutJSON; }
}
