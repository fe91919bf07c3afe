/*
 * Consumes messages from one RabbitMQ queue and hands each delivery to a worker thread pool; when
 * a session processor is used, it can also publish a reply to the message's replyTo address. The
 * constructor clones the queue configuration and may add the local host name to the queue name.
 * rmqInit runs init once: it reads tuning values, builds the pool, declares the queue, exchange
 * and binding on a consuming channel, opens a second channel on a publish connection, and starts
 * an FDMConsumer. On each delivery the consumer gets a Runnable from the consumer task factory and
 * submits it to the pool, where the chosen IProcessor calls the service. close tears this down
 * once, and the channels, the executor and isClosed are shared between callers and delivery
 * threads.
 */
package com.syratec.svc.base.rabbitmq;

import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.app.logger.LoggerContextInjector;
import com.syratec.core.async.IAsyncMonitor;
import com.syratec.core.db.EntityUtil;
import com.syratec.core.excp.F9ExceptionCodes;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.svc.base.counter.RmqMessagesStatisticService;
import com.syratec.svc.base.serialize.KryoSerializer;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.AlreadyClosedException;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.ChannelContinuationTimeoutException;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.Consumer;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;
import com.rabbitmq.client.ShutdownSignalException;
import com.rabbitmq.client.impl.AMQImpl;
import com.rabbitmq.client.impl.recovery.AutorecoveringChannel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.scheduling.concurrent.CustomizableThreadFactory;

/**
 * Implements IRabbitMQResourceInitializer through rmqInit; each instance owns at most one
 * consuming channel and one publishing channel at a time.
 */
public class RabbitMQListener implements IRabbitMQResourceInitializer {

    private static final Logger logger
            = LogManager.getLogger(RabbitMQListener.class.getName());

    private static final RabbitMQUtils UTILS = new RabbitMQUtils();

    /**
     * 5000 ms; in SessionProcessor, a processing time at or above this is logged at warn level
     * instead of trace.
     */
    public static final long DEFAULT_THRESHOLD_PROCESS = TimeUnit.SECONDS.toMillis(5);

    @Resource(name = "kryoSerializer")
    private KryoSerializer serializer;

    @Resource(name = "securityService")
    private ISecurityService securityService;

    @Resource(name = "asyncMonitor")
    private IAsyncMonitor asyncMonitor;

    @Resource(name = "rabbitMQCleaner")
    private RabbitMQCleaner rabbitMQCleaner;

    /**
     * Set by injection, or looked up lazily from the Spring context in getEntityUtil when still
     * null.
     */
    private EntityUtil entityUtil;

    private final RabbitMQConnectionFactory factory;

    private final RabbitMQQueueConfiguration queueConfiguration;

    /**
     * Queue name as configured, before any host suffix is added; it becomes the exchange name when
     * broadcasting is enabled and is the prefix of queue-specific keys in getConfigValue.
     */
    private final String queueNamePrefix;

    private final IProcessor processor;
    /**
     * Default pool size; getThreadCount lets the config key listenerThreadCount override it.
     */
    private int listenerTaskExecutorThreads;

    private final String routingkey;
    /**
     * Routing keys bound at runtime through bindQueue; checked so a key is not bound twice, and
     * changed only while channelLock is held.
     */
    private final Set<String> dynamicRoutingKeys = ConcurrentHashMap.newKeySet();

    /**
     * Passed both to basicConsume and to every task built by consumerTaskFactory.
     */
    private final boolean autoAck;
    
    private final RmqMessagesStatisticService counter;

    /**
     * Serializes bindQueue and unbindQueue on the consuming channel, which declareQueue may
     * replace and close sets to null.
     */
    private Lock channelLock = new ReentrantLock();
    private AutorecoveringChannel channel = null;
    //Use separate channel for Publishing messages.
    private AutorecoveringChannel publisherChannel = null;
    /**
     * Guards the lazy re-creation of the executor in handleDelivery.
     */
    private Lock lock = new ReentrantLock();

    /**
     * True when the constructor received an external ExecutorService; the listener then never
     * creates or shuts down a pool of its own.
     */
    private boolean useOwnExecutor = false;
    /**
     * Volatile because delivery threads read it while close sets it to null.
     */
    private volatile ExecutorService listenerTaskExecutor;

    /**
     * Builds the Runnable for each delivery; it may return null to skip submission.
     */
    private IConsumerTaskFactory consumerTaskFactory;

    private IRabbitMQListenerCloseEventListener listener;

    public static final int DEFAULT_LOCK_ACQUIRE_TIMEOUT_MS = 250;
    public static final int DEFAULT_PUBLISH_RETRY_ATTEMPTS = 3;
    public static final int DEFAULT_PUBLISH_RETRY_WAIT_INTERVAL_MS = 500;
    /**
     * These three values are overwritten in init from configuration, starting from the DEFAULT_
     * constants, so setting them before rmqInit has no lasting effect.
     */
    private int lockAcquireTimeout = DEFAULT_LOCK_ACQUIRE_TIMEOUT_MS;
    private int publishRetryAttempt = DEFAULT_PUBLISH_RETRY_ATTEMPTS;
    private int publishRetryWaitInterval = DEFAULT_PUBLISH_RETRY_WAIT_INTERVAL_MS;

    /**
     * Volatile so delivery threads see a close promptly; init sets it to false and close sets it
     * to true once.
     */
    volatile boolean isClosed = false;

