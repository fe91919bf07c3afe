/*
 * Starts, looks up, parks and closes one remote contact-center session per signed-in user, keyed
 * by the session token bound to the current thread. initSession walks the user's provider hosts
 * and, for each one, builds a creator that invokes a JMX operation. createUserSession makes at
 * most two attempts, turning each failure into an F9Exception whose id and context map recovery
 * logic and callers can read. createAndSetUserSession fills in the new connection and the user
 * principal from the domain info, hands the connection to the customizer and starts a JMS
 * publisher. getVccSession, onVccConnectionBroken and closeSession act on the same
 * connection-manager entries through the customizer, which must be set before any of them runs.
 * The constructor also installs a JVM-wide default SSL socket factory and hostname verifier.
 */
package com.syratec.svc.vcc.impl;

import com.syratec.cc.interfaces.CCUserSession;
import com.syratec.cc.interfaces.DuplicateLoginException;
import com.syratec.cc.interfaces.InvalidAccountException;
import com.syratec.cc.interfaces.InvalidVersionException;
import com.syratec.cc.interfaces.ServerUnavailableException;
import com.syratec.cc.interfaces.UserLockedOutException;
import com.syratec.cc.interfaces.freedom.DomainInfo;
import com.syratec.constants.client.SystemConstants;
import com.syratec.core.app.ExecutionContext;
import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.app.SessionUtils;
import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.app.SpringBeansHelper;
import com.syratec.core.async.IAsyncMonitor;
import com.syratec.core.common.RoundRobinListIterator;
import com.syratec.core.data.IDataStore;
import com.syratec.core.db.EntityUtil;
import com.syratec.core.excp.F9ExceptionCodes;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.lifecycle.ISessionListener;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.core.security.service.web.ServiceMigrationUtil;
import com.syratec.core.ssl.ReloadableX509TrustManager;
import com.syratec.core.throttle.concurrency.ConcurrencyLevel;
import com.syratec.core.throttle.concurrency.Synchronize;
import com.syratec.core.throttle.concurrency.SynchronizeManager;
import com.syratec.inf.interfaces.PwdExpairedException;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.farm.FarmInfoService;
import com.syratec.svc.base.farm.FarmManager;
import com.syratec.svc.common.UserRole;
import com.syratec.svc.features.helper.FeatureFlagsHelper;
import com.syratec.svc.features.interfaces.IFeatureManager;
import com.syratec.svc.vcc.agent.data.SessionStartCode;
import com.syratec.svc.vcc.agent.data.StationData;
import com.syratec.svc.vcc.agent.data.StationType;
import com.syratec.svc.vcc.cache.interfaces.IVccObjectsCacheService;
import com.syratec.svc.vcc.domain.IConnectionManager;
import com.syratec.svc.vcc.domain.IDomainManager;
import com.syratec.svc.vcc.exceptions.F9Exception;
import com.syratec.svc.vcc.exceptions.F9NotFoundException;
import com.syratec.svc.vcc.interfaces.ICustomizer;
import com.syratec.svc.vcc.interfaces.IScheduledTaskVCCService;
import com.syratec.svc.vcc.interfaces.IServiceManager;
import com.syratec.svc.vcc.interfaces.IVccConnection;
import com.syratec.svc.vcc.interfaces.IVccSessionFactory;
import com.syratec.svc.vcc.jms.JMSHostInfo;
import com.syratec.svc.vcc.jms.VCCJMSPublisherManager;
import com.syratec.svc.vcc.rmi.IJMXInvoker;
import com.syratec.svc.vcc.rmi.IVccSessionCreator;
import com.syratec.util.SSLUtils;
import com.syratec.util.StrUtils;
import com.google.common.base.Throwables;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.management.MBeanException;
import javax.management.ObjectName;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * The Class VccSessionFactoryImpl.
 *
 * @param <S> a session type
 */
public class VccSessionFactoryImpl<S extends CCUserSession> implements IVccSessionFactory<S>, ISessionListener, ApplicationContextAware {

	/**
	 * Message of the not-found exception raised when no connection holding a live session can be
	 * found or rebuilt for the caller.
	 */
	private static final String MSG_NEED_SESSION_RESTART = "Session needs a restart";

	/**
	 * Key of the deferred connection-lost task; uniqueTask schedules under it and initSession
	 * cancels under it, so starting a new session drops a pending park.
	 */
	private static final String PENDING_CONNECTION_LOST = "pending-connection-lost";

	/**
	 * Delay in milliseconds before the deferred connection-lost handler runs: 15000 ms, i.e. 15
	 * seconds after a break with no valid reconnect ticket.
	 */
	private static final int PENDING_CONNECTION_LOST_MSECS_TIMEOUT = 15000;

	/**
	 * Standard JSSE system property naming the default trust store file; initSecurity reads it and
	 * may overwrite it with a temporary file.
	 */
	private static final String TRUST_STORE_PROPERTY = "javax.net.ssl.trustStore";

	/**
	 * Standard JSSE trust store password property; it is set only on the fallback path of
	 * initSecurity, together with the store path.
	 */
	private static final String TRUST_STORE_PASS_PROPERTY = "javax.net.ssl.trustStorePassword";

	/**
	 * Thread count for the broken-connection executor when the configuration property below is
	 * absent.
	 */
	private static final int DEFAULT_POOL_SIZE = 10;

	/**
	 * Configuration key read through entityUtil in init to size the executor that runs
	 * handleConnectionLost off the calling thread.
	 */
	private static final String PROP_VCC_SESSION_FACTORY_POOL_SIZE = "freedom.vcc_session_factory.pool_size";

	private static final ILogger LOG = Log4jLogger.build(VccSessionFactoryImpl.class);

	/** The service manager. */
	@Resource
	private IServiceManager serviceManager;

	/**
	 * Resolves a Session from a token id, validates reconnect tickets and reloads web sessions
	 * during the recovery steps in createUserSession.
	 */
	@Resource
	private ISecurityService securityService;

	/**
	 * Used only on the second invalid-version attempt, to decide whether this farm may manage the
	 * user's domain.
	 */
	@Resource
	private FarmManager farmManager;

	/**
	 * Supplies this farm's id, which is stamped on new connections and compared in
	 * handleConnectionLost, and the data-center test used in recovery.
	 */
	@Resource(name = "farmInfoService")
	private FarmInfoService farmInfoService;
	
	/** The domain manager. */
	private IDomainManager domainManager;

	/** The connection manager. */
	@Resource
	private IConnectionManager connectionManager;

	/** The station manager. */
	@Resource
	private StationManager stationManager;

	/** The jms publisher manager. */
	private VCCJMSPublisherManager jmsPublisherManager;

	/** The scheduled task service. */
	@Resource(name = "scheduledTaskVCCServiceClientImpl")
	private IScheduledTaskVCCService scheduledTaskService;

	/** The jmx invoker. */
	@Resource
	private IJMXInvoker jmxInvoker;

	/**
	 * Holds an entry keyed by token id; createUserSession removes it when the server rejects the
	 * account with reason 28.
	 */
	@Resource(name = "agentStateDataStore")
	private IDataStore agentStateDataStore;

	/**
	 * Builds the user-level lock key that onVccConnectionBroken checks against the locks held in
	 * the current ExecutionContext.
	 */
	@Resource(name="synchronizeManager")
	private SynchronizeManager synchronizeManager;

	/**
	 * Creates the executor in init; it is not used afterwards.
	 */
	@Resource
	private IAsyncMonitor asyncMonitor;

	/**
	 * Consulted for the env-round-robin-balancing flag that sets the order in which initSession
	 * tries provider hosts.
	 */
	@Resource
	private IFeatureManager featureManager;
	
	/**
	 * Must be injected before init runs, because init reads the pool size through it.
	 */
	@Resource(name = "entityUtil")
	private EntityUtil entityUtil;

	/**
	 * Fetched from the context in init; every use is null-checked, so cache invalidation is
	 * skipped when it is absent.
	 */
	private IVccObjectsCacheService vccObjectsCacheService;

	/**
	 * Runs handleConnectionLost on a pool thread when the breaking thread already holds the user
	 * lock; setExecutorService can replace it.
	 */
	private ExecutorService executorService;

	/** The customizer. */
	private ICustomizer<S> customizer;

	/** The jmx method. */
	private final String jmxMethod;

