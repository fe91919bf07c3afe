package com.syratec.svc.subscription.kafka;

import com.syratec.core.app.ExecutionContext;
import com.syratec.core.db.EntityUtil;
import com.syratec.core.domainstate.OrgMetadata;
import com.syratec.core.security.service.DomainSettingsProvider;
import com.syratec.core.security.service.ExtentsData;
import com.syratec.core.security.service.VCCSecurityQueryHelper;
import com.syratec.inf.interfaces.FlagsUtil;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.farm.FarmInfoService;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.springframework.context.support.ApplicationObjectSupport;

/**
 * Maintains a list of active Kafka consumers.
 */
public class KafkaListenerManager extends ApplicationObjectSupport {
	private static final ILogger LOG = Log4jLogger.build(KafkaListenerManager.class);

	private static final long	DEFAULT_CONFIGURATION_REFRESH_INTERVAL = 5L;	// minutes
	private static final long	DS_MESSAGING_CLUSTER_ROLE = 70L;

	private static final String	KAFKA_PROPERTY_GROUP = "FDM_DATASVC_WS";
	private static final String	KAFKA_PROPERTY_CREATE_GROUP = "create_grp";
	private static final String	KAFKA_PROPERTY_CONSUMER_GROUP = "consume_grp";
	private static final String	KAFKA_PROPERTY_BOOTSTRAP_SERVERS = "bootstrap.servers";
	private static final String	KAFKA_PROPERTY_TOPIC_NAME = "topic.name";
	
	/**
	 * Property keys that the create group must define before a domain config is accepted; the
	 * consume group instead only needs topic.name.
	 */
	private final List<String> requiredConfigs = Arrays.asList(KAFKA_PROPERTY_BOOTSTRAP_SERVERS, "key.deserializer", "value.deserializer");

	/**
	 * Keyed by domain id, and one listener can be shared by several domains with an equal config
	 * group. Every read and write goes through synchronized(kafkaListeners).
	 */
	private final Map<Long, KafkaListener> kafkaListeners = new HashMap<>();

	@Resource
	private DomainSettingsProvider domainSettingsProvider;

	@Resource
	private VCCSecurityQueryHelper vccSecurityQueryHelper;

	@Resource(name = "farmInfoService")
	private FarmInfoService farmInfoService;
	
	@Resource(name = "entityUtil")
	private EntityUtil entityUtil;
	

	/**
	 * A single Timer thread runs all refreshes, so two refreshes never overlap. Calls from
	 * addListener and removeListener can still run at the same time.
	 */
	private final Timer timer = new Timer();

	// Kafka configuration
	private long dataCenterId;
	private Set<FarmInfoService.ClusterMember> clusterMembers;	// DS Messaging cluster members list

	@PostConstruct
	private void init(){
		LOG.debug("init()");
		
		dataCenterId = farmInfoService.getDataCenterId();
		refreshClusterMembers();

		// The setting is in minutes and the timer needs milliseconds, so the default of 5 becomes
		// 300000 ms. That value serves as both the first delay and the period.
		final long configRefreshInterval = TimeUnit.MINUTES.toMillis(entityUtil.getLong("freedom.stats.configuration.refreshIntervalMin", DEFAULT_CONFIGURATION_REFRESH_INTERVAL));
		timer.schedule(
			new TimerTask() {
				@Override
				public void run() {
					// Any exception is caught and logged so that one failed refresh does not
					// cancel the Timer. An uncaught exception would kill its thread and stop all
					// later runs.
					try {
						LOG.info("Refreshing Kafka cluster configurations for managed domains...");
						// refresh list of cluster (broker) members
						refreshClusterMembers();
						// refresh kafka listeners relative to updated cluster members
						refreshListeners();						
					} catch (Exception e) {
						LOG.catching(e);
					}
				}
			}, 
			configRefreshInterval, configRefreshInterval);
	
	}
	
	private void refreshClusterMembers() {
		LOG.debug("refreshClusterMembers()");

		// Only members in this data center whose state is "enabled" (ignoring case) are kept. The
		// whole set is replaced, not changed in place, so streams that are already reading the old
		// set are not disturbed.
		clusterMembers = farmInfoService.loadRoleClusterMembers(DS_MESSAGING_CLUSTER_ROLE)
				.stream()
				.filter(cm -> cm.dcId.longValue() == dataCenterId && "enabled".equalsIgnoreCase(cm.state))
				.collect(Collectors.toSet());
		
		if (clusterMembers.isEmpty()) {
			LOG.warn("No enabled FDS cluster members, dataCenterId={}", dataCenterId);
		}
	}
	
