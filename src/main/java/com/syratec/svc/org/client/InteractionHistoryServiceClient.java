/*
 * Client-side implementation of IInteractionHistoryService that sends each of four view operations
 * either to an in-process service bean or, when no such bean is set, through a
 * RabbitMQServiceInvoker as a synchronous remote call. initialize() finds these helpers in the
 * Spring application context. Each public operation picks its path by whether
 * interactionHistoryService is null, times the call with System.nanoTime, and reports the elapsed
 * nanoseconds to the stats service. The report carries an "rmq" or "local" tag and an error flag.
 * The local path wraps failures that are not F9RuntimeException in one, while the remote path
 * passes the arguments as a positional array with the operation name.
 */
package com.syratec.svc.org.client;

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
import com.syratec.svc.org.info.InteractionHistoryViewInfo;
import com.syratec.svc.org.info.InteractionHistoryViewOptions;
import com.syratec.svc.org.interfaces.IInteractionHistoryService;

import javax.annotation.Resource;

public class InteractionHistoryServiceClient implements IInteractionHistoryService,IBeanInitProcessor {
	
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." +InteractionHistoryServiceClient.class.getName());
	/**
	 * Injected by bean name and may be absent; every public operation checks it for null and then
	 * skips the stats report rather than failing.
	 */
	@Resource(name="statServiceImpl")
	private IStatService statsService;
	/**
	 * Interface name that createSyncInvokeContext writes into each ServiceContext it builds.
	 */
	private static String serviceName = "com.syratec.svc.org.interfaces.IInteractionHistoryService";
	/**
	 * Remote path handle, set either by setInvoker or by initialize; public operations use it only
	 * while interactionHistoryService is null.
	 */
	private RabbitMQServiceInvoker rabbitMQServiceInvoker;
	public RabbitMQServiceInvoker getInvoker() { logger.trace("getInvoker()");
		return logger.traceExit("getInvoker returns '<>'",this.rabbitMQServiceInvoker);}
	public void setInvoker(RabbitMQServiceInvoker rabbitMQServiceInvoker) { logger.trace("setInvoker(invoker='<>')",rabbitMQServiceInvoker);this.rabbitMQServiceInvoker = rabbitMQServiceInvoker;
	logger.traceExit("setInvoker returns",null);
	}
	/**
	 * Whether this field is null decides routing in every public operation: non-null sends calls
	 * in-process, null sends them through rabbitMQServiceInvoker.
	 */
	private IInteractionHistoryService interactionHistoryService;
	
	/**
	 * The lookup order matters. A service already given through the setter is kept, because each
	 * lookup runs only while the field is still null. Otherwise the proxy bean is tried first and
	 * the impl bean only if no proxy exists.
	 */
	public void initialize(){ logger.trace("initialize()"); if (interactionHistoryService==null && SpringApplicationContext.containsBean("interactionHistoryServiceProxy")){
			this.interactionHistoryService = (IInteractionHistoryService) SpringApplicationContext.getBean("interactionHistoryServiceProxy");
		}
		
		// Reached with a null field only when no proxy bean was found, so the proxy wins when both
		// beans are defined.
		if (interactionHistoryService==null&& SpringApplicationContext.containsBean("interactionHistoryServiceImpl")){
			this.interactionHistoryService = (IInteractionHistoryService) SpringApplicationContext.getBean("interactionHistoryServiceImpl");
		}

		// There is no null guard here, so a context bean with this name replaces any invoker given
		// earlier through setInvoker.
		if (SpringApplicationContext.containsBean("interactionHistoryServiceRabbitMQServiceInvoker")){
			this.rabbitMQServiceInvoker = (RabbitMQServiceInvoker) SpringApplicationContext.getBean("interactionHistoryServiceRabbitMQServiceInvoker");
		}
		
		// The check fails only when both are missing. Having both is allowed, and then every call
		// goes local, because routing looks only at interactionHistoryService.
		if (rabbitMQServiceInvoker ==null && interactionHistoryService ==null){
			throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
		}
		logger.traceExit("initialize returns",null);
	}
	
	public IInteractionHistoryService getInteractionHistoryService() { logger.trace("getInteractionHistoryService()");
		return logger.traceExit("getInteractionHistoryService returns '<>'",this.interactionHistoryService);}
	public void setInteractionHistoryService(IInteractionHistoryService interactionHistoryService) { logger.trace("setInteractionHistoryService(interactionHistoryService='<>')",interactionHistoryService);this.interactionHistoryService = interactionHistoryService;
	logger.traceExit("setInteractionHistoryService returns",null);
	}

