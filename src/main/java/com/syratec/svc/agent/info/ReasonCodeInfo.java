/*
 * Mutable JAXB root bean with a reason code's id, name and selectable flag.
 */
package com.syratec.svc.agent.info;

import javax.xml.bind.annotation.XmlRootElement;

/** A not-ready or logout reason code. */
@XmlRootElement
public class ReasonCodeInfo {
    private String id;
    private String name;
    /**
     * Defaults to false, so a code is not selectable unless set.
     */
    private boolean selectable;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public boolean isSelectable() { return selectable; }
    public void setSelectable(boolean selectable) { this.selectable = selectable; }
}
