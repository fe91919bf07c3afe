package com.syratec.inf.interfaces;

/** Stand-in for the VCC telephony server's client library (not rebuilt): a user's id and name, as group members are listed. */
public class UserKeyValue implements java.io.Serializable {
    private final Long id;
    private final String name;

    public UserKeyValue(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() { return id; }
    public String getName() { return name; }
}
