package com.syratec.cc.interfaces.freedom;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class DomainInfo implements java.io.Serializable {
    public long domainId, coreHostId;
    public String domainName, jmsHost;

    public long getDomainId() { return domainId; }
    public String getDomainName() { return domainName; }
    public long getCoreHostId() { return coreHostId; }
    public String getJmsHost() { return jmsHost; }
}
