/*
 * Checks each service call against every enabled configuration whose key matches it, and throws a
 * service-unavailable F9RuntimeException at the first limit passed. For each configuration, a
 * counter key chosen by its scope selects the shared counters: a fixed-window request count and a
 * concurrency count. Each checked policy goes into the AppliedPolicy held by ThrottleContext, and
 * every concurrency key that was incremented is listed there so its count can be handed back
 * through decrementConcurrency. Configurations live only in memory and change through the add,
 * update and delete methods.
 */
package com.syratec.core.throttle.impl;

import com.syratec.core.excp.F9ExceptionCodes;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.throttle.AppliedPolicy;
import com.syratec.core.throttle.ThrottleConfigInfo;
import com.syratec.core.throttle.ThrottleContext;
import com.syratec.core.throttle.ThrottleKey;
import com.syratec.core.throttle.ThrottlePolicy;
import com.syratec.core.throttle.ThrottleServiceInfo;
import com.syratec.core.throttle.interfaces.IThrottleService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Throttling kept in this process: configurations by key, a request counter per fixed time window
 * and a concurrency counter for each counter key, and per service method the calls seen and refused.
 */
public class ThrottleServiceImpl implements IThrottleService {
    private static final ILogger LOG = Log4jLogger.build(ThrottleServiceImpl.class);

    private final Map<String, ThrottleConfigInfo> configs = new ConcurrentHashMap<>();
    /**
     * Fixed-window state per counter key: slot 0 is the window's start in milliseconds and slot 1
     * the requests counted in it; each array also serves as its own lock.
     */
    private final Map<String, long[]> windows = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> concurrency = new ConcurrentHashMap<>();
    /**
     * Keyed "service.method": slot 0 counts every call to throttle, slot 1 the calls refused.
     */
    private final Map<String, AtomicLong[]> services = new ConcurrentHashMap<>();

    @Override
    public void throttle(ThrottleKey key) {
        AtomicLong[] seen = services.computeIfAbsent(key.getServiceName() + "." + key.getMethodName(),
                k -> new AtomicLong[] {new AtomicLong(), new AtomicLong()});
        seen[0].incrementAndGet();
        // Reuses an AppliedPolicy already in ThrottleContext, so entries from earlier throttle
        // calls in that context remain; a new one is stored only when none is there.
        AppliedPolicy applied = ThrottleContext.getAppliedPolicy();
        if (applied == null) {
            applied = new AppliedPolicy();
            ThrottleContext.setAppliedPolicy(applied);
        }
        // Every matching enabled configuration is checked, in the map's unspecified order; the
        // policy left in applied is the last one checked.
        for (ThrottleConfigInfo config : configs.values()) {
            if (!config.isEnabled() || !matches(config.getKey(), key)) {
                continue;
            }
            ThrottlePolicy policy = new ThrottlePolicy(config, counterKey(config, key));
            applied.setPolicy(policy);
            // A limit of 0 or less turns that check off, here and for maxConcurrent.
            if (config.getMaxRequests() > 0 && !countRequest(policy)) {
                seen[1].incrementAndGet();
                throw reject(key, config);
            }
            if (config.getMaxConcurrent() > 0) {
                int now = concurrency.computeIfAbsent(policy.getCounterKey(), k -> new AtomicInteger()).incrementAndGet();
                // Listed before the limit test, so a refused call's increment is also recorded and
                // can be undone; with a limit of 2, a third concurrent caller reaches 3 and is
                // refused but stays counted until released.
                applied.getCounterKeys().put(policy.getCounterKey(), policy);
                if (now > config.getMaxConcurrent()) {
                    seen[1].incrementAndGet();
                    throw reject(key, config);
                }
            }
        }
    }

    private static F9RuntimeException reject(ThrottleKey key, ThrottleConfigInfo config) {
        LOG.warn("throttled <> by <>", key, config);
        return new F9RuntimeException(F9ExceptionCodes.SERVICE_UNAVAILABLE,
                "Request limit reached for " + key.getServiceName() + "." + key.getMethodName());
    }

