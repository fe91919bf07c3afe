/*
 * Announces a maintenance migration start, pairing host details with the time maintenance is
 * expected to finish; both values are fixed at construction and exposed only through getters.
 */
package com.syratec.svc.org.event;

import com.syratec.svc.org.info.MaintenanceHostInfo;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Immutable event; the private no-arg constructor is only for JAXB.
 */
@XmlRootElement
public class MaintenanceMigrationStartEvent {
    private final MaintenanceHostInfo maintenanceHostInfo;
    /**
     * Stored exactly as passed to the public constructor, and 0 when the object is built by the
     * no-arg constructor.
     */
    private final long maintenanceFinishTimestamp;

    /**
     * Delegates with null host info and 0 because Java requires every final field to be assigned
     * in each constructor.
     */
    private MaintenanceMigrationStartEvent() {
        this(null, 0L);
    }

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
        return "MaintenanceMigrationStartEvent [maintenanceHostInfo=" + maintenanceHostInfo + "maintenanceFinishTimestamp="
                + maintenanceFinishTimestamp + ']';
    }
}
