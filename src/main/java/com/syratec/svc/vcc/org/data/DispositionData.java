/*
 * Serializable bean for one VCC disposition: id, name and description, a flags value, a transfer
 * and conference number, a timeout and a set of filter types. CampaignDispositionData maps
 * disposition ids to these beans, and DispositionLayoutElement refers to one by id.
 */
package com.syratec.svc.vcc.org.data;

import com.syratec.svc.org.info.VCCDispositionFilterType;

import java.io.Serializable;
import java.util.Set;

/** A disposition as the VCC defines it, with the filters that say where it may be used. */
public class DispositionData implements Serializable {
    /**
     * Primitive long, so a bean never given an id reads as 0.
     */
    private long id;
    private String name;
    private String description;
    /**
     * Kept as a raw long; this class does not interpret it.
     */
    private long flags;
    private String numberForTransfersAndConferences;
    private long timeout;
    /**
     * Null until set; the setter stores the caller's set itself, so later changes to that set show
     * here.
     */
    private Set<VCCDispositionFilterType> filters;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public long getFlags() { return flags; }
    public void setFlags(long flags) { this.flags = flags; }
    public String getNumberForTransfersAndConferences() { return numberForTransfersAndConferences; }
    public void setNumberForTransfersAndConferences(String number) { this.numberForTransfersAndConferences = number; }
    public long getTimeout() { return timeout; }
    public void setTimeout(long timeout) { this.timeout = timeout; }
    public Set<VCCDispositionFilterType> getFilters() { return filters; }
    public void setFilters(Set<VCCDispositionFilterType> filters) { this.filters = filters; }
}
