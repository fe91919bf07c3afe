/*
 * Tracks the domains whose active farm is this farm, loading them from the replica database at
 * startup and applying migration events afterwards. domainsMigrated only appends events to a
 * shared list under a lock and signals. A single background thread started in init waits on that
 * signal, drains the list and calls refreshFarmDomains. That method loads missing JMS hosts and
 * domain rows, merges the events in updateDomains, and notifies every IFarmDomainsDataListener
 * bean when the map changed. init must run before events are processed, since it sets farmId and
 * starts the thread; onShutdown interrupts that thread, which ends its loop.
 */
package com.syratec.svc.stats.core;

import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.db.ISQLDataEntity;
import com.syratec.core.db.Query;
import com.syratec.core.db.SQLUtil;
import com.syratec.core.db.data.EntityType;
import com.syratec.core.lifecycle.IShutdownListener;
import com.syratec.ha.DeploymentTarget;
import com.syratec.ha.OperationType;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.farm.FarmInfoService;
import com.syratec.svc.base.mgmt.event.DomainMigratedData;
import com.syratec.svc.base.mgmt.event.IFarmEventListener;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.sat.data.Farm;
import com.google.common.collect.Iterators;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.Level;

/**
 * Keeps the domains that are active on this farm and refreshes them on domain migration events.
 * Events are collected by {@link #domainsMigrated(Collection)} and processed on a separate monitor thread;
 * registered {@link IFarmDomainsDataListener}s are notified when the domains change.
 */
public class FarmDomainsData implements IFarmEventListener, IShutdownListener {

    private static final ILogger LOG = Log4jLogger.build(FarmDomainsData.class);

    @Resource(name = "farmInfoService")
    private FarmInfoService farmInfoService;

    @Resource(name = "sqlDataEntity")
    private ISQLDataEntity sqlDataEntity;

    /**
     * Set once in init from farmInfoService; every decision about whether a domain belongs here
     * compares against it.
     */
    private Long farmId;

    private int migrationHandlingPriority = 2;

    /**
     * Keyed by domain id and replaced as a whole in init, then written only by the monitor thread;
     * the concurrent map lets readers call getDomain or getDomains meanwhile. Entries are only
     * put, never removed, so a domain that migrates away stays here with its new active farm id.
     */
    private Map<Long, FarmDomain> domains = new ConcurrentHashMap<>();

    /**
     * Pending events, guarded by domainMigratedLock: callers of domainsMigrated append to it and
     * the monitor thread copies and clears it.
     */
    private final java.util.Collection<DomainMigratedData> migratedDomains = new ArrayList<>();

    private final Lock domainMigratedLock = new ReentrantLock();

    /**
     * Signalled on each append; only the monitor thread waits on it, so signal rather than
     * signalAll is enough.
     */
    private final Condition domainMigratedCondition = domainMigratedLock.newCondition();

    private Thread migratedDomainsMonitor;

    /**
     * Read-only view over the live map, so later updates show through it.
     */
    public Map<Long, FarmDomain> getDomains() {
        return Collections.unmodifiableMap(domains);
    }

    public FarmDomain getDomain(long id) {
        return domains.get(id);
    }

    /**
     * Runs once after injection; domains stays empty and events stay queued until this has run.
     */
    @PostConstruct
    void init() {
        LOG.info("init()");
        farmId = farmInfoService.getFarmId();
        // The SQL filter returns domains where this farm is either farm side; only those whose
        // computed active farm equals farmId are kept. Keys from loadDomains are already unique,
        // so the merge function never decides anything.
        domains = loadDomains(filterByPdcBdcFarm(farmId))
            .values().stream()
            .filter(d -> farmId.equals(d.getActiveFarmId()))
            .collect(Collectors.toMap(FarmDomain::getDomainId, d -> d, (d1, d2) -> d1, ConcurrentHashMap::new));
        migratedDomainsMonitor = new Thread(createMigratedDomainsMonitorTask(), "FDD-DOMAINS-MON");
        migratedDomainsMonitor.start();
    }

    public int getMigrationHandlingPriority() {
        return migrationHandlingPriority;
    }

