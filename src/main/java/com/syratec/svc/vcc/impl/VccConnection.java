/*
 * Wraps a remote VCC session behind a dynamic proxy of the session interface, so every call made
 * through getVccSession passes through invoke here. Calls to lookupCustomer or to methods named
 * like getters are answered from a map kept in the ExecutionContext when the same method and
 * arguments were already called. All other calls go to doRmiCall, which logs and times the call
 * and records statistics. On failure it retries after asking the connection storage bean to
 * refresh this connection, and it tells the session factory bean when the link looks broken. The
 * object is serializable, but its proxy, storage and logger are transient and must be rebuilt by
 * reload or looked up again by bean name. After close, calls that reach the session fail.
 */
package com.syratec.svc.vcc.impl;

import com.syratec.cc.interfaces.CCUserSession;
import com.syratec.cc.interfaces.VCCServerRuntimeException;
import com.syratec.core.app.ExecutionContext;
import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.core.throttle.concurrency.Synchronize;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.vcc.domain.IConnectionStorage;
import com.syratec.svc.vcc.exceptions.F9RMISessionClosedException;
import com.syratec.svc.vcc.interfaces.IVccConnection;
import com.syratec.svc.vcc.interfaces.IVccSessionFactory;
import com.syratec.svc.vcc.util.CommonUtils;

import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.rmi.ConnectException;
import java.rmi.ConnectIOException;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.security.AccessControlException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.Level;

public class VccConnection<S extends CCUserSession> implements IVccConnection<S> ,InvocationHandler, Serializable{
 

    /**
     * Number of refreshes allowed per call. With 3, a call runs at most four times: the first try
     * plus one retry after each successful refresh.
     */
    private static final int MAX_SESSION_REFRESH_ATTEMPTS = 3;
    
    private static final long serialVersionUID = 1L;

    private final static ILogger LOG = Log4jLogger.build(VccConnection.class);

    /**
     * Static and filled lazily by getStatService, so all connections in the JVM share one
     * instance; being static, it is not serialized.
     */
    private static IStatService statService;

/*
* Member name to store a bean name which is able to refresh current connection (RMI session)
*/
    private final String connectionStorageName; 

    /**
     * Bean name of the IVccSessionFactory that is told about a broken connection; the bean is
     * looked up each time such a break occurs.
     */
    private final String sessionFactoryBeanName;

/*
* Bean. That is able to refresh current connection (RMI session)
*/
    private transient IConnectionStorage<S> connectionStorage;
    
    private transient ILogger logger;

    private final Class<S> sessionClass;
    
    /**
     * Transient, so it is null after Java deserialization until reload runs again, as
     * deserializeConnection does.
     */
    private transient S proxy;
    

    private S session;
    
    private String userName = null;
    
    private long orgId = -1;
    
    private String tokenId = null;

    /**
     * Set by close and never reset; once it is true, failing calls no longer report the connection
     * as broken.
     */
    private boolean normalClose = false;
    
    private String jmsHost = null;
    
    private String coreHostName;

    /**
     * Random for each new instance; refresh overwrites it with the source connection's marker.
     */
    private String uniqueMarker = UUID.randomUUID().toString();

    private long farmId;

    private long coreHostId;

    /**
     * Nanosecond thresholds for the duration log level: under 1 s logs at DEBUG, under 3 s at
     * INFO, otherwise at WARN.
     */
    private static final long MINOR_LONG_EXECUTION_TIME = TimeUnit.SECONDS.toNanos(1);

    private static final long MAJOR_LONG_EXECUTION_TIME = TimeUnit.SECONDS.toNanos(3);


    public VccConnection(String connectionStorageBean, String sessionFactoryBeanName, Class<S> sessionClass, S session) throws RemoteException {
        this(connectionStorageBean, sessionFactoryBeanName, sessionClass, session, SessionHolder.getSession());
    }
    
    /**
     * Takes the FDM session explicitly instead of reading it from the SessionHolder.
     */
    VccConnection(String connectionStorageBean, String sessionFactoryBeanName, Class<S> sessionClass, S session, Session fdmSession) throws RemoteException {
        this.connectionStorageName = connectionStorageBean;
        this.sessionFactoryBeanName = sessionFactoryBeanName;
        this.sessionClass = sessionClass;
        this.session = session;
        // A null session is allowed and leaves coreHostName null, but fdmSession and its user must
        // be non-null because the following lines read from them.
        this.coreHostName = session == null ? null : session.getDomainHostName();
        // User properties are copied from the FDM session into the connection itself.
        userName = fdmSession.getUser().getUsername();
        orgId = fdmSession.getOrgId();
        tokenId = fdmSession.getTokenId();
        jmsHost = fdmSession.getUser().getJmsHost();

        // Builds the proxy that getVccSession returns; without this step getVccSession would
        // return null.
        reload();
    }

