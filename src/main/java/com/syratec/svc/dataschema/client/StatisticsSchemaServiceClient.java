/*
 * Fetches statistics schemas either from an in-process service bean or over RabbitMQ, and records
 * timing and error stats for each call. initialize() must run first: it looks up the local service
 * and the RabbitMQ invoker in the Spring context and fails if it finds neither. Each public
 * getDataSchema method takes the local path whenever a local service is set, and the RabbitMQ path
 * otherwise, so a single call never tries both. The _local helpers turn any failure into an
 * F9RuntimeException. The _rmq helpers pack the arguments and the operation name for the invoker.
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
   * The logger name is the prefix freedom.initprocessor, a '.', and the fully qualified class
   * name, so its level can be configured under that prefix.
   */
  private final static ILogger logger = Log4jLogger.build("freedom.initprocessor" + '.' + StatisticsSchemaServiceClient.class.getName());
  
  /**
   * Interface name placed into contexts built by createSyncInvokeContext.
   */
  private static String serviceName = "com.syratec.svc.dataschema.interfaces.IStatisticsSchemaService";
  
  /**
   * In-process implementation; while it is non-null, every getDataSchema call goes local and the
   * invoker is not used.
   */
  private IStatisticsSchemaService statisticsSchemaService;
  /**
   * Injected by bean name; when it is null, calls still run but no stats are recorded.
   */
  @Resource(name = "statServiceImpl") private IStatService statsService;
  /**
   * RabbitMQ route, used only when no local service is set.
   */
  private RabbitMQServiceInvoker invoker;

  public IStatisticsSchemaService getStatisticsSchemaService() {
  	logger.trace("getStatisticsSchemaService()");
  	return logger.traceExit("getStatisticsSchemaService returns '<>'", this.statisticsSchemaService);
  }
  public void setStatisticsSchemaService(final IStatisticsSchemaService statisticsSchemaService) {
  	logger.trace("setStatisticsSchemaService(statisticsSchemaService='<>')", statisticsSchemaService);
    this.statisticsSchemaService = statisticsSchemaService; 
    logger.traceExit("setStatisticsSchemaService returns", null);
  }
  public RabbitMQServiceInvoker getInvoker() {
  	logger.trace("getInvoker()");
  	return logger.traceExit("getInvoker returns '<>'", this.invoker);
  }
  public void setInvoker(final RabbitMQServiceInvoker invoker) {
  	logger.trace("setInvoker(invoker='<>')", invoker);
    this.invoker = invoker;
    logger.traceExit("setInvoker returns", null);
  }
  /**
   * A service set through the setter is kept, because each lookup runs only while the field is
   * still null, and the proxy bean wins over the impl bean. The invoker is replaced whenever the
   * context holds its bean, even if setInvoker already supplied one.
   */
  @Override
  public void initialize() {
  	logger.trace("initialize()");
  	if (this.statisticsSchemaService == null && SpringApplicationContext.containsBean("statisticsSchemaServiceProxy")) {
      this.statisticsSchemaService = (IStatisticsSchemaService)SpringApplicationContext.getBean("statisticsSchemaServiceProxy"); 
    }
  	if (this.statisticsSchemaService == null && SpringApplicationContext.containsBean("statisticsSchemaServiceImpl")) {
      this.statisticsSchemaService = (IStatisticsSchemaService)SpringApplicationContext.getBean("statisticsSchemaServiceImpl"); 
    }
    if (SpringApplicationContext.containsBean("statisticsSchemaServiceRabbitMQServiceInvoker")) {
      this.invoker = (RabbitMQServiceInvoker)SpringApplicationContext.getBean("statisticsSchemaServiceRabbitMQServiceInvoker"); 
    }

    // Fails at startup, rather than on the first call, when neither route is available.
    if (this.invoker == null && this.statisticsSchemaService == null)
      throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
    logger.traceExit("initialize returns", null);
  }
  /**
   * Times the call with System.nanoTime and reports it under one key, tagged local or rmq, with an
   * error flag. An exception is rethrown unchanged once the flag is set, so the finally block
   * still records the failure. For example, a call that fails after 3 ms is reported with
   * error=true and an elapsed value of 3,000,000 ns.
   */
  public StatisticsSchemaDefinition getDataSchema(final StatisticTypeData statisticType) {
  	logger.trace("getDataSchema(statisticType='<>')", statisticType);
    // A failure on the local path goes straight to the caller; there is no fallback to RabbitMQ.
    if (statisticsSchemaService != null) {
    	long start = System.nanoTime();
    	boolean ie_error = false;
    	try {
	  	  return logger.traceExit("getDataSchema returns '<>'", getDataSchema_local(statisticType));
  	  	} catch (Throwable ex) {
  	  	  ie_error = true;
  	  	  throw ex;
  	  	} finally {
  	  	  if (statsService != null) {
  	  	  if (!ie_error) statsService.addStat("statisticsSchemaService.getDataSchema", "local", false, start, (System.nanoTime() - start));
  	  	  else statsService.addStat("statisticsSchemaService.getDataSchema", "local", true, start, (System.nanoTime() - start));
          }
  	  	}
    }
    // Reached only when no local service is set, so it relies on initialize having installed the
    // invoker.
    long start = System.nanoTime();
    boolean ie_error = false;
    try {
      return logger.traceExit("getDataSchema returns '<>'", getDataSchema_rmq(statisticType));
    } catch (Throwable ex) {
      ie_error = true;
      throw ex;
    } finally {
      if (statsService != null) {
          if (!ie_error) statsService.addStat("statisticsSchemaService.getDataSchema", "rmq", false, start, (System.nanoTime() - start));
          else statsService.addStat("statisticsSchemaService.getDataSchema", "rmq", true, start, (System.nanoTime() - start));
      }
    }
  }
  /**
   * Wraps the single argument in a one-element array and invokes the remote getDataSchema
   * operation synchronously on a routing key built from null. The reply is cast to
   * StatisticsSchemaDefinition, so a reply of another type raises ClassCastException.
   */
  private StatisticsSchemaDefinition getDataSchema_rmq(final StatisticTypeData statisticType) {
  	logger.info("getDataSchema_rmq(statisticType='<>')", statisticType);
  	
  	final Object[] array = new Object[1];
  	array[0] = statisticType;
  	final String routingKey = RoutingKey.buildRouitingKey(null);
  	
  		return logger.infoExit("getDataSchema_rmq returns '<>'", (StatisticsSchemaDefinition)this.invoker.synchronousInvoke(array, "getDataSchema", routingKey, false));

  
  
  
};
  /**
   * Uses the same local-then-rmq dispatch and stats recording as the typed overload, under the
   * same stats key, so the timings of both overloads are reported together.
   */
  public StatisticsSchema getDataSchema() {
  	logger.trace("getDataSchema()");
      if (statisticsSchemaService != null) {
    	long start = System.nanoTime();
    	boolean ie_error = false;
    	try {
	  	  return logger.traceExit("getDataSchema returns '<>'", getDataSchema_local());
  	  	} catch (Throwable ex) {
  	  	  ie_error = true;
  	  	  throw ex;
  	  	} finally {
  	  	  if (statsService != null) {
  	  	  if (!ie_error) statsService.addStat("statisticsSchemaService.getDataSchema", "local", false, start, (System.nanoTime() - start));
  	  	  else statsService.addStat("statisticsSchemaService.getDataSchema", "local", true, start, (System.nanoTime() - start));
          }
  	  	}
      }
    long start = System.nanoTime();
    boolean ie_error = false;
    try {
      return logger.traceExit("getDataSchema returns '<>'", getDataSchema_rmq());
    } catch (Throwable ex) {
      ie_error = true;
      throw ex;
    } finally {
      if (statsService != null) {
          if (!ie_error) statsService.addStat("statisticsSchemaService.getDataSchema", "rmq", false, start, (System.nanoTime() - start));
          else statsService.addStat("statisticsSchemaService.getDataSchema", "rmq", true, start, (System.nanoTime() - start));
      }
    }
  }
  /**
   * Sends an empty argument array under the same operation name as the typed overload; only the
   * argument count and the cast of the reply differ.
   */
  private StatisticsSchema getDataSchema_rmq() {
  	logger.info("getDataSchema_rmq()");
  	
  	final Object[] array = new Object[0];
  	final String routingKey = RoutingKey.buildRouitingKey(null);
  	
  		return logger.infoExit("getDataSchema_rmq returns '<>'", (StatisticsSchema)this.invoker.synchronousInvoke(array, "getDataSchema", routingKey, false));

  
  
  
};
  /**
   * Builds a context that names this service's interface and the given operation, with the LOCAL
   * protocol.
   */
  private ServiceContext createSyncInvokeContext(final String operationName) {
    final ServiceContext context = new ServiceContext();
    context.setServiceInterfaceName(StatisticsSchemaServiceClient.serviceName);
    context.setOperationName(operationName);
    context.setProtocolEnum(ProtocolEnum.LOCAL);
    return context;
  };
  /**
   * The null check covers calls made before initialize has found a service, and gives a retry
   * message instead of a NullPointerException.
   */
  private StatisticsSchemaDefinition getDataSchema_local(final StatisticTypeData statisticType) {
    try {  
	    if (this.statisticsSchemaService == null) {
	    	logger.trace("service statisticsSchemaService not initialized yet.");
	    	throw new F9RuntimeException("statisticsSchemaService is initializing now, please retry in few seconds.");
	    }
	    return statisticsSchemaService.getDataSchema(statisticType);
    } catch(final F9RuntimeException f9ex) {
      logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
      throw logger.throwing(f9ex);
    } catch(final Throwable t) {
    	logger.catching(t);
    	if (t.getCause() != null) logger.catching(t.getCause());
      throw new F9RuntimeException(logger.throwing(t));
    }
  };
  /**
   * Mirrors the typed helper but calls the no-argument getDataSchema, with the same checks,
   * logging and wrapping.
   */
  private StatisticsSchema getDataSchema_local() {
    try {  
	    if (this.statisticsSchemaService == null) {
	    	logger.trace("service statisticsSchemaService not initialized yet.");
	    	throw new F9RuntimeException("statisticsSchemaService is initializing now, please retry in few seconds.");
	    }
	    return statisticsSchemaService.getDataSchema();
    } catch(final F9RuntimeException f9ex) {
      logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
      throw logger.throwing(f9ex);
    } catch(final Throwable t) {
    	logger.catching(t);
    	if (t.getCause() != null) logger.catching(t.getCause());
      throw new F9RuntimeException(logger.throwing(t));
    }
  };
}
