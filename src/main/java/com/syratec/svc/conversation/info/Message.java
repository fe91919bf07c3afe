/*
 * Jackson-bound message body: text, a message type string, attachment strings and a free-form
 * payload map; unknown properties are ignored.
 */
package com.syratec.svc.conversation.info;

import com.syratec.svc.conversation.validation.ValidMessage;

import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A class-level constraint, so ValidMessageCheck receives the whole Message and can weigh the
 * fields against each other; a failure reports eip.invalid.message by default.
 */
@ValidMessage
@JsonIgnoreProperties(ignoreUnknown = true)
public class Message {
	private String message;
	private String messageType;
	private List<String> attachments;
	private Map<String, Object> payload;

	public String getMessage() { return message; }
	public void setMessage(String message) { this.message = message; }
	public String getMessageType() { return messageType; }
	public void setMessageType(String messageType) { this.messageType = messageType; }
	public List<String> getAttachments() { return attachments; }
	public void setAttachments(List<String> attachments) { this.attachments = attachments; }
	public Map<String, Object> getPayload() { return payload; }
	public void setPayload(Map<String, Object> payload) { this.payload = payload; }
}
