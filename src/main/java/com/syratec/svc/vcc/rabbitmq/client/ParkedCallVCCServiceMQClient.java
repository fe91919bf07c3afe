/*
 * Routes each parked-call operation either to an in-process service bean or, when no such bean has
 * been found, to a synchronous RabbitMQ call, and times every call. Each public interface method
 * checks the parkedCallVCCService field that initialize() may set: null sends the call to its _rmq
 * twin, which packs the arguments into an Object array and hands them, with the operation name and
 * a routing key, to the invoker; non-null sends it to its _local twin, which calls the bean and
 * turns any failure that is not already an F9RuntimeException into one. Around either path the
 * dispatcher measures elapsed nanoseconds and, if a stats service was injected, records the
 * operation, the path label and whether it failed. The invoker arrives only through setInvoker, so
 * it must be set before any call can fall through to the RabbitMQ path.
 */
package com.syratec.svc.vcc.rabbitmq.client;

import com.syratec.cc.interfaces.CallInfo;
import com.syratec.cc.interfaces.CallLegAddress;
import com.syratec.cc.interfaces.DialResult;
import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.vcc.agent.data.ContactLookupResultData;
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.call.data.ExternalDestinationData;
import com.syratec.svc.vcc.call.data.SpeedDialDestinationData;
import com.syratec.svc.vcc.interfaces.IParkedCallVCCService;

import java.util.Collection;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Because it implements IParkedCallVCCService, it can be passed wherever that interface is
 * expected, and the caller cannot see which path serves a call; initialize() is the
 * IBeanInitProcessor hook that chooses the path.
 */
public class ParkedCallVCCServiceMQClient implements IParkedCallVCCService, IBeanInitProcessor {

    /**
     * The logger name is the class name with the prefix freedom.mqclient., so log configuration
     * can set levels for this client under that prefix; the entry, exit, catching and throwing
     * calls below are Log4j flow-tracing calls on this logger.
     */
    private static final Logger logger = LogManager.getLogger("freedom.mqclient." + ParkedCallVCCServiceMQClient.class.getName());
    
    /**
     * Interface name placed into every ServiceContext built by createSyncInvokeContext; it is
     * static and not final, so an assignment would change it for all instances at once.
     */
    private static String serviceName = "com.syratec.svc.vcc.interfaces.IParkedCallVCCService";

    /**
     * Optional collaborator: when null, every dispatcher skips recording stats but still runs the
     * call and returns or throws as usual.
     */
    private IStatService statsService;

    /**
     * Used only by the _rmq methods; if it was never set, the first call that reaches the RabbitMQ
     * path fails with a NullPointerException, which the dispatcher counts as an error and
     * rethrows.
     */
    private RabbitMQServiceInvoker invoker;      
    
    /**
     * Both the mode switch and the local target: null sends every call over RabbitMQ, and once
     * initialize() has found the bean every later call goes to it directly. Nothing in this class
     * sets it back to null.
     */
    private IParkedCallVCCService parkedCallVCCService;
    
    /**
     * Empty on purpose of the wiring shown here: all collaborators arrive later through the
     * setters and initialize(), so a fresh instance starts in RabbitMQ mode with no stats service.
     */
    public ParkedCallVCCServiceMQClient() {

    }

    /**
     * Injected by bean name statServiceImpl rather than by type, so the wiring depends on a bean
     * registered under exactly that name.
     */
    @Resource(name = "statServiceImpl")
    public void setStatisticsService(IStatService statsService) {
		this.statsService = statsService;
	}

    /**
     * Returns null until initialize() has found the local bean, so the result shows which path the
     * dispatchers will take.
     */
    public IParkedCallVCCService getParkedCallVCCService() {
		return parkedCallVCCService;
	}

	public RabbitMQServiceInvoker getInvoker() {
		return invoker;
	}

	/**
	 * Replaces the invoker used by every later _rmq call; there is no null check, so passing null
	 * leads to a NullPointerException on the next RabbitMQ call.
	 */
	public void setInvoker(RabbitMQServiceInvoker invoker) {
		this.invoker = invoker; 
	}

	@Override
    public void initialize() {
        // Looks the bean up by the name parkedCallVCCServiceImpl; when the name is absent the
        // field keeps its old value, so a process without that bean keeps sending every call
        // through RabbitMQ. Calls made before initialize() runs also go through RabbitMQ. If the
        // bean exists but does not implement the interface, the cast throws ClassCastException.
        if (SpringApplicationContext.containsBean("parkedCallVCCServiceImpl")) {
        	parkedCallVCCService = (IParkedCallVCCService) SpringApplicationContext.getBean("parkedCallVCCServiceImpl");
        }
    }

