package com.syratec.svc.vcc.rabbitmq.client;
import com.syratec.cc.interfaces.MakeCallReason;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.cti.verint.ris.ContentType;
import com.syratec.svc.agent.event.CallNotifyReason;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.vcc.agent.data.ContactData;
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.call.data.ExternalDestinationData;
import com.syratec.svc.vcc.call.data.SpeedDialDestinationData;
import com.syratec.svc.vcc.interfaces.ICallVCCService;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Client-side implementation of ICallVCCService. Each interface method picks one of two paths:
 * when callVCCService is null the call is sent over RabbitMQ through invoker, otherwise it runs
 * through the matching *_local method. Either way the elapsed time is reported to statsService,
 * tagged "rmq" or "local".
 */
public class CallVCCServiceMQClient implements ICallVCCService, IBeanInitProcessor {
	/**
	 * The "freedom.mqclient." prefix groups this logger under its own name, so logging config can
	 * target MQ clients apart from the class's plain package name.
	 */
	private static final Logger	logger = LogManager.getLogger("freedom.mqclient." +  CallVCCServiceMQClient.class.getName());	

	/**
	 * Optional. When null, no timing stats are recorded, but the calls still go through.
	 */
	private IStatService statsService;
	private RabbitMQServiceInvoker invoker;
	/**
	 * Its presence alone selects the path. A non-null value sends every call to the *_local
	 * methods, and null sends every call over RabbitMQ.
	 */
	private ICallVCCService callVCCService;
	
