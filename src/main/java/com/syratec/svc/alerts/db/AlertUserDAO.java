/*
 * Reads, inserts and deletes alert-user rows, each linking a supervisor user to an alert, and
 * attaches the notifications that AlertNotificationDAO holds for the same alert and user pair.
 * Both reads load the notifications first, keyed by (alertId, userId), then run the user query and
 * give each row its matching notification set. Changes go through prepareToModify, which compares
 * a submitted object with its database copy and either queues an insert or delete on the method
 * context or records a corrected ID or version. Deletes remove notifications before user rows,
 * while inserts write the user row before its notifications.
 */
package com.syratec.svc.alerts.db;

import com.syratec.core.db.IRowProcessor;
import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.core.db.RowData;
import com.syratec.core.db.SQLResult;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.alerts.data.AlertNotificationData;
import com.syratec.svc.alerts.data.AlertUserData;
import com.syratec.svc.common.data.DataAccessObject;
import com.syratec.svc.common.data.IDAOInsertMethodContext;
import com.syratec.svc.common.data.IDAOPrepareToModifyMethodContext;
import com.syratec.svc.common.data.IdentificationAndVersionData;
import com.syratec.svc.common.utils.Pair;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;

import java.sql.Connection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

/**
 * Supplies the alert-user specific messages and per-object comparison for the nested-object
 * handling it inherits.
 */
class AlertUserDAO extends AlertNestedObjectDAO<AlertUserData>
{
	private static final ILogger LOG = Log4jLogger.build(AlertUserDAO.class);
	
	/**
	 * Passed to retrieveIdAndRegisterIfNew so new alert-user IDs are drawn for this table.
	 */
	static final String TABLE_NAME = "sup_plus_alert_users";
	
	/**
	 * Named parameters bound into the injected queries; the insert also binds createdByUserId,
	 * creationTimestamp and version by literal name.
	 */
	static final String PARAM_ALERT_ID = "alertId";
	static final String PARAM_ALERT_USERS_ID = "alertUsersId";
	static final String PARAM_USER_ID = "userId";
	
	/**
	 * Result-set columns read by both row processors.
	 */
	static final String COLUMN_ALERT_FK = "sup_plus_alert_fk";
	static final String COLUMN_SUPERVISOR_USER_FK = "supervisor_user_fk";
	
	@Resource(name = "alertNotificationDAO")
	private AlertNotificationDAO alertNotificationDAO;
	@Resource(name = "sqlDataEntity")
	private ISQLDataEntity sqlDataEntity;
	@Resource(name = "getAlertUsersForSupervisor")
	private Query getAlertUsersForSupervisorQuery;
	@Resource(name = "getAlertUsersByAlertForSupervisor")
	private Query getAlertUsersByAlertForSupervisorQuery;
	@Resource(name = "insertAlertUser")
	private Query insertAlertUserQuery;
	@Resource(name = "deleteAlertUsers")
	private Query deleteAlertUsersQuery;
	@Resource(name = "deleteAlertUsersByAlertAndUser")
	private Query deleteAlertUsersByAlertAndUserQuery;
	
	public Map<Long, Set<AlertUserData>> getAlertUsers(final Connection conn, final Long userId)
	{
		LOG.debug("getAlertUsers(conn='<>', userId='<>')", conn, userId);
		
		// Notifications are loaded in one query before the user rows, so each row only needs a map
		// lookup; a pair with no notifications yields null from the map.
		final Map<Pair<Long, Long>, Set<AlertNotificationData>> alertNotificationsByAlertUser = alertNotificationDAO.getAlertNotifications(conn, userId);
		
		Map<String, Object> queryParameters = new HashMap<>();
		queryParameters.put(PARAM_USER_ID, userId);
		
		final Map<Long, Set<AlertUserData>> alertUsersByAlert = new HashMap<>();
		
		sqlDataEntity.execute(conn, getAlertUsersForSupervisorQuery, queryParameters,
			new IRowProcessor()
			{
				@Override
				public void process(RowData data)
				{
					Long alertId = data.getLong(COLUMN_ALERT_FK);
					Set<AlertUserData> alertUsers;
					// Groups rows by alert, so the first row for an alert creates its set and
					// later rows reuse it.
					if (alertUsersByAlert.containsKey(alertId))
					{
						alertUsers = alertUsersByAlert.get(alertId);						
					}
					else
					{
						alertUsers = new HashSet<>();
						alertUsersByAlert.put(alertId, alertUsers);
					}
					// This local shadows the userId parameter: the parameter filters the query,
					// while this is the row's supervisor, e.g. a row with alert 7 and user 3 looks
					// up Pair(7, 3).
					long userId = data.getLong(COLUMN_SUPERVISOR_USER_FK);
					AlertUserData alertUser = new AlertUserData(userId, alertNotificationsByAlertUser.get(Pair.make(alertId, userId)));
					// Copies the row's ID and version onto the object so later modify calls can
					// compare them with the submitted data.
					DataAccessObject.setIdentificationAndVersionData(alertUser, data);
					alertUsers.add(alertUser);
				}
			});
		
		return LOG.debugExit("getAlertUsers returns '<>'", alertUsersByAlert);
	}
	
