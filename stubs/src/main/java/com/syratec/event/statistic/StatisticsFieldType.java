package com.syratec.event.statistic;

/** Stand-in for the maker's protobuf statistics field type enum (outside code). */
public enum StatisticsFieldType {
    ID, NUMBER, STRING, DURATION, TIMESTAMP, PERCENTAGE, MONEY, AGENT_STATE, CALL_TYPE, MEDIA_AVAILABILITY,
    REASON_CODE, DISPOSITIONS, DECIMAL, EMAIL, AGENT_TASKS, SKILL_AVAILABILITY, PARTICIPANT_ATTRIBUTES,
    STATION_INFO, BOOLEAN, UNRECOGNIZED
}
