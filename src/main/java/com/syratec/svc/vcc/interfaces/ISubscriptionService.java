/*
 * Manages a user's subscriptions by subscriptionId: subscribing with parameters keyed by
 * SubscriptionParameter, unsubscribing, listing them, and dropping all of them for the user.
 */
package com.syratec.svc.vcc.interfaces;

import com.syratec.core.subscription.SubscriptionInfo;
import com.syratec.core.subscription.SubscriptionParameter;
import com.syratec.core.throttle.concurrency.ConcurrencyLevel;
import com.syratec.core.throttle.concurrency.Synchronize;

import java.util.Collection;
import java.util.Map;

public interface ISubscriptionService {

    @Synchronize(level = ConcurrencyLevel.USER)
    public SubscriptionInfo subscribe(String subscriptionId, Map<SubscriptionParameter, Object> parameters);

    @Synchronize(level = ConcurrencyLevel.USER)
    public SubscriptionInfo unsubscribe(String subscriptionId);

    @Synchronize(level = ConcurrencyLevel.USER)
    public Collection<SubscriptionInfo> getSubscriptions();

    @Synchronize(level = ConcurrencyLevel.USER)
    public void dropUserSubscriptions();
}
