package com.syratec.svc.supervisor.info;

/**
 * Serializable, mutable bean for an agent group, holding its id, its name and its users as IdInfo
 * entries. Each setter stores its value as given.
 */
public class SupervisorAgentGroupInfo implements java.io.Serializable {

    // set by the supervisor converters
    private String id;
    private String name;
    private java.util.List<IdInfo> users;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public java.util.List<IdInfo> getUsers() {
        return users;
    }

    /**
     * The list reference is kept rather than copied, so later changes the caller makes to that
     * list show through getUsers.
     */
    public void setUsers(java.util.List<IdInfo> users) {
        this.users = users;
    }
}
