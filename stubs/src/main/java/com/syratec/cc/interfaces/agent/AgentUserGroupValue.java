package com.syratec.cc.interfaces.agent;

/** Stand-in for the VCC telephony server's client library (not rebuilt): only the members this program calls. */
public class AgentUserGroupValue implements java.io.Serializable {
    private long id;
    private String name;
    private long[] users;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public long[] getUsers() { return users; }
    public void setUsers(long[] users) { this.users = users; }
}
