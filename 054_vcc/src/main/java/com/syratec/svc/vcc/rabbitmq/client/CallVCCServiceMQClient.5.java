package com.syratec.svc.vcc.rabbitmq.client;

import com.syratec.cc.interfaces.Address;
import com.syratec.cc.interfaces.MakeCallReason;
import com.syratec.cc.interfaces.RecordingInfo;
import com.syratec.cc.interfaces.TaskId;
import com.syratec.core.app.OrgContext;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.svc.agent.event.CallNotifyReason;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.vcc.agent.data.WorksheetData;
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.call.data.ExternalDestinationData;
import com.syratec.svc.vcc.interfaces.ICallVCCService;
import com.google.common.base.Optional;

import java.util.Collection;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Base implementation of the contract {@link ICallVCCService}.
 * <p>
 * Calls are sent over RabbitMQ, or run on the local service when one is set.
 *
 */
public class CallVCCServiceMQClient implements ICallVCCService, IBeanInitProcessor {
	private static final Logger logger = LogManager.getLogger("freedom.mqclient."
			+ CallVCCServiceMQClient.class.getName());

	/**
	 * Optional: when null, calls still run but no timing or error stats are recorded.
	 */
	private IStatService statsService;
	/**
	 * Must be set before any remote call, since every *_rmq method dereferences it without a null
	 * check.
	 */
	private RabbitMQServiceInvoker invoker;
	/**
	 * When this is non-null every method except addConferenceSkillParticipant runs in process and
	 * records its stat under "local" instead of "rmq". The field is read on each call, so which
	 * path a call takes depends on its value at that moment.
	 */
	private ICallVCCService callVCCService;	//if not null then execute methods locally

