package com.syratec.cc.interfaces.agent;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class AgentConnectorValue implements java.io.Serializable, com.syratec.inf.interfaces.IdObject<Long> {
    public Long id;
    public long flags;

    public Long getId() { return id; }
    public long getFlags() { return flags; }
    // Used by PendingConnectorContext: name, URL and launch settings of the connector.
    public String name, url, postQuery, startingConnectorMessage;
    public java.util.Collection<Long> pdDispositions = new java.util.ArrayList<>();

    public String getName() { return name; }
    public String getUrl() { return url; }
    public String getPostQuery() { return postQuery; }
    public String getStartingConnectorMessage() { return startingConnectorMessage; }
    public java.util.Collection<Long> getPDDispositions() { return pdDispositions; }
    // vccrt3: for ConnectorVCCServiceImpl
    public String description;
    public String getDescription() { return description; }
}
