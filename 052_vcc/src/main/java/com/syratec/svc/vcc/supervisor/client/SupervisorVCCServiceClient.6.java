package com.syratec.svc.vcc.supervisor.client;
import com.syratec.cc.interfaces.CallbackValue;
import com.syratec.cc.interfaces.ParkedCall;
import com.syratec.cc.interfaces.freedom.supervisor.AgentIncludeType;
import com.syratec.cc.interfaces.freedom.supervisor.FdmSkillGroupSnapshotValue;
import com.syratec.cc.interfaces.freedom.supervisor.FdmSupervisorAgentValue;
import com.syratec.cc.interfaces.supervisor.SupervisorUserGroupValue;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.vcc.agent.data.MaintenanceNoticeData;
import com.syratec.svc.vcc.supervisor.data.StatsFilterSettingsData;
import com.syratec.svc.vcc.supervisor.interfaces.ISupervisorVCCService;

import java.util.Collection;
import java.util.Set;

import javax.annotation.Resource;

/**
 * Client for the supervisor service. Each call is routed either over RabbitMQ or to a local
 * implementation, with timing statistics and tracing around it; local helpers forward calls to
 * the supervisor service and wrap failures.
 */
public class SupervisorVCCServiceClient implements ISupervisorVCCService, IBeanInitProcessor
{
    private final static ILogger logger = Log4jLogger
            .build("freedom.initprocessor." + SupervisorVCCServiceClient.class.getName());

    private static String serviceName = "com.syratec.svc.vcc.supervisor.interfaces.ISupervisorVCCService";

    @Resource(name = "statServiceImpl")
    private IStatService statsService;

    private RabbitMQServiceInvoker invoker;

    private com.syratec.svc.vcc.supervisor.interfaces.ISupervisorVCCService  supervisorVCCService;

