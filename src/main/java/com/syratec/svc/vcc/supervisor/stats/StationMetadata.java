/*
 * Lists station columns, each constant carrying only a field type, and is registered under
 * STATIONS through dataSource(). Only the constant literally named id meets the manager's
 * required-id check; groupId is just another ID-typed column, at index 1.
 */
package com.syratec.svc.vcc.supervisor.stats;

import com.syratec.svc.vcc.supervisor.data.StatisticType;
import com.syratec.svc.vcc.supervisor.data.StatsFieldType;

public enum StationMetadata implements IStatMetadata {
    id(StatsFieldType.ID),
    groupId(StatsFieldType.ID),
    groupName(StatsFieldType.STRING),
    groupSerial(StatsFieldType.STRING),
    macAddress(StatsFieldType.STRING),
    softphoneAllowed(StatsFieldType.BOOLEAN),
    enabled(StatsFieldType.BOOLEAN);

    private final StatsFieldType fieldType;

    private StationMetadata(StatsFieldType fieldType) {
        this.fieldType = fieldType;
    }
    
    @Override
    public StatsFieldType fieldType() {
        return fieldType;
    }
    
    public static StatisticType dataSource() {
        return StatisticType.STATIONS;
    }
}
