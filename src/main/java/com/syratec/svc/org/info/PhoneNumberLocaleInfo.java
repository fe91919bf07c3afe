/*
 * Plain bean carrying a country's code, name and its national and international dialing prefixes;
 * JAXB can write it as an XML root element through its getter and setter pairs.
 */
package com.syratec.svc.org.info;

import javax.xml.bind.annotation.XmlRootElement;

/** Dialing prefixes of one country. */
@XmlRootElement
public class PhoneNumberLocaleInfo {
    private String countryCode;
    private String countryName;
    /**
     * Kept as text so a prefix with a leading zero, such as 011, keeps that zero.
     */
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
