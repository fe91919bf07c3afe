package com.syratec.svc.org.info;

import javax.xml.bind.annotation.XmlRootElement;

/** An object given by its id only. */
@XmlRootElement
public class SimpleIdInfo {
    /**
     * Nothing here checks id; it stays null when the input lacks it.
     */
    private String id;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
}
