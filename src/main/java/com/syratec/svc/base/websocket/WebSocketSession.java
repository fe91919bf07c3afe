package com.syratec.svc.base.websocket;

import com.syratec.core.security.data.UserPrincipal;

import java.io.IOException;

import javax.websocket.Session;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;

/** One open web socket of a user's session: the socket, the path it was opened on and the user. */
public class WebSocketSession {
    private static final Logger LOG = LogManager.getLogger(WebSocketSession.class);
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final UserPrincipal userPrincipal;
    private final String tokenId;
    private final Session session;
    private final String path;

    public WebSocketSession(UserPrincipal userPrincipal, String tokenId, Session session, String path) {
        this.userPrincipal = userPrincipal;
        this.tokenId = tokenId;
        this.session = session;
        this.path = path;
    }

    public UserPrincipal getUserPrincipal() { return userPrincipal; }
    public String getUserId() { return userPrincipal.getId(); }
    public String getTokenId() { return tokenId; }
    public Session getSession() { return session; }
    public String getPath() { return path; }

    /** Sends the message to the client as JSON ({"context": ..., "payLoad": ...}); a closed socket gets nothing. */
    public void sendMessage(WebSocketMessage message) {
        // A closed socket is skipped silently, without a log line.
        if (!session.isOpen()) {
            return;
        }
        try {
            String text = MAPPER.writeValueAsString(message);
            // Locking on the socket serializes sends from concurrent callers to the same client.
            synchronized (session) {
                session.getBasicRemote().sendText(text);
            }
        } catch (IOException e) {
            // Serialization failures are IOExceptions here too. They are logged with the event id,
            // and the message is not retried.
            LOG.warn("Message {} not sent on {}", message.getContext().getEventId(), path, e);
        }
    }
}
