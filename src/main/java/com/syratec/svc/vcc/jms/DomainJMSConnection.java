/*
 * Holds one JMS topic connection for a domain and runs subscribers and publishers on it. The
 * constructor connects at once and retries while the broker rejects the client id. Each
 * addListener call opens its own session and starts a dedicated thread that polls the consumer and
 * hands messages to the listener. publish creates one publisher per topic on first use and hands
 * the send to publishExecutor, so the caller does not wait for it. close is guarded by
 * connectionLock: it stops consumers and publishers, sets the connection to null and reports
 * whether it closed anything. A JMS exception closes the connection and notifies the
 * ConnectionListener only when that close actually happened.
 */
package com.syratec.svc.vcc.jms;

import com.syratec.core.async.IAsyncMonitor;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.inf.interfaces.JMSUtils;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.jms.JMSListenerConfiguration;
import com.syratec.svc.base.util.MBeanUtils;
import com.syratec.svc.vcc.exceptions.F9JMSTopicNotFoundException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import javax.jms.DeliveryMode;
import javax.jms.ExceptionListener;
import javax.jms.InvalidClientIDException;
import javax.jms.JMSException;
import javax.jms.JMSSecurityException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;

public class DomainJMSConnection implements ExceptionListener {
	private static final ILogger LOG = Log4jLogger.build(DomainJMSConnection.class);

	// This is the receive inactive wait period before checking condition of the JMS consumers
	private static final int RECEIVE_WAIT = 3000;

	private final JMSHostInfo jmsHost;
	private final JMSListenerConfiguration configuration;
	/**
	 * Volatile because consumer threads and publish callers read it outside the lock. Null means
	 * closed, and addListener and createPublisher refuse to work once close has set it so.
	 */
	private volatile TopicConnection jmsConnection;
	private final ConnectionListener connectionListener;
	private final String nodeRole;
	private final ClientIdProducer clientIdProducer;
	private final boolean durableSubscriptionsEnabled;

	/**
	 * Keyed by the looked-up topic's name; stopConsumers walks its values to flag every consumer
	 * loop to stop.
	 */
	private final Map<String, ConsumerThread> consumerThreads = new ConcurrentHashMap<>();
	/**
	 * One publisher per caller-supplied topic name, created on first publish and emptied by
	 * stopPublishers.
	 */
	private final ConcurrentHashMap<String, PublisherInfo> publishers = new ConcurrentHashMap<>();
	private final IAsyncMonitor asyncMonitor;
	private final ExecutorService publishExecutor;
	/**
	 * Guards the open/closed transition: close, publisher creation and the publish map lookup all
	 * synchronize on it.
	 */
	private final Object connectionLock = new Object();

	public DomainJMSConnection(JMSHostInfo jmsHost,
	                           JMSListenerConfiguration configuration,
	                           boolean durableSubscriptionsEnabled,
	                           ConnectionListener connectionListener, TopicConnectionFactory connectionFactory,
	                           IAsyncMonitor asyncMonitor, String nodeRole, ClientIdProducer clientIdProducer) {
		this.jmsHost = jmsHost;
		this.configuration = configuration;
		this.durableSubscriptionsEnabled = durableSubscriptionsEnabled;
		this.connectionListener = connectionListener;
		this.nodeRole = nodeRole;
		this.clientIdProducer = clientIdProducer;
		this.asyncMonitor = asyncMonitor;
		// The executor must exist before init runs, because init calls close on failure and close
		// shuts this executor down.
		this.publishExecutor = asyncMonitor.createExecutorService(1, "jms-publisher-d" + jmsHost.getDomainId());
		// Connecting happens here, so a constructed instance is already started, or the
		// constructor threw F9RuntimeException.
		init(connectionFactory);
	}

