package com.syratec.cc.interfaces.agent;

import com.syratec.inf.interfaces.ReasonCodeType;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class AgentReasonCodeValue implements java.io.Serializable {
    private long id;
    private String name;
    private ReasonCodeType type;
    private boolean enabled = true;

    public AgentReasonCodeValue(long id) {
        this.id = id;
    }

    public AgentReasonCodeValue(long id, String name, ReasonCodeType type, boolean enabled) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.enabled = enabled;
    }

    public long getId() { return id; }
    public String getName() { return name; }
    public ReasonCodeType getType() { return type; }
    public boolean getEnabled() { return enabled; }
}
