package com.syratec.svc.alerts.db;

import com.syratec.core.db.IRowProcessor;
import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.core.db.RowData;
import com.syratec.core.db.SQLResult;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.alerts.data.AlertNotificationData;
import com.syratec.svc.alerts.data.AlertNotificationMethod;
import com.syratec.svc.alerts.data.AlertParameterData;
import com.syratec.svc.alerts.data.AlertParameterName;
import com.syratec.svc.common.data.DataAccessObject;
import com.syratec.svc.common.data.IDAOInsertMethodContext;
import com.syratec.svc.common.data.IDAOPrepareToModifyMethodContext;
import com.syratec.svc.common.data.IDAOUpdateMethodContext;
import com.syratec.svc.common.data.IdentificationAndVersionData;
import com.syratec.svc.common.utils.Pair;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

/**
 * Data access object to manage CRUD operations on alert notification entity.
 */
class AlertNotificationDAO extends DataAccessObject {
    
    private static final ILogger LOG = Log4jLogger.build(AlertNotificationDAO.class);
    
    static final String TABLE_NAME = "sup_plus_alert_notification";

    static final String PARAM_ALERT_ID = "alertId";
    static final String PARAM_ALERT_NOTIFICATION_ID = "alertNotificationId";
    static final String PARAM_ALERT_NOTIFICATION_METHOD_ID = "alertNotificationMethodId";
    static final String PARAM_CUSTOM_INFO = "customInfo";
    static final String PARAM_IS_ENABLED = "isEnabled";
    static final String PARAM_SEND_WHEN_OFFLINE = "sendWhenOffline";
    static final String PARAM_USER_ID = "userId";
    
    static final String COLUMN_ALERT_FK = "sup_plus_alert_fk";
    static final String COLUMN_SUPERVISOR_USER_FK = "supervisor_user_fk";
    static final String COLUMN_CUSTOM_INFO = "custom_info";
    static final String COLUMN_ALERT_NOTIFICATION_METHOD_ID = "sup_plus_alert_notification_method_id";
    static final String COLUMN_IS_ENABLED = "is_enabled";
    static final String COLUMN_SEND_WHEN_OFFLINE = "send_when_offline";
    
    @Resource(name = "alertParameterDAO")
    private AlertParameterDAO alertParameterDAO;
    
    @Resource(name = "sqlDataEntity")
    private ISQLDataEntity sqlDataEntity;
    
    @Resource(name = "getAlertNotificationsForSupervisor")
    private Query getAlertNotificationsForSupervisorQuery;

    @Resource(name = "getAlertNotificationsByAlertForSupervisor")
    private Query getAlertNotificationsByAlertForSupervisorQuery;
    
    @Resource(name = "insertAlertNotification")
    private Query insertAlertNotificationQuery;
    
    @Resource(name = "updateAlertNotification")
    private Query updateAlertNotificationQuery;

    @Resource(name = "deleteAlertNotifications")
    private Query deleteAlertNotificationsQuery;
    
    @Resource(name = "deleteAlertNotification")
    private Query deleteAlertNotificationQuery;

    @Resource(name = "deleteAlertNotificationsByAlertAndUser")
    private Query deleteAlertNotificationsByAlertAndUserQuery;
    
    /**
     * Get information about all alert notification objects in the database for supervisor with specified identifier.
     * 
     * @param conn Connection providing SQL connection for query execution
     * @param userId Long providing supervisor's identifier
     * @return Map<Pair<Long, Long>, Set<AlertNotificationData>> map alert notification set to pair of alert identifier and
     * supervisor identifier
     */
    public Map<Pair<Long, Long>, Set<AlertNotificationData>> getAlertNotifications(final Connection conn, final Long userId) {
        LOG.debug("getAlertNotifications(conn='<>', userId='<>')", conn, userId);
        // Parameters are loaded first and handed to the row processor, which attaches them by
        // notification id as rows arrive.
        final Map<Long, Map<AlertParameterName, AlertParameterData>> alertParametersByNotification =
                alertParameterDAO.getAlertParameters(conn, userId);
        final Map<String, Object> queryParameters = new HashMap<>();
        queryParameters.put(AlertNotificationDAO.PARAM_USER_ID, userId);
        final AlertNotificationsByAlerUserProcessor processor =
                new AlertNotificationsByAlerUserProcessor(alertParametersByNotification);
        sqlDataEntity.execute(conn, getAlertNotificationsForSupervisorQuery, queryParameters, processor);
        return LOG.debugExit("getAlertNotifications returns '<>'", processor.getResult());
    }
    
