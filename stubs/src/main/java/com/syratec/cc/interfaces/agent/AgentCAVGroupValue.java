package com.syratec.cc.interfaces.agent;

/** Stand-in for the VCC telephony server's client library (not rebuilt): the group of a call variable, only the members this program calls. */
public class AgentCAVGroupValue implements java.io.Serializable {
    private String name;

    public String getName() { return name; }
}
