/*
 * Reads, inserts and deletes alert condition field rows in the sup_plus_alert_condition_field
 * table through named Query resources run by the shared ISQLDataEntity. Two readers build
 * AlertConditionFieldData objects from result rows: one groups all rows for a user by alert
 * foreign key, and the other collects the rows of a single alert. prepareToModify compares a
 * frontend object with its database copy. Unless the method context already reports outdated
 * objects, it registers a deferred insert or delete, or reconciles the ID and version. A
 * registered insert later calls insertAlertConditionField, which accepts exactly one affected row.
 * Two override hooks of AlertNestedObjectDAO return error texts.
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
import com.syratec.svc.common.data.DataAccessObject;
import com.syratec.svc.common.data.IDAOInsertMethodContext;
import com.syratec.svc.common.data.IDAOPrepareToModifyMethodContext;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;
import com.syratec.svc.vcc.supervisor.data.StatisticType;

import java.sql.Connection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

/**
 * DAO for working with alert's condition fields tables.
 */
class AlertConditionFieldDAO extends AlertNestedObjectDAO<AlertConditionFieldData> {

    private static final ILogger LOG = Log4jLogger.build(AlertConditionFieldDAO.class);

    /**
     * Table name handed to retrieveIdAndRegisterIfNew when inserting; the SQL itself comes from
     * the injected queries.
     */
    static final String TABLE_NAME = "sup_plus_alert_condition_field";

    /**
     * Keys of the parameter maps handed to the injected queries; the insert also uses the literal
     * keys createdByUserId, creationTimestamp and version.
     */
    static final String PARAM_ALERT_CONDITION_FIELD_ID = "alertConditionFieldId";
    static final String PARAM_ALERT_ID = "alertId";
    static final String PARAM_DATA_SOURCE_ID = "dataSourceId";
    static final String PARAM_NAME = "name";
    static final String PARAM_USER_ID = "userId";

    /**
     * Column names read from each result row by the row processors.
     */
    static final String COLUMN_ALERT_FK = "sup_plus_alert_fk";
    static final String COLUMN_DATA_SOURCE_ID = "data_source_id";
    static final String COLUMN_NAME = "name";

    @Resource(name = "sqlDataEntity")
    private ISQLDataEntity sqlDataEntity;

    @Resource(name = "getAlertConditionFieldsForSupervisor")
    private Query getAlertConditionFieldsForSupervisorQuery;

    @Resource(name = "getAlertConditionFieldsByAlertForSupervisor")
    private Query getAlertConditionFieldsByAlertForSupervisorQuery;

    @Resource(name = "insertAlertConditionField")
    private Query insertAlertConditionFieldQuery;

    @Resource(name = "deleteAlertConditionFields")
    private Query deleteAlertConditionFieldsQuery;

    @Resource(name = "deleteAlertConditionField")
    private Query deleteAlertConditionFieldQuery;


