/*
 * Wraps one string with no constraints as a JAXB root element; the no-argument constructor is for
 * JAXB, and toString prints the value or null.
 */
package com.syratec.svc.common.info;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A single string sent as a request or response body.
 */
@XmlRootElement
public class StringValue {
    private String value;

    public StringValue() {
    }

    public StringValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
