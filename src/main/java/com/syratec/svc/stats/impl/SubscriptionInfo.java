/*
 * Records one supervisor's subscription to a stats window within a domain. The constructor derives
 * a StatsKey from the domain id and the filter's window settings. Equality and hashing use only
 * that key and the supervisor id, so subscriptions that differ in other filter fields compare
 * equal. hasStatKey lets callers match subscriptions to a key.
 */
package com.syratec.svc.stats.impl;

import com.syratec.svc.stats.StatsKey;
import com.syratec.svc.vcc.supervisor.data.StatsFilterSettingsData;

import java.util.Objects;

public class SubscriptionInfo {
    String supervisorId;
    long domainId;
    StatsFilterSettingsData filter;
    StatsKey statKey;

    public SubscriptionInfo(long domainId, String supervisorId, StatsFilterSettingsData filter) {
        this.domainId = domainId;
        this.supervisorId = supervisorId;
        this.filter = filter;
        // The filter must be non-null, because the key is built from its window settings.
        this.statKey = new StatsKey(domainId, filter.getStatsWindowSettings());
    }

    public String getSupervisorId() {
        return supervisorId;
    }

    public long getDomainId() {
        return domainId;
    }

    public StatsFilterSettingsData getFilter() {
        return filter;
    }

    public boolean hasStatKey(StatsKey statKey) {
        return Objects.equals(this.statKey, statKey);
    }

    @Override
    public int hashCode() {
        return Objects.hash(statKey, supervisorId);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        SubscriptionInfo other = (SubscriptionInfo) obj;
        return Objects.equals(statKey, other.statKey)
                && Objects.equals(supervisorId, other.supervisorId);
    }
}
