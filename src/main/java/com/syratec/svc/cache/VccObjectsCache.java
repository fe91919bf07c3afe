/*
 * Keeps in-memory copies of users, agents and speed dials for each domain that has a local JMS
 * connection, refreshes them on a timer and broadcasts what changed. init() reads the settings,
 * builds the timer and registers a preliminary task that, on the first tick where the domain
 * listener is subscribed, brings localDomains in line with the managed domains and then clears
 * itself. After that, the registration callbacks keep localDomains current. Each tracked domain
 * has a frequent task that refetches dirty caches through one active user's VCC session and
 * publishes all diffs together, and a rare task that marks every cache dirty. Readers poll the
 * cache with a sleep between tries until the domain's first fetch lands. localDomains doubles as
 * the lock that serializes reconciliation with the callbacks.
 */
package com.syratec.svc.cache;

import com.syratec.cc.interfaces.CCAgentSession;
import com.syratec.cc.interfaces.CCExtendedAgentSession;
import com.syratec.cc.interfaces.RoledId;
import com.syratec.cc.interfaces.agent.AgentUserValue;
import com.syratec.core.app.ExecutionContext;
import com.syratec.core.app.Session;
import com.syratec.core.db.EntityUtil;
import com.syratec.core.lifecycle.IShutdownListener;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.AgentInfo;
import com.syratec.svc.base.farm.FarmInfoService;
import com.syratec.svc.base.farm.FarmManager;
import com.syratec.svc.base.rabbitmq.RabbitMQListener;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.base.websocket.EventPublisher;
import com.syratec.svc.common.UserRole;
import com.syratec.svc.features.interfaces.IFeatureManager;
import com.syratec.svc.iface.IVccCachedObjects;
import com.syratec.svc.org.info.UserInfo;
import com.syratec.svc.vcc.converter.AgentDataConverter;
import com.syratec.svc.vcc.converter.UserInfoConverter;
import com.syratec.svc.vcc.domain.DomainManager;
import com.syratec.svc.vcc.exceptions.F9Exception;
import com.syratec.svc.vcc.impl.ResourceUpdateReason;
import com.syratec.svc.vcc.interfaces.CachedAgentsResult;
import com.syratec.svc.vcc.interfaces.IVccConnection;
import com.google.common.collect.Sets;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.ejb.FinderException;

import org.hornetq.utils.ConcurrentHashSet;

public class VccObjectsCache implements IShutdownListener, DomainManager.IDomainRegistrationListener {
    /**
     * Settings read through entityUtil in init(); when the thread count is not configured, it
     * falls back to the number of available processors.
     */
    public static final String KEY_VCC_CACHE_THREADS_COUNT = "vcc.cache.threads";
    public static final String KEY_VCC_CACHE_UPDATE_DEBOUNCE_DELAY = "vcc.cache.debounce.delay";
    public static final String KEY_VCC_CACHE_FORCE_UPDATE_INTERVAL = "vcc.cache.force.interval";
    public static final String KEY_VCC_CACHE_GET_RETRY_COUNT = "vcc.cache.retry.count";
    public static final String KEY_VCC_CACHE_GET_RETRY_DELAY = "vcc.cache.retry.delay";
    /**
     * With these defaults a tick comes every 5000 ms, rare tasks replace frequent ones every 60000
     * / 5000 = 12 ticks, and a reader waits at most 20 * 500 = 10000 ms for a domain's first
     * fetch.
     */
    private static final int DEFAULT_VCC_CACHE_UPDATE_DEBOUNCE_DELAY = 5000;
    private static final int DEFAULT_VCC_CACHE_FORCE_UPDATE_INTERVAL = 60000;
    private static final int DEFAULT_VCC_CACHE_GET_RETRY_COUNT = 20;
    private static final int DEFAULT_VCC_CACHE_GET_RETRY_DELAY = 500;
    /**
     * Passed to AgentDataConverter.convert for every fetched agent.
     */
    private static final String AVATAR_URL_TEMPLATE = "/strsvcs/rs/svc/agents/{agentId}/avatar";

    private static final ILogger LOG = Log4jLogger.build(VccObjectsCache.class);

    @Resource(name = "domainManager")
    private DomainManager domainManager;

    @Resource(name = "securityService")
    private ISecurityService securityService;

    @Resource(name = "eventPublisher")
    private EventPublisher eventPublisher;

