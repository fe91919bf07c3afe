/*
 * Implements the call-manager interface as a client that either forwards each call to an
 * in-process implementation or sends it as a synchronous RabbitMQ request. initialize looks up a
 * Spring bean and stores it in callManager. Each public operation checks that field and takes the
 * _local path when it is set, or the _rmq path when it is null. Both paths are wrapped in timing
 * code that reports the start stamp, elapsed nanoseconds and an error flag to the statistics
 * service, keyed as callManager.<operation> with channel rmq or local. The _rmq methods pack
 * arguments into an Object array for the invoker, and the _local methods delegate directly and
 * turn failures into F9RuntimeException.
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
import com.syratec.svc.vcc.interfaces.ICallManager;

import java.util.Collection;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * One instance serves callers both before and after initialize runs, and switches from remote to
 * local routing as soon as callManager is assigned.
 */
public class CallManagerMQClient implements ICallManager, IBeanInitProcessor {

    /**
     * Log category is the class name under the freedom.mqclient. prefix; the entry, exit, catching
     * and throwing calls below emit flow-tracing events to it.
     */
    private static final Logger logger = LogManager.getLogger("freedom.mqclient." + CallManagerMQClient.class.getName());
    /**
     * Fully qualified name of the ICallManager interface, written into every ServiceContext that
     * createSyncInvokeContext builds.
     */
    private static String serviceName = "com.syratec.svc.vcc.interfaces.ICallManager";

    /**
     * May remain null; every statistics block checks for null first, so operations still work,
     * just without recording timings.
     */
    private IStatService statsService;

    @Resource(name="statServiceImpl")
    public void setStatisticsService(IStatService statsService) {
        this.statsService = statsService;
    }

    /**
     * Read only by the _rmq methods, so it must be set before any remote call; with a null
     * invoker, synchronousInvoke would fail with a NullPointerException.
     */
    private RabbitMQServiceInvoker invoker;

    /**
     * Null until initialize finds the local bean; its nullness is the single switch between the
     * remote and local routes in every public operation.
     */
    private ICallManager                      callManager;

    public ICallManager getCallManager() {
        return callManager;
    }
    
    public RabbitMQServiceInvoker getInvoker() {
        return invoker;
    }

    public void setInvoker(RabbitMQServiceInvoker invoker) {
        this.invoker = invoker;
    }

    /**
     * Init hook from IBeanInitProcessor. If no callManagerImpl bean exists, callManager keeps its
     * current value (null on a fresh instance), so all operations keep going over RabbitMQ; calls
     * made before this hook runs are also sent remotely.
     */
    @Override
    public void initialize() {
        //check the service instance in SpringApplicationContext
        if (SpringApplicationContext.containsBean("callManagerImpl")) {
            // The cast throws ClassCastException if the bean registered under that name is not an
            // ICallManager.
            callManager = (ICallManager) SpringApplicationContext.getBean("callManagerImpl");
        }
    }


