/*
 * Reads, inserts, modifies and deletes alert rows through named queries run by sqlDataEntity, and
 * attaches each alert's condition fields and users through two nested DAOs. Reads are filtered by
 * the requesting user, and getAlert with lockForUpdate picks the update-lock query, which
 * modifyAlert and deleteAlert call before changing anything. modifyAlert has prepareToModify
 * compare the client copy with the locked database copy, collecting version conflicts and deferred
 * operations in a DAOPrepareToModifyMethodContext; the operations run, in reverse order, only when
 * no object is outdated. Each write of the alert row checks that exactly one row was affected and
 * throws F9NoCauseException otherwise.
 */
package com.syratec.svc.alerts.db;

import com.syratec.core.db.IRowProcessor;
import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.core.db.RowData;
import com.syratec.core.db.SQLResult;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.alerts.data.AlertConditionFieldData;
import com.syratec.svc.alerts.data.AlertData;
import com.syratec.svc.alerts.data.AlertUserData;
import com.syratec.svc.common.data.DAOPrepareToModifyMethodContext;
import com.syratec.svc.common.data.DataAccessObject;
import com.syratec.svc.common.data.IDAOInsertMethodContext;
import com.syratec.svc.common.data.IDAOModifyMethodContext;
import com.syratec.svc.common.data.IDAOPrepareToModifyMethodContext;
import com.syratec.svc.common.data.IDAOUpdateMethodContext;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

class AlertDAO extends DataAccessObject {
    private static final ILogger LOG = Log4jLogger.build(AlertDAO.class);

    /**
     * Passed to retrieveIdAndRegisterIfNew by insertAlert when a new alert ID is obtained.
     */
    static final String TABLE_NAME = "sup_plus_alert";

    // Parameter names
    static final String PARAM_ALERT_CONDITION = "alertCondition";
    /**
     * Keys of the parameter maps handed to sqlDataEntity; some other keys, such as version and
     * newVersion, are written inline where they are used.
     */
    static final String PARAM_ALERT_ID = "alertId";
    static final String PARAM_IS_ENABLED = "isEnabled";
    static final String PARAM_NAME = "name";
    static final String PARAM_USER_ID = "userId";

    // Column names
    static final String COLUMN_NAME = "name";
    /**
     * Column labels read from RowData by both row processors and by getAlerts.
     */
    static final String COLUMN_IS_ENABLED = "is_enabled";
    static final String COLUMN_ALERT_CONDITION = "alert_condition";
    /**
     * Read only by IsAlertAssignedToOtherUsersProcessor.
     */
    static final String COLUMN_IS_ASSIGNED_TO_OTHER_USERS = "is_assigned_to_other_users";

    /**
     * Expects two %s values (client alert, database alert) and a %d user ID; both rights checks in
     * prepareToModify use it with code 13010.
     */
    static final String USER_DOES_NOT_HAVE_RIGHTS_TO_MODIFY_ALERT_MSG_TEMPLATE = "User does not have rights to modify Alert: he is not the Alert creator (Alert: %s, Alert from DB: %s, User ID: %d)";


    @Resource(name = "alertConditionFieldDAO")
    private AlertConditionFieldDAO alertConditionFieldDAO;

    @Resource(name = "alertUserDAO")
    private AlertUserDAO alertUserDAO;

    @Resource(name = "sqlDataEntity")
    private ISQLDataEntity sqlDataEntity;

    /**
     * Run by getAlerts with only the user ID, returning every alert row for that user at once.
     */
    @Resource(name = "getAlertsWithSharedLockForSupervisor")
    private Query getAlertsWithSharedLockForSupervisorQuery;

    /**
     * This and the next query are chosen by getAlert's lockForUpdate flag; modifyAlert and
     * deleteAlert always pass true.
     */
    @Resource(name = "getAlertWithSharedLockForSupervisor")
    private Query getAlertWithSharedLockForSupervisorQuery;

    @Resource(name = "getAlertWithUpdateLockForSupervisor")
    private Query getAlertWithUpdateLockForSupervisorQuery;

    @Resource(name = "isAlertAssignedToOtherUsers")
    private Query isAlertAssignedToOtherUsersQuery;

    @Resource(name = "insertAlert")
    private Query insertAlertQuery;

    @Resource(name = "updateAlert")
    private Query updateAlertQuery;

    @Resource(name = "deleteAlert")
    private Query deleteAlertQuery;

