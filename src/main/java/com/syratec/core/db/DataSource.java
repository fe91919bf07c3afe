/*
 * Wraps a MariaDB pool. getConnection borrows a connection, sets the default catalog on it, and
 * returns a proxy that keeps client info in a per-connection Properties object held in a weak map,
 * passing every other call to the real connection. A failure time, where 0 means none, lets
 * callers skip a source that failed recently, and close empties the map and then closes the pool.
 */
package com.syratec.core.db;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;
import java.util.Properties;
import java.util.Collections;
import java.util.WeakHashMap;

import org.mariadb.jdbc.MariaDbPoolDataSource;

/**
 * A pooled MariaDB data source with a failure mark. Client info set on a connection is kept per
 * pooled connection, so settings applied once (such as the character set) are seen on reuse.
 */
public class DataSource {
    private final String name;
    private final String url;
    private final String defaultCatalog;
    private final MariaDbPoolDataSource pool;
    /**
     * Keyed by the pooled connection object, weakly so that entries go once it is collected, and
     * synchronized because connections are borrowed from many threads.
     */
    private final Map<Connection, Properties> clientInfo = Collections.synchronizedMap(new WeakHashMap<>());
    private volatile long failedTime;

    public DataSource(String name, String url, String user, String password, String defaultCatalog) throws SQLException {
        this.name = name;
        this.url = url;
        this.defaultCatalog = defaultCatalog;
        this.pool = new MariaDbPoolDataSource(url + (url.contains("?") ? "&" : "?") + "maxPoolSize=8&minPoolSize=1&user="
                + encode(user) + "&password=" + encode(password));
    }

    private static String encode(String value) {
        // A null user or password is sent as an empty value.
        return value == null ? "" : java.net.URLEncoder.encode(value, java.nio.charset.StandardCharsets.UTF_8);
    }

    public Connection getConnection() throws SQLException {
        Connection conn = pool.getConnection();
        if (defaultCatalog != null) {
            // Set on every borrow, because a reused connection may have been switched to another
            // catalog.
            conn.setCatalog(defaultCatalog);
        }
        Properties info = clientInfo.computeIfAbsent(conn, c -> new Properties());
        return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class<?>[]{Connection.class},
                (proxy, method, args) -> {
                    // Only the one-name getter and the name/value setter are served from the map;
                    // the Properties overloads go to the real connection.
                    if (method.getName().equals("getClientInfo") && args != null && args.length == 1) {
                        return info.getProperty((String) args[0]);
                    }
                    if (method.getName().equals("setClientInfo") && args != null && args.length == 2) {
                        info.setProperty((String) args[0], (String) args[1]);
                        return null;
                    }
                    try {
                        return method.invoke(conn, args);
                    } catch (InvocationTargetException e) {
                        // Rethrows what the real method threw, so callers get the SQLException
                        // itself rather than the reflection wrapper.
                        throw e.getCause();
                    }
                });
    }

    public String getName() { return name; }
    public String getUrl() { return url; }
    public String getDefaultCatalog() { return defaultCatalog; }

    public void markAsFailed() { failedTime = System.currentTimeMillis(); }
    public void resetFailedTime() { failedTime = 0; }

    public boolean hasFailedWithin(long millis) {
        // For example, hasFailedWithin(60000) is true for a minute after markAsFailed and false
        // again after resetFailedTime.
        return failedTime != 0 && System.currentTimeMillis() - failedTime < millis;
    }

    public void close() throws SQLException {
        clientInfo.clear();
        pool.close();
    }

    @Override
    public String toString() { return "DataSource{" + name + ", " + url + '}'; }
}
