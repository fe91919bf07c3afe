package com.syratec.foundation.lock.distributed;

/** Stand-in for the maker's factory of cluster-wide locks. */
public interface IDistributedLockFactory {
    IF9DistributedLock getF9DistributedLock(String name);

    ILongLockManager createLongLockManager();
}
