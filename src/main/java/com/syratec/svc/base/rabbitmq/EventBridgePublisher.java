/*
 * Builds a JSON event from the caller's EventContext and payload and publishes it, UTF-8 encoded,
 * on a topic exchange, with a routing key that targets one user or a whole tenant of a role. Both
 * publish methods share one channel, opened on first use on the EVENT publish connection and
 * guarded by this object's monitor. The factory must be set before the first publish. The second
 * method also takes payloads that are not objects, and an optional custom context.
 */
package com.syratec.svc.base.rabbitmq;

import com.rabbitmq.client.Channel;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.base.context.EventContext;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Publishes an event for the users of one role as {"context": ..., "payLoad": ...} to the topic
 * exchange of the event bridge, routing key "role.tenantId.userId" ("role.tenantId.*" for a
 * broadcast to the tenant).
 */
public class EventBridgePublisher {

    private RabbitMQConnectionFactory factory;
    /**
     * Defaults to "eventBridge"; it is declared as a topic exchange each time a new channel is
     * opened.
     */
    private String exchangeName = "eventBridge";
    private Channel channel;

    public void setFactory(RabbitMQConnectionFactory factory) { this.factory = factory; }

    public void setExchangeName(String exchangeName) { this.exchangeName = exchangeName; }

    public void publish(String role, EventContext context, Map<String, Object> payload) throws JSONException {
        JSONObject ctx = new JSONObject();
        ctx.put("tenantId", context.getTenantId());
        ctx.put("userId", context.getUserId());
        ctx.put("userName", context.getUserName());
        ctx.put("userRole", context.getUserRole());
        ctx.put("eventId", context.getEventId());
        ctx.put("eventReason", context.getEventReason());
        ctx.put("correlationId", context.getCorrelationId());
        ctx.put("messageId", context.getMessageId());
        ctx.put("broadCast", context.isBroadCast());
        ctx.put("timeStamp", context.getTimeStamp());
        // The payload map is wrapped as a JSON object and placed next to the context.
        JSONObject message = new JSONObject().put("context", ctx).put("payLoad", new JSONObject(payload));
        // Example: role "agent", tenant 42 and user "u7" give "agent.42.u7"; with broadCast set
        // they give "agent.42.*".
        String key = role + "." + context.getTenantId() + "." + (context.isBroadCast() ? "*" : context.getUserId());
        // All callers share one channel, so the open check, the reopen and the publish run under
        // one lock.
        synchronized (this) {
            try {
                // A channel that was never opened or has closed is replaced by a new one on the
                // EVENT publish connection, and the topic exchange is declared on it before use.
                if (channel == null || !channel.isOpen()) {
                    channel = factory.createChannel(factory.getPublishConnection(RabbitMQListenerType.EVENT, exchangeName));
                    channel.exchangeDeclare(exchangeName, "topic");
                }
                channel.basicPublish(exchangeName, key, null, message.toString().getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                // An IOException from declaring or publishing is rethrown unchecked.
                throw new F9RuntimeException(e);
            }
        }
    }

    // Used by EventPublisher: the payLoad may be any JSON value (object, array, string, number),
    // and the sender's custom context, when given, travels next to it.
    public void publish(String role, EventContext context, Object payLoad, Map<String, Object> customContext) throws JSONException {
        JSONObject ctx = new JSONObject().put("tenantId", context.getTenantId()).put("userId", context.getUserId())
                .put("userName", context.getUserName()).put("userRole", context.getUserRole()).put("eventId", context.getEventId())
                .put("eventReason", context.getEventReason()).put("correlationId", context.getCorrelationId())
                .put("messageId", context.getMessageId()).put("broadCast", context.isBroadCast()).put("timeStamp", context.getTimeStamp());
        // A null payLoad is sent as JSON null and is not left out of the message.
        JSONObject message = new JSONObject().put("context", ctx).put("payLoad", payLoad == null ? JSONObject.NULL : payLoad);
        if (customContext != null) {
            message.put("customContext", new JSONObject(customContext));
        }
        String key = role + "." + context.getTenantId() + "." + (context.isBroadCast() ? "*" : context.getUserId());
        synchronized (this) {
            try {
                if (channel == null || !channel.isOpen()) {
                    channel = factory.createChannel(factory.getPublishConnection(RabbitMQListenerType.EVENT, exchangeName));
                    channel.exchangeDeclare(exchangeName, "topic");
                }
                channel.basicPublish(exchangeName, key, null, message.toString().getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new F9RuntimeException(e);
            }
        }
    }
}
