/*
 * Forwards each ISightCallService call either to an in-process implementation or over RabbitMQ,
 * and records timing statistics for the call. initialize looks up the local service (proxy bean
 * first, then implementation bean) and the RabbitMQ invoker from the Spring context, and throws if
 * neither is found. Each public method checks the sightCallService field: when it is set the call
 * goes to the matching _local method, which delegates and turns failures into F9RuntimeException;
 * otherwise the matching _rmq method packs the arguments into an array and calls
 * invoker.synchronousInvoke by operation name. A try/finally around both paths measures elapsed
 * nanoseconds and reports them, with a success or error flag, to the optional stats service.
 */
package com.syratec.svc.vcc.client;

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
import com.syratec.svc.vcc.interfaces.ISightCallService;

import java.util.Set;

import javax.annotation.Resource;

/**
 * Acts both as the service interface that callers use and as an init processor, so the same
 * instance resolves its backends in initialize and then serves calls with them.
 */
public class SightCallServiceClient implements ISightCallService, IBeanInitProcessor{

    /**
     * Log category is the class name prefixed with freedom.initprocessor.; every method logs its
     * entry and exit through it.
     */
    private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + SightCallServiceClient.class.getName());
    /**
     * Fully qualified interface name that createSyncInvokeContext writes into each ServiceContext
     * it builds.
     */
    private static String serviceName = "com.syratec.svc.vcc.interfaces.ISightCallService";

    /**
     * Injected by bean name and may stay null; each public method then skips statistics instead of
     * failing.
     */
    @Resource(name="statServiceImpl")
    private IStatService statsService;


    /**
     * Transport for the RabbitMQ route; set by setInvoker, or replaced in initialize by the
     * sightCallServiceRabbitMQServiceInvoker bean.
     */
    private RabbitMQServiceInvoker invoker;

	/**
	 * Local delegate; when it is non-null every public method routes to it, so it takes precedence
	 * over the invoker.
	 */
	private ISightCallService sightCallService;

    /**
     * @return the sightCallService
     */
    public ISightCallService getSightCallService() {
    
        logger.trace("getSightCallService()", new Object[]{});
        return logger.traceExit("getSightCallService returns '<>'", this.sightCallService);
    }

    /**
     * @param sightCallService the sightCallService to set
     */
    public void setSightCallService(ISightCallService sightCallService) {
    
        // A value set here before initialize is kept, because initialize looks up the service
        // beans only while this field is still null.
        logger.trace("setSightCallService(sightCallService='<>')", new Object[]{sightCallService});
        this.sightCallService = sightCallService;
        logger.traceExit("setSightCallService returns", null);
    }

    /**
     * @return the invoker
     */
    public RabbitMQServiceInvoker getInvoker() {
    
        logger.trace("getInvoker()", new Object[]{});
        return logger.traceExit("getInvoker returns '<>'", this.invoker);
    }

    /**
     * @param invoker the invoker to set
     */
    public void setInvoker(RabbitMQServiceInvoker invoker) {
    
        // A value set here is overwritten by initialize whenever the
        // sightCallServiceRabbitMQServiceInvoker bean exists, because that lookup does not check
        // for an existing invoker first.
        logger.trace("setInvoker(invoker='<>')", new Object[]{invoker});
        this.invoker = invoker;
        logger.traceExit("setInvoker returns", null);
    }

    @Override
    public void initialize() {

        logger.trace("initialize()", new Object[]{});
        // Lookup order matters: the proxy bean is tried first and the implementation bean only if
        // no proxy was found or injected, so a context that defines both ends up using the proxy.
        if(sightCallService == null && SpringApplicationContext.containsBean("sightCallServiceProxy")) {
            sightCallService = (ISightCallService) SpringApplicationContext.getBean("sightCallServiceProxy");
        }
        if(sightCallService == null && SpringApplicationContext.containsBean("sightCallServiceImpl")) {
            sightCallService = (ISightCallService) SpringApplicationContext.getBean("sightCallServiceImpl");
        }

        // The invoker is resolved even when a local service was found; it is kept but not used
        // then, because the public methods check only sightCallService.
        if(SpringApplicationContext.containsBean("sightCallServiceRabbitMQServiceInvoker")) {
            invoker = (RabbitMQServiceInvoker)SpringApplicationContext.getBean("sightCallServiceRabbitMQServiceInvoker");
        }

        // At least one backend must exist after the lookups, otherwise the RabbitMQ route would
        // call synchronousInvoke on a null invoker; startup fails here instead.
        if(invoker == null && sightCallService == null) {
                throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
        }
        
        logger.traceExit("initialize returns", null);
    }

    /**
     * Returns the set from whichever backend is active, and a null sightCallService selects
     * RabbitMQ. The value the caller receives is the one traceExit returns for the result.
     */
    @Override
    public Set<String> getLicensedUsersIds(){
        logger.trace("getLicensedUsersIds()", new Object[]{});
        if(sightCallService==null){
            // System.nanoTime is meaningful only as a difference, so the finally block reports the
            // start together with the elapsed span; for example, a start of 5_000_000 and an end
            // of 5_400_000 record a duration of 400_000 ns.
            long start = System.nanoTime();
            // Set only in the catch block, so the finally block can tell success from failure
            // while the exception itself is rethrown unchanged.
            boolean ie_error = false;
            try
            {
                return logger.traceExit("getLicensedUsersIds returns '<>'", getLicensedUsersIds_rmq());
            }
            catch(Throwable ex)
            {
                    ie_error = true;
                    // Rethrowing a caught Throwable compiles without a throws clause because the
                    // try body throws no checked exceptions.
                    throw ex;
            }
            finally
            {
                    // Statistics are written in finally so that failed calls are counted too; the
                    // third argument is true only when the catch block ran.
                    if(statsService!=null)
                    {
                            if(ie_error==false){
                                    statsService.addStat("sightCallService.getLicensedUsersIds", "rmq", 
                                            false, start, System.nanoTime()-start);
                            }
                            else{
                                    statsService.addStat("sightCallService.getLicensedUsersIds", "rmq", 
                                            true, start, System.nanoTime()-start);
                            }
                    }
            }
        }
        else{
            // The local branch mirrors the RabbitMQ one except for the "local" tag passed to
            // addStat, which lets the two routes be told apart in the statistics.
            long start = System.nanoTime();
            boolean ie_error = false;
            try
            {
                return logger.traceExit("getLicensedUsersIds returns '<>'", getLicensedUsersIds_local());
            }
            catch(Throwable ex)
            {
                    ie_error = true;
                    throw ex;
            }
            finally
            {
                    if(statsService!=null)
                    {
                            if(ie_error==false){
                                    statsService.addStat("sightCallService.getLicensedUsersIds", "local", 
                                            false, start, System.nanoTime()-start);
                            }
                            else{
                                    statsService.addStat("sightCallService.getLicensedUsersIds", "local", 
                                            true, start, System.nanoTime()-start);
                            }
                    }
            }
        }
    };    

    /**
     * The reply arrives as Object and is cast to Set<String> without checking element types, so a
     * wrong element type shows up only when a caller reads it.
     */
    @SuppressWarnings("unchecked")
    private Set<String> getLicensedUsersIds_rmq(){
		logger.info("getLicensedUsersIds_rmq()", new Object[]{});
				// The array carries the call's arguments; this operation has none, so it is empty.
				Object[] array = new Object[]{};

				// Every RabbitMQ method here builds its routing key from null, so all operations
				// are sent with the same key.
				String routingKey = RoutingKey.buildRouitingKey(null);
				// The operation is named by a string literal, so renaming the interface method
				// means changing this literal as well.
				return logger.infoExit("getLicensedUsersIds_rmq returns '<>'", (Set<String>) invoker.synchronousInvoke(array, "getLicensedUsersIds", routingKey, false));
    };    

    /**
     * Uses the same routing and timing as getLicensedUsersIds; the exit trace at the end runs only
     * when neither branch threw.
     */
    @Override
    public void acquireLicense(){
        logger.trace("acquireLicense()", new Object[]{});
        if(sightCallService==null){
            long start = System.nanoTime();
            boolean ie_error = false;
            try
            {
                    acquireLicense_rmq();
            }
            catch(Throwable ex)
            {
                    ie_error = true;
                    throw ex;
            }
            finally
            {
                    if(statsService!=null)
                    {
                            if(ie_error==false){
                                    statsService.addStat("sightCallService.acquireLicense", "rmq", 
                                            false, start, System.nanoTime()-start);
                            }
                            else{
                                    statsService.addStat("sightCallService.acquireLicense", "rmq", 
                                            true, start, System.nanoTime()-start);
                            }
                    }
            }
        }
        else{
            long start = System.nanoTime();
            boolean ie_error = false;
            try
            {
                    acquireLicense_local();
            }
            catch(Throwable ex)
            {
                    ie_error = true;
                    throw ex;
            }
            finally
            {
                    if(statsService!=null)
                    {
                            if(ie_error==false){
                                    statsService.addStat("sightCallService.acquireLicense", "local", 
                                            false, start, System.nanoTime()-start);
                            }
                            else{
                                    statsService.addStat("sightCallService.acquireLicense", "local", 
                                            true, start, System.nanoTime()-start);
                            }
                    }
            }
        }
        logger.traceExit("acquireLicense returns", null);
    };    

    private void acquireLicense_rmq(){
		logger.info("acquireLicense_rmq()", new Object[]{});
				Object[] array = new Object[]{};

				String routingKey = RoutingKey.buildRouitingKey(null);
				// The reply is discarded, so only an exception from the invoker signals that the
				// acquire failed.
				invoker.synchronousInvoke(array, "acquireLicense", routingKey, false);
				logger.infoExit("acquireLicense_rmq returns", null);
    };    

    @Override
    public boolean hasLicense(){
        logger.trace("hasLicense()", new Object[]{});
        if(sightCallService==null){
            long start = System.nanoTime();
            boolean ie_error = false;
            try
            {
                return logger.traceExit("hasLicense returns '<>'", hasLicense_rmq());
            }
            catch(Throwable ex)
            {
                    ie_error = true;
                    throw ex;
            }
            finally
            {
                    if(statsService!=null)
                    {
                            if(ie_error==false){
                                    statsService.addStat("sightCallService.hasLicense", "rmq", 
                                            false, start, System.nanoTime()-start);
                            }
                            else{
                                    statsService.addStat("sightCallService.hasLicense", "rmq", 
                                            true, start, System.nanoTime()-start);
                            }
                    }
            }
        }
        else{
            long start = System.nanoTime();
            boolean ie_error = false;
            try
            {
                return logger.traceExit("hasLicense returns '<>'", hasLicense_local());
            }
            catch(Throwable ex)
            {
                    ie_error = true;
                    throw ex;
            }
            finally
            {
                    if(statsService!=null)
                    {
                            if(ie_error==false){
                                    statsService.addStat("sightCallService.hasLicense", "local", 
                                            false, start, System.nanoTime()-start);
                            }
                            else{
                                    statsService.addStat("sightCallService.hasLicense", "local", 
                                            true, start, System.nanoTime()-start);
                            }
                    }
            }
        }
    };    

    private boolean hasLicense_rmq(){
		logger.info("hasLicense_rmq()", new Object[]{});
				Object[] array = new Object[]{};

				String routingKey = RoutingKey.buildRouitingKey(null);
				// The reply must be a Boolean: any other type fails the cast with
				// ClassCastException, and the value is unboxed before it is logged and returned.
				return logger.infoExit("hasLicense_rmq returns '<>'", ((Boolean) invoker.synchronousInvoke(array, "hasLicense", routingKey, false)).booleanValue());
    };    

    @Override
    public void releaseLicense(){
        logger.trace("releaseLicense()", new Object[]{});
        // Mirrors acquireLicense: a null local service sends the release over RabbitMQ, otherwise
        // it goes to the delegate.
        if(sightCallService==null){
            long start = System.nanoTime();
            boolean ie_error = false;
            try
            {
                    releaseLicense_rmq();
            }
            catch(Throwable ex)
            {
                    ie_error = true;
                    throw ex;
            }
            finally
            {
                    if(statsService!=null)
                    {
                            if(ie_error==false){
                                    statsService.addStat("sightCallService.releaseLicense", "rmq", 
                                            false, start, System.nanoTime()-start);
                            }
                            else{
                                    statsService.addStat("sightCallService.releaseLicense", "rmq", 
                                            true, start, System.nanoTime()-start);
                            }
                    }
            }
        }
        else{
            long start = System.nanoTime();
            boolean ie_error = false;
            try
            {
                    releaseLicense_local();
            }
            catch(Throwable ex)
            {
                    ie_error = true;
                    throw ex;
            }
            finally
            {
                    if(statsService!=null)
                    {
                            if(ie_error==false){
                                    statsService.addStat("sightCallService.releaseLicense", "local", 
                                            false, start, System.nanoTime()-start);
                            }
                            else{
                                    statsService.addStat("sightCallService.releaseLicense", "local", 
                                            true, start, System.nanoTime()-start);
                            }
                    }
            }
        }
        logger.traceExit("releaseLicense returns", null);
    };    

    private void releaseLicense_rmq(){
		logger.info("releaseLicense_rmq()", new Object[]{});
				Object[] array = new Object[]{};

				String routingKey = RoutingKey.buildRouitingKey(null);
				// Sent with the same routing key as acquireLicense, so acquire and release travel
				// on one route and the reply is ignored in the same way.
				invoker.synchronousInvoke(array, "releaseLicense", routingKey, false);
				logger.infoExit("releaseLicense_rmq returns", null);
    };    

    @Override
    public int getLicensesInUse(String domainId){
        logger.trace("getLicensesInUse(domainId='<>')", new Object[]{domainId});
        if(sightCallService==null){
            long start = System.nanoTime();
            boolean ie_error = false;
            try
            {
                return logger.traceExit("getLicensesInUse returns '<>'", getLicensesInUse_rmq(domainId));
            }
            catch(Throwable ex)
            {
                    ie_error = true;
                    throw ex;
            }
            finally
            {
                    if(statsService!=null)
                    {
                            if(ie_error==false){
                                    statsService.addStat("sightCallService.getLicensesInUse", "rmq", 
                                            false, start, System.nanoTime()-start);
                            }
                            else{
                                    statsService.addStat("sightCallService.getLicensesInUse", "rmq", 
                                            true, start, System.nanoTime()-start);
                            }
                    }
            }
        }
        else{
            long start = System.nanoTime();
            boolean ie_error = false;
            try
            {
                return logger.traceExit("getLicensesInUse returns '<>'", getLicensesInUse_local(domainId));
            }
            catch(Throwable ex)
            {
                    ie_error = true;
                    throw ex;
            }
            finally
            {
                    if(statsService!=null)
                    {
                            if(ie_error==false){
                                    statsService.addStat("sightCallService.getLicensesInUse", "local", 
                                            false, start, System.nanoTime()-start);
                            }
                            else{
                                    statsService.addStat("sightCallService.getLicensesInUse", "local", 
                                            true, start, System.nanoTime()-start);
                            }
                    }
            }
        }
    };    

    private int getLicensesInUse_rmq(String domainId){
		logger.info("getLicensesInUse_rmq(domainId='<>')", new Object[]{domainId});
				// One-element array holding domainId, so the remote side receives it as the only
				// argument; for example, "d1" is sent as {"d1"}.
				Object[] array = new Object[1];
				array[0] = domainId;

				String routingKey = RoutingKey.buildRouitingKey(null);
				// The Integer reply is unboxed to int; a reply of any other type fails the cast.
				return logger.infoExit("getLicensesInUse_rmq returns '<>'", ((Integer) invoker.synchronousInvoke(array, "getLicensesInUse", routingKey, false)).intValue());
    };    

    /**
     * Builds a context that names this interface and the given operation and marks the protocol as
     * LOCAL.
     */
    private ServiceContext createSyncInvokeContext(String operationName) {
        ServiceContext context = new ServiceContext();
        context.setServiceInterfaceName(serviceName);
        context.setOperationName(operationName);
        context.setProtocolEnum(ProtocolEnum.LOCAL);
        return context;
    }

    /**
     * Delegates to the local service and normalizes failures: an F9RuntimeException passes through
     * as the same instance, and anything else is logged with its cause and wrapped in a new
     * F9RuntimeException, so callers on the local route see only that type.
     */
    private Set<String> getLicensedUsersIds_local(){
        try
		{
			// Guard against a null delegate; the F9RuntimeException it raises is caught by the
			// first catch below and rethrown unwrapped.
			if(sightCallService==null){
				logger.trace("service sightCallService not initialized yet.", new Object[]{});
				throw new F9RuntimeException("sightCallService is initializing now, please retry in few seconds.");
			}

			return sightCallService.getLicensedUsersIds();
                }
		catch(F9RuntimeException f9ex){
                    // Logs the underlying cause when there is one, since the original failure lies
                    // there, and otherwise logs the exception itself.
                    logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
                    throw logger.throwing(f9ex);
                }
                catch(Throwable t)
                {
                    logger.catching(t);
                    // Both the throwable and its direct cause are logged before wrapping, so the
                    // log keeps the inner failure even though the caller receives a new exception.
                    if(t.getCause()!=null) logger.catching(t.getCause());                    
                    // Any other Throwable, including an Error, is wrapped, so it reaches the
                    // caller as an F9RuntimeException.
                    throw new F9RuntimeException(logger.throwing(t));
                }
    };


    /**
     * Same guard and error handling as getLicensedUsersIds_local, applied to acquireLicense; the
     * explicit return only ends the try block.
     */
    private void acquireLicense_local(){
        try
		{
			if(sightCallService==null){
				logger.trace("service sightCallService not initialized yet.", new Object[]{});
				throw new F9RuntimeException("sightCallService is initializing now, please retry in few seconds.");
			}

			sightCallService.acquireLicense();
			return;
                }
		catch(F9RuntimeException f9ex){
                    logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
                    throw logger.throwing(f9ex);
                }
                catch(Throwable t)
                {
                    logger.catching(t);
                    if(t.getCause()!=null) logger.catching(t.getCause());                    
                    throw new F9RuntimeException(logger.throwing(t));
                }
    };


    /**
     * Same guard and error handling as getLicensedUsersIds_local; the delegate's boolean is
     * returned as is.
     */
    private boolean hasLicense_local(){
        try
		{
			if(sightCallService==null){
				logger.trace("service sightCallService not initialized yet.", new Object[]{});
				throw new F9RuntimeException("sightCallService is initializing now, please retry in few seconds.");
			}

			return sightCallService.hasLicense();
                }
		catch(F9RuntimeException f9ex){
                    logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
                    throw logger.throwing(f9ex);
                }
                catch(Throwable t)
                {
                    logger.catching(t);
                    if(t.getCause()!=null) logger.catching(t.getCause());                    
                    throw new F9RuntimeException(logger.throwing(t));
                }
    };


    /**
     * Same guard and error handling as getLicensedUsersIds_local, applied to releaseLicense.
     */
    private void releaseLicense_local(){
        try
		{
			if(sightCallService==null){
				logger.trace("service sightCallService not initialized yet.", new Object[]{});
				throw new F9RuntimeException("sightCallService is initializing now, please retry in few seconds.");
			}

			sightCallService.releaseLicense();
			return;
                }
		catch(F9RuntimeException f9ex){
                    logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
                    throw logger.throwing(f9ex);
                }
                catch(Throwable t)
                {
                    logger.catching(t);
                    if(t.getCause()!=null) logger.catching(t.getCause());                    
                    throw new F9RuntimeException(logger.throwing(t));
                }
    };


    /**
     * Same guard and error handling as getLicensedUsersIds_local; domainId is forwarded to the
     * delegate unchanged and its count is returned directly.
     */
    private int getLicensesInUse_local(String domainId){
        try
		{
			if(sightCallService==null){
				logger.trace("service sightCallService not initialized yet.", new Object[]{});
				throw new F9RuntimeException("sightCallService is initializing now, please retry in few seconds.");
			}

			return sightCallService.getLicensesInUse(domainId);
                }
		catch(F9RuntimeException f9ex){
                    logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
                    throw logger.throwing(f9ex);
                }
                catch(Throwable t)
                {
                    logger.catching(t);
                    if(t.getCause()!=null) logger.catching(t.getCause());                    
                    throw new F9RuntimeException(logger.throwing(t));
                }
    };

}
