/*
 * Declares reads, updates and removals of statistics records keyed by StatsKey; in
 * AerospikeStatsStorageImpl the domainId overloads of removeStatsEntries fan out to every window
 * setting of that domain.
 */
package com.syratec.svc.stats.db;

import com.syratec.svc.stats.StatsKey;
import com.syratec.svc.vcc.data.StatisticsData;
import com.syratec.svc.vcc.data.StatisticsDataEntry;
import com.syratec.svc.vcc.supervisor.data.StatisticType;
import com.syratec.svc.vcc.supervisor.stats.StatsInfo;

import java.util.Collection;

/**
 * Statistics storage
 *
 */
public interface IStatsStorage {

    StatisticsData getStatsData(final StatsKey key);

    StatisticsDataEntry getStatsEntry(StatsKey key, StatisticType statisticType);

    /**
     * AerospikeStatsStorageImpl returns null when no record matches and compares resourceId by its
     * string form.
     */
    StatsInfo getStatsInfo(StatsKey key, StatisticType statisticType, Long resourceId);

    void updateStatsEntries(StatsKey key, StatisticsData statisticsData);

    void removeStatsEntries(long domainId, StatisticType statisticType, Collection<String> resourceIds);

    void removeStatsEntries(long domainId);

    void removeStatsEntries(StatsKey key);

}
