/*
 * Routes every IStatService call either to an in-process stat service or over RabbitMQ through a
 * synchronous invoker, choosing per call by whether statService is null. initialize() fills
 * statService from Spring beans and loads the invoker bean; each public operation then sends its
 * call to a private _local helper or a private _rmq helper. Each public operation times its own
 * call with System.nanoTime and, when the injected statsService is present, records the duration
 * and an error flag under "statService.<operation>" with transport "local" or "rmq". The _local
 * helpers wrap failures in F9RuntimeException; the _rmq helpers pack the arguments into an Object
 * array for invoker.synchronousInvoke.
 */
package com.syratec.core.stat.client;

import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.Metrics;
import com.syratec.core.stat.StatLevel;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;

import java.util.Map;

import javax.annotation.Resource;

/**
 * Dual mode client capable of switching between direct
 * and invoker based calls.
 */
public class StatServiceClient implements IStatService, IBeanInitProcessor {
    /**
     * All trace and info output of this class goes to one logger category: the class name under
     * the "freedom.initprocessor." prefix.
     */
    private static final ILogger logger = Log4jLogger.build(
            "freedom.initprocessor." + StatServiceClient.class.getName());
    
    /**
     * Interface name that createSyncInvokeContext writes into each ServiceContext it builds.
     */
    private static String serviceName = "com.syratec.core.stat.interfaces.IStatService";
    /**
     * Direct-mode target. When it is non-null, every public operation takes the local path. When
     * it is null, every public operation goes over RabbitMQ.
     */
    private com.syratec.core.stat.interfaces.IStatService statService; 
    /**
     * Used only by the _rmq helpers. If it is still null when the rmq path runs, the
     * synchronousInvoke call throws a NullPointerException.
     */
    private RabbitMQServiceInvoker invoker;
  	/**
  	 * Injected by bean name and used only to record the timing of this client's own calls. When it
  	 * is null, calls run without being timed.
  	 */
  	@Resource(name = "statServiceImpl")  
    private IStatService statsService;
    
    // getters/setters.
    public com.syratec.core.stat.interfaces.IStatService getStatService() {
        // The getter returns whatever traceExit hands back for statService, so trace logging wraps
        // the read.
        logger.trace("getStatService()");
        
        return logger.traceExit("getStatService returns '<>'", statService);
    }
     /**
     * @param statService the statService to set
     */
    public void setStatService(com.syratec.core.stat.interfaces.IStatService statService) {
        // Setting this before initialize() runs keeps it, because initialize() fills statService
        // only while it is still null.
        logger.trace("setStatService(statService='<>')", new Object[]{ statService });
        this.statService = statService;

        logger.traceExit("setStatService returns", null);
    }
    
    public RabbitMQServiceInvoker getInvoker() {
        logger.trace("getInvoker()");
        
        return logger.traceExit("getInvoker returns '<>'", invoker);
    }
     /**
     * @param invoker the invoker to set
     */
    public void setInvoker(RabbitMQServiceInvoker invoker) {
        // initialize() later replaces this value if the "statServiceRabbitMQServiceInvoker" bean
        // exists.
        logger.trace("setInvoker(invoker='<>')", new Object[]{ invoker });
        this.invoker = invoker;

        logger.traceExit("setInvoker returns", null);
    }
    
    // operations.
    
