/*
 * Lists agent auxiliary statistic fields: an id plus counters for call types, dispositions and
 * campaigns.
 */
package com.syratec.svc.vcc.supervisor.stats;

import com.syratec.svc.vcc.supervisor.data.StatisticType;
import com.syratec.svc.vcc.supervisor.data.StatsFieldType;

/**
 * No defaults are overridden, so every field is visible and has no total strategy or total field.
 */
public enum AgentAuxiliaryStatsMetadata implements IStatMetadata {

    id(StatsFieldType.ID),
    callTypes(StatsFieldType.CALL_TYPE_COUNTER),
    dispositions(StatsFieldType.DISPOSITIONS_COUNTER),
    campaigns(StatsFieldType.CAMPAIGNS_COUNTER);

    private final StatsFieldType fieldType;

    AgentAuxiliaryStatsMetadata(StatsFieldType fieldType) {
        this.fieldType = fieldType;
    }

    @Override
    public StatsFieldType fieldType() {
        return fieldType;
    }

    public static StatisticType dataSource() {
        return StatisticType.AGENT_AUXILIARY_STATISTIC;
    }
}
