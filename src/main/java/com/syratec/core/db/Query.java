/*
 * Holds a named SQL statement together with the kind of database it targets, its read preference,
 * the declared parameter types and its log level, and is built through the nested Builder. The
 * constructor fills in defaults so readers never get null for three of these: a missing entity
 * type becomes VCC_MAIN_DB, missing templates become an empty list, and a missing log level
 * becomes LogLevel.getDefault(). The statement runner calls getParamType to find a parameter's
 * declared JDBC type.
 */
package com.syratec.core.db;

import com.syratec.core.db.data.EntityType;
import com.syratec.core.db.data.LogLevel;
import com.syratec.core.db.data.ReadPreference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A named SQL statement with :[name] parameters and the database it runs on. */
public class Query {
    private final String name;
    private final String sql;
    private final EntityType entityType;
    private final ReadPreference readPreference;
    private final List<QueryParamTemplate> paramTemplates;
    private final LogLevel logLevel;

    Query(String name, String sql, EntityType entityType, ReadPreference readPreference,
          List<QueryParamTemplate> paramTemplates, LogLevel logLevel) {
        this.name = name;
        this.sql = sql;
        this.entityType = entityType == null ? EntityType.VCC_MAIN_DB : entityType;
        // The read preference is kept as given and may stay null.
        this.readPreference = readPreference;
        // The template list is copied, so later changes to the caller's list do not reach the
        // query, and a null list becomes empty so getParamType can loop without a check.
        this.paramTemplates = paramTemplates == null ? Collections.emptyList() : new ArrayList<>(paramTemplates);
        this.logLevel = logLevel == null ? LogLevel.getDefault() : logLevel;
    }

    public String getName() { return name; }
    public String getSql() { return sql; }
    public EntityType getEntityType() { return entityType; }
    public ReadPreference getReadPreference() { return readPreference; }
    public List<QueryParamTemplate> getParamTemplates() { return paramTemplates; }
    public LogLevel getLogLevel() { return logLevel; }

    public Integer getParamType(String param) {
        // Returns the type of the first template whose name matches, or null when none does; for
        // templates [id as BIGINT], asking for "name" gives null.
        for (QueryParamTemplate t : paramTemplates) {
            if (t.getName().equals(param)) {
                return t.getSqlType();
            }
        }
        return null;
    }

    @Override
    public String toString() { return "Query{" + name + '}'; }

    public static class Builder {
        private String name;
        private String sql;
        private EntityType entityType;
        private ReadPreference readPreference;
        private List<QueryParamTemplate> paramTemplates;
        private LogLevel logLevel;

        public Builder() { }
        public Builder(String name) { this.name = name; }

        public Builder name(String name) { this.name = name; return this; }
        public Builder sql(String sql) { this.sql = sql; return this; }
        public Builder entityType(EntityType entityType) { this.entityType = entityType; return this; }
        public Builder readPreference(ReadPreference readPreference) { this.readPreference = readPreference; return this; }
        public Builder paramTemplates(List<QueryParamTemplate> paramTemplates) { this.paramTemplates = paramTemplates; return this; }
        public Builder logLevel(LogLevel logLevel) { this.logLevel = logLevel; return this; }

        public Query build() {
            // SQL made only of spaces is rejected as well, so every built Query has statement
            // text.
            if (sql == null || sql.trim().isEmpty()) {
                throw new IllegalStateException("Query " + name + " has no SQL");
            }
            return new Query(name, sql, entityType, readPreference, paramTemplates, logLevel);
        }
    }
}
