package com.syratec.svc.base.websocket;

import com.syratec.svc.base.context.EventContext;

import java.util.Set;

/** Told of each event sent to the websocket bridge whose id it observes. */
public interface IWebSocketBridgeEventObserver {
    void onEventSent(EventContext context, Object eventData);

    /**
     * Matched as text against the event id. A null set observes nothing.
     */
    Set<String> getObservedEventIds();

    /** True to be told on another thread. */
    boolean async();
}
