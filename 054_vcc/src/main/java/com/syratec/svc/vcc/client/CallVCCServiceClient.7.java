package com.syratec.svc.vcc.client;
import com.syratec.cc.interfaces.CallInfo;
import com.syratec.cc.interfaces.RecordingInfo;
import com.syratec.core.app.OrgContext;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.vcc.agent.data.ContactLookupResultData;
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.interfaces.ICallVCCService;

import javax.annotation.Resource;

/**
 * Client side of ICallVCCService. Every public method picks a transport (RabbitMQ or local), times
 * the call, and records one stat per call under the name "callVCCService.<method>" with the
 * transport tag "rmq" or "local".
 */
public class CallVCCServiceClient implements ICallVCCService, IBeanInitProcessor{
	/**
	 * The "freedom.initprocessor." prefix places this logger under that category, so log levels
	 * set for the category also apply here.
	 */
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor."+CallVCCServiceClient.class.getName());
	
	/**
	 * May stay null. Every stat call is guarded, so calls still run without stats.
	 */
	@Resource(name="statServiceImpl")
	private IStatService statsService;
	
	/**
	 * Used by every _rmq method. The add*Participant methods check it before routing. The other
	 * methods reach it only when callVCCService is null.
	 */
	private RabbitMQServiceInvoker invoker;
	
	/**
	 * When null, methods other than the add*Participant ones go over RabbitMQ.
	 */
	private ICallVCCService callVCCService;	
	
	@Override
	public CallData disconnectConferenceParticipant(String callId) {
		logger.trace("disconnectConferenceParticipant(callId='<>')", callId);
		// Without a local service the call is sent over RabbitMQ
		if(callVCCService==null){
			// Taken before the call so the recorded duration includes the remote round trip. For
			// example, start 1_000_000 and end 4_500_000 record 3_500_000 ns.
			long start = System.nanoTime();
			boolean ie_error = false;
			try { 
				// traceExit's return value is what gets returned, so it must hand back the object
				// it was given; the cast restores the static type.
				return (CallData) logger.traceExit("disconnectConferenceParticipant returns '<>'",disconnectConferenceParticipant_rmq(callId));
			} catch (Throwable ex) {
				ie_error = true;
	            throw ex;
	        } finally {
	        	if( statsService != null){
		        	if(!ie_error) statsService.addStat("callVCCService.disconnectConferenceParticipant", "rmq", false, start, System.nanoTime() - start);
		        	else { statsService.addStat("callVCCService.disconnectConferenceParticipant", "rmq", true, start, System.nanoTime() - start); }
	        	}
	        }
		}else{
			long start = System.nanoTime();
			boolean ie_error = false;
			try { 
				return (CallData) logger.traceExit("disconnectConferenceParticipant returns '<>'",disconnectConferenceParticipant_local(callId));
			} catch (Throwable ex) {
				ie_error = true;
	            throw ex;
	        } finally {
	        	if( statsService != null){
		        	if(!ie_error) statsService.addStat("callVCCService.disconnectConferenceParticipant", "local", false, start, System.nanoTime() - start);
		        	else { statsService.addStat("callVCCService.disconnectConferenceParticipant", "local", true, start, System.nanoTime() - start); }
	        	}
	        }
		}
	}
	
	/**
	 * The callId is the only argument. The routing key is built from null rather than the org, and
	 * the last invoke flag is false.
	 */
	private CallData disconnectConferenceParticipant_rmq(String callId) {
		logger.info("disconnectConferenceParticipant_rmq(callId='<>')", callId);
		// Argument order must match the remote method's parameter order, because only the array
		// and the method name are sent.
		Object args[] = new Object[] { callId };
    	// Built from null, unlike the add*Participant calls, which use the current organization.
    	String routingKey = RoutingKey.buildRouitingKey(null);
    	// Blocks until the reply arrives. The result is cast to CallData, so any other reply type
    	// fails with ClassCastException.
    	return (CallData) logger.infoExit("disconnectConferenceParticipant_rmq returns '<>'",(CallData)invoker.synchronousInvoke(args, "disconnectConferenceParticipant",routingKey, false));
	}
	
