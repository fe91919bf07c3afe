/*
 * Client for the agent presence notification that can reach the service in two ways. initialize
 * resolves a local implementation from the Spring context, preferring the proxy bean over the impl
 * bean, and also picks up a RabbitMQ invoker bean; it fails when neither is found.
 * agentPresenceUpdated chooses on each call: when an invoker exists it publishes an asynchronous
 * message routed by the current org id, and otherwise it calls the local implementation directly.
 * Both paths are timed and recorded, with the channel "rmq" or "local" and an error flag.
 */
package com.syratec.svc.vcc.statistics.client;

import com.syratec.core.app.OrgContext;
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
import com.syratec.svc.vcc.statistics.interfaces.IStatisticsAgentService;

import javax.annotation.Resource;

public class StatisticsAgentServiceClient implements IStatisticsAgentService , IBeanInitProcessor {
	private final static ILogger logger = Log4jLogger.build("freedom.initprocessor"
			+ ".com.syratec.svc.vcc.statistics.client.StatisticsAgentServiceClient");

	private static String serviceName = "com.syratec.svc.vcc.statistics.interfaces.IStatisticsAgentService";
	
	/*
	 * statistics service on aspects
	 */
	@Resource(name = "statServiceImpl")
	private IStatService statsService;
	
	public IStatisticsAgentService getStatisticsAgentService() {
		logger.trace("getStatisticsAgentService()");
		// traceExit returns the value it logs, so the getter logs and returns in a single
		// expression.
		return logger.traceExit("getStatisticsAgentService returns '<>'", statisticsAgentService);
	}

	public void setStatisticsAgentService(
			IStatisticsAgentService statisticsAgentService) {
		logger.trace("setStatisticsAgentService(statisticsAgentService='<>')", statisticsAgentService);
		this.statisticsAgentService = statisticsAgentService;
		logger.traceExit("setStatisticsAgentService returns", null);
	}

	public RabbitMQServiceInvoker getInvoker() {
		logger.trace("getInvoker()");
		return logger.traceExit("getInvoker returns '<>'", invoker);
	}

	public void setInvoker(RabbitMQServiceInvoker invoker) {
		logger.trace("setInvoker(invoker='<>')", invoker);
		this.invoker = invoker;
		logger.traceExit("setInvoker returns", null);
	}

	/**
	 * Whenever this is non-null, every presence update goes over RabbitMQ and any local
	 * implementation is bypassed.
	 */
	private RabbitMQServiceInvoker invoker;
	
	private IStatisticsAgentService statisticsAgentService;
	
	/**
	 * A service set earlier through the setter is kept, because both lookups check for null first.
	 * The invoker bean, however, overwrites any invoker set through the setter whenever that bean
	 * exists.
	 */
	@Override
	public void initialize(){
		logger.trace("initialize()");
	    if ((statisticsAgentService == null) &&SpringApplicationContext.containsBean("statisticsAgentServiceProxy")){
    		statisticsAgentService = (IStatisticsAgentService)SpringApplicationContext.getBean("statisticsAgentServiceProxy");
	    }
	    if ((statisticsAgentService == null) && SpringApplicationContext.containsBean("statisticsAgentServiceImpl")){
	    	statisticsAgentService = (IStatisticsAgentService)SpringApplicationContext.getBean("statisticsAgentServiceImpl");
	    }
	    if (SpringApplicationContext.containsBean("statisticsAgentServiceRabbitMQServiceInvoker")){
	    	invoker = (RabbitMQServiceInvoker)SpringApplicationContext.getBean("statisticsAgentServiceRabbitMQServiceInvoker");
	    }
	    // For example, a context holding only statisticsAgentServiceImpl leaves the invoker null
	    // and the service set, so no exception is thrown and calls take the local path.
	    if ((invoker == null)&&(statisticsAgentService == null)) {
	    	throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
	    }
		logger.traceExit("initialize returns", null);
	}

	@Override
	public void agentPresenceUpdated() {
		logger.trace("agentPresenceUpdated()");
		// The route is decided on every call from the current invoker field, not fixed once at
		// initialize.
		if (invoker!=null){
			long ie_startTime = System.nanoTime();
			boolean ie_error = false;
			try{
				agentPresenceUpdated_rmq();
			}
			catch(Throwable ie_ex)
			{
				ie_error = true;
				// This is a precise rethrow, so the caller receives the original exception
				// unchanged after the error flag is set for the statistics.
				throw ie_ex;
			}
			finally
			{
				if (statsService != null) {
					if (!ie_error) {
						statsService
								.addStat(
										"statisticsAgentService.agentPresenceUpdated",
										"rmq",
										false,
										ie_startTime, System.nanoTime()
												- ie_startTime);
					} else {
						statsService
								.addStat(
										"statisticsAgentService.agentPresenceUpdated",
										"rmq",
										true,
										ie_startTime,
										System.nanoTime()
												- ie_startTime);
					}
				}
			}
		}else{
			long ie_startTime = System.nanoTime();
			boolean ie_error = false;
			try{
				agentPresenceUpdated_local();
				
			}
			catch(Throwable ie_ex)
			{
				ie_error = true;
				throw ie_ex;
			}
			finally
			{
				if (statsService != null) {
					if (!ie_error) {
						statsService
								.addStat(
										"statisticsAgentService.agentPresenceUpdated",
										"local",
										false,
										ie_startTime, System.nanoTime()
												- ie_startTime);
					} else {
						statsService
								.addStat(
										"statisticsAgentService.agentPresenceUpdated",
										"local",
										true,
										ie_startTime,
										System.nanoTime()
												- ie_startTime);
					}
				}
			}
		}
		logger.traceExit("agentPresenceUpdated returns", null);
	}

	/**
	 * Fire-and-forget publish: no reply is awaited, the argument array is empty because the
	 * operation takes none, and the routing key is built from the current OrgContext org id.
	 */
	private void agentPresenceUpdated_rmq() {
		logger.info("agentPresenceUpdated_rmq()");
		 
		Object[] requestObject = new Object[0];
		String methodName = "agentPresenceUpdated";
		String routingKey = RoutingKey.buildRouitingKey(OrgContext.getOrgId());

		invoker.asynchronousInvoke(requestObject, methodName, routingKey);
		logger.infoExit("agentPresenceUpdated_rmq returns", null);
	}
	
    /**
     * Builds a context that names this service interface and the given operation, marked with the
     * LOCAL protocol.
     */
    private ServiceContext createSyncInvokeContext(String operName) {
		ServiceContext svcContext = new ServiceContext();
		svcContext.setServiceInterfaceName(serviceName);
		svcContext.setOperationName(operName);
		svcContext.setProtocolEnum(ProtocolEnum.LOCAL);
		return svcContext;
	}
	
	/**
	 * F9RuntimeException passes through unchanged, while any other Throwable is wrapped in one, so
	 * the local path only surfaces F9RuntimeException.
	 */
	private void agentPresenceUpdated_local() {

		try{
			if (statisticsAgentService == null){
				logger.trace("service statisticsAgentService not initialized yet.");
				throw new F9RuntimeException("statisticsAgentService is initializing now, please retry in few seconds.");
			}
			statisticsAgentService.agentPresenceUpdated();
		}catch(F9RuntimeException f9ex)
		{
			// Logs the wrapped cause when there is one, so the log shows the underlying failure
			// rather than the wrapper.
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			        // The cause is logged as well as the Throwable itself, so nested failures
			        // appear in the log before wrapping.
			        if (t.getCause() != null) logger.catching(t.getCause());
					throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	
}
