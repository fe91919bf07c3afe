/*
 * Decides which websocket messages reach a session on the two listed endpoints. Messages with
 * event id 73 pass, direct messages pass, and broadcasts pass only for users who are not
 * anonymous.
 */
package com.syratec.svc.scc.rabbitmq;

import com.syratec.core.security.data.UserPrincipal;
import com.syratec.svc.base.interfaces.IWebSocketMessageFilter;
import com.syratec.svc.base.websocket.WebSocketMessage;
import com.syratec.svc.base.websocket.WebSocketSession;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class SCCWebSocketFilter implements IWebSocketMessageFilter{

    private static final Set<String> WS_PATHS = Collections.unmodifiableSet(
        new HashSet<>(Arrays.asList("/appsvcs/ws", "/supsvcs/sws"))
    );

    @Override
    public boolean filterMessage(boolean broadcast, WebSocketSession wsSession, WebSocketMessage wsMsg) {

        // The event id string is parsed as a long, so a non-numeric id throws
        // NumberFormatException; a null message skips this check.
        UserPrincipal user = wsSession.getUserPrincipal();
        // messages with event id 73 always pass the filter
        if (wsMsg != null && 
            Long.valueOf(wsMsg.getContext().getEventId()) == 73L
        ) {
            return true;
        }
        return !broadcast || !user.isAnnonymousUser();
    }

    @Override
    public Set<String> wsPath() {
        return WS_PATHS;
    }
    
}
