package com.syratec.svc.vcc.rabbitmq.client;
import com.syratec.cc.interfaces.AppType;
import com.syratec.cc.interfaces.CallInfo;
import com.syratec.cc.interfaces.CallLegAddress;
import com.syratec.cc.interfaces.DialResult;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.inf.SecureValue;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.vcc.agent.data.ContactData;
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.interfaces.ICallVCCService;

import java.util.Collection;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

// Service methods route each call either over RabbitMQ or to a local implementation,
// with timing and statistics recorded around each call.
public class CallVCCServiceMQClient implements ICallVCCService, IBeanInitProcessor {

	/**
	 * The logger name puts the "freedom.mqclient." prefix before the class name, so logging for
	 * this client can be configured separately from the class's own package.
	 */
	private static final Logger logger = LogManager.getLogger("freedom.mqclient."+CallVCCServiceMQClient.class.getName());
    private IStatService statsService;
    private RabbitMQServiceInvoker invoker;
    /**
     * This field picks the route for every service method. When it is null, each call goes over
     * RabbitMQ. When it is set, each call goes to the matching _local method. No method here
     * assigns it.
     */
    private ICallVCCService callVCCService;

    @Override
    public String setCallComments(String callId, String comments) {
    	// Every public method follows the same pattern. Take a nanoTime start, run the chosen
    	// path, then record one stat in finally, so the stat is written whether the call returns
    	// or throws. If statsService is null, the call still runs but nothing is recorded.
    	if(callVCCService == null) {
        	long start = System.nanoTime();
        	boolean ie_error = false;
        	try {
        		// This branch always either returns or rethrows, so the code after the if block
        		// only runs when callVCCService is non-null. There is no explicit else, which
        		// means a new early exit added here would change which path is timed as "local".
        		return setCallComments_rmq(callId, comments);
        	} catch(Throwable ex) {
        		// The flag is set before the rethrow so the finally block logs the call as failed.
        		// Errors thrown as Error are counted too, not just exceptions.
        		ie_error = true;
        		// The catch takes Throwable but the method declares no checked exceptions. Java's
        		// precise rethrow lets this compile because the try body can only throw unchecked
        		// exceptions. If a called method gains a checked exception, this rethrow stops
        		// compiling.
        		throw ex;
        	} finally {
        	if(statsService != null) {
        		if(!ie_error) {
        			// The arguments are the stat name, the path label ("rmq" or "local"), the
        			// error flag, the start time, and the elapsed nanoseconds. For example,
        			// start=1000 and end=251000 give a duration of 250000 ns (0.25 ms). The start
        			// value comes from nanoTime, so it is only meaningful relative to other
        			// nanoTime readings, not wall-clock time.
        			statsService.addStat("callVCCService.setCallComments", "rmq", false, start, System.nanoTime()-start);
        		} else {
        			statsService.addStat("callVCCService.setCallComments", "rmq", true, start, System.nanoTime()-start);
        		}
        	}
        	}
        }

    	// This is the local path. It is reached only when callVCCService is non-null. Timing and
    	// error flagging mirror the RabbitMQ branch, but the label is "local".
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
     * This sends the call over RabbitMQ and blocks until the reply arrives. The string
     * "setCallComments" is the operation name sent with the arguments, so it must stay in step
     * with the receiving side whenever the method is renamed.
     */
    public String setCallComments_rmq(String callId, String comments) {
    	logger.entry(callId, comments);
        // The argument array order must match the parameter order the receiver expects. Reordering
        // these entries silently swaps arguments without any compile error.
        final Object[] array = {callId, comments};
        // Every _rmq method builds its routing key from buildRouitingKey(null), so none of these
        // calls is routed per call or per tenant by this class.
        String routingKey = RoutingKey.buildRouitingKey(null);
        // logger.exit logs and returns its argument, so the reply is both traced and returned. The
        // cast fails with ClassCastException if the reply has another type. A null reply passes
        // through as null.
        return logger.exit((String) invoker.synchronousInvoke(array, "setCallComments", routingKey, false));
    }

    @Override
    public Map<Long, SecureValue> setCallVariables(String callId, Map<Long, SecureValue> callVariables,
            boolean reduceEventPayload) {
    	// Same routing and stat rules as setCallComments, under the stat name
    	// "callVCCService.setCallVariables".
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

    public Map<Long, SecureValue> setCallVariables_rmq(String callId,
            Map<Long, SecureValue> callVariables, boolean reduceEventPayload) {
    	logger.entry(callId, callVariables, reduceEventPayload);
        // The boolean is autoboxed into the Object array. The receiver must unbox it back to a
        // primitive.
        final Object[] array = {callId, callVariables, reduceEventPayload};
        String routingKey = RoutingKey.buildRouitingKey(null);
        // This cast is unchecked. Only the Map itself is checked at runtime, so key or value types
        // that do not match show up later, where the entries are read.
        return logger.exit((Map<Long, SecureValue>) invoker.synchronousInvoke(array, "setCallVariables", routingKey, false));
    }

    @Override
    public void onMissedCall(CallInfo callInfo) {
    	// Void methods use an explicit if/else instead of an early return, but the routing rule
    	// and stat recording are the same.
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

    public void onMissedCall_rmq(CallInfo callInfo) {
    	logger.entry(callInfo);
        final Object[] array = {callInfo};
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply is discarded, but the invoke is still synchronous, so the caller waits for the
        // remote side to finish or fail.
        invoker.synchronousInvoke(array, "onMissedCall", routingKey, false);
        logger.exit();
    }

    @Override
    public void makeTestCall() {
        // Same routing and stat rules. The test-call request carries no arguments.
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
        // An empty array is sent because the operation takes no parameters. The remote side must
        // accept zero arguments for "makeTestCall".
        final Object[] array = {};
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "makeTestCall", routingKey, false);
        logger.exit();
    }

    @Override
    public void onConsultCallConnected(String legID, CallLegAddress address) {
        // Same routing and stat rules, under "callVCCService.onConsultCallConnected".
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

    public void onConsultCallConnected_rmq(String legID, CallLegAddress address) {
    	logger.entry(legID, address);
        final Object[] array = {legID, address};
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "onConsultCallConnected", routingKey, false);
        logger.exit();
    }

    @Override
    public void transferToSkills(String callId, Collection<Long> skillIds, boolean isWarm, int timeout,
            boolean isRecordVoicemail, boolean isRecordVmImmediately) {
        // Same routing and stat rules. All six arguments are forwarded unchanged on both paths.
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
        // The int timeout and the three booleans are autoboxed. The array order must match the
        // parameter order (callId, skillIds, isWarm, timeout, isRecordVoicemail,
        // isRecordVmImmediately) on the receiving side.
        final Object[] array = {callId, skillIds, isWarm, timeout, isRecordVoicemail, isRecordVmImmediately};
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "transferToSkills", routingKey, false);
        logger.exit();
    }

    @Override
    public CallData getActiveCall() {
    	// Same routing and stat rules as the other value-returning methods.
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
        // The remote reply is cast to CallData. A null reply is returned as null without error.
        return logger.exit((CallData) invoker.synchronousInvoke(array, "getActiveCall", routingKey, false));
    }

    @Override
    public void onMakeCallResult(String callID, String number, AppType appType, DialResult dialResult) {
    	// Same routing and stat rules, under "callVCCService.onMakeCallResult".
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
        // The AppType and DialResult values travel in the array as they are. They must be
        // serializable for the invoker to send them.
        final Object[] array = {callID, number, appType, dialResult};
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "onMakeCallResult", routingKey, false);
        logger.exit();
    }

