/*
 * Loads tenant records and their resource endpoints through SQL queries, and keeps tenants in a
 * shared key-value store so that repeated lookups skip the database. Each cached lookup, by SCC
 * id, VCC org id or name, reads the store first and runs the matching query only on a miss. When
 * the query finds a tenant, that tenant is written under three keys at once, so a later lookup by
 * name, SCC id or five9 domain id also hits. Every query row becomes a Tenant through one parser,
 * and the full list and resource lookups always go to the database.
 */
package com.syratec.svc.scc.impl;

import com.syratec.core.data.IDataStore;
import com.syratec.core.db.IRowProcessor;
import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.core.db.RowData;
import com.syratec.core.perflogger.PerformanceLogger;
import com.syratec.svc.scc.info.Tenant;
import com.syratec.svc.scc.info.TenantResource;
import com.syratec.svc.scc.interfaces.ITenantService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@PerformanceLogger
public class TenantServiceImpl implements ITenantService {
    /**
     * The prefixes keep SCC-id and VCC-id keys apart in the one store; for example, id 7 is cached
     * as "scc:7" and domain 42 as "vcc:42".
     */
    public static final String SCC_KEY_PREFIX = "scc:";
    public static final String VCC_KEY_PREFIX = "vcc:";

    private static final Logger LOG = LogManager.getLogger(TenantServiceImpl.class.getName());

    @Resource(name = "sqlDataEntity")
    private ISQLDataEntity sqlDataEntity;

    @Resource(name = "tenantsQuery")
    private Query tenantsQuery;

    @Resource(name = "tenantByIdQuery")
    private Query tenantByIdQuery;

    @Resource(name = "tenantByNameQuery")
    private Query tenantByNameQuery;

    @Resource(name = "tenantByVccIdQuery")
    private Query tenantByVccIdQuery;

    @Resource(name = "tenantResourceByTypeQuery")
    private Query tenantResourceByTypeQuery;

    /**
     * Values read from this store are cast to Tenant, so any other value stored under a tenant key
     * would fail the cast.
     */
    @Resource(name = "sccTenantSettingsStore")
    private IDataStore sccTenantSettingsStore;

    // ----------------------------- ITenantService ----------------------------

    @Override
    public Tenant getTenant(Long tenantId) {
        // Delegates to the cached SCC-id lookup, so the result may come from the store rather than
        // the database.
        return getCachedTenantBySccId(tenantId);
    }

    @Override
    public Tenant getTenantByOrgId(Long orgId) {
        // The org id is resolved through the vcc-prefixed cache key and the VCC-id query.
        return getCachedTenantByVccId(orgId);
    }

    @Override
    public List<Tenant> getTenants() {
        if (LOG.isDebugEnabled()) {
            LOG.entry();
        }

        final List<Tenant> tenants = new ArrayList<>();

        // The tenant list query takes no parameters and bypasses the cache; with no rows the
        // result is an empty list, not null.
        Map<String, Object> paramValues = new HashMap<>();

        sqlDataEntity.select(tenantsQuery, paramValues, new IRowProcessor() {
            @Override
            public void process(RowData row) {
                tenants.add(parseTenant(row));
            }
        });
        // exit logs the value and returns it unchanged, so both branches return the same list.
        return LOG.isDebugEnabled() ? LOG.exit(tenants) : tenants;
    }

    @Override
    public Tenant getTenant(String tenantName) {
        return getCachedTenantByName(tenantName);
    }

