package com.syratec.core.data.store;

import java.io.Serializable;

/** A map value stamped with the time it was set, so two copies of a map can be merged by age. */
public class HashMapValue implements Serializable {
    private static final long serialVersionUID = 1L;

    private Object value;
    private long timestamp;

    /**
     * Leaves timestamp 0, so this value is older than any value stamped by the other constructor.
     */
    public HashMapValue() {
    }

    public HashMapValue(Object value) {
        this.value = value;
        this.timestamp = System.currentTimeMillis();
    }

    public Object getValue() {
        return value;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean olderThan(HashMapValue other) {
        // Nothing is older than null, and equal timestamps are not older either.
        return other != null && timestamp < other.timestamp;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
