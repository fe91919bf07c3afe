/*
 * JAXB root-element bean carrying a campaign ID and a success flag for a disposition reset.
 */
package com.syratec.svc.supervisor.websocket.info;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class CampaignDispositionResetWSInfo {

	private String campaignId;
	private boolean success;
	
	/**
	 * The no-argument constructor lets JAXB create the object before it sets the fields.
	 */
	public CampaignDispositionResetWSInfo(){};
	
	public CampaignDispositionResetWSInfo(String campaignId, boolean success)
	{
		this.campaignId = campaignId;
		this.success = success;
	}
	
	
	public String getCampaignId() {
		return campaignId;
	}
	public void setCampaignId(String campaignId) {
		this.campaignId = campaignId;
	}
	public boolean isSuccess() {
		return success;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}

	@Override
	public String toString() {
		// The flag prints as result, e.g. CampaignDispositionResetCmdInfo [campaignId=7,
		// result=true].
		return "CampaignDispositionResetCmdInfo [" +
				"campaignId=" + campaignId + ", " +
				"result="     + success +
				"]";
	}
}
