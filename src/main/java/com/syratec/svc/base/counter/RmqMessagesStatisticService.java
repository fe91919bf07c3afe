/*
 * Keeps four running totals per name in concurrent maps: requests received, requests answered,
 * total answer time and total answer size. incomingReq updates the first map, and outgoingReq
 * updates the other three.
 */
package com.syratec.svc.base.counter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/** Counts the RabbitMQ requests each processor received and answered, with their time and size. */
public class RmqMessagesStatisticService {
    private final Map<String, AtomicLong> incoming = new ConcurrentHashMap<>();
    private final Map<String, AtomicLong> outgoing = new ConcurrentHashMap<>();
    private final Map<String, AtomicLong> millis = new ConcurrentHashMap<>();
    private final Map<String, AtomicLong> bytes = new ConcurrentHashMap<>();

    private static void add(Map<String, AtomicLong> map, String name, long value) {
        // computeIfAbsent creates each name's counter once, even under concurrent callers, and
        // addAndGet then updates it atomically.
        map.computeIfAbsent(name, k -> new AtomicLong()).addAndGet(value);
    }

    public void incomingReq(String name) {
        add(incoming, name, 1);
    }

    public void outgoingReq(String name, long durationMillis, int size) {
        // Example: two calls for the same name with 30 ms/100 bytes and 20 ms/50 bytes leave
        // outgoing 2, millis 50, bytes 150.
        add(outgoing, name, 1);
        add(millis, name, durationMillis);
        add(bytes, name, size);
    }
}
