package com.syratec.cc.interfaces.supervisor;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class SupervisorAgentGroupValue extends NamedIdObjectWithUsers {
    private long id;
    private String name;

    public SupervisorAgentGroupValue() {
    }

    public SupervisorAgentGroupValue(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
    // Used by the statistics websocket interceptor: a copy with other members.
    public SupervisorAgentGroupValue(long id, String name, java.util.Set<Long> users) {
        this(id, name);
        setUsers(users.stream().mapToLong(Long::longValue).toArray());
    }
}
