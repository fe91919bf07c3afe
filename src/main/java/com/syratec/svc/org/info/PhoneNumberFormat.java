/*
 * The two formats a phone number can take: North American or E.164.
 */
package com.syratec.svc.org.info;

public enum PhoneNumberFormat {

	NORTH_AMERICAN,
	E164

}
