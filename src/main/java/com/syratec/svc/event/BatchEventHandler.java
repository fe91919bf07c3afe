/*
 * Collects object changes into delayed batches and hands them to one callback per category.
 * addBroadCastEvent merges each event into a pending entry in eventsMap keyed by its batch id, and
 * queues one timer per id in delayQueue, with eventCheckSet keeping out duplicates. The consume
 * loop hands each due timer to ProcessDelayedEvent, which removes the pending entry, splits it by
 * the configured batch size and, when batching is enabled, requeues each chunk with a random
 * delay; the consumeRandom loop then passes each chunk to the callback. Batch sizes and enablement
 * are parsed from a setting and cached for 30 s. init must run before events are accepted.
 */
package com.syratec.svc.event;

import com.syratec.core.db.EntityUtil;
import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.lifecycle.IShutdownListener;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.vcc.org.data.ObjectType;
import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

public class BatchEventHandler implements IShutdownListener {

    private static final ILogger LOG = Log4jLogger.build(BatchEventHandler.class);

    @Resource(name = "entityUtil")
    private EntityUtil entityUtil;

    /**
     * Ids of batch events whose timer is waiting in delayQueue; an id is removed when its timer
     * starts processing, so later additions for that id queue a fresh timer.
     */
    private Set<String> eventCheckSet = ConcurrentHashMap.newKeySet();
    /**
     * The pending event per batch id; later events with the same id merge into it until processing
     * removes it.
     */
    private ConcurrentHashMap<String, BatchEvent> eventsMap = new ConcurrentHashMap<String, BatchEvent>();
    /**
     * Only the first callback registered for a category is kept; callbacks passed in later for
     * that category are ignored.
     */
    private ConcurrentHashMap<String, IBatchEventCallback> callBackMap = new ConcurrentHashMap<String, IBatchEventCallback>();
    public final static String DELIMITER="|";
    public final static String PERIOD=".";
    public final static String WILDCARD="*";

    public final static int DEFAULT_WEBSOCKET_BATCH_EVENTS_THREAD_POOL_SIZE = 10;
    public final static int DEFAULT_WEBSOCKET_BATCH_EVENTS_THREAD_POOL_QUEUE_SIZE = 10000;
    public final static int DEFAULT_WEBSOCKET_BATCH_EVENTS_MIN_DELAY_MS = 1000;
    public final static int DEFAULT_WEBSOCKET_BATCH_EVENTS_MAX_DELAY_MS = 5000;
    public final static long DEFAULT_WEBSOCKET_BATCH_DURATION_SECONDS = 180;

    /**
     * Releases a timer only once its due time, taken from the event that first created the entry,
     * has passed.
     */
    private BlockingQueue<BatchEvent> delayQueue = new DelayQueue<BatchEvent>();
    // Holds split batches for a random delay before they are handed to the callback.
    private BlockingQueue<BatchEvent> randomDelayQueue = new DelayQueue<BatchEvent>();
    private ExecutorService executorService ;
    private boolean initialized;

    @Resource(name = "sqlDataEntity")
    private ISQLDataEntity sqlDataEntity;

    /**
     * Keyed by getBatchEventId, while enabledMap is keyed by eventId.domainId.TYPE; both maps are
     * cleared together when the period ends or the setting text changes.
     */
    private Map<String,Integer> batchSizeMap = new ConcurrentHashMap<String, Integer>();
    private Map<String,Boolean> enabledMap = new ConcurrentHashMap<String, Boolean>();
    /**
     * The lowercased setting text that the cached values were built from; resetting it to empty
     * forces the next lookup to rebuild them.
     */
    private String cachedEnabledEvents = "";
    private static long DEFAULT_CACHE_PERIOD = 30000;
    /**
     * End of the current 30 s cache period, shared by getBatchSize and isBatchEnabled.
     */
    private long cacheExpirationInMs = System.currentTimeMillis()+DEFAULT_CACHE_PERIOD;

    /**
     * Volatile so the consumer loops on pool threads see the shutdown flag.
     */
    private volatile boolean stop = false;

