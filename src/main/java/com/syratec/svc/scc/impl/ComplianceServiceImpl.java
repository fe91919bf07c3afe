/*
 * Removes one interaction's data for a compliance request and records the outcome in an audit row.
 * removeInteraction loads the interaction, inserts an audit record and then, unless a property
 * turns purging off, runs the steps in order. First it deletes outbound SMS chats from the
 * send-sms service, then it masks the VCC report row. After that it deletes file upload rows, file
 * service attachments, cloud emails for email interactions and a fixed sequence of table rows.
 * Each step appends text to one shared process log list and returns a boolean, and the steps are
 * chained with && so a failed step skips the later ones. The log is serialized to JSON and stored
 * in the audit row together with the final status.
 */
package com.syratec.svc.scc.impl;

import com.syratec.core.db.EntityUtil;
import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.core.db.QueryFactory;
import com.syratec.core.db.QueryParamTemplate;
import com.syratec.core.db.RowData;
import com.syratec.core.db.SQLResult;
import com.syratec.core.db.data.EntityType;
import com.syratec.core.util.IDConvertor;
import com.syratec.svc.scc.cloud.emails.IEmailService;
import com.syratec.svc.scc.cloud.files.IFilesService;
import com.syratec.svc.scc.cloud.sendsms.ISendSmsApi;
import com.syratec.svc.scc.info.ComplianceActionStatus;
import com.syratec.svc.scc.info.DirectionType;
import com.syratec.svc.scc.info.InteractionVO;
import com.syratec.svc.scc.info.SCCMediaType;
import com.syratec.svc.scc.info.SubMediaType;
import com.syratec.svc.scc.info.ValueHolder;
import com.syratec.svc.scc.interfaces.IComplianceService;
import com.syratec.svc.scc.interfaces.IEmailServiceClientCache;
import com.syratec.svc.scc.interfaces.IFilesClientsCache;
import com.syratec.svc.scc.interfaces.ISendSmsClientsCache;
import com.google.common.collect.Lists;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Response;

public class ComplianceServiceImpl implements IComplianceService {

    private static final Logger LOGGER = LoggerFactory.getLogger(ComplianceServiceImpl.class);

    /**
     * Maximum number of ids bound into one IN list by deleteItems. For example, 250 unique ids are
     * sent as three DELETE statements of 100, 100 and 50 ids.
     */
    private static final Integer DB_CHUNK_SIZE_FOR_DELETE = 100;
    /**
     * SLF4J templates with {} placeholders go only to the server log, while the String.format
     * templates further down with %s and %d are the lines stored in the process log and written to
     * the audit row.
     */
    private static final String COMPLIANCE_ACTION_LOGGER_MSG_STATUS = "ComplianceCCPA::deleteItems() status [{}] tenantId [{}] interactionId [{}] table {} total: {}, deleted: {}.";
    private static final String COMPLIANCE_ACTION_LOGGER_MSG_NO_ROW_TO_DELETE = "ComplianceCCPA::deleteItems() table [{}] tenantId [{}] interactionId [{}] - list of record ids is empty.";
    private static final String COMPLIANCE_ACTION_LOGGER_MGS_CANNOT_READ_IDS = "ComplianceCCPA::deleteItems() table [{}] tenantId [{}] interactionId [{}] - Can not query data for this table from DB. See server log for details.";
    private static final String COMPLIANCE_ACTION_LOGGER_MSG_EXCEPTION = "ComplianceCCPA::deleteItems() - Exception during delete procedure for table [{}] tenantId [{}] interactionId [{}] SQL [{}]";
    private static final String COMPLIANCE_ACTION_LOGGER_MGS_CANNOT_READ_VCCID = "ComplianceServiceImpl::maskContactDataInVCCReports() table [{}] id=[{}] cant read id due to exception";

    /**
     * Process log line for a delete step. deleteItems fills it with the status name, the table,
     * the number of selected ids and the summed deleted-row count.
     */
    private static final String COMPLIANCE_ACTION_LOG_DB_STATUS_RECORD = "Status [%s], Table [%s], Total rows [%d], Deleted rows [%d]";
    private static final String COMPLIANCE_ACTION_LOG_DB_MACKING_STATUS_RECORD = "Status [%s], Table [%s], Total rows [%d], Updated rows [%d]";
    private static final String COMPLIANCE_ACTION_LOG_DB_MACKING_STATUS_EX_RECORD = "Status [%s], Table [%s], Total rows [%d], Updated rows [%d] Exception [%s]";

    /**
     * Used when the lookup in maskContactDataInVCCReports throws. The third argument is the
     * interaction id formatted as text.
     */
    private static final String COMPLIANCE_ACTION_LOG_DB_QUERY_STATUS_EX_RECORD = "Status [%s], Table [%s] can not query record id [%s] due to exception [%s]";

    /**
     * Written when getItemIds returned null for a table, so deleteItems has no ids to work with.
     */
    private static final String COMPLIANCE_ACTION_LOG_DB_FAILED_RECORD = "Status [%s], Table [%s] - Can not query data for this table from DB. See server log for details.";

    /**
     * Prefix shared by the cloud email log calls. Callers concatenate a suffix with further {}
     * placeholders after the tenant and interaction ids.
     */
    private static final String COMPLIANCE_PURGE_CLOUD_EMAIL_RECORD = "ComplianceCCPA::deleteCloudEmail () tenantId [{}] interactionId [{}] -- ";

    /**
     * Filled with 0 and 0 for the counts whatever chunks had already run, followed by the full
     * stack trace of the exception.
     */
    private static final String COMPLIANCE_ACTION_LOG_DB_FAILED_EX_RECORD = "Status [%s], Table [%s], Total rows [%d], Deleted rows [%d] Exception [%s]";

    // generic parameters of SQL statements
    private static final String SQL_PARAM_TENANT_ID = "tenantId";
    /**
     * Parameter names bound into the named queries and into the ad hoc queries built in getItemIds
     * and deleteItems. They must match the :[name] markers in that SQL.
     */
    private static final String SQL_PARAM_USER_ID = "userId";
    /**
     * Bound as a java.sql.Types.ARRAY parameter holding one chunk of ids for the IN (:[ids])
     * clauses.
     */
    private static final String SQL_PARAM_IDS = "ids";
    /**
     * Bound as VARCHAR to the interaction id in the getItemIds lookups, and used as the only
     * parameter of the VCC session lookup and masking queries.
     */
    private static final String SQL_PARAM_ID = "id";
    /**
     * Carries the interaction id into the audit insert and the interaction details select.
     */
    private static final String SQL_PARAM_SOCIALITEM_ID = "socialItemId";

    // parameters of complianceActionInsertQuery query
    private static final String SQL_PARAM_ACTION_TIME = "actionTime";
    /**
     * Bound for the audit insert together with socialItemId, userId, tenantId and personId.
     */
    private static final String SQL_PARAM_USER_IP_ADDRESS = "userIPAddress";

    // parameters of complianceActionUpdateQuery query
    private static final String SQL_PARAM_ACTION_ID = "actionId";
    /**
     * The update writes the enum name of the status, such as DELETED, FAILURE or SUBMITTED, along
     * with the JSON log, and targets the row by its generated id.
     */
    private static final String SQL_PARAM_ACTION_STATUS = "actionStatus";
    private static final String SQL_PARAM_ACTION_LOG = "actionLog";
    /**
     * Taken from the interaction details row and stored in the audit record.
     */
    private static final String SQL_PARAM_PERSON_ID = "personId";

