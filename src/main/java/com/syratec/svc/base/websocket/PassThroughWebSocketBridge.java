/*
 * Both public methods end in send, which fills one event context per role and passes the message
 * unchanged to the event bridge publisher under that role's name. A per-user call sets the user id
 * and a reason with broadcast off. A per-org call sets neither and turns broadcast on.
 */
package com.syratec.svc.base.websocket;

import com.syratec.svc.base.context.EventContext;
import com.syratec.svc.base.rabbitmq.EventBridgePublisher;
import com.syratec.svc.common.UserRole;

import java.util.EnumSet;
import java.util.UUID;

import javax.annotation.Resource;

import org.json.JSONException;

/** Forwards a ready JSON message unchanged to the websocket clients of the given roles, over the event bridge. */
public class PassThroughWebSocketBridge {
    @Resource(name = "eventBridgePublisher")
    private EventBridgePublisher eventBridgePublisher;

    /** To one user of an org. */
    public void publish(String eventId, String eventReason, Long orgId, String userId, String message, EnumSet<UserRole> roles) {
        send(eventId, eventReason, orgId, userId, false, message, roles);
    }

    /** To every user of an org. */
    public void publishAll(String eventId, Long orgId, String message, EnumSet<UserRole> roles) {
        send(eventId, null, orgId, null, true, message, roles);
    }

    private void send(String eventId, String eventReason, Long orgId, String userId, boolean broadcast, String message,
                      EnumSet<UserRole> roles) {
        // Publishes once per role, so an empty role set publishes nothing.
        for (UserRole role : roles) {
            EventContext context = new EventContext();
            // The org id becomes the tenant id as decimal text, for example 42 becomes "42".
            context.setTenantId(String.valueOf(orgId));
            context.setUserId(userId);
            context.setUserRole(role.name());
            context.setEventId(eventId);
            context.setEventReason(eventReason);
            context.setBroadCast(broadcast);
            // A new correlation id is drawn for each role, so the copies of one message sent to
            // two roles carry different ids.
            context.setCorrelationId(UUID.randomUUID().toString());
            context.setMessageId("");
            // The time stamp is in whole seconds, for example 12345 ms becomes 12.
            context.setTimeStamp(System.currentTimeMillis() / 1000);
            try {
                eventBridgePublisher.publish(role.name(), context, message, null);
            } catch (JSONException e) {
                // Rethrown unchecked, which ends the loop, so the roles after the failing one are
                // not published.
                throw new IllegalArgumentException(e);
            }
        }
    }
}
