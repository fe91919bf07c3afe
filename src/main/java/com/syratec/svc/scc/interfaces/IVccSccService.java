package com.syratec.svc.scc.interfaces;

/**
 * Records video action timing rows.
 */
public interface IVccSccService {
    /**
     * Inserts one row into the account's multi-channel action table.
     */
    void insertVideoAction(Long accountId, String sessionGuid, Integer actionType, Long startTime, Long fromUserFk, Long toUserFk, Long toUserGroupFk, Long toCampaignFk, Long endTime, Long flags);

    /**
     * Sets endTime on the rows with this session guid and action type whose end time is still 0.
     */
    void updateVideoActionDuration(Long accountId, String sessionGuid, Integer actionType, Long endTime);
}
