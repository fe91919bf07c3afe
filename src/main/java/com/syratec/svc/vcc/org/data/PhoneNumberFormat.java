package com.syratec.svc.vcc.org.data;

/**
 * Only two formats exist. Code that switches on this enum must cover both.
 */
public enum PhoneNumberFormat {
    /** North American telephone number format */
    NORTH_AMERICAN, 
    /** International E.164 telephone number format */
    E164
}
