package com.syratec.core.security.service.auth.data;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;

/**
 * The Info for a DC identified by its name and whether it is active.
 * Info for each DC includes cluster info for APIs, UIs and logins.
 *
 */
public class DataCenterInfo implements Serializable {


    private static final long serialVersionUID = 1L;

    private String name;

    private boolean isActive;

    /**
     * The URL collections are HashSets, so iteration order is not defined and depends on
     * ClusterInfo hashCode and equals.
     */
    private Collection<ClusterInfo> uiUrls = new HashSet<>();

    private Collection<ClusterInfo> apiUrls = new HashSet<>();

    private Collection<ClusterInfo> loginUrls = new HashSet<>();

    /**
     * Default constructor
     */
    public DataCenterInfo() {
    }

    /**
     * Constructor
     *
     * @param name DC name
     * @param active indicates if this DC is active
     */
    public DataCenterInfo(String name, boolean active) {
        // The URL sets start empty; this constructor sets only the name and the active flag.
        this.isActive = active;
        this.name = name;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the active
     */
    public boolean isActive() {
        return isActive;
    }

    /**
     * @return the uiUrls
     */
    public Collection<ClusterInfo> getUiUrls() {
        // Returns the live set, so callers that add to it change this data center directly.
        return uiUrls;
    }

    /**
     * @return the apiUrls
     */
    public Collection<ClusterInfo> getApiUrls() {
        return apiUrls;
    }

    public Collection<ClusterInfo> getLoginUrls() {
        return loginUrls;
    }

    /** 
     * @param active set/update if this DC is active
     */
    public void setActive(boolean active) {
        // Nothing here keeps the active flag unique across data centers;
        // Metadata.getActiveDataCenter returns the first active one it finds.
        this.isActive = active;
    }

    @Override
    public String toString() {
        return "DataCenterInfo [name=" + name + ", active=" + isActive + ", uiUrls=" + uiUrls + ", apiUrls=" + apiUrls + ", loginUrls=" + loginUrls + "]";
    }

}
