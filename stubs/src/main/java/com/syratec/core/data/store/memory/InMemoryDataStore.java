package com.syratec.core.data.store.memory;

import com.syratec.core.data.DataStoreConfiguration;
import com.syratec.core.data.IComboKeyDataStore;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Aerospike server at the data-store seam: keeps each store's records in this
 * process's memory, with the store's time to live. Used when no Aerospike server is set.
 */
public class InMemoryDataStore extends DataStoreConfiguration implements IComboKeyDataStore {

    private static final class Entry {
        final Object value;
        final long expiresAt;

        Entry(Object value, long expiresAt) {
            this.value = value;
            this.expiresAt = expiresAt;
        }
    }

    private final Map<Object, Entry> records = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Entry>> comboRecords = new ConcurrentHashMap<>();

    private Entry entry(Object value) {
        return new Entry(value, getTimeToLiveSeconds() > 0 ? System.currentTimeMillis() + getTimeToLiveSeconds() * 1000L : Long.MAX_VALUE);
    }

    private Object live(Map<?, Entry> map, Object key) {
        Entry e = map.get(key);
        if (e == null) {
            return null;
        }
        if (e.expiresAt < System.currentTimeMillis()) {
            map.remove(key);
            return null;
        }
        return e.value;
    }

    @Override
    public boolean put(Object key, Object value) {
        if (key == null || value == null) {
            return false;
        }
        records.put(key, entry(value));
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T get(Object key) {
        return key == null ? null : (T) live(records, key);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T remove(Object key) {
        Entry e = key == null ? null : records.remove(key);
        return e == null || e.expiresAt < System.currentTimeMillis() ? null : (T) e.value;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <K, V> Map<K, V> getBatch(Collection<K> keys) {
        Map<K, V> result = new HashMap<>();
        for (K key : keys) {
            result.put(key, (V) get(key));
        }
        return result;
    }

    @Override
    public boolean put(String key1, String key2, Object value) {
        if (key1 == null || key2 == null || value == null) {
            return false;
        }
        comboRecords.computeIfAbsent(key1, k -> new ConcurrentHashMap<>()).put(key2, entry(value));
        return true;
    }

    @Override
    public Object get(String key1, String key2) {
        Map<String, Entry> map = key1 == null ? null : comboRecords.get(key1);
        return map == null || key2 == null ? null : live(map, key2);
    }

    @Override
    public boolean remove(String key1, String key2) {
        Map<String, Entry> map = key1 == null ? null : comboRecords.get(key1);
        return map != null && key2 != null && map.remove(key2) != null;
    }

    @Override
    public boolean resetTtl(String key1, String key2) {
        Object value = get(key1, key2);
        return value != null && put(key1, key2, value);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> Map<String, T> getAll(String key1) {
        Map<String, T> result = new LinkedHashMap<>();
        Map<String, Entry> map = key1 == null ? null : comboRecords.get(key1);
        if (map != null) {
            for (String key2 : map.keySet()) {
                Object value = live(map, key2);
                if (value != null) {
                    result.put(key2, (T) value);
                }
            }
        }
        return result;
    }

    @Override
    public boolean removeComboKey(String key1) {
        return key1 != null && comboRecords.remove(key1) != null;
    }
}
