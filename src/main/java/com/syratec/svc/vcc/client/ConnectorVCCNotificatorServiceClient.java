/*
 * Sends call and preview notifications either to a local implementation of the notificator
 * interface or, when none is present, over RabbitMQ. The initialize step looks up a local bean
 * (proxy first, then impl) and a RabbitMQ invoker bean from the Spring context, and fails if it
 * ends up with neither. Each public notification method reads the shared local-service field on
 * every call: null sends the one argument through the invoker's synchronous call, and non-null
 * calls the local bean. Both paths are timed, and each outcome is recorded in the optional stats
 * service under a "rmq" or "local" label with an error flag. Setters or initialize must supply the
 * collaborators before any notification is sent.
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
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.call.data.PreviewData;
import com.syratec.svc.vcc.interfaces.IConnectorVCCNotificatorService;

import javax.annotation.Resource;

/**
 * Implements the notificator interface itself so callers can hold it in place of a real
 * implementation. IBeanInitProcessor supplies the initialize hook that wires the local bean and
 * the invoker.
 */
@SuppressWarnings("rawtypes")
public class ConnectorVCCNotificatorServiceClient implements IConnectorVCCNotificatorService, IBeanInitProcessor {
	/**
	 * The logger name is the class name prefixed with "freedom.initprocessor.", so logging for
	 * this client is configured under that category, not under the package name.
	 */
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + ConnectorVCCNotificatorServiceClient.class.getName());
	/**
	 * Fully qualified name of the notificator interface, written into every context that
	 * createSyncInvokeContext builds.
	 */
	private static String serviceName = IConnectorVCCNotificatorService.class.getName();

	/**
	 * Optional. Every dispatch checks it for null before recording a stat, so without it
	 * notifications still go out but are not timed.
	 */
	@Resource(name="statServiceImpl")
	private IStatService statsService;
	/**
	 * Used only on the RabbitMQ path, which calls it without a null check, so it must be set
	 * whenever no local service is available.
	 */
	private RabbitMQServiceInvoker invoker;
	/**
	 * Whether this field is null decides, on every call, between the RabbitMQ path (null) and the
	 * local path (non-null).
	 */
	private IConnectorVCCNotificatorService connectorVCCNotificatorService;

	
	
	public IConnectorVCCNotificatorService getConnectorVCCNotificatorService() {
		logger.trace("getConnectorVCCNotificatorService()");
		return logger.traceExit("getConnectorVCCNotificatorService returns '<>'", connectorVCCNotificatorService);
	}
	/**
	 * A service injected here survives initialize, because initialize only looks up local beans
	 * while this field is still null.
	 */
	public void setConnectorVCCNotificatorService(IConnectorVCCNotificatorService connectorVCCNotificatorService) {
		logger.trace("setConnectorVCCNotificatorService(connectorVCCNotificatorService='<>')", new Object[]{connectorVCCNotificatorService});
		this.connectorVCCNotificatorService = connectorVCCNotificatorService;
		logger.traceExit("setConnectorVCCNotificatorService returns", null);
	}
	
	
	
	
	public RabbitMQServiceInvoker getInvoker() {
		logger.trace("getInvoker()");
		return logger.traceExit("getInvoker returns '<>'", invoker);
	}
	/**
	 * Unlike the local service, an invoker set here is replaced by initialize whenever the context
	 * holds the invoker bean.
	 */
	public void setInvoker(RabbitMQServiceInvoker invoker) {
		logger.trace("setInvoker(invoker='<>')", new Object[]{invoker});
		this.invoker = invoker;
		logger.traceExit("setInvoker returns", null);
	}
	
	
	
	/**
	 * Runs the lookups in a fixed order: proxy bean, then impl bean, then invoker. A local bean
	 * found here makes every later notification take the local path, even if an invoker is also
	 * found.
	 */
	public void initialize() {
		logger.trace("initialize()");
		// Prefer a local implementation (proxy first, then impl); the RabbitMQ invoker is the remote fallback.
		if (connectorVCCNotificatorService == null && SpringApplicationContext.containsBean("connectorVCCNotificatorServiceProxy")) {
			connectorVCCNotificatorService = (IConnectorVCCNotificatorService) SpringApplicationContext.getBean("connectorVCCNotificatorServiceProxy");
		}
		
		// Consulted only when neither the setter nor the proxy lookup supplied a local service, so
		// the proxy wins when both beans exist.
		if (connectorVCCNotificatorService == null && SpringApplicationContext.containsBean("connectorVCCNotificatorServiceImpl")) {
			connectorVCCNotificatorService = (IConnectorVCCNotificatorService) SpringApplicationContext.getBean("connectorVCCNotificatorServiceImpl");
		}
		
		// This lookup is not guarded by a null check, so a configured invoker bean always replaces
		// an injected one.
		if (SpringApplicationContext.containsBean("connectorVCCNotificatorServiceRabbitMQServiceInvoker")) {
			invoker = (RabbitMQServiceInvoker) SpringApplicationContext.getBean("connectorVCCNotificatorServiceRabbitMQServiceInvoker");
		}
		
                // Fails only when both are missing. Example: no proxy or impl bean and no invoker
                // bean means the exception is thrown and no notification path exists.
                if (invoker == null && connectorVCCNotificatorService == null) {
			throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
		}
		logger.traceExit("initialize returns", null);
	}
	
	
	/**
	 * Dispatches one notification and records one stat under
	 * "connectorVCCNotificatorService.onContactSelected". The stat carries the path label, an
	 * error flag, the nanoTime start, and the elapsed nanoseconds.
	 */
	@SuppressWarnings("unchecked")
	public void onContactSelected(CallData callData) {
		logger.trace("onContactSelected(callData='<>')", new Object[]{callData});
		// The choice is made per call from the current field value, so a later setter call
		// switches the path for subsequent notifications.
		if (this.connectorVCCNotificatorService == null) {
			// The start is taken before the try, so the elapsed time covers the whole remote call,
			// including a call that throws.
			long start = System.nanoTime();
			// Set only in the catch block. The finally block reads it to tell a failed call from a
			// successful one, because finally runs in both cases.
			boolean ie_error = false;
			// The catch rethrows the same Throwable. This compiles without a throws clause because
			// the try body can raise only unchecked exceptions, so callers get the original
			// failure unchanged.
			try { this.onContactSelected_rmq(callData); }
			catch (Throwable ex) { ie_error = true; throw ex;}
			finally { 
				// The stat is written in finally, so every attempt is counted. Example: a call
				// that throws after 3,000,000 ns is recorded with the error flag true and elapsed
				// 3,000,000.
				if (this.statsService != null) { 
					if (ie_error == false)
						this.statsService.addStat("connectorVCCNotificatorService.onContactSelected", "rmq", false, start, System.nanoTime() - start);
					else
						this.statsService.addStat("connectorVCCNotificatorService.onContactSelected", "rmq", true, start, System.nanoTime() - start);
				}
			}
		}
		else { 
			// The local branch mirrors the remote one. Only the label "local" and the target
			// method differ, so local and RabbitMQ timings stay separable in the stats.
			long start = System.nanoTime();
			boolean ie_error = false;
			try { this.onContactSelected_local(callData); }
			catch (Throwable ex) { ie_error = true; throw ex;}
			finally { 
				if (this.statsService != null) { 
					if (ie_error == false)
						this.statsService.addStat("connectorVCCNotificatorService.onContactSelected", "local", false, start, System.nanoTime() - start);
					else
						this.statsService.addStat("connectorVCCNotificatorService.onContactSelected", "local", true, start, System.nanoTime() - start);
				}
			}
		}
		logger.traceExit("onContactSelected returns", null);
	}
	/**
	 * Remote path: packs the single argument as a one-element payload and names the operation by a
	 * string. That string is the only link to the target method, so it must match the interface
	 * method name.
	 */
	@SuppressWarnings("unchecked")
	private void onContactSelected_rmq(CallData callData) {
		logger.info("onContactSelected_rmq(callData='<>')", new Object[]{callData});
        Object[] payload = new Object[] {callData};
        // A null argument is passed to the routing-key builder. None of the remote methods varies
        // the key by call data, so all of them share one routing key.
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The call is synchronous, so the timing in the public method includes the round trip. An
        // exception here surfaces in the caller with the error flag set.
        this.invoker.synchronousInvoke(payload, "onContactSelected", routingKey, false);
        logger.infoExit("onContactSelected_rmq returns", null);
	}


	/**
	 * Same dispatch and timing pattern as onContactSelected, recorded under
	 * "connectorVCCNotificatorService.onWarmTransferInitiated".
	 */
	@SuppressWarnings("unchecked")
	public void onWarmTransferInitiated(CallData callData) {
		logger.trace("onWarmTransferInitiated(callData='<>')", new Object[]{callData});
		if (this.connectorVCCNotificatorService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try { this.onWarmTransferInitiated_rmq(callData); }
			catch (Throwable ex) { ie_error = true; throw ex;}
			finally { 
				if (this.statsService != null) { 
					if (ie_error == false)
						this.statsService.addStat("connectorVCCNotificatorService.onWarmTransferInitiated", "rmq", false, start, System.nanoTime() - start);
					else
						this.statsService.addStat("connectorVCCNotificatorService.onWarmTransferInitiated", "rmq", true, start, System.nanoTime() - start);
				}
			}
		}
		else { 
			long start = System.nanoTime();
			boolean ie_error = false;
			try { this.onWarmTransferInitiated_local(callData); }
			catch (Throwable ex) { ie_error = true; throw ex;}
			finally { 
				if (this.statsService != null) { 
					if (ie_error == false)
						this.statsService.addStat("connectorVCCNotificatorService.onWarmTransferInitiated", "local", false, start, System.nanoTime() - start);
					else
						this.statsService.addStat("connectorVCCNotificatorService.onWarmTransferInitiated", "local", true, start, System.nanoTime() - start);
				}
			}
		}
		logger.traceExit("onWarmTransferInitiated returns", null);
	}
	/**
	 * Sends the call data with operation name "onWarmTransferInitiated" over the invoker.
	 */
	@SuppressWarnings("unchecked")
	private void onWarmTransferInitiated_rmq(CallData callData) {
		logger.info("onWarmTransferInitiated_rmq(callData='<>')", new Object[]{callData});
        Object[] payload = new Object[] {callData};
        String routingKey = RoutingKey.buildRouitingKey(null);
        this.invoker.synchronousInvoke(payload, "onWarmTransferInitiated", routingKey, false);
        logger.infoExit("onWarmTransferInitiated_rmq returns", null);
	}


	/**
	 * Dispatches the disconnect notification. Its stat key
	 * "connectorVCCNotificatorService.onCallDisconnected" is spelled out in each branch, so a
	 * rename must update all four addStat calls.
	 */
	@SuppressWarnings("unchecked")
	public void onCallDisconnected(CallData callData) {
		logger.trace("onCallDisconnected(callData='<>')", new Object[]{callData});
		if (this.connectorVCCNotificatorService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try { this.onCallDisconnected_rmq(callData); }
			catch (Throwable ex) { ie_error = true; throw ex;}
			finally { 
				if (this.statsService != null) { 
					if (ie_error == false)
						this.statsService.addStat("connectorVCCNotificatorService.onCallDisconnected", "rmq", false, start, System.nanoTime() - start);
					else
						this.statsService.addStat("connectorVCCNotificatorService.onCallDisconnected", "rmq", true, start, System.nanoTime() - start);
				}
			}
		}
		else { 
			long start = System.nanoTime();
			boolean ie_error = false;
			try { this.onCallDisconnected_local(callData); }
			catch (Throwable ex) { ie_error = true; throw ex;}
			finally { 
				if (this.statsService != null) { 
					if (ie_error == false)
						this.statsService.addStat("connectorVCCNotificatorService.onCallDisconnected", "local", false, start, System.nanoTime() - start);
					else
						this.statsService.addStat("connectorVCCNotificatorService.onCallDisconnected", "local", true, start, System.nanoTime() - start);
				}
			}
		}
		logger.traceExit("onCallDisconnected returns", null);
	}
	/**
	 * Sends the call data under operation name "onCallDisconnected". The payload is always a
	 * single-element Object array.
	 */
	@SuppressWarnings("unchecked")
	private void onCallDisconnected_rmq(CallData callData) {
		logger.info("onCallDisconnected_rmq(callData='<>')", new Object[]{callData});
        Object[] payload = new Object[] {callData};
        String routingKey = RoutingKey.buildRouitingKey(null);
        this.invoker.synchronousInvoke(payload, "onCallDisconnected", routingKey, false);
        logger.infoExit("onCallDisconnected_rmq returns", null);
	}


	/**
	 * Dispatches the disposition notification. The stat key and both path labels follow the same
	 * scheme as the other call-data methods.
	 */
	@SuppressWarnings("unchecked")
	public void onCallDispositioned(CallData callData) {
		logger.trace("onCallDispositioned(callData='<>')", new Object[]{callData});
		if (this.connectorVCCNotificatorService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try { this.onCallDispositioned_rmq(callData); }
			catch (Throwable ex) { ie_error = true; throw ex;}
			finally { 
				if (this.statsService != null) { 
					if (ie_error == false)
						this.statsService.addStat("connectorVCCNotificatorService.onCallDispositioned", "rmq", false, start, System.nanoTime() - start);
					else
						this.statsService.addStat("connectorVCCNotificatorService.onCallDispositioned", "rmq", true, start, System.nanoTime() - start);
				}
			}
		}
		else { 
			long start = System.nanoTime();
			boolean ie_error = false;
			try { this.onCallDispositioned_local(callData); }
			catch (Throwable ex) { ie_error = true; throw ex;}
			finally { 
				if (this.statsService != null) { 
					if (ie_error == false)
						this.statsService.addStat("connectorVCCNotificatorService.onCallDispositioned", "local", false, start, System.nanoTime() - start);
					else
						this.statsService.addStat("connectorVCCNotificatorService.onCallDispositioned", "local", true, start, System.nanoTime() - start);
				}
			}
		}
		logger.traceExit("onCallDispositioned returns", null);
	}
	/**
	 * Sends the call data under operation name "onCallDispositioned" with the shared null-based
	 * routing key.
	 */
	@SuppressWarnings("unchecked")
	private void onCallDispositioned_rmq(CallData callData) {
		logger.info("onCallDispositioned_rmq(callData='<>')", new Object[]{callData});
        Object[] payload = new Object[] {callData};
        String routingKey = RoutingKey.buildRouitingKey(null);
        this.invoker.synchronousInvoke(payload, "onCallDispositioned", routingKey, false);
        logger.infoExit("onCallDispositioned_rmq returns", null);
	}


	/**
	 * Same dispatch pattern, but it carries PreviewData instead of CallData. The stat key is
	 * "connectorVCCNotificatorService.onRenewPreview".
	 */
	@SuppressWarnings("unchecked")
	public void onRenewPreview(PreviewData previewData) {
		logger.trace("onRenewPreview(previewData='<>')", new Object[]{previewData});
		if (this.connectorVCCNotificatorService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try { this.onRenewPreview_rmq(previewData); }
			catch (Throwable ex) { ie_error = true; throw ex;}
			finally { 
				if (this.statsService != null) { 
					if (ie_error == false)
						this.statsService.addStat("connectorVCCNotificatorService.onRenewPreview", "rmq", false, start, System.nanoTime() - start);
					else
						this.statsService.addStat("connectorVCCNotificatorService.onRenewPreview", "rmq", true, start, System.nanoTime() - start);
				}
			}
		}
		else { 
			long start = System.nanoTime();
			boolean ie_error = false;
			try { this.onRenewPreview_local(previewData); }
			catch (Throwable ex) { ie_error = true; throw ex;}
			finally { 
				if (this.statsService != null) { 
					if (ie_error == false)
						this.statsService.addStat("connectorVCCNotificatorService.onRenewPreview", "local", false, start, System.nanoTime() - start);
					else
						this.statsService.addStat("connectorVCCNotificatorService.onRenewPreview", "local", true, start, System.nanoTime() - start);
				}
			}
		}
		logger.traceExit("onRenewPreview returns", null);
	}
	/**
	 * Sends the preview data, not call data, as the one payload element under operation name
	 * "onRenewPreview".
	 */
	@SuppressWarnings("unchecked")
	private void onRenewPreview_rmq(PreviewData previewData) {
		logger.info("onRenewPreview_rmq(previewData='<>')", new Object[]{previewData});
        Object[] payload = new Object[] {previewData};
        String routingKey = RoutingKey.buildRouitingKey(null);
        this.invoker.synchronousInvoke(payload, "onRenewPreview", routingKey, false);
        logger.infoExit("onRenewPreview_rmq returns", null);
	}


	/**
	 * Dispatches the call-accepted notification and times it under
	 * "connectorVCCNotificatorService.onCallAccepted".
	 */
	@SuppressWarnings("unchecked")
	public void onCallAccepted(CallData callData) {
		logger.trace("onCallAccepted(callData='<>')", new Object[]{callData});
		if (this.connectorVCCNotificatorService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try { this.onCallAccepted_rmq(callData); }
			catch (Throwable ex) { ie_error = true; throw ex;}
			finally { 
				if (this.statsService != null) { 
					if (ie_error == false)
						this.statsService.addStat("connectorVCCNotificatorService.onCallAccepted", "rmq", false, start, System.nanoTime() - start);
					else
						this.statsService.addStat("connectorVCCNotificatorService.onCallAccepted", "rmq", true, start, System.nanoTime() - start);
				}
			}
		}
		else { 
			long start = System.nanoTime();
			boolean ie_error = false;
			try { this.onCallAccepted_local(callData); }
			catch (Throwable ex) { ie_error = true; throw ex;}
			finally { 
				if (this.statsService != null) { 
					if (ie_error == false)
						this.statsService.addStat("connectorVCCNotificatorService.onCallAccepted", "local", false, start, System.nanoTime() - start);
					else
						this.statsService.addStat("connectorVCCNotificatorService.onCallAccepted", "local", true, start, System.nanoTime() - start);
				}
			}
		}
		logger.traceExit("onCallAccepted returns", null);
	}
	/**
	 * Sends the call data under operation name "onCallAccepted".
	 */
	@SuppressWarnings("unchecked")
	private void onCallAccepted_rmq(CallData callData) {
		logger.info("onCallAccepted_rmq(callData='<>')", new Object[]{callData});
        Object[] payload = new Object[] {callData};
        String routingKey = RoutingKey.buildRouitingKey(null);
        this.invoker.synchronousInvoke(payload, "onCallAccepted", routingKey, false);
        logger.infoExit("onCallAccepted_rmq returns", null);
	}


	/**
	 * Second PreviewData notification. It follows the same dispatch, timing and rethrow rules as
	 * onRenewPreview.
	 */
	@SuppressWarnings("unchecked")
	public void onIncomingPreview(PreviewData previewData) {
		logger.trace("onIncomingPreview(previewData='<>')", new Object[]{previewData});
		if (this.connectorVCCNotificatorService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try { this.onIncomingPreview_rmq(previewData); }
			catch (Throwable ex) { ie_error = true; throw ex;}
			finally { 
				if (this.statsService != null) { 
					if (ie_error == false)
						this.statsService.addStat("connectorVCCNotificatorService.onIncomingPreview", "rmq", false, start, System.nanoTime() - start);
					else
						this.statsService.addStat("connectorVCCNotificatorService.onIncomingPreview", "rmq", true, start, System.nanoTime() - start);
				}
			}
		}
		else { 
			long start = System.nanoTime();
			boolean ie_error = false;
			try { this.onIncomingPreview_local(previewData); }
			catch (Throwable ex) { ie_error = true; throw ex;}
			finally { 
				if (this.statsService != null) { 
					if (ie_error == false)
						this.statsService.addStat("connectorVCCNotificatorService.onIncomingPreview", "local", false, start, System.nanoTime() - start);
					else
						this.statsService.addStat("connectorVCCNotificatorService.onIncomingPreview", "local", true, start, System.nanoTime() - start);
				}
			}
		}
		logger.traceExit("onIncomingPreview returns", null);
	}
	/**
	 * Sends the preview data under operation name "onIncomingPreview".
	 */
	@SuppressWarnings("unchecked")
	private void onIncomingPreview_rmq(PreviewData previewData) {
		logger.info("onIncomingPreview_rmq(previewData='<>')", new Object[]{previewData});
        Object[] payload = new Object[] {previewData};
        String routingKey = RoutingKey.buildRouitingKey(null);
        this.invoker.synchronousInvoke(payload, "onIncomingPreview", routingKey, false);
        logger.infoExit("onIncomingPreview_rmq returns", null);
	}


	/**
	 * Builds a context naming the notificator interface and the given operation, with the LOCAL
	 * protocol set. For example, "onCallAccepted" gives a context with that operation name and
	 * serviceName as the interface.
	 */
	private ServiceContext createSyncInvokeContext(String operationName) {
		ServiceContext context = new ServiceContext();
		context.setServiceInterfaceName(serviceName);
		context.setOperationName(operationName);
		context.setProtocolEnum(ProtocolEnum.LOCAL);
		return context;
	}
	
	
	/**
	 * Local path: calls the bean directly and normalizes every failure to F9RuntimeException.
	 */
	private void onContactSelected_local(CallData callData) {
		try {
			// This guard re-checks the field at call time and reports a retryable initializing
			// state instead of a NullPointerException.
			if (this.connectorVCCNotificatorService == null) {
				logger.trace("service connectorVCCNotificatorService not initialized yet.");
				throw new F9RuntimeException("connectorVCCNotificatorService is initializing now, please retry in few seconds.");
			}
			// An F9RuntimeException, from the guard or from the service, is logged through its
			// cause when it has one and rethrown as is, so callers see the same type.
			this.connectorVCCNotificatorService.onContactSelected(callData);
		}
		catch (F9RuntimeException f9ex) { logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause()); throw logger.throwing(f9ex); }
		catch (Throwable t) { 
			// Any other throwable is logged along with its direct cause, then rethrown as an
			// F9RuntimeException built from what logger.throwing returns. Callers of the local
			// path therefore only see F9RuntimeException.
			logger.catching(t); 
			if (t.getCause() != null) { logger.catching(t.getCause()) ;}
			throw new F9RuntimeException(logger.throwing(t)); 
		}
	}
	/**
	 * Same guard and exception normalization as the other local methods, forwarding to
	 * onWarmTransferInitiated.
	 */
	private void onWarmTransferInitiated_local(CallData callData) {
		try {
			if (this.connectorVCCNotificatorService == null) {
				logger.trace("service connectorVCCNotificatorService not initialized yet.");
				throw new F9RuntimeException("connectorVCCNotificatorService is initializing now, please retry in few seconds.");
			}
			this.connectorVCCNotificatorService.onWarmTransferInitiated(callData);
		}
		catch (F9RuntimeException f9ex) { logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause()); throw logger.throwing(f9ex); }
		catch (Throwable t) { 
			logger.catching(t); 
			if (t.getCause() != null) { logger.catching(t.getCause()) ;}
			throw new F9RuntimeException(logger.throwing(t)); 
		}
	}
	/**
	 * Forwards to the local onCallDisconnected, keeping F9RuntimeException as is and wrapping
	 * anything else.
	 */
	private void onCallDisconnected_local(CallData callData) {
		try {
			if (this.connectorVCCNotificatorService == null) {
				logger.trace("service connectorVCCNotificatorService not initialized yet.");
				throw new F9RuntimeException("connectorVCCNotificatorService is initializing now, please retry in few seconds.");
			}
			this.connectorVCCNotificatorService.onCallDisconnected(callData);
		}
		catch (F9RuntimeException f9ex) { logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause()); throw logger.throwing(f9ex); }
		catch (Throwable t) { 
			logger.catching(t); 
			if (t.getCause() != null) { logger.catching(t.getCause()) ;}
			throw new F9RuntimeException(logger.throwing(t)); 
		}
	}
	/**
	 * Forwards to the local onCallDispositioned under the same exception rules.
	 */
	private void onCallDispositioned_local(CallData callData) {
		try {
			if (this.connectorVCCNotificatorService == null) {
				logger.trace("service connectorVCCNotificatorService not initialized yet.");
				throw new F9RuntimeException("connectorVCCNotificatorService is initializing now, please retry in few seconds.");
			}
			this.connectorVCCNotificatorService.onCallDispositioned(callData);
		}
		catch (F9RuntimeException f9ex) { logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause()); throw logger.throwing(f9ex); }
		catch (Throwable t) { 
			logger.catching(t); 
			if (t.getCause() != null) { logger.catching(t.getCause()) ;}
			throw new F9RuntimeException(logger.throwing(t)); 
		}
	}
	/**
	 * Forwards the preview data to the local onRenewPreview under the same exception rules.
	 */
	private void onRenewPreview_local(PreviewData previewData) {
		try {
			if (this.connectorVCCNotificatorService == null) {
				logger.trace("service connectorVCCNotificatorService not initialized yet.");
				throw new F9RuntimeException("connectorVCCNotificatorService is initializing now, please retry in few seconds.");
			}
			this.connectorVCCNotificatorService.onRenewPreview(previewData);
		}
		catch (F9RuntimeException f9ex) { logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause()); throw logger.throwing(f9ex); }
		catch (Throwable t) { 
			logger.catching(t); 
			if (t.getCause() != null) { logger.catching(t.getCause()) ;}
			throw new F9RuntimeException(logger.throwing(t)); 
		}
	}
	/**
	 * Forwards to the local onCallAccepted under the same exception rules.
	 */
	private void onCallAccepted_local(CallData callData) {
		try {
			if (this.connectorVCCNotificatorService == null) {
				logger.trace("service connectorVCCNotificatorService not initialized yet.");
				throw new F9RuntimeException("connectorVCCNotificatorService is initializing now, please retry in few seconds.");
			}
			this.connectorVCCNotificatorService.onCallAccepted(callData);
		}
		catch (F9RuntimeException f9ex) { logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause()); throw logger.throwing(f9ex); }
		catch (Throwable t) { 
			logger.catching(t); 
			if (t.getCause() != null) { logger.catching(t.getCause()) ;}
			throw new F9RuntimeException(logger.throwing(t)); 
		}
	}
	/**
	 * Forwards the preview data to the local onIncomingPreview. A null service here yields the
	 * retryable F9RuntimeException from the guard.
	 */
	private void onIncomingPreview_local(PreviewData previewData) {
		try {
			if (this.connectorVCCNotificatorService == null) {
				logger.trace("service connectorVCCNotificatorService not initialized yet.");
				throw new F9RuntimeException("connectorVCCNotificatorService is initializing now, please retry in few seconds.");
			}
			this.connectorVCCNotificatorService.onIncomingPreview(previewData);
		}
		catch (F9RuntimeException f9ex) { logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause()); throw logger.throwing(f9ex); }
		catch (Throwable t) { 
			logger.catching(t); 
			if (t.getCause() != null) { logger.catching(t.getCause()) ;}
			throw new F9RuntimeException(logger.throwing(t)); 
		}
	}	
	
}
