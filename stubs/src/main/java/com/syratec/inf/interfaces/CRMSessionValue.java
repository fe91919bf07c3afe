// Stand-in for the VCC telephony platform's outside class: only the members this program calls.
package com.syratec.inf.interfaces;

public class CRMSessionValue implements java.io.Serializable {
    private final java.util.Map<String, Object> attributes = new java.util.HashMap<>();
    public Object getAttribute(String name) { return attributes.get(name); }
    public void setAttribute(String name, Object value) { attributes.put(name, value); }
}
