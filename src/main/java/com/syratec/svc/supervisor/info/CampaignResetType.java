package com.syratec.svc.supervisor.info;

/**
 * Kinds of campaign reset; reordering the constants changes their ordinal values.
 */
public enum CampaignResetType {

    CAMPAIGNS,
    LIST_POSITION,
    ABANDON_CALL_RATE,
    DISPOSITIONS

}
