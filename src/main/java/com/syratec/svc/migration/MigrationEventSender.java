/*
 * Sends a CAN_MIGRATE client event to the supervisor role once an org's migration source farm is
 * known, and queues session tokens that arrive earlier. sendCanMigrateEvent either sends at once
 * or stores the token id in migrateEvents. domainMigrated runs on the source farm and only for
 * orgs managed there: it records the migration in SwitchoverMetadataManager and then flushes the
 * queued tokens whose org is now known. Both paths repeat the isMigratedFromFarmKnown check inside
 * the migrateEvents lock, so a token cannot be queued after the flush that should have sent it.
 */
package com.syratec.svc.migration;

import com.syratec.core.app.Session;
import com.syratec.core.security.service.SecurityService;
import com.syratec.core.security.service.auth.data.Metadata;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.event.MaintenanceNotifyReason;
import com.syratec.svc.base.farm.FarmInfoService;
import com.syratec.svc.base.mgmt.event.DomainMigratedData;
import com.syratec.svc.base.mgmt.event.IFarmEventListener;
import com.syratec.svc.base.websocket.EventPublisher;
import com.syratec.svc.common.UserRole;
import com.syratec.svc.vcc.domain.IDomainManager;
import com.syratec.svc.vcc.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

public class MigrationEventSender implements IFarmEventListener {
    private static final ILogger LOG = Log4jLogger.build(MigrationEventSender.class);

    @Resource
    private SecurityService securityService;

    @Resource
    private EventPublisher eventPublisher;

    @Resource
    private SwitchoverMetadataManager switchoverMetadataManager;

    @Resource(name = "farmInfoService")
    private FarmInfoService farmInfoService;

    @Resource(name = "domainManager")
    private IDomainManager domainManager;

    /**
     * Defaults to 3 unless the setter replaces it, and is returned unchanged by
     * getMigrationHandlingPriority.
     */
    private int migrationHandlingPriority = 3;

    /**
     * Holds the token ids waiting for their org's source farm to become known. The list is its own
     * lock, and every add and removal happens inside synchronized(migrateEvents).
     */
    private List<String> migrateEvents = new ArrayList<>();

    public void sendCanMigrateEvent(Session session) {
        LOG.info("sendCanMigrateEvent {}", session.getTokenId());
        // On the unlocked fast path, an org whose farm is already known sends at once without
        // contending for the queue lock.
        if (!switchoverMetadataManager.isMigratedFromFarmKnown(session.getOrgId())) {
            synchronized (migrateEvents) {
                // The check is repeated under the lock because domainMigrated may have flushed the
                // queue between the first check and taking the lock. Without it, the token would
                // wait until a later flush for its org.
                if (!switchoverMetadataManager.isMigratedFromFarmKnown(session.getOrgId())) {
                    LOG.debug("postpone sending event {}", session.getTokenId());
                    migrateEvents.add(session.getTokenId());
                } else {
                    trySend(session);
                }
            }
        } else {
            trySend(session);
        }
    }

    private void trySend(Session session) {
        // Runs within the session's context through CommonUtils.executeInContext. The
        // applicability check decides whether anything is sent at all, and the event's last
        // argument is the current time in milliseconds as a string.
        CommonUtils.executeInContext(session, () -> {
            if (switchoverMetadataManager.isMigrationFeatureApplicable(session.getOrgId())) {
                eventPublisher.sendClientEvent(UserRole.SUPERVISOR.name(),
                        84L,
                        MaintenanceNotifyReason.CAN_MIGRATE.name(),
                        Long.toString(System.currentTimeMillis()));
                LOG.debug("Can migrate ws event for session {} is sent", session.getTokenId());
            } else {
                LOG.debug("Supervisor migration feature is not applicable for {}", session.getTokenId());
            }
        });
    }

    @Override
    public void domainMigrated(DomainMigratedData domainMigratedData, Metadata newMetadata) {
        LOG.info("domain is migrated {}", domainMigratedData);
        if (domainMigratedData.getMigratedFromFarmId() == null ||
                !farmInfoService.getFarmId().equals(domainMigratedData.getMigratedFromFarmId())) {
            // only the farm the domain migrated from handles this
            return;
        }

        // The numeric domain id is turned into a string for isOrgManaged. Orgs not managed here
        // are ignored even on the source farm, so there is no metadata update and no flush.
        if (domainManager.isOrgManaged(String.valueOf(domainMigratedData.getDomainId()))) {

            // The update comes before the known-farm checks below, which query the same manager.
            switchoverMetadataManager.domainMigrated(domainMigratedData);

            if (switchoverMetadataManager.isMigratedFromFarmKnown(domainMigratedData.getDomainId())) {
                synchronized (migrateEvents) {
                    if (switchoverMetadataManager.isMigratedFromFarmKnown(domainMigratedData.getDomainId())) {
                        // Flushes every postponed token whose org's farm is now known (a logged-out
                        // token is just dropped) and removes it under the same lock so nothing is sent
                        // twice; tokens of other orgs stay queued.
                        migrateEvents.removeIf(tokenId -> {
                            Session session = securityService.getSession(tokenId);
                            if (session == null || switchoverMetadataManager.isMigratedFromFarmKnown(session.getOrgId())) {
                                trySend(session);
                                return true;
                            }
                            return false;
                        });
                    }
                }
            }
        }
    }

    @Override
    public int getMigrationHandlingPriority() {
        return migrationHandlingPriority;
    }

    public void setMigrationHandlingPriority(int migrationHandlingPriority) {
        this.migrationHandlingPriority = migrationHandlingPriority;
    }

    public void setFarmInfoService(FarmInfoService farmInfoService) {
        this.farmInfoService = farmInfoService;
    }

    public void setDomainManager(IDomainManager domainManager) {
        this.domainManager = domainManager;
    }
}
