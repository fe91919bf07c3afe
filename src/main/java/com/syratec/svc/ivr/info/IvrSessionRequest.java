/*
 * Describes an IVR session to be opened: domain and campaign by name and id, the caller's own URL,
 * optional script args and an IVR-enabled flag. The default constructor sets the names, the URL
 * and the args to null, both ids to -1 and the flag to false. The two-argument constructor chains
 * to it and then fills in only the two names, so every other value stays at its default until set.
 */
package com.syratec.svc.ivr.info;

public class IvrSessionRequest {
    private String domainName;
    private long domainId;
    private String campaignName;
    private long campaignId;
    private String selfUrl;
    private IvrScriptArgs ivrScriptArgs;
    private boolean isIvrEnabled;

    public IvrSessionRequest() {
        this.domainName = null;
        // Ids start at -1L rather than 0, so an id never set can be told apart from a real id of
        // 0.
        this.domainId = -1L;
        this.campaignName = null;
        this.campaignId = -1L;
        this.selfUrl = null;
        ivrScriptArgs = null;
        isIvrEnabled = false;
    }

    /**
     * After this constructor, domainId and campaignId are still -1, and selfUrl and ivrScriptArgs
     * are still null.
     */
    public IvrSessionRequest(String domain, String campaign) {
        this();
        this.domainName = domain;
        this.campaignName = campaign;
    }

    public String getDomainName() { return domainName; }
    public void setDomainName(String domainName) { this.domainName = domainName; }

    public long getDomainId() { return domainId; }
    public void setDomainId(long domainId) { this.domainId = domainId; }

    public String getCampaignName() { return campaignName; }
    public void setCampaignName(String campaignName) { this.campaignName = campaignName; }

    public long getCampaignId() { return campaignId; }
    public void setCampaignId(long campaignId) { this.campaignId = campaignId; }

    public String getSelfUrl() { return selfUrl; }
    public void setSelfUrl(String selfUrl) { this.selfUrl = selfUrl; }

    public boolean isIvrEnabled() { return isIvrEnabled; }
    public void setIsIvrEnabled(boolean isIvrEnabled) { this.isIvrEnabled = isIvrEnabled; }

    public IvrScriptArgs getIvrScriptArgs() { return ivrScriptArgs; }
    public void setIvrScriptArgs(IvrScriptArgs ivrScriptArgs) { this.ivrScriptArgs = ivrScriptArgs; }
}
