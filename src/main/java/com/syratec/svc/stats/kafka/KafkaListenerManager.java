package com.syratec.svc.stats.kafka;

import com.syratec.core.db.EntityUtil;
import com.syratec.core.lifecycle.IShutdownListener;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.inf.interfaces.FlagsUtil;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.farm.FarmInfoService;
import com.syratec.svc.base.farm.FarmManager;
import com.syratec.svc.stats.core.IDomainControllerListener;
import com.syratec.svc.stats.db.StatsCollector;
import com.syratec.svc.stats.impl.StatisticsSender;
import com.syratec.svc.stats.impl.SupervisorsSubscriptionState;
import com.syratec.svc.stats.interfaces.IFreedomStatsMessengerFactory;
import com.syratec.svc.vcc.db.VCCDatabaseQueryHelper;
import com.syratec.svc.vcc.domain.IConnectionManager;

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

import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.springframework.context.support.ApplicationObjectSupport;

/**
 * Service to manage creating/getting correct KafkaListeners for domains depending on
 * whether or not Freedom Data Services are enabled and set up for that domain.
 *
 */
public class KafkaListenerManager extends ApplicationObjectSupport implements IDomainControllerListener, IShutdownListener {
	private static final ILogger LOG = Log4jLogger.build(KafkaListenerManager.class);

	/**
	 * Minutes; the property freedom.stats.configuration.refreshIntervalMin overrides it.
	 */
	private static final long DEFAULT_CONFIGURATION_REFRESH_INTERVAL = 5; 	// default to 5 minutes

	private static final long DS_MESSAGING_CLUSTER_ROLE = 70;
	private static final String KAFKA_PROPERTY_GROUP = "FDM_STATSVCS";
	private static final String KAFKA_PROPERTY_CREATE_GROUP = "create_grp";
	private static final String KAFKA_PROPERTY_CONSUMER_GROUP = "consume_grp";
	private static final String KAFKA_PROPERTY_BOOTSTRAP_SERVERS = "bootstrap.servers";
	private static final String KAFKA_PROPERTY_TOPIC_NAME = "topic.name";

	private final List<String> requiredConfigs = Arrays.asList(KAFKA_PROPERTY_BOOTSTRAP_SERVERS,
			ConsumerConfig.KEY_DESERIALIZER_CLASS_CONFIG, ConsumerConfig.VALUE_DESERIALIZER_CLASS_CONFIG);

	/**
	 * Domain id to its listener; one listener can serve many domains that share an equal
	 * configuration group. Guard with a lock on this map.
	 */
	private final Map<Long, KafkaListener> kafkaListeners = new HashMap<>();

	@Resource(name = "vccDatabaseQueryHelper")
	private VCCDatabaseQueryHelper vccDatabaseQueryHelper;

	@Resource
	private ISecurityService securityService;

	@Resource(name = "farmInfoService")
	private FarmInfoService farmInfoService;

	@Resource(name = "farmManager")
	private FarmManager farmManager;

	@Resource
	private StatsCollector statsCollector;

	@Resource
	private StatisticsSender statsSender;

	@Resource
	private IFreedomStatsMessengerFactory freedomStatsMessengerFactory;

	@Resource(name = "entityUtil")
	private EntityUtil entityUtil;

	private final Timer timer = new Timer();
	private long dataCenterId;
	/**
	 * Messaging-role cluster members in this data center only; replaced on each timer refresh.
	 */
	private Set<FarmInfoService.ClusterMember> clusters;

	@Resource
	private IConnectionManager connectionManager;
	@Resource
	private SupervisorsSubscriptionState supervisorsSubscriptionState;

