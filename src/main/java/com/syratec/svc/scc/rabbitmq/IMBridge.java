/*
 * Connects the service to a fanout RabbitMQ exchange for instant messages, consumes what arrives
 * on a per-host queue, and forwards each message to a pass-through WebSocket bridge keyed by
 * tenant and user name. Setup runs in ConnectionTask, either on a background thread from
 * initialize or synchronously from rmqInit; both paths serialize on lockObject and record success
 * in rmqInitialized. The channel opened during setup is later used by publishToQueue to send raw
 * payloads to a named queue. Incoming messages reach processMethod because the bridge passes
 * itself as the listener's processor.
 */
package com.syratec.svc.scc.rabbitmq;

import com.syratec.core.app.logger.LoggerContextInjector;
import com.syratec.core.async.IAsyncMonitor;
import com.syratec.core.excp.F9ExceptionCodes;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.lifecycle.IShutdownListener;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.context.EventContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.ChannelRecoveryListener;
import com.syratec.svc.base.rabbitmq.FDMShutdownListener;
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
import com.syratec.svc.base.websocket.PassThroughWebSocketBridge;
import com.syratec.svc.common.PrivacyUtils;
import com.syratec.svc.common.UserRole;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.Envelope;
import com.rabbitmq.client.impl.recovery.AutorecoveringChannel;

import java.io.IOException;
import java.net.InetAddress;
import java.util.EnumSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.Resource;

import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.scheduling.concurrent.CustomizableThreadFactory;

/**
 * This class listens to messages from RabbitMQ and passes it to WebSocketBridge.
 */
