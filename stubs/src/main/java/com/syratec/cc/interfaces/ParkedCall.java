package com.syratec.cc.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class ParkedCall implements java.io.Serializable {

    // used by the supervisor converters
    private String customer;
    private long campaignId;
    private long parkedSince;
    private long skillId;

    public ParkedCall(String customer, long campaignId, long parkedSince, long skillId) {
        this.customer = customer;
        this.campaignId = campaignId;
        this.parkedSince = parkedSince;
        this.skillId = skillId;
    }

    public String getCustomer() { return customer; }
    public long getCampaignId() { return campaignId; }
    public long getParkedSince() { return parkedSince; }
    public long getSkillId() { return skillId; }
}
