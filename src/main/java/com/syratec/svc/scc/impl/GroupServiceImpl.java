/*
 * Reads group records for a tenant through named SQL queries and maps each row to a Group. Every
 * lookup builds a parameter map and runs sqlDataEntity.select with a row processor that appends to
 * a local list. Single-group lookups then return the first collected row or null. getGroup by
 * name, getGroupByProfile, getEWTForGroup and getGroupByVccId put "scc-tenantId" into
 * ExecutionContext around their queries and clear it in finally; the remaining lookups run without
 * it. getEWTForGroup derives a wait time through a primary query, a fallback query and a fixed
 * default.
 */
package com.syratec.svc.scc.impl;

import com.syratec.core.app.ExecutionContext;
import com.syratec.core.db.IRowProcessor;
import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.core.db.RowData;
import com.syratec.svc.scc.info.EWTInfo;
import com.syratec.svc.scc.info.Group;
import com.syratec.svc.scc.interfaces.IGroupService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Null arguments are answered without querying; the result type for that case differs by method,
 * either null, an empty list, or an EWTInfo with code -5.
 */
public class GroupServiceImpl implements IGroupService {
	// Logger
	private static final Logger log = LogManager.getLogger(GroupServiceImpl.class.getName());

	// DB query processor
	@Resource(name = "sqlDataEntity")
	private ISQLDataEntity sqlDataEntity;

	// DB queries
	@Resource(name = "tenantGroupsQuery")
	private Query tenantGroupsQuery;            // get all groups for the tenant

	@Resource(name = "groupByIdQuery")
	private Query groupByIdQuery;            // get by groupId

	@Resource(name = "groupByNameQuery")
	private Query groupByNameQuery;            // get by Name

	@Resource(name = "groupByProfileQuery")
	private Query groupByProfileQuery;            // get by profileId

	@Resource(name = "userGroupsQuery")
	private Query userGroupsQuery;            // get groups for agent

	@Resource(name = "groupEWTQuery")
	private Query groupEWTQuery;            // get groups EWT

	/**
	 * Queried only when groupEWTQuery produced no row with a positive count, using the same
	 * parameters.
	 */
	@Resource(name = "groupEWTTopQuery")
	private Query groupEWTTopQuery;            // get groups EWT

	/**
	 * Matched by the "five9id" parameter alone, with no tenant id in the parameters.
	 */
	@Resource(name = "groupByVccIdQuery")
	private Query groupByVccIdQuery;

	/**
	 * Matched by "five9domainId" and "five9ProfileId"; getGroupByVccProfile fills the first from
	 * its orgId argument.
	 */
	@Resource(name = "groupByVccProfileQuery")
	private Query groupByVccProfileQuery;

////////////////////////////////////////////////////////////////////////////////
	/**
	 * Returns Group object by requested Id
	 * @param tenantId Long
	 * @param groupId Long
	 * @return Group
	 */
	@Override
	public Group getGroup(Long tenantId, Long groupId) {
		if (log.isDebugEnabled()) log.entry(tenantId, groupId);

		// A null tenantId short-circuits to null before any query runs. A null groupId is still
		// passed to the query as-is.
		if (tenantId == null) return null;

		// Rows are collected in a final list because the anonymous row processor can only reach
		// effectively final locals.
		final List<Group> groups = new ArrayList<>();
		Map<String, Object> params = new HashMap<>();
		params.put("tenantId", tenantId);
		params.put("groupId", groupId);

		sqlDataEntity.select(groupByIdQuery, params, new IRowProcessor() {
			@Override
			public void process(RowData rowData) {
				// The column values are passed positionally, so their order must match the Group
				// constructor's parameter order.
				Group group = new Group(
					rowData.getLong("id"),
					rowData.getLong("tenantId"),
					rowData.getString("name"),
					rowData.getLong("creationTime"),
					rowData.getLong("deletionTime"),
					rowData.getLong("modificationTime"),
					rowData.getLong("dateRangeEnd"),
					rowData.getString("callbackURL"),
					rowData.getString("callbackNumber"),
					rowData.getInt("useRenbeLioCallback"),
					rowData.getLong("five9id")
				);
				groups.add(group);
			}
		});

		// If the query yields several rows, all are mapped but only the first, in the query's
		// order, is returned.
		Group result = groups.size() > 0 ? groups.get(0) : null;
		// log.exit returns its argument, so both branches return the same value; the branch only
		// decides whether exit is logged.
		return log.isDebugEnabled() ? log.exit(result) : result;
	}