    /**
     * Loads the alert rows, then two maps keyed by alert ID, so nested data costs one query per
     * kind rather than one per alert. An alert with no entry gets null from map.get, so with three
     * alerts where only alert 7 has users, the other two receive setUsers(null).
     */
    public Collection<AlertData> getAlerts(Connection conn, Long userId) {
        LOG.debug("getAlerts(conn='<>', userId='<>')", conn, userId);
        Map<String, Object> queryParameters = new HashMap<String, Object>();
        queryParameters.put(PARAM_USER_ID, userId);

        Collection<AlertData> alerts = new ArrayList<AlertData>();
        sqlDataEntity.execute(conn, getAlertsWithSharedLockForSupervisorQuery, queryParameters,
                new IRowProcessor() {
                    @Override
                    public void process(RowData data) {
                        AlertData alert = new AlertData(data.getString(COLUMN_NAME), data.getBoolean(COLUMN_IS_ENABLED),
                                data.getString(COLUMN_ALERT_CONDITION));

                        // Fills the ID and version from the row, which the map lookups below
                        // depend on through getId.
                        setIdentificationAndVersionData(alert, data);
                        alerts.add(alert);
                    }
                });

        // Both nested lookups take the user ID, not an alert ID, and return the data for all of
        // the user's alerts grouped by alert.
        Map<Long, Set<AlertConditionFieldData>> alertConditionFieldsByAlert = alertConditionFieldDAO.getAlertConditionFields(conn, userId);
        Map<Long, Set<AlertUserData>> alertUsersByAlert = alertUserDAO.getAlertUsers(conn, userId);

        for (AlertData alertData : alerts) {
            alertData.setConditionFields(alertConditionFieldsByAlert.get(alertData.getId()));
            alertData.setUsers(alertUsersByAlert.get(alertData.getId()));
        }

        return LOG.debugExit("getAlerts returns '<>'", alerts);
    }

    /**
     * Loads one alert visible to userId, with or without an update lock, and then its nested data.
     * A missing or inaccessible alert throws 13008 rather than returning null.
     */
    public AlertData getAlert(Connection conn, boolean lockForUpdate, Long alertId, Long userId) {
        LOG.debug("getAlert(conn='<>', lockForUpdate='<>', alertId='<>', userId='<>')", conn, lockForUpdate, alertId, userId);
        Map<String, Object> queryParameters = new HashMap<String, Object>();
        queryParameters.put(PARAM_ALERT_ID, alertId);
        queryParameters.put(PARAM_USER_ID, userId);

        AlertProcessor processor = new AlertProcessor();

        sqlDataEntity.execute(conn,
                lockForUpdate ?
                        getAlertWithUpdateLockForSupervisorQuery
                        : getAlertWithSharedLockForSupervisorQuery,
                queryParameters,
                processor);

        // AlertProcessor keeps only the last row it saw, and stays null when the query returned
        // none.
        AlertData alertData = processor.getResult();

        if (alertData == null) {
            throw new F9NoCauseException(13008L, "Alert is either not found or not accessible to user");
        }

        // Nested data is loaded only after the alert row is confirmed, on the same connection.
        alertData.setConditionFields(alertConditionFieldDAO.getAlertConditionFields(conn, alertId, userId));
        alertData.setUsers(alertUserDAO.getAlertUsers(conn, alertId, userId));

        return LOG.debugExit("getAlert returns '<>'", alertData);
    }

