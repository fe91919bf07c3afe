package com.syratec.foundation.lock;

import java.util.concurrent.TimeUnit;

/** Stand-in for the maker's lock handle: the members its callers use. */
public interface IF9Lock {
    void lock();

    boolean tryLock(long time, TimeUnit unit) throws InterruptedException;

    void unlock();
}
