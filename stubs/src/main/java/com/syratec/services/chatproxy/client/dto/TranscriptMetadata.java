// Stand-in for the maker's chat-proxy client library: who wrote a message of a bot conversation.
package com.syratec.services.chatproxy.client.dto;

import java.util.List;

public class TranscriptMetadata {
    private int contentType;
    private String displayName;
    private String messageId;
    private String ownerId;
    private List<String> userIds;

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final TranscriptMetadata value = new TranscriptMetadata();

        public Builder contentType(int contentType) { value.contentType = contentType; return this; }
        public Builder displayName(String displayName) { value.displayName = displayName; return this; }
        public Builder messageId(String messageId) { value.messageId = messageId; return this; }
        public Builder ownerId(String ownerId) { value.ownerId = ownerId; return this; }
        public Builder userIds(List<String> userIds) { value.userIds = userIds; return this; }
        public TranscriptMetadata build() { return value; }
    }
}
