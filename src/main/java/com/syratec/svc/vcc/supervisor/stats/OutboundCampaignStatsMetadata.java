/*
 * Describes each outbound campaign statistic column as an enum constant that carries its field
 * type, the column it is totalled against, how its totals combine and whether it is shown.
 * StatMetadataManager registers the enum under OUTBOUND_CAMPAIGN_STATISTICS by invoking
 * dataSource() reflectively and publishes only the visible constants as fields.
 * StatisticsFieldsIndexes numbers all constants, hidden ones included, in declaration order after
 * id at 0. Constant names are the exposed field names, so reordering or renaming constants changes
 * the column numbers and names.
 */
package com.syratec.svc.vcc.supervisor.stats;

import com.syratec.svc.vcc.supervisor.data.StatisticType;
import com.syratec.svc.vcc.supervisor.data.StatsFieldType;
import com.syratec.svc.vcc.supervisor.data.TotalStrategy;

public enum OutboundCampaignStatsMetadata implements IStatMetadata {
    /**
     * Required: a visible constant named exactly id must exist, or registration throws
     * IllegalArgumentException.
     */
    id(StatsFieldType.ID),
    /**
     * Hidden, so it is excluded from the published fields and reported by getHiddenFieldsNames. It
     * still gets index 1 and is the totalField of the speed-of-answer and service-level columns.
     */
    associatedWithAgentsCallsCount(StatsFieldType.INTEGER, null, TotalStrategy.PLAIN_SUM, false),
    connectedPlusAbandonedCallsCount(StatsFieldType.INTEGER, null, TotalStrategy.PLAIN_SUM, false),
    /**
     * totalField may only name a constant declared above, since a later enum constant here would
     * be an illegal forward reference. Traced index: abandonCallRate gets 3, after the hidden
     * count at 2.
     */
    abandonCallRate(StatsFieldType.PERCENTAGE, connectedPlusAbandonedCallsCount, TotalStrategy.INNER_PRODUCT),
    totalCallsCount(StatsFieldType.INTEGER, null, TotalStrategy.PLAIN_SUM),
    averageAvailabilityTime(StatsFieldType.DURATION, totalCallsCount, TotalStrategy.INNER_PRODUCT),
    averageCallTime(StatsFieldType.DURATION, totalCallsCount, TotalStrategy.INNER_PRODUCT),
    handledCallsCount(StatsFieldType.INTEGER, totalCallsCount, TotalStrategy.PLAIN_SUM),
    averageHandleTime(StatsFieldType.DURATION, handledCallsCount, TotalStrategy.INNER_PRODUCT),
    averageSpeedOfAnswer(StatsFieldType.DURATION, associatedWithAgentsCallsCount, TotalStrategy.INNER_PRODUCT),
    averageWrapTime(StatsFieldType.DURATION, totalCallsCount, TotalStrategy.INNER_PRODUCT),
    callCharges(StatsFieldType.MONEY, null, TotalStrategy.PLAIN_SUM),
    abandonedCallsCount(StatsFieldType.INTEGER, totalCallsCount, TotalStrategy.PLAIN_SUM),
    connectedCallsCount(StatsFieldType.INTEGER, totalCallsCount, TotalStrategy.PLAIN_SUM),
    /**
     * The underscore is kept as written, because name() is used as the field name. This constant
     * is summed without naming a column to total against; it gets index 14.
     */
    connected_FccCallsCount(StatsFieldType.INTEGER, null, TotalStrategy.PLAIN_SUM),
    firstCallResolution(StatsFieldType.INTEGER, handledCallsCount, TotalStrategy.PLAIN_SUM),
    /**
     * No totalField; combining is left to the MAX_VALUE strategy.
     */
    longestHoldTime(StatsFieldType.DURATION, null, TotalStrategy.MAX_VALUE),
    longestQueueTime(StatsFieldType.DURATION, null, TotalStrategy.MAX_VALUE),
    noPartyContactAgentCallsCount(StatsFieldType.INTEGER, totalCallsCount, TotalStrategy.PLAIN_SUM),
    noPartyContactSystemCallsCount(StatsFieldType.INTEGER, totalCallsCount, TotalStrategy.PLAIN_SUM),
    serviceLevelQueue(StatsFieldType.PERCENTAGE, associatedWithAgentsCallsCount, TotalStrategy.INNER_PRODUCT),
    serviceLevelTalk(StatsFieldType.PERCENTAGE, associatedWithAgentsCallsCount, TotalStrategy.INNER_PRODUCT),
    skippedInPreviewCallsCount(StatsFieldType.INTEGER, null, TotalStrategy.PLAIN_SUM),
    /**
     * Last constant, at index 23.
     */
    dispositions(StatsFieldType.DISPOSITIONS_COUNTER, totalCallsCount, TotalStrategy.PLAIN_SUM);

    private final StatsFieldType fieldType;
    /**
     * Defaults used only by the one-argument constructor, that is, by id: no totalField,
     * NOT_AVAILABLE, visible.
     */
    private OutboundCampaignStatsMetadata totalField = null;
    private TotalStrategy totalStrategy = TotalStrategy.NOT_AVAILABLE;
    private boolean isVisible = true;
    
    private OutboundCampaignStatsMetadata(StatsFieldType fieldType) {
        this.fieldType = fieldType;
    }

    private OutboundCampaignStatsMetadata(StatsFieldType fieldType, OutboundCampaignStatsMetadata totalField, TotalStrategy totalStrategy) {
        this.fieldType = fieldType;
        this.totalField = totalField;
        this.totalStrategy = totalStrategy;
    }
    
    private OutboundCampaignStatsMetadata(StatsFieldType fieldType, OutboundCampaignStatsMetadata totalField, TotalStrategy totalStrategy, boolean isVisible) {
        this.fieldType = fieldType;
        this.totalField = totalField;
        this.totalStrategy = totalStrategy;
        this.isVisible = isVisible;
    }

    @Override
    public StatsFieldType fieldType() {
        return fieldType;
    }

    /**
     * Located with getMethod and invoked with no instance, so it must remain public, static and
     * parameterless.
     */
    public static StatisticType dataSource() {
        return StatisticType.OUTBOUND_CAMPAIGN_STATISTICS;
    }

    @Override
    public OutboundCampaignStatsMetadata getTotalField() {
        return totalField;
    }

    @Override
    public TotalStrategy getTotalStrategy() {
        return totalStrategy;
    }

    @Override
    public boolean isVisible() {
        return isVisible;
    }
}
