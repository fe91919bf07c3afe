/*
 * Compares two id-to-entity maps into added, updated and removed lists, then serializes them for
 * broadcast. New entries are added as a Diff with no old side. Entries present in both are added
 * only when their Diff has a nonzero size. Removals are recorded as bare ids. serialize keeps only
 * the non-empty lists and returns null when all three are empty.
 */
package com.syratec.svc.cache;

import com.syratec.svc.common.Diff;
import com.syratec.svc.iface.IVccCachedObjects;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class VccObjectsDiff {
    public static final String FIELD_OBJECT_TYPE = "objectType";
    public static final String FIELD_ADDED = "added";
    public static final String FIELD_UPDATED = "updated";
    public static final String FIELD_REMOVED = "removed";

    private final List<Object> added = new ArrayList<>();
    private final List<Object> updated = new ArrayList<>();
    private final List<Object> removed = new ArrayList<>();

    /**
     * A null old map counts as empty, so a first fetch reports everything as added. E.g. old {a,b}
     * and new {b',c} with b changed gives added [c], updated [b] and removed [a].
     */
    public static <K, T extends IVccCachedObjects<K, T>> VccObjectsDiff between(Map<K, T> oldEntities, Map<K, T> newEntities) {
        if (oldEntities == null) {
            oldEntities = Collections.emptyMap();
        }
        VccObjectsDiff diff = new VccObjectsDiff();

        for (Map.Entry<K, T> entry : newEntities.entrySet()) {
            K id = entry.getKey();
            T newEntity = entry.getValue();
            T oldEntity = oldEntities.get(id);
            // Built as (new, old) for every new entry; an unchanged entity has size 0 and ends up
            // in no list.
            Diff entityDiff = new Diff(newEntity, oldEntity);

            if (oldEntity == null) {
                diff.added.add(entityDiff);
                continue;
            }
            if (entityDiff.size() > 0) {
                diff.updated.add(entityDiff);
                continue;
            }
        }
        // Holds the keys themselves rather than Diff objects, since removed entities have no new
        // side.
        diff.removed.addAll(oldEntities.keySet().stream()
                .filter(id -> !newEntities.containsKey(id))
                .collect(Collectors.toList())
        );

        return diff;
    }

    /**
     * The objectType field is added only when something changed, so a null result lets callers
     * skip publishing for this cache.
     */
    public Object serialize(String objectType) {
        Map<String, Object> raw = new HashMap<>();
        if (!added.isEmpty()) {
            raw.put(FIELD_ADDED, added);
        }
        if (!updated.isEmpty()) {
            raw.put(FIELD_UPDATED, updated);
        }
        if (!removed.isEmpty()) {
            raw.put(FIELD_REMOVED, removed);
        }

        if (raw.isEmpty()) {
            return null;
        } else {
            raw.put(FIELD_OBJECT_TYPE, objectType);
            return raw;
        }
    }
}
