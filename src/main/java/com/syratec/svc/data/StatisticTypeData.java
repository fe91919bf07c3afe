/*
 * Enumerates the kinds of statistic a schema definition can describe, starting with UNKNOWN.
 */
package com.syratec.svc.data;

public enum StatisticTypeData {
	UNKNOWN,
	AGENT_STATISTICS,
	AGENT_STATE,
	CAMPAIGN,
	ACD_STATUS,
	ACD_INTERACTIONS,
	INTERACTION_STATE,
	ACD_QUEUE,
	INTERACTIONS
	
}
