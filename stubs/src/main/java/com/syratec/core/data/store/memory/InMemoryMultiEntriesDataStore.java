package com.syratec.core.data.store.memory;

import com.syratec.core.data.DataStoreConfiguration;
import com.syratec.core.data.IComboKeyMultiEntriesDataStore;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Aerospike server at the data-store seam (multi-entry records): keeps each record's
 * entries in this process's memory. Used when no Aerospike server is set.
 */
public class InMemoryMultiEntriesDataStore extends DataStoreConfiguration implements IComboKeyMultiEntriesDataStore {
    private final Map<String, Map<String, Map<String, Object>>> records = new ConcurrentHashMap<>();

    @Override
    public boolean put(String key1, String key2, Map<String, Object> entry) {
        records.computeIfAbsent(key1, k -> new ConcurrentHashMap<>()).put(key2, new HashMap<>(entry));
        return true;
    }

    @Override
    public Map<String, Map<String, Object>> get(String key1) {
        Map<String, Map<String, Object>> record = records.get(key1);
        return record == null ? null : new HashMap<>(record);
    }

    @Override
    public boolean remove(String key1, String key2) {
        Map<String, Map<String, Object>> record = records.get(key1);
        return record != null && record.remove(key2) != null;
    }

    @Override
    public boolean remove(String key1) {
        return records.remove(key1) != null;
    }
}