    @Override
    public StatsFilterSettingsData getFilterSettings()
    {
        logger.trace("getFilterSettings()", new Object[0]);


        // Routing rule used by every public method except onForcedLogout: with no local service
        // the call goes over RabbitMQ, so the invoker must already be set at that point. Otherwise
        // the call falls through to the local path below.
        if (supervisorVCCService == null) {

            long start = System.nanoTime();
            // Records whether the call threw, so the finally block can file the timing under the
            // error flag. The exception itself still propagates unchanged.
            boolean ie_error = false;
            try {
                // The finally block runs after this return expression has been evaluated, so the
                // recorded duration covers the whole remote call. The trace helper hands back the
                // value it logs, which is cast back to the declared type.
                return (StatsFilterSettingsData) logger.traceExit("getFilterSettings returns '<>'", getFilterSettings_rmq());
            }
            catch (Throwable ex) {
                ie_error = true;
                // Rethrowing the Throwable compiles because the try body throws only unchecked
                // exceptions. Callers therefore see the original exception type, not a wrapper.
                throw ex;
            }
            finally {
                // The stat service is injected by name and may be absent. Without it the call
                // still runs, but no timing is recorded.
                if (this.statsService != null) {
                    if (!ie_error)
                        this.statsService.addStat("supervisorVCCService.getFilterSettings", "rmq", false, start,
                                System.nanoTime() - start);
                    else
                        this.statsService.addStat("supervisorVCCService.getFilterSettings", "rmq", true, start,
                                System.nanoTime() - start);
                }

            }

        }

        // Reached only when a local service is set, because the branch above always returns or
        // throws. The timing is recorded under "local" so the two paths can be told apart in
        // statistics.
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return (StatsFilterSettingsData) logger.traceExit("getFilterSettings returns '<>'", getFilterSettings_local());
        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        }
        finally {
            if (this.statsService != null) {
                if (!ie_error)
                    this.statsService.addStat("supervisorVCCService.getFilterSettings", "local", false, start,
                            System.nanoTime() - start);
                else
                    this.statsService.addStat("supervisorVCCService.getFilterSettings", "local", true, start,
                            System.nanoTime() - start);
            }

        }
    }

    private StatsFilterSettingsData getFilterSettings_rmq()
    {
        logger.info("getFilterSettings_rmq()", new Object[0]);
        // Holds the operation arguments. No-argument operations send an empty array, never null.
        Object[] array = new Object[]
        {
        };
        // Every call here builds its routing key from null, so all operations share the same key.
        // None is routed by agent or group.
        String routingKey = RoutingKey.buildRouitingKey(null);
        // Blocks until the remote reply arrives, and the reply is cast to the return type. A reply
        // of another type fails here with a ClassCastException, which the caller times as an
        // error.
        return (StatsFilterSettingsData) logger.infoExit("getFilterSettings_rmq returns '<>'",
                (StatsFilterSettingsData) this.invoker.synchronousInvoke(array, "getFilterSettings", routingKey, false));
    }


    @Override
    public Collection<ParkedCall> getParkedCalls(Long agentId)
    {
        logger.trace("getParkedCalls(agentId='<>')", new Object[]{agentId});


        if (supervisorVCCService == null) {

            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return (Collection<ParkedCall>) logger.traceExit("getParkedCalls returns '<>'", getParkedCalls_rmq(agentId));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (this.statsService != null) {
                    if (!ie_error)
                        this.statsService.addStat("supervisorVCCService.getParkedCalls", "rmq", false, start,
                                System.nanoTime() - start);
                    else
                        this.statsService.addStat("supervisorVCCService.getParkedCalls", "rmq", true, start,
                                System.nanoTime() - start);
                }

            }

        }

        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return (Collection<ParkedCall>) logger.traceExit("getParkedCalls returns '<>'", getParkedCalls_local(agentId));
        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        }
        finally {
            if (this.statsService != null) {
                if (!ie_error)
                    this.statsService.addStat("supervisorVCCService.getParkedCalls", "local", false, start,
                            System.nanoTime() - start);
                else
                    this.statsService.addStat("supervisorVCCService.getParkedCalls", "local", true, start,
                            System.nanoTime() - start);
            }

        }
    }

    private Collection<ParkedCall> getParkedCalls_rmq(Long agentId)
    {
        logger.info("getParkedCalls_rmq(agentId='<>')", new Object[]{agentId});
        // Arguments are passed by position, so their order must match the remote operation's
        // parameter order. A null agentId is sent as a null element.
        Object[] array = new Object[]
        {
             agentId
        };
        String routingKey = RoutingKey.buildRouitingKey(null);
        return (Collection<ParkedCall>) logger.infoExit("getParkedCalls_rmq returns '<>'",
                (Collection<ParkedCall>) this.invoker.synchronousInvoke(array, "getParkedCalls", routingKey, false));
    }


    @Override
    public void onAgentGroupsUpdated(Collection<Long> addedGroups, Collection<Long> removedGroups)
    {
        logger.trace("onAgentGroupsUpdated(addedGroups='<>', removedGroups='<>')",
                new Object[]{addedGroups, removedGroups});


        // Void variant of the routing rule: exactly one path runs, and the trace exit is written
        // after either path succeeds. If the call throws, no exit trace is written.
        if (supervisorVCCService == null) {

            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onAgentGroupsUpdated_rmq(addedGroups, removedGroups);
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (this.statsService != null) {
                    if (!ie_error)
                        this.statsService.addStat("supervisorVCCService.onAgentGroupsUpdated", "rmq", false, start,
                                System.nanoTime() - start);
                    else
                        this.statsService.addStat("supervisorVCCService.onAgentGroupsUpdated", "rmq", true, start,
                                System.nanoTime() - start);
                }

            }

        } else {

            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onAgentGroupsUpdated_local(addedGroups, removedGroups);
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (this.statsService != null) {
                    if (!ie_error)
                        this.statsService.addStat("supervisorVCCService.onAgentGroupsUpdated", "local", false, start,
                                System.nanoTime() - start);
                    else
                        this.statsService.addStat("supervisorVCCService.onAgentGroupsUpdated", "local", true, start,
                                System.nanoTime() - start);
                }

            }

        }

        logger.traceExit("onAgentGroupsUpdated returns", null);

    }

    private void onAgentGroupsUpdated_rmq(Collection<Long> addedGroups, Collection<Long> removedGroups)
    {
        logger.info("onAgentGroupsUpdated_rmq(addedGroups='<>', removedGroups='<>')",
                new Object[]{addedGroups, removedGroups});
        // Both collections are passed as given, in this order: added groups first, then removed
        // groups. Null or empty collections are sent unchanged.
        Object[] array = new Object[]
        {
             addedGroups, removedGroups
        };
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply is discarded. A void operation still waits synchronously, so a failure at the
        // far end surfaces to the caller.
        this.invoker.synchronousInvoke(array, "onAgentGroupsUpdated", routingKey, false);
        logger.infoExit("onAgentGroupsUpdated_rmq returns", null);
    }


    @Override
    public Collection<CallbackValue> getCallbacks(Long agentId)
    {
        logger.trace("getCallbacks(agentId='<>')", new Object[]{agentId});


        if (supervisorVCCService == null) {

            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return (Collection<CallbackValue>) logger.traceExit("getCallbacks returns '<>'", getCallbacks_rmq(agentId));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (this.statsService != null) {
                    if (!ie_error)
                        this.statsService.addStat("supervisorVCCService.getCallbacks", "rmq", false, start,
                                System.nanoTime() - start);
                    else
                        this.statsService.addStat("supervisorVCCService.getCallbacks", "rmq", true, start,
                                System.nanoTime() - start);
                }

            }

        }

        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return (Collection<CallbackValue>) logger.traceExit("getCallbacks returns '<>'", getCallbacks_local(agentId));
        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        }
        finally {
            if (this.statsService != null) {
                if (!ie_error)
                    this.statsService.addStat("supervisorVCCService.getCallbacks", "local", false, start,
                            System.nanoTime() - start);
                else
                    this.statsService.addStat("supervisorVCCService.getCallbacks", "local", true, start,
                            System.nanoTime() - start);
            }

        }
    }

    private Collection<CallbackValue> getCallbacks_rmq(Long agentId)
    {
        logger.info("getCallbacks_rmq(agentId='<>')", new Object[]{agentId});
        Object[] array = new Object[]
        {
             agentId
        };
        String routingKey = RoutingKey.buildRouitingKey(null);
        return (Collection<CallbackValue>) logger.infoExit("getCallbacks_rmq returns '<>'",
                (Collection<CallbackValue>) this.invoker.synchronousInvoke(array, "getCallbacks", routingKey, false));
    }


    @Override
    public void onForcedLogout()
    {
        logger.trace("onForcedLogout()", new Object[0]);


        // This branch is chosen by whether the invoker is set, not by whether the local service is
        // set as the other methods do. Whenever an invoker exists the call goes over RabbitMQ,
        // even if a local service is also present.
        if (this.invoker != null) {

            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onForcedLogout_rmq();
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (this.statsService != null) {
                    if (!ie_error)
                        this.statsService.addStat("supervisorVCCService.onForcedLogout", "rmq", false, start,
                                System.nanoTime() - start);
                    else
                        this.statsService.addStat("supervisorVCCService.onForcedLogout", "rmq", true, start,
                                System.nanoTime() - start);
                }

            }

        } else {

            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onForcedLogout_local();
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (this.statsService != null) {
                    if (!ie_error)
                        this.statsService.addStat("supervisorVCCService.onForcedLogout", "local", false, start,
                                System.nanoTime() - start);
                    else
                        this.statsService.addStat("supervisorVCCService.onForcedLogout", "local", true, start,
                                System.nanoTime() - start);
                }

            }

        }

        logger.traceExit("onForcedLogout returns", null);

    }

    /**
     * Sends the forced-logout notice with no arguments. It is used whenever an invoker is set,
     * whether or not a local service is present.
     */
    private void onForcedLogout_rmq()
    {
        logger.info("onForcedLogout_rmq()", new Object[0]);
        Object[] array = new Object[]
        {
        };
        String routingKey = RoutingKey.buildRouitingKey(null);
        this.invoker.synchronousInvoke(array, "onForcedLogout", routingKey, false);
        logger.infoExit("onForcedLogout_rmq returns", null);
    }


    @Override
    public Collection<MaintenanceNoticeData> getMaintenanceNotices()
    {
        logger.trace("getMaintenanceNotices()", new Object[0]);


        if (supervisorVCCService == null) {

            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return (Collection<MaintenanceNoticeData>) logger.traceExit("getMaintenanceNotices returns '<>'", getMaintenanceNotices_rmq());
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (this.statsService != null) {
                    if (!ie_error)
                        this.statsService.addStat("supervisorVCCService.getMaintenanceNotices", "rmq", false, start,
                                System.nanoTime() - start);
                    else
                        this.statsService.addStat("supervisorVCCService.getMaintenanceNotices", "rmq", true, start,
                                System.nanoTime() - start);
                }

            }

        }

        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return (Collection<MaintenanceNoticeData>) logger.traceExit("getMaintenanceNotices returns '<>'", getMaintenanceNotices_local());
        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        }
        finally {
            if (this.statsService != null) {
                if (!ie_error)
                    this.statsService.addStat("supervisorVCCService.getMaintenanceNotices", "local", false, start,
                            System.nanoTime() - start);
                else
                    this.statsService.addStat("supervisorVCCService.getMaintenanceNotices", "local", true, start,
                            System.nanoTime() - start);
            }

        }
    }

    private Collection<MaintenanceNoticeData> getMaintenanceNotices_rmq()
    {
        logger.info("getMaintenanceNotices_rmq()", new Object[0]);
        Object[] array = new Object[]
        {
        };
        String routingKey = RoutingKey.buildRouitingKey(null);
        return (Collection<MaintenanceNoticeData>) logger.infoExit("getMaintenanceNotices_rmq returns '<>'",
                (Collection<MaintenanceNoticeData>) this.invoker.synchronousInvoke(array, "getMaintenanceNotices", routingKey, false));
    }


    @Override
    public FdmSupervisorAgentValue getAgent(Long agentId, Set<AgentIncludeType> includes)
    {
        logger.trace("getAgent(agentId='<>', includes='<>')", new Object[]{agentId, includes});


        if (supervisorVCCService == null) {

            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return (FdmSupervisorAgentValue) logger.traceExit("getAgent returns '<>'", getAgent_rmq(agentId, includes));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (this.statsService != null) {
                    if (!ie_error)
                        this.statsService.addStat("supervisorVCCService.getAgent", "rmq", false, start,
                                System.nanoTime() - start);
                    else
                        this.statsService.addStat("supervisorVCCService.getAgent", "rmq", true, start,
                                System.nanoTime() - start);
                }

            }

        }

        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return (FdmSupervisorAgentValue) logger.traceExit("getAgent returns '<>'", getAgent_local(agentId, includes));
        }
        catch (Throwable ex) {
            ie_error = true;
            throw ex;
        }
        finally {
            if (this.statsService != null) {
                if (!ie_error)
                    this.statsService.addStat("supervisorVCCService.getAgent", "local", false, start,
                            System.nanoTime() - start);
                else
                    this.statsService.addStat("supervisorVCCService.getAgent", "local", true, start,
                            System.nanoTime() - start);
            }

        }
    }

    private FdmSupervisorAgentValue getAgent_rmq(Long agentId, Set<AgentIncludeType> includes)
    {
        logger.info("getAgent_rmq(agentId='<>', includes='<>')", new Object[]{agentId, includes});
        // The includes set travels as the second positional argument. A null set is sent
        // unchanged.
        Object[] array = new Object[]
        {
             agentId, includes
        };
        String routingKey = RoutingKey.buildRouitingKey(null);
        return (FdmSupervisorAgentValue) logger.infoExit("getAgent_rmq returns '<>'",
                (FdmSupervisorAgentValue) this.invoker.synchronousInvoke(array, "getAgent", routingKey, false));
    }


    /**
     * Builds a context naming this service's interface and the given operation, marked as a
     * local-protocol invocation.
     */
    private ServiceContext createSyncInvokeContext(String operationName)
    {
        ServiceContext context = new ServiceContext();
        context.setServiceInterfaceName(serviceName);
        context.setOperationName(operationName);
        context.setProtocolEnum(ProtocolEnum.LOCAL);
        return context;

    }


    /**
     * Local helper pattern shared by the methods below: it fails fast while the service is not yet
     * set. An F9RuntimeException passes through unwrapped. Any other Throwable is logged, along
     * with its cause if it has one, and then wrapped in an F9RuntimeException.
     */
    private Set<Long> setMonitoredCampaigns_local(Set<Long> campaigns)
    {
        try {
            // The local service can be unset while it is still initializing. The error asks
            // callers to retry instead of failing with a NullPointerException.
            if (supervisorVCCService == null) {
                logger.trace("service supervisorVCCService not initialized yet.", new Object[0]);
                throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
            }

            return supervisorVCCService.setMonitoredCampaigns(campaigns);

        }
        catch (F9RuntimeException f9ex) {
            // For an F9RuntimeException, the cause is logged when present because it usually
            // carries the real failure. The original exception is rethrown so that it is not
            // wrapped twice.
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        }
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            // Wrapping gives callers a single unchecked exception type. The original throwable is
            // kept as the cause.
            throw new F9RuntimeException(logger.throwing(t));
        }

    }


    /**
     * The recordings are removed on behalf of fromUserId. The set is passed through unchanged, so
     * an empty set results in a call with nothing to remove.
     */
    private void removeCallRecordings_local(Set<Long> recordingIds, long fromUserId)
    {
        try {
            if (supervisorVCCService == null) {
                logger.trace("service supervisorVCCService not initialized yet.", new Object[0]);
                throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
            }


            supervisorVCCService.removeCallRecordings(recordingIds, fromUserId);
            return;

        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        }
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }

    }


    private Collection<SupervisorUserGroupValue> getSkills_local(long supervisorId)
    {
        try {
            if (supervisorVCCService == null) {
                logger.trace("service supervisorVCCService not initialized yet.", new Object[0]);
                throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
            }

            return supervisorVCCService.getSkills(supervisorId);

        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        }
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }

    }


    /**
     * Moves the callback between the two agents. Null ids are passed through as given.
     */
    private void moveCallback_local(Long callbackId, Long agentIdFrom, Long agentIdTo)
    {
        try {
            if (supervisorVCCService == null) {
                logger.trace("service supervisorVCCService not initialized yet.", new Object[0]);
                throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
            }


            supervisorVCCService.moveCallback(callbackId, agentIdFrom, agentIdTo);
            return;

        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        }
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }

    }


    private void onSkillsUpdated_local(Collection<Long> addedSkills, Collection<Long> removedSkills)
    {
        try {
            if (supervisorVCCService == null) {
                logger.trace("service supervisorVCCService not initialized yet.", new Object[0]);
                throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
            }


            supervisorVCCService.onSkillsUpdated(addedSkills, removedSkills);
            return;

        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        }
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }

    }


    /**
     * Returns whatever digest the local service computes for the seed. Errors are handled by the
     * same wrapping rule as the other local helpers.
     */
    private String computeSipDigest_local(String seed)
    {
        try {
            if (supervisorVCCService == null) {
                logger.trace("service supervisorVCCService not initialized yet.", new Object[0]);
                throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
            }

            return supervisorVCCService.computeSipDigest(seed);

        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        }
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }

    }


    private FdmSkillGroupSnapshotValue getDetailedACDSnapshot_local(long skillId)
    {
        try {
            if (supervisorVCCService == null) {
                logger.trace("service supervisorVCCService not initialized yet.", new Object[0]);
                throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
            }

            return supervisorVCCService.getDetailedACDSnapshot(skillId);

        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw (F9RuntimeException) logger.throwing(f9ex);
        }
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }

    }

}
