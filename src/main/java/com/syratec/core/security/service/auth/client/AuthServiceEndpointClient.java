/*
 * Routes each auth-endpoint call either to an in-process implementation or over RabbitMQ, and
 * records timing statistics for each call. initialize() fills the two routes from the Spring
 * context. The endpoint route takes the proxy bean first and the impl bean second, and keeps an
 * endpoint already given through the setter. The invoker route takes the invoker bean whenever it
 * exists. At call time, a non-null authServiceEndpoint always wins; only when it is null does the
 * call go through the invoker. Every call is timed with System.nanoTime and reported to
 * statsService, labelled "local" or "rmq" and flagged for error.
 */
package com.syratec.core.security.service.auth.client;

import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.SecurityEventMessage;
import com.syratec.core.security.service.auth.interfaces.IAuthServiceEndpoint;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;

import javax.annotation.Resource;

public class AuthServiceEndpointClient implements IAuthServiceEndpoint, IBeanInitProcessor {
    private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + AuthServiceEndpointClient.class.getName());
    /**
     * Interface name written into the ServiceContext that createSyncInvokeContext builds.
     */
    private static String serviceName = "com.syratec.core.security.service.auth.interfaces.IAuthServiceEndpoint";


    /**
     * Injected by bean name; when it is null, calls still run but no timing stat is recorded.
     */
    @Resource(name = "statServiceImpl")
    private IStatService statsService;

    private RabbitMQServiceInvoker invoker;
    /**
     * Decides the route of every call: non-null means local delegation, and null means the
     * RabbitMQ invoker.
     */
    private IAuthServiceEndpoint authServiceEndpoint;

    public IAuthServiceEndpoint getAuthServiceEndpoint() {
        logger.trace("getAuthServiceEndpoint()");
        return logger.traceExit("getAuthServiceEndpoint returns '<>'", this.authServiceEndpoint);
    }

    public void setAuthServiceEndpoint(IAuthServiceEndpoint authServiceEndpoint) {
        logger.trace("setAuthServiceEndpoint(authServiceEndpoint='<>')", authServiceEndpoint);
        this.authServiceEndpoint = authServiceEndpoint;
        logger.traceExit("setAuthServiceEndpoint returns", null);
    }

    public RabbitMQServiceInvoker getInvoker() {
        logger.trace("getInvoker()");
        return logger.traceExit("getInvoker returns '<>'", this.invoker);
    }

    public void setInvoker(RabbitMQServiceInvoker invoker) {
        logger.trace("setInvoker(invoker='<>')", invoker);
        this.invoker = invoker;
        logger.traceExit("setInvoker returns", null);
    }

    @Override
    public void initialize() {
        logger.trace("initialize()");
        if (this.authServiceEndpoint == null && SpringApplicationContext.containsBean("authServiceEndpointProxy")) {
            this.authServiceEndpoint = (IAuthServiceEndpoint) SpringApplicationContext.getBean("authServiceEndpointProxy");
        }
        if (this.authServiceEndpoint == null && SpringApplicationContext.containsBean("authServiceEndpointImpl")) {
            this.authServiceEndpoint = (IAuthServiceEndpoint) SpringApplicationContext.getBean("authServiceEndpointImpl");
        }
        if (SpringApplicationContext.containsBean("authServiceEndpointRabbitMQServiceInvoker")) {
            this.invoker = (RabbitMQServiceInvoker) SpringApplicationContext.getBean("authServiceEndpointRabbitMQServiceInvoker");
        }
        // Fails fast when neither route was found, so later calls cannot fall through to a null
        // invoker.
        if (this.invoker == null && this.authServiceEndpoint == null) {
            throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
        }
        logger.traceExit("initialize returns", null);
    }

    @Override
    public void sendAuthEvent(SecurityEventMessage event) {
        logger.trace("sendAuthEvent(event='<>')", event);
        // The null check on the endpoint selects RabbitMQ; otherwise the local branch below runs.
        if (authServiceEndpoint == null) {
            final long start = System.nanoTime();
            // Set only in the catch block, so the finally block can tell failure from success. For
            // example, a remote call that succeeds after 2,000,000 ns records
            // ("authServiceEndpoint.sendAuthEvent", "rmq", false, start, 2000000).
            boolean ie_error = false;
            try {
                sendAuthEvent_rmq(event);
            } catch (Throwable ex) {
                ie_error = true;
                // Rethrows the same exception unchanged after flagging it, so the stat is recorded
                // in finally without swallowing the failure.
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("authServiceEndpoint.sendAuthEvent", "rmq", false,
                                start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("authServiceEndpoint.sendAuthEvent", "rmq", true,
                                start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            final long start = System.nanoTime();
            boolean ie_error = false;
            try {
                sendAuthEvent_local(event);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("authServiceEndpoint.sendAuthEvent", "local", false,
                                start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("authServiceEndpoint.sendAuthEvent", "local", true,
                                start, System.nanoTime() - start);
                    }
                }
            }
        }
        logger.traceExit("sendAuthEvent returns", null);
    }

    /**
     * Packs the event as the single argument and calls the remote "sendAuthEvent" operation
     * synchronously with a routing key built from null. The reply is ignored.
     */
    private void sendAuthEvent_rmq(SecurityEventMessage event) {
        logger.info("sendAuthEvent_rmq(event='<>')", event);

        Object[] args = new Object[1];
        args[0] = event;
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(args, "sendAuthEvent", routingKey, false);
        logger.infoExit("sendAuthEvent_rmq returns", null);
    }

    @Override
    public String status() {
        logger.trace("status()");
        if (authServiceEndpoint == null) {
            final long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // traceExit returns the value it logs, so the remote result is both logged and
                // returned. The finally block still records the stat after that value is computed.
                return logger.traceExit("status returns '<>'", status_rmq());
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("authServiceEndpoint.status", "rmq", false, start,
                                System.nanoTime() - start);
                    } else {
                        statsService.addStat("authServiceEndpoint.status", "rmq", true, start,
                                System.nanoTime() - start);
                    }
                }
            }
        } else {
            final long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("status returns '<>'", status_local());
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("authServiceEndpoint.status", "local", false, start,
                                System.nanoTime() - start);
                    } else {
                        statsService.addStat("authServiceEndpoint.status", "local", true, start,
                                System.nanoTime() - start);
                    }
                }
            }
        }
    }

    private String status_rmq() {
        logger.info("status_rmq()");

        Object[] args = new Object[0];
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The remote reply is cast to String; a reply of another type throws ClassCastException,
        // which status() records as an error.
        return logger.infoExit("status_rmq returns '<>'", (String) invoker.synchronousInvoke(args, "status", routingKey, false));
    }

    private ServiceContext createSyncInvokeContext(String operationName) {
        // Builds a context naming this interface and the given operation, marked with the LOCAL
        // protocol.
        ServiceContext context = new ServiceContext();
        context.setServiceInterfaceName(this.serviceName);
        context.setOperationName(operationName);
        context.setProtocolEnum(ProtocolEnum.LOCAL);
        return context;
    }
    
    

    private void sendAuthEvent_local(SecurityEventMessage event) {
        try {
            // The field is re-read here. If it is null at this point, the caller gets an
            // F9RuntimeException with a retry message instead of a NullPointerException.
            if (this.authServiceEndpoint == null) {
                logger.trace("service authServiceEndpoint not initialized yet.");
                throw new F9RuntimeException("authServiceEndpoint is initializing now, please retry in few seconds.");
            }
            this.authServiceEndpoint.sendAuthEvent(event);
            return;
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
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
     * Follows the same guard and exception-wrapping rules as sendAuthEvent_local, returning the
     * endpoint's status string.
     */
    private String status_local() {
        try {
            if (this.authServiceEndpoint == null) {
                logger.trace("service authServiceEndpoint not initialized yet.");
                throw new F9RuntimeException("authServiceEndpoint is initializing now, please retry in few seconds.");
            }
            return this.authServiceEndpoint.status();
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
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
