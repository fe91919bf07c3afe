/*
 * Keeps one JMS connection per JMS host key and, when a host is started, subscribes seven topic
 * listeners to it. Each listener pairs a message handler built for the host's domain with the
 * roles allowed on that topic and an executor. startJMSConnection reads the domain's flags from
 * the database to decide on durable subscriptions, asks the connection factory for a connection,
 * attaches the listeners and only then records the connection in a shared concurrent map.
 * stopJMSConnection, hasJMSConnection, printEndPoints and the server counter all work on that same
 * map. The pool from onInit and the configuration from setConfiguration must both exist before any
 * connection starts.
 */
package com.syratec.svc.vcc.jms;

import com.syratec.core.security.service.ISecurityService;
import com.syratec.core.serverstat.IServerCounterAgent;
import com.syratec.core.serverstat.IServerStatCounter;
import com.syratec.core.serverstat.ServerStatCounter;
import com.syratec.inf.interfaces.FlagsUtil;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.messenger.freedom.agent.FreedomAgentMessenger;
import com.syratec.messenger.freedom.supervisor.FreedomSupervisorMessenger;
import com.syratec.messenger.user.UserMessenger;
import com.syratec.svc.base.farm.FarmInfoService;
import com.syratec.svc.base.jms.JMSListenerConfiguration;
import com.syratec.svc.vcc.db.VCCDatabaseQueryHelper;
import com.syratec.svc.vcc.interfaces.IFreedomAgentMessengerFactory;
import com.syratec.svc.vcc.interfaces.IFreedomSupervisorMessengerFactory;
import com.syratec.svc.vcc.interfaces.ISessionHistoryVCCService;
import com.syratec.svc.vcc.interfaces.IUserMessengerFactory;
import com.syratec.svc.vcc.interfaces.IVCCAgentEventProcessor;
import com.syratec.svc.vcc.interfaces.IVCCAgentEventProcessorFactory;
import com.syratec.svc.vcc.interfaces.IVCCChatEventProcessor;
import com.syratec.svc.vcc.interfaces.IVCCSupervisorEventProcessor;
import com.syratec.svc.vcc.interfaces.IVCCSupervisorEventProcessorFactory;
import com.syratec.svc.vcc.jms.handlers.VCCJMSAgentEventListener;
import com.syratec.svc.vcc.jms.handlers.VCCJMSChatEventListener;
import com.syratec.svc.vcc.jms.handlers.VCCJMSFreedomAgentEventListener;
import com.syratec.svc.vcc.jms.handlers.VCCJMSFreedomSupervisorEventListener;
import com.syratec.svc.vcc.jms.handlers.VCCJMSRequestEventListener;
import com.syratec.svc.vcc.jms.handlers.VCCJMSSupervisorEventListener;
import com.syratec.svc.vcc.jms.handlers.VCCJMSUserEventListener;
import com.syratec.svc.vcc.jms.listeners.F9JMSChatListener;
import com.syratec.svc.vcc.jms.listeners.F9JMSListenerFactory;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.springframework.context.support.ApplicationObjectSupport;

/**
 * JMS listener by whom VCC service receives events. Subscribes listeners to all topics of each
 * registered JMS host.
 * @see VCCJMSPublisherManager
 */
public class VCCJMSListenerManager extends ApplicationObjectSupport implements IServerCounterAgent {

  private static final ILogger LOG = Log4jLogger.build(VCCJMSListenerManager.class);

  @Resource(name = "farmInfoService")
  private FarmInfoService farmInfoService;
  @Resource
  private IUserMessengerFactory userMessengerFactory;
  @Resource(name = "freedomAgentMessengerFactory")
  private IFreedomAgentMessengerFactory freedomAgentMessengerFactory;
  @Resource(name = "freedomSupervisorMessengerFactory")
  private IFreedomSupervisorMessengerFactory freedomSupervisorMessengerFactory;
  @Resource
  private IVCCAgentEventProcessorFactory vCCAgentEventProcessorFactory;
  @Resource
  private IVCCSupervisorEventProcessorFactory vCCSupervisorEventProcessorFactory;
  @Resource(name = "vCCChatEventProcessorClientImpl")
  private IVCCChatEventProcessor vCCChatEventProcessor;
  @Resource(name = "sessionHistoryVCCServiceImpl")
  private ISessionHistoryVCCService sessionHistoryVCCService;
  @Resource
  private VCCJMSPublisherManager vccJMSPublisherManager;
  @Resource(name = "vccDatabaseQueryHelper")
  private VCCDatabaseQueryHelper vccDatabaseQueryHelper;
  @Resource
  private F9JMSListenerFactory f9JMSListenerFactory;
  @Resource
  protected ISecurityService securityService;
  @Resource
  private IDomainJMSConnectionFactory domainJMSConnectionFactory;

