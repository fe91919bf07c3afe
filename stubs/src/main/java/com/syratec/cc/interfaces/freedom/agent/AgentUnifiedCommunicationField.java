package com.syratec.cc.interfaces.freedom.agent;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class AgentUnifiedCommunicationField implements java.io.Serializable {
    private String metaName;
    private String value;

    public AgentUnifiedCommunicationField(String metaName, String value) {
        this.metaName = metaName;
        this.value = value;
    }

    public String getMetaName() { return metaName; }
    public String getValue() { return value; }
}
