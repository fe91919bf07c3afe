/*
 * Base websocket endpoint that hands each lifecycle callback to the shared WebSocketMgmtService,
 * together with the role and path fixed at construction. The class keeps no per-socket state, so a
 * subclass only supplies the role and path.
 */
package com.syratec.svc.base.websocket;

import com.syratec.svc.common.UserRole;

import javax.websocket.CloseReason;
import javax.websocket.EndpointConfig;
import javax.websocket.OnClose;
import javax.websocket.OnError;
import javax.websocket.OnOpen;
import javax.websocket.Session;

/** A websocket endpoint of one role on one path, opened on the user's log-in session (see WebSocketMgmtService). */
public abstract class BaseWebSocketService {

    private final UserRole role;
    private final String path;

    protected BaseWebSocketService(UserRole role, String path) {
        this.role = role;
        this.path = path;
    }

    @OnOpen
    public void onOpen(Session session, EndpointConfig config) {
        // Null is passed as the key because this endpoint's path has no key segment; the keyed
        // variant passes its path parameter here instead.
        WebSocketMgmtService.getService().processOnOpen(null, session, config, path, role);
    }

    @OnClose
    public void onClose(Session session, CloseReason closeReason) {
        WebSocketMgmtService.getService().processOnClose(session, path, role);
    }

    @OnError
    public void onError(Session session, Throwable t) {
        // Only the error and the path are passed on, not the session.
        WebSocketMgmtService.getService().processOnError(t, path);
    }
}
