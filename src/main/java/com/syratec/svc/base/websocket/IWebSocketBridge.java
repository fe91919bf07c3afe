package com.syratec.svc.base.websocket;

import com.syratec.svc.base.context.EventContext;

/** Sends an event to the websocket clients of a role, addressed by the event context. */
public interface IWebSocketBridge {
    /**
     * WebSocketBridge sends the context's own custom context along with the payload.
     */
    void publish(String role, EventContext context, Object payload);
}
