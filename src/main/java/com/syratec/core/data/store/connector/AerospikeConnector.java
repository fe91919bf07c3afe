/*
 * Stores Java objects in Aerospike for one named data store and reads them back. A value is
 * written as one serialized bin, as one bin per annotated field, or cut into fixed-size chunk
 * records that are found again through a secondary-index query. Reads and writes may pass through
 * a near-cache store; on a near-cache miss, per-key locks stop several threads from reading the
 * same key from the server at once. Almost every server call sits in a retry loop keyed on result
 * codes. Each write is checked against a record size limit that is shared by cluster and
 * namespace. That limit, set by init or setNamespace, must exist before any write. Two-part keys
 * are stored as key1.key2 records with k1 and k2 bins, so every value for a key1 can be fetched by
 * index query or scan, or removed together.
 */
package com.syratec.core.data.store.connector;

import com.aerospike.client.AerospikeException;
import com.aerospike.client.Bin;
import com.aerospike.client.Key;
import com.aerospike.client.Operation;
import com.aerospike.client.Record;
import com.aerospike.client.policy.BatchPolicy;
import com.aerospike.client.policy.GenerationPolicy;
import com.aerospike.client.policy.Policy;
import com.aerospike.client.policy.Priority;
import com.aerospike.client.policy.QueryPolicy;
import com.aerospike.client.policy.RecordExistsAction;
import com.aerospike.client.policy.ScanPolicy;
import com.aerospike.client.policy.WritePolicy;
import com.aerospike.client.query.Filter;
import com.aerospike.client.query.IndexType;
import com.aerospike.client.query.RecordSet;
import com.aerospike.client.query.Statement;
import com.aerospike.client.task.IndexTask;
import com.esotericsoftware.kryo.KryoException;
import com.syratec.core.app.ExecutionContext;
import com.syratec.core.app.Session;
import com.syratec.core.data.DataCounterField;
import com.syratec.core.data.DataStoreConfiguration;
import com.syratec.core.data.DataStoreIgnoreField;
import com.syratec.core.data.DataStoreOption;
import com.syratec.core.data.DataStoreSearchable;
import com.syratec.core.data.DataStoreSearchableField;
import com.syratec.core.data.IDataCounter;
import com.syratec.core.data.IDataStore;
import com.syratec.core.data.RecordWithVersion;
import com.syratec.core.data.Utils;
import com.syratec.core.data.exception.GenerationErrorException;
import com.syratec.core.data.exception.KeyExistsErrorException;
import com.syratec.core.data.store.IAerospikeConnector;
import com.syratec.core.db.EntityUtil;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.service.SessionIdHelper;
import com.syratec.core.throttle.ThrottleContext;
import com.syratec.core.throttle.ThrottlePolicyUtils;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.serialize.ISerializer;
import com.syratec.svc.base.serialize.KryoSerializer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.Level;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;

public class AerospikeConnector extends DataStoreConfiguration implements IAerospikeConnector<Object> {
    private static final ILogger LOG = Log4jLogger.build(AerospikeConnector.class);
    /**
     * Prefix for the trace message logged when a retry loop gives up; the retry limit is appended
     * to it.
     */
    private static final String NULL_AFTER_MAX_RETRIES = "null-after maxRetries: ";
    /**
     * Property name patterns: %s takes the cluster name in getPropertyName, and an added
     * ".<namespace>" suffix gives a per-namespace override, e.g.
     * freedom.aerospike.max_record_size.freedom.
     */
    static final String AEROSPIKE_RECORD_SIZE_UPPER_BOUND = "freedom.%s.max_record_size";
    static final String AEROSPIKE_CHUNK_SIZE_UPPER_BOUND = "freedom.%s.max_chunk_size";
    /**
     * Pattern cluster.namespace, used as the key into namespaceSizeLimits so that connectors on
     * the same cluster and namespace share one limit object.
     */
    private static final String NAMESPACE_IN_CLUSTER = "%s.%s";
    /**
     * Default record size limit when no property overrides it: 1024 * 1200 = 1,228,800 bytes.
     */
    static final int SIZE_UPPER_BOUND = 1024 * 1200;
    /**
     * Default chunk size for split objects: 1024 * 100 = 102,400 bytes of serialized data per part
     * record.
     */
    static final int CHUNK_SIZE_UPPER_BOUND = 1024 * 100;
    /**
     * Cap on the per-key lock objects that LockFactory keeps; the least recently requested ones
     * are evicted beyond it.
     */
    static final int MAX_CACHED_LOCKS_COUNT = 100;
    /**
     * Duration thresholds for calculateLogLevel: under 100 ms logs at TRACE, under 300 ms at
     * DEBUG, under 1 s at INFO, and anything slower at WARN.
     */
    private static final long TRACE_THRESHOLD_EXECUTION_TIME = TimeUnit.MILLISECONDS.toMillis(100);
    private static final long DEBUG_THRESHOLD_EXECUTION_TIME = TimeUnit.MILLISECONDS.toMillis(300);
    private static final long INFO_THRESHOLD_EXECUTION_TIME = TimeUnit.SECONDS.toMillis(1);

    /**
     * Chooses which searchable fields getSearchableBins turns into bins. ALL takes every
     * searchable field with its own value. REGULAR leaves out DataCounterField fields. COUNTER
     * takes only the counter fields, and each one carries the value of its delta field.
     */
    enum BinType { ALL, COUNTER, REGULAR };

    /**
     * Bin names: k1 and k2 hold the two halves of a combo key so records can be queried by key1,
     * and v holds the serialized value.
     */
    public final static String KEY1_BIN = "k1";
    public final static String KEY2_BIN = "k2";
    public final static String DATA_BIN = "v";
    /**
     * Bins of each split-object part record: sos is the total number of parts, sof is the filter
     * value shared by all parts (the key text of part 0) and indexed for queries, so holds the
     * chunk bytes, and son holds the part number.
     */
    public final static String SPLIT_OBJECT_SIZE_BIN = "sos";
    public final static String SPLIT_OBJECT_FILTER_BIN = "sof";
    public final static String SPLIT_OBJECT_BIN = "so";
    public final static String SPLIT_OBJECT_NUM_BIN = "son";

    /**
     * Serializes both values and keys, because keys are stored as serialized bytes; reads and
     * writes of one store must therefore use the same serializer.
     */
    private ISerializer serializer;
    /**
     * Policy for single-record gets; init copies maxRetries and sleepBetweenRetries into it, so
     * the client library may also retry inside a call.
     */
    private final Policy policy;
    /**
     * Write policy shared by all writes, with the store TTL as its expiration; writes that need a
     * generation check or create-only take a copy instead of changing it.
     */
    private final WritePolicy writePolicy;
    /**
     * Policy for getBatch reads; init copies the retry settings into it as well.
     */
    private final BatchPolicy batchPolicy;
    /**
     * Policy for the secondary-index queries on k1 and sof; nothing in this class configures it.
     */
    private final QueryPolicy queryPolicy;
    /**
     * Attempts per operation in this class's retry loops, e.g. 3 means up to three tries with a
     * sleep after each failure.
     */
    private int maxRetries = 3;
    /**
     * Milliseconds to sleep between attempts, in this class's loops and in the copied read and
     * batch policies.
     */
    private int sleepBetweenRetries = 1000;    // 1s
    /**
     * Expected class of stored values. When null, the first value put sets it, and from then on
     * values of any other class are rejected.
     */
    protected Class<?> valueType;
    /**
     * Gives access to the Aerospike client and the cluster name; every server operation goes
     * through it, so it must be set before use.
     */
    private AeroClient aeroClient;
    /**
     * Aerospike namespace used for every key; setNamespace also reloads the size and chunk limits
     * for it.
     */
    private String namespace = "freedom";
    /**
     * When true, single-key values are stored as chunk records of splitSize bytes instead of one
     * record.
     */
    private boolean useSplitLogic = false;
    /**
     * Chunk size in bytes for split writes; setNamespaceSizeLimit overwrites it from properties or
     * the default.
     */
    private int splitSize = CHUNK_SIZE_UPPER_BOUND;
    /**
     * With split logic on, a whole-value copy is also written, read first and removed in the
     * oldStoreName set, but only while this flag is true and a name is set.
     */
    private boolean readWriteToOldStore = true;
    private String oldStoreName = null;
    // by default errors during split object write/read are ignored
    private boolean ignoreSplitObjectErrors = true;
    /**
     * The near cache is consulted and updated only when this flag is true and nearCacheStore is
     * non-null.
     */
    private boolean nearCacheEnabled = false;
    /**
     * When true, a near-cache miss counts as a null answer and the server is not read.
     */
    private boolean nearCacheGetOpEnabled = false;
    /**
     * Local store in front of Aerospike; reads fill it, and writes and deletes update or evict it.
     */
    private IDataStore nearCacheStore;
    /**
     * Created by setNearCacheStore and used only on near-cache misses; volatile, so threads
     * calling get see the factory once it is set.
     */
    private volatile LockFactory lockFactory;
    /**
     * Memoized per class name: the names of annotated fields whose types are written directly as
     * bins. isSearchable fills it.
     */
    private final Map<String, Set<String>> searchableFields = new ConcurrentHashMap<>(); // maps valueType to searchable field names
    /**
     * Class names whose annotated searchable fields are all of direct bin types. Such values are
     * stored as field bins only, without the serialized v bin, and asBean rebuilds them on read.
     */
    private final Set<String> allFieldsSearchable = new HashSet<String>(); //valueTypes that are directbinserialized
    /**
     * Supplies namespace, record size and chunk size properties; when it is absent, the built-in
     * defaults apply.
     */
    @Resource(name = "entityUtil")
    private EntityUtil entityUtil;
    /**
     * Byte limit checked before each write. It is shared through namespaceSizeLimits and lowered
     * when the server rejects a record as too large.
     */
    private AtomicInteger recordSizeLimit;
    /**
     * Allocates the buffer that postProcessingForSplitObject reassembles split chunks into.
     */
    Function<Integer, ByteBuffer> allocateFunc = ByteBuffer::allocate;
    /**
     * Process-wide limits keyed by cluster.namespace, or by the bare namespace when entityUtil is
     * absent; the first connector to register a key decides which AtomicInteger everyone shares.
     */
    static final ConcurrentHashMap<String, AtomicInteger> namespaceSizeLimits = new ConcurrentHashMap<>();

    /**
     * Only builds the Kryo serializer and default policies; retries, TTL and limits are applied
     * later in init.
     */
    public AerospikeConnector() {
        LOG.info("Initializing AerospikeConnector: {}", getName());
        this.serializer = new KryoSerializer();
        this.policy = new Policy();
        this.writePolicy = new WritePolicy();
        this.batchPolicy = new BatchPolicy();
        this.queryPolicy = new QueryPolicy();
    }