    @Resource(name = "entityUtil")
    private EntityUtil entityUtil;

    @Resource(name="orgVCCServiceRabbitMQListener")
    private RabbitMQListener rabbitMQListener;

    @Resource
    private IFeatureManager featureManager;

    @Resource
    private FarmManager farmManager;

    @Resource(name = "farmInfoService")
    private FarmInfoService farmInfoService;

    /**
     * Keyed by user id as a string; filled only by computeDomainObjectsUpdate through
     * fetchUsersViaSession.
     */
    private final VccObjectsCacheMap<String, UserInfo> users
            = new VccObjectsCacheMap<>("users", VccObjectsCache::fetchUsersViaSession);
    private final VccObjectsCacheMap<String, AgentInfo> agents
            = new VccObjectsCacheMap<>("agents", VccObjectsCache::fetchAgentsViaSession);

    // ToDo: instead of this list there can be a ref to a "cached data" map that relates to all caches:
    // <cache name, cache> and updateDomain() can aggregate all diffs and publish single event.
    private final List<VccObjectsCacheMap<?, ?>> caches = new ArrayList<>();

    /**
     * Set either by the test-style constructor or by init(); every domain task and the preliminary
     * task run on it.
     */
    private volatile VccObjectsCacheTimer timer;
    /**
     * Domains that currently have a queue binding and timer tasks. It is also the monitor for
     * reconciliation and the register/remove callbacks.
     */
    private volatile Set<Long> localDomains = new ConcurrentHashSet<>();
    /**
     * Becomes true once this object is registered as a domain listener; until then the preliminary
     * task returns without reconciling.
     */
    private volatile boolean subscriptionCompleted = false;
    /**
     * Read on every getFromCache call, so the setters below apply to the next read.
     */
    private volatile int retryCount = DEFAULT_VCC_CACHE_GET_RETRY_COUNT;
    private volatile int retryDelay = DEFAULT_VCC_CACHE_GET_RETRY_DELAY;

    // speed dials, for OrgVCCServiceImpl's cached reads
    private final VccObjectsCacheMap<String, com.syratec.svc.org.info.SpeedDialInfo> speedDials
            = new VccObjectsCacheMap<>("speedDials", VccObjectsCache::fetchSpeedDialsViaSession);

    /**
     * Fixes the order users, agents, speedDials, which is the order caches are fetched and their
     * diffs are added to each broadcast.
     */
    public VccObjectsCache() {
        caches.add(users);
        caches.add(agents);
        caches.add(speedDials);
    }

    /**
     * Uses the given timer and registers reconciliation at once, without reading settings or
     * subscribing here; retry settings stay at their defaults unless the setters are called.
     */
    public VccObjectsCache(VccObjectsCacheTimer timer) {
        this();
        this.timer = timer;

        initTasks();
    }

    /**
     * The tick interval is the debounce delay. The rare cadence is the force interval divided by
     * it, e.g. 60000 / 5000 = 12 ticks; a ratio below 2 makes every tick run rare tasks. The
     * debounce delay must not be zero, or the division throws.
     */
    @PostConstruct
    void init() {
        retryCount = entityUtil.getInt(KEY_VCC_CACHE_GET_RETRY_COUNT, DEFAULT_VCC_CACHE_GET_RETRY_COUNT);
        retryDelay = entityUtil.getInt(KEY_VCC_CACHE_GET_RETRY_DELAY, DEFAULT_VCC_CACHE_GET_RETRY_DELAY);

        int cpuCores = Runtime.getRuntime().availableProcessors();
        int frequentIntervalMs = entityUtil.getInt(KEY_VCC_CACHE_UPDATE_DEBOUNCE_DELAY, DEFAULT_VCC_CACHE_UPDATE_DEBOUNCE_DELAY);
        int forceUpdateInterval = entityUtil.getInt(KEY_VCC_CACHE_FORCE_UPDATE_INTERVAL, DEFAULT_VCC_CACHE_FORCE_UPDATE_INTERVAL);

        this.timer = new VccObjectsCacheTimer(
                entityUtil.getInt(KEY_VCC_CACHE_THREADS_COUNT, cpuCores),
                frequentIntervalMs,
                forceUpdateInterval / frequentIntervalMs);

        // Subscribes early; if domainManager is not injected yet, the preliminary task retries the
        // subscription on each tick.
        subscribeOnDomainRegistration();

        initTasks();
    }

