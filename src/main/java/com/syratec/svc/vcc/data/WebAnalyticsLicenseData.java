/*
 * Holds a web analytics license's type, token, expiry timestamp and acquisition time, all set once
 * by the constructor.
 */
package com.syratec.svc.vcc.data;

public class WebAnalyticsLicenseData implements java.io.Serializable {
    private com.syratec.svc.agent.info.WebAnalyticsLicenseType type;
    private String token;
    private long expiresAtTimestamp;
    private long acquiredAt;
    public WebAnalyticsLicenseData() {
    }
    public WebAnalyticsLicenseData(com.syratec.svc.agent.info.WebAnalyticsLicenseType type, String token, long expiresAtTimestamp, long acquiredAt) {
        this.type = type;
        this.token = token;
        this.expiresAtTimestamp = expiresAtTimestamp;
        this.acquiredAt = acquiredAt;
    }
    public com.syratec.svc.agent.info.WebAnalyticsLicenseType getType() { return type; }
    public String getToken() { return token; }
    public long getExpiresAtTimestamp() { return expiresAtTimestamp; }
    public long getAcquiredAt() { return acquiredAt; }
    /**
     * Uses the system clock and integer division, which truncates toward zero: 2500 ms left gives
     * 2, and 1500 ms past expiry gives -1.
     */
    public long calcExpiresInSec() { return (expiresAtTimestamp - System.currentTimeMillis()) / 1000; }
}
