/*
 * Receives JMS messages for one domain and routes them by an integer "type" property into three
 * paths: statistics payloads, single user-session changes, and full active-session snapshots.
 * Statistics payloads are queued per window setting under statsLock and drained by a chain of
 * scheduled tasks. Each drain parses payloads through the event processor, stores the results in
 * the collector and notifies the sender per key. Session changes update the sessions cache and
 * request a domain-wide notification, which is debounced so a burst of changes yields one send per
 * interval. Two flags, each guarded by its own lock, keep a single chain of tasks of each kind; a
 * finishing task reschedules itself if work arrived while it ran.
 */
package com.syratec.svc.stats.jms;

import com.syratec.cc.interfaces.UserSessionValue;
import com.syratec.cc.interfaces.freedom.FdmSupervisorUserSessionValue;
import com.syratec.core.app.OrgContext;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.stats.StatsKey;
import com.syratec.svc.stats.db.InMemoryStatsStorageImpl;
import com.syratec.svc.stats.db.StatsCollector;
import com.syratec.svc.stats.impl.StatisticsSender;
import com.syratec.svc.stats.impl.SupervisorsSubscriptionState;
import com.syratec.svc.stats.impl.UserSessionsCache;
import com.syratec.svc.stats.interfaces.IStatsEventProcessor;
import com.syratec.svc.vcc.data.StatisticsData;
import com.syratec.svc.vcc.data.StatisticsDataEntry;
import com.syratec.svc.vcc.supervisor.data.StatisticType;
import com.syratec.svc.vcc.supervisor.data.StatsWindowSettings;
import com.syratec.svc.vcc.supervisor.stats.StatsInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;

/**
 * One instance serves a single domain; its id is set as the org context on each incoming message
 * and again at the start of each async task, so code run on executor threads sees the same domain.
 */
class JMSStatsEventListener implements MessageListener {

    private static final ILogger LOG = Log4jLogger.build(JMSStatsEventListener.class);

    /**
     * Delay before the domain-wide notification task runs; session changes arriving within it fold
     * into that one send. Forced to zero when disableDebounce is set.
     */
    private static final long NOTIFICATION_DEBOUNCE_INTERVAL_MS = 100;

    private final long domainId;

    private final UserSessionsCache userSessionsCache;
    private final IStatsEventProcessor eventProcessor;
    private final StatisticsSender sender;
    private final StatsCollector statsCollector;
    private final SupervisorsSubscriptionState supervisorsSubscriptionState;
    private final ScheduledExecutorService executor;


    /**
     * Separate locks, so queueing statistics and flagging session changes never wait on each
     * other.
     */
    private final Object statsLock = new Object();
    private final Object domainStatisticUpdatedLock = new Object();


    /**
     * True from the moment a queue-draining task is scheduled until a task finishes and finds no
     * newly queued messages; read and written only under statsLock.
     */
    private boolean isStatsProcessingAsyncTaskActive = false;
    /**
     * Set by every session change and cleared at the start of the notification task; if set again
     * while the send runs, the task schedules a successor.
     */
    private boolean domainStatisticUpdated = false;
    /**
     * Guarded by domainStatisticUpdatedLock; true while a notification task is scheduled or
     * running.
     */
    private boolean isOnStatisticUpdatedAsyncTaskActive = false;

    /**
     * Only the second constructor sets this; when true, executeAsync schedules every task with
     * zero delay.
     */
    private boolean disableDebounce = false;

    /**
     * Pending raw payloads per window, in arrival order; the draining task swaps in a fresh map
     * rather than clearing this one, so it is read or replaced only under statsLock.
     */
    private Map<StatsWindowSettings, ArrayList<Serializable>> statMessagesQueues = new HashMap<>();

    /**
     * Task with the longest run time seen so far, updated on executor threads after each task
     * finishes.
     */
    private AsyncTaskInfo maxExecTimeTask;

    /**
     * Task with the longest wait between creation and start seen so far.
     */
    private AsyncTaskInfo maxQueueTimeTask;

