/*
 * Serves worksheets for an interaction and campaign through a cache-aside layer. Reads check
 * orgInteractionWorksheetDataStore first and fall back to WorksheetQueryHelper, while creates and
 * updates write through the helper and then cache what it returns. Every public method builds a
 * key from the session's org id, interaction id and campaign id. It then runs its whole read or
 * write inside the distributed lock picked for that key, so operations on keys sharing a lock run
 * one at a time. Each call needs a session from SessionHolder; without one, key building throws
 * before any lock is taken.
 */
package com.syratec.svc.worksheet;

import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.data.IDataStore;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.foundation.lock.LockUtils;
import com.syratec.foundation.lock.distributed.IDistributedLockFactory;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.vcc.agent.data.WorksheetData;
import com.syratec.svc.worksheet.db.WorksheetQueryHelper;

import java.util.Optional;
import java.util.function.Supplier;

import javax.annotation.Resource;

/**
 * Implementation of the internal worksheet service.
 */
public class WorksheetServiceImpl implements IWorksheetService {

    /**
     * Start of every lock name; getLockName appends the org id and a bucket number.
     */
    private static final String LOCK_PREFIX = "text_worksheet";
    /**
     * Number of lock buckets per org: keys are hashed into this many names, so unrelated
     * worksheets can share, and wait on, one lock.
     */
    private static final int LOCKS_PER_DOMAIN = 100;

    private static final ILogger LOG = Log4jLogger.build(WorksheetServiceImpl.class);

    @Resource
    private IDistributedLockFactory distributedLockFactory;

    @Resource(name = "orgInteractionWorksheetDataStore")
    private IDataStore orgInteractionWorksheetDataStore;

    @Resource(name = "worksheetQueryHelper")
    private WorksheetQueryHelper worksheetQueryHelper;

    @Override
    public Optional<WorksheetData> getWorksheet(String interactionId, long campaignId) {
        LOG.debug("getWorksheet(interactionId='<>', campaignId='<>')", new Object[]{interactionId, campaignId});
        String key = key(interactionId, campaignId);
        // The lock covers the cache lookup, the database fallback and the cache fill together, so
        // a remove under the same lock cannot slip between the database read and the cache fill.
        return LOG.debugExit("getWorksheet returns '<>'", executeLockedByKey(key, () -> {
            //try cached first
            Optional<WorksheetData> worksheet = getCachedWorksheet(interactionId, campaignId);
            if (!worksheet.isPresent()) {
                worksheet = worksheetQueryHelper.getWorksheet(interactionId, campaignId);
                // Only found worksheets are cached; a miss is not remembered, so each later call
                // for an absent worksheet queries the database again.
                worksheet.ifPresent(value -> cache(key, value));
            }
            return LOG.debugExit("getWorksheet returns '<>'", worksheet);
        }));
    }

    @Override
    public WorksheetData createWorksheet(String interactionId, WorksheetData worksheet) {
        LOG.debug("createWorksheet(interactionId='<>', worksheet='<>')", new Object[]{interactionId, worksheet});
        String key = key(interactionId, worksheet.getCampaignId());
        // The cache holds whatever the helper returns, not the caller's object.
        return LOG.debugExit("createWorksheet returns '<>'", executeLockedByKey(
                key,
                () -> cache(key, worksheetQueryHelper.createWorksheet(interactionId, worksheet))
        ));
    }

    @Override
    public WorksheetData updateWorksheet(String interactionId, WorksheetData worksheet) {
        LOG.debug("updateWorksheet(interactionId='<>', worksheet='<>')", new Object[]{interactionId, worksheet});
        String key = key(interactionId, worksheet.getCampaignId());
        return LOG.debugExit("updateWorksheet returns '<>'", executeLockedByKey(
                key,
                () -> cache(key, worksheetQueryHelper.updateWorksheet(interactionId, worksheet))
        ));
    }

    @Override
    public WorksheetData removeWorksheet(String interactionId, long campaignId) {
        LOG.debug("removeWorksheet(interactionId='<>', campaignId='<>')", new Object[]{interactionId, campaignId});
        String key = key(interactionId, campaignId);
        return LOG.debugExit("removeWorksheet returns '<>'", executeLockedByKey(
                key,
                () -> {
                    // The cache entry is dropped before the database delete; if the delete throws,
                    // the entry is already gone and the next read reloads from the database.
                    uncache(key);
                    return LOG.debugExit("removeWorksheet returns '<>'", worksheetQueryHelper.deleteWorksheet(interactionId, campaignId));
                }
        ));
    }

    private Optional<WorksheetData> getCachedWorksheet(String interactionId, long campaignId) {
        LOG.trace("getCachedWorksheet(interactionId='<>', campaignId='<>')", new Object[]{interactionId, campaignId});
        WorksheetData worksheet = orgInteractionWorksheetDataStore.get(key(interactionId, campaignId));
        return LOG.traceExit("getCachedWorksheet returns '<>'", Optional.ofNullable(worksheet));
    }

    private WorksheetData cache(String key, WorksheetData worksheet) {
        LOG.trace("cache(key='<>', worksheet='<>')", new Object[]{key, worksheet});
        // A failed put is only logged and the worksheet is still returned, so callers never see a
        // caching failure.
        if (!orgInteractionWorksheetDataStore.put(key, worksheet)) {
            LOG.warn("Failed to cache worksheet: {} = {}", new Object[]{key, worksheet});
        }
        return LOG.traceExit("cache returns '<>'", worksheet);
    }

    private WorksheetData uncache(String key) {
        LOG.trace("uncache(key='<>')", new Object[]{key});
        // Returns what the store held for the key; removeWorksheet ignores it and returns the
        // helper's result instead.
        return LOG.traceExit("uncache returns '<>'", orgInteractionWorksheetDataStore.remove(key));
    }

    private <V> V executeLockedByKey(String key, Supplier<V> action) {
        LOG.trace("executeLockedByKey(key='<>', action='<>')", new Object[]{key, action});
        return LOG.traceExit("executeLockedByKey returns '<>'", LockUtils.executeUnderLock(distributedLockFactory.getF9DistributedLock(getLockName(key)), action));
    }

    private static String key(String interactionId, long campaignId) {
        LOG.trace("key(interactionId='<>', campaignId='<>')", new Object[]{interactionId, campaignId});
        // For example org 42, interaction "abc" and campaign 7 give "42.abc.7"; the org id keeps
        // equal interaction ids of different orgs apart in the data store.
        return LOG.traceExit("key returns '<>'", getOrgId() + "." + interactionId + "." + campaignId);
    }

    private static String getLockName(String key) {
        LOG.trace("getLockName(key='<>')", new Object[]{key});
        // The remainder keeps the sign of the hash, so the bucket runs from -99 to 99: for org 42
        // a key hashing to 1234 gives "text_worksheet42_34", one hashing to -1234 gives
        // "text_worksheet42_-34".
        return LOG.traceExit("getLockName returns '<>'", LOCK_PREFIX + getOrgId() + "_" + String.valueOf(key).hashCode() % LOCKS_PER_DOMAIN);
    }

    private static Long getOrgId() {
        LOG.trace("getOrgId()", new Object[]{});
        Session session = SessionHolder.getSession();
        if (session == null) {
            // Keys and lock names both depend on the org id, so nothing can run without a session.
            throw new F9RuntimeException("No session");
        }
        return LOG.traceExit("getOrgId returns '<>'", session.getOrgId());
    }
}
