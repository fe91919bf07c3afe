package com.syratec.svc.supervisor.info;

import java.util.List;

/**
 * Mutable bean for a user profile, holding its id, its name and its users as strings.
 */
public class SupervisorUserProfileInfo {
    private String id;
    private String name;
    /**
     * The list reference passed to setUsers is kept rather than copied, and it stays null until
     * that setter is called.
     */
    private List<String> users;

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

    public List<String> getUsers() {
        return users;
    }

    public void setUsers(List<String> users) {
        this.users = users;
    }
}