	@Override
	public CallData addConferenceSpeedDialParticipant(String callId, long speedDialId, boolean isWarm, Boolean includeCallerInfo,
			boolean checkDNC, String ucSipTrunk) {
		logger.trace("addConferenceSpeedDialParticipant(callId='<>', speedDialId='<>', isWarm='<>', includeCallerInfo='<>', checkDNC='<>', ucSipTrunk='<>')",callId,speedDialId,isWarm,includeCallerInfo,checkDNC,ucSipTrunk);
		// Routed over RabbitMQ, keyed by organization, whenever an invoker is available
		if(invoker!=null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try { 
				return (CallData) logger.traceExit("addConferenceSpeedDialParticipant returns '<>'",addConferenceSpeedDialParticipant_rmq(callId, speedDialId, isWarm, includeCallerInfo, checkDNC, ucSipTrunk));
			} catch (Throwable ex) {
				ie_error = true;
	            throw ex;
	        } finally {
	        	if( statsService != null){
		        	if(!ie_error) statsService.addStat("callVCCService.addConferenceSpeedDialParticipant", "rmq", false, start, System.nanoTime() - start);
		        	else { statsService.addStat("callVCCService.addConferenceSpeedDialParticipant", "rmq", true, start, System.nanoTime() - start); }
	        	}
	        }
		}else{
			long start = System.nanoTime();
			boolean ie_error = false;
			try { 
				return (CallData) logger.traceExit("addConferenceSpeedDialParticipant returns '<>'",addConferenceSpeedDialParticipant_local(callId, speedDialId, isWarm, includeCallerInfo, checkDNC, ucSipTrunk));
			} catch (Throwable ex) {
				ie_error = true;
	            throw ex;
	        } finally {
	        	if( statsService != null){
		        	if(!ie_error) statsService.addStat("callVCCService.addConferenceSpeedDialParticipant", "local", false, start, System.nanoTime() - start);
		        	else { statsService.addStat("callVCCService.addConferenceSpeedDialParticipant", "local", true, start, System.nanoTime() - start); }
	        	}
	        }
		}
	}
	
	/**
	 * Sends all six parameters in declaration order. includeCallerInfo is a boxed Boolean and may
	 * be null.
	 */
	private CallData addConferenceSpeedDialParticipant_rmq(String callId, long speedDialId, boolean isWarm, Boolean includeCallerInfo,
			boolean checkDNC, String ucSipTrunk) {
		logger.info("addConferenceSpeedDialParticipant_rmq(callId='<>', speedDialId='<>', isWarm='<>', includeCallerInfo='<>', checkDNC='<>', ucSipTrunk='<>')",callId,speedDialId,isWarm,includeCallerInfo,checkDNC,ucSipTrunk);
		// The primitives speedDialId, isWarm and checkDNC are autoboxed to Long and Boolean here.
		Object args[] = new Object[] { callId,speedDialId,isWarm,includeCallerInfo,checkDNC,ucSipTrunk };
    	// Reads the organization from OrgContext on the calling thread, so it must be set before
    	// this call.
    	String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
    	// This call passes true as the last invoke flag, matching the other org-keyed call.
    	return (CallData) logger.infoExit("addConferenceSpeedDialParticipant_rmq returns '<>'",(CallData)invoker.synchronousInvoke(args, "addConferenceSpeedDialParticipant",routingKey, true));
	}
	
	@Override
	public CallData disconnectCall(String callId) {
		logger.trace("disconnectCall(callId='<>')", callId);
		if(callVCCService==null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try { 
				return (CallData) logger.traceExit("disconnectCall returns '<>'", disconnectCall_rmq(callId));
			} catch (Throwable ex) {
				ie_error = true;
	            throw ex;
	        } finally {
	        	if( statsService != null){
		        	if(!ie_error) statsService.addStat("callVCCService.disconnectCall", "rmq", false, start, System.nanoTime() - start);
		        	else { statsService.addStat("callVCCService.disconnectCall", "rmq", true, start, System.nanoTime() - start); }
	        	}
	        }
		}else{
			long start = System.nanoTime();
			boolean ie_error = false;
			try { 
				return (CallData) logger.traceExit("disconnectCall returns '<>'", disconnectCall_local(callId));
			} catch (Throwable ex) {
				ie_error = true;
	            throw ex;
	        } finally {
	        	if( statsService != null){
		        	if(!ie_error) statsService.addStat("callVCCService.disconnectCall", "local", false, start, System.nanoTime() - start);
		        	else { statsService.addStat("callVCCService.disconnectCall", "local", true, start, System.nanoTime() - start); }
	        	}
	        }
		}
	}
	
