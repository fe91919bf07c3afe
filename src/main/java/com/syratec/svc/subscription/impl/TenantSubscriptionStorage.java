/*
 * Stores each user's subscriptions for one partition. It keeps a per-user map from subscription id
 * to subscription, read through a cache. When a query helper is given, the cache and a database
 * are both provided by that helper, and the schema is created lazily before the first database
 * access. With a null helper, only a local HashMap cache is used and nothing is stored elsewhere.
 * Saves and deletes change the user's cached map, put it back into the cache, and then write the
 * single change to the database.
 */
package com.syratec.svc.subscription.impl;

import com.syratec.core.db.ISQLException;
import com.syratec.core.excp.F9ExceptionCodes;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.subscription.data.SubscriptionDetailsData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

class TenantSubscriptionStorage {
    private Long partitionId;
    private DataServicesQueryHelper queryHelper;
    private static final ILogger LOG = Log4jLogger.build(TenantSubscriptionStorage.class);
    /**
     * volatile lets every thread see that the schema check is done. It is set only after
     * createSchema succeeds, so a failure is tried again on the next call.
     */
    private volatile boolean dbSchemaUpdated;

    /**
     * Used only when there is no query helper. Every access is synchronized on this map.
     */
    private Map<Long, Map<String, SubscriptionDetailsData>> inMemorySubscriptionDetailsCache =
            new HashMap<Long, Map<String, SubscriptionDetailsData>>();

    public TenantSubscriptionStorage(DataServicesQueryHelper queryHelper, Long partitionId) {
        this.partitionId = partitionId;
        this.queryHelper = queryHelper;
    }

    /**
     * Returns null when nothing is cached for the user. getSubscriptionsMap treats that as a cache
     * miss.
     */
    private Map<String, SubscriptionDetailsData> getSubscriptionsFromCache(Long userId) {
        if (isDbEnabled()) {
            return queryHelper.getSubscriptionsFromCache(userId);
        } else {
            synchronized (inMemorySubscriptionDetailsCache) {
                return inMemorySubscriptionDetailsCache.get(userId);
            }
        }
    }

    private void putSubscriptionsToCache(Long userId, Map<String, SubscriptionDetailsData> subscriptions) {
        if (isDbEnabled()) {
            queryHelper.putSubscriptionsToCache(userId, subscriptions);
        } else {
            synchronized (inMemorySubscriptionDetailsCache) {
                inMemorySubscriptionDetailsCache.put(userId, subscriptions);
            }
        }
    }

    /**
     * A SQL failure is logged and rethrown as an F9RuntimeException with INTERNAL_ERROR.
     */
    private void checkDBSchema() {
        if (isDbEnabled() && !dbSchemaUpdated) {
            try {
                queryHelper.createSchema();
                LOG.info("checked DB schema for partition {}", partitionId);
                dbSchemaUpdated = true;
            } catch (ISQLException e) {
                LOG.error("Error while updating schema in DB");
                throw new F9RuntimeException(F9ExceptionCodes.INTERNAL_ERROR, e);
            }
        }
    }

    private void saveSubscriptionToDB(Long userId, SubscriptionDetailsData subscriptionData) {
        if (!isDbEnabled()) {
            return;
        }
        checkDBSchema();
        queryHelper.saveSubscription(userId, subscriptionData);
    }

    /**
     * A null query helper means there is no database, which is the in-memory mode.
     */
    private boolean isDbEnabled() {
        return queryHelper != null;
    }

    private Map<String, SubscriptionDetailsData> loadUserSubscriptionsFromDB(Long userId) {
        if (!isDbEnabled()) {
            // Without a database this gives an empty, changeable map, so a first save can put into
            // it and cache it.
            return new HashMap<String, SubscriptionDetailsData>();
        }
        checkDBSchema();
        return queryHelper.getUserSubscriptions(userId);
    }

    private void removeSubscriptionFromDB(String subscriptionId) {
        //delete from db
        if (!isDbEnabled()) {
            return;
        }
        checkDBSchema();
        queryHelper.removeSubscription(subscriptionId);
    }

    /**
     * On a miss, the user's subscriptions are loaded once and cached. Later calls get the cached
     * map.
     */
    private Map<String, SubscriptionDetailsData> getSubscriptionsMap(Long userId) {
        Map<String, SubscriptionDetailsData> subscriptions = getSubscriptionsFromCache(userId);
        if (subscriptions == null) {
            subscriptions = loadUserSubscriptionsFromDB(userId);
            putSubscriptionsToCache(userId, subscriptions);
        }
        return subscriptions;
    }

    public Collection<SubscriptionDetailsData> getSubscriptions(Long userId) {
        Map<String, SubscriptionDetailsData> subscriptions = getSubscriptionsMap(userId);
        Collection<SubscriptionDetailsData> result = new ArrayList<SubscriptionDetailsData>();
        // Copies the values into a new list, so callers cannot change the cached map through the
        // result.
        result.addAll(subscriptions.values());
        return result;
    }

    public SubscriptionDetailsData getSubscription(Long userId, String subscriptionId) {
        Map<String, SubscriptionDetailsData> subscriptions = getSubscriptionsMap(userId);
        return subscriptions.get(subscriptionId);
    }

    public SubscriptionDetailsData saveSubscription(Long userId, SubscriptionDetailsData subscriptionData) {
        Map<String, SubscriptionDetailsData> subscriptions = getSubscriptionsMap(userId);
        // Saving with an existing id replaces that subscription in the user's map.
        subscriptions.put(subscriptionData.getId(), subscriptionData);

        // The map is put back into the cache because the helper's cache may hold a separate copy,
        // and only this call stores the change there.
        putSubscriptionsToCache(userId, subscriptions);
        saveSubscriptionToDB(userId, subscriptionData);

        return subscriptionData;
    }

    public void deleteSubscription(Long userId, String subscriptionId) {
        Map<String, SubscriptionDetailsData> subscriptions = getSubscriptionsMap(userId);
        // Removing an unknown id leaves the map unchanged, but the database delete is still sent.
        subscriptions.remove(subscriptionId);

        putSubscriptionsToCache(userId, subscriptions);
        removeSubscriptionFromDB(subscriptionId);
    }

    public void close() {
        //nothing to do
    }
}
