/*
 * Turns agent call-variable records into CallVariableInfo, resolving the web data type and the
 * restrictions from each record's type.
 */
package com.syratec.svc.org.converter;

import com.syratec.cc.interfaces.agent.AgentCAVValue;
import com.syratec.svc.converter.Converters;
import com.syratec.svc.org.info.CallVariableInfo;
import com.syratec.svc.org.info.DataType;
import com.syratec.svc.org.info.RestrictionsInfo;

import java.util.ArrayList;
import java.util.Collection;

public final class CallVariableConverter {
    public static CallVariableInfo convert(AgentCAVValue cav) {
        // A null record gives null, which the collection form stores as a null entry.
        if (cav == null) {
            return null;
        }
        final DataType dataType = Converters.DATA_TYPE.converToWeb(cav.getType());
        final RestrictionsInfo restrictions = RestrictionsConverter.convertCAVRestrictions(
                cav.getType(), cav.getFieldRestrictions());

        // The record needs a non-null id and group: the id becomes its string form, and the group
        // contributes only its name.
        return new CallVariableInfo(cav.getId().toString(), cav.getName(), cav.getCavGroup().getName(), dataType, restrictions);
    }

    public static Collection<CallVariableInfo> convert(Collection<AgentCAVValue> values) {
        // The list is sized to the input, so a null collection throws here.
        final Collection<CallVariableInfo> infos = new ArrayList<CallVariableInfo>(values.size());
        for (final AgentCAVValue value : values) {
            infos.add(convert(value));
        }
        return infos;
    }
}
