/*
 * Reads, inserts, updates and deletes worksheet rows keyed by interaction id and campaign id, and
 * hands the per-question answers to WorksheetAnswerDAO. All reads go through one row mapper that
 * fills a fresh WorksheetData and loads its answers. Update and delete first use the write-lock
 * read, so a missing row fails early with code 13026. Update compares the caller's worksheet with
 * that database copy and registers each needed change as a deferred operation in a method context,
 * then runs them. Insert and update record new objects and new versions in the supplied context,
 * which the caller reads afterwards.
 */
package com.syratec.svc.worksheet.db;

import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.core.db.SQLResult;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.common.data.DAOPrepareToModifyMethodContext;
import com.syratec.svc.common.data.DataAccessObject;
import com.syratec.svc.common.data.IDAOInsertMethodContext;
import com.syratec.svc.common.data.IDAOModifyMethodContext;
import com.syratec.svc.common.data.IDAOPrepareToModifyMethodContext;
import com.syratec.svc.common.data.IDAOUpdateMethodContext;
import com.syratec.svc.vcc.agent.data.WorksheetData;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Resource;

class WorksheetDAO extends DataAccessObject {

    // ********************************************************************************************
    // Constants
    // ********************************************************************************************

    private static final ILogger LOG = Log4jLogger.build(WorksheetDAO.class);

    /**
     * Table name passed to the inherited id allocation in insertWorksheet, which registers a newly
     * allocated worksheet id there.
     */
    private static final String TABLE_NAME = "#account_XXX_multi_channel_worksheet";

    /**
     * Named parameters shared by key() and newWorksheetDataQueryParameters; they must match the
     * parameter names used by the injected queries.
     */
    private static final String PARAM_WORKSHEET_ID = "worksheetId";
    private static final String PARAM_INTERACTION_ID = "interactionId";
    private static final String PARAM_CAMPAIGN_ID = "campaignId";
    private static final String PARAM_START_TIMESTAMP = "startTimestamp";
    private static final String PARAM_DURATION = "duration";
    private static final String PARAM_IS_FINISHED = "isFinished";

    /**
     * Result-set column names read by the row mapper in the private getWorksheet.
     */
    private static final String COLUMN_CAMPAIGN_FK = "campaign_fk";
    private static final String COLUMN_START_TIMESTAMP = "start_time";
    private static final String COLUMN_DURATION = "duration";
    private static final String COLUMN_FINISHED = "finished";

    // ********************************************************************************************
    // Resources
    // ********************************************************************************************

    @Resource(name = "sqlDataEntity")
    private ISQLDataEntity sqlDataEntity;

    /**
     * Used to load answers by worksheet id, to insert or update one answer, and to delete one
     * answer.
     */
    @Resource(name = "worksheetAnswerDAO")
    private WorksheetAnswerDAO worksheetAnswerDAO;

    /**
     * Selects a worksheet by the interaction and campaign key; the public getWorksheet uses this
     * read-lock query.
     */
    @Resource(name = "getWorksheetReadLock")
    private Query getWorksheetReadLock;

    /**
     * Same key lookup as the read-lock query; updateWorksheet and deleteWorksheet use it before
     * they modify anything.
     */
    @Resource(name = "getWorksheetWriteLock")
    private Query getWorksheetWriteLock;

    @Resource(name = "insertWorksheet")
    private Query insertWorksheet;

    @Resource(name = "updateWorksheet")
    private Query updateWorksheet;

    @Resource(name = "deleteWorksheet")
    private Query deleteWorksheet;


    // ********************************************************************************************
    // API
    // ********************************************************************************************

    public Optional<WorksheetData> getWorksheet(
            Connection conn,
            String interactionId,
            long campaignId)
    {
        LOG.debug("getWorksheet(conn='<>', interactionId='<>', campaignId='<>')",
                conn, interactionId, campaignId);

        // Returns an empty Optional when no row matches, whereas the write-lock path throws in
        // that case.
        return LOG.debugExit("getWorksheet returns '<>'",
                getWorksheetReadLock(conn, interactionId, campaignId));
    }

