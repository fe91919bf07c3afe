/*
 * Holds an agent group's id, name and user list, each final and set once in the constructor; the
 * list is kept and returned as given, not copied.
 */
package com.syratec.svc.supervisor.info;

import java.util.List;

public class AgentGroupWSInfo {
    private final String id;
    private final String name;
    private final List<String> users;

    public AgentGroupWSInfo(String id, String name, List<String> users) {
        this.id = id;
        this.name = name;
        this.users = users;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<String> getUsers() {
        return users;
    }
}
