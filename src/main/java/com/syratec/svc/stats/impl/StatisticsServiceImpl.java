/*
 * Serves supervisor statistics per org (domain). When a domain is taken on, it clears held stats,
 * resubscribes each logged-in supervisor's stats window to the stats manager over JMS, seeds
 * default stats and binds a RabbitMQ queue for the domain; unmanageDomain undoes those steps.
 * Per-user calls read the current user's filter settings to build a StatsKey (org plus window
 * settings), which indexes the data held in StatsCollector. On Kafka-enabled domains, text
 * statistics subscriptions are started asynchronously through the data subscription service and
 * throttled per StatsKey by the shared subscribed map. Metadata requests merge static metadata
 * with Kafka schema fields, and interaction and skill monitoring calls check permissions or queue
 * load before delegating to the subscription and monitoring managers.
 */
package com.syratec.svc.stats.impl;

import com.syratec.cc.interfaces.freedom.FdmSupervisorCampaignValue;
import com.syratec.cc.interfaces.freedom.supervisor.IVccSupervisorService;
import com.syratec.core.app.Clock;
import com.syratec.core.app.OrgContext;
import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.async.AsyncCommand;
import com.syratec.core.async.AsyncExecutor;
import com.syratec.core.db.EntityUtil;
import com.syratec.core.excp.F9ExceptionCodes;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.core.security.service.ISecurityService;
import com.syratec.core.throttle.concurrency.SynchronizeManager;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.ChannelType;
import com.syratec.svc.base.farm.FarmInfoService;
import com.syratec.svc.base.rabbitmq.RabbitMQListener;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.data.AgentDataAccessQueryHelper;
import com.syratec.svc.data.FilterData;
import com.syratec.svc.data.StatisticTypeData;
import com.syratec.svc.data.TimeRangeData;
import com.syratec.svc.data.TimeRangeData.TimePeriodData;
import com.syratec.svc.dataschema.data.StatisticsField;
import com.syratec.svc.dataschema.data.StatisticsSchemaDefinition;
import com.syratec.svc.dataschema.interfaces.IStatisticsSchemaService;
import com.syratec.svc.scc.interfaces.ISocialService;
import com.syratec.svc.stats.StatsKey;
import com.syratec.svc.stats.builder.StatisticsBuilder;
import com.syratec.svc.stats.convertors.StatConvertors;
import com.syratec.svc.stats.core.IDomainControllerListener;
import com.syratec.svc.stats.db.StatsCollector;
import com.syratec.svc.stats.info.InteractionFilterInfo;
import com.syratec.svc.stats.info.SkillFilterInfo;
import com.syratec.svc.stats.interfaces.IStatisticsService;
import com.syratec.svc.stats.interfaces.ISupervisorMonitoringManager;
import com.syratec.svc.stats.interfaces.ISupervisorSubscriptionsManager;
import com.syratec.svc.stats.jms.JMSListenerManager;
import com.syratec.svc.stats.kafka.KafkaListenerManager;
import com.syratec.svc.stats.kafka.KafkaSubscriptionKey;
import com.syratec.svc.stats.utils.DefaultDomainStatsBuilder;
import com.syratec.svc.subscription.data.SubscriptionDetailsData;
import com.syratec.svc.subscription.interfaces.IDataSubscriptionService;
import com.syratec.svc.vcc.data.StatisticsDataEntry;
import com.syratec.svc.vcc.exceptions.F9Exception;
import com.syratec.svc.vcc.exceptions.F9NoCauseException;
import com.syratec.svc.vcc.interfaces.ISupervisorObjectsCache;
import com.syratec.svc.vcc.supervisor.data.EventSubscriptionInfo;
import com.syratec.svc.vcc.supervisor.data.StatisticType;
import com.syratec.svc.vcc.supervisor.data.StatsFieldType;
import com.syratec.svc.vcc.supervisor.data.StatsFilterSettingsData;
import com.syratec.svc.vcc.supervisor.data.StatsMetadataFieldInfo;
import com.syratec.svc.vcc.supervisor.data.StatsMetadataInfo;
import com.syratec.svc.vcc.supervisor.data.StatsResourceType;
import com.syratec.svc.vcc.supervisor.data.StatsWindowSettings;
import com.syratec.svc.vcc.supervisor.data.SubscriptionEventType;
import com.syratec.svc.vcc.supervisor.interfaces.ISupervisorOrgVCCService;
import com.syratec.svc.vcc.supervisor.interfaces.ISupervisorVCCService;
import com.syratec.svc.vcc.supervisor.stats.ACDStatsMetadata;
import com.syratec.svc.vcc.supervisor.stats.AgentAuxiliaryStatsInfo;
import com.syratec.svc.vcc.supervisor.stats.CampaignListStatsInfo;
import com.syratec.svc.vcc.supervisor.stats.CampaignListStatsMetadata;
import com.syratec.svc.vcc.supervisor.stats.OutboundCampaignManagerInfo;
import com.syratec.svc.vcc.supervisor.stats.StatMetadataManager;
import com.syratec.svc.vcc.supervisor.stats.StatMonitoredResources;
import com.syratec.svc.vcc.supervisor.stats.StatisticsFilteringHelper;
import com.syratec.svc.vcc.supervisor.stats.StatsInfo;
import com.syratec.svc.vcc.util.CommonUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.jms.JMSException;

import org.springframework.security.access.AccessDeniedException;

/**
 * Implements both the stats service API and the domain controller callbacks: the domain callbacks
 * take the domain id as a parameter, while the per-user methods read the user from SessionHolder.
 */
public class StatisticsServiceImpl implements IStatisticsService, IDomainControllerListener
{
	private static final ILogger LOG = Log4jLogger.build(StatisticsServiceImpl.class);

	/**
	 * Values set in the stats_manager_subscription_action byte property of each published message.
	 * doStatsSubscriberAction compares by byteValue, so a Byte holding 1 counts as add and any
	 * other value takes the remove path.
	 */
	private static final Byte ADD_SUBSCRIBER_ACTION = (byte) 0x01;
	private static final Byte REMOVE_SUBSCRIBER_ACTION = (byte) 0x02;

	/**
	 * Defaults that init uses when the properties are absent. The refresh interval is in minutes
	 * and is converted to milliseconds; the skill limit is a count of queued interactions.
	 */
	private static final long DEFAULT_SUBSCRIPTION_REFRESH_INTERVAL = 5;
	private static final long DEFAULT_SUBSCRIPTION_MAX_SKILL_INTERACTIONS = 2200;
	/**
	 * Timeout in seconds, set on each async text-subscription command.
	 */
	private static final int SUBSCRIPTION_REQUEST_TIMEOUT = 60;

