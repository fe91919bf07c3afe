/*
 * Publishes string messages to RabbitMQ exchanges over one shared auto-recovering channel, which
 * rmqInit opens at bean startup. publish sends to a per-tenant outbound exchange with an empty
 * routing key, sendToUser sends to a per-tenant inbound exchange with a tenant/user routing key,
 * and both go through publishWithRoutingKey. When the SCC connection is reported down, or a
 * publish fails, the current channel statuses are pushed to the session's agent through
 * eventBridgePublisher. On a closed channel the channel is rebuilt under a lock and the publish is
 * retried once. rmqInit is guarded by lockObject, and channel rebuilds by a separate
 * ReentrantLock.
 */
package com.syratec.svc.scc.rabbitmq;

import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.app.logger.LoggerContextInjector;
import com.syratec.core.excp.F9ExceptionCodes;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.status.data.ChannelStatuses;
import com.syratec.core.status.interfaces.IServerStatusService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.context.EventContext;
import com.syratec.svc.base.rabbitmq.EventBridgePublisher;
import com.syratec.svc.base.rabbitmq.FDMShutdownListener;
import com.syratec.svc.base.rabbitmq.IRabbitMQResourceInitializer;
import com.syratec.svc.base.rabbitmq.RabbitMQConnectionFactory;
import com.syratec.svc.base.rabbitmq.RabbitMQListenerType;
import com.syratec.svc.base.rabbitmq.RabbitMQListenerUtils;
import com.syratec.svc.base.rabbitmq.RabbitMQResourceInitializer;
import com.syratec.svc.common.UserRole;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.AlreadyClosedException;
import com.rabbitmq.client.BuiltinExchangeType;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.impl.recovery.AutorecoveringChannel;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.json.JSONException;

public class SCCBridgePublisher implements IRabbitMQResourceInitializer {

	private static final ILogger LOG = Log4jLogger.build(SCCBridgePublisher.class);

	/**
	 * Text of every F9RuntimeException thrown when a publish fails.
	 */
	private static final String SOCIAL_SERVICES_UNAVAILABLE_MSG = "Your text channels are currently unavailable. Please consult your Acme administrator.";

	/**
	 * Label passed to the recovery and shutdown listeners of every channel this class opens.
	 */
	private static final String DEBUG_QUEUES_NAME = "ALL";

	/**
	 * Static, so all instances share one counter; it only numbers sends for log lines.
	 */
	private static final AtomicLong SEND_MSGID = new AtomicLong(0);

	/**
	 * When the counter reaches this value it is reset to 0.
	 */
	private static final long MSGID_MAX_NUM = 100000l; // 100k

	@Resource(name = "serverStatusServiceImpl")
	private IServerStatusService serverStatusService;

	@Resource(name = "eventBridgePublisher")
	private EventBridgePublisher eventBridgePublisher;

	@Resource(name = "sccRabbitMQConnectionFactory")
	private RabbitMQConnectionFactory factory;

	@Resource(name = "rabbitMQResourceInitializer")
	private RabbitMQResourceInitializer rabbitMQResourceInitializer;

	/**
	 * Volatile so the unlocked fast-path check in rmqInit sees a value set inside the lock.
	 */
	private volatile boolean rmqInitialized = false;

	private final Object lockObject = new Object();

	/**
	 * Shared by all publishing threads and replaced by createChannel; volatile so threads see the
	 * new channel at once.
	 */
	private volatile AutorecoveringChannel channel = null;

	private final ReentrantLock lock = new ReentrantLock();

	/**
	 * Appends the tenant id to a fixed prefix; publish uses it with an empty routing key.
	 */
	private static String nameOutboundTenantExchange(String tenantId) {
		return "five9.AgentRequests." + tenantId;
	}

	/**
	 * Tenant 42 gives "TO_USER_TENANT.42", which createChannel declares as DIRECT.
	 */
	private static String nameInboundAgentExchange(Long tenantId) {
		return String.format("TO_USER_TENANT.%s", tenantId);
	}

	/**
	 * Tenant 42 and user "u7" give "tenant.42_user.u7", the key a DIRECT exchange matches against.
	 */
	private static String genUserRoutingKey(Long tenantId, String userId) {
		return String.format("tenant.%s_user.%s", tenantId, userId);
	}

	/**
	 * Logs on every call that finds it set, so a double check in rmqInit can log twice.
	 */
	private boolean isRMQInitialized() {
		if (this.rmqInitialized) {
			LOG.info("{} already initialized", this.getClass().getName());
		}
		return this.rmqInitialized;
	}

