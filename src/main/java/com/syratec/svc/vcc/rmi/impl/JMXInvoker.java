/*
 * Opens a JMX connection to a host, runs a caller-supplied task on its MBean server, then closes
 * the connection. init reads timeouts, pool sizes and transport flags from EntityUtil and builds
 * the JMXConnectionFactory used for the old transport. createConnection normally connects through
 * JmxClientAPI, probes the server, and falls back to the old transport when the connection is
 * refused. onShutdown stops the factory's reaper thread.
 */
package com.syratec.svc.vcc.rmi.impl;

import com.syratec.core.db.EntityUtil;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.lifecycle.IShutdownListener;
import com.syratec.jmx.remoting.http.client.JmxClientAPI;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.util.MBeanUtils;
import com.syratec.svc.vcc.rmi.IJMXInvoker;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;

public class JMXInvoker implements IJMXInvoker, IShutdownListener {
    private static final ILogger log = Log4jLogger.build(JMXInvoker.class);

    /**
     * Work done over one open MBean server connection; invoke supplies the connection and closes
     * it once the task returns or throws.
     */
    public interface InvocationTask<T> {
        T invoke(MBeanServerConnection conn) throws InstanceNotFoundException, MBeanException, ReflectionException, IOException;
    }

    @Resource(name = "entityUtil")
    private EntityUtil entityUtil;

    private JMXConnectionFactory factory;
    private int defaultTimeoutSecs;
    private int defaultConnectTimeoutSecs;

    private boolean useOldTransport;
    private boolean useInsecureTransport;
    private boolean checkServerCerts;
    private boolean disableFallback;

    @PostConstruct
    void init() {
        // Each Settings field keeps its built-in default unless the matching jmx.* property
        // exists, and the factory is built only after all reads. Both timeouts are copied out
        // because the new transport in createConnection uses them too.
        JMXConnectionFactory.Settings s = new JMXConnectionFactory.Settings();
        s.defaultConnectTimeoutSecs = entityUtil.getInt("jmx.default_connect_timeout_secs", s.defaultConnectTimeoutSecs);
        s.defaultResponseTimeoutSecs = entityUtil.getInt("jmx.default_response_timeout_secs", s.defaultResponseTimeoutSecs);
        s.threadPoolCoreSize = entityUtil.getInt("jmx.thread_pool_core_size", s.threadPoolCoreSize);
        s.maxConnsPerHost = entityUtil.getInt("jmx.max_conns_per_host", s.maxConnsPerHost);
        s.maxConnsInUse = entityUtil.getInt("jmx.max_conns_in_use", s.maxConnsInUse);
        s.maxConnsIdleTimeSecs = entityUtil.getInt("jmx.max_conns_idle_time_secs", s.maxConnsIdleTimeSecs);
        s.reaperIntervalSecs = entityUtil.getInt("jmx.reaper_interval_secs", s.reaperIntervalSecs);
        s.allowParallelConnections = entityUtil.getBoolean("jmx.allow_parallel_connections", s.allowParallelConnections);

        factory = new JMXConnectionFactory(JMXConnectorFactory::newJMXConnector, s);
        defaultTimeoutSecs = s.defaultResponseTimeoutSecs;
        defaultConnectTimeoutSecs = s.defaultConnectTimeoutSecs;

        useOldTransport = entityUtil.getBoolean("jmx.client.useOldTransport", false);
        useInsecureTransport = entityUtil.getBoolean("jmx.client.useInsecureTransport", false);
        checkServerCerts = entityUtil.getBoolean("jmx.client.checkServerCertificate", true);
        disableFallback = entityUtil.getBoolean("jmx.client.disableFallbackToOldTransport", false);
    }

    @Override
    public Object invoke(String host, ObjectName name, String operationName, Object[] pars, String[] sig) throws InstanceNotFoundException, MBeanException, ReflectionException, ConnectException {
        return invoke(host, conn -> conn.invoke(name, operationName, pars, sig));
    }

    @Override
    public <T> T invoke(String host, InvocationTask<T> task) throws InstanceNotFoundException, MBeanException, ReflectionException, ConnectException {
        // Passing -1 selects the default response timeout in createConnection. Try-with-resources
        // closes the connector whether the task succeeds or throws, and an IOException from the
        // task or from close surfaces as F9RuntimeException.
        try (JMXConnector conn = createConnection(host, -1)) {
            return task.invoke(conn.getMBeanServerConnection());
        }
        catch (IOException e) {
            throw new F9RuntimeException(e);
        }
    }

    private JMXConnector createConnectionWithOldTransport(String host, int timeoutSecs) throws IOException {
        return factory.createConnection(MBeanUtils.serviceURL(host), timeoutSecs);
    }

    private JMXConnector createConnection(String host, int timeoutSecs) throws ConnectException {
        try {
            if (useOldTransport) {
                // With the old transport forced, the timeout environment below is never built; the
                // factory receives the raw timeoutSecs.
                return createConnectionWithOldTransport(host, timeoutSecs);
            }

            // Non-positive timeouts mean the default: with timeoutSecs -1 and a default of 30,
            // timeoutMs is 30000 and readTimeout below becomes 60000.
            long timeoutMs = (timeoutSecs > 0 ? timeoutSecs : defaultTimeoutSecs) * 1000L;

            Map<String, Object> env = new HashMap<>();
            // A negative configured connect timeout is passed as 0 rather than as a negative
            // millisecond value.
            env.put("connectTimeout", defaultConnectTimeoutSecs < 0 ? 0L : defaultConnectTimeoutSecs * 1000L);
            env.put("timeout", timeoutMs);
            env.put("readTimeout", timeoutMs * 2L);
            if (!checkServerCerts) {
                env.put("trustAllCertificates", Boolean.TRUE);
                env.put("trustAllHostnames", Boolean.TRUE);
            }

            JMXConnector jmxConn = JmxClientAPI.instance().connect(host, !useInsecureTransport, env);
            if (disableFallback) {
                return jmxConn;
            }

            try {
                // A cheap round trip forces the new transport to reach the server, so a refusal
                // shows up here instead of inside the caller's task.
                jmxConn.getMBeanServerConnection().getMBeanCount();
                return jmxConn;
            }
            catch (java.net.ConnectException e) {
                // only a refused connection falls back to the old transport
                if (e.getCause() instanceof java.net.ConnectException
                        && e.getCause().getMessage() != null && e.getCause().getMessage().startsWith("Connection refused")) {
                    // Only a cause that is itself a ConnectException with a message starting
                    // "Connection refused" triggers the fallback, after the unused connector is
                    // closed; otherwise control leaves this block and the new connector is
                    // returned below.
                    jmxConn.close();
                    log.trace("[{}, {}]: got 'connection refused' on the new JMX, fallback to the old transport", host, timeoutSecs);
                    return createConnectionWithOldTransport(host, timeoutSecs);
                }
            }
            catch (IOException e) {
                // This catch sees every other IOException, since java.net.ConnectException, a
                // subclass, is handled above. The connector is closed before rethrowing, with a
                // close failure attached as suppressed so the original error stays primary.
                try {
                    jmxConn.close();
                }
                catch (IOException ce) {
                    e.addSuppressed(ce);
                }
                throw e;
            }

            return jmxConn;
        }
        catch (IOException e) {
            // Every IOException from either transport leaves this method wrapped in
            // ConnectException.
            throw new ConnectException(e);
        }
    }

    public void onShutdown(long timestamp) {
        // The factory is null if shutdown arrives before init has run.
        if (factory != null) {
            factory.stopReaperThread();
        }
    }

}
