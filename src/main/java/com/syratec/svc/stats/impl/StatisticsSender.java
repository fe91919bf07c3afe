/*
 * Routes statistics-change notifications for managed domains to one sender worker per StatsKey,
 * creating workers lazily and registering each as a listener on a shared StatisticTimer. A domain
 * must first be registered through manageDomain, since worker lookups return null for a domain
 * with no entry. User and agent-group updates become MembershipChangeInfo objects queued on every
 * worker of the domain, and then workers whose keys still have subscribed supervisors are told to
 * send. Each full-statistics timer tick submits a cleanup task to the executor. That task
 * unsubscribes logged-out supervisors, re-pushes drifted filter settings, and drops workers and
 * stored statistics for keys with no subscribers.
 */
package com.syratec.svc.stats.impl;

import com.syratec.cc.interfaces.freedom.UpdatedValue;
import com.syratec.cc.interfaces.freedom.statistics.FdmStatisticsUserValue;
import com.syratec.cc.interfaces.supervisor.SupervisorAgentGroupValue;
import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.lifecycle.IShutdownListener;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.farm.FarmInfoService;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.stats.StatsKey;
import com.syratec.svc.stats.builder.StatisticsBuilder;
import com.syratec.svc.stats.core.IDomainControllerListener;
import com.syratec.svc.stats.db.StatsCollector;
import com.syratec.svc.stats.info.DataStatsEventInfo;
import com.syratec.svc.stats.interfaces.IInteractionsManager;
import com.syratec.svc.stats.interfaces.IStatisticSenderWorker;
import com.syratec.svc.stats.interfaces.IStatisticTimerListener;
import com.syratec.svc.stats.interfaces.IStatisticsListener;
import com.syratec.svc.stats.interfaces.IStatisticsService;
import com.syratec.svc.vcc.supervisor.data.MembershipChangeInfo;
import com.syratec.svc.vcc.supervisor.data.StatsEventInfo;
import com.syratec.svc.vcc.supervisor.data.StatsFilterSettings;
import com.syratec.svc.vcc.supervisor.data.StatsFilterSettingsData;
import com.syratec.svc.vcc.supervisor.interfaces.ISupervisorVCCService;
import com.syratec.svc.vcc.util.CommonUtils;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.apache.commons.lang.ArrayUtils;

public class StatisticsSender implements IShutdownListener, IDomainControllerListener {
    private static final ILogger LOG = Log4jLogger.build(StatisticsSender.class);

    @Resource(name = "wsListener")
    private IStatisticsListener wsListener;
    @Resource
    private StatisticsBuilder statisticsBuilder;
    @Resource
    private StatsCollector statsCollector;
    @Resource(name = "supervisorVCCServiceClientImpl")
    private ISupervisorVCCService supervisorService;
    @Resource(name = "farmInfoService")
    private FarmInfoService farmInfoService;
    @Resource(name = "statisticsServiceClientImpl")
    private IStatisticsService statsService;
    @Resource
    private SupervisorsSubscriptionState supervisorsSubscriptionState;

    /**
     * Shared by every worker, each added as a listener when created, and by the cleanup listener
     * registered in init.
     */
    private final StatisticTimer statisticTimer;
    /**
     * Set either in init or by the package-private constructor; the cleanup task and every worker
     * created here run on it.
     */
    private ExecutorService executorService;
    /**
     * Checked at the start of each cleanup task, so a tick that arrives while a run is active only
     * logs and returns instead of running a second cleanup.
     */
    private volatile boolean cleanupInProgress = false;

    /**
     * Decides in createWorker whether new workers are incremental or full senders; it must match
     * the mode the timer was built with.
     */
    private boolean incrementalUpdateEnabled = true;

    /**
     * Executor and statNodeId stay null until init runs.
     */
    public StatisticsSender() {
        this.statisticTimer = new StatisticTimer();
    }

    public StatisticsSender(long incrementalUpdateIntervalMsec, long fullStatisticsIntervalMsec,
                            boolean incrementalUpdateEnabled) {
        this.incrementalUpdateEnabled = incrementalUpdateEnabled;
        this.statisticTimer = new StatisticTimer(incrementalUpdateEnabled, incrementalUpdateIntervalMsec,
                fullStatisticsIntervalMsec);
    }

