// Stand-in for the maker's chat-proxy client library: a chatbot's answer to a message, as its REST API returns it.
package com.syratec.services.chatproxy.client.dto;

import java.util.List;
import java.util.Map;

public class MessageResponse {
    private ConversationState conversationState;
    private MessageOutput output;
    private String botName;
    private List<TranscriptItemFull> fullTranscript;
    private Map<String, Object> variables;

    public ConversationState getConversationState() { return conversationState; }
    public MessageOutput getOutput() { return output; }
    public String getBotName() { return botName; }
    public List<TranscriptItemFull> getFullTranscript() { return fullTranscript; }
    public Map<String, Object> getVariables() { return variables; }
}
