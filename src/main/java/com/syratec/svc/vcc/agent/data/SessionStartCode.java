/*
 * Lists the outcomes of starting an agent session and maps some server-side exceptions to those
 * outcomes through overloaded static methods. The compile-time type of the argument picks the
 * overload, so a caller must hold the exception as its specific type. Each method returns a fixed
 * constant, except those for duplicate login and server unavailable, which inspect the exception.
 */
package com.syratec.svc.vcc.agent.data;

/**
 * Each group Javadoc attaches only to the constant right after it, such as SUCCESS or FORBIDDEN,
 * not to the whole group.
 */
public enum SessionStartCode {
	/**
	 * Start status for UC agents
	 */
	SUCCESS, INTERNAL_ERROR, INVALID_ACCOUNT_INVALID_REASON, NO_LOGIN_PROPS, NO_USERNAME, NO_PASSWORD, NO_DOMAIN, MANY_DOMAIN, INCORRECT_DOMAIN, INCORRECT_SESSION_TYPE, INCORRECT_USER_ROLE, INSUFFICIENT_FUNDS, USER_NOT_ACTIVE, EXPIRED_ACCOUNT, INCORRECT_PARTITION, INCORRECT_AUTOLOGIN_HASH, DISABLED_AUTOLOGIN, NOT_ACTIVE_ACCOUNT, INCORRECT_PROVIDER, INCORRECT_ACCOUNT, NOT_ACTIVE_DOMAIN, CAN_NOT_INIT_STATION, INCORRECT_STATION_ID, INCORRECT_STATION_TYPE, EMBEDDED_SOFTPHONE_NOT_ALLOWED, ILLEGAL_ARCHITECTURE_FOR_SOFTPHONE, AMBIGUOUS_USERNAME, STATION_IS_IN_USE, PROHIBITED_IP, MAX_SVISOR_COUNT_REACHED, MAX_MOBILE_SVISOR_COUNT_REACHED, MAX_SVISOR_PLUS_COUNT_REACHED, NOT_ALLOWED_TO_USE, 
	/**
	 * Start status for Web Apps agents
	 */
	FORBIDDEN, INCORRECT_CREDENTIALS, LACK_OF_SECURITY_ATTRIBUTES, SERVER_UNAVAILABLE_INVALID_REASON, SERVER_ERROR, SERVER_UNAVAILABLE, DOMAIN_DISABLED, DOMAIN_NOT_ACTIVE, SERVER_OVERLOAD, LOGIN_DISABLED, WRONG_DATA_CENTER, BDC_SWITCHOVER_IN_PROGRESS, MAINTENANCE_COMPLETED, MAX_AGENT_COUNT_REACHED, PASSWORD_EXPIRED, USER_LOCKED_OUT,

	/**
	 * Status for both cases
	 */
	INVALID_VERSION, DUPLICATE_LOGIN_INVALID_REASON, DUPLICATE_LOGIN, SESSION_WITH_ACTIVE_CALL,
	/**
	 * Security token data in request are insufficient to use this operation
	 */
	NO_SAT_PERMISSION;

	// the code of each refusal of the VCC server (VccSessionFactoryImpl)
	public static SessionStartCode getSessionStartCode(com.syratec.cc.interfaces.UserLockedOutException e) {
		return USER_LOCKED_OUT;
	}

	public static SessionStartCode getSessionStartCode(com.syratec.cc.interfaces.InvalidVersionException e) {
		return INVALID_VERSION;
	}

	public static SessionStartCode getSessionStartCode(com.syratec.cc.interfaces.DuplicateLoginException e) {
		// A duplicate login whose session still has an active call maps to
		// SESSION_WITH_ACTIVE_CALL; any other duplicate login maps to DUPLICATE_LOGIN.
		return e.isActiveCall() ? SESSION_WITH_ACTIVE_CALL : DUPLICATE_LOGIN;
	}

	public static SessionStartCode getSessionStartCode(com.syratec.inf.interfaces.PwdExpairedException e) {
		return PASSWORD_EXPIRED;
	}

	public static SessionStartCode getSessionStartCode(com.syratec.cc.interfaces.ServerUnavailableException e) {
		// Only the MAX_AGENT_COUNT_REACHED reason gets its own code. Every other reason collapses
		// to SERVER_UNAVAILABLE.
		return e.getReason() == com.syratec.cc.interfaces.ServerUnavailableException.MAX_AGENT_COUNT_REACHED
				? MAX_AGENT_COUNT_REACHED : SERVER_UNAVAILABLE;
	}
}
