package com.syratec.svc.vcc.interfaces;

import com.syratec.svc.vcc.agent.data.StationData;
import com.syratec.svc.vcc.domain.IConnectionManager;

import java.util.Map;

/**
 * Creates and owns a VCC session of type S for one user.
 */
public interface IVccSessionFactory<S> {
    S getVccSession();

    void initSession(StationData stationData, Map<String, Object> sessionChangers);

    void closeVccSession(long timeout);

    long getUserId();
    String getUserName();
    String getTokenId();
    long getDomainId();
    long getTenantId();
    /**
     * Boxed, unlike the primitive getCoreHostId on IVccConnection.
     */
    Long getCoreHostId();
    /**
     * Called with the storage name of the connection that broke.
     */
    void onVccConnectionBroken(String connectionStorageName);

    IConnectionManager getConnectionManager();
}
