/*
 * When an org's maintenance state becomes ANNOUNCED, records every logged-in supervisor of that
 * org as being on the primary location. The connection manager supplies the org's logged-in
 * usernames, and each is resolved to a session through the security service. Missing sessions and
 * sessions without a user are dropped with a warning, and only holders of the supervisor role
 * reach UserMigrationStateManager, one call per session. All other maintenance states leave
 * everything unchanged.
 */
package com.syratec.svc.migration;

import com.syratec.core.security.service.ISecurityService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.common.UserRole;
import com.syratec.svc.vcc.domain.IConnectionManager;

import java.util.Optional;

import javax.annotation.Resource;

public class UserMaintenanceStateFiller implements IDomainMaintenanceStateListener {

    private static final ILogger LOG = Log4jLogger.build(UserMaintenanceStateFiller.class);

    @Resource
    private IConnectionManager connectionManager;

    @Resource
    private ISecurityService securityService;

    @Resource
    private UserMigrationStateManager userMigrationStateManager;

    @Override
    public void onDomainMaintenanceStateChanged(MaintenanceState maintenanceState, long orgId) {
        if (maintenanceState == MaintenanceState.ANNOUNCED) {
            // Both the optional location and the current location are ON_PRIMARY, with the flag
            // false. This one instance is passed for every matching session.
            UserMigrationState userMigrationState = new UserMigrationState(
                    Optional.of(UserLocation.ON_PRIMARY), UserLocation.ON_PRIMARY, false);
            putUsersMigrationStateForLoggedInUsers(orgId, UserRole.SUPERVISOR, userMigrationState);
        }
    }

    private void putUsersMigrationStateForLoggedInUsers(long orgId, UserRole userRole,
                                                        UserMigrationState userMigrationState) {
        LOG.info("putUsersMigrationStateForLoggedInUsers orgId: {}, userRole: {}, userMigrationState: {}", orgId, userRole, userMigrationState);
        connectionManager
                .getLoggedInUsers(orgId)
                .stream()
                .map(securityService::getSessionByUsername)
                .filter(session -> {
                    // Null sessions and sessions with no user are filtered out with a warning
                    // instead of failing the whole stream. Of the rest, only sessions whose user
                    // has the requested role pass.
                    if (session == null) {
                        LOG.warn("updateUsersAttributes orgId:{} session is null", orgId);
                        return false;
                    } else if (session.getUser() == null) {
                        LOG.warn("updateUsersAttributes orgId:{} session.getUser() is null, session: {}", orgId, session);
                        return false;
                    } else {
                        return session.getUser().hasRole(userRole);
                    }
                })
                .forEach(session -> userMigrationStateManager.setUserMigrationState(session, userRole, userMigrationState));
    }
}
