/*
 * Forwards each statistics-service operation to a remote implementation over RabbitMQ and times
 * every call. Each public interface method wraps a matching _rmq method in a timing block that
 * reports name, transport, error flag, start and elapsed nanoseconds to an injected stat sink.
 * Each _rmq method packs its arguments into an Object array, builds a routing key and hands both
 * to the invoker by operation name. A parallel set of _local methods calls an in-process
 * implementation found by initialize(). Only removeTextSubscription and
 * unsubscribeLoggedOutSupervisors choose between the two paths, and they do so by whether that
 * local bean was found.
 */
package com.syratec.svc.stats.rabbitmq.client;

import com.syratec.core.app.OrgContext;
import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.stats.StatsKey;
import com.syratec.svc.stats.info.InteractionFilterInfo;
import com.syratec.svc.stats.info.SkillFilterInfo;
import com.syratec.svc.stats.interfaces.IStatisticsService;
import com.syratec.svc.vcc.supervisor.data.EventSubscriptionInfo;
import com.syratec.svc.vcc.supervisor.data.StatisticType;
import com.syratec.svc.vcc.supervisor.data.StatsMetadataInfo;
import com.syratec.svc.vcc.supervisor.stats.AgentAuxiliaryStatsInfo;
import com.syratec.svc.vcc.supervisor.stats.CampaignListStatsInfo;

import java.util.Collection;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Implements the statistics interface as a proxy rather than doing the work itself. The invoker
 * must be set before any _rmq method runs, and initialize() must run before the two dual-path
 * methods can take the local branch.
 */
public class StatisticsServiceMQClient implements IStatisticsService, IBeanInitProcessor  {
    /**
     * The logger name is a fixed prefix plus this class's name, so logging configuration can
     * target MQ client loggers as a group.
     */
    private static final Logger logger = LogManager.getLogger("freedom.mqclient." + StatisticsServiceMQClient.class.getName());
    /**
     * Fully qualified interface name written into every ServiceContext that
     * createSyncInvokeContext builds.
     */
    private static String serviceName = "com.syratec.svc.stats.interfaces.IStatisticsService";

    /**
     * Metrics sink that receives one addStat record per public call; it is unrelated to
     * statisticsService below, and every use is guarded by a null check, so timing is skipped when
     * nothing was injected.
     */
    private IStatService statsService;

    /**
     * Injected by bean name, so the container must hold a bean called statServiceImpl or the sink
     * stays null.
     */
    @Resource(name="statServiceImpl")
    public void setStatisticsService(IStatService statsService)
    {
        this.statsService = statsService;
    }      

    /**
     * Sends every remote call; if it is never set, each _rmq method fails with a
     * NullPointerException on its invoke line.
     */
    private RabbitMQServiceInvoker invoker;
    /**
     * In-process implementation, null until initialize() finds the bean; it decides which path the
     * two dual-path methods take and whether any _local method can succeed.
     */
    private IStatisticsService statisticsService;

    public IStatisticsService getStatisticsService() {
        return statisticsService;
    }

    public RabbitMQServiceInvoker getInvoker() {
        return invoker;
    }

    /**
     * Must be called before the first remote call, since no _rmq method checks the invoker for
     * null.
     */
    public void setInvoker(RabbitMQServiceInvoker invoker) {
        this.invoker = invoker;
    }

    /**
     * Looks the local implementation up by name instead of injecting it, so a missing bean leaves
     * the field null rather than failing startup. Run more than once, it simply replaces the
     * reference.
     */
    public void initialize() {
        if (SpringApplicationContext.containsBean("statisticsServiceImpl")) {
            statisticsService = (IStatisticsService)SpringApplicationContext.getBean("statisticsServiceImpl");
        }
    }

    /**
     * Timing wrapper that follows the same pattern as every other public method. The start time is
     * taken first, the remote call runs, and the finally block reports the outcome whether the
     * call returned or threw.
     */
    @Override
    public void statsWindowChanged() {
        // Despite its name, this holds the start timestamp. The elapsed time is computed later as
        // now minus this value. System.nanoTime has an arbitrary origin, so only the difference is
        // meaningful as a duration.
        long duration = System.nanoTime();
        boolean ie_error = false;
        try{
            this.statsWindowChanged_rmq();
        } catch(Throwable ie) {
            ie_error = true;
            throw ie;
        } finally {
            // The sink is optional, so a missing stat service never turns a successful call into a
            // failure.
            if(statsService != null){
                if(!ie_error){
                    // Worked example: a start of 5,000,000 ns and a finally block reached at
                    // 5,400,000 ns gives an elapsed value of 400,000 ns (0.4 ms), recorded with
                    // error false. Had the call thrown, the same numbers would go out with error
                    // true.
                    statsService.addStat("statisticsService.statsWindowChanged", "rmq", false, duration, (System.nanoTime() - duration));
                } else {
                    statsService.addStat("statisticsService.statsWindowChanged", "rmq", true, duration, (System.nanoTime() - duration));
                }
            }
        }
    }

    /**
     * Remote side of statsWindowChanged, sent with asynchronousInvoke instead of the synchronous
     * call most operations use, and it returns nothing to the caller.
     */
    public void statsWindowChanged_rmq() {

        logger.entry();

        // There are no parameters, so an empty array is sent; the operation name alone selects the
        // target.
        final Object[] array = new Object[0];
            // The routing key is built from the current thread's org id, so the call is addressed
            // per organization.
            final String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
            // Because this is the asynchronous variant, the elapsed time the wrapper records
            // covers only this invoke call.
            this.invoker.asynchronousInvoke(array, "statsWindowChanged", routingKey, false);
        
    }