  /**
   * Handed to the connection factory for every new connection. It carries no injection annotation,
   * so it stays null until setConfiguration is called, and startJMSConnection passes whatever
   * value it holds at that moment.
   */
  private JMSListenerConfiguration configuration;

  /**
   * Shared pool on which most topic listeners run their handlers. It is null until onInit runs, so
   * no listener may be added before the bean is initialised.
   */
  private ExecutorService jmsProcessor;

  /**
   * Map JMS host key to its DomainJMSConnection.
   */
  private final Map<String, DomainJMSConnection> domainsJMSConnections = new ConcurrentHashMap<>();

  /**
   * Set of JmsTopic which are durable JMS topic
   */
  private static final Set<JMSTopic> DURABLE_TOPICS = Collections.unmodifiableSet(EnumSet
      .of(JMSTopic.AGENT, JMSTopic.FREEDOM_AGENT, JMSTopic.FREEDOM_SUPERVISOR));

  /**
   * User roles which can subscribe to JMS topic
   */
  private static final Set<String> USER_TOPIC_ROLES = Collections.unmodifiableSet(new HashSet<>(Arrays.asList("Agent", "DomainSupervisor")));

  /**
   * Sizes the pool at ten threads per available processor, so 8 processors give 80 threads. The
   * pool is fixed, so work beyond that many tasks waits in its queue instead of adding threads.
   */
  @PostConstruct
  public void onInit() {
    LOG.info("onInit()");
    LOG.info("On init in JMS manager");
    int numOfThreads = Runtime.getRuntime().availableProcessors() * 10;
    jmsProcessor = Executors.newFixedThreadPool(numOfThreads);
    LOG.info("Created jmsProcessor with " + numOfThreads + " thread(s)");
    LOG.infoExit("onInit returns", null);
  }

  /**
   * Add new JMS endpoint with listeners subscribed to it
   *
   * @param jmsHost JMS host to connect to
   * @param connectionListener endpoint exception listener
   */
  public void startJMSConnection(JMSHostInfo jmsHost,
      DomainJMSConnection.ConnectionListener connectionListener) {
    LOG.info("startJMSConnection(jmsHost='<>', connectionListener='<>')", jmsHost, connectionListener);
    // The key from toKey identifies the host in the map, so stopJMSConnection and hasJMSConnection
    // must be given a key of the same form.
    String jmsHostKey = jmsHost.toKey();
    DomainJMSConnection connection = domainsJMSConnections.get(jmsHostKey);
    // no need to start multiple listeners for same domain
    if (connection != null) {
      LOG.warn("This JVM already has JMS connection for domain");
      LOG.infoExit("startJMSConnection returns", null);
      // Returning early leaves the existing connection and its listeners as they are, and the
      // connectionListener passed in this call is not attached to anything.
      return;
    }

    // acquire domain flags from db
    long domainFlags = vccDatabaseQueryHelper.getDomainFlags(jmsHost.getDomainId());
    // Durable subscriptions are allowed for the domain only when flag 45 is not set in the flags
    // read from the database; when it is set they are turned off.
    boolean isDurableSubscriptionsEnabledForDomain =
        FlagsUtil.isNotSet(domainFlags, 45);
    LOG.info("isDurableSubscriptionsEnabledForDomain: {}", isDurableSubscriptionsEnabledForDomain);

    // The naming function joins the role with farm id, JMS host, domain id and core host id by
    // underscores. For example, role Agent, farm 3, host jms1, domain 17 and core host 5 give
    // Agent_3_jms1_17_5.
    connection = domainJMSConnectionFactory.domainJMSConnection(jmsHost, getConfiguration(),
        isDurableSubscriptionsEnabledForDomain, connectionListener,
        (role, h) -> role + "_" + farmInfoService.getFarmId() + "_" + h.getJmsHost() + "_" + h.getDomainId() + "_" + h.getCoreHostId());
    try {
      // adding topic listeners
      addAgentListener(connection);
      addFreedomAgentListener(connection);
      addFreedomSupervisorListener(connection);
      addChatListener(connection);
      addUserListener(connection);
      addRequestListener(connection);
      addSupervisorListener(connection);

      LOG.info("registering connection");
      // The connection enters the map only after all seven listeners are attached, so
      // hasJMSConnection reports false while setup is running and after any failure.
      domainsJMSConnections.put(jmsHostKey, connection);
    } catch (Exception e) {
      LOG.catching(e);
      // On a failure the partly subscribed connection is closed and the exception rethrown. A
      // connection with only some listeners is therefore never registered, and a later call for
      // the same key starts from scratch.
      connection.close();
      throw e;
    }
  }

