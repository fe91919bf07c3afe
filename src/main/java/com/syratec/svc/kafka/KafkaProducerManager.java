/*
 * Routes events to one Kafka producer per organization, creating it on first use from cluster
 * properties loaded through FarmInfoService and re-creating it when those properties change. send
 * gets the producer through getKafkaProducer, which either builds one under the manager's monitor
 * or passes the cached one through getUpdatedProducer; then updateSendGroupSettingsFromDB
 * refreshes the send settings before the event goes out. Producers are shared across threads in
 * orgProducers, and every refresh and send holds the producer's own monitor, so a refresh cannot
 * close or reconfigure a producer while another thread sends through it. Both refresh paths use
 * the same interval, with the check repeated inside the lock.
 */
package com.syratec.svc.kafka;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.event.envelope.Five9Event;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.farm.FarmInfoService;

import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * Keeps one Kafka producer per organization.
 * <p>
 * The cluster and send settings of each producer are re-read from the cluster properties
 * at most once per update interval; a producer is re-created when its settings change.
 */
public class KafkaProducerManager {

    private static final ILogger LOG = Log4jLogger.build(KafkaProducerManager.class);

    /**
     * Minimum gap between two reads of the same settings, 15 minutes or 900000 ms; used for both
     * cluster and send settings.
     */
    private static final long CONFIG_UPDATE_INTERVAL_MILLIS = TimeUnit.MINUTES.toMillis(15L);

    /**
     * Role passed with the organization id as domain to findClusterByRoleAndDomain to find the
     * cluster whose members and properties are read.
     */
    private static final long DS_MESSAGING_CLUSTER_ROLE = 70L;

    /**
     * Property group read for every organization first, then overlaid by the org-specific group
     * built by getOrgGroupName.
     */
    private static final String CLUSTER_PROPERTIES_GROUP = "FDM_DATASVC";
    /**
     * Top-level key naming the group of producer-creation settings; the default group applies when
     * the key is absent.
     */
    private static final String CREATE_GROUP_REFERENCE = "create_grp";
    private static final String DEFAULT_CREATE_GROUP = "vanilla_kafka.create.FDM_DATASVC";

    /**
     * Top-level key naming the group of send settings; the default send group applies when the key
     * is absent.
     */
    private static final String SEND_GROUP_REFERENCE = "send_grp";
    private static final String DEFAULT_SEND_GROUP = "vanilla_kafka.send.FDM_DATASVC";

    /**
     * Public because VanillaKafkaProducer reads the topic and partition key from its send settings
     * under these names.
     */
    public static final String TOPIC_NAME_PROPERTY = "topic.name";
    public static final String PARTITION_KEY_PROPERTY = "partition.key";
    /**
     * Added to every send settings set so the organization id is available among them.
     */
    private static final String ORG_ID_PROPERTY = "orgId";
    /**
     * Put into the top-level settings from the enabled cluster members of the current data center.
     */
    private static final String BOOTSTRAP_SERVERS_PROPERTY = "bootstrap.servers";

    private FarmInfoService farmInfoService;

    /**
     * Current producer per organization id; a re-created producer replaces the old entry, and send
     * compares against this map to detect a replaced producer.
     */
    ConcurrentMap<Long, FdmKafkaProducer<String, Five9Event>> orgProducers;

    public KafkaProducerManager(FarmInfoService farmInfoService) {
        this.farmInfoService = farmInfoService;
        this.orgProducers = new ConcurrentHashMap<>();
    }


    /**
     * Sends one event through the organization's producer with the subscription id as partition
     * key; returns without sending when no producer can be built, and wraps send failures in
     * F9RuntimeException.
     */
    public void send(Long orgId, String subscriptionId, Five9Event event) {
        LOG.info("send(orgId='<>', subscriptionId='<>', event='<>')", orgId, subscriptionId, event);

        // find right producer for the org
        FdmKafkaProducer<String, Five9Event> producer = getKafkaProducer(orgId);
        if (producer == null) {
            LOG.error("Could not initiate kafka producer! The message is not sent.");
            LOG.infoExit("send returns", null);
            return;
        }

        // update send props
        updateSendGroupSettingsFromDB(producer, orgId);

        boolean replaced;
        // Setting the partition key and sending under one lock keeps another thread's subscription
        // id from becoming this event's key.
        synchronized (producer) {
            // the producer may have been replaced and closed while this thread was waiting
            replaced = orgProducers.get(orgId) != producer;
            if (!replaced) {
                // use the subscription id as the partition key!
                producer.updateSendProperty(PARTITION_KEY_PROPERTY, subscriptionId);

                try {
                    producer.send(event);
                } catch (Exception e) {
                    LOG.error("Could not send event {} for subscription with id {}", event, subscriptionId);
                    throw new F9RuntimeException("Subscription request failed: " + subscriptionId, e);
                }
            }
        }
        // Retried outside the monitor so the recursive call looks up and refreshes the new
        // producer from the map.
        if (replaced) {
            send(orgId, subscriptionId, event);
        }
    }

