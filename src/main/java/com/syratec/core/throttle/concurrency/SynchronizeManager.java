package com.syratec.core.throttle.concurrency;

import com.syratec.foundation.lock.IF9Lock;
import com.syratec.foundation.lock.local.LocalLockType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Hands out named locks: per user or per org as a {@link Synchronize} level asks, and per org for a
 * namespace. This program runs as one process, so its "distributed" locks are process-wide too.
 */
public class SynchronizeManager {

    /**
     * Entries are never removed, so each key ever used keeps its lock.
     */
    private final Map<String, ReentrantLock> locks = new ConcurrentHashMap<>();

    /** The lock name of a level: "USER.domain.user.name" or "ORG.domain.name". */
    public String getKey(ConcurrencyLevel level, String userId, String domainId, String name) {
        // For example, user u1 of domain 7 with name n gives USER.7.u1.n, and ORG level gives
        // ORG.7.n.
        return level == ConcurrencyLevel.ORG ? "ORG." + domainId + "." + name : "USER." + domainId + "." + userId + "." + name;
    }

    public IF9Lock getDistributedLock(ConcurrencyLevel level, String userId, String orgId, String name) {
        return lock(getKey(level, userId, orgId, name));
    }

    public IF9Lock getDistributedOrgLock(String orgId, String namespace) {
        return lock(getKey(ConcurrencyLevel.ORG, null, orgId, namespace));
    }

    public IF9Lock getOrgLocalLock(long orgId, String namespace, LocalLockType type) {
        // The LOCAL prefix keeps these locks apart from the distributed lock of the same org and
        // namespace.
        return lock("LOCAL." + type + "." + getKey(ConcurrencyLevel.ORG, null, String.valueOf(orgId), namespace));
    }

    private IF9Lock lock(String key) {
        // The same key always yields the same ReentrantLock, so a thread holding it may take it
        // again.
        ReentrantLock lock = locks.computeIfAbsent(key, k -> new ReentrantLock());
        return new IF9Lock() {
            @Override
            public void lock() {
                lock.lock();
            }

            @Override
            public boolean tryLock(long time, TimeUnit unit) throws InterruptedException {
                return lock.tryLock(time, unit);
            }

            @Override
            public void unlock() {
                // ReentrantLock throws IllegalMonitorStateException if the calling thread does not
                // hold it.
                lock.unlock();
            }

            @Override
            public String toString() {
                return key;
            }
        };
    }

    // used by StatsCollector, which names the org by its string id
    public IF9Lock getOrgLocalLock(String orgId, String namespace, LocalLockType type) {
        // A non-numeric id throws NumberFormatException.
        return getOrgLocalLock(Long.parseLong(orgId), namespace, type);
    }

    // Used by the data subscription service, which names the org by its numeric id.
    public IF9Lock getDistributedOrgLock(Long orgId, String namespace) {
        // A null id becomes the text null in the key.
        return getDistributedOrgLock(String.valueOf(orgId), namespace);
    }
}