    /**
     * Get information about all alert notification objects in the database for specific alert and
     * supervisor with specified identifier.
     * 
     * @param conn Connection providing SQL connection for query execution
     * @param alertId Long providing alert identifier
     * @param userId Long providing supervisor's identifier
     * @return Map<Pair<Long, Long>, Set<AlertNotificationData>> map alert notification set to pair of alert identifier and
     * supervisor identifier
     */
    public Map<Pair<Long, Long>, Set<AlertNotificationData>> getAlertNotifications(final Connection conn,
            final Long alertId, final Long userId) {
        LOG.debug("getAlertNotifications(conn='<>', alertId='<>', userId='<>')", conn, alertId, userId);
        // Parameters are loaded for the same alert and supervisor before the rows, so the
        // processor can attach them by notification id.
        final Map<Long, Map<AlertParameterName, AlertParameterData>> alertParametersByNotification = 
                alertParameterDAO.getAlertParameters(conn, alertId, userId);
        final Map<String, Object> queryParameters = new HashMap<>();
        queryParameters.put(AlertNotificationDAO.PARAM_ALERT_ID, alertId);
        queryParameters.put(AlertNotificationDAO.PARAM_USER_ID, userId);
        final AlertNotificationsByAlerUserProcessor processor =
                new AlertNotificationsByAlerUserProcessor(alertParametersByNotification);
        sqlDataEntity.execute(conn, getAlertNotificationsByAlertForSupervisorQuery, queryParameters, processor);
        return LOG.debugExit("getAlertNotifications returns '<>'", processor.getResult());
    }
    
