package com.syratec.svc.conversation.impl;

import com.syratec.svc.scc.info.SocialItem;

/** A conversation looked up for the session tenant; the social item is null when none is found. */
class ConversationData {
	private final String conversationId;
	private final Long tenantId;
	private final SocialItem conversation;

	/**
	 * Also keeps the lookup inputs, so later checks reuse the session tenant and id even when the
	 * item is missing.
	 */
	ConversationData(String conversationId, Long tenantId, SocialItem conversation) {
		this.conversationId = conversationId;
		this.tenantId = tenantId;
		this.conversation = conversation;
	}

	String getConversationId() { return conversationId; }
	Long getTenantId() { return tenantId; }
	SocialItem getConversation() { return conversation; }
}