    /**
     * Receives the timer, executor and node id directly, so workers can be built without the
     * values init derives from runtime and farm info.
     */
    StatisticsSender(boolean incrementalUpdateEnabled,
                     StatisticTimer timer,
                     ExecutorService executorService,
                     String statNodeId) {
        this.incrementalUpdateEnabled = incrementalUpdateEnabled;
        this.statisticTimer = timer;
        this.executorService = executorService;
        this.statNodeId = statNodeId;
    }

    /**
     * Outer key is the domain id; entries are added only by manageDomain and removed by
     * unmanageDomain. Inner maps are concurrent too, because timer, cleanup and update callbacks
     * read and change them from different threads.
     */
    private final Map<Long, Map<StatsKey, IStatisticSenderWorker>> statisticSenderWorkers = new ConcurrentHashMap<>();
    /**
     * Built as farmId:clusterMemberId and passed to every worker created.
     */
    private String statNodeId;

    @PostConstruct
    private void init() {
        int cores = Runtime.getRuntime().availableProcessors();
        // Uses half the processors, but never fewer than two threads. For example, 8 cores give 4
        // threads, and 2 or 3 cores give 2.
        this.executorService = Executors.newFixedThreadPool(Math.max(2, cores / 2));
        this.statNodeId = farmInfoService.getFarmId() + ":" + farmInfoService.getClusterMemberId();

        LOG.info("StatisticsSender init: incrementalUpdateEnabled:{} cores:{} statNodeId:{}",
                incrementalUpdateEnabled, cores, statNodeId);

        // Only the full-statistics tick triggers cleanup; incremental ticks go straight to the
        // workers registered as listeners.
        statisticTimer.addListener(new IStatisticTimerListener() {
            @Override
            public void onFullStatisticTimer() {
                StatisticsSender.this.submitCleanupTask();
            }
        });
    }

    @Resource(name = "interactionsManager")
    private IInteractionsManager interactionsManager;

    @Resource
    private ISecurityService securityService;

    private void submitCleanupTask() {
        // runs the cleanup asynchronously; skipped while a previous run is still in progress
        executorService.submit(() -> {
            if (!cleanupInProgress) {
                try {
                    cleanupInProgress = true;
                    LOG.info("Cleanup started");

                    // Runs before the subscription checks below, so supervisors unsubscribed here
                    // already count as gone when keys are tested for subscribers.
                    statsService.unsubscribeLoggedOutSupervisors();
                    checkFilterSettings();

                    cleanupStatistic();
                } finally {
                    // Cleared in finally so that an exception in any step does not leave every
                    // later tick postponed.
                    cleanupInProgress = false;
                    LOG.info("Cleanup completed");
                }
            } else {
                LOG.info("Cleanup postponed");
            }
        });
    }

    @Resource(name = "stats_filter_settings")
    private StatsFilterSettings statsFilterSettings;

    private void cleanupStatistic() {
        // Iterating a ConcurrentHashMap key set is weakly consistent, so a domain managed or
        // unmanaged during cleanup may or may not be visited.
        statisticSenderWorkers.keySet().forEach(this::cleanupStatistic);
    }

    private void cleanupStatistic(long domainId) {
        try {
            Map<StatsKey, IStatisticSenderWorker> domainWorkers = statisticSenderWorkers.get(domainId);
            if (domainWorkers == null) {
                return;
            }

            // Candidates are gathered without the lock and then re-checked under it. A supervisor
            // that subscribes between the scan and the removal therefore keeps its worker.
            List<StatsKey> keysToRemove = new ArrayList<>();

            domainWorkers.keySet().forEach(statKey -> {
                if (!supervisorsSubscriptionState.hasSubscribedSupervisors(statKey)) {
                    keysToRemove.add(statKey);
                }
            });

            if (!keysToRemove.isEmpty()) {
                supervisorsSubscriptionState.executeUnderLock(() -> {
                    keysToRemove.forEach(key -> {
                        if (!supervisorsSubscriptionState.hasSubscribedSupervisors(key)) {
                            removeWorker(key);
                            statsCollector.removeStatsResources(key);
                        }
                    });

                });
                LOG.info("cleaned up statistic: " + keysToRemove);
            }

        } catch (Exception e) {
            // Failures are caught per domain, so one domain's error does not stop cleanup of the
            // rest.
            LOG.catching(e);
        }
    }

