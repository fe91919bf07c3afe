package com.syratec.svc.alerts.db;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.alerts.data.AlertData;
import com.syratec.svc.common.UserRole;
import com.syratec.svc.common.data.DAOInsertMethodContext;
import com.syratec.svc.common.data.DAOModifyMethodContext;
import com.syratec.svc.common.data.QueryHelperBase;

import java.util.Collection;

import javax.annotation.Resource;

/**
 * Helper for Alert Queries.
 * Performs database operations related to Alerts: gets, creates, modifies or deletes them.
 */
public class AlertQueryHelper extends QueryHelperBase {
    /**
     * Logger for the class
     */
    private static final ILogger LOG = Log4jLogger.build(AlertQueryHelper.class);

    /**
     * Data Access Object for Alerts data
     */
    @Resource(name = "alertDAO")
    private AlertDAO alertDAO;


    /**
     * Gets Alerts of the current Supervisor if the given User Role is Supervisor.
     * @param userRole User Role to get Alerts by (User Role of the operation requester)
     * @return Collection of Alerts belonging to the current Supervisor
     */
    public Collection<AlertData> getAlerts(UserRole userRole) {
        LOG.debug("getAlerts(userRole='<>')", userRole);

        // Only the Supervisor role is supported; any other role fails before the database is
        // touched.
        if (userRole != UserRole.SUPERVISOR) {
            F9RuntimeException re = new F9RuntimeException(String.format("Getting Alerts operation is not " +
                    "implemented for User Role \"%s\"", userRole.toString()));
            LOG.error(re.getMessage());
            throw re;
        }

        // Alerts are always read for the current user, so a supervisor sees only their own Alerts.
        Long userId = getUserId();

        return LOG.debugExit("getAlerts returns '<>'", doCustomerDbOperation(conn -> alertDAO.getAlerts(conn, userId),
                () -> String.format("Error while getting alerts (User ID: %d)", userId)));
    }

    /**
     * Gets the Alert with the specified ID of the current Supervisor if the given User Role is Supervisor.
     * @param alertId ID of the Alert
     * @param userRole User Role to get Alert by (User Role of the operation requester)
     * @return Alert belonging to the current Supervisor and having given ID
     */
    public AlertData getAlert(Long alertId, UserRole userRole) {
        LOG.debug("getAlert(alertId='<>', userRole='<>')", alertId, userRole);

        if (userRole != UserRole.SUPERVISOR) {
            F9RuntimeException re = new F9RuntimeException(String.format("Getting Alert operation is not " +
                    "implemented for User Role \"%s\"", userRole.toString()));
            LOG.error(re.getMessage());
            throw re;
        }

        Long userId = getUserId();

        // The false argument is passed through to the DAO unchanged with the requested ID and
        // current user.
        return LOG.debugExit("getAlert returns '<>'",
                doCustomerDbOperation(conn -> alertDAO.getAlert(conn, false, alertId, userId),
                () -> String.format("Error while getting alert (ID: %d, User ID: %d)", alertId, userId)));
    }

    /**
     * Creates the given Alert and related data in the database on behalf of the current Supervisor if the given
     * User Role is Supervisor.
     * @param alertData Alert and related data to be saved into the database
     * @param userRole User Role to create Alert and related data by (User Role of the operation requester)
     * @return Alert and related data that are saved into database as saved
     */
    public AlertData createAlert(AlertData alertData, UserRole userRole) {
        LOG.debug("createAlert(alertData='<>', userRole='<>')", alertData, userRole);

        if (userRole != UserRole.SUPERVISOR) {
            F9RuntimeException re = new F9RuntimeException(String.format("Creating Alert operation is not " +
                    "implemented for User Role \"%s\"", userRole.toString()));
            LOG.error(re.getMessage());
            throw re;
        }

        // One user ID and timestamp are captured up front so all objects inserted in this
        // operation share the same creation values.
        DAOInsertMethodContext methodContext = new DAOInsertMethodContext(getUserId(), System.currentTimeMillis());
        return LOG.debugExit("createAlert returns '<>'", doCustomerDbOperation(conn -> {
                    alertDAO.insertAlert(conn, alertData, methodContext);
                    return LOG.debugExit("createAlert returns '<>'", alertData);
                },
                () -> {
                    // Runs after the database work: allocated IDs and creation fields are copied
                    // onto the data objects, and modification fields are cleared because the
                    // objects are new.
                    methodContext.getNewIds().forEach(pair -> pair.first.setId(pair.second));
                    methodContext.getNewDataObjects().forEach(data -> {
                        data.setCreatedByUserId(methodContext.getUserId());
                        data.setCreationTimestamp(methodContext.getTimestamp());
                        data.setModifiedByUserId(null);
                        data.setModificationTimestamp(null);
                    });
                },
                () -> String.format("Error while saving alert into database (Alert: %s, User ID: %d)", alertData,
                        methodContext.getUserId())));
    }