    public static <S extends CCUserSession> VccConnection<S> deserializeConnection(ByteBuffer data) {
        // Transient fields come back null. reload recreates the proxy, and the storage and logger
        // are restored lazily by their getters. A null result from CommonUtils.deserialize is
        // returned unchanged.
        VccConnection<S> connection = (VccConnection<S>) CommonUtils.deserialize(data);
        if(connection != null) {
            connection.reload();
        }

        return connection;
    }

    protected final void reload() {
        // The proxy implements only sessionClass and routes every call on it, including toString,
        // equals and hashCode, to invoke on this object.
        proxy = (S) Proxy.newProxyInstance(this.sessionClass.getClassLoader(), new Class[]{ sessionClass }, this);
    }

    @Override
    public S getVccSession() {
        return  proxy;
    }

    public String getOrgId() {
        return String.valueOf(orgId);
    }

    public void sendHeartbeat() throws RemoteException {
        // After close the proxy is null, so the heartbeat is skipped silently instead of failing.
        if (proxy == null) {
            return;
        }
        proxy.sendHeartbeat();
    }

    @Synchronize
    public void close(long reasoncode) {

        LOG.info("close(reasoncode='<>')", reasoncode);
        // Set before logout and never cleared, so a proxied call that fails after this point does
        // not notify the session factory.
        normalClose = true;

        try {
            if (session != null) {
                // logout is called on the session directly, not through the proxy, so it is not
                // logged, timed, retried or cached here; any exception it throws is logged and
                // swallowed.
                session.logout(reasoncode);
            }
        } catch (Exception e) {
            LOG.error("", e);
        } finally {
            // Cleared even when logout fails, so later calls that reach doRmiCall throw
            // F9RMISessionClosedException and getVccSession returns null.
            session = null;
            coreHostName = null;
            proxy = null;
        }
    }

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if(!isCachableMethod(method)) {
            return doRmiCall(method, args);
        }
        