    private void checkFilterSettings() {
        statisticSenderWorkers.keySet().forEach( domainId -> {
            // Filters are keyed by supervisor id within the domain.
            Map<String, StatsFilterSettingsData> filters = statsFilterSettings.getAllFilterSettings(
                    IdConverter.convert(domainId));

            filters.forEach((superId, filter)  -> {
                // Only filters whose subscribed hour offset differs from their window's current
                // offset are re-sent. For example, subscribed offset 2 with window offset 3
                // qualifies. The supervisor must also have a live session and still be subscribed
                // with this filter, and the call runs in that session's context.
                if (filter.getSubscribedHourOffset() !=
                        filter.getStatsWindowSettings().getHourOffset()) {
                    Session session = securityService.getSessionByUserId(
                            IdConverter.convert(domainId), superId);
                    if (session != null && supervisorsSubscriptionState.
                            isSupervisorsSubscribed(superId, domainId, filter)) {
                        CommonUtils.executeInContext(session,
                                () -> supervisorService.setFilterSettings(filter),
                                "Unable to update filterSettings");
                    }
                }
            });
        });
    }

    /**
     * The agentGroupsChanged call also fills the MembershipChangeInfo that is then queued on the
     * workers.
     */
    public void onUsersUpdated(long domainId, Collection<UpdatedValue<FdmStatisticsUserValue>> users,
                               boolean forceUpdate) {
        // Forcing makes the domain notify its workers even when no user in the batch changed; an
        // empty batch without force does nothing.
        boolean updateNeeded = forceUpdate;
        for (UpdatedValue<FdmStatisticsUserValue> user : users) {
            FdmStatisticsUserValue oldUser = user.getOldValue();
            FdmStatisticsUserValue newUser = user.getNewValue();

            MembershipChangeInfo membershipChangeInfo = new MembershipChangeInfo();

            // A missing old or new value counts as a change. The || order means agentGroupsChanged
            // is reached only when both values exist, which keeps the getId and getSkills calls
            // from running on null.
            boolean changed = (oldUser == null || newUser == null)
                    || membershipChangeInfo.agentGroupsChanged(newUser.getId(), oldUser.getSkills(), newUser.getSkills())
                    || !Objects.equals(oldUser.getSccConfig(), newUser.getSccConfig());

            if (changed) {
                for (Map.Entry<StatsKey, IStatisticSenderWorker> entry : statisticSenderWorkers
                        .getOrDefault(domainId, Collections.emptyMap()).entrySet()) {
                    entry.getValue().enqueueSkillChanges(membershipChangeInfo);
                }
                updateNeeded = true;
            }
        }

        if (updateNeeded) {
            // Notifies only workers whose keys have subscribed supervisors, and creates no new
            // workers.
            onStatisticsUpdated(domainId);
        }
    }

