/*
 * Chooses a phone number format and the locale that goes with it.
 */
package com.syratec.svc.org.info;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PhoneNumberFormatInfo {
	/**
	 * Null until set; nothing here gives it a default.
	 */
	private PhoneNumberFormat format;
	private PhoneNumberLocaleInfo locale;
	
	public PhoneNumberFormat getFormat() {
		return format;
	}
	
	public void setFormat(PhoneNumberFormat format) {
		this.format = format;
	}
	
	public PhoneNumberLocaleInfo getLocale() {
		return locale;
	}
	
	public void setLocale(PhoneNumberLocaleInfo locale) {
		this.locale = locale;
	}

	@Override
	public String toString() {
		return "PhoneNumberFormatInfo [format=" + format + ", locale=" + locale + "]";
	}
	
	
}
