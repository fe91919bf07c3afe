/*
 * Compares a session's stored force-logging flag with the value UserUtils derives from the user's
 * force-logging-until timestamp. When the two differ, it rebuilds the principal and saves the
 * session. It then tells the agent listener about the force-logging change and the permission
 * change, with the session bound to the thread only for those two calls.
 */
package com.syratec.svc.vcc.domain.tasks.impl;

import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.security.data.UserPermission;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.core.security.service.UserUtils;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.vcc.domain.tasks.ISessionTaskProcessor;
import com.syratec.svc.vcc.interfaces.IAgentListener;

import javax.annotation.Resource;

public class CheckUserForceLoggingTaskProcessor implements ISessionTaskProcessor {
    private static final ILogger LOG = Log4jLogger.build(CheckUserForceLoggingTaskProcessor.class);

    @Resource
    private ISecurityService securityService;

    @Resource
    private IAgentListener agentListener;

    @Override
    public void process(Session session) {
        LOG.info("process(session='<>')", session);

        final UserPrincipal user = session.getUser();

        final UserPermission permission = user.getPermission();
        final Long forceLoggingUntilTimestamp = permission.getForceLoggingUntilTimestamp();

        // Equal values mean nothing has changed, so no save or notification happens: a stored true
        // with a derived true returns here, while a stored true with a derived false goes on.
        if (permission.isForceLoggingEnabled() == UserUtils.isForceLoggingEnabled(forceLoggingUntilTimestamp))
            return;

        UserUtils.rebuildUserPrincipal(user);

        securityService.saveSession(session);

        SessionHolder.setSession(session);
        try {
            agentListener.onForceLoggingChanged(user);
            agentListener.onPermissionsUpdated(user);
        } finally {
            // Reset to null afterwards so the scheduler thread keeps no session between runs.
            SessionHolder.setSession(null);
        }
    }
}