public class IMBridge implements IShutdownListener, IRabbitMQProcessor, IIMBridge, IBeanInitProcessor,
        IRabbitMQListenerCloseEventListener, IRabbitMQResourceInitializer {

    private static final ILogger logger = Log4jLogger.build(IMBridge.class);

    /**
     * Value of context.msgType that makes a message eligible for the payload check in
     * isSkillOrGroupBroadcast.
     */
    static final int IM_SEND_MESSAGES = 37000;
    /**
     * Top-level JSON key holding the object whose type field marks skill and agent group
     * broadcasts.
     */
    static final String PAYLOAD_JSON_FIELD_NAME = "payLoad";

    @Resource(name = "securityService")
    private ISecurityService securityService;

    @Resource(name = "rabbitMQConnectionFactory")
    private RabbitMQConnectionFactory factory;

    @Resource
    private IAsyncMonitor asyncMonitor;

    @Resource
    private RabbitMQListenerFactory rabbitMQListenerFactory;

    @Resource(name = "clusterRole")
    private String clusterRole;

    /**
     * Cached pool whose threads are named with the im-bridge- prefix; initialize registers it with
     * the async monitor before submitting the setup task.
     */
    private final ExecutorService executorService = Executors.newCachedThreadPool(new CustomizableThreadFactory("im-bridge-"));
    /**
     * Stays null until a ConnectionTask creates it; publishToQueue depends on it being set first.
     */
    private AutorecoveringChannel channel = null;
    private String hostName;

    /**
     * Set to true only at the end of a successful ConnectionTask.run and never reset in this
     * class.
     */
    private boolean rmqInitialized;

    @Resource(name = "rabbitMQResourceInitializer")
    private RabbitMQResourceInitializer rabbitMQResourceInitializer;
    /**
     * Guards setup: rmqInit and ConnectionTask.run both synchronize on it, and because Java
     * monitors are reentrant, rmqInit can run the task inline while already holding it.
     */
    private Object lockObject = new Object();

    @Resource(name = "passthroughWebSocketBridge")
    PassThroughWebSocketBridge passThroughBridge;

	/**
	 * Starts setup asynchronously; a failure there is only logged, leaving rmqInitialized false so
	 * a later rmqInit call can attempt setup again.
	 */
	public void initialize() {
		logger.info("initialize()");
        asyncMonitor.registerExecutorService(executorService);
        executorService.execute(new ConnectionTask());
	}

    private boolean isRMQInitialized() {
        if (rmqInitialized) {
            logger.info("{} already initialized", getClass().getName());
        }
        return rmqInitialized;
    }

    /**
     * Synchronous setup with double-checked locking: the unlocked check skips the lock once setup
     * is done, and the re-check under the lock covers a ConnectionTask that finished while this
     * thread waited. Returns the flag, so false means setup failed but the failure was tolerated.
     */
    public boolean rmqInit() {
        if (isRMQInitialized()) {
            return rmqInitialized;
        }

        synchronized (lockObject) {
            if (isRMQInitialized()) {
                return rmqInitialized;
            }
            try {
                ConnectionTask connectionTask = new ConnectionTask();
                connectionTask.run();
                // ConnectionTask logs and swallows an IOException or F9RuntimeException, so a
                // failed setup is detected here from the flag it leaves unset.
                if (!rmqInitialized) {
                    throw new F9RuntimeException("can't setup IM Bridge");
                }
                logger.info("{} init complete", getClass().getName());
            } catch (Exception e) {
                logger.catching(e);
                // With resource retry enabled the failure is swallowed and false is returned, so a
                // later call can try again; otherwise the exception propagates to the caller.
                if (!rabbitMQResourceInitializer.isRMQResourceRetryEnabled()) {
                    throw e;
                }
            }
            return rmqInitialized;
        }
    }

	/**
	 * Publishes through the default exchange, where the routing key is the queue name, so the
	 * payload goes straight to queueName. The event context is injected for logging and cleared in
	 * finally whether or not publishing succeeds.
	 */
	@Override
	public void publishToQueue(EventContext eventContext, String queueName, String payload) {
        try {
            byte[] eventPayload = payload.getBytes("UTF-8");
            LoggerContextInjector.injectEventContext(eventContext);
            AMQP.BasicProperties basicProperties = new AMQP.BasicProperties.Builder().build();

            if (logger.isTraceEnabled()) {
                logger.trace(String.format("basicPublish VCC queue '%s':%n%s", queueName,
                        PrivacyUtils.maskSensitiveData(payload)));
            }

            channel.basicPublish("", queueName, basicProperties, eventPayload);
        } catch (IOException e) {
            // Also reached on UnsupportedEncodingException from getBytes, since it is an
            // IOException; either way the caller gets a runtime exception with the RabbitMQ error
            // code.
            throw F9ExceptionCodes.f9RuntimeException(F9ExceptionCodes.RABBIT_MQ_ERROR);
        } finally {
            LoggerContextInjector.clearCorrelationId();
        }
    }

    /**
     * Builds a fanout queue configuration with the expiry and max length from ISCCBridge and asks
     * the listener factory for an event listener using this bridge as processor. A null or closed
     * listener becomes an F9RuntimeException, which ConnectionTask catches so rmqInitialized stays
     * false.
     */
    private RabbitMQListener createListener(String exchangeName, String queueName, int taskExecutorThreadCount, boolean isPersonalListener) {
        logger.info("createListener(exchangeName='<>', queueName='<>', taskExecutorThreadCount='<>', isPersonalListener='<>')",
                exchangeName, queueName, taskExecutorThreadCount, isPersonalListener);

        RabbitMQQueueConfiguration queueConfiguration = new RabbitMQQueueConfiguration();
        // X_EXPIRES is 3600000, which as a queue expiry in milliseconds is one hour.
        queueConfiguration.setExpires(ISCCBridge.X_EXPIRES);
        queueConfiguration.setMaxLength(ISCCBridge.MAX_LENGTH);
        queueConfiguration.setExchangeName(exchangeName);
        queueConfiguration.setQueueName(queueName);
        queueConfiguration.setExchangeType("fanout");
        queueConfiguration.setPersonalListener(isPersonalListener);
        queueConfiguration.setListenerType(RabbitMQListenerType.EVENT);
        RabbitMQListener listener = rabbitMQListenerFactory.create(factory, this, queueConfiguration,
                taskExecutorThreadCount, "", true);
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

    @Override
    public boolean isSynchronous() {
        return false;
    }

    @Override
    public void setFactory(RabbitMQConnectionFactory factory) {
        this.factory = factory;
    }

    /**
     * Decodes each delivery as UTF-8, drops it unless it came from the IM exchange, reads
     * context.userId and context.tenantId, resolves the user name and forwards the raw JSON to
     * that user for every role. Skill or agent group broadcasts return an empty array; every other
     * path, errors included, returns null.
     */
    @Override
    public byte[] processMethod(String consumerTag, Envelope envelope, AMQP.BasicProperties basicProperties, byte[] incomingEvent) {
        String json, userName;
        Long orgId;

        try {
            LoggerContextInjector.injectBasicProperties(basicProperties);

            try {
                json = (new String(incomingEvent, "UTF-8"));
            } catch (Exception any) {
                logger.error(String.format("Can't parse message from exchange: %s", envelope.getExchange()));
                return null;
            }

            // Exchange names are compared ignoring case; messages from any other exchange are
            // dropped without logging.
            if (!IMBridge.IM_EXCHANGE.equalsIgnoreCase(envelope.getExchange())) {
                return null;
            }

            logger.info(String.format("GOT IM! consumerTag=%s, exchange=%s%n%s", consumerTag, envelope.getExchange(),
                    PrivacyUtils.maskSensitiveData(json)));

            try {
                JSONObject jsonBuffer = new JSONObject(json);

                JSONObject context = jsonBuffer.getJSONObject("context");
                String userId = context.getString("userId");
                orgId = context.getLong("tenantId");

                // The tenant id is passed to the lookup as its decimal string, for example 42
                // becomes "42".
                userName = securityService.getUsernameById(String.valueOf(orgId), userId);

                // The lookup happens before this check, so broadcasts still cost one user name
                // lookup and are logged with it.
                if (isSkillOrGroupBroadcast(jsonBuffer, context)) {
                    logger.info("Recieved broadcast for skill or agent group userName={}, orgId={}", userName, orgId);
                    return new byte[0];
                }

                logger.info(String.format("Parsed IM! userName=%s, orgId=%s", userName, orgId));

                passThroughBridge.publish("100", null, orgId, userName, json, EnumSet.allOf(UserRole.class));

            } catch (JSONException | NumberFormatException | NullPointerException e) {
                // A missing or mistyped field, such as a context without tenantId, ends here: the
                // message is logged and dropped rather than rethrown to the listener.
                logger.error("Couldn't handle IM!", e);
            }
        } finally {
            // Clears the context injected from the message properties on every path, the early
            // returns included.
            LoggerContextInjector.clearContext();
        }

        return null;
    }

    @Override
    public void onShutdown(long timeout) {
    }

    @Override
    public void onClose(RabbitMQListener listener, RabbitMQQueueConfiguration queueConfiguration) {
        logger.info("onClose(listener='[]', configuration='[]')", listener, queueConfiguration);
    }

	@Override
	public String toString() {
		return "IMBridge";
	}

    /**
     * Checks whether the IM is a skill or agent group broadcast.
     *
     *  Returning true will result in the message not being sent to the client as no additional matching is done.
     */
    private static boolean isSkillOrGroupBroadcast(JSONObject rabbitMessage, JSONObject context) {
        // optInt yields 0 when msgType is absent or cannot be read as a number, so such messages
        // are never broadcasts. Example: msgType 37000 with payLoad.type "broadcastSkills" returns
        // true; msgType 37000 with no payLoad object, or any other msgType, returns false.
        int type = context.optInt("msgType");
        if (type == 0) {
            return false;
        }

        if (type != IM_SEND_MESSAGES) {
            return false;
        }

        JSONObject payloadObject = rabbitMessage.optJSONObject(PAYLOAD_JSON_FIELD_NAME);
        if (payloadObject == null) {
            return false;
        }
        String imSubType = payloadObject.optString("type");
        return "broadcastAgentGroups".equals(imSubType) || "broadcastSkills".equals(imSubType);
    }

    /**
     * The one setup sequence used by both initialize and rmqInit; holding lockObject keeps two
     * runs from interleaving.
     */
    class ConnectionTask implements Runnable {

        public ConnectionTask() {
            logger.info("IMBridge ConnectionTask");
        }

        @Override
        public void run() {
            logger.info("run()");
            synchronized (lockObject) {
                try {
                    Connection connection = factory.getPublishConnection(RabbitMQListenerType.EVENT, "IMBridge");

                    hostName = InetAddress.getLocalHost().getHostName();
                    // One queue per host and cluster role, for example host app1 with role primary
                    // gives IM_EXCHANGE followed by .app1.primary.Q, so instances on different
                    // hosts do not share a queue.
                    final String imQueueName = String.format("%s.%s.%s.Q", IM_EXCHANGE, hostName, clusterRole);

                    logger.info(String.format("IMBridge ConnectionTask.run queue name %s", imQueueName));

                    channel = factory.createChannel(connection);
                    channel.addRecoveryListener(new ChannelRecoveryListener("SCC", channel, imQueueName));
                    RabbitMQListenerUtils.addShutdownListener(channel, imQueueName, new FDMShutdownListener(imQueueName, channel.getChannelNumber()));
                    // Declaring the exchange first means it exists when the listener for
                    // IM_EXCHANGE is created.
                    channel.exchangeDeclare(IMBridge.IM_EXCHANGE, "fanout");
                    createListener(IMBridge.IM_EXCHANGE, imQueueName, 20, false);
                    // Reached only when the listener was created open; any earlier failure skips
                    // this.
                    rmqInitialized = true;

                    logger.info(String.format("Listening to IM exchange '%s' bound to queue '%s'.", IM_EXCHANGE, imQueueName));
                } catch (IOException | F9RuntimeException e) {
                    // IOException also covers an unknown local host name; this and listener
                    // failures are only logged, and callers learn of them through rmqInitialized.
                    logger.error("Can't setup IM Bridge!", e);
                }
            }
        }
    }
}
