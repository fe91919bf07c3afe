/*
 * Lists the fields of an agent state record with the field type of each. Most timing comes as
 * Since and Duration pairs, a TIMESTAMP for when the state began and a DURATION beside it. Only
 * fieldType is overridden, so every field keeps the interface defaults: visible, with no total.
 */
package com.syratec.svc.vcc.supervisor.stats;

import com.syratec.svc.vcc.supervisor.data.StatisticType;
import com.syratec.svc.vcc.supervisor.data.StatsFieldType;

public enum AgentStateMetadata implements IStatMetadata {

    id(StatsFieldType.ID),
    callType(StatsFieldType.CALL_TYPE),
    /**
     * Three constants share the ID type, so the type alone does not single out the record key.
     */
    campaignId(StatsFieldType.ID),
    customer(StatsFieldType.STRING),
    mediaAvailability(StatsFieldType.MEDIA_AVAILABILITY),
    parkedCallsCount(StatsFieldType.INTEGER),
    reasonCodeId(StatsFieldType.ID),
    state(StatsFieldType.AGENT_STATE),
    stateSince(StatsFieldType.TIMESTAMP),
    stateDuration(StatsFieldType.DURATION),
    onHoldStateSince(StatsFieldType.TIMESTAMP),
    onHoldStateDuration(StatsFieldType.DURATION),
    onParkStateSince(StatsFieldType.TIMESTAMP),
    onParkStateDuration(StatsFieldType.DURATION),
    reasonCodeSince(StatsFieldType.TIMESTAMP),
    reasonCodeDuration(StatsFieldType.DURATION),
    afterCallWorkStateSince(StatsFieldType.TIMESTAMP),
    afterCallWorkStateDuration(StatsFieldType.DURATION),
    loggedOutStateSince(StatsFieldType.TIMESTAMP),
    loggedOutStateDuration(StatsFieldType.DURATION),
    notReadyStateSince(StatsFieldType.TIMESTAMP),
    notReadyStateDuration(StatsFieldType.DURATION),
    onCallStateSince(StatsFieldType.TIMESTAMP),
    onCallStateDuration(StatsFieldType.DURATION),
    readyStateSince(StatsFieldType.TIMESTAMP),
    readyStateDuration(StatsFieldType.DURATION),
    permanentRecording(StatsFieldType.BOOLEAN),
    sessionRecording(StatsFieldType.BOOLEAN),
    presence(StatsFieldType.AGENT_PRESENCE),
    channelAvailability(StatsFieldType.CHANNELS);

    private final StatsFieldType fieldType;

    AgentStateMetadata(StatsFieldType fieldType) {
        this.fieldType = fieldType;
    }

    @Override
    public StatsFieldType fieldType() {
        return fieldType;
    }

    /**
     * Static, so AgentStateInfo can pass it to its base constructor.
     */
    public static StatisticType dataSource() {
        return StatisticType.AGENT_STATE;
    }
}
