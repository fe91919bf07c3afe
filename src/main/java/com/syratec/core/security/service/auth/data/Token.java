/*
 * A serializable, mutable result of a log-in. It holds the token and session ids, the org and user
 * ids, metadata, and a string-to-string context map. The context map starts empty. addContext
 * creates a new map when setContext has left it null, so adding a key still works after that.
 */
package com.syratec.core.security.service.auth.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** What a log-in gives back: the session token, the user and org, and where to reach the org. */
public class Token implements Serializable {
    private static final long serialVersionUID = 1L;

    private String tokenId;
    private String sessionId;
    private Long orgId;
    private String userId;
    private Metadata metadata;
    /**
     * Starts as an empty map. setContext can replace it with another map or with null.
     */
    private Map<String, String> context = new HashMap<>();

    public String getTokenId() { return tokenId; }
    public void setTokenId(String tokenId) { this.tokenId = tokenId; }
    public String getSessionId() { return sessionId; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
    public Long getOrgId() { return orgId; }
    public void setOrgId(Long orgId) { this.orgId = orgId; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public Metadata getMetadata() { return metadata; }
    public void setMetadata(Metadata metadata) { this.metadata = metadata; }
    public Map<String, String> getContext() { return context; }
    public void setContext(Map<String, String> context) { this.context = context; }

    /**
     * Puts the pair into the context map, first creating a new map when the field is null. An
     * existing key gets the new value.
     */
    public void addContext(String key, String value) {
        if (context == null) {
            context = new HashMap<>();
        }
        context.put(key, value);
    }

    @Override
    public String toString() {
        // Prints the token id, org, user and context. The session id and metadata are left out.
        return "Token{tokenId=" + tokenId + ", orgId=" + orgId + ", userId=" + userId + ", context=" + context + '}';
    }
}
