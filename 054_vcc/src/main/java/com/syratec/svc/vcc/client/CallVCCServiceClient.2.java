package com.syratec.svc.vcc.client;
import com.syratec.cc.interfaces.AppType;
import com.syratec.cc.interfaces.CallInfo;
import com.syratec.cc.interfaces.CallLegAddress;
import com.syratec.cc.interfaces.DialResult;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.inf.SecureValue;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.interfaces.ICallVCCService;

import java.util.Collection;
import java.util.Map;

import javax.annotation.Resource;

// Call-control methods that route each request either over RabbitMQ (when no local service is set)
// or to the local service, recording statistics around each call.
public class CallVCCServiceClient implements ICallVCCService, IBeanInitProcessor {

	/**
	 * The category prefix on the class name lets log configuration target this client's messages
	 * apart from the service's own packages.
	 */
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + CallVCCServiceClient.class.getName());

	@Override
	public void transferToCampaign(String callId, long campaignId, boolean isWarm){
		logger.trace("transferToCampaign(callId='<>', campaignId='<>', isWarm='<>')", new Object[]{callId, campaignId, isWarm});
		// Only the null test picks the path; the stat label "rmq" or "local" below must match the
		// path taken, or timings for both paths get mixed.
		if (callVCCService==null) {
			// Set only in the catch block, so the finally block can tell a failed call from a
			// normal return without catching again.
			boolean ie_error = false;
			// Started before the try so the recorded duration covers the whole remote round trip,
			// including serialising the arguments.
			long ie_start = System.nanoTime();
			try {
				transferToCampaign_rmq(callId, campaignId, isWarm);
			} catch (Throwable ex) {
					ie_error = true;
					throw ex;
			} finally {
				// The stat is written in finally, so exactly one entry is recorded per call
				// whether it returns or throws; a failing addStat would replace the original
				// exception.
				if (statsService != null) {
					if (!ie_error) {

						// Arguments: metric name, path label, error flag, start time and elapsed
						// nanoseconds. nanoTime is only good for differences, so the start value
						// is not a wall-clock time.
						statsService.addStat("callVCCService.transferToCampaign", "rmq", false, ie_start, System.nanoTime() - ie_start);
					} else {

						statsService.addStat("callVCCService.transferToCampaign", "rmq", true, ie_start, System.nanoTime() - ie_start);
					}
				}
			}
		} else {
			boolean ie_error = false;
			long ie_start = System.nanoTime();
			try {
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
		return;
	}

	private void transferToCampaign_rmq(String callId, long campaignId, boolean isWarm){
		logger.info("transferToCampaign_rmq(callId='<>', campaignId='<>', isWarm='<>')", new Object[]{callId, campaignId, isWarm});
		// The argument order must match the remote method's parameter order, because the array is
		// passed positionally with only the method name to identify it.
		Object[] array = new Object[3];
		array[0] = callId;
		array[1] = campaignId;
		array[2] = isWarm;
		// A null argument gives the default routing key, so every call goes to the same
		// destination regardless of callId.
		String routingKey = RoutingKey.buildRouitingKey(null);
		// Blocks until the remote side answers; the trailing false is passed the same way by every
		// call in this class.
		invoker.synchronousInvoke(array, "transferToCampaign", routingKey, false);
		logger.infoExit("transferToCampaign_rmq returns", null);
		return;
	}

	@Override
	public String setCallAuxData(String callId, String auxData){
		logger.trace("setCallAuxData(callId='<>', auxData='<>')", new Object[]{callId, auxData});
		if (callVCCService==null) {
			boolean ie_error = false;
			long ie_start = System.nanoTime();
			try {
				// The result is logged on the way out through traceExit, which also passes the
				// value back, so logging and returning happen in one expression.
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

		// These names can be reused because the earlier declarations are scoped to the if block
		// above.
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

	private String setCallAuxData_rmq(String callId, String auxData){
		logger.info("setCallAuxData_rmq(callId='<>', auxData='<>')", new Object[]{callId, auxData});
		Object[] array = new Object[2];
		array[0] = callId;
		array[1] = auxData;
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The cast is unchecked against the remote reply; a reply of another type fails here with
		// ClassCastException, which the caller records as an error.
		return logger.infoExit("setCallAuxData_rmq returns '<>'", (String) invoker.synchronousInvoke(array, "setCallAuxData", routingKey, false));
	}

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

	private String setCallComments_rmq(String callId, String comments){
		logger.info("setCallComments_rmq(callId='<>', comments='<>')", new Object[]{callId, comments});
		Object[] array = new Object[2];
		array[0] = callId;
		array[1] = comments;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("setCallComments_rmq returns '<>'", (String) invoker.synchronousInvoke(array, "setCallComments", routingKey, false));
	}

	@Override
	public Map<Long, SecureValue> setCallVariables(String callId, Map<Long, SecureValue> callVariables, boolean reduceEventPayload){
		// The call variables are written to the trace log in full, so this level exposes their
		// contents.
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

	private Map<Long, SecureValue> setCallVariables_rmq(String callId, Map<Long, SecureValue> callVariables, boolean reduceEventPayload){
		logger.info("setCallVariables_rmq(callId='<>', callVariables='<>', reduceEventPayload='<>')", new Object[]{callId, callVariables, reduceEventPayload});
		Object[] array = new Object[3];
		array[0] = callId;
		array[1] = callVariables;
		array[2] = reduceEventPayload;
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The cast to a generic map cannot check key or value types at runtime; a wrong element
		// type surfaces only when the caller reads the map.
		return logger.infoExit("setCallVariables_rmq returns '<>'", (Map<Long, SecureValue>) invoker.synchronousInvoke(array, "setCallVariables", routingKey, false));
	}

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

	private void onMissedCall_rmq(CallInfo callInfo){
		logger.info("onMissedCall_rmq(callInfo='<>')", new Object[]{callInfo});
		Object[] array = new Object[1];
		array[0] = callInfo;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "onMissedCall", routingKey, false);
		logger.infoExit("onMissedCall_rmq returns", null);
		return;
	}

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

	private void makeTestCall_rmq(){
		logger.info("makeTestCall_rmq()", new Object[]{});
		// An empty array, not null, is sent for methods without parameters.
		Object[] array = new Object[0];
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "makeTestCall", routingKey, false);
		logger.infoExit("makeTestCall_rmq returns", null);
		return;
	}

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

	private void transferToSkills_rmq(String callId, Collection<Long> skillIds, boolean isWarm, int timeout, boolean isRecordVoicemail, boolean isRecordVmImmediately){
		logger.info("transferToSkills_rmq(callId='<>', skillIds='<>', isWarm='<>', timeout='<>', isRecordVoicemail='<>', isRecordVmImmediately='<>')", new Object[]{callId, skillIds, isWarm, timeout, isRecordVoicemail, isRecordVmImmediately});
		// Six slots in the same order as the parameters; the int and booleans are boxed when
		// stored in the Object array.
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

		boolean ie_error = false;
		long ie_start = System.nanoTime();
		try {
			// May return null if the local service has no active call; null is logged and returned
			// unchanged.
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

	private CallData getActiveCall_rmq(){
		logger.info("getActiveCall_rmq()", new Object[]{});
		Object[] array = new Object[0];
		String routingKey = RoutingKey.buildRouitingKey(null);
		// Same unchecked cast as above; a null reply returns null without error.
		return logger.infoExit("getActiveCall_rmq returns '<>'", (CallData) invoker.synchronousInvoke(array, "getActiveCall", routingKey, false));
	}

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
	 * May stay null when no bean named statServiceImpl is injected; every method checks it first,
	 * so calls still work with no statistics recorded.
	 */
	@Resource(name = "statServiceImpl")
	private IStatService statsService;

	/**
	 * Must be set before any call that reaches a *_rmq method while the local service is null;
	 * nothing here checks it for null.
	 */
	private RabbitMQServiceInvoker invoker;

	/**
	 * Decides routing for every public method: null sends the call over RabbitMQ through the
	 * invoker, otherwise the call runs in process on the *_local variant. It is checked per call,
	 * not cached.
	 */
	private ICallVCCService callVCCService;

}
