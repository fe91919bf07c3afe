/*
 * Declares a factory that builds and owns one session. It is set up from station data and a
 * property map, closed with a reason code, and told when its connection breaks.
 */
package com.syratec.svc.vcc.interfaces;

import com.syratec.svc.vcc.agent.data.StationData;
import com.syratec.svc.vcc.domain.IConnectionManager;

import java.util.Map;

public interface IVccSessionFactory<S> {
    S getVccSession();

    void initSession(StationData stationData, Map<String, Object> vccSessionProperties);

    void closeVccSession(long reasoncode);

    long getUserId();
    String getUserName();
    String getTokenId();
    long getDomainId();
    long getTenantId();
    /**
     * Returns a boxed Long, unlike the primitive ids above, so it may be null.
     */
    Long getCoreHostId();
    /**
     * Called with the token id of the session whose connection broke.
     */
    void onVccConnectionBroken(String tokenId);

    IConnectionManager getConnectionManager();
}