    /**
     * Set to true only after init completes without throwing.
     */
    private boolean rmqInitialized;

    /**
     * Uses 20 threads, autoAck true and session-based processing.
     */
    public RabbitMQListener(RabbitMQConnectionFactory factory, IRabbitMQProcessor service,
                            RabbitMQQueueConfiguration queueConfiguration, String routingkey) {
        this(factory, service, queueConfiguration, 20, routingkey, true);
    }

    public RabbitMQListener(RabbitMQConnectionFactory factory, IRabbitMQProcessor service,
                            RabbitMQQueueConfiguration queueConfiguration, String routingkey, boolean processWithSession) {
        this(factory, service, queueConfiguration, 20, routingkey, true, processWithSession, null, null);
    }

    public RabbitMQListener(RabbitMQConnectionFactory factory, IRabbitMQProcessor service,
                            RabbitMQQueueConfiguration queueConfiguration, int taskExecutorThreadCount,
                            String routingkey, boolean autoAck) {
        this(factory, service, queueConfiguration, taskExecutorThreadCount, routingkey, autoAck, null /*ownService*/);
    }

    public RabbitMQListener(RabbitMQConnectionFactory factory, IRabbitMQProcessor service,
            RabbitMQQueueConfiguration queueConfiguration, int taskExecutorThreadCount,
            String routingkey, boolean autoAck, ExecutorService ownService) {
        this(factory, service, queueConfiguration, taskExecutorThreadCount, routingkey, autoAck, true /*withSession*/,
                ownService, null);
    }

    public RabbitMQListener(RabbitMQConnectionFactory factory, IRabbitMQProcessor service,
            RabbitMQQueueConfiguration queueConfiguration, int taskExecutorThreadCount,
            String routingkey, boolean autoAck, boolean processWithSession,
            ExecutorService ownService, IConsumerTaskFactory taskFactory) {
        this(factory, service, queueConfiguration, taskExecutorThreadCount, routingkey, autoAck, processWithSession,
                ownService, taskFactory, null);
    }

    /**
     * Throws when queueConfiguration is null and keeps a clone of it. For a node-specific or
     * host-in-queue configuration, the prefix "orders" on host "node1" becomes queue
     * "orders.node1". With broadcasting enabled, the exchange is set to "orders", so every node's
     * queue binds to the same exchange. A non-null ownService disables creation and shutdown of an
     * internal pool.
     */
    public RabbitMQListener(RabbitMQConnectionFactory factory, IRabbitMQProcessor service,
                            RabbitMQQueueConfiguration queueConfiguration, int taskExecutorThreadCount,
                            String routingkey, boolean autoAck,boolean processWithSession,
                            ExecutorService ownService, IConsumerTaskFactory taskFactory, RmqMessagesStatisticService counter) {

        if (null == queueConfiguration) {
            throw new F9RuntimeException("Queue configuration must not be null.");
        }
        this.factory = factory;
        this.queueConfiguration = queueConfiguration.clone();
        this.queueNamePrefix = this.queueConfiguration.getQueueName();
        if (this.queueConfiguration.isNodeSpecific() || this.queueConfiguration.isUseHostInQueue()) {
            if (this.queueConfiguration.isEnableMessageBroadcastingBetweenQueues()) {
                this.queueConfiguration.setExchangeName(queueNamePrefix);
            }
            this.queueConfiguration.setQueueName(queueNamePrefix + "." + RabbitMQUtils.getLocalHostName());
        }
        this.listenerTaskExecutorThreads = taskExecutorThreadCount;
        this.routingkey = routingkey;
        this.autoAck = autoAck;
        // SessionProcessor restores a user session from message headers and can send replies;
        // NoSessionProcessor only calls the service.
        this.processor = processWithSession ? new SessionProcessor(service) : new NoSessionProcessor(service);
        if (ownService != null) {
            useOwnExecutor = true;
            listenerTaskExecutor = ownService;
        }

        if (taskFactory != null) {
            consumerTaskFactory = taskFactory;
        } else {
            // The anonymous class overrides nothing, so the interface's default methods supply
            // getTaskForSubmit.
            consumerTaskFactory = new IConsumerTaskFactory() {
            };
        }
        this.counter = counter;
    }

    public KryoSerializer getSerializer() {
        return this.serializer;
    }

    @Resource(name = "kryoSerializer")
    public void setSerializer(KryoSerializer serializer) {
        this.serializer = serializer;
    }

    /**
     * The order matters: configuration values are read first because the executor and consumer use
     * them, and the pool exists before the consumer starts delivering. isClosed is reset last, so
     * a closed listener can be initialised again.
     */
    public void init() {
        if (null == factory) {
            throw new F9RuntimeException(1, "Configuration Error. RabbitMQConnection Factory is not initialized");
        }

        lockAcquireTimeout = getConfigValue("listenerLockAcquireTimeout", DEFAULT_LOCK_ACQUIRE_TIMEOUT_MS);
        publishRetryAttempt = getConfigValue("listenerPublishRetryAttempt", DEFAULT_PUBLISH_RETRY_ATTEMPTS);
        publishRetryWaitInterval = getConfigValue("listenerPublishRetryWaitInterval", DEFAULT_PUBLISH_RETRY_WAIT_INTERVAL_MS);

        setupTaskExecutor();
        setupQueueAndExchanges();
        isClosed = false;
    }

    private boolean isRMQInitialized() {
        if (rmqInitialized) {

            logger.info("{} already initialized", getClass().getName());
        }
        return rmqInitialized;
    }

