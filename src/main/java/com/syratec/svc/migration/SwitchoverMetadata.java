package com.syratec.svc.migration;

/** A user's view of its domain's maintenance switchover: the maintenance state (null when none) and whether the user is on the primary side. */
public class SwitchoverMetadata implements java.io.Serializable {
    /**
     * Null whenever the session's domain has no announced maintenance window.
     * getSwitchoverMetadata sets it only when a window exists.
     */
    private MaintenanceState maintenanceState;
    // used by SecurityInterceptor: which of the annotation's forbidden lists applies
    private boolean onPrimary = true;

    public MaintenanceState getMaintenanceState() {
        return maintenanceState;
    }

    public void setMaintenanceState(MaintenanceState maintenanceState) {
        this.maintenanceState = maintenanceState;
    }

    /**
     * Defaults to true, so metadata that was never filled in reports the primary side.
     */
    public boolean isOnPrimary() {
        return onPrimary;
    }

    public void setOnPrimary(boolean onPrimary) {
        this.onPrimary = onPrimary;
    }
}