	/**
	 * Internal initialization
	 */
	private void init(TopicConnectionFactory connectionFactory) {
		LOG.trace("init(connectionFactory='<>')", connectionFactory);

		try {
			// A failure here needs no close because nothing has been opened on the connection yet.
			jmsConnection = (TopicConnection)connectionFactory.createConnection();
		} catch (JMSException e) {
			throw new F9RuntimeException(e);
		}

		String clientId = createClientId(nodeRole, jmsHost);
		// The deadline is three minutes away and attempts are three seconds apart, so at most
		// about sixty attempts are made.
		long retryTimeout = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(3);
		long retryWait = TimeUnit.SECONDS.toMillis(3);

		// do-while guarantees at least one attempt even if the deadline has already passed.
		do {
			try {
				// JMS requires the client id to be set before the connection is otherwise used.
				// The exception listener routes later broker failures to onException.
				jmsConnection.setClientID(clientId);
				jmsConnection.setExceptionListener(this);
				jmsConnection.start();
				LOG.info("JMS connection for clientId = {} is started", clientId);
				LOG.traceExit("init returns", null);
				return;
			} catch (javax.jms.IllegalStateException | InvalidClientIDException e){
				LOG.info("Wrong (probably busy) clientId = {}, retry: {} ", clientId, e.getMessage());
				try {
					Thread.sleep(retryWait);
				} catch (InterruptedException ignore) {
					// An interrupt ends retrying early and falls through to close and the failure
					// exception.
					break;
				}
			} catch (JMSException e) {
				// Any other JMS error is not retried: the half-opened connection is closed and the
				// error rethrown wrapped.
				close();
				throw new F9RuntimeException(e);
			}
		} while (retryTimeout > System.currentTimeMillis());

		// Reached when the deadline passes or the wait is interrupted without a successful start.
		close();
		throw new F9RuntimeException("Failed to connect JMS");
	}

	public JMSHostInfo getJmsHost() {
		return jmsHost;
	}

	public void addListener(String topicName,
	                        boolean isDurable,
	                        MessageListener listener,
	                        String messageSelector) {
		LOG.info("addListener(topicName='<>', isDurable='<>', listener='<>', messageSelector='<>')",
				topicName, isDurable, listener, messageSelector);

		if (jmsConnection == null) {
			throw new F9RuntimeException("add listener is not allowed on closed connection");
		}

		// The topic is looked up first, so an unknown topic throws F9JMSTopicNotFoundException
		// before any session is opened.
		Topic topic = lookupTopic(topicName);

		try {
			// Each listener gets its own non-transacted auto-acknowledge session, which only its
			// consumer thread uses.
			Session jmsSession = jmsConnection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			createSubscriber(jmsSession, topic, listener, isDurable, messageSelector);
		} catch (JMSException e) {
			throw new F9RuntimeException(e);
		}
	}

	public void publish(String topicName, int deliveryMode, int priority, long timeToLive,
						Function<javax.jms.Message,javax.jms.Message> msgMaker) {
		LOG.info("publish(topicName='<>', deliveryMode='<>', priority='<>', timeToLive='<>', msgMaker='<>')",
				topicName, deliveryMode, priority, timeToLive, msgMaker);

		// computeIfAbsent builds the publisher for a topic only once, even with concurrent
		// callers. If creation throws, nothing is stored, so the next publish tries again.
		// The connection lock is taken before the map, in the same order as close().
		PublisherInfo info;
		synchronized (connectionLock) {
			info = publishers.computeIfAbsent(topicName, this::createPublisher);
		}
		try {
			// The send runs later on the executor thread, so an exception from
			// PublisherInfo.publish is raised there and not to this caller.
			publishExecutor.execute(()->info.publish(msgMaker, deliveryMode, priority, timeToLive) );
		} catch (RejectedExecutionException e) {
			LOG.error("JMS Connection and publish executor are closed", e);
			throw new F9RuntimeException(e);
		}
	}

	/**
	 * Runs inside computeIfAbsent while publish already holds connectionLock; Java monitors are
	 * reentrant, so the inner synchronized does not block. A failed lookup or a closed connection
	 * throws, and no map entry is stored.
	 */
	private PublisherInfo createPublisher(String topicName) {
		LOG.info("createPublisher(topicName='<>')", topicName);
		Topic topic = lookupTopic(topicName);
		synchronized (connectionLock) {
			if (jmsConnection == null) {
				throw new F9RuntimeException("Publisher creation is not allowed on closed connection");
			}
			try {
				TopicSession topicSession = jmsConnection.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
				TopicPublisher publisher = topicSession.createPublisher(topic);
				// These are only publisher defaults: PublisherInfo.publish passes delivery mode,
				// priority and time to live explicitly, and those values apply to each send.
				publisher.setDeliveryMode(DeliveryMode.NON_PERSISTENT);
				publisher.setPriority(1);
				publisher.setTimeToLive(0);
				return LOG.infoExit("createPublisher returns '<>'", new PublisherInfo(topicSession, publisher));
			} catch (JMSException e) {
				throw new F9RuntimeException(e);
			}
		}
	}

