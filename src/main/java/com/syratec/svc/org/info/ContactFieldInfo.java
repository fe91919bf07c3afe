/*
 * Describes one contact field as a JAXB bean: its id, name, data type, restrictions and whether it
 * is the primary field.
 */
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
    private DataType dataType;
    private RestrictionsInfo restrictions;
    /**
     * Defaults to false; neither constructor sets it, so only setPrimary makes a field primary.
     */
    private boolean primary;
    /**
     * JAXB needs a no-arg constructor to build the bean when it unmarshals.
     */
    public ContactFieldInfo() {
    }
    /**
     * Leaves primary false; call setPrimary afterward when needed.
     */
    public ContactFieldInfo(String id, String name, DataType dataType, RestrictionsInfo restrictions) {
        this.id = id;
        this.name = name;
        this.dataType = dataType;
        this.restrictions = restrictions;
    }
    public DataType getDataType() { return dataType; }
    public void setDataType(DataType dataType) { this.dataType = dataType; }
    public RestrictionsInfo getRestrictions() { return restrictions; }
    public void setRestrictions(RestrictionsInfo restrictions) { this.restrictions = restrictions; }
    public boolean isPrimary() { return primary; }
    public void setPrimary(boolean primary) { this.primary = primary; }
}