    /**
     * Runs the supervisor query with only the user ID and groups each returned row under its alert
     * foreign key; an alert with no rows gets no entry, and an empty result gives an empty map.
     */
    public Map<Long, Set<AlertConditionFieldData>> getAlertConditionFields(Connection conn, Long userId) {
        LOG.debug("getAlertConditionFields(conn='<>', userId='<>')", conn, userId);
        Map<String, Object> queryParameters = new HashMap<>();

        queryParameters.put(PARAM_USER_ID, userId);

        final Map<Long, Set<AlertConditionFieldData>> alertConditionFieldsByAlert = new HashMap<>();

        sqlDataEntity.execute(conn, getAlertConditionFieldsForSupervisorQuery, queryParameters,
                new IRowProcessor() {
                    @Override
                    public void process(RowData data) {
                        Long alertId = data.getLong(COLUMN_ALERT_FK);
                        Set<AlertConditionFieldData> alertConditionFields;
                        // The first row of an alert creates its set and later rows reuse it; e.g.
                        // rows with alert keys 7, 7, 9 give two keys, with 7 holding both fields
                        // if they are not equal and 9 holding one.
                        if (alertConditionFieldsByAlert.containsKey(alertId)) {
                            alertConditionFields = alertConditionFieldsByAlert.get(alertId);
                        } else {
                            alertConditionFields = new HashSet<AlertConditionFieldData>();
                            alertConditionFieldsByAlert.put(alertId, alertConditionFields);
                        }
                        // The data source column becomes a StatisticType through findById, and the
                        // ID and version columns are copied onto the object by
                        // setIdentificationAndVersionData.
                        AlertConditionFieldData alertConditionField = new AlertConditionFieldData(
                                StatisticType.findById(data.getLong(COLUMN_DATA_SOURCE_ID)),
                                data.getString(COLUMN_NAME));
                        DataAccessObject.setIdentificationAndVersionData(alertConditionField, data);
                        alertConditionFields.add(alertConditionField);
                    }
                });
        return LOG.debugExit("getAlertConditionFields returns '<>'", alertConditionFieldsByAlert);
    }

    /**
     * Uses the same row mapping as the grouped reader, but for the rows of one alert, so the
     * result is a flat set; no rows give an empty set.
     */
    public Set<AlertConditionFieldData> getAlertConditionFields(Connection conn, Long alertId, Long userId) {
        LOG.debug("getAlertConditionFields(conn='<>', alertId='<>', userId='<>')", conn, alertId, userId);
        Map<String, Object> queryParameters = new HashMap<>();

        queryParameters.put(PARAM_ALERT_ID, alertId);

        final Set<AlertConditionFieldData> alertConditionFields = new HashSet<>();

        sqlDataEntity.execute(conn, getAlertConditionFieldsByAlertForSupervisorQuery, queryParameters,
                new IRowProcessor() {
                    @Override
                    public void process(RowData data) {
                        AlertConditionFieldData alertConditionField = new AlertConditionFieldData(
                                StatisticType.findById(data.getLong(COLUMN_DATA_SOURCE_ID)),
                                data.getString(COLUMN_NAME));
                        DataAccessObject.setIdentificationAndVersionData(alertConditionField, data);
                        alertConditionFields.add(alertConditionField);
                    }
                });
        return LOG.debugExit("getAlertConditionFields returns '<>'", alertConditionFields);
    }

    public void insertAlertConditionField(Connection conn, AlertConditionFieldData alertConditionFieldData, 
            Long alertId, IDAOInsertMethodContext methodContext) {
        LOG.debug("insertAlertConditionField(conn='<>', alertConditionFieldData='<>', alertId='<>', methodContext='<>')", 
                conn, alertConditionFieldData, alertId, methodContext);
        // retrieveIdAndRegisterIfNew, inherited and given the table name, supplies the ID used as
        // the new row's key.
        Long alertConditionFieldId = retrieveIdAndRegisterIfNew(alertConditionFieldData, TABLE_NAME, methodContext);
        Map<String, Object> queryParameters = new HashMap<>();

        queryParameters.put(PARAM_ALERT_CONDITION_FIELD_ID, alertConditionFieldId);
        queryParameters.put(PARAM_ALERT_ID, alertId);
        queryParameters.put(PARAM_DATA_SOURCE_ID, alertConditionFieldData.getDataSource().getId());
        queryParameters.put(PARAM_NAME, alertConditionFieldData.getName());
        // The creator and timestamp come from the method context rather than from the data object.
        queryParameters.put("createdByUserId", methodContext.getUserId());
        queryParameters.put("creationTimestamp", methodContext.getTimestamp());
        // Initialize version for the new row in the DB
        queryParameters.put("version", alertConditionFieldData.getVersion());

        SQLResult sqlResult = sqlDataEntity.execute(conn, insertAlertConditionFieldQuery, queryParameters);
        int updatedCount = sqlResult.getUpdatedCount();
        // Exactly one affected row is accepted: zero and more than one both throw
        // F9NoCauseException with -1 as its first argument, before the object is registered as
        // new.
        if (updatedCount < 1) {
            throw new F9NoCauseException(-1L,
                    String.format("Tried to save alert condition field to database, but unsuccessfully (Field: %s, User ID: %d)", 
                            alertConditionFieldData, methodContext.getUserId()));
        }
        if (updatedCount > 1) {
            throw new F9NoCauseException(-1L,
                    String.format("Tried to save one alert condition field to database, but reported that %d fields would be saved "
                            + "(Field: %s, User ID: %d)", updatedCount, alertConditionFieldData, methodContext.getUserId()));
        }
        // Registration happens only after the count checks pass, so a failed insert never
        // registers the object with the context.
        methodContext.registerNewDataObject(alertConditionFieldData);
        LOG.debugExit("insertAlertConditionField returns", null);
    }

