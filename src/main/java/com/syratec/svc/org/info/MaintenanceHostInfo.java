package com.syratec.svc.org.info;

/**
 * Host information for maintenance
 */
public enum MaintenanceHostInfo {

	/**
	 * Only the constant names are declared; no values or behaviour are attached.
	 */
	IDLE_PRIMARY,
	IDLE_MAINTENANCE,
	MIGRATION_PRIMARY,
	MIGRATION_MAINTENANCE;
}
