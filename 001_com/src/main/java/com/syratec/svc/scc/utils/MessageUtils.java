/*
 * Builds two things from a MessageHeader: a JSON message whose only top-level key is "header", and
 * an EventContext. Both carry the same tenant and user identifiers, so server messages and events
 * name the same user.
 */
package com.syratec.svc.scc.utils;

import com.syratec.svc.base.context.EventContext;
import com.syratec.svc.scc.info.MessageHeader;

import org.json.JSONObject;

public final class MessageUtils {
    private static final String EMAIL = "email";
    private static final String USER_ID = "userId";
    private static final String TO = "to";
    private static final String MSG_TYPE = "msgType";
    private static final String TENANT_ID = "tenantId";

    private MessageUtils() {
    }

    public static final JSONObject createMessage(MessageHeader user, int msgType) {
        return createMessage(user.getSccTenantId(), user.getSccUserId(), user.getEmail(), msgType);
    }

    /**
     * Produces {"header": {userId, email, to, msgType, tenantId}}; with org.json, a null userId,
     * email or tenantId leaves that key out instead of storing null.
     */
    private static final JSONObject createMessage(Long tenantId, String userId, String email, int msgType) {
        JSONObject header = new JSONObject();
        header.put(USER_ID, userId);
        header.put(EMAIL, email);
        // Every message built here is addressed to "server", whatever the caller.
        header.put(TO, "server");// Hard coded value
        header.put(MSG_TYPE, msgType);
        header.put(TENANT_ID, tenantId);

        return new JSONObject().put("header", header);
    }

    public static final EventContext createContext(MessageHeader user, int eventId) {
        EventContext context = new EventContext();
        // A null tenant id becomes the literal string "null" through String.valueOf, unlike in
        // createMessage, where the key is omitted.
        context.setTenantId(String.valueOf(user.getSccTenantId()));
        context.setEventId(Integer.toString(eventId));
        context.setUserId(user.getSccUserId());
        return context;
    }

}
