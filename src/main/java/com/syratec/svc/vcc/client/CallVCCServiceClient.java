/*
 * Implements ICallVCCService as a dispatching wrapper. Each public operation either hands its
 * arguments straight to an in-process ICallVCCService delegate, or packs them into an Object array
 * and sends them by operation name through a RabbitMQServiceInvoker. initialize() fills the
 * delegate and the invoker from Spring beans and throws when it finds neither, so it must run
 * before the first operation. Most operations go over RabbitMQ only when the delegate is null. The
 * five operations that add a conference participant (external, skill, speed dial, agent, campaign)
 * go over RabbitMQ whenever an invoker is set, and key their route by the current org id. Every
 * operation is timed with System.nanoTime and reported to the optional stat service under
 * "callVCCService.<operation>", with a transport label and an error flag.
 */
package com.syratec.svc.vcc.client;
import com.google.common.base.Optional;
import com.syratec.cc.interfaces.Address;
import com.syratec.cc.interfaces.AppType;
import com.syratec.cc.interfaces.CallInfo;
import com.syratec.cc.interfaces.CallLegAddress;
import com.syratec.cc.interfaces.DialResult;
import com.syratec.cc.interfaces.MakeCallReason;
import com.syratec.cc.interfaces.RecordingInfo;
import com.syratec.cc.interfaces.TaskId;
import com.syratec.cc.interfaces.VideoEvent;
import com.syratec.core.app.OrgContext;
import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.cti.verint.ris.ContentType;
import com.syratec.inf.SecureValue;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.event.CallNotifyReason;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.vcc.agent.data.ContactData;
import com.syratec.svc.vcc.agent.data.ContactLookupResultData;
import com.syratec.svc.vcc.agent.data.WorksheetData;
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.call.data.ExternalDestinationData;
import com.syratec.svc.vcc.call.data.ReturnMissedCallOptionsData;
import com.syratec.svc.vcc.call.data.SpeedDialDestinationData;
import com.syratec.svc.vcc.interfaces.ICallVCCService;

import java.util.Collection;
import java.util.Map;

import javax.annotation.Resource;

/**
 * Client-side wrapper for the call VCC service: each public operation goes
 * either to a local implementation or through a RabbitMQ invocation, and
 * records timing stats.
 */
public class CallVCCServiceClient implements ICallVCCService, IBeanInitProcessor
{
	/**
	 * Static logger shared by all instances. Its category is the class name behind the
	 * "freedom.initprocessor." prefix, so log settings for that prefix govern this client. Public
	 * operations trace their entry and exit. The RabbitMQ helpers log at info level, and the local
	 * helpers log every failure they catch before rethrowing it.
	 */
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor."+CallVCCServiceClient.class.getName());
	private static String serviceName = "com.syratec.svc.vcc.interfaces.ICallVCCService";
	
	/**
	 * Stat sink injected by the bean name statServiceImpl. Every timing record is guarded by a
	 * null test on this field. When the bean is not wired, the records are dropped and the
	 * operations still run normally.
	 */
	@Resource(name="statServiceImpl")
	private IStatService statsService;
	
	/**
	 * RabbitMQ transport. For most operations it is used only when callVCCService is null. The
	 * participant-adding operations choose it whenever it is non-null. Every remote call goes
	 * through its synchronousInvoke with four things: an argument array, an operation name, a
	 * routing key and a boolean flag.
	 */
	private RabbitMQServiceInvoker invoker;
	/**
	 * In-process delegate and the main routing switch. When it is null, most operations go over
	 * RabbitMQ; when it is set, they call it directly. The _local helpers test it again and throw
	 * a retry F9RuntimeException if it is null. A participant-adding call reaches that case when
	 * both this field and invoker are null.
	 */
	private ICallVCCService callVCCService;
	
	/**
	 * Returns the delegate as it currently stands, which is null until setCallVCCService or
	 * initialize() fills it. The value is passed through traceExit, so the trace log shows what
	 * was handed back.
	 */
	public ICallVCCService getCallVCCService () { logger.trace("getCallVCCService()");return logger.traceExit("getCallVCCService returns '<>'", callVCCService); }
	/**
	 * A delegate set here before initialize() is kept, because initialize() looks up beans only
	 * while this field is null. Setting a non-null value switches the standard operations from
	 * RabbitMQ to direct calls from the next call on.
	 */
	public void setCallVCCService ( ICallVCCService callVCCService ) { logger.trace("setCallVCCService(callVCCService='<>')", callVCCService); this.callVCCService = callVCCService; logger.traceExit("setCallVCCService returns", null); }
    /**
     * Returns the invoker as it currently stands. initialize() may have replaced the value that
     * was given to setInvoker.
     */
    public RabbitMQServiceInvoker getInvoker () { logger.trace("getInvoker()");return logger.traceExit("getInvoker returns '<>'", invoker); }
    /**
     * A value set here before initialize() survives only when the
     * callVCCServiceRabbitMQServiceInvoker bean is absent, because initialize() assigns that bean
     * without checking this field. Setting null sends the participant-adding operations down their
     * local path.
     */
    public void setInvoker ( RabbitMQServiceInvoker invoker ) { logger.trace("setInvoker(invoker='<>')", invoker); this.invoker = invoker; logger.traceExit("setInvoker returns", null); }

	/**
	 * Fills the routing fields from the Spring context, trying the proxy bean, then the
	 * implementation bean, then the invoker bean. For example, a context holding
	 * callVCCServiceImpl and callVCCServiceRabbitMQServiceInvoker but no proxy ends with the impl
	 * as delegate and that bean as invoker. Standard operations then run locally, while the
	 * participant-adding ones still go over RabbitMQ. A context with none of the three beans, and
	 * no values from the setters, makes this method throw instead.
	 */
	public void initialize()
	{
		logger.trace("initialize()");
		// Runs only while no delegate is set, so a delegate injected through the setter is never
		// overwritten. The proxy is preferred over the implementation simply because it is tried
		// first.
		if( callVCCService == null && SpringApplicationContext.containsBean("callVCCServiceProxy") )
			callVCCService = (ICallVCCService)SpringApplicationContext.getBean("callVCCServiceProxy");
		// Still guarded by the null test, so the implementation bean is taken only when no proxy
		// was found and no delegate was injected.
		if( callVCCService == null && SpringApplicationContext.containsBean("callVCCServiceImpl") )
			callVCCService = (ICallVCCService)SpringApplicationContext.getBean("callVCCServiceImpl");
		// There is no null test here: whenever this bean exists, it replaces any invoker passed in
		// through setInvoker.
		if( SpringApplicationContext.containsBean("callVCCServiceRabbitMQServiceInvoker") )
			invoker =(RabbitMQServiceInvoker) SpringApplicationContext.getBean("callVCCServiceRabbitMQServiceInvoker");
		// After a successful run this check ensures that a null delegate implies a non-null
		// invoker. That is why the RabbitMQ branches of the standard operations call invoker
		// without testing it first, as long as no setter clears it later.
		if( invoker == null && callVCCService == null)
			throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
		logger.traceExit("initialize returns", null);
	}
	/**
	 * Forwards a CallInfo with the standard rule: RabbitMQ when callVCCService is null, otherwise
	 * the local delegate. Each branch keeps its own start time and error flag. The stat is
	 * reported under callVCCService.onDialingTaskCanceled with the transport rmq or local.
	 */
	@Override
	public void onDialingTaskCanceled(CallInfo callInfo) {
 		logger.trace("onDialingTaskCanceled(callInfo='<>')", callInfo);
 		// The whole RabbitMQ branch sits on this line and the next. start is a System.nanoTime
 		// reading, and the duration given to addStat is a later reading minus it, in nanoseconds;
 		// a start of 1,000,000 and an end of 3,500,000 record 2,500,000. Rethrowing the caught
 		// Throwable compiles without a throws clause because Java's precise rethrow sees only
 		// unchecked exceptions coming from the try body.
 		if( callVCCService == null ){ long start=System.nanoTime();boolean ie_error=false;try{
		onDialingTaskCanceled_rmq(callInfo);
 		}catch(Throwable ex){ie_error=true;throw ex;}finally{if(statsService!=null){if(!ie_error){statsService.addStat("callVCCService.onDialingTaskCanceled", "rmq", false, start, System.nanoTime()-start);}else{statsService.addStat("callVCCService.onDialingTaskCanceled", "rmq", true, start, System.nanoTime()-start);}}} }else{ long start=System.nanoTime();boolean ie_error=false;try{
		// The local branch repeats the pattern under the local label. Keeping the two labels
		// separate lets the stat service compare both transports for the same operation name.
		onDialingTaskCanceled_local(callInfo);
 		}catch(Throwable ex){ie_error=true;throw ex;}finally{if(statsService!=null){if(!ie_error){statsService.addStat("callVCCService.onDialingTaskCanceled", "local", false, start, System.nanoTime()-start);}else{statsService.addStat("callVCCService.onDialingTaskCanceled", "local", true, start, System.nanoTime()-start);}}} }
 		// Reached only when the chosen branch returned normally. A thrown exception leaves before
 		// this exit trace, but its error stat has already been written in finally.
 		logger.traceExit("onDialingTaskCanceled returns", null);
 	}
	/**
	 * Packs the single CallInfo into a one-element array and invokes the operation named
	 * onDialingTaskCanceled. The reply is discarded because the interface method is void, and any
	 * exception from the invoker propagates unwrapped.
	 */
	private void onDialingTaskCanceled_rmq(CallInfo callInfo) {
		logger.info("onDialingTaskCanceled_rmq(callInfo='<>')", callInfo);
 		Object array[] = new Object[1];
        array[0]= callInfo;
 		// A fresh key is built on each call. Passing null instead of an org id is the pattern for
 		// every operation here except the participant-adding ones, which pass
 		// OrgContext.getOrgId().
 		String routingKey = RoutingKey.buildRouitingKey(null);
        // The name string and the array are all the invoker receives about the operation. The
        // string must stay equal to the interface method name, and the array must keep the
        // signature's order. The trailing false is used by every null-keyed operation.
        invoker.synchronousInvoke(array, "onDialingTaskCanceled",routingKey, false);
 		logger.infoExit("onDialingTaskCanceled_rmq returns", null);
 	}
	/**
	 * Returns the CallData produced by whichever path runs. Because the return sits inside try,
	 * the result and its exit trace are computed first, then finally records the stat, and only
	 * then does the value leave. The recorded time therefore includes that trace logging.
	 */
	@Override
	public CallData leaveConference(String callId, Long dispositionId, Long dispositionTimeout,
			Boolean isToTransferCallOwnership, String transferToCallSessionId) {
 		logger.trace("leaveConference(callId='<>', dispositionId='<>', dispositionTimeout='<>', isToTransferCallOwnership='<>', transferToCallSessionId='<>')", callId, dispositionId, dispositionTimeout, isToTransferCallOwnership, transferToCallSessionId);
 		if( callVCCService == null ){ long start=System.nanoTime();boolean ie_error=false;try{
		// On a normal return ie_error stays false and the rmq stat is recorded as a success. If
		// the invocation throws, the catch flips the flag, and the same stat name is recorded with
		// true before the throwable continues upward.
		return logger.traceExit("leaveConference returns '<>'", leaveConference_rmq(callId, dispositionId, dispositionTimeout, isToTransferCallOwnership, transferToCallSessionId));
 		}catch(Throwable ex){ie_error=true;throw ex;}finally{if(statsService!=null){if(!ie_error){statsService.addStat("callVCCService.leaveConference", "rmq", false, start, System.nanoTime()-start);}else{statsService.addStat("callVCCService.leaveConference", "rmq", true, start, System.nanoTime()-start);}}} }else{ long start=System.nanoTime();boolean ie_error=false;try{
		// Local branch. leaveConference_local turns any delegate failure into F9RuntimeException,
		// so this catch sees only that type.
		return logger.traceExit("leaveConference returns '<>'", leaveConference_local(callId, dispositionId, dispositionTimeout, isToTransferCallOwnership, transferToCallSessionId));
 		}catch(Throwable ex){ie_error=true;throw ex;}finally{if(statsService!=null){if(!ie_error){statsService.addStat("callVCCService.leaveConference", "local", false, start, System.nanoTime()-start);}else{statsService.addStat("callVCCService.leaveConference", "local", true, start, System.nanoTime()-start);}}} }
 	}
	/**
	 * Sends five values in signature order: call id, disposition id, disposition timeout,
	 * ownership-transfer flag and target call session id. The two Longs and the Boolean are boxed
	 * types that may be null, and they go into the array as they are. The reply is cast to
	 * CallData: a null reply passes the cast, and a reply of any other type throws
	 * ClassCastException.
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
        // A failing cast here is thrown inside leaveConference's try, so it is counted in the rmq
        // error stat like a failed invocation.
        return logger.infoExit("leaveConference_rmq returns '<>'",  (CallData)invoker.synchronousInvoke(array, "leaveConference",routingKey, false));
 	}
	/**
	 * Forwards a primitive skill id and a MakeCallReason using the standard routing. skillId
	 * cannot be null. On the RabbitMQ path it is autoboxed to Long when stored in the array, while
	 * the local path passes it to the delegate unboxed.
	 */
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
	 * Two-slot array with the boxed skillId first and the reason second. The order matters because
	 * the receiver gets nothing but this array and the operation name.
	 */
	private void makeCallToSkill_rmq(long skillId, MakeCallReason reason) {
		logger.info("makeCallToSkill_rmq(skillId='<>', reason='<>')", skillId, reason);
 		Object array[] = new Object[2];
        array[0]= skillId;
        array[1]= reason;
 		String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "makeCallToSkill",routingKey, false);
 		logger.infoExit("makeCallToSkill_rmq returns", null);
 	}
	/**
	 * Returns CallData for one call id. The local path wraps every failure in F9RuntimeException.
	 * The RabbitMQ path has no try of its own, so whatever synchronousInvoke or the cast throws
	 * reaches the caller unchanged.
	 */
	@Override
	public CallData answerCall(String callId) {
 		logger.trace("answerCall(callId='<>')", callId);
 		if( callVCCService == null ){ long start=System.nanoTime();boolean ie_error=false;try{
		// The exit trace runs inside try, so its time is part of the rmq duration.
		return logger.traceExit("answerCall returns '<>'", answerCall_rmq(callId));
 		}catch(Throwable ex){ie_error=true;throw ex;}finally{if(statsService!=null){if(!ie_error){statsService.addStat("callVCCService.answerCall", "rmq", false, start, System.nanoTime()-start);}else{statsService.addStat("callVCCService.answerCall", "rmq", true, start, System.nanoTime()-start);}}} }else{ long start=System.nanoTime();boolean ie_error=false;try{
		return logger.traceExit("answerCall returns '<>'", answerCall_local(callId));
 		}catch(Throwable ex){ie_error=true;throw ex;}finally{if(statsService!=null){if(!ie_error){statsService.addStat("callVCCService.answerCall", "local", false, start, System.nanoTime()-start);}else{statsService.addStat("callVCCService.answerCall", "local", true, start, System.nanoTime()-start);}}} }
 	}
	/**
	 * One-element array holding the call id. An invoker failure or a cast failure propagates
	 * directly to answerCall, which records the error stat and rethrows it.
	 */
	private CallData answerCall_rmq(String callId) {
		logger.info("answerCall_rmq(callId='<>')", callId);
 		Object array[] = new Object[1];
        array[0]= callId;
 		String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("answerCall_rmq returns '<>'",  (CallData)invoker.synchronousInvoke(array, "answerCall",routingKey, false));
 	}
	/**
	 * Forwards a participant call id and its CallLegAddress. The local helper names these
	 * callSessionId and fromAddress, but they are the same two values in the same order.
	 */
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
	 * Slot 0 holds the participant call id and slot 1 the CallLegAddress object as given. Nothing
	 * is returned.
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
	/**
	 * Standard routing. The CallData comes from the delegate on the local path, or from the cast
	 * invoker reply on the RabbitMQ path.
	 */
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
	 * Same one-argument shape as answerCall_rmq; only the operation name string differs, and that
	 * string alone tells the invoker which operation to run.
	 */
	private CallData completeConference_rmq(String callId) {
		logger.info("completeConference_rmq(callId='<>')", callId);
 		Object array[] = new Object[1];
        array[0]= callId;
 		String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("completeConference_rmq returns '<>'",  (CallData)invoker.synchronousInvoke(array, "completeConference",routingKey, false));
 	}
	/**
	 * Void forwarding of a CallInfo with standard routing. On failure the error stat is written
	 * first and the exception is then rethrown, so both the caller and the stat service see the
	 * failure.
	 */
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
	 * Sends the CallInfo as the only argument and ignores the reply.
	 */
	private void onCallInfoUpdate_rmq(CallInfo callInfo) {
		logger.info("onCallInfoUpdate_rmq(callInfo='<>')", callInfo);
 		Object array[] = new Object[1];
        array[0]= callInfo;
 		String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "onCallInfoUpdate",routingKey, false);
 		logger.infoExit("onCallInfoUpdate_rmq returns", null);
 	}
	/**
	 * Forwards a call id and a primitive flag. The flag travels as a Boolean on the RabbitMQ path
	 * and as a boolean on the local path.
	 */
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
	/**
	 * Two-slot array, with isSystemDispositioned autoboxed into slot 1.
	 */
	private void onCallDisconnected_rmq(String callId, boolean isSystemDispositioned) {
		logger.info("onCallDisconnected_rmq(callId='<>', isSystemDispositioned='<>')", callId, isSystemDispositioned);
 		Object array[] = new Object[2];
        array[0]= callId;
        array[1]= isSystemDispositioned;
 		String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "onCallDisconnected",routingKey, false);
 		logger.infoExit("onCallDisconnected_rmq returns", null);
 	}
	/**
	 * Takes no arguments, so the two paths differ only in transport and stat label.
	 */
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
	/**
	 * An empty array is still passed rather than null, so the invoker always receives an array
	 * whose length matches the signature; here that length is zero.
	 */
	private void onConsultCallDisconnected_rmq() {
		logger.info("onConsultCallDisconnected_rmq()");
 		Object array[] = new Object[0];
 		String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "onConsultCallDisconnected",routingKey, false);
 		logger.infoExit("onConsultCallDisconnected_rmq returns", null);
 	}

