/*
 * Wraps the server status operations so that each call either runs on a local service object or is
 * sent as a synchronous RabbitMQ request. initialize() fills the local reference and the invoker
 * from the Spring context and throws when both stay null, so the operations depend on it, or on
 * the two setters, having run first. Each of the 17 interface operations checks
 * serverStatusService at call time. When that field is null, the call goes to a private _rmq
 * helper, which packs the arguments into an Object array and passes them with the operation name
 * to invoker.synchronousInvoke; otherwise a private _local helper calls the local object and turns
 * failures into F9RuntimeException. Each of those operations is timed with System.nanoTime and,
 * when statsService is present, recorded with the path tag "rmq" or "local" and an error flag.
 */
package com.syratec.core.status.client;

import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.db.data.SourceType;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.core.status.data.ChannelStatuses;
import com.syratec.core.status.data.ServerStatus;
import com.syratec.core.status.interfaces.IServerStatusService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;

import javax.annotation.Resource;

/**
 * The choice between the local and remote path is made again on every call, from the current value
 * of serverStatusService. When that field and the invoker are both set at call time, the local
 * object is used and the invoker is not touched.
 */
public class ServerStatusServiceClient
  implements IServerStatusService, IBeanInitProcessor
{
  /**
   * The log category is the class name prefixed with "freedom.initprocessor.", so the trace and
   * info output of this class is controlled under that prefix in the Log4j configuration.
   */
  private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + ServerStatusServiceClient.class.getName());
  /**
   * Interface name written into the contexts built by createSyncInvokeContext. It is static, so
   * every instance of this client shares the one value.
   */
  private static String serviceName = "com.syratec.core.status.interfaces.IServerStatusService";
  /**
   * Injected by the bean name "statServiceImpl". Each operation tests it for null before calling
   * addStat, so without this bean the calls still work and only the timing records are lost.
   */
  @Resource(name="statServiceImpl")
  private IStatService statsService;
  /**
   * Remote path. Only the _rmq helpers read it, and they run only when serverStatusService is null
   * at call time. It is set by setInvoker and may be replaced by initialize().
   */
  private RabbitMQServiceInvoker invoker;
  /**
   * Local path. A non-null value sends every operation to the matching _local helper instead of
   * over RabbitMQ.
   */
  private IServerStatusService serverStatusService;
  
  public IServerStatusService getServerStatusService()
  {
    logger.trace("getServerStatusService()", new Object[0]);
    // traceExit hands back the value it logs, so the trace and the return share one expression.
    // Every result in this class is returned through the same idiom.
    return logger.traceExit("getServerStatusService returns '<>'", serverStatusService);
  }
  
  public void setServerStatusService(IServerStatusService serverStatusService)
  {
    logger.trace("setServerStatusService(serverStatusService='<>')", new Object[] { serverStatusService });
    // A value set here before initialize() is kept, because initialize() looks up beans only while
    // this field is null. Setting null later moves all following calls to the RabbitMQ path.
    this.serverStatusService = serverStatusService;
    logger.traceExit("setServerStatusService returns", null);
  }
  
  public RabbitMQServiceInvoker getInvoker()
  {
    logger.trace("getInvoker()", new Object[0]);
    return logger.traceExit("getInvoker returns '<>'", invoker);
  }
  
  public void setInvoker(RabbitMQServiceInvoker invoker)
  {
    logger.trace("setInvoker(invoker='<>')", new Object[] { invoker });
    // Unlike the local service, an invoker set here is overwritten by initialize() whenever the
    // context holds the bean "serverStatusServiceRabbitMQServiceInvoker".
    this.invoker = invoker;
    logger.traceExit("setInvoker returns", null);
  }
  
  // Resolves a local service bean if present; otherwise calls go over RabbitMQ via the invoker.
  @Override
  public void initialize()
  {
    logger.trace("initialize()", new Object[0]);
    // The proxy bean is tried first. containsBean is checked before getBean, so a name missing
    // from the context falls through to the next candidate.
    if ((serverStatusService == null) && (SpringApplicationContext.containsBean("serverStatusServiceProxy"))) {
      serverStatusService = ((IServerStatusService)SpringApplicationContext.getBean("serverStatusServiceProxy"));
    }
    // This is reached with a still-null field only when there was no proxy bean and nothing was
    // injected through the setter. Example: a context holding both beans yields the proxy, and a
    // context holding only the impl yields the impl.
    if ((serverStatusService == null) && (SpringApplicationContext.containsBean("serverStatusServiceImpl"))) {
      serverStatusService = ((IServerStatusService)SpringApplicationContext.getBean("serverStatusServiceImpl"));
    }
    // The field is not checked for null here. If the bean exists, it replaces any invoker given
    // through setInvoker; if it does not, the earlier invoker stays.
    if (SpringApplicationContext.containsBean("serverStatusServiceRabbitMQServiceInvoker")) {
      invoker = ((RabbitMQServiceInvoker)SpringApplicationContext.getBean("serverStatusServiceRabbitMQServiceInvoker"));
    }
    // Either path alone is enough. The exception is thrown only when neither a local service nor
    // an invoker is available, and in that case the exit trace below is not logged.
    if ((invoker == null) && (serverStatusService == null))
    {
      throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
    }
    logger.traceExit("initialize returns", null);
  }
  
  @Override
  public boolean isAerospikeQualifiedToConnect()
  {
    boolean bool;
    logger.trace("isAerospikeQualifiedToConnect()", new Object[0]);
    
    // A null local service selects the RabbitMQ path. This block always returns or throws, so the
    // local block below runs only when the field was non-null.
    if (serverStatusService == null) {
      // Start time in nanoseconds. addStat receives both this value and the elapsed time; for
      // example, a start of 5_000_000 and an end of 5_750_000 record a duration of 750_000 ns.
      long start = System.nanoTime();
      // Stays false unless the catch block runs, so the finally block can tell success from
      // failure without seeing the exception itself.
      boolean ie_error = false;
      try
      {
        bool = logger.traceExit("isAerospikeQualifiedToConnect returns '<>'", isAerospikeQualifiedToConnect_rmq());
        
        return bool;
      }
      catch (Throwable ex)
      {
        // The flag is set before the rethrow so that the finally block records this call as
        // failed. The exception reaches the caller as it was thrown.
        ie_error = true;
        throw ex;
      } finally {
        // Stats are optional: without a stats service the elapsed time is still measured but is
        // not stored anywhere.
        if (statsService != null) {
          if (!ie_error) {
            // The arguments are the operation key, the path tag, the error flag, the start time
            // and the elapsed nanoseconds. On this success branch the error flag is false.
            statsService.addStat("serverStatusService.isAerospikeQualifiedToConnect", "rmq", false, start, System.nanoTime() - start);
          }
          else {
            // The same record with the error flag set to true, written while the exception is
            // still on its way to the caller.
            statsService.addStat("serverStatusService.isAerospikeQualifiedToConnect", "rmq", true, start, System.nanoTime() - start);
          }
        }
      }
    }
    
    // Local path, reached only when serverStatusService was non-null at the check above. It
    // mirrors the remote block but uses the tag "local".
    long start = System.nanoTime();
    boolean ie_error = false;
    try
    {
      // The _local helper reports any failure as an F9RuntimeException, and the catch below marks
      // that as an error in the stats.
      bool = logger.traceExit("isAerospikeQualifiedToConnect returns '<>'", isAerospikeQualifiedToConnect_local());
      
      return bool;
    }
    catch (Throwable ex)
    {
      ie_error = true;
      throw ex;
    } finally {
      if (statsService != null) {
        if (!ie_error) {
          statsService.addStat("serverStatusService.isAerospikeQualifiedToConnect", "local", false, start, System.nanoTime() - start);
        }
        else {
          statsService.addStat("serverStatusService.isAerospikeQualifiedToConnect", "local", true, start, System.nanoTime() - start);
        }
      }
    }
  }
  
  /**
   * Sends the operation with no arguments and unboxes the reply. A reply that is not a Boolean
   * fails with ClassCastException and a null reply fails with NullPointerException; the caller
   * records either one as an error.
   */
  private boolean isAerospikeQualifiedToConnect_rmq()
  {
    // This helper logs at info level, while the public wrapper logs only at trace, so remote calls
    // are visible at info level.
    logger.info("isAerospikeQualifiedToConnect_rmq()", new Object[0]);
    // The array is empty because this operation takes no parameters. Its length and order must
    // match the parameters of the operation named in the invoke call.
    Object[] array = new Object[0];
    // The routing key is built from a null argument, the same way as in every other _rmq helper in
    // this class.
    String routingKey = RoutingKey.buildRouitingKey(null);
    // The string literal names the operation to invoke. infoExit returns a Boolean here, which is
    // why booleanValue() is called a second time.
    return logger.infoExit("isAerospikeQualifiedToConnect_rmq returns '<>'", ((Boolean)invoker.synchronousInvoke(array, "isAerospikeQualifiedToConnect", routingKey, false)).booleanValue()).booleanValue();
  }
  
  @Override
  public boolean isSCCRabbitMQConnected()
  {
    boolean bool;
    logger.trace("isSCCRabbitMQConnected()", new Object[0]);
    
    // Same two-block dispatch and timing as isAerospikeQualifiedToConnect, recorded under the key
    // "serverStatusService.isSCCRabbitMQConnected".
    if (serverStatusService == null) {
      long start = System.nanoTime();
      boolean ie_error = false;
      try
      {
        bool = logger.traceExit("isSCCRabbitMQConnected returns '<>'", isSCCRabbitMQConnected_rmq());
        
        return bool;
      }
      catch (Throwable ex)
      {
        // Marks the failure for the finally block. The original exception continues to the caller
        // unchanged.
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat("serverStatusService.isSCCRabbitMQConnected", "rmq", false, start, System.nanoTime() - start);
          }
          else {
            statsService.addStat("serverStatusService.isSCCRabbitMQConnected", "rmq", true, start, System.nanoTime() - start);
          }
        }
      }
    }
    
    long start = System.nanoTime();
    boolean ie_error = false;
    try
    {
      bool = logger.traceExit("isSCCRabbitMQConnected returns '<>'", isSCCRabbitMQConnected_local());
      
      return bool;
    }
    catch (Throwable ex)
    {
      ie_error = true;
      throw ex;
    } finally {
      if (statsService != null) {
        if (!ie_error) {
          statsService.addStat("serverStatusService.isSCCRabbitMQConnected", "local", false, start, System.nanoTime() - start);
        }
        else {
          statsService.addStat("serverStatusService.isSCCRabbitMQConnected", "local", true, start, System.nanoTime() - start);
        }
      }
    }
  }
  
  /**
   * The reply is cast to Boolean, so the remote side must answer this operation with a boolean
   * value; null or any other type raises an exception here.
   */
  private boolean isSCCRabbitMQConnected_rmq()
  {
    logger.info("isSCCRabbitMQConnected_rmq()", new Object[0]);
    Object[] array = new Object[0];
    String routingKey = RoutingKey.buildRouitingKey(null);
    return logger.infoExit("isSCCRabbitMQConnected_rmq returns '<>'", ((Boolean)invoker.synchronousInvoke(array, "isSCCRabbitMQConnected", routingKey, false)).booleanValue()).booleanValue();
  }
  
  @Override
  public void setSolrConnected(boolean connected)
  {
    logger.trace("setSolrConnected(connected='<>')", new Object[] { Boolean.valueOf(connected) });
    
    // Void operations use if/else instead of an early return, so the closing traceExit runs after
    // either branch completes normally.
    if (serverStatusService == null) {
      long start = System.nanoTime();
      boolean ie_error = false;
      try
      {
        // No value comes back; success means only that the invoker did not throw.
        setSolrConnected_rmq(connected);
      }
      catch (Throwable ex)
      {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat("serverStatusService.setSolrConnected", "rmq", false, start, System.nanoTime() - start);
          }
          else {
            statsService.addStat("serverStatusService.setSolrConnected", "rmq", true, start, System.nanoTime() - start);
          }
        }
      }
    }
    else {
      long start = System.nanoTime();
      boolean ie_error = false;
      try
      {
        setSolrConnected_local(connected);
      }
      catch (Throwable ex)
      {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat("serverStatusService.setSolrConnected", "local", false, start, System.nanoTime() - start);
          }
          else {
            statsService.addStat("serverStatusService.setSolrConnected", "local", true, start, System.nanoTime() - start);
          }
        }
      }
    }
    
    // Skipped when either branch throws, because the exception leaves the method before this line.
    logger.traceExit("setSolrConnected returns", null);
  }
  
  private void setSolrConnected_rmq(boolean connected)
  {
    logger.info("setSolrConnected_rmq(connected='<>')", new Object[] { Boolean.valueOf(connected) });
    // A one-slot array carrying the flag boxed as Boolean. The slot order follows the parameter
    // order of setSolrConnected.
    Object[] array = new Object[1];
    array[0] = Boolean.valueOf(connected);
    String routingKey = RoutingKey.buildRouitingKey(null);
    // The result of synchronousInvoke is ignored for this void operation.
    invoker.synchronousInvoke(array, "setSolrConnected", routingKey, false);
    logger.infoExit("setSolrConnected_rmq returns", null);
  }
  
  @Override
  public boolean isAerospikeConnected()
  {
    boolean bool;
    logger.trace("isAerospikeConnected()", new Object[0]);
    
    // Routing and timing follow the same two blocks as the other boolean getters. Only the stat
    // key and the helper names differ.
    if (serverStatusService == null) {
      long start = System.nanoTime();
      boolean ie_error = false;
      try
      {
        bool = logger.traceExit("isAerospikeConnected returns '<>'", isAerospikeConnected_rmq());
        
        return bool;
      }
      catch (Throwable ex)
      {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat("serverStatusService.isAerospikeConnected", "rmq", false, start, System.nanoTime() - start);
          }
          else {
            statsService.addStat("serverStatusService.isAerospikeConnected", "rmq", true, start, System.nanoTime() - start);
          }
        }
      }
    }
    
    long start = System.nanoTime();
    boolean ie_error = false;
    try
    {
      bool = logger.traceExit("isAerospikeConnected returns '<>'", isAerospikeConnected_local());
      
      return bool;
    }
    catch (Throwable ex)
    {
      ie_error = true;
      throw ex;
    } finally {
      if (statsService != null) {
        if (!ie_error) {
          statsService.addStat("serverStatusService.isAerospikeConnected", "local", false, start, System.nanoTime() - start);
        }
        else {
          statsService.addStat("serverStatusService.isAerospikeConnected", "local", true, start, System.nanoTime() - start);
        }
      }
    }
  }
  
  private boolean isAerospikeConnected_rmq()
  {
    logger.info("isAerospikeConnected_rmq()", new Object[0]);
    Object[] array = new Object[0];
    String routingKey = RoutingKey.buildRouitingKey(null);
    // Unboxing the reply throws NullPointerException if the remote side returns null, and
    // isAerospikeConnected then records the call as an error.
    return logger.infoExit("isAerospikeConnected_rmq returns '<>'", ((Boolean)invoker.synchronousInvoke(array, "isAerospikeConnected", routingKey, false)).booleanValue()).booleanValue();
  }
  
  @Override
  public ChannelStatuses getChannelStatuses()
  {
    ChannelStatuses channelStatuses;
    logger.trace("getChannelStatuses()", new Object[0]);
    
    // This operation returns an object rather than a primitive, so a null result from either path
    // reaches the caller as null instead of failing.
    if (serverStatusService == null) {
      long start = System.nanoTime();
      boolean ie_error = false;
      try
      {
        channelStatuses = logger.traceExit("getChannelStatuses returns '<>'", getChannelStatuses_rmq());
        
        return channelStatuses;
      }
      catch (Throwable ex)
      {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat("serverStatusService.getChannelStatuses", "rmq", false, start, System.nanoTime() - start);
          }
          else {
            statsService.addStat("serverStatusService.getChannelStatuses", "rmq", true, start, System.nanoTime() - start);
          }
        }
      }
    }
    
    long start = System.nanoTime();
    boolean ie_error = false;
    try
    {
      channelStatuses = logger.traceExit("getChannelStatuses returns '<>'", getChannelStatuses_local());
      
      return channelStatuses;
    }
    catch (Throwable ex)
    {
      ie_error = true;
      throw ex;
    } finally {
      if (statsService != null) {
        if (!ie_error) {
          statsService.addStat("serverStatusService.getChannelStatuses", "local", false, start, System.nanoTime() - start);
        }
        else {
          statsService.addStat("serverStatusService.getChannelStatuses", "local", true, start, System.nanoTime() - start);
        }
      }
    }
  }
  
  private ChannelStatuses getChannelStatuses_rmq()
  {
    logger.info("getChannelStatuses_rmq()", new Object[0]);
    Object[] array = new Object[0];
    String routingKey = RoutingKey.buildRouitingKey(null);
    // The reply is only cast, not unboxed. A null reply passes through as null; a reply of another
    // type raises ClassCastException.
    return logger.infoExit("getChannelStatuses_rmq returns '<>'", (ChannelStatuses)invoker.synchronousInvoke(array, "getChannelStatuses", routingKey, false));
  }
  
  @Override
  public boolean isSCCMySQLConnected(Long tenantId)
  {
    boolean bool;
    logger.trace("isSCCMySQLConnected(tenantId='<>')", new Object[] { tenantId });
    
    // tenantId is passed on unchecked by both paths, so a null tenant reaches the local service,
    // or the remote message, as null.
    if (serverStatusService == null) {
      long start = System.nanoTime();
      boolean ie_error = false;
      try
      {
        bool = logger.traceExit("isSCCMySQLConnected returns '<>'", isSCCMySQLConnected_rmq(tenantId));
        
        return bool;
      }
      catch (Throwable ex)
      {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat("serverStatusService.isSCCMySQLConnected", "rmq", false, start, System.nanoTime() - start);
          }
          else {
            statsService.addStat("serverStatusService.isSCCMySQLConnected", "rmq", true, start, System.nanoTime() - start);
          }
        }
      }
    }
    
    long start = System.nanoTime();
    boolean ie_error = false;
    try
    {
      bool = logger.traceExit("isSCCMySQLConnected returns '<>'", isSCCMySQLConnected_local(tenantId));
      
      return bool;
    }
    catch (Throwable ex)
    {
      ie_error = true;
      throw ex;
    } finally {
      if (statsService != null) {
        if (!ie_error) {
          statsService.addStat("serverStatusService.isSCCMySQLConnected", "local", false, start, System.nanoTime() - start);
        }
        else {
          statsService.addStat("serverStatusService.isSCCMySQLConnected", "local", true, start, System.nanoTime() - start);
        }
      }
    }
  }
  
  private boolean isSCCMySQLConnected_rmq(Long tenantId)
  {
    logger.info("isSCCMySQLConnected_rmq(tenantId='<>')", new Object[] { tenantId });
    Object[] array = new Object[1];
    // The boxed Long goes into slot 0 as it is; a null tenantId becomes a null element of the
    // array.
    array[0] = tenantId;
    String routingKey = RoutingKey.buildRouitingKey(null);
    return logger.infoExit("isSCCMySQLConnected_rmq returns '<>'", ((Boolean)invoker.synchronousInvoke(array, "isSCCMySQLConnected", routingKey, false)).booleanValue()).booleanValue();
  }
  
  @Override
  public boolean isVCCRabbitMQConnected()
  {
    boolean bool;
    logger.trace("isVCCRabbitMQConnected()", new Object[0]);
    
    // Same dispatch as the other boolean status getters, with stats stored under
    // "serverStatusService.isVCCRabbitMQConnected".
    if (serverStatusService == null) {
      long start = System.nanoTime();
      boolean ie_error = false;
      try
      {
        bool = logger.traceExit("isVCCRabbitMQConnected returns '<>'", isVCCRabbitMQConnected_rmq());
        
        return bool;
      }
      catch (Throwable ex)
      {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat("serverStatusService.isVCCRabbitMQConnected", "rmq", false, start, System.nanoTime() - start);
          }
          else {
            statsService.addStat("serverStatusService.isVCCRabbitMQConnected", "rmq", true, start, System.nanoTime() - start);
          }
        }
      }
    }
    
    long start = System.nanoTime();
    boolean ie_error = false;
    try
    {
      bool = logger.traceExit("isVCCRabbitMQConnected returns '<>'", isVCCRabbitMQConnected_local());
      
      return bool;
    }
    catch (Throwable ex)
    {
      ie_error = true;
      throw ex;
    } finally {
      if (statsService != null) {
        if (!ie_error) {
          statsService.addStat("serverStatusService.isVCCRabbitMQConnected", "local", false, start, System.nanoTime() - start);
        }
        else {
          statsService.addStat("serverStatusService.isVCCRabbitMQConnected", "local", true, start, System.nanoTime() - start);
        }
      }
    }
  }
  
  private boolean isVCCRabbitMQConnected_rmq()
  {
    logger.info("isVCCRabbitMQConnected_rmq()", new Object[0]);
    Object[] array = new Object[0];
    String routingKey = RoutingKey.buildRouitingKey(null);
    // The Boolean cast and unboxing apply to the remote reply exactly as in
    // isAerospikeQualifiedToConnect_rmq.
    return logger.infoExit("isVCCRabbitMQConnected_rmq returns '<>'", ((Boolean)invoker.synchronousInvoke(array, "isVCCRabbitMQConnected", routingKey, false)).booleanValue()).booleanValue();
  }
  
  @Override
  public boolean isSCCRabbitMQQualifiedToConnect()
  {
    boolean bool;
    logger.trace("isSCCRabbitMQQualifiedToConnect()", new Object[0]);
    
    // Same dispatch as the other boolean getters. The remote branch calls a helper that sends no
    // arguments.
    if (serverStatusService == null) {
      long start = System.nanoTime();
      boolean ie_error = false;
      try
      {
        bool = logger.traceExit("isSCCRabbitMQQualifiedToConnect returns '<>'", isSCCRabbitMQQualifiedToConnect_rmq());
        
        return bool;
      }
      catch (Throwable ex)
      {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat("serverStatusService.isSCCRabbitMQQualifiedToConnect", "rmq", false, start, System.nanoTime() - start);
          }
          else {
            statsService.addStat("serverStatusService.isSCCRabbitMQQualifiedToConnect", "rmq", true, start, System.nanoTime() - start);
          }
        }
      }
    }
    
    long start = System.nanoTime();
    boolean ie_error = false;
    try
    {
      bool = logger.traceExit("isSCCRabbitMQQualifiedToConnect returns '<>'", isSCCRabbitMQQualifiedToConnect_local());
      
      return bool;
    }
    catch (Throwable ex)
    {
      ie_error = true;
      throw ex;
    } finally {
      if (statsService != null) {
        if (!ie_error) {
          statsService.addStat("serverStatusService.isSCCRabbitMQQualifiedToConnect", "local", false, start, System.nanoTime() - start);
        }
        else {
          statsService.addStat("serverStatusService.isSCCRabbitMQQualifiedToConnect", "local", true, start, System.nanoTime() - start);
        }
      }
    }
  }
  
  private boolean isSCCRabbitMQQualifiedToConnect_rmq()
  {
    logger.info("isSCCRabbitMQQualifiedToConnect_rmq()", new Object[0]);
    Object[] array = new Object[0];
    String routingKey = RoutingKey.buildRouitingKey(null);
    // The operation name sent here must match the interface method named
    // isSCCRabbitMQQualifiedToConnect so that the remote call maps to the same query.
    return logger.infoExit("isSCCRabbitMQQualifiedToConnect_rmq returns '<>'", ((Boolean)invoker.synchronousInvoke(array, "isSCCRabbitMQQualifiedToConnect", routingKey, false)).booleanValue()).booleanValue();
  }
  
  @Override
  public String getStatus()
  {
    String str;
    logger.trace("getStatus()", new Object[0]);
    
    // Like getChannelStatuses, this returns the String from either path as it is, including null.
    if (serverStatusService == null) {
      long start = System.nanoTime();
      boolean ie_error = false;
      try
      {
        str = logger.traceExit("getStatus returns '<>'", getStatus_rmq());
        
        return str;
      }
      catch (Throwable ex)
      {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat("serverStatusService.getStatus", "rmq", false, start, System.nanoTime() - start);
          }
          else {
            statsService.addStat("serverStatusService.getStatus", "rmq", true, start, System.nanoTime() - start);
          }
        }
      }
    }
    
    long start = System.nanoTime();
    boolean ie_error = false;
    try
    {
      str = logger.traceExit("getStatus returns '<>'", getStatus_local());
      
      return str;
    }
    catch (Throwable ex)
    {
      ie_error = true;
      throw ex;
    } finally {
      if (statsService != null) {
        if (!ie_error) {
          statsService.addStat("serverStatusService.getStatus", "local", false, start, System.nanoTime() - start);
        }
        else {
          statsService.addStat("serverStatusService.getStatus", "local", true, start, System.nanoTime() - start);
        }
      }
    }
  }
  
  private String getStatus_rmq()
  {
    logger.info("getStatus_rmq()", new Object[0]);
    Object[] array = new Object[0];
    String routingKey = RoutingKey.buildRouitingKey(null);
    // A reply that is not a String fails the cast with ClassCastException, and getStatus counts
    // that as an error.
    return logger.infoExit("getStatus_rmq returns '<>'", (String)invoker.synchronousInvoke(array, "getStatus", routingKey, false));
  }
  
  @Override
  public boolean isSolrConnected()
  {
    boolean bool;
    logger.trace("isSolrConnected()", new Object[0]);
    
    // Same dispatch as the other boolean getters, with stats stored under
    // "serverStatusService.isSolrConnected".
    if (serverStatusService == null) {
      long start = System.nanoTime();
      boolean ie_error = false;
      try
      {
        bool = logger.traceExit("isSolrConnected returns '<>'", isSolrConnected_rmq());
        
        return bool;
      }
      catch (Throwable ex)
      {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat("serverStatusService.isSolrConnected", "rmq", false, start, System.nanoTime() - start);
          }
          else {
            statsService.addStat("serverStatusService.isSolrConnected", "rmq", true, start, System.nanoTime() - start);
          }
        }
      }
    }
    
    long start = System.nanoTime();
    boolean ie_error = false;
    try
    {
      bool = logger.traceExit("isSolrConnected returns '<>'", isSolrConnected_local());
      
      return bool;
    }
    catch (Throwable ex)
    {
      ie_error = true;
      throw ex;
    } finally {
      if (statsService != null) {
        if (!ie_error) {
          statsService.addStat("serverStatusService.isSolrConnected", "local", false, start, System.nanoTime() - start);
        }
        else {
          statsService.addStat("serverStatusService.isSolrConnected", "local", true, start, System.nanoTime() - start);
        }
      }
    }
  }
  
  private boolean isSolrConnected_rmq()
  {
    logger.info("isSolrConnected_rmq()", new Object[0]);
    Object[] array = new Object[0];
    String routingKey = RoutingKey.buildRouitingKey(null);
    // The reply is cast and unboxed, so only a non-null Boolean reply completes normally.
    return logger.infoExit("isSolrConnected_rmq returns '<>'", ((Boolean)invoker.synchronousInvoke(array, "isSolrConnected", routingKey, false)).booleanValue()).booleanValue();
  }
  
  @Override
  public void setSCCRabbitMQConnected(boolean connected)
  {
    logger.trace("setSCCRabbitMQConnected(connected='<>')", new Object[] { Boolean.valueOf(connected) });
    
    // Void dispatch like setSolrConnected: if/else branches, then one exit trace that runs only on
    // success.
    if (serverStatusService == null) {
      long start = System.nanoTime();
      boolean ie_error = false;
      try
      {
        setSCCRabbitMQConnected_rmq(connected);
      }
      catch (Throwable ex)
      {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat("serverStatusService.setSCCRabbitMQConnected", "rmq", false, start, System.nanoTime() - start);
          }
          else {
            statsService.addStat("serverStatusService.setSCCRabbitMQConnected", "rmq", true, start, System.nanoTime() - start);
          }
        }
      }
    }
    else {
      long start = System.nanoTime();
      boolean ie_error = false;
      try
      {
        setSCCRabbitMQConnected_local(connected);
      }
      catch (Throwable ex)
      {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat("serverStatusService.setSCCRabbitMQConnected", "local", false, start, System.nanoTime() - start);
          }
          else {
            statsService.addStat("serverStatusService.setSCCRabbitMQConnected", "local", true, start, System.nanoTime() - start);
          }
        }
      }
    }
    
    logger.traceExit("setSCCRabbitMQConnected returns", null);
  }
  
  private void setSCCRabbitMQConnected_rmq(boolean connected)
  {
    logger.info("setSCCRabbitMQConnected_rmq(connected='<>')", new Object[] { Boolean.valueOf(connected) });
    Object[] array = new Object[1];
    // The flag is boxed into the single slot, matching the one parameter of
    // setSCCRabbitMQConnected.
    array[0] = Boolean.valueOf(connected);
    String routingKey = RoutingKey.buildRouitingKey(null);
    // The reply is discarded; any exception from the invoker propagates to the public method,
    // which records it as an error.
    invoker.synchronousInvoke(array, "setSCCRabbitMQConnected", routingKey, false);
    logger.infoExit("setSCCRabbitMQConnected_rmq returns", null);
  }
  
  @Override
  public void setVCCRabbitMQConnected(boolean connected)
  {
    logger.trace("setVCCRabbitMQConnected(connected='<>')", new Object[] { Boolean.valueOf(connected) });
    
    // Same void dispatch as setSCCRabbitMQConnected, with its own stat key.
    if (serverStatusService == null) {
      long start = System.nanoTime();
      boolean ie_error = false;
      try
      {
        setVCCRabbitMQConnected_rmq(connected);
      }
      catch (Throwable ex)
      {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat("serverStatusService.setVCCRabbitMQConnected", "rmq", false, start, System.nanoTime() - start);
          }
          else {
            statsService.addStat("serverStatusService.setVCCRabbitMQConnected", "rmq", true, start, System.nanoTime() - start);
          }
        }
      }
    }
    else {
      long start = System.nanoTime();
      boolean ie_error = false;
      try
      {
        setVCCRabbitMQConnected_local(connected);
      }
      catch (Throwable ex)
      {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat("serverStatusService.setVCCRabbitMQConnected", "local", false, start, System.nanoTime() - start);
          }
          else {
            statsService.addStat("serverStatusService.setVCCRabbitMQConnected", "local", true, start, System.nanoTime() - start);
          }
        }
      }
    }
    
    logger.traceExit("setVCCRabbitMQConnected returns", null);
  }
  
  private void setVCCRabbitMQConnected_rmq(boolean connected)
  {
    logger.info("setVCCRabbitMQConnected_rmq(connected='<>')", new Object[] { Boolean.valueOf(connected) });
    Object[] array = new Object[1];
    array[0] = Boolean.valueOf(connected);
    String routingKey = RoutingKey.buildRouitingKey(null);
    // The operation name and the one-slot argument array are sent with the same null-built routing
    // key used by the other helpers.
    invoker.synchronousInvoke(array, "setVCCRabbitMQConnected", routingKey, false);
    logger.infoExit("setVCCRabbitMQConnected_rmq returns", null);
  }
  
  @Override
  public ServerStatus getServerStatus()
  {
    ServerStatus serverStatus;
    logger.trace("getServerStatus()", new Object[0]);
    
    // Object-returning dispatch like getChannelStatuses; a null ServerStatus from either path is
    // returned as is.
    if (serverStatusService == null) {
      long start = System.nanoTime();
      boolean ie_error = false;
      try
      {
        serverStatus = logger.traceExit("getServerStatus returns '<>'", getServerStatus_rmq());
        
        return serverStatus;
      }
      catch (Throwable ex)
      {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat("serverStatusService.getServerStatus", "rmq", false, start, System.nanoTime() - start);
          }
          else {
            statsService.addStat("serverStatusService.getServerStatus", "rmq", true, start, System.nanoTime() - start);
          }
        }
      }
    }
    
    long start = System.nanoTime();
    boolean ie_error = false;
    try
    {
      serverStatus = logger.traceExit("getServerStatus returns '<>'", getServerStatus_local());
      
      return serverStatus;
    }
    catch (Throwable ex)
    {
      ie_error = true;
      throw ex;
    } finally {
      if (statsService != null) {
        if (!ie_error) {
          statsService.addStat("serverStatusService.getServerStatus", "local", false, start, System.nanoTime() - start);
        }
        else {
          statsService.addStat("serverStatusService.getServerStatus", "local", true, start, System.nanoTime() - start);
        }
      }
    }
  }
  
  private ServerStatus getServerStatus_rmq()
  {
    logger.info("getServerStatus_rmq()", new Object[0]);
    Object[] array = new Object[0];
    String routingKey = RoutingKey.buildRouitingKey(null);
    // The reply is cast to ServerStatus without a null check, so a null reply is returned as null.
    return logger.infoExit("getServerStatus_rmq returns '<>'", (ServerStatus)invoker.synchronousInvoke(array, "getServerStatus", routingKey, false));
  }
  
  @Override
  public void setSCCMySQLConnected(Long tenantId, boolean connected, SourceType sourceType)
  {
    logger.trace("setSCCMySQLConnected(tenantId='<>', connected='<>', sourceType='<>')", new Object[] { tenantId, Boolean.valueOf(connected), sourceType });
    
    // All three arguments go unchanged to whichever path is chosen; none of them is checked here.
    if (serverStatusService == null) {
      long start = System.nanoTime();
      boolean ie_error = false;
      try
      {
        // The remote helper packs the arguments in the same order as they are declared on this
        // method.
        setSCCMySQLConnected_rmq(tenantId, connected, sourceType);
      }
      catch (Throwable ex)
      {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat("serverStatusService.setSCCMySQLConnected", "rmq", false, start, System.nanoTime() - start);
          }
          else {
            statsService.addStat("serverStatusService.setSCCMySQLConnected", "rmq", true, start, System.nanoTime() - start);
          }
        }
      }
    }
    else {
      long start = System.nanoTime();
      boolean ie_error = false;
      try
      {
        setSCCMySQLConnected_local(tenantId, connected, sourceType);
      }
      catch (Throwable ex)
      {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat("serverStatusService.setSCCMySQLConnected", "local", false, start, System.nanoTime() - start);
          }
          else {
            statsService.addStat("serverStatusService.setSCCMySQLConnected", "local", true, start, System.nanoTime() - start);
          }
        }
      }
    }
    
    logger.traceExit("setSCCMySQLConnected returns", null);
  }
  
  private void setSCCMySQLConnected_rmq(Long tenantId, boolean connected, SourceType sourceType)
  {
    logger.info("setSCCMySQLConnected_rmq(tenantId='<>', connected='<>', sourceType='<>')", new Object[] { tenantId, Boolean.valueOf(connected), sourceType });
    // Three slots in the order tenantId, connected, sourceType. Swapping them would send the
    // values to the wrong remote parameters.
    Object[] array = new Object[3];
    array[0] = tenantId;
    array[1] = Boolean.valueOf(connected);
    array[2] = sourceType;
    String routingKey = RoutingKey.buildRouitingKey(null);
    // As with the other setters, the reply is ignored and only an exception signals failure.
    invoker.synchronousInvoke(array, "setSCCMySQLConnected", routingKey, false);
    logger.infoExit("setSCCMySQLConnected_rmq returns", null);
  }
  
  @Override
  public boolean isSolrQualifiedToConnect()
  {
    boolean bool;
    logger.trace("isSolrQualifiedToConnect()", new Object[0]);
    
    // Same dispatch as the other boolean getters, with stats stored under
    // "serverStatusService.isSolrQualifiedToConnect".
    if (serverStatusService == null) {
      long start = System.nanoTime();
      boolean ie_error = false;
      try
      {
        bool = logger.traceExit("isSolrQualifiedToConnect returns '<>'", isSolrQualifiedToConnect_rmq());
        
        return bool;
      }
      catch (Throwable ex)
      {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat("serverStatusService.isSolrQualifiedToConnect", "rmq", false, start, System.nanoTime() - start);
          }
          else {
            statsService.addStat("serverStatusService.isSolrQualifiedToConnect", "rmq", true, start, System.nanoTime() - start);
          }
        }
      }
    }
    
    long start = System.nanoTime();
    boolean ie_error = false;
    try
    {
      bool = logger.traceExit("isSolrQualifiedToConnect returns '<>'", isSolrQualifiedToConnect_local());
      
      return bool;
    }
    catch (Throwable ex)
    {
      ie_error = true;
      throw ex;
    } finally {
      if (statsService != null) {
        if (!ie_error) {
          statsService.addStat("serverStatusService.isSolrQualifiedToConnect", "local", false, start, System.nanoTime() - start);
        }
        else {
          statsService.addStat("serverStatusService.isSolrQualifiedToConnect", "local", true, start, System.nanoTime() - start);
        }
      }
    }
  }
  
  private boolean isSolrQualifiedToConnect_rmq()
  {
    logger.info("isSolrQualifiedToConnect_rmq()", new Object[0]);
    Object[] array = new Object[0];
    String routingKey = RoutingKey.buildRouitingKey(null);
    // A null or non-Boolean reply fails here and is recorded as an error by
    // isSolrQualifiedToConnect.
    return logger.infoExit("isSolrQualifiedToConnect_rmq returns '<>'", ((Boolean)invoker.synchronousInvoke(array, "isSolrQualifiedToConnect", routingKey, false)).booleanValue()).booleanValue();
  }
  
  @Override
  public void setAerospikeConnected(boolean connected)
  {
    logger.trace("setAerospikeConnected(connected='<>')", new Object[] { Boolean.valueOf(connected) });
    
    // Void dispatch; the exit trace below is logged only when the chosen branch returns normally.
    if (serverStatusService == null) {
      long start = System.nanoTime();
      boolean ie_error = false;
      try
      {
        setAerospikeConnected_rmq(connected);
      }
      catch (Throwable ex)
      {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat("serverStatusService.setAerospikeConnected", "rmq", false, start, System.nanoTime() - start);
          }
          else {
            statsService.addStat("serverStatusService.setAerospikeConnected", "rmq", true, start, System.nanoTime() - start);
          }
        }
      }
    }
    else {
      long start = System.nanoTime();
      boolean ie_error = false;
      try
      {
        setAerospikeConnected_local(connected);
      }
      catch (Throwable ex)
      {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat("serverStatusService.setAerospikeConnected", "local", false, start, System.nanoTime() - start);
          }
          else {
            statsService.addStat("serverStatusService.setAerospikeConnected", "local", true, start, System.nanoTime() - start);
          }
        }
      }
    }
    
    logger.traceExit("setAerospikeConnected returns", null);
  }
  
  private void setAerospikeConnected_rmq(boolean connected)
  {
    logger.info("setAerospikeConnected_rmq(connected='<>')", new Object[] { Boolean.valueOf(connected) });
    Object[] array = new Object[1];
    // The flag is boxed into the single slot, matching the one parameter of setAerospikeConnected.
    array[0] = Boolean.valueOf(connected);
    String routingKey = RoutingKey.buildRouitingKey(null);
    invoker.synchronousInvoke(array, "setAerospikeConnected", routingKey, false);
    logger.infoExit("setAerospikeConnected_rmq returns", null);
  }
  
  @Override
  public boolean isVCCRabbitMQQualifiedToConnect()
  {
    boolean bool;
    logger.trace("isVCCRabbitMQQualifiedToConnect()", new Object[0]);
    
    // Same dispatch as the other boolean getters, with stats stored under
    // "serverStatusService.isVCCRabbitMQQualifiedToConnect".
    if (serverStatusService == null) {
      long start = System.nanoTime();
      boolean ie_error = false;
      try
      {
        bool = logger.traceExit("isVCCRabbitMQQualifiedToConnect returns '<>'", isVCCRabbitMQQualifiedToConnect_rmq());
        
        return bool;
      }
      catch (Throwable ex)
      {
        ie_error = true;
        throw ex;
      } finally {
        if (statsService != null) {
          if (!ie_error) {
            statsService.addStat("serverStatusService.isVCCRabbitMQQualifiedToConnect", "rmq", false, start, System.nanoTime() - start);
          }
          else {
            statsService.addStat("serverStatusService.isVCCRabbitMQQualifiedToConnect", "rmq", true, start, System.nanoTime() - start);
          }
        }
      }
    }
    
    long start = System.nanoTime();
    boolean ie_error = false;
    try
    {
      bool = logger.traceExit("isVCCRabbitMQQualifiedToConnect returns '<>'", isVCCRabbitMQQualifiedToConnect_local());
      
      return bool;
    }
    catch (Throwable ex)
    {
      ie_error = true;
      throw ex;
    } finally {
      if (statsService != null) {
        if (!ie_error) {
          statsService.addStat("serverStatusService.isVCCRabbitMQQualifiedToConnect", "local", false, start, System.nanoTime() - start);
        }
        else {
          statsService.addStat("serverStatusService.isVCCRabbitMQQualifiedToConnect", "local", true, start, System.nanoTime() - start);
        }
      }
    }
  }
  
  private boolean isVCCRabbitMQQualifiedToConnect_rmq()
  {
    logger.info("isVCCRabbitMQQualifiedToConnect_rmq()", new Object[0]);
    Object[] array = new Object[0];
    String routingKey = RoutingKey.buildRouitingKey(null);
    // The reply is cast and unboxed; a null or non-Boolean reply raises an exception that the
    // caller records as an error.
    return logger.infoExit("isVCCRabbitMQQualifiedToConnect_rmq returns '<>'", ((Boolean)invoker.synchronousInvoke(array, "isVCCRabbitMQQualifiedToConnect", routingKey, false)).booleanValue()).booleanValue();
  }
  
  /**
   * Builds a fresh ServiceContext that names this interface, the given operation and
   * ProtocolEnum.LOCAL. A new context is made for each call, so nothing is shared between
   * operations.
   */
  private ServiceContext createSyncInvokeContext(String operationName) {
    ServiceContext context = new ServiceContext();
    context.setServiceInterfaceName(serviceName);
    context.setOperationName(operationName);
    context.setProtocolEnum(ProtocolEnum.LOCAL);
    return context;
  }
  
  /**
   * Calls the local service and turns errors into F9RuntimeException. The field is read again
   * here, so if setServerStatusService(null) runs between the caller's check and this one, this
   * branch throws with a retry message.
   */
  private boolean isAerospikeQualifiedToConnect_local() {
    try {
      if (serverStatusService == null) {
        logger.trace("service serverStatusService not initialized yet.", new Object[0]);
        // This exception is caught by the F9RuntimeException clause just below, so it is logged
        // before it leaves the method.
        throw new F9RuntimeException("serverStatusService is initializing now, please retry in few seconds.");
      }
      
      return serverStatusService.isAerospikeQualifiedToConnect();
    } catch (F9RuntimeException f9ex) { logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
      throw logger.throwing(f9ex);
    } catch (Throwable t) {
      logger.catching(t);if (t.getCause() != null) {
        logger.catching(t.getCause());
      }
      throw new F9RuntimeException(logger.throwing(t));
    }
  }
  
  /**
   * Same guard and error handling as isAerospikeQualifiedToConnect_local, delegating to
   * isSCCRabbitMQConnected on the local object.
   */
  private boolean isSCCRabbitMQConnected_local() {
    try {
      if (serverStatusService == null) {
        logger.trace("service serverStatusService not initialized yet.", new Object[0]);
        throw new F9RuntimeException("serverStatusService is initializing now, please retry in few seconds.");
      }
      
      return serverStatusService.isSCCRabbitMQConnected();
    } catch (F9RuntimeException f9ex) { logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
      throw logger.throwing(f9ex);
    } catch (Throwable t) {
      logger.catching(t);if (t.getCause() != null) {
        logger.catching(t.getCause());
      }
      throw new F9RuntimeException(logger.throwing(t));
    }
  }
  
  /**
   * Void form of the same pattern: success means the local setSolrConnected returned without
   * throwing.
   */
  private void setSolrConnected_local(boolean connected) {
    try {
      if (serverStatusService == null) {
        logger.trace("service serverStatusService not initialized yet.", new Object[0]);
        throw new F9RuntimeException("serverStatusService is initializing now, please retry in few seconds.");
      }
      
      serverStatusService.setSolrConnected(connected);
    } catch (F9RuntimeException f9ex) { logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
      throw logger.throwing(f9ex);
    } catch (Throwable t) {
      logger.catching(t);if (t.getCause() != null) {
        logger.catching(t.getCause());
      }
      throw new F9RuntimeException(logger.throwing(t));
    }
  }
  
  /**
   * Same guard and error handling; the boolean comes straight from the local isAerospikeConnected.
   */
  private boolean isAerospikeConnected_local() {
    try {
      if (serverStatusService == null) {
        logger.trace("service serverStatusService not initialized yet.", new Object[0]);
        throw new F9RuntimeException("serverStatusService is initializing now, please retry in few seconds.");
      }
      
      return serverStatusService.isAerospikeConnected();
    } catch (F9RuntimeException f9ex) { logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
      throw logger.throwing(f9ex);
    } catch (Throwable t) {
      logger.catching(t);if (t.getCause() != null) {
        logger.catching(t.getCause());
      }
      throw new F9RuntimeException(logger.throwing(t));
    }
  }
  
  /**
   * A null result from the local service is returned as is; only exceptions are converted.
   */
  private ChannelStatuses getChannelStatuses_local() {
    try {
      if (serverStatusService == null) {
        logger.trace("service serverStatusService not initialized yet.", new Object[0]);
        throw new F9RuntimeException("serverStatusService is initializing now, please retry in few seconds.");
      }
      
      return serverStatusService.getChannelStatuses();
    } catch (F9RuntimeException f9ex) { logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
      throw logger.throwing(f9ex);
    } catch (Throwable t) {
      logger.catching(t);if (t.getCause() != null) {
        logger.catching(t.getCause());
      }
      throw new F9RuntimeException(logger.throwing(t));
    }
  }
  
  /**
   * tenantId is forwarded without a check, so the local service decides how a null tenant is
   * handled.
   */
  private boolean isSCCMySQLConnected_local(Long tenantId) {
    try {
      if (serverStatusService == null) {
        logger.trace("service serverStatusService not initialized yet.", new Object[0]);
        throw new F9RuntimeException("serverStatusService is initializing now, please retry in few seconds.");
      }
      
      return serverStatusService.isSCCMySQLConnected(tenantId);
    } catch (F9RuntimeException f9ex) { logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
      throw logger.throwing(f9ex);
    } catch (Throwable t) {
      logger.catching(t);if (t.getCause() != null) {
        logger.catching(t.getCause());
      }
      throw new F9RuntimeException(logger.throwing(t));
    }
  }
  
  /**
   * Same guard and error handling, delegating to isVCCRabbitMQConnected on the local object.
   */
  private boolean isVCCRabbitMQConnected_local() {
    try {
      if (serverStatusService == null) {
        logger.trace("service serverStatusService not initialized yet.", new Object[0]);
        throw new F9RuntimeException("serverStatusService is initializing now, please retry in few seconds.");
      }
      
      return serverStatusService.isVCCRabbitMQConnected();
    } catch (F9RuntimeException f9ex) { logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
      throw logger.throwing(f9ex);
    } catch (Throwable t) {
      logger.catching(t);if (t.getCause() != null) {
        logger.catching(t.getCause());
      }
      throw new F9RuntimeException(logger.throwing(t));
    }
  }
  
  /**
   * Same guard and error handling, delegating to isSCCRabbitMQQualifiedToConnect on the local
   * object.
   */
  private boolean isSCCRabbitMQQualifiedToConnect_local() {
    try {
      if (serverStatusService == null) {
        logger.trace("service serverStatusService not initialized yet.", new Object[0]);
        throw new F9RuntimeException("serverStatusService is initializing now, please retry in few seconds.");
      }
      
      return serverStatusService.isSCCRabbitMQQualifiedToConnect();
    } catch (F9RuntimeException f9ex) { logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
      throw logger.throwing(f9ex);
    } catch (Throwable t) {
      logger.catching(t);if (t.getCause() != null) {
        logger.catching(t.getCause());
      }
      throw new F9RuntimeException(logger.throwing(t));
    }
  }
  
  /**
   * The String from the local service is returned unchanged, null included.
   */
  private String getStatus_local() {
    try {
      if (serverStatusService == null) {
        logger.trace("service serverStatusService not initialized yet.", new Object[0]);
        throw new F9RuntimeException("serverStatusService is initializing now, please retry in few seconds.");
      }
      
      return serverStatusService.getStatus();
    } catch (F9RuntimeException f9ex) { logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
      throw logger.throwing(f9ex);
    } catch (Throwable t) {
      logger.catching(t);if (t.getCause() != null) {
        logger.catching(t.getCause());
      }
      throw new F9RuntimeException(logger.throwing(t));
    }
  }
  
  /**
   * Same guard and error handling, delegating to isSolrConnected on the local object.
   */
  private boolean isSolrConnected_local() {
    try {
      if (serverStatusService == null) {
        logger.trace("service serverStatusService not initialized yet.", new Object[0]);
        throw new F9RuntimeException("serverStatusService is initializing now, please retry in few seconds.");
      }
      
      return serverStatusService.isSolrConnected();
    } catch (F9RuntimeException f9ex) { logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
      throw logger.throwing(f9ex);
    } catch (Throwable t) {
      logger.catching(t);if (t.getCause() != null) {
        logger.catching(t.getCause());
      }
      throw new F9RuntimeException(logger.throwing(t));
    }
  }
  
  /**
   * Void form: the flag is passed on unchanged and any failure comes out as F9RuntimeException.
   */
  private void setSCCRabbitMQConnected_local(boolean connected) {
    try {
      if (serverStatusService == null) {
        logger.trace("service serverStatusService not initialized yet.", new Object[0]);
        throw new F9RuntimeException("serverStatusService is initializing now, please retry in few seconds.");
      }
      
      serverStatusService.setSCCRabbitMQConnected(connected);
    } catch (F9RuntimeException f9ex) { logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
      throw logger.throwing(f9ex);
    } catch (Throwable t) {
      logger.catching(t);if (t.getCause() != null) {
        logger.catching(t.getCause());
      }
      throw new F9RuntimeException(logger.throwing(t));
    }
  }
  
  /**
   * Void form, identical in structure to setSCCRabbitMQConnected_local.
   */
  private void setVCCRabbitMQConnected_local(boolean connected) {
    try {
      if (serverStatusService == null) {
        logger.trace("service serverStatusService not initialized yet.", new Object[0]);
        throw new F9RuntimeException("serverStatusService is initializing now, please retry in few seconds.");
      }
      
      serverStatusService.setVCCRabbitMQConnected(connected);
    } catch (F9RuntimeException f9ex) { logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
      throw logger.throwing(f9ex);
    } catch (Throwable t) {
      logger.catching(t);if (t.getCause() != null) {
        logger.catching(t.getCause());
      }
      throw new F9RuntimeException(logger.throwing(t));
    }
  }
  
  /**
   * A null ServerStatus from the local service is returned as is; only exceptions are converted.
   */
  private ServerStatus getServerStatus_local() {
    try {
      if (serverStatusService == null) {
        logger.trace("service serverStatusService not initialized yet.", new Object[0]);
        throw new F9RuntimeException("serverStatusService is initializing now, please retry in few seconds.");
      }
      
      return serverStatusService.getServerStatus();
    } catch (F9RuntimeException f9ex) { logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
      throw logger.throwing(f9ex);
    } catch (Throwable t) {
      logger.catching(t);if (t.getCause() != null) {
        logger.catching(t.getCause());
      }
      throw new F9RuntimeException(logger.throwing(t));
    }
  }
  
  /**
   * The arguments are forwarded in the order received: tenantId, connected, sourceType, with no
   * checks here.
   */
  private void setSCCMySQLConnected_local(Long tenantId, boolean connected, SourceType sourceType) {
    try {
      if (serverStatusService == null) {
        logger.trace("service serverStatusService not initialized yet.", new Object[0]);
        throw new F9RuntimeException("serverStatusService is initializing now, please retry in few seconds.");
      }
      
      serverStatusService.setSCCMySQLConnected(tenantId, connected, sourceType);
    } catch (F9RuntimeException f9ex) { logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
      throw logger.throwing(f9ex);
    } catch (Throwable t) {
      logger.catching(t);if (t.getCause() != null) {
        logger.catching(t.getCause());
      }
      throw new F9RuntimeException(logger.throwing(t));
    }
  }
  
  /**
   * Same guard and error handling, delegating to isSolrQualifiedToConnect on the local object.
   */
  private boolean isSolrQualifiedToConnect_local() {
    try {
      if (serverStatusService == null) {
        logger.trace("service serverStatusService not initialized yet.", new Object[0]);
        throw new F9RuntimeException("serverStatusService is initializing now, please retry in few seconds.");
      }
      
      return serverStatusService.isSolrQualifiedToConnect();
    } catch (F9RuntimeException f9ex) { logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
      throw logger.throwing(f9ex);
    } catch (Throwable t) {
      logger.catching(t);if (t.getCause() != null) {
        logger.catching(t.getCause());
      }
      throw new F9RuntimeException(logger.throwing(t));
    }
  }
  
  /**
   * Void form: the flag is forwarded to the local setAerospikeConnected, and any failure comes out
   * as F9RuntimeException.
   */
  private void setAerospikeConnected_local(boolean connected) {
    try {
      if (serverStatusService == null) {
        logger.trace("service serverStatusService not initialized yet.", new Object[0]);
        throw new F9RuntimeException("serverStatusService is initializing now, please retry in few seconds.");
      }
      
      serverStatusService.setAerospikeConnected(connected);
    } catch (F9RuntimeException f9ex) { logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
      throw logger.throwing(f9ex);
    } catch (Throwable t) {
      logger.catching(t);if (t.getCause() != null) {
        logger.catching(t.getCause());
      }
      throw new F9RuntimeException(logger.throwing(t));
    }
  }
  
  /**
   * Same guard and error handling, delegating to isVCCRabbitMQQualifiedToConnect on the local
   * object.
   */
  private boolean isVCCRabbitMQQualifiedToConnect_local() {
    try {
      if (serverStatusService == null) {
        logger.trace("service serverStatusService not initialized yet.", new Object[0]);
        throw new F9RuntimeException("serverStatusService is initializing now, please retry in few seconds.");
      }
      
      return serverStatusService.isVCCRabbitMQQualifiedToConnect();
    } catch (F9RuntimeException f9ex) { logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
      throw logger.throwing(f9ex);
    } catch (Throwable t) {
      logger.catching(t);if (t.getCause() != null) {
        logger.catching(t.getCause());
      }
      throw new F9RuntimeException(logger.throwing(t));
    }
  }
}