    /**
     * Insert information about the alert notification object into the database.
     * 
     * @param conn Connection providing SQL connection for query execution
     * @param alertNotificationData AlertNotificationData providing information about the alert notification object
     * @param alertId Long providing alert identifier
     * @param supervisorUserId long providing supervisor identifier
     * @param methodContext IDAOInsertMethodContext providing method context information
     */
    public void insertAlertNotification(final Connection conn, final AlertNotificationData alertNotificationData,
            final Long alertId, final long supervisorUserId, final IDAOInsertMethodContext methodContext) {
        LOG.debug("insertAlertNotification(conn='<>', alertNotificationData='<>', alertId='<>', supervisorUserId='<>', " +
                "methodContext='<>')", conn, alertNotificationData, alertId, supervisorUserId, methodContext);
        // The id is obtained through the context so a new object gets an id registered under this
        // table before the row is written.
        final Long alertNotificationId = retrieveIdAndRegisterIfNew(alertNotificationData, TABLE_NAME, methodContext);
        final Map<String, Object> queryParameters = new HashMap<>();
        queryParameters.put(AlertNotificationDAO.PARAM_ALERT_NOTIFICATION_ID, alertNotificationId);
        queryParameters.put(AlertNotificationDAO.PARAM_ALERT_ID, alertId);
        queryParameters.put(AlertNotificationDAO.PARAM_USER_ID, supervisorUserId);
        queryParameters.put(AlertNotificationDAO.PARAM_CUSTOM_INFO, alertNotificationData.getCustomInfo());
        queryParameters.put(AlertNotificationDAO.PARAM_ALERT_NOTIFICATION_METHOD_ID, alertNotificationData.getMethod().
                getId());
        queryParameters.put(AlertNotificationDAO.PARAM_IS_ENABLED, alertNotificationData.isEnabled());
        queryParameters.put(AlertNotificationDAO.PARAM_SEND_WHEN_OFFLINE, alertNotificationData.isSendWhenOffline());
        queryParameters.put("createdByUserId", methodContext.getUserId());
        queryParameters.put("creationTimestamp", methodContext.getTimestamp());
        queryParameters.put("version", alertNotificationData.getVersion());
        
        final SQLResult sqlResult = sqlDataEntity.execute(conn, insertAlertNotificationQuery, queryParameters);
        final int updatedCount = sqlResult.getUpdatedCount();
        // Exactly one row must be inserted; zero or several rows abort with an exception.
        if (updatedCount < 1) {
            throw new F9NoCauseException(-1, String.format("Tried to save alert notification to database, but " +
                    "unsuccessfully (Notification: %s, User ID: %d)", alertNotificationData, methodContext.getUserId()));
        }
        if (updatedCount > 1) {
            throw new F9NoCauseException(-1, String.format("Tried to save one alert notification to database, but " +
                    "reported that %d notifications would be saved (Notification: %s, User ID: %d)", updatedCount,
                    alertNotificationData, methodContext.getUserId()));
        }
        // The notification is registered as new only after its row is confirmed, and before its
        // parameters, which reference its id, are inserted.
        methodContext.registerNewDataObject(alertNotificationData);
        
        // Parameters are stored per entry, keyed by parameter name, against the id of this
        // notification.
        for (final Map.Entry<AlertParameterName, AlertParameterData> alertParameter :
            alertNotificationData.getParameters().entrySet()) {
            alertParameterDAO.insertAlertParameter(conn, alertParameter.getValue(), alertNotificationId,
                    alertParameter.getKey(), methodContext);
        }
        LOG.debugExit("insertAlertNotification returns", null);
    }

