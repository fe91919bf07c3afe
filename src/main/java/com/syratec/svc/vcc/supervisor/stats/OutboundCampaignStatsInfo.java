/*
 * Ties StatsInfo to the OUTBOUND_CAMPAIGN_STATISTICS source declared by
 * OutboundCampaignStatsMetadata.
 */
package com.syratec.svc.vcc.supervisor.stats;

public class OutboundCampaignStatsInfo extends StatsInfo<OutboundCampaignStatsMetadata> {

    public OutboundCampaignStatsInfo() {
        super(OutboundCampaignStatsMetadata.dataSource());
    }
}