    @PostConstruct
    // Synchronized so the executor and the consumers are started only once.
    public void init() {
        synchronized (this) {
            try {
                if (initialized) {
                    return;
                } else {

                    // Pool settings fall back to 10 core threads, 12 maximum threads and a queue
                    // of 10000.
                    int minThreadPoolSize = entityUtil.getInt("fdm.ws.batch.events.threadpool.min.size", DEFAULT_WEBSOCKET_BATCH_EVENTS_THREAD_POOL_SIZE);
                    int maxThreadPoolSize = entityUtil.getInt("fdm.ws.batch.events.threadpool.max.size", DEFAULT_WEBSOCKET_BATCH_EVENTS_THREAD_POOL_SIZE + 2);
                    int threadPoolQueueSize = entityUtil.getInt("fdm.ws.batch.events.threadpool.queue.size", DEFAULT_WEBSOCKET_BATCH_EVENTS_THREAD_POOL_QUEUE_SIZE);

                    LOG.info("ws batch process minThreadPoolSize {}, maxThreadPoolSize {}, threadPoolQueueSize {},", minThreadPoolSize, maxThreadPoolSize, threadPoolQueueSize);

                    executorService = getExecutorService(minThreadPoolSize, maxThreadPoolSize, threadPoolQueueSize, "ws-batch-events");
                    // Both consumer loops hold a pool thread for the pool's whole life, so with 10
                    // core threads only 8 remain for processing tasks.
                    executorService.execute(() -> consume());
                    executorService.execute(() -> consumeRandom());
                    // Set only after both loops are submitted; if anything above throws, it stays
                    // false and addBroadCastEvent calls init again.
                    initialized = true;
                }
            } catch (Exception e) {
                LOG.catching(e);
            }
        }
    }

    @Override
    public void onShutdown(long timeStamp) {
        LOG.info("onShutdown called");
        // Set first so both loops exit at their next check and addBroadCastEvent refuses new
        // events.
        stop = true;
        executorService.shutdown();
        try{
            // Waits at most 500 ms; loops still blocked in poll are then interrupted by
            // shutdownNow, and their interrupt handling sets stop and exits. Tasks that never
            // started are returned and logged.
            executorService.awaitTermination(500, TimeUnit.MILLISECONDS);
        }catch(Exception e){}
        List<Runnable> runnables = executorService.shutdownNow();
        if (runnables != null && !runnables.isEmpty()) {
            LOG.info("{}", runnables);
        }
    }

