/*
 * A named count kept in an AtomicLong, so increments, reads and resets from several threads are
 * each atomic. The copy constructor takes a snapshot of another counter's name and value.
 */
package com.syratec.core.serverstat;

import java.util.concurrent.atomic.AtomicLong;

/** A thread-safe named counter. */
public class ServerStatCounter implements IServerStatCounter {
    private final String name;
    private final AtomicLong value;

    public ServerStatCounter(String name) {
        this(name, 0);
    }

    public ServerStatCounter(String name, long value) {
        this.name = name;
        this.value = new AtomicLong(value);
    }

    /** A snapshot of another counter. */
    public ServerStatCounter(IServerStatCounter other) {
        // Reads the other counter's value once. Later changes to that counter do not show up in
        // the copy.
        this(other.getName(), other.getValue());
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public long getValue() {
        return value.get();
    }

    @Override
    public void increment() {
        value.incrementAndGet();
    }

    @Override
    public void reset() {
        // Sets the count to 0. An increment that runs at the same time lands either before or
        // after the reset.
        value.set(0);
    }

    @Override
    public String toString() {
        return name + "=" + value.get();
    }
}
