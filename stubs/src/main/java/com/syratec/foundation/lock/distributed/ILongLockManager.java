package com.syratec.foundation.lock.distributed;

import java.util.concurrent.TimeUnit;

/** Stand-in for the maker's long-held named locks (one owner instance per name). */
public interface ILongLockManager {
    enum LockResult { SUCCESS, LOCKED_BY_CURRENT_INSTANCE, LOCKED_BY_ANOTHER_INSTANCE, OPERATION_TIMEOUT }

    enum Owner { CURRENT_MANAGER_INSTANCE, ANOTHER_MANAGER_INSTANCE, NOBODY, OPERATION_TIMEOUT }

    enum ReleaseResult { SUCCESS, NOT_LOCKED, LOCKED_BY_ANOTHER_INSTANCE }

    LockResult tryLock(String name);

    LockResult tryLockTime(String name, long time, TimeUnit unit);

    ReleaseResult release(String name);

    ReleaseResult release(String name, boolean force);

    Owner whoOwns(String name);

    void shutdown();
}
