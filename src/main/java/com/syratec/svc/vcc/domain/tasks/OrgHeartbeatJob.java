/*
 * For one org, hands each token logged in on this farm to a VccConnectionHeartbeatTask on the
 * shared executor from HeartbeatService.Context.
 */
package com.syratec.svc.vcc.domain.tasks;

import com.syratec.core.app.logger.LoggerContextInjector;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;

import java.util.Collection;

public class OrgHeartbeatJob implements Runnable {

    private static final ILogger LOG = Log4jLogger.build(OrgHeartbeatJob.class);

    private final long orgId;
    private final HeartbeatService.Context context;

    public OrgHeartbeatJob(long orgId, HeartbeatService.Context context) {
        this.orgId = orgId;
        this.context = context;
    }

    @Override
    public void run() {
        LOG.info("run heartbeat for org {}", orgId);

        try {
            // The org context is cleared in finally, so the pooled scheduler thread does not carry
            // it into another org's run.
            LoggerContextInjector.injectOrgContext(orgId);

            final Collection<String> tokenIds = context.domainManager
                    .getLoggedInUsersOnThisFarm(orgId)
                    .values();

            LOG.info("sending heartbeat for {} tokens", tokenIds.size());

            for (String tokenId : tokenIds) {
                // The tasks run on the executor, so this job returns without waiting for them.
                context.executor.execute(new VccConnectionHeartbeatTask(tokenId, context));
            }
        } catch (Exception e) {
            LOG.catching(e);
        } finally {
            LoggerContextInjector.clearContext();
        }
    }

}
