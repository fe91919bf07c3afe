/*
 * Holds a feature flag's name and its value.
 */
package com.syratec.svc.org.info;

public class FeatureFlagInfo {
    // members set by the supervisor organization service
    private String name;
    /**
     * Typed Object, so the value may be a boolean, number, string or anything the service sets.
     */
    private Object value;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Object getValue() { return value; }
    public void setValue(Object value) { this.value = value; }
}
