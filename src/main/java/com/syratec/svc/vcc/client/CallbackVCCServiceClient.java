/*
 * Routes each callback-service operation either to an in-process ICallbackVCCService or, when none
 * is held, to a synchronous RabbitMQ request sent through a RabbitMQServiceInvoker. initialize
 * pulls both collaborators from the Spring application context and fails when it finds neither;
 * the setters can supply them as well. Each public operation checks the local service field, times
 * the chosen path with System.nanoTime and, when a stats service was injected, records one stat
 * tagged "local" or "rmq" with an error flag. The matching _rmq helper packs the arguments into an
 * Object array for the invoker, while the _local helper delegates directly and turns every failure
 * into an F9RuntimeException.
 */
package com.syratec.svc.vcc.client;

import com.syratec.cc.interfaces.CallbackValue;
import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.vcc.agent.data.CallbackData;
import com.syratec.svc.vcc.agent.data.CallbackFilterData;
import com.syratec.svc.vcc.agent.data.CallbackStatesData;
import com.syratec.svc.vcc.interfaces.ICallbackVCCService;

import java.util.Collection;

import javax.annotation.Resource;

/**
 * Client-side implementation of ICallbackVCCService that also runs as a bean init processor, so
 * initialize is expected to run before any operation; the operations hold no state of their own
 * beyond the two collaborator fields and the optional stats service.
 */
public class CallbackVCCServiceClient implements ICallbackVCCService, IBeanInitProcessor {

	/**
	 * Logger category is the fixed prefix plus this class name, so log configuration for that
	 * prefix covers the trace output of every method here and the info output of the _rmq helpers.
	 */
	private final static ILogger logger = Log4jLogger.build( "freedom.initprocessor." + CallbackVCCServiceClient.class.getName() );

	/**
	 * Fully qualified interface name; it is read only by createSyncInvokeContext, where it becomes
	 * the service interface name of the built context.
	 */
	@SuppressWarnings("unused")
	private static String serviceName = "com.syratec.svc.vcc.interfaces.ICallbackVCCService";

	/**
	 * Injected by bean name; every operation checks it for null, so without this bean the calls
	 * still run but no stats are recorded.
	 */
	@Resource(name="statServiceImpl")
	private IStatService statsService;


	/**
	 * Used only by the _rmq helpers; it must be set, by initialize or setInvoker, before any call
	 * that takes the rmq path, otherwise that call fails on a null invoker.
	 */
	private RabbitMQServiceInvoker invoker;
	/**
	 * Its nullness is the routing switch: null sends every operation to the _rmq helper, non-null
	 * sends it to the _local helper.
	 */
	private ICallbackVCCService callbackVCCService;

	/**
	 * traceExit hands back the value it logs, which is how the field reaches the caller while the
	 * exit is traced.
	 */
	public ICallbackVCCService getCallbackVCCService() {
		logger.trace( "getCallbackVCCService()" );
		return logger.traceExit( "getCallbackVCCService returns '<>'", this.callbackVCCService);
	}

	/**
	 * A service set here before initialize is kept, because initialize only looks beans up while
	 * the field is still null; setting null later moves all following calls onto the rmq path.
	 */
	public void setCallbackVCCService(
			ICallbackVCCService callbackVCCService) {
		logger.trace( "setCallbackVCCService(callbackVCCService='<>')", callbackVCCService);
		this.callbackVCCService = callbackVCCService;
		logger.traceExit( "setCallbackVCCService returns", null);

	}

	public RabbitMQServiceInvoker getInvoker() {
		logger.trace( "getInvoker()" );
		return logger.traceExit( "getInvoker returns '<>'", this.invoker);
	}

	/**
	 * An invoker set here is replaced when initialize runs and the context holds the invoker bean,
	 * because that lookup does not check for an existing value.
	 */
	public void setInvoker(RabbitMQServiceInvoker invoker) {
		logger.trace( "setInvoker(invoker='<>')", invoker);
		this.invoker = invoker;
		logger.traceExit( "setInvoker returns", null);

	}

