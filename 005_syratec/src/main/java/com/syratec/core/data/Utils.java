package com.syratec.core.data;

/** Data store helpers. */
public final class Utils {
    /** Aerospike counts record times in seconds from 2010-01-01T00:00:00Z. */
    private static final long AEROSPIKE_EPOCH_MILLIS = 1262304000000L;

    private Utils() {
    }

    public static int currentAerospikeTimestampSecs() {
        return (int) ((System.currentTimeMillis() - AEROSPIKE_EPOCH_MILLIS) / 1000);
    }
}
