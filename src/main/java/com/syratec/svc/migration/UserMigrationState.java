/*
 * Holds an immutable snapshot of a user's migration state. It is built from an Optional target, a
 * current location and a migrate flag.
 */
package com.syratec.svc.migration;

import java.io.Serializable;
import java.util.Optional;

/** A user's migration state: the location to move to (if any), the current location, and whether it may migrate. */
public class UserMigrationState implements Serializable {
    private final UserLocation targetLocation;
    private final UserLocation currentLocation;
    private final boolean canMigrate;

    /**
     * The Optional itself must not be null, or orElse throws a NullPointerException; pass
     * Optional.empty() for no target.
     */
    public UserMigrationState(Optional<UserLocation> targetLocation, UserLocation currentLocation, boolean canMigrate) {
        // The target is stored as a nullable field and rewrapped on every getTargetLocation call,
        // so the object stays Serializable.
        this.targetLocation = targetLocation.orElse(null);
        this.currentLocation = currentLocation;
        this.canMigrate = canMigrate;
    }

    public Optional<UserLocation> getTargetLocation() { return Optional.ofNullable(targetLocation); }
    public UserLocation getCurrentLocation() { return currentLocation; }
    public boolean isCanMigrate() { return canMigrate; }

    @Override
    public String toString() {
        return "UserMigrationState[target=" + targetLocation + ", current=" + currentLocation + ", canMigrate=" + canMigrate + "]";
    }
}
