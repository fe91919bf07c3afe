/*
 * Sends a heartbeat on each connection tied to one session token. run looks up the session through
 * the shared context and binds it to the thread and the logger context. It sends heartbeats only
 * when the session's farm is managed here, then clears the thread's session. A failure on one
 * connection is logged and does not stop the rest.
 */
package com.syratec.svc.vcc.domain.tasks;

import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.app.logger.LoggerContextInjector;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.vcc.interfaces.IVccConnection;

public class VccConnectionHeartbeatTask implements Runnable {
    private static final ILogger LOG = Log4jLogger.build(VccConnectionHeartbeatTask.class);

    /**
     * Supplies the security service and domain manager that run uses.
     */
    private final HeartbeatService.Context context;
    private final String tokenId;

    public VccConnectionHeartbeatTask(String tokenId, HeartbeatService.Context context) {
        this.tokenId = tokenId;
        this.context = context;
    }

    @Override
    public void run() {
        LOG.info("run for {} token", tokenId);

        Session session = context.securityService.getSession(tokenId);
        if (session != null) {
            // Bound before any connection work so that code called below can read the session from
            // the holder.
            SessionHolder.setSession(session);
            LoggerContextInjector.injectSessionContext(session);
            UserPrincipal user = session.getUser();
            try {
                if (context.domainManager.isFarmManaged(session.getFarmId())) {
                    context.domainManager.getHeartbeatConnections(user)
                            .forEach(VccConnectionHeartbeatTask::sendHeartbeat);
                } else {
                    LOG.info("User {} ({}) is not logged on this farm", user.getUsername(), tokenId);
                }
            } finally {
                // Runs even when the lookup throws, so the pooled thread does not carry this
                // session into its next job.
                SessionHolder.clearContext();
            }
        } else {
            LOG.info("no session found for {} token", tokenId);
        }
    }


    private static void sendHeartbeat(IVccConnection<?> vccConnection) {
        try {
            vccConnection.sendHeartbeat();
        } catch (Exception e) {
            LOG.catching(e);
            LOG.error("Heartbeat failed: ConnectionStorage={}, orgId={}, userName={}, tokenId={}",
                    vccConnection.getConnectionStorageName(), vccConnection.getOrgId(), vccConnection.getUserName(),
                    vccConnection.getTokenId());
        }
    }
}