        // Cache RMI call results to avoid obsolete calls.
        MethodInvocationArgs methodInvocationArgs = new MethodInvocationArgs(method, args);
        MethodInvocationResult cachedResult = getRmiCallsCache().get(methodInvocationArgs);
        if(cachedResult == null) {
            cachedResult = new MethodInvocationResult(doRmiCall(method, args));
            getRmiCallsCache().put(methodInvocationArgs, cachedResult);
        } else if(getRmiLogLevel(method) != Level.OFF) {
            LOG.debug("RMI-CACHE>{}.{}( {} )", getSessionName(), method.getName(), Arrays.toString(args));
        }
        return cachedResult.getResult();
    }

    /**
     * Example: a call that takes 2,500,000,000 ns is not under 1 s but is under 3 s, so its
     * duration is logged at INFO.
     */
    private static Level getRmiLogLevel(long duration) {
        if(duration < MINOR_LONG_EXECUTION_TIME) {
            return Level.DEBUG;
        } else if(duration < MAJOR_LONG_EXECUTION_TIME) {
            return Level.INFO;
        } else {
            return Level.WARN;
        }
    }

    /**
     * OFF works as a flag that suppresses the call, argument and result log lines; the duration
     * line is still written. lookupCustomer is silenced this way, and heartbeats go to TRACE.
     */
    private static Level getRmiLogLevel(Method method) {
        if("sendHeartbeat".equals(method.getName())) {
            return Level.TRACE;
        }

        if("lookupCustomer".equals(method.getName())) {
            return Level.OFF;
        }

        return Level.INFO;
    }

    private Object doRmiCall(Method method, Object[] args) throws Throwable {
        // toString with no arguments and equals with one argument go straight to the session,
        // skipping logging, the closed check, retries, timing and statistics.
        if(("toString".equals(method.getName()) && args == null) || ("equals".equals(method.getName()) && args != null && args.length == 1)) {
            return method.invoke(session, args);
        }
        if(getRmiLogLevel(method) != Level.OFF) {
            getLogger().log(getRmiLogLevel(method), "RMI>{}.{}( {} )",  getSessionName(), method.getName(), Arrays.toString(args));
        }
        // Checked after the call is logged but before timing starts, so a call on a closed
        // connection is logged but gets no duration or statistics entry.
        if (session == null) {
            throw new F9RMISessionClosedException(userName);
        }

        Object obj = null;
        final long startTime = System.nanoTime();
        boolean invocationError = true;
        try {
            // Each pass reads the session field again, so if a refresh replaces the session, the
            // next attempt uses the new one.
            for(int refreshAttempts = MAX_SESSION_REFRESH_ATTEMPTS; ; ) {
                try {    
                    obj = method.invoke(session, args);
                    invocationError = false;

                    if(getRmiLogLevel(method) == Level.OFF) {
                        // Calls whose log level is OFF are not logged.
                    } else if(method.getReturnType() == void.class) {
                        getLogger().log(getRmiLogLevel(method), "RMI-RETURN>{}.{} returns", getSessionName(), method.getName());
                    } else {
                        getLogger().log(getRmiLogLevel(method), "RMI-RETURN>{}.{} returns <>", getSessionName(), method.getName(), obj);
                    }
                    return obj;
                } catch(InvocationTargetException e) {
                    // Rethrows without retrying when the cause is an access control failure, when
                    // no attempts are left, or when the storage cannot refresh. Because of the
                    // short-circuit order, refresh is only requested while attempts remain.
                    if(isCausedByAccessControlException(e) || refreshAttempts <= 0 || !getConnectionStorage().refresh(this)) {
                        throw e;
                    }

                    // Decremented only after a successful refresh: counting 3, 2, 1, 0 across
                    // failures, the fourth failure sees 0 and is rethrown.
                    refreshAttempts--;
                }
            }

        } catch (InvocationTargetException e) {
            getLogger().catching(e);

            // The factory is told only about unexpected breaks: not for logout, not after close,
            // and only for causes that isVccConnectionBroken accepts.
            if(!"logout".equals(method.getName()) && !normalClose && isVccConnectionBroken(e.getCause())) {
                IVccSessionFactory<S> sessionFactory = (IVccSessionFactory<S>) SpringApplicationContext.getBean(sessionFactoryBeanName);
                sessionFactory.onVccConnectionBroken(tokenId);
            }
            // Throws the remote cause instead of the reflection wrapper, so callers see the
            // session's own exception; other reflection errors pass through unchanged.
            throw e.getCause();
        } finally {
            // Runs on success and on failure; invocationError stays true unless method.invoke
            // returned.
            final long duration = System.nanoTime() - startTime;
            getLogger().log(getRmiLogLevel(duration), "RMI-DURATION>{}.{} takes {} ns", getSessionName(), method.getName(), duration);
            // A statistics failure, including a missing stat service bean, is only logged as a
            // warning, so it does not replace the call's result or exception.
            try {
                getStatService().addStat(method.getName(), ".RMI", invocationError, startTime, duration);
            } catch (Exception ex) {
                getLogger().warn("Stats service could not store statistic. Error: {}", ex.getMessage());
            }
        }
    }

    /**
     * Looks one level down: either the direct cause is an AccessControlException, or it is a
     * VCCServerRuntimeException whose isCausedBy reports one.
     */
    private static boolean isCausedByAccessControlException(InvocationTargetException e) {
        Throwable cause = e.getCause();
        if(cause instanceof  AccessControlException) {
            return true;
        }
        if(cause instanceof VCCServerRuntimeException) {
            VCCServerRuntimeException re = (VCCServerRuntimeException)cause;
            return re.isCausedBy(AccessControlException.class);
        }
        return false;
    }

/*
* Checks if results of the method may be cached: lookupCustomer and methods whose names start with "get".
*/
    private static boolean isCachableMethod(Method method) {
        final String name = method.getName();
        if("lookupCustomer".equals(name)) { 
            return true;
        }

        return name.startsWith("get"); 
    }

