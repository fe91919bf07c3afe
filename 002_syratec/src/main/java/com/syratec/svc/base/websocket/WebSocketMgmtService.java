package com.syratec.svc.base.websocket;

import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.data.IComboKeyDataStore;

import java.util.Optional;

/** Reads the websocket health of a user: the time of its last ping in the websocket health check store. */
public class WebSocketMgmtService {
    private WebSocketMgmtService() {
    }

    /** Whether the user's websocket has been silent longer than the timeout; empty when no ping is known. */
    public static Optional<Boolean> isWebsocketExpired(String domainId, String username, long timeoutMillis) {
        if (!SpringApplicationContext.containsBean("websocketHealthCheckStore")) {
            return Optional.empty();
        }
        IComboKeyDataStore store = (IComboKeyDataStore) SpringApplicationContext.getBean("websocketHealthCheckStore");
        Object time = store.get(domainId, username);
        return time == null ? Optional.empty()
                : Optional.of(System.currentTimeMillis() - (Long) time > timeoutMillis);
    }
}
