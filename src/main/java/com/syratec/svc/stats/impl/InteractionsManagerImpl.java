/*
 * Accepts data-stats events and hands them to a SenderWorkers pool, configured with
 * DataStatsEventInfo::getSubscriptionId as its key function and processEvents as the handler for
 * batches of events. processEvents splits each batch by userId. Events with a real user id are
 * merged per subscription into an IncrementalInteractionsInfo, tracked in the interactions store
 * under (subscription id, interaction id), and sent to the websocket listener and the supervisor
 * monitoring manager through CommonUtils.executeOnLoggedIn. Events whose userId is Long.MAX_VALUE
 * are skill events; they are grouped per subscription into SkillInteractionsInfo batches addressed
 * to the subscription's shared users, and those batches are sent without being stored.
 */
package com.syratec.svc.stats.impl;

import com.syratec.core.data.IComboKeyDataStore;
import com.syratec.core.data.IDataStore;
import com.syratec.core.db.EntityUtil;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.common.UnicodeUtils;
import com.syratec.svc.common.UserRole;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.stats.info.DataStatsEventInfo;
import com.syratec.svc.stats.info.IncrementalInteractionsInfo;
import com.syratec.svc.stats.info.SkillInteractionsInfo;
import com.syratec.svc.stats.interfaces.IInteractionsManager;
import com.syratec.svc.stats.interfaces.IStatisticsListener;
import com.syratec.svc.stats.interfaces.ISupervisorMonitoringManager;
import com.syratec.svc.vcc.domain.IConnectionManager;
import com.syratec.svc.vcc.util.CommonUtils;

import java.time.Duration;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;

public class InteractionsManagerImpl implements IInteractionsManager
{
    private static final ILogger LOG = Log4jLogger.build(InteractionsManagerImpl.class);

    private static final String INTERACTION_ID = "interactionId";
    private static final String ID = "id";
    private static final String CONTROL_INFO = "controlInfo";
    private static final String CLOSED = "closed";
    /**
     * controlInfo value that marks an interaction which left the subscription's filter; such
     * events remove the interaction instead of updating it.
     */
    private static final String FILTER_NO_LONGER_MATCH = "FILTER_NO_LONGER_MATCH";

    /**
     * Passed to each SkillInteractionsInfo; when isBatchFull reports true, that batch is sent at
     * once and a new one starts.
     */
    static final int SKILLS_BATCH_SIZE = 1000;

    private static final int MAX_TRIMMED_ATTRIBUTE_LENGTH = 60;

    /**
     * Evaluated once when the class loads.
     */
    private static final int DEFAULT_SENDER_THREADS_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int DEFAULT_MAX_QUEUE_SIZE = 10_000;

    @Resource
    private IConnectionManager connectionManager;

    @Resource
    private ISecurityService securityService;

    @Resource(name = "wsListener")
    private IStatisticsListener wsListener;

    private final SenderWorkers<DataStatsEventInfo> senderWorkers;

    @Resource(name = "supervisorInteractionsDataStore")
    private IComboKeyDataStore interactions;

    @Resource(name = "supervisorMonitoringManager")
    private ISupervisorMonitoringManager supervisorMonitoringManager;

    @Resource(name = "dataServicesSharedSubscriptionUsers")
    private IDataStore sharedSubscriptionUsers;

    public InteractionsManagerImpl()
    {
        this(DEFAULT_SENDER_THREADS_COUNT, DEFAULT_MAX_QUEUE_SIZE);
    }

    /**
     * Reads the thread count and queue size from configuration, falling back to the defaults when
     * the keys are absent.
     */
    public InteractionsManagerImpl(final EntityUtil entityUtil)
    {
        this(getSenderThreadsCount(entityUtil), getMaxQueueSize(entityUtil));
    }

    private InteractionsManagerImpl(final int senderThreadsCount, final int maxEventsQueueSize)
    {
        LOG.debug("Number of sender threads is {}", senderThreadsCount);
        LOG.debug("Maximum events queue size is {}", maxEventsQueueSize);

        senderWorkers =
                new SenderWorkers<>(senderThreadsCount, maxEventsQueueSize, Duration.ofMillis(1_000), DataStatsEventInfo::getSubscriptionId, this::processEvents);
        senderWorkers.initialize();
    }

