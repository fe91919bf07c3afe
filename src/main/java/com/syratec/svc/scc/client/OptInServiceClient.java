/*
 * Implements IOptInService by sending isOptIn either to an in-process service object or, when that
 * object is null, through a RabbitMQ invoker as a synchronous remote call. initialize must run
 * before the first call. It fills the service from the Spring context and picks up the invoker
 * bean, and it fails when neither target exists. Each call is timed and reported to the stats
 * service, tagged "local" or "rmq" and flagged as failed or not. Failures on the local path reach
 * the caller as F9RuntimeException.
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
import com.syratec.svc.scc.interfaces.IOptInService;

import javax.annotation.Resource;

/**
 * Service Client for OptInService interface
 *
 */
public class OptInServiceClient implements IOptInService, IBeanInitProcessor
{
    private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + OptInServiceClient.class.getName());
    private static String serviceName = "com.syratec.svc.scc.interfaces.IOptInService";

    /**
     * Each call checks this field for null, so calls go ahead without statistics when nothing was
     * injected.
     */
    @Resource(name = "statServiceImpl")
    private IStatService statsService;

    /**
     * Either target is enough for the client to work; when optInService is set, isOptIn uses it
     * and ignores the invoker.
     */
    private RabbitMQServiceInvoker invoker;
    private IOptInService optInService;

    public IOptInService getOptInService()
    {
        logger.trace("getOptInService()");

        return logger.traceExit("getOptInService returns '<>'", optInService);
    }

    public void setOptInService(IOptInService optInService)
    {
        logger.trace("setOptInService(optInService='<>')", optInService);
        this.optInService = optInService;

        logger.traceExit("setOptInService returns", null);
    }

    public RabbitMQServiceInvoker getInvoker()
    {
        logger.trace("getInvoker()");

        return logger.traceExit("getInvoker returns '<>'", invoker);
    }

    public void setInvoker(RabbitMQServiceInvoker invoker)
    {
        logger.trace("setInvoker(invoker='<>')", invoker);
        this.invoker = invoker;

        logger.traceExit("setInvoker returns", null);
    }

    @Override
    public void initialize()
    {
        logger.trace("initialize()");
        
        // A service already given through setOptInService is kept; otherwise the proxy bean is
        // tried first, and the impl bean only when the proxy is absent.
        if ((optInService == null) && SpringApplicationContext.containsBean("optInServiceProxy"))
        {
            optInService = (IOptInService)SpringApplicationContext.getBean("optInServiceProxy");
        }

        if ((optInService == null) && SpringApplicationContext.containsBean("optInServiceImpl"))
        {
            optInService = (IOptInService)SpringApplicationContext.getBean("optInServiceImpl");
        }

        // Unlike the service lookup, this replaces an invoker set through setInvoker whenever the
        // bean exists.
        if (SpringApplicationContext.containsBean("optInServiceRabbitMQServiceInvoker"))
        {
            invoker = (RabbitMQServiceInvoker)SpringApplicationContext.getBean("optInServiceRabbitMQServiceInvoker");
        }

        // With neither route every isOptIn call would fail, so startup fails here instead.
        if ((invoker == null) && (optInService == null))
        {
            throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
        }
        logger.traceExit("initialize returns", null);
        return;
    }

    @Override
    public boolean isOptIn(java.lang.Long orgId, java.lang.String number)
    {
        logger.trace("isOptIn(orgId='<>', number='<>')", orgId, number);

        // A null local service selects the remote path; the invoker itself is not checked, so
        // initialize or setInvoker must have supplied one.
        if (optInService == null)
        {
            //invoke rmq
            long start = System.nanoTime();
            // Set only in the catch block, so the finally block can tell success from failure.
            // Example: a call started at 1000 ns that throws at 1800 ns is recorded with error
            // true and duration 800.
            boolean ie_error = false;
            try
            {
                return logger.traceExit("isOptIn returns '<>'", isOptIn_rmq(orgId, number));
            }
            catch (Throwable ex)
            {
                ie_error = true;
                // Java's precise rethrow lets a caught Throwable be rethrown without a throws
                // clause, because the try body throws only unchecked exceptions; the caller gets
                // the original exception.
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                if (ie_error == false)
                {
                    // The elapsed time is taken in finally, so it also includes the traceExit
                    // logging done on return.
                    statsService.addStat("optInService.isOptIn", "rmq", false, start, System.nanoTime() - start);
                }
                else
                {
                    statsService.addStat("optInService.isOptIn", "rmq", true, start, System.nanoTime() - start);
                }
                }
            }
        }
        //invoke local
        long start = System.nanoTime();
        // Same timing and error bookkeeping as the remote branch, recorded with the "local" tag.
        boolean ie_error = false;
        try
        {
            return logger.traceExit("isOptIn returns '<>'", isOptIn_local(orgId, number));
        }
        catch (Throwable ex)
        {
            ie_error = true;
            throw ex;
        }
        finally
        {
            if (statsService != null)
            {
            if (ie_error == false)
            {
                statsService.addStat("optInService.isOptIn", "local", false, start, System.nanoTime() - start);
            }
            else
            {
                statsService.addStat("optInService.isOptIn", "local", true, start, System.nanoTime() - start);
            }
            }
        }

    }

    private boolean isOptIn_rmq(java.lang.Long orgId, java.lang.String number)
    {
        logger.info("isOptIn_rmq(orgId='<>', number='<>')", orgId, number);
        Object[] params = { orgId, number };

        String routingKey = RoutingKey.buildRouitingKey(null);
        // Blocks until the reply arrives; the result is cast to Boolean and unboxed into the
        // primitive return value.
        boolean return_bv = (Boolean) invoker.synchronousInvoke(params, "isOptIn", routingKey, false);

        return logger.infoExit("isOptIn_rmq returns '<>'", return_bv);
    }

    private ServiceContext createSyncInvokeContext(String operatioName)
    {
        ServiceContext svcCtx = new ServiceContext();
        svcCtx.setServiceInterfaceName(serviceName);
        svcCtx.setOperationName(operatioName);
        svcCtx.setProtocolEnum(ProtocolEnum.LOCAL);

        return svcCtx;
    }

    private boolean isOptIn_local(java.lang.Long orgId, java.lang.String number)
    {
        try
        {
            if (optInService == null)
            {
                //impl is not initialized yet.
                logger.trace("service optInService not initialized yet.");
                throw new F9RuntimeException("optInService is initializing now, please retry in few seconds.");
            }
            return optInService.isOptIn(orgId, number);
        }
        catch(F9RuntimeException f9ex)
        {
            // The cause, when present, is logged as the root, and the exception is rethrown as is
            // so that it is not wrapped a second time.
            Throwable rootException = f9ex.getCause() != null ? f9ex.getCause() : f9ex;
            logger.catching(rootException);
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch(Throwable t)
        {
            // Any other failure, checked or not, is logged along with its direct cause and
            // wrapped, so the caller receives an F9RuntimeException.
            logger.catching(t);
            if (t.getCause() != null)
            {
                logger.catching(t.getCause());
            }
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }
}