	/**
	 * Fills the two collaborator fields from the application context and enforces that at least
	 * one call route exists afterwards.
	 */
	public void initialize()
	{
		logger.trace( "initialize()" );
		// The proxy bean is tried first; when both beans exist the proxy wins and the impl lookup
		// below is skipped because the field is no longer null.
		if( null == this.callbackVCCService && SpringApplicationContext.containsBean("callbackVCCServiceProxy") )
		{
			this.callbackVCCService = (ICallbackVCCService) SpringApplicationContext.getBean("callbackVCCServiceProxy");
		}
		// Fallback to the plain implementation only when neither a setter nor the proxy lookup has
		// provided a service.
		if( null == this.callbackVCCService && SpringApplicationContext.containsBean("callbackVCCServiceImpl") )
		{
			this.callbackVCCService = (ICallbackVCCService) SpringApplicationContext.getBean("callbackVCCServiceImpl");
		}

		// Looked up independently of the local service, so both fields can end up set; the local
		// service then takes every call and the invoker is held but not used.
		if( SpringApplicationContext.containsBean("callbackVCCServiceRabbitMQServiceInvoker") )
		{
			this.invoker = (RabbitMQServiceInvoker) SpringApplicationContext.getBean("callbackVCCServiceRabbitMQServiceInvoker");
		}
		// Fails start-up only when both routes are missing; one of them is enough, for example an
		// invoker alone sends every call over RabbitMQ.
		if( this.invoker == null && this.callbackVCCService == null)
		{
			throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
		}
		logger.traceExit( "initialize returns", null);

	}

