/*
 * Holds shared enum converters, here mapping CurrentAction to CampaignCurrentAction; the private
 * constructor prevents instantiation.
 */
package com.syratec.svc.stats.convertors;

import com.syratec.cc.interfaces.CurrentAction;
import com.syratec.svc.converter.EnumConverter;
import com.syratec.svc.vcc.campaign.data.CampaignCurrentAction;

public class Converters {

    public static final EnumConverter<CurrentAction, CampaignCurrentAction> CAMPAIGN_CURRENT_ACTION =
            new EnumConverter<>(CurrentAction.class, CampaignCurrentAction.class);
    private Converters(){
    }
}