	/**
	 * Set by Spring through setApplicationContext before the PostConstruct init, which needs it to
	 * create the domain manager, publisher manager and cache client.
	 */
	private ApplicationContext applicationContext;

	/**
	 * Instantiates a new vcc session factory impl.
	 *
	 * @param jmxMethod the jmx method
	 */
	protected VccSessionFactoryImpl(String jmxMethod) {
		// Name of the operation that every creator invokes on the provider MBean; it is fixed for
		// the life of this factory.
		this.jmxMethod = jmxMethod;
		// Runs during construction, before any resource is injected, so it may rely only on system
		// properties and the classpath.
		initSecurity();
	}

	@PostConstruct
	protected void init() {
		LOG.trace("init()");
		// Example: with the property missing, poolSize is 10 and the broken-connection executor
		// gets 10 threads.
		int poolSize = entityUtil.getInt(PROP_VCC_SESSION_FACTORY_POOL_SIZE, DEFAULT_POOL_SIZE);
		executorService = asyncMonitor.createExecutorService(poolSize, "broken-connection");
		LOG.info("pool size = {}", poolSize);
		// Fetched from the context instead of injected; if it stays null, getVccSession skips its
		// recreate attempt and initSession throws at once.
		domainManager = (IDomainManager) SpringBeansHelper.safeCreateBean(applicationContext, "domainManager", LOG);
		// Pre-fills the publisher manager; getJmsPublisherManager looks it up again by bean name
		// if it is still null.
		jmsPublisherManager = (VCCJMSPublisherManager) SpringBeansHelper.safeCreateBean(applicationContext, "vccJMSPublisherManager", LOG);
		vccObjectsCacheService = (IVccObjectsCacheService) SpringBeansHelper.safeCreateBean(applicationContext, "vccObjectsCacheServiceMQClient", LOG);
		LOG.traceExit("init returns");
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		LOG.debug("setApplicationContext(applicationContext='<>')", applicationContext);
		this.applicationContext = applicationContext;
		LOG.debugExit("setApplicationContext returns");
	}

	/**
	 * Sets the customizer.
	 *
	 * @param customizer the new customizer
	 */
	protected void setCustomizer(ICustomizer<S> customizer) {
		LOG.trace("setCustomizer(customizer='<>')", customizer);
		// Nearly every session path calls the customizer without a null check, so it must be set
		// before any session method is used.
		this.customizer = customizer;
		LOG.traceExit("setCustomizer returns");
	}

	/**
	 * Sets the scheduled task service.
	 *
	 * @param scheduledTaskService the new scheduled task service
	 */
	protected void setScheduledTaskService(IScheduledTaskVCCService scheduledTaskService) {
		LOG.trace("setScheduledTaskService(scheduledTaskService='<>')", scheduledTaskService);
		this.scheduledTaskService = scheduledTaskService;
		LOG.traceExit("setScheduledTaskService returns");
	}

	protected void setExecutorService(ExecutorService executorService) {
		LOG.trace("setExecutorService(executorService='<>')", executorService);
		this.executorService = executorService;
		LOG.traceExit("setExecutorService returns");
	}

	/**
	 * Sets the domain manager.
	 *
	 * @param domainManager the new domain manager
	 */
	protected void setDomainManager(IDomainManager domainManager) {
		LOG.trace("setDomainManager(domainManager='<>')", domainManager);
		this.domainManager = domainManager;
		LOG.traceExit("setDomainManager returns");
	}

	// Implementation of IVccSessionFactory interface
	/* (non-Javadoc)
	 * @see com.syratec.svc.vcc.interfaces.IVccSessionFactory#getVccSession()
	 */
	@Override
	public S getVccSession() {
		LOG.debug("getVccSession()");
		// Lookup by the thread's token; getConnection also removes a stale entry whose session is
		// gone.
		IVccConnection<S> connection = getConnection();

		if (connection != null && connection.getVccSession() != null) {
			return LOG.debugExit("getVccSession returns '<>'", connection.getVccSession());
		}
		// The exception is created only so its stack trace shows which caller hit a missing
		// session; nothing throws it.
		LOG.info("See if we can recreate before give up", new Exception("stack for debugging purposes"));
		if (domainManager != null) {
			try {
				// Asks the customizer to rebuild the session through this factory; any failure is
				// only logged so the second lookup below still runs.
				customizer.initSession(this);
			} catch (Exception t) {
				LOG.catching(t);
			}
			// Second and last lookup; if it also finds no live session, the method falls through
			// to the restart exception.
			connection = getConnection();
			LOG.info("connection: {}", connection);
			if (connection != null && connection.getVccSession() != null) {
				return LOG.debugExit("getVccSession returns '<>'", connection.getVccSession());
			}
		}

		// Reached when the domain manager is null or both lookups failed; the caller must start a
		// new session.
		throw new F9NotFoundException(MSG_NEED_SESSION_RESTART).session();
	}

	/**
	 * Gets the connection.
	 *
	 * @return the connection
	 */
	private IVccConnection<S> getConnection() {
		LOG.trace("getConnection()");

		// With no thread-bound session or no token, the method returns null without touching the
		// connection manager.
		String tokenId=(SessionHolder.getSession()!=null && SessionHolder.getSession().getTokenId()!=null)?SessionHolder.getSession().getTokenId():null;
		if(tokenId!=null) {
			IVccConnection<S> conn = customizer.getConnection(connectionManager, tokenId);
			if(conn!=null && conn.getVccSession()!=null){
				return LOG.traceExit("getConnection returns '<>'", conn);
			}else if(conn!=null && conn.getVccSession() == null) {
				LOG.warn("Connection session is null, cleaningup");
				customizer.closeSession(connectionManager, conn);
			}else {
				LOG.warn("Connection session is null, cleaningup localStore");
				connectionManager.cleanAgentLocalConnection(tokenId);
			}
		}

		return LOG.traceExit("getConnection returns '<>'", null);
	}

	/** {@inheritDoc} */
	@Override
	public void onVccConnectionBroken(String tokenId) {
		LOG.info("onVccConnectionBroken(tokenId='<>')", tokenId);

		// If the security service no longer knows the token, there is nothing to park and the
		// break is ignored.
		Session currentSession = securityService.getSession(tokenId);
		if (currentSession == null) {
			LOG.infoExit("onVccConnectionBroken returns");
			return;
		}
		// With a valid reconnect ticket the session is parked now; without one, parking waits 15
		// seconds and is dropped if initSession runs in the meantime.
		if (securityService.validReconnectTicket(customizer.getReconnectTicket(currentSession))) {
			// Tests whether this thread already holds the user-level lock for this session's id
			// and domain.
			boolean hasLock = ExecutionContext.hasLock(synchronizeManager.getKey(ConcurrencyLevel.USER, currentSession.getId(), currentSession.getDomainId(), ""));
			LOG.info("start handleConnectionLost func. {}", hasLock);
			// Holding the lock sends the work to the pool, and the pooled run fetches the session
			// again by token; otherwise it runs inline with the session already fetched here.
			if (hasLock) {
				executorService.submit(() -> handleConnectionLost(false, currentSession, tokenId));
			} else {
				handleConnectionLost(true, currentSession, tokenId);
			}

		} else {

			LOG.info("schedule handleConnectionLost func");
			// Registered under a unique key, so a second break before the delay ends does not add
			// another pending task.
			scheduledTaskService.uniqueTask(PENDING_CONNECTION_LOST, () -> handleConnectionLost(false, currentSession, tokenId),
					PENDING_CONNECTION_LOST_MSECS_TIMEOUT);
		}

		LOG.infoExit("onVccConnectionBroken returns");
	}

	private void handleConnectionLost(boolean sameThread, Session session, String tokenId) {
		LOG.info("handleConnectionLost(sameThread='<>', session='<>', tokenId='<>')", sameThread, session, tokenId);

		boolean accept = true;
		// Pool or scheduler threads may carry an old thread-bound session, so it is cleared and
		// the session is fetched fresh by token.
		if (!sameThread) {

			SessionHolder.setSession(null);
			session = securityService.getSession(tokenId);
			// The session is dropped if it has since ended or now belongs to another farm; parking
			// runs only for sessions owned by this farm.
			if (session == null || !session.getFarmId().equals(farmInfoService.getFarmId())) {
				LOG.info("ignore");
				accept = false;
			}
		}
		if (accept) {

			// The customizer reads the thread-bound session, so it must be bound before
			// parkSession.
			SessionHolder.setSession(session);
			customizer.parkSession();
		}

		LOG.infoExit("handleConnectionLost returns");
	}

