/*
 * Lists the statistic types. Each carries a numeric id, the resource type it reports on, the
 * filter types it accepts, and the excludedFromWsStats and isJMSStatistics flags. Two static
 * helpers find types by resource type or by id. The ids run from 1 to 12 with no repeats, which
 * findById relies on.
 */
package com.syratec.svc.vcc.supervisor.data;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.NoSuchElementException;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum StatisticType {

    ACD_STATUS(1, StatsResourceType.SKILL, StatsFilterType.SKILL),
    AGENT_STATE(2, StatsResourceType.AGENT, StatsFilterType.SKILL, StatsFilterType.GROUP),
    AGENT_STATISTIC(3, StatsResourceType.AGENT, StatsFilterType.SKILL, StatsFilterType.GROUP),
    OUTBOUND_CAMPAIGN_STATISTICS(4, StatsResourceType.CAMPAIGN, StatsFilterType.SKILL),
    OUTBOUND_CAMPAIGN_MANAGER(5, StatsResourceType.CAMPAIGN, StatsFilterType.SKILL),
    INBOUND_CAMPAIGN_STATISTICS(6, StatsResourceType.CAMPAIGN, StatsFilterType.SKILL),
    AUTODIAL_CAMPAIGN_STATISTICS(7, StatsResourceType.CAMPAIGN, StatsFilterType.SKILL),
    CAMPAIGN_STATE(8, StatsResourceType.CAMPAIGN, StatsFilterType.SKILL),
    /**
     * Uses the long constructor, so both flags are false, unlike the short-form entries above.
     */
    USER_SESSION(9, StatsResourceType.USER, false, false, StatsFilterType.SKILL),
    /**
     * No filter types are passed, so getFilterTypes returns an empty collection.
     */
    STATIONS(10, StatsResourceType.STATION, false, false),
    /**
     * These last two set both flags true and take no filters.
     */
    OUTBOUND_CAMPAIGN_DIALING_LIST(11, StatsResourceType.DIALING_LIST, true, true),
    AGENT_AUXILIARY_STATISTIC(12, StatsResourceType.AGENT_AUXILIARY, true, true);

    private final long id;
    private final StatsResourceType resourceType;
    private final Collection<StatsFilterType> filterTypes;
    private final boolean excludedFromWsStats;
    private final boolean isJMSStatistics;

    /**
     * The short form fixes excludedFromWsStats to false and isJMSStatistics to true.
     */
    private StatisticType(long id, StatsResourceType resourceType, StatsFilterType... filterTypes) {
        this(id, resourceType, false, true, filterTypes);
    }

    private StatisticType(long id, StatsResourceType resourceType, boolean excludedFromWsStats,
        boolean isJMSStatistics, StatsFilterType... filterTypes) {
        this.id = id;
        this.resourceType = resourceType;
        this.excludedFromWsStats = excludedFromWsStats;
        this.isJMSStatistics = isJMSStatistics;
        // A varargs call with no filters gives an empty array, not null, so the null branch only
        // covers an explicit null. The list is wrapped read-only, so callers cannot change a
        // constant's filters.
        this.filterTypes = Collections
            .unmodifiableCollection(filterTypes == null ? Collections.emptyList() : Arrays.asList(filterTypes));
    }

    public long getId() {
        return id;
    }

    public StatsResourceType resourceType() {
        return resourceType;
    }

    public Collection<StatsFilterType> getFilterTypes() {
        return filterTypes;
    }

    public boolean isExcludedFromWsStats() {
        return excludedFromWsStats;
    }

    public boolean isJMSStatistics() {
        return isJMSStatistics;
    }

    public static Collection<StatisticType> getStatisticTypes(StatsResourceType resourceType) {
        // Returns a Set, so order is not defined. A resource type with no entries gives an empty
        // set. For example, USER gives only USER_SESSION and CAMPAIGN gives five types.
        return Arrays.asList(values()).stream().filter(st -> st.resourceType == resourceType).collect(Collectors.toSet());
    }

    public static StatisticType findById(long id) {
        // Linear scan over the constants; ids are unique, so findAny picks the only match. An
        // unknown id such as 99 throws NoSuchElementException with the message "No StatisticType
        // with id 99".
        return Stream.of(values())
                .filter(e -> e.getId() == id)
                .findAny()
                .orElseThrow(() -> new NoSuchElementException(
                        String.format("No %s with id %d", StatisticType.class.getSimpleName(), id)));
    }
}
