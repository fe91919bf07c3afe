/*
 * Pools JMX connectors per target URL and response timeout, and gives callers light wrappers
 * around shared connections. createConnection finds or registers a Host for the key. Its
 * getConnection reuses the least-used connection, health-checks one that was idle, or opens a new
 * one, and CountDownLatch objects make concurrent callers wait for a connect or check in progress.
 * Closing the returned wrapper lowers the shared connection's use count instead of tearing it
 * down, and a daemon reaper thread periodically closes connections that have had no users for the
 * idle time. Where both are held, the hosts map monitor is taken before a Host's lock.
 */
package com.syratec.svc.vcc.rmi.impl;

import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.management.ListenerNotFoundException;
import javax.management.MBeanServerConnection;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorProvider;
import javax.management.remote.JMXServiceURL;
import javax.security.auth.Subject;

public class JMXConnectionFactory {
    private static final ILogger log = Log4jLogger.build(JMXConnectionFactory.class);

    /**
     * Tunables copied once into final fields by the constructor. Times are in seconds, except that
     * expirationTestingMode makes the idle and reaper intervals count in milliseconds.
     */
    static class Settings {
        public int defaultConnectTimeoutSecs = 10;
        public int defaultResponseTimeoutSecs = 60;
        public int threadPoolCoreSize = 16;
        public int maxConnsPerHost = 50;
        public int maxConnsInUse = 50;
        public int maxConnsIdleTimeSecs = 5 * 60;
        public int reaperIntervalSecs = 20;
        public boolean allowParallelConnections = true;
        public boolean expirationTestingMode = false;
    }
    private final int defaultConnectTimeout;
    private final int defaultResponseTimeout;
    private final int threadPoolCoreSize;
    private final int maxConnectionsPerHost;
    private final int maxConnectionsInUseCount;
    private final int maxConnectionsIdleTimeSecs;
    private final int reaperIntervalSecs;
    private final boolean allowParallelConnections;

    /**
     * Multiplier from configured seconds to milliseconds for idle expiry and reaper sleep. With
     * the defaults, 300 idle seconds becomes 300000 ms.
     */
    private int millisecInSec = 1000;
    private final ThreadGroup threadGroup;
    private final ThreadFactory threadFactory;
    private final ThreadPoolExecutor executor;
    private final JMXConnectorProvider jmxProvider;
    /**
     * Stays null when idle time or reaper interval is not positive, so stopReaperThread must check
     * it.
     */
    private ReaperThread reaperThread;

    /**
     * Builds the environment used both to create and to connect every connector of one Host. Only
     * the response timeout varies per Host, which is why it is a parameter.
     */
    private Map<String, Object> createJMXProviderEnvironment(int responseTimeoutSecs)
    {
        Map<String, Object> env = new HashMap<>();
        // JBoss remoting-jmx timeouts
        env.put("org.jboss.remoting-jmx.timeout", responseTimeoutSecs);
        // All connection-phase timeouts share the single configured connect timeout, whatever the
        // Host's response timeout.
        env.put("org.jboss.remoting-jmx.timeout.connection", defaultConnectTimeout);
        env.put("org.jboss.remoting-jmx.timeout.channel", defaultConnectTimeout);
        env.put("org.jboss.remoting-jmx.timeout.versioned.connection", defaultConnectTimeout);

        // The shared thread pool is passed to the provider under the Executor class name as key.
        env.put(Executor.class.getName(), executor);

        // Read-only because one map instance is reused by every connect for the same Host,
        // possibly from several threads at once.
        return Collections.unmodifiableMap(env);
    }

//*************************************************************************************************
// POOL
//*************************************************************************************************
    static class HostKey
    {
        /**
         * A null url is handled by equals and hashCode. Two keys with the same URL but different
         * response timeouts map to separate Host entries with separate connection lists.
         */
        final JMXServiceURL url;
        final int responseTimeoutSecs;

