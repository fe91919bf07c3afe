/*
 * Keeps a registry of subscription beans keyed by their own id and lets the current user list,
 * join and leave them. The registry is filled by initialize from the Spring context, so lookups
 * before that find nothing. Each per-user call passes getOrgId() and getUserName() to the
 * subscription object, which holds the subscriber state itself.
 */
package com.syratec.svc.vcc.impl;

import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.subscription.ISubscription;
import com.syratec.core.subscription.SubscriptionData;
import com.syratec.core.subscription.SubscriptionInfo;
import com.syratec.core.subscription.SubscriptionParameter;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.vcc.exceptions.F9NotFoundException;
import com.syratec.svc.vcc.interfaces.ISubscriptionService;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Subscription service.
 */
public class SubscriptionServiceImpl extends BaseVCCService implements ISubscriptionService, IBeanInitProcessor {
    private static final Logger LOG = LogManager.getLogger(SubscriptionServiceImpl.class.getName());

    /**
     * Thread-safe map from subscription id to subscription, so reads can iterate while initialize
     * clears and refills it.
     */
    private final Map<String, ISubscription> map = new ConcurrentHashMap<>();

    @Override
    public Collection<SubscriptionInfo> getSubscriptions() {
        LOG.entry();
        HashSet<SubscriptionInfo> result = new HashSet<>(map.size());
        // Lists every registered subscription, not only those the user joined; each one builds its
        // info for this org and user.
        for (ISubscription subscription : map.values()) {
            result.add(subscription.getSubscriptionInfo(getOrgId(), getUserName()));
        }
        return result;
    }

    @Override
    public void dropUserSubscriptions() {
        LOG.info("dropUserSubscriptions");
        for (ISubscription subscription : map.values()) {
            // Only subscriptions the user is actually in are touched.
            if (subscription.isUserSubscribed(getOrgId(), getUserName())) {
                subscription.removeSubscriber(getOrgId(), getUserName());
            }
        }
    }

    @Override
    public SubscriptionInfo subscribe(String subscriptionId, Map<SubscriptionParameter, Object> parameters) {
        LOG.info("subscribe", subscriptionId, parameters);
        ISubscription subscription = map.get(subscriptionId);
        // An unknown id throws before anything changes.
        if (subscription == null) {
            throw new F9NotFoundException().subscription(subscriptionId);
        }

        SubscriptionData data = subscription.addSubscriber(getOrgId(), getUserName(), parameters);
        // The parameters reported back come from the data addSubscriber returns, not from the map
        // passed in.
        return new SubscriptionInfo(subscription.getId(), subscription.getName(), true, data.getParameters());
    }

    @Override
    public SubscriptionInfo unsubscribe(String subscriptionId) {
        LOG.info("unsubscribe", subscriptionId);
        ISubscription subscription = map.get(subscriptionId);
        if (subscription == null) {
            throw new F9NotFoundException().subscription(subscriptionId);
        }

        subscription.removeSubscriber(getOrgId(), getUserName());
        // No subscribed check is made here; the result is always marked unsubscribed, with null
        // parameters.
        return new SubscriptionInfo(subscription.getId(), subscription.getName(), false, null);
    }

    public void initialize() {
        LOG.entry("initialize");
        // Clearing first means a second run rebuilds the registry instead of merging into it.
        map.clear();

        String[] names = SpringApplicationContext.getBeanNamesForType(ISubscription.class);
        // With no beans found the map stays empty, so every later subscribe or unsubscribe throws
        // not-found.
        if (names == null || names.length <= 0) {
            LOG.warn("No Subscriptions found in this environment");
        } else {
            for (String name : names) {
                ISubscription item = (ISubscription) SpringApplicationContext.getBean(name);
                if (item != null) {
                    LOG.trace("+ {}", item);
                    // On a duplicate id the later bean replaces the earlier one in the map; only
                    // an error is logged.
                    if (map.put(item.getId(), item) != null) {
                        LOG.error("There are a few subscriptions with the same id = {}", item.getId());
                    }
                }
            }

            LOG.trace(() -> "Subscription initialized total:" + map.size());
        }
        LOG.exit();
    }

    @Override
    public void cleanSessionData() {
        // Ending a session removes the user from every subscription they had joined.
        dropUserSubscriptions();
    }
}
