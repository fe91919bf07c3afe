package com.syratec.cc.interfaces.agent;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class AgentConnectorValue implements java.io.Serializable {
    public Long id;
    public long flags;

    public Long getId() { return id; }
    public long getFlags() { return flags; }
}
