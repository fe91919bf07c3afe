package com.syratec.cc.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public interface CCExtendedAgentSession extends CCAgentSession {

    java.util.Collection<com.syratec.cc.interfaces.freedom.FdmUserValue> getActiveAgents(int from, int limit) throws java.rmi.RemoteException;
}
