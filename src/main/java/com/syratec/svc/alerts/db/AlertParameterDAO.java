package com.syratec.svc.alerts.db;

import com.syratec.core.db.IRowProcessor;
import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.core.db.RowData;
import com.syratec.core.db.SQLResult;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.alerts.data.AlertParameterData;
import com.syratec.svc.alerts.data.AlertParameterName;
import com.syratec.svc.common.data.DataAccessObject;
import com.syratec.svc.common.data.IDAOInsertMethodContext;
import com.syratec.svc.common.data.IDAOPrepareToModifyMethodContext;
import com.syratec.svc.common.data.IDAOUpdateMethodContext;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

/**
 * Data Access Object for Alert Parameters Data.
 * Performs database operations related to Alert Parameters Data.
 * <p>
 * Most of the read and write operations of this class are based on Alert ID and Alert Notification ID.
 * </p>
 */
class AlertParameterDAO extends DataAccessObject {
    /**
     * Logger for the class
     */
    private static final ILogger LOG = Log4jLogger.build(AlertParameterDAO.class);

    /**
     * Alert Parameters DB Table name
     */
    static final String TABLE_NAME = "sup_plus_alert_parameter";

    /**
     * Parameter Name - Alert ID
     */
    static final String PARAM_ALERT_ID = "alertId";
    /**
     * Parameter Name - Alert Notification ID
     */
    static final String PARAM_ALERT_NOTIFICATION_ID = "alertNotificationId";
    /**
     * Parameter Name - Alert Parameter ID
     */
    static final String PARAM_ALERT_PARAMETER_ID = "alertParameterId";
    /**
     * Parameter Name - Name ID
     */
    static final String PARAM_NAME_ID = "nameId";
    /**
     * Parameter Name - User ID
     */
    static final String PARAM_USER_ID = "userId";
    /**
     * Parameter Name - Value
     */
    static final String PARAM_VALUE = "value";

    /**
     * Column Name - Alert Notification foreign key
     */
    static final String COLUMN_ALERT_NOTIFICATION_FK = "sup_plus_alert_notification_fk";
    /**
     * Column Name - Name ID
     */
    static final String COLUMN_NAME_ID = "name_id";
    /**
     * Column Name - Value
     */
    static final String COLUMN_VALUE = "value";

    /**
     * SQL Data Entity for Queries
     */
    @Resource(name = "sqlDataEntity")
    private ISQLDataEntity sqlDataEntity;
    /**
     * Queries to get Alert Parameters for supervisor
     */
    @Resource(name = "getAlertParametersForSupervisor")
    private Query getAlertParametersForSupervisorQuery;
    /**
     * Query to get Alert Parameters of one Alert for supervisor; it is bound with both the Alert
     * ID and the User ID.
     */
    @Resource(name = "getAlertParametersByAlertForSupervisor")
    private Query getAlertParametersByAlertForSupervisorQuery;
    /**
     * Query to insert Alert Parameter
     */
    @Resource(name = "insertAlertParameter")
    private Query insertAlertParameterQuery;
    /**
     * Query to update Alert Parameter
     */
    @Resource(name = "updateAlertParameter")
    private Query updateAlertParameterQuery;
    /**
     * Query to delete Alert Parameters by Alert ID
     */
    @Resource(name = "deleteAlertParameters")
    private Query deleteAlertParametersQuery;
    /**
     * Query to delete Alert Parameter by ID
     */
    @Resource(name = "deleteAlertParameter")
    private Query deleteAlertParameterQuery;
    /**
     * Query to delete Alert Parameters by Alert Notification ID
     */
    @Resource(name = "deleteAlertParametersByNotification")
    private Query deleteAlertParametersByNotificationQuery;
    /**
     * Query to delete Alert Parameters by Alert ID and Supervisor User ID
     */
    @Resource(name = "deleteAlertParametersByAlertAndUser")
    private Query deleteAlertParametersByAlertAndUserQuery;


