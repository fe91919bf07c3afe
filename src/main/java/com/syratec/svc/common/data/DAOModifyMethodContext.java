/*
 * Records what one modify call did: ids given to new objects, new objects, modified objects and
 * the new version numbers given to objects, along with a fixed user id and timestamp. It adds the
 * update bookkeeping to the insert bookkeeping, so one instance can serve both insert and update
 * code paths. Each list grows only through its own register method and is read back through a
 * read-only view of the live list.
 */
package com.syratec.svc.common.data;

import com.syratec.svc.common.utils.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DAOModifyMethodContext implements IDAOModifyMethodContext {

    private final Long userId;
    private final long timestamp;

    private final List<Pair<IdentificationAndVersionData<?>, Long>> newIds;
    private final List<IdentificationAndVersionData<?>> newDataObjects;
    /**
     * Objects whose rows were updated, in registration order, duplicates kept.
     */
    private final List<IdentificationAndVersionData<?>> modifiedDataObjects;
    /**
     * Each pair holds an object and the version it was moved to; the primitive version is boxed
     * into the pair.
     */
    private final List<Pair<IdentificationAndVersionData<?>, Long>> newVersions;

    public DAOModifyMethodContext(Long userId, long timestamp) {
        this.userId = userId;
        this.timestamp = timestamp;

        this.newIds = new ArrayList<>();
        this.newDataObjects = new ArrayList<>();
        this.modifiedDataObjects = new ArrayList<>();
        this.newVersions = new ArrayList<>();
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

    public List<IdentificationAndVersionData<?>> getModifiedDataObjects() {
        return Collections.unmodifiableList(modifiedDataObjects);
    }

    public List<Pair<IdentificationAndVersionData<?>, Long>> getNewVersions() {
        return Collections.unmodifiableList(newVersions);
    }

    @Override
    public void registerNewId(IdentificationAndVersionData<?> dataObject, Long newId) {
        newIds.add(Pair.make(dataObject, newId));
    }

    @Override
    public void registerNewDataObject(IdentificationAndVersionData<?> dataObject) {
        newDataObjects.add(dataObject);
    }

    @Override
    public void registerModifiedDataObject(IdentificationAndVersionData<?> dataObject) {
        modifiedDataObjects.add(dataObject);
    }

    @Override
    public void registerNewVersion(IdentificationAndVersionData<?> dataObject, long newVersion) {
        newVersions.add(Pair.make(dataObject, newVersion));
    }

}
