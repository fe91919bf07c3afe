/*
 * Keeps one scheduled OrgActiveLoginsSyncJob for each org that the DomainManager reports as
 * managed. init must run before updateOrgs, because it creates the scheduler and the Context that
 * passes the DomainManager, user service and security service to every job. Each updateOrgs call
 * cancels the jobs of orgs that are no longer managed. It then schedules jobs for newly managed
 * orgs that have a tenant.
 */
package com.syratec.svc.vcc.domain.tasks;

import com.syratec.core.async.IAsyncMonitor;
import com.syratec.core.security.service.SecurityService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.scc.info.Tenant;
import com.syratec.svc.scc.interfaces.ITenantService;
import com.syratec.svc.scc.interfaces.IUserService;
import com.syratec.svc.vcc.domain.DomainManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

public class ActiveLoginsSyncService {

    private static final ILogger LOG = Log4jLogger.build(ActiveLoginsSyncService.class);

    public static final Long ORG_UPDATE_RATE = TimeUnit.SECONDS.toMillis(60);

    /**
     * Jobs first run after twice this value, 30 minutes, and then every 15 minutes.
     */
    private static final Long ORG_JOB_RATE = TimeUnit.SECONDS.toMillis(15 * 60); // 15m

    @Resource
    private IAsyncMonitor asyncMonitor;

    @Resource
    private DomainManager domainManager;

    @Resource(name = "tenantServiceImpl")
    private ITenantService tenantService;

    @Resource(name = "sccUserServiceImpl")
    private IUserService userService;

    @Resource
    private SecurityService securityService;

    private ScheduledExecutorService scheduler;

    private Context context;

    /**
     * Keyed by org id string; it holds each job's future so the job can be cancelled later.
     */
    private final Map<String, ScheduledFuture<?>> orgJobs = new HashMap<>();

    @PostConstruct
    public void init() {
        LOG.info("init()");
        // Requests a single thread for all org jobs.
        scheduler = asyncMonitor.createScheduledExecutorService(1, "org-logged-in-agents");
        context = new Context(domainManager, userService, securityService);
    }

    public void updateOrgs() {
        LOG.info("updateOrgs()");

        final Set<String> managedOrgIds = domainManager.getManagedOrgIds();

        orgJobs.entrySet().removeIf(e -> {
            final String orgId = e.getKey();
            // Removing matched ids from managedOrgIds leaves only the orgs without a job, and the
            // loop below schedules those.
            if (managedOrgIds.remove(orgId)) {
                // Org still needs to be synced, leave it go.
                return false;
            }

            // Org shouldn't be synced anymore, stop and disregard it.
            LOG.debug("cancelling sync of tenant [{}]", orgId);
            // cancel(false) stops later runs but lets a run already in progress finish.
            e.getValue().cancel(false);
            return true;
        });

        managedOrgIds.stream().forEach(orgIdStr -> {
            final Long orgId = IdConverter.convert(orgIdStr);
            final Tenant sccTenant = tenantService.getTenantByOrgId(orgId);

            // With no tenant, nothing is stored in orgJobs, so the org is tried again on the next
            // updateOrgs call.
            if (sccTenant == null) {
                LOG.debug("scc tenant is null for [{}] orgId", orgId);
                return;
            }
            final Long sccTenantId = sccTenant.getId();
            LOG.debug("starting sync of tenant [{}]", orgId);

            orgJobs.put(
                orgIdStr,
                scheduler.scheduleAtFixedRate(
                    new OrgActiveLoginsSyncJob(orgId, sccTenantId, context),
                    2 * ORG_JOB_RATE,
                    ORG_JOB_RATE,
                    TimeUnit.MILLISECONDS
                )
            );

        });
    }

    /**
     * Bundle of the shared services that every job reads; its fields are final and are set once in
     * init.
     */
    static class Context {

        final DomainManager domainManager;
        final IUserService userService;
        final SecurityService securityService;

        Context(DomainManager domainManager, IUserService userService, SecurityService securityService) {
            this.domainManager = domainManager;
            this.userService = userService;
            this.securityService = securityService;
        }
    }
}
