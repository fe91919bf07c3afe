/*
 * Builds interaction-statistics subscriptions for the user of the current session and registers
 * them with the data subscription service. Per-filter subscriptions request every field of the
 * interactions schema, which is fetched from the schema service once per statistic type and
 * cached, and filter on whichever of agents, campaigns, interactions, skills and states the caller
 * supplied. They are created, then started, and on cancel the interactions manager also drops what
 * it holds under the same id. Skill subscriptions are shared and use a fixed field list; deleting
 * one rebuilds the same details, so both skill paths must build identical details.
 */
package com.syratec.svc.stats.impl;

import com.syratec.core.app.Session;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.security.data.UserPrincipal;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.ChannelType;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.data.FilterData;
import com.syratec.svc.data.StatisticTypeData;
import com.syratec.svc.dataschema.data.StatisticsSchema;
import com.syratec.svc.dataschema.data.StatisticsSchemaDefinition;
import com.syratec.svc.dataschema.interfaces.IStatisticsSchemaService;
import com.syratec.svc.stats.info.InteractionFilterInfo;
import com.syratec.svc.stats.interfaces.IInteractionsManager;
import com.syratec.svc.stats.interfaces.ISupervisorSubscriptionsManager;
import com.syratec.svc.subscription.data.SubscriptionDetailsData;
import com.syratec.svc.subscription.interfaces.IDataSubscriptionService;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.annotation.Resource;

public class SupervisorSubscriptionsManagerImpl implements ISupervisorSubscriptionsManager {
    private static final String MEDIA = "media";
    private static final String STATE = "state";
    private static final String SKILL_ID = "skillId";
    private static final String INTERACTION_ID = "interactionId";
    private static final String CAMPAIGN_ID = "campaignId";
    private static final String AGENT_ID = "agentId";
    private static final ILogger LOG = Log4jLogger.build(SupervisorSubscriptionsManagerImpl.class);

    @Resource(name = "interactionsManager")
    private IInteractionsManager interactionsManager;

    @Resource(name = "statisticsSchemaServiceClientImpl")
    private IStatisticsSchemaService statisticsSchemaService;

    @Resource(name = "dataSubscriptionServiceClientImpl")
    private IDataSubscriptionService dataSubscriptionService;

    /**
     * Schema definitions cached by statistic type; created lazily and only read or written inside
     * the synchronized getSchemaDefinition.
     */
    private StatisticsSchema statisticsSchema;

    @Override
    public String subscribe(InteractionFilterInfo filter) {
        Session session = SessionHolder.getSession();
        String userId = getUserId(session);

        SubscriptionDetailsData subscriptionDetails = createInteractionsSubscription(filter);
        // The id returned by the service is used both to start the subscription and as the result.
        String subscriptionId = dataSubscriptionService.createSubscription(userId, subscriptionDetails).getId();

        // Starting needs the id, so it can only follow creation.
        dataSubscriptionService.start(userId, subscriptionId);

        return subscriptionId;
    }

    @Override
    public void unsubscribe() {
        Session session = SessionHolder.getSession();
        // With no session the call does nothing; otherwise every id the service reports as deleted
        // for this user also has its interactions removed from the interactions manager.
        if (session != null) {
            String userId = getUserId(session);

            dataSubscriptionService.deleteSubscriptions(userId)
                    .forEach(subscriptionId -> interactionsManager.removeAll(subscriptionId));
        }
    }

    @Override
    public void unsubscribe(final String subscriptionId) {
        // Interactions stored under this id are dropped first, then the service subscription is
        // deleted for the current user.
        interactionsManager.removeAll(subscriptionId);

        Session session = SessionHolder.getSession();
        String userId = getUserId(session);

        dataSubscriptionService.deleteSubscription(userId, subscriptionId);
    }

    @Override
    public String subscribeSkillInteractions(Long skillId, ChannelType channel) {
        Session session = SessionHolder.getSession();
        String userId = getUserId(session);

        // A shared subscription is created and its id returned; unlike subscribe(), no start call
        // is made here.
        return dataSubscriptionService.createSharedSubscription(userId,
                createSkillInteractionsSubscription(IdConverter.convert(skillId), channel)).getId();
    }

    @Override
    public void unsubscribeSkillInteractions(Long skillId, ChannelType channel) {
        Session session = SessionHolder.getSession();
        String userId = getUserId(session);

        // The service is given details rather than an id, so these must equal the ones built in
        // subscribeSkillInteractions for the same skill and channel.
        SubscriptionDetailsData subscription = createSkillInteractionsSubscription(IdConverter.convert(skillId),
                channel);

        dataSubscriptionService.deleteSharedSubscription(userId, subscription);
    }

    /**
     * Requires a non-null session whose user is set; returns that user's id.
     */
    private String getUserId(Session session) {
        UserPrincipal user = session.getUser();
        return user.getId();
    }

