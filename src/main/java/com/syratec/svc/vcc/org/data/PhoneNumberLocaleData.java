/*
 * Serializable bean with a locale's country code and name and its national and international
 * dialing prefixes. All four are plain strings, so a prefix keeps any leading zeros or symbols
 * exactly as given.
 */
package com.syratec.svc.vcc.org.data;

import java.io.Serializable;

/** Dialing prefixes and country of a phone number locale. */
public class PhoneNumberLocaleData implements Serializable {
    /**
     * Held as text; nothing here checks its format or that it matches countryName.
     */
    private String countryCode;
    private String countryName;
    private String nationalPrefix;
    private String internationalPrefix;

    public String getCountryCode() { return countryCode; }
    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
    public String getCountryName() { return countryName; }
    public void setCountryName(String countryName) { this.countryName = countryName; }
    public String getNationalPrefix() { return nationalPrefix; }
    public void setNationalPrefix(String nationalPrefix) { this.nationalPrefix = nationalPrefix; }
    public String getInternationalPrefix() { return internationalPrefix; }
    public void setInternationalPrefix(String internationalPrefix) { this.internationalPrefix = internationalPrefix; }
}
