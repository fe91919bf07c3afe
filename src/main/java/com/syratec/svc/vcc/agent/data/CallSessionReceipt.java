/*
 * Four receipt states for a call session, UNKNOWN among them.
 */
package com.syratec.svc.vcc.agent.data;

public enum CallSessionReceipt {
	UNKNOWN,
	MISSED,
	MISSED_RETURNED,
	RECEIVED
}
