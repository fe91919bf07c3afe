/*
 * Maps the integer campaign states 0 through 4 onto CampaignStateType through a fixed switch. Any
 * other value throws F9NoCauseException naming that value.
 */
package com.syratec.svc.common.converter;

import com.syratec.svc.org.info.CampaignStateType;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;

/**
 * Campaign state converter from vcc values to service values
 */
public final class CampaignStateConverter {

    private CampaignStateConverter() {
        super();
    }

    public static CampaignStateType convert(final int state) {
        switch (state) {
            case 0:
                return CampaignStateType.NOT_RUNNING;
            case 1:
                return CampaignStateType.RUNNING;
            case 2:
                return CampaignStateType.STOPPING;
            case 3:
                return CampaignStateType.STARTING;
            case 4:
                return CampaignStateType.RESETTING;
            // States such as 5 or -1 land here, so callers never receive a null state.
            default:
                throw new F9NoCauseException(-1, "Unknown campaign state " + state);
        }
    }
}
