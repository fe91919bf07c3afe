package com.syratec.svc.vcc.data;

import com.syratec.svc.vcc.supervisor.data.StatisticType;

import java.io.Serializable;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/** The statistics of one domain, one entry per data source. */
public class StatisticsData extends java.util.AbstractCollection<StatisticsDataEntry> implements Serializable {
    private Map<StatisticType, StatisticsDataEntry> entries = new EnumMap<>(StatisticType.class);

    public StatisticsData() {
    }

    public StatisticsData(Collection<StatisticsDataEntry> entries) {
        entries.forEach(e -> this.entries.put(e.getDataSource(), e));
    }

    public StatisticsDataEntry getStatisticsDataEntry(StatisticType type) {
        return entries.get(type);
    }

    public Map<StatisticType, StatisticsDataEntry> getEntries() { return entries; }
    public void setEntries(Map<StatisticType, StatisticsDataEntry> entries) { this.entries = entries; }

    // Added for the statistics service (012), which uses the statistics as a collection of entries.
    @Override
    public java.util.Iterator<StatisticsDataEntry> iterator() { return entries.values().iterator(); }

    @Override
    public int size() { return entries.size(); }

    @Override
    public boolean add(StatisticsDataEntry entry) { return entries.put(entry.getDataSource(), entry) != entry; }
}
