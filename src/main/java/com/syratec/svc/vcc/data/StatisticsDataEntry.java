/*
 * Pairs a data source with its list of rows. The two-argument constructor copies the given rows
 * into a new list, but setData keeps the caller's list itself.
 */
package com.syratec.svc.vcc.data;

import com.syratec.svc.vcc.supervisor.data.StatisticType;
import com.syratec.svc.vcc.supervisor.stats.StatsInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** The rows of one statistics data source. */
public class StatisticsDataEntry implements Serializable {
    private StatisticType dataSource;
    private List<StatsInfo> data;

    /**
     * Leaves both the source and the rows null until the setters run.
     */
    public StatisticsDataEntry() {
    }

    public StatisticsDataEntry(StatisticType dataSource) {
        // Starts with an empty, writable row list.
        this(dataSource, new ArrayList<>());
    }

    public StatisticsDataEntry(StatisticType dataSource, Collection<? extends StatsInfo> data) {
        this.dataSource = dataSource;
        this.data = new ArrayList<>(data);
    }

    public StatisticType getDataSource() { return dataSource; }
    public void setDataSource(StatisticType dataSource) { this.dataSource = dataSource; }
    public List<StatsInfo> getData() { return data; }
    public void setData(List<StatsInfo> data) { this.data = data; }
}