    /**
     * Times one call on whichever route applies. Example: if the remote invoke returns after 3 ms,
     * addStat receives callManager.getCallContacts, rmq, false, the start stamp and about
     * 3,000,000 ns; if it throws, the same is recorded with true and the exception reaches the
     * caller unchanged.
     */
    @Override
    public ContactLookupResultData getCallContacts(String callId, String cursor) {
        // No local bean, so the request goes over RabbitMQ.
        if (callManager == null) {
            long start = System.nanoTime();
            boolean error = false;
            try {
                return getCallContacts_rmq(callId, cursor);
            }
            catch (Throwable t) {
                error = true;
                // Only sets the flag and rethrows the same object; Java's precise rethrow lets a
                // caught Throwable be rethrown here without a throws clause, because the try body
                // throws only unchecked exceptions.
                throw t;
            }
            finally {
                // Runs after the return value is computed or the exception is thrown, so the
                // elapsed time covers the whole invoke either way.
                if (statsService != null) {
                    if (!error) {
                        statsService.addStat("callManager.getCallContacts", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("callManager.getCallContacts", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

        //local case with stats
        {
            // Reached only when callManager is non-null; both blocks return or throw from inside
            // try, so control never falls past this block.
            long start = System.nanoTime();
            boolean error = false;
            try {
                return getCallContacts_local(callId, cursor);
            }
            catch (Throwable t) {
                error = true;
                throw t;
            }
            finally {

                if (statsService != null) {
                    if (!error) {
                        statsService.addStat("callManager.getCallContacts", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("callManager.getCallContacts", "local", true, start, System.nanoTime() - start);
                    }

                }
            }
        }

    }

    /**
     * Packs the arguments positionally in the interface's parameter order, callId then cursor, and
     * blocks for the reply. A reply of another type fails the cast with ClassCastException; a null
     * reply passes the cast and is returned as null.
     */
    public ContactLookupResultData getCallContacts_rmq(String callId, String cursor) {
        logger.entry(callId, cursor);

        Object[] args = new Object[2];
        args[0] = callId;
        args[1] = cursor;

        // Built from null, so every operation in this class uses the same routing key; only the
        // operation name passed to the invoker tells the calls apart.
        String routingKey = RoutingKey.buildRouitingKey(null);
        // exit logs the result and returns it unchanged, so logging does not alter the value
        // handed back.
        return logger.exit((ContactLookupResultData) invoker.synchronousInvoke(args, "getCallContacts", routingKey, false));
    }

    /**
     * Same timing and routing pattern as getCallContacts, recorded under callManager.getCall.
     */
    @Override
    public CallData getCall(String callId) {
        if (callManager == null) {
            long start = System.nanoTime();
            boolean error = false;
            try {
                return getCall_rmq(callId);
            }
            catch (Throwable t) {
                error = true;
                throw t;
            }
            finally {
                if (statsService != null) {
                    if (!error) {
                        statsService.addStat("callManager.getCall", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("callManager.getCall", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

        //local case with stats
        {
            long start = System.nanoTime();
            boolean error = false;
            try {
                return getCall_local(callId);
            }
            catch (Throwable t) {
                error = true;
                throw t;
            }
            finally {

                if (statsService != null) {
                    if (!error) {
                        statsService.addStat("callManager.getCall", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("callManager.getCall", "local", true, start, System.nanoTime() - start);
                    }

                }
            }
        }

    }

    /**
     * One-element argument array holding only the call id.
     */
    public CallData getCall_rmq(String callId) {
        logger.entry(callId);

        Object[] args = new Object[1];
        args[0] = callId;

        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.exit((CallData) invoker.synchronousInvoke(args, "getCall", routingKey, false));
    }

    /**
     * Same pattern, recorded under callManager.setCallAuxData; the returned String is whatever the
     * chosen route produces.
     */
    @Override
    public String setCallAuxData(String callId, String auxData) {
        if (callManager == null) {
            long start = System.nanoTime();
            boolean error = false;
            try {
                return setCallAuxData_rmq(callId, auxData);
            }
            catch (Throwable t) {
                error = true;
                throw t;
            }
            finally {
                if (statsService != null) {
                    if (!error) {
                        statsService.addStat("callManager.setCallAuxData", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("callManager.setCallAuxData", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

        //local case with stats
        {
            long start = System.nanoTime();
            boolean error = false;
            try {
                return setCallAuxData_local(callId, auxData);
            }
            catch (Throwable t) {
                error = true;
                throw t;
            }
            finally {

                if (statsService != null) {
                    if (!error) {
                        statsService.addStat("callManager.setCallAuxData", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("callManager.setCallAuxData", "local", true, start, System.nanoTime() - start);
                    }

                }
            }
        }

    }

    /**
     * Sends callId then auxData as the two positional arguments and casts the reply to String.
     */
    public String setCallAuxData_rmq(String callId, String auxData) {
        logger.entry(callId, auxData);

        Object[] args = new Object[2];
        args[0] = callId;
        args[1] = auxData;

        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.exit((String) invoker.synchronousInvoke(args, "setCallAuxData", routingKey, false));
    }

    /**
     * Same pattern, recorded under callManager.getCalls, for the operation that takes no
     * arguments.
     */
    @Override
    public Collection<CallData> getCalls() {
        if (callManager == null) {
            long start = System.nanoTime();
            boolean error = false;
            try {
                return getCalls_rmq();
            }
            catch (Throwable t) {
                error = true;
                throw t;
            }
            finally {
                if (statsService != null) {
                    if (!error) {
                        statsService.addStat("callManager.getCalls", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("callManager.getCalls", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

        //local case with stats
        {
            long start = System.nanoTime();
            boolean error = false;
            try {
                return getCalls_local();
            }
            catch (Throwable t) {
                error = true;
                throw t;
            }
            finally {

                if (statsService != null) {
                    if (!error) {
                        statsService.addStat("callManager.getCalls", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("callManager.getCalls", "local", true, start, System.nanoTime() - start);
                    }

                }
            }
        }

    }

    public Collection<CallData> getCalls_rmq() {
        logger.entry();

        // A zero-length array is still passed, so the invoker always receives a non-null argument
        // list.
        Object[] args = new Object[0];

        String routingKey = RoutingKey.buildRouitingKey(null);
        // The generic cast is unchecked: only the Collection type is verified at runtime, and
        // element types are checked only when callers read elements as CallData.
        return logger.exit((Collection<CallData>) invoker.synchronousInvoke(args, "getCalls", routingKey, false));
    }

    /**
     * Same pattern, recorded under callManager.getCallAuxData.
     */
    @Override
    public String getCallAuxData(String callId) {
        if (callManager == null) {
            long start = System.nanoTime();
            boolean error = false;
            try {
                return getCallAuxData_rmq(callId);
            }
            catch (Throwable t) {
                error = true;
                throw t;
            }
            finally {
                if (statsService != null) {
                    if (!error) {
                        statsService.addStat("callManager.getCallAuxData", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("callManager.getCallAuxData", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

        //local case with stats
        {
            long start = System.nanoTime();
            boolean error = false;
            try {
                return getCallAuxData_local(callId);
            }
            catch (Throwable t) {
                error = true;
                throw t;
            }
            finally {

                if (statsService != null) {
                    if (!error) {
                        statsService.addStat("callManager.getCallAuxData", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("callManager.getCallAuxData", "local", true, start, System.nanoTime() - start);
                    }

                }
            }
        }

    }

    public String getCallAuxData_rmq(String callId) {
        logger.entry(callId);

        // One-element argument array holding only the call id.
        Object[] args = new Object[1];
        args[0] = callId;

        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.exit((String) invoker.synchronousInvoke(args, "getCallAuxData", routingKey, false));
    }

    /**
     * Builds a per-call ServiceContext naming the ICallManager interface, the given operation and
     * ProtocolEnum.LOCAL; each _local method creates one on entry.
     */
    private ServiceContext createSyncInvokeContext(String operationName) {
        ServiceContext context = new ServiceContext();
        context.setServiceInterfaceName(serviceName);
        context.setOperationName(operationName);
        context.setProtocolEnum(ProtocolEnum.LOCAL);

        return context;
    }

    /**
     * Delegates straight to the local bean. The null check matters for direct callers of this
     * public method, because the public getCallContacts only routes here once callManager is set;
     * in that case the caller gets an F9RuntimeException asking it to retry.
     */
    public ContactLookupResultData getCallContacts_local(final String callId, final String cursor) {
        logger.entry(callId, cursor);
        ServiceContext context = createSyncInvokeContext("getCallContacts");

        Object returnObject = null;
        try {
            //forwarding request to local implementation            
            if (callManager == null) {
                logger.exit("service callManager not initialized yet.");
                // Thrown inside try, so the first catch below logs it and rethrows it as is rather
                // than wrapping it.
                throw new F9RuntimeException("callManager is initializing now, please retry in few seconds.");
            }
            return logger.exit(callManager.getCallContacts(callId, cursor));

        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            // Any other failure, including errors, is wrapped so callers of the local path see a
            // single exception type with the original as its cause.
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Local delegate for getCall, following the same null guard and exception policy as
     * getCallContacts_local.
     */
    public CallData getCall_local(final String callId) {
        logger.entry(callId);
        ServiceContext context = createSyncInvokeContext("getCall");

        Object returnObject = null;
        try {
            //forwarding request to local implementation            
            if (callManager == null) {
                logger.exit("service callManager not initialized yet.");
                throw new F9RuntimeException("callManager is initializing now, please retry in few seconds.");
            }
            return logger.exit(callManager.getCall(callId));

        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            // Non-F9 failures are wrapped, so the public getCall records local with error flag
            // true and propagates the wrapper.
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Local delegate for setCallAuxData, with the same guard; the bean's returned String is passed
     * back unchanged through logger.exit.
     */
    public String setCallAuxData_local(final String callId, final String auxData) {
        logger.entry(callId, auxData);
        ServiceContext context = createSyncInvokeContext("setCallAuxData");

        Object returnObject = null;
        try {
            //forwarding request to local implementation            
            if (callManager == null) {
                logger.exit("service callManager not initialized yet.");
                throw new F9RuntimeException("callManager is initializing now, please retry in few seconds.");
            }
            return logger.exit(callManager.setCallAuxData(callId, auxData));

        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            // Wraps any non-F9 failure from the bean, keeping the original as the cause.
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Local delegate for getCalls; the collection the bean returns is handed back as the same
     * reference, not a copy made here.
     */
    public Collection<CallData> getCalls_local() {
        logger.entry();
        ServiceContext context = createSyncInvokeContext("getCalls");

        Object returnObject = null;
        try {
            //forwarding request to local implementation            
            if (callManager == null) {
                logger.exit("service callManager not initialized yet.");
                throw new F9RuntimeException("callManager is initializing now, please retry in few seconds.");
            }
            return logger.exit(callManager.getCalls());

        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            // Wraps any non-F9 failure from the bean, keeping the original as the cause.
            throw new F9RuntimeException(t);
        }
    }

    /**
     * Local delegate for getCallAuxData, with the same null guard and exception policy as the
     * other _local methods.
     */
    public String getCallAuxData_local(final String callId) {
        logger.entry(callId);
        ServiceContext context = createSyncInvokeContext("getCallAuxData");

        Object returnObject = null;
        try {
            //forwarding request to local implementation            
            if (callManager == null) {
                logger.exit("service callManager not initialized yet.");
                throw new F9RuntimeException("callManager is initializing now, please retry in few seconds.");
            }
            return logger.exit(callManager.getCallAuxData(callId));

        }
        catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            // Wraps any non-F9 failure from the bean, keeping the original as the cause.
            throw new F9RuntimeException(t);
        }
    }

}
