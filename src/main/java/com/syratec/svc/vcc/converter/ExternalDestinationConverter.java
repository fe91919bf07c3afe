/*
 * Builds an ExternalDestinationData from a speed-dial entry and a separately supplied number,
 * copying the entry's contact, campaign, dialing flags and SIP trunk.
 */
package com.syratec.svc.vcc.converter;

import com.syratec.svc.vcc.call.data.ExternalDestinationData;
import com.syratec.svc.vcc.call.data.SpeedDialDestinationData;

/**
 * Used to transfer from SpeedDialDestinationData to ExternalDestinationData
 */
public class ExternalDestinationConverter {

    public static ExternalDestinationData convert(SpeedDialDestinationData data, String number) {
        ExternalDestinationData destination = new ExternalDestinationData();
        // The number comes from the argument, not from the speed-dial data, so the caller chooses
        // which number is used.
        destination.setNumber(number);
        destination.setContactId(data.getContactId());
        destination.setCampaignId(data.getCampaignId());

        destination.setCheckMultipleContacts(data.isCheckMultipleContacts());
        destination.setSkipDNCCheck(data.isSkipDNCCheck());
        destination.setAutoResolveDialingRules(data.isAutoResolveDialingRules());

        destination.setUcSipTrunk(data.getUcSipTrunk());

        return destination;
    }
}
