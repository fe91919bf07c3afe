package com.syratec.svc.migration;

/** States of a planned maintenance migration of a data center. */
public enum MaintenanceState {
    ANNOUNCED,
    /**
     * DomainMigrationStateManager never maps a domain state to this value.
     */
    READY_FOR_MIGRATION,
    STARTED,
    COMPLETED,
    CANCELED
}
