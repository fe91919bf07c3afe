/*
 * Shared constants: JSON key names for message headers and bodies, SQL fragments for interaction
 * queries, and worked-by ids.
 */
package com.syratec.svc.scc.info;

public class SCCConstants {
	private SCCConstants() {
	}

	/**
	 * Header keys written by Utilities.getNoBroadcastHeader; BROADCAST goes out spelled
	 * "broadCast".
	 */
	public static final String TENANT_ID = "tenantId";
	public static final String DOMAIN_ID = "domainId";
	public static final String USER_ID = "userId";
	public static final String AGENT_ID = "agentId";
	public static final String BROADCAST = "broadCast";
	public static final String CORRELATION_ID = "correlationId";
	public static final String EVENT_ID = "eventId";
	public static final String EVENT_REASON = "eventReason";
	public static final String TIME_STAMP = "timeStamp";
	public static final String USER_NAME = "userName";
	public static final String MESSAGE_ID = "messageId";
	public static final String CONTEXT = "context";
	public static final String PAYLOAD = "payLoad";
	public static final String INTERACTION_ID = "interactionId";
	public static final String CHATBOT_NAME = "chatbotName";
	public static final String FIELDNAME = "fieldName";
	public static final String ITEMID = "itemId";
	public static final String PARENT_SOCOCARE_ID = "parentsococareid";
	public static final String TITLE = "title";
	public static final String FULL_DATA = "fullData";

	public static final String AUTHOR_ID = "authorId";
	/**
	 * SQL fragments meant for string concatenation: each starts with a space, the si prefix needs
	 * that alias in the surrounding query, and QRY_CONDITION_ITEM_IN leaves its parenthesis for
	 * the caller to close.
	 */
	public static final String AND_SI_MEDIA_TYPE = " AND si.mediaType = ";
	public static final String QRY_CONDITION_START_TIME = " AND si.starttime <= ";
	public static final String QRY_CONDITION_ITEM_IN = " WHERE itemId in (";
	/**
	 * A manual sentiment of -1, 0 or 1 decides when set; only when it is null does the sign of
	 * sentimentScore decide, so null with a score of -0.4 counts as negative.
	 */
	public static final String SENTIMENT_NEGATIVE = " (sitags.manualSentiment = -1 OR ( sitags.manualSentiment is null AND sitags.sentimentScore < 0) ) ";
	public static final String SENTIMENT_NEUTRAL = " (sitags.manualSentiment = 0 OR ( sitags.manualSentiment is null AND sitags.sentimentScore = 0)  ) ";
	public static final String SENTIMENT_POSITIVE = " (sitags.manualSentiment = 1 OR ( sitags.manualSentiment is null AND sitags.sentimentScore > 0)  ) ";

	public static final int WORKED_BY_ID_OFFER_TO_AID_OR_CHERRY_PICKING = 0;
	public static final int WORKED_BY_ID_AID_LOCKED = 1;
	public static final int WORKED_BY_ID_CHATBOT = -8000;
	public static final int WORKED_BY_ID_CLOUD_SMS = -9000;
}
