package com.syratec.svc.scc.info;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Result of listing campaigns. resultCode is 0 on success or one of the negative RESULT_
 * constants.
 */
public class AvailableCampaigns {
	
	public static final int RESULT_CODE_SUCCESS = 0;
	public static final int RESULT_TENANT_NOT_FOUND = -1;
	public static final int RESULT_NO_CAMPAIGN_FOUND = -2;
	/**
	 * Partial success: some of the campaigns that were asked for were not found.
	 */
	public static final int RESULT_NOT_ALL_CAMPAIGNS_FOUND = -3;
	
	private int resultCode = RESULT_CODE_SUCCESS; 
	private Collection<String> availableCampaigns = null;
	
	public AvailableCampaigns() {
		availableCampaigns = new ArrayList<String>();
	}
	
	/**
	 * Return the result code of GetAvailableCampaigns operation
	 */
	public int getResultCode() {
		return resultCode;
	}
	
	/**
	 * Sets the result code for GetAvailableCampaigns operation
	 */
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
	
	/**
	 * Return the list of names of available campaigns for a given tenant
	 */
	public Collection<String> getAvailableCampaigns() {
		return availableCampaigns;
	}
	
	/**
	 * Sets the list of names of available campaigns for a given tenant
	 */
	public void setAvailableCampaigns(Collection<String> availableCampaigns) {
		// A null passed here makes addAvailableCampaign throw NullPointerException.
		this.availableCampaigns = availableCampaigns;
	}
	
	public void addAvailableCampaign(String campaign) {
		availableCampaigns.add(campaign);
	}

}
