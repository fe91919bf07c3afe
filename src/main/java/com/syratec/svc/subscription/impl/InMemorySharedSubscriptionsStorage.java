/*
 * Keeps shared subscriptions in memory, separated by the organization id from OrgContext at the
 * time of each call. Every method first picks the current organization's map and then works on it
 * while holding that map's lock. Each entry pairs a subscription with its digest and the set of
 * user ids subscribed to it. An entry must be saved before users can be added to it. Data lasts
 * only as long as this object, and createSchema has nothing to prepare.
 */
package com.syratec.svc.subscription.impl;

import com.syratec.core.app.OrgContext;
import com.syratec.svc.subscription.data.SubscriptionDetailsData;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

/**
 * Storage behind SharedSubscriptionsManager when no persistent storage has been set.
 */
final class InMemorySharedSubscriptionsStorage implements ISharedSubscriptionsStorage {

    /**
     * One stored entry, holding the subscription, its digest and its subscribers.
     */
    private static final class SharedSubscription {
        /**
         * This is a synchronized set, so a user id is stored once. The same set object is handed
         * out by getSharedSubscriptionUsers, and callers can use it without holding the map lock.
         */
        private Collection<Long> users = Collections.synchronizedSet(new HashSet<>());
        private SubscriptionDetailsData subscription;

        public long getDigest() {
            return digest;
        }

        /**
         * Digest passed to saveSharedSubscription, which getSharedSubscriptionsByDigest matches
         * exactly.
         */
        private long digest;

        public SharedSubscription(SubscriptionDetailsData subscription, long digest) {
            this.subscription = subscription;
            this.digest = digest;
        }

        public Collection<Long> getUsers() {
            return users;
        }

        public SubscriptionDetailsData getSubscription() {
            return subscription;
        }
    }

    /**
     * Maps an organization id to that organization's own map, which goes from subscription id to
     * entry.
     */
    private final Map<String, Map<String, SharedSubscription>> subscriptionsMap = new ConcurrentHashMap<>();

    /**
     * computeIfAbsent makes the inner map the first time an organization is seen, so every method
     * gets a map and never null.
     */
    private Map<String, SharedSubscription> getSharedSubscriptions() {
        return subscriptionsMap.computeIfAbsent(OrgContext.getOrgId(), (k) -> new ConcurrentHashMap<>());
    }

    @Override
    public void createSchema() {
        ; //no schema
    }

    @Override
    public Collection<Long> getSharedSubscriptionUsers(String subscriptionId) {
        Map<String, SharedSubscription> sharedSubscriptions = getSharedSubscriptions();
        // Locking the inner map makes each read or write happen as one step against the other
        // methods here.
        synchronized (sharedSubscriptions) {
            // Returns the entry's live user set rather than a copy, so later subscribes and
            // unsubscribes show up in it. An unknown id gives an empty list.
            return Optional.ofNullable(sharedSubscriptions.get(subscriptionId))
                           .map(x -> x.getUsers())
                           .orElse(Collections.emptyList());
        }
    }

    @Override
    public SubscriptionDetailsData getSharedSubscriptionById(String subscriptionId) {
        Map<String, SharedSubscription> sharedSubscriptions = getSharedSubscriptions();
        synchronized (sharedSubscriptions) {
            return Optional.ofNullable(sharedSubscriptions.get(subscriptionId))
                           .map(x -> x.getSubscription())
                           .orElse(null);
        }
    }

    @Override
    public Collection<SubscriptionDetailsData> getSubscriptionsForUser(Long userId) {
        Map<String, SharedSubscription> sharedSubscriptions = getSharedSubscriptions();
        synchronized (sharedSubscriptions) {
            // Scans every entry of the organization and keeps those whose user set contains
            // userId. The cost grows with the number of subscriptions.
            return sharedSubscriptions.values()
                                      .stream()
                                      .filter(subscriptionsForUser -> subscriptionsForUser.getUsers().contains(userId))
                                      .map(subscriptionsForUser -> subscriptionsForUser.getSubscription())
                                      .collect(Collectors.toList());
        }
    }

    @Override
    public Collection<SubscriptionDetailsData> getSharedSubscriptionsByDigest(long digest) {
        Map<String, SharedSubscription> sharedSubscriptions = getSharedSubscriptions();
        synchronized (sharedSubscriptions) {
            // Different subscriptions can share a digest, so the caller has to compare the full
            // keys to find a true match.
            return sharedSubscriptions.values()
                                      .stream()
                                      .filter(subscriptionsForUser -> subscriptionsForUser.getDigest() == digest)
                                      .map(subscriptionsForUser -> subscriptionsForUser.getSubscription())
                                      .collect(Collectors.toList());
        }
    }

    @Override
    public boolean addUserToSharedSubscription(String subscriptionId, Long userId) {
        Map<String, SharedSubscription> sharedSubscriptions = getSharedSubscriptions();
        synchronized (sharedSubscriptions) {
            // Returns false when the subscription id is unknown or the user is already in the set.
            // Set.add only reports true for a new member.
            return Optional.ofNullable(sharedSubscriptions.get(subscriptionId)).map(x -> x.getUsers()).map(x -> x.add(userId)).orElse(Boolean.FALSE);
        }
    }

    @Override
    public boolean removeUserFromSharedSubscription(String subscriptionId, Long userId) {
        Map<String, SharedSubscription> sharedSubscriptions = getSharedSubscriptions();
        synchronized (sharedSubscriptions) {
            // Returns false when the id is unknown or the user was not subscribed.
            return Optional.ofNullable(sharedSubscriptions.get(subscriptionId)).map(x -> x.getUsers()).map(x -> x.remove(userId)).orElse(Boolean.FALSE);
        }
    }

    @Override
    public void saveSharedSubscription(SubscriptionDetailsData subscription, long digest) {
        Map<String, SharedSubscription> sharedSubscriptions = getSharedSubscriptions();
        synchronized (sharedSubscriptions) {
            // Saving an id that already exists replaces the whole entry, so its subscriber set
            // starts again empty.
            sharedSubscriptions.put(subscription.getId(), new SharedSubscription(subscription, digest));
        }
    }

    @Override
    public void removeSharedSubscription(String subscriptionId) {
        Map<String, SharedSubscription> sharedSubscriptions = getSharedSubscriptions();
        synchronized (sharedSubscriptions) {
            sharedSubscriptions.remove(subscriptionId);
        }
    }
}