    /**
     * Timed remote call that drops one interaction subscription by id. It shares its stat name
     * with the no-argument overload, so the two cannot be told apart in the recorded metrics.
     */
    @Override
    public void unsubscribeInteractions(final String subscriptionId) {
        long duration = System.nanoTime();
        boolean ie_error = false;
        try{
            this.unsubscribeInteractions_rmq(subscriptionId);
        } catch(Throwable ie) {
            ie_error = true;
            throw ie;
        } finally {
            if(statsService != null){
                if(!ie_error){
                    statsService.addStat("statisticsService.unsubscribeInteractions", "rmq", false, duration, (System.nanoTime() - duration));
                } else {
                    statsService.addStat("statisticsService.unsubscribeInteractions", "rmq", true, duration, (System.nanoTime() - duration));
                }
            }
        }
    }

    /**
     * Sends the subscription id as the only positional argument under the operation name
     * unsubscribeInteractions.
     */
    public void unsubscribeInteractions_rmq(final String subscriptionId) {

        logger.entry(subscriptionId);

        // The invoker receives arguments by position, so the array order is what the remote side
        // sees; a null id is sent as a null element.
        final Object[] array = {subscriptionId};
        final String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
        // The synchronous invoke's result is discarded because the operation is void, but the call
        // still waits on the invoker, so remote failures can surface here and be flagged by the
        // wrapper.
        this.invoker.synchronousInvoke(array, "unsubscribeInteractions", routingKey, false);
        logger.exit();
        

    }

    /**
     * Timed remote call that subscribes a supervisor to a single interaction, always by RabbitMQ
     * even when a local bean exists.
     */
    @Override
    public void subscribeInteraction(final String supervisorId, final String interactionId) {
        long duration = System.nanoTime();
        boolean ie_error = false;
        try{
            this.subscribeInteraction_rmq(supervisorId, interactionId);
        } catch(Throwable ie) {
            ie_error = true;
            throw ie;
        } finally {
            if(statsService != null){
                if(!ie_error){
                    statsService.addStat("statisticsService.subscribeInteraction", "rmq", false, duration, (System.nanoTime() - duration));
                } else {
                    statsService.addStat("statisticsService.subscribeInteraction", "rmq", true, duration, (System.nanoTime() - duration));
                }
            }
        }
    }

    /**
     * Sends supervisorId and interactionId, in that order, as the two positional arguments.
     */
    public void subscribeInteraction_rmq(final String supervisorId, final String interactionId) {

        logger.entry(supervisorId, interactionId);

        // The order must stay supervisorId then interactionId to match the interface signature;
        // swapping them would still compile, since both are Strings.
        final Object[] array = {supervisorId, interactionId};
        final String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
        this.invoker.synchronousInvoke(array, "subscribeInteraction", routingKey, false);
        logger.exit();
        

    }

    /**
     * Timed remote fetch of one agent's auxiliary statistics. The finally block runs after the
     * return value has been fully computed.
     */
    @Override
    public AgentAuxiliaryStatsInfo getAgentAuxiliaryStatsInfo(final long agentId) {
        long duration = System.nanoTime();
        boolean ie_error = false;
        try{
            // Because this is a return inside try, the reply is received and cast before the
            // finally block measures the time, so the reported duration includes the full round
            // trip.
            return this.getAgentAuxiliaryStatsInfo_rmq(agentId);
        } catch(Throwable ie) {
            ie_error = true;
            throw ie;
        } finally {
            if(statsService != null){
                if(!ie_error){
                    statsService.addStat("statisticsService.getAgentAuxiliaryStatsInfo", "rmq", false, duration, (System.nanoTime() - duration));
                } else {
                    statsService.addStat("statisticsService.getAgentAuxiliaryStatsInfo", "rmq", true, duration, (System.nanoTime() - duration));
                }
            }
        }
    }

    /**
     * Fetches the statistics object by synchronous invoke and casts the reply to the declared
     * type.
     */
    public AgentAuxiliaryStatsInfo getAgentAuxiliaryStatsInfo_rmq(final long agentId) {

        logger.entry(agentId);

        // The primitive long is autoboxed to a Long, because the invoker takes an Object array.
        final Object[] array = {agentId};
        final String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
        // logger.exit(value) logs and returns its argument, so the cast reply passes straight
        // through. A reply of another type throws ClassCastException, which the wrapper records as
        // an error. A null reply passes the cast unchanged.
        return logger.exit((AgentAuxiliaryStatsInfo) this.invoker.synchronousInvoke(array, "getAgentAuxiliaryStatsInfo", routingKey, false));
        

    }

    /**
     * Timed remote call that removes an event subscription described by the given info object.
     */
    @Override
    public void unsubscribeEvents(final EventSubscriptionInfo eventSubscription) {
        long duration = System.nanoTime();
        boolean ie_error = false;
        try{
            this.unsubscribeEvents_rmq(eventSubscription);
        } catch(Throwable ie) {
            ie_error = true;
            throw ie;
        } finally {
            if(statsService != null){
                if(!ie_error){
                    statsService.addStat("statisticsService.unsubscribeEvents", "rmq", false, duration, (System.nanoTime() - duration));
                } else {
                    statsService.addStat("statisticsService.unsubscribeEvents", "rmq", true, duration, (System.nanoTime() - duration));
                }
            }
        }
    }

    /**
     * Sends the subscription info object as the single argument. Whatever the invoker does to
     * serialize it applies to this object.
     */
    public void unsubscribeEvents_rmq(final EventSubscriptionInfo eventSubscription) {

        logger.entry(eventSubscription);

        final Object[] array = {eventSubscription};
        final String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
        this.invoker.synchronousInvoke(array, "unsubscribeEvents", routingKey, false);
        logger.exit();
        

    }