    @Override
    @PostConstruct
    public boolean rmqInit() {
        if (isRMQInitialized()) {
            return rmqInitialized;
        }
        synchronized (this) {
            //check again under the lock, another thread may have initialized meanwhile
            if (isRMQInitialized()) {
                return rmqInitialized;
            }

            try {
                init();
                rmqInitialized = true;
                logger.info("{} RMQ init complete", getClass().getName());
            } catch (Exception e) {
                logger.catching(e);
                throw e;
            }
        }
        return rmqInitialized;
    }

    /**
     * Builds the thread name prefix from the session user when there is one, for example
     * "RMQ-batch-" for user "batch"; with no session it becomes, for example, "RMQ-orders.node1".
     * It also copies the user's name, id, organisation and tenant into the configuration.
     */
    private void setupTaskExecutor() {
        logger.info("Init: {}", queueConfiguration.getQueueName());
        String threadNamePrefix = "RMQ-";
        final Session session = SessionHolder.getSession();
        if (null != session && null != session.getUser()) {
            final UserPrincipal principal = session.getUser();

            threadNamePrefix += principal.getUsername() + "-";

            this.queueConfiguration.setUserName(principal.getUsername());
            this.queueConfiguration.setUserId(principal.getId());
            this.queueConfiguration.setOrgId(principal.getOrgId());
            if (principal.getSccTenantId() != null) {
                this.queueConfiguration.setSccTenantId(principal.getSccTenantId());
            }
        } else {
            threadNamePrefix += this.queueConfiguration.getQueueName();
        }

        if (!this.useOwnExecutor) {
            // Any pool from an earlier init is shut down before a new fixed pool of getThreadCount
            // threads replaces it.
            asyncMonitor.shutdownExecutorService(this.listenerTaskExecutor);

            int threadCount = getThreadCount();

            CustomizableThreadFactory threadFactory = new CustomizableThreadFactory(threadNamePrefix);
            logger.info("Creating RabbitMQListener name:{} newFixedThreadPool threadCount:{}",threadNamePrefix, threadCount);
            this.listenerTaskExecutor =Executors.newFixedThreadPool(threadCount, threadFactory);
        }
    }

    /**
     * Reads the names before the once-only check, so they are logged even on a repeated call.
     */
    public void close() {
        final String queueName = this.queueConfiguration.getQueueName();
        final String exchangeName = getAdjustedExchangeName(this.queueConfiguration);
        final boolean autoQueueDelete = this.queueConfiguration.isAutoQueueDelete();
        final boolean sccQueue = this.queueConfiguration.isSccQueue();

        logger.info("Closing listener for queue: {}, exchange: {}, autoQueueDelete: {}",
                queueName, exchangeName, autoQueueDelete);
        // The check and the set happen under the monitor, so two concurrent callers cannot both
        // run the teardown.
        synchronized (this) {
            if (this.isClosed) {
                return;
            }
            this.isClosed = true;
        }
        logger.debug("Continue to close listener");
        try {
            if (channel != null && channel.isOpen()) {
                // only unbind/delete the queue if no other consumers use it (or it is an SCC queue)
                int consumerCount = channel.queueDeclarePassive(queueName).getConsumerCount();
                logger.info(String.format("Listener to close for queue %s has %s consumers. Is queue SCC only? %s", queueName, consumerCount, sccQueue));
                if ((consumerCount < 2 || sccQueue) && exchangeName != null) {
                    channel.queueUnbind(queueName, exchangeName, routingkey);
                    if (autoQueueDelete) {
                        if (queueName != null) {
                            channel.queueDelete(queueName);
                        }
                        logger.info(String.format("Deleted queue on RabbitMQ: %s", queueName));
                    }
                }
            }
        } catch (Exception ex) {
            logger.catching(ex);
            logger.warn("Could not close Queue and unbind the queue");
        }

        // The publishing channel is closed before the consuming one. A timeout, IO or shutdown
        // failure hands the channel to rabbitMQCleaner, and the field is set to null in every
        // case.
        try {
            logger.info("Closing publisherChannel: {}", RabbitMQListenerUtils.getChannelInfo(publisherChannel));
            if (publisherChannel != null)
                publisherChannel.close();
        } catch (TimeoutException | IOException | ShutdownSignalException e) {
            logger.warn("Exception during closing channel {}", e.getClass(), e);
            rabbitMQCleaner.addChannel(publisherChannel);
        } catch (Exception ex) {
            logger.warn("Error closing publisher channel " + ex.getMessage(), ex);
        } finally {
            publisherChannel = null;
        }
        try {
            logger.info("Closing channel: {}", RabbitMQListenerUtils.getChannelInfo(channel));
            if (channel != null)
                channel.close();
        } catch (TimeoutException | IOException | ShutdownSignalException e) {
            logger.warn("Exception during closing channel {}", e.getClass(), e);
            rabbitMQCleaner.addChannel(channel);
        } catch (Exception ex) {
            logger.warn("Error closing channel " + ex.getMessage(), ex);
        } finally {
            channel = null;
        }
        if (factory != null) {
            factory.removeListener(this);
        }

        // Only a pool this listener created is shut down, but the field is set to null either way,
        // so handleDelivery sees no executor.
        if (!this.useOwnExecutor && null != this.listenerTaskExecutor) {
            asyncMonitor.shutdownExecutorService(this.listenerTaskExecutor);
        }
        this.listenerTaskExecutor = null;

        // The close listener receives a clone, not the live configuration.
        if (getListener() != null) {
            getListener().onClose(this, queueConfiguration.clone());
        }
        logger.info("Listener is closed");
    }

