/*
 * Implements the connector service interface as a client that sends every operation either to an
 * in-process implementation or, when none is bound, as a synchronous RabbitMQ request through a
 * RabbitMQServiceInvoker. initialize() fills both targets from the Spring context unless setters
 * already supplied them. On each call, whether the connectorVCCService field is null decides the
 * route: the local path is used whenever an implementation exists, and the invoker is used
 * otherwise. Each public operation times its call with System.nanoTime and, if a stat service was
 * injected, records the elapsed time under "connectorVCCService.<operation>" with a "local" or
 * "rmq" tag and an error flag. The _rmq helpers pack the arguments into a positional Object array
 * for synchronousInvoke. The _local helpers delegate to the implementation and turn every failure
 * into an F9RuntimeException.
 */
package com.syratec.svc.vcc.client;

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
import com.syratec.svc.vcc.agent.data.ManualConnectorData;
import com.syratec.svc.vcc.agent.data.PendingConnectorData;
import com.syratec.svc.vcc.connectors.ConnectorTriggerData;

import java.util.Collection;

import javax.annotation.Resource;

public class ConnectorVCCServiceClient implements com.syratec.svc.vcc.interfaces.IConnectorVCCService, IBeanInitProcessor {
	/**
	 * The logger category is "freedom.initprocessor." followed by the class name, so that category
	 * controls both the trace entry and exit logs and the info logs of the RabbitMQ helpers.
	 */
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + ConnectorVCCServiceClient.class.getName());
	/**
	 * Holds the fully qualified interface name that createSyncInvokeContext writes into a
	 * ServiceContext.
	 */
	private static String serviceName = "com.syratec.svc.vcc.interfaces.IConnectorVCCService";

	/**
	 * Injected by bean name "statServiceImpl". Every operation checks it for null before
	 * recording, so statistics are optional and their absence never blocks a call.
	 */
	@Resource(name = "statServiceImpl")
	private IStatService statsService;
	/**
	 * Carries operations over RabbitMQ. It is only used when connectorVCCService is null, so with
	 * a local implementation bound it may stay unset.
	 */
	private RabbitMQServiceInvoker invoker;

	/**
	 * The in-process target, typed as the same interface this class implements. A non-null value
	 * sends every public operation down the local path, and null sends it down the RabbitMQ path.
	 */
	private com.syratec.svc.vcc.interfaces.IConnectorVCCService connectorVCCService;

	/**
	 * A null result means operations currently travel over RabbitMQ.
	 */
	public com.syratec.svc.vcc.interfaces.IConnectorVCCService getConnectorVCCService() {
		logger.trace("getConnectorVCCService()");
		return logger.traceExit("getConnectorVCCService returns '<>'", connectorVCCService);
	}

	/**
	 * A value set before initialize() stops that method from looking up either implementation
	 * bean. Setting null later makes the following calls use the RabbitMQ path, which then depends
	 * on a non-null invoker.
	 */
	public void setConnectorVCCService(com.syratec.svc.vcc.interfaces.IConnectorVCCService connectorVCCService) {
		logger.trace("setConnectorVCCService(connectorVCCService='<>')", connectorVCCService);
		this.connectorVCCService = connectorVCCService;
		logger.traceExit("setConnectorVCCService returns", null);
	}

	/**
	 * @return the invoker
	 */
	public RabbitMQServiceInvoker getInvoker() {
		logger.trace("getInvoker()");
		return logger.traceExit("getInvoker returns '<>'", invoker);
	}

	/**
	 * @param invoker
	 *            the invoker to set
	 */
	public void setInvoker(RabbitMQServiceInvoker invoker) {
		// A value set here is replaced during initialize() whenever the context holds
		// "connectorVCCServiceRabbitMQServiceInvoker", because that lookup does not check for an
		// existing invoker.
		logger.trace("setInvoker(invoker='<>')", invoker);
		this.invoker = invoker;
		logger.traceExit("setInvoker returns", null);
	}

	/**
	 * Resolves the two call targets from SpringApplicationContext and fails fast if neither is
	 * found. After it returns normally, at least one of connectorVCCService and invoker is
	 * non-null, so the branch every operation takes has a target, unless a setter later clears it.
	 */
	@Override
	public void initialize() {
		logger.trace("initialize()");
		// The proxy bean is tried before the implementation bean. For example, if the context
		// holds both "connectorVCCServiceProxy" and "connectorVCCServiceImpl", the proxy is taken,
		// and the next check is skipped because the field is no longer null.
		if (connectorVCCService == null && SpringApplicationContext.containsBean("connectorVCCServiceProxy")) {
			connectorVCCService = (com.syratec.svc.vcc.interfaces.IConnectorVCCService) SpringApplicationContext.getBean("connectorVCCServiceProxy");
		}

		// Reached with a null field only when no implementation was set and no proxy bean exists.
		if (connectorVCCService == null && SpringApplicationContext.containsBean("connectorVCCServiceImpl")) {
			connectorVCCService = (com.syratec.svc.vcc.interfaces.IConnectorVCCService) SpringApplicationContext.getBean("connectorVCCServiceImpl");
		}

		// Unlike the two lookups above, this one has no null check, so a context bean always
		// overrides an invoker given through setInvoker.
		if (SpringApplicationContext.containsBean("connectorVCCServiceRabbitMQServiceInvoker")) {
			invoker = (RabbitMQServiceInvoker) SpringApplicationContext.getBean("connectorVCCServiceRabbitMQServiceInvoker");
		}

		// With both targets null, every operation would take the RabbitMQ branch and dereference a
		// null invoker. Throwing here turns that into a configuration error at startup.
		if (invoker == null && connectorVCCService == null) {
			throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
		}
		logger.traceExit("initialize returns", null);
	}

	/**
	 * Returns the pending connectors from whichever target is bound. The branch is chosen per call
	 * from the current field value. The stat is written in finally, so it is recorded for success
	 * and failure alike; ie_error is true only if the catch ran. Any Throwable is rethrown
	 * unchanged, which Java permits without a throws clause because the try body throws only
	 * unchecked exceptions.
	 */
	@Override
	public Collection<PendingConnectorData> getPendingConnectors() {
		logger.trace("getPendingConnectors()");
		if (this.connectorVCCService == null) {
			// The start time is taken before the call, and the elapsed time is computed inside
			// finally. For example, start 2,000,000,000 and a finally reached at 2,003,500,000
			// record a duration of 3,500,000 ns with error false under tag "rmq".
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The helper call and traceExit both complete inside the try before finally runs,
				// so the recorded duration includes the exit logging, and an exception thrown by
				// the logger is also counted as an error.
				return logger.traceExit("getPendingConnectors returns '<>'", getPendingConnectors_rmq());
			} catch (Throwable ex) {
				// The flag must be set before the rethrow so that the finally block can tell a
				// failed call from a successful one when choosing the third argument of addStat.
				ie_error = true;
				throw ex;
			} finally {
				// Without an injected stat service, the call still proceeds and only the
				// measurement is dropped.
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("connectorVCCService.getPendingConnectors", "rmq", false, start, (System.nanoTime() - start));
					} else {
						this.statsService.addStat("connectorVCCService.getPendingConnectors", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		} else {
			// The local branch differs only in its "local" tag and its target. Whatever the
			// delegate returns, including null, is passed through unchanged.
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getPendingConnectors returns '<>'", getPendingConnectors_local());
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("connectorVCCService.getPendingConnectors", "local", false, start, (System.nanoTime() - start));
					} else {
						this.statsService.addStat("connectorVCCService.getPendingConnectors", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	/**
	 * Invokes the no-argument operation remotely and logs at info level rather than trace. The
	 * result is cast to a Collection. Because of type erasure, only the Collection type is checked
	 * at runtime, and a mismatched element type shows up only when an element is read.
	 */
	private Collection<PendingConnectorData> getPendingConnectors_rmq() {
		logger.info("getPendingConnectors_rmq()");
		Collection<PendingConnectorData> response_ = null;
		// The operation takes no arguments, so an empty array is sent rather than null.
		Object[] array = new Object[0];

		// Every RabbitMQ helper in this class builds its routing key the same way from a null
		// argument, so the key does not vary with the call's data.
		String routingKey = RoutingKey.buildRouitingKey(null);

		// A reply that is not a Collection raises ClassCastException here, and the caller records
		// that as an error under "rmq". A null reply passes the cast and is returned as null.
		response_ = (Collection<PendingConnectorData>) invoker.synchronousInvoke(array, "getPendingConnectors", routingKey, false);
		return logger.infoExit("getPendingConnectors_rmq returns '<>'", response_);
	}

	/**
	 * A void notification routed like the other operations. Because nothing is returned from the
	 * try, the timed span covers only the helper call, and the closing trace log below runs
	 * outside it.
	 */
	@Override
	public void onContactSelected(ConnectorTriggerData triggerData) {
		logger.trace("onContactSelected(triggerData='<>')", triggerData);
		if (connectorVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// An exception from here skips the closing traceExit, since it propagates out
				// after the finally block records the error.
				onContactSelected_rmq(triggerData);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("connectorVCCService.onContactSelected", "rmq", false, start, (System.nanoTime() - start));
					} else {
						this.statsService.addStat("connectorVCCService.onContactSelected", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onContactSelected_local(triggerData);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("connectorVCCService.onContactSelected", "local", false, start, (System.nanoTime() - start));
					} else {
						this.statsService.addStat("connectorVCCService.onContactSelected", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
		// Reached only when neither branch threw.
		logger.traceExit("onContactSelected returns", null);
	}

	/**
	 * Sends triggerData as the single positional argument. A null triggerData is sent as a null
	 * element, since nothing here checks it.
	 */
	private void onContactSelected_rmq(ConnectorTriggerData triggerData) {
		logger.info("onContactSelected_rmq(triggerData='<>')", triggerData);
		Object[] array = new Object[1];
		array[0] = triggerData;

		String routingKey = RoutingKey.buildRouitingKey(null);

		// The invoker's return value is discarded, so this method only waits for synchronousInvoke
		// to return or throw.
		invoker.synchronousInvoke(array, "onContactSelected", routingKey, false);
		logger.infoExit("onContactSelected_rmq returns", null);
	}

	/**
	 * Returns the PendingConnectorData for a call and connector pair, using the same
	 * branch-and-measure pattern under the stat key
	 * "connectorVCCService.processCallManualConnector".
	 */
	@Override
	public PendingConnectorData processCallManualConnector(String callId, long connectorId) {
		logger.trace("processCallManualConnector(callId='<>', connectorId='<>')", callId, connectorId);
		if (this.connectorVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Nothing here checks callId or connectorId, so both reach the chosen target
				// exactly as given.
				return logger.traceExit("processCallManualConnector returns '<>'", processCallManualConnector_rmq(callId, connectorId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("connectorVCCService.processCallManualConnector", "rmq", false, start, (System.nanoTime() - start));
					} else {
						this.statsService.addStat("connectorVCCService.processCallManualConnector", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("processCallManualConnector returns '<>'", processCallManualConnector_local(callId, connectorId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("connectorVCCService.processCallManualConnector", "local", false, start, (System.nanoTime() - start));
					} else {
						this.statsService.addStat("connectorVCCService.processCallManualConnector", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	/**
	 * Arguments are placed in the interface method's parameter order. The primitive long is
	 * autoboxed, so a call with ("abc", 42) sends the array ["abc", Long 42].
	 */
	private PendingConnectorData processCallManualConnector_rmq(String callId, long connectorId) {
		logger.info("processCallManualConnector_rmq(callId='<>', connectorId='<>')", callId, connectorId);
		PendingConnectorData response_ = null;
		Object[] array = new Object[2];
		array[0] = callId;
		array[1] = connectorId;

		String routingKey = RoutingKey.buildRouitingKey(null);

		// The cast checks the full type at runtime, since PendingConnectorData is not generic. A
		// null reply passes through as null.
		response_ = (PendingConnectorData) invoker.synchronousInvoke(array, "processCallManualConnector", routingKey, false);
		return logger.infoExit("processCallManualConnector_rmq returns '<>'", response_);
	}

	/**
	 * Lists the manual connectors of one call, timed under
	 * "connectorVCCService.getCallManualConnectors" with a "rmq" or "local" tag.
	 */
	@Override
	public Collection<ManualConnectorData> getCallManualConnectors(String callId) {
		logger.trace("getCallManualConnectors(callId='<>')", callId);
		if (this.connectorVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The collection comes straight from the helper, with no copying or filtering in
				// this layer.
				return logger.traceExit("getCallManualConnectors returns '<>'", getCallManualConnectors_rmq(callId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("connectorVCCService.getCallManualConnectors", "rmq", false, start, (System.nanoTime() - start));
					} else {
						this.statsService.addStat("connectorVCCService.getCallManualConnectors", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getCallManualConnectors returns '<>'", getCallManualConnectors_local(callId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("connectorVCCService.getCallManualConnectors", "local", false, start, (System.nanoTime() - start));
					} else {
						this.statsService.addStat("connectorVCCService.getCallManualConnectors", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	/**
	 * Sends callId as the only element. The reply is cast only to Collection, so its element type
	 * is unchecked until use.
	 */
	private Collection<ManualConnectorData> getCallManualConnectors_rmq(String callId) {
		logger.info("getCallManualConnectors_rmq(callId='<>')", callId);
		Collection<ManualConnectorData> response_ = null;
		Object[] array = new Object[1];
		array[0] = callId;

		String routingKey = RoutingKey.buildRouitingKey(null);

		// A reply of another type fails here with ClassCastException, which the caller counts as
		// an "rmq" error.
		response_ = (Collection<ManualConnectorData>) invoker.synchronousInvoke(array, "getCallManualConnectors", routingKey, false);
		return logger.infoExit("getCallManualConnectors_rmq returns '<>'", response_);
	}

	/**
	 * A void notification for an incoming preview. The trace exit log after the branch runs only
	 * on success.
	 */
	@Override
	public void onIncomingPreview(ConnectorTriggerData triggerData) {
		logger.trace("onIncomingPreview(triggerData='<>')", triggerData);
		if (connectorVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Any failure propagates after the finally block records the stat with the error
				// flag set.
				onIncomingPreview_rmq(triggerData);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("connectorVCCService.onIncomingPreview", "rmq", false, start, (System.nanoTime() - start));
					} else {
						this.statsService.addStat("connectorVCCService.onIncomingPreview", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onIncomingPreview_local(triggerData);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("connectorVCCService.onIncomingPreview", "local", false, start, (System.nanoTime() - start));
					} else {
						this.statsService.addStat("connectorVCCService.onIncomingPreview", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
		logger.traceExit("onIncomingPreview returns", null);
	}

	/**
	 * Sends triggerData alone. A reply from synchronousInvoke is ignored, as in every void
	 * RabbitMQ helper here.
	 */
	private void onIncomingPreview_rmq(ConnectorTriggerData triggerData) {
		logger.info("onIncomingPreview_rmq(triggerData='<>')", triggerData);
		Object[] array = new Object[1];
		array[0] = triggerData;

		String routingKey = RoutingKey.buildRouitingKey(null);

		invoker.synchronousInvoke(array, "onIncomingPreview", routingKey, false);
		logger.infoExit("onIncomingPreview_rmq returns", null);
	}

	/**
	 * A notification that a warm transfer started, dispatched and measured like the other void
	 * operations.
	 */
	@Override
	public void onWarmTransferInitiated(ConnectorTriggerData triggerData) {
		logger.trace("onWarmTransferInitiated(triggerData='<>')", triggerData);
		if (connectorVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// A null connectorVCCService at the moment of the check selects this branch, even
				// if an implementation is set immediately afterwards.
				onWarmTransferInitiated_rmq(triggerData);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("connectorVCCService.onWarmTransferInitiated", "rmq", false, start, (System.nanoTime() - start));
					} else {
						this.statsService.addStat("connectorVCCService.onWarmTransferInitiated", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onWarmTransferInitiated_local(triggerData);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("connectorVCCService.onWarmTransferInitiated", "local", false, start, (System.nanoTime() - start));
					} else {
						this.statsService.addStat("connectorVCCService.onWarmTransferInitiated", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
		logger.traceExit("onWarmTransferInitiated returns", null);
	}

	/**
	 * Uses the same single-argument packing and shared routing key as the other trigger
	 * notifications. Only the operation name sent to the invoker differs.
	 */
	private void onWarmTransferInitiated_rmq(ConnectorTriggerData triggerData) {
		logger.info("onWarmTransferInitiated_rmq(triggerData='<>')", triggerData);
		Object[] array = new Object[1];
		array[0] = triggerData;

		String routingKey = RoutingKey.buildRouitingKey(null);

		invoker.synchronousInvoke(array, "onWarmTransferInitiated", routingKey, false);
		logger.infoExit("onWarmTransferInitiated_rmq returns", null);
	}

	/**
	 * A notification that a preview was renewed. Its stat key is
	 * "connectorVCCService.onRenewPreview".
	 */
	@Override
	public void onRenewPreview(ConnectorTriggerData triggerData) {
		logger.trace("onRenewPreview(triggerData='<>')", triggerData);
		if (connectorVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onRenewPreview_rmq(triggerData);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("connectorVCCService.onRenewPreview", "rmq", false, start, (System.nanoTime() - start));
					} else {
						this.statsService.addStat("connectorVCCService.onRenewPreview", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The local branch does not consult the invoker, so a configured invoker is unused
				// while an implementation is bound.
				onRenewPreview_local(triggerData);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("connectorVCCService.onRenewPreview", "local", false, start, (System.nanoTime() - start));
					} else {
						this.statsService.addStat("connectorVCCService.onRenewPreview", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
		logger.traceExit("onRenewPreview returns", null);
	}

	/**
	 * The operation name string must equal the name the receiving side dispatches on, because it
	 * is the only thing that separates this request from the other trigger notifications.
	 */
	private void onRenewPreview_rmq(ConnectorTriggerData triggerData) {
		logger.info("onRenewPreview_rmq(triggerData='<>')", triggerData);
		Object[] array = new Object[1];
		array[0] = triggerData;

		String routingKey = RoutingKey.buildRouitingKey(null);

		invoker.synchronousInvoke(array, "onRenewPreview", routingKey, false);
		logger.infoExit("onRenewPreview_rmq returns", null);
	}

	/**
	 * The preview counterpart of processCallManualConnector. It takes a preview id instead of a
	 * call id and returns PendingConnectorData from the chosen target.
	 */
	@Override
	public PendingConnectorData processPreviewManualConnector(String previewId, long connectorId) {
		logger.trace("processPreviewManualConnector(previewId='<>', connectorId='<>')", previewId, connectorId);
		if (this.connectorVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The argument pair reaches the helper in the same order it was received.
				return logger.traceExit("processPreviewManualConnector returns '<>'", processPreviewManualConnector_rmq(previewId, connectorId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("connectorVCCService.processPreviewManualConnector", "rmq", false, start, (System.nanoTime() - start));
					} else {
						this.statsService.addStat("connectorVCCService.processPreviewManualConnector", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("processPreviewManualConnector returns '<>'", processPreviewManualConnector_local(previewId, connectorId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("connectorVCCService.processPreviewManualConnector", "local", false, start, (System.nanoTime() - start));
					} else {
						this.statsService.addStat("connectorVCCService.processPreviewManualConnector", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	/**
	 * Packs previewId at index 0 and the autoboxed connectorId at index 1. For example, ("p9", 3)
	 * sends ["p9", Long 3].
	 */
	private PendingConnectorData processPreviewManualConnector_rmq(String previewId, long connectorId) {
		logger.info("processPreviewManualConnector_rmq(previewId='<>', connectorId='<>')", previewId, connectorId);
		PendingConnectorData response_ = null;
		Object[] array = new Object[2];
		array[0] = previewId;
		array[1] = connectorId;

		String routingKey = RoutingKey.buildRouitingKey(null);

		// The cast is checked in full at runtime. A non-matching reply becomes a
		// ClassCastException that is counted as an error.
		response_ = (PendingConnectorData) invoker.synchronousInvoke(array, "processPreviewManualConnector", routingKey, false);
		return logger.infoExit("processPreviewManualConnector_rmq returns '<>'", response_);
	}

	/**
	 * Fetches one pending connector by its string id. A missing entry is whatever the target
	 * returns for it; this layer adds no default.
	 */
	@Override
	public PendingConnectorData getPendingConnector(String pendingConnectorId) {
		logger.trace("getPendingConnector(pendingConnectorId='<>')", pendingConnectorId);
		if (this.connectorVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The value returned to the caller is the one returned by traceExit, which is the
				// value this code passes in to be logged.
				return logger.traceExit("getPendingConnector returns '<>'", getPendingConnector_rmq(pendingConnectorId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("connectorVCCService.getPendingConnector", "rmq", false, start, (System.nanoTime() - start));
					} else {
						this.statsService.addStat("connectorVCCService.getPendingConnector", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getPendingConnector returns '<>'", getPendingConnector_local(pendingConnectorId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("connectorVCCService.getPendingConnector", "local", false, start, (System.nanoTime() - start));
					} else {
						this.statsService.addStat("connectorVCCService.getPendingConnector", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	/**
	 * Sends the id as the single argument, so a null id is transmitted as a null element.
	 */
	private PendingConnectorData getPendingConnector_rmq(String pendingConnectorId) {
		logger.info("getPendingConnector_rmq(pendingConnectorId='<>')", pendingConnectorId);
		PendingConnectorData response_ = null;
		Object[] array = new Object[1];
		array[0] = pendingConnectorId;

		String routingKey = RoutingKey.buildRouitingKey(null);

		response_ = (PendingConnectorData) invoker.synchronousInvoke(array, "getPendingConnector", routingKey, false);
		return logger.infoExit("getPendingConnector_rmq returns '<>'", response_);
	}

	/**
	 * Lists the manual connectors of a preview, measured under
	 * "connectorVCCService.getPreviewManualConnectors".
	 */
	@Override
	public Collection<ManualConnectorData> getPreviewManualConnectors(String previewId) {
		logger.trace("getPreviewManualConnectors(previewId='<>')", previewId);
		if (this.connectorVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getPreviewManualConnectors returns '<>'", getPreviewManualConnectors_rmq(previewId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("connectorVCCService.getPreviewManualConnectors", "rmq", false, start, (System.nanoTime() - start));
					} else {
						this.statsService.addStat("connectorVCCService.getPreviewManualConnectors", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// An empty or null collection from the implementation is returned as is.
				return logger.traceExit("getPreviewManualConnectors returns '<>'", getPreviewManualConnectors_local(previewId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("connectorVCCService.getPreviewManualConnectors", "local", false, start, (System.nanoTime() - start));
					} else {
						this.statsService.addStat("connectorVCCService.getPreviewManualConnectors", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	/**
	 * As with the other collection replies, the cast verifies only that the reply is a Collection.
	 */
	private Collection<ManualConnectorData> getPreviewManualConnectors_rmq(String previewId) {
		logger.info("getPreviewManualConnectors_rmq(previewId='<>')", previewId);
		Collection<ManualConnectorData> response_ = null;
		Object[] array = new Object[1];
		array[0] = previewId;

		String routingKey = RoutingKey.buildRouitingKey(null);

		response_ = (Collection<ManualConnectorData>) invoker.synchronousInvoke(array, "getPreviewManualConnectors", routingKey, false);
		return logger.infoExit("getPreviewManualConnectors_rmq returns '<>'", response_);
	}

	/**
	 * A notification that a call disconnected. The timing and error flag work as in the other void
	 * operations.
	 */
	@Override
	public void onCallDisconnected(ConnectorTriggerData triggerData) {
		logger.trace("onCallDisconnected(triggerData='<>')", triggerData);
		if (connectorVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// No value comes back, so success is only the absence of an exception from the
				// helper.
				onCallDisconnected_rmq(triggerData);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("connectorVCCService.onCallDisconnected", "rmq", false, start, (System.nanoTime() - start));
					} else {
						this.statsService.addStat("connectorVCCService.onCallDisconnected", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onCallDisconnected_local(triggerData);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("connectorVCCService.onCallDisconnected", "local", false, start, (System.nanoTime() - start));
					} else {
						this.statsService.addStat("connectorVCCService.onCallDisconnected", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
		logger.traceExit("onCallDisconnected returns", null);
	}

	/**
	 * Sends triggerData and waits for synchronousInvoke, discarding its return value.
	 */
	private void onCallDisconnected_rmq(ConnectorTriggerData triggerData) {
		logger.info("onCallDisconnected_rmq(triggerData='<>')", triggerData);
		Object[] array = new Object[1];
		array[0] = triggerData;

		String routingKey = RoutingKey.buildRouitingKey(null);

		invoker.synchronousInvoke(array, "onCallDisconnected", routingKey, false);
		logger.infoExit("onCallDisconnected_rmq returns", null);
	}

	/**
	 * A notification that a disposition was set on a call, stat key
	 * "connectorVCCService.onCallDispositioned".
	 */
	@Override
	public void onCallDispositioned(ConnectorTriggerData triggerData) {
		logger.trace("onCallDispositioned(triggerData='<>')", triggerData);
		if (connectorVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onCallDispositioned_rmq(triggerData);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("connectorVCCService.onCallDispositioned", "rmq", false, start, (System.nanoTime() - start));
					} else {
						this.statsService.addStat("connectorVCCService.onCallDispositioned", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Failures from the local target already arrive here as F9RuntimeException,
				// because the _local helper wraps everything else.
				onCallDispositioned_local(triggerData);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("connectorVCCService.onCallDispositioned", "local", false, start, (System.nanoTime() - start));
					} else {
						this.statsService.addStat("connectorVCCService.onCallDispositioned", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
		logger.traceExit("onCallDispositioned returns", null);
	}

	/**
	 * Has the same shape as the other trigger helpers. Only the operation name passed to
	 * synchronousInvoke is different.
	 */
	private void onCallDispositioned_rmq(ConnectorTriggerData triggerData) {
		logger.info("onCallDispositioned_rmq(triggerData='<>')", triggerData);
		Object[] array = new Object[1];
		array[0] = triggerData;

		String routingKey = RoutingKey.buildRouitingKey(null);

		invoker.synchronousInvoke(array, "onCallDispositioned", routingKey, false);
		logger.infoExit("onCallDispositioned_rmq returns", null);
	}

	/**
	 * Finalizes a pending connector with an HTTP response code. The code is passed through without
	 * any range check, so values such as 0 or 999 reach the target unchanged.
	 */
	@Override
	public PendingConnectorData finalizePendingConnector(String pendingConnectorId, int httpResponseCode) {
		logger.trace("finalizePendingConnector(pendingConnectorId='<>', httpResponseCode='<>')", pendingConnectorId, httpResponseCode);
		if (this.connectorVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Both arguments go to the helper in declaration order, and the measurement covers
				// the helper call and the exit log.
				return logger.traceExit("finalizePendingConnector returns '<>'", finalizePendingConnector_rmq(pendingConnectorId, httpResponseCode));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("connectorVCCService.finalizePendingConnector", "rmq", false, start, (System.nanoTime() - start));
					} else {
						this.statsService.addStat("connectorVCCService.finalizePendingConnector", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("finalizePendingConnector returns '<>'", finalizePendingConnector_local(pendingConnectorId, httpResponseCode));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("connectorVCCService.finalizePendingConnector", "local", false, start, (System.nanoTime() - start));
					} else {
						this.statsService.addStat("connectorVCCService.finalizePendingConnector", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	/**
	 * Packs pendingConnectorId at index 0 and the response code at index 1. For example, ("pc1",
	 * 200) sends ["pc1", Integer 200].
	 */
	private PendingConnectorData finalizePendingConnector_rmq(String pendingConnectorId, int httpResponseCode) {
		logger.info("finalizePendingConnector_rmq(pendingConnectorId='<>', httpResponseCode='<>')", pendingConnectorId, httpResponseCode);
		PendingConnectorData response_ = null;
		Object[] array = new Object[2];
		array[0] = pendingConnectorId;
		array[1] = httpResponseCode;

		String routingKey = RoutingKey.buildRouitingKey(null);

		// The reply must be a PendingConnectorData or null; anything else raises
		// ClassCastException.
		response_ = (PendingConnectorData) invoker.synchronousInvoke(array, "finalizePendingConnector", routingKey, false);
		return logger.infoExit("finalizePendingConnector_rmq returns '<>'", response_);
	}

	/**
	 * A notification that a call was accepted, measured under
	 * "connectorVCCService.onCallAccepted".
	 */
	@Override
	public void onCallAccepted(ConnectorTriggerData triggerData) {
		logger.trace("onCallAccepted(triggerData='<>')", triggerData);
		if (connectorVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onCallAccepted_rmq(triggerData);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("connectorVCCService.onCallAccepted", "rmq", false, start, (System.nanoTime() - start));
					} else {
						this.statsService.addStat("connectorVCCService.onCallAccepted", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// When the delegate throws, ie_error becomes true and the finally records the
				// error before the exception leaves this method.
				onCallAccepted_local(triggerData);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("connectorVCCService.onCallAccepted", "local", false, start, (System.nanoTime() - start));
					} else {
						this.statsService.addStat("connectorVCCService.onCallAccepted", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
		logger.traceExit("onCallAccepted returns", null);
	}

	/**
	 * Sends triggerData alone over the shared routing key and ignores the reply.
	 */
	private void onCallAccepted_rmq(ConnectorTriggerData triggerData) {
		logger.info("onCallAccepted_rmq(triggerData='<>')", triggerData);
		Object[] array = new Object[1];
		array[0] = triggerData;

		String routingKey = RoutingKey.buildRouitingKey(null);

		invoker.synchronousInvoke(array, "onCallAccepted", routingKey, false);
		logger.infoExit("onCallAccepted_rmq returns", null);
	}

	/**
	 * Builds a fresh ServiceContext for one operation, naming this interface, the given operation
	 * and the LOCAL protocol. Each call returns a new object, so callers do not share one.
	 */
	private ServiceContext createSyncInvokeContext(String operationName) {
		ServiceContext context = new ServiceContext();
		context.setServiceInterfaceName(serviceName);
		context.setOperationName(operationName);
		context.setProtocolEnum(ProtocolEnum.LOCAL);
		return context;
	}

	/**
	 * Calls the implementation directly and normalizes failures. An F9RuntimeException is rethrown
	 * as the same instance, and any other Throwable, including an Error, is wrapped in a new
	 * F9RuntimeException, so every failure from the delegate leaves this method as that type.
	 */
	private Collection<PendingConnectorData> getPendingConnectors_local() {

		try {
			// The dispatcher already found the field non-null. This guard matters only if the
			// field is cleared between that check and this line, and it then gives a retryable
			// F9RuntimeException instead of a NullPointerException.
			if (connectorVCCService == null) {
				logger.trace("service connectorVCCService not initialized yet.");
				throw new F9RuntimeException("connectorVCCService is initializing now, please retry in few seconds.");
			}
			Collection<PendingConnectorData> response_;

			response_ = connectorVCCService.getPendingConnectors();

			return response_;
		} catch (F9RuntimeException f9ex) {
			// Logs the cause when there is one, so the log shows the underlying failure rather
			// than the wrapper, and then rethrows the original exception so its message reaches
			// the caller intact.
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}

		catch (Throwable t) {
			// Both the throwable and its direct cause are logged before wrapping, so the original
			// failure stays visible in the log even though the caller receives a different
			// exception type.
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			// The throwable handed back by logger.throwing becomes the constructor argument of the
			// new F9RuntimeException.
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Forwards a contact selection to the implementation, with the same null guard and exception
	 * normalization as the other local helpers.
	 */
	private void onContactSelected_local(ConnectorTriggerData triggerData) {

		try {
			if (connectorVCCService == null) {
				logger.trace("service connectorVCCService not initialized yet.");
				throw new F9RuntimeException("connectorVCCService is initializing now, please retry in few seconds.");
			}

			// Any exception from the delegate is handled by the two catch clauses below, so the
			// caller never sees the delegate's own non-F9 exception types.
			connectorVCCService.onContactSelected(triggerData);

		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}

		catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Forwards both identifiers to the implementation and returns its result without any
	 * transformation.
	 */
	private PendingConnectorData processCallManualConnector_local(String callId, long connectorId) {

		try {
			if (connectorVCCService == null) {
				logger.trace("service connectorVCCService not initialized yet.");
				throw new F9RuntimeException("connectorVCCService is initializing now, please retry in few seconds.");
			}
			PendingConnectorData response_;

			// A null result from the implementation is returned as null, and the dispatcher passes
			// it on.
			response_ = connectorVCCService.processCallManualConnector(callId, connectorId);

			return response_;
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}

		catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Returns the implementation's collection for the call as is. Failures leave as
	 * F9RuntimeException.
	 */
	private Collection<ManualConnectorData> getCallManualConnectors_local(String callId) {

		try {
			if (connectorVCCService == null) {
				logger.trace("service connectorVCCService not initialized yet.");
				throw new F9RuntimeException("connectorVCCService is initializing now, please retry in few seconds.");
			}
			Collection<ManualConnectorData> response_;

			// A RuntimeException thrown here that is not an F9RuntimeException falls to the
			// Throwable clause and gets wrapped.
			response_ = connectorVCCService.getCallManualConnectors(callId);

			return response_;
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}

		catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Local delivery of an incoming-preview notification. If the field was cleared after dispatch,
	 * the caller gets the retry message.
	 */
	private void onIncomingPreview_local(ConnectorTriggerData triggerData) {

		try {
			if (connectorVCCService == null) {
				logger.trace("service connectorVCCService not initialized yet.");
				throw new F9RuntimeException("connectorVCCService is initializing now, please retry in few seconds.");
			}

			// This is the only statement that touches the delegate, so an exception can come only
			// from the guard above or from this call.
			connectorVCCService.onIncomingPreview(triggerData);

		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}

		catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Local delivery of a warm-transfer notification, with the same guard and the same two-way
	 * exception handling.
	 */
	private void onWarmTransferInitiated_local(ConnectorTriggerData triggerData) {

		try {
			if (connectorVCCService == null) {
				logger.trace("service connectorVCCService not initialized yet.");
				throw new F9RuntimeException("connectorVCCService is initializing now, please retry in few seconds.");
			}

			// An Error raised by the delegate is also caught by the Throwable clause and rethrown
			// wrapped in an F9RuntimeException.
			connectorVCCService.onWarmTransferInitiated(triggerData);

		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}

		catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Local delivery of a preview-renewal notification.
	 */
	private void onRenewPreview_local(ConnectorTriggerData triggerData) {

		try {
			if (connectorVCCService == null) {
				logger.trace("service connectorVCCService not initialized yet.");
				throw new F9RuntimeException("connectorVCCService is initializing now, please retry in few seconds.");
			}

			// An F9RuntimeException from here keeps its identity, and only its cause, when
			// present, is logged in its place.
			connectorVCCService.onRenewPreview(triggerData);

		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}

		catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Local call for the preview variant of manual connector processing. The result is returned
	 * unchanged.
	 */
	private PendingConnectorData processPreviewManualConnector_local(String previewId, long connectorId) {

		try {
			if (connectorVCCService == null) {
				logger.trace("service connectorVCCService not initialized yet.");
				throw new F9RuntimeException("connectorVCCService is initializing now, please retry in few seconds.");
			}
			PendingConnectorData response_;

			// Both arguments are passed in the order received, with no validation in this layer.
			response_ = connectorVCCService.processPreviewManualConnector(previewId, connectorId);

			return response_;
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}

		catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Looks up one pending connector through the implementation and returns its answer as given.
	 */
	private PendingConnectorData getPendingConnector_local(String pendingConnectorId) {

		try {
			if (connectorVCCService == null) {
				logger.trace("service connectorVCCService not initialized yet.");
				throw new F9RuntimeException("connectorVCCService is initializing now, please retry in few seconds.");
			}
			PendingConnectorData response_;

			// Whatever the delegate returns for an unknown id is passed back here unchanged.
			response_ = connectorVCCService.getPendingConnector(pendingConnectorId);

			return response_;
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}

		catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Returns the implementation's manual connectors for a preview unchanged.
	 */
	private Collection<ManualConnectorData> getPreviewManualConnectors_local(String previewId) {

		try {
			if (connectorVCCService == null) {
				logger.trace("service connectorVCCService not initialized yet.");
				throw new F9RuntimeException("connectorVCCService is initializing now, please retry in few seconds.");
			}
			Collection<ManualConnectorData> response_;

			// Any failure other than F9RuntimeException is wrapped, so the dispatcher's rethrow
			// always carries an F9RuntimeException for this path.
			response_ = connectorVCCService.getPreviewManualConnectors(previewId);

			return response_;
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}

		catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Local delivery of a call-disconnected notification.
	 */
	private void onCallDisconnected_local(ConnectorTriggerData triggerData) {

		try {
			if (connectorVCCService == null) {
				logger.trace("service connectorVCCService not initialized yet.");
				throw new F9RuntimeException("connectorVCCService is initializing now, please retry in few seconds.");
			}

			// Completing without an exception is the only success signal the dispatcher gets from
			// this void call.
			connectorVCCService.onCallDisconnected(triggerData);

		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}

		catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Local delivery of a call-disposition notification.
	 */
	private void onCallDispositioned_local(ConnectorTriggerData triggerData) {

		try {
			if (connectorVCCService == null) {
				logger.trace("service connectorVCCService not initialized yet.");
				throw new F9RuntimeException("connectorVCCService is initializing now, please retry in few seconds.");
			}

			// The trace message logged before the guard's throw is at trace level, so the
			// cleared-field case is otherwise visible only through the exception.
			connectorVCCService.onCallDispositioned(triggerData);

		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}

		catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Passes the pending connector id and the response code straight to the implementation and
	 * returns its PendingConnectorData.
	 */
	private PendingConnectorData finalizePendingConnector_local(String pendingConnectorId, int httpResponseCode) {

		try {
			if (connectorVCCService == null) {
				logger.trace("service connectorVCCService not initialized yet.");
				throw new F9RuntimeException("connectorVCCService is initializing now, please retry in few seconds.");
			}
			PendingConnectorData response_;

			// The int code is passed as a primitive here, unlike the RabbitMQ path, where it is
			// boxed into the argument array.
			response_ = connectorVCCService.finalizePendingConnector(pendingConnectorId, httpResponseCode);

			return response_;
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}

		catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Local delivery of a call-accepted notification, using the same null guard and exception
	 * normalization as every local helper.
	 */
	private void onCallAccepted_local(ConnectorTriggerData triggerData) {

		try {
			if (connectorVCCService == null) {
				logger.trace("service connectorVCCService not initialized yet.");
				throw new F9RuntimeException("connectorVCCService is initializing now, please retry in few seconds.");
			}

			// Exceptions from this call are logged here once and again by whatever logging the
			// caller does, since each catch clause logs before throwing.
			connectorVCCService.onCallAccepted(triggerData);

		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}

		catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

}