	/**
	 * Same pattern as disconnectConferenceParticipant_rmq, with the method name "disconnectCall".
	 */
	private CallData disconnectCall_rmq(String callId) {
		logger.info("disconnectCall_rmq(callId='<>')", callId);
		Object args[] = new Object[] { callId };
    	String routingKey = RoutingKey.buildRouitingKey(null);
    	return (CallData) logger.infoExit("disconnectCall_rmq returns '<>'", (CallData)invoker.synchronousInvoke(args, "disconnectCall",routingKey, false));
	}
	
	@Override
	public CallData holdConferenceParticipant(String callId) {
		logger.trace("holdConferenceParticipant(callId='<>')", callId);
		if(callVCCService==null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try { 
				return (CallData) logger.traceExit("holdConferenceParticipant returns '<>'", holdConferenceParticipant_rmq(callId));
			} catch (Throwable ex) {
				ie_error = true;
	            throw ex;
	        } finally {
	        	if( statsService != null){
		        	if(!ie_error) statsService.addStat("callVCCService.holdConferenceParticipant", "rmq", false, start, System.nanoTime() - start);
		        	else { statsService.addStat("callVCCService.holdConferenceParticipant", "rmq", true, start, System.nanoTime() - start); }
	        	}
	        }
		}else{
			long start = System.nanoTime();
			boolean ie_error = false;
			try { 
				return (CallData) logger.traceExit("holdConferenceParticipant returns '<>'", holdConferenceParticipant_local(callId));
			} catch (Throwable ex) {
				ie_error = true;
	            throw ex;
	        } finally {
	        	if( statsService != null){
		        	if(!ie_error) statsService.addStat("callVCCService.holdConferenceParticipant", "local", false, start, System.nanoTime() - start);
		        	else { statsService.addStat("callVCCService.holdConferenceParticipant", "local", true, start, System.nanoTime() - start); }
	        	}
	        }
		}
	}
	
	/**
	 * Same pattern as disconnectConferenceParticipant_rmq, with the method name
	 * "holdConferenceParticipant".
	 */
	private CallData holdConferenceParticipant_rmq(String callId) {
		logger.info("holdConferenceParticipant_rmq(callId='<>')", callId);
		Object args[] = new Object[] { callId };
    	String routingKey = RoutingKey.buildRouitingKey(null);
    	return (CallData) logger.infoExit("holdConferenceParticipant_rmq returns '<>'",(CallData)invoker.synchronousInvoke(args, "holdConferenceParticipant",routingKey, false));
	}


	/**
	 * Returns nothing, but is still timed and recorded like the methods that return CallData.
	 */
	@Override
	public void onCallActiveInfo(CallInfo callInfo, RecordingInfo recInfo, boolean isDisconnected) {
		logger.trace("onCallActiveInfo(callInfo='<>', recInfo='<>', isDisconnected='<>')",callInfo,recInfo,isDisconnected);
		if(callVCCService==null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try { 
				onCallActiveInfo_rmq(callInfo,recInfo,isDisconnected);
			} catch (Throwable ex) {
				ie_error = true;
	            throw ex;
	        } finally {
	        	if( statsService != null){
		        	if(!ie_error) statsService.addStat("callVCCService.onCallActiveInfo", "rmq", false, start, System.nanoTime() - start);
		        	else { statsService.addStat("callVCCService.onCallActiveInfo", "rmq", true, start, System.nanoTime() - start); }
	        	}
	        }
		}else{
			long start = System.nanoTime();
			boolean ie_error = false;
			try { 
				onCallActiveInfo_local(callInfo,recInfo,isDisconnected);
			} catch (Throwable ex) {
				ie_error = true;
	            throw ex;
	        } finally {
	        	if( statsService != null){
		        	if(!ie_error) statsService.addStat("callVCCService.onCallActiveInfo", "local", false, start, System.nanoTime() - start);
		        	else { statsService.addStat("callVCCService.onCallActiveInfo", "local", true, start, System.nanoTime() - start); }
	        	}
	        }
		}
		// Reached only when neither branch threw.
		logger.traceExit("onCallActiveInfo returns", null);
	}
	
	/**
	 * The reply from synchronousInvoke is ignored, but the call still blocks until it completes.
	 */
	private void onCallActiveInfo_rmq(CallInfo callInfo, RecordingInfo recInfo, boolean isDisconnected) {
		logger.info("onCallActiveInfo_rmq(callInfo='<>', recInfo='<>', isDisconnected='<>')",callInfo,recInfo,isDisconnected);
		// callInfo and recInfo are passed as they are, and isDisconnected is autoboxed.
		Object args[] = new Object[] { callInfo,recInfo,isDisconnected };
    	String routingKey = RoutingKey.buildRouitingKey(null);
    	invoker.synchronousInvoke(args, "onCallActiveInfo",routingKey, false);
    	logger.infoExit("onCallActiveInfo_rmq returns", null);
	}

