/*
 * Connects websocket sessions to RabbitMQ by creating, retrying and closing per-user and
 * per-tenant queue listeners. The @PostConstruct rmqInit runs initialize, which reads pool sizes,
 * builds the executors and starts a background retry loop, and then runs ConnectionTask on the
 * same thread to subscribe to whichever shared exchanges are listed in incomingExchanges.
 * Websocket open events ask TenantListenerHelper, which gets this bridge as its Builder, to create
 * listeners; creations that fail are parked in agentsWithoutQueuesConnectors and retried every
 * 5000 ms. Websocket close, logout and listener-close events remove the parked retry first and
 * then close the user's listeners. rmqInit must finish before any listener is built, because the
 * pools, task factory and hostName are only set during it.
 */
package com.syratec.svc.scc.rabbitmq;

import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.app.SpringBeansHelper;
import com.syratec.core.async.IAsyncMonitor;
import com.syratec.core.db.EntityUtil;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.lifecycle.IShutdownListener;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.core.security.service.UserData;
import com.syratec.core.status.interfaces.IServerStatusService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.counter.RmqMessagesStatisticService;
import com.syratec.svc.base.rabbitmq.IConsumerTaskFactory;
import com.syratec.svc.base.rabbitmq.IRabbitMQListenerCloseEventListener;
import com.syratec.svc.base.rabbitmq.IRabbitMQProcessor;
import com.syratec.svc.base.rabbitmq.IRabbitMQResourceInitializer;
import com.syratec.svc.base.rabbitmq.RabbitMQConnectionFactory;
import com.syratec.svc.base.rabbitmq.RabbitMQListener;
import com.syratec.svc.base.rabbitmq.RabbitMQListenerFactory;
import com.syratec.svc.base.rabbitmq.RabbitMQListenerType;
import com.syratec.svc.base.rabbitmq.RabbitMQQueueConfiguration;
import com.syratec.svc.base.rabbitmq.RabbitMQResourceInitializer;
import com.syratec.svc.base.websocket.IWebsocketConnectionStateListener;
import com.syratec.svc.common.UserRole;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.BuiltinExchangeType;
import com.rabbitmq.client.Envelope;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.regex.Pattern;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.scheduling.concurrent.CustomizableThreadFactory;