    /**
     * Maps one result row to a Tenant, so the row must carry every column read here. Flag columns
     * become booleans only when they equal exactly 1, so 0 or any other value reads as false,
     * while telligentActive and vccDispositionOnly keep their raw int.
     */
    private Tenant parseTenant(RowData row) {
        final Tenant tenant = new Tenant();
        tenant.setId(row.getLong("id"));
        tenant.setName(row.getString("name"));
        tenant.setEmail(row.getString("email"));
        tenant.setUrl(row.getString("url"));
        tenant.setTelligentActive(row.getInt("telligentActive"));
        tenant.setDbAccessId(row.getLong("dbAccessId"));
        tenant.setFive9partitionId(row.getLong("five9partitionId"));
        tenant.setFive9domainId(row.getLong("five9domainId"));
        tenant.setFive9accountId(row.getLong("five9accountId"));
        tenant.setVCCDispositionOnly(row.getInt("vccDispositionOnly"));
        tenant.setChatBotEnabled(row.getInt("chatBotEnabled") == 1);

        tenant.setFive9Id(row.getLong("five9Id"));

        tenant.setAllowEmailsOnCall(row.getInt("allowEmailsOnCall") == 1);
        tenant.setAllowChatsOnCall(row.getInt("allowChatsOnCall") == 1);
        tenant.setAllowCallsOnChat(row.getInt("allowCallsOnChat") == 1);


        tenant.setEmailCustomField(row.getString("emailCustomField"));

        LOG.debug("parseTenant() tenant[{}] " + tenant.toString());

        return tenant;
    }

    @Override
    public TenantResource getTenantResource(Long tenantId, int resourceType) {
        if (LOG.isDebugEnabled()) {
            LOG.entry(tenantId);
        }

        final List<TenantResource> tenantResources = new ArrayList<>();

        Map<String, Object> paramValues = new HashMap<>();
        paramValues.put("tenantId", tenantId);
        paramValues.put("type", resourceType);

        sqlDataEntity.select(tenantResourceByTypeQuery, paramValues, new IRowProcessor() {
            @Override
            public void process(RowData row) {
                TenantResource ts = new TenantResource();
                ts.setId(row.getLong("id"));
                ts.setType(row.getInt("type"));
                ts.setTenantId(row.getLong("tenantId"));
                ts.setHost(row.getString("host"));
                ts.setPort(row.getInt("port"));
                tenantResources.add(ts);
            }
        });
        // Every matching row is collected but only the first is returned, or null when there are
        // none; which row comes first depends on the query's ordering.
        final TenantResource tenantResource = (tenantResources.size() > 0 ? tenantResources.get(0) : null);
        return LOG.isDebugEnabled() ? LOG.exit(tenantResource) : tenantResource;
    }

    @Override
    public Tenant getCachedTenantBySccId(Long sccTenantId) {
        // A null id still forms the key "scc:null" and reaches the query as null.
        String sccKey = SCC_KEY_PREFIX + sccTenantId;
        Tenant tenant = (Tenant) sccTenantSettingsStore.get(sccKey);
        // On a miss a found tenant is cached under its name and both prefixed keys, so the next
        // lookup by name or either id is served from the store.
        if (tenant == null) {
            tenant = getTenantByIdFromDB(sccTenantId);
            if (tenant != null) {
                saveTenantInCache(tenant.getName(), tenant);
            }
        }
        // Reached after both a cache miss and a database miss; the caller gets null, not an
        // exception.
        if (tenant == null) {
            LOG.warn("getCachedTenantBySccId() sccTenantId[{}] not found", sccTenantId);
        }

        return tenant;
    }

    @Override
    public Tenant getCachedTenantByVccId(Long vccOrgId) {
        LOG.debug("getCachedTenantByVccId() vccOrgId[{}]", vccOrgId);
        String vccKey = VCC_KEY_PREFIX + vccOrgId;
        Tenant tenant = (Tenant) sccTenantSettingsStore.get(vccKey);
        if (tenant == null) {
            // The query uses the org id, but the VCC entry is stored under the tenant's
            // five9domainId, so this key only hits later when the two values are equal. Query
            // errors are caught inside the loader and arrive here as null, which is treated as not
            // found.
            tenant = getTenantByOrgIdFromDB(vccOrgId);
            if (tenant != null) {
                saveTenantInCache(tenant.getName(), tenant);
            }
        }
        if (tenant == null) {
            LOG.warn("getCachedTenantByVccId() vccOrgId[{}] not found", vccOrgId);
        }

        return tenant;
    }

