/*
 * Reads and writes worksheet answers, one row per question, by running named queries through
 * ISQLDataEntity on a connection the caller supplies. Reads return a map from question id
 * (pd_question_fk) to answer text, either for one worksheet or for every worksheet of an
 * interaction. Single-row writes check the reported update count and throw F9NoCauseException with
 * a formatted message when it is off, while the bulk delete accepts any count. The class keeps no
 * state beyond its injected queries, so transaction scope follows the caller's connection.
 */
package com.syratec.svc.worksheet.db;

import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.core.db.SQLResult;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.common.data.IDAOInsertMethodContext;
import com.syratec.svc.common.data.IDAOPrepareToModifyMethodContext;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;
import com.google.common.collect.ImmutableMap;

import java.sql.Connection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Resource;

/**
 * Defines SQL access to the worksheet answer table.
 */
class WorksheetAnswerDAO {

    private static final ILogger LOG = Log4jLogger.build(WorksheetAnswerDAO.class);

    private static final String PARAM_INTERACTION_ID = "interactionId";
    private static final String PARAM_WORKSHEET_ID = "worksheetId";
    private static final String PARAM_QUESTION_ID = "questionId";
    private static final String PARAM_ANSWER = "answer";

    /**
     * Result columns read by getWorksheetAnswers: the question id becomes the map key and the
     * answer its value.
     */
    private static final String COLUMN_QUESTION_FK = "pd_question_fk";
    private static final String COLUMN_ANSWER = "answer";

    /**
     * All queries share the Query type, so each is injected by the bean name in its annotation.
     */
    @Resource(name = "sqlDataEntity")
    private ISQLDataEntity sqlDataEntity;

    @Resource(name = "getWorksheetAnswersByWorksheetId")
    private Query getWorksheetAnswersByWorksheetId;

    @Resource(name = "getWorksheetAnswersByInteractionId")
    private Query getWorksheetAnswersByInteractionId;

    @Resource(name = "insertOrUpdateWorksheetAnswer")
    private Query insertOrUpdateWorksheetAnswer;

    @Resource(name = "deleteWorksheetAnswers")
    private Query deleteWorksheetAnswers;

    @Resource(name = "deleteWorksheetAnswer")
    private Query deleteWorksheetAnswer;

    public Map<Long, String> getWorksheetAnswersByWorksheetId(Connection conn, long worksheetId) {
        LOG.debug("getWorksheetAnswersByWorksheetId(conn='<>', worksheetId='<>')", new Object[]{conn, worksheetId});
        return LOG.debugExit("getWorksheetAnswersByWorksheetId returns '<>'", getWorksheetAnswers(conn, getWorksheetAnswersByWorksheetId, p(PARAM_WORKSHEET_ID, worksheetId)));
    }

    public Map<Long, String> getWorksheetAnswersByInteractionId(Connection conn, String interactionId) {
        LOG.debug("getWorksheetAnswersByInteractionId(conn='<>', interactionId='<>')", new Object[]{conn, interactionId});
        // p builds a Guava ImmutableMap, which rejects nulls, so a null interactionId throws
        // NullPointerException before any SQL runs.
        return LOG.debugExit("getWorksheetAnswersByInteractionId returns '<>'", getWorksheetAnswers(conn, getWorksheetAnswersByInteractionId, p(PARAM_INTERACTION_ID, interactionId)));
    }

