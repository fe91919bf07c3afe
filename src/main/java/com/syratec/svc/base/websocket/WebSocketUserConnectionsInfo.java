/*
 * Counts open websocket connections for each session token id. It answers whether a token has at
 * least one connection, or more than one.
 */
package com.syratec.svc.base.websocket;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** A user's open websocket connections in the cluster, counted per session token. */
public class WebSocketUserConnectionsInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Starts empty, so an unknown token counts as 0 and both checks return false.
     */
    private Map<String, Integer> connectionsByToken = new HashMap<>();

    public Map<String, Integer> getConnectionsByToken() {
        return connectionsByToken;
    }

    public void setConnectionsByToken(Map<String, Integer> connectionsByToken) {
        this.connectionsByToken = connectionsByToken;
    }

    public boolean hasWebsocketConnection(String tokenId) {
        return connectionsByToken.getOrDefault(tokenId, 0) > 0;
    }

    /**
     * A count of 1 gives false and a count of 2 gives true.
     */
    public boolean hasMultipleWebsocketConnections(String tokenId) {
        return connectionsByToken.getOrDefault(tokenId, 0) > 1;
    }
}