	/**
	 * A subscription is durable only when the caller asks for it and durable subscriptions are
	 * enabled here. The durable name is the topic name, and noLocal is false.
	 */
	private void createSubscriber(Session jmsSession, Topic topic,
	                              MessageListener listener,
	                              boolean isDurable,
	                              String messageSelector) {
		LOG.trace("createSubscriber(session='<>', topic='<>', listener='<>', isDurable='<>', messageSelector='<>')",
				jmsSession, topic, listener, isDurable, messageSelector);

		try {
			MessageConsumer consumer;
			try {
				consumer = isDurable && durableSubscriptionsEnabled
						   ? jmsSession.createDurableSubscriber(topic, topic.getTopicName(), messageSelector, false)
						   : jmsSession.createConsumer(topic, messageSelector);
			} catch (JMSSecurityException e) {
				LOG.error("Durable subscriptions seems not allowed. Re-try non-durable", e);
				consumer = jmsSession.createConsumer(topic, messageSelector);
			}
			// The thread is registered before it starts, so stopConsumers can reach it.
			ConsumerThread consumerThread = new ConsumerThread(consumer, listener, topic.getTopicName());
			consumerThreads.put(topic.getTopicName(), consumerThread);
			consumerThread.start();
		} catch (JMSException e) {
			throw new F9RuntimeException(e);
		}
	}

	/**
	 * Delegates to the injected ClientIdProducer. init calls it for the connection id, and close
	 * calls it again for its log line.
	 */
	public String createClientId(String nodeRole, JMSHostInfo jmsHost) {
		LOG.info("createClientId(nodeRole='<>', jmsHost='<>')", nodeRole, jmsHost);
		return LOG.infoExit("createClientId returns '<>'", clientIdProducer.createClientId(nodeRole, jmsHost));
	}

	private Topic lookupTopic(String topicName) {
		LOG.trace("lookupTopic(topicName='<>')", topicName);
		// Callers pass a logical topic name; JMSUtils.createRealTopicName builds the broker name
		// from the domain id, that name and the core host id.
		String realTopicName = JMSUtils.createRealTopicName(jmsHost.getDomainId(), topicName, jmsHost.getCoreHostId());
		Topic result = MBeanUtils.lookupTopic(jmsHost.jmsHost, realTopicName);
		if (result == null) {
			throw new F9JMSTopicNotFoundException(jmsHost.jmsHost, realTopicName);
		}
		return LOG.traceExit("lookupTopic returns '<>'", result);
	}

	/**
	 * Returns true only for the call that closes an open connection and false for any later call,
	 * which lets onException notify its listener just once. Consumers are flagged to stop first,
	 * then publishers and their sessions are closed, then the connection itself.
	 */
	public boolean close() {
		LOG.info("close()");
		synchronized (connectionLock) {
			if (jmsConnection != null) {
				stopConsumers();
				stopPublishers();
				try {
					jmsConnection.close();
					LOG.info("JMS connection for clientId = {} is closed", createClientId(nodeRole, jmsHost));
				} catch (Exception ex) {
					// Close errors are logged rather than thrown, so the connection reference is
					// still cleared below.
					LOG.warn("Exception while closing connection: " + this, ex);
				}
				jmsConnection = null;
				return LOG.infoExit("close returns '<>'", true);
			} else {
				return LOG.infoExit("close returns '<>'", false);
			}
		}
	}

