/*
 * Gives callers one ISupervisorVCCService object that reaches the supervisor service either
 * in-process or over RabbitMQ. initialize, or the two setters, must run first to fill
 * supervisorVCCService and invoker. After that, each public method picks a route by testing one of
 * those fields, times the call and reports route, error flag and elapsed nanoseconds to
 * statsService, and traces entry and exit. Most methods go local whenever supervisorVCCService is
 * set and use the invoker otherwise. The session, station-restart, softphone-restart and
 * forced-logout methods go remote whenever an invoker is set. The *_rmq helpers pack arguments
 * positionally into an Object array for synchronousInvoke, while the *_local helpers forward to
 * the service and turn every failure into F9RuntimeException.
 */
package com.syratec.svc.vcc.supervisor.client;
import com.syratec.cc.interfaces.Address;
import com.syratec.cc.interfaces.AgentStateValue;
import com.syratec.cc.interfaces.CallbackValue;
import com.syratec.cc.interfaces.MonitorType;
import com.syratec.cc.interfaces.ParkedCall;
import com.syratec.cc.interfaces.freedom.supervisor.AgentIncludeType;
import com.syratec.cc.interfaces.freedom.supervisor.FdmSkillGroupSnapshotValue;
import com.syratec.cc.interfaces.freedom.supervisor.FdmSupervisorAgentValue;
import com.syratec.cc.interfaces.freedom.supervisor.FdmSupervisorSkillLevelValue;
import com.syratec.cc.interfaces.supervisor.SupervisorAgentGroupValue;
import com.syratec.cc.interfaces.supervisor.SupervisorUserGroupValue;
import com.syratec.cc.vm.common.VMStatus;
import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.inf.interfaces.CRMRecordValue;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.alerts.data.AlertData;
import com.syratec.svc.alerts.data.AlertNotificationData;
import com.syratec.svc.alerts.data.TriggeredAlertConditionData;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.vcc.agent.data.MaintenanceNoticeData;
import com.syratec.svc.vcc.agent.data.SoftphoneRegistrationData;
import com.syratec.svc.vcc.agent.data.StationData;
import com.syratec.svc.vcc.agent.data.StationState;
import com.syratec.svc.vcc.supervisor.data.StatsFilterSettingsData;
import com.syratec.svc.vcc.supervisor.interfaces.ISupervisorVCCService;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

/*
 * Supervisor VCC service client. Each call goes to the local service when one is
 * set, otherwise over RabbitMQ, and records its timing in the stat service.
 */
