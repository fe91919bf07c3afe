/*
 * Subclasses get a concurrent two-level store of subscribers. Every add, remove and query goes
 * through getOrgSubscriptions, which creates an org's map the first time the org is touched. The
 * configuration supplies the id and name, and the event processor and injected security service
 * are held for subclasses. tryLock lets a subclass take a distributed lock without blocking.
 */
package com.syratec.core.subscription;

import com.syratec.core.security.service.ISecurityService;
import com.syratec.foundation.lock.distributed.IF9DistributedLock;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

/** Base of a subscription: holds the subscribers of each org (org id -> user name -> data). */
public abstract class Subscription<T> implements ISubscription {
    private final SubscriptionConfiguration configuration;
    private final ISubscriptionEventProcessor<T> eventProcessor;
    private final Map<String, Map<String, SubscriptionData>> subscribers = new ConcurrentHashMap<>();

    @Resource(name = "securityService")
    private ISecurityService securityService;

    protected Subscription(SubscriptionConfiguration configuration, ISubscriptionEventProcessor<T> eventProcessor) {
        this.configuration = configuration;
        this.eventProcessor = eventProcessor;
    }

    @Override
    public String getId() { return configuration.getId(); }

    @Override
    public String getName() { return configuration.getName(); }

    public SubscriptionConfiguration getConfiguration() { return configuration; }

    public ISubscriptionEventProcessor<T> getEventProcessor() { return eventProcessor; }

    protected ISecurityService getSecurityService() { return securityService; }

    /** The live map of the org's subscribers; changes to it change the subscription. */
    protected Map<String, SubscriptionData> getOrgSubscriptions(String orgId) {
        // Creates the org's map even for a read, so querying an unknown org leaves an empty entry
        // behind.
        return subscribers.computeIfAbsent(orgId, k -> new ConcurrentHashMap<>());
    }

    @Override
    public SubscriptionData addSubscriber(String orgId, String userName, Map<SubscriptionParameter, Object> parameters) {
        SubscriptionData data = new SubscriptionData(parameters);
        // A second subscribe by the same user replaces the earlier parameters.
        getOrgSubscriptions(orgId).put(userName, data);
        return data;
    }

    @Override
    public void removeSubscriber(String orgId, String userName) {
        // Removing a user who is not subscribed does nothing.
        getOrgSubscriptions(orgId).remove(userName);
    }

    @Override
    public boolean isUserSubscribed(String orgId, String userName) {
        return getOrgSubscriptions(orgId).containsKey(userName);
    }

    @Override
    public SubscriptionInfo getSubscriptionInfo(String orgId, String userName) {
        SubscriptionData data = getOrgSubscriptions(orgId).get(userName);
        // A user with no subscription still gets an info, with subscribed false and null
        // parameters.
        return new SubscriptionInfo(getId(), getName(), data != null, data != null ? data.getParameters() : null);
    }

    protected void checkRemoveSubscribers(String orgId, Collection<String> userNames) {
        // Each name goes through removeSubscriber, so a subclass override of it applies here too.
        userNames.forEach(userName -> removeSubscriber(orgId, userName));
    }

    /** Takes the lock if it is free now, without waiting. */
    protected boolean tryLock(IF9DistributedLock lock) {
        try {
            return lock.tryLock(0, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so that callers further up still see the interruption,
            // then reports the lock as not taken.
            Thread.currentThread().interrupt();
            return false;
        }
    }
}
