/*
 * Sends the no-argument callOrPreviewStateChanged notification either to an in-process voicemail
 * VCC service or over RabbitMQ. initialize() must run first. It takes a proxy bean over an impl
 * bean for the local delegate, loads the invoker bean if one exists, and fails when neither is
 * available. Each call goes local whenever the delegate is set, and is timed and recorded as an
 * rmq or local stat with an error flag.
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
import com.syratec.svc.vcc.interfaces.IVoicemailVCCService;

import javax.annotation.Resource;

public class VoicemailVCCServiceClient implements IVoicemailVCCService, IBeanInitProcessor {
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + VoicemailVCCServiceClient.class.getName());
	private static String serviceName = "com.syratec.svc.vcc.interfaces.IVoicemailVCCService";

	@Resource(name = "statServiceImpl")
	private IStatService statsService;
	/**
	 * Used only while voicemailVCCService is null; a named invoker bean found by initialize()
	 * replaces one set through setInvoker.
	 */
	private RabbitMQServiceInvoker invoker;
	private IVoicemailVCCService voicemailVCCService;
	
	public VoicemailVCCServiceClient() {
	}

	public IVoicemailVCCService getVoicemailVCCService() {
		logger.trace("getVoicemailVCCService()");
		return logger.traceExit("getVoicemailVCCService returns '<>'", voicemailVCCService);
	}
	/**
	 * A delegate set here before initialize() stops both delegate bean lookups from running.
	 */
	public void setVoicemailVCCService(IVoicemailVCCService voicemailVCCService) {
		logger.trace("setVoicemailVCCService(voicemailVCCService='<>')", voicemailVCCService);
		this.voicemailVCCService = voicemailVCCService;
		logger.traceExit("setVoicemailVCCService returns", null);
	}
	public RabbitMQServiceInvoker getInvoker() {
		logger.trace("getInvoker()");
		return logger.traceExit("getInvoker returns '<>'", invoker);
	}
	public void setInvoker(RabbitMQServiceInvoker invoker) {
		logger.trace("setInvoker(invoker='<>')", invoker);
		this.invoker = invoker;
		logger.traceExit("setInvoker returns", null);
	}
	
	/**
	 * Lookup order matters: the impl bean is tried only when no proxy bean exists and no delegate
	 * was injected.
	 */
	public void initialize() {
		logger.trace("initialize()");
		//Choose correct service class call is needed
		if (voicemailVCCService == null && SpringApplicationContext.containsBean("voicemailVCCServiceProxy")) {
			voicemailVCCService = (IVoicemailVCCService) SpringApplicationContext.getBean("voicemailVCCServiceProxy");
		}
		if (voicemailVCCService == null && SpringApplicationContext.containsBean("voicemailVCCServiceImpl")) {
			voicemailVCCService = (IVoicemailVCCService) SpringApplicationContext.getBean("voicemailVCCServiceImpl");
		}
		
		if (SpringApplicationContext.containsBean("voicemailVCCServiceRabbitMQServiceInvoker")) {
			invoker = (RabbitMQServiceInvoker) SpringApplicationContext.getBean("voicemailVCCServiceRabbitMQServiceInvoker");
		}
		
		// Start-up fails here if neither the local delegate nor the invoker could be found.
		if (invoker == null && voicemailVCCService == null) {
			throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
		}
		logger.traceExit("initialize returns", null);
	}


	/**
	 * Only the delegate's null test picks the path, so a configured invoker is ignored whenever a
	 * delegate exists.
	 */
	@Override
	public void callOrPreviewStateChanged() {
		logger.trace("callOrPreviewStateChanged()");
		if (voicemailVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				callOrPreviewStateChanged_rmq();
			} catch (Throwable ex) {
				// The flag only selects the stat's error value; the original exception is rethrown
				// unchanged.
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						// Records elapsed nanoseconds since start; for example, start 2,000 and
						// end 2,800 record 800 with error false. Nothing is recorded when
						// statsService is null.
						statsService.addStat("voicemailVCCService.callOrPreviewStateChanged", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("voicemailVCCService.callOrPreviewStateChanged", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				callOrPreviewStateChanged_local();
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("voicemailVCCService.callOrPreviewStateChanged", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("voicemailVCCService.callOrPreviewStateChanged", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("callOrPreviewStateChanged returns", null);
	}
	
	private void callOrPreviewStateChanged_rmq() {
		logger.info("callOrPreviewStateChanged_rmq()");
		Object[] array = new Object[0];
		String routingKey = RoutingKey.buildRouitingKey(null);
		// Blocking remote call with an empty argument array and the routing key built from null.
		invoker.synchronousInvoke(array, "callOrPreviewStateChanged", routingKey, false);
		logger.infoExit("callOrPreviewStateChanged_rmq returns", null);
	}


	/**
	 * Builds a context naming this interface and the given operation, with the protocol set to
	 * LOCAL.
	 */
	private ServiceContext createSyncInvokeContext(String operationName) {
		ServiceContext context = new ServiceContext();
		context.setServiceInterfaceName(serviceName);
		context.setOperationName(operationName);
		context.setProtocolEnum(ProtocolEnum.LOCAL); //assume local
		return context;
	}
	
	private void callOrPreviewStateChanged_local() {
		try {
			// If the delegate is null at this point, the guard throws an F9RuntimeException asking
			// the caller to retry.
			if (voicemailVCCService == null) {
				logger.trace("service voicemailVCCService not initialized yet.");
				throw new F9RuntimeException("voicemailVCCService is initializing now, please retry in few seconds.");
			}
			voicemailVCCService.callOrPreviewStateChanged();
		} catch (F9RuntimeException f9ex) {
			// An F9RuntimeException is logged by its cause when it has one, else by itself, and
			// rethrown as the same object.
			logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			// Any other Throwable, Errors included, is logged with its cause and wrapped, so
			// callers of the local path see only F9RuntimeException.
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
}
