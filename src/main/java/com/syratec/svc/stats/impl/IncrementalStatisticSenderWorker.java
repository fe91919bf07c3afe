/*
 * Sends statistics for one StatsKey either as a full snapshot or as an incremental update computed
 * against the last snapshot it sent, together with the skill and group membership changes queued
 * since then. An incremental timer sends when data has changed, and a full timer forces a full
 * snapshot, deferring it through needFullStatOnNextTimerTick when a task is already running. After
 * each task, its run time pushes snoozeIncrementalUpdatesTimeMs forward, so incremental ticks are
 * skipped for about as long again, while full ticks ignore the snooze. The monitor on this guards
 * the queued membership changes and the prevStatisticsData swap.
 */
package com.syratec.svc.stats.impl;

import com.syratec.core.app.OrgContext;
import com.syratec.core.app.logger.LoggerContextInjector;
import com.syratec.svc.stats.StatsKey;
import com.syratec.svc.stats.builder.StatisticsBuilder;
import com.syratec.svc.stats.interfaces.IStatisticsListener;
import com.syratec.svc.vcc.data.StatisticsData;
import com.syratec.svc.vcc.supervisor.data.IncrementalStatsRawData;
import com.syratec.svc.vcc.supervisor.data.MembershipChangeInfo;

import java.util.concurrent.ExecutorService;

/**
 * AbstractStatisticWorker implementation that sends incremental statistics.
 *
 */
public class IncrementalStatisticSenderWorker extends AbstractStatisticWorker {

    IncrementalStatisticSenderWorker(StatsKey statsKey, IStatisticsListener isl, final ExecutorService es, StatisticsBuilder statisticBuilder, String workerNodeId) {
        super(statsKey, isl, es, statisticBuilder, workerNodeId);
    }

    /**
     * Set by a full tick that lands while a task runs; the next incremental tick passes it as
     * needFullStat. It is cleared only after a full send completes without an exception.
     */
    volatile boolean needFullStatOnNextTimerTick = false;
    /**
     * The last snapshot handed to the listener without error; it is the baseline for diffs and the
     * data for sendIndividualStatistic. While it is null, every send is full.
     */
    volatile StatisticsData prevStatisticsData;
    /**
     * Time, on the getCurrentTime clock, before which incremental ticks do nothing; 0 means no
     * snooze.
     */
    volatile long snoozeIncrementalUpdatesTimeMs = 0;

    /**
     * Accumulated between sends; buildAndSendStatistic swaps both for fresh objects under the
     * monitor, so changes enqueued during a build go into the next batch.
     */
    private volatile MembershipChangeInfo skillChanges = new MembershipChangeInfo();
    private volatile MembershipChangeInfo groupChanges = new MembershipChangeInfo();

    public void enqueueSkillChanges(MembershipChangeInfo skillChanges) {
        synchronized (this) {
            this.skillChanges.add(skillChanges);
        }
    }


    public void enqueueGroupChanges(MembershipChangeInfo groupChanges) {
        synchronized (this) {
            this.groupChanges.add(groupChanges);
        }
    }


    public synchronized void onIncrementalStatisticTimer() {
        // Example: snooze until 10_500 and now 10_200 gives a delay of 300, so this tick sends
        // nothing and the next tick checks again.
        long delay = snoozeIncrementalUpdatesTimeMs - getCurrentTime();

        if (delay > 0) {
            LOG.warn("System is overloaded, delay incremental update for {} Ms.", delay);

        } else {
            if (statisticsChanged) {
                submitStatisticTaskIfNotInProgress(needFullStatOnNextTimerTick);
            } else if (!isTaskInProgress()) {
                submitOnStatisticUpdate = true;
            }
        }
    }

    public synchronized void onFullStatisticTimer() {
        if (isTaskInProgress()) {
            // The full request is not dropped: the following incremental tick asks for a full send
            // instead of a diff.
            needFullStatOnNextTimerTick = true;
        } else {
            submitStatisticTaskIfNotInProgress(true);
        }
    }

    public synchronized void onStatisticsUpdated() {
        if (statisticsChanged == false) {
            statisticsChanged = true;

            if (submitOnStatisticUpdate) {
                // Update-triggered sends ask for an incremental update; a full snapshot still goes
                // out if prevStatisticsData is null.
                submitStatisticTaskIfNotInProgress(false);
            }
        }
    }

