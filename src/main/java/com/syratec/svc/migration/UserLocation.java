package com.syratec.svc.migration;

/** Where a user's VCC session lives: the primary location or the backup (maintenance) one. */
public enum UserLocation {
    /**
     * Sessions store these by name(), so renaming a constant makes valueOf fail on values already
     * stored.
     */
    ON_PRIMARY, ON_BACKUP
}
