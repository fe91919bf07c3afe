/*
 * Converts stations between the vcc StationData and the service StationInfo. It copies the station
 * id and translates type and state through the shared converters in Converters.
 */
package com.syratec.svc.common.converter;

import com.syratec.svc.agent.info.StationInfo;
import com.syratec.svc.vcc.agent.data.StationData;

public final class StationConverter {

    private StationConverter() {
    }

    /**
     * A null StationData yields null rather than an empty StationInfo.
     */
    public static StationInfo convert(StationData data) {
        if (data != null) {
            StationInfo info = new StationInfo();
            info.setStationId(data.getStationId());
            info.setStationType(Converters.STATION_TYPE.converToWeb(data.getStationType()));
            info.setState(Converters.STATION_STATE.converToWeb(data.getState()));

            return info;
        }

        return null;
    }

    public static StationData convert(StationInfo info) {
        StationData data = new StationData();
        data.setStationId(info.getStationId());
        data.setStationType(Converters.STATION_TYPE.converToVcc(info.getStationType()));
        data.setState(Converters.STATION_STATE.converToVcc(info.getState()));

        return data;
    }
}
