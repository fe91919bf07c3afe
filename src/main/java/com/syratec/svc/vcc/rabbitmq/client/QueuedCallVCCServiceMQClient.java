/*
 * Routes every IQueuedCallVCCService operation either to an in-process implementation or, when
 * none is available, to a remote one through a RabbitMQ synchronous invocation, and times each
 * call. The public interface methods check the queuedCallVCCService field and pick the matching
 * _rmq or _local method. The _rmq variants pack the arguments into a positional array and call the
 * invoker with the operation name. The _local variants delegate to the bean and wrap failures in
 * F9RuntimeException. initialize() sets the local bean and setInvoker supplies the RabbitMQ
 * invoker; until initialize() finds the bean, every call goes over RabbitMQ and needs the invoker.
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
import com.syratec.svc.vcc.agent.data.ContactLookupResultData;
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.interfaces.IQueuedCallVCCService;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Implements the service interface itself, so it can be used wherever an IQueuedCallVCCService is
 * expected. IBeanInitProcessor supplies the initialize() hook that decides between the local and
 * remote paths.
 */
public class QueuedCallVCCServiceMQClient implements IQueuedCallVCCService, IBeanInitProcessor {
    /**
     * The logger name is the class name prefixed with "freedom.mqclient.", so its level can be set
     * for this client alone. Each method traces its entry and exit through it.
     */
    private static final Logger logger = LogManager.getLogger("freedom.mqclient." + QueuedCallVCCServiceMQClient.class.getName());
    /**
     * Passed into each ServiceContext built by createSyncInvokeContext, which is the only place it
     * is read.
     */
    private static String serviceName = "com.syratec.svc.vcc.interfaces.IQueuedCallVCCService";
    
    /**
     * Receives a timing record for each dispatched call; while it is null, the dispatchers skip
     * recording and still return normally.
     */
    private IStatService statsService;
    
    /**
     * Injected by bean name rather than by type, so the bean registered as "statServiceImpl" is
     * the one that receives the timings.
     */
    @Resource(name = "statServiceImpl")
    public void setStatisticsService (IStatService statsService)
    {
        this.statsService = statsService;
    }
    
    /**
     * Every _rmq method calls synchronousInvoke on this field, so setInvoker must run before the
     * first remote call, or that call fails with a NullPointerException.
     */
    private RabbitMQServiceInvoker invoker;
    
    /**
     * local service instance, set in initialize() when the bean is present;
     * calls go over RabbitMQ while it is null
     */
    private IQueuedCallVCCService queuedCallVCCService;
    
    /**
     * exposing the local service instance
     * @return instance of local service
     */
    public IQueuedCallVCCService getQueuedCallVCCService() {
    
        return queuedCallVCCService;
    }


    public RabbitMQServiceInvoker getInvoker() {
        return invoker;
    }
    
    public void setInvoker(RabbitMQServiceInvoker invoker) {
        
        this.invoker = invoker;
    }
    
    /**
     * If the bean "queuedCallVCCServiceImpl" is absent, the field stays null and all calls keep
     * using RabbitMQ. Calling this again later can switch the client to the local path.
     */
    public void initialize() {
        
        if (SpringApplicationContext.containsBean("queuedCallVCCServiceImpl"))
        {
            // The cast throws ClassCastException if a bean with this name exists but does not
            // implement IQueuedCallVCCService.
            this.queuedCallVCCService = (IQueuedCallVCCService) SpringApplicationContext.getBean("queuedCallVCCServiceImpl");
        }
    }

