/*
 * Fills one UserPrincipal through chained setters, each writing straight into it and returning the
 * builder, then hands that principal out from build with the enabled flag forced on. Two setters
 * do more than copy: setSccTenantId also sets the SCC flag from whether the tenant id is null, and
 * setSsoToken stores the token as the reconnect ticket. SecurityService uses it to build the
 * principals of anonymous chat sessions.
 */
package com.syratec.core.security.data;

import java.util.List;
import java.util.TimeZone;

/** Builds the principal of a logged-in user; the built principal is enabled. */
public class UserPrincipalBuilder {
    /**
     * The principal is created with the builder, and build returns this same object rather than a
     * copy. A second build call returns the same principal, and any setter called after build
     * changes the principal already handed out.
     */
    private final UserPrincipal p = new UserPrincipal();

    public UserPrincipalBuilder setUsername(String v) { p.setUsername(v); return this; }
    public UserPrincipalBuilder setTokenId(String v) { p.setTokenId(v); return this; }
    /**
     * Authenticated is a separate flag from enabled, and build sets only enabled.
     */
    public UserPrincipalBuilder setAuthenticated(boolean v) { p.setAuthenticated(v); return this; }
    public UserPrincipalBuilder setLastAccessedTimestamp(long v) { p.setLastAccessedTimestamp(v); return this; }
    public UserPrincipalBuilder setId(String v) { p.setId(v); return this; }
    public UserPrincipalBuilder setName(String v) { p.setName(v); return this; }
    public UserPrincipalBuilder setEmail(String v) { p.setEmail(v); return this; }
    public UserPrincipalBuilder setFirstName(String v) { p.setFirstName(v); return this; }
    public UserPrincipalBuilder setLastName(String v) { p.setLastName(v); return this; }
    public UserPrincipalBuilder setOrgId(Long v) { p.setOrgId(v); return this; }
    public UserPrincipalBuilder setProviderId(Long v) { p.setProviderId(v); return this; }
    public UserPrincipalBuilder setDomainId(String v) { p.setDomainId(v); return this; }
    public UserPrincipalBuilder setOrgName(String v) { p.setOrgName(v); return this; }
    /**
     * The list is stored as given, with no null or empty check.
     */
    public UserPrincipalBuilder setRoles(List<Role> v) { p.setRoles(v); return this; }
    public UserPrincipalBuilder setPermission(UserPermission v) { p.setPermission(v); return this; }
    public UserPrincipalBuilder setTimeZone(TimeZone v) { p.setTimeZone(v); return this; }
    public UserPrincipalBuilder setDatabaseName(String v) { p.setDatabaseName(v); return this; }
    public UserPrincipalBuilder setDataSourceName(String v) { p.setDataSourceName(v); return this; }
    public UserPrincipalBuilder setDataCenterId(Long v) { p.setDataCenterId(v); return this; }
    public UserPrincipalBuilder setDataCenterName(String v) { p.setDataCenterName(v); return this; }
    public UserPrincipalBuilder setCoreHost(String v) { p.setCoreHost(v); return this; }
    public UserPrincipalBuilder setProviderHosts(List<String> v) { p.setProviderHosts(v); return this; }
    public UserPrincipalBuilder setJmsHost(String v) { p.setJmsHost(v); return this; }
    public UserPrincipalBuilder setCoreHostId(Long v) { p.setCoreHostId(v); return this; }
    public UserPrincipalBuilder setVcc(boolean v) { p.setVcc(v); return this; }
    /**
     * setSccTenantId writes this flag too, so whichever of the two runs later wins. setScc(true)
     * then setSccTenantId(null) leaves it false; the reverse order leaves it true.
     */
    public UserPrincipalBuilder setScc(boolean v) { p.setScc(v); return this; }
    public UserPrincipalBuilder setCustomerPortalUrl(String v) { p.setCustomerPortalUrl(v); return this; }
    public UserPrincipalBuilder setPwdSetTimeMillis(Long v) { p.setPwdSetTimeMillis(v); return this; }
    public UserPrincipalBuilder setAccountId(Long v) { p.setAccountId(v); return this; }
    public UserPrincipalBuilder setTenantId(Long v) { p.setTenantId(v); return this; }
    public UserPrincipalBuilder setPartitionId(String v) { p.setPartitionId(v); return this; }
    /** A user of an org that has an SCC tenant is an SCC user. */
    public UserPrincipalBuilder setSccTenantId(Long v) { p.setSccTenantId(v); p.setScc(v != null); return this; }
    public UserPrincipalBuilder setSccUserId(String v) { p.setSccUserId(v); return this; }
    public UserPrincipalBuilder setAppKey(String v) { p.setAppKey(v); return this; }
    public UserPrincipalBuilder setPrimaryContactEmailFieldName(String v) { p.setPrimaryContactEmailFieldName(v); return this; }

    /** The SSO token of the session, kept as the principal's reconnect ticket. */
    public UserPrincipalBuilder setSsoToken(String v) { p.setReconnectTicket(v); return this; }

    public UserPrincipal build() {
        // Enabled is forced on whatever came before, and there is no setter to turn it off, so no
        // principal from this builder is disabled.
        p.setEnabled(true);
        return p;
    }
}
