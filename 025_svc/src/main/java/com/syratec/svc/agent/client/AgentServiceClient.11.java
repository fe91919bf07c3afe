package com.syratec.svc.agent.client;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.info.CallbackDestinationInfo;
import com.syratec.svc.agent.info.FullStateInfo;
import com.syratec.svc.agent.info.ManualConnectorInfo;
import com.syratec.svc.agent.info.PresenceInfo;
import com.syratec.svc.agent.info.PreviewInfo;
import com.syratec.svc.agent.info.StationState;
import com.syratec.svc.agent.interfaces.IAgentService;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.common.info.NonEmptyStringValue;
import com.syratec.svc.common.info.NonNullLongValue;
import com.syratec.svc.migration.SwitchoverMetadata;
import com.syratec.svc.scc.info.AddChatUsersBody;
import com.syratec.svc.scc.info.EngageBody;

import java.util.Collection;

import javax.annotation.Resource;

/*
 * Agent service calls that route each request either over RabbitMQ or to a local
 * implementation, wrapping each call with logging and timing statistics.
 */
public class AgentServiceClient implements IAgentService,IBeanInitProcessor {

    /**
     * The logger name is the class name under the "freedom.initprocessor." prefix, so its level is
     * set through that prefixed category.
     */
    private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + AgentServiceClient.class.getName());

    /**
     * Injected by bean name. Every stats call below checks it for null, so the client still works
     * without a stat service and simply records no timings.
     */
    @Resource(name = "statServiceImpl")
    private IStatService statsService;

    /**
     * Used only on the RabbitMQ path, which each public method takes when agentService is null.
     * Nothing shown assigns it, so it must be set before any call takes that path.
     */
    private RabbitMQServiceInvoker invoker;
    
        /**
         * Chooses the route for every call. When it is null the request goes over RabbitMQ; when
         * it is set the matching _local method runs instead. Each call reads it once at entry, so
         * a change made during a call affects only later calls.
         */
        private IAgentService agentService;

        /**
         * Every public method below has the same shape: a trace on entry, one timed branch per
         * route, and a stat named "agentService.<method>" tagged "rmq" or "local".
         */
        @Override
		public void addNumberToDNC(final String agentId, final NonEmptyStringValue number) {
			logger.trace("addNumberToDNC(agentId='<>', number='<>')", agentId, number); 
			// A null agentService selects the remote route. The check is repeated in each method
			// rather than fixed at startup.
			if(agentService == null){
				// The start time is taken before the call, so the recorded duration covers the
				// whole invocation. For example, a start of 1,000,000 ns and an end of 4,500,000
				// ns gives a recorded duration of 3,500,000 ns.
				long start = System.nanoTime(); boolean ie_error = false;
				try {   
				    addNumberToDNC_rmq(agentId, number);
				}catch(Throwable ex){
					// Only the catch sets this flag. The finally block reads it to record a failed
					// call, whether the failure is an exception or an Error.
					ie_error=true;
					// Rethrowing a caught Throwable compiles here without a throws clause because
					// the try body throws only unchecked types. The caller still receives the
					// original exception, and the stat is still written.
					throw ex;
				} finally{
					// The stat is written on both success and failure. The only difference between
					// the two addStat calls is the error flag.
					if(statsService != null){
						if(!ie_error){
							statsService.addStat("agentService.addNumberToDNC", "rmq" , false, start, System.nanoTime() - start);
						}else{
							statsService.addStat("agentService.addNumberToDNC", "rmq" , true, start, System.nanoTime() - start);
						}
					}
				}
			}else{
				// This is the same timing logic as the remote branch, so the "local" and "rmq"
				// stats for one method can be compared directly.
				long start = System.nanoTime(); boolean ie_error = false;
				try {   
				    addNumberToDNC_local(agentId, number);
				}catch(Throwable ex){
					ie_error=true;
					throw ex;
				}finally{
					if(statsService != null){
						if(!ie_error){
							statsService.addStat("agentService.addNumberToDNC", "local" , false, start, System.nanoTime() - start);
						}else{
							statsService.addStat("agentService.addNumberToDNC", "local" , true, start, System.nanoTime() - start);
						}
					}
				}    
			}
				// This line runs only if neither branch threw, so the exit trace marks a
				// successful call only.
				logger.traceExit("addNumberToDNC returns", null);
				return; 
		}
		

		
		/**
		 * The arguments go to the remote service in the interface's parameter order, under the
		 * method name "addNumberToDNC". Renaming or reordering them changes the message the remote
		 * side receives.
		 */
		private void addNumberToDNC_rmq(String agentId, NonEmptyStringValue number) {
			logger.info("addNumberToDNC_rmq(agentId='<>', number='<>')", agentId, number);
	        // The routing key is built from null, so no per-agent routing value is passed. The
	        // invocation blocks until a reply arrives or fails.
	        invoker.synchronousInvoke(new Object[]{agentId, number}, "addNumberToDNC",RoutingKey.buildRouitingKey(null), false);
			logger.infoExit("addNumberToDNC_rmq returns", null);
			return;
		}
        @Override
		public Collection<ManualConnectorInfo> getPreviewManualConnectors(final String agentId, final String previewId) {
			logger.trace("getPreviewManualConnectors(agentId='<>', previewId='<>')", agentId, previewId); 
			if(agentService == null){
				long start = System.nanoTime(); boolean ie_error = false;
				try {   
				    // Returning from inside try still runs the finally block, so the stat is
				    // written after the value is computed. The cast relies on traceExit handing
				    // back the value it logs.
				    return (Collection<ManualConnectorInfo>) logger.traceExit("getPreviewManualConnectors returns '<>'", getPreviewManualConnectors_rmq(agentId, previewId));
				}catch(Throwable ex){
					ie_error=true;
					throw ex;
				} finally{
					if(statsService != null){
						if(!ie_error){
							statsService.addStat("agentService.getPreviewManualConnectors", "rmq" , false, start, System.nanoTime() - start);
						}else{
							statsService.addStat("agentService.getPreviewManualConnectors", "rmq" , true, start, System.nanoTime() - start);
						}
					}
				}
			}else{
				long start = System.nanoTime(); boolean ie_error = false;
				try {   
				    return (Collection<ManualConnectorInfo>) logger.traceExit("getPreviewManualConnectors returns '<>'", getPreviewManualConnectors_local(agentId, previewId));
				}catch(Throwable ex){
					ie_error=true;
					throw ex;
				}finally{
					if(statsService != null){
						if(!ie_error){
							statsService.addStat("agentService.getPreviewManualConnectors", "local" , false, start, System.nanoTime() - start);
						}else{
							statsService.addStat("agentService.getPreviewManualConnectors", "local" , true, start, System.nanoTime() - start);
						}
					}
				}    
			}
		}
		

		
		/**
		 * Returns whatever the remote reply holds, cast to a collection. A reply of a different
		 * type fails the cast with a ClassCastException, and the caller records it as an error.
		 */
		private Collection<ManualConnectorInfo> getPreviewManualConnectors_rmq(String agentId, String previewId) {
			logger.info("getPreviewManualConnectors_rmq(agentId='<>', previewId='<>')", agentId, previewId);
	        // Unlike the void _rmq methods, this one logs the returned value at info level on
	        // exit.
	        return (Collection<ManualConnectorInfo>) logger.infoExit("getPreviewManualConnectors_rmq returns '<>'", (Collection<ManualConnectorInfo>)  invoker.synchronousInvoke(new Object[]{agentId, previewId}, "getPreviewManualConnectors",RoutingKey.buildRouitingKey(null), false));
		}
        @Override
		public StationState getStationState(final String agentId) {
			logger.trace("getStationState(agentId='<>')", agentId); 
			// Both branches return from inside try, so nothing after the if/else runs for methods
			// that return a value.
			if(agentService == null){
				long start = System.nanoTime(); boolean ie_error = false;
				try {   
				    // Any exception from the remote call, including a failed cast, reaches the
				    // catch and is recorded under "rmq" with the error flag set.
				    return (StationState) logger.traceExit("getStationState returns '<>'", getStationState_rmq(agentId));
				}catch(Throwable ex){
					ie_error=true;
					throw ex;
				} finally{
					if(statsService != null){
						if(!ie_error){
							statsService.addStat("agentService.getStationState", "rmq" , false, start, System.nanoTime() - start);
						}else{
							statsService.addStat("agentService.getStationState", "rmq" , true, start, System.nanoTime() - start);
						}
					}
				}
			}else{
				long start = System.nanoTime(); boolean ie_error = false;
				try {   
				    return (StationState) logger.traceExit("getStationState returns '<>'", getStationState_local(agentId));
				}catch(Throwable ex){
					ie_error=true;
					throw ex;
				}finally{
					if(statsService != null){
						if(!ie_error){
							statsService.addStat("agentService.getStationState", "local" , false, start, System.nanoTime() - start);
						}else{
							statsService.addStat("agentService.getStationState", "local" , true, start, System.nanoTime() - start);
						}
					}
				}    
			}
		}
		

		
		/**
		 * Sends a single argument array holding the agentId. The remote method name must stay
		 * "getStationState".
		 */
		private StationState getStationState_rmq(String agentId) {
			logger.info("getStationState_rmq(agentId='<>')", agentId);
	        return (StationState) logger.infoExit("getStationState_rmq returns '<>'", (StationState)  invoker.synchronousInvoke(new Object[]{agentId}, "getStationState",RoutingKey.buildRouitingKey(null), false));
		}
        @Override
		public FullStateInfo setPresence(final String agentId, final PresenceInfo stateInfo) {
			logger.trace("setPresence(agentId='<>', stateInfo='<>')", agentId, stateInfo); 
			if(agentService == null){
				long start = System.nanoTime(); boolean ie_error = false;
				try {   
				    // The presence change is applied remotely and the full resulting state comes
				    // back, so the reply must deserialize to FullStateInfo.
				    return (FullStateInfo) logger.traceExit("setPresence returns '<>'", setPresence_rmq(agentId, stateInfo));
				}catch(Throwable ex){
					ie_error=true;
					throw ex;
				} finally{
					if(statsService != null){
						if(!ie_error){
							statsService.addStat("agentService.setPresence", "rmq" , false, start, System.nanoTime() - start);
						}else{
							statsService.addStat("agentService.setPresence", "rmq" , true, start, System.nanoTime() - start);
						}
					}
				}
			}else{
				long start = System.nanoTime(); boolean ie_error = false;
				try {   
				    return (FullStateInfo) logger.traceExit("setPresence returns '<>'", setPresence_local(agentId, stateInfo));
				}catch(Throwable ex){
					ie_error=true;
					throw ex;
				}finally{
					if(statsService != null){
						if(!ie_error){
							statsService.addStat("agentService.setPresence", "local" , false, start, System.nanoTime() - start);
						}else{
							statsService.addStat("agentService.setPresence", "local" , true, start, System.nanoTime() - start);
						}
					}
				}    
			}
		}
		

		
		/**
		 * The argument order is agentId then stateInfo. This must match what the remote handler
		 * expects.
		 */
		private FullStateInfo setPresence_rmq(String agentId, PresenceInfo stateInfo) {
			logger.info("setPresence_rmq(agentId='<>', stateInfo='<>')", agentId, stateInfo);
	        return (FullStateInfo) logger.infoExit("setPresence_rmq returns '<>'", (FullStateInfo)  invoker.synchronousInvoke(new Object[]{agentId, stateInfo}, "setPresence",RoutingKey.buildRouitingKey(null), false));
		}
        @Override
		public void chatAddUsers(final String agentId, final String interactionId, final AddChatUsersBody addChatUsersBody) {
			logger.trace("chatAddUsers(agentId='<>', interactionId='<>', addChatUsersBody='<>')", agentId, interactionId, addChatUsersBody); 
			if(agentService == null){
				long start = System.nanoTime(); boolean ie_error = false;
				try {   
				    // A void call still waits for the synchronous reply. A remote failure surfaces
				    // here as an exception and is recorded as an error.
				    chatAddUsers_rmq(agentId, interactionId, addChatUsersBody);
				}catch(Throwable ex){
					ie_error=true;
					throw ex;
				} finally{
					if(statsService != null){
						if(!ie_error){
							statsService.addStat("agentService.chatAddUsers", "rmq" , false, start, System.nanoTime() - start);
						}else{
							statsService.addStat("agentService.chatAddUsers", "rmq" , true, start, System.nanoTime() - start);
						}
					}
				}
			}else{
				long start = System.nanoTime(); boolean ie_error = false;
				try {   
				    chatAddUsers_local(agentId, interactionId, addChatUsersBody);
				}catch(Throwable ex){
					ie_error=true;
					throw ex;
				}finally{
					if(statsService != null){
						if(!ie_error){
							statsService.addStat("agentService.chatAddUsers", "local" , false, start, System.nanoTime() - start);
						}else{
							statsService.addStat("agentService.chatAddUsers", "local" , true, start, System.nanoTime() - start);
						}
					}
				}    
			}
				logger.traceExit("chatAddUsers returns", null);
				return; 
		}
		

		
		/**
		 * Three arguments are sent in the public method's order. The reply value is ignored.
		 */
		private void chatAddUsers_rmq(String agentId, String interactionId, AddChatUsersBody addChatUsersBody) {
			logger.info("chatAddUsers_rmq(agentId='<>', interactionId='<>', addChatUsersBody='<>')", agentId, interactionId, addChatUsersBody);
	        invoker.synchronousInvoke(new Object[]{agentId, interactionId, addChatUsersBody}, "chatAddUsers",RoutingKey.buildRouitingKey(null), false);
			logger.infoExit("chatAddUsers_rmq returns", null);
			return;
		}
        @Override
		public PreviewInfo endPreview(final String agentId, final String previewId) {
			logger.trace("endPreview(agentId='<>', previewId='<>')", agentId, previewId); 
			if(agentService == null){
				long start = System.nanoTime(); boolean ie_error = false;
				try {   
				    // The cast relies on the remote side returning a PreviewInfo. A null reply
				    // passes the cast and is returned as null.
				    return (PreviewInfo) logger.traceExit("endPreview returns '<>'", endPreview_rmq(agentId, previewId));
				}catch(Throwable ex){
					ie_error=true;
					throw ex;
				} finally{
					if(statsService != null){
						if(!ie_error){
							statsService.addStat("agentService.endPreview", "rmq" , false, start, System.nanoTime() - start);
						}else{
							statsService.addStat("agentService.endPreview", "rmq" , true, start, System.nanoTime() - start);
						}
					}
				}
			}else{
				long start = System.nanoTime(); boolean ie_error = false;
				try {   
				    return (PreviewInfo) logger.traceExit("endPreview returns '<>'", endPreview_local(agentId, previewId));
				}catch(Throwable ex){
					ie_error=true;
					throw ex;
				}finally{
					if(statsService != null){
						if(!ie_error){
							statsService.addStat("agentService.endPreview", "local" , false, start, System.nanoTime() - start);
						}else{
							statsService.addStat("agentService.endPreview", "local" , true, start, System.nanoTime() - start);
						}
					}
				}    
			}
		}
		

		
		/**
		 * Sends agentId and previewId under "endPreview". The reply becomes the return value.
		 */
		private PreviewInfo endPreview_rmq(String agentId, String previewId) {
			logger.info("endPreview_rmq(agentId='<>', previewId='<>')", agentId, previewId);
	        return (PreviewInfo) logger.infoExit("endPreview_rmq returns '<>'", (PreviewInfo)  invoker.synchronousInvoke(new Object[]{agentId, previewId}, "endPreview",RoutingKey.buildRouitingKey(null), false));
		}
        @Override
		public void removeCallback(final String agentId, final String callbackId) {
			logger.trace("removeCallback(agentId='<>', callbackId='<>')", agentId, callbackId); 
			if(agentService == null){
				long start = System.nanoTime(); boolean ie_error = false;
				try {   
				    // Removal goes through the same blocking invocation, so the caller continues
				    // only after the remote side answers.
				    removeCallback_rmq(agentId, callbackId);
				}catch(Throwable ex){
					ie_error=true;
					throw ex;
				} finally{
					if(statsService != null){
						if(!ie_error){
							statsService.addStat("agentService.removeCallback", "rmq" , false, start, System.nanoTime() - start);
						}else{
							statsService.addStat("agentService.removeCallback", "rmq" , true, start, System.nanoTime() - start);
						}
					}
				}
			}else{
				long start = System.nanoTime(); boolean ie_error = false;
				try {   
				    removeCallback_local(agentId, callbackId);
				}catch(Throwable ex){
					ie_error=true;
					throw ex;
				}finally{
					if(statsService != null){
						if(!ie_error){
							statsService.addStat("agentService.removeCallback", "local" , false, start, System.nanoTime() - start);
						}else{
							statsService.addStat("agentService.removeCallback", "local" , true, start, System.nanoTime() - start);
						}
					}
				}    
			}
				logger.traceExit("removeCallback returns", null);
				return; 
		}
		

		
		/**
		 * The reply is discarded, and an exception from the invoker propagates unchanged.
		 */
		private void removeCallback_rmq(String agentId, String callbackId) {
			logger.info("removeCallback_rmq(agentId='<>', callbackId='<>')", agentId, callbackId);
	        invoker.synchronousInvoke(new Object[]{agentId, callbackId}, "removeCallback",RoutingKey.buildRouitingKey(null), false);
			logger.infoExit("removeCallback_rmq returns", null);
			return;
		}
        @Override
		public void snoozeCallback(final String agentId, final String callbackId, final NonNullLongValue untilTimestamp) {
			logger.trace("snoozeCallback(agentId='<>', callbackId='<>', untilTimestamp='<>')", agentId, callbackId, untilTimestamp); 
			if(agentService == null){
				long start = System.nanoTime(); boolean ie_error = false;
				try {   
				    snoozeCallback_rmq(agentId, callbackId, untilTimestamp);
				}catch(Throwable ex){
					ie_error=true;
					throw ex;
				} finally{
					if(statsService != null){
						if(!ie_error){
							statsService.addStat("agentService.snoozeCallback", "rmq" , false, start, System.nanoTime() - start);
						}else{
							statsService.addStat("agentService.snoozeCallback", "rmq" , true, start, System.nanoTime() - start);
						}
					}
				}
			}else{
				long start = System.nanoTime(); boolean ie_error = false;
				try {   
				    snoozeCallback_local(agentId, callbackId, untilTimestamp);
				}catch(Throwable ex){
					ie_error=true;
					throw ex;
				}finally{
					if(statsService != null){
						if(!ie_error){
							statsService.addStat("agentService.snoozeCallback", "local" , false, start, System.nanoTime() - start);
						}else{
							statsService.addStat("agentService.snoozeCallback", "local" , true, start, System.nanoTime() - start);
						}
					}
				}    
			}
				logger.traceExit("snoozeCallback returns", null);
				return; 
		}
		

		
		private void snoozeCallback_rmq(String agentId, String callbackId, NonNullLongValue untilTimestamp) {
			logger.info("snoozeCallback_rmq(agentId='<>', callbackId='<>', untilTimestamp='<>')", agentId, callbackId, untilTimestamp);
	        // The timestamp wrapper is sent as the third argument. The remote side receives it as
	        // given.
	        invoker.synchronousInvoke(new Object[]{agentId, callbackId, untilTimestamp}, "snoozeCallback",RoutingKey.buildRouitingKey(null), false);
			logger.infoExit("snoozeCallback_rmq returns", null);
			return;
		}
        @Override
		public void makeCallback(final String agentId, final String callbackId, final CallbackDestinationInfo callbackDestinationInfo) {
			logger.trace("makeCallback(agentId='<>', callbackId='<>', callbackDestinationInfo='<>')", agentId, callbackId, callbackDestinationInfo); 
			if(agentService == null){
				long start = System.nanoTime(); boolean ie_error = false;
				try {   
				    // The destination info is passed to the remote route without being examined
				    // here.
				    makeCallback_rmq(agentId, callbackId, callbackDestinationInfo);
				}catch(Throwable ex){
					ie_error=true;
					throw ex;
				} finally{
					if(statsService != null){
						if(!ie_error){
							statsService.addStat("agentService.makeCallback", "rmq" , false, start, System.nanoTime() - start);
						}else{
							statsService.addStat("agentService.makeCallback", "rmq" , true, start, System.nanoTime() - start);
						}
					}
				}
			}else{
				long start = System.nanoTime(); boolean ie_error = false;
				try {   
				    makeCallback_local(agentId, callbackId, callbackDestinationInfo);
				}catch(Throwable ex){
					ie_error=true;
					throw ex;
				}finally{
					if(statsService != null){
						if(!ie_error){
							statsService.addStat("agentService.makeCallback", "local" , false, start, System.nanoTime() - start);
						}else{
							statsService.addStat("agentService.makeCallback", "local" , true, start, System.nanoTime() - start);
						}
					}
				}    
			}
				logger.traceExit("makeCallback returns", null);
				return; 
		}
		

		
		private void makeCallback_rmq(String agentId, String callbackId, CallbackDestinationInfo callbackDestinationInfo) {
			logger.info("makeCallback_rmq(agentId='<>', callbackId='<>', callbackDestinationInfo='<>')", agentId, callbackId, callbackDestinationInfo);
	        // The routing and invocation settings are the same as for every other remote call in
	        // this class.
	        invoker.synchronousInvoke(new Object[]{agentId, callbackId, callbackDestinationInfo}, "makeCallback",RoutingKey.buildRouitingKey(null), false);
			logger.infoExit("makeCallback_rmq returns", null);
			return;
		}
        @Override
		public SwitchoverMetadata getMigrationState(final String agentId) {
			logger.trace("getMigrationState(agentId='<>')", agentId); 
			if(agentService == null){
				long start = System.nanoTime(); boolean ie_error = false;
				try {   
				    // The migration state is fetched per agent. The returned metadata may be null
				    // if the reply is null, since a cast of null succeeds.
				    return (SwitchoverMetadata) logger.traceExit("getMigrationState returns '<>'", getMigrationState_rmq(agentId));
				}catch(Throwable ex){
					ie_error=true;
					throw ex;
				} finally{
					if(statsService != null){
						if(!ie_error){
							statsService.addStat("agentService.getMigrationState", "rmq" , false, start, System.nanoTime() - start);
						}else{
							statsService.addStat("agentService.getMigrationState", "rmq" , true, start, System.nanoTime() - start);
						}
					}
				}
			}else{
				long start = System.nanoTime(); boolean ie_error = false;
				try {   
				    return (SwitchoverMetadata) logger.traceExit("getMigrationState returns '<>'", getMigrationState_local(agentId));
				}catch(Throwable ex){
					ie_error=true;
					throw ex;
				}finally{
					if(statsService != null){
						if(!ie_error){
							statsService.addStat("agentService.getMigrationState", "local" , false, start, System.nanoTime() - start);
						}else{
							statsService.addStat("agentService.getMigrationState", "local" , true, start, System.nanoTime() - start);
						}
					}
				}    
			}
		}
		

		
		/**
		 * Sends only the agentId, under "getMigrationState".
		 */
		private SwitchoverMetadata getMigrationState_rmq(String agentId) {
			logger.info("getMigrationState_rmq(agentId='<>')", agentId);
	        return (SwitchoverMetadata) logger.infoExit("getMigrationState_rmq returns '<>'", (SwitchoverMetadata)  invoker.synchronousInvoke(new Object[]{agentId}, "getMigrationState",RoutingKey.buildRouitingKey(null), false));
		}
        @Override
		public EngageBody engagePreviewInteraction(final String agentId, final String interactionId, final EngageBody engageBody) {
			logger.trace("engagePreviewInteraction(agentId='<>', interactionId='<>', engageBody='<>')", agentId, interactionId, engageBody); 
			if(agentService == null){
				long start = System.nanoTime(); boolean ie_error = false;
				try {   
				    // Follows the same pattern: the stat "agentService.engagePreviewInteraction"
				    // is recorded under "rmq", with the error flag set if the call or the cast
				    // throws.
				    return (EngageBody) logger.traceExit("engagePreviewInteraction returns '<>'", engagePreviewInteraction_rmq(agentId, interactionId, engageBody));
				}catch(Throwable ex){
					ie_error=true;
					throw ex;
				} finally{
					if(statsService != null){
						if(!ie_error){
							statsService.addStat("agentService.engagePreviewInteraction", "rmq" , false, start, System.nanoTime() - start);
						}else{
							statsService.addStat("agentService.engagePreviewInteraction", "rmq" , true, start, System.nanoTime() - start);
						}
					}
				}
			}else{
				long start = System.nanoTime(); boolean ie_error = false;
				try {   
				    return (EngageBody) logger.traceExit("engagePreviewInteraction returns '<>'", engagePreviewInteraction_local(agentId, interactionId, engageBody));
				}catch(Throwable ex){
					ie_error=true;
					throw ex;
				}finally{
					if(statsService != null){
						if(!ie_error){
							statsService.addStat("agentService.engagePreviewInteraction", "local" , false, start, System.nanoTime() - start);
						}else{
							statsService.addStat("agentService.engagePreviewInteraction", "local" , true, start, System.nanoTime() - start);
						}
					}
				}    
			}
		}
		

		
}