    /**
     * Full form used when statistics are parsed and stored; the statistics path calls both
     * eventProcessor and statsCollector.
     */
    public JMSStatsEventListener(long domainId,
                                 IStatsEventProcessor eventProcessor,
                                 UserSessionsCache userSessionsCache,
                                 StatisticsSender sender,
                                 StatsCollector statsCollector,
                                 ScheduledExecutorService executor,
                                 SupervisorsSubscriptionState supervisorsSubscriptionState) {

        this.domainId = domainId;
        this.eventProcessor = eventProcessor;
        this.userSessionsCache = userSessionsCache;
        this.sender = sender;
        this.statsCollector = statsCollector;
        this.executor = executor;
        this.supervisorsSubscriptionState = supervisorsSubscriptionState;
    }

    /**
     * Builds a listener without an event processor or collector, which the statistics path relies
     * on; the session path needs only the cache and sender. This form also lets the caller turn
     * debouncing off.
     */
    public JMSStatsEventListener(long domainId,
                                 UserSessionsCache userSessionsCache,
                                 StatisticsSender sender,
                                 ScheduledExecutorService executor,
                                 SupervisorsSubscriptionState supervisorsSubscriptionState,
                                 boolean disableDebounce) {

        this.domainId = domainId;
        this.eventProcessor = null;
        this.userSessionsCache = userSessionsCache;
        this.sender = sender;
        this.statsCollector = null;
        this.executor = executor;
        this.supervisorsSubscriptionState = supervisorsSubscriptionState;
        this.disableDebounce = disableDebounce;
    }

    @Override
    public void onMessage(Message message) {
        LOG.info("onMessage(message='<>')", message);

        // Set before dispatch so every handler runs in this listener's domain.
        OrgContext.setContext(domainId);

        try {
            // A missing or non-integer property throws here; like a failed cast below, it is
            // caught, logged and not rethrown.
            int type = message.getIntProperty("type");
            if (type == 6) {
                handleStatisticsMessage((ObjectMessage) message);
            } else if (type == 0) {
                handleUserActionMessage((ObjectMessage) message);
            } else if (type == 8) {
                handleActiveSessionsMessage((ObjectMessage) message);
            } else {
                LOG.debug("Ignore unexpected JMS message: type = {}; message = {}", type, message);
            }

        } catch (Exception e) {
            LOG.catching(e);
        }
    }

    private void handleStatisticsMessage(ObjectMessage message) throws JMSException {
        LOG.debug("handleStatisticsMessage(message='[]')", message);

        // A message without a payload is ignored.
        Serializable statsData = message.getObject();
        if (statsData != null) {
            int windowType = message.getIntProperty("window_type");
            int hourOffset = message.getIntProperty("hour_offset");
            int windowTime = message.getIntProperty("window_time");
            boolean isFullStatistic = message.getBooleanProperty("is_full");

            StatsWindowSettings statsWindowSettings = new StatsWindowSettings(windowType, hourOffset, windowTime);
            StatsKey key = new StatsKey(domainId, statsWindowSettings);

            // Windows with no subscribed supervisors are dropped before queueing, so no parsing
            // work is spent on them.
            if (!supervisorsSubscriptionState.hasSubscribedSupervisors(key)) {
                LOG.debug("ignore statistic for {}, isFull={}", statsWindowSettings, isFullStatistic);
                return;
            } else {
                LOG.debug("queue statistic for {}, isFull={}", statsWindowSettings, isFullStatistic);
            }

            synchronized (statsLock) {
                ArrayList<Serializable> statsQueue = statMessagesQueues.computeIfAbsent(statsWindowSettings, wnd -> new ArrayList<>());

                if (isFullStatistic) {
                    // Full statistics should contain all data for the window uptime
                    // They will hide all previously received statistics for the same window
                    int size = statsQueue.size();
                    statsQueue.clear();
                    if (size > 0) {
                        LOG.info("Cleared out {} statistic messages for {}", size, statsWindowSettings);
                    }
                }

                // Example: a window's queue holds two partial payloads and a full one arrives; the
                // queue is cleared (logging 2) and then holds only the full payload, with later
                // partial ones appended after it.
                statsQueue.add(statsData);

                // Only the first message after the chain goes idle schedules a drain, with no
                // delay; later messages just join the queue that the running task or its successor
                // will take.
                if (!isStatsProcessingAsyncTaskActive) {
                    isStatsProcessingAsyncTaskActive = true;
                    executeAsync(this::handleStatQueuesTask, "handleStatQueuesTask", 0);
                }
            }
        }
    }

