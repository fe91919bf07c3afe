/*
 * Lists autodial campaign statistics fields and how the total of each field is formed. Averages
 * and percentages pair with a count under INNER_PRODUCT, counts and charges use PLAIN_SUM, and the
 * two longest-time fields use MAX_VALUE with no total field. Two counts are hidden yet kept
 * because rate and service-level fields name them as total fields.
 */
package com.syratec.svc.vcc.supervisor.stats;

import com.syratec.svc.vcc.supervisor.data.StatisticType;
import com.syratec.svc.vcc.supervisor.data.StatsFieldType;
import com.syratec.svc.vcc.supervisor.data.TotalStrategy;

public enum AutodialCampaignStatsMetadata implements IStatMetadata {

    id(StatsFieldType.ID),
    /**
     * Hidden, but named as total field by averageSpeedOfAnswer, serviceLevelQueue and
     * serviceLevelTalk.
     */
    associatedWithAgentsCallsCount(StatsFieldType.INTEGER, null, TotalStrategy.PLAIN_SUM, false),
    /**
     * Hidden, but named as total field by abandonCallRate.
     */
    connectedPlusAbandonedCallsCount(StatsFieldType.INTEGER, null, TotalStrategy.PLAIN_SUM, false),
    /**
     * Declared after the hidden count it names, as enum arguments cannot forward-reference a later
     * constant.
     */
    abandonCallRate(StatsFieldType.PERCENTAGE, connectedPlusAbandonedCallsCount, TotalStrategy.INNER_PRODUCT),
    /**
     * Base count with no total field, named as total field by many other fields.
     */
    totalCallsCount(StatsFieldType.INTEGER, null, TotalStrategy.PLAIN_SUM),
    averageAvailabilityTime(StatsFieldType.DURATION, totalCallsCount, TotalStrategy.INNER_PRODUCT),
    averageCallTime(StatsFieldType.DURATION, totalCallsCount, TotalStrategy.INNER_PRODUCT),
    handledCallsCount(StatsFieldType.INTEGER, totalCallsCount, TotalStrategy.PLAIN_SUM),
    /**
     * Handle time pairs with handledCallsCount, not the overall total.
     */
    averageHandleTime(StatsFieldType.DURATION, handledCallsCount, TotalStrategy.INNER_PRODUCT),
    averageSpeedOfAnswer(StatsFieldType.DURATION, associatedWithAgentsCallsCount, TotalStrategy.INNER_PRODUCT),
    averageWrapTime(StatsFieldType.DURATION, totalCallsCount, TotalStrategy.INNER_PRODUCT),
    callCharges(StatsFieldType.MONEY, null, TotalStrategy.PLAIN_SUM),
    abandonedCallsCount(StatsFieldType.INTEGER, totalCallsCount, TotalStrategy.PLAIN_SUM),
    connectedCallsCount(StatsFieldType.INTEGER, totalCallsCount, TotalStrategy.PLAIN_SUM),
    finishedInIVRErrorCallsCount(StatsFieldType.INTEGER, totalCallsCount, TotalStrategy.PLAIN_SUM),
    finishedInIVRSuccessCallsCount(StatsFieldType.INTEGER, totalCallsCount, TotalStrategy.PLAIN_SUM),
    dispositions(StatsFieldType.DISPOSITIONS_COUNTER, totalCallsCount, TotalStrategy.PLAIN_SUM),
    /**
     * Uses PLAIN_SUM while pairing with handledCallsCount, as the other counts do with their
     * totals.
     */
    firstCallResolution(StatsFieldType.INTEGER, handledCallsCount, TotalStrategy.PLAIN_SUM),
    /**
     * MAX_VALUE is used with a null total field for both longest times.
     */
    longestHoldTime(StatsFieldType.DURATION, null, TotalStrategy.MAX_VALUE),
    longestQueueTime(StatsFieldType.DURATION, null, TotalStrategy.MAX_VALUE),
    noPartyContactAgentCallsCount(StatsFieldType.INTEGER, totalCallsCount, TotalStrategy.PLAIN_SUM),
    noPartyContactSystemCallsCount(StatsFieldType.INTEGER, totalCallsCount, TotalStrategy.PLAIN_SUM),
    serviceLevelQueue(StatsFieldType.PERCENTAGE, associatedWithAgentsCallsCount, TotalStrategy.INNER_PRODUCT),
    serviceLevelTalk(StatsFieldType.PERCENTAGE, associatedWithAgentsCallsCount, TotalStrategy.INNER_PRODUCT);

    private final StatsFieldType fieldType;
    /**
     * These defaults apply only to id, the one constant built with the one-argument constructor.
     */
    private AutodialCampaignStatsMetadata totalField = null;
    private TotalStrategy totalStrategy = TotalStrategy.NOT_AVAILABLE;
    private boolean isVisible = true;

    AutodialCampaignStatsMetadata(StatsFieldType fieldType) {
        this.fieldType = fieldType;
    }

    AutodialCampaignStatsMetadata(StatsFieldType fieldType, AutodialCampaignStatsMetadata totalField, TotalStrategy totalStrategy) {
        this.fieldType = fieldType;
        this.totalField = totalField;
        this.totalStrategy = totalStrategy;
    }

    /**
     * Used only by the two hidden counts.
     */
    AutodialCampaignStatsMetadata(StatsFieldType fieldType, AutodialCampaignStatsMetadata totalField, TotalStrategy totalStrategy, boolean isVisible) {
        this.fieldType = fieldType;
        this.totalField = totalField;
        this.totalStrategy = totalStrategy;
        this.isVisible = isVisible;
    }

    @Override
    public StatsFieldType fieldType() {
        return fieldType;
    }

    public static StatisticType dataSource() {
        return StatisticType.AUTODIAL_CAMPAIGN_STATISTICS;
    }

    /**
     * Covariant return narrows the interface type to this enum.
     */
    @Override
    public AutodialCampaignStatsMetadata getTotalField() {
        return this.totalField;
    }

    @Override
    public TotalStrategy getTotalStrategy() {
        return this.totalStrategy;
    }

    @Override
    public boolean isVisible() {
        return isVisible;
    }

}
