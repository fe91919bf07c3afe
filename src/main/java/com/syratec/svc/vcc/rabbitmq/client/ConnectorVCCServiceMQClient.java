/*
 * Implements IConnectorVCCService by sending each call either to a local service bean or to a
 * remote service over RabbitMQ. initialize() looks up the local bean once. While the
 * connectorVCCService field is null, every interface method takes the remote path. That path packs
 * the arguments into an Object array and calls invoker.synchronousInvoke with the method name.
 * When the field is set, the call goes to the matching _local method, which delegates to the bean
 * and turns failures into F9RuntimeException. On both paths the elapsed nanoseconds and an error
 * flag are sent to the optional statsService.
 */
package com.syratec.svc.vcc.rabbitmq.client;

import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.vcc.agent.data.ManualConnectorData;
import com.syratec.svc.vcc.agent.data.PendingConnectorData;
import com.syratec.svc.vcc.connectors.ConnectorTriggerData;
import com.syratec.svc.vcc.interfaces.IConnectorVCCService;

import java.util.Collection;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Client Proxy for the Interface IConnectorVCCService.
 */
public class ConnectorVCCServiceMQClient implements IConnectorVCCService, IBeanInitProcessor {
 	/**
 	 * The logger name is the class name under a fixed prefix. entry, exit, catching and throwing
 	 * are log4j flow-tracing calls, and exit(value) returns its argument unchanged, so it can wrap
 	 * a return expression.
 	 */
 	private static final Logger logger = LogManager.getLogger("freedom.mqclient." + ConnectorVCCServiceMQClient.class.getName());
 	/**
 	 * The fully qualified interface name. createSyncInvokeContext copies it into every
 	 * ServiceContext it builds.
 	 */
 	private static String serviceName = "com.syratec.svc.vcc.interfaces.IConnectorVCCService";
 	
 	/**
 	 * Optional. While it is null, the dispatching methods skip all timing reports, but the calls
 	 * themselves still run.
 	 */
 	private IStatService statsService;
 	
 	/**
 	 * The container injects the bean named statServiceImpl here. If it is never called,
 	 * statsService stays null and statistics are silently skipped.
 	 */
 	@Resource(name = "statServiceImpl")
 	public void setStatisticsService(IStatService statsService) {
 		this.statsService = statsService;
 	}
 	
 	/**
 	 * Holds the local implementation, or null if initialize() found none. Each dispatching method
 	 * tests this field on every call to choose between the "local" and "rmq" paths.
 	 */
 	private IConnectorVCCService connectorVCCService;
 	
	/**
	 * Returns the resolved local bean, or null when calls go over RabbitMQ.
	 */
	public IConnectorVCCService getConnectorVCCService() {
		return connectorVCCService;
	}

	/**
	 * Every _rmq method calls this invoker, so it must be set through setInvoker before any call
	 * goes down the remote path.
	 */
	private RabbitMQServiceInvoker invoker;
 	public RabbitMQServiceInvoker getInvoker() {
		return invoker;
	}

	public void setInvoker(RabbitMQServiceInvoker invoker) {
		this.invoker = invoker;
	}

	/**
	 * Looks up the bean named connectorVCCServiceImpl once. If the bean is absent, the field stays
	 * null and all calls go remote. The lookup is not retried later, so a bean registered after
	 * this call is only used if initialize() runs again. The cast fails with ClassCastException if
	 * the bean does not implement IConnectorVCCService.
	 */
	public void initialize() {
	 	if (SpringApplicationContext.containsBean("connectorVCCServiceImpl")) {
	 		connectorVCCService = (IConnectorVCCService) SpringApplicationContext.getBean("connectorVCCServiceImpl");
	 	}
 	}
 	
	/**
	 * No-argument constructor for the container. Every dependency arrives later through the
	 * setters and initialize().
	 */
	public ConnectorVCCServiceMQClient() {
	}
	
