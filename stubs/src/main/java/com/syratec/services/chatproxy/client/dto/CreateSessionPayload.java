// Stand-in for the maker's chat-proxy client library: the body of a new bot session.
package com.syratec.services.chatproxy.client.dto;

import java.util.Map;

public class CreateSessionPayload {
    private String interactionId;
    private String webHookUrl;
    private int maxTimeWithBotMin;
    private Map<String, String> authProfile;
    private String botName;
    private String vendorUrl;
    private String mediaType;
    private String subMediaType;
    private Map<String, Object> inputVariables;

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final CreateSessionPayload value = new CreateSessionPayload();

        public Builder interactionId(String interactionId) { value.interactionId = interactionId; return this; }
        public Builder webHookUrl(String webHookUrl) { value.webHookUrl = webHookUrl; return this; }
        public Builder maxTimeWithBotMin(int maxTimeWithBotMin) { value.maxTimeWithBotMin = maxTimeWithBotMin; return this; }
        public Builder authProfile(Map<String, String> authProfile) { value.authProfile = authProfile; return this; }
        public Builder botName(String botName) { value.botName = botName; return this; }
        public Builder vendorUrl(String vendorUrl) { value.vendorUrl = vendorUrl; return this; }
        public Builder mediaType(String mediaType) { value.mediaType = mediaType; return this; }
        public Builder subMediaType(String subMediaType) { value.subMediaType = subMediaType; return this; }
        public Builder inputVariables(Map<String, Object> inputVariables) { value.inputVariables = inputVariables; return this; }
        public CreateSessionPayload build() { return value; }
    }
}
