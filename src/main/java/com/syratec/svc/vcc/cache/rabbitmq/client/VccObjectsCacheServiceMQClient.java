/*
 * Message-only client: invalidateDomainUsersAndAgentsCache always publishes an asynchronous
 * RabbitMQ message and records its duration and success under the "rmq" tag. initialize only looks
 * up the "vccObjectsCacheServiceImpl" bean, and that bean is used solely by the public
 * invalidateDomainUsersAndAgentsCache_local method. The invoker must be supplied through
 * setInvoker before the first call, because initialize never looks one up. initialize raises no
 * error when the bean is absent.
 */
package com.syratec.svc.vcc.cache.rabbitmq.client;

import com.syratec.core.app.OrgContext;
import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.vcc.cache.interfaces.IVccObjectsCacheService;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class VccObjectsCacheServiceMQClient implements IVccObjectsCacheService,
        IBeanInitProcessor {

    private static final Logger logger = LogManager.getLogger("freedom.mqclient."
            + VccObjectsCacheServiceMQClient.class.getName());

    private static String serviceName = "com.syratec.svc.vcc.cache.interfaces.IVccObjectsCacheService";

    /**
     * Optional; when it is null, the timing block records nothing.
     */
    private IStatService statsService;
    private RabbitMQServiceInvoker invoker;
    private IVccObjectsCacheService vccObjectsCacheService;

    @Resource(name = "statServiceImpl")
    public void setStatisticsService(IStatService statsService) {
        this.statsService = statsService;
    }


    public IVccObjectsCacheService getVccObjectsCacheService() {
        return vccObjectsCacheService;
    }


    public RabbitMQServiceInvoker getInvoker() {
        return invoker;
    }


    public void setInvoker(RabbitMQServiceInvoker invoker) {
        this.invoker = invoker;
    }


    /**
     * Leaves the service null when the bean is absent; the _local method then fails with a
     * retryable F9RuntimeException.
     */
    @Override
    public void initialize() {

        if (SpringApplicationContext
                .containsBean("vccObjectsCacheServiceImpl")) {
            vccObjectsCacheService = (IVccObjectsCacheService) SpringApplicationContext
                    .getBean("vccObjectsCacheServiceImpl");
        }
    }


    @Override
    public void invalidateDomainUsersAndAgentsCache(Long domainId)
    {
        long start = System.nanoTime();
        // The catch only marks the failure and rethrows, so the finally block can tag the stat
        // with the error flag. The duration is the System.nanoTime difference in nanoseconds.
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
    }


    /**
     * Public so it can be called without stats. It packs domainId as the one-element array the
     * RabbitMQ processor reads as inputs[0] and routes it with a key built from the current
     * OrgContext organisation id.
     */
    public void invalidateDomainUsersAndAgentsCache_rmq(Long domainId)
    {
        logger.entry(domainId );

        String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
        invoker.asynchronousInvoke(new Object[] { domainId }, "invalidateDomainUsersAndAgentsCache", routingKey);
    }

    private ServiceContext createSyncInvokeContext(String operationName) {
        ServiceContext context = new ServiceContext();
        context.setServiceInterfaceName(serviceName);
        context.setOperationName(operationName);
        context.setProtocolEnum(ProtocolEnum.LOCAL);
        return context;
    }

    /**
     * Synchronous alternative that calls the looked-up implementation directly and records no
     * stats. An F9RuntimeException is rethrown unchanged, and any other Throwable is wrapped in a
     * new F9RuntimeException.
     */
    public void invalidateDomainUsersAndAgentsCache_local(Long domainId)
    {
        logger.entry(domainId );
        createSyncInvokeContext("invalidateDomainUsersAndAgentsCache");
        Object returnObject = null;
        try {
            // A null service means initialize found no implementation bean, so callers get a retry
            // message instead of a NullPointerException.
            if (vccObjectsCacheService==null) {
                logger.exit("service vccObjectsCacheService not initialized yet.");
                throw new F9RuntimeException("vccObjectsCacheService is initializing now, please retry in few seconds."); }
            vccObjectsCacheService.invalidateDomainUsersAndAgentsCache(domainId);
            logger.exit();
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            logger.throwing(f9ex);
            throw f9ex;
        } catch (final Throwable t) {
            logger.catching(t);
            returnObject = t;
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }


}
