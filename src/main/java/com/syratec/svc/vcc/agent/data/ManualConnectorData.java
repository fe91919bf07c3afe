/*
 * Serializable id, name and description of a connector, filled through setters; all three start
 * null.
 */
package com.syratec.svc.vcc.agent.data;

public class ManualConnectorData implements java.io.Serializable {
    private Long id;
    private String name;
    private String description;
    public Long getId() { return id; }
    public String getName() { return name; }
    public String getDescription() { return description; }
    // Used by ConnectorVCCServiceImpl.
    public void setId(Long id) { this.id = id; }
    public void setName(String name) { this.name = name; }
    public void setDescription(String description) { this.description = description; }
}