	@Override
	public CallData setCallDisposition(CallData call, CallNotifyReason reason) {
		// The same pattern repeats in every public method below. The timing starts before the
		// call. The error flag is set only when the call throws. The stat is written in finally,
		// so failed calls are counted and timed too.
		if(callVCCService == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return setCallDisposition_rmq(call, reason);
			}catch(Throwable ex){
				ie_error = true;
				throw ex;
			}finally{
				if(statsService != null){
					if(!ie_error){
						// The arguments are the stat name, the path tag, the error flag, the start
						// in nanoTime units and the elapsed nanoseconds. For example, a start of
						// 1000 and an end of 4500 report 3500. The stat name must stay identical
						// in both branches so that rmq and local times can be compared.
						statsService.addStat("callVCCService.setCallDisposition", "rmq", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("callVCCService.setCallDisposition", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return setCallDisposition_local(call, reason);
			}catch(Throwable ex){
				ie_error = true;
				throw ex;
			}finally{
				if(statsService != null){
					if(!ie_error){
						statsService.addStat("callVCCService.setCallDisposition", "local", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("callVCCService.setCallDisposition", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}
	

	/**
	 * Sends the call to the remote service and blocks until the reply arrives. The array order is
	 * the positional parameter order, matched with the method name "setCallDisposition".
	 * Reordering or renaming either side breaks the remote dispatch.
	 */
	public CallData setCallDisposition_rmq(CallData call, CallNotifyReason reason) {
		// entry and exit trace the arguments and the result at trace level. The result is passed
		// through exit unchanged.
		logger.entry(call, reason);
		Object[] array = new Object[2];
		array[0] = call;
		array[1] = reason;

		// Built with null, so every call in this class uses the same routing key and nothing is
		// routed by argument.
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The reply is cast to CallData. A reply of another type fails here with
		// ClassCastException, and a null reply is returned as null.
		return logger.exit((CallData) invoker.synchronousInvoke(array, "setCallDisposition", routingKey, false));
	}

	@Override
	public void makeCallToSpeedDial(SpeedDialDestinationData convert) {
		if(callVCCService == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				makeCallToSpeedDial_rmq(convert);
			}catch(Throwable ex){
				ie_error = true;
				throw ex;
			}finally{
				if(statsService != null){
					if(!ie_error){
						statsService.addStat("callVCCService.makeCallToSpeedDial", "rmq", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("callVCCService.makeCallToSpeedDial", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				makeCallToSpeedDial_local(convert);
			}catch(Throwable ex){
				ie_error = true;
				throw ex;
			}finally{
				if(statsService != null){
					if(!ie_error){
						statsService.addStat("callVCCService.makeCallToSpeedDial", "local", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("callVCCService.makeCallToSpeedDial", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}
	

	/**
	 * Returns nothing. The synchronous invoke still blocks until the remote side finishes, so
	 * errors surface to the caller.
	 */
	public void makeCallToSpeedDial_rmq(SpeedDialDestinationData convert) {
		logger.entry(convert);
		Object[] array = new Object[1];
		array[0] = convert;

		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "makeCallToSpeedDial", routingKey, false);
		logger.exit();
	}

	@Override
	public CallData getActiveCallById(String callId) {
		if(callVCCService == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return getActiveCallById_rmq(callId);
			}catch(Throwable ex){
				ie_error = true;
				throw ex;
			}finally{
				if(statsService != null){
					if(!ie_error){
						statsService.addStat("callVCCService.getActiveCallById", "rmq", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("callVCCService.getActiveCallById", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return getActiveCallById_local(callId);
			}catch(Throwable ex){
				ie_error = true;
				throw ex;
			}finally{
				if(statsService != null){
					if(!ie_error){
						statsService.addStat("callVCCService.getActiveCallById", "local", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("callVCCService.getActiveCallById", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}
	

	/**
	 * callId is passed as is. A null id is sent through to the remote side without a check here.
	 */
	public CallData getActiveCallById_rmq(String callId) {
		logger.entry(callId);
		Object[] array = new Object[1];
		array[0] = callId;

		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.exit((CallData) invoker.synchronousInvoke(array, "getActiveCallById", routingKey, false));
	}

	@Override
	public void makeExternalCall(ExternalDestinationData destination, MakeCallReason reason) {
		if(callVCCService == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				makeExternalCall_rmq(destination, reason);
			}catch(Throwable ex){
				ie_error = true;
				throw ex;
			}finally{
				if(statsService != null){
					if(!ie_error){
						statsService.addStat("callVCCService.makeExternalCall", "rmq", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("callVCCService.makeExternalCall", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				makeExternalCall_local(destination, reason);
			}catch(Throwable ex){
				ie_error = true;
				throw ex;
			}finally{
				if(statsService != null){
					if(!ie_error){
						statsService.addStat("callVCCService.makeExternalCall", "local", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("callVCCService.makeExternalCall", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}
	

	/**
	 * Element 0 must be the destination and element 1 the reason, in the same order as the
	 * makeExternalCall parameters.
	 */
	public void makeExternalCall_rmq(ExternalDestinationData destination, MakeCallReason reason) {
		logger.entry(destination, reason);
		Object[] array = new Object[2];
		array[0] = destination;
		array[1] = reason;

		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "makeExternalCall", routingKey, false);
		logger.exit();
	}

	@Override
	public void makeCallToAgent(long agentId, MakeCallReason reason) {
		if(callVCCService == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				makeCallToAgent_rmq(agentId, reason);
			}catch(Throwable ex){
				ie_error = true;
				throw ex;
			}finally{
				if(statsService != null){
					if(!ie_error){
						statsService.addStat("callVCCService.makeCallToAgent", "rmq", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("callVCCService.makeCallToAgent", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				makeCallToAgent_local(agentId, reason);
			}catch(Throwable ex){
				ie_error = true;
				throw ex;
			}finally{
				if(statsService != null){
					if(!ie_error){
						statsService.addStat("callVCCService.makeCallToAgent", "local", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("callVCCService.makeCallToAgent", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}
	

	/**
	 * agentId is autoboxed to Long in the array, so the remote side receives a boxed value in
	 * position 0.
	 */
	public void makeCallToAgent_rmq(long agentId, MakeCallReason reason) {
		logger.entry(agentId, reason);
		Object[] array = new Object[2];
		// Autoboxed here to Long.
		array[0] = agentId;
		array[1] = reason;

		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "makeCallToAgent", routingKey, false);
		logger.exit();
	}

	@Override
	public void makeExternalCallIfPermitted(ExternalDestinationData destination, MakeCallReason reason) {
		if(callVCCService == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				makeExternalCallIfPermitted_rmq(destination, reason);
			}catch(Throwable ex){
				ie_error = true;
				throw ex;
			}finally{
				if(statsService != null){
					if(!ie_error){
						statsService.addStat("callVCCService.makeExternalCallIfPermitted", "rmq", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("callVCCService.makeExternalCallIfPermitted", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				makeExternalCallIfPermitted_local(destination, reason);
			}catch(Throwable ex){
				ie_error = true;
				throw ex;
			}finally{
				if(statsService != null){
					if(!ie_error){
						statsService.addStat("callVCCService.makeExternalCallIfPermitted", "local", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("callVCCService.makeExternalCallIfPermitted", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}
	

	/**
	 * Any permission check is not made here. Both arguments are forwarded unchanged under the
	 * method name "makeExternalCallIfPermitted".
	 */
	public void makeExternalCallIfPermitted_rmq(ExternalDestinationData destination, MakeCallReason reason) {
		logger.entry(destination, reason);
		Object[] array = new Object[2];
		array[0] = destination;
		array[1] = reason;

		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "makeExternalCallIfPermitted", routingKey, false);
		logger.exit();
	}

	@Override
	public void transferToAgent(String callId, long agentId, boolean isWarm, int timeout, boolean isRecordVoicemail,
			boolean isRecordVmImmediately) {
		if(callVCCService == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				transferToAgent_rmq(callId, agentId, isWarm, timeout, isRecordVoicemail, isRecordVmImmediately);
			}catch(Throwable ex){
				ie_error = true;
				throw ex;
			}finally{
				if(statsService != null){
					if(!ie_error){
						statsService.addStat("callVCCService.transferToAgent", "rmq", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("callVCCService.transferToAgent", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				transferToAgent_local(callId, agentId, isWarm, timeout, isRecordVoicemail, isRecordVmImmediately);
			}catch(Throwable ex){
				ie_error = true;
				throw ex;
			}finally{
				if(statsService != null){
					if(!ie_error){
						statsService.addStat("callVCCService.transferToAgent", "local", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("callVCCService.transferToAgent", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}
	

	/**
	 * Six positional arguments. The order callId, agentId, isWarm, timeout, isRecordVoicemail,
	 * isRecordVmImmediately must match the transferToAgent signature exactly, because the two
	 * adjacent booleans could be swapped without any type error.
	 */
	public void transferToAgent_rmq(String callId, long agentId, boolean isWarm, int timeout, boolean isRecordVoicemail,
			boolean isRecordVmImmediately) {
		logger.entry(callId, agentId, isWarm, timeout, isRecordVoicemail, isRecordVmImmediately);
		Object[] array = new Object[6];
		array[0] = callId;
		// The primitives from here on are autoboxed, to Long, Boolean, Integer, Boolean and
		// Boolean in turn.
		array[1] = agentId;
		array[2] = isWarm;
		array[3] = timeout;
		array[4] = isRecordVoicemail;
		array[5] = isRecordVmImmediately;

		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "transferToAgent", routingKey, false);
		logger.exit();
	}

	@Override
	public ContactData getCallContact(String callId, long contactId) {
		if(callVCCService == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return getCallContact_rmq(callId, contactId);
			}catch(Throwable ex){
				ie_error = true;
				throw ex;
			}finally{
				if(statsService != null){
					if(!ie_error){
						statsService.addStat("callVCCService.getCallContact", "rmq", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("callVCCService.getCallContact", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return getCallContact_local(callId, contactId);
			}catch(Throwable ex){
				ie_error = true;
				throw ex;
			}finally{
				if(statsService != null){
					if(!ie_error){
						statsService.addStat("callVCCService.getCallContact", "local", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("callVCCService.getCallContact", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}
	

	/**
	 * contactId is boxed to Long in position 1. The reply is cast to ContactData, not CallData.
	 */
	public ContactData getCallContact_rmq(String callId, long contactId) {
		logger.entry(callId, contactId);
		Object[] array = new Object[2];
		array[0] = callId;
		array[1] = contactId;

		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.exit((ContactData) invoker.synchronousInvoke(array, "getCallContact", routingKey, false));
	}

	@Override
	public void cancelTransfer(String callId) {
		if(callVCCService == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				cancelTransfer_rmq(callId);
			}catch(Throwable ex){
				ie_error = true;
				throw ex;
			}finally{
				if(statsService != null){
					if(!ie_error){
						statsService.addStat("callVCCService.cancelTransfer", "rmq", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("callVCCService.cancelTransfer", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				cancelTransfer_local(callId);
			}catch(Throwable ex){
				ie_error = true;
				throw ex;
			}finally{
				if(statsService != null){
					if(!ie_error){
						statsService.addStat("callVCCService.cancelTransfer", "local", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("callVCCService.cancelTransfer", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}
	

	/**
	 * A fire-and-wait call with no result. Only the call id is sent.
	 */
	public void cancelTransfer_rmq(String callId) {
		logger.entry(callId);
		Object[] array = new Object[1];
		array[0] = callId;

		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "cancelTransfer", routingKey, false);
		logger.exit();
	}

	@Override
	public CallData stopRecording(String callId) {
		if(callVCCService == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return stopRecording_rmq(callId);
			}catch(Throwable ex){
				ie_error = true;
				throw ex;
			}finally{
				if(statsService != null){
					if(!ie_error){
						statsService.addStat("callVCCService.stopRecording", "rmq", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("callVCCService.stopRecording", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return stopRecording_local(callId);
			}catch(Throwable ex){
				ie_error = true;
				throw ex;
			}finally{
				if(statsService != null){
					if(!ie_error){
						statsService.addStat("callVCCService.stopRecording", "local", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("callVCCService.stopRecording", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}
	

	/**
	 * Returns the CallData sent back by the remote service after recording stops. It may be null
	 * if the reply is null.
	 */
	public CallData stopRecording_rmq(String callId) {
		logger.entry(callId);
		Object[] array = new Object[1];
		array[0] = callId;

		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.exit((CallData) invoker.synchronousInvoke(array, "stopRecording", routingKey, false));
	}

	@Override
	public void pauseVerintRecording(String callId, ContentType contentType) {
		if(callVCCService == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				pauseVerintRecording_rmq(callId, contentType);
			}catch(Throwable ex){
				ie_error = true;
				throw ex;
			}finally{
				if(statsService != null){
					if(!ie_error){
						statsService.addStat("callVCCService.pauseVerintRecording", "rmq", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("callVCCService.pauseVerintRecording", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				pauseVerintRecording_local(callId, contentType);
			}catch(Throwable ex){
				ie_error = true;
				throw ex;
			}finally{
				if(statsService != null){
					if(!ie_error){
						statsService.addStat("callVCCService.pauseVerintRecording", "local", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("callVCCService.pauseVerintRecording", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}
	

	/**
	 * contentType is sent as the second argument. Its serialized form must be understood by the
	 * receiving side.
	 */
	public void pauseVerintRecording_rmq(String callId, ContentType contentType) {
		logger.entry(callId, contentType);
		Object[] array = new Object[2];
		array[0] = callId;
		array[1] = contentType;

		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "pauseVerintRecording", routingKey, false);
		logger.exit();
	}

	@Override
	public CallData rejectCall(String callId) {
		if(callVCCService == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return rejectCall_rmq(callId);
			}catch(Throwable ex){
				ie_error = true;
				throw ex;
			}finally{
				if(statsService != null){
					if(!ie_error){
						statsService.addStat("callVCCService.rejectCall", "rmq", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("callVCCService.rejectCall", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return rejectCall_local(callId);
			}catch(Throwable ex){
				ie_error = true;
				throw ex;
			}finally{
				if(statsService != null){
					if(!ie_error){
						statsService.addStat("callVCCService.rejectCall", "local", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("callVCCService.rejectCall", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}
	

	/**
	 * Same shape as stopRecording_rmq. The result is cast to CallData and returned through
	 * logger.exit so that it is traced.
	 */
	public CallData rejectCall_rmq(String callId) {
		logger.entry(callId);
		Object[] array = new Object[1];
		array[0] = callId;

		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.exit((CallData) invoker.synchronousInvoke(array, "rejectCall", routingKey, false));
	}

}
