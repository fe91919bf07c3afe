/*
 * Builds the incremental statistics by comparing the previous and current StatisticsData per data
 * source. setStatisticData must run first: it replaces the changed-row data and the per-type
 * summaries and fills both through addChanges, so before that call the getters return null and
 * isStatisticChanged returns false. The skill and group membership changes are only stored, not
 * compared. makeCopy copies the summaries and calls makeCopy on the row data so one holder can
 * filter its copy.
 */
package com.syratec.svc.vcc.supervisor.data;

public class IncrementalStatsRawData implements java.io.Serializable {

    /**
     * Holds only rows that were added or changed, grouped per data source; removed rows appear
     * only in the summaries.
     */
    private com.syratec.svc.vcc.data.StatisticsData statisticsData;
    /**
     * EnumMap keyed by data source; a type appears only if it had at least one added, updated or
     * removed row.
     */
    private java.util.Map<StatisticType, IncrementalStatsDataSummary> statsUpdateSummary;
    private MembershipChangeInfo skillChanges;
    private MembershipChangeInfo groupChanges;

    /** Keeps the current rows that were added or updated, and per data source the ids of the changes. */
    public void setStatisticData(com.syratec.svc.vcc.data.StatisticsData prev, com.syratec.svc.vcc.data.StatisticsData curr,
            MembershipChangeInfo skillChanges, MembershipChangeInfo groupChanges) {
        this.skillChanges = skillChanges;
        this.groupChanges = groupChanges;
        // Both containers are replaced on each call, so results of an earlier call are dropped.
        this.statisticsData = new com.syratec.svc.vcc.data.StatisticsData();
        this.statsUpdateSummary = new java.util.EnumMap<>(StatisticType.class);
        for (com.syratec.svc.vcc.data.StatisticsDataEntry entry : curr) {
            // Indexes the previous rows of this data source by row id; a source missing from prev
            // gives an empty map, so every current row counts as added.
            java.util.Map<String, com.syratec.svc.vcc.supervisor.stats.StatsInfo> old = rows(prev.getStatisticsDataEntry(entry.getDataSource()));
            IncrementalStatsDataSummary summary = new IncrementalStatsDataSummary();
            com.syratec.svc.vcc.data.StatisticsDataEntry changed = new com.syratec.svc.vcc.data.StatisticsDataEntry(entry.getDataSource());
            for (com.syratec.svc.vcc.supervisor.stats.StatsInfo row : entry.getData()) {
                // Removing rather than looking up both fetches the old row and marks it as
                // matched, so the rows left in the map afterwards are the ones that disappeared.
                com.syratec.svc.vcc.supervisor.stats.StatsInfo before = old.remove(row.getId());
                // A row counts as updated only when its entries differ by equals. Example: prev
                // has rows a and b, curr has a unchanged, b with a new value, and c; this gives
                // updated {b}, added {c}, nothing removed, and changed rows b and c.
                if (before == null || !before.getEntries().equals(row.getEntries())) {
                    (before == null ? summary.getAddedIds() : summary.getUpdatedIds()).add(row.getId());
                    changed.getData().add(row);
                }
            }
            // Reports each unmatched old row id with the resource id of that old row.
            old.forEach((id, row) -> summary.getRemovedIdsMap().put(id, row.getResourceId()));
            addChanges(entry.getDataSource(), summary, changed);
        }
        // Second pass for data sources found in prev but not in curr: all their rows become
        // removed, and an empty row entry is stored only if they had any rows.
        for (com.syratec.svc.vcc.data.StatisticsDataEntry entry : prev) {
            if (curr.getStatisticsDataEntry(entry.getDataSource()) == null) {
                IncrementalStatsDataSummary summary = new IncrementalStatsDataSummary();
                rows(entry).forEach((id, row) -> summary.getRemovedIdsMap().put(id, row.getResourceId()));
                addChanges(entry.getDataSource(), summary, new com.syratec.svc.vcc.data.StatisticsDataEntry(entry.getDataSource()));
            }
        }
    }

    /**
     * Stores the summary and the changed-row entry together, and only when something changed, so a
     * source with no change adds neither.
     */
    private void addChanges(StatisticType type, IncrementalStatsDataSummary summary, com.syratec.svc.vcc.data.StatisticsDataEntry changed) {
        if (!summary.isEmpty()) {
            statsUpdateSummary.put(type, summary);
            statisticsData.add(changed);
        }
    }

    /**
     * Builds a fresh map on each call, so the caller may remove from it; a null entry gives an
     * empty map, and rows sharing an id keep the last one.
     */
    private static java.util.Map<String, com.syratec.svc.vcc.supervisor.stats.StatsInfo> rows(com.syratec.svc.vcc.data.StatisticsDataEntry entry) {
        java.util.Map<String, com.syratec.svc.vcc.supervisor.stats.StatsInfo> rows = new java.util.HashMap<>();
        if (entry != null) {
            entry.getData().forEach(r -> rows.put(r.getId(), r));
        }
        return rows;
    }

    /**
     * False before setStatisticData and when no data source had any change.
     */
    public boolean isStatisticChanged() {
        return statsUpdateSummary != null && !statsUpdateSummary.isEmpty();
    }

    public com.syratec.svc.vcc.data.StatisticsData getStatisticsData() { return statisticsData; }
    public java.util.Map<StatisticType, IncrementalStatsDataSummary> getStatsUpdateSummary() { return statsUpdateSummary; }
    public MembershipChangeInfo getSkillChanges() { return skillChanges; }
    public MembershipChangeInfo getGroupChanges() { return groupChanges; }
    // Used by the statistics websocket interceptor: a copy it may filter in place.
    public IncrementalStatsRawData makeCopy() {
        // The membership change objects are shared with the copy, not duplicated; each summary
        // gets its own makeCopy, and a null summary map stays null.
        IncrementalStatsRawData copy = new IncrementalStatsRawData();
        copy.skillChanges = skillChanges;
        copy.groupChanges = groupChanges;
        copy.statisticsData = statisticsData == null ? null : statisticsData.makeCopy();
        if (statsUpdateSummary != null) {
            copy.statsUpdateSummary = new java.util.EnumMap<>(StatisticType.class);
            statsUpdateSummary.forEach((type, summary) -> copy.statsUpdateSummary.put(type, summary.makeCopy()));
        }
        return copy;
    }
}