	@PostConstruct
	private void init() {
		LOG.debug("init()");
		dataCenterId = farmInfoService.getDataCenterId();
		clusters = farmInfoService.loadRoleClusterMembers(DS_MESSAGING_CLUSTER_ROLE).stream()
				.filter(cm -> cm.dcId == dataCenterId).collect(Collectors.toSet());

		// setup periodic refresh of kafka cluster configurations
		long configRefreshInterval = TimeUnit.MINUTES.toMillis(entityUtil.getLong("freedom.stats.configuration.refreshIntervalMin", DEFAULT_CONFIGURATION_REFRESH_INTERVAL));
		// First run after one interval, then repeats; exceptions are caught so one failure does
		// not kill the Timer thread.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					LOG.info("Refreshing Kafka cluster configurations for managed domains...");
					clusters = farmInfoService.loadRoleClusterMembers(DS_MESSAGING_CLUSTER_ROLE).stream()
							.filter(cm -> cm.dcId == dataCenterId).collect(Collectors.toSet());

					// refresh configs of managed domains, possibly update KafkaListener
					refreshListeners();
				}
				catch (Exception e) {
					LOG.catching(e);
				}
			}
		}, configRefreshInterval, configRefreshInterval);
	}

	/**
	 * Can be called periodically to ensure correct KafkaConfigurationGroup fits managed domains.  Will
	 * replace domains on correct listeners as the listeners are replaced.
	 */
	private void refreshListeners() {
		LOG.debug("refreshListeners()");
		// make a copy to iterate over
		Map<Long, KafkaListener> listeners;
		synchronized (kafkaListeners) {
			// Snapshot so getListener can change the live map while this iterates.
			listeners = new HashMap<>(kafkaListeners);
		}
		// maintain a second map to add the new domains, don't put into existing Map when iterating over it
		Map<Long, KafkaListener> newListeners = new HashMap<>();
		listeners.entrySet().forEach(entry -> {
			// Reattaches the domain, possibly to a different listener, when its config changed. This
			// runs under the lock, so a domain unmanaged since the snapshot is skipped, not added again.
			KafkaListener listener;
			synchronized (kafkaListeners) {
				if (!kafkaListeners.containsKey(entry.getKey()))
					return;
				listener = getListener(entry.getKey());
			}
			if (listener != entry.getValue())
				newListeners.put(entry.getKey(), listener);
		});
		synchronized (kafkaListeners) {
			newListeners.forEach(kafkaListeners::replace);
		}
	}

	/**
	 * Retrieves the KafkaListener for the given domain.
	 */
	private KafkaListener getListener(long domainId) {
		LOG.debug("getListener(domainId='<>')", domainId);

		KafkaConfigurationGroup config = getDomainConfig(domainId);
		synchronized (kafkaListeners) {
			KafkaListener listener = kafkaListeners.get(domainId);
			if (listener != null) {
				// Config equality decides reuse; a changed config detaches the domain from its old
				// listener before it is attached to the new one.
				if (config == null || !listener.getConfigGroup().equals(config))
					// if domain already has a listener, we need to clean that up first if either
					// no longer set to Kafka or a new config was assigned to this cluster
					listener.removeDomain(domainId);
			}
			if (config != null) {
				KafkaListener newListener = getListener(config);
				// Harmless if the domain is already attached, since addDomain returns early for a
				// known domain.
				newListener.addDomain(domainId);
				if (newListener != listener) {
					// new config assigned to domain, need to indicate the new listener to use
					kafkaListeners.put(domainId, newListener);
				}
				return LOG.debugExit("getListener returns '<>'", newListener);
			}
		}
		// When the config is null the old mapping is left in the map, and the caller decides what
		// to store.
		return LOG.debugExit("getListener returns '<>'", (KafkaListener)null);
	}

	/**
	 * Retrieves the KafkaListener for the associated KafkaConfigurationGroup
	 */
	private KafkaListener getListener(KafkaConfigurationGroup configGroup) {
		LOG.debug("getListener(configGroup='<>')", configGroup);
		synchronized (kafkaListeners) {
			// Reuses any listener whose config is equal, so domains with identical settings share
			// consumer threads.
			Optional<KafkaListener> matchingListener = kafkaListeners.values().stream().filter(l -> l != null &&
					l.getConfigGroup().equals(configGroup)).findAny();
			return LOG.debugExit("getListener returns '<>'", matchingListener.isPresent() ? matchingListener.get() :
					new KafkaListener(configGroup, new KafkaStatsEventListener(statsCollector, statsSender, securityService, connectionManager, supervisorsSubscriptionState)));
		}
	}

	private KafkaConfigurationGroup getDomainConfig(long domainId) {
		LOG.debug("getDomainConfig(domainId='<>')", domainId);

		long domainExtentsFlags = vccDatabaseQueryHelper.getDomainExtentsFlags(domainId);
		// flag 58: Freedom Data Services
		boolean isFreedomDataServicesEnabled = FlagsUtil.isSet(domainExtentsFlags, 58);
		LOG.info("isFreedomDataServicesEnabled: {}", isFreedomDataServicesEnabled);
		if (!isFreedomDataServicesEnabled) {
			return LOG.debugExit("getDomainConfig returns '<>'", (KafkaConfigurationGroup)null);
		}

		Long clusterId = farmInfoService.findClusterByRoleAndDomain(DS_MESSAGING_CLUSTER_ROLE, domainId);
		if (clusterId == null) {
			LOG.warn("No FDS DS_MESSAGING cluster for domain={}", domainId);
			return LOG.debugExit("getDomainConfig returns '<>'", (KafkaConfigurationGroup)null);
		}

		Properties topLevelProperties = farmInfoService.loadClusterProperties(clusterId, KAFKA_PROPERTY_GROUP);
		// With domain 12 the group name is "org.12.FDM_STATSVCS"; its properties override the
		// cluster-wide ones.
		String topLevelGroup = String.format("org.%1d." + KAFKA_PROPERTY_GROUP, domainId);
		topLevelProperties.putAll(farmInfoService.loadClusterProperties(clusterId, topLevelGroup));

		Properties consumeProps = farmInfoService.loadClusterProperties(clusterId, topLevelProperties.getProperty(KAFKA_PROPERTY_CONSUMER_GROUP));
		String servers = getClusterServers(clusterId);
		// Empty when no enabled member of the cluster is in this data center.
		if (servers.isEmpty()) {
			LOG.warn("No enabled FDS cluster members, clusterId={}, domain={}", clusterId, domainId);
			return LOG.debugExit("getDomainConfig returns '<>'", (KafkaConfigurationGroup)null);
		}
		consumeProps.setProperty(KAFKA_PROPERTY_BOOTSTRAP_SERVERS, servers);
		Properties createProps = farmInfoService.loadClusterProperties(clusterId, topLevelProperties.getProperty(KAFKA_PROPERTY_CREATE_GROUP));

		if (!isValidKafkaConfig(createProps, consumeProps)) {
			LOG.warn("Invalid FDS Kafka configuration for domain={}, config={}, create_grp={}, consume_grp={}", domainId, topLevelProperties, createProps, consumeProps);
			return LOG.debugExit("getDomainConfig returns '<>'", (KafkaConfigurationGroup)null);
		}
		return LOG.debugExit("getDomainConfig returns '<>'", new KafkaConfigurationGroup(createProps, consumeProps));
	}

	private String getClusterServers(Long clusterId) {
		LOG.debug("getClusterServers(clusterId='<>')", clusterId);
		// Builds a comma-joined host:port list, such as "h1:9092,h2:9092", from the enabled
		// members.
		return LOG.debugExit("getClusterServers returns '<>'", clusters.stream().filter(cm -> clusterId.equals(cm.clusterId) &&
				"enabled".equalsIgnoreCase(cm.state)).map(cm -> cm.getHost() + ":" + cm.getPort()).collect(Collectors.joining(",")));
	}

	private boolean isValidKafkaConfig(Properties createProps, Properties consumeProps) {
		LOG.debug("isValidKafkaConfig(createProps='<>', consumeProps='<>')", createProps, consumeProps);
		// Kafka connection settings are required in the create group, which becomes the consumer
		// config, while the topic name must be in the consume group.
		if (requiredConfigs.stream().allMatch(key -> createProps.containsKey(key))) {
			return LOG.debugExit("isValidKafkaConfig returns '<>'", consumeProps.containsKey(KAFKA_PROPERTY_TOPIC_NAME));
		}
		return LOG.debugExit("isValidKafkaConfig returns '<>'", false);
	}

	/**
	 * Event from the domain controllers to begin managing a domain.  Here we attach the domain to a Kafka listener
	 * if it can be managed in this farm.
	 */
	@Override
	public void manageDomain(long domainId) {
		LOG.info("manageDomain(domainId='<>')", domainId);
		if (farmManager.canManageDomainInThisFarm(domainId)) {
			KafkaListener listener = getListener(domainId);
			synchronized (kafkaListeners) {
				// Stores null when the domain has no valid config, which isKafkaEnabled then
				// reports as false.
				kafkaListeners.put(domainId, listener);
			}
		}
	}

	/**
	 * Event from the domain controllers to stop managing a domain.  Here we just remove this domain from the collection
	 * of domains we are tracking and from its Kafka listener.
	 */
	@Override
	public void unmanageDomain(long domainId) {
		LOG.info("unmanageDomain(domainId='<>')", domainId);
		synchronized (kafkaListeners) {
			KafkaListener listener = kafkaListeners.get(domainId);
			kafkaListeners.remove(domainId);
			if (listener != null)
				// remove the domain from the listener it was attached to
				listener.removeDomain(domainId);
		}
	}

	/**
	 * Returns a flag indicating if Kakfa is enabled for the domain.
	 */
	public boolean isKafkaEnabled(Long domainId) {
		LOG.info("isKafkaEnabled(domainId='<>')", domainId);
		synchronized (kafkaListeners) {
			return LOG.infoExit("isKafkaEnabled returns '<>'", kafkaListeners.get(domainId) != null);
		}
	}

	/**
	 * Returns true if the domain is configured for Kafka text statistics.
	 */
	public boolean doesDomainHaveTextStatistics(long domainId) {
		LOG.info("doesDomainHaveTextStatistics(domainId='<>')", domainId);
		// Re-reads the database and cluster config on each call instead of using the listener map.
		return LOG.infoExit("doesDomainHaveTextStatistics returns '<>'", getDomainConfig(domainId) != null);
	}

	/**
	 * Wait for domain to be allocated to a consumer thread (and Kafka partition) in order to receive events.
	 * @param domainId
	 */
	public void waitForDomainReady(long domainId) {
		LOG.info("waitForDomainReady(domainId='<>')", domainId);
		KafkaListener listener;
		synchronized (kafkaListeners) {
			listener = kafkaListeners.get(domainId);
		}
		if (listener != null) {
			listener.waitForDomainReady(domainId);
		}
	}

	public void onShutdown(long timestamp) {
		LOG.info("onShutdown(timestamp='<>')", timestamp);
		// shutdown the configuration update timer if it's still running
		if (timer != null)
			timer.cancel();
	}
}
