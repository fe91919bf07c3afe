/*
 * Serializable pair of a restriction type and its value as text; Jackson reads it from JSON,
 * skipping unknown properties, and needs the empty constructor to create it before calling the
 * setters.
 */
package com.syratec.svc.org.info;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RestrictionInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private RestrictionType type;
    private String value;

    public RestrictionInfo() {
    }

    public RestrictionInfo(RestrictionType type, String value) {
        this.type = type;
        this.value = value;
    }

    public RestrictionType getType() { return type; }
    public void setType(RestrictionType type) { this.type = type; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
}
