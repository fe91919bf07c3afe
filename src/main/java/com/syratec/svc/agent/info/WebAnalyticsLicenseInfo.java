/*
 * Holds a web analytics license type, a token and the token's lifetime in seconds as a JAXB root
 * element. It can also be built in one step through the three-argument constructor.
 */
package com.syratec.svc.agent.info;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class WebAnalyticsLicenseInfo {
	private WebAnalyticsLicenseType type;
	private String token;
	private long expiresInSec;

	/**
	 * JAXB needs a no-argument constructor, and declaring the three-argument one removes the
	 * implicit default, so this one must stay.
	 */
	public WebAnalyticsLicenseInfo() {
		super();
	}

	public WebAnalyticsLicenseInfo(WebAnalyticsLicenseType type, String token, long expiresInSec) {
		super();
		this.type = type;
		this.token = token;
		this.expiresInSec = expiresInSec;
	}

	public WebAnalyticsLicenseType getType() {
		return type;
	}

	public void setType(WebAnalyticsLicenseType type) {
		this.type = type;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public long getExpiresInSec() {
		return expiresInSec;
	}

	public void setExpiresInSec(long expiresInSec) {
		this.expiresInSec = expiresInSec;
	}

	@Override
	public String toString() {
		return "WebAnalyticsLicenseInfo [type=" + type + ", token=" + token + ", expiresInSec=" + expiresInSec + "]";
	}
}
