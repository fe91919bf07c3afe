/*
 * Holds a subscription id, domain id and user id fixed at construction, plus a key-value map of
 * event details that starts empty. The identifying fields have no setters, while the map is filled
 * in place by callers through its getter.
 */
package com.syratec.svc.stats.info;

import java.util.HashMap;
import java.util.Map;

public class DataStatsEventInfo {
    private String subscriptionId;
    private long domainId;
    private long userId;

    private final Map<String, Object> eventData = new HashMap<>();

    public DataStatsEventInfo(String subscriptionId, long domainId, long userId) {
        this.subscriptionId = subscriptionId;
        this.domainId = domainId;
        this.userId = userId;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public long getDomainId() {
        return domainId;
    }

    public long getUserId() {
        return userId;
    }

    /**
     * Returns the live map, so entries put through it change this object's state and its toString
     * output.
     */
    public Map<String, Object> getEventData() {
        return eventData;
    }

    @Override
    public String toString() {
        return "DataStatsEventInfo [" +
                "subscriptionId=" + subscriptionId +
                ", domainId=" + domainId +
                ", userId=" + userId +
                "eventData=" + eventData +
                "]";
    }
}
