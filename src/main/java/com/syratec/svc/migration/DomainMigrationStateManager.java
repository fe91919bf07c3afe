/*
 * Records a domain's state change in the farm manager and then passes it on to optional listeners
 * as a MaintenanceState. Only the four mapped int states reach the listeners. Every other state is
 * stored but raises no notification.
 */
package com.syratec.svc.migration;

import com.syratec.core.domainstate.DomainState;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.svc.base.farm.FarmManager;

import java.util.Collections;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Keeps each domain's maintenance state (37 announced, 38 canceled, 70 started, 73 completed) in the farm
 * manager and tells the maintenance-state listeners of each change.
 */
public class DomainMigrationStateManager {
    @Resource(name = "farmManager")
    private FarmManager farmManager;

    /**
     * Optional injection, so with no listener beans the empty default stays and forEach in
     * updateDomainState does nothing.
     */
    @Autowired(required = false)
    private List<IDomainMaintenanceStateListener> listeners = Collections.emptyList();

    public boolean isInMaintenance(long domainId) {
        return farmManager.isInMaintenance(domainId);
    }

    public DomainState getDomainState(long domainId) {
        return farmManager.getDomainState(domainId);
    }

    /**
     * Used for changes that carry no announcement time or switchover duration; both go to the farm
     * manager as zero.
     */
    public void updateDomainState(long orgId, int state, ISecurityService securityService) {
        updateDomainState(orgId, state, 0, 0, securityService);
    }

    public void updateDomainState(long orgId, int state, int announcementSec, int switchoverMaxDurationMin,
            ISecurityService securityService) {
        // The farm manager is updated before any listener runs, so a listener that reads
        // getDomainState sees the new state.
        farmManager.updateDomainState(orgId, state, announcementSec, switchoverMaxDurationMin);
        MaintenanceState maintenanceState = toMaintenanceState(state);
        // A null mapping means the state is not a maintenance step, so no listener is told.
        if (maintenanceState != null) {
            listeners.forEach(listener -> listener.onDomainMaintenanceStateChanged(maintenanceState, orgId));
        }
    }

    /**
     * Only ANNOUNCED, CANCELED, STARTED and COMPLETED come out of here, and READY_FOR_MIGRATION
     * never does. Any other int gives null.
     */
    private static MaintenanceState toMaintenanceState(int state) {
        switch (state) {
            case DomainState.ANNOUNCED: return MaintenanceState.ANNOUNCED;
            case DomainState.CANCELED: return MaintenanceState.CANCELED;
            case DomainState.STARTED: return MaintenanceState.STARTED;
            case DomainState.COMPLETED: return MaintenanceState.COMPLETED;
            default: return null;
        }
    }
}
