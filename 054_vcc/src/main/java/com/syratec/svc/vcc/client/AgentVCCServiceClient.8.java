package com.syratec.svc.vcc.client;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.core.subscription.SubscriptionInfo;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.statuses.info.SocialAgentStatuses;
import com.syratec.svc.vcc.agent.data.AgentPermissions;
import com.syratec.svc.vcc.agent.data.FullStateData;
import com.syratec.svc.vcc.agent.data.MaintenanceNoticeData;
import com.syratec.svc.vcc.agent.data.PresenceData;
import com.syratec.svc.vcc.agent.data.ReasonCodeData;
import com.syratec.svc.vcc.interfaces.AgentApplicationType;
import com.syratec.svc.vcc.interfaces.IAgentVCCService;
import com.syratec.svc.vcc.interfaces.TaskCompletionCondition;

import java.util.Collection;
import java.util.Set;

import javax.annotation.Resource;

/**
 * Facade for IAgentVCCService. A call goes to the in-process agentVCCService when that field is
 * set, and otherwise over RabbitMQ through invoker. When statsService is present, each call's
 * timing is recorded under a "local" or "rmq" label.
 */
public class AgentVCCServiceClient implements IAgentVCCService, IBeanInitProcessor {

	/**
	 * The "freedom.initprocessor." prefix places this logger under that category, so its level and
	 * appender are configured with the other init processors rather than by class name alone.
	 */
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor."+AgentVCCServiceClient.class.getName());
	
	/**
	 * This must equal the fully qualified name of IAgentVCCService, because it is written into
	 * every ServiceContext as the interface name and used to match the call to its service.
	 */
	private static String serviceName = "com.syratec.svc.vcc.interfaces.IAgentVCCService";
	
	//service stat wrapper
	//inject bean(optional)
	@Resource(name="statServiceImpl")
	private IStatService statsService;
	
	/**
	 * Must be set before any _rmq method runs. Those methods use it without a null check.
	 */
	private RabbitMQServiceInvoker invoker;
	/**
	 * Null means calls go over RabbitMQ and the _local methods throw. Once set, calls run
	 * in-process.
	 */
	private IAgentVCCService agentVCCService;
	
    //void
	private void stopPlayRingbackTone2Handset_rmq(){
		logger.info("stopPlayRingbackTone2Handset_rmq()");
		Object[] array = new Object[0];
		// A null argument builds the default routing key, so calls are not aimed at a specific
		// destination.
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The operation name string must match the interface method name exactly, because the
		// remote side dispatches on it. This method returns nothing to the caller.
		invoker.synchronousInvoke(array, "stopPlayRingbackTone2Handset", routingKey,false);
    	logger.infoExit("stopPlayRingbackTone2Handset_rmq returns", null);
    }
	
