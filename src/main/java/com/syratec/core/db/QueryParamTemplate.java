package com.syratec.core.db;

/** Declares the JDBC type of a named query parameter, used when its value is null or a list. */
public class QueryParamTemplate {
    private final String name;
    private final int sqlType;

    /**
     * sqlType is a java.sql.Types value, given to setNull when the value is null.
     */
    public QueryParamTemplate(String name, int sqlType) {
        this.name = name;
        this.sqlType = sqlType;
    }

    public String getName() { return name; }
    public int getSqlType() { return sqlType; }
}