    /**
     * Gets Alert Parameters for given supervisor from database by given SQL Connection.
     * Returned Data Object is a Map by Alert Notifications ID where value is a Map by Alert Parameter Name
     * @param conn SQL Connection to read Parameters by
     * @param userId Supervisor User's ID
     * @return Map by Alert Notifications ID where value is a Map by Alert Parameter Name containing Alert Parameters
     * belonging to this Supervisor
     */
    public Map<Long, Map<AlertParameterName, AlertParameterData>> getAlertParameters(Connection conn, Long userId) {
        LOG.debug("getAlertParameters(conn='<>', userId='<>')", conn, userId);

        Map<String, Object> queryParameters = new HashMap<>();
        queryParameters.put(PARAM_USER_ID, userId);

        // A fresh processor is made per call because it accumulates rows into its own map; the
        // returned map is empty when no rows match.
        AlertParametersByNotificationProcessor processor = new AlertParametersByNotificationProcessor();
        sqlDataEntity.execute(conn, getAlertParametersForSupervisorQuery, queryParameters, processor);

        return LOG.debugExit("getAlertParameters returns '<>'", processor.getResult());
    }

    /**
     * Gets Alert Parameters by Alert ID for given supervisor from database by given SQL Connection.
     * Returned Data Object is a Map by Alert Notifications ID where value is a Map by Alert Parameter Name
     * @param conn SQL Connection to read Parameters by
     * @param alertId ID of the Alert which Parameters to get
     * @param userId Supervisor User's ID
     * @return Map by Alert Notifications ID where value is a Map by Alert Parameter Name containing Alert Parameters
     * belonging to this Supervisor
     */
    public Map<Long, Map<AlertParameterName, AlertParameterData>> getAlertParameters(Connection conn, Long alertId,
            Long userId) {
        LOG.debug("getAlertParameters(conn='<>', alertId='<>', userId='<>')", conn, alertId, userId);

        Map<String, Object> queryParameters = new HashMap<>();
        queryParameters.put(PARAM_ALERT_ID, alertId);
        queryParameters.put(PARAM_USER_ID, userId);

        // Same grouping as the supervisor-wide read, but restricted to one Alert, so the outer map
        // holds only that Alert's Notification IDs.
        AlertParametersByNotificationProcessor processor = new AlertParametersByNotificationProcessor();
        sqlDataEntity.execute(conn, getAlertParametersByAlertForSupervisorQuery, queryParameters, processor);

        return LOG.debugExit("getAlertParameters returns '<>'", processor.getResult());
    }

    /**
     * Inserts given Alert Parameter to the database using given SQL Connection.
     * This method does not insert given Alert Parameter into database itself, it only creates and executes an SQL Query.
     * @param conn SQL Connection to insert Parameter to
     * @param alertParameterData Parameter to insert
     * @param alertNotificationId Alert Notification's ID
     * @param alertParameterName Name of the Parameter
     * @param insertMethodContext Database operation context
     */
    public void insertAlertParameter(Connection conn, AlertParameterData alertParameterData, Long alertNotificationId,
            AlertParameterName alertParameterName, IDAOInsertMethodContext insertMethodContext) {
        LOG.debug("insertAlertParameter(conn='<>', alertParameterData='<>', alertNotificationId='<>', " +
                        "alertParameterName='<>', insertMethodContext='<>')", conn, alertParameterData,
                alertNotificationId, alertParameterName, insertMethodContext);

        // The ID is taken from the data object or allocated and registered with the context, so
        // the caller can copy it back onto the object after commit.
        Long alertParameterId = retrieveIdAndRegisterIfNew(alertParameterData, TABLE_NAME, insertMethodContext);

        Map<String, Object> queryParameters = new HashMap<>();
        queryParameters.put(PARAM_ALERT_PARAMETER_ID, alertParameterId);
        queryParameters.put(PARAM_NAME_ID, alertParameterName.getId());
        queryParameters.put(PARAM_ALERT_NOTIFICATION_ID, alertNotificationId);
        queryParameters.put(PARAM_VALUE, alertParameterData.getValue());
        queryParameters.put("createdByUserId", insertMethodContext.getUserId());
        queryParameters.put("creationTimestamp", insertMethodContext.getTimestamp());
        queryParameters.put("version", alertParameterData.getVersion());

        SQLResult sqlResult = sqlDataEntity.execute(conn, insertAlertParameterQuery, queryParameters);
        int updatedCount = sqlResult.getUpdatedCount();
        // Exactly one row must be inserted; zero means nothing was saved and the whole operation
        // fails with an exception rather than silently continuing.
        if (updatedCount < 1) {
            throw new F9NoCauseException(-1L,
                    String.format("Tried to save alert parameter to database, but unsuccessfully (Parameter: %s, " +
                            "User ID: %d)", alertParameterData, insertMethodContext.getUserId()));
        }
        // More than one affected row also fails, so a statement that unexpectedly matches several
        // rows aborts instead of being accepted.
        if (updatedCount > 1) {
            throw new F9NoCauseException(-1L,
                    String.format("Tried to save one alert parameter to database, but reported that %d parameters " +
                            "would be saved (Parameter: %s, User ID: %d)", updatedCount, alertParameterData,
                            insertMethodContext.getUserId()));
        }

        // Registered only after the row count check passes, so only actually inserted objects get
        // their creator and timestamp filled in afterwards.
        insertMethodContext.registerNewDataObject(alertParameterData);

        LOG.debugExit("insertAlertParameter returns", null);
    }

