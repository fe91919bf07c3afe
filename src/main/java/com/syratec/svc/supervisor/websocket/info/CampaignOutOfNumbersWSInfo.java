package com.syratec.svc.supervisor.websocket.info;

/**
 * Immutable carrier of one campaign id; the constructor sets it and only a getter reads it.
 */
public class CampaignOutOfNumbersWSInfo {
    private final String campaignId;

    public CampaignOutOfNumbersWSInfo(String campaignId) {
        this.campaignId = campaignId;
    }

    public String getCampaignId() {
        return campaignId;
    }
}
