/*
 * Serializable bean for one speed-dial entry: id, display name, description and the number to
 * dial.
 */
package com.syratec.svc.vcc.org.data;

import java.io.Serializable;

/** A speed-dial number of the organization. */
public class SpeedDialData implements Serializable {
    /**
     * Primitive long, so an entry never given an id reads as 0.
     */
    private long id;
    private String name;
    private String description;
    /**
     * Kept as a string and not checked or normalized here.
     */
    private String number;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }
}
