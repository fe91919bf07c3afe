/*
 * Lists the fields of an outbound campaign dialing-list record with each field type. Only
 * fieldType is overridden, so every field is visible and has no total.
 */
package com.syratec.svc.vcc.supervisor.stats;

import com.syratec.svc.vcc.supervisor.data.StatisticType;
import com.syratec.svc.vcc.supervisor.data.StatsFieldType;

public enum CampaignListStatsMetadata implements IStatMetadata {

    /**
     * The record key uses COMBO_ID, while campaignId and listId are carried as separate ID fields.
     */
    id(StatsFieldType.COMBO_ID),
    campaignId(StatsFieldType.ID),
    listId(StatsFieldType.ID),
    totalRecordsCount(StatsFieldType.INTEGER),
    availableRecordsCount(StatsFieldType.INTEGER),
    /**
     * Both ratio fields use the RATIO type rather than INTEGER or PERCENTAGE.
     */
    callsToAgentRatio(StatsFieldType.RATIO),
    callsToAgentTargetRatio(StatsFieldType.RATIO),
    dispositionedRecordsCount(StatsFieldType.INTEGER),
    dialingAttemptsCount(StatsFieldType.INTEGER),
    contactedCallsCount(StatsFieldType.INTEGER),
    skippedInPreviewCallsCount(StatsFieldType.INTEGER),
    redialedWithTimerRecordsCount(StatsFieldType.INTEGER),
    dialedWithoutTimerRecordsCount(StatsFieldType.INTEGER),
    dialedWithASAPRequestRecordsCount(StatsFieldType.INTEGER),
    noPartyContactSystemCallsCount(StatsFieldType.INTEGER),
    abandonedCallsCount(StatsFieldType.INTEGER),
    unreachableRecordsCount(StatsFieldType.INTEGER);


    private final StatsFieldType fieldType;

    CampaignListStatsMetadata(StatsFieldType fieldType) {
        this.fieldType = fieldType;
    }

    @Override
    public StatsFieldType fieldType() {
        return fieldType;
    }

    /**
     * Static, so CampaignListStatsInfo can pass it to its base constructor.
     */
    public static StatisticType dataSource() {
        return StatisticType.OUTBOUND_CAMPAIGN_DIALING_LIST;
    }
}