    // keys used to parse the JSON stored in InteractionVO.fullData
    private static final Integer FULL_DATA_BODYTYPE_ATTACHMENT = 4;
    /**
     * getFileUploadIds only takes an item's uploadId when this key is present and its integer
     * value equals FULL_DATA_BODYTYPE_ATTACHMENT.
     */
    private static final String FULL_DATA_BODYTYPE_TAG = "bodyType";
    /**
     * Read with getString, so an attachment-type item without this key throws, and the catch in
     * getFileUploadIds keeps only the ids gathered before that item.
     */
    private static final String FULL_DATA_UPLOADID = "uploadId";
    /**
     * Each item may carry this array of attachment ids, which getAttachmentsIds reads as strings
     * and passes to the file service delete.
     */
    private static final String FULL_DATA_MESSAGE_ATTACHMENTS = "attachments";
    /**
     * A 404 from the send-sms, file or email service is logged as an error but does not fail the
     * step, so an item already gone does not block the purge.
     */
    private static final int HTTP_NOT_FOUND = 404;
    /**
     * Compared against the interaction's Long media type with ==, which unboxes it and compares
     * the numbers. Only a match runs the cloud email step.
     */
    private static final long MEDIA_TYPE_EMAIL = Long.parseLong("2000");

    /**
     * Runs every select, insert, update and delete in this class. Rows are delivered to callbacks,
     * and updates and deletes return an SQLResult with the affected count.
     */
    @Resource(name = "sqlDataEntity")
    private ISQLDataEntity sqlDataEntity;

    /**
     * Inserts the audit row. addActionLogRecord reads its id from the first generated-keys column.
     */
    @Resource(name = "complianceActionInsertQuery")
    private Query complianceActionInsertQuery;

    /**
     * Updates the audit row selected by actionId with the final status and the JSON log.
     */
    @Resource(name = "complianceActionUpdateQuery")
    private Query complianceActionUpdateQuery;

    /**
     * Returns the interaction row that getInteractionDetails maps into an InteractionVO. It is
     * bound with socialItemId and tenantId.
     */
    @Resource(name = "complianceInteractionDetailsQuery")
    private Query complianceInteractionDetailsQuery;

    /**
     * Looks up the VCC report row by the id parameter. Any returned row makes the masking step go
     * on to the update.
     */
    @Resource(name = "getSessionGuidQuery")
    private Query getSessionGuidQuery;

    /**
     * Runs with the same single id parameter as getSessionGuidQuery, and its updated count is only
     * copied into the process log.
     */
    @Resource(name = "hideChannelDataQuery")
    private Query hideChannelDataQuery;

    /**
     * Used here only to read the supervisor.disable_internal_purge property.
     */
    @Resource(name = "entityUtil")
    private EntityUtil entityUtil;

    /**
     * Maps the SCC tenant id to the VCC domain id used for the service clients and to the account
     * id used in the report table name.
     */
    @Resource(name = "idConvertor")
    private IDConvertor idConvertor;

    /**
     * The client caches are keyed by VCC domain id. A failing getServiceClient call fails only the
     * step that needed the client.
     */
    @Resource(name = "filesClientsCache")
    private IFilesClientsCache filesClientsCache;

    @Resource(name = "emailServiceClientCache")
    private IEmailServiceClientCache emailServiceClientCache;

    @Resource(name = "sendSmsClientsCache")
    private ISendSmsClientsCache sendSmsClientsCache;

    /**
     * Selects SMS chat interactions sent outbound. All three checks must match, and every other
     * combination returns false, so the send-sms call is skipped.
     */
    private boolean shouldDeleteFromSendSms(InteractionVO interactionDetails) {
        // The media type is unboxed with intValue before the enum lookup, while the sub type and
        // direction are passed as they are.
        SCCMediaType mediaType = SCCMediaType.getMediaTypeFromInt(interactionDetails.getMediaType().intValue());
        SubMediaType subMediaType = SubMediaType.getMediaTypeFromInt(interactionDetails.getSubMediaType());
        DirectionType directionType = DirectionType.getDirectionTypeFromInt(interactionDetails.getDirectionType());

        if (SCCMediaType.CHAT.equals(mediaType)
                && SubMediaType.SMS_CHAT.equals(subMediaType)
                && DirectionType.OUTBOUND.equals(directionType)) {

            LOGGER.info("Should delete from send-sms-svc. interactionId = [{}], mediaType = [{}], subMediaType = [{}], directionType = [{}]",
                    interactionDetails.getId(), mediaType, subMediaType, directionType);
            return true;
        }

        LOGGER.info("No need delete from send-sms-svc. interactionId = [{}], mediaType = [{}], subMediaType = [{}], directionType = [{}]",
                interactionDetails.getId(), mediaType, subMediaType, directionType);

        return false;
    }

    /**
     * Deletes the interaction from the send-sms service for its domain. A successful response or a
     * 404 both return true. Another code or an exception returns false, and each outcome adds one
     * line to the process log.
     */
    private boolean deleteInteractionFromSendSms(InteractionVO interactionDetails, List<String> processLog) {
        Long domainId = interactionDetails.getDomainId();
        String interactionId = interactionDetails.getId();
        Long tenantId = interactionDetails.getTenantId();
        ISendSmsApi client;

        try {
            // If no client can be obtained, the step fails at once without calling the service.
            client = sendSmsClientsCache.getServiceClient(domainId);
        } catch (Exception ex) {
            LOGGER.error("ComplianceCCPA::deleteInteractionFromSendSms() tenantId [{}] interactionId [{}]. Can't get send sms client.",
                    tenantId, interactionId, ex);
            processLog.add(String.format("Can't get send sms client. Exception %s", ex));
            return false;
        }

        boolean result = true;

        try {
            // execute() runs the HTTP call on the current thread. An exception from it lands in
            // the catch below and fails the step.
            Response<Void> response = client.deleteInteraction(domainId, interactionId).execute();
            if (response.isSuccessful()) {
                LOGGER.info("ComplianceCCPA::deleteInteractionFromSendSms() tenantId [{}] interactionId [{}] removed from the send sms service.", tenantId, interactionId);
                processLog.add(String.format("Interaction %s removed from the send sms service.", interactionId));
            } else {
                // Not found counts as already removed, so the result stays true.
                if (response.code() == HTTP_NOT_FOUND) {
                    LOGGER.error("ComplianceCCPA::deleteInteractionFromSendSms() tenantId [{}] interactionId [{}] was not found in the send sms service.", tenantId, interactionId);
                    processLog.add(String.format("Interaction %s was not found in the send sms service.", interactionId));
                } else {
                    LOGGER.error("ComplianceCCPA::deleteInteractionFromSendSms() tenantId [{}] interactionId [{}] not removed. Response code: {} {}",
                            tenantId, interactionId, response.code(), response.message());
                    processLog.add(String.format("Interaction %s not removed from the send sms service. Response code: %d %s",
                            interactionId, response.code(), response.message()));
                    result = false;
                }
            }
        } catch (Exception ex) {
            LOGGER.error("ComplianceCCPA::deleteInteractionFromSendSms() tenantId [{}] interactionId [{}] not removed from the send sms service.",
                    tenantId, interactionId, ex);
            processLog.add(String.format("Interaction %s not removed from the send sms service due to exception %s", interactionId, ex));
            result = false;
        }

        return result;
    }