    /**
     * Gets the alert ID from retrieveIdAndRegisterIfNew, inserts the row with the creator and
     * timestamp from the context, checks that exactly one row was inserted, and then inserts every
     * condition field and user under the same ID.
     */
    public void insertAlert(Connection conn, AlertData alertData, IDAOInsertMethodContext methodContext) {
        LOG.debug("insertAlert(conn='<>', alertData='<>', methodContext='<>')", conn, alertData, methodContext);

        Long alertId = retrieveIdAndRegisterIfNew(alertData, TABLE_NAME, methodContext);

        Map<String, Object> queryParameters = new HashMap<String, Object>();
        queryParameters.put(PARAM_ALERT_ID, alertId);
        queryParameters.put(PARAM_NAME, alertData.getName());
        queryParameters.put(PARAM_IS_ENABLED, alertData.isEnabled());
        queryParameters.put(PARAM_ALERT_CONDITION, alertData.getCondition());
        queryParameters.put("createdByUserId", methodContext.getUserId());
        queryParameters.put("creationTimestamp", methodContext.getTimestamp());
        queryParameters.put("version", alertData.getVersion());

        SQLResult sqlResult = sqlDataEntity.execute(conn, insertAlertQuery, queryParameters);

        // An insert count of 0 gives the first exception and a count of 2 gives the second; only 1
        // passes.
        int updatedCount = sqlResult.getUpdatedCount();
        if (updatedCount < 1) {
            throw new F9NoCauseException(-1L,
                    String.format(
                            "Tried to save alert to database, but unsuccessfully (Alert: %s, User ID: %d)",
                            alertData,
                            methodContext.getUserId()));
        } else if (updatedCount > 1) {
            throw new F9NoCauseException(-1L,
                    String.format(
                            "Tried to save one alert to database, but reported that %d alerts would be saved (Alert: %s, User ID: %d)",
                            updatedCount,
                            alertData,
                            methodContext.getUserId()));
        }

        // The alert is registered as new only after the count check has passed.
        methodContext.registerNewDataObject(alertData);

        // Iterating a null set throws NullPointerException, so both nested sets must be non-null
        // here.
        for (AlertConditionFieldData alertConditionFieldData : alertData.getConditionFields()) {
            alertConditionFieldDAO.insertAlertConditionField(conn, alertConditionFieldData, alertId, methodContext);
        }

        for (AlertUserData alertUserData : alertData.getUsers()) {
            alertUserDAO.insertAlertUser(conn, alertUserData, alertId, methodContext);
        }

        LOG.debugExit("insertAlert returns", null);
    }

    /**
     * Locks the stored alert, lets prepareToModify queue operations and detect outdated versions,
     * and then either throws 13009 or runs the queued operations.
     */
    public void modifyAlert(
            Connection conn,
            AlertData alertData,
            IDAOModifyMethodContext modifyMethodContext) {
        LOG.debug("modifyAlert(conn='<>', alertData='<>', modifyMethodContext='<>')", conn, alertData, modifyMethodContext);
        Long userId = modifyMethodContext.getUserId();
        Long alertId = alertData.getId();

        // Checked before locking, because getAlert needs an ID.
        if (alertId == null) {
            throw new F9NoCauseException(-1L,
                    String
                            .format(
                                    "Alert ID is not specified (Alert: %s, User ID: %d)",
                                    alertData,
                                    userId));
        }

        //Locking Alert
        AlertData alertDataFromDb = getAlert(conn, true, alertId, userId);
        // Wraps the caller's context so that operations and outdated versions are collected during
        // preparation rather than applied at once.
        DAOPrepareToModifyMethodContext methodContext = new DAOPrepareToModifyMethodContext(modifyMethodContext);

        // The alert's own update is only registered here as an operation and is not run yet.
        prepareToModify(conn, alertData, alertDataFromDb, methodContext);

        // Before 13009 is thrown, each outdated client object receives its database version
        // (pair.second), so the caller holds the current versions.
        if (! methodContext.getNewVersionsForOutdatedObjects().isEmpty()) {
            F9NoCauseException e = new F9NoCauseException(13009L,
                    String
                            .format(
                                    "Alert has been updated by other session (Alert: %s, Alert from the database: %s, User ID: %d)",
                                    alertData,
                                    alertDataFromDb,
                                    userId));

            methodContext.getNewVersionsForOutdatedObjects()
                    .forEach(pair -> pair.first.setVersion(pair.second));

            throw e;
        }

        // Runs the operations last-registered first. prepareToModify registers condition-field
        // operations, then user operations, then the alert update, so updateAlert runs first and
        // the condition-field operations run last.
        List<Runnable> operations = methodContext.getOperations();
        ListIterator<Runnable> opIterator = operations.listIterator(operations.size());
        while (opIterator.hasPrevious()) {
            opIterator.previous().run();
        }

        LOG.debugExit("modifyAlert returns", null);
    }

