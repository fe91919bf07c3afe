/*
 * Creates thread pools whose threads are named from the given prefix, keeps every pool it creates
 * or is handed in one list, and stops them. A single pool can be stopped with a grace period
 * through shutdownExecutorService, or all of them at once when the context is destroyed. The list
 * is copy-on-write, so pools can be added or removed while shutdown iterates over it.
 */
package com.syratec.core.async.impl;

import com.syratec.core.async.IAsyncMonitor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.annotation.PreDestroy;

import org.springframework.scheduling.concurrent.CustomizableThreadFactory;

/** Makes executors with named daemon threads and stops those it made when the context closes. */
public class AsyncMonitor implements IAsyncMonitor {
    /**
     * Pools that shutdown() will stop; a pool leaves this list only through
     * shutdownExecutorService or shutdown.
     */
    private final List<ExecutorService> executors = new CopyOnWriteArrayList<>();

    @Override
    public ScheduledExecutorService createScheduledExecutorService(int threads, String name) {
        // The dash separates the prefix from the counter that CustomizableThreadFactory appends,
        // so threads read like "jms-1".
        CustomizableThreadFactory factory = new CustomizableThreadFactory(name + "-");
        factory.setDaemon(true);
        ScheduledExecutorService executor = Executors.newScheduledThreadPool(threads, factory);
        executors.add(executor);
        return executor;
    }

    @Override
    public void shutdownExecutorService(ExecutorService executor, long timeoutSeconds) {
        executor.shutdown();
        try {
            // Waits up to timeoutSeconds for running and queued tasks to finish, then interrupts
            // whatever is left.
            if (!executor.awaitTermination(timeoutSeconds, TimeUnit.SECONDS)) {
                executor.shutdownNow();
            }
        } catch (InterruptedException e) {
            // If interrupted while waiting, the stop is forced and the interrupt flag is restored
            // so the caller still sees it.
            executor.shutdownNow();
            Thread.currentThread().interrupt();
        }
        // Removed last, so a pool that did not stop in time is still dropped from the list.
        executors.remove(executor);
    }

    @PreDestroy
    public void shutdown() {
        // Nothing waits here: pending tasks are discarded and running ones are interrupted.
        for (ExecutorService executor : executors) {
            executor.shutdownNow();
        }
        executors.clear();
    }

    // Used by the VCC domain and JMS managers.
    @Override
    public ExecutorService createExecutorService(int threads, String name) {
        CustomizableThreadFactory factory = new CustomizableThreadFactory(name + "-");
        factory.setDaemon(true);
        ExecutorService executor = Executors.newFixedThreadPool(threads, factory);
        executors.add(executor);
        return executor;
    }

    // Used by SCCBridge.
    @Override
    public void registerExecutorService(ExecutorService executor) {
        // The contains check keeps a pool from being listed twice.
        if (executor != null && !executors.contains(executor)) {
            executors.add(executor);
        }
    }

    // Used by SCCBridge.
    @Override
    public ExecutorService createLimitedCachedExecutorService(String name, int corePoolSize, int maxPoolSize, int queueSize,
            boolean daemon) {
        CustomizableThreadFactory factory = new CustomizableThreadFactory(name + "-");
        factory.setDaemon(daemon);
        // Threads beyond corePoolSize start only when the bounded queue is full, and once both the
        // queue and maxPoolSize threads are busy, new tasks are rejected. A maxPoolSize below
        // corePoolSize is raised to it, and a queueSize below 1 becomes 1, because
        // ThreadPoolExecutor and LinkedBlockingQueue throw on such values.
        ExecutorService executor = new java.util.concurrent.ThreadPoolExecutor(corePoolSize, Math.max(corePoolSize, maxPoolSize),
                60L, TimeUnit.SECONDS, new java.util.concurrent.LinkedBlockingQueue<>(Math.max(1, queueSize)), factory);
        executors.add(executor);
        return executor;
    }
}
