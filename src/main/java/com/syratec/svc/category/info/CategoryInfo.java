/*
 * JAXB-bindable id and name of a category, both strings; toString shows them in logs as
 * CategoryInfo{id=..., name=...} and prints null for an unset field.
 */
package com.syratec.svc.category.info;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A named category of widget settings.
 */
@XmlRootElement
public class CategoryInfo {
    private String id;
    private String name;

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    @Override
    public String toString() { return "CategoryInfo{id=" + id + ", name=" + name + '}'; }
}
