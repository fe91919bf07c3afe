package com.syratec.cc.interfaces.agent;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class AgentCRMFieldInfoLight implements java.io.Serializable, com.syratec.inf.interfaces.IdObject<Long> {
    // members the contact conversions call
    public long id;
    public String name;
    public com.syratec.inf.interfaces.CRMFieldDataType dataType;
    public java.util.Collection<com.syratec.cc.interfaces.CRMFieldRestrictionValue> restrictions = new java.util.ArrayList<>();

    public Long getId() { return id; }
    public String getName() { return name; }
    public com.syratec.inf.interfaces.CRMFieldDataType getDataType() { return dataType; }
    public java.util.Collection<com.syratec.cc.interfaces.CRMFieldRestrictionValue> getRestrictions() { return restrictions; }
}
