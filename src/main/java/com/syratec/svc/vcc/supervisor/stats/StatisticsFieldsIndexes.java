/*
 * Maps field names to column positions and back, with one numbering per StatisticType. A static
 * initializer creates an IndexManager for each type, which puts id at 0 and then numbers that
 * type's metadata constants in declaration order. More names can be appended at runtime through
 * addToIndex. Each new name produces a fresh copy, so an index already handed out never changes.
 */
package com.syratec.svc.vcc.supervisor.stats;

import com.syratec.svc.vcc.supervisor.data.StatisticType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public class StatisticsFieldsIndexes implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * This holds because every IndexManager adds id before any other name.
     */
    public static final int ID_INDEX = 0;

    private static final Map<StatisticType, IndexManager> indexes;

    static {
        Map<StatisticType, IndexManager> map = new HashMap<>();
        Stream.of(StatisticType.values())
            .forEach(statisticType -> {
                IndexManager indexManager = new IndexManager();
                // Referring to StatMetadataManager here triggers its package scan first, so the
                // numbering follows the registered enums. The id constant is skipped because the
                // constructor already added it.
                StatMetadataManager.getStatisticsFields(statisticType)
                      .forEach(field -> indexManager.addToIndex(field.name()));
                map.put(statisticType, indexManager);
            });
        indexes = map;
    }

    private final Map<String, Integer> columnIndex;
    private final List<String> inversedIndex;

    public StatisticsFieldsIndexes() {
        columnIndex = new HashMap<>();
        inversedIndex = new ArrayList<>();
    }

    public StatisticsFieldsIndexes(StatisticsFieldsIndexes other) {
        this.columnIndex = new HashMap<>(other.columnIndex);
        this.inversedIndex = new ArrayList<>(other.inversedIndex);
    }

    public static StatisticsFieldsIndexes getIndex(final StatisticType statisticType) {
        return indexes.get(statisticType).getIndex(); 
    }

    /**
     * Returns null for a name absent from this snapshot, including names added to the manager
     * after the snapshot was taken.
     */
    public Integer get(final String name) {
        return columnIndex.get(name);
    }

    /**
     * Throws IndexOutOfBoundsException for a position at or beyond size().
     */
    public String get(final int index){
        return inversedIndex.get(index);
    }

    /**
     * Appends a name not seen before for that type and returns the new snapshot; a known name
     * leaves the numbering unchanged. Example: with InboundCampaignStatsMetadata's 24 fields at 0
     * to 23, a new name gets 24.
     */
    public static StatisticsFieldsIndexes addToIndex(final StatisticType statisticType, final String fieldName) {
        return indexes.get(statisticType).addToIndex(fieldName);
    }

    public int size() {
        return columnIndex.size();
    }

    @Override
    public String toString() {
        return "StatisticsFieldsIndexes [columnIndex=" + columnIndex + "]";
    }

    /**
     * Only columnIndex takes part in hashing and equality. inversedIndex is its reverse as kept by
     * IndexManager, so two instances with equal maps list the same names.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((columnIndex == null) ? 0 : columnIndex.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        StatisticsFieldsIndexes other = (StatisticsFieldsIndexes) obj;
        if (columnIndex == null) {
            if (other.columnIndex != null)
                return false;
        } else if (!columnIndex.equals(other.columnIndex))
            return false;
        
        return true;
    }

    /**
     * Owns the growing master index for one StatisticType and publishes copies of it.
     */
    static class IndexManager {

        private final StatisticsFieldsIndexes columnIndex = new StatisticsFieldsIndexes();
        /**
         * volatile so that getIndex, which takes no lock, sees the latest snapshot published by
         * the synchronized addToIndex.
         */
        private volatile StatisticsFieldsIndexes cachedIndex = null;
        /**
         * Always equals the size of the master index, so the next new name takes this position and
         * numbering has no gaps.
         */
        private int nextIndex = 0;

        public IndexManager() {
            addToIndex("id"); // make sure it is loaded in the very beginning
        }

        public synchronized StatisticsFieldsIndexes addToIndex(final String fieldName) {
            Integer index = columnIndex.get(fieldName);
            if (null == index) {
                index = nextIndex;
                nextIndex++;
                columnIndex.columnIndex.put(fieldName, index);
                columnIndex.inversedIndex.add(fieldName);

                cachedIndex = new StatisticsFieldsIndexes(columnIndex); //Copy object to prevent changes after return
            }

            // For a known name, nothing is copied and the current snapshot is returned.
            return cachedIndex;
        }

        public StatisticsFieldsIndexes getIndex() {
            return cachedIndex;
        }
    }
}
