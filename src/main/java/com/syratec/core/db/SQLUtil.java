package com.syratec.core.db;

import java.sql.Connection;
import java.sql.SQLException;

/** Small JDBC helpers. */
public final class SQLUtil {

    private SQLUtil() {
    }

    /** Closes the connection if there is one; a failure to close is ignored. */
    public static void safelyClose(Connection conn) {
        // A null connection is accepted, so a finally block can close a connection that was never
        // obtained.
        if (conn == null) {
            return;
        }
        try {
            conn.close();
        } catch (SQLException e) {
            // nothing more can be done with this connection
        }
    }

    // Used by the VCC query helpers: a nullable number column.
    public static Integer getIntegerOnNull(RowData data, int column) {
        // wasNull is checked right after the read, so a NULL column gives null instead of the
        // primitive value.
        int v = data.getInt(column);
        return data.wasNull() ? null : v;
    }

    public static Long getLongOnNull(RowData data, String column) {
        // Same rule as getIntegerOnNull, but the column is read by name.
        long v = data.getLong(column);
        return data.wasNull() ? null : v;
    }
}
