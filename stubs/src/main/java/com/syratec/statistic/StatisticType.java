package com.syratec.statistic;

/** Stand-in for the maker's protobuf statistic type enum (outside code). */
public enum StatisticType {
    UNKNOWN, AGENT_STATISTICS, AGENT_STATE, CAMPAIGN, ACD_STATUS, ACD_INTERACTIONS, INTERACTION_STATE, ACD_QUEUE,
    INTERACTIONS, UNRECOGNIZED
}
