/*
 * Plain holder of a map from subscription id to subscription, with a getter and setter and no
 * other logic.
 */
package com.syratec.svc.subscription.impl;

import com.syratec.svc.subscription.data.SubscriptionDetailsData;

import java.util.Map;

public class UserSubscriptionsMap {
    private Map<String, SubscriptionDetailsData> value;

    public Map<String, SubscriptionDetailsData> getMap() {
        return value;
    }

    public void setMap(Map<String, SubscriptionDetailsData> value) {
        this.value = value;
    }
}