@SuppressWarnings("unused")
public class SupervisorVCCServiceClient
    implements ISupervisorVCCService, IBeanInitProcessor
{
/**
 * Remote transport for the RabbitMQ route. It is set by setInvoker, or replaced in initialize when
 * the context holds the supervisorVCCServiceRabbitMQServiceInvoker bean. initialize guarantees it
 * is non-null whenever supervisorVCCService is null, and that is the case in which most methods
 * choose the remote route. The *_rmq helpers dereference it directly and do not check it for null.
 */
private RabbitMQServiceInvoker invoker;
    /**
     * The category is the prefix freedom.initprocessor. followed by this class's name, so that
     * category's log settings control this class. Public methods log entry and exit at trace
     * level. The *_rmq helpers log at info level, and the *_local helpers log caught exceptions
     * through catching and throwing.
     */
    private static final ILogger logger = Log4jLogger
            .build("freedom.initprocessor." + SupervisorVCCServiceClient.class.getName());
    /**
     * Fully qualified name of the service interface. It is read only by createSyncInvokeContext,
     * which stores it as the interface name of the ServiceContext it builds.
     */
    private static String serviceName = "com.syratec.svc.vcc.supervisor.interfaces.ISupervisorVCCService";

	/**
	 * Injected by resource name. When it is null, every finally block skips addStat, so calls
	 * still run and return normally but leave no timing record on either route.
	 */
	@Resource(name = "statServiceImpl")
	private IStatService statsService;

    /**
     * In-process route. Most methods call it directly when it is non-null and fall back to the
     * invoker when it is null. initialize fills it only if it is still null, taking the proxy bean
     * first and the impl bean second.
     */
    private ISupervisorVCCService supervisorVCCService;

    /**
     * traceExit returns the value it logs, so the getter logs the field and returns it in one
     * expression. The same idiom returns results throughout this class.
     */
    public ISupervisorVCCService getSupervisorVCCService() {
        logger.trace("getSupervisorVCCService()", new Object[0]);
        return logger.traceExit("getSupervisorVCCService returns '<>'", supervisorVCCService);
    }

    /**
     * A value set here before initialize survives, because initialize looks up a bean only while
     * this field is null. Setting it to null later sends every local-first method down the remote
     * route on its next call.
     */
    public void setSupervisorVCCService(ISupervisorVCCService supervisorVCCService) {
        logger.trace("setSupervisorVCCService(supervisorVCCService='<>')", new Object[]{supervisorVCCService});
        this.supervisorVCCService = supervisorVCCService;
        logger.traceExit("setSupervisorVCCService returns", null);
    }

    /**
     * Returns the current transport through the traceExit pass-through. The value may be null when
     * only a local service is configured.
     */
    public RabbitMQServiceInvoker getInvoker() {
        logger.trace("getInvoker()", new Object[0]);
        return logger.traceExit("getInvoker returns '<>'", invoker);
    }

    /**
     * A value set here does not necessarily survive initialize: if the context contains the
     * invoker bean, initialize overwrites this field without checking it first.
     */
    public void setInvoker(RabbitMQServiceInvoker invoker) {
        logger.trace("setInvoker(invoker='<>')", new Object[]{invoker});
        this.invoker = invoker;
        logger.traceExit("setInvoker returns", null);
    }

    /**
     * Resolves both routes from the Spring application context when this bean is processed as an
     * IBeanInitProcessor. The lookups run in a fixed order: proxy bean, then impl bean, then
     * invoker bean. The method ends by requiring that at least one route exists, so later calls
     * always have a path unless a setter clears a field afterwards.
     */
    public void initialize() {
        logger.trace("initialize()", new Object[0]);
        // The proxy bean is tried first. Because the impl lookup below runs only while the field
        // is still null, a context that holds both beans ends up with the proxy as the local
        // route.
        if ((supervisorVCCService == null) &&
            (SpringApplicationContext.containsBean("supervisorVCCServiceProxy"))) {
            supervisorVCCService = ((ISupervisorVCCService)SpringApplicationContext.getBean("supervisorVCCServiceProxy"));
        }

        // Fallback used when there is no proxy bean and nothing was set earlier: the
        // implementation bean itself becomes the local route.
        if ((supervisorVCCService == null) && (SpringApplicationContext.containsBean("supervisorVCCServiceImpl"))) {
            supervisorVCCService = ((ISupervisorVCCService)SpringApplicationContext.getBean("supervisorVCCServiceImpl"));
        }

        // Unlike the two lookups above, this one does not first check that the field is null. An
        // invoker passed earlier through setInvoker is therefore replaced whenever the context
        // defines this bean.
        if (SpringApplicationContext.containsBean("supervisorVCCServiceRabbitMQServiceInvoker")) {
            invoker = ((RabbitMQServiceInvoker)SpringApplicationContext.getBean("supervisorVCCServiceRabbitMQServiceInvoker"));
        }

        // Example: a context with no proxy, impl or invoker bean, and no setter calls, leaves both
        // fields null, so startup stops here with F9RuntimeException. If any one of the three
        // beans is present, this check passes and routing uses whichever route exists.
        if ((invoker == null) && (supervisorVCCService == null)) {
            throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
        }

        logger.traceExit("initialize returns", null);
    }

    /**
     * Returns the campaign set produced by the chosen route. When supervisorVCCService is null,
     * the remote block runs and every path in it returns or throws, so the code after it runs only
     * with a local service. Both blocks take a nanoTime reading before the call and record the
     * result in finally, so calls that throw are counted too, with the error flag set.
     */
    @Override

    public Set<Long> setMonitoredCampaigns(Set<Long> campaigns)
    {
        logger.trace("setMonitoredCampaigns(campaigns='<>')" , new Object[]{campaigns});
        if (supervisorVCCService == null) {
            // start is used twice, as the timestamp passed to addStat and as the base for elapsed
            // time. Example: start 1_000_000_000 and a finish at 1_004_000_000 record an elapsed
            // time of 4_000_000 ns, which is 4 ms.
            long start = System.nanoTime();
            // ie_error stays false unless the catch below runs. The finally reads it to choose
            // which of the two addStat calls to make, so the flag reflects only this call's
            // outcome.
            boolean ie_error = false;
            // The catch on Throwable rethrows the same object unchanged. Since Java 7 this
            // compiles without a throws clause because the try block throws no checked exceptions,
            // and callers see exactly what the invoker threw.
            try {
                return logger.traceExit("setMonitoredCampaigns returns '<>'", setMonitoredCampaigns_rmq(campaigns));
            }
              catch (Throwable ex) { ie_error = true;throw ex;
            } finally {
                // This finally has no return statement, so the value or exception from the try
                // passes through untouched unless addStat itself throws. With a null statsService
                // only the recording is skipped.
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("supervisorVCCService.setMonitoredCampaigns", "rmq", false, start, System.nanoTime() - start);
                    else {
                        statsService.addStat("supervisorVCCService.setMonitoredCampaigns", "rmq", true, start, System.nanoTime() - start);
                    } }
            }
        }
        // Reached only when supervisorVCCService is non-null, because the remote block above
        // leaves the method on every path.
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            // Failures on this route arrive already wrapped as F9RuntimeException by
            // setMonitoredCampaigns_local, so the catch marks them as errors and the finally
            // records them under the label local.
            return logger.traceExit("setMonitoredCampaigns returns '<>'", setMonitoredCampaigns_local(campaigns));
        }
          catch (Throwable ex) { ie_error = true;throw ex;
       } finally {
            if (statsService != null) {
                if (!ie_error)
                    statsService.addStat("supervisorVCCService.setMonitoredCampaigns", "local", false, start, System.nanoTime() - start);
                else {
                    statsService.addStat("supervisorVCCService.setMonitoredCampaigns", "local", true, start, System.nanoTime() - start);
                } }
        }
    }

    /**
     * Sends campaigns as the only argument of a remote setMonitoredCampaigns call and casts the
     * reply to Set<Long>. The cast is unchecked because generics are erased. A Set with other
     * element types passes here and fails only where elements are read, while a reply that is not
     * a Set throws ClassCastException inside the caller's timed block.
     */
    private Set<Long> setMonitoredCampaigns_rmq(Set<Long> campaigns) {
        logger.info("setMonitoredCampaigns_rmq(campaigns='<>')" , new Object[]{campaigns});
        // The array carries no parameter names, so the receiving side can tell arguments apart
        // only by slot position. Slot order must therefore follow the interface's parameter order.
        Object[] array = new Object[1];
        array[0] = campaigns;
        // Every helper in this class builds its key from a null argument, so all operations share
        // whatever key that call yields. Operations differ only in the argument array and the
        // operation name passed to synchronousInvoke.
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("setMonitoredCampaigns_rmq returns '<>'", (Set<Long>) invoker.synchronousInvoke(array, "setMonitoredCampaigns", routingKey, false));
    }

    /**
     * Void operation written as an explicit if/else instead of the early-return form used by
     * value-returning methods. The closing traceExit runs only when neither route threw, because
     * an exception leaves the method before reaching it.
     */
    @Override
    public void removeCallRecordings(Set<Long> recordingIds, long fromUserId)
    {
        logger.trace("removeCallRecordings(recordingIds='<>', fromUserId='<>')" , new Object[]{recordingIds, fromUserId});
        if (supervisorVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                removeCallRecordings_rmq(recordingIds, fromUserId);
            }
              catch (Throwable ex) { ie_error = true;throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("supervisorVCCService.removeCallRecordings", "rmq", false, start, System.nanoTime() - start);
                    else {
                        statsService.addStat("supervisorVCCService.removeCallRecordings", "rmq", true, start, System.nanoTime() - start);
                    } }
            }
        }
        else {
          long start = System.nanoTime();
            boolean ie_error = false;
            try {
                removeCallRecordings_local(recordingIds, fromUserId);
            }
              catch (Throwable ex) { ie_error = true;throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("supervisorVCCService.removeCallRecordings", "local", false, start, System.nanoTime() - start);
                    else {
                        statsService.addStat("supervisorVCCService.removeCallRecordings", "local", true, start, System.nanoTime() - start);
                    } }
            }
        }
        logger.traceExit("removeCallRecordings returns", null);
    }

    /**
     * Packs recordingIds and then fromUserId. The primitive long is autoboxed to Long when stored
     * in the Object array. The value returned by synchronousInvoke is discarded because the
     * operation is void.
     */
    private void removeCallRecordings_rmq(Set<Long> recordingIds, long fromUserId)
    {
        logger.info("removeCallRecordings_rmq(recordingIds='<>', fromUserId='<>')" , new Object[]{recordingIds, fromUserId});
        Object[] array = new Object[2];
        array[0] = recordingIds;
        array[1] = fromUserId;
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "removeCallRecordings", routingKey, false);

        logger.infoExit("removeCallRecordings_rmq returns", null);
    }

    /**
     * Returns the skill groups for supervisorId from the chosen route. Stats are keyed
     * supervisorVCCService.getSkills with route label rmq or local, so the two routes are measured
     * separately. For example, a local call lasting 2_500_000 ns is recorded as that key, local,
     * false, the start reading and 2500000.
     */
    @Override
    public Collection<SupervisorUserGroupValue> getSkills(long supervisorId)
    {
        logger.trace("getSkills(supervisorId='<>')" , new Object[]{supervisorId});
        if (supervisorVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getSkills returns '<>'", getSkills_rmq(supervisorId));
            }
              catch (Throwable ex) { ie_error = true;throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("supervisorVCCService.getSkills", "rmq", false, start, System.nanoTime() - start);
                    else {
                        statsService.addStat("supervisorVCCService.getSkills", "rmq", true, start, System.nanoTime() - start);
                    } }
            }
        }
        // Local path, reached only when the service field is set. A service failure here reaches
        // this catch as an F9RuntimeException built by getSkills_local.
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return logger.traceExit("getSkills returns '<>'", getSkills_local(supervisorId));
        }
          catch (Throwable ex) { ie_error = true;throw ex;
        } finally {
            if (statsService != null) {
                if (!ie_error)
                    statsService.addStat("supervisorVCCService.getSkills", "local", false, start, System.nanoTime() - start);
                else {
                    statsService.addStat("supervisorVCCService.getSkills", "local", true, start, System.nanoTime() - start);
                } }
        }
    }

    /**
     * Single-slot call with supervisorId boxed to Long. The reply is cast to
     * Collection<SupervisorUserGroupValue> without checking element types, and a null reply passes
     * the cast and is returned as null.
     */
    private Collection<SupervisorUserGroupValue> getSkills_rmq(long supervisorId) {
        logger.info("getSkills_rmq(supervisorId='<>')" , new Object[]{supervisorId});
        Object[] array = new Object[1];
        array[0] = supervisorId;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getSkills_rmq returns '<>'", (Collection<SupervisorUserGroupValue>) invoker.synchronousInvoke(array, "getSkills", routingKey, false));
    }

    /**
     * Moves one callback from one agent to another through the chosen route. The three ids are
     * boxed Longs and may be null. This client forwards nulls untouched on both routes and
     * performs no checks of its own.
     */
    @Override
    public void moveCallback(Long callbackId, Long agentIdFrom, Long agentIdTo)
    {
        logger.trace("moveCallback(callbackId='<>', agentIdFrom='<>', agentIdTo='<>')" , new Object[]{callbackId, agentIdFrom, agentIdTo});
        if (supervisorVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                moveCallback_rmq(callbackId, agentIdFrom, agentIdTo);
            }
              catch (Throwable ex) { ie_error = true;throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("supervisorVCCService.moveCallback", "rmq", false, start, System.nanoTime() - start);
                    else {
                        statsService.addStat("supervisorVCCService.moveCallback", "rmq", true, start, System.nanoTime() - start);
                    } }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                moveCallback_local(callbackId, agentIdFrom, agentIdTo);
            }
              catch (Throwable ex) { ie_error = true;throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("supervisorVCCService.moveCallback", "local", false, start, System.nanoTime() - start);
                    else {
                        statsService.addStat("supervisorVCCService.moveCallback", "local", true, start, System.nanoTime() - start);
                    } }
            }
        }
        logger.traceExit("moveCallback returns", null);
    }

    /**
     * The slot order is callbackId, agentIdFrom, agentIdTo. Because the array carries no names and
     * both agent ids are Longs, swapping the two agent slots would still run but would name the
     * source and target the other way round.
     */
    private void moveCallback_rmq(Long callbackId, Long agentIdFrom, Long agentIdTo)
    {
        logger.info("moveCallback_rmq(callbackId='<>', agentIdFrom='<>', agentIdTo='<>')" , new Object[]{callbackId, agentIdFrom, agentIdTo});
        Object[] array = new Object[3];
        array[0] = callbackId;
        array[1] = agentIdFrom;
        array[2] = agentIdTo;
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "moveCallback", routingKey, false);

        logger.infoExit("moveCallback_rmq returns", null);
    }

    /**
     * Notifies the service of added and removed skill ids through the chosen route. Both
     * collections are forwarded as given and in that order, and an empty or null collection gets
     * no special handling here.
     */
    @Override
    public void onSkillsUpdated(Collection<Long> addedSkills, Collection<Long> removedSkills)
    {
        logger.trace("onSkillsUpdated(addedSkills='<>', removedSkills='<>')" , new Object[]{addedSkills, removedSkills});
        if (supervisorVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onSkillsUpdated_rmq(addedSkills, removedSkills);
            }
              catch (Throwable ex) { ie_error = true;throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("supervisorVCCService.onSkillsUpdated", "rmq", false, start, System.nanoTime() - start);
                    else {
                        statsService.addStat("supervisorVCCService.onSkillsUpdated", "rmq", true, start, System.nanoTime() - start);
                    } }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onSkillsUpdated_local(addedSkills, removedSkills);
            }
              catch (Throwable ex) { ie_error = true;throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("supervisorVCCService.onSkillsUpdated", "local", false, start, System.nanoTime() - start);
                    else {
                        statsService.addStat("supervisorVCCService.onSkillsUpdated", "local", true, start, System.nanoTime() - start);
                    } }
            }
        }
        logger.traceExit("onSkillsUpdated returns", null);
    }

    /**
     * addedSkills goes into slot 0 and removedSkills into slot 1. The array stores the caller's
     * references and makes no copy of either collection before handing them to the invoker.
     */
    private void onSkillsUpdated_rmq(Collection<Long> addedSkills, Collection<Long> removedSkills)
    {
        logger.info("onSkillsUpdated_rmq(addedSkills='<>', removedSkills='<>')" , new Object[]{addedSkills, removedSkills});
        Object[] array = new Object[2];
        array[0] = addedSkills;
        array[1] = removedSkills;
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "onSkillsUpdated", routingKey, false);

        logger.infoExit("onSkillsUpdated_rmq returns", null);
    }

    /**
     * Returns the digest string for seed from the chosen route; no hashing happens in this client.
     * The seed is written to the trace log on entry, and the returned digest is written on exit
     * through traceExit.
     */
    @Override
    public String computeSipDigest(String seed)
    {
        logger.trace("computeSipDigest(seed='<>')" , new Object[]{seed});
        if (supervisorVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("computeSipDigest returns '<>'", computeSipDigest_rmq(seed));
            }
              catch (Throwable ex) { ie_error = true;throw ex;
           } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("supervisorVCCService.computeSipDigest", "rmq", false, start, System.nanoTime() - start);
                    else {
                        statsService.addStat("supervisorVCCService.computeSipDigest", "rmq", true, start, System.nanoTime() - start);
                    } }
            }
        }
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return logger.traceExit("computeSipDigest returns '<>'", computeSipDigest_local(seed));
        }
          catch (Throwable ex) { ie_error = true;throw ex;
        } finally {
            if (statsService != null) {
                if (!ie_error)
                    statsService.addStat("supervisorVCCService.computeSipDigest", "local", false, start, System.nanoTime() - start);
                else {
                    statsService.addStat("supervisorVCCService.computeSipDigest", "local", true, start, System.nanoTime() - start);
                } }
        }
    }

    /**
     * seed fills the single slot. The reply is cast to String, so a reply of another type throws
     * ClassCastException inside the caller's timed block and is recorded as an rmq error.
     */
    private String computeSipDigest_rmq(String seed) {
        logger.info("computeSipDigest_rmq(seed='<>')" , new Object[]{seed});
        Object[] array = new Object[1];
        array[0] = seed;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("computeSipDigest_rmq returns '<>'", (String)invoker.synchronousInvoke(array, "computeSipDigest", routingKey, false));
    }

    /**
     * Fetches a snapshot for one skillId. The remote block's try returns or throws on every path,
     * so the trailing local block runs only when a local service is present.
     */
    @Override
    public FdmSkillGroupSnapshotValue getDetailedACDSnapshot(long skillId)
    {
        logger.trace("getDetailedACDSnapshot(skillId='<>')" , new Object[]{skillId});
        if (supervisorVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getDetailedACDSnapshot returns '<>'", getDetailedACDSnapshot_rmq(skillId));
            }
              catch (Throwable ex) { ie_error = true;throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("supervisorVCCService.getDetailedACDSnapshot", "rmq", false, start, System.nanoTime() - start);
                    else {
                        statsService.addStat("supervisorVCCService.getDetailedACDSnapshot", "rmq", true, start, System.nanoTime() - start);
                    } }
            }
        }
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return logger.traceExit("getDetailedACDSnapshot returns '<>'", getDetailedACDSnapshot_local(skillId));
        }
          catch (Throwable ex) { ie_error = true;throw ex;
        } finally {
            if (statsService != null) {
                if (!ie_error)
                    statsService.addStat("supervisorVCCService.getDetailedACDSnapshot", "local", false, start, System.nanoTime() - start);
                else {
                    statsService.addStat("supervisorVCCService.getDetailedACDSnapshot", "local", true, start, System.nanoTime() - start);
                } }
        }
    }

    /**
     * skillId is boxed into the single slot. The reply is cast to FdmSkillGroupSnapshotValue, and
     * a null reply is returned as null.
     */
    private FdmSkillGroupSnapshotValue getDetailedACDSnapshot_rmq(long skillId) {
        logger.info("getDetailedACDSnapshot_rmq(skillId='<>')" , new Object[]{skillId});
        Object[] array = new Object[1];
        array[0] = skillId;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getDetailedACDSnapshot_rmq returns '<>'", (FdmSkillGroupSnapshotValue)invoker.synchronousInvoke(array, "getDetailedACDSnapshot", routingKey, false));
    }

    /**
     * Fetches CRM records for an array of ids through the chosen route. The caller's long[] object
     * is passed on whole, not element by element, and no empty-array or null check happens in this
     * client.
     */
    @Override
    public CRMRecordValue[] getContacts(long[] ids)
    {
        logger.trace("getContacts(ids='<>')" , new Object[]{ids});
        if (supervisorVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getContacts returns '<>'", getContacts_rmq(ids));
            }
              catch (Throwable ex) { ie_error = true;throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("supervisorVCCService.getContacts", "rmq", false, start, System.nanoTime() - start);
                    else {
                        statsService.addStat("supervisorVCCService.getContacts", "rmq", true, start, System.nanoTime() - start);
                    } }
            }
        }
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return logger.traceExit("getContacts returns '<>'", getContacts_local(ids));
        }
          catch (Throwable ex) { ie_error = true;throw ex;
       } finally {
            if (statsService != null) {
                if (!ie_error)
                    statsService.addStat("supervisorVCCService.getContacts", "local", false, start, System.nanoTime() - start);
                else {
                    statsService.addStat("supervisorVCCService.getContacts", "local", true, start, System.nanoTime() - start);
                } }
        }
    }

    /**
     * The cast to CRMRecordValue[] is checked at runtime against the array's actual type, so a
     * reply holding any other array type throws ClassCastException here.
     */
    private CRMRecordValue[] getContacts_rmq(long[] ids) {
        logger.info("getContacts_rmq(ids='<>')" , new Object[]{ids});
        Object[] array = new Object[1];
        // The long[] takes up one slot as a single object, so the remote operation receives one
        // array parameter and not one parameter per id.
        array[0] = ids;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getContacts_rmq returns '<>'", (CRMRecordValue[])invoker.synchronousInvoke(array, "getContacts", routingKey, false));
    }


    /**
     * Transfers voicemails owned by fromUserId to recipient through the chosen route. The trace
     * call passes its values as varargs instead of an explicit Object array; in Java both forms
     * deliver the same array to a varargs parameter.
     */
    @Override
    public void transferAgentVoicemails(Set<Long> voicemailIds, long fromUserId, Address recipient) {
        logger.trace("transferAgentVoicemails(voicemailIds='<>', fromUserId='<>', recipient='<>')", voicemailIds, fromUserId, recipient);
        if (supervisorVCCService == null) {
            // Marking start as final changes nothing at runtime. The timing and error-flag
            // handling match the other methods.
            final long start = System.nanoTime();
            boolean ie_error = false;
            try {
                transferAgentVoicemails_rmq(voicemailIds, fromUserId, recipient);
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("supervisorVCCService.transferAgentVoicemails", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("supervisorVCCService.transferAgentVoicemails", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }

        } else {
            final long start = System.nanoTime();
            boolean ie_error = false;
            try {
                transferAgentVoicemails_local(voicemailIds, fromUserId, recipient);
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("supervisorVCCService.transferAgentVoicemails", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("supervisorVCCService.transferAgentVoicemails", "local", true, start, System.nanoTime() - start);
                    }
                }
            }

        }
        logger.traceExit("transferAgentVoicemails returns", null);
    }

    /**
     * Three slots: voicemailIds, then fromUserId boxed to Long, then recipient. The Address
     * reference is stored as is and the reply is ignored.
     */
    private void transferAgentVoicemails_rmq(Set<Long> voicemailIds, long fromUserId, Address recipient) {
        logger.info("transferAgentVoicemails_rmq(voicemailIds='<>', fromUserId='<>', recipient='<>')", voicemailIds, fromUserId, recipient);
        Object[] array = new Object[3];
        array[0] = (voicemailIds);
        array[1] = (fromUserId);
        array[2] = (recipient);
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "transferAgentVoicemails", routingKey, false);
        logger.infoExit("transferAgentVoicemails_rmq returns", null);
    }

    /**
     * Returns agent groups for supervisorId. Each branch returns inside its own try, so nothing
     * follows the if/else. The compiler accepts the method without a final return because both
     * branches end in return or throw.
     */
    @Override
    public Collection<SupervisorAgentGroupValue> getAgentGroups(long supervisorId) {
        logger.trace("getAgentGroups(supervisorId='<>')", supervisorId);
        if (supervisorVCCService == null) {
            final long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getAgentGroups returns '<>'", getAgentGroups_rmq(supervisorId));
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("supervisorVCCService.getAgentGroups", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("supervisorVCCService.getAgentGroups", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }

        } else {
            final long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getAgentGroups returns '<>'", getAgentGroups_local(supervisorId));
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("supervisorVCCService.getAgentGroups", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("supervisorVCCService.getAgentGroups", "local", true, start, System.nanoTime() - start);
                    }
                }
            }

        }
    }

    /**
     * Casts the reply to the raw Collection type, and that is assigned to
     * Collection<SupervisorAgentGroupValue> as an unchecked conversion. The element type is never
     * checked here.
     */
    private Collection<SupervisorAgentGroupValue> getAgentGroups_rmq(long supervisorId) {
        logger.info("getAgentGroups_rmq(supervisorId='<>')", supervisorId);
        Object[] array = new Object[1];
        array[0] = (supervisorId);
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getAgentGroups_rmq returns '<>'", (Collection) invoker.synchronousInvoke(array, "getAgentGroups", routingKey, false));
    }

    /**
     * Requests an alert email for alertId with the triggered conditions through the chosen route.
     * The condition collection is forwarded and not inspected, so an empty collection is sent like
     * any other.
     */
    @Override
    public void sendAlertEmail(long alertId, Collection<TriggeredAlertConditionData> triggeredAlertConditions) {
        logger.trace("sendAlertEmail(alertId='<>', triggeredAlertConditions='<>')", alertId, triggeredAlertConditions);
        if (supervisorVCCService == null) {
            final long start = System.nanoTime();
            boolean ie_error = false;
            try {
                sendAlertEmail_rmq(alertId, triggeredAlertConditions);
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("supervisorVCCService.sendAlertEmail", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("supervisorVCCService.sendAlertEmail", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }

        } else {
            final long start = System.nanoTime();
            boolean ie_error = false;
            try {
                sendAlertEmail_local(alertId, triggeredAlertConditions);
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("supervisorVCCService.sendAlertEmail", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("supervisorVCCService.sendAlertEmail", "local", true, start, System.nanoTime() - start);
                    }
                }
            }

        }
        logger.traceExit("sendAlertEmail returns", null);
    }

    /**
     * alertId is boxed to Long in slot 0 and the conditions go in slot 1. The invoker's reply is
     * discarded.
     */
    private void sendAlertEmail_rmq(long alertId, Collection<TriggeredAlertConditionData> triggeredAlertConditions) {
        logger.info("sendAlertEmail_rmq(alertId='<>', triggeredAlertConditions='<>')", alertId, triggeredAlertConditions);
        Object[] array = new Object[2];
        array[0] = (alertId);
        array[1] = (triggeredAlertConditions);
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "sendAlertEmail", routingKey, false);
        logger.infoExit("sendAlertEmail_rmq returns", null);
    }

    /**
     * Sets one agent's voicemail readiness through the chosen route. agentId is a boxed Long and
     * may be null, while vmReady is a primitive and always has a value.
     */
    @Override
    public void setAgentVoicemailState(Long agentId, boolean vmReady) {
        logger.trace("setAgentVoicemailState(agentId='<>', vmReady='<>')", agentId, vmReady);
        if (supervisorVCCService == null) {
            final long start = System.nanoTime();
            boolean ie_error = false;
            try {
                setAgentVoicemailState_rmq(agentId, vmReady);
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("supervisorVCCService.setAgentVoicemailState", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("supervisorVCCService.setAgentVoicemailState", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }

        } else {
            final long start = System.nanoTime();
            boolean ie_error = false;
            try {
                setAgentVoicemailState_local(agentId, vmReady);
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("supervisorVCCService.setAgentVoicemailState", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("supervisorVCCService.setAgentVoicemailState", "local", true, start, System.nanoTime() - start);
                    }
                }
            }

        }
        logger.traceExit("setAgentVoicemailState returns", null);
    }

    /**
     * vmReady is autoboxed to Boolean when stored, because the argument array can hold only
     * objects.
     */
    private void setAgentVoicemailState_rmq(Long agentId, boolean vmReady) {
        logger.info("setAgentVoicemailState_rmq(agentId='<>', vmReady='<>')", agentId, vmReady);
        Object[] array = new Object[2];
        array[0] = (agentId);
        array[1] = (vmReady);
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "setAgentVoicemailState", routingKey, false);
        logger.infoExit("setAgentVoicemailState_rmq returns", null);
    }

    /**
     * Returns the AlertData produced by the chosen route, not the alertData argument. On the
     * remote route it is whatever object synchronousInvoke returns, cast to AlertData.
     */
    @Override
    public AlertData createAlert(AlertData alertData) {
        logger.trace("createAlert(alertData='<>')", alertData);
        if (supervisorVCCService == null) {
            final long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("createAlert returns '<>'", createAlert_rmq(alertData));
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("supervisorVCCService.createAlert", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("supervisorVCCService.createAlert", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }

        } else {
            final long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("createAlert returns '<>'", createAlert_local(alertData));
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("supervisorVCCService.createAlert", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("supervisorVCCService.createAlert", "local", true, start, System.nanoTime() - start);
                    }
                }
            }

        }
    }

    /**
     * alertData fills the single slot. The cast on the reply lets a null reply through as null.
     */
    private AlertData createAlert_rmq(AlertData alertData) {
        logger.info("createAlert_rmq(alertData='<>')", alertData);
        Object[] array = new Object[1];
        array[0] = (alertData);
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("createAlert_rmq returns '<>'", (AlertData) invoker.synchronousInvoke(array, "createAlert", routingKey, false));
    }

    /**
     * Parameterless notification. Only route choice, timing and tracing happen here, and the
     * traceExit at the end is skipped if either route throws.
     */
    @Override
    public void onUserUpdated() {
        logger.trace("onUserUpdated()");
        if (supervisorVCCService == null) {
            final long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onUserUpdated_rmq();
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("supervisorVCCService.onUserUpdated", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("supervisorVCCService.onUserUpdated", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }

        } else {
            final long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onUserUpdated_local();
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("supervisorVCCService.onUserUpdated", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("supervisorVCCService.onUserUpdated", "local", true, start, System.nanoTime() - start);
                    }
                }
            }

        }
        logger.traceExit("onUserUpdated returns", null);
    }

    private void onUserUpdated_rmq() {
        logger.info("onUserUpdated_rmq()");
        // A zero-length array, not null, stands for "no arguments". Every no-argument helper in
        // this class does the same, using either new Object[0] or an empty array literal.
        Object[] array = new Object[0];
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "onUserUpdated", routingKey, false);
        logger.infoExit("onUserUpdated_rmq returns", null);
    }

    /**
     * Returns the notifications attached to alertId, from the local service when it is present and
     * otherwise over RabbitMQ.
     */
    @Override
    public Collection<AlertNotificationData> getAlertNotifications(long alertId) {
        logger.trace("getAlertNotifications(alertId='<>')", alertId);
        if (supervisorVCCService == null) {
            final long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getAlertNotifications returns '<>'", getAlertNotifications_rmq(alertId));
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("supervisorVCCService.getAlertNotifications", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("supervisorVCCService.getAlertNotifications", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }

        } else {
            final long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getAlertNotifications returns '<>'", getAlertNotifications_local(alertId));
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("supervisorVCCService.getAlertNotifications", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("supervisorVCCService.getAlertNotifications", "local", true, start, System.nanoTime() - start);
                    }
                }
            }

        }
    }

    /**
     * Raw Collection cast as in getAgentGroups_rmq, so the element type is unchecked. alertId is
     * boxed into the single slot.
     */
    private Collection<AlertNotificationData> getAlertNotifications_rmq(long alertId) {
        logger.info("getAlertNotifications_rmq(alertId='<>')", alertId);
        Object[] array = new Object[1];
        array[0] = (alertId);
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getAlertNotifications_rmq returns '<>'", (Collection) invoker.synchronousInvoke(array, "getAlertNotifications", routingKey, false));
    }

    /**
     * No-argument read. It has the same local-first routing and statistics wrapping as the other
     * service-first methods.
     */
    @Override
    public SoftphoneRegistrationData getSoftphoneRegistrationData() {
        logger.trace("getSoftphoneRegistrationData()");
        if (supervisorVCCService == null) {
            final long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getSoftphoneRegistrationData returns '<>'", getSoftphoneRegistrationData_rmq());
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("supervisorVCCService.getSoftphoneRegistrationData", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("supervisorVCCService.getSoftphoneRegistrationData", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }

        } else {
            final long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getSoftphoneRegistrationData returns '<>'", getSoftphoneRegistrationData_local());
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("supervisorVCCService.getSoftphoneRegistrationData", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("supervisorVCCService.getSoftphoneRegistrationData", "local", true, start, System.nanoTime() - start);
                    }
                }
            }

        }
    }

    /**
     * The reply is cast to SoftphoneRegistrationData. A mismatched reply type throws
     * ClassCastException inside the caller's timed block and is counted as an rmq error.
     */
    private SoftphoneRegistrationData getSoftphoneRegistrationData_rmq() {
        logger.info("getSoftphoneRegistrationData_rmq()");
        Object[] array = new Object[0];
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getSoftphoneRegistrationData_rmq returns '<>'", (SoftphoneRegistrationData) invoker.synchronousInvoke(array, "getSoftphoneRegistrationData", routingKey, false));
    }

    /**
     * Forwards a set of PermissionEnum values that the parameter name calls a diff. This client
     * neither computes nor checks that difference.
     */
    @Override
    public void onPermissionsUpdate(Set<PermissionEnum> permissionDiff) {
        logger.trace("onPermissionsUpdate(permissionDiff='<>')", permissionDiff);
        if (supervisorVCCService == null) {
            final long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onPermissionsUpdate_rmq(permissionDiff);
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("supervisorVCCService.onPermissionsUpdate", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("supervisorVCCService.onPermissionsUpdate", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }

        } else {
            final long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onPermissionsUpdate_local(permissionDiff);
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("supervisorVCCService.onPermissionsUpdate", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("supervisorVCCService.onPermissionsUpdate", "local", true, start, System.nanoTime() - start);
                    }
                }
            }

        }
        logger.traceExit("onPermissionsUpdate returns", null);
    }

    /**
     * The enum set goes into one slot, and its contents are not copied before the invoke.
     */
    private void onPermissionsUpdate_rmq(Set<PermissionEnum> permissionDiff) {
        logger.info("onPermissionsUpdate_rmq(permissionDiff='<>')", permissionDiff);
        Object[] array = new Object[1];
        array[0] = (permissionDiff);
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "onPermissionsUpdate", routingKey, false);
        logger.infoExit("onPermissionsUpdate_rmq returns", null);
    }

    /**
     * Starts monitoring agentId with the given MonitorType through the chosen route. Both values
     * are forwarded without checks.
     */
    @Override
    public void monitorAgent(Long agentId, MonitorType type) {
        logger.trace("monitorAgent(agentId='<>', type='<>')", agentId, type);
        if (supervisorVCCService == null) {
            final long start = System.nanoTime();
            boolean ie_error = false;
            try {
                monitorAgent_rmq(agentId, type);
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("supervisorVCCService.monitorAgent", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("supervisorVCCService.monitorAgent", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }

        } else {
            final long start = System.nanoTime();
            boolean ie_error = false;
            try {
                monitorAgent_local(agentId, type);
            } catch (Throwable ie) {
                ie_error = true;
                throw ie;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("supervisorVCCService.monitorAgent", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("supervisorVCCService.monitorAgent", "local", true, start, System.nanoTime() - start);
                    }
                }
            }

        }
        logger.traceExit("monitorAgent returns", null);
    }

    /**
     * agentId goes into slot 0 and the MonitorType value into slot 1.
     */
    private void monitorAgent_rmq(Long agentId, MonitorType type) {
        logger.info("monitorAgent_rmq(agentId='<>', type='<>')", agentId, type);
        Object[] array = new Object[2];
        array[0] = (agentId);
        array[1] = (type);
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "monitorAgent", routingKey, false);
        logger.infoExit("monitorAgent_rmq returns", null);
    }

