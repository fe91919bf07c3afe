/*
 * Stores VCC connections by token id in two tiers: a shared data store holding serialized bytes
 * and a local near store holding connection objects. Reads try the local tier first and fill it
 * from the remote copy on a miss, while writes go to both tiers. refresh compares unique markers
 * to detect a remote change and merges that change into the caller's object. The remote store
 * comes from its setter and the local one is built when the manager is injected, so both must be
 * set before use.
 */
package com.syratec.svc.vcc.domain;

import com.syratec.cc.interfaces.CCUserSession;
import com.syratec.core.data.DataStoreConfiguration;
import com.syratec.core.data.IDataStore;
import com.syratec.core.data.IDataStoreManager;
import com.syratec.core.data.store.HashMapBasedDataStore;
import com.syratec.svc.vcc.impl.VccConnection;
import com.syratec.svc.vcc.interfaces.IVccConnection;
import com.syratec.svc.vcc.util.CommonUtils;
import com.google.common.base.Objects;

import java.nio.ByteBuffer;

import javax.annotation.Resource;

public class ConnectionStorage<S extends CCUserSession> implements IConnectionStorage<S> {
    private IDataStore connectionDataStore;
    private HashMapBasedDataStore localConnectionStore;

    public void setConnectionDataStore(IDataStore connectionDataStore) {
        this.connectionDataStore = connectionDataStore;

    }

    @Resource(name = "platformDataStoreManager")
    public void setDataStoreManager(IDataStoreManager manager){
        // Each injection of a manager builds a new, empty local store.
        DataStoreConfiguration nearStoreConfig = new DataStoreConfiguration("localConnectionStoreNearStoreConfig",
                60, false);
        localConnectionStore = new HashMapBasedDataStore("localConnectionStoreNearStore", nearStoreConfig, String.class, manager, null);
    }

    @Override
    public IVccConnection<S> get(String tokenId) {
        // A remote hit is cached locally, so later reads skip deserialization until cleanLocal or
        // remove drops the entry.
        IVccConnection<S> connection = getLocal(tokenId);
        if (connection == null) {
            connection = getRemote(tokenId);

            if (connection != null) {
                localConnectionStore.put(tokenId, connection);
            }
        }
        return connection;
    }

    @Override
    public void put(String tokenId, IVccConnection<S> connection) {
        // The remote tier gets the serialized form; the local tier keeps the live object itself.
        connectionDataStore.put(tokenId, CommonUtils.serialize(connection));
        localConnectionStore.put(tokenId, connection);
    }

    @Override
    public void remove(String tokenId) {
        connectionDataStore.remove(tokenId);
        cleanLocal(tokenId);
    }

    @Override
    public boolean refresh(IVccConnection<S> connection) {
        if (connection != null) {
            String tokenId = connection.getTokenId();

            IVccConnection<S> remoteConnection = getRemote(tokenId);

            // Only a remote copy with a different marker counts as changed; a missing remote copy
            // or an equal marker returns false and leaves the local tier untouched.
            if (remoteConnection != null && !Objects.equal(remoteConnection.getUniqueMarker(), connection.getUniqueMarker())) {
                connection.refresh(remoteConnection);
                localConnectionStore.put(tokenId, connection);
                return true;
            }
        }
        return false;
    }

    private IVccConnection<S> getLocal(String tokenId) {
        return (IVccConnection<S>) localConnectionStore.get(tokenId);
    }

    private IVccConnection<S> getRemote(String tokenId) {
        return VccConnection.deserializeConnection((ByteBuffer) connectionDataStore.get(tokenId));
    }

    @Override
    public void cleanLocal(String tokenId) {
        localConnectionStore.remove(tokenId);
    }

    public IDataStore getLocalConnectionStore() {
        return localConnectionStore;
    }

    @Override
    public IDataStore getConnectionDataStore() {
        return connectionDataStore;
    }
}
