/*
 * Implements the supervisor service interface as a dispatching client: each operation checks
 * whether a local supervisorService is set and, if so, calls a private _local wrapper that invokes
 * it in process, otherwise a private _rmq helper that packs the arguments into an Object array and
 * sends them, with the operation name, as a synchronous request through a RabbitMQServiceInvoker.
 * initialize() fills both collaborators from named Spring beans and throws when neither is
 * available, so it has to run before any operation. Around each call the elapsed System.nanoTime
 * interval is reported to the optional statistics service, tagged with the operation, the path
 * taken (rmq or local) and whether the call threw; a throwable is rethrown after the statistic is
 * recorded. The _local wrappers log failures, pass F9RuntimeException through as the same instance
 * and wrap any other throwable in a new F9RuntimeException.
 */
package com.syratec.svc.supervisor.client;
import com.syratec.core.agentstate.LoginState;
import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.LocaleInfo;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.AgentSkillInfo;
import com.syratec.svc.agent.info.CallbackInfo;
import com.syratec.svc.agent.info.CustomerPortalInfo;
import com.syratec.svc.agent.info.FullStateInfo;
import com.syratec.svc.agent.info.MaintenanceNoticeInfo;
import com.syratec.svc.agent.info.PresenceInfo;
import com.syratec.svc.agent.info.SoftphoneRegistrationInfo;
import com.syratec.svc.agent.info.StationInfo;
import com.syratec.svc.agent.info.StationState;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.common.info.BooleanValue;
import com.syratec.svc.common.info.StringValue;
import com.syratec.svc.i18n.info.DomainObjectTranslationInfo;
import com.syratec.svc.migration.SwitchoverMetadata;
import com.syratec.svc.org.info.SkillInfo;
import com.syratec.svc.scc.info.ExchangeMessage;
import com.syratec.svc.scc.info.ExchangeMessageBody;
import com.syratec.svc.scc.info.SocialItem;
import com.syratec.svc.scc.info.SupervisorDispositionBody;
import com.syratec.svc.scc.info.SupervisorTransferToAgentBody;
import com.syratec.svc.scc.info.SupervisorTransferToGroupBody;
import com.syratec.svc.stats.info.InteractionFilterInfo;
import com.syratec.svc.stats.info.SkillFilterInfo;
import com.syratec.svc.supervisor.info.AgentMonitorInfo;
import com.syratec.svc.supervisor.info.AgentRecordingStateInfo;
import com.syratec.svc.supervisor.info.AlertInfo;
import com.syratec.svc.supervisor.info.DetailedACDSnapshotInfo;
import com.syratec.svc.supervisor.info.MonitoredCampaignsInfo;
import com.syratec.svc.supervisor.info.MoveCallbackInfo;
import com.syratec.svc.supervisor.info.ParkedCallInfo;
import com.syratec.svc.supervisor.info.PersonalVoicemailInfo;
import com.syratec.svc.supervisor.info.PersonalVoicemailViewOptions;
import com.syratec.svc.supervisor.info.RecordingsViewInfo;
import com.syratec.svc.supervisor.info.RecordingsViewOptions;
import com.syratec.svc.supervisor.info.SkillVMStateChangeInfo;
import com.syratec.svc.supervisor.info.SkillVoicemailInfo;
import com.syratec.svc.supervisor.info.SkillVoicemailViewOptions;
import com.syratec.svc.supervisor.info.StatsFilterSettingsInfo;
import com.syratec.svc.supervisor.info.SubscriptionIdInfo;
import com.syratec.svc.supervisor.info.SupervisorAgentGroupInfo;
import com.syratec.svc.supervisor.info.SupervisorAgentInfo;
import com.syratec.svc.supervisor.info.TestCallInfo;
import com.syratec.svc.supervisor.info.TestSkillCallInfo;
import com.syratec.svc.supervisor.info.TriggeredAlertConditionInfo;
import com.syratec.svc.supervisor.info.VoicemailsTransferInfo;
import com.syratec.svc.supervisor.info.VoicemailsViewInfo;
import com.syratec.svc.supervisor.interfaces.ISupervisorService;
import com.syratec.svc.vcc.supervisor.data.EventSubscriptionInfo;
import com.syratec.svc.vcc.supervisor.data.StatisticType;
import com.syratec.svc.vcc.supervisor.data.StatsMetadataInfo;
import com.syratec.svc.vcc.supervisor.stats.AgentAuxiliaryStatsInfo;

import java.util.Collection;
import java.util.Set;

import javax.annotation.Resource;

/**
 * Implements ISupervisorService, so it can be injected wherever the service interface is expected,
 * and IBeanInitProcessor, whose initialize() resolves the two collaborators. Nothing in the class
 * synchronizes access to supervisorService or invoker. Both are read afresh on every call, so a
 * change made through the setters takes effect on the next operation, including one already
 * running on another thread if that thread has not yet read the field.
 */
public class SupervisorServiceClient implements ISupervisorService, IBeanInitProcessor {

    /**
     * Its category is freedom.initprocessor. followed by this class's fully qualified name. The
     * public operations log entry and exit at trace level, the _rmq helpers log at info level, and
     * the _local wrappers report caught failures through catching and throwing.
     */
    private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + SupervisorServiceClient.class.getName());
    /**
     * Holds the fully qualified name of ISupervisorService. createSyncInvokeContext copies it into
     * each ServiceContext it builds as the service interface name. The field is static, so every
     * instance of this client shares the same value.
     */
    private static String serviceName = "com.syratec.svc.supervisor.interfaces.ISupervisorService";
    @Resource(name="statServiceImpl")
    private IStatService statsService ;

    /**
     * Returns the local implementation, or null when operations are being routed over RabbitMQ.
     * traceExit logs the value and hands it back as the return value.
     */
    public ISupervisorService getSupervisorService() {
    	logger.trace("getSupervisorService()", new Object[0]);
        
    	return logger.traceExit("getSupervisorService returns '<>'", supervisorService);

    }

    /**
     * A non-null value set before initialize() stops initialize() from looking up the proxy or
     * impl bean, because those lookups only run while the field is null. Setting null at any later
     * time sends every following operation down the RabbitMQ path, which then depends on invoker
     * being present.
     */
    public void setSupervisorService( ISupervisorService supervisorService ) {
    	logger.trace("setSupervisorService(supervisorService='<>')", new Object[]{supervisorService});
        
        this.supervisorService = supervisorService;

    	logger.traceExit("setSupervisorService returns", null);
    	
    }

    /**
     * Returns the invoker that the _rmq helpers send through. It stays null until setInvoker or
     * initialize() provides one.
     */
    public RabbitMQServiceInvoker getInvoker() {
    	logger.trace("getInvoker()", new Object[0]);
        
    	return logger.traceExit("getInvoker returns '<>'", invoker);

    }

    /**
     * A value set here does not survive initialize() when the
     * supervisorServiceRabbitMQServiceInvoker bean exists, because that lookup assigns the bean
     * without checking whether invoker is already set.
     */
    public void setInvoker( RabbitMQServiceInvoker invoker ) {
    	logger.trace("setInvoker(invoker='<>')", new Object[]{invoker});
        
        this.invoker = invoker;

    	logger.traceExit("setInvoker returns", null);
    	
    }

    /**
     * Used only by the _rmq helpers. Whenever supervisorService is null this must be non-null;
     * otherwise synchronousInvoke is called on null, the operation throws NullPointerException,
     * and the statistic for that call is recorded with the error flag set.
     */
    private RabbitMQServiceInvoker invoker;

    /**
     * The single routing switch of the class. Non-null means every operation goes to this
     * in-process implementation and invoker is not touched; null means every operation goes over
     * RabbitMQ through invoker.
     */
    private ISupervisorService supervisorService;

    /**
     * Resolves the collaborators from the Spring application context. An already-set
     * supervisorService is kept; otherwise the supervisorServiceProxy bean is preferred, and
     * supervisorServiceImpl is consulted only while the field is still null. The invoker bean is
     * taken whenever it exists. The method ends with an F9RuntimeException if neither collaborator
     * is available, since no operation could then be served.
     */
    public void initialize() {
        logger.trace("initialize()", new Object[0]);
        
        // Example: with both the proxy bean and the impl bean defined and nothing set beforehand,
        // this line assigns the proxy. The next condition then sees a non-null field, so the impl
        // bean is never fetched.
        if(supervisorService == null && SpringApplicationContext.containsBean("supervisorServiceProxy"))
            supervisorService = (ISupervisorService) SpringApplicationContext.getBean("supervisorServiceProxy");
        
        if(supervisorService == null && SpringApplicationContext.containsBean("supervisorServiceImpl"))
            supervisorService = (ISupervisorService) SpringApplicationContext.getBean("supervisorServiceImpl");

        // This lookup does not depend on supervisorService, so both fields can end up set. Each
        // operation still checks supervisorService first, so in that case the local implementation
        // serves all calls and the invoker sits idle.
        if(SpringApplicationContext.containsBean("supervisorServiceRabbitMQServiceInvoker")) {
            invoker = (RabbitMQServiceInvoker) SpringApplicationContext.getBean("supervisorServiceRabbitMQServiceInvoker");
        }
        
        // Either collaborator alone is enough: each operation picks its path from
        // supervisorService alone, and only the RabbitMQ path needs invoker.
        if (invoker == null && supervisorService == null) {
            // There has to be an implementation otherwise this will never work!
            throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
        }

    	logger.traceExit("initialize returns", null);
    	
    }

    /**
     * First of the timed dispatch methods; all the others follow the same shape. The path is
     * chosen from supervisorService on each call. The helper runs inside try, a local flag records
     * whether it threw, and the finally block reports one statistic per call, whether the call
     * succeeded or failed.
     */
    @Override
    public void destroySkillVoicemailsView( String supervisorId, String skillId, String viewId ) {
    	logger.trace("destroySkillVoicemailsView(supervisorId='<>', skillId='<>', viewId='<>')", new Object[]{supervisorId, skillId, viewId});
        
        if ( supervisorService == null ) {
            // System.nanoTime() readings only mean something relative to each other, so start is
            // passed as a reference point and the elapsed value is in nanoseconds. Example: a
            // start of 5,000,000 and a later reading of 5,420,000 report a duration of 420,000 ns,
            // that is 0.42 ms.
            final long __start = System.nanoTime();
            boolean __ie_error = false;
            try {
                destroySkillVoicemailsView_rmq(supervisorId,skillId,viewId);
            } catch ( Throwable __t) {
                // Catching Throwable lets Errors as well as runtime exceptions set the flag. The
                // helpers declare no checked exceptions, so Java's precise rethrow allows the
                // caught Throwable to be thrown again without a throws clause on this method.
                __ie_error = true;
                // Rethrown unchanged, so the caller sees exactly what the helper raised. This
                // method only observes the failure for the statistic.
                throw __t;
            } finally {
                // The finally block runs before the exception leaves the method, so the flag
                // already holds its final value here. If addStat itself threw, its exception would
                // leave the method in place of the helper's outcome.
                if (statsService != null) {
                    if (__ie_error == false) {
                        // Arguments in order: the metric name supervisorService.<operation>, the
                        // path tag rmq, the error flag, the start reading and the elapsed
                        // nanoseconds.
                        statsService.addStat("supervisorService.destroySkillVoicemailsView", "rmq", false, __start, System.nanoTime() - __start);
                    } else {
                        statsService.addStat("supervisorService.destroySkillVoicemailsView", "rmq", true, __start, System.nanoTime() - __start);
                    }
                }
            }
            
        } else {
            
            // Same timing scheme on the in-process path, but tagged local, so each operation has
            // separate figures for the two transports.
            final long __start = System.nanoTime();
            boolean __ie_error = false;
            try {
                destroySkillVoicemailsView_local(supervisorId,skillId,viewId);
            } catch ( Throwable __t) {
                __ie_error = true;
                throw __t;
            } finally {
                if (statsService != null) {
                    if (__ie_error == false) {
                        statsService.addStat("supervisorService.destroySkillVoicemailsView", "local", false, __start, System.nanoTime() - __start);
                    } else {
                        statsService.addStat("supervisorService.destroySkillVoicemailsView", "local", true, __start, System.nanoTime() - __start);
                    }
                }
            }
            
        }
    	// Reached only when the helper returned normally. A failure leaves through the rethrow
    	// above, without this exit line.
    	logger.traceExit("destroySkillVoicemailsView returns", null);
    	
    }

    /**
     * Sends the request through the invoker and waits for it to finish. Any reply is discarded
     * because the operation returns nothing. Requires a non-null invoker.
     */
    private void destroySkillVoicemailsView_rmq(String supervisorId, String skillId, String viewId) {
    	logger.info("destroySkillVoicemailsView_rmq(supervisorId='<>', skillId='<>', viewId='<>')", new Object[]{supervisorId, skillId, viewId});
        
        // Arguments travel positionally, so the array order must follow the interface method's
        // parameter order: supervisorId, skillId, viewId. All three are Strings, so swapping two
        // of them would still compile.
        Object[] paramArray = { supervisorId , skillId , viewId };
        // Every helper in this class passes null here, so all supervisor requests ask RoutingKey
        // for a key built from the same argument.
        String routingKey = RoutingKey.buildRouitingKey(null);
        
        // The operation is named by a string literal equal to the interface method name. Renaming
        // the Java method does not change this literal. The trailing false is the same in every
        // helper of this class.
        invoker.synchronousInvoke(paramArray, "destroySkillVoicemailsView", routingKey, false);
        
    	logger.infoExit("destroySkillVoicemailsView_rmq returns", null);

        
    }

    /**
     * Forwards supervisorId, agentId and an AgentRecordingStateInfo along the active path. Because
     * the method is void, both paths signal success only by not throwing, and the exit trace at
     * the end is skipped on failure. Timing goes under supervisorService.setAgentRecordingState.
     */
    @Override
    public void setAgentRecordingState( String supervisorId, String agentId, AgentRecordingStateInfo agentRecordingStateInfo ) {
    	logger.trace("setAgentRecordingState(supervisorId='<>', agentId='<>', agentRecordingStateInfo='<>')", new Object[]{supervisorId, agentId, agentRecordingStateInfo});
        
        if ( supervisorService == null ) {
            final long __start = System.nanoTime();
            boolean __ie_error = false;
            try {
                setAgentRecordingState_rmq(supervisorId,agentId,agentRecordingStateInfo);
            } catch ( Throwable __t) {
                __ie_error = true;
                throw __t;
            } finally {
                if (statsService != null) {
                    if (__ie_error == false) {
                        statsService.addStat("supervisorService.setAgentRecordingState", "rmq", false, __start, System.nanoTime() - __start);
                    } else {
                        statsService.addStat("supervisorService.setAgentRecordingState", "rmq", true, __start, System.nanoTime() - __start);
                    }
                }
            }
            
        } else {
            
            final long __start = System.nanoTime();
            boolean __ie_error = false;
            try {
                setAgentRecordingState_local(supervisorId,agentId,agentRecordingStateInfo);
            } catch ( Throwable __t) {
                __ie_error = true;
                throw __t;
            } finally {
                if (statsService != null) {
                    if (__ie_error == false) {
                        statsService.addStat("supervisorService.setAgentRecordingState", "local", false, __start, System.nanoTime() - __start);
                    } else {
                        statsService.addStat("supervisorService.setAgentRecordingState", "local", true, __start, System.nanoTime() - __start);
                    }
                }
            }
            
        }
    	logger.traceExit("setAgentRecordingState returns", null);
    	
    }

    /**
     * Packs supervisorId, agentId and the AgentRecordingStateInfo in interface order, with the
     * state object last, and sends them synchronously. The invoker's return value is ignored.
     */
    private void setAgentRecordingState_rmq(String supervisorId, String agentId, AgentRecordingStateInfo agentRecordingStateInfo) {
    	logger.info("setAgentRecordingState_rmq(supervisorId='<>', agentId='<>', agentRecordingStateInfo='<>')", new Object[]{supervisorId, agentId, agentRecordingStateInfo});
        
        Object[] paramArray = { supervisorId , agentId , agentRecordingStateInfo };
        String routingKey = RoutingKey.buildRouitingKey(null);
        
        invoker.synchronousInvoke(paramArray, "setAgentRecordingState", routingKey, false);
        
    	logger.infoExit("setAgentRecordingState_rmq returns", null);

        
    }

    /**
     * Returns the RecordingsViewInfo produced by the active path. The return statement sits inside
     * try, so finally records the statistic after the value has been computed and before it
     * reaches the caller.
     */
    @Override
    public RecordingsViewInfo refreshRecordingsView( String supervisorId, String agentId, String viewId ) {
    	logger.trace("refreshRecordingsView(supervisorId='<>', agentId='<>', viewId='<>')", new Object[]{supervisorId, agentId, viewId});
        
        if ( supervisorService == null ) {
            final long __start = System.nanoTime();
            boolean __ie_error = false;
            try {
            	// The result is returned as received, including null. Neither path checks it here.
            	RecordingsViewInfo result = refreshRecordingsView_rmq(supervisorId,agentId,viewId);
                return logger.traceExit("refreshRecordingsView returns '<>'", result);
            } catch ( Throwable __t) {
                __ie_error = true;
                throw __t;
            } finally {
                if (statsService != null) {
                    if (__ie_error == false) {
                        statsService.addStat("supervisorService.refreshRecordingsView", "rmq", false, __start, System.nanoTime() - __start);
                    } else {
                        statsService.addStat("supervisorService.refreshRecordingsView", "rmq", true, __start, System.nanoTime() - __start);
                    }
                }
            }
            
        } else {
            
            final long __start = System.nanoTime();
            boolean __ie_error = false;
            try {
            	RecordingsViewInfo result = refreshRecordingsView_local(supervisorId,agentId,viewId);
                return logger.traceExit("refreshRecordingsView returns '<>'", result);
            } catch ( Throwable __t) {
                __ie_error = true;
                throw __t;
            } finally {
                if (statsService != null) {
                    if (__ie_error == false) {
                        statsService.addStat("supervisorService.refreshRecordingsView", "local", false, __start, System.nanoTime() - __start);
                    } else {
                        statsService.addStat("supervisorService.refreshRecordingsView", "local", true, __start, System.nanoTime() - __start);
                    }
                }
            }
            
        }
    }

    /**
     * Sends supervisorId, agentId and viewId and casts the reply to RecordingsViewInfo. If the
     * invoker returns another type, the ClassCastException raised here is counted as an error by
     * the public method and rethrown to its caller; a null reply passes the cast and comes back as
     * null.
     */
    private RecordingsViewInfo refreshRecordingsView_rmq(String supervisorId, String agentId, String viewId) {
    	logger.info("refreshRecordingsView_rmq(supervisorId='<>', agentId='<>', viewId='<>')", new Object[]{supervisorId, agentId, viewId});
        
        Object[] paramArray = { supervisorId , agentId , viewId };
        String routingKey = RoutingKey.buildRouitingKey(null);
        
        RecordingsViewInfo result = (RecordingsViewInfo) invoker.synchronousInvoke(paramArray, "refreshRecordingsView", routingKey, false);
        
        return logger.infoExit("refreshRecordingsView_rmq returns '<>'", result);

    }

    /**
     * The include string is passed unchanged on both paths; this class neither parses nor
     * validates it. Returns the SupervisorAgentInfo for agentId and records its timing under
     * supervisorService.getAgent.
     */
    @Override
    public SupervisorAgentInfo getAgent( String supervisorId, String agentId, String include ) {
    	logger.trace("getAgent(supervisorId='<>', agentId='<>', include='<>')", new Object[]{supervisorId, agentId, include});
        
        if ( supervisorService == null ) {
            final long __start = System.nanoTime();
            boolean __ie_error = false;
            try {
            	SupervisorAgentInfo result = getAgent_rmq(supervisorId,agentId,include);
                return logger.traceExit("getAgent returns '<>'", result);
            } catch ( Throwable __t) {
                __ie_error = true;
                throw __t; 
            } finally {
                if (statsService != null) {
                    if (__ie_error == false) {
                        statsService.addStat("supervisorService.getAgent", "rmq", false, __start, System.nanoTime() - __start);
                    } else {
                        statsService.addStat("supervisorService.getAgent", "rmq", true, __start, System.nanoTime() - __start);
                    }
                }
            }
            
        } else {
            
            final long __start = System.nanoTime();
            boolean __ie_error = false;
            try {
            	SupervisorAgentInfo result = getAgent_local(supervisorId,agentId,include);
                return logger.traceExit("getAgent returns '<>'", result);
            } catch ( Throwable __t) {
                __ie_error = true;
                throw __t; 
            } finally {
                if (statsService != null) {
                    if (__ie_error == false) {
                        statsService.addStat("supervisorService.getAgent", "local", false, __start, System.nanoTime() - __start);
                    } else {
                        statsService.addStat("supervisorService.getAgent", "local", true, __start, System.nanoTime() - __start);
                    }
                }
            }
            
        }
    }

    /**
     * Sends supervisorId, agentId and include in that order and casts the reply to
     * SupervisorAgentInfo. A null reply passes the cast and is returned as null.
     */
    private SupervisorAgentInfo getAgent_rmq(String supervisorId, String agentId, String include) {
    	logger.info("getAgent_rmq(supervisorId='<>', agentId='<>', include='<>')", new Object[]{supervisorId, agentId, include});
        
        Object[] paramArray = { supervisorId , agentId , include };
        String routingKey = RoutingKey.buildRouitingKey(null);
        
        SupervisorAgentInfo result = (SupervisorAgentInfo) invoker.synchronousInvoke(paramArray, "getAgent", routingKey, false);
        
        return logger.infoExit("getAgent_rmq returns '<>'", result);

    }

    /**
     * Forwards supervisorId and interactionId along the active path. Nothing is returned, so
     * success is signalled only by the absence of an exception, and the exit trace runs only in
     * that case.
     */
    @Override
    public void subscribeInteraction( String supervisorId, String interactionId ) {
    	logger.trace("subscribeInteraction(supervisorId='<>', interactionId='<>')", new Object[]{supervisorId, interactionId});
        
        if ( supervisorService == null ) {
            final long __start = System.nanoTime();
            boolean __ie_error = false;
            try {
                subscribeInteraction_rmq(supervisorId,interactionId);
            } catch ( Throwable __t) {
                __ie_error = true;
                throw __t;
            } finally {
                if (statsService != null) {
                    if (__ie_error == false) {
                        statsService.addStat("supervisorService.subscribeInteraction", "rmq", false, __start, System.nanoTime() - __start);
                    } else {
                        statsService.addStat("supervisorService.subscribeInteraction", "rmq", true, __start, System.nanoTime() - __start);
                    }
                }
            }
            
        } else {
            
            final long __start = System.nanoTime();
            boolean __ie_error = false;
            try {
                subscribeInteraction_local(supervisorId,interactionId);
            } catch ( Throwable __t) {
                __ie_error = true;
                throw __t;
            } finally {
                if (statsService != null) {
                    if (__ie_error == false) {
                        statsService.addStat("supervisorService.subscribeInteraction", "local", false, __start, System.nanoTime() - __start);
                    } else {
                        statsService.addStat("supervisorService.subscribeInteraction", "local", true, __start, System.nanoTime() - __start);
                    }
                }
            }
            
        }
    	logger.traceExit("subscribeInteraction returns", null);
    	
    }

    /**
     * Two-element request with interactionId second. The reply of the synchronous call is ignored.
     */
    private void subscribeInteraction_rmq(String supervisorId, String interactionId) {
    	logger.info("subscribeInteraction_rmq(supervisorId='<>', interactionId='<>')", new Object[]{supervisorId, interactionId});
        
        Object[] paramArray = { supervisorId , interactionId };
        String routingKey = RoutingKey.buildRouitingKey(null);
        
        invoker.synchronousInvoke(paramArray, "subscribeInteraction", routingKey, false);
        
    	logger.infoExit("subscribeInteraction_rmq returns", null);

        
    }

    /**
     * Single-argument query returning the SkillInfo collection produced by the active path. The
     * collection is handed back exactly as the path produced it; this method does not copy or
     * filter it.
     */
    @Override
    public Collection<SkillInfo> getSkills( String supervisorId ) {
    	logger.trace("getSkills(supervisorId='<>')", new Object[]{supervisorId});
        
        if ( supervisorService == null ) {
            final long __start = System.nanoTime();
            boolean __ie_error = false;
            try {
            	Collection<SkillInfo> result = getSkills_rmq(supervisorId);
                return logger.traceExit("getSkills returns '<>'", result);
            } catch ( Throwable __t) {
                __ie_error = true;
                throw __t;
            } finally {
                if (statsService != null) {
                    if (__ie_error == false) {
                        statsService.addStat("supervisorService.getSkills", "rmq", false, __start, System.nanoTime() - __start);
                    } else {
                        statsService.addStat("supervisorService.getSkills", "rmq", true, __start, System.nanoTime() - __start);
                    }
                }
            }
            
        } else {
            
            final long __start = System.nanoTime();
            boolean __ie_error = false;
            try {
            	Collection<SkillInfo> result = getSkills_local(supervisorId);
                return logger.traceExit("getSkills returns '<>'", result);
            } catch ( Throwable __t) {
                __ie_error = true;
                throw __t;
            } finally {
                if (statsService != null) {
                    if (__ie_error == false) {
                        statsService.addStat("supervisorService.getSkills", "local", false, __start, System.nanoTime() - __start);
                    } else {
                        statsService.addStat("supervisorService.getSkills", "local", true, __start, System.nanoTime() - __start);
                    }
                }
            }
            
        }
    }

    /**
     * The cast to Collection<SkillInfo> is unchecked: at runtime only Collection is verified, so a
     * reply holding other element types is detected only when a caller reads the elements.
     */
    private Collection<SkillInfo> getSkills_rmq(String supervisorId) {
    	logger.info("getSkills_rmq(supervisorId='<>')", new Object[]{supervisorId});
        
        Object[] paramArray = { supervisorId };
        String routingKey = RoutingKey.buildRouitingKey(null);
        
        Collection<SkillInfo> result = (Collection<SkillInfo>) invoker.synchronousInvoke(paramArray, "getSkills", routingKey, false);
        
        return logger.infoExit("getSkills_rmq returns '<>'", result);

    }

    /**
     * Passes supervisorId, agentId and the SupervisorAgentInfo to the active path. The info object
     * is forwarded as the caller built it, with no validation in this class. Void, so failure
     * shows only as an exception.
     */
    @Override
    public void updateAgent( String supervisorId, String agentId, SupervisorAgentInfo info ) {
    	logger.trace("updateAgent(supervisorId='<>', agentId='<>', info='<>')", new Object[]{supervisorId, agentId, info});
        
        if ( supervisorService == null ) {
            final long __start = System.nanoTime();
            boolean __ie_error = false;
            try {
                updateAgent_rmq(supervisorId,agentId,info);
            } catch ( Throwable __t) {
                __ie_error = true;
                throw __t;
            } finally {
                if (statsService != null) {
                    if (__ie_error == false) {
                        statsService.addStat("supervisorService.updateAgent", "rmq", false, __start, System.nanoTime() - __start);
                    } else {
                        statsService.addStat("supervisorService.updateAgent", "rmq", true, __start, System.nanoTime() - __start);
                    }
                }
            }
            
        } else {
            
            final long __start = System.nanoTime();
            boolean __ie_error = false;
            try {
                updateAgent_local(supervisorId,agentId,info);
            } catch ( Throwable __t) {
                __ie_error = true;
                throw __t;
            } finally {
                if (statsService != null) {
                    if (__ie_error == false) {
                        statsService.addStat("supervisorService.updateAgent", "local", false, __start, System.nanoTime() - __start);
                    } else {
                        statsService.addStat("supervisorService.updateAgent", "local", true, __start, System.nanoTime() - __start);
                    }
                }
            }
            
        }
    	logger.traceExit("updateAgent returns", null);
    	
    }

    /**
     * Sends the three values with the agent info object last. The reply is discarded.
     */
    private void updateAgent_rmq(String supervisorId, String agentId, SupervisorAgentInfo info) {
    	logger.info("updateAgent_rmq(supervisorId='<>', agentId='<>', info='<>')", new Object[]{supervisorId, agentId, info});
        
        Object[] paramArray = { supervisorId , agentId , info };
        String routingKey = RoutingKey.buildRouitingKey(null);
        
        invoker.synchronousInvoke(paramArray, "updateAgent", routingKey, false);
        
    	logger.infoExit("updateAgent_rmq returns", null);

        
    }

    /**
     * Returns the RecordingsViewInfo for the given view from the active path. Its timing is
     * recorded under supervisorService.nextRecordingViewRecords with the path tag, separately from
     * refreshRecordingsView even though both take the same three arguments.
     */
    @Override
    public RecordingsViewInfo nextRecordingViewRecords( String supervisorId, String agentId, String viewId ) {
    	logger.trace("nextRecordingViewRecords(supervisorId='<>', agentId='<>', viewId='<>')", new Object[]{supervisorId, agentId, viewId});
        
        if ( supervisorService == null ) {
            final long __start = System.nanoTime();
            boolean __ie_error = false;
            try {
            	RecordingsViewInfo result = nextRecordingViewRecords_rmq(supervisorId,agentId,viewId);
                return logger.traceExit("nextRecordingViewRecords returns '<>'", result);
            } catch ( Throwable __t) {
                __ie_error = true;
                throw __t;
            } finally {
                if (statsService != null) {
                    if (__ie_error == false) {
                        statsService.addStat("supervisorService.nextRecordingViewRecords", "rmq", false, __start, System.nanoTime() - __start);
                    } else {
                        statsService.addStat("supervisorService.nextRecordingViewRecords", "rmq", true, __start, System.nanoTime() - __start);
                    }
                }
            }
            
        } else {
            
            final long __start = System.nanoTime();
            boolean __ie_error = false;
            try {
            	RecordingsViewInfo result = nextRecordingViewRecords_local(supervisorId,agentId,viewId);
                return logger.traceExit("nextRecordingViewRecords returns '<>'", result);
            } catch ( Throwable __t) {
                __ie_error = true;
                throw __t;
            } finally {
                if (statsService != null) {
                    if (__ie_error == false) {
                        statsService.addStat("supervisorService.nextRecordingViewRecords", "local", false, __start, System.nanoTime() - __start);
                    } else {
                        statsService.addStat("supervisorService.nextRecordingViewRecords", "local", true, __start, System.nanoTime() - __start);
                    }
                }
            }
            
        }
    }

    /**
     * Request carries supervisorId, agentId and viewId positionally. The reply is cast to
     * RecordingsViewInfo in the same way as in refreshRecordingsView_rmq.
     */
    private RecordingsViewInfo nextRecordingViewRecords_rmq(String supervisorId, String agentId, String viewId) {
    	logger.info("nextRecordingViewRecords_rmq(supervisorId='<>', agentId='<>', viewId='<>')", new Object[]{supervisorId, agentId, viewId});
        
        Object[] paramArray = { supervisorId , agentId , viewId };
        String routingKey = RoutingKey.buildRouitingKey(null);
        
        RecordingsViewInfo result = (RecordingsViewInfo) invoker.synchronousInvoke(paramArray, "nextRecordingViewRecords", routingKey, false);
        
        return logger.infoExit("nextRecordingViewRecords_rmq returns '<>'", result);

    }

    /**
     * Returns the CallbackInfo collection from the active path. As with every operation here, the
     * path depends only on whether supervisorService is set at the moment of the call.
     */
    @Override
    public Collection<CallbackInfo> getCallbacks( String supervisorId, String agentId ) {
    	logger.trace("getCallbacks(supervisorId='<>', agentId='<>')", new Object[]{supervisorId, agentId});
        
        if ( supervisorService == null ) {
            final long __start = System.nanoTime();
            boolean __ie_error = false;
            try {
            	Collection<CallbackInfo> result = getCallbacks_rmq(supervisorId,agentId);
                return logger.traceExit("getCallbacks returns '<>'", result);
            } catch ( Throwable __t) {
                __ie_error = true;
                throw __t;
            } finally {
                if (statsService != null) {
                    if (__ie_error == false) {
                        statsService.addStat("supervisorService.getCallbacks", "rmq", false, __start, System.nanoTime() - __start);
                    } else {
                        statsService.addStat("supervisorService.getCallbacks", "rmq", true, __start, System.nanoTime() - __start);
                    }
                }
            }
            
        } else {
            
            final long __start = System.nanoTime();
            boolean __ie_error = false;
            try {
            	Collection<CallbackInfo> result = getCallbacks_local(supervisorId,agentId);
                return logger.traceExit("getCallbacks returns '<>'", result);
            } catch ( Throwable __t) {
                __ie_error = true;
                throw __t;
            } finally {
                if (statsService != null) {
                    if (__ie_error == false) {
                        statsService.addStat("supervisorService.getCallbacks", "local", false, __start, System.nanoTime() - __start);
                    } else {
                        statsService.addStat("supervisorService.getCallbacks", "local", true, __start, System.nanoTime() - __start);
                    }
                }
            }
            
        }
    }

