/*
 * Turns statistic events read from Kafka into supervisor statistics. The batch handleEvents first
 * checks that some supervisor is subscribed to the key. It then merges every item's fields into
 * one row per resource id for each statistic type, passes the result to the StatsCollector, and
 * only after that notifies the sender. The per-user handleEvents either forwards interaction
 * fields as a data event or builds an ACD queue event, whose send goes through
 * CommonUtils.executeOnLoggedIn for the supervisor role. Every field read goes through the
 * getKafkaValue overloads, which choose a Java value from the field's value case.
 */
package com.syratec.svc.stats.kafka;

import com.syratec.core.app.OrgContext;
import com.syratec.core.app.logger.LoggerContextInjector;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.event.statistic.StatisticsFieldInfo;
import com.syratec.event.statistic.StatisticsFieldType;
import com.syratec.event.statistic.StatisticsInfo;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.common.UserRole;
import com.syratec.svc.stats.StatsKey;
import com.syratec.svc.stats.db.StatsCollector;
import com.syratec.svc.stats.impl.StatisticsSender;
import com.syratec.svc.stats.impl.SupervisorsSubscriptionState;
import com.syratec.svc.stats.info.DataStatsEventInfo;
import com.syratec.svc.vcc.data.StatisticsData;
import com.syratec.svc.vcc.data.StatisticsDataEntry;
import com.syratec.svc.vcc.domain.IConnectionManager;
import com.syratec.svc.vcc.supervisor.data.StatisticType;
import com.syratec.svc.vcc.supervisor.data.StatsEventInfo;
import com.syratec.svc.vcc.supervisor.stats.ACDStatsInfo;
import com.syratec.svc.vcc.supervisor.stats.AgentStateInfo;
import com.syratec.svc.vcc.supervisor.stats.AgentStatisticInfo;
import com.syratec.svc.vcc.supervisor.stats.InboundCampaignStatsInfo;
import com.syratec.svc.vcc.supervisor.stats.StatsInfo;
import com.syratec.svc.vcc.util.CommonUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * 1 statistic event represented by multiple fields = StatisticsInfo:{StatisticsFieldInfo}
 * 1 stats event => multiple events
 */
class KafkaStatsEventListener implements IKafkaEventHandler {
    private static final ILogger LOG = Log4jLogger.build(KafkaStatsEventListener.class);
    /**
     * Field ids used as the row key for each statistic type. handleStatistics stores this field as
     * the row's "id" and leaves it out of the row's other entries.
     */
    private static String AGENT_ID = "agentId";
    private static String SKILL_ID = "skillId";
    private static String CAMPAIGN_ID = "campaignId";
    /**
     * These four fields fill the named StatsEventInfo builder properties, so getAcdQueueEventInfo
     * leaves them out of eventData to avoid sending them twice.
     */
    private static final List<String> QUEUE_EVENT_COMMON_FIELDS = Arrays.asList("eventName", "channel", CAMPAIGN_ID, "interactionId");

    private final StatsCollector statsCollector;
    private final StatisticsSender sender;
    private final ISecurityService securityService;
    private final IConnectionManager connectionManager;

    private final SupervisorsSubscriptionState supervisorsSubscriptionState;

    public KafkaStatsEventListener(StatsCollector statsCollector, StatisticsSender sender, ISecurityService securityService, IConnectionManager connectionManager, SupervisorsSubscriptionState supervisorsSubscriptionState){
        this.statsCollector = statsCollector;
        this.sender = sender;
        this.securityService = securityService;
        this.connectionManager = connectionManager;
        this.supervisorsSubscriptionState = supervisorsSubscriptionState;
    }

    @Override
    public void handleEvents(Collection<StatisticsInfo> statsItems, StatsKey statsKey) {
        LOG.info("handleEvents(statsItems='<>', statsKey='<>')", statsItems, statsKey);
        //ignore events if no supervisor subscribed
        if(!supervisorsSubscriptionState.hasSubscribedSupervisors(statsKey)){
            sender.onOddTextStatistics(statsKey);
            return;
        }
        // The org and logger contexts are set only after the subscription check, so a skipped
        // batch leaves the thread's context untouched.
        OrgContext.setContext(statsKey.getDomainId());
        LoggerContextInjector.injectOrgContext(statsKey.getDomainId());

        LOG.debug("new events for {}", statsKey);

        // One entry per statistic type is shared by all items in the batch, so fields for the same
        // resource id arriving in separate items merge into a single row.
        final Map<StatisticType, StatisticsDataEntry> collectedStats = new HashMap<>();
        statsItems.forEach((statItem)-> {
            // Each item is handled in its own try, so a failing item is only logged. Rows
            // collected from earlier items are kept, and later items are still processed.
            try {
                 handleEvent(statItem.getStatisticType(),
                            statItem.getDataList(),
                            collectedStats);
                 LOG.trace("handleEvents statItem: {}", statItem);
            } catch (Exception e) {
                LOG.catching(e);
            }
        });

        // This runs even when no item produced a row, passing an empty StatisticsData. The
        // collector is updated before the sender is notified.
        statsCollector.onStatisticsReceived(statsKey.getDomainId(), statsKey.getStatsWindowSettings(), new StatisticsData(collectedStats.values()));

        sender.onStatisticsUpdated(statsKey);
    }

