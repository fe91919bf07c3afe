package com.syratec.core.db;

import com.syratec.core.security.data.OrgCacheData;

import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Creates the named data sources. Every name is served by the database server from the settings
 * (host, port, user, password); the catalog is chosen per connection by the provider.
 */
public class DataSourceFactory {
    private String host = "localhost";
    private int port = 3306;
    private String database;
    private String user;
    private String password;
    private final Map<String, DataSource> dataSources = new ConcurrentHashMap<>();
    private final Map<String, OrgCacheData> dsCaches = new ConcurrentHashMap<>();

    public DataSource getDataSource(String name) {
        // One data source per name, created on first request, so host, port, database and
        // credentials must be set before then. ConcurrentHashMap rejects a null name.
        return dataSources.computeIfAbsent(name, n -> {
            try {
                // Every name gets the same server URL; only the name differs.
                return new DataSource(n, "jdbc:mariadb://" + host + ":" + port + "/" + database, user, password, null);
            } catch (SQLException e) {
                // Wrapped because the mapping function cannot throw a checked exception.
                throw new ISQLException(e);
            }
        });
    }

    /** Data sources are fixed by the settings, so they never need a reload. */
    public boolean isDatasourcesUpdateNeed() { return false; }

    /** Org id to the org's customer database names and character set. */
    public Map<String, OrgCacheData> getDsCaches() { return dsCaches; }

    public void setHost(String host) { this.host = host; }
    public void setPort(int port) { this.port = port; }
    public void setDatabase(String database) { this.database = database; }
    public void setUser(String user) { this.user = user; }
    public void setPassword(String password) { this.password = password; }
}
