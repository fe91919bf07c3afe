/*
 * Statistics record bound to the data source that InboundCampaignStatsMetadata reports.
 */
package com.syratec.svc.vcc.supervisor.stats;

public class InboundCampaignStatsInfo extends StatsInfo<InboundCampaignStatsMetadata> {
    public InboundCampaignStatsInfo() {
        super(InboundCampaignStatsMetadata.dataSource());
    }
}
