/*
 * Statistics record bound to the outbound campaign dialing-list data source.
 */
package com.syratec.svc.vcc.supervisor.stats;

public class CampaignListStatsInfo extends StatsInfo<CampaignListStatsMetadata> {
    public CampaignListStatsInfo() {
        super(CampaignListStatsMetadata.dataSource());
    }
}
