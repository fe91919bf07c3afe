/*
 * Adds event id constants to those inherited from CommonEvents, for station, echo call, resource
 * and desktop toolkit settings events.
 */
package com.syratec.svc.common.event;

import com.syratec.svc.base.websocket.events.CommonEvents;

public class AppEvents extends CommonEvents {
	public static final int EVENT_STATION_UPDATED = 18;
	public static final int EVENT_ECHO_CALL_CREATED = 35;
	public static final int EVENT_ECHO_CALL_DELETED = 36;
	public static final int EVENT_STATION_NEEDS_RESTART = 42;
	public static final int EVENT_RESOURCE_INVALIDATED = 57;

	/**
	 * Declared long, unlike the int ids above it.
	 */
	public final static long EVENT_DESKTOP_TOOLKIT_SETTINGS_CHANGED = 76;

}
