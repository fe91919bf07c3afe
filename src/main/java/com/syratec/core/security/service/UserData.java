/*
 * Carries one user's loaded account record as a mutable, serializable bean: identity and names,
 * the stored password, the tenant, domain, data source, host and data-center routing values, and
 * login-failure and lockout settings. It holds no logic beyond plain accessors, a completeness
 * check and a short string form. Whoever fills it must set userId, domainId and a positive
 * pwdSetTimeMillis before isValid reports true.
 */
package com.syratec.core.security.service;

import java.io.Serializable;
import java.util.List;

/** A user's account data as loaded for log-in: identity, password hash, org and lockout state. */
public class UserData implements Serializable {
    /**
     * Fixed so that serialized instances stay readable; changing it makes Java reject data written
     * under the old value with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Boxed so that null can mean the value was never loaded; isValid relies on this for userId
     * and domainId.
     */
    private Long userId;
    /**
     * Kept exactly as the setter received it; nothing here hashes, compares or clears it, and
     * toString does not print it.
     */
    private String password;
    private String partitionFk;
    private Long tenantId;
    private Long accountId;
    private Long providerId;
    private Long domainId;
    private String domainName;
    private String dataSourceName;
    private String databaseName;
    private Long hostId;
    private String jmsHost;
    private String coreHost;
    private String customerPortalUrl;
    private List<String> providerHosts;
    private Long dataCenterId;
    private String dataCenterName;
    private String primaryContactEmailFieldName;
    /**
     * A primitive long, so it is 0 until set, and isValid treats 0 or any negative value as not
     * loaded.
     */
    private long pwdSetTimeMillis;
    private int securityAnswersCount;
    private Long superUserId;
    private String email;
    private String firstName;
    private String fullName;
    private String name;
    private String lastName;
    /**
     * These primitive counters and limits default to 0 and cannot signal absence the way the boxed
     * ids can. No code here compares failedLoginCount with invalidPasswordLimit or applies the
     * lockout values, so callers must keep them consistent.
     */
    private int failedLoginCount;
    private String timeZone;
    private int invalidPasswordLimit;
    private long lockoutExpiration;
    private int lockoutDuration;
    private boolean canResetPwd;

    /** Loaded data is usable when it names the user, its domain and a password set time. */
    public boolean isValid() {
        // All three checks must hold. For example, userId=7, domainId=3 and pwdSetTimeMillis=0
        // gives false, because the time is not above zero. Other fields, including password, are
        // not checked.
        return userId != null && domainId != null && pwdSetTimeMillis > 0;
    }

    /**
     * Accessors pass values straight through without validation, so null, empty or out-of-range
     * values are stored and returned as given.
     */
    public Long getUserId() { return userId; }
    public void setUserId(Long userId) { this.userId = userId; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getPartitionFk() { return partitionFk; }
    public void setPartitionFk(String partitionFk) { this.partitionFk = partitionFk; }
    public Long getTenantId() { return tenantId; }
    public void setTenantId(Long tenantId) { this.tenantId = tenantId; }
    public Long getAccountId() { return accountId; }
    public void setAccountId(Long accountId) { this.accountId = accountId; }
    public Long getProviderId() { return providerId; }
    public void setProviderId(Long providerId) { this.providerId = providerId; }
    public Long getDomainId() { return domainId; }
    public void setDomainId(Long domainId) { this.domainId = domainId; }
    public String getDomainName() { return domainName; }
    public void setDomainName(String domainName) { this.domainName = domainName; }
    public String getDataSourceName() { return dataSourceName; }
    public void setDataSourceName(String dataSourceName) { this.dataSourceName = dataSourceName; }
    public String getDatabaseName() { return databaseName; }
    public void setDatabaseName(String databaseName) { this.databaseName = databaseName; }
    public Long getHostId() { return hostId; }
    public void setHostId(Long hostId) { this.hostId = hostId; }
    public String getJmsHost() { return jmsHost; }
    public void setJmsHost(String jmsHost) { this.jmsHost = jmsHost; }
    public String getCoreHost() { return coreHost; }
    public void setCoreHost(String coreHost) { this.coreHost = coreHost; }
    public String getCustomerPortalUrl() { return customerPortalUrl; }
    public void setCustomerPortalUrl(String customerPortalUrl) { this.customerPortalUrl = customerPortalUrl; }
    /**
     * Stores and returns the caller's list reference itself, so later changes to that list by
     * either side show up here.
     */
    public List<String> getProviderHosts() { return providerHosts; }
    public void setProviderHosts(List<String> providerHosts) { this.providerHosts = providerHosts; }
    public Long getDataCenterId() { return dataCenterId; }
    public void setDataCenterId(Long dataCenterId) { this.dataCenterId = dataCenterId; }
    public String getDataCenterName() { return dataCenterName; }
    public void setDataCenterName(String dataCenterName) { this.dataCenterName = dataCenterName; }
    public String getPrimaryContactEmailFieldName() { return primaryContactEmailFieldName; }
    public void setPrimaryContactEmailFieldName(String primaryContactEmailFieldName) { this.primaryContactEmailFieldName = primaryContactEmailFieldName; }
    public long getPwdSetTimeMillis() { return pwdSetTimeMillis; }
    public void setPwdSetTimeMillis(long pwdSetTimeMillis) { this.pwdSetTimeMillis = pwdSetTimeMillis; }
    public int getSecurityAnswersCount() { return securityAnswersCount; }
    public void setSecurityAnswersCount(int securityAnswersCount) { this.securityAnswersCount = securityAnswersCount; }
    public Long getSuperUserId() { return superUserId; }
    public void setSuperUserId(Long superUserId) { this.superUserId = superUserId; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public String getFullName() { return fullName; }
    public void setFullName(String fullName) { this.fullName = fullName; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }
    public int getFailedLoginCount() { return failedLoginCount; }
    public void setFailedLoginCount(int failedLoginCount) { this.failedLoginCount = failedLoginCount; }
    public String getTimeZone() { return timeZone; }
    public void setTimeZone(String timeZone) { this.timeZone = timeZone; }
    public int getInvalidPasswordLimit() { return invalidPasswordLimit; }
    public void setInvalidPasswordLimit(int invalidPasswordLimit) { this.invalidPasswordLimit = invalidPasswordLimit; }
    public long getLockoutExpiration() { return lockoutExpiration; }
    public void setLockoutExpiration(long lockoutExpiration) { this.lockoutExpiration = lockoutExpiration; }
    public int getLockoutDuration() { return lockoutDuration; }
    public void setLockoutDuration(int lockoutDuration) { this.lockoutDuration = lockoutDuration; }
    public boolean isCanResetPwd() { return canResetPwd; }
    public void setCanResetPwd(boolean canResetPwd) { this.canResetPwd = canResetPwd; }

    /**
     * Prints only userId, name, domainId and partitionFk, and prints "null" for any of them that
     * is unset.
     */
    @Override
    public String toString() {
        return "UserData{userId=" + userId + ", name=" + name + ", domainId=" + domainId + ", partitionFk=" + partitionFk + '}';
    }
}