  /**
   * Unsubscribe listener from JMS endpoint
   *
   * @param jmsHostKey key of the JMS host
   * @see VCCJMSListenerManager#startJMSConnection(JMSHostInfo, com.syratec.svc.vcc.jms.DomainJMSConnection.ConnectionListener)
   */
  public void stopJMSConnection(String jmsHostKey) {
    LOG.info("stopJMSConnection(jmsHostKey='<>')", jmsHostKey);
    // Removing before closing frees the key at once, so a following startJMSConnection for it
    // builds a new connection. An unknown key changes nothing.
    DomainJMSConnection connection = domainsJMSConnections.remove(jmsHostKey);
    if (connection != null) {
      connection.close();
    }
    LOG.infoExit("stopJMSConnection returns", null);
  }

  /**
   * Check whether the listener subscribed to a certain JMS endpoint
   *
   * @param jmsHostKey key of the JMS host
   * @return true if a connection is registered for the key
   */
  public boolean hasJMSConnection(String jmsHostKey) {
    LOG.info("hasJMSConnection(jmsHostKey='<>')", jmsHostKey);
    return LOG.infoExit("hasJMSConnection returns '<>'", domainsJMSConnections.containsKey(jmsHostKey));
  }

  /**
   * Getter of listener configuration
   *
   * @return JMS listener configuration
   */
  public JMSListenerConfiguration getConfiguration() {
    LOG.info("getConfiguration()");
    return LOG.infoExit("getConfiguration returns '<>'", configuration);
  }

  /**
   * Setter of JMS listener configuration
   *
   * @param configuration target configuration
   */
  public void setConfiguration(JMSListenerConfiguration configuration) {
    LOG.info("setConfiguration(configuration='<>')", configuration);
    // Replacing the configuration does not rebuild connections that are already running; only
    // connections started afterwards are given the new value.
    this.configuration = configuration;
    LOG.infoExit("setConfiguration returns", null);
  }

  /**
   * Add new listener with the topic, connection, message handler and roles
   *
   * @param jmsTopic target Jms topic
   * @param domainJMSConnection target JMS endpoint
   * @param allowedRoles roles allowed for the topic's listener
   * @param messageHandler handler of received messages
   */
  private void addNewListener(JMSTopic jmsTopic, DomainJMSConnection domainJMSConnection, Set<String> allowedRoles,
                              IJMSMessageHandler messageHandler) {
    LOG.trace("addNewListener(topic='<>', domainJMSConnection='<>', allowedRoles='<>', handler='<>')",
        jmsTopic, domainJMSConnection, allowedRoles, messageHandler);
    // Adds the listener with no message selector and, through the next overload, on the shared
    // pool.
    addNewListener(jmsTopic, domainJMSConnection, allowedRoles, messageHandler, null);
    LOG.traceExit("addNewListener returns", null);
  }

  private void addNewListener(JMSTopic jmsTopic, DomainJMSConnection domainJMSConnection, Set<String> allowedRoles,
                              IJMSMessageHandler messageHandler, String jmsMessageSelector) {
    LOG.trace("addNewListener(topic='<>', domainJMSConnection='<>', allowedRoles='<>', handler='<>', messageSelector='<>')",
        jmsTopic, domainJMSConnection, allowedRoles, messageHandler, jmsMessageSelector);
    // Supplies the shared pool from onInit as the executor for the listener.
    addNewListener(jmsTopic, domainJMSConnection, allowedRoles, messageHandler, jmsMessageSelector, jmsProcessor);
    LOG.traceExit("addNewListener returns", null);
  }

  private void addNewListener(JMSTopic jmsTopic, DomainJMSConnection domainJMSConnection, Set<String> allowedRoles,
      IJMSMessageHandler messageHandler, String jmsMessageSelector, Executor processor) {
    LOG.trace("addNewListener(topic='<>', domainJMSConnection='<>', allowedRoles='<>', handler='<>', messageSelector='<>', jmsProcessor='<>')",
        jmsTopic, domainJMSConnection, allowedRoles, messageHandler, jmsMessageSelector, processor);
    // Durability comes from DURABLE_TOPICS. The listener factory wraps domain id, allowed roles,
    // topic, handler and executor, while the connection receives the topic name and the selector.
    domainJMSConnection.addListener(jmsTopic.name, isTopicDurable(jmsTopic), f9JMSListenerFactory.create(domainJMSConnection.getJmsHost().getDomainId(), allowedRoles, jmsTopic, messageHandler, processor), jmsMessageSelector);
    LOG.traceExit("addNewListener returns", null);
  }

