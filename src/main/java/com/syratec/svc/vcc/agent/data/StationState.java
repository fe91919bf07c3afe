/*
 * Lists the three connection states a station can be in.
 */
package com.syratec.svc.vcc.agent.data;

public enum StationState {
	DISCONNECTED,
	CONNECTING,
	CONNECTED;
}
