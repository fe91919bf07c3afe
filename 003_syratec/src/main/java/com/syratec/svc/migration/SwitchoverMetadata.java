package com.syratec.svc.migration;

import java.io.Serializable;

/** A user's view of its domain's switchover: the domain's maintenance state and whether the user is on the primary side. */
public class SwitchoverMetadata implements Serializable {
    private MaintenanceState maintenanceState;
    private boolean onPrimary = true;

    public SwitchoverMetadata() {
    }

    public SwitchoverMetadata(MaintenanceState maintenanceState, boolean onPrimary) {
        this.maintenanceState = maintenanceState;
        this.onPrimary = onPrimary;
    }

    public MaintenanceState getMaintenanceState() { return maintenanceState; }
    public boolean isOnPrimary() { return onPrimary; }

    @Override
    public String toString() {
        return "SwitchoverMetadata[maintenanceState=" + maintenanceState + ", onPrimary=" + onPrimary + "]";
    }
}
