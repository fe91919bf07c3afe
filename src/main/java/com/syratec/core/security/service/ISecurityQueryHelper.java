/*
 * Declares the database reads that SecurityService delegates: credential checks, session set-up at
 * log-in, principal and permission reloads, org and farm metadata, SSO settings, URLs and launch
 * tokens. SecurityService treats a null Session from initSession as a log-in handled elsewhere and
 * returns the forwarded log-in's token instead.
 */
package com.syratec.core.security.service;

import com.syratec.core.app.Session;
import com.syratec.core.common.Version;
import com.syratec.core.domainstate.OrgMetadata;
import com.syratec.core.security.data.Role;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.security.data.UserSSOInfo;
import com.syratec.core.security.service.auth.data.Metadata;
import com.syratec.core.security.service.cloud.CloudConfigData;
import com.syratec.core.security.service.saml.DomainSSOSettings;

import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Supplier;

/** Loads users, their permissions and their org's data from the database for the security service. */
public interface ISecurityQueryHelper {
    boolean verifyUserPassword(String username, String password);

    /**
     * SecurityService calls this for its fast reloads and updateUserPrincipal for the others, and
     * in both cases keeps the returned principal.
     */
    UserPrincipal updateUserPrincipalFast(UserPrincipal principal);

    UserPrincipal updateUserPrincipal(UserPrincipal principal);

    UserSSOInfo loadUserInfoBySSOToken(String ssoToken, Long orgId);

    /**
     * SecurityService passes a loginHelper that takes a Boolean and a domain id, forwards the
     * log-in to another data center and returns whether that produced a token. It also passes an
     * empty launch token map.
     */
    Session initSession(String username, String password, String tenantName, String tokenId, String ssoToken, String appKey,
                        BiFunction<Boolean, Long, Boolean> loginHelper, Map<Long, Instant> domainWithLaunchTokens);

    Session initSession(String username, String password, String tenantName, String tokenId, String ssoToken, String appKey,
                        Map<Long, Instant> domainWithLaunchTokens);

    /**
     * SecurityService's SSO log-in path calls this with a null federation id and a null app key.
     */
    Session initSession(String username, String tokenId, String samlFederationId, String appKey, Map<Long, Instant> domainWithLaunchTokens);

    String findUser(String samlEntityId, String samlFederationId);

    UserData verifyCredentials(String username, String password);

    String getCustomerPortalUrl(long orgId);

    Metadata loadMetadata(Long orgId);

    /**
     * Takes the org first and the farm second; SecurityService.loadMetadata(entityId, customerId)
     * passes them in that order.
     */
    Metadata loadMetadataByFarmId(long orgId, long farmId);

    Version getFarmVersionForDomainId(long partitionId);

    Version getFarmVersionForEntityId(String samlEntityId);

    List<DomainSSOSettings> getDomainSSOProviderSettings(String samlEntityId);

    DomainSSOSettings getDomainSSOProviderSettingsByDomainIdAndIdpName(long partitionId, String idpName);

    DomainSSOSettings getDomainSSOSettings(String samlEntityId);

    DomainSSOSettings getDomainSSOSettings(long partitionId);

    String getOrgName(Long orgId);

    String getRoleName(Long roleId);

    List<Role> getRoles(Long userId);

    String getFive9ClientURL();

    String getClientURL(Long domainId);

    String getDefaultCloudServiceBaseUrl();

    Map<String, String> getCompanyPropertiesOrDefault(Long domainId);

    CloudConfigData getFDMCloudConfigData(Long domainId);

    /**
     * Returns nothing: SecurityService reads the new permissions back from the same principal
     * afterwards.
     */
    void reloadUserPermission(UserPrincipal user);

    String getVccConfigEntry(String name);

    String getCustomerPortalTicket(UserPrincipal user);

    OrgMetadata getOrgMetadata(Long orgId, boolean reload);

    <R> R executeWithCustomerDBContext(long orgId, Supplier<R> func);

    void cleanupUserLaunchTokens(Long userId, String softwareName, UserLaunchType... launchTypes);

    String updateUserLaunchToken(Long userId, String softwareName, UserLaunchType launchType);

    boolean cleanupUserLaunchTokensPerDomain(long domainId, String softwareName, UserLaunchType launchType, Instant instant);

    List<String> getCloudTrustedIssuersForDomain(Long domainId);
}
