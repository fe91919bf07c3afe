/*
 * Keeps at most one JMS connection per domain, stored under a client id built from node role,
 * cluster member, JMS host, domain and core host. Starting a connection obtains a topic connection
 * factory over JMX and creates the connection as a Spring bean. It then attaches a stats event
 * listener on the supervisor topic, filtered by a selector, and a resource-update listener on the
 * freedom stats topic. Listeners of every domain share one scheduled pool created at init.
 * Stopping closes the connection and drops its map entry, and publishing goes through the domain's
 * connection. Every domain lookup scans the map values by domain id.
 */
package com.syratec.svc.stats.jms;

import com.syratec.core.async.IAsyncMonitor;
import com.syratec.core.domainstate.OrgMetadata;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.inf.interfaces.FlagsUtil;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.messenger.freedom.supervisor.FreedomStatsMessenger;
import com.syratec.svc.base.farm.FarmInfoService;
import com.syratec.svc.base.jms.JMSListenerConfiguration;
import com.syratec.svc.base.util.MBeanUtils;
import com.syratec.svc.stats.db.StatsCollector;
import com.syratec.svc.stats.impl.StatisticsSender;
import com.syratec.svc.stats.impl.StatsEventProcessorImpl;
import com.syratec.svc.stats.impl.SupervisorsSubscriptionState;
import com.syratec.svc.stats.impl.UserSessionsCache;
import com.syratec.svc.stats.interfaces.IFreedomStatsMessengerFactory;
import com.syratec.svc.vcc.db.VCCDatabaseQueryHelper;
import com.syratec.svc.vcc.jms.DomainJMSConnection;
import com.syratec.svc.vcc.jms.IJMSMessageHandler;
import com.syratec.svc.vcc.jms.JMSHostInfo;
import com.syratec.svc.vcc.jms.JMSTopic;
import com.syratec.svc.vcc.jms.listeners.F9JMSListener;
import com.syratec.svc.vcc.rmi.IJMXInvoker;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.jms.DeliveryMode;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.TopicConnectionFactory;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.ReflectionException;

import org.springframework.context.support.ApplicationObjectSupport;

public class JMSListenerManager extends ApplicationObjectSupport {
    private static final ILogger LOG = Log4jLogger.build(JMSListenerManager.class);

    /**
     * Only supervisor-topic messages whose type property is 6, 0 or 8 reach the stats listener.
     */
    private static final String SELECTOR = "type=6 OR type=0 OR type=8";

    /**
     * Priority and timeout apply to every publish; the timeout works out to 120000 ms.
     */
    private static final int JMS_DEFAULT_PRIORITY = 2;
    private static final long JMS_DEFAULT_TIMEOUT = TimeUnit.MINUTES.toMillis(2);

    /**
     * Map: jms clientId -> connection
     */
    private final Map<String, DomainJMSConnection> domainsJMSConnections = new ConcurrentHashMap<>();

    @Resource(name = "vccDatabaseQueryHelper")
    private VCCDatabaseQueryHelper vccDatabaseQueryHelper;

    @Resource
    private IAsyncMonitor asyncMonitor;

    @Resource(name = "vccJMSConfiguration")
    private JMSListenerConfiguration configuration;

    @Resource(name = "clusterRole")
    private String nodeRole;

    @Resource(name = "farmInfoService")
    private FarmInfoService farmInfoService;

    @Resource
    private UserSessionsCache userSessionsCache;

    /**
     * Assigned in init and shared by the stats listener and freedom-stats listener of every
     * domain, so it must exist before any connection starts.
     */
    private ScheduledExecutorService jmsProcessor;

    @Resource
    private StatisticsSender statsSender;

    @Resource
    private StatsCollector statsCollector;

    @Resource
    private SupervisorsSubscriptionState supervisorsSubscriptionState;

    @Resource
    private IFreedomStatsMessengerFactory freedomStatsMessengerFactory;

    @Resource
    private IJMXInvoker jmxInvoker;

    @PostConstruct
    private void init() {
        LOG.debug("init()");
        LOG.info("On init in JMS manager");
        // The pool is sized at ten threads per available processor, e.g. 8 processors give 80
        // threads.
        int numOfThreads = Runtime.getRuntime().availableProcessors() * 10;
        jmsProcessor = Executors.newScheduledThreadPool(numOfThreads);
        LOG.info("Created jmsProcessor with " + numOfThreads + " thread(s)");
    }

