package com.syratec.svc.migration;

import com.syratec.core.app.Session;
import com.syratec.svc.common.UserRole;

/**
 * Keeps, per session and user role, the location a user's VCC session is to be opened on. A user
 * with no target set goes to the primary location.
 */
public class UserMigrationStateManager {
    private static final String TARGET_LOCATION = "migrationTargetLocation.";

    public void setUserTargetLocation(Session session, UserRole role, UserLocation location) {
        session.setAttribute(TARGET_LOCATION + role.name(), location.name());
    }

    public boolean isTargetLocationPrimary(Session session, UserRole role) {
        return !UserLocation.ON_BACKUP.name().equals(session.getAttribute(TARGET_LOCATION + role.name()));
    }
}
