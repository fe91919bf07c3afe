/*
 * Wraps one nullable Boolean so that a lone flag can be a JAXB root element; JAXB needs the
 * no-argument constructor, and toString prints true, false or null.
 */
package com.syratec.svc.common.info;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A single boolean sent as a request or response body.
 */
@XmlRootElement
public class BooleanValue {
    private Boolean value;

    public BooleanValue() {
    }

    public BooleanValue(Boolean value) {
        this.value = value;
    }

    public Boolean getValue() {
        return value;
    }

    public void setValue(Boolean value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
