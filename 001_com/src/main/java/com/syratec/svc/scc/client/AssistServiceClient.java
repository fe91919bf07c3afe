/*
 * Client for the assistance service that sends each of its five operations either to an in-process
 * implementation or over RabbitMQ, and times every call. initialize fills assistService and
 * invoker from Spring beans. Each public method then checks assistService: when it is null the
 * call goes through the matching _rmq method and the invoker, otherwise through the matching
 * _local method. Both routes record a stat tagged "rmq" or "local", with an error flag and the
 * elapsed nanoseconds. initialize, or the setters, must run before any call, because the RabbitMQ
 * route uses invoker without a null check.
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

/**
 * Callers hold it through the IAssistService type, so the choice between local and remote is
 * hidden from them.
 */
public class AssistServiceClient implements IAssistService, IBeanInitProcessor {

	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + AssistServiceClient.class.getName());

	/**
	 * Read only by createSyncInvokeContext, which puts it in a ServiceContext as the interface
	 * name.
	 */
	private static String serviceName = "com.syratec.svc.scc.interfaces.IAssistService";
	
	/**
	 * Injected by bean name. Every stat call checks it for null, so operations still work without
	 * it; they just go untimed.
	 */
	@Resource(name="statServiceImpl")
	private IStatService statsService;
	
	/**
	 * Carries the RabbitMQ route and is read only when assistService is null.
	 */
	private RabbitMQServiceInvoker invoker ;
	
	/**
	 * The in-process implementation. While it is null, every operation goes over RabbitMQ instead.
	 */
	private IAssistService assistService;

	
	
	public IAssistService getAssistService() {
	logger.trace("getAssistService()",new Object[] { });
		return logger.traceExit("getAssistService returns '<>'", assistService);
	}

	public void setAssistService(IAssistService assistService) {
	logger.trace("setAssistService(assistService='<>')",new Object[] { assistService });
		this.assistService = assistService;
		logger.traceExit("setAssistService returns", null);
	}

	public RabbitMQServiceInvoker getInvoker() {
	logger.trace("getInvoker()",new Object[] { });
		return logger.traceExit("getInvoker returns '<>'", invoker);
	}

	public void setInvoker(RabbitMQServiceInvoker invoker) {
	logger.trace("setInvoker(invoker='<>')",new Object[] { invoker });
		this.invoker = invoker;		
		logger.traceExit("setInvoker returns", null);
	}

	/**
	 * A service already stored through setAssistService is kept. Otherwise the proxy bean is
	 * preferred, and the impl bean is used only when no proxy bean exists. It throws only when
	 * neither a service nor an invoker was found, so on return at least one route is usable.
	 */
	public void initialize(){
	logger.trace("initialize()",new Object[] { });
		if(null==assistService){
			if(SpringApplicationContext.containsBean("assistServiceProxy")){
				assistService= (IAssistService) SpringApplicationContext.getBean("assistServiceProxy");
			}
		}
		if(null==assistService){
			if(SpringApplicationContext.containsBean("assistServiceImpl")){
				assistService= (IAssistService) SpringApplicationContext.getBean("assistServiceImpl");
			}
		}
		// Looked up even when a local service was found, and it then replaces any invoker given to
		// setInvoker; the dispatch below ignores it while assistService is set.
		if(SpringApplicationContext.containsBean("assistServiceRabbitMQServiceInvoker")){
			invoker = (RabbitMQServiceInvoker) SpringApplicationContext.getBean("assistServiceRabbitMQServiceInvoker");		
		}
		if((null==invoker)&&(null==assistService))
			throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");		
		logger.traceExit("initialize returns", null);
	}	


	/**
	 * The first branch always returns or rethrows, so the bare block after it is reached only when
	 * assistService is set. Each stat gets start as a System.nanoTime stamp plus the duration: for
	 * example, a start of 1,000 and an end of 4,500 record 3,500 ns. The flag is true when
	 * anything was thrown.
	 */
	@Override
	public Assistance putAssistance(Long tenantId, Long assistId, String value, String response) {
		logger.trace("putAssistance(tenantId='<>', assistId='<>', value='<>', response='<>')",new Object[] { tenantId, assistId, value, response });
		
		if (assistService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				return logger.traceExit("putAssistance returns '<>'", putAssistance_rmq(tenantId, assistId, value, response));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex; 
			} finally 
			{
				// A null stat service skips recording but leaves the result or exception
				// untouched.
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("assistService.putAssistance", "rmq", false, start,System.nanoTime() - start);			
					} else {
						statsService.addStat("assistService.putAssistance", "rmq", true, start,System.nanoTime() - start);
					}	
				}			 
			} 			
		} 
	{
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
			return logger.traceExit("putAssistance returns '<>'", putAssistance_local(tenantId, assistId, value, response));
		} catch (Throwable ex) {
			ie_error = true;
			throw ex; 
		} finally 
		{
			if (statsService != null) {
				if (!ie_error) {
					statsService.addStat("assistService.putAssistance", "local", false, start,System.nanoTime() - start);			
				} else {
					statsService.addStat("assistService.putAssistance", "local", true, start,System.nanoTime() - start);
				}	
			}			 
		} 			
	}
	}
	/**
	 * Packs the arguments into an array in the interface's parameter order and sends them with the
	 * operation name as a string literal. The compiler does not link that string to the method, so
	 * a rename has to change both.
	 */
	private Assistance putAssistance_rmq(final Long tenantId, final Long assistId, final String value, final String response) {
		logger.info("putAssistance_rmq(tenantId='<>', assistId='<>', value='<>', response='<>')", new Object[]{tenantId, assistId, value, response});
		Object request[] = new Object[]{tenantId, assistId, value, response};		
		String routingKey = RoutingKey.buildRouitingKey(null);
		// Relies on invoker being set whenever assistService is null, which initialize ensures
		// when it runs. A reply of another type throws ClassCastException at this cast, and the
		// caller's stats count it as an error.
		return logger.infoExit("putAssistance_rmq returns '<>'", (Assistance)invoker.synchronousInvoke(request, "putAssistance", routingKey,false));
	}

	/**
	 * Uses the same dispatch and timing as putAssistance, recorded under the name
	 * assistService.getAssistances.
	 */
	@Override
	public List<Assistance> getAssistances(Long tenantId, boolean isVcc) {
		logger.trace("getAssistances(tenantId='<>', isVcc='<>')",new Object[] { tenantId, isVcc });
		
		if (assistService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				return logger.traceExit("getAssistances returns '<>'", getAssistances_rmq(tenantId, isVcc));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex; 
			} finally 
			{
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("assistService.getAssistances", "rmq", false, start,System.nanoTime() - start);			
					} else {
						statsService.addStat("assistService.getAssistances", "rmq", true, start,System.nanoTime() - start);
					}	
				}			 
			} 			
		} 
	{
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
			return logger.traceExit("getAssistances returns '<>'", getAssistances_local(tenantId, isVcc));
		} catch (Throwable ex) {
			ie_error = true;
			throw ex; 
		} finally 
		{
			if (statsService != null) {
				if (!ie_error) {
					statsService.addStat("assistService.getAssistances", "local", false, start,System.nanoTime() - start);			
				} else {
					statsService.addStat("assistService.getAssistances", "local", true, start,System.nanoTime() - start);
				}	
			}			 
		} 			
	}
	}
	/**
	 * The cast to List<Assistance> is unchecked, so element types are not verified here. A
	 * mismatch surfaces only when a caller reads an element.
	 */
	private List<Assistance> getAssistances_rmq(final Long tenantId, final boolean isVcc) {
		logger.info("getAssistances_rmq(tenantId='<>', isVcc='<>')", new Object[]{tenantId, isVcc});
		// isVcc is autoboxed to Boolean when it is placed in the request array.
		Object request[] = new Object[]{tenantId, isVcc};		
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getAssistances_rmq returns '<>'", (List<Assistance>)invoker.synchronousInvoke(request, "getAssistances", routingKey,false));
	}

	/**
	 * Uses the same dispatch and timing as putAssistance, recorded under the name
	 * assistService.postAssistance.
	 */
	@Override
	public Assistance postAssistance(Long tenantId, Long assistId, String value, String response) {
		logger.trace("postAssistance(tenantId='<>', assistId='<>', value='<>', response='<>')",new Object[] { tenantId, assistId, value, response });
		
		if (assistService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				return logger.traceExit("postAssistance returns '<>'", postAssistance_rmq(tenantId, assistId, value, response));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex; 
			} finally 
			{
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("assistService.postAssistance", "rmq", false, start,System.nanoTime() - start);			
					} else {
						statsService.addStat("assistService.postAssistance", "rmq", true, start,System.nanoTime() - start);
					}	
				}			 
			} 			
		} 
	{
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
			return logger.traceExit("postAssistance returns '<>'", postAssistance_local(tenantId, assistId, value, response));
		} catch (Throwable ex) {
			ie_error = true;
			throw ex; 
		} finally 
		{
			if (statsService != null) {
				if (!ie_error) {
					statsService.addStat("assistService.postAssistance", "local", false, start,System.nanoTime() - start);			
				} else {
					statsService.addStat("assistService.postAssistance", "local", true, start,System.nanoTime() - start);
				}	
			}			 
		} 			
	}
	}
	/**
	 * Sends the same four-element request as putAssistance, so only the operation string tells the
	 * two apart.
	 */
	private Assistance postAssistance_rmq(final Long tenantId, final Long assistId, final String value, final String response) {
		logger.info("postAssistance_rmq(tenantId='<>', assistId='<>', value='<>', response='<>')", new Object[]{tenantId, assistId, value, response});
		Object request[] = new Object[]{tenantId, assistId, value, response};		
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("postAssistance_rmq returns '<>'", (Assistance)invoker.synchronousInvoke(request, "postAssistance", routingKey,false));
	}

	/**
	 * Uses the same dispatch and timing as putAssistance, recorded under the name
	 * assistService.getAssistance.
	 */
	@Override
	public Assistance getAssistance(Long tenantId, Long assistId) {
		logger.trace("getAssistance(tenantId='<>', assistId='<>')",new Object[] { tenantId, assistId });
		
		if (assistService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				return logger.traceExit("getAssistance returns '<>'", getAssistance_rmq(tenantId, assistId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex; 
			} finally 
			{
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("assistService.getAssistance", "rmq", false, start,System.nanoTime() - start);			
					} else {
						statsService.addStat("assistService.getAssistance", "rmq", true, start,System.nanoTime() - start);
					}	
				}			 
			} 			
		} 
	{
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
			return logger.traceExit("getAssistance returns '<>'", getAssistance_local(tenantId, assistId));
		} catch (Throwable ex) {
			ie_error = true;
			throw ex; 
		} finally 
		{
			if (statsService != null) {
				if (!ie_error) {
					statsService.addStat("assistService.getAssistance", "local", false, start,System.nanoTime() - start);			
				} else {
					statsService.addStat("assistService.getAssistance", "local", true, start,System.nanoTime() - start);
				}	
			}			 
		} 			
	}
	}
	private Assistance getAssistance_rmq(final Long tenantId, final Long assistId) {
		logger.info("getAssistance_rmq(tenantId='<>', assistId='<>')", new Object[]{tenantId, assistId});
		Object request[] = new Object[]{tenantId, assistId};		
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getAssistance_rmq returns '<>'", (Assistance)invoker.synchronousInvoke(request, "getAssistance", routingKey,false));
	}

	/**
	 * Uses the same dispatch and timing as putAssistance, recorded under the name
	 * assistService.deleteAssistance.
	 */
	@Override
	public Assistance deleteAssistance(Long tenantId, Long assistId) {
		logger.trace("deleteAssistance(tenantId='<>', assistId='<>')",new Object[] { tenantId, assistId });
		
		if (assistService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				return logger.traceExit("deleteAssistance returns '<>'", deleteAssistance_rmq(tenantId, assistId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex; 
			} finally 
			{
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("assistService.deleteAssistance", "rmq", false, start,System.nanoTime() - start);			
					} else {
						statsService.addStat("assistService.deleteAssistance", "rmq", true, start,System.nanoTime() - start);
					}	
				}			 
			} 			
		} 
	{
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
			return logger.traceExit("deleteAssistance returns '<>'", deleteAssistance_local(tenantId, assistId));
		} catch (Throwable ex) {
			ie_error = true;
			throw ex; 
		} finally 
		{
			if (statsService != null) {
				if (!ie_error) {
					statsService.addStat("assistService.deleteAssistance", "local", false, start,System.nanoTime() - start);			
				} else {
					statsService.addStat("assistService.deleteAssistance", "local", true, start,System.nanoTime() - start);
				}	
			}			 
		} 			
	}
	}
	private Assistance deleteAssistance_rmq(final Long tenantId, final Long assistId) {
		logger.info("deleteAssistance_rmq(tenantId='<>', assistId='<>')", new Object[]{tenantId, assistId});
		Object request[] = new Object[]{tenantId, assistId};		
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("deleteAssistance_rmq returns '<>'", (Assistance)invoker.synchronousInvoke(request, "deleteAssistance", routingKey,false));
	}


	/**
	 * Builds a context that names this interface and the given operation and marks the protocol as
	 * LOCAL.
	 */
	private ServiceContext createSyncInvokeContext(String opName) {
		ServiceContext sc = new ServiceContext();
		sc.setServiceInterfaceName(serviceName);
		sc.setOperationName(opName);
		sc.setProtocolEnum(ProtocolEnum.LOCAL);
		return sc;
	}	

	/**
	 * Calls the local service and normalises failures so callers see only F9RuntimeException. The
	 * parameter names differ from the interface's, but the values are passed through in the same
	 * order.
	 */
	private Assistance putAssistance_local(final Long tenantId, final Long id, final String agentRequestMode, final String resumeSessionId) {
		try {
			// The dispatcher calls this method only with assistService set, so this check matters
			// only if the field changes between the two reads. The message asks the caller to
			// retry.
			if(null==assistService){
				logger.trace("service assistService not initialized yet.",new Object[]{});
				throw new F9RuntimeException("assistService is initializing now, please retry in few seconds.");
			}	
		return assistService.putAssistance(tenantId, id, agentRequestMode, resumeSessionId);
		}catch (F9RuntimeException f9ex) {
			// Logs the root cause when there is one, otherwise the exception itself, and then
			// rethrows through logger.throwing.
			logger.catching(null==f9ex.getCause()?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);			
		} 
		catch (Throwable t) {
			logger.catching(t);
			if(null!=t.getCause())
			logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));			
		}
	}
	
	/**
	 * The boolean flag is passed straight through to the local getAssistances, with the same error
	 * handling as putAssistance_local.
	 */
	private List<Assistance> getAssistances_local(final Long tenantId, final boolean isAgentRequesting) {
		try {
			if(null==assistService){
				logger.trace("service assistService not initialized yet.",new Object[]{});
				throw new F9RuntimeException("assistService is initializing now, please retry in few seconds.");
			}	
		return assistService.getAssistances(tenantId, isAgentRequesting);
		}catch (F9RuntimeException f9ex) {
			logger.catching(null==f9ex.getCause()?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);			
		} 
		catch (Throwable t) {
			logger.catching(t);
			if(null!=t.getCause())
			logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));			
		}
	}
	
	/**
	 * Uses the same guard and error normalisation as putAssistance_local, but calls
	 * postAssistance.
	 */
	private Assistance postAssistance_local(final Long tenantId, final Long id, final String agentRequestMode, final String resumeSessionId) {
		try {
			if(null==assistService){
				logger.trace("service assistService not initialized yet.",new Object[]{});
				throw new F9RuntimeException("assistService is initializing now, please retry in few seconds.");
			}	
		return assistService.postAssistance(tenantId, id, agentRequestMode, resumeSessionId);
		}catch (F9RuntimeException f9ex) {
			logger.catching(null==f9ex.getCause()?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);			
		} 
		catch (Throwable t) {
			logger.catching(t);
			if(null!=t.getCause())
			logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));			
		}
	}
	
	/**
	 * Uses the same guard and error normalisation as putAssistance_local, but calls getAssistance.
	 */
	private Assistance getAssistance_local(final Long tenantId, final Long id) {
		try {
			if(null==assistService){
				logger.trace("service assistService not initialized yet.",new Object[]{});
				throw new F9RuntimeException("assistService is initializing now, please retry in few seconds.");
			}	
		return assistService.getAssistance(tenantId, id);
		}catch (F9RuntimeException f9ex) {
			logger.catching(null==f9ex.getCause()?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);			
		} 
		catch (Throwable t) {
			logger.catching(t);
			if(null!=t.getCause())
			logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));			
		}
	}
	
	/**
	 * Uses the same guard and error normalisation as putAssistance_local, but calls
	 * deleteAssistance.
	 */
	private Assistance deleteAssistance_local(final Long tenantId, final Long id) {
		try {
			if(null==assistService){
				logger.trace("service assistService not initialized yet.",new Object[]{});
				throw new F9RuntimeException("assistService is initializing now, please retry in few seconds.");
			}	
		return assistService.deleteAssistance(tenantId, id);
		}catch (F9RuntimeException f9ex) {
			logger.catching(null==f9ex.getCause()?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);			
		} 
		catch (Throwable t) {
			logger.catching(t);
			if(null!=t.getCause())
			logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));			
		}
	}

}