        HostKey(JMXServiceURL url, int responseTimeoutSecs) {
            this.url = url;
            this.responseTimeoutSecs = responseTimeoutSecs;
        }

        /**
         * Uses the same two fields as equals, so equal keys always hash alike in the hosts map.
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((url == null) ? 0 : url.hashCode());
            result = prime * result + responseTimeoutSecs;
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
            HostKey other = (HostKey) obj;
            if (url == null) {
                if (other.url != null)
                    return false;
            } else if (!url.equals(other.url))
                return false;
            if (responseTimeoutSecs != other.responseTimeoutSecs)
                return false;
            return true;
        }

        @Override
        public String toString() {
            return "url=" + url + ", timeout=" + responseTimeoutSecs;
        }
    }

    /**
     * Transitions are
     * INIT -> CONNECTED -> CLOSED
     *     \-> CLOSED
     */
    static enum ConState { INIT, CONNECTED, CLOSED }

    /**
     * Forwards every JMXConnector method to the connector field. Subclasses set or replace that
     * field after construction.
     */
    static class JMXConnectorWrapper implements JMXConnector {

        JMXConnector connector = null;

        public JMXConnectorWrapper() {

        }

        public JMXConnectorWrapper(JMXConnector connector) {
            this.connector = connector;
        }

        @Override
        public void connect() throws IOException {
            connector.connect();
        }

        @Override
        public void connect(Map<String, ?> env) throws IOException {
            connector.connect(env);
        }

        @Override
        public MBeanServerConnection getMBeanServerConnection() throws IOException {
            return connector.getMBeanServerConnection();
        }

        @Override
        public MBeanServerConnection getMBeanServerConnection(Subject delegationSubject)
                throws IOException {
            return connector.getMBeanServerConnection(delegationSubject);
        }

        @Override
        public void close() throws IOException {
            connector.close();
        }

        @Override
        public void addConnectionNotificationListener(NotificationListener listener,
                                                      NotificationFilter filter, Object handback) {
            connector.addConnectionNotificationListener(listener, filter, handback);
        }

        @Override
        public void removeConnectionNotificationListener(NotificationListener listener)
                throws ListenerNotFoundException {
            connector.removeConnectionNotificationListener(listener);
        }

        @Override
        public void removeConnectionNotificationListener(NotificationListener l,
                                                         NotificationFilter f, Object handback) throws ListenerNotFoundException {
            connector.removeConnectionNotificationListener(l, f, handback);
        }

        @Override
        public String getConnectionId() throws IOException {
            return connector.getConnectionId();
        }
    }

	/**
	 * The object handed to callers. It wraps a pooled IntConnection, so close releases one use of
	 * the pool entry instead of the network link.
	 */
	static class ExtConnection extends JMXConnectorWrapper {
        private final Exception allocatorTrace;
        private volatile boolean isClosed;

        public ExtConnection(JMXConnector connector) {
            this.connector = connector;
            // Created only to capture the allocating caller's stack, which is logged if the
            // wrapper is garbage-collected without being closed.
            this.allocatorTrace = new Exception();
            this.isClosed = false;
        }

        @Override
        public void close() throws IOException {
            // The check-and-set under the monitor makes close idempotent, so a second close cannot
            // lower the pooled use count twice.
            synchronized (this) {
                if (isClosed) {
                    return;
                }
                this.isClosed = true;
            }
            // Runs outside the monitor so the pool's own locking in IntConnection.close is not
            // nested inside this object's lock.
            super.close();
        }

        @Override
        protected void finalize() {
            // Safety net for leaked wrappers: logs the allocation trace and releases the pooled
            // connection once.
            if (!isClosed) {
                log.warn("Connector was not closed. con " + connector, allocatorTrace);
                safeClose(connector);
            }
        }
	}

