/*
 * Spreads a farm's statistics domains across the cluster nodes that are alive, and manages the
 * share assigned to this node. Each node registers itself in a shared key store and keeps
 * refreshing that entry. A monitor thread watches the registered node set and wakes a rebalance
 * thread, which passes the active nodes and farm domains to the rebalancer and then compares this
 * node's share with the domains it already manages. Differences become per-domain tasks that run
 * one at a time on a shared executor: managing starts a JMS connection and notifies listener
 * beans, and unmanaging reverses both. Shutdown stops the three threads, removes the node entry
 * and unmanages every domain.
 */
package com.syratec.svc.stats.core;

import com.syratec.cc.interfaces.freedom.supervisor.IVccSupervisorService;
import com.syratec.core.app.OrgContext;
import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.async.IAsyncMonitor;
import com.syratec.core.data.IComboKeyDataStore;
import com.syratec.core.lifecycle.IShutdownListener;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.farm.FarmInfoService;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.stats.jms.JMSListenerManager;
import com.syratec.svc.vcc.exceptions.F9JMSTopicNotFoundException;
import com.syratec.svc.vcc.jms.JMSHostInfo;
import com.google.common.collect.Iterators;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.logging.log4j.Level;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;

public class DomainController implements IFarmDomainsDataListener, IShutdownListener {

	private static final ILogger LOG = Log4jLogger.build(DomainController.class);

	/**
	 * The ping and monitor loops sleep 5 seconds between passes; the rebalance thread waits up to
	 * 60 seconds unless it is signalled first.
	 */
	private static final long NODE_IS_ALIVE_PING_INTERVAL_MSEC = TimeUnit.SECONDS.toMillis(5);
	private static final long NODES_MONITOR_INTERVAL_MSEC = TimeUnit.SECONDS.toMillis(5);
	private static final long CLUSTER_REBALANCE_INTERVAL_SEC = TimeUnit.MINUTES.toSeconds(1);
	
	/**
	 * The default factory builds tasks that call this controller's own manage, unmanage and
	 * migrate methods; setDomainTaskFactory can replace it.
	 */
	private IDomainTaskFactory domainTaskFactory = new DomainTaskFactory();
	
	@Resource(name = "farmInfoService")
	private FarmInfoService farmInfoService;
	
	@Resource
	private FarmDomainsData farmDomainsData;

	@Resource
	private JMSListenerManager jmsManager;
	
	@Resource(name = "F9Executor")
	private ThreadPoolTaskExecutor executor;
	
	@Resource(name = "F9Scheduler")
	private ThreadPoolTaskScheduler scheduler;
	
	@Resource
	private IAsyncMonitor asyncMonitor;
	
	@Resource
	private IVccSupervisorService vccSupervisorService;
	/**
	 * Built in init rather than injected, so that supervisor calls run on a dedicated
	 * single-thread executor and can be timed out.
	 */
	private VccSupervisorServiceWrapper vccSupervisorServiceWrapper;
		
	@Resource
	private FairDomainRebalancer domainRebalancer;

	/**
	 * Domains this node currently manages, keyed by domain id. manageDomain adds an entry only
	 * after the JMS connection and listener notification succeed, and unmanageDomain removes it.
	 */
	private final Map<Long, ManagedDomain> managedDomains = new ConcurrentHashMap<>();
	
	@Resource(name = "statistics_cluster_members")
	private IComboKeyDataStore statsNodes;

	private Long farmId;
	
	private String clusterMemberId;
	private Thread nodeIsAlivePingThread;
	private Thread nodesMonitorThread;

	private Thread rebalanceTaskThread;
	
	/**
	 * Guards activeNodesIds and immediateRebalancingIsRequired. The flag makes sure a signal sent
	 * while the rebalance thread is busy still makes its next pass skip the wait.
	 */
	private final Lock rebalanceLock = new ReentrantLock();
	private final Condition rebalanceCondition = rebalanceLock.newCondition();
	private boolean immediateRebalancingIsRequired;
	
	/**
	 * The node set seen last. It is swapped for a fresh set under rebalanceLock, and this node is
	 * always included in it.
	 */
	private Set<String> activeNodesIds = new HashSet<>();
	
