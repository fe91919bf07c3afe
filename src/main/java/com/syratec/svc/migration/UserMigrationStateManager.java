package com.syratec.svc.migration;

import com.syratec.core.app.Session;
import com.syratec.svc.common.UserRole;

/**
 * Keeps, per session and user role, the location a user's VCC session is to be opened on. A user
 * with no target set goes to the primary location.
 */
public class UserMigrationStateManager {
    private static final String TARGET_LOCATION = "migrationTargetLocation.";
    private static final String CURRENT_LOCATION = "migrationCurrentLocation.";

    public void setUserTargetLocation(Session session, UserRole role, UserLocation location) {
        session.setAttribute(TARGET_LOCATION + role.name(), location.name());
    }

    public boolean isTargetLocationPrimary(Session session, UserRole role) {
        return !UserLocation.ON_BACKUP.name().equals(session.getAttribute(TARGET_LOCATION + role.name()));
    }

    // used by UserMaintenanceStateFiller: keeps the whole state, its target location (none when absent) and its migrate flag
    public void setUserMigrationState(Session session, UserRole role, UserMigrationState state) {
        session.setAttribute("migrationState." + role.name(), state);
        session.removeAttribute(TARGET_LOCATION + role.name());
        state.getTargetLocation().ifPresent(location -> setUserTargetLocation(session, role, location));
        setUserCurrentLocation(session, role, state.getCurrentLocation());
        setCanMigrate(session, role, state.isCanMigrate());
    }

    // used by SupervisorServiceImpl: where the user's session is now (primary when never set) and where it is to go
    public void setUserCurrentLocation(Session session, UserRole role, UserLocation location) {
        session.setAttribute(CURRENT_LOCATION + role.name(), location.name());
    }

    public UserMigrationState getUserMigrationState(Session session, UserRole role) {
        Object target = session.getAttribute(TARGET_LOCATION + role.name());
        Object current = session.getAttribute(CURRENT_LOCATION + role.name());
        return new UserMigrationState(java.util.Optional.ofNullable(target).map(t -> UserLocation.valueOf((String) t)),
                current == null ? UserLocation.ON_PRIMARY : UserLocation.valueOf((String) current),
                Boolean.TRUE.equals(session.getAttribute("migrationCanMigrate." + role.name())));
    }

    // used by UserMessengerFactoryImpl: whether the user's session may now move to the target location
    public void setCanMigrate(Session session, UserRole role, boolean canMigrate) {
        session.setAttribute("migrationCanMigrate." + role.name(), canMigrate);
    }
}