    @Override
    public void handleEvents(StatisticsInfo statsItem, long domainId, long userId) {
        LOG.info("handleEvents(statsItem='<>', domainId='<>', userId='<>')", statsItem, domainId, userId);

        // Only INTERACTIONS and INTERACTION_STATE are handled here. Any other type is ignored
        // without a log entry.
        switch (statsItem.getStatisticType()){
            case INTERACTIONS:
                DataStatsEventInfo interactionEventInfo = new DataStatsEventInfo(statsItem.getSubscriptionId(), domainId, userId);
                // allowNulls is true here, so a field whose value case is VALUE_NOT_SET is stored
                // as a null entry instead of its string value.
                statsItem.getDataList()
                        .stream()
                        .forEach(f-> interactionEventInfo.getEventData().put(f.getId(), getKafkaValue(f, true)));
                sender.onDataStatsEvent(interactionEventInfo);
                break;
            case INTERACTION_STATE:
                StatsEventInfo eventInfo = getAcdQueueEventInfo(statsItem);
                // The event is built before this call. The send itself is passed as a callback,
                // together with the domain, the supervisor role and the user id.
                CommonUtils.executeOnLoggedIn(domainId, UserRole.SUPERVISOR, userId,
                        connectionManager, securityService,
                        () -> sender.sendStatsEvent(eventInfo));
                break;
        }
    }

    private StatsEventInfo getAcdQueueEventInfo(StatisticsInfo statsItem){
        LOG.debug("getAcdQueueEventInfo(statsItem='<>')", statsItem);
        List<StatisticsFieldInfo> data = statsItem.getDataList();
        // A missing common field becomes an empty string through getKafkaValueString, never null.
        StatsEventInfo eventInfo = StatsEventInfo.newBuilder()
                .setEventName(getKafkaValueString("eventName", data))
                .setChannel(getKafkaValueString("channel", data))
                .setCampaignId(getKafkaValueString(CAMPAIGN_ID, data))
                .setInteractionId(getKafkaValueString("interactionId", data))
                .build();

        data.stream()
                .filter(f-> !QUEUE_EVENT_COMMON_FIELDS.contains(f.getId()))
                .forEach(f-> eventInfo.getEventData().put(f.getId(), getKafkaValue(f)));

        return LOG.debugExit("getAcdQueueEventInfo returns '<>'", eventInfo);
    }

    /**
     * Maps the incoming type to the supervisor StatisticType, the row class and the key field.
     * CAMPAIGN is stored as INBOUND_CAMPAIGN_STATISTICS, and unknown types are logged rather than
     * thrown.
     */
    private void handleEvent(com.syratec.statistic.StatisticType statisticType,
                             List<StatisticsFieldInfo> data,
                             Map<StatisticType, StatisticsDataEntry> collectedStats) throws IllegalAccessException, InstantiationException {
        LOG.debug("handleEvent(statisticType='<>', data='<>', collectedStats='<>')", statisticType, data, collectedStats);
        switch (statisticType){
            case AGENT_STATE:
                handleStatistics(AgentStateInfo.class, StatisticType.AGENT_STATE, AGENT_ID, data, collectedStats);
                break;
            case ACD_STATUS:
                handleStatistics(ACDStatsInfo.class, StatisticType.ACD_STATUS, SKILL_ID, data, collectedStats);
                break;
            case AGENT_STATISTICS:
                handleStatistics(AgentStatisticInfo.class, StatisticType.AGENT_STATISTIC, AGENT_ID, data, collectedStats);
                break;
            case CAMPAIGN: //CAMPAIGN stats contains Inbound campaign stats
                handleStatistics(InboundCampaignStatsInfo.class, StatisticType.INBOUND_CAMPAIGN_STATISTICS, CAMPAIGN_ID, data, collectedStats);
                break;
            default: LOG.warn("Kafka unknown statistic type: {}", statisticType);
        }
    }

