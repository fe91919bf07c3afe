/*
 * Binds the StatsInfo base to OutboundCampaignManagerMetadata's OUTBOUND_CAMPAIGN_MANAGER data
 * source.
 */
package com.syratec.svc.vcc.supervisor.stats;

public class OutboundCampaignManagerInfo extends StatsInfo<OutboundCampaignManagerMetadata> {
    public OutboundCampaignManagerInfo() {
        super(OutboundCampaignManagerMetadata.dataSource());
    }
}
