package com.syratec.svc.scc.interfaces;

import com.syratec.svc.gamification.info.GamificationAgentTotals;
import com.syratec.svc.gamification.info.GamificationDispositionTotals;
import com.syratec.svc.gamification.info.GamificationSkillTotals;
import com.syratec.svc.scc.info.Status;
import com.syratec.svc.statuses.info.SccAgentFullState;

import java.util.Collection;
import java.util.Map;

/**
 * Agent status records, keyed by org id and login id.
 */
public interface IStatusService {
    Status getStatus(Long orgId, Long loginId);
    /**
     * Takes the same boxed Long parameter list as postStatus, so arguments are easy to transpose
     * between the two calls.
     */
    Status putStatus(Long orgId, Long loginId, String interactionId, Long timestamp, Long action, Long duration, Long taskStatus, Long subStatus, Long reason);
    Status postStatus(Long orgId, Long loginId, String interactionId, Long timestamp, Long action, Long duration, Long taskStatus, Long subStatus, Long reason);
    Status deleteStatus(Long orgId, Long loginId);
    Collection<Status> getStatuses(Long orgId);
    /**
     * The share* methods push status, skills, statistics and state keyed by username or by a
     * content string.
     */
    void shareVCCAgentStatusByUsername(String username, Integer status);
    void shareVCCInteractionRejectionByUsername(String usernamefilter);
    /**
     * Skills arrive both as a CSV string and as a collection of ids.
     */
    void shareVCCActiveSkills(String csvSkills, Collection<Long> skillIds);
    void shareVCCForcedLogout(String stringJSON);
    void shareSCCAgentStatus(String username, Integer status);
    void  shareVCCAgentStatistics(String username, GamificationAgentTotals stats);
    void  shareVCCDispositionStatistics(String username, GamificationDispositionTotals stats);
    void  shareVCCSkillStatistics(String username, GamificationSkillTotals stats);
    /**
     * Agent state comes with a free-form string attribute map.
     */
    void  shareVCCAgentState(String content, String id, Map<String, String> attributes);
    void shareFullSccAgentsState(Collection<SccAgentFullState> agentsSccStates);
}
