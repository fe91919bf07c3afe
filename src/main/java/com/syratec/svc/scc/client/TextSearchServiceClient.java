/*
 * Routes the text-interaction search either to an in-process ITextSearchService or, when none is
 * set, through a RabbitMQ invoker. initialize runs as a bean init step and fills both fields from
 * the Spring context. performTextInteractionSearch then takes the local path whenever the service
 * field is non-null, and the rmq path otherwise. Each call's start time, duration and failure flag
 * go to the stat service when one was injected. At least one of the two fields must be supplied by
 * initialize or the setters before the first call.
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
import com.syratec.svc.scc.info.TextSearchRequestInfo;
import com.syratec.svc.scc.interfaces.ITextSearchService;

import java.util.List;

import javax.annotation.Resource;

/**
 * Implements the service interface itself, so it can be used wherever an ITextSearchService is
 * expected.
 */
public class TextSearchServiceClient
	implements ITextSearchService, IBeanInitProcessor
{
    /*  Fields section
     **********************************************************************************************/

    private static final ILogger                logger = Log4jLogger.build("freedom.initprocessor." + TextSearchServiceClient.class.getName());
    /**
     * Interface name written into each ServiceContext built by createSyncInvokeContext.
     */
    private static String                       serviceName = "com.syratec.svc.scc.interfaces.ITextSearchService";
    /**
     * Injected by bean name; it stays null when the class is built without that injection, and
     * every stat write below checks for this.
     */
    @Resource(name="statServiceImpl")
    private IStatService                        statsService;

    private RabbitMQServiceInvoker              invoker;
    /**
     * Local delegate; when non-null it takes precedence over the invoker on every call.
     */
    private ITextSearchService                 textSearchService;


    /*  Properties Accessors
     **********************************************************************************************/

    public ITextSearchService getTextSearchService() {
        logger.trace("getTextSearchService()");
        return logger.traceExit("getTextSearchService returns '<>'", textSearchService);
    }

    public void setTextSearchService(ITextSearchService textSearchService) {
        logger.trace("setTextSearchService(textSearchService='<>')", new Object[] {textSearchService});
        this.textSearchService = textSearchService;
        logger.traceExit("setTextSearchService returns", null);
    }

    public RabbitMQServiceInvoker getInvoker() {
        logger.trace("getInvoker()");
        return logger.traceExit("getInvoker returns '<>'", invoker);
    }

    public void setInvoker(RabbitMQServiceInvoker invoker) {
        logger.trace("setInvoker(invoker='<>')", new Object[] {invoker});
        this.invoker = invoker;
        logger.traceExit("setInvoker returns", null);
    }

    @Override
    public void initialize() {
        logger.trace("initialize()");
        // A service already given through setTextSearchService is kept; otherwise the proxy bean
        // is preferred, and the implementation bean is tried only when no proxy is found.
        if (this.textSearchService == null && SpringApplicationContext.containsBean("textSearchServiceProxy")) {
            this.textSearchService = (ITextSearchService) SpringApplicationContext.getBean("textSearchServiceProxy");
        }
        if (this.textSearchService == null && SpringApplicationContext.containsBean("textSearchServiceImpl")) {
            this.textSearchService = (ITextSearchService) SpringApplicationContext.getBean("textSearchServiceImpl");
        }
        // Unlike the service, the invoker bean replaces any invoker set earlier through setInvoker
        // whenever the bean exists.
        if (SpringApplicationContext.containsBean("textSearchServiceRabbitMQServiceInvoker")) {
            this.invoker = (RabbitMQServiceInvoker) SpringApplicationContext.getBean("textSearchServiceRabbitMQServiceInvoker");
        }
        // With neither path available every call would fail, so startup stops here instead.
        if (this.invoker == null && this.textSearchService == null) {
            throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
        }
        logger.traceExit("initialize returns", null);
    }


    /* ITextSearchService
	 **********************************************************************************************/
    @Override
    public void performTextInteractionSearch(TextSearchRequestInfo searchRequestInfo, List<String> skills) {
        logger.trace("performTextInteractionSearch(searchRequestInfo='<>', skills='<>')", new Object[] {searchRequestInfo, skills});
        
        // A null service selects the RabbitMQ path, so with both configured the invoker is never
        // used.
        if (this.textSearchService == null) {
            // The stat receives this start and the elapsed difference, e.g. a start of 1000 ns and
            // an end of 1500 ns give a duration of 500.
            long               ts = System.nanoTime();
            boolean            ie_error = false;
            // The catch only marks the failure and rethrows the same throwable, so the caller sees
            // the original exception while the finally block records the call as failed.
            try { this.performTextInteractionSearch_rmq(searchRequestInfo, skills); }
            catch(Throwable ex) { ie_error = true; throw ex; }
            finally {
                // Runs on success and failure alike; the stat key is the operation name plus the
                // path label, and the boolean is true only for a failed call.
                if (this.statsService != null) {
                    if (!ie_error)
                        this.statsService.addStat("textSearchService.performTextInteractionSearch", "rmq", false, ts, System.nanoTime()-ts);
                    else 
                        this.statsService.addStat("textSearchService.performTextInteractionSearch", "rmq", true, ts, System.nanoTime()-ts);
                }
            }
        } else {
            long               ts = System.nanoTime();
            boolean            ie_error = false;
            try { this.performTextInteractionSearch_local(searchRequestInfo, skills); }
            catch(Throwable ex) { ie_error = true; throw ex; }
            finally {
                if (this.statsService != null) {
                    if (!ie_error)
                        this.statsService.addStat("textSearchService.performTextInteractionSearch", "local", false, ts, System.nanoTime()-ts);
                    else 
                        this.statsService.addStat("textSearchService.performTextInteractionSearch", "local", true, ts, System.nanoTime()-ts);
                }
            }
        }
        
        // Reached only after a normal return; a thrown exception skips this exit trace.
        logger.traceExit("performTextInteractionSearch returns", null);
  	}
  	
  	
    /* TextSearchServiceClient - ITextSearchService protocol implementation
	 **********************************************************************************************/
    private void performTextInteractionSearch_rmq(TextSearchRequestInfo searchRequestInfo, List<String> skills)
    {
        logger.info("performTextInteractionSearch_rmq(searchRequestInfo='<>', skills='<>')", new Object[] {searchRequestInfo, skills});
        // Arguments are passed positionally, in the order of the interface method's parameters.
        Object[]                                invocationArguments = new Object[] {searchRequestInfo, skills};
        String                                  routingKey = RoutingKey.buildRouitingKey(null);
        // Any value the invoker returns is ignored because the operation is void.
        this.invoker.synchronousInvoke(invocationArguments,"performTextInteractionSearch",routingKey,false);
        
        logger.infoExit("performTextInteractionSearch_rmq returns", null);
    }

    /**
     * Builds a new context naming this interface and the given operation with the LOCAL protocol.
     */
    private ServiceContext createSyncInvokeContext(String operationName) {
        ServiceContext ctx = new ServiceContext();
        ctx.setServiceInterfaceName(serviceName);
        ctx.setOperationName(operationName);
        ctx.setProtocolEnum(ProtocolEnum.LOCAL);
        return ctx;
    }


    private void performTextInteractionSearch_local(TextSearchRequestInfo searchRequestInfo, List<String> skills) {
        try {
            // A missing delegate yields a retryable F9RuntimeException instead of a null
            // dereference.
            if (textSearchService == null) {
                logger.trace("service textSearchService not initialized yet.");
                throw new F9RuntimeException("textSearchService is initializing now, please retry in few seconds.");
            }
            
            textSearchService.performTextInteractionSearch(searchRequestInfo, skills);
            return;
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
}
