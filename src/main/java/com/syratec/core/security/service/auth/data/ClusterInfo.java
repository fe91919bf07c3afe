/*
 * A serializable, mutable value that holds the host, port, route key and version of one cluster,
 * all as strings. equals and hashCode both use all four fields and compare them null-safely, so
 * two instances with the same values are interchangeable as map keys or set members while their
 * fields stay unchanged.
 */
package com.syratec.core.security.service.auth.data;

import java.io.Serializable;
import java.util.Objects;

/** One cluster of a data center: host, port, route key and version. */
public class ClusterInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String host;
    private String port;
    private String routeKey;
    private String version;

    public ClusterInfo() {
    }

    public ClusterInfo(String host, String port, String routeKey, String version) {
        this.host = host;
        this.port = port;
        this.routeKey = routeKey;
        this.version = version;
    }

    public String getHost() { return host; }
    public void setHost(String host) { this.host = host; }
    public String getPort() { return port; }
    public void setPort(String port) { this.port = port; }
    public String getRouteKey() { return routeKey; }
    public void setRouteKey(String routeKey) { this.routeKey = routeKey; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }

    @Override
    public boolean equals(Object o) {
        // The instanceof test also rejects null. It lets a subclass instance count as equal when
        // its four fields match.
        if (!(o instanceof ClusterInfo)) return false;
        ClusterInfo c = (ClusterInfo) o;
        return Objects.equals(host, c.host) && Objects.equals(port, c.port) && Objects.equals(routeKey, c.routeKey) && Objects.equals(version, c.version);
    }

    @Override
    public int hashCode() { return Objects.hash(host, port, routeKey, version); }

    @Override
    public String toString() { return "ClusterInfo{" + host + ":" + port + ", routeKey=" + routeKey + ", version=" + version + '}'; }
}
