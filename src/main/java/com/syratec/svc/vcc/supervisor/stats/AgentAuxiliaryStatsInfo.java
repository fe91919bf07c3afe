/*
 * Agent auxiliary statistics record; the id constructor stores the id and puts null for three
 * counters.
 */
package com.syratec.svc.vcc.supervisor.stats;

public class AgentAuxiliaryStatsInfo extends StatsInfo<AgentAuxiliaryStatsMetadata> {

    public AgentAuxiliaryStatsInfo() {
        super(AgentAuxiliaryStatsMetadata.dataSource());
    }

    public AgentAuxiliaryStatsInfo(String id) {
        // Runs the no-argument constructor first, so the data source is bound before any put.
        this();
        put(AgentAuxiliaryStatsMetadata.id, id);
        put(AgentAuxiliaryStatsMetadata.campaigns, null);
        put(AgentAuxiliaryStatsMetadata.dispositions, null);
        put(AgentAuxiliaryStatsMetadata.callTypes, null);
    }
}