    /**
     * Enforces the rights rule that a user who is not the creator may change only user
     * assignments: a change to the simple fields or to the condition fields throws 13010. It also
     * compares versions and queues the alert update when content changed.
     */
    private void prepareToModify(
            Connection conn,
            AlertData alertData,
            AlertData alertDataFromDb,
            IDAOPrepareToModifyMethodContext methodContext) {
        LOG.trace("prepareToModify(conn='<>', alertData='<>', alertDataFromDb='<>', methodContext='<>')",
                conn, alertData, alertDataFromDb, methodContext);
        Long userId = methodContext.getUserId();
        boolean isUserTheAlertCreator = alertDataFromDb.getCreatedByUserId().equals(userId);
        boolean areAlertSimpleFieldsEqual = alertData.areSimpleFieldsEqual(alertDataFromDb);

        // This early check fails a non-creator's simple-field change before either nested DAO is
        // consulted.
        if (! areAlertSimpleFieldsEqual && ! isUserTheAlertCreator) {
            throw new F9NoCauseException(13010L, String
                    .format(USER_DOES_NOT_HAVE_RIGHTS_TO_MODIFY_ALERT_MSG_TEMPLATE,
                            alertData,
                            alertDataFromDb,
                            userId));
        }

        long alertVersion = alertData.getVersion();
        long alertVersionFromDb = alertDataFromDb.getVersion();

        // With client version 7 and database version 6 the client copy is rejected; with client
        // version 5 and database version 6 the alert is registered as outdated with version 6.
        if (alertVersionFromDb < alertVersion) {
            throw new F9NoCauseException(-1L,
                    String.format(
                            "Wrong alert version (Alert: %s, Alert from DB: %s, User ID: %d)",
                            alertData,
                            alertDataFromDb,
                            userId));
        } else if (alertVersionFromDb > alertVersion) {
            methodContext.registerNewVersionForOutdatedObject(alertData, alertVersionFromDb);
        }

        // A snapshot of the operation count taken before the condition fields are prepared; any
        // growth afterwards means they changed.
        int operationsCount = methodContext.getOperationsCount();
        Long alertId = alertData.getId();

        alertConditionFieldDAO.prepareToModify(conn, alertData.getConditionFields(),
                alertDataFromDb.getConditionFields(), alertId, methodContext);
        // For example, a count of 3 before and 5 after marks the content as changed even when the
        // name, flag and condition are equal.
        boolean isContentChanged =
                ! areAlertSimpleFieldsEqual // Alert simple fields were changed
                || methodContext.getOperationsCount() > operationsCount; // There was AlertConditionField changes
        if (isContentChanged && ! isUserTheAlertCreator) {
            throw new F9NoCauseException(13010L, String
                    .format(USER_DOES_NOT_HAVE_RIGHTS_TO_MODIFY_ALERT_MSG_TEMPLATE,
                            alertData,
                            alertDataFromDb,
                            userId));
        }

        // Users are prepared after the rights check and do not count towards isContentChanged, so
        // a non-creator can still change user assignments.
        alertUserDAO.prepareToModify(conn, alertData.getUsers(), alertDataFromDb.getUsers(), alertId, methodContext);

        // The alert update is queued only when content changed and no object is outdated. It is
        // registered after the nested operations, so it runs before them.
        if (isContentChanged && ! methodContext.isAnyOutdatedObjects()) {
            methodContext.registerOperation(() -> updateAlert(conn, alertData, methodContext));
        }

        LOG.traceExit("prepareToModify returns", null);
    }

    /**
     * Writes the simple fields with the modifier, timestamp and the version plus one, passing the
     * current version as well; for example, version 4 is sent alongside newVersion 5. Anything
     * other than exactly one updated row throws.
     */
    public void updateAlert(
            Connection conn,
            AlertData alertData,
            IDAOUpdateMethodContext methodContext) {
        LOG.debug("updateAlert(conn='<>', alertData='<>', methodContext='<>')", conn, alertData, methodContext);

        long alertVersion = alertData.getVersion();
        long newAlertVersion = alertVersion + 1;

        Map<String, Object> queryParameters = new HashMap<String, Object>();
        queryParameters.put(PARAM_NAME, alertData.getName());
        queryParameters.put(PARAM_IS_ENABLED, alertData.isEnabled());
        queryParameters.put(PARAM_ALERT_CONDITION, alertData.getCondition());
        queryParameters.put("modifiedByUserId", methodContext.getUserId());
        queryParameters.put("modificationTimestamp", methodContext.getTimestamp());
        queryParameters.put("newVersion", newAlertVersion);

        queryParameters.put(PARAM_ALERT_ID, alertData.getId());
        queryParameters.put("version", alertVersion);

        SQLResult sqlResult = sqlDataEntity.execute(conn, updateAlertQuery, queryParameters);

        int updatedCount = sqlResult.getUpdatedCount();
        if (updatedCount < 1) {
            throw new F9NoCauseException(-1L,
                    String
                            .format(
                                    "Tried to modify alert data in the database, but unsuccessfully (Alert: %s, User ID: %d)",
                                    alertData,
                                    methodContext.getUserId()));
        } else if (updatedCount > 1) {
            throw new F9NoCauseException(-1L,
                    String
                            .format(
                                    "Tried to modify one alert data in the database, but reported that %d alerts would be modified (Alert: %s, User ID: %d)",
                                    updatedCount,
                                    alertData,
                                    methodContext.getUserId()));
        }

        // Records the alert as modified and hands the incremented version to the context, which
        // leaves alertData's own version field unchanged here.
        methodContext.registerModifiedDataObject(alertData);
        methodContext.registerNewVersion(alertData, newAlertVersion);
        LOG.debugExit("updateAlert returns", null);
    }

