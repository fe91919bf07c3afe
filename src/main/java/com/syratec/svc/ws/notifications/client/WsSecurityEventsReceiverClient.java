/*
 * Routes security event notifications either to an in-process receiver or, when none is set, to an
 * asynchronous RabbitMQ call, and records timing statistics for each call. initialize must run
 * before receive: it fills in the local receiver from the proxy bean or else the impl bean, and
 * picks up the invoker bean. It fails when neither path is available. receive chooses the path on
 * every call by checking whether the local receiver is set, so a local receiver always takes
 * precedence over the invoker.
 */
package com.syratec.svc.ws.notifications.client;

import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.ISecurityEventMessage;
import com.syratec.core.security.SecurityEventType;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.ws.notifications.interfaces.IWsSecurityEventsReceiver;

import javax.annotation.Resource;

/**
 * The WsSecurityEventsReceiverClient class is a client for IWsSecurityEventsReceiver.
 * It calls a local implementation when one is available, otherwise invokes the service over RabbitMQ.
 */
@SuppressWarnings("unused")
public class WsSecurityEventsReceiverClient implements IWsSecurityEventsReceiver, IBeanInitProcessor {

    private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + WsSecurityEventsReceiverClient.class.getName());

    private static String serviceName = "com.syratec.svc.ws.notifications.interfaces.IWsSecurityEventsReceiver";
    @Resource(name = "statServiceImpl")
    private IStatService statsService;

    private RabbitMQServiceInvoker invoker;

    private IWsSecurityEventsReceiver wsSecurityEventsReceiver;

    public IWsSecurityEventsReceiver getWsSecurityEventsReceiver() {
    	logger.trace("getWsSecurityEventsReceiver()");
		return logger.traceExit("getWsSecurityEventsReceiver returns '<>'", wsSecurityEventsReceiver);
    }
    
    public void setWsSecurityEventsReceiver(IWsSecurityEventsReceiver wsSecurityEventsReceiver) {
    	logger.trace("setWsSecurityEventsReceiver(wsSecurityEventsReceiver='<>')", wsSecurityEventsReceiver);
		this.wsSecurityEventsReceiver = wsSecurityEventsReceiver;
		logger.traceExit("setWsSecurityEventsReceiver returns", null);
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
    

    public void initialize() {
		logger.trace("initialize()");
    	// A receiver already given through the setter is kept, and the proxy bean wins over the
    	// impl bean when both exist.
    	if (wsSecurityEventsReceiver == null && SpringApplicationContext.containsBean("wsSecurityEventsReceiverProxy")) {
    		wsSecurityEventsReceiver = (IWsSecurityEventsReceiver) SpringApplicationContext.getBean("wsSecurityEventsReceiverProxy");
    	}
    	if (wsSecurityEventsReceiver == null && SpringApplicationContext.containsBean("wsSecurityEventsReceiverImpl")) {
    		wsSecurityEventsReceiver = (IWsSecurityEventsReceiver) SpringApplicationContext.getBean("wsSecurityEventsReceiverImpl");
    	}
    	// Unlike the receiver, an invoker set through the setter is replaced whenever this bean
    	// exists in the context.
    	if (SpringApplicationContext.containsBean("wsSecurityEventsReceiverRabbitMQServiceInvoker")) {
    		invoker = (RabbitMQServiceInvoker) SpringApplicationContext.getBean("wsSecurityEventsReceiverRabbitMQServiceInvoker");
    	}
    	// Startup fails only when neither a local receiver nor an invoker was found.
    	if (invoker == null && wsSecurityEventsReceiver == null) {
    		throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
    	}
		logger.traceExit("initialize returns", null);
    }
    
	@Override
	public void receive(SecurityEventType type, ISecurityEventMessage message) {
		logger.trace("receive(type='<>', message='<>')", type, message);
		// A null local receiver selects the RabbitMQ path, which relies on the invoker resolved by
		// initialize or the setter.
		if (wsSecurityEventsReceiver == null) {		    
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				receive_rmq(type, message);
			} catch (Throwable ex) {
				ie_error = true;
				// Rethrowing the caught Throwable needs no throws clause because the try body
				// throws only unchecked exceptions; the flag lets the finally block record the
				// call as failed.
				throw ex;	
			} finally {
				// Statistics are skipped when no stat service was injected; otherwise each call is
				// recorded with its start time, its elapsed nanoseconds and whether it threw.
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("wsSecurityEventsReceiver.receive", "rmq", false, start, System.nanoTime() - start);
					else
						statsService.addStat("wsSecurityEventsReceiver.receive", "rmq", true, start, System.nanoTime() - start);					
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				receive_local(type, message);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;	
			} finally {
				if (statsService != null) {
					if (!ie_error)
						statsService.addStat("wsSecurityEventsReceiver.receive", "local", false, start, System.nanoTime() - start);
					else
						statsService.addStat("wsSecurityEventsReceiver.receive", "local", true, start, System.nanoTime() - start);					
				}
			}
		}
		logger.traceExit("receive returns", null);
	}

	private void receive_rmq(SecurityEventType type, ISecurityEventMessage message) {
		logger.info("receive_rmq(type='<>', message='<>')", type, message);
		// Arguments are packed in the interface method's parameter order, type then message, for
		// the remote 'receive' operation.
		Object[] array = new Object[2];
		array[0] = type;
		array[1] = message;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.asynchronousInvoke(array, "receive", routingKey);
		logger.infoExit("receive_rmq returns", null);
	}

    /**
     * Builds a context naming this service interface and the given operation, with the LOCAL
     * protocol.
     */
    private ServiceContext createSyncInvokeContext(String operationName) {
        ServiceContext context = new ServiceContext();
        context.setServiceInterfaceName(serviceName);
        context.setOperationName(operationName);
        context.setProtocolEnum(ProtocolEnum.LOCAL);
        return context;
    }

	private void receive_local(SecurityEventType type, ISecurityEventMessage message) {
		try {
			// Guards direct use before a receiver is set, reporting a retryable condition instead
			// of failing with a NullPointerException.
			if (wsSecurityEventsReceiver == null) {
				logger.trace("service wsSecurityEventsReceiver not initialized yet.");
				throw new F9RuntimeException("wsSecurityEventsReceiver is initializing now, please retry in few seconds.");
			}
			wsSecurityEventsReceiver.receive(type, message);
		} catch (F9RuntimeException f9ex) {
			// An F9RuntimeException is rethrown unchanged after its cause is logged, or after the
			// exception itself is logged when it has no cause.
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null)
				logger.catching(t.getCause());
			// Any other failure, checked or unchecked, is logged with its cause and wrapped in a
			// new F9RuntimeException, so errors leaving the local path are always of that type.
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

}
