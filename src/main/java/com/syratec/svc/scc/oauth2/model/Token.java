/*
 * Holds an OAuth2 token kept for a tenant's profile: the access and refresh values, an absolute
 * expiry time, the user's email and name, and the resource and scopes it was granted for.
 */
package com.syratec.svc.scc.oauth2.model;

import java.time.Instant;
import java.util.Collection;
import java.util.Collections;

/** An OAuth2 token obtained for a tenant's profile, with its scopes and resource. */
public class Token {
    /**
     * Boxed ids, unlike the primitive ids of ClientProfile, so they read null until set.
     */
    private Long tenantId;
    private Long profileId;
    private Long clientProfileId;
    private String accessTokenValue;
    private String refreshTokenValue;
    /**
     * An absolute instant, unlike the relative expiresIn of TokenResponse, so whoever builds a
     * Token must convert one into the other.
     */
    private Instant expirationTime;
    private String email;
    private String username;
    private String resource;
    /**
     * Defaults to the shared immutable empty list, so getScopes returns null only after
     * setScopes(null); adding to the default list throws UnsupportedOperationException, so set a
     * new collection instead.
     */
    private Collection<String> scopes = Collections.emptyList();

    public Long getTenantId() { return tenantId; }
    public void setTenantId(Long tenantId) { this.tenantId = tenantId; }
    public Long getProfileId() { return profileId; }
    public void setProfileId(Long profileId) { this.profileId = profileId; }
    public Long getClientProfileId() { return clientProfileId; }
    public void setClientProfileId(Long clientProfileId) { this.clientProfileId = clientProfileId; }
    public String getAccessTokenValue() { return accessTokenValue; }
    public void setAccessTokenValue(String accessTokenValue) { this.accessTokenValue = accessTokenValue; }
    public String getRefreshTokenValue() { return refreshTokenValue; }
    public void setRefreshTokenValue(String refreshTokenValue) { this.refreshTokenValue = refreshTokenValue; }
    public Instant getExpirationTime() { return expirationTime; }
    public void setExpirationTime(Instant expirationTime) { this.expirationTime = expirationTime; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getResource() { return resource; }
    public void setResource(String resource) { this.resource = resource; }
    public Collection<String> getScopes() { return scopes; }
    public void setScopes(Collection<String> scopes) { this.scopes = scopes; }
}
