/*
 * JAXB root-element bean of a default campaign id, the campaign ids on offer and two selection
 * flags; both flags are primitive booleans that read false until set, and the collection is null
 * until set.
 */
package com.syratec.svc.agent.info;

import java.util.Collection;

import javax.xml.bind.annotation.XmlRootElement;

/** Campaigns an agent may choose from, and the default one. */
@XmlRootElement
public class CampaignsConfigInfo {
    private String defaultCampaignId;
    private boolean selectAllowed;
    /**
     * Kept apart from selectAllowed; the bean itself enforces no rule tying the two flags or the
     * default id to campaignIds.
     */
    private boolean selectNoneAllowed;
    private Collection<String> campaignIds;

    public String getDefaultCampaignId() { return defaultCampaignId; }
    public void setDefaultCampaignId(String defaultCampaignId) { this.defaultCampaignId = defaultCampaignId; }
    public boolean isSelectAllowed() { return selectAllowed; }
    public void setSelectAllowed(boolean selectAllowed) { this.selectAllowed = selectAllowed; }
    public boolean isSelectNoneAllowed() { return selectNoneAllowed; }
    public void setSelectNoneAllowed(boolean selectNoneAllowed) { this.selectNoneAllowed = selectNoneAllowed; }
    public Collection<String> getCampaignIds() { return campaignIds; }
    public void setCampaignIds(Collection<String> campaignIds) { this.campaignIds = campaignIds; }
}
