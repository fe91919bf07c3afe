/*
 * Turns a web analytics license into its info view, passing type and token through and computing
 * seconds until expiry at the moment of conversion; null maps to null.
 */
package com.syratec.svc.agent.converter;

import com.syratec.svc.agent.info.WebAnalyticsLicenseInfo;
import com.syratec.svc.vcc.data.WebAnalyticsLicenseData;

public class WebAnalyticsLicenseConverter {
    public static WebAnalyticsLicenseInfo convert(WebAnalyticsLicenseData license) {
        return license == null ? null : new WebAnalyticsLicenseInfo(license.getType(), license.getToken(), license.calcExpiresInSec());
    }
}
