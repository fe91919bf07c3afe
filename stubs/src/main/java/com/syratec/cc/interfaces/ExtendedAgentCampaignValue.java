package com.syratec.cc.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class ExtendedAgentCampaignValue extends AgentCampaignValue {
    private long[] skills;

    public long[] getSkills() { return skills; }
    public void setSkills(long[] skills) { this.skills = skills; }
}