	/* (non-Javadoc)
	 * @see com.syratec.svc.vcc.interfaces.IVccSessionFactory#initSession(com.syratec.svc.vcc.agent.data.StationData, java.util.Map)
	 */
	@Override
	@Synchronize
	public void initSession(StationData station, Map<String, Object> vccSessionProperties) {
		LOG.debug("initSession(station='<>', vccSessionProperties='<>')", station, vccSessionProperties);
		// A new session start makes any deferred connection-lost parking obsolete, so the pending
		// task is cancelled before anything else.
		scheduledTaskService.cancelTask(PENDING_CONNECTION_LOST);
		if (domainManager == null) {
			F9NotFoundException exp = new F9NotFoundException(MSG_NEED_SESSION_RESTART).session();
			exp.addContext("NoDomainManager", "DomainManager not available to fullfill initSession request.");
			throw LOG.throwing(exp);
		}
		// A softphone station must carry an id; this check fails fast, before any provider host is
		// contacted.
		if (station.getStationType() == StationType.SOFTPHONE && StringUtils.isBlank(station.getStationId())) {
			throw getSessionStartException(new InvalidAccountException("Softphone station id can't be blank", 23));
		}

		// With the round-robin flag on, hosts come from a RoundRobinListIterator over the provider
		// host list; otherwise they are tried in list order.
		Iterator<String> hostIterator = isRoundRobinEnvBalancingEnabled(SessionHolder.getSession())
				? new RoundRobinListIterator<>(getUser().getProviderHosts())
				: getUser().getProviderHosts().listIterator();

		while (hostIterator.hasNext()) {
			String providerHost = hostIterator.next();
			LOG.trace("attempt to create UserSession with Provider Host: {}", providerHost);
			try {
				// Only an IJMXInvoker.ConnectException moves on to the next host; any other
				// failure from createUserSession ends initSession with that exception.
				UserPrincipal user = getUser(); 
				createUserSession(creator(providerHost, vccSessionProperties), user);
				LOG.trace("created UserSession via Provider Host: {}", providerHost);
				if (vccObjectsCacheService != null) {
					// The org id was just set on the principal from the domain info in
					// createAndSetUserSession, so the cache is cleared for the domain actually
					// joined.
					vccObjectsCacheService.invalidateDomainUsersAndAgentsCache(user.getOrgId());
				}
				LOG.debugExit("initSession returns");
				return;
			} catch (IJMXInvoker.ConnectException e) {
				LOG.info("Configration Error. Provider Host {} could not be contacted:", providerHost);
				LOG.catching(e);
			}
		}
		// Reached when every host refused a connection or the host list was empty; the generic
		// overload yields an F9Exception with id 0 and code SERVER_UNAVAILABLE.
		LOG.error("Configration Error. No one Provider Host could be contacted.");
		throw getSessionStartException(new Exception());
	}

	@Override
	@Synchronize
	public void closeVccSession(long reasoncode){
		LOG.info("closeVccSession(reasoncode='<>')", reasoncode);
		// Closes the connection of the caller's own thread-bound user and token, unlike
		// onBeforeLogout, which passes them in.
		closeSession(reasoncode, getUserName(), getTokenId());
		LOG.infoExit("closeVccSession returns");
	}

	protected void closeSession(long reasoncode, String userName, String tokenId){
		LOG.info("closeSession(reasoncode='<>', userName='<>', tokenId='<>')", reasoncode, userName, tokenId);
		// Both flags stay set for the whole close; JMS connection creation is turned off so that
		// closing cannot open a new broker connection.
		ExecutionContext.put("skip_farm_check", true);
		// The previous value, which defaults to true when absent, is saved so the finally block
		// can restore it for the rest of the request.
		Boolean prevContext = ExecutionContext.get("ALLOW_JMS_CONNECTION_CREATION", true);
			try {
				ExecutionContext.put("ALLOW_JMS_CONNECTION_CREATION", false);
				IVccConnection<S> connection = null;
				try {
					// A failed lookup is logged and treated like a missing connection, so close
					// never fails just because the lookup failed.
					connection = customizer.getConnection(connectionManager, tokenId);
				} catch (Exception e) {
					LOG.error("error with getting connection", e);
				}
				if(connection != null) {
					try {

						// A connection from another farm is only logged; it is still closed.
						if (connection.getFarmId() != farmInfoService.getFarmId()) {
							LOG.warn("need to check why we have request for close here. {}", connection.getFarmId());
						}
						// Read before close; if parsing fails, the exception is caught below after
						// the close has already happened, and only cache invalidation is skipped.
						String orgId = connection.getOrgId();
						connection.close(reasoncode);
						if (vccObjectsCacheService != null) {
							vccObjectsCacheService.invalidateDomainUsersAndAgentsCache(Long.parseLong(orgId));
						}
					} catch (Exception e) {
						LOG.catching(e);
					}
					// Runs in its own try so the customizer drops the connection even when close
					// or cache invalidation failed.
					try {
						customizer.closeSession(connectionManager, connection);
					} catch (Exception e) {
						LOG.catching(e);
					}
				}
			} finally {
				// The skip_farm_check flag is cleared rather than restored, while the JMS flag
				// gets back the value it had on entry.
				ExecutionContext.put("ALLOW_JMS_CONNECTION_CREATION", prevContext);

				ExecutionContext.clearContext("skip_farm_check");
			}

		LOG.infoExit("closeSession returns");
	}

	/**
	 * Clean session data.
	 *
	 * @param role the role
	 */
	protected void cleanSessionData(UserRole role) {
		LOG.trace("cleanSessionData(role='<>')", role);
		// Service-manager cleanup runs only for the AGENT role and its failures are swallowed;
		// station data is cleaned for every role.
		if (getServiceManager() != null) {
			try {
				if (role == UserRole.AGENT) {
					getServiceManager().cleanSessionData();
				}
			} catch (Exception e) {
				LOG.catching(e);
			}
		}
		stationManager.cleanStationData(role);
		LOG.traceExit("cleanSessionData returns");
	}

