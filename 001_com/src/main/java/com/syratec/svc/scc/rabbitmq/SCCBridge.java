/*
 * Connects user websocket sessions and the rest of the service to a RabbitMQ broker: one shared
 * channel publishes outbound messages to per-tenant exchanges, and per-user, per-supervisor and
 * per-tenant listeners consume from queues named from tenant id, user id and local host name.
 * Setup runs either through rmqInit at bean construction or through initialize, which builds the
 * thread pools and task factory and runs ConnectionTask on a background executor; ConnectionTask
 * opens the channel and sets rmqInitialized under lockObject. Websocket opens try to build a user
 * listener through TenantListenerHelper, and failed attempts are parked in
 * agentsWithoutQueuesConnectors for a background loop to retry every five seconds. Websocket
 * closes, logouts and listener-close callbacks drop the parked attempt and the listener, while
 * publish failures send a channel-status event to the current agent and, for a closed channel,
 * rebuild it and retry once.
 */
package com.syratec.svc.scc.rabbitmq;

import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.app.SpringBeansHelper;
import com.syratec.core.app.logger.LoggerContextInjector;
import com.syratec.core.async.IAsyncMonitor;
import com.syratec.core.db.EntityUtil;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.lifecycle.IShutdownListener;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.core.security.service.UserData;
import com.syratec.core.status.data.ChannelStatuses;
import com.syratec.core.status.interfaces.IServerStatusService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.context.EventContext;
import com.syratec.svc.base.counter.RmqMessagesStatisticService;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.FDMShutdownListener;
import com.syratec.svc.base.rabbitmq.IConsumerTaskFactory;
import com.syratec.svc.base.rabbitmq.IEventBridge;
import com.syratec.svc.base.rabbitmq.IRabbitMQListenerCloseEventListener;
import com.syratec.svc.base.rabbitmq.IRabbitMQProcessor;
import com.syratec.svc.base.rabbitmq.IRabbitMQResourceInitializer;
import com.syratec.svc.base.rabbitmq.RabbitMQConnectionFactory;
import com.syratec.svc.base.rabbitmq.RabbitMQListener;
import com.syratec.svc.base.rabbitmq.RabbitMQListenerFactory;
import com.syratec.svc.base.rabbitmq.RabbitMQListenerType;
import com.syratec.svc.base.rabbitmq.RabbitMQListenerUtils;
import com.syratec.svc.base.rabbitmq.RabbitMQQueueConfiguration;
import com.syratec.svc.base.rabbitmq.RabbitMQResourceInitializer;
import com.syratec.svc.base.websocket.IWebsocketConnectionStateListener;
import com.syratec.svc.common.UserRole;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.AlreadyClosedException;
import com.rabbitmq.client.BuiltinExchangeType;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.Envelope;
import com.rabbitmq.client.impl.recovery.AutorecoveringChannel;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.regex.Pattern;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.json.JSONException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.scheduling.concurrent.CustomizableThreadFactory;

/**
 * One instance receives websocket open and close events, listener-close callbacks and init hooks,
 * and is also handed to TenantListenerHelper as its builder, so the helper calls back into
 * userListener, supervisorListener and tenantListener here to create listeners.
 */
