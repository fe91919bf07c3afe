/*
 * Reads a tenant's statuses from SQL and forwards agent status, state, skill, logout and
 * gamification-statistic updates to an SCCStatusBridge. The read path runs one query and maps each
 * row into a Status. Every share method passes its arguments straight to the bridge, most of them
 * after a debug log. The bridge is injected through a setter and must be set before any share
 * call.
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
import com.syratec.svc.statuses.info.SccAgentFullState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class StatusServiceImpl implements IStatusService {

    private static final Logger log = LogManager.getLogger(StatusServiceImpl.class.getName());

    // ********************************* Fields **********************************

    @Resource(name = "sqlDataEntity")
    private ISQLDataEntity sqlDataEntity;

    @Resource(name = "tenantStatusesQuery")
    private Query tenantStatusesQuery;

    /**
     * Set through setStatusBridge rather than by field injection; it stays null until then, and
     * every share method dereferences it.
     */
    private SCCStatusBridge statusBridge;

    // ******************************* IStatusService *******************************

    @Override
    public Status getStatus(Long tenantId, Long statusId) {


        return null;
    }

    @Override
    public Status putStatus(Long tenantId, Long statusId, String name, Long creationTime, Long deletionTime, Long modificationTime, Long blogId, Long forumId, Long wikiId) {


        return null;
    }

    @Override
    public Status postStatus(Long tenantId, Long statusId, String name, Long creationTime, Long deletionTime, Long modificationTime, Long blogId, Long forumId, Long wikiId) {


        return null;
    }

    @Override
    public Status deleteStatus(Long tenantId, Long statusId) {


        return null;
    }

    @Override
    public Collection<Status> getStatuses(Long tenantId) {
        if (log.isDebugEnabled()) {
            log.entry(tenantId);
        }
        // A null tenant returns null rather than an empty collection, while a tenant with no rows
        // returns an empty list.
        if (tenantId == null) {
            return null;
        }
        final List<Status> statuses = new ArrayList<>();

        Map<String, Object> paramValues = new HashMap<>();
        paramValues.put("tenantId", tenantId);

        sqlDataEntity.select(tenantStatusesQuery, paramValues, new IRowProcessor() {
            @Override
            public void process(RowData row) {
                // Columns are passed to the Status constructor by position: id, tenantId, name,
                // the creation, deletion and modification times, then blogId, forumId and wikiId.
                statuses.add(new Status(
                        row.getLong("id"),
                        row.getLong("tenantId"),
                        row.getString("name"),
                        row.getLong("creationTime"),
                        row.getLong("deletionTime"),
                        row.getLong("modificationTime"),
                        row.getLong("blogId"),
                        row.getLong("forumId"),
                        row.getLong("wikiId")));
            }
        });

        // exit logs the list and returns it unchanged.
        return log.isDebugEnabled() ? log.exit(statuses) : statuses;
    }

    @Override
    public void shareVCCAgentStatusByUsername(String username, Integer statusId) {
        log.debug("shareVCCAgentStatusByUsername({}, {})", username, statusId);
        // Forwards the username and Integer status id to the bridge unchanged.
        statusBridge.shareVCCAgentStatusByUsername(username, statusId);
    }

    @Override
    public void shareVCCInteractionRejectionByUsername(String username) {
        log.debug("shareVCCInteractionRejectionByUsername({})", username);
        // Only the username is forwarded; the bridge decides what a rejection carries.
        statusBridge.shareVCCInteractionRejectionByUsername(username);
    }


    @Override
    public void shareVCCActiveSkills(String username, Collection<Long> skillIds) {
        log.debug("shareVCCActiveSkills({}, {})", username, skillIds);
        // The skill id collection is passed to the bridge as given.
        statusBridge.shareVCCActiveSkills(username, skillIds);
    }

    @Override
    public void shareVCCForcedLogout(String username) {
        log.debug("shareVCCForcedLogout({})", username);
        statusBridge.shareVCCForcedLogout(username);
    }

    @Override
    public void shareSCCAgentStatus(String username, Integer statusId) {
        // Forwards without logging, unlike the VCC share methods.
        statusBridge.shareSCCAgentStatus(username, statusId);
    }

    @Override
    public void shareVCCAgentStatistics(String username, GamificationAgentTotals stat) {
        log.debug("shareVCCAgentStatistics({}, {})", username, stat);
        // The names differ here: agent statistics go to the bridge's gamification totals call.
        statusBridge.shareVCCAgentGamificationTotals(username, stat);
    }

    @Override
    public void shareVCCDispositionStatistics(String username, GamificationDispositionTotals stat) {
        log.debug("shareVCCDispositionStatistics({}, {})", username, stat);
        // Disposition statistics go to the bridge's gamification dispositions call.
        statusBridge.shareVCCAgentGamificationDispositionsTotals(username, stat);
    }

    @Override
    public void shareVCCSkillStatistics(String username, GamificationSkillTotals stat) {
        log.debug("shareVCCSkillStatistics({}, {})", username, stat);
        // Skill statistics go to the bridge's gamification skills call.
        statusBridge.shareVCCAgentGamificationSkillsTotals(username, stat);
    }

    @Override
    public void shareVCCAgentState(String userName, String statusId, Map<String, String> channelsStatus) {

        log.debug("shareVCCAgentPresence({}, {}, {})", userName, statusId, channelsStatus);
        // The channel status map and the String status id are passed through as given.
        statusBridge.shareVCCAgentState(userName, statusId, channelsStatus);
    }

    @Override
    public void shareFullSccAgentsState(Collection <SccAgentFullState > agentsSccStates) {
        // Forwards the whole collection in one bridge call, without logging.
        statusBridge.shareFullSccAgentsState(agentsSccStates);
    }

    // ********************************* Dependencies **************************************

    @Resource(name = "statusBridge")
    public void setStatusBridge(SCCStatusBridge statusBridge) {
        // Through the @Resource on this setter the container supplies the bean named statusBridge.
        this.statusBridge = statusBridge;
    }

}
