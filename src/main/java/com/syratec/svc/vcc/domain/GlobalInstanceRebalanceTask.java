/*
 * Periodic job that takes over the JMS connections of cluster instances whose instance lock is no
 * longer held. It first makes sure this instance still owns its own lock, re-acquiring it and
 * re-registering if needed. For every other registered instance it asks the lock manager who owns
 * that instance's key. For a free key it takes the lock, reassigns each org's host keys
 * round-robin through FarmDomainManager, unregisters the instance once every key has moved, and
 * releases the lock. Afterwards it either applies pending rebalancing through DomainManager or,
 * once a startup delay has passed, asks it to compute rebalancing data.
 */
package com.syratec.svc.vcc.domain;

import com.syratec.core.app.SessionHolder;
import com.syratec.core.app.SpringApplicationContext;
import com.syratec.foundation.lock.distributed.ILongLockManager;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.vcc.jms.JMSHostInfo;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class GlobalInstanceRebalanceTask implements Runnable {
    private static final ILogger LOG = Log4jLogger.build(GlobalInstanceRebalanceTask.class);

    private static final String FARM_DOMAIN_MANAGER_BEAN_NAME = "farmDomainManager";

    private final InstanceLockHolder instanceLockHolder;
    private final ILongLockManager longLockManager;
    private final String instanceId;
    private final String clusterName;
    private FarmDomainManager farmDomainManager;
    private DomainManager domainManager;
    /**
     * Becomes true once computeRebalancingData reports success; from then on this task object does
     * not ask for that computation again.
     */
    private volatile boolean rebalanceOnMe = false;
    /**
     * Together with the 60 s timeout, computation is only requested once the task object is older
     * than a minute.
     */
    private final long creationTime;
    private long timeoutBeforeRebalancingOnMe = TimeUnit.SECONDS.toMillis(60);

    public GlobalInstanceRebalanceTask(String $clusterName, String $instanceId,
            InstanceLockHolder $instanceLockHolder, ILongLockManager $longLockManager,
            DomainManager domainManager) {
        LOG.trace("GlobalInstanceRebalanceTask clusterName: {}, instanceId: {}", $clusterName, $instanceId);
        this.clusterName = $clusterName;
        this.instanceId = $instanceId;
        this.instanceLockHolder = $instanceLockHolder;
        this.longLockManager = $longLockManager;
        this.creationTime = System.currentTimeMillis();
        this.domainManager = domainManager;
    }

    @Override
    public void run() {
        SessionHolder.clearContext();

        LOG.trace("GlobalInstanceRebalanceTask.run instanceId: {}", instanceId);
        // Logged before the lock check, so it appears even in cycles that stop early.
        printManagedJmsHosts();

        // make sure that this instance owns its key
        if (!isThisInstanceOwnerOfInstanceLock()) {
            // The whole cycle is skipped when this instance's own lock state is unknown or could
            // not be re-acquired.
            return;
        }

        try {
            Set<String> allInstances = getFarmDomainManager().getClusterNodes(clusterName);
            // With no registered members this node only registers itself; any rebalancing waits
            // for the next run.
            if (allInstances == null || allInstances.isEmpty()) {
                LOG.debug("ClusterName: {} has NO allInstancesMap.", clusterName);
                getFarmDomainManager().registerThisNode(clusterName, instanceId);
                return;
            }
            LOG.debug("ClusterName: {} has allInstancesMap: {}", clusterName, allInstances);

            for (String vccsvcsInstanceId : allInstances) {
                LOG.info("GlobalInstanceRebalanceTask.run this.instanceId:{}, vccsvcsInstanceId:{}", instanceId,
                        vccsvcsInstanceId);
                // This instance and blank ids are never candidates for takeover.
                if (vccsvcsInstanceId == null || vccsvcsInstanceId.isEmpty() ||
                        vccsvcsInstanceId.equals(this.instanceId)) {
                    continue;
                }
                String vccsvcsInstanceKey = instanceLockHolder.getInstanceLockKey(vccsvcsInstanceId);
                ILongLockManager.Owner owner = longLockManager.whoOwns(vccsvcsInstanceKey);
                LOG.info("Owner of {} is {}", vccsvcsInstanceId, owner);
                // ANOTHER_MANAGER_INSTANCE means the instance is alive and OPERATION_TIMEOUT means
                // its state is unknown; every other answer is treated as a lost lock.
                if (owner == ILongLockManager.Owner.ANOTHER_MANAGER_INSTANCE) {
                    LOG.info("Instance {} is alive. Skip this for now.", vccsvcsInstanceId);
                    continue;
                } else if (owner == ILongLockManager.Owner.OPERATION_TIMEOUT) {
                    LOG.info("State of instance {} is unknown. Skip this for now.", vccsvcsInstanceId);
                    continue;
                } else {
                    LOG.info("Instance {} lost its lock. Trying to acquire lock for re-balancing.", vccsvcsInstanceId);
                    ILongLockManager.LockResult lockResult = null;
                    try {
                        // Waits up to 3 s; an exception only skips this instance for this run.
                        lockResult = longLockManager.tryLockTime(vccsvcsInstanceKey, 3000, TimeUnit.MILLISECONDS);
                    } catch (Throwable t) {
                        LOG.catching(t);
                        continue;
                    }

                    if (lockResult == ILongLockManager.LockResult.OPERATION_TIMEOUT) {
                        LOG.trace("Unable to acquire lock for instance {} result {}. will skip this for now.",
                                vccsvcsInstanceId, lockResult);
                        continue;
                    } else if (lockResult != ILongLockManager.LockResult.SUCCESS) {
                        LOG.info(
                                "Unable to acquire lock for instance {} some other JVM got a lock already. Lock result is {}. Skip this for now.",
                                vccsvcsInstanceId, lockResult);
                        continue;
                    }
                    try {
                        LOG.info("Acquired lock for instance {} will try to re-balance all its managed orgs",
                                vccsvcsInstanceId);
                        // The continue statements below still run the finally block, so the lock
                        // is released on every path after a successful lock.
                        Set<String> managedOrgs = getFarmDomainManager().getManagedOrgs(vccsvcsInstanceId);
                        if (managedOrgs == null || managedOrgs.isEmpty()) {
                            LOG.trace("There are no managed orgs in crashed instance {} proceeding to cleanup",
                                    vccsvcsInstanceId);
                            // An instance with no orgs needs no reassignment and is removed from
                            // membership right away.
                            getFarmDomainManager().unregisterNode(clusterName, vccsvcsInstanceId);
                            continue;
                        }

                        LOG.info("Re-balancing {} orgs managed by instance {}", managedOrgs.size(), vccsvcsInstanceId);
                        // One counter per dead instance spreads its orgs round-robin over the live
                        // instances.
                        Counter counter = new Counter();
                        boolean allMoved = true;
                        for (String orgId : managedOrgs) {
                            // Example: members {A, B, C}, dead B, this task on A. A's own key is
                            // owned by the current manager, not another, so A is passed over and C
                            // is chosen if it is alive; otherwise A itself is returned.
                            String otherInstanceId = nextInstance(allInstances, counter, vccsvcsInstanceId);
                            counter.increment();

                            Collection<String> jmsHostKeys = getFarmDomainManager().getJMSHostKeys(vccsvcsInstanceId,
                                    orgId);
                            if (jmsHostKeys != null && !jmsHostKeys.isEmpty()) {
                                for (String hostKey : jmsHostKeys) {
                                    if (hostKey != null) {
                                        LOG.info("OrgId: {} JMSHostInfo: {} is re-assigned to instance: {}", orgId,
                                                hostKey, otherInstanceId);
                                        try {
                                            JMSHostInfo host = JMSHostInfo.fromKey(hostKey);
                                            String coreHostId = String.valueOf(host.getCoreHostId());
                                            // Add before removal; addJMSConnection would also drop
                                            // it from every other known instance.
                                            getFarmDomainManager().addJMSConnection(otherInstanceId, orgId, coreHostId,
                                                    host.getJmsHost(), hostKey);
                                            getFarmDomainManager().removeJMSConnection(vccsvcsInstanceId, orgId,
                                                    coreHostId);
                                        } catch (Exception e) {
                                            // Keys that did move are already gone from the dead
                                            // instance, so the next run retries only the remaining
                                            // ones.
                                            allMoved = false;
                                            LOG.catching(e);
                                        }
                                    }
                                }
                            }
                        }

                        // A partly moved instance stays registered so that a later run picks it up
                        // again.
                        if (!allMoved) {
                            LOG.info("Re-balancing of instance {} incomplete. Keeping it for the next run.",
                                    vccsvcsInstanceId);
                            continue;
                        }
                        LOG.info("Re-balancing completed. removing instance {} from vccsvcs.instanceMap",
                                vccsvcsInstanceId);
                        getFarmDomainManager().unregisterNode(clusterName, vccsvcsInstanceId);
                    } finally {
                        try {
                            LOG.trace("Releasing lock for instance {} ", vccsvcsInstanceId);
                            ILongLockManager.ReleaseResult releaseResult =
                                    longLockManager.release(vccsvcsInstanceKey, true);
                            LOG.trace("Result of release for instance {} is {}", vccsvcsInstanceId, releaseResult);
                        } catch (Throwable t) {
                            LOG.catching(t);
                        }
                    }
                }
            }

            // Runs after every other instance has been checked, including runs that took over
            // nothing.
            if (domainManager.isAnyRebalancingInProgress()) {
                domainManager.applyRebalancingData();
            } else {
                rebalancingDataComputed();
            }
        } catch (Throwable t) {
            LOG.catching(t);
        }
        LOG.trace("Rebalance instances task is completed");
    }

    /**
     * Example: a task created at T does nothing at T+30000; at T+61000 it asks for computation,
     * and a true result stops further requests.
     */
    private void rebalancingDataComputed() throws InterruptedException {
        if (!rebalanceOnMe && (creationTime + (timeoutBeforeRebalancingOnMe)) < System.currentTimeMillis()) {
            if (domainManager.computeRebalancingData()) {
                rebalanceOnMe = true;
            }
        }
    }

    private boolean isThisInstanceOwnerOfInstanceLock() {
        ILongLockManager.Owner thisInstanceOwner = instanceLockHolder.getThisInstanceLockOwner();
        LOG.info("Owner of this instance lock: {} is {}", instanceId, thisInstanceOwner);
        // Any owner other than OPERATION_TIMEOUT and CURRENT_MANAGER_INSTANCE leads to
        // re-acquisition.
        if (thisInstanceOwner == ILongLockManager.Owner.OPERATION_TIMEOUT) {
            //result of a timeout, we do not know if we still hold the lock or not so skip this cycle
            return false;
        } else if (thisInstanceOwner != ILongLockManager.Owner.CURRENT_MANAGER_INSTANCE) {
            // if we lost our own lock lets re-acquire it;
            ILongLockManager.LockResult lockResult = instanceLockHolder.reacquireThisInstanceLock();
            LOG.info("Result of reacquiring this instance lock {} is {}", instanceId, lockResult);
            if ((lockResult != ILongLockManager.LockResult.LOCKED_BY_CURRENT_INSTANCE)
                    && (lockResult != ILongLockManager.LockResult.SUCCESS)) {
                // the lock could not be reacquired: unregister and quit without re-registering
                getFarmDomainManager().unregisterNode(clusterName, instanceId);
                return false;
            }
            // Re-registering is needed because another instance that found this lock free may have
            // unregistered this node.
            getFarmDomainManager().registerThisNode(clusterName, instanceId);
        }
        return true;
    }

    private void printManagedJmsHosts() {
        Set<String> managedJMSHostKeys = getFarmDomainManager().getManagedJMSHostKeys(instanceId);
        if (managedJMSHostKeys != null) {
            LOG.info("JMS Connections. total: {}, Managed JMS Connections: {}", managedJMSHostKeys.size(),
                    managedJMSHostKeys);
        } else {
            LOG.info("NO Managed JMS Connections");
        }
    }

    /**
     * The counter is reset when it reaches the full member count, not the count without the
     * ignored id. Ids are taken in HashSet order, and pointer counts only non-null ids. Candidates
     * before the counter position are not rechecked: if none at or after it is alive, this
     * instance is returned.
     */
    private String nextInstance(Set<String> allInstances, Counter counter, String ignoreId) {
        if (counter.get() >= allInstances.size()) {
            counter.reset();
        }
        int pointer = 0;
        Set<String> set = new HashSet<String>(allInstances);
        set.remove(ignoreId);
        if (set.isEmpty()) {
            // When the dead instance is the only other member, this instance takes over its orgs.
            return instanceId;
        }
        // Find the next ACTIVE instance in the list
        for (String id : set) {
            if (id == null) {
                continue;
            }
            if (pointer >= counter.get()) {
                ILongLockManager.Owner owner =
                        longLockManager.whoOwns(instanceLockHolder.getInstanceLockKey(id));
                if (owner == ILongLockManager.Owner.ANOTHER_MANAGER_INSTANCE) {
                    return id;
                }
            }
            pointer++;
        }

        // No active instance found. Return this instance as the replacement...
        return instanceId;
    }

    /**
     * Looked up by bean name on first use; stays null when the bean is absent, and the lookup is
     * repeated on the next call.
     */
    public FarmDomainManager getFarmDomainManager() {
        if (this.farmDomainManager == null) {
            try {
                if (SpringApplicationContext.containsBean(FARM_DOMAIN_MANAGER_BEAN_NAME)) {
                    this.farmDomainManager =
                            (FarmDomainManager) SpringApplicationContext.getBean(FARM_DOMAIN_MANAGER_BEAN_NAME);
                }
            } catch (Exception e) {
                LOG.catching(e);
            }
        }
        return farmDomainManager;
    }

    /**
     * A plain int counter; each one is created inside a single run for one dead instance and is
     * not shared between threads.
     */
    static class Counter {
        private int index = 0;

        public void reset() {
            index = 0;
        }

        public int get() {
            return index;
        }

        public void increment() {
            index++;
        }
    }
}