    public WorksheetData insertWorksheet(
            Connection conn,
            String interactionId,
            WorksheetData worksheet,
            IDAOInsertMethodContext methodContext)
    {
        LOG.debug("insertWorksheet(conn='<>', interactionId='<>', worksheet='<>', methodContext='<>')",
                conn, interactionId, worksheet, methodContext);

        // A null interactionId raises code -1 before any id is allocated or any SQL runs.
        requireNonNullId(interactionId);

        // The id is obtained before the insert because the same value is written to the worksheet
        // row and then used as the answers' worksheet id.
        Long worksheetId = retrievePartitionIdAndRegisterIfNew(worksheet, TABLE_NAME, methodContext);

        // Adds only creation audit fields on top of the shared columns; modification fields are
        // left out on insert.
        Map<String, Object> queryParameters = newWorksheetDataQueryParameters(interactionId, worksheet);
        queryParameters.put(PARAM_WORKSHEET_ID, worksheetId);
        queryParameters.put("createdByUserId", methodContext.getUserId());
        queryParameters.put("creationTimestamp", methodContext.getTimestamp());

        SQLResult sqlResult = sqlDataEntity.execute(conn, insertWorksheet, queryParameters);

        // Anything other than exactly one inserted row raises code -1 with the formatted details.
        verify(sqlResult.getUpdatedCount() == 1,
                "Failed to insert worksheet (interactionId: %s, worksheet: %s, userId: %d, "
                        + "updatedCount: %d)",
                interactionId, worksheet, methodContext.getUserId(), sqlResult.getUpdatedCount());

        // Registers the worksheet so the caller can stamp the creator and creation time on the
        // object afterwards.
        methodContext.registerNewDataObject(worksheet);

        // Writes each map entry against the new worksheet id; an empty answer map writes no answer
        // rows.
        worksheet.getAnswers().forEach((questionId, answer) ->
                worksheetAnswerDAO.insertOrUpdateWorksheetAnswer(conn, worksheetId, questionId,
                        answer, methodContext));

        return LOG.debugExit("insertWorksheet returns '<>'", worksheet);
    }

    public WorksheetData updateWorksheet(
            Connection conn,
            String interactionId,
            WorksheetData worksheet,
            IDAOModifyMethodContext modifyMethodContext)
    {
        LOG.debug("updateWorksheet(conn='<>', interactionId='<>', worksheet='<>', "
                + "modifyMethodContext='<>')", conn, interactionId, worksheet, modifyMethodContext);

        requireNonNullId(interactionId);

        // The lookup uses the caller's campaign id before it is overwritten below; if no row
        // exists, the call throws with code 13026.
        WorksheetData worksheetFromDb = getWorksheetWriteLock(conn, interactionId,
                worksheet.getCampaignId());

        // Start time and campaign are taken from the stored row, so an update cannot change them
        // and they never count as a difference in areSimpleFieldsEqual.
        worksheet.setStartTimestamp(worksheetFromDb.getStartTimestamp());
        worksheet.setCampaignId(worksheetFromDb.getCampaignId());

        DAOPrepareToModifyMethodContext methodContext =
                new DAOPrepareToModifyMethodContext(modifyMethodContext);

        // Only registers operations or marks the worksheet outdated; nothing is written yet.
        prepareToUpdate(conn, interactionId, worksheet, worksheetFromDb, methodContext);

        // A newer stored version makes prepareToUpdate register an outdated object, which becomes
        // code 13027 here before any operation runs.
        verify(!methodContext.isAnyOutdatedObjects(), 13027L,
                "Worksheet has been updated by other session (worksheet: %s, "
                        + "persisted worksheet: %s)", worksheet, worksheetFromDb);

        // Runs the operations in reverse order of registration, so the worksheet row update,
        // registered last, runs before the answer changes.
        Lists.reverse(methodContext.getOperations()).forEach(Runnable::run);

        return LOG.debugExit("updateWorksheet returns '<>'", worksheet);
    }

    public WorksheetData deleteWorksheet(
            Connection conn,
            String interactionId,
            long campaignId)
    {
        LOG.debug("deleteWorksheet(conn='<>', interactionId='<>', campaignId='<>')", conn,
                interactionId, campaignId);

        requireNonNullId(interactionId);

        // Reading and locking first gives the deleted state as the return value and turns a
        // missing row into code 13026 instead of a zero-count delete.
        WorksheetData worksheet = getWorksheetWriteLock(conn, interactionId, campaignId);

        SQLResult sqlResult = sqlDataEntity.execute(conn, deleteWorksheet,
                key(interactionId, campaignId));

        // A count other than one raises code -1.
        verify(sqlResult.getUpdatedCount() == 1,
                "Failed to delete worksheet (worksheet: %s, interactionId: %s, updatedCount: %d)",
                worksheet, interactionId, sqlResult.getUpdatedCount());

        return LOG.debugExit("deleteWorksheet returns '<>'", worksheet);
    }

    // ********************************************************************************************
    // Private methods
    // ********************************************************************************************

    private Optional<WorksheetData> getWorksheetReadLock(
            Connection conn,
            String interactionId,
            long campaignId)
    {
        LOG.trace("getWorksheetReadLock(conn='<>', interactionId='<>', campaignId='<>')", conn,
                interactionId, campaignId);

        return LOG.traceExit("getWorksheetReadLock returns '<>'",
                getWorksheet(conn, getWorksheetReadLock, key(interactionId, campaignId)));
    }

