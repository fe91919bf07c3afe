/*
 * Records one statistic's delta for a supervisor update. The added and updated lists are final and
 * filled in place through their getters, while the removed ids are replaced as a whole by
 * setRemoved.
 */
package com.syratec.svc.vcc.data;

import com.syratec.svc.vcc.supervisor.data.StatisticType;
import com.syratec.svc.vcc.supervisor.stats.StatsInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** The changes of one statistic: added and updated rows, and the ids of removed rows. */
public class IncrementalStatsDataEntry implements Serializable {
    private static final long serialVersionUID = 1L;

    private final StatisticType dataSource;
    private final List<StatsInfo> added = new ArrayList<>();
    private final List<StatsInfo> updated = new ArrayList<>();
    private List<String> removed = new ArrayList<>();

    public IncrementalStatsDataEntry(StatisticType dataSource) {
        this.dataSource = dataSource;
    }

    public StatisticType getDataSource() { return dataSource; }
    public List<StatsInfo> getAdded() { return added; }
    public List<StatsInfo> getUpdated() { return updated; }
    public List<String> getRemoved() { return removed; }
    /**
     * Copies the argument into a fresh list, so later changes to the caller's collection do not
     * reach this entry; a null argument throws NullPointerException.
     */
    public void setRemoved(Collection<String> removed) { this.removed = new ArrayList<>(removed); }
}
