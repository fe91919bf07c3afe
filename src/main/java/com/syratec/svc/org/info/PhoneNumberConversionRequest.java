/*
 * Carries a phone number to convert, as a serializable bean read from JSON.
 */
package com.syratec.svc.org.info;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Unknown JSON properties are ignored, so a request body with extra fields still maps to this
 * bean.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PhoneNumberConversionRequest implements Serializable {
    private static final long serialVersionUID = 1L;
    private String phoneNumber;

    public String getPhoneNumber() { return phoneNumber; }
    public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }
}