    /**
     * One of only two operations that can run in-process. With no local bean, the call goes over
     * RabbitMQ and is recorded as rmq; once initialize() has found the bean, it runs locally and
     * is recorded as local under the same stat name.
     */
    @Override
    public void removeTextSubscription(final StatsKey statsKey) {
        // This is a null test on the local implementation, not on the stat sink, so before
        // initialize() succeeds every call takes the remote path.
        if(this.statisticsService == null) {

            long duration = System.nanoTime();
            boolean ie_error = false;
            try{
                this.removeTextSubscription_rmq(statsKey);
            } catch(Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if(statsService != null){
                    if(!ie_error){
                        statsService.addStat("statisticsService.removeTextSubscription", "rmq", false, duration, (System.nanoTime() - duration));
                    } else {
                        statsService.addStat("statisticsService.removeTextSubscription", "rmq", true, duration, (System.nanoTime() - duration));
                    }
                }
            }

        } else {

            // In the local branch the _local method's null check can never fail, because the field
            // was just tested as non-null, barring a concurrent change.
            long duration = System.nanoTime();
            boolean ie_error = false;
            try{
                this.removeTextSubscription_local(statsKey);
            } catch(Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if(statsService != null){
                    if(!ie_error){
                        // Worked example: a local call from 2,000 ns to 2,150 ns is recorded as
                        // transport local, error false, start 2,000 and elapsed 150. A remote call
                        // that takes the same time is told apart only by the transport string.
                        statsService.addStat("statisticsService.removeTextSubscription", "local", false, duration, (System.nanoTime() - duration));
                    } else {
                        statsService.addStat("statisticsService.removeTextSubscription", "local", true, duration, (System.nanoTime() - duration));
                    }
                }
            }

        }
    }

    /**
     * Remote form of removeTextSubscription. Unlike most operations, it does not take the current
     * org id for its routing key.
     */
    public void removeTextSubscription_rmq(final StatsKey statsKey) {

        logger.entry(statsKey);

        final Object[] array = {statsKey};
        // Passes null instead of OrgContext.getOrgId(), so the key does not depend on whichever
        // organization is set for the calling thread.
        final String routingKey = RoutingKey.buildRouitingKey(null);
        this.invoker.synchronousInvoke(array, "removeTextSubscription", routingKey, false);
        logger.exit();
        

    }

    /**
     * Timed remote fetch of the metadata for one statistic type. It shares its stat name with the
     * no-argument getStatsMetadata overload.
     */
    @Override
    public StatsMetadataInfo getStatsMetadata(final StatisticType statisticType) {
        long duration = System.nanoTime();
        boolean ie_error = false;
        try{
            return this.getStatsMetadata_rmq(statisticType);
        } catch(Throwable ie) {
            ie_error = true;
            throw ie;
        } finally {
            if(statsService != null){
                if(!ie_error){
                    statsService.addStat("statisticsService.getStatsMetadata", "rmq", false, duration, (System.nanoTime() - duration));
                } else {
                    statsService.addStat("statisticsService.getStatsMetadata", "rmq", true, duration, (System.nanoTime() - duration));
                }
            }
        }
    }

    /**
     * Sends the statistic type as the only argument and casts the reply to StatsMetadataInfo.
     */
    public StatsMetadataInfo getStatsMetadata_rmq(final StatisticType statisticType) {

        logger.entry(statisticType);

        final Object[] array = {statisticType};
        final String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
        return logger.exit((StatsMetadataInfo) this.invoker.synchronousInvoke(array, "getStatsMetadata", routingKey, false));
        

    }

    /**
     * Timed remote call that removes one supervisor's subscription to one interaction; it mirrors
     * subscribeInteraction, with the same argument order.
     */
    @Override
    public void unsubscribeInteraction(final String supervisorId, final String interactionId) {
        long duration = System.nanoTime();
        boolean ie_error = false;
        try{
            this.unsubscribeInteraction_rmq(supervisorId, interactionId);
        } catch(Throwable ie) {
            ie_error = true;
            throw ie;
        } finally {
            if(statsService != null){
                if(!ie_error){
                    statsService.addStat("statisticsService.unsubscribeInteraction", "rmq", false, duration, (System.nanoTime() - duration));
                } else {
                    statsService.addStat("statisticsService.unsubscribeInteraction", "rmq", true, duration, (System.nanoTime() - duration));
                }
            }
        }
    }

    /**
     * Sends supervisorId then interactionId under the operation name unsubscribeInteraction, the
     * singular one, which is distinct from unsubscribeInteractions.
     */
    public void unsubscribeInteraction_rmq(final String supervisorId, final String interactionId) {

        logger.entry(supervisorId, interactionId);

        final Object[] array = {supervisorId, interactionId};
        final String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
        this.invoker.synchronousInvoke(array, "unsubscribeInteraction", routingKey, false);
        logger.exit();
        

    }

    /**
     * Timed remote call that registers an event subscription, always sent over RabbitMQ.
     */
    @Override
    public void subscribeEvents(final EventSubscriptionInfo eventSubscription) {
        long duration = System.nanoTime();
        boolean ie_error = false;
        try{
            this.subscribeEvents_rmq(eventSubscription);
        } catch(Throwable ie) {
            ie_error = true;
            throw ie;
        } finally {
            if(statsService != null){
                if(!ie_error){
                    statsService.addStat("statisticsService.subscribeEvents", "rmq", false, duration, (System.nanoTime() - duration));
                } else {
                    statsService.addStat("statisticsService.subscribeEvents", "rmq", true, duration, (System.nanoTime() - duration));
                }
            }
        }
    }

    /**
     * Sends the subscription info as the only argument, with a routing key built from the current
     * org id.
     */
    public void subscribeEvents_rmq(final EventSubscriptionInfo eventSubscription) {

        logger.entry(eventSubscription);

        final Object[] array = {eventSubscription};
        final String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
        this.invoker.synchronousInvoke(array, "subscribeEvents", routingKey, false);
        logger.exit();
        

    }

    /**
     * No-argument overload that removes interaction subscriptions over RabbitMQ. Its stat name
     * matches the one-argument overload.
     */
    @Override
    public void unsubscribeInteractions() {
        long duration = System.nanoTime();
        boolean ie_error = false;
        try{
            this.unsubscribeInteractions_rmq();
        } catch(Throwable ie) {
            ie_error = true;
            throw ie;
        } finally {
            if(statsService != null){
                if(!ie_error){
                    statsService.addStat("statisticsService.unsubscribeInteractions", "rmq", false, duration, (System.nanoTime() - duration));
                } else {
                    statsService.addStat("statisticsService.unsubscribeInteractions", "rmq", true, duration, (System.nanoTime() - duration));
                }
            }
        }
    }