    public void setMigrationHandlingPriority(final int migrationHandlingPriority) {
        this.migrationHandlingPriority = migrationHandlingPriority;
    }

    /**
     * The interrupt makes the monitor's await throw InterruptedException, which
     * createInterruptableTask treats as the signal to stop. If the thread is busy in
     * refreshFarmDomains, that refresh finishes first.
     */
    @Override
    public void onShutdown(final long timestamp) {
        LOG.info("onShutdown(timestamp='<>')", timestamp);
        LOG.info("onShutdown");
        migratedDomainsMonitor.interrupt();
    }

    @Override
    public void domainsMigrated(java.util.Collection<DomainMigratedData> migratedDomains) {
        LOG.info("domainsMigrated(): migratedDomains={}", migratedDomains);
        domainMigratedLock.lock();
        try {
            this.migratedDomains.addAll(migratedDomains);
            domainMigratedCondition.signal();
        } finally {
            domainMigratedLock.unlock();
        }
    }

    /**
     * One loop iteration: wait until events exist, take a copy and clear the list while holding
     * the lock, then refresh outside the lock. That way new events can still be queued during the
     * database work, and they form the next batch.
     */
    private Runnable createMigratedDomainsMonitorTask() {
        return createInterruptableTask(() -> {
            final java.util.Collection<DomainMigratedData> migratedDomainsCopy;
            domainMigratedLock.lock();
            try {
                // Looping instead of a single await guards against spurious wakeups.
                while (migratedDomains.isEmpty()) {
                    domainMigratedCondition.await();
                }
                migratedDomainsCopy = new ArrayList<>(migratedDomains);
                migratedDomains.clear();
            } finally {
                domainMigratedLock.unlock();
            }
            refreshFarmDomains(migratedDomainsCopy);
        });
    }

    /**
     * Handles one batch of events in order: resolve JMS hosts, reload unknown domains, merge, then
     * notify listeners only if something changed.
     */
    private void refreshFarmDomains(java.util.Collection<DomainMigratedData> events) {
        final long startTime = System.currentTimeMillis();
        LOG.info("refreshFarmDomains()");
        partitionedLog("events", events);

        // Starts the core host to JMS host map from the cached domains, skipping those without a
        // JMS host; when two domains share a core host, the first one's value wins.
        final Map<Long, String> coreHostToJms = domains.values().stream()
            .filter(d -> d.getActiveJmsHost() != null)
            .collect(Collectors.toMap(
                FarmDomain::getActiveCoreHostId, FarmDomain::getActiveJmsHost,
                (h1, h2) -> h1));

        // Target core hosts not known from the cache are fetched in one query; those the query
        // does not return get a null JMS host in updateDomains.
        final Set<Long> missedCoreToJms = events.stream()
            .map(DomainMigratedData::getMigratedToCoreHostId)
            .filter(Objects::nonNull)
            .filter(coreId -> !coreHostToJms.containsKey(coreId))
            .collect(Collectors.toSet());
        coreHostToJms.putAll(loadCoreHostToJms(missedCoreToJms));

        // Domains not yet cached, and events without a target core host, are reloaded so that
        // their state comes from the database rather than from the cached entry.
        final Set<Long> missedDomainsIds = events.stream()
            .filter(e -> !domains.containsKey(e.getDomainId()) || e.getMigratedToCoreHostId() == null)
            .map(DomainMigratedData::getDomainId)
            .collect(Collectors.toSet());
        final Map<Long, FarmDomain> missedDomains = missedDomainsIds.isEmpty()
            ? Collections.emptyMap()
            : loadDomains(filterByDomains(missedDomainsIds));

        final boolean domainsChanged = updateDomains(events, missedDomains, coreHostToJms);
        LOG.info("refreshFarmDomains(): domainsChanged={}, took {} msec", domainsChanged, System.currentTimeMillis() - startTime);
        if (domainsChanged) {
            // Listeners are looked up in the Spring context on every change. Each call is wrapped
            // so that one failing listener does not stop the others.
            SpringApplicationContext
                .getBeansOfType(IFarmDomainsDataListener.class).values().forEach(listener ->
                    exceptionSafe(listener::onFarmDomainsChanged));
        }
    }

