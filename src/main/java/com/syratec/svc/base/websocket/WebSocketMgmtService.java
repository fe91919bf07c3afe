package com.syratec.svc.base.websocket;

import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.data.IComboKeyDataStore;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.svc.common.UserRole;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import javax.websocket.CloseReason;
import javax.websocket.EndpointConfig;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The websocket endpoints' work: a socket opens on the log-in session its upgrade request named
 * (a socket without one, or whose user lacks the endpoint's role, is closed) and is registered
 * for its org; the connection state listeners are told of each open and close. Also reads the
 * websocket health of a user: the time of its last ping in the websocket health check store.
 */
public class WebSocketMgmtService {
    private static final Logger LOG = LogManager.getLogger(WebSocketMgmtService.class);
    /**
     * This is the key under which an open socket's WebSocketSession is kept in its user
     * properties. getUserPrincipal reads it back on close.
     */
    private static final String WS_SESSION = "wsSession";
    /**
     * One instance serves all endpoints. It has no instance fields, so sharing it carries no
     * per-socket state.
     */
    private static final WebSocketMgmtService SERVICE = new WebSocketMgmtService();

    private WebSocketMgmtService() {
    }

    public static WebSocketMgmtService getService() {
        return SERVICE;
    }

    /** Opens a socket of the user interface: registered, and the connection state listeners told. */
    public WebSocketSession processOnOpen(String wsKey, javax.websocket.Session session, EndpointConfig config, String path, UserRole role) {
        WebSocketSession wsSession = processOnOpenDS(wsKey, session, config, path, role);
        if (wsSession != null) {
            // The listeners read the user from SessionHolder, so the session is bound for the
            // call. It is cleared afterwards even if a listener throws.
            Session userSession = securityService().getSession(wsSession.getTokenId());
            SessionHolder.setSession(userSession);
            try {
                tell(l -> l.onOpen(role.name(), path));
            } finally {
                SessionHolder.clearSession();
            }
        }
        return wsSession;
    }

    /** Opens a data-service socket: registered for the user's org; null (the socket closed) without a session of the role. */
    public WebSocketSession processOnOpenDS(String wsKey, javax.websocket.Session session, EndpointConfig config, String path, UserRole role) {
        // WebSocketSessionInjectionConfigurator sets this at handshake. It is absent when the
        // upgrade request carried no bearer token, and the socket is then refused.
        String tokenId = (String) config.getUserProperties().get(WebSocketSessionInjectionConfigurator.TOKEN_ID);
        Session userSession = tokenId == null ? null : securityService().getSession(tokenId);
        UserPrincipal user = userSession == null ? null : userSession.getUser();
        // Every role other than SUPERVISOR is checked as the agent role.
        if (user == null || !(role == UserRole.SUPERVISOR ? user.hasSupervisorRole() : user.hasAgentRole())) {
            LOG.info("Websocket {} refused: {}", path, user == null ? "no session" : "no " + role + " role");
            try {
                // A failed close is only logged. The caller gets null either way, and nothing is
                // registered.
                session.close(new CloseReason(CloseReason.CloseCodes.VIOLATED_POLICY, user == null ? "no session" : "role"));
            } catch (IOException e) {
                LOG.warn("Websocket {} not closed", path, e);
            }
            return null;
        }
        WebSocketSession wsSession = new WebSocketSession(user, tokenId, session, path);
        // This is stored before registering, so a later close can find the user through
        // getUserPrincipal.
        session.getUserProperties().put(WS_SESSION, wsSession);
        WebSocketSessionManager.getInstance(user.getOrgId()).registerSession(wsSession);
        return wsSession;
    }

    /** Closes a socket of the user interface: dropped from its org, and the connection state listeners told; the thread keeps no session. */
    public void processOnClose(javax.websocket.Session session, String path, UserRole role) {
        // This is null for a refused socket. Such a socket was never registered, so nothing is
        // dropped and no listener is told.
        UserPrincipal user = getUserPrincipal(session);
        try {
            if (user != null) {
                WebSocketSessionManager.getInstance(user.getOrgId()).unRegisterSession(session, user.getUsername(), path);
                tell(l -> l.onClose(role.name(), user, path));
            }
        } finally {
            // Clearing runs even when the user is null or unregistering throws.
            SessionHolder.clearContext();
        }
    }

    public void processOnError(Throwable t, String path) {
        tell(l -> l.onError(t, path));
    }

    /** The user of an open socket; null when the socket was refused. */
    public UserPrincipal getUserPrincipal(javax.websocket.Session session) {
        WebSocketSession wsSession = (WebSocketSession) session.getUserProperties().get(WS_SESSION);
        return wsSession == null ? null : wsSession.getUserPrincipal();
    }

    private static ISecurityService securityService() {
        return (ISecurityService) SpringApplicationContext.getBean("securityService");
    }

    /**
     * Each listener runs on its own. A runtime exception is logged, and the remaining listeners
     * are still told.
     */
    private static void tell(java.util.function.Consumer<IWebsocketConnectionStateListener> event) {
        for (IWebsocketConnectionStateListener listener : listeners()) {
            try {
                event.accept(listener);
            } catch (RuntimeException e) {
                LOG.error("Websocket connection state listener {} failed", listener.getName(), e);
            }
        }
    }

    private static List<IWebsocketConnectionStateListener> listeners() {
        // Listeners are looked up on every event, so ones that report unavailable are skipped.
        // Lower priority values run first.
        List<IWebsocketConnectionStateListener> listeners = new ArrayList<>(
                SpringApplicationContext.getBeansOfType(IWebsocketConnectionStateListener.class).values());
        listeners.removeIf(l -> !l.isAvailable());
        listeners.sort(Comparator.comparingInt(IWebsocketConnectionStateListener::getWSConnectionStateListenerPriority));
        return listeners;
    }

    /** Whether the user's websocket has been silent longer than the timeout; empty when no ping is known. */
    public static Optional<Boolean> isWebsocketExpired(String domainId, String username, long timeoutMillis) {
        if (!SpringApplicationContext.containsBean("websocketHealthCheckStore")) {
            return Optional.empty();
        }
        IComboKeyDataStore store = (IComboKeyDataStore) SpringApplicationContext.getBean("websocketHealthCheckStore");
        Object time = store.get(domainId, username);
        // The stored value must be a Long in milliseconds. Example: a ping at 1000, now 4000 and a
        // timeout of 2000 gives true. A difference equal to the timeout is not expired.
        return time == null ? Optional.empty()
                : Optional.of(System.currentTimeMillis() - (Long) time > timeoutMillis);
    }
}