	@Override
	public void onWithdrawCall(String callSessionId, long offerId) {
		logger.trace("onWithdrawCall(callSessionId='<>', offerId='<>')",callSessionId,offerId);
		if(callVCCService==null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onWithdrawCall_rmq(callSessionId,offerId);	
			} catch (Throwable ex) {
				ie_error = true;
	            throw ex;
	        } finally {
	        	if( statsService != null){
		        	if(!ie_error) statsService.addStat("callVCCService.onWithdrawCall", "rmq", false, start, System.nanoTime() - start);
		        	else { statsService.addStat("callVCCService.onWithdrawCall", "rmq", true, start, System.nanoTime() - start); }
	        	}
	        }
		}else{
			long start = System.nanoTime();
			boolean ie_error = false;
			try { 
				onWithdrawCall_local(callSessionId,offerId);	
			} catch (Throwable ex) {
				ie_error = true;
	            throw ex;
	        } finally {
	        	if( statsService != null){
		        	if(!ie_error) statsService.addStat("callVCCService.onWithdrawCall", "local", false, start, System.nanoTime() - start);
		        	else { statsService.addStat("callVCCService.onWithdrawCall", "local", true, start, System.nanoTime() - start); }
	        	}
	        }
		}
		logger.traceExit("onWithdrawCall returns", null);
	}
	
	private void onWithdrawCall_rmq(String callSessionId, long offerId) {
		logger.info("onWithdrawCall_rmq(callSessionId='<>', offerId='<>')",callSessionId,offerId);
		// offerId is autoboxed to Long, so the remote side receives a Long at index 1.
		Object[] args = new Object[]{callSessionId, offerId};
    	String routingKey = RoutingKey.buildRouitingKey(null);
    	invoker.synchronousInvoke(args, "onWithdrawCall",routingKey, false);
    	logger.infoExit("onWithdrawCall_rmq returns", null);
	}

	@Override
	public CallData addConferenceAgentParticipant(String callId, long conferenceAgentId, boolean isWarm, Boolean includeCallerInfo) {
		logger.trace("addConferenceAgentParticipant(callId='<>', conferenceAgentId='<>', isWarm='<>', includeCallerInfo='<>')",callId,conferenceAgentId,isWarm,includeCallerInfo);
		// Routed over RabbitMQ, keyed by organization, whenever an invoker is available
		if(invoker!=null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try { 
				return (CallData) logger.traceExit("addConferenceAgentParticipant returns '<>'", addConferenceAgentParticipant_rmq( callId, conferenceAgentId, isWarm, includeCallerInfo));
			} catch (Throwable ex) {
				ie_error = true;
	            throw ex;
	        } finally {
	        	if( statsService != null){
		        	if(!ie_error) statsService.addStat("callVCCService.addConferenceAgentParticipant", "rmq", false, start, System.nanoTime() - start);
		        	else { statsService.addStat("callVCCService.addConferenceAgentParticipant", "rmq", true, start, System.nanoTime() - start); }
	        	}
	        }
		}else{
			long start = System.nanoTime();
			boolean ie_error = false;
			try { 
				return (CallData) logger.traceExit("addConferenceAgentParticipant returns '<>'", addConferenceAgentParticipant_local(callId, conferenceAgentId, isWarm, includeCallerInfo));
			} catch (Throwable ex) {
				ie_error = true;
	            throw ex;
	        } finally {
	        	if( statsService != null){
		        	if(!ie_error) statsService.addStat("callVCCService.addConferenceAgentParticipant", "local", false, start, System.nanoTime() - start);
		        	else { statsService.addStat("callVCCService.addConferenceAgentParticipant", "local", true, start, System.nanoTime() - start); }
	        	}
	        }
		}
	}
	
	private CallData addConferenceAgentParticipant_rmq(String callId, long conferenceAgentId, boolean isWarm, Boolean includeCallerInfo) {
		logger.info("addConferenceAgentParticipant_rmq(callId='<>', conferenceAgentId='<>', isWarm='<>', includeCallerInfo='<>')",callId,conferenceAgentId,isWarm,includeCallerInfo);
		// Four arguments in declaration order. conferenceAgentId and isWarm are boxed, and
		// includeCallerInfo may be null.
		Object args[] = new Object[] { callId,conferenceAgentId,isWarm,includeCallerInfo};
    	// Org-scoped routing, as in addConferenceSpeedDialParticipant_rmq, so OrgContext must hold
    	// the organization.
    	String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
    	return (CallData) logger.infoExit("addConferenceAgentParticipant_rmq returns '<>'",(CallData)invoker.synchronousInvoke(args, "addConferenceAgentParticipant",routingKey, true));
	}

	@Override
	public CallData startRecording(String callId) {
		logger.trace("startRecording(callId='<>')", callId);
		if(callVCCService==null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try { 
				return (CallData) logger.traceExit("startRecording returns '<>'", startRecording_rmq(callId));
			} catch (Throwable ex) {
				ie_error = true;
	            throw ex;
	        } finally {
	        	if( statsService != null){
		        	if(!ie_error) statsService.addStat("callVCCService.startRecording", "rmq", false, start, System.nanoTime() - start);
		        	else { statsService.addStat("callVCCService.startRecording", "rmq", true, start, System.nanoTime() - start); }
	        	}
	        }
		}else{
			long start = System.nanoTime();
			boolean ie_error = false;
			try { 
				return (CallData) logger.traceExit("startRecording returns '<>'", startRecording_local(callId));
			} catch (Throwable ex) {
				ie_error = true;
	            throw ex;
	        } finally {
	        	if( statsService != null){
		        	if(!ie_error) statsService.addStat("callVCCService.startRecording", "local", false, start, System.nanoTime() - start);
		        	else { statsService.addStat("callVCCService.startRecording", "local", true, start, System.nanoTime() - start); }
	        	}
	        }
		}
	}
	
	/**
	 * Same pattern as disconnectConferenceParticipant_rmq, with the method name "startRecording".
	 */
	private CallData startRecording_rmq(String callId) {
		logger.info("startRecording_rmq(callId='<>')", callId);
		Object args[] = new Object[] { callId };
    	String routingKey = RoutingKey.buildRouitingKey(null);
    	return (CallData) logger.infoExit("startRecording_rmq returns '<>'",(CallData)invoker.synchronousInvoke(args, "startRecording",routingKey, false));
	}
	
	@Override
	public ContactLookupResultData getCallContacts(String callId, String cursor) {
		logger.trace("getCallContacts(callId='<>', cursor='<>')", callId, cursor);
		if(callVCCService==null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try { 
				// The result is cast to ContactLookupResultData, not CallData, so the reply must
				// be of that type.
				return (ContactLookupResultData) logger.traceExit("getCallContacts returns '<>'", getCallContacts_rmq(callId, cursor));
			} catch (Throwable ex) {
				ie_error = true;
	            throw ex;
	        } finally {
	        	if( statsService != null){
		        	if(!ie_error) statsService.addStat("callVCCService.getCallContacts", "rmq", false, start, System.nanoTime() - start);
		        	else { statsService.addStat("callVCCService.getCallContacts", "rmq", true, start, System.nanoTime() - start); }
	        	}
	        }
		}else{
			long start = System.nanoTime();
			boolean ie_error = false;
			try { 
				return (ContactLookupResultData) logger.traceExit("getCallContacts returns '<>'", getCallContacts_local(callId, cursor));
			} catch (Throwable ex) {
				ie_error = true;
	            throw ex;
	        } finally {
	        	if( statsService != null){
		        	if(!ie_error) statsService.addStat("callVCCService.getCallContacts", "local", false, start, System.nanoTime() - start);
		        	else { statsService.addStat("callVCCService.getCallContacts", "local", true, start, System.nanoTime() - start); }
	        	}
	        }
		}
	}
	
	/**
	 * cursor may be null and is sent at index 1 unchanged. The reply must be a
	 * ContactLookupResultData, or the cast throws.
	 */
	private ContactLookupResultData getCallContacts_rmq(String callId, String cursor) {
		logger.info("getCallContacts_rmq(callId='<>', cursor='<>')", callId, cursor);
		Object args[] = new Object[] { callId, cursor };
    	String routingKey = RoutingKey.buildRouitingKey(null);
    	return (ContactLookupResultData) logger.infoExit("getCallContacts_rmq returns '<>'",(ContactLookupResultData)invoker.synchronousInvoke(args, "getCallContacts",routingKey, false));
	}

}
