/*
 * Declares how callers get and release typed connections for users, agents and supervisors, and
 * ask who is logged in. Agent and supervisor connections each have a matching close method that
 * takes the connection and a clean-local method that takes only the user name.
 */
package com.syratec.svc.vcc.domain;

import com.syratec.cc.interfaces.CCExtendedAgentSession;
import com.syratec.cc.interfaces.CCUserSession;
import com.syratec.cc.interfaces.ISupervisorPlusSession;
import com.syratec.svc.common.UserRole;
import com.syratec.svc.vcc.interfaces.IVccConnection;

import java.util.Set;

public interface IConnectionManager {
    IVccConnection<CCUserSession> getUserConnection(String userName, UserRole role);

    IVccConnection<CCExtendedAgentSession> getAgentConnection(String userName);

    /**
     * A second agent lookup next to getAgentConnection with the same parameter and return type;
     * the interface does not say how the two differ.
     */
    IVccConnection<CCExtendedAgentSession> getAgentConnectionWithoutTouch(String userName);

    void closeAgentSession(IVccConnection<CCExtendedAgentSession> connection);

    /**
     * This overload takes a boxed domain id, while the next takes a primitive tenant id plus a
     * role.
     */
    Set<String> getLoggedInUsers(Long domainId);

    Set<String> getLoggedInUsers(long tenantId, UserRole role);

    void cleanAgentLocalConnection(String userName);

    IVccConnection<ISupervisorPlusSession> getSupervisorConnection(String userName);

    void closeSupervisorSession(IVccConnection<ISupervisorPlusSession> connection);

    void cleanSupervisorLocalConnection(String userName);
}
