package com.syratec.core.security.service;

import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The partition of each org, read from the main database once. */
public class PartitionIdCache {
    /**
     * Only found orgs are kept. An unknown org is read from the database again on each call.
     */
    private final Map<Long, String> cache = new ConcurrentHashMap<>();
    private ISQLDataEntity sqlDataEntity;
    private Query loadPartitionIdQuery;

    /** Null for an unknown org. */
    public String getPartitionId(Long orgId) {
        // ConcurrentHashMap rejects null keys, so a null org returns before the lookup.
        if (orgId == null) {
            return null;
        }
        String cached = cache.get(orgId);
        if (cached != null) {
            return cached;
        }
        String id = sqlDataEntity.singletonSelect(loadPartitionIdQuery, "orgId", orgId, row -> row.getString("partitionId"));
        if (id != null) {
            cache.put(orgId, id);
        }
        return id;
    }

    public void setSqlDataEntity(ISQLDataEntity sqlDataEntity) { this.sqlDataEntity = sqlDataEntity; }
    public void setLoadPartitionIdQuery(Query loadPartitionIdQuery) { this.loadPartitionIdQuery = loadPartitionIdQuery; }

    // Used by DomainManager: the org's partition is read again on its next use.
    public void invalidate(long orgId) {
        // The long is boxed to a Long, so it matches the map's keys.
        cache.remove(orgId);
    }
}