    /**
     * Returns true if at least one domain was added or replaced. Example: cached domain 7 is on
     * core host 10, and the event says it moved to core host 12. Domain 7 is known and the target
     * is non-null, so it is not reloaded. The core host branch merges host 12 with its JMS host
     * from coreHostToJms, and isDomainMigrated sees 10 versus 12, so the entry is replaced and
     * true is returned.
     */
    private boolean updateDomains(
        final java.util.Collection<DomainMigratedData> events,
        final Map<Long, FarmDomain> missedDomains,
        final Map<Long, String> coreHostToJms) {

        boolean domainsChanged = false;
        for (DomainMigratedData event : events) {
            final FarmDomain oldDomain = domains.get(event.getDomainId());
            // A freshly loaded row takes precedence over the cached entry.
            FarmDomain newDomain = Optional
                .ofNullable(missedDomains.get(event.getDomainId()))
                .orElse(oldDomain);
            if (newDomain == null) {
                LOG.info("ignore nonexisting domain: {}", event);
                continue;
            }

            final Long newFarmId = event.getMigratedToFarmId();
            // The event's farm is applied when the event flags a farm migration, or when its
            // target farm differs from the domain's current farm.
            if (event.isFarmMigrated() || (newFarmId != null && !newFarmId.equals(newDomain.getActiveFarmId()))) {
                if (!event.isFarmMigrated()) {
                    LOG.warn("seems previous sat event was missed, newDomain={}", newDomain);
                }
                newDomain = newDomain.mergeFarmData(newFarmId, event.getReplicationTimestamp());
            }

            final Long newCoreHostId = event.getMigratedToCoreHostId();
            if (event.isCoreHostMigrated() || (newCoreHostId != null && !newCoreHostId.equals(newDomain.getActiveCoreHostId()))) {
                if (!event.isCoreHostMigrated()) {
                    LOG.warn("seems previous sat event was missed, newDomain={}", newDomain);
                }
                final String jmsHost = coreHostToJms.get(newCoreHostId);
                newDomain = newDomain.mergeCoreHostData(newCoreHostId, jmsHost, event.getReplicationTimestamp());
            }

            // A domain new to the map is added only if it now belongs here; an unknown domain that
            // belongs elsewhere is dropped.
            final boolean newDomainBelongsToThisFarm = farmId.equals(newDomain.getActiveFarmId());
            if (oldDomain == null && newDomainBelongsToThisFarm) {
                LOG.info("added domain to farm: {}", newDomain);
                domains.put(newDomain.getDomainId(), newDomain);
                domainsChanged = true;
            } else if (oldDomain != null && isDomainMigrated(oldDomain, newDomain)) {
                LOG.info("migrated domain: {}", newDomain);
                domains.put(newDomain.getDomainId(), newDomain);
                domainsChanged = true;
            }
        }
        return domainsChanged;
    }

    /**
     * Compares only the active core host and farm ids, so a change in the JMS host alone does not
     * count as a migration.
     */
    private static boolean isDomainMigrated(final FarmDomain oldDomain, final FarmDomain newDomain) {
        final boolean isCoreHostMigrated =
            !Objects.equals(oldDomain.getActiveCoreHostId(), newDomain.getActiveCoreHostId());

        final boolean isFarmMigratded =
            !Objects.equals(oldDomain.getActiveFarmId(), newDomain.getActiveFarmId());

        return isCoreHostMigrated || isFarmMigratded;
    }

    private Map<Long, String> loadCoreHostToJms(final Set<Long> coreHostsIds) {
        LOG.info("loadCoreHostToJms()");
        partitionedLog("coreHostsIds", coreHostsIds);

        // Returning early avoids building an empty IN list.
        if (coreHostsIds.isEmpty()) {
            return Collections.emptyMap();
        }
        // COALESCE falls back to the host name when the domain host has no JMS host. If a host has
        // several domain_host rows, the last row read wins in the map.
        String sql = "SELECT h.id id, COALESCE(dh.jms_host, h.name) jms"
            + " FROM host h JOIN domain_host dh ON dh.host_fk = h.id"
            + " WHERE h.id IN (" + StringUtils.join(coreHostsIds, ",") + ")";

        final Query query = new Query.Builder("loadCoreHostJMS")
            .sql(sql).entityType(EntityType.VCC_MAIN_CUST_REPLICA)
            .build();

        final Map<Long, String> result = new HashMap<>();
        sqlDataEntity.select(query, null, (row) -> {
            final String s = result.put(row.getLong("id"), row.getString("jms"));
        });
        partitionedLog("coreHostToJms", result.entrySet());
        return result;
    }