// Call-control methods that route each request either over RabbitMQ (when no local service is set)
// or to the local service, recording statistics around each call.

	@Override
	public void transferToCampaign(String callId, long campaignId, boolean isWarm){
		// Logs the three arguments as an explicit Object array, with campaignId and isWarm
		// autoboxed to Long and Boolean for it. Routing follows the standard test on
		// callVCCService.
		logger.trace("transferToCampaign(callId='<>', campaignId='<>', isWarm='<>')", new Object[]{callId, campaignId, isWarm});
		if (callVCCService==null) {
			boolean ie_error = false;
			// System.nanoTime is a monotonic clock with no fixed origin, so this value only means
			// something as the base of the difference taken in finally. It is unaffected by
			// wall-clock changes.
			long ie_start = System.nanoTime();
			try {
				transferToCampaign_rmq(callId, campaignId, isWarm);
			} catch (Throwable ex) {
					// The flag is set only here, so finally can tell a thrown exit from a normal
					// one without a second catch.
					ie_error = true;
					throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {

						// Success record with the arguments operation name, transport, false,
						// start reading and elapsed nanoseconds. A start of 5,000,000 and an end
						// reading of 7,250,000 give 2,250,000.
						statsService.addStat("callVCCService.transferToCampaign", "rmq", false, ie_start, System.nanoTime() - ie_start);
					} else {

						// Same record with the error flag true, written just before the caught
						// throwable continues up the stack.
						statsService.addStat("callVCCService.transferToCampaign", "rmq", true, ie_start, System.nanoTime() - ie_start);
					}
				}
			}
		} else {
			boolean ie_error = false;
			long ie_start = System.nanoTime();
			try {
				// Local branch, reached whenever callVCCService was non-null at the test above.
				transferToCampaign_local(callId, campaignId, isWarm);
			} catch (Throwable ex) {
					ie_error = true;
					throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {

						statsService.addStat("callVCCService.transferToCampaign", "local", false, ie_start, System.nanoTime() - ie_start);
					} else {

						statsService.addStat("callVCCService.transferToCampaign", "local", true, ie_start, System.nanoTime() - ie_start);
					}
				}
			}
		}
		logger.traceExit("transferToCampaign returns", null);
		// Explicit return at the end of a void method; it ends the method exactly as falling off
		// the end would.
		return;
	}

	/**
	 * Three-slot array: the call id, campaignId boxed to Long and isWarm boxed to Boolean, in
	 * signature order.
	 */
	private void transferToCampaign_rmq(String callId, long campaignId, boolean isWarm){
		logger.info("transferToCampaign_rmq(callId='<>', campaignId='<>', isWarm='<>')", new Object[]{callId, campaignId, isWarm});
		Object[] array = new Object[3];
		array[0] = callId;
		array[1] = campaignId;
		array[2] = isWarm;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "transferToCampaign", routingKey, false);
		logger.infoExit("transferToCampaign_rmq returns", null);
		return;
	}

	/**
	 * Returns the String the chosen path yields. Every exit from the if block is either a return
	 * or a throw, so the code after it runs only with a non-null delegate and acts as the local
	 * branch without an else.
	 */
	@Override
	public String setCallAuxData(String callId, String auxData){
		logger.trace("setCallAuxData(callId='<>', auxData='<>')", new Object[]{callId, auxData});
		if (callVCCService==null) {
			boolean ie_error = false;
			long ie_start = System.nanoTime();
			try {
				return logger.traceExit("setCallAuxData returns '<>'", setCallAuxData_rmq(callId, auxData));
			} catch (Throwable ex) {
					ie_error = true;
					throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {

						statsService.addStat("callVCCService.setCallAuxData", "rmq", false, ie_start, System.nanoTime() - ie_start);
					} else {

						statsService.addStat("callVCCService.setCallAuxData", "rmq", true, ie_start, System.nanoTime() - ie_start);
					}
				}
			}
		}

		// Local branch. Its variables reuse the names from the if block, which compiles because
		// those earlier variables went out of scope when the block closed.
		boolean ie_error = false;
		long ie_start = System.nanoTime();
		try {
			return logger.traceExit("setCallAuxData returns '<>'", setCallAuxData_local(callId, auxData));
		} catch (Throwable ex) {
				ie_error = true;
				throw ex;
		} finally {
			if (statsService != null) {
				if (!ie_error) {

					statsService.addStat("callVCCService.setCallAuxData", "local", false, ie_start, System.nanoTime() - ie_start);
				} else {

					statsService.addStat("callVCCService.setCallAuxData", "local", true, ie_start, System.nanoTime() - ie_start);
				}
			}
		}
	}

	/**
	 * The reply is cast to String. A null reply yields null, and a non-String reply throws
	 * ClassCastException, which setCallAuxData records as an rmq error.
	 */
	private String setCallAuxData_rmq(String callId, String auxData){
		logger.info("setCallAuxData_rmq(callId='<>', auxData='<>')", new Object[]{callId, auxData});
		Object[] array = new Object[2];
		array[0] = callId;
		array[1] = auxData;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("setCallAuxData_rmq returns '<>'", (String) invoker.synchronousInvoke(array, "setCallAuxData", routingKey, false));
	}

	/**
	 * Same shape as setCallAuxData: an if block that always returns or throws for the RabbitMQ
	 * case, followed by the local case.
	 */
	@Override
	public String setCallComments(String callId, String comments){
		logger.trace("setCallComments(callId='<>', comments='<>')", new Object[]{callId, comments});
		if (callVCCService==null) {
			boolean ie_error = false;
			long ie_start = System.nanoTime();
			try {
				return logger.traceExit("setCallComments returns '<>'", setCallComments_rmq(callId, comments));
			} catch (Throwable ex) {
					ie_error = true;
					throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {

						statsService.addStat("callVCCService.setCallComments", "rmq", false, ie_start, System.nanoTime() - ie_start);
					} else {

						statsService.addStat("callVCCService.setCallComments", "rmq", true, ie_start, System.nanoTime() - ie_start);
					}
				}
			}
		}

		// Reached only when callVCCService was non-null at the test above.
		boolean ie_error = false;
		long ie_start = System.nanoTime();
		try {
			return logger.traceExit("setCallComments returns '<>'", setCallComments_local(callId, comments));
		} catch (Throwable ex) {
				ie_error = true;
				throw ex;
		} finally {
			if (statsService != null) {
				if (!ie_error) {

					statsService.addStat("callVCCService.setCallComments", "local", false, ie_start, System.nanoTime() - ie_start);
				} else {

					statsService.addStat("callVCCService.setCallComments", "local", true, ie_start, System.nanoTime() - ie_start);
				}
			}
		}
	}

	/**
	 * Sends the call id and the comments; the String reply becomes the return value of
	 * setCallComments.
	 */
	private String setCallComments_rmq(String callId, String comments){
		logger.info("setCallComments_rmq(callId='<>', comments='<>')", new Object[]{callId, comments});
		Object[] array = new Object[2];
		array[0] = callId;
		array[1] = comments;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("setCallComments_rmq returns '<>'", (String) invoker.synchronousInvoke(array, "setCallComments", routingKey, false));
	}

	/**
	 * Returns a map keyed by Long with SecureValue values. The input map and the flag reach the
	 * delegate or the invoker as given; this wrapper neither copies nor inspects the map.
	 */
	@Override
	public Map<Long, SecureValue> setCallVariables(String callId, Map<Long, SecureValue> callVariables, boolean reduceEventPayload){
		logger.trace("setCallVariables(callId='<>', callVariables='<>', reduceEventPayload='<>')", new Object[]{callId, callVariables, reduceEventPayload});
		if (callVCCService==null) {
			boolean ie_error = false;
			long ie_start = System.nanoTime();
			try {
				return logger.traceExit("setCallVariables returns '<>'", setCallVariables_rmq(callId, callVariables, reduceEventPayload));
			} catch (Throwable ex) {
					ie_error = true;
					throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {

						statsService.addStat("callVCCService.setCallVariables", "rmq", false, ie_start, System.nanoTime() - ie_start);
					} else {

						statsService.addStat("callVCCService.setCallVariables", "rmq", true, ie_start, System.nanoTime() - ie_start);
					}
				}
			}
		}

		boolean ie_error = false;
		long ie_start = System.nanoTime();
		try {
			// Local case after the RabbitMQ block. Like the other fall-through operations, it
			// carries its own timing variables.
			return logger.traceExit("setCallVariables returns '<>'", setCallVariables_local(callId, callVariables, reduceEventPayload));
		} catch (Throwable ex) {
				ie_error = true;
				throw ex;
		} finally {
			if (statsService != null) {
				if (!ie_error) {

					statsService.addStat("callVCCService.setCallVariables", "local", false, ie_start, System.nanoTime() - ie_start);
				} else {

					statsService.addStat("callVCCService.setCallVariables", "local", true, ie_start, System.nanoTime() - ie_start);
				}
			}
		}
	}

	/**
	 * The reply is cast to Map<Long, SecureValue>. Because of generic erasure only the Map type is
	 * checked at this point. A key or value of another type would fail later, wherever an entry is
	 * read as Long or SecureValue.
	 */
	private Map<Long, SecureValue> setCallVariables_rmq(String callId, Map<Long, SecureValue> callVariables, boolean reduceEventPayload){
		logger.info("setCallVariables_rmq(callId='<>', callVariables='<>', reduceEventPayload='<>')", new Object[]{callId, callVariables, reduceEventPayload});
		Object[] array = new Object[3];
		array[0] = callId;
		array[1] = callVariables;
		array[2] = reduceEventPayload;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("setCallVariables_rmq returns '<>'", (Map<Long, SecureValue>) invoker.synchronousInvoke(array, "setCallVariables", routingKey, false));
	}

	/**
	 * Void forwarding of a CallInfo with standard routing. Apart from the operation and stat names
	 * it matches onCallInfoUpdate and onIncomingCall.
	 */
	@Override
	public void onMissedCall(CallInfo callInfo){
		logger.trace("onMissedCall(callInfo='<>')", new Object[]{callInfo});
		if (callVCCService==null) {
			boolean ie_error = false;
			long ie_start = System.nanoTime();
			try {
				onMissedCall_rmq(callInfo);
			} catch (Throwable ex) {
					ie_error = true;
					throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {

						statsService.addStat("callVCCService.onMissedCall", "rmq", false, ie_start, System.nanoTime() - ie_start);
					} else {

						statsService.addStat("callVCCService.onMissedCall", "rmq", true, ie_start, System.nanoTime() - ie_start);
					}
				}
			}
		} else {
			boolean ie_error = false;
			long ie_start = System.nanoTime();
			try {
				onMissedCall_local(callInfo);
			} catch (Throwable ex) {
					ie_error = true;
					throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {

						statsService.addStat("callVCCService.onMissedCall", "local", false, ie_start, System.nanoTime() - ie_start);
					} else {

						statsService.addStat("callVCCService.onMissedCall", "local", true, ie_start, System.nanoTime() - ie_start);
					}
				}
			}
		}
		logger.traceExit("onMissedCall returns", null);
		return;
	}

	/**
	 * One-slot array holding the CallInfo; the reply is dropped.
	 */
	private void onMissedCall_rmq(CallInfo callInfo){
		logger.info("onMissedCall_rmq(callInfo='<>')", new Object[]{callInfo});
		Object[] array = new Object[1];
		array[0] = callInfo;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "onMissedCall", routingKey, false);
		logger.infoExit("onMissedCall_rmq returns", null);
		return;
	}

	/**
	 * Operation without arguments. The trace call passes an empty Object array, so the log line
	 * carries no parameters.
	 */
	@Override
	public void makeTestCall(){
		logger.trace("makeTestCall()", new Object[]{});
		if (callVCCService==null) {
			boolean ie_error = false;
			long ie_start = System.nanoTime();
			try {
				makeTestCall_rmq();
			} catch (Throwable ex) {
					ie_error = true;
					throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {

						statsService.addStat("callVCCService.makeTestCall", "rmq", false, ie_start, System.nanoTime() - ie_start);
					} else {

						statsService.addStat("callVCCService.makeTestCall", "rmq", true, ie_start, System.nanoTime() - ie_start);
					}
				}
			}
		} else {
			boolean ie_error = false;
			long ie_start = System.nanoTime();
			try {
				makeTestCall_local();
			} catch (Throwable ex) {
					ie_error = true;
					throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {

						statsService.addStat("callVCCService.makeTestCall", "local", false, ie_start, System.nanoTime() - ie_start);
					} else {

						statsService.addStat("callVCCService.makeTestCall", "local", true, ie_start, System.nanoTime() - ie_start);
					}
				}
			}
		}
		logger.traceExit("makeTestCall returns", null);
		return;
	}

	/**
	 * Zero-length array and a null-keyed route, as used by the other operations that take no
	 * arguments.
	 */
	private void makeTestCall_rmq(){
		logger.info("makeTestCall_rmq()", new Object[]{});
		Object[] array = new Object[0];
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "makeTestCall", routingKey, false);
		logger.infoExit("makeTestCall_rmq returns", null);
		return;
	}

	/**
	 * Forwards a leg id and a CallLegAddress. The shape is the same as onConferenceCallConnected;
	 * the operation name and stat name differ.
	 */
	@Override
	public void onConsultCallConnected(String legID, CallLegAddress address){
		logger.trace("onConsultCallConnected(legID='<>', address='<>')", new Object[]{legID, address});
		if (callVCCService==null) {
			boolean ie_error = false;
			long ie_start = System.nanoTime();
			try {
				onConsultCallConnected_rmq(legID, address);
			} catch (Throwable ex) {
					ie_error = true;
					throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {

						statsService.addStat("callVCCService.onConsultCallConnected", "rmq", false, ie_start, System.nanoTime() - ie_start);
					} else {

						statsService.addStat("callVCCService.onConsultCallConnected", "rmq", true, ie_start, System.nanoTime() - ie_start);
					}
				}
			}
		} else {
			boolean ie_error = false;
			long ie_start = System.nanoTime();
			try {
				onConsultCallConnected_local(legID, address);
			} catch (Throwable ex) {
					ie_error = true;
					throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {

						statsService.addStat("callVCCService.onConsultCallConnected", "local", false, ie_start, System.nanoTime() - ie_start);
					} else {

						statsService.addStat("callVCCService.onConsultCallConnected", "local", true, ie_start, System.nanoTime() - ie_start);
					}
				}
			}
		}
		logger.traceExit("onConsultCallConnected returns", null);
		return;
	}

	/**
	 * legID goes in slot 0 and the address in slot 1.
	 */
	private void onConsultCallConnected_rmq(String legID, CallLegAddress address){
		logger.info("onConsultCallConnected_rmq(legID='<>', address='<>')", new Object[]{legID, address});
		Object[] array = new Object[2];
		array[0] = legID;
		array[1] = address;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "onConsultCallConnected", routingKey, false);
		logger.infoExit("onConsultCallConnected_rmq returns", null);
		return;
	}

	/**
	 * Forwards six values: call id, a collection of skill ids, a warm flag, an int timeout and two
	 * voicemail flags. The collection object itself is passed on. Nothing here copies it, sorts
	 * it, or checks it for null or emptiness.
	 */
	@Override
	public void transferToSkills(String callId, Collection<Long> skillIds, boolean isWarm, int timeout, boolean isRecordVoicemail, boolean isRecordVmImmediately){
		logger.trace("transferToSkills(callId='<>', skillIds='<>', isWarm='<>', timeout='<>', isRecordVoicemail='<>', isRecordVmImmediately='<>')", new Object[]{callId, skillIds, isWarm, timeout, isRecordVoicemail, isRecordVmImmediately});
		if (callVCCService==null) {
			boolean ie_error = false;
			long ie_start = System.nanoTime();
			try {
				transferToSkills_rmq(callId, skillIds, isWarm, timeout, isRecordVoicemail, isRecordVmImmediately);
			} catch (Throwable ex) {
					ie_error = true;
					throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {

						statsService.addStat("callVCCService.transferToSkills", "rmq", false, ie_start, System.nanoTime() - ie_start);
					} else {

						statsService.addStat("callVCCService.transferToSkills", "rmq", true, ie_start, System.nanoTime() - ie_start);
					}
				}
			}
		} else {
			boolean ie_error = false;
			long ie_start = System.nanoTime();
			try {
				transferToSkills_local(callId, skillIds, isWarm, timeout, isRecordVoicemail, isRecordVmImmediately);
			} catch (Throwable ex) {
					ie_error = true;
					throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {

						statsService.addStat("callVCCService.transferToSkills", "local", false, ie_start, System.nanoTime() - ie_start);
					} else {

						statsService.addStat("callVCCService.transferToSkills", "local", true, ie_start, System.nanoTime() - ie_start);
					}
				}
			}
		}
		logger.traceExit("transferToSkills returns", null);
		return;
	}

	/**
	 * Six-slot array in signature order, with timeout boxed to Integer and the three flags boxed
	 * to Boolean. Because three slots share the Boolean type, swapping two of the flags would
	 * still send values of the right type to the wrong parameters.
	 */
	private void transferToSkills_rmq(String callId, Collection<Long> skillIds, boolean isWarm, int timeout, boolean isRecordVoicemail, boolean isRecordVmImmediately){
		logger.info("transferToSkills_rmq(callId='<>', skillIds='<>', isWarm='<>', timeout='<>', isRecordVoicemail='<>', isRecordVmImmediately='<>')", new Object[]{callId, skillIds, isWarm, timeout, isRecordVoicemail, isRecordVmImmediately});
		Object[] array = new Object[6];
		array[0] = callId;
		array[1] = skillIds;
		array[2] = isWarm;
		array[3] = timeout;
		array[4] = isRecordVoicemail;
		array[5] = isRecordVmImmediately;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "transferToSkills", routingKey, false);
		logger.infoExit("transferToSkills_rmq returns", null);
		return;
	}

	/**
	 * Returns CallData without naming a call, so the chosen path decides which call that is. The
	 * local branch follows the if block without an else, as in setCallAuxData.
	 */
	@Override
	public CallData getActiveCall(){
		logger.trace("getActiveCall()", new Object[]{});
		if (callVCCService==null) {
			boolean ie_error = false;
			long ie_start = System.nanoTime();
			try {
				return logger.traceExit("getActiveCall returns '<>'", getActiveCall_rmq());
			} catch (Throwable ex) {
					ie_error = true;
					throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {

						statsService.addStat("callVCCService.getActiveCall", "rmq", false, ie_start, System.nanoTime() - ie_start);
					} else {

						statsService.addStat("callVCCService.getActiveCall", "rmq", true, ie_start, System.nanoTime() - ie_start);
					}
				}
			}
		}

		// Reached only when the delegate is non-null; the block above always returns or throws.
		boolean ie_error = false;
		long ie_start = System.nanoTime();
		try {
			return logger.traceExit("getActiveCall returns '<>'", getActiveCall_local());
		} catch (Throwable ex) {
				ie_error = true;
				throw ex;
		} finally {
			if (statsService != null) {
				if (!ie_error) {

					statsService.addStat("callVCCService.getActiveCall", "local", false, ie_start, System.nanoTime() - ie_start);
				} else {

					statsService.addStat("callVCCService.getActiveCall", "local", true, ie_start, System.nanoTime() - ie_start);
				}
			}
		}
	}

	/**
	 * Request without arguments; the reply is cast to CallData.
	 */
	private CallData getActiveCall_rmq(){
		logger.info("getActiveCall_rmq()", new Object[]{});
		Object[] array = new Object[0];
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getActiveCall_rmq returns '<>'", (CallData) invoker.synchronousInvoke(array, "getActiveCall", routingKey, false));
	}

	/**
	 * Forwards a call id, a number, an AppType and a DialResult with standard routing. The method
	 * is void, so only failures come back to the caller.
	 */
	@Override
	public void onMakeCallResult(String callID, String number, AppType appType, DialResult dialResult){
		logger.trace("onMakeCallResult(callID='<>', number='<>', appType='<>', dialResult='<>')", new Object[]{callID, number, appType, dialResult});
		if (callVCCService==null) {
			boolean ie_error = false;
			long ie_start = System.nanoTime();
			try {
				onMakeCallResult_rmq(callID, number, appType, dialResult);
			} catch (Throwable ex) {
					ie_error = true;
					throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {

						statsService.addStat("callVCCService.onMakeCallResult", "rmq", false, ie_start, System.nanoTime() - ie_start);
					} else {

						statsService.addStat("callVCCService.onMakeCallResult", "rmq", true, ie_start, System.nanoTime() - ie_start);
					}
				}
			}
		} else {
			boolean ie_error = false;
			long ie_start = System.nanoTime();
			try {
				onMakeCallResult_local(callID, number, appType, dialResult);
			} catch (Throwable ex) {
					ie_error = true;
					throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {

						statsService.addStat("callVCCService.onMakeCallResult", "local", false, ie_start, System.nanoTime() - ie_start);
					} else {

						statsService.addStat("callVCCService.onMakeCallResult", "local", true, ie_start, System.nanoTime() - ie_start);
					}
				}
			}
		}
		logger.traceExit("onMakeCallResult returns", null);
		return;
	}

	/**
	 * Four-slot array in signature order. The AppType and DialResult objects travel as given.
	 */
	private void onMakeCallResult_rmq(String callID, String number, AppType appType, DialResult dialResult){
		logger.info("onMakeCallResult_rmq(callID='<>', number='<>', appType='<>', dialResult='<>')", new Object[]{callID, number, appType, dialResult});
		Object[] array = new Object[4];
		array[0] = callID;
		array[1] = number;
		array[2] = appType;
		array[3] = dialResult;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "onMakeCallResult", routingKey, false);
		logger.infoExit("onMakeCallResult_rmq returns", null);
		return;
	}