    /**
     * Sends an empty argument array under the same operation name the one-argument overload uses,
     * so only the argument count separates the two calls.
     */
    public void unsubscribeInteractions_rmq() {

        logger.entry();

        final Object[] array = new Object[0];
        final String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
        this.invoker.synchronousInvoke(array, "unsubscribeInteractions", routingKey, false);
        logger.exit();
        

    }

    /**
     * Timed remote fetch of the per-list statistics for one campaign.
     */
    @Override
    public Collection<CampaignListStatsInfo> getCampaignListsStatistics(final long campaignId) {
        long duration = System.nanoTime();
        boolean ie_error = false;
        try{
            return this.getCampaignListsStatistics_rmq(campaignId);
        } catch(Throwable ie) {
            ie_error = true;
            throw ie;
        } finally {
            if(statsService != null){
                if(!ie_error){
                    statsService.addStat("statisticsService.getCampaignListsStatistics", "rmq", false, duration, (System.nanoTime() - duration));
                } else {
                    statsService.addStat("statisticsService.getCampaignListsStatistics", "rmq", true, duration, (System.nanoTime() - duration));
                }
            }
        }
    }

    /**
     * Boxes the campaign id, sends it, and casts the reply to a collection.
     */
    public Collection<CampaignListStatsInfo> getCampaignListsStatistics_rmq(final long campaignId) {

        logger.entry(campaignId);

        final Object[] array = {campaignId};
        final String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
        // The cast to a generic Collection is unchecked: only the raw type is verified here, so a
        // wrong element type would fail later, when the elements are used.
        return logger.exit((Collection<CampaignListStatsInfo>) this.invoker.synchronousInvoke(array, "getCampaignListsStatistics", routingKey, false));
        

    }

    /**
     * The second dual-path operation. It goes over RabbitMQ when no local bean was found and runs
     * in-process otherwise, with the transport string in the stat record telling the two apart.
     */
    @Override
    public void unsubscribeLoggedOutSupervisors() {
        // The branch is decided once per call from the current field value. A bean found by a
        // later initialize() switches later calls to the local path.
        if(this.statisticsService == null) {

            long duration = System.nanoTime();
            boolean ie_error = false;
            try{
                this.unsubscribeLoggedOutSupervisors_rmq();
            } catch(Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if(statsService != null){
                    if(!ie_error){
                        statsService.addStat("statisticsService.unsubscribeLoggedOutSupervisors", "rmq", false, duration, (System.nanoTime() - duration));
                    } else {
                        statsService.addStat("statisticsService.unsubscribeLoggedOutSupervisors", "rmq", true, duration, (System.nanoTime() - duration));
                    }
                }
            }

        } else {

            long duration = System.nanoTime();
            boolean ie_error = false;
            try{
                this.unsubscribeLoggedOutSupervisors_local();
            } catch(Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if(statsService != null){
                    if(!ie_error){
                        statsService.addStat("statisticsService.unsubscribeLoggedOutSupervisors", "local", false, duration, (System.nanoTime() - duration));
                    } else {
                        statsService.addStat("statisticsService.unsubscribeLoggedOutSupervisors", "local", true, duration, (System.nanoTime() - duration));
                    }
                }
            }

        }
    }

    /**
     * Remote form of unsubscribeLoggedOutSupervisors. It has no arguments and a routing key that
     * does not depend on the org.
     */
    public void unsubscribeLoggedOutSupervisors_rmq() {

        logger.entry();

        final Object[] array = new Object[0];
        // Like removeTextSubscription_rmq, this builds the key from null, so the current thread's
        // org id plays no part.
        final String routingKey = RoutingKey.buildRouitingKey(null);
        this.invoker.synchronousInvoke(array, "unsubscribeLoggedOutSupervisors", routingKey, false);
        logger.exit();
        

    }

    /**
     * Timed remote fetch of metadata for every statistic type, returned as a map keyed by type.
     */
    @Override
    public Map<StatisticType, StatsMetadataInfo> getStatsMetadata() {
        long duration = System.nanoTime();
        boolean ie_error = false;
        try{
            return this.getStatsMetadata_rmq();
        } catch(Throwable ie) {
            ie_error = true;
            throw ie;
        } finally {
            if(statsService != null){
                if(!ie_error){
                    // The stat name is the same as the single-type overload's, so the metrics
                    // combine both forms of getStatsMetadata.
                    statsService.addStat("statisticsService.getStatsMetadata", "rmq", false, duration, (System.nanoTime() - duration));
                } else {
                    statsService.addStat("statisticsService.getStatsMetadata", "rmq", true, duration, (System.nanoTime() - duration));
                }
            }
        }
    }

    /**
     * Sends no arguments and casts the reply to the map type; the routing key does not depend on
     * the org.
     */
    public Map<StatisticType, StatsMetadataInfo> getStatsMetadata_rmq() {

        logger.entry();

        final Object[] array = new Object[0];
        // A null org is passed here as well, while the single-type getStatsMetadata_rmq uses the
        // current org id. The two overloads can therefore be routed differently.
        final String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.exit((Map<StatisticType, StatsMetadataInfo>) this.invoker.synchronousInvoke(array, "getStatsMetadata", routingKey, false));
        

    }

    /**
     * Timed remote call that subscribes to interactions matching a filter and returns the string
     * the remote side replies with.
     */
    @Override
    public String subscribeInteractions(final InteractionFilterInfo filter) {
        long duration = System.nanoTime();
        boolean ie_error = false;
        try{
            return this.subscribeInteractions_rmq(filter);
        } catch(Throwable ie) {
            ie_error = true;
            throw ie;
        } finally {
            if(statsService != null){
                if(!ie_error){
                    statsService.addStat("statisticsService.subscribeInteractions", "rmq", false, duration, (System.nanoTime() - duration));
                } else {
                    statsService.addStat("statisticsService.subscribeInteractions", "rmq", true, duration, (System.nanoTime() - duration));
                }
            }
        }
    }

