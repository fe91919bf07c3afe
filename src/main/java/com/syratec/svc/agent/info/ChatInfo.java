/*
 * Serializable bean of a chat event: numeric status and message id, string interaction and user
 * ids, and the interaction text; the ints read 0 and the strings null until set.
 */
package com.syratec.svc.agent.info;

import java.io.Serializable;

/** A chat event sent to an agent's websocket: status, message, interaction and its JSON. */
public class ChatInfo implements Serializable {
	/**
	 * A fixed serial version keeps serialized forms readable across builds as long as the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private int status;
	private int messageId;
	private String interactionId;
	private String userId;
	private String interaction;

	public int getStatus() { return status; }
	public void setStatus(int status) { this.status = status; }
	public int getMessageId() { return messageId; }
	public void setMessageId(int messageId) { this.messageId = messageId; }
	public String getInteractionId() { return interactionId; }
	public void setInteractionId(String interactionId) { this.interactionId = interactionId; }
	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public String getInteraction() { return interaction; }
	public void setInteraction(String interaction) { this.interaction = interaction; }
}
