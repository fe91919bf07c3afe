package com.syratec.svc.migration;

import com.syratec.core.app.Session;
import com.syratec.core.domainstate.DomainState;
import com.syratec.svc.base.mgmt.event.DomainMigratedData;
import com.syratec.svc.common.UserRole;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Resource;

/** Keeps the migration in progress of each domain until its outgoing side has finished. */
public class SwitchoverMetadataManager {
    private final Map<Long, DomainMigratedData> domainMigrations = new ConcurrentHashMap<>();

    public void domainMigrated(DomainMigratedData data) {
        domainMigrations.put(data.getDomainId(), data);
    }

    /** A farm-only migration moves the domain to another farm while it stays on its core host. */
    public boolean isFarmOnly(long domainId) {
        DomainMigratedData data = domainMigrations.get(domainId);
        return data != null && data.isFarmMigrated() && !data.isCoreHostMigrated();
    }

    public void removeDomainMigrationInfo(long domainId) {
        domainMigrations.remove(domainId);
    }

    // added for MigrationEventSender: the farm the domain migrated from has been reported
    public boolean isMigratedFromFarmKnown(long domainId) {
        DomainMigratedData data = domainMigrations.get(domainId);
        return data != null && data.getMigratedFromFarmId() != null;
    }

    // added for MigrationEventSender: supervisors may migrate once the source farm of the migration is known
    public boolean isMigrationFeatureApplicable(long domainId) {
        return isMigratedFromFarmKnown(domainId);
    }

    // added for the supervisor org listener: maintenance switchover window of each domain
    private final Map<Long, long[]> maintenances = new ConcurrentHashMap<>();

    public void maintenanceIsAnnounced(long domainId, long announcementMs, long switchoverMaxDurationMs) {
        long now = System.currentTimeMillis();
        maintenances.put(domainId, new long[] {now + announcementMs, now + announcementMs + switchoverMaxDurationMs});
    }

    public void maintenanceIsCanceled(long domainId) {
        maintenances.remove(domainId);
    }

    public void maintenanceIsStarted(long domainId) {
        maintenances.computeIfPresent(domainId, (d, w) -> new long[] {System.currentTimeMillis(), w[1]});
    }

    public void maintenanceIsCompleted(long domainId) {
        maintenances.remove(domainId);
    }

    public static long getMaintenanceFinishTime(com.syratec.core.domainstate.DomainState state) {
        return state == null ? 0L : state.getForcedSwitchoverEndTime();
    }

    // added for SecurityInterceptor: the maintenance state of the user's domain and the user's side of it
    @Resource private DomainMigrationStateManager domainMigrationStateManager;
    @Resource private UserMigrationStateManager userMigrationStateManager;

    public SwitchoverMetadata getSwitchoverMetadata(Session session, UserRole role) {
        Long orgId = session.getOrgId();
        DomainState state = orgId == null ? null : domainMigrationStateManager.getDomainState(orgId);
        MaintenanceState maintenanceState = state == null ? null : DomainMigrationStateManager.toMaintenanceState(state.getState());
        if (maintenanceState == null) {
            return null;
        }
        UserMigrationState userState = userMigrationStateManager.getUserMigrationState(session, role);
        return new SwitchoverMetadata(maintenanceState, userState == null || userState.getCurrentLocation() != UserLocation.ON_BACKUP);
    }
}