	/**
	 * Case-insensitive match that must cover the whole field name, because matcher().matches() is
	 * used. It accepts readyChannels and current...sCount for chat, video chat, email and case:
	 * currentVideoChatsCount matches, but currentVideoChatsCountTotal does not.
	 */
	private static final Pattern FDS_FIELDS = Pattern.compile("readychannels|current(?:(?:video)?chat|email|case)scount",
			Pattern.CASE_INSENSITIVE);

	/**
	 * Keys read from the ACD_STATUS StatsInfo in subscribeSkillInteractions; the requested channel
	 * picks which one is compared with the limit.
	 */
	private static final String TOTAL_TEXT_INTERACTIONS_IN_QUEUE = "totalTextInteractionsInQueue";
	private static final String CHATS_IN_QUEUE = "chatsInQueue";
	private static final String EMAILS_IN_QUEUE = "emailsInQueue";

	@Resource(name = "supervisorVCCServiceClientImpl")
	private ISupervisorVCCService supervisorService;

	@Resource(name = "supervisorOrgVCCServiceClientImpl")
	private ISupervisorOrgVCCService supervisorOrgService;

	@Resource private ISecurityService securityService;
	@Resource private StatisticsSender statsSender;
	@Resource private StatsCollector statsCollector;
	@Resource private SupervisorsSubscriptionState supervisorsSubscriptionState;
	@Resource private StatisticsBuilder statisticsBuilder;
	@Resource(name = "statisticsServiceRabbitMQListener")
	private RabbitMQListener rabbitMQListener;
	@Resource private JMSListenerManager jmsManager;
	@Resource(name = "farmInfoService")
	private FarmInfoService farmInfoService;
	@Resource(name = "statisticsSchemaServiceClientImpl")
	private IStatisticsSchemaService statisticsSchemaService;
	@Resource(name = "dataSubscriptionServiceClientImpl")
	private IDataSubscriptionService dataSubscriptionService;
	@Resource(name = "statsKafkaListenerManager") private KafkaListenerManager kafkaListenerManager;
	@Resource(name = "entityUtil")
	private EntityUtil entityUtil;
	@Resource
	private ISupervisorObjectsCache objectsCache;
	@Resource(name = "asyncExecutor")
	private AsyncExecutor asyncExecutor;
	@Resource(name = "vccSupervisorService")
	private IVccSupervisorService vccSupervisorService;
	@Resource(name = "agentDataAccessQueryHelper")
	private AgentDataAccessQueryHelper agentDataAccessQueryHelper;
	@Resource(name = "supervisorSubscriptionsManager")
	private ISupervisorSubscriptionsManager supervisorSubscriptionsManager;
	@Resource(name = "supervisorMonitoringManager")
	private ISupervisorMonitoringManager supervisorMonitoringManager;
	@Resource(name = "socialServiceImpl")
	private ISocialService socialSCCService;
	@Resource(name = "synchronizeManager")
	private SynchronizeManager synchronizeManager;

	/**
	 * Last text-subscription refresh time per StatsKey, as returned by clock.read(). Request
	 * threads and async commands share it, hence the concurrent map. An entry younger than
	 * subscribeRefreshInterval makes refreshTextSubscription skip that key.
	 */
	private final Map<StatsKey, Long> subscribed = new ConcurrentHashMap<>();
	private final Clock clock = Clock.systemClock();

	/**
	 * Both are set once in init: the interval in milliseconds (the 5-minute default gives 300000)
	 * and the largest queued-interaction count allowed for a skill subscription.
	 */
	private long subscribeRefreshInterval;
    private long subscriptionMaxSkillInteractions;

    public StatisticsServiceImpl()
	{
		LOG.info("StatisticsServiceImpl is up");
	}

	@PostConstruct
	private void init()
	{
		LOG.trace("init()");
		// Example: a property value of 10 gives TimeUnit.MINUTES.toMillis(10) = 600000 ms.
		subscribeRefreshInterval = TimeUnit.MINUTES.toMillis(entityUtil.getLong("freedom.stats.subscription.refreshIntervalMin", DEFAULT_SUBSCRIPTION_REFRESH_INTERVAL));
		subscriptionMaxSkillInteractions = entityUtil.getLong("freedom.stats.subscription.maxSkillInteractions", DEFAULT_SUBSCRIPTION_MAX_SKILL_INTERACTIONS);
	}

	/**
	 * Rebuilds the domain's state from scratch, so a repeat call first discards held stats and
	 * sends a remove for every stored filter before re-adding. Only supervisors with a live
	 * session are resubscribed, and default stats are seeded before any subscription goes out. The
	 * RabbitMQ queue is bound last, so an IOException there surfaces as F9Exception after the
	 * subscriptions were already sent.
	 */
	@Override
	public void manageDomain(long domainId)
	{
		LOG.info("manageDomain(domainId='<>')", domainId);

		// delete old data in stat holders
		statsCollector.removeStatsResources(domainId);

		removeSubscribers(domainId);

		vccSupervisorService.requestActiveUsersSessions(domainId);

		// add subscribers
		Map<String, StatsFilterSettingsData> filters = supervisorOrgService.getIndividualStatsFilters(domainId);

		Set<String> loggedInUserIds = getLoggedInUserIds(filters.keySet());
		// Keeps only filters whose supervisor id is in the logged-in set: filters for ids a, b and
		// c, with only b holding a session, leave just b. If the session lookup fails,
		// getLoggedInUserIds returns every id, so all filters stay.
		filters = filters.entrySet().stream().filter(e -> loggedInUserIds.contains(e.getKey())).collect(Collectors.toMap(e -> e.getKey(), e -> e.getValue()));

		// just to make sure we got something out of the db
		addDefaultStats(new HashSet<>(filters.values()), domainId);
		
		addSubscribers(filters, domainId);
		
		// listen to a domain queue
		try
		{
			rabbitMQListener.bindQueue(RoutingKey.buildRouitingKey(domainId));
		}
		catch (IOException e)
		{
			throw new F9Exception(-1L, e);
		}

		LOG.debug("manage domain {} finished", domainId);
	}

	/**
	 * Unbinding and subscriber removal are wrapped in exceptionSafe, so a RuntimeException from
	 * either still lets held stats resources and cached campaigns be cleared.
	 */
	@Override
	public void unmanageDomain(long domainId)
	{
		LOG.info("unmanageDomain(domainId='<>')", domainId);

		exceptionSafe(() -> rabbitMQListener.unbindQueue(RoutingKey.buildRouitingKey(domainId)));

		exceptionSafe(() -> removeSubscribers(domainId));

		// delete old data in all stat holders
		statsCollector.removeStatsResources(domainId);

		objectsCache.clearCampaigns(domainId);

		LOG.debug("unmanage domain {} finished", domainId);
	}

