package com.syratec.foundation.lock.distributed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/** Stand-in for the maker's distributed locks: one process is the whole cluster, so locks live in memory. */
public class LocalDistributedLockFactory implements IDistributedLockFactory {
    private final Map<String, ReentrantLock> locks = new ConcurrentHashMap<>();
    private final LongLocks longLocks = new LongLocks();
    private final Map<String, ForceableLock> distributedLocks = new ConcurrentHashMap<>();

    @Override
    public IF9DistributedLock getF9DistributedLock(String name) {
        return distributedLocks.computeIfAbsent(name, n -> new ForceableLock());
    }

    @Override
    public ILongLockManager createLongLockManager() {
        return longLocks;
    }

    private static class LongLocks implements ILongLockManager {
        private final Map<String, Boolean> held = new ConcurrentHashMap<>();

        @Override
        public LockResult tryLock(String name) {
            return held.putIfAbsent(name, Boolean.TRUE) == null ? LockResult.SUCCESS : LockResult.LOCKED_BY_CURRENT_INSTANCE;
        }

        @Override
        public LockResult tryLockTime(String name, long time, TimeUnit unit) {
            return tryLock(name);
        }

        @Override
        public ReleaseResult release(String name) {
            return held.remove(name) != null ? ReleaseResult.SUCCESS : ReleaseResult.NOT_LOCKED;
        }

        @Override
        public ReleaseResult release(String name, boolean force) {
            return release(name);
        }

        @Override
        public Owner whoOwns(String name) {
            return held.containsKey(name) ? Owner.CURRENT_MANAGER_INSTANCE : Owner.NOBODY;
        }

        @Override
        public void shutdown() {
            held.clear();
        }
    }

    // used by ObjectsCacheBaseImpl
    @Override
    public com.syratec.foundation.lock.IF9Lock getF9Lock(String name) {
        ReentrantLock lock = locks.computeIfAbsent(name, n -> new ReentrantLock());
        return new com.syratec.foundation.lock.IF9Lock() {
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
                lock.unlock();
            }
        };
    }

    // a reentrant lock that, like a cluster lock, may be released by any thread (forceUnlock)
    private static final class ForceableLock implements IF9DistributedLock {
        private Thread owner;
        private int holds;

        // used by WorksheetServiceImpl, which runs under a cluster lock through LockUtils
        @Override
        public synchronized void lock() {
            while (owner != null && owner != Thread.currentThread()) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new IllegalStateException(e);
                }
            }
            owner = Thread.currentThread();
            holds++;
        }

        @Override
        public synchronized boolean tryLock(long time, TimeUnit unit) throws InterruptedException {
            long deadline = System.nanoTime() + unit.toNanos(time);
            while (owner != null && owner != Thread.currentThread()) {
                long left = deadline - System.nanoTime();
                if (left <= 0) {
                    return false;
                }
                TimeUnit.NANOSECONDS.timedWait(this, left);
            }
            owner = Thread.currentThread();
            holds++;
            return true;
        }

        @Override
        public synchronized void unlock() {
            if (owner != Thread.currentThread()) {
                throw new IllegalMonitorStateException();
            }
            if (--holds == 0) {
                owner = null;
                notifyAll();
            }
        }

        @Override
        public synchronized boolean isLocked() {
            return owner != null;
        }

        @Override
        public synchronized void forceUnlock() {
            owner = null;
            holds = 0;
            notifyAll();
        }
    }
}