    /**
     * The first call on a key opens the window, and once intervalMs has passed since its start the
     * next call restarts it at zero; refused calls still count. With intervalMs 1000 and
     * maxRequests 2, calls at 0, 300 and 600 ms count 1, 2 and 3, so the third is refused, and a
     * call at 1000 ms resets and counts 1.
     */
    private boolean countRequest(ThrottlePolicy policy) {
        long now = System.currentTimeMillis();
        long[] window = windows.computeIfAbsent(policy.getCounterKey(), k -> new long[] {now, 0});
        synchronized (window) {
            if (now - window[0] >= policy.getIntervalMs()) {
                window[0] = now;
                window[1] = 0;
            }
            return ++window[1] <= policy.getMaxRequests();
        }
    }

    /**
     * Three forms match: "*" for every call, "Service.*" for every method of a service, and
     * "Service.method" exactly.
     */
    private static boolean matches(String configKey, ThrottleKey key) {
        return "*".equals(configKey) || configKey.equals(key.getServiceName() + ".*")
                || configKey.equals(key.getServiceName() + "." + key.getMethodName());
    }

    private static String counterKey(ThrottleConfigInfo config, ThrottleKey key) {
        // A null scope counts as user scope; global shares one counter, org one per org, user one
        // per org and user, e.g. key Svc.* in org 7 for user u gives Svc.*|7|u.
        String scope = config.getScope() == null ? ThrottleConfigInfo.SCOPE_USER : config.getScope();
        switch (scope) {
            case ThrottleConfigInfo.SCOPE_GLOBAL:
                return config.getKey();
            case ThrottleConfigInfo.SCOPE_ORG:
                return config.getKey() + "|" + key.getOrgId();
            default:
                return config.getKey() + "|" + key.getOrgId() + "|" + key.getUserId();
        }
    }

    @Override
    public void decrementConcurrency(Map<String, ThrottlePolicy> counterKeys) {
        // Keys without a counter are ignored, and a counter at zero stays at zero.
        for (String counterKey : counterKeys.keySet()) {
            AtomicInteger counter = concurrency.get(counterKey);
            if (counter != null) {
                counter.updateAndGet(v -> v > 0 ? v - 1 : 0);
            }
        }
    }

    @Override
    public ThrottleConfigInfo addThrottleConfigInfo(ThrottleConfigInfo info) {
        if (info == null || info.getKey() == null || info.getKey().isEmpty()) {
            throw new F9RuntimeException(F9ExceptionCodes.INVALID_PARAMETER_VALUE, "Throttling configuration needs a key");
        }
        configs.put(info.getKey(), info);
        return info;
    }

    @Override
    public Collection<ThrottleConfigInfo> getThrottleConfigurations() {
        return new ArrayList<>(configs.values());
    }

    @Override
    public ThrottleConfigInfo updateThrottleConfigInfo(String key, ThrottleConfigInfo info) {
        if (info == null) {
            throw new F9RuntimeException(F9ExceptionCodes.INVALID_PARAMETER_VALUE, "Throttling configuration is missing");
        }
        if (!configs.containsKey(key)) {
            throw notFound(key);
        }
        // The key argument overrides the one in info, so the map key and the configuration's own
        // key, which matching and counter keys use, stay equal.
        info.setKey(key);
        configs.put(key, info);
        return info;
    }

    @Override
    public void deleteThrottleConfigInfo(String key) {
        if (configs.remove(key) == null) {
            throw notFound(key);
        }
    }

    private static F9RuntimeException notFound(String key) {
        return new F9RuntimeException(F9ExceptionCodes.OBJECT_NOT_FOUND, "Unknown throttling configuration: " + key);
    }

    @Override
    public Collection<ThrottleServiceInfo> getThrottledServices() {
        Collection<ThrottleServiceInfo> result = new ArrayList<>();
        services.forEach((name, seen) -> {
            // Splits at the first dot, e.g. Agent.login gives service Agent and method login.
            int dot = name.indexOf('.');
            result.add(new ThrottleServiceInfo(name.substring(0, dot), name.substring(dot + 1), seen[0].get(), seen[1].get()));
        });
        return result;
    }
}
