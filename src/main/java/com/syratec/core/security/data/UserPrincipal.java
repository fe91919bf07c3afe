/*
 * Holds one logged-in user's identity, org and data-center placement, roles, permissions and
 * session state as a serializable Spring Security Authentication. The roles drive both the granted
 * authorities and the agent and supervisor checks, which use Role's case-insensitive name
 * matching. The UserPermission field answers every permission query. When no channels were set, it
 * also supplies the media flags from which getChannels derives the user's channels. The token id
 * doubles as the credentials, and toJSONString writes the bean through Jackson, skipping the
 * members marked @JsonIgnore.
 */
package com.syratec.core.security.data;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;

/**
 * The logged-in user: who it is, its organization, roles and permissions. It is the
 * Authentication that the @PreAuthorize rules read: each role is the authority "ROLE_" + its
 * name, and authentication.principal is this object.
 */
public class UserPrincipal implements Authentication, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Starts false; only setAuthenticated changes it, and Spring Security reads it through
     * isAuthenticated.
     */
    private boolean authenticated;
    private String username;
    /**
     * Also returned by getCredentials, so the session token is what Spring Security sees as this
     * user's credentials.
     */
    private String tokenId;
    private long lastAccessedTimestamp;
    private String id;
    /**
     * Returned by getName as the Authentication name; the login is username, which getLogin and
     * getUsername return.
     */
    private String name;
    private String email;
    private String firstName;
    private String lastName;
    private Long orgId;
    private Long providerId;
    private String domainId;
    private String orgName;
    /**
     * Feeds getAuthorities, hasAgentRole and hasSupervisorRole; null is allowed and then grants no
     * authority and no role.
     */
    private List<Role> roles;
    /**
     * Null means no permission at all: hasPermission answers false and getChannels returns the
     * stored channel list unchanged.
     */
    private UserPermission permission;
    private TimeZone timeZone;
    private String databaseName;
    private String dataSourceName;
    private Long dataCenterId;
    private String dataCenterName;
    private String coreHost;
    private List<String> providerHosts;
    private String jmsHost;
    private Long coreHostId;
    private boolean vcc;
    private boolean scc;
    private String customerPortalUrl;
    private Long pwdSetTimeMillis;
    private Long accountId;
    private Long tenantId;
    private String partitionId;
    private Long sccTenantId;
    private String sccUserId;
    private String appKey;
    private String reconnectTicket;
    private String primaryContactEmailFieldName;
    private String appType;
    private String vccSessionId;
    private String avatarUrl;
    private boolean maintenanceNoticeAvailable;
    private String chatName;
    private String samlFederationId;
    private boolean annonymousUser;
    private boolean service2Service;
    private boolean enabled;
    private boolean locked;
    private boolean loginExpired;
    private boolean passwordExpired;

    @Override
    @JsonIgnore
    public Collection<? extends GrantedAuthority> getAuthorities() {
        // A new list is built on each call, so changes to roles show up at once. For example,
        // roles Agent and DomainAdmin give ROLE_Agent and ROLE_DomainAdmin.
        List<GrantedAuthority> authorities = new ArrayList<>();
        if (roles != null) {
            for (Role role : roles) {
                // The prefix is added as is and the name keeps its case, unlike Role's own checks,
                // which ignore case; a role named agent yields ROLE_agent.
                authorities.add(new SimpleGrantedAuthority("ROLE_" + role.getName()));
            }
        }
        return authorities;
    }

    @Override
    @JsonIgnore
    public Object getCredentials() {
        // The token id is the only credential this object holds.
        return tokenId;
    }

    @Override
    @JsonIgnore
    public Object getDetails() {
        // No details object is kept, so callers always get null.
        return null;
    }

    @Override
    @JsonIgnore
    public Object getPrincipal() {
        // The principal is the object itself, so authentication.principal in an expression reaches
        // this class's getters, such as getOrgId.
        return this;
    }

    @Override
    public boolean isAuthenticated() {
        return authenticated;
    }

    @Override
    public void setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
    }

    /**
     * Delegates to UserPermission's set lookup; a null permission gives false instead of an
     * exception.
     */
    public boolean hasPermission(PermissionEnum permissionEnum) {
        return permission != null && permission.hasPermission(permissionEnum);
    }

    @JsonIgnore
    public Set<PermissionEnum> getPermissions() {
        // Passes the possibly null permission field straight to PermissionEnum.getPermissions;
        // being @JsonIgnore, it is left out of toJSONString.
        return PermissionEnum.getPermissions(permission);
    }

    public boolean hasAgentRole() {
        // Role matching ignores case, so a role named agent counts.
        return Role.hasAgentRole(roles);
    }

    public boolean hasSupervisorRole() {
        // Matches either DomainSupervisor or Supervisor, ignoring case.
        return Role.hasSupervisorRole(roles);
    }

    public String getLogin() {
        return username;
    }

    public String toJSONString() {
        try {
            // A new ObjectMapper is made per call, and every getter without @JsonIgnore is
            // written, including the roles, the permission object and the channels.
            return new ObjectMapper().writeValueAsString(this);
        } catch (IOException e) {
            // If serialization fails, the result falls back to a one-field JSON object with only
            // the username, so the caller still gets a string.
            return "{\"username\":\"" + username + "\"}";
        }
    }

    @Override
    public String toString() {
        // Prints only the id, username, org id and roles.
        return "UserPrincipal[id=" + id + ", username=" + username + ", orgId=" + orgId + ", roles=" + roles + "]";
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        // Changing it also changes what getLogin returns.
        this.username = username;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        // Also changes what getCredentials returns.
        this.tokenId = tokenId;
    }

    public long getLastAccessedTimestamp() {
        return lastAccessedTimestamp;
    }

    public void setLastAccessedTimestamp(long lastAccessedTimestamp) {
        this.lastAccessedTimestamp = lastAccessedTimestamp;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Overrides the Authentication name with the name field, which can differ from the username.
     */
    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public Long getProviderId() {
        return providerId;
    }

    public void setProviderId(Long providerId) {
        this.providerId = providerId;
    }

    public String getDomainId() {
        return domainId;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    /**
     * Returns the stored list itself; changes to it show up in the authorities and role checks at
     * once.
     */
    public List<Role> getRoles() {
        return roles;
    }

    public void setRoles(List<Role> roles) {
        this.roles = roles;
    }

    public UserPermission getPermission() {
        return permission;
    }

    /**
     * Replacing the permission changes the hasPermission answers and, when no channels were set,
     * the channels that getChannels derives.
     */
    public void setPermission(UserPermission permission) {
        this.permission = permission;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
    }

    public String getDataSourceName() {
        return dataSourceName;
    }

    public void setDataSourceName(String dataSourceName) {
        this.dataSourceName = dataSourceName;
    }

    public Long getDataCenterId() {
        return dataCenterId;
    }

    public void setDataCenterId(Long dataCenterId) {
        this.dataCenterId = dataCenterId;
    }

    public String getDataCenterName() {
        return dataCenterName;
    }

    public void setDataCenterName(String dataCenterName) {
        this.dataCenterName = dataCenterName;
    }

    public String getCoreHost() {
        return coreHost;
    }

    public void setCoreHost(String coreHost) {
        this.coreHost = coreHost;
    }

    public List<String> getProviderHosts() {
        return providerHosts;
    }

    public void setProviderHosts(List<String> providerHosts) {
        this.providerHosts = providerHosts;
    }

    public String getJmsHost() {
        return jmsHost;
    }

    public void setJmsHost(String jmsHost) {
        this.jmsHost = jmsHost;
    }

    public Long getCoreHostId() {
        return coreHostId;
    }

    public void setCoreHostId(Long coreHostId) {
        this.coreHostId = coreHostId;
    }

    public boolean isVcc() {
        return vcc;
    }

    public void setVcc(boolean vcc) {
        this.vcc = vcc;
    }

    public boolean isScc() {
        return scc;
    }

    public void setScc(boolean scc) {
        this.scc = scc;
    }

    public String getCustomerPortalUrl() {
        return customerPortalUrl;
    }

    public void setCustomerPortalUrl(String customerPortalUrl) {
        this.customerPortalUrl = customerPortalUrl;
    }

    public Long getPwdSetTimeMillis() {
        return pwdSetTimeMillis;
    }

    public void setPwdSetTimeMillis(Long pwdSetTimeMillis) {
        this.pwdSetTimeMillis = pwdSetTimeMillis;
    }

    public Long getAccountId() {
        return accountId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public String getPartitionId() {
        return partitionId;
    }

    public void setPartitionId(String partitionId) {
        this.partitionId = partitionId;
    }

    public Long getSccTenantId() {
        return sccTenantId;
    }

    public void setSccTenantId(Long sccTenantId) {
        this.sccTenantId = sccTenantId;
    }

    public String getSccUserId() {
        return sccUserId;
    }

    public void setSccUserId(String sccUserId) {
        this.sccUserId = sccUserId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getReconnectTicket() {
        return reconnectTicket;
    }

    public void setReconnectTicket(String reconnectTicket) {
        this.reconnectTicket = reconnectTicket;
    }

    public String getPrimaryContactEmailFieldName() {
        return primaryContactEmailFieldName;
    }

    public void setPrimaryContactEmailFieldName(String primaryContactEmailFieldName) {
        this.primaryContactEmailFieldName = primaryContactEmailFieldName;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getVccSessionId() {
        return vccSessionId;
    }

    public void setVccSessionId(String vccSessionId) {
        this.vccSessionId = vccSessionId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public boolean isMaintenanceNoticeAvailable() {
        return maintenanceNoticeAvailable;
    }

    public void setMaintenanceNoticeAvailable(boolean maintenanceNoticeAvailable) {
        this.maintenanceNoticeAvailable = maintenanceNoticeAvailable;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public String getSamlFederationId() {
        return samlFederationId;
    }

    public void setSamlFederationId(String samlFederationId) {
        this.samlFederationId = samlFederationId;
    }

    public boolean isAnnonymousUser() {
        return annonymousUser;
    }

    public void setAnnonymousUser(boolean annonymousUser) {
        this.annonymousUser = annonymousUser;
    }

    public boolean isService2Service() {
        return service2Service;
    }

    public void setService2Service(boolean service2Service) {
        this.service2Service = service2Service;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLoginExpired() {
        return loginExpired;
    }

    public void setLoginExpired(boolean loginExpired) {
        this.loginExpired = loginExpired;
    }

    public boolean isPasswordExpired() {
        return passwordExpired;
    }

    public void setPasswordExpired(boolean passwordExpired) {
        this.passwordExpired = passwordExpired;
    }

    // used by VCCSecurityQueryHelper: checks a permission set that is not yet in a principal
    public static boolean hasPermission(UserPermission permission, PermissionEnum permissionEnum) {
        // Returns false for a null permission instead of throwing.
        return permission != null && permission.hasPermission(permissionEnum);
    }

    // used by AgentVCCServiceImpl: the media channels the user may work on
    private List<ChannelData> channels = new ArrayList<>();

    /** The channels set on the principal, else those its permission's media flags open (voice: calls and voicemails). */
    public List<ChannelData> getChannels() {
        // Channels set through setChannels take priority; with none set and no permission, the
        // empty stored list is returned.
        if (!channels.isEmpty() || permission == null) {
            return channels;
        }
        // The derived list is built fresh on each call and never stored, so it follows later
        // permission changes and any edits to it are lost.
        List<ChannelData> open = new ArrayList<>();
        // Voice opens both CALL and VOICE_MAIL with limit 0 because no max is passed. For example,
        // voiceFlags 1, chatFlags 2 and maxChats 3 give CALL 0, VOICE_MAIL 0 and CHAT 3, in that
        // order.
        addChannel(open, permission.getVoiceFlags(), null, com.syratec.svc.agent.info.ChannelType.CALL, com.syratec.svc.agent.info.ChannelType.VOICE_MAIL);
        addChannel(open, permission.getChatFlags(), permission.getMaxChats(), com.syratec.svc.agent.info.ChannelType.CHAT);
        addChannel(open, permission.getEmailFlags(), permission.getMaxEmails(), com.syratec.svc.agent.info.ChannelType.EMAIL);
        addChannel(open, permission.getSocialFlags(), permission.getMaxSocials(), com.syratec.svc.agent.info.ChannelType.SOCIAL);
        // Video also passes no max, so its limit is 0, and the channel depends only on videoFlags,
        // not on canUseVideo.
        addChannel(open, permission.getVideoFlags(), null, com.syratec.svc.agent.info.ChannelType.VIDEO);
        addChannel(open, permission.getCaseFlags(), permission.getMaxCases(), com.syratec.svc.agent.info.ChannelType.CASE);
        return open;
    }

    private static void addChannel(List<ChannelData> open, Integer flags, Integer max, com.syratec.svc.agent.info.ChannelType... types) {
        // Same rule as the builder's media permissions: a null or non-positive flag, such as 0 or
        // -1, opens none of the given types.
        if (flags != null && flags > 0) {
            for (com.syratec.svc.agent.info.ChannelType type : types) {
                ChannelData channel = new ChannelData(type);
                // A null max becomes 0, and intelligentRouting is left false on derived channels.
                channel.setMaxAllowedInteractions(max == null ? 0 : max);
                open.add(channel);
            }
        }
    }

    public void setChannels(List<ChannelData> channels) {
        // Null becomes an empty list, which makes getChannels derive channels from the permission
        // again; a non-null list is kept as given, not copied.
        this.channels = channels == null ? new ArrayList<>() : channels;
    }

    // used by UserMaintenanceStateFiller: whether the user works in the given role
    public boolean hasRole(com.syratec.svc.common.UserRole role) {
        // Only SUPERVISOR selects the supervisor check; any other value, null included, falls back
        // to the agent check.
        return role == com.syratec.svc.common.UserRole.SUPERVISOR ? hasSupervisorRole() : hasAgentRole();
    }
}
