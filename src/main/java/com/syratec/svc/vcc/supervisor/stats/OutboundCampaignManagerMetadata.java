/*
 * Lists the outbound campaign manager columns, each constant carrying only its field type. Unlike
 * the campaign statistics enums, it declares no total field, total strategy or visibility of its
 * own. StatMetadataManager registers it under OUTBOUND_CAMPAIGN_MANAGER through dataSource().
 * StatisticsFieldsIndexes numbers the constants in order: for example, readyForCallAgentsCount
 * gets 1 and campaignState gets 16.
 */
package com.syratec.svc.vcc.supervisor.stats;

import com.syratec.svc.vcc.supervisor.data.StatisticType;
import com.syratec.svc.vcc.supervisor.data.StatsFieldType;

public enum OutboundCampaignManagerMetadata implements IStatMetadata {
    id(StatsFieldType.ID),
    readyForCallAgentsCount(StatsFieldType.INTEGER),
    dispositionedRecordsCount(StatsFieldType.INTEGER),
    dialingAttemptsCount(StatsFieldType.INTEGER),
    contactedCallsCount(StatsFieldType.INTEGER),
    skippedInPreviewCallsCount(StatsFieldType.INTEGER),
    callsToAgentRatio(StatsFieldType.RATIO),
    callsToAgentTargetRatio(StatsFieldType.RATIO),
    totalRecordsCount(StatsFieldType.INTEGER),
    availableRecordsCount(StatsFieldType.INTEGER),
    redialedWithTimerRecordsCount(StatsFieldType.INTEGER),
    dialedWithoutTimerRecordsCount(StatsFieldType.INTEGER),
    dialedWithASAPRequestRecordsCount(StatsFieldType.INTEGER),
    noPartyContactSystemCallsCount(StatsFieldType.INTEGER),
    abandonedCallsCount(StatsFieldType.INTEGER),
    unreachableRecordsCount(StatsFieldType.INTEGER),
    campaignState(StatsFieldType.CAMPAIGN_STATE);

    private final StatsFieldType fieldType;

    private OutboundCampaignManagerMetadata(StatsFieldType fieldType) {
        this.fieldType = fieldType;
    }
    
    @Override
    public StatsFieldType fieldType() {
        return fieldType;
    }
    
    /**
     * Found and invoked reflectively by name, so it must stay public, static and without
     * parameters.
     */
    public static StatisticType dataSource() {
        return StatisticType.OUTBOUND_CAMPAIGN_MANAGER;
    }

}