    /**
     * A pooled connection shared by all callers of one HostKey. Its fields other than state and
     * key are read and written under the owning Host's lock.
     */
    class IntConnection extends JMXConnectorWrapper {
        final HostKey key;
        /**
         * Number of callers currently holding this connection, including callers still waiting on
         * its latch. Zero means idle and eligible for the reaper.
         */
        int inUseCounter;
        volatile ConState state;
        long lastTouchTs;
        /**
         * Non-null while a connect or health check is in progress. Other callers wait on it, and
         * it is reset to null once that work finishes.
         */
        CountDownLatch latch;
        IOException connectException;
        IOException checkException;

        IntConnection(HostKey key) {
            // Starts at one because the connection is created on behalf of the caller that will
            // receive it.
            this.inUseCounter = 1;
            this.state = ConState.INIT;
            this.lastTouchTs = System.currentTimeMillis();
            this.key = key;
            // Pre-armed so that, with parallel connections allowed, callers that pick this entry
            // while its connector is still being opened block until connect ends.
            this.latch = new CountDownLatch(1);
            this.connectException = null;
            this.checkException = null;
        }

        @Override
        public void close() throws IOException {
            boolean doClose;
            // Takes the hosts monitor first and then, inside removeConnection, the Host lock,
            // matching the order used elsewhere.
            synchronized (hosts) {
                Host host = hosts.get(key);
                // If no Host is registered for the key any more, the connector is closed directly.
                // Otherwise the Host decides from the use count and idle setting.
                doClose = host == null || host.removeConnection(this);
            }
            if (doClose) {
                log.trace("Closing connection %s", this);
                state = ConState.CLOSED;
                connector.close();
            }
        }

        @Override
        public String toString() {
            return "Connection[" + key + ", inUse=" + inUseCounter + ", state=" + state +
                    ", touched " + TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - lastTouchTs) + " secs ago]";
        }

		@Override
		protected void finalize() {
			// Only a connection that reached CONNECTED is closed here. INIT and CLOSED entries
			// have nothing open, or have already been closed.
			if (ConState.CONNECTED==this.state) {
				log.warn("JMX connection " + this + " was not closed. Connector is " + this.connector + " connectException "+this.connectException + " checkException" + this.checkException);
				safeClose(this.connector);
			}
		}
    }

    /**
     * Holds all pooled connections for one HostKey. Its lock guards the list and each connection's
     * counters, latch and exceptions.
     */
    class Host {
        final HostKey key;
        final Map<String, Object> environment;
        final Lock lock = new ReentrantLock();
        final Collection<IntConnection> list = new LinkedList<IntConnection>();

        Host(HostKey key) {
            this.key = key;
            environment = createJMXProviderEnvironment(key.responseTimeoutSecs);
        }

