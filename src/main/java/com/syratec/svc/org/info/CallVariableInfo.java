/*
 * Carries one call variable (id, name, group, data type and restrictions) as a serializable bean
 * for JSON mapping.
 */
package com.syratec.svc.org.info;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Unknown JSON properties are skipped rather than failing the whole read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CallVariableInfo implements Serializable {
    /**
     * Keeps the serialized form stable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    private String group;
    private DataType type;
    private RestrictionsInfo restrictions;

    /**
     * The no-arg constructor lets the JSON mapper create the bean before it calls the setters.
     */
    public CallVariableInfo() {
    }

    /**
     * Fills every field at once; none is checked, so nulls pass through.
     */
    public CallVariableInfo(String id, String name, String group, DataType type, RestrictionsInfo restrictions) {
        this.id = id;
        this.name = name;
        this.group = group;
        this.type = type;
        this.restrictions = restrictions;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getGroup() { return group; }
    public void setGroup(String group) { this.group = group; }
    public DataType getType() { return type; }
    public void setType(DataType type) { this.type = type; }
    public RestrictionsInfo getRestrictions() { return restrictions; }
    public void setRestrictions(RestrictionsInfo restrictions) { this.restrictions = restrictions; }
}
