package com.syratec.svc.base.websocket;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;
import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.svc.base.context.EventContext;
import com.syratec.svc.base.interfaces.IWebSocketMessageFilter;
import com.syratec.svc.base.interfaces.IWebSocketMessageInterceptor;
import com.syratec.svc.base.rabbitmq.EventBridgePublisher;
import com.syratec.svc.base.rabbitmq.RabbitMQConnectionFactory;
import com.syratec.svc.base.rabbitmq.RabbitMQListenerType;
import com.syratec.svc.common.UserRole;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ResolvableType;

/**
 * The websocket side of the event bridge: every event published to the bridge's exchange
 * ("role.tenantId.userId", "role.tenantId.*" for a broadcast) goes out on the open sockets of
 * the role's paths in that org, to the user it names or to all, through the message filters of
 * each path; payloads and custom context values that filters and interceptors read typed are
 * read back into their types. Publishing goes to the same exchange.
 */
public class WebSocketBridge implements IWebSocketBridge {
    private static final Logger LOG = LogManager.getLogger(WebSocketBridge.class);
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private RabbitMQConnectionFactory factory;
    /**
     * start() declares and consumes from this exchange.
     */
    private String exchangeName = "eventBridge";
    /** The socket paths of each role, by the role's name. */
    private Map<String, Set<String>> rolePaths = Collections.emptyMap();

    @Resource(name = "eventBridgePublisher")
    private EventBridgePublisher eventBridgePublisher;

    @Resource(name = "securityService")
    private ISecurityService securityService;

    /** The payload type of each event id whose filters or interceptors read it typed. */
    private Map<String, Class<?>> payloadTypes = Collections.emptyMap();
    /** The type of each custom context value that filters read typed, by its key. */
    private Map<String, Class<?>> customContextTypes = Collections.emptyMap();

    @Autowired(required = false)
    private List<IWebSocketMessageFilter> filters = Collections.emptyList();

    @Autowired(required = false)
    private List<IWebSocketMessageInterceptor<?>> interceptors = Collections.emptyList();

    public void setFactory(RabbitMQConnectionFactory factory) { this.factory = factory; }

    public void setExchangeName(String exchangeName) { this.exchangeName = exchangeName; }

    public void setRolePaths(Map<String, Set<String>> rolePaths) { this.rolePaths = rolePaths; }

    public void setPayloadTypes(Map<String, Class<?>> payloadTypes) { this.payloadTypes = payloadTypes; }

    public void setCustomContextTypes(Map<String, Class<?>> customContextTypes) { this.customContextTypes = customContextTypes; }

    @PostConstruct
    public void start() throws IOException {
        // A topic exchange bound with "#" receives every routing key. Each instance therefore sees
        // all events and picks its own recipients in deliver.
        Channel channel = factory.createChannel(factory.getSubscribeConnection(RabbitMQListenerType.EVENT, exchangeName));
        channel.exchangeDeclare(exchangeName, "topic");
        // A server-named queue from queueDeclare() is exclusive, auto-delete and non-durable. Each
        // instance gets its own copy, and events sent while it is down are not kept.
        String queue = channel.queueDeclare().getQueue();
        channel.queueBind(queue, exchangeName, "#");
        // With auto-acknowledge, a message whose delivery fails is logged, not redelivered.
        channel.basicConsume(queue, true, new DefaultConsumer(channel) {
            @Override
            public void handleDelivery(String tag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) {
                try {
                    deliver(MAPPER.readTree(new String(body, StandardCharsets.UTF_8)));
                } catch (IOException | RuntimeException e) {
                    // Failures are logged per message and not rethrown into the RabbitMQ client.
                    LOG.error("Event {} not delivered to websockets", envelope.getRoutingKey(), e);
                }
            }
        });
    }

