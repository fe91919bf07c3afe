/*
 * Enumerates campaign modes: basic and advanced, each with a training variant.
 */
package com.syratec.svc.vcc.campaign.data;

public enum CampaignMode {
    BASIC,
    ADVANCED,
    TRAINING_BASIC,
    TRAINING_ADVANCED
}
