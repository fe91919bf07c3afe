/*
 * Distinguishes the three campaign kinds: inbound, outbound and autodial.
 */
package com.syratec.svc.org.info;

public enum CampaignType {
    INBOUND,
    OUTBOUND,
    AUTODIAL;
}
