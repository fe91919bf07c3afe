/*
 * Wraps a modify context for a preparation phase. User id, timestamp and all id, object and
 * version registrations pass straight through to the wrapped context. Deferred operations and new
 * versions for outdated objects stay local to this wrapper. Callers can count queued operations
 * and check whether any outdated object was seen. The wrapper never runs the queued Runnables
 * itself; they are only handed out through getOperations.
 */
package com.syratec.svc.common.data;

import com.syratec.svc.common.utils.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DAOPrepareToModifyMethodContext implements IDAOPrepareToModifyMethodContext {
    private final IDAOModifyMethodContext modifyMethodContext;

    private final List<Runnable> operations;
    /**
     * Outdated objects paired with the version they should get; kept apart from the wrapped
     * context's new versions, so registering here leaves that context untouched.
     */
    private final List<Pair<IdentificationAndVersionData<?>, Long>> newVersionsForOutdatedObjects;

    public DAOPrepareToModifyMethodContext(IDAOModifyMethodContext modifyMethodContext) {
        // A null target is rejected at construction, since every delegating method would otherwise
        // fail later on its first call.
        if (modifyMethodContext == null) {
            throw new IllegalArgumentException("No DAO Modify Method Context specified");
        }

        this.modifyMethodContext = modifyMethodContext;

        this.operations = new ArrayList<>();
        this.newVersionsForOutdatedObjects = new ArrayList<>();
    }

    @Override
    public Long getUserId() {
        return modifyMethodContext.getUserId();
    }

    @Override
    public long getTimestamp() {
        return modifyMethodContext.getTimestamp();
    }

    public List<Runnable> getOperations() {
        return Collections.unmodifiableList(operations);
    }

    public List<Pair<IdentificationAndVersionData<?>, Long>> getNewVersionsForOutdatedObjects() {
        return Collections.unmodifiableList(newVersionsForOutdatedObjects);
    }

    @Override
    public void registerNewId(IdentificationAndVersionData<?> dataObject, Long newId) {
        modifyMethodContext.registerNewId(dataObject, newId);
    }

    @Override
    public void registerNewDataObject(IdentificationAndVersionData<?> dataObject) {
        modifyMethodContext.registerNewDataObject(dataObject);
    }

    @Override
    public void registerModifiedDataObject(IdentificationAndVersionData<?> dataObject) {
        modifyMethodContext.registerModifiedDataObject(dataObject);
    }

    @Override
    public void registerNewVersion(IdentificationAndVersionData<?> dataObject, long newVersion) {
        modifyMethodContext.registerNewVersion(dataObject, newVersion);
    }

    @Override
    public void registerOperation(Runnable operation) {
        operations.add(operation);
    }

    @Override
    public void registerNewVersionForOutdatedObject(IdentificationAndVersionData<?> dataObject, long newVersion) {
        newVersionsForOutdatedObjects.add(Pair.make(dataObject, newVersion));
    }

    @Override
    public int getOperationsCount() {
        return operations.size();
    }

    @Override
    public boolean isAnyOutdatedObjects() {
        // True once at least one outdated object has been registered; the list is never cleared,
        // so it stays true afterwards.
        return !newVersionsForOutdatedObjects.isEmpty();
    }
}
