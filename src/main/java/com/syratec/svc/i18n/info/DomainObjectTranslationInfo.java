/*
 * JAXB-bindable pair of a DomainObjectKeyInfo and its translated string; the key is held by
 * reference, so changing it later changes this entry.
 */
package com.syratec.svc.i18n.info;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The translated text of one domain object field.
 */
@XmlRootElement
public class DomainObjectTranslationInfo {
    private DomainObjectKeyInfo key;
    private String value;

    public DomainObjectKeyInfo getKey() { return key; }

    public void setKey(DomainObjectKeyInfo key) { this.key = key; }

    public String getValue() { return value; }

    public void setValue(String value) { this.value = value; }
}