    private void handleActiveSessionsMessage(ObjectMessage message) throws JMSException {
        LOG.debug("handleActiveSessionsMessage(message='[]')", message);

        // Replaces the domain's whole session set with the snapshot, then requests a debounced
        // notification.
        userSessionsCache.setSessions(domainId, convert((Collection<UserSessionValue>) message.getObject()));
        onStatisticsUpdated();
    }

    /**
     * Removes each key's data from the storage, hands non-empty data to the collector and notifies
     * the sender for that key, and returns the total record count. Example: a key holding entries
     * of 3 and 5 records adds 8; a key with empty data adds 0 and triggers no store or
     * notification.
     */
    private long storeStatsAndNotifyClients(InMemoryStatsStorageImpl unhandledStats) {
        LOG.trace("storeStatsAndNotifyClients(unhandledStats='<>')", unhandledStats);

        Set<StatsKey> keys = unhandledStats.getStatsKeys();
        AtomicLong statsRecordsCount = new AtomicLong(0L);
        for (StatsKey key : keys) {
            StatisticsData statisticsData = unhandledStats.removeStatsData(key);
            if (!statisticsData.isEmpty()) {
                statsCollector.onStatisticsReceived(key, statisticsData);
                sender.onStatisticsUpdated(key);
            }
            statisticsData.forEach(d -> statsRecordsCount.addAndGet(d.getData().size()));
        }

        return LOG.traceExit("storeStatsAndNotifyClients returns '<>'", statsRecordsCount.get());
    }

    /**
     * Payloads are fed to the processor in queue order per window, so a full payload is processed
     * before the partial ones queued after it. Results for the same key are merged through
     * updateStatsEntries; a RuntimeException from one payload is logged and the rest are still
     * processed.
     */
    private InMemoryStatsStorageImpl parseStatQueues(Map<StatsWindowSettings, ArrayList<Serializable>> queues) {
        LOG.trace("parseStatQueues(queues='<>')", queues);

        // Parse queued messages
        InMemoryStatsStorageImpl unhandledStats = new InMemoryStatsStorageImpl();
        for (Map.Entry<StatsWindowSettings, ArrayList<Serializable>> entry: queues.entrySet()) {
            StatsWindowSettings statsWindowSettings = entry.getKey();
            ArrayList<Serializable> queue = entry.getValue();
            for (int i = 0; i < queue.size(); i++) {
                Serializable statsData = queue.get(i);
                try {
                    StatsKey key = new StatsKey(domainId, statsWindowSettings);

                    Map<StatisticType, Map<String, StatsInfo>> collectedStats = eventProcessor.statsReceived(statsWindowSettings, statsData);
                    LOG.debug("{}({}/{}): {} statistic types collected", key, i + 1, queue.size(), collectedStats.size());

                    // Turns the processor's map of type to (name to info) into one
                    // StatisticsDataEntry per type holding the info values; the names are not
                    // kept.
                    StatisticsData stats = collectedStats
                            .entrySet().stream()
                            .map(e -> new StatisticsDataEntry(e.getKey(), e.getValue().values()))
                            .collect(Collectors.toCollection(StatisticsData::new));

                    if (!stats.isEmpty()) {
                        unhandledStats.updateStatsEntries(key, stats);
                    }
                } catch (RuntimeException e) {
                    LOG.catching(e);
                }
            }
        }

        return LOG.traceExit("parseStatQueues returns '<>'", unhandledStats);
    }