    /**
     * Prepares to save changes in alert notification objects in the database.
     * 
     * @param conn Connection providing SQL connection for query execution
     * @param alertNotificationDataSet Set<AlertNotificationData> providing set of alert notification objects to save
     * @param alertNotificationDataSetFromDb Set<AlertNotificationData> providing set of alert notification objects
     *                                         to save read from the database
     * @param alertId Long providing alert identifier
     * @param supervisorUserId long providing supervisor identifier
     * @param methodContext IDAOPrepareToModifyMethodContext providing method context information
     */
    public void prepareToModify(final Connection conn, final Set<AlertNotificationData> alertNotificationDataSet,
            final Set<AlertNotificationData> alertNotificationDataSetFromDb, final Long alertId,
            final long supervisorUserId, final IDAOPrepareToModifyMethodContext methodContext) {
        LOG.debug("prepareToModify(conn='<>', alertNotificationDataSet='<>', alertNotificationDataSetFromDb='<>', " +
                "alertId='<>', supervisorUserId='<>', methodContext='<>')", conn, alertNotificationDataSet,
                alertNotificationDataSetFromDb, alertId, supervisorUserId, methodContext);
        // When both sets are equal nothing is registered at all, so the single-object overload,
        // its version check and the parameter handling are all skipped.
        if (!alertNotificationDataSetFromDb.equals(alertNotificationDataSet)) {
            // Nulls are rejected before any operation is registered, so a bad entry fails the
            // whole call instead of leaving part of the changes registered.
            for (final AlertNotificationData alertNotificationData : alertNotificationDataSet) {
                if (alertNotificationData == null) {
                    throw new F9NoCauseException(-1, String.format("Alert has empty alert notification specified " +
                            "(User ID: %d)", methodContext.getUserId()));
                }
            }
            final List<AlertNotificationData> alertNotificationDataList = new ArrayList<>(alertNotificationDataSet);
            ListIterator<AlertNotificationData> alertNotificationDataIterator =
                    alertNotificationDataList.listIterator(0);
            while (alertNotificationDataIterator.hasNext()) {
                final AlertNotificationData alertNotificationData = alertNotificationDataIterator.next();
                // The inner iterator starts just past the outer element, so each unordered pair is
                // compared once; with three entries that is three comparisons, not nine.
                ListIterator<AlertNotificationData> alertNotificationDataIterator2 =
                        alertNotificationDataList.listIterator(alertNotificationDataIterator.nextIndex());
                while (alertNotificationDataIterator2.hasNext()) {
                    final AlertNotificationData alertNotificationData2 = alertNotificationDataIterator2.next();
                    // Pairs are only reported as duplicates when both sides carry an id; an entry
                    // without an id never triggers this check, even if its unique key matches
                    // another one.
                    if ((alertNotificationData.getId() != null) && (alertNotificationData2.getId() != null) &&
                            alertNotificationData.isUniqueKeyEqual(alertNotificationData2)) {
                        throw new F9NoCauseException(-1, String.format("Alert notification unique key has duplicates " +
                                "(Notification1: %s, Notification2: %s, User ID: %d)", alertNotificationData,
                                alertNotificationData2, methodContext.getUserId()));
                    }
                }
                // The stored counterpart is matched by unique key, not by id; with no match it is
                // null and the single-object overload registers an insert.
                AlertNotificationData alertNotificationDataFromDb = alertNotificationDataSetFromDb.stream().
                        filter(alertNotificationDataFromDbIt -> alertNotificationDataFromDbIt.isUniqueKeyEqual(
                                alertNotificationData)).findFirst().orElse(null);
                prepareToModify(conn, alertNotificationData, alertNotificationDataFromDb, alertId, supervisorUserId,
                        methodContext);
            }
            // Stored notifications with no unique-key match in the requested set are passed with a
            // null new value, which registers their deletion.
            for (final AlertNotificationData alertNotificationDataFromDb : alertNotificationDataSetFromDb) {
                if (alertNotificationDataSet.stream().noneMatch(alertNotificationDataIt ->
                        alertNotificationDataIt.isUniqueKeyEqual(alertNotificationDataFromDb))) {
                    prepareToModify(conn, null, alertNotificationDataFromDb, alertId, supervisorUserId, methodContext);
                }
            }
        }
        LOG.debugExit("prepareToModify returns", null);
    }

