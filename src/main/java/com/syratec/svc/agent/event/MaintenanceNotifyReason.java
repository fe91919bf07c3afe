package com.syratec.svc.agent.event;

/**
 * Declaration order gives each reason its ordinal; add new reasons only at the end.
 */
public enum MaintenanceNotifyReason {
    ANNOUNCED,
    /**
     * Maintenance was canceled
     */
    CANCELED,
    /**
     * Maintenance has actually started
     */
    STARTED,
    CAN_MIGRATE,
    /**
     * Maintenance has completed successfully.
     */
    COMPLETED
}
