/*
 * Exposes the subscription service interface and sends each call either to an in-process
 * implementation or across RabbitMQ. Each public interface method checks the delegate field. While
 * it is null, the matching _rmq method packs the arguments into an Object array and makes a
 * synchronous invoke named after the operation. Once initialize() has found the
 * subscriptionServiceImpl bean, the matching _local method calls that bean directly. Both paths
 * are timed with System.nanoTime and, when a stats service is injected, reported under the
 * operation name with the tag rmq or local and an error flag.
 */
package com.syratec.svc.vcc.rabbitmq.client;

import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.core.subscription.SubscriptionInfo;
import com.syratec.core.subscription.SubscriptionParameter;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.vcc.interfaces.ISubscriptionService;

import java.util.Collection;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SubscriptionServiceMQClient implements ISubscriptionService, IBeanInitProcessor {
    /**
     * The prefix places this client's trace output under its own logger hierarchy, so its level
     * can be set apart from other loggers.
     */
    private final static Logger logger = LogManager.getLogger("freedom.mqclient." + SubscriptionServiceMQClient.class.getName());
    /**
     * Interface name written into each ServiceContext by createSyncInvokeContext; it equals the
     * fully qualified name of the implemented interface.
     */
    private static String serviceName = "com.syratec.svc.vcc.interfaces.ISubscriptionService";
    /**
     * Optional: when it is never injected, calls still run but no timing is recorded.
     */
    private IStatService statsService;

    /**
     * Injected by bean name rather than by type.
     */
    @Resource(name="statServiceImpl")
    public void setStatisticsService(IStatService stats) {
        this.statsService = stats;
    }
    private com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker invoker;
    /**
     * Local delegate. It stays null unless initialize() finds the bean, and whether it is null
     * alone decides whether each call goes local or over RabbitMQ.
     */
    private ISubscriptionService subscriptionService;
    public ISubscriptionService getSubscriptionService() {
        return subscriptionService;
    }

    public com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker getInvoker() {
      return invoker;
    }

    public void setInvoker(com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker invoker) {
      this.invoker = invoker;
    }

    /**
     * The lookup is guarded by containsBean, so a context without the bean leaves the field null
     * and every call stays on the RabbitMQ path.
     */
    public void initialize() {
        if (SpringApplicationContext.containsBean("subscriptionServiceImpl")) {
            this.subscriptionService = (ISubscriptionService) SpringApplicationContext.getBean("subscriptionServiceImpl");
        }
    }

    @Override
    public void dropUserSubscriptions() {
        // The path is chosen on each call from the field's value at that moment, so calls made
        // before initialize() go remote.
        if(subscriptionService == null){
            long start = System.nanoTime();
            // Set only in the catch block, so the finally block can tell a thrown call from a
            // normal return. Rethrowing the caught Throwable compiles because the try body throws
            // only unchecked exceptions.
            boolean ie_error = false;
            try {
                dropUserSubscriptions_rmq();
            }catch(Throwable ex){
                ie_error = true;
                throw ex;
            }finally{
                if(this.statsService != null) {
                    if (!ie_error) {
                        // Elapsed time is in nanoseconds. A call starting at 1_000 and ending at
                        // 2_501_000 is reported as 2_500_000 with error false.
                        statsService.addStat("subscriptionService.dropUserSubscriptions", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("subscriptionService.dropUserSubscriptions", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else{
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                dropUserSubscriptions_local();
            }catch(Throwable ex){
                ie_error = true;
                throw ex;
            }finally{
                if(this.statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("subscriptionService.dropUserSubscriptions", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("subscriptionService.dropUserSubscriptions", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    public void dropUserSubscriptions_rmq() {
        logger.entry();
        Object[] array = new Object[]{};
        // Every remote operation builds its routing key from null, so all four operations share
        // the same key.
        String routingKey = RoutingKey.buildRouitingKey(null);
        // Blocks until the remote side answers; any reply value is discarded.
        invoker.synchronousInvoke(array, "dropUserSubscriptions", routingKey, false);
        logger.exit();
        return;
    }
    @Override
    public SubscriptionInfo subscribe(String subscriptionId, Map<SubscriptionParameter, Object> parameters) {
        if(subscriptionService == null){
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // The finally block runs after the returned value is computed, so the recorded
                // time covers the whole remote round trip.
                return subscribe_rmq(subscriptionId,parameters);
            }catch(Throwable ex){
                ie_error = true;
                throw ex;
            }finally{
                if(this.statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("subscriptionService.subscribe", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("subscriptionService.subscribe", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else{
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return subscribe_local(subscriptionId,parameters);
            }catch(Throwable ex){
                ie_error = true;
                throw ex;
            }finally{
                if(this.statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("subscriptionService.subscribe", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("subscriptionService.subscribe", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    public SubscriptionInfo subscribe_rmq(String subscriptionId, Map<SubscriptionParameter, Object> parameters) {
        logger.entry(subscriptionId,parameters);
        // Arguments travel by position, in the interface method's parameter order, and the
        // operation name string must match the remote method name.
        Object[] array = new Object[]{subscriptionId,parameters};
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The reply is cast with no type check. A reply of another type raises ClassCastException
        // here, which the calling wrapper records as an error; a null reply passes through as
        // null.
        SubscriptionInfo responseObject =  (SubscriptionInfo) invoker.synchronousInvoke(array, "subscribe", routingKey, false);
        // Log4j's exit logs the value and returns it unchanged, so it serves as the return
        // expression.
        return logger.exit(responseObject);
    }
    @Override
    public SubscriptionInfo unsubscribe(String subscriptionId) {
        // Same dispatch and timing pattern as subscribe, recorded under
        // subscriptionService.unsubscribe.
        if(subscriptionService == null){
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return unsubscribe_rmq(subscriptionId);
            }catch(Throwable ex){
                ie_error = true;
                throw ex;
            }finally{
                if(this.statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("subscriptionService.unsubscribe", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("subscriptionService.unsubscribe", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else{
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return unsubscribe_local(subscriptionId);
            }catch(Throwable ex){
                ie_error = true;
                throw ex;
            }finally{
                if(this.statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("subscriptionService.unsubscribe", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("subscriptionService.unsubscribe", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * A null subscriptionId is not checked here and is sent as is.
     */
    public SubscriptionInfo unsubscribe_rmq(String subscriptionId) {
        logger.entry(subscriptionId);
        Object[] array = new Object[]{subscriptionId};
        String routingKey = RoutingKey.buildRouitingKey(null);
        SubscriptionInfo responseObject =  (SubscriptionInfo) invoker.synchronousInvoke(array, "unsubscribe", routingKey, false);
        return logger.exit(responseObject);
    }
    @Override
    public Collection<SubscriptionInfo> getSubscriptions() {
        // Same dispatch and timing pattern, recorded under subscriptionService.getSubscriptions.
        if(subscriptionService == null){
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return getSubscriptions_rmq();
            }catch(Throwable ex){
                ie_error = true;
                throw ex;
            }finally{
                if(this.statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("subscriptionService.getSubscriptions", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("subscriptionService.getSubscriptions", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else{
            // On the local path the timing covers the delegate call plus the logging done in
            // getSubscriptions_local.
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return getSubscriptions_local();
            }catch(Throwable ex){
                ie_error = true;
                throw ex;
            }finally{
                if(this.statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("subscriptionService.getSubscriptions", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("subscriptionService.getSubscriptions", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }

    /**
     * An empty argument array matches a remote method that takes no parameters.
     */
    public Collection<SubscriptionInfo> getSubscriptions_rmq() {
        logger.entry();
        Object[] array = new Object[]{};
        String routingKey = RoutingKey.buildRouitingKey(null);
        // Unchecked generic cast: at runtime only the Collection type is verified, not the element
        // type.
        Collection<SubscriptionInfo> responseObject =  (Collection<SubscriptionInfo>) invoker.synchronousInvoke(array, "getSubscriptions", routingKey, false);
        return logger.exit(responseObject);
    }


    /**
     * Marks the context as a LOCAL-protocol call to the named operation of serviceName.
     */
    private ServiceContext createSyncInvokeContext(String operationName){
        ServiceContext ctx = new ServiceContext();
        ctx.setServiceInterfaceName(serviceName);
        ctx.setOperationName(operationName);
        ctx.setProtocolEnum(ProtocolEnum.LOCAL);
        return ctx;
    }

    public void dropUserSubscriptions_local() {
        logger.entry( );
        createSyncInvokeContext("dropUserSubscriptions");
        Object returnObject = null;
        try {
            // The _local methods are public and can be called directly, bypassing the dispatcher's
            // null check. They therefore refuse to run before initialize() has set the delegate
            // and tell the caller to retry.
            if(subscriptionService == null) {
                logger.exit("service subscriptionService not initialized yet.");
                throw new F9RuntimeException("subscriptionService is initializing now, please retry in few seconds.");
            }
            subscriptionService.dropUserSubscriptions( );
            logger.exit();
            return;
        }catch(F9RuntimeException f9ex){
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }catch (Throwable t){
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }
    public SubscriptionInfo subscribe_local(String subscriptionId, Map<SubscriptionParameter, Object> parameters) {
        logger.entry(subscriptionId,parameters);
        createSyncInvokeContext("subscribe");
        Object returnObject = null;
        try {
            if(subscriptionService == null) {
                logger.exit("service subscriptionService not initialized yet.");
                throw new F9RuntimeException("subscriptionService is initializing now, please retry in few seconds.");
            }
            // The same map reference is passed on; this method makes no copy of it.
            returnObject  = subscriptionService.subscribe( subscriptionId,parameters);
            // The result is cast back from Object after exit returns it, so a null from the
            // delegate is returned as null.
            return (SubscriptionInfo) logger.exit(returnObject);
        }catch(F9RuntimeException f9ex){
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }catch (Throwable t){
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }
    public SubscriptionInfo unsubscribe_local(String subscriptionId) {
        logger.entry(subscriptionId);
        createSyncInvokeContext("unsubscribe");
        Object returnObject = null;
        try {
            if(subscriptionService == null) {
                logger.exit("service subscriptionService not initialized yet.");
                throw new F9RuntimeException("subscriptionService is initializing now, please retry in few seconds.");
            }
            // The delegate's result, possibly null, is returned through the same exit-and-cast
            // step as subscribe_local.
            returnObject  = subscriptionService.unsubscribe( subscriptionId);
            return (SubscriptionInfo) logger.exit(returnObject);
        }catch(F9RuntimeException f9ex){
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }catch (Throwable t){
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }
    public Collection<SubscriptionInfo> getSubscriptions_local() {
        logger.entry( );
        createSyncInvokeContext("getSubscriptions");
        Object returnObject = null;
        try {
            if(subscriptionService == null) {
                logger.exit("service subscriptionService not initialized yet.");
                throw new F9RuntimeException("subscriptionService is initializing now, please retry in few seconds.");
            }
            returnObject  = subscriptionService.getSubscriptions( );
            // Only the Collection type is checked by this cast; an empty collection from the
            // delegate is returned as is.
            return (Collection<SubscriptionInfo>) logger.exit(returnObject);
        }catch(F9RuntimeException f9ex){
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }catch (Throwable t){
            // Wrapping keeps the original Throwable as the cause, so the dispatcher's stats record
            // an error while the cause stays available to the caller.
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

}