	/**
	 * Returns Group object by requested name
	 * @param tenantId Long
	 * @param groupName String
	 * @return Group
	 */
	@Override
	public Group getGroup(Long tenantId, String groupName) {
		if (log.isDebugEnabled()) log.entry(tenantId, groupName);

		// Only tenantId is checked; a null groupName is passed to the query unchanged.
		if (tenantId == null) return null;

		final List<Group> groups = new ArrayList<>();
		Map<String, Object> params = new HashMap<>();
		params.put("tenantId", tenantId);
		params.put("groupName", groupName);
		try {
			ExecutionContext.put("scc-tenantId", tenantId);
			sqlDataEntity.select(groupByNameQuery, params, new IRowProcessor() {
				@Override
				public void process(RowData rowData) {
					Group group = new Group(
						rowData.getLong("id"),
						rowData.getLong("tenantId"),
						rowData.getString("name"),
						rowData.getLong("creationTime"),
						rowData.getLong("deletionTime"),
						rowData.getLong("modificationTime"),
						rowData.getLong("dateRangeEnd"),
						rowData.getString("callbackURL"),
						rowData.getString("callbackNumber"),
						rowData.getInt("useRenbeLioCallback"),
						rowData.getLong("five9id")
					);
					groups.add(group);
				}
			});
		} finally {
			ExecutionContext.clearContext("scc-tenantId");
		}

		Group result = groups.size() > 0 ? groups.get(0) : null;
		return log.isDebugEnabled() ? log.exit(result) : result;
	}


	/**
	 * Returns Group collection object
	 * @param tenantId Long
	 * @return List<Group>
	 */
	@Override
	public List<Group> getGroups(Long tenantId) {
		if (log.isDebugEnabled()) log.entry(tenantId);

		// A null tenantId returns null here, not an empty list, so callers must null-check. Compare
		// getUserGroups, which returns an empty list.
		if (tenantId == null) return null;

		final List<Group> items = new ArrayList<>();
		Map<String, Object> params = new HashMap<>();
		params.put("tenantId", tenantId);

		sqlDataEntity.select(tenantGroupsQuery, params, new IRowProcessor() {
			@Override
			public void process(RowData rowData) {
				Group group = new Group(
					rowData.getLong("id"),
					rowData.getLong("tenantId"),
					rowData.getString("name"),
					rowData.getLong("creationTime"),
					rowData.getLong("deletionTime"),
					rowData.getLong("modificationTime"),
					rowData.getLong("dateRangeEnd"),
					rowData.getString("callbackURL"),
					rowData.getString("callbackNumber"),
					rowData.getInt("useRenbeLioCallback"),
					rowData.getLong("five9id")
				);
				items.add(group);
			}
		});

		// Zero matching rows give an empty list, while a null tenantId gives null.
		return log.isDebugEnabled() ? log.exit(items) : items;
	}


