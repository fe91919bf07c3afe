package com.syratec.svc.subscription.impl;

import com.syratec.svc.subscription.data.SubscriptionDetailsData;

import java.util.Collection;

/**
 * Store for shared subscriptions: each one is kept with the digest of its canonical form and the
 * set of user ids subscribed to it.
 */
public interface ISharedSubscriptionsStorage {

    /**
     * Called before any other operation; stores that need no schema leave it empty.
     */
    void createSchema();

    /**
     * @param subscriptionId
     *
     * @return collection of users subscribed on this shared subscription
     */
    Collection<Long> getSharedSubscriptionUsers(String subscriptionId);

    /**
     * @param subscriptionId
     *
     * @return null if not found, otherwise subscription data
     */
    SubscriptionDetailsData getSharedSubscriptionById(String subscriptionId);

    /**
     * @param userId
     *
     * @return list of subscription objects that user subscribed for
     */
    Collection<SubscriptionDetailsData> getSubscriptionsForUser(Long userId);

    /**
     * @param digest
     *
     * @return collection of shared subscriptions with given digest. They may be different due to collisions. Order of returned objects is not specified
     */
    Collection<SubscriptionDetailsData> getSharedSubscriptionsByDigest(long digest);

    /**
     * @param subscriptionId
     * @param userId
     *
     * @return true if user subscribed to shared subscription, false otherwise
     */
    boolean addUserToSharedSubscription(String subscriptionId, Long userId);

    /**
     * @param subscriptionId
     * @param userId
     *
     * @return true if user unsubscribed from shared subscription, false otherwise
     */
    boolean removeUserFromSharedSubscription(String subscriptionId, Long userId);

    /**
     * @param subscription
     * @param digest
     */
    void saveSharedSubscription(SubscriptionDetailsData subscription, long digest);

    /**
     * @param subscriptionId
     */
    void removeSharedSubscription(String subscriptionId);
}
