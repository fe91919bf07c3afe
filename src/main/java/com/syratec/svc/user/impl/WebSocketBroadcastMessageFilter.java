/*
 * WebSocket filter on both the agent path "/appsvcs/ws" and the supervisor path "/supsvcs/sws". It
 * stops a broadcast message event (1031) from reaching the session of the user who sent it. Every
 * other message passes through.
 */
package com.syratec.svc.user.impl;

import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.interfaces.IWebSocketMessageFilter;
import com.syratec.svc.base.websocket.WebSocketMessage;
import com.syratec.svc.base.websocket.WebSocketSession;
import com.syratec.svc.converter.IdConverter;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class WebSocketBroadcastMessageFilter implements IWebSocketMessageFilter {

    private static final ILogger LOG = Log4jLogger.build(WebSocketBroadcastMessageFilter.class);

    /**
     * Unmodifiable set of the two paths, returned as-is by wsPath.
     */
    private static final Set<String> WS_PATHS = Collections.unmodifiableSet(new HashSet<>(Arrays.asList("/appsvcs/ws",
                                                                                                       "/supsvcs/sws")));

    @Override
    public boolean filterMessage(boolean broadcast, WebSocketSession wsSession, WebSocketMessage wsMsg) {
        LOG.debug("filterMessage(broadcast='<>', wsSession='<>', wsMsg='<>')", broadcast, wsSession, wsMsg);

        // Only broadcast, non-null messages whose context event id equals the converted 1031 are
        // filtered. Such a message is delivered when the session user differs from the sender in
        // the message context.
        if (broadcast && (wsMsg != null) &&
                IdConverter.convert(1031L).equals(wsMsg.getContext().getEventId())) {
            // This is event to deliver broadcast messages
            // Process only when it was sent from other agent
            return LOG.debugExit("filterMessage returns '<>'", !wsSession.getUserId().equals(wsMsg.getContext().getUserId()));
        }

        // No action for other cases
        return LOG.debugExit("filterMessage returns '<>'", true);
    }

    @Override
    public Set<String> wsPath() {
        LOG.debug("wsPath()");
        return LOG.debugExit("wsPath returns '<>'", WS_PATHS);
    }

}
