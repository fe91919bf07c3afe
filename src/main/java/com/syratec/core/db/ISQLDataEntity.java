package com.syratec.core.db;

import com.syratec.core.db.data.EntityType;
import com.syratec.core.db.data.ReadPreference;

import java.sql.Connection;
import java.util.Map;
import java.util.function.Function;

/**
 * Runs named queries. Parameters are given by name ({@code :[name]} in the SQL); a failed statement
 * throws {@link ISQLException}, no connection throws {@link com.syratec.core.excp.DBUnavailableException}.
 */
public interface ISQLDataEntity {

    /**
     * The caller owns the returned connection and must close it.
     */
    Connection getConnection(EntityType entityType, ReadPreference preference);

    /**
     * Rows reach the processor during the call, on a connection closed when it returns.
     */
    void select(Query query, Map<String, ?> paramValues, IRowProcessor processor);

    void select(Query query, String paramName, Object paramValue, IRowProcessor processor);

    /** Maps the first row; null when there is none. */
    <T> T singletonSelect(Query query, Map<String, ?> paramValues, Function<RowData, T> mapper);

    <T> T singletonSelect(Query query, String paramName, Object paramValue, Function<RowData, T> mapper);

    /**
     * Generated keys are not read.
     */
    SQLResult insert(Query query, Map<String, ?> paramValues);

    /** The processor gets the generated keys. */
    SQLResult insert(Query query, Map<String, ?> paramValues, IRowProcessor processor);

    SQLResult update(Query query, Map<String, ?> paramValues);

    /**
     * Runs like update, on the primary.
     */
    SQLResult delete(Query query, Map<String, ?> paramValues);

    /** Runs on the caller's connection, which it leaves open. */
    SQLResult execute(Connection conn, Query query, Map<String, ?> paramValues);

    SQLResult execute(Connection conn, Query query, Map<String, ?> paramValues, IRowProcessor processor);
}