    /**
     * Hook that returns the text for an alert holding a null condition field; the user ID is
     * formatted with %d.
     */
    @Override
    String getNullDataObjectMessage(Long userId) {
        LOG.trace("getNullDataObjectMessage(userId='<>')", userId);
        return LOG.traceExit("getNullDataObjectMessage returns '<>'",
                String.format("Alert has empty alert condition field specified (User ID: %d)", userId));
    }

    /**
     * Hook that returns the text for two condition fields colliding on the unique key, embedding
     * both objects' string forms and the user ID.
     */
    @Override
    String getUniqueKeyDuplicateMessage(AlertConditionFieldData alertConditionFieldData1,
            AlertConditionFieldData alertConditionFieldData2, Long userId) {
        LOG.trace("getUniqueKeyDuplicateMessage(alertConditionFieldData1='<>', alertConditionFieldData2='<>', userId='<>')",
                alertConditionFieldData1, alertConditionFieldData2, userId);
        return LOG.traceExit("getUniqueKeyDuplicateMessage returns '<>'",
                String.format("Alert condition fields unique key has duplicates (Field1: %s, Field2: %s, User ID: %d)",
                        alertConditionFieldData1, alertConditionFieldData2, userId));
    }

    /**
     * Changes alert condition field to appropriate state:<br>
     * - if alert condition field from DB is null, field is registered for insertion;<br>
     * - if alert condition field from frontend is null and field from DB is not null, field is registered for
     * deletion;<br>
     * - if both alert condition field objects are non-null, IDs and versions are reconciled with the DB ones
     * and the simple fields are required to be equal.
     *
     * @param conn database connection
     * @param alertConditionFieldData alert condition field data from frontend
     * @param alertConditionFieldDataFromDb alert condition field data from the database
     * @param alertId ID of the alert containing given alert condition field
     * @param methodContext context, containing necessary info and methods
     */
    @Override
    void prepareToModify(Connection conn, AlertConditionFieldData alertConditionFieldData,
            AlertConditionFieldData alertConditionFieldDataFromDb, Long alertId,
            IDAOPrepareToModifyMethodContext methodContext) {
        LOG.trace("prepareToModify(conn='<>', alertConditionFieldData='<>', alertConditionFieldDataFromDb='<>', alertId='<>', "
                + "methodContext='<>')", conn, alertConditionFieldData, alertConditionFieldDataFromDb, alertId, methodContext);
        // Insert and delete are handed to the context as lambdas instead of being run here; the
        // lambdas capture conn, the objects and alertId. When the context already reports outdated
        // objects, nothing is registered and the method just returns.
        if (alertConditionFieldDataFromDb == null) {
            if (!methodContext.isAnyOutdatedObjects()) {
                methodContext.registerOperation(() -> {
                    insertAlertConditionField(conn, alertConditionFieldData, alertId, methodContext);
                });
            }
            LOG.traceExit("prepareToModify returns", null);
            return;
        }
        // The DB ID is read before the frontend null check so the delete lambda captures the ID of
        // the database copy; this ID is assumed non-null, since equals is called on it below.
        Long alertConditionFieldIdFromDb = alertConditionFieldDataFromDb.getId();
        if (alertConditionFieldData == null) {
            if (!methodContext.isAnyOutdatedObjects()) {
                methodContext.registerOperation(() -> {
                    deleteAlertConditionField(conn, alertConditionFieldIdFromDb);
                });
            }
            LOG.traceExit("prepareToModify returns", null);
            return;
        }
        Long alertConditionFieldId = alertConditionFieldData.getId();
        // Example: DB ID 42 with a null frontend ID registers 42 as the object's new ID; frontend
        // ID 42 matches and skips this block; frontend ID 43 throws.
        if (!alertConditionFieldIdFromDb.equals(alertConditionFieldId)) {
            // A missing ID is taken from the DB object; a different non-null ID is an error
            if (alertConditionFieldId != null) {
                throw new F9NoCauseException(-1L,
                        String.format("ID of the alert condition field differs from loaded from the database one (Field: %s, "
                                + "Field from DB: %s, User ID: %d)", alertConditionFieldData, alertConditionFieldDataFromDb,
                                methodContext.getUserId()));
            }
            methodContext.registerNewId(alertConditionFieldData, alertConditionFieldIdFromDb);
        }

        // A version mismatch marks the object as outdated
        long alertConditionFieldVersionFromDb = alertConditionFieldDataFromDb.getVersion();
        // Example: DB version 5 with frontend version 4 registers version 5 with the context;
        // equal versions register nothing.
        if (alertConditionFieldVersionFromDb != alertConditionFieldData.getVersion()) {
            methodContext.registerNewVersion(alertConditionFieldData, alertConditionFieldVersionFromDb);
        }
        // The equality check runs only when nothing is outdated, so changed simple fields on a
        // stale object do not throw; this DAO has no update query, so condition fields change only
        // by insert or delete.
        if (!methodContext.isAnyOutdatedObjects() && !alertConditionFieldData.areSimpleFieldsEqual(alertConditionFieldDataFromDb)) {
            // Updating such data is a bug
            throw new F9NoCauseException(-1L,
                    String.format("\"update\" is a wrong operation for alert condition field: something wrong with the data object "
                            + "definition or processing methods (Field: %s, Field from DB: %s, User ID: %d)", alertConditionFieldData,
                            alertConditionFieldDataFromDb, methodContext.getUserId()));
        }

        LOG.traceExit("prepareToModify returns", null);
    }

    /**
     * Removes all condition field rows of one alert with a single query and does not check the
     * affected count.
     */
    public void deleteAlertConditionFields(Connection conn, Long alertId) {
        LOG.debug("deleteAlertConditionFields(conn='<>', alertId='<>')", conn, alertId);
        Map<String, Object> queryParameters = new HashMap<>();

        queryParameters.put(PARAM_ALERT_ID, alertId);
        sqlDataEntity.execute(conn, deleteAlertConditionFieldsQuery, queryParameters);
        LOG.debugExit("deleteAlertConditionFields returns", null);
    }

    /**
     * Deletes one row by its ID; prepareToModify registers this as the deferred delete, and the
     * affected count is not checked.
     */
    public void deleteAlertConditionField(Connection conn, Long alertConditionFieldId) {
        LOG.debug("deleteAlertConditionField(conn='<>', alertConditionFieldId='<>')", conn, alertConditionFieldId);
        Map<String, Object> queryParameters = new HashMap<>();

        queryParameters.put(PARAM_ALERT_CONDITION_FIELD_ID, alertConditionFieldId);
        sqlDataEntity.execute(conn, deleteAlertConditionFieldQuery, queryParameters);
        LOG.debugExit("deleteAlertConditionField returns", null);
    }
}
