/*
 * Holds what DomainSettingsProvider reads for an account: a flags value and per-kind user
 * maximums, plus a country code. A new instance has every number at 0 and the code null, and that
 * is the default the provider caches for an account with no row.
 */
package com.syratec.core.security.service;

import java.io.Serializable;

/** What an account has bought: the extents flags and the maximum users of each kind. */
public class ExtentsData implements Serializable {
    /**
     * Fixed, so serialized copies stay readable while the fields remain compatible.
     */
    private static final long serialVersionUID = 1L;

    private long extentsFlag;
    private int maxVideoAgents;
    private int maxWebAnalyticsAgents;
    private int maxSmsAgents;
    private int maxSocialAgents;
    private int maxMessagingDeveloperUsers;

    public long getExtentsFlag() { return extentsFlag; }
    public void setExtentsFlag(long extentsFlag) { this.extentsFlag = extentsFlag; }
    public int getMaxVideoAgents() { return maxVideoAgents; }
    public void setMaxVideoAgents(int maxVideoAgents) { this.maxVideoAgents = maxVideoAgents; }
    public int getMaxWebAnalyticsAgents() { return maxWebAnalyticsAgents; }
    public void setMaxWebAnalyticsAgents(int maxWebAnalyticsAgents) { this.maxWebAnalyticsAgents = maxWebAnalyticsAgents; }
    public int getMaxSmsAgents() { return maxSmsAgents; }
    public void setMaxSmsAgents(int maxSmsAgents) { this.maxSmsAgents = maxSmsAgents; }
    public int getMaxSocialAgents() { return maxSocialAgents; }
    public void setMaxSocialAgents(int maxSocialAgents) { this.maxSocialAgents = maxSocialAgents; }
    public int getMaxMessagingDeveloperUsers() { return maxMessagingDeveloperUsers; }
    public void setMaxMessagingDeveloperUsers(int maxMessagingDeveloperUsers) { this.maxMessagingDeveloperUsers = maxMessagingDeveloperUsers; }
    /**
     * The extents mapping in DomainSettingsProvider never sets this, so instances it builds leave
     * it at 0.
     */
    private int maxClearviewDashboardAgents;
    public int getMaxClearviewDashboardAgents() { return maxClearviewDashboardAgents; }
    public void setMaxClearviewDashboardAgents(int maxClearviewDashboardAgents) { this.maxClearviewDashboardAgents = maxClearviewDashboardAgents; }

    // Used by VccContactServiceImpl: the domain's country calling code.
    private String countryCode;

    public String getCountryCode() { return countryCode; }
    /**
     * DomainSettingsProvider does not fill this either, so it stays null there.
     */
    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
}
