/*
 * Lists five run states a campaign can report, including transitional ones.
 */
package com.syratec.svc.org.info;

public enum CampaignStateType {
    NOT_RUNNING,
    RUNNING,
    STOPPING,
    STARTING,
    RESETTING;
}
