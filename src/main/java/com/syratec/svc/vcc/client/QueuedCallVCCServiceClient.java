/*
 * Serves the queued-call service interface by forwarding each operation either to an in-process
 * implementation or, over RabbitMQ, through a synchronous invoker. initialize() resolves both
 * targets from the Spring context and fails if neither is found. Every public method then picks
 * its path by one test: a null queuedCallVCCService means the RabbitMQ helper, otherwise the local
 * helper. Each path is timed with System.nanoTime and, when a stats service is present, reported
 * under "queuedCallVCCService.<operation>" with "rmq" or "local" and an error flag. Local helpers
 * log failures and rethrow them as F9RuntimeException, while RabbitMQ helpers let invoker
 * exceptions pass through.
 */
package com.syratec.svc.vcc.client;

import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.inf.interfaces.AgentTaskSnapshotValue;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.vcc.agent.data.ContactLookupResultData;
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.interfaces.IQueuedCallVCCService;

import java.util.Collection;

import javax.annotation.Resource;

public class QueuedCallVCCServiceClient implements IQueuedCallVCCService, IBeanInitProcessor  {
    /**
     * Static, so every instance of this client writes to the same logger category.
     */
    private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + QueuedCallVCCServiceClient.class.getName());
	/**
	 * Read only by createSyncInvokeContext, which stamps this interface name on the ServiceContext
	 * it builds.
	 */
	private static String serviceName = IQueuedCallVCCService.class.getName();
	
	/**
	 * Injected by bean name and may stay null; every stats block checks for null first, so calls
	 * still work without it but record nothing.
	 */
	@Resource(name="statServiceImpl")
	private IStatService statsService = null;

	/**
	 * Used only by the *_rmq helpers, which call it without a null check. That is sound after
	 * initialize(), because the RabbitMQ path is taken only when queuedCallVCCService is null, and
	 * initialize() then guarantees a non-null invoker.
	 */
	private RabbitMQServiceInvoker invoker;

	/**
	 * Its nullness is the routing switch for every public method: null sends the call over
	 * RabbitMQ, non-null runs it in-process.
	 */
	private IQueuedCallVCCService queuedCallVCCService;
	
    public IQueuedCallVCCService getQueuedCallVCCService() { 
    	logger.trace("getQueuedCallVCCService()");
    	return logger.traceExit("getQueuedCallVCCService returns '<>'", this.queuedCallVCCService);
	}

	/**
	 * A value set here before initialize() is kept, because initialize() looks up a service bean
	 * only while this field is still null.
	 */
	public void setQueuedCallVCCService(IQueuedCallVCCService queuedCallVCCService) {
    	logger.trace("setQueuedCallVCCService(queuedCallVCCService='<>')", queuedCallVCCService);
		 this.queuedCallVCCService = queuedCallVCCService;
    	logger.traceExit("setQueuedCallVCCService returns",null);
	}
    
    public RabbitMQServiceInvoker getInvoker() { 
    	logger.trace("getInvoker()");
    	return logger.traceExit("getInvoker returns '<>'", this.invoker);
	}

	/**
	 * A value set here before initialize() is replaced whenever the
	 * "queuedCallVCCServiceRabbitMQServiceInvoker" bean exists, because that lookup is
	 * unconditional.
	 */
	public void setInvoker(RabbitMQServiceInvoker invoker) {
    	logger.trace("setInvoker(invoker='<>')", invoker);
		 this.invoker = invoker;
    	logger.traceExit("setInvoker returns",null);
	}

	@Override
	public void initialize() {
    	logger.trace("initialize()");
    	
		// The proxy bean is tried first. The impl bean is consulted only if the proxy is absent,
		// so when both exist the proxy wins.
		if( this.queuedCallVCCService == null && SpringApplicationContext.containsBean("queuedCallVCCServiceProxy")){
			this.queuedCallVCCService = (IQueuedCallVCCService)SpringApplicationContext.getBean("queuedCallVCCServiceProxy");
		}
    	
    	if( this.queuedCallVCCService == null && SpringApplicationContext.containsBean("queuedCallVCCServiceImpl")){
    		this.queuedCallVCCService = (IQueuedCallVCCService)SpringApplicationContext.getBean("queuedCallVCCServiceImpl");
    	}
    	
    	// The invoker is fetched even when a local service was found. In that case it is held but
    	// never used, since routing prefers the local service.
    	if( SpringApplicationContext.containsBean("queuedCallVCCServiceRabbitMQServiceInvoker")){
			this.invoker = (RabbitMQServiceInvoker)SpringApplicationContext.getBean("queuedCallVCCServiceRabbitMQServiceInvoker");
    	}
    	
    	// The only guard here is that at least one path exists; having both configured is allowed.
    	if( this.invoker==null && this.queuedCallVCCService==null ){
    		throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
    	}
    	
    	logger.traceExit("initialize returns",null);
    }

	@Override
	public Collection<CallData> getCalls(){
        logger.trace("getCalls()");
        
		if( queuedCallVCCService == null){
		    // The start time is taken before the delegate call. The finally block reports both
		    // this start and the elapsed nanoseconds.
		    long start = System.nanoTime();	
			boolean ie_error = false;
			try {
				return logger.traceExit("getCalls returns '<>'", getCalls_rmq());
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				// The outcome is reported exactly once per call, whether it returned or threw. For
				// example, a call that fails after 2,000,000 ns is recorded as "rmq", error true,
				// duration 2000000.
				if( statsService!=null ){ 
				    if( !ie_error ) {
			    	    statsService.addStat("queuedCallVCCService.getCalls", "rmq", false, start, System.nanoTime()-start);
				    } else {
				    	statsService.addStat("queuedCallVCCService.getCalls", "rmq", true, start, System.nanoTime()-start);
				    }
			    }			
			}
		}
		
		{
		    long start = System.nanoTime();	
			boolean ie_error = false;
			try {
				return logger.traceExit("getCalls returns '<>'", getCalls_local());
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService!=null ){ 
				    if( !ie_error ) {
			    	    statsService.addStat("queuedCallVCCService.getCalls", "local", false, start, System.nanoTime()-start);
				    } else {
				    	statsService.addStat("queuedCallVCCService.getCalls", "local", true, start, System.nanoTime()-start);
				    }
			    }			
			}
		}

	}
	/**
	 * No arguments are sent, so the remote request carries an empty array. The cast to
	 * Collection<CallData> checks only that the reply is a Collection; its element types are not
	 * checked at this point.
	 */
	private Collection<CallData> getCalls_rmq(){
        logger.info("getCalls_rmq()");
        Object[] array = new Object[] {  };
        // The routing key is built from null, the same as in every other RabbitMQ helper, so all
        // operations share one routing key.
        String routingKey = RoutingKey.buildRouitingKey(null);

    	return logger.infoExit("getCalls_rmq returns '<>'", (Collection<CallData>)invoker.synchronousInvoke(array,"getCalls", routingKey, false));
	}

	@Override
	public void onCallLeftQueue(String callId){
        logger.trace("onCallLeftQueue(callId='<>')", callId);
        
		if( queuedCallVCCService == null){
		    long start = System.nanoTime();	
			boolean ie_error = false;
			try {
				onCallLeftQueue_rmq(callId);
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService!=null ){ 
				    if( !ie_error ) {
			    	    statsService.addStat("queuedCallVCCService.onCallLeftQueue", "rmq", false, start, System.nanoTime()-start);
				    } else {
				    	statsService.addStat("queuedCallVCCService.onCallLeftQueue", "rmq", true, start, System.nanoTime()-start);
				    }
			    }			
			}
		} else {
		    long start = System.nanoTime();	
			boolean ie_error = false;
			try {
				onCallLeftQueue_local(callId);
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService!=null ){ 
				    if( !ie_error ) {
			    	    statsService.addStat("queuedCallVCCService.onCallLeftQueue", "local", false, start, System.nanoTime()-start);
				    } else {
				    	statsService.addStat("queuedCallVCCService.onCallLeftQueue", "local", true, start, System.nanoTime()-start);
				    }
			    }			
			}
		}

    	logger.traceExit("onCallLeftQueue returns",null);
	}
	/**
	 * The synchronous invoke blocks until the remote side replies, but any reply value is
	 * discarded.
	 */
	private void onCallLeftQueue_rmq(String callId){
        logger.info("onCallLeftQueue_rmq(callId='<>')", callId);
        Object[] array = new Object[] { callId };
        String routingKey = RoutingKey.buildRouitingKey(null);

        invoker.synchronousInvoke(array,"onCallLeftQueue", routingKey, false);
    	logger.infoExit("onCallLeftQueue_rmq returns",null);
	}

	@Override
	public String getCallAuxData(String callId){
        logger.trace("getCallAuxData(callId='<>')", callId);
        
		if( queuedCallVCCService == null){
		    long start = System.nanoTime();	
			boolean ie_error = false;
			try {
				return logger.traceExit("getCallAuxData returns '<>'", getCallAuxData_rmq(callId));
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService!=null ){ 
				    if( !ie_error ) {
			    	    statsService.addStat("queuedCallVCCService.getCallAuxData", "rmq", false, start, System.nanoTime()-start);
				    } else {
				    	statsService.addStat("queuedCallVCCService.getCallAuxData", "rmq", true, start, System.nanoTime()-start);
				    }
			    }			
			}
		}
		
		{
		    long start = System.nanoTime();	
			boolean ie_error = false;
			try {
				return logger.traceExit("getCallAuxData returns '<>'", getCallAuxData_local(callId));
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService!=null ){ 
				    if( !ie_error ) {
			    	    statsService.addStat("queuedCallVCCService.getCallAuxData", "local", false, start, System.nanoTime()-start);
				    } else {
				    	statsService.addStat("queuedCallVCCService.getCallAuxData", "local", true, start, System.nanoTime()-start);
				    }
			    }			
			}
		}

	}
	/**
	 * A non-String reply fails the cast with ClassCastException. That exception propagates to the
	 * public method, which records an error stat.
	 */
	private String getCallAuxData_rmq(String callId){
        logger.info("getCallAuxData_rmq(callId='<>')", callId);
        Object[] array = new Object[] { callId };
        String routingKey = RoutingKey.buildRouitingKey(null);

    	return logger.infoExit("getCallAuxData_rmq returns '<>'", (String)invoker.synchronousInvoke(array,"getCallAuxData", routingKey, false));
	}

	@Override
	public void onCallEnteredQueue(AgentTaskSnapshotValue queuedCall){
        logger.trace("onCallEnteredQueue(queuedCall='<>')", queuedCall);
        
		if( queuedCallVCCService == null){
		    long start = System.nanoTime();	
			boolean ie_error = false;
			try {
				onCallEnteredQueue_rmq(queuedCall);
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService!=null ){ 
				    if( !ie_error ) {
			    	    statsService.addStat("queuedCallVCCService.onCallEnteredQueue", "rmq", false, start, System.nanoTime()-start);
				    } else {
				    	statsService.addStat("queuedCallVCCService.onCallEnteredQueue", "rmq", true, start, System.nanoTime()-start);
				    }
			    }			
			}
		} else {
		    long start = System.nanoTime();	
			boolean ie_error = false;
			try {
				onCallEnteredQueue_local(queuedCall);
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService!=null ){ 
				    if( !ie_error ) {
			    	    statsService.addStat("queuedCallVCCService.onCallEnteredQueue", "local", false, start, System.nanoTime()-start);
				    } else {
				    	statsService.addStat("queuedCallVCCService.onCallEnteredQueue", "local", true, start, System.nanoTime()-start);
				    }
			    }			
			}
		}

    	logger.traceExit("onCallEnteredQueue returns",null);
	}
	private void onCallEnteredQueue_rmq(AgentTaskSnapshotValue queuedCall){
        logger.info("onCallEnteredQueue_rmq(queuedCall='<>')", queuedCall);
        // The snapshot is the sole positional argument. It must be transportable by whatever
        // serialization the invoker uses.
        Object[] array = new Object[] { queuedCall };
        String routingKey = RoutingKey.buildRouitingKey(null);

        invoker.synchronousInvoke(array,"onCallEnteredQueue", routingKey, false);
    	logger.infoExit("onCallEnteredQueue_rmq returns",null);
	}

	@Override
	public String setCallAuxData(String callId, String auxData){
        logger.trace("setCallAuxData(callId='<>', auxData='<>')", callId, auxData);
        
		if( queuedCallVCCService == null){
		    long start = System.nanoTime();	
			boolean ie_error = false;
			try {
				return logger.traceExit("setCallAuxData returns '<>'", setCallAuxData_rmq(callId,auxData));
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService!=null ){ 
				    if( !ie_error ) {
			    	    statsService.addStat("queuedCallVCCService.setCallAuxData", "rmq", false, start, System.nanoTime()-start);
				    } else {
				    	statsService.addStat("queuedCallVCCService.setCallAuxData", "rmq", true, start, System.nanoTime()-start);
				    }
			    }			
			}
		}
		
		{
		    long start = System.nanoTime();	
			boolean ie_error = false;
			try {
				return logger.traceExit("setCallAuxData returns '<>'", setCallAuxData_local(callId,auxData));
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService!=null ){ 
				    if( !ie_error ) {
			    	    statsService.addStat("queuedCallVCCService.setCallAuxData", "local", false, start, System.nanoTime()-start);
				    } else {
				    	statsService.addStat("queuedCallVCCService.setCallAuxData", "local", true, start, System.nanoTime()-start);
				    }
			    }			
			}
		}

	}
	private String setCallAuxData_rmq(String callId, String auxData){
        logger.info("setCallAuxData_rmq(callId='<>', auxData='<>')", callId, auxData);
        // Arguments are passed positionally: callId first, then auxData.
        Object[] array = new Object[] { callId, auxData };
        String routingKey = RoutingKey.buildRouitingKey(null);

    	return logger.infoExit("setCallAuxData_rmq returns '<>'", (String)invoker.synchronousInvoke(array,"setCallAuxData", routingKey, false));
	}

	@Override
	public CallData getCall(String callId){
        logger.trace("getCall(callId='<>')", callId);
        
		if( queuedCallVCCService == null){
		    long start = System.nanoTime();	
			boolean ie_error = false;
			try {
				return logger.traceExit("getCall returns '<>'", getCall_rmq(callId));
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService!=null ){ 
				    if( !ie_error ) {
			    	    statsService.addStat("queuedCallVCCService.getCall", "rmq", false, start, System.nanoTime()-start);
				    } else {
				    	statsService.addStat("queuedCallVCCService.getCall", "rmq", true, start, System.nanoTime()-start);
				    }
			    }			
			}
		}
		
		{
		    long start = System.nanoTime();	
			boolean ie_error = false;
			try {
				return logger.traceExit("getCall returns '<>'", getCall_local(callId));
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService!=null ){ 
				    if( !ie_error ) {
			    	    statsService.addStat("queuedCallVCCService.getCall", "local", false, start, System.nanoTime()-start);
				    } else {
				    	statsService.addStat("queuedCallVCCService.getCall", "local", true, start, System.nanoTime()-start);
				    }
			    }			
			}
		}

	}
	/**
	 * A reply that is not a CallData fails at this cast; a null reply passes through as null.
	 */
	private CallData getCall_rmq(String callId){
        logger.info("getCall_rmq(callId='<>')", callId);
        Object[] array = new Object[] { callId };
        String routingKey = RoutingKey.buildRouitingKey(null);

    	return logger.infoExit("getCall_rmq returns '<>'", (CallData)invoker.synchronousInvoke(array,"getCall", routingKey, false));
	}

	@Override
	public ContactLookupResultData getCallContacts(String callId, String cursor){
        logger.trace("getCallContacts(callId='<>', cursor='<>')", callId, cursor);
        
		if( queuedCallVCCService == null){
		    long start = System.nanoTime();	
			boolean ie_error = false;
			try {
				return logger.traceExit("getCallContacts returns '<>'", getCallContacts_rmq(callId,cursor));
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService!=null ){ 
				    if( !ie_error ) {
			    	    statsService.addStat("queuedCallVCCService.getCallContacts", "rmq", false, start, System.nanoTime()-start);
				    } else {
				    	statsService.addStat("queuedCallVCCService.getCallContacts", "rmq", true, start, System.nanoTime()-start);
				    }
			    }			
			}
		}
		
		{
		    long start = System.nanoTime();	
			boolean ie_error = false;
			try {
				return logger.traceExit("getCallContacts returns '<>'", getCallContacts_local(callId,cursor));
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if( statsService!=null ){ 
				    if( !ie_error ) {
			    	    statsService.addStat("queuedCallVCCService.getCallContacts", "local", false, start, System.nanoTime()-start);
				    } else {
				    	statsService.addStat("queuedCallVCCService.getCallContacts", "local", true, start, System.nanoTime()-start);
				    }
			    }			
			}
		}

	}
	private ContactLookupResultData getCallContacts_rmq(String callId, String cursor){
        logger.info("getCallContacts_rmq(callId='<>', cursor='<>')", callId, cursor);
        // Positional order here is callId then cursor.
        Object[] array = new Object[] { callId, cursor };
        String routingKey = RoutingKey.buildRouitingKey(null);

    	return logger.infoExit("getCallContacts_rmq returns '<>'", (ContactLookupResultData)invoker.synchronousInvoke(array,"getCallContacts", routingKey, false));
	}
    
    /**
     * Builds a context naming this interface, the given operation and the LOCAL protocol. No
     * method in this class calls it.
     */
    private ServiceContext createSyncInvokeContext(String operationName){
    	ServiceContext context = new ServiceContext();
    	context.setServiceInterfaceName( serviceName );
    	context.setOperationName(operationName);
    	context.setProtocolEnum(ProtocolEnum.LOCAL);
    	return context;
    }

	/**
	 * The null check can only fire if this helper is reached with no local service. The public
	 * getCalls reaches it only when the service is set, so in that flow the check does not
	 * trigger.
	 */
	private Collection<CallData> getCalls_local(){
		try {
			if( this.queuedCallVCCService == null ){
				logger.trace("service queuedCallVCCService not initialized yet.");
				// This exception is thrown inside the try, so the F9RuntimeException catch below
				// logs it and rethrows the same object.
				throw new F9RuntimeException("queuedCallVCCService is initializing now, please retry in few seconds.");  
			}
			
			return queuedCallVCCService.getCalls();
		} catch( F9RuntimeException f9ex){
			// The root detail is logged when present. For example, an F9RuntimeException wrapping
			// an SQL error logs the SQL error, while one with no cause logs itself. The original
			// F9RuntimeException is then rethrown either way.
			logger.catching(f9ex.getCause() == null ?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
            logger.catching(t);
            if( t.getCause()!=null ) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Same guard and error handling as getCalls_local, for a void call. The explicit return ends
	 * the try normally, so neither catch runs on success.
	 */
	private void onCallLeftQueue_local(String callId){
		try {
			if( this.queuedCallVCCService == null ){
				logger.trace("service queuedCallVCCService not initialized yet.");
				throw new F9RuntimeException("queuedCallVCCService is initializing now, please retry in few seconds.");  
			}
			
			queuedCallVCCService.onCallLeftQueue(callId);
			return;
		} catch( F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
            logger.catching(t);
            if( t.getCause()!=null ) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Returns the service's result directly. Exceptions are normalised to F9RuntimeException
	 * exactly as in the other local helpers.
	 */
	private String getCallAuxData_local(String callId){
		try {
			if( this.queuedCallVCCService == null ){
				logger.trace("service queuedCallVCCService not initialized yet.");
				throw new F9RuntimeException("queuedCallVCCService is initializing now, please retry in few seconds.");  
			}
			
			return queuedCallVCCService.getCallAuxData(callId);
		} catch( F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
            logger.catching(t);
            if( t.getCause()!=null ) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * The snapshot is handed to the in-process service as the same object, with no serialization
	 * step as on the RabbitMQ path.
	 */
	private void onCallEnteredQueue_local(AgentTaskSnapshotValue queuedCall){
		try {
			if( this.queuedCallVCCService == null ){
				logger.trace("service queuedCallVCCService not initialized yet.");
				throw new F9RuntimeException("queuedCallVCCService is initializing now, please retry in few seconds.");  
			}
			
			queuedCallVCCService.onCallEnteredQueue(queuedCall);
			return;
		} catch( F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
            logger.catching(t);
            if( t.getCause()!=null ) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Arguments go to the local service in the same order the RabbitMQ path sends them, callId
	 * then auxData.
	 */
	private String setCallAuxData_local(String callId, String auxData){
		try {
			if( this.queuedCallVCCService == null ){
				logger.trace("service queuedCallVCCService not initialized yet.");
				throw new F9RuntimeException("queuedCallVCCService is initializing now, please retry in few seconds.");  
			}
			
			return queuedCallVCCService.setCallAuxData(callId, auxData);
		} catch( F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
            logger.catching(t);
            if( t.getCause()!=null ) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * A null result from the service is returned as null; only thrown exceptions are wrapped.
	 */
	private CallData getCall_local(String callId){
		try {
			if( this.queuedCallVCCService == null ){
				logger.trace("service queuedCallVCCService not initialized yet.");
				throw new F9RuntimeException("queuedCallVCCService is initializing now, please retry in few seconds.");  
			}
			
			return queuedCallVCCService.getCall(callId);
		} catch( F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
            logger.catching(t);
            if( t.getCause()!=null ) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Forwards the cursor untouched. Any paging behaviour belongs to the local implementation.
	 */
	private ContactLookupResultData getCallContacts_local(String callId, String cursor){
		try {
			if( this.queuedCallVCCService == null ){
				logger.trace("service queuedCallVCCService not initialized yet.");
				throw new F9RuntimeException("queuedCallVCCService is initializing now, please retry in few seconds.");  
			}
			
			return queuedCallVCCService.getCallContacts(callId, cursor);
		} catch( F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
            logger.catching(t);
            if( t.getCause()!=null ) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

}