    /**
     * Locks the alert, allows deletion only by its creator and only when it is not assigned to
     * other users (both refusals use code 13012), deletes the nested rows and then the alert row.
     * Returns the alert as loaded before deletion, including its nested data.
     */
    public AlertData deleteAlert(Connection conn, Long alertId, Long userId) {
        LOG.debug("deleteAlert(conn='<>', alertId='<>', userId='<>')", conn, alertId, userId);

        AlertData alertData = getAlert(conn, true, alertId, userId);

        if (! alertData.getCreatedByUserId().equals(userId)) {
            throw new F9NoCauseException(13012L,
                    "User does not have rights to delete Alert: he is not the Alert creator");
        }

        if (isAlertAssignedToOtherUsers(conn, alertId, userId)) {
            throw new F9NoCauseException(13012L,
                    "User does not have rights to delete Alert: Alert assigned to other users");
        }

        // The nested rows are removed before the alert row itself.
        alertConditionFieldDAO.deleteAlertConditionFields(conn, alertId);
        alertUserDAO.deleteAlertUsers(conn, alertId);

        Map<String, Object> queryParameters = new HashMap<String, Object>();
        queryParameters.put(PARAM_ALERT_ID, alertId);

        SQLResult sqlResult = sqlDataEntity.execute(conn, deleteAlertQuery, queryParameters);

        // A count of 0 means the locked row was not deleted; a count above 1 is rejected as well.
        int updatedCount = sqlResult.getUpdatedCount();
        if (updatedCount < 1) {
            throw new F9NoCauseException(-1L,
                    String.format("Tried to delete alert (ID: %d), but no alerts deleted", alertId));
        } else if (updatedCount > 1) {
            throw new F9NoCauseException(-1L,
                    String.format(
                            "Tried to delete one alert (ID: %d), but reported that %d alerts would be deleted",
                            alertId, updatedCount));
        }

        return LOG.debugExit("deleteAlert returns '<>'", alertData);
    }

    /**
     * Returns true if any returned row has the flag set, and false when the query returns no rows.
     */
    private boolean isAlertAssignedToOtherUsers(Connection conn, Long alertId, Long userId) {
        LOG.trace("isAlertAssignedToOtherUsers(conn='<>', alertId='<>', userId='<>')", conn, alertId, userId);

        Map<String, Object> queryParameters = new HashMap<String, Object>();
        queryParameters.put(PARAM_ALERT_ID, alertId);
        queryParameters.put(PARAM_USER_ID, userId);

        IsAlertAssignedToOtherUsersProcessor isAlertAssignedToOtherUsersProcessor = new IsAlertAssignedToOtherUsersProcessor();

        sqlDataEntity.execute(conn, isAlertAssignedToOtherUsersQuery, queryParameters, isAlertAssignedToOtherUsersProcessor);

        return LOG.traceExit("isAlertAssignedToOtherUsers returns '<>'", isAlertAssignedToOtherUsersProcessor.getResult());
    }

    /**
     * The flag can only change from false to true, so a later row with false cannot reset it.
     */
    private static class IsAlertAssignedToOtherUsersProcessor implements IRowProcessor {
        private boolean isAlertAssignedToOtherUsers = false;

        @Override
        public void process(RowData data) {
            if (data.getBoolean(COLUMN_IS_ASSIGNED_TO_OTHER_USERS)) {
                this.isAlertAssignedToOtherUsers = true;
            }
        }

        public boolean getResult() {
            return isAlertAssignedToOtherUsers;
        }
    }

    /**
     * Each row overwrites the previous result, so only the last row survives; with no rows the
     * result stays null, which getAlert turns into error 13008.
     */
    private static class AlertProcessor implements IRowProcessor {
        private AlertData alert = null;

        @Override
        public void process(RowData data) {
            alert = new AlertData(data.getString(COLUMN_NAME), data.getBoolean(COLUMN_IS_ENABLED),
                    data.getString(COLUMN_ALERT_CONDITION));

            setIdentificationAndVersionData(alert, data);
        }

        public AlertData getResult() {
            return alert;
        }
    }
}
