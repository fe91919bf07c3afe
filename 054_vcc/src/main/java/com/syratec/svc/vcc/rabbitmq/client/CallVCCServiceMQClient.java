package com.syratec.svc.vcc.rabbitmq.client;
import com.syratec.cc.interfaces.CallInfo;
import com.syratec.cc.interfaces.CallLegAddress;
import com.syratec.cc.interfaces.MakeCallReason;
import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.interfaces.ICallVCCService;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/*
 * RabbitMQ client wrappers for the call VCC service: each public call goes
 * to the local implementation when one is present, otherwise to the remote
 * service over RabbitMQ, and records timing statistics either way.
 */
public class CallVCCServiceMQClient implements ICallVCCService, IBeanInitProcessor
{
	/**
	 * This field holds the fully qualified interface name as a string and is not read anywhere in
	 * this class.
	 */
	private static String serviceName = "com.syratec.svc.vcc.interfaces.ICallVCCService";
	private IStatService statsService;
	private RabbitMQServiceInvoker invoker;
	private ICallVCCService callVCCService;
	
	/**
	 * The stat service is injected by name; if no bean of that name is bound, statsService stays
	 * null and all statistics are skipped.
	 */
	@Resource(name="statServiceImpl")
	public void setStatisticsService(IStatService statsService)
	{
		this.statsService = statsService;
	}
	
	public ICallVCCService getCallVCCService() 
	{
		return callVCCService;
	}

	public RabbitMQServiceInvoker getInvoker() 
	{
		return invoker;
	}

	/**
	 * The invoker must be set before any remote call runs; the _rmq methods dereference it without
	 * a null check, so a missing invoker fails at call time with a NullPointerException, which is
	 * counted as an error.
	 */
	public void setInvoker(RabbitMQServiceInvoker invoker) 
	{
		this.invoker = invoker;
	}

	// Picks up the in-process implementation when its bean is available
	public void initialize()
	{
		// The local bean is looked up once; if it is absent, callVCCService stays null and every
		// call in this class is sent over RabbitMQ. If it is present, none of them are.
		if (SpringApplicationContext.containsBean("callVCCServiceImpl")) {
			callVCCService = (ICallVCCService) SpringApplicationContext.getBean("callVCCServiceImpl");
		}
	}