    /**
     * A null collection puts no entry for that key, while an empty non-null collection still adds
     * one. Example: agents ["a1"] with everything else null gives a map holding only agentId.
     */
    private SubscriptionDetailsData createInteractionsSubscription(InteractionFilterInfo filter) {
        SubscriptionDetailsData subscriptionDetails = createInteractionDetails();

        Map<String, FilterData> subscriptionFilter = new HashMap<>();

        if (filter.getAgents() != null)
            subscriptionFilter.put(AGENT_ID, createFilter(filter.getAgents()));
        if (filter.getCampaigns() != null)
            subscriptionFilter.put(CAMPAIGN_ID, createFilter(filter.getCampaigns()));
        if (filter.getInteractions() != null)
            subscriptionFilter.put(INTERACTION_ID, createFilter(filter.getInteractions()));
        if (filter.getSkills() != null)
            subscriptionFilter.put(SKILL_ID, createFilter(filter.getSkills()));
        if (filter.getStates() != null)
            subscriptionFilter.put(STATE, createFilter(filter.getStates()));

        subscriptionDetails.setFilters(subscriptionFilter);

        return subscriptionDetails;
    }

    /**
     * Filters on one skill, on state OFFERED or QUEUED, and on media. Example: channel null adds
     * media CHAT and EMAIL; a given channel adds only its caption.
     */
    private SubscriptionDetailsData createSkillInteractionsSubscription(String skillId, ChannelType channel) {
        SubscriptionDetailsData subscriptionDetails = createSkillInteractionDetails();

        subscriptionDetails.addFilterValue(SKILL_ID, skillId);
        subscriptionDetails.addFilterValue(STATE, "OFFERED");
        subscriptionDetails.addFilterValue(STATE, "QUEUED");

        if (channel != null) {
            subscriptionDetails.addFilterValue(MEDIA, channel.getCaption());
        } else {
            subscriptionDetails.addFilterValue(MEDIA, "CHAT");
            subscriptionDetails.addFilterValue(MEDIA, "EMAIL");
        }

        return subscriptionDetails;
    }


    /**
     * The field list comes from the cached schema definition for INTERACTIONS.
     */
    private SubscriptionDetailsData createInteractionDetails() {
        SubscriptionDetailsData detailsData = new SubscriptionDetailsData();
        detailsData.setStatisticType(StatisticTypeData.INTERACTIONS);
        detailsData.setFields(getSchemaFields(StatisticTypeData.INTERACTIONS));

        return detailsData;
    }

    /**
     * A fixed set of 13 fields, not taken from the schema; editing it changes the details that
     * unsubscribeSkillInteractions passes for matching.
     */
    private SubscriptionDetailsData createSkillInteractionDetails() {
        SubscriptionDetailsData detailsData = new SubscriptionDetailsData();
        detailsData.setStatisticType(StatisticTypeData.INTERACTIONS);
        detailsData.addField(INTERACTION_ID);
        detailsData.addField("controlInfo");
        detailsData.addField("customerName");
        detailsData.addField("subject");
        detailsData.addField("customerEmail");
        detailsData.addField(CAMPAIGN_ID);
        detailsData.addField(MEDIA);
        detailsData.addField("mediaType");
        detailsData.addField("to");
        detailsData.addField("queuedTimestamp");
        detailsData.addField("transferCount");
        detailsData.addField("createTimestamp");
        detailsData.addField(SKILL_ID);

        return detailsData;
    }

    /**
     * Maps the definition's fields to their names in the order getFields yields them.
     */
    private Collection<String> getSchemaFields(StatisticTypeData statisticType) {
        StatisticsSchemaDefinition schemaDefinition = getSchemaDefinition(statisticType);

        return schemaDefinition.getFields().stream()
                .map(f -> f.getName())
                .collect(Collectors.toList());
    }

    /**
     * Synchronized so concurrent callers cannot both create the cache or add definitions at once.
     * The first request for a type calls the schema service and stores the result; later requests
     * find it by comparing statistic type with ==.
     */
    private synchronized StatisticsSchemaDefinition getSchemaDefinition(StatisticTypeData statisticType) {
        if (statisticsSchema == null) {
            statisticsSchema = new StatisticsSchema();
            statisticsSchema.setStatisticsSchemaDefinitions(new HashSet<>());
        }

        Optional<StatisticsSchemaDefinition> schema = statisticsSchema.getStatisticsSchemaDefinitions().stream()
                .filter(sd -> sd.getStatisticType() == statisticType)
                .findAny();

        if (schema.isPresent())
            return schema.get();

        StatisticsSchemaDefinition schemaDefinition = statisticsSchemaService.getDataSchema(statisticType);
        statisticsSchema.getStatisticsSchemaDefinitions().add(schemaDefinition);
        return schemaDefinition;
    }

    private FilterData createFilter(Collection<String> fields) {
        FilterData filterData = new FilterData();
        filterData.setValues(fields);

        return filterData;
    }
}
