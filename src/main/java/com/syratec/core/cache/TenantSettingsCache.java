package com.syratec.core.cache;

import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

/** Per-tenant settings read from the main database once. */
public class TenantSettingsCache {
    /**
     * Optional so a tenant without the setting is cached too, as ConcurrentHashMap holds no nulls;
     * entries are never dropped, so later database changes are not seen.
     */
    private final Map<Long, Optional<String>> emailCustomFields = new ConcurrentHashMap<>();
    private ISQLDataEntity sqlDataEntity;
    private Query loadTenantSettingsQuery;

    /** Name of the contact field holding the primary e-mail; null when the tenant sets none. */
    public String getTenantEmailCustomField(Long domainId) {
        if (domainId == null) {
            return null;
        }
        // The query runs at most once per domain id; if it throws, nothing is cached and the next
        // call queries again.
        return emailCustomFields.computeIfAbsent(domainId, id -> Optional.ofNullable(
                sqlDataEntity.singletonSelect(loadTenantSettingsQuery, "domainId", id, row -> row.getString("emailCustomField"))))
                .orElse(null);
    }

    public void setSqlDataEntity(ISQLDataEntity sqlDataEntity) { this.sqlDataEntity = sqlDataEntity; }
    public void setLoadTenantSettingsQuery(Query loadTenantSettingsQuery) { this.loadTenantSettingsQuery = loadTenantSettingsQuery; }
}
