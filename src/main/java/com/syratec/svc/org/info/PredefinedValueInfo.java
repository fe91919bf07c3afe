package com.syratec.svc.org.info;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Carried inside other info objects; its fields come in with the code that fills them.
 */
@XmlRootElement
public class PredefinedValueInfo {
    private String id;
    private int orderId;
    private boolean enabled;
    private String value;
    public PredefinedValueInfo() {
    }
    /**
     * There are no setters, so this constructor is the only way shown to give the fields values;
     * the no-arg one leaves them null, 0 and false.
     */
    public PredefinedValueInfo(String id, int orderId, boolean enabled, String value) {
        this.id = id;
        this.orderId = orderId;
        this.enabled = enabled;
        this.value = value;
    }
    public String getId() { return id; }
    public int getOrderId() { return orderId; }
    public boolean isEnabled() { return enabled; }
    public String getValue() { return value; }
}
