/*
 * Reads disposition definitions through sqlDataEntity and a set of injected queries. Tenant and
 * campaign lookups append the system-wide rows after the scoped rows. isSCCDispositionId checks
 * the tenant scope before falling back to the system scope. VCC campaign disposition names go
 * through a Guava cache keyed "partition_campaign", and each entry reloads from the database three
 * minutes after it was written.
 */
package com.syratec.svc.scc.impl;

import com.syratec.core.db.IRowProcessor;
import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.core.db.RowData;
import com.syratec.svc.scc.info.Disposition;
import com.syratec.svc.scc.info.DispositionName;
import com.syratec.svc.scc.interfaces.IDispositionService;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DispositionServiceImpl implements IDispositionService {
	private static final Logger log = LogManager.getLogger(DispositionServiceImpl.class.getName());
	/**
	 * Bit index within a VCC disposition's flags column that marks the disposition as open.
	 */
	private static final int OPEN_DISPOSITION_TYPE = 38;

	@Resource(name = "sqlDataEntity")
	private ISQLDataEntity sqlDataEntity;

	@Resource(name = "tenantDispositionsQuery")
	private Query tenantDispositionsQuery;

	@Resource(name = "systemDispositionsQuery")
	private Query systemDispositionsQuery;

	@Resource(name = "campaignDispositionsQuery")
	private Query campaignDispositionsQuery;

	@Resource(name = "checkDispositionQuery")
	private Query checkDispositionQuery;

	@Resource(name = "checkSystemDispositionQuery")
	private Query checkSystemDispositionQuery;

	@Resource(name = "vccCampaignDispositionsQuery")
	private Query vccCampaignDispositionsQuery;

	private static final int VCC_CACHE_TTL_MIN = 3;
	private static final String VCC_CAMPAIGN_KEY_DELIMETER = "_";

	private final LoadingCache<String, Collection<DispositionName>> vccCampaignDispositionNamesCache = CacheBuilder
			.newBuilder().expireAfterWrite(VCC_CACHE_TTL_MIN, TimeUnit.MINUTES)
			.build(new CacheLoader<String, Collection<DispositionName>>() {
				@Override
				public Collection<DispositionName> load(String key) {
					// The key "7_42" gives orgId 7 and campaignId 42. A key holding a null id,
					// such as "null_42", makes parseLong throw, and getVccCampaignDispositionNames
					// turns that into an empty list.
					String[] keyParts = key.split(VCC_CAMPAIGN_KEY_DELIMETER);
					Long orgId = Long.parseLong(keyParts[0]);
					Long campaignId = Long.parseLong(keyParts[1]);

					return getVccCampaignDispositionNamesLocal(orgId, campaignId);
				}
			});

	@Override
	public boolean isSCCDispositionId(final Long tenantId, final Long dispostionId) {
		if (dispostionId == null) {
			return false;
		}

		AtomicBoolean good = new AtomicBoolean();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("tenantId", tenantId);
		params.put("dispositionId", dispostionId);

		// Boolean.TRUE.equals treats a null result from singletonSelect as false. A positive count
		// means the id exists for this tenant.
		good.set(Boolean.TRUE.equals(
				sqlDataEntity.singletonSelect(checkDispositionQuery, params, (data) -> data.getInt(1) > 0)));

		// The system query runs only when the tenant check fails, and tenantId is removed so only
		// the disposition id is bound.
		if (!good.get()) {
			params.remove("tenantId");
			good.set(Boolean.TRUE.equals(
					sqlDataEntity.singletonSelect(checkSystemDispositionQuery, params, (data) -> data.getInt(1) > 0)));
		}

		return good.get();
	}

	@Override
	public Collection<Disposition> getDispositions(final Long tenantId) {
		if (log.isDebugEnabled()) {
			log.entry(tenantId);
		}

		final List<Disposition> items = new ArrayList<Disposition>();
		// A null tenant returns an empty list without querying. Tenant -1 skips the tenant query
		// and gets only the system dispositions.
		if (null!=tenantId) {
			final Map<String, Object> params = new HashMap<String, Object>();
			params.put("tenantId", tenantId);

			//
			// get tenant-specific dispositions
			//
			if (tenantId != -1) {
				sqlDataEntity.select(tenantDispositionsQuery, params, new IRowProcessor() {
					@Override
					public void process(RowData data) {
						items.add(mapQueryResult(data));
					}
				});
			}

			//
			// get system dispositions
			//
			sqlDataEntity.select(systemDispositionsQuery, Collections.emptyMap(), new IRowProcessor() {
				@Override
				public void process(RowData data) {
					items.add(mapQueryResult(data));
				}
			});
		}
		// Tenant rows come first, then system rows, in one list.
		return log.isDebugEnabled() ? log.exit(items) : items;
	}

	@Override
	public Collection<Disposition> getCampaignDispositions(final Long tenantId, final Long campaignId) {
		if (log.isDebugEnabled()) {
			log.entry(tenantId, campaignId);
		}

		final List<Disposition> items = new ArrayList<Disposition>();
		// Both ids must be non-null. Tenant -1 yields only the system dispositions, and that
		// system query is not filtered by campaign.
		if (null!=tenantId && null!=campaignId) {
			final Map<String, Object> params = new HashMap<String, Object>();
			params.put("tenantId", tenantId);
			params.put("campaignId", campaignId);

			//
			// get tenant-specific dispositions
			//
			if (tenantId != -1) {
				sqlDataEntity.select(campaignDispositionsQuery, params, new IRowProcessor() {
					@Override
					public void process(RowData data) {
						items.add(mapQueryResult(data));
					}
				});
			}

			//
			// get system dispositions
			//
			sqlDataEntity.select(systemDispositionsQuery, Collections.emptyMap(), new IRowProcessor() {
				@Override
				public void process(RowData data) {
					items.add(mapQueryResult(data));
				}
			});
		}
		return log.isDebugEnabled() ? log.exit(items) : items;
	}

	/**
	 * Shared by the tenant, campaign and system queries, so each of them supplies these column
	 * names.
	 */
	private Disposition mapQueryResult(RowData data) {
		return Disposition.newBuilder().setId(data.getLong("id")).setTenantId(data.getLong("tenantId"))
				.setValue(data.getString("disposition")).setIsClose(data.getInt("isClose"))
				.setCreationTime(data.getLong("creationTime")).setDeletionTime(data.getLong("deletionTime"))
				.setModificationTime(data.getLong("modificationTime")).setFive9Id(data.getLong("five9id")).build();
	}

	@Override
	public Collection<DispositionName> getVccCampaignDispositionNames(Long partitionId, Long campaignId) {
		// Load failures, including an unparsable key, are logged and reported as an empty list.
		// Otherwise the cached collection is returned until its entry expires.
		try {
			return vccCampaignDispositionNamesCache.get(getVccCampaignKey(partitionId, campaignId));
		} catch (Exception e) {
			log.error(e);
			return Collections.emptyList();
		}
	}

	/**
	 * Joins with "_", so ids 7 and 42 give "7_42", and a null id is written as "null".
	 */
	private String getVccCampaignKey(Long orgId, Long campaignId) {
		return orgId + VCC_CAMPAIGN_KEY_DELIMETER + campaignId;
	}

	private Collection<DispositionName> getVccCampaignDispositionNamesLocal(Long partitionId, Long campaignId) {
		if (log.isDebugEnabled()) {
			log.entry(partitionId, campaignId);
		}

		final List<DispositionName> items = new ArrayList<>();
		// Reached through the cache loader, whose ids come from parseLong and are therefore never
		// null there.
		if (null!=partitionId && null!=campaignId) {
			final Map<String, Object> params = new HashMap<>();
			params.put("campaignId", campaignId);
			// The partition id is bound under the parameter name partition_fk.
			params.put("partition_fk", partitionId);

			//
			// get tenant-specific dispositions
			//
			sqlDataEntity.select(vccCampaignDispositionsQuery, params, new IRowProcessor() {
				@Override
				public void process(RowData data) {
					items.add(mapQueryResultToDispositionName(data));
				}
			});
		}
		return log.isDebugEnabled() ? log.exit(items) : items;
	}

	private DispositionName mapQueryResultToDispositionName(RowData data) {
		DispositionName d = new DispositionName();
		d.setId(data.getLong("id"));
		d.setName(data.getString("name"));

		// The shift uses 1L because an int 1 << 38 would shift by only 6. Flags equal to 1L << 38
		// mean open, so close is false, while flags of 0 give close true.
		long flags = data.getLong("flags");
		// a disposition closes unless its open-type flag bit is set
		d.setClose((flags & (1L << OPEN_DISPOSITION_TYPE)) == 0);
		return d;
	}
}