    /**
     * The reconciliation task runs on the timer thread before each tick's domain tasks. It keeps
     * being retried until it reaches its last line.
     */
    private void initTasks() {
        timer.schedulePreliminaryTask(() -> {
            if (!subscribeOnDomainRegistration()) {
                return;
            }

            // Holding this lock stops onLocalDomainRegister/Remove from changing localDomains
            // between computing the difference and applying it.
            synchronized (localDomains) {
                // ToDo: should we check farm maintenance enabled to clean caches?

                Set<Long> newLocalDomains;
                try {
                    newLocalDomains = getLocalDomains();
                } catch (NullPointerException npe) {
                    return;
                }

                // A snapshot is needed because Sets.difference returns live views, and domainAdded
                // changes localDomains while the view is being iterated.
                Set<Long> currentLocalDomains = new HashSet<>(localDomains);

                // E.g. new {1,2,3} and current {2,4}: domains 1 and 3 are added here, and domain 4
                // is removed below.
                Sets.SetView<Long> addedDomains = Sets.difference(newLocalDomains, currentLocalDomains);
                for (Long newDomainId : addedDomains) {
                    domainAdded(newDomainId);
                }

                Set<Long> removedDomains = Sets.difference(currentLocalDomains, newLocalDomains);
                domainsRemoved(removedDomains);
            }

            // Runs only after a complete reconciliation, so it happens once; from then on only the
            // registration callbacks change localDomains.
            timer.schedulePreliminaryTask(null);
        });
    }

    /**
     * Application lifecycle callback
     */
    @Override
    public void onShutdown(long timestamp) {
        // Stops callbacks first, then interrupts both executors, so running fetches may be cut
        // short.
        LOG.info("Shutting down");

        if (domainManager != null) {
            domainManager.removeDomainRegistrationListener(this);
        }

        timer.shutdownNow();
    }

    /**
     * Idempotent: it adds the listener at most once and reports whether the subscription is in
     * place.
     */
    private boolean subscribeOnDomainRegistration() {
        if (!subscriptionCompleted && domainManager != null) {
            subscriptionCompleted = true;
            LOG.info("Activate subscription on domains JMS managing");
            domainManager.addDomainRegistrationListener(this);
        }
        return subscriptionCompleted;
    }

    /**
     * Runs per domain as its frequent task. Each cache is fetched through the first active user
     * token that yields a connection without throwing, and only if that cache is unfetched or
     * dirty. Tokens that fail or have no usable session are removed from the collection, so later
     * caches in the same run skip them. All resulting diffs go out as one broadcast.
     */
    private void computeDomainObjectsUpdate(Long domainId) {
        // With the feature off, the domain's cached objects are dropped and nothing is published;
        // getFromCache returns empty for such domains too.
        if (isEvent85Disabled(domainId)) {
            for (VccObjectsCacheMap<?, ?> cache : caches) {
                cache.removeDomainObjects(Collections.singleton(domainId));
            }
            return;
        }

        List<Object> update = new ArrayList<>();

        Collection<String> tokenIds = securityService.getTokenIds(securityService.getAllActiveUsernames(domainId.toString())).values();
        boolean isDomainInMaintenance = farmManager.isInMaintenance(domainId);
        // One successful call ends the token loop for this cache even when the returned diff is
        // null, because nothing changed or the cache was already clean.
        for (VccObjectsCacheMap<?, ?> cache : caches) {
            Iterator<String> it = tokenIds.iterator();

            Exception ex = null;

            while (it.hasNext()) {
                String tokenId = it.next();

                IVccConnection<CCExtendedAgentSession> agentConnection = null;
                try {
                    Session agentSession = securityService.getSession(tokenId);
                    // A token is skipped when it has no session, when its farm is not managed
                    // here, or when it has a user without a VCC session id. A session whose user
                    // is null passes this check.
                    if (agentSession == null || !farmInfoService.isFarmManaged(agentSession.getFarmId()) || agentSession.getUser() != null && agentSession.getUser().getVccSessionId()== null) {
                        it.remove(); // skip this token for the remaining caches
                        continue;
                    }

                    // A token with no connection is left in the collection, so the next cache
                    // tries it again.
                    agentConnection = domainManager.getAgentConnectionWithoutTouch(tokenId);
                    if (agentConnection == null) {
                        continue;
                    }

                    CCExtendedAgentSession vccSession = agentConnection.getVccSession();
                    Object diff = cache.computeDomainObjectsUpdate(domainId, vccSession);
                    if (diff != null) {
                        update.add(diff);
                    }
                    // A later success clears an earlier failure, so an error is logged only when
                    // no token worked for this cache.
                    ex = null;
                    break;
                } catch (Exception e) {
                    // During farm maintenance, a connection that failed is also dropped from the
                    // local connections.
                    if (isDomainInMaintenance && agentConnection != null) {
                        domainManager.cleanAgentLocalConnection(tokenId);
                    }
                    ex = e;
                    it.remove(); // skip this token for the remaining caches
                }
            }

            // Logged once per cache when the loop ended without success and at least one attempt
            // threw; the last exception is the one reported.
            if (ex != null) {
                LOG.error("Failed to fetch {} for domain id={}", cache.getObjectType(), domainId);
                LOG.catching(ex);
            }
        }

        // generate actual publish only 1 time a period per each domain
        if (!update.isEmpty()) {
            // E.g. users gained one entry and agents lost one: the list holds two diff maps, and a
            // single broadcast with the AGENT role and event id 85 carries both.
            eventPublisher.sendBroadcastEvent(UserRole.AGENT.name(), domainId, 85L, ResourceUpdateReason.UPDATED, update);
        }
    }

