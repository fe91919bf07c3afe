package com.syratec.core.data;

/** Kind of server a data store keeps its records in. */
public enum StoreType {
    Aerospike
}
