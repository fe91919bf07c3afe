/*
 * Pairs a phone number as given with its E.164 form.
 */
package com.syratec.svc.org.info;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PhoneNumberConversionInfo {
	private String phoneNumber;
	private String e164PhoneNumber;
	
	public PhoneNumberConversionInfo() {
		super();
	}
	
	public PhoneNumberConversionInfo(String phoneNumber, String e164PhoneNumber) {
		super();
		this.phoneNumber = phoneNumber;
		this.e164PhoneNumber = e164PhoneNumber;
	}


	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getE164PhoneNumber() {
		return e164PhoneNumber;
	}
	
	
	

}
