/*
 * Jackson-bound summary of a conversation: a string id, a ConversationStatus and a numeric
 * disposition, each null when absent from the JSON; unknown properties are ignored.
 */
package com.syratec.svc.conversation.info;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConversationInfo {
	private String id;
	private ConversationStatus status;
	private Long disposition;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public ConversationStatus getStatus() { return status; }
	public void setStatus(ConversationStatus status) { this.status = status; }
	public Long getDisposition() { return disposition; }
	public void setDisposition(Long disposition) { this.disposition = disposition; }
}
