/*
 * Routes each ICallVCCService operation one of two ways, chosen per call by whether callVCCService
 * is null. The _rmq method packs the arguments into an Object array in parameter order and calls
 * invoker.synchronousInvoke with the operation name. The _local method forwards to the in-process
 * bean and wraps non-F9RuntimeException failures in F9RuntimeException. The public method times
 * whichever path runs and, when statsService is set, reports it as "rmq" or "local" with an error
 * flag. Only initialize fills callVCCService, so until then calls go remote and need invoker set.
 * Conference participant additions always go remote, keyed by org id.
 */
package com.syratec.svc.vcc.rabbitmq.client;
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
	 * Interface name that createSyncInvokeContext stamps on each ServiceContext it builds. The
	 * field is static but not final, so one assignment anywhere would change it for every instance
	 * of this client.
	 */
	private static String serviceName = "com.syratec.svc.vcc.interfaces.ICallVCCService";
	/**
	 * May stay null. Each dispatching method tests it inside its finally block and skips the
	 * report when it is null, so calls still run and only the timing stats are lost when the
	 * setter was never applied.
	 */
	private IStatService statsService;
	/**
	 * Read by every _rmq method without a null check. It has to be set before the first call that
	 * takes the remote path, and that includes every call made before initialize runs and every
	 * conference participant addition.
	 */
	private RabbitMQServiceInvoker invoker;
	/**
	 * Null until initialize finds the callVCCServiceImpl bean. Each dispatching method reads it
	 * once per call to pick the path. Each _local method checks it again, so a direct call while
	 * it is null fails with F9RuntimeException rather than NullPointerException.
	 */
	private ICallVCCService callVCCService;
	
	@Resource(name="statServiceImpl")
	public void setStatisticsService(IStatService statsService)
	{
		this.statsService = statsService;
	}
	
	/**
	 * Exposes the local implementation, or null when initialize has not run or found no bean. A
	 * null here means this client currently sends its calls over RabbitMQ.
	 */
	public ICallVCCService getCallVCCService() 
	{
		return callVCCService;
	}

	public RabbitMQServiceInvoker getInvoker() 
	{
		return invoker;
	}

	/**
	 * Supplies the transport that every _rmq method reads at call time, so a replacement takes
	 * effect from the next remote call on.
	 */
	public void setInvoker(RabbitMQServiceInvoker invoker) 
	{
		this.invoker = invoker;
	}

	// Picks up the in-process implementation when its bean is available
	public void initialize()
	{
		// The containsBean test keeps getBean from being asked for a bean that does not exist.
		// When the bean is missing, the field stays null and all dispatching methods keep sending
		// calls over RabbitMQ. When it is present, the cast requires the bean to implement
		// ICallVCCService.
		if (SpringApplicationContext.containsBean("callVCCServiceImpl")) {
			callVCCService = (ICallVCCService) SpringApplicationContext.getBean("callVCCServiceImpl");
		}
	}

	/**
	 * Chooses the path at call time from callVCCService, so a client whose initialize later finds
	 * the bean switches from remote to local with no other change. The interface method returns
	 * nothing, so a normal return is the only sign of success; any exception from either path
	 * reaches the caller after the stat is filed.
	 */
	@Override
    public void onDialingTaskCanceled(CallInfo callInfo)
    {
		if (callVCCService == null) {
			// Taken from System.nanoTime, which only means something as a difference between two
			// reads. The same value is handed to addStat as the start argument, so it is not a
			// wall-clock time and cannot be compared with one.
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onDialingTaskCanceled_rmq(callInfo);
			} catch (Throwable ex) {
				// Set before rethrowing so that the finally block, which runs after the throw,
				// files the call as failed. Rethrowing a caught Throwable compiles without a
				// throws clause because the try body can only throw unchecked exceptions. Adding a
				// call that throws a checked exception would break that.
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (ie_error == false) {
						// Elapsed time is the difference of two nanoTime reads. For example, start
						// 1_000_000 and an end read of 3_500_000 give 2_500_000 ns, which is 2.5
						// ms, filed under callVCCService.onDialingTaskCanceled with label rmq and
						// error flag false.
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
			// This branch runs only with a non-null callVCCService. Its timing includes the
			// tracing and exception wrapping done in onDialingTaskCanceled_local, not just the
			// bean's own work, so local figures carry that small overhead too.
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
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
						// A local failure arrives here already converted to F9RuntimeException by
						// onDialingTaskCanceled_local. The caller therefore sees that type, while
						// the stat records error flag true under the local label.
						statsService.addStat("callVCCService.onDialingTaskCanceled", "local", true, start, 
								System.nanoTime() - start);
					}
				}
			}
		}
    }
	/**
	 * Shared by every _rmq and _local method for entry and exit tracing. Its name is the class
	 * name with the prefix freedom.mqclient., so its level is configured under that prefix rather
	 * than under this class's own package name.
	 */
	private static final Logger logger = LogManager.getLogger("freedom.mqclient." + CallVCCServiceMQClient.class.getName());
	/**
	 * Remote form of onDialingTaskCanceled. It wraps the CallInfo in a one-element array, builds
	 * the routing key and calls synchronousInvoke by operation name. The value the invoke returns
	 * is ignored because the interface method is void.
	 */
	public void onDialingTaskCanceled_rmq(CallInfo callInfo)
	{
		logger.entry(callInfo);
		Object[] args = new Object[1];
		args[0] = callInfo;
		// Built from null rather than an org id, as for every operation in this class except the
		// conference participant additions, which pass OrgContext.getOrgId().
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The positional arguments plus the operation name identify the remote call. The last flag
		// is false here, as in every call in this class other than the conference participant
		// additions.
		invoker.synchronousInvoke(args, "onDialingTaskCanceled", routingKey, false);
		logger.exit();
	}

	/**
	 * Returns the CallData from whichever path runs. Because the return sits inside try, the value
	 * is produced first, then the finally block files the stat, and only then does the method hand
	 * the value to the caller. A null CallData from either path is returned as null.
	 */
	@Override
    public CallData leaveConference(String callId, Long dispositionId, Long dispositionTimeout, Boolean isToTransferCallOwnership, String transferToCallSessionId)
    {
		if (callVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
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
	/**
	 * Packs all five arguments in the interface's parameter order. The boxed Long and Boolean
	 * parameters go in as they are, so a null dispositionId, dispositionTimeout or
	 * isToTransferCallOwnership reaches the remote side as a null element rather than a default.
	 */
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
		// The reply is cast to CallData. A non-null reply of any other type throws
		// ClassCastException here, which is inside the timed try of leaveConference, so it is
		// filed as an error there. A null reply passes the cast.
		CallData res = (CallData) invoker.synchronousInvoke(args, "leaveConference", routingKey, false);
		// logger.exit traces the value and returns it unchanged, which lets logging and the return
		// share one expression.
		return logger.exit(res);
	}

	/**
	 * Void dispatch for dialing a skill. Both paths get the primitive skillId and the
	 * MakeCallReason unchanged, and a failure from either path propagates after the stat is filed
	 * with error flag true.
	 */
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
		// The primitive long is autoboxed to Long when stored in the Object array, so the remote
		// side receives a Long wrapper. For example, skill 7 is stored as Long.valueOf(7). The
		// reason is stored as given, null included.
		args[0] = skillId;
		args[1] = reason;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(args, "makeCallToSkill", routingKey, false);
		logger.exit();
	}

	/**
	 * Returns the answered call's CallData from the chosen path. The stat name
	 * callVCCService.answerCall is the same for both labels, so rmq and local timings of this
	 * operation are told apart only by the second addStat argument.
	 */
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
	/**
	 * Sends callId alone in a one-element array. A null callId is sent as a null element, since
	 * nothing on this path checks it.
	 */
	public CallData answerCall_rmq(String callId)
	{
		logger.entry(callId);
		Object[] args = new Object[1];
		args[0] = callId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		// Casting null yields null without error, so only a non-null reply of the wrong type can
		// fail here.
		CallData res = (CallData) invoker.synchronousInvoke(args, "answerCall", routingKey, false);
		return logger.exit(res);
	}

	/**
	 * Void event dispatch that hands the participant's call id and its CallLegAddress to the
	 * chosen path unchanged. The timing and error flag follow the same rule as every other
	 * dispatcher: ie_error turns true only when an exception leaves the path.
	 */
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
	/**
	 * The array holds participantCallId and then address. Swapping them would send the address
	 * where the remote method expects the id, because position is all that ties each value to its
	 * parameter.
	 */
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

	/**
	 * Returns the CallData after completing a conference. As with every CallData-returning
	 * dispatcher here, the value reaches the caller only after the finally block has filed the
	 * stat, so a slow stats service delays the return.
	 */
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
	/**
	 * Same one-argument layout as answerCall_rmq, under the operation name completeConference. The
	 * name string is what selects the target method, so it must match that method's name exactly.
	 */
	public CallData completeConference_rmq(String callId)
	{
		logger.entry(callId);
		Object[] args = new Object[1];
		args[0] = callId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		CallData res = (CallData) invoker.synchronousInvoke(args, "completeConference", routingKey, false);
		return logger.exit(res);
	}

	/**
	 * Void update dispatch for a CallInfo. The same CallInfo reference is given to whichever path
	 * runs; no copy or check is made in this method.
	 */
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
	/**
	 * Sends the CallInfo under onCallInfoUpdate. The invoke's return value is dropped, since the
	 * interface method returns nothing.
	 */
	public void onCallInfoUpdate_rmq(CallInfo callInfo)
	{
		logger.entry(callInfo);
		Object[] args = new Object[1];
		args[0] = callInfo;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(args, "onCallInfoUpdate", routingKey, false);
		logger.exit();
	}

	/**
	 * Void dispatch whose boolean isSystemDispositioned reaches both paths unchanged. With no
	 * result, an exception is the only way either path can report a failure to the caller.
	 */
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
		// The primitive boolean is autoboxed to Boolean for the Object array, so it can never
		// arrive as null.
		args[1] = isSystemDispositioned;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(args, "onCallDisconnected", routingKey, false);
		logger.exit();
	}

	/**
	 * Void dispatch with no arguments. Timing and error reporting work the same as for the methods
	 * that take arguments.
	 */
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
		// A zero-length array, not null, is passed when the operation takes no arguments, so the
		// array length matches the parameter count of zero.
		Object[] args = new Object[0];
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(args, "onConsultCallDisconnected", routingKey, false);
		logger.exit();
	}

	/**
	 * Void dispatch for a transfer to a campaign. campaignId and isWarm are primitives, so neither
	 * path can receive null for them; only callId may be null.
	 */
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
		// Three elements in the order callId, campaignId, isWarm. campaignId becomes a Long and
		// isWarm a Boolean through autoboxing, so a campaign id of 12 and a warm transfer arrive
		// as Long 12 and Boolean.TRUE.
		Object[] args = new Object[3];
		args[0] = callId;
		args[1] = campaignId;
		args[2] = isWarm;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(args, "transferToCampaign", routingKey, false);
		logger.exit();
	}

	/**
	 * Returns the String from the chosen path. The return type is written as java.lang.String,
	 * which is the same type as the plain String used in the other methods.
	 */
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
		// Cast to String. A null reply passes through the cast and is returned as null, while any
		// other type throws ClassCastException inside the timed try.
		java.lang.String res = (java.lang.String)  invoker.synchronousInvoke(args, "setCallAuxData", routingKey, false);
		return logger.exit(res);
	}

