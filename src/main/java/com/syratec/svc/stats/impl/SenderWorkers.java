package com.syratec.svc.stats.impl;

import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Objects;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Consumer;
import java.util.function.Function;

import org.apache.logging.log4j.Level;

/**
 * This class implements a concurrent partitioning wrapper.
 * <p>
 * It is used to separate data from incoming queues to several worker threads.
 * All entries that produce the same partition key are processed
 * by a single thread.
 *
 * @param <T> the type of the elements processed in the current instance
 */
public class SenderWorkers<T> {

    private final static ILogger LOGGER = Log4jLogger.build(SenderWorkers.class);

    /**
     * Used to stop workers
     */
    private final Collection<T> poisonPill = new ArrayList<>(0);

    /**
     * Represents a different thread used to process a portion of events
     */
    private static final class WorkerThread<E> extends Thread {

        /**
         * Used to submit requests to the worker thread
         */
        private final BlockingQueue<Collection<E>> input = new LinkedBlockingQueue<>();
        /**
         * Function used to process the events.
         * <p>
         * Function takes a collection as input so that all the elements in the collection are processed at once
         */
        private final Consumer<Collection<E>> processor;
        private final CyclicBarrier barrier;
        private final Collection<E> poisonPill;

        public WorkerThread(final Consumer<Collection<E>> processor, final CyclicBarrier barrier, final Collection<E> poisonPill) {
            this.processor = processor;
            this.barrier = barrier;
            this.poisonPill = poisonPill;
            // The initial empty batch makes each worker reach the barrier once on start, so the
            // first barrier trip runs fetchMoreData and delivers the first real batch.
            input.add(Collections.emptyList());
        }

        public void submit(final Collection<E> data) {
            input.add(data);
        }

        @Override
        public void run() {
            boolean loop = true;
            while (loop) {
                try {
                    Collection<E> items = input.take();
                    // Compared by identity, so only the shared pill instance stops the worker; any
                    // other empty collection is treated as a normal empty batch.
                    if (items == poisonPill) {
                        LOGGER.debug("Poison pill received, terminating");
                        loop = false;
                        // Batches handed out by the last barrier trip sit behind the pill, so they
                        // are processed here before the worker exits.
                        for (Collection<E> rest = input.poll(); rest != null; rest = input.poll()) {
                            if (!rest.isEmpty()) {
                                processor.accept(rest);
                            }
                        }
                    } else {
                        // Empty partitions skip the processor but still reach the barrier, since
                        // every worker must arrive before the next fetch happens.
                        if (!items.isEmpty()) {
                            LOGGER.trace("Calling processor with {} items", items.size());
                            try {
                                processor.accept(items);
                            } catch (Throwable t) {
                                LOGGER.catching(t);
                            }
                            LOGGER.trace("Processing done");
                        }

                        // The last worker to arrive runs fetchMoreData on its own thread before
                        // any worker is released, so at most one batch per worker is in flight.
                        barrier.await();
                    }
                } catch (InterruptedException e) {
                    LOGGER.catching(Level.DEBUG, e);
                    // Re-setting the flag makes the next take() throw again at once, so a worker
                    // interrupted outside shutdown keeps looping and logging until it receives the
                    // pill.
                    Thread.currentThread().interrupt();
                } catch (BrokenBarrierException e) {
                    LOGGER.error("Barrier has been broken, terminating processing");
                    LOGGER.catching(e);
                    loop = false;
                } catch (Throwable t) {
                    LOGGER.catching(t);
                }
            }
        }
    }

    private final Lock lock = new ReentrantLock();
    private final Condition condition = lock.newCondition();

    /**
     * Number of consumers
     */
    private final int consumersCount;

    /**
     * Used to know when every consumer as processed his data
     */
    private final CyclicBarrier barrier;

    /**
     * Input queue containing the events to be processed
     */
    private final BlockingQueue<T> inputQueue;

    private final long flushInterval;
    /**
     * Function used to partition data
     */
    private final Function<T, Object> partitionKeyMapper;
    private final WorkerThread<T>[] workers;

    // used to not send too much notifications
    // must be accessed only under lock
    private boolean queueFull = false;

    private volatile boolean shutdownRequested;

