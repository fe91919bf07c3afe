/*
 * Carries one alert notification parameter value. Its unique key is the id alone and its simple
 * fields are the value alone. equals and hashCode add the value on top of the base class's
 * comparison and hash.
 */
package com.syratec.svc.alerts.data;

import com.syratec.svc.common.data.IdentificationAndVersionData;

import java.util.Objects;

/** One parameter value of an alert notification (its name is the key in the notification's map). */
public class AlertParameterData extends IdentificationAndVersionData<AlertParameterData> implements java.io.Serializable {
    private String value;

    public AlertParameterData() {
    }

    public AlertParameterData(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public boolean isUniqueKeyEqual(AlertParameterData other) {
        // Ids that are null on both sides count as the same key.
        return other != null && Objects.equals(getId(), other.getId());
    }

    @Override
    public boolean areSimpleFieldsEqual(AlertParameterData other) {
        return other != null && Objects.equals(value, other.value);
    }

    @Override
    public int hashCode() {
        // Example: base hash 7 and a null value give 31*7 + 0 = 217.
        return 31 * super.hashCode() + Objects.hashCode(value);
    }

    @Override
    public boolean equals(Object obj) {
        // The cast is reached only after super.equals has returned true.
        return super.equals(obj) && areSimpleFieldsEqual((AlertParameterData) obj);
    }

    @Override
    public String toString() {
        return "AlertParameterData [id=" + getId() + ", value=" + value + ", version=" + getVersion() + "]";
    }
}
