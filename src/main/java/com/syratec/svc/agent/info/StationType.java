package com.syratec.svc.agent.info;

/**
 * Kinds of agent station.
 */
public enum StationType {
	PSTN,
	SOFTPHONE,
	GATEWAY,
	// Empty station is used for email channel
	EMPTY;
}