	/**
	 * One holder per domain id, created by the first task for that domain and never removed, so
	 * tasks for one domain run in the order they were submitted.
	 */
	private final ConcurrentMap<Long, DomainTaskHolder> domainTasks = new ConcurrentHashMap<>();
	
	/**
	 * Volatile so that manage tasks running on executor threads see shutdown and refuse to manage.
	 */
	private volatile boolean destroyed;
	
	@PostConstruct
	void init() {
		LOG.info("init()");
		
		destroyed = false;
		// farmId and clusterMemberId must be set before the ping and the threads, because every
		// key-store call is keyed by them.
		farmId = farmInfoService.getFarmId();
		clusterMemberId = IdConverter.convert(farmInfoService.getClusterMemberId());
		
		LOG.info("Start managing domains. farm: {}, node: {}", farmId, clusterMemberId);
		
		// Registers the node before the threads start; afterwards the ping loop re-registers it
		// whenever resetTtl finds the entry gone.
		nodeIsAlivePing(); // just in case
		
		ExecutorService vccServiceExecutor = asyncMonitor.createExecutorService(1, "VCC-SERVICE-REQUEST");
		vccSupervisorServiceWrapper = new VccSupervisorServiceWrapper(vccSupervisorService, vccServiceExecutor);
		
		// The threads start only after the wrapper exists, because a rebalance pass queries the
		// supervisor through it.
		nodeIsAlivePingThread = new Thread(createNodeIsAlivePingTask(), "DC-IS-ALIVE-PING");
		nodeIsAlivePingThread.start();

		nodesMonitorThread = new Thread(createNodesMonitorTask(), "DC-REBALANCE-MON");
		nodesMonitorThread.start();

		rebalanceTaskThread = new Thread(createRebalanceTask(), "DC-REBALANCE-TASK");
		rebalanceTaskThread.start();

		LOG.info("initialized");
	}
	
	@Override
	public void onShutdown(long timestamp) {
		LOG.info("onShutdown()");
		final long startTime = System.currentTimeMillis();
		// Set before the interrupts so that manage tasks still queued are ignored.
		destroyed = true;
		nodeIsAlivePingThread.interrupt();
		nodesMonitorThread.interrupt();
		rebalanceTaskThread.interrupt();
		// Joins run in order; if this thread is interrupted, the remaining joins are skipped, the
		// interrupt flag is restored and cleanup still continues.
		try {
			LOG.info("waiting for nodeIsAlivePingThread thread");
			nodeIsAlivePingThread.join();
			
			LOG.info("waiting for nodesMonitorThread thread");
			nodesMonitorThread.join();

			LOG.info("waiting for rebalanceTaskThread thread");
			rebalanceTaskThread.join();
			
			LOG.info("all threads are done");
		} catch (InterruptedException e) {
			LOG.catching(Level.INFO, e);
			Thread.currentThread().interrupt();
		}
		// Removing the node entry lets the monitors on other nodes see this node as deactivated.
		statsNodes.remove(IdConverter.convert(farmId), clusterMemberId);
		
		partitionedLog("unmanage all domains:", managedDomains.keySet());
		long unmanageStartTime = System.currentTimeMillis();
		// Unmanages on this thread rather than through the task queues. Each domain is guarded by
		// exceptionSafe so one failure does not stop the rest, and iterating the concurrent map
		// tolerates the removals this makes.
		managedDomains.values().forEach(exceptionSafe(domain -> unmanageDomain(domain.getDomainId())));
		LOG.info("unmanage all domains took {} msec", System.currentTimeMillis()-unmanageStartTime);
		
		LOG.info("onShutdown() took {} msec", System.currentTimeMillis()-startTime);
	}
	
	void setFarmId(Long farmId) {
		this.farmId = farmId;
	}
	
	Map<Long, ManagedDomain> getManagedDomains() {
		return managedDomains;
	}
	
	void setClusterMemberId(String clusterMemberId) {
		this.clusterMemberId = clusterMemberId;
	}
	
	void setDomainTaskFactory(IDomainTaskFactory domainTaskFactory) {
		this.domainTaskFactory = domainTaskFactory;
	}
	
