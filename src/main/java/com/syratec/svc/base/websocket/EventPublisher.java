/*
 * Builds an EventContext for each outgoing event from the role, the org, the sending user and the
 * event ids. It then passes the context and the event to the event bridge as JSON, or, for
 * statistics, to the local websocket bridge when one is wired. Client events need a current
 * session and take its user's org; broadcasts take either the given org or the session's org.
 * After a successful hand-off, observers registered for that event id run, either inline or on one
 * shared daemon thread. A missing session, a missing bridge or a conversion failure is logged and
 * the event is not sent.
 */
package com.syratec.svc.base.websocket;

import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.svc.base.context.EventContext;
import com.syratec.svc.base.rabbitmq.EventBridgePublisher;
import com.syratec.svc.common.UserRole;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.PreDestroy;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONTokener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

/**
 * Sends events to the users' websockets through the event bridge: a client event to the user of
 * the current session, a broadcast event to all users of a role in an org. The event travels as
 * its JSON form, as the REST resources write it. Observers of an event id are told after it is sent.
 */
public class EventPublisher {
    private static final Logger LOG = LogManager.getLogger(EventPublisher.class);
    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * Optional. Without this bean, send logs an error and drops every non-statistics event, and
     * drops statistics too when no websocket bridge is wired.
     */
    @Autowired(required = false)
    @Qualifier("eventBridgePublisher")
    private EventBridgePublisher eventBridgePublisher;

    /** The websocket side of this program: statistics go to its sockets without the bridge's JSON. */
    @Autowired(required = false)
    private WebSocketBridge webSocketBridge;

    /**
     * The empty default keeps notifyObservers working when no observer bean exists.
     */
    @Autowired(required = false)
    private List<IWebSocketBridgeEventObserver> observers = Collections.emptyList();