    @Override
    protected void buildAndSendStatistic(boolean needFullStat) {
        LoggerContextInjector.injectOrgContext(statsKey.getDomainId());
        LOG.debug("buildAndSendStatistic() key:{}, needFullStat:{} prev=null:{} submitOnStatisticUpdate:{}",
                statsKey, needFullStat, prevStatisticsData==null, submitOnStatisticUpdate);

        // Kept so that a failure restores the changed flag only if it was set when this task
        // started.
        boolean prevStatisticsChanged = statisticsChanged;
        try {
            OrgContext.setContext(statsKey.getDomainId());

            statisticsChanged = false;
            StatisticsData currStatisticsData = statisticBuilder.build(statsKey);
            if (needFullStat || (prevStatisticsData == null)) {
                sendStatistic(currStatisticsData, null);
            } else {
                IncrementalStatsRawData incrementalStatUpdate = new IncrementalStatsRawData();
                MembershipChangeInfo skillChangesLocal, groupChangesLocal;
                // Takes the queued changes and installs empty ones atomically with respect to the
                // enqueue methods, so no change is lost between read and reset.
                synchronized (this) {
                    skillChangesLocal = this.skillChanges;
                    groupChangesLocal = this.groupChanges;
                    this.skillChanges = new MembershipChangeInfo();
                    this.groupChanges = new MembershipChangeInfo();
                }
                incrementalStatUpdate.setStatisticData(prevStatisticsData, currStatisticsData, skillChangesLocal,
                        groupChangesLocal);

                // If the diff shows no change, nothing is sent and prevStatisticsData keeps the
                // older snapshot, so the next diff is still taken against it.
                if (incrementalStatUpdate.isStatisticChanged()) {
                    sendStatistic(currStatisticsData, incrementalStatUpdate);
                }
            }
            submitOnStatisticUpdate = false;
            if (needFullStat) {
                needFullStatOnNextTimerTick = false;
            }

        } catch (Exception e) {
            //in case if sending failed, need to set statisticChanged to true again
            //it can cause one more statistic sending//
            if (prevStatisticsChanged) {
                statisticsChanged = true;
            }
            LOG.error("Failed to send statistic for key:{}, needFullStat:{} ", statsKey, needFullStat, e);
            LOG.catching(e);
        } finally {
            //delay execution in case if system is overloaded. Delay process used incremental update only, to ensure that full stat is never skipped
            long startTime = getTaskStartTime();
            // The snooze is computed only when a start time was recorded.
            if (startTime > 0) {
                long currTime = getCurrentTime();
                long executionTime = currTime - startTime;
                // Example: a start at 10_000 and an end at 10_300 give an executionTime of 300, so
                // incremental ticks snooze until 10_600; the snooze only moves forward.
                long newSnoozeTime = currTime + executionTime;

                if ( (newSnoozeTime > snoozeIncrementalUpdatesTimeMs) && (executionTime > 0) ) {
                    snoozeIncrementalUpdatesTimeMs = newSnoozeTime;
                }
                LOG.debug("execution time: {} ms", executionTime);
            }
            setTaskInProgress(false);
        }
    }

    /**
     * Swaps in the new baseline and takes an id before calling the listener. On a RuntimeException
     * it restores the old baseline, calls decrementId and rethrows into buildAndSendStatistic's
     * catch, so a failed send leaves neither baseline nor id changed.
     */
    private synchronized void sendStatistic(StatisticsData currStatisticData, IncrementalStatsRawData incrementalUpdateStatData) {
        //save current statistic
        StatisticsData prevStatisticData = prevStatisticsData;
        prevStatisticsData = currStatisticData;
        String id = nextStatisticId();

        try {
            if (incrementalUpdateStatData == null) {
                statisticsListener.onStatisticsReceived(statsKey.getDomainId(), windowSettings, currStatisticData, id);
            } else {
                statisticsListener.onIncrementalStatisticsReceived(statsKey.getDomainId(), windowSettings, incrementalUpdateStatData, id);
            }
        } catch (RuntimeException e) {
                //restore previous statistic if failed to sent statistic
                prevStatisticsData = prevStatisticData;
            decrementId();
            throw e;
        }
    }

    @Override
    public synchronized void sendIndividualStatistic() {
        // Nothing has been sent yet, so there is no snapshot to resend.
        if (prevStatisticsData==null) {
            LOG.info("Skip individual statistics sending for key: {}", statsKey);
        }
        else {
            // Resends the last sent snapshot instead of building a new one.
            statisticsListener.onIndividualStatisticsReceived(windowSettings, prevStatisticsData, getStatisticId());
        }
    }
}