    @Override
    public void initialize() {
        // Called once the bean is set up. It must run, or both setters must be used, before any
        // operation; otherwise the rmq path has no invoker.
        logger.trace("initialize()");
         
        // init direct mode
        if(statService == null && SpringApplicationContext.containsBean("statServiceProxy")) {
            statService = (com.syratec.core.stat.interfaces.IStatService) SpringApplicationContext.getBean("statServiceProxy");
        }

        // init direct mode
        if(statService == null && SpringApplicationContext.containsBean("statServiceImpl")) {
            statService = (com.syratec.core.stat.interfaces.IStatService) SpringApplicationContext.getBean("statServiceImpl");
        }

        // init invoker mode
        if(SpringApplicationContext.containsBean("statServiceRabbitMQServiceInvoker")) {
            // Unlike statService, this lookup overwrites any invoker set earlier. It is loaded
            // even when statService is set, although the rmq path is then not taken.
            invoker = (RabbitMQServiceInvoker) SpringApplicationContext.getBean("statServiceRabbitMQServiceInvoker");
        }
        
        // check configuration
        if(invoker == null && statService == null) {
            // Only the case where neither target is available is rejected. Either the invoker or
            // statService alone is enough for calls to go through.
            throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
        }
        logger.traceExit("initialize returns", null);
    }
    
