package com.syratec.core.data.store;

/** How an Aerospike data store reads all of its records. */
public final class AerospikeGetAllStrategyProvider {
    /** A way to read all records of a store. */
    public enum GetAllStrategy {
        /**
         * The only strategy. Reads by key need the secondary index on the key bin.
         */
        SECONDARY_INDEX
    }

    private AerospikeGetAllStrategyProvider() {
    }

    /** Reads all records through the secondary index on the key bin. */
    public static GetAllStrategy getSecondaryIndexStrategy() {
        return GetAllStrategy.SECONDARY_INDEX;
    }
}
