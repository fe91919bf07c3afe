/*
 * Alert parameter pairing a type with a text value, carrying validation constraints that a
 * validator applies per group.
 */
package com.syratec.svc.supervisor.info;

import com.syratec.svc.alerts.data.AlertParameterName;
import com.syratec.svc.base.validations.constraints.LengthLimit;
import com.syratec.svc.base.validations.constraints.NotNull;
import com.syratec.svc.base.validations.groups.Insert;
import com.syratec.svc.base.validations.groups.Update;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class AlertParameterInfo {

    /**
     * Required in both the Insert and Update groups, so validating under either one rejects a
     * missing type with the keyed message.
     */
    @NotNull(groups = { Insert.class, Update.class }, message = "{AlertParameterInfo.type.not.null}")
    private AlertParameterName type;

    @LengthLimit(1024)
    private String value;

    /**
     * JAXB needs this no-argument constructor to create instances before filling their fields.
     */
    public AlertParameterInfo() {
    }

    public AlertParameterInfo(AlertParameterName type, String value) {
        this.type = type;
        this.value = value;
    }

    public AlertParameterName getType() {
        return type;
    }

    public void setType(AlertParameterName type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "AlertParameterInfo [type=" + type + ", value=" + value + "]";
    }

}
