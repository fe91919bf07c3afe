/*
 * Writes a customer database name and data source name into ExecutionContext under two fixed keys,
 * taking them from user data, org cache data or plain strings.
 */
package com.syratec.core.security.service;

import com.syratec.core.app.ExecutionContext;
import com.syratec.core.security.data.OrgCacheData;

/** Puts the customer database of the current call into the execution context. */
public final class DatabaseContextUtils {
    public static final String DATABASE_NAME = "customerDB-databaseName";
    public static final String DATASOURCE_NAME = "customerDB-dataSourceName";

    private DatabaseContextUtils() {
    }

    public static void setDatabaseContext(UserData userData) {
        setDatabaseContext(userData.getDatabaseName(), userData.getDataSourceName());
    }

    public static void setDatabaseContext(OrgCacheData orgData) {
        setDatabaseContext(orgData.getCustDBName(), orgData.getCustDSName());
    }

    /** A null name removes it from the context. */
    public static void setDatabaseContext(String databaseName, String dataSourceName) {
        put(DATABASE_NAME, databaseName);
        put(DATASOURCE_NAME, dataSourceName);
    }

    private static void put(String key, String value) {
        // A null name clears the key rather than storing null, so a name left by an earlier call
        // on the same context does not linger when the new one is unknown.
        if (value == null) {
            ExecutionContext.clearContext(key);
        } else {
            ExecutionContext.put(key, value);
        }
    }
}