	/**
	 * Returns list of groups associated with User
	 * @param tenantId Long
	 * @param userCcId String
	 * @return List<Group>
	 */
	@Override
	public List<Group> getUserGroups(Long tenantId, String userCcId) {
		if (log.isDebugEnabled()) log.entry(tenantId, userCcId);

		// Collections.emptyList is immutable, so callers must not add to the list returned for
		// null arguments.
		if ((tenantId == null) || (userCcId == null)) return Collections.emptyList();

		final List<Group> items = new ArrayList<>();
		Map<String, Object> params = new HashMap<>();
		params.put("tenantId", tenantId);
		params.put("userId", userCcId);

		sqlDataEntity.select(userGroupsQuery, params, new IRowProcessor() {
			@Override
			public void process(RowData rowData) {
				// Only id and name are filled here; every other Group field keeps whatever the
				// no-argument constructor sets.
				Group group = new Group();
				group.setId(rowData.getLong("id"));
				group.setName(rowData.getString("name"));
				items.add(group);
			}
		});

		return log.isDebugEnabled() ? log.exit(items) : items;
	}


	/**
	 * Returns Group object by requested profile Id
	 * @param tenantId Long
	 * @param profileId Long
	 * @return Group
	 */
	@Override
	public Group getGroupByProfile(Long tenantId, Long profileId) {
		if (log.isDebugEnabled()) log.entry(tenantId, profileId);

		if ((tenantId == null) || (profileId == null)) return null;

		final List<Group> groups = new ArrayList<>();
		Map<String, Object> params = new HashMap<>();
		params.put("tenantId", tenantId);
		params.put("profileId", profileId);
		try {
			ExecutionContext.put("scc-tenantId", tenantId);
			sqlDataEntity.select(groupByProfileQuery, params, new IRowProcessor() {
				@Override
				public void process(RowData rowData) {
					Group group = new Group(
						rowData.getLong("id"),
						rowData.getLong("tenantId"),
						rowData.getString("name"),
						rowData.getLong("creationTime"),
						rowData.getLong("deletionTime"),
						rowData.getLong("modificationTime"),
						rowData.getLong("dateRangeEnd"),
						rowData.getString("callbackURL"),
						rowData.getString("callbackNumber"),
						rowData.getInt("useRenbeLioCallback"),
						rowData.getLong("five9id")
					);
					groups.add(group);
				}
			});
		} finally {
			ExecutionContext.clearContext("scc-tenantId");
		}

		Group result = groups.size() > 0 ? groups.get(0) : null;
		return log.isDebugEnabled() ? log.exit(result) : result;
	}


	// result codes: -6 no EWT found yet, -5 invalid arguments, 0 success
	@Override
	public EWTInfo getEWTForGroup(Long tenantId, Long groupId, Integer mediaType, Long age) {
		// The result starts at -6 meaning "not found yet", and the identifying fields are set
		// first so even a -5 result carries them.
		final EWTInfo ewt = new EWTInfo();
		ewt.setResultCode(-6);
		ewt.setGroupId(groupId);
		ewt.setMediaType(mediaType);
		ewt.setOrgId(tenantId);

		if (log.isDebugEnabled()) log.entry(tenantId, groupId, mediaType, age);

		// All four arguments are required; any null returns -5 with no query run and no
		// ExecutionContext change.
		if ((tenantId == null) || (groupId == null) || (mediaType == null) || (age == null))
		{
			ewt.setResultCode(-5);
			return ewt;
		}

		Map<String, Object> params = new HashMap<>();
		params.put("tenantId", tenantId);
		params.put("groupId", groupId);
		params.put("mediaType", mediaType);
		params.put("age", age);

		try {
			ExecutionContext.put("scc-tenantId", tenantId);
			sqlDataEntity.select(groupEWTQuery, params, new IRowProcessor() {
				@Override
				public void process(RowData rowData) {
					// A row counts only when its count column is positive; if several rows
					// qualify, the last one processed sets the wait time.
					if (rowData.getInt("count") > 0){
						ewt.setResultCode(0);
						ewt.setEwt(rowData.getInt("waittime"));
					}
				}
			});

			// Still -6 means the primary query gave no usable row, so the fallback query is tried
			// with the same parameters.
			if (ewt.getResultCode() == -6) {
				sqlDataEntity.select(groupEWTTopQuery, params, new IRowProcessor() {
					@Override
					public void process(RowData rowData) {
						if (rowData.getInt("count") > 0) {
							ewt.setResultCode(0);
							ewt.setEwt(rowData.getInt("waittime"));
						}
					}
				});
			}
		} finally {
			ExecutionContext.clearContext("scc-tenantId");
		}

		//If we do not have information, set EWT to 5 seconds
		if (ewt.getResultCode() == -6) {
			// After this step the code is never -6. Example: primary query returns count 0 and the
			// fallback returns no rows, so the result is code 0 with EWT 5. The method therefore
			// returns only -5 or 0.
			ewt.setResultCode(0);
			ewt.setEwt(5);
		}

		return log.isDebugEnabled() ? log.exit(ewt) : ewt;
	}

