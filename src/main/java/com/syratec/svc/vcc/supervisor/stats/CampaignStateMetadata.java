/*
 * Lists the campaign state record's fields and their types; with only fieldType overridden, every
 * field is visible and has no total.
 */
package com.syratec.svc.vcc.supervisor.stats;

import com.syratec.svc.vcc.supervisor.data.StatisticType;
import com.syratec.svc.vcc.supervisor.data.StatsFieldType;

public enum CampaignStateMetadata implements IStatMetadata {

    id(StatsFieldType.ID),
    campaignState(StatsFieldType.CAMPAIGN_STATE),
    priority(StatsFieldType.INTEGER),
    ratio(StatsFieldType.INTEGER),
    /**
     * Typed PERCENTAGE but, unlike the autodial statistic of the same name, has no total field.
     */
    abandonCallRate(StatsFieldType.PERCENTAGE),
    currentAction(StatsFieldType.CAMPAIGN_CURRENT_ACTION),
    stateSince(StatsFieldType.TIMESTAMP),
    mode(StatsFieldType.CAMPAIGN_MODE),
    profileId(StatsFieldType.ID);

    private final StatsFieldType fieldType;

    CampaignStateMetadata(StatsFieldType fieldType) {
        this.fieldType = fieldType;
    }

    @Override
    public StatsFieldType fieldType() {
        return fieldType;
    }

    /**
     * Static, used by the CampaignStateInfo constructor.
     */
    public static StatisticType dataSource() {
        return StatisticType.CAMPAIGN_STATE;
    }
}
