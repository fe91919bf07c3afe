package com.syratec.svc.base.websocket;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The websocket connections of one org on this server: username to the sessions the user has open, by path. */
public class WebSocketSessionManager {

    /**
     * There is one manager per org id. It is created on first use and never removed.
     */
    private static final Map<Long, WebSocketSessionManager> INSTANCES = new ConcurrentHashMap<>();

    private final SessionMap sessionMap = new SessionMap();

    public static WebSocketSessionManager getInstance(long orgId) {
        return INSTANCES.computeIfAbsent(orgId, id -> new WebSocketSessionManager());
    }

    public boolean isUserConnected(String username, String url) {
        WebSocketSessionMap urls = sessionMap.getUsernameMap().get(username);
        // Connected means at least one open session on exactly this path. A socket on another path
        // does not count.
        return urls != null && !urls.getOrDefault(url, Collections.emptySet()).isEmpty();
    }

    public void registerSession(WebSocketSession wsSession) {
        // compute runs atomically per username, so a concurrent unregister cannot drop the user's
        // map while a session is being added to it.
        sessionMap.getUsernameMap().compute(wsSession.getUserPrincipal().getUsername(), (u, urls) -> {
            WebSocketSessionMap userUrls = urls == null ? new WebSocketSessionMap() : urls;
            userUrls.computeIfAbsent(wsSession.getPath(), p -> ConcurrentHashMap.newKeySet()).add(wsSession);
            return userUrls;
        });
    }

    /** Drops the user's session of this socket on the path; the user leaves the map with its last session. */
    public void unRegisterSession(javax.websocket.Session session, String username, String url) {
        sessionMap.getUsernameMap().computeIfPresent(username, (u, urls) -> {
            urls.computeIfPresent(url, (p, sessions) -> {
                // Sessions are matched by socket identity, not by equals.
                sessions.removeIf(s -> s.getSession() == session);
                // Returning null removes an empty set, and then an empty user, so the maps never
                // keep empty entries.
                return sessions.isEmpty() ? null : sessions;
            });
            return urls.isEmpty() ? null : urls;
        });
    }

    public SessionMap getSessionMap() {
        return sessionMap;
    }

    /** Used by the SCC bridge processor: the VCC org of an SCC tenant, from the domain mapping (idConvertor). */
    public static Long getVCCOrgID(long sccTenantId) {
        return ((com.syratec.core.util.IDConvertor) com.syratec.core.app.SpringApplicationContext.getBean("idConvertor"))
                .getVCCDomainId(sccTenantId);
    }

    /** The org's open sessions by username. */
    public static class SessionMap {
        private final Map<String, WebSocketSessionMap> usernameMap = new ConcurrentHashMap<>();

        public Map<String, WebSocketSessionMap> getUsernameMap() {
            return usernameMap;
        }

        /** The number of open sessions in the org. */
        public long getCount() {
            // This counts sessions, not users. One user with two sockets open counts as two.
            return usernameMap.values().stream().flatMap(urls -> urls.values().stream()).mapToLong(Set::size).sum();
        }
    }
}
