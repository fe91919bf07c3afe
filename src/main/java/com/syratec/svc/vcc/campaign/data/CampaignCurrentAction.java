/*
 * Lists the states a campaign reports for what it is currently doing.
 */
package com.syratec.svc.vcc.campaign.data;

public enum CampaignCurrentAction {
    NONE,
    DIALING,
    WAITING_FOR_NUMBERS,
    WAITING_FOR_RESOURCES,
    WAITING_FOR_AGENTS,
    NOT_IN_CALLS_ALLOWED_INTERVAL,
    OUT_OF_NUMBERS
}
