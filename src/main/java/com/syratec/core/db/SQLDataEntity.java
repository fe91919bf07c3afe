/*
 * Runs named queries over JDBC. Each select, insert, update and delete borrows a connection from
 * the data source provider for the query's entity type, runs the statement and closes the
 * connection, while the public execute overloads use a connection the caller keeps. The private
 * execute turns :[name] placeholders into ? markers through prepareSql, binds the collected
 * values, hands result rows or generated keys to the processor, logs the timing, and wraps
 * SQLException in ISQLException. Selects use the query's read preference, and writes ask for
 * PRIMARY.
 */
package com.syratec.core.db;

import com.syratec.core.db.data.EntityType;
import com.syratec.core.db.data.LogLevel;
import com.syratec.core.db.data.ReadPreference;
import com.syratec.core.db.providers.IDataSourceProvider;
import com.syratec.core.excp.DBUnavailableException;

import java.lang.reflect.Array;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** JDBC implementation of {@link ISQLDataEntity}; connections come from the data source provider. */
public class SQLDataEntity implements ISQLDataEntity {
    private static final Logger LOG = LogManager.getLogger(SQLDataEntity.class);
    /**
     * Names may contain only word characters, so a placeholder such as :[org-id] is left in the
     * SQL unchanged.
     */
    private static final Pattern PARAM = Pattern.compile(":\\[(\\w+)\\]");

    private IDataSourceProvider dataSourceProvider;

    public void setDataSourceProvider(IDataSourceProvider dataSourceProvider) {
        this.dataSourceProvider = dataSourceProvider;
    }

    /** Log level for an operation of the given duration, never below the given minimum. */
    public static Level calculateLogLevel(long duration, LogLevel minimum) {
        // With durations of 50, 250, 700 and 1500 ms this gives TRACE, DEBUG, INFO and WARN.
        Level level = duration < 100 ? Level.TRACE : duration < 300 ? Level.DEBUG : duration < 1000 ? Level.INFO : Level.WARN;
        Level floor = minimum == null || minimum == LogLevel.NONE ? Level.TRACE : Level.valueOf(minimum.name());
        // With minimum INFO, a 50 ms query is logged at INFO; a null or NONE minimum sets TRACE as
        // the floor, so it never raises the level.
        return level.isMoreSpecificThan(floor) ? level : floor;
    }

    @Override
    public Connection getConnection(EntityType entityType, ReadPreference preference) {
        Connection conn = dataSourceProvider.getConnection(entityType, preference, this);
        // A null connection from the provider becomes DBUnavailableException, so callers never
        // receive null.
        if (conn == null) {
            throw new DBUnavailableException("No connection for " + entityType);
        }
        return conn;
    }

    @Override
    public void select(Query query, Map<String, ?> paramValues, IRowProcessor processor) {
        withConnection(query, query.getReadPreference(), conn -> execute(conn, query, paramValues, processor, false));
    }

    @Override
    public void select(Query query, String paramName, Object paramValue, IRowProcessor processor) {
        select(query, Collections.singletonMap(paramName, paramValue), processor);
    }

    @Override
    public <T> T singletonSelect(Query query, Map<String, ?> paramValues, Function<RowData, T> mapper) {
        AtomicReference<T> result = new AtomicReference<>();
        boolean[] seen = {false};
        // Only the first row is mapped and the rest are read but ignored; with no rows the
        // reference stays null.
        select(query, paramValues, row -> {
            if (!seen[0]) {
                seen[0] = true;
                result.set(mapper.apply(row));
            }
        });
        return result.get();
    }

    @Override
    public <T> T singletonSelect(Query query, String paramName, Object paramValue, Function<RowData, T> mapper) {
        return singletonSelect(query, Collections.singletonMap(paramName, paramValue), mapper);
    }

    @Override
    public SQLResult insert(Query query, Map<String, ?> paramValues) {
        return insert(query, paramValues, null);
    }

    @Override
    public SQLResult insert(Query query, Map<String, ?> paramValues, IRowProcessor processor) {
        // Inserts prepare the statement for generated keys and use PRIMARY whatever the query's
        // read preference is.
        return withConnection(query, ReadPreference.PRIMARY, conn -> execute(conn, query, paramValues, processor, true));
    }

    @Override
    public SQLResult update(Query query, Map<String, ?> paramValues) {
        return withConnection(query, ReadPreference.PRIMARY, conn -> execute(conn, query, paramValues, null, false));
    }

    @Override
    public SQLResult delete(Query query, Map<String, ?> paramValues) {
        return update(query, paramValues);
    }

    @Override
    public SQLResult execute(Connection conn, Query query, Map<String, ?> paramValues) {
        return execute(conn, query, paramValues, null, false);
    }