    /**
     * The parts are joined with underscores, e.g. role "stats", member 3, host "h1", domain 42 and
     * core host 7 give "stats_3_h1_42_7". Both start and stop derive the map key from this, and
     * the connection receives it as its client id producer, so it must give the same result for
     * the same host.
     */
    private String createClientId(String nodeRole, JMSHostInfo jmsHost) {
        LOG.debug("createClientId(nodeRole='<>', jmsHost='<>')", nodeRole, jmsHost);
        return LOG.debugExit("createClientId returns '<>'", nodeRole +
                '_' + farmInfoService.getClusterMemberId() +
                '_' + jmsHost.getJmsHost() +
                '_' + jmsHost.getDomainId() +
                '_' + jmsHost.getCoreHostId());
    }

    /**
     * Returns true both when a connection already exists and when a new one is set up; it never
     * returns false. JMX failures are wrapped in F9RuntimeException.
     */
    public boolean startJMSConnection(JMSHostInfo jmsHost, Runnable onDisconnect) {
        LOG.info("startJMSConnection(jmsHost='<>', onDisconnect='<>')", jmsHost, onDisconnect);
        final long domainId = jmsHost.getDomainId();
        DomainJMSConnection connection = getJMSConnection(domainId);
        if (connection != null) {
            LOG.warn("Attempt to start existent JMS connection for domain: {}", jmsHost);
            return LOG.infoExit("startJMSConnection returns '<>'", true);
        }
        long domainFlags = vccDatabaseQueryHelper.getDomainFlags(domainId);

        // flag 45 disables durable subscriptions for the domain
        boolean isDurableSubscriptionsEnabledForDomain = FlagsUtil.isNotSet(domainFlags, 45);
        LOG.info("isDurableSubscriptionsEnabledForDomain: {}", isDurableSubscriptionsEnabledForDomain);
        // Cleared until the new connection has been stored in the map, so that finally can close a
        // connection that was only partly set up.
        boolean success = false;
        try {
            final String clientId = createClientId(nodeRole, jmsHost);
            LOG.info("registering JMS connection {}", clientId);
            // The connection factory is looked up over JMX on the domain's JMS host, using the
            // injected listener configuration.
            TopicConnectionFactory connectionFactory = jmxInvoker.invoke(jmsHost.getJmsHost(),
                    srvConnection -> MBeanUtils.getJmsConnectionFactory(srvConnection, this.configuration));
            // On disconnect, the map entry is removed first, and the caller's callback still runs
            // even if stopping throws.
            final DomainJMSConnection.ConnectionListener connectionListener = dc -> {
                try {
                    stopJMSConnection(domainId);
                }
                finally {
                    onDisconnect.run();
                }
            };
            // Handing over the same method lets the connection rebuild client ids exactly as they
            // are built here.
            final DomainJMSConnection.ClientIdProducer clientIdProducer = this::createClientId;
            connection = (DomainJMSConnection)getApplicationContext().getBean("domainJMSConnection", jmsHost, configuration,
                    isDurableSubscriptionsEnabledForDomain, connectionListener, connectionFactory, asyncMonitor, nodeRole,
                    clientIdProducer);

            // The event processor is fetched from the context on each start, and every domain's
            // stats listener gets the one that is returned.
            StatsEventProcessorImpl eventProcessor = (StatsEventProcessorImpl) getApplicationContext().getBean("statsEventProcessor");

            final MessageListener statsListener = new JMSStatsEventListener(domainId, eventProcessor, userSessionsCache,
                    statsSender, statsCollector, jmsProcessor, supervisorsSubscriptionState);
            connection.addListener(JMSTopic.SUPERVISOR.name, false, statsListener, SELECTOR);

            FreedomStatsMessenger messenger = freedomStatsMessengerFactory.createMessenger(domainId);
            IJMSMessageHandler jmsHandler = new JMSStatsResourcesUpdateListener(messenger, domainId);
            // The freedom stats topic is listened to with no selector, through the shared pool.
            addNewListener(domainId, JMSTopic.FREEDOM_STATS, connection, jmsHandler);

            // The connection is stored only after both listeners are attached, so a failed start
            // never leaves a half-wired entry in the map.
            domainsJMSConnections.put(clientId, connection);
            success = true;
            return LOG.infoExit("startJMSConnection returns '<>'", true);
        } catch (InstanceNotFoundException | MBeanException | ReflectionException | IJMXInvoker.ConnectException e) {
            throw new F9RuntimeException(e);
        } finally {
            // The connection is null here if it failed before creation, since an existing
            // connection returns earlier without reaching this point.
            if (!success && connection != null) {
                try {
                    connection.close();
                } catch (Exception t) {
                    LOG.catching(t);
                }
            }
        }

    }