	/**
	 * Keeps only domains active in this farm that have a core host; for example, a domain of this
	 * farm whose core host is null is skipped.
	 */
	private Collection<FarmDomain> getFarmDomains() {
		return farmDomainsData
				.getDomains().values()
				.stream()
				.filter(d -> farmId.equals(d.getActiveFarmId()))
				.filter(d -> d.getActiveCoreHostId() != null)
				.collect(Collectors.toList());
	}
	
	/**
	 * Asks the rebalancer which node owns each farm domain and keeps this node's share. It diffs
	 * that share against managedDomains by id for adds and removes, and by full value for updates,
	 * then checks deployment with the supervisor and queues a task per domain.
	 */
	void rebalanceDomains() {
		final long startTime = System.currentTimeMillis();
		LOG.info("rebalanceDomains()");

		Collection<FarmDomain> farmDomains = getFarmDomains();
		Map<Long, String> domainToNodeMap = domainRebalancer.getNodes(
				farmDomains.stream().map(d -> d.getDomainId()).collect(Collectors.toList()));
		Map<Long, DomainController.ManagedDomain> nodeDomains = farmDomains
				.stream()
				.filter(d -> clusterMemberId.equals(domainToNodeMap.get(d.getDomainId())))
				.map(ManagedDomain::new)
				.collect(Collectors.toMap(ManagedDomain::getDomainId, d -> d));

		// Adds take their values from nodeDomains (ids new to this node); removes take theirs from
		// managedDomains, so each removal carries the core host it was managed on.
		final Set<ManagedDomain> domainsToAdd = getMissed(managedDomains, nodeDomains);
		final Set<ManagedDomain> domainsToRemove = getMissed(nodeDomains, managedDomains);
		// Example: domain 7 is managed with core host 1 and the fresh data gives core host 2, so
		// the new value is queued for remanage.
		final Set<ManagedDomain> domainsToUpdate = managedDomains
				.values()
				.stream()
				.map(d -> new UpdatedDomain(d, nodeDomains.get(d.getDomainId())))
				.filter(UpdatedDomain::isUpdated)
				.map(d -> d.getNewDomain())
				.collect(Collectors.toSet());

		// Merged so the supervisor is queried once per core host across adds, removes and updates.
		final Set<ManagedDomain> domainsToCheckStatus = new HashSet<>();
		domainsToCheckStatus.addAll(domainsToAdd);
		domainsToCheckStatus.addAll(domainsToRemove);
		domainsToCheckStatus.addAll(domainsToUpdate);
		final Set<ManagedDomain> deployedDomains = getDeployedDomains(domainsToCheckStatus);

		// The match uses ManagedDomain equality, so a domain counts as deployed only for the exact
		// id, core host and JMS host that were queried.
		final Function<Set<ManagedDomain>, Set<Long>> filterDeployedDomains = domains -> domains
				.stream()
				.filter(deployedDomains::contains)
				.map(ManagedDomain::getDomainId)
				.collect(Collectors.toSet());

		final Set<Long> addedDomainsIds = filterDeployedDomains.apply(domainsToAdd);
		final Set<Long> updatedDomainsIds = filterDeployedDomains.apply(domainsToUpdate);
		// A removed domain that is deployed on its old core host while the farm data names another
		// host goes to migratingDomainsIds. Any other removed domain, including every one when the
		// supervisor call fails, is unmanaged.
		final Set<Long> removedDomainsIds = domainsToRemove
				.stream()
				.filter(d -> !deployedDomains.contains(d) || !isDomainMigratingToAnotherCoreHost(d))
				.map(ManagedDomain::getDomainId)
				.collect(Collectors.toSet());
		// Migrating domains are only announced to listeners; they stay in managedDomains with
		// their JMS connection open.
		final Set<Long> migratingDomainsIds = domainsToRemove
				.stream()
				.filter(d -> deployedDomains.contains(d) && isDomainMigratingToAnotherCoreHost(d))
				.map(ManagedDomain::getDomainId)
				.collect(Collectors.toSet());

		partitionedLog("added domains", addedDomainsIds);
		partitionedLog("removed domains", removedDomainsIds);
		partitionedLog("updated domains", updatedDomainsIds);
		partitionedLog("migrating domains", migratingDomainsIds);

		// Tasks are only queued here and run asynchronously on their domains' queues, so this
		// method returns before any of them finishes; each id lands in at most one of the four
		// sets.
		removedDomainsIds.forEach(domainId -> runDomainTask("unmanageDomain", domainId, 
				domainTaskFactory.createUnmanageDomainTask(domainId)));
		addedDomainsIds.forEach(domainId -> runDomainTask("manageDomain", domainId, 
				domainTaskFactory.createManageDomainTask(domainId)));
		
		updatedDomainsIds.forEach(domainId -> runDomainTask("remanageDomain", domainId,	
				domainTaskFactory.createRemanageDomainTask(domainId)));
		
		migratingDomainsIds.forEach(domainId -> runDomainTask("prepareToMigrateDomain", domainId,	
				domainTaskFactory.createPrepareToMigrateDomainTask(domainId)));

		LOG.info("rebalanceDomains() took {} msec", System.currentTimeMillis()-startTime);
	}

