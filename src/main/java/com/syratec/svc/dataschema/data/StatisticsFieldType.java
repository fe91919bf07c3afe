/*
 * Value kinds that key a schema's type definitions, from NUMBER and DURATION to AGENT_STATE.
 */
package com.syratec.svc.dataschema.data;

public enum StatisticsFieldType {
	ID,
	NUMBER,
	STRING,
	DURATION,
	TIMESTAMP,
	PERCENTAGE,
	MONEY,
	AGENT_STATE,
	CALL_TYPE,
	MEDIA_AVAILABILITY,
	REASON_CODE,
	DISPOSITIONS,
	DECIMAL,
	EMAIL,
	AGENT_TASKS,
	SKILL_AVAILABILITY,
	PARTICIPANT_ATTRIBUTES,
	STATION_INFO,
	BOOLEAN
}
