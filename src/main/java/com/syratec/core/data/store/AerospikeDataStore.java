/*
 * Adapts an Aerospike connector to IDataStore: put, get and remove go straight to the connector,
 * getBatch reads key by key, and the connector itself serves as the configuration. The constructor
 * registers the store with the manager under its name, so later getDataStore calls with that name
 * get this store rather than an in-process one.
 */
package com.syratec.core.data.store;

import com.syratec.core.data.DataStoreConfiguration;
import com.syratec.core.data.DataStoreManager;
import com.syratec.core.data.IDataStore;
import com.syratec.core.data.store.connector.AerospikeConnector;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** A data store whose records live in an Aerospike set, through its connector; registers itself with the manager. */
public class AerospikeDataStore implements IDataStore {
    private final String name;
    private final AerospikeConnector connector;
    private final AerospikeGetAllStrategyProvider.GetAllStrategy getAllStrategy;

    public AerospikeDataStore(String name, AerospikeConnector connector, Class<?> keyType, DataStoreManager manager,
                              Object listener, AerospikeGetAllStrategyProvider.GetAllStrategy getAllStrategy) {
        this.name = name;
        this.connector = connector;
        this.getAllStrategy = getAllStrategy;
        // Registering in the constructor lets the manager see the store as soon as it exists; an
        // earlier store of the same name is replaced.
        manager.setDataStores(Collections.singletonMap(name, this));
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean put(Object key, Object value) {
        return connector.put(key, value);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T get(Object key) {
        return (T) connector.get(key);
    }

    @Override
    public <T> T remove(Object key) {
        return connector.remove(key);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <K, V> Map<K, V> getBatch(Collection<K> keys) {
        // Makes one connector read per key rather than a batch call; every key goes into the
        // result with whatever value the connector gives, null included.
        Map<K, V> result = new HashMap<>();
        for (K key : keys) {
            result.put(key, (V) connector.get(key));
        }
        return result;
    }

    @Override
    public DataStoreConfiguration getDataStoreConfiguration() {
        // The connector is itself a DataStoreConfiguration, so the name and time to live come from
        // it.
        return connector;
    }
}