    /**
     * Prepares to modify Alert Parameters in database by given Map combination of New and Previous Parameters
     * based on given Database Operation Context.
     * Modification the database does not happen in this method itself, it just creates and registers commands into
     * given {@code IDAOPrepareToModifyMethodContext} for executing them when committing the database operation.
     * @param conn SQL Connection to modify Parameters in
     * @param alertParameterDataMap Map of Alert Parameter Names and Values containing new data
     * @param alertParameterDataMapFromDb Map of Alert Parameter Names and Values containing data from database
     * @param alertNotificationId Alert Notification's ID
     * @param methodContext Database operation context
     */
    public void prepareToModify(Connection conn,
            Map<AlertParameterName, AlertParameterData> alertParameterDataMap,
            Map<AlertParameterName, AlertParameterData> alertParameterDataMapFromDb,
            Long alertNotificationId, IDAOPrepareToModifyMethodContext methodContext) {
        LOG.debug("prepareToModify(conn='<>', alertParameterDataMap='<>', alertParameterDataMapFromDb='<>', " +
                "alertNotificationId='<>', methodContext='<>')", conn, alertParameterDataMap, alertParameterDataMapFromDb,
                alertNotificationId, methodContext);

        // When both maps are equal nothing is registered at all, so an unchanged parameter set
        // produces no database operations.
        if (!alertParameterDataMapFromDb.equals(alertParameterDataMap)) {
            // First pass covers every new parameter: present in the database means update, absent
            // means insert.
            for (Map.Entry<AlertParameterName, AlertParameterData> alertParameterDataEntry : alertParameterDataMap.entrySet()) {
                AlertParameterName alertParameterName = alertParameterDataEntry.getKey();
                // A null name key cannot be mapped to a name ID column, so it aborts the whole
                // modification.
                if (alertParameterName == null) {
                    throw new F9NoCauseException(-1L,
                            String.format("Alert has empty alert parameter name specified (User ID: %d)",
                                    methodContext.getUserId()));
                }
                AlertParameterData alertParameterData = alertParameterDataEntry.getValue();
                // A null value here would be treated as a delete by the single-parameter overload,
                // so it is rejected explicitly instead.
                if (alertParameterData == null) {
                    throw new F9NoCauseException(-1L,
                            String.format("Alert has empty alert parameter specified (Parameter Name: %s, User ID: %d)",
                                    alertParameterName, methodContext.getUserId()));
                }
                // Null when the parameter is new for this Notification, which makes the overload
                // register an insert.
                AlertParameterData alertParameterDataFromDb = alertParameterDataMapFromDb.get(alertParameterName);
                prepareToModify(conn, alertParameterData, alertParameterDataFromDb, alertNotificationId,
                        alertParameterName, methodContext);
            }

            // Second pass handles parameters that exist in the database but were dropped from the
            // new map; they are passed with null new data so they get deleted.
            for (Map.Entry<AlertParameterName, AlertParameterData> alertParameterDataEntryFromDb
                    : alertParameterDataMapFromDb.entrySet()) {
                AlertParameterName alertParameterNameFromDb = alertParameterDataEntryFromDb.getKey();
                if (!alertParameterDataMap.containsKey(alertParameterNameFromDb)) {
                    prepareToModify(conn, null, alertParameterDataEntryFromDb.getValue(), alertNotificationId,
                            alertParameterNameFromDb, methodContext);
                }
            }
        }

        LOG.debugExit("prepareToModify returns", null);
    }