// Routes each supervisor service call either over RabbitMQ (when no local service is set)
// or to the local service, recording timing statistics around each call.

    private Collection<CallbackInfo> getCallbacks_rmq(String supervisorId, String agentId) {
		// Sends supervisorId and agentId and returns the reply as a collection of CallbackInfo.
		// Needs a non-null invoker.
		logger.info(
    			"getCallbacks_rmq(supervisorId='<>', agentId='<>')",
					new Object[] { supervisorId, agentId });
		// Arguments are placed index by index rather than with an array initializer, with the same
		// result: supervisorId at 0, agentId at 1.
		Object[] array = new Object[2];
		array[0] = supervisorId;
		array[1] = agentId;
 
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The reply is cast to the raw Collection type and converted unchecked to
		// Collection<CallbackInfo>, so neither the collection nor its elements are checked against
		// CallbackInfo here.
		return logger.infoExit( 
				"getCallbacks_rmq returns '<>'", 
				(Collection) invoker.synchronousInvoke(array, "getCallbacks", routingKey, false));
	}

	/**
	 * Forwards supervisorId and interactionId; the counterpart of subscribeInteraction, timed
	 * under its own metric name supervisorService.unsubscribeInteraction. Void, so the exit trace
	 * marks successful completion.
	 */
	@Override
	public void unsubscribeInteraction(String supervisorId, String interactionId) {
		logger.trace(
			"unsubscribeInteraction(supervisorId='<>', interactionId='<>')",
			new Object[] { supervisorId, interactionId });
		
		if (supervisorService == null)
		{
		long start = System.nanoTime();
        boolean ie_error = false;
		    try
		    {
				unsubscribeInteraction_rmq(supervisorId, interactionId);
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    // Negated-flag form of the same choice the other methods make with == false:
                    // success reports false and failure reports true.
                    if (!ie_error)
                    {
                        statsService.addStat("supervisorService.unsubscribeInteraction", "rmq", false, start, System.nanoTime() - start);
                    }
                    else
                    {
                        statsService.addStat("supervisorService.unsubscribeInteraction", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        
		} else {
		long start = System.nanoTime();
        boolean ie_error = false;
	
		    try
            {
				unsubscribeInteraction_local(supervisorId, interactionId);
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("supervisorService.unsubscribeInteraction", "local", false, start, System.nanoTime() - start);
                    }
                    else
                    {
                        statsService.addStat("supervisorService.unsubscribeInteraction", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
		logger.traceExit("unsubscribeInteraction returns" , null );
		
	}

	/**
	 * Two-element request with interactionId second. The invoker's reply is discarded.
	 */
	private void unsubscribeInteraction_rmq(String supervisorId, String interactionId) {
		logger.info(
    			"unsubscribeInteraction_rmq(supervisorId='<>', interactionId='<>')",
					new Object[] { supervisorId, interactionId });
		Object[] array = new Object[2];
		array[0] = supervisorId;
		array[1] = interactionId;
 
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "unsubscribeInteraction", routingKey, false);
		logger.infoExit( "unsubscribeInteraction_rmq returns" , null);
		return;
	}


	/**
	 * Returns the RecordingsViewInfo produced for the given RecordingsViewOptions. The options
	 * object is forwarded as is on both paths, and the timing is recorded under
	 * supervisorService.createRecordingsView.
	 */
	@Override
	public RecordingsViewInfo createRecordingsView(String supervisorId, String agentId, RecordingsViewOptions options) {
		logger.trace(
			"createRecordingsView(supervisorId='<>', agentId='<>', options='<>')",
			new Object[] { supervisorId, agentId, options });
		
		if (supervisorService == null)
		{
		long start = System.nanoTime();
        boolean ie_error = false;
		    try
		    {
				// The helper call and the exit trace form one expression inside try, so the
				// measured time includes the trace logging.
				return logger.traceExit("createRecordingsView returns '<>'" , createRecordingsView_rmq(supervisorId, agentId, options));
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("supervisorService.createRecordingsView", "rmq", false, start, System.nanoTime() - start);
                    }
                    else
                    {
                        statsService.addStat("supervisorService.createRecordingsView", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        
		} else {
		long start = System.nanoTime();
        boolean ie_error = false;
	
		    try
            {
				return logger.traceExit("createRecordingsView returns '<>'" , createRecordingsView_local(supervisorId, agentId, options));
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("supervisorService.createRecordingsView", "local", false, start, System.nanoTime() - start);
                    }
                    else
                    {
                        statsService.addStat("supervisorService.createRecordingsView", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
		
	}

/**
 * Places the options object third, after supervisorId and agentId, and casts the reply to
 * RecordingsViewInfo.
 */
private RecordingsViewInfo createRecordingsView_rmq(String supervisorId, String agentId, RecordingsViewOptions options) {
		logger.info(
    			"createRecordingsView_rmq(supervisorId='<>', agentId='<>', options='<>')",
					new Object[] { supervisorId, agentId, options });
		Object[] array = new Object[3];
		array[0] = supervisorId;
		array[1] = agentId;
		array[2] = options;
 
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit( 
				"createRecordingsView_rmq returns '<>'", 
				(RecordingsViewInfo) invoker.synchronousInvoke(array, "createRecordingsView", routingKey, false));
	}

	/**
	 * Returns the Set<String> produced by the active path for supervisorId and agentId, handed
	 * back unchanged.
	 */
	@Override
	public Set<String> getRecordingsViewList(String supervisorId, String agentId) {
		logger.trace(
			"getRecordingsViewList(supervisorId='<>', agentId='<>')",
			new Object[] { supervisorId, agentId });
		
		if (supervisorService == null)
		{
		long start = System.nanoTime();
        boolean ie_error = false;
		    try
		    {
				return logger.traceExit("getRecordingsViewList returns '<>'" , getRecordingsViewList_rmq(supervisorId, agentId));
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("supervisorService.getRecordingsViewList", "rmq", false, start, System.nanoTime() - start);
                    }
                    else
                    {
                        statsService.addStat("supervisorService.getRecordingsViewList", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        
		} else {
		long start = System.nanoTime();
        boolean ie_error = false;
	
		    try
            {
				return logger.traceExit("getRecordingsViewList returns '<>'" , getRecordingsViewList_local(supervisorId, agentId));
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("supervisorService.getRecordingsViewList", "local", false, start, System.nanoTime() - start);
                    }
                    else
                    {
                        statsService.addStat("supervisorService.getRecordingsViewList", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }	
	}

/**
 * The reply is cast to the raw Set type and converted unchecked to Set<String>; element types are
 * not verified here.
 */
private Set<String> getRecordingsViewList_rmq(String supervisorId, String agentId) {
		logger.info(
    			"getRecordingsViewList_rmq(supervisorId='<>', agentId='<>')",
					new Object[] { supervisorId, agentId });
		Object[] array = new Object[2];
		array[0] = supervisorId;
		array[1] = agentId;
 
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit( 
				"getRecordingsViewList_rmq returns '<>'", 
				(Set) invoker.synchronousInvoke(array, "getRecordingsViewList", routingKey, false));
	}

	/**
	 * delay is a primitive int, so it can never be null. It is forwarded as given on both paths,
	 * with no range check in this class. Void; timing under
	 * supervisorService.softphoneForceRestart.
	 */
	@Override
	public void softphoneForceRestart(String supervisorId, int delay) {
		logger.trace(
			"softphoneForceRestart(supervisorId='<>', delay='<>')",
			new Object[] { supervisorId, delay });
		
		if (supervisorService == null)
		{
		long start = System.nanoTime();
        boolean ie_error = false;
		    try
		    {
				softphoneForceRestart_rmq(supervisorId, delay);
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("supervisorService.softphoneForceRestart", "rmq", false, start, System.nanoTime() - start);
                    }
                    else
                    {
                        statsService.addStat("supervisorService.softphoneForceRestart", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        
		} else {
		long start = System.nanoTime();
        boolean ie_error = false;
	
		    try
            {
				softphoneForceRestart_local(supervisorId, delay);
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("supervisorService.softphoneForceRestart", "local", false, start, System.nanoTime() - start);
                    }
                    else
                    {
                        statsService.addStat("supervisorService.softphoneForceRestart", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
		logger.traceExit("softphoneForceRestart returns" , null );
		
	}

	private void softphoneForceRestart_rmq(String supervisorId, int delay) {
		logger.info(
    			"softphoneForceRestart_rmq(supervisorId='<>', delay='<>')",
					new Object[] { supervisorId, delay });
		Object[] array = new Object[2];
		array[0] = supervisorId;
		// Storing the int in the Object array autoboxes it to an Integer.
		array[1] = delay;
 
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "softphoneForceRestart", routingKey, false);
		logger.infoExit( "softphoneForceRestart_rmq returns" , null);
		return;
	}


	/**
	 * Forwards the EventSubscriptionInfo to the active path; the companion of subscribeEvents,
	 * timed under its own metric name supervisorService.unsubscribeEvents.
	 */
	@Override
	public void unsubscribeEvents(String supervisorId, EventSubscriptionInfo eventSubscription) {
		logger.trace(
			"unsubscribeEvents(supervisorId='<>', eventSubscription='<>')",
			new Object[] { supervisorId, eventSubscription });
		
		if (supervisorService == null)
		{
		long start = System.nanoTime();
        boolean ie_error = false;
		    try
		    {
				unsubscribeEvents_rmq(supervisorId, eventSubscription);
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("supervisorService.unsubscribeEvents", "rmq", false, start, System.nanoTime() - start);
                    }
                    else
                    {
                        statsService.addStat("supervisorService.unsubscribeEvents", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        
		} else {
		long start = System.nanoTime();
        boolean ie_error = false;
	
		    try
            {
				unsubscribeEvents_local(supervisorId, eventSubscription);
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("supervisorService.unsubscribeEvents", "local", false, start, System.nanoTime() - start);
                    }
                    else
                    {
                        statsService.addStat("supervisorService.unsubscribeEvents", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
		logger.traceExit("unsubscribeEvents returns" , null );
		
	}

	/**
	 * Two-element request with the EventSubscriptionInfo second. Nothing is returned.
	 */
	private void unsubscribeEvents_rmq(String supervisorId, EventSubscriptionInfo eventSubscription) {
		logger.info(
    			"unsubscribeEvents_rmq(supervisorId='<>', eventSubscription='<>')",
					new Object[] { supervisorId, eventSubscription });
		Object[] array = new Object[2];
		array[0] = supervisorId;
		array[1] = eventSubscription;
 
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "unsubscribeEvents", routingKey, false);
		logger.infoExit( "unsubscribeEvents_rmq returns" , null);
		return;
	}


	/**
	 * One of two getStatsMetadata overloads. Both record their timing under the same metric name
	 * supervisorService.getStatsMetadata, so the statistics do not tell them apart. This one
	 * returns a single StatsMetadataInfo for the given StatisticType.
	 */
	@Override
	public StatsMetadataInfo getStatsMetadata(String supervisorId, StatisticType statisticType) {
		logger.trace(
			"getStatsMetadata(supervisorId='<>', statisticType='<>')",
			new Object[] { supervisorId, statisticType });
		
		if (supervisorService == null)
		{
		long start = System.nanoTime();
        boolean ie_error = false;
		    try
		    {
				return logger.traceExit("getStatsMetadata returns '<>'" , getStatsMetadata_rmq(supervisorId, statisticType));
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("supervisorService.getStatsMetadata", "rmq", false, start, System.nanoTime() - start);
                    }
                    else
                    {
                        statsService.addStat("supervisorService.getStatsMetadata", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        
		} else {
		long start = System.nanoTime();
        boolean ie_error = false;
	
		    try
            {
				return logger.traceExit("getStatsMetadata returns '<>'" , getStatsMetadata_local(supervisorId, statisticType));
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("supervisorService.getStatsMetadata", "local", false, start, System.nanoTime() - start);
                    }
                    else
                    {
                        statsService.addStat("supervisorService.getStatsMetadata", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }	
	}

	/**
	 * Sends the StatisticType value as the second argument and casts the reply to
	 * StatsMetadataInfo. Both overloads use the operation name getStatsMetadata; the two requests
	 * differ only in the number and types of their arguments.
	 */
	private StatsMetadataInfo getStatsMetadata_rmq(String supervisorId, StatisticType statisticType) {
		logger.info(
    			"getStatsMetadata_rmq(supervisorId='<>', statisticType='<>')",
					new Object[] { supervisorId, statisticType });
		Object[] array = new Object[2];
		array[0] = supervisorId;
		array[1] = statisticType;
 
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit( 
				"getStatsMetadata_rmq returns '<>'", 
				(StatsMetadataInfo) invoker.synchronousInvoke(array, "getStatsMetadata", routingKey, false));
	}


	/**
	 * Forwards supervisorId, agentId and an AgentMonitorInfo. Void, so the caller learns of
	 * success only by the absence of an exception. Timing under supervisorService.monitorAgent.
	 */
	@Override
	public void monitorAgent(String supervisorId, String agentId, AgentMonitorInfo agentMonitorInfo) {
		logger.trace(
			"monitorAgent(supervisorId='<>', agentId='<>', agentMonitorInfo='<>')",
			new Object[] { supervisorId, agentId, agentMonitorInfo });
		
		if (supervisorService == null)
		{
		long start = System.nanoTime();
        boolean ie_error = false;
		    try
		    {
				monitorAgent_rmq(supervisorId, agentId, agentMonitorInfo);
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("supervisorService.monitorAgent", "rmq", false, start, System.nanoTime() - start);
                    }
                    else
                    {
                        statsService.addStat("supervisorService.monitorAgent", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        
		} else {
		long start = System.nanoTime();
        boolean ie_error = false;
	
		    try
            {
				monitorAgent_local(supervisorId, agentId, agentMonitorInfo);
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("supervisorService.monitorAgent", "local", false, start, System.nanoTime() - start);
                    }
                    else
                    {
                        statsService.addStat("supervisorService.monitorAgent", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
		logger.traceExit("monitorAgent returns" , null );
		
	}

	/**
	 * Three-element request with the AgentMonitorInfo last. The reply is ignored.
	 */
	private void monitorAgent_rmq(String supervisorId, String agentId, AgentMonitorInfo agentMonitorInfo) {
		logger.info(
    			"monitorAgent_rmq(supervisorId='<>', agentId='<>', agentMonitorInfo='<>')",
					new Object[] { supervisorId, agentId, agentMonitorInfo });
		Object[] array = new Object[3];
		array[0] = supervisorId;
		array[1] = agentId;
		array[2] = agentMonitorInfo;
 
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "monitorAgent", routingKey, false);
		logger.infoExit( "monitorAgent_rmq returns" , null);
		return;
	}


	/**
	 * Returns a VoicemailsViewInfo<PersonalVoicemailInfo> for the given agent and view from the
	 * active path, timed under supervisorService.prevPersonalVoicemailViewRecords.
	 */
	@Override
	public VoicemailsViewInfo <PersonalVoicemailInfo> prevPersonalVoicemailViewRecords(String supervisorId, String agentId, String viewId) {
		logger.trace(
			"prevPersonalVoicemailViewRecords(supervisorId='<>', agentId='<>', viewId='<>')",
			new Object[] { supervisorId, agentId, viewId });
		
		if (supervisorService == null)
		{
		long start = System.nanoTime();
        boolean ie_error = false;
		    try
		    {
				return logger.traceExit("prevPersonalVoicemailViewRecords returns '<>'" , prevPersonalVoicemailViewRecords_rmq(supervisorId, agentId, viewId));
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("supervisorService.prevPersonalVoicemailViewRecords", "rmq", false, start, System.nanoTime() - start);
                    }
                    else
                    {
                        statsService.addStat("supervisorService.prevPersonalVoicemailViewRecords", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        
		} else {
		long start = System.nanoTime();
        boolean ie_error = false;
	
		    try
            {
				return logger.traceExit("prevPersonalVoicemailViewRecords returns '<>'" , prevPersonalVoicemailViewRecords_local(supervisorId, agentId, viewId));
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("supervisorService.prevPersonalVoicemailViewRecords", "local", false, start, System.nanoTime() - start);
                    }
                    else
                    {
                        statsService.addStat("supervisorService.prevPersonalVoicemailViewRecords", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
		
	}

/**
 * Casts the reply to VoicemailsViewInfo<PersonalVoicemailInfo>. Only the raw VoicemailsViewInfo
 * type is checked at runtime; the type argument is not.
 */
private VoicemailsViewInfo <PersonalVoicemailInfo> prevPersonalVoicemailViewRecords_rmq(String supervisorId, String agentId, String viewId) {
		logger.info(
    			"prevPersonalVoicemailViewRecords_rmq(supervisorId='<>', agentId='<>', viewId='<>')",
					new Object[] { supervisorId, agentId, viewId });
		Object[] array = new Object[3];
		array[0] = supervisorId;
		array[1] = agentId;
		array[2] = viewId;
 
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit( 
				"prevPersonalVoicemailViewRecords_rmq returns '<>'", 
				(VoicemailsViewInfo <PersonalVoicemailInfo>) invoker.synchronousInvoke(array, "prevPersonalVoicemailViewRecords", routingKey, false));
	}

	/**
	 * Returns a single MaintenanceNoticeInfo for noticeId from the active path. A null result is
	 * passed through unchanged.
	 */
	@Override
	public MaintenanceNoticeInfo getMaintenanceNotice(String supervisorId, String noticeId) {
		logger.trace(
			"getMaintenanceNotice(supervisorId='<>', noticeId='<>')",
			new Object[] { supervisorId, noticeId });
		
		if (supervisorService == null)
		{
		long start = System.nanoTime();
        boolean ie_error = false;
		    try
		    {
				return logger.traceExit("getMaintenanceNotice returns '<>'" , getMaintenanceNotice_rmq(supervisorId, noticeId));
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("supervisorService.getMaintenanceNotice", "rmq", false, start, System.nanoTime() - start);
                    }
                    else
                    {
                        statsService.addStat("supervisorService.getMaintenanceNotice", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        
		} else {
		long start = System.nanoTime();
        boolean ie_error = false;
	
		    try
            {
				return logger.traceExit("getMaintenanceNotice returns '<>'" , getMaintenanceNotice_local(supervisorId, noticeId));
            }
            catch (Throwable ex)
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                    if (!ie_error)
                    {
                        statsService.addStat("supervisorService.getMaintenanceNotice", "local", false, start, System.nanoTime() - start);
                    }
                    else
                    {
                        statsService.addStat("supervisorService.getMaintenanceNotice", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
		
	}

/**
 * Two-element request with noticeId second, reply cast to MaintenanceNoticeInfo.
 */
private MaintenanceNoticeInfo getMaintenanceNotice_rmq(String supervisorId, String noticeId) {
		logger.info(
    			"getMaintenanceNotice_rmq(supervisorId='<>', noticeId='<>')",
					new Object[] { supervisorId, noticeId });
		Object[] array = new Object[2];
		array[0] = supervisorId;
		array[1] = noticeId;
 
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit( 
				"getMaintenanceNotice_rmq returns '<>'", 
				(MaintenanceNoticeInfo) invoker.synchronousInvoke(array, "getMaintenanceNotice", routingKey, false));
	}

/*
 * Each service method goes over RabbitMQ when no local supervisorService is set,
 * otherwise it calls the local implementation; both paths record timing statistics.
 */

	@Override
	public SoftphoneRegistrationInfo getSoftphoneRegistrationInfo(String supervisorId) {
		// Returns the SoftphoneRegistrationInfo from the active path, timed under
		// supervisorService.getSoftphoneRegistrationInfo.
		logger.trace("getSoftphoneRegistrationInfo(supervisorId='<>')",new Object[] { supervisorId});
			// This branch has no else. It either returns or throws, so the statements after it run
			// only when supervisorService is non-null.
			if (supervisorService == null) {
				final long start = System.nanoTime();
				boolean ie_error = false;
				try {
					return logger.traceExit("getSoftphoneRegistrationInfo returns '<>'",getSoftphoneRegistrationInfo_rmq( supervisorId));
				}
				catch (Throwable ex) {
					ie_error = true;
					throw ex;
				}
				finally {
					if (statsService != null) {
						if (!ie_error) {
							statsService.addStat("supervisorService.getSoftphoneRegistrationInfo", "rmq", false, start, (System.nanoTime() -start));
						}
						else {
							statsService.addStat("supervisorService.getSoftphoneRegistrationInfo", "rmq", true, start, (System.nanoTime() -start));
						}
					}
				}
				
			}
			// In-process counterpart of the branch above, reached only when a local service is
			// set, and tagged local.
			final long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getSoftphoneRegistrationInfo returns '<>'",getSoftphoneRegistrationInfo_local( supervisorId));
			}
			catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("supervisorService.getSoftphoneRegistrationInfo", "local", false, start, (System.nanoTime() -start));
					}
					else {
						statsService.addStat("supervisorService.getSoftphoneRegistrationInfo", "local", true, start, (System.nanoTime() -start));
					}
				}
			}
			
	}
	
	/**
	 * Builds the one-element argument array and the routing key inline in the invoke call; the
	 * effect is the same as the separate-variable style used elsewhere. The reply is cast to
	 * SoftphoneRegistrationInfo.
	 */
	private SoftphoneRegistrationInfo getSoftphoneRegistrationInfo_rmq( String supervisorId) {
		logger.info("getSoftphoneRegistrationInfo_rmq(supervisorId='<>')",new Object[] { supervisorId});
		SoftphoneRegistrationInfo ret = (SoftphoneRegistrationInfo) invoker.synchronousInvoke(new Object[] {supervisorId}, "getSoftphoneRegistrationInfo", RoutingKey.buildRouitingKey(null), false);
		return logger.infoExit("getSoftphoneRegistrationInfo_rmq returns '<>'",ret);
	}
	
	/**
	 * Returns the Set<String> for supervisorId and skillId. As in getSoftphoneRegistrationInfo,
	 * the RabbitMQ branch always leaves the method, so the code after that block is the local
	 * path.
	 */
	@Override
	public Set<String> getSkillVoicemailsViewList( String supervisorId,  String skillId) {
		logger.trace("getSkillVoicemailsViewList(supervisorId='<>', skillId='<>')",new Object[] { supervisorId,  skillId});
			if (supervisorService == null) {
				final long start = System.nanoTime();
				boolean ie_error = false;
				try {
					return logger.traceExit("getSkillVoicemailsViewList returns '<>'",getSkillVoicemailsViewList_rmq( supervisorId, skillId));
				}
				catch (Throwable ex) {
					ie_error = true;
					throw ex;
				}
				finally {
					if (statsService != null) {
						if (!ie_error) {
							statsService.addStat("supervisorService.getSkillVoicemailsViewList", "rmq", false, start, (System.nanoTime() -start));
						}
						else {
							statsService.addStat("supervisorService.getSkillVoicemailsViewList", "rmq", true, start, (System.nanoTime() -start));
						}
					}
				}
				
			}
			final long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getSkillVoicemailsViewList returns '<>'",getSkillVoicemailsViewList_local( supervisorId, skillId));
			}
			catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("supervisorService.getSkillVoicemailsViewList", "local", false, start, (System.nanoTime() -start));
					}
					else {
						statsService.addStat("supervisorService.getSkillVoicemailsViewList", "local", true, start, (System.nanoTime() -start));
					}
				}
			}
			
	}
	
	/**
	 * Sends supervisorId and skillId. The reply is converted unchecked to Set<String>, so its
	 * element types are not verified here.
	 */
	private Set<String> getSkillVoicemailsViewList_rmq( String supervisorId,  String skillId) {
		logger.info("getSkillVoicemailsViewList_rmq(supervisorId='<>', skillId='<>')",new Object[] { supervisorId,  skillId});
		Set<String> ret = (Set<String>) invoker.synchronousInvoke(new Object[] {supervisorId, skillId}, "getSkillVoicemailsViewList", RoutingKey.buildRouitingKey(null), false);
		return logger.infoExit("getSkillVoicemailsViewList_rmq returns '<>'",ret);
	}
	
	/**
	 * Returns a VoicemailsViewInfo<PersonalVoicemailInfo> for the agent's view. With no else, the
	 * local path starts after the RabbitMQ block, which always returns or throws.
	 */
	@Override
	public VoicemailsViewInfo<PersonalVoicemailInfo> nextPersonalVoicemailViewRecords( String supervisorId,  String agentId,  String viewId) {
		logger.trace("nextPersonalVoicemailViewRecords(supervisorId='<>', agentId='<>', viewId='<>')",new Object[] { supervisorId,  agentId,  viewId});
			if (supervisorService == null) {
				final long start = System.nanoTime();
				boolean ie_error = false;
				try {
					return logger.traceExit("nextPersonalVoicemailViewRecords returns '<>'",nextPersonalVoicemailViewRecords_rmq( supervisorId, agentId, viewId));
				}
				catch (Throwable ex) {
					ie_error = true;
					throw ex;
				}
				finally {
					if (statsService != null) {
						if (!ie_error) {
							statsService.addStat("supervisorService.nextPersonalVoicemailViewRecords", "rmq", false, start, (System.nanoTime() -start));
						}
						else {
							statsService.addStat("supervisorService.nextPersonalVoicemailViewRecords", "rmq", true, start, (System.nanoTime() -start));
						}
					}
				}
				
			}
			final long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("nextPersonalVoicemailViewRecords returns '<>'",nextPersonalVoicemailViewRecords_local( supervisorId, agentId, viewId));
			}
			catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("supervisorService.nextPersonalVoicemailViewRecords", "local", false, start, (System.nanoTime() -start));
					}
					else {
						statsService.addStat("supervisorService.nextPersonalVoicemailViewRecords", "local", true, start, (System.nanoTime() -start));
					}
				}
			}
			
	}
	
	/**
	 * Three-element request (supervisorId, agentId, viewId) with the reply cast to
	 * VoicemailsViewInfo; the PersonalVoicemailInfo type argument is not checked.
	 */
	private VoicemailsViewInfo<PersonalVoicemailInfo> nextPersonalVoicemailViewRecords_rmq( String supervisorId,  String agentId,  String viewId) {
		logger.info("nextPersonalVoicemailViewRecords_rmq(supervisorId='<>', agentId='<>', viewId='<>')",new Object[] { supervisorId,  agentId,  viewId});
		VoicemailsViewInfo<PersonalVoicemailInfo> ret = (VoicemailsViewInfo<PersonalVoicemailInfo>) invoker.synchronousInvoke(new Object[] {supervisorId, agentId, viewId}, "nextPersonalVoicemailViewRecords", RoutingKey.buildRouitingKey(null), false);
		return logger.infoExit("nextPersonalVoicemailViewRecords_rmq returns '<>'",ret);
	}
	
	/**
	 * Returns the AlertInfo for alertId from the active path. The local path is the code after the
	 * first block, reached only when supervisorService is set.
	 */
	@Override
	public AlertInfo getAlert( String supervisorId,  String alertId) {
		logger.trace("getAlert(supervisorId='<>', alertId='<>')",new Object[] { supervisorId,  alertId});
			if (supervisorService == null) {
				final long start = System.nanoTime();
				boolean ie_error = false;
				try {
					return logger.traceExit("getAlert returns '<>'",getAlert_rmq( supervisorId, alertId));
				}
				catch (Throwable ex) {
					ie_error = true;
					throw ex;
				}
				finally {
					if (statsService != null) {
						if (!ie_error) {
							statsService.addStat("supervisorService.getAlert", "rmq", false, start, (System.nanoTime() -start));
						}
						else {
							statsService.addStat("supervisorService.getAlert", "rmq", true, start, (System.nanoTime() -start));
						}
					}
				}
				
			}
			final long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getAlert returns '<>'",getAlert_local( supervisorId, alertId));
			}
			catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("supervisorService.getAlert", "local", false, start, (System.nanoTime() -start));
					}
					else {
						statsService.addStat("supervisorService.getAlert", "local", true, start, (System.nanoTime() -start));
					}
				}
			}
			
	}
	
	/**
	 * Sends supervisorId and alertId. The reply is cast to AlertInfo and logged at info level
	 * before being returned.
	 */
	private AlertInfo getAlert_rmq( String supervisorId,  String alertId) {
		logger.info("getAlert_rmq(supervisorId='<>', alertId='<>')",new Object[] { supervisorId,  alertId});
		AlertInfo ret = (AlertInfo) invoker.synchronousInvoke(new Object[] {supervisorId, alertId}, "getAlert", RoutingKey.buildRouitingKey(null), false);
		return logger.infoExit("getAlert_rmq returns '<>'",ret);
	}
	
	/**
	 * Forwards supervisorId, the StationInfo and the force flag. Unlike the neighbouring returning
	 * methods, this one uses an explicit else, with the exit trace after both branches.
	 */
	@Override
	public void sessionStart( String supervisorId,  StationInfo stationInfo,  boolean force) {
		logger.trace("sessionStart(supervisorId='<>', stationInfo='<>', force='<>')",new Object[] { supervisorId,  stationInfo,  force});
			if (supervisorService == null) {
				final long start = System.nanoTime();
				boolean ie_error = false;
				try {
					sessionStart_rmq( supervisorId, stationInfo, force);
				}
				catch (Throwable ex) {
					ie_error = true;
					throw ex;
				}
				finally {
					if (statsService != null) {
						if (!ie_error) {
							statsService.addStat("supervisorService.sessionStart", "rmq", false, start, (System.nanoTime() -start));
						}
						else {
							statsService.addStat("supervisorService.sessionStart", "rmq", true, start, (System.nanoTime() -start));
						}
					}
				}
				
			} else {
				final long start = System.nanoTime();
				boolean ie_error = false;
				try {
					sessionStart_local( supervisorId, stationInfo, force);
				}
				catch (Throwable ex) {
					ie_error = true;
					throw ex;
				}
				finally {
					if (statsService != null) {
						if (!ie_error) {
							statsService.addStat("supervisorService.sessionStart", "local", false, start, (System.nanoTime() -start));
						}
						else {
							statsService.addStat("supervisorService.sessionStart", "local", true, start, (System.nanoTime() -start));
						}
					}
				}
				
			}
			logger.traceExit("sessionStart returns", null);
			
	}
	
	private void sessionStart_rmq( String supervisorId,  StationInfo stationInfo,  boolean force) {
		logger.info("sessionStart_rmq(supervisorId='<>', stationInfo='<>', force='<>')",new Object[] { supervisorId,  stationInfo,  force});
		// The boolean force is autoboxed to Boolean in the argument array. The reply is ignored.
		invoker.synchronousInvoke(new Object[] {supervisorId, stationInfo, force}, "sessionStart", RoutingKey.buildRouitingKey(null), false);
		logger.infoExit("sessionStart_rmq returns", null);
		
	}
	
	/**
	 * Forwards supervisorId and the force flag to the active path. Void, so only an exception
	 * reports failure; timing under supervisorService.sessionStop.
	 */
	@Override
	public void sessionStop( String supervisorId,  boolean force) {
		logger.trace("sessionStop(supervisorId='<>', force='<>')",new Object[] { supervisorId,  force});
			if (supervisorService == null) {
				final long start = System.nanoTime();
				boolean ie_error = false;
				try {
					sessionStop_rmq( supervisorId, force);
				}
				catch (Throwable ex) {
					ie_error = true;
					throw ex;
				}
				finally {
					if (statsService != null) {
						if (!ie_error) {
							statsService.addStat("supervisorService.sessionStop", "rmq", false, start, (System.nanoTime() -start));
						}
						else {
							statsService.addStat("supervisorService.sessionStop", "rmq", true, start, (System.nanoTime() -start));
						}
					}
				}
				
			} else {
				final long start = System.nanoTime();
				boolean ie_error = false;
				try {
					sessionStop_local( supervisorId, force);
				}
				catch (Throwable ex) {
					ie_error = true;
					throw ex;
				}
				finally {
					if (statsService != null) {
						if (!ie_error) {
							statsService.addStat("supervisorService.sessionStop", "local", false, start, (System.nanoTime() -start));
						}
						else {
							statsService.addStat("supervisorService.sessionStop", "local", true, start, (System.nanoTime() -start));
						}
					}
				}
				
			}
			logger.traceExit("sessionStop returns", null);
			
	}
	
	private void sessionStop_rmq( String supervisorId,  boolean force) {
		logger.info("sessionStop_rmq(supervisorId='<>', force='<>')",new Object[] { supervisorId,  force});
		// Two-element request with force autoboxed to Boolean. Nothing is returned.
		invoker.synchronousInvoke(new Object[] {supervisorId, force}, "sessionStop", RoutingKey.buildRouitingKey(null), false);
		logger.infoExit("sessionStop_rmq returns", null);
		
	}
	
	/**
	 * Returns the StationState from the active path. The RabbitMQ branch always leaves the method,
	 * so the local path follows that block.
	 */
	@Override
	public StationState getStationState( String supervisorId) {
		logger.trace("getStationState(supervisorId='<>')",new Object[] { supervisorId});
			if (supervisorService == null) {
				final long start = System.nanoTime();
				boolean ie_error = false;
				try {
					return logger.traceExit("getStationState returns '<>'",getStationState_rmq( supervisorId));
				}
				catch (Throwable ex) {
					ie_error = true;
					throw ex;
				}
				finally {
					if (statsService != null) {
						if (!ie_error) {
							statsService.addStat("supervisorService.getStationState", "rmq", false, start, (System.nanoTime() -start));
						}
						else {
							statsService.addStat("supervisorService.getStationState", "rmq", true, start, (System.nanoTime() -start));
						}
					}
				}
				
			}
			final long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getStationState returns '<>'",getStationState_local( supervisorId));
			}
			catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("supervisorService.getStationState", "local", false, start, (System.nanoTime() -start));
					}
					else {
						statsService.addStat("supervisorService.getStationState", "local", true, start, (System.nanoTime() -start));
					}
				}
			}
			
	}
	
	private StationState getStationState_rmq( String supervisorId) {
		logger.info("getStationState_rmq(supervisorId='<>')",new Object[] { supervisorId});
		// One-element request whose reply is cast to StationState.
		StationState ret = (StationState) invoker.synchronousInvoke(new Object[] {supervisorId}, "getStationState", RoutingKey.buildRouitingKey(null), false);
		return logger.infoExit("getStationState_rmq returns '<>'",ret);
	}
	
	/**
	 * Forwards only supervisorId. Both branches are explicit, and the exit trace runs after
	 * whichever one completed without throwing.
	 */
	@Override
	public void cancelEchoCall( String supervisorId) {
		logger.trace("cancelEchoCall(supervisorId='<>')",new Object[] { supervisorId});
			if (supervisorService == null) {
				final long start = System.nanoTime();
				boolean ie_error = false;
				try {
					cancelEchoCall_rmq( supervisorId);
				}
				catch (Throwable ex) {
					ie_error = true;
					throw ex;
				}
				finally {
					if (statsService != null) {
						if (!ie_error) {
							statsService.addStat("supervisorService.cancelEchoCall", "rmq", false, start, (System.nanoTime() -start));
						}
						else {
							statsService.addStat("supervisorService.cancelEchoCall", "rmq", true, start, (System.nanoTime() -start));
						}
					}
				}
				
			} else {
				final long start = System.nanoTime();
				boolean ie_error = false;
				try {
					cancelEchoCall_local( supervisorId);
				}
				catch (Throwable ex) {
					ie_error = true;
					throw ex;
				}
				finally {
					if (statsService != null) {
						if (!ie_error) {
							statsService.addStat("supervisorService.cancelEchoCall", "local", false, start, (System.nanoTime() -start));
						}
						else {
							statsService.addStat("supervisorService.cancelEchoCall", "local", true, start, (System.nanoTime() -start));
						}
					}
				}
				
			}
			logger.traceExit("cancelEchoCall returns", null);
			
	}
	
	private void cancelEchoCall_rmq( String supervisorId) {
		logger.info("cancelEchoCall_rmq(supervisorId='<>')",new Object[] { supervisorId});
		// One-element request. The reply is discarded.
		invoker.synchronousInvoke(new Object[] {supervisorId}, "cancelEchoCall", RoutingKey.buildRouitingKey(null), false);
		logger.infoExit("cancelEchoCall_rmq returns", null);
		
	}
	
	/**
	 * Returns the SwitchoverMetadata from the active path. With no else, the local code follows
	 * the RabbitMQ block.
	 */
	@Override
	public SwitchoverMetadata getSwitchoverMetadata( String supervisorId) {
		logger.trace("getSwitchoverMetadata(supervisorId='<>')",new Object[] { supervisorId});
			if (supervisorService == null) {
				final long start = System.nanoTime();
				boolean ie_error = false;
				try {
					return logger.traceExit("getSwitchoverMetadata returns '<>'",getSwitchoverMetadata_rmq( supervisorId));
				}
				catch (Throwable ex) {
					ie_error = true;
					throw ex;
				}
				finally {
					if (statsService != null) {
						if (!ie_error) {
							statsService.addStat("supervisorService.getSwitchoverMetadata", "rmq", false, start, (System.nanoTime() -start));
						}
						else {
							statsService.addStat("supervisorService.getSwitchoverMetadata", "rmq", true, start, (System.nanoTime() -start));
						}
					}
				}
				
			}
			final long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getSwitchoverMetadata returns '<>'",getSwitchoverMetadata_local( supervisorId));
			}
			catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("supervisorService.getSwitchoverMetadata", "local", false, start, (System.nanoTime() -start));
					}
					else {
						statsService.addStat("supervisorService.getSwitchoverMetadata", "local", true, start, (System.nanoTime() -start));
					}
				}
			}
			
	}
	
	private SwitchoverMetadata getSwitchoverMetadata_rmq( String supervisorId) {
		logger.info("getSwitchoverMetadata_rmq(supervisorId='<>')",new Object[] { supervisorId});
		// Casts the reply to SwitchoverMetadata. A reply of another type raises
		// ClassCastException, which the caller records as an error.
		SwitchoverMetadata ret = (SwitchoverMetadata) invoker.synchronousInvoke(new Object[] {supervisorId}, "getSwitchoverMetadata", RoutingKey.buildRouitingKey(null), false);
		return logger.infoExit("getSwitchoverMetadata_rmq returns '<>'",ret);
	}
	
	/**
	 * Returns the LoginState from the active path, with the same no-else layout as the other
	 * single-result queries around it.
	 */
	@Override
	public LoginState getLoginState( String supervisorId) {
		logger.trace("getLoginState(supervisorId='<>')",new Object[] { supervisorId});
			if (supervisorService == null) {
				final long start = System.nanoTime();
				boolean ie_error = false;
				try {
					return logger.traceExit("getLoginState returns '<>'",getLoginState_rmq( supervisorId));
				}
				catch (Throwable ex) {
					ie_error = true;
					throw ex;
				}
				finally {
					if (statsService != null) {
						if (!ie_error) {
							statsService.addStat("supervisorService.getLoginState", "rmq", false, start, (System.nanoTime() -start));
						}
						else {
							statsService.addStat("supervisorService.getLoginState", "rmq", true, start, (System.nanoTime() -start));
						}
					}
				}
				
			}
			final long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getLoginState returns '<>'",getLoginState_local( supervisorId));
			}
			catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("supervisorService.getLoginState", "local", false, start, (System.nanoTime() -start));
					}
					else {
						statsService.addStat("supervisorService.getLoginState", "local", true, start, (System.nanoTime() -start));
					}
				}
			}
			
	}
	
	private LoginState getLoginState_rmq( String supervisorId) {
		logger.info("getLoginState_rmq(supervisorId='<>')",new Object[] { supervisorId});
		// One-element request whose reply is cast to LoginState.
		LoginState ret = (LoginState) invoker.synchronousInvoke(new Object[] {supervisorId}, "getLoginState", RoutingKey.buildRouitingKey(null), false);
		return logger.infoExit("getLoginState_rmq returns '<>'",ret);
	}


	/* (non-Javadoc)
	 * @see com.syratec.svc.supervisor.interfaces.ISupervisorService#setSkillVoicemailsState(java.lang.String, java.lang.String, com.syratec.svc.supervisor.info.SkillVMStateChangeInfo)
	 */
	@Override
	public void setSkillVoicemailsState(String supervisorId, String skillId, SkillVMStateChangeInfo stateChangeInfo) {
		logger.trace("setSkillVoicemailsState(supervisorId='<>', skillId='<>', stateChangeInfo='<>')",
				new Object[]{supervisorId, skillId, stateChangeInfo});

		// Forwards supervisorId, skillId and the SkillVMStateChangeInfo. Both paths are timed
		// under supervisorService.setSkillVoicemailsState, and the exit trace below runs only
		// after success.
		if (supervisorService == null) {
			
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				setSkillVoicemailsState_rmq(supervisorId, skillId, stateChangeInfo);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.setSkillVoicemailsState", "rmq", false, start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.setSkillVoicemailsState", "rmq", true, start,
								System.nanoTime() - start);
					}
				}
			}
		} else {
			
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				setSkillVoicemailsState_local(supervisorId, skillId, stateChangeInfo);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.setSkillVoicemailsState", "local", false, start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.setSkillVoicemailsState", "local", true, start,
								System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("setSkillVoicemailsState returns", null);
	}

	
	private void setSkillVoicemailsState_rmq(String supervisorId, String skillId, SkillVMStateChangeInfo stateChangeInfo) {
	    logger.info("setSkillVoicemailsState_rmq(supervisorId='<>', skillId='<>', stateChangeInfo='<>')", new Object[] {supervisorId, skillId, stateChangeInfo});

	    // prepare to call RabbitMQ service
	    Object[] args = new Object[3];
	    // Positions mirror the interface signature: supervisorId, skillId, then the state change
	    // object.
	    args[0] = supervisorId;
	    args[1] = skillId;
	    args[2] = stateChangeInfo;
	    String routingKey = RoutingKey.buildRouitingKey(null);
	    invoker.synchronousInvoke(args, "setSkillVoicemailsState", routingKey, false);
	    logger.infoExit("setSkillVoicemailsState_rmq returns", null);
	}
	/* (non-Javadoc)
	 * @see com.syratec.svc.supervisor.interfaces.ISupervisorService#getAgentAuxiliaryStatsInfo(java.lang.String, java.lang.String)
	 */
	@Override
	public AgentAuxiliaryStatsInfo getAgentAuxiliaryStatsInfo(String supervisorId, String agentId) {
		logger.trace("getAgentAuxiliaryStatsInfo(supervisorId='<>', agentId='<>')",
				new Object[]{supervisorId, agentId});

		// Returns the AgentAuxiliaryStatsInfo for agentId. The return sits inside try in both
		// branches, so each branch ends by returning or rethrowing and no code follows the
		// if/else.
		if (supervisorService == null) {
			
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getAgentAuxiliaryStatsInfo returns '<>'", getAgentAuxiliaryStatsInfo_rmq(supervisorId, agentId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.getAgentAuxiliaryStatsInfo", "rmq", false, start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.getAgentAuxiliaryStatsInfo", "rmq", true, start,
								System.nanoTime() - start);
					}
				}
			}
		} else {
			
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getAgentAuxiliaryStatsInfo returns '<>'", getAgentAuxiliaryStatsInfo_local(supervisorId, agentId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.getAgentAuxiliaryStatsInfo", "local", false, start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.getAgentAuxiliaryStatsInfo", "local", true, start,
								System.nanoTime() - start);
					}
				}
			}
		}
	}

	
	private AgentAuxiliaryStatsInfo getAgentAuxiliaryStatsInfo_rmq(String supervisorId, String agentId) {
	    logger.info("getAgentAuxiliaryStatsInfo_rmq(supervisorId='<>', agentId='<>')", new Object[] {supervisorId, agentId});

	    // prepare to call RabbitMQ service
	    Object[] args = new Object[2];
	    args[0] = supervisorId;
	    args[1] = agentId;
	    String routingKey = RoutingKey.buildRouitingKey(null);
	    // Casts the reply to AgentAuxiliaryStatsInfo and passes it through infoExit, which logs it
	    // and returns it.
	    return logger.infoExit("getAgentAuxiliaryStatsInfo_rmq returns '<>'", (AgentAuxiliaryStatsInfo) invoker.synchronousInvoke(args, "getAgentAuxiliaryStatsInfo", routingKey, false));
	}
	/* (non-Javadoc)
	 * @see com.syratec.svc.supervisor.interfaces.ISupervisorService#destroyRecordingsView(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public void destroyRecordingsView(String supervisorId, String agentId, String viewId) {
		logger.trace("destroyRecordingsView(supervisorId='<>', agentId='<>', viewId='<>')",
				new Object[]{supervisorId, agentId, viewId});

		// Forwards supervisorId, agentId and viewId; timed under
		// supervisorService.destroyRecordingsView, separately from createRecordingsView.
		if (supervisorService == null) {
			
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				destroyRecordingsView_rmq(supervisorId, agentId, viewId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.destroyRecordingsView", "rmq", false, start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.destroyRecordingsView", "rmq", true, start,
								System.nanoTime() - start);
					}
				}
			}
		} else {
			
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				destroyRecordingsView_local(supervisorId, agentId, viewId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.destroyRecordingsView", "local", false, start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.destroyRecordingsView", "local", true, start,
								System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("destroyRecordingsView returns", null);
	}

	
	private void destroyRecordingsView_rmq(String supervisorId, String agentId, String viewId) {
	    logger.info("destroyRecordingsView_rmq(supervisorId='<>', agentId='<>', viewId='<>')", new Object[] {supervisorId, agentId, viewId});

	    // prepare to call RabbitMQ service
	    Object[] args = new Object[3];
	    // Three Strings in interface order. They share a type, so the compiler would not catch a
	    // swapped position.
	    args[0] = supervisorId;
	    args[1] = agentId;
	    args[2] = viewId;
	    String routingKey = RoutingKey.buildRouitingKey(null);
	    invoker.synchronousInvoke(args, "destroyRecordingsView", routingKey, false);
	    logger.infoExit("destroyRecordingsView_rmq returns", null);
	}
	/* (non-Javadoc)
	 * @see com.syratec.svc.supervisor.interfaces.ISupervisorService#refreshPersonalVoicemailsView(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public VoicemailsViewInfo<PersonalVoicemailInfo> refreshPersonalVoicemailsView(String supervisorId, String agentId, String viewId) {
		logger.trace("refreshPersonalVoicemailsView(supervisorId='<>', agentId='<>', viewId='<>')",
				new Object[]{supervisorId, agentId, viewId});

		// Returns VoicemailsViewInfo<PersonalVoicemailInfo> for the agent's view from the active
		// path.
		if (supervisorService == null) {
			
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("refreshPersonalVoicemailsView returns '<>'", refreshPersonalVoicemailsView_rmq(supervisorId, agentId, viewId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.refreshPersonalVoicemailsView", "rmq", false, start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.refreshPersonalVoicemailsView", "rmq", true, start,
								System.nanoTime() - start);
					}
				}
			}
		} else {
			
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("refreshPersonalVoicemailsView returns '<>'", refreshPersonalVoicemailsView_local(supervisorId, agentId, viewId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.refreshPersonalVoicemailsView", "local", false, start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.refreshPersonalVoicemailsView", "local", true, start,
								System.nanoTime() - start);
					}
				}
			}
		}
	}

	
	private VoicemailsViewInfo<PersonalVoicemailInfo> refreshPersonalVoicemailsView_rmq(String supervisorId, String agentId, String viewId) {
	    logger.info("refreshPersonalVoicemailsView_rmq(supervisorId='<>', agentId='<>', viewId='<>')", new Object[] {supervisorId, agentId, viewId});

	    // prepare to call RabbitMQ service
	    Object[] args = new Object[3];
	    args[0] = supervisorId;
	    args[1] = agentId;
	    args[2] = viewId;
	    String routingKey = RoutingKey.buildRouitingKey(null);
	    // The generic cast checks only the raw VoicemailsViewInfo type at runtime.
	    return logger.infoExit("refreshPersonalVoicemailsView_rmq returns '<>'", (VoicemailsViewInfo<PersonalVoicemailInfo>) invoker.synchronousInvoke(args, "refreshPersonalVoicemailsView", routingKey, false));
	}
	/* (non-Javadoc)
	 * @see com.syratec.svc.supervisor.interfaces.ISupervisorService#setClientTimezone(java.lang.String, com.syratec.svc.common.info.StringValue)
	 */
	@Override
	public void setClientTimezone(String supervisorId, StringValue timezone) {
		logger.trace("setClientTimezone(supervisorId='<>', timezone='<>')",
				new Object[]{supervisorId, timezone});

		// Forwards the timezone wrapped in a StringValue. The wrapper object is sent as is,
		// without unwrapping or validating the text inside it.
		if (supervisorService == null) {
			
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				setClientTimezone_rmq(supervisorId, timezone);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.setClientTimezone", "rmq", false, start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.setClientTimezone", "rmq", true, start,
								System.nanoTime() - start);
					}
				}
			}
		} else {
			
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				setClientTimezone_local(supervisorId, timezone);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.setClientTimezone", "local", false, start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.setClientTimezone", "local", true, start,
								System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("setClientTimezone returns", null);
	}

	
	private void setClientTimezone_rmq(String supervisorId, StringValue timezone) {
	    logger.info("setClientTimezone_rmq(supervisorId='<>', timezone='<>')", new Object[] {supervisorId, timezone});

	    // prepare to call RabbitMQ service
	    Object[] args = new Object[2];
	    args[0] = supervisorId;
	    // The StringValue wrapper itself is placed in the array, not the string it contains.
	    args[1] = timezone;
	    String routingKey = RoutingKey.buildRouitingKey(null);
	    invoker.synchronousInvoke(args, "setClientTimezone", routingKey, false);
	    logger.infoExit("setClientTimezone_rmq returns", null);
	}
	/* (non-Javadoc)
	 * @see com.syratec.svc.supervisor.interfaces.ISupervisorService#transferAgentVoicemails(java.lang.String, java.lang.String, com.syratec.svc.supervisor.info.VoicemailsTransferInfo)
	 */
	@Override
	public void transferAgentVoicemails(String supervisorId, String agentId, VoicemailsTransferInfo transferInfo) {
		logger.trace("transferAgentVoicemails(supervisorId='<>', agentId='<>', transferInfo='<>')",
				new Object[]{supervisorId, agentId, transferInfo});

		// Forwards supervisorId, agentId and the VoicemailsTransferInfo. Void, so the only failure
		// signal is an exception.
		if (supervisorService == null) {
			
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				transferAgentVoicemails_rmq(supervisorId, agentId, transferInfo);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.transferAgentVoicemails", "rmq", false, start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.transferAgentVoicemails", "rmq", true, start,
								System.nanoTime() - start);
					}
				}
			}
		} else {
			
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				transferAgentVoicemails_local(supervisorId, agentId, transferInfo);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.transferAgentVoicemails", "local", false, start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.transferAgentVoicemails", "local", true, start,
								System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("transferAgentVoicemails returns", null);
	}

	
	private void transferAgentVoicemails_rmq(String supervisorId, String agentId, VoicemailsTransferInfo transferInfo) {
	    logger.info("transferAgentVoicemails_rmq(supervisorId='<>', agentId='<>', transferInfo='<>')", new Object[] {supervisorId, agentId, transferInfo});

	    // prepare to call RabbitMQ service
	    Object[] args = new Object[3];
	    args[0] = supervisorId;
	    args[1] = agentId;
	    // The transfer description goes last, after the two identifiers.
	    args[2] = transferInfo;
	    String routingKey = RoutingKey.buildRouitingKey(null);
	    invoker.synchronousInvoke(args, "transferAgentVoicemails", routingKey, false);
	    logger.infoExit("transferAgentVoicemails_rmq returns", null);
	}
	/* (non-Javadoc)
	 * @see com.syratec.svc.supervisor.interfaces.ISupervisorService#sendMessage(java.lang.String, com.syratec.svc.scc.info.ExchangeMessageBody)
	 */
	@Override
	public void sendMessage(String supervisorId, ExchangeMessageBody body) {
		logger.trace("sendMessage(supervisorId='<>', body='<>')",
				new Object[]{supervisorId, body});

		// Forwards supervisorId and the ExchangeMessageBody. sendMessageWithId is the variant that
		// also carries a message id and is timed separately.
		if (supervisorService == null) {
			
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				sendMessage_rmq(supervisorId, body);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.sendMessage", "rmq", false, start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.sendMessage", "rmq", true, start,
								System.nanoTime() - start);
					}
				}
			}
		} else {
			
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				sendMessage_local(supervisorId, body);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.sendMessage", "local", false, start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.sendMessage", "local", true, start,
								System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("sendMessage returns", null);
	}

	
	private void sendMessage_rmq(String supervisorId, ExchangeMessageBody body) {
	    logger.info("sendMessage_rmq(supervisorId='<>', body='<>')", new Object[] {supervisorId, body});

	    // prepare to call RabbitMQ service
	    Object[] args = new Object[2];
	    args[0] = supervisorId;
	    // The message body object is sent as the second argument. The reply is ignored.
	    args[1] = body;
	    String routingKey = RoutingKey.buildRouitingKey(null);
	    invoker.synchronousInvoke(args, "sendMessage", routingKey, false);
	    logger.infoExit("sendMessage_rmq returns", null);
	}
	/* (non-Javadoc)
	 * @see com.syratec.svc.supervisor.interfaces.ISupervisorService#transferToGroup(java.lang.String, com.syratec.svc.scc.info.SupervisorTransferToGroupBody)
	 */
	@Override
	public void transferToGroup(String supervisorId, SupervisorTransferToGroupBody transferBody) {
		logger.trace("transferToGroup(supervisorId='<>', transferBody='<>')",
				new Object[]{supervisorId, transferBody});

		// Two-argument transferToGroup. The three-argument overload with an interaction id records
		// under the same metric name supervisorService.transferToGroup, so their statistics are
		// combined.
		if (supervisorService == null) {
			
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				transferToGroup_rmq(supervisorId, transferBody);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.transferToGroup", "rmq", false, start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.transferToGroup", "rmq", true, start,
								System.nanoTime() - start);
					}
				}
			}
		} else {
			
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				transferToGroup_local(supervisorId, transferBody);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.transferToGroup", "local", false, start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.transferToGroup", "local", true, start,
								System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("transferToGroup returns", null);
	}

	
	private void transferToGroup_rmq(String supervisorId, SupervisorTransferToGroupBody transferBody) {
	    logger.info("transferToGroup_rmq(supervisorId='<>', transferBody='<>')", new Object[] {supervisorId, transferBody});

	    // prepare to call RabbitMQ service
	    Object[] args = new Object[2];
	    args[0] = supervisorId;
	    // Sends supervisorId and the transfer body under the same operation name as the
	    // three-argument overload; the two requests differ only in argument count.
	    args[1] = transferBody;
	    String routingKey = RoutingKey.buildRouitingKey(null);
	    invoker.synchronousInvoke(args, "transferToGroup", routingKey, false);
	    logger.infoExit("transferToGroup_rmq returns", null);
	}
	/* (non-Javadoc)
	 * @see com.syratec.svc.supervisor.interfaces.ISupervisorService#nextSkillVoicemailViewRecords(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public VoicemailsViewInfo<SkillVoicemailInfo> nextSkillVoicemailViewRecords(String supervisorId, String skillId, String viewId) {
		logger.trace("nextSkillVoicemailViewRecords(supervisorId='<>', skillId='<>', viewId='<>')",
				new Object[]{supervisorId, skillId, viewId});

		// Returns VoicemailsViewInfo<SkillVoicemailInfo> for the skill's view from the active
		// path.
		if (supervisorService == null) {
			
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("nextSkillVoicemailViewRecords returns '<>'", nextSkillVoicemailViewRecords_rmq(supervisorId, skillId, viewId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.nextSkillVoicemailViewRecords", "rmq", false, start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.nextSkillVoicemailViewRecords", "rmq", true, start,
								System.nanoTime() - start);
					}
				}
			}
		} else {
			
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("nextSkillVoicemailViewRecords returns '<>'", nextSkillVoicemailViewRecords_local(supervisorId, skillId, viewId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.nextSkillVoicemailViewRecords", "local", false, start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.nextSkillVoicemailViewRecords", "local", true, start,
								System.nanoTime() - start);
					}
				}
			}
		}
	}

	
	private VoicemailsViewInfo<SkillVoicemailInfo> nextSkillVoicemailViewRecords_rmq(String supervisorId, String skillId, String viewId) {
	    logger.info("nextSkillVoicemailViewRecords_rmq(supervisorId='<>', skillId='<>', viewId='<>')", new Object[] {supervisorId, skillId, viewId});

	    // prepare to call RabbitMQ service
	    Object[] args = new Object[3];
	    args[0] = supervisorId;
	    args[1] = skillId;
	    args[2] = viewId;
	    String routingKey = RoutingKey.buildRouitingKey(null);
	    // The reply is cast to VoicemailsViewInfo; the SkillVoicemailInfo type argument is not
	    // checked.
	    return logger.infoExit("nextSkillVoicemailViewRecords_rmq returns '<>'", (VoicemailsViewInfo<SkillVoicemailInfo>) invoker.synchronousInvoke(args, "nextSkillVoicemailViewRecords", routingKey, false));
	}


    /**
     * Forwards supervisorId and a TestSkillCallInfo. This group of methods passes ie_error
     * straight to addStat instead of branching on it, which records exactly the same values as the
     * two-branch form used elsewhere.
     */
    @Override
    public void makeTestCallsToSkills( String supervisorId, TestSkillCallInfo info ) 
    {
        logger.trace( "makeTestCallsToSkills(supervisorId='<>', info='<>')", new Object[] { supervisorId, info });
        if( supervisorService == null )
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try
            {
                makeTestCallsToSkills_rmq( supervisorId, info );
            }
            catch( Throwable ex )
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if( statsService != null )
                {
                    // One addStat call with the flag as an argument: false after normal
                    // completion, true after a throw.
                    statsService.addStat( "supervisorService.makeTestCallsToSkills", "rmq", ie_error, start, System.nanoTime() - start );
                }
            }
        }
        else
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try
            {
                 makeTestCallsToSkills_local( supervisorId, info );
            }
            catch( Throwable ex )
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if( statsService != null )
                {
                    statsService.addStat( "supervisorService.makeTestCallsToSkills", "local", ie_error, start, System.nanoTime() - start );
                }
            }
        }
        logger.traceExit( "makeTestCallsToSkills returns", null );
    }
    
    private void makeTestCallsToSkills_rmq( String supervisorId, TestSkillCallInfo info )
    {
        logger.info( "makeTestCallsToSkills_rmq(supervisorId='<>', info='<>')", new Object[] { supervisorId, info});
        // Builds the two-element array inline in the invoke call. The reply is discarded.
        invoker.synchronousInvoke( new Object[] { supervisorId, info }, "makeTestCallsToSkills", RoutingKey.buildRouitingKey( null ) , false );
        logger.infoExit( "makeTestCallsToSkills_rmq returns", null );
    }

    /**
     * Returns a FullStateInfo from the active path for the PresenceInfo given. The returned value
     * comes from the path, not from the input object.
     */
    @Override
    public FullStateInfo setPresence( String supervisorId, String agentId, PresenceInfo stateInfo ) 
    {
        logger.trace( "setPresence(supervisorId='<>', agentId='<>', stateInfo='<>')", new Object[] { supervisorId, agentId, stateInfo });
        if( supervisorService == null )
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try
            {
                return logger.traceExit( "setPresence returns '<>'", setPresence_rmq( supervisorId, agentId, stateInfo ) );
            }
            catch( Throwable ex )
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if( statsService != null )
                {
                    statsService.addStat( "supervisorService.setPresence", "rmq", ie_error, start, System.nanoTime() - start );
                }
            }
        }
        else
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try
            {
                return logger.traceExit( "setPresence returns '<>'", setPresence_local( supervisorId, agentId, stateInfo ) );
            }
            catch( Throwable ex )
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if( statsService != null )
                {
                    statsService.addStat( "supervisorService.setPresence", "local", ie_error, start, System.nanoTime() - start );
                }
            }
        }
    }
    
    private FullStateInfo setPresence_rmq( String supervisorId, String agentId, PresenceInfo stateInfo )
    {
        logger.info( "setPresence_rmq(supervisorId='<>', agentId='<>', stateInfo='<>')", new Object[] { supervisorId, agentId, stateInfo});
        // Casts the reply to FullStateInfo before logging and returning it.
        return logger.infoExit( "setPresence_rmq returns '<>'",
            (FullStateInfo) invoker.synchronousInvoke( new Object[] { supervisorId, agentId, stateInfo }, "setPresence", RoutingKey.buildRouitingKey( null ) , false ) );
    }

    /**
     * Returns the collection of MaintenanceNoticeInfo for the supervisor from the active path.
     */
    @Override
    public Collection<MaintenanceNoticeInfo> getMaintenanceNotices( String supervisorId ) 
    {
        logger.trace( "getMaintenanceNotices(supervisorId='<>')", new Object[] { supervisorId });
        if( supervisorService == null )
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try
            {
                return logger.traceExit( "getMaintenanceNotices returns '<>'", getMaintenanceNotices_rmq( supervisorId ) );
            }
            catch( Throwable ex )
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if( statsService != null )
                {
                    statsService.addStat( "supervisorService.getMaintenanceNotices", "rmq", ie_error, start, System.nanoTime() - start );
                }
            }
        }
        else
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try
            {
                return logger.traceExit( "getMaintenanceNotices returns '<>'", getMaintenanceNotices_local( supervisorId ) );
            }
            catch( Throwable ex )
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if( statsService != null )
                {
                    statsService.addStat( "supervisorService.getMaintenanceNotices", "local", ie_error, start, System.nanoTime() - start );
                }
            }
        }
    }
    
    private Collection<MaintenanceNoticeInfo> getMaintenanceNotices_rmq( String supervisorId )
    {
        logger.info( "getMaintenanceNotices_rmq(supervisorId='<>')", new Object[] { supervisorId});
        // The cast to Collection<MaintenanceNoticeInfo> is unchecked; a wrong element type
        // surfaces only when the elements are read.
        return logger.infoExit( "getMaintenanceNotices_rmq returns '<>'",
            (Collection<MaintenanceNoticeInfo>) invoker.synchronousInvoke( new Object[] { supervisorId }, "getMaintenanceNotices", RoutingKey.buildRouitingKey( null ) , false ) );
    }

    /**
     * Sends a MonitoredCampaignsInfo and returns the MonitoredCampaignsInfo the active path gives
     * back, which may be a different object from the one passed in.
     */
    @Override
    public MonitoredCampaignsInfo setMonitoredCampaigns( String supervisorId, MonitoredCampaignsInfo monitoredCampaigns )
    {
        logger.trace( "setMonitoredCampaigns(supervisorId='<>', monitoredCampaigns='<>')", new Object[] { supervisorId, monitoredCampaigns });
        if( supervisorService == null )
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try
            {
                return logger.traceExit( "setMonitoredCampaigns returns '<>'", setMonitoredCampaigns_rmq( supervisorId, monitoredCampaigns ) );
            }
            catch( Throwable ex )
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if( statsService != null )
                {
                    statsService.addStat( "supervisorService.setMonitoredCampaigns", "rmq", ie_error, start, System.nanoTime() - start );
                }
            }
        }
        else
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try
            {
                return logger.traceExit( "setMonitoredCampaigns returns '<>'", setMonitoredCampaigns_local( supervisorId, monitoredCampaigns ) );
            }
            catch( Throwable ex )
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if( statsService != null )
                {
                    statsService.addStat( "supervisorService.setMonitoredCampaigns", "local", ie_error, start, System.nanoTime() - start );
                }
            }
        }
    }
    
    private MonitoredCampaignsInfo setMonitoredCampaigns_rmq(String supervisorId, MonitoredCampaignsInfo monitoredCampaigns)
    {
        logger.info( "setMonitoredCampaigns_rmq(supervisorId='<>', monitoredCampaigns='<>')", new Object[] { supervisorId, monitoredCampaigns});
        // Sends supervisorId and the campaigns object and casts the reply to
        // MonitoredCampaignsInfo.
        return logger.infoExit( "setMonitoredCampaigns_rmq returns '<>'",
            (MonitoredCampaignsInfo) invoker.synchronousInvoke( new Object[] { supervisorId, monitoredCampaigns }, "setMonitoredCampaigns", RoutingKey.buildRouitingKey( null ) , false ) );
    }


    /**
     * Forwards a Set of voicemail ids. On the local path the set reference is passed on as given;
     * this class neither copies it nor checks it for null or emptiness.
     */
    @Override
    public void removeAgentVoicemails( String supervisorId, String agentId, Set<String> voicemailIds ) 
    {
        logger.trace( "removeAgentVoicemails(supervisorId='<>', agentId='<>', voicemailIds='<>')", new Object[] { supervisorId, agentId, voicemailIds });
        if( supervisorService == null )
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try
            {
                removeAgentVoicemails_rmq( supervisorId, agentId, voicemailIds );
            }
            catch( Throwable ex )
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if( statsService != null )
                {
                    statsService.addStat( "supervisorService.removeAgentVoicemails", "rmq", ie_error, start, System.nanoTime() - start );
                }
            }
        }
        else
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try
            {
                 removeAgentVoicemails_local( supervisorId, agentId, voicemailIds );
            }
            catch( Throwable ex )
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if( statsService != null )
                {
                    statsService.addStat( "supervisorService.removeAgentVoicemails", "local", ie_error, start, System.nanoTime() - start );
                }
            }
        }
        logger.traceExit( "removeAgentVoicemails returns", null );
    }
    
    private void removeAgentVoicemails_rmq( String supervisorId, String agentId, Set<String> voicemailIds )
    {
        logger.info( "removeAgentVoicemails_rmq(supervisorId='<>', agentId='<>', voicemailIds='<>')", new Object[] { supervisorId, agentId, voicemailIds});
        // The Set itself goes into the array as the third argument. The reply is ignored.
        invoker.synchronousInvoke( new Object[] { supervisorId, agentId, voicemailIds }, "removeAgentVoicemails", RoutingKey.buildRouitingKey( null ) , false );
        logger.infoExit( "removeAgentVoicemails_rmq returns", null );
    }

    /**
     * Returns the DetailedACDSnapshotInfo for skillId from the active path.
     */
    @Override
    public DetailedACDSnapshotInfo getDetailedACDSnapshot( String supervisorId, String skillId )
    {
        logger.trace( "getDetailedACDSnapshot(supervisorId='<>', skillId='<>')", new Object[] { supervisorId, skillId });
        if( supervisorService == null )
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try
            {
                return logger.traceExit( "getDetailedACDSnapshot returns '<>'", getDetailedACDSnapshot_rmq( supervisorId, skillId ) );
            }
            catch( Throwable ex )
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if( statsService != null )
                {
                    statsService.addStat( "supervisorService.getDetailedACDSnapshot", "rmq", ie_error, start, System.nanoTime() - start );
                }
            }
        }
        else
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try
            {
                return logger.traceExit( "getDetailedACDSnapshot returns '<>'", getDetailedACDSnapshot_local( supervisorId, skillId ) );
            }
            catch( Throwable ex )
            {
                ie_error = true;
                throw ex;
            }
            finally
            {
                if( statsService != null )
                {
                    statsService.addStat( "supervisorService.getDetailedACDSnapshot", "local", ie_error, start, System.nanoTime() - start );
                }
            }
        }
    }
    
    private DetailedACDSnapshotInfo getDetailedACDSnapshot_rmq( String supervisorId, String skillId )
    {
        logger.info( "getDetailedACDSnapshot_rmq(supervisorId='<>', skillId='<>')", new Object[] { supervisorId, skillId});
        // Two-element request with skillId second, reply cast to DetailedACDSnapshotInfo.
        return logger.infoExit( "getDetailedACDSnapshot_rmq returns '<>'", 
            (DetailedACDSnapshotInfo) invoker.synchronousInvoke( new Object[] { supervisorId, skillId }, "getDetailedACDSnapshot", RoutingKey.buildRouitingKey( null ) , false ) );
    }

    /**
     * Forwards the primitive isDefault flag and returns a collection of LocaleInfo. Written in
     * compact style, it follows the same timing pattern with the flag passed straight to addStat.
     */
    @Override
    public Collection<LocaleInfo> getI18nUserLocales(String supervisorId, boolean isDefault) {
        logger.trace("getI18nUserLocales(supervisorId='<>', isDefault='<>')", new Object[]{supervisorId, isDefault});
        if (supervisorService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getI18nUserLocales returns '<>'", getI18nUserLocales_rmq(supervisorId, isDefault));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    statsService.addStat("supervisorService.getI18nUserLocales", "rmq", ie_error, start, System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getI18nUserLocales returns '<>'", getI18nUserLocales_local(supervisorId, isDefault));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    statsService.addStat("supervisorService.getI18nUserLocales", "local", ie_error, start, System.nanoTime() - start);
                }
            }
        }
    }

    private Collection<LocaleInfo> getI18nUserLocales_rmq(String supervisorId, boolean isDefault) {
        logger.info("getI18nUserLocales_rmq(supervisorId='<>', isDefault='<>')", new Object[]{supervisorId, isDefault});
        // isDefault is autoboxed to Boolean in the array. The reply is converted unchecked to
        // Collection<LocaleInfo>.
        return logger.infoExit("getI18nUserLocales_rmq returns '<>'",
            (Collection<LocaleInfo>) invoker.synchronousInvoke(new Object[]{supervisorId, isDefault}, "getI18nUserLocales", RoutingKey.buildRouitingKey(null), false));
    }

    /**
     * Forwards a StatsFilterSettingsInfo. getFilterSettings is the matching read operation, with
     * its own metric.
     */
    @Override
    public void setFilterSettings(String supervisorId, StatsFilterSettingsInfo filterSettings) {
        logger.trace("setFilterSettings(supervisorId='<>', filterSettings='<>')", new Object[]{supervisorId, filterSettings});
        if (supervisorService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                setFilterSettings_rmq(supervisorId, filterSettings);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    statsService.addStat("supervisorService.setFilterSettings", "rmq", ie_error, start, System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                setFilterSettings_local(supervisorId, filterSettings);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    statsService.addStat("supervisorService.setFilterSettings", "local", ie_error, start, System.nanoTime() - start);
                }
            }
        }
        logger.traceExit("setFilterSettings returns", null);
    }

    private void setFilterSettings_rmq(String supervisorId, StatsFilterSettingsInfo filterSettings) {
        logger.info("setFilterSettings_rmq(supervisorId='<>', filterSettings='<>')", new Object[]{supervisorId, filterSettings});
        // Two-element request with the settings object second. Nothing is returned.
        invoker.synchronousInvoke(new Object[]{supervisorId, filterSettings}, "setFilterSettings", RoutingKey.buildRouitingKey(null), false);
        logger.infoExit("setFilterSettings_rmq returns", null);
    }

    /**
     * Sends an AlertInfo and returns the AlertInfo produced by the active path, which need not be
     * the same object as the argument.
     */
    @Override
    public AlertInfo createAlert(String supervisorId, AlertInfo alertInfo) {
        logger.trace("createAlert(supervisorId='<>', alertInfo='<>')", new Object[]{supervisorId, alertInfo});
        if (supervisorService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("createAlert returns '<>'", createAlert_rmq(supervisorId, alertInfo));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    statsService.addStat("supervisorService.createAlert", "rmq", ie_error, start, System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("createAlert returns '<>'", createAlert_local(supervisorId, alertInfo));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    statsService.addStat("supervisorService.createAlert", "local", ie_error, start, System.nanoTime() - start);
                }
            }
        }
    }

    private AlertInfo createAlert_rmq(String supervisorId, AlertInfo alertInfo) {
        logger.info("createAlert_rmq(supervisorId='<>', alertInfo='<>')", new Object[]{supervisorId, alertInfo});
        // Casts the reply to AlertInfo before logging and returning it.
        return logger.infoExit("createAlert_rmq returns '<>'",
            (AlertInfo) invoker.synchronousInvoke(new Object[]{supervisorId, alertInfo}, "createAlert", RoutingKey.buildRouitingKey(null), false));
    }

