/*
 * Collects query properties through setters that each forward to one Builder, then produces the
 * Query in getObject, so every setter must run before getObject.
 */
package com.syratec.core.db;

import com.syratec.core.db.data.EntityType;
import com.syratec.core.db.data.LogLevel;
import com.syratec.core.db.data.ReadPreference;

import java.util.List;

import org.springframework.beans.factory.FactoryBean;

/** Builds a {@link Query}; used in code and as a Spring factory bean for named queries. */
public class QueryFactory implements FactoryBean<Query> {
    private final Query.Builder builder = new Query.Builder();

    public void setName(String name) { builder.name(name); }
    public void setSql(String sql) { builder.sql(sql); }
    public void setEntityType(EntityType entityType) { builder.entityType(entityType); }
    public void setReadPreference(ReadPreference readPreference) { builder.readPreference(readPreference); }
    public void setParamTemplates(List<QueryParamTemplate> paramTemplates) { builder.paramTemplates(paramTemplates); }
    public void setLogLevel(LogLevel logLevel) { builder.logLevel(logLevel); }

    @Override
    public Query getObject() throws Exception {
        // Each call builds a new Query from the builder's current state and throws
        // IllegalStateException when no non-blank SQL was set.
        return builder.build();
    }

    @Override
    public Class<?> getObjectType() {
        return Query.class;
    }
}