    public void onAgentGroupsUpdated(long domainId, Collection<UpdatedValue<SupervisorAgentGroupValue>> groups) {
        boolean updateNeeded = false;

        // A single instance serves every user in this batch and is queued on each worker once per
        // changed user, accumulating the changes found so far.
        MembershipChangeInfo membershipChangeInfo = new MembershipChangeInfo();

        Map<Long, Set<Long>> oldGroups = new HashMap<>();
        Map<Long, Set<Long>> newGroups = new HashMap<>();

        for (UpdatedValue<SupervisorAgentGroupValue> group : groups) {
            SupervisorAgentGroupValue oldValue = group.getOldValue();
            SupervisorAgentGroupValue newValue = group.getNewValue();

            // a group may be newly created or deleted, so either side can be absent
            if (oldValue != null) {
                oldGroups.put(oldValue.getId(), Sets.newHashSet(ArrayUtils.toObject(oldValue.getUsers())));
            }
            if (newValue != null) {
                newGroups.put(newValue.getId(), Sets.newHashSet(ArrayUtils.toObject(newValue.getUsers())));
            }

        }

        // Only groups in this batch are considered. Example: old {10:[1,2]} and new {10:[2,3]}
        // invert to old users {1:{10}, 2:{10}} and new users {2:{10}, 3:{10}}. The union {1,2,3}
        // is then checked, where user 1 goes from {10} to {}, user 2 stays at {10}, and user 3
        // goes from {} to {10}.
        Map<Long, Set<Long>> oldUsers = groupToUsersToUserToGroups(oldGroups);
        Map<Long, Set<Long>> newUsers = groupToUsersToUserToGroups(newGroups);

        for (Long userId : Sets.union(oldUsers.keySet(), newUsers.keySet())) {
            boolean changed = membershipChangeInfo.agentGroupsChanged(userId,
                    oldUsers.getOrDefault(userId, Collections.emptySet()),
                    newUsers.getOrDefault(userId, Collections.emptySet()));
            if (changed) {
                for (Map.Entry<StatsKey, IStatisticSenderWorker> entry : statisticSenderWorkers.getOrDefault(
                            domainId, Collections.emptyMap()).entrySet()) {
                    entry.getValue().enqueueGroupChanges(membershipChangeInfo);
                }
                updateNeeded = true;
            }
        }

        if (updateNeeded) {
            onStatisticsUpdated(domainId);
        }
    }

    /**
     * Inverts a group-to-members map into a member-to-groups map; a user in several groups
     * collects every such group id.
     */
    private Map<Long, Set<Long>> groupToUsersToUserToGroups(Map<Long, Set<Long>> groupToUsers) {
        Map<Long, Set<Long>> userToGroups = new HashMap<>();
        for (Map.Entry<Long, Set<Long>> entry : groupToUsers.entrySet()) {
            Long groupId = entry.getKey();
            for (Long userId : entry.getValue()) {
                userToGroups.computeIfAbsent(userId, id -> new HashSet<>()).add(groupId);
            }
        }
        return userToGroups;
    }

    /**
     * Skips unsubscribed keys but does not remove their workers; removal is left to cleanup.
     */
    public void onStatisticsUpdated(long domainId) {
        Map<StatsKey, IStatisticSenderWorker> workers = statisticSenderWorkers.get(domainId);

        if (workers != null) {
            for (Map.Entry<StatsKey, IStatisticSenderWorker> e : workers.entrySet()) {
                if (supervisorsSubscriptionState.hasSubscribedSupervisors(e.getKey())) {
                    e.getValue().onStatisticsUpdated();
                }
            }
        }
    }

    /**
     * Without creation, only an existing worker is notified; with it, a missing worker is built
     * and registered first.
     */
    private void onStatisticsUpdated(StatsKey statsKey, boolean createWorkerIfAbsent) {
        IStatisticSenderWorker worker = getStatisticSenderWorker(statsKey, createWorkerIfAbsent);
        if (worker != null) {
            worker.onStatisticsUpdated();
        }
    }

    /**
     * A worker is created only once a supervisor subscribes to the key, so keys no one watches
     * never gain a worker here.
     */
    public void onStatisticsUpdated(StatsKey statsKey) {
        if (supervisorsSubscriptionState.hasSubscribedSupervisors(statsKey)) {
            onStatisticsUpdated(statsKey, true);
        }
    }

    public void onDataStatsEvent(DataStatsEventInfo statsEvent) {
        interactionsManager.onDataStatsEvent(statsEvent);
    }

    /**
     * Uses the current session's filter settings. When there are none, the key is null, no worker
     * is found, and nothing is sent. No subscription check is made here.
     */
    public void sendIndividualStatistic() {
        StatsKey statsKey = getIndividualSatKey();
        IStatisticSenderWorker worker = getStatisticSenderWorker(statsKey, true);
        if (worker != null) {
            worker.sendIndividualStatistic();
        }
    }

