package com.syratec.svc.vcc.supervisor.client;
import com.syratec.cc.interfaces.freedom.supervisor.FdmSkillGroupSnapshotValue;
import com.syratec.cc.interfaces.supervisor.SupervisorUserGroupValue;
import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.inf.interfaces.CRMRecordValue;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.vcc.supervisor.interfaces.ISupervisorVCCService;

import java.util.Collection;
import java.util.Set;

import javax.annotation.Resource;

/*
 * Supervisor VCC service client. Each call goes to the local service when one is
 * set, otherwise over RabbitMQ, and records its timing in the stat service.
 */
public class SupervisorVCCServiceClient
    implements ISupervisorVCCService, IBeanInitProcessor
{
/**
 * Set through setInvoker, but initialize() replaces it whenever the context holds the
 * supervisorVCCServiceRabbitMQServiceInvoker bean.
 */
private RabbitMQServiceInvoker invoker;
    /**
     * The logger category is this class name with the prefix "freedom.initprocessor.", so log
     * configuration must use that full name to reach it.
     */
    private static final ILogger logger = Log4jLogger
            .build("freedom.initprocessor." + SupervisorVCCServiceClient.class.getName());
    private static String serviceName = "com.syratec.svc.vcc.supervisor.interfaces.ISupervisorVCCService";

	/**
	 * This may stay null. Every stat write checks for null first, so calls still work without the
	 * stat service; they just record no timing.
	 */
	@Resource(name = "statServiceImpl")
	private IStatService statsService;

    /**
     * When this is non-null, every call goes to it and the invoker is never used. When it is null,
     * every call goes over RabbitMQ through the invoker.
     */
    private ISupervisorVCCService supervisorVCCService;

    public ISupervisorVCCService getSupervisorVCCService() {
        logger.trace("getSupervisorVCCService()", new Object[0]);
        return (ISupervisorVCCService) logger.traceExit("getSupervisorVCCService returns '<>'", supervisorVCCService);
    }

    /**
     * A service set here before initialize() takes priority, because initialize() only looks up
     * beans while this field is still null.
     */
    public void setSupervisorVCCService(ISupervisorVCCService supervisorVCCService) {
        logger.trace("setSupervisorVCCService(supervisorVCCService='<>')", new Object[]{supervisorVCCService});
        this.supervisorVCCService = supervisorVCCService;
        logger.traceExit("setSupervisorVCCService returns", null);
    }

    public RabbitMQServiceInvoker getInvoker() {
        logger.trace("getInvoker()", new Object[0]);
        return (RabbitMQServiceInvoker) logger.traceExit("getInvoker returns '<>'", invoker);
    }

    public void setInvoker(RabbitMQServiceInvoker invoker) {
        logger.trace("setInvoker(invoker='<>')", new Object[]{invoker});
        this.invoker = invoker;
        logger.traceExit("setInvoker returns", null);
    }

    /**
     * Chooses the implementation behind this client. The order of the checks matters: a service
     * set beforehand wins, then the proxy bean, then the impl bean. The invoker bean is always
     * fetched when it exists, even if a local service is already chosen.
     */
    public void initialize() {
        logger.trace("initialize()", new Object[0]);
        // The proxy comes before the impl, so when both beans exist the proxy is used.
        if ((supervisorVCCService == null) &&
            (SpringApplicationContext.containsBean("supervisorVCCServiceProxy"))) {
            supervisorVCCService = ((ISupervisorVCCService)SpringApplicationContext.getBean("supervisorVCCServiceProxy"));
        }

        if ((supervisorVCCService == null) && (SpringApplicationContext.containsBean("supervisorVCCServiceImpl"))) {
            supervisorVCCService = ((ISupervisorVCCService)SpringApplicationContext.getBean("supervisorVCCServiceImpl"));
        }

        // This check does not depend on supervisorVCCService. An existing bean always overwrites
        // an invoker set through setInvoker.
        if (SpringApplicationContext.containsBean("supervisorVCCServiceRabbitMQServiceInvoker")) {
            invoker = ((RabbitMQServiceInvoker)SpringApplicationContext.getBean("supervisorVCCServiceRabbitMQServiceInvoker"));
        }

        // With neither path available every call would fail later, so the error is raised here at
        // startup instead. If only the invoker exists, all calls go over RabbitMQ.
        if ((invoker == null) && (supervisorVCCService == null)) {
            throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
        }

        logger.traceExit("initialize returns", null);
    }

    /**
     * Same pattern as every public method below. The RabbitMQ branch returns from inside its try,
     * so the local code after it only runs when a local service is set.
     */
    @Override

    public Set<Long> setMonitoredCampaigns(Set<Long> campaigns)
    {
        logger.trace("setMonitoredCampaigns(campaigns='<>')" , new Object[]{campaigns});
        // Testing for null here, and not for the invoker, means a configured local service always
        // takes precedence over RabbitMQ.
        if (supervisorVCCService == null) {
            // System.nanoTime only measures elapsed time, so the value passed as start is not a
            // wall-clock timestamp. Duration is in nanoseconds; for example, a start of 1000 and
            // an end of 251000 gives 250000 ns.
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return (Set<Long>) logger.traceExit("setMonitoredCampaigns returns '<>'", setMonitoredCampaigns_rmq(campaigns));
            }
              catch (Throwable ex) { ie_error = true;throw ex;
            } finally {
                // The finally block runs on success and on failure, so each call records exactly
                // one stat. The third argument is true only for failed calls, and "rmq" or "local"
                // tells the two paths apart.
                if (statsService != null) {
                    if (!ie_error)
                        statsService.addStat("supervisorVCCService.setMonitoredCampaigns", "rmq", false, start, System.nanoTime() - start);
                    else {
                        statsService.addStat("supervisorVCCService.setMonitoredCampaigns", "rmq", true, start, System.nanoTime() - start);
                    } }
            }
        }
        // Reached only when supervisorVCCService is non-null. The stat name is the same as on the
        // RabbitMQ path; only the "local" tag differs.
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return (Set<Long>) logger.traceExit("setMonitoredCampaigns returns '<>'", setMonitoredCampaigns_local(campaigns));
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
     * The array is the remote argument list. Its size and order must match the parameters of
     * setMonitoredCampaigns on the receiving side.
     */
    private Set<Long> setMonitoredCampaigns_rmq(Set<Long> campaigns) {
        logger.info("setMonitoredCampaigns_rmq(campaigns='<>')" , new Object[]{campaigns});
        Object[] array = new Object[1];
        array[0] = campaigns;
        // The routing key is built with a null argument, the same way in every RabbitMQ call in
        // this class, so no call here routes by its arguments.
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The result is cast without checking. A reply of another type fails here with
        // ClassCastException, which the caller's stat records as an error.
        return (Set<Long>) logger.infoExit("setMonitoredCampaigns_rmq returns '<>'", (Set<Long>) invoker.synchronousInvoke(array, "setMonitoredCampaigns", routingKey, false));
    }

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
        // Not reached when a call throws. The exception leaves the method after the stat has been
        // recorded in the finally block.
        logger.traceExit("removeCallRecordings returns", null);
    }

    /**
     * The argument order in the array, recordingIds first and then fromUserId, must match the
     * remote method's parameter order.
     */
    private void removeCallRecordings_rmq(Set<Long> recordingIds, long fromUserId)
    {
        logger.info("removeCallRecordings_rmq(recordingIds='<>', fromUserId='<>')" , new Object[]{recordingIds, fromUserId});
        Object[] array = new Object[2];
        array[0] = recordingIds;
        // The primitive long is autoboxed to a Long to fit in the Object array.
        array[1] = fromUserId;
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "removeCallRecordings", routingKey, false);

        logger.infoExit("removeCallRecordings_rmq returns", null);
    }

    @Override
    public Collection<SupervisorUserGroupValue> getSkills(long supervisorId)
    {
        logger.trace("getSkills(supervisorId='<>')" , new Object[]{supervisorId});
        if (supervisorVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return (Collection<SupervisorUserGroupValue>) logger.traceExit("getSkills returns '<>'", getSkills_rmq(supervisorId));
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
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return (Collection<SupervisorUserGroupValue>) logger.traceExit("getSkills returns '<>'", getSkills_local(supervisorId));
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
     * The supervisorId is autoboxed to a Long for the remote argument array.
     */
    private Collection<SupervisorUserGroupValue> getSkills_rmq(long supervisorId) {
        logger.info("getSkills_rmq(supervisorId='<>')" , new Object[]{supervisorId});
        Object[] array = new Object[1];
        array[0] = supervisorId;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return (Collection<SupervisorUserGroupValue>) logger.infoExit("getSkills_rmq returns '<>'", (Collection<SupervisorUserGroupValue>) invoker.synchronousInvoke(array, "getSkills", routingKey, false));
    }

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
     * The three Long ids are sent in the order callbackId, agentIdFrom, agentIdTo. Swapping the
     * two agent ids would move the callback the wrong way.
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
     * Both collections are sent as they are, added first and removed second. The receiver tells
     * them apart only by their position.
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
     * The seed is written to the trace log and to the RabbitMQ info log, just like every other
     * argument in this class.
     */
    @Override
    public String computeSipDigest(String seed)
    {
        logger.trace("computeSipDigest(seed='<>')" , new Object[]{seed});
        if (supervisorVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return (String) logger.traceExit("computeSipDigest returns '<>'", computeSipDigest_rmq(seed));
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
            return (String) logger.traceExit("computeSipDigest returns '<>'", computeSipDigest_local(seed));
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
     * The remote reply is cast to String. A null reply passes the cast and is returned as null.
     */
    private String computeSipDigest_rmq(String seed) {
        logger.info("computeSipDigest_rmq(seed='<>')" , new Object[]{seed});
        Object[] array = new Object[1];
        array[0] = seed;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return (String) logger.infoExit("computeSipDigest_rmq returns '<>'", (String)invoker.synchronousInvoke(array, "computeSipDigest", routingKey, false));
    }

    /**
     * Follows the same dispatch and stat pattern, under the stat name
     * supervisorVCCService.getDetailedACDSnapshot.
     */
    @Override
    public FdmSkillGroupSnapshotValue getDetailedACDSnapshot(long skillId)
    {
        logger.trace("getDetailedACDSnapshot(skillId='<>')" , new Object[]{skillId});
        if (supervisorVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return (FdmSkillGroupSnapshotValue) logger.traceExit("getDetailedACDSnapshot returns '<>'", getDetailedACDSnapshot_rmq(skillId));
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
            return (FdmSkillGroupSnapshotValue) logger.traceExit("getDetailedACDSnapshot returns '<>'", getDetailedACDSnapshot_local(skillId));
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
     * The skillId is autoboxed to a Long and sent as the only remote argument.
     */
    private FdmSkillGroupSnapshotValue getDetailedACDSnapshot_rmq(long skillId) {
        logger.info("getDetailedACDSnapshot_rmq(skillId='<>')" , new Object[]{skillId});
        Object[] array = new Object[1];
        array[0] = skillId;
        String routingKey = RoutingKey.buildRouitingKey(null);
        return (FdmSkillGroupSnapshotValue) logger.infoExit("getDetailedACDSnapshot_rmq returns '<>'", (FdmSkillGroupSnapshotValue)invoker.synchronousInvoke(array, "getDetailedACDSnapshot", routingKey, false));
    }

    /**
     * The ids array is passed on without being copied or checked, so an empty or null array goes
     * to the chosen implementation unchanged.
     */
    @Override
    public CRMRecordValue[] getContacts(long[] ids)
    {
        logger.trace("getContacts(ids='<>')" , new Object[]{ids});
        if (supervisorVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return (CRMRecordValue[]) logger.traceExit("getContacts returns '<>'", getContacts_rmq(ids));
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
            return (CRMRecordValue[]) logger.traceExit("getContacts returns '<>'", getContacts_local(ids));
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
     * The whole long array is one element of the argument array, not spread into separate
     * arguments, so the remote side receives a single long[] parameter.
     */
    private CRMRecordValue[] getContacts_rmq(long[] ids) {
        logger.info("getContacts_rmq(ids='<>')" , new Object[]{ids});
        Object[] array = new Object[1];
        array[0] = ids;
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply must be a CRMRecordValue array. An Object array of records would fail this
        // cast even if every element is a CRMRecordValue.
        return (CRMRecordValue[]) logger.infoExit("getContacts_rmq returns '<>'", (CRMRecordValue[])(CRMRecordValue[])invoker.synchronousInvoke(array, "getContacts", routingKey, false));
    }
}