	private void refreshListeners() {
		LOG.debug("refreshListeners()");

		// This works on a snapshot. Each domain is refreshed under the lock, so a domain that was
		// removed in the meantime is skipped and not added again.
		Map<Long, KafkaListener> listeners;
		synchronized (kafkaListeners) {
			listeners = new HashMap<>(kafkaListeners); // make a copy to avoid locking too long on external calls
		}
		
		Map<Long, KafkaListener> newListeners = new HashMap<>();
		// getListener already updates kafkaListeners for each domain. Any null it returns is put
		// back into the map, so a domain that is no longer configured stays as a key with a null
		// value.
		listeners.entrySet().forEach(e -> {
			KafkaListener listener;
			synchronized (kafkaListeners) {
				if (!kafkaListeners.containsKey(e.getKey())) {
					return;
				}
				listener = getListener(e.getKey());
			}
			// keep only listeners that changed (null when the domain is no longer configured)
			if (listener != e.getValue()) {
				newListeners.put(e.getKey(), listener);
			}
		});

		// replace in "active" listeners map
		synchronized (kafkaListeners) {
			newListeners.forEach(kafkaListeners::replace);
		}
	}
	
	/**
	 * Create and returns new listener for domain with specified configuration or 
	 * existing one if any matching. 
	 * 
	 * If configuration is null then returns null.
	 * 
	 * @param domainId domain identifier
	 * @return listener for the domain or null
	 */
	private KafkaListener getListener(long domainId) {
		LOG.debug("getListener(domainId='<>')", domainId);

		KafkaConfigurationGroup config = getDomainConfig(domainId);

		synchronized (kafkaListeners) {
			KafkaListener listener = kafkaListeners.get(domainId);
			// A domain leaves its current listener when its config is gone or no longer equals
			// that listener's group. It then joins either a listener that already has the new
			// group or a new one.
			if (listener != null && (config == null || !listener.getConfigGroup().equals(config)) ) {
				listener.removeDomain(domainId);
			}
			if (config != null) {
				KafkaListener newListener = getListener(config);
				// The domain is added even when newListener is the same as the existing listener.
				// Repeated calls depend on addDomain accepting a duplicate domain.
				newListener.addDomain(domainId);
				if (newListener != listener) {
					kafkaListeners.put(domainId, newListener);
				}
				return LOG.debugExit("getListener returns '<>'", newListener);
			}
		}
		return LOG.debugExit("getListener returns '<>'", null);
	}	
	
	/**
	 * Returns existing listener with specified configuration or new one if none registered.
	 * 
	 * @param configGroup Kafka configuration group
	 * @return matching or newly created listener
	 */
	private KafkaListener getListener(KafkaConfigurationGroup configGroup) {
		LOG.debug("getListener(configGroup='<>')", configGroup);

		synchronized (kafkaListeners) {
			Optional<KafkaListener> listener = kafkaListeners.values().stream()
					.filter(l -> l != null && l.getConfigGroup().equals(configGroup))
					.findAny();

			return LOG.debugExit("getListener returns '<>'",
					listener.isPresent()? listener.get() : new KafkaListener(configGroup, new KafkaStatsEventListener()));
		}
	}	
	
