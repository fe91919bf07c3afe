/*
 * Mutable request bean for a campaign reset: a CampaignResetType, a start and end time and a
 * collection of disposition strings.
 */
package com.syratec.svc.supervisor.info;

import java.util.Collection;

public class CampaignResetInfo {
    private CampaignResetType type;
    /**
     * Boxed Long rather than long, so an absent start or end time is null, not 0.
     */
    private Long startTime;
    private Long endTime;
    private Collection<String> dispositions;

    public CampaignResetType getType() {
        return type;
    }

    public void setType(CampaignResetType type) {
        this.type = type;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Collection<String> getDispositions() {
        return dispositions;
    }

    public void setDispositions(Collection<String> dispositions) {
        this.dispositions = dispositions;
    }
}
