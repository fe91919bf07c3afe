/*
 * Holds the outcome of a campaign lookup: an integer result code, a list of plain campaign names,
 * and a list of ProfileParam entries that also carry business-hours flags. Callers fill it through
 * addAvailableCampaign and addCampaignInfo, then read it back through the getters.
 */
package com.syratec.svc.scc.info;

import java.util.ArrayList;
import java.util.Collection;
import java.util.stream.Collectors;

public class AvailableCampaigns {

    /**
     * Zero marks success and each failure code is negative, so a caller can test resultCode < 0; a
     * new instance reports success until setResultCode changes it.
     */
    public static final int RESULT_CODE_SUCCESS = 0;
    public static final int RESULT_TENANT_NOT_FOUND = -1;
    public static final int RESULT_NO_CAMPAIGN_FOUND =-2;
    public static final int RESULT_NOT_ALL_CAMPAIGNS_FOUND = -3;

    private int resultCode = RESULT_CODE_SUCCESS;
    private Collection<String> availableCampaigns = null;
    private Collection<ProfileParam> campaigns = null;

    public AvailableCampaigns() {
        availableCampaigns = new ArrayList<>();
        campaigns = new ArrayList<>();
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public Collection<String> getAvailableCampaigns() {
        return availableCampaigns;
    }

    public void setAvailableCampaigns(Collection<String> availableCampaigns) {
        this.availableCampaigns = availableCampaigns;
    }

    public void addAvailableCampaign(String campaign) {
        availableCampaigns.add(campaign);
    }

    public Collection<ProfileParam> getCampaigns() {
        // Builds a new list on each call, so changes to the result leave the stored campaigns
        // untouched; getAvailableCampaigns instead returns the held collection itself.
        return campaigns.stream().collect(Collectors.toList());
    }

    public void addCampaignInfo(String campaign, boolean isOpenForBusiness, boolean enableRoutingAfterBusinessHours) {
        campaigns.add(new ProfileParam(campaign, isOpenForBusiness, enableRoutingAfterBusinessHours)) ;
    }

}