    public void sendStatsEvent(StatsEventInfo statsEvent) {
        wsListener.onStatsEvent(statsEvent);
    }

    @Override
    public void manageDomain(long domainId) {
        LOG.info("manageDomain(domainId='<>')", domainId);
        // Replaces any existing worker map for this domain with an empty one.
        statisticSenderWorkers.put(domainId, new ConcurrentHashMap<>());
    }

    @Override
    public void unmanageDomain(long domainId) {
        LOG.info("unmanageDomain(domainId='<>')", domainId);
        // Removing each worker from the timer stops the ticks that would otherwise keep reaching
        // workers of a domain no longer managed.
        Map<StatsKey, IStatisticSenderWorker> removedWorkers = statisticSenderWorkers.remove(domainId);

        if (removedWorkers != null) {
            removedWorkers.values().forEach(statisticTimer::removeListener);
        }
    }

    public void onShutdown(long timestamp) {
        LOG.info("onShutdown(timestamp='<>')", timestamp);
        // The timer stops first so no new ticks submit work, then the executor stops accepting
        // tasks.
        statisticTimer.shutdown();
        executorService.shutdown();
        interactionsManager.shutdown();
    }

    IStatisticSenderWorker getStatisticSenderWorker(StatsKey statsKey, boolean createWorkerIfAbsent) {
        // A null key or an unmanaged domain both yield null, so callers never get a worker for a
        // domain not registered through manageDomain.
        final Map<StatsKey, IStatisticSenderWorker> domainWorkers = (statsKey == null) ? null :
                statisticSenderWorkers.get(statsKey.getDomainId());
        if (domainWorkers == null) {
            return null;
        }

        if (createWorkerIfAbsent) {
            // ConcurrentHashMap runs the mapping function at most once per absent key, so
            // concurrent callers share one worker and it is added to the timer only once.
            return domainWorkers.computeIfAbsent(statsKey, key -> {
                IStatisticSenderWorker worker = createWorker(key);
                statisticTimer.addListener(worker);
                return worker;
            });
        } else {
            return domainWorkers.get(statsKey);
        }
    }

    IStatisticSenderWorker createWorker(StatsKey statsKey) {
        return incrementalUpdateEnabled
                ? new IncrementalStatisticSenderWorker(statsKey, wsListener, executorService, statisticsBuilder, statNodeId)
                : new FullStatisticSenderWorker(statsKey, wsListener, executorService, statisticsBuilder, statNodeId);
    }

    StatsKey getIndividualSatKey() {
        // Needs a session bound to the current thread; the user's domain id string is parsed as a
        // long and throws if it is not numeric.
        final long domainId = Long.parseLong(SessionHolder.getSession().getUser().getDomainId());
        StatsFilterSettingsData statsFilterSettingsData = supervisorService.getFilterSettings();

        return statsFilterSettingsData == null ?
                null : new StatsKey(domainId, statsFilterSettingsData.getStatsWindowSettings());
    }

    /**
     * Takes no subscription lock itself; the cleanup and odd-statistics paths call it inside
     * executeUnderLock after re-checking subscribers.
     */
    public void removeWorker(StatsKey key) {
        final Map<StatsKey, IStatisticSenderWorker> domainWorkers = statisticSenderWorkers.get(key.getDomainId());

        if (domainWorkers != null) {
            // Unregistering from the timer matters because a removed worker would otherwise keep
            // receiving timer callbacks.
            IStatisticSenderWorker removedWorker = domainWorkers.remove(key);
            if (removedWorker != null) {
                statisticTimer.removeListener(removedWorker);
            }
        }
    }

    /**
     * Text statistics arrived for a key nobody is subscribed to: its worker and stored statistics are dropped,
     * as the periodic cleanup would do.
     */
    public void onOddTextStatistics(StatsKey key) {
        // The check and removal happen under the same lock used by cleanup, so a concurrent
        // subscription cannot slip in between them.
        supervisorsSubscriptionState.executeUnderLock(() -> {
            if (!supervisorsSubscriptionState.hasSubscribedSupervisors(key)) {
                removeWorker(key);
                statsCollector.removeStatsResources(key);
            }
        });
    }
}
