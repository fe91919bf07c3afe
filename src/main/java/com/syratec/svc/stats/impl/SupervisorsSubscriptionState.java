/*
 * Tracks one stats subscription, domain plus filter, per supervisor id in a concurrent map. Writes
 * and the snapshot copy are synchronized on this instance, and executeUnderLock runs a caller's
 * task under that same monitor so no subscribe or unsubscribe can interleave with it. Single-key
 * reads and the stat-key scan read the map without taking the lock.
 */
package com.syratec.svc.stats.impl;

import com.syratec.svc.stats.StatsKey;
import com.syratec.svc.vcc.supervisor.data.StatsFilterSettingsData;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SupervisorsSubscriptionState {
    /**
     * Keyed by supervisor id, so a second subscribe for the same supervisor replaces the earlier
     * info.
     */
    private final Map<String, SubscriptionInfo> subscribedSupervisors = new ConcurrentHashMap<>();

    public synchronized Map<String, SubscriptionInfo> getSubscribedSupervisors() {
        return new HashMap<>(subscribedSupervisors);
    }

    public SubscriptionInfo getSubscriptionInfo(String supervisorId) {
        return subscribedSupervisors.get(supervisorId);
    }

    public synchronized void onSupervisorSubscribe(String supervisorId, long domainId,
            StatsFilterSettingsData filter) {
        SubscriptionInfo info = new SubscriptionInfo(domainId, supervisorId, filter);
        subscribedSupervisors.put(supervisorId, info);
    }

    public synchronized void onSupervisorUnsubscribe(String supervisorId, long domainId,
            StatsFilterSettingsData filter) {
        SubscriptionInfo info = new SubscriptionInfo(domainId, supervisorId, filter);
        // Two-argument remove deletes the entry only when the stored info equals one built from
        // these arguments.
        subscribedSupervisors.remove(supervisorId, info);
    }

    public synchronized void executeUnderLock(Runnable task) {
        task.run();
    }

    public boolean hasSubscribedSupervisors(StatsKey statKey) {
        return subscribedSupervisors.values().stream()
                .filter(i -> i.hasStatKey(statKey))
                .findAny()
                .isPresent();
    }

    public boolean isSupervisorsSubscribed(String supervisorId, long domainId, StatsFilterSettingsData filter) {
        SubscriptionInfo info = subscribedSupervisors.get(supervisorId);
        // Checks the stored info against a key made from the domain and the filter's window
        // settings.
        return info != null && info.hasStatKey(new StatsKey(domainId, filter.getStatsWindowSettings()));
    }
}
