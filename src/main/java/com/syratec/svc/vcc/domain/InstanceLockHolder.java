/*
 * Holds a distributed long lock keyed by this application instance's id plus ".iLk", so that this
 * node can claim its own instance slot. initAndAcquireLock reads the id once and builds the key.
 * acquireLock then checks the owner and, unless this manager already owns the lock, tries for two
 * minutes, releases with the force flag, and tries once more for one minute.
 * getThisInstanceLockOwner and reacquireThisInstanceLock use the stored key, so init must run
 * before them. releaseLock frees the lock and clears both fields.
 */
package com.syratec.svc.vcc.domain;

import com.syratec.core.lifecycle.AppUtil;
import com.syratec.foundation.lock.distributed.ILongLockManager;
import com.syratec.foundation.lock.distributed.ILongLockManager.LockResult;
import com.syratec.foundation.lock.distributed.ILongLockManager.Owner;
import com.syratec.foundation.lock.distributed.ILongLockManager.ReleaseResult;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;

import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

public class InstanceLockHolder {

    private static final ILogger LOG = Log4jLogger.build(InstanceLockHolder.class);

    private static final TimeUnit INITIAL_LOCK_TIME_UNIT = TimeUnit.MILLISECONDS;
    /**
     * Two minutes in milliseconds, 120000, is the wait for the first lock attempt.
     */
    private static final long INITIAL_LOCK_TIMEOUT = INITIAL_LOCK_TIME_UNIT.convert(2, TimeUnit.MINUTES);

    private static final TimeUnit ADDITIONAL_LOCK_TIME_UNIT = TimeUnit.MILLISECONDS;
    /**
     * One minute, 60000 ms, is the wait for the retry that follows a forced release.
     */
    private static final long ADDITIONAL_LOCK_TIMEOUT = ADDITIONAL_LOCK_TIME_UNIT.convert(1, TimeUnit.MINUTES);

    private static final TimeUnit RELOCK_TIME_UNIT = TimeUnit.MILLISECONDS;
    /**
     * Three seconds, 3000 ms, is the wait used by reacquireThisInstanceLock.
     */
    private static final long RELOCK_TIMEOUT = ADDITIONAL_LOCK_TIME_UNIT.convert(3, TimeUnit.SECONDS);

    private static final String INSTANCE_LOCK_SUFFIX = ".iLk";

    @Resource
    private ILongLockManager longLockManager;

    private String instanceLockKey;
    private String instanceId;

    /**
     * Initialize frmVcc instance id.
     * Acquire LongLock for this frmVCC instance.
     *
     * @return true if lock has been acquired
     */
    public boolean initAndAcquireLock() {
        initializeInstanceKey();
        return acquireLock();
    }

    /**
     * Takes the id as an argument, so it also gives the key of another instance; for id node1 the
     * key is node1.iLk.
     */
    public String getInstanceLockKey(String vccInstanceId) {
        return vccInstanceId + INSTANCE_LOCK_SUFFIX;
    }

    private void initializeInstanceKey() {
        // Both fields are cleared only by releaseLock, so calling init again keeps the first key.
        if (instanceId != null && instanceLockKey != null) {
            LOG.info("instanceId:{} is already initialized", instanceId);

            return;
        }

        instanceId = AppUtil.getInstanceId();
        instanceLockKey = getInstanceLockKey(instanceId);

        LOG.info("initialize instance key: {}", instanceId);
    }

    public Owner getThisInstanceLockOwner() {
        return longLockManager.whoOwns(instanceLockKey);
    }

    public LockResult reacquireThisInstanceLock() {
        return longLockManager.tryLockTime(
            instanceLockKey,
            RELOCK_TIMEOUT, RELOCK_TIME_UNIT);
    }

    private boolean acquireLock() {

        Owner owner = longLockManager.whoOwns(instanceLockKey);
        boolean isLocked = (owner == Owner.CURRENT_MANAGER_INSTANCE);

        // Already held by this manager, so no attempt is made and the method reports the held lock
        // as acquired.
        if (owner != Owner.CURRENT_MANAGER_INSTANCE) {

            LockResult lockResult;

            lockResult =
                longLockManager.tryLockTime(
                    instanceLockKey,
                    INITIAL_LOCK_TIMEOUT, INITIAL_LOCK_TIME_UNIT);

            // LOCKED_BY_CURRENT_INSTANCE counts as success too, since the lock already belongs to
            // this instance.
            if ((lockResult != LockResult.SUCCESS) &&
                (lockResult != LockResult.LOCKED_BY_CURRENT_INSTANCE)) {

                // Any other result leads to a release with the force flag set, then one more
                // attempt with the one-minute wait; only that second result decides isLocked.
                ReleaseResult releaseResult = longLockManager.release(instanceLockKey, true);

                LOG.info("Result of force unlock of instance: {} is {}", instanceId, releaseResult);

                lockResult =
                    longLockManager.tryLockTime(
                        instanceLockKey,
                        ADDITIONAL_LOCK_TIMEOUT, INITIAL_LOCK_TIME_UNIT);

            }

            isLocked = (lockResult == LockResult.SUCCESS) ||
                (lockResult == LockResult.LOCKED_BY_CURRENT_INSTANCE);

            LOG.info("Result of the attempt to lock {} is {}", instanceId, lockResult);
        }

        LOG.info("A current instance lock {} is locked by this frmvcc node {}", instanceId, isLocked);

        return isLocked;
    }

    public void releaseLock() {

        final ReleaseResult releaseResult = longLockManager.release(instanceLockKey, true);

        LOG.info("Release lock {} result is {}", instanceId, releaseResult);

        // Clearing both fields makes the next initAndAcquireLock read the instance id and build
        // the key again.
        instanceId = null;
        instanceLockKey = null;

    }

}
