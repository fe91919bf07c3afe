package com.syratec.inf.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class MaintenanceServerState implements java.io.Serializable {
    private final MaintenanceHostType hostType;
    private final int remainingTimeToStart;

    public MaintenanceServerState(MaintenanceHostType hostType, int remainingTimeToStart) {
        this.hostType = hostType;
        this.remainingTimeToStart = remainingTimeToStart;
    }

    public MaintenanceHostType getHostType() { return hostType; }
    public int getRemainingTimeToStart() { return remainingTimeToStart; }
}
