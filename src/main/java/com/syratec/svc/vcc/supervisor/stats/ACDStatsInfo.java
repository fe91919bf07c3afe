/*
 * Statistics record bound to the ACD status data source.
 */
package com.syratec.svc.vcc.supervisor.stats;

public class ACDStatsInfo extends StatsInfo<ACDStatsMetadata> {

    public ACDStatsInfo() {
        super(ACDStatsMetadata.dataSource());
    }
}
