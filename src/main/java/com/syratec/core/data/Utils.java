/*
 * Gives the current time in Aerospike's time base, and a helper that reaches the records of an
 * Aerospike-backed store directly. The helper builds keys from the store's namespace, set name and
 * serializer. Put and remove go through the store's connector, while touch and header reads go
 * through the client.
 */
package com.syratec.core.data;

import com.aerospike.client.AerospikeException;
import com.aerospike.client.Key;
import com.aerospike.client.Record;
import com.aerospike.client.ResultCode;
import com.aerospike.client.policy.BatchPolicy;
import com.aerospike.client.policy.WritePolicy;
import com.syratec.core.data.store.connector.AeroClient;
import com.syratec.core.data.store.connector.AerospikeConnector;

/** Data store helpers. */
public final class Utils {
    /** Aerospike counts record times in seconds from 2010-01-01T00:00:00Z. */
    private static final long AEROSPIKE_EPOCH_MILLIS = 1262304000000L;

    private Utils() {
    }

    public static int currentAerospikeTimestampSecs() {
        // Whole seconds since the Aerospike epoch, truncated toward zero and held in an int.
        return (int) ((System.currentTimeMillis() - AEROSPIKE_EPOCH_MILLIS) / 1000);
    }

    // Direct Aerospike access to an Aerospike store's records (UserAssigmentManagerImpl).
    public static AerospikeStoreHelper createAerospikeStoreHelper(AeroClient aeroClient, IDataStore store) {
        // The store must be an AerospikeConnector, or this cast throws ClassCastException.
        return new AerospikeStoreHelper(aeroClient, (AerospikeConnector) store);
    }

    public static class AerospikeStoreHelper {
        private final AeroClient aeroClient;
        private final AerospikeConnector store;

        AerospikeStoreHelper(AeroClient aeroClient, AerospikeConnector store) {
            this.aeroClient = aeroClient;
            this.store = store;
        }

        public boolean put(Object key, Object value) {
            return store.put(key, value);
        }

        public boolean remove(Object key) {
            return store.removeRecord(key);
        }

        public Key buildKey(Object key) {
            // The set name is the store name, and the user key is the key in the form given by the
            // store's serializer.
            return new Key(store.getNamespace(), store.getName(), store.getSerializer().serialize(key));
        }

        public boolean touch(Object key) {
            WritePolicy policy = new WritePolicy();
            // Resets the record's expiration to the store's time to live without reading or
            // changing its bins.
            policy.expiration = store.getTimeToLiveSeconds();
            try {
                aeroClient.getClient().touch(policy, buildKey(key));
                return true;
            } catch (AerospikeException e) {
                // A missing record gives false; any other Aerospike failure is rethrown.
                if (e.getResultCode() == ResultCode.KEY_NOT_FOUND_ERROR) {
                    return false;
                }
                throw e;
            }
        }

        public Record[] getHeader(Key[] keys) {
            // Reads only record metadata for all keys in one batch; the result follows the key
            // order, with null for a key that has no record.
            return aeroClient.getClient().getHeader(new BatchPolicy(), keys);
        }
    }
}
