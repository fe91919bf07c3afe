/*
 * A single-thread scheduler ticks every frequentIntervalMs. Each tick runs the preliminary task,
 * then hands either all frequent tasks or, on every rareIntervalIterations-th tick, all rare tasks
 * to a pool of nThreads, staggered across the interval. Tasks are keyed by domain id, so adding a
 * task for a domain replaces its earlier one.
 */
package com.syratec.svc.cache;

import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class VccObjectsCacheTimer {
    private static final ILogger LOG = Log4jLogger.build(VccObjectsCacheTimer.class);

    private final ScheduledExecutorService timer;  // timer of timers
    private final ScheduledExecutorService taskExecutor;
    protected final Map<Long, Runnable> frequentTasks = new ConcurrentHashMap<>();
    protected final Map<Long, Runnable> rareTasks = new ConcurrentHashMap<>();
    protected volatile Runnable preliminaryTask;

    /**
     * Leaves both executors null and schedules nothing; subclasses using it drive the task maps
     * themselves.
     */
    protected VccObjectsCacheTimer() {
        timer = null;
        taskExecutor = null;
    }

    public VccObjectsCacheTimer(int nThreads, long frequentIntervalMs, long rareIntervalIterations) {
        timer = new ScheduledThreadPoolExecutor(1);
        taskExecutor = new ScheduledThreadPoolExecutor(nThreads);

        AtomicInteger iteration = new AtomicInteger(0);
        // Starts immediately; each tick only hands tasks to taskExecutor, so slow domain tasks do
        // not delay the next tick.
        timer.scheduleWithFixedDelay(() -> {
            try {
                if (preliminaryTask != null) {
                    preliminaryTask.run();
                }

                // With 12: ticks 1 to 11 run frequent tasks, tick 12 runs rare tasks instead and
                // resets the counter.
                if (iteration.incrementAndGet() < rareIntervalIterations) {
                    runAllTasks(frequentTasks.values(), frequentIntervalMs);
                } else {
                    runAllTasks(rareTasks.values(), frequentIntervalMs);
                    iteration.set(0);
                }
            } catch (Exception e) {
                LOG.error("Preliminary task failed:");
                LOG.catching(e);
            }
        }, 0, frequentIntervalMs, TimeUnit.MILLISECONDS);
    }

    /**
     * A null clears the task; the volatile field makes the change visible to the timer thread on
     * its next tick.
     */
    public void schedulePreliminaryTask(Runnable task) {
        this.preliminaryTask = task;
    }

    public void addFrequentTask(Long domainId, Runnable task) {
        frequentTasks.put(domainId, task);
    }

    public void addRareTask(Long domainId, Runnable task) {
        rareTasks.put(domainId, task);
    }

    /**
     * Removes both tasks; work already handed to taskExecutor still runs.
     */
    public void removeTasks(Long domainId) {
        frequentTasks.remove(domainId);
        rareTasks.remove(domainId);
    }

    public void shutdownNow() {
        timer.shutdownNow();
        taskExecutor.shutdownNow();
    }

    /**
     * Spreads the start times evenly over one interval: task i of n starts after intervalMs * i /
     * n ms. E.g. 4 tasks over 5000 ms start at 0, 1250, 2500 and 3750 ms. Each task's exceptions
     * are logged so one domain's failure does not affect the others.
     */
    private void runAllTasks(Collection<Runnable> tasks, long intervalMs) {
        int index = 0;
        int count = tasks.size();

        if (count == 0) {
            return;
        }

        // a small granularity for interval
        // to distribute each task execution through the all interval and prevent possible activity spikes.
        for (Runnable task : tasks) {
            taskExecutor.schedule(() -> {
                try {
                    task.run();
                } catch (Exception e) {
                    LOG.error("Exception in timer task:");
                    LOG.catching(e);
                }
            }, intervalMs * index / count, TimeUnit.MILLISECONDS);
            ++index;
        }
    }
}
