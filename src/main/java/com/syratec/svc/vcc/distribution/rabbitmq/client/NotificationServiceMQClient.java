/*
 * Client side of the notification service. invalidateCache publishes the call to RabbitMQ
 * asynchronously through the invoker, and when a stats service is set it records the call's
 * elapsed time and success. invalidateCache_local instead calls the bean named
 * notificationServiceImpl in the same process, which initialize() must first have found in the
 * Spring context. Until then, the local call fails with an F9RuntimeException asking the caller to
 * retry.
 */
package com.syratec.svc.vcc.distribution.rabbitmq.client;

import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.vcc.distribution.interfaces.INotificationService;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class NotificationServiceMQClient implements INotificationService, IBeanInitProcessor {
    private static final Logger logger = LogManager.getLogger("freedom.mqclient." + NotificationServiceMQClient.class.getName());
    /**
     * Interface name placed in the LOCAL-protocol ServiceContext built by createSyncInvokeContext.
     */
    private static String serviceName = "com.syratec.svc.vcc.distribution.interfaces.INotificationService";
    /**
     * Optional: when null, invalidateCache runs without recording a stat.
     */
    private IStatService statsService;
    private RabbitMQServiceInvoker invoker;
    /**
     * Stays null unless initialize() finds the notificationServiceImpl bean; only
     * invalidateCache_local uses it.
     */
    private INotificationService notificationService;

    public NotificationServiceMQClient() {
        super();
    }

        @Resource(name = "statServiceImpl")
    public void setStatisticsService(IStatService statsService) {
        this.statsService = statsService;
    }

    public INotificationService getNotificationService() {
        return notificationService;
    }
    public RabbitMQServiceInvoker getInvoker() {
        return invoker;
    }

    public void setInvoker(RabbitMQServiceInvoker invoker) {
        this.invoker = invoker;
    }

    @Override
    public void initialize() {
        if (SpringApplicationContext.containsBean("notificationServiceImpl")){
            this.notificationService = (INotificationService)SpringApplicationContext.getBean("notificationServiceImpl");
        }
    }

    /**
     * Wraps invalidateCache_rmq and records one stat under notificationService.invalidateCache
     * with channel rmq, the start time, the elapsed nanoseconds and a flag that is true only when
     * the call threw.
     */
    public void invalidateCache(java.lang.String type, java.util.List<com.syratec.svc.vcc.distribution.interfaces.INotificationService.CacheType> cachesToInvalidate) {
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            invalidateCache_rmq(type, cachesToInvalidate);
        } catch (Throwable ex) {
            ie_error = true;
            // Rethrowing a Throwable compiles without a throws clause because the try body
            // declares no checked exceptions; the caller gets the original exception after the
            // finally block records the failure.
            throw (ex);
        }finally {
            if(statsService != null){
                if (ie_error == false) {
                    statsService.addStat("notificationService.invalidateCache", "rmq", false, start, (System.nanoTime() - start));
                } else {
                    statsService.addStat("notificationService.invalidateCache", "rmq", true, start, (System.nanoTime() - start));
                }
            }
        }
    }
    public void invalidateCache_rmq(java.lang.String type, java.util.List<com.syratec.svc.vcc.distribution.interfaces.INotificationService.CacheType> cachesToInvalidate) {
        logger.entry(type, cachesToInvalidate);
        // Argument order must match the server-side casts of inputs[0] to String and inputs[1] to
        // List.
        Object[] array = {type,cachesToInvalidate,};

        String routingKey = RoutingKey.buildRouitingKey(null);
        // The operation name matches the invalidateCache case that NotificationServiceRabbitMQImpl
        // switches on.
        invoker.asynchronousInvoke(array, "invalidateCache", routingKey, true);
    }

    private ServiceContext createSyncInvokeContext(String operationName) {
        ServiceContext context = new ServiceContext();
        context.setServiceInterfaceName(serviceName);
        context.setOperationName(operationName);
        context.setProtocolEnum(ProtocolEnum.LOCAL);

        return context;
    }
    public void invalidateCache_local(java.lang.String type, java.util.List<com.syratec.svc.vcc.distribution.interfaces.INotificationService.CacheType> cachesToInvalidate) {
        logger.entry(type, cachesToInvalidate);
        ServiceContext cxt = createSyncInvokeContext("invalidateCache");

        Object returnObject = null;
        try {
            if (notificationService == null) {
                logger.exit("service notificationService not initialized yet.");
                throw (new F9RuntimeException("notificationService is initializing now, please retry in few seconds."));
            }

            notificationService.invalidateCache(type, cachesToInvalidate);
            logger.exit();
            return;
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;

            logger.throwing(f9ex);
            throw (f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;

            logger.throwing(t);
            throw (new F9RuntimeException(t));
        }
    }
}
