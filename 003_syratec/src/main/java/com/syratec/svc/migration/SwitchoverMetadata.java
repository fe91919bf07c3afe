package com.syratec.svc.migration;

/** A user's view of its domain's maintenance switchover: the maintenance state (null when none). */
public class SwitchoverMetadata implements java.io.Serializable {
    private MaintenanceState maintenanceState;

    public MaintenanceState getMaintenanceState() {
        return maintenanceState;
    }

    public void setMaintenanceState(MaintenanceState maintenanceState) {
        this.maintenanceState = maintenanceState;
    }
}
