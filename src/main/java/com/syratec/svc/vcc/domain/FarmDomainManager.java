/*
 * Tracks, in shared combo-key stores, which service instance holds the JMS host key for each org
 * and core host, and which instance ids are registered under a cluster name. addJMSConnection
 * gives a host to one instance by first removing it from every other known instance and then
 * merging it into that instance's per-org map. onUserSessionTouched throttles sweeps per org and
 * host through orgLastSweptTimeMap. Each sweep asks the lifecycle handler to keep the host managed
 * and re-registers this instance if its cluster entry is missing. Cluster membership is read
 * through getClusterNodes, which copies the ids stored under clusterName.
 */
package com.syratec.svc.vcc.domain;

import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.data.IComboKeyDataStore;
import com.syratec.core.lifecycle.AppUtil;
import com.syratec.core.lifecycle.IShutdownListener;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.svc.base.farm.FarmInfoService;
import com.syratec.svc.base.farm.IDomainLifecycleHandler;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FarmDomainManager implements IShutdownListener, IBeanInitProcessor {
	private static final Logger logger = LogManager.getLogger(FarmDomainManager.class);
	
	private String instanceId = AppUtil.getInstanceId();
	/**
	 * First key is the instance id and second key the org id; each value is a Map from coreHostId
	 * to JMS host key, so getAll(instanceId) returns every org row of one instance.
	 */
	@Resource(name = "orgJMSHostsMapStore")
	private IComboKeyDataStore orgJMSHostsMapStore; //orgId -> Map<coreHostId, host key>
	/**
	 * First key is the cluster name and second key an instance id; the value is the registration
	 * time in millis, and the second-level keys form the cluster membership.
	 */
	@Resource(name = "instancesStartupMapStore")
	private IComboKeyDataStore instancesStartupMapStore;
	
	@Resource(name = "farmInfoService")
	private FarmInfoService farmInfoService;

	/**
	 * Set only by registerThisNode with a non-null name; until then getClusterNodes() is empty, no
	 * instance counts as registered, and the re-registration attempted during a sweep does
	 * nothing.
	 */
	private String clusterName = null;

	//Field centralizing last swept time for every org...  ORG=>CoreHostId
	protected long orgSweepTimeIntervalMillis = TimeUnit.SECONDS.toMillis(25);
	/**
	 * With the default 25 s interval, a host last swept at t=100000 is not swept again by a touch
	 * at t=120000 (difference 20000), but is by one at t=126000.
	 */
	protected Map<Long, Map<Long, Long>> orgLastSweptTimeMap = new ConcurrentHashMap<>();
	/**
	 * Filled on first use from the farm's current members and reused afterwards; guarded by
	 * synchronizing on the set itself.
	 */
	private final Set<String> vccInstancesFromDb = new HashSet<>();
	
	private IDomainLifecycleHandler domainLifeCycleHandler;
	ISecurityService securityService;

	public FarmDomainManager() {
		instanceId = AppUtil.getInstanceId();
		logger.entry(new Object[] { "FarmDomainManager instanceId: " + instanceId });
	}

	public void initialize() {
    }

	public void onShutdown(long timestamp) {
    }

	/**
	 * Returns the union of registered cluster nodes and farm members, so a connection can be taken
	 * away from an instance that is a farm member but not yet in the cluster store.
	 */
	private Collection<String> getKnownVccInstances() {
		//we might not have the cache populated but we may need it in case farm members are modified
		if (vccInstancesFromDb.isEmpty()) {
			synchronized (vccInstancesFromDb) {
				// Checked again under the lock so that only one thread loads the members when
				// several find the set empty.
				if (vccInstancesFromDb.isEmpty()) {
					farmInfoService.getCurrentClusterMembers().forEach(member -> vccInstancesFromDb.add(AppUtil.buildMemberInstanceId(farmInfoService.getFarmId(), member.id)));
				}
			}
			logger.info("vccInstancesFromDb: {}", vccInstancesFromDb);
		}

		// getClusterNodes returns a new HashSet, so addAll changes neither the store nor the
		// cached set; an empty result may be the immutable empty set, which is why the cached set
		// is returned instead.
		Set<String> allKnownInstances = getAllInstanceIds();
		if (CollectionUtils.isNotEmpty(allKnownInstances)) {
			allKnownInstances.addAll(vccInstancesFromDb);
			logger.trace("allKnownInstances: {}", allKnownInstances);
			return allKnownInstances;
		}
		return vccInstancesFromDb;
	}

	/**
	 * jmsHost is only logged; the stored value is the host key. Example: moving core host 7 of org
	 * 42 to B removes (A, 42, 7) from every other known instance A, then adds 7 -> key to B's row
	 * for org 42.
	 */
	public void addJMSConnection(String vccInstanceId, String orgId, String coreHostId, String jmsHost, String $jmsHostKey) {
		logger.info("addJMSConnection vccInstanceId:{} orgId:{} coreHostId:{} jmsHost:{} jmsHostKey:{}", vccInstanceId, orgId, coreHostId, jmsHost, $jmsHostKey);

		// remove from other instances
		getKnownVccInstances().forEach(instId -> {
			// Compared ignoring case, so an id differing from the target only in case keeps its
			// entry.
			if (!instId.equalsIgnoreCase(vccInstanceId)) {
				removeJMSConnection(instId, orgId, coreHostId);
			}
		});

		//update orgJMSHostsMapStore
		Map<String, String> jmsMap = getJmsMap(vccInstanceId, orgId);
		if (jmsMap == null) {
			jmsMap = new HashMap<>();
		}
		// The changed map is written back with put, because only put and remove update the store
		// here.
		jmsMap.put(coreHostId, $jmsHostKey);
		orgJMSHostsMapStore.put(vccInstanceId, orgId, jmsMap);
	}

	/**
	 * Does nothing when the instance has no row for the org; dropping a row whose map became empty
	 * keeps getManagedOrgs from listing orgs with no hosts.
	 */
	public void removeJMSConnection(String vccInstanceId, String orgId, String coreHostId) {
		logger.info("removeJMSConnection vccInstanceId:{} orgId:{} coreHostId:{}", vccInstanceId, orgId, coreHostId);
		
		@SuppressWarnings("unchecked")
		Map<String, String> map = (Map<String, String>) orgJMSHostsMapStore.get(vccInstanceId, orgId);
		if (map != null) {
			map.remove(coreHostId);
			if (map.isEmpty()) {
				orgJMSHostsMapStore.remove(vccInstanceId, orgId);
			} else {
				orgJMSHostsMapStore.put(vccInstanceId, orgId, map);
			}
		}
	}

	public Set<String> getManagedOrgs(String vccInstanceId) {
		logger.info("getManagedOrgs vccInstanceId:{}", vccInstanceId);
		Set<String> orgs = orgJMSHostsMapStore.getAll(vccInstanceId).keySet();
		// A copy is returned, so callers can modify it without touching the store.
		return logger.exit(orgs == null ? Collections.emptySet() : new HashSet<>(orgs));
	}

	/**
	 * Gathers the host keys of all orgs of one instance into one set; null rows and empty maps add
	 * nothing.
	 */
	public Set<String> getManagedJMSHostKeys(String vccInstanceId) {
		logger.entry("getManagedJMSHostKeys", vccInstanceId);
		Map<String, Object> map = orgJMSHostsMapStore.getAll(vccInstanceId);
		Set<String> jms = new HashSet<>();
		if (map != null) {
			for (Map.Entry<String, Object> entry : map.entrySet()) {
				if (entry != null) {
					@SuppressWarnings("unchecked")
					Map<String, String> orgJMS = (Map<String, String>) entry.getValue();
					if (orgJMS != null && !orgJMS.isEmpty()) {
						jms.addAll(orgJMS.values());
					}
				}
			}
		}
		return logger.exit(jms);
	}

	private Map<String, String> getJmsMap(String vccInstanceId, String orgId) {
		//HashMap<coreHostId, host key>
		@SuppressWarnings("unchecked")
		Map<String, String> jmsMap = (Map<String, String>) orgJMSHostsMapStore.get(vccInstanceId, orgId);
		return jmsMap;
	}

	public String getJMSHostKey(String vccInstanceId, String orgId, String coreHostId) {
		logger.info("getJMSHostKey vccInstanceId:{} orgId:{} coreHostId:{}", vccInstanceId, orgId, coreHostId);
		Map<String, String> jmsMap = getJmsMap(vccInstanceId, orgId);
		return jmsMap != null ? jmsMap.get(coreHostId) : null;
	}
	
	public Collection<String> getJMSHostKeys(String vccInstanceId, String orgId) {
		logger.info("getJMSHostKeys vccInstanceId:{} orgId:{}", vccInstanceId, orgId);
		Collection<String> hostKeys = null;
		// Null when either id is null, an empty list when the instance has no row for the org,
		// otherwise the values of that row's map.
		if (vccInstanceId != null && orgId != null ) {
			Map<String, String> jmsMap = getJmsMap(vccInstanceId, orgId);
			hostKeys = jmsMap != null ? jmsMap.values() : Collections.emptyList();
		}
		return logger.exit(hostKeys);
	}

	public void onUserSessionTouched(long orgId, long coreHostId, String jmsHost) {
		logger.entry("onUserSessionTouched", orgId, coreHostId, jmsHost);
		Map<Long, Long> previous = this.orgLastSweptTimeMap.get(orgId);
		boolean sweep;
		// The first touch for an org always sweeps, as does a touch for a core host of that org
		// with no recorded time.
		if (previous == null) {
			sweep = true;
		} else {
			Long ts = previous.get(coreHostId);
			// sweep when the last sweep for this host is older than the sweep interval
			sweep = (ts == null || (System.currentTimeMillis() - ts > orgSweepTimeIntervalMillis));
		}

		if (sweep) {
			this.sweepJMSConnection(orgId, coreHostId, jmsHost);
		}
	}

	public void updateOrgLastSweptTime(long orgId, long coreHostId, long $ts) {
		logger.entry("updateOrgLastSweptTime", orgId, coreHostId, $ts);
		// Non-positive timestamps are ignored; an org's inner map is created on its first recorded
		// sweep.
		if ($ts > 0) {
			Map<Long, Long> previous = this.orgLastSweptTimeMap.get(orgId);
			if (previous == null) {
				previous = new ConcurrentHashMap<>();
				orgLastSweptTimeMap.put(orgId, previous);
			}
			previous.put(coreHostId, $ts);
		}
	}

	private void sweepJMSConnection(long orgId, long coreHostId, String jmsHost) {
		logger.entry("orgSweepJMSConnection", orgId, coreHostId, jmsHost);

		// ensure managed orgs is current
		getDomainLifeCycleHandler().ensureHostManaged(orgId, coreHostId, jmsHost);

		updateOrgLastSweptTime(orgId, coreHostId, System.currentTimeMillis());

		if (!isCurrentInstanceRegistred()) {
			logger.warn("instanceId {} is not found in allInstancesMap for cluster: {}", instanceId, clusterName);
			registerThisNode(clusterName, instanceId);
		}		

	}

	public void registerThisNode(String $clusterName, String $vccInstanceId) {
		logger.info("registerNode clusterName:{} vccInstanceId:{}", $clusterName, $vccInstanceId);
		// Both values must be non-null; they replace the cluster name and instance id used by
		// later registration checks.
		if ($clusterName != null && $vccInstanceId != null) {
			this.clusterName = $clusterName;
			this.instanceId = $vccInstanceId;
			instancesStartupMapStore.put($clusterName, $vccInstanceId, System.currentTimeMillis());
		}
	}

	public void unregisterNode(String $clusterName, String $vccInstanceId) {
		logger.info("unregisterNode clusterName:{} vccInstanceId:{}", $clusterName, $vccInstanceId);
		if ($clusterName != null && $vccInstanceId != null) {
			instancesStartupMapStore.remove($clusterName, $vccInstanceId);
		}
	}

	public boolean isCurrentInstanceRegistred() {
		return isInstanceRegistred(instanceId);
	}

	/**
	 * Exact, case-sensitive match against the ids registered under the current cluster name.
	 */
	public boolean isInstanceRegistred(String instanceName) {
		Set<String> allInstanceIds = getClusterNodes(clusterName);
		if (allInstanceIds != null) {
			for (String vccsvcsInstanceId : allInstanceIds) {
				if (vccsvcsInstanceId.equals(instanceName))
					return true;
			}
		}
		return false;
	}
	
	public Set<String> getClusterNodes(String $clusterName) {
		logger.debug("getClusterNodes: clusterName: {}", $clusterName);
		// A new HashSet is built so callers may modify the result; a null cluster name gives the
		// immutable empty set.
		Set<String> clusterNodes = $clusterName != null ? new HashSet<>(instancesStartupMapStore.getAll($clusterName).keySet()) : Collections.emptySet();
		logger.debug("clusterNodes: {}", clusterNodes);
		return clusterNodes;
	}

	public Set<String> getClusterNodes() {
		return getClusterNodes(clusterName);
	}

	public Set<String> getAllInstanceIds() {
		return getClusterNodes();
	}

	/**
	 * Takes the first bean of the handler type that resolves to non-null; failures are logged and
	 * the next name is tried. If none resolves, the field stays null and the lookup is repeated on
	 * the next call.
	 */
	public IDomainLifecycleHandler getDomainLifeCycleHandler() {
		if (this.domainLifeCycleHandler == null) {
			String[] beans = SpringApplicationContext.getBeanNamesForType(IDomainLifecycleHandler.class);
			if (beans != null && beans.length > 0) {
				for (String bean : beans) {
					try {
						IDomainLifecycleHandler handler = (IDomainLifecycleHandler) SpringApplicationContext.getBean(bean);
						if (handler != null) {
							this.domainLifeCycleHandler = handler;
							break;
						}
					} catch (Exception e) {
						logger.catching(e);
					}
				}
			}
		}
		return domainLifeCycleHandler;
	}

	@Override
	public int getPriority() {
		return 1;
	}

	@Override
	public boolean isSynchronous() {
		return false;
	}

	public long getOrgSweepTimeIntervalMillis() {
		return orgSweepTimeIntervalMillis;
	}

	public void setOrgSweepTimeIntervalMillis(long orgSweepTimeIntervalMillis) {
		this.orgSweepTimeIntervalMillis = orgSweepTimeIntervalMillis;
	}

	public ISecurityService getSecurityService() {
		// Looked up by the bean name "securityService"; stays null when no such bean exists, and
		// the lookup is repeated on the next call.
		if (this.securityService == null) {
			try {
				if (SpringApplicationContext.containsBean("securityService")) {
					this.securityService = (ISecurityService) SpringApplicationContext.getBean("securityService");
				}
			} catch (Exception e) {
				logger.catching(e);
			}
		}
		return securityService;
	}

}
