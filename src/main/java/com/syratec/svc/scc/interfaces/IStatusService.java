/*
 * Declares create, read, update and delete calls on status records, plus pushes of agent status,
 * rejections, skills, forced logout, gamification statistics and channel state.
 */
package com.syratec.svc.scc.interfaces;

import com.syratec.svc.gamification.info.GamificationAgentTotals;
import com.syratec.svc.gamification.info.GamificationDispositionTotals;
import com.syratec.svc.gamification.info.GamificationSkillTotals;
import com.syratec.svc.scc.info.Status;
import com.syratec.svc.statuses.info.SccAgentFullState;

import java.util.Collection;
import java.util.Map;

/**
 * Agent status records, keyed by tenant id and status id.
 */
public interface IStatusService {
    Status getStatus(Long tenantId, Long statusId);
    /**
     * putStatus and postStatus take the same arguments: a name, creation, deletion and
     * modification times, and blog, forum and wiki ids. Both return a Status.
     */
    Status putStatus(Long tenantId, Long statusId, String name, Long creationTime, Long deletionTime, Long modificationTime, Long blogId, Long forumId, Long wikiId);
    Status postStatus(Long tenantId, Long statusId, String name, Long creationTime, Long deletionTime, Long modificationTime, Long blogId, Long forumId, Long wikiId);
    Status deleteStatus(Long tenantId, Long statusId);
    /**
     * The list is keyed by org id, not tenant id.
     */
    Collection<Status> getStatuses(Long orgId);
    /**
     * The share* methods push status, skills, statistics and state keyed by username.
     */
    void shareVCCAgentStatusByUsername(String username, Integer status);
    void shareVCCInteractionRejectionByUsername(String usernamefilter);
    /**
     * Skills arrive as a collection of ids.
     */
    void shareVCCActiveSkills(String username, Collection<Long> skillIds);
    void shareVCCForcedLogout(String username);
    /**
     * The SCC status push takes an Integer code, like the VCC one.
     */
    void shareSCCAgentStatus(String username, Integer status);
    void  shareVCCAgentStatistics(String username, GamificationAgentTotals stats);
    void  shareVCCDispositionStatistics(String username, GamificationDispositionTotals stats);
    void  shareVCCSkillStatistics(String username, GamificationSkillTotals stats);
    /**
     * The status id is a String here, with a map of per-channel statuses.
     */
    void  shareVCCAgentState(String userName, String statusId, Map<String, String> channelsStatus);
    /**
     * Pushes a whole collection of agent states with no username.
     */
    void shareFullSccAgentsState(Collection<SccAgentFullState> agentsSccStates);
}
