package com.syratec.core.async;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

/** Makes the program's executors and shuts them down. */
public interface IAsyncMonitor {
    ScheduledExecutorService createScheduledExecutorService(int threads, String name);

    /** Stops the executor, waiting at most timeoutSeconds for its running tasks. */
    void shutdownExecutorService(ExecutorService executor, long timeoutSeconds);

    // Used by RabbitMQListener, which stops its executors with one argument.
    default void shutdownExecutorService(ExecutorService executor) {
        // A null executor is ignored; otherwise running tasks get five seconds to finish.
        if (executor != null) {
            shutdownExecutorService(executor, 5);
        }
    }

    // Used by the VCC domain and JMS managers: a fixed pool of named threads.
    ExecutorService createExecutorService(int threads, String name);

    // Used by SCCBridge: an executor made elsewhere, stopped with the others when the context closes.
    void registerExecutorService(ExecutorService executor);

    // Used by SCCBridge: a pool of core..max named threads over a queue of queueSize tasks.
    ExecutorService createLimitedCachedExecutorService(String name, int corePoolSize, int maxPoolSize, int queueSize,
            boolean daemon);
}
