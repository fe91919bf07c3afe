/*
 * Lists agent statistics fields and how the total of each is formed. The total strategy says how
 * values combine and the total field names the constant a value is paired with: averages and
 * percentages use INNER_PRODUCT with a count or time field, while counts, plain times and charges
 * use PLAIN_SUM. Every total-field argument names a constant declared earlier, because an enum
 * constant's arguments cannot forward-reference a later constant.
 */
package com.syratec.svc.vcc.supervisor.stats;

import com.syratec.svc.vcc.supervisor.data.StatisticType;
import com.syratec.svc.vcc.supervisor.data.StatsFieldType;
import com.syratec.svc.vcc.supervisor.data.TotalStrategy;

public enum AgentStatisticMetadata implements IStatMetadata {

    /**
     * One-argument constructor, so id keeps the NOT_AVAILABLE strategy and a null total field.
     */
    id(StatsFieldType.ID),
    /**
     * A null total field with PLAIN_SUM marks a base count that later fields name as their total
     * field.
     */
    totalCallsCount(StatsFieldType.INTEGER, null, TotalStrategy.PLAIN_SUM),
    agentCallsCount(StatsFieldType.INTEGER, totalCallsCount, TotalStrategy.PLAIN_SUM),
    totalCallsWithoutInternalsCount(StatsFieldType.INTEGER, null, TotalStrategy.PLAIN_SUM),
    breaksCount(StatsFieldType.INTEGER, null, TotalStrategy.PLAIN_SUM),
    /**
     * Example: averageBreakTime pairs with breaksCount under INNER_PRODUCT, the pattern every
     * average in this enum follows.
     */
    averageBreakTime(StatsFieldType.DURATION, breaksCount, TotalStrategy.INNER_PRODUCT),
    averageCallTime(StatsFieldType.DURATION, totalCallsWithoutInternalsCount, TotalStrategy.INNER_PRODUCT),
    averageHoldTime(StatsFieldType.DURATION, totalCallsWithoutInternalsCount, TotalStrategy.INNER_PRODUCT),
    averageIdleTime(StatsFieldType.DURATION, totalCallsWithoutInternalsCount, TotalStrategy.INNER_PRODUCT),
    internalCallsCount(StatsFieldType.INTEGER, totalCallsCount, TotalStrategy.PLAIN_SUM),
    averageInternalCallTime(StatsFieldType.DURATION, internalCallsCount, TotalStrategy.INNER_PRODUCT),
    previewCallsCount(StatsFieldType.INTEGER, null, TotalStrategy.PLAIN_SUM),
    /**
     * previewTime is a plain time summed directly, while averagePreviewTime pairs with
     * previewCallsCount.
     */
    previewTime(StatsFieldType.DURATION, null, TotalStrategy.PLAIN_SUM),
    averagePreviewTime(StatsFieldType.DURATION, previewCallsCount, TotalStrategy.INNER_PRODUCT),
    averageHandleTime(StatsFieldType.DURATION, totalCallsWithoutInternalsCount, TotalStrategy.INNER_PRODUCT),
    processedVoicemailCount(StatsFieldType.INTEGER, null, TotalStrategy.PLAIN_SUM),
    averageVoicemailProcessingTime(StatsFieldType.DURATION, processedVoicemailCount, TotalStrategy.INNER_PRODUCT),
    averageVoicemailReadyTime(StatsFieldType.DURATION, processedVoicemailCount, TotalStrategy.INNER_PRODUCT),
    averageWrapTime(StatsFieldType.DURATION, totalCallsWithoutInternalsCount, TotalStrategy.INNER_PRODUCT),
    callCharges(StatsFieldType.MONEY, null, TotalStrategy.PLAIN_SUM),
    /**
     * Some counts also name a total field while still using PLAIN_SUM.
     */
    skippedInPreviewCallsCount(StatsFieldType.INTEGER, previewCallsCount, TotalStrategy.PLAIN_SUM),
    dispositions(StatsFieldType.DISPOSITIONS_COUNTER, totalCallsCount, TotalStrategy.PLAIN_SUM),
    firstCallResolution(StatsFieldType.INTEGER, totalCallsWithoutInternalsCount, TotalStrategy.PLAIN_SUM),
    inboundCallsCount(StatsFieldType.INTEGER, totalCallsCount, TotalStrategy.PLAIN_SUM),
    successfulInternalCallsCount(StatsFieldType.INTEGER, totalCallsCount, TotalStrategy.PLAIN_SUM),
    /**
     * Hidden but still summed, because occupancy below names it as its total field.
     */
    loginTime(StatsFieldType.DURATION, null, TotalStrategy.PLAIN_SUM, false),
    occupancy(StatsFieldType.PERCENTAGE, loginTime, TotalStrategy.INNER_PRODUCT),
    outboundCallsCount(StatsFieldType.INTEGER, totalCallsCount, TotalStrategy.PLAIN_SUM),
    offBreakTime(StatsFieldType.DURATION, null, TotalStrategy.PLAIN_SUM, false),
    /**
     * Like occupancy, paired with a hidden time field rather than a count.
     */
    utilization(StatsFieldType.PERCENTAGE, offBreakTime, TotalStrategy.INNER_PRODUCT);

    private final StatsFieldType fieldType;
    /**
     * These defaults stay in place for constants built with the one-argument constructor.
     */
    private AgentStatisticMetadata totalField = null;
    private TotalStrategy totalStrategy = TotalStrategy.NOT_AVAILABLE;
    private boolean isVisible = true;

    AgentStatisticMetadata(StatsFieldType fieldType) {
        this.fieldType = fieldType;
    }

    AgentStatisticMetadata(StatsFieldType fieldType, AgentStatisticMetadata totalField, TotalStrategy totalStrategy) {
        this.fieldType = fieldType;
        this.totalField = totalField;
        this.totalStrategy = totalStrategy;
    }

    /**
     * Only loginTime and offBreakTime use this form, to set isVisible false.
     */
    AgentStatisticMetadata(StatsFieldType fieldType, AgentStatisticMetadata totalField, TotalStrategy totalStrategy, boolean isVisible) {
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
        return StatisticType.AGENT_STATISTIC;
    }

    /**
     * Covariant return narrows the interface's IStatMetadata to this enum type.
     */
    @Override
    public AgentStatisticMetadata getTotalField() {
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
