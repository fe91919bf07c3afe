/*
 * The constructors copy the field list into a new ArrayList, while setFields stores the caller's
 * collection as is, so only constructor-built instances own their list.
 */
package com.syratec.svc.vcc.supervisor.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Describes one statistics data source: its type, the kind of resource each row is about and its
 * fields in column order.
 */
public class StatsMetadataInfo implements Serializable {
    private StatisticType dataSource;
    private StatsResourceType resourceType;
    /**
     * Starts empty, so getFields is not null unless setFields is given null.
     */
    private Collection<StatsMetadataFieldInfo> fields = new ArrayList<>();

    public StatsMetadataInfo() {
    }

    public StatsMetadataInfo(StatisticType dataSource, StatsResourceType resourceType, Collection<StatsMetadataFieldInfo> fields) {
        this.dataSource = dataSource;
        this.resourceType = resourceType;
        // Later changes to the caller's collection do not reach this object, but the field objects
        // are shared; a null collection throws NullPointerException here.
        this.fields = new ArrayList<>(fields);
    }

    /**
     * Copy constructor: a new field list holding the same StatsMetadataFieldInfo objects, so
     * editing a field through either copy affects both.
     */
    public StatsMetadataInfo(StatsMetadataInfo other) {
        this(other.dataSource, other.resourceType, other.fields);
    }

    public StatisticType getDataSource() { return dataSource; }
    public void setDataSource(StatisticType dataSource) { this.dataSource = dataSource; }
    public StatsResourceType getResourceType() { return resourceType; }
    public void setResourceType(StatsResourceType resourceType) { this.resourceType = resourceType; }
    public Collection<StatsMetadataFieldInfo> getFields() { return fields; }
    public void setFields(Collection<StatsMetadataFieldInfo> fields) { this.fields = fields; }
}
