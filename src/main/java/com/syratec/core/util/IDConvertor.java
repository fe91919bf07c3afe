/*
 * Each lookup runs the configured tenant-mapping query through the SQL data entity with domainId
 * and sccTenantId parameters, only one of them set, and reads a single column of the single row
 * returned. Both setters must be called before any lookup.
 */
package com.syratec.core.util;

import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;

import java.util.HashMap;
import java.util.Map;

/** Maps VCC domains to SCC tenants and back, as the main database's domain rows record them. */
public class IDConvertor {
    private ISQLDataEntity sqlDataEntity;
    private Query loadTenantMappingQuery;

    /**
     * A null id returns null without querying; e.g. getSCCTenantId(5) sends domainId 5 and
     * sccTenantId null and reads the sccTenantId column as a Long.
     */
    private Long find(String param, Long value, String column) {
        if (value == null) {
            return null;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("domainId", "domainId".equals(param) ? value : null);
        params.put("sccTenantId", "sccTenantId".equals(param) ? value : null);
        return sqlDataEntity.singletonSelect(loadTenantMappingQuery, params, row -> row.getObject(column, Long.class));
    }

    public Long getSCCTenantId(Long vccDomainId) { return find("domainId", vccDomainId, "sccTenantId"); }
    public Long getVCCDomainId(Long sccTenantId) { return find("sccTenantId", sccTenantId, "domainId"); }
    public Long getVCCAccountId(Long sccTenantId) { return find("sccTenantId", sccTenantId, "accountId"); }

    public void setSqlDataEntity(ISQLDataEntity sqlDataEntity) { this.sqlDataEntity = sqlDataEntity; }
    public void setLoadTenantMappingQuery(Query loadTenantMappingQuery) { this.loadTenantMappingQuery = loadTenantMappingQuery; }
}
