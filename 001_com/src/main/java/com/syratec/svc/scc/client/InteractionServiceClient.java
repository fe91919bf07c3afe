/*
 * Implements the interaction service interface as a client that sends each call either to an
 * in-process implementation or, when none is resolved, over RabbitMQ through a synchronous
 * invoker. initialize() resolves both targets and must run before any operation, because each
 * public method picks its path only by whether the local service field is null. Every public
 * operation times its call with System.nanoTime and, if a stat service was injected, records the
 * duration with the transport label "rmq" or "local" and an error flag. The remote path packs
 * arguments into an Object array in parameter order, and the local path surfaces failures as
 * F9RuntimeException.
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
import com.syratec.svc.scc.info.InteractionListWithTotals;
import com.syratec.svc.scc.interfaces.IInteractionService;

import javax.annotation.Resource;

public class InteractionServiceClient implements IInteractionService , IBeanInitProcessor{
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor."+InteractionServiceClient.class.getName());

	/**
	 * Interface name placed into contexts built by createSyncInvokeContext; it is the fully
	 * qualified name of the implemented interface.
	 */
	private static String serviceName = "com.syratec.svc.scc.interfaces.IInteractionService";
	
	/**
	 * Injected by bean name and possibly absent, so every stat call is guarded by a null check and
	 * operations still run without metrics.
	 */
	@Resource(name = "statServiceImpl")
	private IStatService statsService; 	
	
	private RabbitMQServiceInvoker invoker;
	/**
	 * When non-null, every operation runs in-process and the invoker is not used.
	 */
	private IInteractionService interactionService;
	
	public IInteractionService getInteractionService(){
		logger.trace("getInteractionService()");
		return logger.traceExit("getInteractionService returns '<>'", interactionService);
	}
	public void setInteractionService(IInteractionService interactionService){
		logger.trace("setInteractionService(interactionService='<>')", interactionService);
		this.interactionService = interactionService;
		logger.traceExit("setInteractionService returns", null);
	}
	public RabbitMQServiceInvoker getInvoker(){
		logger.trace("getInvoker()");
		return logger.traceExit("getInvoker returns '<>'", invoker);
	}
	public void setInvoker(RabbitMQServiceInvoker invoker){
		logger.trace("setInvoker(invoker='<>')", invoker);
		this.invoker = invoker;
		logger.traceExit("setInvoker returns", null);
	}
	 
	/**
	 * Lookup order: a service set through the setter is kept, otherwise the proxy bean is tried
	 * before the implementation bean. The invoker bean, when present, replaces any value given to
	 * setInvoker. Throws when both targets stay null, so after a successful call a null service
	 * means a non-null invoker.
	 */
	public void initialize() {
		logger.trace("initialize()");
		if(interactionService == null && SpringApplicationContext.containsBean("interactionServiceProxy")){
			interactionService = (IInteractionService) SpringApplicationContext.getBean("interactionServiceProxy");
		}
		if(interactionService == null && SpringApplicationContext.containsBean("interactionServiceImpl")){
			interactionService = (IInteractionService) SpringApplicationContext.getBean("interactionServiceImpl");
		}
		if(SpringApplicationContext.containsBean("interactionServiceRabbitMQServiceInvoker")){
			invoker = (RabbitMQServiceInvoker) SpringApplicationContext.getBean("interactionServiceRabbitMQServiceInvoker");
		}
		if(invoker == null && interactionService == null){
			throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
		}
		logger.traceExit("initialize returns", null);
	}
	
	@Override
	public void saveCustomerEmail( java.lang.String orgId , java.lang.String interactionId , java.lang.String emailId) {
			logger.trace("saveCustomerEmail(orgId='<>', interactionId='<>', emailId='<>')", orgId, interactionId, emailId);
			// The path is chosen per call from the field's current value; with a local service
			// set, this call never reaches RabbitMQ.
			if(interactionService == null){
				long start=System.nanoTime();
				// Set only in the catch block, so the finally block can tell a normal return from
				// a thrown exception when recording the error flag.
				boolean ie_error = false;
				try{
					saveCustomerEmail_rmq(orgId, interactionId, emailId);
				}catch(Throwable ex){
					ie_error = true;
					// Rethrows the original exception unchanged; the try body throws only
					// unchecked exceptions, so Java's precise rethrow needs no throws clause here.
					throw ex;
				}finally{
					if(statsService!=null) {
					  if(!ie_error){
						// Passes start and elapsed time; a call starting at 1,000 ns and ending at
						// 3,501,000 ns records a duration of 3,500,000.
						statsService.addStat("interactionService.saveCustomerEmail","rmq",false,start, System.nanoTime() - start);	
					  }else{
					    	statsService.addStat("interactionService.saveCustomerEmail","rmq",true,start, System.nanoTime() - start);	
					  }
					}
				}
			}else{
				long start=System.nanoTime();
				boolean ie_error = false;
				try{
					saveCustomerEmail_local(orgId, interactionId, emailId);
				}catch(Throwable ex){
					ie_error = true;
					throw ex;
				}finally{
					if(statsService!=null) {
					  if(!ie_error){
						statsService.addStat("interactionService.saveCustomerEmail","local",false,start, System.nanoTime() - start);	
					  }else{
					    	statsService.addStat("interactionService.saveCustomerEmail","local",true,start, System.nanoTime() - start);	
					  }
					}
				}
			}
			logger.traceExit("saveCustomerEmail returns", null);	
		} 
	/**
	 * Places the three arguments at indexes 0 to 2, so the receiving side must read them in that
	 * order, then blocks on synchronousInvoke with the operation name and discards its return
	 * value.
	 */
	private void saveCustomerEmail_rmq( java.lang.String orgId , java.lang.String interactionId , java.lang.String emailId) {
		logger.info("saveCustomerEmail_rmq(orgId='<>', interactionId='<>', emailId='<>')", orgId, interactionId, emailId);
		Object[] array = new Object[3];
		array[0] =  orgId;
		array[1] =  interactionId;
		array[2] =  emailId;
		// Built from null, so the routing key does not depend on any argument.
		String routingKey = RoutingKey.buildRouitingKey(null); 
		 invoker.synchronousInvoke(array, "saveCustomerEmail", routingKey, false);
		logger.infoExit("saveCustomerEmail_rmq returns", null);	
	}
	@Override
	public InteractionListWithTotals getInteractions( com.syratec.svc.scc.info.MessageHeader user , int pageStart , int pageSize , java.lang.String[] excludedInteractionIds , int mediaType , boolean minimalData) {
			logger.trace("getInteractions(user='<>', pageStart='<>', pageSize='<>', excludedInteractionIds='<>', mediaType='<>', minimalData='<>')", user, pageStart, pageSize, excludedInteractionIds, mediaType, minimalData);
			if(interactionService == null){
				long start=System.nanoTime();
				boolean ie_error = false;
				try{
					return logger.traceExit("getInteractions returns '<>'", getInteractions_rmq(user, pageStart, pageSize, excludedInteractionIds, mediaType, minimalData));	
				}catch(Throwable ex){
					ie_error = true;
					throw ex;
				}finally{
					if(statsService!=null) {
					  if(!ie_error){
						statsService.addStat("interactionService.getInteractions","rmq",false,start, System.nanoTime() - start);	
					  }else{
					    	statsService.addStat("interactionService.getInteractions","rmq",true,start, System.nanoTime() - start);	
					  }
					}
				}
			}else{
				long start=System.nanoTime();
				boolean ie_error = false;
				try{
					return logger.traceExit("getInteractions returns '<>'", getInteractions_local(user, pageStart, pageSize, excludedInteractionIds, mediaType, minimalData));	
				}catch(Throwable ex){
					ie_error = true;
					throw ex;
				}finally{
					if(statsService!=null) {
					  if(!ie_error){
						statsService.addStat("interactionService.getInteractions","local",false,start, System.nanoTime() - start);	
					  }else{
					    	statsService.addStat("interactionService.getInteractions","local",true,start, System.nanoTime() - start);	
					  }
					}
				}
			}
		} 
	/**
	 * The int and boolean parameters are boxed to Integer and Boolean when stored, keeping
	 * parameter order at indexes 0 to 5.
	 */
	private InteractionListWithTotals getInteractions_rmq( com.syratec.svc.scc.info.MessageHeader user , int pageStart , int pageSize , java.lang.String[] excludedInteractionIds , int mediaType , boolean minimalData) {
		logger.info("getInteractions_rmq(user='<>', pageStart='<>', pageSize='<>', excludedInteractionIds='<>', mediaType='<>', minimalData='<>')", user, pageStart, pageSize, excludedInteractionIds, mediaType, minimalData);
		Object[] array = new Object[6];
		array[0] =  user;
		array[1] =  pageStart;
		array[2] =  pageSize;
		array[3] =  excludedInteractionIds;
		array[4] =  mediaType;
		array[5] =  minimalData;
		String routingKey = RoutingKey.buildRouitingKey(null); 
		// A reply of another type raises ClassCastException, which the caller's catch block counts
		// as an error; a null reply passes the cast.
		return (InteractionListWithTotals) logger.infoExit("getInteractions_rmq returns '<>'", (InteractionListWithTotals) invoker.synchronousInvoke(array, "getInteractions", routingKey, false));
	}
		
	/**
	 * Creates a fresh context naming this interface and the given operation with the LOCAL
	 * protocol.
	 */
	private ServiceContext createSyncInvokeContext(String operationName){
		ServiceContext context = new ServiceContext();
		context.setServiceInterfaceName(serviceName);
		context.setOperationName(operationName);
		context.setProtocolEnum(ProtocolEnum.LOCAL);
		return context;
	}
	/**
	 * An F9RuntimeException is logged and rethrown as is; any other Throwable is logged and
	 * wrapped in a new F9RuntimeException.
	 */
	private void saveCustomerEmail_local( java.lang.String orgId , java.lang.String interactionId , java.lang.String emailId) {
	try{
					// Reports a null service at call time as F9RuntimeException rather than a
					// NullPointerException.
					if(interactionService == null){
						logger.trace("service interactionService not initialized yet.");
						throw new F9RuntimeException("interactionService is initializing now, please retry in few seconds.");
					}
					interactionService.saveCustomerEmail(orgId, interactionId, emailId);
				
			}catch(F9RuntimeException f9ex) {
				// Logs the underlying cause when one exists, otherwise the exception itself.
				logger.catching(f9ex.getCause()==null ? f9ex : f9ex.getCause());
				throw (F9RuntimeException)logger.throwing(f9ex);
			}catch(Throwable t) {
				logger.catching(t);
				if(t.getCause()!=null) {
					logger.catching(t.getCause());
				}
				throw new F9RuntimeException(logger.throwing(t));
			}
		}
	/**
	 * Same null check and exception handling as saveCustomerEmail_local, returning the service's
	 * result to getInteractions.
	 */
	private InteractionListWithTotals getInteractions_local( com.syratec.svc.scc.info.MessageHeader user , int pageStart , int pageSize , java.lang.String[] excludedInteractionIds , int mediaType , boolean minimalData) {
	try{
					if(interactionService == null){
						logger.trace("service interactionService not initialized yet.");
						throw new F9RuntimeException("interactionService is initializing now, please retry in few seconds.");
					}
					return interactionService.getInteractions(user, pageStart, pageSize, excludedInteractionIds, mediaType, minimalData);
				
			}catch(F9RuntimeException f9ex) {
				logger.catching(f9ex.getCause()==null ? f9ex : f9ex.getCause());
				throw (F9RuntimeException)logger.throwing(f9ex);
			}catch(Throwable t) {
				logger.catching(t);
				if(t.getCause()!=null) {
					logger.catching(t.getCause());
				}
				throw new F9RuntimeException(logger.throwing(t));
			}
		}
}
