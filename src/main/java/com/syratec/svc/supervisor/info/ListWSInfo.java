/*
 * Holds a list's id and name, both final and set only in the constructor.
 */
package com.syratec.svc.supervisor.info;

public class ListWSInfo {
    private final String id;
    private final String name;

    public ListWSInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