	/**
	 * Groups by core host to make one supervisor call per host; for example, domains 1 and 2 on
	 * host 10 plus domain 3 on host 11 make two calls.
	 */
	private Set<ManagedDomain> getDeployedDomains(final Set<ManagedDomain> domains) {
		return domains
			.stream()
			.collect(Collectors.groupingBy(ManagedDomain::getActiveCoreHostId))
			.entrySet()
			.stream()
			.flatMap(e -> checkDomainsState(e.getValue()).stream())
			.collect(Collectors.toSet());
	}

	private boolean isDomainMigratingToAnotherCoreHost(final ManagedDomain managedDomain) {
		final FarmDomain farmDomain = farmDomainsData.getDomain(managedDomain.getDomainId());
		// farmDomainsData.getDomain may return null; a domain missing from the farm data is not
		// treated as migrating.
		return farmDomain != null
				&& !Objects.equals(managedDomain.getActiveCoreHostId(), farmDomain.getActiveCoreHostId());
	}

	/**
	 * The first domain's core host stands for the whole list, which holds because every list comes
	 * from a single group.
	 */
	private Set<ManagedDomain> checkDomainsState(final List<ManagedDomain> domainsToCheck) {
		if (CollectionUtils.isEmpty(domainsToCheck)) {
			return Collections.emptySet();
		}

		try {
			Set<Long> domainsIds = vccSupervisorServiceWrapper.checkDomainsState(
					domainsToCheck.get(0).getActiveCoreHostId(), 
					domainsToCheck.stream().map(ManagedDomain::getDomainId).collect(Collectors.toList()));
			return domainsToCheck
				.stream()
				.filter(domain -> domainsIds.contains(domain.getDomainId()))
				.collect(Collectors.toSet());
		} catch (RuntimeException e) {
			LOG.catching(e);
			return Collections.emptySet();
		}
	}

	private void runDomainTask(String taskName, long domainId, Runnable task) {
		// computeIfAbsent creates the holder atomically, so concurrent callers share one queue per
		// domain.
		domainTasks.computeIfAbsent(domainId, k -> new DomainTaskHolder(k))
			.runDomainTask(new DomainTask(domainId, taskName, task));
	}

	@Override
	public void onFarmDomainsChanged() {
		LOG.info("onFarmDomainsChanged");
		rebalanceLock.lock();
		try {
			immediateRebalancingIsRequired = true;
			rebalanceCondition.signal();
		} finally {
			rebalanceLock.unlock();
		}
	}

	/**
	 * Re-reads farm data when the task runs, not when it was queued, and returns true only if the
	 * domain becomes newly managed. The steps run in order: JMS connection, listener notification
	 * with the core host in OrgContext, then recording the domain. If a listener fails,
	 * releaseDomain rolls back the listeners and the JMS connection.
	 */
	boolean manageDomain(long domainId) {
		final FarmDomain farmDomain = farmDomainsData.getDomain(domainId);
		final ManagedDomain domain = farmDomain == null
										|| !farmId.equals(farmDomain.getActiveFarmId()) 
											? null : new ManagedDomain(farmDomain);
		final ManagedDomain alreadyManagedDomain = managedDomains.get(domainId);
		
		LOG.info("manageDomain({}): domain={}", domainId, domain);
		
		boolean result = false;
		
		if (destroyed) {
			LOG.info("ignore as service in destroyed state");
		} else if (domain == null) {
			LOG.info("ignore as domain shouldn't be managed by this farm");
		} else if (alreadyManagedDomain != null) {
			LOG.info("domain is already managed: managedDomain={}; farmDomain={}", alreadyManagedDomain, farmDomain);
		} else if (startJMSConnection(domain)) {
			try {
				OrgContext.setCoreHostId(domain.getActiveCoreHostId());
				getDomainControllerListeners().forEach(s -> {s.manageDomain(domainId);});
				managedDomains.put(domainId, domain);
				result = true;
			} catch (RuntimeException e) {
				LOG.catching(e);
				releaseDomain(domainId);
			} finally {
				// Cleared in finally so the executor thread does not carry this core host into its
				// next task.
				OrgContext.setCoreHostId(null);
			}
		}

		LOG.info("manageDomain({}) returns {}", domainId, result);
		return result;
	}
	
