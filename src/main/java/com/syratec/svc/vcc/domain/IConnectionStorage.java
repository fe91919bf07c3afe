package com.syratec.svc.vcc.domain;

import com.syratec.cc.interfaces.CCUserSession;
import com.syratec.core.data.IDataStore;
import com.syratec.svc.vcc.interfaces.IVccConnection;

/**
 * Keyed by token id; refresh reports through its boolean whether the stored entry was updated.
 */
public interface IConnectionStorage<S extends CCUserSession> {
    IVccConnection<S> get(String tokenId);

    void put(String tokenId, IVccConnection<S> connection);

    void remove(String tokenId);

    void cleanLocal(String tokenId);
    boolean refresh(IVccConnection<S> connection);

    /**
     * Exposes the backing data store directly to callers.
     */
    IDataStore getConnectionDataStore();
}
