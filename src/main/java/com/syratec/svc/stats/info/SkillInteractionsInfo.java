/*
 * Gathers a batch of interaction updates and removals for one organisation and subscription, with
 * a supervisor collection and a batch-size limit that JsonIgnore keeps out of JSON output. Updates
 * are keyed by id and merged field by field; removals are distinct ids. isBatchFull reports when
 * the combined count reaches the limit, so callers can flush the batch.
 */
package com.syratec.svc.stats.info;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.codehaus.jackson.annotate.JsonIgnore;

public class SkillInteractionsInfo {

    private long orgId;
    private String subscriptionId;
    @JsonIgnore
    private int batchSize;
    @JsonIgnore
    private Collection<String> supervisors;

    private Map<String, Map<String, Object>> updated = new HashMap<>();
    private List<String> removed = new ArrayList<>();

    /**
     * This constructor leaves batchSize at 0, so isBatchFull is true at once (0 >= 0), and leaves
     * supervisors null.
     */
    public SkillInteractionsInfo() {
    }

    public SkillInteractionsInfo(long orgId, String subscriptionId, Collection<String> supervisors, int batchSize) {
        this.orgId = orgId;
        this.subscriptionId = subscriptionId;
        this.supervisors = supervisors;
        this.batchSize = batchSize;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public Collection<String> getSupervisors() {
        return supervisors;
    }

    public void setSupervisors(Collection<String> supervisors) {
        this.supervisors = supervisors;
    }

    public void addUpdatedInteraction(String id, Map<String, Object> interactionData) {
        // The first map for an id is stored as given; later maps are merged into it with putAll,
        // so newer values win per key, e.g. {a=1,b=2} then {b=3} gives {a=1,b=3}. The stored map
        // is mutated, so the first caller's map changes too.
        this.updated.merge(id, interactionData, (m1, m2) -> {
            m1.putAll(m2);
            return m1;
        });
    }

    public void addRemovedInteraction(String id) {

        if (!this.removed.contains(id)) {
            this.removed.add(id);
        }
    }

    /**
     * Returns the map's live values view, in HashMap order rather than insertion order.
     */
    public Collection<Map<String, Object>> getUpdated() {
        return updated.values();
    }

    public List<String> getRemoved() {
        return removed;
    }

    /**
     * CollectionUtils treats a null and an empty collection alike, and both give false.
     */
    public boolean hasSupervisors() {
        return CollectionUtils.isNotEmpty(this.supervisors);
    }

    /**
     * Kept out of JSON. It counts distinct updated ids plus removed ids; with batchSize 100, 60
     * updates and 40 removals make the batch full.
     */
    @JsonIgnore
    public boolean isBatchFull() {
        return updated.size() + removed.size() >= batchSize;
    }
}
