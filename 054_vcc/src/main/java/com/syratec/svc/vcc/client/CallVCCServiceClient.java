package com.syratec.svc.vcc.client;
import com.syratec.cc.interfaces.CallInfo;
import com.syratec.cc.interfaces.CallLegAddress;
import com.syratec.cc.interfaces.MakeCallReason;
import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.interfaces.ICallVCCService;

import javax.annotation.Resource;

/**
 * Client-side wrapper for the call VCC service: each public operation goes
 * either to a local implementation or through a RabbitMQ invocation, and
 * records timing stats.
 */
public class CallVCCServiceClient implements ICallVCCService, IBeanInitProcessor
{
	/**
	 * Log category is prefixed with "freedom.initprocessor." so this client's tracing can be
	 * switched on together with other init processors rather than by class name alone.
	 */
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor."+CallVCCServiceClient.class.getName());
	private static String serviceName = "com.syratec.svc.vcc.interfaces.ICallVCCService";
	
	@Resource(name="statServiceImpl")
	private IStatService statsService;
	
	private RabbitMQServiceInvoker invoker;
	private ICallVCCService callVCCService;
	
	public ICallVCCService getCallVCCService () { logger.trace("getCallVCCService()");return logger.traceExit("getCallVCCService returns '<>'", callVCCService); }
	public void setCallVCCService ( ICallVCCService callVCCService ) { logger.trace("setCallVCCService(callVCCService='<>')", callVCCService); this.callVCCService = callVCCService; logger.traceExit("setCallVCCService returns", null); }
    public RabbitMQServiceInvoker getInvoker () { logger.trace("getInvoker()");return logger.traceExit("getInvoker returns '<>'", invoker); }
    public void setInvoker ( RabbitMQServiceInvoker invoker ) { logger.trace("setInvoker(invoker='<>')", invoker); this.invoker = invoker; logger.traceExit("setInvoker returns", null); }

