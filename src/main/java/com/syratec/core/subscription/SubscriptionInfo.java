/*
 * Result of Subscription.getSubscriptionInfo, set once through the constructor. The no-argument
 * constructor leaves every field empty. parameters is null when the user is not subscribed.
 */
package com.syratec.core.subscription;

import java.util.Map;

/** A subscription of a user: its id, name, whether it is on, and its parameters. */
public class SubscriptionInfo implements java.io.Serializable {
    private String id;
    private String name;
    private boolean subscribed;
    private Map<SubscriptionParameter, Object> parameters;

    public SubscriptionInfo() {
    }

    public SubscriptionInfo(String id, String name, boolean subscribed, Map<SubscriptionParameter, Object> parameters) {
        this.id = id;
        this.name = name;
        this.subscribed = subscribed;
        this.parameters = parameters;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public boolean isSubscribed() { return subscribed; }
    public Map<SubscriptionParameter, Object> getParameters() { return parameters; }
}
