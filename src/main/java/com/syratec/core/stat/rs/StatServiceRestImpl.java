/*
 * Serves the `/stats` REST resource and hands each stat operation to an injected `IStatService`
 * client, with per-user throttling around the call. Every public method follows the same path: log
 * the arguments, build a `ThrottleKey` from the service name, operation name, org id and user id,
 * and throttle on it. That step runs only when the current session has a user. The method then
 * delegates to `client` and rethrows `F9RuntimeException` as it is, wrapping any other
 * `Throwable`. Each method's `finally` calls `decrementConcurrency`, which releases whatever
 * counters `ThrottleContext` holds and clears that context. `addMetrics` is the only method
 * annotated here with an HTTP verb, path and role check.
 */
package com.syratec.core.stat.rs;

import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.stat.IStatConfig;
import com.syratec.core.stat.MetricConfig;
import com.syratec.core.stat.Metrics;
import com.syratec.core.stat.StatLevel;
import com.syratec.core.stat.StatStore;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.core.throttle.AppliedPolicy;
import com.syratec.core.throttle.ThrottleContext;
import com.syratec.core.throttle.ThrottleKey;
import com.syratec.core.throttle.ThrottlePolicy;
import com.syratec.core.throttle.interfaces.IThrottleService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;

import java.util.Map;

import javax.annotation.Resource;
import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

import org.apache.cxf.jaxrs.ext.search.SearchContext;
import org.springframework.security.access.prepost.PreAuthorize;

/**
 * Also implements `IStatServiceStreamingOutput`, so the same instance serves both interfaces.
 */
@Path("/stats")
public class StatServiceRestImpl implements IStatService, IStatServiceStreamingOutput {
    /**
     * The category is prefixed with `freedom.restapi.` so REST-layer logging can be configured
     * apart from the class's package logger.
     */
    private static final ILogger LOG = Log4jLogger.build(
            "freedom.restapi." + StatServiceRestImpl.class.getName());

    /**
     * Set and returned only through the accessors below; no operation in this class reads it.
     */
    private SearchContext context;

    /**
     * Injected by bean name, and all stat work is delegated to it, so behaviour depends on which
     * implementation is bound to `statServiceClientImpl`.
     */
    @Resource (name = "statServiceClientImpl")
    private IStatService client;

    /**
     * Used both to apply throttling before delegation and to release concurrency counters
     * afterwards in `decrementConcurrency`.
     */
    @Resource (name = "throttleServiceImpl")
    private IThrottleService throttleService;

    public void setSearchContext(SearchContext context) {
        this.context = context;
    }

    public SearchContext getSearchContext() {
        return this.context;
    }

    /**
     * Adds the given metrics through the stat service client.
     */
    @Override
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    @Path("/metrics")
    @PreAuthorize("hasAnyRole('Agent', 'Supervisor')")
    public void addMetrics(Metrics metrics) {
        // Logged before throttling, so rejected calls still appear in the log.
        LOG.info("addMetrics(metrics='<>')", metrics);

        try {
            // Apply Throttling Policy
            Session session = SessionHolder.getSession();
            // Without a session or user, throttling is skipped entirely and the client is called
            // directly.
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                // For example, org 42 and user `u7` give a key of (`StatService`, `addMetrics`,
                // `42`, `u7`), so limits are counted per operation, per org and per user.
                ThrottleKey throttleKey = new ThrottleKey("StatService", "addMetrics", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                // If this throws, the client is not called, but the `finally` still runs
                // `decrementConcurrency`.
                throttleService.throttle(throttleKey);
            }
            client.addMetrics(metrics);
        } catch (F9RuntimeException e) {
            // Rethrown unchanged so any error code it carries reaches the caller intact.
            throw e;
        } catch (Throwable t) {
            // Wraps everything else, `Error`s included, so callers only ever see
            // `F9RuntimeException`.
            throw new F9RuntimeException(t);
        } finally {
            // Runs on success and on failure alike, so counters taken by `throttle` are given back
            // and the throttle context is cleared before the method returns.
            decrementConcurrency();
        }
    }

