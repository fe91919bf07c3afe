/*
 * Keeps one OrgHeartbeatJob scheduled for each managed org that has a local JMS connection. init
 * creates a 10-thread scheduler for the org jobs, plus a Context holding a 100-thread executor for
 * per-token heartbeat tasks; updateOrgHeartbeats needs both. Each update cancels the jobs of orgs
 * that are no longer managed or have lost the local connection, then starts jobs for the remaining
 * orgs.
 */
package com.syratec.svc.vcc.domain.tasks;

import com.syratec.core.async.IAsyncMonitor;
import com.syratec.core.security.service.SecurityService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.vcc.domain.DomainManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

public class HeartbeatService {

    private static final ILogger LOG = Log4jLogger.build(HeartbeatService.class);

    /**
     * Each org job runs at once and then every 50 seconds.
     */
    private static final long HEARTBEAT_RATE = TimeUnit.SECONDS.toMillis(50); // 50s

    public static final long ORG_HEARTBEAT_UPDATE_RATE = TimeUnit.SECONDS.toMillis(60); // 1m

    @Resource
    private DomainManager domainManager;

    @Resource
    private SecurityService securityService;

    @Resource
    private IAsyncMonitor asyncMonitor;

    /**
     * Future of each org's job, keyed by org id string, kept so the job can be cancelled.
     */
    private final HashMap<String, ScheduledFuture<?>> orgHeartbeatJobs = new HashMap<>();

    private ScheduledExecutorService scheduler;

    private Context context;

    @PostConstruct
    public void init() {
        LOG.debug("init()");
        scheduler = asyncMonitor.createScheduledExecutorService(10, "org-heartbeat");
        context = new Context(
            asyncMonitor.createExecutorService(100, "agent-heartbeat"),
            domainManager,
            securityService
        );
    }

    public void updateOrgHeartbeats() {
        LOG.debug("updateOrgHeartbeats()");

        // Copied so the removals below leave the DomainManager's set untouched.
        final Set<String> managedOrgIds = new HashSet<>(domainManager.getManagedOrgIds());
        LOG.info("managed orgs count {}", managedOrgIds.size());

        final Iterator<Map.Entry<String, ScheduledFuture<?>>> it = orgHeartbeatJobs.entrySet().iterator();
        while (it.hasNext()) {
            final Map.Entry<String, ScheduledFuture<?>> entry = it.next();

            final String orgId = entry.getKey();
            // For an org that is no longer managed, the connection check is skipped; a managed org
            // without a local JMS connection has its job cancelled and, having been removed from
            // managedOrgIds, is not restarted in this pass.
            if (!managedOrgIds.remove(orgId) || !domainManager.hasLocalJMSConnection(IdConverter.convert(orgId))) {
                // Disregard orgs that are not managed anymore
                LOG.info("org {} is not managed anymore, stopping heatbeat", orgId);
                // cancel(false) lets a run already in progress finish.
                entry.getValue().cancel(false);
                it.remove();
            }
        }

        // Only orgs without a job remain here, so no org gets two jobs.
        for (String orgId : managedOrgIds) {
            if (domainManager.hasLocalJMSConnection(IdConverter.convert(orgId))) {
                LOG.info("scheduling new OrgHeartbeatJob for {}", orgId);
                orgHeartbeatJobs.put(
                    orgId,
                    scheduler.scheduleAtFixedRate(
                        new OrgHeartbeatJob(IdConverter.convert(orgId), context),
                        0,
                        HEARTBEAT_RATE,
                        TimeUnit.MILLISECONDS
                    )
                );
            }
        }
    }

    static class Context {

        final ExecutorService executor;
        final DomainManager domainManager;
        final SecurityService securityService;

        Context(ExecutorService executor, DomainManager domainManager, SecurityService securityService) {
            this.executor = executor;
            this.domainManager = domainManager;
            this.securityService = securityService;
        }

    }

}