    /**
     * Constructor
     *
     * @param consumersCount      number of worker threads
     * @param maxCapacity         queue maximum capacity
     * @param flushInterval       interval after which a flush is done even if there are not enough data to process
     * @param partitionKeyMapper  function used to computed the key used to separate data between workers.
     *                            Two entries the produces the same key will be processed within the same worker.
     * @param processor           function used to process data
     */
    public SenderWorkers(final int consumersCount, final int maxCapacity, final Duration flushInterval,
                         final Function<T, Object> partitionKeyMapper, final Consumer<Collection<T>> processor) {
        super();

        this.consumersCount = consumersCount;
        // The barrier action runs once every consumersCount workers have arrived, so
        // consumersCount must match the worker count exactly or fetches never happen.
        this.barrier = new CyclicBarrier(consumersCount, this::fetchMoreData);
        this.inputQueue = new LinkedBlockingQueue<>(maxCapacity);
        this.flushInterval = flushInterval.toMillis();
        this.partitionKeyMapper = partitionKeyMapper;
        this.workers = new WorkerThread[consumersCount];
        for (int i = 0; i < consumersCount; i++) {
            workers[i] = new WorkerThread<>(processor, barrier, poisonPill);
        }
    }

    /**
     * Compute index partition of an element
     *
     * @param item the element to partition
     * @return a value between 0 and {@link #consumersCount}.
     */
    private int computePartition(final T item) {
        final int itemHash = Objects.hashCode(partitionKeyMapper.apply(item));
        // Taking abs after the modulo keeps the result in 0..consumersCount-1 even for negative
        // hashes, e.g. -7 % 3 is -1, giving partition 1; abs of the raw hash could overflow on
        // Integer.MIN_VALUE.
        return Math.abs(itemHash % consumersCount);
    }

    /**
     * Callback called from the {@link #barrier} after all threads have processed their portion
     * of data. Waits up to the flush interval unless the queue is full, then fetches more data.
     */
    private void fetchMoreData() {
        // After shutdown the wait is skipped so the pending data is fetched and handed out at
        // once; workers process it after taking their poison pills.
        if (!shutdownRequested) {
            try {
                lock.lock();
                // A full-queue signal sent while no one was waiting is kept in queueFull, so the
                // next cycle fetches immediately instead of waiting out the full interval.
                if (!queueFull) {
                    boolean waitResult = condition.await(flushInterval, TimeUnit.MILLISECONDS);
                    LOGGER.trace("Wait result is {}", waitResult);
                }

                // Cleared under the lock so a full-queue notification arriving during the fetch
                // below raises a fresh signal.
                queueFull = false;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                lock.unlock();
            }
        }

        fetchData();
    }

    /**
     * Fetches the data to process from the input queue
     */
    private void fetchData() {
        LOGGER.trace("Fetching data to send");
        // Items are split by partition key while draining, so all items with the same key land in
        // the same worker's batch.
        PartitioningCollection<T> buffer = new PartitioningCollection<>(consumersCount, this::computePartition);
        inputQueue.drainTo(buffer);

        Collection<T>[] partitions = buffer.getPartitions();
        for (int i = 0; i < workers.length; i++) {
            workers[i].submit(partitions[i]);
        }
    }

    private void fullQueueNotify() {
        LOGGER.debug("Queue is full, notify workers");

        try {
            lock.lock();
            // Only the first notification per cycle signals; producers blocked on a full queue
            // would otherwise signal repeatedly.
            if (!queueFull) {
                queueFull = true;
                condition.signal();
            }
        } finally {
            lock.unlock();
        }
    }

    public void initialize() {
        for (int i = 0; i < workers.length; i++) {
            workers[i].start();
        }
    }

    public void shutdown() {
        // Set before the pills are queued so submit stops accepting items and fetchMoreData stops
        // waiting.
        shutdownRequested = true;

        for (int i = 0; i < workers.length; i++) {
            workers[i].submit(poisonPill);
        }

        try {
            lock.lock();
            // Wakes a barrier action that may be waiting out the flush interval, so shutdown does
            // not stall for up to flushInterval.
            condition.signal();
        } finally {
            lock.unlock();
        }

        for (int i = 0; i < workers.length; i++) {
            try {
                workers[i].join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public void submit(final T item) {
        if (shutdownRequested) {
            LOGGER.debug("Shutdown has been requested, ignoring item: {}", item);
        } else {
            // The fast path never blocks; only on a full queue are workers woken early and the
            // producer made to wait.
            if (!inputQueue.offer(item)) {
                fullQueueNotify();

                boolean success;
                do {
                    try {
                        do {
                            // Retries in one-second slices so a producer blocked on a full queue
                            // notices shutdown within about a second and drops the item.
                            success = inputQueue.offer(item, 1, TimeUnit.SECONDS);
                        } while (!shutdownRequested && !success);

                        if (!success) {
                            LOGGER.debug("Shutdown has been requested, ignoring item: {}", item);
                        }

                        break;
                    } catch (InterruptedException e) {
                        // An interrupt restores the flag and gives up on the item, since offer
                        // would throw again immediately on every retry.
                        Thread.currentThread().interrupt();
                        LOGGER.debug("Interrupted while waiting for queue space, ignoring item: {}", item);
                        break;
                    }
                } while (true);
            }
        }
    }

}