    /**
     * Prepares to modify the specified Alert Parameter in database based on comparison of New and Previous
     * combination of Data and given Database Operations Context.
     * Modification the database does not happen in this method itself, it just creates and registers commands into
     * given {@code IDAOPrepareToModifyMethodContext} for executing them when committing the database operation.
     * @param conn SQL Connection to modify Parameter in
     * @param alertParameterData Alert Parameter Data object containing new data
     * @param alertParameterDataFromDb Alert Parameter Data object loaded from the database
     * @param alertNotificationId Alert Notification's ID
     * @param alertParameterName Name of the Parameter
     * @param methodContext Database operation context
     */
    void prepareToModify(Connection conn, AlertParameterData alertParameterData,
            AlertParameterData alertParameterDataFromDb, Long alertNotificationId,
            AlertParameterName alertParameterName, IDAOPrepareToModifyMethodContext methodContext) {
        LOG.trace("prepareToModify(conn='<>', alertParameterData='<>', alertParameterDataFromDb='<>', " +
                        "alertNotificationId='<>', alertParameterName='<>', methodContext='<>')", conn, alertParameterData,
                alertParameterDataFromDb, alertNotificationId, alertParameterName, methodContext);

        // No stored row means insert. Operations are registered only while no outdated object has
        // been detected, so a stale version anywhere suppresses all writes.
        if (alertParameterDataFromDb == null) {
            if (!methodContext.isAnyOutdatedObjects()) {
                methodContext.registerOperation(() ->
                        insertAlertParameter(conn, alertParameterData, alertNotificationId, alertParameterName,
                                methodContext));
            }
            LOG.traceExit("prepareToModify returns", null);
            return;
        }

        Long alertParameterIdFromDb = alertParameterDataFromDb.getId();
        // New data absent but stored row present means the parameter was removed, so its row is
        // deleted by the stored ID.
        if (alertParameterData == null) {
            if (!methodContext.isAnyOutdatedObjects()) {
                methodContext.registerOperation(() -> deleteAlertParameter(conn, alertParameterIdFromDb));
            }
            LOG.traceExit("prepareToModify returns", null);
            return;
        }

        Long alertParameterId = alertParameterData.getId();
        // A client object without an ID takes over the stored ID; an object with a different
        // non-null ID is inconsistent and aborts.
        if (!alertParameterIdFromDb.equals(alertParameterId)) {
            if (alertParameterId != null) {
                throw new F9NoCauseException(-1L,
                        String.format("ID of the alert condition field differs from loaded from the database " +
                                "one (Field: %s, Field from DB: %s, User ID: %d)", alertParameterData,
                                alertParameterDataFromDb, methodContext.getUserId()));
            }
            // The ID is applied to the object later, through the context, rather than set directly
            // here.
            methodContext.registerNewId(alertParameterData, alertParameterIdFromDb);
        }

        // Captured before the lambda so the update checks against the version read now, not a
        // value that may change before the operation runs.
        long alertParameterVersionFromDb = alertParameterDataFromDb.getVersion();
        // Update only when simple fields differ and nothing is outdated; otherwise the client
        // object is just synchronised to the stored version.
        if (!methodContext.isAnyOutdatedObjects() && !alertParameterData.areSimpleFieldsEqual(alertParameterDataFromDb)) {
            methodContext.registerOperation(() ->
                    updateAlertParameter(conn, alertParameterData, alertNotificationId, alertParameterName,
                            alertParameterIdFromDb, alertParameterVersionFromDb, methodContext));
        } else {
            // Without this the returned object could carry a stale version and fail the next
            // optimistic update.
            if (alertParameterVersionFromDb != alertParameterData.getVersion()) {
                methodContext.registerNewVersion(alertParameterData, alertParameterVersionFromDb);
            }
        }

        LOG.traceExit("prepareToModify returns", null);
    }

