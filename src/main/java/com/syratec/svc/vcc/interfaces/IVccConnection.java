/*
 * Declares a connection that wraps a typed session and carries routing details: org, user, token,
 * storage name, JMS host, core host and farm. It can be closed with a reason code, kept alive by
 * heartbeats, and refreshed from another connection.
 */
package com.syratec.svc.vcc.interfaces;

import com.syratec.cc.interfaces.CCUserSession;

import java.rmi.RemoteException;

public interface IVccConnection<S extends CCUserSession> {
    S getVccSession();
    /**
     * The reason code is passed on to the logout.
     */
    void close(long reasoncode);
    /**
     * Declares RemoteException, so callers must handle a failed heartbeat.
     */
    void sendHeartbeat() throws RemoteException;

    String getOrgId();
    String getUserName();
    String getTokenId();
    String getConnectionStorageName();

    String getJmsHost();
    void setJmsHost(String jmsHost);
    void setCoreHostId(long hostId);
    long getCoreHostId();
    String getCoreHostName();
    String getUniqueMarker();

    /**
     * Takes another connection with the same session type.
     */
    void refresh(IVccConnection<S> connection);
    void setFarmId(long farmId);
    long getFarmId();
}
