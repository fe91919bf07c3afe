/*
 * Exposes the subscription service interface and sends each call either to an in-process
 * implementation bean or over RabbitMQ through a synchronous invoker. initialize looks the
 * implementation bean up once and stores it in the dataSubscriptionService field. Every public
 * interface method reads that field to choose its _local or _rmq variant. Each one times the
 * chosen variant with System.nanoTime. When a statistics service was injected, it records the
 * method key, the path taken ("local" or "rmq"), an error flag, the start time and the elapsed
 * nanoseconds. setInvoker must run before any call takes the RabbitMQ path, and initialize must
 * run before calls can use the local path.
 */
package com.syratec.svc.subscription.rabbitmq.client;

import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.subscription.interfaces.IDataSubscriptionService;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DataSubscriptionServiceMQClient implements IDataSubscriptionService, IBeanInitProcessor {

    /**
     * The logger name is the class name prefixed with "freedom.mqclient.", so logging
     * configuration can set levels for this client under that prefix. Every entry, exit, catching
     * and throwing call in the class writes to it.
     */
    static private final Logger logger = LogManager.getLogger("freedom.mqclient." +
            DataSubscriptionServiceMQClient.class.getName());

    /**
     * Fully qualified name of the interface this client implements; createSyncInvokeContext puts
     * it on each ServiceContext as the service interface name.
     */
    static private String serviceName = "com.syratec.svc.subscription.interfaces.IDataSubscriptionService";

    /**
     * Optional statistics sink. If nothing is injected it stays null, and every public method
     * still dispatches the call but skips recording.
     */
    private IStatService statsService;

    /**
     * The container injects the bean named statServiceImpl, chosen by that name.
     */
    @Resource(name="statServiceImpl")
    public void setStatisticsService(IStatService statsService) {
        this.statsService = statsService;
    }

    /**
     * Local implementation, assigned only in initialize and only when the named bean exists. While
     * it is null, every public method takes the RabbitMQ path; once it is non-null, every one
     * calls this object directly.
     */
    private IDataSubscriptionService dataSubscriptionService;

    /**
     * Carries the RabbitMQ calls. Each _rmq method uses it with no null check, so reaching one
     * before setInvoker has run throws NullPointerException.
     */
    private RabbitMQServiceInvoker invoker;

    /**
     * Returns the delegate found by initialize, or null when calls go over RabbitMQ.
     */
    public IDataSubscriptionService getDataSubscriptionService() {
        return dataSubscriptionService;
    }

    public RabbitMQServiceInvoker getInvoker() {
        return invoker;
    }

    /**
     * The field is read on each call, so a replacement invoker applies only to calls made after
     * this returns.
     */
    public void setInvoker(RabbitMQServiceInvoker invoker) {
        this.invoker = invoker;
    }

    // When the implementation bean is present locally, calls go to it directly; otherwise they go over RabbitMQ.
    public void initialize() {
        // Only a bean registered under exactly this name switches the client to local mode. If the
        // bean is absent, the field keeps its current value. The cast throws ClassCastException if
        // the bean found does not implement IDataSubscriptionService.
        if(SpringApplicationContext.containsBean("dataSubscriptionServiceImpl"))
            dataSubscriptionService = (IDataSubscriptionService)SpringApplicationContext.getBean("dataSubscriptionServiceImpl");
    }

    /**
     * Dispatches to the local delegate or to RabbitMQ and times the call either way; exceptions
     * from either path reach the caller unchanged.
     */
    @Override
    public void deleteSharedSubscription(String userId, com.syratec.svc.subscription.data.SubscriptionDetailsData subscriptionDetailsData){
        // The null test picks the path at call time, so a call made before initialize goes over
        // RabbitMQ even if the local bean exists.
        if(dataSubscriptionService == null){
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                deleteSharedSubscription_rmq(userId, subscriptionDetailsData);
            }catch (Throwable ex){
                // The flag is set before rethrowing so that the finally block, which runs next,
                // records this call as failed.
                ie_error=true;
                // Rethrowing a Throwable compiles without a throws clause because ex is
                // effectively final and the try body can throw only unchecked exceptions. The
                // caller therefore gets the original exception object.
                throw ex;
            }finally {
                // Elapsed time is computed here after the call has returned or thrown. For
                // example, start 5,000,000 ns and a finish at 5,400,000 ns give 400,000 ns.
                if(statsService!=null) {
                    // The two branches differ only in the error argument: false on a normal
                    // return, true when anything was thrown, including Errors.
                    if(ie_error==false)
                        statsService.addStat("dataSubscriptionService.deleteSharedSubscription","rmq", false, start, System.nanoTime()-start);
                    else
                        statsService.addStat("dataSubscriptionService.deleteSharedSubscription","rmq", true, start, System.nanoTime()-start);
                }
            }
        }else{
            // Same timing, tagged "local". Whatever escapes is an F9RuntimeException, because
            // deleteSharedSubscription_local wraps every other throwable.
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                deleteSharedSubscription_local(userId, subscriptionDetailsData);
            }catch (Throwable ex){
                ie_error=true;
                throw ex;
            }finally {
                if(statsService!=null) {
                    if(ie_error==false)
                        statsService.addStat("dataSubscriptionService.deleteSharedSubscription","local", false, start, System.nanoTime()-start);
                    else
                        statsService.addStat("dataSubscriptionService.deleteSharedSubscription","local", true, start, System.nanoTime()-start);
                }
            }
        }
    }

    /**
     * Sends the call as a synchronous RabbitMQ request and ignores any reply, because the
     * interface method returns nothing.
     */
    public void deleteSharedSubscription_rmq(String userId, com.syratec.svc.subscription.data.SubscriptionDetailsData subscriptionDetailsData){

        logger.entry(userId, subscriptionDetailsData);

        // Arguments are packed by position in the interface method's parameter order.
        Object[] args = { userId, subscriptionDetailsData };

        // Every _rmq method in this class builds a fresh routing key from a null argument on each
        // call.
        String rounitingKey = RoutingKey.buildRouitingKey(null);
        // The operation name is the literal string "deleteSharedSubscription", so renaming the
        // interface method does not change what is sent.
        invoker.synchronousInvoke(args,"deleteSharedSubscription",rounitingKey, false);
        // Runs only after synchronousInvoke returns; if that throws, the exception goes to the
        // caller with no exit entry logged.
        logger.exit();
    }

    /**
     * Returns the value from whichever path runs. The finally block records timing after that
     * value is computed but before the caller receives it.
     */
    @Override
    public java.util.Collection<com.syratec.svc.subscription.data.SubscriptionDetailsData> getSubscriptions(String userId){
        if(dataSubscriptionService == null){
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // A return inside try still runs finally, so the recorded time covers the whole
                // round trip, including the cast in getSubscriptions_rmq.
                return getSubscriptions_rmq(userId);
            }catch (Throwable ex){
                ie_error=true;
                throw ex;
            }finally {
                if(statsService!=null) {
                    if(ie_error==false)
                        statsService.addStat("dataSubscriptionService.getSubscriptions","rmq", false, start, System.nanoTime()-start);
                    else
                        statsService.addStat("dataSubscriptionService.getSubscriptions","rmq", true, start, System.nanoTime()-start);
                }
            }
        }else{
            // Local branch with the same timing. A null delegate cannot reach
            // getSubscriptions_local from here, because this branch runs only when the field is
            // non-null.
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return getSubscriptions_local(userId);
            }catch (Throwable ex){
                ie_error=true;
                throw ex;
            }finally {
                if(statsService!=null) {
                    if(ie_error==false)
                        statsService.addStat("dataSubscriptionService.getSubscriptions","local", false, start, System.nanoTime()-start);
                    else
                        statsService.addStat("dataSubscriptionService.getSubscriptions","local", true, start, System.nanoTime()-start);
                }
            }
        }
    }

    /**
     * The reply from synchronousInvoke is an Object cast to Collection. Only the Collection type
     * is checked at runtime, so a wrong element type shows up only when the caller reads elements.
     * A null reply is returned as null.
     */
    public java.util.Collection<com.syratec.svc.subscription.data.SubscriptionDetailsData> getSubscriptions_rmq(String userId){

        logger.entry(userId);

        Object[] args = { userId };

        String rounitingKey = RoutingKey.buildRouitingKey(null);
        // logger.exit logs the value and returns it, so one expression both traces and returns the
        // cast result.
        return logger.exit((java.util.Collection<com.syratec.svc.subscription.data.SubscriptionDetailsData>) invoker.synchronousInvoke(args,"getSubscriptions",rounitingKey, false));
    }

    /**
     * If the reply is not a SubscriptionDetailsData, the cast in getSubscription_rmq throws
     * ClassCastException. This method records that as an error and rethrows it.
     */
    @Override
    public com.syratec.svc.subscription.data.SubscriptionDetailsData getSubscription(String userId, String subscriptionId){
        if(dataSubscriptionService == null){
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // RabbitMQ path; timing also covers the cast performed inside getSubscription_rmq.
                return getSubscription_rmq(userId, subscriptionId);
            }catch (Throwable ex){
                ie_error=true;
                throw ex;
            }finally {
                if(statsService!=null) {
                    if(ie_error==false)
                        statsService.addStat("dataSubscriptionService.getSubscription","rmq", false, start, System.nanoTime()-start);
                    else
                        statsService.addStat("dataSubscriptionService.getSubscription","rmq", true, start, System.nanoTime()-start);
                }
            }
        }else{
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // Local path; the delegate's result is returned as is, with no cast.
                return getSubscription_local(userId, subscriptionId);
            }catch (Throwable ex){
                ie_error=true;
                throw ex;
            }finally {
                if(statsService!=null) {
                    if(ie_error==false)
                        statsService.addStat("dataSubscriptionService.getSubscription","local", false, start, System.nanoTime()-start);
                    else
                        statsService.addStat("dataSubscriptionService.getSubscription","local", true, start, System.nanoTime()-start);
                }
            }
        }
    }

    /**
     * userId goes first and subscriptionId second. Swapping them would still compile because both
     * are Strings, so keep the order in step with the interface.
     */
    public com.syratec.svc.subscription.data.SubscriptionDetailsData getSubscription_rmq(String userId, String subscriptionId){

        logger.entry(userId, subscriptionId);

        Object[] args = { userId, subscriptionId };

        String rounitingKey = RoutingKey.buildRouitingKey(null);
        // A null reply passes the cast and is returned as null.
        return logger.exit((com.syratec.svc.subscription.data.SubscriptionDetailsData) invoker.synchronousInvoke(args,"getSubscription",rounitingKey, false));
    }

    /**
     * Creation follows the same dispatch and timing. A failed attempt is still timed and recorded
     * with the error flag set.
     */
    @Override
    public com.syratec.svc.subscription.data.SubscriptionDetailsData createSubscription(String userId, com.syratec.svc.subscription.data.SubscriptionDetailsData subscriptionDetails){
        if(dataSubscriptionService == null){
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // The exception from a failed remote create reaches the caller unchanged after the
                // error is recorded.
                return createSubscription_rmq(userId, subscriptionDetails);
            }catch (Throwable ex){
                ie_error=true;
                throw ex;
            }finally {
                if(statsService!=null) {
                    if(ie_error==false)
                        statsService.addStat("dataSubscriptionService.createSubscription","rmq", false, start, System.nanoTime()-start);
                    else
                        statsService.addStat("dataSubscriptionService.createSubscription","rmq", true, start, System.nanoTime()-start);
                }
            }
        }else{
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // The local create's exceptions arrive already converted to F9RuntimeException by
                // createSubscription_local.
                return createSubscription_local(userId, subscriptionDetails);
            }catch (Throwable ex){
                ie_error=true;
                throw ex;
            }finally {
                if(statsService!=null) {
                    if(ie_error==false)
                        statsService.addStat("dataSubscriptionService.createSubscription","local", false, start, System.nanoTime()-start);
                    else
                        statsService.addStat("dataSubscriptionService.createSubscription","local", true, start, System.nanoTime()-start);
                }
            }
        }
    }

    /**
     * Returns the object carried in the reply, not the subscriptionDetails argument.
     */
    public com.syratec.svc.subscription.data.SubscriptionDetailsData createSubscription_rmq(String userId, com.syratec.svc.subscription.data.SubscriptionDetailsData subscriptionDetails){

        logger.entry(userId, subscriptionDetails);

        Object[] args = { userId, subscriptionDetails };

        String rounitingKey = RoutingKey.buildRouitingKey(null);
        // The cast to SubscriptionDetailsData is checked at runtime; a reply of another type
        // throws ClassCastException here.
        return logger.exit((com.syratec.svc.subscription.data.SubscriptionDetailsData) invoker.synchronousInvoke(args,"createSubscription",rounitingKey, false));
    }

    /**
     * Returns a collection of Strings from whichever path runs.
     */
    @Override
    public java.util.Collection<String> deleteSubscriptions(String userId){
        if(dataSubscriptionService == null){
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // The RabbitMQ path casts the reply to Collection of String in
                // deleteSubscriptions_rmq.
                return deleteSubscriptions_rmq(userId);
            }catch (Throwable ex){
                ie_error=true;
                throw ex;
            }finally {
                if(statsService!=null) {
                    if(ie_error==false)
                        statsService.addStat("dataSubscriptionService.deleteSubscriptions","rmq", false, start, System.nanoTime()-start);
                    else
                        statsService.addStat("dataSubscriptionService.deleteSubscriptions","rmq", true, start, System.nanoTime()-start);
                }
            }
        }else{
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // The local path returns the delegate's collection directly.
                return deleteSubscriptions_local(userId);
            }catch (Throwable ex){
                ie_error=true;
                throw ex;
            }finally {
                if(statsService!=null) {
                    if(ie_error==false)
                        statsService.addStat("dataSubscriptionService.deleteSubscriptions","local", false, start, System.nanoTime()-start);
                    else
                        statsService.addStat("dataSubscriptionService.deleteSubscriptions","local", true, start, System.nanoTime()-start);
                }
            }
        }
    }

    /**
     * Only userId is sent, so every argument needed by the operation is in this one-element array.
     */
    public java.util.Collection<String> deleteSubscriptions_rmq(String userId){

        logger.entry(userId);

        Object[] args = { userId };

        String rounitingKey = RoutingKey.buildRouitingKey(null);
        // The cast checks only that the reply is a Collection; its String elements are not checked
        // here.
        return logger.exit((java.util.Collection<String>) invoker.synchronousInvoke(args,"deleteSubscriptions",rounitingKey, false));
    }

    /**
     * Recorded under the key "dataSubscriptionService.stop", the same key used by stop(String,
     * String), so statistics for the two overloads cannot be told apart.
     */
    @Override
    public void stop(com.syratec.svc.subscription.data.SubscriptionDetailsData subscriptionDetails){
        if(dataSubscriptionService == null){
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // Void remote call; only success or failure and duration are recorded.
                stop_rmq(subscriptionDetails);
            }catch (Throwable ex){
                ie_error=true;
                throw ex;
            }finally {
                if(statsService!=null) {
                    if(ie_error==false)
                        statsService.addStat("dataSubscriptionService.stop","rmq", false, start, System.nanoTime()-start);
                    else
                        statsService.addStat("dataSubscriptionService.stop","rmq", true, start, System.nanoTime()-start);
                }
            }
        }else{
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // Local call; a null delegate is excluded by the branch test above.
                stop_local(subscriptionDetails);
            }catch (Throwable ex){
                ie_error=true;
                throw ex;
            }finally {
                if(statsService!=null) {
                    if(ie_error==false)
                        statsService.addStat("dataSubscriptionService.stop","local", false, start, System.nanoTime()-start);
                    else
                        statsService.addStat("dataSubscriptionService.stop","local", true, start, System.nanoTime()-start);
                }
            }
        }
    }

    /**
     * Sends the operation name "stop" with a one-element array. The two-argument overload sends
     * the same name with two elements, so here the argument array, not the operation name, shows
     * which overload was called.
     */
    public void stop_rmq(com.syratec.svc.subscription.data.SubscriptionDetailsData subscriptionDetails){

        logger.entry(subscriptionDetails);

        Object[] args = { subscriptionDetails };

        String rounitingKey = RoutingKey.buildRouitingKey(null);
        // Any reply is ignored; the call still blocks until synchronousInvoke returns or throws.
        invoker.synchronousInvoke(args,"stop",rounitingKey, false);
        logger.exit();
    }

    /**
     * Takes a QueryData and returns one, built by whichever path runs.
     */
    @Override
    public com.syratec.svc.query.data.QueryData createExploreQuery(String userId, com.syratec.svc.query.data.QueryData query){
        if(dataSubscriptionService == null){
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // The returned QueryData comes from the remote reply after the cast in
                // createExploreQuery_rmq.
                return createExploreQuery_rmq(userId, query);
            }catch (Throwable ex){
                ie_error=true;
                throw ex;
            }finally {
                if(statsService!=null) {
                    if(ie_error==false)
                        statsService.addStat("dataSubscriptionService.createExploreQuery","rmq", false, start, System.nanoTime()-start);
                    else
                        statsService.addStat("dataSubscriptionService.createExploreQuery","rmq", true, start, System.nanoTime()-start);
                }
            }
        }else{
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // The local delegate builds the QueryData.
                return createExploreQuery_local(userId, query);
            }catch (Throwable ex){
                ie_error=true;
                throw ex;
            }finally {
                if(statsService!=null) {
                    if(ie_error==false)
                        statsService.addStat("dataSubscriptionService.createExploreQuery","local", false, start, System.nanoTime()-start);
                    else
                        statsService.addStat("dataSubscriptionService.createExploreQuery","local", true, start, System.nanoTime()-start);
                }
            }
        }
    }

    /**
     * Both userId and query are sent, in that order.
     */
    public com.syratec.svc.query.data.QueryData createExploreQuery_rmq(String userId, com.syratec.svc.query.data.QueryData query){

        logger.entry(userId, query);

        Object[] args = { userId, query };

        String rounitingKey = RoutingKey.buildRouitingKey(null);
        // The reply is cast to QueryData, so a reply of another type throws ClassCastException
        // inside the timed region of createExploreQuery.
        return logger.exit((com.syratec.svc.query.data.QueryData) invoker.synchronousInvoke(args,"createExploreQuery",rounitingKey, false));
    }

    /**
     * Takes the subscription id and the new details separately, and forwards both unchanged on
     * either path.
     */
    @Override
    public com.syratec.svc.subscription.data.SubscriptionDetailsData updateSubscription(String userId, String subscriptionId, com.syratec.svc.subscription.data.SubscriptionDetailsData subscriptionDetails){
        if(dataSubscriptionService == null){
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // Three arguments are forwarded in parameter order to the RabbitMQ variant.
                return updateSubscription_rmq(userId, subscriptionId, subscriptionDetails);
            }catch (Throwable ex){
                ie_error=true;
                throw ex;
            }finally {
                if(statsService!=null) {
                    if(ie_error==false)
                        statsService.addStat("dataSubscriptionService.updateSubscription","rmq", false, start, System.nanoTime()-start);
                    else
                        statsService.addStat("dataSubscriptionService.updateSubscription","rmq", true, start, System.nanoTime()-start);
                }
            }
        }else{
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // The same three arguments go to the local variant.
                return updateSubscription_local(userId, subscriptionId, subscriptionDetails);
            }catch (Throwable ex){
                ie_error=true;
                throw ex;
            }finally {
                if(statsService!=null) {
                    if(ie_error==false)
                        statsService.addStat("dataSubscriptionService.updateSubscription","local", false, start, System.nanoTime()-start);
                    else
                        statsService.addStat("dataSubscriptionService.updateSubscription","local", true, start, System.nanoTime()-start);
                }
            }
        }
    }

    /**
     * Packs all three parameters. The two Strings come first, so their relative order must match
     * the interface.
     */
    public com.syratec.svc.subscription.data.SubscriptionDetailsData updateSubscription_rmq(String userId, String subscriptionId, com.syratec.svc.subscription.data.SubscriptionDetailsData subscriptionDetails){

        logger.entry(userId, subscriptionId, subscriptionDetails);

        Object[] args = { userId, subscriptionId, subscriptionDetails };

        String rounitingKey = RoutingKey.buildRouitingKey(null);
        // Returns the details carried in the reply, not the subscriptionDetails argument.
        return logger.exit((com.syratec.svc.subscription.data.SubscriptionDetailsData) invoker.synchronousInvoke(args,"updateSubscription",rounitingKey, false));
    }

    /**
     * Recorded under "dataSubscriptionService.start", the same key as
     * start(SubscriptionDetailsData).
     */
    @Override
    public void start(String userId, String subscriptionId){
        if(dataSubscriptionService == null){
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // The two-String overload of start_rmq is chosen by the argument types.
                start_rmq(userId, subscriptionId);
            }catch (Throwable ex){
                ie_error=true;
                throw ex;
            }finally {
                if(statsService!=null) {
                    if(ie_error==false)
                        statsService.addStat("dataSubscriptionService.start","rmq", false, start, System.nanoTime()-start);
                    else
                        statsService.addStat("dataSubscriptionService.start","rmq", true, start, System.nanoTime()-start);
                }
            }
        }else{
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // The two-String overload of start_local is chosen the same way.
                start_local(userId, subscriptionId);
            }catch (Throwable ex){
                ie_error=true;
                throw ex;
            }finally {
                if(statsService!=null) {
                    if(ie_error==false)
                        statsService.addStat("dataSubscriptionService.start","local", false, start, System.nanoTime()-start);
                    else
                        statsService.addStat("dataSubscriptionService.start","local", true, start, System.nanoTime()-start);
                }
            }
        }
    }

    /**
     * Sends "start" with two String arguments; the other start_rmq overload sends the same name
     * with one argument.
     */
    public void start_rmq(String userId, String subscriptionId){

        logger.entry(userId, subscriptionId);

        Object[] args = { userId, subscriptionId };

        String rounitingKey = RoutingKey.buildRouitingKey(null);
        // Any reply is ignored and nothing is returned.
        invoker.synchronousInvoke(args,"start",rounitingKey, false);
        logger.exit();
    }

    /**
     * Returns a collection of details from whichever path runs, timed under its own key.
     */
    @Override
    public java.util.Collection<com.syratec.svc.subscription.data.SubscriptionDetailsData> getSharedSubscriptionsForUser(String userId){
        if(dataSubscriptionService == null){
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // Remote result, cast in getSharedSubscriptionsForUser_rmq.
                return getSharedSubscriptionsForUser_rmq(userId);
            }catch (Throwable ex){
                ie_error=true;
                throw ex;
            }finally {
                if(statsService!=null) {
                    if(ie_error==false)
                        statsService.addStat("dataSubscriptionService.getSharedSubscriptionsForUser","rmq", false, start, System.nanoTime()-start);
                    else
                        statsService.addStat("dataSubscriptionService.getSharedSubscriptionsForUser","rmq", true, start, System.nanoTime()-start);
                }
            }
        }else{
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // Local result, returned directly from the delegate.
                return getSharedSubscriptionsForUser_local(userId);
            }catch (Throwable ex){
                ie_error=true;
                throw ex;
            }finally {
                if(statsService!=null) {
                    if(ie_error==false)
                        statsService.addStat("dataSubscriptionService.getSharedSubscriptionsForUser","local", false, start, System.nanoTime()-start);
                    else
                        statsService.addStat("dataSubscriptionService.getSharedSubscriptionsForUser","local", true, start, System.nanoTime()-start);
                }
            }
        }
    }

    /**
     * Sends only userId.
     */
    public java.util.Collection<com.syratec.svc.subscription.data.SubscriptionDetailsData> getSharedSubscriptionsForUser_rmq(String userId){

        logger.entry(userId);

        Object[] args = { userId };

        String rounitingKey = RoutingKey.buildRouitingKey(null);
        // The cast checks only the Collection type; elements are not checked until the caller
        // reads them.
        return logger.exit((java.util.Collection<com.syratec.svc.subscription.data.SubscriptionDetailsData>) invoker.synchronousInvoke(args,"getSharedSubscriptionsForUser",rounitingKey, false));
    }

    /**
     * Deletes one subscription and returns nothing. Timing and the error flag are recorded as for
     * the other methods.
     */
    @Override
    public void deleteSubscription(String userId, String subscriptionId){
        if(dataSubscriptionService == null){
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // Remote path; exceptions from the invoker propagate after the error is recorded.
                deleteSubscription_rmq(userId, subscriptionId);
            }catch (Throwable ex){
                ie_error=true;
                throw ex;
            }finally {
                if(statsService!=null) {
                    if(ie_error==false)
                        statsService.addStat("dataSubscriptionService.deleteSubscription","rmq", false, start, System.nanoTime()-start);
                    else
                        statsService.addStat("dataSubscriptionService.deleteSubscription","rmq", true, start, System.nanoTime()-start);
                }
            }
        }else{
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // Local path; exceptions arrive already wrapped as F9RuntimeException.
                deleteSubscription_local(userId, subscriptionId);
            }catch (Throwable ex){
                ie_error=true;
                throw ex;
            }finally {
                if(statsService!=null) {
                    if(ie_error==false)
                        statsService.addStat("dataSubscriptionService.deleteSubscription","local", false, start, System.nanoTime()-start);
                    else
                        statsService.addStat("dataSubscriptionService.deleteSubscription","local", true, start, System.nanoTime()-start);
                }
            }
        }
    }

    /**
     * userId and subscriptionId are sent in that order; both are Strings, so the compiler cannot
     * catch a swap.
     */
    public void deleteSubscription_rmq(String userId, String subscriptionId){

        logger.entry(userId, subscriptionId);

        Object[] args = { userId, subscriptionId };

        String rounitingKey = RoutingKey.buildRouitingKey(null);
        // The reply is discarded because the interface method is void.
        invoker.synchronousInvoke(args,"deleteSubscription",rounitingKey, false);
        logger.exit();
    }

    /**
     * Returns the shared subscription details produced by whichever path runs.
     */
    @Override
    public com.syratec.svc.subscription.data.SubscriptionDetailsData createSharedSubscription(String userId, com.syratec.svc.subscription.data.SubscriptionDetailsData subscriptionDetailsData){
        if(dataSubscriptionService == null){
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // Remote result, cast to SubscriptionDetailsData in createSharedSubscription_rmq.
                return createSharedSubscription_rmq(userId, subscriptionDetailsData);
            }catch (Throwable ex){
                ie_error=true;
                throw ex;
            }finally {
                if(statsService!=null) {
                    if(ie_error==false)
                        statsService.addStat("dataSubscriptionService.createSharedSubscription","rmq", false, start, System.nanoTime()-start);
                    else
                        statsService.addStat("dataSubscriptionService.createSharedSubscription","rmq", true, start, System.nanoTime()-start);
                }
            }
        }else{
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // Local result, returned directly from the delegate.
                return createSharedSubscription_local(userId, subscriptionDetailsData);
            }catch (Throwable ex){
                ie_error=true;
                throw ex;
            }finally {
                if(statsService!=null) {
                    if(ie_error==false)
                        statsService.addStat("dataSubscriptionService.createSharedSubscription","local", false, start, System.nanoTime()-start);
                    else
                        statsService.addStat("dataSubscriptionService.createSharedSubscription","local", true, start, System.nanoTime()-start);
                }
            }
        }
    }

    /**
     * Sends userId and the details object; the returned value comes from the reply.
     */
    public com.syratec.svc.subscription.data.SubscriptionDetailsData createSharedSubscription_rmq(String userId, com.syratec.svc.subscription.data.SubscriptionDetailsData subscriptionDetailsData){

        logger.entry(userId, subscriptionDetailsData);

        Object[] args = { userId, subscriptionDetailsData };

        String rounitingKey = RoutingKey.buildRouitingKey(null);
        // A reply of another type throws ClassCastException here, which the caller's finally block
        // records as an error.
        return logger.exit((com.syratec.svc.subscription.data.SubscriptionDetailsData) invoker.synchronousInvoke(args,"createSharedSubscription",rounitingKey, false));
    }

    /**
     * Shares the "dataSubscriptionService.start" key with start(String, String).
     */
    @Override
    public void start(com.syratec.svc.subscription.data.SubscriptionDetailsData subscriptionDetails){
        if(dataSubscriptionService == null){
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // Argument type selects the one-argument start_rmq.
                start_rmq(subscriptionDetails);
            }catch (Throwable ex){
                ie_error=true;
                throw ex;
            }finally {
                if(statsService!=null) {
                    if(ie_error==false)
                        statsService.addStat("dataSubscriptionService.start","rmq", false, start, System.nanoTime()-start);
                    else
                        statsService.addStat("dataSubscriptionService.start","rmq", true, start, System.nanoTime()-start);
                }
            }
        }else{
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // Argument type selects the one-argument start_local.
                start_local(subscriptionDetails);
            }catch (Throwable ex){
                ie_error=true;
                throw ex;
            }finally {
                if(statsService!=null) {
                    if(ie_error==false)
                        statsService.addStat("dataSubscriptionService.start","local", false, start, System.nanoTime()-start);
                    else
                        statsService.addStat("dataSubscriptionService.start","local", true, start, System.nanoTime()-start);
                }
            }
        }
    }

    /**
     * Sends "start" with a one-element array holding the details object.
     */
    public void start_rmq(com.syratec.svc.subscription.data.SubscriptionDetailsData subscriptionDetails){

        logger.entry(subscriptionDetails);

        Object[] args = { subscriptionDetails };

        String rounitingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(args,"start",rounitingKey, false);
        logger.exit();
    }

    /**
     * Takes no arguments; dispatch and timing are the same as for the other methods.
     */
    @Override
    public void revalidateSubscriptions(){
        if(dataSubscriptionService == null){
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // Remote call with no arguments.
                revalidateSubscriptions_rmq();
            }catch (Throwable ex){
                ie_error=true;
                throw ex;
            }finally {
                if(statsService!=null) {
                    if(ie_error==false)
                        statsService.addStat("dataSubscriptionService.revalidateSubscriptions","rmq", false, start, System.nanoTime()-start);
                    else
                        statsService.addStat("dataSubscriptionService.revalidateSubscriptions","rmq", true, start, System.nanoTime()-start);
                }
            }
        }else{
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // Local call with no arguments.
                revalidateSubscriptions_local();
            }catch (Throwable ex){
                ie_error=true;
                throw ex;
            }finally {
                if(statsService!=null) {
                    if(ie_error==false)
                        statsService.addStat("dataSubscriptionService.revalidateSubscriptions","local", false, start, System.nanoTime()-start);
                    else
                        statsService.addStat("dataSubscriptionService.revalidateSubscriptions","local", true, start, System.nanoTime()-start);
                }
            }
        }
    }

    public void revalidateSubscriptions_rmq(){

        logger.entry();

        // An empty array is still passed, so the invoker always receives an argument array.
        Object[] args = {  };

        String rounitingKey = RoutingKey.buildRouitingKey(null);
        // The operation name alone identifies this call; any reply is ignored.
        invoker.synchronousInvoke(args,"revalidateSubscriptions",rounitingKey, false);
        logger.exit();
    }

    /**
     * Shares the "dataSubscriptionService.stop" key with the one-argument stop.
     */
    @Override
    public void stop(String userId, String subscriptionId){
        if(dataSubscriptionService == null){
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // Argument types select the two-String stop_rmq.
                stop_rmq(userId, subscriptionId);
            }catch (Throwable ex){
                ie_error=true;
                throw ex;
            }finally {
                if(statsService!=null) {
                    if(ie_error==false)
                        statsService.addStat("dataSubscriptionService.stop","rmq", false, start, System.nanoTime()-start);
                    else
                        statsService.addStat("dataSubscriptionService.stop","rmq", true, start, System.nanoTime()-start);
                }
            }
        }else{
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // Argument types select the two-String stop_local.
                stop_local(userId, subscriptionId);
            }catch (Throwable ex){
                ie_error=true;
                throw ex;
            }finally {
                if(statsService!=null) {
                    if(ie_error==false)
                        statsService.addStat("dataSubscriptionService.stop","local", false, start, System.nanoTime()-start);
                    else
                        statsService.addStat("dataSubscriptionService.stop","local", true, start, System.nanoTime()-start);
                }
            }
        }
    }

    /**
     * Sends "stop" with two Strings; the other stop_rmq overload sends the same name with one
     * argument.
     */
    public void stop_rmq(String userId, String subscriptionId){

        logger.entry(userId, subscriptionId);

        Object[] args = { userId, subscriptionId };

        String rounitingKey = RoutingKey.buildRouitingKey(null);
        // Any reply is ignored.
        invoker.synchronousInvoke(args,"stop",rounitingKey, false);
        logger.exit();
    }

    /**
     * Builds a new ServiceContext naming this interface, the given operation and the LOCAL
     * protocol. Each _local method calls it with its own operation name.
     */
    private ServiceContext createSyncInvokeContext(String operationName){
        ServiceContext context = new ServiceContext();
        context.setServiceInterfaceName(serviceName);
        context.setOperationName(operationName);
        context.setProtocolEnum(ProtocolEnum.LOCAL);
        return context;
    }

    /**
     * Calls the local delegate and converts failures. An F9RuntimeException is rethrown as is; any
     * other throwable is wrapped in a new F9RuntimeException built from it.
     */
    public void deleteSharedSubscription_local(String userId, com.syratec.svc.subscription.data.SubscriptionDetailsData subscriptionDetailsData){

        logger.entry(userId, subscriptionDetailsData);

        ServiceContext ctx = createSyncInvokeContext("deleteSharedSubscription");

        Object returnObject = null;
        try {
            // This method is public and can be called directly before initialize, so it checks for
            // a null delegate even though the public dispatcher never sends it here in that state.
            if (dataSubscriptionService == null) {
                logger.exit("service dataSubscriptionService not initialized yet.");
                // Thrown inside the try, so the first catch logs it and rethrows it unwrapped.
                throw new F9RuntimeException("dataSubscriptionService is initializing now, please retry in few seconds.");
            }
            dataSubscriptionService.deleteSharedSubscription(userId, subscriptionDetailsData);
            logger.exit();
        }catch (F9RuntimeException f9ex){
            // This clause comes before the Throwable clause, so an F9RuntimeException from the
            // delegate is not wrapped a second time.
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }catch (Throwable t){
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            // Errors such as OutOfMemoryError are wrapped too, because this clause catches every
            // Throwable.
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Returns the delegate's collection. Failures surface only as F9RuntimeException.
     */
    public java.util.Collection<com.syratec.svc.subscription.data.SubscriptionDetailsData> getSubscriptions_local(String userId){

        logger.entry(userId);

        ServiceContext ctx = createSyncInvokeContext("getSubscriptions");

        Object returnObject = null;
        try {
            // The null guard matters only for direct callers, because the dispatcher routes here
            // only when the delegate is non-null.
            if(dataSubscriptionService == null) {
                logger.exit("service dataSubscriptionService not initialized yet.");
                throw new F9RuntimeException("dataSubscriptionService is initializing now, please retry in few seconds.");
            }
            // exit logs and returns the delegate's result without copying it.
            return logger.exit(dataSubscriptionService.getSubscriptions(userId));
        }catch (F9RuntimeException f9ex){
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }catch (Throwable t){
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            // A failure that is not an F9RuntimeException is wrapped, so callers need to catch
            // only F9RuntimeException.
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Looks up one subscription through the local delegate, with the same failure conversion.
     */
    public com.syratec.svc.subscription.data.SubscriptionDetailsData getSubscription_local(String userId, String subscriptionId){

        logger.entry(userId, subscriptionId);

        ServiceContext ctx = createSyncInvokeContext("getSubscription");

        Object returnObject = null;
        try {
            if(dataSubscriptionService == null) {
                logger.exit("service dataSubscriptionService not initialized yet.");
                throw new F9RuntimeException("dataSubscriptionService is initializing now, please retry in few seconds.");
            }
            // A null result from the delegate is returned as null.
            return logger.exit(dataSubscriptionService.getSubscription(userId, subscriptionId));
        }catch (F9RuntimeException f9ex){
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }catch (Throwable t){
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            // Wrapping means the caller sees F9RuntimeException, not the delegate's original
            // exception type.
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Creates a subscription through the local delegate and returns its result.
     */
    public com.syratec.svc.subscription.data.SubscriptionDetailsData createSubscription_local(String userId, com.syratec.svc.subscription.data.SubscriptionDetailsData subscriptionDetails){

        logger.entry(userId, subscriptionDetails);

        ServiceContext ctx = createSyncInvokeContext("createSubscription");

        Object returnObject = null;
        try {
            // The delegate is checked before use, so a direct call made before initialize fails
            // with F9RuntimeException rather than NullPointerException.
            if(dataSubscriptionService == null) {
                logger.exit("service dataSubscriptionService not initialized yet.");
                throw new F9RuntimeException("dataSubscriptionService is initializing now, please retry in few seconds.");
            }
            return logger.exit(dataSubscriptionService.createSubscription(userId, subscriptionDetails));
        }catch (F9RuntimeException f9ex){
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }catch (Throwable t){
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            // Any exception the delegate throws, checked or not, reaches the caller as an
            // F9RuntimeException.
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Forwards userId to the local delegate and returns its collection of Strings.
     */
    public java.util.Collection<String> deleteSubscriptions_local(String userId){

        logger.entry(userId);

        ServiceContext ctx = createSyncInvokeContext("deleteSubscriptions");

        Object returnObject = null;
        try {
            if(dataSubscriptionService == null){
                logger.exit("service dataSubscriptionService not initialized yet.");
                throw new F9RuntimeException("dataSubscriptionService is initializing now, please retry in few seconds.");
            }
            // The delegate's collection is returned as is.
            return logger.exit(dataSubscriptionService.deleteSubscriptions(userId));
        }catch (F9RuntimeException f9ex){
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

    /**
     * Stops a subscription given its details object, through the local delegate.
     */
    public void stop_local(com.syratec.svc.subscription.data.SubscriptionDetailsData subscriptionDetails){

        logger.entry(subscriptionDetails);

        ServiceContext ctx = createSyncInvokeContext("stop");

        Object returnObject = null;
        try {
            if (dataSubscriptionService == null) {
                logger.exit("service dataSubscriptionService not initialized yet.");
                throw new F9RuntimeException("dataSubscriptionService is initializing now, please retry in few seconds.");
            }
            // Exit is logged only after the delegate returns normally.
            dataSubscriptionService.stop(subscriptionDetails);
            logger.exit();
        }catch (F9RuntimeException f9ex){
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }catch (Throwable t){
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            // Wrapped failures are logged by catching and throwing before being rethrown.
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Builds a query through the local delegate and returns its QueryData.
     */
    public com.syratec.svc.query.data.QueryData createExploreQuery_local(String userId, com.syratec.svc.query.data.QueryData query){

        logger.entry(userId, query);

        ServiceContext ctx = createSyncInvokeContext("createExploreQuery");

        Object returnObject = null;
        try {
            if(dataSubscriptionService == null) {
                logger.exit("service dataSubscriptionService not initialized yet.");
                throw new F9RuntimeException("dataSubscriptionService is initializing now, please retry in few seconds.");
            }
            // The delegate's QueryData is logged and returned without copying.
            return logger.exit(dataSubscriptionService.createExploreQuery(userId, query));
        }catch (F9RuntimeException f9ex){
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

    /**
     * Forwards all three update arguments to the local delegate in their original order.
     */
    public com.syratec.svc.subscription.data.SubscriptionDetailsData updateSubscription_local(String userId, String subscriptionId, com.syratec.svc.subscription.data.SubscriptionDetailsData subscriptionDetails){

        logger.entry(userId, subscriptionId, subscriptionDetails);

        ServiceContext ctx = createSyncInvokeContext("updateSubscription");

        Object returnObject = null;
        try {
            if(dataSubscriptionService == null) {
                logger.exit("service dataSubscriptionService not initialized yet.");
                throw new F9RuntimeException("dataSubscriptionService is initializing now, please retry in few seconds.");
            }
            // Returns the delegate's updated details.
            return logger.exit(dataSubscriptionService.updateSubscription(userId, subscriptionId, subscriptionDetails));
        }catch (F9RuntimeException f9ex){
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

    /**
     * Two-String start through the local delegate.
     */
    public void start_local(String userId, String subscriptionId){

        logger.entry(userId, subscriptionId);

        ServiceContext ctx = createSyncInvokeContext("start");

        Object returnObject = null;
        try {
            if (dataSubscriptionService == null) {
                logger.exit("service dataSubscriptionService not initialized yet.");
                throw new F9RuntimeException("dataSubscriptionService is initializing now, please retry in few seconds.");
            }
            // The call is void, so only normal completion or an exception comes back.
            dataSubscriptionService.start(userId, subscriptionId);
            logger.exit();
        }catch (F9RuntimeException f9ex){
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

    /**
     * Returns the delegate's collection of shared subscriptions for the user.
     */
    public java.util.Collection<com.syratec.svc.subscription.data.SubscriptionDetailsData> getSharedSubscriptionsForUser_local(String userId){

        logger.entry(userId);

        ServiceContext ctx = createSyncInvokeContext("getSharedSubscriptionsForUser");

        Object returnObject = null;
        try {
            if(dataSubscriptionService == null) {
                logger.exit("service dataSubscriptionService not initialized yet.");
                throw new F9RuntimeException("dataSubscriptionService is initializing now, please retry in few seconds.");
            }
            // Logged and returned unchanged.
            return logger.exit(dataSubscriptionService.getSharedSubscriptionsForUser(userId));
        }catch (F9RuntimeException f9ex){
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

    /**
     * Deletes one subscription through the local delegate.
     */
    public void deleteSubscription_local(String userId, String subscriptionId){

        logger.entry(userId, subscriptionId);

        ServiceContext ctx = createSyncInvokeContext("deleteSubscription");

        Object returnObject = null;
        try {
            if (dataSubscriptionService == null) {
                logger.exit("service dataSubscriptionService not initialized yet.");
                throw new F9RuntimeException("dataSubscriptionService is initializing now, please retry in few seconds.");
            }
            // Exit is logged only if the delegate returns without throwing.
            dataSubscriptionService.deleteSubscription(userId, subscriptionId);
            logger.exit();
        }catch (F9RuntimeException f9ex){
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

    /**
     * Creates a shared subscription through the local delegate and returns its result.
     */
    public com.syratec.svc.subscription.data.SubscriptionDetailsData createSharedSubscription_local(String userId, com.syratec.svc.subscription.data.SubscriptionDetailsData subscriptionDetailsData){

        logger.entry(userId, subscriptionDetailsData);

        ServiceContext ctx = createSyncInvokeContext("createSharedSubscription");

        Object returnObject = null;
        try {
            if(dataSubscriptionService == null) {
                logger.exit("service dataSubscriptionService not initialized yet.");
                throw new F9RuntimeException("dataSubscriptionService is initializing now, please retry in few seconds.");
            }
            // The returned object comes from the delegate, not the argument passed in.
            return logger.exit(dataSubscriptionService.createSharedSubscription(userId, subscriptionDetailsData));
        }catch (F9RuntimeException f9ex){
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

    /**
     * One-argument start through the local delegate.
     */
    public void start_local(com.syratec.svc.subscription.data.SubscriptionDetailsData subscriptionDetails){

        logger.entry(subscriptionDetails);

        ServiceContext ctx = createSyncInvokeContext("start");

        Object returnObject = null;
        try {
            if(dataSubscriptionService == null) {
                logger.exit("service dataSubscriptionService not initialized yet.");
                throw new F9RuntimeException("dataSubscriptionService is initializing now, please retry in few seconds.");
            }
            // Uses the delegate's one-argument start overload, chosen by the argument type.
            dataSubscriptionService.start(subscriptionDetails);
            logger.exit();
        }catch (F9RuntimeException f9ex){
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

    /**
     * Revalidation through the local delegate, with no arguments.
     */
    public void revalidateSubscriptions_local(){

        logger.entry();

        ServiceContext ctx = createSyncInvokeContext("revalidateSubscriptions");

        Object returnObject = null;
        try {
            if(dataSubscriptionService == null) {
                logger.exit("service dataSubscriptionService not initialized yet.");
                throw new F9RuntimeException("dataSubscriptionService is initializing now, please retry in few seconds.");
            }
            // Any failure here is converted to F9RuntimeException, like the other local calls.
            dataSubscriptionService.revalidateSubscriptions();
            logger.exit();
        }catch (F9RuntimeException f9ex){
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

    /**
     * Two-String stop through the local delegate.
     */
    public void stop_local(String userId, String subscriptionId){

        logger.entry(userId, subscriptionId);

        ServiceContext ctx = createSyncInvokeContext("stop");

        Object returnObject = null;
        try {
            if(dataSubscriptionService == null) {
                logger.exit("service dataSubscriptionService not initialized yet.");
                throw new F9RuntimeException("dataSubscriptionService is initializing now, please retry in few seconds.");
            }
            // Uses the delegate's two-String stop overload.
            dataSubscriptionService.stop(userId, subscriptionId);
            logger.exit();
        }catch (F9RuntimeException f9ex){
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }catch (Throwable t){
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            // Wrapping here matches every other _local method, so each one lets only
            // F9RuntimeException escape.
            throw new F9RuntimeException(t);
        }
    }
}