    /**
     * Closes every cached producer, logging any failure and going on with the rest; the map keeps
     * its entries.
     */
    public void close() {
        LOG.info("close()");
        for (FdmKafkaProducer<String, Five9Event> kp : orgProducers.values()) {
            try {
                kp.close();
            } catch (Exception e) {
                LOG.error("Failed to close Kafka producer");
                LOG.catching(e);
            }
        }
        LOG.infoExit("close returns", null);
    }

    // re-read send settings from DB at most once per update interval,
    // so that configuration changes are picked up without a restart
    private void updateSendGroupSettingsFromDB(FdmKafkaProducer<String, Five9Event> producer, Long orgId) {

        LOG.trace("updateSendGroupSettingsFromDB(producer='<>', orgId='<>')", producer, orgId);

        long ts = System.currentTimeMillis();

        // should we update send properties?
        if (ts - producer.getLastUpdateSendPropsTimestamp() < CONFIG_UPDATE_INTERVAL_MILLIS) {
            LOG.traceExit("updateSendGroupSettingsFromDB returns", null);
            return;
        }

        // re-read props on demand if needed
        synchronized (producer) {
            // need to re-read properties again to check if they were updated in another thread
            if (ts - producer.getLastUpdateSendPropsTimestamp() < CONFIG_UPDATE_INTERVAL_MILLIS) {
                LOG.traceExit("updateSendGroupSettingsFromDB returns", null);
                return;
            }
            // The send group is named by send_grp in the top-level settings, else the default send
            // group is used.
            String sendGroup = producer.getTopLevelSettings().getProperty(SEND_GROUP_REFERENCE, DEFAULT_SEND_GROUP);
            Properties sendProps = new Properties();
            sendProps.putAll(getClusterProperties(orgId, sendGroup));
            // Put after the group properties, so it overrides any orgId key from the group.
            sendProps.put(ORG_ID_PROPERTY, String.valueOf(orgId));

            // Without topic.name the previous send settings stay and the timestamp is not
            // advanced, so the next send retries the read.
            if (!isValidSendGroupSettings(sendProps)) {
                LOG.error("Invalid kafka producer settings read from DB, ignoring.");
                LOG.traceExit("updateSendGroupSettingsFromDB returns", null);
                return;
            }

            producer.setSendProperties(sendProps);
            producer.setLastUpdateSendPropsTimestamp(ts);
            LOG.debug("Updated kafka producer settings {} from DB: {}", orgId, sendProps);
        }

        LOG.traceExit("updateSendGroupSettingsFromDB returns", null);
    }

    /**
     * Builds a producer when none is cached, otherwise returns the cached one after a possible
     * refresh; may return null when creation finds invalid cluster settings.
     */
    private FdmKafkaProducer<String, Five9Event> getKafkaProducer(Long orgId) {
        LOG.trace("getKafkaProducer(orgId='<>')", orgId);

        if (!orgProducers.containsKey(orgId)) {
            return LOG.traceExit("getKafkaProducer returns '<>'", createKafkaProducer(orgId));
        }

        FdmKafkaProducer<String, Five9Event> producer = orgProducers.get(orgId);
        return LOG.traceExit("getKafkaProducer returns '<>'", getUpdatedProducer(producer, orgId));
    }

