/*
 * Serializable settings for an agent's manual-call campaigns. They cover the allowed campaign ids,
 * an optional default campaign, whether choosing a campaign is allowed, and whether choosing none
 * is allowed.
 */
package com.syratec.svc.vcc.agent.data;

import java.util.ArrayList;
import java.util.Collection;

/** The campaigns an agent may choose for manual calls, the default one, and whether choosing is allowed. */
public class CampaignsConfigData implements java.io.Serializable {
    private Long defaultCampaignId;
    private boolean selectAllowed;
    private boolean selectNoneAllowed;
    /**
     * Starts as an empty ArrayList, so getCampaignIds returns a non-null collection until
     * setCampaigns replaces it.
     */
    private Collection<Long> campaignIds = new ArrayList<>();

    public Long getDefaultCampaignId() { return defaultCampaignId; }
    /**
     * Unwraps a Guava Optional to the id or to null; passing a null Optional itself throws a
     * NullPointerException.
     */
    public void setDefaultCampaignId(com.google.common.base.Optional<Long> defaultCampaignId) { this.defaultCampaignId = defaultCampaignId.orNull(); }
    public boolean isSelectAllowed() { return selectAllowed; }
    public void setSelectAllowed(boolean selectAllowed) { this.selectAllowed = selectAllowed; }
    public boolean isSelectNoneAllowed() { return selectNoneAllowed; }
    public void setSelectNoneAllowed(boolean selectNoneAllowed) { this.selectNoneAllowed = selectNoneAllowed; }
    public Collection<Long> getCampaignIds() { return campaignIds; }
    /**
     * The setter is named setCampaigns while the getter is getCampaignIds, so property-based
     * binding treats them as two separate properties.
     */
    public void setCampaigns(Collection<Long> campaignIds) { this.campaignIds = campaignIds; }
}