    /**
     * Updates the specified Alert Parameter in database by given SQL Connection.
     * This method does not update the database itself, it only creates and executes an SQL Query.
     * @param conn SQL Connection to update Parameter in
     * @param alertParameterData Alert Parameter Data object containing data to update by
     * @param alertNotificationId Alert Notification's ID
     * @param alertParameterName Name of the Parameter
     * @param alertParameterId ID of Alert Parameter to update
     * @param alertParameterVersion Version of Alert Parameter to update
     * @param methodContext Database operation context
     */
    public void updateAlertParameter(Connection conn, AlertParameterData alertParameterData, Long alertNotificationId,
            AlertParameterName alertParameterName, Long alertParameterId, long alertParameterVersion,
            IDAOUpdateMethodContext methodContext) {
        LOG.debug("updateAlertParameter(conn='<>', alertParameterData='<>', alertNotificationId='<>', " +
                        "alertParameterName='<>', alertParameterId='<>', alertParameterVersion='<>', " +
                        "methodContext='<>')", conn, alertParameterData, alertNotificationId, alertParameterName,
                alertParameterId, alertParameterVersion, methodContext);

        // Optimistic locking: the row is matched by ID and the old version and written with
        // version plus one, e.g. version 4 becomes 5.
        long newAlertParameterVersion = alertParameterVersion + 1;

        Map<String, Object> queryParameters = new HashMap<>();
        queryParameters.put(PARAM_NAME_ID, alertParameterName.getId());
        queryParameters.put(PARAM_ALERT_NOTIFICATION_ID, alertNotificationId);
        queryParameters.put(PARAM_VALUE, alertParameterData.getValue());
        queryParameters.put("modifiedByUserId", methodContext.getUserId());
        queryParameters.put("modificationTimestamp", methodContext.getTimestamp());
        queryParameters.put("newVersion", newAlertParameterVersion);
        queryParameters.put(PARAM_ALERT_PARAMETER_ID, alertParameterId);
        queryParameters.put("version", alertParameterVersion);

        SQLResult sqlResult = sqlDataEntity.execute(conn, updateAlertParameterQuery, queryParameters);
        int updatedCount = sqlResult.getUpdatedCount();
        // Zero rows means the ID and version pair did not match, so the row was changed or removed
        // meanwhile and the update fails.
        if (updatedCount < 1) {
            throw new F9NoCauseException(-1L,
                    String.format("Tried to modify alert parameter data in the database, but unsuccessfully " +
                            "(Parameter: %s, User ID: %d)", alertParameterData, methodContext.getUserId()));
        }
        // More than one row matched where one was expected, so the operation is aborted.
        if (updatedCount > 1) {
            throw new F9NoCauseException(-1L,
                    String.format("Tried to modify one alert parameter data in the database, but reported that " +
                            "%d parameters would be modified (Parameter: %s, User ID: %d)", updatedCount,
                            alertParameterData, methodContext.getUserId()));
        }

        // Registered only after a successful single-row update, so modifier data and the new
        // version are applied only to objects actually written.
        methodContext.registerModifiedDataObject(alertParameterData);
        methodContext.registerNewVersion(alertParameterData, newAlertParameterVersion);

        LOG.debugExit("updateAlertParameter returns", null);
    }

    /**
     * Deletes Alert Parameters with the specified Alert ID from database using given SQL Connection.
     * This method does not delete Parameters from the database itself, it only creates and executes an SQL Query.
     * @param conn SQL Connection to delete Parameters from
     * @param alertId ID of the Alert which Parameters to delete from database
     */
    public void deleteAlertParameters(Connection conn, Long alertId) {
        LOG.debug("deleteAlertParameters(conn='<>', alertId='<>')", conn, alertId);

        Map<String, Object> queryParameters = new HashMap<>();
        queryParameters.put(PARAM_ALERT_ID, alertId);

        // The affected row count is not checked, so deleting an Alert without parameters is not an
        // error.
        sqlDataEntity.execute(conn, deleteAlertParametersQuery, queryParameters);

        LOG.debugExit("deleteAlertParameters returns", null);
    }

    /**
     * Deletes Alert Parameter with the specified ID from database using given SQL Connection.
     * This method does not delete Parameter from the database itself, it only creates and executes an SQL Query.
     * @param conn SQL Connection to delete Parameter from
     * @param alertParameterId ID of the Alert Parameter to delete from database
     */
    public void deleteAlertParameter(Connection conn, Long alertParameterId) {
        LOG.debug("deleteAlertParameter(conn='<>', alertParameterId='<>')", conn, alertParameterId);

        Map<String, Object> queryParameters = new HashMap<>();
        queryParameters.put(PARAM_ALERT_PARAMETER_ID, alertParameterId);

        // No row count check; a missing row is not reported.
        sqlDataEntity.execute(conn, deleteAlertParameterQuery, queryParameters);

        LOG.debugExit("deleteAlertParameter returns", null);
    }