    /**
     * Example: the items {agentId=42, state=READY} and then {agentId=42, duration=10} give one
     * AgentStateInfo row with id "42" holding both state and duration. A later value for the same
     * field overwrites the earlier one. Finding the row is a linear scan of the entry's rows.
     */
    private void handleStatistics(Class<?> statsClass,
                                  final StatisticType statisticType,
                                  final String resourceId,
                                  final List<StatisticsFieldInfo> data,
                                  final Map<StatisticType, StatisticsDataEntry> collectedStats) throws IllegalAccessException, InstantiationException {
        LOG.debug("handleStatistics(statsClass='<>', statisticType='<>', resourceId='<>', data='<>', collectedStats='<>')", statsClass, statisticType, resourceId, data, collectedStats);
        // When the key field is absent, the whole item is dropped with a warning, and no entry is
        // created for its type.
        Object rowIdObj = getKafkaValue(resourceId, data);
        if(rowIdObj != null){
            StatisticsDataEntry stats = collectedStats.get(statisticType);
            if(stats == null){
                stats = new StatisticsDataEntry(statisticType);
                collectedStats.put(statisticType, stats);
            }

            StatsInfo rowStats;
            // An ID-typed numeric key already arrives as a String, and a plain Long gives the same
            // text through toString, so both forms match the same row.
            final String rowId = rowIdObj.toString();
            Optional<StatsInfo> row =  stats.getData().stream().filter(s-> rowId.equals(s.getId())).findAny();

            if(!row.isPresent()){
                // This needs an accessible no-arg constructor. Reflection exceptions propagate to
                // the per-item catch in handleEvents.
                rowStats = (StatsInfo) statsClass.newInstance();
                rowStats.put("id",rowId);
                stats.getData().add( rowStats );
            }else{
                rowStats = row.get();
            }
            final StatsInfo fRowStats = rowStats;
            // The key field is skipped because it is already stored under "id".
            data.stream()
                    .filter(f-> !resourceId.equals(f.getId()))
                    .forEach(f -> fRowStats.put(f.getId(), getKafkaValue(f)) );
        }else{
            LOG.warn("Received {} stats with no {} field.", statisticType, resourceId);
        }
    }

    private Object getKafkaValue(String id, List<StatisticsFieldInfo> data){
        LOG.debug("getKafkaValue(id='<>', data='<>')", id, data);
        // findAny is used, so if the list holds duplicate ids, any one of them may be picked. An
        // absent id gives null.
        Optional<StatisticsFieldInfo> field = data.stream().filter(f-> id.equals(f.getId())).findAny();
        return LOG.debugExit("getKafkaValue returns '<>'", (field.isPresent()? getKafkaValue(field.get()): null));
    }

    private String getKafkaValueString(String id, List<StatisticsFieldInfo> data){
        LOG.debug("getKafkaValueString(id='<>', data='<>')", id, data);
        Optional<StatisticsFieldInfo> field = data.stream().filter(f-> id.equals(f.getId())).findAny();
        // An absent field gives an empty string. A present field is read with allowNulls false and
        // converted with toString.
        return LOG.debugExit("getKafkaValueString returns '<>'", (field.isPresent()? getKafkaValue(field.get()).toString(): ""));
    }

    private Object getKafkaValue(StatisticsFieldInfo field){
        LOG.debug("getKafkaValue(field='<>')", field);
        return LOG.debugExit("getKafkaValue returns '<>'", getKafkaValue(field, false));
    }
    /**
     * NUMERICVALUE with type ID returns a String, for example 42 becomes "42". Any other numeric
     * type returns a boxed Long, for example 42L. Decimal and boolean values are returned as read.
     */
    private Object getKafkaValue(StatisticsFieldInfo field, boolean allowNulls){
        LOG.debug("getKafkaValue(field='<>', allowNulls='<>')", field, allowNulls);
        switch (field.getValueCase()) {
            case NUMERICVALUE:
                long value = field.getNumericValue();
                return LOG.debugExit("getKafkaValue returns '<>'", (field.getType() == StatisticsFieldType.ID ? Long.toString(value) : value));
            case DECIMALVALUE:
                return LOG.debugExit("getKafkaValue returns '<>'", field.getDecimalValue());
            case BOOLEANVALUE:
                return LOG.debugExit("getKafkaValue returns '<>'", field.getBooleanValue());
            default:
                // Only the combination of allowNulls true and VALUE_NOT_SET yields null. Every
                // other case that reaches default, including the string case, returns
                // getStringValue.
                if(!allowNulls || field.getValueCase() != StatisticsFieldInfo.ValueCase.VALUE_NOT_SET){
                    return LOG.debugExit("getKafkaValue returns '<>'", field.getStringValue());
                }else{
                    return LOG.debugExit("getKafkaValue returns '<>'", null);
                }
        }
    }
}
