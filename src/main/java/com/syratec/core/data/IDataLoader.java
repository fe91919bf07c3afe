package com.syratec.core.data;

/** Loads the value stored under a key. */
public interface IDataLoader {
    /**
     * HashMapBasedDataStore stores the result. A null result is not stored.
     */
    Object load(Object key);
}
