package com.syratec.cc.interfaces.agent;

import java.util.Collection;
import java.util.HashSet;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class AgentGroupValue implements java.io.Serializable {
    private long id;
    private String name;
    private Collection<Long> users = new HashSet<>();

    public Long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Collection<Long> getUsers() { return users; }
    public void setUsers(Collection<Long> users) { this.users = users; }
}
