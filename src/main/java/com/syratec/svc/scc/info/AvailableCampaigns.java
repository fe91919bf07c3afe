/*
 * Collects the outcome of a campaign lookup: an integer result code that starts at success, a list
 * of campaign names and a list of per-campaign settings objects. Callers add entries one at a
 * time, and the name list and the settings list are filled separately and never kept in step.
 */
package com.syratec.svc.scc.info;

import java.util.ArrayList;
import java.util.Collection;
import java.util.stream.Collectors;

public class AvailableCampaigns {

    public static final int RESULT_CODE_SUCCESS = 0;
    /**
     * Failure codes are negative, and zero is the only success value.
     */
    public static final int RESULT_TENANT_NOT_FOUND = -1;
    public static final int RESULT_NO_CAMPAIGN_FOUND = -2;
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
        // Returns the live collection, so anything the caller adds here shows up in this object.
        return availableCampaigns;
    }

    public void setAvailableCampaigns(Collection<String> availableCampaigns) {
        this.availableCampaigns = availableCampaigns;
    }

    public void addAvailableCampaign(String campaign) {
        availableCampaigns.add(campaign);
    }

    public Collection<ProfileParam> getCampaigns() {
        // Builds a fresh list on each call, so callers cannot change the internal list, though the
        // ProfileParam objects inside are shared.
        return campaigns.stream().collect(Collectors.toList());
    }

    public void addCampaignInfo(String name, boolean isOpenForBusiness, boolean enableRoutingAfterBusinessHours, boolean enableCustomerRequestChatTranscript) {
        campaigns.add(new ProfileParam(name, isOpenForBusiness, enableRoutingAfterBusinessHours, enableCustomerRequestChatTranscript));
    }
}
