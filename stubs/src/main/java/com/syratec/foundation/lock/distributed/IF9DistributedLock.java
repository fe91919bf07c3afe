package com.syratec.foundation.lock.distributed;

import java.util.concurrent.TimeUnit;

/** Stand-in for the maker's cluster-wide lock handle. */
public interface IF9DistributedLock extends com.syratec.foundation.lock.IF9Lock {
    boolean tryLock(long time, TimeUnit unit) throws InterruptedException;

    void unlock();

    // used by PollSubscription: whether anyone holds the lock, and release it whoever holds it
    boolean isLocked();

    void forceUnlock();
}