	@Override
    public void onDialingTaskCanceled(CallInfo callInfo)
    {
		// The path is chosen per call from the field set by initialize; while it is null every
		// call goes over RabbitMQ, so initialize must run before calls are expected to stay
		// in-process.
		if (callVCCService == null) {
			// System.nanoTime is a monotonic reference, not wall-clock time; only the difference
			// against this start mark is meaningful as a duration.
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onDialingTaskCanceled_rmq(callInfo);
			} catch (Throwable ex) {
				ie_error = true;
				// Rethrowing Throwable from a non-throws method compiles because Java's precise
				// rethrow limits ex to the unchecked exceptions the try body can raise; the flag
				// only records failure, and the caller still sees the original exception
				// unchanged.
				throw ex;
			}
			finally {
				// Statistics are optional: with no stat service injected the call still runs, but
				// no timing or failure record is made. The error flag is read here, in finally, so
				// a thrown call is recorded as failed before the exception leaves the method.
				if (statsService != null) {
					if (ie_error == false) {
						// The stat key pairs the operation name with the path taken, "rmq" or
						// "local", so remote and in-process timings stay separate. The fourth
						// value is the start mark and the fifth is elapsed nanoseconds, e.g. start
						// 1000 and end 4500 give 3500.
						statsService.addStat("callVCCService.onDialingTaskCanceled", "rmq", false, start, 
									System.nanoTime() - start);
					}
					else {
						statsService.addStat("callVCCService.onDialingTaskCanceled", "rmq", true, start, 
								System.nanoTime() - start);
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The _local methods are not declared in this class.
				onDialingTaskCanceled_local(callInfo);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("callVCCService.onDialingTaskCanceled", "local", false, start, 
									System.nanoTime() - start);
					}
					else {
						statsService.addStat("callVCCService.onDialingTaskCanceled", "local", true, start, 
								System.nanoTime() - start);
					}
				}
			}
		}
    }
	/**
	 * The logger name adds a fixed prefix to the class name, so this client's entry and exit
	 * traces can be configured apart from other loggers for the same class.
	 */
	private static final Logger logger = LogManager.getLogger("freedom.mqclient." + CallVCCServiceMQClient.class.getName());
	public void onDialingTaskCanceled_rmq(CallInfo callInfo)
	{
		// logger.entry and logger.exit write trace-level records of the arguments and the result;
		// exit(res) returns res itself, so the result is passed straight back to the caller.
		logger.entry(callInfo);
		// Arguments are packed positionally; the array order must match the parameter order of the
		// remote method, because the remote side sees only the array and the method name.
		Object[] args = new Object[1];
		args[0] = callInfo;
		// The routing key is built with a null argument on every call in this class, so all
		// operations share the same key and are told apart only by the method name string.
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The call is synchronous: this thread waits until the remote call returns, so the elapsed
		// time recorded by the caller includes the messaging round trip.
		invoker.synchronousInvoke(args, "onDialingTaskCanceled", routingKey, false);
		logger.exit();
	}

	@Override
    public CallData leaveConference(String callId, Long dispositionId, Long dispositionTimeout, Boolean isToTransferCallOwnership, String transferToCallSessionId)
    {
		if (callVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Returning from inside try still runs finally, so the stat is recorded after the
				// remote result has been obtained and before it reaches the caller.
				return leaveConference_rmq(callId, dispositionId, dispositionTimeout, isToTransferCallOwnership, transferToCallSessionId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("callVCCService.leaveConference", "rmq", false, start, 
									System.nanoTime() - start);
					}
					else {
						statsService.addStat("callVCCService.leaveConference", "rmq", true, start, 
								System.nanoTime() - start);
					}
				}
			}						
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return leaveConference_local(callId, dispositionId, dispositionTimeout, isToTransferCallOwnership, transferToCallSessionId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("callVCCService.leaveConference", "local", false, start, 
									System.nanoTime() - start);
					}
					else {
						statsService.addStat("callVCCService.leaveConference", "local", true, start, 
								System.nanoTime() - start);
					}
				}
			}						
		}
    }
	public CallData leaveConference_rmq(String callId, Long dispositionId, Long dispositionTimeout, Boolean isToTransferCallOwnership, String transferToCallSessionId)
	{
		logger.entry(callId, dispositionId, dispositionTimeout, isToTransferCallOwnership, transferToCallSessionId);
		Object[] args = new Object[5];
		args[0] = callId;
		args[1] = dispositionId;
		args[2] = dispositionTimeout;
		args[3] = isToTransferCallOwnership;
		args[4] = transferToCallSessionId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The reply is cast to CallData; a reply of another type fails here with
		// ClassCastException, which the wrapper counts as an error. The boolean passed last is
		// false on every call in this class.
		CallData res = (CallData) invoker.synchronousInvoke(args, "leaveConference", routingKey, false);
		return logger.exit(res);
	}

	@Override
    public void makeCallToSkill(long skillId, MakeCallReason reason)
    {
		if (callVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				makeCallToSkill_rmq(skillId, reason);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("callVCCService.makeCallToSkill", "rmq", false, start, 
									System.nanoTime() - start);
					}
					else {
						statsService.addStat("callVCCService.makeCallToSkill", "rmq", true, start, 
								System.nanoTime() - start);
					}
				}
			}			
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				makeCallToSkill_local(skillId, reason);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("callVCCService.makeCallToSkill", "local", false, start, 
									System.nanoTime() - start);
					}
					else {
						statsService.addStat("callVCCService.makeCallToSkill", "local", true, start, 
								System.nanoTime() - start);
					}
				}
			}			
		}
    }
	public void makeCallToSkill_rmq(long skillId, MakeCallReason reason)
	{
		logger.entry(skillId, reason);
		Object[] args = new Object[2];
		// The long skillId is autoboxed to Long when it is stored in the Object array; the remote
		// side receives the boxed value.
		args[0] = skillId;
		args[1] = reason;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(args, "makeCallToSkill", routingKey, false);
		logger.exit();
	}

	@Override
    public CallData answerCall(String callId)
    {
		if (callVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return answerCall_rmq(callId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("callVCCService.answerCall", "rmq", false, start, 
									System.nanoTime() - start);
					}
					else {
						statsService.addStat("callVCCService.answerCall", "rmq", true, start, 
								System.nanoTime() - start);
					}
				}
			}			
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return answerCall_local(callId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("callVCCService.answerCall", "local", false, start, 
									System.nanoTime() - start);
					}
					else {
						statsService.addStat("callVCCService.answerCall", "local", true, start, 
								System.nanoTime() - start);
					}
				}
			}
		}
    }
	public CallData answerCall_rmq(String callId)
	{
		logger.entry(callId);
		Object[] args = new Object[1];
		args[0] = callId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		CallData res = (CallData) invoker.synchronousInvoke(args, "answerCall", routingKey, false);
		return logger.exit(res);
	}

	@Override
    public void onConferenceCallConnected(String participantCallId, CallLegAddress address)
    {
		if (callVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onConferenceCallConnected_rmq(participantCallId, address);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("callVCCService.onConferenceCallConnected", "rmq", false, start, 
									System.nanoTime() - start);
					}
					else {
						statsService.addStat("callVCCService.onConferenceCallConnected", "rmq", true, start, 
								System.nanoTime() - start);
					}
				}
			}						
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onConferenceCallConnected_local(participantCallId, address);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("callVCCService.onConferenceCallConnected", "local", false, start, 
									System.nanoTime() - start);
					}
					else {
						statsService.addStat("callVCCService.onConferenceCallConnected", "local", true, start, 
								System.nanoTime() - start);
					}
				}
			}						
		}
    }
	public void onConferenceCallConnected_rmq(String participantCallId, CallLegAddress address)
	{
		logger.entry(participantCallId, address);
		Object[] args = new Object[2];
		args[0] = participantCallId;
		args[1] = address;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(args, "onConferenceCallConnected", routingKey, false);
		logger.exit();
	}

	@Override
    public CallData completeConference(String callId)
    {
		if (callVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return completeConference_rmq(callId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("callVCCService.completeConference", "rmq", false, start, 
									System.nanoTime() - start);
					}
					else {
						statsService.addStat("callVCCService.completeConference", "rmq", true, start, 
								System.nanoTime() - start);
					}
				}
			}						
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return completeConference_local(callId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("callVCCService.completeConference", "local", false, start, 
									System.nanoTime() - start);
					}
					else {
						statsService.addStat("callVCCService.completeConference", "local", true, start, 
								System.nanoTime() - start);
					}
				}
			}						
		}
    }
	public CallData completeConference_rmq(String callId)
	{
		logger.entry(callId);
		Object[] args = new Object[1];
		args[0] = callId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		CallData res = (CallData) invoker.synchronousInvoke(args, "completeConference", routingKey, false);
		return logger.exit(res);
	}

	@Override
    public void onCallInfoUpdate(CallInfo callInfo)
    {
		if (callVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onCallInfoUpdate_rmq(callInfo);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("callVCCService.onCallInfoUpdate", "rmq", false, start, 
									System.nanoTime() - start);
					}
					else {
						statsService.addStat("callVCCService.onCallInfoUpdate", "rmq", true, start, 
								System.nanoTime() - start);
					}
				}
			}						
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onCallInfoUpdate_local(callInfo);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("callVCCService.onCallInfoUpdate", "local", false, start, 
									System.nanoTime() - start);
					}
					else {
						statsService.addStat("callVCCService.onCallInfoUpdate", "local", true, start, 
								System.nanoTime() - start);
					}
				}
			}						
		}
    }
	public void onCallInfoUpdate_rmq(CallInfo callInfo)
	{
		logger.entry(callInfo);
		Object[] args = new Object[1];
		args[0] = callInfo;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(args, "onCallInfoUpdate", routingKey, false);
		logger.exit();
	}

	@Override
    public void onCallDisconnected(String callId, boolean isSystemDispositioned)
    {
		if (callVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onCallDisconnected_rmq(callId, isSystemDispositioned);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("callVCCService.onCallDisconnected", "rmq", false, start, 
									System.nanoTime() - start);
					}
					else {
						statsService.addStat("callVCCService.onCallDisconnected", "rmq", true, start, 
								System.nanoTime() - start);
					}
				}
			}						
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onCallDisconnected_local(callId, isSystemDispositioned);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("callVCCService.onCallDisconnected", "local", false, start, 
									System.nanoTime() - start);
					}
					else {
						statsService.addStat("callVCCService.onCallDisconnected", "local", true, start, 
								System.nanoTime() - start);
					}
				}
			}						
		}
    }
	public void onCallDisconnected_rmq(String callId, boolean isSystemDispositioned)
	{
		logger.entry(callId, isSystemDispositioned);
		Object[] args = new Object[2];
		args[0] = callId;
		args[1] = isSystemDispositioned;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(args, "onCallDisconnected", routingKey, false);
		logger.exit();
	}

	@Override
    public void onConsultCallDisconnected()
    {
		if (callVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onConsultCallDisconnected_rmq();
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("callVCCService.onConsultCallDisconnected", "rmq", false, start, 
									System.nanoTime() - start);
					}
					else {
						statsService.addStat("callVCCService.onConsultCallDisconnected", "rmq", true, start, 
								System.nanoTime() - start);
					}
				}
			}						
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onConsultCallDisconnected_local();
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("callVCCService.onConsultCallDisconnected", "local", false, start, 
									System.nanoTime() - start);
					}
					else {
						statsService.addStat("callVCCService.onConsultCallDisconnected", "local", true, start, 
								System.nanoTime() - start);
					}
				}
			}						
		}
    }
	public void onConsultCallDisconnected_rmq()
	{
		logger.entry();
		// With no parameters an empty array is still passed, so the invoker always receives a
		// non-null argument list.
		Object[] args = new Object[0];
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(args, "onConsultCallDisconnected", routingKey, false);
		logger.exit();
	}

	@Override
    public void transferToCampaign(String callId, long campaignId, boolean isWarm)
    {
		if (callVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				transferToCampaign_rmq(callId, campaignId, isWarm);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("callVCCService.transferToCampaign", "rmq", false, start, 
									System.nanoTime() - start);
					}
					else {
						statsService.addStat("callVCCService.transferToCampaign", "rmq", true, start, 
								System.nanoTime() - start);
					}
				}
			}						
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				transferToCampaign_local(callId, campaignId, isWarm);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("callVCCService.transferToCampaign", "local", false, start, 
									System.nanoTime() - start);
					}
					else {
						statsService.addStat("callVCCService.transferToCampaign", "local", true, start, 
								System.nanoTime() - start);
					}
				}
			}						
		}
    }
	public void transferToCampaign_rmq(String callId, long campaignId, boolean isWarm)
	{
		logger.entry(callId, campaignId, isWarm);
		Object[] args = new Object[3];
		args[0] = callId;
		args[1] = campaignId;
		args[2] = isWarm;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(args, "transferToCampaign", routingKey, false);
		logger.exit();
	}

	@Override
    public java.lang.String setCallAuxData(String callId, String auxData)
    {
		if (callVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return setCallAuxData_rmq(callId, auxData);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("callVCCService.setCallAuxData", "rmq", false, start, 
									System.nanoTime() - start);
					}
					else {
						statsService.addStat("callVCCService.setCallAuxData", "rmq", true, start, 
								System.nanoTime() - start);
					}
				}
			}						
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return setCallAuxData_local(callId, auxData);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (ie_error == false) {
						statsService.addStat("callVCCService.setCallAuxData", "local", false, start, 
									System.nanoTime() - start);
					}
					else {
						statsService.addStat("callVCCService.setCallAuxData", "local", true, start, 
								System.nanoTime() - start);
					}
				}
			}						
		}
    }
	public java.lang.String setCallAuxData_rmq(String callId, String auxData)
	{
		logger.entry(callId, auxData);
		Object[] args = new Object[2];
		args[0] = callId;
		args[1] = auxData;
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The reply is cast to String; a null reply passes through unchanged and is returned to
		// the caller as null.
		java.lang.String res = (java.lang.String)  invoker.synchronousInvoke(args, "setCallAuxData", routingKey, false);
		return logger.exit(res);
	}
}