	//String
	@Override
	public String getReconnectTicket(){
		logger.trace("getReconnectTicket()");		
		// The null check is made once per call. If the field is assigned while a call is running,
		// that call stays on the path it started with.
		if(agentVCCService == null){
			// The start is taken before the call so that failed attempts are timed as well. start
			// is also passed to addStat as the begin timestamp.
			long start= System.nanoTime();
	        boolean ie_error = false;
			try{
				return logger.traceExit("getReconnectTicket returns '<>'", getReconnectTicket_rmq());
			}catch(Throwable ex){
				// Rethrowing Throwable compiles here because the try body declares no checked
				// exceptions, so only unchecked errors can leave this method.
				ie_error = true;
				throw ex;
			}finally{
				// This runs in finally, so exactly one stat is recorded per call, whether it
				// succeeds or fails. The boolean argument marks failures.
				if(statsService!=null){
					if( !ie_error ){
						// The duration is in nanoseconds. For example, a start of 1,000,000 and an
						// end of 4,500,000 gives 3,500,000 ns, which is 3.5 ms.
						statsService.addStat("agentVCCService.getReconnectTicket", "rmq", false, start, System.nanoTime()-start);
					}else{
						statsService.addStat("agentVCCService.getReconnectTicket", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		}else{
		    long start= System.nanoTime();
	        boolean ie_error = false;
			try{
				return logger.traceExit("getReconnectTicket returns '<>'", getReconnectTicket_local());
			}catch(Throwable ex){
				ie_error = true;
				throw ex;
			}finally{
				if(statsService!=null){
					if( !ie_error ){
						statsService.addStat("agentVCCService.getReconnectTicket", "local", false, start, System.nanoTime()-start);
					}else{
						statsService.addStat("agentVCCService.getReconnectTicket", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
	}
	private String getReconnectTicket_rmq(){
		logger.info("getReconnectTicket_rmq()");
		Object[] array = new Object[0];
		String routingKey = RoutingKey.buildRouitingKey(null);
    	// The reply is cast to String. If the remote side returns another type, this throws
    	// ClassCastException, and the caller's stats block records it as an error under "rmq".
    	return logger.infoExit("getReconnectTicket_rmq returns '<>'", (String)invoker.synchronousInvoke(array, "getReconnectTicket", routingKey,false));
    }
	
	/**
	 * Builds a context for a LOCAL protocol call. It is always tagged with serviceName and the
	 * given operation name.
	 */
	private ServiceContext createSyncInvokeContext(String operationName){
		ServiceContext context = new ServiceContext();
		context.setServiceInterfaceName(serviceName);
		context.setOperationName(operationName);
		// LOCAL marks the call as in-process rather than going over RabbitMQ.
		context.setProtocolEnum(ProtocolEnum.LOCAL);
		return context;
	}
		
	//boolean
	private boolean tryParkSession_local(long park_timeout_seconds){
		try{
			// Calling before the service is assigned fails fast with a retryable message instead
			// of a NullPointerException. This exception is caught by the first catch below and
			// rethrown as is.
			if(agentVCCService==null){
				logger.trace("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}
			return agentVCCService.tryParkSession(park_timeout_seconds);
		}catch(F9RuntimeException f9ex){
			// If the exception wraps a cause, the cause is logged, because it holds the original
			// stack trace. The exception itself is still rethrown unchanged.
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			// Any other error is logged along with its direct cause, then wrapped. Callers
			// therefore only ever see F9RuntimeException from the _local methods.
			logger.catching(t);
			if(t.getCause() != null) logger.catching(t.getCause());
			// The original throwable becomes the cause of the wrapper, so its stack trace is kept.
			throw new F9RuntimeException(logger.throwing(t));
		}		
	}
	
	//void
	private void onChannelsUpdated_local(){
		try{
			if(agentVCCService==null){
				logger.trace("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}
			agentVCCService.onChannelsUpdated();
		}catch(F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if(t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}		
	}
	
	//void
	private void fullAgentsSccStateRequestHandler_local(String requesterKey,
                                                        Collection<String> agentApplicationKeys){
		try{
			if(agentVCCService==null){
				logger.trace("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}
			agentVCCService.fullAgentsSccStateRequestHandler(requesterKey, agentApplicationKeys);
		}catch(F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if(t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}		
	}
	
	//boolean
	private boolean isReasonCodesEnabled_local(){
		try{
			if(agentVCCService==null){
				logger.trace("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}
			return agentVCCService.isReasonCodesEnabled();
		}catch(F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if(t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}		
	}
	
	//ENUM
	private AgentApplicationType getApplicationType_local(){
		try{
			if(agentVCCService==null){
				logger.trace("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}
			return agentVCCService.getApplicationType();
		}catch(F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if(t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}		
	}
	
	//void
	private void onCallFinished_local(){
		try{
			if(agentVCCService==null){
				logger.trace("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}
			agentVCCService.onCallFinished();
		}catch(F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if(t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}		
	}
	
	//[]
	private Collection<MaintenanceNoticeData> getMaintenanceNotices_local(){
		try{
			if(agentVCCService==null){
				logger.trace("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}
			return agentVCCService.getMaintenanceNotices();
		}catch(F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if(t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}		
	}
	
	//void
	private void receiveSCCACDStatus_local(Collection<SocialAgentStatuses> socialAgentStatuses){
		try{
			if(agentVCCService==null){
				logger.trace("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}
			agentVCCService.receiveSCCACDStatus(socialAgentStatuses);
		}catch(F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if(t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}		
	}
	
	//void
	private void adjustStateAtEndOfCall_local(TaskCompletionCondition[] skip){
		try{
			if(agentVCCService==null){
				logger.trace("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}
			agentVCCService.adjustStateAtEndOfCall(skip);
		}catch(F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if(t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}		
	}
	
	//void
	private void onSkillsDeleted_local(Collection<Long> deletedSkills){
		try{
			if(agentVCCService==null){
				logger.trace("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}
			agentVCCService.onSkillsDeleted(deletedSkills);
		}catch(F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if(t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}		
	}
	
	//[]
	private Collection<ReasonCodeData> getLogoutReasonCodes_local(){
		try{
			if(agentVCCService==null){
				logger.trace("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}
			return agentVCCService.getLogoutReasonCodes();
		}catch(F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if(t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}		
	}
	
	//[]
	private Collection<SubscriptionInfo> getSubscriptions_local(){
		try{
			if(agentVCCService==null){
				logger.trace("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}
			return agentVCCService.getSubscriptions();
		}catch(F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if(t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}		
	}
	
	//O
	private AgentPermissions getAgentPermissions_local(){
		try{
			if(agentVCCService==null){
				logger.trace("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}
			return agentVCCService.getAgentPermissions();
		}catch(F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if(t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}		
	}
	
	//void
	private void onPermissionsUpdate_local(Set<PermissionEnum> permissionSet){
		try{
			if(agentVCCService==null){
				logger.trace("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}
			agentVCCService.onPermissionsUpdate(permissionSet);
		}catch(F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if(t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}		
	}
	
	//void
	private void logIssue_local(String description){
		try{
			if(agentVCCService==null){
				logger.trace("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}
			agentVCCService.logIssue(description);
		}catch(F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if(t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}		
	}
	
	//[]
	private Collection<ReasonCodeData> getNotReadyReasonCodes_local(){
		try{
			if(agentVCCService==null){
				logger.trace("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}
			return agentVCCService.getNotReadyReasonCodes();
		}catch(F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if(t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}		
	}
	
	//void
	private void unparkSession_local(String clientIP){
		try{
			if(agentVCCService==null){
				logger.trace("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}
			agentVCCService.unparkSession(clientIP);
		}catch(F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if(t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}		
	}
	
	//void
	private void uploadGreeting_local(String name,byte[] body){
		try{
			if(agentVCCService==null){
				logger.trace("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}
			agentVCCService.uploadGreeting(name, body);
		}catch(F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if(t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}		
	}
	
	//O
	private FullStateData setState_local(PresenceData presenceData,boolean suppressSelectableCheck){
		try{
			if(agentVCCService==null){
				logger.trace("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}
			return agentVCCService.setState(presenceData, suppressSelectableCheck);
		}catch(F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if(t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}		
	}
	
	//void
	private void setActiveSkills_local(Collection<Long> skills){
		try{
			if(agentVCCService==null){
				logger.trace("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}
			agentVCCService.setActiveSkills(skills);
		}catch(F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if(t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}		
	}
	
	//set
	private Set<Long> getActiveSkills_local(){
		try{
			if(agentVCCService==null){
				logger.trace("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}
			return agentVCCService.getActiveSkills();
		}catch(F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if(t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}		
	}
	
	//boolean
	private boolean hasGreeting_local(){
		try{
			if(agentVCCService==null){
				logger.trace("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}
			return agentVCCService.hasGreeting();
		}catch(F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if(t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}		
	}
	
	//O
	private MaintenanceNoticeData acceptMaintenanceNotice_local(long noticeId){
		try{
			if(agentVCCService==null){
				logger.trace("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}
			return agentVCCService.acceptMaintenanceNotice(noticeId);
		}catch(F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if(t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}		
	}

}
