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

    // Used by the statistics filtering: the ids of the skill's users.
    private java.util.Set<Long> users = new java.util.LinkedHashSet<>();

    public java.util.Set<Long> getUsers() {
        return users;
    }
    // Used by the statistics websocket interceptor: the skill's flags, and a copy with other members.
    private long flags;

    public long getFlags() {
        return flags;
    }

    public SupervisorUserGroupValue(long id, String name, long flags, com.syratec.inf.interfaces.UserKeyValue[] users) {
        this(id, name);
        this.flags = flags;
        for (com.syratec.inf.interfaces.UserKeyValue user : users) {
            this.users.add(user.getId());
        }
    }
}