	/**
	 * Drops only the interaction monitoring subscriptions; stats subscriptions, held stats and the
	 * queue binding are left for unmanageDomain. A failure is logged, not thrown.
	 */
	@Override
	public void prepareToMigrateDomain(long domainId) {
		LOG.info("prepareToMigrateDomain(domainId='<>')", domainId);
		exceptionSafe(() -> supervisorMonitoringManager.unsubscribeInteractions(IdConverter.convert(domainId)));
	}

	/**
	 * Builds metadata for each StatisticType not excluded from WS stats. The Kafka schema is
	 * fetched once for the session's org and reused for every type.
	 */
	@Override
	public Map<StatisticType, StatsMetadataInfo> getStatsMetadata()
	{
		LOG.info("getStatsMetadata()");

		// get schema
		// request/get schema for agent_status
		// request/get schema for acd_status
		// request/get schema for agent_statistic
		// attache schema to metadata
		Collection<StatisticsSchemaDefinition> textSchema = getKafkaDataSchema(SessionHolder.getSession().getOrgId());

		Map<StatisticType, StatsMetadataInfo> result = new HashMap<>(StatisticType.values().length);
		Arrays.stream(StatisticType.values()).filter(t -> !t.isExcludedFromWsStats())
				.forEach(v -> result.put(v, getStatsMetadata(v, textSchema)));
		return LOG.infoExit("getStatsMetadata returns '<>'", result);
	}

	@Override
	public StatsMetadataInfo getStatsMetadata(StatisticType statisticType)
	{
		LOG.info("getStatsMetadata(statisticType='<>')", statisticType);
		Collection<StatisticsSchemaDefinition> textSchema = getKafkaDataSchema(SessionHolder.getSession().getOrgId());
		return LOG.infoExit("getStatsMetadata returns '<>'", getStatsMetadata(statisticType, textSchema));
	}

	/**
	 * Starts from StatMetadataManager's metadata and appends converted text fields when textSchema
	 * is non-null. Four types get the fields of their matching schema, and ACD_STATUS also gets
	 * derived duration fields. Any other type, or a null textSchema (a domain without text
	 * statistics), returns the static metadata only.
	 */
	private StatsMetadataInfo getStatsMetadata(StatisticType statisticType, Collection<StatisticsSchemaDefinition> textSchema)
	{
		LOG.trace("getStatsMetadata(statisticType='<>', textSchema='<>')", statisticType, textSchema);

		StatsMetadataInfo metadata = StatMetadataManager.getMetadata(statisticType);

		if (textSchema != null)
		{
			switch (statisticType)
			{
				case AGENT_STATE:
					metadata.getFields().addAll(getTextMetadata(StatisticTypeData.AGENT_STATE, textSchema));
					break;

				case ACD_STATUS:
					metadata.getFields().addAll(getTextMetadata(StatisticTypeData.ACD_STATUS, textSchema));
					metadata.getFields().addAll(getTextAcdDurationMetadata(textSchema));
					break;

				case AGENT_STATISTIC:
					metadata.getFields().addAll(getTextMetadata(StatisticTypeData.AGENT_STATISTICS, textSchema));
					break;

				case INBOUND_CAMPAIGN_STATISTICS:
					metadata.getFields().addAll(getTextMetadata(StatisticTypeData.CAMPAIGN, textSchema));
					break;
				default:
			}
		}
		return LOG.traceExit("getStatsMetadata returns '<>'", metadata);
	}

	/**
	 * Selects ACDStatsMetadata constants that are hidden, of DURATION type, and named after a
	 * TIMESTAMP field of the text ACD schema plus "Duration". For example, a TIMESTAMP field abc
	 * yields the constant abcDuration, if such a hidden duration constant exists. Names must match
	 * exactly, case included.
	 */
	private Collection<StatsMetadataFieldInfo> getTextAcdDurationMetadata(Collection<StatisticsSchemaDefinition> textSchema)
	{
		LOG.trace("getTextAcdDurationMetadata(textSchema='<>')", textSchema);

		Collection<StatsMetadataFieldInfo> textAcdMetadata = getTextMetadata(StatisticTypeData.ACD_STATUS,
				textSchema);

		return LOG.traceExit("getTextAcdDurationMetadata returns '<>'", Arrays
				.stream(ACDStatsMetadata.values()).filter(f -> !f.isVisible() && f.fieldType().equals(StatsFieldType.DURATION))
				.filter(f -> textAcdMetadata.stream().anyMatch(
						fi -> fi.getType() == StatsFieldType.TIMESTAMP && f.name().equals(fi.getName() + "Duration")))
				.map(f -> new StatsMetadataFieldInfo(f.name(), f.fieldType())).collect(Collectors.toList()));
	}

	/**
	 * Requires textSchema to hold a definition for statisticType, since findAny().get() throws
	 * NoSuchElementException otherwise. Each schema field is mapped through convertFieldInfo,
	 * keeping schema order.
	 */
	private Collection<StatsMetadataFieldInfo> getTextMetadata(StatisticTypeData statisticType, Collection<StatisticsSchemaDefinition> textSchema)
	{
		LOG.trace("getTextMetadata(statisticType='<>', textSchema='<>')", statisticType, textSchema);
		StatisticsSchemaDefinition schema = textSchema.stream().filter(s -> s.getStatisticType() == statisticType)
				.findAny().get();
		return LOG.traceExit("getTextMetadata returns '<>'", schema
				.getFields().stream().map(f -> convertFieldInfo(f)).collect(Collectors.toList()));
	}

	/**
	 * Seven schema types map by enum name to the same-named StatsFieldType, so Enum.valueOf throws
	 * IllegalArgumentException if StatsFieldType lacks one of them. Four others are renamed, and
	 * STRING plus any type not listed falls back to STRING.
	 */
	private StatsMetadataFieldInfo convertFieldInfo(StatisticsField field)
	{
		LOG.trace("convertFieldInfo(field='<>')", field);
		StatsFieldType type;
		switch (field.getType())
		{

			case ID:
			case DURATION:
			case TIMESTAMP:
			case PERCENTAGE:
			case AGENT_STATE:
			case CALL_TYPE:
			case MEDIA_AVAILABILITY:
				type = Enum.valueOf(StatsFieldType.class, field.getType().toString());
				break;
			case NUMBER:
				type = StatsFieldType.INTEGER;
				break;
			case DECIMAL:
				type = StatsFieldType.MONEY;
				break;
			case REASON_CODE:
				type = StatsFieldType.ID;
				break;
			case DISPOSITIONS:
				type = StatsFieldType.DISPOSITIONS_COUNTER;
				break;
			case STRING:
			default:
				type = StatsFieldType.STRING;
				break;
		}
		return LOG.traceExit("convertFieldInfo returns '<>'", new StatsMetadataFieldInfo(field.getName(), type));
	}

