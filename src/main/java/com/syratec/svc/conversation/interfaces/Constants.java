/*
 * Collects the REST path templates and Spring Security expressions for the conversation endpoints.
 */
package com.syratec.svc.conversation.interfaces;

public final class Constants
{

	private Constants()
	{

	}

	public static final String CONVERSATIONS_PATH = "/conversations";

	public static final String CONVERSATION_ID_PARAM_NAME = "conversationId";

	public static final String CREATE_SUBPATH = "/";

	/**
	 * Templates embed the parameter name in braces, so this one reads "/{conversationId}/bind" and
	 * the id is bound from that segment.
	 */
	public static final String BIND_SUBPATH = "/{"+CONVERSATION_ID_PARAM_NAME+"}/bind";

	public static final String GET_INFO_SUBPATH = "/{"+CONVERSATION_ID_PARAM_NAME+"}/info";

	public static final String TERMINATE_SUBPATH = "/{"+CONVERSATION_ID_PARAM_NAME+"}/terminate";

	public static final String SEND_MESSAGE_SUBPATH = "/{"+CONVERSATION_ID_PARAM_NAME+"}/messages";

	public static final String SEND_TYPING_SUBPATH = "/{"+CONVERSATION_ID_PARAM_NAME+"}/messages/typing";

	public static final String ACKNOWLEDGE_MESSAGES_SUBPATH = "/{"+CONVERSATION_ID_PARAM_NAME+"}/messages/acknowledge";

	static final String CONVERSATION_CREATOR = "isAnonymous() and hasRole('CHAT_CLIENT') and hasPermission(null, 'IS_CHAT_MEDIA_ENABLED')";

	/**
	 * Same as the creator rule, plus a check that the path's conversationId equals the
	 * authenticated principal's id.
	 */
	static final String CONVERSATION_PARTICIPANT = "isAnonymous() and hasRole('CHAT_CLIENT') and hasPermission(null, 'IS_CHAT_MEDIA_ENABLED') and #conversationId==authentication.principal.id";

}
