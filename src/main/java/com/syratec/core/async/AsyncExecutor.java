/*
 * Each execute call snapshots the caller's session and log4j thread context and submits the
 * command to a cached pool, whose thread adopts that context for the run. When the command's
 * timeout is positive, a cancel is also scheduled on a single timer thread.
 */
package com.syratec.core.async;

import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.annotation.PreDestroy;

import org.apache.logging.log4j.ThreadContext;

/**
 * Runs AsyncCommands on a thread pool, each in the session and log context of the thread that hands it over, and
 * interrupts those that outlive their timeout.
 */
public class AsyncExecutor {
    private static final ILogger LOG = Log4jLogger.build(AsyncExecutor.class);
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();

    public void execute(AsyncCommand command) {
        Session session = SessionHolder.getSession();
        Map<String, String> logContext = ThreadContext.getImmutableContext();
        Future<?> future = executor.submit(() -> {
            Session poolSession = SessionHolder.getSession();
            Map<String, String> poolLogContext = ThreadContext.getImmutableContext();
            SessionHolder.setSession(session);
            ThreadContext.clearMap();
            ThreadContext.putAll(logContext);
            try {
                command.execute();
            } catch (RuntimeException e) {
                // Only RuntimeExceptions are logged; an Error stays in the Future, unlogged.
                LOG.error("Async command failed", e);
            } finally {
                // Restores the pool thread's own session and log context, so the next command on
                // this thread does not inherit this one's.
                SessionHolder.setSession(poolSession);
                ThreadContext.clearMap();
                ThreadContext.putAll(poolLogContext);
            }
        });
        if (command.getTimeoutInSeconds() > 0) {
            // cancel(true) interrupts only a command still running, and stops it only if the
            // command honours interrupts.
            timer.schedule(() -> future.cancel(true), command.getTimeoutInSeconds(), TimeUnit.SECONDS);
        }
    }

    @PreDestroy
    public void shutdown() {
        // shutdownNow on both drops pending timeouts and interrupts running commands.
        timer.shutdownNow();
        executor.shutdownNow();
    }
}
