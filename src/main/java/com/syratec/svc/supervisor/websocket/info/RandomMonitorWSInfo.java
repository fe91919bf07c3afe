package com.syratec.svc.supervisor.websocket.info;

import javax.xml.bind.annotation.XmlRootElement;

/** A random monitoring session started on an agent of a campaign, as sent over the websocket. */
@XmlRootElement
public class RandomMonitorWSInfo {
    private String agentId;
    private String campaignId;

    /**
     * JAXB needs this no-arg constructor and the setters to create and fill the object when
     * unmarshalling.
     */
    public RandomMonitorWSInfo() {
    }

    public RandomMonitorWSInfo(String agentId, String campaignId) {
        this.agentId = agentId;
        this.campaignId = campaignId;
    }

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }
}
