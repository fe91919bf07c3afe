// Stand-in for the maker's chat-proxy client library: the body of a message sent to a chatbot.
package com.syratec.services.chatproxy.client.dto;

public class MessagePayload {
    private MessageInput input;
    private String messageId;
    private TranscriptMetadata transcriptMetadata;

    public MessageInput getInput() { return input; }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final MessagePayload value = new MessagePayload();

        public Builder input(MessageInput input) { value.input = input; return this; }
        public Builder messageId(String messageId) { value.messageId = messageId; return this; }
        public Builder transcriptMetadata(TranscriptMetadata metadata) { value.transcriptMetadata = metadata; return this; }
        public MessagePayload build() { return value; }
    }
}
