package com.syratec.svc.org.info;

/**
 * One bare constant with no fields or methods; values() returns a one-element array holding it.
 */
public enum CampaignFlag {
    PASS_CONTACTS_ANI_FOR_3RD_PARTY_CONFERENCES
}