	@PostConstruct
	@Override
	public boolean rmqInit() {

		// Unlocked fast path; most calls after startup end here.
		if (isRMQInitialized()) {
			return true;
		}

		synchronized (lockObject) {

			// Rechecked under the lock because another thread may have finished init while this
			// one waited.
			if (isRMQInitialized()) {
				return this.rmqInitialized;
			}

			try {
				// Listeners are attached before the flag is set, so a channel marked initialized
				// always reports recovery to serverStatusService.
				final Connection connection = factory.getPublishConnection(RabbitMQListenerType.EVENT, "SCCBridge");
				this.channel = factory.createChannel(connection);
				this.channel
						.addRecoveryListener(RabbitMQListenerUtils.createSccStatusWatcherRecoveryListener(channel, DEBUG_QUEUES_NAME, serverStatusService));
				RabbitMQListenerUtils.addShutdownListener(channel, DEBUG_QUEUES_NAME, new FDMShutdownListener(DEBUG_QUEUES_NAME, channel.getChannelNumber()));
				this.rmqInitialized = true;
				LOG.info("{} RMQ init complete", this.getClass().getName());
			} catch (Exception e) {
				LOG.catching(e);
				// With retries enabled the failure is only logged and false returned, so the
				// initializer can call again; otherwise startup fails with an exception.
				if (!rabbitMQResourceInitializer.isRMQResourceRetryEnabled()) {
					throw F9ExceptionCodes.f9RuntimeException(F9ExceptionCodes.RABBIT_MQ_ERROR, e);
				}
			}

			return false;
		}
	}

	public void publish(EventContext context, String message) {
		// Messages with a null tenant id are dropped without error.
		if (context.getTenantId() != null) {
			String exchangeName = nameOutboundTenantExchange(context.getTenantId());
			publish(context, exchangeName, message);
		}
	}

	// if you know what exchange you need
	public void publish(EventContext context, String exchangeName, String message) {
		// Empty routing key; a FANOUT exchange ignores it.
		publishWithRoutingKey(context, exchangeName, "", message);
	}
	
	public void sendToUser(EventContext context, long tenantId, String userId, String message) {
		
		// Logs the full message body at info level.
		LOG.info("sendToUser(context='<>', tenantId='<>', userId='<>', message='<>')", context, tenantId, userId, message);
		
		String inboundAgentExchangeName = nameInboundAgentExchange(tenantId);
		
		String routingKey = genUserRoutingKey(tenantId, userId);
		
		publishWithRoutingKey(context, inboundAgentExchangeName, routingKey, message);
	}

	public void sendChannelStatus() {
		// Reads the current thread's session; with none, nothing is sent.
		final Session session = SessionHolder.getSession();
		if (session == null) {
			return;
		}
		try {
			final UserPrincipal user = session.getUser();
			final EventContext eventContext = new EventContext();
			// The user's org id serves as the tenant id.
			eventContext.setTenantId(String.valueOf(user.getOrgId()));
			eventContext.setCorrelationId(UUID.randomUUID().toString());
			eventContext.setEventId("10010");
			eventContext.setBroadCast(false);
			eventContext.setEventReason("UPDATED");
			eventContext.setUserId(user.getId());
			eventContext.setUserName(user.getUsername());
			eventContext.setUserRole(UserRole.AGENT.name());
			eventContext.setMessageId("");
			// Epoch seconds, not milliseconds.
			eventContext.setTimeStamp(System.currentTimeMillis() / 1000);
			final ChannelStatuses statuses = serverStatusService.getChannelStatuses();
			final Map<String, Collection> currentState = new HashMap<>();
			currentState.put("availableChannels", statuses.getAvailableChannelsCollection());
			currentState.put("unavailableChannels", statuses.getUnavailableChannelsCollection());
			final Map<String, Object> payload = new HashMap<>();
			payload.put("currentState", currentState);
			// Goes through eventBridgePublisher rather than this class's channel, so it does not
			// depend on the SCC channel being usable.
			this.eventBridgePublisher.publish(UserRole.AGENT.name(), eventContext, payload);
		} catch (JSONException e) {
			LOG.error("Failed to notify agent channel statuses!", e);
		}
	}

	// get a unique number for the send
	private static long getSendNextNumber() {
		// After ...99998 the calls return 99999, then 100000 (and reset the counter to 0), then 1.
		long nextNum = SEND_MSGID.incrementAndGet();
		SEND_MSGID.compareAndSet(MSGID_MAX_NUM /* turnover number */, 0 /* new number */);
		return nextNum;
	}

	private boolean isChannelOpen(Channel channel) {
		try {
			// Any exception from isOpen counts as closed.
			return channel != null && channel.isOpen();
		} catch (Exception e) {
			LOG.catching(e);
			return false;
		}
	}

	private void createChannel(String exchangeName) {
		try {
			final Connection connection = factory.getPublishConnection(RabbitMQListenerType.EVENT, "SCCBridge");
			// Same connection and listener setup as rmqInit.
			AutorecoveringChannel channel = factory.createChannel(connection);
			channel.addRecoveryListener(RabbitMQListenerUtils.createSccStatusWatcherRecoveryListener(channel, DEBUG_QUEUES_NAME, serverStatusService));
			RabbitMQListenerUtils.addShutdownListener(channel, DEBUG_QUEUES_NAME, new FDMShutdownListener(DEBUG_QUEUES_NAME, channel.getChannelNumber()));
			this.channel = channel;
			LOG.info("recreateChannel exchangeName: {} Success.", exchangeName);
		} catch (Exception e1) {
			// The failure is logged, not thrown, and the declare below still runs against the
			// channel field.
			LOG.error("Unable to recreateChannel for exchange:" + exchangeName, e1);
		}

		try {
			if (null != exchangeName) {
				// FANOUT by default; per-user inbound exchanges are DIRECT because they route by
				// user key.
				BuiltinExchangeType type = BuiltinExchangeType.FANOUT;
				if(exchangeName.startsWith("TO_USER_TENANT.")) {
					type = BuiltinExchangeType.DIRECT;
				}
				// Declaring the exchange on the new channel gives the retried publish a target.
				this.channel.exchangeDeclare(exchangeName, type);
			}
		} catch (Exception e) {
			LOG.error("Unable to declareExchange:" + exchangeName, e);
		}
	}