	/**
	 * Returns Group object by requested Id
	 * @param tenantId Long
	 * @param five9Id Long
	 * @return Group
	 */
	@Override
	public Group getGroupByVccId(Long tenantId, Long five9Id) {
		// tenantId is used only as the ExecutionContext tenant, not as a query parameter. It may
		// therefore be null, and only five9Id is required.
		if (log.isDebugEnabled()) log.entry(five9Id);

		if (five9Id == null) return null;

		final List<Group> groups = new ArrayList<>();
		Map<String, Object> params = new HashMap<>();
		// The key is lowercase "five9id", unlike the "five9ProfileId" key used by
		// getGroupByVccProfile.
		params.put("five9id", five9Id);
		try {
			ExecutionContext.put("scc-tenantId", tenantId);
			sqlDataEntity.select(groupByVccIdQuery, params, new IRowProcessor() {
				@Override
				public void process(RowData rowData) {
					Group group = new Group(
						rowData.getLong("id"),
						rowData.getLong("tenantId"),
						rowData.getString("name"),
						rowData.getLong("creationTime"),
						rowData.getLong("deletionTime"),
						rowData.getLong("modificationTime"),
						rowData.getLong("dateRangeEnd"),
						rowData.getString("callbackURL"),
						rowData.getString("callbackNumber"),
						rowData.getInt("useRenbeLioCallback"),
						rowData.getLong("five9id")
					);
					groups.add(group);
				}
			});
		} finally {
			ExecutionContext.clearContext("scc-tenantId");
		}

		Group result = groups.size() > 0 ? groups.get(0) : null;
		return log.isDebugEnabled() ? log.exit(result) : result;
	}

	/**
	 * Returns Group object by requested profile Id
	 * @param orgId Long
	 * @param five9ProfileId Long
	 * @return Group
	 */
	@Override
	public Group getGroupByVccProfile(Long orgId, Long five9ProfileId)
	{
		if ( log.isDebugEnabled() ) log.entry( orgId, five9ProfileId );

		if ( (orgId == null) || (five9ProfileId == null) ) return null;

		final List<Group> groups = new ArrayList<>();
		Map<String, Object> params = new HashMap<>();
		// The org id is bound under the query's domain id key; no ExecutionContext tenant is set
		// for this lookup.
		params.put( "five9domainId", orgId );
		params.put( "five9ProfileId", five9ProfileId );

		sqlDataEntity.select(groupByVccProfileQuery, params, new IRowProcessor() {
			@Override
			public void process(RowData rowData) {
				Group group = new Group(
					rowData.getLong("id"),
					rowData.getLong("tenantId"),
					rowData.getString("name"),
					rowData.getLong("creationTime"),
					rowData.getLong("deletionTime"),
					rowData.getLong("modificationTime"),
					rowData.getLong("dateRangeEnd"),
					rowData.getString("callbackURL"),
					rowData.getString("callbackNumber"),
					rowData.getInt("useRenbeLioCallback"),
					rowData.getLong("five9id")
				);
				groups.add(group);
			}
		});

		Group result = groups.size() > 0 ? groups.get(0) : null;
		return log.isDebugEnabled() ? log.exit(result) : result;
	}
}
