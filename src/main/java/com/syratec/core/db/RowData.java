/*
 * Reads the current row of a result set whose cursor the caller moves, turning each SQLException
 * into the unchecked ISQLException. SQLDataEntity creates one RowData per result and advances the
 * cursor between processor calls, so values must be read during the call and not saved for later
 * rows. resultType tells a processor whether it sees query rows or generated keys. getObject adds
 * number conversions for driver values whose class differs from the requested boxed type.
 */
package com.syratec.core.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

/** The current row of a result set, read by column label or 1-based index. */
public class RowData {
    public enum ResultType { ResultSet, GeneratedKeys }

    private final ResultSet rs;
    private final ResultType resultType;

    public RowData(ResultSet rs, ResultType resultType) {
        this.rs = rs;
        this.resultType = resultType;
    }

    public ResultType getResultType() { return resultType; }

    public String getString(String column) { try { return rs.getString(column); } catch (SQLException e) { throw new ISQLException(e); } }
    public String getString(int column) { try { return rs.getString(column); } catch (SQLException e) { throw new ISQLException(e); } }
    public long getLong(String column) { try { return rs.getLong(column); } catch (SQLException e) { throw new ISQLException(e); } }
    public long getLong(int column) { try { return rs.getLong(column); } catch (SQLException e) { throw new ISQLException(e); } }
    public int getInt(String column) { try { return rs.getInt(column); } catch (SQLException e) { throw new ISQLException(e); } }
    public int getInt(int column) { try { return rs.getInt(column); } catch (SQLException e) { throw new ISQLException(e); } }
    public boolean getBoolean(String column) { try { return rs.getBoolean(column); } catch (SQLException e) { throw new ISQLException(e); } }
    public boolean getBoolean(int column) { try { return rs.getBoolean(column); } catch (SQLException e) { throw new ISQLException(e); } }
    public float getFloat(String column) { try { return rs.getFloat(column); } catch (SQLException e) { throw new ISQLException(e); } }
    public double getDouble(String column) { try { return rs.getDouble(column); } catch (SQLException e) { throw new ISQLException(e); } }
    public byte[] getBytes(String column) { try { return rs.getBytes(column); } catch (SQLException e) { throw new ISQLException(e); } }
    public Timestamp getTimestamp(String column) { try { return rs.getTimestamp(column); } catch (SQLException e) { throw new ISQLException(e); } }
    /**
     * Refers to the column read last, so it must directly follow the getter it checks; SQLUtil's
     * nullable helpers call getInt or getLong and then this.
     */
    public boolean wasNull() { try { return rs.wasNull(); } catch (SQLException e) { throw new ISQLException(e); } }

    /** The column as the given type, null for SQL NULL. */
    public <T> T getObject(String column, Class<T> type) {
        try {
            Object value = rs.getObject(column);
            // SQL NULL and values already of the requested class are returned directly, and
            // type.cast(null) yields null.
            if (value == null || type.isInstance(value)) {
                return type.cast(value);
            }
            // Numbers of another class are converted for these four targets only; a BigInteger 5
            // requested as Integer gives 5, and a value 0 requested as Boolean gives false while
            // any other number gives true.
            if (value instanceof Number) {
                Number n = (Number) value;
                if (type == Long.class) return type.cast(n.longValue());
                if (type == Integer.class) return type.cast(n.intValue());
                if (type == Double.class) return type.cast(n.doubleValue());
                if (type == Boolean.class) return type.cast(n.intValue() != 0);
            }
            // Every other pairing goes to the driver's typed getObject, and its failures surface
            // as ISQLException.
            return rs.getObject(column, type);
        } catch (SQLException e) {
            throw new ISQLException(e);
        }
    }

    public Long getLongObject(String column) {
        return getObject(column, Long.class);
    }
}