    private WorksheetData getWorksheetWriteLock(
            Connection conn,
            String interactionId,
            long campaignId)
    {
        LOG.trace("getWorksheetWriteLock(conn='<>', interactionId='<>', campaignId='<>')", conn,
                interactionId, campaignId);

        // An empty lookup raises code 13026 with the interactionId in the message.
        return LOG.traceExit("getWorksheetWriteLock returns '<>'",
                getWorksheet(conn, getWorksheetWriteLock, key(interactionId, campaignId))
                        .orElseThrow(() -> new F9NoCauseException(
                                13026L,
                                String.format("Worksheet for interactionId=%s is not found",
                                        interactionId))));
    }

    private Optional<WorksheetData> getWorksheet(
            Connection conn,
            Query query,
            Map<String, Object> params)
    {
        LOG.trace("getWorksheet(conn='<>', query='<>', params='<>')", conn, query, params);

        // Starts empty; the filter below turns it into an empty Optional if no row set its id.
        WorksheetData worksheet = new WorksheetData();

        // Each row overwrites the same object, so with several rows the last one wins; answers are
        // loaded on the same connection.
        sqlDataEntity.execute(conn, query, params, row -> {
            setIdentificationAndVersionData(worksheet, row);
            worksheet.setCampaignId(row.getLong(COLUMN_CAMPAIGN_FK));
            worksheet.setStartTimestamp(row.getLong(COLUMN_START_TIMESTAMP));
            worksheet.setDuration(row.getLong(COLUMN_DURATION));
            worksheet.setFinished(row.getBoolean(COLUMN_FINISHED));

            worksheet.setAnswers(worksheetAnswerDAO.getWorksheetAnswersByWorksheetId(conn,
                    worksheet.getId()));
        });

        return LOG.traceExit("getWorksheet returns '<>'",
                Optional.of(worksheet).filter(w -> w.getId() != null));
    }

    private void prepareToUpdate(Connection conn, String interactionId, WorksheetData worksheet,
                                 WorksheetData worksheetFromDb,
                                 IDAOPrepareToModifyMethodContext methodContext) {
        LOG.trace("prepareToUpdate(conn='<>', interactionId='<>', worksheet='<>', "
                        + "worksheetFromDb='<>', methodContext='<>')", conn, interactionId, worksheet,
                worksheetFromDb, methodContext);

        // Three cases, for example a caller version of 3: stored 2 fails here with code -1, stored
        // 5 marks the worksheet outdated, and stored 3 goes on to diff the content.
        long worksheetVersion = worksheet.getVersion();
        long worksheetVersionFromDb = worksheetFromDb.getVersion();
        verify(worksheetVersionFromDb >= worksheetVersion,
                "Wrong worksheet version (worksheet: %s, interactionId: %s, persisted worksheet: %s)",
                worksheet, interactionId, worksheetFromDb);

        if (worksheetVersionFromDb > worksheetVersion) {
            // Registers the stored version and returns without any operations, so updateWorksheet
            // fails its outdated check.
            methodContext.registerNewVersionForOutdatedObject(worksheet, worksheetVersionFromDb);
            LOG.traceExit("prepareToUpdate returns", null);
            return;
        }

        // Snapshot so that any answer operation registered below also marks the worksheet as
        // changed.
        int operationsCount = methodContext.getOperationsCount();

        Map<Long, String> answers = worksheet.getAnswers();
        Map<Long, String> answersFromDb = worksheetFromDb.getAnswers();
        // Per-question work is done only when the maps differ; for example, new {1:"a",2:"b"}
        // against stored {1:"a",3:"c"} upserts 2 and deletes 3.
        if (!answersFromDb.equals(answers)) {
            answers.forEach((questionId, answer) -> {
                // A question missing from the stored map reads as null, so a new answer for it
                // gets an insert-or-update; a null answer against a missing key registers nothing.
                if (!Objects.equals(answer, answersFromDb.get(questionId))) {
                    methodContext.registerOperation(() ->
                            worksheetAnswerDAO.insertOrUpdateWorksheetAnswer(conn,
                                    worksheet.getId(), questionId, answer, methodContext));
                }
            });

            // Stored questions that are absent from the new map get a delete operation.
            answersFromDb.keySet().stream()
                    .filter(questionId -> !answers.containsKey(questionId))
                    .forEach(questionId -> methodContext.registerOperation(() ->
                            worksheetAnswerDAO.deleteWorksheetAnswer(conn,
                                    worksheet.getId(), questionId, methodContext)));
        }

        // Any answer change counts as a worksheet change, so the row update still runs and the
        // version goes up even when the simple fields are equal.
        boolean isWorksheetChanged =
                !worksheet.areSimpleFieldsEqual(worksheetFromDb) ||
                methodContext.getOperationsCount() > operationsCount;

        if (isWorksheetChanged) {
            // Registered after the answer operations, so the reversed run in updateWorksheet
            // executes it first.
            methodContext.registerOperation(() -> doUpdateWorksheet(conn, interactionId, worksheet,
                    methodContext));
        }

        LOG.traceExit("prepareToUpdate returns", null);
    }