    /**
     * Prepares to save changes in alert notification object in the database.
     * 
     * @param conn Connection providing SQL connection for query execution
     * @param alertNotificationData AlertNotificationData providing information about the alert notification object to save
     * @param alertNotificationDataFromDb AlertNotificationData providing information about the alert notification object to save
     * 	                               read from the database
     * @param alertId Long providing alert identifier
     * @param supervisorUserId long providing supervisor identifier
     * @param methodContext IDAOPrepareToModifyMethodContext providing method context information
     */
    void prepareToModify(final Connection conn, final AlertNotificationData alertNotificationData,
            final AlertNotificationData alertNotificationDataFromDb, final Long alertId, final long supervisorUserId,
            final IDAOPrepareToModifyMethodContext methodContext) {
        LOG.trace("prepareToModify(conn='<>', alertNotificationData='<>', alertNotificationDataFromDb='<>', " +
                "alertId='<>', supervisorUserId='<>', methodContext='<>')", conn, alertNotificationData,
                alertNotificationDataFromDb, alertId, supervisorUserId, methodContext);
        // No stored counterpart means a new notification; the insert is deferred as an operation
        // and only registered while no object in the context is outdated.
        if (alertNotificationDataFromDb == null) {
            if (!methodContext.isAnyOutdatedObjects()) {
                methodContext.registerOperation(() -> insertAlertNotification(conn, alertNotificationData, alertId,
                        supervisorUserId, methodContext));
            }
            LOG.traceExit("prepareToModify returns", null);
            return;
        }
        
        // The id is read into a local here so the deferred delete captures it rather than the
        // stored object.
        final Long alertNotificationIdFromDb = alertNotificationDataFromDb.getId();
        // A null new value means the stored notification is to be removed, along with its
        // parameters.
        if (alertNotificationData == null) {
            if (!methodContext.isAnyOutdatedObjects()) {
                methodContext.registerOperation(() -> deleteAlertNotification(conn, alertNotificationIdFromDb));
            }
            LOG.traceExit("prepareToModify returns", null);
            return;
        }
        
        final long alertNotificationVersion = alertNotificationData.getVersion();
        final long alertNotificationVersionFromDb = alertNotificationDataFromDb.getVersion();
        
        // A caller-side version newer than the stored row cannot come from a read of this row, so
        // it is rejected rather than treated as outdated.
        if (alertNotificationVersionFromDb < alertNotificationVersion) {
            throw new F9NoCauseException(-1, String.format("Wrong alert notification version (Notification: %s, " +
                    "Notification from DB: %s, User ID: %d)", alertNotificationData, alertNotificationDataFromDb,
                    methodContext.getUserId()));
        }
        // An older caller-side version marks the object outdated; once any object is outdated, the
        // insert, update and delete branches in this method register no operations, so nothing in
        // the batch is written.
        if (alertNotificationVersionFromDb > alertNotificationVersion) {
            methodContext.registerNewVersionForOutdatedObject(alertNotificationData, alertNotificationVersionFromDb);
        }
        // The operation count is sampled before parameters are prepared so that any parameter
        // insert, update or delete registered below counts as a change to this notification too.
        final int operationsCount = methodContext.getOperationsCount();
        alertParameterDAO.prepareToModify(conn, alertNotificationData.getParameters(),
                alertNotificationDataFromDb.getParameters(), alertNotificationData.getId(), methodContext);
        // Content counts as changed when a simple field differs or when the parameter step added
        // operations; the update then bumps this notification's version even if only its
        // parameters changed.
        final boolean isContentChanged = !alertNotificationData.areSimpleFieldsEqual(alertNotificationDataFromDb) ||
                (methodContext.getOperationsCount() > operationsCount);
        if (isContentChanged && !methodContext.isAnyOutdatedObjects()) {
            methodContext.registerOperation(() ->
                    updateAlertNotification(conn, alertNotificationData, alertId, supervisorUserId, methodContext));
        }
        LOG.traceExit("prepareToModify returns", null);
    }
    
