/*
 * Update-time context: acting user, timestamp, and registration of modified objects and their new
 * version numbers.
 */
package com.syratec.svc.common.data;

public interface IDAOUpdateMethodContext {
    Long getUserId();
    long getTimestamp();
    void registerModifiedDataObject(IdentificationAndVersionData<?> dataObject);
    void registerNewVersion(IdentificationAndVersionData<?> dataObject, long newVersion);
}
