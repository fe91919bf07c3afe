/*
 * The kinds of resource that statistics can be reported for.
 */
package com.syratec.svc.vcc.supervisor.data;

public enum StatsResourceType {
	AGENT,
	SKILL,
	GROUP,
	CAMPAIGN,
	USER,
	STATION,
	DIALING_LIST,
	AGENT_AUXILIARY
}
