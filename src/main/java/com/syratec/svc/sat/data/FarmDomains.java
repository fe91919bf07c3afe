/*
 * Serializable pairing of a farm id with a collection of domain ids.
 */
package com.syratec.svc.sat.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/** The domains (org ids) a farm serves. */
public class FarmDomains implements Serializable {
    private static final long serialVersionUID = 1L;
    private String farmId;
    /**
     * Starts as an empty list for the no-arg constructor; the two-argument constructor and
     * setDomains replace it with the given collection, which may be null.
     */
    private Collection<String> domains = new ArrayList<>();

    public FarmDomains() {
    }

    public FarmDomains(String farmId, Collection<String> domains) {
        this.farmId = farmId;
        this.domains = domains;
    }

    public String getFarmId() { return farmId; }
    public void setFarmId(String farmId) { this.farmId = farmId; }
    public Collection<String> getDomains() { return domains; }
    public void setDomains(Collection<String> domains) { this.domains = domains; }
}
