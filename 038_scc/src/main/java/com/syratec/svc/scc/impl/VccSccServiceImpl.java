/*
 * Records video actions through two injected named queries run by a shared SQL data entity:
 * insertVideoAction writes a full action record, and updateVideoActionDuration later supplies an
 * end time along with the same session GUID and action type. Both methods build a map of named
 * parameters, run one statement, and log the affected row count at debug level. Any exception is
 * logged and then turned into an F9RuntimeException with code -1.
 */
package com.syratec.svc.scc.impl;

import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.core.db.SQLResult;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.svc.scc.interfaces.IVccSccService;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class VccSccServiceImpl implements IVccSccService {

    private static final Logger LOG = LogManager.getLogger(VccSccServiceImpl.class);

    @Resource(name = "sqlDataEntity")
    private ISQLDataEntity sqlDataEntity;

    @Resource(name = "updateAccountMultiChannelAction")
    private Query updateAccountMultiChannelAction;

    @Resource(name = "insertAccountMultiChannelAction")
    private Query insertAccountMultiChannelAction;

    @Override
    public void insertVideoAction(String sessionGuid, Integer actionType, Long startTime, Long fromUserFk, Long toUserFk,
                               Long toUserGroupFk, Long toCampaignFk, Long endTime, Long flags)
    {
        try {
            // Keys must match the parameter names used by the injected insert query; null
            // arguments are put into the map as they are.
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

            SQLResult result = sqlDataEntity.insert(insertAccountMultiChannelAction, paramValues);

            LOG.debug(String.format("Inserted %s rows.", result.getUpdatedCount()));
        }
        catch (Exception e) {
            LOG.catching(e);
            // Callers see only the unchecked wrapper, so a failed insert cannot be mistaken for
            // success.
            throw new F9RuntimeException(-1L, e);
        }
    }

    @Override
    public void updateVideoActionDuration(String sessionGuid, Integer actionType, Long endTime) {
        try {
            Map<String, Object> paramValues = new HashMap<>();
            paramValues.put("session_guid", sessionGuid);
            paramValues.put("action_type", actionType);
            paramValues.put("end_time", endTime);

            // Only these three values are supplied. Which rows change, and whether zero rows is
            // possible, is up to the injected update query, and the count is logged rather than
            // checked.
            SQLResult result = sqlDataEntity.update(updateAccountMultiChannelAction, paramValues);

            LOG.debug(String.format("Updated %s rows.", result.getUpdatedCount()));
        }
        catch (Exception e) {
            LOG.catching(e);
            throw new F9RuntimeException(-1L, e);

        }
    }
}