    @Override
    public void onForceLogout() {
    	// Same routing and stat rules. The force-logout request carries no arguments.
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
        final Object[] array = {};
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "onForceLogout", routingKey, false);
        logger.exit();
    }

    @Override
    public CallData updateCallContact(String callId, ContactData contact, boolean reducePayload){
    	// Same routing and stat rules as createCallContact. The local path is reached only after
    	// the if block when callVCCService is non-null.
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

    public CallData updateCallContact_rmq(String callId, ContactData contact, boolean reducePayload){
    	logger.entry(callId, contact, reducePayload);
        final Object[] array = {callId, contact, reducePayload};
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.exit((CallData) invoker.synchronousInvoke(array, "updateCallContact", routingKey, false));
    }

    @Override
    public void onIncomingCall(CallInfo callInfo) {
    	// Same routing and stat rules, under "callVCCService.onIncomingCall".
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

    public void onIncomingCall_rmq(CallInfo callInfo) {
    	logger.entry(callInfo);
        final Object[] array = {callInfo};
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "onIncomingCall", routingKey, false);
        logger.exit();
    }

    @Override
    public CallData createCallContact(String callId, ContactData contact, boolean reducedEventPayload){
    	// Same routing and stat rules, under "callVCCService.createCallContact".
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

    public CallData createCallContact_rmq(String callId, ContactData contact, boolean reducedEventPayload){
    	logger.entry(callId, contact, reducedEventPayload);
        final Object[] array = {callId, contact, reducedEventPayload};
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The result is cast to CallData. A reply of any other type throws here, and that failure
        // is recorded as an error in the "rmq" stat.
        return logger.exit((CallData) invoker.synchronousInvoke(array, "createCallContact", routingKey, false));
    }

}