	private void unmanageDomain(long domainId) {
		LOG.info("unmanageDomain({})", domainId);
		
		// remove returns null when the domain is not managed, so a second unmanage, such as one
		// from a JMS disconnect plus one from a rebalance, releases it only once.
		if (managedDomains.remove(domainId) == null) {
			LOG.info("domain {} is already unmanaged", domainId);
		} else {
			releaseDomain(domainId);
		}
	}	

	/**
	 * Also serves as the rollback in manageDomain, where the domain was never recorded. Each
	 * listener is isolated by exceptionSafe before JMS is stopped.
	 */
	private void releaseDomain(long domainId) {
		LOG.info("releaseDomain({})", domainId);
		
		getDomainControllerListeners().forEach(exceptionSafe(listener -> listener.unmanageDomain(domainId)));
		
		try {
			jmsManager.stopJMSConnection(domainId);
		} catch (RuntimeException e) {
			LOG.catching(e);
		}
	}
	
	private boolean startJMSConnection(ManagedDomain domain) {
		LOG.debug("startJMSConnection({})", domain.getDomainId());
		
		final long startTime = System.currentTimeMillis();
		boolean result;
		try {
			// The disconnect callback queues an unmanage task on the domain's own queue rather
			// than running inline, so it is ordered with that domain's other tasks.
			result = jmsManager.startJMSConnection(convert(domain), () -> runDomainTask("unmanage-on-jms-disconnect", domain.getDomainId(), 
				() -> unmanageDomain(domain.getDomainId())));
		} catch (F9JMSTopicNotFoundException e) {
			LOG.info(e.getMessage());
			LOG.catching(Level.TRACE, e);
			result = false;
		}
		
		LOG.debug("startJMSConnection({}) returns {}, took {} msec", domain.getDomainId(), result, System.currentTimeMillis()-startTime);
		return result;
	}
	
	private void prepareToMigrateDomain(long domainId) {
		LOG.info("prepareToMigrateDomain({})", domainId);
		
		getDomainControllerListeners().forEach(exceptionSafe(listener -> listener.prepareToMigrateDomain(domainId)));
	}
	
	private Runnable createRebalanceTask() {
		// Waits up to 60 seconds unless the flag is already set; a signal can end the wait early.
		// The flag is cleared in finally, and the lock is released before rebalanceDomains, so the
		// monitor thread and onFarmDomainsChanged are not blocked during the long diff. A signal
		// that arrives during the diff sets the flag again, so the next pass starts at once.
		return createInterruptableTask(() -> {
			rebalanceLock.lockInterruptibly();
			try {
				if (!immediateRebalancingIsRequired) {
					rebalanceCondition.await(CLUSTER_REBALANCE_INTERVAL_SEC, TimeUnit.SECONDS);
				}
				
				final long startTime = System.currentTimeMillis();		
				// The active node list is re-read here rather than taken from the monitor thread's
				// copy, and this node is always counted in it, as the monitor thread does.
				activeNodesIds = new HashSet<>(statsNodes.getAll(IdConverter.convert(farmId)).keySet());
				activeNodesIds.add(clusterMemberId);
				List<Long> farmDomainIds = getFarmDomains().stream().map(d -> d.getDomainId()).collect(Collectors.toList());
				domainRebalancer.replace(activeNodesIds, farmDomainIds);
				LOG.info("farm: {}, node: {}, active nodes: {}, immediate: {}, done in {} msec", 
						farmId, clusterMemberId, activeNodesIds, immediateRebalancingIsRequired, 
						System.currentTimeMillis()-startTime);
			} finally {
				immediateRebalancingIsRequired = false;
				rebalanceLock.unlock();
			}
			rebalanceDomains();
		});
	}
	
