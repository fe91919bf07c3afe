/*
 * Wraps a single web analytics license type that must be non-null. Unlike WebAnalyticsLicenseInfo,
 * it has no XmlRootElement annotation.
 */
package com.syratec.svc.agent.info;

import com.syratec.svc.base.validations.constraints.NotNull;

public class WebAnalyticsLicenseTypeInfo {

	@NotNull
	private WebAnalyticsLicenseType type;

	public WebAnalyticsLicenseType getType() {
		return type;
	}

	public void setType(WebAnalyticsLicenseType type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "WebAnalyticsLicenseTypeInfo [type=" + type + "]";
	}
}