    @Override
    public SQLResult execute(Connection conn, Query query, Map<String, ?> paramValues, IRowProcessor processor) {
        return execute(conn, query, paramValues, processor, false);
    }

    private <R> R withConnection(Query query, ReadPreference preference, Function<Connection, R> work) {
        Connection conn = getConnection(query.getEntityType(), preference);
        try {
            return work.apply(conn);
        } finally {
            try {
                conn.close();
            } catch (SQLException e) {
                LOG.warn("close failed for {}", query, e);
            }
        }
    }

    private SQLResult execute(Connection conn, Query query, Map<String, ?> paramValues, IRowProcessor processor, boolean keys) {
        List<Object> values = new ArrayList<>();
        List<Integer> types = new ArrayList<>();
        // prepareSql fills values and types side by side, one entry for each ? marker, so entry i
        // binds to parameter i + 1.
        String sql = prepareSql(query, paramValues, values, types);
        long start = System.currentTimeMillis();
        try (PreparedStatement ps = keys ? conn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS) : conn.prepareStatement(sql)) {
            for (int i = 0; i < values.size(); i++) {
                Object v = values.get(i);
                if (v == null) {
                    // Binding null needs a JDBC type: the declared template type is used, or
                    // Types.NULL when there is none.
                    ps.setNull(i + 1, types.get(i) == null ? java.sql.Types.NULL : types.get(i));
                } else {
                    // Enum values are bound by their name, so ReadPreference.PRIMARY becomes the
                    // string "PRIMARY".
                    ps.setObject(i + 1, v instanceof Enum ? ((Enum<?>) v).name() : v);
                }
            }
            int count = 0;
            // When the statement yields a result set, count stays 0, so a select's SQLResult
            // reports 0.
            if (ps.execute()) {
                try (ResultSet rs = ps.getResultSet()) {
                    process(rs, RowData.ResultType.ResultSet, processor);
                }
            } else {
                count = ps.getUpdateCount();
                if (keys && processor != null) {
                    try (ResultSet rs = ps.getGeneratedKeys()) {
                        process(rs, RowData.ResultType.GeneratedKeys, processor);
                    }
                }
            }
            // LogLevel.NONE switches timing logs off; otherwise the query's level serves as the
            // floor for calculateLogLevel.
            if (query.getLogLevel() != LogLevel.NONE) {
                long duration = System.currentTimeMillis() - start;
                LOG.log(calculateLogLevel(duration, query.getLogLevel()), "Query {} took {} ms, count {}", query.getName(), duration, count);
            }
            return new SQLResult(query.getName(), count);
        } catch (SQLException e) {
            LOG.warn("Query {} failed: {}", query.getName(), e.getMessage());
            throw new ISQLException("Query " + query.getName() + " failed", e);
        }
    }

    private static void process(ResultSet rs, RowData.ResultType type, IRowProcessor processor) throws SQLException {
        // A null processor means the rows are not wanted, and the caller's try block still closes
        // the result set.
        if (processor == null || rs == null) {
            return;
        }
        RowData row = new RowData(rs, type);
        while (rs.next()) {
            processor.process(row);
        }
    }

    /** Replaces each :[name] by ? (one per element for arrays and collections) and collects the values. */
    static String prepareSql(Query query, Map<String, ?> paramValues, List<Object> values, List<Integer> types) {
        Matcher m = PARAM.matcher(query.getSql());
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String name = m.group(1);
            // A name missing from the map, or a null map, binds as NULL.
            Object value = paramValues == null ? null : paramValues.get(name);
            Integer type = query.getParamType(name);
            List<Object> list = asList(value);
            String marks;
            if (list == null) {
                values.add(value);
                types.add(type);
                marks = "?";
            } else if (list.isEmpty()) {
                // An empty collection or array becomes the literal NULL, so "id IN (:[ids])"
                // becomes "id IN (NULL)", which matches no row.
                marks = "NULL";
            } else {
                values.addAll(list);
                // List elements get no declared type, so a null element binds as Types.NULL; ids
                // [3, 7] turn "id IN (:[ids])" into "id IN (?,?)" with values 3 and 7.
                list.forEach(x -> types.add(null));
                marks = String.join(",", Collections.nCopies(list.size(), "?"));
            }
            m.appendReplacement(sb, marks);
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private static List<Object> asList(Object value) {
        if (value instanceof Collection) {
            return new ArrayList<>((Collection<?>) value);
        }
        // A byte[] stays one value and binds as a single parameter rather than one marker per
        // byte.
        if (value != null && value.getClass().isArray() && !(value instanceof byte[])) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < Array.getLength(value); i++) {
                list.add(Array.get(value, i));
            }
            return list;
        }
        return null;
    }

    // Used by DataAccessObject: this program's table names hold no local-object placeholder.
    public static String replaceLocalObjectPattern(String name) {
        return name;
    }
}