// Supervisor service client: each call goes over RabbitMQ when no local service is set,
// otherwise to the local service, and its timing is recorded in the statistics service.

	@Override
	public void subscribeEvents( String supervisorId, EventSubscriptionInfo eventSubscription) 
	{
		logger.trace("subscribeEvents(supervisorId='<>', eventSubscription='<>')", new Object[]{supervisorId,eventSubscription});
		// Forwards the EventSubscriptionInfo. This block names its timing variables
		// ie_processingTimeStart and ie_ex but records the same statistic as the other operations.
		if (this.supervisorService == null) {
			long ie_processingTimeStart = System.nanoTime();
			boolean ie_error=false;
			try {
				this.subscribeEvents_rmq(supervisorId, eventSubscription);
			} catch (Throwable ie_ex) {
				ie_error=true;
				throw ie_ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.subscribeEvents", "rmq", false, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					} else {
						statsService.addStat("supervisorService.subscribeEvents", "rmq", true, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					}
				}
			}
		} else {
			long ie_processingTimeStart = System.nanoTime();
			boolean ie_error=false;
			try {
				this.subscribeEvents_local(supervisorId, eventSubscription);
			} catch (Throwable ie_ex) {
				ie_error=true;
				throw ie_ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.subscribeEvents", "local", false, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					} else {
						statsService.addStat("supervisorService.subscribeEvents", "local", true, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					}
				}
			}
		}
		logger.traceExit("subscribeEvents returns", null);
		// no return value
	}
	private void subscribeEvents_rmq( String supervisorId, EventSubscriptionInfo eventSubscription) 
	{
		logger.info("subscribeEvents_rmq(supervisorId='<>', eventSubscription='<>')", new Object[]{supervisorId,eventSubscription});

		// Array initializer in interface order: supervisorId, then the subscription object.
		Object[] parameters = {supervisorId,eventSubscription};
		String routingKey = RoutingKey.buildRouitingKey(null);

		this.invoker.synchronousInvoke(parameters, "subscribeEvents", routingKey, false);

		logger.infoExit("subscribeEvents_rmq returns", null);
		// no return value

	}
	
	
	/**
	 * Returns the StationInfo from the active path. Each branch returns inside try, so no
	 * statement follows the if/else.
	 */
	@Override
	public StationInfo getStation( String supervisorId) 
	{
		logger.trace("getStation(supervisorId='<>')", new Object[]{supervisorId});
		if (this.supervisorService == null) {
			long ie_processingTimeStart = System.nanoTime();
			boolean ie_error=false;
			try {
				return logger.traceExit("getStation returns '<>'", this.getStation_rmq(supervisorId));
			} catch (Throwable ie_ex) {
				ie_error=true;
				throw ie_ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.getStation", "rmq", false, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					} else {
						statsService.addStat("supervisorService.getStation", "rmq", true, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					}
				}
			}
		} else {
			long ie_processingTimeStart = System.nanoTime();
			boolean ie_error=false;
			try {
				return logger.traceExit("getStation returns '<>'", this.getStation_local(supervisorId));
			} catch (Throwable ie_ex) {
				ie_error=true;
				throw ie_ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.getStation", "local", false, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					} else {
						statsService.addStat("supervisorService.getStation", "local", true, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					}
				}
			}
		}
	}
	private StationInfo getStation_rmq( String supervisorId) 
	{
		logger.info("getStation_rmq(supervisorId='<>')", new Object[]{supervisorId});

		Object[] parameters = {supervisorId};
		String routingKey = RoutingKey.buildRouitingKey(null);

		// Reply cast to StationInfo and returned through infoExit.
		return logger.infoExit("getStation_rmq returns '<>'", (StationInfo) this.invoker.synchronousInvoke(parameters, "getStation", routingKey, false));

	}

	
	/**
	 * Forwards only supervisorId. The operation returns nothing, so success means only normal
	 * completion.
	 */
	@Override
	public void requestFullStatistic( String supervisorId) 
	{
		logger.trace("requestFullStatistic(supervisorId='<>')", new Object[]{supervisorId});
		if (this.supervisorService == null) {
			long ie_processingTimeStart = System.nanoTime();
			boolean ie_error=false;
			try {
				this.requestFullStatistic_rmq(supervisorId);
			} catch (Throwable ie_ex) {
				ie_error=true;
				throw ie_ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.requestFullStatistic", "rmq", false, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					} else {
						statsService.addStat("supervisorService.requestFullStatistic", "rmq", true, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					}
				}
			}
		} else {
			long ie_processingTimeStart = System.nanoTime();
			boolean ie_error=false;
			try {
				this.requestFullStatistic_local(supervisorId);
			} catch (Throwable ie_ex) {
				ie_error=true;
				throw ie_ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.requestFullStatistic", "local", false, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					} else {
						statsService.addStat("supervisorService.requestFullStatistic", "local", true, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					}
				}
			}
		}
		logger.traceExit("requestFullStatistic returns", null);
		// no return value
	}
	private void requestFullStatistic_rmq( String supervisorId) 
	{
		logger.info("requestFullStatistic_rmq(supervisorId='<>')", new Object[]{supervisorId});

		Object[] parameters = {supervisorId};
		String routingKey = RoutingKey.buildRouitingKey(null);

		// One-element request. The reply is ignored.
		this.invoker.synchronousInvoke(parameters, "requestFullStatistic", routingKey, false);

		logger.infoExit("requestFullStatistic_rmq returns", null);
		// no return value

	}

	
	/**
	 * skillId is a Long here, unlike the String skill ids elsewhere. It is forwarded as the object
	 * given, so null reaches the active path unchanged. Returns the SubscriptionIdInfo the path
	 * produces.
	 */
	@Override
	public SubscriptionIdInfo subscribeSkillInteractions( String supervisorId, Long skillId, SkillFilterInfo skillFilterInfo) 
	{
		logger.trace("subscribeSkillInteractions(supervisorId='<>', skillId='<>', skillFilterInfo='<>')", new Object[]{supervisorId,skillId,skillFilterInfo});
		if (this.supervisorService == null) {
			long ie_processingTimeStart = System.nanoTime();
			boolean ie_error=false;
			try {
				return logger.traceExit("subscribeSkillInteractions returns '<>'", this.subscribeSkillInteractions_rmq(supervisorId, skillId, skillFilterInfo));
			} catch (Throwable ie_ex) {
				ie_error=true;
				throw ie_ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.subscribeSkillInteractions", "rmq", false, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					} else {
						statsService.addStat("supervisorService.subscribeSkillInteractions", "rmq", true, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					}
				}
			}
		} else {
			long ie_processingTimeStart = System.nanoTime();
			boolean ie_error=false;
			try {
				return logger.traceExit("subscribeSkillInteractions returns '<>'", this.subscribeSkillInteractions_local(supervisorId, skillId, skillFilterInfo));
			} catch (Throwable ie_ex) {
				ie_error=true;
				throw ie_ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.subscribeSkillInteractions", "local", false, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					} else {
						statsService.addStat("supervisorService.subscribeSkillInteractions", "local", true, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					}
				}
			}
		}
	}
	private SubscriptionIdInfo subscribeSkillInteractions_rmq( String supervisorId, Long skillId, SkillFilterInfo skillFilterInfo) 
	{
		logger.info("subscribeSkillInteractions_rmq(supervisorId='<>', skillId='<>', skillFilterInfo='<>')", new Object[]{supervisorId,skillId,skillFilterInfo});

		// The Long skillId is already an object and goes into the array without boxing.
		Object[] parameters = {supervisorId,skillId,skillFilterInfo};
		String routingKey = RoutingKey.buildRouitingKey(null);

		return logger.infoExit("subscribeSkillInteractions_rmq returns '<>'", (SubscriptionIdInfo) this.invoker.synchronousInvoke(parameters, "subscribeSkillInteractions", routingKey, false));

	}

	
	/**
	 * Forwards supervisorId, messageId and the message body; the three-argument variant of
	 * sendMessage, timed under supervisorService.sendMessageWithId.
	 */
	@Override
	public void sendMessageWithId( String supervisorId, String messageId, ExchangeMessageBody body) 
	{
		logger.trace("sendMessageWithId(supervisorId='<>', messageId='<>', body='<>')", new Object[]{supervisorId,messageId,body});
		if (this.supervisorService == null) {
			long ie_processingTimeStart = System.nanoTime();
			boolean ie_error=false;
			try {
				this.sendMessageWithId_rmq(supervisorId, messageId, body);
			} catch (Throwable ie_ex) {
				ie_error=true;
				throw ie_ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.sendMessageWithId", "rmq", false, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					} else {
						statsService.addStat("supervisorService.sendMessageWithId", "rmq", true, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					}
				}
			}
		} else {
			long ie_processingTimeStart = System.nanoTime();
			boolean ie_error=false;
			try {
				this.sendMessageWithId_local(supervisorId, messageId, body);
			} catch (Throwable ie_ex) {
				ie_error=true;
				throw ie_ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.sendMessageWithId", "local", false, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					} else {
						statsService.addStat("supervisorService.sendMessageWithId", "local", true, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					}
				}
			}
		}
		logger.traceExit("sendMessageWithId returns", null);
		// no return value
	}
	private void sendMessageWithId_rmq( String supervisorId, String messageId, ExchangeMessageBody body) 
	{
		logger.info("sendMessageWithId_rmq(supervisorId='<>', messageId='<>', body='<>')", new Object[]{supervisorId,messageId,body});

		// Array order follows the interface: messageId second, body third.
		Object[] parameters = {supervisorId,messageId,body};
		String routingKey = RoutingKey.buildRouitingKey(null);

		this.invoker.synchronousInvoke(parameters, "sendMessageWithId", routingKey, false);

		logger.infoExit("sendMessageWithId_rmq returns", null);
		// no return value

	}

	
	/**
	 * Forwards supervisorId and alertId. Void, so the caller sees success only as the absence of
	 * an exception.
	 */
	@Override
	public void deleteAlert( String supervisorId, String alertId) 
	{
		logger.trace("deleteAlert(supervisorId='<>', alertId='<>')", new Object[]{supervisorId,alertId});
		if (this.supervisorService == null) {
			long ie_processingTimeStart = System.nanoTime();
			boolean ie_error=false;
			try {
				this.deleteAlert_rmq(supervisorId, alertId);
			} catch (Throwable ie_ex) {
				ie_error=true;
				throw ie_ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.deleteAlert", "rmq", false, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					} else {
						statsService.addStat("supervisorService.deleteAlert", "rmq", true, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					}
				}
			}
		} else {
			long ie_processingTimeStart = System.nanoTime();
			boolean ie_error=false;
			try {
				this.deleteAlert_local(supervisorId, alertId);
			} catch (Throwable ie_ex) {
				ie_error=true;
				throw ie_ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.deleteAlert", "local", false, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					} else {
						statsService.addStat("supervisorService.deleteAlert", "local", true, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					}
				}
			}
		}
		logger.traceExit("deleteAlert returns", null);
		// no return value
	}
	private void deleteAlert_rmq( String supervisorId, String alertId) 
	{
		logger.info("deleteAlert_rmq(supervisorId='<>', alertId='<>')", new Object[]{supervisorId,alertId});

		Object[] parameters = {supervisorId,alertId};
		String routingKey = RoutingKey.buildRouitingKey(null);

		// The reply of the synchronous request is discarded.
		this.invoker.synchronousInvoke(parameters, "deleteAlert", routingKey, false);

		logger.infoExit("deleteAlert_rmq returns", null);
		// no return value

	}

	
	/**
	 * Forwards a collection of skill ids and returns the collection the active path gives back,
	 * which need not be the one passed in.
	 */
	@Override
	public Collection<String> setActiveSkills( String supervisorId, String agentId, Collection<String> skills) 
	{
		logger.trace("setActiveSkills(supervisorId='<>', agentId='<>', skills='<>')", new Object[]{supervisorId,agentId,skills});
		if (this.supervisorService == null) {
			long ie_processingTimeStart = System.nanoTime();
			boolean ie_error=false;
			try {
				return logger.traceExit("setActiveSkills returns '<>'", this.setActiveSkills_rmq(supervisorId, agentId, skills));
			} catch (Throwable ie_ex) {
				ie_error=true;
				throw ie_ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.setActiveSkills", "rmq", false, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					} else {
						statsService.addStat("supervisorService.setActiveSkills", "rmq", true, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					}
				}
			}
		} else {
			long ie_processingTimeStart = System.nanoTime();
			boolean ie_error=false;
			try {
				return logger.traceExit("setActiveSkills returns '<>'", this.setActiveSkills_local(supervisorId, agentId, skills));
			} catch (Throwable ie_ex) {
				ie_error=true;
				throw ie_ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.setActiveSkills", "local", false, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					} else {
						statsService.addStat("supervisorService.setActiveSkills", "local", true, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					}
				}
			}
		}
	}
	private Collection<String> setActiveSkills_rmq( String supervisorId, String agentId, Collection<String> skills) 
	{
		logger.info("setActiveSkills_rmq(supervisorId='<>', agentId='<>', skills='<>')", new Object[]{supervisorId,agentId,skills});

		Object[] parameters = {supervisorId,agentId,skills};
		String routingKey = RoutingKey.buildRouitingKey(null);

		// Unchecked cast to Collection<String>; element types are not verified here.
		return logger.infoExit("setActiveSkills_rmq returns '<>'", (Collection<String>) this.invoker.synchronousInvoke(parameters, "setActiveSkills", routingKey, false));

	}

	
	/**
	 * Returns VoicemailsViewInfo<SkillVoicemailInfo> for the SkillVoicemailViewOptions given.
	 */
	@Override
	public VoicemailsViewInfo<SkillVoicemailInfo> createSkillVoicemailsView( String supervisorId, String skillId, SkillVoicemailViewOptions options) 
	{
		logger.trace("createSkillVoicemailsView(supervisorId='<>', skillId='<>', options='<>')", new Object[]{supervisorId,skillId,options});
		if (this.supervisorService == null) {
			long ie_processingTimeStart = System.nanoTime();
			boolean ie_error=false;
			try {
				return logger.traceExit("createSkillVoicemailsView returns '<>'", this.createSkillVoicemailsView_rmq(supervisorId, skillId, options));
			} catch (Throwable ie_ex) {
				ie_error=true;
				throw ie_ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.createSkillVoicemailsView", "rmq", false, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					} else {
						statsService.addStat("supervisorService.createSkillVoicemailsView", "rmq", true, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					}
				}
			}
		} else {
			long ie_processingTimeStart = System.nanoTime();
			boolean ie_error=false;
			try {
				return logger.traceExit("createSkillVoicemailsView returns '<>'", this.createSkillVoicemailsView_local(supervisorId, skillId, options));
			} catch (Throwable ie_ex) {
				ie_error=true;
				throw ie_ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.createSkillVoicemailsView", "local", false, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					} else {
						statsService.addStat("supervisorService.createSkillVoicemailsView", "local", true, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					}
				}
			}
		}
	}
	private VoicemailsViewInfo<SkillVoicemailInfo> createSkillVoicemailsView_rmq( String supervisorId, String skillId, SkillVoicemailViewOptions options) 
	{
		logger.info("createSkillVoicemailsView_rmq(supervisorId='<>', skillId='<>', options='<>')", new Object[]{supervisorId,skillId,options});

		Object[] parameters = {supervisorId,skillId,options};
		String routingKey = RoutingKey.buildRouitingKey(null);

		// Casts the reply to VoicemailsViewInfo; only the raw type is checked at runtime.
		return logger.infoExit("createSkillVoicemailsView_rmq returns '<>'", (VoicemailsViewInfo<SkillVoicemailInfo>) this.invoker.synchronousInvoke(parameters, "createSkillVoicemailsView", routingKey, false));

	}

	
	/**
	 * Returns the collection of SupervisorAgentInfo produced by the active path for the given
	 * supervisor.
	 */
	@Override
	public Collection<SupervisorAgentInfo> getTransferableAgents( String supervisorId) 
	{
		logger.trace("getTransferableAgents(supervisorId='<>')", new Object[]{supervisorId});
		if (this.supervisorService == null) {
			long ie_processingTimeStart = System.nanoTime();
			boolean ie_error=false;
			try {
				return logger.traceExit("getTransferableAgents returns '<>'", this.getTransferableAgents_rmq(supervisorId));
			} catch (Throwable ie_ex) {
				ie_error=true;
				throw ie_ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.getTransferableAgents", "rmq", false, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					} else {
						statsService.addStat("supervisorService.getTransferableAgents", "rmq", true, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					}
				}
			}
		} else {
			long ie_processingTimeStart = System.nanoTime();
			boolean ie_error=false;
			try {
				return logger.traceExit("getTransferableAgents returns '<>'", this.getTransferableAgents_local(supervisorId));
			} catch (Throwable ie_ex) {
				ie_error=true;
				throw ie_ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.getTransferableAgents", "local", false, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					} else {
						statsService.addStat("supervisorService.getTransferableAgents", "local", true, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					}
				}
			}
		}
	}
	private Collection<SupervisorAgentInfo> getTransferableAgents_rmq( String supervisorId) 
	{
		logger.info("getTransferableAgents_rmq(supervisorId='<>')", new Object[]{supervisorId});

		Object[] parameters = {supervisorId};
		String routingKey = RoutingKey.buildRouitingKey(null);

		// Unchecked conversion to Collection<SupervisorAgentInfo>.
		return logger.infoExit("getTransferableAgents_rmq returns '<>'", (Collection<SupervisorAgentInfo>) this.invoker.synchronousInvoke(parameters, "getTransferableAgents", routingKey, false));

	}

	
	/**
	 * Two-argument transferToAgent. The three-argument overload that adds interactionId records
	 * under the same metric name supervisorService.transferToAgent, so their statistics are
	 * combined.
	 */
	@Override
	public void transferToAgent( String supervisorId, SupervisorTransferToAgentBody transferBody) 
	{
		logger.trace("transferToAgent(supervisorId='<>', transferBody='<>')", new Object[]{supervisorId,transferBody});
		if (this.supervisorService == null) {
			long ie_processingTimeStart = System.nanoTime();
			boolean ie_error=false;
			try {
				this.transferToAgent_rmq(supervisorId, transferBody);
			} catch (Throwable ie_ex) {
				ie_error=true;
				throw ie_ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.transferToAgent", "rmq", false, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					} else {
						statsService.addStat("supervisorService.transferToAgent", "rmq", true, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					}
				}
			}
		} else {
			long ie_processingTimeStart = System.nanoTime();
			boolean ie_error=false;
			try {
				this.transferToAgent_local(supervisorId, transferBody);
			} catch (Throwable ie_ex) {
				ie_error=true;
				throw ie_ex;
			} finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("supervisorService.transferToAgent", "local", false, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					} else {
						statsService.addStat("supervisorService.transferToAgent", "local", true, ie_processingTimeStart, System.nanoTime()-ie_processingTimeStart);
					}
				}
			}
		}
		logger.traceExit("transferToAgent returns", null);
		// no return value
	}


	private void transferToAgent_rmq(String supervisorId, SupervisorTransferToAgentBody transferBody) {
		logger.info("transferToAgent_rmq(supervisorId='<>', transferBody='<>')", new Object[]{supervisorId, transferBody});
		// Both overloads send the operation name transferToAgent; this request differs only by
		// having two arguments.
		Object[] args = {supervisorId, transferBody};
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(args, "transferToAgent", routingKey, false);
		logger.infoExit("transferToAgent_rmq returns", null);
	}
	/**
	 * Sends a StringValue seed and returns the StringValue produced by the active path; this class
	 * computes nothing itself.
	 */
	@Override
	public StringValue computeSipDigest(String supervisorId, StringValue seed) {
		logger.trace("computeSipDigest(supervisorId='<>', seed='<>')", new Object[]{supervisorId, seed});
		if(supervisorService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("computeSipDigest returns '<>'",computeSipDigest_rmq(supervisorId, seed));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(statsService!=null) {
					if(!ie_error) {
						statsService.addStat("supervisorService.computeSipDigest", "rmq", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("supervisorService.computeSipDigest", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("computeSipDigest returns '<>'",computeSipDigest_local(supervisorId, seed));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(statsService!=null) {
					if(!ie_error) {
						statsService.addStat("supervisorService.computeSipDigest", "local", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("supervisorService.computeSipDigest", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	private StringValue computeSipDigest_rmq(String supervisorId, StringValue seed) {
		logger.info("computeSipDigest_rmq(supervisorId='<>', seed='<>')", new Object[]{supervisorId, seed});
		// The StringValue wrappers are sent and returned as objects; the reply is cast to
		// StringValue.
		Object[] args = {supervisorId, seed};
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("computeSipDigest_rmq returns '<>'",(StringValue)invoker.synchronousInvoke(args, "computeSipDigest", routingKey, false));
	}
	/**
	 * Three-argument transferToAgent, carrying interactionId between supervisorId and the body.
	 */
	@Override
	public void transferToAgent(String supervisorId, String interactionId, SupervisorTransferToAgentBody transferBody) {
		logger.trace("transferToAgent(supervisorId='<>', interactionId='<>', transferBody='<>')", new Object[]{supervisorId, interactionId, transferBody});
		if(supervisorService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				transferToAgent_rmq(supervisorId, interactionId, transferBody);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(statsService!=null) {
					if(!ie_error) {
						statsService.addStat("supervisorService.transferToAgent", "rmq", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("supervisorService.transferToAgent", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				transferToAgent_local(supervisorId, interactionId, transferBody);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(statsService!=null) {
					if(!ie_error) {
						statsService.addStat("supervisorService.transferToAgent", "local", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("supervisorService.transferToAgent", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
		logger.traceExit("transferToAgent returns", null);
	}

	private void transferToAgent_rmq(String supervisorId, String interactionId, SupervisorTransferToAgentBody transferBody) {
		logger.info("transferToAgent_rmq(supervisorId='<>', interactionId='<>', transferBody='<>')", new Object[]{supervisorId, interactionId, transferBody});
		// interactionId goes second, between supervisorId and the transfer body, matching the
		// interface.
		Object[] args = {supervisorId, interactionId, transferBody};
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(args, "transferToAgent", routingKey, false);
		logger.infoExit("transferToAgent_rmq returns", null);
	}
	/**
	 * Returns the MaintenanceNoticeInfo the active path produces for noticeId. It is timed
	 * separately from getMaintenanceNotice, which takes the same arguments.
	 */
	@Override
	public MaintenanceNoticeInfo acceptMaintenanceNotice(String supervisorId, String noticeId) {
		logger.trace("acceptMaintenanceNotice(supervisorId='<>', noticeId='<>')", new Object[]{supervisorId, noticeId});
		if(supervisorService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("acceptMaintenanceNotice returns '<>'",acceptMaintenanceNotice_rmq(supervisorId, noticeId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(statsService!=null) {
					if(!ie_error) {
						statsService.addStat("supervisorService.acceptMaintenanceNotice", "rmq", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("supervisorService.acceptMaintenanceNotice", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("acceptMaintenanceNotice returns '<>'",acceptMaintenanceNotice_local(supervisorId, noticeId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(statsService!=null) {
					if(!ie_error) {
						statsService.addStat("supervisorService.acceptMaintenanceNotice", "local", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("supervisorService.acceptMaintenanceNotice", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	private MaintenanceNoticeInfo acceptMaintenanceNotice_rmq(String supervisorId, String noticeId) {
		logger.info("acceptMaintenanceNotice_rmq(supervisorId='<>', noticeId='<>')", new Object[]{supervisorId, noticeId});
		Object[] args = {supervisorId, noticeId};
		String routingKey = RoutingKey.buildRouitingKey(null);
		// Reply cast to MaintenanceNoticeInfo.
		return logger.infoExit("acceptMaintenanceNotice_rmq returns '<>'",(MaintenanceNoticeInfo)invoker.synchronousInvoke(args, "acceptMaintenanceNotice", routingKey, false));
	}
	/**
	 * Returns the Set<String> produced by the active path for supervisorId and agentId.
	 */
	@Override
	public Set<String> getPersonalVoicemailsViewList(String supervisorId, String agentId) {
		logger.trace("getPersonalVoicemailsViewList(supervisorId='<>', agentId='<>')", new Object[]{supervisorId, agentId});
		if(supervisorService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getPersonalVoicemailsViewList returns '<>'",getPersonalVoicemailsViewList_rmq(supervisorId, agentId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(statsService!=null) {
					if(!ie_error) {
						statsService.addStat("supervisorService.getPersonalVoicemailsViewList", "rmq", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("supervisorService.getPersonalVoicemailsViewList", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getPersonalVoicemailsViewList returns '<>'",getPersonalVoicemailsViewList_local(supervisorId, agentId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(statsService!=null) {
					if(!ie_error) {
						statsService.addStat("supervisorService.getPersonalVoicemailsViewList", "local", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("supervisorService.getPersonalVoicemailsViewList", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	private Set<String> getPersonalVoicemailsViewList_rmq(String supervisorId, String agentId) {
		logger.info("getPersonalVoicemailsViewList_rmq(supervisorId='<>', agentId='<>')", new Object[]{supervisorId, agentId});
		Object[] args = {supervisorId, agentId};
		String routingKey = RoutingKey.buildRouitingKey(null);
		// Unchecked conversion of the reply to Set<String>.
		return logger.infoExit("getPersonalVoicemailsViewList_rmq returns '<>'",(Set<String>)invoker.synchronousInvoke(args, "getPersonalVoicemailsViewList", routingKey, false));
	}
	/**
	 * Sends alertId and an AlertInfo and returns the AlertInfo the active path gives back.
	 */
	@Override
	public AlertInfo updateAlert(String supervisorId, String alertId, AlertInfo alertInfo) {
		logger.trace("updateAlert(supervisorId='<>', alertId='<>', alertInfo='<>')", new Object[]{supervisorId, alertId, alertInfo});
		if(supervisorService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("updateAlert returns '<>'",updateAlert_rmq(supervisorId, alertId, alertInfo));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(statsService!=null) {
					if(!ie_error) {
						statsService.addStat("supervisorService.updateAlert", "rmq", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("supervisorService.updateAlert", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("updateAlert returns '<>'",updateAlert_local(supervisorId, alertId, alertInfo));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(statsService!=null) {
					if(!ie_error) {
						statsService.addStat("supervisorService.updateAlert", "local", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("supervisorService.updateAlert", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	private AlertInfo updateAlert_rmq(String supervisorId, String alertId, AlertInfo alertInfo) {
		logger.info("updateAlert_rmq(supervisorId='<>', alertId='<>', alertInfo='<>')", new Object[]{supervisorId, alertId, alertInfo});
		// alertId precedes the AlertInfo in the array, as in the interface signature.
		Object[] args = {supervisorId, alertId, alertInfo};
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("updateAlert_rmq returns '<>'",(AlertInfo)invoker.synchronousInvoke(args, "updateAlert", routingKey, false));
	}
	/**
	 * Returns the collection of ParkedCallInfo for agentId from the active path.
	 */
	@Override
	public Collection<ParkedCallInfo> getParkedCalls(String supervisorId, String agentId) {
		logger.trace("getParkedCalls(supervisorId='<>', agentId='<>')", new Object[]{supervisorId, agentId});
		if(supervisorService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getParkedCalls returns '<>'",getParkedCalls_rmq(supervisorId, agentId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(statsService!=null) {
					if(!ie_error) {
						statsService.addStat("supervisorService.getParkedCalls", "rmq", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("supervisorService.getParkedCalls", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getParkedCalls returns '<>'",getParkedCalls_local(supervisorId, agentId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(statsService!=null) {
					if(!ie_error) {
						statsService.addStat("supervisorService.getParkedCalls", "local", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("supervisorService.getParkedCalls", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	private Collection<ParkedCallInfo> getParkedCalls_rmq(String supervisorId, String agentId) {
		logger.info("getParkedCalls_rmq(supervisorId='<>', agentId='<>')", new Object[]{supervisorId, agentId});
		Object[] args = {supervisorId, agentId};
		String routingKey = RoutingKey.buildRouitingKey(null);
		// Unchecked conversion to Collection<ParkedCallInfo>.
		return logger.infoExit("getParkedCalls_rmq returns '<>'",(Collection<ParkedCallInfo>)invoker.synchronousInvoke(args, "getParkedCalls", routingKey, false));
	}
	/**
	 * Returns VoicemailsViewInfo<PersonalVoicemailInfo> for the PersonalVoicemailViewOptions
	 * given.
	 */
	@Override
	public VoicemailsViewInfo<PersonalVoicemailInfo> createPersonalVoicemailsView(String supervisorId, String agentId, PersonalVoicemailViewOptions options) {
		logger.trace("createPersonalVoicemailsView(supervisorId='<>', agentId='<>', options='<>')", new Object[]{supervisorId, agentId, options});
		if(supervisorService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("createPersonalVoicemailsView returns '<>'",createPersonalVoicemailsView_rmq(supervisorId, agentId, options));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(statsService!=null) {
					if(!ie_error) {
						statsService.addStat("supervisorService.createPersonalVoicemailsView", "rmq", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("supervisorService.createPersonalVoicemailsView", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("createPersonalVoicemailsView returns '<>'",createPersonalVoicemailsView_local(supervisorId, agentId, options));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(statsService!=null) {
					if(!ie_error) {
						statsService.addStat("supervisorService.createPersonalVoicemailsView", "local", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("supervisorService.createPersonalVoicemailsView", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	private VoicemailsViewInfo<PersonalVoicemailInfo> createPersonalVoicemailsView_rmq(String supervisorId, String agentId, PersonalVoicemailViewOptions options) {
		logger.info("createPersonalVoicemailsView_rmq(supervisorId='<>', agentId='<>', options='<>')", new Object[]{supervisorId, agentId, options});
		// Options object last, after supervisorId and agentId.
		Object[] args = {supervisorId, agentId, options};
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("createPersonalVoicemailsView_rmq returns '<>'",(VoicemailsViewInfo<PersonalVoicemailInfo>)invoker.synchronousInvoke(args, "createPersonalVoicemailsView", routingKey, false));
	}
	/**
	 * Returns VoicemailsViewInfo<SkillVoicemailInfo> for the skill's view.
	 * nextSkillVoicemailViewRecords takes the same arguments but has its own metric.
	 */
	@Override
	public VoicemailsViewInfo<SkillVoicemailInfo> prevSkillVoicemailViewRecords(String supervisorId, String skillId, String viewId) {
		logger.trace("prevSkillVoicemailViewRecords(supervisorId='<>', skillId='<>', viewId='<>')", new Object[]{supervisorId, skillId, viewId});
		if(supervisorService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("prevSkillVoicemailViewRecords returns '<>'",prevSkillVoicemailViewRecords_rmq(supervisorId, skillId, viewId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(statsService!=null) {
					if(!ie_error) {
						statsService.addStat("supervisorService.prevSkillVoicemailViewRecords", "rmq", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("supervisorService.prevSkillVoicemailViewRecords", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("prevSkillVoicemailViewRecords returns '<>'",prevSkillVoicemailViewRecords_local(supervisorId, skillId, viewId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(statsService!=null) {
					if(!ie_error) {
						statsService.addStat("supervisorService.prevSkillVoicemailViewRecords", "local", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("supervisorService.prevSkillVoicemailViewRecords", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	private VoicemailsViewInfo<SkillVoicemailInfo> prevSkillVoicemailViewRecords_rmq(String supervisorId, String skillId, String viewId) {
		logger.info("prevSkillVoicemailViewRecords_rmq(supervisorId='<>', skillId='<>', viewId='<>')", new Object[]{supervisorId, skillId, viewId});
		// Three Strings in interface order. A swap would still compile, so the order here must
		// track the signature.
		Object[] args = {supervisorId, skillId, viewId};
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("prevSkillVoicemailViewRecords_rmq returns '<>'",(VoicemailsViewInfo<SkillVoicemailInfo>)invoker.synchronousInvoke(args, "prevSkillVoicemailViewRecords", routingKey, false));
	}
	/**
	 * Returns the collection of AgentSkillInfo from the active path.
	 */
	@Override
	public Collection<AgentSkillInfo> getEmailTransferableSkills(String supervisorId) {
		logger.trace("getEmailTransferableSkills(supervisorId='<>')", new Object[]{supervisorId});
		if(supervisorService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getEmailTransferableSkills returns '<>'",getEmailTransferableSkills_rmq(supervisorId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(statsService!=null) {
					if(!ie_error) {
						statsService.addStat("supervisorService.getEmailTransferableSkills", "rmq", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("supervisorService.getEmailTransferableSkills", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getEmailTransferableSkills returns '<>'",getEmailTransferableSkills_local(supervisorId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(statsService!=null) {
					if(!ie_error) {
						statsService.addStat("supervisorService.getEmailTransferableSkills", "local", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("supervisorService.getEmailTransferableSkills", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}


	private Collection<AgentSkillInfo> getEmailTransferableSkills_rmq(String supervisorId) {
		// Unlike most helpers, this one passes the supervisor id to the logger directly rather
		// than inside an Object array.
		logger.info("getEmailTransferableSkills_rmq(supervisorId='<>')", supervisorId);
		Object[] parameters = new Object[] { supervisorId };
		String routingKey = RoutingKey.buildRouitingKey(null);
		// Unchecked conversion to Collection<AgentSkillInfo>.
		return logger.infoExit("getEmailTransferableSkills_rmq returns '<>'", (Collection<AgentSkillInfo> ) invoker.synchronousInvoke(parameters, "getEmailTransferableSkills", routingKey, false));
	}
	
	/**
	 * Forwards supervisorId, interactionId and a SupervisorDispositionBody. Void; the trailing
	 * bare return adds nothing to the control flow.
	 */
	@Override
	public void setDisposition(String supervisorId, String interactionId, SupervisorDispositionBody dispositionBody) {
		logger.trace("setDisposition(supervisorId='<>', interactionId='<>', dispositionBody='<>')", supervisorId, interactionId, dispositionBody);
		if (supervisorService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				setDisposition_rmq(supervisorId, interactionId, dispositionBody); 
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("supervisorService.setDisposition", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.setDisposition", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				setDisposition_local(supervisorId, interactionId, dispositionBody); 
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("supervisorService.setDisposition", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.setDisposition", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("setDisposition returns", null);
		return ;
	}
	private void setDisposition_rmq(String supervisorId, String interactionId, SupervisorDispositionBody dispositionBody) {
		logger.info("setDisposition_rmq(supervisorId='<>', interactionId='<>', dispositionBody='<>')", supervisorId, interactionId, dispositionBody);
		// Array order: supervisorId, interactionId, then the disposition body.
		Object[] parameters = new Object[] { supervisorId, interactionId, dispositionBody };
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(parameters, "setDisposition", routingKey, false);
		logger.infoExit("setDisposition_rmq returns", null);
		return ;
	}
	
	/**
	 * Sends an InteractionFilterInfo and returns the SubscriptionIdInfo produced by the active
	 * path. unsubscribeInteractions takes a subscription id string in turn.
	 */
	@Override
	public SubscriptionIdInfo subscribeInteractions(String supervisorId, InteractionFilterInfo filterInfo) {
		logger.trace("subscribeInteractions(supervisorId='<>', filterInfo='<>')", supervisorId, filterInfo);
		if (supervisorService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
			return logger.traceExit("subscribeInteractions returns '<>'", subscribeInteractions_rmq(supervisorId, filterInfo)); 
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("supervisorService.subscribeInteractions", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.subscribeInteractions", "rmq", true, start, System.nanoTime() - start);					
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
			return logger.traceExit("subscribeInteractions returns '<>'", subscribeInteractions_local(supervisorId, filterInfo)); 
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("supervisorService.subscribeInteractions", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.subscribeInteractions", "local", true, start, System.nanoTime() - start);					
					}
				}
			}
		}
	}
	private SubscriptionIdInfo subscribeInteractions_rmq(String supervisorId, InteractionFilterInfo filterInfo) {
		logger.info("subscribeInteractions_rmq(supervisorId='<>', filterInfo='<>')", supervisorId, filterInfo);
		Object[] parameters = new Object[] { supervisorId, filterInfo };
		String routingKey = RoutingKey.buildRouitingKey(null);
		// Reply cast to SubscriptionIdInfo.
		return logger.infoExit("subscribeInteractions_rmq returns '<>'", (SubscriptionIdInfo ) invoker.synchronousInvoke(parameters, "subscribeInteractions", routingKey, false));
	}
	
	/**
	 * Returns the MonitoredCampaignsInfo from the active path; setMonitoredCampaigns is the write
	 * counterpart, with its own metric.
	 */
	@Override
	public MonitoredCampaignsInfo getMonitoredCampaigns(String supervisorId) {
		logger.trace("getMonitoredCampaigns(supervisorId='<>')", supervisorId);
		if (supervisorService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
			return logger.traceExit("getMonitoredCampaigns returns '<>'", getMonitoredCampaigns_rmq(supervisorId)); 
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("supervisorService.getMonitoredCampaigns", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.getMonitoredCampaigns", "rmq", true, start, System.nanoTime() - start);					
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
			return logger.traceExit("getMonitoredCampaigns returns '<>'", getMonitoredCampaigns_local(supervisorId)); 
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("supervisorService.getMonitoredCampaigns", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.getMonitoredCampaigns", "local", true, start, System.nanoTime() - start);					
					}
				}
			}
		}
	}
	private MonitoredCampaignsInfo getMonitoredCampaigns_rmq(String supervisorId) {
		logger.info("getMonitoredCampaigns_rmq(supervisorId='<>')", supervisorId);
		Object[] parameters = new Object[] { supervisorId };
		String routingKey = RoutingKey.buildRouitingKey(null);
		// One-element request, reply cast to MonitoredCampaignsInfo.
		return logger.infoExit("getMonitoredCampaigns_rmq returns '<>'", (MonitoredCampaignsInfo ) invoker.synchronousInvoke(parameters, "getMonitoredCampaigns", routingKey, false));
	}
	
	/**
	 * Forwards supervisorId and subscriptionId. Void; timing under
	 * supervisorService.unsubscribeInteractions.
	 */
	@Override
	public void unsubscribeInteractions(String supervisorId, String subscriptionId) {
		logger.trace("unsubscribeInteractions(supervisorId='<>', subscriptionId='<>')", supervisorId, subscriptionId);
		if (supervisorService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				unsubscribeInteractions_rmq(supervisorId, subscriptionId); 
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("supervisorService.unsubscribeInteractions", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.unsubscribeInteractions", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				unsubscribeInteractions_local(supervisorId, subscriptionId); 
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("supervisorService.unsubscribeInteractions", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.unsubscribeInteractions", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("unsubscribeInteractions returns", null);
		return ;
	}
	private void unsubscribeInteractions_rmq(String supervisorId, String subscriptionId) {
		logger.info("unsubscribeInteractions_rmq(supervisorId='<>', subscriptionId='<>')", supervisorId, subscriptionId);
		// subscriptionId goes second; the reply is discarded.
		Object[] parameters = new Object[] { supervisorId, subscriptionId };
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(parameters, "unsubscribeInteractions", routingKey, false);
		logger.infoExit("unsubscribeInteractions_rmq returns", null);
		return ;
	}
	
	/**
	 * Forwards four Strings: supervisorId, agentIdFrom, callbackId and agentIdTo. They share one
	 * type, so only their positions tell them apart; exchanging agentIdFrom and agentIdTo would
	 * still compile.
	 */
	@Override
	public void moveCallback(String supervisorId, String agentIdFrom, String callbackId, String agentIdTo) {
		logger.trace("moveCallback(supervisorId='<>', agentIdFrom='<>', callbackId='<>', agentIdTo='<>')", supervisorId, agentIdFrom, callbackId, agentIdTo);
		if (supervisorService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				moveCallback_rmq(supervisorId, agentIdFrom, callbackId, agentIdTo); 
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("supervisorService.moveCallback", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.moveCallback", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				moveCallback_local(supervisorId, agentIdFrom, callbackId, agentIdTo); 
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("supervisorService.moveCallback", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.moveCallback", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("moveCallback returns", null);
		return ;
	}
	private void moveCallback_rmq(String supervisorId, String agentIdFrom, String callbackId, String agentIdTo) {
		logger.info("moveCallback_rmq(supervisorId='<>', agentIdFrom='<>', callbackId='<>', agentIdTo='<>')", supervisorId, agentIdFrom, callbackId, agentIdTo);
		// The four Strings keep the interface order. The reply is ignored.
		Object[] parameters = new Object[] { supervisorId, agentIdFrom, callbackId, agentIdTo };
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(parameters, "moveCallback", routingKey, false);
		logger.infoExit("moveCallback_rmq returns", null);
		return ;
	}
	
	/**
	 * Forwards only supervisorId. Void; timing under supervisorService.restartStation.
	 */
	@Override
	public void restartStation(String supervisorId) {
		logger.trace("restartStation(supervisorId='<>')", supervisorId);
		if (supervisorService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				restartStation_rmq(supervisorId); 
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("supervisorService.restartStation", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.restartStation", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				restartStation_local(supervisorId); 
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("supervisorService.restartStation", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.restartStation", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("restartStation returns", null);
		return ;
	}
	private void restartStation_rmq(String supervisorId) {
		logger.info("restartStation_rmq(supervisorId='<>')", supervisorId);
		// One-element request. The reply is discarded.
		Object[] parameters = new Object[] { supervisorId };
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(parameters, "restartStation", routingKey, false);
		logger.infoExit("restartStation_rmq returns", null);
		return ;
	}
	
	/**
	 * Forwards supervisorId and a TestCallInfo. makeTestCallsToSkills is the separate operation
	 * taking a TestSkillCallInfo.
	 */
	@Override
	public void makeTestCall(String supervisorId, TestCallInfo info) {
		logger.trace("makeTestCall(supervisorId='<>', info='<>')", supervisorId, info);
		if (supervisorService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				makeTestCall_rmq(supervisorId, info); 
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("supervisorService.makeTestCall", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.makeTestCall", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				makeTestCall_local(supervisorId, info); 
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("supervisorService.makeTestCall", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.makeTestCall", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("makeTestCall returns", null);
		return ;
	}
	private void makeTestCall_rmq(String supervisorId, TestCallInfo info) {
		logger.info("makeTestCall_rmq(supervisorId='<>', info='<>')", supervisorId, info);
		// Two-element request with the TestCallInfo second. Nothing is returned.
		Object[] parameters = new Object[] { supervisorId, info };
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(parameters, "makeTestCall", routingKey, false);
		logger.infoExit("makeTestCall_rmq returns", null);
		return ;
	}
	
	/**
	 * Sends agentIdFrom and a MoveCallbackInfo and returns the collection of Strings produced by
	 * the active path.
	 */
	@Override
	public Collection<String> moveCallbacks(String supervisorId, String agentIdFrom,
			MoveCallbackInfo moveCallbackInfo) {
		logger.trace("moveCallbacks(supervisorId='<>', agentIdFrom='<>', moveCallbackInfo='<>')", supervisorId, agentIdFrom, moveCallbackInfo);
		if (supervisorService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
			return logger.traceExit("moveCallbacks returns '<>'", moveCallbacks_rmq(supervisorId, agentIdFrom, moveCallbackInfo)); 
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("supervisorService.moveCallbacks", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.moveCallbacks", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
			return logger.traceExit("moveCallbacks returns '<>'", moveCallbacks_local(supervisorId, agentIdFrom, moveCallbackInfo)); 
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("supervisorService.moveCallbacks", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.moveCallbacks", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}
	private Collection<String> moveCallbacks_rmq(String supervisorId, String agentIdFrom, MoveCallbackInfo moveCallbackInfo) {
		logger.info("moveCallbacks_rmq(supervisorId='<>', agentIdFrom='<>', moveCallbackInfo='<>')", supervisorId, agentIdFrom, moveCallbackInfo);
		Object[] parameters = new Object[] { supervisorId, agentIdFrom, moveCallbackInfo };
		String routingKey = RoutingKey.buildRouitingKey(null);
		// Unchecked conversion to Collection<String>.
		return logger.infoExit("moveCallbacks_rmq returns '<>'", (Collection<String> ) invoker.synchronousInvoke(parameters, "moveCallbacks", routingKey, false));
	}
	
	/**
	 * Returns the StatsFilterSettingsInfo from the active path; setFilterSettings is the write
	 * counterpart.
	 */
	@Override
	public StatsFilterSettingsInfo getFilterSettings(String supervisorId) {
		logger.trace("getFilterSettings(supervisorId='<>')", supervisorId);
		if (supervisorService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
			return logger.traceExit("getFilterSettings returns '<>'", getFilterSettings_rmq(supervisorId)); 
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("supervisorService.getFilterSettings", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.getFilterSettings", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
			return logger.traceExit("getFilterSettings returns '<>'", getFilterSettings_local(supervisorId)); 
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("supervisorService.getFilterSettings", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("supervisorService.getFilterSettings", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}
	private StatsFilterSettingsInfo getFilterSettings_rmq(String supervisorId) {
		logger.info("getFilterSettings_rmq(supervisorId='<>')", supervisorId);
		Object[] parameters = new Object[] { supervisorId };
		String routingKey = RoutingKey.buildRouitingKey(null);
		// Reply cast to StatsFilterSettingsInfo.
		return logger.infoExit("getFilterSettings_rmq returns '<>'", (StatsFilterSettingsInfo ) invoker.synchronousInvoke(parameters, "getFilterSettings", routingKey, false));
	}

/**
 * The Class SupervisorServiceClient.
 */

	/* (non-Javadoc)
	 * @see com.syratec.svc.supervisor.interfaces.ISupervisorService#removeCallRecordings(java.lang.String, java.lang.String, java.util.Set)
	 */
	@Override
	public void removeCallRecordings(String uid, String agentId, Set<String> recordings)
	{
		logger.trace("removeCallRecordings(supervisorId='<>', agentId='<>', recordingIds='<>')", new Object[] { uid,
				agentId, recordings });
		// The first parameter here is named uid and sits where the other methods pass
		// supervisorId; the trace labels it supervisorId. Forwards a Set of recording ids on the
		// chosen path.
		if (supervisorService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				removeCallRecordings_rmq(uid, agentId, recordings);
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if(statsService != null)
				{
					if(ie_error == false){
						statsService.addStat("supervisorService.removeCallRecordings", "rmq", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("supervisorService.removeCallRecordings", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				removeCallRecordings_local(uid, agentId, recordings);
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if(statsService != null)
				{
					if(ie_error == false){
						statsService.addStat("supervisorService.removeCallRecordings", "local", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("supervisorService.removeCallRecordings", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("removeCallRecordings returns", null);
		return;
	}

	/**
	 * Remove a set of call recordings over RabbitMQ
	 * 
	 * @param uid
	 *            the supervisor identifier
	 * @param agentId
	 *            the agent identifier
	 * @param recordings
	 *            a set of recording identifiers to remove
	 */	
	private void removeCallRecordings_rmq(String uid, String agentId,
			Set<String> recordings) {
		logger.info("removeCallRecordings_rmq(supervisorId='<>', agentId='<>', recordingIds='<>')", new Object[] { uid,
				agentId, recordings });
		// Filled index by index: uid, agentId, then the recordings set.
		Object[] array = new Object[3];		
		array[0]=uid;
		array[1]=agentId;
		array[2]=recordings;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "removeCallRecordings", routingKey, false);
		logger.infoExit("removeCallRecordings_rmq returns", null);
		return;
	}

	/* (non-Javadoc)
	 * @see com.syratec.svc.supervisor.interfaces.ISupervisorService#getAgentGroups(java.lang.String)
	 */
	@Override
	public Collection<SupervisorAgentGroupInfo> getAgentGroups(String uid)
	{
		logger.trace("getAgentGroups(supervisorId='<>')", new Object[] { uid });
		// Returns the collection of SupervisorAgentGroupInfo for uid from the active path.
		if (supervisorService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				return logger.traceExit("getAgentGroups returns '<>'", getAgentGroups_rmq(uid));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if(statsService != null)
				{
					if(ie_error == false){
						statsService.addStat("supervisorService.getAgentGroups", "rmq", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("supervisorService.getAgentGroups", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				return logger.traceExit("getAgentGroups returns '<>'", getAgentGroups_local(uid));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if(statsService != null)
				{
					if(ie_error == false){
						statsService.addStat("supervisorService.getAgentGroups", "local", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("supervisorService.getAgentGroups", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	/**
	 * Return the agent groups of given supervisor over RabbitMQ
	 *
	 * @param uid the supervisor id
	 * @return collection of SupervisorAgentGroupInfo
	 */
	private Collection<SupervisorAgentGroupInfo> getAgentGroups_rmq(String uid) {
		logger.info("getAgentGroups_rmq(supervisorId='<>')", new Object[] { uid });
		// One-element request. The reply is converted unchecked to
		// Collection<SupervisorAgentGroupInfo>.
		Object[] array = new Object[1];		
		array[0]=uid;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getAgentGroups_rmq returns '<>'", (Collection<SupervisorAgentGroupInfo>)invoker.synchronousInvoke(array, "getAgentGroups", routingKey, false));
	}

	/* (non-Javadoc)
	 * @see com.syratec.svc.supervisor.interfaces.ISupervisorService#ping(java.lang.String)
	 */
	@Override
	public void ping(String uid)
	{
		logger.trace("ping(supervisorId='<>')", new Object[] { uid });
		// Forwards only uid. Void; like every other operation it is timed, so its statistic under
		// supervisorService.ping reflects round-trip time on the RabbitMQ path.
		if (supervisorService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				ping_rmq(uid);
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if(statsService != null)
				{
					if(ie_error == false){
						statsService.addStat("supervisorService.ping", "rmq", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("supervisorService.ping", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				ping_local(uid);
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if(statsService != null)
				{
					if(ie_error == false){
						statsService.addStat("supervisorService.ping", "local", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("supervisorService.ping", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("ping returns", null);
		return;
	}

	/**
	 * Send a ping for the given supervisor over RabbitMQ
	 *
	 * @param uid the supervisor id
	 */
	private void ping_rmq(String uid) {
		logger.info("ping_rmq(supervisorId='<>')", new Object[] { uid });
		// One-element request. The reply is discarded.
		Object[] array = new Object[1];		
		array[0]=uid;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "ping", routingKey, false);
		logger.infoExit("ping_rmq returns", null);
		return;
	}

	/* (non-Javadoc)
	 * @see com.syratec.svc.supervisor.interfaces.ISupervisorService#prevRecordingViewRecords(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public RecordingsViewInfo prevRecordingViewRecords(String uid, String agentId, String viewId)
	{
		logger.trace("prevRecordingViewRecords(supervisorId='<>', agentId='<>', viewId='<>')", new Object[] { uid,
				agentId, viewId });
		// Returns a RecordingsViewInfo for the view. nextRecordingViewRecords takes the same three
		// arguments and has its own metric.
		if (supervisorService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				return logger.traceExit("prevRecordingViewRecords returns '<>'",
						prevRecordingViewRecords_rmq(uid, agentId, viewId));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if(statsService != null)
				{
					if(ie_error == false){
						statsService.addStat("supervisorService.prevRecordingViewRecords", "rmq", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("supervisorService.prevRecordingViewRecords", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				return logger.traceExit("prevRecordingViewRecords returns '<>'",
						prevRecordingViewRecords_local(uid, agentId, viewId));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if(statsService != null)
				{
					if(ie_error == false){
						statsService.addStat("supervisorService.prevRecordingViewRecords", "local", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("supervisorService.prevRecordingViewRecords", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	/**
	 * Get previous records of a recording view
	 * 
	 * @param uid
	 *            the supervisor identifier
	 * @param agentId
	 *            the agent identifier
	 * @param viewId
	 *            the identifier of a recording view
	 */
	private RecordingsViewInfo prevRecordingViewRecords_rmq(String uid,
			String agentId, String viewId) {
		logger.info("prevRecordingViewRecords_rmq(supervisorId='<>', agentId='<>', viewId='<>')", new Object[] { uid,
				agentId, viewId });
		// uid, agentId and viewId in interface order; the reply is cast to RecordingsViewInfo.
		Object[] array = new Object[3];		
		array[0]=uid;
		array[1]=agentId;
		array[2]=viewId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("prevRecordingViewRecords_rmq returns '<>'", (RecordingsViewInfo)invoker.synchronousInvoke(array, "prevRecordingViewRecords", routingKey, false));
	}

	/* (non-Javadoc)
	 * @see com.syratec.svc.supervisor.interfaces.ISupervisorService#sessionRestart(java.lang.String)
	 */
	@Override
	public void sessionRestart(String uid)
	{
		logger.trace("sessionRestart(supervisorId='<>')", new Object[] { uid });
		// Forwards only uid. Void; timing under supervisorService.sessionRestart.
		if (supervisorService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				sessionRestart_rmq(uid);
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if(statsService != null)
				{
					if(ie_error == false){
						statsService.addStat("supervisorService.sessionRestart", "rmq", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("supervisorService.sessionRestart", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				sessionRestart_local(uid);
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if(statsService != null)
				{
					if(ie_error == false){
						statsService.addStat("supervisorService.sessionRestart", "local", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("supervisorService.sessionRestart", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("sessionRestart returns", null);
		return;
	}

	/**
	 * Restart the session of the given supervisor over RabbitMQ
	 *
	 * @param uid the supervisor id
	 */	
	private void sessionRestart_rmq(String uid) {
		logger.info("sessionRestart_rmq(supervisorId='<>')", new Object[] { uid });
		// One-element request. The reply is discarded.
		Object[] array = new Object[1];		
		array[0]=uid;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "sessionRestart", routingKey, false);
		logger.infoExit("sessionRestart_rmq returns", null);
		return;
	}

	/* (non-Javadoc)
	 * @see com.syratec.svc.supervisor.interfaces.ISupervisorService#getCustomerPortal(java.lang.String)
	 */
	@Override
	public CustomerPortalInfo getCustomerPortal(String supervisorId)
	{
		logger.trace("getCustomerPortal(supervisorId='<>')", new Object[] { supervisorId });
		// Returns the CustomerPortalInfo from the active path.
		if (supervisorService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				return logger.traceExit("getCustomerPortal returns '<>'", getCustomerPortal_rmq(supervisorId));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if(statsService != null)
				{
					if(ie_error == false){
						statsService.addStat("supervisorService.getCustomerPortal", "rmq", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("supervisorService.getCustomerPortal", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				return logger.traceExit("getCustomerPortal returns '<>'", getCustomerPortal_local(supervisorId));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if(statsService != null)
				{
					if(ie_error == false){
						statsService.addStat("supervisorService.getCustomerPortal", "local", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("supervisorService.getCustomerPortal", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	/**
	 * Retrieve customer portal information over RabbitMQ.
	 *
	 * @param supervisorId the supervisor id
	 *
	 * @return the customer portal information
	 */	
	private CustomerPortalInfo getCustomerPortal_rmq(String supervisorId) {
		logger.info("getCustomerPortal_rmq(supervisorId='<>')", new Object[] { supervisorId });
		// One-element request whose reply is cast to CustomerPortalInfo.
		Object[] array = new Object[1];		
		array[0]=supervisorId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getCustomerPortal_rmq returns '<>'", (CustomerPortalInfo)invoker.synchronousInvoke(array, "getCustomerPortal", routingKey, false));
	}

	/* (non-Javadoc)
	 * @see com.syratec.svc.supervisor.interfaces.ISupervisorService#transferToGroup(java.lang.String, java.lang.String, com.syratec.svc.scc.info.SupervisorTransferToGroupBody)
	 */
	@Override
	public void transferToGroup(String uid, String interactionId, SupervisorTransferToGroupBody transferBody)
	{
		logger.trace("transferToGroup(supervisorId='<>', interactionId='<>', transferBody='<>')", new Object[] { uid,
				interactionId, transferBody });
		// Three-argument transferToGroup, with interactionId second. It shares the metric name
		// with the two-argument overload.
		if (supervisorService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				transferToGroup_rmq(uid, interactionId, transferBody);
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if(statsService != null)
				{
					if(ie_error == false){
						statsService.addStat("supervisorService.transferToGroup", "rmq", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("supervisorService.transferToGroup", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				transferToGroup_local(uid, interactionId, transferBody);
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if(statsService != null)
				{
					if(ie_error == false){
						statsService.addStat("supervisorService.transferToGroup", "local", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("supervisorService.transferToGroup", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("transferToGroup returns", null);
		return;
	}

	/**
	 * Transfer interaction to a group
	 *
	 * @param uid the supervisor id
	 * @param interactionId the interaction id 
	 * @param transferBody object with transfer parameters
	 */
	private void transferToGroup_rmq(String uid, String interactionId,
			SupervisorTransferToGroupBody transferBody) {
		logger.info("transferToGroup_rmq(supervisorId='<>', interactionId='<>', transferBody='<>')", new Object[] { uid,
				interactionId, transferBody });
		// uid, interactionId and the body in interface order, under the same operation name as the
		// two-argument overload.
		Object[] array = new Object[3];		
		array[0]=uid;
		array[1]=interactionId;
		array[2]=transferBody;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "transferToGroup", routingKey, false);
		logger.infoExit("transferToGroup_rmq returns", null);
		return;
	}

	/* (non-Javadoc)
	 * @see com.syratec.svc.supervisor.interfaces.ISupervisorService#sendAlertEmail(java.lang.String, java.lang.String, java.util.Collection)
	 */
	@Override
	public void sendAlertEmail(String uid, String alertId,
			Collection<TriggeredAlertConditionInfo> triggerAlertConditions)
	{
		logger.trace("sendAlertEmail(supervisorId='<>', alertId='<>', triggeredAlertConditions='<>')", new Object[] {
				uid, alertId, triggerAlertConditions });
		// Forwards alertId and a collection of TriggeredAlertConditionInfo; the collection
		// reference is passed on as given.
		if (supervisorService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				sendAlertEmail_rmq(uid, alertId, triggerAlertConditions);
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if(statsService != null)
				{
					if(ie_error == false){
						statsService.addStat("supervisorService.sendAlertEmail", "rmq", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("supervisorService.sendAlertEmail", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				sendAlertEmail_local(uid, alertId, triggerAlertConditions);
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if(statsService != null)
				{
					if(ie_error == false){
						statsService.addStat("supervisorService.sendAlertEmail", "local", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("supervisorService.sendAlertEmail", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("sendAlertEmail returns", null);
		return;
	}

	/**
	 * Send alert email
	 * 
	 * @param uid
	 *            the supervisor id
	 * @param alertId
	 *            the supervisor alert id
	 * @param triggeredAlertConditions
	 *            collection with information about the triggered alert conditions
	 */
	private void sendAlertEmail_rmq(String uid, String alertId,
			Collection<TriggeredAlertConditionInfo> triggeredAlertConditions) {
		logger.info("sendAlertEmail_rmq(supervisorId='<>', alertId='<>', triggeredAlertConditions='<>')", new Object[] {
				uid, alertId, triggeredAlertConditions });
		// The conditions collection goes third, after uid and alertId. The reply is ignored.
		Object[] array = new Object[3];		
		array[0]=uid;
		array[1]=alertId;
		array[2]=triggeredAlertConditions;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "sendAlertEmail", routingKey, false);
		logger.infoExit("sendAlertEmail_rmq returns", null);
		return;
	}

	/* (non-Javadoc)
	 * @see com.syratec.svc.supervisor.interfaces.ISupervisorService#refreshSkillVoicemailsView(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public VoicemailsViewInfo<SkillVoicemailInfo> refreshSkillVoicemailsView(String uid, String skillId, String viewId)
	{
		logger.trace("refreshSkillVoicemailsView(supervisorId='<>', skillId='<>', viewId='<>')", new Object[] { uid,
				skillId, viewId });
		// Returns VoicemailsViewInfo<SkillVoicemailInfo> for the view from the active path.
		if (supervisorService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				return logger.traceExit("refreshSkillVoicemailsView returns '<>'",
						refreshSkillVoicemailsView_rmq(uid, skillId, viewId));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if(statsService != null)
				{
					if(ie_error == false){
						statsService.addStat("supervisorService.refreshSkillVoicemailsView", "rmq", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("supervisorService.refreshSkillVoicemailsView", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				return logger.traceExit("refreshSkillVoicemailsView returns '<>'",
						refreshSkillVoicemailsView_local(uid, skillId, viewId));
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if(statsService != null)
				{
					if(ie_error == false){
						statsService.addStat("supervisorService.refreshSkillVoicemailsView", "local", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("supervisorService.refreshSkillVoicemailsView", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	/**
	 * Get contents of a skill voicemails view
	 * 
	 * @param uid
	 *            the supervisor id
	 * @param skillId
	 *            the skill id
	 * @param viewId
	 *            the view id
	 * @return a VoicemailsViewInfo object with voicemails
	 */
	private VoicemailsViewInfo<SkillVoicemailInfo> refreshSkillVoicemailsView_rmq(
			String uid, String skillId, String viewId) {
		logger.info("refreshSkillVoicemailsView_rmq(supervisorId='<>', skillId='<>', viewId='<>')", new Object[] { uid,
				skillId, viewId });
		// uid, skillId and viewId in order; the cast does not check the reply's type argument.
		Object[] array = new Object[3];		
		array[0]=uid;
		array[1]=skillId;
		array[2]=viewId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("refreshSkillVoicemailsView_rmq returns '<>'", (VoicemailsViewInfo<SkillVoicemailInfo>)invoker.synchronousInvoke(array, "refreshSkillVoicemailsView", routingKey, false));
	}

	/* (non-Javadoc)
	 * @see com.syratec.svc.supervisor.interfaces.ISupervisorService#destroyPersonalVoicemailsView(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public void destroyPersonalVoicemailsView(String supervisorId, String agentId, String viewId)
	{
		logger.trace("destroyPersonalVoicemailsView(supervisorId='<>', agentId='<>', viewId='<>')", new Object[] {
				supervisorId, agentId, viewId });
		// Forwards supervisorId, agentId and viewId. Void; timing under
		// supervisorService.destroyPersonalVoicemailsView.
		if (supervisorService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				destroyPersonalVoicemailsView_rmq(supervisorId, agentId, viewId);
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if(statsService != null)
				{
					if(ie_error == false){
						statsService.addStat("supervisorService.destroyPersonalVoicemailsView", "rmq", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("supervisorService.destroyPersonalVoicemailsView", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				destroyPersonalVoicemailsView_local(supervisorId, agentId, viewId);
			}
			catch (Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally
			{
				if(statsService != null)
				{
					if(ie_error == false){
						statsService.addStat("supervisorService.destroyPersonalVoicemailsView", "local", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("supervisorService.destroyPersonalVoicemailsView", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("destroyPersonalVoicemailsView returns", null);
		return;
	}

/*
 * Routes each supervisor service call over the message queue when no local service is set,
 * otherwise to the local service, recording timing statistics for each call.
 */

	private void destroyPersonalVoicemailsView_rmq(String supervisorId, String agentId, String viewId)
	{
		logger.info("destroyPersonalVoicemailsView_rmq(supervisorId='<>', agentId='<>', viewId='<>')", new Object[]{supervisorId, agentId, viewId});
		// Three Strings in interface order, followed by a synchronous request whose reply is
		// ignored.
		Object [] array = new Object[3];
		array[0] = supervisorId;
		array[1] = agentId;
		array[2] = viewId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "destroyPersonalVoicemailsView", routingKey, false);
		logger.infoExit("destroyPersonalVoicemailsView_rmq returns", null); 
		return;
	}

	/**
	 * pageSize is an Integer and creationTime a Long, both objects, so null values reach the
	 * active path unchanged. Returns the collection of ExchangeMessage the path produces.
	 */
	@Override
	public Collection<ExchangeMessage> getMessages(String supervisorId, String conversationId, Integer pageSize,
			Long creationTime) {
		logger.trace("getMessages(supervisorId='<>', conversationId='<>', pageSize='<>', creationTime='<>')", new Object[]{supervisorId, conversationId, pageSize, creationTime});
		if(supervisorService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				return logger.traceExit("getMessages returns '<>'", getMessages_rmq(supervisorId, conversationId, pageSize, creationTime));
			}
			catch(Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally{
				if( statsService != null )
				{
					if( ! ie_error )
						statsService.addStat("supervisorService.getMessages", "rmq", false, start, (System.nanoTime() - start));
					else
						statsService.addStat("supervisorService.getMessages", "rmq", true, start, (System.nanoTime() - start));
				}
			}

		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				return logger.traceExit("getMessages returns '<>'", getMessages_local(supervisorId, conversationId, pageSize, creationTime));
			}
			catch(Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally{
				if( statsService != null )
				{
					if( ! ie_error )
						statsService.addStat("supervisorService.getMessages", "local", false, start, (System.nanoTime() - start));
					else
						statsService.addStat("supervisorService.getMessages", "local", true, start, (System.nanoTime() - start));
				}
			}

		}
	}

	private Collection<ExchangeMessage> getMessages_rmq(String supervisorId, String conversationId, Integer pageSize,
			Long creationTime) {
		logger.info("getMessages_rmq(supervisorId='<>', conversationId='<>', pageSize='<>', creationTime='<>')", new Object[]{supervisorId, conversationId, pageSize, creationTime});
		// Four-element array: supervisorId, conversationId, pageSize, creationTime.
		Object [] array = new Object[4];
		array[0] = supervisorId;
		array[1] = conversationId;
		array[2] = pageSize;
		array[3] = creationTime;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getMessages_rmq returns '<>'",  (Collection<ExchangeMessage>)invoker.synchronousInvoke(array, "getMessages", routingKey, false)); 
	}

	/**
	 * Forwards supervisorId, skillId and a VoicemailsTransferInfo; the skill-based counterpart of
	 * transferAgentVoicemails.
	 */
	@Override
	public void transferSkillVoicemails(String supervisorId, String skillId, VoicemailsTransferInfo transferInfo) {
		logger.trace("transferSkillVoicemails(supervisorId='<>', skillId='<>', transferInfo='<>')", new Object[]{supervisorId, skillId, transferInfo});
		if(supervisorService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				transferSkillVoicemails_rmq(supervisorId, skillId, transferInfo);
			}
			catch(Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally{
				if( statsService != null )
				{
					if( ! ie_error )
						statsService.addStat("supervisorService.transferSkillVoicemails", "rmq", false, start, (System.nanoTime() - start));
					else
						statsService.addStat("supervisorService.transferSkillVoicemails", "rmq", true, start, (System.nanoTime() - start));
				}
			}

		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				transferSkillVoicemails_local(supervisorId, skillId, transferInfo);
			}
			catch(Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally{
				if( statsService != null )
				{
					if( ! ie_error )
						statsService.addStat("supervisorService.transferSkillVoicemails", "local", false, start, (System.nanoTime() - start));
					else
						statsService.addStat("supervisorService.transferSkillVoicemails", "local", true, start, (System.nanoTime() - start));
				}
			}

		}
		logger.traceExit("transferSkillVoicemails returns", null); 
		return;
	}

	private void transferSkillVoicemails_rmq(String supervisorId, String skillId, VoicemailsTransferInfo transferInfo) {
		logger.info("transferSkillVoicemails_rmq(supervisorId='<>', skillId='<>', transferInfo='<>')", new Object[]{supervisorId, skillId, transferInfo});
		// Transfer description last, after the two identifiers. The reply is ignored.
		Object [] array = new Object[3];
		array[0] = supervisorId;
		array[1] = skillId;
		array[2] = transferInfo;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "transferSkillVoicemails", routingKey, false);
		logger.infoExit("transferSkillVoicemails_rmq returns", null); 
		return;
	}

	/**
	 * Forwards a BooleanValue wrapper rather than a primitive boolean; the wrapper object is
	 * passed as given.
	 */
	@Override
	public void migrate(String supervisorId, BooleanValue migrateToMaintenance) {
		logger.trace("migrate(supervisorId='<>', migrateToMaintenance='<>')", new Object[]{supervisorId, migrateToMaintenance});
		if(supervisorService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				migrate_rmq(supervisorId, migrateToMaintenance);
			}
			catch(Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally{
				if( statsService != null )
				{
					if( ! ie_error )
						statsService.addStat("supervisorService.migrate", "rmq", false, start, (System.nanoTime() - start));
					else
						statsService.addStat("supervisorService.migrate", "rmq", true, start, (System.nanoTime() - start));
				}
			}

		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				migrate_local(supervisorId, migrateToMaintenance);
			}
			catch(Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally{
				if( statsService != null )
				{
					if( ! ie_error )
						statsService.addStat("supervisorService.migrate", "local", false, start, (System.nanoTime() - start));
					else
						statsService.addStat("supervisorService.migrate", "local", true, start, (System.nanoTime() - start));
				}
			}

		}
		logger.traceExit("migrate returns", null); 
		return;
	}

	private void migrate_rmq(String supervisorId, BooleanValue migrateToMaintenance) {
		logger.info("migrate_rmq(supervisorId='<>', migrateToMaintenance='<>')", new Object[]{supervisorId, migrateToMaintenance});
		// Two-element request with the BooleanValue second.
		Object [] array = new Object[2];
		array[0] = supervisorId;
		array[1] = migrateToMaintenance;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "migrate", routingKey, false);
		logger.infoExit("migrate_rmq returns", null); 
		return;
	}

	/**
	 * Returns the collection of AlertInfo from the active path.
	 */
	@Override
	public Collection<AlertInfo> getAlerts(String supervisorId) {
		logger.trace("getAlerts(supervisorId='<>')", new Object[]{supervisorId});
		if(supervisorService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				return logger.traceExit("getAlerts returns '<>'", getAlerts_rmq(supervisorId));
			}
			catch(Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally{
				if( statsService != null )
				{
					if( ! ie_error )
						statsService.addStat("supervisorService.getAlerts", "rmq", false, start, (System.nanoTime() - start));
					else
						statsService.addStat("supervisorService.getAlerts", "rmq", true, start, (System.nanoTime() - start));
				}
			}

		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				return logger.traceExit("getAlerts returns '<>'", getAlerts_local(supervisorId));
			}
			catch(Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally{
				if( statsService != null )
				{
					if( ! ie_error )
						statsService.addStat("supervisorService.getAlerts", "local", false, start, (System.nanoTime() - start));
					else
						statsService.addStat("supervisorService.getAlerts", "local", true, start, (System.nanoTime() - start));
				}
			}

		}
	}

	private Collection<AlertInfo> getAlerts_rmq(String supervisorId) {
		logger.info("getAlerts_rmq(supervisorId='<>')", new Object[]{supervisorId});
		// One-element request; the reply is converted unchecked to Collection<AlertInfo>.
		Object [] array = new Object[1];
		array[0] = supervisorId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getAlerts_rmq returns '<>'",  (Collection<AlertInfo>)invoker.synchronousInvoke(array, "getAlerts", routingKey, false)); 
	}

	/**
	 * Returns the collection of DomainObjectTranslationInfo for localeId from the active path.
	 */
	@Override
	public Collection<DomainObjectTranslationInfo> getI18nDomainObjectsBundle(String supervisorId, String localeId) {
		logger.trace("getI18nDomainObjectsBundle(supervisorId='<>', localeId='<>')", new Object[]{supervisorId, localeId});
		if(supervisorService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				return logger.traceExit("getI18nDomainObjectsBundle returns '<>'", getI18nDomainObjectsBundle_rmq(supervisorId, localeId));
			}
			catch(Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally{
				if( statsService != null )
				{
					if( ! ie_error )
						statsService.addStat("supervisorService.getI18nDomainObjectsBundle", "rmq", false, start, (System.nanoTime() - start));
					else
						statsService.addStat("supervisorService.getI18nDomainObjectsBundle", "rmq", true, start, (System.nanoTime() - start));
				}
			}

		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				return logger.traceExit("getI18nDomainObjectsBundle returns '<>'", getI18nDomainObjectsBundle_local(supervisorId, localeId));
			}
			catch(Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally{
				if( statsService != null )
				{
					if( ! ie_error )
						statsService.addStat("supervisorService.getI18nDomainObjectsBundle", "local", false, start, (System.nanoTime() - start));
					else
						statsService.addStat("supervisorService.getI18nDomainObjectsBundle", "local", true, start, (System.nanoTime() - start));
				}
			}

		}
	}

	private Collection<DomainObjectTranslationInfo> getI18nDomainObjectsBundle_rmq(String supervisorId, String localeId) {
		logger.info("getI18nDomainObjectsBundle_rmq(supervisorId='<>', localeId='<>')", new Object[]{supervisorId, localeId});
		// supervisorId then localeId; the reply is converted unchecked.
		Object [] array = new Object[2];
		array[0] = supervisorId;
		array[1] = localeId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getI18nDomainObjectsBundle_rmq returns '<>'",  (Collection<DomainObjectTranslationInfo>)invoker.synchronousInvoke(array, "getI18nDomainObjectsBundle", routingKey, false)); 
	}

	/**
	 * Single-argument getStatsMetadata overload returning a collection. Its statistics share the
	 * metric name with the StatisticType overload.
	 */
	@Override
	public Collection<StatsMetadataInfo> getStatsMetadata(String supervisorId) {
		logger.trace("getStatsMetadata(supervisorId='<>')", new Object[]{supervisorId});
		if(supervisorService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				return logger.traceExit("getStatsMetadata returns '<>'", getStatsMetadata_rmq(supervisorId));
			}
			catch(Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally{
				if( statsService != null )
				{
					if( ! ie_error )
						statsService.addStat("supervisorService.getStatsMetadata", "rmq", false, start, (System.nanoTime() - start));
					else
						statsService.addStat("supervisorService.getStatsMetadata", "rmq", true, start, (System.nanoTime() - start));
				}
			}

		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				return logger.traceExit("getStatsMetadata returns '<>'", getStatsMetadata_local(supervisorId));
			}
			catch(Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally{
				if( statsService != null )
				{
					if( ! ie_error )
						statsService.addStat("supervisorService.getStatsMetadata", "local", false, start, (System.nanoTime() - start));
					else
						statsService.addStat("supervisorService.getStatsMetadata", "local", true, start, (System.nanoTime() - start));
				}
			}

		}
	}

	private Collection<StatsMetadataInfo> getStatsMetadata_rmq(String supervisorId) {
		logger.info("getStatsMetadata_rmq(supervisorId='<>')", new Object[]{supervisorId});
		// Same operation name as the two-argument overload; this request carries only
		// supervisorId.
		Object [] array = new Object[1];
		array[0] = supervisorId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getStatsMetadata_rmq returns '<>'",  (Collection<StatsMetadataInfo>)invoker.synchronousInvoke(array, "getStatsMetadata", routingKey, false)); 
	}

	/**
	 * Returns the collection of SupervisorAgentInfo. The include string is forwarded unchanged, as
	 * in getAgent.
	 */
	@Override
	public Collection<SupervisorAgentInfo> getAgents(String supervisorId, String include) {
		logger.trace("getAgents(supervisorId='<>', include='<>')", new Object[]{supervisorId, include});
		if(supervisorService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				return logger.traceExit("getAgents returns '<>'", getAgents_rmq(supervisorId, include));
			}
			catch(Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally{
				if( statsService != null )
				{
					if( ! ie_error )
						statsService.addStat("supervisorService.getAgents", "rmq", false, start, (System.nanoTime() - start));
					else
						statsService.addStat("supervisorService.getAgents", "rmq", true, start, (System.nanoTime() - start));
				}
			}

		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				return logger.traceExit("getAgents returns '<>'", getAgents_local(supervisorId, include));
			}
			catch(Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally{
				if( statsService != null )
				{
					if( ! ie_error )
						statsService.addStat("supervisorService.getAgents", "local", false, start, (System.nanoTime() - start));
					else
						statsService.addStat("supervisorService.getAgents", "local", true, start, (System.nanoTime() - start));
				}
			}

		}
	}

	private Collection<SupervisorAgentInfo> getAgents_rmq(String supervisorId, String include) {
		logger.info("getAgents_rmq(supervisorId='<>', include='<>')", new Object[]{supervisorId, include});
		// supervisorId then include; unchecked conversion to Collection<SupervisorAgentInfo>.
		Object [] array = new Object[2];
		array[0] = supervisorId;
		array[1] = include;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getAgents_rmq returns '<>'",  (Collection<SupervisorAgentInfo>)invoker.synchronousInvoke(array, "getAgents", routingKey, false)); 
	}

	/**
	 * Returns the collection of SocialItem for agentId from the active path.
	 */
	@Override
	public Collection<SocialItem> getSessionHistory(String supervisorId, String agentId) {
		logger.trace("getSessionHistory(supervisorId='<>', agentId='<>')", new Object[]{supervisorId, agentId});
		if(supervisorService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				return logger.traceExit("getSessionHistory returns '<>'", getSessionHistory_rmq(supervisorId, agentId));
			}
			catch(Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally{
				if( statsService != null )
				{
					if( ! ie_error )
						statsService.addStat("supervisorService.getSessionHistory", "rmq", false, start, (System.nanoTime() - start));
					else
						statsService.addStat("supervisorService.getSessionHistory", "rmq", true, start, (System.nanoTime() - start));
				}
			}

		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				return logger.traceExit("getSessionHistory returns '<>'", getSessionHistory_local(supervisorId, agentId));
			}
			catch(Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally{
				if( statsService != null )
				{
					if( ! ie_error )
						statsService.addStat("supervisorService.getSessionHistory", "local", false, start, (System.nanoTime() - start));
					else
						statsService.addStat("supervisorService.getSessionHistory", "local", true, start, (System.nanoTime() - start));
				}
			}

		}
	}

	private Collection<SocialItem> getSessionHistory_rmq(String supervisorId, String agentId) {
		logger.info("getSessionHistory_rmq(supervisorId='<>', agentId='<>')", new Object[]{supervisorId, agentId});
		// supervisorId then agentId; unchecked conversion to Collection<SocialItem>.
		Object [] array = new Object[2];
		array[0] = supervisorId;
		array[1] = agentId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getSessionHistory_rmq returns '<>'",  (Collection<SocialItem>)invoker.synchronousInvoke(array, "getSessionHistory", routingKey, false)); 
	}

	/**
	 * Forwards a BooleanValue readyState for agentId. Void.
	 */
	@Override
	public void setAgentVoicemailState(String supervisorId, String agentId, BooleanValue readyState) {
		logger.trace("setAgentVoicemailState(supervisorId='<>', agentId='<>', readyState='<>')", new Object[]{supervisorId, agentId, readyState});
		if(supervisorService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				setAgentVoicemailState_rmq(supervisorId, agentId, readyState);
			}
			catch(Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally{
				if( statsService != null )
				{
					if( ! ie_error )
						statsService.addStat("supervisorService.setAgentVoicemailState", "rmq", false, start, (System.nanoTime() - start));
					else
						statsService.addStat("supervisorService.setAgentVoicemailState", "rmq", true, start, (System.nanoTime() - start));
				}
			}

		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				setAgentVoicemailState_local(supervisorId, agentId, readyState);
			}
			catch(Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally{
				if( statsService != null )
				{
					if( ! ie_error )
						statsService.addStat("supervisorService.setAgentVoicemailState", "local", false, start, (System.nanoTime() - start));
					else
						statsService.addStat("supervisorService.setAgentVoicemailState", "local", true, start, (System.nanoTime() - start));
				}
			}

		}
		logger.traceExit("setAgentVoicemailState returns", null); 
		return;
	}

	private void setAgentVoicemailState_rmq(String supervisorId, String agentId, BooleanValue readyState) {
		logger.info("setAgentVoicemailState_rmq(supervisorId='<>', agentId='<>', readyState='<>')", new Object[]{supervisorId, agentId, readyState});
		// Array order supervisorId, agentId, readyState.
		Object [] array = new Object[3];
		array[0] = supervisorId;
		array[1] = agentId;
		array[2] = readyState;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "setAgentVoicemailState", routingKey, false);
		logger.infoExit("setAgentVoicemailState_rmq returns", null); 
		return;
	}

	/**
	 * Forwards only supervisorId. cancelEchoCall is the separate operation that takes the same
	 * argument.
	 */
	@Override
	public void makeEchoCall(String supervisorId) {
		logger.trace("makeEchoCall(supervisorId='<>')", new Object[]{supervisorId});
		if(supervisorService == null)
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				makeEchoCall_rmq(supervisorId);
			}
			catch(Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally{
				if( statsService != null )
				{
					if( ! ie_error )
						statsService.addStat("supervisorService.makeEchoCall", "rmq", false, start, (System.nanoTime() - start));
					else
						statsService.addStat("supervisorService.makeEchoCall", "rmq", true, start, (System.nanoTime() - start));
				}
			}

		}
		else
		{
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				makeEchoCall_local(supervisorId);
			}
			catch(Throwable ex)
			{
				ie_error = true;
				throw ex;
			}
			finally{
				if( statsService != null )
				{
					if( ! ie_error )
						statsService.addStat("supervisorService.makeEchoCall", "local", false, start, (System.nanoTime() - start));
					else
						statsService.addStat("supervisorService.makeEchoCall", "local", true, start, (System.nanoTime() - start));
				}
			}

		}
		logger.traceExit("makeEchoCall returns", null); 
		return;
	}


	private void makeEchoCall_rmq(String supervisorId) {
		// The format string is built by concatenating literals, which the compiler folds into a
		// single constant, the same as a plain literal.
		logger.info("makeEchoCall_rmq(" + "supervisorId" + "='<>')" , supervisorId);
		
		Object[] args= new Object[1];
		args[0]= supervisorId;

		String routingKey= RoutingKey.buildRouitingKey(null);

		invoker.synchronousInvoke(args, "makeEchoCall", routingKey, false);

		logger.infoExit("makeEchoCall_rmq returns", null);
	}	





	/**
	 * The metric name is written as a concatenation of two literals. It evaluates to
	 * supervisorService.unsubscribeSkillInteractions, the same form as every other metric here.
	 * This method names its locals start and error.
	 */
	@Override
	public void unsubscribeSkillInteractions(String supervisorId,
			Long skillId, SkillFilterInfo skillFilterInfo) {
		logger.trace("unsubscribeSkillInteractions(" + "supervisorId" + "='<>', " + "skillId" + "='<>', skillFilterInfo='<>')" , supervisorId, skillId, skillFilterInfo);
		
		
		if (this.supervisorService == null) {
			long start= System.nanoTime();
			boolean error= false;
			try {
			unsubscribeSkillInteractions_rmq(supervisorId, skillId, skillFilterInfo);			
			} catch (Throwable t) {
				error= true;
				throw t;
			} finally {
				if(statsService != null) {			
				if (!error) {
					statsService.addStat("supervisorService." + "unsubscribeSkillInteractions", "rmq", false, start, System.nanoTime()-start);
				} else {
					statsService.addStat("supervisorService." + "unsubscribeSkillInteractions", "rmq", true, start, System.nanoTime()-start);
				}
				}
			}
		} else {

			long start= System.nanoTime();
			boolean error= false;
			
			try {
				unsubscribeSkillInteractions_local(supervisorId, skillId, skillFilterInfo);
				
			} catch (Throwable t) {
				error= true;
				throw t; 
			} finally {
				if (statsService != null) {
				if (!error) {
					statsService.addStat("supervisorService." + "unsubscribeSkillInteractions", "local", false, start, System.nanoTime()-start);
				} else {
					statsService.addStat("supervisorService." + "unsubscribeSkillInteractions", "local", true, start, System.nanoTime()-start);
				}
				}
			}
		}

		logger.traceExit("unsubscribeSkillInteractions returns", null);
	}
	
	private void unsubscribeSkillInteractions_rmq(String supervisorId,
			Long skillId, SkillFilterInfo skillFilterInfo) {
		logger.info("unsubscribeSkillInteractions_rmq(" + "supervisorId" + "='<>', " + "skillId" + "='<>', skillFilterInfo='<>')" , supervisorId, skillId, skillFilterInfo);
		
		// supervisorId, the Long skillId and the SkillFilterInfo in interface order, mirroring
		// subscribeSkillInteractions.
		Object[] args= new Object[3];
		args[0]= supervisorId;
		args[1]= skillId;
		args[2]= skillFilterInfo;

		String routingKey= RoutingKey.buildRouitingKey(null);

		invoker.synchronousInvoke(args, "unsubscribeSkillInteractions", routingKey, false);

		logger.infoExit("unsubscribeSkillInteractions_rmq returns", null);
	}	
	/* Local invocation implementation */
	
	private ServiceContext createSyncInvokeContext(String operationName) {
		// Builds a ServiceContext for a local call: the interface name from serviceName, the given
		// operation name, and ProtocolEnum.LOCAL as the protocol. A new context is created on each
		// call, so invocations share nothing through it.
		ServiceContext ctx= new ServiceContext();
		ctx.setServiceInterfaceName(serviceName);
		ctx.setOperationName(operationName);
		ctx.setProtocolEnum(ProtocolEnum.LOCAL);
		return ctx;
	}


	/**
	 * Calls the in-process service directly. The null check repeats the dispatch test because the
	 * field is read again here; if it has become null in the meantime, the caller gets a retry
	 * F9RuntimeException rather than a NullPointerException.
	 */
	private void destroySkillVoicemailsView_local(String supervisorId, String skillId, String viewID) {
		try {
			if (this.supervisorService == null) {
				String err= "service supervisorService not initialized yet.";
				logger.trace(err, new Object[0]);
				// The message asks the caller to retry later rather than reporting a permanent
				// failure. It is itself an F9RuntimeException, so the first catch below logs it
				// and rethrows it.
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			 supervisorService.destroySkillVoicemailsView(supervisorId, skillId, viewID);
			return ;
		} catch (F9RuntimeException f9ex) {
			// For an F9RuntimeException, the underlying cause is logged when there is one,
			// otherwise the exception itself. The same instance is then rethrown, so its type and
			// message reach the caller unchanged.
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			// Any other throwable, Errors included, is logged together with its direct cause and
			// then wrapped in a new F9RuntimeException, so the caller of the local path receives
			// that exception type instead of the original.
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
		 
	}

	/**
	 * Direct call with supervisorId, agentId and the AgentRecordingStateInfo. The explicit return
	 * inside try ends the method after a successful call; failures follow the same
	 * log-then-rethrow-or-wrap handling as destroySkillVoicemailsView_local.
	 */
	private void setAgentRecordingState_local(String supervisorId, String agentId, AgentRecordingStateInfo agentRecordingStateInfo) {
		try {
			if (this.supervisorService == null) {
				String err= "service supervisorService not initialized yet.";
				logger.trace(err, new Object[0]);
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			 supervisorService.setAgentRecordingState(supervisorId, agentId, agentRecordingStateInfo);
			return ;
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
		 
	}
	/**
	 * Returns the service's RecordingsViewInfo unchanged. The parameter named viewID receives the
	 * public method's viewId. A null service or a failing call ends in an F9RuntimeException.
	 */
	private RecordingsViewInfo refreshRecordingsView_local(String supervisorId, String agentId, String viewID) {
		try {
			if (this.supervisorService == null) {
				String err= "service supervisorService not initialized yet.";
				logger.trace(err, new Object[0]);
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return supervisorService.refreshRecordingsView(supervisorId, agentId, viewID);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
		 
	}
	/**
	 * Returns the service's SupervisorAgentInfo as received, null included. include is passed
	 * through untouched, as on the RabbitMQ path.
	 */
	private SupervisorAgentInfo getAgent_local(String supervisorId, String agentId, String include) {
		try {
			if (this.supervisorService == null) {
				String err= "service supervisorService not initialized yet.";
				logger.trace(err, new Object[0]);
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return supervisorService.getAgent(supervisorId, agentId, include);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
		 
	}
	/**
	 * On success nothing is returned. A throwable from the service is logged and surfaces as an
	 * F9RuntimeException, either the original one or a new wrapper.
	 */
	private void subscribeInteraction_local(String supervisorId, String interactionID) {
		try {
			if (this.supervisorService == null) {
				String err= "service supervisorService not initialized yet.";
				logger.trace(err, new Object[0]);
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			 supervisorService.subscribeInteraction(supervisorId, interactionID);
			return ;
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
		 
	}
	/**
	 * Returns the service's collection directly, so callers on the local path receive the same
	 * collection object the service returned, with no copy.
	 */
	private Collection<SkillInfo> getSkills_local(String supervisorId) {
		try {
			if (this.supervisorService == null) {
				String err= "service supervisorService not initialized yet.";
				logger.trace(err, new Object[0]);
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return supervisorService.getSkills(supervisorId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
		 
	}
	/**
	 * Forwards the agent info object, here named supervisorAgentInfo, as the third argument; void.
	 */
	private void updateAgent_local(String supervisorId, String agentId, SupervisorAgentInfo supervisorAgentInfo) {
		try {
			if (this.supervisorService == null) {
				String err= "service supervisorService not initialized yet.";
				logger.trace(err, new Object[0]);
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			 supervisorService.updateAgent(supervisorId, agentId, supervisorAgentInfo);
			return ;
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
		 
	}
	/**
	 * Returns the service's RecordingsViewInfo. An F9RuntimeException from the service is rethrown
	 * as the same instance after its cause has been logged.
	 */
	private RecordingsViewInfo nextRecordingViewRecords_local(String supervisorId, String agentId, String viewID) {
		try {
			if (this.supervisorService == null) {
				String err= "service supervisorService not initialized yet.";
				logger.trace(err, new Object[0]);
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return supervisorService.nextRecordingViewRecords(supervisorId, agentId, viewID);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
		 
	}
	/**
	 * Returns the service's CallbackInfo collection as received.
	 */
	private Collection<CallbackInfo> getCallbacks_local(String supervisorId, String agentId) {
		try {
			if (this.supervisorService == null) {
				String err= "service supervisorService not initialized yet.";
				logger.trace(err, new Object[0]);
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return supervisorService.getCallbacks(supervisorId, agentId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
		 
	}
	/**
	 * Void forwarding to the service. A throwable other than F9RuntimeException is wrapped, so it
	 * leaves this method as an F9RuntimeException.
	 */
	private void unsubscribeInteraction_local(String supervisorId, String interactionID) {
		try {
			if (this.supervisorService == null) {
				String err= "service supervisorService not initialized yet.";
				logger.trace(err, new Object[0]);
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			 supervisorService.unsubscribeInteraction(supervisorId, interactionID);
			return ;
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
		 
	}
	/**
	 * Forwards the RecordingsViewOptions, here named viewOptions, and returns the service's result
	 * unchanged.
	 */
	private RecordingsViewInfo createRecordingsView_local(String supervisorId, String agentId, RecordingsViewOptions viewOptions) {
		try {
			if (this.supervisorService == null) {
				String err= "service supervisorService not initialized yet.";
				logger.trace(err, new Object[0]);
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return supervisorService.createRecordingsView(supervisorId, agentId, viewOptions);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
		 
	}
	/**
	 * Returns the service's Set<String> directly; no unchecked cast is needed on this path because
	 * the call is typed.
	 */
	private Set<String> getRecordingsViewList_local(String supervisorId, String agentId) {
		try {
			if (this.supervisorService == null) {
				String err= "service supervisorService not initialized yet.";
				logger.trace(err, new Object[0]);
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return supervisorService.getRecordingsViewList(supervisorId, agentId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
		 
	}
	/**
	 * Forwards the int delay unchanged; no boxing takes place on the local path.
	 */
	private void softphoneForceRestart_local(String supervisorId, int delay) {
		try {
			if (this.supervisorService == null) {
				String err= "service supervisorService not initialized yet.";
				logger.trace(err, new Object[0]);
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			 supervisorService.softphoneForceRestart(supervisorId, delay);
			return ;
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
		 
	}
	/**
	 * Forwards the EventSubscriptionInfo; void, with the shared null-service guard and exception
	 * handling.
	 */
	private void unsubscribeEvents_local(String supervisorId, EventSubscriptionInfo eventSubscription) {
		try {
			if (this.supervisorService == null) {
				String err= "service supervisorService not initialized yet.";
				logger.trace(err, new Object[0]);
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			 supervisorService.unsubscribeEvents(supervisorId, eventSubscription);
			return ;
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
		 
	}
	/**
	 * Calls the StatisticType overload of the service's getStatsMetadata and returns its single
	 * result.
	 */
	private StatsMetadataInfo getStatsMetadata_local(String supervisorId, StatisticType statisticType) {
		try {
			if (this.supervisorService == null) {
				String err= "service supervisorService not initialized yet.";
				logger.trace(err, new Object[0]);
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return supervisorService.getStatsMetadata(supervisorId, statisticType);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
		 
	}
	/**
	 * Forwards the AgentMonitorInfo; void.
	 */
	private void monitorAgent_local(String supervisorId, String agentId, AgentMonitorInfo agentMonitorInfo) {
		try {
			if (this.supervisorService == null) {
				String err= "service supervisorService not initialized yet.";
				logger.trace(err, new Object[0]);
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			 supervisorService.monitorAgent(supervisorId, agentId, agentMonitorInfo);
			return ;
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
		 
	}
	/**
	 * Returns the service's VoicemailsViewInfo<PersonalVoicemailInfo>. No cast is needed, since
	 * the local call is typed; the parameter viewID carries the public method's viewId.
	 */
	private VoicemailsViewInfo<PersonalVoicemailInfo> prevPersonalVoicemailViewRecords_local(String supervisorId, String agentId, String viewID) {
		try {
			if (this.supervisorService == null) {
				String err= "service supervisorService not initialized yet.";
				logger.trace(err, new Object[0]);
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return supervisorService.prevPersonalVoicemailViewRecords(supervisorId, agentId, viewID);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
		 
	}
	/**
	 * Returns the service's MaintenanceNoticeInfo for noticeId.
	 */
	private MaintenanceNoticeInfo getMaintenanceNotice_local(String supervisorId, String noticeId) {
		try {
			if (this.supervisorService == null) {
				String err= "service supervisorService not initialized yet.";
				logger.trace(err, new Object[0]);
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return supervisorService.getMaintenanceNotice(supervisorId, noticeId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
		 
	}
	/**
	 * Returns the service's SoftphoneRegistrationInfo for supervisorId.
	 */
	private SoftphoneRegistrationInfo getSoftphoneRegistrationInfo_local(String supervisorId) {
		try {
			if (this.supervisorService == null) {
				String err= "service supervisorService not initialized yet.";
				logger.trace(err, new Object[0]);
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return supervisorService.getSoftphoneRegistrationInfo(supervisorId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
		 
	}
	/**
	 * Returns the service's Set<String> for skillId.
	 */
	private Set<String> getSkillVoicemailsViewList_local(String supervisorId, String skillId) {
		try {
			if (this.supervisorService == null) {
				String err= "service supervisorService not initialized yet.";
				logger.trace(err, new Object[0]);
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return supervisorService.getSkillVoicemailsViewList(supervisorId, skillId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
		 
	}
	/**
	 * Returns the service's VoicemailsViewInfo<PersonalVoicemailInfo>; viewID carries the public
	 * method's viewId.
	 */
	private VoicemailsViewInfo<PersonalVoicemailInfo> nextPersonalVoicemailViewRecords_local(String supervisorId, String agentId, String viewID) {
		try {
			if (this.supervisorService == null) {
				String err= "service supervisorService not initialized yet.";
				logger.trace(err, new Object[0]);
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return supervisorService.nextPersonalVoicemailViewRecords(supervisorId, agentId, viewID);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
		 
	}

/**
 * Client for the supervisor service. Its private local wrapper methods forward calls to the
 * supervisor service, logging any failure and rethrowing it.
 */

    private AlertInfo getAlert_local(String supervisorId, String alertId) {
        try { 
            // Compact form of the same guard: the null check and its throw share one block, and
            // the message tells the caller to retry later.
            if (supervisorService == null) { 
                logger.trace("service supervisorService not initialized yet.");
                throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds."); }
            // Returns the service's AlertInfo as received.
            return supervisorService.getAlert(supervisorId, alertId); 
        } catch (F9RuntimeException f9ex) { 
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex); 
        } catch (Throwable t) { 
            logger.catching(t);
            if (t.getCause() != null) { logger.catching(t.getCause()); }
            throw new F9RuntimeException(logger.throwing(t)); 
        }
    }

    /**
     * Forwards the StationInfo, here named station, and the force flag; void.
     */
    private void sessionStart_local(String supervisorId, StationInfo station, boolean force) {
        try { 
            if (supervisorService == null) { 
                logger.trace("service supervisorService not initialized yet.");
                throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds."); }
            supervisorService.sessionStart(supervisorId, station, force); 
        } catch (F9RuntimeException f9ex) { 
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex); 
        } catch (Throwable t) { 
            logger.catching(t);
            if (t.getCause() != null) { logger.catching(t.getCause()); }
            throw new F9RuntimeException(logger.throwing(t)); 
        }
    }

    /**
     * Forwards the force flag unchanged; void.
     */
    private void sessionStop_local(String supervisorId, boolean force) {
        try { 
            if (supervisorService == null) { 
                logger.trace("service supervisorService not initialized yet.");
                throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds."); }
            supervisorService.sessionStop(supervisorId, force); 
        } catch (F9RuntimeException f9ex) { 
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex); 
        } catch (Throwable t) { 
            logger.catching(t);
            if (t.getCause() != null) { logger.catching(t.getCause()); }
            throw new F9RuntimeException(logger.throwing(t)); 
        }
    }

    /**
     * The parameter named sessionId is passed in the first position, where the public method
     * passes supervisorId. Returns the service's StationState.
     */
    private StationState getStationState_local(String sessionId) {
        try { 
            if (supervisorService == null) { 
                logger.trace("service supervisorService not initialized yet.");
                throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds."); }
            return supervisorService.getStationState(sessionId); 
        } catch (F9RuntimeException f9ex) { 
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex); 
        } catch (Throwable t) { 
            logger.catching(t);
            if (t.getCause() != null) { logger.catching(t.getCause()); }
            throw new F9RuntimeException(logger.throwing(t)); 
        }
    }

    /**
     * Void call with the single id. A null service yields the retry exception.
     */
    private void cancelEchoCall_local(String supervisorId) {
        try { 
            if (supervisorService == null) { 
                logger.trace("service supervisorService not initialized yet.");
                throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds."); }
            supervisorService.cancelEchoCall(supervisorId); 
        } catch (F9RuntimeException f9ex) { 
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex); 
        } catch (Throwable t) { 
            logger.catching(t);
            if (t.getCause() != null) { logger.catching(t.getCause()); }
            throw new F9RuntimeException(logger.throwing(t)); 
        }
    }

    /**
     * Returns the service's SwitchoverMetadata.
     */
    private SwitchoverMetadata getSwitchoverMetadata_local(String supervisorId) {
        try { 
            if (supervisorService == null) { 
                logger.trace("service supervisorService not initialized yet.");
                throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds."); }
            return supervisorService.getSwitchoverMetadata(supervisorId); 
        } catch (F9RuntimeException f9ex) { 
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex); 
        } catch (Throwable t) { 
            logger.catching(t);
            if (t.getCause() != null) { logger.catching(t.getCause()); }
            throw new F9RuntimeException(logger.throwing(t)); 
        }
    }

    /**
     * sessionId goes in the first position; returns the service's LoginState.
     */
    private LoginState getLoginState_local(String sessionId) {
        try { 
            if (supervisorService == null) { 
                logger.trace("service supervisorService not initialized yet.");
                throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds."); }
            return supervisorService.getLoginState(sessionId); 
        } catch (F9RuntimeException f9ex) { 
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex); 
        } catch (Throwable t) { 
            logger.catching(t);
            if (t.getCause() != null) { logger.catching(t.getCause()); }
            throw new F9RuntimeException(logger.throwing(t)); 
        }
    }

    /**
     * Forwards the SkillVMStateChangeInfo, here named stateChange; void.
     */
    private void setSkillVoicemailsState_local(String supervisorId, String skillId, SkillVMStateChangeInfo stateChange) {
        try { 
            if (supervisorService == null) { 
                logger.trace("service supervisorService not initialized yet.");
                throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds."); }
            supervisorService.setSkillVoicemailsState(supervisorId, skillId, stateChange); 
        } catch (F9RuntimeException f9ex) { 
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex); 
        } catch (Throwable t) { 
            logger.catching(t);
            if (t.getCause() != null) { logger.catching(t.getCause()); }
            throw new F9RuntimeException(logger.throwing(t)); 
        }
    }

    /**
     * Returns the service's AgentAuxiliaryStatsInfo for agentId.
     */
    private AgentAuxiliaryStatsInfo getAgentAuxiliaryStatsInfo_local(String supervisorId, String agentId) {
        try { 
            if (supervisorService == null) { 
                logger.trace("service supervisorService not initialized yet.");
                throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds."); }
            return supervisorService.getAgentAuxiliaryStatsInfo(supervisorId, agentId); 
        } catch (F9RuntimeException f9ex) { 
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex); 
        } catch (Throwable t) { 
            logger.catching(t);
            if (t.getCause() != null) { logger.catching(t.getCause()); }
            throw new F9RuntimeException(logger.throwing(t)); 
        }
    }

    /**
     * Void call with supervisorId, agentId and viewId in that order.
     */
    private void destroyRecordingsView_local(String supervisorId, String agentId, String viewId) {
        try { 
            if (supervisorService == null) { 
                logger.trace("service supervisorService not initialized yet.");
                throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds."); }
            supervisorService.destroyRecordingsView(supervisorId, agentId, viewId); 
        } catch (F9RuntimeException f9ex) { 
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex); 
        } catch (Throwable t) { 
            logger.catching(t);
            if (t.getCause() != null) { logger.catching(t.getCause()); }
            throw new F9RuntimeException(logger.throwing(t)); 
        }
    }

    /**
     * Returns the service's VoicemailsViewInfo<PersonalVoicemailInfo>.
     */
    private VoicemailsViewInfo<PersonalVoicemailInfo> refreshPersonalVoicemailsView_local(String supervisorId, String agentId, String viewId) {
        try { 
            if (supervisorService == null) { 
                logger.trace("service supervisorService not initialized yet.");
                throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds."); }
            return supervisorService.refreshPersonalVoicemailsView(supervisorId, agentId, viewId); 
        } catch (F9RuntimeException f9ex) { 
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex); 
        } catch (Throwable t) { 
            logger.catching(t);
            if (t.getCause() != null) { logger.catching(t.getCause()); }
            throw new F9RuntimeException(logger.throwing(t)); 
        }
    }

    /**
     * sessionId first, then the StringValue timezone, here named clientTimezone; void.
     */
    private void setClientTimezone_local(String sessionId, StringValue clientTimezone) {
        try { 
            if (supervisorService == null) { 
                logger.trace("service supervisorService not initialized yet.");
                throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds."); }
            supervisorService.setClientTimezone(sessionId, clientTimezone); 
        } catch (F9RuntimeException f9ex) { 
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex); 
        } catch (Throwable t) { 
            logger.catching(t);
            if (t.getCause() != null) { logger.catching(t.getCause()); }
            throw new F9RuntimeException(logger.throwing(t)); 
        }
    }

    /**
     * Forwards the VoicemailsTransferInfo, here named vmToTransfer; void.
     */
    private void transferAgentVoicemails_local(String supervisorId, String agentId, VoicemailsTransferInfo vmToTransfer) {
        try { 
            if (supervisorService == null) { 
                logger.trace("service supervisorService not initialized yet.");
                throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds."); }
            supervisorService.transferAgentVoicemails(supervisorId, agentId, vmToTransfer); 
        } catch (F9RuntimeException f9ex) { 
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex); 
        } catch (Throwable t) { 
            logger.catching(t);
            if (t.getCause() != null) { logger.catching(t.getCause()); }
            throw new F9RuntimeException(logger.throwing(t)); 
        }
    }

    /**
     * sessionId and the message body, here named messageBody; void.
     */
    private void sendMessage_local(String sessionId, ExchangeMessageBody messageBody) {
        try { 
            if (supervisorService == null) { 
                logger.trace("service supervisorService not initialized yet.");
                throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds."); }
            supervisorService.sendMessage(sessionId, messageBody); 
        } catch (F9RuntimeException f9ex) { 
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex); 
        } catch (Throwable t) { 
            logger.catching(t);
            if (t.getCause() != null) { logger.catching(t.getCause()); }
            throw new F9RuntimeException(logger.throwing(t)); 
        }
    }

    /**
     * Calls the service's two-argument transferToGroup. The three-argument overload of this
     * wrapper, which adds interactionId, appears further down.
     */
    private void transferToGroup_local(String sessionId, SupervisorTransferToGroupBody paramBean) {
        try { 
            if (supervisorService == null) { 
                logger.trace("service supervisorService not initialized yet.");
                throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds."); }
            supervisorService.transferToGroup(sessionId, paramBean); 
        } catch (F9RuntimeException f9ex) { 
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex); 
        } catch (Throwable t) { 
            logger.catching(t);
            if (t.getCause() != null) { logger.catching(t.getCause()); }
            throw new F9RuntimeException(logger.throwing(t)); 
        }
    }

    /**
     * Returns the service's VoicemailsViewInfo<SkillVoicemailInfo>.
     */
    private VoicemailsViewInfo<SkillVoicemailInfo> nextSkillVoicemailViewRecords_local(String supervisorId, String skillId, String viewId) {
        try { 
            if (supervisorService == null) { 
                logger.trace("service supervisorService not initialized yet.");
                throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds."); }
            return supervisorService.nextSkillVoicemailViewRecords(supervisorId, skillId, viewId); 
        } catch (F9RuntimeException f9ex) { 
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex); 
        } catch (Throwable t) { 
            logger.catching(t);
            if (t.getCause() != null) { logger.catching(t.getCause()); }
            throw new F9RuntimeException(logger.throwing(t)); 
        }
    }

    /**
     * Forwards the TestSkillCallInfo, here named testCallsBean; void.
     */
    private void makeTestCallsToSkills_local(String supervisorId, TestSkillCallInfo testCallsBean) {
        try { 
            if (supervisorService == null) { 
                logger.trace("service supervisorService not initialized yet.");
                throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds."); }
            supervisorService.makeTestCallsToSkills(supervisorId, testCallsBean); 
        } catch (F9RuntimeException f9ex) { 
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex); 
        } catch (Throwable t) { 
            logger.catching(t);
            if (t.getCause() != null) { logger.catching(t.getCause()); }
            throw new F9RuntimeException(logger.throwing(t)); 
        }
    }

    /**
     * Returns the service's FullStateInfo for the PresenceInfo, here named presence.
     */
    private FullStateInfo setPresence_local(String supervisorId, String agentId, PresenceInfo presence) {
        try { 
            if (supervisorService == null) { 
                logger.trace("service supervisorService not initialized yet.");
                throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds."); }
            return supervisorService.setPresence(supervisorId, agentId, presence); 
        } catch (F9RuntimeException f9ex) { 
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex); 
        } catch (Throwable t) { 
            logger.catching(t);
            if (t.getCause() != null) { logger.catching(t.getCause()); }
            throw new F9RuntimeException(logger.throwing(t)); 
        }
    }

    /**
     * Returns the service's collection of MaintenanceNoticeInfo as received.
     */
    private Collection<MaintenanceNoticeInfo> getMaintenanceNotices_local(String supervisorId) {
        try { 
            if (supervisorService == null) { 
                logger.trace("service supervisorService not initialized yet.");
                throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds."); }
            return supervisorService.getMaintenanceNotices(supervisorId); 
        } catch (F9RuntimeException f9ex) { 
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex); 
        } catch (Throwable t) { 
            logger.catching(t);
            if (t.getCause() != null) { logger.catching(t.getCause()); }
            throw new F9RuntimeException(logger.throwing(t)); 
        }
    }

    /**
     * Returns the service's MonitoredCampaignsInfo; the argument, here campaigns, is passed
     * through unchanged.
     */
    private MonitoredCampaignsInfo setMonitoredCampaigns_local(String sessionId, MonitoredCampaignsInfo campaigns) {
        try { 
            if (supervisorService == null) { 
                logger.trace("service supervisorService not initialized yet.");
                throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds."); }
            return supervisorService.setMonitoredCampaigns(sessionId, campaigns); 
        } catch (F9RuntimeException f9ex) { 
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex); 
        } catch (Throwable t) { 
            logger.catching(t);
            if (t.getCause() != null) { logger.catching(t.getCause()); }
            throw new F9RuntimeException(logger.throwing(t)); 
        }
    }

    /**
     * Forwards the Set of ids, here named vmIds, by reference; void.
     */
    private void removeAgentVoicemails_local(String supervisorId, String agentId, Set<String> vmIds) {
        try { 
            if (supervisorService == null) { 
                logger.trace("service supervisorService not initialized yet.");
                throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds."); }
            supervisorService.removeAgentVoicemails(supervisorId, agentId, vmIds); 
        } catch (F9RuntimeException f9ex) { 
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex); 
        } catch (Throwable t) { 
            logger.catching(t);
            if (t.getCause() != null) { logger.catching(t.getCause()); }
            throw new F9RuntimeException(logger.throwing(t)); 
        }
    }

    /**
     * Returns the service's DetailedACDSnapshotInfo for skillId.
     */
    private DetailedACDSnapshotInfo getDetailedACDSnapshot_local(String supervisorId, String skillId) {
        try { 
            if (supervisorService == null) { 
                logger.trace("service supervisorService not initialized yet.");
                throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds."); }
            return supervisorService.getDetailedACDSnapshot(supervisorId, skillId); 
        } catch (F9RuntimeException f9ex) { 
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex); 
        } catch (Throwable t) { 
            logger.catching(t);
            if (t.getCause() != null) { logger.catching(t.getCause()); }
            throw new F9RuntimeException(logger.throwing(t)); 
        }
    }

    /**
     * Forwards the primitive isDefault flag and returns the service's LocaleInfo collection.
     */
    private Collection<LocaleInfo> getI18nUserLocales_local(String supervisorId, boolean isDefault) {
        try { 
            if (supervisorService == null) { 
                logger.trace("service supervisorService not initialized yet.");
                throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds."); }
            return supervisorService.getI18nUserLocales(supervisorId, isDefault); 
        } catch (F9RuntimeException f9ex) { 
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex); 
        } catch (Throwable t) { 
            logger.catching(t);
            if (t.getCause() != null) { logger.catching(t.getCause()); }
            throw new F9RuntimeException(logger.throwing(t)); 
        }
    }

    /**
     * Forwards the StatsFilterSettingsInfo, here named settings; void.
     */
    private void setFilterSettings_local(String supervisorId, StatsFilterSettingsInfo settings) {
        try { 
            if (supervisorService == null) { 
                logger.trace("service supervisorService not initialized yet.");
                throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds."); }
            supervisorService.setFilterSettings(supervisorId, settings); 
        } catch (F9RuntimeException f9ex) { 
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex); 
        } catch (Throwable t) { 
            logger.catching(t);
            if (t.getCause() != null) { logger.catching(t.getCause()); }
            throw new F9RuntimeException(logger.throwing(t)); 
        }
    }

    /**
     * Returns the service's AlertInfo for the alert object given.
     */
    private AlertInfo createAlert_local(String supervisorId, AlertInfo alert) {
        try { 
            if (supervisorService == null) { 
                logger.trace("service supervisorService not initialized yet.");
                throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds."); }
            return supervisorService.createAlert(supervisorId, alert); 
        } catch (F9RuntimeException f9ex) { 
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex); 
        } catch (Throwable t) { 
            logger.catching(t);
            if (t.getCause() != null) { logger.catching(t.getCause()); }
            throw new F9RuntimeException(logger.throwing(t)); 
        }
    }

/**
 * Supervisor service client. The local wrapper methods forward supervisor operations
 * to the injected supervisorService, logging and rethrowing failures, and failing fast
 * while the service is still initializing.
 */

	private void subscribeEvents_local (String supervisorId,
			EventSubscriptionInfo eventSubscription) 
	{
		try
		{
			// This group reads the field through this.supervisorService; the behaviour is the same
			// as in the wrappers written without this.
			if (this.supervisorService == null)
			{
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			this.supervisorService.subscribeEvents(supervisorId,
					eventSubscription);
		}
			catch(F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * Returns the service's StationInfo. A null service raises the retry F9RuntimeException, which
	 * the first catch logs and rethrows.
	 */
	private StationInfo getStation_local (String supervisorId) 
	{
		try
		{
			if (this.supervisorService == null)
			{
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return this.supervisorService.getStation(supervisorId);
		}
			catch(F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * Void call with supervisorId only; exceptions are handled as in the other wrappers.
	 */
	private void requestFullStatistic_local (String supervisorId) 
	{
		try
		{
			if (this.supervisorService == null)
			{
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			this.supervisorService.requestFullStatistic(supervisorId);
		}
			catch(F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * Returns the service's SubscriptionIdInfo. The Long skillId is forwarded as given, null
	 * included.
	 */
	private SubscriptionIdInfo subscribeSkillInteractions_local (String supervisorId,
			Long skillId,
			SkillFilterInfo skillFilterInfo) 
	{
		try
		{
			if (this.supervisorService == null)
			{
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return this.supervisorService.subscribeSkillInteractions(supervisorId,
					skillId,
					skillFilterInfo);
		}
			catch(F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * Forwards supervisorId, messageId and body in that order; void.
	 */
	private void sendMessageWithId_local (String supervisorId,
			String messageId,
			ExchangeMessageBody body) 
	{
		try
		{
			if (this.supervisorService == null)
			{
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			this.supervisorService.sendMessageWithId(supervisorId,
					messageId,
					body);
		}
			catch(F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * Forwards supervisorId and alertId; void.
	 */
	private void deleteAlert_local (String supervisorId,
			String alertId) 
	{
		try
		{
			if (this.supervisorService == null)
			{
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			this.supervisorService.deleteAlert(supervisorId,
					alertId);
		}
			catch(F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * Returns the collection the service gives back for the skills collection passed in.
	 */
	private Collection<String> setActiveSkills_local (String supervisorId,
			String agentId,
			Collection<String> skills) 
	{
		try
		{
			if (this.supervisorService == null)
			{
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return this.supervisorService.setActiveSkills(supervisorId,
					agentId,
					skills);
		}
			catch(F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * Returns the service's VoicemailsViewInfo<SkillVoicemailInfo> for the options given.
	 */
	private VoicemailsViewInfo<SkillVoicemailInfo> createSkillVoicemailsView_local (String supervisorId,
			String skillId,
			SkillVoicemailViewOptions options) 
	{
		try
		{
			if (this.supervisorService == null)
			{
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return this.supervisorService.createSkillVoicemailsView(supervisorId,
					skillId,
					options);
		}
			catch(F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * Returns the service's collection of SupervisorAgentInfo directly.
	 */
	private Collection<SupervisorAgentInfo> getTransferableAgents_local (String supervisorId) 
	{
		try
		{
			if (this.supervisorService == null)
			{
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return this.supervisorService.getTransferableAgents(supervisorId);
		}
			catch(F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * Calls the service's two-argument transferToAgent; void.
	 */
	private void transferToAgent_local (String supervisorId,
			SupervisorTransferToAgentBody transferBody) 
	{
		try
		{
			if (this.supervisorService == null)
			{
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			this.supervisorService.transferToAgent(supervisorId,
					transferBody);
		}
			catch(F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * Returns the service's StringValue for the seed given.
	 */
	private StringValue computeSipDigest_local (String supervisorId,
			StringValue seed) 
	{
		try
		{
			if (this.supervisorService == null)
			{
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return this.supervisorService.computeSipDigest(supervisorId,
					seed);
		}
			catch(F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * Calls the service's three-argument transferToAgent with interactionId in second position;
	 * void.
	 */
	private void transferToAgent_local (String supervisorId,
			String interactionId,
			SupervisorTransferToAgentBody transferBody) 
	{
		try
		{
			if (this.supervisorService == null)
			{
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			this.supervisorService.transferToAgent(supervisorId,
					interactionId,
					transferBody);
		}
			catch(F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * Returns the service's MaintenanceNoticeInfo for noticeId.
	 */
	private MaintenanceNoticeInfo acceptMaintenanceNotice_local (String supervisorId,
			String noticeId) 
	{
		try
		{
			if (this.supervisorService == null)
			{
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return this.supervisorService.acceptMaintenanceNotice(supervisorId,
					noticeId);
		}
			catch(F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * Returns the service's Set<String> for agentId.
	 */
	private Set<String> getPersonalVoicemailsViewList_local (String supervisorId,
			String agentId) 
	{
		try
		{
			if (this.supervisorService == null)
			{
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return this.supervisorService.getPersonalVoicemailsViewList(supervisorId,
					agentId);
		}
			catch(F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * Returns the service's AlertInfo, with alertId passed before the AlertInfo.
	 */
	private AlertInfo updateAlert_local (String supervisorId,
			String alertId,
			AlertInfo alertInfo) 
	{
		try
		{
			if (this.supervisorService == null)
			{
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return this.supervisorService.updateAlert(supervisorId,
					alertId,
					alertInfo);
		}
			catch(F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * Returns the service's collection of ParkedCallInfo for agentId.
	 */
	private Collection<ParkedCallInfo> getParkedCalls_local (String supervisorId,
			String agentId) 
	{
		try
		{
			if (this.supervisorService == null)
			{
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return this.supervisorService.getParkedCalls(supervisorId,
					agentId);
		}
			catch(F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * Returns the service's VoicemailsViewInfo<PersonalVoicemailInfo> for the options given.
	 */
	private VoicemailsViewInfo<PersonalVoicemailInfo> createPersonalVoicemailsView_local (String supervisorId,
			String agentId,
			PersonalVoicemailViewOptions options) 
	{
		try
		{
			if (this.supervisorService == null)
			{
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return this.supervisorService.createPersonalVoicemailsView(supervisorId,
					agentId,
					options);
		}
			catch(F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * Returns the service's VoicemailsViewInfo<SkillVoicemailInfo> for skillId and viewId.
	 */
	private VoicemailsViewInfo<SkillVoicemailInfo> prevSkillVoicemailViewRecords_local (String supervisorId,
			String skillId,
			String viewId) 
	{
		try
		{
			if (this.supervisorService == null)
			{
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return this.supervisorService.prevSkillVoicemailViewRecords(supervisorId,
					skillId,
					viewId);
		}
			catch(F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * Returns the service's collection of AgentSkillInfo.
	 */
	private Collection<AgentSkillInfo> getEmailTransferableSkills_local (String supervisorId) 
	{
		try
		{
			if (this.supervisorService == null)
			{
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return this.supervisorService.getEmailTransferableSkills(supervisorId);
		}
			catch(F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * Forwards interactionId and the disposition body; void.
	 */
	private void setDisposition_local (String supervisorId,
			String interactionId,
			SupervisorDispositionBody dispositionBody) 
	{
		try
		{
			if (this.supervisorService == null)
			{
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			this.supervisorService.setDisposition(supervisorId,
					interactionId,
					dispositionBody);
		}
			catch(F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * Returns the service's SubscriptionIdInfo for the filter given.
	 */
	private SubscriptionIdInfo subscribeInteractions_local (String supervisorId,
			InteractionFilterInfo filterInfo) 
	{
		try
		{
			if (this.supervisorService == null)
			{
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return this.supervisorService.subscribeInteractions(supervisorId,
					filterInfo);
		}
			catch(F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * Returns the service's MonitoredCampaignsInfo.
	 */
	private MonitoredCampaignsInfo getMonitoredCampaigns_local (String supervisorId) 
	{
		try
		{
			if (this.supervisorService == null)
			{
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return this.supervisorService.getMonitoredCampaigns(supervisorId);
		}
			catch(F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * Forwards subscriptionId; void.
	 */
	private void unsubscribeInteractions_local (String supervisorId,
			String subscriptionId) 
	{
		try
		{
			if (this.supervisorService == null)
			{
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			this.supervisorService.unsubscribeInteractions(supervisorId,
					subscriptionId);
		}
			catch(F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * Forwards the four Strings in the order supervisorId, agentIdFrom, callbackId, agentIdTo;
	 * void.
	 */
	private void moveCallback_local (String supervisorId,
			String agentIdFrom,
			String callbackId,
			String agentIdTo) 
	{
		try
		{
			if (this.supervisorService == null)
			{
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			this.supervisorService.moveCallback(supervisorId,
					agentIdFrom,
					callbackId,
					agentIdTo);
		}
			catch(F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * Void call with supervisorId only.
	 */
	private void restartStation_local (String supervisorId) 
	{
		try
		{
			if (this.supervisorService == null)
			{
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			this.supervisorService.restartStation(supervisorId);
		}
			catch(F9RuntimeException f9ex)
		{
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch(Throwable t)
		{
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}

	}


	/**
	 * Parameter types are written fully qualified (java.lang.String), which compiles to the same
	 * signature as the short form; sessionId is passed first, with the TestCallInfo second.
	 */
	private void makeTestCall_local(java.lang.String sessionId, TestCallInfo info) {
		try {
			if(supervisorService == null) {
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			supervisorService.makeTestCall(sessionId,info);
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex: f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch(Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Returns the service's collection of Strings; sessionId and agentIdFrom keep the interface
	 * order.
	 */
	private java.util.Collection<java.lang.String> moveCallbacks_local(java.lang.String sessionId, java.lang.String agentIdFrom, MoveCallbackInfo moveCallbackInfo) {
		try {
			if(supervisorService == null) {
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return supervisorService.moveCallbacks(sessionId,agentIdFrom,moveCallbackInfo);
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex: f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch(Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Returns the service's StatsFilterSettingsInfo; sessionId is the only argument.
	 */
	private StatsFilterSettingsInfo getFilterSettings_local(java.lang.String sessionId) {
		try {
			if(supervisorService == null) {
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return supervisorService.getFilterSettings(sessionId);
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex: f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch(Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Forwards the Set of recordingIds by reference; void.
	 */
	private void removeCallRecordings_local(java.lang.String sessionId, java.lang.String agentId, java.util.Set<java.lang.String> recordingIds) {
		try {
			if(supervisorService == null) {
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			supervisorService.removeCallRecordings(sessionId,agentId,recordingIds);
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex: f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch(Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Returns the service's collection of SupervisorAgentGroupInfo.
	 */
	private java.util.Collection<SupervisorAgentGroupInfo> getAgentGroups_local(java.lang.String sessionId) {
		try {
			if(supervisorService == null) {
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return supervisorService.getAgentGroups(sessionId);
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex: f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch(Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Void call with the single id. It still goes through the null-service guard, so a ping during
	 * initialization also gets the retry exception.
	 */
	private void ping_local(java.lang.String sessionId) {
		try {
			if(supervisorService == null) {
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			supervisorService.ping(sessionId);
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex: f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch(Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Returns the service's RecordingsViewInfo for agentId and viewId.
	 */
	private RecordingsViewInfo prevRecordingViewRecords_local(java.lang.String sessionId, java.lang.String agentId, java.lang.String viewId) {
		try {
			if(supervisorService == null) {
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return supervisorService.prevRecordingViewRecords(sessionId,agentId,viewId);
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex: f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch(Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Void call with the single id.
	 */
	private void sessionRestart_local(java.lang.String sessionId) {
		try {
			if(supervisorService == null) {
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			supervisorService.sessionRestart(sessionId);
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex: f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch(Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Returns the service's CustomerPortalInfo.
	 */
	private CustomerPortalInfo getCustomerPortal_local(java.lang.String sessionId) {
		try {
			if(supervisorService == null) {
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return supervisorService.getCustomerPortal(sessionId);
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex: f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch(Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Calls the service's three-argument transferToGroup with interactionId second; void.
	 */
	private void transferToGroup_local(java.lang.String sessionId, java.lang.String interactionId, SupervisorTransferToGroupBody transferBody) {
		try {
			if(supervisorService == null) {
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			supervisorService.transferToGroup(sessionId,interactionId,transferBody);
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex: f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch(Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Forwards the triggered conditions collection by reference; void.
	 */
	private void sendAlertEmail_local(java.lang.String sessionId, java.lang.String alertId, java.util.Collection<TriggeredAlertConditionInfo> triggeredAlertConditions) {
		try {
			if(supervisorService == null) {
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			supervisorService.sendAlertEmail(sessionId,alertId,triggeredAlertConditions);
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex: f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch(Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Returns the service's VoicemailsViewInfo<SkillVoicemailInfo>.
	 */
	private VoicemailsViewInfo<SkillVoicemailInfo> refreshSkillVoicemailsView_local(java.lang.String sessionId, java.lang.String skillId, java.lang.String viewId) {
		try {
			if(supervisorService == null) {
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return supervisorService.refreshSkillVoicemailsView(sessionId,skillId,viewId);
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex: f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch(Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Void call with sessionId, agentId and viewId.
	 */
	private void destroyPersonalVoicemailsView_local(java.lang.String sessionId, java.lang.String agentId, java.lang.String viewId) {
		try {
			if(supervisorService == null) {
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			supervisorService.destroyPersonalVoicemailsView(sessionId,agentId,viewId);
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex: f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch(Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Forwards the boxed pageSize and creationTime unchanged, nulls included, and returns the
	 * service's ExchangeMessage collection.
	 */
	private java.util.Collection<ExchangeMessage> getMessages_local(java.lang.String sessionId, java.lang.String conversationId, java.lang.Integer pageSize, java.lang.Long creationTime) {
		try {
			if(supervisorService == null) {
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return supervisorService.getMessages(sessionId,conversationId,pageSize,creationTime);
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex: f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch(Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Forwards skillId and the VoicemailsTransferInfo; void.
	 */
	private void transferSkillVoicemails_local(java.lang.String sessionId, java.lang.String skillId, VoicemailsTransferInfo transferInfo) {
		try {
			if(supervisorService == null) {
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			supervisorService.transferSkillVoicemails(sessionId,skillId,transferInfo);
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex: f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch(Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Forwards the BooleanValue wrapper as given; void.
	 */
	private void migrate_local(java.lang.String sessionId, BooleanValue migrateToMaintenance) {
		try {
			if(supervisorService == null) {
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			supervisorService.migrate(sessionId,migrateToMaintenance);
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex: f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch(Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Returns the service's collection of AlertInfo.
	 */
	private java.util.Collection<AlertInfo> getAlerts_local(java.lang.String sessionId) {
		try {
			if(supervisorService == null) {
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return supervisorService.getAlerts(sessionId);
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex: f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch(Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Returns the service's DomainObjectTranslationInfo collection for localeId.
	 */
	private java.util.Collection<DomainObjectTranslationInfo> getI18nDomainObjectsBundle_local(java.lang.String sessionId, java.lang.String localeId) {
		try {
			if(supervisorService == null) {
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return supervisorService.getI18nDomainObjectsBundle(sessionId,localeId);
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex: f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch(Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Calls the single-argument overload of the service's getStatsMetadata and returns its
	 * collection.
	 */
	private java.util.Collection<StatsMetadataInfo> getStatsMetadata_local(java.lang.String sessionId) {
		try {
			if(supervisorService == null) {
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return supervisorService.getStatsMetadata(sessionId);
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex: f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch(Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Returns the service's collection of SupervisorAgentInfo, with include forwarded unchanged.
	 */
	private java.util.Collection<SupervisorAgentInfo> getAgents_local(java.lang.String sessionId, java.lang.String include) {
		try {
			if(supervisorService == null) {
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return supervisorService.getAgents(sessionId,include);
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex: f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch(Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Returns the service's collection of SocialItem for agentId.
	 */
	private java.util.Collection<SocialItem> getSessionHistory_local(java.lang.String sessionId, java.lang.String agentId) {
		try {
			if(supervisorService == null) {
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			return supervisorService.getSessionHistory(sessionId,agentId);
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex: f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch(Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Forwards the BooleanValue readyState for agentId; void.
	 */
	private void setAgentVoicemailState_local(java.lang.String sessionId, java.lang.String agentId, BooleanValue readyState) {
		try {
			if(supervisorService == null) {
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			supervisorService.setAgentVoicemailState(sessionId,agentId,readyState);
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex: f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch(Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Void call with the single id. Failures leave as F9RuntimeException, like every wrapper in
	 * this group.
	 */
	private void makeEchoCall_local(java.lang.String sessionId) {
		try {
			if(supervisorService == null) {
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			supervisorService.makeEchoCall(sessionId);
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex: f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch(Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Forwards the Long skillId and the SkillFilterInfo in interface order; void.
	 */
	private void unsubscribeSkillInteractions_local(java.lang.String sessionId, java.lang.Long skillId, SkillFilterInfo skillFilterInfo) {
		try {
			if(supervisorService == null) {
				logger.trace("service supervisorService not initialized yet.");
				throw new F9RuntimeException("supervisorService is initializing now, please retry in few seconds.");
			}
			supervisorService.unsubscribeSkillInteractions(sessionId,skillId,skillFilterInfo);
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex: f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch(Throwable t) {
			logger.catching(t);
			if(t.getCause()!=null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

}
