/*
 * Insert-time context: acting user, timestamp, and registration of new ids and new objects.
 */
package com.syratec.svc.common.data;

public interface IDAOInsertMethodContext extends IIdRegister {
    Long getUserId();
    long getTimestamp();
    void registerNewDataObject(IdentificationAndVersionData<?> dataObject);
}
