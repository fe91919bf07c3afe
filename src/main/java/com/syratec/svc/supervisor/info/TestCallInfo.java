package com.syratec.svc.supervisor.info;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Request for a test call of the agent to the number, optionally from the campaign named by campaignId.
 */
@XmlRootElement
public class TestCallInfo {
	/**
	 * JAXB builds this object with the implicit no-argument constructor and the setters. No field
	 * is checked, so campaignId and number may be null.
	 */
	private String agentId;
	private String campaignId;
	private String number;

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

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	@Override
	public String toString() {
		return "TestCallInfo [agentId=" + agentId + ", campaignId=" + campaignId + ", number=" + number + "]";
	}
}
