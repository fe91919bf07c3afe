/*
 * Serializable bean naming one column of a statistics data source and its StatsFieldType;
 * StatsMetadataInfo holds these in column order.
 */
package com.syratec.svc.vcc.supervisor.data;

import java.io.Serializable;

/** One field of a statistics data source: its name and value type. */
public class StatsMetadataFieldInfo implements Serializable {
    private String name;
    private StatsFieldType type;

    /**
     * Leaves both fields null; the two-argument constructor sets them at once.
     */
    public StatsMetadataFieldInfo() {
    }

    public StatsMetadataFieldInfo(String name, StatsFieldType type) {
        this.name = name;
        this.type = type;
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public StatsFieldType getType() { return type; }
    public void setType(StatsFieldType type) { this.type = type; }
}
