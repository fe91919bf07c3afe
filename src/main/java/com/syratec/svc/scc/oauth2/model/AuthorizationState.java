package com.syratec.svc.scc.oauth2.model;

import java.time.Instant;

/**
 * An OAuth2 authorization request that waits for its code: the state value sent to the provider, the tenant, profile and
 * client profile it was asked for, the redirect URL, when it expires and whether it is still usable.
 */
public class AuthorizationState {
    /**
     * The key that inactivateAuthorizationState takes.
     */
    private Long id;
    private Long tenantId;
    private Long profileId;
    private Long clientProfileId;
    private String redirectUrl;
    /**
     * Independent of active: a state can still be active after this instant, so callers check
     * both.
     */
    private Instant expires;
    private boolean active;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public Long getTenantId() { return tenantId; }
    public void setTenantId(Long tenantId) { this.tenantId = tenantId; }
    public Long getProfileId() { return profileId; }
    public void setProfileId(Long profileId) { this.profileId = profileId; }
    public Long getClientProfileId() { return clientProfileId; }
    public void setClientProfileId(Long clientProfileId) { this.clientProfileId = clientProfileId; }
    public String getRedirectUrl() { return redirectUrl; }
    public void setRedirectUrl(String redirectUrl) { this.redirectUrl = redirectUrl; }
    public Instant getExpires() { return expires; }
    public void setExpires(Instant expires) { this.expires = expires; }
    public boolean isActive() { return active; }
    public void setActive(boolean active) { this.active = active; }
}