	private void recreateChannel(String exchangeName) {
		LOG.info("recreateChannel exchangeName: {}", exchangeName);
		boolean locked = false;
		try {
			// Checked without the lock first, so threads that find an open channel never wait.
			if (!isChannelOpen(channel)) {
				// Waits at most 2 seconds; if the lock is not acquired, nothing is rebuilt and the
				// caller retries on whatever channel is current.
				locked = lock.tryLock(2000, TimeUnit.MILLISECONDS);
				if (locked) {
					// Rechecked under the lock: a thread that waited may find the channel already
					// rebuilt.
					if (!isChannelOpen(channel)) {
						createChannel(exchangeName);
					} else {
						LOG.info("recreateChannel someother thread recreated it. exchangeName:" + exchangeName);
					}
				} else {
					LOG.warn("recreateChannel exchangeName: {} Unable to acquire lock", exchangeName);
				}
			} // if not open
		} catch (InterruptedException e) {
			LOG.catching(e);
		} finally {
			// Unlocks only when tryLock succeeded, since unlocking an unheld ReentrantLock throws.
			if (locked) {
				lock.unlock();
			}
		}
	}

	private void publishWithRoutingKey(EventContext context, String exchangeName, String routingKey, String message) {
		// When the status service reports SCC disconnected, returns without throwing after pushing
		// channel statuses.
		if (!serverStatusService.isSCCRabbitMQConnected()) {
			LOG.warn("Not trying to publish message to SCC RabbitMQ exchange {} since the connection is down.%n{}", exchangeName, message);
			sendChannelStatus();
			return;
		}
		byte[] bytes = null;
		AMQP.BasicProperties props = null;
		String requestKey = null;
		// Used only in log lines.
		final long correlateKey = getSendNextNumber();
		try {
			bytes = message.getBytes(StandardCharsets.UTF_8);
			// Injected so the TX_ID read below is available; finally clears it on every path.
			LoggerContextInjector.injectEventContext(context);
			
			Map<String,Object>headers = new HashMap<String,Object>();
			requestKey = LoggerContextInjector.getLogContextValue(LoggerContextInjector.Fields.TX_ID);
			if (requestKey != null) {
				headers.put("txId", requestKey);
			}
			final String corrId = UUID.randomUUID().toString();
			// Each message gets a new random correlation id; the txId header is added only when
			// the log context has one.
			props = new AMQP.BasicProperties.Builder().correlationId(corrId).headers(headers).build();
			LOG.debug("SCCMessaging - SendMsgTo for exchange[{}] ck[{}] requestKey[{}] routingKey[{}] - Complete!", exchangeName, correlateKey, requestKey,
					routingKey);
			this.channel.basicPublish(exchangeName, routingKey, props, bytes);
		} catch (IOException e) {
			LOG.debug(e.getMessage());
			sendChannelStatus();
			throw new F9RuntimeException(11011L, SOCIAL_SERVICES_UNAVAILABLE_MSG);
		} catch (AlreadyClosedException ae) {
			LOG.catching(ae);
			// Try to recreate channel and retry.

			try {
				recreateChannel(exchangeName);
				this.channel.basicPublish(exchangeName, routingKey, props, bytes);
			} catch (IOException | AlreadyClosedException ie) {
				LOG.debug(ie.getMessage());
				sendChannelStatus();
				throw new F9RuntimeException(11011L, SOCIAL_SERVICES_UNAVAILABLE_MSG);
			}
			
		} catch (Exception e) {
			sendChannelStatus();
			LOG.error(
					String.format("SCCMessaging - SendMsgTo for exchange[%s] ck[%d] requestKey[%s] routingKey[%s] message[%s] - Exception:", exchangeName,
							correlateKey, requestKey, routingKey, message), e);
			throw new F9RuntimeException(11011L, SOCIAL_SERVICES_UNAVAILABLE_MSG);
		} finally {
			// Runs after the retry path as well, so the injected context never leaks to the
			// thread's next task.
			LoggerContextInjector.clearContext();
		}
	}

	/**
	 * Package-private; uses the current channel without an open check and wraps IOException as an
	 * unchecked F9RuntimeException.
	 */
	void exchangeDeclare(String exchange, BuiltinExchangeType type) {
		try {
			channel.exchangeDeclare(exchange, type);
		} catch (IOException e) {
			throw new F9RuntimeException(e);
		}
	}

}