	public Set<AlertUserData> getAlertUsers(Connection conn, final Long alertId, Long userId)
	{
		LOG.debug("getAlertUsers(conn='<>', alertId='<>', userId='<>')", conn, alertId, userId);
		
		// Fetches only this alert's notifications for the user, matching the narrower user query
		// below.
		final Map<Pair<Long, Long>, Set<AlertNotificationData>> alertNotificationsByAlertUser = alertNotificationDAO.getAlertNotifications(conn, alertId, userId);
		
		Map<String, Object> queryParameters = new HashMap<>();
		queryParameters.put(PARAM_ALERT_ID, alertId);
		queryParameters.put(PARAM_USER_ID, userId);

		final Set<AlertUserData> alertUsers = new HashSet<>();
		
		sqlDataEntity.execute(conn, getAlertUsersByAlertForSupervisorQuery, queryParameters,
			new IRowProcessor()
			{
				@Override
				public void process(RowData data)
				{
					long userId = data.getLong(COLUMN_SUPERVISOR_USER_FK);
					// The alert ID comes from the parameter, not a column, because the query is
					// limited to that one alert.
					AlertUserData alertUser = new AlertUserData(userId, alertNotificationsByAlertUser.get(Pair.make(alertId, userId)));
					DataAccessObject.setIdentificationAndVersionData(alertUser, data);
					alertUsers.add(alertUser);
				}
			});
		
		return LOG.debugExit("getAlertUsers returns '<>'", alertUsers);
	}
	
	public void insertAlertUser(Connection conn, AlertUserData alertUserData, final Long alertId, IDAOInsertMethodContext methodContext)
	{
		LOG.debug("insertAlertUser(conn='<>', alertUserData='<>', alertId='<>', methodContext='<>')", conn, alertUserData, alertId, methodContext);
		
		// Reuses the object's ID or allocates a new one for this table and registers it with the
		// context.
		final Long alertUserId = retrieveIdAndRegisterIfNew(alertUserData, TABLE_NAME, methodContext);
		final long supervisorUserId = alertUserData.getUserId();

		Map<String, Object> queryParameters = new HashMap<>();
		queryParameters.put(PARAM_ALERT_USERS_ID, alertUserId);
		queryParameters.put(PARAM_ALERT_ID, alertId);
		queryParameters.put(PARAM_USER_ID, supervisorUserId);
		queryParameters.put("createdByUserId", methodContext.getUserId());
		queryParameters.put("creationTimestamp", methodContext.getTimestamp());
		queryParameters.put("version", alertUserData.getVersion());
		
		SQLResult sqlResult = sqlDataEntity.execute(conn, insertAlertUserQuery, queryParameters);
		
		int updatedCount = sqlResult.getUpdatedCount();
		// Exactly one row must be written; zero or several rows abort the whole save with an
		// exception.
		if (updatedCount < 1)
		{
			throw new F9NoCauseException(-1, String.format("Tried to save alert user to database, but unsuccessfully (Alert User: %s, User ID: %d)", alertUserData, methodContext.getUserId()));
		}
		else if (updatedCount > 1)
		{
			throw new F9NoCauseException(-1, String.format("Tried to save one alert user to database, but reported that %d alert users would be saved (Alert User: %s, User ID: %d)", updatedCount, alertUserData, methodContext.getUserId()));
		}
		
		// Registered only after the insert is confirmed, so a failed insert never counts as a new
		// object.
		methodContext.registerNewDataObject(alertUserData);
		
		// Notifications reference the alert and supervisor user, so they are inserted after the
		// user row exists.
		for (AlertNotificationData alertNotificationData : alertUserData.getAlertNotifications())
		{
			alertNotificationDAO.insertAlertNotification(conn, alertNotificationData, alertId, supervisorUserId, methodContext);
		}
		
		LOG.debugExit("insertAlertUser returns", null);
	}

	@Override
	String getNullDataObjectMessage(Long userId)
	{
		LOG.trace("getNullDataObjectMessage(userId='<>')", userId);
		
		return LOG.traceExit("getNullDataObjectMessage returns '<>'", 
			String.format("Alert has empty alert user specified (User ID: %d)", userId));
	}

	@Override
	String getUniqueKeyDuplicateMessage(AlertUserData alertUserData1, 
		AlertUserData alertUserData2, Long userId)
	{
		LOG.trace("getUniqueKeyDuplicateMessage(alertUserData1='<>', alertUserData2='<>', userId='<>')", 
			alertUserData1, alertUserData2, userId);
		
		return LOG.traceExit("getUniqueKeyDuplicateMessage returns '<>'", 
			String.format("Alert users unique key has duplicates (Alert User1: %s, Alert User2: %s, User ID: %d)", 
				alertUserData1, alertUserData2, userId));
	}

