/*
 * Drives periodic statistics callbacks: a fixed-rate timer calls onTimer once per incremental
 * interval, which picks which listener callback is due and hands it to forEachListener.
 * forEachListener schedules one call per listener on a single-thread scheduled executor, spaced
 * out across the interval. When incremental updates are enabled, every ticksToFullStatistics-th
 * tick sends a full update instead of an incremental one.
 */
package com.syratec.svc.stats.impl;

import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.stats.interfaces.IStatisticTimerListener;

import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

public class StatisticTimer {
    private static final ILogger LOG = Log4jLogger.build(StatisticTimer.class);

    static final long DEFAULT_INTERVAL = 5000;
    static final long DEFAULT_FULL_STATISTICS_INTERVAL = 5 * 60 * 1000;
    static final long MIN_INTERVAL = 5000;


    /**
     * Concurrent set, so listeners can be added or removed from other threads while a tick is
     * iterating over it.
     */
    final Set<IStatisticTimerListener> listeners = ConcurrentHashMap.newKeySet();
    final boolean incrementalUpdateEnabled;
    final long incrementalUpdateIntervalMsec;
    /**
     * The ratio of the full interval to the incremental interval, rounded. The defaults give
     * 300000/5000 = 60; 12000/5000 = 2.4 rounds to 2; a full interval not above the incremental
     * one gives 1, so every tick is full.
     */
    final long ticksToFullStatistics;
    /**
     * Counts timer ticks and is only updated in onTimer.
     */
    long ticksCounter = 0;

    private final Timer timer;
    private final ScheduledExecutorService executor;

    public StatisticTimer() {
        this(true, DEFAULT_INTERVAL, DEFAULT_FULL_STATISTICS_INTERVAL);
    }

    public StatisticTimer(boolean incrementalUpdateEnabled, final long incrementalUpdateIntervalMsec, final long fullStatisticsIntervalMsec) {
        this(incrementalUpdateEnabled, incrementalUpdateIntervalMsec, fullStatisticsIntervalMsec, null, null);
    }

    /**
     * Both intervals are raised to at least MIN_INTERVAL before the tick ratio is derived. A null
     * timer or executor is replaced by a new default one.
     */
    StatisticTimer(boolean incrementalUpdateEnabled, long incrementalUpdateIntervalMsec, long fullStatisticsIntervalMsec, final Timer timer, final ScheduledExecutorService executor) {
        if (incrementalUpdateIntervalMsec < MIN_INTERVAL) {
            LOG.error("Wrong configuration detected: incrementalUpdateIntervalMsec is {} but min is {} set to {}", incrementalUpdateIntervalMsec, MIN_INTERVAL, MIN_INTERVAL);
            incrementalUpdateIntervalMsec = MIN_INTERVAL;
        }
        if (fullStatisticsIntervalMsec < MIN_INTERVAL) {
            LOG.error("Wrong configuration detected: fullStatisticsIntervalMsec is {} but min is {} set to {}", fullStatisticsIntervalMsec, MIN_INTERVAL, MIN_INTERVAL);
            fullStatisticsIntervalMsec = MIN_INTERVAL;
        }
        //using incremental update we have to send full statistics less frequently than incrementalUpdateInterval
        ticksToFullStatistics = (fullStatisticsIntervalMsec > incrementalUpdateIntervalMsec)? Math.round((double)fullStatisticsIntervalMsec/incrementalUpdateIntervalMsec) : 1;
        LOG.info("StatisticTimer: incrementalUpdateEnabled:{} incrementalUpdateIntervalMsec:{} fullStatisticsIntervalMsec:{} ticksToFullStatistics:{}", incrementalUpdateEnabled, incrementalUpdateIntervalMsec, fullStatisticsIntervalMsec, ticksToFullStatistics);

        this.incrementalUpdateIntervalMsec = incrementalUpdateIntervalMsec;
        this.incrementalUpdateEnabled = incrementalUpdateEnabled;
        this.executor = executor == null ? Executors.newSingleThreadScheduledExecutor() : executor;
        this.timer = timer == null ? new Timer() : timer;
        // The first tick fires one interval after construction, not immediately.
        this.timer.scheduleAtFixedRate(new TimerTask() {
                                           @Override
                                           public void run() {
                                               onTimer();
                                           }
                                       },
            incrementalUpdateIntervalMsec,
            incrementalUpdateIntervalMsec
        );
    }


    public void addListener(final IStatisticTimerListener listener) {
        listeners.add(listener);
    }

    public void removeListener(final IStatisticTimerListener listener) {
        listeners.remove(listener);
    }

    private void forEachListener(Consumer<IStatisticTimerListener> action) {
        int count = listeners.size();
        if (count == 0)
            return;
        // Listeners are staggered rather than all called at once. For example, with a 5000 ms
        // interval and 4 listeners they get delays of 0, 1250, 2500 and 3750 ms.
        final long spreadDelayMs = incrementalUpdateIntervalMsec / count;
        final AtomicLong delayMs = new AtomicLong(0);
        listeners.forEach(listener -> {
            executor.schedule(
                () -> {
                    // The failure is logged here; otherwise it would only be stored in the
                    // scheduled future, which nothing reads.
                    try {
                        action.accept(listener);
                    } catch (RuntimeException e) {
                        LOG.error("Exception in StatisticTimer handler", e);
                        LOG.catching(e);
                    }
                }
                , delayMs.get(), TimeUnit.MILLISECONDS
            );
            delayMs.addAndGet(spreadDelayMs);
        });
    }


    void onTimer() {
        ticksCounter += 1;
        if (incrementalUpdateEnabled) {
            // With ticksToFullStatistics of 60, ticks 60, 120, … are full and all other ticks are
            // incremental. A ratio of 1 makes every tick full.
            boolean isFullStatisticTurn = (ticksCounter % ticksToFullStatistics == 0);
            if (isFullStatisticTurn) {
                forEachListener(IStatisticTimerListener::onFullStatisticTimer);
            } else {
                forEachListener(IStatisticTimerListener::onIncrementalStatisticTimer);
            }
        } else {
            forEachListener(IStatisticTimerListener::onStatisticTimer);
        }
    }

    /**
     * Cancelling the timer stops future ticks. shutdownNow drops listener calls that are still
     * waiting on the executor and interrupts the one that is running.
     */
    public void shutdown() {
        LOG.info("shutdown()");
        timer.cancel();
        executor.shutdownNow();
    }
}
