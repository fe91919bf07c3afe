/*
 * Pairs a contact field id with the restriction type applied to it, as a mutable bean JAXB can
 * bind through its accessors.
 */
package com.syratec.svc.agent.info;

import javax.xml.bind.annotation.XmlRootElement;

/** A dialing restriction on one contact field. */
@XmlRootElement
public class DialingRestrictionInfo {
    private String fieldId;
    /**
     * Null until set; the enum offers only NO_RESTRICTIONS.
     */
    private DialingRestrictionType type;

    public String getFieldId() { return fieldId; }
    public void setFieldId(String fieldId) { this.fieldId = fieldId; }
    public DialingRestrictionType getType() { return type; }
    public void setType(DialingRestrictionType type) { this.type = type; }
}
