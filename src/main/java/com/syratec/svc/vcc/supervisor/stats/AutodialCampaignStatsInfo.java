/*
 * Statistics record bound to the autodial campaign statistics data source.
 */
package com.syratec.svc.vcc.supervisor.stats;

public class AutodialCampaignStatsInfo extends StatsInfo<AutodialCampaignStatsMetadata> {
    public AutodialCampaignStatsInfo() {
        super(AutodialCampaignStatsMetadata.dataSource());
    }
}
