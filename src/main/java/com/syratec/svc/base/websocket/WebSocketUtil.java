package com.syratec.svc.base.websocket;

import com.syratec.svc.base.context.EventContext;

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

    /** A message of the event to one user of an org, with no payload. */
    public static WebSocketMessage createEventObject(String eventId, String eventReason, String userId, Long orgId) {
        EventContext context = new EventContext();
        context.setEventId(eventId);
        context.setEventReason(eventReason);
        context.setUserId(userId);
        // A null orgId becomes the text "null".
        context.setTenantId(String.valueOf(orgId));
        // The time is in seconds, not milliseconds. For example, 12345 ms becomes 12.
        context.setTimeStamp(System.currentTimeMillis() / 1000);
        WebSocketMessage message = new WebSocketMessage();
        message.setContext(context);
        return message;
    }

    /** Answers a ping of the current session's user on the socket of this role. */
    public void sendPong(String role) {
        // The event has reason "Pong" and carries no payload.
        eventPublisher.sendClientEvent(role, pongEventId, "Pong", null);
    }
}
