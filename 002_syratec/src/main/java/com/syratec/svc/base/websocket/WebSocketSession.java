package com.syratec.svc.base.websocket;

import com.syratec.core.security.data.UserPrincipal;

/** One open web socket of a user's session. */
public class WebSocketSession {
    private final UserPrincipal userPrincipal;
    private final String tokenId;

    public WebSocketSession(UserPrincipal userPrincipal, String tokenId) {
        this.userPrincipal = userPrincipal;
        this.tokenId = tokenId;
    }

    public UserPrincipal getUserPrincipal() { return userPrincipal; }
    public String getUserId() { return userPrincipal.getId(); }
    public String getTokenId() { return tokenId; }
}
