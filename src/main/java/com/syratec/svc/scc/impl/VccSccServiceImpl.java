/*
 * Writes rows to a per-account multi channel action table: insertVideoAction adds one row with
 * nine columns, and updateVideoActionDuration later sets end_time on the row for a session and
 * action type whose end_time is still 0. Both methods follow the same steps. They declare typed
 * parameter templates, format the account id into the table name, configure a QueryFactory for the
 * customer database with primary read preference, bind a name-to-value map and run it through the
 * injected sqlDataEntity. Any failure is logged and rethrown as an F9RuntimeException with the
 * internal error code.
 */
package com.syratec.svc.scc.impl;

import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.core.db.QueryFactory;
import com.syratec.core.db.QueryParamTemplate;
import com.syratec.core.db.SQLResult;
import com.syratec.core.db.data.EntityType;
import com.syratec.core.db.data.ReadPreference;
import com.syratec.core.excp.F9ExceptionCodes;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.scc.interfaces.IVccSccService;

import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Service implementation that records video actions in the account's multi channel action table
 */
public class VccSccServiceImpl implements IVccSccService {
	private static final Logger LOG = LogManager.getLogger(VccSccServiceImpl.class);

	@Resource(name = "sqlDataEntity")
	private ISQLDataEntity sqlDataEntity = null;

	@Override
	public void insertVideoAction(Long accountId, String sessionGuid, Integer actionType, Long startTime, Long fromUserFk, 
			Long toUserFk, Long toUserGroupFk, Long toCampaignFk, Long endTime, Long flags) {
		List<QueryParamTemplate> paramTemplates = new ArrayList<>();
		
		// The nine template names match both the :[name] placeholders in the SQL and the keys put
		// into paramValues below; each template also fixes the JDBC type used for its value.
		paramTemplates.add(new QueryParamTemplate("session_guid", Types.VARCHAR));
		paramTemplates.add(new QueryParamTemplate("action_type", Types.INTEGER));
		paramTemplates.add(new QueryParamTemplate("start_time", Types.BIGINT));
		paramTemplates.add(new QueryParamTemplate("from_user_fk", Types.BIGINT));
		paramTemplates.add(new QueryParamTemplate("to_user_fk", Types.BIGINT));

		paramTemplates.add(new QueryParamTemplate("to_user_group_fk", Types.BIGINT));
		paramTemplates.add(new QueryParamTemplate("to_campaign_fk", Types.BIGINT));
		paramTemplates.add(new QueryParamTemplate("end_time", Types.BIGINT));
		paramTemplates.add(new QueryParamTemplate("flags", Types.BIGINT));

		// Build SQL
		String sql = "insert into account_%s_multi_channel_action " +
		" (session_guid, action_type, start_time, from_user_fk, to_user_fk, to_user_group_fk, to_campaign_fk, end_time, flags)  values" +
		" (:[session_guid], :[action_type], :[start_time], :[from_user_fk], :[to_user_fk], :[to_user_group_fk], :[to_campaign_fk], :[end_time], :[flags])";
		// Logged before formatting, so the log shows the %s placeholder rather than the account
		// id.
		LOG.debug(sql);
		// The account id becomes part of the table name, e.g. 1234 gives
		// account_1234_multi_channel_action; a null id yields account_null_multi_channel_action.
		sql = String.format(sql, accountId);
		
		QueryFactory queryFactory = new QueryFactory();
		queryFactory.setEntityType(EntityType.CUSTOMER_DB);
		queryFactory.setName("insertAccountMultiChannelAction");
		queryFactory.setSql(sql);
		queryFactory.setReadPreference(ReadPreference.PRIMARY);
		queryFactory.setParamTemplates(paramTemplates);
		
		try {
			// Get the query object and execute
			Query query = queryFactory.getObject();
			
			Map<String, Object> paramValues = new HashMap<>();
			paramValues.put("session_guid", sessionGuid);
			paramValues.put("action_type", actionType);
			paramValues.put("start_time", startTime);
			paramValues.put("from_user_fk", fromUserFk);
			paramValues.put("to_user_fk", toUserFk);
			paramValues.put("to_user_group_fk", toUserGroupFk);
			paramValues.put("to_campaign_fk", toCampaignFk);
			paramValues.put("end_time", endTime);
			paramValues.put("flags", flags);

			SQLResult result = sqlDataEntity.insert(query, paramValues);
			LOG.debug(String.format("Inserted %s rows.", result.getUpdatedCount()));
		} catch (Exception e) {
			LOG.catching(e);
			// Every exception, including one raised while building the query, is converted to an
			// unchecked internal error, so callers see no checked exception.
			throw new F9RuntimeException(F9ExceptionCodes.INTERNAL_ERROR, e);
		}
	}
	

	/**
	 * Closes an open video action: only rows for this session and action type whose end_time is
	 * still 0 receive the new end time. A row inserted with endTime 0 can therefore be closed
	 * once; a second call, or a call with no matching row, updates zero rows.
	 */
	@Override
	public void updateVideoActionDuration(Long accountId, String sessionGuid, Integer actionType, Long endTime) {
		List<QueryParamTemplate> paramTemplates = new ArrayList<>();
		
		paramTemplates.add(new QueryParamTemplate("session_guid", Types.VARCHAR));
		paramTemplates.add(new QueryParamTemplate("action_type", Types.INTEGER));
		paramTemplates.add(new QueryParamTemplate("end_time", Types.BIGINT));

		// Build SQL
		String sql = "update account_%s_multi_channel_action set end_time = :[end_time] where session_guid = :[session_guid] and action_type = :[action_type] and end_time = 0";
		LOG.debug(sql);
		sql = String.format(sql, accountId);
		
		QueryFactory queryFactory = new QueryFactory();
		queryFactory.setEntityType(EntityType.CUSTOMER_DB);
		queryFactory.setName("updateAccountMultiChannelAction");
		queryFactory.setSql(sql);
		queryFactory.setReadPreference(ReadPreference.PRIMARY);
		queryFactory.setParamTemplates(paramTemplates);
		
		try {
			// Get the query object and execute
			Query query = queryFactory.getObject();
			
			Map<String, Object> paramValues = new HashMap<>();
			paramValues.put("session_guid", sessionGuid);
			paramValues.put("action_type", actionType);
			paramValues.put("end_time", endTime);
			
			SQLResult result = sqlDataEntity.update(query, paramValues);
			// The count is only logged; a result of 0 is not treated as a failure.
			LOG.debug(String.format("Updated %s rows.", result.getUpdatedCount()));
		} catch (Exception e) {
			LOG.catching(e);
			throw new F9RuntimeException(F9ExceptionCodes.INTERNAL_ERROR, e);
		}
	}

}
