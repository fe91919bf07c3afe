/*
 * Holds static final EnumConverter instances that pair the vcc agent-data station enums with the
 * agent-info enums of the same names. StationConverter uses them in both directions.
 */
package com.syratec.svc.common.converter;

import com.syratec.svc.converter.EnumConverter;
import com.syratec.svc.vcc.agent.data.StationState;
import com.syratec.svc.vcc.agent.data.StationType;

public final class Converters {

    private Converters() {
    }

    public static final EnumConverter<StationType, com.syratec.svc.agent.info.StationType> STATION_TYPE =
            new EnumConverter<>(StationType.class, com.syratec.svc.agent.info.StationType.class);

    public static final EnumConverter<StationState, com.syratec.svc.agent.info.StationState> STATION_STATE =
            new EnumConverter<>(StationState.class, com.syratec.svc.agent.info.StationState.class);
}
