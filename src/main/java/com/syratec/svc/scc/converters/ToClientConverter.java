/*
 * Wraps a chatbot reply in the JSON envelope sent to the client: a context header, and a payload
 * whose interaction field carries the chat message as a JSON string. messageFromChatbot is the
 * only public entry. It passes the fixed message id 18001 and status 1 into getBasePayload, which
 * calls getHeader for the context. Each call reads the clock several times, so the header
 * timestamp, the generated message id and the message timestamp change from call to call.
 */
package com.syratec.svc.scc.converters;

import com.syratec.services.chatproxy.client.dto.MessageOutput;
import com.syratec.svc.scc.interfaces.SendMessageData;

import org.json.JSONObject;

public class ToClientConverter {
    private ToClientConverter() {
    }
    
    private static JSONObject getHeader(Long tenantId, String interactionId) {
        JSONObject header = new JSONObject();
        header.put("tenantId", tenantId);
        header.put("eventId", 10004);
        header.put("messageId", 18001);
        // With org.json, putting a null value removes the key, so a null interaction id leaves
        // userId out of the header entirely.
        header.put("userId", interactionId);
        header.put("userName", "");
        header.put("timeStamp", System.currentTimeMillis());
        header.put("eventReason", 1);
        // Unlike userId, a null interaction id still yields a correlationId key, holding an empty
        // string.
        header.put("correlationId", interactionId == null ? "" : interactionId);
        header.put("broadCast", false);
        return header;
    }
    
    private static JSONObject getBasePayload(int messageId, SendMessageData data, MessageOutput message, String botName, int status) {
        
        JSONObject chatMessageJSON = new JSONObject();
        chatMessageJSON.put("id", data.getInteractionId());
        // The id is the fixed prefix plus the current epoch milliseconds, so two replies built
        // within the same millisecond get the same id.
        chatMessageJSON.put("messageId", "agent.-8000." + System.currentTimeMillis());
        chatMessageJSON.put("displayName", botName);
        chatMessageJSON.put("contentType", data.getContentType());
        chatMessageJSON.put("content", message.getText());
        // Seconds, unlike the header's millisecond timeStamp: integer division drops the
        // remainder, so 12345 ms becomes 12.
        chatMessageJSON.put("timestamp", System.currentTimeMillis() / 1000);
        chatMessageJSON.put("fromType", 1);
        chatMessageJSON.put("messageType", messageId);
        chatMessageJSON.put("ownerId", data.getOwnerId());
        // The payload and attachments keys appear only when the reply carries them; otherwise the
        // keys are absent.
        if (message.getPayload() != null) {
            chatMessageJSON.put("payLoad", message.getPayload());
        }
        if (message.getAttachments() != null) {
            chatMessageJSON.put("attachments", message.getAttachments());
        }
      
        JSONObject customerPayload = new JSONObject();
        customerPayload.put("status", Integer.valueOf(status));
        customerPayload.put("messageId", Integer.valueOf(messageId));
        customerPayload.put("interactionId", data.getInteractionId());
        customerPayload.put("isChatBot", true);
        // The chat message is stored as its JSON text, not as a nested object, so the receiver has
        // to parse this string a second time.
        customerPayload.put("interaction", chatMessageJSON.toString());
        
        JSONObject customerMessage = new JSONObject();
        customerMessage.put("context", getHeader(data.getSccTenantId(), data.getInteractionId()));
        customerMessage.put("payLoad", customerPayload);
        
        return customerMessage;
        
    }
    
    public static String messageFromChatbot(SendMessageData data, MessageOutput message, String botName) {
        return getBasePayload(18001, data, message, botName, 1).toString();
    }
}
