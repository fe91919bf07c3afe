/*
 * Keeps the agent and supervisor VCC connections of this JVM and opens, closes and hands over the
 * JMS host connections of the domains they belong to. Storing a session with a host submits
 * manageJMSHost to the rebalance executor, which takes a per-host long lock, records the host in
 * farmDomainManager and localDomains, and starts the listener and the publisher. Domain migration
 * events become OrgUnManagementTask runs that park or notify users and then close the host; while
 * a task is pending, getManagedOrgIds keeps reporting its org. Cluster rebalancing writes
 * RebalancingTask entries under a cluster-wide lock in computeRebalancingData and carries them out
 * in applyRebalancingData. initialize must run first, since it creates the executors that the
 * session and unmanagement paths submit to.
 */
package com.syratec.svc.vcc.domain;

import com.syratec.cc.interfaces.CCExtendedAgentSession;
import com.syratec.cc.interfaces.CCUserSession;
import com.syratec.cc.interfaces.ISupervisorPlusSession;
import com.syratec.core.agentstate.IUserAssigmentManager;
import com.syratec.core.app.ExecutionContext;
import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.data.IComboKeyDataStore;
import com.syratec.core.data.IDataStore;
import com.syratec.core.domainstate.DomainState;
import com.syratec.core.domainstate.OrgMetadata;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.lifecycle.AppUtil;
import com.syratec.core.lifecycle.IAppStateChangeListener;
import com.syratec.core.lifecycle.IShutdownListener;
import com.syratec.core.lifecycle.StateChangeEvent;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.core.security.service.PartitionIdCache;
import com.syratec.core.security.service.auth.data.Metadata;
import com.syratec.foundation.lock.distributed.IDistributedLockFactory;
import com.syratec.foundation.lock.distributed.IF9DistributedLock;
import com.syratec.foundation.lock.distributed.ILongLockManager;
import com.syratec.svc.base.farm.FarmInfoService;
import com.syratec.svc.base.farm.FarmManager;
import com.syratec.svc.base.farm.IDomainLifecycleHandler;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.mgmt.event.DomainMigratedData;
import com.syratec.svc.base.mgmt.event.IFarmEventListener;
import com.syratec.svc.base.util.Utils;
import com.syratec.svc.base.websocket.EventPublisher;
import com.syratec.svc.common.UserRole;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.migration.SwitchoverMetadataManager;
import com.syratec.svc.vcc.agent.data.LogoutRestriction;
import com.syratec.svc.vcc.interfaces.IAgentVCCService;
import com.syratec.svc.vcc.interfaces.IVccConnection;
import com.syratec.svc.vcc.jms.DomainJMSConnection;
import com.syratec.svc.vcc.jms.JMSHostInfo;
import com.syratec.svc.vcc.jms.VCCJMSListenerManager;
import com.syratec.svc.vcc.jms.VCCJMSPublisherManager;
import com.syratec.svc.vcc.supervisor.interfaces.ISupervisorVCCService;
import com.syratec.svc.vcc.util.CommonUtils;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Manages the VCC connections (agent and supervisor) of this instance and the JMS host
 * connections of the domains handled here, including domain migration and rebalancing
 * between the instances of the cluster.
 */