    private void doUpdateWorksheet(
            Connection conn,
            String interactionId,
            WorksheetData worksheet,
            IDAOUpdateMethodContext methodContext)
    {
        LOG.trace("doUpdateWorksheet(conn='<>', interactionId='<>', worksheet='<>', methodContext='<>')",
                conn, interactionId, worksheet, methodContext);

        // The current version and version + 1 are both passed, for example 7 and 8.
        long worksheetVersion = worksheet.getVersion();
        long newWorksheetVersion = worksheetVersion + 1;

        Map<String, Object> queryParameters = newWorksheetDataQueryParameters(interactionId,
                worksheet);
        queryParameters.put(PARAM_WORKSHEET_ID, worksheet.getId());
        queryParameters.put("modifiedByUserId", methodContext.getUserId());
        queryParameters.put("modificationTimestamp", methodContext.getTimestamp());
        queryParameters.put("newVersion", newWorksheetVersion);

        SQLResult sqlResult = sqlDataEntity.execute(conn, updateWorksheet, queryParameters);

        // Zero or several updated rows raise code -1.
        verify(sqlResult.getUpdatedCount() == 1,
                "Failed to update worksheet (worksheet: %s, interactionId: %s, "
                        + "userId: %d, updatedCount: %d)",
                worksheet, interactionId, methodContext.getUserId(), sqlResult.getUpdatedCount());

        // Records the modification and the new version in the context instead of setting them on
        // the object; the caller applies them afterwards.
        methodContext.registerModifiedDataObject(worksheet);
        methodContext.registerNewVersion(worksheet, newWorksheetVersion);

        LOG.traceExit("doUpdateWorksheet returns", null);
    }

    private static Map<String, Object> newWorksheetDataQueryParameters(
            String interactionId,
            WorksheetData worksheet)
    {
        LOG.trace("newWorksheetDataQueryParameters(interactionId='<>', worksheet='<>')",
                interactionId, worksheet);

        // A mutable map, because callers add the id and audit entries after it is built.
        Map<String, Object> queryParameters = new HashMap<>();
        queryParameters.put(PARAM_INTERACTION_ID, interactionId);
        queryParameters.put(PARAM_CAMPAIGN_ID, worksheet.getCampaignId());
        queryParameters.put(PARAM_START_TIMESTAMP, worksheet.getStartTimestamp());
        queryParameters.put(PARAM_DURATION, worksheet.getDuration());
        queryParameters.put(PARAM_IS_FINISHED, worksheet.isFinished());
        queryParameters.put("version", worksheet.getVersion());

        return LOG.traceExit("newWorksheetDataQueryParameters returns '<>'", queryParameters);
    }

    private static String requireNonNullId(String interactionId) {
        LOG.trace("requireNonNullId(interactionId='<>')", interactionId);

        if (interactionId == null) {
            // Fails with code -1 when interactionId is null; otherwise the same value is returned.
            throw new F9NoCauseException(-1L,
                    "interactionId is not specified");
        }

        return LOG.traceExit("requireNonNullId returns '<>'", interactionId);
    }

    private static void verify(boolean condition, String msg, Object... args) {
        LOG.trace("verify(condition='<>', msg='<>', args='<>')", condition, msg, args);

        // Delegates with the default code -1.
        verify(condition, -1L, msg, args);

        LOG.traceExit("verify returns", null);
    }

    private static void verify(
            boolean condition,
            long exceptionCode,
            String msg,
            Object... args)
    {
        LOG.trace("verify(condition='<>', exceptionCode='<>', msg='<>', args='<>')", condition,
                exceptionCode, msg, args);

        if (!condition) {
            // The message is formatted only on failure, with String.format placeholders.
            throw new F9NoCauseException(exceptionCode, String.format(msg, args));
        }

        LOG.traceExit("verify returns", null);
    }

    private static Map<String, Object> key(String interactionId, long campaignId) {
        LOG.trace("key(interactionId='<>', campaignId='<>')", interactionId, campaignId);

        // ImmutableMap.of rejects null values, so this key needs a non-null interactionId.
        return LOG.traceExit("key returns '<>'",
                ImmutableMap.of(PARAM_INTERACTION_ID, interactionId, PARAM_CAMPAIGN_ID, campaignId));
    }
}