    /**
     * Returns true only when both channels exist and are open; any throwable gives false.
     */
    public boolean isOpen() {
        try {
            return channel != null && channel.isOpen() && publisherChannel != null && publisherChannel.isOpen();
        } catch (Throwable ex) {
            logger.catching(ex);
        }
        return false;
    }

    /**
     * Re-read on every call, so a configuration change is seen by the next setupTaskExecutor or
     * createConsumer.
     */
    private int getThreadCount() {
        return getConfigValue("listenerThreadCount", listenerTaskExecutorThreads);
    }

    /**
     * Falls back to the queue name when the exchange is null or empty; for example, exchange ""
     * with queue "orders" gives "orders".
     */
    private static String getAdjustedExchangeName(RabbitMQQueueConfiguration queueConfiguration) {
        String exchangeName = queueConfiguration.getExchangeName();
        if (StringUtils.isEmpty(exchangeName)) {
            exchangeName = queueConfiguration.getQueueName();
        }
        return exchangeName;
    }

    /**
     * The exchange type defaults to "topic". A failed exchange declaration is only logged, but a
     * failed queueBind propagates as IOException.
     */
    private void declareExchange() throws IOException {
        String queueName = this.queueConfiguration.getQueueName();

        String exchangeName = getAdjustedExchangeName(this.queueConfiguration);
        String exchangeType = this.queueConfiguration.getExchangeType();

        if (exchangeName != null) {
            if (null == exchangeType) {
                exchangeType = "topic";
            }

            try {
                logger.info("exchangeDeclare exchangeName: " + exchangeName + " exchangeType:" + exchangeType);
                this.channel.exchangeDeclare(exchangeName, exchangeType, this.queueConfiguration.isDurable());
            } catch (Throwable t) {
                logger.error("Failed to declare exchange", t);
            }

            logger.info("queueBind queueName: " + queueName + " exchangeName: " + exchangeName + " routingkey:" + this.routingkey);
            this.channel.queueBind(queueName, exchangeName, this.routingkey);
        }
    }

    /**
     * One is created per createConsumer call; the random id and the channel number tie its log
     * lines together.
     */
    class FDMConsumer extends DefaultConsumer implements Consumer {

        final String id = UUID.randomUUID().toString();
        final int chNum; // for log purposes

        public FDMConsumer(Channel channel) {
            super(channel);
            this.chNum = channel.getChannelNumber();
            logger.info("Created FDMConsumer id:{} channelNumber:{} lockAcquireTimeout:{} publishRetryAttempt:{} publishRetryWaitInterval:{}",
                    id, chNum,lockAcquireTimeout,publishRetryAttempt,publishRetryWaitInterval);
        }

        /**
         * Runs on the client's dispatch thread and hands the work to the pool. After close, a
         * delivery is dropped here without being processed or acknowledged.
         */
        @Override
        public void handleDelivery(String consumerTag, Envelope envelope, AMQP.BasicProperties properties,
                                   byte[] body) throws IOException {
            try {
                if (RabbitMQListener.this.isClosed) {
                    logger.warn("skip msg cause listener was closed {} {}", consumerTag, envelope);
                    return;
                }
                // The correlation id is set for logging during submission and cleared in finally.
                if (properties.getCorrelationId() != null) {
                    LoggerContextInjector.setCorrelationId(properties.getCorrelationId());
                }

                logger.debug("Submitting task consumerTag:{} {}", consumerTag, envelope);

                // Re-creates a missing pool when the listener is not closed. tryLock waits at most
                // lockAcquireTimeout ms (250 by default), and the state is re-checked under the
                // lock. If the lock is not acquired, the delivery continues and submitTask handles
                // the null executor.
                if (RabbitMQListener.this.listenerTaskExecutor == null && !RabbitMQListener.this.isClosed) {
                    boolean locked = false;
                    try {
                        locked = RabbitMQListener.this.lock.tryLock(lockAcquireTimeout, TimeUnit.MILLISECONDS);
                        if (locked && RabbitMQListener.this.listenerTaskExecutor == null && !RabbitMQListener.this.isClosed) {
                            RabbitMQListener.this.setupTaskExecutor();
                        }
                    } catch (Exception e) {
                        logger.catching(e);
                    } finally {
                        if (locked) RabbitMQListener.this.lock.unlock();
                    }
                }

                // The factory receives the executor and the autoAck flag as well, and returns null
                // when the delivery needs no submission.
                Runnable task = RabbitMQListener.this.consumerTaskFactory.getTaskForSubmit(
                        RabbitMQListener.this.channel,
                        consumerTag,
                        envelope,
                        properties,
                        body,
                        RabbitMQListener.this.queueConfiguration.isSccQueue(),
                        RabbitMQListener.this.processor,
                        RabbitMQListener.this.autoAck,
                        RabbitMQListener.this.listenerTaskExecutor);

                if (task != null) {
                    submitTask(task, consumerTag);
                } else {
                    logger.info("Pass delivery consumerTag:{}", consumerTag);
                }

            } catch (Throwable ex) {
                logger.catching(ex);
            } finally {
                LoggerContextInjector.clearCorrelationId();
            }
        }

