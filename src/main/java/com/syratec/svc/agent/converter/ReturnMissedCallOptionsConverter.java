/*
 * Maps an agent's return-missed-call options onto the backend ReturnMissedCallOptionsData,
 * converting the session and contact ids and copying the dialing flags and trunk.
 */
package com.syratec.svc.agent.converter;

import com.syratec.svc.agent.info.ReturnMissedCallOptions;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.vcc.call.data.ReturnMissedCallOptionsData;

public class ReturnMissedCallOptionsConverter {

    /**
     * Expects non-null options, which are read without a check.
     */
    public static ReturnMissedCallOptionsData convert(ReturnMissedCallOptions options){

        ReturnMissedCallOptionsData data = new ReturnMissedCallOptionsData();

        data.setSessionId(IdConverter.convert(options.getSessionId()));
        // The contact id goes through convertNullable, while the session id above uses plain
        // convert.
        data.setContactId(IdConverter.convertNullable(options.getContactId()));
        data.setCheckMultipleContacts(options.isCheckMultipleContacts());
        data.setSkipDNCCheck(options.isSkipDNCCheck());
        data.setAutoResolveDialingRules(options.isAutoResolveDialingRules());
        data.setUcSipTrunk(options.getUcSipTrunk());

        return data;
    }
}
