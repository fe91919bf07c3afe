package com.syratec.core.async;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.Executor;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Runs tasks on an executor, one queue per key: tasks of one key run in order, one at a time, while
 * tasks of different keys run side by side. A queue longer than the alarm threshold is logged at the
 * given level.
 */
public class MultiQueueExecutor {
    private static final Logger LOG = LogManager.getLogger(MultiQueueExecutor.class);
    private final Executor executor;
    private final Level alarmLevel;
    private final int alarmThreshold;
    /**
     * A key is present exactly while a task of that key runs or waits; its queue holds only the
     * waiting tasks.
     */
    private final Map<Object, Queue<Runnable>> queues = new HashMap<>();

    public MultiQueueExecutor(Executor executor, Level alarmLevel, int alarmThreshold) {
        this.executor = executor;
        this.alarmLevel = alarmLevel;
        this.alarmThreshold = alarmThreshold;
    }

    public void execute(Object key, Runnable task) {
        synchronized (queues) {
            Queue<Runnable> queue = queues.get(key);
            // A present key already has a task running; the new task waits and that run picks it
            // up.
            if (queue != null) {
                queue.add(task);
                // Example: with threshold 10, the eleventh waiting task of a key logs, and so does
                // each one after.
                if (queue.size() > alarmThreshold) {
                    LOG.log(alarmLevel, "Queue of {} holds {} tasks", key, queue.size());
                }
                return;
            }
            // The empty queue marks the key busy; the task is handed to the executor outside the
            // lock.
            queues.put(key, new ArrayDeque<>());
        }
        executor.execute(() -> runFrom(key, task));
    }

    private void runFrom(Object key, Runnable first) {
        Runnable task = first;
        while (task != null) {
            try {
                task.run();
            } catch (RuntimeException e) {
                LOG.error("Task of {} failed", key, e);
            }
            synchronized (queues) {
                // Poll and remove under the same lock as execute, so a task added now is either
                // polled here or starts a new run.
                task = queues.get(key).poll();
                if (task == null) {
                    queues.remove(key);
                }
            }
        }
    }
}