	/**
	 * Dispatches to the rmq or local helper and wraps it in timing and stats; every other public
	 * operation below follows the same shape with its own stat name.
	 */
	@Override
	public void removeCallback(long callbackId) {
		logger.trace( "removeCallback(callbackId='<>')", callbackId);

		// Checked on every call rather than once, so a service set or cleared through the setter
		// takes effect on the next call.
		if (this.callbackVCCService == null) {
			// Start time is captured before the helper runs, so the recorded duration includes the
			// remote round trip or the local call plus its logging.
			long start = System.nanoTime();
			// The catch block sets this before rethrowing, which lets the finally block tell
			// success from failure without catching a second time.
			boolean ie_error = false;
			try {
				removeCallback_rmq(callbackId);
			} catch (Throwable ex) {
				ie_error = true;
				// Rethrowing the caught Throwable unchanged is allowed without a throws clause
				// because the try body can only throw unchecked exceptions, so callers see the
				// original exception.
				throw ex;
			} finally {
				// Stats are optional; with no stats service the finally block records nothing and
				// the call result is unaffected.
				if (this.statsService != null) {
					if (!ie_error) {
						// Records operation name, route tag, error flag, start and elapsed
						// nanoseconds; a call that starts at 1,000,000 ns and ends at 4,000,000 ns
						// records an elapsed time of 3,000,000 ns.
						this.statsService.addStat("callbackVCCService.removeCallback", "rmq", false, start, System.nanoTime()-start);
					} else {
						this.statsService.addStat("callbackVCCService.removeCallback", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				removeCallback_local(callbackId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("callbackVCCService.removeCallback", "local", false, start, System.nanoTime()-start);
					} else {
						this.statsService.addStat("callbackVCCService.removeCallback", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
		logger.traceExit( "removeCallback returns", null);

	}

	/**
	 * Sends the single id over RabbitMQ and waits for the reply; the reply value is discarded
	 * because the operation returns nothing.
	 */
	private void removeCallback_rmq(long callbackId) {
		logger.info( "removeCallback_rmq(callbackId='<>')", callbackId);

		// The Object array carries the arguments in interface parameter order; the long id is
		// autoboxed into a Long here.
		Object[] array = new Object[1];
		array[0] = callbackId;
		// Every _rmq helper builds its routing key from null, so all operations of this client
		// share the same routing.
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The operation name string must match the method name the receiving side dispatches on;
		// the last argument is passed as false by every helper.
		this.invoker.synchronousInvoke(array, "removeCallback", routingKey, false);
		logger.infoExit( "removeCallback_rmq returns", null);

	}
	/**
	 * Same dispatch, timing and stats pattern as removeCallback, with the stat name
	 * callbackVCCService.makeCallback and six arguments passed through unchanged.
	 */
	@Override
	public void makeCallback(long callbackId, Long contactId, boolean skipDNCCheck, boolean skipMultipleContactsCheck, boolean autoResolveDialingRules, String ucSipTrunk) {
		logger.trace( "makeCallback(callbackId='<>', contactId='<>', skipDNCCheck='<>', skipMultipleContactsCheck='<>', autoResolveDialingRules='<>', ucSipTrunk='<>')", callbackId, contactId, skipDNCCheck, skipMultipleContactsCheck, autoResolveDialingRules, ucSipTrunk);

		if (this.callbackVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				makeCallback_rmq(callbackId, contactId, skipDNCCheck, skipMultipleContactsCheck, autoResolveDialingRules, ucSipTrunk);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("callbackVCCService.makeCallback", "rmq", false, start, System.nanoTime()-start);
					} else {
						this.statsService.addStat("callbackVCCService.makeCallback", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				makeCallback_local(callbackId, contactId, skipDNCCheck, skipMultipleContactsCheck, autoResolveDialingRules, ucSipTrunk);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("callbackVCCService.makeCallback", "local", false, start, System.nanoTime()-start);
					} else {
						this.statsService.addStat("callbackVCCService.makeCallback", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
		logger.traceExit( "makeCallback returns", null);

	}

	private void makeCallback_rmq(long callbackId, Long contactId, boolean skipDNCCheck, boolean skipMultipleContactsCheck, boolean autoResolveDialingRules, String ucSipTrunk) {
		logger.info( "makeCallback_rmq(callbackId='<>', contactId='<>', skipDNCCheck='<>', skipMultipleContactsCheck='<>', autoResolveDialingRules='<>', ucSipTrunk='<>')", callbackId, contactId, skipDNCCheck, skipMultipleContactsCheck, autoResolveDialingRules, ucSipTrunk);

		// Six slots, one per interface parameter, in the same order as the method signature; the
		// receiver relies on this position order.
		Object[] array = new Object[6];
		array[0] = callbackId;
		// contactId is a Long and may be null, in which case a null element is sent; the booleans
		// below are autoboxed.
		array[1] = contactId;
		array[2] = skipDNCCheck;
		array[3] = skipMultipleContactsCheck;
		array[4] = autoResolveDialingRules;
		array[5] = ucSipTrunk;
		String routingKey = RoutingKey.buildRouitingKey(null);
		this.invoker.synchronousInvoke(array, "makeCallback", routingKey, false);
		logger.infoExit( "makeCallback_rmq returns", null);

	}
	/**
	 * Returning from inside the try still runs the finally block, so the stat is recorded after
	 * the result has been obtained and before it reaches the caller.
	 */
	@Override
	public CallbackStatesData getCallbacksSnooze() {
		logger.trace( "getCallbacksSnooze()" );

		if (this.callbackVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The rmq result is passed through traceExit, which returns it, so logging happens
				// inside the timed section.
				return logger.traceExit( "getCallbacksSnooze returns '<>'", getCallbacksSnooze_rmq());
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("callbackVCCService.getCallbacksSnooze", "rmq", false, start, System.nanoTime()-start);
					} else {
						this.statsService.addStat("callbackVCCService.getCallbacksSnooze", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit( "getCallbacksSnooze returns '<>'", getCallbacksSnooze_local());
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("callbackVCCService.getCallbacksSnooze", "local", false, start, System.nanoTime()-start);
					} else {
						this.statsService.addStat("callbackVCCService.getCallbacksSnooze", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
	}

	private CallbackStatesData getCallbacksSnooze_rmq() {
		logger.info( "getCallbacksSnooze_rmq()" );

		// An empty array is sent because this operation takes no arguments.
		Object[] array = new Object[0];
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The reply is cast to CallbackStatesData; a reply of another type throws
		// ClassCastException here, which the caller records as an error stat.
		CallbackStatesData retObj = (CallbackStatesData) this.invoker.synchronousInvoke(array, "getCallbacksSnooze", routingKey, false);
		return logger.infoExit( "getCallbacksSnooze_rmq returns '<>'", retObj);
	}
	/**
	 * Same pattern with stat name callbackVCCService.markCallbackDone; nothing is returned.
	 */
	@Override
	public void markCallbackDone(long callbackId) {
		logger.trace( "markCallbackDone(callbackId='<>')", callbackId);

		if (this.callbackVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				markCallbackDone_rmq(callbackId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("callbackVCCService.markCallbackDone", "rmq", false, start, System.nanoTime()-start);
					} else {
						this.statsService.addStat("callbackVCCService.markCallbackDone", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				markCallbackDone_local(callbackId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("callbackVCCService.markCallbackDone", "local", false, start, System.nanoTime()-start);
					} else {
						this.statsService.addStat("callbackVCCService.markCallbackDone", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
		logger.traceExit( "markCallbackDone returns", null);

	}

	/**
	 * Sends the single id and ignores the reply, like removeCallback_rmq but under the
	 * markCallbackDone operation name.
	 */
	private void markCallbackDone_rmq(long callbackId) {
		logger.info( "markCallbackDone_rmq(callbackId='<>')", callbackId);

		Object[] array = new Object[1];
		array[0] = callbackId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		this.invoker.synchronousInvoke(array, "markCallbackDone", routingKey, false);
		logger.infoExit( "markCallbackDone_rmq returns", null);

	}
	/**
	 * Returns the id produced by whichever route is active; the stat is recorded in the finally
	 * block after that id is known.
	 */
	@Override
	public long addCallback(CallbackData callback) {
		logger.trace( "addCallback(callback='<>')", callback);

		if (this.callbackVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit( "addCallback returns '<>'", addCallback_rmq(callback));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("callbackVCCService.addCallback", "rmq", false, start, System.nanoTime()-start);
					} else {
						this.statsService.addStat("callbackVCCService.addCallback", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit( "addCallback returns '<>'", addCallback_local(callback));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("callbackVCCService.addCallback", "local", false, start, System.nanoTime()-start);
					} else {
						this.statsService.addStat("callbackVCCService.addCallback", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
	}

	/**
	 * Sends the callback object as the sole argument and converts the reply into the returned id.
	 */
	private long addCallback_rmq(CallbackData callback) {
		logger.info( "addCallback_rmq(callback='<>')", callback);

		Object[] array = new Object[1];
		array[0] = callback;
		String routingKey = RoutingKey.buildRouitingKey(null);
		// Casting the Object reply to long unboxes it as a Long, so a null reply throws
		// NullPointerException and a non-Long reply throws ClassCastException.
		long retObj = (long) this.invoker.synchronousInvoke(array, "addCallback", routingKey, false);
		return logger.infoExit( "addCallback_rmq returns '<>'", retObj);
	}
	/**
	 * Same pattern with stat name callbackVCCService.onCallbackAdded; the CallbackValue is handed
	 * to the chosen route as given.
	 */
	@Override
	public void onCallbackAdded(CallbackValue callback) {
		logger.trace( "onCallbackAdded(callback='<>')", callback);

		if (this.callbackVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onCallbackAdded_rmq(callback);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("callbackVCCService.onCallbackAdded", "rmq", false, start, System.nanoTime()-start);
					} else {
						this.statsService.addStat("callbackVCCService.onCallbackAdded", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onCallbackAdded_local(callback);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("callbackVCCService.onCallbackAdded", "local", false, start, System.nanoTime()-start);
					} else {
						this.statsService.addStat("callbackVCCService.onCallbackAdded", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
		logger.traceExit( "onCallbackAdded returns", null);

	}

	/**
	 * Sends the CallbackValue as the only element of the array and waits for the synchronous reply
	 * before returning.
	 */
	private void onCallbackAdded_rmq(CallbackValue callback) {
		logger.info( "onCallbackAdded_rmq(callback='<>')", callback);

		Object[] array = new Object[1];
		array[0] = callback;
		String routingKey = RoutingKey.buildRouitingKey(null);
		this.invoker.synchronousInvoke(array, "onCallbackAdded", routingKey, false);
		logger.infoExit( "onCallbackAdded_rmq returns", null);

	}
	/**
	 * Takes a collection of ids in one call; the collection is forwarded as a single argument on
	 * either route rather than one call per id.
	 */
	@Override
	public void dismissCallback(Collection<Long> callbackIds) {
		logger.trace( "dismissCallback(callbackIds='<>')", callbackIds);

		if (this.callbackVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				dismissCallback_rmq(callbackIds);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("callbackVCCService.dismissCallback", "rmq", false, start, System.nanoTime()-start);
					} else {
						this.statsService.addStat("callbackVCCService.dismissCallback", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				dismissCallback_local(callbackIds);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("callbackVCCService.dismissCallback", "local", false, start, System.nanoTime()-start);
					} else {
						this.statsService.addStat("callbackVCCService.dismissCallback", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
		logger.traceExit( "dismissCallback returns", null);

	}

	private void dismissCallback_rmq(Collection<Long> callbackIds) {
		logger.info( "dismissCallback_rmq(callbackIds='<>')", callbackIds);

		// One slot holding the whole collection, so the receiver gets the collection as one
		// parameter.
		Object[] array = new Object[1];
		array[0] = callbackIds;
		String routingKey = RoutingKey.buildRouitingKey(null);
		this.invoker.synchronousInvoke(array, "dismissCallback", routingKey, false);
		logger.infoExit( "dismissCallback_rmq returns", null);

	}
	/**
	 * Returns the filtered callbacks from the active route; the result passes through traceExit
	 * before the stat is recorded.
	 */
	@Override
	public Collection<CallbackData> getCallbacks(CallbackFilterData filter) {
		logger.trace( "getCallbacks(filter='<>')", filter);

		if (this.callbackVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit( "getCallbacks returns '<>'", getCallbacks_rmq(filter));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("callbackVCCService.getCallbacks", "rmq", false, start, System.nanoTime()-start);
					} else {
						this.statsService.addStat("callbackVCCService.getCallbacks", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit( "getCallbacks returns '<>'", getCallbacks_local(filter));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("callbackVCCService.getCallbacks", "local", false, start, System.nanoTime()-start);
					} else {
						this.statsService.addStat("callbackVCCService.getCallbacks", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
	}

	private Collection<CallbackData> getCallbacks_rmq(CallbackFilterData filter) {
		logger.info( "getCallbacks_rmq(filter='<>')", filter);

		Object[] array = new Object[1];
		array[0] = filter;
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The reply is cast to a raw Collection and assigned without checking element types, so a
		// wrongly typed element only fails later when the caller reads it.
		Collection<CallbackData> retObj = (Collection) this.invoker.synchronousInvoke(array, "getCallbacks", routingKey, false);
		return logger.infoExit( "getCallbacks_rmq returns '<>'", retObj);
	}
	/**
	 * Same pattern with stat name callbackVCCService.updateCallback; nothing is returned.
	 */
	@Override
	public void updateCallback(CallbackData callback) {
		logger.trace( "updateCallback(callback='<>')", callback);

		if (this.callbackVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				updateCallback_rmq(callback);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("callbackVCCService.updateCallback", "rmq", false, start, System.nanoTime()-start);
					} else {
						this.statsService.addStat("callbackVCCService.updateCallback", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				updateCallback_local(callback);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("callbackVCCService.updateCallback", "local", false, start, System.nanoTime()-start);
					} else {
						this.statsService.addStat("callbackVCCService.updateCallback", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
		logger.traceExit( "updateCallback returns", null);

	}

	/**
	 * Sends the CallbackData as the sole argument under the updateCallback operation name and
	 * discards the reply.
	 */
	private void updateCallback_rmq(CallbackData callback) {
		logger.info( "updateCallback_rmq(callback='<>')", callback);

		Object[] array = new Object[1];
		array[0] = callback;
		String routingKey = RoutingKey.buildRouitingKey(null);
		this.invoker.synchronousInvoke(array, "updateCallback", routingKey, false);
		logger.infoExit( "updateCallback_rmq returns", null);

	}
	/**
	 * The CallbackValue is sent or passed on whole.
	 */
	@Override
	public void onCallbackRemoved(CallbackValue callback) {
		logger.trace( "onCallbackRemoved(callback='<>')", callback);

		// Same local-versus-rmq switch as the other operations, recorded under
		// callbackVCCService.onCallbackRemoved.
		if (this.callbackVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onCallbackRemoved_rmq(callback);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("callbackVCCService.onCallbackRemoved", "rmq", false, start, System.nanoTime()-start);
					} else {
						this.statsService.addStat("callbackVCCService.onCallbackRemoved", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onCallbackRemoved_local(callback);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("callbackVCCService.onCallbackRemoved", "local", false, start, System.nanoTime()-start);
					} else {
						this.statsService.addStat("callbackVCCService.onCallbackRemoved", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
		logger.traceExit( "onCallbackRemoved returns", null);

	}

	/**
	 * Sends the CallbackValue as the only argument under the onCallbackRemoved operation name and
	 * waits for the reply.
	 */
	private void onCallbackRemoved_rmq(CallbackValue callback) {
		logger.info( "onCallbackRemoved_rmq(callback='<>')", callback);

		Object[] array = new Object[1];
		array[0] = callback;
		String routingKey = RoutingKey.buildRouitingKey(null);
		this.invoker.synchronousInvoke(array, "onCallbackRemoved", routingKey, false);
		logger.infoExit( "onCallbackRemoved_rmq returns", null);

	}
	/**
	 * Batch form of updateCallback that returns a collection from the active route, timed and
	 * recorded under callbackVCCService.updateCallbacks.
	 */
	@Override
	public Collection<CallbackData> updateCallbacks(Collection<CallbackData> callbacks) {
		logger.trace( "updateCallbacks(callbacks='<>')", callbacks);

		if (this.callbackVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit( "updateCallbacks returns '<>'", updateCallbacks_rmq(callbacks));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("callbackVCCService.updateCallbacks", "rmq", false, start, System.nanoTime()-start);
					} else {
						this.statsService.addStat("callbackVCCService.updateCallbacks", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit( "updateCallbacks returns '<>'", updateCallbacks_local(callbacks));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("callbackVCCService.updateCallbacks", "local", false, start, System.nanoTime()-start);
					} else {
						this.statsService.addStat("callbackVCCService.updateCallbacks", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
	}

	private Collection<CallbackData> updateCallbacks_rmq(Collection<CallbackData> callbacks) {
		logger.info( "updateCallbacks_rmq(callbacks='<>')", callbacks);

		Object[] array = new Object[1];
		array[0] = callbacks;
		String routingKey = RoutingKey.buildRouitingKey(null);
		// As with getCallbacks, the reply is cast to a raw Collection, so element types are not
		// checked here.
		Collection<CallbackData> retObj = (Collection) this.invoker.synchronousInvoke(array, "updateCallbacks", routingKey, false);
		return logger.infoExit( "updateCallbacks_rmq returns '<>'", retObj);
	}
	/**
	 * Batch removal returning a collection of ids from the active route, recorded under
	 * callbackVCCService.removeCallbacks.
	 */
	@Override
	public Collection<Long> removeCallbacks(Collection<Long> callbackIds) {
		logger.trace( "removeCallbacks(callbackIds='<>')", callbackIds);

		if (this.callbackVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit( "removeCallbacks returns '<>'", removeCallbacks_rmq(callbackIds));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("callbackVCCService.removeCallbacks", "rmq", false, start, System.nanoTime()-start);
					} else {
						this.statsService.addStat("callbackVCCService.removeCallbacks", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit( "removeCallbacks returns '<>'", removeCallbacks_local(callbackIds));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("callbackVCCService.removeCallbacks", "local", false, start, System.nanoTime()-start);
					} else {
						this.statsService.addStat("callbackVCCService.removeCallbacks", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
	}

	private Collection<Long> removeCallbacks_rmq(Collection<Long> callbackIds) {
		logger.info( "removeCallbacks_rmq(callbackIds='<>')", callbackIds);

		Object[] array = new Object[1];
		array[0] = callbackIds;
		String routingKey = RoutingKey.buildRouitingKey(null);
		// Raw Collection cast of the reply; Long element types are assumed, not verified.
		Collection<Long> retObj = (Collection) this.invoker.synchronousInvoke(array, "removeCallbacks", routingKey, false);
		return logger.infoExit( "removeCallbacks_rmq returns '<>'", retObj);
	}
	/**
	 * Applies one timestamp to every id in the collection in a single call, recorded under
	 * callbackVCCService.snoozeCallback.
	 */
	@Override
	public void snoozeCallback(Collection<Long> callbackIds, long untilTimestamp) {
		logger.trace( "snoozeCallback(callbackIds='<>', untilTimestamp='<>')", callbackIds, untilTimestamp);

		if (this.callbackVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				snoozeCallback_rmq(callbackIds, untilTimestamp);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("callbackVCCService.snoozeCallback", "rmq", false, start, System.nanoTime()-start);
					} else {
						this.statsService.addStat("callbackVCCService.snoozeCallback", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				snoozeCallback_local(callbackIds, untilTimestamp);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("callbackVCCService.snoozeCallback", "local", false, start, System.nanoTime()-start);
					} else {
						this.statsService.addStat("callbackVCCService.snoozeCallback", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
		logger.traceExit( "snoozeCallback returns", null);

	}

	private void snoozeCallback_rmq(Collection<Long> callbackIds, long untilTimestamp) {
		logger.info( "snoozeCallback_rmq(callbackIds='<>', untilTimestamp='<>')", callbackIds, untilTimestamp);

		// Two slots: the id collection first and the autoboxed timestamp second, matching the
		// parameter order.
		Object[] array = new Object[2];
		array[0] = callbackIds;
		array[1] = untilTimestamp;
		String routingKey = RoutingKey.buildRouitingKey(null);
		this.invoker.synchronousInvoke(array, "snoozeCallback", routingKey, false);
		logger.infoExit( "snoozeCallback_rmq returns", null);

	}

	/**
	 * Builds a ServiceContext naming this interface and the given operation with the LOCAL
	 * protocol; none of the operations in this class calls it.
	 */
	private ServiceContext createSyncInvokeContext(String operationName)
	{
		ServiceContext context = new ServiceContext();
		context.setServiceInterfaceName(serviceName);
		context.setOperationName(operationName);
		// Marks the context as a local call through ProtocolEnum.LOCAL.
		context.setProtocolEnum(ProtocolEnum.LOCAL);
		return context;
	}


	/**
	 * Delegates to the local service and normalizes failures so that only F9RuntimeException
	 * leaves this helper; the other _local helpers repeat this with their own method.
	 */
	private void removeCallback_local(long callbackId) {
		try {
			// Guards against the field being null by the time the helper runs, turning that case
			// into an F9RuntimeException that asks the caller to retry.
			if( null == this.callbackVCCService )
			{
				logger.trace( "service callbackVCCService not initialized yet." );
				throw new F9RuntimeException("callbackVCCService is initializing now, please retry in few seconds.");
			}
			this.callbackVCCService.removeCallback(callbackId);

		} catch (F9RuntimeException f9ex) {
			// Logs the underlying cause when one exists, otherwise the exception itself, then
			// rethrows the same F9RuntimeException unchanged.
			logger.catching((null == f9ex.getCause()) ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);

		} catch (Throwable t) {
			// Any other Throwable, including Errors, is logged together with its direct cause
			// before being wrapped.
			logger.catching(t);
			if (null != t.getCause())
			{
				logger.catching(t.getCause());
			}
			// The wrapping means callers on the local path see an F9RuntimeException even when the
			// service threw something else, while the public method still records the error stat.
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	/**
	 * Passes all six arguments to the local service unchanged, with the same null guard and
	 * exception conversion as removeCallback_local.
	 */
	private void makeCallback_local(long callbackId, Long contactId, boolean skipDNCCheck, boolean skipMultipleContactsCheck, boolean autoResolveDialingRules, String ucSipTrunk) {
		try {
			if( null == this.callbackVCCService )
			{
				logger.trace( "service callbackVCCService not initialized yet." );
				throw new F9RuntimeException("callbackVCCService is initializing now, please retry in few seconds.");
			}
			this.callbackVCCService.makeCallback(callbackId, contactId, skipDNCCheck, skipMultipleContactsCheck, autoResolveDialingRules, ucSipTrunk);

		} catch (F9RuntimeException f9ex) {
			logger.catching((null == f9ex.getCause()) ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);

		} catch (Throwable t) {
			logger.catching(t);
			if (null != t.getCause())
			{
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	/**
	 * Returns the local service result directly; failures are converted into F9RuntimeException
	 * the same way as in the other _local helpers.
	 */
	private CallbackStatesData getCallbacksSnooze_local() {
		try {
			if( null == this.callbackVCCService )
			{
				logger.trace( "service callbackVCCService not initialized yet." );
				throw new F9RuntimeException("callbackVCCService is initializing now, please retry in few seconds.");
			}
			return this.callbackVCCService.getCallbacksSnooze();

		} catch (F9RuntimeException f9ex) {
			logger.catching((null == f9ex.getCause()) ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);

		} catch (Throwable t) {
			logger.catching(t);
			if (null != t.getCause())
			{
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	/**
	 * Local delegate for markCallbackDone with the same null guard, logging and wrapping.
	 */
	private void markCallbackDone_local(long callbackId) {
		try {
			if( null == this.callbackVCCService )
			{
				logger.trace( "service callbackVCCService not initialized yet." );
				throw new F9RuntimeException("callbackVCCService is initializing now, please retry in few seconds.");
			}
			this.callbackVCCService.markCallbackDone(callbackId);

		} catch (F9RuntimeException f9ex) {
			logger.catching((null == f9ex.getCause()) ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);

		} catch (Throwable t) {
			logger.catching(t);
			if (null != t.getCause())
			{
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	/**
	 * Returns the id from the local service; on failure no id is returned and an
	 * F9RuntimeException propagates instead.
	 */
	private long addCallback_local(CallbackData callback) {
		try {
			if( null == this.callbackVCCService )
			{
				logger.trace( "service callbackVCCService not initialized yet." );
				throw new F9RuntimeException("callbackVCCService is initializing now, please retry in few seconds.");
			}
			return this.callbackVCCService.addCallback(callback);

		} catch (F9RuntimeException f9ex) {
			logger.catching((null == f9ex.getCause()) ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);

		} catch (Throwable t) {
			logger.catching(t);
			if (null != t.getCause())
			{
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	/**
	 * Local delegate for onCallbackAdded, forwarding the CallbackValue with the same guard and
	 * wrapping.
	 */
	private void onCallbackAdded_local(CallbackValue callback) {
		try {
			if( null == this.callbackVCCService )
			{
				logger.trace( "service callbackVCCService not initialized yet." );
				throw new F9RuntimeException("callbackVCCService is initializing now, please retry in few seconds.");
			}
			this.callbackVCCService.onCallbackAdded(callback);

		} catch (F9RuntimeException f9ex) {
			logger.catching((null == f9ex.getCause()) ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);

		} catch (Throwable t) {
			logger.catching(t);
			if (null != t.getCause())
			{
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	/**
	 * Local delegate for dismissCallback; the collection is handed over as received.
	 */
	private void dismissCallback_local(Collection<Long> callbackIds) {
		try {
			if( null == this.callbackVCCService )
			{
				logger.trace( "service callbackVCCService not initialized yet." );
				throw new F9RuntimeException("callbackVCCService is initializing now, please retry in few seconds.");
			}
			this.callbackVCCService.dismissCallback(callbackIds);

		} catch (F9RuntimeException f9ex) {
			logger.catching((null == f9ex.getCause()) ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);

		} catch (Throwable t) {
			logger.catching(t);
			if (null != t.getCause())
			{
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	/**
	 * Returns whatever collection the local service produces for the filter, after the same guard.
	 */
	private Collection<CallbackData> getCallbacks_local(CallbackFilterData filter) {
		try {
			if( null == this.callbackVCCService )
			{
				logger.trace( "service callbackVCCService not initialized yet." );
				throw new F9RuntimeException("callbackVCCService is initializing now, please retry in few seconds.");
			}
			return this.callbackVCCService.getCallbacks(filter);

		} catch (F9RuntimeException f9ex) {
			logger.catching((null == f9ex.getCause()) ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);

		} catch (Throwable t) {
			logger.catching(t);
			if (null != t.getCause())
			{
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	/**
	 * Local delegate for updateCallback with the same null guard and exception conversion.
	 */
	private void updateCallback_local(CallbackData callback) {
		try {
			if( null == this.callbackVCCService )
			{
				logger.trace( "service callbackVCCService not initialized yet." );
				throw new F9RuntimeException("callbackVCCService is initializing now, please retry in few seconds.");
			}
			this.callbackVCCService.updateCallback(callback);

		} catch (F9RuntimeException f9ex) {
			logger.catching((null == f9ex.getCause()) ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);

		} catch (Throwable t) {
			logger.catching(t);
			if (null != t.getCause())
			{
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	/**
	 * Local delegate for onCallbackRemoved, forwarding the CallbackValue as received.
	 */
	private void onCallbackRemoved_local(CallbackValue callback) {
		try {
			if( null == this.callbackVCCService )
			{
				logger.trace( "service callbackVCCService not initialized yet." );
				throw new F9RuntimeException("callbackVCCService is initializing now, please retry in few seconds.");
			}
			this.callbackVCCService.onCallbackRemoved(callback);

		} catch (F9RuntimeException f9ex) {
			logger.catching((null == f9ex.getCause()) ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);

		} catch (Throwable t) {
			logger.catching(t);
			if (null != t.getCause())
			{
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	/**
	 * Returns the collection produced by the local service for the batch update; failures become
	 * F9RuntimeException.
	 */
	private Collection<CallbackData> updateCallbacks_local(Collection<CallbackData> callbacks) {
		try {
			if( null == this.callbackVCCService )
			{
				logger.trace( "service callbackVCCService not initialized yet." );
				throw new F9RuntimeException("callbackVCCService is initializing now, please retry in few seconds.");
			}
			return this.callbackVCCService.updateCallbacks(callbacks);

		} catch (F9RuntimeException f9ex) {
			logger.catching((null == f9ex.getCause()) ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);

		} catch (Throwable t) {
			logger.catching(t);
			if (null != t.getCause())
			{
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	/**
	 * Returns the id collection produced by the local service for the batch removal, after the
	 * same guard.
	 */
	private Collection<Long> removeCallbacks_local(Collection<Long> callbackIds) {
		try {
			if( null == this.callbackVCCService )
			{
				logger.trace( "service callbackVCCService not initialized yet." );
				throw new F9RuntimeException("callbackVCCService is initializing now, please retry in few seconds.");
			}
			return this.callbackVCCService.removeCallbacks(callbackIds);

		} catch (F9RuntimeException f9ex) {
			logger.catching((null == f9ex.getCause()) ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);

		} catch (Throwable t) {
			logger.catching(t);
			if (null != t.getCause())
			{
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	/**
	 * Local delegate for snoozeCallback, passing the ids and timestamp through in their original
	 * order.
	 */
	private void snoozeCallback_local(Collection<Long> callbackIds, long untilTimestamp) {
		try {
			if( null == this.callbackVCCService )
			{
				logger.trace( "service callbackVCCService not initialized yet." );
				throw new F9RuntimeException("callbackVCCService is initializing now, please retry in few seconds.");
			}
			this.callbackVCCService.snoozeCallback(callbackIds, untilTimestamp);

		} catch (F9RuntimeException f9ex) {
			logger.catching((null == f9ex.getCause()) ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);

		} catch (Throwable t) {
			logger.catching(t);
			if (null != t.getCause())
			{
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

}