    /**
     * Managed org ids narrowed to those with a local JMS connection, which is the set localDomains
     * is reconciled to.
     */
    private Set<Long> getLocalDomains() {
        return domainManager.getManagedOrgIds().stream()
                .map(Long::valueOf)
                .filter(id -> domainManager.hasLocalJMSConnection(id))
                .collect(Collectors.toSet());
    }

    /**
     * Only marks the caches dirty; the refetch happens on the domain's next frequent tick. The
     * rare task calls this, forcing a full refetch on that cadence.
     */
    public void invalidateDomain(long domainId) {
        for (VccObjectsCacheMap<?, ?> cache : caches) {
            cache.onDomainObjectsUpdated(domainId);
        }
    }

    /**
     * Marks dirty the caches of the given types for the domain, as invalidateDomain does for all.
     */
    public void invalidateCaches(long domainId, String reason, Collection<VccObjectsCacheType<?>> types) {
        // Matches by object type name; a type whose name matches no cache is ignored.
        LOG.info("Invalidating {} of domain {}: {}", types, domainId, reason);
        Set<String> names = types.stream().map(VccObjectsCacheType::getObjectType).collect(Collectors.toSet());
        for (VccObjectsCacheMap<?, ?> cache : caches) {
            if (names.contains(cache.getObjectType())) {
                cache.onDomainObjectsUpdated(domainId);
            }
        }
    }

    /**
     * Implementation of interface {@link DomainManager.IDomainRegistrationListener}
     *
     * @param domainId
     */
    @Override
    public void onLocalDomainRegister(Long domainId) {
        // Goes through the same lock as reconciliation; a domain that is already tracked is left
        // alone.
        synchronized (localDomains) {
            domainAdded(domainId);
        }
    }

    /**
     * Implementation of interface {@link DomainManager.IDomainRegistrationListener}
     *
     * @param domainId
     */
    @Override
    public void onLocalDomainRemove(Long domainId) {
        // Removal is applied only if the domain really has no local JMS connection any more, so a
        // callback for a domain still connected locally changes nothing.
        if (domainId == null) {
            return;
        }

        synchronized (localDomains) {
            if (!domainManager.hasLocalJMSConnection(domainId)) {
                domainsRemoved(Sets.newHashSet(domainId));
            }
        }
    }

    /**
     * May block the caller for up to retryCount * retryDelay ms while the domain's first fetch is
     * pending.
     */
    public Collection<UserInfo> getUsers(CCAgentSession agentSession) {
        return getFromCache(agentSession, users);
    }

