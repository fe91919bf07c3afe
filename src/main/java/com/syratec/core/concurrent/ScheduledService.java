/*
 * Runs each delayed task on a fixed-size scheduled pool, first calling
 * SessionHolder.clearSession() so the task starts with no session; the pool is stopped when the
 * context shuts down.
 */
package com.syratec.core.concurrent;

import com.syratec.core.app.SessionHolder;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.annotation.PreDestroy;

/** Runs tasks after a delay in milliseconds on a shared scheduler. */
public class ScheduledService {
    private final ScheduledExecutorService executor;

    public ScheduledService(int coreThreads) {
        executor = Executors.newScheduledThreadPool(coreThreads);
    }

    public void scheduleWithoutSession(Runnable task, long delayMillis) {
        executor.schedule(() -> {
            SessionHolder.clearSession();
            task.run();
        }, delayMillis, TimeUnit.MILLISECONDS);
    }

    @PreDestroy
    public void shutdown() {
        // Delayed tasks that are not yet due are dropped, and running ones are interrupted.
        executor.shutdownNow();
    }
}
