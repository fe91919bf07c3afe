/*
 * JAXB-bindable key naming one translatable text by object type, object id and field. It defines
 * no equals or hashCode, so two keys with the same parts count as different map or set keys.
 */
package com.syratec.svc.i18n.info;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Names one translatable text: object type, object id and field.
 */
@XmlRootElement
public class DomainObjectKeyInfo {
    private I18nObjectType objectType;
    private String objectId;
    private I18nObjectField field;

    public I18nObjectType getObjectType() { return objectType; }

    public void setObjectType(I18nObjectType objectType) { this.objectType = objectType; }

    public String getObjectId() { return objectId; }

    public void setObjectId(String objectId) { this.objectId = objectId; }

    public I18nObjectField getField() { return field; }

    public void setField(I18nObjectField field) { this.field = field; }
}
