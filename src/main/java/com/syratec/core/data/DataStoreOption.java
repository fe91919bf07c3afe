package com.syratec.core.data;

/** Per-call options passed to data stores through ExecutionContext key "DataStoreOption". */
public enum DataStoreOption {
    /**
     * Evicts the key from the near cache first, so the get reads the server.
     */
    CLEAR_NEAR_CACHE_BEFORE_GET
}
