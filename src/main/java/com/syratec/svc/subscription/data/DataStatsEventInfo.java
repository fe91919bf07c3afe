/*
 * Holds a subscription id plus a mutable map of event values that callers fill in after
 * construction, through the map the getter returns.
 */
package com.syratec.svc.subscription.data;

import java.util.HashMap;
import java.util.Map;

public class DataStatsEventInfo {

    /**
     * The field has package access, so classes in this package can read or reassign it directly.
     */
    String subscriptionId;
    /**
     * The map starts empty and the getter hands out this same instance, so writes through
     * getEventData change this object.
     */
    private final Map<String, Object> eventData;

    public String getSubscriptionId() {
        return this.subscriptionId;
    }

    private DataStatsEventInfo(String subscriptionId) {
        this.subscriptionId = subscriptionId;
        this.eventData = new HashMap<>();
    }

    public Map<String, Object> getEventData() {
        return eventData;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String subscriptionId;

        public Builder setSubscriptionId(String subscriptionId) {
            this.subscriptionId = subscriptionId;
            return this;
        }

        /**
         * Each call creates a new instance with its own empty map. The id may be null if it was
         * never set.
         */
        public DataStatsEventInfo build() {
            return new DataStatsEventInfo(subscriptionId);
        }
    }
}