        /**
         * Loops until it returns a connection that connected and passed its check, or throws. A
         * failed health check removes that entry and starts another pass, so the next pass picks
         * or opens a different connection.
         */
        IntConnection getConnection() throws IOException {
            log.trace("{}: getting connection", this);
            long st = System.currentTimeMillis();
            try {
                for (;;) {
                    IntConnection conn = null;
                    CountDownLatch latchToWait;
                    lock.lock();
                    try {
                        for (IntConnection c : list) {
                            // Strict less-than keeps the first of equal candidates. For use counts
                            // [3, 1, 1] the second entry is chosen.
                            if (conn == null || c.inUseCounter < conn.inUseCounter) {
                                conn = c;
                            }
                        }
                        // With the defaults of 50/50, a new connection is opened when none exists
                        // or the least-used has 50 users and fewer than 50 are open. At 50 open
                        // connections, the least-used is reused even past 50 users.
                        if (conn == null ||
                                (conn.inUseCounter >= maxConnectionsInUseCount && list.size() < maxConnectionsPerHost))
                        {
                            log.trace("{}: creating new connection", this);
                            conn = new IntConnection(key);
                            list.add(conn);
                            JMXConnector jmxConn = null;
                            try {
                                // Releasing the lock during the network connect lets other callers
                                // use or open other connections meanwhile. The new entry stays in
                                // the list, so callers that pick it wait on its latch.
                                if (allowParallelConnections) {
                                    lock.unlock();
                                }
                                try {
                                    jmxConn = jmxProvider.newJMXConnector(key.url, environment);
                                    jmxConn.connect(environment);
                                } finally {
                                    if (allowParallelConnections) {
                                        lock.lock();
                                    }
                                }
                                // Published under the lock again, before the latch is released, so
                                // waiters see the connector once they wake.
                                conn.connector = jmxConn;
                                conn.state = ConState.CONNECTED;
                            } catch (Throwable e) {
                                // The failed entry leaves the list, and waiters find
                                // connectException set once the latch opens. Non-IOException
                                // failures are wrapped so the method only throws IOException.
                                list.remove(conn);
                                IOException io = e instanceof IOException ? (IOException)e : new IOException("Exception when connecting to " + key.url, e);
                                conn.connectException = io;
                                safeClose(jmxConn);
                                throw io;
                            } finally {
                                // Runs on success and failure alike, so waiters are never left
                                // blocked. The latch becomes null before latchToWait is read, so
                                // the creating thread itself does not wait.
                                conn.latch.countDown();
                                conn.latch = null;
                            }
                        }
                        else {
                            log.trace("{}: reusing connection {}", this, conn);
                            conn.inUseCounter++;
                            // A use count of exactly one after the increment means the connection
                            // was idle. It is probed once, while other callers wait on the new
                            // latch, before anyone uses it again.
                            if (conn.inUseCounter == 1 && conn.latch == null) {
                                conn.latch = new CountDownLatch(1);
                                conn.checkException = null;
                                try {
                                    lock.unlock();
                                    try {
                                        // A cheap remote call serves as the liveness probe. It
                                        // runs with the lock released so a slow server does not
                                        // stall the whole Host.
                                        conn.connector.getMBeanServerConnection().getMBeanCount();
                                    } finally {
                                        lock.lock();
                                    }
                                } catch (Throwable x) {
                                    // A dead connection leaves the list, and this caller's use is
                                    // dropped. The connector is closed only when no waiter still
                                    // holds it, otherwise the last waiter closes it.
                                    list.remove(conn);
                                    conn.checkException = x instanceof IOException ? (IOException)x : new IOException("Exception when checking connection " + conn, x);
                                    if (--conn.inUseCounter == 0) {
                                        conn.state = ConState.CLOSED;
                                        safeClose(conn.connector);
                                    }
                                } finally {
                                    conn.latch.countDown();
                                    conn.latch = null;
                                }
                            }
                        }
                        // Touching on every hand-out restarts the idle clock the reaper compares
                        // against.
                        conn.lastTouchTs = System.currentTimeMillis();
                        // Captured under the lock: null for the thread that did the connect or
                        // check, non-null for callers that joined while one was in progress.
                        latchToWait = conn.latch;
                    } finally {
                        lock.unlock();
                    }
                    try {
                        if (latchToWait != null) {
                            try {
                                // Waits at most the Host's response timeout in seconds, so a key
                                // with timeout 0 fails at once if a connect or check is still
                                // running.
                                if (!latchToWait.await(key.responseTimeoutSecs, TimeUnit.SECONDS)) {
                                    throw new IOException("Waiting connection " + conn.key + " timed out (" + key.responseTimeoutSecs + "secs)");
                                }
                            } catch (InterruptedException x) {
                                throw new IOException("Interrupted", x);
                            }
                            // A waiter on a failed connect or check gives back its use, and the
                            // last one out closes the connector.
                            if (conn.connectException != null || conn.checkException != null) {
                                lock.lock();
                                try {
                                    if (--conn.inUseCounter == 0) {
                                        conn.state = ConState.CLOSED;
                                        safeClose(conn.connector);
                                    }
                                } finally {
                                    lock.unlock();
                                }
                            }
                        }
                    }
                    catch (IOException e)
                    {
                        // Only timeouts and interrupts reach here. The use taken under the lock is
                        // returned before the error goes to the caller.
                        lock.lock();
                        try {
                            --conn.inUseCounter;
                        } finally {
                            lock.unlock();
                        }
                        throw e;
                    }
                    // Every waiter on a failed connect receives the same IOException the creating
                    // thread threw.
                    if (conn.connectException != null) {
                        throw conn.connectException;
                    }
                    // A failed health check is not reported to the caller. The outer loop retries
                    // and usually opens or picks another connection.
                    if (conn.checkException != null) {
                        log.trace("{}: check returned with {}, try to get new connection...", this, conn.checkException);
                    } else {
                        log.trace("{}: returning connection {}", this, conn);
                        return conn;
                    }
                }
            } finally {
                long end = System.currentTimeMillis();
                // Logs at info when obtaining a connection took more than 5 seconds, including all
                // retries and waits.
                if (end - st > TimeUnit.SECONDS.toMillis(5)) {
                    log.info("{}: getting connection is slow {}", this, end - st);
                }
            }
        }