    public void insertOrUpdateWorksheetAnswer(
            Connection conn,
            long worksheetId,
            long questionId,
            String answer,
            IDAOInsertMethodContext methodContext) {
        LOG.debug("insertOrUpdateWorksheetAnswer(conn='<>', worksheetId='<>', questionId='<>', answer='<>', methodContext='<>')", new Object[]{conn, worksheetId, questionId, answer, methodContext});
        // A HashMap is used because three parameters are needed, while p builds only a single
        // pair.
        Map<String, Object> queryParameters = new HashMap<>();
        queryParameters.put(PARAM_WORKSHEET_ID, worksheetId);
        queryParameters.put(PARAM_QUESTION_ID, questionId);
        queryParameters.put(PARAM_ANSWER, answer);
        // Any count other than 1 or 2, including 0, makes verify throw; methodContext feeds only
        // the user id in that message, yet getUserId is called on every run, so it must not be
        // null.
        SQLResult sqlResult = sqlDataEntity.execute(conn, insertOrUpdateWorksheetAnswer, queryParameters);
        // an insert or an update may report one or two affected rows
        verify(
                sqlResult.getUpdatedCount() == 1 || sqlResult.getUpdatedCount() == 2,
                "Failed to insert or update worksheet answer (worksheetId: %d, questionId: %d, userId: %d, updatedCount: %d)",
                worksheetId, questionId, methodContext.getUserId(), sqlResult.getUpdatedCount());
        LOG.debugExit("insertOrUpdateWorksheetAnswer returns", null);
    }

    public void deleteWorksheetAnswers(Connection conn, long worksheetId) {
        LOG.debug("deleteWorksheetAnswers(conn='<>', worksheetId='<>')", new Object[]{conn, worksheetId});
        // The update count is not checked, so a worksheet with no answers deletes zero rows
        // without error.
        sqlDataEntity.execute(conn, deleteWorksheetAnswers, p(PARAM_WORKSHEET_ID, worksheetId));
        LOG.debugExit("deleteWorksheetAnswers returns", null);
    }

    private Map<Long, String> getWorksheetAnswers(Connection conn, Query query, Map<String, Object> params) {
        LOG.trace("getWorksheetAnswers(conn='<>', query='<>', params='<>')", new Object[]{conn, query, params});
        // LinkedHashMap keeps the order in which the query returns rows; if two rows carry the
        // same question id, the later answer replaces the earlier one.
        Map<Long, String> answers = new LinkedHashMap<>();
        // The row callback fills the map as results are read, so no matching rows yields an empty
        // map, not null.
        sqlDataEntity.execute(conn, query, params, row -> answers.put(
                row.getLongObject(COLUMN_QUESTION_FK),
                row.getString(COLUMN_ANSWER))
        );
        return LOG.traceExit("getWorksheetAnswers returns '<>'", answers);
    }

    public void deleteWorksheetAnswer(
            Connection conn,
            long worksheetId,
            long questionId,
            IDAOPrepareToModifyMethodContext methodContext) {
        LOG.debug("deleteWorksheetAnswer(conn='<>', worksheetId='<>', questionId='<>', methodContext='<>')", new Object[]{conn, worksheetId, questionId, methodContext});
        Map<String, Object> queryParameters = new HashMap<>();
        queryParameters.put(PARAM_WORKSHEET_ID, worksheetId);
        queryParameters.put(PARAM_QUESTION_ID, questionId);
        SQLResult sqlResult = sqlDataEntity.execute(conn, deleteWorksheetAnswer, queryParameters);
        // Exactly one row must be deleted: a question with no stored answer gives a count of 0 and
        // throws, as would a count of 2.
        verify(
                sqlResult.getUpdatedCount() == 1,
                "Failed to delete worksheet answer (worksheetId: %d, questionId: %d, userId: %d, updatedCount: %d)",
                worksheetId, questionId, methodContext.getUserId(), sqlResult.getUpdatedCount());
        LOG.debugExit("deleteWorksheetAnswer returns", null);
    }

    private static Map<String, Object> p(String name, Object value) {
        LOG.trace("p(name='<>', value='<>')", new Object[]{name, value});
        return LOG.traceExit("p returns '<>'", ImmutableMap.of(name, value));
    }

    private static void verify(boolean condition, String msg, Object... args) {
        LOG.trace("verify(condition='<>', msg='<>', args='<>')", new Object[]{condition, msg, args});
        if (!condition) {
            // String.format runs only when the condition fails, though callers still evaluate
            // every argument before the check.
            throw new F9NoCauseException(-1L, String.format(msg, args));
        }
        LOG.traceExit("verify returns", null);
    }
}
