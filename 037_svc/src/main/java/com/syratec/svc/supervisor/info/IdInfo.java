package com.syratec.svc.supervisor.info;

public class IdInfo {
    private final String id;

    public IdInfo(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
