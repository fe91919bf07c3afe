package com.syratec.cc.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public interface CCUserSession extends com.syratec.inf.interfaces.UserSession {

    String getDomainHostName();

    void sendHeartbeat();

    void logout(long reasonCode);

    // station members (StationManager)
    int restartStation() throws java.rmi.RemoteException;

    int forceRestartStation(int delay) throws java.rmi.RemoteException;

    com.syratec.inf.station.StationInfo getStationInfo() throws java.rmi.RemoteException;

    String getSipProxy() throws java.rmi.RemoteException;

    String getBackupSipProxy() throws java.rmi.RemoteException;

    java.util.Map<Long, java.util.List<String>> getClustersByRole(Long[] roleIds)
            throws java.rmi.RemoteException, javax.ejb.FinderException;

    // session members (VccSessionFactoryImpl and its agent and supervisor factories)
    String getSessionId() throws java.rmi.RemoteException;

    Notice getNotice() throws java.rmi.RemoteException;

    void ready() throws java.rmi.RemoteException;

    com.syratec.cc.interfaces.freedom.DomainInfo getDomainInfo() throws java.rmi.RemoteException;

    com.syratec.inf.SecureValue getSecureReconnectTicket() throws java.rmi.RemoteException;

    // chat members (ChatVCCServiceImpl, ChatVCC2SCCBridgeImpl)
    java.util.Collection<RoledId> getUsersLoggedIn() throws java.rmi.RemoteException;

    void chatCreated(String chatId, javax.jms.Topic topic) throws java.rmi.RemoteException;

    void chatDestroyed(String chatId) throws java.rmi.RemoteException;

    javax.jms.Topic getTopic(String name) throws java.rmi.RemoteException, javax.naming.NamingException;
}
