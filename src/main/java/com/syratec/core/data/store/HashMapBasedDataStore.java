/*
 * Keeps each entry in a concurrent map as a pair of value and expiry time in milliseconds. Expired
 * entries are found and removed only when they are read or removed, and a read that finds no live
 * entry asks the configured loader and stores its result. With no configuration, entries never
 * expire and nothing is loaded; with resetTTLOnGet, each read pushes the expiry forward.
 */
package com.syratec.core.data.store;

import com.syratec.core.data.DataStoreConfiguration;
import com.syratec.core.data.IDataStore;
import com.syratec.core.data.IDataStoreManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A data store of this process only: a map whose entries expire after the configured time to live; a key it does not hold is given by the configured loader, if any. */
public class HashMapBasedDataStore implements IDataStore {
    private final String name;
    private final DataStoreConfiguration config;
    /**
     * Each value is an array of {value, expiry millis as a Long}.
     */
    private final Map<Object, Object[]> entries = new ConcurrentHashMap<>();

    public HashMapBasedDataStore(String name, DataStoreConfiguration config, Class<?> keyType,
                                 IDataStoreManager manager, Object listener) {
        this.name = name;
        this.config = config;
    }

    private long expiry() {
        int ttl = config == null ? 0 : config.getTimeToLiveSeconds();
        // A time to live of 0 or less gives Long.MAX_VALUE, so the entry never expires; 30 seconds
        // at time T gives T + 30000.
        return ttl > 0 ? System.currentTimeMillis() + ttl * 1000L : Long.MAX_VALUE;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean put(Object key, Object value) {
        if (key == null || value == null) {
            // The map cannot hold nulls, so a null key or value is refused with false instead of
            // throwing.
            return false;
        }
        entries.put(key, new Object[]{value, expiry()});
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T get(Object key) {
        Object[] e = key == null ? null : entries.get(key);
        if (e == null) {
            return key == null || config == null || config.getLoader() == null ? null : (T) load(key);
        }
        if ((Long) e[1] < System.currentTimeMillis()) {
            // The two-argument remove drops only this expired pair, not a newer one put in the
            // meantime.
            entries.remove(key, e);
            return config == null || config.getLoader() == null ? null : (T) load(key);
        }
        if (config != null && config.isResetTTLOnGet()) {
            // The expiry is written into the array in place, so the map entry itself is not
            // replaced.
            e[1] = expiry();
        }
        return (T) e[0];
    }

    private Object load(Object key) {
        Object value = config.getLoader().load(key);
        // A null from the loader is not stored, because put refuses it, and null is returned.
        put(key, value);
        return value;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T remove(Object key) {
        Object[] e = key == null ? null : entries.remove(key);
        // An expired entry is still removed but reported as absent.
        return e == null || (Long) e[1] < System.currentTimeMillis() ? null : (T) e[0];
    }

    @Override
    @SuppressWarnings("unchecked")
    public <K, V> Map<K, V> getBatch(Collection<K> keys) {
        Map<K, V> result = new HashMap<>();
        for (K key : keys) {
            // Goes through get, so expiry, the loader and the TTL reset apply to each key; a key
            // with no value maps to null.
            result.put(key, (V) get(key));
        }
        return result;
    }

    // used by the VCC data store accessors
    @Override
    public DataStoreConfiguration getDataStoreConfiguration() {
        return config != null ? config : new DataStoreConfiguration(name, 0, false);
    }
}
