/*
 * Routes cache-invalidation calls either to an in-process service or, when none is available, to
 * an asynchronous RabbitMQ invoker. initialize() resolves both from the Spring context, and it
 * must run before invalidateDomainCache unless the setters have already supplied a delegate. The
 * local delegate is chosen first, and it wins at call time: whenever it is set, the invoker is
 * never used. Each call is timed with System.nanoTime and recorded through the optional stat
 * service, tagged "local" or "rmq" and flagged as failed or successful. If neither route is
 * available, initialize fails fast instead of letting later calls fail.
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
     * Interface name placed into the ServiceContext built by createSyncInvokeContext, so that
     * context identifies this service.
     */
    private static String serviceName = "com.syratec.svc.vcc.cache.interfaces.IVccObjectsCacheService";

    /**
     * Optional; every use is null-checked, so when the bean is absent the calls still run but
     * record no stats.
     */
    @Resource(name = "statServiceImpl")
    private IStatService statsService;

    private RabbitMQServiceInvoker invoker;

    /**
     * Local delegate; when it is non-null, invalidateDomainCache takes the local path and never
     * touches the invoker.
     */
    private IVccObjectsCacheService vccObjectsCacheService;

    public IVccObjectsCacheService getVccObjectsCacheService() {
        logger.trace("getVccObjectsCacheService()");
        return (IVccObjectsCacheService) logger.traceExit("getVccObjectsCacheService returns '<>'", vccObjectsCacheService);
    }

    public void setVccObjectsCacheService(IVccObjectsCacheService vccObjectsCacheService) {
        logger.trace("setVccObjectsCacheService(vccObjectsCacheService='<>')", vccObjectsCacheService);
        this.vccObjectsCacheService = vccObjectsCacheService;
        logger.traceExit("setVccObjectsCacheService returns", null);
    }

    public RabbitMQServiceInvoker getInvoker() {
        logger.trace("getInvoker()");
        return (RabbitMQServiceInvoker) logger.traceExit("getInvoker returns '<>'", invoker);
    }

    public void setInvoker(RabbitMQServiceInvoker invoker) {
        logger.trace("setInvoker(invoker='<>')", invoker);
        this.invoker = invoker;
        logger.traceExit("setInvoker returns", null);
    }

    public void initialize() {
        logger.trace("initialize()");
        // The proxy bean is tried before the implementation bean, and only while no delegate is
        // set yet, so a delegate passed in through the setter is kept.
        if (vccObjectsCacheService == null && SpringApplicationContext.containsBean("vccObjectsCacheServiceProxy")) {
            this.vccObjectsCacheService = (IVccObjectsCacheService) SpringApplicationContext.getBean("vccObjectsCacheServiceProxy");
        }
        if (vccObjectsCacheService == null && SpringApplicationContext.containsBean("vccObjectsCacheServiceImpl")) {
            this.vccObjectsCacheService = (IVccObjectsCacheService) SpringApplicationContext.getBean("vccObjectsCacheServiceImpl");
        }
        // Unlike the delegate lookup, this one is not guarded by a null check: if the bean exists,
        // it replaces any invoker set earlier through setInvoker.
        if (SpringApplicationContext.containsBean("vccObjectsCacheServiceRabbitMQServiceInvoker")) {
            this.invoker = (RabbitMQServiceInvoker) SpringApplicationContext.getBean("vccObjectsCacheServiceRabbitMQServiceInvoker");
        }
        // At least one route must exist. The invoker alone is enough, because calls fall back to
        // RabbitMQ whenever the delegate is null.
        if (invoker == null && vccObjectsCacheService == null) {
            throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
        }
        logger.traceExit("initialize returns", null);
    }
    
    @Override
    public void invalidateDomainCache(java.lang.Long domainId) {
        logger.trace("invalidateDomainCache(domainId='<>')",domainId);
        // The delegate's presence decides the route: for example, with only the invoker bean
        // configured, every call goes to invalidateDomainCache_rmq.
        if (vccObjectsCacheService == null) {
            long start = System.nanoTime();
            // Set only in the catch block, so the finally block can tell success from failure; the
            // original throwable is rethrown unchanged.
            boolean ie_error = false;
            try {
                invalidateDomainCache_rmq(domainId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        // Arguments are stat name, route tag, error flag, start time in
                        // nanoseconds and elapsed nanoseconds; the error flag is false here
                        // because no exception was thrown.
                        statsService.addStat("vccObjectsCacheService.invalidateDomainCache", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("vccObjectsCacheService.invalidateDomainCache", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                invalidateDomainCache_local(domainId);
            } catch (Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (!ie_error) {
                        statsService.addStat("vccObjectsCacheService.invalidateDomainCache", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("vccObjectsCacheService.invalidateDomainCache", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
        logger.traceExit("invalidateDomainCache returns", null);
    }

    /**
     * Fire-and-forget: it returns once the message is handed to the invoker, so failures on the
     * receiving side never reach this caller.
     */
    private void invalidateDomainCache_rmq(java.lang.Long domainId) {
        logger.info("invalidateDomainCache_rmq(domainId='<>')",domainId);
        // Arguments travel as an Object array in parameter order; here that is the single
        // domainId, which may be null.
        Object[] array = new Object[1];
        array[0] = domainId;
        // The routing key comes from the current organisation id, so the message is routed per
        // organisation.
        String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());
        invoker.asynchronousInvoke(array, "invalidateDomainCache", routingKey);
        logger.infoExit("invalidateDomainCache_rmq returns", null);
    }    
    
    /**
     * Builds a context naming this service's interface and the given operation, marked with the
     * LOCAL protocol.
     */
    private ServiceContext createSyncInvokeContext(String operationName) {
        ServiceContext context = new ServiceContext();
        context.setServiceInterfaceName(serviceName);
        context.setOperationName(operationName);
        context.setProtocolEnum(ProtocolEnum.LOCAL);
        return context;
    }
    
    private void invalidateDomainCache_local( java.lang.Long domainId ) {
        try {        
            // Guards direct calls made before initialize has found a delegate; the public method
            // only reaches this path when the delegate is already set.
            if (vccObjectsCacheService == null) {
                logger.trace("service vccObjectsCacheService not initialized yet.");
                throw new F9RuntimeException("vccObjectsCacheService is initializing now, please retry in few seconds.");
            }
            vccObjectsCacheService.invalidateDomainCache(domainId);
        } catch( F9RuntimeException f9ex ) {
            // Logs the underlying cause when there is one, otherwise the exception itself, then
            // rethrows the same F9RuntimeException without wrapping it.
            logger.catching( f9ex.getCause() == null ? f9ex : f9ex.getCause() );
            throw (F9RuntimeException) logger.throwing( f9ex );
        } catch( Throwable t ) {
            logger.catching( t );
            if( t.getCause() != null ) {
                logger.catching( t.getCause() );
            }
            // Any other throwable, including Errors, is logged together with its cause and then
            // wrapped, so callers only ever see F9RuntimeException from this path.
            throw new F9RuntimeException( logger.throwing( t ) );
        }
    }

}
