/*
 * Collects, during one insert call, the user id and timestamp fixed at construction, every id
 * given to a new object, and every newly created object. Register calls append in call order and
 * never deduplicate. The getters return read-only views over the live lists, so later
 * registrations also show up in views already handed out.
 */
package com.syratec.svc.common.data;

import com.syratec.svc.common.utils.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DAOInsertMethodContext implements IDAOInsertMethodContext {
    private final Long userId;
    private final long timestamp;

    /**
     * Pairs each object with the id it was given; an object registered twice appears twice.
     */
    private final List<Pair<IdentificationAndVersionData<?>, Long>> newIds;
    private final List<IdentificationAndVersionData<?>> newDataObjects;

    public DAOInsertMethodContext(Long userId, long timestamp) {
        this.userId = userId;
        this.timestamp = timestamp;

        this.newIds = new ArrayList<>();
        this.newDataObjects = new ArrayList<>();
    }

    @Override
    public Long getUserId() {
        return userId;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    public List<Pair<IdentificationAndVersionData<?>, Long>> getNewIds() {
        return Collections.unmodifiableList(newIds);
    }

    public List<IdentificationAndVersionData<?>> getNewDataObjects() {
        return Collections.unmodifiableList(newDataObjects);
    }

    @Override
    public void registerNewId(IdentificationAndVersionData<?> dataObject, Long newId) {
        newIds.add(Pair.make(dataObject, newId));
    }

    @Override
    public void registerNewDataObject(IdentificationAndVersionData<?> dataObject) {
        newDataObjects.add(dataObject);
    }

}
