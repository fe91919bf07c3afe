/*
 * Invalidates a domain's cached users and agents, choosing per call between an in-process
 * implementation and an asynchronous RabbitMQ message. initialize must run before the first call:
 * it fills the service field from the Spring context, may replace the invoker, and fails if
 * neither target is available. The public method takes the message path only while the service
 * field is still null. Each call is timed and recorded in the stats service, tagged "local" or
 * "rmq" with a failure flag, and any exception still reaches the caller.
 */
package com.syratec.svc.vcc.cache.client;

import com.syratec.core.app.OrgContext;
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
import com.syratec.svc.vcc.cache.interfaces.IVccObjectsCacheService;

import javax.annotation.Resource;

public class VccObjectsCacheServiceClient implements IVccObjectsCacheService,
        IBeanInitProcessor {

    private static final ILogger logger = Log4jLogger.build("freedom.initprocessor."
            + VccObjectsCacheServiceClient.class.getName());

    /**
     * Interface name that createSyncInvokeContext writes into the contexts it builds.
     */
    private static String serviceName = "com.syratec.svc.vcc.cache.interfaces.IVccObjectsCacheService";

    /**
     * Optional: when no stats bean is injected and this stays null, calls run untimed.
     */
    @Resource(name = "statServiceImpl")
    private IStatService statsService;
    private RabbitMQServiceInvoker invoker;
    /**
     * When non-null, calls are served in-process; when null, they go out through invoker as
     * messages.
     */
    private IVccObjectsCacheService vccObjectsCacheService;

    public IVccObjectsCacheService getVccObjectsCacheService() {
        logger.trace("getVccObjectsCacheService()");
        return logger.traceExit("getVccObjectsCacheService returns \'<>\'", vccObjectsCacheService);
    }

    public void setVccObjectsCacheService(
            IVccObjectsCacheService vccObjectsCacheService) {

        logger.trace("setVccObjectsCacheService(vccObjectsCacheService=\'<>\')", vccObjectsCacheService);
        this.vccObjectsCacheService = vccObjectsCacheService;
        logger.traceExit("setVccObjectsCacheService returns", null);
    }

    public RabbitMQServiceInvoker getInvoker() {
        logger.trace("getInvoker()");
        return logger.traceExit("getInvoker returns \'<>\'", invoker);
    }

    public void setInvoker(RabbitMQServiceInvoker invoker) {
        logger.trace("setInvoker(invoker=\'<>\')", invoker);
        this.invoker = invoker;
        logger.traceExit("setInvoker returns", null);
    }

    @Override
    public void initialize() {

        logger.trace("initialize()");
        // The proxy bean takes priority over the plain implementation bean, and neither replaces a
        // service already set through the setter.
        if (vccObjectsCacheService == null
                && SpringApplicationContext
                .containsBean("vccObjectsCacheServiceProxy")) {
            vccObjectsCacheService = (IVccObjectsCacheService) SpringApplicationContext
                    .getBean("vccObjectsCacheServiceProxy");
        }

        if (vccObjectsCacheService == null
                && SpringApplicationContext
                .containsBean("vccObjectsCacheServiceImpl")) {
            vccObjectsCacheService = (IVccObjectsCacheService) SpringApplicationContext
                    .getBean("vccObjectsCacheServiceImpl");
        }

        // Unlike the service, an invoker bean found in the context overrides one set through
        // setInvoker.
        if (SpringApplicationContext
                .containsBean("vccObjectsCacheServiceRabbitMQServiceInvoker")) {
            invoker = (RabbitMQServiceInvoker) SpringApplicationContext
                    .getBean("vccObjectsCacheServiceRabbitMQServiceInvoker");
        }

        // Fails fast when neither delivery path exists; having both is allowed, and then the local
        // service wins.
        if (invoker == null && vccObjectsCacheService == null) {
            throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
        }
        logger.traceExit("initialize returns", null);
    }


    @Override
    public void invalidateDomainUsersAndAgentsCache(Long domainId)
    {
        logger.trace("invalidateDomainUsersAndAgentsCache(domainId=\'<>\')", domainId);
        // A null service selects the message path, and that choice also picks the "rmq" or "local"
        // tag in the recorded stat.
        if (vccObjectsCacheService == null) {
            long start = System.nanoTime();
            // The catch only flags the failure and rethrows the same Throwable, so the finally
            // block can record the outcome. For example, a start at 1000 ns and an end at 4500 ns
            // is stored as a 3500 ns duration.
            boolean ie_error = false;
            try
            {
                invalidateDomainUsersAndAgentsCache_rmq(domainId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                    statsService.addStat("vccObjectsCacheService.invalidateDomainUsersAndAgentsCache", "rmq", false, start, System.nanoTime() - start);
                    } else {
                    statsService.addStat("vccObjectsCacheService.invalidateDomainUsersAndAgentsCache", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try
            {
                invalidateDomainUsersAndAgentsCache_local(domainId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                    statsService.addStat("vccObjectsCacheService.invalidateDomainUsersAndAgentsCache", "local", false, start, System.nanoTime() - start);
                    } else {
                    statsService.addStat("vccObjectsCacheService.invalidateDomainUsersAndAgentsCache", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        logger.traceExit("invalidateDomainUsersAndAgentsCache returns", null);
    }


    /**
     * Sends domainId as a one-element argument array, which matches the inputs[0] read by the
     * RabbitMQ processor. The invoker must already be set by the setter or initialize.
     */
    private void invalidateDomainUsersAndAgentsCache_rmq(Long domainId)
    {
        logger.info("invalidateDomainUsersAndAgentsCache_rmq(domainId=\'<>\')", domainId );

        // The routing key is built from the current OrgContext organisation id, which selects
        // where the message is delivered.
        String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
        invoker.asynchronousInvoke(new Object[] { domainId }, "invalidateDomainUsersAndAgentsCache", routingKey);
        logger.infoExit("invalidateDomainUsersAndAgentsCache_rmq returns", null);
    }

    /**
     * Builds a context naming this interface, the given operation and the LOCAL protocol.
     */
    private ServiceContext createSyncInvokeContext(String operationName) {
        ServiceContext context = new ServiceContext();
        context.setServiceInterfaceName(serviceName);
        context.setOperationName(operationName);
        context.setProtocolEnum(ProtocolEnum.LOCAL);
        return context;
    }

    private void invalidateDomainUsersAndAgentsCache_local(Long domainId)
    {
        // An F9RuntimeException passes through unchanged after its cause, or the exception itself
        // when it has none, is logged. Any other Throwable is logged with its cause and wrapped in
        // a new F9RuntimeException, so callers see one unchecked type.
        try {
            // A missing service becomes a retryable F9RuntimeException rather than a
            // NullPointerException.
            if (vccObjectsCacheService == null) {
                logger.trace("service vccObjectsCacheService not initialized yet.");
            throw new F9RuntimeException("vccObjectsCacheService is initializing now, please retry in few seconds."); }
            vccObjectsCacheService.invalidateDomainUsersAndAgentsCache(domainId);
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (final Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }


}