    @Override
    public void addMetrics(Metrics metrics) {
        // From here on, every public operation has the same shape: choose the mode, time the
        // delegate call, then record the stat in finally.
        logger.trace("addMetrics(metrics='<>')", new Object[]{ metrics });
        // The mode is chosen again on each call, so a later setStatService changes the route of
        // later calls.
        if(statService == null) {
            // The clock starts before the delegate call. The recorded duration is the end time
            // minus start; example: start 1000 and end 4500 give 3500 ns.
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                addMetrics_rmq(metrics);
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                // If statsService.addStat itself throws inside finally, that exception replaces
                // whatever the delegate threw or returned.
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("statService.addMetrics", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("statService.addMetrics", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // This branch is reached only when statService was non-null at the check above.
                addMetrics_local(metrics);
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("statService.addMetrics", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("statService.addMetrics", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

        // Reached only on success, because both branches rethrow on failure.
        logger.traceExit("addMetrics returns", null);
    }
    
    private void addMetrics_rmq(Metrics metrics) {
        // The rmq helpers log at info level, while the public operations log at trace level.
        logger.info("addMetrics_rmq(metrics='<>')", new Object[]{ metrics });

        // Argument positions in the array are passed to the remote operation "addMetrics" in this
        // order.
        Object[] array = new Object[1];
        array[0] = metrics;
        
        // The routing key is built with a null argument. The key is passed, together with the
        // operation name, to synchronousInvoke.
        String routingKey = RoutingKey.buildRouitingKey(null);
        // The call is synchronous, but its result is discarded because addMetrics returns nothing.
        invoker.synchronousInvoke(array, "addMetrics", routingKey, false);
        
        logger.infoExit("addMetrics_rmq returns", null);
    }
    
    @Override
    public boolean updateMetricConfig(com.syratec.core.stat.MetricConfig metricConfig) {
        logger.trace("updateMetricConfig(metricConfig='<>')", new Object[]{ metricConfig });
        if(statService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // The value is computed inside try, and finally runs before it reaches the caller.
                // The recorded duration therefore includes the traceExit logging.
                return logger.traceExit("updateMetricConfig returns '<>'", updateMetricConfig_rmq(metricConfig));
            } catch(Throwable ex) {
                ie_error = true;
                // Failures from the remote call or from the unboxing in the helper both set the
                // error flag before propagating.
                throw ex;
            } finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("statService.updateMetricConfig", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("statService.updateMetricConfig", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // In the local path, updateMetricConfig_local has already wrapped any failure into
                // an F9RuntimeException before it reaches this catch.
                return logger.traceExit("updateMetricConfig returns '<>'", updateMetricConfig_local(metricConfig));
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("statService.updateMetricConfig", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("statService.updateMetricConfig", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }
    
    /**
     * The reply must be a non-null Boolean: the (boolean) cast unboxes it, so a null reply throws
     * NullPointerException and a reply of another type throws ClassCastException.
     */
    private boolean updateMetricConfig_rmq(com.syratec.core.stat.MetricConfig metricConfig) {
        logger.info("updateMetricConfig_rmq(metricConfig='<>')", new Object[]{ metricConfig });

        Object[] array = new Object[1];
        array[0] = metricConfig;
        
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("updateMetricConfig_rmq returns '<>'", 
                (boolean) invoker.synchronousInvoke(array, "updateMetricConfig", routingKey, false));
    }
    
    @Override
    public boolean isStatEnabledForMetric(String metric) {
        // Queries go through the same timing wrapper as updates, so each check also records an
        // "isStatEnabledForMetric" stat when statsService is set.
        logger.trace("isStatEnabledForMetric(metric='<>')", new Object[]{ metric });
        if(statService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // This is a remote round trip in rmq mode, so each check costs one synchronous
                // invoke.
                return logger.traceExit("isStatEnabledForMetric returns '<>'", isStatEnabledForMetric_rmq(metric));
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("statService.isStatEnabledForMetric", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("statService.isStatEnabledForMetric", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("isStatEnabledForMetric returns '<>'", isStatEnabledForMetric_local(metric));
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("statService.isStatEnabledForMetric", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("statService.isStatEnabledForMetric", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }
    
    /**
     * Sends the metric name as the only argument and unboxes the remote boolean reply, with the
     * same null and type rules as updateMetricConfig_rmq.
     */
    private boolean isStatEnabledForMetric_rmq(String metric) {
        logger.info("isStatEnabledForMetric_rmq(metric='<>')", new Object[]{ metric });

        Object[] array = new Object[1];
        array[0] = metric;
        
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("isStatEnabledForMetric_rmq returns '<>'", 
                (boolean) invoker.synchronousInvoke(array, "isStatEnabledForMetric", routingKey, false));
    }
    
    @Override
    public com.syratec.core.stat.IStatConfig getStatConfig() {
        logger.trace("getStatConfig()");
        // As in the other operations, statService being null selects RabbitMQ.
        if(statService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // The returned IStatConfig is whatever object comes back from the invoker.
                return logger.traceExit("getStatConfig returns '<>'", getStatConfig_rmq());
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("statService.getStatConfig", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("statService.getStatConfig", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getStatConfig returns '<>'", getStatConfig_local());
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("statService.getStatConfig", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("statService.getStatConfig", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }
    
    private com.syratec.core.stat.IStatConfig getStatConfig_rmq() {
        logger.info("getStatConfig_rmq()");

        // The array is empty because getStatConfig takes no arguments.
        Object[] array = new Object[0];
        
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getStatConfig_rmq returns '<>'", 
                (com.syratec.core.stat.IStatConfig) invoker.synchronousInvoke(array, "getStatConfig", routingKey, false));
    }
    
    @Override
    public void addStat(String metric, String transport, boolean invocationError, long startNanoTime, long durationNanoTime) {
        logger.trace("addStat(metric='<>', transport='<>', invocationError='<>', startNanoTime='<>', durationNanoTime='<>')", 
                new Object[]{ metric, transport, invocationError, startNanoTime, durationNanoTime });
        // This operation records stats about the stats call itself: the caller's metric is
        // forwarded, and a second record named "statService.addStat" times that forwarding.
        if(statService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // All five caller values are forwarded as given; nothing here checks that
                // durationNanoTime or startNanoTime are in range.
                addStat_rmq(metric, transport, invocationError, startNanoTime, durationNanoTime);
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("statService.addStat", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("statService.addStat", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                addStat_local(metric, transport, invocationError, startNanoTime, durationNanoTime);
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("statService.addStat", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("statService.addStat", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }

        logger.traceExit("addStat returns", null);
    }
    
    private void addStat_rmq(String metric, String transport, boolean invocationError, long startNanoTime, long durationNanoTime) {
        logger.info(
                "addStat_rmq(metric='<>', transport='<>', invocationError='<>', startNanoTime='<>', durationNanoTime='<>')", 
                new Object[]{ metric, transport, invocationError, startNanoTime, durationNanoTime });

        // The array order must match the addStat parameter order: metric, transport,
        // invocationError, startNanoTime, durationNanoTime.
        Object[] array = new Object[5];
        array[0] = metric;
        array[1] = transport;
        // Primitive arguments are autoboxed here, to Boolean and to Long, when they are stored in
        // the Object array.
        array[2] = invocationError;
        array[3] = startNanoTime;
        array[4] = durationNanoTime;
        
        String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "addStat", routingKey, false);
        
        logger.infoExit("addStat_rmq returns", null);
    }
    
    @Override
    public Map<String, com.syratec.core.stat.StatStore> getStats(StatLevel level) {
        logger.trace("getStats(level='<>')", new Object[]{ level });
        // Reading stats is timed as well, so each call to getStats adds a "statService.getStats"
        // record when statsService is set.
        if(statService == null) {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                // In rmq mode, the map comes back from the invoker as a single reply object.
                return logger.traceExit("getStats returns '<>'", getStats_rmq(level));
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("statService.getStats", "rmq", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("statService.getStats", "rmq", true, start, System.nanoTime() - start);
                    }
                }
            }
        } else {
            long start = System.nanoTime();
            boolean ie_error = false;
            try {
                return logger.traceExit("getStats returns '<>'", getStats_local(level));
            } catch(Throwable ex) {
                ie_error = true;
                throw ex;
            } finally {
                if (statsService != null) {
                    if (ie_error == false) {
                        statsService.addStat("statService.getStats", "local", false, start, System.nanoTime() - start);
                    } else {
                        statsService.addStat("statService.getStats", "local", true, start, System.nanoTime() - start);
                    }
                }
            }
        }
    }
    
    /**
     * Sends the level as the only argument and returns the remote reply as a map keyed by String.
     */
    private Map<String, com.syratec.core.stat.StatStore> getStats_rmq(StatLevel level) {
        logger.info("getStats_rmq(level='<>')", new Object[]{ level });

        Object[] array = new Object[1];
        array[0] = level;
        
        String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getStats_rmq returns '<>'", 
                (Map<String, com.syratec.core.stat.StatStore>) invoker.synchronousInvoke(array, "getStats", routingKey, false));
    }
    
    /**
     * Builds a context for a named operation on the stat interface, using the LOCAL protocol. Each
     * call creates a new context object.
     */
    private ServiceContext createSyncInvokeContext(String operationName){
        // A new context is created per call, so no context state is shared between operations.
        ServiceContext context = new ServiceContext();
        context.setServiceInterfaceName(serviceName);
        context.setOperationName(operationName);
        // The protocol is fixed to LOCAL whatever the operation name is.
        context.setProtocolEnum(ProtocolEnum.LOCAL);  
        return context;
    }
    
    /**
     * Delegates to the direct target and normalises failures, so callers only ever see
     * F9RuntimeException from this helper.
     */
    private void addMetrics_local(Metrics metrics) {
        try {
            // The public operation has already checked statService. This check fails only if
            // statService became null after that, for example through setStatService(null).
            if (statService == null) {
                logger.trace("service statService not initialized yet.");
                // The message asks the caller to retry, so it reports a temporary not-ready state
                // rather than a configuration error.
                throw new F9RuntimeException("statService is initializing now, please retry in few seconds.");
            } 
            statService.addMetrics(metrics);
        } 
        catch (F9RuntimeException f9ex){
            //handle Freedom runtime exception 
            logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } 
        catch (Throwable t) {
            // Any other throwable, Errors included, is logged together with its direct cause when
            // it has one.
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            
            // The new F9RuntimeException wraps whatever logger.throwing returns for t, so the
            // original failure is kept inside the wrapper.
            F9RuntimeException ftex = new F9RuntimeException(logger.throwing(t));
            throw ftex;
        } 
    }
    
    /**
     * Same guard and wrapping as addMetrics_local. The boolean comes straight from the direct
     * target.
     */
    private boolean updateMetricConfig_local(com.syratec.core.stat.MetricConfig metricConfig) {
        try {
            if (statService == null) {
                logger.trace("service statService not initialized yet.");
                // Thrown inside try, so the F9RuntimeException catch below logs it and rethrows it
                // as it is.
                throw new F9RuntimeException("statService is initializing now, please retry in few seconds.");
            } 
            return statService.updateMetricConfig(metricConfig);
        } 
        catch (F9RuntimeException f9ex){
            //handle Freedom runtime exception 
            logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } 
        catch (Throwable t) {
            // The first-level cause is logged as well, but deeper causes are not.
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            
            F9RuntimeException ftex = new F9RuntimeException(logger.throwing(t));
            throw ftex;
        } 
    }
    
    /**
     * Same guard and wrapping as the other local helpers. A false result from statService is
     * passed back unchanged.
     */
    private boolean isStatEnabledForMetric_local(String metric) {
        try {
            if (statService == null) {
                logger.trace("service statService not initialized yet.");
                throw new F9RuntimeException("statService is initializing now, please retry in few seconds.");
            } 
            // On success, nothing is logged here beyond the trace that the public operation
            // writes.
            return statService.isStatEnabledForMetric(metric);
        } 
        catch (F9RuntimeException f9ex){
            //handle Freedom runtime exception 
            logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } 
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            
            // After wrapping, the caller's catch block sees an F9RuntimeException rather than the
            // original type.
            F9RuntimeException ftex = new F9RuntimeException(logger.throwing(t));
            throw ftex;
        } 
    }
    
    /**
     * Returns the direct target's config object itself; no copy is made in this code.
     */
    private com.syratec.core.stat.IStatConfig getStatConfig_local() {
        try {
            if (statService == null) {
                logger.trace("service statService not initialized yet.");
                throw new F9RuntimeException("statService is initializing now, please retry in few seconds.");
            } 
            // A null config from statService is returned as null without any check.
            return statService.getStatConfig();
        } 
        catch (F9RuntimeException f9ex){
            //handle Freedom runtime exception 
            logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } 
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            
            F9RuntimeException ftex = new F9RuntimeException(logger.throwing(t));
            throw ftex;
        } 
    }
    
    /**
     * Forwards all five values to the direct target in the same order it received them.
     */
    private void addStat_local(String metric, String transport, boolean invocationError, long startNanoTime, long durationNanoTime) {
        try {
            if (statService == null) {
                logger.trace("service statService not initialized yet.");
                throw new F9RuntimeException("statService is initializing now, please retry in few seconds.");
            } 
            // statService receives exactly the values the caller passed, without any adjustment.
            statService.addStat(metric, transport, invocationError, startNanoTime, durationNanoTime);
        } 
        catch (F9RuntimeException f9ex){
            //handle Freedom runtime exception 
            logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } 
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            
            // The wrapped failure then reaches addStat, which records it as a "local" error before
            // rethrowing it.
            F9RuntimeException ftex = new F9RuntimeException(logger.throwing(t));
            throw ftex;
        } 
    }
    
    /**
     * Returns the direct target's map as it is, or an F9RuntimeException on any failure.
     */
    private Map<String, com.syratec.core.stat.StatStore> getStats_local(StatLevel level) {
        try {
            if (statService == null) {
                logger.trace("service statService not initialized yet.");
                throw new F9RuntimeException("statService is initializing now, please retry in few seconds.");
            } 
            // The returned map is the one statService produced; this client does not copy or
            // filter it.
            return statService.getStats(level);
        } 
        catch (F9RuntimeException f9ex){
            //handle Freedom runtime exception 
            logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
        } 
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            
            // As in every local helper, an exception that is not an F9RuntimeException is wrapped
            // exactly once.
            F9RuntimeException ftex = new F9RuntimeException(logger.throwing(t));
            throw ftex;
        } 
    }
    
}
