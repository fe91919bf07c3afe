/*
 * Adds three operations to the combo-key store: a put that takes a generation and a create-only
 * flag, a get that can return the record generation, and a scan by key1.
 */
package com.syratec.core.data.store;

import com.syratec.core.data.IComboKeyDataStore;
import com.syratec.core.data.RecordWithVersion;

import java.util.Map;

/** The data store on an Aerospike set. */
public interface IAerospikeConnector<T> extends IComboKeyDataStore {

    boolean put(Object key, Object value, Integer generation, boolean onlyCreate);

    RecordWithVersion get(Object key, boolean withVersion);

    Map<String, Object> scanAll(String key1);
}
