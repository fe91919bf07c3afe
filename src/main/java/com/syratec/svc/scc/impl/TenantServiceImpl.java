/*
 * Looks up tenants in SQL and caches them in an injected IDataStore under three keys: the tenant
 * name, "scc:" plus its id, and "vcc:" plus its five9domainId. A lookup by id, organisation id or
 * name therefore also fills the cache entries used by the other two lookups. Each cached getter
 * reads the store first, falls back to a query that keeps only the first row, and writes any
 * tenant it finds back through saveTenantInCache. getTenants and getTenantResource go to the
 * database on every call. parseTenant is the one row-to-Tenant mapping used by all tenant queries.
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
public class TenantServiceImpl implements ITenantService 
{
	/**
	 * The prefixes keep id keys apart from name keys in one store; for example, tenant id 42 is
	 * stored under "scc:42".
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
	 * Shared cache for all lookups; this class only puts entries into it and never removes any.
	 */
	@Resource(name = "sccTenantSettingsStore")
	private IDataStore sccTenantSettingsStore;

	@Override
	public Tenant getTenant(Long tenantId) 
	{
		return getCachedTenantBySccId(tenantId);
	}

	@Override
	public Tenant getTenantByOrgId(Long orgId) 
	{
		return getCachedTenantByVccId(orgId);
	}

	@Override
	public List<Tenant> getTenants() 
	{
		if (LOG.isDebugEnabled()) 
		{
			LOG.entry();
		}

		final List<Tenant> tenants = new ArrayList<Tenant>();
		// Left empty because the tenant list query binds no parameters.
		Map<String, Object> params = new HashMap<String, Object>();
		sqlDataEntity.select(tenantsQuery, params, new IRowProcessor() {
			@Override
			public void process(RowData data) 
			{
				tenants.add(parseTenant(data));

			}
		});

		return LOG.isDebugEnabled() ? LOG.exit(tenants) : tenants;
	}

	@Override
	public Tenant getTenant(String tenantName) 
	{
		return getCachedTenantByName(tenantName);
	}

	/**
	 * Every tenant query must return all of these columns. telligentActive and vccDispositionOnly
	 * stay as ints, while each flag column becomes a boolean by comparing it with 1, so a stored 2
	 * reads as false.
	 */
	private Tenant parseTenant(RowData data) 
	{
		Tenant tenant = new Tenant();
		tenant.setId(data.getLong("id"));
		tenant.setName(data.getString("name"));
		tenant.setEmail(data.getString("email"));
		tenant.setUrl(data.getString("url"));
		tenant.setTelligentActive(data.getInt("telligentActive"));
		tenant.setDbAccessId(data.getLong("dbAccessId"));
		tenant.setFive9partitionId(data.getLong("five9partitionId"));
		tenant.setFive9domainId(data.getLong("five9domainId"));
		tenant.setFive9accountId(data.getLong("five9accountId"));
		tenant.setVCCDispositionOnly(data.getInt("vccDispositionOnly"));
		tenant.setChatBotEnabled(data.getInt("chatBotEnabled") == 1);
		tenant.setFive9Id(data.getLong("five9Id"));
		tenant.setAllowEmailsOnCall(data.getInt("allowEmailsOnCall") == 1);
		tenant.setAllowChatsOnCall(data.getInt("allowChatsOnCall") == 1);
		tenant.setAllowCallsOnChat(data.getInt("allowCallsOnChat") == 1);
		tenant.setEmailCustomField(data.getString("emailCustomField"));
		tenant.setEnableFreedomGetItems(data.getInt("enableFreedomGetItems") == 1);

		LOG.debug("parseTenant() tenant[{}]", tenant);

		return tenant;
	}

	@Override
	public TenantResource getTenantResource(Long tenantId, int resourceType) 
	{
		if (LOG.isDebugEnabled()) 
		{
			LOG.entry(tenantId);
		}
		final List<TenantResource> tenantResources = new ArrayList<TenantResource>();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("tenantId", tenantId);
		params.put("type", resourceType);
		sqlDataEntity.select(tenantResourceByTypeQuery, params, new IRowProcessor() {
			@Override
			public void process(RowData data) {
				TenantResource ts = new TenantResource();
				ts.setId(data.getLong("id"));
				ts.setType(data.getInt("type"));
				ts.setTenantId(data.getLong("tenantId"));
				ts.setHost(data.getString("host"));
				ts.setPort(data.getInt("port"));
				tenantResources.add(ts);
			}
		});
		// Only the first matching row is used; any further rows are dropped, and no rows gives
		// null.
		TenantResource tenantResource = tenantResources.size() > 0 ? tenantResources.get(0) : null;
		return LOG.isDebugEnabled() ? LOG.exit(tenantResource) : tenantResource;
	}

	@Override
	public Tenant getCachedTenantBySccId(Long sccTenantId) 
	{
		// String concatenation turns a null id into the key "scc:null".
		String sccKey = SCC_KEY_PREFIX + sccTenantId;
		Tenant tenant = (Tenant) sccTenantSettingsStore.get(sccKey);
		if (tenant == null) 
		{
			tenant = getTenantByIdFromDB(sccTenantId);

			if (tenant != null) 
			{
				// Stores the tenant under its name and under both prefixed keys, so a later lookup
				// by name or org id can hit the cache too.
				saveTenantInCache(tenant.getName(), tenant);
			}
		}

		// There is no negative caching, so each miss logs this warning and queries the database
		// again.
		if (tenant == null) {
			LOG.warn("getCachedTenantBySccId() sccTenantId[{}] not found", sccTenantId);
		}

		return tenant;
	}

	@Override
	public Tenant getCachedTenantByVccId(Long vccOrgId) 
	{
		LOG.debug("getCachedTenantByVccId() vccOrgId[{}]", vccOrgId);
		String vccKey = VCC_KEY_PREFIX + vccOrgId;
		Tenant tenant = (Tenant) sccTenantSettingsStore.get(vccKey);
		if (tenant == null) 
		{
			// getTenantByOrgIdFromDB catches its own exceptions and returns null, so a database
			// failure shows up here as a plain not-found.
			tenant = getTenantByOrgIdFromDB(vccOrgId);

			if (tenant != null) 
			{
				// The vcc key is rebuilt from five9domainId rather than from the orgId asked for:
				// orgId 7 is read at "vcc:7", but the tenant is written at "vcc:" plus its
				// five9domainId, so a later call hits only when those two values match.
				saveTenantInCache(tenant.getName(), tenant);
			}
		}

		if (tenant == null) {
			LOG.warn("getCachedTenantByVccId() vccOrgId[{}] not found", vccOrgId);
		}

		return tenant;
	}

	@Override
	public Tenant getCachedTenantByName(String tenantName) 
	{
		LOG.debug("getCachedTenantByName() tenantName[{}]", tenantName);

		// The name is used as a raw key with no prefix, in the same store as the "scc:" and "vcc:"
		// keys.
		Tenant tenant = (Tenant) sccTenantSettingsStore.get(tenantName);
		if (tenant == null) 
		{
			tenant = getTenantByNameFromDB(tenantName);
			// Called even when the query found nothing; saveTenantInCache ignores a null tenant.
			saveTenantInCache(tenantName, tenant);
		}

		if (tenant == null) {
			LOG.warn("getCachedTenantByName() tenantName[{}] not found", tenantName);
		}

		return tenant;
	}

	private void saveTenantInCache(String key, Tenant tenant) 
	{
		if (tenant != null) 
		{
			sccTenantSettingsStore.put(key, tenant);
			// The id and domain keys are written on every save, so all three keys point to the
			// same Tenant instance.
			sccTenantSettingsStore.put(SCC_KEY_PREFIX + tenant.getId(), tenant);
			sccTenantSettingsStore.put(VCC_KEY_PREFIX + tenant.getFive9domainId(), tenant);
		}
	}

	private Tenant getTenantByOrgIdFromDB(Long orgId) 
	{
		if (LOG.isDebugEnabled()) 
		{
			LOG.entry(orgId);
		}
		LOG.debug("getTenantByOrgIdFromDB() vccOrgId[{}]", orgId);
		final List<Tenant> tenants = new ArrayList<Tenant>();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("orgId", orgId);
		Tenant tenant = null;
		// This is the only database lookup here that catches exceptions; the name and id lookups
		// let them reach the caller.
		try 
		{
			sqlDataEntity.select(tenantByVccIdQuery, params, new IRowProcessor() 
			{
				@Override
				public void process(RowData data) 
				{
					tenants.add(parseTenant(data));

				}
			});
			if (tenants.size() > 0) 
			{
				tenant = tenants.get(0);
			}
		} 
		catch (Exception ex) 
		{
			LOG.error("Failed to get Tenant with orgId=" + orgId, ex);
		}

		return LOG.isDebugEnabled() ? LOG.exit(tenant) : tenant;
	}

	private Tenant getTenantByNameFromDB(String tenantName) 
	{
		if (LOG.isDebugEnabled()) 
		{
			LOG.entry(tenantName);
		}
		LOG.debug("getTenantByNameFromDB() tenantName: " + tenantName);
		final List<Tenant> tenants = new ArrayList<Tenant>();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("tenantName", tenantName);
		sqlDataEntity.select(tenantByNameQuery, params, new IRowProcessor() {
			@Override
			public void process(RowData data) 
			{
				tenants.add(parseTenant(data));

			}
		});
		// No rows gives null, which getCachedTenantByName then logs as not found.
		Tenant tenant = tenants.size() > 0 ? tenants.get(0) : null;
		return LOG.isDebugEnabled() ? LOG.exit(tenant) : tenant;
	}

	private Tenant getTenantByIdFromDB(Long tenantId) 
	{
		if (LOG.isDebugEnabled()) 
		{
			LOG.entry(tenantId);
		}
		final List<Tenant> tenants = new ArrayList<Tenant>();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("tenantId", tenantId);
		sqlDataEntity.select(tenantByIdQuery, params, new IRowProcessor() {
			@Override
			public void process(RowData data) {
				tenants.add(parseTenant(data));

			}
		});
		// Uses the first matching row only, the same as the org id and name lookups.
		Tenant tenant = tenants.size() > 0 ? tenants.get(0) : null;

		return LOG.isDebugEnabled() ? LOG.exit(tenant) : tenant;
	}
}
