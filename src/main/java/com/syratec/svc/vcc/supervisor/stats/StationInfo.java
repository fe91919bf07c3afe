/*
 * Binds StatsInfo to the STATIONS data source declared by StationMetadata.
 */
package com.syratec.svc.vcc.supervisor.stats;

public class StationInfo extends StatsInfo<StationMetadata> {
    public StationInfo() {
        super(StationMetadata.dataSource());
    }
}
