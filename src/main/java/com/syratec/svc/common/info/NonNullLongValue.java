/*
 * Wraps one Long as a JAXB root element for request bodies; toString prints the number, or null.
 */
package com.syratec.svc.common.info;

import com.syratec.svc.base.validations.constraints.NotNull;
import com.syratec.svc.base.validations.groups.Insert;
import com.syratec.svc.base.validations.groups.Update;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A single long sent as a request body; it must be given.
 */
@XmlRootElement
public class NonNullLongValue {
    /**
     * Enforced only when validation runs with the Update or Insert group; in those groups a
     * missing value fails with the message key shown.
     */
    @NotNull(groups = { Update.class, Insert.class }, message = "{NonNullLongValue.value.not.null}")
    private Long value;

    public NonNullLongValue() {
    }

    public NonNullLongValue(Long value) {
        this.value = value;
    }

    public Long getValue() {
        return value;
    }

    public void setValue(Long value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