    /**
     * Re-reads top-level and cluster settings at most once per interval and returns either the
     * same producer or a newly created one that has replaced it in orgProducers; on invalid
     * settings the old producer is kept.
     */
    private FdmKafkaProducer<String, Five9Event> getUpdatedProducer(FdmKafkaProducer<String, Five9Event> producer, Long orgId) {
        LOG.trace("getUpdatedProducer(producer='<>', orgId='<>')", producer, orgId);

        // should we re-read the cluster settings?
        long ts = System.currentTimeMillis();
        if (ts - producer.getLastUpdateTimestamp() < CONFIG_UPDATE_INTERVAL_MILLIS) {
            return LOG.traceExit("getUpdatedProducer returns '<>'", producer);
        }

        // re-read props on demand if needed
        synchronized (producer) {
            // need to re-read properties again to check if they were updated in another thread
            if (ts - producer.getLastUpdateTimestamp() < CONFIG_UPDATE_INTERVAL_MILLIS) {
                return LOG.traceExit("getUpdatedProducer returns '<>'", producer);
            }

            Properties newTopLevelSettings = getTopLevelProperties(orgId);
            Properties newClusterSettings = getClusterSettings(orgId, newTopLevelSettings);

            // Not to update too many times, even if the new settings turn out to be invalid.
            // NOTE: here lastUpdate of send props is not set - this poll affects only vanilla props.
            producer.setLastUpdateTimestamp(ts);

            if (!isValidSettings(newClusterSettings)) {
                LOG.error("Invalid cluster settings read from DB, using old configuration.");
                // producer should be not null since it is from the map
                return LOG.traceExit("getUpdatedProducer returns '<>'", producer);
            }

            // Both comparisons matter: the top-level settings carry bootstrap.servers, so a change
            // in the enabled cluster members alone also triggers re-creation.
            boolean changed = !newClusterSettings.equals(producer.getCreateSettings());
            changed |= !newTopLevelSettings.equals(producer.getTopLevelSettings());

            // re-create kafka producer if needed
            if (changed) {
                // The old producer is closed while its monitor is held, so no send is using it; a
                // close failure is logged and the new producer is built anyway.
                try {
                    producer.close();
                } catch (Exception e) {
                    LOG.error("Failed to close kafka producer");
                    LOG.catching(e);
                }
                // The new producer's update timestamp is set to now by its constructor and its
                // send timestamp stays 0, so send loads its send settings right after.
                return LOG.traceExit("getUpdatedProducer returns '<>'", createKafkaProducer(orgId, newTopLevelSettings, newClusterSettings));
            }
        }

        return LOG.traceExit("getUpdatedProducer returns '<>'", producer);
    }

    /**
     * Org-specific values win because they are added last over the shared group.
     */
    private Properties getTopLevelProperties(Long orgId) {
        LOG.trace("getTopLevelProperties(orgId='<>')", orgId);
        Properties settings = new Properties();
        // search for default cluster group
        settings.putAll(getClusterProperties(orgId, CLUSTER_PROPERTIES_GROUP));
        // search for particular org id
        settings.putAll(getClusterProperties(orgId, getOrgGroupName(orgId, CLUSTER_PROPERTIES_GROUP)));

        return LOG.traceExit("getTopLevelProperties returns '<>'", settings);
    }

    /**
     * Adds bootstrap.servers to newTopLevelSettings before choosing the creation group from them;
     * an org without a cluster yields empty properties, which isValidSettings rejects.
     */
    private Properties getClusterSettings(Long orgId, Properties newTopLevelSettings) {
        LOG.trace("getClusterSettings(orgId='<>', newTopLevelSettings='<>')", orgId, newTopLevelSettings);

        Long clusterId = farmInfoService.findClusterByRoleAndDomain(DS_MESSAGING_CLUSTER_ROLE, orgId);
        if (clusterId == null) {
            LOG.warn("No FDS DS_MESSAGING cluster for domain={}", orgId);
            return LOG.traceExit("getClusterSettings returns '<>'", new Properties());
        }

        newTopLevelSettings.put(BOOTSTRAP_SERVERS_PROPERTY, getClusterServers(clusterId));

        // read group name to fetch vanilla kafka settings
        String createSettingsGroup = newTopLevelSettings.getProperty(CREATE_GROUP_REFERENCE, DEFAULT_CREATE_GROUP);

        return LOG.traceExit("getClusterSettings returns '<>'", farmInfoService.loadClusterProperties(clusterId, createSettingsGroup, newTopLevelSettings));
    }

    /**
     * Synchronized on the manager, so concurrent first sends for one org build a single producer:
     * later callers find it in the map and return it.
     */
    private synchronized FdmKafkaProducer<String, Five9Event> createKafkaProducer(Long orgId) {
        LOG.trace("createKafkaProducer(orgId='<>')", orgId);

        if (null != orgProducers.get(orgId)) {
            return LOG.traceExit("createKafkaProducer returns '<>'", orgProducers.get(orgId));
        }

        // create top-level settings:
        Properties topLevelSettings = getTopLevelProperties(orgId);
        Properties clusterSettings = getClusterSettings(orgId, topLevelSettings);

        // Returning null makes send log an error and drop the event; nothing is cached, so the
        // next send tries creation again.
        if (!isValidSettings(clusterSettings)) {
            LOG.error("Invalid cluster settings read from DB, ignoring.");
            return LOG.traceExit("createKafkaProducer returns '<>'", null);
        }

        return LOG.traceExit("createKafkaProducer returns '<>'", createKafkaProducer(orgId, topLevelSettings, clusterSettings));
    }