    /**
     * cacheNotEmpty reflects the whole cached list; paging is applied afterwards, in the order the
     * cached map yields its values. E.g. 50 agents with from=10 and limit=20 gives 20 agents;
     * from=60 gives an empty page while cacheNotEmpty stays true. A zero for from or limit means
     * no offset or no bound.
     */
    public CachedAgentsResult getAgents(CCExtendedAgentSession agentSession, int from, int limit) {
        CachedAgentsResult result = new CachedAgentsResult();
        Collection<AgentInfo> cachedAgents = getFromCache(agentSession, agents);
        result.setCacheNotEmpty(!cachedAgents.isEmpty());
        result.setAgents(cachedAgents);

        if(cachedAgents.isEmpty() || (limit == 0 && from == 0 )) {
            return result;
        }

        Stream<AgentInfo> stream = cachedAgents.stream();
        if(from!= 0){
            stream = stream.skip(from);
        }
        if(limit != 0) {
            stream = stream.limit(limit);
        }

        result.setAgents(stream.collect(Collectors.toList()));
        return result;
    }

    /** The cached users of a domain, read with no agent session (a supervisor has none). */
    public Collection<UserInfo> getUsers(long domainId) {
        // The domain id is given directly, so no agent session is needed.
        return getFromCache(() -> domainId, users);
    }

    /**
     * The domain id is read lazily inside the shared try, so a failure from getDomainId is logged
     * and yields an empty result.
     */
    private <K, T extends IVccCachedObjects<K, T>> Collection<T> getFromCache(CCAgentSession agentSession, VccObjectsCacheMap<K, T> cache) {
        return getFromCache(agentSession::getDomainId, cache);
    }

    /**
     * Returns a copy of the cached values. It polls up to retryCount times, sleeping retryDelay ms
     * between tries. A domain whose cache is present but empty is treated like one not fetched
     * yet, so it waits out every retry and returns empty. An interrupted sleep or any other
     * exception is logged and also yields an empty list; a retryCount of 0 or less returns empty
     * at once.
     */
    private <K, T extends IVccCachedObjects<K, T>> Collection<T> getFromCache(Callable<Long> domainIdSource, VccObjectsCacheMap<K, T> cache) {
        try {
            Long domainId = domainIdSource.call();
            if (isEvent85Disabled(domainId)) {
                return Collections.emptyList();
            }

            for (int i = 0; i < retryCount; i++) {
                Map<K, T> entities = cache.get(domainId);
                if (entities != null && !entities.isEmpty()) {
                    return new ArrayList<>(entities.values());
                }

                LOG.info("Domain {} was not fetched yet, waiting {} ms", domainId, retryDelay);
                Thread.sleep(retryDelay);
            }
        } catch (Exception e) {
            LOG.catching(e);
        }

        LOG.warn("Failed to get entities from cache");
        return Collections.emptyList();
    }

    /**
     * Binding shared RabbitMQ queue to the domain's routing key. Also starting domain's timer
     *
     * @param domainId a domain to watch
     */
    private void domainAdded(Long domainId) {
        // Set.add returns false for a domain already tracked, so the binding and tasks are set up
        // only once per domain.
        if (domainId == null) {
            return;
        }

        if (localDomains.add(domainId)) {
            LOG.info("Added local domain, id={} ", domainId);
            try {
                // A binding failure is only logged; the domain still gets its timer tasks.
                rabbitMQListener.bindQueue(RoutingKey.buildRouitingKey(domainId));
            } catch (Exception e) {
                LOG.catching(e);
            }

            // Keyed by domain id, so removeTasks can drop both tasks together.
            timer.addFrequentTask(domainId, () -> computeDomainObjectsUpdate(domainId));
            timer.addRareTask(domainId, () -> invalidateDomain(domainId));
        }
    }

    /**
     * Removing outdated cache for removed domains
     *
     * @param removedDomains a set with removed domains
     */
    private void domainsRemoved(Set<Long> removedDomains) {
        // For each domain it removes it from tracking, unbinds its routing key (failures are
        // logged) and cancels its tasks, then drops its objects from every cache in one pass.
        if (!removedDomains.isEmpty()) {
            for (Long removedDomainId : removedDomains) {
                localDomains.remove(removedDomainId);

                LOG.info("Removed local domain, id={} ", removedDomainId);
                try {
                    rabbitMQListener.unbindQueue(RoutingKey.buildRouitingKey(removedDomainId));
                } catch (Exception e) {
                    LOG.catching(e);
                }

                timer.removeTasks(removedDomainId);
            }

            for (VccObjectsCacheMap<?, ?> cache : caches) {
                cache.removeDomainObjects(removedDomains);
            }
        }
    }

