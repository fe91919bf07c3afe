/*
 * Receives JMS messages, drops stale ones, and hands the rest to worker tasks that call an
 * IJMSMessageHandler. onMessage checks the message age against a configured TTL, and
 * processMessage builds a MessageContext from the handler's type and destination. A null target
 * sends the message to the broadcast consumer, while a target with an allowed role goes to the
 * personal consumer. The personal task installs the recipient's session and security context
 * before the handler runs. Both task kinds set the org context and then call clearSessionContext
 * in a finally block. init must run after entityUtil is injected, because it reads the TTL and
 * builds both consumers.
 */
package com.syratec.svc.vcc.jms.listeners;

import com.syratec.core.app.ExecutionContext;
import com.syratec.core.app.OrgContext;
import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.app.logger.LoggerContextInjector;
import com.syratec.core.async.MultiQueueExecutor;
import com.syratec.core.data.DataStoreOption;
import com.syratec.core.db.EntityUtil;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.vcc.exceptions.F9Exception;
import com.syratec.svc.vcc.jms.IJMSMessageHandler;
import com.syratec.svc.vcc.jms.JMSTopic;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;

import org.apache.logging.log4j.Level;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * This class is implementation of JMS listener for Five9 services.
 */
public class F9JMSListener implements MessageListener
{
	/**
	 * The default is 160,000 ms, used when "jms.message_ttl" is not configured.
	 */
	private static final long DEFAULT_MESSAGE_TTL = 160 * 1000L;
	private static final String PROP_JMS_ORDERED_HANDLING = "jms.ordered.handling";
	/**
	 * This role is added to every listener's allowed set, so a message whose role is "*" always
	 * passes the role filter.
	 */
	private static final String ALL_ROLES = "*";
	private static final boolean DEFAULT_JMS_ORDERED_HANDLING = true;
	private static final String PROP_JMS_QUEUE_SIZE_ALARM_THRESHOLD = "jms.queue.size.alarm.threshold";
	private static final int DEFAULT_JMS_QUEUE_SIZE_ALARM_THRESHOLD = 10;

	private static final ILogger LOG = Log4jLogger.build(F9JMSListener.class);

	@Resource(name = "entityUtil")
	private EntityUtil entityUtil;
	@Resource(name = "securityService")
	private ISecurityService securityService;

	private final IJMSMessageHandler jmsHandler;

	private final Set<String> allowedRoles;
	public final JMSTopic jmsTopic;
	protected final long domainId;

	/**
	 * This field is zero until init runs; with that value onMessage drops every message whose age
	 * is not negative.
	 */
	private long messageTTL;

	/**
	 * Each consumer takes a key and a task; when ordered handling is off, the key is ignored.
	 */
	private BiConsumer<Object, Runnable> personalMessageConsumer;
	private BiConsumer<Object, Runnable> broadcastMessageConsumer;
	private final IMessageConsumerFactory factory;

	/**
	 * JMS listener constructor.
	 */
	public F9JMSListener(long domainId, Set<String> allowedRoles, JMSTopic jmsTopic,
			IJMSMessageHandler jmsHandler, Executor jmsProcessor)
	{
		// The public constructor wraps the executor in MessageConsumerFactory, while the
		// package-private overload accepts any factory.
		this(domainId, allowedRoles, jmsTopic, jmsHandler, new MessageConsumerFactory(jmsProcessor));
	}

	F9JMSListener(long domainId, Set<String> allowedRoles, JMSTopic jmsTopic,
			IJMSMessageHandler jmsHandler, IMessageConsumerFactory factory)
	{
		this.domainId = domainId;
		// A null role set becomes an empty set, which still receives "*" on the next line.
		this.allowedRoles = allowedRoles != null ? new HashSet<>(allowedRoles) : new HashSet<>();
		this.allowedRoles.add(ALL_ROLES); // create copy in order not to affect passed collection
		this.jmsTopic = jmsTopic;
		this.jmsHandler = jmsHandler;
		this.factory = factory;
	}

	@PostConstruct
	public void init()
	{
		LOG.info("init()");
		messageTTL = entityUtil.getLong("jms.message_ttl", DEFAULT_MESSAGE_TTL);
		personalMessageConsumer = factory.create(entityUtil);
		// Each create call builds a fresh consumer, so broadcast and personal tasks never share
		// one executor instance.
		broadcastMessageConsumer = factory.create(entityUtil); // create separate consumer for broadcast messages
		LOG.infoExit("init returns", null);
	}

