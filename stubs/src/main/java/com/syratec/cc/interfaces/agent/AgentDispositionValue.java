package com.syratec.cc.interfaces.agent;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class AgentDispositionValue implements java.io.Serializable, com.syratec.inf.interfaces.IdObject<Long> {
    public long id, flags, timeout;
    public String name, description, numberForTransfersAndConferences;

    public Long getId() { return id; }
    public String getName() { return name; }
    public String getDescription() { return description; }
    public long getFlags() { return flags; }
    public String getNumberForTransfersAndConferences() { return numberForTransfersAndConferences; }
    public long getTimeout() { return timeout; }
}