    @Override
    public Tenant getCachedTenantByName(String tenantName) {
        LOG.debug("getCachedTenantByName() tenantName[{}]", tenantName);
        // Names are used as raw keys, without a prefix.
        Tenant tenant = (Tenant) sccTenantSettingsStore.get(tenantName);
        if (tenant == null) {
            tenant = getTenantByNameFromDB(tenantName);
            // saveTenantInCache ignores null, so a name that is not found is never cached and
            // queries the database again on the next call.
            saveTenantInCache(tenantName, tenant);
        }

        if (tenant == null) {
            LOG.warn("getCachedTenantByName() tenantName[{}] not found", tenantName);
        }

        return tenant;
    }

    /**
     * Writes one tenant under the given key, "scc:" plus its id and "vcc:" plus its five9domainId.
     * For example, name "acme", id 7 and domain 42 give the keys "acme", "scc:7" and "vcc:42".
     */
    private void saveTenantInCache(String key, Tenant tenant) {
        if (tenant != null) {
            sccTenantSettingsStore.put(key, tenant);
            sccTenantSettingsStore.put(SCC_KEY_PREFIX + tenant.getId(), tenant);
            sccTenantSettingsStore.put(VCC_KEY_PREFIX + tenant.getFive9domainId(), tenant);
        }
    }

    /**
     * Unlike the id and name loaders, this one catches any exception from the query, logs it and
     * returns null.
     */
    private Tenant getTenantByOrgIdFromDB(Long orgId) {
        if (LOG.isDebugEnabled()) {
            LOG.entry(orgId);
        }
        LOG.debug("getTenantByOrgIdFromDB() vccOrgId[{}]", orgId);

        final List<Tenant> tenants = new ArrayList<>();

        Map<String, Object> paramValues = new HashMap<>();
        paramValues.put("orgId", orgId);

        Tenant tenant = null;

        try {
            sqlDataEntity.select(tenantByVccIdQuery, paramValues, new IRowProcessor() {
                @Override
                public void process(RowData row) {
                    tenants.add(parseTenant(row));
                }
            });

            // When several rows match, only the first is used.
            if (tenants.size() > 0) {
                tenant = tenants.get(0);
            }
        } catch (Exception ex) {
            LOG.error("Failed to get Tenant with orgId=" + orgId, ex);
        }

        return LOG.isDebugEnabled() ? LOG.exit(tenant) : tenant;
    }

    private Tenant getTenantByNameFromDB(String tenantName) {
        if (LOG.isDebugEnabled()) {
            LOG.entry(tenantName);
        }
        LOG.debug("getTenantByNameFromDB() tenantName: " + tenantName);

        final List<Tenant> tenants = new ArrayList<>();

        Map<String, Object> paramValues = new HashMap<>();
        paramValues.put("tenantName", tenantName);

        // Exceptions from this query are not caught here and reach the cached name lookup.
        sqlDataEntity.select(tenantByNameQuery, paramValues, new IRowProcessor() {
            @Override
            public void process(RowData row) {
                tenants.add(parseTenant(row));
            }
        });

        final Tenant tenant = (tenants.size() > 0 ? tenants.get(0) : null);

        return LOG.isDebugEnabled() ? LOG.exit(tenant) : tenant;
    }

    private Tenant getTenantByIdFromDB(Long tenantId) {
        if (LOG.isDebugEnabled()) {
            LOG.entry(tenantId);
        }
        final List<Tenant> tenants = new ArrayList<>();

        Map<String, Object> paramValues = new HashMap<>();
        paramValues.put("tenantId", tenantId);

        // Exceptions from this query are not caught here and reach the cached SCC-id lookup.
        sqlDataEntity.select(tenantByIdQuery, paramValues, new IRowProcessor() {
            @Override
            public void process(RowData row) {
                tenants.add(parseTenant(row));
            }
        });
        final Tenant tenant = (tenants.size() > 0 ? tenants.get(0) : null);
        return LOG.isDebugEnabled() ? LOG.exit(tenant) : tenant;

    }
}
