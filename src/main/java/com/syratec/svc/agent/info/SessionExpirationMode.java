package com.syratec.svc.agent.info;

/**
 * Chooses whether inactivity limits apply to a session.
 */
public enum SessionExpirationMode {
	/**
	 * Means that session never expires.
	 */
	NEVER_EXPIRE, /**
	 * Means that session is tracking activity to calculate inactivity time
	 */
	TRACK_ACTIVITY
}