    @Override
    public void transferToParkedCall(String callId, String destinationCallId) {
		// The same dispatch shape repeats for every interface method below: a null field means
		// RabbitMQ, otherwise the local bean, and each branch is timed and tagged with its own
		// path label under a shared stat name.
		if (parkedCallVCCService == null) {
			// System.nanoTime has an arbitrary origin, so start serves only as a base for the
			// duration; the start value passed to addStat is not a wall-clock time.
			long start = System.nanoTime();
			// Set only in the catch block, so the finally block can tell success from failure
			// without holding on to the exception.
			boolean ie_error = false;
			try {
				transferToParkedCall_rmq(callId, destinationCallId);
			} catch (Throwable ex) {
				ie_error = true;
				// Rethrowing a caught Throwable compiles without a throws clause because the try
				// body throws only unchecked exceptions and Java's precise rethrow keeps that
				// narrower type; the caller receives the original exception unchanged.
				throw ex;
			} finally {
				// The finally block runs on both normal return and exception, so each call is
				// recorded exactly once. Example: start 5_000_000 and finish 5_800_000 give a
				// duration argument of 800_000 ns with error flag false; the same timing after an
				// exception gives flag true.
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("parkedCallVCCService.transferToParkedCall", "rmq", false, start, System.nanoTime() - start);
					else 
						statsService.addStat("parkedCallVCCService.transferToParkedCall", "rmq", true, start, System.nanoTime() - start);
				};
			}
		} else {

			// The local branch records under the same stat name with the label local instead of
			// rmq, so the two paths can be compared per operation.
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				transferToParkedCall_local(callId, destinationCallId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("parkedCallVCCService.transferToParkedCall", "local", false, start, System.nanoTime() - start);
					else 
						statsService.addStat("parkedCallVCCService.transferToParkedCall", "local", true, start, System.nanoTime() - start);
				};
			}
		}
	
    }
    /**
     * RabbitMQ path. It is public, so it can also be called directly, which skips the dispatcher's
     * timing and stats and does not consult the parkedCallVCCService field.
     */
    public void transferToParkedCall_rmq(String callId, String destinationCallId) {
	logger.entry(callId, destinationCallId);
	// The array carries the arguments in the interface's parameter order; changing the order here
	// changes what the invoker receives for each position.
	Object[] array = {callId , destinationCallId};
	// Every _rmq method passes null here, so no per-call or per-operation value goes into the
	// routing key; the operation name travels separately as the second invoker argument.
	String routingKey = RoutingKey.buildRouitingKey(null);
	// synchronousInvoke hands back the reply directly, which the getter twins below use as their
	// result; here it is ignored because the operation is void, but any exception from the invoker
	// still reaches the dispatcher.
	invoker.synchronousInvoke(array, "transferToParkedCall", routingKey, false);
	logger.exit();
    }

    @Override
    public Collection<CallData> getCalls() {
		// No else here: the if branch always returns or throws, so the code after it runs only
		// when the local bean is set.
		if (parkedCallVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return getCalls_rmq();
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("parkedCallVCCService.getCalls", "rmq", false, start, System.nanoTime() - start);
					else 
						statsService.addStat("parkedCallVCCService.getCalls", "rmq", true, start, System.nanoTime() - start);
				};
			}
		} 
	
		long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return getCalls_local();
		} catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (statsService != null) {
				if (!ie_error)
					statsService.addStat("parkedCallVCCService.getCalls", "local", false, start, System.nanoTime() - start);
				else 
					statsService.addStat("parkedCallVCCService.getCalls", "local", true, start, System.nanoTime() - start);
			};
		}
	
    }
    /**
     * Sends an empty argument array, so only the operation name getCalls tells the invoker what to
     * run.
     */
    public Collection<CallData> getCalls_rmq() {
	logger.entry();
	Object[] array = {};
	String routingKey = RoutingKey.buildRouitingKey(null);
	// The cast to Collection<CallData> is unchecked: it verifies only that the reply is a
	// Collection, so a wrong element type surfaces later where elements are read as CallData. A
	// null reply passes through as null, and logger.exit returns its argument unchanged.
	return logger.exit((Collection<CallData>) invoker.synchronousInvoke(array, "getCalls", routingKey, false));
    }

    @Override
    public void onCallParked(CallInfo call) {
		// This overload takes CallInfo; the CallData overload further down uses the same stat
		// name, so stats for both overloads land under one key and cannot be told apart there.
		if (parkedCallVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onCallParked_rmq(call);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("parkedCallVCCService.onCallParked", "rmq", false, start, System.nanoTime() - start);
					else 
						statsService.addStat("parkedCallVCCService.onCallParked", "rmq", true, start, System.nanoTime() - start);
				};
			}
		} else {

			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onCallParked_local(call);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("parkedCallVCCService.onCallParked", "local", false, start, System.nanoTime() - start);
					else 
						statsService.addStat("parkedCallVCCService.onCallParked", "local", true, start, System.nanoTime() - start);
				};
			}
		}
	
    }
    /**
     * Sends the operation name onCallParked with a one-element array holding the CallInfo; the
     * CallData overload sends the same name, so only the argument's type distinguishes the two in
     * what the invoker receives.
     */
    public void onCallParked_rmq(CallInfo call) {
	logger.entry(call);
	Object[] array = {call};
	String routingKey = RoutingKey.buildRouitingKey(null);
	invoker.synchronousInvoke(array, "onCallParked", routingKey, false);
	logger.exit();
    }

    @Override
    public void transferToExternalNumber(String callId, ExternalDestinationData destination, int timeout, Long dispositionId, Long dispositionTimeout) {
		// dispositionId and dispositionTimeout are Long objects and may be null; neither path
		// checks or replaces them, so null reaches the target as null.
		if (parkedCallVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				transferToExternalNumber_rmq(callId, destination, timeout, dispositionId, dispositionTimeout);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("parkedCallVCCService.transferToExternalNumber", "rmq", false, start, System.nanoTime() - start);
					else 
						statsService.addStat("parkedCallVCCService.transferToExternalNumber", "rmq", true, start, System.nanoTime() - start);
				};
			}
		} else {

			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				transferToExternalNumber_local(callId, destination, timeout, dispositionId, dispositionTimeout);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("parkedCallVCCService.transferToExternalNumber", "local", false, start, System.nanoTime() - start);
					else 
						statsService.addStat("parkedCallVCCService.transferToExternalNumber", "local", true, start, System.nanoTime() - start);
				};
			}
		}
	
    }
    public void transferToExternalNumber_rmq(String callId, ExternalDestinationData destination, int timeout, Long dispositionId, Long dispositionTimeout) {
	logger.entry(callId, destination, timeout, dispositionId, dispositionTimeout);
	// The int timeout is boxed to Integer in the array, while the two Long values stay as they
	// are, including null. Example: timeout 30 with dispositionId null gives an array whose third
	// element is Integer 30 and fourth is null.
	Object[] array = {callId , destination , timeout , dispositionId , dispositionTimeout};
	String routingKey = RoutingKey.buildRouitingKey(null);
	invoker.synchronousInvoke(array, "transferToExternalNumber", routingKey, false);
	logger.exit();
    }

    @Override
    public void onCallParked(CallData call) {
		// Same dispatch as the CallInfo overload; Java chooses between the two at compile time
		// from the static type of the argument at the call site.
		if (parkedCallVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onCallParked_rmq(call);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("parkedCallVCCService.onCallParked", "rmq", false, start, System.nanoTime() - start);
					else 
						statsService.addStat("parkedCallVCCService.onCallParked", "rmq", true, start, System.nanoTime() - start);
				};
			}
		} else {

			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onCallParked_local(call);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("parkedCallVCCService.onCallParked", "local", false, start, System.nanoTime() - start);
					else 
						statsService.addStat("parkedCallVCCService.onCallParked", "local", true, start, System.nanoTime() - start);
				};
			}
		}
	
    }
    public void onCallParked_rmq(CallData call) {
	logger.entry(call);
	Object[] array = {call};
	String routingKey = RoutingKey.buildRouitingKey(null);
	invoker.synchronousInvoke(array, "onCallParked", routingKey, false);
	logger.exit();
    }

    @Override
    public void onAddedToConference(String callId) {
		// Dispatch for onAddedToConference; being void, only the recorded stat and any exception
		// reach beyond this method.
		if (parkedCallVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onAddedToConference_rmq(callId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("parkedCallVCCService.onAddedToConference", "rmq", false, start, System.nanoTime() - start);
					else 
						statsService.addStat("parkedCallVCCService.onAddedToConference", "rmq", true, start, System.nanoTime() - start);
				};
			}
		} else {

			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onAddedToConference_local(callId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("parkedCallVCCService.onAddedToConference", "local", false, start, System.nanoTime() - start);
					else 
						statsService.addStat("parkedCallVCCService.onAddedToConference", "local", true, start, System.nanoTime() - start);
				};
			}
		}
	
    }
    /**
     * Sends the call id alone in a one-element array; no result is read back from the invoker.
     */
    public void onAddedToConference_rmq(String callId) {
	logger.entry(callId);
	Object[] array = {callId};
	String routingKey = RoutingKey.buildRouitingKey(null);
	invoker.synchronousInvoke(array, "onAddedToConference", routingKey, false);
	logger.exit();
    }

    @Override
    public void onParkedCallDisconnected(String callId) {
		// Dispatch for onParkedCallDisconnected; as with the other void operations, a failure on
		// either path is recorded with the error flag before it is rethrown.
		if (parkedCallVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onParkedCallDisconnected_rmq(callId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("parkedCallVCCService.onParkedCallDisconnected", "rmq", false, start, System.nanoTime() - start);
					else 
						statsService.addStat("parkedCallVCCService.onParkedCallDisconnected", "rmq", true, start, System.nanoTime() - start);
				};
			}
		} else {

			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onParkedCallDisconnected_local(callId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("parkedCallVCCService.onParkedCallDisconnected", "local", false, start, System.nanoTime() - start);
					else 
						statsService.addStat("parkedCallVCCService.onParkedCallDisconnected", "local", true, start, System.nanoTime() - start);
				};
			}
		}
	
    }
    public void onParkedCallDisconnected_rmq(String callId) {
	logger.entry(callId);
	Object[] array = {callId};
	String routingKey = RoutingKey.buildRouitingKey(null);
	invoker.synchronousInvoke(array, "onParkedCallDisconnected", routingKey, false);
	logger.exit();
    }

    @Override
    public CallData getCall(String callId) {
		// Returns whatever the chosen path returns, null included; the stat is written in finally
		// after that value has been computed, so the timing covers the whole remote or local call.
		if (parkedCallVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return getCall_rmq(callId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("parkedCallVCCService.getCall", "rmq", false, start, System.nanoTime() - start);
					else 
						statsService.addStat("parkedCallVCCService.getCall", "rmq", true, start, System.nanoTime() - start);
				};
			}
		} 
	
		long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return getCall_local(callId);
		} catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (statsService != null) {
				if (!ie_error)
					statsService.addStat("parkedCallVCCService.getCall", "local", false, start, System.nanoTime() - start);
				else 
					statsService.addStat("parkedCallVCCService.getCall", "local", true, start, System.nanoTime() - start);
			};
		}
	
    }
    public CallData getCall_rmq(String callId) {
	logger.entry(callId);
	Object[] array = {callId};
	String routingKey = RoutingKey.buildRouitingKey(null);
	// The cast to CallData throws ClassCastException if the reply is of another type; that
	// exception propagates through the dispatcher, which records it as an error. A null reply is
	// returned as null.
	return logger.exit((CallData) invoker.synchronousInvoke(array, "getCall", routingKey, false));
    }

    @Override
    public ContactLookupResultData getCallContacts(String callId, String cursor) {
		// The cursor string is passed through untouched on both paths; this class neither inspects
		// it nor pages results itself.
		if (parkedCallVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return getCallContacts_rmq(callId, cursor);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("parkedCallVCCService.getCallContacts", "rmq", false, start, System.nanoTime() - start);
					else 
						statsService.addStat("parkedCallVCCService.getCallContacts", "rmq", true, start, System.nanoTime() - start);
				};
			}
		} 
	
		long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return getCallContacts_local(callId, cursor);
		} catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (statsService != null) {
				if (!ie_error)
					statsService.addStat("parkedCallVCCService.getCallContacts", "local", false, start, System.nanoTime() - start);
				else 
					statsService.addStat("parkedCallVCCService.getCallContacts", "local", true, start, System.nanoTime() - start);
			};
		}
	
    }
    public ContactLookupResultData getCallContacts_rmq(String callId, String cursor) {
	logger.entry(callId, cursor);
	Object[] array = {callId , cursor};
	String routingKey = RoutingKey.buildRouitingKey(null);
	// Casts the reply to ContactLookupResultData; a null reply passes the cast and is returned as
	// null.
	return logger.exit((ContactLookupResultData) invoker.synchronousInvoke(array, "getCallContacts", routingKey, false));
    }

    @Override
    public String getCallAuxData(String callId) {
		// Dispatch for getCallAuxData; the aux data comes back as a String exactly as the chosen
		// path produced it.
		if (parkedCallVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return getCallAuxData_rmq(callId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("parkedCallVCCService.getCallAuxData", "rmq", false, start, System.nanoTime() - start);
					else 
						statsService.addStat("parkedCallVCCService.getCallAuxData", "rmq", true, start, System.nanoTime() - start);
				};
			}
		} 
	
		long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return getCallAuxData_local(callId);
		} catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (statsService != null) {
				if (!ie_error)
					statsService.addStat("parkedCallVCCService.getCallAuxData", "local", false, start, System.nanoTime() - start);
				else 
					statsService.addStat("parkedCallVCCService.getCallAuxData", "local", true, start, System.nanoTime() - start);
			};
		}
	
    }
    public String getCallAuxData_rmq(String callId) {
	logger.entry(callId);
	Object[] array = {callId};
	String routingKey = RoutingKey.buildRouitingKey(null);
	return logger.exit((String) invoker.synchronousInvoke(array, "getCallAuxData", routingKey, false));
    }

    @Override
    public CallData retrieveCall(String callId) {
		// Dispatch for retrieveCall; same shape as getCall but recorded under its own stat name,
		// so the two operations have separate timings.
		if (parkedCallVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return retrieveCall_rmq(callId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("parkedCallVCCService.retrieveCall", "rmq", false, start, System.nanoTime() - start);
					else 
						statsService.addStat("parkedCallVCCService.retrieveCall", "rmq", true, start, System.nanoTime() - start);
				};
			}
		} 
	
		long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return retrieveCall_local(callId);
		} catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (statsService != null) {
				if (!ie_error)
					statsService.addStat("parkedCallVCCService.retrieveCall", "local", false, start, System.nanoTime() - start);
				else 
					statsService.addStat("parkedCallVCCService.retrieveCall", "local", true, start, System.nanoTime() - start);
			};
		}
	
    }
    public CallData retrieveCall_rmq(String callId) {
	logger.entry(callId);
	Object[] array = {callId};
	String routingKey = RoutingKey.buildRouitingKey(null);
	return logger.exit((CallData) invoker.synchronousInvoke(array, "retrieveCall", routingKey, false));
    }

    @Override
    public void transferToCampaign(String callId, long campaigId) {
		// Dispatch for transferToCampaign; the id parameter is named campaigId and is a primitive
		// long, so it can never be null on this path.
		if (parkedCallVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				transferToCampaign_rmq(callId, campaigId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("parkedCallVCCService.transferToCampaign", "rmq", false, start, System.nanoTime() - start);
					else 
						statsService.addStat("parkedCallVCCService.transferToCampaign", "rmq", true, start, System.nanoTime() - start);
				};
			}
		} else {

			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				transferToCampaign_local(callId, campaigId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("parkedCallVCCService.transferToCampaign", "local", false, start, System.nanoTime() - start);
					else 
						statsService.addStat("parkedCallVCCService.transferToCampaign", "local", true, start, System.nanoTime() - start);
				};
			}
		}
	
    }
    public void transferToCampaign_rmq(String callId, long campaigId) {
	logger.entry(callId, campaigId);
	// The long campaigId is boxed to Long in the array. Example: transferToCampaign_rmq with call
	// id c1 and id 7 sends an array holding the string c1 and Long 7.
	Object[] array = {callId , campaigId};
	String routingKey = RoutingKey.buildRouitingKey(null);
	invoker.synchronousInvoke(array, "transferToCampaign", routingKey, false);
	logger.exit();
    }

    @Override
    public void transferToSkills(String callId, Collection<Long> skillIds, int timeout, boolean isRecordVoicemail, boolean isRecordVmImmediately) {
		// skillIds is handed on as the same Collection reference; this class does not copy, sort
		// or deduplicate it, so an empty or null collection reaches the target as given.
		if (parkedCallVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				transferToSkills_rmq(callId, skillIds, timeout, isRecordVoicemail, isRecordVmImmediately);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("parkedCallVCCService.transferToSkills", "rmq", false, start, System.nanoTime() - start);
					else 
						statsService.addStat("parkedCallVCCService.transferToSkills", "rmq", true, start, System.nanoTime() - start);
				};
			}
		} else {

			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				transferToSkills_local(callId, skillIds, timeout, isRecordVoicemail, isRecordVmImmediately);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("parkedCallVCCService.transferToSkills", "local", false, start, System.nanoTime() - start);
					else 
						statsService.addStat("parkedCallVCCService.transferToSkills", "local", true, start, System.nanoTime() - start);
				};
			}
		}
	
    }
    public void transferToSkills_rmq(String callId, Collection<Long> skillIds, int timeout, boolean isRecordVoicemail, boolean isRecordVmImmediately) {
	logger.entry(callId, skillIds, timeout, isRecordVoicemail, isRecordVmImmediately);
	// Positions in the array: call id, skill collection, Integer timeout, then the two flags boxed
	// to Boolean in the order isRecordVoicemail, isRecordVmImmediately.
	Object[] array = {callId , skillIds , timeout , isRecordVoicemail , isRecordVmImmediately};
	String routingKey = RoutingKey.buildRouitingKey(null);
	invoker.synchronousInvoke(array, "transferToSkills", routingKey, false);
	logger.exit();
    }

    @Override
    public String setCallAuxData(String callId, String auxData) {
		// Dispatch for setCallAuxData; the String the target returns is handed back unchanged, and
		// this class does not compare it with the value passed in.
		if (parkedCallVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return setCallAuxData_rmq(callId, auxData);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("parkedCallVCCService.setCallAuxData", "rmq", false, start, System.nanoTime() - start);
					else 
						statsService.addStat("parkedCallVCCService.setCallAuxData", "rmq", true, start, System.nanoTime() - start);
				};
			}
		} 
	
		long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return setCallAuxData_local(callId, auxData);
		} catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (statsService != null) {
				if (!ie_error)
					statsService.addStat("parkedCallVCCService.setCallAuxData", "local", false, start, System.nanoTime() - start);
				else 
					statsService.addStat("parkedCallVCCService.setCallAuxData", "local", true, start, System.nanoTime() - start);
			};
		}
	
    }
    public String setCallAuxData_rmq(String callId, String auxData) {
	logger.entry(callId, auxData);
	Object[] array = {callId , auxData};
	String routingKey = RoutingKey.buildRouitingKey(null);
	// Casts the reply to String; a reply of another type fails here with ClassCastException, which
	// the dispatcher records as an error.
	return logger.exit((String) invoker.synchronousInvoke(array, "setCallAuxData", routingKey, false));
    }

    @Override
    public void onCallReparked(CallLegAddress address, CallInfo callInfo, DialResult result) {
		// Dispatch for onCallReparked; the three call-control arguments are forwarded in the same
		// order on both paths.
		if (parkedCallVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onCallReparked_rmq(address, callInfo, result);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("parkedCallVCCService.onCallReparked", "rmq", false, start, System.nanoTime() - start);
					else 
						statsService.addStat("parkedCallVCCService.onCallReparked", "rmq", true, start, System.nanoTime() - start);
				};
			}
		} else {

			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onCallReparked_local(address, callInfo, result);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("parkedCallVCCService.onCallReparked", "local", false, start, System.nanoTime() - start);
					else 
						statsService.addStat("parkedCallVCCService.onCallReparked", "local", true, start, System.nanoTime() - start);
				};
			}
		}
	
    }
    public void onCallReparked_rmq(CallLegAddress address, CallInfo callInfo, DialResult result) {
	logger.entry(address, callInfo, result);
	// Holds the address, the call info and the dial result in interface order; any of them that is
	// null is sent as a null element.
	Object[] array = {address , callInfo , result};
	String routingKey = RoutingKey.buildRouitingKey(null);
	invoker.synchronousInvoke(array, "onCallReparked", routingKey, false);
	logger.exit();
    }

    @Override
    public void transferToAgent(String callId, long agentId, int timeout, boolean isRecordVoicemail, boolean isRecordVmImmediately) {
		// Dispatch for transferToAgent; the agent id is a primitive long and the two flags are
		// primitive booleans, so none of them can be null.
		if (parkedCallVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				transferToAgent_rmq(callId, agentId, timeout, isRecordVoicemail, isRecordVmImmediately);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("parkedCallVCCService.transferToAgent", "rmq", false, start, System.nanoTime() - start);
					else 
						statsService.addStat("parkedCallVCCService.transferToAgent", "rmq", true, start, System.nanoTime() - start);
				};
			}
		} else {

			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				transferToAgent_local(callId, agentId, timeout, isRecordVoicemail, isRecordVmImmediately);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("parkedCallVCCService.transferToAgent", "local", false, start, System.nanoTime() - start);
					else 
						statsService.addStat("parkedCallVCCService.transferToAgent", "local", true, start, System.nanoTime() - start);
				};
			}
		}
	
    }
    public void transferToAgent_rmq(String callId, long agentId, int timeout, boolean isRecordVoicemail, boolean isRecordVmImmediately) {
	logger.entry(callId, agentId, timeout, isRecordVoicemail, isRecordVmImmediately);
	// Example: transferToAgent_rmq with call id c1, agent 42, timeout 30, true, false fills the
	// array with c1, Long 42, Integer 30, Boolean.TRUE, Boolean.FALSE.
	Object[] array = {callId , agentId , timeout , isRecordVoicemail , isRecordVmImmediately};
	String routingKey = RoutingKey.buildRouitingKey(null);
	invoker.synchronousInvoke(array, "transferToAgent", routingKey, false);
	logger.exit();
    }

    @Override
    public void transferToSpeedDial(String callId, SpeedDialDestinationData destination, int timeout, Long dispositionId, Long dispositionTimeout) {
		// Dispatch for transferToSpeedDial; it has the same argument layout as
		// transferToExternalNumber, but with a SpeedDialDestinationData destination and its own
		// operation name and stat key.
		if (parkedCallVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				transferToSpeedDial_rmq(callId, destination, timeout, dispositionId, dispositionTimeout);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("parkedCallVCCService.transferToSpeedDial", "rmq", false, start, System.nanoTime() - start);
					else 
						statsService.addStat("parkedCallVCCService.transferToSpeedDial", "rmq", true, start, System.nanoTime() - start);
				};
			}
		} else {

			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				transferToSpeedDial_local(callId, destination, timeout, dispositionId, dispositionTimeout);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("parkedCallVCCService.transferToSpeedDial", "local", false, start, System.nanoTime() - start);
					else 
						statsService.addStat("parkedCallVCCService.transferToSpeedDial", "local", true, start, System.nanoTime() - start);
				};
			}
		}
	
    }
    public void transferToSpeedDial_rmq(String callId, SpeedDialDestinationData destination, int timeout, Long dispositionId, Long dispositionTimeout) {
	logger.entry(callId, destination, timeout, dispositionId, dispositionTimeout);
	// The int timeout becomes an Integer, and the nullable Long disposition values stay as they
	// are, in the fourth and fifth slots.
	Object[] array = {callId , destination , timeout , dispositionId , dispositionTimeout};
	String routingKey = RoutingKey.buildRouitingKey(null);
	invoker.synchronousInvoke(array, "transferToSpeedDial", routingKey, false);
	logger.exit();
    }

    /**
     * Builds a ServiceContext naming this interface, the given operation and the LOCAL protocol;
     * each _local method builds one at entry with its own operation name, which matches the name
     * its _rmq twin sends.
     */
    private ServiceContext createSyncInvokeContext(String operationName) {
	ServiceContext context = new ServiceContext();
	context.setServiceInterfaceName(serviceName);
	context.setOperationName(operationName);
	context.setProtocolEnum(ProtocolEnum.LOCAL);
	return context;
    }

    /**
     * Local path. Like its _rmq twin it is public, so a direct call skips the dispatcher's stats.
     * Any exception thrown inside the try reaches the caller as an F9RuntimeException.
     */
    public void transferToParkedCall_local(String callId, String destinationCallId) {
	logger.entry(callId, destinationCallId);
	ServiceContext oneContext = createSyncInvokeContext("transferToParkedCall");
	Object returnObject = null;
	try {
	    // Checked again because this method can be called without the dispatcher; through the
	    // dispatcher the field was already non-null, and nothing in this class sets it back to
	    // null.
	    if (parkedCallVCCService == null) {
		logger.exit("service parkedCallVCCService not initialized yet.");
		// Thrown inside the try, so it is caught by the F9RuntimeException handler below and
		// rethrown as it is, without being wrapped.
		throw new F9RuntimeException("parkedCallVCCService is initializing now, please retry in few seconds.");
	    }
	    parkedCallVCCService.transferToParkedCall(callId, destinationCallId);
	    logger.exit();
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
     * Same guard, logging and wrapping as transferToParkedCall_local, but returning the bean's
     * collection.
     */
    public Collection<CallData> getCalls_local() {
	logger.entry();
	ServiceContext oneContext = createSyncInvokeContext("getCalls");
	Object returnObject = null;
	try {
	    if (parkedCallVCCService == null) {
		logger.exit("service parkedCallVCCService not initialized yet.");
		throw new F9RuntimeException("parkedCallVCCService is initializing now, please retry in few seconds.");
	    }
	    // logger.exit logs and returns its argument, so the caller gets the same collection object
	    // the bean produced.
	    return logger.exit(parkedCallVCCService.getCalls());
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
     * Local handling for the CallInfo overload; because call has the static type CallInfo, the
     * bean's CallInfo overload is the one invoked.
     */
    public void onCallParked_local(CallInfo call) {
	logger.entry(call);
	ServiceContext oneContext = createSyncInvokeContext("onCallParked");
	Object returnObject = null;
	try {
	    if (parkedCallVCCService == null) {
		logger.exit("service parkedCallVCCService not initialized yet.");
		throw new F9RuntimeException("parkedCallVCCService is initializing now, please retry in few seconds.");
	    }
	    parkedCallVCCService.onCallParked(call);
	    logger.exit();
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
     * Forwards all five arguments, the nullable Long values included, to the bean without checking
     * them.
     */
    public void transferToExternalNumber_local(String callId, ExternalDestinationData destination, int timeout, Long dispositionId, Long dispositionTimeout) {
	logger.entry(callId, destination, timeout, dispositionId, dispositionTimeout);
	ServiceContext oneContext = createSyncInvokeContext("transferToExternalNumber");
	Object returnObject = null;
	try {
	    if (parkedCallVCCService == null) {
		logger.exit("service parkedCallVCCService not initialized yet.");
		throw new F9RuntimeException("parkedCallVCCService is initializing now, please retry in few seconds.");
	    }
	    parkedCallVCCService.transferToExternalNumber(callId, destination, timeout, dispositionId, dispositionTimeout);
	    logger.exit();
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
     * Local handling for the CallData overload; it differs from the CallInfo version above only in
     * the static argument type, which selects the bean's CallData overload.
     */
    public void onCallParked_local(CallData call) {
	logger.entry(call);
	ServiceContext oneContext = createSyncInvokeContext("onCallParked");
	Object returnObject = null;
	try {
	    if (parkedCallVCCService == null) {
		logger.exit("service parkedCallVCCService not initialized yet.");
		throw new F9RuntimeException("parkedCallVCCService is initializing now, please retry in few seconds.");
	    }
	    parkedCallVCCService.onCallParked(call);
	    logger.exit();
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
     * Local onAddedToConference with the same guard, logging and wrapping as the other _local
     * methods.
     */
    public void onAddedToConference_local(String callId) {
	logger.entry(callId);
	ServiceContext oneContext = createSyncInvokeContext("onAddedToConference");
	Object returnObject = null;
	try {
	    if (parkedCallVCCService == null) {
		logger.exit("service parkedCallVCCService not initialized yet.");
		throw new F9RuntimeException("parkedCallVCCService is initializing now, please retry in few seconds.");
	    }
	    parkedCallVCCService.onAddedToConference(callId);
	    logger.exit();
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
     * Local onParkedCallDisconnected; a void call, so only an exception, always an
     * F9RuntimeException here, tells the caller it failed.
     */
    public void onParkedCallDisconnected_local(String callId) {
	logger.entry(callId);
	ServiceContext oneContext = createSyncInvokeContext("onParkedCallDisconnected");
	Object returnObject = null;
	try {
	    if (parkedCallVCCService == null) {
		logger.exit("service parkedCallVCCService not initialized yet.");
		throw new F9RuntimeException("parkedCallVCCService is initializing now, please retry in few seconds.");
	    }
	    parkedCallVCCService.onParkedCallDisconnected(callId);
	    logger.exit();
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
     * Returns the bean's CallData, null included; only exceptions are changed, by wrapping.
     */
    public CallData getCall_local(String callId) {
	logger.entry(callId);
	ServiceContext oneContext = createSyncInvokeContext("getCall");
	Object returnObject = null;
	try {
	    if (parkedCallVCCService == null) {
		logger.exit("service parkedCallVCCService not initialized yet.");
		throw new F9RuntimeException("parkedCallVCCService is initializing now, please retry in few seconds.");
	    }
	    return logger.exit(parkedCallVCCService.getCall(callId));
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
     * Passes callId and cursor to the bean and returns its lookup result as it is.
     */
    public ContactLookupResultData getCallContacts_local(String callId, String cursor) {
	logger.entry(callId, cursor);
	ServiceContext oneContext = createSyncInvokeContext("getCallContacts");
	Object returnObject = null;
	try {
	    if (parkedCallVCCService == null) {
		logger.exit("service parkedCallVCCService not initialized yet.");
		throw new F9RuntimeException("parkedCallVCCService is initializing now, please retry in few seconds.");
	    }
	    return logger.exit(parkedCallVCCService.getCallContacts(callId, cursor));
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
     * Local getCallAuxData; the bean's String result is returned unchanged through logger.exit.
     */
    public String getCallAuxData_local(String callId) {
	logger.entry(callId);
	ServiceContext oneContext = createSyncInvokeContext("getCallAuxData");
	Object returnObject = null;
	try {
	    if (parkedCallVCCService == null) {
		logger.exit("service parkedCallVCCService not initialized yet.");
		throw new F9RuntimeException("parkedCallVCCService is initializing now, please retry in few seconds.");
	    }
	    return logger.exit(parkedCallVCCService.getCallAuxData(callId));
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
     * Local retrieveCall; same guard and wrapping as getCall_local, with its own operation name in
     * the context.
     */
    public CallData retrieveCall_local(String callId) {
	logger.entry(callId);
	ServiceContext oneContext = createSyncInvokeContext("retrieveCall");
	Object returnObject = null;
	try {
	    if (parkedCallVCCService == null) {
		logger.exit("service parkedCallVCCService not initialized yet.");
		throw new F9RuntimeException("parkedCallVCCService is initializing now, please retry in few seconds.");
	    }
	    return logger.exit(parkedCallVCCService.retrieveCall(callId));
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
     * Local transferToCampaign; the primitive campaigId is passed straight to the bean without
     * boxing.
     */
    public void transferToCampaign_local(String callId, long campaigId) {
	logger.entry(callId, campaigId);
	ServiceContext oneContext = createSyncInvokeContext("transferToCampaign");
	Object returnObject = null;
	try {
	    if (parkedCallVCCService == null) {
		logger.exit("service parkedCallVCCService not initialized yet.");
		throw new F9RuntimeException("parkedCallVCCService is initializing now, please retry in few seconds.");
	    }
	    parkedCallVCCService.transferToCampaign(callId, campaigId);
	    logger.exit();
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
     * Local transferToSkills; the skill collection and both flags go to the bean in the same order
     * the _rmq twin uses in its array.
     */
    public void transferToSkills_local(String callId, Collection<Long> skillIds, int timeout, boolean isRecordVoicemail, boolean isRecordVmImmediately) {
	logger.entry(callId, skillIds, timeout, isRecordVoicemail, isRecordVmImmediately);
	ServiceContext oneContext = createSyncInvokeContext("transferToSkills");
	Object returnObject = null;
	try {
	    if (parkedCallVCCService == null) {
		logger.exit("service parkedCallVCCService not initialized yet.");
		throw new F9RuntimeException("parkedCallVCCService is initializing now, please retry in few seconds.");
	    }
	    parkedCallVCCService.transferToSkills(callId, skillIds, timeout, isRecordVoicemail, isRecordVmImmediately);
	    logger.exit();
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
     * Local setCallAuxData; the bean's returned String is handed back unchanged through
     * logger.exit.
     */
    public String setCallAuxData_local(String callId, String auxData) {
	logger.entry(callId, auxData);
	ServiceContext oneContext = createSyncInvokeContext("setCallAuxData");
	Object returnObject = null;
	try {
	    if (parkedCallVCCService == null) {
		logger.exit("service parkedCallVCCService not initialized yet.");
		throw new F9RuntimeException("parkedCallVCCService is initializing now, please retry in few seconds.");
	    }
	    return logger.exit(parkedCallVCCService.setCallAuxData(callId, auxData));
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
     * Local onCallReparked; all three arguments are forwarded in order, and a failure of any kind
     * comes back as an F9RuntimeException.
     */
    public void onCallReparked_local(CallLegAddress address, CallInfo callInfo, DialResult result) {
	logger.entry(address, callInfo, result);
	ServiceContext oneContext = createSyncInvokeContext("onCallReparked");
	Object returnObject = null;
	try {
	    if (parkedCallVCCService == null) {
		logger.exit("service parkedCallVCCService not initialized yet.");
		throw new F9RuntimeException("parkedCallVCCService is initializing now, please retry in few seconds.");
	    }
	    parkedCallVCCService.onCallReparked(address, callInfo, result);
	    logger.exit();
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
     * Local transferToAgent; primitive id, timeout and flags are passed to the bean directly.
     */
    public void transferToAgent_local(String callId, long agentId, int timeout, boolean isRecordVoicemail, boolean isRecordVmImmediately) {
	logger.entry(callId, agentId, timeout, isRecordVoicemail, isRecordVmImmediately);
	ServiceContext oneContext = createSyncInvokeContext("transferToAgent");
	Object returnObject = null;
	try {
	    if (parkedCallVCCService == null) {
		logger.exit("service parkedCallVCCService not initialized yet.");
		throw new F9RuntimeException("parkedCallVCCService is initializing now, please retry in few seconds.");
	    }
	    parkedCallVCCService.transferToAgent(callId, agentId, timeout, isRecordVoicemail, isRecordVmImmediately);
	    logger.exit();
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
     * Local transferToSpeedDial; mirrors transferToExternalNumber_local apart from the destination
     * type and the operation name.
     */
    public void transferToSpeedDial_local(String callId, SpeedDialDestinationData destination, int timeout, Long dispositionId, Long dispositionTimeout) {
	logger.entry(callId, destination, timeout, dispositionId, dispositionTimeout);
	ServiceContext oneContext = createSyncInvokeContext("transferToSpeedDial");
	Object returnObject = null;
	try {
	    if (parkedCallVCCService == null) {
		logger.exit("service parkedCallVCCService not initialized yet.");
		throw new F9RuntimeException("parkedCallVCCService is initializing now, please retry in few seconds.");
	    }
	    parkedCallVCCService.transferToSpeedDial(callId, destination, timeout, dispositionId, dispositionTimeout);
	    logger.exit();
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