/**
 * Supervisor service client. Each public service method routes the call
 * either over RabbitMQ or to the local service, records timing statistics,
 * and traces entry and exit.
 */

	@Override
	public Collection<FdmSupervisorAgentValue> getAgents(
	        Set<AgentIncludeType> includes) {
		logger.trace("getAgents(includes='<>')", includes);

		// The condition is written the other way round from the earlier methods: local when the
		// service is non-null, remote otherwise. The outcome is the same, with the local service
		// preferred and the invoker as fallback.
		if (supervisorVCCService != null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getAgents returns '<>'",
				        getAgents_local(includes));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat(
						        "supervisorVCCService.getAgents", "local",
						        false, start, System.nanoTime() - start);
					} else {
						statsService.addStat(
						        "supervisorVCCService.getAgents", "local",
						        true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			// Remote fallback, taken only when supervisorVCCService is null. initialize guarantees
			// the invoker exists in that case.
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getAgents returns '<>'",
				        getAgents_rmq(includes));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat(
						        "supervisorVCCService.getAgents", "rmq", false,
						        start, System.nanoTime() - start);
					} else {
						statsService.addStat(
						        "supervisorVCCService.getAgents", "rmq", true,
						        start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	/**
	 * includes is sent as one Set argument. The cast of the reply to
	 * Collection<FdmSupervisorAgentValue> is unchecked, and a null reply is returned as null.
	 */
	private Collection<FdmSupervisorAgentValue> getAgents_rmq(
	        Set<AgentIncludeType> includes) {
		logger.info("getAgents_rmq(includes='<>')", includes);
		Object[] array = new Object[1];
		array[0] = includes;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getAgents_rmq returns '<>'",
		        (Collection<FdmSupervisorAgentValue>) invoker
		                .synchronousInvoke(array, "getAgents", routingKey,
		                        false));
	}

	/**
	 * Local-first void operation. The (Object) cast on null in traceExit only makes the argument's
	 * type explicit and has no effect on the result.
	 */
	@Override
	public void removeAgentVoicemails(Set<Long> voicemailIds, long fromUserId) {
		logger.trace(
		        "removeAgentVoicemails(voicemailIds='<>', fromUserId='<>')",
		        voicemailIds, fromUserId);

		if (supervisorVCCService != null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				removeAgentVoicemails_local(voicemailIds, fromUserId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService
						        .addStat(
						                "supervisorVCCService.removeAgentVoicemails",
						                "local", false, start,
						                System.nanoTime() - start);
					} else {
						statsService
						        .addStat(
						                "supervisorVCCService.removeAgentVoicemails",
						                "local", true, start, System.nanoTime()
						                        - start);
					}
				}
			}
		} else {
			// Remote path, taken when no local service is set. Exceptions from the invoker reach
			// the catch unwrapped and are rethrown as they are.
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				removeAgentVoicemails_rmq(voicemailIds, fromUserId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService
						        .addStat(
						                "supervisorVCCService.removeAgentVoicemails",
						                "rmq", false, start, System.nanoTime()
						                        - start);
					} else {
						statsService
						        .addStat(
						                "supervisorVCCService.removeAgentVoicemails",
						                "rmq", true, start, System.nanoTime()
						                        - start);
					}
				}
			}
		}
		logger.traceExit("removeAgentVoicemails returns", (Object) null);
	}

	/**
	 * voicemailIds goes first, then fromUserId boxed to Long. The reply is ignored.
	 */
	private void removeAgentVoicemails_rmq(Set<Long> voicemailIds,
	        long fromUserId) {
		logger.info(
		        "removeAgentVoicemails_rmq(voicemailIds='<>', fromUserId='<>')",
		        voicemailIds, fromUserId);
		Object[] array = new Object[2];
		array[0] = voicemailIds;
		array[1] = fromUserId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "removeAgentVoicemails", routingKey,
		        false);
		logger.infoExit("removeAgentVoicemails_rmq returns", (Object) null);
	}

	/**
	 * Unlike the service-first methods, this one picks RabbitMQ whenever an invoker is present,
	 * even if a local service is also set. The local route is used only when there is no invoker.
	 * If neither field is set, unparkSession_local throws the retry F9RuntimeException, and it is
	 * recorded as a local error.
	 */
	@Override
	public void unparkSession() {
		logger.trace("unparkSession()");

		// Because this test reads invoker, a deployment that has both routes sends this call
		// remote while most other calls stay local.
		if (invoker != null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				unparkSession_rmq();
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat(
						        "supervisorVCCService.unparkSession", "rmq",
						        false, start, System.nanoTime() - start);
					} else {
						statsService.addStat(
						        "supervisorVCCService.unparkSession", "rmq",
						        true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			// Reached only when invoker is null. initialize then guarantees a local service,
			// unless a setter has cleared it since.
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				unparkSession_local();
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat(
						        "supervisorVCCService.unparkSession", "local",
						        false, start, System.nanoTime() - start);
					} else {
						statsService.addStat(
						        "supervisorVCCService.unparkSession", "local",
						        true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("unparkSession returns", (Object) null);
	}

	/**
	 * Zero-length argument array for a no-argument remote call. The reply is ignored.
	 */
	private void unparkSession_rmq() {
		logger.info("unparkSession_rmq()");
		Object[] array = new Object[0];
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "unparkSession", routingKey, false);
		logger.infoExit("unparkSession_rmq returns", (Object) null);
	}

	/**
	 * Local-first. By contrast, createSession, parkSession and restartStation prefer the invoker,
	 * so with both routes configured this notification and those session calls go to different
	 * routes.
	 */
	@Override
	public void onStationStateChange(StationState newState) {
		logger.trace("onStationStateChange(newState='<>')", newState);

		if (supervisorVCCService != null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onStationStateChange_local(newState);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService
						        .addStat(
						                "supervisorVCCService.onStationStateChange",
						                "local", false, start,
						                System.nanoTime() - start);
					} else {
						statsService
						        .addStat(
						                "supervisorVCCService.onStationStateChange",
						                "local", true, start, System.nanoTime()
						                        - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onStationStateChange_rmq(newState);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService
						        .addStat(
						                "supervisorVCCService.onStationStateChange",
						                "rmq", false, start, System.nanoTime()
						                        - start);
					} else {
						statsService
						        .addStat(
						                "supervisorVCCService.onStationStateChange",
						                "rmq", true, start, System.nanoTime()
						                        - start);
					}
				}
			}
		}
		logger.traceExit("onStationStateChange returns", (Object) null);
	}

	/**
	 * newState is forwarded as a single object argument, and the reply is discarded.
	 */
	private void onStationStateChange_rmq(StationState newState) {
		logger.info("onStationStateChange_rmq(newState='<>')", newState);
		Object[] array = new Object[1];
		array[0] = newState;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "onStationStateChange", routingKey,
		        false);
		logger.infoExit("onStationStateChange_rmq returns", (Object) null);
	}

	/**
	 * Invoker-first: when both routes are configured, the session is created remotely. force
	 * passes through unchanged on both routes.
	 */
	@Override
	public void createSession(StationData station, boolean force) {
		logger.trace("createSession(station='<>', force='<>')", station, force);

		if (invoker != null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				createSession_rmq(station, force);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat(
						        "supervisorVCCService.createSession", "rmq",
						        false, start, System.nanoTime() - start);
					} else {
						statsService.addStat(
						        "supervisorVCCService.createSession", "rmq",
						        true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			// Local path, used only when invoker is null. If the service field is null as well,
			// createSession_local raises the retry exception.
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				createSession_local(station, force);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat(
						        "supervisorVCCService.createSession", "local",
						        false, start, System.nanoTime() - start);
					} else {
						statsService.addStat(
						        "supervisorVCCService.createSession", "local",
						        true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("createSession returns", (Object) null);
	}

	private void createSession_rmq(StationData station, boolean force) {
		logger.info("createSession_rmq(station='<>', force='<>')", station, force);
		// Slots must follow station, force order. force is boxed to Boolean and sent as
		// an object.
		Object[] array = new Object[2];
		array[0] = station;
		array[1] = force;
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The value returned by synchronousInvoke is ignored because createSession is void.
		invoker.synchronousInvoke(array, "createSession", routingKey, false);
		logger.infoExit("createSession_rmq returns", (Object) null);
	}

	/**
	 * Returns all alerts from the chosen route. There is no filtering or caching here, so every
	 * call reaches the service.
	 */
	@Override
	public Collection<AlertData> getAlerts() {
		logger.trace("getAlerts()", new Object[0]);

		if (supervisorVCCService != null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getAlerts returns '<>'",
				        getAlerts_local());
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("supervisorVCCService.getAlerts",
						        "local", false, start, System.nanoTime()
						                - start);
					} else {
						statsService.addStat("supervisorVCCService.getAlerts",
						        "local", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getAlerts returns '<>'",
				        getAlerts_rmq());
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("supervisorVCCService.getAlerts",
						        "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorVCCService.getAlerts",
						        "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	/**
	 * Zero-argument call. The reply is cast to Collection<AlertData> without checking element
	 * types.
	 */
	private Collection<AlertData> getAlerts_rmq() {
		logger.info("getAlerts_rmq()", new Object[0]);
		Object[] array = new Object[0];
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getAlerts_rmq returns '<>'",
		        (Collection<AlertData>) invoker.synchronousInvoke(array,
		                "getAlerts", routingKey, false));
	}

	/**
	 * Passes zoneId as a plain string. It is not parsed or validated here, so an unknown or null
	 * zone id reaches the route as given.
	 */
	@Override
	public void setClientTimezone(String zoneId) {
		logger.trace("setClientTimezone(zoneId='<>')", zoneId);

		if (supervisorVCCService != null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				setClientTimezone_local(zoneId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat(
						        "supervisorVCCService.setClientTimezone",
						        "local", false, start, System.nanoTime()
						                - start);
					} else {
						statsService.addStat(
						        "supervisorVCCService.setClientTimezone",
						        "local", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				setClientTimezone_rmq(zoneId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat(
						        "supervisorVCCService.setClientTimezone",
						        "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat(
						        "supervisorVCCService.setClientTimezone",
						        "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("setClientTimezone returns", (Object) null);
	}

	/**
	 * zoneId fills the single slot, and the reply is discarded.
	 */
	private void setClientTimezone_rmq(String zoneId) {
		logger.info("setClientTimezone_rmq(zoneId='<>')", zoneId);
		Object[] array = new Object[1];
		array[0] = zoneId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "setClientTimezone", routingKey, false);
		logger.infoExit("setClientTimezone_rmq returns", (Object) null);
	}

	/**
	 * Returns one alert by id through the chosen route. A null result from either route is
	 * returned to the caller unchanged.
	 */
	@Override
	public AlertData getAlert(long alertId) {
		logger.trace("getAlert(alertId='<>')", alertId);

		if (supervisorVCCService != null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getAlert returns '<>'",
				        getAlert_local(alertId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("supervisorVCCService.getAlert",
						        "local", false, start, System.nanoTime()
						                - start);
					} else {
						statsService.addStat("supervisorVCCService.getAlert",
						        "local", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getAlert returns '<>'",
				        getAlert_rmq(alertId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("supervisorVCCService.getAlert",
						        "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorVCCService.getAlert",
						        "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	/**
	 * alertId is boxed to Long. The reply is cast to AlertData, and null passes through.
	 */
	private AlertData getAlert_rmq(long alertId) {
		logger.info("getAlert_rmq(alertId='<>')", alertId);
		Object[] array = new Object[1];
		array[0] = alertId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getAlert_rmq returns '<>'",
		        (AlertData) invoker.synchronousInvoke(array, "getAlert",
		                routingKey, false));
	}

	/**
	 * Passes a map of previous states together with skillId and the new state. On the local route
	 * the map reference is handed over directly; on the remote route it occupies one slot.
	 */
	@Override
	public void setSkillVoicemailsState(Map<Long, VMStatus> oldStates,
	        long skillId, VMStatus newState) {
		logger.trace(
		        "setSkillVoicemailsState(oldStates='<>', skillId='<>', newState='<>')",
		        oldStates, skillId, newState);

		if (supervisorVCCService != null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				setSkillVoicemailsState_local(oldStates, skillId, newState);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService
						        .addStat(
						                "supervisorVCCService.setSkillVoicemailsState",
						                "local", false, start,
						                System.nanoTime() - start);
					} else {
						statsService
						        .addStat(
						                "supervisorVCCService.setSkillVoicemailsState",
						                "local", true, start, System.nanoTime()
						                        - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				setSkillVoicemailsState_rmq(oldStates, skillId, newState);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService
						        .addStat(
						                "supervisorVCCService.setSkillVoicemailsState",
						                "rmq", false, start, System.nanoTime()
						                        - start);
					} else {
						statsService
						        .addStat(
						                "supervisorVCCService.setSkillVoicemailsState",
						                "rmq", true, start, System.nanoTime()
						                        - start);
					}
				}
			}
		}
		logger.traceExit("setSkillVoicemailsState returns", (Object) null);
	}

	/**
	 * The order is oldStates, then skillId boxed to Long, then newState. The two non-map values
	 * differ in type, but the array itself carries no names.
	 */
	private void setSkillVoicemailsState_rmq(Map<Long, VMStatus> oldStates,
	        long skillId, VMStatus newState) {
		logger.info(
		        "setSkillVoicemailsState_rmq(oldStates='<>', skillId='<>', newState='<>')",
		        oldStates, skillId, newState);
		Object[] array = new Object[3];
		array[0] = oldStates;
		array[1] = skillId;
		array[2] = newState;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "setSkillVoicemailsState",
		        routingKey, false);
		logger.infoExit("setSkillVoicemailsState_rmq returns", (Object) null);
	}

	/**
	 * Invoker-first, and returns a boolean. On the remote route the reply must be a non-null
	 * Boolean: unboxing null throws NullPointerException inside the try, and the catch marks that
	 * as an rmq error before rethrowing it.
	 */
	@Override
	public boolean parkSession(long reason) {
		logger.trace("parkSession(reason='<>')", reason);

		if (invoker != null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("parkSession returns '<>'",
				        parkSession_rmq(reason));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat(
						        "supervisorVCCService.parkSession", "rmq",
						        false, start, System.nanoTime() - start);
					} else {
						statsService.addStat(
						        "supervisorVCCService.parkSession", "rmq", true,
						        start, System.nanoTime() - start);
					}
				}
			}
		} else {
			// Local path, used only without an invoker. The primitive result of parkSession_local
			// is returned through traceExit.
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("parkSession returns '<>'",
				        parkSession_local(reason));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat(
						        "supervisorVCCService.parkSession", "local",
						        false, start, System.nanoTime() - start);
					} else {
						statsService.addStat(
						        "supervisorVCCService.parkSession", "local",
						        true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	/**
	 * reason is boxed to Long. booleanValue() unboxes the reply, so a reply of another type throws
	 * ClassCastException and a null reply throws NullPointerException.
	 */
	private boolean parkSession_rmq(long reason) {
		logger.info("parkSession_rmq(reason='<>')", reason);
		Object[] array = new Object[1];
		array[0] = reason;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("parkSession_rmq returns '<>'",
		        ((Boolean) invoker.synchronousInvoke(array, "parkSession",
		                routingKey, false)).booleanValue());
	}

	/**
	 * Local-first read of the StationData, even though restartStation prefers the invoker. With
	 * both routes configured, the read and the restart can therefore go to different routes.
	 */
	@Override
	public StationData getStation() {
		logger.trace("getStation()", new Object[0]);

		if (supervisorVCCService != null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getStation returns '<>'",
				        getStation_local());
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("supervisorVCCService.getStation",
						        "local", false, start, System.nanoTime()
						                - start);
					} else {
						statsService.addStat("supervisorVCCService.getStation",
						        "local", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getStation returns '<>'",
				        getStation_rmq());
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("supervisorVCCService.getStation",
						        "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorVCCService.getStation",
						        "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

/*
 * Client for the supervisor VCC service. Each operation either calls the remote service through
 * the RabbitMQ invoker or runs locally, and it records call statistics around the call.
 */

    private StationData getStation_rmq() {
        // Zero-argument call using an empty array literal. The reply is cast to StationData, and a
        // null reply is returned as null.
        logger.info("getStation_rmq()", new Object[0]);

        final Object[] array = new Object[] {  };
        final String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getStation_rmq returns '<>'", (StationData)invoker.synchronousInvoke(array, "getStation", routingKey, false));
    }

    /**
     * Invoker-first void call. The this. qualifiers here refer to the same fields that other
     * methods use without them.
     */
    @Override
    public void restartStation() {
        logger.trace("restartStation()", new Object[0]);

        if(this.invoker != null) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                restartStation_rmq();
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(this.statsService!= null) {
                    if(!ie_error) {this.statsService.addStat("supervisorVCCService.restartStation", "rmq", false, start, System.nanoTime() - start);}
                    else {this.statsService.addStat("supervisorVCCService.restartStation", "rmq", true, start, System.nanoTime() - start);}
                }
            }
        }
        else {
            // Local path, taken only when invoker is null.
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                restartStation_local();
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(this.statsService!= null) {
                    if(!ie_error) {this.statsService.addStat("supervisorVCCService.restartStation", "local", false, start, System.nanoTime() - start);}
                    else {this.statsService.addStat("supervisorVCCService.restartStation", "local", true, start, System.nanoTime() - start);}
                }
            }

        }
        logger.traceExit("restartStation returns", null);
    }

    /**
     * Zero-argument remote restart. The reply is discarded.
     */
    private void restartStation_rmq() {
        logger.info("restartStation_rmq()", new Object[0]);

        final Object[] array = new Object[] {  };
        final String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "restartStation", routingKey, false);
        logger.infoExit("restartStation_rmq returns", null);
    }

    /**
     * Updates one notification under alertId and returns the result from the chosen route. This
     * method is service-first: the remote route is taken only when there is no local service.
     */
    @Override
    public AlertNotificationData updateAlertNotification(long alertId, AlertNotificationData alertNotificationData) {
        logger.trace("updateAlertNotification(alertId='<>', alertNotificationData='<>')", new Object[] { alertId, alertNotificationData });

        if(this.supervisorVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return logger.traceExit("updateAlertNotification returns '<>'", updateAlertNotification_rmq( alertId,  alertNotificationData));
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(this.statsService!= null) {
                    if(!ie_error) {this.statsService.addStat("supervisorVCCService.updateAlertNotification", "rmq", false, start, System.nanoTime() - start);}
                    else {this.statsService.addStat("supervisorVCCService.updateAlertNotification", "rmq", true, start, System.nanoTime() - start);}
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return logger.traceExit("updateAlertNotification returns '<>'", updateAlertNotification_local( alertId,  alertNotificationData));
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(this.statsService!= null) {
                    if(!ie_error) {this.statsService.addStat("supervisorVCCService.updateAlertNotification", "local", false, start, System.nanoTime() - start);}
                    else {this.statsService.addStat("supervisorVCCService.updateAlertNotification", "local", true, start, System.nanoTime() - start);}
                }
            }

        }
    }

    /**
     * The argument array is built inline, with alertId boxed to Long, in parameter order.
     */
    private AlertNotificationData updateAlertNotification_rmq(long alertId, AlertNotificationData alertNotificationData) {
        logger.info("updateAlertNotification_rmq(alertId='<>', alertNotificationData='<>')", new Object[] { alertId, alertNotificationData });

        final Object[] array = new Object[] { alertId, alertNotificationData };
        final String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("updateAlertNotification_rmq returns '<>'", (AlertNotificationData)invoker.synchronousInvoke(array, "updateAlertNotification", routingKey, false));
    }

    /**
     * Sends the agent's set of skill levels through the chosen route. The set is forwarded as
     * given and not merged or compared here.
     */
    @Override
    public void updateAgent(long agentId, Set<FdmSupervisorSkillLevelValue> skills) {
        logger.trace("updateAgent(agentId='<>', skills='<>')", new Object[] { agentId, skills });

        if(this.supervisorVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                updateAgent_rmq( agentId,  skills);
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(this.statsService!= null) {
                    if(!ie_error) {this.statsService.addStat("supervisorVCCService.updateAgent", "rmq", false, start, System.nanoTime() - start);}
                    else {this.statsService.addStat("supervisorVCCService.updateAgent", "rmq", true, start, System.nanoTime() - start);}
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                updateAgent_local( agentId,  skills);
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(this.statsService!= null) {
                    if(!ie_error) {this.statsService.addStat("supervisorVCCService.updateAgent", "local", false, start, System.nanoTime() - start);}
                    else {this.statsService.addStat("supervisorVCCService.updateAgent", "local", true, start, System.nanoTime() - start);}
                }
            }

        }
        logger.traceExit("updateAgent returns", null);
    }

    /**
     * agentId is boxed to Long in slot 0 and skills goes in slot 1. The reply is ignored.
     */
    private void updateAgent_rmq(long agentId, Set<FdmSupervisorSkillLevelValue> skills) {
        logger.info("updateAgent_rmq(agentId='<>', skills='<>')", new Object[] { agentId, skills });

        final Object[] array = new Object[] { agentId, skills };
        final String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "updateAgent", routingKey, false);
        logger.infoExit("updateAgent_rmq returns", null);
    }

    /**
     * Deletes an alert by id. Because the method is void, success shows only as the absence of an
     * exception, and the closing traceExit runs only then.
     */
    @Override
    public void deleteAlert(long alertId) {
        logger.trace("deleteAlert(alertId='<>')", new Object[] { alertId });

        if(this.supervisorVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                deleteAlert_rmq( alertId);
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(this.statsService!= null) {
                    if(!ie_error) {this.statsService.addStat("supervisorVCCService.deleteAlert", "rmq", false, start, System.nanoTime() - start);}
                    else {this.statsService.addStat("supervisorVCCService.deleteAlert", "rmq", true, start, System.nanoTime() - start);}
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                deleteAlert_local( alertId);
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(this.statsService!= null) {
                    if(!ie_error) {this.statsService.addStat("supervisorVCCService.deleteAlert", "local", false, start, System.nanoTime() - start);}
                    else {this.statsService.addStat("supervisorVCCService.deleteAlert", "local", true, start, System.nanoTime() - start);}
                }
            }

        }
        logger.traceExit("deleteAlert returns", null);
    }

    /**
     * alertId is the single boxed slot.
     */
    private void deleteAlert_rmq(long alertId) {
        logger.info("deleteAlert_rmq(alertId='<>')", new Object[] { alertId });

        final Object[] array = new Object[] { alertId };
        final String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "deleteAlert", routingKey, false);
        logger.infoExit("deleteAlert_rmq returns", null);
    }

    /**
     * Skill counterpart of transferAgentVoicemails: the second argument is a skill id rather than
     * a user id, with the same three-slot packing and service-first routing.
     */
    @Override
    public void transferSkillVoicemails(Set<Long> voicemailIds, long fromSkillId, Address recipient) {
        logger.trace("transferSkillVoicemails(voicemailIds='<>', fromSkillId='<>', recipient='<>')", new Object[] { voicemailIds, fromSkillId, recipient });

        if(this.supervisorVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                transferSkillVoicemails_rmq( voicemailIds,  fromSkillId,  recipient);
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(this.statsService!= null) {
                    if(!ie_error) {this.statsService.addStat("supervisorVCCService.transferSkillVoicemails", "rmq", false, start, System.nanoTime() - start);}
                    else {this.statsService.addStat("supervisorVCCService.transferSkillVoicemails", "rmq", true, start, System.nanoTime() - start);}
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                transferSkillVoicemails_local( voicemailIds,  fromSkillId,  recipient);
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(this.statsService!= null) {
                    if(!ie_error) {this.statsService.addStat("supervisorVCCService.transferSkillVoicemails", "local", false, start, System.nanoTime() - start);}
                    else {this.statsService.addStat("supervisorVCCService.transferSkillVoicemails", "local", true, start, System.nanoTime() - start);}
                }
            }

        }
        logger.traceExit("transferSkillVoicemails returns", null);
    }

    /**
     * The order is voicemailIds, then fromSkillId boxed to Long, then recipient.
     */
    private void transferSkillVoicemails_rmq(Set<Long> voicemailIds, long fromSkillId, Address recipient) {
        logger.info("transferSkillVoicemails_rmq(voicemailIds='<>', fromSkillId='<>', recipient='<>')", new Object[] { voicemailIds, fromSkillId, recipient });

        final Object[] array = new Object[] { voicemailIds, fromSkillId, recipient };
        final String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "transferSkillVoicemails", routingKey, false);
        logger.infoExit("transferSkillVoicemails_rmq returns", null);
    }

    /**
     * Returns one notification identified by both alertId and alertNotificationId. Both ids are
     * forwarded in that order on either route.
     */
    @Override
    public AlertNotificationData getAlertNotification(long alertId, long alertNotificationId) {
        logger.trace("getAlertNotification(alertId='<>', alertNotificationId='<>')", new Object[] { alertId, alertNotificationId });

        if(this.supervisorVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return logger.traceExit("getAlertNotification returns '<>'", getAlertNotification_rmq( alertId,  alertNotificationId));
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(this.statsService!= null) {
                    if(!ie_error) {this.statsService.addStat("supervisorVCCService.getAlertNotification", "rmq", false, start, System.nanoTime() - start);}
                    else {this.statsService.addStat("supervisorVCCService.getAlertNotification", "rmq", true, start, System.nanoTime() - start);}
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return logger.traceExit("getAlertNotification returns '<>'", getAlertNotification_local( alertId,  alertNotificationId));
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(this.statsService!= null) {
                    if(!ie_error) {this.statsService.addStat("supervisorVCCService.getAlertNotification", "local", false, start, System.nanoTime() - start);}
                    else {this.statsService.addStat("supervisorVCCService.getAlertNotification", "local", true, start, System.nanoTime() - start);}
                }
            }

        }
    }

    /**
     * Two boxed longs. Because both are Long, swapping them would still run but would ask for a
     * different notification.
     */
    private AlertNotificationData getAlertNotification_rmq(long alertId, long alertNotificationId) {
        logger.info("getAlertNotification_rmq(alertId='<>', alertNotificationId='<>')", new Object[] { alertId, alertNotificationId });

        final Object[] array = new Object[] { alertId, alertNotificationId };
        final String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getAlertNotification_rmq returns '<>'", (AlertNotificationData)invoker.synchronousInvoke(array, "getAlertNotification", routingKey, false));
    }

    /**
     * Sets an agent's recording state using the nested AgentStateValue.RecState type, through the
     * service-first routing.
     */
    @Override
    public void setAgentRecordingState(Long agentId, AgentStateValue.RecState recState) {
        logger.trace("setAgentRecordingState(agentId='<>', recState='<>')", new Object[] { agentId, recState });

        if(this.supervisorVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                setAgentRecordingState_rmq( agentId,  recState);
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(this.statsService!= null) {
                    if(!ie_error) {this.statsService.addStat("supervisorVCCService.setAgentRecordingState", "rmq", false, start, System.nanoTime() - start);}
                    else {this.statsService.addStat("supervisorVCCService.setAgentRecordingState", "rmq", true, start, System.nanoTime() - start);}
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                setAgentRecordingState_local( agentId,  recState);
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(this.statsService!= null) {
                    if(!ie_error) {this.statsService.addStat("supervisorVCCService.setAgentRecordingState", "local", false, start, System.nanoTime() - start);}
                    else {this.statsService.addStat("supervisorVCCService.setAgentRecordingState", "local", true, start, System.nanoTime() - start);}
                }
            }

        }
        logger.traceExit("setAgentRecordingState returns", null);
    }

    /**
     * agentId goes into slot 0 and the recState value into slot 1.
     */
    private void setAgentRecordingState_rmq(Long agentId, AgentStateValue.RecState recState) {
        logger.info("setAgentRecordingState_rmq(agentId='<>', recState='<>')", new Object[] { agentId, recState });

        final Object[] array = new Object[] { agentId, recState };
        final String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "setAgentRecordingState", routingKey, false);
        logger.infoExit("setAgentRecordingState_rmq returns", null);
    }

    /**
     * Invoker-first, like createSession. With both routes configured, session creation and
     * destruction both take the remote route.
     */
    @Override
    public void destroySession(boolean force) {
        logger.trace("destroySession(force='<>')", new Object[] { force });

        if(this.invoker != null) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                destroySession_rmq(force);
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(this.statsService!= null) {
                    if(!ie_error) {this.statsService.addStat("supervisorVCCService.destroySession", "rmq", false, start, System.nanoTime() - start);}
                    else {this.statsService.addStat("supervisorVCCService.destroySession", "rmq", true, start, System.nanoTime() - start);}
                }
            }
        }
        else {
            // Local path, taken only without an invoker. A null service field here produces the
            // retry exception from destroySession_local.
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                destroySession_local(force);
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(this.statsService!= null) {
                    if(!ie_error) {this.statsService.addStat("supervisorVCCService.destroySession", "local", false, start, System.nanoTime() - start);}
                    else {this.statsService.addStat("supervisorVCCService.destroySession", "local", true, start, System.nanoTime() - start);}
                }
            }

        }
        logger.traceExit("destroySession returns", null);
    }

    /**
     * force is boxed to Boolean in the single slot.
     */
    private void destroySession_rmq(boolean force) {
        logger.info("destroySession_rmq(force='<>')", new Object[] { force });

        final Object[] array = new Object[] { force };
        final String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "destroySession", routingKey, false);
        logger.infoExit("destroySession_rmq returns", null);
    }

    /**
     * Invoker-first. delay is forwarded unchanged with no range check here, so zero or negative
     * values reach the route as given.
     */
    @Override
    public void softphoneForceRestart(int delay) {
        logger.trace("softphoneForceRestart(delay='<>')", new Object[] { delay });

        if(this.invoker != null) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                softphoneForceRestart_rmq(delay);
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(this.statsService!= null) {
                    if(!ie_error) {this.statsService.addStat("supervisorVCCService.softphoneForceRestart", "rmq", false, start, System.nanoTime() - start);}
                    else {this.statsService.addStat("supervisorVCCService.softphoneForceRestart", "rmq", true, start, System.nanoTime() - start);}
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                softphoneForceRestart_local(delay);
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(this.statsService!= null) {
                    if(!ie_error) {this.statsService.addStat("supervisorVCCService.softphoneForceRestart", "local", false, start, System.nanoTime() - start);}
                    else {this.statsService.addStat("supervisorVCCService.softphoneForceRestart", "local", true, start, System.nanoTime() - start);}
                }
            }

        }
        logger.traceExit("softphoneForceRestart returns", null);
    }

    /**
     * delay is boxed to Integer in the single slot. The reply is discarded.
     */
    private void softphoneForceRestart_rmq(int delay) {
        logger.info("softphoneForceRestart_rmq(delay='<>')", new Object[] { delay });

        final Object[] array = new Object[] { delay };
        final String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "softphoneForceRestart", routingKey, false);
        logger.infoExit("softphoneForceRestart_rmq returns", null);
    }

    /**
     * Bulk form of moveCallback. It returns a Collection<Long> from the route, which this client
     * passes back without reading it.
     */
    @Override
    public Collection<Long> moveCallbacks(Collection<Long> callbackIds, Long agentIdFrom, Long agentIdTo) {
        logger.trace("moveCallbacks(callbackIds='<>', agentIdFrom='<>', agentIdTo='<>')", new Object[] { callbackIds, agentIdFrom, agentIdTo });

        if(this.supervisorVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return logger.traceExit("moveCallbacks returns '<>'", moveCallbacks_rmq( callbackIds,  agentIdFrom,  agentIdTo));
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(this.statsService!= null) {
                    if(!ie_error) {this.statsService.addStat("supervisorVCCService.moveCallbacks", "rmq", false, start, System.nanoTime() - start);}
                    else {this.statsService.addStat("supervisorVCCService.moveCallbacks", "rmq", true, start, System.nanoTime() - start);}
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;

            try {
                return logger.traceExit("moveCallbacks returns '<>'", moveCallbacks_local( callbackIds,  agentIdFrom,  agentIdTo));
            } catch (final Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if(this.statsService!= null) {
                    if(!ie_error) {this.statsService.addStat("supervisorVCCService.moveCallbacks", "local", false, start, System.nanoTime() - start);}
                    else {this.statsService.addStat("supervisorVCCService.moveCallbacks", "local", true, start, System.nanoTime() - start);}
                }
            }

        }
    }

/**
 * Supervisor VCC service client. Each public service method routes the call
 * over RabbitMQ when no local service is set, or to the local service
 * otherwise, wrapping each call with logging and statistics.
 */

    private Collection<Long> moveCallbacks_rmq(Collection<Long> callbackIds, Long agentIdFrom, Long agentIdTo) {
        // The order is callbackIds, agentIdFrom, agentIdTo. The reply is cast to Collection<Long>
        // without checking element types.
        logger.info("moveCallbacks_rmq(callbackIds='<>', agentIdFrom='<>', agentIdTo='<>')", callbackIds,
                agentIdFrom, agentIdTo);
        Object[] array = new Object[] { callbackIds, agentIdFrom, agentIdTo };
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("moveCallbacks_rmq returns '<>'",
                (Collection<Long>) invoker.synchronousInvoke(array, "moveCallbacks", routingKey, false));
    }

    /**
     * Asks the route to place a test call for agentId to number under campaignName. The number
     * string is passed through without any parsing.
     */
    @Override
    public void makeTestCall(Long agentId, String number, String campaignName) {
        logger.trace("makeTestCall(agentId='<>', number='<>', campaignName='<>')", agentId, number, campaignName);
        if (supervisorVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                makeTestCall_rmq(agentId, number, campaignName);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("supervisorVCCService.makeTestCall", "rmq", false, start,
                                System.nanoTime() - start);
                    else
                        statsService.addStat("supervisorVCCService.makeTestCall", "rmq", true, start,
                                System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                makeTestCall_local(agentId, number, campaignName);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("supervisorVCCService.makeTestCall", "local", false, start,
                                System.nanoTime() - start);
                    else
                        statsService.addStat("supervisorVCCService.makeTestCall", "local", true, start,
                                System.nanoTime() - start);
                }
            }
        }
        logger.traceExit("makeTestCall returns", null);
    }

    /**
     * Three reference slots, so nothing is boxed. The reply is ignored.
     */
    private void makeTestCall_rmq(Long agentId, String number, String campaignName) {
        logger.info("makeTestCall_rmq(agentId='<>', number='<>', campaignName='<>')", agentId, number, campaignName);
        Object[] array = new Object[] { agentId, number, campaignName };
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "makeTestCall", routingKey, false);
        logger.infoExit("makeTestCall_rmq returns", null);
    }

    /**
     * Returns one maintenance notice by noticeId through the service-first routing.
     */
    @Override
    public MaintenanceNoticeData getMaintenanceNotice(long noticeId) {
        logger.trace("getMaintenanceNotice(noticeId='<>')", noticeId);
        if (supervisorVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getMaintenanceNotice returns '<>'", getMaintenanceNotice_rmq(noticeId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("supervisorVCCService.getMaintenanceNotice", "rmq", false, start,
                                System.nanoTime() - start);
                    else
                        statsService.addStat("supervisorVCCService.getMaintenanceNotice", "rmq", true, start,
                                System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getMaintenanceNotice returns '<>'", getMaintenanceNotice_local(noticeId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("supervisorVCCService.getMaintenanceNotice", "local", false, start,
                                System.nanoTime() - start);
                    else
                        statsService.addStat("supervisorVCCService.getMaintenanceNotice", "local", true, start,
                                System.nanoTime() - start);
                }
            }
        }
    }

    /**
     * noticeId is boxed to Long. The reply is cast to MaintenanceNoticeData, and null passes
     * through.
     */
    private MaintenanceNoticeData getMaintenanceNotice_rmq(long noticeId) {
        logger.info("getMaintenanceNotice_rmq(noticeId='<>')", noticeId);
        Object[] array = new Object[] { noticeId };
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getMaintenanceNotice_rmq returns '<>'",
                (MaintenanceNoticeData) invoker.synchronousInvoke(array, "getMaintenanceNotice", routingKey, false));
    }

    /**
     * Reads back the monitored campaign set. It follows the same local-first routing as
     * setMonitoredCampaigns, so while the fields stay unchanged, writes and reads go to the same
     * route.
     */
    @Override
    public Set<Long> getMonitoredCampaigns() {
        logger.trace("getMonitoredCampaigns()");
        if (supervisorVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getMonitoredCampaigns returns '<>'", getMonitoredCampaigns_rmq());
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("supervisorVCCService.getMonitoredCampaigns", "rmq", false, start,
                                System.nanoTime() - start);
                    else
                        statsService.addStat("supervisorVCCService.getMonitoredCampaigns", "rmq", true, start,
                                System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getMonitoredCampaigns returns '<>'", getMonitoredCampaigns_local());
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("supervisorVCCService.getMonitoredCampaigns", "local", false, start,
                                System.nanoTime() - start);
                    else
                        statsService.addStat("supervisorVCCService.getMonitoredCampaigns", "local", true, start,
                                System.nanoTime() - start);
                }
            }
        }
    }

    /**
     * Zero-argument call. The reply is cast to Set<Long> without checking element types.
     */
    private Set<Long> getMonitoredCampaigns_rmq() {
        logger.info("getMonitoredCampaigns_rmq()");
        Object[] array = new Object[] {  };
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getMonitoredCampaigns_rmq returns '<>'",
                (Set<Long>) invoker.synchronousInvoke(array, "getMonitoredCampaigns", routingKey, false));
    }

    /**
     * Returns the AlertData produced by the chosen route after the update, not the argument passed
     * in.
     */
    @Override
    public AlertData updateAlert(AlertData alertData) {
        logger.trace("updateAlert(alertData='<>')", alertData);
        if (supervisorVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("updateAlert returns '<>'", updateAlert_rmq(alertData));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("supervisorVCCService.updateAlert", "rmq", false, start,
                                System.nanoTime() - start);
                    else
                        statsService.addStat("supervisorVCCService.updateAlert", "rmq", true, start,
                                System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("updateAlert returns '<>'", updateAlert_local(alertData));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("supervisorVCCService.updateAlert", "local", false, start,
                                System.nanoTime() - start);
                    else
                        statsService.addStat("supervisorVCCService.updateAlert", "local", true, start,
                                System.nanoTime() - start);
                }
            }
        }
    }

    /**
     * alertData fills the single slot, and the reply is cast to AlertData.
     */
    private AlertData updateAlert_rmq(AlertData alertData) {
        logger.info("updateAlert_rmq(alertData='<>')", alertData);
        Object[] array = new Object[] { alertData };
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("updateAlert_rmq returns '<>'",
                (AlertData) invoker.synchronousInvoke(array, "updateAlert", routingKey, false));
    }

    /**
     * Returns the MaintenanceNoticeData that the route produces for noticeId. Service-first
     * routing applies.
     */
    @Override
    public MaintenanceNoticeData acceptMaintenanceNotice(long noticeId) {
        logger.trace("acceptMaintenanceNotice(noticeId='<>')", noticeId);
        if (supervisorVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("acceptMaintenanceNotice returns '<>'",
                        acceptMaintenanceNotice_rmq(noticeId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("supervisorVCCService.acceptMaintenanceNotice", "rmq", false, start,
                                System.nanoTime() - start);
                    else
                        statsService.addStat("supervisorVCCService.acceptMaintenanceNotice", "rmq", true, start,
                                System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("acceptMaintenanceNotice returns '<>'", acceptMaintenanceNotice_local(noticeId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("supervisorVCCService.acceptMaintenanceNotice", "local", false, start,
                                System.nanoTime() - start);
                    else
                        statsService.addStat("supervisorVCCService.acceptMaintenanceNotice", "local", true, start,
                                System.nanoTime() - start);
                }
            }
        }
    }

    /**
     * noticeId is boxed to Long in the single slot.
     */
    private MaintenanceNoticeData acceptMaintenanceNotice_rmq(long noticeId) {
        logger.info("acceptMaintenanceNotice_rmq(noticeId='<>')", noticeId);
        Object[] array = new Object[] { noticeId };
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("acceptMaintenanceNotice_rmq returns '<>'",
                (MaintenanceNoticeData) invoker.synchronousInvoke(array, "acceptMaintenanceNotice", routingKey,
                        false));
    }

    /**
     * Forwards all five arguments through the chosen route. howMany, priority and timeout are ints
     * with no range check here, so a howMany of 0, for example, is still sent.
     */
    @Override
    public void makeTestCallsToSkills(Collection<Long> skills, Long campaignId, int howMany, int priority, int timeout) {
        logger.trace("makeTestCallsToSkills(skills='<>', campaignId='<>', howMany='<>', priority='<>', timeout='<>')",
                skills, campaignId, howMany, priority, timeout);
        if (supervisorVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                makeTestCallsToSkills_rmq(skills, campaignId, howMany, priority, timeout);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("supervisorVCCService.makeTestCallsToSkills", "rmq", false, start,
                                System.nanoTime() - start);
                    else
                        statsService.addStat("supervisorVCCService.makeTestCallsToSkills", "rmq", true, start,
                                System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                makeTestCallsToSkills_local(skills, campaignId, howMany, priority, timeout);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("supervisorVCCService.makeTestCallsToSkills", "local", false, start,
                                System.nanoTime() - start);
                    else
                        statsService.addStat("supervisorVCCService.makeTestCallsToSkills", "local", true, start,
                                System.nanoTime() - start);
                }
            }
        }
        logger.traceExit("makeTestCallsToSkills returns", null);
    }

    private void makeTestCallsToSkills_rmq(Collection<Long> skills, Long campaignId, int howMany, int priority,
            int timeout) {
        logger.info(
                "makeTestCallsToSkills_rmq(skills='<>', campaignId='<>', howMany='<>', priority='<>', timeout='<>')",
                skills, campaignId, howMany, priority, timeout);
        // The three ints are boxed to Integer. The order must stay skills, campaignId, howMany,
        // priority, timeout: the three ints share a type, so a swap would not fail at runtime and
        // would silently change meaning.
        Object[] array = new Object[] { skills, campaignId, howMany, priority, timeout };
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "makeTestCallsToSkills", routingKey, false);
        logger.infoExit("makeTestCallsToSkills_rmq returns", null);
    }

    /**
     * Creates a notification under alertId and returns the AlertNotificationData produced by the
     * chosen route.
     */
    @Override
    public AlertNotificationData createAlertNotification(long alertId, AlertNotificationData alertNotificationData) {
        logger.trace("createAlertNotification(alertId='<>', alertNotificationData='<>')", alertId,
                alertNotificationData);
        if (supervisorVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("createAlertNotification returns '<>'",
                        createAlertNotification_rmq(alertId, alertNotificationData));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("supervisorVCCService.createAlertNotification", "rmq", false, start,
                                System.nanoTime() - start);
                    else
                        statsService.addStat("supervisorVCCService.createAlertNotification", "rmq", true, start,
                                System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("createAlertNotification returns '<>'",
                        createAlertNotification_local(alertId, alertNotificationData));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("supervisorVCCService.createAlertNotification", "local", false, start,
                                System.nanoTime() - start);
                    else
                        statsService.addStat("supervisorVCCService.createAlertNotification", "local", true, start,
                                System.nanoTime() - start);
                }
            }
        }
    }

    /**
     * alertId is boxed to Long in slot 0 and the notification data goes in slot 1.
     */
    private AlertNotificationData createAlertNotification_rmq(long alertId,
            AlertNotificationData alertNotificationData) {
        logger.info("createAlertNotification_rmq(alertId='<>', alertNotificationData='<>')", alertId,
                alertNotificationData);
        Object[] array = new Object[] { alertId, alertNotificationData };
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("createAlertNotification_rmq returns '<>'",
                (AlertNotificationData) invoker.synchronousInvoke(array, "createAlertNotification", routingKey, false));
    }

    /**
     * Stores filter settings and returns the settings object produced by the route, which is not
     * necessarily the instance passed in.
     */
    @Override
    public StatsFilterSettingsData setFilterSettings(StatsFilterSettingsData filterSettings) {
        logger.trace("setFilterSettings(filterSettings='<>')", filterSettings);
        if (supervisorVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("setFilterSettings returns '<>'", setFilterSettings_rmq(filterSettings));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("supervisorVCCService.setFilterSettings", "rmq", false, start,
                                System.nanoTime() - start);
                    else
                        statsService.addStat("supervisorVCCService.setFilterSettings", "rmq", true, start,
                                System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("setFilterSettings returns '<>'", setFilterSettings_local(filterSettings));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("supervisorVCCService.setFilterSettings", "local", false, start,
                                System.nanoTime() - start);
                    else
                        statsService.addStat("supervisorVCCService.setFilterSettings", "local", true, start,
                                System.nanoTime() - start);
                }
            }
        }
    }

    /**
     * filterSettings fills the single slot, and the reply is cast to StatsFilterSettingsData.
     */
    private StatsFilterSettingsData setFilterSettings_rmq(StatsFilterSettingsData filterSettings) {
        logger.info("setFilterSettings_rmq(filterSettings='<>')", filterSettings);
        Object[] array = new Object[] { filterSettings };
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("setFilterSettings_rmq returns '<>'",
                (StatsFilterSettingsData) invoker.synchronousInvoke(array, "setFilterSettings", routingKey, false));
    }

    /**
     * Deletes one notification identified by two ids. The method is void, so only an exception
     * signals failure.
     */
    @Override
    public void deleteAlertNotification(long alertId, long alertNotificationId) {
        logger.trace("deleteAlertNotification(alertId='<>', alertNotificationId='<>')", alertId, alertNotificationId);
        if (supervisorVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                deleteAlertNotification_rmq(alertId, alertNotificationId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("supervisorVCCService.deleteAlertNotification", "rmq", false, start,
                                System.nanoTime() - start);
                    else
                        statsService.addStat("supervisorVCCService.deleteAlertNotification", "rmq", true, start,
                                System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                deleteAlertNotification_local(alertId, alertNotificationId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("supervisorVCCService.deleteAlertNotification", "local", false, start,
                                System.nanoTime() - start);
                    else
                        statsService.addStat("supervisorVCCService.deleteAlertNotification", "local", true, start,
                                System.nanoTime() - start);
                }
            }
        }
        logger.traceExit("deleteAlertNotification returns", null);
    }

    /**
     * Both ids are longs, so swapping them still compiles and runs but targets a different
     * notification.
     */
    private void deleteAlertNotification_rmq(long alertId, long alertNotificationId) {
        logger.info("deleteAlertNotification_rmq(alertId='<>', alertNotificationId='<>')", alertId, alertNotificationId);
        Object[] array = new Object[] { alertId, alertNotificationId };
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "deleteAlertNotification", routingKey, false);
        logger.infoExit("deleteAlertNotification_rmq returns", null);
    }