    /**
     * Save changes in alert notification object in the database.
     * 
     * @param conn Connection providing SQL connection for query execution
     * @param alertNotificationData AlertNotificationData providing information about the alert notification object to save
     * @param alertId Long providing alert identifier
     * @param supervisorUserId long providing supervisor identifier
     * @param methodContext IDAOUpdateMethodContext providing method context information
     */
    public void updateAlertNotification(final Connection conn, final AlertNotificationData alertNotificationData,
            final Long alertId, final long supervisorUserId, final IDAOUpdateMethodContext methodContext) {
        LOG.debug("updateAlertNotification(conn='<>', alertNotificationData='<>', alertId='<>', supervisorUserId='<>', " +
                "methodContext='<>')", conn, alertNotificationData, alertId, supervisorUserId, methodContext);
        // Optimistic locking: the row is matched on its current version and written with version
        // plus one, so a version of 4 is updated to 5.
        final long alertNotificationVersion = alertNotificationData.getVersion();
        final long newAlertNotificationVersion = alertNotificationVersion + 1;
        final Map<String, Object> queryParameters = new HashMap<>();
        queryParameters.put(AlertNotificationDAO.PARAM_ALERT_ID, alertId);
        queryParameters.put(AlertNotificationDAO.PARAM_USER_ID, supervisorUserId);
        queryParameters.put(AlertNotificationDAO.PARAM_CUSTOM_INFO, alertNotificationData.getCustomInfo());
        queryParameters.put(AlertNotificationDAO.PARAM_ALERT_NOTIFICATION_METHOD_ID, alertNotificationData.getMethod().
                getId());
        queryParameters.put(AlertNotificationDAO.PARAM_IS_ENABLED, alertNotificationData.isEnabled());
        queryParameters.put(AlertNotificationDAO.PARAM_SEND_WHEN_OFFLINE, alertNotificationData.isSendWhenOffline());
        queryParameters.put("modifiedByUserId", methodContext.getUserId());
        queryParameters.put("modificationTimestamp", methodContext.getTimestamp());
        queryParameters.put("newVersion", newAlertNotificationVersion);
        queryParameters.put(AlertNotificationDAO.PARAM_ALERT_NOTIFICATION_ID, alertNotificationData.getId());
        queryParameters.put("version", alertNotificationVersion);
        
        final SQLResult sqlResult = sqlDataEntity.execute(conn, updateAlertNotificationQuery, queryParameters);
        final int updatedCount = sqlResult.getUpdatedCount();
        // Zero updated rows means the id/version pair no longer matched, so the update is treated
        // as failed.
        if (updatedCount < 1) {
            throw new F9NoCauseException(-1, String.format("Tried to modify alert notification data in the database, " +
                    "but unsuccessfully (Notification: %s, User ID: %d)", alertNotificationData,
                    methodContext.getUserId()));
        }
        if (updatedCount > 1) {
            throw new F9NoCauseException(-1, String.format("Tried to modify one alert notification data in the " +
                    "database, but reported that %d notifications would be modified (Notification: %s, User ID: %d)",
                    updatedCount, alertNotificationData, methodContext.getUserId()));
        }
        // The new version is recorded in the context only after exactly one row was changed.
        methodContext.registerModifiedDataObject(alertNotificationData);
        methodContext.registerNewVersion(alertNotificationData, newAlertNotificationVersion);
        LOG.debugExit("updateAlertNotification returns", null);
    }

    /**
     * Delete all alert notifications of the specified alert from alert notification information table of the database.
     * @param conn Connection providing SQL connection for query execution
     * @param alertId Long providing alert identifier
     */
    public void deleteAlertNotifications(final Connection conn, final Long alertId) {
        LOG.debug("deleteAlertNotifications(conn='<>', alertId='<>')", conn, alertId);
        // Parameters are deleted before their notifications, in each delete method, since they are
        // keyed by notification.
        alertParameterDAO.deleteAlertParameters(conn, alertId);
        final Map<String, Object> queryParameters = new HashMap<>();
        queryParameters.put(AlertNotificationDAO.PARAM_ALERT_ID, alertId);
        sqlDataEntity.execute(conn, deleteAlertNotificationsQuery, queryParameters);
        LOG.debugExit("deleteAlertNotifications returns", null);
    }
    
    /**
     * Delete alert notification from alert notification information table of the database.
     * @param conn Connection providing SQL connection for query execution
     * @param alertNotificationId Long providing alert notification identifier
     */
    public void deleteAlertNotification(final Connection conn, final Long alertNotificationId) {
        LOG.debug("deleteAlertNotification(conn='<>', alertNotificationId='<>')", conn, alertNotificationId);
        // Parameters of this notification are removed first, before the notification row itself.
        alertParameterDAO.deleteAlertParametersByNotification(conn, alertNotificationId);
        final Map<String, Object> queryParameters = new HashMap<>();
        queryParameters.put(AlertNotificationDAO.PARAM_ALERT_NOTIFICATION_ID, alertNotificationId);
        sqlDataEntity.execute(conn, deleteAlertNotificationQuery, queryParameters);
        LOG.debugExit("deleteAlertNotification returns", null);
    }