    /**
     * Creates an audit row in the compliance_audit_log table and, unless internal purge is disabled by the
     * supervisor.disable_internal_purge property, runs the deletion process. The audit record is then updated
     * with status DELETED if all steps succeeded, FAILURE otherwise, or SUBMITTED if internal purge is disabled.
     */
    @Override
    public boolean removeInteraction(Long tenantId, String interactionId, Long userId, String userIPAddress) {
        // The boolean result is true only when every step that ran succeeded, and false on any
        // step failure or exception.
        LOGGER.info("ComplianceServiceImpl:removeInteraction() was called with arguments tenantId = [{}], " +
                "interactionId = [{}], SCC userId = [{}], From=[{}] ", tenantId, interactionId, userId, userIPAddress);

        // Starts as true so that, when no send-sms delete is needed, the masking step still runs.
        boolean status = true;
        List<String> processLog = new LinkedList<>();
        Long auditRecordId = null;
        try {
            // get information about interaction from DB. It is needed to put person Id into action log
            // and value of fullData for collecting attachments
            InteractionVO interactionDetails = getInteractionDetails(tenantId, interactionId);

            // step 1: create action log record of deletion procedure in DB table compliance_audit_log.
            auditRecordId = addActionLogRecord(
                    tenantId,
                    interactionId,
                    userId,
                    userIPAddress,
                    interactionDetails.getPersonId()
            );
            // A null id means the insert produced no generated key, and then nothing is deleted or
            // updated.
            if (auditRecordId != null) {
                LOGGER.info("ComplianceServiceImpl: audit transaction created with id = [{}]", auditRecordId);

                // The property is read on every call with a default of "false".
                // BooleanUtils.toBoolean also treats "yes" and "on" as true, ignoring case.
                if (BooleanUtils.toBoolean(entityUtil.getProperty("supervisor.disable_internal_purge", "false"))){
                    processLog.add("Internal purge was disabled [supervisor.disable_internal_purge is true].");
                    // With purging turned off, the audit row ends as SUBMITTED with this single
                    // log line, and no data is touched.
                    String log = new Gson().toJson(processLog);
                    LOGGER.info("Internal purge was disabled [supervisor.disable_internal_purge is true].");
                    updateActionLogRecord(auditRecordId, ComplianceActionStatus.SUBMITTED, log);
                } else {
                    // step 2: call delete methods
                    if (shouldDeleteFromSendSms(interactionDetails)) {
                        // The result is assigned rather than combined, which is safe because
                        // status is still true at this point. A false here skips masking and
                        // component removal below through short-circuiting.
                        status = deleteInteractionFromSendSms(interactionDetails, processLog);
                    }
                    // Masking runs before the SCC rows are deleted, and a masking failure also
                    // skips removeInteractionComponents.
                    status = status && maskContactDataInVCCReports(interactionDetails, processLog);
                    status = status && removeInteractionComponents(interactionDetails, processLog);
                    // The process log becomes a JSON array of strings, with one element for each
                    // step message in the order it was added.
                    String log = new Gson().toJson(processLog);
                    LOGGER.info("ComplianceServiceImpl:removeInteractionComponents() was finished with status = [{}]", status);

                    // step 3: update action log of deletion procedure in DB table compliance_audit_log. Set status
                    // DELETED if op was successful, or FAILURE otherwise
                    if (status) {
                        updateActionLogRecord(auditRecordId, ComplianceActionStatus.DELETED, log);
                    } else {
                        updateActionLogRecord(auditRecordId, ComplianceActionStatus.FAILURE, log);
                    }
                }
            } else {
                LOGGER.info("ComplianceServiceImpl: can not create audit record for this transaction. Method " +
                        "removeInteraction() will not invoke delete procedure.");
            }
        } catch (Exception ex) {
            // An audit row already exists, so it is closed as FAILURE with the stack trace
            // appended to the lines gathered so far.
            if (auditRecordId != null) {
                LOGGER.error("ComplianceServiceImpl:removeInteraction() method failed due to exception", ex);
                processLog.add(ExceptionUtils.getStackTrace(ex));
                String log = new Gson().toJson(processLog);
                updateActionLogRecord(auditRecordId, ComplianceActionStatus.FAILURE, log);
                LOGGER.error("ComplianceServiceImpl:removeInteraction() update audit record log with information about error", ex);
            } else {
                LOGGER.error("ComplianceServiceImpl: audit transaction was not created due to nested exception. " +
                        "See log for details.", ex);
            }

            // Every exception path returns false, whether or not the audit row could be updated.
            status = false;
        }

        return status;
    }

    /**
     * This method creates DB record in compliance_audit_log table. It is invoked when supervisor
     * starts to remove interaction data.
     *
     * @param sccTenantId SCC tenantId
     * @param interactionId id of processed interaction
     * @param userId id of the user who requested the removal
     * @param userIPAddress ip address of client
     * @param personId unified customer id, to track customer interactions
     * @return id of created audit record
     */
    private Long addActionLogRecord(
            final Long sccTenantId,
            final String interactionId,
            final Long userId,
            String userIPAddress,
            final String personId
    ) {

        LOGGER.debug("ComplianceServiceImpl: create audit transaction record for tenantId [{}]," +
                " interactionId [{}] userId [[]] userIPAddress [{}] personId [{}]",
                sccTenantId, interactionId, userId, userIPAddress, personId);

        // Parameters are matched by name to the placeholders of complianceActionInsertQuery.
        final Map<String, Object> params = new HashMap<>();
        params.put(SQL_PARAM_SOCIALITEM_ID, interactionId);
        params.put(SQL_PARAM_USER_ID, userId);
        params.put(SQL_PARAM_TENANT_ID, sccTenantId);
        // Action time is stored in whole seconds, so 1234567 milliseconds become 1234 through
        // integer division.
        params.put(SQL_PARAM_ACTION_TIME, System.currentTimeMillis() / 1000);
        params.put(SQL_PARAM_USER_IP_ADDRESS, userIPAddress);
        params.put(SQL_PARAM_PERSON_ID, personId);

        // The callback runs inside insert, so a holder is needed to carry the key out of the
        // lambda.
        ValueHolder<Long> id = new ValueHolder<>();
        sqlDataEntity.insert(complianceActionInsertQuery,
            params,
            data -> {
                // Only the generated-keys row is used. If no such row arrives, the holder stays
                // empty and the method returns null.
                if (data.getResultType() == RowData.ResultType.GeneratedKeys) {
                    // generated key is in the first column
                    id.setValue(data.getLong(1));
                }
            });
        return id.getValue();
    }

    /**
     * This method performs update of compliance_audit_log record.
     * @param id DB row Id of updating row
     * @param status new action status
     * @param log new action log
     */
    private void updateActionLogRecord(final Long id, final ComplianceActionStatus status, final String log){
        // The status is bound as its enum name, and the log is the JSON array string built by
        // removeInteraction.
        LOGGER.info("Update compliance_audit_log table row [{}] with status [{}]", id, status);
        final Map<String, Object> params = new HashMap<>();
        params.put(SQL_PARAM_ACTION_ID, id);
        params.put(SQL_PARAM_ACTION_STATUS, status.toString());
        params.put(SQL_PARAM_ACTION_LOG, log);

        SQLResult result = sqlDataEntity.update(complianceActionUpdateQuery,
                params
        );
        // An update that matches no row or more than one row is only logged. Nothing is thrown,
        // and the caller's status does not change.
        if (result.getUpdatedCount() != 1){
            LOGGER.error("Update of compliance_audit_log row id =[{}] failed.", id);
        }
    }

