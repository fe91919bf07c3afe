package com.syratec.svc.supervisor.client;
import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.CallbackInfo;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.org.info.SkillInfo;
import com.syratec.svc.supervisor.info.AgentRecordingStateInfo;
import com.syratec.svc.supervisor.info.RecordingsViewInfo;
import com.syratec.svc.supervisor.info.SupervisorAgentInfo;
import com.syratec.svc.supervisor.interfaces.ISupervisorService;

import java.util.Collection;

import javax.annotation.Resource;

/**
 * Client for ISupervisorService that picks a transport per call: when a supervisorService delegate
 * is set, calls go to it in-process ("local"); otherwise they go through the RabbitMQ invoker
 * ("rmq"). Each call records its latency and whether it threw, under the stat name
 * "supervisorService.<method>", tagged with the transport.
 */
public class SupervisorServiceClient implements ISupervisorService, IBeanInitProcessor {

    private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + SupervisorServiceClient.class.getName());
    private static String serviceName = "com.syratec.svc.supervisor.interfaces.ISupervisorService";
    @Resource(name="statServiceImpl")
    private IStatService statsService ;

    public ISupervisorService getSupervisorService() {
    	logger.trace("getSupervisorService()", new Object[0]);
        
    	return (ISupervisorService) logger.traceExit("getSupervisorService returns '<>'", supervisorService);

    }

    public void setSupervisorService( ISupervisorService supervisorService ) {
    	logger.trace("setSupervisorService(supervisorService='<>')", new Object[]{supervisorService});
        
        this.supervisorService = supervisorService;

    	logger.traceExit("setSupervisorService returns", null);
    	
    }

    public RabbitMQServiceInvoker getInvoker() {
    	logger.trace("getInvoker()", new Object[0]);
        
    	return (RabbitMQServiceInvoker) logger.traceExit("getInvoker returns '<>'", invoker);

    }

    public void setInvoker( RabbitMQServiceInvoker invoker ) {
    	logger.trace("setInvoker(invoker='<>')", new Object[]{invoker});
        
        this.invoker = invoker;

    	logger.traceExit("setInvoker returns", null);
    	
    }

    private RabbitMQServiceInvoker invoker;

    private ISupervisorService supervisorService;

    public void initialize() {
        logger.trace("initialize()", new Object[0]);
        
        // Lookup order matters: a bean named "supervisorServiceProxy" wins over
        // "supervisorServiceImpl", and neither replaces a delegate already injected through the
        // setter.
        if(supervisorService == null && SpringApplicationContext.containsBean("supervisorServiceProxy"))
            supervisorService = (ISupervisorService) SpringApplicationContext.getBean("supervisorServiceProxy");
        
        if(supervisorService == null && SpringApplicationContext.containsBean("supervisorServiceImpl"))
            supervisorService = (ISupervisorService) SpringApplicationContext.getBean("supervisorServiceImpl");

        // The invoker is always taken from the context when this bean exists, even over one set
        // through setInvoker. It is resolved even when a delegate is present, but the delegate
        // still takes precedence at call time.
        if(SpringApplicationContext.containsBean("supervisorServiceRabbitMQServiceInvoker")) {
            invoker = (RabbitMQServiceInvoker) SpringApplicationContext.getBean("supervisorServiceRabbitMQServiceInvoker");
        }
        
        // Having either transport is enough to start. Beyond this check nothing validates the
        // chosen one: if only a delegate is resolved, no invoker is required.
        if (invoker == null && supervisorService == null) {
            // There has to be an implementation otherwise this will never work!
            throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
        }

    	logger.traceExit("initialize returns", null);
    	
    }

    @Override
    public void destroySkillVoicemailsView( String supervisorId, String skillId, String viewId ) {
    	logger.trace("destroySkillVoicemailsView(supervisorId='<>', skillId='<>', viewId='<>')", new Object[]{supervisorId, skillId, viewId});
        
        // The branch is decided on every call from the current field value, so calling
        // setSupervisorService later switches the transport for later calls without a restart.
        if ( supervisorService == null ) {
            // System.nanoTime is used for the duration, so the elapsed figure is monotonic. The
            // same start value is also passed as the second stat argument, and it has no relation
            // to wall-clock time.
            final long __start = System.nanoTime();
            boolean __ie_error = false;
            try {
                destroySkillVoicemailsView_rmq(supervisorId,skillId,viewId);
            } catch ( Throwable __t) {
                __ie_error = true;
                throw __t;
            } finally {
                // Stats are optional; with no statService bean injected the call proceeds without
                // timing records.
                if (statsService != null) {
                    // The error flag selects the failure variant of the same stat name. A call
                    // that throws after 3,000,000 ns is still recorded with that duration and the
                    // error flag set to true.
                    if (__ie_error == false) {
                        statsService.addStat("supervisorService.destroySkillVoicemailsView", "rmq", false, __start, System.nanoTime() - __start);
                    } else {
                        statsService.addStat("supervisorService.destroySkillVoicemailsView", "rmq", true, __start, System.nanoTime() - __start);
                    }
                }
            }
            
        } else {
            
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
    	logger.traceExit("destroySkillVoicemailsView returns", null);
    	
    }

    /**
     * Sends the arguments positionally under the remote method name, so the array order must match
     * the interface's parameter order on the receiving side.
     */
    private void destroySkillVoicemailsView_rmq(String supervisorId, String skillId, String viewId) {
    	logger.info("destroySkillVoicemailsView_rmq(supervisorId='<>', skillId='<>', viewId='<>')", new Object[]{supervisorId, skillId, viewId});
        
        Object[] paramArray = { supervisorId , skillId , viewId };
        // The routing key is built with a null argument here, as in every other remote call of
        // this class.
        String routingKey = RoutingKey.buildRouitingKey(null);
        
        // The call is synchronous: the calling thread blocks until the invoker returns or throws.
        // The result is discarded because the method returns void.
        invoker.synchronousInvoke(paramArray, "destroySkillVoicemailsView", routingKey, false);
        
    	logger.infoExit("destroySkillVoicemailsView_rmq returns", null);

        
    }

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
     * Same remote pattern: the three arguments go in declaration order, and
     * agentRecordingStateInfo travels as a serialized parameter object.
     */
    private void setAgentRecordingState_rmq(String supervisorId, String agentId, AgentRecordingStateInfo agentRecordingStateInfo) {
    	logger.info("setAgentRecordingState_rmq(supervisorId='<>', agentId='<>', agentRecordingStateInfo='<>')", new Object[]{supervisorId, agentId, agentRecordingStateInfo});
        
        Object[] paramArray = { supervisorId , agentId , agentRecordingStateInfo };
        String routingKey = RoutingKey.buildRouitingKey(null);
        
        invoker.synchronousInvoke(paramArray, "setAgentRecordingState", routingKey, false);
        
    	logger.infoExit("setAgentRecordingState_rmq returns", null);

        
    }

    @Override
    public RecordingsViewInfo refreshRecordingsView( String supervisorId, String agentId, String viewId ) {
    	logger.trace("refreshRecordingsView(supervisorId='<>', agentId='<>', viewId='<>')", new Object[]{supervisorId, agentId, viewId});
        
        // For methods that return a value, the return happens inside try. The finally block still
        // runs before control leaves, so the stat is recorded after the result is computed and
        // before the caller gets it.
        if ( supervisorService == null ) {
            final long __start = System.nanoTime();
            boolean __ie_error = false;
            try {
            	// The result is passed through traceExit, which returns it for the cast. The value
            	// handed back is whatever traceExit returns.
            	RecordingsViewInfo result = refreshRecordingsView_rmq(supervisorId,agentId,viewId);
                return (RecordingsViewInfo) logger.traceExit("refreshRecordingsView returns '<>'", result);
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
                return (RecordingsViewInfo) logger.traceExit("refreshRecordingsView returns '<>'", result);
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
     * The remote result is cast to RecordingsViewInfo. If the reply holds another type, a
     * ClassCastException is thrown here, so the caller's stat is flagged as an error.
     */
    private RecordingsViewInfo refreshRecordingsView_rmq(String supervisorId, String agentId, String viewId) {
    	logger.info("refreshRecordingsView_rmq(supervisorId='<>', agentId='<>', viewId='<>')", new Object[]{supervisorId, agentId, viewId});
        
        Object[] paramArray = { supervisorId , agentId , viewId };
        String routingKey = RoutingKey.buildRouitingKey(null);
        
        // A null reply passes the cast and is returned as null.
        RecordingsViewInfo result = (RecordingsViewInfo) invoker.synchronousInvoke(paramArray, "refreshRecordingsView", routingKey, false);
        
        return (RecordingsViewInfo) logger.infoExit("refreshRecordingsView_rmq returns '<>'", result);

    }

    @Override
    public SupervisorAgentInfo getAgent( String supervisorId, String agentId, String include ) {
    	logger.trace("getAgent(supervisorId='<>', agentId='<>', include='<>')", new Object[]{supervisorId, agentId, include});
        
        if ( supervisorService == null ) {
            final long __start = System.nanoTime();
            boolean __ie_error = false;
            try {
            	SupervisorAgentInfo result = getAgent_rmq(supervisorId,agentId,include);
                return (SupervisorAgentInfo) logger.traceExit("getAgent returns '<>'", result);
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
                return (SupervisorAgentInfo) logger.traceExit("getAgent returns '<>'", result);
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
     * include is forwarded verbatim as the third positional argument; this client does not
     * interpret it.
     */
    private SupervisorAgentInfo getAgent_rmq(String supervisorId, String agentId, String include) {
    	logger.info("getAgent_rmq(supervisorId='<>', agentId='<>', include='<>')", new Object[]{supervisorId, agentId, include});
        
        Object[] paramArray = { supervisorId , agentId , include };
        String routingKey = RoutingKey.buildRouitingKey(null);
        
        SupervisorAgentInfo result = (SupervisorAgentInfo) invoker.synchronousInvoke(paramArray, "getAgent", routingKey, false);
        
        return (SupervisorAgentInfo) logger.infoExit("getAgent_rmq returns '<>'", result);

    }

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
     * Only two positional arguments are sent, matching subscribeInteraction's signature.
     */
    private void subscribeInteraction_rmq(String supervisorId, String interactionId) {
    	logger.info("subscribeInteraction_rmq(supervisorId='<>', interactionId='<>')", new Object[]{supervisorId, interactionId});
        
        Object[] paramArray = { supervisorId , interactionId };
        String routingKey = RoutingKey.buildRouitingKey(null);
        
        invoker.synchronousInvoke(paramArray, "subscribeInteraction", routingKey, false);
        
    	logger.infoExit("subscribeInteraction_rmq returns", null);

        
    }

    @Override
    public Collection<SkillInfo> getSkills( String supervisorId ) {
    	logger.trace("getSkills(supervisorId='<>')", new Object[]{supervisorId});
        
        if ( supervisorService == null ) {
            final long __start = System.nanoTime();
            boolean __ie_error = false;
            try {
            	Collection<SkillInfo> result = getSkills_rmq(supervisorId);
                return (Collection<SkillInfo>) logger.traceExit("getSkills returns '<>'", result);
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
                return (Collection<SkillInfo>) logger.traceExit("getSkills returns '<>'", result);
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
     * The cast to Collection<SkillInfo> is unchecked: element types are not verified here, so a
     * mismatched element only fails later when the caller reads it.
     */
    private Collection<SkillInfo> getSkills_rmq(String supervisorId) {
    	logger.info("getSkills_rmq(supervisorId='<>')", new Object[]{supervisorId});
        
        Object[] paramArray = { supervisorId };
        String routingKey = RoutingKey.buildRouitingKey(null);
        
        Collection<SkillInfo> result = (Collection<SkillInfo>) invoker.synchronousInvoke(paramArray, "getSkills", routingKey, false);
        
        return (Collection<SkillInfo>) logger.infoExit("getSkills_rmq returns '<>'", result);

    }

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
     * info is sent as-is; no fields are validated or copied before the remote call.
     */
    private void updateAgent_rmq(String supervisorId, String agentId, SupervisorAgentInfo info) {
    	logger.info("updateAgent_rmq(supervisorId='<>', agentId='<>', info='<>')", new Object[]{supervisorId, agentId, info});
        
        Object[] paramArray = { supervisorId , agentId , info };
        String routingKey = RoutingKey.buildRouitingKey(null);
        
        invoker.synchronousInvoke(paramArray, "updateAgent", routingKey, false);
        
    	logger.infoExit("updateAgent_rmq returns", null);

        
    }

    @Override
    public RecordingsViewInfo nextRecordingViewRecords( String supervisorId, String agentId, String viewId ) {
    	logger.trace("nextRecordingViewRecords(supervisorId='<>', agentId='<>', viewId='<>')", new Object[]{supervisorId, agentId, viewId});
        
        if ( supervisorService == null ) {
            final long __start = System.nanoTime();
            boolean __ie_error = false;
            try {
            	RecordingsViewInfo result = nextRecordingViewRecords_rmq(supervisorId,agentId,viewId);
                return (RecordingsViewInfo) logger.traceExit("nextRecordingViewRecords returns '<>'", result);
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
                return (RecordingsViewInfo) logger.traceExit("nextRecordingViewRecords returns '<>'", result);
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
     * This call has the same argument shape as refreshRecordingsView, and only the method name
     * string selects the operation on the remote side.
     */
    private RecordingsViewInfo nextRecordingViewRecords_rmq(String supervisorId, String agentId, String viewId) {
    	logger.info("nextRecordingViewRecords_rmq(supervisorId='<>', agentId='<>', viewId='<>')", new Object[]{supervisorId, agentId, viewId});
        
        Object[] paramArray = { supervisorId , agentId , viewId };
        String routingKey = RoutingKey.buildRouitingKey(null);
        
        RecordingsViewInfo result = (RecordingsViewInfo) invoker.synchronousInvoke(paramArray, "nextRecordingViewRecords", routingKey, false);
        
        return (RecordingsViewInfo) logger.infoExit("nextRecordingViewRecords_rmq returns '<>'", result);

    }

    /**
     * The success and failure handling matches the other value-returning methods: the result is
     * traced and returned inside try, and the stat is written in finally.
     */
    @Override
    public Collection<CallbackInfo> getCallbacks( String supervisorId, String agentId ) {
    	logger.trace("getCallbacks(supervisorId='<>', agentId='<>')", new Object[]{supervisorId, agentId});
        
        if ( supervisorService == null ) {
            final long __start = System.nanoTime();
            boolean __ie_error = false;
            try {
            	// An unchecked cast of the remote result, like the one in getSkills.
            	Collection<CallbackInfo> result = getCallbacks_rmq(supervisorId,agentId);
                return (Collection<CallbackInfo>) logger.traceExit("getCallbacks returns '<>'", result);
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
                return (Collection<CallbackInfo>) logger.traceExit("getCallbacks returns '<>'", result);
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

}