    private static int getSenderThreadsCount(final EntityUtil entityUtil)
    {
        return entityUtil.getInt("statsvcs.interactions_manager.sender_threads_count", DEFAULT_SENDER_THREADS_COUNT);
    }

    private static int getMaxQueueSize(final EntityUtil entityUtil)
    {
        return entityUtil.getInt("statsvcs.interactions_manager.max_queue_size", DEFAULT_MAX_QUEUE_SIZE);
    }

    @Override
    public void shutdown()
    {
        senderWorkers.shutdown();
    }

    @Override
    public void onDataStatsEvent(final DataStatsEventInfo statsEvent)
    {
        senderWorkers.submit(statsEvent);
    }

    @Override
    public void removeAll(final String subscriptionId)
    {
        interactions.removeAll(subscriptionId);
    }

    private void processUserEvents(final Stream<DataStatsEventInfo> events)
    {
        // One entry per subscription, so a batch produces one send per subscription; its domainId
        // and userId come from the first event seen for that subscription.
        final Map<String, ConsolidatedData> dataMap = new HashMap<>();
        events.forEach(e ->
        {
            ConsolidatedData data = dataMap.get(e.getSubscriptionId());
            if (data == null)
            {
                data = new ConsolidatedData(e.getDomainId(), e.getUserId(), new IncrementalInteractionsInfo(e.getSubscriptionId()));
            }

            updateInteractions(data.getData(), e);
            dataMap.put(e.getSubscriptionId(), data);
        });

        dataMap.values().forEach(data ->
            CommonUtils.executeOnLoggedIn(data.getDomainId(), UserRole.SUPERVISOR, data.getUserId(), connectionManager,
                    securityService, () ->
                    {
                        wsListener.sendInteractionsData(data.getData());
                        supervisorMonitoringManager.processInteractionEvent(data.getData());
                    }));
        dataMap.clear();
    }

    @SuppressWarnings("unchecked")
    private Collection<String> getSubscriptionUsers(final String subscriptionId)
    {
        // Users are stored as Long ids and converted with IdConverter. A missing entry gives an
        // empty set, and a partial batch for such a subscription is not sent at the final flush.
        final Collection<Long> users = (Collection<Long>) sharedSubscriptionUsers.get(subscriptionId);
        return users != null ? users.stream().map(IdConverter::convert).collect(Collectors.toSet()) : Collections.emptySet();
    }

    private String trimString(final String s)
    {
        return UnicodeUtils.trim(s, MAX_TRIMMED_ATTRIBUTE_LENGTH, "...");
    }

    private void trimLongAttributes(final Map<String, Object> eventData)
    {
        // Trims only customerName and subject, to at most 60 characters with "..." as the marker;
        // both values must be Strings or the cast throws.
        eventData.computeIfPresent("customerName", (unused, value) -> trimString((String)value));
        eventData.computeIfPresent("subject", (unused, value) -> trimString((String)value));
    }

    private void addEventToSkillInteractionsInfo(final SkillInteractionsInfo skillInteractionsInfo, final Map<String, Object> eventData)
    {
        final String interactionId = (String)eventData.get(INTERACTION_ID);
        final Object controlInfo = eventData.get(CONTROL_INFO);

        // The event map is changed in place: controlInfo is stripped and long attributes are
        // trimmed before the map is forwarded as the update.
        if (FILTER_NO_LONGER_MATCH.equals(controlInfo))
        {
            skillInteractionsInfo.addRemovedInteraction(interactionId);
        }
        else
        {
            if (controlInfo != null)
            {
                eventData.remove(CONTROL_INFO);
            }
            trimLongAttributes(eventData);
            skillInteractionsInfo.addUpdatedInteraction(interactionId, eventData);
        }
    }

