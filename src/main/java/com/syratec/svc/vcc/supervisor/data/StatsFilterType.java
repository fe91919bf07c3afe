/*
 * Two kinds of filter for statistics: by skill or by group.
 */
package com.syratec.svc.vcc.supervisor.data;

public enum StatsFilterType {
	SKILL,
	GROUP
}
