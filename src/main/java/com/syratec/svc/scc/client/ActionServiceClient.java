/*
 * Exposes getNextBestActions through whichever backend initialize resolves: an IActionService bean
 * from the Spring context, or else a RabbitMQ invoker for a remote call. Each call checks the
 * shared actionService field. When it is null the request goes over RabbitMQ; otherwise it is
 * delegated locally, with failures turned into F9RuntimeException. Both paths are timed with
 * System.nanoTime and, if a stats service was injected, recorded with channel rmq or local and an
 * error flag. initialize must run before the first call.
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
import com.syratec.svc.scc.info.NextBestAction;
import com.syratec.svc.scc.interfaces.IActionService;

import java.util.Collection;

import javax.annotation.Resource;

public class ActionServiceClient  implements IActionService,IBeanInitProcessor{
	
	/**
	 * The logger category is the class name prefixed with freedom.initprocessor., so log
	 * configuration must target that full name.
	 */
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor."+ActionServiceClient.class.getName());
	
	
	private static String serviceName = "com.syratec.svc.scc.interfaces.IActionService";

	/**
	 * Injected by bean name and may stay null; calls still run but then record no timing.
	 */
	@Resource(name="statServiceImpl")
	private IStatService statsService;
	
	private RabbitMQServiceInvoker invoker;
	/**
	 * When non-null, this backend takes priority over invoker on every call.
	 */
	private IActionService actionService;


	
	public IActionService getActionService() {
		logger.trace("getActionService()");
		return logger.traceExit("getActionService returns '<>'", this.actionService);
	}

	/**
	 * A value set before initialize is kept, because initialize only looks up beans while this
	 * field is null.
	 */
	public void setActionService(IActionService actionService) {
		logger.trace("setActionService(actionService='<>')", actionService);
		this.actionService = actionService;
		logger.traceExit("setActionService returns", null);
	}
		
	public RabbitMQServiceInvoker getInvoker() {
		logger.trace("getInvoker()");
		return logger.traceExit("getInvoker returns '<>'", this.invoker);
	}

	/**
	 * Unlike actionService, a value set here is replaced by initialize whenever the
	 * actionServiceRabbitMQServiceInvoker bean exists.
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
		if(this.actionService == null  && SpringApplicationContext.containsBean("actionServiceProxy"))
			this.actionService = (IActionService)SpringApplicationContext.getBean("actionServiceProxy");

		if(this.actionService == null && SpringApplicationContext.containsBean("actionServiceImpl"))
			this.actionService = (IActionService)SpringApplicationContext.getBean("actionServiceImpl");
		
		// This lookup runs even when a local service was found; calls still prefer the local
		// service when both are set.
		if(SpringApplicationContext.containsBean("actionServiceRabbitMQServiceInvoker"))
			this.invoker = (RabbitMQServiceInvoker)SpringApplicationContext.getBean("actionServiceRabbitMQServiceInvoker");
		
		// Fails at startup rather than on the first call when neither backend resolved.
		if(this.invoker == null && this.actionService == null){
			throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
		}
		
		logger.traceExit("initialize returns", null);
		
	}


	@Override
	public Collection<NextBestAction> getNextBestActions() {
		logger.trace("getNextBestActions()");
		
		// no local service available: invoke remotely over RabbitMQ
		if(this.actionService == null){
			// The finally block records elapsed nanoseconds; for example, a start of 1,000,000 and
			// an end of 1,450,000 record 450,000.
			long start = System.nanoTime();
			boolean ie_error = false;
			
			try{
				return logger.traceExit("getNextBestActions returns '<>'", this.getNextBestActions_rmq());
			} catch(Throwable ex){
				// The flag is set before rethrowing so the finally block records an error; the
				// exception itself propagates unchanged.
				ie_error = true;
				throw ex;
			} finally {
				if(this.statsService != null)
				{
					if(!ie_error)
						this.statsService.addStat("actionService.getNextBestActions", "rmq", false, start, System.nanoTime()-start);
					else
						this.statsService.addStat("actionService.getNextBestActions", "rmq", true, start, System.nanoTime()-start);
	            }
			}
		}
		

		// This code is reached only when actionService was non-null above, since the remote branch
		// always returns or throws.
		long start = System.nanoTime();
		boolean ie_error = false;
		
		try{
			return logger.traceExit("getNextBestActions returns '<>'", this.getNextBestActions_local());
		} catch(Throwable ex){
			ie_error = true;
			throw ex;
		} finally {
			if(this.statsService != null)
			{
				if(!ie_error)
					this.statsService.addStat("actionService.getNextBestActions", "local", false, start, System.nanoTime()-start);
				else
					this.statsService.addStat("actionService.getNextBestActions", "local", true, start, System.nanoTime()-start);
            }
		}
	}

	private Collection<NextBestAction> getNextBestActions_rmq(){
		logger.info("getNextBestActions_rmq()");
		// The operation takes no parameters, so an empty argument array is sent and only the
		// operation name identifies the call.
		Object[] array = new Object[0];
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getNextBestActions_rmq returns '<>'", (Collection<NextBestAction>) this.invoker.synchronousInvoke(array, "getNextBestActions", routingKey, false));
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

	private Collection<NextBestAction> getNextBestActions_local(){
		try {
			if(this.actionService == null){
				logger.trace("service actionService not initialized yet.");
				throw new F9RuntimeException("actionService is initializing now, please retry in few seconds.");
			} else {
				return this.actionService.getNextBestActions();
			}
		} catch (F9RuntimeException f9ex){
        	// An F9RuntimeException is logged by its cause when it has one, then rethrown as the
        	// same object.
        	logger.catching(f9ex.getCause()== null? f9ex:f9ex.getCause());
        	throw logger.throwing(f9ex);
        }catch(Throwable t){
        	// Any other failure is logged with its direct cause and rethrown wrapped, so the local
        	// path surfaces only F9RuntimeException.
        	logger.catching(t);
        	if(t.getCause()!= null) logger.catching(t.getCause());
        	throw new F9RuntimeException(logger.throwing(t));
        } 
	}


	
		
	



}
