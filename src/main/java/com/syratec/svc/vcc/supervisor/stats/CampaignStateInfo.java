/*
 * Statistics record bound to the campaign state data source.
 */
package com.syratec.svc.vcc.supervisor.stats;

public class CampaignStateInfo extends StatsInfo<CampaignStateMetadata> {

    public CampaignStateInfo() {
        super(CampaignStateMetadata.dataSource());
    }
}
