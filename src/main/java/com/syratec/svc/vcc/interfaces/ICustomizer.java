/*
 * Abstracts the session-specific steps of the VCC layer over a CCUserSession subtype S. These
 * steps are creating and finding an IVccConnection, closing it or clearing a locally held one,
 * reading DomainInfo, updating the Freedom Session, and handing a connection to an IDomainManager
 * with JMS host info. Methods that look up or drop connections take the IConnectionManager as an
 * argument instead of holding one.
 */
package com.syratec.svc.vcc.interfaces;

import com.syratec.cc.interfaces.CCUserSession;
import com.syratec.cc.interfaces.freedom.DomainInfo;
import com.syratec.core.app.Session;
import com.syratec.svc.vcc.domain.IConnectionManager;
import com.syratec.svc.vcc.domain.IDomainManager;
import com.syratec.svc.vcc.jms.JMSHostInfo;

import java.rmi.RemoteException;

public interface ICustomizer<S extends CCUserSession> {
    /**
     * Declared to throw RemoteException, so callers must handle a failed remote step.
     */
    IVccConnection<S> createConnection(S session) throws RemoteException;
    
    /**
     * Looks up an existing connection by tokenId rather than creating one.
     */
    public IVccConnection<S> getConnection(IConnectionManager connectionManager, String tokenId);

    public void closeSession(IConnectionManager connectionManager, IVccConnection<S> agentConn);
    
    /**
     * Removes the locally held connection stored under tokenId.
     */
    public void cleanLocalConnection(IConnectionManager connectionManager, String tokenId);
    
    /**
     * Declared to throw a plain Exception, as updateFreedomSession is.
     */
    public DomainInfo getDomainInfo(S session) throws Exception;
    
    public void updateFreedomSession(Session freedomSession, S session)  throws Exception;
    
    public void manageSession(IDomainManager domainManager, IVccConnection<S> vccConnection, JMSHostInfo hostInfo);
    
    public void initSession(IVccSessionFactory<S> vccSessionFactory);
    
    public void parkSession();
    
    public String getReconnectTicket(Session freedomSession);


}
