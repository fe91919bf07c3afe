/*
 * Implements the echo-call service contract as a client that forwards each operation either to an
 * in-process service bean or, when none is found, to a remote implementation through a RabbitMQ
 * synchronous invoker. Spring calls initialize first; it resolves the local service (proxy bean
 * preferred over impl bean) and the invoker bean, and fails if neither exists. Each public
 * operation then checks the echoCallVCCService field to pick its path, times the call with
 * System.nanoTime, and reports the duration and success or failure to the stats service under an
 * "rmq" or "local" label. Exceptions from both paths propagate to the caller after the stat is
 * written.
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
import com.syratec.svc.vcc.agent.data.EchoCallData;
import com.syratec.svc.vcc.interfaces.IEchoCallVCCService;

import javax.annotation.Resource;

/**
 * core service client for service client
 * com.syratec.svc.vcc.interfaces.IEchoCallVCCService.
 */
@SuppressWarnings("unused")
public class EchoCallVCCServiceClient implements IEchoCallVCCService, IBeanInitProcessor {
    /**
     * Logger - initialize step one before other references in this class.
     */
    private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + EchoCallVCCServiceClient.class.getName());

    /**
     * service interface name.
     */
    private static String serviceName = "com.syratec.svc.vcc.interfaces.IEchoCallVCCService";

    /**
     * Resolved by bean name; it may be null, so every stat call below is guarded and stats are
     * skipped rather than failing the call.
     */
    @Resource(name = "statServiceImpl")
    private IStatService statsService;

    /**
     * RabbitMQ invoker.
     */
    private RabbitMQServiceInvoker invoker;

    /**
     * service instance.
     */
    private IEchoCallVCCService echoCallVCCService;

    /**
     * getter for field <code>echoCallVCCService</code>.
     *
     * @return a {@link com.syratec.svc.vcc.interfaces.IEchoCallVCCService} object.
     */
    public IEchoCallVCCService getEchoCallVCCService() {
        logger.trace("getEchoCallVCCService()");
        return logger.traceExit("getEchoCallVCCService returns '<>'",
            echoCallVCCService);
    }

    /**
     * setter for field <code>echoCallVCCService</code>.
     *
     * @param echoCallVCCService a {@link com.syratec.svc.vcc.interfaces.IEchoCallVCCService} object.
     */
    public void setEchoCallVCCService(IEchoCallVCCService echoCallVCCService) {
        logger.trace("setEchoCallVCCService(echoCallVCCService='<>')",
            echoCallVCCService);
        
        // A non-null service set here before initialize runs makes initialize skip both bean
        // lookups, which forces all calls onto the local path.
        this.echoCallVCCService = echoCallVCCService;
        logger.traceExit("setEchoCallVCCService returns", null);
    }

    /**
     * getter for field <code>invoker</code>.
     *
     * @return a {@link com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker} object.
     */
    public RabbitMQServiceInvoker getInvoker() {
        logger.trace("getInvoker()");
        return logger.traceExit("getInvoker returns '<>'", invoker);
    }

    /**
     * setter for field <code>invoker</code>.
     *
     * @param invoker a {@link com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker} object.
     */
    public void setInvoker(RabbitMQServiceInvoker invoker) {
        logger.trace("setInvoker(invoker='<>')", invoker);
        
        // A value set here is replaced during initialize whenever the named invoker bean exists.
        this.invoker = invoker;
        logger.traceExit("setInvoker returns", null);
    }

    /**
     * {@inheritDoc}
     * <p>
     * Initializer triggered by Spring.
     */
    @Override
    public void initialize() {
        logger.trace("initialize()");
        
        // Tries the proxy bean first; the impl bean below is looked up only if no proxy was found.
        if (echoCallVCCService == null) {
            if (SpringApplicationContext.containsBean("echoCallVCCServiceProxy")) {
                echoCallVCCService = (IEchoCallVCCService) SpringApplicationContext.getBean("echoCallVCCServiceProxy");
            }
        }
        if (echoCallVCCService == null) {
            if (SpringApplicationContext.containsBean("echoCallVCCServiceImpl")) {
                echoCallVCCService = (IEchoCallVCCService) SpringApplicationContext.getBean("echoCallVCCServiceImpl");
            }
        }
        // Looked up regardless of whether a local service was found, so the invoker can be set
        // even when the RabbitMQ path will never be taken.
        if (SpringApplicationContext.containsBean("echoCallVCCServiceRabbitMQServiceInvoker")) {
            invoker = (RabbitMQServiceInvoker) SpringApplicationContext.getBean("echoCallVCCServiceRabbitMQServiceInvoker");
        }
        // Enforces the invariant the public methods rely on: at least one of the two targets is
        // non-null after a successful initialize.
        if (invoker == null && echoCallVCCService == null) {
            throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
        }
        
        logger.traceExit("initialize returns", null);
    }

    /** {@inheritDoc} */
    @Override
    public EchoCallData makeEchoCall() {
        logger.trace("makeEchoCall()");
        
        // A null local service selects the RabbitMQ path, which relies on initialize having set
        // invoker.
        if (echoCallVCCService == null) {
            // go rabbitMQ.
            // prepare call.
            long start = System.nanoTime();
            // Tracks whether the call threw so the finally block can record the stat with its
            // error flag set.
            boolean ie_error = false;
            try {
                return logger.traceExit("makeEchoCall returns '<>'",
                    makeEchoCall_rmq());
            } catch (Throwable ex) {
                ie_error = true;
                // Rethrowing the caught Throwable compiles without a throws clause because the try
                // body throws only unchecked exceptions (Java precise rethrow).
                throw ex;
            } finally {
                // Runs on both return and throw; for example, start 1,000,000 and an end reading
                // of 3,500,000 record a duration of 2,500,000 ns.
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("echoCallVCCService.makeEchoCall", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("echoCallVCCService.makeEchoCall", "rmq", true, start, System.nanoTime() - start);
                    }

                }
            }
        }
        // Reached only when a local service is set, since the RabbitMQ branch above always returns
        // or throws.
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return logger.traceExit("makeEchoCall returns '<>'", makeEchoCall_local());
        } catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null) {
                if (!ie_error) {
                    statsService.addStat("echoCallVCCService.makeEchoCall", "local", false, start, System.nanoTime() - start);
                } else {
                    statsService.addStat("echoCallVCCService.makeEchoCall", "local", true, start, System.nanoTime() - start);
                }

            }
        }
    }

    /**
     * Sends a remote request with an empty argument array, naming the operation by string; the
     * reply is cast to EchoCallData, so a reply of another type raises ClassCastException.
     */
    private EchoCallData makeEchoCall_rmq() {
        logger.info("makeEchoCall_rmq()");
        
        Object[] array = new Object[] {
        };
        // Built from null, so no caller-specific routing is applied to the request.
        String routingKey = RoutingKey.buildRouitingKey(null);

        // The final argument false is passed to every synchronousInvoke call here; the result of
        // infoExit is what makeEchoCall receives.
        return logger.infoExit("makeEchoCall_rmq returns '<>'",
            (EchoCallData) invoker.synchronousInvoke(array, "makeEchoCall", routingKey, false));
    }
    
    /** {@inheritDoc} */
    @Override
    public EchoCallData getEchoCall() {
        logger.trace("getEchoCall()");
        
        // Same dispatch and timing scheme as makeEchoCall, recorded under the getEchoCall stat
        // key.
        if (echoCallVCCService == null) {
            // go rabbitMQ.
            // prepare call.
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getEchoCall returns '<>'",
                    getEchoCall_rmq());
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("echoCallVCCService.getEchoCall", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("echoCallVCCService.getEchoCall", "rmq", true, start, System.nanoTime() - start);
                    }

                }
            }
        }
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            return logger.traceExit("getEchoCall returns '<>'", getEchoCall_local());
        } catch (Throwable ex) {
            ie_error = true;
            throw ex;
        } finally {
            if (statsService != null) {
                if (!ie_error) {
                    statsService.addStat("echoCallVCCService.getEchoCall", "local", false, start, System.nanoTime() - start);
                } else {
                    statsService.addStat("echoCallVCCService.getEchoCall", "local", true, start, System.nanoTime() - start);
                }

            }
        }
    }

    /**
     * Mirrors makeEchoCall_rmq except for the operation name sent to the invoker.
     */
    private EchoCallData getEchoCall_rmq() {
        logger.info("getEchoCall_rmq()");
        
        Object[] array = new Object[] {
        };
        String routingKey = RoutingKey.buildRouitingKey(null);

        return logger.infoExit("getEchoCall_rmq returns '<>'",
            (EchoCallData) invoker.synchronousInvoke(array, "getEchoCall", routingKey, false));
    }
    
    /** {@inheritDoc} */
    @Override
    public void cancelEchoCall() {
        logger.trace("cancelEchoCall()");
        
        // Uses if/else instead of an early return because there is no value to return, so
        // traceExit below runs after either path succeeds.
        if (echoCallVCCService == null) {
            // go rabbitMQ.
            // prepare call.
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                cancelEchoCall_rmq();
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("echoCallVCCService.cancelEchoCall", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("echoCallVCCService.cancelEchoCall", "rmq", true, start, System.nanoTime() - start);
                    }

                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                cancelEchoCall_local();
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("echoCallVCCService.cancelEchoCall", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("echoCallVCCService.cancelEchoCall", "local", true, start, System.nanoTime() - start);
                    }

                }
            }
        }
        
        logger.traceExit("cancelEchoCall returns", null);
    }

    private void cancelEchoCall_rmq() {
        logger.info("cancelEchoCall_rmq()");
        
        Object[] array = new Object[] {
        };
        String routingKey = RoutingKey.buildRouitingKey(null);

        // The reply of the remote call is discarded; only a thrown exception tells the caller the
        // cancel failed.
        invoker.synchronousInvoke(array, "cancelEchoCall", routingKey, false);
        logger.infoExit("cancelEchoCall_rmq returns", null);
        return;
    }
    
    /**
     * Builds a context that names this service interface and the given operation with the LOCAL
     * protocol; a fresh context is created on each call.
     */
    private ServiceContext createSyncInvokeContext(String operationName) {
        ServiceContext context = new ServiceContext();

        context.setServiceInterfaceName(serviceName);
        context.setOperationName(operationName);
        context.setProtocolEnum(ProtocolEnum.LOCAL);
        return context;
    }

    /**
     * Delegates to the local service and normalizes failures so callers only ever see
     * F9RuntimeException from this path.
     */
    private EchoCallData makeEchoCall_local() {
        try {
            // Guard for a service that is not yet set; the exception it throws is caught by the
            // first catch below and rethrown unchanged.
            if (this.echoCallVCCService == null) {
                logger.trace("service echoCallVCCService not initialized yet.");
                throw new F9RuntimeException("echoCallVCCService is initializing now, please retry in few seconds.");
            }
            return this.echoCallVCCService.makeEchoCall();
        } catch (com.syratec.core.excp.F9RuntimeException f9ex) {

            // Logs the underlying cause when one exists, otherwise the exception itself, then
            // rethrows the original without wrapping.
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);

        } catch (Throwable t) {
            // Any other failure is logged along with its direct cause, if any, and then wrapped.
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            // Wrapping keeps the original throwable reachable as the cause, so the outer stat
            // handling sees an F9RuntimeException for both kinds of failure.
            throw new F9RuntimeException(logger.throwing(t));
        }

    }

    /**
     * Same guard, logging and wrapping rules as makeEchoCall_local, applied to getEchoCall.
     */
    private EchoCallData getEchoCall_local() {
        try {
            if (this.echoCallVCCService == null) {
                logger.trace("service echoCallVCCService not initialized yet.");
                throw new F9RuntimeException("echoCallVCCService is initializing now, please retry in few seconds.");
            }
            return this.echoCallVCCService.getEchoCall();
        } catch (com.syratec.core.excp.F9RuntimeException f9ex) {

            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);

        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }

    }

    /**
     * Same guard, logging and wrapping rules as makeEchoCall_local, for an operation with no
     * result.
     */
    private void cancelEchoCall_local() {
        try {
            if (this.echoCallVCCService == null) {
                logger.trace("service echoCallVCCService not initialized yet.");
                throw new F9RuntimeException("echoCallVCCService is initializing now, please retry in few seconds.");
            }
            this.echoCallVCCService.cancelEchoCall();
            return;
        } catch (com.syratec.core.excp.F9RuntimeException f9ex) {

            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);

        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }

    }
    
}
