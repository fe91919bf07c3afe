/*
 * WebSocket filter on the supervisor path "/supsvcs/sws". It delivers skill interactions events
 * (id 5014) only to sessions whose user id is in the payload's supervisor set, and lets every
 * other message through.
 */
package com.syratec.svc.stats.impl;

import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.interfaces.IWebSocketMessageFilter;
import com.syratec.svc.base.websocket.WebSocketMessage;
import com.syratec.svc.base.websocket.WebSocketSession;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.stats.info.SkillInteractionsInfo;

import java.util.Collections;
import java.util.Set;

public class SupervisorSkillInteractionsMessageFilter implements IWebSocketMessageFilter {

    private static final ILogger LOG = Log4jLogger.build(SupervisorSkillInteractionsMessageFilter.class);

    /**
     * Single-element immutable set, returned as-is by wsPath.
     */
    private static final Set<String> WS_PATHS = Collections.singleton("/supsvcs/sws");


    @Override
    public boolean filterMessage(boolean broadcast, WebSocketSession wsSession, WebSocketMessage wsMsg) {
        LOG.debug("filterMessage(broadcast='<>', wsSession='<>', wsMsg='<>')", broadcast, wsSession, wsMsg);

        // 5014: skill interactions event, delivered only to the listed supervisors
        if ((wsMsg != null) && IdConverter.convert(5014L).equals(wsMsg.getContext().getEventId())) {
            // For this event id the payload is cast to SkillInteractionsInfo. The session's user
            // id must be contained in its supervisors set for delivery.
            SkillInteractionsInfo interactionsInfo = (SkillInteractionsInfo)wsMsg.getPayLoad();
            return LOG.debugExit("filterMessage returns '<>'", interactionsInfo.getSupervisors().contains(wsSession.getUserId()));
        }

        // A null message, or any event other than 5014, passes unfiltered.
        return LOG.debugExit("filterMessage returns '<>'", true);
    }

    @Override
    public Set<String> wsPath() {
        LOG.debug("wsPath()");
        return LOG.debugExit("wsPath returns '<>'", WS_PATHS);
    }
}