	public void sendIndividualStatistic()
	{
		LOG.info("sendIndividualStatistic()");
		statsSender.sendIndividualStatistic();
	}

	/**
	 * Returns one campaign's list stats plus a totals row built from its manager stats, both read
	 * from the collector under the caller's StatsKey. If the dialing-list entry is missing, or no
	 * manager row has the campaign's id, an empty set is returned. So a campaign without its
	 * manager row yields no list rows either.
	 */
	@Override
	public Collection<CampaignListStatsInfo> getCampaignListsStatistics(long campaignId)
	{
		LOG.info("getCampaignListsStatistics(campaignId='<>')", campaignId);
		StatsKey key = getStatsKey();
		String id = IdConverter.convert(campaignId);
		StatisticsDataEntry listsEntry = statsCollector.getStatisticsDataEntry(key, StatisticType.OUTBOUND_CAMPAIGN_DIALING_LIST);
		// Null rows are skipped before comparing ids, and ids are compared as the strings
		// IdConverter produces.
		Optional<StatsInfo> campaignOp = statsCollector.getStatisticsDataEntry(key, StatisticType.OUTBOUND_CAMPAIGN_MANAGER).getData().stream()
				.filter(e -> (e != null) && id.equals(e.getId()))
				.findAny();
		Collection<CampaignListStatsInfo> stats;
		if ((listsEntry != null) && campaignOp.isPresent())
		{
			stats = listsEntry.getData().stream()
					.map(d -> (CampaignListStatsInfo) d)
					.filter(d -> d.get(CampaignListStatsMetadata.campaignId).equals(id))
					.collect(Collectors.toList());
			// The totals row is appended after the filtered rows, so stats.size() is the number of
			// matching lists plus one.
			stats.add(StatConvertors.getListsTotalsFromCampaignInfo((OutboundCampaignManagerInfo) campaignOp.get()));
			LOG.debug("getCampaignListsStatistics: campaignId={}, listsEntry size={}, stats.size()={}"
					, campaignId, listsEntry.getData().size(), stats.size());
		}
		else
		{
			LOG.debug("getCampaignListsStatistics: returning empty set. campaignId={}, listsEntry is null:{},  campaignOp.isPresent()={}"
					, campaignId, listsEntry == null, campaignOp.isPresent());
			stats = new HashSet<>();
		}
		return LOG.infoExit("getCampaignListsStatistics returns '<>'", stats);
	}

	/**
	 * Looks up the agent's row by converted id in the AGENT_AUXILIARY_STATISTIC entry for the
	 * caller's StatsKey. When none matches, it returns a new AgentAuxiliaryStatsInfo carrying only
	 * the id, never null.
	 */
	@Override
	public AgentAuxiliaryStatsInfo getAgentAuxiliaryStatsInfo(long agentId)
	{
		LOG.info("getAgentAuxiliaryStatsInfo(agentId='<>')", agentId);
		StatsKey key = getStatsKey();
		String id = IdConverter.convert(agentId);
		Optional<StatsInfo> agentAuxStat = statsCollector
				.getStatisticsDataEntry(key, StatisticType.AGENT_AUXILIARY_STATISTIC).getData().stream()
				.filter(si -> Objects.equals(si.getId(), id)).findAny();
		return LOG.infoExit("getAgentAuxiliaryStatsInfo returns '<>'",
				agentAuxStat.isPresent() ? (AgentAuxiliaryStatsInfo) agentAuxStat.get() : new AgentAuxiliaryStatsInfo(id));
	}

	/**
	 * Resubscribes the current user with the filter settings now in effect. Default stats are
	 * seeded for the new window first, and the add action also removes any earlier stored
	 * subscription of this user. Nothing happens when there are no filter settings.
	 */
	public void statsWindowChanged()
	{
		LOG.info("statsWindowChanged()");
		StatsFilterSettingsData filterSettings = supervisorService.getFilterSettings();
		UserPrincipal user = SessionHolder.getSession().getUser();
		if (filterSettings != null)
		{
			addDefaultStats(Collections.singleton(filterSettings), user.getOrgId());
			doStatsSubscriberAction(user.getOrgId(), user.getId(), filterSettings, ADD_SUBSCRIBER_ACTION);
		}
	}

	/**
	 * Sends a remove built from the filter settings returned now; unlike the add path, it does not
	 * consult the stored subscription.
	 */
	public void beforeStatsWindowRemoved()
	{
		LOG.info("beforeStatsWindowRemoved()");

		StatsFilterSettingsData filterSettings = supervisorService.getFilterSettings();

		if (filterSettings != null)
		{
			UserPrincipal user = SessionHolder.getSession().getUser();
			doStatsSubscriberAction(user.getOrgId(), user.getId(), filterSettings, REMOVE_SUBSCRIBER_ACTION);
		}
	}

	/**
	 * Resolves ids to names, names to tokens and tokens to sessions in three batched security
	 * calls; an id counts as logged in only if every step yields a non-null value. An empty name
	 * or token list ends early with an empty set. Any exception makes every given id count as
	 * logged in, so callers keep subscriptions rather than drop them.
	 */
	private Set<String> getLoggedInUserIds(Collection<String> userIds)
	{
		LOG.trace("getLoggedInUserIds(userIds='<>')", userIds);
		
		Set<String> loggedInUsers;

		try
		{
			Map<String, String> userIdToUserName = securityService.getUsernamesByIds(userIds);

			Collection<String> userNames = userIdToUserName.values().stream().filter(name -> name != null).collect(Collectors.toList());
			if (userNames.isEmpty())
			{
				return LOG.traceExit("getLoggedInUserIds returns '<>'", Collections.emptySet());
			}

			Map<String, String> usernameToToken = securityService.getTokenIds(userNames);

			Collection<String> tokens = usernameToToken.values().stream().filter(name -> name != null).collect(Collectors.toList());
			if (tokens.isEmpty())
			{
				return LOG.traceExit("getLoggedInUserIds returns '<>'", Collections.emptySet());
			}

			Map<String, Session> tokenToSession = securityService.getSessions(tokens);

			loggedInUsers = userIds.stream().filter(userId -> {
				String username = userIdToUserName.get(userId);
				if (username == null)
				{
					return LOG.traceExit("getLoggedInUserIds returns '<>'", false);
				}

				String token = usernameToToken.get(username);
				if (token == null)
				{
					return LOG.traceExit("getLoggedInUserIds returns '<>'", false);
				}

				Session session = tokenToSession.get(token);
				return LOG.traceExit("getLoggedInUserIds returns '<>'", session != null);
			}).collect(Collectors.toSet());
		}
		catch (Exception e)
		{
			LOG.error("Can't get logged in supervisors, assume that all supervisors are logged in", e);
			loggedInUsers = userIds.stream().collect(Collectors.toSet());
		}
		return LOG.traceExit("getLoggedInUserIds returns '<>'", loggedInUsers);
	}

