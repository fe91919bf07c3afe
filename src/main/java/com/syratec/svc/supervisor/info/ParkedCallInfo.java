/*
 * Describes one parked call: customer, campaign id, the time it was parked and a skill id; there
 * are no setters, so only the four-argument constructor fills the fields.
 */
package com.syratec.svc.supervisor.info;

public class ParkedCallInfo {

    // used by the supervisor converters
    private String customer;
    private String campaignId;
    private long parkedSince;
    private String skillId;

    /**
     * Leaves every field unset: strings null, parkedSince 0.
     */
    public ParkedCallInfo() {
    }

    public ParkedCallInfo(String customer, String campaignId, long parkedSince, String skillId) {
        this.customer = customer;
        this.campaignId = campaignId;
        this.parkedSince = parkedSince;
        this.skillId = skillId;
    }

    public String getCustomer() { return customer; }
    public String getCampaignId() { return campaignId; }
    public long getParkedSince() { return parkedSince; }
    public String getSkillId() { return skillId; }
}
