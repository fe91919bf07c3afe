/*
 * Names the fields of a user-session record with their field types. StatsInfo's typed put, get and
 * remove use each constant's name() as the key, so renaming a constant changes the stored field
 * name.
 */
package com.syratec.svc.vcc.supervisor.stats;

import com.syratec.svc.vcc.supervisor.data.StatisticType;
import com.syratec.svc.vcc.supervisor.data.StatsFieldType;

public enum UserSessionMetadata implements IStatMetadata {

    id(StatsFieldType.ID),
    userId(StatsFieldType.ID),
    userName(StatsFieldType.STRING),
    fullName(StatsFieldType.STRING),
    role(StatsFieldType.USER_ROLE_TYPE),
    sessionStart(StatsFieldType.TIMESTAMP),
    station(StatsFieldType.STRING);

    private final StatsFieldType fieldType;

    private UserSessionMetadata(StatsFieldType fieldType) {
        this.fieldType = fieldType;
    }

    @Override
    public StatsFieldType fieldType() {
        return fieldType;
    }

    /**
     * Used by UserSessionInfo's constructor to pick the field index for these records.
     */
    public static StatisticType dataSource() {
        return StatisticType.USER_SESSION;
    }
}