	public void createUserSession(IVccSessionCreator<S> creator, UserPrincipal user) throws IJMXInvoker.ConnectException {
		LOG.debug("createUserSession(creator='<>', user='<>')", creator, user);
		long startTime = System.currentTimeMillis();
		boolean success = false;
		boolean duplicateLogin = false;
		boolean invalidVersion = false;
		// At most two attempts; the loop stops as soon as one succeeds or after the second failure
		// is rethrown.
		for (int i = 1; i <= 2 && !success; i++) {
			try {
				try {
					// The inner catches turn every failure except ConnectException into an
					// F9Exception, picking a builder by the caught type and setting flags that
					// steer recovery below.
					createAndSetUserSession(creator, user.getLogin());
					success = true;
				} catch (IJMXInvoker.ConnectException e) {
					// Not wrapped, so it leaves both loops at once and initSession can try the
					// next provider host.
					throw e;
				} catch (UserLockedOutException e) {

					throw getSessionStartException(e);
				} catch (InvalidVersionException e) {
					invalidVersion = true;
					throw getSessionStartException(e);

				} catch (DuplicateLoginException e) {
					duplicateLogin = true;
					throw getSessionStartException(e);

				} catch (PwdExpairedException e) {

					throw getSessionStartException(e);
				} catch (InvalidAccountException e) {
					if (e.getReason() == 28) {
						agentStateDataStore.remove(SessionHolder.getSession().getTokenId()); // session doesn't exist on RMI server. so let's remove session if it
																								// exists in DB
					}
					throw getSessionStartException(e);
				} catch (ServerUnavailableException e) {

					throw getSessionStartException(e);
				} catch (Exception e) {
					throw getSessionStartException(e);
				} finally {
					// startTime is taken before the loop, so the second attempt's figure includes
					// the first attempt's time.
					if (LOG.isTraceEnabled()) {
						LOG.trace("Timetaken to createUserSession user: " + user.getLogin() + " " + (System.currentTimeMillis() - startTime) + " ms, success: " + success
								+ " iteration:" + i);
					}
				}
			} catch (F9Exception fe) {

				// The stack trace is logged only for the first failure; the second is logged
				// through throwing below.
				if (i == 1) {
					LOG.catching(fe);
				}

				if (user != null) {
					try {
						// Tested first: a message containing those phrases, a core host outside
						// this data center, or id 0 leads to a web-session reload; a
						// ServerUnavailableException or generic failure gives id 0 and lands here.
						if (farmInfoService != null && fe.getMessage() != null
								&& (fe.getMessage().contains("This domain host is temporarily") || fe.getMessage().contains("disabled")
										|| !farmInfoService.isCoreHostInCurrentDataCenter(String.valueOf(user.getCoreHostId())) || fe.getId() == 0)) { 
							LOG.info("Recovering RMI Session coreHostId:{} is different from current datacenter and domain host disabled. user:{}", user.getCoreHostId(), user);
							try {
								securityService.reloadWebSession(securityService.getSession(user.getTokenId()));
							} catch (Exception t) {
								LOG.catching(t);
							}
						} else if (duplicateLogin || fe.getId() == 10003L || fe.getMessage() != null && fe.getMessage().contains("already has an active session")) {
							LOG.info("Recovering RMI Session Duplicate login by closing already existing sessionfor user:{}", user);
							try {
								securityService.reloadWebSession(securityService.getSession(user.getTokenId()));
								closeSession(10003L, user.getUsername(), user.getTokenId());
							} catch (Exception t) {
								LOG.catching(t);
							} finally {
								duplicateLogin = false;
							}
						} else if (invalidVersion) {
							LOG.info("Recovering RMI Session Invalid version user:{} error:{}", user, fe.getMessage());

							try {

								try {
									// Anything it throws, including the service-migration
									// exception from attempt 2, is logged here and not passed on.
									handleInvalidVerson(user, i);

									invalidVersion = false;
								} catch (Exception t) {
									LOG.catching(t);
								}
							} finally {
								invalidVersion = false;
							}
						}
					} catch (RuntimeException t) {
						LOG.catching(t);
					}
				}

				// After the second failure the last F9Exception goes to initSession; after the
				// first, the loop makes one more attempt.
				if (i == 2) {

					throw LOG.throwing(fe);
				}
			}
		}
		LOG.debugExit("createUserSession returns");
	}

	private void handleInvalidVerson(UserPrincipal user, int i) {
		LOG.trace("handleInvalidVerson(user='<>', i='<>')", user, i);
		// reload the web session
		securityService.reloadWebSession(securityService.getSession(user.getTokenId()));

		customizer.cleanLocalConnection(connectionManager, user.getTokenId());

		if (i == 2) {

			// The farm check needs a thread session with a user and a farm id, and both farm
			// services, otherwise it is skipped.
			if (SessionHolder.getSession() != null && SessionHolder.getSession().getUser() != null && SessionHolder.getSession().getFarmId() != null) {
				if (farmManager != null && farmInfoService != null) {
					// If this farm cannot manage the user's org, or the session's farm is not
					// managed here, the user is treated as belonging to another farm.
					if (!farmManager.canManageDomainInThisFarm(SessionHolder.getSession().getUser().getOrgId())
							|| !farmInfoService.isFarmManaged(SessionHolder.getSession().getFarmId())) {

						// user belongs to another farm
						LOG.warn("User in wrong farm. {}", SessionHolder.getSession());
						throw LOG.throwing(ServiceMigrationUtil.getServiceMigratedFive9Exception(SessionHolder.getSession()));
					}
				}
			}

		}
		LOG.traceExit("handleInvalidVerson returns");
	}

	/**
	 * Gets the session start exception.
	 *
	 * @param e the e
	 * @return the session start exception
	 */
	private static F9Exception getSessionStartException(UserLockedOutException e) {
		LOG.trace("getSessionStartException(e='<>')", e);
		// Java picks one of these overloads by the static type of the caught exception, so each
		// catch in createUserSession gets its own id and context keys; this one is id 10002 plus
		// the lockout limit.
		Map<String, Object> context = new HashMap<>();
		context.put("contextCode", SessionStartCode.getSessionStartCode(e));
		context.put("lockoutLimit", e.getLockoutLimit());
		final F9Exception exc = new F9Exception(10002L, e.getMessage(), e);
		exc.setContext(context);
		return LOG.traceExit("getSessionStartException returns '<>'", exc);
	}

	/**
	 * Gets the session start exception.
	 *
	 * @param e the e
	 * @return the session start exception
	 */
	private static F9Exception getSessionStartException(InvalidVersionException e) {
		LOG.trace("getSessionStartException(e='<>')", e);
		// Id 12006; the server and client versions go into the context so the caller can report
		// both.
		Map<String, Object> context = new HashMap<>();
		context.put("contextCode", SessionStartCode.getSessionStartCode(e));
		context.put("serverVersion", e.getServerVersion());
		context.put("clientVersion", e.getClientVersion());

		final F9Exception exc = new F9Exception(12006L, e.getMessage(), e);
		exc.setContext(context);
		return LOG.traceExit("getSessionStartException returns '<>'", exc);
	}

	/**
	 * Gets the session start exception.
	 *
	 * @param e the e
	 * @return the session start exception
	 */
	private static F9Exception getSessionStartException(DuplicateLoginException e) {
		LOG.trace("getSessionStartException(e='<>')", e);
		SessionStartCode code = SessionStartCode.getSessionStartCode(e);
		// Stays -1 for any code other than the two handled cases; 10003 is the id
		// createUserSession checks to start duplicate-login recovery.
		long code1 = -1L;
		switch (code) {
		case DUPLICATE_LOGIN:
			code1 = 10003L;
			break;
		case SESSION_WITH_ACTIVE_CALL:
			code1 = 12012L;
			break;
		default:
			break;
		}
		final F9Exception exc = new F9Exception(code1, e.getMessage(), e);
		Map<String, Object> context = new HashMap<>();
		context.put("contextCode", code);
		exc.setContext(context);
		return LOG.traceExit("getSessionStartException returns '<>'", exc);
	}

	/**
	 * Gets the session start exception.
	 *
	 * @param e the e
	 * @return the session start exception
	 */
	private static F9Exception getSessionStartException(PwdExpairedException e) {
		LOG.trace("getSessionStartException(e='<>')", e);
		// Id 10001 with only the session start code in the context.
		Map<String, Object> context = new HashMap<>();
		context.put("contextCode", SessionStartCode.getSessionStartCode(e));
		final F9Exception exc = new F9Exception(10001L, e.getMessage(), e);
		exc.setContext(context);
		return LOG.traceExit("getSessionStartException returns '<>'", exc);
	}

	/**
	 * Gets the session start exception.
	 *
	 * @param e the e
	 * @return the session start exception
	 */
	private static F9Exception getSessionStartException(InvalidAccountException e) {
		LOG.trace("getSessionStartException(e='<>')", e);
		// A fresh visitor per exception; handle calls back into it and each callback stores its
		// SessionStartCode, which becomes the context of an id 10000 F9Exception.
		final SessionStartExceptionHandler handler = new SessionStartExceptionHandler();
		e.handle(handler);
		final F9Exception exc = new F9Exception(10000L, e.getMessage(), e);
		exc.setContext(handler.getContext());
		return LOG.traceExit("getSessionStartException returns '<>'", exc);
	}

	/**
	 * Gets the session start exception.
	 *
	 * @param e the e
	 * @return the session start exception
	 */
	private static F9RuntimeException getSessionStartException(ServerUnavailableException e) {
		LOG.trace("getSessionStartException(e='<>')", e);
		// This code does not produce a return value: a concurrency-exceeded runtime exception is
		// thrown from within this builder.
		if (SessionStartCode.MAX_AGENT_COUNT_REACHED.equals(SessionStartCode.getSessionStartCode(e))) {
			LOG.catching(e);
			throw F9ExceptionCodes.f9RuntimeException(F9ExceptionCodes.AGENT_APP_CONCURRENCY_EXCEEDED);
		}
		Map<String, Object> context = new HashMap<>();
		context.put("contextCode", SessionStartCode.getSessionStartCode(e));
		// Id 0 here makes createUserSession choose the reload recovery branch.
		final F9Exception exc = new F9Exception(0, e.getMessage(), e);
		exc.setContext(context);
		return LOG.traceExit("getSessionStartException returns '<>'", exc);
	}