public class SCCBridge implements IWebsocketConnectionStateListener, IShutdownListener,
        IBeanInitProcessor, ISCCBridge, IRabbitMQListenerCloseEventListener,
        TenantListenerHelper.Builder, IRabbitMQResourceInitializer, ApplicationContextAware {
    /**
     * Used as the queue label for the channel's recovery and shutdown listeners; recreateChannel
     * instead labels its recovery listener "ALL.<host>.Q".
     */
    private static final String DEBUG_QUEUES_NAME = "ALL";
    private static final ILogger logger = Log4jLogger.build(SCCBridge.class);
    /**
     * Source of the correlateKey that appears only in publish log lines; getSendNextNumber wraps
     * it back to zero once it reaches MSGID_MAX_NUM.
     */
    private static final AtomicLong SEND_MSGID = new AtomicLong(0);
    private static final long MSGID_MAX_NUM = 100000L;
    private static final String SOCIAL_SERVICES_UNAVAILABLE_MSG =
            "Your text channels are currently unavailable. Please consult your Five9 administrator.";

    /**
     * These property keys are read through entityUtil.getInt in initialize, each falling back to
     * the matching DEFAULT_ constant below when not configured.
     */
    public static final String SCC_TENANT_SERVICE_THREAD_CORE_POOL_SIZE =
            "scc.tenant.service.core.threadpool.size";
    public static final String SCC_TENANT_SERVICE_THREAD_POOL_SIZE =
            "scc.tenant.service.threadpool.size";
    public static final String SCC_USER_SERVICE_THREAD_CORE_POOL_SIZE =
            "scc.user.service.core.threadpool.size";
    public static final String SCC_USER_SERVICE_THREAD_POOL_SIZE =
            "scc.user.service.threadpool.size";
    public static final String SCC_USER_SERVICE_LOCKS_SIZE =
            "scc.user.service.locks.size";
    public static final String SCC_USER_SERVICE_LOCK_TIMEOUT =
            "scc.user.service.lock.timeout";
    public static final String SCC_SERVICE_THREAD_QUEUE_SIZE =
            "scc.service.threadpool.queue.size";
    /**
     * Defaults for the user pool scale with the machine: with 8 processors the core size is 16 and
     * the maximum (next constant) is 32, while the tenant pool uses the fixed 100 and 200.
     */
    public static final int DEFAULT_SCC_SERVICE_THREAD_CORE_POOL_SIZE =
            Runtime.getRuntime().availableProcessors() * 2;
    public static final int DEFAULT_SCC_SERVICE_THREAD_POOL_SIZE =
            Runtime.getRuntime().availableProcessors() * 4;
    public static final int DEFAULT_SCC_TENANT_SERVICE_THREAD_CORE_POOL_SIZE = 100;
    public static final int DEFAULT_SCC_TENANT_SERVICE_THREAD_POOL_SIZE = 200;
    public static final int DEFAULT_SCC_USER_SERVICE_LOCKS_SIZE = 20;
    /**
     * Passed with the locks size to SccOrderingConsumerTaskFactory, which is used only by user and
     * supervisor listeners.
     */
    public static final int DEFAULT_SCC_USER_SERVICE_LOCK_TIMEOUT = 3000;
    public static final int DEFAULT_SCC_SERVICE_THREAD_QUEUE_SIZE = 3000;
    /**
     * Sleep between passes of the retry loop started in initialize; Thread.sleep takes
     * milliseconds, so parked listeners are retried about every five seconds.
     */
    public static final int RMQ_QUEUE_RECREATION_INTERVAL = 5000;


    /**
     * Guards only recreateChannel; acquired with tryLock so that concurrent publishers hitting a
     * closed channel rebuild it once rather than each in turn.
     */
    private final ReentrantLock lock = new ReentrantLock();

    @Resource(name = "sccStatusBridge")
    private SCCStatusBridge sccStatusBridge;

    @Resource(name = "securityService")
    private ISecurityService securityService;

    @Resource(name = "sccRabbitMQConnectionFactory")
    private RabbitMQConnectionFactory factory;

    @Resource(name = "serverStatusServiceImpl")
    private IServerStatusService serverStatusService;

    /**
     * Handed to every listener at creation time, so a processor set later through
     * setMessageProcessor reaches only listeners built afterwards; initialize installs a
     * placeholder that returns null when none was set.
     */
    private IRabbitMQProcessor messageProcessor;

    /**
     * ConnectionTask subscribes only to the three exchange names it checks for in this list; any
     * other entry has no effect, and initialize replaces null with an empty list.
     */
    private List<String> incomingExchanges;

    @Resource
    private IAsyncMonitor asyncMonitor;
    /**
     * Becomes true only at the very end of a ConnectionTask.run that threw nothing; rmqInit reads
     * it once without the lock and again under lockObject.
     */
    private boolean rmqInitialized;
    /**
     * Shared by rmqInit and ConnectionTask.run so that channel setup and the initialized check
     * never interleave.
     */
    private final Object lockObject = new Object();

    @Resource
    private RabbitMQListenerFactory rabbitMQListenerFactory;

    @Resource(name = "rabbitMQResourceInitializer")
    private RabbitMQResourceInitializer rabbitMQResourceInitializer;

    @Resource(name = "eventBridge")
    private IEventBridge eventBridge;

    private final TenantListenerHelper tenantListeners = new TenantListenerHelper(this);

    /**
     * The one publishing channel, replaced by ConnectionTask and recreateChannel and used by
     * publishing, tenantListener and subscribe; it stays null until a connection attempt has
     * succeeded.
     */
    private AutorecoveringChannel channel = null;

    /**
     * Set whenever the channel is opened; it makes queue names host-specific so each host consumes
     * its own copy of fanout traffic.
     */
    private String hostName;

    /**
     * Runs ConnectionTask and the endless retry loop; a cached pool is used because the loop
     * occupies one thread for as long as it runs.
     */
    private final ExecutorService connectionExecutor = Executors
            .newCachedThreadPool(new CustomizableThreadFactory("scc-bridge-"));

    @Resource(name = "entityUtil")
    private EntityUtil entityUtil;

    /**
     * Pool for tenant listeners; rmqInit treats a null value here as the sign that initialize has
     * not run yet.
     */
    private ExecutorService tenantService;

    /**
     * Pool for user and supervisor listeners, created in initialize alongside tenantService with
     * the same queue size.
     */
    private ExecutorService userService;

    private IConsumerTaskFactory taskFactory;

    /**
     * Maps a tenant/user/role key to a supplier that tries to build that user's listener and
     * returns true on success; the retry loop drops entries whose supplier returns true, and a
     * repeated key replaces the older supplier.
     */
    private final ConcurrentHashMap<String, Supplier<Boolean>> agentsWithoutQueuesConnectors = new ConcurrentHashMap<>();

    /**
     * Statistics bean created lazily in initialize from the application context and passed to
     * every listener this class builds.
     */
    private RmqMessagesStatisticService counter;

    private ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * Constructs the name of the inbound SCC exchange for a given tenant id. This is
     * where messages for agents are delivered.
     *
     * @param tenantId an SCC tenant id
     * @return an exchange name
     */
    private String nameInboundAgentExchange(final Long tenantId) {
        // The TO_USER_TENANT prefix is what recreateChannel checks to redeclare this exchange as
        // DIRECT; tenant 42 gives TO_USER_TENANT.42.
        return String.format("TO_USER_TENANT.%s", tenantId);
    }

    /**
     * Constructs the name of the inbound SCC exchange for a given tenant id. This is
     * where messages for supervisors are delivered.
     *
     * @param tenantId an SCC tenant id
     * @return an exchange name
     */
    private String nameInboundSupervisorExchange(final Long tenantId) {
        // The TO_SUPERVISOR_TENANT prefix is what isSupervisorExchange tests, both when
        // redeclaring exchanges and when a listener-close callback decides whether to clean up
        // mailboxes.
        return String.format("TO_SUPERVISOR_TENANT.%s", tenantId);
    }

    /**
     * Used both to publish in sendToUser and to bind the user's queue in userListener and
     * supervisorListener, so the two sides always agree; tenant 42 and user 3f-a0 give
     * tenant.42_user.3f-a0.
     */
    private String genUserRoutingKey(final Long tenantId, final String userId) {
        return String.format("tenant.%s_user.%s", tenantId, userId);
    }

    /**
     * Constructs the name of the outbound agent exchange for a given SCC tenant id.
     *
     * @param tenantId an SCC tenant id
     * @return exchange name
     */
    private String nameOutboundTenantExchange(final Long tenantId) {
        // Target of publish(context, message); tenantListener declares this exchange as fanout
        // before creating the tenant listener.
        return String.format("five9.AgentRequests.%s", tenantId);
    }

    /**
     * Builds the same name as the Long overload for the same id, so publishes made with the tenant
     * id string from EventContext reach the exchange declared through the Long form.
     */
    private String nameOutboundTenantExchange(final String tenantId) {
        return "five9.AgentRequests." + tenantId;
    }

    /**
     * Constructs the name of the inbound tenant exchange for a given SCC tenant id.
     *
     * @param tenantId an SCC tenant id
     * @return exchange name
     */
    private String nameInboundTenantExchange(final Long tenantId) {
        // Consumed by the fanout listener that tenantListener creates with one queue per host.
        return String.format("five9.TenantRequests.%s", tenantId);
    }

    /**
     * Produces a host-specific queue name for a given exchange.
     *
     * @param exchangeName the exchange name
     * @return a name
     */
    private String nameQueue(final String exchangeName) {
        // Exchange E on host node1 gives E.node1.Q, so every host gets its own queue bound to the
        // same exchange and receives its own copy of each fanout message.
        return String.format("%s.%s.Q", exchangeName, hostName);
    }

    /**
     * Produces a host-specific queue name for a given user and exchange.
     *
     * @param userId the user id
     * @param exchangeName the exchange name
     * @return a name
     */
    private String nameInboundUserQueue(final String userId, final String exchangeName) {
        // User u1 on exchange TO_USER_TENANT.42 and host node1 gives TO_USER_TENANT.42.u1.node1.Q,
        // one queue per user per host.
        return String.format("%s.%s.%s.Q", exchangeName, userId, hostName);
    }

    /**
     * Public entry point that also runs ConnectionTask on the background executor instead of on
     * the caller's thread.
     */
    public void initialize() {
        initialize(true);
    }

    /**
     * rmqInit passes false because it runs ConnectionTask synchronously itself right after this
     * returns.
     */
    private void initialize(boolean withConnectionTask) {
        // Registered first so asyncMonitor tracks the executor that both background tasks started
        // below will run on.
        asyncMonitor.registerExecutorService(connectionExecutor);
        // init pools with default values when not configured
        final int sccTenantServiceCorePoolSize = entityUtil.getInt(SCC_TENANT_SERVICE_THREAD_CORE_POOL_SIZE,
                DEFAULT_SCC_TENANT_SERVICE_THREAD_CORE_POOL_SIZE);
        final int sccTenantServicePoolSize = entityUtil.getInt(SCC_TENANT_SERVICE_THREAD_POOL_SIZE,
                DEFAULT_SCC_TENANT_SERVICE_THREAD_POOL_SIZE);
        final int sccUserServiceCorePoolSize = entityUtil.getInt(SCC_USER_SERVICE_THREAD_CORE_POOL_SIZE,
                DEFAULT_SCC_SERVICE_THREAD_CORE_POOL_SIZE);
        final int sccUserServicePoolSize = entityUtil.getInt(SCC_USER_SERVICE_THREAD_POOL_SIZE,
                DEFAULT_SCC_SERVICE_THREAD_POOL_SIZE);
        final int locksSize = entityUtil.getInt(SCC_USER_SERVICE_LOCKS_SIZE, DEFAULT_SCC_USER_SERVICE_LOCKS_SIZE);
        final int lockTimeout = entityUtil.getInt(SCC_USER_SERVICE_LOCK_TIMEOUT, DEFAULT_SCC_USER_SERVICE_LOCK_TIMEOUT);

        final int queueSize = entityUtil.getInt(SCC_SERVICE_THREAD_QUEUE_SIZE, DEFAULT_SCC_SERVICE_THREAD_QUEUE_SIZE);
        // Both pools share the configured queue size; only the user pool's defaults depend on the
        // processor count.
        tenantService = asyncMonitor.createLimitedCachedExecutorService("scc-tenant", sccTenantServiceCorePoolSize,
                sccTenantServicePoolSize, queueSize, false);
        userService = asyncMonitor.createLimitedCachedExecutorService("scc-user", sccUserServiceCorePoolSize,
                sccUserServicePoolSize, queueSize, false);
        // This factory is used only by user and supervisor listeners; tenant listeners and
        // ConnectionTask's subscriptions are created without a task factory.
        taskFactory = new SccOrderingConsumerTaskFactory(locksSize, lockTimeout);

        counter = (RmqMessagesStatisticService) SpringBeansHelper.safeCreateBean(applicationContext,
                "rmqMessagesStatisticService", logger);

        // The placeholder returns null for every delivery and reports the name SccBridge; it only
        // stands in when setMessageProcessor was not called before initialize.
        if (messageProcessor == null) {
            messageProcessor = new IRabbitMQProcessor() {
                @Override
                public byte[] processMethod(final String consumerTag, final Envelope envelope,
                                            final AMQP.BasicProperties properties, final byte[] body) {
                    return null;
                }

                @Override
                public String getName() {
                    return "SccBridge";
                }
            };
        }

        if (incomingExchanges == null) {
            incomingExchanges = Collections.emptyList();
        }

        // The connection attempt runs asynchronously here, so when initialize returns the channel
        // may still be unset and rmqInitialized false.
        if (withConnectionTask) {
            connectionExecutor.execute(new ConnectionTask());
        }

        // Each pass calls every parked supplier and removes those that now succeed: a user whose
        // listener failed on open is retried about five seconds later and dropped from the map
        // once the listener exists. The loop only ends when its thread is interrupted.
        connectionExecutor.execute(() -> {
            try {
                while (true) {
                    agentsWithoutQueuesConnectors.entrySet()
                            .removeIf(entry -> entry.getValue().get());

                    Thread.sleep(RMQ_QUEUE_RECREATION_INTERVAL);
                }
            } catch (InterruptedException e) {
                logger.warn("RabbitMQ reconnection job has been interrupted", e);
            }
        });
    }

    /**
     * Logs only on the already-initialized path, which makes repeated rmqInit calls visible in the
     * log.
     */
    private boolean isRMQInitialized() {
        if (this.rmqInitialized) {
            logger.info("{} already initialized", this.getClass().getName());
        }

        return this.rmqInitialized;
    }

    /**
     * Double-checked: the unlocked check returns fast once initialized, and the check under
     * lockObject stops two callers from both running ConnectionTask. Returns false instead of
     * throwing only when resource retry is enabled and setup failed.
     */
    @PostConstruct
    public boolean rmqInit() {
        if (isRMQInitialized()) {
            return rmqInitialized;
        }

        synchronized (lockObject) {
            if (isRMQInitialized()) {
                return rmqInitialized;
            }

            try {
                // initialize is run here without its own ConnectionTask so the connection is
                // attempted exactly once, on this thread, below.
                if (tenantService == null) {
                    initialize(false);
                }
                final ConnectionTask connectionTask = new ConnectionTask();
                // run() synchronizes on lockObject again; Java monitors are reentrant, so this
                // thread already holding it does not block.
                connectionTask.run();
                // ConnectionTask catches IOException and F9RuntimeException and only logs them, so
                // a failed setup shows up only as the flag still being false.
                if (!rmqInitialized) {
                    throw new F9RuntimeException("Can't setup SCC Bridge!");
                }
                logger.info("{} RMQ init complete", this.getClass().getName());
            } catch (final Exception e) {
                logger.catching(e);
                // bubble error up
                if (!rabbitMQResourceInitializer.isRMQResourceRetryEnabled()) {
                    throw e;
                }
            }
        }

        return rmqInitialized;
    }

    public void setMessageProcessor(final IRabbitMQProcessor messageProcessor) {
        this.messageProcessor = messageProcessor;
    }

    public void setIncomingExchanges(final List<String> incomingExchanges) {
        this.incomingExchanges = incomingExchanges;
    }

    /**
     * Sends to the tenant's outbound fanout exchange with an empty routing key; a context without
     * a tenant id is dropped without logging or error.
     */
    @Override
    public void publish(final EventContext context, final String message) {
        if (context.getTenantId() != null) {
            final String exchangeName = nameOutboundTenantExchange(context.getTenantId());
            publish(context, exchangeName, message);
        }
    }

    @Override
    public void publish(final EventContext context, final String exchangeName, final String message) {
        publishWithRoutingKey(context, exchangeName, "", message);
    }

    /**
     * When the connection flag is down nothing is sent and only a channel-status event is pushed
     * to the agent. Otherwise the message is sent as UTF-8 with a fresh correlation id and, when
     * present, the txId from the logging context. A closed channel is rebuilt and the send retried
     * once; every other failure pushes a status event and throws F9RuntimeException 11011.
     */
    private void publishWithRoutingKey(final EventContext context, final String exchangeName,
                                       final String routingKey, final String message) {
        if (!serverStatusService.isSCCRabbitMQConnected()) {
            logger.warn(
                    "Not trying to publish message to SCC RabbitMQ exchange {} since the connection is down.%n{}",
                    exchangeName, message);
            sendChannelStatus();
            return;
        }

        byte[] bytes = null;
        AMQP.BasicProperties props = null;
        String requestKey = null;
        // Taken before the try so it can appear in the error log; it is not sent to the broker.
        final long correlateKey = SCCBridge.getSendNextNumber();
        try {
            bytes = message.getBytes(StandardCharsets.UTF_8);
            // The event context is injected before TX_ID is read, and the finally block clears the
            // logging context whatever the outcome.
            LoggerContextInjector.injectEventContext(context);
            final Map<String, Object> headers = new HashMap<>();
            requestKey = LoggerContextInjector.getLogContextValue(LoggerContextInjector.Fields.TX_ID);
            if (requestKey != null) {
                headers.put("txId", requestKey);
            }
            final String corrId = UUID.randomUUID().toString();
            props = new AMQP.BasicProperties.Builder().correlationId(corrId).headers(headers).build();
            if (logger.isDebugEnabled()) {
                logger.debug(
                        "SCCMessaging - SendMsgTo for exchange[{}] ck[{}] requestKey[{}] routingKey[{}] - Complete!",
                        exchangeName, correlateKey, requestKey, routingKey);
            }
            channel.basicPublish(exchangeName, routingKey, props, bytes);
        } catch (final IOException e) {
            sendChannelStatus();
            throw new F9RuntimeException(11011L,
                    SOCIAL_SERVICES_UNAVAILABLE_MSG);
        } catch (final AlreadyClosedException ae) {
            //recreate and republish.
            logger.catching(ae);
            try {
                recreateChannel(exchangeName);
                channel.basicPublish(exchangeName, routingKey, props, bytes);
            } catch (IOException | AlreadyClosedException ie) {
                sendChannelStatus();
                throw new F9RuntimeException(11011L,
                        SOCIAL_SERVICES_UNAVAILABLE_MSG);
            }
        } catch (final Throwable t) {
            sendChannelStatus();
            logger.error(
                    String.format(
                            "SCCMessaging - SendMsgTo for exchange[%s] ck[%d] requestKey[%s] routingKey[%s] message[%s] - Exception:",
                            exchangeName, correlateKey, requestKey, routingKey, message), t);
            throw new F9RuntimeException(11011L,
                    SOCIAL_SERVICES_UNAVAILABLE_MSG);
        } finally {
            LoggerContextInjector.clearContext();
        }
    }

    /**
     * Rebuilds the shared channel only if it is closed, checking again after taking the lock so a
     * thread that waited does not replace a channel another thread just rebuilt. Waiting is capped
     * at two seconds; on timeout or interruption it returns without change and the caller's retry
     * runs against the current channel. hostName is refreshed along with the channel.
     */
    private void recreateChannel(String exchangeName) {
        logger.info("recreateChannel exchangeName:" + exchangeName);
        boolean locked = false;
        try {
            if (!isChannelOpen(channel)) {
                locked = lock.tryLock(2000, TimeUnit.MILLISECONDS);
                if (locked) {
                    if (!isChannelOpen(channel)) {
                        try {
                            Connection connection = factory
                                    .getPublishConnection(RabbitMQListenerType.EVENT, "SCCBridge");
                            channel = factory.createChannel(connection);
                            hostName = InetAddress.getLocalHost().getHostName();
                            final String imQueueName = String.format("%s.%s.Q", DEBUG_QUEUES_NAME, hostName);
                            channel.addRecoveryListener(
                                    RabbitMQListenerUtils.createSccStatusWatcherRecoveryListener(channel, imQueueName,
                                            serverStatusService));
                            logger.info("recreateChannel exchangeName:" + exchangeName + " Success.");
                        } catch (Throwable t) {
                            logger.error("Unable to recreateChannel for exchange:" + exchangeName, t);
                        }

                        // The exchange is redeclared with its original type after the rebuild,
                        // including when channel creation above failed; that error is only logged.
                        try {
                            if (exchangeName != null) {
                                // User and supervisor exchanges route by per-user key and are
                                // redeclared as DIRECT; any other name is redeclared as FANOUT, so
                                // TO_SUPERVISOR_TENANT.42 becomes DIRECT while the outbound tenant
                                // exchange stays fanout.
                                channel.exchangeDeclare(exchangeName,
                                        exchangeName.startsWith("TO_USER_TENANT") || isSupervisorExchange(exchangeName)
                                                ? BuiltinExchangeType.DIRECT : BuiltinExchangeType.FANOUT);
                            }
                        } catch (Throwable t) {
                            logger.error("Unable to declareExchange:" + exchangeName, t);
                        }
                    } else {
                        logger.info("recreateChannel someother thread recreated it. exchangeName:" + exchangeName);
                    }
                } else {
                    logger.warn("recreateChannel exchangeName:" + exchangeName + " Unable to acquire lock");
                }
            }
        } catch (InterruptedException e) {
            logger.catching(e);
        } finally {
            if (locked) {
                lock.unlock();
            }
        }
    }

    /**
     * A null channel or an isOpen call that throws both count as closed, which is what makes
     * recreateChannel attempt a rebuild.
     */
    private boolean isChannelOpen(Channel channel) {
        try {
            return channel != null && channel.isOpen();
        } catch (Throwable t) {
            logger.catching(t);
        }
        return false;
    }

    /**
     * Builds an auto-deleting, expiring queue configuration for the given exchange and queue and
     * asks the listener factory for a consumer with automatic connection handling enabled. Callers
     * receive only an open listener; a null or closed one raises F9RuntimeException.
     */
    private RabbitMQListener createListener(final String exchangeName, final String queueName,
                                            final int taskExecutorThreadCount,
                                            final boolean isPersonalListener,
                                            final String routingKey,
                                            final String exchangeType,
                                            final ExecutorService service,
                                            final IConsumerTaskFactory taskFactory,
                                            final RmqMessagesStatisticService counter) {
        logger.info("createListener(exchangeName='<>', queueName='<>', taskExecutorThreadCount='<>', " +
                        "isPersonalListener='<>', routingKey='<>', exchangeType='<>', service='<>', " +
                        "taskFactory='<>', counter='<>')", exchangeName, queueName,
                taskExecutorThreadCount, isPersonalListener, routingKey, exchangeType, service,
                taskFactory, counter);

        final RabbitMQQueueConfiguration config = new RabbitMQQueueConfiguration();
        config.setExpires(3600000L);
        config.setMaxLength(0);
        config.setExchangeName(exchangeName);
        config.setQueueName(queueName);
        config.setExchangeType(exchangeType);
        config.setAutoQueueDelete(true);
        config.setPersonalListener(isPersonalListener);
        config.setSccQueue(true);
        config.setListenerType(RabbitMQListenerType.EVENT);
        // An empty routing key, as tenant listeners and subscribe pass, sets the flag false; a
        // user key such as tenant.42_user.u1 sets it true.
        final boolean hasRoutingKey = routingKey != null && routingKey.length() > 0;
        config.setHasRoutingKey(hasRoutingKey);
        final RabbitMQListener listener = rabbitMQListenerFactory.create(factory, messageProcessor,
                config, taskExecutorThreadCount, routingKey, true,
                service, taskFactory, counter);
        // The only path that returns normally, so callers never see a null or closed listener.
        if (listener != null && listener.isOpen()) {
            return logger.infoExit("createListener returns '[]'", listener);
        }
        final String error = "can't create rmq listener";
        logger.error(error);
        throw new F9RuntimeException(error);
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public boolean isSynchronous() {
        return false;
    }

    @Override
    public void onShutdown(final long timestamp) {
        //No shutdown action for SCC
    }

    /**
     * Pushes the current available and unavailable channel lists to the session's user as an AGENT
     * event; with no session, as on a thread outside a request, nothing is sent. Only
     * JSONException is caught here.
     */
    @Override
    public void sendChannelStatus() {
        final Session session = SessionHolder.getSession();
        if (session == null) {
            return;
        }

        try {
            final UserPrincipal user = session.getUser();
            final EventContext eventContext = new EventContext();
            eventContext.setTenantId(String.valueOf(user.getOrgId()));
            eventContext.setCorrelationId(UUID.randomUUID().toString());
            eventContext.setEventId("10010");
            eventContext.setBroadCast(false);
            eventContext.setEventReason("UPDATED");
            eventContext.setUserId(user.getId());
            eventContext.setUserName(user.getUsername());
            eventContext.setUserRole(UserRole.AGENT.name());
            eventContext.setMessageId("");
            // Timestamp in whole seconds, truncated: 12345 milliseconds gives 12.
            eventContext.setTimeStamp(System.currentTimeMillis() / 1000L);

            final ChannelStatuses statuses = serverStatusService.getChannelStatuses();
            final Map<String, Collection> currentState = new HashMap<>();
            currentState.put("availableChannels", statuses.getAvailableChannelsCollection());
            currentState.put("unavailableChannels", statuses.getUnavailableChannelsCollection());
            final Map<String, Object> payload = new HashMap<>();
            payload.put("currentState", currentState);
            eventBridge.publish(UserRole.AGENT.name(), eventContext, payload);
        } catch (final JSONException e) {
            logger.error("Failed to notify agent channel statuses!", e);
        }
    }

    /**
     * onOpen and removeListeners build the key for agentsWithoutQueuesConnectors with this same
     * method, so a parked connector is found again from the same tenant, user and supervisor flag.
     */
    private String queueAwaitingKey(Long tenantId, String userId, boolean isSupervisor) {
        return tenantId + '/' + userId + '/' + isSupervisor;
    }

    /**
     * Ignores opens whose URL does not fit the role and opens without a session. For a user with
     * isScc set, it tries once, on this thread, to create the listener and parks the attempt for
     * the retry loop if that fails. Every open that passes those two checks ends with a
     * channel-status event, whether or not the user has isScc set.
     */
    @Override
    public void onOpen(final String userRole, final String url) {
        logger.info("onOpen(userRole='<>', url='<>')", userRole, url);

        logger.info("SCCBridge onOpen event for url: {}", url);
        if (!isValidUrl(url, userRole)) {
            logger.info("SCCBridge ignoring socket open event for url: {}", url);
            return;
        }

        final Session session = SessionHolder.getSession();
        if (session == null) {
            return;
        }

        final UserPrincipal user = session.getUser();
        if (user.isScc()) {
            Long tenantId = user.getSccTenantId();
            String userId = user.getSccUserId();
            // The supervisor flag comes from the role string, and it selects the supervisor
            // exchange and the map key used later on close.
            boolean isSupervisor = userRole.equals(UserRole.SUPERVISOR.name());

            Supplier<Boolean> connector = () ->
                    tenantListeners.createListener(tenantId, userId, isSupervisor);
            // try to create a listener for the user; if that fails,
            // save the connector so the periodic job retries it later
            if (!connector.get()) {
                agentsWithoutQueuesConnectors
                        .put(queueAwaitingKey(tenantId, userId, isSupervisor), connector);
            }
        }

        sendChannelStatus();
    }

    @Override
    public void onError(final Throwable t, final String url) {
        logger.error(String.format("Error listening for messages url: %s", url), t);
    }

    /**
     * Websocket close for a user with isScc set: the parked connector and the listener for this
     * user and role are removed, and the listener is closed through cleanupMailbox.
     */
    @Override
    public void onClose(final String userRole, final UserPrincipal user,
                        final String url) {
        logger.info("onClose(userRole='<>', user='[]', url='<>')", userRole, user, url);

        logger.info("SCCBridge onClose event for url: {}", url);
        if (!isValidUrl(url, userRole)) {
            logger.info("SCCBridge ignoring socket close event for url: {}", url);
            return;
        }

        if (!user.isScc()) {
            return;
        }

        String userId = user.getSccUserId();
        Long tenantId = user.getSccTenantId();
        removeListeners(tenantId, userId, userRole.equals(UserRole.SUPERVISOR.name()),
                this::cleanupMailbox);
    }

    /**
     * @param url The WebSocket URL, e.g. ws://example.com/ws
     * @return <code>true</code> if the URL conforms to either AGENT or SUPERVISOR url format, otherwise <code>false</code>
     */
    private boolean isValidUrl(String url, String userRole) {
        // ws://example.com/ws
        return (url.endsWith("/ws") && !userRole.equals(UserRole.SUPERVISOR.name())) ||
                // ws://example.com/sws
                (url.endsWith("/sws") && userRole.equals(UserRole.SUPERVISOR.name()));
    }

    /**
     * The isScc check is made on the current session's user rather than on the ids passed in, and
     * the SCC status is cleared through sccStatusBridge before the listeners are removed.
     */
    @Override
    public void logout(final Long tenantId, final String userId) {
        logger.info("logout(tenantId='<>', userId='<>')", tenantId, userId);

        UserPrincipal user = SessionHolder.getSession().getUser();
        if (!user.isScc()) {
            return;
        }

        if (sccStatusBridge != null) {
            sccStatusBridge.cleanupSCCStatus();
        }

        removeListeners(tenantId, userId, /* doesn't matter */ false, this::cleanupMailbox);
    }

    /**
     * The parked connector is removed first so the retry loop stops trying to build a listener for
     * this user; TenantListenerHelper then removes the listener and hands it to listenerDestroyer.
     */
    private void removeListeners(Long tenantId, String userId, boolean isSupervisor,
                                 Consumer<RabbitMQListener> listenerDestroyer) {
        logger.info("removeListeners(tenantId='<>', userId='<>', isSupervisor='<>', " +
                "listenerDestroyer='<>')", tenantId, userId, isSupervisor, listenerDestroyer);

        agentsWithoutQueuesConnectors
                .remove(queueAwaitingKey(tenantId, userId, isSupervisor));
        tenantListeners.removeListener(tenantId, userId, isSupervisor,
                listenerDestroyer);
    }

    /**
     * Reads the queue configuration only to log which exchange and queue are affected; closing the
     * listener is the only action.
     */
    private void cleanupMailbox(RabbitMQListener listener) {
        logger.info("cleanupMailbox(listener='[]')", listener);

        final RabbitMQQueueConfiguration config = listener.getQueueConfiguration();
        final String queueName = config.getQueueName();
        final String exchangeName = config.getExchangeName();

        logger.info("Cleaning up mailbox. Exchange: {}, Queue: {}", exchangeName, queueName);
        listener.close();
    }

    @Override
    public void setFactory(final RabbitMQConnectionFactory factory) {
        this.factory = factory;
    }

    /**
     * Shared prefix test used by recreateChannel to pick DIRECT and by the listener-close callback
     * to skip mailbox cleanup.
     */
    private boolean isSupervisorExchange(String exchangeName) {
        return exchangeName.startsWith("TO_SUPERVISOR_TENANT");
    }

    /**
     * Cleanup all consumers linked to RMQ listener
     *
     * @param listener      RMQ listener.
     * @param configuration RMQ queue configuration of the closed listener
     */
    @Override
    public void onClose(final RabbitMQListener listener,
                        final RabbitMQQueueConfiguration configuration) {
        logger.info("onClose(listener='[]', configuration='[]')", listener, configuration);
        Session session = SessionHolder.getSession();
        Long sccTenantId;
        String sccUserId;
        if (session != null) {
            // listener closed within a user session
            UserPrincipal user = session.getUser();
            if (!user.isScc()) {
                return;
            }
            sccUserId = user.getSccUserId();
            sccTenantId = user.getSccTenantId();
        } else {
            // Without a session the configuration's org and user ids are mapped to tenant and user
            // ids; a null result or a missing id ends the handling here.
            logger.info("SCCBridge got listener close event for unknown user!");
            final String vccUserId = String.valueOf(configuration.getUserId());
            final String vccOrgId = String.valueOf(configuration.getOrgId());
            UserData userData = securityService.loadSCCUserData(vccOrgId, vccUserId);
            if (userData == null || userData.getUserId() == null || userData.getTenantId() == null) {
                logger.info("SCCBridge got listener close event for non-SCC VCC Org ID: {}, VCC User ID: {}", vccOrgId, vccUserId);
                return;
            }
            sccUserId = String.valueOf(userData.getUserId());
            sccTenantId = userData.getTenantId();
        }

        // The supervisor flag comes from the closed listener's exchange name, so it picks the
        // matching map key in removeListeners.
        boolean isSupervisorExchange = isSupervisorExchange(configuration.getExchangeName());
        logger.info("SCCBridge got listener close event for SCC Tenant ID: {}, SCC User ID: {}, Sup: {}",
                sccTenantId, sccUserId, isSupervisorExchange);

        removeListeners(sccTenantId, sccUserId, isSupervisorExchange, l -> {
            // supervisor exchange listeners and the closed listener itself are not cleaned up here
            if (!isSupervisorExchange && listener != l) {
                cleanupMailbox(l);
            }
        });
    }

    @Override
    public String toString() {
        return "SCCBridge";
    }

    @Override
    public String getName() {
        return "SCCBridge";
    }

    @Override
    public int getWSConnectionStateListenerPriority() {
        return 0;
    }

    /**
     * Delegates to the server status service; with no service wired the bridge reports itself
     * available.
     */
    @Override
    public boolean isAvailable() {
        if (serverStatusService != null) {
            return serverStatusService.isSCCRabbitMQQualifiedToConnect();
        }
        return true;
    }

    /**
     * Increment and reset are two atomic steps: the call that reaches 100000 still returns 100000,
     * then the counter is set to 0, so the next call returns 1.
     */
    private static long getSendNextNumber() {
        final long nextNum = SCCBridge.SEND_MSGID.incrementAndGet();
        SCCBridge.SEND_MSGID.compareAndSet(SCCBridge.MSGID_MAX_NUM, 0);
        return nextNum;
    }

    /**
     * Publishes on the tenant's direct user exchange with the user's routing key: tenant 42 and
     * user u1 go to TO_USER_TENANT.42 with key tenant.42_user.u1, the key that user's queue was
     * bound with in userListener.
     */
    @Override
    public void sendToUser(final EventContext context, final long tenantId, final String userId,
                           final String message) {
        logger.info("sendToUser(context='<>', tenantId='<>', userId='<>', message='<>')",
                context, tenantId, userId, message);

        final String inboundAgentExchangeName = nameInboundAgentExchange(tenantId);
        final String routingKey = genUserRoutingKey(tenantId, userId);
        publishWithRoutingKey(context, inboundAgentExchangeName, routingKey, message);
    }

    /**
     * Builds the agent's consumer: a host-specific queue per user on the tenant's user exchange,
     * bound with the same routing key that sendToUser publishes with.
     */
    @Override
    public RabbitMQListener userListener(final long tenantId, final String userId) {
        logger.info("userListener(tenantId='<>', userId='<>')", tenantId, userId);
        final String inboundAgentExchangeName = nameInboundAgentExchange(tenantId);
        final String inboundAgentQueueName = nameInboundUserQueue(userId, inboundAgentExchangeName);
        final String routingKey = genUserRoutingKey(tenantId, userId);

        return logger.infoExit("userListener returns '[]'",
                commonListener(inboundAgentExchangeName, inboundAgentQueueName, routingKey));
    }

    /**
     * Same layout as userListener but on the supervisor exchange, so a user holding both roles
     * gets two separate queues with the same routing key.
     */
    @Override
    public RabbitMQListener supervisorListener(final long tenantId, final String userId) {
        logger.info("supervisorListener(tenantId='<>', userId='<>')", tenantId, userId);
        final String inboundSupervisorExchangeName = nameInboundSupervisorExchange(tenantId);
        final String inboundSupervisorQueueName = nameInboundUserQueue(userId, inboundSupervisorExchangeName);
        final String routingKey = genUserRoutingKey(tenantId, userId);
        return logger.infoExit("supervisorListener returns '[]'",
                commonListener(inboundSupervisorExchangeName, inboundSupervisorQueueName, routingKey));
    }

    /**
     * User and supervisor listeners get one task thread, the personal flag, a DIRECT exchange, the
     * user pool and the ordering task factory, and this bridge is registered on the listener
     * through setListener.
     */
    private RabbitMQListener commonListener(final String exchangeName, final String queueName,
                                            final String routingKey) {
        logger.info("commonListener(exchangeName='<>', queueName='<>', routingKey='<>')",
                exchangeName, queueName, routingKey);
        final RabbitMQListener listener = createListener(exchangeName, queueName, 1, true,
                routingKey, BuiltinExchangeType.DIRECT.getType(),
                userService, taskFactory, counter);
        listener.setListenerTaskExecutorThreads(1);
        listener.getQueueConfiguration();
        listener.setListener(this);
        return logger.infoExit("commonListener returns '[]'", listener);
    }

    /**
     * The outbound tenant exchange is declared first so publish(context, message) has a fanout
     * target for this tenant; then a 20-thread listener on the inbound tenant exchange is built
     * with a per-host queue and the tenant pool. An IOException from the declaration becomes
     * F9RuntimeException.
     */
    @Override
    public RabbitMQListener tenantListener(final long tenantId) {
        logger.info("tenantListener(tenantId='<>')", tenantId);
        final String outboundTenantExchangeName =
                nameOutboundTenantExchange(tenantId);
        try {
            channel.exchangeDeclare(outboundTenantExchangeName,
                    BuiltinExchangeType.FANOUT);
        } catch (final IOException e) {
            throw new F9RuntimeException(e);
        }
        final String inboundTenantExchangeName = nameInboundTenantExchange(tenantId);
        final String inboundTenantQueueName = nameQueue(inboundTenantExchangeName);
        return logger.infoExit("tenantListener returns '[]'", createListener(inboundTenantExchangeName, inboundTenantQueueName,
                20, false, "", "fanout",
                tenantService, null, counter));
    }

    /**
     * Group 1 captures the numeric tenant id and group 2 a user id of lowercase hex digits and
     * hyphens: tenant.42_user.3f-a0 yields 42 and 3f-a0, while tenant.42_user.U1 does not match.
     */
    static final Pattern ROUTING_KEY_PATTERN = Pattern
            .compile("tenant\\.([0-9]+)\\_user\\.((?:[a-f]|-|[0-9])+)");

    /**
     * Builds an error message for cases when routing key does not conform to a known pattern.
     *
     * @param routingKey a routing key
     * @return an error message
     */
    static String getMessageForBadRoutingKey(final String routingKey) {
        // The message embeds the unmatched routing key as is.
        return String.format("Can't parse user ID from message routing key '%s'!",
                routingKey);
    }

    /**
     * An inner class, so it writes the outer channel, hostName and rmqInitialized fields directly;
     * constructing it only logs a trace.
     */
    class ConnectionTask implements Runnable {
        public ConnectionTask() {
            SCCBridge.logger.trace("ConnectionTask");
        }

        /**
         * The exchange is declared on the shared channel before the listener is created, so the
         * queue binding has an exchange to attach to. No executor or task factory is supplied,
         * unlike user and tenant listeners.
         */
        private void subscribe(String exchangeName, String queueName, BuiltinExchangeType type,
                               int threadCount) throws IOException {
            channel.exchangeDeclare(exchangeName, type);
            createListener(exchangeName, queueName, threadCount, false, "", type.getType(),
                    null, null, counter);

            if (logger.isDebugEnabled()) {
                logger.debug("Listening to exchange '{}' bound to queue '{}'.",
                        exchangeName, queueName);
            }
        }

        @Override
        public void run() {
            synchronized (lockObject) {
                SCCBridge.logger.trace("ConnectionTask.run");

                try {
                    final Connection connection = factory
                            .getPublishConnection(RabbitMQListenerType.EVENT, "SCCBridge");
                    // Set before any subscription below builds a queue name from it.
                    hostName = InetAddress.getLocalHost().getHostName();
                    channel = factory.createChannel(connection);
                    channel.addRecoveryListener(
                            RabbitMQListenerUtils.createSccStatusWatcherRecoveryListener(channel,
                                    DEBUG_QUEUES_NAME, serverStatusService));
                    RabbitMQListenerUtils.addShutdownListener(channel, DEBUG_QUEUES_NAME,
                            new FDMShutdownListener(DEBUG_QUEUES_NAME, channel.getChannelNumber()));

                    // The three known exchanges get 20, 4 and 10 listener threads; the direct
                    // agent-status queue name has no host part, so every host consumes from one
                    // shared queue, while the other two queues are per host.
                    if (incomingExchanges.contains("five9.AGENT_STATUSES")) {
                        final String agentStatusesQueueName = String.format("%s.%s.Q",
                                "five9.AGENT_STATUSES", hostName);
                        subscribe("five9.AGENT_STATUSES", agentStatusesQueueName,
                                BuiltinExchangeType.FANOUT, 20);
                    }
                    if (incomingExchanges.contains("five9.AGENT_STATUSES_DIRECT")) {
                        String agentStatusesDirectQueueName =
                                String.format("%s.Q", "five9.AGENT_STATUSES_DIRECT");
                        subscribe("five9.AGENT_STATUSES_DIRECT", agentStatusesDirectQueueName,
                                BuiltinExchangeType.DIRECT, 4);
                    }
                    if (incomingExchanges.contains("five9.CHATBOT_REQUESTS")) {
                        final String queueName = String.format("%s.%s.Q",
                                "five9.CHATBOT_REQUESTS", hostName);
                        subscribe("five9.CHATBOT_REQUESTS", queueName, BuiltinExchangeType.FANOUT, 10);
                    }
                    // Both flags are set only after every step above succeeded, so any caught
                    // failure leaves them as they were.
                    serverStatusService.setSCCRabbitMQConnected(true);
                    rmqInitialized = true;
                } catch (final IOException | F9RuntimeException e) {
                    logger.error("Can't setup SCC Bridge!", e);
                }
            }
        }
    }
}