	private void addSubscribers(Map<String, StatsFilterSettingsData> filters, long domainId)
	{
		LOG.trace("addSubscribers(filters='<>', domainId='<>')", filters, domainId);
		filters.forEach((superId, data) -> doStatsSubscriberAction(domainId, superId, data, ADD_SUBSCRIBER_ACTION));
	}

	/**
	 * Reads the domain's stored filters again and sends a remove for each. exceptionSafe per
	 * supervisor keeps one failure from blocking the others.
	 */
	private void removeSubscribers(long domainId)
	{
		LOG.trace("removeSubscribers(domainId='<>')", domainId);

		supervisorOrgService.getIndividualStatsFilters(domainId).forEach(
				(superId, data) -> exceptionSafe(() -> doStatsSubscriberAction(domainId, superId, data, REMOVE_SUBSCRIBER_ACTION)));
	}

	/**
	 * Core of subscribe and unsubscribe. For an add, any subscription already held by this
	 * supervisor is removed first, using its stored domain and filter. Then the state is updated
	 * and one JMS message carrying the action, a subscriber id and the window settings is
	 * published to the domain. Only an add on a Kafka-enabled domain refreshes the text
	 * subscription.
	 */
	private void doStatsSubscriberAction(long domainId, String supervisorId, StatsFilterSettingsData data, Byte action)
	{
		LOG.debug("doStatsSubscriberAction(domainId='<>', supervisorId='<>', data='<>', action='<>')", domainId, supervisorId, data, action);
		boolean isSubscription = action.byteValue() == ADD_SUBSCRIBER_ACTION.byteValue();
		SubscriptionInfo info = supervisorsSubscriptionState.getSubscriptionInfo(supervisorId);
		if(isSubscription && info != null)
			unsubscribe(info);

		if(isSubscription)
			supervisorsSubscriptionState.onSupervisorSubscribe(supervisorId, domainId, data);
		else
			supervisorsSubscriptionState.onSupervisorUnsubscribe(supervisorId, domainId, data);

		jmsManager.publish(domainId, "stats_manager_subscription", (msg) -> {
			try
			{
				StatsWindowSettings window = data.getVccStatsWindowSettings();
				msg.setByteProperty("stats_manager_subscription_action", action);
				// The subscriber id is farmId_clusterMemberId_freedomSupervisor_supervisorId, so
				// one supervisor on different cluster members gets different ids. For example,
				// farm f1, member 2 and supervisor 7 give f1_2_freedomSupervisor_7.
				msg.setStringProperty("stats_manager_subscription_uuid", farmInfoService.getFarmId() + "_" + farmInfoService.getClusterMemberId()
						+ "_freedomSupervisor_" + supervisorId);
				msg.setIntProperty("window_type", window.getWindowType());
				msg.setIntProperty("hour_offset", window.getHourOffset());
				msg.setIntProperty("window_time", window.getWindowTime());

				return msg;
			}
			catch (JMSException e)
			{
				// The checked JMSException from setting properties is rethrown unchecked, because
				// the lambda cannot throw it.
				throw new F9RuntimeException(e);
			}
		});

		if (isSubscription && kafkaListenerManager.isKafkaEnabled(domainId))
		{
			String orgId = IdConverter.convert(domainId);

			// Looks up the supervisor's own session by org and id so the refresh runs in that
			// session's context. When there is none, the refresh is skipped without error.
			Session session = securityService.getSessionByUserId(orgId, supervisorId);
			if (session != null)
				CommonUtils.executeInContext(session, () -> refreshTextSubscription(domainId, data),
						"Unable to refresh text subscriptions");
		}
	}

	/**
	 * Pushes a default stats set, built from the domain's cached campaigns, into the collector
	 * once per filter window. OrgContext is set to domainId first, because getCampaigns takes no
	 * domain argument.
	 */
	private void addDefaultStats(Set<StatsFilterSettingsData> filters, long domainId)
	{
		LOG.trace("addDefaultStats(filters='<>', domainId='<>')", filters, domainId);
		// just to make sure we got something out of the db
		OrgContext.setContext(domainId);
		Map<Long, FdmSupervisorCampaignValue> campigns = objectsCache.getCampaigns();
		filters.forEach(filter -> statsCollector.onStatisticsReceived(domainId, filter.getStatsWindowSettings(), DefaultDomainStatsBuilder.build(campigns)));
	}

	/**
	 * Key for the caller's held stats: the session user's org with the window settings of the
	 * current filter settings. getFilterSettings must return non-null here.
	 */
	private StatsKey getStatsKey()
	{
		LOG.trace("getStatsKey()");
		Long orgId = SessionHolder.getSession().getUser().getOrgId();
		StatsWindowSettings windSettings = supervisorService.getFilterSettings().getStatsWindowSettings();
		return LOG.traceExit("getStatsKey returns '<>'", new StatsKey(orgId, windSettings));
	}

	/**
	 * Does nothing unless the user has CAN_VIEW_TEXT_DATA and the org has Kafka enabled. Otherwise
	 * it refreshes with the user's current filter settings.
	 */
	@Override
	public void refreshTextSubscription()
	{
		LOG.info("refreshTextSubscription()");

		UserPrincipal user = SessionHolder.getSession().getUser();
		if (user.hasPermission(PermissionEnum.CAN_VIEW_TEXT_DATA))
		{
			Long domainId = user.getOrgId();
			if (!kafkaListenerManager.isKafkaEnabled(domainId))
			{
				LOG.debug("Domain {} not configured for Kafka", domainId);
				return;
			}

			refreshTextSubscription(domainId, supervisorService.getFilterSettings());
		}
		else
		{
			LOG.debug("User {} not allowed text data", user.getName());
		}
	}