public class DomainManager extends ConnectionManager implements IDomainManager,
        IFarmEventListener, IShutdownListener, IBeanInitProcessor, IAppStateChangeListener,
        IDomainLifecycleHandler, DomainJMSConnection.ConnectionListener {
    private static final Logger logger = LogManager.getLogger(DomainManager.class);
    /**
     * Appended to a JMS host key to form the name of the long lock that marks which instance
     * manages that host; both jmsLockName overloads build the name from it.
     */
    private static final String ORG_LOCK_SUFFIX = ".oLk";
    private static final String UNSUPPORTED_CONNECTION_TYPE = "Unsupported connection type: ";
    /**
     * Configuration key read at the end of initialize; its value, in seconds, sets the delay of
     * the unmanagement tasks that getManagedOrgIds schedules.
     */
    private final static String DOMAIN_MANAGER_REBALANCE_TASK_DELAY = "domain.manager.rebalance.task.delay";
    /**
     * Fallback for that delay, 5 seconds, used when the key is unset and before initialize runs.
     */
    private static long DEFAULT_DELAY_REBALANCE_TASK = 5;
    /**
     * Thread counts and intervals are read only when initialize creates the executors and
     * schedules the periodic tasks, so their setters must be called before initialize to have any
     * effect.
     */
    protected int rebalanceTaskExecutorCoreThreads = 50;
    protected int rebalanceTaskExecutorHelperCoreThreads = 1;
    protected long rebalanceTaskExecutorHelperDelayInterval = DEFAULT_DELAY_REBALANCE_TASK;
    protected int globalInstanceRebalanceSchedulerCoreThreads = 1;
    /**
     * Period of GlobalInstanceRebalanceTask, 10 000 ms, used both as its initial delay and as its
     * fixed rate.
     */
    protected long globalHeartbeatMgmtIntervalMillis = TimeUnit.SECONDS.toMillis(10l);
    /**
     * Period of JMSDebugTask, 30 000 ms, used both as its initial delay and as its fixed rate.
     */
    protected long jmsDebugPrintIntervalMillis = TimeUnit.SECONDS.toMillis(30l);
    /**
     * Together with perOrgMaxCoreThreads, sizes the temporary pool that parks sessions after a JMS
     * disconnect; getPerOrgCoreThreadCount turns these two values and the user count into a thread
     * count.
     */
    protected float perOrgCoreThreadFactor = 0.45f;
    protected int perOrgMaxCoreThreads = 12;
    protected int schedulerCoreThreads = 10;
    protected int maxOrgLockRetry = 2;
    /**
     * Runs the JMS host management and the org unmanagement tasks.
     */
    protected ExecutorService rebalanceTaskExecutor;
    protected ScheduledExecutorService rebalanceTaskExecutorHelper; // schedules tasks onto rebalanceTaskExecutor
    /**
     * Runs GlobalInstanceRebalanceTask at globalHeartbeatMgmtIntervalMillis; it is given this
     * manager, the instance lock holder and the long lock manager.
     */
    protected ScheduledExecutorService globalInstanceRebalanceSchedulerService;
    protected ScheduledExecutorService jmsDebugSchedulerService;
    /**
     * Identity of this JVM in the cluster; it keys the managed orgs, the JMS connections and the
     * rebalancing entries in the shared stores, and it names the instance lock checked by
     * debugPrintJMSConnections.
     */
    private String instanceId = AppUtil.getInstanceId();
    private int migrationHandlingPriority = 4;
    @Resource(name = "vccJMSEventListenerManager")
    protected VCCJMSListenerManager vccJMSEventListenerManager;
    @Resource(name = "vccJMSPublisherManager")
    private VCCJMSPublisherManager vccJMSPublisherManager;
    @Resource(name = "securityService")
    private ISecurityService securityService;
    @Resource(name = "farmDomainManager")
    private FarmDomainManager farmDomainManager;
    @Resource(name = "farmInfoService")
    private FarmInfoService farmInfoService;
    @Resource(name = "loggedInUsersStore")
    IComboKeyDataStore loggedInUsersStore;
    @Resource(name = "usernameTokenIdDataStore")
    IDataStore usernameTokenIdDataStore;
    @Resource(name = "agentVCCServiceImpl")
    IAgentVCCService agentService;
    @Resource(name = "supervisorVCCServiceImpl")
    ISupervisorVCCService supervisorService;
    @Resource
    private SwitchoverMetadataManager switchoverMetadataManager;
    @Resource
    EventPublisher eventPublisher;
    @Resource
    private IUserAssigmentManager userAssigmentManager;
    @Resource
    private ILongLockManager longLockManager;
    @Resource
    private PartitionIdCache partitionIdCache;
    @Resource
    private InstanceLockHolder instanceLockHolder;
    @Resource
    private IDistributedLockFactory distributedLockFactory;
    @Resource(name = "orgJMSHostsMapStore")
    private IComboKeyDataStore orgJMSHostsMapStore;
    /**
     * Shared store keyed by source instance id and domain id, holding RebalancingTask values; an
     * entry means the domain is being moved off that instance to the task's target.
     */
    @Resource(name = "rebalancingDomainsInfoStore")
    private IComboKeyDataStore rebalancingDomainsInfo;
    /**
     * Only read and written through its getter and setter in this class.
     */
    private long jmsServerReconnectTolleranceMS = 30000;
    /**
     * Org id to a map of core host id to pending task. An org stays here while any of its
     * unmanagement tasks is scheduled or running, which keeps the org in getManagedOrgIds; an
     * inner map is dropped once it becomes empty.
     */
    private Map<String, Map<String, OrgUnManagementTask>> orgUnManagementTasks = new ConcurrentHashMap<>();
    /**
     * Domain id to the JMS hosts this JVM has registered for a started or starting connection. A
     * domain key stays behind with an empty set once its hosts are removed, and
     * hasLocalJMSConnection treats that as having no connection.
     */
    private Map<Long, Collection<JMSHostInfo>> localDomains = new ConcurrentHashMap<>();
    /**
     * Copy-on-write, so listeners can be added or removed while a registration event iterates over
     * them.
     */
    private List<IDomainRegistrationListener> domainRegisterListeners = new CopyOnWriteArrayList<>();

    public DomainManager() {
        instanceId = AppUtil.getInstanceId();
        logger.entry("DomainManager instanceId: " + instanceId);
    }


    /**
     * Creates the rebalance executor and the three schedulers, then starts
     * GlobalInstanceRebalanceTask and JMSDebugTask at their fixed rates. The helper scheduler,
     * which later hands unmanagement tasks to the rebalance executor, is created after the two
     * periodic tasks are scheduled. The helper delay is read from configuration last.
     */
    public void initialize() {
        logger.entry("initialize");
        rebalanceTaskExecutor = asyncMonitor.createExecutorService(
                rebalanceTaskExecutorCoreThreads, "dm-rebalance");
        globalInstanceRebalanceSchedulerService = asyncMonitor.createScheduledExecutorService(
                globalInstanceRebalanceSchedulerCoreThreads, "dm-globe-rebalance");
        jmsDebugSchedulerService = asyncMonitor.createScheduledExecutorService(2,
                "dm-jms-debug");
        globalInstanceRebalanceSchedulerService.scheduleAtFixedRate(
                new GlobalInstanceRebalanceTask( getClusterName(), instanceId, instanceLockHolder,
                        longLockManager, this),
                globalHeartbeatMgmtIntervalMillis, globalHeartbeatMgmtIntervalMillis, TimeUnit.MILLISECONDS);
        jmsDebugSchedulerService.scheduleAtFixedRate(new JMSDebugTask(instanceId),
                jmsDebugPrintIntervalMillis, jmsDebugPrintIntervalMillis, TimeUnit.MILLISECONDS);
        rebalanceTaskExecutorHelper = asyncMonitor.createScheduledExecutorService(
                rebalanceTaskExecutorHelperCoreThreads, "dm-rebalance-helper");
        rebalanceTaskExecutorHelperDelayInterval = entityUtil.getLong(DOMAIN_MANAGER_REBALANCE_TASK_DELAY, DEFAULT_DELAY_REBALANCE_TASK);
    }

    @Override
    public void stateChanged(StateChangeEvent event) {
        logger.entry("stateChanged", event);
        if(event == null || event.getState() == null){
            return;
        }
        switch (event.getState()) {
            case STARTED:
                onAppStarted();
                break;
            case STOPPED:
                onAppStopped();
                break;
            case STARTING:
                logger.info("App is starting.");
                break;
            default:
                break;
        }
    }

    private void onAppStarted() {
        // The node is registered in the cluster only while this instance holds its instance lock;
        // if the lock can't be taken the instance stays unregistered and only the fatal log
        // records it.
        if (instanceLockHolder.initAndAcquireLock()) {
            registerNode();
        } else {
            logger.fatal("Unable to acquire instanceId:{} lock. "
                    + "System is not working as expected. Please restart "
                    + "tomcat services.", instanceId);
        }
        logger.exit("onAppStarted " + instanceId);
    }

    private void registerNode() {
        String cname = getClusterName();
        // The nanoTime value is used only in the log line below.
        String time = String.valueOf(System.nanoTime());
        farmDomainManager.registerThisNode(cname, instanceId);
        logger.info("Registered JVM in VccsvcsInstancesMapStore "
                + "ClusterName {} InstanceId {} Time {}", cname, instanceId, time);
    }

    private void onAppStopped() {
        // The instance lock is released first, because onShutdown then shuts down the long lock
        // manager through which other host locks are held.
        logger.entry("onAppStopped", instanceId);
        instanceLockHolder.releaseLock();
        onShutdown(System.currentTimeMillis());
        logger.exit("onAppStopped " + instanceId);
    }

    private void putOrgUnmanagedTask(OrgUnManagementTask task) {
        // Records a task under its org and core host id, so a later task for the same org and host
        // replaces the earlier one. A task without a valid host is not tracked and never keeps its
        // org in getManagedOrgIds.
        if (task == null) {
            return;
        }
        String orgId = String.valueOf(task.domainId);
        JMSHostInfo hostInfo = task.jmsHostInfo;
        if (hostInfo == null || !hostInfo.isValid()) {
            return;
        }
        // compute creates the inner map and inserts in one atomic step per org, so two tasks for
        // one org that arrive on different threads are both recorded.
        orgUnManagementTasks.compute(orgId, (domainId, unMgmtTasks) -> {
            if (unMgmtTasks == null) {
                unMgmtTasks = new ConcurrentHashMap<>(2);
            }
            unMgmtTasks.put(String.valueOf(hostInfo.getCoreHostId()), task);
            return unMgmtTasks;
        });
        logger.info("Added domainId: {} orgUnManagementTasks: {}", orgId, orgUnManagementTasks);
    }

    private void removeOrgUnmanagedTask(OrgUnManagementTask task) {
        // Removes by org and core host id rather than by task identity, so finishing a task also
        // drops any later task recorded for the same host. Returning null from computeIfPresent
        // deletes the org key once no host is left, which lets getManagedOrgIds drop the org.
        if (task == null) {
            return;
        }
        String orgId = String.valueOf(task.domainId);
        JMSHostInfo hostInfo = task.jmsHostInfo;
        if (hostInfo == null || !hostInfo.isValid()) {
            return;
        }
        orgUnManagementTasks.computeIfPresent(orgId, (domainId, unMgmtTasks) -> {
            unMgmtTasks.remove(String.valueOf(hostInfo.getCoreHostId()));
            return unMgmtTasks.isEmpty() ? null : unMgmtTasks;
        });
        logger.info("Removed domainId:{} orgUnManagementTasks:{} ", orgId, orgUnManagementTasks);
    }

    @Override
    public void onDisconnected(DomainJMSConnection domainJMSConnection) {
        try {
            closeJMSConnection(domainJMSConnection.getJmsHost());
        } catch (Exception e) {
            logger.catching(e);
        } finally {
            // clients are notified even if closing the connection failed
            notifyClientsOnJMSDisconnected(domainJMSConnection.getJmsHost().getDomainId(),
                    domainJMSConnection.getJmsHost().getCoreHostId());
        }
    }

    /**
     * Parks the agent or supervisor connection with the given reason code; the service call
     * receives no token, and every caller here runs it inside CommonUtils.executeInContext for the
     * session concerned. Returns false if the service throws, and any other connection type raises
     * a runtime exception.
     */
    private boolean tryParkSession(long reason, VccConnectionType vccConnectionType) {
        switch (vccConnectionType) {
            case AGENT_CONNECTION:
                return executeWithoutException(() -> agentService.parkSession(reason));
            case SUPERVISOR_CONNECTION:
                return executeWithoutException(() -> supervisorService.parkSession(reason));
            default:
                throw new F9RuntimeException(UNSUPPORTED_CONNECTION_TYPE + vccConnectionType);
        }

    }

    /**
     * Runs the action and reports whether it completed without an exception.
     **/
    private boolean executeWithoutException(Runnable action) {
        try {
            action.run();
            return true;
        } catch (Exception e) {
            logger.catching(e);
            return false;
        }
    }

    private void notifyClientsOnJMSDisconnected(long domainId, long coreHostId) {
        // Runs one job per logged-in token on a fresh pool sized by getPerOrgCoreThreadCount. Each
        // job parks the session's agent and supervisor connections if they use the dropped core
        // host. The pool is handed to asyncMonitor for shutdown once all jobs are submitted. No
        // pool is created when nobody of the domain is logged in.
        logger.info("notifyClientsOnJMSDisconnected: domainId={}, coreHostId={}", domainId, coreHostId);
        Collection<String> tokenIds = getLoggedInUsersOnThisFarm(domainId).values();
        if (tokenIds.isEmpty()) {
            return;
        }
        int poolSize = getPerOrgCoreThreadCount(tokenIds.size());
        ExecutorService executor = asyncMonitor.createExecutorService(poolSize, "dm-per-org-agent-disconnect");
        for (String tokenId : tokenIds) {
            executor.execute(() -> {
                // While this flag is false, getVccConnection does not call
                // farmDomainManager.onUserSessionTouched, so looking up connections on a dropped
                // host doesn't refresh the session against it; the flag is set back to true after
                // the park attempt.
                ExecutionContext.put("ALLOW_JMS_CONNECTION_CREATION", false);
                Session session = securityService.getSession(tokenId);
                CommonUtils.executeInContext(session, () -> {
                    // Only connections bound to the dropped core host are parked; a user connected
                    // through another core host of the same domain keeps that connection.
                    if (hasConnection(session.getTokenId(), coreHostId, VccConnectionType.AGENT_CONNECTION)) {
                        tryParkSession(1003L, VccConnectionType.AGENT_CONNECTION);
                    }
                    if (hasConnection(session.getTokenId(), coreHostId, VccConnectionType.SUPERVISOR_CONNECTION)) {
                        tryParkSession(1003L, VccConnectionType.SUPERVISOR_CONNECTION);
                    }
                }, "Error while notifyClientsOnJMSDisconnected for domain: " + domainId + ", coreHostId: " + coreHostId);
                ExecutionContext.put("ALLOW_JMS_CONNECTION_CREATION", true);
            });
        }
        asyncMonitor.shutdownExecutorService(executor, 60l);
    }

    /**
     * Recomputes the managed set on every call, so it can schedule unmanagement tasks as a side
     * effect, just as getManagedOrgIds does.
     */
    public boolean isOrgManaged(String orgId) {
        Set<String> managerOrgs = getManagedOrgIds();
        return managerOrgs.contains(orgId);
    }

    public Set<String> getManagedOrgIds() {
        // Starts from the orgs that farmDomainManager lists for this instance and removes each one
        // this farm can no longer manage, unless an unmanagement task is pending for it, its
        // domain is in maintenance, or a positive forced switchover end time lies ahead. For each
        // removed org an OrgUnManagementTask is scheduled per host key after the helper delay. The
        // result is also stored as the cache that getManagedOrgIds(long) reads.
        logger.entry("getManagedOrgIds", orgUnManagementTasks);
        Set<String> managedOrgs = farmDomainManager.getManagedOrgs(instanceId);
        if(!managedOrgs.isEmpty()) {
            Set<String> notManaged = new HashSet<>();
            for (String orgId : managedOrgs) {
                // An org whose domain can still be managed in this farm is kept without looking at
                // its domain state.
                if (farmManager.canManageDomainInThisFarm(Utils.toLong(orgId, 0l))) {
                    continue;
                }
                DomainState state = farmManager.getDomainState(Utils.toLong(orgId, 0l));
                if (state != null) {
                    logger.trace("getManagedOrgIds domainId:{} {} isMaintenanceStarted:{} now:{} forcedSwitchover:{}", orgId, state,
                            state.isMaintenanceStarted(), System.currentTimeMillis(), state.getForcedSwitchoverEndTime());
                }
                if (orgUnManagementTasks.containsKey(orgId)) {
                    // an unmanagement task is still running for this org
                    logger.trace("getManagedOrgIds domainId:{} waiting on orgUnManagementTask.", orgId);
                    continue;
                }
                // Maintenance or a forced switchover end time still in the future keeps the org;
                // for example, an end time 1000 ms ahead keeps it, while an end time of 0 or one
                // already past lets it be removed.
                if (state != null) {
                    if ((state.isInMaintenance())
                            || (state.getForcedSwitchoverEndTime() > 0 && System.currentTimeMillis() < state.getForcedSwitchoverEndTime())) {
                        logger.trace("getManagedOrgIds domainId:{} waiting on forced switchover endtime.", orgId);
                        continue;
                    }
                }
                notManaged.add(orgId);
            }
            if (!notManaged.isEmpty()) {
                for (String orgId : notManaged) {
                    if (orgId == null) {
                        continue;
                    }
                    try {
                        logger.info("getManagedOrgIds domainId:{} not managed anymore by this instance:{} removing from managedOrgIds", orgId, instanceId);
                        Collection<String> hostKeys = farmDomainManager.getJMSHostKeys(instanceId, orgId);
                        if (hostKeys != null && !hostKeys.isEmpty()) {
                            // One task is scheduled per host key, so a domain connected through
                            // two core hosts gets two tasks; null keys are skipped.
                            hostKeys.stream().filter(key -> key != null).forEach(hostKey -> {
                                        scheduleRebalanceTask(new OrgUnManagementTask(Utils.toLong(orgId, 0l), hostKey, farmManager, securityService),
                                                rebalanceTaskExecutorHelperDelayInterval, TimeUnit.SECONDS);
                                    }
                            );
                        }
                    } catch (Exception e) {
                        logger.catching(e);
                    } finally {
                        // removed from managedOrgs even if scheduling failed
                        managedOrgs.remove(orgId);
                    }
                }
            }
            // Runs only when farmDomainManager listed at least one org. Pending tasks then also
            // add orgs it did not list, such as incoming-domain tasks scheduled by
            // startAgressiveDomainPull, so an org stays reported until its last task finishes.
            if (orgUnManagementTasks != null && !orgUnManagementTasks.isEmpty()) {
                Set<String> orgs = orgUnManagementTasks.keySet();
                logger.info("getManagedOrgIds adding orgUnManagementTasks:" + orgs);
                for (String orgId : orgs) {
                    if (orgId != null) {
                        managedOrgs.add(orgId);
                    }
                }
            }
        }
        // The cache is replaced by an unmodifiable view and the timestamp is written after it;
        // getManagedOrgIds(long) decides by that timestamp whether the cache is still fresh.
        orgIdsCache = Collections.unmodifiableSet(managedOrgs);
        orgIdsCacheTimestamp = System.currentTimeMillis();
        return logger.exit(managedOrgs);
    }

    /**
     * Time of the last full computation; the initial 0 makes the first getManagedOrgIds(long) call
     * compute the set.
     */
    private volatile long orgIdsCacheTimestamp = 0l;
    private Set<String> orgIdsCache = Collections.unmodifiableSet(new HashSet<>());

    @Override
    public synchronized Set<String> getManagedOrgIds(long timeGapAllowedMillis) {
        return (System.currentTimeMillis() - orgIdsCacheTimestamp > timeGapAllowedMillis) ?
                getManagedOrgIds() : orgIdsCache;
    }

    /**
     * Stores the connection under its token, registers the user on this farm for the host's
     * domain, then submits manageJMSHost to the rebalance executor so the caller doesn't wait for
     * locking or connecting. With a null host, as in the one-argument overloads, the connection is
     * only stored; a null connection stores nothing and triggers nothing.
     */
    private <S extends CCUserSession> void manageVCCSession(final IConnectionStorage<S> connectionStorage, final IVccConnection<S> vccConn, JMSHostInfo host) {
        logger.entry(vccConn, host);
        logger.trace("Storing vccConnection {} in data store", vccConn);
        if (connectionStorage != null && vccConn != null) {
            connectionStorage.put(vccConn.getTokenId(), vccConn);
        }
        if (vccConn != null && host != null) {
            logger.trace("Adding vccConnection {} to orgMapStore: {}", vccConn, host.getDomainId());
            registerUserOnThisFarm(host.getDomainId(), vccConn.getUserName(), vccConn.getTokenId());
            // the JMS host is locked and connected asynchronously
            rebalanceTaskExecutor.submit(() -> {
                manageJMSHost(host);
            });
        }
    }

    @Override
    public void manageAgentSession(IVccConnection<CCExtendedAgentSession> agentConn, JMSHostInfo host) {
        manageVCCSession(agentConnectionStorage, agentConn, host);
    }

    @Override
    public void manageSupervisorSession(IVccConnection<ISupervisorPlusSession> supervisorConnection, JMSHostInfo host) {
        manageVCCSession(supervisorConnectionStorage, supervisorConnection, host);
    }

    public void manageJMSHost(JMSHostInfo host) {
        // A null or invalid host is ignored. If the local domain-to-farm map says the domain
        // belongs elsewhere, the map is reloaded once through farmInfoService and checked again,
        // so a domain that has just moved to this farm is not rejected on stale data. Otherwise
        // ensureHostManaged tries to take the host.
        logger.entry("manageJMSHost", host);
        if (host == null || host.isNotValid()) {
            return;
        }
        // check domainId-farmId in local cache, reload it once if the domain can't be managed here.
        if (!farmManager.canManageDomainInThisFarm(host.getDomainId())) {
            logger.info("domainId:{} can't be managed in this farm. reloading domainId-farmId map", host.getDomainId());
            farmInfoService.loadAllDomainIdFarmIds();
            if (!farmManager.canManageDomainInThisFarm(host.getDomainId())) {
                logger.info("domainId:{} can't be managed in this farm.",
                        host.getDomainId());
                return;
            }
            logger.info("domainId:{} can be managed in this farm.",
                    host.getDomainId());
        }
        ensureHostManaged(host);
        logger.exit("manageJMSHost");
    }

    private void registerLocalDomain(JMSHostInfo host) {
        // Adds the host to the domain's synchronized set, creating the set on first use, then
        // notifies each listener. The try wraps the whole stream, so a listener that throws stops
        // the listeners after it from receiving this event.
        localDomains.computeIfAbsent(host.getDomainId(), domainId ->
            Collections.synchronizedSet(new HashSet<>())
        ).add(host);
        try {
            domainRegisterListeners.stream().filter(Objects::nonNull).forEach(
                    listener -> listener.onLocalDomainRegister(host.getDomainId())
            );
        } catch (Exception ex) {
            logger.catching(ex);
        }
        logger.debug("registerLocalDomain: {}", localDomains.get(host.getDomainId()));
    }

    private void removeLocalDomain(JMSHostInfo host) {
        // Removes the host but keeps the domain key, possibly with an empty set. Listeners are
        // told of the removal even if the host was never registered.
        Collection<JMSHostInfo> hostInfos = localDomains.get(host.getDomainId());
        if (CollectionUtils.isNotEmpty(hostInfos)) {
            hostInfos.remove(host);
        }
        try {
            domainRegisterListeners.stream().filter(Objects::nonNull).forEach(
                    listener -> listener.onLocalDomainRemove(host.getDomainId())
            );
        } catch (Exception ex) {
            logger.catching(ex);
        }
        logger.debug("removeLocalDomain: {}", localDomains.get(host.getDomainId()));
    }

    private void manageJMSHostImpl(JMSHostInfo host) {
        // the connection is registered before it is started and removed again if starting fails
        farmDomainManager.addJMSConnection(instanceId, String.valueOf(host.getDomainId()), String.valueOf(host.getCoreHostId()),
                host.getJmsHost(), host.toKey());
        registerLocalDomain(host);
        try {
            vccJMSEventListenerManager.startJMSConnection(host, this);
            logger.info("Successfully started managing host {}, domainHostKeys: {}", host,
                    localDomains.get(host.getDomainId()));
            // Publisher failures are logged inside enableJMSPublisher and do not undo the listener
            // connection that has already started.
            enableJMSPublisher(host);
            debugPrintJMSConnections();
        } catch (Exception e) {
            String lockName = jmsLockName(host);
            try {
                sendServerUnavailableEvent();
                removeLocalDomain(host);
                logger.error("Failed to connect to JMS host {}. Releasing jms lock {}",
                        host, lockName);
                farmDomainManager.removeJMSConnection(instanceId, String.valueOf(host.getDomainId())
                        , String.valueOf(host.getCoreHostId()));
            } finally {
                // Released in finally, so the lock is freed even if the event or the
                // deregistration throws.
                longLockManager.release(lockName);
            }
            throw new F9RuntimeException(1003l, "JMS Server unavailable", e);
        }
    }

    private void enableJMSPublisher(JMSHostInfo jmsHostInfo) {
        // Adds and starts the publisher for this domain and core host; any failure is logged and
        // swallowed, leaving the listener side running without it.
        try {
            vccJMSPublisherManager.addPublisher(jmsHostInfo.getDomainId(), jmsHostInfo.getCoreHostId(),
                    jmsHostInfo.getJmsHost());
            vccJMSPublisherManager.start(jmsHostInfo.getDomainId(), jmsHostInfo.getCoreHostId());
        } catch (Exception e) {
            logger.catching(e);
        }
    }

    private void unmanageJmsHost(Long domainId, String hostKey) {
        // Null ids are ignored, and any failure, including parsing the key or closing the
        // connection, is logged rather than thrown, so OrgUnManagementTask.run carries on. When no
        // key is registered for that core host, the connection is closed anyway.
        logger.info("unmanageJmsHost domainId: {} hostKey:{}", domainId, hostKey);
        if (domainId == null || hostKey == null) {
            return;
        }
        try {
            JMSHostInfo hostInfo = JMSHostInfo.fromKey(hostKey);
            String coreHostId = IdConverter.convert(hostInfo.getCoreHostId());
            // if the hostKey received differs from the one registered in farmDomainManager
            // for this coreHostId, it is an older host key and is ignored.
            String currentHostKey = farmDomainManager.getJMSHostKey(instanceId,
                    IdConverter.convert(domainId), coreHostId);
            if (currentHostKey != null && !hostKey.equals(currentHostKey)) {
                logger.info("hostKeyMismatch domainId: {} hostKey:{} currentHostKey:{}",
                        domainId, hostKey, currentHostKey);
                return;
            }
            closeJMSConnection(hostInfo);
        } catch (Exception t) {
            logger.catching(t);
        }
    }

    private void closeJMSConnection(JMSHostInfo jmsHostInfo) {
        // Stops the listener, shuts down the domain's publisher, removes the host from
        // localDomains and from farmDomainManager, and releases the host lock in every case. If an
        // earlier step throws, the later steps are skipped and the exception reaches the caller,
        // but the lock is still freed. The publisher shutdown receives only the domain id, not the
        // core host id.
        logger.info("closeJMSConnection: {}", jmsHostInfo);
        String jmsHostKey = jmsHostInfo.toKey();
        try {
            vccJMSEventListenerManager.stopJMSConnection(jmsHostKey);
            vccJMSPublisherManager.shutdown(jmsHostInfo.getDomainId());
            removeLocalDomain(jmsHostInfo);
            farmDomainManager.removeJMSConnection(instanceId, IdConverter.convert(jmsHostInfo.getDomainId()),
                    IdConverter.convert(jmsHostInfo.getCoreHostId()));
        } finally {
            longLockManager.release(jmsLockName(jmsHostKey));
        }
        logger.info("jms connection closed");
    }

    public boolean hasLocalJMSConnection(Long domainId) {
        // True only if localDomains holds at least one host for the domain; an unknown domain, or
        // one whose set has been emptied, gives false.
        boolean hasLocalJms = CollectionUtils.isNotEmpty(localDomains.getOrDefault(domainId,
                Collections.emptySet()));
        logger.info("hasLocalJMSConnection {} returns {}", domainId, hasLocalJms);
        return hasLocalJms;
    }

    private void sendServerUnavailableEvent() {
        logger.entry("sendServerUnavailableEvent");
        // Sent to clients of every role when a JMS host cannot be connected, from
        // manageJMSHostImpl's failure path.
        eventPublisher.sendClientEventForAllRoles(1000L,
                "JMS Server unavailable", "JMS Server unavailable");
    }

    private boolean hasConnection(String tokenId, long coreHostId, VccConnectionType vccConnectionType) {
        // Looks the token up in the storage registered for the type and checks that its core host
        // matches. The lookup goes through getVccConnection, so it touches the user session unless
        // ALLOW_JMS_CONNECTION_CREATION is false. A type with no registered storage raises a
        // runtime exception.
        if (connectionStoragesMap.containsKey(vccConnectionType)) {
            IVccConnection connection = getVccConnection(connectionStoragesMap.get(vccConnectionType), tokenId);
            return connection != null && connection.getCoreHostId() == coreHostId;
        }
        throw new F9RuntimeException(UNSUPPORTED_CONNECTION_TYPE + vccConnectionType);
    }

    private boolean hasConnection(String tokenId, VccConnectionType vccConnectionType) {
        // Same lookup as above without the core host check; an unregistered type raises a runtime
        // exception as well.
        if (connectionStoragesMap.containsKey(vccConnectionType)) {
            IVccConnection connection = getVccConnection(connectionStoragesMap.get(vccConnectionType), tokenId);
            return connection != null;
        }
        throw new F9RuntimeException(UNSUPPORTED_CONNECTION_TYPE + vccConnectionType);
    }

    @Override
    public IVccConnection<CCExtendedAgentSession> getAgentConnectionWithoutTouch(String tokenId) {
        // Clears the flag for the lookup and restores the caller's previous value (true if it was
        // unset), so a caller that had already cleared it keeps it cleared.
        Boolean prevContext = ExecutionContext.get("ALLOW_JMS_CONNECTION_CREATION", true);
        try {
            ExecutionContext.put("ALLOW_JMS_CONNECTION_CREATION", false);
            return getAgentConnection(tokenId);
        } finally {
            ExecutionContext.put("ALLOW_JMS_CONNECTION_CREATION", prevContext);
        }
    }

    @Override
    public IVccConnection<CCExtendedAgentSession> getAgentConnection(String tokenId) {
        logger.trace("getAgentConnection({})", tokenId);
        return getVccConnection(agentConnectionStorage, tokenId);
    }

    @Override
    public IVccConnection<ISupervisorPlusSession> getSupervisorConnection(String tokenId) {
        logger.trace("getSupervisorConnection({})", tokenId);
        return getVccConnection(supervisorConnectionStorage, tokenId);
    }

    /**
     * Find and return the VCC Connection from a specified storage.
     *
     * @param storage Storage to look the connection up in.
     * @param tokenId User token of the VCC connection.
     * @return Instance of VCC Connection.
     */
    private <T extends CCUserSession> IVccConnection<T> getVccConnection(IConnectionStorage<T> storage, String tokenId) {
        logger.trace("getVccConnection({})", tokenId);
        IVccConnection<T> connection = storage.get(tokenId);
        if (connection != null) {
            // The flag counts as true when unset; only then is the session touched in
            // farmDomainManager with the connection's org, core host and JMS host.
            Boolean isJmsCreationAllowed = ExecutionContext.get("ALLOW_JMS_CONNECTION_CREATION", true);
            if (isJmsCreationAllowed) {
                farmDomainManager.onUserSessionTouched(IdConverter.convert(connection.getOrgId()), connection.getCoreHostId(),
                        connection.getJmsHost());
            }
        } else {
            logger.debug("no connection for tokenId={} in connectionStorage={}", tokenId, storage.getConnectionDataStore().getName());
        }
        return connection;
    }

    public Collection<IVccConnection> getHeartbeatConnections(UserPrincipal user) {
        // Collects the user's connection from each storage that has one. Only the first connection
        // found is compared with the JMS host in the principal, and the session is touched only
        // when they match, so a heartbeat on an outdated host doesn't refresh it.
        logger.trace("getHeartbeatConnections({})", user);
        String tokenId = user.getTokenId();
        Collection<IVccConnection> list = connectionStorages.stream().map(storage -> storage.get(tokenId)).filter(Objects::nonNull).collect(Collectors.toList());
        if (!list.isEmpty()) {
            IVccConnection anyFirstConnection = list.iterator().next();
            // update if jms host is same
            if (Objects.equals(anyFirstConnection.getJmsHost(), user.getJmsHost())) {
                farmDomainManager.onUserSessionTouched(user.getOrgId(), user.getCoreHostId(), anyFirstConnection.getJmsHost());
            }
        } else {
            logger.debug("User {} (token: {}) has no active user connections", user.getUsername(), tokenId);
        }
        return list;
    }

    @Override
    public void ensureHostManaged(long orgId, long coreHostId, String jmsHost) {
        // Builds the host from its parts and goes through the same lock-and-connect path as
        // manageJMSHost, but without checking whether this farm may manage the domain.
        logger.info("ensureHostManaged orgId:{} coreHostId:{} jmsHost:{}", orgId, coreHostId, jmsHost);
        ensureHostManaged(new JMSHostInfo(coreHostId, orgId, jmsHost));
    }

    /**
     * Ensure host is managed, as long as lock is not owned by another instance.
     */
    private void ensureHostManaged(JMSHostInfo host){
        // On SUCCESS this instance now holds the lock. If another instance is rebalancing this
        // domain to a different target, the lock is released again and nothing is opened. Any
        // other lock result leaves the host alone.
        ILongLockManager.LockResult lockResult = longLockManager.tryLock(jmsLockName(host));
        if (lockResult == ILongLockManager.LockResult.SUCCESS) {
            if (isRebalancingInProgress(IdConverter.convert(host.getDomainId()))) {
                longLockManager.release(jmsLockName(host));
                return;
            }
            manageJMSHostImpl(host);
        } else {
            logger.info("Host {} is locked by {}. Skipping this request to manage this host.", host, lockResult);
        }
    }

    // pool size grows with the number of tasks, capped at perOrgMaxCoreThreads; small counts get 6 threads
    private int getPerOrgCoreThreadCount(int taskSize) {
        // With factor 0.45 and cap 12: 4 users give 1 thread, raised to 6; 10 users give 4; 40
        // users give 18, capped to 12. Seven users give 3 threads, which is fewer than the 6 that
        // 5 users get.
        int coreThreads = (int) (taskSize * perOrgCoreThreadFactor);
        return coreThreads > perOrgMaxCoreThreads ? perOrgMaxCoreThreads : coreThreads < 3 ? 6 : coreThreads;
    }

    /**
     * Periodically logs the JMS connections and the instance lock owner of this instance.
     */
    class JMSDebugTask implements Runnable {
        private final String instanceId;

        public JMSDebugTask(String instanceId) {
            logger.entry("JMSDebugTask", instanceId);
            this.instanceId = instanceId;
        }

        @Override
        public void run() {
            logger.entry("JMSDebugTask.run", instanceId);
            debugPrintJMSConnections();
        }
    }

    public void debugPrintJMSConnections() {
        // Logs this instance's JMS connections from orgJMSHostsMapStore and the listener
        // endpoints, then checks the instance lock and logs at fatal level when its owner is not
        // this manager instance. Errors are only logged, because a ScheduledExecutorService does
        // not run a periodic task again after it throws.
        logger.entry("debugPrintJMSConnections");
        try {
            logger.info("JMS Connections. List: {}", orgJMSHostsMapStore.getAll(instanceId));
            vccJMSEventListenerManager.printEndPoints();
            ILongLockManager.Owner owner = longLockManager.whoOwns(instanceLockHolder.getInstanceLockKey(instanceId));
            if (owner == ILongLockManager.Owner.CURRENT_MANAGER_INSTANCE) {
                logger.info("Owner of current instanceId: {} is {}", instanceId, owner);
            } else {
                logger.fatal("LOST lock for current tomcat instance: {}, lock owner is {}", instanceId, owner);
            }
        } catch (Exception e) {
            logger.catching(e);
        }
    }

    /**
     * Moves one JMS host of a migrating domain off this instance, or waits on an incoming domain.
     * Every 8 s until forcedSwitchoverEndTime it reads the domain state. An outgoing domain that
     * was never in maintenance has its host closed at once; one in maintenance parks idle agents
     * after the announcement ends, and once maintenance is over the host is closed when no agent
     * with active tasks remains. An incoming task waits for maintenance to end, then 90 s. The
     * task always removes itself from orgUnManagementTasks.
     */
    class OrgUnManagementTask implements Runnable {
        final long domainId;
        /**
         * Announcement end time from the domain state at construction, or 0 without a state;
         * managedCurrentMigration compares it with the current state to tell whether the same
         * migration is still in force.
         */
        long migrationAnnounceTimestamp;
        final String hostKey;
        FarmManager farmManager;
        ISecurityService securityService;
        // 90 min
        long MAX_SWITCHOVER_TIME_MS = 90 * 60 * 1000l;
        long CHECK_SWITCHOVER_INTERVAL_MS = 8 * 1000l;
        /**
         * Wait of 90 s before an incoming task completes once the domain has left maintenance.
         */
        long outgoingTaskDelayMs = TimeUnit.SECONDS.toMillis(90l);
        JMSHostInfo jmsHostInfo;
        /**
         * Loop deadline: construction time plus 90 minutes, unless the domain state already has a
         * positive forced switchover end time. Setting it to 0 ends the loop.
         */
        long forcedSwitchoverEndTime = System.currentTimeMillis() + MAX_SWITCHOVER_TIME_MS;
        Metadata migratedToMetadata;
        Long migratedFromFarmId;
        Long migratedToFarmId;
        // tells whether agents with active tasks have to be waited for before unmanaging
        boolean wasOnMaintenance = false;
        /**
         * Together with wasOnMaintenance decides in switchNonActiveUsers whether agents are parked
         * or users are only notified.
         */
        boolean isMgrFailover = false;
        /**
         * True when this instance gives up the host; startAgressiveDomainPull creates tasks with
         * false, and those never close a host themselves.
         */
        boolean outgoingDomain = true;

        public OrgUnManagementTask(long domainId, String hostKey, final FarmManager farmManager, final ISecurityService securityService) {
            // A null hostKey leaves jmsHostInfo null, so putOrgUnmanagedTask will not track the
            // task. Tasks built with this constructor alone carry no target metadata.
            logger.info("OrgUnManagementTask domainId:{} hostKey:{}", domainId, hostKey);
            this.domainId = domainId;
            this.hostKey = hostKey;
            this.farmManager = farmManager;
            this.securityService = securityService;
            if (hostKey != null) {
                jmsHostInfo = JMSHostInfo.fromKey(hostKey);
            }
            DomainState domainState = farmManager.getDomainState(domainId);
            if (domainState != null) {
                // in case Migration started before we could reach here, reset it from there
                if (domainState.getForcedSwitchoverEndTime() > 0) {
                    forcedSwitchoverEndTime = domainState.getForcedSwitchoverEndTime();
                    logger.info("Reset from DomainStateStore forcedSwitchoverEndTime:" + forcedSwitchoverEndTime);
                }
                migrationAnnounceTimestamp = domainState.getAnnouncementEndTime();
            }
        }

        public OrgUnManagementTask(long domainId, String hostKey, final FarmManager farmManager, final ISecurityService securityService,
                                   Metadata newMetadata, Long migratedFromFarmId, Long migratedToFarmId, boolean outgoingDomain,
                                   boolean isInMaintenance, boolean isMgrFailover) {
            this(domainId, hostKey, farmManager, securityService);
            this.migratedToMetadata = newMetadata;
            this.migratedToFarmId = migratedToFarmId;
            this.migratedFromFarmId = migratedFromFarmId;
            this.outgoingDomain = outgoingDomain;
            this.wasOnMaintenance = isInMaintenance;
            this.isMgrFailover = isMgrFailover;
            logger.info("Added domainId:{} orgUnManagementTasks:{} outgoingDomain:{} wasOnMaintenance:{} isMgrFailover:{} migrationAnnounceTimestamp:{}", domainId, orgUnManagementTasks,
                    outgoingDomain, wasOnMaintenance, isMgrFailover, migrationAnnounceTimestamp);
        }

        private int switchNonActiveUsers(boolean forceMove) {
            // Returns how many agents still block the switch. Without a route key in
            // migratedToMetadata nothing is done and 0 is returned, which run treats as no agent
            // left; tasks built by getManagedOrgIds carry no metadata, so they always take that
            // path. When users are only notified, the event carries the new metadata and 0 is
            // returned as well.
            logger.info("switchNonActiveUsers: forceMove={}", forceMove);
            if (migratedToMetadata == null || Utils.isBlank(migratedToMetadata.getAPIRouteKey())) {
                logger.warn("migratedToMetadata is invalid: {}", migratedToMetadata);
                return 0;
            }
            long event = 1002L;
            // agents are parked for maintenance or manager failover; otherwise users are only notified
            boolean farmOnly = !wasOnMaintenance //
                    && !isMgrFailover;
            if (farmOnly) {
                notifyAllUsers(event, "Domain Migrated, please use Metadata in payload to reload client.");
                return 0;
            }
            return parkAgentsSessions(forceMove, event);
        }

        /**
         * Event targeted for all users: Supervisor & agent
         *
         * @param event
         * @param eventReason
         */
        private void notifyAllUsers(long event, String eventReason) {
            logger.info("notifyUsers event: {}, eventReason: {}", event, eventReason);
            // Each active username of the domain receives the event with migratedToMetadata as
            // payload through CommonUtils.performForUsers; failures are reported with the given
            // error text.
            CommonUtils.performForUsers(securityService.getAllActiveUsernames(IdConverter.convert(Long.valueOf(domainId))),
                    securityService,
                    () -> eventPublisher.sendClientEventForAllRoles(event, eventReason, migratedToMetadata), "Error while sending event: " + event);
        }

        private int parkAgentsSessions(boolean forceMove, long event) {
            // Counts down from the users logged in on the losing farm: a missing session or a
            // successful park removes one, while a user skipped for a pending assignment, or whose
            // park is refused or fails, still counts. Example: 5 users, 1 without session, 2
            // parked, 1 with an assignment and 1 refused by logout restrictions gives 2. With
            // forceMove supervisors are parked too, except for farm-only migrations.
            logger.info("parkAgentsSessions forceMove: {}, event: {}", forceMove, event);
            Map<String, String> userMap = getLoggedInUsersOnFarm(migratedFromFarmId, domainId);
            if (userMap.isEmpty()) {
                logger.info("No logged in users on this farm for domain: {}", domainId);
                return 0;
            }

            int agentsWithActiveTasks = userMap.size();
            for (Map.Entry<String, String> entry : userMap.entrySet()) {
                String username = entry.getKey();
                String tokenId = entry.getValue();
                Session session = securityService.getSession(tokenId);
                if (session == null) {
                    --agentsWithActiveTasks; // session didn't exist
                    continue;
                }
                // without forceMove only agents without an assignment are moved
                boolean canRelogin = forceMove ||
                        userAssigmentManager.getAssigmentMetadata(UserRole.AGENT, session.getTokenId()) == null;
                // Skipped users are neither parked nor counted down, so a later pass of run tries
                // them again.
                if (!canRelogin) {
                    logger.debug("parkAgentsSessions: username={} tokenId={}: Waiting for JMS relogin event", username, tokenId);
                    continue;
                }
                if (forceMove) {
                    if (!switchoverMetadataManager.isFarmOnly(domainId)) { // don't terminate supervisor for farm only migration
                        parkSupervisorSession(session, event);
                    }
                }
                if (parkAgentSession(session, forceMove, event)) {
                    --agentsWithActiveTasks; // agent operation completed successfully
                }
            }
            return agentsWithActiveTasks;
        }

        private boolean hasAgentSessionLogoutRestrictions(boolean forceMove) {
            // Reads the session from SessionHolder, and is called only from within
            // parkAgentSession's executeInContext block for that session. A non-empty restriction
            // list means the agent may not be parked yet.
            Session session = SessionHolder.getSession();
            // forceMove ignores the logout restrictions
            Collection<LogoutRestriction> reasons = forceMove ? Collections.emptyList() : agentService.canLogout();
            logger.info("hasAgentSessionLogoutRestrictions: username={} tokenId={}, LogoutRestriction={}",
                    session.getUser().getUsername(), session.getTokenId(), reasons.toString());
            return !CollectionUtils.isEmpty(reasons);
        }

        /**
         * Parks the agent session in the context of the given session.
         *
         * @param session
         * @return true if there was nothing to park or the session was parked
         */
        private boolean parkAgentSession(Session session, boolean forceMove, long event) {
            // Runs the whole check inside the session's context, because tryParkSession and
            // agentService.canLogout receive no token themselves.
            return CommonUtils.executeInContext(session, () -> {
                logger.info("park agent sessions: username={} tokenId={} event={}",
                        session.getUser().getUsername(), session.getTokenId(), event);
                if(hasConnection(session.getTokenId(), VccConnectionType.AGENT_CONNECTION)) {
                    if (hasAgentSessionLogoutRestrictions(forceMove)) {
                        return false;
                    } else {
                        return tryParkSession(event, VccConnectionType.AGENT_CONNECTION);
                    }
                } else {
                    return true; // nothing to do
                }
            }, "Error while parking username=" + session.getUser().getUsername() + ", event= " + event);
        }

        private void parkSupervisorSession(Session session, long event) {
            // The result is ignored; supervisors never count toward agentsWithActiveTasks.
            CommonUtils.executeInContext(session, () -> {
                logger.info("park supervisor session: username={} tokenId={} event={}",
                        session.getUser().getUsername(), session.getTokenId(), event);
                tryParkSession(event, VccConnectionType.SUPERVISOR_CONNECTION);
            }, "Error while parking session for username: " + session.getUser().getUsername() + "  event: " + event);
        }

        @Override
        public void run() {
            try {
                long now = System.currentTimeMillis();
                logger.info("OrgUnManagementTask.run domainId:{} now:{} forcedSwitchoverEndTime:{} outgoingDomain:{}",
                        domainId, now, forcedSwitchoverEndTime, outgoingDomain);
                boolean completed = false;
                MainLoop:
                while (now < forcedSwitchoverEndTime) {
                    try {
                        if (outgoingDomain) {
                            // Outgoing branches in order: still in maintenance, wait for the
                            // announcement and park idle agents; not in maintenance and never seen
                            // in it, close at once; maintenance seen earlier and now over, park
                            // idle agents and close once none remain.
                            if (isInMaintenance()) {
                                wasOnMaintenance = true;
                                try {
                                    DomainState domainState = farmManager.getDomainState(domainId);
                                    logger.info("OrgUnManagementTask.run domainId:{} wasOnMaintenance:{} domainState:{}",
                                            domainId, wasOnMaintenance, domainState);
                                    if (domainState != null) {
                                        // Before the announcement end time nothing is done on this
                                        // pass and the loop simply checks again.
                                        if (System.currentTimeMillis() > domainState.getAnnouncementEndTime()) {
                                            // announcement is over, move the users without active tasks
                                            int agentsWithActiveTasks = switchNonActiveUsers(false);
                                            logger.info("OrgUnManagementTask.run: domainId={} is in maintenance. agentsWithActiveTasks:{}",
                                                    domainId, agentsWithActiveTasks);
                                        }
                                    }
                                } catch (Throwable t) {
                                    logger.catching(t);
                                }
                            } else if (!wasOnMaintenance) {
                                logger.info("OrgUnManagementTask.run: domainId={}, {}",
                                        domainId, isMgrFailover ? "MGR Failover" : " Farm only migration ");
                                // The host is closed before users are force-moved; completed makes
                                // the finally block and the code after the loop skip their extra
                                // work.
                                unmanageJmsHost(domainId, hostKey);
                                forcedSwitchoverEndTime = 0;
                                completed = true;
                                switchNonActiveUsers(true);
                                break MainLoop;
                            } else {
                                int agentsWithActiveTasks = switchNonActiveUsers(false); // switch only users without active tasks
                                // For example, 3 agents still busy keeps the host and checks again
                                // in 8 s, while 0 closes the host and ends the loop.
                                boolean disconnectJMS = agentsWithActiveTasks <= 0;
                                logger.info("OrgUnManagementTask.run domainId:{} wasOnMaintenance:{} forceMove:{} agentsWithActiveTasks:{} disconnectJMS:{} outgoingDomain:{}",
                                        domainId, wasOnMaintenance, false, agentsWithActiveTasks, disconnectJMS, outgoingDomain);
                                if (disconnectJMS) {
                                    // no agent has active tasks anymore, the connection can be closed
                                    unmanageJmsHost(domainId, hostKey);
                                    forcedSwitchoverEndTime = 0;
                                    completed = true;
                                    break MainLoop;
                                }
                            }
                        } else {
                            // While the domain stays in maintenance an incoming task does nothing
                            // on this pass. Once maintenance is over it waits outgoingTaskDelayMs
                            // and moves users with force only if managedCurrentMigration still
                            // holds.
                            if (!isInMaintenance()) { // wait until the maintenance is over
                                try {
                                    logger.info("OrgUnManagementTask.run domainId:{} will complete in {} ms", domainId, outgoingTaskDelayMs);
                                    Thread.sleep(outgoingTaskDelayMs);
                                } catch (Exception e) {
                                    logger.catching(e);
                                }
                                // Set after the sleep, so an interrupted sleep is logged and the
                                // task still completes.
                                completed = true;
                                if (managedCurrentMigration()) {
                                    switchNonActiveUsers(true);
                                }
                                break MainLoop;
                            }
                        }
                    } catch (Exception ex) {
                        logger.catching(ex);
                    } finally {
                        // Skipped after completion, so a finished task exits without the extra 8 s
                        // wait.
                        if (!completed) {
                            try {
                                logger.info("OrgUnManagementTask.run domainId:{} isInMaintenance will recheck in {} ms", domainId,
                                        CHECK_SWITCHOVER_INTERVAL_MS);
                                Thread.sleep(CHECK_SWITCHOVER_INTERVAL_MS);

                            } catch (Exception e) {
                                logger.catching(e);
                            }
                        }
                    }
                    now = System.currentTimeMillis();
                    logger.info("OrgUnManagementTask.run domainId:{} now:{} forcedSwitchoverEndTime:{}", domainId, now, forcedSwitchoverEndTime);
                }

                // Reached either on completion or when the deadline passes. After a timeout, an
                // outgoing task, or an incoming one whose migration is still current, resets a
                // stale maintenance state and force-moves users; an outgoing task then closes the
                // host even if busy agents remain.
                boolean managedMigration = managedCurrentMigration();
                logger.info("OrgUnManagementTask.run domainId:{} completed:{} managedCurrentMigration:{} outgoingDomain:{} hostKey:{}",
                        domainId, completed, managedMigration, outgoingDomain, hostKey);
                if (!completed) {
                    if (outgoingDomain || managedMigration) {
                        checkMaintenanceStateInvalidated();
                        switchNonActiveUsers(true);
                    }
                    if (outgoingDomain) {
                        unmanageJmsHost(domainId, hostKey);
                    }
                }
            } finally {
                removeOrgUnmanagedTask(this);
                // Migration info is removed only by outgoing tasks whose announcement end time
                // still matches, so a task left from an earlier migration does not erase the info
                // of a newer one.
                if (outgoingDomain && managedCurrentMigration()) {
                    switchoverMetadataManager.removeDomainMigrationInfo(domainId);
                }
            }
        }

        public String toString() {
            return "OrgUnManagementTask domainId:" + domainId + " hostKey:" + hostKey +
                    " migratedToMetadata:" + migratedToMetadata + " migratedFromFarmId:" +
                    migratedFromFarmId + " migratedToFarmId:" + migratedToFarmId;
        }

        private boolean managedCurrentMigration() {
            // True only if the task saw a positive announcement end time at construction and the
            // domain state still has that exact value; a newer migration with another announcement
            // end time, or a missing state, gives false.
            DomainState domainState = farmManager.getDomainState(domainId);
            return domainState != null && migrationAnnounceTimestamp > 0 &&
                    domainState.getAnnouncementEndTime() == migrationAnnounceTimestamp;
        }

        private void checkMaintenanceStateInvalidated() {
            // if the domain is still in maintenance but its JMS host has changed,
            // the domain state is out of sync and gets reset.
            if (isInMaintenance()) {
                try {
                    OrgMetadata orgMetadata = securityService == null ? null :
                            securityService.getOrgMetadata(domainId, true);
                    if (orgMetadata != null && jmsHostInfo != null && orgMetadata.getJmsHost() != null &&
                            !orgMetadata.getJmsHost().equals(jmsHostInfo.getJmsHost())) {
                        logger.info("OrgUnManagementTask.run Detected DomainState is out of sync, domain switched. resetting DomainState for domainId:{} " +
                                        "forcedSwitchoverEndTime:{}",
                                domainId, forcedSwitchoverEndTime);
                        farmManager.updateDomainState(domainId, 73);
                    } else {
                        logger.info("OrgUnManagementTask.run still in maintenance domainId:{} forcedSwitchoverEndTime:{}",
                                domainId, forcedSwitchoverEndTime);
                    }
                } catch (Throwable ex) {
                    logger.catching(ex);
                }
            }
        }

        private boolean isInMaintenance() {
            // A missing domain state counts as not in maintenance, so an incoming task finishes,
            // and an outgoing task that never saw maintenance closes its host at once.
            boolean maintenance = false;
            DomainState domainState = farmManager.getDomainState(domainId);
            if (domainState != null) {
                maintenance = domainState.isInMaintenance();
            }
            logger.info("OrgUnManagementTask.run domainId:{} maintenance:{} domainState:{}",
                    domainId, maintenance, domainState);
            return maintenance;
        }

        public Long getMigratedFromFarmId() {
            return migratedFromFarmId;
        }
    }

    public int getTaskExecutorCoreThreads() {
        return taskExecutorCoreThreads;
    }

    public void setTaskExecutorCoreThreads(int taskExecutorCoreThreads) {
        this.taskExecutorCoreThreads = taskExecutorCoreThreads;
    }

    public int getRebalanceTaskExecutorCoreThreads() {
        return rebalanceTaskExecutorCoreThreads;
    }

    public void setRebalanceTaskExecutorCoreThreads(int rebalanceTaskExecutorCoreThreads) {
        this.rebalanceTaskExecutorCoreThreads = rebalanceTaskExecutorCoreThreads;
    }

    public int getGlobalInstanceRebalanceSchedulerCoreThreads() {
        return globalInstanceRebalanceSchedulerCoreThreads;
    }

    public void setGlobalInstanceRebalanceSchedulerCoreThreads(int globalInstanceRebalanceSchedulerCoreThreads) {
        this.globalInstanceRebalanceSchedulerCoreThreads = globalInstanceRebalanceSchedulerCoreThreads;
    }

    public long getGlobalHeartbeatMgmtIntervalMillis() {
        return globalHeartbeatMgmtIntervalMillis;
    }

    public void setGlobalHeartbeatMgmtIntervalMillis(long globalHeartbeatMgmtIntervalMillis) {
        this.globalHeartbeatMgmtIntervalMillis = globalHeartbeatMgmtIntervalMillis;
    }

    public float getPerOrgCoreThreadFactor() {
        return perOrgCoreThreadFactor;
    }

    public void setPerOrgCoreThreadFactor(float perOrgCoreThreadFactor) {
        this.perOrgCoreThreadFactor = perOrgCoreThreadFactor;
    }

    public int getPerOrgMaxCoreThreads() {
        return perOrgMaxCoreThreads;
    }

    public void setPerOrgMaxCoreThreads(int perOrgMaxCoreThreads) {
        this.perOrgMaxCoreThreads = perOrgMaxCoreThreads;
    }

    public int getSchedulerCoreThreads() {
        return schedulerCoreThreads;
    }

    public void setSchedulerCoreThreads(int schedulerCoreThreads) {
        this.schedulerCoreThreads = schedulerCoreThreads;
    }

    public int getMaxOrgLockRetry() {
        return maxOrgLockRetry;
    }

    public void setMaxOrgLockRetry(int maxOrgLockRetry) {
        this.maxOrgLockRetry = maxOrgLockRetry;
    }

    public long getJmsServerReconnectTolleranceMS() {
        return jmsServerReconnectTolleranceMS;
    }

    public void setJmsServerReconnectTolleranceMS(long jmsServerReconnectTolleranceMS) {
        this.jmsServerReconnectTolleranceMS = jmsServerReconnectTolleranceMS;
    }

    protected Collection<String> findHostKeyFromLossingFrom(Long migratedFromFarmId, String domainId) {
        // Builds instance ids of the losing farm as "Farm" + farm id + "_" + member id for each
        // cluster member id, and returns the domain's host keys from the first such instance that
        // has any. Example: farm 7 with members 1 and 2 checks Farm7_1, then Farm7_2, in whatever
        // order the set yields them. Returns null for a null farm id or no members; a failed
        // lookup counts as no keys for that member.
        logger.entry("findHostKeyOfMigratedFromFarmId", migratedFromFarmId, domainId);
        if (migratedFromFarmId == null) {
            return logger.exit(null);
        }
        String loosingFarmPrefix = "Farm" + migratedFromFarmId;
        logger.info("loosingFarmPrefix:{}", loosingFarmPrefix);
        Set<Long> clusterMemberIds = farmInfoService.getAllFarmClusterMemberIds();
        if (clusterMemberIds == null || clusterMemberIds.isEmpty()) {
            return logger.exit(null);
        }
        Collection<String> hostKeys = null;
        for (Long clusterMemberId : clusterMemberIds) {
            if (clusterMemberId == null) {
                continue;
            }
            String loosingInstanceId = loosingFarmPrefix + "_" + clusterMemberId;
            try {
                logger.debug("loosingInstanceId:{}", loosingInstanceId);
                hostKeys = farmDomainManager.getJMSHostKeys(loosingInstanceId, String.valueOf(domainId));
            } catch (Exception e) {
                logger.catching(e);
            }
            logger.debug("loosingInstanceId:{} hostKeys:{}", loosingInstanceId, hostKeys);
            // stop at the first instance of the losing farm that has host keys
            if (hostKeys != null && !hostKeys.isEmpty()) {
                break;
            }
        }
        return logger.exit(hostKeys);
    }

    public boolean isFarmManaged(Long farmId) {
        // False when farmInfoService has not been set, so migration handling then treats neither
        // side as managed here.
        return farmInfoService != null && farmInfoService.isFarmManaged(farmId);
    }

    /**
     * check jms lock ownership by current JVM instance
     */
    private boolean isOrgLockManagedInCurrentJVM(String key) {
        String jmsLockName = jmsLockName(key);
        ILongLockManager.Owner owner = longLockManager.whoOwns(jmsLockName);
        logger.debug("hostKey lock {} owner: {}", jmsLockName, owner);
        return owner == ILongLockManager.Owner.CURRENT_MANAGER_INSTANCE;
    }

    // returns false if the domain is not migrating away from a JMS host managed by this JVM
    private boolean outgoingDomain(long domainId, Long migratedFromFarmId,
                                   Long migratedToFarmId, Metadata newMetadata) {
        // The source farm must be managed here and at least one of this instance's host keys for
        // the domain must have its lock owned by this manager. A task is then scheduled without
        // delay for every key listed for this instance, not only the locked ones, the partition id
        // cache is invalidated for the domain, and true is returned.
        if (!isFarmManaged(migratedFromFarmId)) {
            logger.info("domainId:{} not managed in this JVM", domainId);
            return false;
        }
        Collection<String> hostKeys = farmDomainManager.getJMSHostKeys(instanceId, String.valueOf(domainId));
        boolean jmsManagedByOtherJVM = CollectionUtils.isEmpty(hostKeys) || hostKeys.stream().noneMatch(this::isOrgLockManagedInCurrentJVM);
        if (jmsManagedByOtherJVM) {
            logger.info("domainId:{} not managed in this JVM: hostKeys: {}", domainId, hostKeys);
            return false;
        }
        boolean inMaintenance = farmManager.isInMaintenance(domainId);
        // Maintenance and manager failover are read once here and fixed in each task as
        // wasOnMaintenance and isMgrFailover.
        boolean isMgrFailover = farmInfoService.isMgrFailover(migratedFromFarmId, migratedToFarmId, inMaintenance);

        DomainState domainState = farmManager.getDomainState(domainId);
        if (domainState != null && domainState.isMaintenaneAnnounced()) {
            // announced maintenance is moved to started
            farmManager.updateDomainState(domainId, 70);
        }

        logger.info("domainId:{} hostKeys:{} is managed by this JVM. ", domainId,
                hostKeys);
        for (String hostKey : hostKeys) {
            scheduleRebalanceTask(new OrgUnManagementTask(domainId, hostKey, farmManager, securityService,
                    newMetadata, migratedFromFarmId, migratedToFarmId, true, inMaintenance, isMgrFailover),
                    0l, TimeUnit.SECONDS);
        }
        partitionIdCache.invalidate(domainId);
        return true;
    }

    private void incomingDomain(long domainId, Long migratedFromFarmId, Long migratedToFarmId, Metadata newMetadata) {
        // Handles the gaining side. A domain in maintenance with a switchover duration of 0
        // minutes is left alone. Otherwise a single-thread executor runs acceptIncomingDomain with
        // a deadline of the duration plus 3 minutes and at least 3 minutes; a 10-minute duration
        // gives 13. The executor is then handed to asyncMonitor for shutdown with that span in
        // seconds.
        if (!isFarmManaged(migratedToFarmId)) {
            logger.info("domainId:{} not managed in this JVM", domainId);
            return;
        }
        logger.info("domain:{} migratedTo this JVM", domainId);
        DomainState ds = farmManager.getDomainState(domainId);
        boolean domainWasInMaintenance = farmManager.isInMaintenance(domainId);
        if (domainWasInMaintenance && ds.getSwitchoverMaxDurationMin() == 0l) {
            return;
        }
        // wait for the switchover duration plus 3 extra minutes
        long maxSwitchoverTimeMins = Math.max(3l, ds == null ? 0l : ds.getSwitchoverMaxDurationMin() + 3l);
        ExecutorService executor = asyncMonitor.createExecutorService(1, "dm-start-manage-d" + domainId);
        executor.execute(() -> {
            acceptIncomingDomain(domainId, migratedFromFarmId, migratedToFarmId,
                    newMetadata, domainWasInMaintenance, System.currentTimeMillis() +
                            maxSwitchoverTimeMins * 60l * 1000l
            );
        });
        asyncMonitor.shutdownExecutorService(executor, TimeUnit.MINUTES.toSeconds(maxSwitchoverTimeMins));
    }

    // polls until the domain can be managed here or the deadline passes
    private void acceptIncomingDomain(long domainId, Long migratedFromFarmId,
                                      Long migratedToFarmId, Metadata newMetadata,
                                      boolean domainWasInMaintenance, long deadline) {
        // Checks every 5 s. Once the domain can be managed: if it was or is in maintenance, an
        // aggressive pull is scheduled with a delay of 3 minutes or the remaining time, whichever
        // is smaller (2 minutes left gives 2, 10 left gives 3); otherwise handleFarmOnlyMigration
        // takes the host directly. An interrupt aborts with a runtime exception.
        while (true) {
            long remainingTime = deadline - System.currentTimeMillis();
            if (remainingTime < 0) {
                logger.warn("Unable to Start Managing Incoming domain:{}", domainId);
                return;
            }
            if (farmManager.canManageDomain(domainId)) {
                if (domainWasInMaintenance || farmManager.isInMaintenance(domainId)) {
                    startAgressiveDomainPull(domainId, migratedFromFarmId, migratedToFarmId, newMetadata,
                            Math.min(3 * 60 * 1000l, remainingTime));
                } else {
                    handleFarmOnlyMigration(domainId, migratedFromFarmId, migratedToFarmId, newMetadata);
                }
                return;
            }
            try {
                Thread.sleep(5000l);
            } catch (InterruptedException e) {
                throw new F9RuntimeException(e);
            }
        }
    }

    /**
     * Starts managing the JMS host of a domain migrated to this farm without maintenance
     * and transfers its logged in users from the losing farm.
     */
    private void handleFarmOnlyMigration(long domainId, Long migratedFromFarmId, Long migratedToFarmId,
                                         Metadata newMetadata) {
        String losingFarmName = farmInfoService.getFarmName(String.valueOf(migratedFromFarmId));
        logger.info("handleFarmOnlyMigration: domainId={}, migratedFromFarmId={}, migratedToFarmId={}, losingFarmName={}, newMetadata={}",
                domainId, migratedFromFarmId, migratedToFarmId, losingFarmName, newMetadata);
        try {
            OrgMetadata orgMetadata = securityService.getOrgMetadata(domainId, true);
            // The host comes from freshly read org metadata, not from the migration event, so the
            // newest JMS host of the domain is used.
            JMSHostInfo host = new JMSHostInfo(orgMetadata.getHostId(), domainId, orgMetadata.getJmsHost());
            if (host.isValid()) {
                logger.info("domainMigrated Start JMSHost: domainId:{} attempt to startManaging using latest jmsHost:{}",
                        domainId, host);
                // SUCCESS opens the connection; a lock held by another instance returns without
                // moving users; any other result skips opening but still transfers the users.
                switch (longLockManager.tryLock(jmsLockName(host))) {
                    case SUCCESS:
                        logger.info("domainMigrated Start JMSHost: domainId:{} start managing",
                                domainId);
                        manageJMSHostImpl(host);
                        break;
                    case LOCKED_BY_ANOTHER_INSTANCE:
                        logger.info("domainMigrated Start JMSHost: domainId:{} is being managed by another instance",
                                domainId);
                        return;
                    default:
                        break;
                }

                // move all logged in users of this domain to this farm
                getLoggedInUsersOnFarm(losingFarmName, domainId).entrySet().forEach(entry -> {
                    // Each failed transfer is logged and the remaining users are still processed.
                    try {
                        transferUserToThisFarm(domainId, entry.getKey(), losingFarmName);
                    } catch (Exception e) {
                        logger.catching(e);
                    }
                });
            } else {
                logger.info("domainMigrated Start JMSHost: {} not valid.", host);
            }
        } catch (Throwable t) {
            logger.catching(t);
        }
    }

    /**
     * Schedules incoming unmanagement tasks for the host keys the losing farm holds for the domain.
     */
    private void startAgressiveDomainPull(long domainId, Long migratedFromFarmId, Long migratedToFarmId, Metadata newMetadata,
                                          long sleepTime) {
        logger.info("startAgressiveDomainPull: domainId={}, migratedFromFarmId={}, migratedToFarmId={}, newMetadata={}",
                domainId, migratedFromFarmId, migratedToFarmId, newMetadata);
        Collection<String> hostKeys = findHostKeyFromLossingFrom(migratedFromFarmId, String.valueOf(domainId));
        if (hostKeys == null || hostKeys.isEmpty()) {
            return;
        }
        hostKeys.stream().filter(key -> key != null).forEach(hostKey -> {
                    // The flags make the task incoming, in maintenance and not a failover, so run
                    // waits for maintenance to end and then parks agents with force if the
                    // migration is still current.
                    OrgUnManagementTask task = new OrgUnManagementTask(domainId, hostKey, farmManager, securityService,
                            newMetadata, migratedFromFarmId, migratedToFarmId, false, true, false);
                    scheduleRebalanceTask(task, sleepTime, TimeUnit.MILLISECONDS);
                }
        );
    }

    @Override
    public void domainMigrated(DomainMigratedData domainMigratedData, Metadata newMetadata) {
        // Ignores events that don't involve this farm as source or target, that have no new
        // metadata, or whose isFarmMigrated is false. The event is first tried as outgoing;
        // incomingDomain then checks by itself whether the target farm is managed here.
        logger.info("domainMigrated {}; newMetadata:{}", domainMigratedData, newMetadata);
        // only migrations from or to this farm are handled
        boolean thisFarmRelated = this.farmInfoService.getFarmId().equals(domainMigratedData.getMigratedFromFarmId()) ||
                this.farmInfoService.getFarmId().equals(domainMigratedData.getMigratedToFarmId());
        if (!thisFarmRelated || newMetadata == null || !domainMigratedData.isFarmMigrated()) {
            return;
        }
        long domainId = domainMigratedData.getDomainId();
        Long migratedFromFarmId = domainMigratedData.getMigratedFromFarmId();
        Long migratedToFarmId = domainMigratedData.getMigratedToFarmId();
        // if the JMS host is not owned by this instance, the domain is treated as incoming
        if (!outgoingDomain(domainId, migratedFromFarmId, migratedToFarmId, newMetadata)) {
            incomingDomain(domainId, migratedFromFarmId, migratedToFarmId, newMetadata);
        }
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public int getMigrationHandlingPriority() {
        return migrationHandlingPriority;
    }

    public void setMigrationHandlingPriority(int migrationHandlingPriority) {
        this.migrationHandlingPriority = migrationHandlingPriority;
    }

    @Override
    public boolean isSynchronous() {
        return false;
    }

    @Override
    public void onShutdown(long timestamp) {
        // Shuts down the long lock manager if one was injected, so this instance stops holding its
        // host locks; the message goes to standard output rather than the logger.
        if (longLockManager != null) {
            longLockManager.shutdown();
        }
        System.out.println("DomainManager.onShutdown timestamp:" + timestamp +
                " Remove isntance:" + instanceId + " From cluster:" + getClusterName());
    }

    public long getJmsDebugPrintIntervalMillis() {
        return jmsDebugPrintIntervalMillis;
    }

    public void setJmsDebugPrintIntervalMillis(long jmsDebugPrintIntervalMillis) {
        this.jmsDebugPrintIntervalMillis = jmsDebugPrintIntervalMillis;
    }


    private static String jmsLockName(JMSHostInfo host) {
        // Both overloads yield the same name for a host and for its key: the key with
        // ORG_LOCK_SUFFIX appended.
        return jmsLockName(host.toKey());
    }

    private static String jmsLockName(String jmsHostKey) {
        return jmsHostKey + ORG_LOCK_SUFFIX;
    }

    private boolean isRebalancingInProgress(String domainId) {
        // Scans the cluster nodes for a rebalancing entry for the domain, and the first entry
        // found decides: if it targets this instance the host may be opened here (false),
        // otherwise true. No entry on any node gives false.
        Set<String> vccInstances = farmDomainManager.getClusterNodes(getClusterName());
        for (String vccsvcsInstanceId : vccInstances) {
            RebalancingTask domainsInfo = (RebalancingTask) rebalancingDomainsInfo.get(vccsvcsInstanceId, domainId);
            if (domainsInfo != null) {
                if (instanceId.equals(domainsInfo.getTargetHostId())) {
                    logger.info("current instance should open jms for domain {} moved from {}", domainId, vccsvcsInstanceId);
                    return false;
                } else {
                    logger.info("rebalancing for this domain is in progress {}. remove lock", domainsInfo);
                    return true;
                }
            }
        }
        return false;
    }

    private long computeAverageDomainsCountPerHosts(Set<String> vccInstances, Map<String, Set<String>> domainsPerHosts) {
        // Fills domainsPerHosts with each node's managed orgs, using an empty set for none, and
        // returns the total divided by the node count in integer division; 3 nodes with 5, 2 and 0
        // orgs give 7 / 3 = 2. An empty node set returns 0 and leaves the map unchanged.
        if (vccInstances == null || vccInstances.isEmpty()) {
            return 0l;
        }
        long domainsCount = 0l;
        for (String vccsvcsInstanceId : vccInstances) {
            Set<String> managedOrgs = farmDomainManager.getManagedOrgs(vccsvcsInstanceId);
            if (managedOrgs == null || managedOrgs.isEmpty()) {
                domainsPerHosts.put(vccsvcsInstanceId, new HashSet<>());
                continue;
            }
            domainsPerHosts.put(vccsvcsInstanceId, managedOrgs);
            domainsCount += managedOrgs.size();
        }
        return domainsCount / vccInstances.size();
    }

    /**
     * check if any rebalancing going on
     */
    public boolean isAnyRebalancingInProgress() {
        Set<String> vccInstances = farmDomainManager.getClusterNodes(getClusterName());
        for (String vccsvcsInstanceId : vccInstances) {
            // Any entry counts, including ones already marked completed, so such entries block a
            // new computation for as long as they remain in the store.
            Map<String, Object> all = rebalancingDomainsInfo.getAll(vccsvcsInstanceId);
            if (all != null && all.size() > 0) {
                logger.info("some rebalancing is in progress {} {}",
                        instanceId, all);
                return true;
            }
        }
        return false;
    }

    // assigns domains from instances above the cluster average to this instance until it reaches the average
    public boolean computeRebalancingData() throws InterruptedException {
        logger.info("start computing rebalancing data for {}", instanceId);
        String clusterName = getClusterName();
        IF9DistributedLock f9DistributedLock = distributedLockFactory.getF9DistributedLock(
                clusterName + "_frmvcc_rebalancing_lock");
        // Waits at most 1 second for the cluster-wide lock that applyRebalancingData also uses;
        // without it nothing is computed and false is returned.
        boolean locked = f9DistributedLock.tryLock(1, TimeUnit.SECONDS);
        if (locked) {
            try {
                Set<String> vccInstances = farmDomainManager.getClusterNodes(clusterName);
                // Returns false while any node still has entries, so a new plan is made only once
                // the previous one has left the store.
                if (isAnyRebalancingInProgress()) {
                    return false;
                }
                Map<String, Set<String>> domainsPerHosts = new HashMap<>();
                long avg = computeAverageDomainsCountPerHosts(vccInstances, domainsPerHosts);
                logger.info("average count of domains are {}", avg);
                // An average of 0, for example 2 orgs over 3 nodes, means there is nothing to
                // balance.
                if (avg == 0) {
                    return true;
                }
                Set<String> managedOrgs = domainsPerHosts.get(instanceId);
                long ourDomainCount = managedOrgs == null ? 0l : managedOrgs.size();
                // Example: A has 6, B has 3 and this instance 0, average 3. Only A is above 3, so
                // each round takes one domain from A, writing three entries under A and leaving A
                // with 3 when this count reaches 3.
                while (ourDomainCount < avg) {
                    String frmVccWithMax = null;
                    long max = 0;
                    for (Map.Entry<String, Set<String>> entry : domainsPerHosts.entrySet()) {
                        if (entry.getKey().equals(instanceId)) {
                            continue;
                        }
                        int size = entry.getValue().size();
                        if (size > avg && size > max) {
                            max = size;
                            frmVccWithMax = entry.getKey();
                        }
                    }
                    if (frmVccWithMax == null) {
                        // not possible to compute anymore
                        logger.info("can't compute rebalancing info anymore {} {}", domainsPerHosts, avg);
                        return true;
                    }
                    // the set is kept by reference so removals affect the next round
                    Set<String> domains = domainsPerHosts.get(frmVccWithMax);
                    // The domain moved is whatever the set's iterator returns first.
                    String domainForMoving = domains.iterator().next();
                    logger.info("move domain {} to {} from {}", domainForMoving, instanceId, frmVccWithMax);
                    RebalancingTask task = new RebalancingTask(instanceId);
                    // Keyed by source node and domain with this instance as target; the source
                    // carries it out in applyRebalancingData, and isRebalancingInProgress then
                    // lets only this instance open the host.
                    rebalancingDomainsInfo.put(frmVccWithMax, domainForMoving, task);
                    domains.remove(domainForMoving);
                    ourDomainCount++;
                }
                return true;
            } catch (Exception e) {
                logger.error("error {} during computing rebalancing data on {} {}", e.getMessage(), clusterName, instanceId, e);
            } finally {
                f9DistributedLock.unlock();
            }
        } else {
            logger.warn("can't get rebalancing lock for {} {}", clusterName, instanceId);
        }
        return false;
    }

    private void moveDomainFromThisHost(String domainId, String target) {
        // disconnect all JMS connections of this instance for that domain
        Collection<String> hostKeys = farmDomainManager.getJMSHostKeys(instanceId, domainId);
        if (hostKeys == null || hostKeys.isEmpty()) {
            return;
        }
        for (String hostKey : hostKeys) {
            if (hostKey != null) {
                JMSHostInfo hostInfo = JMSHostInfo.fromKey(hostKey);
                String coreHostId = IdConverter.convert(hostInfo.getCoreHostId());
                // if the hostKey received differs from the one registered in farmDomainManager
                // for this coreHostId, it is an older host key and is skipped.
                String currentHostKey = farmDomainManager.getJMSHostKey(instanceId,
                        domainId, coreHostId);
                if (currentHostKey != null && !hostKey.equals(currentHostKey)) {
                    logger.info("hostKeyMismatch domainId: {} hostKey:{} currentHostKey:{}",
                            domainId, hostKey, currentHostKey);
                    continue;
                }
                try {
                    closeJMSConnection(hostInfo);
                } catch (Exception e) {
                    logger.warn("some error {} during closing jms {}", e.getMessage(), hostInfo, e);
                }
                farmDomainManager.addJMSConnection(target, domainId, coreHostId, hostInfo.getJmsHost(), hostKey);
            }
        }
    }

    /**
     * Under the same cluster-wide lock, runs each not-completed RebalancingTask stored under this
     * instance and writes it back marked completed, where isAnyRebalancingInProgress still sees
     * it. An exception stops the remaining tasks; since they are not marked completed, a later
     * call retries them. Without the lock within 1 second nothing happens.
     */
    public void applyRebalancingData() throws InterruptedException {
        logger.info("check rebalancing data for {}", instanceId);
        String clusterName = getClusterName();
        IF9DistributedLock f9DistributedLock = distributedLockFactory.getF9DistributedLock(
                clusterName + "_frmvcc_rebalancing_lock");
        boolean locked = f9DistributedLock.tryLock(1, TimeUnit.SECONDS);
        if (locked) {
            Map<String, Object> domainsRebalanceInfo = rebalancingDomainsInfo.getAll(instanceId);
            if (domainsRebalanceInfo == null) {
                f9DistributedLock.unlock();
                return;
            }
            logger.info("we have some rebalancing tasks {}", domainsRebalanceInfo);
            try {
                for (Map.Entry<String, Object> entry : domainsRebalanceInfo.entrySet()) {
                    String domainId = entry.getKey();
                    RebalancingTask task = (RebalancingTask) entry.getValue();
                    // Completed entries are skipped, so calling this repeatedly moves each domain
                    // once.
                    if (!task.isCompleted()) {
                        moveDomainFromThisHost(domainId, task.getTargetHostId());
                        task.setCompleted(true);
                        rebalancingDomainsInfo.put(instanceId, domainId, task);
                    }
                }
            } catch (Exception e) {
                logger.error("error {} during rebalancing tasks on {}", e.getMessage(), instanceId, e);
            } finally {
                f9DistributedLock.unlock();
            }
        }
    }

    public void setFarmManager(FarmManager farmManager) {
        this.farmManager = farmManager;
    }

    public void setFarmInfoService(FarmInfoService farmInfoService) {
        this.farmInfoService = farmInfoService;
    }

    public void setRebalanceTaskExecutor(ExecutorService rebalanceTaskExecutor) {
        this.rebalanceTaskExecutor = rebalanceTaskExecutor;
    }

    public void setRebalanceTaskExecutorHelperDelayInterval(long rebalanceTaskExecutorHelperDelayInterval) {
        this.rebalanceTaskExecutorHelperDelayInterval = rebalanceTaskExecutorHelperDelayInterval;
    }

    public void setRebalanceTaskExecutorHelper(ScheduledExecutorService rebalanceTaskExecutorHelper) {
        this.rebalanceTaskExecutorHelper = rebalanceTaskExecutorHelper;
    }

    private void scheduleRebalanceTask(final OrgUnManagementTask task, long delay, TimeUnit timeUnit) {
        // Recorded in orgUnManagementTasks before scheduling, so getManagedOrgIds reports the org
        // from now on. The helper scheduler only hands the task to rebalanceTaskExecutor after the
        // delay, so the long-running task does not occupy a helper thread.
        putOrgUnmanagedTask(task);
        rebalanceTaskExecutorHelper.schedule(() -> rebalanceTaskExecutor.execute(task), delay, timeUnit);
    }

    /**
     * Value stored in rebalancingDomainsInfo: the instance that should take over the domain, and
     * whether the source has already handed its hosts over.
     */
    public static class RebalancingTask implements Serializable {
        private static final long serialVersionUID = 1l;

        public RebalancingTask(String targetHostId) {
            this.targetHostId = targetHostId;
        }

        private String targetHostId;
        private boolean completed;

        public String getTargetHostId() {
            return targetHostId;
        }

        public boolean isCompleted() {
            return completed;
        }

        public void setCompleted(boolean completed) {
            this.completed = completed;
        }

        @Override
        public String toString() {
            return "RebalancingTask{" +
                    "targetHostId='" + targetHostId + '\'' +
                    ", completed=" + completed +
                    '}';
        }
    }

    /**
     * Callbacks for each host added to or removed from localDomains, given only the domain id;
     * both default to no-op and run on the thread that registers or removes the host.
     */
    public interface IDomainRegistrationListener {

        default void onLocalDomainRegister(Long domainId) {
        }

        default void onLocalDomainRemove(Long domainId) {
        }

    }

    public void addDomainRegistrationListener(IDomainRegistrationListener listener) {
        // A null listener is ignored. Adding the same listener twice makes it receive each event
        // twice, and remove drops only one occurrence.
        if (listener != null) {
            domainRegisterListeners.add(listener);
        }
    }

    public void removeDomainRegistrationListener(IDomainRegistrationListener listener) {
        if (listener != null) {
            domainRegisterListeners.remove(listener);
        }
    }

    // IConnectionManager: the connection stored without a JMS host, and looked up by user role.
    @Override
    public void manageAgentSession(IVccConnection<CCExtendedAgentSession> agentConn) {
        manageAgentSession(agentConn, null);
    }

    @Override
    public void manageSupervisorSession(IVccConnection<ISupervisorPlusSession> supervisorConnection) {
        manageSupervisorSession(supervisorConnection, null);
    }

    @Override
    public boolean hasConnection(String tokenId, UserRole role) {
        return getUserConnection(tokenId, role) != null;
    }

    @Override
    public boolean hasConnection(String tokenId, long farmId, UserRole role) {
        IVccConnection connection = getUserConnection(tokenId, role);
        return connection != null && connection.getFarmId() == farmId;
    }
}
