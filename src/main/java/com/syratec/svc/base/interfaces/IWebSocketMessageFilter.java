package com.syratec.svc.base.interfaces;

import com.syratec.svc.base.websocket.WebSocketMessage;
import com.syratec.svc.base.websocket.WebSocketSession;

import java.util.Set;

/** Decides whether a message goes out on one web socket session of the paths it names. */
public interface IWebSocketMessageFilter {
    /** True when the message is to be sent to this session. */
    boolean filterMessage(boolean broadcast, WebSocketSession wsSession, WebSocketMessage wsMsg);

    /** The web socket paths this filter applies to. */
    Set<String> wsPath();
}