	private void stopPublishers() {
		LOG.trace("stopPublishers()");
		asyncMonitor.shutdownExecutorService(publishExecutor);
		// Each publisher and its session are closed in separate try blocks, so one failure is
		// logged and does not stop the rest.
		publishers.entrySet().forEach( (entry)-> {
					PublisherInfo info =entry.getValue();
					try {
						info.publisher.close();
					} catch (JMSException e) {
						LOG.error("Failed to stop publisher, topic: " + entry.getKey(), e);
					}
					try {
						info.topicSession.close();
					} catch (JMSException e) {
						LOG.error("Failed to stop session, topic: " + entry.getKey(), e);
					}
				}
		);
		// Clearing lets a later publish attempt a fresh publisher, which createPublisher refuses
		// while the connection is null.
		publishers.clear();
		LOG.traceExit("stopPublishers returns", null);
	}

	/*
 	* Consumers are not interrupted; each one only gets its running flag cleared
 	* and leaves its loop once the timed receive returns
 	*/
	private void stopConsumers() {
		LOG.trace("stopConsumers()");
		for (ConsumerThread consumerThread : consumerThreads.values()) {
			try {
				consumerThread.setRunning(false);
			} catch (Exception e) {
				LOG.error("Failed to stop consumer", e);
			}
		}
		LOG.traceExit("stopConsumers returns", null);
	}

	@Override
	public void onException(JMSException e) {
		LOG.info("onException(e='<>')", e);
		if (close()) {
			connectionListener.onDisconnected(this);
		}
		LOG.infoExit("onException returns", null);
	}

	@Override
	public String toString() {
		return "DomainJMSConnection{" +
		       "jmsHost=" + jmsHost +
		       ", configuration=" + configuration +
		       ", connectionListener=" + connectionListener +
		       ", durableSubscriptionsEnabled=" + durableSubscriptionsEnabled +
		       '}';
	}

	/**
	 * Polls one consumer with a timed receive of RECEIVE_WAIT (3000 ms). After setRunning(false),
	 * the loop ends once the current receive and any listener call in progress return, so within
	 * about three seconds if no message is being handled.
	 */
	private class ConsumerThread extends Thread {
		final MessageConsumer consumer;
		final MessageListener listener;
		volatile boolean isRunning = true;

		public ConsumerThread(MessageConsumer consumer, MessageListener listener, String topicName) {
			this.consumer = consumer;
			this.listener = listener;
			this.setName("JMS-" + topicName);
		}

		@Override
		public void run() {
			LOG.info("ConsumerThread.run() for " + listener);
			while (isRunning) {
				Message message = null;
				try {
					// receive returns null on timeout, which just loops back to recheck isRunning.
					message = consumer.receive(RECEIVE_WAIT);
				} catch (Exception e) {
					// A receive error after a stop was requested is ignored as part of shutdown;
					// otherwise it closes the whole DomainJMSConnection through onException.
					if (isRunning) {
						LOG.catching(e);
						// Non-JMS exceptions are wrapped in a new JMSException that keeps only the
						// message text.
						onException(e instanceof JMSException ? (JMSException)e : new JMSException(e.getMessage()));
						isRunning = false;
					}
				}
				if (message != null) {
					try {
						listener.onMessage(message);
					} catch (Exception ex) {
						LOG.catching(ex);
					}
				}
			}
		}

		public void setRunning(boolean running) {
			isRunning = running;
		}
	}

	/**
	 * Pairs a publisher with the session that created it; that session also creates each outgoing
	 * message.
	 */
	private static class PublisherInfo {
		private final TopicSession topicSession;
		private final TopicPublisher publisher;

		public PublisherInfo(TopicSession topicSession, TopicPublisher publisher) {
			this.topicSession = topicSession;
			this.publisher = publisher;
		}

		public void publish(Function<Message, Message> msgMaker, int deliveryMode, int priority, long timeToLive) {
			try {
				// msgMaker receives a fresh empty Message from the session and returns the message
				// to send.
				publisher.publish(msgMaker.apply(topicSession.createMessage()), deliveryMode, priority, timeToLive);
			} catch (JMSException e) {
				throw new F9RuntimeException(e);
			}
		}
	}

	/**
	 * Told when a JMS exception closed this connection, and only if that close found it open.
	 */
	public interface ConnectionListener {
		void onDisconnected(DomainJMSConnection connection);
	}

	/**
	 * Producer of the JMS client_id.
	 */
	public interface ClientIdProducer {
		String createClientId(String nodeRole, JMSHostInfo jmsHost);
	}
}