    /**
     * Sends the filter as the only argument and casts the reply to String. A null reply is
     * returned as null.
     */
    public String subscribeInteractions_rmq(final InteractionFilterInfo filter) {

        logger.entry(filter);

        final Object[] array = {filter};
        final String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
        // A non-String reply throws ClassCastException here, and the wrapper's finally block then
        // records the call as an error.
        return logger.exit((String) this.invoker.synchronousInvoke(array, "subscribeInteractions", routingKey, false));
        

    }

    /**
     * Timed remote trigger with no arguments and no result, sent asynchronously.
     */
    @Override
    public void sendIndividualStatistic() {
        long duration = System.nanoTime();
        boolean ie_error = false;
        try{
            this.sendIndividualStatistic_rmq();
        } catch(Throwable ie) {
            ie_error = true;
            throw ie;
        } finally {
            if(statsService != null){
                if(!ie_error){
                    statsService.addStat("statisticsService.sendIndividualStatistic", "rmq", false, duration, (System.nanoTime() - duration));
                } else {
                    statsService.addStat("statisticsService.sendIndividualStatistic", "rmq", true, duration, (System.nanoTime() - duration));
                }
            }
        }
    }

    /**
     * Uses asynchronousInvoke, so nothing is waited on or returned; only failures raised while
     * sending can reach the wrapper.
     */
    public void sendIndividualStatistic_rmq() {

        logger.entry();

        final Object[] array = new Object[0];
            final String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
            // The routing key comes from the current org id, so a call made where no org is set
            // passes whatever getOrgId returns in that case.
            this.invoker.asynchronousInvoke(array, "sendIndividualStatistic", routingKey, false);
        
    }

    /**
     * Timed remote call that subscribes a supervisor to one skill's interactions under a filter,
     * returning a string reply.
     */
    @Override
    public String subscribeSkillInteractions(final String supervisorId, final Long skillId, final SkillFilterInfo skillFilterInfo) {
        long duration = System.nanoTime();
        boolean ie_error = false;
        try{
            return this.subscribeSkillInteractions_rmq(supervisorId, skillId, skillFilterInfo);
        } catch(Throwable ie) {
            ie_error = true;
            throw ie;
        } finally {
            if(statsService != null){
                if(!ie_error){
                    statsService.addStat("statisticsService.subscribeSkillInteractions", "rmq", false, duration, (System.nanoTime() - duration));
                } else {
                    statsService.addStat("statisticsService.subscribeSkillInteractions", "rmq", true, duration, (System.nanoTime() - duration));
                }
            }
        }
    }

    /**
     * Sends supervisorId, skillId and the filter as three positional arguments and casts the reply
     * to String.
     */
    public String subscribeSkillInteractions_rmq(final String supervisorId, final Long skillId, final SkillFilterInfo skillFilterInfo) {

        logger.entry(supervisorId, skillId, skillFilterInfo);

        // skillId is a boxed Long, so a null skill reaches the remote side as a null element
        // rather than failing an unboxing here.
        final Object[] array = {supervisorId, skillId, skillFilterInfo};
        final String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
        return logger.exit((String) this.invoker.synchronousInvoke(array, "subscribeSkillInteractions", routingKey, false));
        

    }

    /**
     * Timed remote call, with no arguments, that asks the remote side to recheck monitoring
     * permissions.
     */
    @Override
    public void revalidateMonitoringPermissions() {
        long duration = System.nanoTime();
        boolean ie_error = false;
        try{
            this.revalidateMonitoringPermissions_rmq();
        } catch(Throwable ie) {
            ie_error = true;
            throw ie;
        } finally {
            if(statsService != null){
                if(!ie_error){
                    statsService.addStat("statisticsService.revalidateMonitoringPermissions", "rmq", false, duration, (System.nanoTime() - duration));
                } else {
                    statsService.addStat("statisticsService.revalidateMonitoringPermissions", "rmq", true, duration, (System.nanoTime() - duration));
                }
            }
        }
    }

    /**
     * Uses synchronousInvoke, so the caller waits for the remote side even though nothing is
     * returned.
     */
    public void revalidateMonitoringPermissions_rmq() {

        logger.entry();

        final Object[] array = new Object[0];
        final String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
        this.invoker.synchronousInvoke(array, "revalidateMonitoringPermissions", routingKey, false);
        logger.exit();
        

    }

    /**
     * Timed remote trigger that refreshes text subscriptions asynchronously.
     */
    @Override
    public void refreshTextSubscription() {
        long duration = System.nanoTime();
        boolean ie_error = false;
        try{
            this.refreshTextSubscription_rmq();
        } catch(Throwable ie) {
            ie_error = true;
            throw ie;
        } finally {
            if(statsService != null){
                if(!ie_error){
                    statsService.addStat("statisticsService.refreshTextSubscription", "rmq", false, duration, (System.nanoTime() - duration));
                } else {
                    statsService.addStat("statisticsService.refreshTextSubscription", "rmq", true, duration, (System.nanoTime() - duration));
                }
            }
        }
    }

    /**
     * Sent with asynchronousInvoke, like statsWindowChanged and sendIndividualStatistic, so the
     * result is never awaited.
     */
    public void refreshTextSubscription_rmq() {

        logger.entry();

        final Object[] array = new Object[0];
            final String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
            this.invoker.asynchronousInvoke(array, "refreshTextSubscription", routingKey, false);
        
    }

    /**
     * Timed remote call that asks the remote side to recheck existing subscriptions; it waits for
     * completion.
     */
    @Override
    public void revalidateSubscriptions() {
        long duration = System.nanoTime();
        boolean ie_error = false;
        try{
            this.revalidateSubscriptions_rmq();
        } catch(Throwable ie) {
            ie_error = true;
            throw ie;
        } finally {
            if(statsService != null){
                if(!ie_error){
                    statsService.addStat("statisticsService.revalidateSubscriptions", "rmq", false, duration, (System.nanoTime() - duration));
                } else {
                    statsService.addStat("statisticsService.revalidateSubscriptions", "rmq", true, duration, (System.nanoTime() - duration));
                }
            }
        }
    }