	private KafkaConfigurationGroup getDomainConfig(long domainId) {
		LOG.debug("getDomainConfig(domainId='<>')", domainId);

		// Verify that Freedom Data Service feature is enabled for domain
		OrgMetadata orgMetadata = vccSecurityQueryHelper.getOrgMetadata(domainId, false);
		// The customer data source name is put in the execution context only for the extents
		// lookup. The finally block clears it even if that lookup throws.
		ExecutionContext.put("customerDB-dataSourceName", orgMetadata.getDataSourceName());
		ExtentsData extents;
		try {
			extents = domainSettingsProvider.getExtentsByAccountId(orgMetadata.getAccountId());
		} finally {
			ExecutionContext.clearContext("customerDB-dataSourceName");
		}

		// extents flag bit 58: Freedom Data Services feature
		boolean isFreedomDataServicesEnabled = FlagsUtil.isSet(extents.getExtentsFlag(), 58);
		LOG.info("isFreedomDataServicesEnabled: {}", isFreedomDataServicesEnabled);
		if (!isFreedomDataServicesEnabled) {
			return LOG.debugExit("getDomainConfig returns '<>'", null);
		}

		// Retrieve configuration
		
		Long clusterId = farmInfoService.findClusterByRoleAndDomain(DS_MESSAGING_CLUSTER_ROLE, domainId);
		if (clusterId == null) {
			// Cluster is not assigned to the domain.
			LOG.warn("No FDS DS_MESSAGING cluster for domain={}", domainId);
			return LOG.debugExit("getDomainConfig returns '<>'", null);
		}
		
		// Retrieve top-level config to get consume and create groups
		// from centralized farm cluster properties and organization-specific properties (if any) and merge them
		Properties topLevelProperties = farmInfoService.loadClusterProperties(clusterId, KAFKA_PROPERTY_GROUP);
		// The group is named from the domain id, for example domain 42 gives
		// "org.42.FDM_DATASVC_WS". Its properties override the shared cluster group of the same
		// keys.
		String		topLevelGroup = String.format("org.%1d.%s", domainId, KAFKA_PROPERTY_GROUP);
		topLevelProperties.putAll(farmInfoService.loadClusterProperties(clusterId, topLevelGroup));

		// Retrieve instructions to construct consume and create configurations from other configuration groups
		Properties	consumeProps = farmInfoService.loadClusterProperties(clusterId, topLevelProperties.getProperty(KAFKA_PROPERTY_CONSUMER_GROUP));

		// Get servers of enabled cluster members
		String servers = getClusterServers(clusterId);
		// The servers string is empty when no enabled member in this data center belongs to the
		// domain's cluster. In that case no config is built.
		if (servers.isEmpty()) {
			LOG.warn("No enabled FDS cluster members, clusterId={}, domain={}", clusterId, domainId);
			return LOG.debugExit("getDomainConfig returns '<>'", null);
		}
		// override brokers list with enabled cluster members
		consumeProps.setProperty(KAFKA_PROPERTY_BOOTSTRAP_SERVERS, servers);
				
		Properties	createProps = farmInfoService.loadClusterProperties(clusterId, topLevelProperties.getProperty(KAFKA_PROPERTY_CREATE_GROUP));

		// Check configuration
		if (!isValidKafkaConfig(createProps, consumeProps)) {
			LOG.warn("Invalid FDS Kafka configuration for domain={}, config={}, create_grp={}, consume_grp={}", domainId, topLevelProperties, createProps, consumeProps);
			return LOG.debugExit("getDomainConfig returns '<>'", null);
		}
				
		// Listeners are shared through equals on this object. Two domains whose create and consume
		// properties are equal therefore use the same listener.
		return LOG.debugExit("getDomainConfig returns '<>'", new KafkaConfigurationGroup(createProps, consumeProps));
	}
	
	private String getClusterServers(Long clusterId) {
		LOG.debug("getClusterServers(clusterId='<>')", clusterId);
		// Uses the member set from the last refresh, joined as "host:port" entries with commas,
		// for example "h1:9092,h2:9092".
		return LOG.debugExit("getClusterServers returns '<>'",
				clusterMembers.stream()
				.filter(cm -> clusterId.equals(cm.clusterId))
				.map(cm -> cm.getHost() + ":" + cm.getPort())
				.collect(Collectors.joining(",")));		
	}

	private boolean isValidKafkaConfig(Properties createProps, Properties consumeProps) {
		LOG.debug("isValidKafkaConfig(createProps='<>', consumeProps='<>')", createProps, consumeProps);
		return LOG.debugExit("isValidKafkaConfig returns '<>'",
				requiredConfigs.stream().allMatch(key -> createProps.containsKey(key)) && consumeProps.containsKey(KAFKA_PROPERTY_TOPIC_NAME));
	}	

	/**
	 * Adds listener if enabled. Returns created listener or null if disabled.
	 * @param domainId domain identifier
	 */
	public KafkaListener addListener(long domainId) {
		LOG.info("addListener(domainId='<>')", domainId);
		// getListener already stores the listener under the domain. This put then stores it again
		// under the lock.
		KafkaListener listener = getListener(domainId);
		if (listener != null) {
			synchronized (kafkaListeners) {
				kafkaListeners.put(domainId, listener);
			}
		}
		return LOG.infoExit("addListener returns '<>'", listener);
	}
	
	public void removeListener(long domainId) {
		LOG.info("removeListener(domainId='<>')", domainId);
		synchronized (kafkaListeners) {
			// The entry is removed from the map and the domain is detached from its listener under
			// the same lock. This keeps both steps in step with getListener.
			KafkaListener listener = kafkaListeners.get(domainId);
			kafkaListeners.remove(domainId);
			if (listener != null) {
				listener.removeDomain(domainId);
			}
		}
	}

}
