/*
 * Collects one subscription's interaction changes in three lists: added and updated records as
 * maps, and removed records as id strings. Added and updated records are deduplicated by their
 * ID_FIELD value, with the latest map replacing any earlier one for that id. Removed ids are kept
 * once each, in first-seen order. The three lists are not checked against each other, so one id
 * can sit in more than one, and getters return the lists themselves.
 */
package com.syratec.svc.stats.info;

import static com.syratec.svc.stats.interfaces.Constants.ID_FIELD;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IncrementalInteractionsInfo {
    private String subscriptionId;

    private List<Map<String, Object>> added = new ArrayList<>();
    private List<Map<String, Object>> updated = new ArrayList<>();
    private List<String> removed = new ArrayList<>();

    public IncrementalInteractionsInfo(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public void addAddedInteraction(Map<String, Object> interactionData) {

        replace(interactionData, this.added);
    }

    public void addUpdatedInteraction(Map<String, Object> interactionData) {

        replace(interactionData, this.updated);
    }

    /**
     * Removes every entry whose ID_FIELD equals the new map's, then appends the new one, so each
     * id has one entry and the newest is last; e.g. {id=7,a=1} then {id=7,a=2} leaves only the
     * second. The new map's id must be non-null, since equals is called on it.
     */
    private void replace(Map<String, Object> data, List<Map<String, Object>> dataList) {
        Object id = data.get(ID_FIELD);
        dataList.removeIf(d -> id.equals(d.get(ID_FIELD)));
        dataList.add(data);
    }

    public void addRemovedInteraction(String id) {

        // The contains check scans the list, so a repeated id is ignored and the cost grows with
        // the list's length.
        if (!this.removed.contains(id)) {
            this.removed.add(id);
        }
    }

    public List<Map<String, Object>> getAdded() {
        return added;
    }

    public List<Map<String, Object>> getUpdated() {
        return updated;
    }

    public List<String> getRemoved() {
        return removed;
    }

    @Override
    public String toString() {
        return "IncrementalInteractionsInfo [" +
                "added=" + added +
                ", updated=" + updated +
                ", removed=" + removed +
                "]";
    }
}