	/**
	 * Gets the session start exception.
	 *
	 * @param e the e
	 * @return the session start exception
	 */
	private static F9Exception getSessionStartException(Exception e) {
		LOG.trace("getSessionStartException(e='<>')", e);
		// Fallback for every other failure, including a missing session after create; id 0 and
		// SERVER_UNAVAILABLE are used no matter what the cause was.
		Map<String, Object> context = new HashMap<>();
		context.put("contextCode", SessionStartCode.SERVER_UNAVAILABLE);
		final F9Exception exc = new F9Exception(0, "Server unavailable", e);
		exc.setContext(context);
		return LOG.traceExit("getSessionStartException returns '<>'", exc);
	}

	/**
	 * Gets the user.
	 *
	 * @return the user
	 */
	private UserPrincipal getUser() {
		LOG.trace("getUser()");
		// Read from the thread-bound session each time; nothing is cached on this factory.
		return LOG.traceExit("getUser returns '<>'", SessionUtils.getUser());
	}

	// get user information from session
	/* (non-Javadoc)
	 * @see com.syratec.svc.vcc.interfaces.IVccSessionFactory#getUserId()
	 */
	@Override
	public long getUserId() {
		LOG.debug("getUserId()");
		// This and the accessors below only return fields of the current thread's session through
		// SessionUtils.
		return LOG.debugExit("getUserId returns '<>'", SessionUtils.getUserId());
	}

	/* (non-Javadoc)
	 * @see com.syratec.svc.vcc.interfaces.IVccSessionFactory#getUserName()
	 */
	@Override
	public String getUserName() {
		LOG.debug("getUserName()");
		return LOG.debugExit("getUserName returns '<>'", SessionUtils.getUserName());
	}

	/**
	 * Gets the token id.
	 *
	 * @return the token id
	 */
	public String getTokenId() {
		LOG.debug("getTokenId()");
		return LOG.debugExit("getTokenId returns '<>'", SessionUtils.getTokenId());
	}

	public long getDomainId() {
		LOG.debug("getDomainId()");
		return LOG.debugExit("getDomainId returns '<>'", SessionUtils.getDomainId());
	}

	public long getTenantId() {
		LOG.debug("getTenantId()");
		return LOG.debugExit("getTenantId returns '<>'", SessionUtils.getTenantId());
	}

	public Long getCoreHostId() {
		LOG.debug("getCoreHostId()");
		return LOG.debugExit("getCoreHostId returns '<>'", SessionUtils.getCoreHostId());
	}

	/**
	 * Creates the and set user session.
	 *
	 * @param creator  the creator
	 * @param userName the user name
	 * @throws Exception the exception
	 */
	void createAndSetUserSession(IVccSessionCreator<S> creator, String userName) throws Exception {
		LOG.trace("createAndSetUserSession(creator='<>', userName='<>')", creator, userName);
		boolean success = false;
		long startTime = System.currentTimeMillis();
		try {
			// creator.create performs the remote JMX call; the customizer wraps its result in a
			// connection.
			IVccConnection<S> connection = customizer.createConnection(creator.create());

			if (LOG.isTraceEnabled()) {
				LOG.trace("connection: " + connection);
			}

			S vccSession = connection.getVccSession();
			// A connection without a session is rebuilt once; a second null raises the restart
			// exception, which createUserSession maps to the generic id 0 failure.
			if (vccSession == null) {
				LOG.warn("vccSession is null, attempting reload");
				connection = customizer.createConnection(creator.create());
				vccSession = connection.getVccSession();
				if (vccSession == null) {
					LOG.warn("Unable to recreate vccSession");
					throw LOG.throwing(new F9NotFoundException("Session needs a restart").session());
				}
			}

			LOG.trace("vccSession sessionId: {}", vccSession.getSessionId());

			// Captured before manageSession so the same reference can be bound again below if the
			// thread session is cleared.
			Session session = SessionHolder.getSession();
			UserPrincipal user = getUser();

			// get domain info
			DomainInfo domainInfo = customizer.getDomainInfo(vccSession);
			// The domain info fills the connection (JMS host, this farm's id, core host) and then
			// the user principal, which the cache invalidation and recovery in the callers read.
			connection.setJmsHost(domainInfo.getJmsHost());
			connection.setFarmId(farmInfoService.getFarmId());
			connection.setCoreHostId(domainInfo.getCoreHostId());

			user.setOrgId(domainInfo.getDomainId());
			user.setOrgName(domainInfo.getDomainName());
			user.setDomainId(String.valueOf(domainInfo.getDomainId()));
			user.setCoreHostId(domainInfo.getCoreHostId());
			user.setJmsHost(domainInfo.getJmsHost());
			// The flag is true exactly when the remote session carries a notice.
			user.setMaintenanceNoticeAvailable(vccSession.getNotice() != null);
			customizer.updateFreedomSession(session, vccSession);
			Map<String, Object> attributes = new HashMap<String, Object>();
			attributes.put(AgentSessionAttributes.DOMAIN_ID.key(), domainInfo.getDomainId());
			attributes.put(AgentSessionAttributes.DOMAIN_NAME.key(), domainInfo.getDomainName());
			session.setAttributes(attributes);

			JMSHostInfo jmsHostInfo = new JMSHostInfo(domainInfo.getCoreHostId(), domainInfo.getDomainId(), domainInfo.getJmsHost());
			// The customizer registers the connection with the domain manager using the same host
			// info the publisher uses below.
			customizer.manageSession(domainManager, connection, jmsHostInfo);

			// Binds the captured session again when the thread holds none after the customizer
			// calls.
			if (SessionHolder.getSession() == null) {
				SessionHolder.setSession(session);
			}

			// should be enabled after Session is set
			enableJMSPublisher(jmsHostInfo);

			LOG.trace("vccSession.ready");
			// ready is called only after the publisher has started; success is set only after it
			// returns.
			vccSession.ready();
			success = true;
		} finally {

			LOG.trace("createAndSetUserSession Timetaken: " + (System.currentTimeMillis() - startTime) + " ms, success: " + success);
		}

		LOG.traceExit("createAndSetUserSession returns");
	}

	private boolean isRoundRobinEnvBalancingEnabled(Session session) {
		LOG.trace("isRoundRobinEnvBalancingEnabled(session='<>')", session);
		// The flag is checked for the given session, so hosts may be ordered differently for
		// different users.
		return LOG.traceExit("isRoundRobinEnvBalancingEnabled returns '<>'", (Boolean) FeatureFlagsHelper.checkFeature("env-round-robin-balancing", session, featureManager, null));
	}

	/**
	 * Enable jms publisher.
	 *
	 * @param jmsHostInfo the jms host info
	 */
	private void enableJMSPublisher(JMSHostInfo jmsHostInfo) {
		LOG.trace("enableJMSPublisher(jmsHostInfo='<>')", jmsHostInfo);
		// create and start jms publisher
		long startTime = System.currentTimeMillis();
		boolean success = false;
		try {
			// The publisher is added and then started, both keyed by domain id and core host id;
			// an exception leaves success false for the timing log.
			getJmsPublisherManager().addPublisher(jmsHostInfo.getDomainId(), jmsHostInfo.getCoreHostId(), jmsHostInfo.getJmsHost());
			getJmsPublisherManager().start(jmsHostInfo.getDomainId(), jmsHostInfo.getCoreHostId());
			success = true;

		} finally {
			LOG.trace("enableJMSPublisher Timetaken: " + (System.currentTimeMillis() - startTime) + " ms, success: " + success);
		}

		LOG.traceExit("enableJMSPublisher returns");
	}

	private boolean isFileReadable(final String filePath) throws SecurityException, InvalidPathException {
		LOG.trace("isFileReadable(filePath='<>')", filePath);
		// A null or empty path gives false without touching the file system; Paths.get may throw
		// InvalidPathException to the caller.
		return LOG.traceExit("isFileReadable returns '<>'", StrUtils.isNotEmpty(filePath) && Files.isReadable(Paths.get(filePath)));
	}

