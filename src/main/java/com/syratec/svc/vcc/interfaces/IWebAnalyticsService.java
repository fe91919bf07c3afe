/*
 * Manages a web analytics license. It acquires a license of a given type, reads, renews or
 * releases the license held, and counts licenses in use for a domain given as a string id.
 */
package com.syratec.svc.vcc.interfaces;

import com.syratec.svc.agent.info.WebAnalyticsLicenseType;
import com.syratec.svc.vcc.data.WebAnalyticsLicenseData;

public interface IWebAnalyticsService {
    public WebAnalyticsLicenseData acquireLicense(WebAnalyticsLicenseType licenseType);

    public WebAnalyticsLicenseData getLicense();

    public WebAnalyticsLicenseData renewLicense();

    public void releaseLicense();

    public int getLicensesInUse(String domainId);
}