    /**
     * Deletes Alert Parameters with the specified Alert Notification ID from database using given SQL Connection.
     * This method does not delete Parameters from the database itself, it only creates and executes an SQL Query.
     * @param conn SQL Connection to delete Parameters from
     * @param alertNotificationId ID of the Alert Notification which Parameters to delete from database
     */
    public void deleteAlertParametersByNotification(Connection conn, Long alertNotificationId) {
        LOG.debug("deleteAlertParametersByNotification(conn='<>', alertNotificationId='<>')", conn, alertNotificationId);

        Map<String, Object> queryParameters = new HashMap<>();
        queryParameters.put(PARAM_ALERT_NOTIFICATION_ID, alertNotificationId);

        sqlDataEntity.execute(conn, deleteAlertParametersByNotificationQuery, queryParameters);

        LOG.debugExit("deleteAlertParametersByNotification returns", null);
    }

    /**
     * Deletes Alert Parameters with the specified Alert ID and Supervisor User ID from database using given SQL Connection.
     * This method does not delete Parameters from the database itself, it only creates and executes an SQL Query.
     * @param conn SQL Connection to delete Parameters from
     * @param alertId ID of the Alert which Parameters to delete from database
     * @param supervisorUserId User ID of Supervisor whose Parameters to delete from database
     */
    public void deleteAlertParametersByAlertAndUser(Connection conn, Long alertId, Long supervisorUserId) {
        LOG.debug("deleteAlertParametersByAlertAndUser(conn='<>', alertId='<>', supervisorUserId='<>')", conn, alertId,
                supervisorUserId);

        Map<String, Object> queryParameters = new HashMap<>();
        queryParameters.put(PARAM_ALERT_ID, alertId);
        queryParameters.put(PARAM_USER_ID, supervisorUserId);

        sqlDataEntity.execute(conn, deleteAlertParametersByAlertAndUserQuery, queryParameters);

        LOG.debugExit("deleteAlertParametersByAlertAndUser returns", null);
    }


    /**
     * An {@link IRowProcessor} that parses rows of database query result and collects them into a specific structure.
     *
     * This implementation parses {@link AlertParameterData} objects from {@link RowData} objects and stores them into
     * Map by Alert Notification's ID and Alert Parameter Name.
     */
    private static class AlertParametersByNotificationProcessor implements IRowProcessor {
        /**
         * Result
         */
        private final Map<Long, Map<AlertParameterName, AlertParameterData>> alertParametersByNotification = new HashMap<>();

        /**
         * Parses an AlertParameterData object from the given RowData object and store it in the result map.
         * @param data RowData object to get AlertParameterData object from
         */
        @Override
        public void process(RowData data) {
            // Rows are grouped first by Notification ID; the inner map is created on the first row
            // seen for that ID.
            Long alertNotificationId = data.getLong(COLUMN_ALERT_NOTIFICATION_FK);
            Map<AlertParameterName, AlertParameterData> alertParameters;
            if (alertParametersByNotification.containsKey(alertNotificationId)) {
                alertParameters = alertParametersByNotification.get(alertNotificationId);
            } else {
                alertParameters = new HashMap<>();
                alertParametersByNotification.put(alertNotificationId, alertParameters);
            }

            // Only the value column is read into the data object; ID and version columns are
            // filled in by the shared helper.
            AlertParameterData alertParameter = new AlertParameterData(data.getString(COLUMN_VALUE));
            setIdentificationAndVersionData(alertParameter, data);
            // Keyed by parameter name, so a second row with the same name for one Notification
            // replaces the first.
            alertParameters.put(AlertParameterName.findById(data.getLong(COLUMN_NAME_ID)), alertParameter);
        }

        /**
         * Returns the result containing an object that contains all the data collected while rows processing
         * @return Result object
         */
        public Map<Long, Map<AlertParameterName, AlertParameterData>> getResult() {
            return alertParametersByNotification;
        }
    }
}
