/*
 * Calls the statistics-schema service either on a local service object or over RabbitMQ.
 * initialize() fetches the local delegate and the RabbitMQ invoker from the Spring context.
 * Afterwards each public getDataSchema overload checks the delegate: when it is null the call goes
 * to a private _rmq method, otherwise to a private _local method. Both routes are timed with
 * System.nanoTime. When a stat service is injected, each call is reported to it with a route tag
 * ("rmq" or "local") and an error flag. A delegate or invoker must be in place, through
 * initialize() or the setters, before any request.
 */
package com.syratec.svc.dataschema.client;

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
import com.syratec.svc.data.StatisticTypeData;
import com.syratec.svc.dataschema.data.StatisticsSchema;
import com.syratec.svc.dataschema.data.StatisticsSchemaDefinition;
import com.syratec.svc.dataschema.interfaces.IStatisticsSchemaService;

import javax.annotation.Resource;

public class StatisticsSchemaServiceClient implements IStatisticsSchemaService, IBeanInitProcessor {

	/**
	 * The log category is the class name under the "freedom.initprocessor." prefix.
	 */
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor."+StatisticsSchemaServiceClient.class.getName());
	private static String serviceName = "com.syratec.svc.dataschema.interfaces.IStatisticsSchemaService";
	
	/**
	 * This is optional: every addStat call below is guarded by a null check, so the client works
	 * without a stat service bean.
	 */
	@Resource(name = "statServiceImpl")
    private IStatService statsService;
	private RabbitMQServiceInvoker invoker;

	/**
	 * Whether this delegate is null is all that decides the route of each call: null means remote
	 * through the invoker, non-null means a direct local call.
	 */
	private IStatisticsSchemaService statisticsSchemaService ;
	
		 	// getter of dependency
	public IStatisticsSchemaService getStatisticsSchemaService() { 
logger.trace("getStatisticsSchemaService()", new Object[]{});
return logger.traceExit("getStatisticsSchemaService returns '<>'", statisticsSchemaService);
 	}
		 	// setter of dependency
	public void setStatisticsSchemaService (IStatisticsSchemaService statisticsSchemaService) { 
logger.trace("setStatisticsSchemaService(statisticsSchemaService='<>')", new Object[]{statisticsSchemaService});
 		 this.statisticsSchemaService = statisticsSchemaService;
 		 
logger.traceExit("setStatisticsSchemaService returns", null); 
return;
	}
	public RabbitMQServiceInvoker getInvoker() { 
logger.trace("getInvoker()", new Object[]{});
return logger.traceExit("getInvoker returns '<>'", invoker);
	}
	public void setInvoker(RabbitMQServiceInvoker invoker) { 
logger.trace("setInvoker(invoker='<>')", new Object[]{invoker});
		 this.invoker = invoker;
		 
logger.traceExit("setInvoker returns", null); 
return;	}

	//This is init method of the bean
	@Override
	public void initialize() {
logger.trace("initialize()", new Object[]{});
		// Lookup order matters here. A delegate already set through the setter is kept; otherwise
		// the proxy bean wins over the impl bean when both exist.
		if (statisticsSchemaService==null && SpringApplicationContext.containsBean("statisticsSchemaServiceProxy")){
			statisticsSchemaService = (IStatisticsSchemaService) SpringApplicationContext.getBean("statisticsSchemaServiceProxy");
		}
		if (statisticsSchemaService==null && SpringApplicationContext.containsBean("statisticsSchemaServiceImpl")){
			statisticsSchemaService = (IStatisticsSchemaService) SpringApplicationContext.getBean("statisticsSchemaServiceImpl");
		}
		// Unlike the delegate, the invoker bean from the context replaces any invoker set earlier
		// through setInvoker.
		if (SpringApplicationContext.containsBean("statisticsSchemaServiceRabbitMQServiceInvoker")){
			invoker = (RabbitMQServiceInvoker) SpringApplicationContext.getBean("statisticsSchemaServiceRabbitMQServiceInvoker");
		}
		// Startup fails unless at least one route is available; with both null every later call
		// would fail.
		if(invoker==null && statisticsSchemaService == null) {
			throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
		}
		 
logger.traceExit("initialize returns", null); 
return;
	}
	
			@Override
	public StatisticsSchema getDataSchema( ) {
logger.trace("getDataSchema()", new Object[]{});
		 
		// This is the remote branch. It always returns or throws, so control never falls through
		// to the local branch below.
		if (statisticsSchemaService==null) {
			// ie_error is set only in the catch, so the finally block can tell success from
			// failure while the original exception is still rethrown.
			long start = System.nanoTime();boolean ie_error=false;
			try {
return logger.traceExit("getDataSchema returns '<>'", getDataSchema_rmq( ));
		

			} catch(Throwable ex) {ie_error = true; throw ex;} finally {
				// The duration is computed at report time. For example, a start of 1,000,000 ns
				// and a finish of 1,250,000 ns gives 250,000 ns, which is passed along with the
				// start value.
				if(statsService != null){
				if(!ie_error)
					statsService.addStat("statisticsSchemaService.getDataSchema","rmq",false,start,System.nanoTime()-start);
				else
					statsService.addStat("statisticsSchemaService.getDataSchema","rmq",true,start,System.nanoTime()-start);
				}
			}
		}
		long start = System.nanoTime();boolean ie_error=false;
		try {
return logger.traceExit("getDataSchema returns '<>'", getDataSchema_local( ));
		} catch(Throwable ex) { ie_error = true; throw ex;} finally {
			if(statsService != null){
			if(!ie_error)
				statsService.addStat("statisticsSchemaService.getDataSchema","local",false,start,System.nanoTime()-start);
			else
				statsService.addStat("statisticsSchemaService.getDataSchema","local",true,start,System.nanoTime()-start);
			}
		}
	}
	
