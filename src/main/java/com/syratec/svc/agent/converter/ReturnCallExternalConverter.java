/*
 * Copies an agent's return-call-to-external-number options into the backend
 * ReturnCallExternalOptionData, converting the contact id and passing every flag and the trunk
 * through as they are.
 */
package com.syratec.svc.agent.converter;

import com.syratec.svc.agent.info.ReturnCallExternalOptionInfo;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.vcc.voicemail.ReturnCallExternalOptionData;

public class ReturnCallExternalConverter {

    /**
     * Expects non-null info, which is read without a check.
     */
    public static ReturnCallExternalOptionData convert(ReturnCallExternalOptionInfo info){
        ReturnCallExternalOptionData data = new ReturnCallExternalOptionData();
        data.setNumber(info.getNumber());
        // The string contact id becomes the backend id form through IdConverter.
        data.setContactId(IdConverter.convert(info.getContactId()));
        data.setSkipDNCCheck(info.isSkipDNCCheck());
        data.setCheckMultipleContacts(info.isCheckMultipleContacts());
        data.setAutoResolveDialingRules(info.isAutoResolveDialingRules());
        data.setUcSipTrunk(info.getUcSipTrunk());
        return data;
    }

}
