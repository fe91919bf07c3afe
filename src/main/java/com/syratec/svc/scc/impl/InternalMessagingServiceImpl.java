/*
 * Answers internal-messaging access checks for the session user and records users added to a
 * conversation. Each check reads the org id, and for user checks the converted user id, from the
 * session principal. It runs one query and returns true when the named result column is positive;
 * with no rows the answer stays false. addUserOrStartChatData parses the exchange message JSON and
 * builds one parameter map from defaults and principal values. It then inserts one row per added
 * user, changing only the message id and user id between inserts. Parsing, null and index failures
 * are reported as F9NoCauseException code 4.
 */
package com.syratec.svc.scc.impl;

import com.syratec.core.app.SessionHolder;
import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.core.db.SQLResult;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.scc.info.ExchangeMessageBody;
import com.syratec.svc.scc.interfaces.IInternalMessagingService;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Resource;

import org.apache.commons.lang.mutable.MutableBoolean;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InternalMessagingServiceImpl implements IInternalMessagingService {

	// parameter names
	private static final String GUUID = "guuid";
	private static final String TENANT_ID = "tenantId";
	private static final String CREATION_TIME = "creationTime";
	private static final String MESSAGE_READ = "messageRead";
	private static final String SENDER_ID = "senderId";
	private static final String USERS = "users";
	private static final String MSG_BODY = "msgBody";
	private static final String PAY_LOAD = "payLoad";
	private static final String TYPE = "type";
	private static final String ADDED_USERS = "added_users";
	private static final String ORIGINATOR_ID = "originatorId";
	private static final String USER_ID = "userId";
	private static final String ORG_ID = "orgId";

	// default values
	private static final String DEFAULT_GUUID = "";
	private static final int DEFAULT_MESSAGE_READ = 0;
	/**
	 * Stored as the users column for every inserted row; it is JSON text for an empty array.
	 */
	private static final String DEFAULT_USERS = "[]";
	private static final String DEFAULT_MSG_BODY = "";
	/**
	 * Every insert uses this type; nothing in the message overrides it.
	 */
	private static final String DEFAULT_TYPE = "add";

	// result column names
	private static final String RESULT_OWNERSHIP = "ownership";
	private static final String RESULT_MEMBERSHIP = "membership";
	private static final String RESULT_EXISTANCE = "existence";
	private static final String MESSAGE_ID = "messageId";

	private ILogger logger = Log4jLogger.build(InternalMessagingServiceImpl.class);

	// DB query processor
	@Resource(name = "sqlDataEntity")
	private ISQLDataEntity sqlDataEntity;

	// DB queries
	@Resource(name = "imConversationOwnershipQuery")
	private Query imConversationOwnershipQuery;

	@Resource(name = "imConversationMembershipQuery")
	private Query imConversationMembershipQuery;

	@Resource(name = "imConversationExistenceQuery")
	private Query imConversationExistenceQuery;

	@Resource(name = "helpRequestMembershipQuery")
	private Query helpRequestMembershipQuery;

	@Resource(name = "imAgentUpsertQuery")
	private Query imAgentUpsertQuery;

	/**
	 * get ownership status of the conversation
	 *
	 * @param guuid conversation guuid
	 * @return true, if current user is conversation owner
	 */
	@Override
	public boolean checkConversationOwnership(String guuid) {
		// Starts false, so an empty result set means "not owner"; with several rows the last row
		// decides.
		final MutableBoolean owner = new MutableBoolean();
		UserPrincipal userPrincipal = SessionHolder.getSession().getUser();
		Long orgId = userPrincipal.getOrgId();
		Long userId = IdConverter.convert(userPrincipal.getId());

		Map<String, Object> params = new HashMap<>();
		params.put(ORG_ID, orgId);
		params.put(USER_ID, userId);
		params.put(GUUID, guuid);

		sqlDataEntity.select(imConversationOwnershipQuery, params, rowData -> owner.setValue(rowData.getInt(RESULT_OWNERSHIP) > 0));

		return owner.booleanValue();
	}

	/**
	 * get conversation membership status
	 *
	 * @param guuid conversation guuid
	 * @return true, if user is a member of the conversation
	 */
	@Override
	public boolean checkConversationMembership(String guuid) {
		final MutableBoolean member = new MutableBoolean();
		UserPrincipal userPrincipal = SessionHolder.getSession().getUser();
		Long orgId = userPrincipal.getOrgId();
		Long userId = IdConverter.convert(userPrincipal.getId());

		Map<String, Object> params = new HashMap<>();
		params.put(ORG_ID, orgId);
		params.put(USER_ID, userId);
		params.put(GUUID, guuid);

		sqlDataEntity.select(imConversationMembershipQuery, params, rowData -> member.setValue(rowData.getInt(RESULT_MEMBERSHIP) > 0));

		return member.booleanValue();
	}

	@Override
	public boolean checkConversationExists(String guuid) {
		// Unlike the other checks, no user id is bound, so this answers whether the conversation
		// exists in the org for any user.
		final MutableBoolean exists = new MutableBoolean();
		UserPrincipal userPrincipal = SessionHolder.getSession().getUser();
		Long orgId = userPrincipal.getOrgId();

		Map<String, Object> params = new HashMap<>();
		params.put(ORG_ID, orgId);
		params.put(GUUID, guuid);

		sqlDataEntity.select(imConversationExistenceQuery, params, rowData -> exists.setValue(rowData.getInt(RESULT_EXISTANCE) > 0));

		return exists.booleanValue();
	}

	/**
	 * get membership status of the help request
	 *
	 * @param guuid help request guuid
	 * @return true, if current user is a member of the help request
	 */
	@Override
	public boolean checkHelpRequestMembership(String guuid) {
		final MutableBoolean member = new MutableBoolean();
		UserPrincipal userPrincipal = SessionHolder.getSession().getUser();
		Long orgId = userPrincipal.getOrgId();
		Long userId = IdConverter.convert(userPrincipal.getId());

		Map<String, Object> params = new HashMap<>();
		params.put(ORG_ID, orgId);
		params.put(USER_ID, userId);
		params.put(GUUID, guuid);

		sqlDataEntity.select(helpRequestMembershipQuery, params,
		                     rowData -> member.setValue(rowData.getInt(RESULT_MEMBERSHIP) > 0));

		return member.booleanValue();
	}

	/**
	 * Adds an IM conversation entry for each user added to the conversation, so the added users
	 * can see the conversation.
	 *
	 * @param exchangeMessageBody containing all the necessary parameters
	 */
	@Override
	public void addUserOrStartChatData(ExchangeMessageBody exchangeMessageBody) {
		logger.trace("addUserOrStartChatData JSON={}", exchangeMessageBody.getJsonString());
		try {
			UserPrincipal userPrincipal = SessionHolder.getSession().getUser();

			//Parsing on the JSON message string
			JSONObject bodyPart = new JSONObject(exchangeMessageBody.getJsonString());
			JSONObject payLoad = bodyPart.getJSONObject(PAY_LOAD);
			// optString falls back to the default when guuid is absent, whereas getJSONArray below
			// throws JSONException when added_users is missing or not an array.
			String guuid = payLoad.optString(GUUID, DEFAULT_GUUID);
			String type = DEFAULT_TYPE;
			JSONArray addedUers = payLoad.getJSONArray(ADDED_USERS);

			Long tenantId = userPrincipal.getOrgId();
			// Creation time is in whole seconds: 1700000000123 ms becomes 1700000000.
			Long creationTime = System.currentTimeMillis() / 1000L;
			Integer messageRead = DEFAULT_MESSAGE_READ;

			String senderId = userPrincipal.getId();
			String users = DEFAULT_USERS;
			String msgBody = DEFAULT_MSG_BODY;
			String originatorId = userPrincipal.getId();

			Map<String, Object> params = new HashMap<>();

			params.put(GUUID, guuid);
			// The tenantId parameter is the principal's org id.
			params.put(TENANT_ID, userPrincipal.getOrgId());
			params.put(CREATION_TIME, creationTime);
			params.put(MESSAGE_READ, messageRead);
			params.put(SENDER_ID, senderId);
			params.put(USERS, users);
			params.put(TYPE, type);
			params.put(MSG_BODY, msgBody);
			params.put(ORIGINATOR_ID, userPrincipal.getId());

			logger.debug("addUserOrStartChatData guuid={}, tenantId={}, creationTime={}, messageRead={}, "
			             + "senderId={}, users={}, msgBody={}, originatorId={}", guuid, tenantId, creationTime,
			             messageRead, senderId, users, msgBody, originatorId);

			if (addedUers != null) {
				logger.debug("addedUers.length={}", addedUers.length());
				for (int i = 0; i < addedUers.length(); i++) {
					// The same map is reused for every user, so each iteration overwrites
					// messageId and userId while all other parameters stay identical; each row
					// gets a fresh random id.
					params.put(MESSAGE_ID, UUID.randomUUID().toString());
					params.put(USER_ID, addedUers.getString(i));
					SQLResult result = sqlDataEntity.insert(imAgentUpsertQuery, params);
					logger.trace("Updated {} IM chat.", result.getUpdatedCount());
				}
			} else {
				logger.error("addUserOrStartChatData addedUsers was null!");
			}


		} catch (JSONException | NullPointerException | IndexOutOfBoundsException e) {
			logger.catching(e);
			// The caller gets code 4 and a fixed message; the original exception is only logged
			// through catching.
			throw new F9NoCauseException(4L, "addUserOrStartChatData Unable to parse message.");
		}
	}
}
