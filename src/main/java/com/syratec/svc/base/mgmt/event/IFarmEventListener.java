package com.syratec.svc.base.mgmt.event;

import com.syratec.core.security.service.auth.data.Metadata;

import java.util.Collection;

/** Told when domains move between farms or core hosts; lower priority values are told first. */
public interface IFarmEventListener {
    int getMigrationHandlingPriority();

    /**
     * Both callbacks do nothing by default, so a listener overrides only the form it handles.
     */
    default void domainMigrated(DomainMigratedData domainMigratedData, Metadata newMetadata) {
    }

    default void domainsMigrated(Collection<DomainMigratedData> migratedDomains) {
    }
}
