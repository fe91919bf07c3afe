/*
 * Serializable bean of a farm's id, name, data center id and version, with a constructor taking
 * all four and a toString listing them.
 */
package com.syratec.svc.sat.data;

import com.syratec.core.common.Version;

import java.io.Serializable;

/** A farm: one installation of the program serving a set of domains (orgs). */
public class Farm implements Serializable {
    /**
     * Java serialization compares this fixed id on read, so a serialized Farm reads back only
     * where the class declares the same value.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    private String dataCenterId;
    /**
     * Serializing a Farm serializes this Version too, so that object must itself be serializable.
     */
    private Version version;

    public Farm() {
    }

    public Farm(String id, String name, String dataCenterId, Version version) {
        this.id = id;
        this.name = name;
        this.dataCenterId = dataCenterId;
        this.version = version;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDataCenterId() { return dataCenterId; }
    public void setDataCenterId(String dataCenterId) { this.dataCenterId = dataCenterId; }
    public Version getVersion() { return version; }
    public void setVersion(Version version) { this.version = version; }

    @Override
    public String toString() {
        return "Farm[id=" + id + ",name=" + name + ",dataCenterId=" + dataCenterId + ",version=" + version + "]";
    }
}
