/*
 * Serializable bean carrying a tenant id, an interaction id, the chat transcript, a map of
 * variables and the reason the chatbot ended.
 */
package com.syratec.svc.scc.chatbot;

import com.syratec.services.chatproxy.client.dto.TranscriptItemFull;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/** The IVR action sent when a chatbot session of an interaction ends. */
public class ChatBotIvrActionParams implements Serializable {
    private static final long serialVersionUID = 1L;

    private String sccTenantId;
    private String interactionId;
    /**
     * Serializing this object also serializes each transcript item and each variable value, so any
     * element that is not serializable makes it fail with NotSerializableException.
     */
    private List<TranscriptItemFull> transcript;
    private Map<String, Object> variables;
    private ChatBotReason chatBotReason;

    public String getSccTenantId() { return sccTenantId; }
    public void setSccTenantId(String sccTenantId) { this.sccTenantId = sccTenantId; }
    public String getInteractionId() { return interactionId; }
    public void setInteractionId(String interactionId) { this.interactionId = interactionId; }
    public List<TranscriptItemFull> getTranscript() { return transcript; }
    public void setTranscript(List<TranscriptItemFull> transcript) { this.transcript = transcript; }
    public Map<String, Object> getVariables() { return variables; }
    public void setVariables(Map<String, Object> variables) { this.variables = variables; }
    public ChatBotReason getChatBotReason() { return chatBotReason; }
    public void setChatBotReason(ChatBotReason chatBotReason) { this.chatBotReason = chatBotReason; }

    /**
     * Prints only the tenant id, interaction id and reason, e.g. ChatBotIvrActionParams[t1, i9,
     * TIMEOUT], leaving out the transcript and variables.
     */
    @Override
    public String toString() { return "ChatBotIvrActionParams[" + sccTenantId + ", " + interactionId + ", " + chatBotReason + "]"; }
}
