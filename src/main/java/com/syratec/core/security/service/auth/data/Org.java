/*
 * A serializable, mutable holder for an organization's id and name, both kept as strings. toString
 * prints both.
 */
package com.syratec.core.security.service.auth.data;

import java.io.Serializable;

/** The organization an authentication request names. */
public class Org implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    @Override
    public String toString() {
        return "Org{id=" + id + ", name=" + name + '}';
    }
}