    /**
     * Modifies the given Alert and related data in the database on behalf of the current Supervisor if the given
     * User Role is Supervisor.
     * The modified given {@code alertData} is returned.
     * @param alertData Alert and related data to be saved into the database
     * @param userRole  User Role to modify Alert and related data by (User Role of the operation requester)
     * @return Modified Alert and related data that are saved into database
     */
    public AlertData modifyAlert(AlertData alertData, UserRole userRole) {
        LOG.debug("modifyAlert(alertData='<>', userRole='<>')", alertData, userRole);

        if (userRole != UserRole.SUPERVISOR) {
            F9RuntimeException re = new F9RuntimeException(String.format("Modifying Alert operation is not " +
                    "implemented for User Role \"%s\"", userRole.toString()));
            LOG.error(re.getMessage());
            throw re;
        }
        // Modification needs an existing Alert ID; without it the stored Alert cannot be located.
        if (alertData.getId() == null) {
            F9RuntimeException re = new F9RuntimeException("Cannot modify Alert if its ID is not specified");
            LOG.error(re.getMessage());
            throw re;
        }

        // One context collects all new IDs, modified objects and versions for the whole Alert tree
        // and is applied only after the database work.
        DAOModifyMethodContext methodContext = new DAOModifyMethodContext(getUserId(), System.currentTimeMillis());
        return LOG.debugExit("modifyAlert returns '<>'", doCustomerDbOperation(conn -> {
                    alertDAO.modifyAlert(conn, alertData, methodContext);
                    return LOG.debugExit("modifyAlert returns '<>'", alertData);
                },
                () -> {
                    // The order matters: IDs first, then creation fields for inserted objects,
                    // then modifier fields, then versions, so each returned object matches what
                    // was written.
                    methodContext.getNewIds().forEach(pair -> pair.first.setId(pair.second));
                    methodContext.getNewDataObjects().forEach(data -> {
                        data.setCreatedByUserId(methodContext.getUserId());
                        data.setCreationTimestamp(methodContext.getTimestamp());
                        data.setModifiedByUserId(null);
                        data.setModificationTimestamp(null);
                    });
                    methodContext.getModifiedDataObjects().forEach(data -> {
                        data.setModifiedByUserId(methodContext.getUserId());
                        data.setModificationTimestamp(methodContext.getTimestamp());
                    });
                    // Versions include both incremented versions from updates and stored versions
                    // copied onto unchanged objects.
                    methodContext.getNewVersions()
                            .forEach(pair -> pair.first.setVersion(pair.second));
                },
                () -> String.format("Error while modifying alert in the database (Alert: %s, User ID: %d)",
                        alertData, methodContext.getUserId())));
    }

    /**
     * Deletes the Alert with the specified ID of the current Supervisor if the given User Role is Supervisor.
     * @param alertId ID of the Alert
     * @param userRole User Role to delete Alert by (User Role of the operation requester)
     * @return Deleted Alert belonging to the current Supervisor and having given ID
     */
    public AlertData deleteAlert(Long alertId, UserRole userRole) {
        LOG.debug("deleteAlert(alertId='<>', userRole='<>')", alertId, userRole);

        if (userRole != UserRole.SUPERVISOR) {
            F9RuntimeException re = new F9RuntimeException(String.format("Deleting Alert operation is not " +
                    "implemented for User Role \"%s\"", userRole.toString()));
            LOG.error(re.getMessage());
            throw re;
        }

        // Deletion is scoped to the current user's ID together with the Alert ID.
        Long userId = getUserId();

        return LOG.debugExit("deleteAlert returns '<>'", doCustomerDbOperation(
                conn -> alertDAO.deleteAlert(conn, alertId, userId),
                () -> String.format("Error while deleting alert (ID: %d, User ID: %d)", alertId, userId)));
    }
}
