/*
 * Stores and removes per-interaction extension values as generic records of tenant, interaction,
 * field name, field value and field type. Each write method builds a parameter map and puts
 * "scc-tenantId" into ExecutionContext around the database call. The finally block removes it
 * again. Any failure inside the try is logged and rethrown as F9RuntimeException code 4.
 * saveCustomerEmail resolves the tenant from an org id string, stores the email, then asks the
 * message service to request a transcript if the chat has already ended. The park-status methods
 * all use the same field name, so the check, save and delete act on one record.
 */
package com.syratec.svc.scc.impl;

import com.syratec.core.app.ExecutionContext;
import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.core.db.SQLResult;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.perflogger.PerformanceLogger;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.scc.info.Tenant;
import com.syratec.svc.scc.interfaces.IInteractionService;
import com.syratec.svc.scc.interfaces.IMessageService;
import com.syratec.svc.scc.interfaces.ITenantService;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

@PerformanceLogger
public class InteractionServiceImpl implements IInteractionService {

    private static final Logger LOG = LogManager.getLogger(InteractionServiceImpl.class.getName());

    /**
     * The only message callers see for a wrapped failure; the underlying exception reaches only
     * the error log.
     */
    private static final String INVALID_COMMAND = "Invalid command.";

    /**
     * Shared by isEmailAlreadyParked, saveParkStatus and deleteParkStatus so all three match the
     * same extension record.
     */
    private static final String FIELDNAME_PARK_STATUS_INFO = "parkStatusInfo";
    @Resource(name = "sqlDataEntity")
    private ISQLDataEntity sqlDataEntity;

    @Resource(name = "tenantServiceImpl")
    private ITenantService tenantService;

    @Resource(name = "addSocialItemsSparseExtQuery")
    private Query addSocialItemsSparseExtQuery;

    @Resource(name = "deleteSocialItemsSparseExtQuery")
    private Query deleteSocialItemsSparseExtQuery;

    @Resource(name = "isSocialItemsSparseExtRecordExistsQuery")
    private Query isSocialItemsSparseExtRecordExistsQuery;

    @Resource(name = "messageSCCService")
    private IMessageService messageSCCService;

    /**
     * Saving customer email
     * @param orgIdString organization id
     * @param interactionId interaction id
     * @param emailId customer email address
     */

    @Override
    public void saveCustomerEmail(String orgIdString, String interactionId, String emailId) {
        // Runs outside the try block, so an exception from the id conversion or the tenant lookup
        // reaches the caller unwrapped rather than as F9RuntimeException.
        Tenant tenant = tenantService.getTenantByOrgId(IdConverter.convert(orgIdString));

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("tenantId", tenant.getId());
        params.put("interactionId", interactionId);
        params.put("fieldName", "customerEmail");
        params.put("fieldValue", emailId);
        params.put("fieldType", "varchar");


        try {
            // The tenant id lives in ExecutionContext only for the calls in this try; the finally
            // block removes it even when the insert or transcript request throws.
            ExecutionContext.put("scc-tenantId", tenant.getId());
            sqlDataEntity.insert(addSocialItemsSparseExtQuery, params);
            // Runs only after the insert returned, so a failed insert never triggers a transcript
            // request; failures here are wrapped into code 4 as well.
            messageSCCService.requestTranscriptIfChatAlreadyTerminated(tenant.getId(), interactionId);
        } catch (Exception ex) {
            LOG.error(ex);
            throw new F9RuntimeException(4L, INVALID_COMMAND);
        } finally {
            ExecutionContext.clearContext("scc-tenantId");
        }
    }


    @Override
    public boolean isEmailAlreadyParked(Long tenantId, String interactionId) {
        Map<String, Object> params = new HashMap<>();
        params.put("interactionId", interactionId);
        params.put("tenantId", tenantId);
        params.put("fieldName", FIELDNAME_PARK_STATUS_INFO);

        // Reads column 1 of the single result row as a boolean; no ExecutionContext tenant is set
        // for this query, unlike the write methods.
        Boolean nsmEmailExist = sqlDataEntity.singletonSelect(isSocialItemsSparseExtRecordExistsQuery,
                params, rowData -> rowData.getBoolean(1));

        // Maps a null result (no row, or a null column) to false, so only an explicit true counts
        // as parked.
        return Boolean.TRUE.equals(nsmEmailExist);
    }

    @Override
    public void saveParkStatus(Long tenantId, String interactionId, JSONObject parkInfoObject) {
        Map<String, Object> params = new HashMap<>();
        params.put("tenantId", tenantId);
        params.put("interactionId", interactionId);
        params.put("fieldName", FIELDNAME_PARK_STATUS_INFO);
        // The JSON object is stored as its text form with field type "json"; toString runs before
        // the try, so a null parkInfoObject fails unwrapped.
        params.put("fieldValue", parkInfoObject.toString());
        params.put("fieldType", "json");

        try {
            ExecutionContext.put("scc-tenantId", tenantId);
            sqlDataEntity.insert(addSocialItemsSparseExtQuery, params);
        } catch (Exception ex) {
            LOG.error(ex);
            throw new F9RuntimeException(4L, INVALID_COMMAND);
        } finally {
            ExecutionContext.clearContext("scc-tenantId");
        }
    }

    @Override
    public void deleteParkStatus(Long tenantId, String interactionId) {
        Map<String, Object> params = new HashMap<>();
        params.put("tenantId", tenantId);
        params.put("interactionId", interactionId);
        params.put("fieldName", FIELDNAME_PARK_STATUS_INFO);

        try {
            ExecutionContext.put("scc-tenantId", tenantId);
            // Deletion goes through update, and the affected-row count is only logged, so deleting
            // an absent record (0 rows) is not an error.
            SQLResult result = sqlDataEntity.update(deleteSocialItemsSparseExtQuery, params);
            int updatedCount = result.getUpdatedCount();
            LOG.debug("deleteParkStatus() : deleted {} rows.", updatedCount);
        } catch (Exception ex) {
            LOG.error(ex);
            throw new F9RuntimeException(4L, INVALID_COMMAND);
        } finally {
            ExecutionContext.clearContext("scc-tenantId");
        }
    }
}