    private String handleStatQueuesTask() {
        LOG.trace("handleStatQueuesTask()");
        // Once the map is stolen, parsing and storing run outside the lock, so the JMS thread can
        // keep queueing meanwhile.
        Map<StatsWindowSettings, ArrayList<Serializable>> queues;
        String result;

        // Steal statMessagesQueues
        synchronized (statsLock) {
            queues = statMessagesQueues;
            statMessagesQueues = new HashMap<>();
            result = "";
        }

        try {
            // Executor threads need the domain context as well.
            OrgContext.setContext(domainId);
            InMemoryStatsStorageImpl unhandledStats = parseStatQueues(queues);
            long recordCount = storeStatsAndNotifyClients(unhandledStats);

            result = "processed records: " + recordCount;
        } catch (RuntimeException e) {
            LOG.catching(e);
            result = "failure: " + e.getClass() + "; " + e.getMessage();
        }


        // Ends the chain if nothing arrived during processing, otherwise schedules a successor. If
        // scheduling fails, clearing the flag lets the next statistics message start a new chain;
        // the queued payloads wait until then.
        synchronized (statsLock) {
            if (statMessagesQueues.isEmpty()) {
                isStatsProcessingAsyncTaskActive = false;
            } else {
                try {
                    executeAsync(this::handleStatQueuesTask, "handleStatQueuesTask", 0);
                } catch (RuntimeException e) {
                    isStatsProcessingAsyncTaskActive = false;
                }
            }
        }

        return LOG.traceExit("handleStatQueuesTask returns '<>'", result);
    }

    /**
     * Wraps the task so its timing and result are recorded. Exceptions from executor.schedule
     * reach the caller, which is why the rescheduling paths catch RuntimeException.
     */
    private void executeAsync(Supplier<String> task, String taskName, long delayBeforeStartMs) {
        LOG.trace("executeAsync(task='<>', taskName='<>', delayBeforeStartMs='<>')", task, taskName, delayBeforeStartMs);

        AsyncTaskInfo asyncTaskInfo = new AsyncTaskInfo(domainId);
        LOG.debug(taskName + " task is created: asyncTaskId={}", asyncTaskInfo.getTaskId());

        if (disableDebounce) {
            delayBeforeStartMs = 0;
        }
        executor.schedule(() -> {
            asyncTaskInfo.started();
            LOG.debug(taskName + " task is running: asyncTaskId={}", asyncTaskInfo.getTaskId());
            try {
                // The result is recorded only when the task returns; the finally block still
                // records the end time and timing maxima when it throws.
                asyncTaskInfo.setTaskResult(task.get());
            } finally {
                asyncTaskInfo.done();

                // Example: the previous maximum is 40 ms and this task ran 55 ms, so this task
                // replaces it and is logged.
                if (maxExecTimeTask == null || asyncTaskInfo.getExecTime() > maxExecTimeTask.getExecTime()) {
                    maxExecTimeTask = asyncTaskInfo;
                    LOG.info(taskName + " max exec time task: {}", maxExecTimeTask);
                }
                if (maxQueueTimeTask == null || asyncTaskInfo.getQueueTime() > maxQueueTimeTask.getQueueTime()) {
                    maxQueueTimeTask = asyncTaskInfo;
                    LOG.info(taskName + " max queue time task: {}", maxQueueTimeTask);
                }

                LOG.debug(taskName + " task is done: " + asyncTaskInfo);
            }
        }, delayBeforeStartMs, TimeUnit.MILLISECONDS);
    }

    private void handleUserActionMessage(ObjectMessage message) throws JMSException {
        LOG.debug("handleUserActionMessage(message='[]')", message);

        if (message != null) {
            // Type 0 carries a session to upsert, type 1 a session id string to remove; any other
            // value is logged as an error. A notification is requested in all three cases.
            int userActionType = message.getIntProperty("usertype");

            switch (userActionType) {
                case 0:
                    userSessionsCache.updateSession(convert((UserSessionValue) message.getObject()));
                    break;
                case 1:
                    userSessionsCache.removeSession((String) message.getObject());
                    break;
                default:
                    LOG.error("Cannot handle user action message: " + message);
            }

            onStatisticsUpdated();
        }
    }

    /**
     * Copies seven fields of the session into the supervisor session type.
     */
    private static FdmSupervisorUserSessionValue convert(UserSessionValue value) {
        LOG.trace("convert(value='<>')", value);

        return LOG.traceExit("convert returns '<>'", new FdmSupervisorUserSessionValue(value.getSessionID(),
                value.getUserID(),
                value.getUsername(),
                value.getFullName(),
                value.getSessionType(),
                value.getSessionStart(),
                value.getStation()));
    }