    /**
     * Synchronous, with an empty argument array and a key built from the current org.
     */
    public void revalidateSubscriptions_rmq() {

        logger.entry();

        final Object[] array = new Object[0];
        final String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
        this.invoker.synchronousInvoke(array, "revalidateSubscriptions", routingKey, false);
        logger.exit();
        

    }

    /**
     * Timed remote notification, sent before a stats window is removed.
     */
    @Override
    public void beforeStatsWindowRemoved() {
        long duration = System.nanoTime();
        boolean ie_error = false;
        try{
            this.beforeStatsWindowRemoved_rmq();
        } catch(Throwable ie) {
            ie_error = true;
            throw ie;
        } finally {
            if(statsService != null){
                if(!ie_error){
                    statsService.addStat("statisticsService.beforeStatsWindowRemoved", "rmq", false, duration, (System.nanoTime() - duration));
                } else {
                    statsService.addStat("statisticsService.beforeStatsWindowRemoved", "rmq", true, duration, (System.nanoTime() - duration));
                }
            }
        }
    }

    /**
     * Asynchronous, so the caller goes on without waiting for the remote side to finish handling
     * the notice.
     */
    public void beforeStatsWindowRemoved_rmq() {

        logger.entry();

        final Object[] array = new Object[0];
            final String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
            this.invoker.asynchronousInvoke(array, "beforeStatsWindowRemoved", routingKey, false);
        
    }

    /**
     * Timed remote call that reverses subscribeSkillInteractions, using the same three arguments
     * but returning nothing.
     */
    @Override
    public void unsubscribeSkillInteractions(final String supervisorId, final Long skillId, final SkillFilterInfo skillFilterInfo) {
        long duration = System.nanoTime();
        boolean ie_error = false;
        try{
            this.unsubscribeSkillInteractions_rmq(supervisorId, skillId, skillFilterInfo);
        } catch(Throwable ie) {
            ie_error = true;
            throw ie;
        } finally {
            if(statsService != null){
                if(!ie_error){
                    statsService.addStat("statisticsService.unsubscribeSkillInteractions", "rmq", false, duration, (System.nanoTime() - duration));
                } else {
                    statsService.addStat("statisticsService.unsubscribeSkillInteractions", "rmq", true, duration, (System.nanoTime() - duration));
                }
            }
        }
    }

    /**
     * The arguments must match those used to subscribe: the same supervisorId, skillId and filter,
     * in the same order.
     */
    public void unsubscribeSkillInteractions_rmq(final String supervisorId, final Long skillId, final SkillFilterInfo skillFilterInfo) {

        logger.entry(supervisorId, skillId, skillFilterInfo);

        final Object[] array = {supervisorId, skillId, skillFilterInfo};
        final String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
        this.invoker.synchronousInvoke(array, "unsubscribeSkillInteractions", routingKey, false);
        logger.exit();
        

    }

    /**
     * Builds a descriptor that names this service interface and the given operation, marked with
     * the LOCAL protocol. Each _local method creates one before calling the bean.
     */
    private ServiceContext createSyncInvokeContext(final String operationName) {
        final ServiceContext context = new ServiceContext();
        context.setServiceInterfaceName(serviceName);
        context.setOperationName(operationName);
        // The protocol is fixed to LOCAL, because this helper serves only the in-process methods.
        context.setProtocolEnum(ProtocolEnum.LOCAL);

        return context;
    }

    /**
     * In-process form of statsWindowChanged. It requires the bean from initialize() and reports
     * any failure as an F9RuntimeException.
     */
    public  void statsWindowChanged_local() {
                logger.entry();

        final ServiceContext context = this.createSyncInvokeContext("statsWindowChanged");
        Object returnObject = null;
        
        try {

            // Fails fast with a retry message when initialize() has not found the bean. The
            // exception is raised inside the try, so it is caught by the first catch below and
            // rethrown unchanged.
            if(this.statisticsService == null) {
                logger.exit("service statisticsService not initialized yet.");
                throw new F9RuntimeException("statisticsService is initializing now, please retry in few seconds.");
            }

            this.statisticsService.statsWindowChanged();
            logger.exit();
            return;

        } catch (F9RuntimeException f9ex) {
            // This catch must stay before the Throwable catch: exceptions already of this type are
            // logged and rethrown as they are, not wrapped a second time.
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            // Any other failure, including Errors, is logged and rethrown as a new
            // F9RuntimeException built from it, so callers see a single exception type.
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }

    }

    /**
     * In-process form of unsubscribeInteractions(String). It uses the same guard and exception
     * handling as every _local method, and passes the id straight to the bean.
     */
    public  void unsubscribeInteractions_local(final String subscriptionId) {
                logger.entry(subscriptionId);

        final ServiceContext context = this.createSyncInvokeContext("unsubscribeInteractions");
        Object returnObject = null;
        
        try {

            if(this.statisticsService == null) {
                logger.exit("service statisticsService not initialized yet.");
                throw new F9RuntimeException("statisticsService is initializing now, please retry in few seconds.");
            }

            this.statisticsService.unsubscribeInteractions(subscriptionId);
            logger.exit();
            return;

        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }

    }

    /**
     * In-process subscription of a supervisor to one interaction. A missing bean gives the retry
     * exception, and bean failures come out as F9RuntimeException.
     */
    public  void subscribeInteraction_local(final String supervisorId, final String interactionId) {
                logger.entry(supervisorId, interactionId);

        final ServiceContext context = this.createSyncInvokeContext("subscribeInteraction");
        Object returnObject = null;
        
        try {

            if(this.statisticsService == null) {
                logger.exit("service statisticsService not initialized yet.");
                throw new F9RuntimeException("statisticsService is initializing now, please retry in few seconds.");
            }

            this.statisticsService.subscribeInteraction(supervisorId, interactionId);
            logger.exit();
            return;

        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }

    }