public class SCCBridge implements IWebsocketConnectionStateListener, IShutdownListener, ISCCBridge,
                                  IRabbitMQListenerCloseEventListener, TenantListenerHelper.Builder, IRabbitMQResourceInitializer,
                                  ApplicationContextAware {

    private static final String DEBUG_QUEUES_NAME = "ALL";
    
    private static final ILogger logger = Log4jLogger.build(SCCBridge.class);

    /**
     * Shared across all instances; getSendNextNumber keeps the ids it returns between 1 and
     * MSGID_MAX_NUM.
     */
    private static final AtomicLong SEND_MSGID = new AtomicLong(0);
    private static final long MSGID_MAX_NUM = 100000L;

    private static final String SOCIAL_SERVICES_UNAVAILABLE_MSG = "Your text channels are currently unavailable. Please consult your Northwind administrator.";

    /**
     * Configuration keys that initialize reads through entityUtil.getInt, falling back to the
     * DEFAULT_ constants below when a key is not set.
     */
    public static final String SCC_TENANT_SERVICE_THREAD_CORE_POOL_SIZE = "scc.tenant.service.core.threadpool.size";
    public static final String SCC_TENANT_SERVICE_THREAD_POOL_SIZE = "scc.tenant.service.threadpool.size";
    public static final String SCC_USER_SERVICE_THREAD_CORE_POOL_SIZE = "scc.user.service.core.threadpool.size";
    public static final String SCC_USER_SERVICE_THREAD_POOL_SIZE = "scc.user.service.threadpool.size";
    public static final String SCC_USER_SERVICE_LOCKS_SIZE = "scc.user.service.locks.size";
    public static final String SCC_USER_SERVICE_LOCK_TIMEOUT = "scc.user.service.lock.timeout";
    public static final String SCC_SERVICE_THREAD_QUEUE_SIZE = "scc.service.threadpool.queue.size";
    /**
     * Only the user pool defaults scale with the CPU count: 8 processors give a core size of 16
     * and a maximum of 32.
     */
    public static final int DEFAULT_SCC_SERVICE_THREAD_CORE_POOL_SIZE = (Runtime.getRuntime().availableProcessors() * 2);
    public static final int DEFAULT_SCC_SERVICE_THREAD_POOL_SIZE = (Runtime.getRuntime().availableProcessors() * 4);
    /**
     * Tenant pool defaults are fixed numbers and do not depend on the CPU count.
     */
    public static final int DEFAULT_SCC_TENANT_SERVICE_THREAD_CORE_POOL_SIZE = 100;
    public static final int DEFAULT_SCC_TENANT_SERVICE_THREAD_POOL_SIZE = 200;
    public static final int DEFAULT_SCC_USER_SERVICE_LOCKS_SIZE = 20;
    public static final int DEFAULT_SCC_USER_SERVICE_LOCK_TIMEOUT = 3000;
    public static final int DEFAULT_SCC_SERVICE_THREAD_QUEUE_SIZE = 3000;

    /**
     * Pause in milliseconds between passes of the retry loop started in initialize.
     */
    public static final int RMQ_QUEUE_RECREATION_INTERVAL = 5000;

    private final ReentrantLock lock = new ReentrantLock();

    private SCCStatusBridge sccStatusBridge;

    @Resource(name = "securityService")
    private ISecurityService securityService;

    @Resource(name = "sccRabbitMQConnectionFactory")
    private RabbitMQConnectionFactory factory;

    @Resource(name = "serverStatusServiceImpl")
    private IServerStatusService serverStatusService;
    
    private IRabbitMQProcessor messageProcessor;

    private List<String> incomingExchanges;

    @Resource
    private IAsyncMonitor asyncMonitor;

    /**
     * Set to true only at the end of ConnectionTask.run, after every listed subscription has
     * succeeded; rmqInit reports this flag.
     */
    private boolean rmqInitialized;
    /**
     * Guards initialization; ConnectionTask.run locks it again, which works because Java monitors
     * are reentrant and rmqInit already holds it.
     */
    private final Object lockObject = new Object();

    @Resource
    private RabbitMQListenerFactory rabbitMQListenerFactory;
    
    @Resource(name = "rabbitMQResourceInitializer")
    private RabbitMQResourceInitializer rabbitMQResourceInitializer;
    
    @Resource(name = "sccBridgePublisher")
    private SCCBridgePublisher sccBridgePublisher;

    /**
     * Receives this bridge as its Builder, so listener creation for users and tenants comes back
     * through the methods below.
     */
    private final TenantListenerHelper tenantListeners = new TenantListenerHelper(this);

    //It's used to build queue names in nameQueue and nameInboundUserQueue
    private String hostName;

    /**
     * Runs only the endless retry loop; it is registered with asyncMonitor in initialize.
     */
    private final ExecutorService connectionExecutor = Executors.newCachedThreadPool(new CustomizableThreadFactory("scc-bridge-"));

    @Resource(name = "entityUtil")
    private EntityUtil entityUtil;

    /**
     * Passed to tenant listeners, while userService is passed to per-user listeners; both are null
     * until initialize runs.
     */
    private ExecutorService tenantService;
    private ExecutorService userService;

    /**
     * Used only by the per-user listeners built in commonListener; tenant and shared-exchange
     * listeners pass null instead.
     */
    private IConsumerTaskFactory taskFactory;

    //there can be agents without their queues that needs to be recreated (e.g. if we can't create queues on login phase)
    private final ConcurrentHashMap<String, Supplier<Boolean>> agentsWithoutQueuesConnectors = new ConcurrentHashMap<>();

    private RmqMessagesStatisticService counter;

    private ApplicationContext applicationContext;

    public SCCBridge() {

    }

    public void setApplicationContext(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * With tenant 42 this gives "TO_USER_TENANT.42"; the supervisor variant below differs only in
     * its prefix, and isSupervisorExchange depends on that prefix.
     */
    private String nameInboundAgentExchange(Long tenantId) {
        return String.format("TO_USER_TENANT.%s", tenantId);
    }

    private String nameInboundSupervisorExchange(Long tenantId) {
        return String.format("TO_SUPERVISOR_TENANT.%s", tenantId);
    }

    /**
     * Tenant 42 and user "abc" give "tenant.42_user.abc", which is the form ROUTING_KEY_PATTERN
     * matches.
     */
    private String genUserRoutingKey(Long tenantId, String userId) {
        return String.format("tenant.%s_user.%s", tenantId, userId);
    }

    private String nameOutboundTenantExchange(Long tenantId) {
        return String.format("five9.AgentRequests.%s", tenantId);
    }

    private String nameInboundTenantExchange(Long tenantId) {
        return String.format("five9.TenantRequests.%s", tenantId);
    }

    /**
     * Appends the host name, so each server node gets its own queue on a fanout exchange.
     */
    private String nameQueue(String exchangeName) {
        return String.format("%s.%s.Q", exchangeName, hostName);
    }

    /**
     * Exchange "TO_USER_TENANT.42", user "abc" and host "node1" give
     * "TO_USER_TENANT.42.abc.node1.Q": one queue per user per node.
     */
    private String nameInboundUserQueue(String userId, String exchangeName) {
        return String.format("%s.%s.%s.Q", exchangeName, userId, hostName);
    }

    /**
     * Called once from rmqInit while it holds lockObject; it has to run before ConnectionTask
     * because listener creation needs the pools, the task factory and the message processor set
     * here.
     */
    private void initialize() {
        counter = SpringBeansHelper.safeCreateBean(applicationContext, "rmqMessagesStatisticService", logger);

        // logout checks this bean for null before it calls it.
        sccStatusBridge = SpringBeansHelper.safeCreateBean(applicationContext, "sccStatusBridge", logger);

        asyncMonitor.registerExecutorService(connectionExecutor);

        // Reads the four pool sizes; the lock count, lock timeout and queue size below are shared
        // settings.
        int sccTenantServiceCorePoolSize = entityUtil.getInt(SCC_TENANT_SERVICE_THREAD_CORE_POOL_SIZE,
                DEFAULT_SCC_TENANT_SERVICE_THREAD_CORE_POOL_SIZE);
        int sccTenantServicePoolSize = entityUtil.getInt(SCC_TENANT_SERVICE_THREAD_POOL_SIZE,
                DEFAULT_SCC_TENANT_SERVICE_THREAD_POOL_SIZE);
        int sccUserServiceCorePoolSize = entityUtil.getInt(SCC_USER_SERVICE_THREAD_CORE_POOL_SIZE,
                DEFAULT_SCC_SERVICE_THREAD_CORE_POOL_SIZE);
        int sccUserServicePoolSize = entityUtil.getInt(SCC_USER_SERVICE_THREAD_POOL_SIZE,
                DEFAULT_SCC_SERVICE_THREAD_POOL_SIZE);
        
        int locksSize = entityUtil.getInt(SCC_USER_SERVICE_LOCKS_SIZE, DEFAULT_SCC_USER_SERVICE_LOCKS_SIZE);
        int lockTimeout = entityUtil.getInt(SCC_USER_SERVICE_LOCK_TIMEOUT, DEFAULT_SCC_USER_SERVICE_LOCK_TIMEOUT);
        int queueSize = entityUtil.getInt(SCC_SERVICE_THREAD_QUEUE_SIZE, DEFAULT_SCC_SERVICE_THREAD_QUEUE_SIZE);

        // Both pools are limited in the same way and share one task queue size setting.
        tenantService = asyncMonitor.createLimitedCachedExecutorService("scc-tenant",
                sccTenantServiceCorePoolSize, sccTenantServicePoolSize, queueSize, false);
        userService = asyncMonitor.createLimitedCachedExecutorService("scc-user",
                sccUserServiceCorePoolSize, sccUserServicePoolSize, queueSize, false);

        // Built with the lock count and lock timeout read above.
        taskFactory = new SccOrderingConsumerTaskFactory(locksSize, lockTimeout);

        // A processor set earlier through setMessageProcessor is kept; otherwise the default
        // returns null for every message.
        if (messageProcessor == null) {
            messageProcessor = new IRabbitMQProcessor() {
                @Override
                public byte[] processMethod(String consumerTag, Envelope method, AMQP.BasicProperties basicProperties, byte[] body) {
                    // DUMP NOTHING - it can be overriden in configuration
                    return null;
                }

                @Override
                public String getName() {
                    return "SccBridge";
                }
            };
        }
        // With an empty list ConnectionTask subscribes to no shared exchange but still marks the
        // bridge initialized.
        if (incomingExchanges == null) {
            incomingExchanges = Collections.emptyList();
        }

        // Loops until the thread is interrupted. On each pass removeIf runs every parked
        // connector, drops those that return true and keeps the rest: if two agents are parked and
        // only one succeeds, one entry stays for the pass 5000 ms later.
        connectionExecutor.execute(() -> {
            try {
                while (true) {
                    agentsWithoutQueuesConnectors.entrySet().removeIf(entry -> entry.getValue().get());
                    Thread.sleep(RMQ_QUEUE_RECREATION_INTERVAL);
                }
            } catch (InterruptedException e) {
                logger.warn("RabbitMQ reconnection job has been interrupted", e);
            }
        });
    }

    /**
     * Logs the repeat only when the flag is already set, then returns it.
     */
    private boolean isRMQInitialized() {
        if (rmqInitialized) {
            logger.info("{} already initialized", this.getClass().getName());
        }
        return rmqInitialized;
    }

    /**
     * Double-checked start: the first check skips locking after a successful start, and the second
     * inside the lock stops two callers from initializing twice.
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
                initialize();
                ConnectionTask connectionTask = new ConnectionTask();
                // Runs on the calling thread, not on an executor, so rmqInitialized is final by
                // the next line.
                connectionTask.run();
                if (!rmqInitialized) {
                    throw new F9RuntimeException("Can't setup SCC Bridge!");
                }
                logger.info("{} RMQ init complete", this.getClass().getName());
            } catch (Exception e) {
                logger.catching(e);
                // When resource retry is enabled the failure is only logged and false is returned;
                // otherwise the exception reaches Spring and the bean fails to start.
                if (!rabbitMQResourceInitializer.isRMQResourceRetryEnabled()) {
                    throw e;
                }
            }
        }
        return rmqInitialized;
    }

    /**
     * Read each time a listener is created, so a processor set here applies to listeners created
     * afterwards.
     */
    public void setMessageProcessor(IRabbitMQProcessor messageProcessor) {
        this.messageProcessor = messageProcessor;
    }

    /**
     * Must be set before rmqInit, because ConnectionTask reads this list only once.
     */
    public void setIncomingExchanges(List<String> incomingExchanges) {
        this.incomingExchanges = incomingExchanges;
    }

    /**
     * Every listener built here shares the same base queue settings (60 minute expiry,
     * auto-delete, event type, marked as an SCC queue). It throws F9RuntimeException when the
     * factory returns null or a listener that is not open, so callers never get a closed listener
     * back.
     */
    private RabbitMQListener createListener(String exchangeName, String queueName, int taskExecutorThreadCount, boolean isPersonalListener,
                                            String routingKey, String exchangeType, ExecutorService service, IConsumerTaskFactory taskFactory,
                                            RmqMessagesStatisticService counter) {
        logger.info("createListener(exchangeName='<>', queueName='<>', taskExecutorThreadCount='<>', isPersonalListener='<>', routingKey='<>', exchangeType='<>', service='<>', taskFactory='<>', counter='<>')", exchangeName, queueName, taskExecutorThreadCount, isPersonalListener, routingKey, exchangeType, service, taskFactory, counter);
        RabbitMQQueueConfiguration config = new RabbitMQQueueConfiguration();
        //how long in milliseconds the queue may exist without consumers before it expires (60 minutes)
        config.setExpires(3600000L);
        config.setMaxLength(0);
        config.setExchangeName(exchangeName);
        config.setQueueName(queueName);
        config.setExchangeType(exchangeType);
        //the queue is removed once its last consumer is gone
        config.setAutoQueueDelete(true);
        config.setPersonalListener(isPersonalListener);
        config.setSccQueue(true);
        config.setListenerType(RabbitMQListenerType.EVENT);
        // Null or empty counts as no routing key: tenant listeners pass "" and get false, while
        // user listeners pass "tenant.42_user.abc" and get true.
        boolean hasRoutingKey = routingKey != null && routingKey.length() > 0;
        config.setHasRoutingKey(hasRoutingKey);
        RabbitMQListener listener = rabbitMQListenerFactory.create(
                factory, messageProcessor, config, taskExecutorThreadCount, routingKey, true, service, taskFactory, counter);
        if (listener == null || !listener.isOpen()) {
            String error = "can't create rmq listener";
            logger.error(error);
            throw new F9RuntimeException(error);
        }
        return logger.infoExit("createListener returns '[]'", listener);
    }

    @Override
    public int getPriority() {
        return 0;
    }

    /**
     * False, so shutdown notification does not wait on this listener.
     */
    @Override
    public boolean isSynchronous() {
        return false;
    }

    @Override
    public void onShutdown(long timestamp) {
    }

    /**
     * Tenant 42, user "abc", agent role give "42/abc/false"; the same key is used to park a retry
     * in onOpen and to drop it in removeListeners.
     */
    private String queueAwaitingKey(Long tenantId, String userId, boolean isSupervisor) {
        return tenantId + "/" + userId + '/' + isSupervisor;
    }

    /**
     * Handles a websocket open. Wrong-endpoint events and calls without a session return early,
     * and no channel status is sent for them. Users that are not SCC skip listener creation but
     * still get the channel status.
     */
    @Override
    public void onOpen(String userRole, String url) {
        logger.info("onOpen(userRole='<>', url='<>')", userRole, url);
        logger.info("SCCBridge onOpen event for url: {}", url);
        if (!isValidUrl(url, userRole)) {
            logger.info("SCCBridge ignoring socket open event for url: {}", url);
            return;
        }
        Session session = SessionHolder.getSession();
        if (session == null) {
            return;
        }
        UserPrincipal user = session.getUser();
        if (user.isScc()) {
            Long tenantId = user.getSccTenantId();
            String userId = user.getSccUserId();
            // Role is matched by enum name, so any role other than SUPERVISOR is handled as an
            // agent.
            boolean isSupervisor = userRole.equals(UserRole.SUPERVISOR.name());
            Supplier<Boolean> connector = () -> tenantListeners.createListener(tenantId, userId, isSupervisor);
            // retried later by the connectionExecutor job if the queues can't be created now
            if (!connector.get()) {
                agentsWithoutQueuesConnectors.put(queueAwaitingKey(tenantId, userId, isSupervisor), connector);
            }
        }
        sccBridgePublisher.sendChannelStatus();
    }

    @Override
    public void onError(Throwable t, String url) {
        logger.error(String.format("Error listening for messages url: %s", url), t);
    }

    /**
     * Handles a websocket close: resolves the SCC ids from the given principal and closes that
     * user's listeners for the role's exchange.
     */
    @Override
    public void onClose(String userRole, UserPrincipal user, String url) {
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
        removeListeners(tenantId, userId, userRole.equals(UserRole.SUPERVISOR.name()), this::cleanupMailbox);
    }

    /**
     * Agents are accepted only on URLs ending "/ws" and supervisors only on ones ending "/sws"; a
     * supervisor closing a ".../ws" socket is ignored.
     */
    private boolean isValidUrl(String url, String userRole) {
        return (url.endsWith("/ws") && !userRole.equals(UserRole.SUPERVISOR.name())) || (url.endsWith("/sws") && userRole.equals(UserRole.SUPERVISOR.name()));
    }

    /**
     * Takes the user from the current session, clears the SCC status and removes only the agent
     * listener entry, because isSupervisor is passed as false.
     */
    @Override
    public void logout(Long tenantId, String userId) {
        logger.info("logout(tenantId='<>', userId='<>')", tenantId, userId);
        UserPrincipal user = SessionHolder.getSession().getUser();
        if (!user.isScc()) {
            return;
        }
        if (sccStatusBridge != null) {
            sccStatusBridge.cleanupSCCStatus();
        }
        removeListeners(tenantId, userId, false, this::cleanupMailbox);
    }

    /**
     * Drops the parked retry before removing the listener, so the retry loop cannot create a new
     * queue for a user who has just left.
     */
    private void removeListeners(Long tenantId, String userId, boolean isSupervisor, Consumer<RabbitMQListener> listenerDestroyer) {
        logger.info("removeListeners(tenantId='<>', userId='<>', isSupervisor='<>', listenerDestroyer='<>')", tenantId, userId, isSupervisor, listenerDestroyer);
        agentsWithoutQueuesConnectors.remove(queueAwaitingKey(tenantId, userId, isSupervisor));
        tenantListeners.removeListener(tenantId, userId, isSupervisor, listenerDestroyer);
    }

    /**
     * Logs which exchange and queue are affected and closes the listener; because queues are made
     * auto-delete, closing the last consumer lets the broker remove the queue.
     */
    private void cleanupMailbox(RabbitMQListener listener) {
        logger.info("cleanupMailbox(listener='[]')", listener);
        RabbitMQQueueConfiguration config = listener.getQueueConfiguration();
        String queueName = config.getQueueName();
        String exchangeName = config.getExchangeName();
        logger.info("Cleaning up mailbox. Exchange: {}, Queue: {}", exchangeName, queueName);

        listener.close();
    }



    public void setFactory(RabbitMQConnectionFactory factory) {
        this.factory = factory;
    }

    /**
     * Matches the prefix that nameInboundSupervisorExchange builds.
     */
    private boolean isSupervisorExchange(String exchangeName) {
        return exchangeName.startsWith("TO_SUPERVISOR_TENANT");
    }

    /**
     * Called when a per-user listener closes, because commonListener registers this bridge as the
     * close listener. Without a session the SCC ids come from securityService, using the org and
     * user ids stored in the queue configuration, and non-SCC users are ignored.
     */
    @Override
    public void onClose(RabbitMQListener listener, RabbitMQQueueConfiguration configuration) {
        logger.info("onClose(listener='[]', configuration='[]')", listener, configuration);
        String sccUserId;
        Long sccTenantId;
        Session session = SessionHolder.getSession();
        if (session != null) {
            UserPrincipal user = session.getUser();
            if (!user.isScc()) {
                return;
            }
            sccUserId = user.getSccUserId();
            sccTenantId = user.getSccTenantId();
        } else {
            logger.info("SCCBridge got listener close event for unknown user!");
            String vccUserId = String.valueOf(configuration.getUserId());
            String vccOrgId = String.valueOf(configuration.getOrgId());
            UserData userData = securityService.loadSCCUserData(vccOrgId, vccUserId);
            if (userData == null || userData.getUserId() == null || userData.getTenantId() == null) {
                logger.info("SCCBridge got listener close event for non-SCC VCC Org ID: {}, VCC User ID: {}", vccOrgId, vccUserId);
                return;
            }
            sccUserId = String.valueOf(userData.getUserId());
            sccTenantId = userData.getTenantId();
        }
        boolean isSupervisorExchange = isSupervisorExchange(configuration.getExchangeName());
        logger.info("SCCBridge got listener close event for SCC Tenant ID: {}, SCC User ID: {}, Sup: {}", 
                sccTenantId, sccUserId, isSupervisorExchange);
        // The destroyer skips the listener that is already closing, so it is not closed twice, and
        // it closes nothing for supervisor exchanges, where the entry is only removed.
        removeListeners(sccTenantId, sccUserId, isSupervisorExchange, l -> {
            if (!isSupervisorExchange && (listener != l)) {
                cleanupMailbox(l);
            }
        });
    }

    @Override
    public String toString() {
        return getName();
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
     * Reports available when no status service is injected.
     */
    @Override
    public boolean isAvailable() {
        if (serverStatusService != null) {
            return serverStatusService.isSCCRabbitMQQualifiedToConnect();
        } else {
            return true;
        }
    }

    /**
     * Increments first and then resets at the maximum: at 99999 the call returns 100000 and sets
     * the counter to 0, so the next call returns 1.
     */
    private static long getSendNextNumber() {
        long nextNum = SEND_MSGID.incrementAndGet();
        SEND_MSGID.compareAndSet(MSGID_MAX_NUM, 0);
        return nextNum;
    }

    /**
     * Queue name and routing key both come from tenant and user, and the queue name also includes
     * the host name.
     */
    @Override
    public RabbitMQListener userListener(long tenantId, String userId) {
        logger.info("userListener(tenantId='<>', userId='<>')", tenantId, userId);
        String inboundAgentExchangeName = nameInboundAgentExchange(tenantId);
        String inboundAgentQueueName = nameInboundUserQueue(userId, inboundAgentExchangeName);
        String routingKey = genUserRoutingKey(tenantId, userId);
        return logger.infoExit("userListener returns '[]'", commonListener(inboundAgentExchangeName,
                                                                           inboundAgentQueueName,
                                                                           routingKey));
    }

    /**
     * Same as userListener except that it uses the supervisor exchange, so an agent and a
     * supervisor session of one user get separate queues.
     */
    @Override
    public RabbitMQListener supervisorListener(long tenantId, String userId) {
        logger.info("supervisorListener(tenantId='<>', userId='<>')", tenantId, userId);
        String inboundSupervisorExchangeName = nameInboundSupervisorExchange(tenantId);
        String inboundSupervisorQueueName = nameInboundUserQueue(userId, inboundSupervisorExchangeName);
        String routingKey = genUserRoutingKey(tenantId, userId);
        return logger.infoExit("supervisorListener returns '[]'",
                               commonListener(inboundSupervisorExchangeName,
                                              inboundSupervisorQueueName,
                                              routingKey));
    }

    /**
     * Per-user listeners are personal, use a direct exchange with the user's routing key and a
     * single thread, and run on userService with the ordering task factory.
     */
    private RabbitMQListener commonListener(String exchangeName,
                                              String queueName,
                                              String routingKey) {
        logger.info("commonListener(exchangeName='<>', queueName='<>', routingKey='<>')", exchangeName, queueName, routingKey);
        RabbitMQListener listener = createListener(exchangeName, queueName, 1, true,
                routingKey, BuiltinExchangeType.DIRECT.getType(), userService, taskFactory, counter);
        listener.setListenerTaskExecutorThreads(1);
        listener.getQueueConfiguration();
        // Registers this bridge for close events, which arrive at onClose(RabbitMQListener,
        // RabbitMQQueueConfiguration).
        listener.setListener(this);
        return logger.infoExit("commonListener returns '[]'", listener);
    }

    /**
     * Declares the tenant's outbound fanout exchange through the publisher and then listens on the
     * inbound fanout exchange with a per-host queue, 20 threads, the tenant pool, no task factory
     * and no routing key.
     */
    @Override
    public RabbitMQListener tenantListener(long tenantId) {
        logger.info("tenantListener(tenantId='<>')", tenantId);
        String outboundTenantExchangeName = nameOutboundTenantExchange(tenantId);
        sccBridgePublisher.exchangeDeclare(outboundTenantExchangeName, BuiltinExchangeType.FANOUT);
        String inboundTenantExchangeName = nameInboundTenantExchange(tenantId);
        String inboundTenantQueueName = nameQueue(inboundTenantExchangeName);
        return logger.infoExit("tenantListener returns '[]'",
                createListener(inboundTenantExchangeName,
                               inboundTenantQueueName,
                               20,
                               false,
                               "", BuiltinExchangeType.FANOUT.getType(), tenantService, null, counter));
    }

    /**
     * Group 1 is the numeric tenant id and group 2 is the user id made of lowercase a-f, digits
     * and hyphens: "tenant.42_user.1a2b-3c" gives "42" and "1a2b-3c".
     */
    static final Pattern ROUTING_KEY_PATTERN = Pattern.compile("tenant\\.([0-9]+)\\_user\\.((?:[a-f]|-|[0-9])+)");
    static String getMessageForBadRoutingKey(String routingKey) {
        return String.format("Can't parse user ID from message routing key '%s'!", routingKey);
    }

    /**
     * Resolves the host name and subscribes to the shared exchanges listed in incomingExchanges,
     * then marks the bridge connected.
     */
    class ConnectionTask implements Runnable {

        public ConnectionTask() {
            logger.trace("ConnectionTask");
        }

        /**
         * Declares the exchange before binding a queue to it; these listeners are not personal and
         * have no routing key, pool or task factory.
         */
        private void subscribe(String exchangeName, String queueName, BuiltinExchangeType type, int threadCount) throws IOException {
            sccBridgePublisher.exchangeDeclare(exchangeName, type);
            createListener(exchangeName, queueName, threadCount, false, "", type.getType(), null, null, counter);
            if (logger.isDebugEnabled()) {
                logger.debug("Listening to exchange '{}' bound to queue '{}'.", exchangeName, queueName);
            }
        }

        @Override
        public void run() {
            // Reentrant when called from rmqInit, which already holds lockObject.
            synchronized (lockObject) {
                logger.trace("ConnectionTask.run");
                try {
                    // Must run before any queue name is built, because nameQueue and
                    // nameInboundUserQueue read hostName.
                    hostName = InetAddress.getLocalHost().getHostName();

                    if (incomingExchanges.contains("five9.AGENT_STATUSES")) {
                        //Fanout with a per-host queue, so every server node receives each status change
                        String agentStatusesQueueName = String.format("%s.%s.Q", "five9.AGENT_STATUSES", hostName);
                        subscribe("five9.AGENT_STATUSES", agentStatusesQueueName, BuiltinExchangeType.FANOUT, 20);
                    }

                    if (incomingExchanges.contains("five9.AGENT_STATUSES_DIRECT")) {
                        //Direct exchange with a single queue shared by all server nodes
                        String agentStatusesDirectQueueName = String.format("%s.Q", "five9.AGENT_STATUSES_DIRECT");
                        subscribe("five9.AGENT_STATUSES_DIRECT", agentStatusesDirectQueueName,
                                BuiltinExchangeType.DIRECT, 4);
                    }

                    // Same pattern as the fanout branch above: a per-host queue with 10 threads.
                    if (incomingExchanges.contains("five9.CHATBOT_REQUESTS")) {
                        String queueName = String.format("%s.%s.Q", "five9.CHATBOT_REQUESTS", hostName);
                        subscribe("five9.CHATBOT_REQUESTS", queueName, BuiltinExchangeType.FANOUT, 10);
                    }
                    
                    // Reached only when every listed subscription succeeded; a failed
                    // createListener throws F9RuntimeException and skips these two steps.
                    serverStatusService.setSCCRabbitMQConnected(true);
                    rmqInitialized = true;
                } catch (IOException | F9RuntimeException e) {
                    logger.error("Can't setup SCC Bridge!", e);
                }
            }
        }
    }
}
