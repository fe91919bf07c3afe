/*
 * Jackson-bound message id and type string; unknown JSON properties are skipped instead of failing
 * deserialization.
 */
package com.syratec.svc.conversation.info;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AcknowledgeMessage {
	private String messageId;
	private String type;

	public String getMessageId() { return messageId; }
	public void setMessageId(String messageId) { this.messageId = messageId; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
}