// Service methods route each call either over RabbitMQ or to a local implementation,
// with timing and statistics recorded around each call.

    @Override
    public String setCallComments(String callId, String comments) {
    	// The first block always returns or throws, so a null callVCCService never reaches the
    	// second block below. The two paths stay apart without an else branch.
    	if(callVCCService == null) {
        	long start = System.nanoTime();
        	boolean ie_error = false;
        	try {
        		return setCallComments_rmq(callId, comments);
        	} catch(Throwable ex) {
        		ie_error = true;
        		throw ex;
        	} finally {
        	if(statsService != null) {
        		if(!ie_error) {
        			statsService.addStat("callVCCService.setCallComments", "rmq", false, start, System.nanoTime()-start);
        		} else {
        			statsService.addStat("callVCCService.setCallComments", "rmq", true, start, System.nanoTime()-start);
        		}
        	}
        	}
        }

    	// Reached only when callVCCService is non-null, because the remote block above ends in
    	// return or throw on every path.
    	long start = System.nanoTime();
    	boolean ie_error = false;
    	try {
    		return setCallComments_local(callId, comments);
    	} catch(Throwable ex) {
    		ie_error = true;
    		throw ex;
    	} finally {
    	if(statsService != null) {
    		if(!ie_error) {
    			statsService.addStat("callVCCService.setCallComments", "local", false, start, System.nanoTime()-start);
    		} else {
    			statsService.addStat("callVCCService.setCallComments", "local", true, start, System.nanoTime()-start);
    		}
    	}
    	}
    }

    /**
     * Builds the array with an initializer instead of indexed stores. The order callId, comments
     * is still what the remote side matches by position.
     */
    public String setCallComments_rmq(String callId, String comments) {
    	logger.entry(callId, comments);
        final Object[] array = {callId, comments};
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The cast and the exit trace share one expression, so the String is logged and then
        // returned.
        return logger.exit((String) invoker.synchronousInvoke(array, "setCallComments", routingKey, false));
    }

    /**
     * Returns a map from Long keys to SecureValue values, taken from the chosen path.
     * reduceEventPayload is passed through unchanged and is not interpreted in this class. As in
     * setCallComments, the first block always exits, so only a present local service reaches the
     * second.
     */
    @Override
    public Map<Long, SecureValue> setCallVariables(String callId, Map<Long, SecureValue> callVariables,
            boolean reduceEventPayload) {
    	if(callVCCService == null) {
        	long start = System.nanoTime();
        	boolean ie_error = false;
        	try {
        		return setCallVariables_rmq(callId, callVariables, reduceEventPayload);
        	} catch(Throwable ex) {
        		ie_error = true;
        		throw ex;
        	} finally {
        	if(statsService != null) {
        		if(!ie_error) {
        			statsService.addStat("callVCCService.setCallVariables", "rmq", false, start, System.nanoTime()-start);
        		} else {
        			statsService.addStat("callVCCService.setCallVariables", "rmq", true, start, System.nanoTime()-start);
        		}
        	}
        	}
        }

    	// Only reached with a local service present, since the block above never falls through.
    	long start = System.nanoTime();
    	boolean ie_error = false;
    	try {
    		return setCallVariables_local(callId, callVariables, reduceEventPayload);
    	} catch(Throwable ex) {
    		ie_error = true;
    		throw ex;
    	} finally {
    	if(statsService != null) {
    		if(!ie_error) {
    			statsService.addStat("callVCCService.setCallVariables", "local", false, start, System.nanoTime()-start);
    		} else {
    			statsService.addStat("callVCCService.setCallVariables", "local", true, start, System.nanoTime()-start);
    		}
    	}
    	}
    }

    /**
     * Sends the map itself as one array element, passed exactly as given, empty or null included.
     */
    public Map<Long, SecureValue> setCallVariables_rmq(String callId,
            Map<Long, SecureValue> callVariables, boolean reduceEventPayload) {
    	logger.entry(callId, callVariables, reduceEventPayload);
        final Object[] array = {callId, callVariables, reduceEventPayload};
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The cast to Map<Long, SecureValue> is unchecked. At run time only the Map type is
        // verified, so keys or values of another type would fail later, wherever they are read,
        // rather than here inside the timed try.
        return logger.exit((Map<Long, SecureValue>) invoker.synchronousInvoke(array, "setCallVariables", routingKey, false));
    }

    /**
     * Void dispatch for a missed-call event, passing the CallInfo to the chosen path. The error
     * flag and label are reported the same way as for onIncomingCall.
     */
    @Override
    public void onMissedCall(CallInfo callInfo) {
    	if(callVCCService == null) {
        	long start = System.nanoTime();
        	boolean ie_error = false;
        	try {
        		onMissedCall_rmq(callInfo);
        	} catch(Throwable ex) {
        		ie_error = true;
        		throw ex;
        	} finally {
        	if(statsService != null) {
        		if(!ie_error) {
        			statsService.addStat("callVCCService.onMissedCall", "rmq", false, start, System.nanoTime()-start);
        		} else {
        			statsService.addStat("callVCCService.onMissedCall", "rmq", true, start, System.nanoTime()-start);
        		}
        	}
        	}
        } else {
        	long start = System.nanoTime();
        	boolean ie_error = false;
        	try {
        		onMissedCall_local(callInfo);
        	} catch(Throwable ex) {
        		ie_error = true;
        		throw ex;
        	} finally {
        	if(statsService != null) {
        		if(!ie_error) {
        			statsService.addStat("callVCCService.onMissedCall", "local", false, start, System.nanoTime()-start);
        		} else {
        			statsService.addStat("callVCCService.onMissedCall", "local", true, start, System.nanoTime()-start);
        		}
        	}
        	}
        }
    }

    /**
     * One-element array holding the CallInfo, sent under onMissedCall with the reply ignored.
     */
    public void onMissedCall_rmq(CallInfo callInfo) {
    	logger.entry(callInfo);
        final Object[] array = {callInfo};
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "onMissedCall", routingKey, false);
        logger.exit();
    }

    /**
     * Void dispatch with no arguments for a test call. The error flag is set only when an
     * exception escapes the chosen path, so a test call that fails quietly inside the service is
     * still filed as a success.
     */
    @Override
    public void makeTestCall() {
        if (callVCCService == null) {
        	long start = System.nanoTime();
        	boolean ie_error = false;
        	try {
        		makeTestCall_rmq();
        	} catch(Throwable ex) {
        		ie_error = true;
        		throw ex;
        	} finally {
        	if(statsService != null) {
        		if(!ie_error) {
        			statsService.addStat("callVCCService.makeTestCall", "rmq", false, start, System.nanoTime()-start);
        		} else {
        			statsService.addStat("callVCCService.makeTestCall", "rmq", true, start, System.nanoTime()-start);
        		}
        	}
        	}
        } else {
        	long start = System.nanoTime();
        	boolean ie_error = false;
        	try {
        		makeTestCall_local();
        	} catch(Throwable ex) {
        		ie_error = true;
        		throw ex;
        	} finally {
        	if(statsService != null) {
        		if(!ie_error) {
        			statsService.addStat("callVCCService.makeTestCall", "local", false, start, System.nanoTime()-start);
        		} else {
        			statsService.addStat("callVCCService.makeTestCall", "local", true, start, System.nanoTime()-start);
        		}
        	}
        	}
        }
    }

    public void makeTestCall_rmq() {
    	logger.entry();
        // An empty array initializer gives a zero-length array, so the remote side receives no
        // arguments.
        final Object[] array = {};
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "makeTestCall", routingKey, false);
        logger.exit();
    }

    /**
     * Void dispatch for a connected consult leg. legID and the CallLegAddress reach both paths in
     * that order.
     */
    @Override
    public void onConsultCallConnected(String legID, CallLegAddress address) {
        if (callVCCService == null) {
        	long start = System.nanoTime();
        	boolean ie_error = false;
        	try {
        		onConsultCallConnected_rmq(legID, address);
        	} catch(Throwable ex) {
        		ie_error = true;
        		throw ex;
        	} finally {
        	if(statsService != null) {
        		if(!ie_error) {
        			statsService.addStat("callVCCService.onConsultCallConnected", "rmq", false, start, System.nanoTime()-start);
        		} else {
        			statsService.addStat("callVCCService.onConsultCallConnected", "rmq", true, start, System.nanoTime()-start);
        		}
        	}
        	}
        } else {
        	long start = System.nanoTime();
        	boolean ie_error = false;
        	try {
        		onConsultCallConnected_local(legID, address);
        	} catch(Throwable ex) {
        		ie_error = true;
        		throw ex;
        	} finally {
        	if(statsService != null) {
        		if(!ie_error) {
        			statsService.addStat("callVCCService.onConsultCallConnected", "local", false, start, System.nanoTime()-start);
        		} else {
        			statsService.addStat("callVCCService.onConsultCallConnected", "local", true, start, System.nanoTime()-start);
        		}
        	}
        	}
        }
    }

    /**
     * The array order legID, address must match the interface parameter order, since positions
     * alone identify the arguments.
     */
    public void onConsultCallConnected_rmq(String legID, CallLegAddress address) {
    	logger.entry(legID, address);
        final Object[] array = {legID, address};
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "onConsultCallConnected", routingKey, false);
        logger.exit();
    }

    /**
     * Void dispatch carrying six transfer settings. The Collection of skill ids is handed over as
     * the same object, and the timeout and three flags as primitives, so only callId and skillIds
     * can be null.
     */
    @Override
    public void transferToSkills(String callId, Collection<Long> skillIds, boolean isWarm, int timeout,
            boolean isRecordVoicemail, boolean isRecordVmImmediately) {
        if (callVCCService == null) {
        	long start = System.nanoTime();
        	boolean ie_error = false;
        	try {
        		transferToSkills_rmq(callId, skillIds, isWarm, timeout, isRecordVoicemail, isRecordVmImmediately);
        	} catch(Throwable ex) {
        		ie_error = true;
        		throw ex;
        	} finally {
        	if(statsService != null) {
        		if(!ie_error) {
        			statsService.addStat("callVCCService.transferToSkills", "rmq", false, start, System.nanoTime()-start);
        		} else {
        			statsService.addStat("callVCCService.transferToSkills", "rmq", true, start, System.nanoTime()-start);
        		}
        	}
        	}
        } else {
        	long start = System.nanoTime();
        	boolean ie_error = false;
        	try {
        		transferToSkills_local(callId, skillIds, isWarm, timeout, isRecordVoicemail, isRecordVmImmediately);
        	} catch(Throwable ex) {
        		ie_error = true;
        		throw ex;
        	} finally {
        	if(statsService != null) {
        		if(!ie_error) {
        			statsService.addStat("callVCCService.transferToSkills", "local", false, start, System.nanoTime()-start);
        		} else {
        			statsService.addStat("callVCCService.transferToSkills", "local", true, start, System.nanoTime()-start);
        		}
        	}
        	}
        }
    }

    public void transferToSkills_rmq(String callId, Collection<Long> skillIds, boolean isWarm,
            int timeout, boolean isRecordVoicemail, boolean isRecordVmImmediately) {
    	logger.entry(callId, skillIds, isWarm, timeout, isRecordVoicemail, isRecordVmImmediately);
        // The collection is a single element, not spread out, so the remote side gets all skill
        // ids together. The timeout becomes an Integer and the three flags become Booleans through
        // autoboxing; for example, a timeout of 30 arrives as Integer.valueOf(30).
        final Object[] array = {callId, skillIds, isWarm, timeout, isRecordVoicemail, isRecordVmImmediately};
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "transferToSkills", routingKey, false);
        logger.exit();
    }

    /**
     * Returns the current call's CallData, or whatever null the chosen path returns. The first
     * block always exits, so the second runs only with a local service.
     */
    @Override
    public CallData getActiveCall() {
    	if(callVCCService == null) {
        	long start = System.nanoTime();
        	boolean ie_error = false;
        	try {
        		return getActiveCall_rmq();
        	} catch(Throwable ex) {
        		ie_error = true;
        		throw ex;
        	} finally {
        	if(statsService != null) {
        		if(!ie_error) {
        			statsService.addStat("callVCCService.getActiveCall", "rmq", false, start, System.nanoTime()-start);
        		} else {
        			statsService.addStat("callVCCService.getActiveCall", "rmq", true, start, System.nanoTime()-start);
        		}
        	}
        	}
        }

    	// Local path for getActiveCall, reached only when callVCCService is set.
    	long start = System.nanoTime();
    	boolean ie_error = false;
    	try {
    		return getActiveCall_local();
    	} catch(Throwable ex) {
    		ie_error = true;
    		throw ex;
    	} finally {
    	if(statsService != null) {
    		if(!ie_error) {
    			statsService.addStat("callVCCService.getActiveCall", "local", false, start, System.nanoTime()-start);
    		} else {
    			statsService.addStat("callVCCService.getActiveCall", "local", true, start, System.nanoTime()-start);
    		}
    	}
    	}
    }

    public CallData getActiveCall_rmq() {
    	logger.entry();
        final Object[] array = {};
        String routingKey = RoutingKey.buildRouitingKey(null);
        // No arguments and a CallData reply. The cast and the exit trace happen in one expression.
        return logger.exit((CallData) invoker.synchronousInvoke(array, "getActiveCall", routingKey, false));
    }

    /**
     * Void dispatch reporting the outcome of a make-call request. The four arguments, including
     * the AppType and DialResult values, pass to both paths unchanged.
     */
    @Override
    public void onMakeCallResult(String callID, String number, AppType appType, DialResult dialResult) {
    	if(callVCCService == null) {
        	long start = System.nanoTime();
        	boolean ie_error = false;
        	try {
        		onMakeCallResult_rmq(callID, number, appType, dialResult);
        	} catch(Throwable ex) {
        		ie_error = true;
        		throw ex;
        	} finally {
        	if(statsService != null) {
        		if(!ie_error) {
        			statsService.addStat("callVCCService.onMakeCallResult", "rmq", false, start, System.nanoTime()-start);
        		} else {
        			statsService.addStat("callVCCService.onMakeCallResult", "rmq", true, start, System.nanoTime()-start);
        		}
        	}
        	}
        } else {
        	long start = System.nanoTime();
        	boolean ie_error = false;
        	try {
        		onMakeCallResult_local(callID, number, appType, dialResult);
        	} catch(Throwable ex) {
        		ie_error = true;
        		throw ex;
        	} finally {
        	if(statsService != null) {
        		if(!ie_error) {
        			statsService.addStat("callVCCService.onMakeCallResult", "local", false, start, System.nanoTime()-start);
        		} else {
        			statsService.addStat("callVCCService.onMakeCallResult", "local", true, start, System.nanoTime()-start);
        		}
        	}
        	}
        }
    }

    public void onMakeCallResult_rmq(String callID, String number, AppType appType, DialResult dialResult) {
    	logger.entry(callID, number, appType, dialResult);
        // The array order callID, number, appType, dialResult follows the parameter list. Each
        // object is placed in the array as given.
        final Object[] array = {callID, number, appType, dialResult};
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "onMakeCallResult", routingKey, false);
        logger.exit();
    }

    /**
     * Void dispatch with no arguments for a forced logout event. Its stat name is
     * callVCCService.onForceLogout under either label.
     */
    @Override
    public void onForceLogout() {
    	if(callVCCService == null) {
        	long start = System.nanoTime();
        	boolean ie_error = false;
        	try {
        		onForceLogout_rmq();
        	} catch(Throwable ex) {
        		ie_error = true;
        		throw ex;
        	} finally {
        	if(statsService != null) {
        		if(!ie_error) {
        			statsService.addStat("callVCCService.onForceLogout", "rmq", false, start, System.nanoTime()-start);
        		} else {
        			statsService.addStat("callVCCService.onForceLogout", "rmq", true, start, System.nanoTime()-start);
        		}
        	}
        	}
        } else {
        	long start = System.nanoTime();
        	boolean ie_error = false;
        	try {
        		onForceLogout_local();
        	} catch(Throwable ex) {
        		ie_error = true;
        		throw ex;
        	} finally {
        	if(statsService != null) {
        		if(!ie_error) {
        			statsService.addStat("callVCCService.onForceLogout", "local", false, start, System.nanoTime()-start);
        		} else {
        			statsService.addStat("callVCCService.onForceLogout", "local", true, start, System.nanoTime()-start);
        		}
        	}
        	}
        }
    }

    public void onForceLogout_rmq() {
    	logger.entry();
        // Zero-length array, since onForceLogout takes no parameters.
        final Object[] array = {};
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "onForceLogout", routingKey, false);
        logger.exit();
    }

    /**
     * Returns CallData after updating the call's contact. reducePayload is a primitive flag passed
     * to both paths. As in the other methods without an else, the second block runs only when
     * callVCCService is non-null.
     */
    @Override
    public CallData updateCallContact(String callId, ContactData contact, boolean reducePayload){
    	if(callVCCService == null) {
        	long start = System.nanoTime();
        	boolean ie_error = false;
        	try {
        		return updateCallContact_rmq(callId, contact, reducePayload);
        	} catch(Throwable ex) {
        		ie_error = true;
        		throw ex;
        	} finally {
        	if(statsService != null) {
        		if(!ie_error) {
        			statsService.addStat("callVCCService.updateCallContact", "rmq", false, start, System.nanoTime()-start);
        		} else {
        			statsService.addStat("callVCCService.updateCallContact", "rmq", true, start, System.nanoTime()-start);
        		}
        	}
        	}
        }

    	// Local path, reached only when the remote block above did not run.
    	long start = System.nanoTime();
    	boolean ie_error = false;
    	try {
    		return updateCallContact_local(callId, contact, reducePayload);
    	} catch(Throwable ex) {
    		ie_error = true;
    		throw ex;
    	} finally {
    	if(statsService != null) {
    		if(!ie_error) {
    			statsService.addStat("callVCCService.updateCallContact", "local", false, start, System.nanoTime()-start);
    		} else {
    			statsService.addStat("callVCCService.updateCallContact", "local", true, start, System.nanoTime()-start);
    		}
    	}
    	}
    }

    /**
     * Three elements: callId, contact, reducePayload. The boolean is autoboxed and the ContactData
     * object is placed in the array as given.
     */
    public CallData updateCallContact_rmq(String callId, ContactData contact, boolean reducePayload){
    	logger.entry(callId, contact, reducePayload);
        final Object[] array = {callId, contact, reducePayload};
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.exit((CallData) invoker.synchronousInvoke(array, "updateCallContact", routingKey, false));
    }

    /**
     * Void dispatch for an incoming call event carrying a CallInfo. A failure in either path
     * propagates after error flag true is filed.
     */
    @Override
    public void onIncomingCall(CallInfo callInfo) {
    	if(callVCCService == null) {
        	long start = System.nanoTime();
        	boolean ie_error = false;
        	try {
        		onIncomingCall_rmq(callInfo);
        	} catch(Throwable ex) {
        		ie_error = true;
        		throw ex;
        	} finally {
        	if(statsService != null) {
        		if(!ie_error) {
        			statsService.addStat("callVCCService.onIncomingCall", "rmq", false, start, System.nanoTime()-start);
        		} else {
        			statsService.addStat("callVCCService.onIncomingCall", "rmq", true, start, System.nanoTime()-start);
        		}
        	}
        	}
        } else {
        	long start = System.nanoTime();
        	boolean ie_error = false;
        	try {
        		onIncomingCall_local(callInfo);
        	} catch(Throwable ex) {
        		ie_error = true;
        		throw ex;
        	} finally {
        	if(statsService != null) {
        		if(!ie_error) {
        			statsService.addStat("callVCCService.onIncomingCall", "local", false, start, System.nanoTime()-start);
        		} else {
        			statsService.addStat("callVCCService.onIncomingCall", "local", true, start, System.nanoTime()-start);
        		}
        	}
        	}
        }
    }

    /**
     * Sends the CallInfo under onIncomingCall. The invoke's return value is dropped.
     */
    public void onIncomingCall_rmq(CallInfo callInfo) {
    	logger.entry(callInfo);
        final Object[] array = {callInfo};
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "onIncomingCall", routingKey, false);
        logger.exit();
    }

    /**
     * Returns CallData after creating a contact on the call. The second block below runs only when
     * the first did not, and that requires a non-null callVCCService.
     */
    @Override
    public CallData createCallContact(String callId, ContactData contact, boolean reducedEventPayload){
    	if(callVCCService == null) {
        	long start = System.nanoTime();
        	boolean ie_error = false;
        	try {
        		return createCallContact_rmq(callId, contact, reducedEventPayload);
        	} catch(Throwable ex) {
        		ie_error = true;
        		throw ex;
        	} finally {
        	if(statsService != null) {
        		if(!ie_error) {
        			statsService.addStat("callVCCService.createCallContact", "rmq", false, start, System.nanoTime()-start);
        		} else {
        			statsService.addStat("callVCCService.createCallContact", "rmq", true, start, System.nanoTime()-start);
        		}
        	}
        	}
        }

    	// Local path for createCallContact.
    	long start = System.nanoTime();
    	boolean ie_error = false;
    	try {
    		return createCallContact_local(callId, contact, reducedEventPayload);
    	} catch(Throwable ex) {
    		ie_error = true;
    		throw ex;
    	} finally {
    	if(statsService != null) {
    		if(!ie_error) {
    			statsService.addStat("callVCCService.createCallContact", "local", false, start, System.nanoTime()-start);
    		} else {
    			statsService.addStat("callVCCService.createCallContact", "local", true, start, System.nanoTime()-start);
    		}
    	}
    	}
    }

    /**
     * Same three-argument layout as updateCallContact_rmq. Only the operation name sent differs:
     * createCallContact.
     */
    public CallData createCallContact_rmq(String callId, ContactData contact, boolean reducedEventPayload){
    	logger.entry(callId, contact, reducedEventPayload);
        final Object[] array = {callId, contact, reducedEventPayload};
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.exit((CallData) invoker.synchronousInvoke(array, "createCallContact", routingKey, false));
    }


	/**
	 * One of two setCallDisposition overloads. Both file their timings under the same stat name,
	 * so the stats cannot tell the CallData form from the callId form; only the label separates
	 * rmq from local.
	 */
	@Override
	public CallData setCallDisposition(CallData call, CallNotifyReason reason) {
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
	 * Sends the CallData and CallNotifyReason under the operation name setCallDisposition, the
	 * same name the three-argument overload uses. The two requests differ only in the number and
	 * types of elements in the array.
	 */
	public CallData setCallDisposition_rmq(CallData call, CallNotifyReason reason) {
		logger.entry(call, reason);
		Object[] array = new Object[2];
		array[0] = call;
		array[1] = reason;

		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.exit((CallData) invoker.synchronousInvoke(array, "setCallDisposition", routingKey, false));
	}

	/**
	 * Void dispatch for dialing a speed-dial destination given as one data object. The object is
	 * forwarded as given, without any check.
	 */
	@Override
	public void makeCallToSpeedDial(SpeedDialDestinationData data) {
		if(callVCCService == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				makeCallToSpeedDial_rmq(data);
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
				makeCallToSpeedDial_local(data);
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
	

	public void makeCallToSpeedDial_rmq(SpeedDialDestinationData data) {
		logger.entry(data);
		// A one-element array built by size and then by index. The effect is the same as the
		// initializer form used in other methods.
		Object[] array = new Object[1];
		array[0] = data;

		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "makeCallToSpeedDial", routingKey, false);
		logger.exit();
	}

	/**
	 * Returns the CallData for the given call id from the chosen path. A null from either path is
	 * returned unchanged.
	 */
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
	 * Single callId element, with the reply cast to CallData. The cast fails only for a non-null
	 * reply of another type.
	 */
	public CallData getActiveCallById_rmq(String callId) {
		logger.entry(callId);
		Object[] array = new Object[1];
		array[0] = callId;

		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.exit((CallData) invoker.synchronousInvoke(array, "getActiveCallById", routingKey, false));
	}

	/**
	 * Void dispatch for calling an external destination with a reason. Neither argument is checked
	 * before it is forwarded to the chosen path.
	 */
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
	 * Two elements, destination and then reason, sent under makeExternalCall.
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

	/**
	 * Void dispatch for calling another agent. agentId is a primitive long passed to both paths,
	 * so it cannot be null.
	 */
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
	

	public void makeCallToAgent_rmq(long agentId, MakeCallReason reason) {
		logger.entry(agentId, reason);
		Object[] array = new Object[2];
		// agentId is autoboxed to Long in the array; for example, agent 42 becomes
		// Long.valueOf(42).
		array[0] = agentId;
		array[1] = reason;

		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "makeCallToAgent", routingKey, false);
		logger.exit();
	}

	/**
	 * Void dispatch taking the same arguments as makeExternalCall but for a different operation.
	 * Each has its own stat name and operation name, so the two are timed and routed separately.
	 */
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
	 * Packed exactly like makeExternalCall_rmq. Only the operation name string differs, and that
	 * string decides which remote method runs.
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

	/**
	 * Void dispatch for transferring a call to an agent with timeout and voicemail flags. All six
	 * arguments go to the chosen path in declaration order.
	 */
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
	

	public void transferToAgent_rmq(String callId, long agentId, boolean isWarm, int timeout, boolean isRecordVoicemail,
			boolean isRecordVmImmediately) {
		logger.entry(callId, agentId, isWarm, timeout, isRecordVoicemail, isRecordVmImmediately);
		// Six slots filled by index, with indexes 0 to 5 following the parameter list. Adding a
		// parameter needs a larger array and a matching index, or the remote side receives a short
		// list.
		Object[] array = new Object[6];
		array[0] = callId;
		array[1] = agentId;
		array[2] = isWarm;
		array[3] = timeout;
		array[4] = isRecordVoicemail;
		array[5] = isRecordVmImmediately;

		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "transferToAgent", routingKey, false);
		logger.exit();
	}

	/**
	 * Returns ContactData rather than CallData. The remote reply is cast to that type in
	 * getCallContact_rmq.
	 */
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
	

	public ContactData getCallContact_rmq(String callId, long contactId) {
		logger.entry(callId, contactId);
		Object[] array = new Object[2];
		array[0] = callId;
		array[1] = contactId;

		String routingKey = RoutingKey.buildRouitingKey(null);
		// A reply that is not ContactData fails this cast with ClassCastException, which
		// getCallContact then files as an error.
		return logger.exit((ContactData) invoker.synchronousInvoke(array, "getCallContact", routingKey, false));
	}

	/**
	 * Void dispatch that cancels a transfer on the given call.
	 */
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
	 * One-element array with callId, sent under cancelTransfer with the reply ignored.
	 */
	public void cancelTransfer_rmq(String callId) {
		logger.entry(callId);
		Object[] array = new Object[1];
		array[0] = callId;

		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "cancelTransfer", routingKey, false);
		logger.exit();
	}

	/**
	 * Returns CallData after stopping recording on the call. It is paired with startRecording,
	 * which uses the same one-argument layout.
	 */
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
	 * Single callId argument. The reply is cast to CallData and traced on return.
	 */
	public CallData stopRecording_rmq(String callId) {
		logger.entry(callId);
		Object[] array = new Object[1];
		array[0] = callId;

		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.exit((CallData) invoker.synchronousInvoke(array, "stopRecording", routingKey, false));
	}

	/**
	 * Void dispatch pausing recording for the given ContentType. The ContentType value is passed
	 * unchanged to either path.
	 */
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
	 * Two elements, callId and then contentType, sent under pauseVerintRecording.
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

	/**
	 * Returns CallData after rejecting the call.
	 */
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
	 * One callId element, with the reply cast to CallData.
	 */
	public CallData rejectCall_rmq(String callId) {
		logger.entry(callId);
		Object[] array = new Object[1];
		array[0] = callId;

		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.exit((CallData) invoker.synchronousInvoke(array, "rejectCall", routingKey, false));
	}


	/**
	 * Has no check of callVCCService. The call always goes through
	 * addConferenceExternalParticipant_rmq, and the stat always carries the rmq label, even when
	 * initialize has found a local implementation.
	 */
	@Override
	public CallData addConferenceExternalParticipant(String callId, String number, Long contactId, boolean isWarm, Boolean includeCallerInfo, boolean checkDNC, String ucSipTrunk) {
		long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return addConferenceExternalParticipant_rmq( callId,  number,  contactId,  isWarm,  includeCallerInfo,  checkDNC,  ucSipTrunk);
		} catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			// Without braces, the if/else that follows is the single statement governed by this
			// null check, so both reports are skipped together when statsService is null.
			if (statsService != null) 
				if (!ie_error) {
					statsService.addStat("callVCCService.addConferenceExternalParticipant", "rmq", false, start, System.nanoTime() - start);
				} else {
					statsService.addStat("callVCCService.addConferenceExternalParticipant", "rmq", true, start, System.nanoTime() - start);
				}

		}
	}

    /**
     * Seven arguments in parameter order. contactId and includeCallerInfo are boxed types that may
     * be null, while isWarm and checkDNC are primitives that get autoboxed.
     */
    public CallData addConferenceExternalParticipant_rmq(String callId, String number, Long contactId, boolean isWarm, Boolean includeCallerInfo, boolean checkDNC, String ucSipTrunk) {

        logger.entry(callId, number, contactId, isWarm, includeCallerInfo, checkDNC, ucSipTrunk);
        
        Object[] params = new Object[] {callId, number, contactId, isWarm, includeCallerInfo, checkDNC, ucSipTrunk};

        // Unlike most operations here, the routing key is built from the org id that
        // OrgContext.getOrgId() returns for the current context, not from null.
        String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());

        // The last flag is true here, as for the other conference participant additions; every
        // other operation in this class passes false.
        CallData res = (CallData) invoker.synchronousInvoke(params, "addConferenceExternalParticipant", routingKey, true);
        return logger.exit(res);
    }

	/**
	 * Void dispatch for transferring to a speed-dial destination. In each finally block, the
	 * braceless null check governs the whole if/else below it.
	 */
	@Override
	public void transferToSpeedDial(String callId, SpeedDialDestinationData destination, boolean isWarm, int timeout, Long dispositionId, Long dispositionTimeout) {
		if (callVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				transferToSpeedDial_rmq( callId,  destination,  isWarm,  timeout,  dispositionId,  dispositionTimeout);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) 
					if (!ie_error) {
						statsService.addStat("callVCCService.transferToSpeedDial", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("callVCCService.transferToSpeedDial", "rmq", true, start, System.nanoTime() - start);
					}

			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				transferToSpeedDial_local( callId,  destination,  isWarm,  timeout,  dispositionId,  dispositionTimeout);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) 
					if (!ie_error) {
						statsService.addStat("callVCCService.transferToSpeedDial", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("callVCCService.transferToSpeedDial", "local", true, start, System.nanoTime() - start);
					}

			}
		}
	}

    public void transferToSpeedDial_rmq(String callId, SpeedDialDestinationData destination, boolean isWarm, int timeout, Long dispositionId, Long dispositionTimeout) {

        logger.entry(callId, destination, isWarm, timeout, dispositionId, dispositionTimeout);
        
        // Six elements. dispositionId and dispositionTimeout are Long and may be null, while
        // isWarm and timeout are autoboxed from primitives.
        Object[] params = new Object[] {callId, destination, isWarm, timeout, dispositionId, dispositionTimeout};

        String routingKey = RoutingKey.buildRouitingKey(null);

        invoker.synchronousInvoke(params, "transferToSpeedDial", routingKey, false);

        logger.exit();
    }

	/**
	 * Returns CallData after taking the call off hold. It mirrors holdCall, with a different
	 * operation and stat name.
	 */
	@Override
	public CallData unholdCall(String callId) {
		if (callVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return unholdCall_rmq( callId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) 
					if (!ie_error) {
						statsService.addStat("callVCCService.unholdCall", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("callVCCService.unholdCall", "rmq", true, start, System.nanoTime() - start);
					}

			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return unholdCall_local( callId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) 
					if (!ie_error) {
						statsService.addStat("callVCCService.unholdCall", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("callVCCService.unholdCall", "local", true, start, System.nanoTime() - start);
					}

			}
		}
	}

    /**
     * Single callId element, with a routing key built from null and the flag false.
     */
    public CallData unholdCall_rmq(String callId) {

        logger.entry(callId);
        
        Object[] params = new Object[] {callId};

        String routingKey = RoutingKey.buildRouitingKey(null);

        CallData res = (CallData) invoker.synchronousInvoke(params, "unholdCall", routingKey, false);
        return logger.exit(res);
    }

	/**
	 * Void dispatch recording a video event. timestamp is a primitive long passed through without
	 * any conversion.
	 */
	@Override
	public void registerVideoEvent(String callId, VideoEvent event, long timestamp) {
		if (callVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				registerVideoEvent_rmq( callId,  event,  timestamp);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) 
					if (!ie_error) {
						statsService.addStat("callVCCService.registerVideoEvent", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("callVCCService.registerVideoEvent", "rmq", true, start, System.nanoTime() - start);
					}

			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				registerVideoEvent_local( callId,  event,  timestamp);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) 
					if (!ie_error) {
						statsService.addStat("callVCCService.registerVideoEvent", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("callVCCService.registerVideoEvent", "local", true, start, System.nanoTime() - start);
					}

			}
		}
	}

    public void registerVideoEvent_rmq(String callId, VideoEvent event, long timestamp) {

        logger.entry(callId, event, timestamp);
        
        // timestamp is autoboxed to Long. Its unit is whatever the caller used, since nothing here
        // converts it.
        Object[] params = new Object[] {callId, event, timestamp};

        String routingKey = RoutingKey.buildRouitingKey(null);

        invoker.synchronousInvoke(params, "registerVideoEvent", routingKey, false);

        logger.exit();
    }

	/**
	 * Returns the call's auxiliary data String from the chosen path. It is the read counterpart of
	 * setCallAuxData.
	 */
	@Override
	public String getCallAuxData(String callId) {
		if (callVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return getCallAuxData_rmq( callId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) 
					if (!ie_error) {
						statsService.addStat("callVCCService.getCallAuxData", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("callVCCService.getCallAuxData", "rmq", true, start, System.nanoTime() - start);
					}

			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return getCallAuxData_local( callId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) 
					if (!ie_error) {
						statsService.addStat("callVCCService.getCallAuxData", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("callVCCService.getCallAuxData", "local", true, start, System.nanoTime() - start);
					}

			}
		}
	}

    public String getCallAuxData_rmq(String callId) {

        logger.entry(callId);
        
        Object[] params = new Object[] {callId};

        String routingKey = RoutingKey.buildRouitingKey(null);

        // Cast to String; a null reply passes.
        String res = (String) invoker.synchronousInvoke(params, "getCallAuxData", routingKey, false);
        return logger.exit(res);
    }

	/**
	 * Void dispatch that completes a transfer on the call. It is the counterpart of
	 * cancelTransfer.
	 */
	@Override
	public void completeTransfer(String callId) {
		if (callVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				completeTransfer_rmq( callId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) 
					if (!ie_error) {
						statsService.addStat("callVCCService.completeTransfer", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("callVCCService.completeTransfer", "rmq", true, start, System.nanoTime() - start);
					}

			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				completeTransfer_local( callId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) 
					if (!ie_error) {
						statsService.addStat("callVCCService.completeTransfer", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("callVCCService.completeTransfer", "local", true, start, System.nanoTime() - start);
					}

			}
		}
	}

    /**
     * Sends callId under completeTransfer. The reply is not used.
     */
    public void completeTransfer_rmq(String callId) {

        logger.entry(callId);
        
        Object[] params = new Object[] {callId};

        String routingKey = RoutingKey.buildRouitingKey(null);

        invoker.synchronousInvoke(params, "completeTransfer", routingKey, false);

        logger.exit();
    }

	/**
	 * Returns CallData after parking the call.
	 */
	@Override
	public CallData parkCall(String callId) {
		if (callVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return parkCall_rmq( callId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) 
					if (!ie_error) {
						statsService.addStat("callVCCService.parkCall", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("callVCCService.parkCall", "rmq", true, start, System.nanoTime() - start);
					}

			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return parkCall_local( callId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) 
					if (!ie_error) {
						statsService.addStat("callVCCService.parkCall", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("callVCCService.parkCall", "local", true, start, System.nanoTime() - start);
					}

			}
		}
	}

    /**
     * One callId element sent under parkCall, with the reply cast to CallData.
     */
    public CallData parkCall_rmq(String callId) {

        logger.entry(callId);
        
        Object[] params = new Object[] {callId};

        String routingKey = RoutingKey.buildRouitingKey(null);

        CallData res = (CallData) invoker.synchronousInvoke(params, "parkCall", routingKey, false);
        return logger.exit(res);
    }

	/**
	 * Returns CallData after putting the call on hold.
	 */
	@Override
	public CallData holdCall(String callId) {
		if (callVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return holdCall_rmq( callId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) 
					if (!ie_error) {
						statsService.addStat("callVCCService.holdCall", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("callVCCService.holdCall", "rmq", true, start, System.nanoTime() - start);
					}

			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return holdCall_local( callId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) 
					if (!ie_error) {
						statsService.addStat("callVCCService.holdCall", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("callVCCService.holdCall", "local", true, start, System.nanoTime() - start);
					}

			}
		}
	}

    /**
     * One callId element sent under holdCall, with the reply cast to CallData.
     */
    public CallData holdCall_rmq(String callId) {

        logger.entry(callId);
        
        Object[] params = new Object[] {callId};

        String routingKey = RoutingKey.buildRouitingKey(null);

        CallData res = (CallData) invoker.synchronousInvoke(params, "holdCall", routingKey, false);
        return logger.exit(res);
    }

	/**
	 * Returns CallData after selecting which contact is active on the call. contactId is a
	 * primitive, so it cannot be null.
	 */
	@Override
	public CallData setCallActiveContact(String callId, long contactId, boolean reduceEventPayload) {
		if (callVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return setCallActiveContact_rmq( callId,  contactId,  reduceEventPayload);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) 
					if (!ie_error) {
						statsService.addStat("callVCCService.setCallActiveContact", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("callVCCService.setCallActiveContact", "rmq", true, start, System.nanoTime() - start);
					}

			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return setCallActiveContact_local( callId,  contactId,  reduceEventPayload);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) 
					if (!ie_error) {
						statsService.addStat("callVCCService.setCallActiveContact", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("callVCCService.setCallActiveContact", "local", true, start, System.nanoTime() - start);
					}

			}
		}
	}

    public CallData setCallActiveContact_rmq(String callId, long contactId, boolean reduceEventPayload) {

        logger.entry(callId, contactId, reduceEventPayload);
        
        // contactId and reduceEventPayload are autoboxed to Long and Boolean in the array.
        Object[] params = new Object[] {callId, contactId, reduceEventPayload};

        String routingKey = RoutingKey.buildRouitingKey(null);

        CallData res = (CallData) invoker.synchronousInvoke(params, "setCallActiveContact", routingKey, false);
        return logger.exit(res);
    }

	/**
	 * Returns CallData after moving a parked call into a conference. The parked call id comes
	 * first.
	 */
	@Override
	public CallData addParkedCallToConference(String parkedCallId, String callId) {
		if (callVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return addParkedCallToConference_rmq( parkedCallId,  callId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) 
					if (!ie_error) {
						statsService.addStat("callVCCService.addParkedCallToConference", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("callVCCService.addParkedCallToConference", "rmq", true, start, System.nanoTime() - start);
					}

			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return addParkedCallToConference_local( parkedCallId,  callId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) 
					if (!ie_error) {
						statsService.addStat("callVCCService.addParkedCallToConference", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("callVCCService.addParkedCallToConference", "local", true, start, System.nanoTime() - start);
					}

			}
		}
	}

    public CallData addParkedCallToConference_rmq(String parkedCallId, String callId) {

        logger.entry(parkedCallId, callId);
        
        // The order is parkedCallId and then callId. Both are Strings, so a swap would pass every
        // type check and reach the remote side unnoticed.
        Object[] params = new Object[] {parkedCallId, callId};

        String routingKey = RoutingKey.buildRouitingKey(null);

        CallData res = (CallData) invoker.synchronousInvoke(params, "addParkedCallToConference", routingKey, false);
        return logger.exit(res);
    }

	/**
	 * Void dispatch for a dialing-task event with a CallInfo. It is timed under its own stat name,
	 * apart from onDialingTaskCanceled.
	 */
	@Override
	public void onDialingTask(CallInfo callInfo) {
		if (callVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onDialingTask_rmq( callInfo);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) 
					if (!ie_error) {
						statsService.addStat("callVCCService.onDialingTask", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("callVCCService.onDialingTask", "rmq", true, start, System.nanoTime() - start);
					}

			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onDialingTask_local( callInfo);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) 
					if (!ie_error) {
						statsService.addStat("callVCCService.onDialingTask", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("callVCCService.onDialingTask", "local", true, start, System.nanoTime() - start);
					}

			}
		}
	}

    public void onDialingTask_rmq(CallInfo callInfo) {

        logger.entry(callInfo);
        
        // One-element array of the CallInfo, sent under onDialingTask. It differs from
        // onDialingTaskCanceled_rmq only in the operation name.
        Object[] params = new Object[] {callInfo};

        String routingKey = RoutingKey.buildRouitingKey(null);

        invoker.synchronousInvoke(params, "onDialingTask", routingKey, false);

        logger.exit();
    }

	/**
	 * Void dispatch that resumes recording for a ContentType; it is the counterpart of
	 * pauseVerintRecording.
	 */
	@Override
	public void resumeVerintRecording(String callId, ContentType contentType) {
		if (callVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				resumeVerintRecording_rmq( callId,  contentType);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) 
					if (!ie_error) {
						statsService.addStat("callVCCService.resumeVerintRecording", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("callVCCService.resumeVerintRecording", "rmq", true, start, System.nanoTime() - start);
					}

			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				resumeVerintRecording_local( callId,  contentType);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) 
					if (!ie_error) {
						statsService.addStat("callVCCService.resumeVerintRecording", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("callVCCService.resumeVerintRecording", "local", true, start, System.nanoTime() - start);
					}

			}
		}
	}

    /**
     * contentType is passed through as the enum value from com.syratec.cti.verint.ris.ContentType.
     */
    public void resumeVerintRecording_rmq(String callId, ContentType contentType) {

        // Two elements, callId and then contentType, sent under resumeVerintRecording with the
        // flag false.
        logger.entry(callId, contentType);
        
        Object[] params = new Object[] {callId, contentType};

        String routingKey = RoutingKey.buildRouitingKey(null);

        invoker.synchronousInvoke(params, "resumeVerintRecording", routingKey, false);

        logger.exit();
    }

/**
 * Base implementation of the contract {@link ICallVCCService}.
 * <p>
 * Calls are sent over RabbitMQ, or run on the local service when one is set.
 *
 */

	@Override
	public void onRecordingInfo(String callSessionId, RecordingInfo recInfo) {
		// Void dispatch for recording information on a call session. In both finally blocks the
		// if/else has no braces, so each branch is the single addStat statement under it.
		if(callVCCService == null) {
			//remote interface
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onRecordingInfo_rmq(callSessionId, recInfo);
			} catch (Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if(statsService != null) {
					if(!ie_error)
						statsService.addStat("callVCCService.onRecordingInfo", "rmq", false, start, System.nanoTime() - start);
					else
						statsService.addStat("callVCCService.onRecordingInfo", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			//local interface
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onRecordingInfo_local(callSessionId, recInfo);
			} catch (Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if(statsService != null) {
					if(!ie_error)
						statsService.addStat("callVCCService.onRecordingInfo", "local", false, start, System.nanoTime() - start);
					else
						statsService.addStat("callVCCService.onRecordingInfo", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}
	
	/**
	 * Builds the argument array inline in the invoke call, in the order callSessionId, recInfo.
	 */
	public void onRecordingInfo_rmq(String callSessionId, RecordingInfo recInfo){
		logger.entry(callSessionId, recInfo);
		String routingKey = RoutingKey.buildRouitingKey(null);
		this.invoker.synchronousInvoke(new Object[]{callSessionId, recInfo}, "onRecordingInfo", routingKey, false);
		logger.exit();
	}

	/**
	 * Returns WorksheetData from the chosen path rather than CallData.
	 */
	@Override
	public WorksheetData setWorksheet(String callId,
			WorksheetData worksheet) {
		if(callVCCService == null) {
			//remote interface
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return setWorksheet_rmq(callId, worksheet);
			} catch (Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if(statsService != null) {
					if(!ie_error)
						statsService.addStat("callVCCService.setWorksheet", "rmq", false, start, System.nanoTime() - start);
					else
						statsService.addStat("callVCCService.setWorksheet", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			//local interface
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return setWorksheet_local(callId, worksheet);
			} catch (Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if(statsService != null) {
					if(!ie_error)
						statsService.addStat("callVCCService.setWorksheet", "local", false, start, System.nanoTime() - start);
					else
						statsService.addStat("callVCCService.setWorksheet", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}
	
	/**
	 * Casts the reply to WorksheetData inside the exit trace. A reply of another type throws
	 * ClassCastException here, inside the timed try of setWorksheet.
	 */
	public WorksheetData setWorksheet_rmq(String callId,
			WorksheetData worksheet){
		logger.entry(callId, worksheet);
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.exit((WorksheetData) this.invoker.synchronousInvoke(new Object[]{callId, worksheet}, "setWorksheet",
																routingKey, false));
	}

	/**
	 * Void dispatch for transferring to an external number, with disposition values given as Long
	 * that may be null.
	 */
	@Override
	public void transferToExternalNumber(String callId,
			ExternalDestinationData destination, boolean isWarm, int timeout, Long dispositionId, Long dispositionTimeout) {
		if(callVCCService == null) {
			//remote interface
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				transferToExternalNumber_rmq(callId, destination, isWarm, timeout, dispositionId, dispositionTimeout);
			} catch (Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if(statsService != null) {
					if(!ie_error)
						statsService.addStat("callVCCService.transferToExternalNumber", "rmq", false, start, System.nanoTime() - start);
					else
						statsService.addStat("callVCCService.transferToExternalNumber", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			//local interface
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				transferToExternalNumber_local(callId, destination, isWarm, timeout, dispositionId, dispositionTimeout);
			} catch (Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if(statsService != null) {
					if(!ie_error)
						statsService.addStat("callVCCService.transferToExternalNumber", "local", false, start, System.nanoTime() - start);
					else
						statsService.addStat("callVCCService.transferToExternalNumber", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}

	/**
	 * Six elements built inline. A null dispositionId or dispositionTimeout is sent as null.
	 */
	public void transferToExternalNumber_rmq(String callId,
			ExternalDestinationData destination, boolean isWarm, int timeout, Long dispositionId, Long dispositionTimeout){
		logger.entry(callId, destination, isWarm, timeout, dispositionId, dispositionTimeout);
		String routingKey = RoutingKey.buildRouitingKey(null);
		this.invoker.synchronousInvoke(new Object[]{callId, destination, isWarm, timeout, dispositionId, dispositionTimeout},
									   "transferToExternalNumber", routingKey, false);
		logger.exit();

	}

	/**
	 * Void dispatch that places a call to an Address with a Guava Optional campaign id. The
	 * Optional object itself is passed to both paths.
	 */
	@Override
	public void makeCall(Address callAddress, Optional<Long> campaignId, MakeCallReason reason) {
		if(callVCCService == null) {
			//remote interface
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				makeCall_rmq(callAddress, campaignId, reason);
			} catch (Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if(statsService != null) {
					if(!ie_error)
						statsService.addStat("callVCCService.makeCall", "rmq", false, start, System.nanoTime() - start);
					else
						statsService.addStat("callVCCService.makeCall", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			//local interface
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				makeCall_local(callAddress, campaignId, reason);
			} catch (Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if(statsService != null) {
					if(!ie_error)
						statsService.addStat("callVCCService.makeCall", "local", false, start, System.nanoTime() - start);
					else
						statsService.addStat("callVCCService.makeCall", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}

	/**
	 * The Optional wrapper is sent, not the value inside it, so the remote side receives the
	 * wrapper whether it is present or absent.
	 */
	public void makeCall_rmq(Address callAddress, Optional<Long> campaignId, MakeCallReason reason){
		logger.entry(callAddress, campaignId, reason);
		String routingKey = RoutingKey.buildRouitingKey(null);
		this.invoker.synchronousInvoke(new Object[]{callAddress, campaignId, reason}, "makeCall", routingKey,
																						false);
		logger.exit();
	}

	/**
	 * Returns CallData after disposing the task identified by TaskId. The call and the reason are
	 * passed alongside it.
	 */
	@Override
	public CallData disposeTask(TaskId taskId, CallData call, CallNotifyReason reason) {
		if(callVCCService == null) {
			//remote interface
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return disposeTask_rmq(taskId, call, reason);
			} catch (Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if(statsService != null) {
					if(!ie_error)
						statsService.addStat("callVCCService.disposeTask", "rmq", false, start, System.nanoTime() - start);
					else
						statsService.addStat("callVCCService.disposeTask", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			//local interface
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return disposeTask_local(taskId, call, reason);
			} catch (Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if(statsService != null) {
					if(!ie_error)
						statsService.addStat("callVCCService.disposeTask", "local", false, start, System.nanoTime() - start);
					else
						statsService.addStat("callVCCService.disposeTask", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}
	
	/**
	 * Three elements built inline: taskId, call, reason. The reply is cast to CallData.
	 */
	public CallData disposeTask_rmq(TaskId taskId, CallData call, CallNotifyReason reason){
		logger.entry(taskId, call, reason);
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.exit((CallData) this.invoker.synchronousInvoke(new Object[]{taskId, call, reason}, "disposeTask", 
				routingKey, false));
	}

	/**
	 * Returns the CallData for a call id. It is separate from getActiveCallById, with its own
	 * operation name and stat name.
	 */
	@Override
	public CallData getCall(String callId) {
		if(callVCCService == null) {
			//remote interface
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return getCall_rmq(callId);
			} catch (Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if(statsService != null) {
					if(!ie_error)
						statsService.addStat("callVCCService.getCall", "rmq", false, start, System.nanoTime() - start);
					else
						statsService.addStat("callVCCService.getCall", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			//local interface
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return getCall_local(callId);
			} catch (Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if(statsService != null) {
					if(!ie_error)
						statsService.addStat("callVCCService.getCall", "local", false, start, System.nanoTime() - start);
					else
						statsService.addStat("callVCCService.getCall", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}
	
	/**
	 * One callId element built inline, with the reply cast to CallData.
	 */
	public CallData getCall_rmq(String callId){
		logger.entry(callId);
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.exit((CallData) this.invoker.synchronousInvoke(new Object[]{callId}, "getCall", routingKey,
																			false));
	}

	/**
	 * Void dispatch for the expiry of a wrap-up timer on the call.
	 */
	@Override
	public void onWrapUpTimerExpired(String callId) {
		if(callVCCService == null) {
			//remote interface
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onWrapUpTimerExpired_rmq(callId);
			} catch (Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if(statsService != null) {
					if(!ie_error)
						statsService.addStat("callVCCService.onWrapUpTimerExpired", "rmq", false, start, System.nanoTime() - start);
					else
						statsService.addStat("callVCCService.onWrapUpTimerExpired", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			//local interface
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onWrapUpTimerExpired_local(callId);
			} catch (Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if(statsService != null) {
					if(!ie_error)
						statsService.addStat("callVCCService.onWrapUpTimerExpired", "local", false, start, System.nanoTime() - start);
					else
						statsService.addStat("callVCCService.onWrapUpTimerExpired", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}
	
	/**
	 * One callId element sent under onWrapUpTimerExpired; the reply is ignored.
	 */
	public void onWrapUpTimerExpired_rmq(String callId){
		logger.entry(callId);
		String routingKey = RoutingKey.buildRouitingKey(null);
		this.invoker.synchronousInvoke(new Object[]{callId}, "onWrapUpTimerExpired", routingKey,
												false);
		logger.exit();
	}

	/**
	 * Returns a collection of CallData. An empty collection from either path is returned as it is.
	 */
	@Override
	public Collection<CallData> getCalls() {
		if(callVCCService == null){
			//remote interface
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return getCalls_rmq();
			} catch (Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if(statsService != null) {
					if(!ie_error)
						statsService.addStat("callVCCService.getCalls", "rmq", false, start, System.nanoTime() - start);
					else
						statsService.addStat("callVCCService.getCalls", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			//local interface
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return getCalls_local();
			} catch (Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if(statsService != null) {
					if(!ie_error)
						statsService.addStat("callVCCService.getCalls", "local", false, start, System.nanoTime() - start);
					else
						statsService.addStat("callVCCService.getCalls", "local", true, start, System.nanoTime() - start);
				}
			}
		}

	}

	/**
	 * logger.exit returns the raw reply, typed Object here, so the cast to Collection<CallData>
	 * comes after the trace. The cast is unchecked, so element types are verified only when
	 * elements are read.
	 */
	public Collection<CallData> getCalls_rmq() {
		logger.entry();
		String routingKey = RoutingKey.buildRouitingKey(null);
		return (Collection<CallData>) logger.exit(this.invoker.synchronousInvoke(new Object[]{}, "getCalls", routingKey,
		                        			false));
	}

	/**
	 * The three-argument setCallDisposition overload. It shares both the stat name and the
	 * operation name with the CallData overload.
	 */
	@Override
	public CallData setCallDisposition(String callId, Long dispositionId, Long dispositionTimeout) {
		if(callVCCService == null) {
			//remote interface
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return setCallDisposition_rmq(callId, dispositionId, dispositionTimeout);
			} catch (Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if(statsService != null) {
					if(!ie_error)
						statsService.addStat("callVCCService.setCallDisposition", "rmq", false, start, System.nanoTime() - start);
					else
						statsService.addStat("callVCCService.setCallDisposition", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			//local interface
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return setCallDisposition_local(callId, dispositionId, dispositionTimeout);
			} catch (Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if(statsService != null) {
					if(!ie_error)
						statsService.addStat("callVCCService.setCallDisposition", "local", false, start, System.nanoTime() - start);
					else
						statsService.addStat("callVCCService.setCallDisposition", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}

	/**
	 * Sends three elements under setCallDisposition: callId, dispositionId, dispositionTimeout.
	 * The remote side can tell this form from the two-element form only by its arguments.
	 */
	public CallData setCallDisposition_rmq(String callId, Long dispositionId, Long dispositionTimeout){
		logger.entry(callId, dispositionId, dispositionTimeout);
		String routingKey = RoutingKey.buildRouitingKey(null);
		return (CallData) logger.exit(this.invoker.synchronousInvoke(new Object[]{callId, dispositionId, dispositionTimeout},
											"setCallDisposition", routingKey, false));
	}

	/**
	 * Has no check of callVCCService, so this method never chooses
	 * addConferenceSkillParticipant_local and its stat always carries the rmq label.
	 */
	@Override
	public CallData addConferenceSkillParticipant(String callId, long skillId,
			boolean isWarm, Boolean includeCallerInfo) {
			//always remote, even when a local service is set
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return addConferenceSkillParticipant_rmq(callId, skillId, isWarm, includeCallerInfo);
			} catch (Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if(statsService != null) {
					if(!ie_error)
						statsService.addStat("callVCCService.addConferenceSkillParticipant", "rmq", false, start, System.nanoTime() - start);
					else
						statsService.addStat("callVCCService.addConferenceSkillParticipant", "rmq", true, start, System.nanoTime() - start);
				}
			}
	}

	public CallData addConferenceSkillParticipant_rmq(String callId, long skillId, boolean isWarm, Boolean includeCallerInfo){
		logger.entry(callId, skillId, isWarm, includeCallerInfo);
		// Routing key from the current org id, with the invoke flag true below, matching the other
		// conference participant additions.
		String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
		return logger.exit((CallData) this.invoker.synchronousInvoke(new Object[]{callId, skillId, isWarm, includeCallerInfo},
											"addConferenceSkillParticipant", 
									        			routingKey, true));
	}

	/**
	 * Void dispatch with no arguments for a station disconnect event.
	 */
	@Override
	public void onStationDisconnected() {
		if(callVCCService == null){
			//remote interface
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onStationDisconnected_rmq();
			} catch (Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if(statsService != null) {
					if(!ie_error)
						statsService.addStat("callVCCService.onStationDisconnected", "rmq", false, start, System.nanoTime() - start);
					else
						statsService.addStat("callVCCService.onStationDisconnected", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			//local interface
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onStationDisconnected_local();
			} catch (Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if(statsService != null) {
					if(!ie_error)
						statsService.addStat("callVCCService.onStationDisconnected", "local", false, start, System.nanoTime() - start);
					else
						statsService.addStat("callVCCService.onStationDisconnected", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}
	
	public void onStationDisconnected_rmq(){
		logger.entry();
		String routingKey = RoutingKey.buildRouitingKey(null);
		// Zero-length array created inline; the reply is ignored.
		this.invoker.synchronousInvoke(new Object[]{}, "onStationDisconnected", routingKey, false);
		logger.exit();

	}

	/**
	 * Returns CallData after disconnecting a conference participant.
	 */
	@Override
	public CallData disconnectConferenceParticipant(String callId) {
		if(callVCCService == null) {
			//remote interface
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return disconnectConferenceParticipant_rmq(callId);
			} catch (Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if(statsService != null) {
					if(!ie_error)
						statsService.addStat("callVCCService.disconnectConferenceParticipant", "rmq", false, start, System.nanoTime() - start);
					else
						statsService.addStat("callVCCService.disconnectConferenceParticipant", "rmq", true, start, System.nanoTime() - start);
				}
			}
		} else {
			//local interface
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return disconnectConferenceParticipant_local(callId);
			} catch (Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if(statsService != null) {
					if(!ie_error)
						statsService.addStat("callVCCService.disconnectConferenceParticipant", "local", false, start, System.nanoTime() - start);
					else
						statsService.addStat("callVCCService.disconnectConferenceParticipant", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}

	/**
	 * One callId element, with the reply cast to CallData.
	 */
	public CallData disconnectConferenceParticipant_rmq(String callId){
		logger.entry(callId);
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.exit((CallData) this.invoker.synchronousInvoke(new Object[]{callId}, "disconnectConferenceParticipant", 
				routingKey, false));
	}

/**
 * Client to call interface ICallVCCService
 */

    /**
     * Add speed dial conference participant to existing CallSession.
     *
     * @return current state of CallSession.
     */
    @Override
    public CallData addConferenceSpeedDialParticipant(String callSessionId,
            long speedDialId,
            boolean warm,
            Boolean includeCallerInfo,
            boolean checkDNC,
            String ucSipTrunk ) {
        // Always remote. There is no check of callVCCService, so the timing is filed only under
        // the rmq label, whatever initialize found.
        long startTime = System.nanoTime();
        boolean ie_error = false;
        try {
            return addConferenceSpeedDialParticipant_rmq(callSessionId,speedDialId,warm,includeCallerInfo,checkDNC,ucSipTrunk);
        } catch (Throwable t) {
            ie_error = true;
            throw t;
        } finally {
            if (statsService != null) {
                if (!ie_error) {
                    statsService.addStat("callVCCService.addConferenceSpeedDialParticipant","rmq",false,startTime,System.nanoTime()-startTime);
                } else {
                    statsService.addStat("callVCCService.addConferenceSpeedDialParticipant","rmq",true,startTime,System.nanoTime()-startTime);
                }
            }

        }
    }

    public CallData addConferenceSpeedDialParticipant_rmq(String callSessionId,long speedDialId,boolean warm,
        Boolean includeCallerInfo,boolean checkDNC,String ucSipTrunk ) {
        // The explicit Object array is used as the varargs array itself, so the six values are
        // traced as separate parameters, just as if they were listed.
        logger.entry(new Object[]{callSessionId,speedDialId,warm,includeCallerInfo,checkDNC,ucSipTrunk});
        Object[] args = new Object[]{callSessionId,speedDialId,warm,includeCallerInfo,checkDNC,ucSipTrunk};
        // Key built from the current org id, as for the other conference participant additions.
        // The invoke flag below is true.
        String key = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
        return logger.exit((CallData)invoker.synchronousInvoke(args, "addConferenceSpeedDialParticipant", key, true));
    }

    /**
     * Disconnect the call.
     *
     * @return current state of CallSession.
     */
    @Override
    public CallData disconnectCall(String callSessionId) {
        
        // Returns CallData after disconnecting the call session. The if/else chooses the path as
        // in the other dispatchers.
        if (callVCCService == null) {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                return disconnectCall_rmq(callSessionId);
            } catch (Throwable t) {
                ie_error = true;
                throw t;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.disconnectCall","rmq",false,startTime,System.nanoTime()-startTime);
                    } else {
                        statsService.addStat("callVCCService.disconnectCall","rmq",true,startTime,System.nanoTime()-startTime);
                    }
                }
            }
        } else {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                return disconnectCall_local(callSessionId);
            } catch (Throwable t) {
                ie_error = true;
                throw t;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.disconnectCall","local",false,startTime,System.nanoTime()-startTime);
                    } else {
                        statsService.addStat("callVCCService.disconnectCall","local",true,startTime,System.nanoTime()-startTime);
                    }
                }
            }
        }
    }

    /**
     * One callSessionId element, a routing key built from null, and the flag false.
     */
    public CallData disconnectCall_rmq(String callSessionId) {
        logger.entry(new Object[]{callSessionId});
        Object[] args = new Object[]{callSessionId};
        String key = RoutingKey.buildRouitingKey(null);
        return logger.exit((CallData)invoker.synchronousInvoke(args, "disconnectCall", key, false));
    }

    /**
     * Put a conference participant on hold.
     *
     * @return current state of CallSession.
     */
    @Override
    public CallData holdConferenceParticipant(String callSessionId) {
        
        // Returns CallData after holding a conference participant. It is the counterpart of
        // unholdConferenceParticipant.
        if (callVCCService == null) {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                return holdConferenceParticipant_rmq(callSessionId);
            } catch (Throwable t) {
                ie_error = true;
                throw t;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.holdConferenceParticipant","rmq",false,startTime,System.nanoTime()-startTime);
                    } else {
                        statsService.addStat("callVCCService.holdConferenceParticipant","rmq",true,startTime,System.nanoTime()-startTime);
                    }
                }
            }
        } else {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                return holdConferenceParticipant_local(callSessionId);
            } catch (Throwable t) {
                ie_error = true;
                throw t;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.holdConferenceParticipant","local",false,startTime,System.nanoTime()-startTime);
                    } else {
                        statsService.addStat("callVCCService.holdConferenceParticipant","local",true,startTime,System.nanoTime()-startTime);
                    }
                }
            }
        }
    }

    /**
     * Single callSessionId element sent under holdConferenceParticipant.
     */
    public CallData holdConferenceParticipant_rmq(String callSessionId) {
        logger.entry(new Object[]{callSessionId});
        Object[] args = new Object[]{callSessionId};
        String key = RoutingKey.buildRouitingKey(null);
        return logger.exit((CallData)invoker.synchronousInvoke(args, "holdConferenceParticipant", key, false));
    }

    /**
     * Void dispatch that passes a CallInfo, a RecordingInfo and a disconnected flag to the chosen
     * path.
     */
    @Override
    public void onCallActiveInfo(CallInfo info,
            RecordingInfo recInfo,
                                 boolean isDisconnected) {
        
        if (callVCCService == null) {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                onCallActiveInfo_rmq(info,recInfo,isDisconnected);
            } catch (Throwable t) {
                ie_error = true;
                throw t;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.onCallActiveInfo","rmq",false,startTime,System.nanoTime()-startTime);
                    } else {
                        statsService.addStat("callVCCService.onCallActiveInfo","rmq",true,startTime,System.nanoTime()-startTime);
                    }
                }
            }
        } else {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                onCallActiveInfo_local(info,recInfo,isDisconnected);
            } catch (Throwable t) {
                ie_error = true;
                throw t;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.onCallActiveInfo","local",false,startTime,System.nanoTime()-startTime);
                    } else {
                        statsService.addStat("callVCCService.onCallActiveInfo","local",true,startTime,System.nanoTime()-startTime);
                    }
                }
            }
        }
    }

    /**
     * Three elements: info, recInfo, isDisconnected. The flag is autoboxed.
     */
    public void onCallActiveInfo_rmq(CallInfo info,RecordingInfo recInfo,boolean isDisconnected) {
        logger.entry(new Object[]{info,recInfo,isDisconnected});
        Object[] args = new Object[]{info,recInfo,isDisconnected};
        String key = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(args, "onCallActiveInfo", key, false);
        logger.exit();
    }

    /**
     * Void dispatch for withdrawing an offer. offerId is a primitive long.
     */
    @Override
    public void onWithdrawCall(String callSessionId,
                               long offerId) {
        
        if (callVCCService == null) {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                onWithdrawCall_rmq(callSessionId,offerId);
            } catch (Throwable t) {
                ie_error = true;
                throw t;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.onWithdrawCall","rmq",false,startTime,System.nanoTime()-startTime);
                    } else {
                        statsService.addStat("callVCCService.onWithdrawCall","rmq",true,startTime,System.nanoTime()-startTime);
                    }
                }
            }
        } else {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                onWithdrawCall_local(callSessionId,offerId);
            } catch (Throwable t) {
                ie_error = true;
                throw t;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.onWithdrawCall","local",false,startTime,System.nanoTime()-startTime);
                    } else {
                        statsService.addStat("callVCCService.onWithdrawCall","local",true,startTime,System.nanoTime()-startTime);
                    }
                }
            }
        }
    }

    /**
     * offerId is autoboxed to Long in the array.
     */
    public void onWithdrawCall_rmq(String callSessionId,long offerId) {
        logger.entry(new Object[]{callSessionId,offerId});
        Object[] args = new Object[]{callSessionId,offerId};
        String key = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(args, "onWithdrawCall", key, false);
        logger.exit();
    }

    /**
     * Add agent as conference participant.
     *
     * @return current state of CallSession.
     */
    @Override
    public CallData addConferenceAgentParticipant(String callSessionId, long agentId,
            boolean warm,
            Boolean includeCallerInfo) {
        // Always remote, with no check of callVCCService. This method never chooses the local
        // variant.
        long startTime = System.nanoTime();
        boolean ie_error = false;
        try {
            return addConferenceAgentParticipant_rmq(callSessionId,agentId,warm,includeCallerInfo);
        } catch (Throwable t) {
            ie_error = true;
            throw t;
        } finally {
            if (statsService != null) {
                if (!ie_error) {
                    statsService.addStat("callVCCService.addConferenceAgentParticipant","rmq",false,startTime,System.nanoTime()-startTime);
                } else {
                    statsService.addStat("callVCCService.addConferenceAgentParticipant","rmq",true,startTime,System.nanoTime()-startTime);
                }
            }

        }
    }

    public CallData addConferenceAgentParticipant_rmq(String callSessionId,long agentId,boolean warm,
        Boolean includeCallerInfo) {
        logger.entry(new Object[]{callSessionId,agentId,warm,includeCallerInfo});
        Object[] args = new Object[]{callSessionId,agentId,warm,includeCallerInfo};
        // Org-based routing key with the flag true, as for every conference participant addition.
        String key = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
        return logger.exit((CallData)invoker.synchronousInvoke(args, "addConferenceAgentParticipant", key, true));
    }

    /**
     * Returns CallData after starting recording. It pairs with stopRecording.
     */
    @Override
    public CallData startRecording(String callSessionId){
        
        if (callVCCService == null) {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                return startRecording_rmq(callSessionId);
            } catch (Throwable t) {
                ie_error = true;
                throw t;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.startRecording","rmq",false,startTime,System.nanoTime()-startTime);
                    } else {
                        statsService.addStat("callVCCService.startRecording","rmq",true,startTime,System.nanoTime()-startTime);
                    }
                }
            }
        } else {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                return startRecording_local(callSessionId);
            } catch (Throwable t) {
                ie_error = true;
                throw t;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.startRecording","local",false,startTime,System.nanoTime()-startTime);
                    } else {
                        statsService.addStat("callVCCService.startRecording","local",true,startTime,System.nanoTime()-startTime);
                    }
                }
            }
        }
    }

   public CallData startRecording_rmq(String callSessionId){
	    logger.entry(new Object[] {callSessionId});
	    Object[] args = new Object[] {callSessionId};
	    String key = RoutingKey.buildRouitingKey(null);
	    // The raw reply is kept as Object and cast only on return, so a wrong type still fails
	    // inside the timed try of startRecording.
	    Object result = invoker.synchronousInvoke(args, "startRecording", key, false);
	    return logger.exit((CallData) result);
	}

    /**
     * Returns a ContactLookupResultData. cursor is passed through unchanged, null included.
     */
    @Override
    public ContactLookupResultData getCallContacts(String ctiSessionId, String cursor) {
        if (callVCCService == null) {
                long startTime = System.nanoTime();
                boolean ie_error = false;
                try {
                        return getCallContacts_rmq(ctiSessionId, cursor);
                } catch (Throwable t) {
                        ie_error = true;
                        throw t;
                } finally {
                        if (statsService != null) {
                                if (!ie_error) {
                                        statsService.addStat("callVCCService.getCallContacts", "rmq", false, startTime, System.nanoTime() - startTime);
                                } else {
                                        statsService.addStat("callVCCService.getCallContacts", "rmq", true, startTime, System.nanoTime() - startTime);
                                }
                        }
                }
        } else {
                long startTime = System.nanoTime();
                boolean ie_error = false;
                try {
                        return getCallContacts_local(ctiSessionId, cursor);
                } catch (Throwable t) {
                        ie_error = true;
                        throw t;
                } finally {
                        if (statsService != null) {
                                if (!ie_error) {
                                        statsService.addStat("callVCCService.getCallContacts", "local", false, startTime, System.nanoTime() - startTime);
                                } else {
                                        statsService.addStat("callVCCService.getCallContacts", "local", true, startTime, System.nanoTime() - startTime);
                                }
                        }
                }
        }
    }

    /**
     * Two elements, ctiSessionId and then cursor. The reply is cast to ContactLookupResultData.
     */
    public ContactLookupResultData getCallContacts_rmq(String ctiSessionId, String cursor) {
        logger.entry(new Object[] {ctiSessionId, cursor});
        Object[] args = new Object[] {ctiSessionId, cursor};
        String key = RoutingKey.buildRouitingKey(null);
        Object result = invoker.synchronousInvoke(args, "getCallContacts", key, false);
        return logger.exit((ContactLookupResultData) result);
    }

    /**
     * Void dispatch that carries a ReturnMissedCallOptionsData object.
     */
    @Override
    public void returnMissedCall(ReturnMissedCallOptionsData options) {
        
        if (callVCCService == null) {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                returnMissedCall_rmq(options);
            } catch (Throwable t) {
                ie_error = true;
                throw t;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.returnMissedCall","rmq",false,startTime,System.nanoTime()-startTime);
                    } else {
                        statsService.addStat("callVCCService.returnMissedCall","rmq",true,startTime,System.nanoTime()-startTime);
                    }
                }
            }
        } else {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                returnMissedCall_local(options);
            } catch (Throwable t) {
                ie_error = true;
                throw t;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.returnMissedCall","local",false,startTime,System.nanoTime()-startTime);
                    } else {
                        statsService.addStat("callVCCService.returnMissedCall","local",true,startTime,System.nanoTime()-startTime);
                    }
                }
            }
        }
    }

    /**
     * One-element array holding the options object.
     */
    public void returnMissedCall_rmq(ReturnMissedCallOptionsData options) {
        logger.entry(new Object[]{options});
        Object[] args = new Object[]{options};
        String key = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(args, "returnMissedCall", key, false);
        logger.exit();
    }

    /**
     * Take a conference participant off hold.
     *
     * @return current state of CallSession.
     */
    @Override
    public CallData unholdConferenceParticipant(String callSessionId) {
        
        // Returns CallData after taking a conference participant off hold.
        if (callVCCService == null) {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                return unholdConferenceParticipant_rmq(callSessionId);
            } catch (Throwable t) {
                ie_error = true;
                throw t;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.unholdConferenceParticipant","rmq",false,startTime,System.nanoTime()-startTime);
                    } else {
                        statsService.addStat("callVCCService.unholdConferenceParticipant","rmq",true,startTime,System.nanoTime()-startTime);
                    }
                }
            }
        } else {
            long startTime = System.nanoTime();
            boolean ie_error = false;
            try {
                return unholdConferenceParticipant_local(callSessionId);
            } catch (Throwable t) {
                ie_error = true;
                throw t;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callVCCService.unholdConferenceParticipant","local",false,startTime,System.nanoTime()-startTime);
                    } else {
                        statsService.addStat("callVCCService.unholdConferenceParticipant","local",true,startTime,System.nanoTime()-startTime);
                    }
                }
            }
        }
    }

    /**
     * Single callSessionId element sent under unholdConferenceParticipant.
     */
    public CallData unholdConferenceParticipant_rmq(String callSessionId) {
        logger.entry(new Object[]{callSessionId});
        Object[] args = new Object[]{callSessionId};
        String key = RoutingKey.buildRouitingKey(null);
        return logger.exit((CallData)invoker.synchronousInvoke(args, "unholdConferenceParticipant", key, false));
    }

    /**
     * Add campaign conference participant to existing CallSession.
     *
     * @return current state of CallSession.
     */
    @Override
    public CallData addConferenceCampaignParticipant(String callSessionId, long campaignId, boolean warm ) {
        // Always remote, with no check of callVCCService, like the other conference participant
        // additions.
        long startTime = System.nanoTime();
        boolean ie_error = false;
        try {
            return addConferenceCampaignParticipant_rmq(callSessionId,campaignId,warm);
        } catch (Throwable t) {
            ie_error = true;
            throw t;
        } finally {
            if (statsService != null) {
                if (!ie_error) {
                    statsService.addStat("callVCCService.addConferenceCampaignParticipant","rmq",false,startTime,System.nanoTime()-startTime);
                } else {
                    statsService.addStat("callVCCService.addConferenceCampaignParticipant","rmq",true,startTime,System.nanoTime()-startTime);
                }
            }

        }
    }

    public CallData addConferenceCampaignParticipant_rmq(String callSessionId,long campaignId,boolean warm ) {
        logger.entry(new Object[]{callSessionId,campaignId,warm});
        Object[] args = new Object[]{callSessionId,campaignId,warm};
        // Org-based routing key, with the flag true like the other conference participant
        // additions.
        String key = RoutingKey.buildRouitingKey( OrgContext.getOrgId());
        return logger.exit((CallData)invoker.synchronousInvoke(args, "addConferenceCampaignParticipant", key, true));
    }


    /**
     * Builds a ServiceContext that names this interface, the given operation and
     * ProtocolEnum.LOCAL. Each _local method calls it with its own operation name before
     * delegating.
     */
    private com.syratec.svc.base.context.ServiceContext createSyncInvokeContext(String operation){
        com.syratec.svc.base.context.ServiceContext sContext = new com.syratec.svc.base.context.ServiceContext();
        sContext.setServiceInterfaceName(serviceName);
        sContext.setOperationName(operation);
        sContext.setProtocolEnum(ProtocolEnum.LOCAL);
        return sContext;
    }

    /**
     * Local form of onDialingTaskCanceled. It checks the bean, forwards the CallInfo and turns any
     * failure into F9RuntimeException, so callers of the local path see one exception type.
     */
    public void onDialingTaskCanceled_local(CallInfo callInfo)
    {
        logger.entry(new Object[]{callInfo});
        createSyncInvokeContext("onDialingTaskCanceled");
        Object returnObject = null;
        try {

            // Checked again here because this method is public and can be called directly. The
            // exit trace records the reason before the exception is thrown.
            if (callVCCService==null) {
                logger.exit("service callVCCService not initialized yet.");
                // Thrown inside the try, so the first catch below logs it and rethrows it
                // unchanged rather than wrapping it.
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }

            callVCCService.onDialingTaskCanceled(callInfo);

            logger.exit();
    }
    catch (F9RuntimeException f9ex) {
            // An F9RuntimeException from the guard or from the bean passes through as the same
            // object. This catch must come before the Throwable catch, because a catch for a
            // subclass placed after one for its superclass does not compile.
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch(Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            // Any other Throwable, Errors included, is wrapped in a new F9RuntimeException built
            // from it, so the caller does not see the original type directly.
            throw new F9RuntimeException(t);
        }

    }

    /**
     * Local form of leaveConference. It returns the bean's CallData through the exit trace, or
     * throws F9RuntimeException when the bean is missing or the call fails.
     */
    public CallData leaveConference_local( String callSessionId,Long dispositionId
            ,Long dispositionTimeout, Boolean isToTransferCallOwnership, String transferToCallSessionId) {
        logger.entry(new Object[]{callSessionId, dispositionId, dispositionTimeout, isToTransferCallOwnership, transferToCallSessionId});
        createSyncInvokeContext("leaveConference");
        Object returnObject = null;
        try {
            if (callVCCService == null) {
                logger.exit("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
            // The bean's result is traced and returned in one expression; a null result is
            // returned as null.
            return logger.exit(callVCCService.leaveConference(callSessionId, dispositionId, dispositionTimeout, isToTransferCallOwnership, transferToCallSessionId));
        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch(Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }

    }

// Local call wrappers that log entry, exit and failures around each call forwarded
// to the underlying call service.

	public void makeCallToSkill_local(long skillId, MakeCallReason reason){
		// Local form of makeCallToSkill. After the guard it forwards skillId and reason to the
		// bean and traces a plain exit.
		logger.entry( skillId, reason );

		createSyncInvokeContext("makeCallToSkill");
		Object returnObject = null;

		try {
			if( callVCCService == null ){
				logger.exit("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			callVCCService.makeCallToSkill( skillId,  reason);
			logger.exit();
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * Local form of answerCall, returning the bean's CallData unchanged. Failures other than
	 * F9RuntimeException are wrapped.
	 */
	public CallData answerCall_local(String callId) {
		logger.entry( callId );

		createSyncInvokeContext("answerCall");
		Object returnObject = null;

		try {
			if( callVCCService == null ){
				logger.exit("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			return logger.exit(callVCCService.answerCall( callId));
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * Local form of onConferenceCallConnected, forwarding participantCallId and address to the
	 * bean.
	 */
	public void onConferenceCallConnected_local(String participantCallId, CallLegAddress address) {
		logger.entry( participantCallId, address );

		createSyncInvokeContext("onConferenceCallConnected");
		Object returnObject = null;

		try {
			if( callVCCService == null ){
				logger.exit("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			callVCCService.onConferenceCallConnected( participantCallId,  address);
			logger.exit();
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * Local form of completeConference, returning the bean's CallData through the exit trace.
	 */
	public CallData completeConference_local(String callId) {
		logger.entry( callId );

		createSyncInvokeContext("completeConference");
		Object returnObject = null;

		try {
			if( callVCCService == null ){
				logger.exit("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			return logger.exit(callVCCService.completeConference( callId));
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * Local form of onCallInfoUpdate, forwarding the CallInfo.
	 */
	public void onCallInfoUpdate_local(CallInfo callInfo) {
		logger.entry( callInfo );

		createSyncInvokeContext("onCallInfoUpdate");
		Object returnObject = null;

		try {
			if( callVCCService == null ){
				logger.exit("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			callVCCService.onCallInfoUpdate( callInfo);
			logger.exit();
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * Local form of onCallDisconnected, forwarding callId and isSystemDispositioned.
	 */
	public void onCallDisconnected_local(String callId, boolean isSystemDispositioned) {
		logger.entry( callId, isSystemDispositioned );

		createSyncInvokeContext("onCallDisconnected");
		Object returnObject = null;

		try {
			if( callVCCService == null ){
				logger.exit("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			callVCCService.onCallDisconnected( callId,  isSystemDispositioned);
			logger.exit();
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * Local form of onConsultCallDisconnected, with no arguments. The guard message is the same as
	 * in every other local method.
	 */
	public void onConsultCallDisconnected_local() {
		logger.entry(  );

		createSyncInvokeContext("onConsultCallDisconnected");
		Object returnObject = null;

		try {
			if( callVCCService == null ){
				logger.exit("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			callVCCService.onConsultCallDisconnected( );
			logger.exit();
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * Local form of transferToCampaign, forwarding all three arguments in order.
	 */
	public void transferToCampaign_local(String callId, long campaignId, boolean isWarm) {
		logger.entry( callId, campaignId, isWarm );

		createSyncInvokeContext("transferToCampaign");
		Object returnObject = null;

		try {
			if( callVCCService == null ){
				logger.exit("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			callVCCService.transferToCampaign( callId,  campaignId,  isWarm);
			logger.exit();
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * Local form of setCallAuxData, returning the bean's String.
	 */
	public String setCallAuxData_local(String callId, String auxData) {
		logger.entry( callId, auxData );

		createSyncInvokeContext("setCallAuxData");
		Object returnObject = null;

		try {
			if( callVCCService == null ){
				logger.exit("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			return logger.exit(callVCCService.setCallAuxData( callId,  auxData));
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * Local form of setCallComments, returning the bean's String.
	 */
	public String setCallComments_local(String callId, String comments) {
		logger.entry( callId, comments );

		createSyncInvokeContext("setCallComments");
		Object returnObject = null;

		try {
			if( callVCCService == null ){
				logger.exit("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			return logger.exit(callVCCService.setCallComments( callId,  comments));
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * Local form of setCallVariables. The bean's map is returned as received.
	 */
	public Map<Long, SecureValue> setCallVariables_local(String callId, Map<Long, SecureValue> callVariables, boolean reduceEventPayload) {
		logger.entry( callId, callVariables, reduceEventPayload );

		createSyncInvokeContext("setCallVariables");
		Object returnObject = null;

		try {
			if( callVCCService == null ){
				logger.exit("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			return logger.exit(callVCCService.setCallVariables( callId,  callVariables,  reduceEventPayload));
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * Local form of onMissedCall, forwarding the CallInfo.
	 */
	public void onMissedCall_local(CallInfo callInfo) {
		logger.entry( callInfo );

		createSyncInvokeContext("onMissedCall");
		Object returnObject = null;

		try {
			if( callVCCService == null ){
				logger.exit("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			callVCCService.onMissedCall( callInfo);
			logger.exit();
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * Local form of makeTestCall, with no arguments.
	 */
	public void makeTestCall_local() {
		logger.entry(  );

		createSyncInvokeContext("makeTestCall");
		Object returnObject = null;

		try {
			if( callVCCService == null ){
				logger.exit("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			callVCCService.makeTestCall( );
			logger.exit();
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * Local form of onConsultCallConnected, forwarding legID and address.
	 */
	public void onConsultCallConnected_local(String legID, CallLegAddress address) {
		logger.entry( legID, address );

		createSyncInvokeContext("onConsultCallConnected");
		Object returnObject = null;

		try {
			if( callVCCService == null ){
				logger.exit("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			callVCCService.onConsultCallConnected( legID,  address);
			logger.exit();
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * Local form of transferToSkills, forwarding the skill id collection and five settings. The
	 * collection is passed on as the same object.
	 */
	public void transferToSkills_local(String callId, Collection<Long> skillIds, boolean isWarm, int timeout, boolean isRecordVoicemail, boolean isRecordVmImmediately) {
		logger.entry( callId, skillIds, isWarm, timeout, isRecordVoicemail, isRecordVmImmediately );

		createSyncInvokeContext("transferToSkills");
		Object returnObject = null;

		try {
			if( callVCCService == null ){
				logger.exit("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			callVCCService.transferToSkills( callId,  skillIds,  isWarm,  timeout,  isRecordVoicemail,  isRecordVmImmediately);
			logger.exit();
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * Local form of getActiveCall, returning the bean's CallData.
	 */
	public CallData getActiveCall_local() {
		logger.entry(  );

		createSyncInvokeContext("getActiveCall");
		Object returnObject = null;

		try {
			if( callVCCService == null ){
				logger.exit("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			return logger.exit(callVCCService.getActiveCall( ));
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * Local form of onMakeCallResult, forwarding all four arguments.
	 */
	public void onMakeCallResult_local(String callID, String number, AppType appType, DialResult dialResult) {
		logger.entry( callID, number, appType, dialResult );

		createSyncInvokeContext("onMakeCallResult");
		Object returnObject = null;

		try {
			if( callVCCService == null ){
				logger.exit("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			callVCCService.onMakeCallResult( callID,  number,  appType,  dialResult);
			logger.exit();
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * Local form of onForceLogout, with no arguments.
	 */
	public void onForceLogout_local() {
		logger.entry(  );

		createSyncInvokeContext("onForceLogout");
		Object returnObject = null;

		try {
			if( callVCCService == null ){
				logger.exit("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			callVCCService.onForceLogout( );
			logger.exit();
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * Local form of updateCallContact, returning the bean's CallData.
	 */
	public CallData updateCallContact_local(String callId, ContactData contact, boolean reducePayload) {
		logger.entry( callId, contact, reducePayload );

		createSyncInvokeContext("updateCallContact");
		Object returnObject = null;

		try {
			if( callVCCService == null ){
				logger.exit("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			return logger.exit(callVCCService.updateCallContact( callId,  contact,  reducePayload));
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * Local form of onIncomingCall, forwarding the CallInfo.
	 */
	public void onIncomingCall_local(CallInfo callInfo) {
		logger.entry( callInfo );

		createSyncInvokeContext("onIncomingCall");
		Object returnObject = null;

		try {
			if( callVCCService == null ){
				logger.exit("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			callVCCService.onIncomingCall( callInfo);
			logger.exit();
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * Local form of createCallContact, returning the bean's CallData.
	 */
	public CallData createCallContact_local(String callId, ContactData contact, boolean reducedEventPayload) {
		logger.entry( callId, contact, reducedEventPayload );

		createSyncInvokeContext("createCallContact");
		Object returnObject = null;

		try {
			if( callVCCService == null ){
				logger.exit("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			return logger.exit(callVCCService.createCallContact( callId,  contact,  reducedEventPayload));
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * Local form of the CallData overload of setCallDisposition. It uses the same operation name
	 * as the local form of the callId overload.
	 */
	public CallData setCallDisposition_local(CallData call, CallNotifyReason reason) {
		logger.entry( call, reason );

		createSyncInvokeContext("setCallDisposition");
		Object returnObject = null;

		try {
			if( callVCCService == null ){
				logger.exit("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			return logger.exit(callVCCService.setCallDisposition( call,  reason));
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * Local form of makeCallToSpeedDial, forwarding the destination data.
	 */
	public void makeCallToSpeedDial_local(SpeedDialDestinationData data) {
		logger.entry( data );

		createSyncInvokeContext("makeCallToSpeedDial");
		Object returnObject = null;

		try {
			if( callVCCService == null ){
				logger.exit("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			callVCCService.makeCallToSpeedDial( data);
			logger.exit();
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

	/**
	 * Local form of getActiveCallById, returning the bean's CallData.
	 */
	public CallData getActiveCallById_local(String callId) {
		logger.entry( callId );

		createSyncInvokeContext("getActiveCallById");
		Object returnObject = null;

		try {
			if( callVCCService == null ){
				logger.exit("service callVCCService not initialized yet.");
				throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
			}
			return logger.exit(callVCCService.getActiveCallById( callId));
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}

/*
 * Local wrapper methods that forward call control requests to the callVCCService
 * and log entry, exit and failures.
 */

		public void makeExternalCall_local(final ExternalDestinationData destination, final MakeCallReason reason)  {
        // Local form of makeExternalCall. The explicit array passed to logger.entry becomes the
        // varargs array, so both values are traced separately.
        logger.entry(new Object[]{ destination, reason });

    		createSyncInvokeContext("makeExternalCall");
        Object returnObject = null;
        try {
            /* limited service un-initialized startup handling */
            if (callVCCService == null) {
               logger.exit("service callVCCService not initialized yet.");
               throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
						callVCCService.makeExternalCall(
						 destination,
						 reason
						);
						logger.exit();
            return;
        }
        catch (F9RuntimeException f9ex) {
					logger.catching(f9ex);
					returnObject = f9ex;
	        logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
					logger.catching(t);
					returnObject = t;
	        logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }
    
    /**
     * Local form of makeCallToAgent. The final modifiers on its parameters only stop them being
     * reassigned inside the method.
     */
    public void makeCallToAgent_local(final long agentId, final MakeCallReason reason)  {
        logger.entry(new Object[]{ agentId, reason });

    		createSyncInvokeContext("makeCallToAgent");
        Object returnObject = null;
        try {
            /* limited service un-initialized startup handling */
            if (callVCCService == null) {
               logger.exit("service callVCCService not initialized yet.");
               throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
						callVCCService.makeCallToAgent(
						 agentId,
						 reason
						);
						logger.exit();
            return;
        }
        catch (F9RuntimeException f9ex) {
					logger.catching(f9ex);
					returnObject = f9ex;
	        logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
					logger.catching(t);
					returnObject = t;
	        logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }
    
    /**
     * Local form of makeExternalCallIfPermitted, forwarding destination and reason.
     */
    public void makeExternalCallIfPermitted_local(final ExternalDestinationData destination, final MakeCallReason reason)  {
        logger.entry(new Object[]{ destination, reason });

    		createSyncInvokeContext("makeExternalCallIfPermitted");
        Object returnObject = null;
        try {
            /* limited service un-initialized startup handling */
            if (callVCCService == null) {
               logger.exit("service callVCCService not initialized yet.");
               throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
						callVCCService.makeExternalCallIfPermitted(
						 destination,
						 reason
						);
						logger.exit();
            return;
        }
        catch (F9RuntimeException f9ex) {
					logger.catching(f9ex);
					returnObject = f9ex;
	        logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
					logger.catching(t);
					returnObject = t;
	        logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }
    
    /**
     * Local form of transferToAgent, forwarding all six arguments in declaration order.
     */
    public void transferToAgent_local(final String callId, final long agentId, final boolean isWarm, final int timeout, final boolean isRecordVoicemail, final boolean isRecordVmImmediately)  {
        logger.entry(new Object[]{ callId, agentId, isWarm, timeout, isRecordVoicemail, isRecordVmImmediately });

    		createSyncInvokeContext("transferToAgent");
        Object returnObject = null;
        try {
            /* limited service un-initialized startup handling */
            if (callVCCService == null) {
               logger.exit("service callVCCService not initialized yet.");
               throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
						callVCCService.transferToAgent(
						 callId,
						 agentId,
						 isWarm,
						 timeout,
						 isRecordVoicemail,
						 isRecordVmImmediately
						);
						logger.exit();
            return;
        }
        catch (F9RuntimeException f9ex) {
					logger.catching(f9ex);
					returnObject = f9ex;
	        logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
					logger.catching(t);
					returnObject = t;
	        logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }
    
    /**
     * Local form of getCallContact, returning the bean's ContactData.
     */
    public ContactData getCallContact_local(final String callId, final long contactId)  {
        logger.entry(new Object[]{ callId, contactId });

    		createSyncInvokeContext("getCallContact");
        Object returnObject = null;
        try {
            /* limited service un-initialized startup handling */
            if (callVCCService == null) {
               logger.exit("service callVCCService not initialized yet.");
               throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
						return logger.exit(callVCCService.getCallContact(
						 callId,
						 contactId
						));
        }
        catch (F9RuntimeException f9ex) {
					logger.catching(f9ex);
					returnObject = f9ex;
	        logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
					logger.catching(t);
					returnObject = t;
	        logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }
    
    /**
     * Local form of cancelTransfer, forwarding callId.
     */
    public void cancelTransfer_local(final String callId)  {
        logger.entry(new Object[]{ callId });

    		createSyncInvokeContext("cancelTransfer");
        Object returnObject = null;
        try {
            /* limited service un-initialized startup handling */
            if (callVCCService == null) {
               logger.exit("service callVCCService not initialized yet.");
               throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
						callVCCService.cancelTransfer(
						 callId
						);
						logger.exit();
            return;
        }
        catch (F9RuntimeException f9ex) {
					logger.catching(f9ex);
					returnObject = f9ex;
	        logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
					logger.catching(t);
					returnObject = t;
	        logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }
    
    /**
     * Local form of stopRecording, returning the bean's CallData.
     */
    public CallData stopRecording_local(final String callId)  {
        logger.entry(new Object[]{ callId });

    		createSyncInvokeContext("stopRecording");
        Object returnObject = null;
        try {
            /* limited service un-initialized startup handling */
            if (callVCCService == null) {
               logger.exit("service callVCCService not initialized yet.");
               throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
						return logger.exit(callVCCService.stopRecording(
						 callId
						));
        }
        catch (F9RuntimeException f9ex) {
					logger.catching(f9ex);
					returnObject = f9ex;
	        logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
					logger.catching(t);
					returnObject = t;
	        logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }
    
    /**
     * Local form of pauseVerintRecording, forwarding callId and contentType.
     */
    public void pauseVerintRecording_local(final String callId, final ContentType contentType)  {
        logger.entry(new Object[]{ callId, contentType });

    		createSyncInvokeContext("pauseVerintRecording");
        Object returnObject = null;
        try {
            /* limited service un-initialized startup handling */
            if (callVCCService == null) {
               logger.exit("service callVCCService not initialized yet.");
               throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
						callVCCService.pauseVerintRecording(
						 callId,
						 contentType
						);
						logger.exit();
            return;
        }
        catch (F9RuntimeException f9ex) {
					logger.catching(f9ex);
					returnObject = f9ex;
	        logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
					logger.catching(t);
					returnObject = t;
	        logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }
    
    /**
     * Local form of rejectCall, returning the bean's CallData.
     */
    public CallData rejectCall_local(final String callId)  {
        logger.entry(new Object[]{ callId });

    		createSyncInvokeContext("rejectCall");
        Object returnObject = null;
        try {
            /* limited service un-initialized startup handling */
            if (callVCCService == null) {
               logger.exit("service callVCCService not initialized yet.");
               throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
						return logger.exit(callVCCService.rejectCall(
						 callId
						));
        }
        catch (F9RuntimeException f9ex) {
					logger.catching(f9ex);
					returnObject = f9ex;
	        logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
					logger.catching(t);
					returnObject = t;
	        logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }
    
    /**
     * Local form of addConferenceExternalParticipant. It forwards all seven arguments and returns
     * the bean's CallData.
     */
    public CallData addConferenceExternalParticipant_local(final String callId, final String number, final Long contactId, final boolean isWarm, final Boolean includeCallerInfo, final boolean checkDNC, final String ucSipTrunk)  {
        logger.entry(new Object[]{ callId, number, contactId, isWarm, includeCallerInfo, checkDNC, ucSipTrunk });

    		createSyncInvokeContext("addConferenceExternalParticipant");
        Object returnObject = null;
        try {
            /* limited service un-initialized startup handling */
            if (callVCCService == null) {
               logger.exit("service callVCCService not initialized yet.");
               throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
						return logger.exit(callVCCService.addConferenceExternalParticipant(
						 callId,
						 number,
						 contactId,
						 isWarm,
						 includeCallerInfo,
						 checkDNC,
						 ucSipTrunk
						));
        }
        catch (F9RuntimeException f9ex) {
					logger.catching(f9ex);
					returnObject = f9ex;
	        logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
					logger.catching(t);
					returnObject = t;
	        logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }
    
    /**
     * Local form of transferToSpeedDial, forwarding six arguments.
     */
    public void transferToSpeedDial_local(final String callId, final SpeedDialDestinationData destination, final boolean isWarm, final int timeout, final Long dispositionId, final Long dispositionTimeout)  {
        logger.entry(new Object[]{ callId, destination, isWarm, timeout, dispositionId, dispositionTimeout });

    		createSyncInvokeContext("transferToSpeedDial");
        Object returnObject = null;
        try {
            /* limited service un-initialized startup handling */
            if (callVCCService == null) {
               logger.exit("service callVCCService not initialized yet.");
               throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
						callVCCService.transferToSpeedDial(
						 callId,
						 destination,
						 isWarm,
						 timeout,
						 dispositionId,
						 dispositionTimeout
						);
						logger.exit();
            return;
        }
        catch (F9RuntimeException f9ex) {
					logger.catching(f9ex);
					returnObject = f9ex;
	        logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
					logger.catching(t);
					returnObject = t;
	        logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }
    
    /**
     * Local form of unholdCall, returning the bean's CallData.
     */
    public CallData unholdCall_local(final String callId)  {
        logger.entry(new Object[]{ callId });

    		createSyncInvokeContext("unholdCall");
        Object returnObject = null;
        try {
            /* limited service un-initialized startup handling */
            if (callVCCService == null) {
               logger.exit("service callVCCService not initialized yet.");
               throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
						return logger.exit(callVCCService.unholdCall(
						 callId
						));
        }
        catch (F9RuntimeException f9ex) {
					logger.catching(f9ex);
					returnObject = f9ex;
	        logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
					logger.catching(t);
					returnObject = t;
	        logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }
    
    /**
     * Local form of registerVideoEvent, forwarding callId, event and timestamp.
     */
    public void registerVideoEvent_local(final String callId, final VideoEvent event, final long timestamp)  {
        logger.entry(new Object[]{ callId, event, timestamp });

    		createSyncInvokeContext("registerVideoEvent");
        Object returnObject = null;
        try {
            /* limited service un-initialized startup handling */
            if (callVCCService == null) {
               logger.exit("service callVCCService not initialized yet.");
               throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
						callVCCService.registerVideoEvent(
						 callId,
						 event,
						 timestamp
						);
						logger.exit();
            return;
        }
        catch (F9RuntimeException f9ex) {
					logger.catching(f9ex);
					returnObject = f9ex;
	        logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
					logger.catching(t);
					returnObject = t;
	        logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }
    
    /**
     * Local form of getCallAuxData, returning the bean's String.
     */
    public String getCallAuxData_local(final String callId)  {
        logger.entry(new Object[]{ callId });

    		createSyncInvokeContext("getCallAuxData");
        Object returnObject = null;
        try {
            /* limited service un-initialized startup handling */
            if (callVCCService == null) {
               logger.exit("service callVCCService not initialized yet.");
               throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
						return logger.exit(callVCCService.getCallAuxData(
						 callId
						));
        }
        catch (F9RuntimeException f9ex) {
					logger.catching(f9ex);
					returnObject = f9ex;
	        logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
					logger.catching(t);
					returnObject = t;
	        logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }
    
    /**
     * Local form of completeTransfer, forwarding callId.
     */
    public void completeTransfer_local(final String callId)  {
        logger.entry(new Object[]{ callId });

    		createSyncInvokeContext("completeTransfer");
        Object returnObject = null;
        try {
            /* limited service un-initialized startup handling */
            if (callVCCService == null) {
               logger.exit("service callVCCService not initialized yet.");
               throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
						callVCCService.completeTransfer(
						 callId
						);
						logger.exit();
            return;
        }
        catch (F9RuntimeException f9ex) {
					logger.catching(f9ex);
					returnObject = f9ex;
	        logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
					logger.catching(t);
					returnObject = t;
	        logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }
    
    /**
     * Local form of parkCall, returning the bean's CallData.
     */
    public CallData parkCall_local(final String callId)  {
        logger.entry(new Object[]{ callId });

    		createSyncInvokeContext("parkCall");
        Object returnObject = null;
        try {
            /* limited service un-initialized startup handling */
            if (callVCCService == null) {
               logger.exit("service callVCCService not initialized yet.");
               throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
						return logger.exit(callVCCService.parkCall(
						 callId
						));
        }
        catch (F9RuntimeException f9ex) {
					logger.catching(f9ex);
					returnObject = f9ex;
	        logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
					logger.catching(t);
					returnObject = t;
	        logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }
    
    /**
     * Local form of holdCall, returning the bean's CallData.
     */
    public CallData holdCall_local(final String callId)  {
        logger.entry(new Object[]{ callId });

    		createSyncInvokeContext("holdCall");
        Object returnObject = null;
        try {
            /* limited service un-initialized startup handling */
            if (callVCCService == null) {
               logger.exit("service callVCCService not initialized yet.");
               throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
						return logger.exit(callVCCService.holdCall(
						 callId
						));
        }
        catch (F9RuntimeException f9ex) {
					logger.catching(f9ex);
					returnObject = f9ex;
	        logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
					logger.catching(t);
					returnObject = t;
	        logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }
    
    /**
     * Local form of setCallActiveContact, forwarding three arguments.
     */
    public CallData setCallActiveContact_local(final String callId, final long contactId, final boolean reduceEventPayload)  {
        logger.entry(new Object[]{ callId, contactId, reduceEventPayload });

    		createSyncInvokeContext("setCallActiveContact");
        Object returnObject = null;
        try {
            /* limited service un-initialized startup handling */
            if (callVCCService == null) {
               logger.exit("service callVCCService not initialized yet.");
               throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
						return logger.exit(callVCCService.setCallActiveContact(
						 callId,
						 contactId,
						 reduceEventPayload
						));
        }
        catch (F9RuntimeException f9ex) {
					logger.catching(f9ex);
					returnObject = f9ex;
	        logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
					logger.catching(t);
					returnObject = t;
	        logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }
    
    /**
     * Local form of addParkedCallToConference. The parked call id is passed first.
     */
    public CallData addParkedCallToConference_local(final String parkedCallId, final String callId)  {
        logger.entry(new Object[]{ parkedCallId, callId });

    		createSyncInvokeContext("addParkedCallToConference");
        Object returnObject = null;
        try {
            /* limited service un-initialized startup handling */
            if (callVCCService == null) {
               logger.exit("service callVCCService not initialized yet.");
               throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
						return logger.exit(callVCCService.addParkedCallToConference(
						 parkedCallId,
						 callId
						));
        }
        catch (F9RuntimeException f9ex) {
					logger.catching(f9ex);
					returnObject = f9ex;
	        logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
					logger.catching(t);
					returnObject = t;
	        logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }
    
    /**
     * Local form of onDialingTask, forwarding the CallInfo.
     */
    public void onDialingTask_local(final CallInfo callInfo)  {
        logger.entry(new Object[]{ callInfo });

    		createSyncInvokeContext("onDialingTask");
        Object returnObject = null;
        try {
            /* limited service un-initialized startup handling */
            if (callVCCService == null) {
               logger.exit("service callVCCService not initialized yet.");
               throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
						callVCCService.onDialingTask(
						 callInfo
						);
						logger.exit();
            return;
        }
        catch (F9RuntimeException f9ex) {
					logger.catching(f9ex);
					returnObject = f9ex;
	        logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
					logger.catching(t);
					returnObject = t;
	        logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }
    
    /**
     * Local form of resumeVerintRecording, forwarding callId and contentType.
     */
    public void resumeVerintRecording_local(final String callId, final ContentType contentType)  {
        logger.entry(new Object[]{ callId, contentType });

    		createSyncInvokeContext("resumeVerintRecording");
        Object returnObject = null;
        try {
            /* limited service un-initialized startup handling */
            if (callVCCService == null) {
               logger.exit("service callVCCService not initialized yet.");
               throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
						callVCCService.resumeVerintRecording(
						 callId,
						 contentType
						);
						logger.exit();
            return;
        }
        catch (F9RuntimeException f9ex) {
					logger.catching(f9ex);
					returnObject = f9ex;
	        logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
					logger.catching(t);
					returnObject = t;
	        logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }
    
    /**
     * Local form of onRecordingInfo, forwarding the session id and RecordingInfo.
     */
    public void onRecordingInfo_local(final String callSessionId, final RecordingInfo recInfo)  {
        logger.entry(new Object[]{ callSessionId, recInfo });

    		createSyncInvokeContext("onRecordingInfo");
        Object returnObject = null;
        try {
            /* limited service un-initialized startup handling */
            if (callVCCService == null) {
               logger.exit("service callVCCService not initialized yet.");
               throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
						callVCCService.onRecordingInfo(
						 callSessionId,
						 recInfo
						);
						logger.exit();
            return;
        }
        catch (F9RuntimeException f9ex) {
					logger.catching(f9ex);
					returnObject = f9ex;
	        logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
					logger.catching(t);
					returnObject = t;
	        logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }
    
    /**
     * Local form of setWorksheet, returning the bean's WorksheetData.
     */
    public WorksheetData setWorksheet_local(final String callId, final WorksheetData worksheet)  {
        logger.entry(new Object[]{ callId, worksheet });

    		createSyncInvokeContext("setWorksheet");
        Object returnObject = null;
        try {
            /* limited service un-initialized startup handling */
            if (callVCCService == null) {
               logger.exit("service callVCCService not initialized yet.");
               throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
						return logger.exit(callVCCService.setWorksheet(
						 callId,
						 worksheet
						));
        }
        catch (F9RuntimeException f9ex) {
					logger.catching(f9ex);
					returnObject = f9ex;
	        logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
					logger.catching(t);
					returnObject = t;
	        logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }


    /**
     * Local form of transferToExternalNumber. Disposition values that are null are forwarded as
     * null.
     */
    public void transferToExternalNumber_local(String callId, ExternalDestinationData destination, boolean isWarm,
            int timeout, Long dispositionId, Long dispositionTimeout) {

        logger.entry(new Object[]{callId, destination, isWarm, timeout, dispositionId, dispositionTimeout});
        this.createSyncInvokeContext("transferToExternalNumber");

        Object returnObject = null;
        try {
            if (this.callVCCService == null) {
                logger.exit("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
            this.callVCCService.transferToExternalNumber(callId, destination, isWarm, timeout, dispositionId,
                    dispositionTimeout);

            logger.exit();
            return;
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }

    }



    /**
     * Local form of makeCall. The Optional campaign id is forwarded as the same wrapper.
     */
    public void makeCall_local(Address callAddress, Optional<Long> campaignId, MakeCallReason reason) {

        logger.entry(new Object[]{callAddress, campaignId, reason});
        this.createSyncInvokeContext("makeCall");

        Object returnObject = null;
        try {
            if (this.callVCCService == null) {
                logger.exit("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
            this.callVCCService.makeCall(callAddress, campaignId, reason);

            logger.exit();
            return;
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }

    }



    /**
     * Local form of disposeTask, returning the bean's CallData.
     */
    public CallData disposeTask_local(TaskId taskId, CallData call, CallNotifyReason reason) {

        logger.entry(new Object[]{taskId, call, reason});
        this.createSyncInvokeContext("disposeTask");

        Object returnObject = null;
        try {
            if (this.callVCCService == null) {
                logger.exit("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(this.callVCCService.disposeTask(taskId, call, reason));
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }

    }



    /**
     * Local form of getCall, returning the bean's CallData.
     */
    public CallData getCall_local(String callId) {

        logger.entry(new Object[]{callId});
        this.createSyncInvokeContext("getCall");

        Object returnObject = null;
        try {
            if (this.callVCCService == null) {
                logger.exit("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(this.callVCCService.getCall(callId));
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }

    }



    /**
     * Local form of onWrapUpTimerExpired, forwarding callId.
     */
    public void onWrapUpTimerExpired_local(String callId) {

        logger.entry(new Object[]{callId});
        this.createSyncInvokeContext("onWrapUpTimerExpired");

        Object returnObject = null;
        try {
            if (this.callVCCService == null) {
                logger.exit("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
            this.callVCCService.onWrapUpTimerExpired(callId);

            logger.exit();
            return;
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }

    }



    /**
     * Local form of getCalls. The bean's collection is returned as received.
     */
    public Collection<CallData> getCalls_local() {

        logger.entry();
        this.createSyncInvokeContext("getCalls");

        Object returnObject = null;
        try {
            if (this.callVCCService == null) {
                logger.exit("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(this.callVCCService.getCalls());
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }

    }



    /**
     * Local form of the callId overload of setCallDisposition.
     */
    public CallData setCallDisposition_local(String callId, Long dispositionId, Long dispositionTimeout) {

        logger.entry(new Object[]{callId, dispositionId, dispositionTimeout});
        this.createSyncInvokeContext("setCallDisposition");

        Object returnObject = null;
        try {
            if (this.callVCCService == null) {
                logger.exit("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(this.callVCCService.setCallDisposition(callId, dispositionId, dispositionTimeout));
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }

    }



    /**
     * Local form of addConferenceSkillParticipant, forwarding four arguments.
     */
    public CallData addConferenceSkillParticipant_local(String callId, long skillId, boolean isWarm,
            Boolean includeCallerInfo) {

        logger.entry(new Object[]{callId, skillId, isWarm, includeCallerInfo});
        this.createSyncInvokeContext("addConferenceSkillParticipant");

        Object returnObject = null;
        try {
            if (this.callVCCService == null) {
                logger.exit("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(this.callVCCService.addConferenceSkillParticipant(callId, skillId, isWarm, includeCallerInfo));
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }

    }



    /**
     * Local form of onStationDisconnected, with no arguments.
     */
    public void onStationDisconnected_local() {

        logger.entry();
        this.createSyncInvokeContext("onStationDisconnected");

        Object returnObject = null;
        try {
            if (this.callVCCService == null) {
                logger.exit("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
            this.callVCCService.onStationDisconnected();

            logger.exit();
            return;
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }

    }



    /**
     * Local form of disconnectConferenceParticipant, returning the bean's CallData.
     */
    public CallData disconnectConferenceParticipant_local(String callId) {

        logger.entry(new Object[]{callId});
        this.createSyncInvokeContext("disconnectConferenceParticipant");

        Object returnObject = null;
        try {
            if (this.callVCCService == null) {
                logger.exit("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(this.callVCCService.disconnectConferenceParticipant(callId));
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }

    }



    /**
     * Local form of addConferenceSpeedDialParticipant, forwarding six arguments.
     */
    public CallData addConferenceSpeedDialParticipant_local(String callId, long speedDialId, boolean isWarm,
            Boolean includeCallerInfo, boolean checkDNC, String ucSipTrunk) {

        logger.entry(new Object[]{callId, speedDialId, isWarm, includeCallerInfo, checkDNC, ucSipTrunk});
        this.createSyncInvokeContext("addConferenceSpeedDialParticipant");

        Object returnObject = null;
        try {
            if (this.callVCCService == null) {
                logger.exit("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(this.callVCCService.addConferenceSpeedDialParticipant(callId, speedDialId, isWarm,
                    includeCallerInfo, checkDNC, ucSipTrunk));
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }

    }



    /**
     * Local form of disconnectCall, returning the bean's CallData.
     */
    public CallData disconnectCall_local(String callId) {

        logger.entry(new Object[]{callId});
        this.createSyncInvokeContext("disconnectCall");

        Object returnObject = null;
        try {
            if (this.callVCCService == null) {
                logger.exit("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(this.callVCCService.disconnectCall(callId));
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }

    }



    /**
     * Local form of holdConferenceParticipant, returning the bean's CallData.
     */
    public CallData holdConferenceParticipant_local(String callId) {

        logger.entry(new Object[]{callId});
        this.createSyncInvokeContext("holdConferenceParticipant");

        Object returnObject = null;
        try {
            if (this.callVCCService == null) {
                logger.exit("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(this.callVCCService.holdConferenceParticipant(callId));
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }

    }



    /**
     * Local form of onCallActiveInfo, forwarding three arguments.
     */
    public void onCallActiveInfo_local(CallInfo callInfo, RecordingInfo recInfo, boolean isDisconnected) {

        logger.entry(new Object[]{callInfo, recInfo, isDisconnected});
        this.createSyncInvokeContext("onCallActiveInfo");

        Object returnObject = null;
        try {
            if (this.callVCCService == null) {
                logger.exit("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
            this.callVCCService.onCallActiveInfo(callInfo, recInfo, isDisconnected);

            logger.exit();
            return;
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }

    }



    /**
     * Local form of onWithdrawCall, forwarding the session id and offerId.
     */
    public void onWithdrawCall_local(String callSessionId, long offerId) {

        logger.entry(new Object[]{callSessionId, offerId});
        this.createSyncInvokeContext("onWithdrawCall");

        Object returnObject = null;
        try {
            if (this.callVCCService == null) {
                logger.exit("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
            this.callVCCService.onWithdrawCall(callSessionId, offerId);

            logger.exit();
            return;
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }

    }



    /**
     * Local form of addConferenceAgentParticipant. Its conferenceAgentId parameter goes to the
     * bean's agent id position.
     */
    public CallData addConferenceAgentParticipant_local(String callId, long conferenceAgentId, boolean isWarm,
            Boolean includeCallerInfo) {

        logger.entry(new Object[]{callId, conferenceAgentId, isWarm, includeCallerInfo});
        this.createSyncInvokeContext("addConferenceAgentParticipant");

        Object returnObject = null;
        try {
            if (this.callVCCService == null) {
                logger.exit("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(this.callVCCService.addConferenceAgentParticipant(callId, conferenceAgentId, isWarm, includeCallerInfo));
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }

    }



    /**
     * Local form of startRecording, returning the bean's CallData.
     */
    public CallData startRecording_local(String callId) {

        logger.entry(new Object[]{callId});
        this.createSyncInvokeContext("startRecording");

        Object returnObject = null;
        try {
            if (this.callVCCService == null) {
                logger.exit("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(this.callVCCService.startRecording(callId));
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }

    }



    /**
     * Local form of getCallContacts, returning the bean's lookup result.
     */
    public ContactLookupResultData getCallContacts_local(String callId, String cursor) {

        logger.entry(new Object[]{callId, cursor});
        this.createSyncInvokeContext("getCallContacts");

        Object returnObject = null;
        try {
            if (this.callVCCService == null) {
                logger.exit("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(this.callVCCService.getCallContacts(callId, cursor));
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }

    }



    /**
     * Local form of returnMissedCall, forwarding the options object.
     */
    public void returnMissedCall_local(ReturnMissedCallOptionsData options) {

        logger.entry(new Object[]{options});
        this.createSyncInvokeContext("returnMissedCall");

        Object returnObject = null;
        try {
            if (this.callVCCService == null) {
                logger.exit("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
            this.callVCCService.returnMissedCall(options);

            logger.exit();
            return;
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }

    }



    /**
     * Local form of unholdConferenceParticipant, returning the bean's CallData.
     */
    public CallData unholdConferenceParticipant_local(String callId) {

        logger.entry(new Object[]{callId});
        this.createSyncInvokeContext("unholdConferenceParticipant");

        Object returnObject = null;
        try {
            if (this.callVCCService == null) {
                logger.exit("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(this.callVCCService.unholdConferenceParticipant(callId));
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }

    }



    /**
     * Local form of addConferenceCampaignParticipant, forwarding three arguments.
     */
    public CallData addConferenceCampaignParticipant_local(String callId, long campaignId, boolean isWarm) {

        logger.entry(new Object[]{callId, campaignId, isWarm});
        this.createSyncInvokeContext("addConferenceCampaignParticipant");

        Object returnObject = null;
        try {
            if (this.callVCCService == null) {
                logger.exit("service callVCCService not initialized yet.");
                throw new F9RuntimeException("callVCCService is initializing now, please retry in few seconds.");
            }
            return logger.exit(this.callVCCService.addConferenceCampaignParticipant(callId, campaignId, isWarm));
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }

    }

}
