package com.syratec.svc.scc.interfaces;

/**
 * Records video action timing rows.
 */
public interface IVccSccService {
    /**
     * Every timestamp is a boxed Long, so phases that never happened can be passed as null.
     */
    void insertVideoAction(Long orgId, String videoSkillId, Integer participantType, Long requestTime, Long connectAttemptTime, Long connectTime, Long connectFailTime, Long disconnectTime, Long agentOnHoldTime, Long agentActiveTime);

    /**
     * Identifies the row to update by its row id as well as the org and skill.
     */
    void updateVideoActionDuration(Long orgId, String videoSkillId, Integer participantType, Long rowId);
}