    /**
     * Runs after property injection. It loads the size limits, copies the retry settings into the
     * read and batch policies, and sets the write TTL. Searchable types also get their field cache
     * primed from a throwaway instance.
     */
    @PostConstruct
    public void init() {
        setNamespaceSizeLimit();
        policy.maxRetries = maxRetries;
        policy.sleepBetweenRetries = sleepBetweenRetries;
        batchPolicy.maxRetries = maxRetries;
        batchPolicy.sleepBetweenRetries = sleepBetweenRetries;
        writePolicy.expiration =  getTimeToLiveSeconds(); // seconds
        // With TTL reset on get, writes get 20% extra life. Example: a 3600 s TTL is written as
        // 4320 s, so commonGet touches the record only once fewer than 3600 s remain, 720 s after
        // the write.
        if( writePolicy.expiration > 0 && isResetTTLOnGet()) {
            // we add extra 20% to the initial TTL
            writePolicy.expiration = (int)(1.2 * writePolicy.expiration);
        }
        LOG.info("AerospikeConnector initiazlied. namespace: {} policy.maxRetries: {} policy.sleepBetweenRetries: {} writePolicy.expiration: {} " +
            "setName: {} nearCacheEnabled: {} nearCacheStore: {}", namespace, maxRetries, sleepBetweenRetries, writePolicy.expiration,
            getName(), nearCacheEnabled, nearCacheStore);

        try {
            // newInstance needs an accessible no-arg constructor; any failure is logged at debug
            // and startup continues, leaving the cache to be filled on first use.
            if (valueType != null && valueType.getAnnotation(DataStoreSearchable.class) != null) {
                // fill (and memoize it later) searchable values map
                getSearchableBins(valueType.newInstance(), BinType.ALL);
            }
        } catch (Exception e) {
            LOG.debug("{}", e);
        }
    }

    /**
     * Hands out one monitor object per key name, so threads that miss the near cache on the same
     * key wait for each other instead of all reading Aerospike. getLock is synchronized, so lookup
     * and insert happen as one step.
     */
    static class LockFactory {
        private final LinkedHashMap cache;

        public LockFactory(int maxCachedLocksCount) {
            // Backed by an access-ordered map capped at maxCachedLocksCount entries.
            cache = new LocksCache<>(maxCachedLocksCount);
        }

        /**
         * Returns the cached lock for the name, or creates and caches a new one; a name that was
         * evicted earlier gets a fresh object.
         */
        public synchronized Object getLock(String lockName) {
            Object lock = cache.get(lockName);
            if (lock == null) {
                lock = new Object();
                cache.put(lockName, lock);
            }
            return lock;
        }

        /**
         * The third constructor argument, true, puts the map in access order: each get moves its
         * entry to the tail, so the head is always the least recently requested name.
         */
        static class LocksCache<K,V> extends LinkedHashMap<K,V> {
            private final int maxCachedLocksCount;

            private LocksCache(int maxCachedLocksCount) {
                super(0, 0.75f, true);
                this.maxCachedLocksCount = maxCachedLocksCount;
            }

