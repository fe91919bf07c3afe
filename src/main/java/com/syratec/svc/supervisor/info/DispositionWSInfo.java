/*
 * Holds a disposition's id and name, both final and set only in the constructor.
 */
package com.syratec.svc.supervisor.info;

public class DispositionWSInfo {
    private final String id;
    private final String name;

    public DispositionWSInfo(String id, String name) {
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