   /**
    * Returns pending connectors. It times either the remote or the local call and reports the
    * result under the key connectorVCCService.getPendingConnectors.
    */
   @Override
	public Collection<PendingConnectorData> getPendingConnectors() {
		// A null field means the local bean was never found, so the call goes over RabbitMQ and is
		// recorded with the channel tag "rmq".
		if (connectorVCCService == null) { // if service local service is not available - invoke it remotely
			// measure the execution time of remote invocation
			long start = System.nanoTime();
			// Set only in the catch block. The finally block then sees true for any exception or
			// error thrown by the invocation, and false when the call returned normally.
			boolean ie_error = false;
			try {
				// The return value is computed before the finally block runs, so the recorded
				// duration includes the whole remote round trip.
				return getPendingConnectors_rmq();
			} catch (Throwable ex) {
				// Catching Throwable and rethrowing the same variable compiles without a throws
				// clause, because the try body throws only unchecked types. Callers see the
				// original exception, and only the error flag is changed.
				ie_error = true;
				throw ex;
			}
			finally {
				// Runs on success and on failure. A stats failure here would replace the original
				// exception or result.
				if (statsService != null) {
					if (!ie_error) {
						// The duration is measured from the same start value that is also
						// reported. For example, start 1,000,000 ns and an end reading of
						// 3,500,000 ns give a reported duration of 2,500,000 ns with error=false.
						statsService.addStat("connectorVCCService.getPendingConnectors", "rmq", false, start, System.nanoTime()
								- start);
					}
					else {
						// Same key and channel as the success case; only the error flag is true.
						// The stats service can therefore count failures per operation and per
						// path.
						statsService.addStat("connectorVCCService.getPendingConnectors", "rmq", true, start, System.nanoTime()
								- start);
					}
				}
	
			}
		}
		else {
			// measure the execution time of local invocation
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Local path. getPendingConnectors_local has already wrapped any failure in
				// F9RuntimeException before it reaches this catch.
				return getPendingConnectors_local();
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				// Same reporting rule as the remote branch, but tagged "local", so the two paths
				// can be told apart in the statistics.
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("connectorVCCService.getPendingConnectors", "local", false, start, System.nanoTime()
								- start);
					}
					else {
						statsService.addStat("connectorVCCService.getPendingConnectors", "local", true, start, System.nanoTime()
								- start);
					}
				}
	
			}
		}
	}

	/**
	 * Remote form of getPendingConnectors. It sends no arguments, so the payload is an empty
	 * array.
	 */
	public Collection<PendingConnectorData> getPendingConnectors_rmq() {
		logger.entry();
		Object[] array = new Object[0];
		// The key is built with a null argument, the same as in every _rmq method of this class.
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The operation string must match the remote method name exactly. The unchecked cast
		// assumes the remote reply is a collection of PendingConnectorData; another type fails
		// only when an element is used.
		return logger.exit((Collection<PendingConnectorData>)invoker.synchronousInvoke(array, "getPendingConnectors",routingKey,false));	
	}
	
   /**
    * Notifies that a contact was selected. The method returns nothing, so only timing and the
    * error flag are recorded, under connectorVCCService.onContactSelected.
    */
   @Override
	public void onContactSelected(ConnectorTriggerData triggerData) {
		// Remote route, taken while no local bean was found.
		if (connectorVCCService == null) { // if service local service is not available - invoke it remotely
			// measure the execution time of remote invocation
			long start = System.nanoTime();
			// Tracks whether onContactSelected_rmq threw, so the finally block can pick the error
			// variant of the statistic.
			boolean ie_error = false;
			try {
				// No result comes back, but the call is still synchronous, so the timing covers
				// the full remote exchange.
				onContactSelected_rmq(triggerData);
			} catch (Throwable ex) {
				ie_error = true;
				// Rethrows unchanged; the statistic is written in finally before the exception
				// leaves this method.
				throw ex;
			}
			finally {
				// If stats are disabled, the exception or normal return passes through with no
				// extra work.
				if (statsService != null) {
					if (!ie_error) {
						// Success sample for the remote path.
						statsService.addStat("connectorVCCService.onContactSelected", "rmq", false, start, System.nanoTime()
								- start);
					}
					else {
						// Failure sample for the remote path, with the same duration formula as
						// the success sample.
						statsService.addStat("connectorVCCService.onContactSelected", "rmq", true, start, System.nanoTime()
								- start);
					}
				}
	
			}
		}
		else {
			// measure the execution time of local invocation
			long start = System.nanoTime();
			// Local route. The error flag works the same way as in the remote branch.
			boolean ie_error = false;
			try {
				// Delegates to onContactSelected_local, which logs, guards against a missing bean
				// and wraps errors.
				onContactSelected_local(triggerData);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				// Records the local sample with the same key, so remote and local latencies for
				// this operation can be compared.
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("connectorVCCService.onContactSelected", "local", false, start, System.nanoTime()
								- start);
					}
					else {
						statsService.addStat("connectorVCCService.onContactSelected", "local", true, start, System.nanoTime()
								- start);
					}
				}
	
			}
		}
	}

	/**
	 * Sends the trigger data as the single element of the argument array.
	 */
	public void onContactSelected_rmq(ConnectorTriggerData triggerData) {
		logger.entry(triggerData);
		Object[] array = new Object[1];
		// The array position must match the parameter order of the remote onContactSelected.
		array[0] = triggerData;
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The return value of synchronousInvoke is ignored because the interface method is void,
		// but the call still blocks until the invoker returns.
		invoker.synchronousInvoke(array, "onContactSelected",routingKey,false);
		logger.exit();
	}
	
   /**
    * Applies a manual connector to a call and returns the resulting pending connector. Timing goes
    * under connectorVCCService.processCallManualConnector.
    */
   @Override
	public PendingConnectorData processCallManualConnector(String callId, long connectorId) {
		// Remote route while no local bean is present.
		if (connectorVCCService == null) { // if service local service is not available - invoke it remotely
			// measure the execution time of remote invocation
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Both arguments are passed through unchanged to the remote helper.
				return processCallManualConnector_rmq(callId, connectorId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				// Stats are reported exactly once per call, whichever way the try block ends.
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("connectorVCCService.processCallManualConnector", "rmq", false, start, System.nanoTime()
								- start);
					}
					else {
						statsService.addStat("connectorVCCService.processCallManualConnector", "rmq", true, start, System.nanoTime()
								- start);
					}
				}
	
			}
		}
		else {
			// measure the execution time of local invocation
			long start = System.nanoTime();
			// The local branch uses its own start and flag variables, scoped to this else block.
			boolean ie_error = false;
			try {
				// Failures from the bean reach this point already wrapped in F9RuntimeException by
				// the _local helper.
				return processCallManualConnector_local(callId, connectorId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				// Local sample for processCallManualConnector.
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("connectorVCCService.processCallManualConnector", "local", false, start, System.nanoTime()
								- start);
					}
					else {
						statsService.addStat("connectorVCCService.processCallManualConnector", "local", true, start, System.nanoTime()
								- start);
					}
				}
	
			}
		}
	}

	/**
	 * Builds a two-element payload for the remote call.
	 */
	public PendingConnectorData processCallManualConnector_rmq(String callId, long connectorId) {
		logger.entry(callId,connectorId);
		Object[] array = new Object[2];
		// Index 0 is the call id, which may be null.
		array[0] = callId;
		// The long connectorId is autoboxed to Long when stored in the Object array. For example,
		// 42L is sent as a Long with value 42.
		array[1] = connectorId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The cast to PendingConnectorData throws ClassCastException if the reply has another
		// type; a null reply passes through as null.
		return logger.exit((PendingConnectorData)invoker.synchronousInvoke(array, "processCallManualConnector",routingKey,false));	
	}
	
   /**
    * Lists the manual connectors available for a call. The key is
    * connectorVCCService.getCallManualConnectors.
    */
   @Override
	public Collection<ManualConnectorData> getCallManualConnectors(String callId) {
		// The null test on the local bean chooses RabbitMQ.
		if (connectorVCCService == null) { // if service local service is not available - invoke it remotely
			// measure the execution time of remote invocation
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The result is returned straight from the remote helper with no change.
				return getCallManualConnectors_rmq(callId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				// The stats report runs after the return value is fixed, so it cannot change what
				// the caller receives.
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("connectorVCCService.getCallManualConnectors", "rmq", false, start, System.nanoTime()
								- start);
					}
					else {
						statsService.addStat("connectorVCCService.getCallManualConnectors", "rmq", true, start, System.nanoTime()
								- start);
					}
				}
	
			}
		}
		else {
			// measure the execution time of local invocation
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The local path returns whatever collection the bean returns, including null.
				return getCallManualConnectors_local(callId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				// Local timing sample for getCallManualConnectors.
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("connectorVCCService.getCallManualConnectors", "local", false, start, System.nanoTime()
								- start);
					}
					else {
						statsService.addStat("connectorVCCService.getCallManualConnectors", "local", true, start, System.nanoTime()
								- start);
					}
				}
	
			}
		}
	}

	/**
	 * Single-argument remote call keyed by the call id.
	 */
	public Collection<ManualConnectorData> getCallManualConnectors_rmq(String callId) {
		logger.entry(callId);
		Object[] array = new Object[1];
		array[0] = callId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		// Unchecked cast to a collection of ManualConnectorData; the element types are not checked
		// here.
		return logger.exit((Collection<ManualConnectorData>)invoker.synchronousInvoke(array, "getCallManualConnectors",routingKey,false));	
	}
	
   /**
    * Notifies an incoming preview. It is void, so only duration and error status are recorded,
    * under connectorVCCService.onIncomingPreview.
    */
   @Override
	public void onIncomingPreview(ConnectorTriggerData triggerData) {
		// Remote path while the local bean is absent.
		if (connectorVCCService == null) { // if service local service is not available - invoke it remotely
			// measure the execution time of remote invocation
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Blocks until the remote side answers or the invoker throws.
				onIncomingPreview_rmq(triggerData);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				// Failure and success share the same key; the boolean distinguishes them.
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("connectorVCCService.onIncomingPreview", "rmq", false, start, System.nanoTime()
								- start);
					}
					else {
						statsService.addStat("connectorVCCService.onIncomingPreview", "rmq", true, start, System.nanoTime()
								- start);
					}
				}
	
			}
		}
		else {
			// measure the execution time of local invocation
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Local delegate; any failure arrives here as F9RuntimeException.
				onIncomingPreview_local(triggerData);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				// Local sample for onIncomingPreview.
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("connectorVCCService.onIncomingPreview", "local", false, start, System.nanoTime()
								- start);
					}
					else {
						statsService.addStat("connectorVCCService.onIncomingPreview", "local", true, start, System.nanoTime()
								- start);
					}
				}
	
			}
		}
	}

	/**
	 * The trigger data is the only argument sent.
	 */
	public void onIncomingPreview_rmq(ConnectorTriggerData triggerData) {
		logger.entry(triggerData);
		Object[] array = new Object[1];
		array[0] = triggerData;
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The reply is discarded; only a thrown exception tells the caller the remote call failed.
		invoker.synchronousInvoke(array, "onIncomingPreview",routingKey,false);
		logger.exit();
	}
	
   /**
    * Notifies that a warm transfer started. The key is
    * connectorVCCService.onWarmTransferInitiated.
    */
   @Override
	public void onWarmTransferInitiated(ConnectorTriggerData triggerData) {
		// RabbitMQ route.
		if (connectorVCCService == null) { // if service local service is not available - invoke it remotely
			// measure the execution time of remote invocation
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Synchronous remote notification.
				onWarmTransferInitiated_rmq(triggerData);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				// Records the sample even if the remote invocation threw.
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("connectorVCCService.onWarmTransferInitiated", "rmq", false, start, System.nanoTime()
								- start);
					}
					else {
						statsService.addStat("connectorVCCService.onWarmTransferInitiated", "rmq", true, start, System.nanoTime()
								- start);
					}
				}
	
			}
		}
		else {
			// measure the execution time of local invocation
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Local delegate for the warm-transfer notification.
				onWarmTransferInitiated_local(triggerData);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				// Local sample for onWarmTransferInitiated.
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("connectorVCCService.onWarmTransferInitiated", "local", false, start, System.nanoTime()
								- start);
					}
					else {
						statsService.addStat("connectorVCCService.onWarmTransferInitiated", "local", true, start, System.nanoTime()
								- start);
					}
				}
	
			}
		}
	}

	/**
	 * Packs the trigger data as argument 0 for the remote onWarmTransferInitiated.
	 */
	public void onWarmTransferInitiated_rmq(ConnectorTriggerData triggerData) {
		logger.entry(triggerData);
		Object[] array = new Object[1];
		array[0] = triggerData;
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The operation name is passed as a plain string, so renaming the interface method
		// requires changing this literal too.
		invoker.synchronousInvoke(array, "onWarmTransferInitiated",routingKey,false);
		logger.exit();
	}
	
   /**
    * Notifies a preview renewal. The key is connectorVCCService.onRenewPreview.
    */
   @Override
	public void onRenewPreview(ConnectorTriggerData triggerData) {
		// Remote route.
		if (connectorVCCService == null) { // if service local service is not available - invoke it remotely
			// measure the execution time of remote invocation
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Waits for the remote call to finish.
				onRenewPreview_rmq(triggerData);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				// The stats call happens after the invocation, so slow statistics add to the
				// caller's wait but not to the recorded duration.
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("connectorVCCService.onRenewPreview", "rmq", false, start, System.nanoTime()
								- start);
					}
					else {
						statsService.addStat("connectorVCCService.onRenewPreview", "rmq", true, start, System.nanoTime()
								- start);
					}
				}
	
			}
		}
		else {
			// measure the execution time of local invocation
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Local delegate for onRenewPreview.
				onRenewPreview_local(triggerData);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				// Local sample for onRenewPreview.
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("connectorVCCService.onRenewPreview", "local", false, start, System.nanoTime()
								- start);
					}
					else {
						statsService.addStat("connectorVCCService.onRenewPreview", "local", true, start, System.nanoTime()
								- start);
					}
				}
	
			}
		}
	}

	/**
	 * One-element payload holding the trigger data.
	 */
	public void onRenewPreview_rmq(ConnectorTriggerData triggerData) {
		logger.entry(triggerData);
		Object[] array = new Object[1];
		array[0] = triggerData;
		String routingKey = RoutingKey.buildRouitingKey(null);
		// Void remote call; only exceptions are propagated.
		invoker.synchronousInvoke(array, "onRenewPreview",routingKey,false);
		logger.exit();
	}
	
   /**
    * Applies a manual connector to a preview and returns the pending connector. The key is
    * connectorVCCService.processPreviewManualConnector.
    */
   @Override
	public PendingConnectorData processPreviewManualConnector(String previewId, long connectorId) {
		// Remote route.
		if (connectorVCCService == null) { // if service local service is not available - invoke it remotely
			// measure the execution time of remote invocation
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The preview id and connector id are forwarded in their original order.
				return processPreviewManualConnector_rmq(previewId, connectorId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				// The same statistics rules apply as for processCallManualConnector.
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("connectorVCCService.processPreviewManualConnector", "rmq", false, start, System.nanoTime()
								- start);
					}
					else {
						statsService.addStat("connectorVCCService.processPreviewManualConnector", "rmq", true, start, System.nanoTime()
								- start);
					}
				}
	
			}
		}
		else {
			// measure the execution time of local invocation
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Local delegate; it returns the bean's result directly.
				return processPreviewManualConnector_local(previewId, connectorId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				// Local sample for processPreviewManualConnector.
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("connectorVCCService.processPreviewManualConnector", "local", false, start, System.nanoTime()
								- start);
					}
					else {
						statsService.addStat("connectorVCCService.processPreviewManualConnector", "local", true, start, System.nanoTime()
								- start);
					}
				}
	
			}
		}
	}

	/**
	 * Two-element payload: the preview id, then the connector id.
	 */
	public PendingConnectorData processPreviewManualConnector_rmq(String previewId, long connectorId) {
		logger.entry(previewId,connectorId);
		Object[] array = new Object[2];
		array[0] = previewId;
		// Autoboxed to Long, so the remote side receives a wrapper object rather than a primitive.
		array[1] = connectorId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The reply is cast to PendingConnectorData; a reply of another type fails here with
		// ClassCastException.
		return logger.exit((PendingConnectorData)invoker.synchronousInvoke(array, "processPreviewManualConnector",routingKey,false));	
	}
	
   /**
    * Looks up one pending connector by its id. The key is connectorVCCService.getPendingConnector.
    */
   @Override
	public PendingConnectorData getPendingConnector(String pendingConnectorId) {
		// Remote route.
		if (connectorVCCService == null) { // if service local service is not available - invoke it remotely
			// measure the execution time of remote invocation
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Returns the remote lookup result, which may be null.
				return getPendingConnector_rmq(pendingConnectorId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				// One sample per lookup, tagged "rmq".
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("connectorVCCService.getPendingConnector", "rmq", false, start, System.nanoTime()
								- start);
					}
					else {
						statsService.addStat("connectorVCCService.getPendingConnector", "rmq", true, start, System.nanoTime()
								- start);
					}
				}
	
			}
		}
		else {
			// measure the execution time of local invocation
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Local lookup through the bean.
				return getPendingConnector_local(pendingConnectorId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				// Local sample for getPendingConnector.
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("connectorVCCService.getPendingConnector", "local", false, start, System.nanoTime()
								- start);
					}
					else {
						statsService.addStat("connectorVCCService.getPendingConnector", "local", true, start, System.nanoTime()
								- start);
					}
				}
	
			}
		}
	}

	/**
	 * Sends the id as the only argument.
	 */
	public PendingConnectorData getPendingConnector_rmq(String pendingConnectorId) {
		logger.entry(pendingConnectorId);
		Object[] array = new Object[1];
		array[0] = pendingConnectorId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		// A null reply is returned as null; only a non-null reply of the wrong type fails the
		// cast.
		return logger.exit((PendingConnectorData)invoker.synchronousInvoke(array, "getPendingConnector",routingKey,false));	
	}
	
   /**
    * Lists the manual connectors for a preview. The key is
    * connectorVCCService.getPreviewManualConnectors.
    */
   @Override
	public Collection<ManualConnectorData> getPreviewManualConnectors(String previewId) {
		// Remote route.
		if (connectorVCCService == null) { // if service local service is not available - invoke it remotely
			// measure the execution time of remote invocation
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Forwards the preview id unchanged.
				return getPreviewManualConnectors_rmq(previewId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				// The sample is written after the result is obtained or the exception is caught.
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("connectorVCCService.getPreviewManualConnectors", "rmq", false, start, System.nanoTime()
								- start);
					}
					else {
						statsService.addStat("connectorVCCService.getPreviewManualConnectors", "rmq", true, start, System.nanoTime()
								- start);
					}
				}
	
			}
		}
		else {
			// measure the execution time of local invocation
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Local delegate for the preview connector list.
				return getPreviewManualConnectors_local(previewId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				// Local sample for getPreviewManualConnectors.
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("connectorVCCService.getPreviewManualConnectors", "local", false, start, System.nanoTime()
								- start);
					}
					else {
						statsService.addStat("connectorVCCService.getPreviewManualConnectors", "local", true, start, System.nanoTime()
								- start);
					}
				}
	
			}
		}
	}

	/**
	 * Payload of one element, the preview id.
	 */
	public Collection<ManualConnectorData> getPreviewManualConnectors_rmq(String previewId) {
		logger.entry(previewId);
		Object[] array = new Object[1];
		array[0] = previewId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		// Unchecked cast of the reply to a collection of ManualConnectorData.
		return logger.exit((Collection<ManualConnectorData>)invoker.synchronousInvoke(array, "getPreviewManualConnectors",routingKey,false));	
	}
	
   /**
    * Notifies a call disconnect. The key is connectorVCCService.onCallDisconnected.
    */
   @Override
	public void onCallDisconnected(ConnectorTriggerData triggerData) {
		// Remote route.
		if (connectorVCCService == null) { // if service local service is not available - invoke it remotely
			// measure the execution time of remote invocation
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Synchronous void remote call.
				onCallDisconnected_rmq(triggerData);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				// Error flag true means the notification may not have been processed remotely.
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("connectorVCCService.onCallDisconnected", "rmq", false, start, System.nanoTime()
								- start);
					}
					else {
						statsService.addStat("connectorVCCService.onCallDisconnected", "rmq", true, start, System.nanoTime()
								- start);
					}
				}
	
			}
		}
		else {
			// measure the execution time of local invocation
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Local delegate for the disconnect notification.
				onCallDisconnected_local(triggerData);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				// Local sample for onCallDisconnected.
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("connectorVCCService.onCallDisconnected", "local", false, start, System.nanoTime()
								- start);
					}
					else {
						statsService.addStat("connectorVCCService.onCallDisconnected", "local", true, start, System.nanoTime()
								- start);
					}
				}
	
			}
		}
	}

	/**
	 * Sends the trigger data as the single argument.
	 */
	public void onCallDisconnected_rmq(ConnectorTriggerData triggerData) {
		logger.entry(triggerData);
		Object[] array = new Object[1];
		array[0] = triggerData;
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The result is ignored; the method completes once the invoker returns.
		invoker.synchronousInvoke(array, "onCallDisconnected",routingKey,false);
		logger.exit();
	}
	
   /**
    * Notifies that a call was dispositioned. The key is connectorVCCService.onCallDispositioned.
    */
   @Override
	public void onCallDispositioned(ConnectorTriggerData triggerData) {
		// Remote route.
		if (connectorVCCService == null) { // if service local service is not available - invoke it remotely
			// measure the execution time of remote invocation
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Blocks for the remote reply.
				onCallDispositioned_rmq(triggerData);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				// Recorded whether or not the remote call succeeded.
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("connectorVCCService.onCallDispositioned", "rmq", false, start, System.nanoTime()
								- start);
					}
					else {
						statsService.addStat("connectorVCCService.onCallDispositioned", "rmq", true, start, System.nanoTime()
								- start);
					}
				}
	
			}
		}
		else {
			// measure the execution time of local invocation
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Local delegate for the disposition notification.
				onCallDispositioned_local(triggerData);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				// Local sample for onCallDispositioned.
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("connectorVCCService.onCallDispositioned", "local", false, start, System.nanoTime()
								- start);
					}
					else {
						statsService.addStat("connectorVCCService.onCallDispositioned", "local", true, start, System.nanoTime()
								- start);
					}
				}
	
			}
		}
	}

	/**
	 * One-element payload with the trigger data.
	 */
	public void onCallDispositioned_rmq(ConnectorTriggerData triggerData) {
		logger.entry(triggerData);
		Object[] array = new Object[1];
		array[0] = triggerData;
		String routingKey = RoutingKey.buildRouitingKey(null);
		// Void remote invocation under the name onCallDispositioned.
		invoker.synchronousInvoke(array, "onCallDispositioned",routingKey,false);
		logger.exit();
	}
	
   /**
    * Completes a pending connector using an HTTP response code and returns its updated data. The
    * key is connectorVCCService.finalizePendingConnector.
    */
   @Override
	public PendingConnectorData finalizePendingConnector(String pendingConnectorId, int httpResponseCode) {
		// Remote route.
		if (connectorVCCService == null) { // if service local service is not available - invoke it remotely
			// measure the execution time of remote invocation
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Forwards the id and the response code in that order.
				return finalizePendingConnector_rmq(pendingConnectorId, httpResponseCode);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				// One sample per finalize attempt.
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("connectorVCCService.finalizePendingConnector", "rmq", false, start, System.nanoTime()
								- start);
					}
					else {
						statsService.addStat("connectorVCCService.finalizePendingConnector", "rmq", true, start, System.nanoTime()
								- start);
					}
				}
	
			}
		}
		else {
			// measure the execution time of local invocation
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Local delegate that finalizes through the bean.
				return finalizePendingConnector_local(pendingConnectorId, httpResponseCode);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				// Local sample for finalizePendingConnector.
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("connectorVCCService.finalizePendingConnector", "local", false, start, System.nanoTime()
								- start);
					}
					else {
						statsService.addStat("connectorVCCService.finalizePendingConnector", "local", true, start, System.nanoTime()
								- start);
					}
				}
	
			}
		}
	}

	/**
	 * Two-element payload: the pending connector id, then the response code.
	 */
	public PendingConnectorData finalizePendingConnector_rmq(String pendingConnectorId, int httpResponseCode) {
		logger.entry(pendingConnectorId,httpResponseCode);
		Object[] array = new Object[2];
		array[0] = pendingConnectorId;
		// The int is autoboxed to Integer. For example, 200 is sent as an Integer with value 200.
		array[1] = httpResponseCode;
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The reply is cast to PendingConnectorData.
		return logger.exit((PendingConnectorData)invoker.synchronousInvoke(array, "finalizePendingConnector",routingKey,false));	
	}
	
   /**
    * Notifies that a call was accepted. The key is connectorVCCService.onCallAccepted.
    */
   @Override
	public void onCallAccepted(ConnectorTriggerData triggerData) {
		// Remote route.
		if (connectorVCCService == null) { // if service local service is not available - invoke it remotely
			// measure the execution time of remote invocation
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Synchronous remote notification.
				onCallAccepted_rmq(triggerData);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				// Same success and failure reporting as the other void notifications.
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("connectorVCCService.onCallAccepted", "rmq", false, start, System.nanoTime()
								- start);
					}
					else {
						statsService.addStat("connectorVCCService.onCallAccepted", "rmq", true, start, System.nanoTime()
								- start);
					}
				}
	
			}
		}
		else {
			// measure the execution time of local invocation
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Local delegate for the accept notification.
				onCallAccepted_local(triggerData);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				// Local sample for onCallAccepted.
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("connectorVCCService.onCallAccepted", "local", false, start, System.nanoTime()
								- start);
					}
					else {
						statsService.addStat("connectorVCCService.onCallAccepted", "local", true, start, System.nanoTime()
								- start);
					}
				}
	
			}
		}
	}

	/**
	 * The trigger data is the only argument.
	 */
	public void onCallAccepted_rmq(ConnectorTriggerData triggerData) {
		logger.entry(triggerData);
		Object[] array = new Object[1];
		array[0] = triggerData;
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The return value is ignored; failures surface only as exceptions.
		invoker.synchronousInvoke(array, "onCallAccepted",routingKey,false);
		logger.exit();
	}
	
	/**
	 * Builds a fresh ServiceContext for each call, carrying the interface name from serviceName,
	 * the given operation name and the LOCAL protocol. Each _local method calls it first.
	 */
	private ServiceContext createSyncInvokeContext(String operationName) {
		ServiceContext context = new ServiceContext();
		context.setServiceInterfaceName(serviceName);
		context.setOperationName(operationName);
		context.setProtocolEnum(ProtocolEnum.LOCAL);
		return context;
	}
	
	/**
	 * Local form of getPendingConnectors. It delegates to the bean and leaves F9RuntimeException
	 * as the only exception type that can escape.
	 */
	public Collection<PendingConnectorData> getPendingConnectors_local() {
		logger.entry();
		ServiceContext context = createSyncInvokeContext("getPendingConnectors");
		Object returnObject = null;
		try {
			// The method is public and can be called directly, so it checks again that
			// initialize() found the bean. Otherwise it throws an error that asks the caller to
			// retry.
			if (connectorVCCService == null) {
				logger.exit("service connectorVCCService not initialized yet.");
				throw new F9RuntimeException("connectorVCCService is initializing now, please retry in few seconds.");
			}
			return logger.exit(connectorVCCService.getPendingConnectors());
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
	 * Local form of onContactSelected, with the same guard and wrapping rules as
	 * getPendingConnectors_local.
	 */
	public void onContactSelected_local(ConnectorTriggerData triggerData) {
		logger.entry(triggerData);
		ServiceContext context = createSyncInvokeContext("onContactSelected");
		Object returnObject = null;
		try {
			// Guard for direct callers before the bean is resolved.
			if (connectorVCCService == null) {
				logger.exit("service connectorVCCService not initialized yet.");
				throw new F9RuntimeException("connectorVCCService is initializing now, please retry in few seconds.");
			}
			connectorVCCService.onContactSelected(triggerData);
			// Logged only after the bean returns normally.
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
			// Non-F9 failures from the bean are wrapped so the dispatcher above sees one exception
			// type.
			throw new F9RuntimeException(t);
		} 
	}

	/**
	 * Local form of processCallManualConnector; returns the bean's result unchanged.
	 */
	public PendingConnectorData processCallManualConnector_local(String callId, long connectorId) {
		logger.entry(callId,connectorId);
		ServiceContext context = createSyncInvokeContext("processCallManualConnector");
		Object returnObject = null;
		try {
			if (connectorVCCService == null) {
				logger.exit("service connectorVCCService not initialized yet.");
				throw new F9RuntimeException("connectorVCCService is initializing now, please retry in few seconds.");
			}
			// exit logs the result and returns it, so the return value equals the bean's result.
			return logger.exit(connectorVCCService.processCallManualConnector(callId, connectorId));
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
	 * Local form of getCallManualConnectors.
	 */
	public Collection<ManualConnectorData> getCallManualConnectors_local(String callId) {
		logger.entry(callId);
		ServiceContext context = createSyncInvokeContext("getCallManualConnectors");
		Object returnObject = null;
		try {
			if (connectorVCCService == null) {
				logger.exit("service connectorVCCService not initialized yet.");
				throw new F9RuntimeException("connectorVCCService is initializing now, please retry in few seconds.");
			}
			// The collection from the bean is returned as it is.
			return logger.exit(connectorVCCService.getCallManualConnectors(callId));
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
	 * Local form of onIncomingPreview.
	 */
	public void onIncomingPreview_local(ConnectorTriggerData triggerData) {
		logger.entry(triggerData);
		ServiceContext context = createSyncInvokeContext("onIncomingPreview");
		Object returnObject = null;
		try {
			if (connectorVCCService == null) {
				logger.exit("service connectorVCCService not initialized yet.");
				throw new F9RuntimeException("connectorVCCService is initializing now, please retry in few seconds.");
			}
			// Delegates the notification; success is logged by the exit call that follows.
			connectorVCCService.onIncomingPreview(triggerData);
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
	 * Local form of onWarmTransferInitiated.
	 */
	public void onWarmTransferInitiated_local(ConnectorTriggerData triggerData) {
		logger.entry(triggerData);
		ServiceContext context = createSyncInvokeContext("onWarmTransferInitiated");
		Object returnObject = null;
		try {
			if (connectorVCCService == null) {
				logger.exit("service connectorVCCService not initialized yet.");
				throw new F9RuntimeException("connectorVCCService is initializing now, please retry in few seconds.");
			}
			// Any exception from the bean goes to one of the two catches below.
			connectorVCCService.onWarmTransferInitiated(triggerData);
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
	 * Local form of onRenewPreview.
	 */
	public void onRenewPreview_local(ConnectorTriggerData triggerData) {
		logger.entry(triggerData);
		ServiceContext context = createSyncInvokeContext("onRenewPreview");
		Object returnObject = null;
		try {
			if (connectorVCCService == null) {
				logger.exit("service connectorVCCService not initialized yet.");
				throw new F9RuntimeException("connectorVCCService is initializing now, please retry in few seconds.");
			}
			// Delegates to the bean with the same trigger data object.
			connectorVCCService.onRenewPreview(triggerData);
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
	 * Local form of processPreviewManualConnector.
	 */
	public PendingConnectorData processPreviewManualConnector_local(String previewId, long connectorId) {
		logger.entry(previewId,connectorId);
		ServiceContext context = createSyncInvokeContext("processPreviewManualConnector");
		Object returnObject = null;
		try {
			if (connectorVCCService == null) {
				logger.exit("service connectorVCCService not initialized yet.");
				throw new F9RuntimeException("connectorVCCService is initializing now, please retry in few seconds.");
			}
			// The bean's return value is logged and passed back.
			return logger.exit(connectorVCCService.processPreviewManualConnector(previewId, connectorId));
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
	 * Local form of getPendingConnector.
	 */
	public PendingConnectorData getPendingConnector_local(String pendingConnectorId) {
		logger.entry(pendingConnectorId);
		ServiceContext context = createSyncInvokeContext("getPendingConnector");
		Object returnObject = null;
		try {
			if (connectorVCCService == null) {
				logger.exit("service connectorVCCService not initialized yet.");
				throw new F9RuntimeException("connectorVCCService is initializing now, please retry in few seconds.");
			}
			// Returns the bean's lookup result, which may be null.
			return logger.exit(connectorVCCService.getPendingConnector(pendingConnectorId));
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
	 * Local form of getPreviewManualConnectors.
	 */
	public Collection<ManualConnectorData> getPreviewManualConnectors_local(String previewId) {
		logger.entry(previewId);
		ServiceContext context = createSyncInvokeContext("getPreviewManualConnectors");
		Object returnObject = null;
		try {
			if (connectorVCCService == null) {
				logger.exit("service connectorVCCService not initialized yet.");
				throw new F9RuntimeException("connectorVCCService is initializing now, please retry in few seconds.");
			}
			// Returns the collection from the bean unchanged.
			return logger.exit(connectorVCCService.getPreviewManualConnectors(previewId));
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
	 * Local form of onCallDisconnected.
	 */
	public void onCallDisconnected_local(ConnectorTriggerData triggerData) {
		logger.entry(triggerData);
		ServiceContext context = createSyncInvokeContext("onCallDisconnected");
		Object returnObject = null;
		try {
			if (connectorVCCService == null) {
				logger.exit("service connectorVCCService not initialized yet.");
				throw new F9RuntimeException("connectorVCCService is initializing now, please retry in few seconds.");
			}
			// Delegates the disconnect notification.
			connectorVCCService.onCallDisconnected(triggerData);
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
	 * Local form of onCallDispositioned.
	 */
	public void onCallDispositioned_local(ConnectorTriggerData triggerData) {
		logger.entry(triggerData);
		ServiceContext context = createSyncInvokeContext("onCallDispositioned");
		Object returnObject = null;
		try {
			if (connectorVCCService == null) {
				logger.exit("service connectorVCCService not initialized yet.");
				throw new F9RuntimeException("connectorVCCService is initializing now, please retry in few seconds.");
			}
			// Delegates the disposition notification.
			connectorVCCService.onCallDispositioned(triggerData);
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
	 * Local form of finalizePendingConnector.
	 */
	public PendingConnectorData finalizePendingConnector_local(String pendingConnectorId, int httpResponseCode) {
		logger.entry(pendingConnectorId,httpResponseCode);
		ServiceContext context = createSyncInvokeContext("finalizePendingConnector");
		Object returnObject = null;
		try {
			if (connectorVCCService == null) {
				logger.exit("service connectorVCCService not initialized yet.");
				throw new F9RuntimeException("connectorVCCService is initializing now, please retry in few seconds.");
			}
			// The id and the response code go to the bean in the order received.
			return logger.exit(connectorVCCService.finalizePendingConnector(pendingConnectorId, httpResponseCode));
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
	 * Local form of onCallAccepted.
	 */
	public void onCallAccepted_local(ConnectorTriggerData triggerData) {
		logger.entry(triggerData);
		ServiceContext context = createSyncInvokeContext("onCallAccepted");
		Object returnObject = null;
		try {
			if (connectorVCCService == null) {
				logger.exit("service connectorVCCService not initialized yet.");
				throw new F9RuntimeException("connectorVCCService is initializing now, please retry in few seconds.");
			}
			// Delegates the accept notification; a failure is converted to F9RuntimeException
			// below.
			connectorVCCService.onCallAccepted(triggerData);
			logger.exit();
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		} catch (Throwable t) {
			// As in every _local method, a non-F9 Throwable is logged and then wrapped with the
			// original as its cause.
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		} 
	}


}
