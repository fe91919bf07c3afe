package com.syratec.svc.base.counter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/** Counts session restarts and web socket reconnects, by the name of the service that saw them. */
public class SessionStatisticService {
    private final Map<String, AtomicLong> restarts = new ConcurrentHashMap<>();
    private final Map<String, AtomicLong> wsReconnects = new ConcurrentHashMap<>();

    /**
     * The first event for a name creates its counter at 1. A null name throws, because
     * ConcurrentHashMap rejects null keys.
     */
    public void onSessionRestart(String name) {
        restarts.computeIfAbsent(name, k -> new AtomicLong()).incrementAndGet();
    }

    public void onWsReconnect(String name) {
        wsReconnects.computeIfAbsent(name, k -> new AtomicLong()).incrementAndGet();
    }
}
