package com.syratec.svc.vcc.data;

import com.syratec.svc.vcc.supervisor.data.StatisticType;

import java.io.Serializable;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/** The statistics of one domain, one entry per data source. */
public class StatisticsData extends java.util.AbstractCollection<StatisticsDataEntry> implements Serializable {
    /**
     * Kept in StatisticType declaration order; a null data source throws NullPointerException.
     */
    private Map<StatisticType, StatisticsDataEntry> entries = new EnumMap<>(StatisticType.class);

    public StatisticsData() {
    }

    public StatisticsData(Collection<StatisticsDataEntry> entries) {
        // Entries with the same data source overwrite one another, so the last one wins.
        entries.forEach(e -> this.entries.put(e.getDataSource(), e));
    }

    public StatisticsDataEntry getStatisticsDataEntry(StatisticType type) {
        return entries.get(type);
    }

    public Map<StatisticType, StatisticsDataEntry> getEntries() { return entries; }
    /**
     * Stores the given map itself, so iteration order then follows that map.
     */
    public void setEntries(Map<StatisticType, StatisticsDataEntry> entries) { this.entries = entries; }

    // Used by the statistics service, which uses the statistics as a collection of entries.
    @Override
    public java.util.Iterator<StatisticsDataEntry> iterator() { return entries.values().iterator(); }

    @Override
    public int size() { return entries.size(); }

    /**
     * Replaces any entry with the same data source; returns false only when this very instance was
     * already stored under it.
     */
    @Override
    public boolean add(StatisticsDataEntry entry) { return entries.put(entry.getDataSource(), entry) != entry; }
    // Used by the statistics websocket interceptor: the entries, and a copy whose rows may be filtered in place.
    public Collection<StatisticsDataEntry> getData() { return entries.values(); }

    /**
     * Builds new row lists of StatsInfo.makeCopy results, so removing rows from the copy leaves
     * this object's lists unchanged.
     */
    public StatisticsData makeCopy() {
        StatisticsData copy = new StatisticsData();
        for (StatisticsDataEntry entry : entries.values()) {
            java.util.List<com.syratec.svc.vcc.supervisor.stats.StatsInfo> rows = new java.util.ArrayList<>();
            for (com.syratec.svc.vcc.supervisor.stats.StatsInfo row : entry.getData()) {
                rows.add(row.makeCopy());
            }
            copy.add(new StatisticsDataEntry(entry.getDataSource(), rows));
        }
        return copy;
    }
}
