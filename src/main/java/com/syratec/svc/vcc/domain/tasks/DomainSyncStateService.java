/*
 * Tracks domains in maintenance and makes sure the org and supervisor listeners hear when each
 * domain's migration is done. onDomainStateChanged, registered with the FarmManager in init, adds
 * a domain to migratingDomains when it enters maintenance and drops it when maintenance ends.
 * SyncStateTask runs every 30 seconds. It moves a migrating domain to pendingDomains once the
 * supervisor service has no migration info for it. On the next run it forces the completion
 * notification if the domain is still in maintenance, and it also forces it for domains that have
 * waited more than 90 minutes.
 */
package com.syratec.svc.vcc.domain.tasks;

import com.syratec.cc.interfaces.freedom.supervisor.IVccSupervisorService;
import com.syratec.core.app.OrgContext;
import com.syratec.core.async.IAsyncMonitor;
import com.syratec.core.domainstate.DomainState;
import com.syratec.core.domainstate.IDomainStateListener;
import com.syratec.inf.interfaces.MaintenanceHostType;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.farm.FarmManager;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.vcc.interfaces.IOrgListener;
import com.syratec.svc.vcc.interfaces.ISupervisorOrgListener;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

public class DomainSyncStateService implements IDomainStateListener {

    private static final ILogger LOG = Log4jLogger.build(DomainSyncStateService.class);

    /** Delay in milliseconds before execution task for the first time. */
    private static final long TASK_INIT_DELAY = 0;
    /** Delay in milliseconds between each execution. */
    private static final long TASK_RATE = TimeUnit.SECONDS.toMillis(30);
    /** Time in milliseconds to accept waiting on the maintenance migration of one domain. */
    private static final long TIME_EXPIRATION = TimeUnit.MINUTES.toMillis(90);

    @Resource(name = "farmManager")
    private FarmManager farmManager;

    @Resource(name = "orgListener")
    private IOrgListener orgListener;

    @Resource(name = "supervisorOrgListener")
    private ISupervisorOrgListener supervisorOrgListener;

    @Resource(name = "vccSupervisorService")
    private IVccSupervisorService vccSupervisorService;

    @Resource
    private IAsyncMonitor asyncMonitor;

    /**
     * Concurrent sets are used because both the listener callback and the scheduler thread change
     * them; equality on domainId alone keeps one entry per domain.
     */
    final Set<DomainTaskData> migratingDomains = ConcurrentHashMap.newKeySet();

    /**
     * Holds domains whose VCC migration looked finished on the previous run; each one is checked
     * once more and then removed.
     */
    final Set<Long> pendingDomains = ConcurrentHashMap.newKeySet();

    private ScheduledExecutorService scheduler;

    @PostConstruct
    public void init() {
        LOG.debug("init()");
        scheduler = asyncMonitor.createScheduledExecutorService(1, "org-syncStateTask");
        // Starts at once (delay 0) and repeats every 30000 ms.
        scheduler.scheduleAtFixedRate(
            new SyncStateTask(),
            TASK_INIT_DELAY, TASK_RATE,
            TimeUnit.MILLISECONDS);
        farmManager.addDomainStateListener(this);
    }

    @Override
    public synchronized void onDomainStateChanged(DomainState domainState) {
        LOG.debug("onDomainStateChanged(domainState='<>')", domainState);

        if (domainState == null) {
            return;
        }

        final long domainId = IdConverter.convert(domainState.getDomainId());

        if (domainState.isInMaintenance()) {
            // add returns false when the domain is already tracked, so the first start time is
            // kept and the 90-minute wait does not restart.
            if (migratingDomains.add(new DomainTaskData(domainId))) {
                LOG.debug("add domain {} to sync domains state task", domainId);
            }
        } else if (migratingDomains.removeIf(domainData -> domainData.getDomainId() == domainId)) {
            LOG.debug("remove domain {} from sync state task", domainId);
        } else if (pendingDomains.remove(domainId)) {
            LOG.debug("remove pending domain {} from sync state task", domainId);
        }
    }