    /**
     * In-process fetch of an agent's auxiliary statistics, returned through logger.exit so the
     * result is logged on its way out.
     */
    public  AgentAuxiliaryStatsInfo getAgentAuxiliaryStatsInfo_local(final long agentId) {
                logger.entry(agentId);

        final ServiceContext context = this.createSyncInvokeContext("getAgentAuxiliaryStatsInfo");
        Object returnObject = null;
        
        try {

            if(this.statisticsService == null) {
                logger.exit("service statisticsService not initialized yet.");
                throw new F9RuntimeException("statisticsService is initializing now, please retry in few seconds.");
            }

            // The cast matches the interface's return type. logger.exit returns its argument, so
            // the bean's result, null included, reaches the caller.
            return logger.exit((AgentAuxiliaryStatsInfo)this.statisticsService.getAgentAuxiliaryStatsInfo(agentId));

        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }

    }

    /**
     * In-process removal of an event subscription, delegated directly to the bean.
     */
    public  void unsubscribeEvents_local(final EventSubscriptionInfo eventSubscription) {
                logger.entry(eventSubscription);

        final ServiceContext context = this.createSyncInvokeContext("unsubscribeEvents");
        Object returnObject = null;
        
        try {

            if(this.statisticsService == null) {
                logger.exit("service statisticsService not initialized yet.");
                throw new F9RuntimeException("statisticsService is initializing now, please retry in few seconds.");
            }

            this.statisticsService.unsubscribeEvents(eventSubscription);
            logger.exit();
            return;

        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }

    }

    /**
     * In-process removal of a text subscription. removeTextSubscription calls it only after
     * finding the bean non-null, so its own null check guards only direct callers.
     */
    public  void removeTextSubscription_local(final StatsKey statsKey) {
                logger.entry(statsKey);

        final ServiceContext context = this.createSyncInvokeContext("removeTextSubscription");
        Object returnObject = null;
        
        try {

            if(this.statisticsService == null) {
                logger.exit("service statisticsService not initialized yet.");
                throw new F9RuntimeException("statisticsService is initializing now, please retry in few seconds.");
            }

            // The bean receives the same StatsKey object this method was given.
            this.statisticsService.removeTextSubscription(statsKey);
            logger.exit();
            return;

        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }

    }

    /**
     * In-process fetch of metadata for one statistic type, with the result logged and returned.
     */
    public  StatsMetadataInfo getStatsMetadata_local(final StatisticType statisticType) {
                logger.entry(statisticType);

        final ServiceContext context = this.createSyncInvokeContext("getStatsMetadata");
        Object returnObject = null;
        
        try {

            if(this.statisticsService == null) {
                logger.exit("service statisticsService not initialized yet.");
                throw new F9RuntimeException("statisticsService is initializing now, please retry in few seconds.");
            }

            return logger.exit((StatsMetadataInfo)this.statisticsService.getStatsMetadata(statisticType));

        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }

    }

    /**
     * In-process removal of one supervisor's subscription to one interaction, passing supervisorId
     * then interactionId.
     */
    public  void unsubscribeInteraction_local(final String supervisorId, final String interactionId) {
                logger.entry(supervisorId, interactionId);

        final ServiceContext context = this.createSyncInvokeContext("unsubscribeInteraction");
        Object returnObject = null;
        
        try {

            if(this.statisticsService == null) {
                logger.exit("service statisticsService not initialized yet.");
                throw new F9RuntimeException("statisticsService is initializing now, please retry in few seconds.");
            }

            this.statisticsService.unsubscribeInteraction(supervisorId, interactionId);
            logger.exit();
            return;

        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }

    }

    /**
     * In-process registration of an event subscription, delegated unchanged to the bean.
     */
    public  void subscribeEvents_local(final EventSubscriptionInfo eventSubscription) {
                logger.entry(eventSubscription);

        final ServiceContext context = this.createSyncInvokeContext("subscribeEvents");
        Object returnObject = null;
        
        try {

            if(this.statisticsService == null) {
                logger.exit("service statisticsService not initialized yet.");
                throw new F9RuntimeException("statisticsService is initializing now, please retry in few seconds.");
            }

            this.statisticsService.subscribeEvents(eventSubscription);
            logger.exit();
            return;

        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }

    }

    /**
     * In-process no-argument unsubscribeInteractions, calling the bean's no-argument overload.
     */
    public  void unsubscribeInteractions_local() {
                logger.entry();

        final ServiceContext context = this.createSyncInvokeContext("unsubscribeInteractions");
        Object returnObject = null;
        
        try {

            if(this.statisticsService == null) {
                logger.exit("service statisticsService not initialized yet.");
                throw new F9RuntimeException("statisticsService is initializing now, please retry in few seconds.");
            }

            this.statisticsService.unsubscribeInteractions();
            logger.exit();
            return;

        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }

    }

    /**
     * In-process fetch of campaign list statistics. The generic cast is unchecked, just as in the
     * remote form.
     */
    public  Collection<CampaignListStatsInfo> getCampaignListsStatistics_local(final long campaignId) {
                logger.entry(campaignId);

        final ServiceContext context = this.createSyncInvokeContext("getCampaignListsStatistics");
        Object returnObject = null;
        
        try {

            if(this.statisticsService == null) {
                logger.exit("service statisticsService not initialized yet.");
                throw new F9RuntimeException("statisticsService is initializing now, please retry in few seconds.");
            }

            return logger.exit((Collection<CampaignListStatsInfo>)this.statisticsService.getCampaignListsStatistics(campaignId));

        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }

    }

    /**
     * In-process form that unsubscribeLoggedOutSupervisors uses once the bean is available; it
     * records no stats of its own, since the caller records them.
     */
    public  void unsubscribeLoggedOutSupervisors_local() {
                logger.entry();

        final ServiceContext context = this.createSyncInvokeContext("unsubscribeLoggedOutSupervisors");
        Object returnObject = null;
        
        try {

            if(this.statisticsService == null) {
                logger.exit("service statisticsService not initialized yet.");
                throw new F9RuntimeException("statisticsService is initializing now, please retry in few seconds.");
            }

            // Exceptions thrown here pass through the catches below before they reach the caller's
            // timing wrapper, so the caller records them with error true.
            this.statisticsService.unsubscribeLoggedOutSupervisors();
            logger.exit();
            return;

        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }

    }

