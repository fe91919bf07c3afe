package com.syratec.core.db.data;

import java.util.Collection;

/** Candidate configs for a connection plus the schema (catalog) to switch to. */
public class EntityConfigWithSchema {
    private final Collection<EntityConfig> configs;
    /**
     * Not final: a lookup resolved through another entity type later overwrites this with the
     * tenant's schema name.
     */
    private String schemaName;

    public EntityConfigWithSchema(Collection<EntityConfig> configs, String schemaName) {
        this.configs = configs;
        this.schemaName = schemaName;
    }

    public Collection<EntityConfig> getConfigs() { return configs; }
    public String getSchemaName() { return schemaName; }
    public void setSchemaName(String schemaName) { this.schemaName = schemaName; }
}
