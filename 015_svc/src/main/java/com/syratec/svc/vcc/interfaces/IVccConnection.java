/*
 * Declares a handle on one user's VCC session, typed by the CCUserSession subtype it carries. It
 * exposes the org, user, token and session identifiers, a reassignable JMS host, core host and
 * farm, a heartbeat that may throw RemoteException, and a refresh from another handle of the same
 * type.
 */
package com.syratec.svc.vcc.interfaces;

import com.syratec.cc.interfaces.CCUserSession;

import java.rmi.RemoteException;

public interface IVccConnection<S extends CCUserSession> {
    S getVccSession();

    void close(long onBehalfOf);

    void sendHeartbeat() throws RemoteException;

    String getOrgId();

    String getUserName();

    String getTokenId();

    String getFdmSessionId();

    String getConnectionStorageName();

    String getJmsHost();

    void setJmsHost(String newJmsHost);

    void setCoreHostId(long hostId);

    long getCoreHostId();

    String getCoreHostName();

    String getUniqueMarker();

    void refresh(IVccConnection<S> other);

    void setFarmId(long farmId);

    long getFarmId();
}
