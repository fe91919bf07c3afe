package com.syratec.cc.interfaces.freedom.agent;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class AgentUnifiedCommunication implements java.io.Serializable {

    private String metaName;
    private java.util.Collection<AgentUnifiedCommunicationField> fields;

    public AgentUnifiedCommunication(String metaName, java.util.Collection<AgentUnifiedCommunicationField> fields) {
        this.metaName = metaName;
        this.fields = fields;
    }

    public String getMetaName() { return metaName; }
    public java.util.Collection<AgentUnifiedCommunicationField> getFields() { return fields; }
}
