/*
 * A websocket client for tests. open builds a handshake config that adds the log-in token as a
 * cookie, connects to the http url rewritten to ws, and keeps the session. The container's threads
 * parse incoming text frames as JSON into one queue and put close reasons into another. The test
 * thread reads both with timed polls through next and closed.
 */
package com.syratec.svc.base.websocket;

import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.websocket.ClientEndpointConfig;
import javax.websocket.CloseReason;
import javax.websocket.ContainerProvider;
import javax.websocket.Endpoint;
import javax.websocket.EndpointConfig;
import javax.websocket.MessageHandler;
import javax.websocket.Session;

import org.json.JSONObject;

/** A javax.websocket client of the program's sockets, sending the log-in token as the REST client's cookie. */
public class TestSocket extends Endpoint {

    /**
     * Filled on the container's threads and drained by the test thread, so a blocking queue
     * bridges the two; a text frame that is not valid JSON makes the handler's parse throw.
     */
    private final BlockingQueue<JSONObject> messages = new LinkedBlockingQueue<>();
    private final BlockingQueue<CloseReason> closed = new LinkedBlockingQueue<>();
    /**
     * Set by open once the handshake completes; close uses it.
     */
    private Session session;

    /** Opens the socket at the program's url (http://host:port/path); tokenId null for a socket without session. */
    public static TestSocket open(String url, String tokenId) throws Exception {
        TestSocket socket = new TestSocket();
        ClientEndpointConfig config = ClientEndpointConfig.Builder.create().configurator(new ClientEndpointConfig.Configurator() {
            @Override
            public void beforeRequest(Map<String, List<String>> headers) {
                // Without a token no cookie header is added, so the server sees a handshake with
                // no session.
                if (tokenId != null) {
                    headers.put("Cookie", Collections.singletonList("Authorization=Bearer-" + tokenId));
                }
            }
        }).build();
        URI uri = URI.create(url.replace("http://", "ws://"));
        socket.session = ContainerProvider.getWebSocketContainer().connectToServer(socket, config, uri);
        return socket;
    }

    @Override
    public void onOpen(Session session, EndpointConfig config) {
        // The handler is registered as soon as the session opens, so frames are captured from the
        // start.
        session.addMessageHandler(new MessageHandler.Whole<String>() {
            @Override
            public void onMessage(String text) {
                messages.add(new JSONObject(text));
            }
        });
    }

    @Override
    public void onClose(Session session, CloseReason closeReason) {
        closed.add(closeReason);
    }

    /** The next message of the event id, skipping others; null when none comes within the seconds. */
    public JSONObject next(String eventId, int seconds) throws InterruptedException {
        // One deadline covers the whole wait: each poll gets only the time left, so skipped
        // messages do not extend it. With 5 seconds and a non-matching message after 2, the next
        // poll waits about 3 seconds; once the time left is negative, poll returns a message
        // already queued but does not block.
        long end = System.currentTimeMillis() + seconds * 1000L;
        for (JSONObject m; (m = messages.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null; ) {
            // Skipped messages are taken off the queue and are lost to later calls. A context
            // without eventId yields an empty string and never matches, and a message without a
            // context object throws.
            if (eventId.equals(m.getJSONObject("context").optString("eventId"))) {
                return m;
            }
        }
        return null;
    }

    /**
     * Returns the reason from onClose, or null when the socket does not close within the seconds;
     * each reason is returned only once.
     */
    public CloseReason closed(int seconds) throws InterruptedException {
        return closed.poll(seconds, TimeUnit.SECONDS);
    }

    public void close() throws Exception {
        session.close();
    }
}