        /**
         * Releases one use and returns true only when the caller should close the network
         * connector. Its only caller in this class holds the hosts monitor, which the hosts.remove
         * below needs.
         */
        boolean removeConnection(IntConnection conn) {
            boolean doClose;
            lock.lock();
            try {
                --conn.inUseCounter;
                // With any non-negative idle time the connection stays pooled at zero users for
                // reuse or reaping, and only a negative idle time closes it immediately.
                if (conn.inUseCounter > 0 || maxConnectionsIdleTimeSecs >= 0) {
                    conn.lastTouchTs = System.currentTimeMillis();
                    doClose = false;
                } else {
                    list.remove(conn);
                    if (list.isEmpty()) {
                        // Drops the Host once its last connection is gone, so the next
                        // createConnection builds a fresh one.
                        hosts.remove(key);
                    }
                    doClose = true;
                }
            } finally {
                lock.unlock();
            }
            return doClose;
        }

        /**
         * Called by the reaper while it iterates hosts. The iterator is passed in so an emptied
         * Host can be removed from the map without breaking that iteration.
         */
        Collection<IntConnection> removeExpiredConnections(Iterator<Host> hostsIter) {
            final Collection<IntConnection> expiredConns = new ArrayList<IntConnection>();
            lock.lock();
            try {
                long now = System.currentTimeMillis();
                for (Iterator<IntConnection> it = list.iterator(); it.hasNext(); ) {
                    IntConnection conn = it.next();
                    // Only unused connections expire. With 300 idle seconds, one last touched at
                    // time T is reaped on the first pass at or after T + 300000 ms.
                    if (conn.inUseCounter == 0 && conn.lastTouchTs + (maxConnectionsIdleTimeSecs * millisecInSec) <= now) {
                        expiredConns.add(conn);
                        it.remove();
                    }
                }
                if (list.isEmpty()) {
                    // Removes this Host's entry from the map through the caller's iterator, which
                    // the caller holds under the hosts monitor.
                    hostsIter.remove();
                }
            } finally {
                lock.unlock();
            }
            return expiredConns;
        }

        @Override
        public String toString() {
            lock.lock();
            try {
                return "Host[" + key + ", connections=" + list.size() + "]";
            } finally {
                lock.unlock();
            }
        }
    }

    /**
     * Returns a text snapshot of every Host and connection taken under both locks. Host.toString
     * locks again, which works because ReentrantLock is reentrant.
     */
    public String showPoolState() {
        StringBuilder out = new StringBuilder(2048);
        synchronized (hosts) {
            out.append("Hosts (size=").append(hosts.size()).append(") {\n");
            for (Host host : hosts.values()) {
                host.lock.lock();
                try {
                    out.append("    ").append(host).append(" {\n");
                    for (IntConnection conn : host.list) {
                        out.append("        ").append(conn).append('\n');
                    }
                    out.append("    }\n");
                } finally {
                    host.lock.unlock();
                }
            }
            out.append("}\n");
        }
        return out.toString();
    }

