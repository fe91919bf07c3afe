package com.syratec.core.data;

import java.util.Collection;
import java.util.Map;

/** A named key/value store (Aerospike set, or an in-memory map when no server is set). */
public interface IDataStore {

    String getName();

    /**
     * The implementations shown refuse a null key or value and return false.
     */
    boolean put(Object key, Object value);

    // typed: the caller's type of the record (WorksheetServiceImpl, ChatVCCServiceImpl)
    <T> T get(Object key);

    /** Removes the record and gives its value, or null when there was none. */
    <T> T remove(Object key);

    <K, V> Map<K, V> getBatch(Collection<K> keys);

    // used by the VCC data store accessors: the store's configuration (persistent stores key data by user)
    default DataStoreConfiguration getDataStoreConfiguration() {
        // Builds a new object on every call, from the store's name only.
        return new DataStoreConfiguration(getName(), 0, false);
    }
}
