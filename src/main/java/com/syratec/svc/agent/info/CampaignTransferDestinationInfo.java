/*
 * Transfer target given by campaign id, with a warm flag that reads false unless set.
 */
package com.syratec.svc.agent.info;

public class CampaignTransferDestinationInfo {
    private String campaignId;
    private boolean warm;

    public String getCampaignId() { return campaignId; }
    public void setCampaignId(String campaignId) { this.campaignId = campaignId; }
    public boolean isWarm() { return warm; }
    public void setWarm(boolean warm) { this.warm = warm; }
}
