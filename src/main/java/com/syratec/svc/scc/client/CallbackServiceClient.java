/*
 * Routes five callback operations (get one, list, create, update, delete) either to an in-process
 * ICallbackService or, when none is present, to a RabbitMQServiceInvoker that sends the call over
 * the message broker. initialize fills the two delegate fields from the Spring context, and the
 * setters can supply them too. Each public method picks one path, times it with System.nanoTime,
 * and records a stat tagged "rmq" or "local" with an error flag. The matching *_rmq helper packs
 * the arguments into an array for the invoker, while the *_local helper calls the delegate and
 * logs exceptions or wraps them in F9RuntimeException.
 */
package com.syratec.svc.scc.client;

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
import com.syratec.svc.scc.info.Callback;
import com.syratec.svc.scc.interfaces.ICallbackService;

import java.util.List;

import javax.annotation.Resource;

/**
 * Callback Data Service
 *
 */
public class CallbackServiceClient implements ICallbackService, IBeanInitProcessor {

    /**
     * The logger category is the fixed prefix "freedom.initprocessor." followed by this class's
     * fully qualified name, so this client's trace, info and exception output can be filtered
     * under that prefix.
     */
    private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + CallbackServiceClient.class.getName());

    private static String serviceName = "com.syratec.svc.scc.interfaces.ICallbackService";
    /**
     * Injected by bean name and may be absent. Every stat-recording block checks it for null
     * first, so calls still work without a stats service, just with no timing recorded.
     */
    @Resource(name = "statServiceImpl")
    private IStatService statsService;

    /**
     * Broker-side delegate. It is used only when callbackService is null, and initialize
     * overwrites it whenever the named invoker bean exists.
     */
    private RabbitMQServiceInvoker invoker;
    /**
     * In-process delegate. Whenever it is non-null it takes precedence over the invoker in every
     * public operation.
     */
    private ICallbackService callbackService;

    public ICallbackService getCallbackService() {
        logger.trace("getCallbackService()");
        return logger.traceExit("getCallbackService returns '<>'", callbackService);
    }

    /**
     * A value set here before initialize is kept, because initialize only looks up a service bean
     * while this field is still null.
     */
    public void setCallbackService(ICallbackService callbackService) {
        logger.trace("setCallbackService(callbackService='<>')", callbackService);
        this.callbackService = callbackService;
        logger.traceExit("setCallbackService returns", null);
    }

    public RabbitMQServiceInvoker getInvoker() {
        logger.trace("getInvoker()");
        return logger.traceExit("getInvoker returns '<>'", invoker);
    }

    /**
     * A value set here before initialize is replaced if the context holds a bean named
     * "callbackServiceRabbitMQServiceInvoker", since that lookup is not guarded by a null check.
     */
    public void setInvoker(RabbitMQServiceInvoker invoker) {
        logger.trace("setInvoker(invoker='<>')", invoker);
        this.invoker = invoker;
        logger.traceExit("setInvoker returns", null);
    }

    /**
     * Initialize the property
     */
    public void initialize() {
        logger.trace("initialize()");

        // The proxy bean is tried first. The impl bean below is consulted only if the proxy is
        // missing and nothing was injected, so with both beans present the proxy wins.
        if (callbackService == null && SpringApplicationContext.containsBean("callbackServiceProxy")) {
            callbackService = (ICallbackService) SpringApplicationContext.getBean("callbackServiceProxy");
        }
        if (callbackService == null && SpringApplicationContext.containsBean("callbackServiceImpl")) {
            callbackService = (ICallbackService) SpringApplicationContext.getBean("callbackServiceImpl");
        }

        // The invoker is looked up regardless of whether a local service was found. Both delegates
        // can therefore be set at once, in which case the local one is still the one used.
        if (SpringApplicationContext.containsBean("callbackServiceRabbitMQServiceInvoker")) {
            invoker = (RabbitMQServiceInvoker) SpringApplicationContext.getBean("callbackServiceRabbitMQServiceInvoker");
        }

        // Fails fast when neither a local service nor an invoker is available, so a misconfigured
        // context is reported here rather than on the first call.
        if (invoker == null && callbackService == null) {
            throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
        }

        logger.traceExit("initialize returns", null);
    }

    /**
     * Returns one callback by tenant and id. Which delegate answers depends only on whether
     * callbackService is null at the moment of the call.
     */
    @Override
    public Callback getCallback(Long tenantId, Long callbackId) {
        logger.trace("getCallback(tenantId='<>', callbackId='<>')", tenantId, callbackId);

        // If there isn't a local service code, use RMQ Invoker
        if (callbackService == null) {
            // The start timestamp is taken before the delegate call and the elapsed time is
            // computed in finally. The measurement therefore includes the remote round trip plus
            // the traceExit logging, because the return expression is fully evaluated before
            // finally runs.
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCallback returns '<>'", getCallback_rmq(tenantId, callbackId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                // Records name, path tag, error flag, start and elapsed nanoseconds. For example,
                // a call started at nanoTime 5,000,000 that returns at 7,000,000 records elapsed
                // 2,000,000 ns with error false.
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callbackService.getCallback", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("callbackService.getCallback", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } //if (callbackService == null)

        // else use local injected service
        {
            // Reached only when callbackService was non-null at the check above, since the rmq
            // branch always returns or throws.
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCallback returns '<>'", getCallback_local(tenantId, callbackId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callbackService.getCallback", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("callbackService.getCallback", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        } //else {... // local
    }

    /**
     * Sends getCallback through the broker. The invoker must be non-null here, which initialize
     * ensures when no local service exists.
     */
    private Callback getCallback_rmq(Long tenantId, Long callbackId) {
        logger.info("getCallback_rmq(tenantId='<>', callbackId='<>')", tenantId, callbackId);

        // The argument array holds the values in the same order as the interface method's
        // parameters: index 0 is tenantId and index 1 is callbackId.
        Object[] array = new Object[2];
        array[0] = tenantId;
        array[1] = callbackId;

        // Each call builds the routing key with a null argument. The same call appears in every
        // *_rmq helper.
        String routingKey = RoutingKey.buildRouitingKey(null);

        // The operation name passed is the interface method's name. The reply is cast to Callback,
        // so a reply of another type fails here with ClassCastException.
        return logger.infoExit("getCallback_rmq returns '<>'", (Callback) invoker.synchronousInvoke(array, "getCallback", routingKey, false));
    }

    /**
     * Same dispatch, timing and stats pattern as getCallback, under the stat name
     * "callbackService.postCallback" and with all six arguments passed through unchanged.
     */
    @Override
    public Callback postCallback(Long tenantId, Long callbackId, String requestCode, String redirectURL, String itemId, Long creationTime) {
        logger.trace("postCallback(tenantId='<>', callbackId='<>', requestCode='<>', redirectURL='<>', itemId='<>', creationTime='<>')", tenantId, callbackId, requestCode, redirectURL, itemId, creationTime);

        // If there isn't a local service code, use RMQ Invoker
        if (callbackService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("postCallback returns '<>'", postCallback_rmq(tenantId, callbackId, requestCode, redirectURL, itemId, creationTime));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callbackService.postCallback", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("callbackService.postCallback", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } //if (callbackService == null)

        // else use local injected service
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("postCallback returns '<>'", postCallback_local(tenantId, callbackId, requestCode, redirectURL, itemId, creationTime));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callbackService.postCallback", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("callbackService.postCallback", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        } //else {... // local
    }

    private Callback postCallback_rmq(Long tenantId, Long callbackId, String requestCode, String redirectURL, String itemId, Long creationTime) {
        logger.info("postCallback_rmq(tenantId='<>', callbackId='<>', requestCode='<>', redirectURL='<>', itemId='<>', creationTime='<>')", tenantId, callbackId, requestCode, redirectURL, itemId, creationTime);

        // There are six slots, matching postCallback's parameters in order: tenantId, callbackId,
        // requestCode, redirectURL, itemId and creationTime. Null arguments are placed in the
        // array as they are.
        Object[] array = new Object[6];
        array[0] = tenantId;
        array[1] = callbackId;
        array[2] = requestCode;
        array[3] = redirectURL;
        array[4] = itemId;
        array[5] = creationTime;

        String routingKey = RoutingKey.buildRouitingKey(null);

        return logger.infoExit("postCallback_rmq returns '<>'", (Callback) invoker.synchronousInvoke(array, "postCallback", routingKey, false));
    }

    /**
     * Lists the callbacks for one tenant, following the same local-or-broker choice and the same
     * stats recording as the single-item operations.
     */
    @Override
    public List<Callback> getCallbacks(Long tenantId) {
        logger.trace("getCallbacks(tenantId='<>')", tenantId);

        // If there isn't a local service code, use RMQ Invoker
        if (callbackService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCallbacks returns '<>'", getCallbacks_rmq(tenantId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callbackService.getCallbacks", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("callbackService.getCallbacks", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } //if (callbackService == null)

        // else use local injected service
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getCallbacks returns '<>'", getCallbacks_local(tenantId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callbackService.getCallbacks", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("callbackService.getCallbacks", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        } //else {... // local
    }

    /**
     * Sends a one-element argument array holding only tenantId.
     */
    private List<Callback> getCallbacks_rmq(Long tenantId) {
        logger.info("getCallbacks_rmq(tenantId='<>')", tenantId);

        Object[] array = new Object[1];
        array[0] = tenantId;

        String routingKey = RoutingKey.buildRouitingKey(null);

        // The cast to List<Callback> is unchecked. Only the list type is verified at runtime, so a
        // wrong element type surfaces later, when an element is read as Callback.
        return logger.infoExit("getCallbacks_rmq returns '<>'", (List<Callback>) invoker.synchronousInvoke(array, "getCallbacks", routingKey, false));
    }

    /**
     * Deletes a callback by tenant and id and returns the Callback that the delegate hands back,
     * timed and recorded under "callbackService.deleteCallback".
     */
    @Override
    public Callback deleteCallback(Long tenantId, Long callbackId) {
        logger.trace("deleteCallback(tenantId='<>', callbackId='<>')", tenantId, callbackId);

        // If there isn't a local service code, use RMQ Invoker
        if (callbackService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("deleteCallback returns '<>'", deleteCallback_rmq(tenantId, callbackId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callbackService.deleteCallback", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("callbackService.deleteCallback", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } //if (callbackService == null)

        // else use local injected service
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("deleteCallback returns '<>'", deleteCallback_local(tenantId, callbackId));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callbackService.deleteCallback", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("callbackService.deleteCallback", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        } //else {... // local
    }

    /**
     * Same two-slot argument layout as getCallback_rmq, sent under the operation name
     * "deleteCallback".
     */
    private Callback deleteCallback_rmq(Long tenantId, Long callbackId) {
        logger.info("deleteCallback_rmq(tenantId='<>', callbackId='<>')", tenantId, callbackId);

        Object[] array = new Object[2];
        array[0] = tenantId;
        array[1] = callbackId;

        String routingKey = RoutingKey.buildRouitingKey(null);

        return logger.infoExit("deleteCallback_rmq returns '<>'", (Callback) invoker.synchronousInvoke(array, "deleteCallback", routingKey, false));
    }

    /**
     * Same six parameters as postCallback, recorded under "callbackService.putCallback". Only the
     * operation name sent to the delegate differs.
     */
    @Override
    public Callback putCallback(Long tenantId, Long callbackId, String requestCode, String redirectURL, String itemId, Long creationTime) {
        logger.trace("putCallback(tenantId='<>', callbackId='<>', requestCode='<>', redirectURL='<>', itemId='<>', creationTime='<>')", tenantId, callbackId, requestCode, redirectURL, itemId, creationTime);

        // If there isn't a local service code, use RMQ Invoker
        if (callbackService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("putCallback returns '<>'", putCallback_rmq(tenantId, callbackId, requestCode, redirectURL, itemId, creationTime));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callbackService.putCallback", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("callbackService.putCallback", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } //if (callbackService == null)

        // else use local injected service
        {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("putCallback returns '<>'", putCallback_local(tenantId, callbackId, requestCode, redirectURL, itemId, creationTime));
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("callbackService.putCallback", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("callbackService.putCallback", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        } //else {... // local
    }

    private Callback putCallback_rmq(Long tenantId, Long callbackId, String requestCode, String redirectURL, String itemId, Long creationTime) {
        logger.info("putCallback_rmq(tenantId='<>', callbackId='<>', requestCode='<>', redirectURL='<>', itemId='<>', creationTime='<>')", tenantId, callbackId, requestCode, redirectURL, itemId, creationTime);

        // The slot order must match putCallback's parameter order, because the values are passed
        // by position.
        Object[] array = new Object[6];
        array[0] = tenantId;
        array[1] = callbackId;
        array[2] = requestCode;
        array[3] = redirectURL;
        array[4] = itemId;
        array[5] = creationTime;

        String routingKey = RoutingKey.buildRouitingKey(null);

        return logger.infoExit("putCallback_rmq returns '<>'", (Callback) invoker.synchronousInvoke(array, "putCallback", routingKey, false));
    }

    /**
     * Builds a ServiceContext for the given operation, with this client's interface name and the
     * LOCAL protocol.
     */
    private ServiceContext createSyncInvokeContext(String operationName) {
        ServiceContext context = new ServiceContext();
        context.setServiceInterfaceName(serviceName);
        context.setOperationName(operationName);
        context.setProtocolEnum(ProtocolEnum.LOCAL);
        return context;
    }

    /**
     * Calls the in-process service and normalises failures: an F9RuntimeException propagates as it
     * is, and anything else ends up wrapped in one.
     */
    private Callback getCallback_local(Long tenantId, Long callbackId) {

        try {
            // If the field is null at this point, the method fails with an F9RuntimeException
            // carrying a retry message, rather than a NullPointerException.
            if (callbackService == null) {
                logger.trace("service callbackService not initialized yet.");
                throw new F9RuntimeException("callbackService is initializing now, please retry in few seconds.");
            }

            return callbackService.getCallback(tenantId, callbackId);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Same guard, logging and wrapping as getCallback_local, delegating postCallback with all six
     * arguments in order.
     */
    private Callback postCallback_local(Long tenantId, Long callbackId, String requestCode, String redirectURL, String itemId, Long creationTime) {

        try {
            if (callbackService == null) {
                logger.trace("service callbackService not initialized yet.");
                throw new F9RuntimeException("callbackService is initializing now, please retry in few seconds.");
            }

            return callbackService.postCallback(tenantId, callbackId, requestCode, redirectURL, itemId, creationTime);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Same guard, logging and wrapping as getCallback_local, returning whatever list the local
     * service produces.
     */
    private List<Callback> getCallbacks_local(Long tenantId) {

        try {
            if (callbackService == null) {
                logger.trace("service callbackService not initialized yet.");
                throw new F9RuntimeException("callbackService is initializing now, please retry in few seconds.");
            }

            return callbackService.getCallbacks(tenantId);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Same guard, logging and wrapping as getCallback_local, delegating deleteCallback.
     */
    private Callback deleteCallback_local(Long tenantId, Long callbackId) {

        try {
            if (callbackService == null) {
                logger.trace("service callbackService not initialized yet.");
                throw new F9RuntimeException("callbackService is initializing now, please retry in few seconds.");
            }

            return callbackService.deleteCallback(tenantId, callbackId);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Same guard, logging and wrapping as getCallback_local, delegating putCallback with all six
     * arguments in order.
     */
    private Callback putCallback_local(Long tenantId, Long callbackId, String requestCode, String redirectURL, String itemId, Long creationTime) {

        try {
            if (callbackService == null) {
                logger.trace("service callbackService not initialized yet.");
                throw new F9RuntimeException("callbackService is initializing now, please retry in few seconds.");
            }

            return callbackService.putCallback(tenantId, callbackId, requestCode, redirectURL, itemId, creationTime);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

}
