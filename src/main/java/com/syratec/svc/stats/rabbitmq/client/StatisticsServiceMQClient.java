/*
 * Implements the statistics service interface as a client that hands each operation to an injected
 * RabbitMQServiceInvoker and times every call. Each interface method reads System.nanoTime and
 * calls its matching `_rmq` method. In a finally block it then reports the operation name, a
 * transport tag, an error flag, the start and the elapsed nanoseconds to the injected
 * IStatService, if there is one. The `_rmq` methods put their arguments into an Object array in
 * parameter order, build a routing key, and either invoke synchronously and return the cast reply
 * or invoke asynchronously and return nothing. A parallel set of `_local` methods calls an in-JVM
 * IStatisticsService bean that initialize() looks up by name; among the interface methods only
 * unsubscribeLoggedOutSupervisors uses one, and only after that lookup has succeeded.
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
 * Keeps three collaborators that are set from outside: the invoker used by every `_rmq` method,
 * the IStatService that only receives timings, and the optional in-JVM service used by the
 * `_local` methods. Nothing here creates the invoker, so it has to be set before the first `_rmq`
 * call; while it is null, that call fails with a NullPointerException, which its wrapper records
 * as an error and rethrows.
 */
public class StatisticsServiceMQClient implements IStatisticsService, IBeanInitProcessor {

    /**
     * Log category is this class name behind a fixed prefix; every entry, exit, catching and
     * throwing trace in the class goes to it.
     */
    static private final Logger logger = LogManager.getLogger("freedom.mqclient." + StatisticsServiceMQClient.class.getName());
    /**
     * Fully qualified name of the interface this class implements; read only by
     * createSyncInvokeContext to label each local call context.
     */
    static private String serviceName = "com.syratec.svc.stats.interfaces.IStatisticsService";

    /**
     * Sink for call timings; every wrapper checks it for null in its finally block, so without it
     * calls still run normally but no timing is recorded.
     */
    @Resource(name = "statServiceImpl")
    private IStatService statsService;

    /**
     * The bean registered as "statServiceImpl", which must implement IStatService, is injected
     * into the field: the getter of the same property name returns IStatisticsService.
     */
    public void setStatisticsService(IStatService service) {
        statsService = service;
    }

    /**
     * Transport for every `_rmq` method; none of them checks it for null before calling it.
     */
    private RabbitMQServiceInvoker invoker;

    public RabbitMQServiceInvoker getInvoker() {
        return invoker;
    }

    public void setInvoker(RabbitMQServiceInvoker invoker) {
        this.invoker = invoker;
    }

    /**
     * In-JVM implementation, null until initialize() finds it. Its null state picks the transport
     * in unsubscribeLoggedOutSupervisors and makes each `_local` method fail with
     * F9RuntimeException.
     */
    private IStatisticsService statisticsService;

    /**
     * May return null; there is no setter for this field, so initialize() is the only code here
     * that fills it.
     */
    public IStatisticsService getStatisticsService() {
        return statisticsService;
    }

    /**
     * Looks the in-JVM service up by the bean name "statisticsServiceImpl", which differs from the
     * "statServiceImpl" name used for the timing sink. If the bean is absent the field keeps its
     * current value; if it is present but of another type, the cast throws ClassCastException.
     */
    public void initialize(){
        // Testing presence first means a missing bean never reaches getBean, so a client without
        // it keeps only the remote path.
        if(SpringApplicationContext.containsBean("statisticsServiceImpl")){
            // Test if the server lives in the same JVM instance.
            statisticsService = (IStatisticsService)SpringApplicationContext.getBean("statisticsServiceImpl");
        }

    }

