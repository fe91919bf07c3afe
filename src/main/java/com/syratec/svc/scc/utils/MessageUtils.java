/*
 * Builds JSON messages for the SCC bridge. Each message carries a "header" object with the user
 * id, email, the fixed recipient "server", the message type and the tenant id.
 * sendInteractionIdMessage adds a "body" built from its arguments and takes the user from the
 * current session. It logs a masked copy of the message and publishes the JSON text with an
 * EventContext built from the same header.
 */
package com.syratec.svc.scc.utils;

import com.syratec.core.app.SessionHolder;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.context.EventContext;
import com.syratec.svc.common.PrivacyUtils;
import com.syratec.svc.scc.info.MessageHeader;
import com.syratec.svc.scc.rabbitmq.SCCBridgePublisher;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class MessageUtils {

    private MessageUtils() {
    }

    public static JSONObject createMessage(MessageHeader user, int msgType) {
        return createMessage(user.getSccTenantId(), user.getSccUserId(), user.getEmail(), msgType);
    }
    
    private static JSONObject createMessage(Long tenantId, String userId, String email, int msgType) {
        JSONObject header = new JSONObject();
        header.put(USER_ID, userId);
        header.put(EMAIL, email);
        header.put(TO, "server");
        header.put(MSG_TYPE, msgType);
        header.put(TENANT_ID, tenantId);
        return new JSONObject().put("header", header);
    }

    /**
     * The tenant id and event id are stored as strings; for example, event id 17 becomes "17".
     */
    public static EventContext createContext(MessageHeader user, int eventId) {
        EventContext context = new EventContext();
        context.setTenantId(String.valueOf(user.getSccTenantId()));
        context.setEventId(Integer.toString(eventId));
        context.setUserId(user.getSccUserId());
        return context;
    }

    /**
     * Uses EVENT_LOGIN_STATE_UPDATED as the event id; the other overload lets the caller choose
     * it.
     */
    public static void sendInteractionIdMessage(SCCBridgePublisher sccBridgePublisher, int messageType, String interactionId, Map<String, Object> data) {
        sendInteractionIdMessage(sccBridgePublisher, EVENT_LOGIN_STATE_UPDATED, messageType, interactionId, data);
    }
    
    public static void sendInteractionIdMessage(SCCBridgePublisher sccBridgePublisher, int eventId, int messageType, String interactionId, Map<String, Object> data) {
        Map<String, Object> bodyData = new HashMap<>();
        if (interactionId != null) {
            bodyData.put(INTERACTION_ID, interactionId);
        }
        // The interaction id goes in first, so a key "interactionId" in data overrides the
        // parameter.
        bodyData.putAll(data);

        // The sender comes from SessionHolder's current session, not from the arguments.
        UserPrincipal user = SessionHolder.getSession().getUser();
        MessageHeader userHeader = new MessageHeader(user);
        JSONObject message = createMessage(userHeader, messageType);
        message.put(BODY, new JSONObject(bodyData));
        LOG.debug("message call {} with JSON: {}", messageType, PrivacyUtils.maskSensitiveData(message.toString()));
        // The published EventContext and the JSON header come from the same MessageHeader, so
        // their tenant and user always match.
        sccBridgePublisher.publish(MessageUtils.createContext(userHeader, eventId), message.toString());
    }

    private static final ILogger LOG = Log4jLogger.build(MessageUtils.class);

    private static final String EMAIL = "email";
    private static final String USER_ID = "userId";
    private static final String TO = "to";
    private static final String MSG_TYPE = "msgType";
    private static final String TENANT_ID = "tenantId";
    private static final String INTERACTION_ID = "interactionId";
    private static final String BODY = "body";

    private static final int EVENT_LOGIN_STATE_UPDATED = 17;
}
