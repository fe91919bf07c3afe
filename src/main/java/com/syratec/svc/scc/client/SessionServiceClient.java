/*
 * Implements ISessionService as a routing client for three operations: storing text for a session
 * id, reading it back, and storing text without a session id. Each operation runs against an
 * in-process session service when one is configured and otherwise goes through a RabbitMQ invoker
 * as a synchronous request. initialize resolves both targets from the Spring context and must run
 * before any operation. The public methods choose the route, time the call and report it to the
 * stats service. The _rmq helpers pack the arguments into an array for the invoker, and the _local
 * helpers call the service and turn failures into F9RuntimeException.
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
import com.syratec.svc.scc.info.SessionTextBody;
import com.syratec.svc.scc.info.SessionTextInfo;
import com.syratec.svc.scc.interfaces.ISessionService;

import javax.annotation.Resource;

/**
 * Service Client for SessionService interface
 *
 */
public class SessionServiceClient implements ISessionService, IBeanInitProcessor
{
    private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + SessionServiceClient.class.getName());
    private static String serviceName = "com.syratec.svc.scc.interfaces.ISessionService";

    /**
     * May stay null; each operation then skips its statistics but still performs the call.
     */
    @Resource(name = "statServiceImpl")
    private IStatService statsService;

    /**
     * Both targets can be set through setters or filled in by initialize. When sessionService is
     * non-null, all three operations use it and never touch the invoker.
     */
    private RabbitMQServiceInvoker invoker;
    private ISessionService sessionService;

    public ISessionService getSessionService()
    {
        logger.trace("getSessionService()");

        return logger.traceExit("getSessionService returns '<>'", sessionService);
    }

    public void setSessionService(ISessionService sessionService)
    {
        logger.trace("setSessionService(sessionService='<>')", sessionService);
        this.sessionService = sessionService;

        logger.traceExit("setSessionService returns", null);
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
        
        // A service passed to setSessionService before initialize is kept. Otherwise the proxy
        // bean takes precedence, and the impl bean is consulted only if no proxy exists.
        if ((sessionService == null) && SpringApplicationContext.containsBean("sessionServiceProxy"))
        {
            sessionService = (ISessionService)SpringApplicationContext.getBean("sessionServiceProxy");
        }

        if ((sessionService == null) && SpringApplicationContext.containsBean("sessionServiceImpl"))
        {
            sessionService = (ISessionService)SpringApplicationContext.getBean("sessionServiceImpl");
        }

        // This lookup has no null guard, so a context bean replaces an invoker set through
        // setInvoker.
        if (SpringApplicationContext.containsBean("sessionServiceRabbitMQServiceInvoker"))
        {
            invoker = (RabbitMQServiceInvoker)SpringApplicationContext.getBean("sessionServiceRabbitMQServiceInvoker");
        }

        // Failing here at startup is better than failing on every later call with no target to
        // route to.
        if ((invoker == null) && (sessionService == null))
        {
            throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
        }
        logger.traceExit("initialize returns", null);
        return;
    }

    @Override
    public SessionTextInfo setSessionText(java.lang.Long sessionId, SessionTextBody body)
    {
        logger.trace("setSessionText(sessionId='<>', body='<>')", sessionId, body);

        // The route is chosen on each call from the current field value, so a service set later
        // through setSessionService switches later calls to the local path.
        if (sessionService == null)
        {
            //invoke rmq
            long start = System.nanoTime();
            // This flag, not the exception itself, is what the finally block reads. If the remote
            // call starts at 5000 ns and returns at 9000 ns, the stat records error false and
            // duration 4000.
            boolean ie_error = false;
            try
            {
                return logger.traceExit("setSessionText returns '<>'", setSessionText_rmq(sessionId, body));
            }
            catch (Throwable ex)
            {
                ie_error = true;
                // Rethrowing the Throwable compiles because the try body throws only unchecked
                // exceptions, so the caller sees exactly what the helper threw.
                throw ex;
            }
            finally
            {
                if (statsService != null)
                {
                if (ie_error == false)
                {
                    // Both setSessionText overloads report under this same stat name, so their
                    // counts and timings are merged in the statistics.
                    statsService.addStat("sessionService.setSessionText", "rmq", false, start, System.nanoTime() - start);
                }
                else
                {
                    statsService.addStat("sessionService.setSessionText", "rmq", true, start, System.nanoTime() - start);
                }
                }
            }
        }
        //invoke local
        long start = System.nanoTime();
        boolean ie_error = false;
        try
        {
            // The local branch is reached only when sessionService is non-null, and its failures
            // are timed and flagged in the same way as remote ones.
            return logger.traceExit("setSessionText returns '<>'", setSessionText_local(sessionId, body));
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
                statsService.addStat("sessionService.setSessionText", "local", false, start, System.nanoTime() - start);
            }
            else
            {
                statsService.addStat("sessionService.setSessionText", "local", true, start, System.nanoTime() - start);
            }
            }
        }

    }

    private SessionTextInfo setSessionText_rmq(java.lang.Long sessionId, SessionTextBody body)
    {
        logger.info("setSessionText_rmq(sessionId='<>', body='<>')", sessionId, body);
        // The array order is the order in which the arguments are passed to synchronousInvoke:
        // session id first, then body.
        Object[] params = { sessionId, body };

        String routingKey = RoutingKey.buildRouitingKey(null);
        // A reply of another type raises ClassCastException here, and the public method records
        // that as a failed remote call.
        SessionTextInfo return_bv = (SessionTextInfo) invoker.synchronousInvoke(params, "setSessionText", routingKey, false);

        return logger.infoExit("setSessionText_rmq returns '<>'", return_bv);
    }

    @Override
    public SessionTextInfo getSessionText(java.lang.Long sessionId)
    {
        logger.trace("getSessionText(sessionId='<>')", sessionId);

        // Reading uses the same routing rule as writing: a null local service means the request
        // goes over the invoker.
        if (sessionService == null)
        {
            //invoke rmq
            long start = System.nanoTime();
            // The measurement starts before the remote call, so time spent waiting for the
            // synchronous reply counts in the duration.
            boolean ie_error = false;
            try
            {
                return logger.traceExit("getSessionText returns '<>'", getSessionText_rmq(sessionId));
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
                    statsService.addStat("sessionService.getSessionText", "rmq", false, start, System.nanoTime() - start);
                }
                else
                {
                    // Recorded with error true whenever the helper threw, including failures
                    // inside the invoker and failed casts of its reply.
                    statsService.addStat("sessionService.getSessionText", "rmq", true, start, System.nanoTime() - start);
                }
                }
            }
        }
        //invoke local
        long start = System.nanoTime();
        boolean ie_error = false;
        try
        {
            // Any exception from the local helper is already an F9RuntimeException by the time it
            // reaches this try.
            return logger.traceExit("getSessionText returns '<>'", getSessionText_local(sessionId));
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
                statsService.addStat("sessionService.getSessionText", "local", false, start, System.nanoTime() - start);
            }
            else
            {
                statsService.addStat("sessionService.getSessionText", "local", true, start, System.nanoTime() - start);
            }
            }
        }

    }

    private SessionTextInfo getSessionText_rmq(java.lang.Long sessionId)
    {
        logger.info("getSessionText_rmq(sessionId='<>')", sessionId);
        // Only the session id is sent; the reply is expected to carry the stored text.
        Object[] params = { sessionId };

        String routingKey = RoutingKey.buildRouitingKey(null);
        SessionTextInfo return_bv = (SessionTextInfo) invoker.synchronousInvoke(params, "getSessionText", routingKey, false);

        return logger.infoExit("getSessionText_rmq returns '<>'", return_bv);
    }

    @Override
    public SessionTextInfo setSessionText(SessionTextBody body)
    {
        logger.trace("setSessionText(body='<>')", body);

        // This overload has no session id and routes the same way as the other operations.
        if (sessionService == null)
        {
            //invoke rmq
            long start = System.nanoTime();
            boolean ie_error = false;
            try
            {
                // The remote call passes only the body, using the one-argument helper.
                return logger.traceExit("setSessionText returns '<>'", setSessionText_rmq(body));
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
                    // Reported under the same name as the two-argument overload, so the two cannot
                    // be told apart in the statistics.
                    statsService.addStat("sessionService.setSessionText", "rmq", false, start, System.nanoTime() - start);
                }
                else
                {
                    statsService.addStat("sessionService.setSessionText", "rmq", true, start, System.nanoTime() - start);
                }
                }
            }
        }
        //invoke local
        long start = System.nanoTime();
        boolean ie_error = false;
        try
        {
            return logger.traceExit("setSessionText returns '<>'", setSessionText_local(body));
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
                // The local success is also recorded under the shared setSessionText name.
                statsService.addStat("sessionService.setSessionText", "local", false, start, System.nanoTime() - start);
            }
            else
            {
                statsService.addStat("sessionService.setSessionText", "local", true, start, System.nanoTime() - start);
            }
            }
        }

    }

    private SessionTextInfo setSessionText_rmq(SessionTextBody body)
    {
        logger.info("setSessionText_rmq(body='<>')", body);
        // Sent under the same operation name as the two-argument overload; the two calls differ
        // only in the length of this params array.
        Object[] params = { body };

        String routingKey = RoutingKey.buildRouitingKey(null);
        // The false flag and the null-based routing key are the same as in the other two remote
        // helpers.
        SessionTextInfo return_bv = (SessionTextInfo) invoker.synchronousInvoke(params, "setSessionText", routingKey, false);

        return logger.infoExit("setSessionText_rmq returns '<>'", return_bv);
    }

    private ServiceContext createSyncInvokeContext(String operatioName)
    {
        ServiceContext svcCtx = new ServiceContext();
        svcCtx.setServiceInterfaceName(serviceName);
        svcCtx.setOperationName(operatioName);
        svcCtx.setProtocolEnum(ProtocolEnum.LOCAL);

        return svcCtx;
    }

    private SessionTextInfo setSessionText_local(java.lang.Long sessionId, SessionTextBody body)
    {
        try
        {
            if (sessionService == null)
            {
                //impl is not initialized yet.
                logger.trace("service sessionService not initialized yet.");
                throw new F9RuntimeException("sessionService is initializing now, please retry in few seconds.");
            }
            return sessionService.setSessionText(sessionId, body);
        }
        catch(F9RuntimeException f9ex)
        {
            // The cause, when present, is logged as the root failure, and the exception is
            // rethrown unchanged rather than wrapped again.
            Throwable rootException = f9ex.getCause() != null ? f9ex.getCause() : f9ex;
            logger.catching(rootException);
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch(Throwable t)
        {
            // Any other Throwable, including Errors, is logged with its direct cause and wrapped
            // in F9RuntimeException, so the public method sees a single exception type.
            logger.catching(t);
            if (t.getCause() != null)
            {
                logger.catching(t.getCause());
            }
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    private SessionTextInfo getSessionText_local(java.lang.Long sessionId)
    {
        try
        {
            // The exception thrown here is caught by the F9RuntimeException handler below and
            // logged before it propagates.
            if (sessionService == null)
            {
                //impl is not initialized yet.
                logger.trace("service sessionService not initialized yet.");
                throw new F9RuntimeException("sessionService is initializing now, please retry in few seconds.");
            }
            // Whatever the service returns, including null, is handed back without any check.
            return sessionService.getSessionText(sessionId);
        }
        catch(F9RuntimeException f9ex)
        {
            Throwable rootException = f9ex.getCause() != null ? f9ex.getCause() : f9ex;
            logger.catching(rootException);
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch(Throwable t)
        {
            // The original failure is logged first; the wrapper thrown below keeps it as its
            // cause.
            logger.catching(t);
            if (t.getCause() != null)
            {
                logger.catching(t.getCause());
            }
            logger.throwing(t);
            throw new F9RuntimeException(t);
        }
    }

    private SessionTextInfo setSessionText_local(SessionTextBody body)
    {
        try
        {
            if (sessionService == null)
            {
                //impl is not initialized yet.
                logger.trace("service sessionService not initialized yet.");
                throw new F9RuntimeException("sessionService is initializing now, please retry in few seconds.");
            }
            // Calls the one-argument form on the service, matching the overload the caller used.
            return sessionService.setSessionText(body);
        }
        catch(F9RuntimeException f9ex)
        {
            // Falls back to the exception itself when there is no cause, so something is always
            // logged as the root.
            Throwable rootException = f9ex.getCause() != null ? f9ex.getCause() : f9ex;
            logger.catching(rootException);
            logger.throwing(f9ex);
            throw f9ex;
        }
        catch(Throwable t)
        {
            logger.catching(t);
            if (t.getCause() != null)
            {
                logger.catching(t.getCause());
            }
            logger.throwing(t);
            // Wrapping keeps the original Throwable as the cause for anyone handling the exception
            // further up.
            throw new F9RuntimeException(t);
        }
    }
}
