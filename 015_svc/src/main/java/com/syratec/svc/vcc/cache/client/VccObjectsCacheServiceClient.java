/*
 * Routes calls to invalidateDomainUsersAndAgentsCache either to an in-process
 * IVccObjectsCacheService delegate or, when no delegate is set, to a RabbitMQ invoker. initialize
 * resolves both targets from the Spring context and must run before the first call, because the
 * public method picks its path only by whether the delegate field is null. Each call is timed with
 * System.nanoTime and recorded in the injected stat service under the channel "rmq" or "local",
 * with an error flag. Any exception still reaches the caller. The delegate and the invoker can
 * also be injected through their setters.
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

public class VccObjectsCacheServiceClient implements IVccObjectsCacheService, IBeanInitProcessor {
    private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + VccObjectsCacheServiceClient.class.getName());
    /**
     * Interface name that createSyncInvokeContext writes into the ServiceContext it builds.
     */
    private static String serviceName = "com.syratec.svc.vcc.cache.interfaces.IVccObjectsCacheService";

    /**
     * Injected by bean name, and may be absent, so every stat call first checks it for null.
     */
    @Resource(name = "statServiceImpl")

    private IStatService statsService;

    private RabbitMQServiceInvoker invoker;

    /**
     * When non-null, calls go straight to this delegate; when null, they go over RabbitMQ through
     * invoker.
     */
    private IVccObjectsCacheService vccObjectsCacheService;

    public IVccObjectsCacheService getVccObjectsCacheService() {
        logger.trace("getVccObjectsCacheService()");
        // The field is passed through traceExit, and its result is cast back to the field's type
        // and returned.
        return (IVccObjectsCacheService) logger.traceExit("getVccObjectsCacheService returns '" + "<" + ">" + "'", vccObjectsCacheService);
    }

    public void setVccObjectsCacheService(IVccObjectsCacheService vccObjectsCacheService) {
        logger.trace("setVccObjectsCacheService(vccObjectsCacheService='<>')", new Object[]{vccObjectsCacheService});
        this.vccObjectsCacheService = vccObjectsCacheService;
        logger.traceExit("setVccObjectsCacheService returns", null);
    }

    public RabbitMQServiceInvoker getInvoker() {
        logger.trace("getInvoker()");
        return (RabbitMQServiceInvoker) logger.traceExit("getInvoker returns '" + "<" + ">" + "'", invoker);
    }

    public void setInvoker(RabbitMQServiceInvoker invoker) {
        logger.trace("setInvoker(invoker='<>')", new Object[]{invoker});
        this.invoker = invoker;
        logger.traceExit("setInvoker returns", null);
    }

    /**
     * Fills in the delegate, preferring the vccObjectsCacheServiceProxy bean over
     * vccObjectsCacheServiceImpl, and keeps any delegate already set through the setter. The
     * invoker is looked up whether or not a delegate was found, so both may end up set; in that
     * case the delegate wins at call time. Throws F9RuntimeException only when neither target
     * exists.
     */
    public void initialize() {
        logger.trace("initialize()");

        if (vccObjectsCacheService == null && SpringApplicationContext.containsBean("vccObjectsCacheServiceProxy")) {
            vccObjectsCacheService = (IVccObjectsCacheService) SpringApplicationContext.getBean("vccObjectsCacheServiceProxy");
        }
        if (vccObjectsCacheService == null && SpringApplicationContext.containsBean("vccObjectsCacheServiceImpl")) {
            vccObjectsCacheService = (IVccObjectsCacheService) SpringApplicationContext.getBean("vccObjectsCacheServiceImpl");
        }
        // When this bean exists, it replaces any invoker set earlier through setInvoker.
        if (SpringApplicationContext.containsBean("vccObjectsCacheServiceRabbitMQServiceInvoker")) {
            invoker = (RabbitMQServiceInvoker) SpringApplicationContext.getBean("vccObjectsCacheServiceRabbitMQServiceInvoker");
        }
        if (invoker == null && vccObjectsCacheService == null) {
            throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
        }

        logger.traceExit("initialize returns", null);
    }

    @Override
    public void invalidateDomainUsersAndAgentsCache(java.lang.Long domainId, java.lang.String reason) {
        logger.trace("invalidateDomainUsersAndAgentsCache(domainId='<>', reason='<>')", new Object[]{domainId, reason});

        // A null delegate selects the RabbitMQ path, otherwise the local one; both branches record
        // the same stat name and differ only in the channel label.
        if ((vccObjectsCacheService == null)) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                invalidateDomainUsersAndAgentsCache_rmq(domainId, reason);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("vccObjectsCacheService.invalidateDomainUsersAndAgentsCache", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("vccObjectsCacheService.invalidateDomainUsersAndAgentsCache", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                invalidateDomainUsersAndAgentsCache_local(domainId, reason);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (ie_error == false) {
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
     * Packs the two arguments in declaration order and hands them to the invoker together with the
     * operation name. The routing key is built from the org id that OrgContext returns on the
     * calling path.
     */
    private void invalidateDomainUsersAndAgentsCache_rmq(java.lang.Long domainId, java.lang.String reason) {
        logger.info("invalidateDomainUsersAndAgentsCache_rmq(domainId='<>', reason='<>')", new Object[]{domainId, reason});

        Object[] array = new Object[2];
        array[0] = (java.lang.Long) domainId;
        array[1] = (java.lang.String) reason;
        String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
        invoker.asynchronousInvoke(array, "invalidateDomainUsersAndAgentsCache", routingKey, false);
        logger.infoExit("invalidateDomainUsersAndAgentsCache_rmq returns", null);
    }

    /**
     * Builds a ServiceContext that names this interface, the given operation and the LOCAL
     * protocol.
     */
    private ServiceContext createSyncInvokeContext(String operationName) {
        ServiceContext context = new ServiceContext();
        context.setServiceInterfaceName(serviceName);
        context.setOperationName(operationName);
        context.setProtocolEnum(ProtocolEnum.LOCAL);
        return context;
    }


    /**
     * Calls the delegate and normalises failures. An F9RuntimeException is logged (its cause, if
     * it has one) and rethrown as is; any other Throwable is logged with its cause and wrapped in
     * a new F9RuntimeException.
     */
    private void invalidateDomainUsersAndAgentsCache_local(java.lang.Long domainId, java.lang.String reason)

    {

        // With no delegate, the "initializing" exception thrown here is caught by the first catch
        // below and rethrown, so the caller receives it.
        if (vccObjectsCacheService == null) {
            try {
                logger.trace("service vccObjectsCacheService not initialized yet.");
                throw new F9RuntimeException("vccObjectsCacheService is initializing now, please retry in few seconds.");
            } catch (com.syratec.core.excp.F9RuntimeException f9ex) {
                logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
                throw ((F9RuntimeException) logger.throwing(f9ex));
            } catch (Throwable t) {
                logger.catching(t);
                if (t.getCause() != null) {
                    logger.catching(t.getCause());
                }
                throw new F9RuntimeException(logger.throwing(t));
            }
        } else {
            try {
                vccObjectsCacheService.invalidateDomainUsersAndAgentsCache(domainId, reason);
            } catch (com.syratec.core.excp.F9RuntimeException f9ex) {
                logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
                throw ((F9RuntimeException) logger.throwing(f9ex));
            } catch (Throwable t) {
                logger.catching(t);
                if (t.getCause() != null) {
                    logger.catching(t.getCause());
                }
                throw new F9RuntimeException(logger.throwing(t));
            }
        }

        return;
    }

}