            /**
             * Called after every insert. With a cap of 100, adding the 101st distinct name drops
             * the least recently requested one.
             */
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                return size() > maxCachedLocksCount;
            }
        }
    }

    /**
     * Plain write with no generation check; it creates the record or overwrites an existing one.
     */
    public boolean put(Object key, Object value) {
        return put(key, value, null, false);
    }

    /**
     * Writes a value under one key. A non-null generation makes the server reject the write unless
     * the record's generation matches (GenerationErrorException). onlyCreate makes the write fail
     * if the record exists (KeyExistsErrorException). Both settings apply only on the putOnServer
     * paths below. Returns false for a null key or value, or when commonPut refuses the write.
     */
    public boolean put(Object key, Object value, Integer generation, boolean onlyCreate) {
        logTrace("put key={} value={}", key, value);
        if (key == null || value == null) {
            return false;
        }
        // A Session must be stored under its own token: a different, non-null token id throws
        // before anything is cached or written.
        if (value instanceof Session) {
            Session session = (Session) value;
            String thisToken = key.toString();
            String otherToken = session.getTokenId();
            if (otherToken != null && !thisToken.equals(otherToken)) {
                throw new F9RuntimeException("TokenId MISMATCH During Put thisToken:"+SessionIdHelper.getSessionId(thisToken)
                    +" otherToken:"+SessionIdHelper.getSessionId(otherToken));
            }
        }

        // The first value written fixes the value type for the rest of the store's life.
        if (valueType == null) {
            valueType = value.getClass();
        }

        // Rejects a value of another class with an F9RuntimeException before any cache or server
        // write.
        if( valueType != null && !valueType.isInstance(value)) {
            logTrace("TypeMismatch DataStore: {} Put Key {} ValueObject of Type {} Expected type is {}", getName(), key, value.getClass().getName(), valueType.getName());
            throw new F9RuntimeException(99999L,String.format("DataStore configured to accept Value Type %s but got a mistached object of type %s to store", valueType.getName(), value.getClass().getName()));
        }

        // The near cache is updated before the server write and keeps the value whatever the
        // server outcome.
        if (nearCacheEnabled && nearCacheStore != null) {
            nearCacheStore.put(key, value);
        }

        // Split path: optionally keep a whole-value copy in the oldStoreName set, then write the
        // chunk records. If chunking throws and ignoreSplitObjectErrors is set, the old-store
        // write result is returned instead.
        if (useSplitLogic) {
            boolean result = false;
            if (readWriteToOldStore && oldStoreName != null) {
                // A searchable value becomes one bin per searchable field, plus the v bin unless
                // all its searchable fields are direct types; any other value is just the v bin.
                result = putOnServer(key, true, generation, onlyCreate,
                    isSearchable(value) ? getBins(value , isAllFieldsSearchable(value) ? null : buildDataBin(value), BinType.ALL) : new Bin[] { buildDataBin(value) } );
            }
            try {
                return logDuration(
                    () -> splitAndPut(key, value),
                    "splitAndPut"
                );
            } catch (Exception e) {
                if (ignoreSplitObjectErrors) {
                    LOG.warn(e.getMessage() == null ? "null" : e.getMessage());
                    return result;
                } else {
                    LOG.catching(e);
                    throw e;
                }
            }
        } else {
            // Single-record path, with bins chosen the same way as for the old-store copy.
            return putOnServer(key, generation, onlyCreate,
                isSearchable(value) ? getBins(value, isAllFieldsSearchable(value) ? null : buildDataBin(value), BinType.ALL) : new Bin[] { buildDataBin(value) } );
        }
    }

    /**
     * Part key text <store>.<key>.<index>; e.g. store users, key 42, index 2 gives users.42.2. The
     * text for index 0 also serves as the sof value shared by every part.
     */
    private String buildSplitKey(Object key, int index) {
        return new StringBuilder(getName()).append(".").append(key).append(".").append(index).toString();
    }

    /**
     * Serializes the value once and cuts it into ceil(length / splitSize) chunks, each stored as
     * its own record. Example: 250,000 bytes with splitSize 102,400 gives (250,000 + 102,399) /
     * 102,400 = 3 parts of 102,400, 102,400 and 45,200 bytes. Every part carries the same sos and
     * sof bins, so one index query finds them all and tells how many to expect.
     */
    private boolean splitAndPut(final Object key, final Object value) {
        final AtomicInteger count = new AtomicInteger(0);
        final List<Bin> listOfSplittedParts = new ArrayList<>();
        final List<Bin> listOfPartNumber = new ArrayList<>();
        final List<Key> keys = new ArrayList<>();

        final Bin countBin;
        final Bin filterBin;

        try {
            final byte[] serialized = serializer.serialize(value);
            // Ceiling division in integer arithmetic: a partial last chunk still counts as a whole
            // part.
            count.set((serialized.length + splitSize - 1) / splitSize);
            countBin = new Bin(SPLIT_OBJECT_SIZE_BIN, count.get());
            filterBin = new Bin(SPLIT_OBJECT_FILTER_BIN, buildSplitKey(key, 0));

            for (int i = 0; i < count.get(); i++) {
                // Each part is its own Aerospike key in the store's set, built from the serialized
                // part key text.
                keys.add(new Key(namespace, getName(), serializer.serialize(buildSplitKey(key, i))));
                // copyOfRange clamps the last chunk to the end of the data, so only the final part
                // can be shorter than splitSize.
                listOfSplittedParts.add(new Bin(SPLIT_OBJECT_BIN, Arrays.copyOfRange(serialized, splitSize * i, Math.min(splitSize * (i + 1), serialized.length))));
                listOfPartNumber.add(new Bin(SPLIT_OBJECT_NUM_BIN, i));
            }

            if (count.get() == 1) {
                logTrace("splitAndPut {}", count);
            } else {
                logDebug("splitAndPut {}", count);
            }
        } catch (Exception e) {
            // A serialization failure ends the put before any part reaches the server.
            LOG.catching(e);
            LOG.error("can't continue with put operation {}", key);
            return false;
        }

        // Only part 0, the largest chunk, and the three small bins are measured, since each part
        // is a separate record under the limit. The key supplier is null because the write lambda
        // uses the part keys built above and ignores the key it is given.
        return commonPut(
            key,
            () -> estimatedBinsSize(listOfSplittedParts.get(0), listOfPartNumber.get(0), filterBin, countBin),
            null,
            (k) -> {
                // Parts are written in order with the shared writePolicy. If one fails with a
                // retryable code, commonPut runs this whole loop again from part 0.
                for (int i=0; i < count.get(); i++){
                    aeroClient.getClient().put(writePolicy, keys.get(i), listOfSplittedParts.get(i), listOfPartNumber.get(i), filterBin, countBin);
                }
            }
        );
    }

    // if an object with key exists, then increment its counter fields by the deltas of value
    // if object with key does not exist, then create one using value
    protected boolean putDataCounter(final Object key, final Object value) {
        // value must implement IDataCounter. Retries follow the loop below: with maxRetries 3
        // there are up to three attempts, each failure followed by a sleep, and then false is
        // returned.
        logTrace("putDataCounter key={} value={}", key, value);

        // Records that this put reached the near cache; that enables throttling of server writes
        // and the counter sync afterwards.
        boolean nearCached = false;
        if (nearCacheEnabled && nearCacheStore != null) {
            nearCacheStore.put(key, value);
            nearCached = true;
        }

        int iteration = 0;
        while (true) {
            try {
                Key k = buildKey(key);
                IDataCounter dataCounter = (IDataCounter) value;

                // With the near cache holding the value, deltas reach the server only once
                // ThrottlePolicyUtils reports the threshold reached; until then the call succeeds
                // with the change only in the near cache.
                if (nearCached && !ThrottlePolicyUtils.checkDeltaThresholdReached(ThrottleContext.getPolicy(), dataCounter)) {
                    return true;
                }

                // UPDATE merges into an existing record or creates one. The TTL comes from the
                // counter object, falling back to the store TTL when that is zero or negative.
                WritePolicy addPolicy = new WritePolicy();
                addPolicy.recordExistsAction = RecordExistsAction.UPDATE;
                addPolicy.expiration = dataCounter.getTimeToLiveSeconds();
                if (addPolicy.expiration <= 0) {
                    addPolicy.expiration = getTimeToLiveSeconds();
                }

                // One atomic operate call: regular fields overwrite their bins, counter fields add
                // their deltas, and the final get returns the whole record with the server's new
                // totals. Example: a hits bin holding 10 plus a delta of 5 becomes 15, and 15
                // comes back in the record.
                List<Operation> operations = new ArrayList<>();
                boolean allSearchable = isAllFieldsSearchable(value);
                Bin[] counterBins = getBins(value, null, BinType.COUNTER);
                Bin[] regularBins = getBins(value, allSearchable ? null : buildDataBin(value), BinType.REGULAR);
                if (regularBins != null && regularBins.length > 0) {
                    for (Bin bin : regularBins) {
                        operations.add(Operation.put(bin));
                    }
                }
                if (counterBins != null && counterBins.length > 0) {
                    for (Bin bin : counterBins) {
                        operations.add(Operation.add(bin));
                    }
                }
                operations.add(Operation.get());

                Record record = aeroClient.getClient().operate(addPolicy, k, operations.toArray(new Operation[operations.size()]));
                // The server totals may include increments from other writers, so they are copied
                // into the cached bean.
                if (nearCached) {
                    syncNearCacheCounters(key, counterBins, record);
                }

                return true;
            }
            catch(AerospikeException ae) {
                // Only the listed result codes are retried, after a sleep; any other code is
                // rethrown to the caller.
                switch (ae.getResultCode()) {
                    case -7:
                    case 1:
                    case 9:
                    case 14:
                        LOG.trace("{}", ae);
                        LOG.warn("Retrying operate on {} where key={} due to aerospike errorcode: {}", getName(), key, ae.getResultCode());
                        try { Thread.sleep(sleepBetweenRetries); } catch (Exception e) {};
                        iteration++;
                        if (iteration < maxRetries) {
                            continue;
                        } else {
                            return false;
                        }
                    default:
                        throw ae;
                }
            }
        }
    }

    /**
     * Sets each counter field of the cached bean to the total the server returned for its bin,
     * then clears the bean's deltas, which the server has now applied, and stores the bean back. A
     * field that cannot be set is skipped silently, and a bean no longer cached is left alone.
     */
    private void syncNearCacheCounters(Object key, Bin[] counterBins, Record record) {
        // nearCache is initialized by that point
        if (key == null || counterBins == null || record == null) {
            return;
        }
        Object bean = nearCacheStore.get(key);
        if (bean == null) {
            return;
        }
        for (Bin bin : counterBins) {
            if (bin != null) {
                try {
                    setFieldValue(bin.name,bean,record.getValue(bin.name));
                } catch (Exception e) {
                    // ignore
                }
            }
        }

        // sync "deltas" of the object
        if (bean instanceof IDataCounter) {
            ((IDataCounter) bean).clearDelta();
        }
        nearCacheStore.put(key, bean);
    }

    /**
     * Unwraps the value. Null covers a missing record, and also the nearCacheGetOpEnabled miss,
     * where get returns no RecordWithVersion at all.
     */
    public Object get(Object key) {
        RecordWithVersion recordWithVersion = get(key, false);
        return recordWithVersion == null ? null : recordWithVersion.getValue();
    }

    /**
     * Builds full JSON only when TRACE is on, so values are turned into JSON just when the log
     * will print them.
     */
    private String valueToString(Object value) {
        if( LOG.isTraceEnabled() ) {
            return toJSONString(value);
        } else {
            return value == null ? "null" : "not null";
        }
    }

    /**
     * Builds JSON for keys only when DEBUG is on; otherwise the key object itself goes to the
     * logger.
     */
    private Object keyToString(Object key) {
        if( LOG.isDebugEnabled() ) {
            return toJSONString(key);
        } else {
            return key;
        }
    }

    /**
     * Reads one record, from the oldStoreName set when useOldName is true. All-searchable types
     * fetch every bin and are rebuilt by asBean; other types fetch only v and deserialize it. Each
     * outcome, a missing record included, is written to the near cache. A deserialize failure
     * gives a null value but keeps the generation; running out of retries returns a result with
     * neither.
     */
    private RecordWithVersion commonGet(Object key, boolean useOldName) {
        RecordWithVersion result = new RecordWithVersion();
        Object value = null;
        Key k = null;
        int iteration = 0;
        // Worked out once from valueType, because the stored record layout depends on it.
        boolean allFieldsSearchable = isAllFieldsSearchable();
        while (true) {
            try {
                k = buildKey(key, useOldName);
                Record record = allFieldsSearchable ? aeroClient.getClient().get(policy, k) : aeroClient.getClient().get(policy, k, DATA_BIN);
                logTrace("get key={} receives record={}: isResetTTLOnGet={} ttlSeconds={}", key, record, isResetTTLOnGet(), writePolicy.expiration);
                if (record == null) {
                    logDebug("get key={} returns value=null: record=null", keyToString(key));
                    putToNearCache(key, null);
                    result.setValue(null);
                    result.setGeneration(null);
                    return result;
                }
                // record.expiration and the current Aerospike timestamp are both in seconds, so
                // their difference is the time left. With a stored TTL of 4320 and a store TTL of
                // 3600, the touch happens on any read more than 720 s after the last write or
                // touch.
                if (isResetTTLOnGet() && (record.expiration - Utils.currentAerospikeTimestampSecs()  < getTimeToLiveSeconds())) {
                    // reset time to live on read if seconds to expiry is less than getTimeToLiveSeconds
                    // this way we avoid "touch" actions until expiration is approaching
                    try {
                        aeroClient.getClient().touch(writePolicy, k);
                    } catch (AerospikeException ae) {
                        LOG.warn("TTL update of {} for key {} failed: {}", getName(), key, ae.getResultCode());
                    }
                }

                if (allFieldsSearchable) {
                    value = asBean(record);
                    logDebug("get key={} returns value={}: aerospike-bean", keyToString(key), valueToString(value));
                    putToNearCache(key, value);
                    result.setValue(value);
                    result.setGeneration(record.generation);
                    return result;
                } else {
                    byte[] data = (byte[]) record.getValue(DATA_BIN);
                    if (data == null || data.length == 0) {
                        logDebug("get key={} returns value=null: record.DATA_BIN=null", keyToString(key));
                        putToNearCache(key, null);
                        result.setValue(null);
                        result.setGeneration(record.generation);
                        return result;
                    }
                    try {
                        value = serializer.deserialize(data);
                    } catch (Exception e) {
                        LOG.catching(e);
                    }
                    logDebug("get key={} returns value={}: aerospike-deserialize", keyToString(key), valueToString(value));
                    putToNearCache(key, value);
                    result.setValue(value);
                    result.setGeneration(record.generation);
                    return result;
                }
            } catch(AerospikeException ae) {
                switch (ae.getResultCode()) {
                    case -7:
                    case 1:
                    case 9:
                    case 14:
                        LOG.trace("{}", ae);
                        LOG.warn("Retrying get from {} where key={} due to aerospike errorcode: {}", getName(), key, ae.getResultCode());
                        try { Thread.sleep(sleepBetweenRetries); } catch (Exception e) {};
                        iteration++;
                        if (iteration < maxRetries) {
                            continue;
                        } else {
                            logTrace(NULL_AFTER_MAX_RETRIES + maxRetries);
                            return result;
                        }
                    default:
                        throw ae;
                }
            }
            catch (KryoException ke) {
                logTrace(ke.getMessage());
                throw ke;
            }
        }
    }

    /**
     * With the near cache on, a hit is returned without a generation. Passing withVersion, or
     * having CLEAR_NEAR_CACHE_BEFORE_GET in the ExecutionContext, evicts the key first so the
     * server is read and the generation is filled in for a later conditional put.
     */
    public RecordWithVersion get(Object key, boolean withVersion) {
        logTrace("get key={}", key);
        RecordWithVersion result = new RecordWithVersion();
        if (key == null) {
            return result;
        }
        Object value = null;
        boolean nearCacheMiss = false;

        if (nearCacheEnabled && nearCacheStore != null) {
            try {
                if (withVersion || ExecutionContext.hasValue("DataStoreOption", DataStoreOption.CLEAR_NEAR_CACHE_BEFORE_GET)) {
                    nearCacheStore.remove(key);
                } else {
                    value = nearCacheStore.get(key);
                    if (value != null) {
                        LOG.trace("get returning nearcached key: {} value: {}", keyToString(key), valueToString(value));
                        result.setValue(value);
                        return result;
                    } else if (nearCacheGetOpEnabled) {
                        LOG.trace("return null from nearcache nearCacheGetOpEnabled: {}", nearCacheGetOpEnabled);
                        return null;
                    } else {
                        nearCacheMiss = true;
                    }
                }
            } catch (Exception e) {
                LOG.catching(e);
            }
        }
        // Double-checked read: under the key's lock the near cache is checked again, because
        // another thread may have loaded the key while this one waited. Threads missing on the
        // same key therefore do not each read Aerospike.
        if (nearCacheMiss && lockFactory != null) {
            Object lock = lockFactory.getLock(String.valueOf(key));
            synchronized (lock) {
                value = nearCacheStore.get(key);
                if (value == null) {
                    return getRecordFromAerospike(key);
                } else {
                    result.setValue(value);
                    return result;
                }
            }
        } else {
            return getRecordFromAerospike(key);
        }
    }

    /**
     * With split logic on, an old-store whole-value record wins if one exists; otherwise the parts
     * are queried and reassembled, with no generation. A split read error gives a null value when
     * ignoreSplitObjectErrors is set and is rethrown otherwise. The whole read is timed by
     * logDuration.
     */
    private RecordWithVersion getRecordFromAerospike(Object key) {
        final RecordWithVersion result = new RecordWithVersion();
        RecordWithVersion record = logDuration(
            () -> {
                if (useSplitLogic) {
                    if (readWriteToOldStore && oldStoreName != null) {
                        RecordWithVersion getResult = commonGet(key, true);
                        if (getResult != null && getResult.getValue() != null) {
                            return getResult;
                        }
                    }
                    result.setGeneration(null);
                    try {
                        result.setValue(putToNearCache(key, getSplitObject(key)));
                        return result;
                    } catch (Exception e) {
                        if (ignoreSplitObjectErrors) {
                            LOG.warn(e.getMessage() == null ? "null" : e.getMessage());
                            result.setValue(null);
                            return result;
                        } else {
                            LOG.catching(e);
                            throw e;
                        }
                    }
                } else {
                    return commonGet(key, false);
                }
            },
            "get"
        );
        return record;
    }

    /**
     * Reassembles the chunks once the query has finished. Returns null if any record failed, part
     * 0 (which carries the count) never arrived, fewer parts than the count arrived, or the
     * numbering has a gap. The TreeMap yields parts in ascending order, so each key must equal its
     * position. Example: count 3 with parts 0 and 2 fails at entry 2, where 1 was expected.
     */
    private Object postProcessingForSplitObject(Object key, AtomicBoolean exceptionFlag, AtomicLong splitObjectParts, Long initialDefaultValue, Map<Long, ByteBuffer> map) {
        if (exceptionFlag.get()) {
            return null;
        }
        try {
            if (splitObjectParts.get() == initialDefaultValue ) {
                LOG.info("don't have exact number of parts");
                return null;
            }
            if (splitObjectParts.get() > map.size()) {
                LOG.info("don't have enough parts");
                return null;
            }

            int i = 0;
            int size = 0;
            for (ByteBuffer buffer : map.values()) {
                // Adds up the bytes received, which caps the allocation below when the last chunk
                // is short.
                size += buffer.array().length;
            }

            // Buffer size is the smaller of count × splitSize and the bytes received; for 250,000
            // bytes in 3 parts, min(307,200, 250,000) = 250,000.
            ByteBuffer bb = allocateFunc.apply(Math.min(splitObjectParts.intValue() * splitSize, size));
            for (Map.Entry<Long, ByteBuffer> entry : map.entrySet()) {
                if (entry.getKey() != i) {
                    LOG.info("miss part {}", i);
                    return null;
                }
                // Parts numbered at or beyond the count are not copied.
                if (entry.getKey() >= splitObjectParts.get()) {
                    break;
                }
                bb.put(entry.getValue().array());
                i++;
            }
            if (i != splitObjectParts.get()) {
                LOG.info("need more parts {} {}", i, splitObjectParts);
                return null;
            }
            // If the bytes decode to the wrong type or fail to decode, removeRecord is called for
            // this key and null is returned.
            return deserialize(key, bb.array(), valueType, (k) -> removeRecord(k));
        } catch (Exception e) {
            LOG.catching(e);
            return null;
        }
    }

    /**
     * Puts each part's bytes into the map by part number and reads the total part count from part
     * 0. Records without a part number or bytes are skipped; any other failure sets the flag, so
     * the object is discarded. Always returns null; results travel through the shared map and
     * counters.
     */
    private Object recordsProcessingForSplitObject(RecordSet rs, AtomicBoolean exceptionFlag, AtomicLong splitObjectParts, Long initialDefaultValue, Map<Long, ByteBuffer> map) {
        while (rs.next()) {
            try {
                Record record = rs.getRecord();
                Long keyNum = (Long) record.getValue(SPLIT_OBJECT_NUM_BIN);
                if (keyNum == null) {
                    continue;
                }
                // Only part 0 sets the count, and only while it still holds the initial -1.
                if (keyNum == 0 && splitObjectParts.get() == initialDefaultValue ) {
                    splitObjectParts.set((Long) record.getValue(SPLIT_OBJECT_SIZE_BIN));
                }
                byte[] splitObjectPart = (byte[]) record.getValue(SPLIT_OBJECT_BIN);
                if (splitObjectPart == null) {
                    continue;
                }
                map.put(keyNum, ByteBuffer.wrap(splitObjectPart));
            } catch (Exception e) {
                LOG.catching(e);
                exceptionFlag.set(true);
            }
        }
        return null;
    }

    /**
     * Queries the set for every record whose sof bin equals the part-0 key text and reassembles
     * them. The map, count and flag are created once per call, so they carry over between
     * commonMultiKeyGet retries; a part seen again simply replaces its earlier entry. If the sof
     * index is missing, it is created and the query retried.
     */
    private Object getSplitObject(Object key) {
        Map<Long, ByteBuffer> map = new TreeMap<>();
        Long initialDefaultValue = -1L;
        AtomicLong splitObjectParts = new AtomicLong(initialDefaultValue);
        AtomicBoolean exceptionFlag = new AtomicBoolean(false);
        return commonMultiKeyGet(
            key.toString(),
            () -> createIndex(SPLIT_OBJECT_FILTER_BIN, IndexType.STRING),
            () -> {
                Statement stmt = new Statement();
                stmt.setNamespace(namespace);
                stmt.setSetName(getName());
                stmt.setFilters(Filter.equal(SPLIT_OBJECT_FILTER_BIN, buildSplitKey(key, 0)));
                stmt.setBinNames(SPLIT_OBJECT_SIZE_BIN, SPLIT_OBJECT_BIN, SPLIT_OBJECT_NUM_BIN);
                return stmt;
            },
            (RecordSet rs) -> recordsProcessingForSplitObject(rs, exceptionFlag, splitObjectParts, initialDefaultValue, map),
            (Object o) -> postProcessingForSplitObject(key, exceptionFlag, splitObjectParts, initialDefaultValue, map)
        );
    }

    /**
     * Returns its argument so a read can cache and return in one expression; null values are
     * cached as well.
     */
    private Object putToNearCache(Object key, Object value) {
        if (nearCacheEnabled && nearCacheStore != null) {
            nearCacheStore.put(key, value);
        }
        return value;
    }

    // IDataStore: the record's value, read before the record is removed
    @SuppressWarnings("unchecked")
    public <T> T remove(Object key) {
        // Reads first, possibly from the near cache, so the removed value can be returned; null
        // comes back when the delete reports nothing removed.
        Object value = get(key);
        return removeRecord(key) ? (T) value : null;
    }

    /**
     * Single-key delete, timed by logDuration. Returns false for a null key; otherwise it follows
     * the storage layout chosen by useSplitLogic.
     */
    public boolean removeRecord(Object key)  {
        logTrace("remove key={}", key);
        if (key == null) {
            return false;
        }

        return logDuration(
            () -> {
                // Split stores delete the old-store copy and then every part found by index query.
                // Once the query has run, the result is true regardless of how many parts existed.
                if (useSplitLogic) {
                    boolean result = false;
                    Key k;
                    if (readWriteToOldStore && oldStoreName != null) {
                        k = buildKey(key, true);
                        result = remove(k, key);
                    }
                    try {
                        return removeSplitObject(key);
                    } catch (Exception e) {
                        if (ignoreSplitObjectErrors) {
                            LOG.warn(e.getMessage() == null ? "null" : e.getMessage());
                            return result;
                        } else {
                            LOG.catching(e);
                            throw e;
                        }
                    }
                } else {
                    Key k = buildKey(key);
                    return remove(k, key);
                }
            },
            "remove"
        );
    }

    /**
     * Deletes every part record the sof query returns, evicting the user key from the near cache
     * with each delete; a part that fails to delete is logged and the rest go on.
     */
    private boolean removeSplitObject(Object key) {
        return commonRemoveMultiKey(
            key.toString(),
            () -> createIndex(SPLIT_OBJECT_FILTER_BIN, IndexType.STRING),
            () -> {
                Statement stmt = new Statement();
                stmt.setNamespace(namespace);
                stmt.setSetName(getName());
                stmt.setFilters(Filter.equal(SPLIT_OBJECT_FILTER_BIN, buildSplitKey(key, 0)));
                return stmt;
            },
            (RecordSet rs) -> {
                while (rs != null && rs.next()) {
                    try {
                        remove(rs.getKey(), key);
                    } catch (Exception e) {
                        LOG.catching(e);
                    }
                }
            }
        );
    }

    /**
     * Evicts the near-cache entry before the server delete, so the cache entry is gone even if the
     * delete then fails. Returns the client's delete result, which is false when no record
     * existed, and false again after retries run out.
     */
    private boolean remove(Key key, Object nearCacheKey) {
        logTrace("remove key={}", key);
        if (key == null) {
            return false;
        }
        if (nearCacheEnabled && nearCacheStore != null && nearCacheKey != null) {
            nearCacheStore.remove(nearCacheKey);
        }
        int iteration = 0;
        while (true) {
            try {
                return aeroClient.getClient().delete(writePolicy, key);
            }
            catch(AerospikeException ae) {
                switch (ae.getResultCode()) {
                    case -7:
                    case 1:
                    case 9:
                    case 14:
                        LOG.trace("{}", ae);
                        LOG.warn("Retrying remove from {} where key={} due to aerospike errorcode: {}", getName(), key, ae.getResultCode());
                        try { Thread.sleep(sleepBetweenRetries); } catch (Exception e) {};
                        iteration++;
                        if (iteration < maxRetries) continue;
                        else return false;
                    default:
                        throw ae;
                }
            }
        }
    }

    /**
     * Builds a value from a record whose fields are stored as bins: a no-arg instance of
     * valueType, then each searchable field copied from the bin of the same name. A missing bin
     * leaves its field at the default; a field that cannot be set is logged and skipped.
     */
    private Object asBean(Record record) {
        if (record == null || valueType == null) {
            return null;
        }
        Object bean = null;

        try {
            bean = valueType.newInstance();
        } catch (Exception ex) {
            LOG.error("unable to convert record asBean. exception: {}", ex);
            return null;
        }

        for (String fieldName : searchableFields.get(valueType.getName())) {
            try {
                Object value = record.getValue(fieldName);
                if (value!= null) {
                    setFieldValue(fieldName, bean, value);
                }
            } catch (Exception ex) {
                LOG.warn("Unable to set field: {} for beanType: {} exception: {}", fieldName, valueType, ex);
            }
        }

        return bean;
    }

    /**
     * Sets a field by reflection, opening access for non-public fields or classes. Aerospike
     * returns integer bins as Long, so AtomicLong fields are rebuilt from the value's text, e.g.
     * 15L becomes new AtomicLong(15); other types are set as they come.
     */
    private void setFieldValue(String fieldName, Object bean, Object newValue) throws Exception{
        if (fieldName == null || bean == null || newValue == null) {
            return;
        }

        Field field = getField(fieldName);

        if (!Modifier.isPublic(field.getModifiers()) || !Modifier.isPublic(field.getDeclaringClass().getModifiers())) {
            AccessController.doPrivileged(new PrivilegedAction() {
                public Object run() {
                    field.setAccessible(true);
                    return null;
                }
            });
        }

        if (field.getType() == AtomicLong.class) {
            field.set(bean, new AtomicLong( new Long(newValue.toString()).longValue() ) );
        } else {
            field.set(bean, newValue);
        }
    }

    /**
     * Looks the field up on valueType, not on the bean's own class: declared fields of any
     * visibility first, then public fields, inherited ones included.
     */
    private  Field getField(String fieldName) throws Exception {
        try {
            return valueType.getDeclaredField(fieldName);
        } catch (Exception ex) {
            return valueType.getField(fieldName);
        }
    }

    /**
     * True for classes annotated DataStoreSearchable. The first check of a class also records its
     * searchable fields and, through getSearchableFields, whether all of them are direct types.
     */
    private boolean isSearchable(Object object) {
        if (object == null) {
            return false;
        }

        Class<?> objectType = object.getClass();
        String className = objectType.getName();
        if (searchableFields.containsKey(className)) {
            return true;
        }

        if (objectType.getAnnotation(DataStoreSearchable.class) != null) {
            searchableFields.put(className, getSearchableFields(object));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Null values count as not all-searchable, so the v bin is kept for them.
     */
    private boolean isAllFieldsSearchable(Object value) {
        return value != null && isAllFieldsSearchable(value.getClass());
    }

    private boolean isAllFieldsSearchable() {
        return isAllFieldsSearchable(valueType);
    }

    private boolean isAllFieldsSearchable(Class<?> objectType) {
        return objectType != null && allFieldsSearchable.contains(objectType.getName());
    }

    /**
     * Field types written straight into bins: Long, Integer, String and AtomicLong (turned into
     * Long by binValue), plus the primitive long and int handled below.
     */
    private static final Set<Class<?>> directBinSerializeTypes;
    static {
        Set<Class<?>> set = new HashSet<>();
        set.add(Long.class);
        set.add(Integer.class);
        set.add(String.class);
        set.add(AtomicLong.class);

        directBinSerializeTypes = Collections.unmodifiableSet(set);
    }

    private boolean isDirectBinSerializable(Class<?> type) {
        if (type == null) {
            return false;
        }
        if (directBinSerializeTypes.contains(type)) {
            return true;
        }
        if (type.isPrimitive() && (type.getName().equals("long") || type.getName().equals("int"))) {
            return true;
        }
        return false;
    }

    /**
     * Scans declared fields only, not inherited ones. Annotated fields of direct types become
     * bins. Any annotated field of another type, e.g. a Map, marks the class as not
     * all-searchable, so its values keep the v bin and reads deserialize it. Ignored fields are
     * skipped altogether. A class with no annotated fields still counts as all-searchable. The
     * caller stores the returned set; the local name shadows the field.
     */
    private Set<String> getSearchableFields(Object object) {
        if (object == null) {
            return Collections.emptySet();
        }
        Class<?> objectType = object.getClass();
        String className = objectType.getName();
        if (searchableFields.containsKey(className)) {
            return searchableFields.get(className);
        }
        Set<String> searchableFields = new HashSet<String>();

        Field[] fields = object.getClass().getDeclaredFields();
        boolean allFields = true;
        for (Field field: fields) {
            DataStoreIgnoreField isIgnored = field.getAnnotation(DataStoreIgnoreField.class);
            if (isIgnored != null) {
                continue;
            }
            DataStoreSearchableField ann = field.getAnnotation(DataStoreSearchableField.class);
            if (ann != null) {
                if (isDirectBinSerializable(field.getType())) {
                    searchableFields.add(field.getName());
                } else {
                    allFields = false;
                }
            }
        }
        if (allFields) {
            allFieldsSearchable.add(className);
        }

        return searchableFields;
    }

    /**
     * Builds bins from the object's searchable fields according to binType. For COUNTER, and only
     * for IDataCounter objects, each DataCounterField bin is named after the counter field but
     * holds its delta field's value. Example: field hits with deltaFieldName hitsDelta = 5 gives
     * Bin(hits, 5), which putDataCounter adds on the server. Fields that cannot be read are logged
     * and left out.
     */
    private List<Bin> getSearchableBins(Object object, BinType binType) {
        if (!isSearchable(object)) {
            return Collections.emptyList();
        }
        Class<?> objectType = object.getClass();

        // No bins for unannotated classes, or for classes with no direct-type searchable fields.
        Set<String> set = searchableFields.get(objectType.getName());
        if (set == null || set.isEmpty()) {
            return Collections.emptyList();
        }

        List<Bin> bins = new ArrayList<>();
        if (binType.equals(BinType.COUNTER) && object instanceof IDataCounter) {
            Field[] fields = objectType.getDeclaredFields();
            for (Field field : fields) {
                String fieldName = field.getName();
                try {
                    if (set.contains(fieldName)) {
                        DataStoreIgnoreField isIgnored = field.getAnnotation(DataStoreIgnoreField.class);
                        if (isIgnored == null) {
                            DataCounterField ann = field.getAnnotation(DataCounterField.class);
                            if (ann != null) {
                                String deltaFieldName = field.getAnnotation(DataCounterField.class).deltaFieldName();
                                for (Field f : fields) {
                                    if (f.getName().equals(deltaFieldName)) {
                                        bins.add(new Bin(fieldName, binValue(f, object)));
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    LOG.warn("Unable to add searchable field to bin: fieldName: {} objectType: {} exception: {}", fieldName, objectType.getName(), e);
                }
            }
        } else if (binType.equals(BinType.ALL) || binType.equals(BinType.REGULAR)) {
            Field[] fields = objectType.getDeclaredFields();
            for (Field field : fields) {
                String fieldName = field.getName();
                try {
                    if (set.contains(fieldName)) {
                        DataStoreIgnoreField isIgnored = field.getAnnotation(DataStoreIgnoreField.class);
                        // REGULAR leaves counter fields out, so putDataCounter can send them as
                        // additions rather than overwrite the server totals.
                        if (isIgnored == null &&
                            !(field.isAnnotationPresent(DataCounterField.class) && binType == BinType.REGULAR)) {
                            bins.add(new Bin(fieldName, binValue(field, object)));
                        }
                    }
                } catch (Exception e) {
                    LOG.warn("Unable to add searchable field to bin: fieldName: {} objectType: {} exception: {}", fieldName, objectType.getName(), e);
                }
            }
        }

        return bins;
    }

    /**
     * Reads a field by reflection, opening access when needed; an AtomicLong is unwrapped to Long
     * so the bin stores a plain integer.
     */
    private Object binValue(Field field, Object object) throws Exception {
        if (!Modifier.isPublic(field.getModifiers()) || !Modifier.isPublic(field.getDeclaringClass().getModifiers())) {
            AccessController.doPrivileged(new PrivilegedAction() {
                public Object run() {
                    field.setAccessible(true);
                    return null;
                }
            });
        }

        Object binValue = field.get(object);
        if (binValue != null && binValue instanceof AtomicLong) {
            binValue = new Long( ((AtomicLong) binValue).get() );
        }

        return binValue;
    }

    /**
     * Searchable bins plus the optional v bin; returns null rather than an empty array when
     * nothing results.
     */
    private Bin[] getBins(Object value, Bin valueBin, BinType binType) {
        List<Bin> bins = getSearchableBins(value, binType);
        if (valueBin != null) {
            bins.add(valueBin);
        }

        return bins.isEmpty() ? null : bins.toArray(new Bin[bins.size()]);
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public Class<?> getValueType() {
        return valueType;
    }

    public void setValueType(Class<?> valueType) {
        this.valueType = valueType;
    }

    public AeroClient getAeroClient() {
        return aeroClient;
    }

    public void setAeroClient(AeroClient aeroClient) {
        this.aeroClient = aeroClient;
    }

    public int getSleepBetweenRetries() {
        return sleepBetweenRetries;
    }

    public void setSleepBetweenRetries(int sleepBetweenRetries) {
        this.sleepBetweenRetries = sleepBetweenRetries;
    }

    public String getNamespace() {
        return namespace;
    }

    /**
     * Changing the namespace re-reads the size and chunk properties and attaches to that
     * namespace's shared limit.
     */
    public void setNamespace(String namespace) {
        this.namespace = namespace;
        setNamespaceSizeLimit();
    }

    public boolean isNearCacheEnabled() {
        return nearCacheEnabled;
    }

    public void setNearCacheEnabled(boolean nearCacheEnabled) {
        this.nearCacheEnabled = nearCacheEnabled;
    }

    public IDataStore getNearCacheStore() {
        return nearCacheStore;
    }

    /**
     * Setting a near-cache store also creates the lock factory that get uses on near-cache misses.
     */
    public void setNearCacheStore(IDataStore nearCacheStore) {
        this.nearCacheStore = nearCacheStore;
        lockFactory = new LockFactory(MAX_CACHED_LOCKS_COUNT);
    }

    public ISerializer getSerializer() {
        return serializer;
    }

    /**
     * After the base name is set, the namespace comes from aerospike.data.namespace, or from
     * aerospike.stat.namespace for the statStore and statConfigStore stores. This happens only
     * when entityUtil is already injected and the property is non-empty.
     */
    @Override
    public void setName(String name) {
        super.setName(name);
        if (entityUtil != null && name != null){
            String ns = entityUtil.getProperty(!name.equals("statStore") && !name.equals("statConfigStore") ?
                                               "aerospike.data.namespace" : "aerospike.stat.namespace");
            if (!StringUtils.isEmpty(ns)) {
                setNamespace(ns);
            }
        }
    }

    protected String toJSONString(Object object) {
        return toJSONString(false, object);
    }

    /**
     * JSON for log output. Empty beans do not fail, null map values are left out, and only
     * properties that have setters are written. On an IOException the object's toString is used,
     * and the error is logged with that text cut to 100 characters.
     */
    protected String toJSONString(boolean prettyPrint, Object object) {
        if (object == null) {
            return "null";
        }
        ObjectMapper mapper = new ObjectMapper();
        mapper.configure(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS, false);
        mapper.configure(SerializationConfig.Feature.WRITE_NULL_MAP_VALUES, false);
        mapper.configure(SerializationConfig.Feature.REQUIRE_SETTERS_FOR_GETTERS, true);
        try {
            return prettyPrint ? mapper.writerWithDefaultPrettyPrinter().writeValueAsString(object) : mapper.writeValueAsString(object);
        } catch (IOException e) {
            LOG.debug(String.format("ERROR message: %s%n objectClass: %s%n object: %.100s", e.getMessage(), object.getClass().getName(), object.toString()).trim());
            return object.toString();
        }
    }

    public boolean isNearCacheGetOpEnabled() {
        return nearCacheGetOpEnabled;
    }

    public void setNearCacheGetOpEnabled(boolean nearCacheGetOpEnabled) {
        this.nearCacheGetOpEnabled = nearCacheGetOpEnabled;
    }

    public boolean put(String key1, String key2, Object value) {
        return put(key1, key2, value, null, false);
    }

    /**
     * Stores the value in one record under the combo key key1.key2, with k1 and k2 bins next to
     * the serialized v bin. The k1 bin is what getAll and removeComboKey query on. Type rules
     * match the single-key put.
     */
    public boolean put(String key1, String key2, Object value, Integer generation, boolean onlyCreate) {
        logTrace("put key1={} key2={}, value={}", key1, key2, value);
        if (key1 == null || key2 == null || value == null) {
            return false;
        }

        // when we write a value for the first time - then we save the "class" of the value
        if (valueType == null) {
            valueType = value.getClass();
        }

        if( valueType != null && !valueType.isInstance(value)) {
            logTrace(String.format("TypeMismatch DataStore: %s Put Key1 %s key2 %s ValueObject of Type %s Expected type is %s",
                getName(), key1, key2, value.getClass().getName(), valueType.getName()));
            throw new F9RuntimeException(99999L,
                String.format("DataStore configured to accept Value Type %s but got a mistached object of type %s to store", valueType.getName(), value.getClass().getName()));
        }

        return putOnServer(toComboKey(key1, key2), generation, onlyCreate,
            new Bin(KEY1_BIN, key1),
            new Bin(KEY2_BIN, key2),
            buildDataBin(value)
        );
    }

    /**
     * Reads go through get(Object, boolean) with the combo key, so the near-cache rules apply to
     * combo keys too.
     */
    public Object get(String key1, String key2) {
        RecordWithVersion recordWithVersion = get(toComboKey(key1, key2), false);
        return recordWithVersion == null ? null : recordWithVersion.getValue();
    }

    public Object get(String key1, String key2, boolean withVersion) {
        logTrace("get key1={} key2={}", key1, key2);
        return get(toComboKey(key1, key2), withVersion);
    }

    /**
     * Touches the combo-key record so its TTL restarts from writePolicy. The inner break leaves
     * only the switch, so retryable codes loop until maxRetries attempts are used. Other Aerospike
     * errors land in the outer catch and return false.
     */
    public boolean resetTtl(String key1, String key2) {
        try {
            for (int i = 0; i < maxRetries; i ++) {
                try {
                    Key key = buildKey(toComboKey(key1,key2));
                    aeroClient.getClient().touch(writePolicy, key);
                    return true;
                } catch (AerospikeException ae) {
                    switch (ae.getResultCode()) {
                        case -7:
                        case 1:
                        case 9:
                        case 14:
                            LOG.trace("{}", ae);
                            LOG.warn("Retrying get from {} where key1={} key2={} due to aerospike errorcode: {}",
                                    getName(), key1, key2, ae.getResultCode());
                            try {
                                Thread.sleep(sleepBetweenRetries);
                            } catch (Exception sleepException) {
                                LOG.trace(sleepException.toString());
                            }
                            ;
                            break;
                        default:
                            throw ae;
                    }
                } catch (KryoException ke) {
                    logTrace(ke.getMessage());
                    throw ke;
                }
            }
        } catch (AerospikeException ae) {
            LOG.catching(ae);
            LOG.warn("TTL update of {} for keys: {}, {} is failed: {}",
                getName(), key1, key2, ae.getResultCode());
            return false;
        }
        logTrace("Touch fails after maxRetries: "+maxRetries);
        return false;
    }


    /**
     * Joins the two parts with a dot, with null parts becoming empty, e.g. ("a", null) gives "a."
     * and ("a", "b") gives "a.b".
     */
    private String toComboKey(String key1, String key2) {
        return new StringBuilder(key1 != null ? key1 : "").append(".").append(key2 != null ? key2 : "").toString();
    }

    /**
     * Index query on k1 that returns key2 → value for every record of that key1. A record whose
     * value is of the wrong type or unreadable is deleted by its Aerospike key and left out; a
     * record that throws is logged and skipped.
     */
    private Map<String, Object> multiKeyGet(final String key1) {
        return commonMultiKeyGet(
            key1,
            () -> createIndex(KEY1_BIN, IndexType.STRING),
            () -> {
                Statement stmt = new Statement();
                stmt.setNamespace(namespace);
                stmt.setSetName(getName());
                stmt.setFilters(Filter.equal(KEY1_BIN, key1));
                stmt.setBinNames(KEY2_BIN, DATA_BIN);
                return stmt;
            },
            (RecordSet rs) -> {
                Map<String, Object> map = new HashMap<>();
                while (rs.next()) {
                    try {
                        Key key = rs.getKey();
                        Record record = rs.getRecord();
                        String key2 = (String) record.getValue(KEY2_BIN);
                        Object value = deserialize(key, (byte[]) record.getValue(DATA_BIN), valueType, (k) -> remove((Key) k, null));
                        map.put(key2, value);
                    } catch (Exception e) {
                        LOG.catching(e);
                    }
                }
                logDebug("multiKeyGet key1={} returns map of size={}", key1, map.size());
                return map;
            },
            null
        );
    }

    /**
     * Shared query driver. Each attempt builds a fresh statement, runs it, feeds the RecordSet to
     * recordsProcessor and closes it, then applies postProcessing when one is given. Code 201 runs
     * indexSupplier to create the index and tries again; the listed transient codes also retry
     * after a sleep. Returns null for a null key or after maxRetries failed attempts.
     */
    private <R> R commonMultiKeyGet(final String key, final Runnable indexSupplier, final Supplier<Statement> statementSupplier, final Function<RecordSet, R> recordsProcessor, final Function<R, R> postProcessing) {
        logTrace("commonMultiKeyGet key={}", key);
        if (key == null) {
            return null;
        }

        int iteration = 0;
        while (true) {
            try {
                Statement stmt = statementSupplier.get();
                R result = null;
                //try-with-resource is used because RecordSet implements AutoCloseable interface
                try(RecordSet rs = aeroClient.getClient().query(queryPolicy, stmt)) {
                    result = recordsProcessor.apply(rs);
                }

                if (postProcessing == null) {
                    return result;
                } else {
                    return postProcessing.apply(result);
                }
            } catch (AerospikeException ae) {
                switch (ae.getResultCode()) {
                    case -7:
                    case 1:
                    case 9:
                    case 14:
                        LOG.trace("{}", ae);
                        LOG.warn("Retrying query '{} where k={}' due to aerospike errorcode: {}", getName(), key, ae.getResultCode());
                        break;
                    case 201:
                        // missing index: create it and retry
                        if (indexSupplier != null) {
                            indexSupplier.run();
                        }
                        break;
                    default:
                        throw ae;
                }
                try { Thread.sleep(sleepBetweenRetries); } catch (Exception e) {}
                iteration++;
                if (iteration < maxRetries) {
                    continue;
                } else {
                    logTrace(NULL_AFTER_MAX_RETRIES + maxRetries);
                    return null;
                }
            }
            catch (KryoException ke) {
                logTrace(ke.getMessage());
                throw ke;
            }
        }
    }

    /**
     * Reads every record of the set and matches k1 on the client, so it needs no secondary index
     * but costs a full scan. Nodes are scanned one at a time, since concurrentNodes is false, and
     * the empty bin-name array together with includeBinData returns all bins.
     */
    private Map<String, Object> multiKeyScan(final String key1)
    {
        LOG.trace("multiKeyScan name: {} key1: {}", this.getName(), key1);

        if (key1 == null)
        {
            return null;
        }

        ScanPolicy policy = new ScanPolicy();
        policy.concurrentNodes = false;
        policy.priority = Priority.HIGH;
        policy.includeBinData = true;
        final Map<String, Object> result = new HashMap<String, Object>();

        int i = 0;
        while (i < this.maxRetries)
        {
            try
            {
                aeroClient.getClient().scanAll(policy, namespace, getName(), (key, record) ->
                    {
                        try
                        {
                            String k1 = ((String) record.getValue(KEY1_BIN));
                            // Records of other key1 values, or without a k1 bin, are passed over.
                            if (!Objects.equals(k1, key1))
                            {
                                return;
                            }
                            String k2 = (String) record.getValue(KEY2_BIN);
                            Object value = deserialize(key, (byte[]) record.getValue(DATA_BIN), valueType, (k) -> remove((Key) k, null));
                            result.put(k2, value);
                        }
                        catch (RuntimeException e1) {
                            LOG.warn("{}", e1);
                        }
                    }, new String[0]);

                return result;
            }
            catch (AerospikeException e)
            {
                switch (e.getResultCode())
                {
                    case -7:
                    case 1:
                    case 9:
                    case 14:
                        LOG.trace("{}", e);
                        LOG.warn("Retrying scan '{} where k1={}' due to aerospike errorcode: {}", getName(), key1, e.getResultCode());
                        break;
                    default:
                        throw e;
                }

                // A failed scan may already have added some records, so the map is emptied and the
                // retry starts from scratch.
                result.clear();
                try
                {
                    Thread.sleep(sleepBetweenRetries);
                }
                catch (InterruptedException ie)
                {
                    LOG.warn("{}", ie);
                }
                i++;
            }
        }

        LOG.warn("null-after maxRetries: {} while trying to scan {} for {}", maxRetries, getName(), key1);
        return null;
    }

    /**
     * Creates a secondary index named <set>_index on the given bin and waits on the task. Errors
     * are only logged; the caller's retry loop then tries the query again. k1 and sof indexes are
     * both given this same name.
     */
    private void createIndex(String binName, IndexType indexType) {
        logTrace("createIndex binName={} indexType={}", binName, indexType);
        LOG.info("Trying to create missing index for Bin: {} namespace: {} set: {}", binName, getNamespace(), getName());
        try {
            IndexTask task = aeroClient.getClient().createIndex(null, getNamespace(), getName(), getName() + "_index", binName, indexType);
            task.waitTillComplete(1000);
        } catch (Exception ex) {
            LOG.warn("Index creation failed. " + ex.getMessage(), ex);
        }
    }

    /**
     * Turns stored bytes into a value of objectType. A wrong-typed result, or bytes that fail to
     * deserialize, are treated as stale: the value becomes null and clean is called with the key
     * to remove the record. Null or empty data gives null with no cleanup.
     */
    private Object deserialize(Object key, byte[] data, Class<?> objectType, Function<Object, Boolean> clean) {
        Object obj = null;
        if (data != null && data.length > 0) {
            logTrace("deserialize key={} objectType={} data.length={}", key, objectType.getName(), data.length);
            try {
                obj = serializer.deserialize(data);
                if (obj != null && !objectType.isInstance(obj)) {
                    obj = null;
                    clean.apply(key);
                }
            } catch (Exception e) {
                LOG.warn(String.format("Unable to deserialize previously stored object in Aerospike for DataStore %s Key %s Reason %s. Auto-cleanup by removing key %s",
                    getName(), key.toString(), e.getMessage(), key.toString()), e);
                clean.apply(key);
            }
        } else {
            logTrace("deserialize key={} objectType={} data is null or empty", key, objectType.getName());
        }
        logTrace("deserialize key={} objectType={} receives value={}: aerospike-deserialize", keyToString(key), objectType.getName(), valueToString(obj));
        return obj;
    }

    /**
     * Null key1 gives an empty map; otherwise the index-query result, which is null once retries
     * run out.
     */
    @Override
    public Map<String, Object> getAll(final String key1) {
        return logDuration(
            () -> {
                logTrace("getAll key1={}", key1);
                Map<String, Object> map = key1 == null ? new HashMap<>() : multiKeyGet(key1);
                logDebug("getAll key1={} returns map of size={}", key1, map == null ? 0 : map.size());
                return map;
            },
            "getAll"
        );
    }

    /**
     * Scan counterpart of getAll: null key1 gives an empty map, and a scan that exhausts its
     * retries gives null.
     */
    @Override
    public Map<String, Object> scanAll(final String key1)
    {
        return logDuration(
            () ->
            {
                logTrace("scanAll key1={}", key1);
                Map<String, Object> map = key1 == null ? new HashMap<>() : multiKeyScan(key1);
                logDebug("scanAll key1={} returns map of size={}", key1, map == null ? 0 : map.size());
                return map;
            },
            "scanAll"
        );
    }

    /**
     * Deletes the single combo-key record through removeRecord, so the near cache and split rules
     * apply; null parts return false.
     */
    public boolean remove(String key1, String key2) {
        logTrace("remove key1={} key2={}", key1, key2);
        boolean result = false;
        if (key1 != null && key2 != null) {
            result = removeRecord(toComboKey(key1, key2));
        }
        logTrace("remove key1={} key2={} return {}", key1, key2, result);
        return result;
    }

    /**
     * Deletes all records of a key1, timed by logDuration; a null key1 returns false without a
     * query.
     */
    public boolean removeComboKey(final String key1) {
        return logDuration(
            () -> {
                logTrace("removeComboKey key1={}", key1);
                boolean result = key1 == null ? false : removeMultiKey(key1);
                logDebug("removeComboKey key1={} returns result={}", key1, result);
                return result;
            },
            "removeComboKey"
        );
    }

    /**
     * Deletes every record with the given k1 through an index query that fetches only key2, since
     * the bins are not needed. The near cache is not evicted here, as null is passed as the cache
     * key.
     */
    private boolean removeMultiKey(final String key1) {
        return commonRemoveMultiKey(
            key1,
            () -> createIndex(KEY1_BIN, IndexType.STRING),
            () -> {
                Statement stmt = new Statement();
                stmt.setNamespace(this.namespace);
                stmt.setSetName(getName());
                stmt.setFilters(Filter.equal(KEY1_BIN, key1));
                stmt.setBinNames(KEY2_BIN);
                return stmt;
            },
            (RecordSet rs) -> {
                while (rs != null && rs.next()) {
                    try {
                        remove(rs.getKey(), null);
                    } catch (Exception ex) {
                        LOG.catching(ex);
                    }
                }
            }
        );
    }

    /**
     * Same retry and index-creation flow as commonMultiKeyGet. Returns true once the query
     * completes and its records have gone through recordsProcessor, even if single deletes failed
     * inside it; returns false for a null key or after maxRetries failed attempts.
     */
    private boolean commonRemoveMultiKey(final String key, final Runnable indexSupplier, final Supplier<Statement> statementSupplier, final Consumer<RecordSet> recordsProcessor) {
        logTrace("commonRemoveMultiKey key={}", key);
        if (key == null) {
            return false;
        }
        int iteration = 0;
        while (true) {
            try {
                Statement stmt = statementSupplier.get();
                //try-with-resource is used because RecordSet implements AutoCloseable interface into try block header
                try(RecordSet rs = aeroClient.getClient().query(queryPolicy, stmt)) {
                    recordsProcessor.accept(rs);
                }
                return true;
            } catch (AerospikeException ae) {
                switch (ae.getResultCode()) {
                    case -7:
                    case 1:
                    case 9:
                    case 14:
                        LOG.trace("{}", ae);
                        LOG.warn("Retrying commonRemoveMultiKey from {} where k={} due to aerospike errorcode: {}", getName(), key, ae.getResultCode());
                        break;
                    case 201:
                        // missing index: create it and retry
                        if (indexSupplier != null) {
                            indexSupplier.run();
                        }
                        break;
                    default:
                        throw ae;
                }
                try { Thread.sleep(sleepBetweenRetries); } catch (Exception e) {}

                iteration++;
                if (iteration < maxRetries) {
                    continue;
                } else {
                    logTrace("commonRemoveMultiKey key1={} returns false", key);
                    return false;
                }
            }
        }
    }

    private Key buildKey(Object key) {
        return buildKey(key, false);
    }

    /**
     * The serialized key bytes become the Aerospike user key, in the store's set or, with
     * useOldName, in the oldStoreName set. Two keys reach the same record only if they serialize
     * to the same bytes.
     */
    private Key buildKey(Object key, boolean useOldName) {
        if (useOldName) {
            return new Key(namespace, oldStoreName, serializer.serialize(key));
        } else {
            return new Key(namespace, getName(), serializer.serialize(key));
        }
    }

    /**
     * Checks the type once more before serializing into v; this check throws
     * IllegalArgumentException rather than the F9RuntimeException that put throws.
     */
    private Bin buildDataBin(Object value ) {
        if( value != null && valueType != null && !valueType.isInstance(value)) {
            throw new IllegalArgumentException("argument class type mismatch. type: "+valueType.getName()+" object: "+value.getClass().getName());
        }

        return new Bin(DATA_BIN, serializer.serialize(value));
    }

    /**
     * Prefixes each message with the store name; params fill the message's placeholders.
     */
    private void logTrace(String method, Object... params)
    {
        LOG.trace(getName() + "." + method, params);
    }

    private void logDebug(String method, Object... params)
    {
        LOG.debug(getName() + "." + method, params);
    }

    private boolean putOnServer(Object key, Integer generation, boolean onlyCreate, Bin... bins) {
        return putOnServer(key, false, generation, onlyCreate, bins);
    }

    /**
     * Sums the client's size estimate of each bin value. commonPut compares this sum with
     * recordSizeLimit; bin names and per-record overhead are not counted.
     */
    private int estimatedBinsSize(Bin... bins) {
        int binsSize = 0;
        for ( Bin b : bins) {
            binsSize += b.value.estimateSize();
        }
        return binsSize;
    }

    /**
     * Timed write of one record. When a generation (EXPECT_GEN_EQUAL) or create-only is needed, a
     * copy of writePolicy is changed, so the shared policy stays as it is.
     */
    private boolean putOnServer(Object key, boolean useOldName, Integer generation, boolean onlyCreate, Bin... bins) {
        return logDuration(
            () -> commonPut(
                key,
                () -> estimatedBinsSize(bins),
                (k) -> buildKey(k, useOldName),
                (k) -> {
                    WritePolicy tempPolicy = writePolicy;
                    if (generation != null) {
                        tempPolicy = new WritePolicy(writePolicy);
                        tempPolicy.generation = generation;
                        tempPolicy.generationPolicy = GenerationPolicy.EXPECT_GEN_EQUAL;
                    }

                    if (onlyCreate) {
                        tempPolicy = new WritePolicy(writePolicy);
                        tempPolicy.recordExistsAction = RecordExistsAction.CREATE_ONLY;
                    }

                    aeroClient.getClient().put(tempPolicy, k, bins);
                }
            ),
            "putOnServer"
        );
    }

    /**
     * Compares the estimated size with the shared limit before trying the server, and refuses
     * writes at or above it with a warning. Example: with a limit of 1,228,800, a 1,300,000-byte
     * write is refused locally. If the server rejects a 900,000-byte write with 13, the limit
     * falls to 900,000 for every connector sharing it. Codes 3 and 5 become the generation and
     * key-exists exceptions, a few codes are retried up to maxRetries, and others are rethrown.
     */
    private boolean commonPut(Object key, Supplier<Integer> estimatedBinsSize, Function<Object, Key> keySupplier, Consumer<Key> putLogic) {
        int binsSize = estimatedBinsSize.get();
        int maxSize = recordSizeLimit.get();
        if( binsSize < maxSize) {
            Key k = null;
            // keySupplier is null for split writes, whose write logic builds its own part keys.
            if(keySupplier != null) {
                k = keySupplier.apply(key);
            }
            int iteration = 0;
            while (iteration <  maxRetries) {
                try {
                    putLogic.accept(k);
                    return true;
                }
                catch(AerospikeException ae) {
                    switch (ae.getResultCode()) {
                        case 1:
                        case 9:
                        case 14:
                            LOG.trace("{}", ae);
                            LOG.warn("Retrying get from {} where key={} due to aerospike errorcode: {}", getName(), key, ae.getResultCode());
                            try {
                                Thread.sleep(sleepBetweenRetries);
                            } catch (Exception e) {
                            }
                            ;
                            iteration++;
                            break;
                        case 3:
                            throw new GenerationErrorException(ae.getMessage());
                        case 5:
                            throw new KeyExistsErrorException(ae.getMessage());
                        case 13:
                            LOG.warn("Record size limit exceeded in {} with key {}, write attempt {} bytes", getName(), key, binsSize);
                            updateRecordSizeLimit(binsSize);
                            return false;
                        default:
                            throw ae;

                    }
                }
            }
        }
        else {
            LOG.warn("Record size limit exceeded in {} with key {}, write attempt {} bytes, max allowed size for namespace {} is {} bytes", getName(), key, binsSize, namespace, maxSize);
        }
        return false;
    }

    /**
     * Lowers the shared limit with a compare-and-set loop and never raises it; if another thread
     * has already set an equal or smaller value, this returns without a change.
     */
    private void updateRecordSizeLimit(int newValue) {
        int currentValue;
        do {
            currentValue = recordSizeLimit.get();
            if (currentValue <= newValue) {
                return;
            }
        }
        while(!recordSizeLimit.compareAndSet(currentValue, newValue));
        LOG.info("Record limit for namespace {} changed to {}", namespace, newValue);
    }

    /**
     * Puts the cluster name into a property pattern, e.g. cluster aerospike gives
     * freedom.aerospike.max_record_size; aerospike is also the fallback when no client is set.
     */
    private String getPropertyName(String pattern) {
        String aerospikeClusterName = "aerospike";
        if( aeroClient != null){
            aerospikeClusterName = aeroClient.getAerospikeClusterName();
        }
        return String.format(pattern, aerospikeClusterName);
    }

    /**
     * e.g. cluster aerospike and namespace freedom give the key aerospike.freedom.
     */
    private String getKeyForNamespaceAndCluster() {
        String aerospikeClusterName = "aerospike";
        if( aeroClient != null){
            aerospikeClusterName = aeroClient.getAerospikeClusterName();
        }
        return String.format(NAMESPACE_IN_CLUSTER, aerospikeClusterName, namespace);
    }

    /**
     * Reads the record limit and the chunk size: a per-namespace property overrides the
     * cluster-wide one, which overrides the built-in default. putIfAbsent hands back any limit
     * already registered for this cluster and namespace, so the first registered value stays in
     * effect for all connectors sharing it.
     */
    private void setNamespaceSizeLimit() {
        if (entityUtil != null) {
            int recordSize = entityUtil.getInt(getPropertyName(AEROSPIKE_RECORD_SIZE_UPPER_BOUND), SIZE_UPPER_BOUND);
            if( namespace != null) {
                recordSize = entityUtil.getInt(getPropertyName(AEROSPIKE_RECORD_SIZE_UPPER_BOUND) + "." + namespace, recordSize);
            }
            AtomicInteger limit = new AtomicInteger(recordSize);
            recordSizeLimit = namespaceSizeLimits.putIfAbsent(getKeyForNamespaceAndCluster(), limit);
            if (recordSizeLimit == null) {
                recordSizeLimit = limit;
            }
            splitSize = entityUtil.getInt(getPropertyName(AEROSPIKE_CHUNK_SIZE_UPPER_BOUND), CHUNK_SIZE_UPPER_BOUND);
            if (namespace != null) {
                splitSize = entityUtil.getInt(getPropertyName(AEROSPIKE_CHUNK_SIZE_UPPER_BOUND) + "." + namespace, splitSize);
            }
        } else {
            // Without entityUtil the defaults apply and the limit is keyed by the namespace alone.
            AtomicInteger limit = new AtomicInteger(SIZE_UPPER_BOUND);
            recordSizeLimit = namespaceSizeLimits.putIfAbsent(namespace, limit);
            if (recordSizeLimit == null) {
                recordSizeLimit = limit;
            }

            splitSize = CHUNK_SIZE_UPPER_BOUND;
        }
        LOG.info("size {} chunk size {} namespace {}", recordSizeLimit.get(), splitSize, namespace);
    }

    /**
     * First pass of getBatch. Near-cache hits, and cached misses when nearCacheGetOpEnabled is on,
     * go straight into the result; every other key is appended to notFound for a server read. Null
     * keys map to null without any lookup. With CLEAR_NEAR_CACHE_BEFORE_GET, each key is evicted
     * and read from the server.
     */
    private <K, V> Map<K, V> getValuesFromCache(Collection<K> keys, List<K> notFound) {
        Map<K, V> res = new HashMap<>();
        for (K key : keys) {
            if (key == null) {
                res.put(null, null);
                continue;
            }
            boolean found = false;
            if (nearCacheEnabled && nearCacheStore != null) {
                try {
                    if (ExecutionContext.hasValue("DataStoreOption", DataStoreOption.CLEAR_NEAR_CACHE_BEFORE_GET)) {
                        nearCacheStore.remove(key);
                    } else {
                        V value = (V) nearCacheStore.get(key);
                        if (value != null) {
                            LOG.trace("get returning nearcached key: {} value: {}", keyToString(key), valueToString(value));
                            res.put(key, value);
                            found =  true;
                        } else if (nearCacheGetOpEnabled) {
                            LOG.trace("return null from nearcache nearCacheGetOpEnabled: {}", nearCacheGetOpEnabled);
                            res.put(key, null);
                            found =  true;
                        }
                    }
                } catch (Exception e) {
                    LOG.catching(e);
                }
            }
            if (!found) {
                notFound.add(key);
            }
        }
        return res;
    }

    /**
     * Per-record counterpart of commonGet for batch results: touches records close to expiry,
     * decodes them as a bean or from the v bin, and puts the value, or null, into both the result
     * map and the near cache.
     */
    private <K, V> void processRecord(Record record, K recordKey, Map<K, V> res, Key key, boolean allFieldsAreSearchable) {
        V value = null;
        if (record == null) {
            logDebug("get key={} returns value=null: record=null", keyToString(recordKey));
            res.put(recordKey, (V) putToNearCache(recordKey, null));
            return;
        }
        if (isResetTTLOnGet() && (record.expiration - Utils.currentAerospikeTimestampSecs()  < getTimeToLiveSeconds())) {
            // reset time to live on read if seconds to expiry is less than getTimeToLiveSeconds
            // this way we avoid "touch" actions until expiration is approaching
            try {
                aeroClient.getClient().touch(writePolicy, key);
            } catch (AerospikeException ae) {
                LOG.warn("TTL update of {} for key {} failed: {}", getName(), recordKey, ae.getResultCode(), ae);
            }
        }

        if (allFieldsAreSearchable) {
            value = (V) asBean(record);
            logDebug("get key={} returns value={}: aerospike-bean", keyToString(recordKey), valueToString(value));
            res.put(recordKey, (V) putToNearCache(recordKey, value));
            return;
        }

        byte[] data = (byte[]) record.getValue(DATA_BIN);
        if (data == null || data.length == 0) {
            logDebug("get key={} returns value=null: record.DATA_BIN=null", keyToString(recordKey));
            res.put(recordKey, (V) putToNearCache(recordKey, null));
            return;
        }
        try {
            value = (V) serializer.deserialize(data);
        } catch (Exception e) {
            LOG.catching(e);
        }
        logDebug("get key={} returns value={}: aerospike-deserialize", keyToString(recordKey), valueToString(value));
        res.put(recordKey, (V) putToNearCache(recordKey, value));
    }

    /**
     * Reads keys from the near cache first and fetches only the misses, in one batch call. The
     * returned array lines up by index with builtKeys and reRead, and the loop relies on that; a
     * missing record comes back as a null entry. After maxRetries failures, every miss maps to
     * null.
     */
    public <K, V> Map<K, V> getBatch(Collection<K> keys) {
        logTrace("getBatch={}", keys);
        List<K> reRead = new ArrayList<>();
        Map<K, V> res = getValuesFromCache(keys, reRead);
        if (reRead.isEmpty()) {
            return res;
        }

        Record[] records;
        int iteration = 0;
        boolean allFieldsAreSearchable = isAllFieldsSearchable();
        Key[] builtKeys = reRead.stream().map(k -> buildKey(k)).toArray(Key[]::new);
        while (true) {
            try {
                records = allFieldsAreSearchable ? aeroClient.getClient().get(batchPolicy, builtKeys) : aeroClient.getClient().get(batchPolicy, builtKeys, DATA_BIN);
                logTrace("getBatch keys={} receives records={}: isResetTTLOnGet={} ttlSeconds={}", reRead, Arrays.toString(records), isResetTTLOnGet(), writePolicy.expiration);
                for (int i = 0; i < records.length; i++) {
                    processRecord(records[i], reRead.get(i), res, builtKeys[i], allFieldsAreSearchable);
                }
                return res;
            } catch (AerospikeException ae) {
                switch (ae.getResultCode()) {
                    case -7:
                    case 1:
                    case 9:
                    case 14:
                        LOG.trace("{}", ae);
                        LOG.warn("Retrying get from {} where keys={} due to aerospike errorcode: {}", getName(), keys, ae.getResultCode());
                        try {
                            Thread.sleep(sleepBetweenRetries);
                        } catch (Exception e) {
                            LOG.trace("sleep error", e);
                        }
                        iteration++;
                        if (iteration < maxRetries) {
                            continue;
                        } else {
                            logTrace(NULL_AFTER_MAX_RETRIES + maxRetries);
                            for (K key : reRead) {
                                res.put(key, null);
                            }
                            return res;
                        }
                    default:
                        throw ae;
                }
            } catch (KryoException ke) {
                logTrace(ke.getMessage());
                throw ke;
            }
        }
    }

    public void setUseSplitLogic(boolean useSplitLogic) {
        this.useSplitLogic = useSplitLogic;
    }

    public void setSplitSize(int splitSize) {
        this.splitSize = splitSize;
    }

    public void setReadWriteToOldStore(boolean readWriteToOldStore) {
        this.readWriteToOldStore = readWriteToOldStore;
    }

    public void setOldStoreName(String oldStoreName) {
        this.oldStoreName = oldStoreName;
    }

    public void setEntityUtil(EntityUtil entityUtil) {
        this.entityUtil = entityUtil;
    }

    /**
     * Gives this connector its own limit object, which is no longer tied to the shared namespace
     * limit.
     */
    public void setRecordSizeLimit(AtomicInteger recordSizeLimit) {
        this.recordSizeLimit = recordSizeLimit;
    }

    public void setIgnoreSplitObjectErrors(boolean ignoreSplitObjectErrors) {
        this.ignoreSplitObjectErrors = ignoreSplitObjectErrors;
    }

    public int getSplitSize() {
        return splitSize;
    }

    AtomicInteger getRecordSizeLimit() {
        return recordSizeLimit;
    }

    /**
     * Runs the supplier and logs its duration in the finally block, so calls that throw are timed
     * too, at the level calculateLogLevel picks.
     */
    public static <T> T logDuration(Supplier<T> supplier, String method) {
        long start = System.currentTimeMillis();
        try {
            return supplier.get();
        } finally {
            long duration = System.currentTimeMillis() - start;
            LOG.log(calculateLogLevel(duration),"Method {} took {}", method, duration);
        }
    }

    /**
     * Example: 250 ms is not under 100 but is under 300, so DEBUG; anything of 1,000 ms or more
     * logs at WARN.
     */
    public static Level calculateLogLevel(long duration) {
        if (duration < TRACE_THRESHOLD_EXECUTION_TIME) {
            return Level.TRACE;
        }

        if (duration < DEBUG_THRESHOLD_EXECUTION_TIME) {
            return Level.DEBUG;
        }

        if (duration < INFO_THRESHOLD_EXECUTION_TIME) {
            return Level.INFO;
        }

        return Level.WARN;
    }
}