	/**
	 * Throttled per StatsKey: a refresh runs when the key has no timestamp or its timestamp is
	 * older than subscribeRefreshInterval. With the default 300000 ms, a call 120000 ms after the
	 * stored time is skipped, while one at 300001 ms schedules a new command. The timestamp is
	 * written before scheduling, so other calls skip while the command is pending.
	 */
	private void refreshTextSubscription(long domainId, StatsFilterSettingsData filterSettings)
	{
		LOG.trace("refreshTextSubscription(domainId='<>', filterSettings='<>')", domainId, filterSettings);
		StatsKey statsKey = new StatsKey(domainId, filterSettings.getStatsWindowSettings());
		if (!subscribed.containsKey(statsKey) || (clock.read() - subscribed.get(statsKey) > subscribeRefreshInterval))
		{
			Long updated = clock.read();
			subscribed.put(statsKey, updated);

			TimeRangeData timeRange = getTimeRangeData(filterSettings);

			AsyncCommand cmd = new AsyncCommand()
			{
				@Override
				public void execute()
				{
					try
					{
						// Blocks until the Kafka listener reports the domain ready, so no
						// subscription starts earlier. A wait that fails with F9RuntimeException
						// falls into the catch below.
						kafkaListenerManager.waitForDomainReady(domainId);

						// Get schema and build subscription details
						getKafkaDataSchema().stream().forEach(schema -> startSubscription(schema, timeRange, statsKey));

						// resubscription check for next X minutes
						subscribed.put(statsKey, clock.read());
					}
					catch (F9RuntimeException e)
					{
						LOG.error("Failed to start subscription: {}", e);
						// Removes the entry only if it still holds the value written before
						// scheduling, so a later successful refresh is not wiped out. After a
						// success the value was overwritten by the put above, so this conditional
						// remove leaves it in place.
						subscribed.remove(statsKey, updated);
					}
				}
			};
			cmd.setTimeoutInSeconds(SUBSCRIPTION_REQUEST_TIMEOUT);
			asyncExecutor.execute(cmd);
		}
	}

	/**
	 * Maps the filter's range to a TimePeriodData, with any range not listed becoming UNKNOWN. It
	 * then copies the filter's time zone, and its shift hours as the start hour.
	 */
	private TimeRangeData getTimeRangeData(StatsFilterSettingsData statsFilterSettings)
	{
		LOG.trace("getTimeRangeData(statsFilterSettings='<>')", statsFilterSettings);
		TimePeriodData timePeriod;
		switch (statsFilterSettings.getRange())
		{
			case ROLLING_HOUR:
				timePeriod = TimePeriodData.ROLLING_HOUR;
				break;
			case CURRENT_DAY:
				timePeriod = TimePeriodData.DAY;
				break;
			case CURRENT_WEEK:
				timePeriod = TimePeriodData.WEEK;
				break;
			case CURRENT_MONTH:
				timePeriod = TimePeriodData.MONTH;
				break;
			case LIFETIME:
				timePeriod = TimePeriodData.LIFE;
				break;
			case CURRENT_SHIFT:
				timePeriod = TimePeriodData.SHIFT;
				break;
			default:
				timePeriod = TimePeriodData.UNKNOWN;
				break;
		}
		TimeRangeData timeRange = new TimeRangeData();
		timeRange.setTimePeriod(timePeriod);
		timeRange.setTimezone(statsFilterSettings.getTimeZone());
		timeRange.setStartHour(statsFilterSettings.getShiftHours());
		return LOG.traceExit("getTimeRangeData returns '<>'", timeRange);
	}

	/**
	 * One subscription per schema. The id comes from the schema's statistic type and the StatsKey,
	 * and the fields are every field name the schema holds; for AGENT_STATE that is only the
	 * FDS_FIELDS matches. The time range comes from the filter.
	 */
	private void startSubscription(StatisticsSchemaDefinition schema, TimeRangeData timeRange, StatsKey statsKey)
	{
		LOG.trace("startSubscription(schema='<>', timeRange='<>', statsKey='<>')", schema, timeRange, statsKey);
		SubscriptionDetailsData subscription = new SubscriptionDetailsData();
		subscription.setId(new KafkaSubscriptionKey(schema.getStatisticType(), statsKey).get());
		subscription.setStatisticType(schema.getStatisticType());
		subscription.setFields(getSchemaFieldNames(schema));
		subscription.setTimeRange(timeRange);
		dataSubscriptionService.start(subscription);
	}

	/**
	 * Returns null, not an empty collection, when the domain has no text statistics;
	 * getStatsMetadata relies on that null to skip text fields.
	 */
	private Collection<StatisticsSchemaDefinition> getKafkaDataSchema(long domainId)
	{
		LOG.trace("getKafkaDataSchema(domainId='<>')", domainId);
		return LOG.traceExit("getKafkaDataSchema returns '<>'", kafkaListenerManager.doesDomainHaveTextStatistics(domainId)
				? getKafkaDataSchema()
				: null);
	}

	/**
	 * Fetches four schemas in a fixed order: AGENT_STATE, ACD_STATUS, AGENT_STATISTICS and
	 * CAMPAIGN. setFields replaces the AGENT_STATE field list with only the names matching
	 * FDS_FIELDS, so getTextMetadata and startSubscription see just those fields for that type.
	 */
	private Collection<StatisticsSchemaDefinition> getKafkaDataSchema()
	{
		LOG.trace("getKafkaDataSchema()");

		StatisticsSchemaDefinition schema = statisticsSchemaService.getDataSchema(StatisticTypeData.AGENT_STATE);
		schema.setFields(schema.getFields().stream().filter(s -> FDS_FIELDS.matcher(s.getName()).matches())
				.collect(Collectors.toList()));

		return LOG.traceExit("getKafkaDataSchema returns '<>'", Arrays.asList(
				schema,
				statisticsSchemaService.getDataSchema(StatisticTypeData.ACD_STATUS),
				statisticsSchemaService.getDataSchema(StatisticTypeData.AGENT_STATISTICS),
				statisticsSchemaService.getDataSchema(StatisticTypeData.CAMPAIGN)));
	}

	private Collection<String> getSchemaFieldNames(StatisticsSchemaDefinition schema)
	{
		LOG.trace("getSchemaFieldNames(schema='<>')", schema);
		return LOG.traceExit("getSchemaFieldNames returns '<>'",
				schema.getFields().stream().map(f -> f.getName()).collect(Collectors.toList()));
	}

