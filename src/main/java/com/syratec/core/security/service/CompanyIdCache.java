/*
 * Answers a domain's company id from a per-domain map that one query fills on the first request; a
 * null domain gets 0 with no lookup.
 */
package com.syratec.core.security.service;

import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The company (branding) of each domain; company 0 when the domain names none. */
public class CompanyIdCache {
    private final Map<Long, Long> cache = new ConcurrentHashMap<>();
    private ISQLDataEntity sqlDataEntity;
    private Query loadCompanyIdQuery;

    public Long getCompanyId(Long domainId) {
        if (domainId == null) {
            return 0L;
        }
        return cache.computeIfAbsent(domainId, id -> {
            Long companyId = sqlDataEntity.singletonSelect(loadCompanyIdQuery, "domainId", id,
                    row -> row.getObject("companyId", Long.class));
            // The 0 for a domain with no company is cached too, so that domain is not queried
            // again.
            return companyId == null ? 0L : companyId;
        });
    }

    public void setSqlDataEntity(ISQLDataEntity sqlDataEntity) { this.sqlDataEntity = sqlDataEntity; }
    public void setLoadCompanyIdQuery(Query loadCompanyIdQuery) { this.loadCompanyIdQuery = loadCompanyIdQuery; }
}
