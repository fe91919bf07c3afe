package com.syratec.svc.migration;

import com.syratec.svc.base.mgmt.event.DomainMigratedData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Keeps the migration in progress of each domain until its outgoing side has finished. */
public class SwitchoverMetadataManager {
    private final Map<Long, DomainMigratedData> domainMigrations = new ConcurrentHashMap<>();

    public void domainMigrated(DomainMigratedData data) {
        domainMigrations.put(data.getDomainId(), data);
    }

    /** A farm-only migration moves the domain to another farm while it stays on its core host. */
    public boolean isFarmOnly(long domainId) {
        DomainMigratedData data = domainMigrations.get(domainId);
        return data != null && data.isFarmMigrated() && !data.isCoreHostMigrated();
    }

    public void removeDomainMigrationInfo(long domainId) {
        domainMigrations.remove(domainId);
    }
}