	/**
	 * Takes details from updateSubscription, fills the fields from the type's full schema and the
	 * filters from the caller's monitored resources, then starts the subscription. A null filters
	 * map is passed when nothing is monitored.
	 */
	@Override
	public void subscribeEvents(EventSubscriptionInfo eventSubscription)
	{
		LOG.info("subscribeEvents(eventSubscription='<>')", eventSubscription);
		updateSubscription(eventSubscription, subscription ->
		{
			subscription.setFields(getSchemaFieldNames(statisticsSchemaService.getDataSchema(subscription.getStatisticType())));
			subscription.setFilters(getSubscriptionFilters());
			dataSubscriptionService.start(subscription);
		});
	}

	/**
	 * Turns the resources monitored under the caller's filter settings into field filters keyed
	 * skillId, agentId and campaignId; monitoring only skills 5 and 9 gives {skillId: ["5","9"]}.
	 * Returns null when the helper finds no monitored resources or none of the three types has a
	 * collection.
	 */
	private Map<String, FilterData> getSubscriptionFilters()
	{
		LOG.trace("getSubscriptionFilters()");
		StatsFilterSettingsData filterSettings = supervisorService.getFilterSettings();
		StatisticsFilteringHelper filteringHelper = new StatisticsFilteringHelper(filterSettings, objectsCache);
		StatMonitoredResources monitoredResources = filteringHelper.getMonitoredStatisticsResources();
		if (monitoredResources != null)
		{
			Map<String, FilterData> filters = new HashMap<>();
			addSubscriptionFilter(filters, monitoredResources, StatsResourceType.SKILL, "skillId");
			addSubscriptionFilter(filters, monitoredResources, StatsResourceType.AGENT, "agentId");
			addSubscriptionFilter(filters, monitoredResources, StatsResourceType.CAMPAIGN, "campaignId");
			return LOG.traceExit("getSubscriptionFilters returns '<>'", !filters.isEmpty() ? filters : null);
		}
		return LOG.traceExit("getSubscriptionFilters returns '<>'", null);
	}

	/**
	 * Skips a type whose resource collection is null. An empty non-null collection still adds a
	 * filter with no values.
	 */
	private void addSubscriptionFilter(Map<String, FilterData> filters, StatMonitoredResources monitoredResources,
			StatsResourceType type, String field)
	{
		LOG.trace("addSubscriptionFilter(filters='<>', monitoredResources='<>', type='<>', field='<>')", filters, monitoredResources, type, field);
		if (monitoredResources.getMonitoredResources(type) == null)
		{
			return;
		}
		FilterData filter = new FilterData();
		filter.setValues(monitoredResources.getMonitoredResources(type).stream().map(s -> String.valueOf(s))
				.collect(Collectors.toList()));
		filters.put(field, filter);
	}

	@Override
	public void unsubscribeEvents(EventSubscriptionInfo eventSubscription)
	{
		LOG.info("unsubscribeEvents(eventSubscription='<>')", eventSubscription);
		updateSubscription(eventSubscription, subscription -> dataSubscriptionService.stop(subscription));
	}

	/**
	 * Shared by subscribe and unsubscribe. It throws F9NoCauseException with code 1 when the org
	 * lacks Kafka, and otherwise builds details only for ACD_QUEUE events, ignoring every other
	 * event type. user.getId() must parse as a long, or Long.valueOf throws NumberFormatException.
	 */
	private void updateSubscription(EventSubscriptionInfo eventSubscription, Consumer<SubscriptionDetailsData> performUpdate)
	{
		LOG.trace("updateSubscription(eventSubscription='<>', performUpdate='<>')", eventSubscription, performUpdate);
		UserPrincipal user = SessionHolder.getSession().getUser();
		if (!kafkaListenerManager.isKafkaEnabled(user.getOrgId()))
		{
			throw new F9NoCauseException(1L, "You cannot use event subscriptions");
		}

		final Long userId = Long.valueOf(user.getId());
		TimeRangeData timeRange = getTimeRangeData(supervisorService.getFilterSettings());
		eventSubscription.getEvents().stream().forEach(eventType -> {
			if (eventType == SubscriptionEventType.ACD_QUEUE)
			{
				StatisticTypeData statisticType = StatisticTypeData.ACD_QUEUE;
				SubscriptionDetailsData subscription = new SubscriptionDetailsData();
				subscription.setId(new KafkaSubscriptionKey(statisticType, user.getOrgId(), userId).get());
				subscription.setStatisticType(statisticType);
				subscription.setTimeRange(timeRange);
				performUpdate.accept(subscription);
			}
		});
	}

	@Override
	public String subscribeInteractions(InteractionFilterInfo filter)
	{
		LOG.info("subscribeInteractions(filter='<>')", filter);
		return LOG.infoExit("subscribeInteractions returns '<>'", supervisorSubscriptionsManager.subscribe(filter));
	}

	/**
	 * Stops interaction monitoring first, then drops the managed interaction subscriptions.
	 */
	@Override
	public void unsubscribeInteractions()
	{
		LOG.info("unsubscribeInteractions()");
		supervisorMonitoringManager.unsubscribeInteractions();
		supervisorSubscriptionsManager.unsubscribe();
	}

	@Override
	public void unsubscribeInteractions(String subscriptionId)
	{
		LOG.info("unsubscribeInteractions(subscriptionId='<>')", subscriptionId);
		supervisorSubscriptionsManager.unsubscribe(subscriptionId);
	}

	/**
	 * Media type "1000" needs CAN_SILENT_MONITOR_CHATS and "2000" needs CAN_MONITOR_EMAILS; any
	 * other media type, including null, passes without either. A refusal throws F9RuntimeException
	 * wrapping AccessDeniedException. The org id is passed as its decimal string.
	 */
	@Override
	public void subscribeInteraction(String supervisorId, String interactionId)
	{
		LOG.info("subscribeInteraction(supervisorId='<>', interactionId='<>')", supervisorId, interactionId);
		UserPrincipal user = SessionHolder.getSession().getUser();
		String mediaType = socialSCCService.getMediaType(user.getSccTenantId(), interactionId);
		if ((user.hasPermission(PermissionEnum.CAN_SILENT_MONITOR_CHATS) || !"1000".equals(mediaType))
				&& (user.hasPermission(PermissionEnum.CAN_MONITOR_EMAILS) || !"2000".equals(mediaType)))
		{
			supervisorMonitoringManager.subscribeInteraction(String.valueOf(user.getOrgId()), supervisorId, interactionId, mediaType);
		}
		else
		{
			throw new F9RuntimeException(new AccessDeniedException("User does not have permission"));
		}
	}