    /**
     * Template for every wrapper below: the finally block runs whether the call returns or throws,
     * so one timing record is written per call when a sink exists, and the exception itself is
     * passed on unchanged.
     */
    @Override
    public void statsWindowChanged() {
        // Taken before the remote call so the elapsed time covers argument packing, routing key
        // building and the invoker call; nanoTime values are only meaningful as differences.
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            statsWindowChanged_rmq();
        } catch(Throwable ex) {
            ie_error=true;
            throw ex;
        } finally {
            if(statsService!=null) {
                if(ie_error==false){
                    // Duration is computed here at the end; for example a start of 5,000,000 and a
                    // finish of 5,300,000 give 300,000 ns, passed together with the start value
                    // and the "rmq" tag.
                    statsService.addStat("statisticsService.statsWindowChanged","rmq",false,start,System.nanoTime()-start);
                } else {
                    // Same record with the error flag set, so failed calls can be counted apart
                    // from successful ones under the same operation name.
                    statsService.addStat("statisticsService.statsWindowChanged","rmq",true,start,System.nanoTime()-start);
                } } }
    }

    /**
     * Sends an operation that takes no arguments and expects no reply; it calls
     * asynchronousInvoke, which takes no boolean argument, and logs no exit trace, unlike the
     * synchronous methods.
     */
    public void statsWindowChanged_rmq() {
        logger.entry();
        Object[] array = new Object[] {
        };
        // Routing key comes from the organization id current at call time; only
        // unsubscribeLoggedOutSupervisors_rmq and the no-argument getStatsMetadata_rmq pass null
        // instead.
        String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
        invoker.asynchronousInvoke(array, "statsWindowChanged", routingKey);
    }

    /**
     * Shares the statistics name "statisticsService.unsubscribeInteractions" with the no-argument
     * overload further down, so timings of both overloads land under one key.
     */
    @Override
    public void unsubscribeInteractions(String subscriptionId) {
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            unsubscribeInteractions_rmq( subscriptionId);
        } catch(Throwable ex) {
            ie_error=true;
            throw ex;
        } finally {
            if(statsService!=null) {
                if(ie_error==false){
                    statsService.addStat("statisticsService.unsubscribeInteractions","rmq",false,start,System.nanoTime()-start);
                } else {
                    statsService.addStat("statisticsService.unsubscribeInteractions","rmq",true,start,System.nanoTime()-start);
                } } }
    }

    /**
     * Sends the one subscription id and waits on synchronousInvoke; its returned object is
     * dropped, and any exception it raises reaches the wrapper, which flags the call as failed.
     */
    public void unsubscribeInteractions_rmq(String subscriptionId) {
        logger.entry( subscriptionId);
        Object[] array = new Object[] {
            subscriptionId
        };
        String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
        // Every synchronous call in this class passes false as the last argument; a new operation
        // added here should follow the same call shape.
        invoker.synchronousInvoke(array, "unsubscribeInteractions", routingKey, false);
        logger.exit();
    }

    /**
     * Timed wrapper for subscribeInteraction; the supervisor id stays ahead of the interaction id
     * all the way to the invoker.
     */
    @Override
    public void subscribeInteraction(String supervisorId, String interactionId) {
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            subscribeInteraction_rmq( supervisorId, interactionId);
        } catch(Throwable ex) {
            ie_error=true;
            throw ex;
        } finally {
            if(statsService!=null) {
                if(ie_error==false){
                    statsService.addStat("statisticsService.subscribeInteraction","rmq",false,start,System.nanoTime()-start);
                } else {
                    statsService.addStat("statisticsService.subscribeInteraction","rmq",true,start,System.nanoTime()-start);
                } } }
    }

    public void subscribeInteraction_rmq(String supervisorId, String interactionId) {
        logger.entry( supervisorId, interactionId);
        // The array keeps the interface's parameter order, as every `_rmq` method here does; the
        // invoker gets the values by position, with the method identified only by its name string.
        Object[] array = new Object[] {
            supervisorId, interactionId
        };
        String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
        invoker.synchronousInvoke(array, "subscribeInteraction", routingKey, false);
        logger.exit();
    }

    /**
     * The return sits inside try, so the reply is computed first, then the finally block records
     * the timing, and only then does the caller get the value.
     */
    @Override
    public AgentAuxiliaryStatsInfo getAgentAuxiliaryStatsInfo(long agentId) {
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return getAgentAuxiliaryStatsInfo_rmq( agentId);
        } catch(Throwable ex) {
            ie_error=true;
            throw ex;
        } finally {
            if(statsService!=null) {
                if(ie_error==false){
                    statsService.addStat("statisticsService.getAgentAuxiliaryStatsInfo","rmq",false,start,System.nanoTime()-start);
                } else {
                    statsService.addStat("statisticsService.getAgentAuxiliaryStatsInfo","rmq",true,start,System.nanoTime()-start);
                } } }
    }

    /**
     * The primitive agentId is boxed to a Long when stored in the Object array.
     */
    public AgentAuxiliaryStatsInfo getAgentAuxiliaryStatsInfo_rmq(long agentId) {
        logger.entry( agentId);
        Object[] array = new Object[] {
            agentId
        };
        String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
        // logger.exit returns its argument, so the reply is traced and returned in one step. A
        // reply of another type fails the cast with ClassCastException, which the wrapper records
        // as an error; a null reply passes through as null.
        return logger.exit((AgentAuxiliaryStatsInfo) invoker.synchronousInvoke(array, "getAgentAuxiliaryStatsInfo", routingKey, false));
    }

    /**
     * Timed wrapper for unsubscribeEvents; the EventSubscriptionInfo object is sent as given, null
     * included, since nothing checks it on this side.
     */
    @Override
    public void unsubscribeEvents(EventSubscriptionInfo eventSubscription) {
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            unsubscribeEvents_rmq( eventSubscription);
        } catch(Throwable ex) {
            ie_error=true;
            throw ex;
        } finally {
            if(statsService!=null) {
                if(ie_error==false){
                    statsService.addStat("statisticsService.unsubscribeEvents","rmq",false,start,System.nanoTime()-start);
                } else {
                    statsService.addStat("statisticsService.unsubscribeEvents","rmq",true,start,System.nanoTime()-start);
                } } }
    }

    /**
     * Sends the subscription object as the single argument and discards whatever the synchronous
     * call returns.
     */
    public void unsubscribeEvents_rmq(EventSubscriptionInfo eventSubscription) {
        logger.entry( eventSubscription);
        Object[] array = new Object[] {
            eventSubscription
        };
        String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
        invoker.synchronousInvoke(array, "unsubscribeEvents", routingKey, false);
        logger.exit();
    }

    /**
     * Timed wrapper; the collection returned is whatever the remote reply held, and the timing
     * record is written before the caller receives it.
     */
    @Override
    public Collection<CampaignListStatsInfo> getCampaignListsStatistics(long campaignId) {
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return getCampaignListsStatistics_rmq( campaignId);
        } catch(Throwable ex) {
            ie_error=true;
            throw ex;
        } finally {
            if(statsService!=null) {
                if(ie_error==false){
                    statsService.addStat("statisticsService.getCampaignListsStatistics","rmq",false,start,System.nanoTime()-start);
                } else {
                    statsService.addStat("statisticsService.getCampaignListsStatistics","rmq",true,start,System.nanoTime()-start);
                } } }
    }

    public Collection<CampaignListStatsInfo> getCampaignListsStatistics_rmq(long campaignId) {
        logger.entry( campaignId);
        Object[] array = new Object[] {
            campaignId
        };
        String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
        // Cast to the raw Collection type checks only that the reply is a Collection; its elements
        // are not checked here, so a wrong element type shows up only when the caller reads one.
        return logger.exit((Collection) invoker.synchronousInvoke(array, "getCampaignListsStatistics", routingKey, false));
    }

    /**
     * Singular form taking supervisor and interaction ids; its statistics key differs from the
     * plural unsubscribeInteractions, so their timings stay apart.
     */
    @Override
    public void unsubscribeInteraction(String supervisorId, String interactionId) {
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            unsubscribeInteraction_rmq( supervisorId, interactionId);
        } catch(Throwable ex) {
            ie_error=true;
            throw ex;
        } finally {
            if(statsService!=null) {
                if(ie_error==false){
                    statsService.addStat("statisticsService.unsubscribeInteraction","rmq",false,start,System.nanoTime()-start);
                } else {
                    statsService.addStat("statisticsService.unsubscribeInteraction","rmq",true,start,System.nanoTime()-start);
                } } }
    }

    /**
     * Mirror of subscribeInteraction_rmq: same argument order, same synchronous call, reply
     * ignored.
     */
    public void unsubscribeInteraction_rmq(String supervisorId, String interactionId) {
        logger.entry( supervisorId, interactionId);
        Object[] array = new Object[] {
            supervisorId, interactionId
        };
        String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
        invoker.synchronousInvoke(array, "unsubscribeInteraction", routingKey, false);
        logger.exit();
    }

    /**
     * skillId is a boxed Long, so null can reach the invoker unchanged; no argument is validated
     * on this side.
     */
    @Override
    public String subscribeSkillInteractions(String supervisorId, Long skillId, SkillFilterInfo skillFilterInfo) {
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return subscribeSkillInteractions_rmq( supervisorId, skillId, skillFilterInfo);
        } catch(Throwable ex) {
            ie_error=true;
            throw ex;
        } finally {
            if(statsService!=null) {
                if(ie_error==false){
                    statsService.addStat("statisticsService.subscribeSkillInteractions","rmq",false,start,System.nanoTime()-start);
                } else {
                    statsService.addStat("statisticsService.subscribeSkillInteractions","rmq",true,start,System.nanoTime()-start);
                } } }
    }

    public String subscribeSkillInteractions_rmq(String supervisorId, Long skillId, SkillFilterInfo skillFilterInfo) {
        logger.entry( supervisorId, skillId, skillFilterInfo);
        Object[] array = new Object[] {
            supervisorId, skillId, skillFilterInfo
        };
        String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
        // Reply is cast to String; a null reply returns null.
        return logger.exit((String) invoker.synchronousInvoke(array, "subscribeSkillInteractions", routingKey, false));
    }

    /**
     * Timed wrapper for subscribeEvents, counterpart of unsubscribeEvents with the same argument
     * type.
     */
    @Override
    public void subscribeEvents(EventSubscriptionInfo eventSubscription) {
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            subscribeEvents_rmq( eventSubscription);
        } catch(Throwable ex) {
            ie_error=true;
            throw ex;
        } finally {
            if(statsService!=null) {
                if(ie_error==false){
                    statsService.addStat("statisticsService.subscribeEvents","rmq",false,start,System.nanoTime()-start);
                } else {
                    statsService.addStat("statisticsService.subscribeEvents","rmq",true,start,System.nanoTime()-start);
                } } }
    }

    public void subscribeEvents_rmq(EventSubscriptionInfo eventSubscription) {
        logger.entry( eventSubscription);
        Object[] array = new Object[] {
            eventSubscription
        };
        String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
        invoker.synchronousInvoke(array, "subscribeEvents", routingKey, false);
        logger.exit();
    }

    /**
     * No-argument overload; it records under the same name as unsubscribeInteractions(String), so
     * a count under that key mixes both.
     */
    @Override
    public void unsubscribeInteractions() {
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            unsubscribeInteractions_rmq();
        } catch(Throwable ex) {
            ie_error=true;
            throw ex;
        } finally {
            if(statsService!=null) {
                if(ie_error==false){
                    statsService.addStat("statisticsService.unsubscribeInteractions","rmq",false,start,System.nanoTime()-start);
                } else {
                    statsService.addStat("statisticsService.unsubscribeInteractions","rmq",true,start,System.nanoTime()-start);
                } } }
    }

    /**
     * Same operation name as the one-argument version but with an empty array, so the array length
     * is what tells the two overloads apart once they reach the invoker.
     */
    public void unsubscribeInteractions_rmq() {
        logger.entry();
        Object[] array = new Object[] {
        };
        String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
        invoker.synchronousInvoke(array, "unsubscribeInteractions", routingKey, false);
        logger.exit();
    }

    /**
     * The only interface method that can run in-process: it checks the in-JVM service at each call
     * and tags the record "local" or "rmq" to match the path taken.
     */
    @Override
    public void unsubscribeLoggedOutSupervisors() {
        // Example: before initialize() finds "statisticsServiceImpl" the field is null, so this
        // branch sends over the invoker and records "rmq"; after a successful lookup every call
        // takes the else branch and records "local".
        if(statisticsService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                unsubscribeLoggedOutSupervisors_rmq();
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("statisticsService.unsubscribeLoggedOutSupervisors", "rmq", false, start, System.nanoTime()-start);
                    } else {
                        statsService.addStat("statisticsService.unsubscribeLoggedOutSupervisors", "rmq", true, start, System.nanoTime()-start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // Any failure here arrives as F9RuntimeException, because the `_local` method
                // wraps everything else; it is rethrown after the error record.
                unsubscribeLoggedOutSupervisors_local();
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("statisticsService.unsubscribeLoggedOutSupervisors", "local", false, start, System.nanoTime()-start);
                    } else {
                        statsService.addStat("statisticsService.unsubscribeLoggedOutSupervisors", "local", true, start, System.nanoTime()-start);
                    }
                }
            }
        }
    }

    /**
     * Routing key is built from null rather than the current organization id, so no organization
     * id is read on this path.
     */
    public void unsubscribeLoggedOutSupervisors_rmq() {
        logger.entry();
        Object[] array = new Object[] {
        };
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "unsubscribeLoggedOutSupervisors", routingKey, false);
        logger.exit();
    }

    /**
     * No-argument getStatsMetadata; it records under the same name as the StatisticType overload,
     * though the two build their routing keys differently.
     */
    @Override
    public Map<StatisticType, StatsMetadataInfo> getStatsMetadata() {
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return getStatsMetadata_rmq();
        } catch(Throwable ex) {
            ie_error=true;
            throw ex;
        } finally {
            if(statsService!=null) {
                if(ie_error==false){
                    statsService.addStat("statisticsService.getStatsMetadata","rmq",false,start,System.nanoTime()-start);
                } else {
                    statsService.addStat("statisticsService.getStatsMetadata","rmq",true,start,System.nanoTime()-start);
                } } }
    }

    /**
     * Uses a null routing key like unsubscribeLoggedOutSupervisors_rmq, while
     * getStatsMetadata_rmq(StatisticType) uses the organization id.
     */
    public Map<StatisticType, StatsMetadataInfo> getStatsMetadata_rmq() {
        logger.entry();
        Object[] array = new Object[] {
        };
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The raw Map cast checks only that the reply is a Map; its key and value types are
        // checked only when the caller reads entries.
        return logger.exit((Map) invoker.synchronousInvoke(array, "getStatsMetadata", routingKey, false));
    }

    /**
     * Timed wrapper around an asynchronous send; since no reply is read, the elapsed time covers
     * only the call into the invoker.
     */
    @Override
    public void sendIndividualStatistic() {
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            sendIndividualStatistic_rmq();
        } catch(Throwable ex) {
            ie_error=true;
            throw ex;
        } finally {
            if(statsService!=null) {
                if(ie_error==false){
                    statsService.addStat("statisticsService.sendIndividualStatistic","rmq",false,start,System.nanoTime()-start);
                } else {
                    statsService.addStat("statisticsService.sendIndividualStatistic","rmq",true,start,System.nanoTime()-start);
                } } }
    }

    /**
     * Empty argument list and asynchronous send; no exit trace is logged.
     */
    public void sendIndividualStatistic_rmq() {
        logger.entry();
        Object[] array = new Object[] {
        };
        String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
        invoker.asynchronousInvoke(array, "sendIndividualStatistic", routingKey);
    }

    /**
     * Subscribes with an InteractionFilterInfo and returns the String reply; timed under
     * "statisticsService.subscribeInteractions", a key apart from the unsubscribe ones.
     */
    @Override
    public String subscribeInteractions(InteractionFilterInfo filter) {
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return subscribeInteractions_rmq( filter);
        } catch(Throwable ex) {
            ie_error=true;
            throw ex;
        } finally {
            if(statsService!=null) {
                if(ie_error==false){
                    statsService.addStat("statisticsService.subscribeInteractions","rmq",false,start,System.nanoTime()-start);
                } else {
                    statsService.addStat("statisticsService.subscribeInteractions","rmq",true,start,System.nanoTime()-start);
                } } }
    }

    public String subscribeInteractions_rmq(InteractionFilterInfo filter) {
        logger.entry( filter);
        Object[] array = new Object[] {
            filter
        };
        String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
        // String cast of the synchronous reply, traced by logger.exit on the way out.
        return logger.exit((String) invoker.synchronousInvoke(array, "subscribeInteractions", routingKey, false));
    }

    /**
     * Timed wrapper for a synchronous, argument-free call; its elapsed time includes the whole
     * synchronousInvoke call, reply included.
     */
    @Override
    public void revalidateMonitoringPermissions() {
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            revalidateMonitoringPermissions_rmq();
        } catch(Throwable ex) {
            ie_error=true;
            throw ex;
        } finally {
            if(statsService!=null) {
                if(ie_error==false){
                    statsService.addStat("statisticsService.revalidateMonitoringPermissions","rmq",false,start,System.nanoTime()-start);
                } else {
                    statsService.addStat("statisticsService.revalidateMonitoringPermissions","rmq",true,start,System.nanoTime()-start);
                } } }
    }

    /**
     * Empty array, organization routing key, synchronous call with the reply discarded.
     */
    public void revalidateMonitoringPermissions_rmq() {
        logger.entry();
        Object[] array = new Object[] {
        };
        String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
        invoker.synchronousInvoke(array, "revalidateMonitoringPermissions", routingKey, false);
        logger.exit();
    }

    /**
     * Asynchronous like statsWindowChanged and beforeStatsWindowRemoved; the wrapper records
     * success as soon as the invoker call returns.
     */
    @Override
    public void refreshTextSubscription() {
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            refreshTextSubscription_rmq();
        } catch(Throwable ex) {
            ie_error=true;
            throw ex;
        } finally {
            if(statsService!=null) {
                if(ie_error==false){
                    statsService.addStat("statisticsService.refreshTextSubscription","rmq",false,start,System.nanoTime()-start);
                } else {
                    statsService.addStat("statisticsService.refreshTextSubscription","rmq",true,start,System.nanoTime()-start);
                } } }
    }

    /**
     * No reply is read or traced; an exception thrown by asynchronousInvoke itself still reaches
     * the wrapper and is flagged.
     */
    public void refreshTextSubscription_rmq() {
        logger.entry();
        Object[] array = new Object[] {
        };
        String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
        invoker.asynchronousInvoke(array, "refreshTextSubscription", routingKey);
    }

    /**
     * Timed wrapper for revalidateSubscriptions, synchronous and without arguments.
     */
    @Override
    public void revalidateSubscriptions() {
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            revalidateSubscriptions_rmq();
        } catch(Throwable ex) {
            ie_error=true;
            throw ex;
        } finally {
            if(statsService!=null) {
                if(ie_error==false){
                    statsService.addStat("statisticsService.revalidateSubscriptions","rmq",false,start,System.nanoTime()-start);
                } else {
                    statsService.addStat("statisticsService.revalidateSubscriptions","rmq",true,start,System.nanoTime()-start);
                } } }
    }

    public void revalidateSubscriptions_rmq() {
        logger.entry();
        Object[] array = new Object[] {
        };
        String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
        invoker.synchronousInvoke(array, "revalidateSubscriptions", routingKey, false);
        logger.exit();
    }

    /**
     * StatisticType overload; it shares the "statisticsService.getStatsMetadata" record name with
     * the no-argument form, so one key covers both lookups.
     */
    @Override
    public StatsMetadataInfo getStatsMetadata(StatisticType statisticType) {
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return getStatsMetadata_rmq( statisticType);
        } catch(Throwable ex) {
            ie_error=true;
            throw ex;
        } finally {
            if(statsService!=null) {
                if(ie_error==false){
                    statsService.addStat("statisticsService.getStatsMetadata","rmq",false,start,System.nanoTime()-start);
                } else {
                    statsService.addStat("statisticsService.getStatsMetadata","rmq",true,start,System.nanoTime()-start);
                } } }
    }

    /**
     * Unlike the no-argument form, this one routes by the current organization id and sends the
     * statistic type as its single argument.
     */
    public StatsMetadataInfo getStatsMetadata_rmq(StatisticType statisticType) {
        logger.entry( statisticType);
        Object[] array = new Object[] {
            statisticType
        };
        String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
        // A reply that is not a StatsMetadataInfo fails the cast here and is counted as an error
        // by the wrapper.
        return logger.exit((StatsMetadataInfo) invoker.synchronousInvoke(array, "getStatsMetadata", routingKey, false));
    }

    /**
     * Timed wrapper for an asynchronous notification; there is no return value to pass back.
     */
    @Override
    public void beforeStatsWindowRemoved() {
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            beforeStatsWindowRemoved_rmq();
        } catch(Throwable ex) {
            ie_error=true;
            throw ex;
        } finally {
            if(statsService!=null) {
                if(ie_error==false){
                    statsService.addStat("statisticsService.beforeStatsWindowRemoved","rmq",false,start,System.nanoTime()-start);
                } else {
                    statsService.addStat("statisticsService.beforeStatsWindowRemoved","rmq",true,start,System.nanoTime()-start);
                } } }
    }

    /**
     * Asynchronous send with an empty array and the organization routing key; no exit trace.
     */
    public void beforeStatsWindowRemoved_rmq() {
        logger.entry();
        Object[] array = new Object[] {
        };
        String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
        invoker.asynchronousInvoke(array, "beforeStatsWindowRemoved", routingKey);
    }

    /**
     * Counterpart of subscribeSkillInteractions with the same three arguments, but no reply is
     * returned.
     */
    @Override
    public void unsubscribeSkillInteractions(String supervisorId, Long skillId, SkillFilterInfo skillFilterInfo) {
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            unsubscribeSkillInteractions_rmq( supervisorId, skillId, skillFilterInfo);
        } catch(Throwable ex) {
            ie_error=true;
            throw ex;
        } finally {
            if(statsService!=null) {
                if(ie_error==false){
                    statsService.addStat("statisticsService.unsubscribeSkillInteractions","rmq",false,start,System.nanoTime()-start);
                } else {
                    statsService.addStat("statisticsService.unsubscribeSkillInteractions","rmq",true,start,System.nanoTime()-start);
                } } }
    }

    /**
     * Same array order as subscribeSkillInteractions_rmq; a null skillId or filter is sent as is.
     */
    public void unsubscribeSkillInteractions_rmq(String supervisorId, Long skillId, SkillFilterInfo skillFilterInfo) {
        logger.entry( supervisorId, skillId, skillFilterInfo);
        Object[] array = new Object[] {
            supervisorId, skillId, skillFilterInfo
        };
        String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
        invoker.synchronousInvoke(array, "unsubscribeSkillInteractions", routingKey, false);
        logger.exit();
    }

    /**
     * Builds a new ServiceContext on each call, naming the interface, the given operation and the
     * LOCAL protocol, so no context object is shared between calls.
     */
    private ServiceContext createSyncInvokeContext(String operationName) {
        ServiceContext serviceContext = new ServiceContext();
        serviceContext.setServiceInterfaceName(serviceName);
        serviceContext.setOperationName(operationName);
        serviceContext.setProtocolEnum(ProtocolEnum.LOCAL);
        return serviceContext;
    }

    /**
     * Template for every `_local` method: call the in-JVM service directly and turn any failure
     * into F9RuntimeException, so callers see only that type. These methods record no timing
     * themselves; only unsubscribeLoggedOutSupervisors adds it around its `_local` call.
     */
    public void statsWindowChanged_local() {
        logger.entry();
        ServiceContext serviceContext = createSyncInvokeContext("statsWindowChanged");
        Object returnObject = null;
        try {
            // The null check sits inside try, so its F9RuntimeException goes through the first
            // catch and leaves unchanged, after a catching and a throwing trace.
            if(statisticsService == null){
                // Exit is traced with a reason before throwing, so the trace shows why the call
                // ended early.
                logger.exit("service statisticsService not initialized yet.");
                throw new F9RuntimeException("statisticsService is initializing now, please retry in few seconds.");
            }
            statisticsService.statsWindowChanged( );
logger.exit();
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch(Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Local counterpart of unsubscribeInteractions_rmq(String); the subscription id goes straight
     * to the in-JVM service.
     */
    public void unsubscribeInteractions_local(String subscriptionId) {
        logger.entry( subscriptionId);
        ServiceContext serviceContext = createSyncInvokeContext("unsubscribeInteractions");
        Object returnObject = null;
        try {
            if(statisticsService == null){
                logger.exit("service statisticsService not initialized yet.");
                throw new F9RuntimeException("statisticsService is initializing now, please retry in few seconds.");
            }
            statisticsService.unsubscribeInteractions( subscriptionId);
logger.exit();
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch(Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Calls the in-JVM subscribeInteraction with the same argument order as the remote path.
     */
    public void subscribeInteraction_local(String supervisorId, String interactionId) {
        logger.entry( supervisorId, interactionId);
        ServiceContext serviceContext = createSyncInvokeContext("subscribeInteraction");
        Object returnObject = null;
        try {
            if(statisticsService == null){
                logger.exit("service statisticsService not initialized yet.");
                throw new F9RuntimeException("statisticsService is initializing now, please retry in few seconds.");
            }
            statisticsService.subscribeInteraction( supervisorId, interactionId);
logger.exit();
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch(Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Returns inside try, so the service's reply goes out through logger.exit, which returns it
     * unchanged; no cast is needed because the service method is already typed.
     */
    public AgentAuxiliaryStatsInfo getAgentAuxiliaryStatsInfo_local(long agentId) {
        logger.entry( agentId);
        ServiceContext serviceContext = createSyncInvokeContext("getAgentAuxiliaryStatsInfo");
        Object returnObject = null;
        try {
            if(statisticsService == null){
                logger.exit("service statisticsService not initialized yet.");
                throw new F9RuntimeException("statisticsService is initializing now, please retry in few seconds.");
            }
            return logger.exit(statisticsService.getAgentAuxiliaryStatsInfo( agentId));
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch(Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Local counterpart of unsubscribeEvents_rmq; the subscription object is handed over as given.
     */
    public void unsubscribeEvents_local(EventSubscriptionInfo eventSubscription) {
        logger.entry( eventSubscription);
        ServiceContext serviceContext = createSyncInvokeContext("unsubscribeEvents");
        Object returnObject = null;
        try {
            if(statisticsService == null){
                logger.exit("service statisticsService not initialized yet.");
                throw new F9RuntimeException("statisticsService is initializing now, please retry in few seconds.");
            }
            statisticsService.unsubscribeEvents( eventSubscription);
logger.exit();
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch(Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Returns the in-JVM collection as the service produced it; nothing in this method copies it.
     */
    public Collection<CampaignListStatsInfo> getCampaignListsStatistics_local(long campaignId) {
        logger.entry( campaignId);
        ServiceContext serviceContext = createSyncInvokeContext("getCampaignListsStatistics");
        Object returnObject = null;
        try {
            if(statisticsService == null){
                logger.exit("service statisticsService not initialized yet.");
                throw new F9RuntimeException("statisticsService is initializing now, please retry in few seconds.");
            }
            return logger.exit((Collection) statisticsService.getCampaignListsStatistics( campaignId));
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch(Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Same failure rules as every `_local` method; a service exception other than
     * F9RuntimeException reaches the caller wrapped in one.
     */
    public void unsubscribeInteraction_local(String supervisorId, String interactionId) {
        logger.entry( supervisorId, interactionId);
        ServiceContext serviceContext = createSyncInvokeContext("unsubscribeInteraction");
        Object returnObject = null;
        try {
            if(statisticsService == null){
                logger.exit("service statisticsService not initialized yet.");
                throw new F9RuntimeException("statisticsService is initializing now, please retry in few seconds.");
            }
            statisticsService.unsubscribeInteraction( supervisorId, interactionId);
logger.exit();
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch(Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Passes the String reply of the in-JVM subscribeSkillInteractions straight back.
     */
    public String subscribeSkillInteractions_local(String supervisorId, Long skillId, SkillFilterInfo skillFilterInfo) {
        logger.entry( supervisorId, skillId, skillFilterInfo);
        ServiceContext serviceContext = createSyncInvokeContext("subscribeSkillInteractions");
        Object returnObject = null;
        try {
            if(statisticsService == null){
                logger.exit("service statisticsService not initialized yet.");
                throw new F9RuntimeException("statisticsService is initializing now, please retry in few seconds.");
            }
            return logger.exit(statisticsService.subscribeSkillInteractions( supervisorId, skillId, skillFilterInfo));
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch(Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Local counterpart of subscribeEvents_rmq.
     */
    public void subscribeEvents_local(EventSubscriptionInfo eventSubscription) {
        logger.entry( eventSubscription);
        ServiceContext serviceContext = createSyncInvokeContext("subscribeEvents");
        Object returnObject = null;
        try {
            if(statisticsService == null){
                logger.exit("service statisticsService not initialized yet.");
                throw new F9RuntimeException("statisticsService is initializing now, please retry in few seconds.");
            }
            statisticsService.subscribeEvents( eventSubscription);
logger.exit();
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch(Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * The empty parentheses select the in-JVM no-argument overload, not the one taking a
     * subscription id.
     */
    public void unsubscribeInteractions_local() {
        logger.entry();
        ServiceContext serviceContext = createSyncInvokeContext("unsubscribeInteractions");
        Object returnObject = null;
        try {
            if(statisticsService == null){
                logger.exit("service statisticsService not initialized yet.");
                throw new F9RuntimeException("statisticsService is initializing now, please retry in few seconds.");
            }
            statisticsService.unsubscribeInteractions( );
logger.exit();
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch(Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * The only `_local` method called inside this class, from unsubscribeLoggedOutSupervisors once
     * the in-JVM service is present; the null check still guards direct callers.
     */
    public void unsubscribeLoggedOutSupervisors_local() {
        logger.entry();
        ServiceContext serviceContext = createSyncInvokeContext("unsubscribeLoggedOutSupervisors");
        Object returnObject = null;
        try {
            if(statisticsService == null){
                logger.exit("service statisticsService not initialized yet.");
                throw new F9RuntimeException("statisticsService is initializing now, please retry in few seconds.");
            }
            statisticsService.unsubscribeLoggedOutSupervisors( );
logger.exit();
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch(Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Returns the service's map as it came back; the raw Map cast has the same shape as the one
     * the remote path applies to its reply.
     */
    public Map<StatisticType, StatsMetadataInfo> getStatsMetadata_local() {
        logger.entry();
        ServiceContext serviceContext = createSyncInvokeContext("getStatsMetadata");
        Object returnObject = null;
        try {
            if(statisticsService == null){
                logger.exit("service statisticsService not initialized yet.");
                throw new F9RuntimeException("statisticsService is initializing now, please retry in few seconds.");
            }
            return logger.exit((Map) statisticsService.getStatsMetadata( ));
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch(Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Unlike sendIndividualStatistic_rmq, this calls the in-JVM method in the caller's thread and
     * returns only when that method returns.
     */
    public void sendIndividualStatistic_local() {
        logger.entry();
        ServiceContext serviceContext = createSyncInvokeContext("sendIndividualStatistic");
        Object returnObject = null;
        try {
            if(statisticsService == null){
                logger.exit("service statisticsService not initialized yet.");
                throw new F9RuntimeException("statisticsService is initializing now, please retry in few seconds.");
            }
            statisticsService.sendIndividualStatistic( );
logger.exit();
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch(Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Local subscribeInteractions; the filter is passed as given and the returned String is traced
     * and returned.
     */
    public String subscribeInteractions_local(InteractionFilterInfo filter) {
        logger.entry( filter);
        ServiceContext serviceContext = createSyncInvokeContext("subscribeInteractions");
        Object returnObject = null;
        try {
            if(statisticsService == null){
                logger.exit("service statisticsService not initialized yet.");
                throw new F9RuntimeException("statisticsService is initializing now, please retry in few seconds.");
            }
            return logger.exit(statisticsService.subscribeInteractions( filter));
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch(Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Local counterpart of revalidateMonitoringPermissions_rmq, no arguments and no reply.
     */
    public void revalidateMonitoringPermissions_local() {
        logger.entry();
        ServiceContext serviceContext = createSyncInvokeContext("revalidateMonitoringPermissions");
        Object returnObject = null;
        try {
            if(statisticsService == null){
                logger.exit("service statisticsService not initialized yet.");
                throw new F9RuntimeException("statisticsService is initializing now, please retry in few seconds.");
            }
            statisticsService.revalidateMonitoringPermissions( );
logger.exit();
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch(Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Local refresh, run in the caller's thread like every other `_local` method.
     */
    public void refreshTextSubscription_local() {
        logger.entry();
        ServiceContext serviceContext = createSyncInvokeContext("refreshTextSubscription");
        Object returnObject = null;
        try {
            if(statisticsService == null){
                logger.exit("service statisticsService not initialized yet.");
                throw new F9RuntimeException("statisticsService is initializing now, please retry in few seconds.");
            }
            statisticsService.refreshTextSubscription( );
logger.exit();
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch(Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Local counterpart of revalidateSubscriptions_rmq.
     */
    public void revalidateSubscriptions_local() {
        logger.entry();
        ServiceContext serviceContext = createSyncInvokeContext("revalidateSubscriptions");
        Object returnObject = null;
        try {
            if(statisticsService == null){
                logger.exit("service statisticsService not initialized yet.");
                throw new F9RuntimeException("statisticsService is initializing now, please retry in few seconds.");
            }
            statisticsService.revalidateSubscriptions( );
logger.exit();
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch(Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Local lookup by StatisticType; no routing key is built here, so the organization context
     * plays no part in this path.
     */
    public StatsMetadataInfo getStatsMetadata_local(StatisticType statisticType) {
        logger.entry( statisticType);
        ServiceContext serviceContext = createSyncInvokeContext("getStatsMetadata");
        Object returnObject = null;
        try {
            if(statisticsService == null){
                logger.exit("service statisticsService not initialized yet.");
                throw new F9RuntimeException("statisticsService is initializing now, please retry in few seconds.");
            }
            return logger.exit(statisticsService.getStatsMetadata( statisticType));
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch(Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Runs the in-JVM beforeStatsWindowRemoved in the caller's thread, whereas the remote form is
     * sent asynchronously.
     */
    public void beforeStatsWindowRemoved_local() {
        logger.entry();
        ServiceContext serviceContext = createSyncInvokeContext("beforeStatsWindowRemoved");
        Object returnObject = null;
        try {
            if(statisticsService == null){
                logger.exit("service statisticsService not initialized yet.");
                throw new F9RuntimeException("statisticsService is initializing now, please retry in few seconds.");
            }
            statisticsService.beforeStatsWindowRemoved( );
logger.exit();
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch(Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Local counterpart of unsubscribeSkillInteractions_rmq, passing the three arguments in the
     * same order.
     */
    public void unsubscribeSkillInteractions_local(String supervisorId, Long skillId, SkillFilterInfo skillFilterInfo) {
        logger.entry( supervisorId, skillId, skillFilterInfo);
        ServiceContext serviceContext = createSyncInvokeContext("unsubscribeSkillInteractions");
        Object returnObject = null;
        try {
            if(statisticsService == null){
                logger.exit("service statisticsService not initialized yet.");
                throw new F9RuntimeException("statisticsService is initializing now, please retry in few seconds.");
            }
            statisticsService.unsubscribeSkillInteractions( supervisorId, skillId, skillFilterInfo);
logger.exit();
        } catch(F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch(Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

}
