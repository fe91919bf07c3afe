/*
 * Caches three per-id lookups from the main database: domain settings and cold transfer settings
 * by org, and extents by account. Each get runs its query inside computeIfAbsent, so an id is
 * queried once until its invalidate method removes it; the next get then reads it again. When the
 * query finds no row, a default object is cached in its place, so a missing id is not queried
 * again either. The setters must run before the first get, because the data entity and queries
 * start out null.
 */
package com.syratec.core.security.service;

import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.core.security.data.DomainSettings;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Domain settings and account extents from the main database, kept until invalidated. */
public class DomainSettingsProvider {
    private final Map<Long, DomainSettings> settings = new ConcurrentHashMap<>();
    private final Map<Long, ExtentsData> extents = new ConcurrentHashMap<>();
    private ISQLDataEntity sqlDataEntity;
    private Query loadDomainSettingsQuery;
    private Query loadExtentsQuery;

    /** Settings of the domain; defaults (no flags, no time zone) for an unknown one. */
    public DomainSettings getDomainSettings(Long orgId) {
        if (orgId == null) {
            // A null org gets a fresh default that is not cached, since ConcurrentHashMap keys
            // cannot be null.
            return new DomainSettings();
        }
        return settings.computeIfAbsent(orgId, id -> {
            DomainSettings s = sqlDataEntity.singletonSelect(loadDomainSettingsQuery, "orgId", id, row -> {
                DomainSettings d = new DomainSettings();
                // The domain id is taken from the cache key, not read from the row.
                d.setDomainId(id);
                d.setDefaultTimeZone(row.getString("defaultTimeZone"));
                d.setFlags(row.getLong("flags"));
                return d;
            });
            return s != null ? s : new DomainSettings();
        });
    }

    /**
     * Removing the entry makes the next get reload the settings; a null id is ignored.
     */
    public void invalidateDomainSettings(Long orgId) {
        if (orgId != null) {
            settings.remove(orgId);
        }
    }

    /** Extents of the account; none (all zero) for an unknown one. */
    public ExtentsData getExtentsByAccountId(Long accountId) {
        if (accountId == null) {
            return new ExtentsData();
        }
        return extents.computeIfAbsent(accountId, id -> {
            ExtentsData e = sqlDataEntity.singletonSelect(loadExtentsQuery, "accountId", id, row -> {
                ExtentsData d = new ExtentsData();
                // Only the flag and five maximums are read. Fields of ExtentsData that this
                // mapping does not set keep their defaults of 0 or null.
                d.setExtentsFlag(row.getLong("extentsFlag"));
                d.setMaxVideoAgents(row.getInt("maxVideoAgents"));
                d.setMaxWebAnalyticsAgents(row.getInt("maxWebAnalyticsAgents"));
                d.setMaxSmsAgents(row.getInt("maxSmsAgents"));
                d.setMaxSocialAgents(row.getInt("maxSocialAgents"));
                d.setMaxMessagingDeveloperUsers(row.getInt("maxMessagingDeveloperUsers"));
                return d;
            });
            return e != null ? e : new ExtentsData();
        });
    }

    public void invalidateExtentsForAccount(Long accountId) {
        if (accountId != null) {
            extents.remove(accountId);
        }
    }

    public void setSqlDataEntity(ISQLDataEntity sqlDataEntity) { this.sqlDataEntity = sqlDataEntity; }
    public void setLoadDomainSettingsQuery(Query loadDomainSettingsQuery) { this.loadDomainSettingsQuery = loadDomainSettingsQuery; }
    public void setLoadExtentsQuery(Query loadExtentsQuery) { this.loadExtentsQuery = loadExtentsQuery; }

    // used by OrgVCCServiceImpl and FreedomAgentMessengerFactoryImpl: a domain's cold transfer settings, kept until invalidated
    private final Map<Long, com.syratec.core.security.data.DomainColdTransferSettingsData> coldTransferSettings = new ConcurrentHashMap<>();
    private Query loadColdTransferSettingsQuery;

    public com.syratec.core.security.data.DomainColdTransferSettingsData getDomainColdTransferSettingsData(Long orgId) {
        return coldTransferSettings.computeIfAbsent(orgId, id -> {
            com.syratec.core.security.data.DomainColdTransferSettingsData s = sqlDataEntity.singletonSelect(loadColdTransferSettingsQuery, "orgId", id, row -> {
                com.syratec.core.security.data.DomainColdTransferSettingsData d = new com.syratec.core.security.data.DomainColdTransferSettingsData();
                d.setColdTransferTimeout(row.getLong("timeout"));
                d.setColdTransferActionOnTimeout(row.getInt("actionOnTimeout"));
                // Any non-zero value counts as true: 2 gives true, and 0 gives false.
                d.setColdTransferAgentCanSetSettings(row.getInt("agentCanSetSettings") != 0);
                return d;
            });
            return s != null ? s : new com.syratec.core.security.data.DomainColdTransferSettingsData();
        });
    }

    public void invalidateDomainColdTransferSettings(long orgId) {
        // Unlike the other invalidate methods, the id is a primitive, so there is no null case to
        // skip.
        coldTransferSettings.remove(orgId);
    }

    public void setLoadColdTransferSettingsQuery(Query loadColdTransferSettingsQuery) { this.loadColdTransferSettingsQuery = loadColdTransferSettingsQuery; }
}