  private void addAgentListener(DomainJMSConnection domainJMSConnection) {
    LOG.trace("addAgentListener(domainJMSConnection='<>')", domainJMSConnection);
    IVCCAgentEventProcessor eventProcessor = vCCAgentEventProcessorFactory.createAgentEventProcessor(domainJMSConnection.getJmsHost().getDomainId());
    IJMSMessageHandler messageHandler = new VCCJMSAgentEventListener(domainJMSConnection.getJmsHost().getDomainId(), eventProcessor, securityService);
    // Messages on the agent topic whose type property equals 1000 are excluded by this selector.
    String jmsMessageSelector = "type<>1000";
    // AGENT is one of the durable topics, and only the Agent role is given for it.
    addNewListener(JMSTopic.AGENT, domainJMSConnection, Collections.singleton("Agent"), messageHandler, jmsMessageSelector);
    LOG.traceExit("addAgentListener returns", null);
  }

  private void addSupervisorListener(DomainJMSConnection domainJMSConnection) {
    LOG.trace("addSupervisorListener(domainJMSConnection='<>')", domainJMSConnection);
    IVCCSupervisorEventProcessor eventProcessor = vCCSupervisorEventProcessorFactory.createSupervisorEventProcessor(domainJMSConnection.getJmsHost().getDomainId());
    IJMSMessageHandler messageHandler = new VCCJMSSupervisorEventListener(domainJMSConnection.getJmsHost().getDomainId(), eventProcessor, securityService);
    // The supervisor topic excludes messages whose type is 1000 or 6, and only the
    // DomainSupervisor role is given for it.
    String jmsMessageSelector = "type<>1000 AND type<>6";
    addNewListener(JMSTopic.SUPERVISOR, domainJMSConnection, Collections.singleton("DomainSupervisor"), messageHandler, jmsMessageSelector);
    LOG.traceExit("addSupervisorListener returns", null);
  }


  private void addFreedomAgentListener(DomainJMSConnection domainJMSConnection) {
    LOG.trace("addFreedomAgentListener(domainJMSConnection='<>')", domainJMSConnection);
    // The messenger is built from the connection's domain id, core host id and JMS host name.
    FreedomAgentMessenger messenger = freedomAgentMessengerFactory.createMessenger(
        domainJMSConnection.getJmsHost().getDomainId(),
        domainJMSConnection.getJmsHost().getCoreHostId(),
        domainJMSConnection.getJmsHost().getJmsHost());
    IJMSMessageHandler messageHandler = new VCCJMSFreedomAgentEventListener(messenger);
    // No role set is given for this topic, unlike the agent, supervisor, user, chat and request
    // topics.
    addNewListener(JMSTopic.FREEDOM_AGENT, domainJMSConnection, null, messageHandler);
    LOG.traceExit("addFreedomAgentListener returns", null);
  }

  private void addFreedomSupervisorListener(DomainJMSConnection domainJMSConnection) {
    LOG.trace("addFreedomSupervisorListener(domainJMSConnection='<>')", domainJMSConnection);
    Long domainId = domainJMSConnection.getJmsHost().getDomainId();
    FreedomSupervisorMessenger messenger = freedomSupervisorMessengerFactory.createMessenger(domainId);
    IJMSMessageHandler messageHandler = new VCCJMSFreedomSupervisorEventListener(messenger, domainId);
    Executor processor = Runnable::run; // same thread
    // With this executor the handler runs on the thread that hands the message to the listener,
    // rather than being queued to the shared pool.
    addNewListener(JMSTopic.FREEDOM_SUPERVISOR, domainJMSConnection, null, messageHandler, null, processor);
    LOG.traceExit("addFreedomSupervisorListener returns", null);
  }

