/*
 * Reads a tenant's statuses from SQL and forwards agent status, skill, logout, rejection and
 * gamification updates to an injected SCCStatusBridge. getStatuses binds the tenant id into an
 * injected query and turns each returned row into a Status. Each share method logs at debug level,
 * except shareSCCAgentStatus, and then makes one call on the bridge. The SQL entity and query are
 * injected by name into fields, while the bridge comes in through setStatusBridge, which must run
 * before any share method is used.
 */
package com.syratec.svc.scc.impl;

import com.syratec.core.db.IRowProcessor;
import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.core.db.RowData;
import com.syratec.svc.gamification.info.GamificationAgentTotals;
import com.syratec.svc.gamification.info.GamificationDispositionTotals;
import com.syratec.svc.gamification.info.GamificationSkillTotals;
import com.syratec.svc.scc.info.Status;
import com.syratec.svc.scc.interfaces.IStatusService;
import com.syratec.svc.scc.rabbitmq.SCCStatusBridge;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class StatusServiceImpl implements IStatusService
{
	private static final Logger log = LogManager.getLogger(StatusServiceImpl.class.getName());

	@Resource(name = "sqlDataEntity")
	private ISQLDataEntity sqlDataEntity;
	@Resource(name = "tenantStatusesQuery")
	private Query tenantStatusesQuery;
	
	/**
	 * Assigned only by setStatusBridge; every share method dereferences it without a null check.
	 */
	private SCCStatusBridge statusBridge;

	@Override
	public Status getStatus(Long tenantId, Long statusId)
	{
		return null;
	}

	@Override
	public Status putStatus(Long tenantId, Long statusId, String name, Long creationTime, Long deletionTime, Long modificationTime, Long blogId, Long forumId, Long wikiId)
	{
		return null;
	}

	@Override
	public Status postStatus(Long tenantId, Long statusId, String name, Long creationTime, Long deletionTime, Long modificationTime, Long blogId, Long forumId, Long wikiId)
	{
		return null;
	}

	@Override
	public Status deleteStatus(Long tenantId, Long statusId)
	{
		return null;
	}

	@Override
	public Collection<Status> getStatuses(final Long tenantId)
	{
		if(log.isDebugEnabled())
		{
			log.entry(tenantId);
		}
		// A null tenant gives null rather than an empty list, so callers must handle both results.
		if ( tenantId == null )
		{
			return null;
		}
		// Final so the anonymous row processor can append to it; rows are added in the order
		// select hands them to process.
		final List<Status> statuses = new ArrayList<Status>();
		Map<String, Object> paramValues = new HashMap<String, Object>();
		paramValues.put("tenantId", tenantId);
		// The processor reads columns by name, so the injected tenantStatusesQuery must accept a
		// tenantId parameter and return id, tenantId, name, the three time columns, blogId,
		// forumId and wikiId.
		sqlDataEntity.select(tenantStatusesQuery, paramValues, new IRowProcessor() 
		{
			@Override
			public void process(RowData data) 
			{
				statuses.add(new Status(data.getLong("id"), data.getLong("tenantId"), data.getString("name"), 
								data.getLong("creationTime"), data.getLong("deletionTime"), data.getLong("modificationTime"),
								data.getLong("blogId"), data.getLong("forumId"), data.getLong("wikiId")));
			}
		});
		// log.exit returns its argument, so both branches yield the same list; the guard only
		// skips the exit trace when debug is off.
		return log.isDebugEnabled() ? log.exit(statuses) : statuses;
	}

	@Override
	public void shareVCCAgentStatusByUsername(String username, Integer statusId)
	{
		log.debug("shareVCCAgentStatusByUsername({}, {})", username, statusId);
		statusBridge.shareVCCAgentStatusByUsername(username, statusId);
	}

	@Override
	public void shareVCCInteractionRejectionByUsername(String username)
	{
		log.debug("shareVCCInteractionRejectionByUsername({})", username);
		statusBridge.shareVCCInteractionRejectionByUsername(username);
	}

	@Override
	public void shareVCCActiveSkills(String username, Collection<Long> skillIds)
	{
		log.debug("shareVCCActiveSkills({}, {})", username, skillIds);
		statusBridge.shareVCCActiveSkills(username, skillIds);
	}

	@Override
	public void shareVCCForcedLogout(String username)
	{
		log.debug("shareVCCForcedLogout({})", username);
		statusBridge.shareVCCForcedLogout(username);
	}

	@Override
	public void shareSCCAgentStatus(String username, Integer statusId)
	{
		// Unlike the other share methods, this one writes no debug line before delegating.
		statusBridge.shareSCCAgentStatus(username, statusId);
	}

	@Override
	public void shareVCCAgentStatistics(String username, GamificationAgentTotals stat)
	{
		log.debug("shareVCCAgentStatistics({}, {})", username, stat);
		statusBridge.shareVCCAgentGamificationTotals(username, stat);
	}

	@Override
	public void shareVCCDispositionStatistics(String username, GamificationDispositionTotals stat)
	{
		log.debug("shareVCCDispositionStatistics({}, {})", username, stat);
		statusBridge.shareVCCAgentGamificationDispositionsTotals(username, stat);
	}

	@Override
	public void shareVCCSkillStatistics(String username, GamificationSkillTotals stat)
	{
		log.debug("shareVCCSkillStatistics({}, {})", username, stat);
		statusBridge.shareVCCAgentGamificationSkillsTotals(username, stat);
	}

	@Override
	public void shareVCCAgentState(String userName, String statusId, Map<String, String> channelsStatus)
	{
		// The debug text uses the name shareVCCAgentPresence, so logs for this method are found
		// under that name.
		log.debug("shareVCCAgentPresence({}, {}, {})", userName, statusId, channelsStatus);
		statusBridge.shareVCCAgentState(userName, statusId, channelsStatus);
	}

	/**
	 * Setter injection by bean name "statusBridge"; this is the only place the bridge field is
	 * set.
	 */
	@Resource(name = "statusBridge")
	public void setStatusBridge(SCCStatusBridge statusBridge)
	{
		this.statusBridge = statusBridge;
	}
}
