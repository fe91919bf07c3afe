/*
 * Holds one tenant's OAuth2 client registration as a mutable bean: the client id, the token URL,
 * two credential fields (a secret string and a signing key store) and the strategy that names how
 * the client authenticates.
 */
package com.syratec.svc.scc.oauth2.model;

import java.security.KeyStore;

/** An OAuth2 client registration of a tenant: client id, token URL and credential. */
public class ClientProfile {
    /**
     * The primitive ids read 0 until set.
     */
    private long id;
    private long tenantId;
    private String clientId;
    private String clientSecret;
    private String tokenUrl;
    private AuthenticationStrategy authenticationStrategy;
    /**
     * An already loaded KeyStore object, not its bytes or a path; it stays null until set.
     */
    private KeyStore signingKeyStore;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public long getTenantId() { return tenantId; }
    public void setTenantId(long tenantId) { this.tenantId = tenantId; }
    public String getClientId() { return clientId; }
    public void setClientId(String clientId) { this.clientId = clientId; }
    public String getClientSecret() { return clientSecret; }
    public void setClientSecret(String clientSecret) { this.clientSecret = clientSecret; }
    public String getTokenUrl() { return tokenUrl; }
    public void setTokenUrl(String tokenUrl) { this.tokenUrl = tokenUrl; }
    public AuthenticationStrategy getAuthenticationStrategy() { return authenticationStrategy; }
    public void setAuthenticationStrategy(AuthenticationStrategy authenticationStrategy) { this.authenticationStrategy = authenticationStrategy; }
    public KeyStore getSigningKeyStore() { return signingKeyStore; }
    public void setSigningKeyStore(KeyStore signingKeyStore) { this.signingKeyStore = signingKeyStore; }
}
