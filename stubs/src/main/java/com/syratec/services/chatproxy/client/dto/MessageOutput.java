// Stand-in for the maker's chat-proxy client library: a chatbot's reply as its REST API returns it.
package com.syratec.services.chatproxy.client.dto;

import java.util.List;
import java.util.Map;

public class MessageOutput {
    private String text;
    private Map<String, Object> payload;
    private List<String> attachments;
    private String messageType;

    public String getText() { return text; }
    public Map<String, Object> getPayload() { return payload; }
    public List<String> getAttachments() { return attachments; }
    public String getMessageType() { return messageType; }

    public static Builder builder() {
        return new Builder();
    }

    public Builder toBuilder() {
        return new Builder().text(text).payload(payload).attachments(attachments).messageType(messageType);
    }

    public static class Builder {
        private final MessageOutput value = new MessageOutput();

        public Builder text(String text) { value.text = text; return this; }
        public Builder payload(Map<String, Object> payload) { value.payload = payload; return this; }
        public Builder attachments(List<String> attachments) { value.attachments = attachments; return this; }
        public Builder messageType(String messageType) { value.messageType = messageType; return this; }
        public MessageOutput build() { return value; }
    }
}