    /**
     * This method gets information about interaction from DB. It is needed for putting information about the
     * interaction into action log and for collecting attachments.
     * @param sccTenantId SCC tenantId
     * @param interactionId id of interaction
     * @return object with information about interaction, or null if no row was found
     */
    private InteractionVO getInteractionDetails(final Long sccTenantId, final String interactionId){
        final Map<String, Object> params = new HashMap<>();
        params.put(SQL_PARAM_SOCIALITEM_ID, interactionId);
        params.put(SQL_PARAM_TENANT_ID, sccTenantId);

        // The domain and account ids come from the id converter, not from the details row, and are
        // stored in the InteractionVO for the client lookups and the report table name.
        final Long five9domainId = idConvertor.getVCCDomainId(sccTenantId);
        final Long five9accountId = idConvertor.getVCCAccountId(sccTenantId);

        ValueHolder<InteractionVO> holder = new ValueHolder<>();

        // The callback replaces the holder on each row, so if several rows match, the last one
        // delivered wins. With no rows the method returns null.
        sqlDataEntity.select(
                complianceInteractionDetailsQuery,
                params,
                data -> holder.setValue(new InteractionVO(interactionId,
                        sccTenantId,
                        five9domainId,
                        five9accountId,
                        data.getLong("mediatype"),
                        data.getLong("datePublished"),
                        data.getString("personId"),
                        data.getString("fullData"),
                        data.getInt("subMediatype"),
                        data.getInt("directionType")
                )));
        return holder.getValue();
    }

    /**
     * This method masks contact data of the interaction in the VCC account_xxx_multi_channel_data table and
     * stores the information about the update in the process log.
     * @param interactionData data obtained from method getInteractionDetails()
     * @param processLog holds collected information about process of deletion
     * @return true if the row was updated or not found, false if query or update failed
     */
    private boolean maskContactDataInVCCReports(final InteractionVO interactionData,
                                                final List<String> processLog
    ){

        LOGGER.info("Update contact info in VCC action_{}_multi_channel_data table. session_guid=[{}]",
                interactionData.getAccountId(), interactionData.getId());

        final Map<String, Object> params = new HashMap<>();
        params.put(SQL_PARAM_ID, interactionData.getId());

        // The table name is built only for the log messages. The queries actually run are the two
        // named query beans.
        String tableName = String.format("account_%s_multi_channel_data", interactionData.getAccountId());

        // The holder only signals whether the lookup returned a row, because the value itself is
        // not used after the null check.
        ValueHolder holder = new ValueHolder<String>();
        try {
            sqlDataEntity.select(
                    getSessionGuidQuery,
                    params,
                    data -> {
                        holder.setValue(data.getString("id"));
                    });
        } catch (Exception ex) {
            LOGGER.error(ComplianceServiceImpl.COMPLIANCE_ACTION_LOGGER_MGS_CANNOT_READ_VCCID,
                    tableName,
                    interactionData.getId(),
                    ex);
            processLog.add(String.format(COMPLIANCE_ACTION_LOG_DB_QUERY_STATUS_EX_RECORD,
                    ComplianceActionStatus.FAILURE.toString(),
                    tableName,
                    interactionData.getId(),
                    ex));
            // A failed lookup fails the step, which makes removeInteraction skip component
            // removal.
            return false;
        }

        // A missing report row is not an error. The step is recorded as ANONYMIZED with zero
        // counts and returns true.
        if (holder.getValue() == null){
            // no row for this session guid - nothing to mask, note it in the log
            LOGGER.warn("ComplianceServiceImpl::maskContactDataInVCCReports() - table [{}] has no rows with id=[{}]",
                    tableName, interactionData.getId());

            processLog.add(String.format(COMPLIANCE_ACTION_LOG_DB_MACKING_STATUS_RECORD,
                    "ANONYMIZED",
                    tableName,
                    0,
                    0));
            return true;
        }

        try {
            SQLResult result = sqlDataEntity.update(
                    hideChannelDataQuery,
                    params
            );
            LOGGER.debug("ComplianceServiceImpl::maskContactDataInVCCReports() - table [{}] with id=[{}] was updated",
                    tableName, interactionData.getId());
            // The total column is written as 1 because one row was found, while the updated column
            // reports the real count. The step returns true whatever that count is.
            processLog.add(String.format(COMPLIANCE_ACTION_LOG_DB_MACKING_STATUS_RECORD,
                    "ANONYMIZED",
                    tableName,
                    1,
                    result.getUpdatedCount()
            ));
            return true;
        } catch (Exception ex){
            LOGGER.error("ComplianceServiceImpl::maskContactDataInVCCReports() - Can not update table [{}] with " +
                    "id=[{}] due to exception", tableName, interactionData.getId(), ex);
            // The exception text goes into the process log, and the method returns false after the
            // catch.
            processLog.add(String.format(COMPLIANCE_ACTION_LOG_DB_MACKING_STATUS_EX_RECORD,
                    ComplianceActionStatus.FAILURE.toString(),
                    tableName,
                    0,
                    0,
                    ex
            ));
        }
        return false;
    }

    /**
     * This is main method which deletes Interaction components: file upload rows, attachments,
     * cloud emails (for email interactions) and DB records.
     *
     * @param interactionDetails interaction data obtained from getInteractionDetails()
     * @param processLog holds collected information about process of deletion
     * @return true if all steps succeeded
     */
    private boolean removeInteractionComponents(InteractionVO interactionDetails, List<String> processLog) {

        // Upload ids are parsed from fullData first, so they stay available even after the
        // file_uploads rows are deleted.
        List<String> ids = getFileUploadIds(interactionDetails);

        // Any failure in the file upload delete skips attachments, cloud emails and the table
        // deletes through the && chain.
        boolean status = removeDBRecordsFromFileUploads(
                interactionDetails.getTenantId(),
                interactionDetails.getId(),
                ids,
                processLog
        );

        status = status && removeAttachments(interactionDetails, processLog);

        // For example, an interaction with media type 2000 whose email_threads lookup returns ids
        // ["e1","e2"] goes on to deleteCloudEmails with both ids.
        if (interactionDetails.getMediaType() == MEDIA_TYPE_EMAIL) {
            List<String> emailIdList = getCloudEmailIdsFromDB(interactionDetails);

            // With no email_threads rows the cloud email step is skipped and the status is not
            // changed. When the lookup failed, the status becomes false.
            if (emailIdList == null) {
                processLog.add("Can not read cloud email ids from email_threads.");
                status = false;
            } else if (!emailIdList.isEmpty()) {
                status = status && deleteCloudEmails(interactionDetails, processLog, emailIdList);
            }
        }

        // The SCC table rows are deleted last, so the earlier steps can still read fullData,
        // file_uploads and email_threads.
        status = status && removeDBRecords(
                interactionDetails.getTenantId(),
                interactionDetails.getId(),
                processLog
        );

        String message = status ? "SUCCESS" : "FAIL";

        LOGGER.debug("ComplianceServiceImpl::removeInteraction. TenantId [{}] ItemId [{}]. CCPA interaction removal process finished with status [{}]",
                interactionDetails.getTenantId(),
                interactionDetails.getId(),
                message);
        return status;
    }

