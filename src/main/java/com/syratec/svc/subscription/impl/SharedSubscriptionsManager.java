/*
 * Finds, stores and removes subscriptions that several users share, and tracks who is subscribed
 * to each. Each subscription is turned into a canonical key string, and a CRC32 digest of that key
 * is used to narrow the lookup. Writes go to the persistent storage when one has been set,
 * otherwise to the in-memory storage. Every change to membership is also copied into the
 * sharedSubscriptionUsers data store, and getUsersForSubscription reads from that store. Both
 * setters must be called before any method that writes to the data store.
 */
package com.syratec.svc.subscription.impl;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.syratec.core.data.IDataStore;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.subscription.data.SharedSubscriptionCanonicalSerializer;
import com.syratec.svc.subscription.data.SubscriptionDetailsData;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;
import java.util.zip.CRC32;

public class SharedSubscriptionsManager {

    private static final ILogger LOG = Log4jLogger.build(SharedSubscriptionsManager.class);

    /**
     * volatile makes the flag set by one thread visible to the others. It is set only after
     * createSchema returns, so a throwing call is tried again next time.
     */
    private volatile boolean schemaCreated = false;
    private IDataStore sharedSubscriptionUsers;
    private ISharedSubscriptionsStorage persistentStorage;
    /**
     * Fallback that getStorage uses when persistentStorage is null.
     */
    private ISharedSubscriptionsStorage transientStorage = new InMemorySharedSubscriptionsStorage();

    /**
     * The key is encoded as UTF-16, so the digest depends on that encoding. getValue gives an
     * unsigned 32-bit result from 0 to 4294967295, held in a long.
     */
    private long computeDigest(String subscriptionKey) {
        CRC32 digest = new CRC32();
        digest.update(subscriptionKey.getBytes(StandardCharsets.UTF_16));
        return digest.getValue();
    }

    private ISharedSubscriptionsStorage getStorage() {
        return persistentStorage != null ? persistentStorage : transientStorage;
    }

    private void createSchemaIfNecessary() {
        if(!schemaCreated) {
            getStorage().createSchema();
            schemaCreated = true;
        }
    }

    public SubscriptionDetailsData getById(String subscriptionId) {
        createSchemaIfNecessary();
        return getStorage().getSharedSubscriptionById(subscriptionId);
    }

    /**
     * The digest only narrows the candidates. The full canonical keys are then compared, so a
     * collision cannot return the wrong subscription. Returns null when nothing matches.
     */
    public SubscriptionDetailsData findMatchingSubscription(SubscriptionDetailsData subscription) {
        createSchemaIfNecessary();
        try {
            String subscriptionKey = SharedSubscriptionCanonicalSerializer.serialize(subscription);
            long digest = computeDigest(subscriptionKey);
            Collection<SubscriptionDetailsData> existingSubscriptions = getStorage().getSharedSubscriptionsByDigest(digest);
            for (SubscriptionDetailsData existingSubscription : existingSubscriptions) {
                if(subscriptionKey.equals(SharedSubscriptionCanonicalSerializer.serialize(existingSubscription))) {
                    return existingSubscription;
                }
            }
            return null;
        } catch (JsonProcessingException e) {
            // A serialization failure is logged and reported as "no match" (null), not thrown.
            LOG.throwing(e);
            return null;
        }
    }

    public void save(SubscriptionDetailsData subscription) {
        createSchemaIfNecessary();
        try {
            String subscriptionKey = SharedSubscriptionCanonicalSerializer.serialize(subscription);
            long digest = computeDigest(subscriptionKey);
            getStorage().saveSharedSubscription(subscription, digest);
            // Resets the copy in the data store to an empty set. If a saved subscription replaces
            // an existing one, its earlier users are dropped in both places.
            sharedSubscriptionUsers.put(subscription.getId(), Collections.emptySet());
        } catch (JsonProcessingException e) {
            LOG.throwing(e);
        }
    }

    public void deleteById(String subscriptionId) {
        createSchemaIfNecessary();
        getStorage().removeSharedSubscription(subscriptionId);
        sharedSubscriptionUsers.remove(subscriptionId);
    }

    public boolean userSubscribe(String subscriptionId, Long userId) {
        createSchemaIfNecessary();
        boolean changed = getStorage().addUserToSharedSubscription(subscriptionId, userId);
        if(changed) {
            // Copies the whole current user collection into the data store, not just the one
            // changed id. This runs only when membership really changed.
            sharedSubscriptionUsers.put(subscriptionId, getStorage().getSharedSubscriptionUsers(subscriptionId));
        }
        return changed;
    }

    public boolean userUnsubscribe(String subscriptionId, Long userId) {
        createSchemaIfNecessary();
        boolean changed = getStorage().removeUserFromSharedSubscription(subscriptionId, userId);
        if(changed) {
            sharedSubscriptionUsers.put(subscriptionId, getStorage().getSharedSubscriptionUsers(subscriptionId));
        }
        return changed;
    }

    public Collection<Long> getUsersForSubscription(String subscriptionId) {
        // Reads only the data store and does not touch the storage or the schema. A missing entry
        // becomes an empty set.
        Collection<Long> users = (Collection<Long>) sharedSubscriptionUsers.get(subscriptionId);
        return users != null ? users : Collections.<Long>emptySet();
    }

    public Collection<SubscriptionDetailsData> getSubscriptionsForUser(Long userId) {
        createSchemaIfNecessary();
        return getStorage().getSubscriptionsForUser(userId);
    }

    public void setPersistentStorage(ISharedSubscriptionsStorage persistentStorage) {
        this.persistentStorage = persistentStorage;
    }

    public void setSharedSubscriptionUsers(IDataStore sharedSubscriptionUsers) {
        this.sharedSubscriptionUsers = sharedSubscriptionUsers;
    }
}