    /**
     * Delete alert notifications of the specified alert and supervisor from alert notification information table
     * of the database.
     *
     * @param conn Connection providing SQL connection for query execution
     * @param alertId Long providing alert identifier
     * @param supervisorUserId Long providing supervisor identifier
     */
    public void deleteAlertNotificationsByAlertAndUser(final Connection conn, final Long alertId,
            final Long supervisorUserId) {
        LOG.debug("deleteAlertNotificationsByAlertAndUser(conn='<>', alertId='<>', supervisorUserId='<>')",
                conn, alertId, supervisorUserId);
        // Parameters of this alert and supervisor are removed before the matching notification
        // rows.
        alertParameterDAO.deleteAlertParametersByAlertAndUser(conn, alertId, supervisorUserId);
        final Map<String, Object> queryParameters = new HashMap<>();
        queryParameters.put(AlertNotificationDAO.PARAM_ALERT_ID, alertId);
        queryParameters.put(AlertNotificationDAO.PARAM_USER_ID, supervisorUserId);
        sqlDataEntity.execute(conn, deleteAlertNotificationsByAlertAndUserQuery, queryParameters);
        LOG.debugExit("deleteAlertNotificationsByAlertAndUser returns", null);
    }
    
    /**
     * Row processor for retrieval of alert notification information from the database.
     */
    private static class AlertNotificationsByAlerUserProcessor implements IRowProcessor {
        
        private final Map<Pair<Long, Long>, Set<AlertNotificationData>> alertNotificationsByAlertUser;
        private final Map<Long, Map<AlertParameterName, AlertParameterData>> alertParametersByNotification;
        
        /**
         * Construct processor for retrieval of alert notification information from the database.
         * 
         * @param alertParametersByNotification Map<Long, Map<AlertParameterName, AlertParameterData>>
         *     providing alert parameter information
         */
        public AlertNotificationsByAlerUserProcessor(final Map<Long, Map<AlertParameterName, AlertParameterData>>
                alertParametersByNotification) {
            alertNotificationsByAlertUser = new HashMap<>();
            this.alertParametersByNotification = alertParametersByNotification;
        }
        
        @Override
        public void process(final RowData data) {
            final Pair<Long, Long> alertUserKey = Pair.make(data.getLong(AlertNotificationDAO.COLUMN_ALERT_FK),
                    data.getLong(AlertNotificationDAO.COLUMN_SUPERVISOR_USER_FK));
            Set<AlertNotificationData> alertNotifications;
            // The first row seen for a pair creates its set; later rows for the same pair add to
            // it.
            if (alertNotificationsByAlertUser.containsKey(alertUserKey)) {
                alertNotifications = alertNotificationsByAlertUser.get(alertUserKey);
            } else {
                alertNotifications = new HashSet<>();
                alertNotificationsByAlertUser.put(alertUserKey, alertNotifications);
            }
            
            final Long alertNotificationId = data.getLong("id");
            final AlertNotificationData alertNotification =
                    new AlertNotificationData(alertNotificationId,
                            data.getString(AlertNotificationDAO.COLUMN_CUSTOM_INFO),
                            AlertNotificationMethod.findById(data.getLong(AlertNotificationDAO.
                                    COLUMN_ALERT_NOTIFICATION_METHOD_ID)),
                            data.getBoolean(AlertNotificationDAO.COLUMN_IS_ENABLED),
                            data.getBoolean(AlertNotificationDAO.COLUMN_SEND_WHEN_OFFLINE),
                            alertParametersByNotification.get(alertNotificationId));
            // Identification and version columns are copied from the row, so later updates compare
            // against the stored version.
            DataAccessObject.setIdentificationAndVersionData(alertNotification, data);
            alertNotifications.add(alertNotification);
        }

        /**
         * Provides extraction method for alert notification information from the database.
         * 
         * @return Map<Pair<Long, Long>, Set<AlertNotificationData>> map alert notification set to pair of alert identifier and
         *     supervisor identifier
         */
        public Map<Pair<Long, Long>, Set<AlertNotificationData>> getResult() {
            // Returns the live map, not a copy; it stays empty when the query returns no rows.
            return alertNotificationsByAlertUser;
        }
    }
    
}
