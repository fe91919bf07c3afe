/*
 * Immutable audit-event origin with user id, name, application type and IP addresses, built
 * through create.
 */
package com.syratec.audit.event.logger;

/** Stand-in for the maker's audit event library (not rebuilt): only the members this program calls. */
public class Source implements java.io.Serializable {
    private final long userId;
    private final String user;
    private final ApplicationType applicationType;
    private final String ipAddresses;

    private Source(long userId, String user, ApplicationType applicationType, String ipAddresses) {
        this.userId = userId;
        this.user = user;
        this.applicationType = applicationType;
        this.ipAddresses = ipAddresses;
    }

    public static Source create(long userId, String user, ApplicationType applicationType, String ipAddresses) {
        return new Source(userId, user, applicationType, ipAddresses);
    }

    public long getUserId() { return userId; }
    public String getUser() { return user; }
    public ApplicationType getApplicationType() { return applicationType; }
    public String getIpAddresses() { return ipAddresses; }
}
