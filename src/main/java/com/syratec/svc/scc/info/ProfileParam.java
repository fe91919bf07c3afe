/*
 * Holds one campaign's name and three on/off settings, fixed by the constructor and read only
 * through getters, since the fields are private and there are no setters.
 */
package com.syratec.svc.scc.info;

public class ProfileParam {

    private String name;
    private boolean isOpenForBusiness;
    private boolean enableRoutingAfterBusinessHours;
    private boolean enableCustomerRequestChatTranscript;

    public String getName() {
        return name;
    }

    public boolean isOpenForBusiness() {
        return isOpenForBusiness;
    }

    public boolean isEnableRoutingAfterBusinessHours() {
        return enableRoutingAfterBusinessHours;
    }

    public boolean isEnableCustomerRequestChatTranscript() {
        return enableCustomerRequestChatTranscript;
    }

    /**
     * AvailableCampaigns.addCampaignInfo passes its arguments straight through in this order, so
     * swapping the three booleans there would mix up the settings without any error.
     */
    public ProfileParam(final String name, final boolean isOpenForBusiness, final boolean enableRoutingAfterBusinessHours, final boolean enableCustomerRequestChatTranscript) {
        this.name = name;
        this.isOpenForBusiness = isOpenForBusiness;
        this.enableRoutingAfterBusinessHours = enableRoutingAfterBusinessHours;
        this.enableCustomerRequestChatTranscript = enableCustomerRequestChatTranscript;
    }
}
