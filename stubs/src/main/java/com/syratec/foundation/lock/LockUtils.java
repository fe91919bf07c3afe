package com.syratec.foundation.lock;

import java.util.concurrent.TimeUnit;

/** Stand-in for the maker's lock helpers: take a lock or fail, run under a lock. */
public final class LockUtils {
    private static final long WAIT_SECONDS = 30;

    private LockUtils() {
    }

    public static void lockOrThrow(IF9Lock lock) {
        try {
            if (!lock.tryLock(WAIT_SECONDS, TimeUnit.SECONDS)) {
                throw new IllegalStateException("Lock not acquired: " + lock);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("Interrupted while locking " + lock, e);
        }
    }

    public static void doUnderLock(IF9Lock lock, Runnable action) {
        lockOrThrow(lock);
        try {
            action.run();
        } finally {
            lock.unlock();
        }
    }

    // used by ObjectsCacheBaseImpl / SupervisorVCCServiceImpl: run under a lock and return the result
    public static <T> T executeUnderLock(IF9Lock lock, java.util.function.Supplier<T> action) {
        lockOrThrow(lock);
        try {
            return action.get();
        } finally {
            lock.unlock();
        }
    }
}