	/**
	 * Chooses the remote or the local helper for the view id. The method measures the call time
	 * and records success or failure under the operation key
	 * "interactionHistoryService.iterateAgentInteractionsHistoryView".
	 */
	@Override
	public InteractionHistoryViewInfo iterateAgentInteractionsHistoryView(String viewId){ logger.trace("iterateAgentInteractionsHistoryView(viewId='<>')",viewId);
		if (interactionHistoryService == null){
			long start = System.nanoTime();
			// Set only in the catch block and read in finally, so a thrown call is recorded with
			// the error flag true. Rethrowing the caught Throwable keeps the original exception
			// and its type for the caller.
			boolean ie_error = false;
			try{
				return logger.traceExit("iterateAgentInteractionsHistoryView returns '<>'",iterateAgentInteractionsHistoryView_rmq( viewId));
			}catch (Throwable ne) {
				ie_error = true;
				throw ne;
			}finally{
				// The duration is end minus start in nanoseconds. For example, a start of
				// 1,000,000 and an end of 3,500,000 give 2,500,000. start is a nanoTime reading,
				// not a wall-clock time.
				if (statsService!=null){
					if (!ie_error){
						statsService.addStat("interactionHistoryService.iterateAgentInteractionsHistoryView", "rmq", false, start, System.nanoTime()-start);
					}else{
						statsService.addStat("interactionHistoryService.iterateAgentInteractionsHistoryView", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}		
		}else{
			// The local branch uses the same timing and error-flag pattern, tagged "local". Any
			// exception that reaches it has already been logged by the local helper.
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				return logger.traceExit("iterateAgentInteractionsHistoryView returns '<>'",iterateAgentInteractionsHistoryView_local( viewId));
			}catch (Throwable ne) {
					ie_error = true;
					throw ne;
			}finally{
				if (statsService!=null){
					if (!ie_error){
						statsService.addStat("interactionHistoryService.iterateAgentInteractionsHistoryView", "local", false, start, System.nanoTime()-start);
					}else{
						statsService.addStat("interactionHistoryService.iterateAgentInteractionsHistoryView", "local", true, start, System.nanoTime()-start);
					}
				}
			}		
		}
	
	}
	/**
	 * Packs the arguments into an array in the interface's parameter order and calls the invoker
	 * synchronously by operation name. The reply is cast to InteractionHistoryViewInfo, so a reply
	 * of another type throws ClassCastException, while a null reply passes the cast and is
	 * returned.
	 */
	private InteractionHistoryViewInfo  iterateAgentInteractionsHistoryView_rmq(String viewId){logger.info("iterateAgentInteractionsHistoryView_rmq(viewId='<>')",viewId);
		Object[] vs =  new Object[]{viewId};
		String routingKey = RoutingKey.buildRouitingKey(null);
		InteractionHistoryViewInfo response =  (InteractionHistoryViewInfo) rabbitMQServiceInvoker.synchronousInvoke(vs, "iterateAgentInteractionsHistoryView", routingKey, false);
		return logger.infoExit("iterateAgentInteractionsHistoryView_rmq returns '<>'", response);
	}
	/**
	 * Same routing and timing as the other operations, under the key
	 * "interactionHistoryService.createContactHistoryView", forwarding orgId, contactId and
	 * options unchanged.
	 */
	@Override
	public InteractionHistoryViewInfo createContactHistoryView(Long orgId, String contactId, InteractionHistoryViewOptions options){ logger.trace("createContactHistoryView(orgId='<>', contactId='<>', options='<>')",orgId,contactId,options);
		if (interactionHistoryService == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				// On the remote path, the timing and the returned value cover the whole request
				// and reply through the invoker.
				return logger.traceExit("createContactHistoryView returns '<>'",createContactHistoryView_rmq( orgId, contactId, options));
			}catch (Throwable ne) {
				ie_error = true;
				throw ne;
			}finally{
				if (statsService!=null){
					if (!ie_error){
						statsService.addStat("interactionHistoryService.createContactHistoryView", "rmq", false, start, System.nanoTime()-start);
					}else{
						statsService.addStat("interactionHistoryService.createContactHistoryView", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}		
		}else{
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				return logger.traceExit("createContactHistoryView returns '<>'",createContactHistoryView_local( orgId, contactId, options));
			}catch (Throwable ne) {
					ie_error = true;
					throw ne;
			}finally{
				if (statsService!=null){
					if (!ie_error){
						statsService.addStat("interactionHistoryService.createContactHistoryView", "local", false, start, System.nanoTime()-start);
					}else{
						statsService.addStat("interactionHistoryService.createContactHistoryView", "local", true, start, System.nanoTime()-start);
					}
				}
			}		
		}
	
	}
	private InteractionHistoryViewInfo  createContactHistoryView_rmq(Long orgId, String contactId, InteractionHistoryViewOptions options){logger.info("createContactHistoryView_rmq(orgId='<>', contactId='<>', options='<>')",orgId,contactId,options);
		// The remote side receives the arguments by position, so this order must stay orgId,
		// contactId, options to match the method signature.
		Object[] vs =  new Object[]{orgId, contactId, options};
		String routingKey = RoutingKey.buildRouitingKey(null);
		InteractionHistoryViewInfo response =  (InteractionHistoryViewInfo) rabbitMQServiceInvoker.synchronousInvoke(vs, "createContactHistoryView", routingKey, false);
		return logger.infoExit("createContactHistoryView_rmq returns '<>'", response);
	}
	/**
	 * Same pattern for "interactionHistoryService.createAgentInteractionsHistoryView", with
	 * options as the only argument.
	 */
	@Override
	public InteractionHistoryViewInfo createAgentInteractionsHistoryView(InteractionHistoryViewOptions options){ logger.trace("createAgentInteractionsHistoryView(options='<>')",options);
		if (interactionHistoryService == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				return logger.traceExit("createAgentInteractionsHistoryView returns '<>'",createAgentInteractionsHistoryView_rmq( options));
			}catch (Throwable ne) {
				ie_error = true;
				throw ne;
			}finally{
				if (statsService!=null){
					if (!ie_error){
						statsService.addStat("interactionHistoryService.createAgentInteractionsHistoryView", "rmq", false, start, System.nanoTime()-start);
					}else{
						statsService.addStat("interactionHistoryService.createAgentInteractionsHistoryView", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}		
		}else{
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				return logger.traceExit("createAgentInteractionsHistoryView returns '<>'",createAgentInteractionsHistoryView_local( options));
			}catch (Throwable ne) {
					ie_error = true;
					throw ne;
			}finally{
				if (statsService!=null){
					if (!ie_error){
						statsService.addStat("interactionHistoryService.createAgentInteractionsHistoryView", "local", false, start, System.nanoTime()-start);
					}else{
						statsService.addStat("interactionHistoryService.createAgentInteractionsHistoryView", "local", true, start, System.nanoTime()-start);
					}
				}
			}		
		}
	
	}
	private InteractionHistoryViewInfo  createAgentInteractionsHistoryView_rmq(InteractionHistoryViewOptions options){logger.info("createAgentInteractionsHistoryView_rmq(options='<>')",options);
		// The array has a single element, even when options is null.
		Object[] vs =  new Object[]{options};
		String routingKey = RoutingKey.buildRouitingKey(null);
		InteractionHistoryViewInfo response =  (InteractionHistoryViewInfo) rabbitMQServiceInvoker.synchronousInvoke(vs, "createAgentInteractionsHistoryView", routingKey, false);
		return logger.infoExit("createAgentInteractionsHistoryView_rmq returns '<>'", response);
	}
	/**
	 * Same pattern for "interactionHistoryService.iterateContactHistoryView", forwarding viewId
	 * and contactId in that order.
	 */
	@Override
	public InteractionHistoryViewInfo iterateContactHistoryView(String viewId, String contactId){ logger.trace("iterateContactHistoryView(viewId='<>', contactId='<>')",viewId,contactId);
		if (interactionHistoryService == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				return logger.traceExit("iterateContactHistoryView returns '<>'",iterateContactHistoryView_rmq( viewId, contactId));
			}catch (Throwable ne) {
				ie_error = true;
				throw ne;
			}finally{
				if (statsService!=null){
					if (!ie_error){
						statsService.addStat("interactionHistoryService.iterateContactHistoryView", "rmq", false, start, System.nanoTime()-start);
					}else{
						statsService.addStat("interactionHistoryService.iterateContactHistoryView", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}		
		}else{
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				return logger.traceExit("iterateContactHistoryView returns '<>'",iterateContactHistoryView_local( viewId, contactId));
			}catch (Throwable ne) {
					ie_error = true;
					throw ne;
			}finally{
				if (statsService!=null){
					if (!ie_error){
						statsService.addStat("interactionHistoryService.iterateContactHistoryView", "local", false, start, System.nanoTime()-start);
					}else{
						statsService.addStat("interactionHistoryService.iterateContactHistoryView", "local", true, start, System.nanoTime()-start);
					}
				}
			}		
		}
	
	}
	private InteractionHistoryViewInfo  iterateContactHistoryView_rmq(String viewId, String contactId){logger.info("iterateContactHistoryView_rmq(viewId='<>', contactId='<>')",viewId,contactId);
		// viewId comes first and contactId second, matching the parameter order of
		// iterateContactHistoryView.
		Object[] vs =  new Object[]{viewId, contactId};
		String routingKey = RoutingKey.buildRouitingKey(null);
		InteractionHistoryViewInfo response =  (InteractionHistoryViewInfo) rabbitMQServiceInvoker.synchronousInvoke(vs, "iterateContactHistoryView", routingKey, false);
		return logger.infoExit("iterateContactHistoryView_rmq returns '<>'", response);
	}
	/**
	 * Builds a ServiceContext naming this interface, the given operation and the LOCAL protocol.
	 * Each call returns a new object, so no context is shared between calls.
	 */
	private ServiceContext createSyncInvokeContext(String operationName){
		ServiceContext context = new ServiceContext();
		context.setServiceInterfaceName(serviceName);
		context.setOperationName(operationName);
		context.setProtocolEnum(ProtocolEnum.LOCAL);
		return context;
	}

	/**
	 * Calls the in-process service directly. The null check repeats the caller's test against the
	 * current field value, because a setter can change the field at any time.
	 */
	private InteractionHistoryViewInfo  iterateAgentInteractionsHistoryView_local( String viewId){
		try{
			// When this throws, the first catch clause handles it, so the caller receives this
			// F9RuntimeException as it is, not wrapped.
			if(interactionHistoryService == null){	
				logger.trace("service interactionHistoryService not initialized yet.");	
				throw new F9RuntimeException("interactionHistoryService is initializing now, please retry in few seconds.");
			}
			return interactionHistoryService.iterateAgentInteractionsHistoryView( viewId);
		} catch(F9RuntimeException f9ex){
            // Logs the underlying cause when there is one, so the real source of a wrapped error
            // shows up in the log, and then rethrows the same exception unchanged.
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing( f9ex);
        }catch(Throwable t){
			logger.catching(t);
			if(t.getCause()!=null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	/**
	 * Same guard and exception handling as the agent-iteration helper, passing orgId, contactId
	 * and options to the local service.
	 */
	private InteractionHistoryViewInfo  createContactHistoryView_local( Long orgId, String contactId, InteractionHistoryViewOptions options){
		try{
			if(interactionHistoryService == null){	
				logger.trace("service interactionHistoryService not initialized yet.");	
				throw new F9RuntimeException("interactionHistoryService is initializing now, please retry in few seconds.");
			}
			return interactionHistoryService.createContactHistoryView( orgId, contactId, options);
		} catch(F9RuntimeException f9ex){
            // For F9RuntimeException the log records only the cause when present, or the exception
            // itself when it has no cause; the exception is not logged twice.
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing( f9ex);
        }catch(Throwable t){
			logger.catching(t);
			if(t.getCause()!=null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	/**
	 * Local call for agent view creation. The guard and exception handling match the other local
	 * helpers, so a missing service produces the same retry message.
	 */
	private InteractionHistoryViewInfo  createAgentInteractionsHistoryView_local( InteractionHistoryViewOptions options){
		try{
			if(interactionHistoryService == null){	
				logger.trace("service interactionHistoryService not initialized yet.");	
				throw new F9RuntimeException("interactionHistoryService is initializing now, please retry in few seconds.");
			}
			return interactionHistoryService.createAgentInteractionsHistoryView( options);
		} catch(F9RuntimeException f9ex){
            // The same exception object is rethrown, so its stack trace and cause are unchanged
            // for the caller.
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing( f9ex);
        }catch(Throwable t){
			logger.catching(t);
			if(t.getCause()!=null)
				logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	/**
	 * Local call for contact view iteration, with the same null guard, logging and wrapping rules
	 * as the other three local helpers.
	 */
	private InteractionHistoryViewInfo  iterateContactHistoryView_local( String viewId, String contactId){
		try{
			if(interactionHistoryService == null){	
				logger.trace("service interactionHistoryService not initialized yet.");	
				throw new F9RuntimeException("interactionHistoryService is initializing now, please retry in few seconds.");
			}
			return interactionHistoryService.iterateContactHistoryView( viewId, contactId);
		} catch(F9RuntimeException f9ex){
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing( f9ex);
        }catch(Throwable t){
			logger.catching(t);
			if(t.getCause()!=null)
				logger.catching(t.getCause());
			// The wrapping keeps the original Throwable as the cause, so callers can still reach
			// it through getCause.
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
}
