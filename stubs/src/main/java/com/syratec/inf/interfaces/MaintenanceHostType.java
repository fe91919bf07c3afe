package com.syratec.inf.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public enum MaintenanceHostType {
    // constants mirrored by MaintenanceHostInfo (Converters)
    IDLE_PRIMARY, IDLE_MAINTENANCE, MIGRATION_PRIMARY, MIGRATION_MAINTENANCE
}
