/*
 * Implements the statistics schema service as a client that chooses a path on every call. Once
 * initialize has found a local implementation bean in the Spring context, both getDataSchema
 * overloads call that bean in-process through the _local methods; until then they send a
 * synchronous request over RabbitMQ through the injected invoker, using the _rmq methods. Each
 * public call is timed with System.nanoTime. When a stat service is injected, the result is
 * recorded under one stat name, with the path label rmq or local and an error flag. On the local
 * path, any throwable that is not the service runtime exception is logged and wrapped in one.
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

	private static final Logger logger = LogManager.getLogger("freedom.mqclient." + StatisticsSchemaServiceMQClient.class.getName());

    /**
     * Interface name that createSyncInvokeContext puts into the local service context.
     */
    private static String serviceName ="com.syratec.svc.dataschema.interfaces.IStatisticsSchemaService";

    /**
     * Optional: when it is null, the timing wrappers still make the call but record no stats.
     */
    private IStatService statsService;
    
    @Resource(name="statServiceImpl")
    public void setStatisticsService(final IStatService statsService) {
    	this.statsService = statsService;
    }

    /**
     * Must be set before any call takes the RabbitMQ path, because the _rmq methods dereference it
     * with no null check.
     */
    private RabbitMQServiceInvoker invoker;

    /**
     * Stays null until initialize finds the local bean, and whether it is null alone decides
     * between the RabbitMQ and local paths for each call.
     */
    private IStatisticsSchemaService statisticsSchemaService;

    public IStatisticsSchemaService getStatisticsSchemaService() {
        return statisticsSchemaService;
    }

    public StatisticsSchemaServiceMQClient() {
    }

    public RabbitMQServiceInvoker getInvoker() {
        return invoker;
    }

    public void setInvoker(final RabbitMQServiceInvoker invoker) {
        this.invoker = invoker;
    }

    @Override
    public void initialize() {
        // If the bean is absent, the field keeps its current value and calls keep going over
        // RabbitMQ; a later call to initialize can switch them to the local path.
        if (SpringApplicationContext.containsBean("statisticsSchemaServiceImpl")) {
            statisticsSchemaService = (IStatisticsSchemaService)SpringApplicationContext.getBean("statisticsSchemaServiceImpl");
        }
    }

	@Override
	public StatisticsSchemaDefinition getDataSchema(StatisticTypeData statisticType) {
		// Start time is passed as the stat's start and the elapsed nanoseconds as its duration.
		// The flag set in catch makes finally record error true for any throwable, which is then
		// rethrown unchanged. Example: a call that starts at 1,000 ns and returns at 1,500 ns
		// records (1000, 500, false).
		if(statisticsSchemaService == null) { // service not initialized yet - send request through MQ
    		// statService
    		final long start = System.nanoTime(); boolean ie_error = false; try { return getDataSchema_rmq(statisticType);
    		} catch(Throwable ex) { ie_error = true; throw ex;
    		} finally { if (statsService != null) { if (ie_error == false) { statsService.addStat("statisticsSchemaService.getDataSchema", "rmq", false, (start), (System.nanoTime() - start)); 
    		} else { statsService.addStat("statisticsSchemaService.getDataSchema", "rmq", true, (start), (System.nanoTime() - start)); }}}
		} else { // service initialized already - invoke service directly within freedom
    		// statService
    		final long start = System.nanoTime(); boolean ie_error = false; try { return getDataSchema_local(statisticType);
    		} catch(Throwable ex) { ie_error = true; throw ex;
    		} finally { if (statsService != null) { if (ie_error == false) { statsService.addStat("statisticsSchemaService.getDataSchema", "local", false, (start), (System.nanoTime() - start)); 
    		} else { statsService.addStat("statisticsSchemaService.getDataSchema", "local", true, (start), (System.nanoTime() - start)); }}}
		}
	}

	/**
	 * Sends the statistic type as the only argument of a synchronous getDataSchema request and
	 * casts the reply to a schema definition.
	 */
	public StatisticsSchemaDefinition getDataSchema_rmq(StatisticTypeData statisticType) {
		logger.entry(new Object[] { statisticType });
		Object[] array = new Object[] {statisticType};
    	
    	
        // The routing key is built from null and takes no input from the call.
        final String routingKey = RoutingKey.buildRouitingKey(null);
        // The cast throws ClassCastException if a non-null reply is of another type.
        return logger.exit((StatisticsSchemaDefinition) invoker.synchronousInvoke(array, "getDataSchema", routingKey, false));  
	}

    @Override
	public StatisticsSchema getDataSchema() {
		// Same dispatch and timing as the one-argument overload, under the same stat name, so the
		// recorded figures do not tell the two overloads apart.
		if(statisticsSchemaService == null) { // service not initialized yet - send request through MQ
    		// statService
    		final long start = System.nanoTime(); boolean ie_error = false; try { return getDataSchema_rmq();
    		} catch(Throwable ex) { ie_error = true; throw ex;
    		} finally { if (statsService != null) { if (ie_error == false) { statsService.addStat("statisticsSchemaService.getDataSchema", "rmq", false, (start), (System.nanoTime() - start)); 
    		} else { statsService.addStat("statisticsSchemaService.getDataSchema", "rmq", true, (start), (System.nanoTime() - start)); }}}
		} else { // service initialized already - invoke service directly within freedom
    		// statService
    		final long start = System.nanoTime(); boolean ie_error = false; try { return getDataSchema_local();
    		} catch(Throwable ex) { ie_error = true; throw ex;
    		} finally { if (statsService != null) { if (ie_error == false) { statsService.addStat("statisticsSchemaService.getDataSchema", "local", false, (start), (System.nanoTime() - start)); 
    		} else { statsService.addStat("statisticsSchemaService.getDataSchema", "local", true, (start), (System.nanoTime() - start)); }}}
		}
	}

	/**
	 * Shares the operation name getDataSchema with the one-argument request, so the two requests
	 * differ only in their argument count, which here is zero.
	 */
	public StatisticsSchema getDataSchema_rmq() {
		logger.entry();
		Object[] array = new Object[] {}; 
    	
    	
        final String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.exit((StatisticsSchema) invoker.synchronousInvoke(array, "getDataSchema", routingKey, false));  
	}

	/**
	 * Builds a context that names this interface and the given operation with the LOCAL protocol.
	 */
	private ServiceContext createSyncInvokeContext(final String operationName) {
        final ServiceContext context = new ServiceContext();
        context.setServiceInterfaceName(serviceName);
        context.setOperationName(operationName);
        context.setProtocolEnum(ProtocolEnum.LOCAL);
        return context;
    }
    
    /**
     * Checks the field again because the method is public, and throws a retry-later exception when
     * the field is null.
     */
    public StatisticsSchemaDefinition getDataSchema_local(StatisticTypeData statisticType) {
		logger.entry(new Object[] { statisticType });
		final ServiceContext context = createSyncInvokeContext("getDataSchema"); // init service context
		Object returnObject = null; // holds the thrown exception
		// The not-initialized exception raised inside this try is caught by the first handler and
		// passes through unchanged, like any other service runtime exception.
		try {
    		if(statisticsSchemaService == null) { // service  not initialized yet
    			logger.exit("service statisticsSchemaService not initialized yet.");
    			throw new F9RuntimeException("statisticsSchemaService is initializing now, please retry in few seconds.");
    		} else return logger.exit((StatisticsSchemaDefinition) statisticsSchemaService.getDataSchema(statisticType)); // invoke service
		} catch(final F9RuntimeException f9ex) { logger.catching(f9ex); returnObject = f9ex; logger.throwing(f9ex); throw f9ex; // rethrow freedom exception as is
		} catch(final Throwable t) { logger.catching(t); returnObject = t; logger.throwing(t); throw new F9RuntimeException(t); // wrap internal exception and rethrow it
		} 
	}

    /**
     * Same null check and exception handling as the one-argument local call, but it returns the
     * full schema.
     */
    public StatisticsSchema getDataSchema_local() {
		logger.entry();
		final ServiceContext context = createSyncInvokeContext("getDataSchema"); // init service context
		Object returnObject = null; // holds the thrown exception
		try {
    		if(statisticsSchemaService == null) { // service  not initialized yet
    			logger.exit("service statisticsSchemaService not initialized yet.");
    			throw new F9RuntimeException("statisticsSchemaService is initializing now, please retry in few seconds.");
    		} else return logger.exit((StatisticsSchema) statisticsSchemaService.getDataSchema()); // invoke service
		} catch(final F9RuntimeException f9ex) { logger.catching(f9ex); returnObject = f9ex; logger.throwing(f9ex); throw f9ex; // rethrow freedom exception as is
		} catch(final Throwable t) { logger.catching(t); returnObject = t; logger.throwing(t); throw new F9RuntimeException(t); // wrap internal exception and rethrow it
		} 
	}

}
