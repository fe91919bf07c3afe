/*
 * Builds backend speed-dial destination data from two agent request shapes. The call-destination
 * form carries an optional campaign and the auto-resolve flag. The plain form sets only the speed
 * dial, the contact, two check flags and the trunk.
 */
package com.syratec.svc.agent.converter;

import com.syratec.svc.agent.info.SpeedDialCallDestinationInfo;
import com.syratec.svc.agent.info.SpeedDialDestinationInfo;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.vcc.call.data.SpeedDialDestinationData;
import com.google.common.base.Optional;

public class SpeedDialDestinationConverter {

    public static SpeedDialDestinationData convert(SpeedDialCallDestinationInfo info){
        SpeedDialDestinationData data = new SpeedDialDestinationData();
        data.setSpeedDialId(IdConverter.convert(info.getSpeedDialId()));
        data.setContactId(IdConverter.convert(info.getContactId()));
        // The converted campaign id is wrapped with Guava's Optional.fromNullable, so a null
        // result becomes absent rather than a null field.
        data.setCampaignId(Optional.fromNullable(IdConverter.convert(info.getCampaignId())));
        data.setSkipDNCCheck(info.isSkipDNCCheck());
        data.setCheckMultipleContacts(info.isCheckMultipleContacts());
        data.setAutoResolveDialingRules(info.isAutoResolveDialingRules());
        data.setUcSipTrunk(info.getUcSipTrunk());
        return data;
    }

    /**
     * This overload sets no campaign id and no auto-resolve flag, so both keep whatever
     * SpeedDialDestinationData holds by default.
     */
    public static SpeedDialDestinationData convert(SpeedDialDestinationInfo info){
        SpeedDialDestinationData data = new SpeedDialDestinationData();
        data.setSpeedDialId(IdConverter.convert(info.getSpeedDialId()));
        data.setSkipDNCCheck(info.isSkipDNCCheck());
        data.setCheckMultipleContacts(info.isCheckMultipleContacts());
        data.setContactId(IdConverter.convert(info.getContactId()));
        data.setUcSipTrunk(info.getUcSipTrunk());
        return data;
    }
}
