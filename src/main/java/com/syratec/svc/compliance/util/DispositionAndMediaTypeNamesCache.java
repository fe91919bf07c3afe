/*
 * Resolves display names for dispositions and media types, reading in-memory stores first and
 * falling back to SQL queries that write their results back into those stores. getDispositionName
 * chooses between two stores: unified tenants are mapped to a VCC domain and then to a partition
 * id, which keys the VCC store, while all other tenants use the SCC store keyed by tenant id. In
 * the SCC store, system dispositions are keyed under "-1" instead of the tenant. On a miss, the
 * private loaders run the matching query and cache the answer under the same keys, so the next
 * call is served from memory. getMediaType reloads the entire media type table whenever an id is
 * missing.
 */
package com.syratec.svc.compliance.util;

import com.syratec.core.app.ExecutionContext;
import com.syratec.core.data.IComboKeyDataStore;
import com.syratec.core.data.IDataStore;
import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.core.security.service.PartitionIdCache;
import com.syratec.core.util.IDConvertor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

public class DispositionAndMediaTypeNamesCache {

    @Resource(name = "sqlDataEntity")
    private ISQLDataEntity sqlDataEntity;
    @Resource(name = "dispositionNamesCache")
    private IComboKeyDataStore dispositionNamesCache;
    @Resource(name = "vccDispositionNamesCache")
    private IComboKeyDataStore vccDispositionNamesCache;
    @Resource(name = "mediaTypeCache")
    private IDataStore mediaTypeCache;
    @Resource(name = "customerDispositionNameQuery")
    private Query customerDispositionNameQuery;
    @Resource(name = "systemDispositionNameQuery")
    private Query systemDispositionNameQuery;
    @Resource(name = "vccDispositionNameQuery")
    private Query vccDispositionNameQuery;
    @Resource(name = "mediaTypesQuery")
    private Query mediaTypesQuery;

    @Resource(name = "idConvertor")
    private IDConvertor idConvertor;
    @Resource
    private PartitionIdCache partitionIdCache;

    /**
     * If a dispositionId is < -1 it is the system dispositions and requires tenantId to be ignored so that
     * the cache will return the correct data.
     */
    public String getDispositionName(String tenantId, String dispositionId, boolean isUnified) {
        // A null or zero id returns null without touching any store. An id that is not numeric
        // makes parseLong throw NumberFormatException.
        if (dispositionId == null || Long.parseLong(dispositionId) == 0 /*when disposition is empty*/) {
            return null;
        }
        String dispName;
        if (isUnified) {
            // tenantId must parse as a long here. The domain and partition lookups turn it into
            // the partition key for the VCC store, so every tenant in the same partition shares
            // the cached names.
            Long domainId = idConvertor.getVCCDomainId(Long.parseLong(tenantId));
            String partitionId = partitionIdCache.getPartitionId(domainId);
            dispName = (String) vccDispositionNamesCache.get(partitionId, dispositionId);
            if (dispName == null) {
                return getDispositionNameFromVccDb(partitionId, dispositionId);
            }
        } else {
            // Ids below -1 are system dispositions shared by all tenants, so they are keyed under
            // "-1". For example, id "-5" for tenant "42" is looked up as ("-1", "-5"), while id
            // "-1" itself stays under ("42", "-1").
            if (Long.parseLong(dispositionId) < -1) {
                dispName = (String) dispositionNamesCache.get(Long.toString(-1), dispositionId);
            } else {
                dispName = (String) dispositionNamesCache.get(tenantId, dispositionId);
            }
            if (dispName == null) {
                // isUnified is always false on this branch and the loader does not read it.
                dispName = getDispositionNameFromSccDB(tenantId, dispositionId, isUnified);
            }
        }
        return dispName;
    }


    public String getMediaType(Long id) {
        String mediaType = (String) mediaTypeCache.get(id);
        // Any miss reloads every row of the media type query into the cache, then reads the id
        // again. If the id is still absent, null is returned, and each later call for that id
        // repeats the full load.
        if (mediaType == null) {
            loadMediaTypeFromDB();
            return ((String) mediaTypeCache.get(id));
        } else {
            return mediaType;
        }
    }

    private void loadMediaTypeFromDB() {
        sqlDataEntity.select(mediaTypesQuery, Collections.<String, Object>emptyMap(), rs -> {
            mediaTypeCache.put(rs.getLong("id"), rs.getString("type"));
        });
    }

    /**
     * Runs the query with "scc-tenantId" in the execution context set to the requested tenant. It
     * caches the result under the same key rule as getDispositionName, so later lookups hit the
     * store.
     */
    private String getDispositionNameFromSccDB(String tenantId, String dispositionId, boolean isUnified) {
        Map<String, Object> paramValues = new HashMap<String, Object>();
        paramValues.put("id", dispositionId);
        paramValues.put("tenantId", tenantId);
        String dispName;
        Long contextTenantId = (Long) ExecutionContext.get("scc-tenantId");
        try {
            ExecutionContext.put("scc-tenantId", Long.parseLong(tenantId));

            if (Long.parseLong(dispositionId) < -1) {
                dispName = sqlDataEntity.singletonSelect(systemDispositionNameQuery, paramValues, rs -> rs.getString("name"));
                dispositionNamesCache.put(Long.toString(-1), dispositionId, dispName);
            } else {
                dispName = sqlDataEntity.singletonSelect(customerDispositionNameQuery, paramValues, rs -> rs.getString("name"));
                dispositionNamesCache.put(tenantId, dispositionId, dispName);
            }
        } finally {
            // The finally block restores the caller's previous tenant value, which may be null,
            // even when parsing or the query throws.
            ExecutionContext.put("scc-tenantId", contextTenantId);
        }
        return dispName;
    }

    private String getDispositionNameFromVccDb(String partitionId, String dispositionId) {
        // A null partition id returns null here instead of querying, so nothing is cached for it.
        if (partitionId == null || dispositionId == null)
            return null;
        Map<String, Object> params = new HashMap<>();
        params.put("id", dispositionId);
        String dispName = sqlDataEntity.singletonSelect(vccDispositionNameQuery, params, rs -> rs.getString("name"));
        // The name is cached under the partition, so the next unified lookup in the same partition
        // is served from the store.
        vccDispositionNamesCache.put(partitionId, dispositionId, dispName);
        return dispName;
    }
}