    /**
     * Deletes every attachment id found in fullData from the file service. All ids are tried even
     * after one fails, and the method returns false if any of them got a non-404 error or threw.
     */
    private boolean removeAttachments(InteractionVO interactionDetails, List<String> processLog) {

        List<String> attachIds = getAttachmentsIds(interactionDetails);

        // The list is also empty when fullData is blank or cannot be parsed, and in each case the
        // step succeeds with no service call.
        if (attachIds.isEmpty()) {
            LOGGER.info("ComplianceCCPA::removeAttachments() tenantId [{}] interactionId [{}]. No attachments found.",
                    interactionDetails.getTenantId(), interactionDetails.getId());
            processLog.add("No attachments found.");
            return true;
        }

        Long domainId = interactionDetails.getDomainId();
        IFilesService client;

        try {
            client = filesClientsCache.getServiceClient(domainId);
        } catch (Exception ex) {
            LOGGER.error("ComplianceCCPA::removeAttachments() tenantId [{}] interactionId [{}]. Can't get Files client.",
                    interactionDetails.getTenantId(), interactionDetails.getId(), ex);
            processLog.add(String.format("Can't get Files client. Exception %s", ex));
            return false;
        }

        boolean result = true;

        // Each id is deleted on its own, and a failure only flips result, so the loop continues
        // with the next attachment.
        for (String attachId : attachIds) {
            try {
                Response<Void> response = client.deleteFile(domainId, attachId).execute();
                if (response.isSuccessful()) {
                    LOGGER.info("ComplianceCCPA::removeAttachments() tenantId [{}] interactionId [{}] attachment {} removed from file service.",
                            interactionDetails.getTenantId(), interactionDetails.getId(), attachId);
                    processLog.add(String.format("Attachment %s removed from file service.", attachId));
                } else {
                    if (response.code() == HTTP_NOT_FOUND) {
                        LOGGER.error("ComplianceCCPA::removeAttachments() tenantId [{}] interactionId [{}] attachment {} was not found from file service.",
                                interactionDetails.getTenantId(), interactionDetails.getId(), attachId);
                        processLog.add(String.format("Attachment %s was not found from file service.", attachId));
                    } else {
                        LOGGER.error("ComplianceCCPA::removeAttachments() tenantId [{}] interactionId [{}] attachment {} not removed. Response code: {} {}",
                                interactionDetails.getTenantId(), interactionDetails.getId(), attachId, response.code(), response.message());
                        processLog.add(String.format("Attachment %s not removed. Response code: %d %s",
                                attachId, response.code(), response.message()));
                        result = false;
                    }
                }
            } catch (Exception ex) {
                LOGGER.error("ComplianceCCPA::removeAttachments() tenantId [{}] interactionId [{}] attachment {} not removed.",
                        interactionDetails.getTenantId(), interactionDetails.getId(), attachId, ex);
                processLog.add(String.format("Attachment %s not removed due to exception %s", attachId, ex));
                result = false;
            }
        }
        return result;
    }

    /**
     * Deletes each listed email from the email service and then removes the email_threads rows
     * only of the emails that were actually deleted. Any non-404 failure or exception makes the
     * method return false and skips the email_threads delete.
     */
    private boolean deleteCloudEmails(InteractionVO interactionDetails, List<String> processLog, List<String> emailIdList) {
        Long domainId = interactionDetails.getDomainId();
        IEmailService client;

        try {
            client = emailServiceClientCache.getServiceClient(domainId);
        } catch (Exception ex) {
            LOGGER.error(COMPLIANCE_PURGE_CLOUD_EMAIL_RECORD + "Can't get Email Service client.",
                    interactionDetails.getTenantId(), interactionDetails.getId(), ex);
            processLog.add(String.format("Can't get Email Service client. Exception %s", ex));
            return false;
        }

        boolean result = true;
        // Emails answered with 404 are left out of this list, so their email_threads rows are not
        // deleted.
        List<String> successfullyDeletedEmails = new ArrayList<>();

        for (String emailId : emailIdList) {
            try {
                Response<Void> deleteResponse = client.deleteEmail(domainId, emailId).execute();
                if (deleteResponse.isSuccessful()) {
                    LOGGER.info( COMPLIANCE_PURGE_CLOUD_EMAIL_RECORD + "deleted cloud email [{}] successfully",
                            interactionDetails.getTenantId(), interactionDetails.getId(), emailId);
                    processLog.add(String.format("Deleted cloud email [%s].", emailId));
                    successfullyDeletedEmails.add(emailId);
                } else {
                    if (deleteResponse.code() == HTTP_NOT_FOUND) {
                        LOGGER.error( COMPLIANCE_PURGE_CLOUD_EMAIL_RECORD + " cloud email [{}] was not found in Email Service.",
                                interactionDetails.getTenantId(), interactionDetails.getId(), emailId);
                        processLog.add(String.format("Email %s was not found in Email Service.", emailId));
                    } else {
                        LOGGER.info( COMPLIANCE_PURGE_CLOUD_EMAIL_RECORD + "failed to delete cloud email [{}], response code [{}]",
                                interactionDetails.getTenantId(), interactionDetails.getId(), emailId, deleteResponse.code());
                        processLog.add(String.format("Failed to delete cloud email [%s].", emailId));
                        result = false;
                    }
                }
            } catch (Exception ex) {
                LOGGER.info( COMPLIANCE_PURGE_CLOUD_EMAIL_RECORD + "failed to delete cloud email [{}]",
                        interactionDetails.getTenantId(), interactionDetails.getId(), emailId, ex);
                processLog.add(String.format("Failed to delete cloud email [%s] with exception [%s]", emailId, ex));
                result = false;
            }
        }

        // The email_threads delete runs only when no email failed and at least one was deleted.
        // Its count check then decides the result.
        if (result && !successfullyDeletedEmails.isEmpty()) {
            result = removeDBRecordsFromEmailThreads(
                    interactionDetails.getTenantId(),
                    interactionDetails.getId(),
                    successfullyDeletedEmails,
                    processLog
            );
        }

        return result;
    }

    /**
     * Removes the email_threads rows whose email ids were deleted from the email service. The ids
     * go through deleteItems in chunks, filtered by tenant.
     */
    private boolean removeDBRecordsFromEmailThreads(Long tenantId, String interactionId, List<String> emailIds, List<String> processLog) {
        final String table = "email_threads";
        // The ids bound here come from deleteCloudEmails and not from a select. If a listed email
        // has no row left, the deleted count falls short and the step fails.
        final String query = "DELETE FROM " + table + " WHERE tenant_id=:[tenantId] AND email_id IN (:[ids])";
        return deleteItems(table, query, tenantId, interactionId,
                processLog, emailIds, false);
    }


    /**
     * This method deletes rows from file_uploads table using file_uploads ids obtained from
     * getFileUploadIds() method, then the rows still linked to the interaction.
     */
    private boolean removeDBRecordsFromFileUploads(Long tenantId, String interactionId, List<String> recordIds, List<String> processLog) {
        // Runs two deletes on file_uploads by upload_id: first the ids parsed from fullData, then
        // the ids still linked to the interaction through socialitem_id. For example, fullData may
        // list upload "u1" and the table may still link "u2", and only the second delete's result
        // is returned.
        final String table = "file_uploads";
        String query = "DELETE FROM " + table + " WHERE tenant_id=:[tenantId] AND upload_id IN (:[ids])";
        // The ids of the first delete come from the stored body, and those rows may already be
        // gone, so its status is not used. The rows still linked to this interaction are always
        // looked up, and the second delete gives the status.
        boolean status = deleteItems(table, query, tenantId, interactionId,
                processLog, recordIds, false);

        // delete remaining rows linked to this interaction
        query = "DELETE FROM " + table + " WHERE tenant_id=:[tenantId] AND upload_id IN (:[ids])";
        // The select runs after the first delete, so it returns only rows that delete missed. If
        // the select fails it returns null, and deleteItems reports FAILURE for the table.
        status = deleteItems(table, query, tenantId, interactionId,
                processLog, getItemIds("SELECT upload_id as id FROM file_uploads WHERE tenant_id=:[tenantId] AND socialitem_id=:[id]",
                        tenantId, interactionId, true, false), false);

        return status;
    }