/*
* Determines if the connection to VCC server has been broken.
*/
    private boolean isVccConnectionBroken(Throwable ex) {

        // RMI connect failures, an unknown host and a remote object that no longer exists always
        // count as broken; a null cause matches no branch and counts as not broken.
        if (ex instanceof ConnectIOException
            || ex instanceof ConnectException
            || ex instanceof UnknownHostException
            || ex instanceof NoSuchObjectException) {
            return true;
        } else if (ex instanceof AccessControlException) {
            // Access errors count as broken unless their message is Unauthorized, compared
            // ignoring case.
            return !"Unauthorized".equalsIgnoreCase(ex.getMessage());
        } else if (ex instanceof VCCServerRuntimeException) {
            return !"Unauthorized".equalsIgnoreCase(ex.getMessage());
        }

        return false;
    }

    private IStatService getStatService() {
        // Looked up on first use and then reused by every connection; a null bean is reported as a
        // configuration error.
        if(statService == null) {
            statService = (IStatService) SpringApplicationContext.getBean("statServiceImpl");
            if(statService == null) {
                throw new F9RuntimeException("Invalid configuration. StatService bean is NULL!");
            }
        }
        return statService;
    }
    
    private IConnectionStorage<S> getConnectionStorage() {
        // The field is transient, so after deserialization the bean is looked up again by
        // connectionStorageName.
        if(connectionStorage == null) {
            connectionStorage = (IConnectionStorage<S>) SpringApplicationContext.getBean(connectionStorageName);
            if(connectionStorage == null) {
                throw new F9RuntimeException("Invalid configuration. ConnectionStorage bean is NULL!");
            }
        }
        return connectionStorage;
    }

    void setLogger(ILogger logger) {
        this.logger = logger;
    }

    private ILogger getLogger() {
        // Falls back to the static logger when none was set, including after deserialization,
        // since the field is transient.
        return logger != null? logger: LOG;
    }

    public String getUserName() {
        return userName;
    }
    
    public String getTokenId() {
        return tokenId;
    }

    public String getConnectionStorageName() {
        return connectionStorageName;
    }
    
    @Override
    public String toString() {
		return new StringBuilder("VccConnection")
                .append(" sessionClass: ").append(sessionClass.getSimpleName())
                .append(" orgId: ").append(orgId)
                .append(" userName: ").append(userName)
                .append(" tokenId: ").append(tokenId)
                .append(" coreHostId: ").append(coreHostId)
                .append(" jmsHost: ").append(jmsHost)
                .append(" farmId: ").append(farmId)
                .toString();
    }

    private String getSessionName() {
        // Prefix of every RMI log line; a session class with simple name X gives vccSession.X.
        return "vccSession." + sessionClass.getSimpleName();
    }

    private static Map<MethodInvocationArgs, MethodInvocationResult> getRmiCallsCache() {
/*
    To avoid obsolete requests to VCC core during a single request processing we cache getter invocation.
 */
        Map<MethodInvocationArgs, MethodInvocationResult> cache = (Map<MethodInvocationArgs, MethodInvocationResult>)ExecutionContext.get("KEY_CACHED_RMI_RESULTS");
        // Created on first use and stored back, so all connections in the same execution context
        // share one map.
        if(cache == null) {
            cache = new HashMap<MethodInvocationArgs, MethodInvocationResult>();
            ExecutionContext.put("KEY_CACHED_RMI_RESULTS", cache);
        }
        return cache;
    }

    public void setJmsHost(String jmsHost) {
        this.jmsHost = jmsHost;
    }

    public String getJmsHost() {
        return jmsHost;
    }

    public long getFarmId() {
        return farmId;
    }

    public void setFarmId(long farmId) {
        this.farmId = farmId;
    }

    public String getUniqueMarker() {
        return uniqueMarker;
    }

    public long getCoreHostId() {
        return coreHostId;
    }

    public void setCoreHostId(long coreHostId) {
        this.coreHostId = coreHostId;
    }

    public String getCoreHostName() {
        return coreHostName;
    }

    @Override
    public void refresh(IVccConnection<S> connection) {
        LOG.debug("Refresh vcc connection source: {}, target: {}", connection, this);

        // Takes over every identity field of the source, including its marker, then rebuilds the
        // proxy. The orgId string from getOrgId is turned back into a long by IdConverter.
        uniqueMarker = connection.getUniqueMarker();
        // Stores whatever getVccSession returns; when the source is a VccConnection this is its
        // proxy, so later calls also pass through the source's invoke.
        session = connection.getVccSession();
        coreHostName = connection.getCoreHostName();
        userName = connection.getUserName();
        orgId = IdConverter.convert(connection.getOrgId());
        tokenId = connection.getTokenId();
        jmsHost = connection.getJmsHost();
        coreHostId = connection.getCoreHostId();
        farmId = connection.getFarmId();

        reload();
    }

//////////////////////////////////////////////////////////////////////////////////////////////// Inner classes.
    private final static class MethodInvocationArgs {

        /**
         * Cache key: two calls match when their Method objects are equal and their arguments are
         * equal element by element under Arrays.equals. A call with no arguments has null args,
         * which hashes to 0 and equals another null.
         */
        private final Method method;
        private final Object[] args;
        
        public MethodInvocationArgs(Method method, Object[] args) {
            this.method = method;
            this.args = args;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + Arrays.hashCode(args);
            result = prime * result + ((method == null) ? 0 : method.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            MethodInvocationArgs other = (MethodInvocationArgs)obj;
            if (!Arrays.equals(args, other.args))
                return false;
            if (method == null) {
                if (other.method != null)
                    return false;
            } else if (!method.equals(other.method))
                return false;
            return true;
        }
    }

    /**
     * Holder that lets a null return value be stored in the cache and found again.
     */
    private final static class MethodInvocationResult {
        private final Object result;
        public MethodInvocationResult(Object result) {
            this.result = result;
        }
        public Object getResult() {
            return result;
        }
        
    }
}
