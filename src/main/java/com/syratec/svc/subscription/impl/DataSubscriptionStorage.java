/*
 * Keeps private data subscriptions, with one TenantSubscriptionStorage per tenant partition,
 * created on first use. Each public method reads the session user, picks that user's tenant
 * storage by partition id, and passes the numeric user id along, so a session with a user is
 * required. Writes are also guarded by the SUBSCRIPTION_LOCK_NAMESPACE synchronization.
 */
package com.syratec.svc.subscription.impl;

import com.syratec.core.app.SessionUtils;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.throttle.concurrency.Synchronize;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.subscription.data.SubscriptionDetailsData;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

public class DataSubscriptionStorage {
    private static final String SUBSCRIPTION_LOCK_NAMESPACE = "dataservices.subscription";

    private static final ILogger LOG = Log4jLogger.build(DataSubscriptionStorage.class);

    @Resource(name = "dataServicesQueryHelper")
    private DataServicesQueryHelper queryHelper;

    /**
     * Keyed by partition id. Guarded by its own monitor because lookup and insert happen together
     * in getStorageForTenant.
     */
    private final Map<Long, TenantSubscriptionStorage> tenantMap = new HashMap<>();

    private TenantSubscriptionStorage getStorageForTenant(UserPrincipal user) {
        Long tenantId = Long.valueOf(user.getPartitionId());

        // The lookup and insert happen inside one synchronized block, so concurrent first calls
        // for a tenant create only a single storage.
        synchronized (tenantMap) {
            TenantSubscriptionStorage result = tenantMap.get(tenantId);
            if (result == null) {
                result = new TenantSubscriptionStorage(queryHelper, tenantId);
                tenantMap.put(tenantId, result);
            }
            return result;
        }
    }

    /*
     * Releases the resources held by the tenant storages
     * Called from DataSubscriptionServiceImpl.shutdown()
     */
    public void close() {
        synchronized (tenantMap) {
            for (TenantSubscriptionStorage tenant : tenantMap.values()) {
                tenant.close();
            }
            // Clearing the map means a later call recreates tenant storages on demand instead of
            // reusing closed ones.
            tenantMap.clear();
        }
    }
    public Collection<SubscriptionDetailsData> getSubscriptions() {
        UserPrincipal user = SessionUtils.getUser();
        TenantSubscriptionStorage storage = getStorageForTenant(user);
        // Long.valueOf throws NumberFormatException if the session user id is not numeric.
        Long userId = Long.valueOf(user.getId());

        return storage.getSubscriptions(userId);
    }

    public SubscriptionDetailsData getSubscription(String subscriptionId) {
        UserPrincipal user = SessionUtils.getUser();
        TenantSubscriptionStorage storage = getStorageForTenant(user);
        Long userId = Long.valueOf(user.getId());

        return storage.getSubscription(userId, subscriptionId);
    }

    /**
     * Saves and deletes are serialized in this namespace, while reads are not.
     */
    @Synchronize(SUBSCRIPTION_LOCK_NAMESPACE)
    public SubscriptionDetailsData saveSubscription(SubscriptionDetailsData subscriptionData) {
        UserPrincipal user = SessionUtils.getUser();
        TenantSubscriptionStorage storage = getStorageForTenant(user);
        Long userId = Long.valueOf(user.getId());

        return storage.saveSubscription(userId, subscriptionData);
    }

    @Synchronize(SUBSCRIPTION_LOCK_NAMESPACE)
    public void deleteSubscription(String subscriptionId) {
        UserPrincipal user = SessionUtils.getUser();
        TenantSubscriptionStorage storage = getStorageForTenant(user);
        Long userId = Long.valueOf(user.getId());

        storage.deleteSubscription(userId, subscriptionId);
    }

}
