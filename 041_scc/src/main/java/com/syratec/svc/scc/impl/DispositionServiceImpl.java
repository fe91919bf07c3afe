/*
 * Looks up dispositions for a tenant or campaign through the injected SQL entity and named
 * queries, and checks whether a disposition id exists for the tenant or at system level. The list
 * methods build a parameter map and run a query whose row callback maps each row into a result
 * object. Tenant or campaign rows come first, and system-wide rows are appended after them.
 * Campaign disposition names for the VCC path are read through a Guava loading cache, keyed by the
 * two ids joined with an underscore. Repeated calls within three minutes reuse the result of the
 * first query.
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

	@Resource(name="sqlDataEntity")    
    private ISQLDataEntity sqlDataEntity;
	
	@Resource(name="tenantDispositionsQuery")
	private Query tenantDispositionsQuery;
	@Resource(name="systemDispositionsQuery")
	private Query systemDispositionsQuery;
	@Resource(name="campaignDispositionsQuery")
	private Query campaignDispositionsQuery;	
	@Resource(name="checkDispositionQuery")
	private Query checkDispositionQuery;
	@Resource(name="checkSystemDispositionQuery")
	private Query checkSystemDispositionQuery;
	@Resource(name="vccCampaignDispositionsQuery")
	private Query vccCampaignDispositionsQuery;
	
private final static Logger log = LogManager.getLogger(DispositionServiceImpl.class.getName());
	
	private static final int OPEN_DISPOSITION_TYPE = 38;   // bit position of the "open" flag in the disposition flags
	
    /**
     * Entries expire this many minutes after they are loaded, so changes to a campaign's
     * dispositions show up here within at most three minutes.
     */
    private static final int VCC_CACHE_TTL_MIN = 3;
    private static final String VCC_CAMPAIGN_KEY_DELIMETER = "_";
    /**
     * Keys are the "orgId_campaignId" strings built by getVccCampaignKey, and the loader splits
     * them back into two longs: ids 12 and 345 give "12_345", which parses back to 12 and 345. The
     * cached list instance is handed to every caller until it expires, so callers share it.
     */
    private final LoadingCache<String, Collection<DispositionName>> vccCampaignDispositionNamesCache = 
            CacheBuilder
            .newBuilder()
            .expireAfterWrite(VCC_CACHE_TTL_MIN, TimeUnit.MINUTES)
            .build(new CacheLoader<String, Collection<DispositionName>>() {
                @Override
                public Collection<DispositionName> load(String key) {
                    // A null id becomes the text "null" in the key, so Long.parseLong throws here.
                    // getVccCampaignNames's caller, getVccCampaignDispositionNames, catches the
                    // wrapped exception, logs it and returns an empty list.
                    String[] keyParts = key.split(VCC_CAMPAIGN_KEY_DELIMETER);
                    Long orgId = Long.parseLong(keyParts[0]);
                    Long campaignId = Long.parseLong(keyParts[1]);
                    return getVccCampaignDispositionNamesLocal(orgId, campaignId);
                }
            });
    
	/**
	 * Checks the tenant's own dispositions first and queries the system-level ones only when that
	 * check finds nothing.
	 */
	@Override
    public boolean isSCCDispositionId(Long tenantId, Long dispostionId) {
    	log.debug("IN dispositionService.isSCCDispositionId tenantId {}, dispostionId {} ", tenantId, dispostionId);
    	// A null id is rejected before any query runs.
    	if (dispostionId == null) return false;
    	AtomicBoolean good = new AtomicBoolean();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("tenantId", tenantId);
        params.put("dispositionId", dispostionId);
        // A count above zero means the id exists for this tenant. Boolean.TRUE.equals turns any
        // non-true result, including null, into false.
        good.set(Boolean.TRUE.equals(sqlDataEntity.singletonSelect(checkDispositionQuery,
        		params, 
        		(data) -> {return data.getInt(1) > 0 ;} 
                )));
        if(!good.get()){
        	// The system-level query runs with the same map minus tenantId, so only dispositionId
        	// is bound.
        	params.remove("tenantId");
        	good.set(Boolean.TRUE.equals(sqlDataEntity.singletonSelect(checkSystemDispositionQuery,
            		params, 
            		(data) -> {return data.getInt(1) > 0 ;} 
                    )));
        }
        return good.get();
      }

	/**
	 * Returns one list with the tenant rows first and the system rows after them. A null tenant
	 * gives an empty list, and a tenant id of -1 skips the tenant query and gives only the system
	 * rows.
	 */
	@Override
	public Collection<Disposition> getDispositions(Long tenantId){
		if (log.isDebugEnabled()) {
			log.entry(tenantId);
		}
		final List<Disposition> items = new ArrayList<>();
        if (tenantId != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("tenantId", tenantId);
            if(tenantId!=-1) {
            	sqlDataEntity.select(tenantDispositionsQuery, params, new IRowProcessor() {
                    @Override
                    public void process(final RowData data) {
                    	items.add(mapQueryResult(data));
                    }
             });
            }
            
            // System rows are added for every non-null tenant id, including -1. This query takes
            // no parameters.
            sqlDataEntity.select(systemDispositionsQuery, Collections.emptyMap(), new IRowProcessor() {
                @Override
                public void process(final RowData data) {
                	items.add(mapQueryResult(data));
                }
            });
        }
        // Entry and exit are traced only at debug level. log.exit returns its argument, so the
        // same list is returned either way.
        return log.isDebugEnabled() ? log.exit(items) : items;
	}
	
	/**
	 * Follows the same order and -1 rule as getDispositions, but the first query is scoped to the
	 * campaign. If either id is null, no query runs and the result is empty.
	 */
	@Override
	public Collection<Disposition> getCampaignDispositions(Long tenantId, Long campaignId){
		if (log.isDebugEnabled()) {
			log.entry(tenantId, campaignId);
		}
		final List<Disposition> items = new ArrayList<>();
        if (tenantId != null && campaignId != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("tenantId", tenantId);
            params.put("campaignId", campaignId);
            if(tenantId!=-1) {
            	sqlDataEntity.select(campaignDispositionsQuery, params, new IRowProcessor() {
                    @Override
                    public void process(final RowData data) {
                    	items.add(mapQueryResult(data));
                    }
             });
            }
            
            // System rows are not filtered by campaign, so every campaign of the tenant gets the
            // same system entries appended.
            sqlDataEntity.select(systemDispositionsQuery, Collections.emptyMap(), new IRowProcessor() {
                @Override
                public void process(final RowData data) {
                	items.add(mapQueryResult(data));
                }
            });
        }
        return log.isDebugEnabled() ? log.exit(items) : items;
	}
	
	/**
	 * All three disposition queries share this mapper, so each of them must return these column
	 * aliases.
	 */
	private Disposition mapQueryResult(final RowData data) {
		return Disposition.newBuilder()
		.setId(data.getLong("id"))
		.setTenantId(data.getLong("tenantId"))
		.setValue(data.getString("disposition"))
		.setIsClose(data.getInt("isClose"))
		.setCreationTime(data.getLong("creationTime"))
		.setDeletionTime(data.getLong("deletionTime"))
		.setModificationTime(data.getLong("modificationTime"))
		.setFive9Id(data.getLong("five9id"))
		.build();
	}
	
	/**
	 * Returns the cached names and loads them on a miss. Any failure in key parsing or loading is
	 * logged and turned into an empty list; Guava does not cache a failed load, so the next call
	 * tries again.
	 */
	@Override
	public Collection<DispositionName> getVccCampaignDispositionNames(Long partitionId, Long campaignId) {
	    
	    try {
            return vccCampaignDispositionNamesCache.get(getVccCampaignKey(partitionId, campaignId));
        } catch (Exception e) {
            log.error(e);
            return Collections.emptyList();
        }
	}
	
	private String getVccCampaignKey(Long orgId, Long campaignId) {
	    return orgId + VCC_CAMPAIGN_KEY_DELIMETER + campaignId;
	}
	
	/**
	 * Runs the query for one partition and campaign, with the partition id bound as partition_fk.
	 * Rows are kept in query order.
	 */
	private Collection<DispositionName> getVccCampaignDispositionNamesLocal(Long partitionId, Long campaignId) {
        if (log.isDebugEnabled()) {
            log.entry(partitionId, campaignId);
        }
        final List<DispositionName> items = new ArrayList<>();
        if (partitionId != null && campaignId != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("campaignId", campaignId);
            params.put("partition_fk", partitionId);
            sqlDataEntity.select(vccCampaignDispositionsQuery, params, new IRowProcessor() {
                @Override
                public void process(final RowData data) {
                    items.add(mapQueryResultToDispositionName(data));
                }
            });
        }
        return log.isDebugEnabled() ? log.exit(items) : items;
    }

    private DispositionName mapQueryResultToDispositionName(final RowData data) {
        final DispositionName d = new DispositionName();
        d.setId(data.getLong("id"));
        d.setName(data.getString("name"));
        long flags = data.getLong("flags");
        // A row is closed when bit 38 of flags is clear: flags 0 gives close true, and flags
        // 274877906944 (bit 38 alone) gives false. The 1L literal keeps the shift in 64 bits,
        // since an int shift by 38 would wrap to 1 << 6, which is 64.
        d.setClose((flags & (1L << OPEN_DISPOSITION_TYPE)) == 0);
        return d;
    }
}