	@Override
	public void onMessage(Message msg)
	{
		LOG.info("onMessage(msg='<>')", msg);
		long messageAge;
		try {
			long messageTimestamp = msg.getJMSTimestamp();
			// A timestamp of 0 means none was set and counts as age 0, so the message is
			// processed. Example: a timestamp of 1,000 with a current time of 200,000 gives an age
			// of 199,000 ms, which is not below 160,000, so the message is dropped.
			messageAge = messageTimestamp == 0 ? 0 : System.currentTimeMillis() - messageTimestamp;
		} catch (JMSException e) {
			// A timestamp that cannot be read is treated as fresh.
			messageAge = 0;
			LOG.debug("Failed to get message timestamp", e.getMessage());
		}
		if (messageAge < messageTTL) {
			processMessage(msg);
		} else {
			LOG.debug("Ignoring too old JMS message, messageAge={}, messageTTL={}, message={}",
					messageAge, messageTTL, msg);
		}
		LOG.infoExit("onMessage returns", null);
	}

	private MessageContext getMessageContext(final Message msg) {
		LOG.trace("getMessageContext(msg='<>')", msg);
		int messageType = -Integer.MAX_VALUE;
		IJMSMessageHandler.MessageDestination messageDestination;
		String messageId;

		// A JMSException from the handler or from the message ID is rethrown as F9Exception and
		// leaves processMessage and onMessage uncaught.
		try {
			messageType = jmsHandler.getType(msg);
			messageDestination = jmsHandler.getTo(msg);
			messageId = msg.getJMSMessageID();
		} catch (JMSException e) {
			throw new F9Exception(-1, "Fail to process JMS message", e);
		}

		return LOG.traceExit("getMessageContext returns '<>'", new MessageContext(msg, messageType, messageId, messageDestination));

	}

	private void processMessage(final Message msg)
	{
		LOG.trace("processMessage(msg='<>')", msg);
		final MessageContext msgContext = getMessageContext(msg);

		if (msgContext.getMessageId() != null) {
			// This sets the log context on the receiving thread only; the tasks set it again on
			// the thread that runs them.
			LoggerContextInjector.setLogContext(LoggerContextInjector.Fields.TX_ID, msgContext.getMessageId());
		}

		/*
		 * If this is a broadcast message (to field is null) then hand it to the broadcast consumer.
		 */
		if (msgContext.getMessageDestination() != null && msgContext.getMessageDestination().to == null) {
			LOG.trace("broadcast jms: type = {}", msgContext.getMessageType());
			// Broadcast tasks are keyed by the domain id as a Long; with domain 42, the task id is
			// "broadcastJMS#42-" followed by the counter value.
			broadcastMessageConsumer.accept(domainId, new MessageTask(domainId, "broadcastJMS",
					this::handleBroadcastMessage, msgContext));
		} else if (msgContext.getMessageDestination() != null) {
			LOG.trace("personal jms: to = {}; type = {}", msgContext.getMessageDestination(), msgContext.getMessageType());
			/*
			 * ignoring if this is not listener for same role. We allow message to pass if field is not set
			 */
			if (msgContext.getMessageDestination().role != null
					&& !allowedRoles.contains(msgContext.getMessageDestination().role)) {
				// A null role passes the filter. A message with role "B" reaching a listener whose
				// allowed roles are {"A", "*"} is dropped before any task is queued.
				LOG.trace("ignored personal jms because of different role: to = {}; type = {}"
						, msgContext.getMessageDestination(), msgContext.getMessageType());
				LOG.traceExit("processMessage returns", null);
				return;
			}

			// The key and task id combine the target and the domain; for target "u1" in domain 42,
			// the key is "u1:42" and the task id is "personalJMS#42#u1-" followed by the counter
			// value.
			personalMessageConsumer.accept(msgContext.getMessageDestination().to + ':' + domainId, new MessageTask(domainId, msgContext.getMessageDestination().to, "personalJMS", this::handleMessage, msgContext));
		} else {
			// A null destination is only logged; no task is queued.
			LOG.trace("personal JMS to not unknown user: {}", msg);
		}
		LOG.traceExit("processMessage returns", null);
	}

	/**
	 * This is an overridable hook; F9JMSChatListener overrides it to filter by chat id before
	 * delegating.
	 */
	protected void handleBroadcastMessage(Message msg)
	{
		LOG.trace("handleBroadcastMessage(msg='<>')", msg);
		jmsHandler.handleBroadcastMessage(msg);
		LOG.traceExit("handleBroadcastMessage returns", null);
	}

	protected void handleMessage(Message msg)
	{
		LOG.trace("handleMessage(msg='<>')", msg);
		jmsHandler.handleMessage(msg);
		LOG.traceExit("handleMessage returns", null);
	}