    /**
     * Maps each value through the copying constructor; collecting into a Set folds duplicates by
     * that type's equality.
     */
    private static Set<FdmSupervisorUserSessionValue> convert(Collection<UserSessionValue> values) {
        LOG.trace("convert(values='<>')", values);

        return LOG.traceExit("convert returns '<>'", values.stream()
                .map(FdmSupervisorUserSessionValue::new)
                .collect(Collectors.toSet()));
    }

    /**
     * Example: three session changes within 100 ms set the flag three times but schedule one task,
     * which makes one sender call.
     */
    private void onStatisticsUpdated() {
        LOG.trace("onStatisticsUpdated()");

        synchronized (domainStatisticUpdatedLock) {
            domainStatisticUpdated = true;
            if (!isOnStatisticUpdatedAsyncTaskActive) {
                isOnStatisticUpdatedAsyncTaskActive = true;
                executeAsync(this::onStatisticsUpdatedTask, "onStatisticsUpdatedTask", NOTIFICATION_DEBOUNCE_INTERVAL_MS);
            }
        }
    }

    private String onStatisticsUpdatedTask() {
        LOG.trace("onStatisticsUpdatedTask()");

        String result;

        // The flag is cleared before the send, so a change arriving during the send sets it again
        // and is caught by the check below.
        synchronized (domainStatisticUpdatedLock) {
            domainStatisticUpdated = false;

            result = "success";
        }

        try {
            OrgContext.setContext(domainId);
            sender.onStatisticsUpdated(domainId);
        } catch (RuntimeException e) {
            LOG.catching(e);
            result = "failure: " + e.getClass() + "; " + e.getMessage();
        }

        // Reschedules with the same delay if changes arrived during the send; otherwise, or if
        // scheduling fails, the chain ends and the next change starts a new one.
        synchronized (domainStatisticUpdatedLock) {
            if (domainStatisticUpdated) {
                try {
                    executeAsync(this::onStatisticsUpdatedTask, "onStatisticsUpdatedTask", NOTIFICATION_DEBOUNCE_INTERVAL_MS);
                } catch (RuntimeException e) {
                    isOnStatisticUpdatedAsyncTaskActive = false;
                }
            } else {
                isOnStatisticUpdatedAsyncTaskActive = false;
            }
        }

        return LOG.traceExit("onStatisticsUpdatedTask returns '<>'", result);
    }

    /**
     * Timing record for one scheduled task. Ids have the form domainId#n, with n taken from a
     * counter shared by all instances; for example, the third task created for domain 7 gets
     * "7#3".
     */
    private static final class AsyncTaskInfo {
        private static final AtomicLong ID_FACTORY = new AtomicLong();

        private final String taskId;
        private final long createdAt;
        private long startTime;
        private long endTime;
        private String taskResult;

        public AsyncTaskInfo(long domainId) {
            taskId = domainId + "#" + ID_FACTORY.incrementAndGet();
            createdAt = System.currentTimeMillis();
        }

        public String getTaskId() {
            return taskId;
        }

        public void setTaskResult(String taskResult) {
            this.taskResult = taskResult;
        }

        void started() {
            startTime = System.currentTimeMillis();
        }

        void done() {
            endTime = System.currentTimeMillis();
        }

        /**
         * Run time in milliseconds, from started() to done().
         */
        long getExecTime() {
            return endTime-startTime;
        }

        /**
         * Wait in milliseconds from creation to start; it includes the scheduled delay, so a
         * debounced notification task waits at least the debounce interval.
         */
        long getQueueTime() {
            return startTime-createdAt;
        }

        @Override
        public String toString() {
            return "AsyncTask ["
                    + "taskId=" + taskId
                    + ", createdAt=" + createdAt
                    + ", startTime=" + startTime
                    + ", endTime=" + endTime
                    + "; execTime=" + getExecTime()
                    + "; queueTime=" + getQueueTime()
                    + "; taskResult=" + taskResult
                    + "]";
        }
    }
}
