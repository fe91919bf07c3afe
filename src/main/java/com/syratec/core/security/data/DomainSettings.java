/*
 * Serializable bean holding a domain's id, default time zone name, flag word and a gateway switch.
 */
package com.syratec.core.security.data;

import java.io.Serializable;

/** Settings of a domain that shape its users' permissions and defaults. */
public class DomainSettings implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long domainId;
    private String defaultTimeZone;
    /**
     * UserPermissionBuilder.loadDomainSettings ORs this word into the user's domain flags, and
     * bits 0 to 3 of the result become domain permissions in build.
     */
    private long flags;

    public Long getDomainId() { return domainId; }
    public void setDomainId(Long domainId) { this.domainId = domainId; }
    public String getDefaultTimeZone() { return defaultTimeZone; }
    public void setDefaultTimeZone(String defaultTimeZone) { this.defaultTimeZone = defaultTimeZone; }
    public long getFlags() { return flags; }
    public void setFlags(long flags) { this.flags = flags; }
    private boolean salesForceGatewayEnabled;
    public boolean isSalesForceGatewayEnabled() { return salesForceGatewayEnabled; }
    public void setSalesForceGatewayEnabled(boolean salesForceGatewayEnabled) { this.salesForceGatewayEnabled = salesForceGatewayEnabled; }
}
