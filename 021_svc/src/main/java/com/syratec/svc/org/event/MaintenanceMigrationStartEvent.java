package com.syratec.svc.org.event;

import com.syratec.svc.org.info.MaintenanceHostInfo;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Immutable event with no no-arg constructor, so JAXB can marshal it but cannot build it when
 * unmarshalling.
 */
@XmlRootElement
public class MaintenanceMigrationStartEvent {
    private final MaintenanceHostInfo maintenanceHostInfo;
    private final long maintenanceFinishTimestamp;

    public MaintenanceMigrationStartEvent(MaintenanceHostInfo maintenanceHostInfo, long finishTimestamp) {
        this.maintenanceHostInfo = maintenanceHostInfo;
        this.maintenanceFinishTimestamp = finishTimestamp;
    }

    public MaintenanceHostInfo getMaintenanceHostInfo() {
        return maintenanceHostInfo;
    }

    public long getMaintenanceFinishTimestamp() {
        return maintenanceFinishTimestamp;
    }

    @Override
    public String toString() {
        // No separator comes before maintenanceFinishTimestamp, so the two values run together in
        // the text.
        return "MaintenanceMigrationStartEvent [maintenanceHostInfo=" + maintenanceHostInfo + "maintenanceFinishTimestamp="
                + maintenanceFinishTimestamp + ']';
    }
}
