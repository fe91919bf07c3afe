// Stand-in for the chat proxy client's outside DTO: only the members this program calls.
package com.syratec.services.chatproxy.client.dto;

import java.util.Map;

/** Callback the chat proxy posts for a chatbot interaction. */
public class CallbackPayload {
    private String interactionId;
    private String reason;
    private Map<String, Object> params;

    public String getInteractionId() { return interactionId; }
    public void setInteractionId(String interactionId) { this.interactionId = interactionId; }
    public String getReason() { return reason; }
    public void setReason(String reason) { this.reason = reason; }
    public Map<String, Object> getParams() { return params; }
    public void setParams(Map<String, Object> params) { this.params = params; }

    @Override
    public String toString() { return "CallbackPayload[" + interactionId + ", " + reason + ", " + params + "]"; }
}