    /**
     * In-process fetch of the full metadata map, returned through logger.exit.
     */
    public  Map<StatisticType, StatsMetadataInfo> getStatsMetadata_local() {
                logger.entry();

        final ServiceContext context = this.createSyncInvokeContext("getStatsMetadata");
        Object returnObject = null;
        
        try {

            if(this.statisticsService == null) {
                logger.exit("service statisticsService not initialized yet.");
                throw new F9RuntimeException("statisticsService is initializing now, please retry in few seconds.");
            }

            return logger.exit((Map<StatisticType, StatsMetadataInfo>)this.statisticsService.getStatsMetadata());

        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }

    }

    /**
     * In-process filtered interaction subscription, returning the bean's string result.
     */
    public  String subscribeInteractions_local(final InteractionFilterInfo filter) {
                logger.entry(filter);

        final ServiceContext context = this.createSyncInvokeContext("subscribeInteractions");
        Object returnObject = null;
        
        try {

            if(this.statisticsService == null) {
                logger.exit("service statisticsService not initialized yet.");
                throw new F9RuntimeException("statisticsService is initializing now, please retry in few seconds.");
            }

            return logger.exit((String)this.statisticsService.subscribeInteractions(filter));

        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }

    }

    /**
     * In-process trigger for individual statistics. Unlike the remote form, it runs synchronously,
     * inside the bean call.
     */
    public  void sendIndividualStatistic_local() {
                logger.entry();

        final ServiceContext context = this.createSyncInvokeContext("sendIndividualStatistic");
        Object returnObject = null;
        
        try {

            if(this.statisticsService == null) {
                logger.exit("service statisticsService not initialized yet.");
                throw new F9RuntimeException("statisticsService is initializing now, please retry in few seconds.");
            }

            this.statisticsService.sendIndividualStatistic();
            logger.exit();
            return;

        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }

    }

    /**
     * In-process skill interaction subscription, passing the three arguments unchanged and
     * returning the bean's string.
     */
    public  String subscribeSkillInteractions_local(final String supervisorId, final Long skillId, final SkillFilterInfo skillFilterInfo) {
                logger.entry(supervisorId, skillId, skillFilterInfo);

        final ServiceContext context = this.createSyncInvokeContext("subscribeSkillInteractions");
        Object returnObject = null;
        
        try {

            if(this.statisticsService == null) {
                logger.exit("service statisticsService not initialized yet.");
                throw new F9RuntimeException("statisticsService is initializing now, please retry in few seconds.");
            }

            return logger.exit((String)this.statisticsService.subscribeSkillInteractions(supervisorId, skillId, skillFilterInfo));

        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }

    }

    /**
     * In-process permission recheck, delegated to the bean.
     */
    public  void revalidateMonitoringPermissions_local() {
                logger.entry();

        final ServiceContext context = this.createSyncInvokeContext("revalidateMonitoringPermissions");
        Object returnObject = null;
        
        try {

            if(this.statisticsService == null) {
                logger.exit("service statisticsService not initialized yet.");
                throw new F9RuntimeException("statisticsService is initializing now, please retry in few seconds.");
            }

            this.statisticsService.revalidateMonitoringPermissions();
            logger.exit();
            return;

        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }

    }

    /**
     * In-process text subscription refresh. It runs synchronously, while the remote form is
     * asynchronous.
     */
    public  void refreshTextSubscription_local() {
                logger.entry();

        final ServiceContext context = this.createSyncInvokeContext("refreshTextSubscription");
        Object returnObject = null;
        
        try {

            if(this.statisticsService == null) {
                logger.exit("service statisticsService not initialized yet.");
                throw new F9RuntimeException("statisticsService is initializing now, please retry in few seconds.");
            }

            this.statisticsService.refreshTextSubscription();
            logger.exit();
            return;

        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }

    }

    /**
     * In-process subscription recheck, delegated to the bean.
     */
    public  void revalidateSubscriptions_local() {
                logger.entry();

        final ServiceContext context = this.createSyncInvokeContext("revalidateSubscriptions");
        Object returnObject = null;
        
        try {

            if(this.statisticsService == null) {
                logger.exit("service statisticsService not initialized yet.");
                throw new F9RuntimeException("statisticsService is initializing now, please retry in few seconds.");
            }

            this.statisticsService.revalidateSubscriptions();
            logger.exit();
            return;

        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }

    }

    /**
     * In-process notice before a stats window is removed. It runs synchronously, unlike the remote
     * form.
     */
    public  void beforeStatsWindowRemoved_local() {
                logger.entry();

        final ServiceContext context = this.createSyncInvokeContext("beforeStatsWindowRemoved");
        Object returnObject = null;
        
        try {

            if(this.statisticsService == null) {
                logger.exit("service statisticsService not initialized yet.");
                throw new F9RuntimeException("statisticsService is initializing now, please retry in few seconds.");
            }

            this.statisticsService.beforeStatsWindowRemoved();
            logger.exit();
            return;

        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }

    }

    /**
     * In-process removal of a skill interaction subscription, with arguments in the same order as
     * subscribeSkillInteractions_local.
     */
    public  void unsubscribeSkillInteractions_local(final String supervisorId, final Long skillId, final SkillFilterInfo skillFilterInfo) {
                logger.entry(supervisorId, skillId, skillFilterInfo);

        final ServiceContext context = this.createSyncInvokeContext("unsubscribeSkillInteractions");
        Object returnObject = null;
        
        try {

            if(this.statisticsService == null) {
                logger.exit("service statisticsService not initialized yet.");
                throw new F9RuntimeException("statisticsService is initializing now, please retry in few seconds.");
            }

            this.statisticsService.unsubscribeSkillInteractions(supervisorId, skillId, skillFilterInfo);
            logger.exit();
            return;

        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }

    }

}
