/*
 * Forwards five tenant-scoped assistance operations to an IAssistService chosen by initialize: a
 * proxy or implementation bean from the Spring context, or else a RabbitMQ invoker for remote
 * calls. Each public method branches on the shared assistService field. When it is null the
 * request is sent over RabbitMQ; otherwise it is delegated to a private local helper. Both
 * branches time the call with System.nanoTime and, if a stats service was injected, record it as
 * assistService.<operation> with channel rmq or local and an error flag. Remote helpers pack
 * arguments into an Object array in parameter order, and local helpers turn every failure into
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
import com.syratec.svc.scc.info.Assistance;
import com.syratec.svc.scc.interfaces.IAssistService;

import java.util.List;

import javax.annotation.Resource;

public class AssistServiceClient  implements IAssistService,IBeanInitProcessor{
	
	/**
	 * The logger category is the class name prefixed with freedom.initprocessor., so log levels
	 * must be configured on that full name.
	 */
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor."+AssistServiceClient.class.getName());
	
	
	/**
	 * This interface name is written into each context built by createSyncInvokeContext.
	 */
	private static String serviceName = "com.syratec.svc.scc.interfaces.IAssistService";

	/**
	 * Resolved by bean name; when it is absent, every operation still runs but no stats are
	 * recorded.
	 */
	@Resource(name="statServiceImpl")
	private IStatService statsService;
	
	private RabbitMQServiceInvoker invoker;
	/**
	 * Chosen over invoker by every public method whenever it is non-null, even if an invoker was
	 * also resolved.
	 */
	private IAssistService assistService;


	
	public IAssistService getAssistService() {
		logger.trace("getAssistService()");
		return logger.traceExit("getAssistService returns '<>'", this.assistService);
	}

	/**
	 * A service set before initialize survives it, since the bean lookups there run only while
	 * this field is null.
	 */
	public void setAssistService(IAssistService assistService) {
		logger.trace("setAssistService(assistService='<>')", assistService);
		this.assistService = assistService;
		logger.traceExit("setAssistService returns", null);
	}
		
	public RabbitMQServiceInvoker getInvoker() {
		logger.trace("getInvoker()");
		return logger.traceExit("getInvoker returns '<>'", this.invoker);
	}

	/**
	 * A value set here is overwritten by initialize if the assistServiceRabbitMQServiceInvoker
	 * bean exists.
	 */
	public void setInvoker(RabbitMQServiceInvoker invoker) {
		logger.trace("setInvoker(invoker='<>')", invoker);
		this.invoker = invoker;
		logger.traceExit("setInvoker returns", null);
	}

	@Override
	public void initialize() {
		logger.trace("initialize()");
		
		// prefer a proxy bean, then a local implementation; the RabbitMQ invoker is the remote fallback
		if(this.assistService == null  && SpringApplicationContext.containsBean("assistServiceProxy"))
			this.assistService = (IAssistService)SpringApplicationContext.getBean("assistServiceProxy");

		if(this.assistService == null && SpringApplicationContext.containsBean("assistServiceImpl"))
			this.assistService = (IAssistService)SpringApplicationContext.getBean("assistServiceImpl");
		
		// The invoker is looked up whether or not a local service was found; the local service
		// still wins at call time.
		if(SpringApplicationContext.containsBean("assistServiceRabbitMQServiceInvoker"))
			this.invoker = (RabbitMQServiceInvoker)SpringApplicationContext.getBean("assistServiceRabbitMQServiceInvoker");
		
		// Fails at startup when neither a service bean nor an invoker resolved, instead of failing
		// on the first request.
		if(this.invoker == null && this.assistService == null){
			throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
		}
		
		logger.traceExit("initialize returns", null);
		
	}


	@Override
	public Assistance putAssistance(Long tenantId, Long assistId, String value, String response) {
		logger.trace("putAssistance(tenantId='<>', assistId='<>', value='<>', response='<>')", tenantId, assistId, value, response);
		
		// no local service available: invoke remotely over RabbitMQ
		if(this.assistService == null){
			// Timing starts before the remote call; the finally block passes the start and the
			// elapsed time, so a start of 5,000,000 and an end of 5,300,000 record 300,000 ns.
			long start = System.nanoTime();
			boolean ie_error = false;
			
			try{
				return logger.traceExit("putAssistance returns '<>'", this.putAssistance_rmq(tenantId, assistId, value, response));
			} catch(Throwable ex){
				// Marking the error before rethrowing lets the finally block record the failure
				// while the original exception propagates unchanged.
				ie_error = true;
				throw ex;
			} finally {
				if(this.statsService != null)
				{
					if(!ie_error)
						this.statsService.addStat("assistService.putAssistance", "rmq", false, start, System.nanoTime()-start);
					else
						this.statsService.addStat("assistService.putAssistance", "rmq", true, start, System.nanoTime()-start);
	            }
			}
		}
		

		// This code is only reached with a non-null assistService, because the remote branch above
		// always returns or throws.
		long start = System.nanoTime();
		boolean ie_error = false;
		
		try{
			return logger.traceExit("putAssistance returns '<>'", this.putAssistance_local(tenantId, assistId, value, response));
		} catch(Throwable ex){
			ie_error = true;
			throw ex;
		} finally {
			if(this.statsService != null)
			{
				if(!ie_error)
					this.statsService.addStat("assistService.putAssistance", "local", false, start, System.nanoTime()-start);
				else
					this.statsService.addStat("assistService.putAssistance", "local", true, start, System.nanoTime()-start);
            }
		}
	}

	private Assistance putAssistance_rmq(Long tenantId, Long assistId, String value, String response){
		logger.info("putAssistance_rmq(tenantId='<>', assistId='<>', value='<>', response='<>')", tenantId, assistId, value, response);
		// Positions follow the parameter order (tenantId, assistId, value, response), and the
		// remote side receives them in that order.
		Object[] array = new Object[4];
		array[0] = tenantId;
		array[1] = assistId;
		array[2] = value;
		array[3] = response;
		// The routing key is built from null, not from tenantId or any other argument.
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The result is cast to Assistance, so a remote reply of another type throws
		// ClassCastException here, which putAssistance records as an rmq error.
		return logger.infoExit("putAssistance_rmq returns '<>'", (Assistance) this.invoker.synchronousInvoke(array, "putAssistance", routingKey, false));
	}
	
	@Override
	public Assistance getAssistance(Long tenantId, Long assistId) {
		logger.trace("getAssistance(tenantId='<>', assistId='<>')", tenantId, assistId);
		
		// The branch choice matches putAssistance: the remote path is used only when no local
		// service resolved.
		if(this.assistService == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			
			try{
				return logger.traceExit("getAssistance returns '<>'", this.getAssistance_rmq(tenantId, assistId));
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if(this.statsService != null)
				{
					if(!ie_error)
						this.statsService.addStat("assistService.getAssistance", "rmq", false, start, System.nanoTime()-start);
					else
						this.statsService.addStat("assistService.getAssistance", "rmq", true, start, System.nanoTime()-start);
	            }
			}
		}
		

		// Timing and error recording for the local path mirror the remote block, under channel
		// local.
		long start = System.nanoTime();
		boolean ie_error = false;
		
		try{
			return logger.traceExit("getAssistance returns '<>'", this.getAssistance_local(tenantId, assistId));
		} catch(Throwable ex){
			ie_error = true;
			throw ex;
		} finally {
			if(this.statsService != null)
			{
				if(!ie_error)
					this.statsService.addStat("assistService.getAssistance", "local", false, start, System.nanoTime()-start);
				else
					this.statsService.addStat("assistService.getAssistance", "local", true, start, System.nanoTime()-start);
            }
		}
	}

	private Assistance getAssistance_rmq(Long tenantId, Long assistId){
		logger.info("getAssistance_rmq(tenantId='<>', assistId='<>')", tenantId, assistId);
		// Only tenantId and assistId are sent, at indexes 0 and 1.
		Object[] array = new Object[2];
		array[0] = tenantId;
		array[1] = assistId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getAssistance_rmq returns '<>'", (Assistance) this.invoker.synchronousInvoke(array, "getAssistance", routingKey, false));
	}
	
	@Override
	public List<Assistance> getAssistances(Long tenantId, boolean isVcc) {
		logger.trace("getAssistances(tenantId='<>', isVcc='<>')", tenantId, isVcc);
		
		// A null assistService selects the RabbitMQ path for the list call as well.
		if(this.assistService == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			
			try{
				return logger.traceExit("getAssistances returns '<>'", this.getAssistances_rmq(tenantId, isVcc));
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if(this.statsService != null)
				{
					if(!ie_error)
						this.statsService.addStat("assistService.getAssistances", "rmq", false, start, System.nanoTime()-start);
					else
						this.statsService.addStat("assistService.getAssistances", "rmq", true, start, System.nanoTime()-start);
	            }
			}
		}
		

		// Stats for this operation are keyed assistService.getAssistances, distinct from the
		// single-item getAssistance key.
		long start = System.nanoTime();
		boolean ie_error = false;
		
		try{
			return logger.traceExit("getAssistances returns '<>'", this.getAssistances_local(tenantId, isVcc));
		} catch(Throwable ex){
			ie_error = true;
			throw ex;
		} finally {
			if(this.statsService != null)
			{
				if(!ie_error)
					this.statsService.addStat("assistService.getAssistances", "local", false, start, System.nanoTime()-start);
				else
					this.statsService.addStat("assistService.getAssistances", "local", true, start, System.nanoTime()-start);
            }
		}
	}

	private List<Assistance> getAssistances_rmq(Long tenantId, boolean isVcc){
		logger.info("getAssistances_rmq(tenantId='<>', isVcc='<>')", tenantId, isVcc);
		Object[] array = new Object[2];
		array[0] = tenantId;
		// isVcc is autoboxed to Boolean so it fits the Object array.
		array[1] = isVcc;
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The cast to List is unchecked at runtime, so wrong element types fail only when the
		// caller reads the elements, not on this line.
		return logger.infoExit("getAssistances_rmq returns '<>'", (List<Assistance>) this.invoker.synchronousInvoke(array, "getAssistances", routingKey, false));
	}
	
	@Override
	public Assistance deleteAssistance(Long tenantId, Long assistId) {
		logger.trace("deleteAssistance(tenantId='<>', assistId='<>')", tenantId, assistId);
		
		// Deletion follows the same remote-or-local choice as the other operations.
		if(this.assistService == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			
			try{
				return logger.traceExit("deleteAssistance returns '<>'", this.deleteAssistance_rmq(tenantId, assistId));
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if(this.statsService != null)
				{
					if(!ie_error)
						this.statsService.addStat("assistService.deleteAssistance", "rmq", false, start, System.nanoTime()-start);
					else
						this.statsService.addStat("assistService.deleteAssistance", "rmq", true, start, System.nanoTime()-start);
	            }
			}
		}
		

		// A failure in the local delete is recorded with channel local and error true before it
		// propagates.
		long start = System.nanoTime();
		boolean ie_error = false;
		
		try{
			return logger.traceExit("deleteAssistance returns '<>'", this.deleteAssistance_local(tenantId, assistId));
		} catch(Throwable ex){
			ie_error = true;
			throw ex;
		} finally {
			if(this.statsService != null)
			{
				if(!ie_error)
					this.statsService.addStat("assistService.deleteAssistance", "local", false, start, System.nanoTime()-start);
				else
					this.statsService.addStat("assistService.deleteAssistance", "local", true, start, System.nanoTime()-start);
            }
		}
	}

	private Assistance deleteAssistance_rmq(Long tenantId, Long assistId){
		logger.info("deleteAssistance_rmq(tenantId='<>', assistId='<>')", tenantId, assistId);
		// The array layout matches getAssistance_rmq; only the operation name sent differs.
		Object[] array = new Object[2];
		array[0] = tenantId;
		array[1] = assistId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("deleteAssistance_rmq returns '<>'", (Assistance) this.invoker.synchronousInvoke(array, "deleteAssistance", routingKey, false));
	}
	
	@Override
	public Assistance postAssistance(Long tenantId, Long assistId, String value, String response) {
		logger.trace("postAssistance(tenantId='<>', assistId='<>', value='<>', response='<>')", tenantId, assistId, value, response);
		
		// As with putAssistance, all four arguments are carried on both paths.
		if(this.assistService == null){
			long start = System.nanoTime();
			boolean ie_error = false;
			
			try{
				return logger.traceExit("postAssistance returns '<>'", this.postAssistance_rmq(tenantId, assistId, value, response));
			} catch(Throwable ex){
				ie_error = true;
				throw ex;
			} finally {
				if(this.statsService != null)
				{
					if(!ie_error)
						this.statsService.addStat("assistService.postAssistance", "rmq", false, start, System.nanoTime()-start);
					else
						this.statsService.addStat("assistService.postAssistance", "rmq", true, start, System.nanoTime()-start);
	            }
			}
		}
		

		// Local post timing is recorded under assistService.postAssistance with channel local.
		long start = System.nanoTime();
		boolean ie_error = false;
		
		try{
			return logger.traceExit("postAssistance returns '<>'", this.postAssistance_local(tenantId, assistId, value, response));
		} catch(Throwable ex){
			ie_error = true;
			throw ex;
		} finally {
			if(this.statsService != null)
			{
				if(!ie_error)
					this.statsService.addStat("assistService.postAssistance", "local", false, start, System.nanoTime()-start);
				else
					this.statsService.addStat("assistService.postAssistance", "local", true, start, System.nanoTime()-start);
            }
		}
	}

	private Assistance postAssistance_rmq(Long tenantId, Long assistId, String value, String response){
		logger.info("postAssistance_rmq(tenantId='<>', assistId='<>', value='<>', response='<>')", tenantId, assistId, value, response);
		// Packs the same four arguments in the same order as putAssistance_rmq, and the operation
		// name alone separates the two calls.
		Object[] array = new Object[4];
		array[0] = tenantId;
		array[1] = assistId;
		array[2] = value;
		array[3] = response;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("postAssistance_rmq returns '<>'", (Assistance) this.invoker.synchronousInvoke(array, "postAssistance", routingKey, false));
	}
	
	/**
	 * Builds a context naming this interface and the given operation with the LOCAL protocol; it
	 * performs no call itself.
	 */
	private ServiceContext createSyncInvokeContext(String operationName){
    	ServiceContext context = new ServiceContext();
		context.setServiceInterfaceName(serviceName);
		context.setOperationName(operationName);
		context.setProtocolEnum(ProtocolEnum.LOCAL);
		return(context);
		
	}

	private Assistance putAssistance_local(Long tenantId, Long assistId, String value, String response){
		try {
			// Guards against a missing delegate, reporting it as a retryable F9RuntimeException.
			if(this.assistService == null){
				logger.trace("service assistService not initialized yet.");
				throw new F9RuntimeException("assistService is initializing now, please retry in few seconds.");
			} else {
				return this.assistService.putAssistance(tenantId, assistId, value, response);
			}
		} catch (F9RuntimeException f9ex){
        	// An F9RuntimeException is logged by its cause when it has one, then rethrown as the
        	// same object so its message is kept.
        	logger.catching(f9ex.getCause()== null? f9ex:f9ex.getCause());
        	throw logger.throwing(f9ex);
        }catch(Throwable t){
        	// Any other failure is logged with its direct cause, then wrapped so callers see only
        	// F9RuntimeException from the local path.
        	logger.catching(t);
        	if(t.getCause()!= null) logger.catching(t.getCause());
        	throw new F9RuntimeException(logger.throwing(t));
        } 
	}
	/**
	 * The guard and failure handling are the same as putAssistance_local, delegating to
	 * getAssistance.
	 */
	private Assistance getAssistance_local(Long tenantId, Long assistId){
		try {
			if(this.assistService == null){
				logger.trace("service assistService not initialized yet.");
				throw new F9RuntimeException("assistService is initializing now, please retry in few seconds.");
			} else {
				return this.assistService.getAssistance(tenantId, assistId);
			}
		} catch (F9RuntimeException f9ex){
        	logger.catching(f9ex.getCause()== null? f9ex:f9ex.getCause());
        	throw logger.throwing(f9ex);
        }catch(Throwable t){
        	logger.catching(t);
        	if(t.getCause()!= null) logger.catching(t.getCause());
        	throw new F9RuntimeException(logger.throwing(t));
        } 
	}
	/**
	 * The same guard and exception conversion apply, delegating the list lookup with tenantId and
	 * isVcc.
	 */
	private List<Assistance> getAssistances_local(Long tenantId, boolean isVcc){
		try {
			if(this.assistService == null){
				logger.trace("service assistService not initialized yet.");
				throw new F9RuntimeException("assistService is initializing now, please retry in few seconds.");
			} else {
				return this.assistService.getAssistances(tenantId, isVcc);
			}
		} catch (F9RuntimeException f9ex){
        	logger.catching(f9ex.getCause()== null? f9ex:f9ex.getCause());
        	throw logger.throwing(f9ex);
        }catch(Throwable t){
        	logger.catching(t);
        	if(t.getCause()!= null) logger.catching(t.getCause());
        	throw new F9RuntimeException(logger.throwing(t));
        } 
	}
	/**
	 * The same guard and exception conversion apply, delegating the delete.
	 */
	private Assistance deleteAssistance_local(Long tenantId, Long assistId){
		try {
			if(this.assistService == null){
				logger.trace("service assistService not initialized yet.");
				throw new F9RuntimeException("assistService is initializing now, please retry in few seconds.");
			} else {
				return this.assistService.deleteAssistance(tenantId, assistId);
			}
		} catch (F9RuntimeException f9ex){
        	logger.catching(f9ex.getCause()== null? f9ex:f9ex.getCause());
        	throw logger.throwing(f9ex);
        }catch(Throwable t){
        	logger.catching(t);
        	if(t.getCause()!= null) logger.catching(t.getCause());
        	throw new F9RuntimeException(logger.throwing(t));
        } 
	}
	/**
	 * The same guard and exception conversion apply, delegating the post with all four arguments.
	 */
	private Assistance postAssistance_local(Long tenantId, Long assistId, String value, String response){
		try {
			if(this.assistService == null){
				logger.trace("service assistService not initialized yet.");
				throw new F9RuntimeException("assistService is initializing now, please retry in few seconds.");
			} else {
				return this.assistService.postAssistance(tenantId, assistId, value, response);
			}
		} catch (F9RuntimeException f9ex){
        	logger.catching(f9ex.getCause()== null? f9ex:f9ex.getCause());
        	throw logger.throwing(f9ex);
        }catch(Throwable t){
        	// Non-F9 failures from postAssistance are logged with their cause and rethrown wrapped
        	// in an F9RuntimeException.
        	logger.catching(t);
        	if(t.getCause()!= null) logger.catching(t.getCause());
        	throw new F9RuntimeException(logger.throwing(t));
        } 
	}


	
		
	



}