/**
 * Client for the supervisor service. Each call is routed either over RabbitMQ or to a local
 * implementation, with timing statistics and tracing around it; local helpers forward calls to
 * the supervisor service and wrap failures.
 */

    @Override
    public StatsFilterSettingsData getFilterSettings()
    {
        // Reads the filter settings, local when the service is set and remote otherwise, using the
        // early-return form.
        logger.trace("getFilterSettings()", new Object[0]);


        if (supervisorVCCService == null) {

            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getFilterSettings returns '<>'", getFilterSettings_rmq());
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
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

        // Reachable only with a local service, because the remote block above returns or rethrows
        // on every path.
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return logger.traceExit("getFilterSettings returns '<>'", getFilterSettings_local());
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

    /**
     * Zero-argument call. The reply is cast to StatsFilterSettingsData.
     */
    private StatsFilterSettingsData getFilterSettings_rmq()
    {
        logger.info("getFilterSettings_rmq()", new Object[0]);
        Object[] array = new Object[]
        {
        };
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getFilterSettings_rmq returns '<>'",
                (StatsFilterSettingsData) this.invoker.synchronousInvoke(array, "getFilterSettings", routingKey, false));
    }


    /**
     * Returns the parked calls for agentId. It is local-first like the other reads, even though
     * parkSession itself prefers the invoker.
     */
    @Override
    public Collection<ParkedCall> getParkedCalls(Long agentId)
    {
        logger.trace("getParkedCalls(agentId='<>')", new Object[]{agentId});


        if (supervisorVCCService == null) {

            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getParkedCalls returns '<>'", getParkedCalls_rmq(agentId));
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

        // Local path. Failures arrive here as F9RuntimeException from getParkedCalls_local.
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return logger.traceExit("getParkedCalls returns '<>'", getParkedCalls_local(agentId));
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

    /**
     * agentId fills the single slot. The reply is cast to Collection<ParkedCall> without checking
     * element types.
     */
    private Collection<ParkedCall> getParkedCalls_rmq(Long agentId)
    {
        logger.info("getParkedCalls_rmq(agentId='<>')", new Object[]{agentId});
        Object[] array = new Object[]
        {
             agentId
        };
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getParkedCalls_rmq returns '<>'",
                (Collection<ParkedCall>) this.invoker.synchronousInvoke(array, "getParkedCalls", routingKey, false));
    }


    /**
     * Group counterpart of onSkillsUpdated. It forwards the added and removed group ids in that
     * order through the service-first routing.
     */
    @Override
    public void onAgentGroupsUpdated(Collection<Long> addedGroups, Collection<Long> removedGroups)
    {
        logger.trace("onAgentGroupsUpdated(addedGroups='<>', removedGroups='<>')",
                new Object[]{addedGroups, removedGroups});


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

    /**
     * addedGroups goes in slot 0 and removedGroups in slot 1. The reply is ignored.
     */
    private void onAgentGroupsUpdated_rmq(Collection<Long> addedGroups, Collection<Long> removedGroups)
    {
        logger.info("onAgentGroupsUpdated_rmq(addedGroups='<>', removedGroups='<>')",
                new Object[]{addedGroups, removedGroups});
        Object[] array = new Object[]
        {
             addedGroups, removedGroups
        };
        String routingKey = RoutingKey.buildRouitingKey(null);
        this.invoker.synchronousInvoke(array, "onAgentGroupsUpdated", routingKey, false);
        logger.infoExit("onAgentGroupsUpdated_rmq returns", null);
    }


    /**
     * Returns the callbacks for agentId through the service-first routing. A null agentId is
     * forwarded unchanged.
     */
    @Override
    public Collection<CallbackValue> getCallbacks(Long agentId)
    {
        logger.trace("getCallbacks(agentId='<>')", new Object[]{agentId});


        if (supervisorVCCService == null) {

            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCallbacks returns '<>'", getCallbacks_rmq(agentId));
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

        // Local path, reached only when supervisorVCCService is non-null.
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return logger.traceExit("getCallbacks returns '<>'", getCallbacks_local(agentId));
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

    /**
     * agentId fills the single slot. The reply is cast to Collection<CallbackValue> without
     * checking element types.
     */
    private Collection<CallbackValue> getCallbacks_rmq(Long agentId)
    {
        logger.info("getCallbacks_rmq(agentId='<>')", new Object[]{agentId});
        Object[] array = new Object[]
        {
             agentId
        };
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getCallbacks_rmq returns '<>'",
                (Collection<CallbackValue>) this.invoker.synchronousInvoke(array, "getCallbacks", routingKey, false));
    }


    /**
     * Invoker-first, like the session methods. With both routes configured, this notification goes
     * remote.
     */
    @Override
    public void onForcedLogout()
    {
        logger.trace("onForcedLogout()", new Object[0]);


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

            // Local path, used only without an invoker. A null service field here raises the retry
            // exception.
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
     * Zero-argument remote notification. The reply is discarded.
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


    /**
     * Returns all maintenance notices through the service-first routing, with no caching.
     */
    @Override
    public Collection<MaintenanceNoticeData> getMaintenanceNotices()
    {
        logger.trace("getMaintenanceNotices()", new Object[0]);


        if (supervisorVCCService == null) {

            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getMaintenanceNotices returns '<>'", getMaintenanceNotices_rmq());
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

        // Local path, reached only when supervisorVCCService is non-null.
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return logger.traceExit("getMaintenanceNotices returns '<>'", getMaintenanceNotices_local());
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

    /**
     * Zero-argument call. The reply is cast to Collection<MaintenanceNoticeData> without checking
     * element types.
     */
    private Collection<MaintenanceNoticeData> getMaintenanceNotices_rmq()
    {
        logger.info("getMaintenanceNotices_rmq()", new Object[0]);
        Object[] array = new Object[]
        {
        };
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getMaintenanceNotices_rmq returns '<>'",
                (Collection<MaintenanceNoticeData>) this.invoker.synchronousInvoke(array, "getMaintenanceNotices", routingKey, false));
    }


    /**
     * Single-agent form of getAgents, taking the same includes set and using the same local-first
     * routing.
     */
    @Override
    public FdmSupervisorAgentValue getAgent(Long agentId, Set<AgentIncludeType> includes)
    {
        logger.trace("getAgent(agentId='<>', includes='<>')", new Object[]{agentId, includes});


        if (supervisorVCCService == null) {

            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getAgent returns '<>'", getAgent_rmq(agentId, includes));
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

        // Local path, taken only when supervisorVCCService is non-null.
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return logger.traceExit("getAgent returns '<>'", getAgent_local(agentId, includes));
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

    /**
     * agentId goes into slot 0 and includes into slot 1. The reply is cast to
     * FdmSupervisorAgentValue.
     */
    private FdmSupervisorAgentValue getAgent_rmq(Long agentId, Set<AgentIncludeType> includes)
    {
        logger.info("getAgent_rmq(agentId='<>', includes='<>')", new Object[]{agentId, includes});
        Object[] array = new Object[]
        {
             agentId, includes
        };
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getAgent_rmq returns '<>'",
                (FdmSupervisorAgentValue) this.invoker.synchronousInvoke(array, "getAgent", routingKey, false));
    }


    /**
     * Builds a new ServiceContext that names the supervisor interface, the given operation name
     * and the LOCAL protocol. Each call returns a fresh context and touches no shared state.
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
     * Forwards to the local service and normalizes failures. An F9RuntimeException is logged (its
     * cause, when it has one) and rethrown. Any other Throwable is logged together with its cause
     * and wrapped in a new F9RuntimeException. The null guard covers the case where the field is
     * cleared between the caller's route test and this call.
     */
    private Set<Long> setMonitoredCampaigns_local(Set<Long> campaigns)
    {
        try {
            // With the field null, this throws the retry message. That exception is caught by the
            // F9RuntimeException handler below, logged, and rethrown without being wrapped again.
            if (supervisorVCCService == null) {
                logger.trace("service supervisorVCCService not initialized yet.", new Object[0]);
                throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
            }

            return supervisorVCCService.setMonitoredCampaigns(campaigns);

        }
        catch (F9RuntimeException f9ex) {
            // When an F9RuntimeException only wraps another exception, logging the cause shows the
            // underlying failure; when there is no cause, the exception itself is logged.
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            // The value returned by logger.throwing is rethrown directly, with no extra wrapping
            // layer.
            throw logger.throwing(f9ex);
        }
        catch (Throwable t) {
            // Catches everything else, including Errors, so callers of the local route see only
            // F9RuntimeException.
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            // The new exception is built from the caught throwable. For example, an
            // IllegalArgumentException thrown by the service comes out as an F9RuntimeException
            // constructed from it.
            throw new F9RuntimeException(logger.throwing(t));
        }

    }


    /**
     * Void form of the forwarding pattern. The explicit return inside the try only ends the
     * method; when the service call throws, control still reaches the handlers.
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
            throw logger.throwing(f9ex);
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
     * Returns the service's collection as received; no copy is made in this helper.
     */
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
            throw logger.throwing(f9ex);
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
     * Forwards the three ids in the same order as moveCallback_rmq, so both routes agree on which
     * agent is the source and which is the target.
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
            throw logger.throwing(f9ex);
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
     * Forwards both collections unchanged and in the same order as the remote helper.
     */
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
            throw logger.throwing(f9ex);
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
     * Returns the local service's digest for seed. A null seed is forwarded unchanged.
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
            throw logger.throwing(f9ex);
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
     * Returns the snapshot object the local service produces for skillId, with no copy and no null
     * check on the result.
     */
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
            throw logger.throwing(f9ex);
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
	 * Hands the caller's long[] to the local service. Unlike the remote route, the service
	 * receives the same array object, so any change it makes to the array is visible to the
	 * caller.
	 */
	private CRMRecordValue[] getContacts_local(long[] ids) {
		try {
			if (supervisorVCCService == null) {
			    logger.trace("service supervisorVCCService not initialized yet.");
			    throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}
			return supervisorVCCService.getContacts(ids);
		}
		catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null? f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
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
	 * Forwards the voicemail ids, source user and recipient unchanged. A failure comes out as
	 * F9RuntimeException.
	 */
	private void transferAgentVoicemails_local(Set<Long> voicemailIds,
			long fromUserId, Address recipient) {
		try {
			if (supervisorVCCService == null) {
			    logger.trace("service supervisorVCCService not initialized yet.");
			    throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}
			supervisorVCCService.transferAgentVoicemails(voicemailIds, fromUserId, recipient);
			return;
		}
		catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null? f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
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
	 * Returns the local service's group collection as received.
	 */
	private Collection<SupervisorAgentGroupValue> getAgentGroups_local(
			long supervisorId) {
		try {
			if (supervisorVCCService == null) {
			    logger.trace("service supervisorVCCService not initialized yet.");
			    throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}
			return supervisorVCCService.getAgentGroups(supervisorId);
		}
		catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null? f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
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
	 * Forwards alertId and the condition collection. Failures other than F9RuntimeException are
	 * wrapped.
	 */
	private void sendAlertEmail_local(long alertId,
			Collection<TriggeredAlertConditionData> triggeredAlertConditions) {
		try {
			if (supervisorVCCService == null) {
			    logger.trace("service supervisorVCCService not initialized yet.");
			    throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}
			supervisorVCCService.sendAlertEmail(alertId, triggeredAlertConditions);
			return;
		}
		catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null? f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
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
	 * Passes the primitive vmReady straight through, so no boxing happens on this route.
	 */
	private void setAgentVoicemailState_local(Long agentId, boolean vmReady) {
		try {
			if (supervisorVCCService == null) {
			    logger.trace("service supervisorVCCService not initialized yet.");
			    throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}
			supervisorVCCService.setAgentVoicemailState(agentId, vmReady);
			return;
		}
		catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null? f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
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
	 * Returns the AlertData the local service produces. This helper does not check it for null.
	 */
	private AlertData createAlert_local(AlertData alertData) {
		try {
			if (supervisorVCCService == null) {
			    logger.trace("service supervisorVCCService not initialized yet.");
			    throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}
			return supervisorVCCService.createAlert(alertData);
		}
		catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null? f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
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
	 * Forwards the parameterless notification. Any throwable comes out as F9RuntimeException.
	 */
	private void onUserUpdated_local() {
		try {
			if (supervisorVCCService == null) {
			    logger.trace("service supervisorVCCService not initialized yet.");
			    throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}
			supervisorVCCService.onUserUpdated();
			return;
		}
		catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null? f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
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
	 * Returns the local notification collection for alertId as received.
	 */
	private Collection<AlertNotificationData> getAlertNotifications_local(
			long alertId) {
		try {
			if (supervisorVCCService == null) {
			    logger.trace("service supervisorVCCService not initialized yet.");
			    throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}
			return supervisorVCCService.getAlertNotifications(alertId);
		}
		catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null? f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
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
	 * Returns the local registration data without copying it.
	 */
	private SoftphoneRegistrationData getSoftphoneRegistrationData_local() {
		try {
			if (supervisorVCCService == null) {
			    logger.trace("service supervisorVCCService not initialized yet.");
			    throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}
			return supervisorVCCService.getSoftphoneRegistrationData();
		}
		catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null? f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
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
	 * Forwards the permission set reference unchanged.
	 */
	private void onPermissionsUpdate_local(Set<PermissionEnum> permissionDiff) {
		try {
			if (supervisorVCCService == null) {
			    logger.trace("service supervisorVCCService not initialized yet.");
			    throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}
			supervisorVCCService.onPermissionsUpdate(permissionDiff);
			return;
		}
		catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null? f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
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
	 * Forwards agentId and the MonitorType value. A null agentId reaches the service as null.
	 */
	private void monitorAgent_local(Long agentId, MonitorType type) {
		try {
			if (supervisorVCCService == null) {
			    logger.trace("service supervisorVCCService not initialized yet.");
			    throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}
			supervisorVCCService.monitorAgent(agentId, type);
			return;
		}
		catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null? f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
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
	 * Returns the local agent collection for includes as received.
	 */
	private Collection<FdmSupervisorAgentValue> getAgents_local(
			Set<AgentIncludeType> includes) {
		try {
			if (supervisorVCCService == null) {
			    logger.trace("service supervisorVCCService not initialized yet.");
			    throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}
			return supervisorVCCService.getAgents(includes);
		}
		catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null? f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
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
	 * Forwards the voicemail ids and the primitive fromUserId. Failures are normalized to
	 * F9RuntimeException.
	 */
	private void removeAgentVoicemails_local(Set<Long> voicemailIds,
			long fromUserId) {
		try {
			if (supervisorVCCService == null) {
			    logger.trace("service supervisorVCCService not initialized yet.");
			    throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}
			supervisorVCCService.removeAgentVoicemails(voicemailIds, fromUserId);
			return;
		}
		catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null? f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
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
	 * Reached only when invoker is null. If supervisorVCCService is also null, the guard throws
	 * the retry message, and unparkSession records it as a local error.
	 */
	private void unparkSession_local() {
		try {
			if (supervisorVCCService == null) {
			    logger.trace("service supervisorVCCService not initialized yet.");
			    throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}
			supervisorVCCService.unparkSession();
			return;
		}
		catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null? f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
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
	 * Forwards newState unchanged to the local service.
	 */
	private void onStationStateChange_local(StationState newState) {
		try {
			if (supervisorVCCService == null) {
			    logger.trace("service supervisorVCCService not initialized yet.");
			    throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}
			supervisorVCCService.onStationStateChange(newState);
			return;
		}
		catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null? f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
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
	 * Reached only without an invoker. On this route force stays a primitive.
	 */
	private void createSession_local(StationData station, boolean force) {
		try {
			if (supervisorVCCService == null) {
			    logger.trace("service supervisorVCCService not initialized yet.");
			    throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}
			supervisorVCCService.createSession(station, force);
			return;
		}
		catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null? f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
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
	 * Returns the local alert collection as received.
	 */
	private Collection<AlertData> getAlerts_local() {
		try {
			if (supervisorVCCService == null) {
			    logger.trace("service supervisorVCCService not initialized yet.");
			    throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}
			return supervisorVCCService.getAlerts();
		}
		catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null? f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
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
	 * Forwards zoneId without parsing it.
	 */
	private void setClientTimezone_local(String zoneId) {
		try {
			if (supervisorVCCService == null) {
			    logger.trace("service supervisorVCCService not initialized yet.");
			    throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}
			supervisorVCCService.setClientTimezone(zoneId);
			return;
		}
		catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null? f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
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
	 * Returns the local alert for alertId. A null result passes through.
	 */
	private AlertData getAlert_local(long alertId) {
		try {
			if (supervisorVCCService == null) {
			    logger.trace("service supervisorVCCService not initialized yet.");
			    throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}
			return supervisorVCCService.getAlert(alertId);
		}
		catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null? f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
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
	 * Hands the oldStates map reference directly to the local service, so changes the service
	 * makes to the map are visible to the caller.
	 */
	private void setSkillVoicemailsState_local(Map<Long, VMStatus> oldStates,
			long skillId, VMStatus newState) {
		try {
			if (supervisorVCCService == null) {
			    logger.trace("service supervisorVCCService not initialized yet.");
			    throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}
			supervisorVCCService.setSkillVoicemailsState(oldStates, skillId, newState);
			return;
		}
		catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null? f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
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
	 * Returns the service's primitive boolean directly, so this route cannot hit the unboxing
	 * failure that parkSession_rmq can.
	 */
	private boolean parkSession_local(long reason) {
		try {
			if (supervisorVCCService == null) {
			    logger.trace("service supervisorVCCService not initialized yet.");
			    throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}
			return supervisorVCCService.parkSession(reason);
		}
		catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null? f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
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
	 * Returns the local StationData as received.
	 */
	private StationData getStation_local() {
		try {
			if (supervisorVCCService == null) {
			    logger.trace("service supervisorVCCService not initialized yet.");
			    throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}
			return supervisorVCCService.getStation();
		}
		catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null? f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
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
	 * Reached only when invoker is null. The guard then covers the case where no local service
	 * exists either.
	 */
	private void restartStation_local() {
		try {
			if (supervisorVCCService == null) {
			    logger.trace("service supervisorVCCService not initialized yet.");
			    throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}
			supervisorVCCService.restartStation();
			return;
		}
		catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null? f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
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
	 * Returns the notification produced by the local service for alertId.
	 */
	private AlertNotificationData updateAlertNotification_local(long alertId,
			AlertNotificationData alertNotificationData) {
		try {
			if (supervisorVCCService == null) {
			    logger.trace("service supervisorVCCService not initialized yet.");
			    throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}
			return supervisorVCCService.updateAlertNotification(alertId, alertNotificationData);
		}
		catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null? f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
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
	 * Forwards agentId and the skill set reference unchanged.
	 */
	private void updateAgent_local(long agentId,
			Set<FdmSupervisorSkillLevelValue> skills) {
		try {
			if (supervisorVCCService == null) {
			    logger.trace("service supervisorVCCService not initialized yet.");
			    throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}
			supervisorVCCService.updateAgent(agentId, skills);
			return;
		}
		catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null? f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}


	/***************** DELETE ALERT *****************/

	private void deleteAlert_local(long alertId) {
		// Same guard, forward and wrap shape as the earlier local helpers. The trace message is
		// built by concatenation and yields the same text as theirs.
		try {
			if (supervisorVCCService == null) {
				logger.trace("service " + "supervisorVCCService" + " not initialized yet.");
				throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}

			supervisorVCCService.deleteAlert(alertId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/***************** TRANSFER SKILL VOICEMAILS *****************/

	private void transferSkillVoicemails_local(Set<Long> voicemailIds, long fromSkillId, Address recipient) {
		// Forwards the ids, the source skill and the recipient. Failures become
		// F9RuntimeException.
		try {
			if (supervisorVCCService == null) {
				logger.trace("service " + "supervisorVCCService" + " not initialized yet.");
				throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}

			supervisorVCCService.transferSkillVoicemails(voicemailIds, fromSkillId, recipient);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/***************** GET ALERT NOTIFICATION *****************/

	private AlertNotificationData getAlertNotification_local(long alertId, long alertNotificationId) {
		// Returns the notification found by the two ids, in the same order used on the remote
		// route.
		try {
			if (supervisorVCCService == null) {
				logger.trace("service " + "supervisorVCCService" + " not initialized yet.");
				throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}

			return supervisorVCCService.getAlertNotification(alertId, alertNotificationId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/***************** SET AGENT RECORDING STATE *****************/

	private void setAgentRecordingState_local(Long agentId, AgentStateValue.RecState recState) {
		// Forwards agentId and the RecState value unchanged.
		try {
			if (supervisorVCCService == null) {
				logger.trace("service " + "supervisorVCCService" + " not initialized yet.");
				throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}

			supervisorVCCService.setAgentRecordingState(agentId, recState);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/***************** DESTROY SESSION *****************/

	private void destroySession_local(boolean isForced) {
		// The parameter is named isForced here but carries the same force flag. This helper is
		// reached only when no invoker is set.
		try {
			if (supervisorVCCService == null) {
				logger.trace("service " + "supervisorVCCService" + " not initialized yet.");
				throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}

			supervisorVCCService.destroySession(isForced);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/***************** SOFTPHONE FORCE RESTART *****************/

	private void softphoneForceRestart_local(int delay) {
		// Forwards delay without a range check. It is reached only when no invoker is set.
		try {
			if (supervisorVCCService == null) {
				logger.trace("service " + "supervisorVCCService" + " not initialized yet.");
				throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}

			supervisorVCCService.softphoneForceRestart(delay);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/***************** MOVE CALLBACKS *****************/

	private Collection<Long> moveCallbacks_local(Collection<Long> callbackIds, Long agentIdFrom, Long agentIdTo) {
		// Returns the local service's collection for the bulk move as received.
		try {
			if (supervisorVCCService == null) {
				logger.trace("service " + "supervisorVCCService" + " not initialized yet.");
				throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}

			return supervisorVCCService.moveCallbacks(callbackIds, agentIdFrom, agentIdTo);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/***************** MAKE TEST CALL *****************/

	private void makeTestCall_local(Long agentId, String customerNumber, String campaignName) {
		// customerNumber is the value the public method calls number, forwarded unchanged.
		try {
			if (supervisorVCCService == null) {
				logger.trace("service " + "supervisorVCCService" + " not initialized yet.");
				throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}

			supervisorVCCService.makeTestCall(agentId, customerNumber, campaignName);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/***************** GET MAINTENANCE NOTICE *****************/

	private MaintenanceNoticeData getMaintenanceNotice_local(long noticeId) {
		// Returns the local notice for noticeId. A null result passes through.
		try {
			if (supervisorVCCService == null) {
				logger.trace("service " + "supervisorVCCService" + " not initialized yet.");
				throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}

			return supervisorVCCService.getMaintenanceNotice(noticeId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/***************** GET MONITORED CAMPAIGNS *****************/

	private Set<Long> getMonitoredCampaigns_local() {
		// Returns the local campaign set as received.
		try {
			if (supervisorVCCService == null) {
				logger.trace("service " + "supervisorVCCService" + " not initialized yet.");
				throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}

			return supervisorVCCService.getMonitoredCampaigns();
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/***************** UPDATE ALERT *****************/

	private AlertData updateAlert_local(AlertData alertData) {
		// Returns the AlertData produced by the local service after the update.
		try {
			if (supervisorVCCService == null) {
				logger.trace("service " + "supervisorVCCService" + " not initialized yet.");
				throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}

			return supervisorVCCService.updateAlert(alertData);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/***************** ACCEPT MAINTENANCE NOTICE *****************/

	private MaintenanceNoticeData acceptMaintenanceNotice_local(long noticeId) {
		// Returns the notice data produced by the local service for noticeId.
		try {
			if (supervisorVCCService == null) {
				logger.trace("service " + "supervisorVCCService" + " not initialized yet.");
				throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}

			return supervisorVCCService.acceptMaintenanceNotice(noticeId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/***************** MAKE TEST CALL TO SKILLS *****************/

	private void makeTestCallsToSkills_local(Collection<Long> skills, Long campaignId, int howMany, int priority, int timeout) {
		// Forwards the five arguments in interface order. The ints stay primitive on this route.
		try {
			if (supervisorVCCService == null) {
				logger.trace("service " + "supervisorVCCService" + " not initialized yet.");
				throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}

			supervisorVCCService.makeTestCallsToSkills(skills, campaignId, howMany, priority, timeout);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/***************** CREATE ALERT NOTIFICATION *****************/

	private AlertNotificationData createAlertNotification_local(long alertId, AlertNotificationData alertNotificationData) {
		// Returns the notification created by the local service under alertId.
		try {
			if (supervisorVCCService == null) {
				logger.trace("service " + "supervisorVCCService" + " not initialized yet.");
				throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}

			return supervisorVCCService.createAlertNotification(alertId, alertNotificationData);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/***************** SET FILTER SETTINGS *****************/

	private StatsFilterSettingsData setFilterSettings_local(StatsFilterSettingsData filterSettings) {
		// Returns the settings object produced by the local service.
		try {
			if (supervisorVCCService == null) {
				logger.trace("service " + "supervisorVCCService" + " not initialized yet.");
				throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}

			return supervisorVCCService.setFilterSettings(filterSettings);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/***************** DELETE ALERT NOTIFICATION *****************/

	private void deleteAlertNotification_local(long alertId, long alertNotificationId) {
		// Forwards both ids in the same order as the remote helper.
		try {
			if (supervisorVCCService == null) {
				logger.trace("service " + "supervisorVCCService" + " not initialized yet.");
				throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}

			supervisorVCCService.deleteAlertNotification(alertId, alertNotificationId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/***************** GET FILTER SETTINGS *****************/

	private StatsFilterSettingsData getFilterSettings_local() {
		// Returns the local filter settings as received.
		try {
			if (supervisorVCCService == null) {
				logger.trace("service " + "supervisorVCCService" + " not initialized yet.");
				throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}

			return supervisorVCCService.getFilterSettings();
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/***************** GET PARKED CALLS *****************/

	private Collection<ParkedCall> getParkedCalls_local(Long agentId) {
		// Returns the local parked-call collection for agentId.
		try {
			if (supervisorVCCService == null) {
				logger.trace("service " + "supervisorVCCService" + " not initialized yet.");
				throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}

			return supervisorVCCService.getParkedCalls(agentId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/***************** ON AGENT GROUPS UPDATED *****************/

	private void onAgentGroupsUpdated_local(Collection<Long> addedGroups, Collection<Long> removedGroups) {
		// Forwards the added and removed group collections in order.
		try {
			if (supervisorVCCService == null) {
				logger.trace("service " + "supervisorVCCService" + " not initialized yet.");
				throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}

			supervisorVCCService.onAgentGroupsUpdated(addedGroups, removedGroups);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/***************** GET CALLBACKS *****************/

	private Collection<CallbackValue> getCallbacks_local(Long agentId) {
		// Returns the local callback collection for agentId.
		try {
			if (supervisorVCCService == null) {
				logger.trace("service " + "supervisorVCCService" + " not initialized yet.");
				throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}

			return supervisorVCCService.getCallbacks(agentId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/***************** ON FORCED LOGOUT *****************/

	private void onForcedLogout_local() {
		// Reached only when invoker is null. A null service field here produces the retry
		// exception, which onForcedLogout records as a local error.
		try {
			if (supervisorVCCService == null) {
				logger.trace("service " + "supervisorVCCService" + " not initialized yet.");
				throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}

			supervisorVCCService.onForcedLogout();
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/***************** GET MAINTENANCE NOTICES *****************/

	private Collection<MaintenanceNoticeData> getMaintenanceNotices_local() {
		// Returns the local notice collection as received.
		try {
			if (supervisorVCCService == null) {
				logger.trace("service " + "supervisorVCCService" + " not initialized yet.");
				throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}

			return supervisorVCCService.getMaintenanceNotices();
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/***************** GET AGENT *****************/

	private FdmSupervisorAgentValue getAgent_local(Long agentId, Set<AgentIncludeType> agentIncludeTypes) {
		// agentIncludeTypes is the includes set under another name. The agent value is returned as
		// received.
		try {
			if (supervisorVCCService == null) {
				logger.trace("service " + "supervisorVCCService" + " not initialized yet.");
				throw new F9RuntimeException("supervisorVCCService is initializing now, please retry in few seconds.");
			}

			return supervisorVCCService.getAgent(agentId, agentIncludeTypes);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

}
