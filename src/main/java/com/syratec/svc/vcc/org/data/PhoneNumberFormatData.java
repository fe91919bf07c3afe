/*
 * Serializable pair of the organization's PhoneNumberFormat and its PhoneNumberLocaleData; both
 * fields are null until set and are stored without copying.
 */
package com.syratec.svc.vcc.org.data;

import java.io.Serializable;

/** The organization's phone number format and locale. */
public class PhoneNumberFormatData implements Serializable {
    private PhoneNumberFormat format;
    private PhoneNumberLocaleData locale;

    public PhoneNumberFormat getFormat() { return format; }
    public void setFormat(PhoneNumberFormat format) { this.format = format; }
    public PhoneNumberLocaleData getLocale() { return locale; }
    public void setLocale(PhoneNumberLocaleData locale) { this.locale = locale; }
}
