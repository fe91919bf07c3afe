/*
 * Modify context that can also queue deferred operations and record new versions for outdated
 * objects, with count and presence queries.
 */
package com.syratec.svc.common.data;

public interface IDAOPrepareToModifyMethodContext extends IDAOModifyMethodContext {
    void registerOperation(Runnable operation);
    void registerNewVersionForOutdatedObject(IdentificationAndVersionData<?> dataObject, long newVersion);
    int getOperationsCount();
    boolean isAnyOutdatedObjects();
}
