/*
 * Carries the fields of one outgoing chat message as a mutable bean with plain getters and setters
 * and no validation. The fields are package-private, so same-package code can read them directly.
 * Unset fields stay null, and the tenant id stays 0.
 */
package com.syratec.svc.scc.interfaces;

import java.util.List;
import java.util.Map;

public class SendMessageData {
	/*
	 SCC TENANT ID
	 */
	long sccTenantId;
	String interactionId;
	String chatMessageContent;
	/**
	 * Content type is held as a String here, unlike the int DEFAULT_CONTENT_TYPE in
	 * MessageConstants, so callers must convert between them.
	 */
	String contentType;
	List<String> userIds;
	String messageId;
	String ownerId;
	String displayName;
	List<String> attachments;
	Map<String, Object> payload;
	String messageType;

	public void setSccTenantId(long sccTenantId) {
		this.sccTenantId = sccTenantId;
	}

	public void setInteractionId(String interactionId) {
		this.interactionId = interactionId;
	}

	public void setChatMessageContent(String chatMessageContent) {
		this.chatMessageContent = chatMessageContent;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show up in this object; the
	 * same holds for attachments and payload.
	 */
	public void setUserIds(List<String> userIds) {
		this.userIds = userIds;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setAttachments(List<String> attachments) {
		this.attachments = attachments;
	}

	public void setPayload(Map<String, Object> payload) {
		this.payload = payload;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	/**
	 * Returns 0 when setSccTenantId was never called.
	 */
	public long getSccTenantId() {
		return sccTenantId;
	}

	public String getInteractionId() {
		return interactionId;
	}

	public String getChatMessageContent() {
		return chatMessageContent;
	}

	public String getContentType() {
		return contentType;
	}

	public List<String> getUserIds() {
		return userIds;
	}

	public String getMessageId() {
		return messageId;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public List<String> getAttachments() {
		return attachments;
	}

	public Map<String, Object> getPayload() {
		return payload;
	}

	public String getMessageType() {
		return messageType;
	}

	
}
