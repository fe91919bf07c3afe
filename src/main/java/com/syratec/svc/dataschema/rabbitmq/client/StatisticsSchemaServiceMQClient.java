/*
 * A variant of the statistics-schema client that uses a local impl bean when one exists and
 * otherwise forwards each call through a RabbitMQ invoker. initialize() only looks up the
 * "statisticsSchemaServiceImpl" bean, and it does not throw when that bean is absent. The invoker
 * must therefore come from setInvoker. Each getDataSchema overload picks its route by whether the
 * delegate is null, times the call, and reports to the optional stat service with an "rmq" or
 * "local" tag and an error flag. The _rmq and _local helpers are public, so calling them directly
 * skips both routing and stats.
 */
package com.syratec.svc.dataschema.rabbitmq.client;

import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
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

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class StatisticsSchemaServiceMQClient implements IStatisticsSchemaService, IBeanInitProcessor {

	/**
	 * This is a Log4j2 logger under the "freedom.mqclient." prefix. exit returns its argument, so
	 * the helpers' results pass through it unchanged.
	 */
	private static final Logger logger = LogManager.getLogger("freedom.mqclient."+StatisticsSchemaServiceMQClient.class.getName());
	private static String serviceName = "com.syratec.svc.dataschema.interfaces.IStatisticsSchemaService";
	
	private IStatService statsService;
	private RabbitMQServiceInvoker invoker;

	private IStatisticsSchemaService statisticsSchemaService ;
	
	/**
	 * The stat service is injected by bean name through this setter and may stay null; every
	 * addStat call checks for that.
	 */
	@Resource( name="statServiceImpl" )
	public void setStatisticsService(IStatService statsService){
		this.statsService = statsService;
	}
		 	// getter of dependency
	public IStatisticsSchemaService getStatisticsSchemaService() { 
		 return statisticsSchemaService; 
	 	}
	public RabbitMQServiceInvoker getInvoker() { 
		return invoker;
	}
	public void setInvoker(RabbitMQServiceInvoker invoker) { 
		 this.invoker = invoker;
	}

	//This is init method of the bean
	@Override
	public void initialize() {
		// Only the impl bean is tried. Without it the delegate stays null, and every call takes
		// the RabbitMQ route through the invoker given to setInvoker.
		if (SpringApplicationContext.containsBean("statisticsSchemaServiceImpl")){
			statisticsSchemaService = (IStatisticsSchemaService) SpringApplicationContext.getBean("statisticsSchemaServiceImpl");
		}
	}
	
			@Override
	public StatisticsSchema getDataSchema( ) {
		 
		// A null delegate sends the call remote. This branch returns or throws and never reaches
		// the local branch.
		if (statisticsSchemaService==null) {
			long start = System.nanoTime();boolean ie_error=false;
			try {
return getDataSchema_rmq( );
		

			} catch(Throwable ex) {ie_error = true; throw ex;} finally {
				// ie_error is set only in the catch, which lets the finally block record a failed
				// call with the error flag true before the exception propagates. The elapsed time
				// is nanoTime minus start.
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
return getDataSchema_local( );
		} catch(Throwable ex) { ie_error = true; throw ex;} finally {
			if(statsService != null){
			if(!ie_error)
				statsService.addStat("statisticsSchemaService.getDataSchema","local",false,start,System.nanoTime()-start);
			else
				statsService.addStat("statisticsSchemaService.getDataSchema","local",true,start,System.nanoTime()-start);
			}
		}
	}
	
	public StatisticsSchema getDataSchema_rmq( ){
logger.entry();
		 
		Object[] array = {  };
		// The invoker sends an empty argument array with the operation name "getDataSchema". The
		// reply is cast to StatisticsSchema, so a reply of another type fails here with a
		// ClassCastException.
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.exit((StatisticsSchema)invoker.synchronousInvoke(array, "getDataSchema", routingKey, false));
	}
			@Override
	public StatisticsSchemaDefinition getDataSchema( StatisticTypeData statisticType) {
		 
		// Route choice and stat key are the same as in the no-argument overload, so the stats for
		// the two overloads are merged.
		if (statisticsSchemaService==null) {
			long start = System.nanoTime();boolean ie_error=false;
			try {
return getDataSchema_rmq(statisticType);
		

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
return getDataSchema_local(statisticType);
		} catch(Throwable ex) { ie_error = true; throw ex;} finally {
			if(statsService != null){
			if(!ie_error)
				statsService.addStat("statisticsSchemaService.getDataSchema","local",false,start,System.nanoTime()-start);
			else
				statsService.addStat("statisticsSchemaService.getDataSchema","local",true,start,System.nanoTime()-start);
			}
		}
	}
	
	public StatisticsSchemaDefinition getDataSchema_rmq( StatisticTypeData statisticType){
logger.entry(statisticType);
		 
		// statisticType travels as the only argument, and the reply is cast to
		// StatisticsSchemaDefinition.
		Object[] array = { statisticType };
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.exit((StatisticsSchemaDefinition)invoker.synchronousInvoke(array, "getDataSchema", routingKey, false));
	}
	private ServiceContext createSyncInvokeContext(String operationName) {
		ServiceContext context = new ServiceContext();
		context.setServiceInterfaceName(serviceName);
		context.setOperationName(operationName);
		context.setProtocolEnum(ProtocolEnum.LOCAL);
		return context;
	}
	public  StatisticsSchema getDataSchema_local( ) {
	logger.entry();
	createSyncInvokeContext("getDataSchema");
	Object returnObject = null;
	try {
  		// When this is called directly with no delegate, the else branch throws an
  		// F9RuntimeException asking the caller to retry, rather than a NullPointerException.
  		if (statisticsSchemaService!=null) {
  		return logger.exit(statisticsSchemaService.getDataSchema( ));
  		
  		} else {
  		  	// throws exception when service is not initialized.
logger.exit("service statisticsSchemaService not initialized yet.");
throw new F9RuntimeException("statisticsSchemaService is initializing now, please retry in few seconds.");
  		}
	} catch (F9RuntimeException f9ex ) {
		// An F9RuntimeException is logged and rethrown as the same object, because throwing
		// returns its argument.
		logger.catching(f9ex);
		returnObject = f9ex;
		throw logger.throwing(f9ex);
	} catch (Throwable t) {
		// Any other throwable is wrapped in a new F9RuntimeException with the original as its
		// cause, so callers only see F9RuntimeException from this method.
		logger.catching(t);
		returnObject = t;
		logger.throwing(t);
		throw new F9RuntimeException(t);
	}
}

	/**
	 * Behaves like the no-argument local method and passes statisticType straight to the delegate.
	 */
	public  StatisticsSchemaDefinition getDataSchema_local( StatisticTypeData statisticType) {
	logger.entry(statisticType);
	createSyncInvokeContext("getDataSchema");
	Object returnObject = null;
	try {
  		if (statisticsSchemaService!=null) {
  		return logger.exit(statisticsSchemaService.getDataSchema( statisticType));
  		
  		} else {
  		  	// throws exception when service is not initialized.
logger.exit("service statisticsSchemaService not initialized yet.");
throw new F9RuntimeException("statisticsSchemaService is initializing now, please retry in few seconds.");
  		}
	} catch (F9RuntimeException f9ex ) {
		logger.catching(f9ex);
		returnObject = f9ex;
		throw logger.throwing(f9ex);
	} catch (Throwable t) {
		logger.catching(t);
		returnObject = t;
		logger.throwing(t);
		throw new F9RuntimeException(t);
	}
}
	}