    /**
     * This is low-level method which performs delete procedure of interaction data in the scc database.
     * Dependent tables are deleted first, the socialitems row last.
     */
    private boolean removeDBRecords(Long tenantId, String interactionId, List<String> processLog) {

        boolean status;
        String query, table;

        // Each table is handled the same way: select the linked ids, then delete them with a
        // matching IN clause. The first lookup passes true as the previous status because no step
        // has run yet.
        table = "firstagentresponse";
        query = "DELETE FROM " + table + " WHERE tenantId=:[tenantId] AND id in (:[ids])";
        status = deleteItems(table, query, tenantId, interactionId,
                processLog,
                getItemIds("SELECT id FROM firstagentresponse WHERE tenantId=:[tenantId] AND socialitemid=:[id]",
                        tenantId,
                        interactionId,
                        true,
                        false
                ),
                false);


        // From here on, each call sits on the right of &&, so it runs only when status is already
        // true and the status passed to getItemIds is therefore true.
        table = "firstresponse";
        query = "DELETE FROM " + table + " WHERE tenantId=:[tenantId] AND id in (:[ids])";
        // firstresponse rows are matched by their own id equal to the interaction id, whereas
        // firstagentresponse above uses a socialitemid column.
        status = status && deleteItems(table, query, tenantId, interactionId,
                processLog,
                getItemIds("SELECT id FROM firstresponse WHERE tenantId=:[tenantId] AND id=:[id]",
                        tenantId,
                        interactionId,
                        status,
                        false),
                false);


        table = "outboundemail_status";
        query = "DELETE FROM " + table + " WHERE tenantId=:[tenantId] AND id in (:[ids])";
        status = status && deleteItems(table, query, tenantId, interactionId,
                processLog,
                getItemIds("SELECT id FROM outboundemail_status WHERE tenantId=:[tenantId] AND socialitemid=:[id]",
                        tenantId,
                        interactionId,
                        status,
                        false),
                false);


        table = "itemsConferences";
        query = "DELETE FROM " + table + " WHERE tenantId=:[tenantId] AND interactionId in (:[ids])";
        status = status && deleteItems(table, query, tenantId, interactionId,
                processLog,
                getItemIds("SELECT interactionId as id FROM itemsConferences WHERE tenantId=:[tenantId] AND interactionId=:[id]",
                        tenantId,
                        interactionId,
                        status,
                        false),
                false);


        // itemrequeue links to the interaction through itemId but is deleted by its own id column.
        table = "itemrequeue";
        query = "DELETE FROM " + table + " WHERE tenantId=:[tenantId] AND id IN (:[ids])";
        status = status && deleteItems(table, query, tenantId, interactionId,
                processLog,
                getItemIds("SELECT id FROM " + table + " WHERE tenantId=:[tenantId] AND itemId=:[id]",
                        tenantId,
                        interactionId,
                        status,
                        false),
                false);


        table = "socialitems_sparse_ext";
        query = "DELETE FROM " + table + " WHERE tenantId=:[tenantId] AND id IN (:[ids])";
        status = status && deleteItems(table, query, tenantId, interactionId,
                processLog,
                getItemIds("SELECT ID FROM socialitems_sparse_ext WHERE tenantId=:[tenantId] AND interactionId=:[id]",
                        tenantId,
                        interactionId,
                        status,
                        false),
                false);


        table = "socialitems_ext";
        query = "DELETE FROM " + table + " WHERE tenantId=:[tenantId] AND socialitems_id IN (:[ids]) ";
        status = status && deleteItems(table, query, tenantId, interactionId,
                processLog,
                getItemIds("SELECT socialitems_id as ID FROM socialitems_ext WHERE tenantId=:[tenantId] AND socialitems_id=:[id]",
                        tenantId,
                        interactionId,
                        status,
                        false),
                false);


        // Drafts are children found through parentId, and each is deleted by its own Id.
        table = "socialitemsdrafts";
        query = "DELETE FROM " + table + " WHERE tenantId=:[tenantId] AND Id IN (:[ids]) ";
        status = status && deleteItems(table, query, tenantId, interactionId,
                processLog,
                getItemIds("SELECT ID FROM socialitemsdrafts WHERE tenantId=:[tenantId] AND parentId=:[id]",
                        tenantId,
                        interactionId,
                        status,
                        false),
                false);


        // This table has no tenant column, so both the select and the delete pass true for
        // queryWithoutTenant and no tenantId is bound.
        table = "socialitems_connector";
        query = "DELETE FROM " + table + " WHERE id IN (:[ids]) ";
        status = status && deleteItems(table, query, tenantId, interactionId,
                processLog,
                getItemIds("SELECT ID FROM " + table + " WHERE socialitems_id=:[id]",
                        tenantId,
                        interactionId,
                        status,
                        true),
                true);


        // itemsAttributes is also matched without a tenant filter, and the same itemId value is
        // both selected and deleted.
        table = "itemsAttributes";
        query = "DELETE FROM " + table + " WHERE itemId IN (:[ids])";
        status = status && deleteItems(table, query, tenantId, interactionId,
                processLog,
                getItemIds("SELECT itemId as id FROM " + table + " WHERE itemId=:[id]",
                        tenantId,
                        interactionId,
                        status,
                        true),
                true);


        table = "itemsdispositions";
        query = "DELETE from " + table + " WHERE tenantId=:[tenantId] AND id IN (:[ids])";
        status = status && deleteItems(table, query, tenantId, interactionId,
                processLog,
                getItemIds("SELECT id from itemsdispositions WHERE tenantId=:[tenantId] AND id=:[id]",
                        tenantId,
                        interactionId,
                        status,
                        false),
                false);


        table = "itemstransferences";
        query = "DELETE FROM " + table + " WHERE tenantId=:[tenantId] AND interactionId IN (:[ids])";
        status = status && deleteItems(table, query, tenantId, interactionId,
                processLog,
                getItemIds("SELECT interactionId as id FROM itemstransferences WHERE tenantId=:[tenantId] AND  interactionId=:[id]",
                        tenantId,
                        interactionId,
                        status,
                        false
                ),
                false);


        table = "itemsnotes";
        query = "DELETE FROM " + table + " WHERE tenantId=:[tenantId] AND id IN (:[ids])";
        status = status && deleteItems(table, query, tenantId, interactionId,
                processLog,
                getItemIds("SELECT id FROM itemsnotes WHERE tenantId=:[tenantId] AND socialItemId=:[id]",
                        tenantId,
                        interactionId,
                        status,
                        false),
                false);


        // The lookup matches the interaction id against column id but selects and deletes by
        // itemNr.
        table = "nlp_training_data";
        query = "DELETE FROM " + table + " WHERE tenantId=:[tenantId] AND itemNr IN (:[ids])";
        status = status && deleteItems(table, query, tenantId, interactionId,
                processLog,
                getItemIds("SELECT itemNr as id  FROM nlp_training_data WHERE tenantId=:[tenantId] AND id=:[id]",
                        tenantId,
                        interactionId,
                        status,
                        false),
                false);


        table = "nlp_tags";
        query = "DELETE FROM " + table + " WHERE tenant_id=:[tenantId] AND socialitem_id IN (:[ids])";
        status = status && deleteItems(table, query, tenantId, interactionId,
                processLog,
                getItemIds("SELECT socialitem_id as id FROM " + table + " WHERE tenant_id=:[tenantId] AND socialitem_id=:[id]",
                        tenantId,
                        interactionId,
                        status,
                        false),
                false);


        table = "chatwebhistory";
        query = "DELETE FROM " + table + " WHERE tenantId=:[tenantId] AND socialItemId IN (:[ids])";
        status = status && deleteItems(table, query, tenantId, interactionId,
                processLog,
                getItemIds("SELECT socialItemId as id from chatwebhistory WHERE tenantId=:[tenantId] AND socialItemId=:[id]",
                        tenantId,
                        interactionId,
                        status,
                        false),
                false);


        table = "chatitems";
        query = "DELETE FROM " + table + " WHERE tenantId=:[tenantId] AND id IN (:[ids])";
        status = status && deleteItems(table, query, tenantId, interactionId,
                processLog,
                getItemIds("SELECT id from chatitems WHERE  tenantId=:[tenantId] AND id=:[id]",
                        tenantId,
                        interactionId,
                        status,
                        false),
                false);


        table = "socialitemstags";
        query = "DELETE FROM " + table + " WHERE tenantId=:[tenantId] AND socialitemId IN (:[ids])";
        status = status && deleteItems(table, query, tenantId, interactionId,
                processLog,
                getItemIds("SELECT socialitemId as id FROM socialitemstags WHERE tenantId=:[tenantId] AND socialitemId=:[id]",
                        tenantId,
                        interactionId,
                        status,
                        false),
                false);


        // Replies are child rows found through parentId, and they are deleted before
        // socialitemsdata and socialitems.
        table = "socialitemsreplies";
        query = "DELETE FROM " + table + " WHERE tenantId=:[tenantId] AND id IN (:[ids])";
        status = status && deleteItems(table, query, tenantId, interactionId,
                processLog,
                getItemIds("SELECT id from socialitemsreplies WHERE tenantId=:[tenantId] AND parentId=:[id]",
                        tenantId,
                        interactionId,
                        status,
                        false),
                false);


        table = "socialitemsdata";
        query = "DELETE FROM " + table + " WHERE tenantId=:[tenantId] AND id IN (:[ids])";
        status = status && deleteItems(table, query, tenantId, interactionId,
                processLog,
                getItemIds("SELECT id FROM socialitemsdata WHERE tenantId=:[tenantId] AND id=:[id]",
                        tenantId,
                        interactionId,
                        status,
                        false),
                false);

        // the socialitems row itself is deleted last
        table = "socialitems";
        query = "DELETE FROM " + table + " WHERE tenantId=:[tenantId] AND id IN (:[ids])";
        status = status && deleteItems(table, query, tenantId, interactionId,
                processLog,
                getItemIds("SELECT id FROM " + table + " WHERE tenantId=:[tenantId] AND id=:[id]",
                        tenantId,
                        interactionId,
                        status,
                        false),
                false);
        // The result is true only if every table step succeeded. Any failure stops the remaining
        // deletes, and the rows already deleted by earlier steps remain deleted.
        return status;
    }

