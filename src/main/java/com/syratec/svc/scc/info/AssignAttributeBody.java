/*
 * JAXB bean naming an attribute and one of its values, both by text id; either is null if the
 * request leaves it out.
 */
package com.syratec.svc.scc.info;

import javax.xml.bind.annotation.XmlRootElement;

/** Attribute value to set on an interaction. */
@XmlRootElement
public class AssignAttributeBody {
    private String attributeId;
    private String valueId;

    public String getAttributeId() { return attributeId; }
    public void setAttributeId(String attributeId) { this.attributeId = attributeId; }
    public String getValueId() { return valueId; }
    public void setValueId(String valueId) { this.valueId = valueId; }
}
