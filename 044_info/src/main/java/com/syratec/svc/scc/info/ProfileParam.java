/*
 * Read-only holder for one campaign's name and two business-hours flags, set once in the
 * constructor as AvailableCampaigns.addCampaignInfo does, with no setters.
 */
package com.syratec.svc.scc.info;

public class ProfileParam {
    private String name;
    private boolean isOpenForBusiness;
    private boolean enableRoutingAfterBusinessHours;

    public String getName() {
        return name;
    }

    public boolean isOpenForBusiness() {
        return isOpenForBusiness;
    }

    public boolean isEnableRoutingAfterBusinessHours() {
        return enableRoutingAfterBusinessHours;
    }

    /**
     * Arguments are stored as given; a null name is kept and returned by getName.
     */
    public ProfileParam(String name, boolean isOpenForBusiness, boolean enableRoutingAfterBusinessHours) {
        this.name = name;
        this.isOpenForBusiness = isOpenForBusiness;
        this.enableRoutingAfterBusinessHours = enableRoutingAfterBusinessHours;
    }
}
