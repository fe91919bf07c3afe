/*
 * Id and name pair; @XmlRootElement lets JAXB marshal it as a root element with default property
 * names.
 */
package com.syratec.svc.agent.info;

import javax.xml.bind.annotation.XmlRootElement;

/** An agent group, by id and name. */
@XmlRootElement
public class AgentGroupInfo {
    private String id;
    private String name;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