	/**
	 * This runs on the executor thread, so the org context is set here; the finally block clears
	 * it even if the handler throws.
	 */
	private void handleBroadcastMessage(MessageContext msgContext) {
		LOG.trace("handleBroadcastMessage(msgContext='<>')", msgContext);
		long startTime = System.currentTimeMillis();
		try {
			if (msgContext.getMessageId() != null) {
				LoggerContextInjector.setLogContext(LoggerContextInjector.Fields.TX_ID, msgContext.getMessageId());
			}

			OrgContext.setContext(domainId);
			handleBroadcastMessage(msgContext.getMsg());
		} finally {
			clearSessionContext(startTime, msgContext.getMessageType());
		}
		LOG.traceExit("handleBroadcastMessage returns", null);
	}

	private void handleMessage(MessageContext msgContext) {
		LOG.trace("handleMessage(msgContext='<>')", msgContext);
		long startTime = System.currentTimeMillis();
		try {
			if (msgContext.getMessageId() != null) {
				LoggerContextInjector.setLogContext(LoggerContextInjector.Fields.TX_ID, msgContext.getMessageId());
			}

			try {
				Session session = null;

				// The data store option applies only during the session lookup and is cleared in
				// the inner finally before the handler runs.
				ExecutionContext.put("DataStoreOption", DataStoreOption.CLEAR_NEAR_CACHE_BEFORE_GET);

				// An ID target is looked up together with the domain id as a string, and a NAME
				// target by username alone; any other type leaves the session null.
				switch (msgContext.getMessageDestination().type) {
					case ID:
						session = securityService.getSessionByUserId(String.valueOf(domainId),
								msgContext.getMessageDestination().to);
						break;
					case NAME:
						session = securityService.getSessionByUsername(msgContext.getMessageDestination().to);
						break;
				}

				// Returning here still runs the outer finally, so the thread-local state is
				// cleared.
				if (session == null) { // no session for the recipient
					LOG.debug("personal JMS to not unknown user: {}", msgContext.getMsg());
					LOG.traceExit("handleMessage returns", null);
					return;
				}

				// The session is installed before the handler runs, so handlers that read
				// SessionHolder see the recipient.
				SessionHolder.setSession(session);
				// we need to reinitialize user Authentication because below code can
				// be executed in a thread, where there is no user spring security context
				// in thread local variable
				SecurityContextHolder.getContext().setAuthentication(session.getUser());
			} finally {
				ExecutionContext.clearContext("DataStoreOption");
			}

			handleMessage(msgContext.getMsg());
		} finally {
			clearSessionContext(startTime, msgContext.getMessageType());
		}
		LOG.traceExit("handleMessage returns", null);
	}

	/**
	 * The timing log is built only at trace level, and it must run before the clears below, which
	 * remove the user name it reports.
	 */
	private void clearSessionContext(long startTime, int messageType)
	{
		LOG.trace("clearSessionContext(startTime='<>', messageType='<>')", startTime, messageType);
		long endTime = System.currentTimeMillis();

		if (LOG.isTraceEnabled()) {
			if (SessionHolder.getSession() != null && SessionHolder.getSession().getUser() != null) {
				String userName = SessionHolder.getSession().getUser().getName();
				String message = "onMessage of type " + messageType + " for user " + userName + " took "
						+ (endTime - startTime) + " ms.";
				LOG.trace(message);
			} else {
				LOG.trace("onMessage of type " + messageType + " took " + (endTime - startTime) + " ms.");
			}
		}

		// SessionHolder, the Spring SecurityContext and OrgContext set earlier are all cleared
		// here.
		SessionHolder.clearContext();
		// The clears stop a pooled thread from carrying one task's user and organisation into the
		// next task.
		SecurityContextHolder.clearContext();
		OrgContext.setContext((String) null);
		LOG.traceExit("clearSessionContext returns", null);
	}

	@Override
	public String toString()
	{
		StringBuilder buf = new StringBuilder();
		buf.append("F9JMSListener:").append(super.toString());
		return buf.append("JMSListener jmsHost:").append("none").append(" allowedRoles:")
				.append(allowedRoles).append(" jmsTopic:").append(jmsTopic).append(" isRunning:").toString();
	}

	/**
	 * The replacement affects the TTL and the consumers only if it is made before init.
	 */
	void setEntityUtil(EntityUtil entityUtil)
	{
		LOG.trace("setEntityUtil(entityUtil='<>')", entityUtil);
		this.entityUtil = entityUtil;
		LOG.traceExit("setEntityUtil returns", null);
	}

