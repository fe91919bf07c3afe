/*
 * Extends AgentChatBody with a list of attachment strings and a free-form payload map; both are
 * stored as given and null until set.
 */
package com.syratec.svc.scc.info;

import java.util.List;
import java.util.Map;

public class AgentChatMessageBody extends AgentChatBody {
    private List<String> attachments;
    private Map<String, Object> payload;

    public List<String> getAttachments() { return attachments; }
    public void setAttachments(List<String> attachments) { this.attachments = attachments; }
    public Map<String, Object> getPayload() { return payload; }
    public void setPayload(Map<String, Object> payload) { this.payload = payload; }
}