    @Override
    public void publish(String role, EventContext context, Object payload) {
        try {
            // The payload takes the same Jackson-to-org.json way as in EventPublisher. The custom
            // context comes from the context itself.
            eventBridgePublisher.publish(role, context, payload == null ? null
                    : new org.json.JSONTokener(MAPPER.writeValueAsString(payload)).nextValue(), context.getCustomContext());
        } catch (IOException | JSONException e) {
            // Thrown, not logged, so a caller of publish sees the failure.
            throw new IllegalArgumentException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private void deliver(JsonNode event) throws IOException {
        // Every message must carry a "context" member to fill EventContext.
        EventContext context = MAPPER.readValue(event.get("context"), EventContext.class);
        if (event.has("customContext")) {
            Map<String, Object> customContext = MAPPER.readValue(event.get("customContext"), Map.class);
            // Only keys in customContextTypes are converted. Other values stay as Jackson read
            // them: maps, lists, strings or numbers.
            for (Map.Entry<String, Class<?>> type : customContextTypes.entrySet()) {
                // A missing or null value is left as it is.
                if (customContext.get(type.getKey()) != null) {
                    customContext.put(type.getKey(), MAPPER.convertValue(customContext.get(type.getKey()), type.getValue()));
                }
            }
            context.setCustomContext(customContext);
        }
        Class<?> payloadType = payloadTypes.get(context.getEventId());
        // Payloads of unlisted event ids stay JsonNode; send converts them for each interceptor.
        deliver(context, payloadType == null ? event.get("payLoad") : MAPPER.readValue(event.get("payLoad"), payloadType));
    }

    /**
     * Delivers an event of this program to its own open sockets with the payload as it is, for
     * payloads whose interceptors read types that have no JSON form to be read back (statistics).
     */
    public void deliver(EventContext context, Object payload) {
        WebSocketMessage message = new WebSocketMessage();
        message.setContext(context);
        message.setPayLoad(payload);
        // One interceptor context serves every socket of this delivery, so interceptors can keep
        // state across the recipients of one event.
        Map<String, Object> interceptorContext = new HashMap<>();
        // The role name goes through convertFromVcc first. A role without configured paths reaches
        // no socket.
        Set<String> paths = rolePaths.getOrDefault(UserRole.convertFromVcc(context.getUserRole()).name(), Collections.emptySet());
        // The tenant id must parse as a long; otherwise NumberFormatException reaches the caller.
        WebSocketSessionManager manager = WebSocketSessionManager.getInstance(Long.parseLong(context.getTenantId()));
        for (WebSocketSessionMap urls : manager.getSessionMap().getUsernameMap().values()) {
            for (String path : paths) {
                for (WebSocketSession wsSession : urls.getOrDefault(path, Collections.emptySet())) {
                    // A broadcast reaches every user's sockets on the paths. Otherwise only the
                    // sockets whose user id equals the context's get the message.
                    if (context.isBroadCast() || wsSession.getUserId().equals(context.getUserId())) {
                        send(wsSession, message, interceptorContext);
                    }
                }
            }
        }
    }

    /**
     * Sends on one socket, as its user's session, when every filter of its path lets the message
     * through; the interceptors of the event id make the payload this user gets.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void send(WebSocketSession wsSession, WebSocketMessage message, Map<String, Object> interceptorContext) {
        // The socket user's session is made current, so filters and interceptors act as that user.
        // The caller's session is restored in finally.
        Session callerSession = SessionHolder.getSession();
        SessionHolder.setSession(securityService.getSession(wsSession.getTokenId()));
        try {
            for (IWebSocketMessageFilter filter : filters) {
                // A filter applies only to the paths it lists. Any applying filter that returns
                // false drops the message for this socket.
                if (filter.wsPath().contains(wsSession.getPath())
                        && !filter.filterMessage(message.getContext().isBroadCast(), wsSession, message)) {
                    return;
                }
            }
            WebSocketMessage sent = message;
            for (IWebSocketMessageInterceptor interceptor : interceptors) {
                if (String.valueOf(interceptor.getEventId()).equals(message.getContext().getEventId())) {
                    // A new message per matching interceptor leaves the shared message untouched
                    // for the other sockets. Each matching interceptor starts from the original
                    // payload, so the last one's result is sent.
                    sent = new WebSocketMessage();
                    sent.setContext(message.getContext());
                    Object payload = message.getPayLoad();
                    if (payload instanceof JsonNode) {
                        // A JsonNode payload becomes the interceptor's type argument: for
                        // IWebSocketMessageInterceptor<T> it is converted to T.
                        payload = MAPPER.convertValue(payload, MAPPER.getTypeFactory().constructType(ResolvableType
                                .forClass(interceptor.getClass()).as(IWebSocketMessageInterceptor.class).getGeneric(0).getType()));
                    }
                    sent.setPayLoad(interceptor.intercept(payload, interceptorContext));
                }
            }
            wsSession.sendMessage(sent);
        } catch (RuntimeException e) {
            // A failure on one socket is logged and does not stop delivery to the others.
            LOG.error("Event {} not sent to {}", message.getContext().getEventId(), wsSession.getUserPrincipal().getUsername(), e);
        } finally {
            SessionHolder.setSession(callerSession);
        }
    }
}
