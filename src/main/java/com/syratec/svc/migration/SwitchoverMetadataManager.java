package com.syratec.svc.migration;

import com.syratec.core.app.Session;
import com.syratec.svc.base.mgmt.event.DomainMigratedData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Resource;

/** Keeps the migration in progress of each domain until its outgoing side has finished. */
public class SwitchoverMetadataManager {
    /**
     * Keyed by domain id. A later migration event for the same domain replaces the earlier one
     * until removeDomainMigrationInfo drops it.
     */
    private final Map<Long, DomainMigratedData> domainMigrations = new ConcurrentHashMap<>();

    public void domainMigrated(DomainMigratedData data) {
        domainMigrations.put(data.getDomainId(), data);
    }

    /** A farm-only migration moves the domain to another farm while it stays on its core host. */
    public boolean isFarmOnly(long domainId) {
        DomainMigratedData data = domainMigrations.get(domainId);
        // Returns false when no record is held, including after removeDomainMigrationInfo.
        return data != null && data.isFarmMigrated() && !data.isCoreHostMigrated();
    }

    public void removeDomainMigrationInfo(long domainId) {
        domainMigrations.remove(domainId);
    }

    // used by MigrationEventSender: the farm the domain migrated from has been reported
    public boolean isMigratedFromFarmKnown(long domainId) {
        DomainMigratedData data = domainMigrations.get(domainId);
        return data != null && data.getMigratedFromFarmId() != null;
    }

    // used by MigrationEventSender: supervisors may migrate once the source farm of the migration is known
    public boolean isMigrationFeatureApplicable(long domainId) {
        // Gives exactly the same answer as isMigratedFromFarmKnown and checks nothing else.
        return isMigratedFromFarmKnown(domainId);
    }

    // used by the supervisor org listener: maintenance switchover window of each domain
    private final Map<Long, long[]> maintenances = new ConcurrentHashMap<>();

    public void maintenanceIsAnnounced(long domainId, long announcementMs, long switchoverMaxDurationMs) {
        long now = System.currentTimeMillis();
        // The window is {start, end} in epoch milliseconds. For example, now 1,000 with
        // announcement 60,000 and max duration 300,000 gives {61,000, 361,000}. Announcing again
        // replaces the window.
        maintenances.put(domainId, new long[] {now + announcementMs, now + announcementMs + switchoverMaxDurationMs});
    }

    public void maintenanceIsCanceled(long domainId) {
        maintenances.remove(domainId);
    }

    public void maintenanceIsStarted(long domainId) {
        // Only an announced window is changed: start becomes now and end is kept. A start for an
        // unknown domain adds nothing.
        maintenances.computeIfPresent(domainId, (d, w) -> new long[] {System.currentTimeMillis(), w[1]});
    }

    public void maintenanceIsCompleted(long domainId) {
        maintenances.remove(domainId);
    }

    // used by SecurityInterceptor: the user's side of the switchover
    @Resource private UserMigrationStateManager userMigrationStateManager;

    // used by SupervisorServiceImpl: the maintenance of the user's domain, announced until its switchover starts
    public SwitchoverMetadata getSwitchoverMetadata(com.syratec.core.app.Session session, com.syratec.svc.common.UserRole role) {
        // The session's org id serves as the domain id key here.
        long[] window = maintenances.get(session.getOrgId());
        SwitchoverMetadata metadata = new SwitchoverMetadata();
        if (window != null) {
            // Before window[0] the state is ANNOUNCED, and from then on it is STARTED. The end
            // value is not consulted, so the state stays STARTED until the maintenance is canceled
            // or completed.
            metadata.setMaintenanceState(System.currentTimeMillis() < window[0] ? MaintenanceState.ANNOUNCED : MaintenanceState.STARTED);
        }
        // Any location other than ON_BACKUP counts as primary, including the ON_PRIMARY default
        // for a session where none was set.
        metadata.setOnPrimary(userMigrationStateManager.getUserMigrationState(session, role).getCurrentLocation() != UserLocation.ON_BACKUP);
        return metadata;
    }

    public static long getMaintenanceFinishTime(com.syratec.core.domainstate.DomainState state) {
        // A null state yields 0.
        return state == null ? 0L : state.getForcedSwitchoverEndTime();
    }

    // used by the agent service: the switchover state seen by an agent's session
    public SwitchoverMetadata getAgentSwitchoverMetadata(Session session) {
        return getSwitchoverMetadata(session, com.syratec.svc.common.UserRole.AGENT);
    }
}
