/*
 * Connection states that StationInfo reports for a station.
 */
package com.syratec.svc.agent.info;

public enum StationState {
	
	DISCONNECTED,
	CONNECTING,
	CONNECTED
	
}
