/*
 * Keeps users' data-services subscriptions as JSON in SQL tables through injected named queries,
 * and keeps a per-user copy of them in a key-value store. Per-user rows are read by
 * getUserSubscriptions and written or deleted one at a time by saveSubscription and
 * removeSubscription. Shared subscriptions are stored separately with a numeric digest and a table
 * of member users, and their rows are turned into objects by SubscriptionRowProcessor or
 * SubscriptionsCollectionRowProcessor. Both paths use the same Gson instance, so what
 * serializeSubscription writes is what deserializeSubscription reads back. createSchema runs the
 * three table-creation queries.
 */
package com.syratec.svc.subscription.impl;

import com.syratec.core.data.IDataStore;
import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.core.db.SQLResult;
import com.syratec.logging.ILogger;
import com.syratec.svc.subscription.data.SubscriptionDetailsData;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

/**
 * All SQL text lives in the injected Query resources, so each method here only builds a parameter
 * map, passes it to sqlDataEntity and reads the row data or the updated count.
 */
@SuppressWarnings("unchecked")
public class DataServicesQueryHelper implements ISharedSubscriptionsStorage {
    /**
     * Every Query field is injected by resource name and run only through this entity.
     */
    @Resource(name = "sqlDataEntity")
    private ISQLDataEntity sqlDataEntity;
    @Resource(name = "loadDataServicesSubscriptions")
    private Query loadDataServicesSubscriptions;
    @Resource(name = "saveDataServicesSubscription")
    private Query saveDataServicesSubscription;
    @Resource(name = "removeDataServicesSubscription")
    private Query removeDataServicesSubscription;
    @Resource(name = "createDataServicesSubscriptionTable")
    private Query createDataServicesSubscriptionTable;
    @Resource(name = "createDataServicesSharedSubscriptionTable")
    private Query createDataServicesSharedSubscriptionTable;
    @Resource(name = "createDataServicesSharedSubscriptionUsersTable")
    private Query createDataServicesSharedSubscriptionUsersTable;
    @Resource(name = "getSharedSubscriptionUsers")
    private Query getSharedSubscriptionUsers;
    @Resource(name = "getSharedSubscriptionsForUser")
    private Query getSharedSubscriptionsForUser;
    @Resource(name = "getSharedSubscriptionById")
    private Query getSharedSubscriptionById;
    @Resource(name = "getSharedSubscriptionsByDigest")
    private Query getSharedSubscriptionsByDigest;
    @Resource(name = "addUserToSharedSubscription")
    private Query addUserToSharedSubscription;
    @Resource(name = "removeUserFromSharedSubscription")
    private Query removeUserFromSharedSubscription;
    @Resource(name = "saveSharedSubscription")
    private Query saveSharedSubscription;
    @Resource(name = "removeSharedSubscription")
    private Query removeSharedSubscription;

    /**
     * Holds one UserSubscriptionsMap per user id, written by putSubscriptionsToCache and read by
     * getSubscriptionsFromCache.
     */
    @Resource(name = "dataServicesSubscriptionStore")
    private IDataStore dataServicesSubscriptionStore;

    /**
     * These parameter names must match the placeholders in the injected queries; the digest
     * parameter is passed under the literal name "digest" instead.
     */
    private static final String USER_ID = "userId";
    private static final String SUBSCRIPTION_ID = "subscriptionId";
    private static final String SUBSCRIPTION_DATA = "subscriptionData";

    private static final ILogger LOG = ILogger.STUB_LOGGER;
    /**
     * One Gson instance is shared by all calls, which works because Gson is thread-safe once
     * built.
     */
    private static final Gson GSON = new Gson();

