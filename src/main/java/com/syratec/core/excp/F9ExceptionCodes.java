/*
 * Defines the numeric error codes used to build F9RuntimeException instances and maps many of them
 * to user-facing messages. A static initializer fills a local HashMap once, when the class loads,
 * and publishes it as the read-only messageMap. getMessage looks codes up in that map, and codes
 * with no entry fall back to a generated "Error Code: n" text. All three f9RuntimeException
 * factories get their text through getMessage, so adding or changing a map entry changes the
 * message of every exception built afterwards for that code.
 */
package com.syratec.core.excp;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class F9ExceptionCodes {

	/**
	 * Internal Exception Codes
	 * ----------------------------------
	 */

	public static final long INTERNAL_ERROR = -1L;
	/**
	 * Internal codes have no map entry, so getMessage(WRONG_STATE) yields "Error Code: 3".
	 */
	public static final long WRONG_STATE = 3L;
	public static final long INVALID_PARAMETER_VALUE = 4L;

	/**
	 * External Exception Codes
	 * ---------------------------------------------
	 */

	public static final long BASE_SECURITY_CODE = 2000L;

	/**
	 * The service codes 5001 to 5004 sit just above this base, while
	 * UNABLE_TO_ACQUIRE_DISTRIBUTED_LOCK is declared on its own at 5999.
	 */
	public static final long BASE_SERVICE_CODE = 5000L;

	/**
	 * Of these low codes, only 403, 401, 435 and 500 get map entries; NOT_FOUND and
	 * BAD_REQUEST_ERROR fall back to the generated text, for example "Error Code: 404".
	 */
	public static final long NOT_AUTHORIZED = 403L;
	public static final long NOT_FOUND = 404L;
	public static final long INVALID_CREDENTIALS = 401L;
	public static final long F9_RUNTIME_EXCEPTION = 435L;
	public static final long INTERNAL_SERVER_ERROR = 500L;
	public static final long BAD_REQUEST_ERROR = 400L;

	public static final long OBJECT_NOT_FOUND = 2002L;
	/**
	 * MAX_SECURITY_CODE has the same value as CANT_GET_DB_CONNECTION, so getMessage returns that
	 * entry's text for it.
	 */
	public static final long MAX_SECURITY_CODE = 2023L;
	public static final long INVALID_ACCOUNT = 2003L;
	public static final long PASSWORD_EXPIRED = 2004L;
	public static final long ACCOUNT_LOCKED = 2005L;
	public static final long NO_ROLES_ASSIGNED = 2007L;
	public static final long NO_PERMISSIONS_ASSIGNED = 2008L;
	public static final long EXISTING_SESSION_USE_FORCE_LOGIN = 2009L;
	public static final long NO_VALID_APPLICATION_ROLE_ASSIGNED = 2010L;
	public static final long USER_ACCOUNT_NOT_ACTIVE = 2011L;
	/**
	 * USER_PWD_EXPIRED, USER_PWD_CHANGE_NEEDED and USER_SECURITY_QUESTION_CHANGE_NEEDED have no
	 * map entry, unlike PASSWORD_EXPIRED, so they get the generated text.
	 */
	public static final long USER_PWD_EXPIRED = 2012L;
	public static final long USER_PWD_CHANGE_NEEDED = 2013L;
	public static final long USER_SECURITY_QUESTION_CHANGE_NEEDED = 2014L;
	public static final long EXISTING_SESSION_ON_ACTIVE_CALL = 2015L;
	public static final long CAN_NOT_RUN_WEB_CLIENT = 2016L;
	public static final long CAN_NOT_RUN_WEB_CLIENT_RUN_JAVA_AGENT = 2017L;
	public static final long FREEDOM_NOT_ENABLED = 2018L;
	public static final long AGENT_APP_CONCURRENCY_EXCEEDED = 2019L;
	public static final long SAML_AUTH_FAILED = 2020L;
	public static final long CONTINUOUS_LOGIN_FAILED = 2021L;
	public static final long WARN_INVALID_REQUEST_ADDRESS = 2022L;
	public static final long CANT_GET_DB_CONNECTION = 2023L;

	public static final long UNABLE_TO_ACQUIRE_DISTRIBUTED_LOCK = 5999L;
	
	public static final long SERVICE_MIGRATED_RETRY_REQUEST  = 5001L;
	public static final long SERVICE_UNAVAILABLE  = 5002L;
	public static final long SERVICE_ERROR = 5003L;
	public static final long RABBIT_MQ_ERROR = 5004L;

	/*
	Maintain a Map of Exception codes and messages
	 */
	public static final Map<Long,String> messageMap;

	static
	{
		// The map is built in a local variable so that messageMap is assigned only once, after
		// every entry exists; putting the same key twice would silently replace the earlier
		// message.
		final Map<Long,String> map = new HashMap<>();

		map.put(NOT_AUTHORIZED, "Action not authorized. For example, no permission granted by administrator");
		map.put(OBJECT_NOT_FOUND, "Object cannot be found");
		map.put(INVALID_ACCOUNT, "Invalid account");
		map.put(PASSWORD_EXPIRED, "Password expired");
		map.put(ACCOUNT_LOCKED, "Account locked out");
		map.put(INVALID_CREDENTIALS, "Invalid credentials");
		map.put(NO_ROLES_ASSIGNED, "NO Roles Assigned");
		map.put(NO_PERMISSIONS_ASSIGNED, "NO Permissions Assigned");
		map.put(EXISTING_SESSION_USE_FORCE_LOGIN, "User already logged-in. Use Force Login to force logout existing session and to create new session.");
		map.put(NO_VALID_APPLICATION_ROLE_ASSIGNED, "Customer has not been assigned a valid application role.");
		map.put(USER_ACCOUNT_NOT_ACTIVE, "Login failed - your account is no longer active");
		map.put(UNABLE_TO_ACQUIRE_DISTRIBUTED_LOCK, "Unable to acquire Distributed Lock in configured timeout");
		map.put(EXISTING_SESSION_ON_ACTIVE_CALL, "Cannot force logout existing user session. This User is on active call.");
		map.put(CAN_NOT_RUN_WEB_CLIENT, "You are not authorized to use this application. Please contact your system administrator.");
		map.put(CAN_NOT_RUN_WEB_CLIENT_RUN_JAVA_AGENT, "You are authorized to use only Five9 Java applications. Please contact your system administrator.");
		// This text is identical to the CAN_NOT_RUN_WEB_CLIENT message, so callers cannot tell the
		// two codes apart from the message alone.
		map.put(FREEDOM_NOT_ENABLED, "You are not authorized to use this application. Please contact your system administrator.");
		map.put(AGENT_APP_CONCURRENCY_EXCEEDED, "Maximum number of users exceeded. Please contact your system administrator.");
		map.put(SAML_AUTH_FAILED, "SAML Authorization failied");
		map.put(SERVICE_MIGRATED_RETRY_REQUEST, "Service migrated please retry your request.");
		map.put(CONTINUOUS_LOGIN_FAILED, "The user name or password that you provided is incorrect, or the account is locked. If you feel that you received this message in error, contact your Five9 administrator.");
		map.put(WARN_INVALID_REQUEST_ADDRESS, "The IP address for the computer with which you are logging in is not within any trusted IP range. Please consult your Five9 administrator.");
		map.put(CANT_GET_DB_CONNECTION, "Five9 Server Unavailable. If you've confirmed your network is functional, please contact Customer Care at www.syratec.com/support");
		map.put(SERVICE_UNAVAILABLE, "The service attempting to be accessed is currently unavailable. Please consult your Five9 administrator.");
		map.put(SERVICE_ERROR, "The service attempting to be accessed has encountered an error. Please consult your Five9 administrator.");
		map.put(RABBIT_MQ_ERROR, "RabbitMQ service attempting to be accessed has encountered an error. Please consult your Five9 administrator.");
		map.put(INTERNAL_SERVER_ERROR, "Internal Server Error");
		map.put(F9_RUNTIME_EXCEPTION, "Unknown Runtime Error");
		
		// The unmodifiable view throws UnsupportedOperationException on put or remove, and the
		// local map never escapes, so the contents are fixed once the class is initialized.
		messageMap = Collections.unmodifiableMap(map);
	}

	/**
	 * The class only has static members and is never instantiated.
	 */
	private F9ExceptionCodes() 
	{
		// DO NOT USE!
	}
	

	/**
	 * Get a Message from the global message map
	 */
	public static final String getMessage(final long errorCode)
	{
		// The long is boxed to a Long for the lookup: getMessage(2005) returns "Account locked
		// out", while getMessage(4) returns "Error Code: 4".
		return messageMap.containsKey(errorCode) ? messageMap.get(errorCode) : "Error Code: " + errorCode;
	}
	
	/**
	 * Builds the exception with the mapped message and attaches the key and value as context only
	 * when both are non-null, so a null in either one silently drops the context.
	 */
	public static final F9RuntimeException f9RuntimeException(final long errorCode, final String errorContextKey,
			final String errorContext)
	{
		final F9RuntimeException f9RuntimeException = new F9RuntimeException(errorCode, getMessage(errorCode));
		
		if ((errorContextKey != null) && (errorContext != null))
		{
			f9RuntimeException.addContext(errorContextKey, errorContext);
		}
		
		return f9RuntimeException;
	}
	
	public static final F9RuntimeException f9RuntimeException(final long errorCode)
	{
		// This is the same as the three-argument factory with no context.
		return new F9RuntimeException(errorCode, getMessage(errorCode));
	}
	
	public static final F9RuntimeException f9RuntimeException(final long errorCode, final Throwable cause)
	{
		// Keeps the given cause alongside the code and the looked-up message.
		return new F9RuntimeException(errorCode, getMessage(errorCode), cause);
	}
}
