package com.syratec.svc.vcc.domain;

import com.syratec.cc.interfaces.CCUserSession;
import com.syratec.core.data.IDataStore;
import com.syratec.svc.vcc.interfaces.IVccConnection;

/**
 * Keyed by org name; refresh reports through its boolean whether the stored entry was updated.
 */
public interface IConnectionStorage<S extends CCUserSession> {
    IVccConnection<S> get(String orgName);

    void put(String orgName, IVccConnection<S> connection);

    void remove(String orgName);

    void cleanLocal(String orgName);
    boolean refresh(IVccConnection<S> connection);

    /**
     * Exposes the backing data store directly to callers.
     */
    IDataStore getConnectionDataStore();
}