    /**
     * Returns a fresh map from subscription id to details, built row by row as the select calls
     * back; rows that fail any check are logged and skipped, so the result can be empty but is
     * never null.
     */
    public Map<String, SubscriptionDetailsData> getUserSubscriptions(Long userId) {

        Map<String, Object> params = new HashMap<>();
        params.put(USER_ID, userId);

        Map<String, SubscriptionDetailsData> result = new HashMap<>();

        sqlDataEntity.select(loadDataServicesSubscriptions, params,
                data -> {
                    // The id column is compared against the id inside the JSON below, so both are
                    // read before parsing.
                    String subscriptionId = data.getString("id");
                    String json = data.getString("subscription_data");
                    if (json == null) {
                        LOG.error("JSON is null for subscription {}", subscriptionId);
                        return;
                    }
                    try {
                        SubscriptionDetailsData subscriptionDetails = deserializeSubscription(json);
                        // A row is kept only when its id column equals the id in its JSON; for
                        // example, a row with column id "a" whose JSON holds id "b" is dropped
                        // with a warning.
                        if (subscriptionId == null || !subscriptionId.equals(subscriptionDetails.getId())) {
                            LOG.warn("Invalid subscription in DB with id = {}", subscriptionId);
                            return;
                        }
                        // If two rows carry the same id, the later row replaces the earlier one in
                        // the map.
                        result.put(subscriptionDetails.getId(), subscriptionDetails);
                    } catch (JsonParseException e) {
                        LOG.error("Cannot deserialize json {}", json);
                        LOG.catching(e);
                    }
                }
        );

        LOG.info("getUserSubscriptions({}) : {} records found in DB", userId, result.size());

        return result;
    }

    /**
     * Used by both saveSubscription and saveSharedSubscription, so per-user and shared rows hold
     * the same JSON shape.
     */
    static String serializeSubscription(SubscriptionDetailsData data) {
        return GSON.toJson(data);
    }

    static SubscriptionDetailsData deserializeSubscription(String json) {
        return GSON.fromJson(json, SubscriptionDetailsData.class);
    }

    /**
     * Stores the whole subscription as one JSON value, keyed by user id and the subscription's own
     * id.
     */
    public void saveSubscription(Long userId, SubscriptionDetailsData subscriptionData) {

        Map<String, Object> paramValues = new HashMap<>();

        String json = serializeSubscription(subscriptionData);

        paramValues.put(USER_ID, userId);
        paramValues.put(SUBSCRIPTION_ID, subscriptionData.getId());
        paramValues.put(SUBSCRIPTION_DATA, json);

        SQLResult result = sqlDataEntity.update(
                saveDataServicesSubscription,
                paramValues
        );

        // An updated count of zero or of more than one is only logged; the caller gets no error
        // either way.
        if (result.getUpdatedCount() != 1) {
            LOG.warn("saveSubscription: Subscription is not changed in DB (userId={}, subscriptionId={})",
                    userId, subscriptionData.getId());
        }

    }



    /**
     * Deletes by subscription id alone, without a user id.
     */
    public void removeSubscription(String subscriptionId) {

        Map<String, Object> paramValues = new HashMap<>();

        paramValues.put(SUBSCRIPTION_ID, subscriptionId);

        SQLResult result = sqlDataEntity.update(
                removeDataServicesSubscription,
                paramValues
        );

        if (result.getUpdatedCount() != 1) {
            LOG.warn("removeSubscription: Subscription is not deleted from DB (subscriptionId={})",
                    subscriptionId);
        }

    }


    @Override
    public void createSchema() {
        // The table queries take no parameters, so one empty map is passed to all three, which run
        // in this fixed order.
        Map<String, Object> paramValues = new HashMap<>();

        sqlDataEntity.update(createDataServicesSubscriptionTable, paramValues);
        sqlDataEntity.update(createDataServicesSharedSubscriptionTable, paramValues);
        sqlDataEntity.update(createDataServicesSharedSubscriptionUsersTable, paramValues);
    }


    /**
     * Returns null when the store holds nothing for this user or holds a value of another type; a
     * stored holder whose map is null also returns null, and that case is logged as 0.
     */
    public Map<String, SubscriptionDetailsData> getSubscriptionsFromCache(Long userId) {

        Object value = dataServicesSubscriptionStore.get(userId);
        if (value instanceof UserSubscriptionsMap) {
            UserSubscriptionsMap holder = (UserSubscriptionsMap) value;
            LOG.info("Subscriptions record found in Aerospike cache for user {} : {} subscriptions",
                    userId,
                    holder.getMap() != null ? holder.getMap().size() : 0);
            return holder.getMap();
        }

        LOG.info("Subscriptions not found in Aerospike cache for user {}", userId);

        return null;
    }


    /**
     * Wraps the map in a holder before storing it; a null map is stored as given and logged as 0
     * subscriptions.
     */
    public void putSubscriptionsToCache(Long userId, Map<String, SubscriptionDetailsData> subscriptions) {

        UserSubscriptionsMap holder = new UserSubscriptionsMap();
        holder.setMap(subscriptions);

        dataServicesSubscriptionStore.put(userId, holder);

        LOG.info("Saved {} subscriptions to Aerospike cache for user {}",
                holder.getMap() != null ? holder.getMap().size() : 0, userId);

    }


