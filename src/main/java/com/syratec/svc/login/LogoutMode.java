package com.syratec.svc.login;

/**
 * Enumeration Logout states.
 *
 */
public enum LogoutMode {
	/**
	 * Three modes by initiator: user, supervisor or admin, and system; callers may branch on each
	 * one.
	 */
	NORMAL, // Logout Requested by user
	FORCED, // Logout Requested by supervisor/admin
	INTERNAL; // Logout initiated by system
}
