package com.syratec.cc.interfaces.supervisor;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class SupervisorUserGroupValue implements java.io.Serializable, com.syratec.inf.interfaces.IdObject<Long> {
    private long id;
    private String name;

    public SupervisorUserGroupValue() {
    }

    public SupervisorUserGroupValue(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    // Added for the statistics filtering (003, 012): the ids of the skill's users.
    private java.util.Collection<Long> users = new java.util.ArrayList<>();

    public java.util.Collection<Long> getUsers() {
        return users;
    }
}