/**
 * Client for the call VCC service. Each operation is sent over RabbitMQ when no local
 * service is set, or handed to the local implementation otherwise, and its timing is
 * recorded in the stat service.
 */

    @Override
    public void onForceLogout() {
        // Entry trace for the operation without arguments. Standard routing on callVCCService
        // follows.
        logger.trace("onForceLogout()");

        if (callVCCService == null) {
            // stat_millis holds a System.nanoTime reading in nanoseconds, like start in the other
            // operations. The elapsed value passed to addStat below is therefore in nanoseconds as
            // well.
            long stat_millis = System.nanoTime();
            boolean ie_error = false;
            try {
                onForceLogout_rmq();
            } catch (Throwable e) {
                ie_error = true;
                throw e;
            } finally {
                if (null != statsService) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.onForceLogout",
                                "rmq",
                                false,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    } else {
                        // Error record for the RabbitMQ path, written only when onForceLogout_rmq
                        // threw.
                        statsService.addStat("callVCCService.onForceLogout",
                                "rmq",
                                true,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    }
                }
            }
        } else {
            long stat_millis = System.nanoTime();
            boolean ie_error = false;
            try {
                onForceLogout_local();
            } catch (Throwable e) {
                ie_error = true;
                throw e;
            } finally {
                if (null != statsService) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.onForceLogout",
                                "local",
                                false,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    } else {
                        statsService.addStat("callVCCService.onForceLogout",
                                "local",
                                true,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    }
                }
            }
        }

        logger.traceExit("onForceLogout returns", null);
    }

    /**
     * The array literal {} is a zero-length Object array, the same value the other helpers create
     * with new Object[0].
     */
    private void onForceLogout_rmq() {
        logger.info("onForceLogout_rmq()");
        Object[] array = {};

        String routingKey = RoutingKey.buildRouitingKey(null);

        invoker.synchronousInvoke(array, "onForceLogout", routingKey, false);

        logger.infoExit("onForceLogout_rmq returns", null);
    }

    /**
     * Returns CallData after forwarding a call id, a ContactData and a payload flag. The result is
     * held in a local variable, then traced and returned. finally still runs after the return
     * expression has been evaluated.
     */
    @Override
    public CallData updateCallContact(String callId, ContactData contact, boolean reducePayload) {
        logger.trace("updateCallContact(callId='<>', contact='<>', reducePayload='<>')", callId, contact, reducePayload);

        if (callVCCService == null) {
            long stat_millis = System.nanoTime();
            boolean ie_error = false;
            try {
                // The invocation happens before the trace, so a failure skips the trace and goes
                // straight to the catch.
                CallData returnObject = updateCallContact_rmq(callId, contact, reducePayload);
                return logger.traceExit("updateCallContact returns '<>'", returnObject);
            } catch (Throwable e) {
                ie_error = true;
                throw e;
            } finally {
                if (null != statsService) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.updateCallContact",
                                "rmq",
                                false,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    } else {
                        statsService.addStat("callVCCService.updateCallContact",
                                "rmq",
                                true,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    }
                }
            }
        } else {
            long stat_millis = System.nanoTime();
            boolean ie_error = false;
            try {
                CallData returnObject = updateCallContact_local(callId, contact, reducePayload);
                return logger.traceExit("updateCallContact returns '<>'", returnObject);
            } catch (Throwable e) {
                ie_error = true;
                throw e;
            } finally {
                if (null != statsService) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.updateCallContact",
                                "local",
                                false,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    } else {
                        statsService.addStat("callVCCService.updateCallContact",
                                "local",
                                true,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    }
                }
            }
        }
    }

    /**
     * Array initializer with three entries in signature order; reducePayload is boxed to Boolean.
     */
    private CallData updateCallContact_rmq(String callId, ContactData contact, boolean reducePayload) {
        logger.info("updateCallContact_rmq(callId='<>', contact='<>', reducePayload='<>')", callId, contact, reducePayload);
        Object[] array = {callId, contact, reducePayload};

        String routingKey = RoutingKey.buildRouitingKey(null);

        CallData returnObject = (CallData) invoker.synchronousInvoke(array, "updateCallContact", routingKey, false);
        return logger.infoExit("updateCallContact_rmq returns '<>'", returnObject);
    }

    /**
     * Void forwarding of a CallInfo with standard routing.
     */
    @Override
    public void onIncomingCall(CallInfo callInfo) {
        logger.trace("onIncomingCall(callInfo='<>')", callInfo);

        if (callVCCService == null) {
            long stat_millis = System.nanoTime();
            boolean ie_error = false;
            try {
                onIncomingCall_rmq(callInfo);
            } catch (Throwable e) {
                ie_error = true;
                throw e;
            } finally {
                if (null != statsService) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.onIncomingCall",
                                "rmq",
                                false,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    } else {
                        statsService.addStat("callVCCService.onIncomingCall",
                                "rmq",
                                true,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    }
                }
            }
        } else {
            long stat_millis = System.nanoTime();
            boolean ie_error = false;
            try {
                onIncomingCall_local(callInfo);
            } catch (Throwable e) {
                ie_error = true;
                throw e;
            } finally {
                if (null != statsService) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.onIncomingCall",
                                "local",
                                false,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    } else {
                        statsService.addStat("callVCCService.onIncomingCall",
                                "local",
                                true,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    }
                }
            }
        }

        logger.traceExit("onIncomingCall returns", null);
    }

    /**
     * The single CallInfo is placed in an array initializer.
     */
    private void onIncomingCall_rmq(CallInfo callInfo) {
        logger.info("onIncomingCall_rmq(callInfo='<>')", callInfo);
        Object[] array = {callInfo};

        String routingKey = RoutingKey.buildRouitingKey(null);

        invoker.synchronousInvoke(array, "onIncomingCall", routingKey, false);

        logger.infoExit("onIncomingCall_rmq returns", null);
    }

    /**
     * Same arguments and shape as updateCallContact with a different operation name. The third
     * argument is called reducedEventPayload here.
     */
    @Override
    public CallData createCallContact(String callId, ContactData contact, boolean reducedEventPayload) {
        logger.trace("createCallContact(callId='<>', contact='<>', reducedEventPayload='<>')", callId, contact, reducedEventPayload);

        if (callVCCService == null) {
            long stat_millis = System.nanoTime();
            boolean ie_error = false;
            try {
                CallData returnObject = createCallContact_rmq(callId, contact, reducedEventPayload);
                return logger.traceExit("createCallContact returns '<>'", returnObject);
            } catch (Throwable e) {
                ie_error = true;
                throw e;
            } finally {
                if (null != statsService) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.createCallContact",
                                "rmq",
                                false,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    } else {
                        statsService.addStat("callVCCService.createCallContact",
                                "rmq",
                                true,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    }
                }
            }
        } else {
            long stat_millis = System.nanoTime();
            boolean ie_error = false;
            try {
                CallData returnObject = createCallContact_local(callId, contact, reducedEventPayload);
                return logger.traceExit("createCallContact returns '<>'", returnObject);
            } catch (Throwable e) {
                ie_error = true;
                throw e;
            } finally {
                if (null != statsService) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.createCallContact",
                                "local",
                                false,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    } else {
                        statsService.addStat("callVCCService.createCallContact",
                                "local",
                                true,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    }
                }
            }
        }
    }

    /**
     * Sends the call id, the ContactData and the boxed flag; the reply is cast to CallData.
     */
    private CallData createCallContact_rmq(String callId, ContactData contact, boolean reducedEventPayload) {
        logger.info("createCallContact_rmq(callId='<>', contact='<>', reducedEventPayload='<>')", callId, contact, reducedEventPayload);
        Object[] array = {callId, contact, reducedEventPayload};

        String routingKey = RoutingKey.buildRouitingKey(null);

        CallData returnObject = (CallData) invoker.synchronousInvoke(array, "createCallContact", routingKey, false);
        return logger.infoExit("createCallContact_rmq returns '<>'", returnObject);
    }

    /**
     * One of two setCallDisposition overloads. Both record under the stat name
     * callVCCService.setCallDisposition and both send the operation name setCallDisposition, so
     * their stats are merged. Over RabbitMQ they differ only in the argument array: two entries
     * here, three in the other overload.
     */
    @Override
    public CallData setCallDisposition(CallData call, CallNotifyReason reason) {
        logger.trace("setCallDisposition(call='<>', reason='<>')", call, reason);

        if (callVCCService == null) {
            long stat_millis = System.nanoTime();
            boolean ie_error = false;
            try {
                CallData returnObject = setCallDisposition_rmq(call, reason);
                return logger.traceExit("setCallDisposition returns '<>'", returnObject);
            } catch (Throwable e) {
                ie_error = true;
                throw e;
            } finally {
                if (null != statsService) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.setCallDisposition",
                                "rmq",
                                false,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    } else {
                        statsService.addStat("callVCCService.setCallDisposition",
                                "rmq",
                                true,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    }
                }
            }
        } else {
            long stat_millis = System.nanoTime();
            boolean ie_error = false;
            try {
                CallData returnObject = setCallDisposition_local(call, reason);
                return logger.traceExit("setCallDisposition returns '<>'", returnObject);
            } catch (Throwable e) {
                ie_error = true;
                throw e;
            } finally {
                if (null != statsService) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.setCallDisposition",
                                "local",
                                false,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    } else {
                        statsService.addStat("callVCCService.setCallDisposition",
                                "local",
                                true,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    }
                }
            }
        }
    }

    /**
     * Two-slot array holding the CallData object and the CallNotifyReason.
     */
    private CallData setCallDisposition_rmq(CallData call, CallNotifyReason reason) {
        logger.info("setCallDisposition_rmq(call='<>', reason='<>')", call, reason);
        Object[] array = {call, reason};

        String routingKey = RoutingKey.buildRouitingKey(null);

        CallData returnObject = (CallData) invoker.synchronousInvoke(array, "setCallDisposition", routingKey, false);
        return logger.infoExit("setCallDisposition_rmq returns '<>'", returnObject);
    }

    /**
     * Forwards one SpeedDialDestinationData with standard routing; void.
     */
    @Override
    public void makeCallToSpeedDial(SpeedDialDestinationData data) {
        logger.trace("makeCallToSpeedDial(data='<>')", data);

        if (callVCCService == null) {
            long stat_millis = System.nanoTime();
            boolean ie_error = false;
            try {
                makeCallToSpeedDial_rmq(data);
            } catch (Throwable e) {
                ie_error = true;
                throw e;
            } finally {
                if (null != statsService) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.makeCallToSpeedDial",
                                "rmq",
                                false,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    } else {
                        statsService.addStat("callVCCService.makeCallToSpeedDial",
                                "rmq",
                                true,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    }
                }
            }
        } else {
            long stat_millis = System.nanoTime();
            boolean ie_error = false;
            try {
                makeCallToSpeedDial_local(data);
            } catch (Throwable e) {
                ie_error = true;
                throw e;
            } finally {
                if (null != statsService) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.makeCallToSpeedDial",
                                "local",
                                false,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    } else {
                        statsService.addStat("callVCCService.makeCallToSpeedDial",
                                "local",
                                true,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    }
                }
            }
        }

        logger.traceExit("makeCallToSpeedDial returns", null);
    }

    /**
     * One-slot array holding the destination data.
     */
    private void makeCallToSpeedDial_rmq(SpeedDialDestinationData data) {
        logger.info("makeCallToSpeedDial_rmq(data='<>')", data);
        Object[] array = {data};

        String routingKey = RoutingKey.buildRouitingKey(null);

        invoker.synchronousInvoke(array, "makeCallToSpeedDial", routingKey, false);

        logger.infoExit("makeCallToSpeedDial_rmq returns", null);
    }

    /**
     * Returns CallData for one named call id, unlike getActiveCall, which takes no argument.
     */
    @Override
    public CallData getActiveCallById(String callId) {
        logger.trace("getActiveCallById(callId='<>')", callId);

        if (callVCCService == null) {
            long stat_millis = System.nanoTime();
            boolean ie_error = false;
            try {
                CallData returnObject = getActiveCallById_rmq(callId);
                return logger.traceExit("getActiveCallById returns '<>'", returnObject);
            } catch (Throwable e) {
                ie_error = true;
                throw e;
            } finally {
                if (null != statsService) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.getActiveCallById",
                                "rmq",
                                false,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    } else {
                        statsService.addStat("callVCCService.getActiveCallById",
                                "rmq",
                                true,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    }
                }
            }
        } else {
            long stat_millis = System.nanoTime();
            boolean ie_error = false;
            try {
                CallData returnObject = getActiveCallById_local(callId);
                return logger.traceExit("getActiveCallById returns '<>'", returnObject);
            } catch (Throwable e) {
                ie_error = true;
                throw e;
            } finally {
                if (null != statsService) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.getActiveCallById",
                                "local",
                                false,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    } else {
                        statsService.addStat("callVCCService.getActiveCallById",
                                "local",
                                true,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    }
                }
            }
        }
    }

    /**
     * The call id goes in a one-element array, and the reply is cast to CallData.
     */
    private CallData getActiveCallById_rmq(String callId) {
        logger.info("getActiveCallById_rmq(callId='<>')", callId);
        Object[] array = {callId};

        String routingKey = RoutingKey.buildRouitingKey(null);

        CallData returnObject = (CallData) invoker.synchronousInvoke(array, "getActiveCallById", routingKey, false);
        return logger.infoExit("getActiveCallById_rmq returns '<>'", returnObject);
    }

    /**
     * Forwards an ExternalDestinationData and a MakeCallReason. makeExternalCallIfPermitted takes
     * the same argument types, so only the operation name and the stat name separate the two; a
     * wrong name string would select the other operation.
     */
    @Override
    public void makeExternalCall(ExternalDestinationData destination, MakeCallReason reason) {
        logger.trace("makeExternalCall(destination='<>', reason='<>')", destination, reason);

        if (callVCCService == null) {
            long stat_millis = System.nanoTime();
            boolean ie_error = false;
            try {
                makeExternalCall_rmq(destination, reason);
            } catch (Throwable e) {
                ie_error = true;
                throw e;
            } finally {
                if (null != statsService) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.makeExternalCall",
                                "rmq",
                                false,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    } else {
                        statsService.addStat("callVCCService.makeExternalCall",
                                "rmq",
                                true,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    }
                }
            }
        } else {
            long stat_millis = System.nanoTime();
            boolean ie_error = false;
            try {
                makeExternalCall_local(destination, reason);
            } catch (Throwable e) {
                ie_error = true;
                throw e;
            } finally {
                if (null != statsService) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.makeExternalCall",
                                "local",
                                false,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    } else {
                        statsService.addStat("callVCCService.makeExternalCall",
                                "local",
                                true,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    }
                }
            }
        }

        logger.traceExit("makeExternalCall returns", null);
    }

    /**
     * Two-slot array: destination first, then reason.
     */
    private void makeExternalCall_rmq(ExternalDestinationData destination, MakeCallReason reason) {
        logger.info("makeExternalCall_rmq(destination='<>', reason='<>')", destination, reason);
        Object[] array = {destination, reason};

        String routingKey = RoutingKey.buildRouitingKey(null);

        invoker.synchronousInvoke(array, "makeExternalCall", routingKey, false);

        logger.infoExit("makeExternalCall_rmq returns", null);
    }

    /**
     * Forwards a primitive agent id and a MakeCallReason; same shape as makeCallToSkill.
     */
    @Override
    public void makeCallToAgent(long agentId, MakeCallReason reason) {
        logger.trace("makeCallToAgent(agentId='<>', reason='<>')", agentId, reason);

        if (callVCCService == null) {
            long stat_millis = System.nanoTime();
            boolean ie_error = false;
            try {
                makeCallToAgent_rmq(agentId, reason);
            } catch (Throwable e) {
                ie_error = true;
                throw e;
            } finally {
                if (null != statsService) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.makeCallToAgent",
                                "rmq",
                                false,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    } else {
                        statsService.addStat("callVCCService.makeCallToAgent",
                                "rmq",
                                true,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    }
                }
            }
        } else {
            long stat_millis = System.nanoTime();
            boolean ie_error = false;
            try {
                makeCallToAgent_local(agentId, reason);
            } catch (Throwable e) {
                ie_error = true;
                throw e;
            } finally {
                if (null != statsService) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.makeCallToAgent",
                                "local",
                                false,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    } else {
                        statsService.addStat("callVCCService.makeCallToAgent",
                                "local",
                                true,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    }
                }
            }
        }

        logger.traceExit("makeCallToAgent returns", null);
    }

    /**
     * agentId is autoboxed to Long in slot 0.
     */
    private void makeCallToAgent_rmq(long agentId, MakeCallReason reason) {
        logger.info("makeCallToAgent_rmq(agentId='<>', reason='<>')", agentId, reason);
        Object[] array = {agentId, reason};

        String routingKey = RoutingKey.buildRouitingKey(null);

        invoker.synchronousInvoke(array, "makeCallToAgent", routingKey, false);

        logger.infoExit("makeCallToAgent_rmq returns", null);
    }

    /**
     * Same arguments and shape as makeExternalCall; only the stat and operation names differ.
     */
    @Override
    public void makeExternalCallIfPermitted(ExternalDestinationData destination, MakeCallReason reason) {
        logger.trace("makeExternalCallIfPermitted(destination='<>', reason='<>')", destination, reason);

        if (callVCCService == null) {
            long stat_millis = System.nanoTime();
            boolean ie_error = false;
            try {
                makeExternalCallIfPermitted_rmq(destination, reason);
            } catch (Throwable e) {
                ie_error = true;
                throw e;
            } finally {
                if (null != statsService) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.makeExternalCallIfPermitted",
                                "rmq",
                                false,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    } else {
                        statsService.addStat("callVCCService.makeExternalCallIfPermitted",
                                "rmq",
                                true,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    }
                }
            }
        } else {
            long stat_millis = System.nanoTime();
            boolean ie_error = false;
            try {
                makeExternalCallIfPermitted_local(destination, reason);
            } catch (Throwable e) {
                ie_error = true;
                throw e;
            } finally {
                if (null != statsService) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.makeExternalCallIfPermitted",
                                "local",
                                false,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    } else {
                        statsService.addStat("callVCCService.makeExternalCallIfPermitted",
                                "local",
                                true,
                                stat_millis,
                                (System.nanoTime() - stat_millis));
                    }
                }
            }
        }

        logger.traceExit("makeExternalCallIfPermitted returns", null);
    }

    /**
     * Destination and reason, in that order.
     */
    private void makeExternalCallIfPermitted_rmq(ExternalDestinationData destination, MakeCallReason reason) {
        logger.info("makeExternalCallIfPermitted_rmq(destination='<>', reason='<>')", destination, reason);
        Object[] array = {destination, reason};

        String routingKey = RoutingKey.buildRouitingKey(null);

        invoker.synchronousInvoke(array, "makeExternalCallIfPermitted", routingKey, false);

        logger.infoExit("makeExternalCallIfPermitted_rmq returns", null);
    }