    /**
     * Stores the new producer unconditionally, replacing any entry for the org; the refresh path
     * closes the old one before calling this.
     */
    private synchronized FdmKafkaProducer<String, Five9Event> createKafkaProducer(Long orgId,
                                                                                  Properties topLevelSettings,
                                                                                  Properties clusterSettings) {
        LOG.trace("createKafkaProducer(orgId='<>', topLevelSettings='<>', clusterSettings='<>')", orgId, topLevelSettings, clusterSettings);

        FdmKafkaProducer<String, Five9Event> kafkaProducer = new VanillaKafkaProducer(topLevelSettings, clusterSettings);

        orgProducers.put(orgId, kafkaProducer);
        LOG.info("Kafka Producer {} is created with settings={}", orgId, clusterSettings);

        return LOG.traceExit("createKafkaProducer returns '<>'", kafkaProducer);
    }

    /**
     * Loads one named property group from the organization's cluster; an org without a cluster
     * yields empty properties, which add nothing to the top-level settings.
     */
    private Properties getClusterProperties(Long orgId, String clusterGroup) {
        LOG.trace("getClusterProperties(orgId='<>', clusterGroup='<>')", orgId, clusterGroup);

        Long clusterId = farmInfoService.findClusterByRoleAndDomain(DS_MESSAGING_CLUSTER_ROLE, orgId);
        if (clusterId == null) {
            LOG.warn("No FDS DS_MESSAGING cluster for domain={}", orgId);
            return LOG.traceExit("getClusterProperties returns '<>'", new Properties());
        }

        return LOG.traceExit("getClusterProperties returns '<>'", farmInfoService.loadClusterProperties(clusterId, clusterGroup));
    }

    /**
     * Joins host:port of members whose state is enabled, ignoring case, and whose data center is
     * this service's, e.g. "a:9092,b:9092"; yields an empty string when no member qualifies.
     */
    private String getClusterServers(Long clusterId) {
        LOG.trace("getClusterServers(clusterId='<>')", clusterId);

        return LOG.traceExit("getClusterServers returns '<>'", farmInfoService.getClusterMembers(clusterId).
                stream().
                filter(cm -> "enabled".equalsIgnoreCase(cm.state) && cm.dcId.equals(farmInfoService.getDataCenterId())).
                map(cm -> cm.getHost() + ":" + cm.getPort()).
                collect(Collectors.joining(",")));
    }

    /**
     * Send settings are valid when non-null and topic.name is set.
     */
    private static boolean isValidSendGroupSettings(Properties properties) {
        LOG.trace("isValidSendGroupSettings(properties='<>')", properties);

        if (properties == null) {
            LOG.error("Kafka producer settings is null");
            return LOG.traceExit("isValidSendGroupSettings returns '<>'", false);
        }

        if (properties.get(TOPIC_NAME_PROPERTY) == null) {
            LOG.error("Invalid kafka producer settings, required parameter '{}' is missing", TOPIC_NAME_PROPERTY);
            return LOG.traceExit("isValidSendGroupSettings returns '<>'", false);
        }

        return LOG.traceExit("isValidSendGroupSettings returns '<>'", true);
    }

    /**
     * Cluster settings are valid when non-null and non-empty; their contents are not checked.
     */
    static boolean isValidSettings(Properties clusterSettings) {
        LOG.trace("isValidSettings(clusterSettings='<>')", clusterSettings);

        if (clusterSettings == null) {
            LOG.error("Kafka cluster settings is null");
            return LOG.traceExit("isValidSettings returns '<>'", false);
        }

        if (clusterSettings.isEmpty()) {
            LOG.error("Kafka cluster settings is empty");
            return LOG.traceExit("isValidSettings returns '<>'", false);
        }

        return LOG.traceExit("isValidSettings returns '<>'", true);
    }

    /**
     * For example, orgId 42 and group FDM_DATASVC give org.42.FDM_DATASVC.
     */
    private String getOrgGroupName(Long orgId, String groupName) {
        LOG.trace("getOrgGroupName(orgId='<>', groupName='<>')", orgId, groupName);

        return LOG.traceExit("getOrgGroupName returns '<>'", String.format("org.%d.%s", orgId, groupName));
    }
}