	private Runnable createNodesMonitorTask() {
		return createInterruptableTask(() -> {
			// When the node set has not changed, the rebalancer is asked whether it holds
			// adjustments not yet applied to the managed domains. If so, a rebalance is requested
			// after the lock is released.
			boolean tryReadBalancingAdjustments = false;

			rebalanceLock.lockInterruptibly();
			try {
				Set<String> newActiveNodesIds = new HashSet<>(statsNodes.getAll(IdConverter.convert(farmId)).keySet());
				// add returns true when this node is missing from the store, meaning its entry
				// expired or was never written; the node is still counted so it keeps its share.
				if (newActiveNodesIds.add(clusterMemberId)) {
					LOG.error("NODE {} IS FORCIBLY TREATED AS ALIVE!", clusterMemberId);
				}
			 
				if (!activeNodesIds.equals(newActiveNodesIds)) {
					LOG.info("activated nodes: {}", getMissed(activeNodesIds, newActiveNodesIds));
					LOG.info("deactivated nodes: {}", getMissed(newActiveNodesIds, activeNodesIds));
					activeNodesIds = newActiveNodesIds;
					immediateRebalancingIsRequired = true;
					rebalanceCondition.signal();
				} else {
					tryReadBalancingAdjustments = true;
				}
			} finally {
				rebalanceLock.unlock();
			}
			
			if (tryReadBalancingAdjustments	&& domainRebalancer.hasNotAppliedAdjustments(managedDomains.keySet())) {
				onFarmDomainsChanged();
			}
			
			// An interrupt during the sleep ends the loop through createInterruptableTask.
			Thread.sleep(NODES_MONITOR_INTERVAL_MSEC);			
		});
	}
	
	private Runnable createNodeIsAlivePingTask() {
		return createInterruptableTask(() -> {
			final long startTime = System.currentTimeMillis();			
			// false means the entry is gone, so the node is put back.
			if (!statsNodes.resetTtl(IdConverter.convert(farmId), clusterMemberId)) {
				LOG.error("NODE {} ALIVE STATUS IS GONE!", clusterMemberId);
				nodeIsAlivePing(); // just in case
			}
			LOG.debug("node {} is alive ping took {} msec", clusterMemberId, System.currentTimeMillis()-startTime);
			Thread.sleep(NODE_IS_ALIVE_PING_INTERVAL_MSEC);
		});
	}

	private void nodeIsAlivePing() {
		if (!statsNodes.put(IdConverter.convert(farmId), clusterMemberId, Boolean.TRUE)) {
			LOG.error("FAILED TO UPDATE ALIVE STATE!");
		}
	}

	
	private Collection<IDomainControllerListener> getDomainControllerListeners() {
		return SpringApplicationContext.getBeansOfType(IDomainControllerListener.class).values();
	}
	
	private static JMSHostInfo convert(ManagedDomain domain) {
		return new JMSHostInfo(domain.getActiveCoreHostId(), domain.getDomainId(), domain.getActiveJmsHost()); 
	}
	
	/**
	 * Returns lookFor's values for keys that lookIn lacks; for example, lookIn keys {1,2} and
	 * lookFor keys {2,3} yield the value for key 3.
	 */
	private static <K,T> Set<T> getMissed(Map<K,T> lookIn, Map<K,T> lookFor) {
		return getMissed(lookIn.keySet(), lookFor.keySet())
				.stream().map(lookFor::get).collect(Collectors.toSet());
	}
	
	private static <T> Set<T> getMissed(Set<T> lookIn, Set<T> lookFor) {
		return lookFor.stream().filter(o -> !lookIn.contains(o)).collect(Collectors.toSet());
	}
	
	private static void partitionedLog(String suffix, Collection<?> items) {
		partitionedLog(suffix, items.stream());
	}
	