    /**
     * This is helper method which obtains ids of records from a DB table. The table is defined by the query.
     * @param query query which selects the ids as column "id"
     * @param tenantId SCC tenantId
     * @param interactionId id of interaction
     * @param statusOfPreviousQuery status of the previous step. If false, no query is executed
     *                              and an empty list is returned.
     * @param queryWithoutTenant true if the query has no tenantId parameter
     * @return list of ids, or null if the query could not be built or executed
     */
    private List<String> getItemIds(final String query,
                                    final Long tenantId,
                                    final String interactionId,
                                    boolean statusOfPreviousQuery,
                                    boolean queryWithoutTenant){

        // An empty list means either that no row matched or that the query was skipped, and
        // deleteItems treats both as nothing to delete.
        List<String> result = new LinkedList<>();
        if (statusOfPreviousQuery) {
            Map<String, Object> params = new HashMap<>();

            // The id template is always added, and the tenant template only when the SQL
            // references :[tenantId], so the parameters line up with the query text.
            List<QueryParamTemplate> paramTemplates = new ArrayList<>();

            paramTemplates.add(new QueryParamTemplate(SQL_PARAM_ID, java.sql.Types.VARCHAR));

            params.put(SQL_PARAM_ID, interactionId);

            if (!queryWithoutTenant){
                paramTemplates.add(new QueryParamTemplate(SQL_PARAM_TENANT_ID, java.sql.Types.BIGINT));
                params.put(SQL_PARAM_TENANT_ID, tenantId);
            }

            // A new Query is built for each call, using the SQL text itself as its name, against
            // the SCC customer database.
            final QueryFactory queryFactory = new QueryFactory();
            queryFactory.setEntityType(EntityType.SCC_CUSTOMER_DB);
            queryFactory.setName(query);
            queryFactory.setParamTemplates(paramTemplates);
            queryFactory.setSql(query);
            Query target = null;

            try {
                // getObject can throw while building the query, and that path also returns null.
                target = queryFactory.getObject();
                sqlDataEntity.select(target,
                    params,
                    data -> {
                        // The SQL must alias its key column as id, for example "SELECT upload_id
                        // as id ...", because only that column is read from each row.
                        result.add(data.getString("id"));
                    });
            } catch (Exception ex) {
                LOGGER.error("ComplianceServiceImpl::getItemIds() - can not build or execute SQL query [{}]  ", query, ex);
                // Returning null, not an empty list, is what makes deleteItems record FAILURE for
                // the table. getCloudEmailIdsFromDB passes null on, so a failed email lookup
                // fails the removal.
                return null;
            }
        }

        return result;
    }