    /**
     * A single daemon thread runs all async observers in the order they were submitted, so a slow
     * observer delays the ones behind it, and the thread does not keep the JVM running.
     */
    private final ExecutorService asyncObservers = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "event-observers");
        t.setDaemon(true);
        return t;
    });

    public void sendClientEvent(UserRole role, long eventId, String eventReason, Object event) {
        sendClientEvent(role.name(), eventId, eventReason, event);
    }

    public void sendClientEvent(String role, long eventId, String eventReason, Object event) {
        // No custom context and no message id; context() turns the missing id into an empty
        // string.
        sendClientEvent(role, eventId, eventReason, event, null, null);
    }

    public void sendClientEvent(String role, long eventId, String eventReason, Object event,
                                Map<String, Object> customContext, String messageId) {
        // Client events go only to the session's user, so without a session there is no one to
        // address.
        UserPrincipal user = currentUser();
        if (user == null) {
            LOG.warn("No session to send client event {} to", eventId);
            return;
        }
        // The user's org is passed as a Long, so a user with no org produces the tenant text
        // "null".
        send(role, user.getOrgId(), user, false, eventId, eventReason, event, customContext, messageId);
    }

    public void sendClientStatEvent(String role, long eventId, String eventReason, Object event,
                                    Map<String, Object> customContext, String messageId) {
        UserPrincipal user = currentUser();
        if (user == null) {
            LOG.warn("No session to send client event {} to", eventId);
            return;
        }
        // Same path as sendClientEvent, except that sendStat prefers the local websocket bridge
        // when one is wired.
        sendStat(role, user.getOrgId(), user, false, eventId, eventReason, event, customContext, messageId);
    }

    /** Sends the event to the user of the current session on each role's socket. */
    public void sendClientEventForAllRoles(long eventId, String eventReason, Object event) {
        // One send per role, each with its own context and correlation id; with no session, each
        // of them logs its own warning.
        for (UserRole role : UserRole.values()) {
            sendClientEvent(role.name(), eventId, eventReason, event);
        }
    }

    /** Broadcasts to the role's users in the org of the current session. */
    public void sendBroadcastEvent(String role, long eventId, Object event) {
        UserPrincipal user = currentUser();
        // The org must be checked here because the overload below unboxes it to a long.
        if (user == null || user.getOrgId() == null) {
            LOG.warn("No session org to broadcast event {} to", eventId);
            return;
        }
        sendBroadcastEvent(role, user.getOrgId(), eventId, null, event);
    }

    public void sendBroadcastEvent(String role, long orgId, long eventId, Object eventReason, Object event) {
        // A non-null reason of any type is sent as its String.valueOf text; for example, an
        // Integer 3 becomes "3".
        sendBroadcastEvent(role, orgId, eventId, eventReason == null ? null : String.valueOf(eventReason), event, null);
    }

    public void sendBroadcastEvent(String role, long orgId, long eventId, String eventReason, Object event,
                                   Map<String, Object> customContext) {
        // The sender is whoever is in session, which may be nobody; a broadcast does not need a
        // sender.
        send(role, orgId, currentUser(), true, eventId, eventReason, event, customContext, null);
    }

    /** Broadcasts statistics to the supervisors of the domain. */
    public void sendBroadcastStatEvent(long domainId, long eventId, String eventReason, Object event,
                                       Map<String, Object> customContext, String messageId) {
        // The domain id fills the org slot, so it becomes the context's tenant id.
        sendStat(UserRole.SUPERVISOR.name(), domainId, currentUser(), true, eventId, eventReason, event, customContext, messageId);
    }

    private void sendStat(String role, Long orgId, UserPrincipal sender, boolean broadcast, long eventId, String eventReason,
                          Object event, Map<String, Object> customContext, String messageId) {
        // Without a websocket bridge, statistics fall back to the event bridge path, including
        // JSON conversion.
        if (webSocketBridge == null) {
            send(role, orgId, sender, broadcast, eventId, eventReason, event, customContext, messageId);
            return;
        }
        EventContext context = context(role, orgId, sender, broadcast, eventId, eventReason, customContext, messageId);
        // The event object is delivered as is, with no JSON step; observers run only after
        // delivery returns.
        webSocketBridge.deliver(context, event);
        notifyObservers(context, event);
    }

    private void send(String role, Long orgId, UserPrincipal sender, boolean broadcast, long eventId, String eventReason,
                      Object event, Map<String, Object> customContext, String messageId) {
        EventContext context = context(role, orgId, sender, broadcast, eventId, eventReason, customContext, messageId);
        if (eventBridgePublisher == null) {
            LOG.error("No event bridge: event {} for {} in org {} not sent", eventId, role, orgId);
            return;
        }
        try {
            // The event is converted to org.json values first. A failure during that conversion,
            // or an IOException from publishing, returns before any observer is notified.
            eventBridgePublisher.publish(role, context, toJson(event), customContext);
        } catch (IOException | JSONException e) {
            LOG.error("Event {} for {} in org {} not sent", eventId, role, orgId, e);
            return;
        }
        notifyObservers(context, event);
    }

    private static EventContext context(String role, Long orgId, UserPrincipal sender, boolean broadcast, long eventId,
                                        String eventReason, Map<String, Object> customContext, String messageId) {
        EventContext context = new EventContext();
        // For example, an org of 42 gives "42", and a null org gives "null".
        context.setTenantId(String.valueOf(orgId));
        // Each context gets a fresh random id, so two sends of the same event carry different
        // correlation ids.
        context.setCorrelationId(UUID.randomUUID().toString());
        context.setEventId(String.valueOf(eventId));
        context.setBroadCast(broadcast);
        context.setEventReason(eventReason);
        context.setUserRole(role);
        context.setMessageId(messageId == null ? "" : messageId);
        // Stored in seconds, not milliseconds: 12,345,678 ms becomes 12,345.
        context.setTimeStamp(System.currentTimeMillis() / 1000);
        context.setCustomContext(customContext);
        // Without a sender, the user id and user name stay unset.
        if (sender != null) {
            context.setUserId(sender.getId());
            context.setUserName(sender.getUsername());
        }
        return context;
    }

    private void notifyObservers(EventContext context, Object event) {
        for (IWebSocketBridgeEventObserver observer : observers) {
            // Event ids are compared as strings, so an observer's set must hold the decimal text,
            // for example "12" for event 12.
            Set<String> ids = observer.getObservedEventIds();
            if (ids == null || !ids.contains(context.getEventId())) {
                continue;
            }
            // A RuntimeException from one observer is logged and neither stops the other observers
            // nor fails the send; an Error is not caught.
            Runnable task = () -> {
                try {
                    observer.onEventSent(context, event);
                } catch (RuntimeException e) {
                    LOG.error("Event observer failed on event {}", context.getEventId(), e);
                }
            };
            // A synchronous observer runs on the sending thread before the send method returns.
            if (observer.async()) {
                asyncObservers.execute(task);
            } else {
                task.run();
            }
        }
    }

    private static Object toJson(Object event) throws IOException, JSONException {
        // The event is written with Jackson and re-parsed with JSONTokener, so a bean becomes a
        // JSONObject, a list a JSONArray, and a String stays a string; null stays null.
        return event == null ? null : new JSONTokener(MAPPER.writeValueAsString(event)).nextValue();
    }

    private static UserPrincipal currentUser() {
        // A missing session and a session without a user both give null.
        Session session = SessionHolder.getSession();
        return session == null ? null : session.getUser();
    }

    @PreDestroy
    public void shutdown() {
        // Interrupts an async observer that is running and discards the ones still queued.
        asyncObservers.shutdownNow();
    }
}
