/*
 * Keeps each user's data-services subscriptions in SQL and in a key-value cache, and keeps shared
 * subscriptions together with the users who belong to them. Each storage method builds a parameter
 * map, runs one named Query through sqlDataEntity, and then reads either the returned rows or the
 * updated-row count. Subscriptions are stored as Gson JSON text. The Query fields stay null until
 * init has run, and init reads the applicationContext saved by setApplicationContext, so the
 * context must be set first. The cache methods key dataServicesSubscriptionStore by user id and
 * wrap each map in a UserSubscriptionsMap.
 */
package com.syratec.svc.subscription.impl;

import com.syratec.core.app.SpringBeansHelper;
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

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class DataServicesQueryHelper implements ISharedSubscriptionsStorage, ApplicationContextAware {

    private static final ILogger LOG = ILogger.STUB_LOGGER;

    /**
     * Parameter names that the queries bind to. The shared-subscription methods write the literal
     * "subscriptionId", which is the same key as SUBSCRIPTION_ID.
     */
    private static final String USER_ID = "userId";
    private static final String SUBSCRIPTION_ID = "subscriptionId";
    private static final String SUBSCRIPTION_DATA = "subscriptionData";

    /**
     * A single Gson instance is used for all serialization. Gson instances can be shared across
     * threads.
     */
    private static final Gson GSON = new Gson();

    @Resource(name = "sqlDataEntity")
    private ISQLDataEntity sqlDataEntity;

    /**
     * Each Query is looked up in init under a bean name that matches its field name.
     */
    private Query loadDataServicesSubscriptions;
    private Query saveDataServicesSubscription;
    private Query removeDataServicesSubscription;
    private Query createDataServicesSubscriptionTable;
    private Query createDataServicesSharedSubscriptionTable;
    private Query createDataServicesSharedSubscriptionUsersTable;
    private Query getSharedSubscriptionUsers;
    private Query getSharedSubscriptionsForUser;
    private Query getSharedSubscriptionById;
    private Query getSharedSubscriptionsByDigest;
    private Query addUserToSharedSubscription;
    private Query removeUserFromSharedSubscription;
    private Query saveSharedSubscription;
    private Query removeSharedSubscription;

    @Resource(name = "dataServicesSubscriptionStore")
    private IDataStore dataServicesSubscriptionStore;

    private ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }


    /**
     * Runs after injection. Until it runs, every query method would pass a null Query to
     * sqlDataEntity.
     */
    @PostConstruct
    void init() {
        loadDataServicesSubscriptions = SpringBeansHelper.safeCreateBean(applicationContext, "loadDataServicesSubscriptions", LOG);
        saveDataServicesSubscription = SpringBeansHelper.safeCreateBean(applicationContext, "saveDataServicesSubscription", LOG);
        removeDataServicesSubscription = SpringBeansHelper.safeCreateBean(applicationContext, "removeDataServicesSubscription", LOG);
        createDataServicesSubscriptionTable = SpringBeansHelper.safeCreateBean(applicationContext, "createDataServicesSubscriptionTable", LOG);

        createDataServicesSharedSubscriptionTable = SpringBeansHelper.safeCreateBean(applicationContext, "createDataServicesSharedSubscriptionTable", LOG);
        createDataServicesSharedSubscriptionUsersTable = SpringBeansHelper.safeCreateBean(applicationContext, "createDataServicesSharedSubscriptionUsersTable", LOG);
        getSharedSubscriptionUsers = SpringBeansHelper.safeCreateBean(applicationContext, "getSharedSubscriptionUsers", LOG);
        getSharedSubscriptionsForUser = SpringBeansHelper.safeCreateBean(applicationContext, "getSharedSubscriptionsForUser", LOG);
        getSharedSubscriptionById = SpringBeansHelper.safeCreateBean(applicationContext, "getSharedSubscriptionById", LOG);
        getSharedSubscriptionsByDigest = SpringBeansHelper.safeCreateBean(applicationContext, "getSharedSubscriptionsByDigest", LOG);
        addUserToSharedSubscription = SpringBeansHelper.safeCreateBean(applicationContext, "addUserToSharedSubscription", LOG);
        removeUserFromSharedSubscription = SpringBeansHelper.safeCreateBean(applicationContext, "removeUserFromSharedSubscription", LOG);
        saveSharedSubscription = SpringBeansHelper.safeCreateBean(applicationContext, "saveSharedSubscription", LOG);
        removeSharedSubscription = SpringBeansHelper.safeCreateBean(applicationContext, "removeSharedSubscription", LOG);
    }

    /**
     * Returns the user's subscriptions keyed by subscription id. If two rows carry the same id,
     * the later row replaces the earlier one in the map. A user with no rows gets an empty map,
     * never null.
     */
    public Map<String, SubscriptionDetailsData> getUserSubscriptions(Long userId) {
        Map<String, Object> params = new HashMap<>();
        params.put(USER_ID, userId);
        final Map<String, SubscriptionDetailsData> result = new HashMap<>();

        sqlDataEntity.select(loadDataServicesSubscriptions, params, (data) -> {
            String subscriptionId = data.getString("id");
            String json = data.getString("subscription_data");
            // A null JSON column skips this row only. The return ends the row callback, not the
            // select.
            if (json == null) {
                LOG.error("JSON is null for subscription {}", subscriptionId);
                return;
            }
            SubscriptionDetailsData subscriptionDetails;

            try {
                subscriptionDetails = deserializeSubscription(json);
                // Keeps a row only when its id column equals the id inside its JSON. For example,
                // a row with id "a" whose JSON holds id "b" is logged and dropped. The null check
                // comes first so equals is never called on null.
                if (subscriptionId != null && subscriptionId.equals(subscriptionDetails.getId())) {
                    result.put(subscriptionDetails.getId(), subscriptionDetails);
                } else {
                    LOG.warn("Invalid subscription in DB with id = {}", subscriptionId);
                }
            } catch (JsonParseException e) {
                LOG.error("Cannot deserialize json {}", json);
                LOG.catching(e);
            }
        });
        LOG.info("getUserSubscriptions({}) : {} records found in DB", userId, result.size());
        return result;
    }

    /**
     * Package-level static helpers. This JSON pair is used by both the per-user table and the
     * shared table, so both tables hold the same JSON shape.
     */
    static String serializeSubscription(SubscriptionDetailsData data) {
        return GSON.toJson(data);
    }

    static SubscriptionDetailsData deserializeSubscription(String json) {
        return GSON.fromJson(json, SubscriptionDetailsData.class);
    }

    /**
     * Stores the whole subscription as JSON under the user id and subscription id.
     */
    public void saveSubscription(Long userId, SubscriptionDetailsData subscriptionData) {
        Map<String, Object> paramValues = new HashMap<>();

        String json = serializeSubscription(subscriptionData);
        paramValues.put(USER_ID, userId);
        paramValues.put(SUBSCRIPTION_ID, subscriptionData.getId());
        paramValues.put(SUBSCRIPTION_DATA, json);
        SQLResult result = sqlDataEntity.update(saveDataServicesSubscription, paramValues);
        // Exactly one changed row is expected. A count of 0 or 2 only logs a warning; it does not
        // throw, so callers cannot tell that the save failed.
        if (result.getUpdatedCount() != 1) {
            LOG.warn("saveSubscription: Subscription is not changed in DB (userId={}, subscriptionId={})", userId, subscriptionData.getId());
        }
    }

    /**
     * Deletes by subscription id alone; no user id is passed to the query.
     */
    public void removeSubscription(String subscriptionId) {
        Map<String, Object> paramValues = new HashMap<>();

        paramValues.put(SUBSCRIPTION_ID, subscriptionId);
        SQLResult result = sqlDataEntity.update(removeDataServicesSubscription, paramValues);
        if (result.getUpdatedCount() != 1) {
            LOG.warn("removeSubscription: Subscription is not deleted from DB (subscriptionId={})", subscriptionId);
        }
    }

    /**
     * Runs the three table-creation queries in a fixed order, all with the same empty parameter
     * map.
     */
    @Override
    public void createSchema() {
        Map<String, Object> paramValues = new HashMap<>();
        sqlDataEntity.update(createDataServicesSubscriptionTable, paramValues);
        sqlDataEntity.update(createDataServicesSharedSubscriptionTable, paramValues);
        sqlDataEntity.update(createDataServicesSharedSubscriptionUsersTable, paramValues);
    }

    /**
     * Returns null on a cache miss, which lets callers tell a miss apart from a cached empty map.
     * A stored value of any other type counts as a miss.
     */
    public Map<String, SubscriptionDetailsData> getSubscriptionsFromCache(Long userId) {

        Object value = dataServicesSubscriptionStore.get(userId);
        if (value instanceof UserSubscriptionsMap) {
            UserSubscriptionsMap holder = (UserSubscriptionsMap) value;
            LOG.info("Subscriptions record found in Aerospike cache for user {} : {} subscriptions", userId,
                    holder.getMap() != null ? holder.getMap().size() : 0);
            // If the holder's map is null, this returns null even though the log line above
            // reports 0.
            return holder.getMap();
        }
        LOG.info("Subscriptions not found in Aerospike cache for user {}", userId);
        return null;
    }

    /**
     * Stores the map even when it is empty or null. An empty map later reads back as a hit with 0
     * subscriptions.
     */
    public void putSubscriptionsToCache(Long userId, Map<String, SubscriptionDetailsData> subscriptions) {
        UserSubscriptionsMap holder = new UserSubscriptionsMap();
        holder.setMap(subscriptions);
        dataServicesSubscriptionStore.put(userId, holder);
        LOG.info("Saved {} subscriptions to Aerospike cache for user {}", holder.getMap() != null ? holder.getMap().size() : 0,
                userId);
    }


    /**
     * The Set removes duplicate user ids when several rows name the same user. Iteration order is
     * not defined.
     */
    @Override
    public Collection<Long> getSharedSubscriptionUsers(String subscriptionId) {
        Map<String, Object> paramValues = new HashMap<>();
        paramValues.put("subscriptionId", subscriptionId);

        Set<Long> users = new HashSet<>();
        sqlDataEntity.select(getSharedSubscriptionUsers, paramValues, (data) -> {
            users.add(data.getLong("user_fk"));
        });
        return users;
    }

    /**
     * What this returns when no row or several rows match depends on singletonSelect and
     * SubscriptionRowProcessor.
     */
    @Override
    public SubscriptionDetailsData getSharedSubscriptionById(String subscriptionId) {

        Map<String, Object> paramValues = new HashMap<>();
        paramValues.put("subscriptionId", subscriptionId);

        return sqlDataEntity.singletonSelect(getSharedSubscriptionById, paramValues, new SubscriptionRowProcessor());
    }

    /**
     * Reads through the shared-subscription query, not loadDataServicesSubscriptions, so
     * subscriptions saved only with saveSubscription are not returned here.
     */
    @Override
    public Collection<SubscriptionDetailsData> getSubscriptionsForUser(Long userId) {

        Map<String, Object> paramValues = new HashMap<>();
        paramValues.put(USER_ID, userId);

        SubscriptionsCollectionRowProcessor rowProcessor = new SubscriptionsCollectionRowProcessor();
        sqlDataEntity.select(getSharedSubscriptionsForUser, paramValues, rowProcessor);

        return rowProcessor.getResult();
    }

    /**
     * Looks up shared subscriptions by the digest value that saveSharedSubscription stored with
     * them.
     */
    @Override
    public Collection<SubscriptionDetailsData> getSharedSubscriptionsByDigest(long digest) {

        Map<String, Object> paramValues = new HashMap<>();
        paramValues.put("digest", digest);

        SubscriptionsCollectionRowProcessor rowProcessor = new SubscriptionsCollectionRowProcessor();
        sqlDataEntity.select(getSharedSubscriptionsByDigest, paramValues, rowProcessor);

        return rowProcessor.getResult();
    }

    /**
     * Returns true when at least one row changed and false when none did.
     */
    @Override
    public boolean addUserToSharedSubscription(String subscriptionId, Long userId) {
        Map<String, Object> paramValues = new HashMap<>();
        paramValues.put("subscriptionId", subscriptionId);
        paramValues.put(USER_ID, userId);
        SQLResult result = sqlDataEntity.update(addUserToSharedSubscription, paramValues);
        return result.getUpdatedCount() > 0;
    }

    @Override
    public boolean removeUserFromSharedSubscription(String subscriptionId, Long userId) {
        Map<String, Object> paramValues = new HashMap<>();
        paramValues.put("subscriptionId", subscriptionId);
        paramValues.put(USER_ID, userId);
        SQLResult result = sqlDataEntity.update(removeUserFromSharedSubscription, paramValues);
        return result.getUpdatedCount() > 0;
    }

    /**
     * Stores the digest next to the JSON so that getSharedSubscriptionsByDigest can find the
     * subscription later. Unlike saveSubscription, the updated-row count is not checked.
     */
    @Override
    public void saveSharedSubscription(SubscriptionDetailsData subscription, long digest) {
        Map<String, Object> paramValues = new HashMap<>();
        paramValues.put("subscriptionId", subscription.getId());
        paramValues.put("digest", digest);
        paramValues.put(SUBSCRIPTION_DATA, serializeSubscription(subscription));

        sqlDataEntity.update(saveSharedSubscription, paramValues);
    }

    /**
     * The updated-row count is ignored, so removing an id that is not present is silent.
     */
    @Override
    public void removeSharedSubscription(String subscriptionId) {
        Map<String, Object> paramValues = new HashMap<>();
        paramValues.put("subscriptionId", subscriptionId);
        sqlDataEntity.update(removeSharedSubscription, paramValues);
    }

}
