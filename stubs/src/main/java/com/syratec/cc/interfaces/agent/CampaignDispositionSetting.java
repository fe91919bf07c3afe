// Stand-in for the VCC telephony platform's outside class: only the members this program calls.
package com.syratec.cc.interfaces.agent;

import java.util.Objects;

/** The settings of one disposition of a campaign. */
public class CampaignDispositionSetting implements java.io.Serializable {
    private final long id;
    private final long flags;
    private final String description;
    private final long timeout;
    private final String numberForTransfersAndConferences;

    public CampaignDispositionSetting(long id, long flags, String description, long timeout, String numberForTransfersAndConferences) {
        this.id = id;
        this.flags = flags;
        this.description = description;
        this.timeout = timeout;
        this.numberForTransfersAndConferences = numberForTransfersAndConferences;
    }

    public long getId() { return id; }
    public long getFlags() { return flags; }
    public String getDescription() { return description; }
    public long getTimeout() { return timeout; }
    public String getNumberForTransfersAndConferences() { return numberForTransfersAndConferences; }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CampaignDispositionSetting)) return false;
        CampaignDispositionSetting s = (CampaignDispositionSetting) o;
        return id == s.id && flags == s.flags && timeout == s.timeout
                && Objects.equals(description, s.description) && Objects.equals(numberForTransfersAndConferences, s.numberForTransfersAndConferences);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, flags, description, timeout, numberForTransfersAndConferences);
    }
}
