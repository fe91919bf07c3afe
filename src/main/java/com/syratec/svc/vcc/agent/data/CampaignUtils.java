package com.syratec.svc.vcc.agent.data;

import com.syratec.cc.interfaces.AgentCampaignValue;
import com.syratec.util.FlagsUtil;

public final class CampaignUtils
{

    // Requires flag 19 to be set and the campaign state to be 1 or 3
    public static boolean canAcceptCall(AgentCampaignValue c) {
        // Both checks must pass: the flag alone is not enough, and state 2 or any other value
        // fails.
        return
                FlagsUtil.isSet(c.getFlags(), 19)
                && (
                        (c.getState() == 1)
                        || (c.getState() == 3)
               );
    }


    /**
     * This is a static helper class and is not meant to be instantiated.
     */
    private CampaignUtils() {
    }



}
