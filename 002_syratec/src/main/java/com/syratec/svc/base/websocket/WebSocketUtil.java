package com.syratec.svc.base.websocket;

import javax.annotation.Resource;

/** Web socket helpers of the REST services: the answer to a client's ping goes out as a client event. */
public class WebSocketUtil {
    @Resource(name = "eventPublisher")
    private EventPublisher eventPublisher;

    // event id of the pong, as the client expects it (Spring property)
    private long pongEventId;

    public void setPongEventId(long pongEventId) {
        this.pongEventId = pongEventId;
    }

    /** Answers a ping of the current session's user on the socket of this role. */
    public void sendPong(String role) {
        eventPublisher.sendClientEvent(role, pongEventId, "Pong", null);
    }
}
