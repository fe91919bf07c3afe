/*
 * Maps supervisor statistics filter settings data onto the websocket info type, passing the group
 * and skill id lists through IdConverter and copying both selection types unchanged.
 */
package com.syratec.svc.supervisor.websocket.converter;

import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.supervisor.websocket.info.StatsFilterSettingsWsInfo;
import com.syratec.svc.vcc.supervisor.data.StatsFilterSettingsData;

public class StatsFilterSettingsWsConverter {

    /**
     * The private constructor keeps this class static-only.
     */
    private StatsFilterSettingsWsConverter() {
    }

    /**
     * Convert DAO entities to web services
     *
     * @param value the value to convert
     * @return the converted value
     */
    public static StatsFilterSettingsWsInfo convert(StatsFilterSettingsData value) {
        // A null input gives a null result rather than an empty info object, so callers must check
        // for null.
        if (value == null) {
            return null;
        }

        StatsFilterSettingsWsInfo result = new StatsFilterSettingsWsInfo();
        result.setGroups(IdConverter.convertLongs(value.getGroups()));
        result.setGroupsSelectionType(value.getGroupsSelectionType());
        result.setSkills(IdConverter.convertLongs(value.getSkills()));
        result.setSkillsSelectionType(value.getSkillsSelectionType());

        return result;
    }

}
