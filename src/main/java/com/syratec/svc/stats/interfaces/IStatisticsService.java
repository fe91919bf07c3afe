package com.syratec.svc.stats.interfaces;

import com.syratec.svc.stats.info.InteractionFilterInfo;
import com.syratec.svc.stats.info.SkillFilterInfo;
import com.syratec.svc.vcc.supervisor.data.EventSubscriptionInfo;
import com.syratec.svc.vcc.supervisor.data.StatisticType;
import com.syratec.svc.vcc.supervisor.data.StatsMetadataInfo;
import com.syratec.svc.vcc.supervisor.stats.AgentAuxiliaryStatsInfo;
import com.syratec.svc.vcc.supervisor.stats.CampaignListStatsInfo;

import java.util.Collection;
import java.util.Map;

/**
 * Statistics Providing Service interface.
 *
 */
public interface IStatisticsService {

    /**
     * Obtains statistics metadata.
     * @return map of information about statistics.
     */
    Map<StatisticType, StatsMetadataInfo> getStatsMetadata();

    /**
     * Obtains statistic metadata for given type.
     * @param statisticType type of statistic
     * @return metadata for this type
     */
    StatsMetadataInfo getStatsMetadata(StatisticType statisticType);


    /**
     * Sends snapshot of individual statistics
     * for this client.
     */
    void sendIndividualStatistic();


    /**
     * Obtains Campaign List Statistics for the specified Agent.
     * @param agentId identifier of an agent
     * @return list of statistics info for campaign lists
     */
    Collection<CampaignListStatsInfo> getCampaignListsStatistics(long agentId);

    /**
     * Obtains Agent Auxiliary Statistics for the specified Agent.
     * @param agentId identifier of the agent
     * @return agent auxiliary statistics info
     */
    AgentAuxiliaryStatsInfo getAgentAuxiliaryStatsInfo(long agentId);

    /**
     * Initiates the notification of statistics service about
     *    the Statistics Window configuration for the client changed.
     */
    void statsWindowChanged();

    /**
     * Initiates the notification of statistics service about
     *    some Statistics Window of the client to be removed.
     */
    void beforeStatsWindowRemoved();


    /**
     * Initiates the notification of statistics service about
     *    the displayed text changed though events subscription.
     */
    void refreshTextSubscription();

    
    /**
     * \brief This operation is used for subscribing to the specific kind of events
     *  to be received asynchronously.
     * \param eventInfo complete event description
     */
    void subscribeEvents(EventSubscriptionInfo eventInfo);
    
    /**
     *  \brief This operation is used for stopping to receive the specific kind of events
     *   asynchronously.
     *  \param eventInfo complete event description
     */
    void unsubscribeEvents(EventSubscriptionInfo eventInfo);
 

    //Interactions data subscription

    /**
     * Subscribe to listen interactions of this client.
     * @param info which interactions should be listened.
     * @return unique id of subscription.
     */
    String subscribeInteractions(InteractionFilterInfo info);

    /**
     * Unsubscribe from all types of interactions
     */
    void unsubscribeInteractions();

    /**
     * Unsubscribe from particular subscription.
     * @param subscriptionId unique id of subscription
     */
    void unsubscribeInteractions(String subscriptionId);

    /**
     * Revalidate interactions subscriptions.
     */
    void revalidateSubscriptions();

    /**
     * Revalidate monitoring permissions.
     */
    void revalidateMonitoringPermissions();


    /**
     * Focus service on interaction changes for a certain subscription of the client.
     * @param id unique interaction id
     * @param subsId unique subscription id
     */
    void subscribeInteraction(String id, String subsId);

    /**
     * Stop listening for interaction changes for a certain subscription of the client.
     * @param id unique interaction id
     * @param subscriptionId unique subscription id
     */
    void unsubscribeInteraction(String id, String subscriptionId);

    // Skill content Subscription

    /**
     * Subscribe to listen interactions of skills.
     * @param subscriptionId unique id of subscription on client side
     * @param skillId which interactions should be listened.
     * @param filter Filter for all types of interactions for the skills the subscription is initiated for.
     * @return unique id of subscription.
     */
    String subscribeSkillInteractions(String subscriptionId, Long skillId, SkillFilterInfo filter);

    /**
     * Unsubscribe from specific skill subscription
     * @param orgSubCustomId unique subscription id
     * @param skillId unique skill ID for which to unsubscribe
     * @param filter contains the filters of stats
     */
    void unsubscribeSkillInteractions(String orgSubCustomId, Long skillId, SkillFilterInfo filter);

    /**
     * Unsubscribe logged out supervisors
     */
    void unsubscribeLoggedOutSupervisors();
}
