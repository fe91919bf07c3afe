/*
 * Carries one org's location and routing data as a serializable bean filled through setters. It
 * holds the tenant, account, provider and domain ids, its data source and database, host names,
 * provider hosts and data center. An instance with no domain id stands for an org that was not
 * found.
 */
package com.syratec.core.domainstate;

import java.io.Serializable;
import java.util.List;

/** Where an org (domain) lives: its account, customer database, hosts and data center. */
public class OrgMetadata implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The ids are boxed Longs, so null means not set. isEmpty relies on this for domainId.
     */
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
    /**
     * The setter stores the given list itself and the getter returns it, so callers share one
     * list.
     */
    private List<String> providerHosts;
    private Long dataCenterId;
    private String dataCenterName;
    /**
     * False until set.
     */
    private boolean enabled;

    /** True when no org was found. */
    public boolean isEmpty() {
        // Only domainId decides emptiness. Other fields may be filled on an empty instance, and a
        // domain id alone makes it non-empty.
        return domainId == null;
    }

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
    public List<String> getProviderHosts() { return providerHosts; }
    public void setProviderHosts(List<String> providerHosts) { this.providerHosts = providerHosts; }
    public Long getDataCenterId() { return dataCenterId; }
    public void setDataCenterId(Long dataCenterId) { this.dataCenterId = dataCenterId; }
    public String getDataCenterName() { return dataCenterName; }
    public void setDataCenterName(String dataCenterName) { this.dataCenterName = dataCenterName; }
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    @Override
    public String toString() {
        // Prints only the domain id, name, database and enabled flag. Hosts, URLs and the other
        // ids are left out.
        return "OrgMetadata{domainId=" + domainId + ", name=" + domainName + ", db=" + databaseName + ", enabled=" + enabled + '}';
    }
    /**
     * Like the other fields it stays null until set, and toString does not show it.
     */
    private String clientLogsFtpServer;
    public String getClientLogsFtpServer() { return clientLogsFtpServer; }
    public void setClientLogsFtpServer(String clientLogsFtpServer) { this.clientLogsFtpServer = clientLogsFtpServer; }
}
