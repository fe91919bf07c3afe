/*
 * Caches one EntityIdFactory per EntityType, created on first request with the current data
 * entity. Partition ids come from the CUSTOMER_DB factory.
 */
package com.syratec.core.db.id;

import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.data.EntityType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** One id factory for each database; partition tables live in the customer database. */
public class EntityIdFactoryRegistry {

    private final Map<EntityType, EntityIdFactory> factories = new ConcurrentHashMap<>();
    private ISQLDataEntity sqlDataEntity;

    public void setSqlDataEntity(ISQLDataEntity sqlDataEntity) {
        this.sqlDataEntity = sqlDataEntity;
    }

    public EntityIdFactory getFactoryForDB(EntityType entityType) {
        // setSqlDataEntity must be called before the first lookup. A cached factory keeps the
        // entity it was built with, so later setter calls do not reach it.
        return factories.computeIfAbsent(entityType, t -> new EntityIdFactory(sqlDataEntity, t));
    }

    public EntityIdFactory getFactoryForPartition() {
        return getFactoryForDB(EntityType.CUSTOMER_DB);
    }
}