	private boolean isTrustStoragePredefined() {
		LOG.trace("isTrustStoragePredefined()");
		try {
			// Errors while checking the path are logged and treated as no predefined store, which
			// sends initSecurity to its fallback.
			return LOG.traceExit("isTrustStoragePredefined returns '<>'", isFileReadable(System.getProperty(TRUST_STORE_PROPERTY)));
		} catch (SecurityException | InvalidPathException ex) {
			LOG.error("Failed to check if truststore is available for JVM", ex);
		}
		return LOG.traceExit("isTrustStoragePredefined returns '<>'", false);
	}

	private void initSSLContext(TrustManager[] trustManagers) throws KeyManagementException, NoSuchAlgorithmException {
		LOG.trace("initSSLContext(trustManagers='<>')", trustManagers);
		// No key managers and the default random source are passed, so only the trust managers
		// shape this context.
		SSLContext sslContext = SSLContext.getInstance("SSL");
		sslContext.init(null, trustManagers, null);
		// Sets the JVM-wide default factory, which every HttpsURLConnection created afterwards
		// uses, not just this class's calls.
		HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());

		HostnameVerifier defaultHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
		// The default verifier is captured first, so this wrapper only logs the host name and then
		// delegates the decision to it.
		HttpsURLConnection.setDefaultHostnameVerifier((hostname, session) -> {
			LOG.info("HostnameVerifier.verify(): hostname = {}", hostname);
			LOG.traceExit("initSSLContext returns");
			return defaultHostnameVerifier.verify(hostname, session);
		});
		// A JVM-wide setting for every HttpURLConnection.
		HttpURLConnection.setFollowRedirects(true);
		LOG.traceExit("initSSLContext returns");
	}

	private void initSecurity() {
		LOG.trace("initSecurity()");
		// First choice: a reloadable trust manager over the file named in the system property; if
		// that fails or no readable file is set, the bundled classpath store is used.
		if (isTrustStoragePredefined()) {
			try {
				TrustManager[] trustManagers = new TrustManager[] { new ReloadableX509TrustManager(System.getProperty(TRUST_STORE_PROPERTY)) };
				initSSLContext(trustManagers);
				LOG.traceExit("initSecurity returns");
				return;
			} catch (NoSuchAlgorithmException | KeyManagementException ex) {
				LOG.warn("Failed to init SSL conext with reloadable trust manager", ex);
			}
		} else {
			LOG.warn("SSL trust storage is not defined or available for JVM");
		}
		// If the resource is missing the stream is null, and KeyStore.load then creates an empty
		// store.
		try (InputStream trustStore = VccSessionFactoryImpl.class.getResourceAsStream("/five9.truststore");) {
			TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			keyStore.load(trustStore, null);
			trustManagerFactory.init(keyStore);
			// The system temp directory is created if missing, because createTempDirectory needs
			// it to exist.
			File tmpDir = new File(System.getProperty("java.io.tmpdir"));
			if (!tmpDir.exists()) {
				Files.createDirectory(Paths.get(tmpDir.getPath()));
			}
			Path tempDir = Files.createTempDirectory("five9_freedom");
			Path tempFile = Files.createTempFile(tempDir, "truststore", null);

			File trustStoreFile = tempFile.toFile();
			trustStoreFile.deleteOnExit();
			tempDir.toFile().deleteOnExit();

			// The bundled store is copied to a temporary file and the standard properties point at
			// it, so code that reads those properties sees the same trust store.
			SSLUtils.writeStoreToFile(keyStore, SystemConstants.SLL_TRUSTSTORE_PASSWORD.toCharArray(), trustStoreFile);
			System.setProperty(TRUST_STORE_PROPERTY, trustStoreFile.getAbsolutePath());
			System.setProperty(TRUST_STORE_PASS_PROPERTY, SystemConstants.SLL_TRUSTSTORE_PASSWORD);
			initSSLContext(trustManagerFactory.getTrustManagers());
			LOG.trace("success");
		} catch (NoSuchAlgorithmException | KeyStoreException | CertificateException | KeyManagementException | IOException | RuntimeException e) {
			LOG.catching(e);
			LOG.trace("failed." + e.getMessage());
		}
		LOG.traceExit("initSecurity returns");
	}

	/* (non-Javadoc)
	 * @see com.syratec.core.lifecycle.ISessionListener#getPriority()
	 */
	public int getPriority() {
		LOG.debug("getPriority()");
		// Constant priority reported to the session listener framework.
		return LOG.debugExit("getPriority returns '<>'", 0);
	}

	/* (non-Javadoc)
	 * @see com.syratec.core.lifecycle.ISessionListener#isSynchronous()
	 */
	public boolean isSynchronous() {
		LOG.debug("isSynchronous()");
		// Reported as asynchronous.
		return LOG.debugExit("isSynchronous returns '<>'", false);
	}

	/* (non-Javadoc)
	 * @see com.syratec.core.lifecycle.ISessionListener#onLogin(long, java.lang.String, java.lang.String)
	 */
	public void onLogin(long timestamp, String username, String tokenId) {
		LOG.debug("onLogin(timestamp='<>', username='<>', tokenId='<>')", timestamp, username, tokenId);
		// Does nothing on login; sessions are created only through initSession.
		LOG.debugExit("onLogin returns");
	}

	/* (non-Javadoc)
	 * @see com.syratec.core.lifecycle.ISessionListener#onBeforeLogout(long, java.lang.String, java.lang.String)
	 */
	@Synchronize
	public void onBeforeLogout(long timestamp, String username, String tokenId) {
		LOG.info("onBeforeLogout(timestamp='<>', username='<>', tokenId='<>')", timestamp, username, tokenId);
		// Uses the user name and token passed in, not the thread's, with reason code -2, and runs
		// under the same Synchronize guard as initSession and closeVccSession.
		closeSession(-2, username, tokenId);
		LOG.infoExit("onBeforeLogout returns");
	}

	/* (non-Javadoc)
	 * @see com.syratec.core.lifecycle.ISessionListener#onLogout(long, java.lang.String, java.lang.String)
	 */
	public void onLogout(long timestamp, String username, String tokenId) {
		LOG.debug("onLogout(timestamp='<>', username='<>', tokenId='<>')", timestamp, username, tokenId);
		// Nothing is left to do at logout because onBeforeLogout already closed the connection.
		LOG.debugExit("onLogout returns");
	}

	/**
	 * Gets the service manager.
	 *
	 * @return the service manager
	 */
	public IServiceManager getServiceManager() {
		LOG.debug("getServiceManager()");
		// Looked up by bean name on first use when injection left it null; the result is kept for
		// later calls.
		if (serviceManager == null) {
			serviceManager = (IServiceManager) SpringApplicationContext.getBean("serviceManagerImpl");
		}
		return LOG.debugExit("getServiceManager returns '<>'", serviceManager);
	}

	/**
	 * Sets the service manager.
	 *
	 * @param serviceManager the new service manager
	 */
	public void setServiceManager(IServiceManager serviceManager) {
		LOG.debug("setServiceManager(serviceManager='<>')", serviceManager);
		this.serviceManager = serviceManager;
		LOG.debugExit("setServiceManager returns");
	}

	/**
	 * Gets the jms publisher manager.
	 *
	 * @return the jms publisher manager
	 */
	public VCCJMSPublisherManager getJmsPublisherManager() {
		LOG.debug("getJmsPublisherManager()");
		// Falls back to a lookup by bean name when init did not set it; enableJMSPublisher always
		// goes through this getter.
		if (jmsPublisherManager == null) {
			jmsPublisherManager = (VCCJMSPublisherManager) SpringApplicationContext.getBean("vccJMSPublisherManager");
		}
		return LOG.debugExit("getJmsPublisherManager returns '<>'", jmsPublisherManager);
	}

	/**
	 * Sets the jms publisher manager.
	 *
	 * @param jmsPublisherManager the new jms publisher manager
	 */
	public void setJmsPublisherManager(VCCJMSPublisherManager jmsPublisherManager) {
		LOG.debug("setJmsPublisherManager(jmsPublisherManager='<>')", jmsPublisherManager);
		this.jmsPublisherManager = jmsPublisherManager;
		LOG.debugExit("setJmsPublisherManager returns");
	}

	/**
	 * Gets the connection manager.
	 *
	 * @return the connection manager
	 */
	@Override
	public IConnectionManager getConnectionManager() {
		LOG.debug("getConnectionManager()");
		// Exposes the same manager passed to every customizer call here.
		return LOG.debugExit("getConnectionManager returns '<>'", connectionManager);
	}

	public void setEntityUtil(EntityUtil entityUtil) {
		LOG.debug("setEntityUtil(entityUtil='<>')", entityUtil);
		this.entityUtil = entityUtil;
		LOG.debugExit("setEntityUtil returns");
	}

	public IVccSessionCreator<S> creator(final String host, final Map<String, Object> props) {
		LOG.debug("creator(host='<>', props='<>')", host, props);
		// Each call returns a new creator that holds the host and properties; every create call
		// makes one remote invocation.
		return LOG.debugExit("creator returns '<>'", new IVccSessionCreator<S>() {

			@SuppressWarnings("unchecked")
			public S create() throws IJMXInvoker.ConnectException {

				long start = System.currentTimeMillis();
				try {
					// The properties are copied into a Hashtable to match the declared signature;
					// a null key or value in props throws NullPointerException, which the generic
					// catch passes on.
					return LOG.debugExit("creator returns '<>'", (S) jmxInvoker.invoke(host, new ObjectName("five9.inf:service=Provider"), jmxMethod,
							new Object[] { new Hashtable<String, Object>(props) }, new String[] { Hashtable.class.getName() }));

				} catch (IJMXInvoker.ConnectException connectException) {
					throw connectException;
				} catch (MBeanException mbeanException) {
					Throwable cause = mbeanException.getCause();
					Throwables.propagateIfInstanceOf(cause, InvalidAccountException.class);
					Throwables.propagateIfInstanceOf(cause, ServerUnavailableException.class);
					Throwables.propagateIfInstanceOf(cause, PwdExpairedException.class);
					Throwables.propagateIfInstanceOf(cause, UserLockedOutException.class);
					Throwables.propagateIfInstanceOf(cause, InvalidVersionException.class);
					Throwables.propagateIfInstanceOf(cause, DuplicateLoginException.class);
					// Any other cause is rethrown as is if unchecked, or wrapped in
					// RuntimeException if checked.
					Throwables.propagate(cause);
				} catch (Exception ex) {
					Throwables.propagate(ex);
				} finally {

					// Runs on every exit, so the call time is logged for failures too.
					long end = System.currentTimeMillis();
					LOG.info("execution time {}", (end - start));
				}
				return LOG.debugExit("creator returns '<>'", null);
			}

		});
	}

	/**
	 * Visitor passed to InvalidAccountException.handle; every callback stores one SessionStartCode
	 * under contextCode, and one instance serves a single exception.
	 */
	private static final class SessionStartExceptionHandler implements InvalidAccountException.IHandler {
		/**
		 * Handed out as is by getContext and used directly as the F9Exception context.
		 */
		private final Map<String, Object> context = new HashMap<>();

		public Map<String, Object> getContext() {
			return context;
		}

		/* (non-Javadoc)
		 * @see com.syratec.cc.interfaces.InvalidAccountException.IHandler#handleInvalidReason(java.lang.String, java.lang.Throwable)
		 */
		public void handleInvalidReason(String message, Throwable cause) {
			addContextErrorCode(SessionStartCode.INVALID_ACCOUNT_INVALID_REASON);
		}

		/* (non-Javadoc)
		 * @see com.syratec.cc.interfaces.InvalidAccountException.IHandler#handleNoLoginProps(java.lang.String, java.lang.Throwable)
		 */
		public void handleNoLoginProps(String message, Throwable cause) {
			addContextErrorCode(SessionStartCode.NO_LOGIN_PROPS);
		}

		/* (non-Javadoc)
		 * @see com.syratec.cc.interfaces.InvalidAccountException.IHandler#handleNoUsername(java.lang.String, java.lang.Throwable)
		 */
		public void handleNoUsername(String message, Throwable cause) {
			addContextErrorCode(SessionStartCode.NO_USERNAME);
		}

		/* (non-Javadoc)
		 * @see com.syratec.cc.interfaces.InvalidAccountException.IHandler#handleNoPassword(java.lang.String, java.lang.Throwable)
		 */
		public void handleNoPassword(String message, Throwable cause) {
			addContextErrorCode(SessionStartCode.NO_PASSWORD);
		}

		/* (non-Javadoc)
		 * @see com.syratec.cc.interfaces.InvalidAccountException.IHandler#handleNoDomain(java.lang.String, java.lang.Throwable)
		 */
		public void handleNoDomain(String message, Throwable cause) {
			addContextErrorCode(SessionStartCode.NO_DOMAIN);
		}

		/* (non-Javadoc)
		 * @see com.syratec.cc.interfaces.InvalidAccountException.IHandler#handleManyDomain(java.lang.String, java.lang.Throwable)
		 */
		public void handleManyDomain(String message, Throwable cause) {
			addContextErrorCode(SessionStartCode.MANY_DOMAIN);
		}

		/* (non-Javadoc)
		 * @see com.syratec.cc.interfaces.InvalidAccountException.IHandler#handleIncorrectDomain(java.lang.String, java.lang.Throwable)
		 */
		public void handleIncorrectDomain(String message, Throwable cause) {
			addContextErrorCode(SessionStartCode.INCORRECT_DOMAIN);
		}

		/* (non-Javadoc)
		 * @see com.syratec.cc.interfaces.InvalidAccountException.IHandler#handleIncorrectSessionType(java.lang.String, java.lang.Throwable)
		 */
		public void handleIncorrectSessionType(String message, Throwable cause) {
			addContextErrorCode(SessionStartCode.INCORRECT_SESSION_TYPE);
		}

		/* (non-Javadoc)
		 * @see com.syratec.cc.interfaces.InvalidAccountException.IHandler#handleIncorrectUserRole(java.lang.String, java.lang.Throwable)
		 */
		public void handleIncorrectUserRole(String message, Throwable cause) {
			addContextErrorCode(SessionStartCode.INCORRECT_USER_ROLE);
		}

		/* (non-Javadoc)
		 * @see com.syratec.cc.interfaces.InvalidAccountException.IHandler#handleInsufficientFunds(java.lang.String, java.lang.Throwable)
		 */
		public void handleInsufficientFunds(String message, Throwable cause) {
			addContextErrorCode(SessionStartCode.INSUFFICIENT_FUNDS);
		}

		/* (non-Javadoc)
		 * @see com.syratec.cc.interfaces.InvalidAccountException.IHandler#handleUserNotActive(java.lang.String, java.lang.Throwable)
		 */
		public void handleUserNotActive(String message, Throwable cause) {
			addContextErrorCode(SessionStartCode.USER_NOT_ACTIVE);
		}

		/* (non-Javadoc)
		 * @see com.syratec.cc.interfaces.InvalidAccountException.IHandler#handleExpiredAccount(java.lang.String, java.lang.Throwable)
		 */
		public void handleExpiredAccount(String message, Throwable cause) {
			addContextErrorCode(SessionStartCode.EXPIRED_ACCOUNT);
		}

		/* (non-Javadoc)
		 * @see com.syratec.cc.interfaces.InvalidAccountException.IHandler#handleIncorrectPartition(java.lang.String, java.lang.Throwable)
		 */
		public void handleIncorrectPartition(String message, Throwable cause) {
			addContextErrorCode(SessionStartCode.INCORRECT_PARTITION);
		}

		/* (non-Javadoc)
		 * @see com.syratec.cc.interfaces.InvalidAccountException.IHandler#handleIncorrectAutologinHash(java.lang.String, java.lang.Throwable)
		 */
		public void handleIncorrectAutologinHash(String message, Throwable cause) {
			addContextErrorCode(SessionStartCode.INCORRECT_AUTOLOGIN_HASH);
		}

		/* (non-Javadoc)
		 * @see com.syratec.cc.interfaces.InvalidAccountException.IHandler#handleDisabledAutologin(java.lang.String, java.lang.Throwable)
		 */
		public void handleDisabledAutologin(String message, Throwable cause) {
			addContextErrorCode(SessionStartCode.DISABLED_AUTOLOGIN);
		}

		/* (non-Javadoc)
		 * @see com.syratec.cc.interfaces.InvalidAccountException.IHandler#handleNotActiveAccount(java.lang.String, java.lang.Throwable)
		 */
		public void handleNotActiveAccount(String message, Throwable cause) {
			addContextErrorCode(SessionStartCode.NOT_ACTIVE_ACCOUNT);
		}

		/* (non-Javadoc)
		 * @see com.syratec.cc.interfaces.InvalidAccountException.IHandler#handleIncorrectProvider(java.lang.String, java.lang.Throwable)
		 */
		public void handleIncorrectProvider(String message, Throwable cause) {
			addContextErrorCode(SessionStartCode.INCORRECT_PROVIDER);
		}

		/* (non-Javadoc)
		 * @see com.syratec.cc.interfaces.InvalidAccountException.IHandler#handleIncorrectAccount(java.lang.String, java.lang.Throwable)
		 */
		public void handleIncorrectAccount(String message, Throwable cause) {
			addContextErrorCode(SessionStartCode.INCORRECT_ACCOUNT);
		}

		/* (non-Javadoc)
		 * @see com.syratec.cc.interfaces.InvalidAccountException.IHandler#handleNotActiveDomain(java.lang.String, java.lang.Throwable)
		 */
		public void handleNotActiveDomain(String message, Throwable cause) {
			addContextErrorCode(SessionStartCode.NOT_ACTIVE_DOMAIN);
		}

		/* (non-Javadoc)
		 * @see com.syratec.cc.interfaces.InvalidAccountException.IHandler#handleCanNotInitStation(java.lang.String, java.lang.Throwable)
		 */
		public void handleCanNotInitStation(String message, Throwable cause) {
			addContextErrorCode(SessionStartCode.CAN_NOT_INIT_STATION);
		}

		/* (non-Javadoc)
		 * @see com.syratec.cc.interfaces.InvalidAccountException.IHandler#handleIncorrectStationId(java.lang.String, java.lang.Throwable)
		 */
		public void handleIncorrectStationId(String message, Throwable cause) {
			addContextErrorCode(SessionStartCode.INCORRECT_STATION_ID);
		}

		/* (non-Javadoc)
		 * @see com.syratec.cc.interfaces.InvalidAccountException.IHandler#handleIncorrectStationType(java.lang.String, java.lang.Throwable)
		 */
		public void handleIncorrectStationType(String message, Throwable cause) {
			addContextErrorCode(SessionStartCode.INCORRECT_STATION_TYPE);
		}

		/* (non-Javadoc)
		 * @see com.syratec.cc.interfaces.InvalidAccountException.IHandler#handleEmbeddedSoftphoneNotAllowed(java.lang.String, java.lang.Throwable)
		 */
		public void handleEmbeddedSoftphoneNotAllowed(String message, Throwable cause) {
			addContextErrorCode(SessionStartCode.EMBEDDED_SOFTPHONE_NOT_ALLOWED);
		}

		/* (non-Javadoc)
		 * @see com.syratec.cc.interfaces.InvalidAccountException.IHandler#handleIllegalArchitectureForSoftphone(java.lang.String, java.lang.Throwable)
		 */
		public void handleIllegalArchitectureForSoftphone(String message, Throwable cause) {
			addContextErrorCode(SessionStartCode.ILLEGAL_ARCHITECTURE_FOR_SOFTPHONE);
		}

		/* (non-Javadoc)
		 * @see com.syratec.cc.interfaces.InvalidAccountException.IHandler#handleAmbiguousUsername(java.lang.String, java.lang.Throwable)
		 */
		public void handleAmbiguousUsername(String message, Throwable cause) {
			addContextErrorCode(SessionStartCode.AMBIGUOUS_USERNAME);
		}

		/* (non-Javadoc)
		 * @see com.syratec.cc.interfaces.InvalidAccountException.IHandler#handleStationIsInUse(java.lang.String, java.lang.Throwable)
		 */
		public void handleStationIsInUse(String message, Throwable cause) {
			addContextErrorCode(SessionStartCode.STATION_IS_IN_USE);
		}

		/* (non-Javadoc)
		 * @see com.syratec.cc.interfaces.InvalidAccountException.IHandler#handleProhibitedIp(java.lang.String, java.lang.Throwable)
		 */
		public void handleProhibitedIp(String message, Throwable cause) {
			addContextErrorCode(SessionStartCode.PROHIBITED_IP);
		}

		/* (non-Javadoc)
		 * @see com.syratec.cc.interfaces.InvalidAccountException.IHandler#handleMaxSvisorCountReached(java.lang.String, java.lang.Throwable)
		 */
		public void handleMaxSvisorCountReached(String message, Throwable cause) {
			addContextErrorCode(SessionStartCode.MAX_SVISOR_COUNT_REACHED);
		}

		/* (non-Javadoc)
		 * @see com.syratec.cc.interfaces.InvalidAccountException.IHandler#handleMaxSvisorPlusCountReached(java.lang.String, java.lang.Throwable)
		 */
		public void handleMaxSvisorPlusCountReached(String message, Throwable cause) {
			addContextErrorCode(SessionStartCode.MAX_SVISOR_PLUS_COUNT_REACHED);
		}

		/* (non-Javadoc)
		 * @see com.syratec.cc.interfaces.InvalidAccountException.IHandler#handleMaxMobileSvisorCountReached(java.lang.String, java.lang.Throwable)
		 */
		public void handleMaxMobileSvisorCountReached(String message, Throwable cause) {
			addContextErrorCode(SessionStartCode.MAX_MOBILE_SVISOR_COUNT_REACHED);
		}

		/* (non-Javadoc)
		 * @see com.syratec.cc.interfaces.InvalidAccountException.IHandler#handleNotAllowedToUse(java.lang.String, java.lang.Throwable)
		 */
		public void handleNotAllowedToUse(String message, Throwable cause) {
			addContextErrorCode(SessionStartCode.NOT_ALLOWED_TO_USE);
		}

		/* (non-Javadoc)
		 * @see com.syratec.cc.interfaces.InvalidAccountException.IHandler#handleForbidden(java.lang.String, java.lang.Throwable)
		 */
		public void handleForbidden(String message, Throwable cause) {
			addContextErrorCode(SessionStartCode.FORBIDDEN);
		}

		/* (non-Javadoc)
		 * @see com.syratec.cc.interfaces.InvalidAccountException.IHandler#handleIncorrectCredentials(java.lang.String, java.lang.Throwable)
		 */
		public void handleIncorrectCredentials(String message, Throwable cause) {
			addContextErrorCode(SessionStartCode.INCORRECT_CREDENTIALS);
		}

		/* (non-Javadoc)
		 * @see com.syratec.cc.interfaces.InvalidAccountException.IHandler#handleLackOfSecurityAttributes(com.syratec.cc.interfaces.InvalidAccountException, boolean, boolean, boolean, java.lang.String)
		 */
		public void handleLackOfSecurityAttributes(InvalidAccountException e, boolean areSecurityAnswersRequired, boolean isPasswordChangeRequired, boolean canChangePassword, String loginPageUrl) {
			// The only callback that adds keys beyond the code: the three security flags and the
			// login page URL.
			addContextErrorCode(SessionStartCode.LACK_OF_SECURITY_ATTRIBUTES);
			context.put("areSecurityAnswersRequired", areSecurityAnswersRequired);
			context.put("isPasswordChangeRequired", isPasswordChangeRequired);
			context.put("canChangePassword", canChangePassword);
			context.put("loginPageUrl", loginPageUrl);
		}

		/* (non-Javadoc)
		 * @see com.syratec.cc.interfaces.InvalidAccountException.IHandler#handleSuperUserModeForbidden(java.lang.String, java.lang.Throwable)
		 */
		public void handleSuperUserModeForbidden(String message, Throwable cause) {
			// Reports the same code as handleForbidden, so callers cannot tell the two cases
			// apart.
			addContextErrorCode(SessionStartCode.FORBIDDEN);

		}

		/* (non-Javadoc)
		 * @see com.syratec.cc.interfaces.InvalidAccountException.IHandler#handleNoSatPermission(java.lang.String, java.lang.Throwable)
		 */
		public void handleNoSatPermission(String message, Throwable cause) {
			addContextErrorCode(SessionStartCode.NO_SAT_PERMISSION);
		}

		private void addContextErrorCode(SessionStartCode errorCode) {
			// Put overwrites, so if handle calls more than one callback the last code wins.
			context.put("contextCode", errorCode);
		}
	}

	/**
	 * Factory type that builds a connection of type C around a given session of type S.
	 */
	interface IConnectionCreator<C extends IVccConnection<S>, S extends CCUserSession> {
		C create(final S session);
	}

}
