/*
 * Relays chat typing notifications to agents over the web socket bridge. Both public methods
 * choose the recipient user ids and call toUserWebSocket once for each recipient. clientChatTyping
 * tags payloads 17005 and chatTyping tags them 18005, both with event id 10000. toUserWebSocket
 * finds the recipient's session, installs it in SessionHolder, and publishes a ChatInfo that wraps
 * a JSON interaction for the AGENT role. Each step puts the caller's SessionHolder session back
 * when it finishes.
 */
package com.syratec.svc.scc.impl;

import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.svc.agent.info.ChatInfo;
import com.syratec.svc.base.context.EventContext;
import com.syratec.svc.base.websocket.IWebSocketBridge;
import com.syratec.svc.common.UserRole;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.scc.info.MessageHeader;
import com.syratec.svc.scc.interfaces.IChatService;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

public class ChatServiceImpl implements IChatService {
	private final static Logger logger = LogManager.getLogger(ChatServiceImpl.class);

	@Resource(name = "securityService")
	private ISecurityService securityService;

	@Resource(name = "webSocketBridge")
	private IWebSocketBridge wsBridge;

	@Override
	public void clientChatTyping(MessageHeader user, String interactionId, String content, String contentType,
			String[] userIds, String messageId, String ownerId, String displayName) {
		Long vccTentantId = user.getVccTenantId();
		// Listed users take precedence. ownerId is notified only when userIds is null or empty,
		// and if ownerId is also null or empty nothing is sent.
		if (userIds != null && userIds.length > 0) {
			for (String vccUserId : userIds) {
				logger.debug(String.format("Attempting to send typing message to user with tenantId %s and userId %s.",
						vccTentantId, vccUserId));
				// The context message id is the string "17005" and the correlation id is empty,
				// whereas chatTyping passes messageId for both.
				toUserWebSocket(17005, 10000, vccTentantId, vccUserId,
						String.valueOf(17005), "", interactionId, content, ownerId, userIds,
						displayName);
			}
		} else if (ownerId != null && !ownerId.isEmpty()) {
			logger.debug(String.format("Attempting to send typing message to user with tenantId %s and userId %s.",
					vccTentantId, ownerId));
			toUserWebSocket(17005, 10000, vccTentantId, ownerId,
					String.valueOf(17005), "", interactionId, content, ownerId, userIds,
					displayName);
		}

	}

	@Override
	public void chatTyping(MessageHeader user, String interactionId, String content, String contentType,
			String[] userIds, String messageId, String ownerId, String displayName) {
		// Saved so the caller's session is back in place after all sends, even if this method
		// throws outside toUserWebSocket.
		Session currentSession = SessionHolder.getSession();
		Long vccTenantId = user.getVccTenantId();
		try {
			if (userIds != null && userIds.length > 0) {
				for (String vccUserId : userIds) {
					// The sender is skipped, so for userIds {"a","b"} sent by "a", only "b" gets a
					// direct notification.
					if (user.getVccUserId().equals(vccUserId)) {
					} else {
						logger.debug(
								String.format(
										"Attempting to send typing message to user with tenantId %s and userId %s.",
										vccTenantId, vccUserId));
						toUserWebSocket(18005, 10000, vccTenantId, vccUserId, messageId,
								messageId, interactionId, content, ownerId, userIds, displayName);
					}
				}
				// The interaction id is also used as a recipient user id, so it receives the same
				// notification after the listed users. With no userIds it is the only recipient.
				logger.debug(String.format("Attempting to send typing message to user with tenantId %s and userId %s.",
						vccTenantId, interactionId));
				toUserWebSocket(18005, 10000, vccTenantId, interactionId, messageId,
						messageId, interactionId, content, ownerId, userIds, displayName);
			} else {
				logger.debug(String.format("Attempting to send typing message to user with tenantId %s and userId %s.",
						vccTenantId, interactionId));
				toUserWebSocket(18005, 10000, vccTenantId, interactionId, messageId,
						messageId, interactionId, content, ownerId, userIds, displayName);
			}

		} finally {
			SessionHolder.setSession(currentSession);
		}
	}

	/**
	 * Sends to a single user. If no session exists for that tenant and user, nothing is published
	 * and no error is raised.
	 */
	private void toUserWebSocket(int payloadMessageId, int eventId, Long vccTenantId, String vccUserId,
			String contextMessageId, String contextCorrelationId, String interactionId, String content, String ownerId,
			String[] userIds, String displayName) {
		Session currentSession = SessionHolder.getSession();
		logger.debug(String.format("Attempting to find user session with tenantId %s and userId %s.", vccTenantId,
				vccUserId));
		if (securityService == null) {
			logger.error("securityService is null!");
		}
		try {
			Session session = securityService.getSessionByUserId(IdConverter.convert(vccTenantId), vccUserId);
			if (session != null) {
				// The recipient's session stays installed only for the publish, and the finally
				// block restores the caller's session.
				SessionHolder.setSession(session);
				EventContext context = new EventContext();
				context.setBroadCast(false);
				context.setTenantId(String.valueOf(session.getUser().getOrgId()));
				context.setMessageId(contextMessageId);
				context.setCorrelationId(contextCorrelationId);
				context.setUserId(session.getUser().getId());
				context.setUserName(session.getUser().getUsername());
				context.setEventId(String.valueOf(eventId));

				JSONObject interaction = new JSONObject();

				// Seconds since the epoch, truncated by integer division, so 1500 ms becomes 1.
				interaction.put("timestamp", System.currentTimeMillis() / 1000);
				interaction.put("content", content);
				interaction.put("id", interactionId);
				// org.json drops a key whose value is null, so a null ownerId, userIds or
				// displayName leaves that key out of the payload.
				interaction.put("ownerId", ownerId);
				interaction.put("userIds", userIds);
				interaction.put("contentType", 1);
				interaction.put("displayName", displayName);
				interaction.put("messageId", payloadMessageId);
				interaction.put("fromType", 1);

				ChatInfo payLoad = new ChatInfo();
				payLoad.setStatus(1);
				payLoad.setMessageId(payloadMessageId);
				payLoad.setInteractionId(interactionId);
				payLoad.setUserId(session.getUser().getId());
				payLoad.setInteraction(interaction.toString());
				wsBridge.publish(UserRole.AGENT.name(), context, payLoad);
			}
		} catch (Throwable t) {
			logger.catching(t);
		} finally {
			SessionHolder.setSession(currentSession);
		}
	}

}