    /**
     * Clears the execution context entry under that key before the remote calls. Logged-in role
     * ids are grouped by user id, and a user with none passes null to the converter. Duplicate ids
     * make toMap throw. RemoteException and FinderException are wrapped in F9Exception; other
     * runtime exceptions pass through.
     */
    public static Map<String, UserInfo> fetchUsersViaSession(CCAgentSession agentSession) {
        try {
            ExecutionContext.clearContext("KEY_CACHED_RMI_RESULTS");

            Collection<AgentUserValue> users = agentSession.getUsers();
            Map<Long, List<RoledId>> loggedInUsers = agentSession.getUsersLoggedIn().stream().collect(Collectors.groupingBy(RoledId::getUserId));
            return users.stream()
                    .map(userValue -> UserInfoConverter.convert(userValue, loggedInUsers.get(userValue.getId())))
                    .collect(Collectors.toMap(UserInfo::getId, Function.identity()));
        } catch (RemoteException | FinderException e) {
            throw new F9Exception(-1L, e);
        }
    }

    /**
     * Passes from and limit as zero, unchanged, to getActiveAgents.
     */
    public static Map<String, AgentInfo> fetchAgentsViaSession(CCExtendedAgentSession agentSession) {
        return fetchAgentsViaSession(agentSession, 0, 0);
    }

    /**
     * Unlike the users fetch, every exception is wrapped in F9Exception.
     */
    public static Map<String, AgentInfo> fetchAgentsViaSession(CCExtendedAgentSession agentSession, int from, int limit) {
        try {
            ExecutionContext.clearContext("KEY_CACHED_RMI_RESULTS");
            return agentSession.getActiveAgents(from, limit).stream()
                    .map(agent -> AgentDataConverter.convert(agent, AVATAR_URL_TEMPLATE))
                    .collect(Collectors.toMap(AgentInfo::getId, Function.identity()));
        } catch (Exception e) {
            throw new F9Exception(-1L, e);
        }
    }

    /**
     * True when the named feature is not enabled for this domain; both computeDomainObjectsUpdate
     * and getFromCache check it on every call.
     */
    private boolean isEvent85Disabled(Long domainId) {
        return !featureManager.isEnabled(
                "deprecate-event-57-users",
                Collections.singletonMap("domainId", String.valueOf(domainId)),
                true);
    }

    /**
     * The field is volatile, so the new value is seen by the next getFromCache on any thread.
     */
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setRetryDelay(int retryDelay) {
        this.retryDelay = retryDelay;
    }

    // used by OrgVCCServiceImpl: the org's speed dials from the cache, one by id (null when absent)
    public Collection<com.syratec.svc.org.info.SpeedDialInfo> getSpeedDials(CCExtendedAgentSession agentSession) {
        // Has the same waiting behaviour as getUsers.
        return getFromCache(agentSession, speedDials);
    }

    /**
     * A linear scan of the cached list, comparing the string form of the id. It returns null when
     * the id is absent or the cache stays empty after all retries.
     */
    public com.syratec.svc.org.info.SpeedDialInfo getSpeedDial(CCExtendedAgentSession agentSession, long speedDialId) {
        String id = String.valueOf(speedDialId);
        return getSpeedDials(agentSession).stream().filter(s -> id.equals(s.getId())).findFirst().orElse(null);
    }

    /**
     * Ids are turned into strings so they match the cache's String keys; duplicate ids make toMap
     * throw, and RemoteException is wrapped in F9Exception.
     */
    public static Map<String, com.syratec.svc.org.info.SpeedDialInfo> fetchSpeedDialsViaSession(CCExtendedAgentSession agentSession) {
        try {
            ExecutionContext.clearContext("KEY_CACHED_RMI_RESULTS");
            return agentSession.getSpeedDials().stream().map(value -> {
                com.syratec.svc.org.info.SpeedDialInfo info = new com.syratec.svc.org.info.SpeedDialInfo();
                info.setId(String.valueOf(value.getId()));
                info.setName(value.getName());
                info.setDescription(value.getDescription());
                info.setNumber(value.getNumber());
                return info;
            }).collect(Collectors.toMap(com.syratec.svc.org.info.SpeedDialInfo::getId, Function.identity()));
        } catch (RemoteException e) {
            throw new F9Exception(-1L, e);
        }
    }
}