	/**
	 * Logs in batches of 50, so 120 ids make three lines of 50, 50 and 20; an empty input logs
	 * "NO".
	 */
	private static void partitionedLog(String suffix, Stream<?> stream) {
		Iterator<?> iterator = stream.iterator();
		if (!iterator.hasNext()) {
			LOG.info("{}: NO", suffix);
		} else {
			Iterators.partition(iterator, 50)
					.forEachRemaining(values -> LOG.info("{}: {}", suffix, values));
		}
	}
	
	/**
	 * Runtime exceptions are logged instead of reaching the executor.
	 */
	private void executeAsync(Runnable task) {
		executor.execute(() -> {
			try {
				task.run();
			} catch (RuntimeException e) {
				LOG.catching(e);
			}
		});
	}
	
	private static <T> Consumer<T> exceptionSafe(Consumer<T> consumer) {
		return value -> {
			try {
				consumer.accept(value);
			} catch (RuntimeException e) {
				LOG.catching(e);
			}
		};
	}

	/**
	 * Repeats the task until the thread is interrupted. After a RuntimeException the next pass
	 * starts at once, skipping any sleep the task had not reached; an InterruptedException from
	 * lockInterruptibly, await or sleep ends the loop.
	 */
	private static Runnable createInterruptableTask(InterruptableTask task) {
		return () -> {
			while (!Thread.currentThread().isInterrupted()) {
				try {
					task.run();
				} catch (RuntimeException e) {
					LOG.catching(e);
				} catch (InterruptedException e) {
					LOG.catching(Level.INFO, e);
					break;
				}
			}		
		};
	}
		
	private static interface InterruptableTask {
		void run() throws InterruptedException;
	}
	
	private static final class UpdatedDomain {
		
		private final ManagedDomain oldDomain;
		private final ManagedDomain newDomain;
		
		public UpdatedDomain(ManagedDomain oldDomain, ManagedDomain newDomain) {
			this.oldDomain = oldDomain;
			this.newDomain = newDomain;
		}
		
		public ManagedDomain getNewDomain() {
			return newDomain;
		}

		/**
		 * A null on either side means the domain was added or removed rather than updated.
		 */
		public boolean isUpdated() {
			return oldDomain != null && newDomain != null && !oldDomain.equals(newDomain);
		}
	}
	
	/**
	 * A snapshot of a farm domain. Equality covers all three fields, so a changed core host or JMS
	 * host shows up as an update.
	 */
	static final class ManagedDomain {
		private final long domainId;
		private final Long activeCoreHostId;
		private final String activeJmsHost;
		
		public ManagedDomain(FarmDomain domain) {
			this.domainId = domain.getDomainId();
			this.activeCoreHostId = domain.getActiveCoreHostId();
			this.activeJmsHost = domain.getActiveJmsHost();
		}
		
		public long getDomainId() {
			return domainId;
		}

		public Long getActiveCoreHostId() {
			return activeCoreHostId;
		}

		public String getActiveJmsHost() {
			return activeJmsHost;
		}

		@Override
		public String toString() {
			return "ManagedDomain [domainId=" + domainId + ", activeCoreHostId=" + activeCoreHostId + ", activeJmsHost="
					+ activeJmsHost + "]";
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((activeCoreHostId == null) ? 0 : activeCoreHostId.hashCode());
			result = prime * result + ((activeJmsHost == null) ? 0 : activeJmsHost.hashCode());
			result = prime * result + (int) (domainId ^ (domainId >>> 32));
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			ManagedDomain other = (ManagedDomain) obj;
			if (activeCoreHostId == null) {
				if (other.activeCoreHostId != null)
					return false;
			} else if (!activeCoreHostId.equals(other.activeCoreHostId))
				return false;
			if (activeJmsHost == null) {
				if (other.activeJmsHost != null)
					return false;
			} else if (!activeJmsHost.equals(other.activeJmsHost))
				return false;
			if (domainId != other.domainId)
				return false;
			return true;
		}
	}
	
	/**
	 * Access to the queue and isRunning is synchronized on tasks. isRunning stays true while one
	 * task is on the executor, and each finished task starts the next one under the same lock, so
	 * at most one task per domain runs at a time. runNextTask must be called with the tasks lock
	 * held.
	 */
	private final class DomainTaskHolder {
		private final long domainId;
		private final Queue<DomainTask> tasks = new LinkedList<>();
		
		private boolean isRunning = false;
		
		public DomainTaskHolder(long domainId) {
			this.domainId = domainId;
		}
		