    private ExecutorService getExecutorService(int minTheads, int maxTheads, int queueSize, String threadNameFormat) {

        ThreadFactory namedThreadFactory =
                new ThreadFactoryBuilder().setNameFormat(threadNameFormat)
                        .build();

        // Bounded queue: the pool grows past its core threads only when this queue is full.
        BlockingQueue<Runnable> queue = new ArrayBlockingQueue<>(queueSize);

        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(minTheads, maxTheads,
                60L, TimeUnit.SECONDS,
                queue,
                namedThreadFactory);

        // Instead of dropping a rejected task, the submitting thread blocks in put until the queue
        // has room, so a full pool stalls the consumer loops rather than losing events.
        threadPoolExecutor.setRejectedExecutionHandler((r, executor) -> {
            try {
                executor.getQueue().put(r);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });

        return threadPoolExecutor;

    }

    /**
     * Returns true when the event was merged, stored or already scheduled, and false when the
     * handler is not initialized or stopped, the callback is null, or an exception occurs.
     */
    public boolean addBroadCastEvent(BatchEvent batchEvent, IBatchEventCallback callbackHandler) {
        try {
            if (!initialized) {
                LOG.info(" Batch events not initialized {}, re-init");
                init();
            }
            if (!initialized) {
                return false;
            }
            if (stop) {
                LOG.warn("Consumer is not running");
                return false;
            }

            String batchEventId = batchEvent.getBatchEventId();
            String batchCategoryId = batchEvent.getBatchCategoryId();

            if (callbackHandler == null) {
                LOG.warn("callbackHandler is null for " + batchCategoryId);
                return false;
            }
            LOG.info("Adding batch event id {}, batchCategoryId {}", batchEventId, batchCategoryId);

            //multiple threads calling with different arguments.
            callBackMap.putIfAbsent(batchCategoryId, callbackHandler);

            // Re-read so every thread locks the same callback object for this category, the same
            // lock ProcessDelayedEvent takes while removing the pending entry.
            callbackHandler = callBackMap.get(batchCategoryId);
            // Read before taking the lock; it is -1 when no setting entry matches or the events
            // map is empty.
            int batchSize = getBatchSize(batchEvent);

            // Because the check, merge and store happen under the lock that also guards removal,
            // an event is either merged before its entry is taken for processing or stored as a
            // new entry afterwards.
            synchronized (callbackHandler) {
                //update the event batch
                if (eventsMap.containsKey(batchEventId)) {

                    // without batching the already queued event is kept as it is

                    if (batchSize > 1) {
                        // The merged ids go out with the pending entry's due time; the incoming
                        // event's own delay is not used.
                        eventsMap.get(batchEventId).merge(batchEvent);
                    }

                } else {
                    //new request add to the map
                    eventsMap.put(batchEventId, batchEvent);
                }
            }
            // Only the first event for an id is queued as a timer; processing then looks up the
            // pending entry by id, so the queued object serves as the timer and the key.
            return scheduleBatchEvent(batchEvent, batchCategoryId);
        } catch (Exception e) {
            LOG.catching(e);
        }
        return false;
    }

    private boolean scheduleBatchEvent(BatchEvent event, String batchCategoryId) {

        String batchEventId = event.getBatchEventId();
        // This set is shared with the worker threads, so the check and the add are done in one
        // atomic step.
        if(!eventCheckSet.add(batchEventId)) {
            LOG.debug("Event is already scheduled {}", batchEventId);
            return true;
        }
        // DelayQueue is unbounded, so this offer returns true.
        boolean result =  delayQueue.offer(event);
        LOG.debug("Event to be processed after {}, batchEventId {}, delay queue size {}",
              event.getTimestampInMs(), batchEventId, delayQueue.size());
        return result;

    }

    public long getDelayInMs() {
        // Converts the seconds setting to ms; the default of 180 gives 180000.
        return entityUtil.getLong("fdm.ws.batch.duration.seconds",DEFAULT_WEBSOCKET_BATCH_DURATION_SECONDS) * 1000;
    }

    // Batch size configured for this event, read from the enabled events setting and cached.
    private int getBatchSize(BatchEvent event) {

        // The cache key includes the change type unless update and remove are merged.
        String batchEventId = event.getBatchEventId();


        // serve from the cache while it is still valid
        if (cacheExpirationInMs > System.currentTimeMillis()) {

            if (batchSizeMap.containsKey(batchEventId))
                return batchSizeMap.get(batchEventId);

        } else {

            // cache expired: drop cached sizes and start a new period
            cachedEnabledEvents = "";
            batchSizeMap.clear();
            enabledMap.clear();
            cacheExpirationInMs = System.currentTimeMillis() + DEFAULT_CACHE_PERIOD;

        }


        // The setting is read again on every cache miss.
        String batchEvents = entityUtil.getProperty("fdm.ws.batch.enabled.events");
        // An empty events map returns -1 without caching it, so at processing time the size is
        // looked up while the event is still in the map.
        if(batchEvents == null || batchEvents.isEmpty() || eventsMap.isEmpty()) {
            return -1;
        }

        // Only the setting text and the object type name are lowercased before matching; the event
        // id is used as given.
        batchEvents = batchEvents.toLowerCase();
        if (batchEvents.equals(cachedEnabledEvents)) {
            // setting unchanged, a cached size still applies
            if (batchSizeMap.containsKey(batchEventId))
                return batchSizeMap.get(batchEventId);
        } else {
            // setting changed, cached sizes are stale
            batchSizeMap.clear();
            enabledMap.clear();
            cachedEnabledEvents = batchEvents;
        }
        // entries look like |eventId.subType.domainId.size|, the most specific pattern is tried first
        String eventId = event.getEventId();
        long domainId = event.getOrgId();
        String eventSubType = event.getObjecType().name().toLowerCase();


        //eventId.eventSubType.domainId
        String pattern1 = new StringBuilder("|").append(eventId).
                append(".").append(eventSubType).append(".").append(domainId).append(".").toString();
        int index = batchEvents.indexOf(pattern1);
        if (index >= 0) {
            return getBatchSize(index, pattern1, batchEvents, batchEventId);
        }

        //eventId.eventSubType.*
        String pattern2 = new StringBuilder("|").append(eventId).
                append(".").append(eventSubType).append(".").append(WILDCARD).append(".").toString();

        index = batchEvents.indexOf(pattern2);
        if (index >= 0) {
            return getBatchSize(index, pattern2, batchEvents, batchEventId);
        }

        //eventId.*.*
        String pattern3 = new StringBuilder("|").append(eventId).
                append(".").append(WILDCARD).append(".").append(WILDCARD).append(".").toString();

        index = batchEvents.indexOf(pattern3);
        if (index >= 0) {
            return getBatchSize(index, pattern3, batchEvents, batchEventId);
        }

        //eventId.*.domainId, all object types of the event for one domain
        String pattern4 = new StringBuilder("|").append(eventId).
                append(".").append(WILDCARD).append(".").append(domainId).append(".").toString();

        index = batchEvents.indexOf(pattern4);
        if (index >= 0) {
            return getBatchSize(index, pattern4, batchEvents, batchEventId);
        }

        // A result with no matching entry is not cached, so it is looked up again on the next
        // call.
        return -1;
    }

    /**
     * Reads the characters after the matched pattern up to the next '|' or the end of the text, so
     * |57.user.9.50| yields 50. Empty or non-numeric text yields -1, and the result is cached in
     * either case.
     */
    private int getBatchSize(int index, String pattern, String events, String batchEventId) {

        // the size follows the matched pattern up to the next '|' delimiter
        int result = -1;
        try {
            StringBuilder size = new StringBuilder();
            for (int i = index + pattern.toString().length(); i < events.length(); i++) {
                char c = events.charAt(i);
                if (c == BatchEventHandler.DELIMITER.charAt(0))
                    break;
                size.append(c);
            }
            result = Integer.parseInt(size.toString());
        } catch (Exception e) {
            LOG.info("Error getting batch size for {}, error={}", batchEventId, e.getMessage());
        }
        batchSizeMap.put(batchEventId, result);
        return result;
    }

    /*
    types whose update and remove events share one batch.
    */
    public boolean mergeUpdateRemove(String eventId, ObjectType objectType) {
        // Entries need a '|' on both sides; the default matches event 57 with type USER, compared
        // in lower case.
        String events = entityUtil.getProperty("fdm.ws.batch.events.merge.update.remove", "|57.USER|");
        if (events != null && !events.trim().isEmpty()) {
            StringBuilder pattern = new StringBuilder("|").append(eventId).
                    append(".").append(objectType.name().toLowerCase()).append("|");

            if (events.toLowerCase().contains(pattern)) {
                return true;
            }
        }
        return false;
    }

    //the result is cached like the batch sizes
    public boolean isBatchEnabled(String eventId, long domainId, ObjectType objectType) {

        try {

            // This key uses a different layout from getBatchEventId, so the two caches never share
            // entries.
            String batchEventId = eventId + "." + domainId + "." + objectType.name();

            // The period and cachedEnabledEvents are shared with getBatchSize, so an expiry seen
            // by either method clears both maps.
            if (cacheExpirationInMs > System.currentTimeMillis()) {

                if (enabledMap.containsKey(batchEventId))
                    return enabledMap.get(batchEventId);

            } else {

                cachedEnabledEvents = "";
                enabledMap.clear();
                batchSizeMap.clear();
                cacheExpirationInMs = System.currentTimeMillis() + DEFAULT_CACHE_PERIOD;

            }

            String events = entityUtil.getProperty("fdm.ws.batch.enabled.events");
            // A false result is never cached; only true is stored below.
            if(events == null || events.trim().isEmpty()) {
                return false;
            }

            events = events.toLowerCase();
            String eventSubType = objectType.name().toLowerCase();

            if (events.equals(cachedEnabledEvents)) {
                if (enabledMap.containsKey(batchEventId))
                    return enabledMap.get(batchEventId);
            } else {
                enabledMap.clear();
                batchSizeMap.clear();
                cachedEnabledEvents = events;
                LOG.info("enabled events {} ", events);
            }


            //eventId.*.*
            //eventId.*.domainId
            //eventId.eventSubType.*
            //eventId.eventSubType.domainId

            StringBuilder pattern1 = new StringBuilder("|").append(eventId).append(PERIOD).append(WILDCARD).append(PERIOD).append(WILDCARD).append(PERIOD);
            StringBuilder pattern2 = new StringBuilder("|").append(eventId).append(PERIOD).append(WILDCARD).append(PERIOD).append(domainId).append(PERIOD);
            StringBuilder pattern3 = new StringBuilder("|").append(eventId).append(PERIOD).append(eventSubType).append(PERIOD).append(WILDCARD).append(PERIOD);
            StringBuilder pattern4 = new StringBuilder("|").append(eventId).append(PERIOD).append(eventSubType).append(PERIOD).append(domainId).append(PERIOD);

            // Only whether any of the four forms is present matters, not the size written after
            // it; for example |57.*.*.20| enables event 57 for every type and org.
            if(!(events.contains(pattern1.toString()) || events.contains(pattern2.toString()) ||
                    events.contains(pattern3.toString()) || events.contains(pattern4.toString()))) {
                return false;
            }

            enabledMap.put(batchEventId, true);
            return true;
        } catch (Exception e) {
            LOG.catching(e);
        }
        return false;
    }

    private void consume() {

        LOG.info("starting consume on delayQueue");

        while (!stop) {
            try {
                // The 30 s timeout makes the loop recheck stop at least that often.
                BatchEvent batchEvent = delayQueue.poll(30, TimeUnit.SECONDS);
                if (null != batchEvent) {
                    // May block in the rejection handler while the task queue is full.
                    executorService.execute(new BatchEventHandler.ProcessDelayedEvent(batchEvent));
                }
            } catch (InterruptedException e) {
                LOG.catching(e);
                // The stop flag is shared, so an interrupt here also ends the other loop and makes
                // addBroadCastEvent refuse new events.
                stop = true;
                break;
            } catch (Exception e) {
                LOG.catching(e);
            }

        }

        LOG.info("consume is stopped due to shutdown");
    }

    private void consumeRandom() {

        LOG.info("starting consume on randomDelayQueue");

        while (!stop) {
            try {
                BatchEvent batchEvent = randomDelayQueue.poll(30, TimeUnit.SECONDS);
                if (null != batchEvent) {
                    // Final delivery of a chunk runs as its own task, so a slow callback does not
                    // hold up this loop.
                    executorService.execute(new BatchEventHandler.RandomDelayedEvent(batchEvent));
                }
            } catch (InterruptedException e) {
                LOG.catching(e);
                stop = true;
                break;
            } catch (Exception e) {
                LOG.catching(e);
            }

        }

        LOG.info("consumeRandom is stopped due to shutdown");
    }

    private void callBack(BatchEvent delayedBatchEvent) {
        try {
            LOG.info("Processing batch event send {} ", delayedBatchEvent.getEventId());
            String batchCategoryId = delayedBatchEvent.getBatchCategoryId();
            // If no callback is registered for the category, the call on the null result throws,
            // and the exception is logged below.
            callBackMap.get(batchCategoryId).processBatchEvent(delayedBatchEvent);
        } catch (Exception e) {
            LOG.catching(e);
        }

    }


    /**
     * Delivers one chunk whose random delay has expired.
     */
    class RandomDelayedEvent implements Runnable {

        private BatchEvent delayedBatchEvent=null;

        public RandomDelayedEvent(BatchEvent batchEvent) {
            this.delayedBatchEvent = batchEvent;
        }

        @Override
        public void run() {
           callBack(delayedBatchEvent);
        }
    }

    /**
     * Runs when a batch id's timer is due; it takes the pending entry and fans it out as chunks.
     */
    class ProcessDelayedEvent implements Runnable {

        private BatchEvent delayedBatchEvent=null;

        public ProcessDelayedEvent(BatchEvent batchEvent) {
            this.delayedBatchEvent = batchEvent;
        }

        @Override
        public void run() {

            try {

                String batchEventId = delayedBatchEvent.getBatchEventId();
                String batchCategoryId = delayedBatchEvent.getBatchCategoryId();

                // Removed first, so an event arriving after this point queues a new timer; its ids
                // either merge into the entry handled here or start a new one.
                eventCheckSet.remove(batchEventId);
                BatchEvent batchEvent = eventsMap.get(batchEventId);
                // -1 when no pending entry exists, for example when an earlier timer for the same
                // id already took it.
                int batchSize = batchEvent != null ? getBatchSize(batchEvent) : -1;

                // The same per-category lock as addBroadCastEvent, so no merge can slip in between
                // a lookup and the removal.
                synchronized (callBackMap.get(batchCategoryId)) {
                    eventsMap.remove(batchEventId);
                }

                if (batchEvent != null) {
                    // Example: 120 ids with a size of 50 give chunks of 50, 50 and 20, while a
                    // size of -1 gives a single chunk holding every id.
                    Set<BatchEvent> events = batchEvent.split(batchSize);
                    LOG.info("Processing batch event {}, size {}, split size {} ", batchEventId, batchEvent.size(), events.size());
                    for (BatchEvent event : events) {
                        IBatchEventCallback eventCallback = callBackMap.get(batchCategoryId);
                        if (eventCallback == null) {
                            LOG.warn("eventCallback is null for {}", batchCategoryId);
                            continue;
                        }
                        // Enablement is checked against the whole event's key for each chunk; when
                        // batching is disabled, the chunk is dropped.
                        if (isBatchEnabled(batchEvent.getEventId(), batchEvent.getOrgId(), batchEvent.getObjecType())) {
                            long randomDelayInMs = generateRandomIntRangeInMs();
                            // The generator returns -1 when the configured maximum delay is zero
                            // or less.
                            if(randomDelayInMs <= 0) {
                                callBack(delayedBatchEvent);
                                return;
                            } else {
                                // Each chunk is rebuilt with a fresh random delay, so the chunks
                                // of one batch become due at spread-out times.
                                if(!randomDelayQueue.offer(new BatchEvent(  event.getEventId(), event.getObjecType(), event.getCrudType(),
                                        event.getOrgId(), event.getBatch(), generateRandomIntRangeInMs(), event.mergeUpdateRemove) )) {
                                    LOG.info("Adding to random delayed queue failed for {}, sending immediately", event.getEventId());
                                    callBack(event);
                                }
                            }
                        } else {
                            LOG.info("Batching disabled. dropping the current batch object for {}", event.getEventId());
                        }


                    }
                }


            } catch (Exception e) {
                LOG.catching(e);
            }

        }


        /**
         * Random delay in ms for one chunk, or -1 when the maximum delay setting is zero or less.
         */
        private int generateRandomIntRangeInMs() {

            // The minimum delay is fixed at 1000 ms; only the maximum comes from a setting.
            int minDelay = DEFAULT_WEBSOCKET_BATCH_EVENTS_MIN_DELAY_MS;
            int maxDelay = entityUtil.getInt("fdm.ws.batch.events.max.delay.ms",DEFAULT_WEBSOCKET_BATCH_EVENTS_MAX_DELAY_MS);

            if(maxDelay <= 0) {
                return -1;
            }
            if(maxDelay < minDelay) {
                minDelay = maxDelay;
            }

            Random r = new Random();
            // With the defaults, the delay falls between 1000 and 5000 ms inclusive. A configured
            // maximum below 1000 lowers the minimum to that maximum.
            return r.nextInt((maxDelay - minDelay) + 1) + minDelay;
        }
    }

}
