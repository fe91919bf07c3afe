package com.syratec.svc.vcc.supervisor.data;

public class IncrementalStatsRawData implements java.io.Serializable {

    // Added for the statistics sender (012): the rows that changed since the previous statistics.
    /** Ids of the rows of one data source that were added, updated or removed. */
    public static class StatsUpdateSummary implements java.io.Serializable {
        private final java.util.Set<String> added = new java.util.HashSet<>();
        private final java.util.Set<String> updated = new java.util.HashSet<>();
        private final java.util.Set<String> removed = new java.util.HashSet<>();

        public java.util.Set<String> getAdded() { return added; }
        public java.util.Set<String> getUpdated() { return updated; }
        public java.util.Set<String> getRemoved() { return removed; }

        public boolean isEmpty() { return added.isEmpty() && updated.isEmpty() && removed.isEmpty(); }
    }

    private com.syratec.svc.vcc.data.StatisticsData statisticsData;
    private java.util.Map<StatisticType, StatsUpdateSummary> statsUpdateSummary;
    private MembershipChangeInfo skillChanges;
    private MembershipChangeInfo groupChanges;

    /** Keeps the current rows that were added or updated, and per data source the ids of the changes. */
    public void setStatisticData(com.syratec.svc.vcc.data.StatisticsData prev, com.syratec.svc.vcc.data.StatisticsData curr,
            MembershipChangeInfo skillChanges, MembershipChangeInfo groupChanges) {
        this.skillChanges = skillChanges;
        this.groupChanges = groupChanges;
        this.statisticsData = new com.syratec.svc.vcc.data.StatisticsData();
        this.statsUpdateSummary = new java.util.EnumMap<>(StatisticType.class);
        for (com.syratec.svc.vcc.data.StatisticsDataEntry entry : curr) {
            java.util.Map<String, com.syratec.svc.vcc.supervisor.stats.StatsInfo> old = rows(prev.getStatisticsDataEntry(entry.getDataSource()));
            StatsUpdateSummary summary = new StatsUpdateSummary();
            com.syratec.svc.vcc.data.StatisticsDataEntry changed = new com.syratec.svc.vcc.data.StatisticsDataEntry(entry.getDataSource());
            for (com.syratec.svc.vcc.supervisor.stats.StatsInfo row : entry.getData()) {
                com.syratec.svc.vcc.supervisor.stats.StatsInfo before = old.remove(row.getId());
                if (before == null || !before.getEntries().equals(row.getEntries())) {
                    (before == null ? summary.added : summary.updated).add(row.getId());
                    changed.getData().add(row);
                }
            }
            summary.removed.addAll(old.keySet());
            addChanges(entry.getDataSource(), summary, changed);
        }
        for (com.syratec.svc.vcc.data.StatisticsDataEntry entry : prev) {
            if (curr.getStatisticsDataEntry(entry.getDataSource()) == null) {
                StatsUpdateSummary summary = new StatsUpdateSummary();
                summary.removed.addAll(rows(entry).keySet());
                addChanges(entry.getDataSource(), summary, new com.syratec.svc.vcc.data.StatisticsDataEntry(entry.getDataSource()));
            }
        }
    }

    private void addChanges(StatisticType type, StatsUpdateSummary summary, com.syratec.svc.vcc.data.StatisticsDataEntry changed) {
        if (!summary.isEmpty()) {
            statsUpdateSummary.put(type, summary);
            statisticsData.add(changed);
        }
    }

    private static java.util.Map<String, com.syratec.svc.vcc.supervisor.stats.StatsInfo> rows(com.syratec.svc.vcc.data.StatisticsDataEntry entry) {
        java.util.Map<String, com.syratec.svc.vcc.supervisor.stats.StatsInfo> rows = new java.util.HashMap<>();
        if (entry != null) {
            entry.getData().forEach(r -> rows.put(r.getId(), r));
        }
        return rows;
    }

    public boolean isStatisticChanged() {
        return statsUpdateSummary != null && !statsUpdateSummary.isEmpty();
    }

    public com.syratec.svc.vcc.data.StatisticsData getStatisticsData() { return statisticsData; }
    public java.util.Map<StatisticType, StatsUpdateSummary> getStatsUpdateSummary() { return statsUpdateSummary; }
    public MembershipChangeInfo getSkillChanges() { return skillChanges; }
    public MembershipChangeInfo getGroupChanges() { return groupChanges; }
}
