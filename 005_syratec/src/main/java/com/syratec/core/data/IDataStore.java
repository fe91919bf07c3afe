package com.syratec.core.data;

import java.util.Collection;
import java.util.Map;

/** A named key/value store (Aerospike set, or an in-memory map when no server is set). */
public interface IDataStore {

    String getName();

    boolean put(Object key, Object value);

    Object get(Object key);

    boolean remove(Object key);

    <K, V> Map<K, V> getBatch(Collection<K> keys);
}