        /**
         * The executor field is read twice, so a concurrent close can set it to null between the
         * check and submit; the NullPointerException catch treats that like the null case. Other
         * failures, such as rejection by a pool that was shut down, are logged as errors.
         */
        private void submitTask(Runnable task, String consumerTag) {
            try {
                if (RabbitMQListener.this.listenerTaskExecutor != null) {
                    RabbitMQListener.this.listenerTaskExecutor.submit(task);
                    logger.debug("Submitted task consumerTag:{}", consumerTag);
                } else {
                    processUnhandledTask(true, "executor is null", null, task, false, true);
                }
            } catch (NullPointerException npe) {
                processUnhandledTask(true, "executor is null", npe, task, false, true);
            } catch (Throwable t) {
                processUnhandledTask(false, "error during submit", t, task, false, false);
            }
        }

        /**
         * For ordering tasks it resets their queue and task state. Every call from submitTask
         * passes inProgress as false, and passes ignore as true only for a missing executor.
         */
        private void processUnhandledTask(boolean warn, String msg, Throwable t, Runnable task, boolean inProgress, boolean ignore) {
            if (warn) {
                logger.warn(msg);
            } else {
                if (t != null) {
                    logger.catching(t);
                }
                logger.error(msg);
            }
            if (task instanceof OrderingConsumerTaskFactory.OrderingConsumerTask) {
                OrderingConsumerTaskFactory.OrderingConsumerTask orderingTask =
                        (OrderingConsumerTaskFactory.OrderingConsumerTask) task;
                orderingTask.resetQueueAndTaskState(inProgress, ignore);
            }
        }

        /**
         * Chooses the log level by cause: info when the application closed the channel, warn when
         * the channel or the connection was shut down.
         */
        @Override
        public void handleShutdownSignal(String consumerTag, ShutdownSignalException sig) {
            if (sig.isInitiatedByApplication()) {
                logger.info("FDMConsumer.handleShutdownSignal isInitiatedByApplication consumerTag: " + consumerTag + " id:"+id + " chNum:"+chNum);
            } else if (sig.getReference() instanceof Channel) {
                int nb = ((Channel) sig.getReference()).getChannelNumber();
                logger.warn("FDMConsumer.handleShutdownSignal Channel shutdown consumerTag: " + consumerTag + " id:"+id + " chNum:"+chNum+" nb:"+nb);
            } else {
                logger.warn("FDMConsumer.handleShutdownSignal consumerTag: " + consumerTag + " id:"+id + " chNum:"+chNum);
            }
            super.handleShutdownSignal(consumerTag, sig);
        }

        @Override
        public void handleCancel(String consumerTag) throws IOException {
            logger.warn("FDMConsumer.handleCancel consumerTag: " + consumerTag + " id:"+id + " chNum:"+chNum);
            super.handleCancel(consumerTag);
        }

        @Override
        public void handleCancelOk(String consumerTag) {
            logger.warn("FDMConsumer.handleCancelOk consumerTag: " + consumerTag + " id:"+id + " chNum:"+chNum);
            super.handleCancelOk(consumerTag);
        }

        @Override
        public void handleRecoverOk(String consumerTag) {
            logger.warn("FDMConsumer.handleRecoverOk consumerTag: " + consumerTag + " id:"+id + " chNum:"+chNum );
            super.handleRecoverOk(consumerTag);
        }

    }

    /**
     * Starts consuming under the tag queueName + "-" + routingkey, for example
     * "orders.node1-order.*".
     */
    private DefaultConsumer createConsumer() throws IOException {
        final String queueName = this.queueConfiguration.getQueueName();

        // prefetch 1.5x the thread count so several tasks per consumer can be in flight.
        DefaultConsumer consumer = new FDMConsumer(channel);
        int threadCount = getThreadCount();
        // For example, 20 threads give 20 + 10 = 30 unacknowledged messages, while 1 thread gives
        // 1 + 0 = 1.
        int qos = threadCount + threadCount / 2;
        channel.basicQos(qos);

        channel.basicConsume(queueName, this.autoAck, queueName + "-" + this.routingkey, consumer);

        logger.info("Consumer qos:" + qos + " queueName:" + queueName + " autoAck:" + this.autoAck + " qName:" + queueName + " routingkey:" + this.routingkey);

        // The tag is set once the broker confirms the consumer; the loop polls every 50 ms until
        // then.
        while (consumer.getConsumerTag() == null) {
            try { Thread.sleep(50); } catch (Exception e) {}
            logger.trace("Waiting for RabbitMQ consumer...");
        }
        return consumer;
    }

    /**
     * Swallows and logs any exception from close.
     */
    private void safeClosingChannel(Channel channel) {
        try {
            channel.close();
        } catch (Exception ex) { // in case an exception is thrown during closing
            logger.warn("Error trying to close RMQ channel", ex);
        }
    }

    /**
     * On a continuation timeout, closes the half-opened channel that the exception carries, then
     * rethrows.
     */
    private AutorecoveringChannel safeCreateChannel(Connection connection) throws IOException {
        AutorecoveringChannel channel;
        try {
            channel = factory.createChannel(connection);
        } catch (ChannelContinuationTimeoutException  ccte) {
            if (ccte.getChannel() != null && ccte.getChannel() instanceof Channel) {
                safeClosingChannel((Channel) ccte.getChannel());
            }
            throw ccte;
        }
        return channel;
    }