	private StatisticsSchema getDataSchema_rmq( ){
logger.info("getDataSchema_rmq()", new Object[]{});
		 
		// This operation sends no arguments. Both overloads send the same operation name
		// "getDataSchema", so the remote side tells them apart only by the argument array.
		Object[] array = {  };
		// The key is built from null in both overloads, so it never depends on the statistic type
		// passed.
		String routingKey = RoutingKey.buildRouitingKey(null);
		return (StatisticsSchema) logger.infoExit("getDataSchema_rmq returns '<>'", (StatisticsSchema)invoker.synchronousInvoke(array, "getDataSchema", routingKey, false));
	}
			@Override
	public StatisticsSchemaDefinition getDataSchema( StatisticTypeData statisticType) {
logger.trace("getDataSchema(statisticType='<>')", new Object[]{statisticType});
		 
		// Routing and timing match the no-argument overload. Both report under the single stat key
		// "statisticsSchemaService.getDataSchema", so the stats do not separate the two overloads.
		if (statisticsSchemaService==null) {
			long start = System.nanoTime();boolean ie_error=false;
			try {
return logger.traceExit("getDataSchema returns '<>'", getDataSchema_rmq(statisticType));
		

			} catch(Throwable ex) {ie_error = true; throw ex;} finally {
				if(statsService != null){
				if(!ie_error)
					statsService.addStat("statisticsSchemaService.getDataSchema","rmq",false,start,System.nanoTime()-start);
				else
					statsService.addStat("statisticsSchemaService.getDataSchema","rmq",true,start,System.nanoTime()-start);
				}
			}
		}
		long start = System.nanoTime();boolean ie_error=false;
		try {
return logger.traceExit("getDataSchema returns '<>'", getDataSchema_local(statisticType));
		} catch(Throwable ex) { ie_error = true; throw ex;} finally {
			if(statsService != null){
			if(!ie_error)
				statsService.addStat("statisticsSchemaService.getDataSchema","local",false,start,System.nanoTime()-start);
			else
				statsService.addStat("statisticsSchemaService.getDataSchema","local",true,start,System.nanoTime()-start);
			}
		}
	}
	
	private StatisticsSchemaDefinition getDataSchema_rmq( StatisticTypeData statisticType){
logger.info("getDataSchema_rmq(statisticType='<>')", new Object[]{statisticType});
		 
		// The statistic type is the single positional argument sent to the remote getDataSchema.
		Object[] array = { statisticType };
		String routingKey = RoutingKey.buildRouitingKey(null);
		return (StatisticsSchemaDefinition) logger.infoExit("getDataSchema_rmq returns '<>'", (StatisticsSchemaDefinition)invoker.synchronousInvoke(array, "getDataSchema", routingKey, false));
	}
	/**
	 * Builds a context that names this service interface and the given operation, with protocol
	 * LOCAL.
	 */
	private ServiceContext createSyncInvokeContext(String operationName) {
		ServiceContext context = new ServiceContext();
		context.setServiceInterfaceName(serviceName);
		context.setOperationName(operationName);
		context.setProtocolEnum(ProtocolEnum.LOCAL);
		return context;
	}
	private  StatisticsSchema getDataSchema_local( ) {
	try {
  		// With no delegate, the else branch throws an F9RuntimeException asking the caller to
  		// retry, rather than letting a NullPointerException escape.
  		if (statisticsSchemaService!=null) {
  		return statisticsSchemaService.getDataSchema( );
  		
  		} else {
  		  	// throws exception when service is not initialized.
logger.trace("service statisticsSchemaService not initialized yet.", new Object[]{}); 
throw new F9RuntimeException("statisticsSchemaService is initializing now, please retry in few seconds.");
  		}
	} catch (F9RuntimeException f9ex ) {
		// An F9RuntimeException is rethrown unchanged. When it has a cause, only that cause is
		// logged as caught, so the root error appears in the log.
		logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
		throw (F9RuntimeException) logger.throwing(f9ex);
	} catch (Throwable t) {
		// Any other throwable is logged together with its direct cause and wrapped in a new
		// F9RuntimeException, so callers only ever see that type from this method.
		logger.catching(t);
		if(t.getCause()!=null) logger.catching(t.getCause());
		throw new F9RuntimeException(logger.throwing(t));
	}
}
	/**
	 * Handles errors the same way as the no-argument local method and passes statisticType
	 * straight to the delegate.
	 */
	private  StatisticsSchemaDefinition getDataSchema_local( StatisticTypeData statisticType) {
	try {
  		if (statisticsSchemaService!=null) {
  		return statisticsSchemaService.getDataSchema( statisticType);
  		
  		} else {
  		  	// throws exception when service is not initialized.
logger.trace("service statisticsSchemaService not initialized yet.", new Object[]{}); 
throw new F9RuntimeException("statisticsSchemaService is initializing now, please retry in few seconds.");
  		}
	} catch (F9RuntimeException f9ex ) {
		logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
		throw (F9RuntimeException) logger.throwing(f9ex);
	} catch (Throwable t) {
		logger.catching(t);
		if(t.getCause()!=null) logger.catching(t.getCause());
		throw new F9RuntimeException(logger.throwing(t));
	}
}
	}