	@Override
	public void onRecordingInfo(String callSessionId, RecordingInfo recInfo) {
		if(callVCCService == null) {
			//remote interface
			long start = System.nanoTime();
			// Set only when the call throws, so the finally block can record the failed flag. The
			// Throwable is rethrown unchanged, which means callers see the same exception and
			// stats never swallow errors.
			boolean ie_error = false;
			try {
				onRecordingInfo_rmq(callSessionId, recInfo);
			} catch (Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				// Timing covers the whole call including the wait for the reply, since
				// synchronousInvoke blocks. For example, a start of 1,000,000 ns and an end of
				// 4,500,000 ns gives a reported duration of 3,500,000 ns.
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
				// The *_local methods are called on this class rather than on callVCCService
				// directly. The local branch depends on them to forward to the local service.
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
	
	public void onRecordingInfo_rmq(String callSessionId, RecordingInfo recInfo){
		logger.entry(callSessionId, recInfo);
		// A null argument is passed here, as in most remote methods, so these calls do not target
		// a specific org.
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The method name string and the argument order in the array must match the receiving
		// side's method of the same name. A rename or reorder here breaks the remote dispatch
		// while still compiling.
		this.invoker.synchronousInvoke(new Object[]{callSessionId, recInfo}, "onRecordingInfo", routingKey, false);
		logger.exit();
	}

	@Override
	public WorksheetData setWorksheet(String callId,
			WorksheetData worksheet) {
		if(callVCCService == null) {
			//remote interface
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The return inside try still lets finally record the stat before the value
				// reaches the caller.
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
	
	public WorksheetData setWorksheet_rmq(String callId,
			WorksheetData worksheet){
		logger.entry(callId, worksheet);
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The reply is cast to WorksheetData, so a reply of another type fails with
		// ClassCastException here, after the remote side has already run.
		return logger.exit((WorksheetData) this.invoker.synchronousInvoke(new Object[]{callId, worksheet}, "setWorksheet",
																routingKey, false));
	}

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

	public void transferToExternalNumber_rmq(String callId,
			ExternalDestinationData destination, boolean isWarm, int timeout, Long dispositionId, Long dispositionTimeout){
		logger.entry(callId, destination, isWarm, timeout, dispositionId, dispositionTimeout);
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The autoboxed isWarm and timeout travel as Boolean and Integer inside the Object array.
		// The array length of six must stay in step with the interface signature.
		this.invoker.synchronousInvoke(new Object[]{callId, destination, isWarm, timeout, dispositionId, dispositionTimeout},
									   "transferToExternalNumber", routingKey, false);
		logger.exit();

	}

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

	public void makeCall_rmq(Address callAddress, Optional<Long> campaignId, MakeCallReason reason){
		logger.entry(callAddress, campaignId, reason);
		String routingKey = RoutingKey.buildRouitingKey(null);
		// campaignId is passed as a Guava Optional, so the receiving side gets the Optional itself
		// rather than an unwrapped Long or null.
		this.invoker.synchronousInvoke(new Object[]{callAddress, campaignId, reason}, "makeCall", routingKey,
																						false);
		logger.exit();
	}

	@Override
	public CallData disposeTask(TaskId taskId, CallData call, CallNotifyReason reason) {
		if(callVCCService == null) {
			//remote interface
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The CallData sent in is not the object returned. Callers should use the returned
				// value, which comes back from the remote side.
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
	
	public CallData disposeTask_rmq(TaskId taskId, CallData call, CallNotifyReason reason){
		logger.entry(taskId, call, reason);
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The trailing false is the same flag used by all null-routed calls; only the org-routed
		// conference call passes true.
		return logger.exit((CallData) this.invoker.synchronousInvoke(new Object[]{taskId, call, reason}, "disposeTask", 
				routingKey, false));
	}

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
	
	public CallData getCall_rmq(String callId){
		logger.entry(callId);
		String routingKey = RoutingKey.buildRouitingKey(null);
		// Single-call lookup goes through the same synchronous path, so a slow broker delays the
		// caller directly.
		return logger.exit((CallData) this.invoker.synchronousInvoke(new Object[]{callId}, "getCall", routingKey,
																			false));
	}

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
	
	public void onWrapUpTimerExpired_rmq(String callId){
		logger.entry(callId);
		String routingKey = RoutingKey.buildRouitingKey(null);
		this.invoker.synchronousInvoke(new Object[]{callId}, "onWrapUpTimerExpired", routingKey,
												false);
		logger.exit();
	}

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

	public Collection<CallData> getCalls_rmq() {
		logger.entry();
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The cast is unchecked. Element types are not verified here, so a wrong element type only
		// fails later, when an element is used as CallData.
		return (Collection<CallData>) logger.exit(this.invoker.synchronousInvoke(new Object[]{}, "getCalls", routingKey,
		                        			false));
	}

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

	public CallData setCallDisposition_rmq(String callId, Long dispositionId, Long dispositionTimeout){
		logger.entry(callId, dispositionId, dispositionTimeout);
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The cast is applied to logger.exit's return, which hands back its argument, so the
		// result is the same as casting the invoke result first.
		return (CallData) logger.exit(this.invoker.synchronousInvoke(new Object[]{callId, dispositionId, dispositionTimeout},
											"setCallDisposition", routingKey, false));
	}

	/**
	 * This method never checks callVCCService, so it always goes over RabbitMQ even when a local
	 * service is set, and its stat is always recorded under "rmq".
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
		// Unlike every other remote call here, this one builds its routing key from the current
		// org id and passes true as the last flag; the others pass null and false.
		// OrgContext.getOrgId() must therefore be set on the calling thread before this runs.
		String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
		return logger.exit((CallData) this.invoker.synchronousInvoke(new Object[]{callId, skillId, isWarm, includeCallerInfo},
											"addConferenceSkillParticipant", 
									        			routingKey, true));
	}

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
		// An empty array is sent for no-argument methods instead of null, keeping the argument
		// count at zero on the wire.
		this.invoker.synchronousInvoke(new Object[]{}, "onStationDisconnected", routingKey, false);
		logger.exit();

	}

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

	public CallData disconnectConferenceParticipant_rmq(String callId){
		logger.entry(callId);
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.exit((CallData) this.invoker.synchronousInvoke(new Object[]{callId}, "disconnectConferenceParticipant", 
				routingKey, false));
	}


}
