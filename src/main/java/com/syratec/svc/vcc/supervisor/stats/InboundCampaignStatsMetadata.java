/*
 * Describes each inbound campaign statistic column as an enum constant that carries its field
 * type, the column it is totalled against, how its totals combine and whether it is shown.
 * StatMetadataManager finds this enum by scanning the package and calls dataSource() reflectively
 * to file it under INBOUND_CAMPAIGN_STATISTICS. It then turns the visible constants into field
 * descriptors. StatisticsFieldsIndexes numbers every constant in declaration order after id.
 * Constant names are used as the exposed field names, so renaming a constant renames its column.
 */
package com.syratec.svc.vcc.supervisor.stats;

import com.syratec.svc.vcc.supervisor.data.StatisticType;
import com.syratec.svc.vcc.supervisor.data.StatsFieldType;
import com.syratec.svc.vcc.supervisor.data.TotalStrategy;

public enum InboundCampaignStatsMetadata implements IStatMetadata {
    /**
     * Required: registration fails with IllegalArgumentException unless a visible constant named
     * id exists. Its column index is always 0.
     */
    id(StatsFieldType.ID),
    /**
     * Hidden (isVisible false), so it is left out of the published field list and is returned by
     * getHiddenFieldsNames. It still gets a column index and serves as the totalField of the
     * speed-of-answer and service-level columns below.
     */
    associatedWithAgentsCallsCount(StatsFieldType.INTEGER, null, TotalStrategy.PLAIN_SUM, false),
    connectedPlusAbandonedCallsCount(StatsFieldType.INTEGER, null, TotalStrategy.PLAIN_SUM, false),
    /**
     * A constant can only name a totalField declared above it, because referring to a later enum
     * constant in these arguments is an illegal forward reference. Traced index: id 0,
     * associatedWithAgentsCallsCount 1, connectedPlusAbandonedCallsCount 2, so abandonCallRate
     * gets 3.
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
    finishedInIVRErrorCallsCount(StatsFieldType.INTEGER, totalCallsCount, TotalStrategy.PLAIN_SUM),
    finishedInIVRSuccessCallsCount(StatsFieldType.INTEGER, totalCallsCount, TotalStrategy.PLAIN_SUM),
    rejectedCallsCount(StatsFieldType.INTEGER, totalCallsCount, TotalStrategy.PLAIN_SUM),
    /**
     * Traced index: dispositions sits at 17, after rejectedCallsCount at 16.
     */
    dispositions(StatsFieldType.DISPOSITIONS_COUNTER, totalCallsCount, TotalStrategy.PLAIN_SUM),
    firstCallResolution(StatsFieldType.INTEGER, handledCallsCount, TotalStrategy.PLAIN_SUM),
    /**
     * No totalField is given; how values combine is left entirely to the MAX_VALUE strategy.
     */
    longestHoldTime(StatsFieldType.DURATION, null, TotalStrategy.MAX_VALUE),
    longestQueueTime(StatsFieldType.DURATION, null, TotalStrategy.MAX_VALUE),
    serviceLevelQueue(StatsFieldType.PERCENTAGE, associatedWithAgentsCallsCount, TotalStrategy.INNER_PRODUCT),
    serviceLevelTalk(StatsFieldType.PERCENTAGE, associatedWithAgentsCallsCount, TotalStrategy.INNER_PRODUCT),
    /**
     * Last constant, so it takes index 23, and a name added later through
     * StatisticsFieldsIndexes.addToIndex would get 24.
     */
    vivrSessionsCount(StatsFieldType.INTEGER, null, TotalStrategy.PLAIN_SUM);

    private final StatsFieldType fieldType;
    /**
     * These defaults apply only to constants built with the one-argument constructor (here just
     * id): no totalField, NOT_AVAILABLE strategy, visible.
     */
    private InboundCampaignStatsMetadata totalField = null;
    private TotalStrategy totalStrategy = TotalStrategy.NOT_AVAILABLE;
    private boolean isVisible = true;

    private InboundCampaignStatsMetadata(StatsFieldType fieldType) {
        this.fieldType = fieldType;
    }

    private InboundCampaignStatsMetadata(StatsFieldType fieldType, InboundCampaignStatsMetadata totalField, TotalStrategy totalStrategy) {
        this.fieldType = fieldType;
        this.totalField = totalField;
        this.totalStrategy = totalStrategy;
    }
    
    private InboundCampaignStatsMetadata(StatsFieldType fieldType, InboundCampaignStatsMetadata totalField, TotalStrategy totalStrategy, boolean isVisible) {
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
     * Must stay public, static and parameterless, because StatMetadataManager looks it up by name
     * with getMethod and invokes it without an instance.
     */
    public static StatisticType dataSource() {
        return StatisticType.INBOUND_CAMPAIGN_STATISTICS;
    }

    @Override
    public InboundCampaignStatsMetadata getTotalField() {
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
