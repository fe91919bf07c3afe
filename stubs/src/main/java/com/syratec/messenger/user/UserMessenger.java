// Stand-in for the VCC telephony platform's outside class: only the members this program calls.
package com.syratec.messenger.user;

import com.syratec.inf.interfaces.MaintenanceHostType;
import com.syratec.inf.interfaces.MaintenanceServerState;

/** Receives the events of its JMS topic. */
public interface UserMessenger {
    // events the program handles, delivered by name
    default void sendMaintenanceState(String to, MaintenanceServerState state) {
    }

    default void forcedLogout(String to, String sessionId, int loguotCode) {
    }

    default void requestMaintenanceRelogin(String to, boolean force, MaintenanceHostType targetType) {
    }

    default void stationDisconnected(String to) {
    }

    default void announceMaintenanceMigration(int secondsTillMigration, int howLongToWaitForNextMigrationInMins, MaintenanceHostType state) {
    }

    default void cancelMaintenanceMigration(MaintenanceHostType state) {
    }

    default void completeMaintenanceMigration(MaintenanceHostType state) {
    }

    default void startMaintenanceMigration(MaintenanceHostType state) {
    }

    default void switchedToBackupDomainHost(String to, String msg) {
    }

    default void switchedToPrimaryDomainHost(String to, String msg) {
    }

    default void reasonCodesEnabled(boolean enabled) {
    }
}