	/**
	 * Accepts only a null channel, EMAIL or CHAT. Before subscribing, it compares the skill's
	 * queued count in the held ACD_STATUS stats with subscriptionMaxSkillInteractions. It reads
	 * chatsInQueue for CHAT, emailsInQueue for EMAIL and the text total for null. With the default
	 * 2200, a count of 2200 passes and 2201 throws F9NoCauseException with code 5. When there is
	 * no stats row or no value, the check is skipped.
	 */
	@Override
	public String subscribeSkillInteractions(String supervisorId, Long skillId, SkillFilterInfo skillFilterInfo)
	{
		LOG.info("subscribeSkillInteractions(supervisorId='<>', skillId='<>', skillFilterInfo='<>')", supervisorId, skillId, skillFilterInfo);
		ChannelType channel = skillFilterInfo != null ? skillFilterInfo.getChannel() : null;
		if(channel != null && channel != ChannelType.EMAIL && channel != ChannelType.CHAT)
		{
			throw new F9RuntimeException(F9ExceptionCodes.INVALID_PARAMETER_VALUE, "Channel not supported");
		}

		long domainId = SessionHolder.getSession().getUser().getOrgId();
		StatsFilterSettingsData filterSettings = supervisorService.getFilterSettings();
		StatsKey key = new StatsKey(domainId, filterSettings.getStatsWindowSettings());
		StatsInfo statsInfo = statsCollector.getStatsInfo(key, StatisticType.ACD_STATUS, skillId);
		if (statsInfo != null)
		{
			String valueToCheck = TOTAL_TEXT_INTERACTIONS_IN_QUEUE;
			if (channel == ChannelType.CHAT)
				valueToCheck = CHATS_IN_QUEUE;
			else if (channel == ChannelType.EMAIL)
				valueToCheck = EMAILS_IN_QUEUE;
			Object totalInQueue = statsInfo.get(valueToCheck);
			if (totalInQueue != null && (Long)totalInQueue > subscriptionMaxSkillInteractions)
			{
				throw new F9NoCauseException(5L, "Too many interactions in queue");
			}
		}
		return LOG.infoExit("subscribeSkillInteractions returns '<>'", supervisorSubscriptionsManager.subscribeSkillInteractions(skillId, channel));
	}

	/**
	 * Passes the org id as a decimal string, matching subscribeInteraction.
	 */
	@Override
	public void unsubscribeInteraction(String supervisorId, String interactionId)
	{
		LOG.info("unsubscribeInteraction(supervisorId='<>', interactionId='<>')", supervisorId, interactionId);
		UserPrincipal user = SessionHolder.getSession().getUser();
		supervisorMonitoringManager.unsubscribeInteraction(String.valueOf(user.getOrgId()), supervisorId, interactionId);
	}

	/**
	 * Applies the same channel check as subscribeSkillInteractions, but no queue-load check.
	 */
	@Override
	public void unsubscribeSkillInteractions(String supervisorId, Long skillId, SkillFilterInfo skillFilterInfo)
	{
		LOG.info("unsubscribeSkillInteractions(supervisorId='<>', skillId='<>', skillFilterInfo='<>')", supervisorId, skillId, skillFilterInfo);
		ChannelType channel = skillFilterInfo != null ? skillFilterInfo.getChannel() : null;
		if(channel != null && channel != ChannelType.EMAIL && channel != ChannelType.CHAT)
		{
			throw new F9RuntimeException(F9ExceptionCodes.INVALID_PARAMETER_VALUE, "Channel not supported");
		}
		supervisorSubscriptionsManager.unsubscribeSkillInteractions(skillId, channel);
	}

	/**
	 * Revalidates data subscriptions first. Interaction monitoring subscriptions are revalidated
	 * only when the user lacks CAN_VIEW_AGENT_GROUPS_DATA or CAN_VIEW_SKILLS_DATA; a user holding
	 * both skips that step.
	 */
	@Override
	public void revalidateSubscriptions()
	{
		LOG.info("revalidateSubscriptions()");
		dataSubscriptionService.revalidateSubscriptions();
		UserPrincipal user = SessionHolder.getSession().getUser();
		if (!(user.hasPermission(PermissionEnum.CAN_VIEW_AGENT_GROUPS_DATA)
				&& user.hasPermission(PermissionEnum.CAN_VIEW_SKILLS_DATA)))
		{
			supervisorMonitoringManager.revalidateInteractionMonitoringSubscriptions(String.valueOf(user.getOrgId()), user.getId());
		}
	}

	/**
	 * Passes the user's chat and email monitoring permissions, read at call time, to the
	 * monitoring manager.
	 */
	@Override
	public void revalidateMonitoringPermissions()
	{
		LOG.info("revalidateMonitoringPermissions()");
		UserPrincipal user = SessionHolder.getSession().getUser();
		supervisorMonitoringManager.revalidateInteractionMonitoringPermissions(String.valueOf(user.getOrgId()), user.getId(),
				user.hasPermission(PermissionEnum.CAN_SILENT_MONITOR_CHATS), user.hasPermission(PermissionEnum.CAN_MONITOR_EMAILS));
	}

	/**
	 * Runs cmd and logs any RuntimeException instead of propagating it; Errors still propagate.
	 * Used where cleanup must continue past a failing step.
	 */
	private static void exceptionSafe(Runnable cmd)
	{
		LOG.trace("exceptionSafe(cmd='<>')", cmd);
		try
		{
			cmd.run();
		}
		catch (RuntimeException e)
		{
			LOG.catching(e);
		}
	}

	/**
	 * Drops the stats subscriptions of supervisors without a live session: logged-in ids are
	 * removed from the subscribed map and each remaining entry is unsubscribed. If the session
	 * lookup fails, getLoggedInUserIds reports everyone as logged in, so nobody is unsubscribed.
	 * Any other exception is logged and ends the pass.
	 */
	@Override
	public void unsubscribeLoggedOutSupervisors()
	{
		LOG.info("unsubscribeLoggedOutSupervisors()");
		try
		{
			Map<String, SubscriptionInfo> supervisorsToCheck = supervisorsSubscriptionState.getSubscribedSupervisors();
			Set<String> loggedInUserIds = getLoggedInUserIds(supervisorsToCheck.keySet());
			loggedInUserIds.forEach(loggedInSupervisor -> supervisorsToCheck.remove(loggedInSupervisor));
			supervisorsToCheck.values().forEach(this::unsubscribe);
		}
		catch (Exception e)
		{
			LOG.catching(e);
		}
	}

	/**
	 * Sends a remove using the domain and filter stored when the subscription was made, not the
	 * current settings.
	 */
	private void unsubscribe(SubscriptionInfo info)
	{
		LOG.trace("unsubscribe(info='<>')", info);
		doStatsSubscriberAction(info.getDomainId(), info.getSupervisorId(), info.getFilter(), REMOVE_SUBSCRIBER_ACTION);
	}
}
