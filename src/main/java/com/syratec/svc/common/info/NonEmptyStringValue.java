/*
 * Wraps one string as a JAXB root element whose value is checked by the project's NotBlank and
 * NotNull constraints; toString prints the value, or null.
 */
package com.syratec.svc.common.info;

import com.syratec.svc.base.validations.constraints.NotBlank;
import com.syratec.svc.base.validations.constraints.NotNull;
import com.syratec.svc.base.validations.groups.Insert;
import com.syratec.svc.base.validations.groups.Update;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A single string sent as a request body; it must not be blank.
 */
@XmlRootElement
public class NonEmptyStringValue {
    /**
     * Both checks run only when validation is invoked with the Update or Insert group, and each
     * check reports its own message key.
     */
    @NotBlank(groups = { Update.class, Insert.class }, message = "{NonEmptyStringValue.value.not.blank}")
    @NotNull(groups = { Update.class, Insert.class }, message = "{NonEmptyStringValue.value.not.null}")
    private String value;

    public NonEmptyStringValue() {
    }

    public NonEmptyStringValue(String value) {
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