    /*------------------------- shared subscriptions ----------------------*/

    @Override
    public Collection<Long> getSharedSubscriptionUsers(String subscriptionId) {

        Map<String, Object> paramValues = new HashMap<>();

        paramValues.put(SUBSCRIPTION_ID, subscriptionId);

        // A set is used, so a user listed more than once comes back only once; if there are no
        // rows, the result is an empty set.
        Set<Long> users = new HashSet<>();

        sqlDataEntity.select(getSharedSubscriptionUsers, paramValues,
                rowData -> users.add(rowData.getLong("user_fk")));

        return users;
    }

    /**
     * Expects at most one row, which SubscriptionRowProcessor turns into a
     * SubscriptionDetailsData.
     */
    @Override
    public SubscriptionDetailsData getSharedSubscriptionById(String subscriptionId) {

        Map<String, Object> paramValues = new HashMap<>();
        paramValues.put(SUBSCRIPTION_ID, subscriptionId);

        return sqlDataEntity.singletonSelect(
                getSharedSubscriptionById, paramValues,
                new SubscriptionRowProcessor()
        );

    }

    @Override
    public Collection<SubscriptionDetailsData> getSubscriptionsForUser(Long userId) {

        Map<String, Object> paramValues = new HashMap<>();

        paramValues.put(USER_ID, userId);

        // The processor gathers the rows while select runs, so getResult is read only after select
        // returns.
        SubscriptionsCollectionRowProcessor rowProcessor =
                new SubscriptionsCollectionRowProcessor();

        sqlDataEntity.select(
                getSharedSubscriptionsForUser, paramValues, rowProcessor
        );

        return rowProcessor.getResult();
    }

    /**
     * Several shared subscriptions can have the same digest, so this returns a collection rather
     * than one match.
     */
    @Override
    public Collection<SubscriptionDetailsData> getSharedSubscriptionsByDigest(long digest) {

        Map<String, Object> paramValues = new HashMap<>();

        paramValues.put("digest", digest);

        SubscriptionsCollectionRowProcessor rowProcessor =
                new SubscriptionsCollectionRowProcessor();

        sqlDataEntity.select(
                getSharedSubscriptionsByDigest,
                paramValues,
                rowProcessor
        );

        return rowProcessor.getResult();
    }

    @Override
    public boolean addUserToSharedSubscription(String subscriptionId, Long userId) {

        Map<String, Object> paramValues = new HashMap<>();

        paramValues.put(SUBSCRIPTION_ID, subscriptionId);
        paramValues.put(USER_ID, userId);

        SQLResult result = sqlDataEntity.update(addUserToSharedSubscription, paramValues);

        // Reports true when the query changed at least one row and false when it changed none.
        return result.getUpdatedCount() > 0;
    }

    @Override
    public boolean removeUserFromSharedSubscription(String subscriptionId, Long userId) {

        Map<String, Object> paramValues = new HashMap<>();

        paramValues.put(SUBSCRIPTION_ID, subscriptionId);
        paramValues.put(USER_ID, userId);

        SQLResult result = sqlDataEntity.update(removeUserFromSharedSubscription, paramValues);

        // Uses the same rule as addUserToSharedSubscription: true only if at least one row was
        // changed.
        return result.getUpdatedCount() > 0;
    }

    /**
     * Unlike saveSubscription, this does not check the updated count, so a write that changes no
     * rows goes unnoticed.
     */
    @Override
    public void saveSharedSubscription(SubscriptionDetailsData subscription, long digest) {


        Map<String, Object> paramValues = new HashMap<>();

        paramValues.put(SUBSCRIPTION_ID, subscription.getId());
        paramValues.put("digest", digest);
        paramValues.put(SUBSCRIPTION_DATA, serializeSubscription(subscription));

        sqlDataEntity.update(saveSharedSubscription, paramValues);

    }

    @Override
    public void removeSharedSubscription(String subscriptionId) {

        Map<String, Object> paramValues = new HashMap<>();

        paramValues.put(SUBSCRIPTION_ID, subscriptionId);

        // Deletes by subscription id alone, and the updated count is not checked.
        sqlDataEntity.update(removeSharedSubscription, paramValues);

    }
}