    class SyncStateTask implements Runnable {

        @Override
        public void run() {

            // The catch below keeps the fixed-rate schedule alive, since an exception escaping run
            // would stop all later executions.
            try {
                // check tasks that already received a COMPLETED state
                Iterator<Long> pit = pendingDomains.iterator();
                while (pit.hasNext()) {
                    long domainId = pit.next();
                    // The domain is removed before the check, so each pending domain is handled on
                    // exactly one run whatever the outcome.
                    pit.remove();
                    DomainState domainState = farmManager.getDomainState(domainId);
                    // domain is no longer in MAINTENANCE state
                    if (domainState != null && !domainState.isInMaintenance()) {
                        continue;
                    }
                    maintenanceMigrationCompleted(domainId);
                }
                // check waiting task that reached the 90 minutes timeout
                migratingDomains.removeIf(domain -> {
                    if (domain.isExpired()) {
                        LOG.warn("time expired for waiting domain {} migration", domain.getDomainId());
                        maintenanceMigrationCompleted(domain.getDomainId());
                        return true;
                    }
                    return false;
                });

                Iterator<DomainTaskData> it = migratingDomains.iterator();
                while (it.hasNext()) {
                    long domainId = it.next().getDomainId();

                    // check if the migration for this domain has already been completed
                    DomainState domainState = farmManager.getDomainState(domainId);
                    if (domainState != null && !domainState.isInMaintenance()) {
                        it.remove();
                        continue;
                    }

                    // The domain is not notified here; moving it to pendingDomains gives it one
                    // more 30-second cycle to leave maintenance before notification is forced.
                    if (isVccMigrationCompleted(domainId)) {
                        pendingDomains.add(domainId);
                        it.remove();
                    }
                }
            } catch (Exception ex) {
                LOG.error("Error ocured during domain sync state task", ex);
            }
        }

        private boolean isVccMigrationCompleted(long domainId) {
            // When the supervisor service returns no migration info, the VCC side is taken to be
            // finished.
            return (null == vccSupervisorService.getMigrationInfo(domainId));
        }

        private void maintenanceMigrationCompleted(long domainId) {
            LOG.warn("force domain {} to COMPLETED state and notify agents", domainId);
            try {
                // The org listener call runs under this domain's org context.
                OrgContext.setContext(domainId);
                orgListener.onMaintenanceMigrationCompleted(domainId, MaintenanceHostType.IDLE_PRIMARY);
            } catch (Exception ex) {
                LOG.error("Error occured on org maintenance migration completed notification");
                LOG.catching(ex);
            }
            // A separate try block, so a failure in the org listener does not skip the supervisor
            // listener.
            try {
                supervisorOrgListener.onMaintenanceMigrationCompleted(domainId, MaintenanceHostType.IDLE_PRIMARY);
            } catch (Exception ex) {
                LOG.error("Error occured on supervisor org maintenance migration completed notification");
                LOG.catching(ex);
            }
        }

    }

    static class DomainTaskData {

        private final long timeStart;
        private final long domainId;

        public DomainTaskData(long domainId) {
            this.timeStart = System.currentTimeMillis();
            this.domainId = domainId;
        }

        public boolean isExpired() {
            // True once more than 90 minutes, 5400000 ms, have passed since the domain first
            // entered migratingDomains.
            return (System.currentTimeMillis() - timeStart) > TIME_EXPIRATION;
        }

        long getDomainId() {
            return domainId;
        }

        @Override
        public int hashCode() {
            // hashCode and equals use only domainId, so add and removeIf match by domain
            // regardless of start time.
            return Long.hashCode(domainId);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            } else if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            final DomainTaskData other = (DomainTaskData) obj;
            return domainId == other.domainId;
        }

    }

}