    /**
     * Does nothing if the domain has no connection; otherwise it closes the connection and removes
     * it under the key recomputed from its own host info.
     */
    public void stopJMSConnection(long domainId) {
        LOG.info("stopJMSConnection(domainId='<>')", domainId);
        DomainJMSConnection connection = getJMSConnection(domainId);
        if (connection != null) {
            connection.close();
            String clientId = createClientId(nodeRole, connection.getJmsHost());
            domainsJMSConnections.remove(clientId);
        }
    }

    /**
     * Messages are sent non-persistent with the default priority and timeout; a domain with no
     * connection raises F9RuntimeException, so nothing is dropped silently.
     */
    public void publish(long domainId, String topicName, Function<Message, Message> msgMaker) {
        LOG.info("publish(domainId='<>', topicName='<>', msgMaker='<>')", domainId, topicName, msgMaker);
        DomainJMSConnection jmsConnection = getJMSConnection(domainId);
        if (jmsConnection != null) {
            jmsConnection.publish(topicName, DeliveryMode.NON_PERSISTENT, JMS_DEFAULT_PRIORITY, JMS_DEFAULT_TIMEOUT, msgMaker);
        } else {
            throw new F9RuntimeException("There is no JMS connection for domain: " + domainId);
        }
    }

    /**
     * Linear scan over all connections, returning the first whose host matches the domain, or null
     * if none does.
     */
    private DomainJMSConnection getJMSConnection(long domainId) {
        LOG.debug("getJMSConnection(domainId='<>')", domainId);
        return LOG.debugExit("getJMSConnection returns '<>'", domainsJMSConnections.values().stream()
                .filter(c -> c.getJmsHost().getDomainId() == domainId)
                .findFirst()
                .orElse(null));
    }

    /**
     * Returns null when the host info built from the metadata is not valid, so callers must check
     * before starting a connection.
     */
    static JMSHostInfo convert(OrgMetadata metadata) {
        LOG.debug("convert(metadata='<>')", metadata);
        JMSHostInfo jmsHostInfo = new JMSHostInfo(metadata.getHostId(), metadata.getDomainId(), metadata.getJmsHost());
        return LOG.debugExit("convert returns '<>'", jmsHostInfo.isValid() ? jmsHostInfo : null);
    }

    /**
     * Passing a null selector means this topic's listener gets every message.
     */
    private void addNewListener(long domainId, JMSTopic topic, DomainJMSConnection domainJMSConnection, IJMSMessageHandler jmsHandler) {
        LOG.debug("addNewListener(domainId='<>', topic='<>', domainJMSConnection='<>', jmsHandler='<>')",
                domainId, topic, domainJMSConnection, jmsHandler);
        // listen without a message selector
        addNewListener(domainId, topic, domainJMSConnection, jmsHandler, null);
    }
    
    private void addNewListener(long domainId, JMSTopic topic, DomainJMSConnection domainJMSConnection, IJMSMessageHandler jmsHandler, 
            String messageSelector) {
        LOG.debug("addNewListener(domainId='<>', topic='<>', domainJMSConnection='<>', jmsHandler='<>', messageSelector='<>')",
                domainId, topic, domainJMSConnection, jmsHandler, messageSelector);
        // Each listener is a separate bean for its domain and topic, given the single
        // "DomainSupervisor" entry and the shared processing pool.
        F9JMSListener listener = (F9JMSListener) getApplicationContext().getBean("f9JmsListener", domainId,
                Collections.singleton("DomainSupervisor"), topic, jmsHandler, jmsProcessor);
        domainJMSConnection.addListener(topic.name, false, listener, messageSelector);
    }

}
