/*
 * Ties a data source name, an entity type and a replica role to a DataSource, along with a mutable
 * status that belongs to this config. getStatus and getEntityStatus return the same object, so a
 * change made through either one shows in both and in toString.
 */
package com.syratec.core.db.data;

import com.syratec.core.db.DataSource;

/** One named data source serving an entity type, as primary or secondary replica. */
public class EntityConfig {
    public enum ReplicaType { PRIMARY, SECONDARY }

    private final String entityName;
    private final EntityType entityType;
    private final ReplicaType replicaType;
    private final DataSource dataSource;
    /**
     * Every config gets its own status, which starts active and not removed.
     */
    private final EntityStatus status = new EntityStatus();

    public EntityConfig(String entityName, EntityType entityType, ReplicaType replicaType, DataSource dataSource) {
        this.entityName = entityName;
        this.entityType = entityType;
        this.replicaType = replicaType;
        this.dataSource = dataSource;
    }

    public String getEntityName() { return entityName; }
    public EntityType getEntityType() { return entityType; }
    public ReplicaType getReplicaType() { return replicaType; }
    public DataSource getDataSource() { return dataSource; }
    public EntityStatus getStatus() { return status; }
    public EntityStatus getEntityStatus() { return status; }

    @Override
    public String toString() {
        return "EntityConfig{" + entityName + ", " + entityType + ", " + replicaType + ", " + status + '}';
    }
}
