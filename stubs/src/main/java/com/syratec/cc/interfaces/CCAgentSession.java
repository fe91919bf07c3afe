package com.syratec.cc.interfaces;

import com.syratec.cc.interfaces.agent.AgentUserValue;

import java.rmi.RemoteException;
import java.util.Collection;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public interface CCAgentSession extends CCUserSession {
    Long getDomainId();

    Collection<AgentUserValue> getUsers() throws RemoteException, javax.ejb.FinderException;

    Collection<RoledId> getUsersLoggedIn() throws RemoteException;

    // MessagingVCCServiceImpl: the logged-in users the help request went to
    java.util.Set<RoledId> sendHelpRequest(CCUserSessionMatch match)
            throws RemoteException, javax.ejb.FinderException, javax.jms.JMSException, javax.naming.NamingException;
}
