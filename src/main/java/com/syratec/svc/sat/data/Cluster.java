package com.syratec.svc.sat.data;

/** A service cluster of a farm: id, name, and the virtual host and port it is reached at. */
public class Cluster {
    /**
     * All fields are final and set only in the constructor, so a Cluster never changes after it is
     * built. None is checked for null.
     */
    private final Long id;
    private final String name;
    private final String virtualHost;
    private final int port;

    public Cluster(Long id, String name, String virtualHost, int port) {
        this.id = id;
        this.name = name;
        this.virtualHost = virtualHost;
        this.port = port;
    }

    public Long getId() { return id; }
    public String getName() { return name; }
    public String getVirtualHost() { return virtualHost; }
    public int getPort() { return port; }
}
