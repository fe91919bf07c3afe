/*
 * Maps a partition key to its org's metadata through one query and caches only results that were
 * found. A partition with no org returns null and is queried again on every call. A found one is
 * served from the map until invalidate removes it.
 */
package com.syratec.core.security.service;

import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.core.domainstate.OrgMetadata;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

/** Org metadata by partition, read from the main database and kept once found. */
public class OrgMetadataProvider {
    private final Map<String, OrgMetadata> cache = new ConcurrentHashMap<>();
    private ISQLDataEntity sqlDataEntity;
    private Query loadOrgMetadataQuery;

    /** Null when no org has the partition. */
    public OrgMetadata getOrgDataByPartitionFk(String partitionFk) {
        if (partitionFk == null) {
            return null;
        }
        OrgMetadata cached = cache.get(partitionFk);
        if (cached != null) {
            return cached;
        }
        // Ids are read as Long objects through getObject, so a null column can stay null.
        OrgMetadata data = sqlDataEntity.singletonSelect(loadOrgMetadataQuery, "partitionFk", partitionFk, row -> {
            OrgMetadata m = new OrgMetadata();
            m.setDomainId(row.getObject("domainId", Long.class));
            m.setDomainName(row.getString("domainName"));
            m.setTenantId(row.getObject("tenantId", Long.class));
            m.setAccountId(row.getObject("accountId", Long.class));
            m.setProviderId(row.getObject("providerId", Long.class));
            m.setDataSourceName(row.getString("dataSourceName"));
            m.setDatabaseName(row.getString("databaseName"));
            m.setHostId(row.getObject("hostId", Long.class));
            m.setJmsHost(row.getString("jmsHost"));
            m.setCoreHost(row.getString("coreHost"));
            m.setCustomerPortalUrl(row.getString("customerPortalUrl"));
            String hosts = row.getString("providerHosts");
            // Hosts are split on commas or semicolons, trimmed, and empty entries are dropped: "
            // a, b;;c " gives [a, b, c]. A null column gives null, not an empty list.
            m.setProviderHosts(hosts == null ? null : Arrays.stream(hosts.split("[,;]")).map(String::trim)
                    .filter(h -> !h.isEmpty()).collect(Collectors.toList()));
            m.setDataCenterId(row.getObject("dataCenterId", Long.class));
            m.setDataCenterName(row.getString("dataCenterName"));
            m.setEnabled(row.getBoolean("enabled"));
            return m;
        });
        // Misses are not stored, so an org added later is found on its next lookup.
        if (data != null) {
            cache.put(partitionFk, data);
        }
        return data;
    }

    public void invalidate(String partitionFk) {
        // The next get for this partition reads the database again.
        cache.remove(partitionFk);
    }

    public void setSqlDataEntity(ISQLDataEntity sqlDataEntity) { this.sqlDataEntity = sqlDataEntity; }
    public void setLoadOrgMetadataQuery(Query loadOrgMetadataQuery) { this.loadOrgMetadataQuery = loadOrgMetadataQuery; }
}