    /**
     * Delegates to the stat service client after throttling.
     */
    @Override
    public boolean updateMetricConfig(MetricConfig metricConfig) {
        LOG.info("updateMetricConfig(metricConfig='<>')", metricConfig);

        try {
            // Apply Throttling Policy
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("StatService", "updateMetricConfig", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            // `infoExit` logs the client's result and returns it, so the logged value and the
            // returned value are the same.
            return LOG.infoExit("updateMetricConfig returns '<>'", client.updateMetricConfig(metricConfig));
        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Delegates to the stat service client after throttling.
     */
    @Override
    public boolean isStatEnabledForMetric(String metric) {
        LOG.info("isStatEnabledForMetric(metric='<>')", metric);

        try {
            // Apply Throttling Policy
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("StatService", "isStatEnabledForMetric", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            // Same throttle and delegate pattern; the client's boolean is logged and returned.
            return LOG.infoExit("isStatEnabledForMetric returns '<>'", client.isStatEnabledForMetric(metric));
        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Delegates to the stat service client after throttling.
     */
    @Override
    public IStatConfig getStatConfig() {
        LOG.info("getStatConfig()");

        try {
            // Apply Throttling Policy
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("StatService", "getStatConfig", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            // Same pattern; the client's config object is logged and returned.
            return LOG.infoExit("getStatConfig returns '<>'", client.getStatConfig());
        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Delegates to the stat service client after throttling.
     */
    @Override
    public void addStat(String metric, String transport, boolean invocationError, long startNanoTime,
                        long durationNanoTime) {
        // All five arguments are logged, including the raw nanosecond values.
        LOG.info("addStat(metric='<>', transport='<>', invocationError='<>', startNanoTime='<>', durationNanoTime='<>')", metric, transport,
                invocationError, startNanoTime, durationNanoTime);

        try {
            // Apply Throttling Policy
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("StatService", "addStat", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            // Start and duration nanoseconds are passed through unchanged; no conversion happens
            // here.
            client.addStat(metric, transport, invocationError, startNanoTime,
                    durationNanoTime);
        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Delegates to the stat service client after throttling.
     */
    @Override
    public Map<String, StatStore> getStats(StatLevel level) {
        LOG.info("getStats(level='<>')", level);

        try {
            // Apply Throttling Policy
            Session session = SessionHolder.getSession();
            if (session != null && session.getUser() != null) {
                UserPrincipal userPrincipal = session.getUser();
                ThrottleKey throttleKey = new ThrottleKey("StatService", "getStats", userPrincipal.getOrgId().toString(), userPrincipal.getId());
                throttleService.throttle(throttleKey);
            }
            // Same pattern; the map returned by the client is logged and returned as is.
            return LOG.infoExit("getStats returns '<>'", client.getStats(level));
        } catch (F9RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new F9RuntimeException(t);
        } finally {
            decrementConcurrency();
        }
    }

    /**
     * Releases the concurrency counters taken by throttling and clears the throttle context.
     */
    private void decrementConcurrency() {
        try {
            // No applied policy means nothing was counted, for instance when throttling was
            // skipped for a call with no session user.
            AppliedPolicy appliedPolicy = ThrottleContext.getAppliedPolicy();
            if (appliedPolicy == null) {
                return;
            }

            Map<String, ThrottlePolicy> counterKeys = appliedPolicy.getCounterKeys();
            // A null or empty counter map leaves nothing to release.
            if (counterKeys == null || counterKeys.isEmpty()) {
                return;
            }

            // Guards against the throttle service not having been injected.
            if (throttleService != null) {
                throttleService.decrementConcurrency(counterKeys);
            }
        } finally {
            // Clean up
            ThrottleContext.clearContext();
        }
    }
}
