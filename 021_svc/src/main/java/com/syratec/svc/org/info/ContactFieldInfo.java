package com.syratec.svc.org.info;

import javax.xml.bind.annotation.XmlRootElement;

/** One contact field of the organization; further members come in with the code that uses them. */
@XmlRootElement
public class ContactFieldInfo {
    private String id;
    private String name;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
