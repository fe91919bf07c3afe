// Stand-in for the maker's chat-proxy client library: a message or event sent to a chatbot.
package com.syratec.services.chatproxy.client.dto;

import java.util.List;
import java.util.Map;

public class MessageInput {
    private String eventName;
    private String text;
    private List<String> attachments;
    private Map<String, Object> payload;
    private String messageType;

    public String getEventName() { return eventName; }
    public String getText() { return text; }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final MessageInput value = new MessageInput();

        public Builder eventName(String eventName) { value.eventName = eventName; return this; }
        public Builder text(String text) { value.text = text; return this; }
        public Builder attachments(List<String> attachments) { value.attachments = attachments; return this; }
        public Builder payload(Map<String, Object> payload) { value.payload = payload; return this; }
        public Builder messageType(String messageType) { value.messageType = messageType; return this; }
        public MessageInput build() { return value; }
    }
}
