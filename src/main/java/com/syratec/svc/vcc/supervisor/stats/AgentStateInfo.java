/*
 * Statistics record bound to the agent state data source.
 */
package com.syratec.svc.vcc.supervisor.stats;

public class AgentStateInfo extends StatsInfo<AgentStateMetadata> {

    public AgentStateInfo() {
        super(AgentStateMetadata.dataSource());
    }
}
