/*
 * Forwards security events to a receiver service, either by publishing them asynchronously through
 * RabbitMQ or by calling a locally registered Spring bean. The public receive method always takes
 * the RabbitMQ path. When a statistics service is injected, it also records how long the call took
 * and whether it failed. The local bean is looked up only in initialize, so the local path fails
 * until initialize has run and found that bean.
 */
package com.syratec.svc.ws.notifications.rabbitmq.client;

import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.ISecurityEventMessage;
import com.syratec.core.security.SecurityEventType;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.ws.notifications.interfaces.IWsSecurityEventsReceiver;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class WsSecurityEventsReceiverMQClient implements IWsSecurityEventsReceiver, IBeanInitProcessor {

    private static final Logger logger = LogManager.getLogger("freedom.mqclient." 
    		+ WsSecurityEventsReceiverMQClient.class.getName());

	/**
	 * Interface name written into the service contexts built by createSyncInvokeContext.
	 */
	private static String serviceName = "com.syratec.svc.ws.notifications.interfaces.IWsSecurityEventsReceiver";
    private IStatService statsService;
    private RabbitMQServiceInvoker invoker;
    private IWsSecurityEventsReceiver wsSecurityEventsReceiver;

    @Resource(name = "statServiceImpl")
    public void setStatisticsService(final IStatService statsService) {
		this.statsService = statsService;
    }

	public IWsSecurityEventsReceiver getWsSecurityEventsReceiver() {
        return this.wsSecurityEventsReceiver;
    }

    public RabbitMQServiceInvoker getInvoker() {
		return invoker;
	}

	/**
	 * Must be set before receive is called, because receive_rmq uses the invoker without a null
	 * check.
	 */
	public void setInvoker(final RabbitMQServiceInvoker invoker) {
		this.invoker = invoker;
	}

    public void initialize() {
		// If no bean has this name, the field stays null and receive_local throws until initialize
		// runs again with the bean present.
		if(SpringApplicationContext.containsBean("wsSecurityEventsReceiverImpl"))
			this.wsSecurityEventsReceiver = (IWsSecurityEventsReceiver) SpringApplicationContext.getBean("wsSecurityEventsReceiverImpl");
    }

    @Override
	public void receive(SecurityEventType eventType, ISecurityEventMessage eventMessage) {
		// The same nanoTime reading is passed as the start value and used as the base for the
		// elapsed time.
		final long start = System.nanoTime();
		boolean ie_error = false;
		try {
			receive_rmq(eventType, eventMessage);
		} catch(final Throwable ex) {
			ie_error = true;
			// The original throwable propagates unchanged, and the finally block records the call
			// with its error flag set to true.
			throw ex;
		} finally {
			// With no statistics service injected, timing is skipped but the result or exception
			// still reaches the caller.
			if (statsService != null) {
				if (!ie_error) {
					statsService.addStat("wsSecurityEventsReceiver.receive", "rmq", false, start, System.nanoTime() - start);
				} else {
					statsService.addStat("wsSecurityEventsReceiver.receive", "rmq", true, start, System.nanoTime() - start);
				}
			}
		}
    }

	public void receive_rmq(final SecurityEventType eventType, final ISecurityEventMessage eventMessage) {
        logger.entry(new Object [] { eventType, eventMessage });

		// Arguments are packed in the order of the receive signature, so the invoker can dispatch
		// them to the operation named "receive".
		final Object[] args = new Object[2];
		args[0] = eventType;                                
		args[1] = eventMessage;                             

        final String routingKey = RoutingKey.buildRouitingKey(null);
		// The call is asynchronous, so no result comes back to the caller.
		invoker.asynchronousInvoke(args, "receive", routingKey);
    }

    /**
     * Builds a context naming this service interface, the given operation and the LOCAL protocol.
     */
    private ServiceContext createSyncInvokeContext(final String operationName) {
        final ServiceContext context = new ServiceContext();
        context.setServiceInterfaceName(serviceName);
        context.setOperationName(operationName);
        context.setProtocolEnum(ProtocolEnum.LOCAL);
        return context;
    }

	public void receive_local(final SecurityEventType eventType, final ISecurityEventMessage eventMessage) {
        logger.entry(new Object [] { eventType, eventMessage });
        @SuppressWarnings("unused")
		final ServiceContext context = createSyncInvokeContext("receive");
        Object returnObject = null;

        try {
            // A null receiver means initialize has not found the bean, so the caller gets an
            // exception asking them to retry.
            if (wsSecurityEventsReceiver == null) {
                final String message = "service wsSecurityEventsReceiver not initialized yet.";
                logger.exit(message);
                throw new F9RuntimeException("wsSecurityEventsReceiver is initializing now, please retry in few seconds.");
            }

            wsSecurityEventsReceiver.receive(eventType, eventMessage);
            logger.exit();
        } catch (final F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (final Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }
}
