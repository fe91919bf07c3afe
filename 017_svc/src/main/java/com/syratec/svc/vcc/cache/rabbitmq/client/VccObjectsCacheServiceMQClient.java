/*
 * Provides the caller's side of the domain cache service by publishing each request over RabbitMQ
 * rather than running it here. invalidateDomainCache times the publish and records a stat tagged
 * rmq, flagged as an error when the publish throws. The argument goes out as a one-element array
 * routed by the current organization's id, which matches what the RabbitMQ processor unpacks. A
 * separate local path calls directly the implementation bean that initialize looks up.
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

public class VccObjectsCacheServiceMQClient implements IVccObjectsCacheService, IBeanInitProcessor {

    private static final Logger logger = LogManager.getLogger("freedom.mqclient."
            + VccObjectsCacheServiceMQClient.class.getName());

    /**
     * Interface name recorded in each ServiceContext that createSyncInvokeContext builds.
     */
    private static String serviceName = "com.syratec.svc.vcc.cache.interfaces.IVccObjectsCacheService";

    private IStatService statsService;
    private RabbitMQServiceInvoker invoker;
    /**
     * Local implementation, set by initialize only when the Spring context holds
     * vccObjectsCacheServiceImpl; it stays null otherwise.
     */
    private IVccObjectsCacheService vccObjectsCacheService;

    @Resource(name = "statServiceImpl")
    public void setStatisticsService(final IStatService statsService) {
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

    @Override
    public void initialize() {
        // A missing bean is not an error here, because the local path checks for null at call
        // time.
        if (SpringApplicationContext.containsBean("vccObjectsCacheServiceImpl")) {
            vccObjectsCacheService = (IVccObjectsCacheService) SpringApplicationContext.getBean("vccObjectsCacheServiceImpl");
        }
    }

    public void invalidateDomainCache(java.lang.Long domainId) {
        long start = System.nanoTime();
        boolean ie_error = false;
        try {
            invalidateDomainCache_rmq(domainId);
        } catch (Throwable ex) {
            ie_error = true;
            // Rethrowing the caught Throwable compiles because the try block throws no checked
            // exceptions, so callers see the original exception.
            throw ex;
        } finally {
            // Stats are skipped when no stat service was injected; the third argument marks a
            // failed call.
            if (statsService != null) {
                if (!ie_error) {
                    statsService.addStat("vccObjectsCacheService.invalidateDomainCache", "rmq", false, start, System.nanoTime() - start);
                } else {
                    statsService.addStat("vccObjectsCacheService.invalidateDomainCache", "rmq", true, start, System.nanoTime() - start);
                }
            }
        }
    }

    public void invalidateDomainCache_rmq(java.lang.Long domainId) {
        logger.entry(domainId);
        Object[] array = new Object[1];
        array[0] = domainId;
        // The routing key is built from the org id that OrgContext returns at call time.
        String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
        // Uses the asynchronous invoke and returns nothing to the caller; the operation name must
        // match the case the processor switches on.
        invoker.asynchronousInvoke(array, "invalidateDomainCache", routingKey);
    }

    private ServiceContext createSyncInvokeContext(String operationName) {
        ServiceContext context = new ServiceContext();
        context.setServiceInterfaceName(serviceName);
        context.setOperationName(operationName);
        context.setProtocolEnum(ProtocolEnum.LOCAL);
        return context;
    }

    public void invalidateDomainCache_local(java.lang.Long domainId) {
        logger.entry(domainId);

        createSyncInvokeContext("invalidateDomainCache");

        Object returnObject = null;

        try {
            // Calls made before initialize has found the bean fail with an F9RuntimeException
            // instead of a NullPointerException.
            if (vccObjectsCacheService == null) {
                logger.exit("service vccObjectsCacheService not initialized yet.");
                throw new F9RuntimeException("vccObjectsCacheService is initializing now, please retry in few seconds.");
            }
            vccObjectsCacheService.invalidateDomainCache(domainId);
            logger.exit();
            return;
        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex);
            returnObject = f9ex;
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            returnObject = t;
            // Any other Throwable is wrapped in F9RuntimeException, so callers handle a single
            // exception type.
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
}
