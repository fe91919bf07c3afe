package com.syratec.svc.base.websocket;

/** Handles one session token of a disconnected websocket user. */
public interface ITokenHandler {

    /**
     * The token id is what the security service looks sessions up by.
     */
    void handleToken(String tokenId);
}