    /**
     * The filter is a WHERE condition over the query's d and f aliases. For each row it chooses
     * the side from the latest HA operation. If its switchover direction is BACKUP, the bdc
     * columns are used. Otherwise, including a null or unknown operation type, the pdc columns are
     * used. The active farm is whichever of the two farms lies in the chosen data center, with
     * farm1 checked first, and null if neither does.
     */
    private Map<Long, FarmDomain> loadDomains(final String filter) {
        final long startTime = System.currentTimeMillis();
        LOG.info("loadDomains(): filter=\"{}\"", filter);

        final Map<Long, FarmDomain> result = new HashMap<>();
        final Query query = new Query.Builder("loadFarmDomains")
            .sql(buildLoadFarmDomainsQuery(filter))
            .entityType(EntityType.VCC_MAIN_CUST_REPLICA)
            .build();
        sqlDataEntity.select(query, null, row -> {
            final OperationType operation = convertOperationType(row.getString("operation_type"));
            final DeploymentTarget target = operation == null ? null : OperationType.getSwitchoverDirection(operation);
            // eliminate farm by active data center
            final boolean isPrimaryDataCenter = target != DeploymentTarget.BACKUP;
            final Long activeDataCenterId = SQLUtil.getLongOnNull(row,
                isPrimaryDataCenter ? "pdc_data_center_id" : "bdc_data_center_id");
            final String farm1Id = IdConverter.convert(SQLUtil.getLongOnNull(row, "farm1_id"));
            final Farm farm1 = farm1Id == null ? null : farmInfoService.getFarm(farm1Id);
            final String farm2Id = IdConverter.convert(SQLUtil.getLongOnNull(row, "farm2_id"));
            final Farm farm2 = farm2Id == null ? null : farmInfoService.getFarm(farm2Id);
            final Farm activeFarm = isOfDataCenter(farm1, activeDataCenterId) ? farm1
                : (isOfDataCenter(farm2, activeDataCenterId) ? farm2
                : null);

            final long domainId = row.getLong("domain_id");
            final Long activeCoreHostId = SQLUtil.getLongOnNull(row,
                isPrimaryDataCenter ? "pdc_core_host_id" : "bdc_core_host_id");
            final String activeJmsHost = row.getString(
                isPrimaryDataCenter ? "pdc_jms_host" : "bdc_jms_host");
            // The last two constructor arguments stay null here; updateDomains fills in data later
            // through the merge methods.
            final FarmDomain domain = new FarmDomain(domainId,
                activeFarm == null ? null : IdConverter.convert(activeFarm.getId()),
                activeCoreHostId, activeJmsHost, null, null);
            result.put(domainId, domain);
        });
        result.values().forEach(d -> LOG.info("domain: " + d));
        LOG.info("loadDomains() took {} msec", System.currentTimeMillis() - startTime);
        return result;
    }

    /**
     * False whenever the farm or the data center id is null.
     */
    private static boolean isOfDataCenter(final Farm farm, final Long dataCenterId) {
        return dataCenterId != null
            && farm != null && dataCenterId.equals(IdConverter.convert(farm.getDataCenterId()));
    }

    /**
     * Matches domains whose own farm is this farm or whose farm's bdc_farm_fk points to it.
     */
    private static String filterByPdcBdcFarm(final Long farmId) {
        return "d.farm_fk = " + farmId + " OR f.bdc_farm_fk = " + farmId;
    }

    /**
     * Needs a non-empty set; refreshFarmDomains checks this before calling.
     */
    private static String filterByDomains(final Set<Long> domainsIds) {
        return "d.id IN (" + StringUtils.join(domainsIds, ",") + ")";
    }

