/*
 * Walks every active user of each managed organization and passes that user's session to one
 * injected processor, so one class can serve several periodic jobs that differ only in their
 * processor. The scheduler reads the period through getPeriod to decide how often run fires.
 */
package com.syratec.svc.vcc.domain.tasks;

import com.syratec.core.app.Session;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.vcc.domain.DomainManager;

import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

public class SessionTask implements Runnable {
    private static final ILogger LOG = Log4jLogger.build(SessionTask.class);

    private static final int DEFAULT_TASK_RATE_SECS = 60;
    /**
     * Interval in milliseconds, so the 60-second default becomes 60000.
     */
    private long period = TimeUnit.SECONDS.toMillis(DEFAULT_TASK_RATE_SECS);

    private final ISessionTaskProcessor sessionTaskProcessor;

    @Resource
    private DomainManager domainManager;

    @Resource
    private ISecurityService securityService;

    public SessionTask(ISessionTaskProcessor sessionTaskProcessor) {
        this.sessionTaskProcessor = sessionTaskProcessor;
    }

    @Override
    public void run() {
        LOG.info("run()");

        // With no domain manager injected, a run does nothing instead of failing.
        if(domainManager == null) {
            return;
        }
        
        for(String orgId : domainManager.getManagedOrgIds()) {
            for(String userName : securityService.getAllActiveUsernames(orgId)) {
                // The session is looked up by username alone; the org id is not passed to this
                // call.
                Session session = securityService.getSessionByUsername(userName);
                sessionTaskProcessor.process(session);
            }
        }
    }

    public long getPeriod() {
        LOG.info("getPeriod()");
        return LOG.infoExit("getPeriod returns '<>'", period);
    }

    public void setPeriod(long period) {
        LOG.info("setPeriod(period='<>')", period);
        this.period = period;
    }
}