/**
 * Call-control operations that route each request either over RabbitMQ or to a
 * local service, recording timing statistics for each path.
 */

    @Override
    public void transferToAgent(String callId, long agentId, boolean isWarm, int timeout, boolean isRecordVoicemail, boolean isRecordVmImmediately) {
        
        // Logs six arguments through an explicit Object array. Routing then follows the standard
        // rule on callVCCService.
        logger.trace("transferToAgent(callId='<>', agentId='<>', isWarm='<>', timeout='<>', isRecordVoicemail='<>', isRecordVmImmediately='<>')", new Object[]{callId, agentId, isWarm, timeout, isRecordVoicemail, isRecordVmImmediately});

        if (callVCCService == null) {
            
            // Declared final because it is only read after this point; the timing works as in the
            // other operations.
            final long start = System.nanoTime();
            boolean ie_error = false;
            
            try {
                transferToAgent_rmq(callId, agentId, isWarm, timeout, isRecordVoicemail, isRecordVmImmediately);
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.transferToAgent", "rmq", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.transferToAgent", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        else {
            
            final long start = System.nanoTime();
            boolean ie_error = false;
            
            try {
                transferToAgent_local(callId, agentId, isWarm, timeout, isRecordVoicemail, isRecordVmImmediately);
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.transferToAgent", "local", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.transferToAgent", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        
        logger.traceExit("transferToAgent returns", null);
    }
    
    /**
     * Same six-slot layout as transferToSkills_rmq, with a single agent id instead of a skill
     * collection. agentId is boxed to Long and timeout to Integer.
     */
    private void transferToAgent_rmq(String callId, long agentId, boolean isWarm, int timeout, boolean isRecordVoicemail, boolean isRecordVmImmediately) {
        
        logger.info("transferToAgent_rmq(callId='<>', agentId='<>', isWarm='<>', timeout='<>', isRecordVoicemail='<>', isRecordVmImmediately='<>')", new Object[]{callId, agentId, isWarm, timeout, isRecordVoicemail, isRecordVmImmediately});

        Object[] params = { callId, agentId, isWarm, timeout, isRecordVoicemail, isRecordVmImmediately };
        
        String routingKey = RoutingKey.buildRouitingKey(null);
        
        invoker.synchronousInvoke(params, "transferToAgent", routingKey, false);
        
        logger.infoExit("transferToAgent_rmq returns", null);
    }

    /**
     * Returns ContactData rather than the CallData most operations return, for a call id and a
     * primitive contact id.
     */
    @Override
    public ContactData getCallContact(String callId, long contactId) {
        
        logger.trace("getCallContact(callId='<>', contactId='<>')", new Object[]{callId, contactId});

        if (callVCCService == null) {
            
            final long start = System.nanoTime();
            boolean ie_error = false;
            
            try {
                return logger.traceExit("getCallContact returns '<>'", getCallContact_rmq(callId, contactId));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.getCallContact", "rmq", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.getCallContact", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        else {
            
            final long start = System.nanoTime();
            boolean ie_error = false;
            
            try {
                return logger.traceExit("getCallContact returns '<>'", getCallContact_local(callId, contactId));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.getCallContact", "local", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.getCallContact", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }
    
    /**
     * The reply is cast to ContactData; a reply of another type throws ClassCastException, which
     * is counted as an rmq error.
     */
    private ContactData getCallContact_rmq(String callId, long contactId) {
        
        logger.info("getCallContact_rmq(callId='<>', contactId='<>')", new Object[]{callId, contactId});

        Object[] params = { callId, contactId };
        
        String routingKey = RoutingKey.buildRouitingKey(null);

        return logger.infoExit("getCallContact_rmq returns '<>'", (ContactData) invoker.synchronousInvoke(params, "getCallContact", routingKey, false));
    }

    /**
     * Void operation on one call id with standard routing.
     */
    @Override
    public void cancelTransfer(String callId) {
        
        logger.trace("cancelTransfer(callId='<>')", new Object[]{callId});

        if (callVCCService == null) {
            
            final long start = System.nanoTime();
            boolean ie_error = false;
            
            try {
                cancelTransfer_rmq(callId);
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.cancelTransfer", "rmq", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.cancelTransfer", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        else {
            
            final long start = System.nanoTime();
            boolean ie_error = false;
            
            try {
                cancelTransfer_local(callId);
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.cancelTransfer", "local", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.cancelTransfer", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        
        logger.traceExit("cancelTransfer returns", null);
    }
    
    /**
     * Sends one call id and ignores the reply.
     */
    private void cancelTransfer_rmq(String callId) {
        
        logger.info("cancelTransfer_rmq(callId='<>')", new Object[]{callId});

        Object[] params = { callId };
        
        String routingKey = RoutingKey.buildRouitingKey(null);
        
        invoker.synchronousInvoke(params, "cancelTransfer", routingKey, false);
        
        logger.infoExit("cancelTransfer_rmq returns", null);
    }

    /**
     * Returns CallData from either path after forwarding one call id. It pairs with
     * startRecording, which has the same shape.
     */
    @Override
    public CallData stopRecording(String callId) {
        
        logger.trace("stopRecording(callId='<>')", new Object[]{callId});

        if (callVCCService == null) {
            
            final long start = System.nanoTime();
            boolean ie_error = false;
            
            try {
                return logger.traceExit("stopRecording returns '<>'", stopRecording_rmq(callId));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.stopRecording", "rmq", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.stopRecording", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        else {
            
            final long start = System.nanoTime();
            boolean ie_error = false;
            
            try {
                return logger.traceExit("stopRecording returns '<>'", stopRecording_local(callId));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.stopRecording", "local", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.stopRecording", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }
    
    /**
     * Call id only; the reply is cast to CallData.
     */
    private CallData stopRecording_rmq(String callId) {
        
        logger.info("stopRecording_rmq(callId='<>')", new Object[]{callId});

        Object[] params = { callId };
        
        String routingKey = RoutingKey.buildRouitingKey(null);

        return logger.infoExit("stopRecording_rmq returns '<>'", (CallData) invoker.synchronousInvoke(params, "stopRecording", routingKey, false));
    }

    /**
     * Forwards a call id and a ContentType; void. resumeVerintRecording has the same arguments and
     * the same shape.
     */
    @Override
    public void pauseVerintRecording(String callId, ContentType contentType) {
        
        logger.trace("pauseVerintRecording(callId='<>', contentType='<>')", new Object[]{callId, contentType});

        if (callVCCService == null) {
            
            final long start = System.nanoTime();
            boolean ie_error = false;
            
            try {
                pauseVerintRecording_rmq(callId, contentType);
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.pauseVerintRecording", "rmq", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.pauseVerintRecording", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        else {
            
            final long start = System.nanoTime();
            boolean ie_error = false;
            
            try {
                pauseVerintRecording_local(callId, contentType);
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.pauseVerintRecording", "local", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.pauseVerintRecording", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        
        logger.traceExit("pauseVerintRecording returns", null);
    }
    
    /**
     * Call id first, then ContentType.
     */
    private void pauseVerintRecording_rmq(String callId, ContentType contentType) {
        
        logger.info("pauseVerintRecording_rmq(callId='<>', contentType='<>')", new Object[]{callId, contentType});

        Object[] params = { callId, contentType };
        
        String routingKey = RoutingKey.buildRouitingKey(null);
        
        invoker.synchronousInvoke(params, "pauseVerintRecording", routingKey, false);
        
        logger.infoExit("pauseVerintRecording_rmq returns", null);
    }

    /**
     * Returns CallData for one call id with standard routing.
     */
    @Override
    public CallData rejectCall(String callId) {
        
        logger.trace("rejectCall(callId='<>')", new Object[]{callId});

        if (callVCCService == null) {
            
            final long start = System.nanoTime();
            boolean ie_error = false;
            
            try {
                return logger.traceExit("rejectCall returns '<>'", rejectCall_rmq(callId));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.rejectCall", "rmq", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.rejectCall", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        else {
            
            final long start = System.nanoTime();
            boolean ie_error = false;
            
            try {
                return logger.traceExit("rejectCall returns '<>'", rejectCall_local(callId));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.rejectCall", "local", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.rejectCall", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }
    
    /**
     * One call id; the reply is cast to CallData.
     */
    private CallData rejectCall_rmq(String callId) {
        
        logger.info("rejectCall_rmq(callId='<>')", new Object[]{callId});

        Object[] params = { callId };
        
        String routingKey = RoutingKey.buildRouitingKey(null);

        return logger.infoExit("rejectCall_rmq returns '<>'", (CallData) invoker.synchronousInvoke(params, "rejectCall", routingKey, false));
    }

    /**
     * Seven arguments, routed by a different rule: the branch is chosen by invoker rather than
     * callVCCService. With both fields set, as after initialize() in a context holding the
     * implementation and invoker beans, this goes over RabbitMQ while answerCall on the same
     * client runs locally.
     */
    @Override
    public CallData addConferenceExternalParticipant(String callId, String number, Long contactId, boolean isWarm, Boolean includeCallerInfo, boolean checkDNC, String ucSipTrunk) {
        
        logger.trace("addConferenceExternalParticipant(callId='<>', number='<>', contactId='<>', isWarm='<>', includeCallerInfo='<>', checkDNC='<>', ucSipTrunk='<>')", new Object[]{callId, number, contactId, isWarm, includeCallerInfo, checkDNC, ucSipTrunk});

        // A non-null invoker selects RabbitMQ even when a local delegate exists.
        if (invoker != null) {
            
            final long start = System.nanoTime();
            boolean ie_error = false;
            
            try {
                return logger.traceExit("addConferenceExternalParticipant returns '<>'", addConferenceExternalParticipant_rmq(callId, number, contactId, isWarm, includeCallerInfo, checkDNC, ucSipTrunk));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.addConferenceExternalParticipant", "rmq", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.addConferenceExternalParticipant", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        else {
            
            // Reached only when invoker is null. After initialize() that implies a non-null
            // delegate; otherwise addConferenceExternalParticipant_local throws its retry
            // exception.
            final long start = System.nanoTime();
            boolean ie_error = false;
            
            try {
                return logger.traceExit("addConferenceExternalParticipant returns '<>'", addConferenceExternalParticipant_local(callId, number, contactId, isWarm, includeCallerInfo, checkDNC, ucSipTrunk));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.addConferenceExternalParticipant", "local", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.addConferenceExternalParticipant", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }
    
    /**
     * Seven-slot array in signature order. contactId and includeCallerInfo are boxed types that
     * may be null; isWarm and checkDNC are primitives that are boxed here.
     */
    private CallData addConferenceExternalParticipant_rmq(String callId, String number, Long contactId, boolean isWarm, Boolean includeCallerInfo, boolean checkDNC, String ucSipTrunk) {
        
        logger.info("addConferenceExternalParticipant_rmq(callId='<>', number='<>', contactId='<>', isWarm='<>', includeCallerInfo='<>', checkDNC='<>', ucSipTrunk='<>')", new Object[]{callId, number, contactId, isWarm, includeCallerInfo, checkDNC, ucSipTrunk});

        Object[] params = { callId, number, contactId, isWarm, includeCallerInfo, checkDNC, ucSipTrunk };
        
        // Unlike the standard helpers, the routing key is built from OrgContext.getOrgId(), read
        // at the moment of the call, instead of null.
        String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());

        // The last flag is true here and in the other org-keyed helpers, and false in every
        // null-keyed one.
        return logger.infoExit("addConferenceExternalParticipant_rmq returns '<>'", (CallData) invoker.synchronousInvoke(params, "addConferenceExternalParticipant", routingKey, true));
    }

    /**
     * Forwards a call id, a SpeedDialDestinationData, a warm flag, an int timeout and two boxed
     * disposition values, with standard routing; void.
     */
    @Override
    public void transferToSpeedDial(String callId, SpeedDialDestinationData destination, boolean isWarm, int timeout, Long dispositionId, Long dispositionTimeout) {
        
        logger.trace("transferToSpeedDial(callId='<>', destination='<>', isWarm='<>', timeout='<>', dispositionId='<>', dispositionTimeout='<>')", new Object[]{callId, destination, isWarm, timeout, dispositionId, dispositionTimeout});

        if (callVCCService == null) {
            
            final long start = System.nanoTime();
            boolean ie_error = false;
            
            try {
                transferToSpeedDial_rmq(callId, destination, isWarm, timeout, dispositionId, dispositionTimeout);
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.transferToSpeedDial", "rmq", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.transferToSpeedDial", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        else {
            
            final long start = System.nanoTime();
            boolean ie_error = false;
            
            try {
                transferToSpeedDial_local(callId, destination, isWarm, timeout, dispositionId, dispositionTimeout);
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.transferToSpeedDial", "local", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.transferToSpeedDial", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        
        logger.traceExit("transferToSpeedDial returns", null);
    }
    
    /**
     * Six-slot array. dispositionId and dispositionTimeout are Longs and may be null; timeout is
     * boxed to Integer.
     */
    private void transferToSpeedDial_rmq(String callId, SpeedDialDestinationData destination, boolean isWarm, int timeout, Long dispositionId, Long dispositionTimeout) {
        
        logger.info("transferToSpeedDial_rmq(callId='<>', destination='<>', isWarm='<>', timeout='<>', dispositionId='<>', dispositionTimeout='<>')", new Object[]{callId, destination, isWarm, timeout, dispositionId, dispositionTimeout});

        Object[] params = { callId, destination, isWarm, timeout, dispositionId, dispositionTimeout };
        
        String routingKey = RoutingKey.buildRouitingKey(null);
        
        invoker.synchronousInvoke(params, "transferToSpeedDial", routingKey, false);
        
        logger.infoExit("transferToSpeedDial_rmq returns", null);
    }

    /**
     * Returns CallData for one call id. It pairs with holdCall, which has the same shape.
     */
    @Override
    public CallData unholdCall(String callId) {
        
        logger.trace("unholdCall(callId='<>')", new Object[]{callId});

        if (callVCCService == null) {
            
            final long start = System.nanoTime();
            boolean ie_error = false;
            
            try {
                return logger.traceExit("unholdCall returns '<>'", unholdCall_rmq(callId));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.unholdCall", "rmq", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.unholdCall", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        else {
            
            final long start = System.nanoTime();
            boolean ie_error = false;
            
            try {
                return logger.traceExit("unholdCall returns '<>'", unholdCall_local(callId));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.unholdCall", "local", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.unholdCall", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }
    
    /**
     * One call id; the reply is cast to CallData.
     */
    private CallData unholdCall_rmq(String callId) {
        
        logger.info("unholdCall_rmq(callId='<>')", new Object[]{callId});

        Object[] params = { callId };
        
        String routingKey = RoutingKey.buildRouitingKey(null);

        return logger.infoExit("unholdCall_rmq returns '<>'", (CallData) invoker.synchronousInvoke(params, "unholdCall", routingKey, false));
    }


    /**
     * Forwards a call id, a VideoEvent and a primitive timestamp. The stat call passes ie_error
     * directly as the error argument, which records the same values as the if/else form used in
     * older operations.
     */
    @Override
    public void registerVideoEvent(String  callId, VideoEvent  event, long  timestamp) {
        logger.trace("registerVideoEvent(callId='<>', event='<>', timestamp='<>')", new Object[] {callId, event, timestamp});
        if (callVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                registerVideoEvent_rmq(callId, event, timestamp);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    // ie_error is false after a normal return and true once the catch has run, so
                    // this single call covers both outcomes.
                    statsService.addStat("callVCCService.registerVideoEvent", "rmq", ie_error, start, System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                registerVideoEvent_local(callId, event, timestamp);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    statsService.addStat("callVCCService.registerVideoEvent", "local", ie_error, start, System.nanoTime() - start);
                }
            }
        }
        logger.traceExit("registerVideoEvent returns", null);
    }

    /**
     * Builds the array, the routing key and the invocation in one expression; the long timestamp
     * is boxed to Long.
     */
    private void registerVideoEvent_rmq(final String  callId, final VideoEvent  event, final long  timestamp) {
        logger.info("registerVideoEvent_rmq(callId='<>', event='<>', timestamp='<>')", new Object[] {callId, event, timestamp});
        invoker.synchronousInvoke(new Object[] {callId, event, timestamp}, "registerVideoEvent", RoutingKey.buildRouitingKey(null), false);
        logger.infoExit("registerVideoEvent_rmq returns", null);
    }

    /**
     * Returns the String aux data for a call id. It pairs with setCallAuxData, which also returns
     * a String.
     */
    @Override
    public String getCallAuxData(String  callId) {
        logger.trace("getCallAuxData(callId='<>')", new Object[] {callId});
        if (callVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCallAuxData returns '<>'", getCallAuxData_rmq(callId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    statsService.addStat("callVCCService.getCallAuxData", "rmq", ie_error, start, System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCallAuxData returns '<>'", getCallAuxData_local(callId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    statsService.addStat("callVCCService.getCallAuxData", "local", ie_error, start, System.nanoTime() - start);
                }
            }
        }
    }

    /**
     * Inline invocation; the reply is cast to String before it is logged and returned.
     */
    private String getCallAuxData_rmq(final String  callId) {
        logger.info("getCallAuxData_rmq(callId='<>')", new Object[] {callId});
        return logger.infoExit(
            "getCallAuxData_rmq returns '<>'",
            (String ) invoker.synchronousInvoke(new Object[] {callId}, "getCallAuxData", RoutingKey.buildRouitingKey(null), false));
    }

    /**
     * Void operation on one call id with standard routing.
     */
    @Override
    public void completeTransfer(String  callId) {
        logger.trace("completeTransfer(callId='<>')", new Object[] {callId});
        if (callVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                completeTransfer_rmq(callId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    statsService.addStat("callVCCService.completeTransfer", "rmq", ie_error, start, System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                completeTransfer_local(callId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    statsService.addStat("callVCCService.completeTransfer", "local", ie_error, start, System.nanoTime() - start);
                }
            }
        }
        logger.traceExit("completeTransfer returns", null);
    }

    /**
     * Sends one call id and drops the reply.
     */
    private void completeTransfer_rmq(final String  callId) {
        logger.info("completeTransfer_rmq(callId='<>')", new Object[] {callId});
        invoker.synchronousInvoke(new Object[] {callId}, "completeTransfer", RoutingKey.buildRouitingKey(null), false);
        logger.infoExit("completeTransfer_rmq returns", null);
    }

    /**
     * Returns CallData from either path for one call id.
     */
    @Override
    public CallData parkCall(String  callId) {
        logger.trace("parkCall(callId='<>')", new Object[] {callId});
        if (callVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("parkCall returns '<>'", parkCall_rmq(callId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    statsService.addStat("callVCCService.parkCall", "rmq", ie_error, start, System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("parkCall returns '<>'", parkCall_local(callId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    statsService.addStat("callVCCService.parkCall", "local", ie_error, start, System.nanoTime() - start);
                }
            }
        }
    }

    /**
     * One call id; the reply is cast to CallData.
     */
    private CallData parkCall_rmq(final String  callId) {
        logger.info("parkCall_rmq(callId='<>')", new Object[] {callId});
        return logger.infoExit(
            "parkCall_rmq returns '<>'",
            (CallData) invoker.synchronousInvoke(new Object[] {callId}, "parkCall", RoutingKey.buildRouitingKey(null), false));
    }

    /**
     * Returns CallData from either path for one call id.
     */
    @Override
    public CallData holdCall(String  callId) {
        logger.trace("holdCall(callId='<>')", new Object[] {callId});
        if (callVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("holdCall returns '<>'", holdCall_rmq(callId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    statsService.addStat("callVCCService.holdCall", "rmq", ie_error, start, System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("holdCall returns '<>'", holdCall_local(callId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    statsService.addStat("callVCCService.holdCall", "local", ie_error, start, System.nanoTime() - start);
                }
            }
        }
    }

    /**
     * One call id; the reply is cast to CallData.
     */
    private CallData holdCall_rmq(final String  callId) {
        logger.info("holdCall_rmq(callId='<>')", new Object[] {callId});
        return logger.infoExit(
                    "holdCall_rmq returns '<>'",
                    (CallData ) invoker.synchronousInvoke(new Object[] {callId}, "holdCall", RoutingKey.buildRouitingKey(null), false));
    }

    /**
     * Forwards a call id, a primitive contact id and a payload flag, and returns CallData.
     */
    @Override
    public CallData setCallActiveContact(String  callId, long  contactId, boolean  reduceEventPayload) {
        logger.trace("setCallActiveContact(callId='<>', contactId='<>', reduceEventPayload='<>')", new Object[] {callId, contactId, reduceEventPayload});
        if (callVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("setCallActiveContact returns '<>'", setCallActiveContact_rmq(callId, contactId, reduceEventPayload));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    statsService.addStat("callVCCService.setCallActiveContact", "rmq", ie_error, start, System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("setCallActiveContact returns '<>'", setCallActiveContact_local(callId, contactId, reduceEventPayload));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    statsService.addStat("callVCCService.setCallActiveContact", "local", ie_error, start, System.nanoTime() - start);
                }
            }
        }
    }

    /**
     * contactId is boxed to Long and the flag to Boolean, in signature order.
     */
    private CallData setCallActiveContact_rmq(final String  callId, final long  contactId, final boolean  reduceEventPayload) {
        logger.info("setCallActiveContact_rmq(callId='<>', contactId='<>', reduceEventPayload='<>')", new Object[] {callId, contactId, reduceEventPayload});
        return logger.infoExit(
            "setCallActiveContact_rmq returns '<>'",
            (CallData ) invoker.synchronousInvoke(new Object[] {callId, contactId, reduceEventPayload}, "setCallActiveContact", RoutingKey.buildRouitingKey(null), false));
    }

    /**
     * Takes two String ids, the parked call first and then the call. Since both are Strings,
     * swapping them would still compile and would send the ids to the wrong parameters.
     */
    @Override
    public CallData addParkedCallToConference(String  parkedCallId, String  callId) {
        logger.trace("addParkedCallToConference(parkedCallId='<>', callId='<>')", new Object[] {parkedCallId, callId});
        if (callVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("addParkedCallToConference returns '<>'", addParkedCallToConference_rmq(parkedCallId, callId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    statsService.addStat("callVCCService.addParkedCallToConference", "rmq", ie_error, start, System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("addParkedCallToConference returns '<>'", addParkedCallToConference_local(parkedCallId, callId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    statsService.addStat("callVCCService.addParkedCallToConference", "local", ie_error, start, System.nanoTime() - start);
                }
            }
        }
    }

    /**
     * parkedCallId goes in slot 0 and callId in slot 1, matching the parameter order.
     */
    private CallData addParkedCallToConference_rmq(final String  parkedCallId, final String  callId) {
        logger.info("addParkedCallToConference_rmq(parkedCallId='<>', callId='<>')", new Object[] {parkedCallId, callId});
        return logger.infoExit(
            "addParkedCallToConference_rmq returns '<>'",
            (CallData ) invoker.synchronousInvoke(new Object[] {parkedCallId, callId}, "addParkedCallToConference", RoutingKey.buildRouitingKey(null), false));
    }

    /**
     * Void forwarding of a CallInfo, with the same one-argument shape as onDialingTaskCanceled.
     */
    @Override
    public void onDialingTask(CallInfo  callInfo) {
        logger.trace("onDialingTask(callInfo='<>')", new Object[] {callInfo});
        if (callVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onDialingTask_rmq(callInfo);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    statsService.addStat("callVCCService.onDialingTask", "rmq", ie_error, start, System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onDialingTask_local(callInfo);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    statsService.addStat("callVCCService.onDialingTask", "local", ie_error, start, System.nanoTime() - start);
                }
            }
        }
        logger.traceExit("onDialingTask returns", null);
    }

    /**
     * The CallInfo is the only array entry; the reply is dropped.
     */
    private void onDialingTask_rmq(final CallInfo  callInfo) {
        logger.info("onDialingTask_rmq(callInfo='<>')", new Object[] {callInfo});
        invoker.synchronousInvoke(new Object[] {callInfo}, "onDialingTask", RoutingKey.buildRouitingKey(null), false);
        logger.infoExit("onDialingTask_rmq returns", null);
    }

    /**
     * Forwards a call id and a ContentType; void, with standard routing.
     */
    @Override
    public void resumeVerintRecording(String  callId, ContentType  contentType) {
        logger.trace("resumeVerintRecording(callId='<>', contentType='<>')", new Object[] {callId, contentType});
        if (callVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                resumeVerintRecording_rmq(callId, contentType);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    statsService.addStat("callVCCService.resumeVerintRecording", "rmq", ie_error, start, System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                resumeVerintRecording_local(callId, contentType);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    statsService.addStat("callVCCService.resumeVerintRecording", "local", ie_error, start, System.nanoTime() - start);
                }
            }
        }
        logger.traceExit("resumeVerintRecording returns", null);
    }

    /**
     * Call id then ContentType, mirroring pauseVerintRecording_rmq.
     */
    private void resumeVerintRecording_rmq(final String  callId, final ContentType  contentType) {
        logger.info("resumeVerintRecording_rmq(callId='<>', contentType='<>')", new Object[] {callId, contentType});
        invoker.synchronousInvoke(new Object[] {callId, contentType}, "resumeVerintRecording", RoutingKey.buildRouitingKey(null), false);
        logger.infoExit("resumeVerintRecording_rmq returns", null);
    }

    /**
     * Forwards a call session id and a RecordingInfo; void.
     */
    @Override
    public void onRecordingInfo(String  callSessionId, RecordingInfo  recInfo) {
        logger.trace("onRecordingInfo(callSessionId='<>', recInfo='<>')", new Object[] {callSessionId, recInfo});
        if (callVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onRecordingInfo_rmq(callSessionId, recInfo);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    statsService.addStat("callVCCService.onRecordingInfo", "rmq", ie_error, start, System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onRecordingInfo_local(callSessionId, recInfo);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    statsService.addStat("callVCCService.onRecordingInfo", "local", ie_error, start, System.nanoTime() - start);
                }
            }
        }
        logger.traceExit("onRecordingInfo returns", null);
    }

    /**
     * Session id in slot 0 and RecordingInfo in slot 1.
     */
    private void onRecordingInfo_rmq(final String  callSessionId, final RecordingInfo  recInfo) {
        logger.info("onRecordingInfo_rmq(callSessionId='<>', recInfo='<>')", new Object[] {callSessionId, recInfo});
        invoker.synchronousInvoke(new Object[] {callSessionId, recInfo}, "onRecordingInfo", RoutingKey.buildRouitingKey(null), false);
        logger.infoExit("onRecordingInfo_rmq returns", null);
    }

    /**
     * Returns WorksheetData for a call id and worksheet. The result is the chosen path's return
     * value, not the passed worksheet as such.
     */
    @Override
    public WorksheetData setWorksheet(String  callId, WorksheetData  worksheet) {
        logger.trace("setWorksheet(callId='<>', worksheet='<>')", new Object[] {callId, worksheet});
        if (callVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("setWorksheet returns '<>'", setWorksheet_rmq(callId, worksheet));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    statsService.addStat("callVCCService.setWorksheet", "rmq", ie_error, start, System.nanoTime() - start);
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("setWorksheet returns '<>'", setWorksheet_local(callId, worksheet));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    statsService.addStat("callVCCService.setWorksheet", "local", ie_error, start, System.nanoTime() - start);
                }
            }
        }
    }

/**
 * Client for the call VCC service. Each method forwards the call either over
 * RabbitMQ or to a local service, recording timing statistics around it.
 */

    private WorksheetData setWorksheet_rmq(String callId, WorksheetData worksheet) {
        // Sends the call id and worksheet in a two-slot array and returns the reply cast to
        // WorksheetData.
        logger.info("setWorksheet_rmq(callId='<>', worksheet='<>')", callId, worksheet);
            // Starts as null and is replaced by the cast reply, so a null reply returns null.
            WorksheetData retValue = null;
            Object params[] = new Object[2];
            params[ 0 ] = callId;
params[ 1 ] = worksheet;
            String routingKey = RoutingKey.buildRouitingKey(null);
            retValue = (WorksheetData)invoker.synchronousInvoke(params, "setWorksheet", routingKey, false);
        return logger.infoExit("setWorksheet_rmq returns '<>'", retValue);
    }

    /**
     * Forwards six values with standard routing. The finally blocks test ie_error == false, which
     * is the same check as !ie_error elsewhere.
     */
    @Override
    public void transferToExternalNumber(String callId, ExternalDestinationData destination, boolean isWarm, int timeout, Long dispositionId, Long dispositionTimeout) {
        logger.trace("transferToExternalNumber(callId='<>', destination='<>', isWarm='<>', timeout='<>', dispositionId='<>', dispositionTimeout='<>')", callId, destination, isWarm, timeout, dispositionId, dispositionTimeout);
        if(callVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                transferToExternalNumber_rmq(callId, destination, isWarm, timeout, dispositionId, dispositionTimeout);
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if(statsService != null) {
                    if(ie_error == false) {
                        statsService.addStat("callVCCService.transferToExternalNumber", "rmq", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.transferToExternalNumber", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                transferToExternalNumber_local(callId, destination, isWarm, timeout, dispositionId, dispositionTimeout);
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if(statsService != null) {
                    if(ie_error == false) {
                        statsService.addStat("callVCCService.transferToExternalNumber", "local", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.transferToExternalNumber", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        logger.traceExit("transferToExternalNumber returns", null);
    }

    /**
     * Six-slot array filled slot by slot in signature order; the two Longs may be null and timeout
     * is boxed to Integer.
     */
    private void transferToExternalNumber_rmq(String callId, ExternalDestinationData destination, boolean isWarm, int timeout, Long dispositionId, Long dispositionTimeout) {
        logger.info("transferToExternalNumber_rmq(callId='<>', destination='<>', isWarm='<>', timeout='<>', dispositionId='<>', dispositionTimeout='<>')", callId, destination, isWarm, timeout, dispositionId, dispositionTimeout);
            Object params[] = new Object[6];
            params[ 0 ] = callId;
params[ 1 ] = destination;
params[ 2 ] = isWarm;
params[ 3 ] = timeout;
params[ 4 ] = dispositionId;
params[ 5 ] = dispositionTimeout;
            String routingKey = RoutingKey.buildRouitingKey(null);
            invoker.synchronousInvoke(params, "transferToExternalNumber", routingKey, false);
        logger.infoExit("transferToExternalNumber_rmq returns", null);
    }

    /**
     * Forwards an Address, a Guava Optional campaign id and a reason. The Optional object itself
     * goes into the array or to the delegate; it is not unwrapped here.
     */
    @Override
    public void makeCall(Address callAddress, Optional<Long> campaignId, MakeCallReason reason) {
        logger.trace("makeCall(callAddress='<>', campaignId='<>', reason='<>')", callAddress, campaignId, reason);
        if(callVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                makeCall_rmq(callAddress, campaignId, reason);
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if(statsService != null) {
                    if(ie_error == false) {
                        statsService.addStat("callVCCService.makeCall", "rmq", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.makeCall", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                makeCall_local(callAddress, campaignId, reason);
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if(statsService != null) {
                    if(ie_error == false) {
                        statsService.addStat("callVCCService.makeCall", "local", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.makeCall", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        logger.traceExit("makeCall returns", null);
    }

    private void makeCall_rmq(Address callAddress, Optional<Long> campaignId, MakeCallReason reason) {
        logger.info("makeCall_rmq(callAddress='<>', campaignId='<>', reason='<>')", callAddress, campaignId, reason);
            Object params[] = new Object[3];
            params[ 0 ] = callAddress;
// Slot 1 holds the Optional object, not the Long inside it.
params[ 1 ] = campaignId;
params[ 2 ] = reason;
            String routingKey = RoutingKey.buildRouitingKey(null);
            invoker.synchronousInvoke(params, "makeCall", routingKey, false);
        logger.infoExit("makeCall_rmq returns", null);
    }

    /**
     * Forwards a TaskId, a CallData and a CallNotifyReason, and returns CallData.
     */
    @Override
    public CallData disposeTask(TaskId taskId, CallData call, CallNotifyReason reason) {
        logger.trace("disposeTask(taskId='<>', call='<>', reason='<>')", taskId, call, reason);
        if(callVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("disposeTask returns '<>'", disposeTask_rmq(taskId, call, reason));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if(statsService != null) {
                    if(ie_error == false) {
                        statsService.addStat("callVCCService.disposeTask", "rmq", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.disposeTask", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("disposeTask returns '<>'", disposeTask_local(taskId, call, reason));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if(statsService != null) {
                    if(ie_error == false) {
                        statsService.addStat("callVCCService.disposeTask", "local", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.disposeTask", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * Three-slot array; the reply is cast to CallData after retValue starts as null.
     */
    private CallData disposeTask_rmq(TaskId taskId, CallData call, CallNotifyReason reason) {
        logger.info("disposeTask_rmq(taskId='<>', call='<>', reason='<>')", taskId, call, reason);
            CallData retValue = null;
            Object params[] = new Object[3];
            params[ 0 ] = taskId;
params[ 1 ] = call;
params[ 2 ] = reason;
            String routingKey = RoutingKey.buildRouitingKey(null);
            retValue = (CallData)invoker.synchronousInvoke(params, "disposeTask", routingKey, false);
        return logger.infoExit("disposeTask_rmq returns '<>'", retValue);
    }

    /**
     * Returns CallData for one call id. Its stat name is callVCCService.getCall, separate from
     * getActiveCall and getActiveCallById.
     */
    @Override
    public CallData getCall(String callId) {
        logger.trace("getCall(callId='<>')", callId);
        if(callVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCall returns '<>'", getCall_rmq(callId));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if(statsService != null) {
                    if(ie_error == false) {
                        statsService.addStat("callVCCService.getCall", "rmq", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.getCall", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCall returns '<>'", getCall_local(callId));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if(statsService != null) {
                    if(ie_error == false) {
                        statsService.addStat("callVCCService.getCall", "local", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.getCall", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * One call id; the reply is cast to CallData.
     */
    private CallData getCall_rmq(String callId) {
        logger.info("getCall_rmq(callId='<>')", callId);
            CallData retValue = null;
            Object params[] = new Object[1];
            params[ 0 ] = callId;
            String routingKey = RoutingKey.buildRouitingKey(null);
            retValue = (CallData)invoker.synchronousInvoke(params, "getCall", routingKey, false);
        return logger.infoExit("getCall_rmq returns '<>'", retValue);
    }

    /**
     * Void operation on one call id with standard routing.
     */
    @Override
    public void onWrapUpTimerExpired(String callId) {
        logger.trace("onWrapUpTimerExpired(callId='<>')", callId);
        if(callVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onWrapUpTimerExpired_rmq(callId);
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if(statsService != null) {
                    if(ie_error == false) {
                        statsService.addStat("callVCCService.onWrapUpTimerExpired", "rmq", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.onWrapUpTimerExpired", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onWrapUpTimerExpired_local(callId);
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if(statsService != null) {
                    if(ie_error == false) {
                        statsService.addStat("callVCCService.onWrapUpTimerExpired", "local", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.onWrapUpTimerExpired", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        logger.traceExit("onWrapUpTimerExpired returns", null);
    }

    /**
     * Sends the call id and drops the reply.
     */
    private void onWrapUpTimerExpired_rmq(String callId) {
        logger.info("onWrapUpTimerExpired_rmq(callId='<>')", callId);
            Object params[] = new Object[1];
            params[ 0 ] = callId;
            String routingKey = RoutingKey.buildRouitingKey(null);
            invoker.synchronousInvoke(params, "onWrapUpTimerExpired", routingKey, false);
        logger.infoExit("onWrapUpTimerExpired_rmq returns", null);
    }

    /**
     * Returns a Collection of CallData; takes no arguments.
     */
    @Override
    public Collection<CallData> getCalls() {
        logger.trace("getCalls()");
        if(callVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCalls returns '<>'", getCalls_rmq());
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if(statsService != null) {
                    if(ie_error == false) {
                        statsService.addStat("callVCCService.getCalls", "rmq", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.getCalls", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCalls returns '<>'", getCalls_local());
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if(statsService != null) {
                    if(ie_error == false) {
                        statsService.addStat("callVCCService.getCalls", "local", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.getCalls", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    private Collection<CallData> getCalls_rmq() {
        logger.info("getCalls_rmq()");
            Collection<CallData> retValue = null;
            Object params[] = new Object[0];
            String routingKey = RoutingKey.buildRouitingKey(null);
            // Unchecked cast: only the Collection type is verified here, so an element that is not
            // CallData would fail only where it is read as CallData.
            retValue = (Collection<CallData>)invoker.synchronousInvoke(params, "getCalls", routingKey, false);
        return logger.infoExit("getCalls_rmq returns '<>'", retValue);
    }

    /**
     * Second setCallDisposition overload, taking a call id and two boxed Longs. It shares the stat
     * and operation names with the CallData overload.
     */
    @Override
    public CallData setCallDisposition(String callId, Long dispositionId, Long dispositionTimeout) {
        logger.trace("setCallDisposition(callId='<>', dispositionId='<>', dispositionTimeout='<>')", callId, dispositionId, dispositionTimeout);
        if(callVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("setCallDisposition returns '<>'", setCallDisposition_rmq(callId, dispositionId, dispositionTimeout));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if(statsService != null) {
                    if(ie_error == false) {
                        statsService.addStat("callVCCService.setCallDisposition", "rmq", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.setCallDisposition", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("setCallDisposition returns '<>'", setCallDisposition_local(callId, dispositionId, dispositionTimeout));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if(statsService != null) {
                    if(ie_error == false) {
                        statsService.addStat("callVCCService.setCallDisposition", "local", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.setCallDisposition", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * Three-slot array, against two in the CallData overload; both Long values may be null.
     */
    private CallData setCallDisposition_rmq(String callId, Long dispositionId, Long dispositionTimeout) {
        logger.info("setCallDisposition_rmq(callId='<>', dispositionId='<>', dispositionTimeout='<>')", callId, dispositionId, dispositionTimeout);
            CallData retValue = null;
            Object params[] = new Object[3];
            params[ 0 ] = callId;
params[ 1 ] = dispositionId;
params[ 2 ] = dispositionTimeout;
            String routingKey = RoutingKey.buildRouitingKey(null);
            retValue = (CallData)invoker.synchronousInvoke(params, "setCallDisposition", routingKey, false);
        return logger.infoExit("setCallDisposition_rmq returns '<>'", retValue);
    }

    /**
     * Routed by invoker, like addConferenceExternalParticipant: RabbitMQ whenever an invoker is
     * set, local otherwise.
     */
    @Override
    public CallData addConferenceSkillParticipant(String callId, long skillId, boolean isWarm, Boolean includeCallerInfo) {
        logger.trace("addConferenceSkillParticipant(callId='<>', skillId='<>', isWarm='<>', includeCallerInfo='<>')", callId, skillId, isWarm, includeCallerInfo);
        // invoker, not callVCCService, decides the path for this operation.
        if(invoker != null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("addConferenceSkillParticipant returns '<>'", addConferenceSkillParticipant_rmq(callId, skillId, isWarm, includeCallerInfo));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if(statsService != null) {
                    if(ie_error == false) {
                        statsService.addStat("callVCCService.addConferenceSkillParticipant", "rmq", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.addConferenceSkillParticipant", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("addConferenceSkillParticipant returns '<>'", addConferenceSkillParticipant_local(callId, skillId, isWarm, includeCallerInfo));
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if(statsService != null) {
                    if(ie_error == false) {
                        statsService.addStat("callVCCService.addConferenceSkillParticipant", "local", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.addConferenceSkillParticipant", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * Four-slot array. skillId is boxed to Long and isWarm to Boolean; includeCallerInfo is
     * already a Boolean and may be null.
     */
    private CallData addConferenceSkillParticipant_rmq(String callId, long skillId, boolean isWarm, Boolean includeCallerInfo) {
        logger.info("addConferenceSkillParticipant_rmq(callId='<>', skillId='<>', isWarm='<>', includeCallerInfo='<>')", callId, skillId, isWarm, includeCallerInfo);
            CallData retValue = null;
            Object params[] = new Object[4];
            params[ 0 ] = callId;
params[ 1 ] = skillId;
params[ 2 ] = isWarm;
params[ 3 ] = includeCallerInfo;
            // Org-keyed route with a true flag, as in the other participant-adding helpers.
            String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
            retValue = (CallData)invoker.synchronousInvoke(params, "addConferenceSkillParticipant", routingKey, true);
        return logger.infoExit("addConferenceSkillParticipant_rmq returns '<>'", retValue);
    }

    /**
     * Void operation without arguments, with standard routing.
     */
    @Override
    public void onStationDisconnected() {
        logger.trace("onStationDisconnected()");
        if(callVCCService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onStationDisconnected_rmq();
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if(statsService != null) {
                    if(ie_error == false) {
                        statsService.addStat("callVCCService.onStationDisconnected", "rmq", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.onStationDisconnected", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                onStationDisconnected_local();
            }
            catch (Throwable ex) {
                ie_error = true;
                throw ex;
            }
            finally {
                if(statsService != null) {
                    if(ie_error == false) {
                        statsService.addStat("callVCCService.onStationDisconnected", "local", false, start, System.nanoTime() - start);
                    }
                    else {
                        statsService.addStat("callVCCService.onStationDisconnected", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        logger.traceExit("onStationDisconnected returns", null);
    }

    /**
     * Zero-length array and a null-keyed route.
     */
    private void onStationDisconnected_rmq() {
        logger.info("onStationDisconnected_rmq()");
            Object params[] = new Object[0];
            String routingKey = RoutingKey.buildRouitingKey(null);
            invoker.synchronousInvoke(params, "onStationDisconnected", routingKey, false);
        logger.infoExit("onStationDisconnected_rmq returns", null);
    }


	/**
	 * Returns CallData after forwarding one call id; the path is chosen by the delegate test.
	 */
	@Override
	public CallData disconnectConferenceParticipant(String callId) {
		logger.trace("disconnectConferenceParticipant(callId='<>')", callId);
		// Without a local service the call is sent over RabbitMQ
		if(callVCCService==null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try { 
				return logger.traceExit("disconnectConferenceParticipant returns '<>'",disconnectConferenceParticipant_rmq(callId));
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
				return logger.traceExit("disconnectConferenceParticipant returns '<>'",disconnectConferenceParticipant_local(callId));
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
	 * One call id; the reply is cast to CallData.
	 */
	private CallData disconnectConferenceParticipant_rmq(String callId) {
		logger.info("disconnectConferenceParticipant_rmq(callId='<>')", callId);
		Object args[] = new Object[] { callId };
    	String routingKey = RoutingKey.buildRouitingKey(null);
    	return logger.infoExit("disconnectConferenceParticipant_rmq returns '<>'",(CallData)invoker.synchronousInvoke(args, "disconnectConferenceParticipant",routingKey, false));
	}
	
	/**
	 * Six arguments, returning CallData. Like the other participant-adding operations, the branch
	 * depends on invoker rather than the delegate.
	 */
	@Override
	public CallData addConferenceSpeedDialParticipant(String callId, long speedDialId, boolean isWarm, Boolean includeCallerInfo,
			boolean checkDNC, String ucSipTrunk) {
		logger.trace("addConferenceSpeedDialParticipant(callId='<>', speedDialId='<>', isWarm='<>', includeCallerInfo='<>', checkDNC='<>', ucSipTrunk='<>')",callId,speedDialId,isWarm,includeCallerInfo,checkDNC,ucSipTrunk);
		// Routed over RabbitMQ, keyed by organization, whenever an invoker is available
		if(invoker!=null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try { 
				return logger.traceExit("addConferenceSpeedDialParticipant returns '<>'",addConferenceSpeedDialParticipant_rmq(callId, speedDialId, isWarm, includeCallerInfo, checkDNC, ucSipTrunk));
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
				return logger.traceExit("addConferenceSpeedDialParticipant returns '<>'",addConferenceSpeedDialParticipant_local(callId, speedDialId, isWarm, includeCallerInfo, checkDNC, ucSipTrunk));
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
	 * speedDialId is boxed to Long, isWarm and checkDNC to Boolean. includeCallerInfo and
	 * ucSipTrunk may be null.
	 */
	private CallData addConferenceSpeedDialParticipant_rmq(String callId, long speedDialId, boolean isWarm, Boolean includeCallerInfo,
			boolean checkDNC, String ucSipTrunk) {
		logger.info("addConferenceSpeedDialParticipant_rmq(callId='<>', speedDialId='<>', isWarm='<>', includeCallerInfo='<>', checkDNC='<>', ucSipTrunk='<>')",callId,speedDialId,isWarm,includeCallerInfo,checkDNC,ucSipTrunk);
		Object args[] = new Object[] { callId,speedDialId,isWarm,includeCallerInfo,checkDNC,ucSipTrunk };
    	String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
    	return logger.infoExit("addConferenceSpeedDialParticipant_rmq returns '<>'",(CallData)invoker.synchronousInvoke(args, "addConferenceSpeedDialParticipant",routingKey, true));
	}
	
	/**
	 * Returns CallData for one call id with standard routing.
	 */
	@Override
	public CallData disconnectCall(String callId) {
		logger.trace("disconnectCall(callId='<>')", callId);
		if(callVCCService==null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try { 
				return logger.traceExit("disconnectCall returns '<>'", disconnectCall_rmq(callId));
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
				return logger.traceExit("disconnectCall returns '<>'", disconnectCall_local(callId));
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
	 * One call id; the reply is cast to CallData.
	 */
	private CallData disconnectCall_rmq(String callId) {
		logger.info("disconnectCall_rmq(callId='<>')", callId);
		Object args[] = new Object[] { callId };
    	String routingKey = RoutingKey.buildRouitingKey(null);
    	return logger.infoExit("disconnectCall_rmq returns '<>'", (CallData)invoker.synchronousInvoke(args, "disconnectCall",routingKey, false));
	}
	
	/**
	 * Returns CallData for one call id. It pairs with unholdConferenceParticipant.
	 */
	@Override
	public CallData holdConferenceParticipant(String callId) {
		logger.trace("holdConferenceParticipant(callId='<>')", callId);
		if(callVCCService==null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try { 
				return logger.traceExit("holdConferenceParticipant returns '<>'", holdConferenceParticipant_rmq(callId));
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
				return logger.traceExit("holdConferenceParticipant returns '<>'", holdConferenceParticipant_local(callId));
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
	 * One call id; the reply is cast to CallData.
	 */
	private CallData holdConferenceParticipant_rmq(String callId) {
		logger.info("holdConferenceParticipant_rmq(callId='<>')", callId);
		Object args[] = new Object[] { callId };
    	String routingKey = RoutingKey.buildRouitingKey(null);
    	return logger.infoExit("holdConferenceParticipant_rmq returns '<>'",(CallData)invoker.synchronousInvoke(args, "holdConferenceParticipant",routingKey, false));
	}


	/**
	 * Forwards a CallInfo, a RecordingInfo and a primitive disconnected flag; void.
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
		logger.traceExit("onCallActiveInfo returns", null);
	}
	
	/**
	 * Three-slot array, with isDisconnected boxed to Boolean.
	 */
	private void onCallActiveInfo_rmq(CallInfo callInfo, RecordingInfo recInfo, boolean isDisconnected) {
		logger.info("onCallActiveInfo_rmq(callInfo='<>', recInfo='<>', isDisconnected='<>')",callInfo,recInfo,isDisconnected);
		Object args[] = new Object[] { callInfo,recInfo,isDisconnected };
    	String routingKey = RoutingKey.buildRouitingKey(null);
    	invoker.synchronousInvoke(args, "onCallActiveInfo",routingKey, false);
    	logger.infoExit("onCallActiveInfo_rmq returns", null);
	}

	/**
	 * Forwards a call session id and a primitive offer id; void.
	 */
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
	
	/**
	 * offerId is boxed to Long in slot 1.
	 */
	private void onWithdrawCall_rmq(String callSessionId, long offerId) {
		logger.info("onWithdrawCall_rmq(callSessionId='<>', offerId='<>')",callSessionId,offerId);
		Object[] args = new Object[]{callSessionId, offerId};
    	String routingKey = RoutingKey.buildRouitingKey(null);
    	invoker.synchronousInvoke(args, "onWithdrawCall",routingKey, false);
    	logger.infoExit("onWithdrawCall_rmq returns", null);
	}

	/**
	 * Routed by invoker, with four arguments, returning CallData. The id parameter is
	 * conferenceAgentId here and agentId in the local helper; it is the same value.
	 */
	@Override
	public CallData addConferenceAgentParticipant(String callId, long conferenceAgentId, boolean isWarm, Boolean includeCallerInfo) {
		logger.trace("addConferenceAgentParticipant(callId='<>', conferenceAgentId='<>', isWarm='<>', includeCallerInfo='<>')",callId,conferenceAgentId,isWarm,includeCallerInfo);
		// Routed over RabbitMQ, keyed by organization, whenever an invoker is available
		if(invoker!=null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try { 
				return logger.traceExit("addConferenceAgentParticipant returns '<>'", addConferenceAgentParticipant_rmq( callId, conferenceAgentId, isWarm, includeCallerInfo));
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
				return logger.traceExit("addConferenceAgentParticipant returns '<>'", addConferenceAgentParticipant_local(callId, conferenceAgentId, isWarm, includeCallerInfo));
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
	
	/**
	 * Four-slot array, org-keyed route and a true flag.
	 */
	private CallData addConferenceAgentParticipant_rmq(String callId, long conferenceAgentId, boolean isWarm, Boolean includeCallerInfo) {
		logger.info("addConferenceAgentParticipant_rmq(callId='<>', conferenceAgentId='<>', isWarm='<>', includeCallerInfo='<>')",callId,conferenceAgentId,isWarm,includeCallerInfo);
		Object args[] = new Object[] { callId,conferenceAgentId,isWarm,includeCallerInfo};
    	String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
    	return logger.infoExit("addConferenceAgentParticipant_rmq returns '<>'",(CallData)invoker.synchronousInvoke(args, "addConferenceAgentParticipant",routingKey, true));
	}

	/**
	 * Returns CallData for one call id; the counterpart of stopRecording.
	 */
	@Override
	public CallData startRecording(String callId) {
		logger.trace("startRecording(callId='<>')", callId);
		if(callVCCService==null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try { 
				return logger.traceExit("startRecording returns '<>'", startRecording_rmq(callId));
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
				return logger.traceExit("startRecording returns '<>'", startRecording_local(callId));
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
	 * One call id; the reply is cast to CallData.
	 */
	private CallData startRecording_rmq(String callId) {
		logger.info("startRecording_rmq(callId='<>')", callId);
		Object args[] = new Object[] { callId };
    	String routingKey = RoutingKey.buildRouitingKey(null);
    	return logger.infoExit("startRecording_rmq returns '<>'",(CallData)invoker.synchronousInvoke(args, "startRecording",routingKey, false));
	}
	
	/**
	 * Returns ContactLookupResultData for a call id and a cursor String. The cursor goes through
	 * unchanged and may be null.
	 */
	@Override
	public ContactLookupResultData getCallContacts(String callId, String cursor) {
		logger.trace("getCallContacts(callId='<>', cursor='<>')", callId, cursor);
		if(callVCCService==null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try { 
				return logger.traceExit("getCallContacts returns '<>'", getCallContacts_rmq(callId, cursor));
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
				return logger.traceExit("getCallContacts returns '<>'", getCallContacts_local(callId, cursor));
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
	 * Two-slot array; the reply is cast to ContactLookupResultData.
	 */
	private ContactLookupResultData getCallContacts_rmq(String callId, String cursor) {
		logger.info("getCallContacts_rmq(callId='<>', cursor='<>')", callId, cursor);
		Object args[] = new Object[] { callId, cursor };
    	String routingKey = RoutingKey.buildRouitingKey(null);
    	return logger.infoExit("getCallContacts_rmq returns '<>'",(ContactLookupResultData)invoker.synchronousInvoke(args, "getCallContacts",routingKey, false));
	}

	// Each public call is timed and recorded per transport ("rmq" or "local") with its error flag.
	@Override
	public void returnMissedCall(ReturnMissedCallOptionsData options) {
		// Forwards one ReturnMissedCallOptionsData; void.
		logger.trace("returnMissedCall(options='<>')", new Object[]{options});
		if (callVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				returnMissedCall_rmq(options);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("callVCCService.returnMissedCall", "rmq", false, start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("callVCCService.returnMissedCall", "rmq", true, start,
								System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				returnMissedCall_local(options);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("callVCCService.returnMissedCall", "local", false, start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("callVCCService.returnMissedCall", "local", true, start,
								System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("returnMissedCall returns", null);
	}

	/**
	 * The options object is the only argument; the reply is dropped.
	 */
	private void returnMissedCall_rmq(ReturnMissedCallOptionsData options) {
		logger.info("returnMissedCall_rmq(options='<>')", new Object[]{options});
		Object[] array = new Object[1];
		array[0] = options;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "returnMissedCall", routingKey, false);
		logger.infoExit("returnMissedCall_rmq returns", null);
	}

	/**
	 * Returns CallData for one call id. The RabbitMQ block always returns or throws, so the local
	 * case follows it without an else.
	 */
	@Override
	public CallData unholdConferenceParticipant(String callId) {
		logger.trace("unholdConferenceParticipant(callId='<>')", new Object[]{callId});
		if (callVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("unholdConferenceParticipant returns '<>'",
						unholdConferenceParticipant_rmq(callId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("callVCCService.unholdConferenceParticipant", "rmq", false, start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("callVCCService.unholdConferenceParticipant", "rmq", true, start,
								System.nanoTime() - start);
					}
				}
			}
		}
		// Reached only when callVCCService was non-null at the test above.
		long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return logger.traceExit("unholdConferenceParticipant returns '<>'",
					unholdConferenceParticipant_local(callId));
		} catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (statsService != null) {
				if (!ie_error) {
					statsService.addStat("callVCCService.unholdConferenceParticipant", "local", false, start,
							System.nanoTime() - start);
				} else {
					statsService.addStat("callVCCService.unholdConferenceParticipant", "local", true, start,
							System.nanoTime() - start);
				}
			}
		}
	}

	/**
	 * One call id; the reply is cast to CallData.
	 */
	private CallData unholdConferenceParticipant_rmq(String callId) {
		logger.info("unholdConferenceParticipant_rmq(callId='<>')", new Object[]{callId});
		Object[] array = new Object[1];
		array[0] = callId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("unholdConferenceParticipant_rmq returns '<>'",
				(CallData) invoker.synchronousInvoke(array, "unholdConferenceParticipant", routingKey, false));
	}

	/**
	 * Routed by invoker, with a fall-through local case. Unlike the skill and agent variants, it
	 * takes no includeCallerInfo.
	 */
	@Override
	public CallData addConferenceCampaignParticipant(String callId, long campaignId, boolean isWarm) {
		logger.trace("addConferenceCampaignParticipant(callId='<>', campaignId='<>', isWarm='<>')",
				new Object[]{callId, campaignId, isWarm});
		// A set invoker takes this path even when a local delegate exists.
		if (invoker != null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("addConferenceCampaignParticipant returns '<>'",
						addConferenceCampaignParticipant_rmq(callId, campaignId, isWarm));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("callVCCService.addConferenceCampaignParticipant", "rmq", false, start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("callVCCService.addConferenceCampaignParticipant", "rmq", true, start,
								System.nanoTime() - start);
					}
				}
			}
		}
		// Reached only when invoker is null, because the block above always returns or throws.
		long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return logger.traceExit("addConferenceCampaignParticipant returns '<>'",
					addConferenceCampaignParticipant_local(callId, campaignId, isWarm));
		} catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (statsService != null) {
				if (!ie_error) {
					statsService.addStat("callVCCService.addConferenceCampaignParticipant", "local", false, start,
							System.nanoTime() - start);
				} else {
					statsService.addStat("callVCCService.addConferenceCampaignParticipant", "local", true, start,
							System.nanoTime() - start);
				}
			}
		}
	}

	/**
	 * Three-slot array: the call id, campaignId boxed to Long and isWarm boxed to Boolean.
	 */
	private CallData addConferenceCampaignParticipant_rmq(String callId, long campaignId, boolean isWarm) {
		logger.info("addConferenceCampaignParticipant_rmq(callId='<>', campaignId='<>', isWarm='<>')",
				new Object[]{callId, campaignId, isWarm});
		Object[] array = new Object[3];
		array[0] = callId;
		array[1] = campaignId;
		array[2] = isWarm;
		// Org-keyed route, built at call time from OrgContext.
		String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
		return logger.infoExit("addConferenceCampaignParticipant_rmq returns '<>'",
				(CallData) invoker.synchronousInvoke(array, "addConferenceCampaignParticipant", routingKey, true));
	}

	private ServiceContext createSyncInvokeContext(String operationName) {
		ServiceContext context = new ServiceContext();
		context.setServiceInterfaceName(serviceName);
		context.setOperationName(operationName);
		context.setProtocolEnum(ProtocolEnum.LOCAL);
		return context;
	}

	/**
	 * Direct delegate call with exception translation. The guard throws an F9RuntimeException with
	 * a retry message. The first catch below catches it, logs its cause (or the exception itself
	 * when there is none) and rethrows the same instance. Any other Throwable, Errors included, is
	 * logged with its cause and wrapped in a new F9RuntimeException. So every failure inside the
	 * try leaves as an F9RuntimeException.
	 */
	private CallData leaveConference_local(String callSessionId, Long dispositionId, Long dispositionTimeoutMs, Boolean isToTransferCallOwnership, String transferToCallSessionId) {
	
		try {
			if(callVCCService == null) {
				logger.trace("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			
			// The parameters are named callSessionId and dispositionTimeoutMs here, but they
			// receive the same values that leaveConference got as callId and dispositionTimeout.
			return callVCCService.leaveConference(callSessionId, dispositionId, dispositionTimeoutMs, isToTransferCallOwnership, transferToCallSessionId);
			
		} catch(F9RuntimeException f9ex) {
			// Logging the cause shows the underlying failure when the exception wraps one. When
			// getCause() is null, the exception itself is logged.
			logger.catching(f9ex.getCause() == null? f9ex : f9ex.getCause() );
			throw logger.throwing(f9ex);
		} catch(Throwable t) {
            logger.catching(t);
            if (t.getCause()!= null) {
                logger.catching(t.getCause());
            }
			// Wrapping turns checked or unchecked failures from the delegate into
			// F9RuntimeException, which this private method can throw without a throws clause.
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * Returns the delegate's CallData unchanged, null included. Failures are translated the same
	 * way as in leaveConference_local, so answerCall's local stat sees an F9RuntimeException on
	 * any error.
	 */
	private CallData answerCall_local(String callId) {
		
		try {
			if(callVCCService == null) {
				logger.trace("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			
			return callVCCService.answerCall(callId);
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex : f9ex.getCause() );
			throw logger.throwing(f9ex);
		} catch(Throwable t) {
            logger.catching(t);
            if (t.getCause()!= null) {
                logger.catching(t.getCause());
            }
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	/**
	 * Passes the primitive skill id and reason to the delegate. Being void, this helper shows only
	 * failures to its caller.
	 */
	private void makeCallToSkill_local( long skillId, MakeCallReason reason) {
	
		try {
			if(callVCCService == null) {
				logger.trace("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			callVCCService.makeCallToSkill(skillId, reason);
			
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex : f9ex.getCause() );
			throw logger.throwing(f9ex);
		} catch(Throwable t) {
            logger.catching(t);
            if (t.getCause()!= null) {
                logger.catching(t.getCause());
            }
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	/**
	 * Holds the delegate's CallData in conferenceResult and returns it; a null result comes back
	 * as null.
	 */
	private CallData completeConference_local(String callId) {
	
		try {
			if(callVCCService == null) {
				logger.trace("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			CallData conferenceResult = null;
			conferenceResult = callVCCService.completeConference(callId);
			return 	conferenceResult;	
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex : f9ex.getCause() );
			throw logger.throwing(f9ex);
		} catch(Throwable t) {
            logger.catching(t);
            if (t.getCause()!= null) {
                logger.catching(t.getCause());
            }
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	/**
	 * Forwards the CallInfo to the delegate; the guard runs before any use of the argument.
	 */
	private void onCallInfoUpdate_local(CallInfo callInfo) {
		try {

			if(callVCCService == null) {
				logger.trace("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			callVCCService.onCallInfoUpdate(callInfo);
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex : f9ex.getCause() );
			throw logger.throwing(f9ex);
		} catch(Throwable t) {
            logger.catching(t);
            if (t.getCause()!= null) {
                logger.catching(t.getCause());
            }
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	/**
	 * Delegate call without arguments, guarded like the others.
	 */
	private void onConsultCallDisconnected_local() {


		try {
			if(callVCCService == null) {
				logger.trace("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}

			callVCCService.onConsultCallDisconnected();
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex : f9ex.getCause() );
			throw logger.throwing(f9ex);
		} catch(Throwable t) {
            logger.catching(t);
            if (t.getCause()!= null) {
                logger.catching(t.getCause());
            }
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	/**
	 * Returns the delegate's String as is, null included.
	 */
	private String setCallAuxData_local(String callId, String auxData) {
		
		try {
			if(callVCCService == null) {
				logger.trace("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			return callVCCService.setCallAuxData(callId, auxData);
			
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex : f9ex.getCause() );
			throw logger.throwing(f9ex);
		} catch(Throwable t) {
            logger.catching(t);
            if (t.getCause()!= null) {
                logger.catching(t.getCause());
            }
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	/**
	 * Returns the delegate's String for the comments call as is.
	 */
	private String setCallComments_local(String callId, String comments) {
	
		try {
			if(callVCCService == null) {
				logger.trace("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			return callVCCService.setCallComments(callId, comments);
			
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex : f9ex.getCause() );
			throw logger.throwing(f9ex);
		} catch(Throwable t) {
            logger.catching(t);
            if (t.getCause()!= null) {
                logger.catching(t.getCause());
            }
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	/**
	 * Hands the same map object to the delegate, so any change the delegate makes to it is visible
	 * to the caller on this path.
	 */
	private Map<Long, SecureValue> setCallVariables_local(String callId, Map<Long, SecureValue> callVariables, boolean reduceEventPayload) {
	
		try {
			if(callVCCService == null) {
				logger.trace("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			return callVCCService.setCallVariables(callId, callVariables, reduceEventPayload);
			
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex : f9ex.getCause() );
			throw logger.throwing(f9ex);
		} catch(Throwable t) {
            logger.catching(t);
            if (t.getCause()!= null) {
                logger.catching(t.getCause());
            }
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	/**
	 * All six arguments go straight to the delegate in the same order; timeout is an int here.
	 */
	private void transferToSkills_local(String callId, Collection<Long> skillIds, boolean isWarm, int timeout, boolean isRecordVoicemail , boolean isRecordVmImmediately) {
	// The guard comes first, so a null delegate raises the retry exception before any argument
	// reaches a call.
	try {

			if(callVCCService == null) {
				logger.trace("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			callVCCService.transferToSkills(callId, skillIds, isWarm, timeout, isRecordVoicemail, isRecordVmImmediately);

		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex : f9ex.getCause() );
			throw logger.throwing(f9ex);
		} catch(Throwable t) {
            logger.catching(t);
            if (t.getCause()!= null) {
                logger.catching(t.getCause());
            }
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	

	/**
	 * Returns the delegate's CallData for the current call as is.
	 */
	private CallData getActiveCall_local() {
		
		try {
			if(callVCCService== null) {
				logger.trace("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			
			return callVCCService.getActiveCall();
			
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex : f9ex.getCause() );
			throw logger.throwing(f9ex);
		} catch(Throwable t) {
            logger.catching(t);
            if (t.getCause()!= null) {
                logger.catching(t.getCause());
            }
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	/**
	 * The flag parameter is named isSystemDisposition here; it is the same value
	 * onCallDisconnected received.
	 */
	private void onCallDisconnected_local(String callId, boolean isSystemDisposition) {


		try {
			if(callVCCService == null) {
				logger.trace("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			
			callVCCService.onCallDisconnected(callId, isSystemDisposition);
	    	
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex : f9ex.getCause() );
			throw logger.throwing(f9ex);
		} catch(Throwable t) {
            logger.catching(t);
            if (t.getCause()!= null) {
                logger.catching(t.getCause());
            }
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	
	/**
	 * Passes the call id, primitive campaign id and warm flag to the delegate.
	 */
	private void transferToCampaign_local(String callId, long campaignId, boolean isWarm) {
		
		try {
			if(callVCCService == null) {
				logger.trace("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			callVCCService.transferToCampaign(callId, campaignId, isWarm);
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex : f9ex.getCause() );
			throw logger.throwing(f9ex);
		} catch(Throwable t) {
            logger.catching(t);
            if (t.getCause()!= null) {
                logger.catching(t.getCause());
            }
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	/**
	 * Forwards the CallInfo; a failure comes back as F9RuntimeException after being logged.
	 */
	private void onDialingTaskCanceled_local(CallInfo callInfo) {


		
		try {
			if(callVCCService == null) {
				logger.trace("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			callVCCService.onDialingTaskCanceled(callInfo);
			
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex : f9ex.getCause() );
			throw logger.throwing(f9ex);
		} catch(Throwable t) {
            logger.catching(t);
            if (t.getCause()!= null) {
                logger.catching(t.getCause());
            }
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	/**
	 * Forwards the CallInfo of the missed call to the delegate.
	 */
	private void onMissedCall_local(CallInfo callInfo) {


		
		try {
			if(callVCCService == null) {
				logger.trace("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			
			callVCCService.onMissedCall(callInfo);
	    	
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex : f9ex.getCause() );
			throw logger.throwing(f9ex);
		} catch(Throwable t) {
            logger.catching(t);
            if (t.getCause()!= null) {
                logger.catching(t.getCause());
            }
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	/**
	 * Delegate call without arguments, guarded and translated like the rest.
	 */
	private void makeTestCall_local() {

		
		
		try {
			if(callVCCService == null) {
				logger.trace("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			callVCCService.makeTestCall();

		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex : f9ex.getCause() );
			throw logger.throwing(f9ex);
		} catch(Throwable t) {
            logger.catching(t);
            if (t.getCause()!= null) {
                logger.catching(t.getCause());
            }
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	/**
	 * The parameters are named callSessionId and fromAddress here; they are the participant call
	 * id and address from onConferenceCallConnected.
	 */
	private void onConferenceCallConnected_local(String callSessionId, CallLegAddress fromAddress) {
		try {
			if(callVCCService ==  null) {
				logger.trace("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			callVCCService.onConferenceCallConnected(callSessionId, fromAddress);
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex : f9ex.getCause() );
			throw logger.throwing(f9ex);
		} catch(Throwable t) {
            logger.catching(t);
            if (t.getCause()!= null) {
                logger.catching(t.getCause());
            }
			throw new F9RuntimeException(logger.throwing(t));
		}

	}
	/**
	 * Same renaming as onConferenceCallConnected_local: the leg id arrives as callSessionId.
	 */
	private void onConsultCallConnected_local(String callSessionId, CallLegAddress fromAddress) {

		try {
			if(callVCCService ==  null) {
				logger.trace("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			callVCCService.onConsultCallConnected(callSessionId, fromAddress);
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null? f9ex : f9ex.getCause() );
			throw logger.throwing(f9ex);
		} catch(Throwable t) {
            logger.catching(t);
            if (t.getCause()!= null) {
                logger.catching(t.getCause());
            }
			throw new F9RuntimeException(logger.throwing(t));
		}

	}

/**
 * Client that forwards call-control requests to the call VCC service,
 * logging and rethrowing any failure.
 */

    private void onMakeCallResult_local(String callID, String number, AppType appType, DialResult dialResult) {

      // This group writes the guard inverted, with the delegate call in the if branch and the
      // retry exception in the else. The behaviour matches the null-first form above.
      try {
        if (callVCCService != null) {
            callVCCService.onMakeCallResult(callID, number, appType, dialResult);
        } else {
            logger.trace("service callVCCService not initialized yet.");
            throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
        }
      }
      catch (F9RuntimeException f9ex) {
          // The retry exception thrown in the else branch lands here too, so it is logged and
          // rethrown as the same instance.
          logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());

          throw logger.throwing(f9ex);
      }
      catch (Throwable t) {
        logger.catching(t);

        if (t.getCause() != null) // if there is the inner original exception
            logger.catching(t.getCause());

        throw new F9RuntimeException(logger.throwing(t));
      }

    }

    /**
     * Delegate call without arguments, using the inverted guard.
     */
    private void onForceLogout_local() {

      try {
        if (callVCCService != null) {
            callVCCService.onForceLogout();
        } else {
            logger.trace("service callVCCService not initialized yet.");
            throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
        }
      }
      catch (F9RuntimeException f9ex) {
          logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());

          throw logger.throwing(f9ex);
      }
      catch (Throwable t) {
        logger.catching(t);

        if (t.getCause() != null) // if there is the inner original exception
            logger.catching(t.getCause());

        throw new F9RuntimeException(logger.throwing(t));
      }

    }

    /**
     * Returns the delegate's CallData for the updated contact as is.
     */
    private CallData updateCallContact_local(String callId, ContactData contact, boolean reducePayload) {

      try {
        if (callVCCService != null) {
            return callVCCService.updateCallContact(callId, contact, reducePayload);
        } else {
            logger.trace("service callVCCService not initialized yet.");
            throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
        }
      }
      catch (F9RuntimeException f9ex) {
          logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());

          throw logger.throwing(f9ex);
      }
      catch (Throwable t) {
        logger.catching(t);

        if (t.getCause() != null) // if there is the inner original exception
            logger.catching(t.getCause());

        throw new F9RuntimeException(logger.throwing(t));
      }

    }

    /**
     * Forwards the CallInfo to the delegate.
     */
    private void onIncomingCall_local(CallInfo callInfo) {

      try {
        if (callVCCService != null) {
            callVCCService.onIncomingCall(callInfo);
        } else {
            logger.trace("service callVCCService not initialized yet.");
            throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
        }
      }
      catch (F9RuntimeException f9ex) {
          logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());

          throw logger.throwing(f9ex);
      }
      catch (Throwable t) {
        logger.catching(t);

        if (t.getCause() != null) // if there is the inner original exception
            logger.catching(t.getCause());

        throw new F9RuntimeException(logger.throwing(t));
      }

    }

    /**
     * Returns the delegate's CallData for the created contact as is.
     */
    private CallData createCallContact_local(String callId, ContactData contact, boolean reducedEventPayload) {

      try {
        if (callVCCService != null) {
            return callVCCService.createCallContact(callId, contact, reducedEventPayload);
        } else {
            logger.trace("service callVCCService not initialized yet.");
            throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
        }
      }
      catch (F9RuntimeException f9ex) {
          logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());

          throw logger.throwing(f9ex);
      }
      catch (Throwable t) {
        logger.catching(t);

        if (t.getCause() != null) // if there is the inner original exception
            logger.catching(t.getCause());

        throw new F9RuntimeException(logger.throwing(t));
      }

    }

    /**
     * Local side of the CallData overload. The String overload has its own helper further down.
     */
    private CallData setCallDisposition_local(CallData call, CallNotifyReason reason) {

      try {
        if (callVCCService != null) {
            return callVCCService.setCallDisposition(call, reason);
        } else {
            logger.trace("service callVCCService not initialized yet.");
            throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
        }
      }
      catch (F9RuntimeException f9ex) {
          logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());

          throw logger.throwing(f9ex);
      }
      catch (Throwable t) {
        logger.catching(t);

        if (t.getCause() != null) // if there is the inner original exception
            logger.catching(t.getCause());

        throw new F9RuntimeException(logger.throwing(t));
      }

    }

    /**
     * Forwards the speed-dial data to the delegate.
     */
    private void makeCallToSpeedDial_local(SpeedDialDestinationData data) {

      try {
        if (callVCCService != null) {
            callVCCService.makeCallToSpeedDial(data);
        } else {
            logger.trace("service callVCCService not initialized yet.");
            throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
        }
      }
      catch (F9RuntimeException f9ex) {
          logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());

          throw logger.throwing(f9ex);
      }
      catch (Throwable t) {
        logger.catching(t);

        if (t.getCause() != null) // if there is the inner original exception
            logger.catching(t.getCause());

        throw new F9RuntimeException(logger.throwing(t));
      }

    }

    /**
     * Returns the delegate's CallData for the named call as is.
     */
    private CallData getActiveCallById_local(String callId) {

      try {
        if (callVCCService != null) {
            return callVCCService.getActiveCallById(callId);
        } else {
            logger.trace("service callVCCService not initialized yet.");
            throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
        }
      }
      catch (F9RuntimeException f9ex) {
          logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());

          throw logger.throwing(f9ex);
      }
      catch (Throwable t) {
        logger.catching(t);

        if (t.getCause() != null) // if there is the inner original exception
            logger.catching(t.getCause());

        throw new F9RuntimeException(logger.throwing(t));
      }

    }

    /**
     * Forwards destination and reason; shaped like makeExternalCallIfPermitted_local.
     */
    private void makeExternalCall_local(ExternalDestinationData destination, MakeCallReason reason) {

      try {
        if (callVCCService != null) {
            callVCCService.makeExternalCall(destination, reason);
        } else {
            logger.trace("service callVCCService not initialized yet.");
            throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
        }
      }
      catch (F9RuntimeException f9ex) {
          logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());

          throw logger.throwing(f9ex);
      }
      catch (Throwable t) {
        logger.catching(t);

        if (t.getCause() != null) // if there is the inner original exception
            logger.catching(t.getCause());

        throw new F9RuntimeException(logger.throwing(t));
      }

    }

    /**
     * Forwards the primitive agent id and reason.
     */
    private void makeCallToAgent_local(long agentId, MakeCallReason reason) {

      try {
        if (callVCCService != null) {
            callVCCService.makeCallToAgent(agentId, reason);
        } else {
            logger.trace("service callVCCService not initialized yet.");
            throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
        }
      }
      catch (F9RuntimeException f9ex) {
          logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());

          throw logger.throwing(f9ex);
      }
      catch (Throwable t) {
        logger.catching(t);

        if (t.getCause() != null) // if there is the inner original exception
            logger.catching(t.getCause());

        throw new F9RuntimeException(logger.throwing(t));
      }

    }

    /**
     * Forwards destination and reason under the permitted-call operation.
     */
    private void makeExternalCallIfPermitted_local(ExternalDestinationData destination, MakeCallReason reason) {

      try {
        if (callVCCService != null) {
            callVCCService.makeExternalCallIfPermitted(destination, reason);
        } else {
            logger.trace("service callVCCService not initialized yet.");
            throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
        }
      }
      catch (F9RuntimeException f9ex) {
          logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());

          throw logger.throwing(f9ex);
      }
      catch (Throwable t) {
        logger.catching(t);

        if (t.getCause() != null) // if there is the inner original exception
            logger.catching(t.getCause());

        throw new F9RuntimeException(logger.throwing(t));
      }

    }

    /**
     * Passes all six values to the delegate in signature order.
     */
    private void transferToAgent_local(String callId, long agentId, boolean isWarm, int timeout, boolean isRecordVoicemail, boolean isRecordVmImmediately) {

      try {
        if (callVCCService != null) {
            callVCCService.transferToAgent(callId, agentId, isWarm, timeout, isRecordVoicemail, isRecordVmImmediately);
        } else {
            logger.trace("service callVCCService not initialized yet.");
            throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
        }
      }
      catch (F9RuntimeException f9ex) {
          logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());

          throw logger.throwing(f9ex);
      }
      catch (Throwable t) {
        logger.catching(t);

        if (t.getCause() != null) // if there is the inner original exception
            logger.catching(t.getCause());

        throw new F9RuntimeException(logger.throwing(t));
      }

    }

    /**
     * Returns the delegate's ContactData as is.
     */
    private ContactData getCallContact_local(String callId, long contactId) {

      try {
        if (callVCCService != null) {
            return callVCCService.getCallContact(callId, contactId);
        } else {
            logger.trace("service callVCCService not initialized yet.");
            throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
        }
      }
      catch (F9RuntimeException f9ex) {
          logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());

          throw logger.throwing(f9ex);
      }
      catch (Throwable t) {
        logger.catching(t);

        if (t.getCause() != null) // if there is the inner original exception
            logger.catching(t.getCause());

        throw new F9RuntimeException(logger.throwing(t));
      }

    }

    /**
     * Forwards the call id for cancelTransfer.
     */
    private void cancelTransfer_local(String callId) {

      try {
        if (callVCCService != null) {
            callVCCService.cancelTransfer(callId);
        } else {
            logger.trace("service callVCCService not initialized yet.");
            throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
        }
      }
      catch (F9RuntimeException f9ex) {
          logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());

          throw logger.throwing(f9ex);
      }
      catch (Throwable t) {
        logger.catching(t);

        if (t.getCause() != null) // if there is the inner original exception
            logger.catching(t.getCause());

        throw new F9RuntimeException(logger.throwing(t));
      }

    }

    /**
     * Returns the delegate's CallData for stopRecording as is.
     */
    private CallData stopRecording_local(String callId) {

      try {
        if (callVCCService != null) {
            return callVCCService.stopRecording(callId);
        } else {
            logger.trace("service callVCCService not initialized yet.");
            throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
        }
      }
      catch (F9RuntimeException f9ex) {
          logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());

          throw logger.throwing(f9ex);
      }
      catch (Throwable t) {
        logger.catching(t);

        if (t.getCause() != null) // if there is the inner original exception
            logger.catching(t.getCause());

        throw new F9RuntimeException(logger.throwing(t));
      }

    }

    /**
     * Forwards the call id and ContentType.
     */
    private void pauseVerintRecording_local(String callId, ContentType contentType) {

      try {
        if (callVCCService != null) {
            callVCCService.pauseVerintRecording(callId, contentType);
        } else {
            logger.trace("service callVCCService not initialized yet.");
            throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
        }
      }
      catch (F9RuntimeException f9ex) {
          logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());

          throw logger.throwing(f9ex);
      }
      catch (Throwable t) {
        logger.catching(t);

        if (t.getCause() != null) // if there is the inner original exception
            logger.catching(t.getCause());

        throw new F9RuntimeException(logger.throwing(t));
      }

    }

    /**
     * Returns the delegate's CallData for rejectCall as is.
     */
    private CallData rejectCall_local(String callId) {

      try {
        if (callVCCService != null) {
            return callVCCService.rejectCall(callId);
        } else {
            logger.trace("service callVCCService not initialized yet.");
            throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
        }
      }
      catch (F9RuntimeException f9ex) {
          logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());

          throw logger.throwing(f9ex);
      }
      catch (Throwable t) {
        logger.catching(t);

        if (t.getCause() != null) // if there is the inner original exception
            logger.catching(t.getCause());

        throw new F9RuntimeException(logger.throwing(t));
      }

    }

    /**
     * Reached only when invoker is null, so this guard is where a participant-adding call with
     * both fields null fails, with the retry exception.
     */
    private CallData addConferenceExternalParticipant_local(String callId, String number, Long contactId, boolean isWarm, Boolean includeCallerInfo, boolean checkDNC, String ucSipTrunk) {

      try {
        if (callVCCService != null) {
            return callVCCService.addConferenceExternalParticipant(callId, number, contactId, isWarm, includeCallerInfo, checkDNC, ucSipTrunk);
        } else {
            logger.trace("service callVCCService not initialized yet.");
            throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
        }
      }
      catch (F9RuntimeException f9ex) {
          logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());

          throw logger.throwing(f9ex);
      }
      catch (Throwable t) {
        logger.catching(t);

        if (t.getCause() != null) // if there is the inner original exception
            logger.catching(t.getCause());

        throw new F9RuntimeException(logger.throwing(t));
      }

    }

    /**
     * Passes all six values; the two Longs may be null.
     */
    private void transferToSpeedDial_local(String callId, SpeedDialDestinationData destination, boolean isWarm, int timeout, Long dispositionId, Long dispositionTimeout) {

      try {
        if (callVCCService != null) {
            callVCCService.transferToSpeedDial(callId, destination, isWarm, timeout, dispositionId, dispositionTimeout);
        } else {
            logger.trace("service callVCCService not initialized yet.");
            throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
        }
      }
      catch (F9RuntimeException f9ex) {
          logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());

          throw logger.throwing(f9ex);
      }
      catch (Throwable t) {
        logger.catching(t);

        if (t.getCause() != null) // if there is the inner original exception
            logger.catching(t.getCause());

        throw new F9RuntimeException(logger.throwing(t));
      }

    }

    /**
     * Returns the delegate's CallData for unholdCall as is.
     */
    private CallData unholdCall_local(String callId) {

      try {
        if (callVCCService != null) {
            return callVCCService.unholdCall(callId);
        } else {
            logger.trace("service callVCCService not initialized yet.");
            throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
        }
      }
      catch (F9RuntimeException f9ex) {
          logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());

          throw logger.throwing(f9ex);
      }
      catch (Throwable t) {
        logger.catching(t);

        if (t.getCause() != null) // if there is the inner original exception
            logger.catching(t.getCause());

        throw new F9RuntimeException(logger.throwing(t));
      }

    }

    /**
     * Forwards the call id, VideoEvent and primitive timestamp.
     */
    private void registerVideoEvent_local(String callId, VideoEvent event, long timestamp) {

      try {
        if (callVCCService != null) {
            callVCCService.registerVideoEvent(callId, event, timestamp);
        } else {
            logger.trace("service callVCCService not initialized yet.");
            throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
        }
      }
      catch (F9RuntimeException f9ex) {
          logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());

          throw logger.throwing(f9ex);
      }
      catch (Throwable t) {
        logger.catching(t);

        if (t.getCause() != null) // if there is the inner original exception
            logger.catching(t.getCause());

        throw new F9RuntimeException(logger.throwing(t));
      }

    }

    /**
     * Returns the delegate's String aux data as is.
     */
    private String getCallAuxData_local(String callId) {

      try {
        if (callVCCService != null) {
            return callVCCService.getCallAuxData(callId);
        } else {
            logger.trace("service callVCCService not initialized yet.");
            throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
        }
      }
      catch (F9RuntimeException f9ex) {
          logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());

          throw logger.throwing(f9ex);
      }
      catch (Throwable t) {
        logger.catching(t);

        if (t.getCause() != null) // if there is the inner original exception
            logger.catching(t.getCause());

        throw new F9RuntimeException(logger.throwing(t));
      }

    }

    /**
     * Forwards the call id for completeTransfer.
     */
    private void completeTransfer_local(String callId) {

      try {
        if (callVCCService != null) {
            callVCCService.completeTransfer(callId);
        } else {
            logger.trace("service callVCCService not initialized yet.");
            throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
        }
      }
      catch (F9RuntimeException f9ex) {
          logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());

          throw logger.throwing(f9ex);
      }
      catch (Throwable t) {
        logger.catching(t);

        if (t.getCause() != null) // if there is the inner original exception
            logger.catching(t.getCause());

        throw new F9RuntimeException(logger.throwing(t));
      }

    }

    /**
     * Returns the delegate's CallData for parkCall as is.
     */
    private CallData parkCall_local(String callId) {

      try {
        if (callVCCService != null) {
            return callVCCService.parkCall(callId);
        } else {
            logger.trace("service callVCCService not initialized yet.");
            throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
        }
      }
      catch (F9RuntimeException f9ex) {
          logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());

          throw logger.throwing(f9ex);
      }
      catch (Throwable t) {
        logger.catching(t);

        if (t.getCause() != null) // if there is the inner original exception
            logger.catching(t.getCause());

        throw new F9RuntimeException(logger.throwing(t));
      }

    }

    /**
     * Returns the delegate's CallData for holdCall as is.
     */
    private CallData holdCall_local(String callId) {

      try {
        if (callVCCService != null) {
            return callVCCService.holdCall(callId);
        } else {
            logger.trace("service callVCCService not initialized yet.");
            throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
        }
      }
      catch (F9RuntimeException f9ex) {
          logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());

          throw logger.throwing(f9ex);
      }
      catch (Throwable t) {
        logger.catching(t);

        if (t.getCause() != null) // if there is the inner original exception
            logger.catching(t.getCause());

        throw new F9RuntimeException(logger.throwing(t));
      }

    }

    /**
     * Passes the call id, primitive contact id and flag.
     */
    private CallData setCallActiveContact_local(String callId, long contactId, boolean reduceEventPayload) {

      try {
        if (callVCCService != null) {
            return callVCCService.setCallActiveContact(callId, contactId, reduceEventPayload);
        } else {
            logger.trace("service callVCCService not initialized yet.");
            throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
        }
      }
      catch (F9RuntimeException f9ex) {
          logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());

          throw logger.throwing(f9ex);
      }
      catch (Throwable t) {
        logger.catching(t);

        if (t.getCause() != null) // if there is the inner original exception
            logger.catching(t.getCause());

        throw new F9RuntimeException(logger.throwing(t));
      }

    }


    /**
     * This last group writes the guard as if/else, with the delegate call in the else, and reads
     * the field through this. The behaviour is the same as the earlier forms.
     */
    private CallData addParkedCallToConference_local(String parkedCallId, String callId) {
        try {
            if (callVCCService == null) {
                logger.trace("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            } else {
                return this.callVCCService.addParkedCallToConference(parkedCallId, callId);
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * The CallInfo parameter is named call here; it is the value onDialingTask received.
     */
    private void onDialingTask_local(CallInfo call) {
        try {
            if (callVCCService == null) {
                logger.trace("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            } else {
                this.callVCCService.onDialingTask(call);
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * The call id arrives as callSessionId; it is the same value resumeVerintRecording received.
     */
    private void resumeVerintRecording_local(String callSessionId, ContentType contentType) {
        try {
            if (callVCCService == null) {
                logger.trace("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            } else {
                this.callVCCService.resumeVerintRecording(callSessionId, contentType);
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards the session id and RecordingInfo.
     */
    private void onRecordingInfo_local(String callSessionId, RecordingInfo recInfo) {
        try {
            if (callVCCService == null) {
                logger.trace("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            } else {
                this.callVCCService.onRecordingInfo(callSessionId, recInfo);
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Returns the delegate's WorksheetData as is; the argument is named worksheetData here.
     */
    private WorksheetData setWorksheet_local(String callId, WorksheetData worksheetData) {
        try {
            if (callVCCService == null) {
                logger.trace("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            } else {
                return this.callVCCService.setWorksheet(callId, worksheetData);
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * The timeout and the two disposition values are forwarded untouched. No range or null checks
     * are made here; dispositionId and dispositionTimeout may be null because they are boxed
     * Longs.
     */
    private void transferToExternalNumber_local(String callId, ExternalDestinationData externalDestination, boolean isWarm, int timeout, Long dispositionId, Long dispositionTimeout) {
        // The guard precedes the call, so a null delegate never sees the destination or
        // disposition values.
        try {
            if (callVCCService == null) {
                logger.trace("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            } else {
                this.callVCCService.transferToExternalNumber(callId, externalDestination, isWarm, timeout, dispositionId, dispositionTimeout);
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * campaignId is a Guava Optional. Callers pass Optional.absent() rather than null to mean
     * that no campaign is given; the value is forwarded as is.
     */
    private void makeCall_local(Address address, Optional<Long> campaignId, MakeCallReason makeCallReason) {
        // The Optional reaches the delegate as the same object the caller passed.
        try {
            if (callVCCService == null) {
                logger.trace("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            } else {
                this.callVCCService.makeCall(address, campaignId, makeCallReason);
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Returns whatever the service returns for the disposed task. The call argument is passed
     * through without being inspected here.
     */
    private CallData disposeTask_local(TaskId taskId, CallData call, CallNotifyReason reason) {
        // Guard, then a direct call whose CallData is returned unchanged.
        try {
            if (callVCCService == null) {
                logger.trace("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            } else {
                return this.callVCCService.disposeTask(taskId,  call,  reason);
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Returns the delegate's CallData for getCall as is.
     */
    private CallData getCall_local(String callId) {
        try {
            if (callVCCService == null) {
                logger.trace("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            } else {
                return this.callVCCService.getCall(callId);
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards the call id for the wrap-up timer operation.
     */
    private void onWrapUpTimerExpired_local(String callId) {
        try {
            if (callVCCService == null) {
                logger.trace("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            } else {
                this.callVCCService.onWrapUpTimerExpired(callId);
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Returns the delegate's collection as is; nothing here copies it.
     */
    private Collection<CallData> getCalls_local() {
        try {
            if (callVCCService == null) {
                logger.trace("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            } else {
                return this.callVCCService.getCalls();
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Local side of the String overload of setCallDisposition; both Longs may be null.
     */
    private CallData setCallDisposition_local(String callId, Long dispositionId, Long dispositionTimeout) {
        try {
            if (callVCCService == null) {
                logger.trace("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            } else {
                return this.callVCCService.setCallDisposition(callId, dispositionId, dispositionTimeout);
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * skillId is a primitive long and cannot be null, but includeCallerInfo is a boxed Boolean and
     * may be null. It is forwarded without a default value.
     */
    private CallData addConferenceSkillParticipant_local(String callId, long skillId, boolean isWarm, Boolean includeCallerInfo) {
        // Guard, then a direct call with all four values in order.
        try {
            if (callVCCService == null) {
                logger.trace("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            } else {
                return this.callVCCService.addConferenceSkillParticipant(callId, skillId, isWarm, includeCallerInfo);
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Delegate call without arguments.
     */
    private void onStationDisconnected_local() {
        try {
            if (callVCCService == null) {
                logger.trace("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            } else {
                this.callVCCService.onStationDisconnected();
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Returns the delegate's CallData for disconnectConferenceParticipant as is.
     */
    private CallData disconnectConferenceParticipant_local(String callId) {
        try {
            if (callVCCService == null) {
                logger.trace("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            } else {
                return this.callVCCService.disconnectConferenceParticipant(callId);
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * The speed-dial variant adds checkDNC and ucSipTrunk to the skill and agent variants'
     * arguments. All six are passed through in the same order.
     */
    private CallData addConferenceSpeedDialParticipant_local(String callId, long speedDialId, boolean isWarm, Boolean includeCallerInfo, boolean checkDNC, String ucSipTrunk) {
        // Guard, then a direct call with all six values.
        try {
            if (callVCCService == null) {
                logger.trace("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            } else {
                return this.callVCCService.addConferenceSpeedDialParticipant(callId, speedDialId, isWarm, includeCallerInfo, checkDNC, ucSipTrunk);
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Returns the delegate's CallData for disconnectCall as is.
     */
    private CallData disconnectCall_local(String callId) {
        try {
            if (callVCCService == null) {
                logger.trace("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            } else {
                return this.callVCCService.disconnectCall(callId);
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Returns the delegate's CallData for holdConferenceParticipant as is.
     */
    private CallData holdConferenceParticipant_local(String callId) {
        try {
            if (callVCCService == null) {
                logger.trace("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            } else {
                return this.callVCCService.holdConferenceParticipant(callId);
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * isDisconnected is passed straight through; this wrapper does not inspect it.
     */
    private void onCallActiveInfo_local(CallInfo call, RecordingInfo recInfo, boolean isDisconnected) {
        // Guard, then a direct call; the CallInfo is named call here.
        try {
            if (callVCCService == null) {
                logger.trace("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            } else {
                this.callVCCService.onCallActiveInfo(call, recInfo, isDisconnected);
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * offerId is a primitive long, so a missing offer id cannot be passed as null here.
     */
    private void onWithdrawCall_local(String callSessionId, long offerId) {
        // Guard, then a direct call with the session id and primitive offer id.
        try {
            if (callVCCService == null) {
                logger.trace("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            } else {
                this.callVCCService.onWithdrawCall(callSessionId, offerId);
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Same argument shape as addConferenceSkillParticipant_local, with an agent id in place of a
     * skill id. includeCallerInfo may be null.
     */
    private CallData addConferenceAgentParticipant_local(String callId, long agentId, boolean isWarm, Boolean includeCallerInfo) {
        // Guard, then a direct call with all four values.
        try {
            if (callVCCService == null) {
                logger.trace("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            } else {
                return this.callVCCService.addConferenceAgentParticipant(callId, agentId, isWarm, includeCallerInfo);
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Returns the delegate's CallData for startRecording as is.
     */
    private CallData startRecording_local(String callId) {
        try {
            if (callVCCService == null) {
                logger.trace("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            } else {
                return this.callVCCService.startRecording(callId);
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Returns the delegate's lookup result; the cursor passes through unchanged.
     */
    private ContactLookupResultData getCallContacts_local(String callId, String cursor) {
        try {
            if (callVCCService == null) {
                logger.trace("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            } else {
                return this.callVCCService.getCallContacts(callId, cursor);
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Forwards the options object to the delegate.
     */
    private void returnMissedCall_local(ReturnMissedCallOptionsData options) {
        try {
            if (callVCCService == null) {
                logger.trace("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            } else {
                this.callVCCService.returnMissedCall(options);
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Returns the delegate's CallData for unholdConferenceParticipant as is.
     */
    private CallData unholdConferenceParticipant_local(String callId) {
        try {
            if (callVCCService == null) {
                logger.trace("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            } else {
                return this.callVCCService.unholdConferenceParticipant(callId);
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Unlike the skill and agent variants, this one takes no includeCallerInfo argument.
     */
    private CallData addConferenceCampaignParticipant_local(String callId, long campaignId, boolean isWarm) {
        // Reached only when invoker is null. With a null delegate as well, the guard throws the
        // retry exception.
        try {
            if (callVCCService == null) {
                logger.trace("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            } else {
                return this.callVCCService.addConferenceCampaignParticipant(callId, campaignId, isWarm);
            }
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

}
