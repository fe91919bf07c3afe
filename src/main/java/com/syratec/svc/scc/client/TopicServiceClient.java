/*
 * Provides topic lookup, update, existence check and insertion through a client that calls an
 * in-process ITopicService directly or, when none is set, forwards the call over a RabbitMQ
 * invoker. initialize fills the service and invoker fields from the Spring context and refuses to
 * start when both are missing. Each public operation picks its path by testing the service field,
 * times the call, and reports the outcome to the optional stat service under a key built from the
 * operation name and the label rmq or local. The _rmq helpers pack arguments for the invoker. The
 * _local helpers delegate and normalise every failure to F9RuntimeException.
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
import com.syratec.svc.scc.info.Topic;
import com.syratec.svc.scc.interfaces.ITopicService;

import java.util.Collection;

import javax.annotation.Resource;

/**
 * Implements the topic interface itself, so callers can hold this client where an ITopicService is
 * expected.
 */
public class TopicServiceClient
	implements ITopicService, IBeanInitProcessor
{
    /*  Fields section
     **********************************************************************************************/

    private static final ILogger                logger = Log4jLogger.build("freedom.initprocessor." + TopicServiceClient.class.getName());
    /**
     * Interface name put into contexts built by createSyncInvokeContext.
     */
    private static String                       serviceName = "com.syratec.svc.scc.interfaces.ITopicService";
    /**
     * Injected by bean name; it may remain null, in which case no timings are recorded but calls
     * still proceed.
     */
    @Resource(name="statServiceImpl")
    private IStatService                        statsService;

    /**
     * Remote path; it can come from setInvoker, but initialize overwrites it whenever the named
     * invoker bean exists.
     */
    private RabbitMQServiceInvoker              invoker;
    /**
     * Local delegate; whenever it is non-null every operation uses it and the invoker is bypassed.
     */
    private ITopicService                 topicService;


    /*  Properties Accessors
     **********************************************************************************************/

    public ITopicService getTopicService() {
        logger.trace("getTopicService()");
        return logger.traceExit("getTopicService returns '<>'", topicService);
    }

    public void setTopicService(ITopicService topicService) {
        logger.trace("setTopicService(topicService='<>')", new Object[] {topicService});
        this.topicService = topicService;
        logger.traceExit("setTopicService returns", null);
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
        // A service already injected through setTopicService is kept; otherwise the proxy bean
        // wins over the implementation bean, which is looked up only when no proxy is found.
        if (this.topicService == null && SpringApplicationContext.containsBean("topicServiceProxy")) {
            this.topicService = (ITopicService) SpringApplicationContext.getBean("topicServiceProxy");
        }
        if (this.topicService == null && SpringApplicationContext.containsBean("topicServiceImpl")) {
            this.topicService = (ITopicService) SpringApplicationContext.getBean("topicServiceImpl");
        }
        // Checked regardless of the current invoker, so a context bean always replaces a
        // setter-supplied invoker.
        if (SpringApplicationContext.containsBean("topicServiceRabbitMQServiceInvoker")) {
            this.invoker = (RabbitMQServiceInvoker) SpringApplicationContext.getBean("topicServiceRabbitMQServiceInvoker");
        }
        // Fails startup when neither path exists, rather than failing on the first call.
        if (this.invoker == null && this.topicService == null) {
            throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
        }
        logger.traceExit("initialize returns", null);
    }


    /* ITopicService
	 **********************************************************************************************/
    @Override
    public Collection<Topic> getTopics(Long tenantId, String regEx) {
        logger.trace("getTopics(tenantId='<>', regEx='<>')", new Object[] {tenantId, regEx});
        
        // Path choice rests solely on the service field; with nothing set and initialize skipped,
        // the rmq path would dereference a null invoker, so initialize must run first.
        if (this.topicService == null) {
            // Captured before the call so the recorded duration covers the whole remote round
            // trip, e.g. start 2000 ns and end 2750 ns record 750.
            long               ts = System.nanoTime();
            boolean            ie_error = false;
            // The result flows through traceExit, and its return value is what the caller
            // receives; on failure the exit trace is skipped.
            try { return logger.traceExit("getTopics returns '<>'", this.getTopics_rmq(tenantId, regEx)); }
            catch(Throwable ex) { ie_error = true; throw ex; }
            finally {
                // The finally block runs on both outcomes; a failed call is recorded with the
                // error flag true, a successful one with false, both under the key
                // topicService.getTopics with label rmq.
                if (this.statsService != null) {
                    if (!ie_error)
                        this.statsService.addStat("topicService.getTopics", "rmq", false, ts, System.nanoTime()-ts);
                    else 
                        this.statsService.addStat("topicService.getTopics", "rmq", true, ts, System.nanoTime()-ts);
                }
            }
        } else {
            long               ts = System.nanoTime();
            boolean            ie_error = false;
            // Local counterpart of the branch above; the same stat key is used with label local,
            // so the two paths can be compared by label.
            try { return logger.traceExit("getTopics returns '<>'", this.getTopics_local(tenantId, regEx)); }
            catch(Throwable ex) { ie_error = true; throw ex; }
            finally {
                if (this.statsService != null) {
                    if (!ie_error)
                        this.statsService.addStat("topicService.getTopics", "local", false, ts, System.nanoTime()-ts);
                    else 
                        this.statsService.addStat("topicService.getTopics", "local", true, ts, System.nanoTime()-ts);
                }
            }
        }
  	}
  	
  	
    @Override
    public void updateTopic(Long tenantId, String topicId, String topicName) {
        logger.trace("updateTopic(tenantId='<>', topicId='<>', topicName='<>')", new Object[] {tenantId, topicId, topicName});
        
        // Same dispatch rule as getTopics: the local delegate wins whenever it is set.
        if (this.topicService == null) {
            long               ts = System.nanoTime();
            boolean            ie_error = false;
            // Void operation, so nothing is returned and only timing and failure are recorded.
            try { this.updateTopic_rmq(tenantId, topicId, topicName); }
            catch(Throwable ex) { ie_error = true; throw ex; }
            finally {
                if (this.statsService != null) {
                    if (!ie_error)
                        this.statsService.addStat("topicService.updateTopic", "rmq", false, ts, System.nanoTime()-ts);
                    else 
                        this.statsService.addStat("topicService.updateTopic", "rmq", true, ts, System.nanoTime()-ts);
                }
            }
        } else {
            long               ts = System.nanoTime();
            boolean            ie_error = false;
            try { this.updateTopic_local(tenantId, topicId, topicName); }
            catch(Throwable ex) { ie_error = true; throw ex; }
            finally {
                if (this.statsService != null) {
                    if (!ie_error)
                        this.statsService.addStat("topicService.updateTopic", "local", false, ts, System.nanoTime()-ts);
                    else 
                        this.statsService.addStat("topicService.updateTopic", "local", true, ts, System.nanoTime()-ts);
                }
            }
        }
        
        // Logged only after the chosen branch returns normally; an exception from either path
        // bypasses it.
        logger.traceExit("updateTopic returns", null);
  	}
  	
  	
    @Override
    public void checkExists(String topicId) {
        logger.trace("checkExists(topicId='<>')", new Object[] {topicId});
        
        // A null service field sends the existence check over RabbitMQ; otherwise it goes to the
        // local delegate.
        if (this.topicService == null) {
            long               ts = System.nanoTime();
            boolean            ie_error = false;
            // Any failure reported by the check surfaces as an exception from this call, since the
            // method returns nothing.
            try { this.checkExists_rmq(topicId); }
            catch(Throwable ex) { ie_error = true; throw ex; }
            finally {
                if (this.statsService != null) {
                    if (!ie_error)
                        this.statsService.addStat("topicService.checkExists", "rmq", false, ts, System.nanoTime()-ts);
                    else 
                        this.statsService.addStat("topicService.checkExists", "rmq", true, ts, System.nanoTime()-ts);
                }
            }
        } else {
            long               ts = System.nanoTime();
            boolean            ie_error = false;
            try { this.checkExists_local(topicId); }
            catch(Throwable ex) { ie_error = true; throw ex; }
            finally {
                if (this.statsService != null) {
                    if (!ie_error)
                        this.statsService.addStat("topicService.checkExists", "local", false, ts, System.nanoTime()-ts);
                    else 
                        this.statsService.addStat("topicService.checkExists", "local", true, ts, System.nanoTime()-ts);
                }
            }
        }
        
        // Not reached when the check throws, so this trace marks only checks that passed.
        logger.traceExit("checkExists returns", null);
  	}
  	
  	
    @Override
    public String insertTopic(Long tenantId, String topicName) {
        logger.trace("insertTopic(tenantId='<>', topicName='<>')", new Object[] {tenantId, topicName});
        
        // Selects the path for insertion exactly as the other operations do.
        if (this.topicService == null) {
            long               ts = System.nanoTime();
            boolean            ie_error = false;
            // The string from the remote side is passed through traceExit and returned as is.
            try { return logger.traceExit("insertTopic returns '<>'", this.insertTopic_rmq(tenantId, topicName)); }
            catch(Throwable ex) { ie_error = true; throw ex; }
            finally {
                if (this.statsService != null) {
                    if (!ie_error)
                        this.statsService.addStat("topicService.insertTopic", "rmq", false, ts, System.nanoTime()-ts);
                    else 
                        this.statsService.addStat("topicService.insertTopic", "rmq", true, ts, System.nanoTime()-ts);
                }
            }
        } else {
            long               ts = System.nanoTime();
            boolean            ie_error = false;
            // The delegate's string passes through traceExit; the local label is recorded in the
            // stat even when the delegate throws.
            try { return logger.traceExit("insertTopic returns '<>'", this.insertTopic_local(tenantId, topicName)); }
            catch(Throwable ex) { ie_error = true; throw ex; }
            finally {
                if (this.statsService != null) {
                    if (!ie_error)
                        this.statsService.addStat("topicService.insertTopic", "local", false, ts, System.nanoTime()-ts);
                    else 
                        this.statsService.addStat("topicService.insertTopic", "local", true, ts, System.nanoTime()-ts);
                }
            }
        }
  	}
  	
  	
    /* TopicServiceClient - ITopicService protocol implementation
	 **********************************************************************************************/
    private Collection<Topic> getTopics_rmq(Long tenantId, String regEx)
    {
        // Logged at info level, unlike the trace-level public methods, so remote calls appear in
        // normal logs.
        logger.info("getTopics_rmq(tenantId='<>', regEx='<>')", new Object[] {tenantId, regEx});
        // Positional arguments in the interface's parameter order: tenant id first, then the
        // pattern string.
        Object[]                                invocationArguments = new Object[] {tenantId, regEx};
        String                                  routingKey = RoutingKey.buildRouitingKey(null);
        // The cast is unchecked, so element types are not verified here; a wrong element type
        // surfaces only when an element is used.
        @SuppressWarnings("unchecked")
        Collection<Topic> response        = (Collection<Topic>)this.invoker.synchronousInvoke(invocationArguments,"getTopics",routingKey,false);
        
        return logger.infoExit("getTopics_rmq returns '<>'", response);
    }

    private void updateTopic_rmq(Long tenantId, String topicId, String topicName)
    {
        logger.info("updateTopic_rmq(tenantId='<>', topicId='<>', topicName='<>')", new Object[] {tenantId, topicId, topicName});
        // Three positional arguments matching updateTopic's parameters, in order.
        Object[]                                invocationArguments = new Object[] {tenantId, topicId, topicName};
        String                                  routingKey = RoutingKey.buildRouitingKey(null);
        // Any value returned by the invoker is discarded, as updateTopic is void.
        this.invoker.synchronousInvoke(invocationArguments,"updateTopic",routingKey,false);
        
        logger.infoExit("updateTopic_rmq returns", null);
    }

    private void checkExists_rmq(String topicId)
    {
        logger.info("checkExists_rmq(topicId='<>')", new Object[] {topicId});
        Object[]                                invocationArguments = new Object[] {topicId};
        String                                  routingKey = RoutingKey.buildRouitingKey(null);
        // The invoker's return value is ignored; only an exception can signal a failed check.
        this.invoker.synchronousInvoke(invocationArguments,"checkExists",routingKey,false);
        
        logger.infoExit("checkExists_rmq returns", null);
    }

    private String insertTopic_rmq(Long tenantId, String topicName)
    {
        logger.info("insertTopic_rmq(tenantId='<>', topicName='<>')", new Object[] {tenantId, topicName});
        Object[]                                invocationArguments = new Object[] {tenantId, topicName};
        String                                  routingKey = RoutingKey.buildRouitingKey(null);
        // A returned object that is not a String causes a ClassCastException here.
        String                                  response        = (String)this.invoker.synchronousInvoke(invocationArguments,"insertTopic",routingKey,false);
        
        return logger.infoExit("insertTopic_rmq returns '<>'", response);
    }

    /**
     * Builds a fresh context naming the topic interface, the given operation and the LOCAL
     * protocol.
     */
    private ServiceContext createSyncInvokeContext(String operationName) {
        ServiceContext ctx = new ServiceContext();
        ctx.setServiceInterfaceName(serviceName);
        ctx.setOperationName(operationName);
        ctx.setProtocolEnum(ProtocolEnum.LOCAL);
        return ctx;
    }


    private Collection<Topic> getTopics_local(Long tenantId, String regEx) {
        try {
            // Guard against a missing delegate, reported as an F9RuntimeException that asks the
            // caller to retry.
            if (topicService == null) {
                logger.trace("service topicService not initialized yet.");
                throw new F9RuntimeException("topicService is initializing now, please retry in few seconds.");
            }
            
            return topicService.getTopics(tenantId, regEx);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }


    private void updateTopic_local(Long tenantId, String topicId, String topicName) {
        try {
            if (topicService == null) {
                logger.trace("service topicService not initialized yet.");
                throw new F9RuntimeException("topicService is initializing now, please retry in few seconds.");
            }
            
            // Delegates with arguments unchanged; exceptions go to the handlers below, which apply
            // the same rules as getTopics_local.
            topicService.updateTopic(tenantId, topicId, topicName);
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


    /**
     * Local existence check; it succeeds silently and reports problems only through exceptions.
     */
    private void checkExists_local(String topicId) {
        try {
            if (topicService == null) {
                logger.trace("service topicService not initialized yet.");
                throw new F9RuntimeException("topicService is initializing now, please retry in few seconds.");
            }
            
            // Whatever the delegate throws is logged and rethrown as, or wrapped in, an
            // F9RuntimeException.
            topicService.checkExists(topicId);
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


    /**
     * Local insertion; it returns the delegate's string directly and follows the same exception
     * rules as the other local helpers.
     */
    private String insertTopic_local(Long tenantId, String topicName) {
        try {
            if (topicService == null) {
                logger.trace("service topicService not initialized yet.");
                throw new F9RuntimeException("topicService is initializing now, please retry in few seconds.");
            }
            
            return topicService.insertTopic(tenantId, topicName);
        } catch (F9RuntimeException f9ex) {
            logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } catch (Throwable t) {
            // Both the throwable and its cause, when present, are logged before wrapping, so the
            // log keeps the inner error.
            logger.catching(t);
            if (t.getCause() != null) logger.catching(t.getCause());
            throw new F9RuntimeException(logger.throwing(t));
        }
    }
}
