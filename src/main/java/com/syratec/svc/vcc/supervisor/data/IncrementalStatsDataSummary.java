/*
 * IncrementalStatsRawData fills one of these per data source while comparing statistics and keeps
 * it only when isEmpty is false. makeCopy gives a holder fresh collections to edit without
 * touching the original sets.
 */
package com.syratec.svc.vcc.supervisor.data;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The rows of one statistic that changed since the previous statistics: ids of added and updated
 * rows, and removed rows as row id to resource id.
 */
public class IncrementalStatsDataSummary implements Serializable {
    private static final long serialVersionUID = 1L;

    private Set<String> addedIds = new HashSet<>();
    private Set<String> updatedIds = new HashSet<>();
    private Map<String, String> removedIds = new HashMap<>();

    public Set<String> getAddedIds() { return addedIds; }
    public void setAddedIds(Set<String> addedIds) { this.addedIds = addedIds; }
    public Set<String> getUpdatedIds() { return updatedIds; }
    public void setUpdatedIds(Set<String> updatedIds) { this.updatedIds = updatedIds; }
    /**
     * Returns the live map, so writes change this summary; getRemovedIds returns its key set view,
     * which also follows later changes.
     */
    public Map<String, String> getRemovedIdsMap() { return removedIds; }
    public void setRemovedIds(Map<String, String> removedIds) { this.removedIds = removedIds; }
    public Collection<String> getRemovedIds() { return removedIds.keySet(); }
    public boolean hasRemovedIds() { return !removedIds.isEmpty(); }

    /**
     * True only when all three collections are empty. Setters accept any value, and passing null
     * makes isEmpty, hasRemovedIds and makeCopy throw NullPointerException.
     */
    public boolean isEmpty() { return addedIds.isEmpty() && updatedIds.isEmpty() && removedIds.isEmpty(); }

    /**
     * New sets and map with the same contents; the id strings themselves are shared.
     */
    public IncrementalStatsDataSummary makeCopy() {
        IncrementalStatsDataSummary copy = new IncrementalStatsDataSummary();
        copy.addedIds.addAll(addedIds);
        copy.updatedIds.addAll(updatedIds);
        copy.removedIds.putAll(removedIds);
        return copy;
    }
}
