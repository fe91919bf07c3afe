/*
 * Serializable bean holding an id and a name, both as text, with no serialVersionUID declared.
 */
package com.syratec.svc.org.info;

public class SkillInfo implements java.io.Serializable {

    // id and name, set by SkillConverter
    private String id;
    private String name;

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }
}
