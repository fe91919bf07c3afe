/*
 * Entry points for worksheet reads and writes that check the interaction id and run the matching
 * WorksheetDAO call through the inherited doCustomerDbOperation, which supplies the connection.
 * Each call also passes a lazily built failure message. Create and update build a method context
 * with the current user and one timestamp and hand it to the DAO. A second callback then copies
 * the recorded ids, audit fields and versions from that context onto the data objects.
 */
package com.syratec.svc.worksheet.db;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.common.data.DAOInsertMethodContext;
import com.syratec.svc.common.data.DAOModifyMethodContext;
import com.syratec.svc.common.data.QueryHelperBase;
import com.syratec.svc.vcc.agent.data.WorksheetData;

import java.util.Optional;
import java.util.function.Supplier;

import javax.annotation.Resource;

public class WorksheetQueryHelper extends QueryHelperBase {

    // ********************************************************************************************
    // Constants
    // ********************************************************************************************

    private static final ILogger LOG = Log4jLogger.build(WorksheetQueryHelper.class);

    // ********************************************************************************************
    // Resources
    // ********************************************************************************************

    @Resource(name = "worksheetDAO")
    private WorksheetDAO worksheetDAO;

    // ********************************************************************************************
    // API
    // ********************************************************************************************

    public Optional<WorksheetData> getWorksheet(String interactionId, long campaignId) {
        // A null interactionId fails here with the given message before the database is touched.
        LOG.debug("getWorksheet(interactionId='<>', campaignId='<>')", interactionId, campaignId);

        requireNonNull(interactionId, "Cannot find worksheet if interactionId is not specified");

        return LOG.debugExit("getWorksheet returns '<>'",
                        doCustomerDbOperation(
                                conn -> worksheetDAO.getWorksheet(conn, interactionId, campaignId),
                                failMsgSupplier("read", interactionId, campaignId)));
    }

    public WorksheetData createWorksheet(String interactionId, WorksheetData worksheet) {
        LOG.debug("createWorksheet(interactionId='<>', worksheet='<>')", interactionId, worksheet);

        requireNonNull(interactionId, "Cannot create worksheet if interactionId is not specified");

        // One timestamp is taken for the whole call, so the written creation time and the stamps
        // applied afterwards match.
        DAOInsertMethodContext methodContext = new DAOInsertMethodContext(getUserId(),
                System.currentTimeMillis());

        return LOG.debugExit("createWorksheet returns '<>'",
                doCustomerDbOperation(
                        conn -> worksheetDAO.insertWorksheet(conn, interactionId, worksheet,
                                methodContext),
                        () -> {
                            // Each recorded pair sets the id the DAO allocated onto its object.
                            methodContext.getNewIds().forEach(p -> p.first.setId(p.second));
                            // Each newly created object gets the creator and creation time, and
                            // its modification fields are cleared.
                            methodContext.getNewDataObjects().forEach(data -> {
                                data.setCreatedByUserId(methodContext.getUserId());
                                data.setCreationTimestamp(methodContext.getTimestamp());
                                data.setModifiedByUserId(null);
                                data.setModificationTimestamp(null);
                            });
                        },
                        failMsgSupplier("insert", interactionId, worksheet,
                                methodContext.getUserId())));
    }

    public WorksheetData updateWorksheet(String interactionId, WorksheetData worksheet) {
        LOG.debug("updateWorksheet(interactionId='<>', worksheet='<>')", interactionId, worksheet);

        requireNonNull(interactionId, "Cannot update worksheet if interactionId is not specified");

        // The DAO wraps this context in its prepare-to-modify context and registers new objects,
        // modified objects and new versions in it.
        DAOModifyMethodContext methodContext = new DAOModifyMethodContext(getUserId(),
                System.currentTimeMillis());

        return LOG.debugExit("updateWorksheet returns '<>'",
                doCustomerDbOperation(
                        conn -> worksheetDAO.updateWorksheet(conn, interactionId, worksheet,
                                methodContext),
                        () -> {
                            // Applies ids allocated during the update, such as those of newly
                            // inserted answers.
                            methodContext.getNewIds().forEach(p -> p.first.setId(p.second));
                            // New objects from the update are stamped as created by this user at
                            // this call's timestamp.
                            methodContext.getNewDataObjects().forEach(data -> {
                                data.setCreatedByUserId(methodContext.getUserId());
                                data.setCreationTimestamp(methodContext.getTimestamp());
                                data.setModifiedByUserId(null);
                                data.setModificationTimestamp(null);
                            });
                            // Objects the DAO updated get the modifier and the modification time.
                            methodContext.getModifiedDataObjects().forEach(data -> {
                                data.setModifiedByUserId(methodContext.getUserId());
                                data.setModificationTimestamp(methodContext.getTimestamp());
                            });
                            // Each recorded pair sets the version the DAO wrote, for example 7
                            // becomes 8.
                            methodContext.getNewVersions().forEach(p -> p.first.setVersion(p.second));
                        },
                        failMsgSupplier("update", interactionId, worksheet,
                                methodContext.getUserId())));
    }

    public WorksheetData deleteWorksheet(String interactionId, long campaignId) {
        LOG.debug("deleteWorksheet(interactionId='<>', campaignId='<>')", interactionId, campaignId);

        // The DAO returns the worksheet as it was read before deletion.
        requireNonNull(interactionId, "Cannot delete worksheet if interactionId is not specified");

        return LOG.debugExit("deleteWorksheet returns '<>'",
                doCustomerDbOperation(
                        conn -> worksheetDAO.deleteWorksheet(conn, interactionId, campaignId),
                        failMsgSupplier("delete", interactionId, campaignId)));
    }

    // ********************************************************************************************
    // Private methods
    // ********************************************************************************************

    private static Supplier<String> failMsgSupplier(String operation, String interactionId,
                                                    long campaignId)
    {
        LOG.trace("failMsgSupplier(operation='<>', interactionId='<>', campaignId='<>')",
                operation, interactionId, campaignId);

        // The message is built only when the supplier is called.
        return LOG.traceExit("failMsgSupplier returns '<>'",
                (Supplier<String>) () -> String.format(
                    "Failed to %s worksheet (interactionId: %s, campaignId: %d)",
                    operation, interactionId, campaignId));
    }

    private static Supplier<String> failMsgSupplier(String operation, String interactionId,
                                                    WorksheetData worksheet, Long userId)
    {
        LOG.trace("failMsgSupplier(operation='<>', interactionId='<>', worksheet='<>', userId='<>')",
                operation, interactionId, worksheet, userId);

        return LOG.traceExit("failMsgSupplier returns '<>'",
                (Supplier<String>) () -> String.format(
                    "Failed to %s worksheet (interactionId: %s, worksheet: %s, userId: %d)",
                    operation, interactionId, worksheet, userId));
    }

    /**
     * The exception goes through LOG.throwing before it is thrown; otherwise the argument is
     * returned unchanged.
     */
    private static <T> T requireNonNull(T object, String msg) {
        LOG.trace("requireNonNull(object='<>', msg='<>')", object, msg);

        if (object == null) {
            throw LOG.throwing(new F9RuntimeException(msg));
        }

        return LOG.traceExit("requireNonNull returns '<>'", object);
    }
}