	@Override
	void prepareToModify(final Connection conn, AlertUserData alertUserData,
		AlertUserData alertUserDataFromDb, final Long alertId,
		IDAOPrepareToModifyMethodContext methodContext)
	{
		LOG.trace("prepareToModify(conn='<>', alertUserData='<>', alertUserDataFromDb='<>', " +
			"alertId='<>', methodContext='<>')", conn, alertUserData, alertUserDataFromDb, alertId, methodContext);
		
		// No database copy means the user is being added, and users may add only themselves, e.g.
		// acting user 5 submitting user 8 gets error 13011.
		if (alertUserDataFromDb == null)
		{
			if (alertUserData.getUserId() != methodContext.getUserId())
			{
				throw new F9NoCauseException(13011L, 
					String.format("User does not have rights to modify Alert information for other user " +
						"(Alert User: %s, User ID: %d)", alertUserData, methodContext.getUserId()));
			}
			
			// Once any object is outdated, no operation is queued and only the ID and version
			// corrections are gathered.
			if (!methodContext.isAnyOutdatedObjects())
			{
				methodContext.registerOperation(() -> insertAlertUser(conn, alertUserData, alertId, methodContext));
			}
			
			LOG.traceExit("prepareToModify returns", null);
			return;
		}
		
		// Present in the database but absent from the submission means the user was removed from
		// the alert.
		if (alertUserData == null)
		{
			if (!methodContext.isAnyOutdatedObjects())
			{
				methodContext.registerOperation(() -> deleteAlertUsersByAlertAndUser(conn, alertId,
					alertUserDataFromDb.getUserId()));
			}
			
			LOG.traceExit("prepareToModify returns", null);
			return;	
		}

		Long alertUserIdFromDb = alertUserDataFromDb.getId();
		Long alertUserId = alertUserData.getId();
		// A differing non-null ID is an error, while a null ID is filled in from the database
		// copy.
		if (!alertUserIdFromDb.equals(alertUserId))
		{
			if (alertUserId != null)
			{
				throw new F9NoCauseException(-1L, 
					String.format("ID of the alert user differs from loaded " +
						"from the database one (Alert User: %s, Alert User from DB: %s, User ID: %d)", 
						alertUserData, alertUserDataFromDb, methodContext.getUserId()));
			}
			else
			{
				methodContext.registerNewId(alertUserData, alertUserIdFromDb);
			}
		}
		
		long alertUserVersionFromDb = alertUserDataFromDb.getVersion();
		// A version mismatch is recorded on the context rather than thrown here.
		if (alertUserVersionFromDb != alertUserData.getVersion())
		{
			methodContext.registerNewVersion(alertUserData, alertUserVersionFromDb);
		}
		
		// Notification changes are checked with the same context, so their outdated state also
		// blocks the check below.
		alertNotificationDAO.prepareToModify(conn, alertUserData.getAlertNotifications(),
			alertUserDataFromDb.getAlertNotifications(), alertId, alertUserData.getUserId(), methodContext);

		// Alert users have no update path, so differing simple fields with nothing outdated mean
		// the objects were built or compared incorrectly.
		if (!methodContext.isAnyOutdatedObjects() 
			&& !alertUserData.areSimpleFieldsEqual(alertUserDataFromDb))
		{
			throw new F9NoCauseException(-1L, 
				String.format("\"update\" is a wrong operation for alert users: " +
					"something wrong with the data object definition or processing methods (Alert User: %s, " +
					"Alert User from DB: %s, User ID: %d)", 
					alertUserData, alertUserDataFromDb, methodContext.getUserId()));
		}
		
		LOG.traceExit("prepareToModify returns", null);
	}
	
	public void deleteAlertUsers(Connection conn, final Long alertId)
	{
		LOG.debug("deleteAlertUsers(conn='<>', alertId='<>')", conn, alertId);
		
		// Notifications go first, before the user rows they belong to are deleted.
		alertNotificationDAO.deleteAlertNotifications(conn, alertId);
		
		Map<String, Object> queryParameters = new HashMap<>();
		queryParameters.put(PARAM_ALERT_ID, alertId);
		sqlDataEntity.execute(conn, deleteAlertUsersQuery, queryParameters);
		
		LOG.debugExit("deleteAlertUsers returns", null);
	}
	
	public void deleteAlertUsersByAlertAndUser(Connection conn, final Long alertId, final Long supervisorUserId)
	{
		LOG.debug("deleteAlertUsersByAlertAndUser(conn='<>', alertId='<>', supervisorUserId='<>')", conn, alertId, supervisorUserId);
		
		// Only this supervisor's notifications on the alert are removed, before that user's row is
		// deleted.
		alertNotificationDAO.deleteAlertNotificationsByAlertAndUser(conn, alertId, supervisorUserId);
		
		Map<String, Object> queryParameters = new HashMap<>();
		queryParameters.put(PARAM_ALERT_ID, alertId);
		queryParameters.put(PARAM_USER_ID, supervisorUserId);
		sqlDataEntity.execute(conn, deleteAlertUsersByAlertAndUserQuery, queryParameters);
		
		LOG.debugExit("deleteAlertUsersByAlertAndUser returns", null);
	}
}
