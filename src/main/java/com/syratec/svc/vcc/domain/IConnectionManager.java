/*
 * Declares a registry of VCC connections looked up by token id. It has separate typed accessors
 * for agent connections carrying a CCExtendedAgentSession, supervisor connections carrying an
 * ISupervisorPlusSession, and general user connections chosen by UserRole. Agent and supervisor
 * connections each have manage, close and clean operations. Other members return sets of logged-in
 * user strings per org, test whether a connection exists (optionally for a given farm), update
 * farms for a token, and collect a principal's heartbeat connections.
 */
package com.syratec.svc.vcc.domain;

import com.syratec.cc.interfaces.CCExtendedAgentSession;
import com.syratec.cc.interfaces.CCUserSession;
import com.syratec.cc.interfaces.ISupervisorPlusSession;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.svc.common.UserRole;
import com.syratec.svc.vcc.interfaces.IVccConnection;

import java.util.Collection;
import java.util.Set;

public interface IConnectionManager {
    IVccConnection<CCUserSession> getUserConnection(String tokenId, UserRole roleType);

    IVccConnection<CCExtendedAgentSession> getAgentConnection(String tokenId);

    IVccConnection<CCExtendedAgentSession> getAgentConnectionWithoutTouch(String tokenId);

    void manageAgentSession(IVccConnection<CCExtendedAgentSession> agentConnection);

    void manageSupervisorSession(IVccConnection<ISupervisorPlusSession> connection);

    void closeAgentSession(IVccConnection<CCExtendedAgentSession> agentConn);

    Set<String> getLoggedInUsers(Long orgId);

    Set<String> getLoggedInUsers(long orgId, UserRole userRole);

    void cleanAgentLocalConnection(String tokenId);

    IVccConnection<ISupervisorPlusSession> getSupervisorConnection(String tokenId);

    void closeSupervisorSession(IVccConnection<ISupervisorPlusSession> connection);

    void cleanSupervisorLocalConnection(String tokenId);

    boolean hasConnection(String tokenId, long farmId, UserRole roleType);

    boolean hasConnection(String tokenId, UserRole roleType);

    void updateFarmInConnections(String tokenId);

    Collection<IVccConnection> getHeartbeatConnections(final UserPrincipal userPrinicpal);
}