	/**
	 * Guarded by its own monitor. Entries are added by createConnection and removed by
	 * removeConnection, the reaper, or the createConnection error path.
	 */
	private final Map<HostKey, Host> hosts = new HashMap<HostKey, Host>();

    /**
     * Daemon thread, so it does not keep the JVM alive. It stops when run is cleared or when
     * interrupted during its sleep.
     */
    class ReaperThread extends Thread {
        private volatile boolean run = true;

        ReaperThread() {
            super(threadGroup, "JMXConnectionsReaper");
            this.setDaemon(true);
        }

        public void setRun(boolean run) {
            this.run = run;
        }

        public void run() {
            log.trace("Started");
            while (run) {
                try {
                    // With defaults this sleeps 20 × 1000 = 20000 ms. In expiration testing mode
                    // it sleeps 20 ms.
                    Thread.sleep(reaperIntervalSecs*millisecInSec);
                } catch (InterruptedException x) {
                    return;
                }
                final Collection<IntConnection> expiredConns = new ArrayList<IntConnection>();
                // Expired entries are only unlinked under the locks. The network closes happen
                // afterwards, so slow closes do not block callers of createConnection.
                synchronized(hosts) {
                    for (Iterator<Host> it = hosts.values().iterator(); it.hasNext(); ) {
                        Host host = it.next();
                        expiredConns.addAll(host.removeExpiredConnections(it));
                    }
                }
                if (!expiredConns.isEmpty()) {
                    for (IntConnection conn : expiredConns) {
                        log.trace("Closing expired connection {}", conn);
                        try {
                            conn.state = ConState.CLOSED;
                            // Expired connections had zero users, so closing them here cannot pull
                            // a connector from under an active caller.
                            conn.connector.close();
                        } catch (IOException e) {
                            log.trace("Exception on close", e);
                        }
                    }
                }
            }
        }
    }

//*************************************************************************************************
// MAIN CLASS BODY
//*************************************************************************************************
	public JMXConnectionFactory(JMXConnectorProvider jmxProvider, Settings settings) {
         // Settings are copied so later changes to the Settings object do not affect this factory.
         this.defaultConnectTimeout      = settings.defaultConnectTimeoutSecs;
         this.defaultResponseTimeout     = settings.defaultResponseTimeoutSecs;
         this.threadPoolCoreSize         = settings.threadPoolCoreSize;
         this.maxConnectionsPerHost      = settings.maxConnsPerHost;
         this.maxConnectionsInUseCount   = settings.maxConnsInUse;
         this.maxConnectionsIdleTimeSecs = settings.maxConnsIdleTimeSecs;
         this.reaperIntervalSecs         = settings.reaperIntervalSecs;
         this.allowParallelConnections   = settings.allowParallelConnections;
         if (settings.expirationTestingMode) {
             millisecInSec = 1; // configured seconds are treated as milliseconds
         }

         threadGroup = new ThreadGroup("RemoteJmxThreads");
         // Names each thread by the pool size at creation time plus one, with an /Idle suffix that
         // the executor hooks toggle.
         threadFactory =
             new ThreadFactory() {
                 @Override
                 public Thread newThread(Runnable r) {
                     Thread t = new Thread(threadGroup, r, "RemoteJmx-" + (executor.getPoolSize()+1) + "/Idle");
                     t.setDaemon(true);
                     return t;
                 }
             };
         // Core threads stay alive and extra threads are unbounded. The SynchronousQueue holds no
         // tasks, so each submission goes to an idle thread or a newly created one, which is
         // reclaimed after 60 idle seconds.
         executor = new ThreadPoolExecutor(threadPoolCoreSize, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                 new SynchronousQueue<Runnable>(), threadFactory) {
             @Override
             protected void beforeExecute(Thread t, Runnable r) {
                 // Workers come from threadFactory, whose names always contain '/', so the prefix
                 // before it survives and only the state suffix changes.
                 String oldName = Thread.currentThread().getName();
                 String newPrefix = oldName.substring(0, oldName.indexOf('/'));
                 Thread.currentThread().setName(newPrefix + "/Active");
             }
             @Override
             protected void afterExecute(Runnable r, Throwable t) {
                 String oldName = Thread.currentThread().getName();
                 String newPrefix = oldName.substring(0, oldName.indexOf('/'));
                 Thread.currentThread().setName(newPrefix + "/Idle");
             }
         };

         this.jmxProvider = jmxProvider;

         log.info("JMXConnectionsFactory configuration:"
                 +"\nDEFAULT_CONNECT_TIMEOUT = "+defaultConnectTimeout
                 +"\nDEFAULT_RESPONSE_TIMEOUT = "+defaultResponseTimeout
                 +"\nTHREAD_POOL_CORE_SIZE = "+threadPoolCoreSize
                 +"\nMAX_CONNS_PER_HOST = "+maxConnectionsPerHost
                 +"\nMAX_CONNS_IN_USE_COUNT = "+maxConnectionsInUseCount
                 +"\nMAX_CONNS_IDLE_TIME_SECS = "+maxConnectionsIdleTimeSecs
                 +"\nREAPER_INTERVAL_SECS = "+reaperIntervalSecs
                 +"\nALLOW_PARALLEL_CONNECTIONS = "+allowParallelConnections);

         // The reaper runs only when both idle time and interval are positive. Otherwise idle
         // connections stay pooled until reused or closed another way.
         if (maxConnectionsIdleTimeSecs > 0 && reaperIntervalSecs > 0) {
             reaperThread = new ReaperThread();
             reaperThread.start();
         }
	}

