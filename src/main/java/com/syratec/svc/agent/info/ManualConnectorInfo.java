/*
 * Mutable JAXB root bean carrying a connector's id, name and description; the implicit no-argument
 * constructor leaves all three null until their setters run.
 */
package com.syratec.svc.agent.info;

import javax.xml.bind.annotation.XmlRootElement;

/** A connector the agent can run by hand. */
@XmlRootElement
public class ManualConnectorInfo {
    private String id;
    private String name;
    private String description;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
}
