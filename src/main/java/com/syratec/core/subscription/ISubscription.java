package com.syratec.core.subscription;

import java.util.Map;

/** A subscription users of an org can join; keyed by its id. */
public interface ISubscription {
    String getId();

    String getName();

    /**
     * Returns an answer for unsubscribed users too, so callers need not check first.
     */
    SubscriptionInfo getSubscriptionInfo(String orgId, String userName);

    boolean isUserSubscribed(String orgId, String userName);

    /**
     * Stores the parameters for the user.
     */
    SubscriptionData addSubscriber(String orgId, String userName, Map<SubscriptionParameter, Object> parameters);

    void removeSubscriber(String orgId, String userName);
}
