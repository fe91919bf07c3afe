package com.syratec.foundation.lock.distributed;

/** Stand-in for the maker's factory of cluster-wide locks. */
public interface IDistributedLockFactory {
    IF9DistributedLock getF9DistributedLock(String name);

    ILongLockManager createLongLockManager();

    // used by ObjectsCacheBaseImpl: a cluster-wide lock by name as a plain lock handle
    com.syratec.foundation.lock.IF9Lock getF9Lock(String name);
}