    /**
     * Adds the TTL, expiry and max-length arguments only when each is positive. The queue is
     * durable and non-exclusive, and it is auto-deleted when node-specific or configured so. Any
     * declare failure is treated as a conflicting existing queue: the channel is aborted and
     * replaced, the queue is deleted along with its messages, and it is declared again on a new
     * channel with a new recovery listener. A second failure propagates.
     */
    private void declareQueue(long timeToLive, ChannelRecoveryListener recoveryListener, String queueName,
                              Connection connection) throws IOException {
        try {
            final Map<String, Object> args = new HashMap<>();
            if (timeToLive > 0) {
                args.put("x-message-ttl", timeToLive);
            }
            if (queueConfiguration.getExpires() > 0) {
                args.put("x-expires", queueConfiguration.getExpires());
            }
            if (queueConfiguration.getMaxLength() > 0) {
                args.put("x-max-length", queueConfiguration.getMaxLength());
            }
            boolean autoDelete = queueConfiguration.isNodeSpecific() || queueConfiguration.isAutoDeleteQueue();
            channel.queueDeclare(queueName, true /*durable*/, false/*exclusive*/, autoDelete, args);
            if (logger.isTraceEnabled()) {
                logger.trace("declared queueName: " + queueName);
            }
        } catch (Exception ex) { // treated as a queue with the same name but different params: delete and recreate it
            logger.error("Queue with same name exists with different type/params. deleting.", ex);
            if (recoveryListener != null) {
                // The old listener is removed first, so a recovery of the aborted channel does not
                // act on this queue.
                channel.removeRecoveryListener(recoveryListener);
            }
            channel.abort();
            channel = safeCreateChannel(connection);
            channel.queueDelete(queueName);

            channel.abort();
            channel = safeCreateChannel(connection);

            // re-register the recovery listener on the new channel
            channel.addRecoveryListener(new ChannelRecoveryListener(channel, queueName));
            logger.warn("Queue with same name exists with different type/params. deleted. recreating.");
            final Map<String, Object> args = new HashMap<>();
            if (timeToLive > 0) {
                args.put("x-message-ttl", timeToLive);
            }
            if (queueConfiguration.getExpires() > 0) {
                args.put("x-expires", queueConfiguration.getExpires());
            }
            if (queueConfiguration.getMaxLength() > 0) {
                args.put("x-max-length", queueConfiguration.getMaxLength());
            }
            boolean autoDelete = queueConfiguration.isNodeSpecific() || queueConfiguration.isAutoDeleteQueue();
            channel.queueDeclare(queueName, true /*durable*/, false/*exclusive*/, autoDelete, args);
            if (logger.isTraceEnabled()) {
                logger.trace("declared queueName: " + queueName);
            }
        }
    }

