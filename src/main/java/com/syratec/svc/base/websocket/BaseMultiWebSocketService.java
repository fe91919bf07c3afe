package com.syratec.svc.base.websocket;

import com.syratec.svc.common.UserRole;

import javax.websocket.CloseReason;
import javax.websocket.EndpointConfig;
import javax.websocket.OnClose;
import javax.websocket.OnError;
import javax.websocket.OnOpen;
import javax.websocket.Session;
import javax.websocket.server.PathParam;

/**
 * A websocket endpoint of one role whose path ends in a key ({ws_key}), so one log-in session can
 * keep several sockets apart; each is registered under the endpoint's base path.
 */
public abstract class BaseMultiWebSocketService {

    private final UserRole role;
    private final String path;

    protected BaseMultiWebSocketService(UserRole role, String path) {
        this.role = role;
        this.path = path;
    }

    @OnOpen
    public void onOpen(Session session, EndpointConfig config, @PathParam("ws_key") String wsKey) {
        // The key from the URI keeps apart sockets of one log-in session. The path passed on stays
        // the base path, never including the key.
        WebSocketMgmtService.getService().processOnOpen(wsKey, session, config, path, role);
    }

    @OnClose
    public void onClose(Session session, CloseReason closeReason) {
        // Close and error carry no key; the management service works from the session and the base
        // path.
        WebSocketMgmtService.getService().processOnClose(session, path, role);
    }

    @OnError
    public void onError(Session session, Throwable t) {
        WebSocketMgmtService.getService().processOnError(t, path);
    }
}
