/*
 * Statistics record bound to the agent statistic data source.
 */
package com.syratec.svc.vcc.supervisor.stats;

public class AgentStatisticInfo extends StatsInfo<AgentStatisticMetadata> {

    public AgentStatisticInfo() {
        super(AgentStatisticMetadata.dataSource());
    }
}