	public void setSecurityService(ISecurityService securityService)
	{
		LOG.info("setSecurityService(securityService='<>')", securityService);
		this.securityService = securityService;
		LOG.infoExit("setSecurityService returns", null);
	}

	/**
	 * The task wraps one handler call with its context, and its toString returns an id of the form
	 * name#domain[#user]-counter for logs.
	 */
	protected static final class MessageTask implements Runnable
	{
		/**
		 * The counter is static, so ids increase across all tasks of every listener in the class
		 * loader.
		 */
		private static final AtomicLong TASK_ID_FACTORY = new AtomicLong();

		private final String taskId;
		private final Consumer<MessageContext> msgHandler;
		private final MessageContext msgContext;

		public MessageTask(long domainId, String userId, String taskName, Consumer<MessageContext> msgHandler,
				MessageContext msgContext)
		{
			this(taskName + '#' + domainId + '#' + userId, msgHandler, msgContext, TASK_ID_FACTORY::incrementAndGet);
		}

		public MessageTask(long domainId, String taskName, Consumer<MessageContext> msgHandler,
				MessageContext msgContext)
		{
			this(taskName + '#' + domainId, msgHandler, msgContext, TASK_ID_FACTORY::incrementAndGet);
		}

		/**
		 * These package-private overloads accept an id supplier in place of the shared counter.
		 */
		MessageTask(long domainId, String userId, String taskName, Consumer<MessageContext> msgHandler,
				MessageContext msgContext, Supplier<Long> idFactory)
		{
			this(taskName + '#' + domainId + '#' + userId, msgHandler, msgContext, idFactory);
		}

		MessageTask(long domainId, String taskName, Consumer<MessageContext> msgHandler, MessageContext msgContext,
				Supplier<Long> idFactory)
		{
			this(taskName + '#' + domainId, msgHandler, msgContext, idFactory);
		}

		private MessageTask(String taskId, Consumer<MessageContext> msgHandler, MessageContext msgContext,
				Supplier<Long> idFactory)
		{
			this.taskId = taskId + '-' + idFactory.get();
			this.msgHandler = msgHandler;
			this.msgContext = msgContext;
		}

		@Override
		public void run()
		{
			msgHandler.accept(msgContext);
		}

		@Override
		public String toString()
		{
			return taskId;
		}
	}

	/**
	 * This holder stores what processMessage read from the message, so the worker thread does not
	 * query it again.
	 */
	static class MessageContext {
		private Message msg;
		private int messageType;
		private String messageId;
		private IJMSMessageHandler.MessageDestination messageDestination;

		public MessageContext(Message msg, int messageType, String messageId, IJMSMessageHandler.MessageDestination messageDestination) {
			this.msg = msg;
			this.messageType = messageType;
			this.messageId = messageId;
			this.messageDestination = messageDestination;
		}

		public Message getMsg() {
			return msg;
		}

		public int getMessageType() {
			return messageType;
		}

		public String getMessageId() {
			return messageId;
		}

		public IJMSMessageHandler.MessageDestination getMessageDestination() {
			return messageDestination;
		}

		@Override
		public String toString() {
			return "MessageContext{" +
					"msg=" + msg +
					", messageType=" + messageType +
					", messageId='" + messageId + '\'' +
					", messageDestination=" + messageDestination +
					'}';
		}
	}

	interface IMessageConsumerFactory {
		BiConsumer<Object, Runnable> create(EntityUtil entityUtil);
	}

	static class MessageConsumerFactory implements IMessageConsumerFactory
	{
		private final Executor executor;

		public MessageConsumerFactory(final Executor executor)
		{
			this.executor = executor;
		}

		@Override
		public BiConsumer<Object, Runnable> create(final EntityUtil entityUtil)
		{
			// Both settings are read on each create call: "jms.ordered.handling" defaults to true
			// and the alarm threshold defaults to 10.
			final boolean isOrderedHandling = entityUtil.getBoolean(PROP_JMS_ORDERED_HANDLING, DEFAULT_JMS_ORDERED_HANDLING);
			final int jmsQueueAlarmThreshold = entityUtil.getInt(PROP_JMS_QUEUE_SIZE_ALARM_THRESHOLD, DEFAULT_JMS_QUEUE_SIZE_ALARM_THRESHOLD);

			// In ordered mode, the method reference binds to one new MultiQueueExecutor per
			// consumer; otherwise each task goes straight to the executor.
			return isOrderedHandling
					? new MultiQueueExecutor(executor, Level.DEBUG, jmsQueueAlarmThreshold)::execute
					: (key, task) -> executor.execute(task);
		}
	}
}
