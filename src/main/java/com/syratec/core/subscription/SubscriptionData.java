/*
 * Holds the given parameter map by reference, so later changes the caller makes to it show through
 * getParameters.
 */
package com.syratec.core.subscription;

import java.util.Map;

/** One user's subscription: the parameters given on subscribe. */
public class SubscriptionData {
    private final Map<SubscriptionParameter, Object> parameters;

    public SubscriptionData(Map<SubscriptionParameter, Object> parameters) {
        this.parameters = parameters;
    }

    public Map<SubscriptionParameter, Object> getParameters() {
        return parameters;
    }
}