	/**
	 * Resolves the delegate after wiring. A service set through the setter is kept; otherwise the
	 * "callVCCServiceProxy" bean is preferred over "callVCCServiceImpl". Whichever is found
	 * decides the dispatch path for every call afterwards.
	 */
	public void initialize()
	{
		logger.trace("initialize()");
		// Proxy is checked before the impl, so when both beans exist the proxy wins and the impl
		// is never looked up.
		if( callVCCService == null && SpringApplicationContext.containsBean("callVCCServiceProxy") )
			callVCCService = (ICallVCCService)SpringApplicationContext.getBean("callVCCServiceProxy");
		if( callVCCService == null && SpringApplicationContext.containsBean("callVCCServiceImpl") )
			callVCCService = (ICallVCCService)SpringApplicationContext.getBean("callVCCServiceImpl");
		// Unlike the service lookup, this does not check for an existing value: a context bean
		// named "callVCCServiceRabbitMQServiceInvoker" replaces any invoker set through
		// setInvoker.
		if( SpringApplicationContext.containsBean("callVCCServiceRabbitMQServiceInvoker") )
			invoker =(RabbitMQServiceInvoker) SpringApplicationContext.getBean("callVCCServiceRabbitMQServiceInvoker");
		// At least one path must be usable, or every later call would hit a null delegate; failing
		// here surfaces bad wiring at startup instead of on the first call.
		if( invoker == null && callVCCService == null)
			throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
		logger.traceExit("initialize returns", null);
	}
	@Override
	public void onDialingTaskCanceled(CallInfo callInfo) {
 		logger.trace("onDialingTaskCanceled(callInfo='<>')", callInfo);
 		// Dispatch rule shared by all operations: a non-null callVCCService always takes the local
 		// path, and the RabbitMQ invoker is used only when no local service was resolved. With
 		// both present, the invoker stays idle. Each path records exactly one stat under
 		// "callVCCService.<method>" with a "rmq" or "local" tag. The error flag is set in the
 		// catch and the Throwable rethrown unchanged, so the finally block logs the failure with
 		// its elapsed nanoseconds (for example start 1,000 and end 4,500 gives 3,500) without
 		// swallowing it. Stats are skipped entirely when statsService was not injected.
 		if( callVCCService == null ){ long start=System.nanoTime();boolean ie_error=false;try{
		onDialingTaskCanceled_rmq(callInfo);
 		}catch(Throwable ex){ie_error=true;throw ex;}finally{if(statsService!=null){if(!ie_error){statsService.addStat("callVCCService.onDialingTaskCanceled", "rmq", false, start, System.nanoTime()-start);}else{statsService.addStat("callVCCService.onDialingTaskCanceled", "rmq", true, start, System.nanoTime()-start);}}} }else{ long start=System.nanoTime();boolean ie_error=false;try{
		onDialingTaskCanceled_local(callInfo);
 		}catch(Throwable ex){ie_error=true;throw ex;}finally{if(statsService!=null){if(!ie_error){statsService.addStat("callVCCService.onDialingTaskCanceled", "local", false, start, System.nanoTime()-start);}else{statsService.addStat("callVCCService.onDialingTaskCanceled", "local", true, start, System.nanoTime()-start);}}} }
 		logger.traceExit("onDialingTaskCanceled returns", null);
 	}
	/**
	 * Sends the call over RabbitMQ and waits for it to finish; the single argument is passed in
	 * slot 0.
	 */
	private void onDialingTaskCanceled_rmq(CallInfo callInfo) {
		logger.info("onDialingTaskCanceled_rmq(callInfo='<>')", callInfo);
 		// Argument slots must follow the parameter order of the remote method, since the array is
 		// matched by position, not by name.
 		Object array[] = new Object[1];
        array[0]= callInfo;
 		// The routing key is built with a null argument, so every operation in this client goes
 		// out with the same key.
 		String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "onDialingTaskCanceled",routingKey, false);
 		logger.infoExit("onDialingTaskCanceled_rmq returns", null);
 	}
	@Override
	public CallData leaveConference(String callId, Long dispositionId, Long dispositionTimeout,
			Boolean isToTransferCallOwnership, String transferToCallSessionId) {
 		logger.trace("leaveConference(callId='<>', dispositionId='<>', dispositionTimeout='<>', isToTransferCallOwnership='<>', transferToCallSessionId='<>')", callId, dispositionId, dispositionTimeout, isToTransferCallOwnership, transferToCallSessionId);
 		// Same dispatch and stats rule as onDialingTaskCanceled; the returned CallData passes
 		// through traceExit, so the caller receives the delegate's result unchanged.
 		if( callVCCService == null ){ long start=System.nanoTime();boolean ie_error=false;try{
		return logger.traceExit("leaveConference returns '<>'", leaveConference_rmq(callId, dispositionId, dispositionTimeout, isToTransferCallOwnership, transferToCallSessionId));
 		}catch(Throwable ex){ie_error=true;throw ex;}finally{if(statsService!=null){if(!ie_error){statsService.addStat("callVCCService.leaveConference", "rmq", false, start, System.nanoTime()-start);}else{statsService.addStat("callVCCService.leaveConference", "rmq", true, start, System.nanoTime()-start);}}} }else{ long start=System.nanoTime();boolean ie_error=false;try{
		return logger.traceExit("leaveConference returns '<>'", leaveConference_local(callId, dispositionId, dispositionTimeout, isToTransferCallOwnership, transferToCallSessionId));
 		}catch(Throwable ex){ie_error=true;throw ex;}finally{if(statsService!=null){if(!ie_error){statsService.addStat("callVCCService.leaveConference", "local", false, start, System.nanoTime()-start);}else{statsService.addStat("callVCCService.leaveConference", "local", true, start, System.nanoTime()-start);}}} }
 	}
	/**
	 * Five arguments travel in the order of the method signature; null values for the boxed Long
	 * and Boolean parameters are placed in the array as is.
	 */
	private CallData leaveConference_rmq(String callId, Long dispositionId, Long dispositionTimeout,
			Boolean isToTransferCallOwnership, String transferToCallSessionId) {
		logger.info("leaveConference_rmq(callId='<>', dispositionId='<>', dispositionTimeout='<>', isToTransferCallOwnership='<>', transferToCallSessionId='<>')", callId, dispositionId, dispositionTimeout, isToTransferCallOwnership, transferToCallSessionId);
 		Object array[] = new Object[5];
        array[0]= callId;
        array[1]= dispositionId;
        array[2]= dispositionTimeout;
        array[3]= isToTransferCallOwnership;
        array[4]= transferToCallSessionId;
 		String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply is cast to CallData; a null reply passes the cast, while a reply of any other
        // type fails here with a ClassCastException.
        return logger.infoExit("leaveConference_rmq returns '<>'",  (CallData)invoker.synchronousInvoke(array, "leaveConference",routingKey, false));
 	}
	@Override
	public void makeCallToSkill(long skillId, MakeCallReason reason) {
 		logger.trace("makeCallToSkill(skillId='<>', reason='<>')", skillId, reason);
 		if( callVCCService == null ){ long start=System.nanoTime();boolean ie_error=false;try{
		makeCallToSkill_rmq(skillId, reason);
 		}catch(Throwable ex){ie_error=true;throw ex;}finally{if(statsService!=null){if(!ie_error){statsService.addStat("callVCCService.makeCallToSkill", "rmq", false, start, System.nanoTime()-start);}else{statsService.addStat("callVCCService.makeCallToSkill", "rmq", true, start, System.nanoTime()-start);}}} }else{ long start=System.nanoTime();boolean ie_error=false;try{
		makeCallToSkill_local(skillId, reason);
 		}catch(Throwable ex){ie_error=true;throw ex;}finally{if(statsService!=null){if(!ie_error){statsService.addStat("callVCCService.makeCallToSkill", "local", false, start, System.nanoTime()-start);}else{statsService.addStat("callVCCService.makeCallToSkill", "local", true, start, System.nanoTime()-start);}}} }
 		logger.traceExit("makeCallToSkill returns", null);
 	}
	/**
	 * Sends the skill call over RabbitMQ and blocks until it completes.
	 */
	private void makeCallToSkill_rmq(long skillId, MakeCallReason reason) {
		logger.info("makeCallToSkill_rmq(skillId='<>', reason='<>')", skillId, reason);
 		Object array[] = new Object[2];
        // skillId is a primitive long and is autoboxed to Long when stored in the Object array.
        array[0]= skillId;
        array[1]= reason;
 		String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "makeCallToSkill",routingKey, false);
 		logger.infoExit("makeCallToSkill_rmq returns", null);
 	}
	@Override
	public CallData answerCall(String callId) {
 		logger.trace("answerCall(callId='<>')", callId);
 		if( callVCCService == null ){ long start=System.nanoTime();boolean ie_error=false;try{
		return logger.traceExit("answerCall returns '<>'", answerCall_rmq(callId));
 		}catch(Throwable ex){ie_error=true;throw ex;}finally{if(statsService!=null){if(!ie_error){statsService.addStat("callVCCService.answerCall", "rmq", false, start, System.nanoTime()-start);}else{statsService.addStat("callVCCService.answerCall", "rmq", true, start, System.nanoTime()-start);}}} }else{ long start=System.nanoTime();boolean ie_error=false;try{
		return logger.traceExit("answerCall returns '<>'", answerCall_local(callId));
 		}catch(Throwable ex){ie_error=true;throw ex;}finally{if(statsService!=null){if(!ie_error){statsService.addStat("callVCCService.answerCall", "local", false, start, System.nanoTime()-start);}else{statsService.addStat("callVCCService.answerCall", "local", true, start, System.nanoTime()-start);}}} }
 	}
	/**
	 * Single-argument remote call whose reply is cast to CallData, same as leaveConference_rmq.
	 */
	private CallData answerCall_rmq(String callId) {
		logger.info("answerCall_rmq(callId='<>')", callId);
 		Object array[] = new Object[1];
        array[0]= callId;
 		String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("answerCall_rmq returns '<>'",  (CallData)invoker.synchronousInvoke(array, "answerCall",routingKey, false));
 	}
	@Override
	public void onConferenceCallConnected(String participantCallId, CallLegAddress address) {
 		logger.trace("onConferenceCallConnected(participantCallId='<>', address='<>')", participantCallId, address);
 		if( callVCCService == null ){ long start=System.nanoTime();boolean ie_error=false;try{
		onConferenceCallConnected_rmq(participantCallId, address);
 		}catch(Throwable ex){ie_error=true;throw ex;}finally{if(statsService!=null){if(!ie_error){statsService.addStat("callVCCService.onConferenceCallConnected", "rmq", false, start, System.nanoTime()-start);}else{statsService.addStat("callVCCService.onConferenceCallConnected", "rmq", true, start, System.nanoTime()-start);}}} }else{ long start=System.nanoTime();boolean ie_error=false;try{
		onConferenceCallConnected_local(participantCallId, address);
 		}catch(Throwable ex){ie_error=true;throw ex;}finally{if(statsService!=null){if(!ie_error){statsService.addStat("callVCCService.onConferenceCallConnected", "local", false, start, System.nanoTime()-start);}else{statsService.addStat("callVCCService.onConferenceCallConnected", "local", true, start, System.nanoTime()-start);}}} }
 		logger.traceExit("onConferenceCallConnected returns", null);
 	}
	/**
	 * The address object is placed in the array as is; it must be something the invoker can carry
	 * in a message.
	 */
	private void onConferenceCallConnected_rmq(String participantCallId, CallLegAddress address) {
		logger.info("onConferenceCallConnected_rmq(participantCallId='<>', address='<>')", participantCallId, address);
 		Object array[] = new Object[2];
        array[0]= participantCallId;
        array[1]= address;
 		String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "onConferenceCallConnected",routingKey, false);
 		logger.infoExit("onConferenceCallConnected_rmq returns", null);
 	}
	@Override
	public CallData completeConference(String callId) {
 		logger.trace("completeConference(callId='<>')", callId);
 		if( callVCCService == null ){ long start=System.nanoTime();boolean ie_error=false;try{
		return logger.traceExit("completeConference returns '<>'", completeConference_rmq(callId));
 		}catch(Throwable ex){ie_error=true;throw ex;}finally{if(statsService!=null){if(!ie_error){statsService.addStat("callVCCService.completeConference", "rmq", false, start, System.nanoTime()-start);}else{statsService.addStat("callVCCService.completeConference", "rmq", true, start, System.nanoTime()-start);}}} }else{ long start=System.nanoTime();boolean ie_error=false;try{
		return logger.traceExit("completeConference returns '<>'", completeConference_local(callId));
 		}catch(Throwable ex){ie_error=true;throw ex;}finally{if(statsService!=null){if(!ie_error){statsService.addStat("callVCCService.completeConference", "local", false, start, System.nanoTime()-start);}else{statsService.addStat("callVCCService.completeConference", "local", true, start, System.nanoTime()-start);}}} }
 	}
	/**
	 * Single-argument remote call; the result is cast to CallData, so null passes and any other
	 * type fails.
	 */
	private CallData completeConference_rmq(String callId) {
		logger.info("completeConference_rmq(callId='<>')", callId);
 		Object array[] = new Object[1];
        array[0]= callId;
 		String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("completeConference_rmq returns '<>'",  (CallData)invoker.synchronousInvoke(array, "completeConference",routingKey, false));
 	}
	@Override
	public void onCallInfoUpdate(CallInfo callInfo) {
 		logger.trace("onCallInfoUpdate(callInfo='<>')", callInfo);
 		if( callVCCService == null ){ long start=System.nanoTime();boolean ie_error=false;try{
		onCallInfoUpdate_rmq(callInfo);
 		}catch(Throwable ex){ie_error=true;throw ex;}finally{if(statsService!=null){if(!ie_error){statsService.addStat("callVCCService.onCallInfoUpdate", "rmq", false, start, System.nanoTime()-start);}else{statsService.addStat("callVCCService.onCallInfoUpdate", "rmq", true, start, System.nanoTime()-start);}}} }else{ long start=System.nanoTime();boolean ie_error=false;try{
		onCallInfoUpdate_local(callInfo);
 		}catch(Throwable ex){ie_error=true;throw ex;}finally{if(statsService!=null){if(!ie_error){statsService.addStat("callVCCService.onCallInfoUpdate", "local", false, start, System.nanoTime()-start);}else{statsService.addStat("callVCCService.onCallInfoUpdate", "local", true, start, System.nanoTime()-start);}}} }
 		logger.traceExit("onCallInfoUpdate returns", null);
 	}
	/**
	 * Sends the updated CallInfo as the only argument and waits for the remote side to finish.
	 */
	private void onCallInfoUpdate_rmq(CallInfo callInfo) {
		logger.info("onCallInfoUpdate_rmq(callInfo='<>')", callInfo);
 		Object array[] = new Object[1];
        array[0]= callInfo;
 		String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "onCallInfoUpdate",routingKey, false);
 		logger.infoExit("onCallInfoUpdate_rmq returns", null);
 	}
	@Override
	public void onCallDisconnected(String callId, boolean isSystemDispositioned) {
 		logger.trace("onCallDisconnected(callId='<>', isSystemDispositioned='<>')", callId, isSystemDispositioned);
 		if( callVCCService == null ){ long start=System.nanoTime();boolean ie_error=false;try{
		onCallDisconnected_rmq(callId, isSystemDispositioned);
 		}catch(Throwable ex){ie_error=true;throw ex;}finally{if(statsService!=null){if(!ie_error){statsService.addStat("callVCCService.onCallDisconnected", "rmq", false, start, System.nanoTime()-start);}else{statsService.addStat("callVCCService.onCallDisconnected", "rmq", true, start, System.nanoTime()-start);}}} }else{ long start=System.nanoTime();boolean ie_error=false;try{
		onCallDisconnected_local(callId, isSystemDispositioned);
 		}catch(Throwable ex){ie_error=true;throw ex;}finally{if(statsService!=null){if(!ie_error){statsService.addStat("callVCCService.onCallDisconnected", "local", false, start, System.nanoTime()-start);}else{statsService.addStat("callVCCService.onCallDisconnected", "local", true, start, System.nanoTime()-start);}}} }
 		logger.traceExit("onCallDisconnected returns", null);
 	}
	private void onCallDisconnected_rmq(String callId, boolean isSystemDispositioned) {
		logger.info("onCallDisconnected_rmq(callId='<>', isSystemDispositioned='<>')", callId, isSystemDispositioned);
 		Object array[] = new Object[2];
        array[0]= callId;
        // The primitive boolean is autoboxed to Boolean in slot 1.
        array[1]= isSystemDispositioned;
 		String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "onCallDisconnected",routingKey, false);
 		logger.infoExit("onCallDisconnected_rmq returns", null);
 	}
	@Override
	public void onConsultCallDisconnected() {
 		logger.trace("onConsultCallDisconnected()");
 		if( callVCCService == null ){ long start=System.nanoTime();boolean ie_error=false;try{
		onConsultCallDisconnected_rmq();
 		}catch(Throwable ex){ie_error=true;throw ex;}finally{if(statsService!=null){if(!ie_error){statsService.addStat("callVCCService.onConsultCallDisconnected", "rmq", false, start, System.nanoTime()-start);}else{statsService.addStat("callVCCService.onConsultCallDisconnected", "rmq", true, start, System.nanoTime()-start);}}} }else{ long start=System.nanoTime();boolean ie_error=false;try{
		onConsultCallDisconnected_local();
 		}catch(Throwable ex){ie_error=true;throw ex;}finally{if(statsService!=null){if(!ie_error){statsService.addStat("callVCCService.onConsultCallDisconnected", "local", false, start, System.nanoTime()-start);}else{statsService.addStat("callVCCService.onConsultCallDisconnected", "local", true, start, System.nanoTime()-start);}}} }
 		logger.traceExit("onConsultCallDisconnected returns", null);
 	}
	private void onConsultCallDisconnected_rmq() {
		logger.info("onConsultCallDisconnected_rmq()");
 		// A zero-length array, not null, is sent for a method without parameters, keeping the
 		// invoker call shape the same as the other operations.
 		Object array[] = new Object[0];
 		String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "onConsultCallDisconnected",routingKey, false);
 		logger.infoExit("onConsultCallDisconnected_rmq returns", null);
 	}
}