    private void processSkillEvents(final Stream<DataStatsEventInfo> events)
    {
        final Map<String, SkillInteractionsInfo> skillInteractions = new HashMap<>();
        final Map<String, Collection<String>> subscriptionUsersCache = new HashMap<>();

        events.forEach(e ->
        {
            // The user lookup is cached per batch, so a subscription whose batch filled and was
            // flushed reuses the same user set when it starts again.
            final SkillInteractionsInfo skillInteractionsInfo = skillInteractions.computeIfAbsent(e.getSubscriptionId(), unused ->
            {
                final Collection<String> supervisors = subscriptionUsersCache.computeIfAbsent(e.getSubscriptionId(), this::getSubscriptionUsers);
                return new SkillInteractionsInfo(e.getDomainId(), e.getSubscriptionId(), supervisors, SKILLS_BATCH_SIZE);
            });

            addEventToSkillInteractionsInfo(skillInteractionsInfo, e.getEventData());

            // A full batch is sent and removed at once, so later events for the same subscription
            // begin a new batch.
            if (skillInteractionsInfo.isBatchFull())
            {
                wsListener.sendSkillInteractionData(skillInteractionsInfo);
                skillInteractions.remove(e.getSubscriptionId());
            }
        });

        // Partial batches left at the end are sent only for subscriptions with at least one user.
        skillInteractions.values().stream()
                .filter(entry -> CollectionUtils.isNotEmpty(entry.getSupervisors()))
                .forEach(wsListener::sendSkillInteractionData);

    }

    private void processEvents(final Collection<DataStatsEventInfo> events)
    {
        // Long.MAX_VALUE is the marker that separates skill events from user events; the batch is
        // streamed twice, with user events handled first.
        processUserEvents(events.stream().filter(e -> e.getUserId() != Long.MAX_VALUE));

        processSkillEvents(events.stream().filter(e -> e.getUserId() == Long.MAX_VALUE));
    }

    @SuppressWarnings("unchecked")
    private void updateInteractions(IncrementalInteractionsInfo data, DataStatsEventInfo statsEvent)
    {
        String subscriptionId = statsEvent.getSubscriptionId();
        // The key is renamed from interactionId to id in the event map; events without it are
        // ignored.
        String id = (String) statsEvent.getEventData().remove(INTERACTION_ID);
        if (id == null)
        {
            return;
        }

        statsEvent.getEventData().put(ID, id);

        String controlInfo = (String)statsEvent.getEventData().get(CONTROL_INFO);
        if (FILTER_NO_LONGER_MATCH.equals(controlInfo))
        {
            //record removed
            interactions.remove(subscriptionId, id);
            data.addRemovedInteraction(id);
        }
        else
        {
            if (controlInfo != null)
            {
                statsEvent.getEventData().remove(CONTROL_INFO);
            }

            // On first sighting, a copy of the event map is stored and reported as added; after
            // that, event fields overwrite the stored map. Example: stored {id:A, state:ringing}
            // and event {state:talking} leave {id:A, state:talking}, reported as updated.
            Map<String, Object> currMetricData = (Map<String, Object>) interactions.get(subscriptionId, id);
            if (currMetricData == null)
            {
                currMetricData = new HashMap<>(statsEvent.getEventData());

                //notify about new metric
                interactions.put(subscriptionId, id, currMetricData);
                data.addAddedInteraction(currMetricData);
            }
            else
            {
                statsEvent.getEventData().forEach(currMetricData::put);

                //notify about metric changes
                interactions.put(subscriptionId, id, currMetricData);
                data.addUpdatedInteraction(currMetricData);
            }

            // A closed interaction is still reported as added or updated above, then dropped from
            // the store and reported as removed, so one batch can carry both for the same id.
            if (Boolean.TRUE.equals(statsEvent.getEventData().get(CLOSED)))
            {
                //interaction is closed - stop record that
                interactions.remove(subscriptionId, id);
                data.addRemovedInteraction(id);
            }
        }
    }

    /**
     * Holds the domain and user of a subscription's first event in a batch, together with the info
     * accumulated from all of that subscription's events.
     */
    private static class ConsolidatedData
    {
        long domainId;
        long userId;
        IncrementalInteractionsInfo data;

        public ConsolidatedData(final long domainId, final long userId, final IncrementalInteractionsInfo data)
        {
            this.domainId = domainId;
            this.userId = userId;
            this.data = data;
        }

        public long getDomainId()
        {
            return domainId;
        }

        public long getUserId()
        {
            return userId;
        }

        public IncrementalInteractionsInfo getData()
        {
            return data;
        }
    }
}