		public void runDomainTask(DomainTask task) {
			LOG.info("runDomainTask({}): task={}", domainId, task);
			
			synchronized (tasks) {
				tasks.add(task);
				LOG.info("domain {} tasks queue size is {}", domainId, tasks.size());
							
				if (!isRunning) {
					runNextTask();
				}
			}
		}

		private void runNextTask() {
			LOG.info("runNextTask({})", domainId);
			
			final DomainTask task = tasks.poll();
			if (task == null) {
				LOG.info("no more domains tasks");
				isRunning = false;
			} else {
				LOG.info("queue task for execution, task={}", task);
				isRunning = true;
				// The next task is started in finally, so the queue keeps draining even when a
				// task throws.
				executeAsync(() -> {
					try {
						task.run();
					} finally {
						synchronized (tasks) {
							runNextTask();
						}
					}
				});
			}
		}
	}
	
	private static final class DomainTask {
		private static final AtomicLong TASK_ID_FACTORY = new AtomicLong();
		private final String taskId;
		private final Runnable task;
		
		public DomainTask(long domainId, String taskName, Runnable task) {
			// For example, "manageDomain#42#17" is the 17th task created in this process, for
			// domain 42.
			this.taskId = taskName + '#' + domainId + '#' + TASK_ID_FACTORY.incrementAndGet();
			this.task = task;
		}
		
		public void run() {
			task.run();
		}

		@Override
		public String toString() {
			return taskId;
		}
	}
	
	private class DomainTaskFactory implements IDomainTaskFactory {

		@Override
		public Runnable createManageDomainTask(final long domainId) {
			return () -> manageDomain(domainId);
		}

		@Override
		public Runnable createUnmanageDomainTask(final long domainId) {
			return () -> unmanageDomain(domainId);
		}

		@Override
		public Runnable createRemanageDomainTask(final long domainId) {
			// Both steps run on one executor thread, so manageDomain picks up the domain's current
			// core host and JMS host from farm data.
			return () -> {
				unmanageDomain(domainId);
				manageDomain(domainId);				
			};
		}

		@Override
		public Runnable createPrepareToMigrateDomainTask(final long domainId) {
			return () -> prepareToMigrateDomain(domainId);			
		}
	}	
	
	/**
	 * Runs each supervisor call on the given executor with the core host set in OrgContext and
	 * waits at most 60 seconds. A timeout, an interrupt or any failure returns the supplied
	 * fallback value.
	 */
	static class VccSupervisorServiceWrapper {
		
		private static final long DYMMY_ORG_ID = 0;
		private static final int INVOKE_TIMEOUT_SECONDS = 60;
		
		private ExecutorService executor;
		private IVccSupervisorService service;

		public VccSupervisorServiceWrapper(IVccSupervisorService service, ExecutorService executor) {
			this.executor = executor;
			this.service = service;
		}

		public Set<Long> checkDomainsState(final Long coreHostId, final Collection<Long> domainIds) {
			// Falls back to an empty set, so a failed call reports no deployed domains.
			return callInExecutor(coreHostId, () -> service.checkDomainsState(DYMMY_ORG_ID, domainIds), Collections.emptySet());
		}

		private <T> T callInExecutor(Long coreHostId, Callable<T> task, T getOnError) {
			Future<T> futureResult = executor.submit(() -> {
				try {
					OrgContext.setCoreHostId(coreHostId);
					return task.call();
				} catch (InterruptedException iex) {
					LOG.catching(Level.INFO, iex);
					return getOnError;
				}
			});
			
			try {
				return futureResult.get(INVOKE_TIMEOUT_SECONDS, TimeUnit.SECONDS);
			} catch (TimeoutException toex) {
				LOG.catching(Level.INFO, toex);
				// Cancelling with interrupt frees the single executor thread for the next call.
				futureResult.cancel(true); // interrupted
				return getOnError;
			} catch (InterruptedException iex) {
				LOG.catching(Level.INFO, iex);
				// Restores the flag so the calling loop in createInterruptableTask sees the
				// interrupt and stops.
				Thread.currentThread().interrupt();
				return getOnError;
			} catch (Exception ex) {
				LOG.catching(ex);
				return getOnError;
			}
		}
	}
}
