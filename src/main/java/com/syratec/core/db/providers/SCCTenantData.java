package com.syratec.core.db.providers;

import com.syratec.core.db.data.EntityType;

/** Where an SCC tenant's data lives: data source, schema and the entity type serving it. */
public class SCCTenantData {
    private final EntityType entityType;
    private final String datasourceName;
    private final String schemaName;

    /**
     * Fields are final and stored as given, with no null checks.
     */
    public SCCTenantData(EntityType entityType, String datasourceName, String schemaName) {
        this.entityType = entityType;
        this.datasourceName = datasourceName;
        this.schemaName = schemaName;
    }

    public EntityType getEntityType() { return entityType; }
    public String getDatasourceName() { return datasourceName; }
    public String getSchemaName() { return schemaName; }
}
