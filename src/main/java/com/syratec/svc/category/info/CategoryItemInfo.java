/*
 * JAXB-bindable key and value strings of one category entry; toString renders them as
 * CategoryItemInfo{key=..., value=...} and shows null for a field never set.
 */
package com.syratec.svc.category.info;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * One key and its value inside a category.
 */
@XmlRootElement
public class CategoryItemInfo {
    private String key;
    private String value;

    public String getKey() { return key; }

    public void setKey(String key) { this.key = key; }

    public String getValue() { return value; }

    public void setValue(String value) { this.value = value; }

    @Override
    public String toString() { return "CategoryItemInfo{key=" + key + ", value=" + value + '}'; }
}