    /**
     * This method deletes rows from DB with the query obtained as parameter, in chunks of ids.
     * @param table table name which should be updated - used for logging
     * @param query delete sql query for table
     * @param tenantId Tenant id
     * @param interactionId socialitem id
     * @param log holds collected information about process of deletion
     * @param ids list of entities' ids obtained from getItemIds() method, null if they could not be read
     * @param queryWithoutTenant true if the query has no tenantId parameter
     */
    private boolean deleteItems(
            final String table,
            final String query,
            final Long tenantId,
            final String interactionId,
            final List<String> log,
            final List<String> ids,
            boolean queryWithoutTenant){

        // Holds the sum of affected-row counts over all chunks and is compared with the size of
        // the id list afterwards.
        Long counter = Long.valueOf(0);

        // The three cases are: a non-empty list is deleted and checked, a null list fails the
        // step, and an empty list succeeds with zero counts.
        if ((ids != null) && (!ids.isEmpty())){

            // ids may contain duplicates, delete each id once
            List<String> uniqueIds = Lists.newArrayList(new HashSet<>(ids));
            try {
                // delete in chunks to keep the IN lists small
                List<List<String>> partitions = Lists.partition(uniqueIds, DB_CHUNK_SIZE_FOR_DELETE);
                for (List<String> partition : partitions) {
                    Map<String, Object> params = new HashMap<>();
                    // Each chunk gets fresh parameter and template lists, so no values carry over
                    // from the previous chunk.
                    params.put(SQL_PARAM_IDS, partition);
                    List<QueryParamTemplate> paramTemplates = new ArrayList<>();

                    params.put(SQL_PARAM_IDS, partition);
                    // The chunk is bound as an ARRAY parameter that fills the IN (:[ids]) clause.
                    paramTemplates.add(new QueryParamTemplate(SQL_PARAM_IDS, java.sql.Types.ARRAY));

                    // Queries without a tenant column must pass true here, or a tenantId value and
                    // template would be bound that the SQL does not use.
                    if (!queryWithoutTenant){
                        params.put(SQL_PARAM_TENANT_ID, tenantId);
                        paramTemplates.add(new QueryParamTemplate(SQL_PARAM_TENANT_ID, java.sql.Types.BIGINT));
                    }

                    // The query object is rebuilt for every chunk, named after the interaction id,
                    // with the SQL shared across chunks.
                    final QueryFactory queryFactory = new QueryFactory();
                    queryFactory.setName(interactionId);
                    queryFactory.setEntityType(EntityType.SCC_CUSTOMER_DB);
                    queryFactory.setParamTemplates(paramTemplates);
                    queryFactory.setSql(query);
                    Query target = queryFactory.getObject();

                    SQLResult sqlResult = sqlDataEntity.delete(target,
                            params
                    );
                    // For example, with chunks deleting 100, 100 and 48 rows, counter becomes 248.
                    counter = counter + sqlResult.getUpdatedCount();
                }
            } catch (Exception ex) {
                // An exception in any chunk ends the loop, and the chunks that ran before it are
                // not undone here.
                LOGGER.error(ComplianceServiceImpl.COMPLIANCE_ACTION_LOGGER_MSG_EXCEPTION, table, tenantId, interactionId, query, ex);

                log.add(String.format(COMPLIANCE_ACTION_LOG_DB_FAILED_EX_RECORD,
                        ComplianceActionStatus.FAILURE.toString(),
                        table,
                        0,
                        0,
                        ExceptionUtils.getStackTrace(ex)
                ));
                return false;
            }

            // deleted row count differs from the number of selected ids
            if (counter != ids.size()){
                // With 250 selected ids and 248 deleted rows, the table is recorded as FAILURE
                // with 250 and 248, and removal stops.
                LOGGER.error(ComplianceServiceImpl.COMPLIANCE_ACTION_LOGGER_MSG_STATUS,
                        ComplianceActionStatus.FAILURE.toString(),
                        tenantId,
                        interactionId,
                        table,
                        ids.size(),
                        counter);
                log.add(String.format(ComplianceServiceImpl.COMPLIANCE_ACTION_LOG_DB_STATUS_RECORD,
                        ComplianceActionStatus.FAILURE.toString(),
                        table,
                        ids.size(),
                        counter)
                );
                return false;
            }

            // Counts match, so the table is recorded as DELETED with the selected and deleted
            // totals.
            LOGGER.info(ComplianceServiceImpl.COMPLIANCE_ACTION_LOGGER_MSG_STATUS,
                    ComplianceActionStatus.DELETED.toString(),
                    tenantId,
                    interactionId,
                    table,
                    ids.size(),
                    counter);
            log.add(String.format(ComplianceServiceImpl.COMPLIANCE_ACTION_LOG_DB_STATUS_RECORD,
                    ComplianceActionStatus.DELETED.toString(),
                    table,
                    ids.size(),
                    counter)
            );
            return true;
        } else if (ids == null){
            LOGGER.error(ComplianceServiceImpl.COMPLIANCE_ACTION_LOGGER_MGS_CANNOT_READ_IDS,
                    table, tenantId, interactionId);
            // A null list means getItemIds failed, so the step fails without running any delete.
            log.add(String.format(ComplianceServiceImpl.COMPLIANCE_ACTION_LOG_DB_FAILED_RECORD,
                    ComplianceActionStatus.FAILURE.toString(),
                    table)
            );
            return false;
        } else {
            LOGGER.info(ComplianceServiceImpl.COMPLIANCE_ACTION_LOGGER_MSG_NO_ROW_TO_DELETE,
                    table, tenantId, interactionId);
            // An empty list is a success, logged as DELETED with 0 total and 0 deleted rows.
            log.add(String.format(ComplianceServiceImpl.COMPLIANCE_ACTION_LOG_DB_STATUS_RECORD,
                    ComplianceActionStatus.DELETED.toString(),
                    table,
                    ids.size(),
                    counter)
            );
            return true;
        }
    }

    /**
     * Parses the fullData JSON of the interaction and collects upload ids of items with attachment body type.
     * @param interactionDetails object obtained by method getInteractionDetails()
     * @return list of upload ids
     */
    private List<String> getFileUploadIds(InteractionVO interactionDetails){
        // Returns the upload ids of items whose bodyType equals FULL_DATA_BODYTYPE_ATTACHMENT. A
        // blank or unparsable fullData gives an empty or partial list and no error.
        List<String> listOfIds = new LinkedList<>();

        if (!StringUtils.isBlank(interactionDetails.getFullData())) {
            try {

                // fullData may hold either one JSON object or an array. A single object is wrapped
                // in brackets, so {"bodyType":4,"uploadId":"u1"} becomes a one-item array and
                // yields ["u1"].
                JSONArray array = new JSONArray((interactionDetails.getFullData().startsWith("[") ?
                        interactionDetails.getFullData() :
                        "[" + interactionDetails.getFullData() + "]"
                ));
                for (int i = 0; i < array.length(); i++){
                    // Every element must be a JSON object. Any other element throws and is caught
                    // below, which keeps the ids collected so far.
                    JSONObject item = ((JSONObject) array.get(i));
                    if (item.has(FULL_DATA_BODYTYPE_TAG) && FULL_DATA_BODYTYPE_ATTACHMENT.equals(item.getInt(FULL_DATA_BODYTYPE_TAG))){
                        String uploadId = item.getString(FULL_DATA_UPLOADID);
                        listOfIds.add(uploadId);
                    }
                }

            } catch (Exception ex) {
                // Parse errors are only logged, so file upload removal then relies only on the
                // socialitem_id lookup.
                LOGGER.error("Can not obtain information about attachments. See exception for details ", ex);
            }
        }

        return listOfIds;
    }

    /**
     * Collects every string in each item's attachments array. A blank or unparsable fullData gives
     * an empty or partial list, which removeAttachments treats as having nothing to delete.
     */
    private List<String> getAttachmentsIds(InteractionVO interactionDetails){
        List<String> listOfIds = new LinkedList<>();

        // see getFileUploadIds for details about fullData field
        if (!StringUtils.isBlank(interactionDetails.getFullData())) {
            try {

                JSONArray array = new JSONArray(
                        interactionDetails.getFullData().startsWith("[") ?
                                interactionDetails.getFullData() :
                                "[" + interactionDetails.getFullData() + "]"
                );

                for (int i = 0; i < array.length(); i++){
                    JSONObject item = ((JSONObject) array.get(i));
                    // Items without an attachments key are skipped. A present key whose value is
                    // not an array throws and ends the parse.
                    JSONArray attachments = item.has(FULL_DATA_MESSAGE_ATTACHMENTS) ? item.getJSONArray(FULL_DATA_MESSAGE_ATTACHMENTS) : null;
                    if (attachments != null) {
                        int idsCount = attachments.length();
                        for (int k = 0; k < idsCount; k++) {
                            // For example, [{"attachments":["a1","a2"]},{"attachments":["a3"]}]
                            // gives ["a1","a2","a3"].
                            listOfIds.add(attachments.getString(k));
                        }
                    }
                }
            } catch (Exception ex) {
                LOGGER.error("Can not obtain information about attachments. See exception for details ", ex);
            }
        }

        return listOfIds;
    }

    /**
     * Reads the email ids linked to the interaction from email_threads. It returns null when the
     * lookup failed and a list otherwise, which removeInteractionComponents uses to choose between
     * failing, skipping and deleting.
     */
    private List<String> getCloudEmailIdsFromDB(InteractionVO interactionDetails) {

        String query = "SELECT email_id as id FROM email_threads WHERE tenant_id=:[tenantId] AND interaction_id=:[id]";

        // Passing true runs the query unconditionally, and the tenant filter is bound because
        // queryWithoutTenant is false.
        List<String> emailIdList = getItemIds(query, interactionDetails.getTenantId(), interactionDetails.getId(), true, false);

        // A null result (failed query) and a non-empty list are returned as they are. An empty
        // list is replaced by Collections.emptyList(), which is immutable.
        if (emailIdList == null || !emailIdList.isEmpty()) {
            return emailIdList;
        }

        return Collections.emptyList();
    }
}
