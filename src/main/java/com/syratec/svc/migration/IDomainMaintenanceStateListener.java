package com.syratec.svc.migration;

/** Told when a domain's maintenance (migration) state changes. */
public interface IDomainMaintenanceStateListener {
    /**
     * From DomainMigrationStateManager, maintenanceState is never null; listeners are called in
     * list order.
     */
    void onDomainMaintenanceStateChanged(MaintenanceState maintenanceState, long orgId);
}
