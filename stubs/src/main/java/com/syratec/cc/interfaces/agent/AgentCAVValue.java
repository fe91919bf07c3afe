package com.syratec.cc.interfaces.agent;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class AgentCAVValue implements java.io.Serializable, com.syratec.inf.interfaces.IdObject<Long> {
    // members read by the system call variable accessor
    public long id;
    public String name;

    public Long getId() { return id; }
    public String getName() { return name; }
    // members read when the agent sets the call's variables (CallVCCServiceImpl)
    public boolean system;
    public boolean secure;
    public boolean isSystem() { return system; }
    public boolean isSecure() { return secure; }
    // members read by the call variable converter
    private AgentCAVGroupValue cavGroup;
    private com.syratec.inf.interfaces.CRMFieldDataType type;
    private java.util.Collection<com.syratec.cc.interfaces.CRMFieldRestrictionValue> fieldRestrictions;
    public AgentCAVGroupValue getCavGroup() { return cavGroup; }
    public com.syratec.inf.interfaces.CRMFieldDataType getType() { return type; }
    public java.util.Collection<com.syratec.cc.interfaces.CRMFieldRestrictionValue> getFieldRestrictions() { return fieldRestrictions; }
}
