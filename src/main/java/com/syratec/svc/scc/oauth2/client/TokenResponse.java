/*
 * Maps a token endpoint's JSON reply onto read-only fields; Jackson fills the private fields
 * directly from their annotated JSON names, because there are no setters.
 */
package com.syratec.svc.scc.oauth2.client;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Collection;

/** A token endpoint's successful response (RFC 6749 section 5.1, with OpenID id_token). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TokenResponse {
    @JsonProperty("access_token")
    private String accessToken;
    @JsonProperty("refresh_token")
    private String refreshToken;
    @JsonProperty("id_token")
    private String idToken;
    /**
     * Boxed, so a reply without expires_in leaves null rather than 0.
     */
    @JsonProperty("expires_in")
    private Long expiresIn;
    @JsonProperty("resource")
    private String resource;
    /**
     * The JSON key is scope, but ScopeDeserializer turns it into a collection instead of keeping
     * it as one string.
     */
    @JsonProperty("scope")
    @JsonDeserialize(using = ScopeDeserializer.class)
    private Collection<String> scopes;

    public String getAccessToken() { return accessToken; }
    public String getRefreshToken() { return refreshToken; }
    public String getIdToken() { return idToken; }
    public Long getExpiresIn() { return expiresIn; }
    public String getResource() { return resource; }
    public Collection<String> getScopes() { return scopes; }
}