     /**
      * Dispatcher shape used by every interface method: a null local service selects the "rmq"
      * path, otherwise the "local" path, and each path is timed and reported under
      * "queuedCallVCCService.<operation>".
      */
     @Override
    public java.util.Collection<CallData> getCalls() {
        if (queuedCallVCCService == null) {
            // System.nanoTime gives a monotonic start value, and the elapsed time is computed in
            // the finally block from it.
            long start = System.nanoTime();
             // Stays false unless the catch block runs, so the finally block can tell success from
             // failure without inspecting the exception.
             boolean ie_error = false;
            try {
                return this.getCalls_rmq();
            } catch (Throwable ex) {
                // Marking the error before rethrowing lets the finally block report the failed
                // call with the error flag set to true.
                ie_error = true;
                 // Rethrowing the caught Throwable compiles without a throws clause because the
                 // try body can only throw unchecked exceptions, so callers see the original
                 // exception unchanged.
                 throw ex;
            } finally {
                // The finally block runs after both a return and a throw, so failed calls are
                // timed too.
                if (statsService != null) {
                     if (!ie_error) {
                         // Example: if start is 1,000,000 ns and nanoTime reads 3,500,000 ns here,
                         // 2,500,000 ns is reported as the duration, with the error flag false and
                         // the tag "rmq".
                         statsService.addStat("queuedCallVCCService.getCalls", "rmq", false, start, System.nanoTime() - start);
                     } else {
                         statsService.addStat("queuedCallVCCService.getCalls", "rmq", true, start, System.nanoTime() - start);
                     }
                }
            }
        }
        {
            // This block has no else, but it is reached only when the local service is set,
            // because the if-branch above always returns or throws.
            long start = System.nanoTime();
             boolean ie_error = false;
            try {
                return this.getCalls_local();
            } catch (Throwable ex) {
                ie_error = true;
                 throw ex;
            } finally {
                if (statsService != null) {
                     if (!ie_error) {
                         statsService.addStat("queuedCallVCCService.getCalls", "local", false, start, System.nanoTime() - start);
                     } else {
                         statsService.addStat("queuedCallVCCService.getCalls", "local", true, start, System.nanoTime() - start);
                     }
                }
            }
        }
    }
    /**
     * getCalls takes no parameters, so an empty argument array is sent along with the operation
     * name.
     */
    public java.util.Collection<CallData> getCalls_rmq() {
        logger.entry();

        Object[] array = {};
        // The routing key is built with a null argument. The same call appears in every _rmq
        // method.
        String routingKey = RoutingKey.buildRouitingKey(null);

        // The reply from synchronousInvoke is an Object. The cast checks only that it is a
        // Collection, not the element type, and a null reply passes through as null.
        return logger.exit((java.util.Collection<CallData>) this.invoker.synchronousInvoke(array, "getCalls", routingKey,false));
    }
    /**
     * A void method does not leave through a return in the first branch, so this dispatcher needs
     * the explicit else to keep both paths from running.
     */
    @Override
    public void onCallLeftQueue(java.lang.String callId) {
        if (queuedCallVCCService == null) {
            long start = System.nanoTime();
             boolean ie_error = false;
            try {
                this.onCallLeftQueue_rmq(callId);
            } catch (Throwable ex) {
                ie_error = true;
                 throw ex;
            } finally {
                if (statsService != null) {
                     if (!ie_error) {
                         statsService.addStat("queuedCallVCCService.onCallLeftQueue", "rmq", false, start, System.nanoTime() - start);
                     } else {
                         statsService.addStat("queuedCallVCCService.onCallLeftQueue", "rmq", true, start, System.nanoTime() - start);
                     }
                }
            }
        }
        else {
            long start = System.nanoTime();
             boolean ie_error = false;
            try {
                this.onCallLeftQueue_local(callId);
            } catch (Throwable ex) {
                ie_error = true;
                 throw ex;
            } finally {
                if (statsService != null) {
                     if (!ie_error) {
                         statsService.addStat("queuedCallVCCService.onCallLeftQueue", "local", false, start, System.nanoTime() - start);
                     } else {
                         statsService.addStat("queuedCallVCCService.onCallLeftQueue", "local", true, start, System.nanoTime() - start);
                     }
                }
            }
        }
    }
    /**
     * The argument array carries the callId as its only element, in parameter order.
     */
    public void onCallLeftQueue_rmq(java.lang.String callId) {
        logger.entry(new Object[]{callId});

        Object[] array = {callId};
        String routingKey = RoutingKey.buildRouitingKey(null);

        // The reply is discarded, but the call is still synchronous, so this method returns only
        // after synchronousInvoke does.
        this.invoker.synchronousInvoke(array, "onCallLeftQueue", routingKey,false);
        logger.exit();
    }
    /**
     * Same dispatch and timing as getCalls, recorded under "queuedCallVCCService.getCallAuxData".
     */
    @Override
    public java.lang.String getCallAuxData(java.lang.String callId) {
        if (queuedCallVCCService == null) {
            long start = System.nanoTime();
             boolean ie_error = false;
            try {
                return this.getCallAuxData_rmq(callId);
            } catch (Throwable ex) {
                ie_error = true;
                 throw ex;
            } finally {
                if (statsService != null) {
                     if (!ie_error) {
                         statsService.addStat("queuedCallVCCService.getCallAuxData", "rmq", false, start, System.nanoTime() - start);
                     } else {
                         statsService.addStat("queuedCallVCCService.getCallAuxData", "rmq", true, start, System.nanoTime() - start);
                     }
                }
            }
        }
        {
            long start = System.nanoTime();
             boolean ie_error = false;
            try {
                return this.getCallAuxData_local(callId);
            } catch (Throwable ex) {
                ie_error = true;
                 throw ex;
            } finally {
                if (statsService != null) {
                     if (!ie_error) {
                         statsService.addStat("queuedCallVCCService.getCallAuxData", "local", false, start, System.nanoTime() - start);
                     } else {
                         statsService.addStat("queuedCallVCCService.getCallAuxData", "local", true, start, System.nanoTime() - start);
                     }
                }
            }
        }
    }
    /**
     * The reply is cast to String. A reply of any other non-null type raises ClassCastException
     * here, and the dispatcher then records the call as an error.
     */
    public java.lang.String getCallAuxData_rmq(java.lang.String callId) {
        logger.entry(new Object[]{callId});

        Object[] array = {callId};
        String routingKey = RoutingKey.buildRouitingKey(null);

        return logger.exit((java.lang.String) this.invoker.synchronousInvoke(array, "getCallAuxData", routingKey,false));
    }
    /**
     * Uses an explicit else for the same reason as onCallLeftQueue, since nothing returns from the
     * first branch.
     */
    @Override
    public void onCallEnteredQueue(com.syratec.inf.interfaces.AgentTaskSnapshotValue queuedCall) {
        if (queuedCallVCCService == null) {
            long start = System.nanoTime();
             boolean ie_error = false;
            try {
                this.onCallEnteredQueue_rmq(queuedCall);
            } catch (Throwable ex) {
                ie_error = true;
                 throw ex;
            } finally {
                if (statsService != null) {
                     if (!ie_error) {
                         statsService.addStat("queuedCallVCCService.onCallEnteredQueue", "rmq", false, start, System.nanoTime() - start);
                     } else {
                         statsService.addStat("queuedCallVCCService.onCallEnteredQueue", "rmq", true, start, System.nanoTime() - start);
                     }
                }
            }
        }
        else {
            long start = System.nanoTime();
             boolean ie_error = false;
            try {
                this.onCallEnteredQueue_local(queuedCall);
            } catch (Throwable ex) {
                ie_error = true;
                 throw ex;
            } finally {
                if (statsService != null) {
                     if (!ie_error) {
                         statsService.addStat("queuedCallVCCService.onCallEnteredQueue", "local", false, start, System.nanoTime() - start);
                     } else {
                         statsService.addStat("queuedCallVCCService.onCallEnteredQueue", "local", true, start, System.nanoTime() - start);
                     }
                }
            }
        }
    }
    /**
     * The snapshot object itself becomes the single element of the argument array handed to the
     * invoker.
     */
    public void onCallEnteredQueue_rmq(com.syratec.inf.interfaces.AgentTaskSnapshotValue queuedCall) {
        logger.entry(new Object[]{queuedCall});

        Object[] array = {queuedCall};
        String routingKey = RoutingKey.buildRouitingKey(null);

        this.invoker.synchronousInvoke(array, "onCallEnteredQueue", routingKey,false);
        logger.exit();
    }
    /**
     * Returns whatever String the chosen path returns. The dispatch has the same structure as
     * getCallAuxData.
     */
    @Override
    public java.lang.String setCallAuxData(java.lang.String callId, java.lang.String auxData) {
        if (queuedCallVCCService == null) {
            long start = System.nanoTime();
             boolean ie_error = false;
            try {
                return this.setCallAuxData_rmq(callId, auxData);
            } catch (Throwable ex) {
                ie_error = true;
                 throw ex;
            } finally {
                if (statsService != null) {
                     if (!ie_error) {
                         statsService.addStat("queuedCallVCCService.setCallAuxData", "rmq", false, start, System.nanoTime() - start);
                     } else {
                         statsService.addStat("queuedCallVCCService.setCallAuxData", "rmq", true, start, System.nanoTime() - start);
                     }
                }
            }
        }
        {
            long start = System.nanoTime();
             boolean ie_error = false;
            try {
                return this.setCallAuxData_local(callId, auxData);
            } catch (Throwable ex) {
                ie_error = true;
                 throw ex;
            } finally {
                if (statsService != null) {
                     if (!ie_error) {
                         statsService.addStat("queuedCallVCCService.setCallAuxData", "local", false, start, System.nanoTime() - start);
                     } else {
                         statsService.addStat("queuedCallVCCService.setCallAuxData", "local", true, start, System.nanoTime() - start);
                     }
                }
            }
        }
    }
    /**
     * Both arguments go into the array in parameter order, callId first and auxData second.
     */
    public java.lang.String setCallAuxData_rmq(java.lang.String callId, java.lang.String auxData) {
        logger.entry(new Object[]{callId, auxData});

        Object[] array = {callId, auxData};
        String routingKey = RoutingKey.buildRouitingKey(null);

        return logger.exit((java.lang.String) this.invoker.synchronousInvoke(array, "setCallAuxData", routingKey,false));
    }
    /**
     * Dispatches getCall with the usual timing, under "queuedCallVCCService.getCall".
     */
    @Override
    public CallData getCall(java.lang.String callId) {
        if (queuedCallVCCService == null) {
            long start = System.nanoTime();
             boolean ie_error = false;
            try {
                return this.getCall_rmq(callId);
            } catch (Throwable ex) {
                ie_error = true;
                 throw ex;
            } finally {
                if (statsService != null) {
                     if (!ie_error) {
                         statsService.addStat("queuedCallVCCService.getCall", "rmq", false, start, System.nanoTime() - start);
                     } else {
                         statsService.addStat("queuedCallVCCService.getCall", "rmq", true, start, System.nanoTime() - start);
                     }
                }
            }
        }
        {
            long start = System.nanoTime();
             boolean ie_error = false;
            try {
                return this.getCall_local(callId);
            } catch (Throwable ex) {
                ie_error = true;
                 throw ex;
            } finally {
                if (statsService != null) {
                     if (!ie_error) {
                         statsService.addStat("queuedCallVCCService.getCall", "local", false, start, System.nanoTime() - start);
                     } else {
                         statsService.addStat("queuedCallVCCService.getCall", "local", true, start, System.nanoTime() - start);
                     }
                }
            }
        }
    }
    /**
     * The reply is cast to CallData. A null reply is returned as null.
     */
    public CallData getCall_rmq(java.lang.String callId) {
        logger.entry(new Object[]{callId});

        Object[] array = {callId};
        String routingKey = RoutingKey.buildRouitingKey(null);

        return logger.exit((CallData) this.invoker.synchronousInvoke(array, "getCall", routingKey,false));
    }
    /**
     * Dispatches getCallContacts, forwarding the cursor unchanged on both paths.
     */
    @Override
    public ContactLookupResultData getCallContacts(java.lang.String callId, java.lang.String cursor) {
        if (queuedCallVCCService == null) {
            long start = System.nanoTime();
             boolean ie_error = false;
            try {
                return this.getCallContacts_rmq(callId, cursor);
            } catch (Throwable ex) {
                ie_error = true;
                 throw ex;
            } finally {
                if (statsService != null) {
                     if (!ie_error) {
                         statsService.addStat("queuedCallVCCService.getCallContacts", "rmq", false, start, System.nanoTime() - start);
                     } else {
                         statsService.addStat("queuedCallVCCService.getCallContacts", "rmq", true, start, System.nanoTime() - start);
                     }
                }
            }
        }
        {
            long start = System.nanoTime();
             boolean ie_error = false;
            try {
                return this.getCallContacts_local(callId, cursor);
            } catch (Throwable ex) {
                ie_error = true;
                 throw ex;
            } finally {
                if (statsService != null) {
                     if (!ie_error) {
                         statsService.addStat("queuedCallVCCService.getCallContacts", "local", false, start, System.nanoTime() - start);
                     } else {
                         statsService.addStat("queuedCallVCCService.getCallContacts", "local", true, start, System.nanoTime() - start);
                     }
                }
            }
        }
    }
    /**
     * The cursor is sent as the second positional argument after callId. A null cursor is placed
     * in the array as is.
     */
    public ContactLookupResultData getCallContacts_rmq(java.lang.String callId, java.lang.String cursor) {
        logger.entry(new Object[]{callId, cursor});

        Object[] array = {callId, cursor};
        String routingKey = RoutingKey.buildRouitingKey(null);

        return logger.exit((ContactLookupResultData) this.invoker.synchronousInvoke(array, "getCallContacts", routingKey,false));
    }
    