	/**
	 * Clearing the flag alone would take effect only after the current sleep, and the interrupt
	 * ends that sleep at once so the thread exits.
	 */
	public void stopReaperThread() {
	    if (reaperThread != null) {
	        reaperThread.setRun(false);
	        try {
	            reaperThread.interrupt();
	        } catch (Exception x) {
	            // ignore
	        }
	    }
	}

    /**
     * Returns a fresh wrapper for each call while the network connection underneath may be shared.
     * The caller must close the wrapper to release its use.
     */
    public JMXConnector createConnection(JMXServiceURL url, int responseTimeoutMs) throws IOException {

        log.trace("createConnection({}, {})", url, responseTimeoutMs);

        // Any negative value selects the configured default response timeout. Zero is kept as is.
        if (responseTimeoutMs < 0) {
            responseTimeoutMs = defaultResponseTimeout;
        }

        Host host;
        // The value is stored as the key's response timeout in seconds, so equal URL and timeout
        // pairs share one Host.
        HostKey key = new HostKey(url, responseTimeoutMs);
        synchronized (hosts) {
            host = hosts.get(key);
            if (host == null) {
                host = new Host(key);
                hosts.put(key, host);
            }
        }
        IntConnection conn;
        try {
            conn = host.getConnection();
        } catch (IOException e) {
            // A Host left without connections after a failed attempt is dropped so it does not
            // linger in the map. It stays if other callers still hold connections in it.
            synchronized (hosts) {
                host.lock.lock();
                try {
                    if (host.list.isEmpty()) {
                        hosts.remove(key);
                    }
                } finally {
                    host.lock.unlock();
                }
            }
            throw e;
        }
        // Close JMX does not close connection
        log.trace("createConnection - returning {}", conn);
        return new ExtConnection(conn);
    }

    /**
     * Null-tolerant close that swallows and trace-logs any Throwable. It is used on failure and
     * cleanup paths where a second error would hide the first.
     */
    private static void safeClose(JMXConnector connector) {
        if (connector != null) {
            try {
                connector.close();
            } catch (Throwable e) {
                log.trace("Exception on close", e);
            }
        }
    }

}
