package com.syratec.core.subscription;

/** Builds a subscription's events and delivers them to a user or to an org. */
public interface ISubscriptionEventProcessor<T> {
    T generateEvent(boolean forOrg);

    void sendEvent(ISubscription subscription, T data);

    /**
     * Unlike the other subscription methods, the org here is a numeric id.
     */
    void sendBroadcastEvent(ISubscription subscription, long orgId, T data);
}