    /**
     * Builds a fresh context on each call, holding the interface name, the given operation name
     * and the LOCAL protocol. Nothing is shared between calls.
     */
    private ServiceContext createSyncInvokeContext(String operationName){
    
        ServiceContext context = new ServiceContext();
        context.setServiceInterfaceName(serviceName);
        context.setOperationName(operationName);
        context.setProtocolEnum(ProtocolEnum.LOCAL);
        
        return context;
    }
    /**
     * Local path for getCalls: it checks that the bean is present, delegates to it, and converts
     * any failure that is not already an F9RuntimeException into one.
     */
    public java.util.Collection<CallData> getCalls_local() {
        logger.entry();
        this.createSyncInvokeContext("getCalls");
        
        Object returnObject = null;
        try{
    
            // When reached through the dispatcher the field was non-null at its check. This guard
            // matters when the method is called directly, since it is public.
            if (queuedCallVCCService == null){
                // Logs the message as the exit value before throwing, so a trace shows the method
                // exiting through this branch.
                logger.exit("service queuedCallVCCService not initialized yet.");
                throw new F9RuntimeException("queuedCallVCCService is initializing now, please retry in few seconds.");
            }
            // In log4j2, exit(value) logs the value and returns it, so the delegate's result is
            // traced and returned in one step.
            return logger.exit(queuedCallVCCService.getCalls());
        }
        catch (F9RuntimeException f9ex){
            // The F9RuntimeException clause comes before the Throwable clause, so an exception
            // already of this type is rethrown without a second layer of wrapping.
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t){
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            // Any other Throwable, including an Error, is wrapped so that callers of the local
            // path see only F9RuntimeException.
            throw new F9RuntimeException(t);
        }
    }
    /**
     * Local path for onCallLeftQueue. It has the same guard and exception handling as
     * getCalls_local.
     */
    public void onCallLeftQueue_local(java.lang.String callId) {
        logger.entry(new Object[]{callId});
        this.createSyncInvokeContext("onCallLeftQueue");
        
        Object returnObject = null;
        try{
    
            if (queuedCallVCCService == null){
                logger.exit("service queuedCallVCCService not initialized yet.");
                throw new F9RuntimeException("queuedCallVCCService is initializing now, please retry in few seconds.");
            }
            // The trace exit is logged only after the delegate returns normally. On failure the
            // catch clauses log instead.
            queuedCallVCCService.onCallLeftQueue(callId);
            logger.exit();
        }
        catch (F9RuntimeException f9ex){
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t){
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            // The wrapping keeps the original as the cause passed to F9RuntimeException.
            throw new F9RuntimeException(t);
        }
    }
    /**
     * Local path for getCallAuxData. The callId is passed straight through to the bean.
     */
    public java.lang.String getCallAuxData_local(java.lang.String callId) {
        logger.entry(new Object[]{callId});
        this.createSyncInvokeContext("getCallAuxData");
        
        Object returnObject = null;
        try{
    
            if (queuedCallVCCService == null){
                logger.exit("service queuedCallVCCService not initialized yet.");
                throw new F9RuntimeException("queuedCallVCCService is initializing now, please retry in few seconds.");
            }
            // The returned String is traced by exit before it goes back to the dispatcher.
            return logger.exit(queuedCallVCCService.getCallAuxData(callId));
        }
        catch (F9RuntimeException f9ex){
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t){
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            // A failure from the bean's getCallAuxData reaches the dispatcher wrapped, and the
            // dispatcher then records the "local" call as an error.
            throw new F9RuntimeException(t);
        }
    }
    /**
     * Local path for onCallEnteredQueue. The snapshot is handed to the bean unchanged.
     */
    public void onCallEnteredQueue_local(com.syratec.inf.interfaces.AgentTaskSnapshotValue queuedCall) {
        logger.entry(new Object[]{queuedCall});
        this.createSyncInvokeContext("onCallEnteredQueue");
        
        Object returnObject = null;
        try{
    
            if (queuedCallVCCService == null){
                logger.exit("service queuedCallVCCService not initialized yet.");
                throw new F9RuntimeException("queuedCallVCCService is initializing now, please retry in few seconds.");
            }
            // The bean receives the same queuedCall reference that the caller passed.
            queuedCallVCCService.onCallEnteredQueue(queuedCall);
            logger.exit();
        }
        catch (F9RuntimeException f9ex){
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t){
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }
    /**
     * Local path for setCallAuxData. It returns the bean's String result.
     */
    public java.lang.String setCallAuxData_local(java.lang.String callId, java.lang.String auxData) {
        logger.entry(new Object[]{callId, auxData});
        this.createSyncInvokeContext("setCallAuxData");
        
        Object returnObject = null;
        try{
    
            if (queuedCallVCCService == null){
                logger.exit("service queuedCallVCCService not initialized yet.");
                throw new F9RuntimeException("queuedCallVCCService is initializing now, please retry in few seconds.");
            }
            // Arguments reach the bean in the caller's order, callId first and auxData second.
            return logger.exit(queuedCallVCCService.setCallAuxData(callId, auxData));
        }
        catch (F9RuntimeException f9ex){
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t){
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }
    /**
     * Local path for getCall. It has the same guard, trace and wrapping as the other _local
     * methods.
     */
    public CallData getCall_local(java.lang.String callId) {
        logger.entry(new Object[]{callId});
        this.createSyncInvokeContext("getCall");
        
        Object returnObject = null;
        try{
    
            if (queuedCallVCCService == null){
                logger.exit("service queuedCallVCCService not initialized yet.");
                throw new F9RuntimeException("queuedCallVCCService is initializing now, please retry in few seconds.");
            }
            // The CallData from the bean is returned as is. A null result is traced and returned
            // as null.
            return logger.exit(queuedCallVCCService.getCall(callId));
        }
        catch (F9RuntimeException f9ex){
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t){
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }
    /**
     * Local path for getCallContacts. Both callId and cursor are forwarded to the bean.
     */
    public ContactLookupResultData getCallContacts_local(java.lang.String callId, java.lang.String cursor) {
        logger.entry(new Object[]{callId, cursor});
        this.createSyncInvokeContext("getCallContacts");
        
        Object returnObject = null;
        try{
    
            if (queuedCallVCCService == null){
                logger.exit("service queuedCallVCCService not initialized yet.");
                throw new F9RuntimeException("queuedCallVCCService is initializing now, please retry in few seconds.");
            }
            // The bean's ContactLookupResultData goes back to the dispatcher, which times the call
            // under the "local" tag.
            return logger.exit(queuedCallVCCService.getCallContacts(callId, cursor));
        }
        catch (F9RuntimeException f9ex){
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t){
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            // The last catch clause applies the same wrapping as the other local methods, so every
            // _local method shares one failure contract.
            throw new F9RuntimeException(t);
        }
    }
}