    /**
     * The consuming channel comes from the subscribe connection and the publishing channel from
     * the publish connection. The order is queue, then exchange and binding, then consumer, then
     * shutdown listener. haveChannel becomes true once both channels exist.
     */
    private void setupQueueAndExchanges() {
        String queueName = this.queueConfiguration.getQueueName();
        logger.entry("setupQueueAndExchanges", "queueName: " + queueName);
        final Connection connection = factory.getSubscribeConnection(queueConfiguration.getListenerType(), queueName);
        factory.addListener(this);

        ChannelRecoveryListener recoveryListener = null;
        final long timeToLive = this.queueConfiguration.getTimeToLive();
        boolean haveChannel = false;
        try {
            channel = factory.createChannel(connection);
            recoveryListener = new ChannelRecoveryListener(channel, queueName);
            channel.addRecoveryListener(recoveryListener);

            // create separate channel for publishing from different connection
            publisherChannel = factory.createChannel(factory.getPublishConnection(queueConfiguration.getListenerType(), queueName));
            haveChannel = true;

            declareQueue(timeToLive, recoveryListener, queueName, connection);

            declareExchange();

            if (logger.isTraceEnabled()) {
                logger.trace("basicConsume queueName: " + queueName + " " + queueName + this.routingkey);
            }

            createConsumer();
            RabbitMQListenerUtils.addShutdownListener(channel, queueName, new FDMShutdownListener(queueName, channel.getChannelNumber()));

            if (logger.isInfoEnabled()) {
                String exchangeName = this.queueConfiguration.getExchangeName();
                logger.info("Completed setupQueueAndExchanges queueBind queueName: " + queueName + " exchangeName: " + exchangeName + " routingkey:" + this.routingkey);
            }
        } catch (ChannelContinuationTimeoutException ccte) {
            logger.catching(ccte);

            // Closes the channel carried by the timeout only when it was not stored in a field. If
            // channel is null, the first createChannel failed; if publisherChannel is null and the
            // channel differs, the publish channel's creation failed. Every failure is rethrown as
            // F9RuntimeException.
            if (!haveChannel && ccte.getChannel() != null && ccte.getChannel() instanceof Channel) {
                if (channel == null) {
                    safeClosingChannel((Channel) ccte.getChannel());
                } else if (publisherChannel == null && channel != ccte.getChannel()) {
                    safeClosingChannel((Channel) ccte.getChannel());
                }
            }

            throw new F9RuntimeException(ccte);
        } catch (IOException e) {
            logger.catching(e);
            throw new F9RuntimeException(e);
        } catch (Throwable t) {
            logger.catching(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Returns the reply code for a connection-close reason and 0 for any other reason; the reason
     * is also printed to standard output.
     */
    public int getReplyCode(ShutdownSignalException s) {
        System.out.println(s.getReason());
        if (s.getReason() instanceof AMQImpl.Connection.Close) {
            return ((AMQImpl.Connection.Close) s.getReason()).getReplyCode();
        }

        return 0;
    }

    public IRabbitMQListenerCloseEventListener getListener() {
        return listener;
    }

    public void setListener(IRabbitMQListenerCloseEventListener listener) {
        this.listener = listener;
    }

    /**
     * Returns a clone, so callers cannot change the live configuration.
     */
    public RabbitMQQueueConfiguration getQueueConfiguration() {
        return queueConfiguration.clone();
    }

    @Override
    public String toString() {
        // The routing key is concatenated directly with the configuration's string form, with no
        // separator.
        return routingkey + "" + queueConfiguration;
    }

    public int getListenerTaskExecutorThreads() {
        return listenerTaskExecutorThreads;
    }

    /**
     * Takes effect at the next setupTaskExecutor, and only when no listenerThreadCount
     * configuration value overrides it.
     */
    public void setListenerTaskExecutorThreads(int listenerTaskExecutorThreads) {
        this.listenerTaskExecutorThreads = listenerTaskExecutorThreads;
    }

    public EntityUtil getEntityUtil() {
        if (entityUtil == null) {
            this.entityUtil = (EntityUtil) SpringApplicationContext.getBean("entityUtil");
        }
        return entityUtil;
    }

    @Resource(name = "entityUtil")
    public void setEntityUtil(EntityUtil entityUtil) {
        this.entityUtil = entityUtil;
    }

    /**
     * Binds only keys not already recorded; the key is recorded after a successful bind, so a
     * failed bind can be retried.
     */
    public void bindQueue(String routingKey) throws IOException {
        logger.info("bindQueue() {}", routingKey);
        channelLock.lock();
        try {
            if (!dynamicRoutingKeys.contains(routingKey)) {
                String queueName = this.queueConfiguration.getQueueName();
                String exchangeName = getAdjustedExchangeName(this.queueConfiguration);
                channel.queueBind(queueName, exchangeName, routingKey);
                dynamicRoutingKeys.add(routingKey);
            }
        } finally {
            channelLock.unlock();
        }
    }

    /**
     * The key is removed before the unbind is attempted, so on failure it is logged and stays
     * removed from the set.
     */
    public void unbindQueue(String routingKey) {
        logger.info("unbindQueue() {}", routingKey);
        channelLock.lock();
        try {
            if (dynamicRoutingKeys.remove(routingKey)) {
                try {
                    String queueName = this.queueConfiguration.getQueueName();
                    String exchangeName = getAdjustedExchangeName(this.queueConfiguration);
                    channel.queueUnbind(queueName, exchangeName, routingKey);
                } catch (RuntimeException | IOException e) {
                    logger.catching(e);
                }
            }
        } finally {
            channelLock.unlock();
        }
    }

    /**
     * An inner class so it can reach the serializer, security service, counter and publishing
     * channel of the enclosing listener.
     */
    private class SessionProcessor implements IProcessor {
        private final IRabbitMQProcessor service;

        SessionProcessor(IRabbitMQProcessor service) {
            this.service = service;
        }

        /**
         * Tries the tokenId header first, then the userName header only if no session was set. A
         * userName without a session throws INVALID_CREDENTIALS, which process turns into an error
         * reply when replyTo is present. With neither header, it runs with no session and no
         * error.
         */
        private void fillSession(Map<String, Object> headers) {
            Object obj = headers.get("tokenId");
            if (null != obj) {
                String tokenId = obj.toString();
                Session session = securityService.getSession(tokenId);
                if (null != session) {
                    SessionHolder.setSession(session);
                }
            }

            if (null == SessionHolder.getSession()) {
                obj = headers.get("userName");
                if (null != obj) {
                    String userName = obj.toString();
                    Session session = securityService.getSessionByUsername(userName);
                    if (null != session) {
                        SessionHolder.setSession(session);
                    } else {
                        throw new F9RuntimeException(F9ExceptionCodes.INVALID_CREDENTIALS, "User session expired or not found.");
                    }
                }
            }
        }

        @Override
        public void process(final String consumerTag, final Envelope envelope, final AMQP.BasicProperties properties,
                            final byte[] body) {
            logger.entry("SessionProcessor::process", consumerTag, envelope);

            byte[] retVal = new byte[0];
            Map<String, Object> headers = new HashMap<>();

            String replyTo = properties.getReplyTo();

            long start = System.currentTimeMillis();
            try {
                if(counter != null) counter.incomingReq(service.getName());

                // The incoming headers are reused as the reply headers; a new map is used when the
                // message has none.
                headers = properties.getHeaders();
                if (headers == null) {
                    headers = new HashMap<>();
                } else {
                    fillSession(headers);
                }

                if (null != SessionHolder.getSession()) {
                    LoggerContextInjector.injectSessionContext(SessionHolder.getSession());
                }

                retVal = service.processMethod(consumerTag, envelope, properties, body);
                long end = System.currentTimeMillis();
                // For example, 1200 ms is logged at trace level, while 7000 ms is logged at warn
                // level.
                if ((end - start) < DEFAULT_THRESHOLD_PROCESS) {
                    logger.trace("replyTo: {} hasRetVal: {} time: {}", replyTo, (retVal != null), (end - start));
                } else {
                    logger.warn("replyTo: {} hasRetVal: {} time: {}", replyTo, (retVal != null), (end - start));
                }

                // A reply is sent only when both the result and replyTo are non-null, to exchange
                // replyTo with routing key replyTo. After a failed first try, it makes up to
                // publishRetryAttempt further tries, each after sleeping publishRetryWaitInterval.
                // With the defaults, that is 3 × 500 ms, or at least 1.5 s more. If all of them
                // fail, the reply is dropped after logging.
                if (retVal != null && replyTo != null) {
                    String corrId = properties.getCorrelationId();
                    LoggerContextInjector.setCorrelationId(corrId);
                    AMQP.BasicProperties props = new AMQP.BasicProperties.Builder().correlationId(corrId).headers(headers).build();

                    try {
                        publisherChannel.basicPublish(replyTo, replyTo, props, retVal);
                    } catch (IOException | AlreadyClosedException | NullPointerException e) {
                        logger.catching(e);
                        logger.warn("Message publish failed, Reconnecting. replyTo:" + replyTo + " props:" + props + " Error:" + e.getMessage());
                        int i = 1;
                        while (i <= publishRetryAttempt) {
                            try {
                                Thread.sleep(publishRetryWaitInterval);
                                publisherChannel.basicPublish(replyTo, replyTo, props, retVal);
                                break;
                            } catch (Throwable t) {
                                logger.warn("Republish failed. retry-attempt: " + i + " Error:" + t.getMessage());
                                logger.catching(t);
                            }
                            i++;
                        }

                    }
                }
                logger.trace("publish complete.");
            } catch (Throwable ex) {
                // With a replyTo, the caller receives the serialized exception with the header
                // "exception" set to true. If serialization fails, an F9RuntimeException with code
                // 99999 and the serializer's message is sent instead. The return still runs the
                // finally block.
                if (replyTo != null) {
                    headers.put("exception", true);

                    try {
                        retVal = serializer.serialize(ex);
                    } catch (Exception e1) {
                        retVal = serializer.serialize(new F9RuntimeException(99999, e1.getMessage()));
                    }

                    logger.error("Error in processing the Message", ex);
                    try {

                        String corrId = properties.getCorrelationId();
                        LoggerContextInjector.setCorrelationId(corrId);
                        AMQP.BasicProperties props = new AMQP.BasicProperties.Builder().correlationId(corrId).headers(headers).build();

                        publisherChannel.basicPublish(replyTo, replyTo, props, retVal);

                    } catch (Throwable secexcp) {
                        logger.error("Could not send exception", secexcp);
                    }

                    return;
                }

                // Without a replyTo, the exception is only logged.
                logger.catching(ex);
            } finally {
                // Records the duration and body length (0 for a null body). The session and
                // correlation id are cleared so a pooled thread does not carry them into its next
                // task.
                if (counter != null) {
                    long end = System.currentTimeMillis();
                    counter.outgoingReq(service.getName(), end - start, body != null ? body.length : 0);
                }
                SessionHolder.clearContext();
                LoggerContextInjector.clearCorrelationId();
            }
        }
    }

    /**
     * The service's return value is ignored, so no reply is published, and exceptions from the
     * service reach the calling task.
     */
    private static class NoSessionProcessor implements IProcessor {
        private IRabbitMQProcessor service;

        NoSessionProcessor(IRabbitMQProcessor service) {
            this.service = service;
        }

        @Override
        public void process(final String consumerTag, final Envelope envelope, final AMQP.BasicProperties properties,
                            final byte[] body) {
            logger.entry("NoSessionProcessor::process", consumerTag, envelope);

            service.processMethod(consumerTag, envelope, properties, body);
        }
    }

    /**
     * Called by consumer tasks to process one delivery.
     */
    interface IProcessor {
        void process(final String consumerTag, final Envelope envelope, final AMQP.BasicProperties properties,
                     final byte[] body);
    }

    /**
     * The getters and setters below adjust the tuning fields; init overwrites them with
     * configuration values.
     */
    public int getLockAcquireTimeout() {
        return lockAcquireTimeout;
    }

    public void setLockAcquireTimeout(int lockAcquireTimeout) {
        this.lockAcquireTimeout = lockAcquireTimeout;
    }

    public int getPublishRetryAttempt() {
        return publishRetryAttempt;
    }

    public void setPublishRetryAttempt(int publishRetryAttempt) {
        this.publishRetryAttempt = publishRetryAttempt;
    }

    public int getPublishRetryWaitInterval() {
        return publishRetryWaitInterval;
    }

    public void setPublishRetryWaitInterval(int publishRetryWaitInterval) {
        this.publishRetryWaitInterval = publishRetryWaitInterval;
    }

    /**
     * Reads the global key, then the queue-specific key, using each result as the next default.
     * For listenerThreadCount with prefix "orders", it reads "rabbitMQ.listenerThreadCount", then
     * "orders.rabbitMQ.listenerThreadCount". An exception keeps the last value obtained, which may
     * be the global value rather than defaultValue.
     */
    private int getConfigValue(String propertyName, int defaultValue) {
        int result = defaultValue;
        try {
            String propertyNameSuffix = "rabbitMQ." + propertyName;
            result = getEntityUtil().getInt(propertyNameSuffix, result);
            result = getEntityUtil().getInt(queueNamePrefix + "." + propertyNameSuffix, result);
        } catch (Exception ex) {
            logger.warn(ex.getMessage() + "  Using default " + propertyName + ":" + result);
        }
        return result;
    }
}
