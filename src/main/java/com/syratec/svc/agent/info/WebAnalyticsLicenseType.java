/*
 * Distinguishes a full web analytics license from a limited one.
 */
package com.syratec.svc.agent.info;

public enum WebAnalyticsLicenseType {
    FULL,
    LIMITED
}