    /**
     * The subquery takes the name of the most recent HA operation for the domain by timestamp_ms.
     * The pdc host, provider and data center are inner joins, so a domain without them yields no
     * row. The bdc joins are left joins, so those columns may be null.
     */
    private static String buildLoadFarmDomainsQuery(final String filter) {
        return " SELECT "
            + "  d.id domain_id,"
            + "  d.farm_fk farm1_id,"
            + "  f.bdc_farm_fk farm2_id,"
            + "  pdc_h.id pdc_core_host_id,"
            + "  bdc_h.id bdc_core_host_id,"
            + "  COALESCE(pdc_dh.jms_host, pdc_h.name) pdc_jms_host,"
            + "  COALESCE(bdc_dh.jms_host, bdc_h.name) bdc_jms_host,"
            + "  pdc.id pdc_data_center_id,"
            + "  bdc.id bdc_data_center_id,"
            + "  ("
            + "     SELECT hot.name"
            + "     FROM ha_operation_domains hod"
            + "     INNER JOIN ha_operations ho on ho.id=hod.operation_fk"
            + "     INNER JOIN ha_operation_types hot on hot.ordinal=ho.ha_operation_type_fk"
            + "     WHERE hod.domain_fk=d.id"
            + "     ORDER BY ho.timestamp_ms DESC limit 1"
            + "  ) as operation_type"
            + " FROM domain d"
            + " INNER JOIN farm f on f.id=d.farm_fk "
            + " INNER JOIN domain_host pdc_dh on d.domain_host_fk=pdc_dh.id "
            + " INNER JOIN host pdc_h on pdc_h.id=pdc_dh.host_fk "
            + " LEFT JOIN domain_host bdc_dh on bdc_dh.id=d.bkp_domain_host_fk "
            + " LEFT JOIN host bdc_h on bdc_h.id=bdc_dh.host_fk "
            + " INNER JOIN provider p on p.id=pdc_h.provider_fk "
            + " INNER JOIN data_center pdc on pdc.id= p.data_center_fk "
            + " LEFT JOIN provider bdc_p on bdc_p.id=bdc_h.provider_fk "
            + " LEFT JOIN data_center bdc on bdc.id=bdc_p.data_center_fk "
            + " WHERE " + filter;
    }

    /**
     * A null name gives null. A name with no matching constant makes valueOf throw, which is
     * logged and also gives null, so loadDomains then uses the pdc side.
     */
    private static OperationType convertOperationType(String operationType) {
        try {
            return operationType == null ? null : OperationType.valueOf(operationType);
        } catch (Exception e) {
            LOG.warn("unexpected operation type: " + operationType + "; exception: " + e);
            return null;
        }
    }

    /**
     * Writes at most 50 items per log line; for example, 120 items produce lines of 50, 50 and 20.
     */
    private static void partitionedLog(String suffix, Collection<?> items) {
        if (items.isEmpty()) {
            LOG.info(suffix + ": NO");
        } else {
            Iterators.partition(items.iterator(), 50).forEachRemaining(values ->
                LOG.info(suffix + ": " + values));
        }
    }

    /**
     * Only RuntimeException is caught and logged; Errors still propagate.
     */
    private static void exceptionSafe(Runnable task) {
        try {
            task.run();
        } catch (final RuntimeException e) {
            LOG.catching(e);
        }
    }

    /**
     * Unlike Runnable, it may throw InterruptedException, which lets the monitor loop use the
     * interrupt as its stop signal.
     */
    private interface InterruptableTask {
        void run() throws InterruptedException;
    }

    /**
     * Repeats the task until it is interrupted. A RuntimeException is logged and the loop
     * continues with the next iteration; InterruptedException ends the loop and the thread.
     */
    private static Runnable createInterruptableTask(final InterruptableTask task) {
        return () -> {
            while (true) {
                try {
                    task.run();
                } catch (final RuntimeException e) {
                    LOG.catching(e);
                } catch (final InterruptedException e) {
                    LOG.catching(Level.INFO, e);
                    break;
                }
            }
        };
    }

}
