/*
 * Builds a SendMessageData from a tenant id, an interaction id and a JSON message object. Each
 * field is read leniently, so a missing or mistyped field is logged as a warning and gives null,
 * or -1 for the content type, instead of failing the conversion.
 */
package com.syratec.svc.scc.converters;

import com.syratec.svc.scc.interfaces.SendMessageData;

import java.util.Collections;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class ToChatbotConverter {
    private static final Logger LOG = LogManager.getLogger(ToChatbotConverter.class);
    
    private ToChatbotConverter() {
    }
    
    private static String getStringSafe(JSONObject obj, String fieldName) {
        try {
            return obj.getString(fieldName);
        } catch (JSONException e) {
            LOG.warn("Field {} is not found in object {}", fieldName, obj);
        }
        return null;
    }
    
    private static int getIntSafe(JSONObject obj, String fieldName) {
        try {
            return obj.getInt(fieldName);
        } catch (JSONException e) {
            LOG.warn("Field {} is not found in object {}", fieldName, obj);
        }
        return -1;
    }
    public static SendMessageData getSendMessageData(long tenantId, String interactionId, JSONObject object) {
        SendMessageData data = new SendMessageData();
        data.setSccTenantId(tenantId);
        data.setInteractionId(interactionId);
        // Collections.emptyList() is immutable, so a caller that needs user ids must replace this
        // list rather than add to it.
        data.setUserIds(Collections.emptyList());
        // With a null object, only the tenant, the interaction and the empty user list are set
        // here.
        if (object != null) {
            data.setChatMessageContent(getStringSafe(object, "content"));
            // A missing contentType gives getIntSafe's -1, so the content type becomes the string
            // "-1" and never null.
            data.setContentType(String.valueOf(getIntSafe(object, "contentType")));
            data.setMessageId(getStringSafe(object, "messageId"));
            data.setOwnerId(getStringSafe(object, "ownerId"));
            data.setDisplayName(getStringSafe(object, "displayName"));
        }
        return data;
    }
}