  private void addUserListener(DomainJMSConnection domainJMSConnection) {
    LOG.trace("addUserListener(domainJMSConnection='<>')", domainJMSConnection);
    UserMessenger userMessenger = userMessengerFactory.createUserMessenger(
        domainJMSConnection.getJmsHost().getDomainId(),
        domainJMSConnection.getJmsHost().getCoreHostId(),
        domainJMSConnection.getJmsHost().getJmsHost());
    IJMSMessageHandler messageHandler = new VCCJMSUserEventListener(domainJMSConnection.getJmsHost().getDomainId(), userMessenger, securityService);
    // USER_TOPIC_ROLES admits both the Agent and the DomainSupervisor role on this topic.
    addNewListener(JMSTopic.USER, domainJMSConnection, USER_TOPIC_ROLES, messageHandler);
    LOG.traceExit("addUserListener returns", null);
  }


  private void addChatListener(DomainJMSConnection domainJMSConnection) {
    LOG.trace("addChatListener(domainJMSConnection='<>')", domainJMSConnection);
    VCCJMSChatEventListener messageHandler = new VCCJMSChatEventListener(domainJMSConnection.getJmsHost().getDomainId(), vCCChatEventProcessor, securityService);
    messageHandler.setDomainId(domainJMSConnection.getJmsHost().getDomainId());
    messageHandler.setEventProcessor(vCCChatEventProcessor);
    // The chat topic uses its own listener type from createChatListener. Its role set holds the
    // same two roles as USER_TOPIC_ROLES.
    F9JMSChatListener listener = f9JMSListenerFactory.createChatListener(domainJMSConnection.getJmsHost().getDomainId(), Collections.unmodifiableSet(new HashSet<>(Arrays.asList("Agent", "DomainSupervisor"))), messageHandler, jmsProcessor);
    // The chat listener is attached directly instead of through addNewListener. Its topic name
    // comes from the listener itself, it is never durable and it has no selector.
    domainJMSConnection.addListener(listener.jmsTopic.name, false, listener, null);
    LOG.traceExit("addChatListener returns", null);
  }

  private void addRequestListener(DomainJMSConnection domainJMSConnection) {
    LOG.trace("addRequestListener(domainJMSConnection='<>')", domainJMSConnection);
    // Unlike the other handlers, this one receives the session history service and the publisher
    // manager, both through the constructor and again through the setters below.
    VCCJMSRequestEventListener messageHandler = new VCCJMSRequestEventListener(sessionHistoryVCCService, vccJMSPublisherManager, domainJMSConnection.getJmsHost().getDomainId(), domainJMSConnection.getJmsHost().getCoreHostId(), securityService);
    messageHandler.setDomainId(domainJMSConnection.getJmsHost().getDomainId());
    messageHandler.setHostId(domainJMSConnection.getJmsHost().getCoreHostId());
    messageHandler.setSessionHistoryService(sessionHistoryVCCService);
    messageHandler.setJmsPublishManager(vccJMSPublisherManager);
    // Only the Agent role is given for the request topic.
    addNewListener(JMSTopic.REQUEST, domainJMSConnection, Collections.singleton("Agent"), messageHandler);
    LOG.traceExit("addRequestListener returns", null);
  }


  public ISecurityService getSecurityService() {
    LOG.info("getSecurityService()");
    return LOG.infoExit("getSecurityService returns '<>'", securityService);
  }

  public void setSecurityService(ISecurityService securityService) {
    LOG.info("setSecurityService(securityService='<>')", securityService);
    // Handlers take the security service when they are constructed, so a new value reaches only
    // connections started after this call.
    this.securityService = securityService;
    LOG.infoExit("setSecurityService returns", null);
  }

  public void printEndPoints() {
    LOG.info("printEndPoints()");
    // Iterating the concurrent map does not fail if connections are started or stopped meanwhile;
    // such changes may or may not appear in the output.
    for (DomainJMSConnection jmsConnection : domainsJMSConnections.values()) {
      LOG.info("DomainJMSConnection {}", jmsConnection.getJmsHost());
    }
    LOG.infoExit("printEndPoints returns", null);
  }

  /**
   * Durability here depends only on the topic. The per-domain setting from startJMSConnection goes
   * to the connection factory separately.
   */
  private boolean isTopicDurable(JMSTopic topic) {
    LOG.trace("isTopicDurable(topic='<>')", topic);
    return LOG.traceExit("isTopicDurable returns '<>'", DURABLE_TOPICS.contains(topic));
  }

  /**
   * Provides number of JMS connections.
   */
  @Override
  public IServerStatCounter getCounter() {
    LOG.info("getCounter()");
    // Reports the current number of registered connections under server.jms-connections. For
    // example, after starting two hosts and stopping one, the counter shows 1.
    return LOG.infoExit("getCounter returns '<>'",
        new ServerStatCounter("server.jms-connections", domainsJMSConnections.size()));
  }
}
