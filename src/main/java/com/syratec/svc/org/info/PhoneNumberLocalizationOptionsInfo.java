/*
 * Holds two localization switches and the locale they apply with.
 */
package com.syratec.svc.org.info;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PhoneNumberLocalizationOptionsInfo {
	/**
	 * Separate from localizeContactsAndConnectors, so either can be on without the other.
	 */
	private boolean localizeNumberDisplay;
	private boolean localizeContactsAndConnectors;
	/**
	 * Uses the same PhoneNumberLocaleInfo type as PhoneNumberFormatInfo.locale, so one locale
	 * value can fill both.
	 */
	private PhoneNumberLocaleInfo locale;
	
	public boolean isLocalizeNumberDisplay() {
		return localizeNumberDisplay;
	}
	
	public void setLocalizeNumberDisplay(boolean localizeNumberDisplay) {
		this.localizeNumberDisplay = localizeNumberDisplay;
	}
	
	public boolean isLocalizeContactsAndConnectors() {
		return localizeContactsAndConnectors;
	}
	
	public void setLocalizeContactsAndConnectors(boolean localizeContactsAndConnectors) {
		this.localizeContactsAndConnectors = localizeContactsAndConnectors;
	}
	
	public PhoneNumberLocaleInfo getLocale() {
		return locale;
	}
	
	public void setLocale(PhoneNumberLocaleInfo locale) {
		this.locale = locale;
	}

	@Override
	public String toString() {
		return "PhoneNumberLocalizationOptionsInfo [localizeNumberDisplay=" + localizeNumberDisplay
				+ ", localizeContactsAndConnectors=" + localizeContactsAndConnectors + ", locale=" + locale + "]";
	}
	
	
}
