/*
 * Implements IObjectsCache as a forwarding client. Each operation goes either to an in-process
 * IObjectsCache held in objectsCache or, when that field is null, over RabbitMQ through the
 * invoker field. initialize fills the two fields from named Spring beans and fails if both end up
 * null, so it must run before first use unless a setter already supplied a path. Each public
 * operation times its chosen path with System.nanoTime and, when a stat service is present,
 * records one stat under "objectsCache." plus the operation name, tagged "rmq" or "local", with a
 * flag that is true when the call threw. The _rmq helpers pack the arguments into a positional
 * Object array for synchronousInvoke, and the _local helpers call the delegate and rethrow
 * failures as F9RuntimeException.
 */
package com.syratec.svc.vcc.client;

import com.syratec.cc.interfaces.AgentCampaignValue;
import com.syratec.cc.interfaces.LocaleValue;
import com.syratec.cc.interfaces.PDQuestionValue;
import com.syratec.cc.interfaces.PhoneUtils;
import com.syratec.cc.interfaces.agent.AgentCAVValue;
import com.syratec.cc.interfaces.agent.AgentCRMFieldInfoLight;
import com.syratec.cc.interfaces.agent.AgentConnectorValue;
import com.syratec.cc.interfaces.agent.AgentDispositionValue;
import com.syratec.cc.interfaces.agent.CampaignAllDispositionsValue;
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
import com.syratec.svc.org.info.ObjectType;
import com.syratec.svc.vcc.data.AgentCampaignSkillInfo;
import com.syratec.svc.vcc.data.AgentUserGroupMap;
import com.syratec.svc.vcc.interfaces.IObjectsCache;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

/**
 * One instance serves callers as the cache API and also supplies the initialize step from
 * IBeanInitProcessor. Both roles share only two fields, objectsCache and invoker, and every
 * operation reads them again on each call instead of fixing the path once.
 */
public class ObjectsCacheClient implements IObjectsCache, IBeanInitProcessor
{
   /**
    * Static logger shared by all instances. Its category is the class name with
    * "freedom.initprocessor." in front, so its level is set under that prefix rather than under
    * the class's package.
    */
   private static final ILogger logger = Log4jLogger.build("freedom.initprocessor."+ObjectsCacheClient.class.getName());
   
   /**
    * Fully qualified name of the interface this client stands in for. createSyncInvokeContext
    * writes it into the ServiceContext it builds as the service interface name.
    */
   private static String serviceName = "com.syratec.svc.vcc.interfaces.IObjectsCache";
   /**
    * Injected by bean name and allowed to stay null. Every stats block checks it before use, so
    * without it calls behave the same and only the timing stats are skipped.
    */
   @Resource(name="statServiceImpl")
   private IStatService statsService;
   /**
    * Transport for the remote path, used only while objectsCache is null. It can come from
    * setInvoker, and initialize replaces it when the matching bean exists.
    */
   private RabbitMQServiceInvoker invoker;
   /**
    * In-process delegate. Whether it is null is the only thing that decides the path: non-null
    * sends every operation to it and leaves invoker untouched, null sends every operation over
    * RabbitMQ.
    */
   private IObjectsCache objectsCache;
   /**
    * Returns the delegate currently in use, which is null while calls are being sent over
    * RabbitMQ. The value is passed through traceExit so it shows up in the trace log as the method
    * returns.
    */
   public IObjectsCache getObjectsCache() {
      logger.trace("getObjectsCache()" );
      return logger.traceExit("getObjectsCache returns '<>'", objectsCache);
   }
   /**
    * Changes the path for all later calls. A non-null value makes every operation local, and null
    * makes every operation remote, which then needs invoker to be present.
    */
   public void setObjectsCache(IObjectsCache objectsCache) {
      logger.trace("setObjectsCache(objectsCache='<>')",objectsCache );
      this.objectsCache = objectsCache;
      logger.traceExit("setObjectsCache returns", null);
   }
   /**
    * Returns the RabbitMQ transport. It can be null when only a local delegate was configured.
    */
   public RabbitMQServiceInvoker getInvoker() {
      logger.trace("getInvoker()" );
      return logger.traceExit("getInvoker returns '<>'", invoker);
   }
   /**
    * Sets the transport for the remote path. A later call to initialize overwrites this value if
    * the context holds a bean named objectsCacheRabbitMQServiceInvoker.
    */
   public void setInvoker(RabbitMQServiceInvoker invoker) {
      logger.trace("setInvoker(invoker='<>')",invoker );
      this.invoker = invoker;
      logger.traceExit("setInvoker returns", null);
   }
   /**
    * Resolves the routing state from the Spring context. A delegate already given through
    * setObjectsCache is kept, because both delegate lookups run only while objectsCache is still
    * null. Example: with beans objectsCacheProxy and objectsCacheImpl both defined and no setter
    * call, the proxy is taken and the impl lookup is skipped.
    */
   public void initialize() {
      logger.trace("initialize()" );
      // First choice for the in-process delegate, used only if no delegate is set yet.
      if (objectsCache == null && SpringApplicationContext.containsBean("objectsCacheProxy")) {
         this.objectsCache = (IObjectsCache) SpringApplicationContext.getBean("objectsCacheProxy");
      }
      // Fallback delegate, looked up only when neither a setter nor the proxy lookup produced one.
      if (objectsCache == null && SpringApplicationContext.containsBean("objectsCacheImpl")) {
         this.objectsCache = (IObjectsCache) SpringApplicationContext.getBean("objectsCacheImpl");
      }
      // Unlike the delegate lookups, this one is unconditional, so a bean with this name replaces
      // any invoker set earlier. Both fields can end up non-null, and in that case objectsCache
      // wins on every call.
      if (SpringApplicationContext.containsBean("objectsCacheRabbitMQServiceInvoker")) {
         this.invoker = (RabbitMQServiceInvoker) SpringApplicationContext.getBean("objectsCacheRabbitMQServiceInvoker");
      }
      
      // Fails at setup when there is neither a delegate nor a transport, rather than letting each
      // later call fail. Having only an invoker is accepted and makes every call remote.
      if (invoker == null && objectsCache == null) {
          throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
      }

      logger.traceExit("initialize returns", null);
   }
   /**
    * Notification with no result. It reads objectsCache once to pick a path, runs the matching
    * helper, and records how long it took. An exception from either helper reaches the caller
    * unchanged after the stat is written, and the exit trace at the end runs only when the helper
    * returned normally.
    */
   public void onCampaignConnectorsUpdated(final long orgId, final long campaignId) {
      logger.trace("onCampaignConnectorsUpdated(orgId='<>', campaignId='<>')",orgId, campaignId );
      // A null delegate means remote mode. The choice is made per call, so setting a delegate
      // between two calls changes the path of the second one.
      if (objectsCache == null) {
           // Start mark from the monotonic nanosecond clock. It is passed to the stat as the start
           // value and subtracted from a second reading to get the elapsed time.
           long start = System.nanoTime();
           // Read in finally to tell failure from success. Only the catch block sets it, so it
           // stays false whenever the helper returns normally.
           boolean ie_error = false;
           try {
            onCampaignConnectorsUpdated_rmq(orgId, campaignId);
      }
      catch(Throwable ex) {
             // Catching Throwable and rethrowing the same object marks the failure without
             // changing what the caller receives. The rethrow compiles without a throws clause
             // because the try body can only throw unchecked exceptions.
             ie_error = true;
             throw ex;
      }
      finally {
        // Stats are optional. Without a stat service, results and exceptions are the same and only
        // the timing record is skipped.
        if (statsService != null) {
           if (!ie_error) {
              // Success stat: key, tag "rmq", flag false, start mark, and elapsed nanoseconds.
              // Example: a start of 1000000 and a clock reading of 3500000 here give 2500000 ns,
              // which is 2.5 ms.
              statsService.addStat(
                 "objectsCache.onCampaignConnectorsUpdated",
                 "rmq",
                 false,
                 start,
                 System.nanoTime() - start);
         } else {
                 // The failure stat has the same key and tag but the flag true, so successes and
                 // failures can be counted apart for each path. Its elapsed time runs up to the
                 // moment the exception reached finally.
                 statsService.addStat(
                 "objectsCache.onCampaignConnectorsUpdated",
                 "rmq",
                 true,
                 start,
                 System.nanoTime() - start);
        }
               }
        }
      }
      else {
        // The local branch keeps its own start mark and flag and reuses the same key; only the tag
        // "local" separates its stats from the remote ones.
        long start_local = System.nanoTime();
        boolean ie_error_local = false;
           try {
            onCampaignConnectorsUpdated_local(orgId, campaignId);
      }
      catch(Throwable ex_local) {
             ie_error_local = true;
             throw ex_local;
      }
      finally {
        if (statsService != null) {
           if (!ie_error_local) {
              statsService.addStat(
                 "objectsCache.onCampaignConnectorsUpdated",
                 "local",
                 false,
                 start_local,
                 System.nanoTime() - start_local);
         } else {
              statsService.addStat(
                "objectsCache.onCampaignConnectorsUpdated",
                 "local",
                true,
                start_local,
                 System.nanoTime() - start_local);
        }
        }
      }
      }
   // Reached only after the chosen helper returned normally. An exception leaves the method from
   // inside the try, after the stat has been recorded.
   logger.traceExit("onCampaignConnectorsUpdated returns", null);
   }
   /**
    * Remote form of the notification. It sends the operation name and arguments over RabbitMQ
    * through synchronousInvoke and ignores any reply, because the operation returns nothing.
    */
   private void onCampaignConnectorsUpdated_rmq(final long orgId, final long campaignId) {
   logger.info("onCampaignConnectorsUpdated_rmq(orgId='<>', campaignId='<>')",orgId, campaignId );
   // Arguments travel by position, so their order must match the parameter list of the target
   // operation. Example: orgId 7 and campaignId 42 become the array {7L, 42L}, with each long
   // boxed to a Long.
   Object[] array = new Object[]{ orgId, campaignId, };
   // The routing key is built from null, with no org or campaign value as input. Every _rmq helper
   // in this class builds its key the same way.
   String routingKey = RoutingKey.buildRouitingKey(null);
   // The string names the remote operation and matches this method's name. The trailing false is
   // the same in every synchronousInvoke call in this class.
   invoker.synchronousInvoke(array, "onCampaignConnectorsUpdated", routingKey, false);logger.infoExit("onCampaignConnectorsUpdated_rmq returns", null);
   }   public Map<Long, LocaleValue> getDomainLocales() {
      // Query with a result. In remote mode the return happens inside the first try, so finally
      // records the stat after the value is computed and the local block below is never reached.
      // With a non-null delegate, control skips the if block and falls through to the local block.
      logger.trace("getDomainLocales()" );
      if (objectsCache == null) {
         // The measured time covers the helper call and the traceExit log call, because both run
         // before the return completes and before finally reads the clock again.
         long start_remove = System.nanoTime();
            boolean ie_error_remove = false;
          try {
            // The helper's map goes through traceExit into the trace log and becomes the method's
            // result.
            return logger.traceExit("getDomainLocales returns '<>'", getDomainLocales_rmq());
        }
       catch(Throwable ex_remove) {
           ie_error_remove = true;
          throw ex_remove;
       }
       finally {
         if (statsService != null) {
            if (!ie_error_remove) {
               statsService.addStat(
                  "objectsCache.getDomainLocales",
                  "rmq",
                  false,
                  start_remove,
                  System.nanoTime() - start_remove);
          } else {
             statsService.addStat(
               "objectsCache.getDomainLocales",
               "rmq",
               true,
               start_remove,
               System.nanoTime() - start_remove);
         }
          }
       }
       }

        // Reached only with a non-null delegate, because the remote branch always leaves the
        // method through its return or its rethrow.
        long start = System.nanoTime();
         boolean ie_error = false;
         try {
       // The local result is logged and returned in the same expression; a failure inside the
       // helper arrives here already wrapped as F9RuntimeException.
       return logger.traceExit("getDomainLocales returns '<>'", getDomainLocales_local());
       }
       catch(Throwable ex) {
          ie_error = true;
           throw ex;
     }
       finally {
        if (statsService != null) {
           if (!ie_error) {
                statsService.addStat(
                 "objectsCache.getDomainLocales",
                 "local",
                false,
                start,
                System.nanoTime() - start);
          } else {
             statsService.addStat(
               "objectsCache.getDomainLocales",
               "local",
               true,
               start,
               System.nanoTime() - start);
        }
       }
       }

   }
   /**
    * Sends no arguments and casts the reply to a Long-keyed locale map. A reply that is not a Map
    * fails here with ClassCastException. The generic types are not checked at run time, so wrong
    * key or value types would only fail later, where the entries are used.
    */
   private Map<Long, LocaleValue> getDomainLocales_rmq() {
   logger.info("getDomainLocales_rmq()" );
   // A zero-length array rather than null, so the invoker always receives an array even for
   // operations that take no arguments.
   Object[] array = new Object[]{ };
   String routingKey = RoutingKey.buildRouitingKey(null);
   return logger.infoExit("getDomainLocales_rmq returns '<>'", (Map<Long, LocaleValue> )invoker.synchronousInvoke(array, "getDomainLocales", routingKey, false));
   }   public void onCampaignsUpdated(final long orgId) {
      // Notification keyed only by organisation. It follows the same routing and timing as the
      // other void operations, under the stat key "objectsCache.onCampaignsUpdated".
      logger.trace("onCampaignsUpdated(orgId='<>')",orgId );
      if (objectsCache == null) {
           long start = System.nanoTime();
           boolean ie_error = false;
           try {
            onCampaignsUpdated_rmq(orgId);
      }
      catch(Throwable ex) {
             ie_error = true;
             throw ex;
      }
      finally {
        // As in every operation here, the stat is recorded in finally, so it is written for both
        // outcomes before control leaves the method.
        if (statsService != null) {
           if (!ie_error) {
              statsService.addStat(
                 "objectsCache.onCampaignsUpdated",
                 "rmq",
                 false,
                 start,
                 System.nanoTime() - start);
         } else {
                 statsService.addStat(
                 "objectsCache.onCampaignsUpdated",
                 "rmq",
                 true,
                 start,
                 System.nanoTime() - start);
        }
               }
        }
      }
      else {
        long start_local = System.nanoTime();
        boolean ie_error_local = false;
           try {
            // The local helper checks the delegate again before calling it, so this line relies on
            // that helper for the null case rather than checking here.
            onCampaignsUpdated_local(orgId);
      }
      catch(Throwable ex_local) {
             ie_error_local = true;
             throw ex_local;
      }
      finally {
        if (statsService != null) {
           if (!ie_error_local) {
              statsService.addStat(
                 "objectsCache.onCampaignsUpdated",
                 "local",
                 false,
                 start_local,
                 System.nanoTime() - start_local);
         } else {
              statsService.addStat(
                "objectsCache.onCampaignsUpdated",
                 "local",
                true,
                start_local,
                 System.nanoTime() - start_local);
        }
        }
      }
      }
   logger.traceExit("onCampaignsUpdated returns", null);
   }
   /**
    * Remote form sends only the boxed orgId. No value is checked on this side, so zero or negative
    * ids are sent as they are.
    */
   private void onCampaignsUpdated_rmq(final long orgId) {
   logger.info("onCampaignsUpdated_rmq(orgId='<>')",orgId );
   // The trailing comma in the initializer adds no element; the array has length 1.
   Object[] array = new Object[]{ orgId, };
   String routingKey = RoutingKey.buildRouitingKey(null);
   invoker.synchronousInvoke(array, "onCampaignsUpdated", routingKey, false);logger.infoExit("onCampaignsUpdated_rmq returns", null);
   }   public Map<Long, PDQuestionValue> getWorksheetForCampaign(final long campaignId) {
      // Returns the worksheet map for one campaign from whichever path is active. The campaign id
      // is not checked here, so any value, zero and negative included, reaches the delegate or the
      // remote side unchanged.
      logger.trace("getWorksheetForCampaign(campaignId='<>')",campaignId );
      if (objectsCache == null) {
         long start_remove = System.nanoTime();
            boolean ie_error_remove = false;
          try {
            // The value logged by traceExit is the map from the remote helper, logged before
            // finally records the "rmq" stat.
            return logger.traceExit("getWorksheetForCampaign returns '<>'", getWorksheetForCampaign_rmq(campaignId));
        }
       catch(Throwable ex_remove) {
           ie_error_remove = true;
          throw ex_remove;
       }
       finally {
         if (statsService != null) {
            if (!ie_error_remove) {
               statsService.addStat(
                  "objectsCache.getWorksheetForCampaign",
                  "rmq",
                  false,
                  start_remove,
                  System.nanoTime() - start_remove);
          } else {
             // A failed remote worksheet lookup is still timed, so slow failures such as timeouts
             // show up as long durations with the flag set to true.
             statsService.addStat(
               "objectsCache.getWorksheetForCampaign",
               "rmq",
               true,
               start_remove,
               System.nanoTime() - start_remove);
         }
          }
       }
       }

        // Local path start. The delegate's map is returned as it comes; this class makes no copy
        // of it.
        long start = System.nanoTime();
         boolean ie_error = false;
         try {
       return logger.traceExit("getWorksheetForCampaign returns '<>'", getWorksheetForCampaign_local(campaignId));
       }
       catch(Throwable ex) {
          ie_error = true;
           throw ex;
     }
       finally {
        if (statsService != null) {
           if (!ie_error) {
                statsService.addStat(
                 "objectsCache.getWorksheetForCampaign",
                 "local",
                false,
                start,
                System.nanoTime() - start);
          } else {
             statsService.addStat(
               "objectsCache.getWorksheetForCampaign",
               "local",
               true,
               start,
               System.nanoTime() - start);
        }
       }
       }

   }
   /**
    * Packs the campaign id alone. The reply is cast without a null check, so a null reply reaches
    * the caller as null.
    */
   private Map<Long, PDQuestionValue> getWorksheetForCampaign_rmq(final long campaignId) {
   logger.info("getWorksheetForCampaign_rmq(campaignId='<>')",campaignId );
   Object[] array = new Object[]{ campaignId, };
   String routingKey = RoutingKey.buildRouitingKey(null);
   return logger.infoExit("getWorksheetForCampaign_rmq returns '<>'", (Map<Long, PDQuestionValue> )invoker.synchronousInvoke(array, "getWorksheetForCampaign", routingKey, false));
   }   public Map<Long, AgentConnectorValue> getConnectors() {
      // No-argument query for all connectors. Both paths share the key
      // "objectsCache.getConnectors" and differ only in the tag.
      logger.trace("getConnectors()" );
      if (objectsCache == null) {
         long start_remove = System.nanoTime();
            boolean ie_error_remove = false;
          try {
            return logger.traceExit("getConnectors returns '<>'", getConnectors_rmq());
        }
       catch(Throwable ex_remove) {
           ie_error_remove = true;
          throw ex_remove;
       }
       finally {
         if (statsService != null) {
            if (!ie_error_remove) {
               statsService.addStat(
                  "objectsCache.getConnectors",
                  "rmq",
                  false,
                  start_remove,
                  System.nanoTime() - start_remove);
          } else {
             statsService.addStat(
               "objectsCache.getConnectors",
               "rmq",
               true,
               start_remove,
               System.nanoTime() - start_remove);
         }
          }
       }
       }

        // Local timing begins here, so the recorded local duration includes the delegate guard and
        // any exception wrapping in the helper.
        long start = System.nanoTime();
         boolean ie_error = false;
         try {
       return logger.traceExit("getConnectors returns '<>'", getConnectors_local());
       }
       catch(Throwable ex) {
          ie_error = true;
           throw ex;
     }
       finally {
        if (statsService != null) {
           if (!ie_error) {
                statsService.addStat(
                 "objectsCache.getConnectors",
                 "local",
                false,
                start,
                System.nanoTime() - start);
          } else {
             statsService.addStat(
               "objectsCache.getConnectors",
               "local",
               true,
               start,
               System.nanoTime() - start);
        }
       }
       }

   }
   /**
    * The remote form needs only an empty argument array and a cast of the reply to the connector
    * map type.
    */
   private Map<Long, AgentConnectorValue> getConnectors_rmq() {
   logger.info("getConnectors_rmq()" );
   Object[] array = new Object[]{ };
   String routingKey = RoutingKey.buildRouitingKey(null);
   return logger.infoExit("getConnectors_rmq returns '<>'", (Map<Long, AgentConnectorValue> )invoker.synchronousInvoke(array, "getConnectors", routingKey, false));
   }   public void onCampaignDispositionsUpdated(final long orgId, final long campaignId) {
      // Takes the same two ids as onCampaignConnectorsUpdated and has the same shape. Only the
      // operation name and stat key differ.
      logger.trace("onCampaignDispositionsUpdated(orgId='<>', campaignId='<>')",orgId, campaignId );
      // Path choice reads the field without synchronisation, so a call running at the same moment
      // as setObjectsCache can see either value.
      if (objectsCache == null) {
           long start = System.nanoTime();
           boolean ie_error = false;
           try {
            onCampaignDispositionsUpdated_rmq(orgId, campaignId);
      }
      catch(Throwable ex) {
             ie_error = true;
             throw ex;
      }
      finally {
        if (statsService != null) {
           if (!ie_error) {
              statsService.addStat(
                 "objectsCache.onCampaignDispositionsUpdated",
                 "rmq",
                 false,
                 start,
                 System.nanoTime() - start);
         } else {
                 statsService.addStat(
                 "objectsCache.onCampaignDispositionsUpdated",
                 "rmq",
                 true,
                 start,
                 System.nanoTime() - start);
        }
               }
        }
      }
      else {
        long start_local = System.nanoTime();
        boolean ie_error_local = false;
           try {
            onCampaignDispositionsUpdated_local(orgId, campaignId);
      }
      catch(Throwable ex_local) {
             ie_error_local = true;
             throw ex_local;
      }
      finally {
        if (statsService != null) {
           if (!ie_error_local) {
              statsService.addStat(
                 "objectsCache.onCampaignDispositionsUpdated",
                 "local",
                 false,
                 start_local,
                 System.nanoTime() - start_local);
         } else {
              statsService.addStat(
                "objectsCache.onCampaignDispositionsUpdated",
                 "local",
                true,
                start_local,
                 System.nanoTime() - start_local);
        }
        }
      }
      }
   logger.traceExit("onCampaignDispositionsUpdated returns", null);
   }
   /**
    * The array holds orgId and then campaignId, in parameter order. Both are longs, so swapping
    * them would still compile and would send each id to the other parameter.
    */
   private void onCampaignDispositionsUpdated_rmq(final long orgId, final long campaignId) {
   logger.info("onCampaignDispositionsUpdated_rmq(orgId='<>', campaignId='<>')",orgId, campaignId );
   Object[] array = new Object[]{ orgId, campaignId, };
   String routingKey = RoutingKey.buildRouitingKey(null);
   invoker.synchronousInvoke(array, "onCampaignDispositionsUpdated", routingKey, false);logger.infoExit("onCampaignDispositionsUpdated_rmq returns", null);
   }   public void forceInvalidate(final String orgId, final ObjectType objectType) {
      // Here orgId is a String, unlike the long org ids of the other operations, and both paths
      // forward it as a String. objectType is passed as given, so a null type reaches the delegate
      // or the wire unchanged.
      logger.trace("forceInvalidate(orgId='<>', objectType='<>')",orgId, objectType );
      if (objectsCache == null) {
           long start = System.nanoTime();
           boolean ie_error = false;
           try {
            // The remote helper is handed the String org id unparsed; any conversion happens on
            // the receiving side, not in this class.
            forceInvalidate_rmq(orgId, objectType);
      }
      catch(Throwable ex) {
             ie_error = true;
             throw ex;
      }
      finally {
        if (statsService != null) {
           if (!ie_error) {
              statsService.addStat(
                 "objectsCache.forceInvalidate",
                 "rmq",
                 false,
                 start,
                 System.nanoTime() - start);
         } else {
                 statsService.addStat(
                 "objectsCache.forceInvalidate",
                 "rmq",
                 true,
                 start,
                 System.nanoTime() - start);
        }
               }
        }
      }
      else {
        long start_local = System.nanoTime();
        boolean ie_error_local = false;
           try {
            forceInvalidate_local(orgId, objectType);
      }
      catch(Throwable ex_local) {
             ie_error_local = true;
             throw ex_local;
      }
      finally {
        if (statsService != null) {
           if (!ie_error_local) {
              statsService.addStat(
                 "objectsCache.forceInvalidate",
                 "local",
                 false,
                 start_local,
                 System.nanoTime() - start_local);
         } else {
              statsService.addStat(
                "objectsCache.forceInvalidate",
                 "local",
                true,
                start_local,
                 System.nanoTime() - start_local);
        }
        }
      }
      }
   logger.traceExit("forceInvalidate returns", null);
   }
   /**
    * Remote form of the invalidation. It sends the String org id and the object type in parameter
    * order and ignores any reply.
    */
   private void forceInvalidate_rmq(final String orgId, final ObjectType objectType) {
   logger.info("forceInvalidate_rmq(orgId='<>', objectType='<>')",orgId, objectType );
   // Two-element array: the String orgId first and the ObjectType second.
   Object[] array = new Object[]{ orgId, objectType, };
   String routingKey = RoutingKey.buildRouitingKey(null);
   invoker.synchronousInvoke(array, "forceInvalidate", routingKey, false);logger.infoExit("forceInvalidate_rmq returns", null);
   }   public Map<Long, AgentCRMFieldInfoLight> getAgentCRMFieldInfos() {
      // No-argument query for the field info map. A failure on either path is counted with the
      // flag true under this key before it propagates.
      logger.trace("getAgentCRMFieldInfos()" );
      if (objectsCache == null) {
         long start_remove = System.nanoTime();
            boolean ie_error_remove = false;
          try {
            // The remote result is returned from inside the try, so the finally below runs after
            // the value is in hand but before the caller receives it.
            return logger.traceExit("getAgentCRMFieldInfos returns '<>'", getAgentCRMFieldInfos_rmq());
        }
       catch(Throwable ex_remove) {
           ie_error_remove = true;
          throw ex_remove;
       }
       finally {
         if (statsService != null) {
            if (!ie_error_remove) {
               statsService.addStat(
                  "objectsCache.getAgentCRMFieldInfos",
                  "rmq",
                  false,
                  start_remove,
                  System.nanoTime() - start_remove);
          } else {
             statsService.addStat(
               "objectsCache.getAgentCRMFieldInfos",
               "rmq",
               true,
               start_remove,
               System.nanoTime() - start_remove);
         }
          }
       }
       }

        long start = System.nanoTime();
         boolean ie_error = false;
         try {
       return logger.traceExit("getAgentCRMFieldInfos returns '<>'", getAgentCRMFieldInfos_local());
       }
       catch(Throwable ex) {
          ie_error = true;
           throw ex;
     }
       finally {
        if (statsService != null) {
           if (!ie_error) {
                statsService.addStat(
                 "objectsCache.getAgentCRMFieldInfos",
                 "local",
                false,
                start,
                System.nanoTime() - start);
          } else {
             statsService.addStat(
               "objectsCache.getAgentCRMFieldInfos",
               "local",
               true,
               start,
               System.nanoTime() - start);
        }
       }
       }

   }
   /**
    * The reply is cast to a Long-keyed map of AgentCRMFieldInfoLight. The cast is unchecked for
    * the generic types.
    */
   private Map<Long, AgentCRMFieldInfoLight> getAgentCRMFieldInfos_rmq() {
   logger.info("getAgentCRMFieldInfos_rmq()" );
   Object[] array = new Object[]{ };
   String routingKey = RoutingKey.buildRouitingKey(null);
   return logger.infoExit("getAgentCRMFieldInfos_rmq returns '<>'", (Map<Long, AgentCRMFieldInfoLight> )invoker.synchronousInvoke(array, "getAgentCRMFieldInfos", routingKey, false));
   }   public Set<Long> getConnectorsForCampaign(final long campaignId) {
      // Returns a Set of Long ids rather than a Map. The remote reply is cast to Set<Long>, and
      // the delegate's set is returned as it comes.
      logger.trace("getConnectorsForCampaign(campaignId='<>')",campaignId );
      if (objectsCache == null) {
         long start_remove = System.nanoTime();
            boolean ie_error_remove = false;
          try {
            return logger.traceExit("getConnectorsForCampaign returns '<>'", getConnectorsForCampaign_rmq(campaignId));
        }
       catch(Throwable ex_remove) {
           ie_error_remove = true;
          throw ex_remove;
       }
       finally {
         if (statsService != null) {
            if (!ie_error_remove) {
               statsService.addStat(
                  "objectsCache.getConnectorsForCampaign",
                  "rmq",
                  false,
                  start_remove,
                  System.nanoTime() - start_remove);
          } else {
             statsService.addStat(
               "objectsCache.getConnectorsForCampaign",
               "rmq",
               true,
               start_remove,
               System.nanoTime() - start_remove);
         }
          }
       }
       }

        // Local timing for the per-campaign connector lookup starts only after the remote branch
        // was ruled out.
        long start = System.nanoTime();
         boolean ie_error = false;
         try {
       return logger.traceExit("getConnectorsForCampaign returns '<>'", getConnectorsForCampaign_local(campaignId));
       }
       catch(Throwable ex) {
          ie_error = true;
           throw ex;
     }
       finally {
        if (statsService != null) {
           if (!ie_error) {
                statsService.addStat(
                 "objectsCache.getConnectorsForCampaign",
                 "local",
                false,
                start,
                System.nanoTime() - start);
          } else {
             statsService.addStat(
               "objectsCache.getConnectorsForCampaign",
               "local",
               true,
               start,
               System.nanoTime() - start);
        }
       }
       }

   }
   /**
    * Sends the single boxed campaign id. A reply that is not a Set fails at this cast with
    * ClassCastException before anything is logged.
    */
   private Set<Long> getConnectorsForCampaign_rmq(final long campaignId) {
   logger.info("getConnectorsForCampaign_rmq(campaignId='<>')",campaignId );
   Object[] array = new Object[]{ campaignId, };
   String routingKey = RoutingKey.buildRouitingKey(null);
   return logger.infoExit("getConnectorsForCampaign_rmq returns '<>'", (Set<Long> )invoker.synchronousInvoke(array, "getConnectorsForCampaign", routingKey, false));
   }   public Map<Long, AgentCampaignValue> getCampaigns() {
      // No-argument query for the whole campaign map, routed and timed like the other queries
      // under "objectsCache.getCampaigns".
      logger.trace("getCampaigns()" );
      if (objectsCache == null) {
         long start_remove = System.nanoTime();
            boolean ie_error_remove = false;
          try {
            return logger.traceExit("getCampaigns returns '<>'", getCampaigns_rmq());
        }
       catch(Throwable ex_remove) {
           ie_error_remove = true;
          throw ex_remove;
       }
       finally {
         if (statsService != null) {
            if (!ie_error_remove) {
               statsService.addStat(
                  "objectsCache.getCampaigns",
                  "rmq",
                  false,
                  start_remove,
                  System.nanoTime() - start_remove);
          } else {
             statsService.addStat(
               "objectsCache.getCampaigns",
               "rmq",
               true,
               start_remove,
               System.nanoTime() - start_remove);
         }
          }
       }
       }

        // Only a non-null delegate reaches this point. The returned map is whatever the delegate
        // gives back.
        long start = System.nanoTime();
         boolean ie_error = false;
         try {
       return logger.traceExit("getCampaigns returns '<>'", getCampaigns_local());
       }
       catch(Throwable ex) {
          ie_error = true;
           throw ex;
     }
       finally {
        if (statsService != null) {
           if (!ie_error) {
                statsService.addStat(
                 "objectsCache.getCampaigns",
                 "local",
                false,
                start,
                System.nanoTime() - start);
          } else {
             statsService.addStat(
               "objectsCache.getCampaigns",
               "local",
               true,
               start,
               System.nanoTime() - start);
        }
       }
       }

   }
   /**
    * Remote form sends an empty array and casts the reply to Map<Long, AgentCampaignValue>.
    */
   private Map<Long, AgentCampaignValue> getCampaigns_rmq() {
   logger.info("getCampaigns_rmq()" );
   Object[] array = new Object[]{ };
   String routingKey = RoutingKey.buildRouitingKey(null);
   return logger.infoExit("getCampaigns_rmq returns '<>'", (Map<Long, AgentCampaignValue> )invoker.synchronousInvoke(array, "getCampaigns", routingKey, false));
   }   public void onExtendedCampaignsUpdated(final long orgId) {
      // Organisation-level notification with the same single-argument shape as onCampaignsUpdated,
      // under its own stat key.
      logger.trace("onExtendedCampaignsUpdated(orgId='<>')",orgId );
      if (objectsCache == null) {
           long start = System.nanoTime();
           boolean ie_error = false;
           try {
            // When no delegate is set, this call depends on invoker having been supplied by
            // setInvoker or initialize.
            onExtendedCampaignsUpdated_rmq(orgId);
      }
      catch(Throwable ex) {
             ie_error = true;
             throw ex;
      }
      finally {
        if (statsService != null) {
           if (!ie_error) {
              statsService.addStat(
                 "objectsCache.onExtendedCampaignsUpdated",
                 "rmq",
                 false,
                 start,
                 System.nanoTime() - start);
         } else {
                 statsService.addStat(
                 "objectsCache.onExtendedCampaignsUpdated",
                 "rmq",
                 true,
                 start,
                 System.nanoTime() - start);
        }
               }
        }
      }
      else {
        long start_local = System.nanoTime();
        boolean ie_error_local = false;
           try {
            onExtendedCampaignsUpdated_local(orgId);
      }
      catch(Throwable ex_local) {
             ie_error_local = true;
             throw ex_local;
      }
      finally {
        if (statsService != null) {
           if (!ie_error_local) {
              statsService.addStat(
                 "objectsCache.onExtendedCampaignsUpdated",
                 "local",
                 false,
                 start_local,
                 System.nanoTime() - start_local);
         } else {
              statsService.addStat(
                "objectsCache.onExtendedCampaignsUpdated",
                 "local",
                true,
                start_local,
                 System.nanoTime() - start_local);
        }
        }
      }
      }
   logger.traceExit("onExtendedCampaignsUpdated returns", null);
   }
   /**
    * Remote form sends the boxed orgId under the operation name "onExtendedCampaignsUpdated" and
    * returns nothing.
    */
   private void onExtendedCampaignsUpdated_rmq(final long orgId) {
   logger.info("onExtendedCampaignsUpdated_rmq(orgId='<>')",orgId );
   Object[] array = new Object[]{ orgId, };
   String routingKey = RoutingKey.buildRouitingKey(null);
   invoker.synchronousInvoke(array, "onExtendedCampaignsUpdated", routingKey, false);logger.infoExit("onExtendedCampaignsUpdated_rmq returns", null);
   }   public AgentUserGroupMap getAgentSkills(final AgentUserGroupMap.Type preferredType) {
      // The preferred type is forwarded untouched on both paths, null included. What it selects is
      // decided by the delegate or the remote side, not in this class.
      logger.trace("getAgentSkills(preferredType='<>')",preferredType );
      if (objectsCache == null) {
         long start_remove = System.nanoTime();
            boolean ie_error_remove = false;
          try {
            // The AgentUserGroupMap from the remote helper is logged and returned together, with
            // the stat written in finally.
            return logger.traceExit("getAgentSkills returns '<>'", getAgentSkills_rmq(preferredType));
        }
       catch(Throwable ex_remove) {
           ie_error_remove = true;
          throw ex_remove;
       }
       finally {
         if (statsService != null) {
            if (!ie_error_remove) {
               statsService.addStat(
                  "objectsCache.getAgentSkills",
                  "rmq",
                  false,
                  start_remove,
                  System.nanoTime() - start_remove);
          } else {
             statsService.addStat(
               "objectsCache.getAgentSkills",
               "rmq",
               true,
               start_remove,
               System.nanoTime() - start_remove);
         }
          }
       }
       }

        long start = System.nanoTime();
         boolean ie_error = false;
         try {
       // Local result comes straight from the delegate's getAgentSkills with the same
       // preferredType value.
       return logger.traceExit("getAgentSkills returns '<>'", getAgentSkills_local(preferredType));
       }
       catch(Throwable ex) {
          ie_error = true;
           throw ex;
     }
       finally {
        if (statsService != null) {
           if (!ie_error) {
                statsService.addStat(
                 "objectsCache.getAgentSkills",
                 "local",
                false,
                start,
                System.nanoTime() - start);
          } else {
             statsService.addStat(
               "objectsCache.getAgentSkills",
               "local",
               true,
               start,
               System.nanoTime() - start);
        }
       }
       }

   }
   /**
    * The enum constant is the single array element. The reply is cast to AgentUserGroupMap, and a
    * reply of another class fails here, before infoExit logs anything.
    */
   private AgentUserGroupMap getAgentSkills_rmq(final AgentUserGroupMap.Type preferredType) {
   logger.info("getAgentSkills_rmq(preferredType='<>')",preferredType );
   Object[] array = new Object[]{ preferredType, };
   String routingKey = RoutingKey.buildRouitingKey(null);
   return logger.infoExit("getAgentSkills_rmq returns '<>'", (AgentUserGroupMap )invoker.synchronousInvoke(array, "getAgentSkills", routingKey, false));
   }   public Map<Long, AgentDispositionValue> getDispositions() {
      // No-argument query for the disposition map, keyed "objectsCache.getDispositions" on both
      // paths.
      logger.trace("getDispositions()" );
      if (objectsCache == null) {
         long start_remove = System.nanoTime();
            boolean ie_error_remove = false;
          try {
            return logger.traceExit("getDispositions returns '<>'", getDispositions_rmq());
        }
       catch(Throwable ex_remove) {
           ie_error_remove = true;
          throw ex_remove;
       }
       finally {
         if (statsService != null) {
            if (!ie_error_remove) {
               statsService.addStat(
                  "objectsCache.getDispositions",
                  "rmq",
                  false,
                  start_remove,
                  System.nanoTime() - start_remove);
          } else {
             statsService.addStat(
               "objectsCache.getDispositions",
               "rmq",
               true,
               start_remove,
               System.nanoTime() - start_remove);
         }
          }
       }
       }

        long start = System.nanoTime();
         boolean ie_error = false;
         try {
       // Any failure in the local helper arrives here as F9RuntimeException, gets flagged, and is
       // rethrown as it is.
       return logger.traceExit("getDispositions returns '<>'", getDispositions_local());
       }
       catch(Throwable ex) {
          ie_error = true;
           throw ex;
     }
       finally {
        if (statsService != null) {
           if (!ie_error) {
                statsService.addStat(
                 "objectsCache.getDispositions",
                 "local",
                false,
                start,
                System.nanoTime() - start);
          } else {
             statsService.addStat(
               "objectsCache.getDispositions",
               "local",
               true,
               start,
               System.nanoTime() - start);
        }
       }
       }

   }
   /**
    * The remote form sends an empty array; the reply is cast to the disposition map type.
    */
   private Map<Long, AgentDispositionValue> getDispositions_rmq() {
   logger.info("getDispositions_rmq()" );
   Object[] array = new Object[]{ };
   String routingKey = RoutingKey.buildRouitingKey(null);
   return logger.infoExit("getDispositions_rmq returns '<>'", (Map<Long, AgentDispositionValue> )invoker.synchronousInvoke(array, "getDispositions", routingKey, false));
   }   public void onCampaignWorksheetUpdated(final long orgId, final long campaignId) {
      // Two-id notification about a campaign's worksheet. It shares the org-then-campaign argument
      // order of the other campaign notifications.
      logger.trace("onCampaignWorksheetUpdated(orgId='<>', campaignId='<>')",orgId, campaignId );
      if (objectsCache == null) {
           long start = System.nanoTime();
           boolean ie_error = false;
           try {
            onCampaignWorksheetUpdated_rmq(orgId, campaignId);
      }
      catch(Throwable ex) {
             ie_error = true;
             throw ex;
      }
      finally {
        if (statsService != null) {
           if (!ie_error) {
              statsService.addStat(
                 "objectsCache.onCampaignWorksheetUpdated",
                 "rmq",
                 false,
                 start,
                 System.nanoTime() - start);
         } else {
                 statsService.addStat(
                 "objectsCache.onCampaignWorksheetUpdated",
                 "rmq",
                 true,
                 start,
                 System.nanoTime() - start);
        }
               }
        }
      }
      else {
        long start_local = System.nanoTime();
        boolean ie_error_local = false;
           try {
            // The local helper receives the ids in the same order as this method's parameters.
            onCampaignWorksheetUpdated_local(orgId, campaignId);
      }
      catch(Throwable ex_local) {
             ie_error_local = true;
             throw ex_local;
      }
      finally {
        if (statsService != null) {
           if (!ie_error_local) {
              statsService.addStat(
                 "objectsCache.onCampaignWorksheetUpdated",
                 "local",
                 false,
                 start_local,
                 System.nanoTime() - start_local);
         } else {
              statsService.addStat(
                "objectsCache.onCampaignWorksheetUpdated",
                 "local",
                true,
                start_local,
                 System.nanoTime() - start_local);
        }
        }
      }
      }
   logger.traceExit("onCampaignWorksheetUpdated returns", null);
   }
   /**
    * Remote form sends {orgId, campaignId} and ignores any reply from the invoker.
    */
   private void onCampaignWorksheetUpdated_rmq(final long orgId, final long campaignId) {
   logger.info("onCampaignWorksheetUpdated_rmq(orgId='<>', campaignId='<>')",orgId, campaignId );
   Object[] array = new Object[]{ orgId, campaignId, };
   String routingKey = RoutingKey.buildRouitingKey(null);
   invoker.synchronousInvoke(array, "onCampaignWorksheetUpdated", routingKey, false);logger.infoExit("onCampaignWorksheetUpdated_rmq returns", null);
   }   public void onOrgObjectRemove(final long orgId, final ObjectType objectType, final Collection<Long> objectIds) {
      // Besides org and type, it carries a collection of ids. The collection object itself goes to
      // both paths; this class neither copies it nor checks it for null or emptiness.
      logger.trace("onOrgObjectRemove(orgId='<>', objectType='<>', objectIds='<>')",orgId, objectType, objectIds );
      if (objectsCache == null) {
           long start = System.nanoTime();
           boolean ie_error = false;
           try {
            // Arguments are handed to the remote helper exactly as received, including the
            // caller's collection instance.
            onOrgObjectRemove_rmq(orgId, objectType, objectIds);
      }
      catch(Throwable ex) {
             ie_error = true;
             throw ex;
      }
      finally {
        if (statsService != null) {
           if (!ie_error) {
              statsService.addStat(
                 "objectsCache.onOrgObjectRemove",
                 "rmq",
                 false,
                 start,
                 System.nanoTime() - start);
         } else {
                 statsService.addStat(
                 "objectsCache.onOrgObjectRemove",
                 "rmq",
                 true,
                 start,
                 System.nanoTime() - start);
        }
               }
        }
      }
      else {
        long start_local = System.nanoTime();
        boolean ie_error_local = false;
           try {
            onOrgObjectRemove_local(orgId, objectType, objectIds);
      }
      catch(Throwable ex_local) {
             ie_error_local = true;
             throw ex_local;
      }
      finally {
        if (statsService != null) {
           if (!ie_error_local) {
              statsService.addStat(
                 "objectsCache.onOrgObjectRemove",
                 "local",
                 false,
                 start_local,
                 System.nanoTime() - start_local);
         } else {
              statsService.addStat(
                "objectsCache.onOrgObjectRemove",
                 "local",
                true,
                start_local,
                 System.nanoTime() - start_local);
        }
        }
      }
      }
   logger.traceExit("onOrgObjectRemove returns", null);
   }
   /**
    * The collection is one element of the array, so the array always has three entries whatever
    * the collection size, and an empty collection is still sent.
    */
   private void onOrgObjectRemove_rmq(final long orgId, final ObjectType objectType, final Collection<Long> objectIds) {
   logger.info("onOrgObjectRemove_rmq(orgId='<>', objectType='<>', objectIds='<>')",orgId, objectType, objectIds );
   // Element order is orgId, objectType, objectIds, matching the parameter list of
   // onOrgObjectRemove.
   Object[] array = new Object[]{ orgId, objectType, objectIds, };
   String routingKey = RoutingKey.buildRouitingKey(null);
   invoker.synchronousInvoke(array, "onOrgObjectRemove", routingKey, false);logger.infoExit("onOrgObjectRemove_rmq returns", null);
   }   public Map<Long, AgentCampaignSkillInfo> getAgentCampaignSkills() {
      // No-argument query returning skill info keyed by Long. Like every query here, it picks its
      // path from objectsCache at call time.
      logger.trace("getAgentCampaignSkills()" );
      if (objectsCache == null) {
         long start_remove = System.nanoTime();
            boolean ie_error_remove = false;
          try {
            return logger.traceExit("getAgentCampaignSkills returns '<>'", getAgentCampaignSkills_rmq());
        }
       catch(Throwable ex_remove) {
           ie_error_remove = true;
          throw ex_remove;
       }
       finally {
         if (statsService != null) {
            if (!ie_error_remove) {
               statsService.addStat(
                  "objectsCache.getAgentCampaignSkills",
                  "rmq",
                  false,
                  start_remove,
                  System.nanoTime() - start_remove);
          } else {
             statsService.addStat(
               "objectsCache.getAgentCampaignSkills",
               "rmq",
               true,
               start_remove,
               System.nanoTime() - start_remove);
         }
          }
       }
       }

        long start = System.nanoTime();
         boolean ie_error = false;
         try {
       // Local timing covers the delegate call and the traceExit log call together.
       return logger.traceExit("getAgentCampaignSkills returns '<>'", getAgentCampaignSkills_local());
       }
       catch(Throwable ex) {
          ie_error = true;
           throw ex;
     }
       finally {
        if (statsService != null) {
           if (!ie_error) {
                statsService.addStat(
                 "objectsCache.getAgentCampaignSkills",
                 "local",
                false,
                start,
                System.nanoTime() - start);
          } else {
             statsService.addStat(
               "objectsCache.getAgentCampaignSkills",
               "local",
               true,
               start,
               System.nanoTime() - start);
        }
       }
       }

   }
   /**
    * The remote form casts the reply to Map<Long, AgentCampaignSkillInfo>, which is unchecked for
    * the generic types.
    */
   private Map<Long, AgentCampaignSkillInfo> getAgentCampaignSkills_rmq() {
   logger.info("getAgentCampaignSkills_rmq()" );
   Object[] array = new Object[]{ };
   String routingKey = RoutingKey.buildRouitingKey(null);
   return logger.infoExit("getAgentCampaignSkills_rmq returns '<>'", (Map<Long, AgentCampaignSkillInfo> )invoker.synchronousInvoke(array, "getAgentCampaignSkills", routingKey, false));
   }   public Map<Long, AgentCAVValue> getCallVariables() {
      // No-argument query for call variables, keyed "objectsCache.getCallVariables".
      logger.trace("getCallVariables()" );
      if (objectsCache == null) {
         long start_remove = System.nanoTime();
            boolean ie_error_remove = false;
          try {
            return logger.traceExit("getCallVariables returns '<>'", getCallVariables_rmq());
        }
       catch(Throwable ex_remove) {
           ie_error_remove = true;
          throw ex_remove;
       }
       finally {
         if (statsService != null) {
            if (!ie_error_remove) {
               statsService.addStat(
                  "objectsCache.getCallVariables",
                  "rmq",
                  false,
                  start_remove,
                  System.nanoTime() - start_remove);
          } else {
             statsService.addStat(
               "objectsCache.getCallVariables",
               "rmq",
               true,
               start_remove,
               System.nanoTime() - start_remove);
         }
          }
       }
       }

        long start = System.nanoTime();
         boolean ie_error = false;
         try {
       // The delegate's map is returned as it comes; a null from the delegate passes through as
       // null.
       return logger.traceExit("getCallVariables returns '<>'", getCallVariables_local());
       }
       catch(Throwable ex) {
          ie_error = true;
           throw ex;
     }
       finally {
        if (statsService != null) {
           if (!ie_error) {
                statsService.addStat(
                 "objectsCache.getCallVariables",
                 "local",
                false,
                start,
                System.nanoTime() - start);
          } else {
             statsService.addStat(
               "objectsCache.getCallVariables",
               "local",
               true,
               start,
               System.nanoTime() - start);
        }
       }
       }

   }
   /**
    * Sends an empty argument array and casts the reply to the call-variable map type.
    */
   private Map<Long, AgentCAVValue> getCallVariables_rmq() {
   logger.info("getCallVariables_rmq()" );
   Object[] array = new Object[]{ };
   String routingKey = RoutingKey.buildRouitingKey(null);
   return logger.infoExit("getCallVariables_rmq returns '<>'", (Map<Long, AgentCAVValue> )invoker.synchronousInvoke(array, "getCallVariables", routingKey, false));
   }   public CampaignAllDispositionsValue getCampaignAllDispositions(final long campaignId) {
      // Per-campaign query returning one CampaignAllDispositionsValue rather than a map. The
      // campaign id is forwarded without checks.
      logger.trace("getCampaignAllDispositions(campaignId='<>')",campaignId );
      if (objectsCache == null) {
         long start_remove = System.nanoTime();
            boolean ie_error_remove = false;
          try {
            return logger.traceExit("getCampaignAllDispositions returns '<>'", getCampaignAllDispositions_rmq(campaignId));
        }
       catch(Throwable ex_remove) {
           ie_error_remove = true;
          throw ex_remove;
       }
       finally {
         if (statsService != null) {
            if (!ie_error_remove) {
               statsService.addStat(
                  "objectsCache.getCampaignAllDispositions",
                  "rmq",
                  false,
                  start_remove,
                  System.nanoTime() - start_remove);
          } else {
             statsService.addStat(
               "objectsCache.getCampaignAllDispositions",
               "rmq",
               true,
               start_remove,
               System.nanoTime() - start_remove);
         }
          }
       }
       }

        long start = System.nanoTime();
         boolean ie_error = false;
         try {
       // Local lookup of all dispositions for the given campaign, returned straight from the
       // delegate.
       return logger.traceExit("getCampaignAllDispositions returns '<>'", getCampaignAllDispositions_local(campaignId));
       }
       catch(Throwable ex) {
          ie_error = true;
           throw ex;
     }
       finally {
        if (statsService != null) {
           if (!ie_error) {
                statsService.addStat(
                 "objectsCache.getCampaignAllDispositions",
                 "local",
                false,
                start,
                System.nanoTime() - start);
          } else {
             statsService.addStat(
               "objectsCache.getCampaignAllDispositions",
               "local",
               true,
               start,
               System.nanoTime() - start);
        }
       }
       }

   }
   /**
    * Single boxed campaign id out; the reply is cast to CampaignAllDispositionsValue.
    */
   private CampaignAllDispositionsValue getCampaignAllDispositions_rmq(final long campaignId) {
   logger.info("getCampaignAllDispositions_rmq(campaignId='<>')",campaignId );
   Object[] array = new Object[]{ campaignId, };
   String routingKey = RoutingKey.buildRouitingKey(null);
   return logger.infoExit("getCampaignAllDispositions_rmq returns '<>'", (CampaignAllDispositionsValue )invoker.synchronousInvoke(array, "getCampaignAllDispositions", routingKey, false));
   }   public PhoneUtils.NumberFormat getNumberFormat() {
      // No-argument query returning a single PhoneUtils.NumberFormat value rather than a
      // collection.
      logger.trace("getNumberFormat()" );
      if (objectsCache == null) {
         long start_remove = System.nanoTime();
            boolean ie_error_remove = false;
          try {
            return logger.traceExit("getNumberFormat returns '<>'", getNumberFormat_rmq());
        }
       catch(Throwable ex_remove) {
           ie_error_remove = true;
          throw ex_remove;
       }
       finally {
         if (statsService != null) {
            if (!ie_error_remove) {
               statsService.addStat(
                  "objectsCache.getNumberFormat",
                  "rmq",
                  false,
                  start_remove,
                  System.nanoTime() - start_remove);
          } else {
             statsService.addStat(
               "objectsCache.getNumberFormat",
               "rmq",
               true,
               start_remove,
               System.nanoTime() - start_remove);
         }
          }
       }
       }

        long start = System.nanoTime();
         boolean ie_error = false;
         try {
       // The local number format comes straight from the delegate; nothing is cached in this class
       // between calls.
       return logger.traceExit("getNumberFormat returns '<>'", getNumberFormat_local());
       }
       catch(Throwable ex) {
          ie_error = true;
           throw ex;
     }
       finally {
        if (statsService != null) {
           if (!ie_error) {
                statsService.addStat(
                 "objectsCache.getNumberFormat",
                 "local",
                false,
                start,
                System.nanoTime() - start);
          } else {
             statsService.addStat(
               "objectsCache.getNumberFormat",
               "local",
               true,
               start,
               System.nanoTime() - start);
        }
       }
       }

   }
   /**
    * The remote form sends an empty array; a reply that is not a PhoneUtils.NumberFormat fails at
    * this cast.
    */
   private PhoneUtils.NumberFormat getNumberFormat_rmq() {
   logger.info("getNumberFormat_rmq()" );
   Object[] array = new Object[]{ };
   String routingKey = RoutingKey.buildRouitingKey(null);
   return logger.infoExit("getNumberFormat_rmq returns '<>'", (PhoneUtils.NumberFormat )invoker.synchronousInvoke(array, "getNumberFormat", routingKey, false));
   }   public void onOrgObjectUpdate(final long orgId, final ObjectType objectType, final Collection<Long> objectIds) {
      // Counterpart of onOrgObjectRemove, with the same three arguments in the same order, timed
      // under "objectsCache.onOrgObjectUpdate".
      logger.trace("onOrgObjectUpdate(orgId='<>', objectType='<>', objectIds='<>')",orgId, objectType, objectIds );
      if (objectsCache == null) {
           long start = System.nanoTime();
           boolean ie_error = false;
           try {
            onOrgObjectUpdate_rmq(orgId, objectType, objectIds);
      }
      catch(Throwable ex) {
             ie_error = true;
             throw ex;
      }
      finally {
        if (statsService != null) {
           if (!ie_error) {
              statsService.addStat(
                 "objectsCache.onOrgObjectUpdate",
                 "rmq",
                 false,
                 start,
                 System.nanoTime() - start);
         } else {
                 statsService.addStat(
                 "objectsCache.onOrgObjectUpdate",
                 "rmq",
                 true,
                 start,
                 System.nanoTime() - start);
        }
               }
        }
      }
      else {
        long start_local = System.nanoTime();
        boolean ie_error_local = false;
           try {
            // The caller's collection of ids reaches the local helper as the same instance.
            onOrgObjectUpdate_local(orgId, objectType, objectIds);
      }
      catch(Throwable ex_local) {
             ie_error_local = true;
             throw ex_local;
      }
      finally {
        if (statsService != null) {
           if (!ie_error_local) {
              statsService.addStat(
                 "objectsCache.onOrgObjectUpdate",
                 "local",
                 false,
                 start_local,
                 System.nanoTime() - start_local);
         } else {
              statsService.addStat(
                "objectsCache.onOrgObjectUpdate",
                 "local",
                true,
                start_local,
                 System.nanoTime() - start_local);
        }
        }
      }
      }
   logger.traceExit("onOrgObjectUpdate returns", null);
   }
   /**
    * Remote form of the update notification. It sends orgId, objectType and the id collection as a
    * three-element array and ignores the reply.
    */
   private void onOrgObjectUpdate_rmq(final long orgId, final ObjectType objectType, final Collection<Long> objectIds) {
   logger.info("onOrgObjectUpdate_rmq(orgId='<>', objectType='<>', objectIds='<>')",orgId, objectType, objectIds );
   Object[] array = new Object[]{ orgId, objectType, objectIds, };
   String routingKey = RoutingKey.buildRouitingKey(null);
   invoker.synchronousInvoke(array, "onOrgObjectUpdate", routingKey, false);logger.infoExit("onOrgObjectUpdate_rmq returns", null);
   }
/**
 * Builds a new ServiceContext on each call, naming this interface, the given operation and the
 * LOCAL protocol.
 */
private ServiceContext createSyncInvokeContext(String operationName) {
    ServiceContext serviceContext = new ServiceContext();
    serviceContext.setServiceInterfaceName(serviceName);
    serviceContext.setOperationName(operationName);
    serviceContext.setProtocolEnum(ProtocolEnum.LOCAL);
    return serviceContext;
}
   /**
    * Every _local helper has this shape: guard against a null delegate, call it, and normalise
    * failures. F9RuntimeException is rethrown after its cause is logged, or the exception itself
    * when it has no cause; any other throwable is logged with its direct cause and wrapped in a
    * new F9RuntimeException.
    */
   private void onCampaignConnectorsUpdated_local(final long orgId, final long campaignId) {
   try {
    // The dispatcher has already seen a non-null field, but the field is read again here. If it is
    // null now, the caller gets an F9RuntimeException asking for a retry instead of a
    // NullPointerException.
    if (objectsCache == null) {
      logger.trace("service objectsCache not initialized yet.", new Object[0]);
      throw new F9RuntimeException("objectsCache is initializing now, please retry in few seconds.");
    }
     objectsCache.onCampaignConnectorsUpdated(orgId, campaignId);return;
   }
   catch (F9RuntimeException f9ex) {
     // Logs the underlying cause when there is one, so the trace shows the original failure, while
     // the F9RuntimeException itself is what gets rethrown.
     logger.catching(f9ex.getCause() == null?f9ex:f9ex.getCause());
     throw logger.throwing(f9ex);
   }
   catch (Throwable t) {
     // Logs both the throwable and its direct cause; causes further down the chain are not logged
     // separately.
     logger.catching(t);
     if(t.getCause() != null) {
       logger.catching(t.getCause());
     }
     // Wrapping means the caller sees an F9RuntimeException whatever the original type was. The
     // dispatcher has already counted the failure by the time it propagates.
     throw new F9RuntimeException(logger.throwing(t));
   }
   }   private Map<Long, LocaleValue> getDomainLocales_local() {
   // Local read of all domain locales, guarded and wrapped the same way as the other local
   // helpers.
   try {
    if (objectsCache == null) {
      logger.trace("service objectsCache not initialized yet.", new Object[0]);
      // The guard's own exception is caught by the F9RuntimeException handler below, logged, and
      // rethrown unchanged rather than wrapped.
      throw new F9RuntimeException("objectsCache is initializing now, please retry in few seconds.");
    }
    return objectsCache.getDomainLocales();
   }
   catch (F9RuntimeException f9ex) {
     // Because F9RuntimeException is caught before Throwable, an F9RuntimeException from the
     // delegate is never wrapped a second time.
     logger.catching(f9ex.getCause() == null?f9ex:f9ex.getCause());
     throw logger.throwing(f9ex);
   }
   catch (Throwable t) {
     logger.catching(t);
     if(t.getCause() != null) {
       logger.catching(t.getCause());
     }
     throw new F9RuntimeException(logger.throwing(t));
   }
   }   private void onCampaignsUpdated_local(final long orgId) {
   // Local forward of the organisation-level campaign notification; returns nothing on success.
   try {
    if (objectsCache == null) {
      logger.trace("service objectsCache not initialized yet.", new Object[0]);
      throw new F9RuntimeException("objectsCache is initializing now, please retry in few seconds.");
    }
     objectsCache.onCampaignsUpdated(orgId);return;
   }
   catch (F9RuntimeException f9ex) {
     logger.catching(f9ex.getCause() == null?f9ex:f9ex.getCause());
     throw logger.throwing(f9ex);
   }
   catch (Throwable t) {
     logger.catching(t);
     if(t.getCause() != null) {
       logger.catching(t.getCause());
     }
     throw new F9RuntimeException(logger.throwing(t));
   }
   }   private Map<Long, PDQuestionValue> getWorksheetForCampaign_local(final long campaignId) {
   // Local worksheet lookup. The delegate's result, null included, is returned without change.
   try {
    if (objectsCache == null) {
      logger.trace("service objectsCache not initialized yet.", new Object[0]);
      throw new F9RuntimeException("objectsCache is initializing now, please retry in few seconds.");
    }
    return objectsCache.getWorksheetForCampaign(campaignId);
   }
   catch (F9RuntimeException f9ex) {
     logger.catching(f9ex.getCause() == null?f9ex:f9ex.getCause());
     throw logger.throwing(f9ex);
   }
   catch (Throwable t) {
     logger.catching(t);
     if(t.getCause() != null) {
       logger.catching(t.getCause());
     }
     throw new F9RuntimeException(logger.throwing(t));
   }
   }   private Map<Long, AgentConnectorValue> getConnectors_local() {
   // Local connector lookup with no arguments.
   try {
    if (objectsCache == null) {
      logger.trace("service objectsCache not initialized yet.", new Object[0]);
      throw new F9RuntimeException("objectsCache is initializing now, please retry in few seconds.");
    }
    return objectsCache.getConnectors();
   }
   catch (F9RuntimeException f9ex) {
     logger.catching(f9ex.getCause() == null?f9ex:f9ex.getCause());
     throw logger.throwing(f9ex);
   }
   catch (Throwable t) {
     logger.catching(t);
     if(t.getCause() != null) {
       logger.catching(t.getCause());
     }
     throw new F9RuntimeException(logger.throwing(t));
   }
   }   private void onCampaignDispositionsUpdated_local(final long orgId, final long campaignId) {
   // Local forward of the disposition-change notification, with the ids in the order received.
   try {
    if (objectsCache == null) {
      logger.trace("service objectsCache not initialized yet.", new Object[0]);
      throw new F9RuntimeException("objectsCache is initializing now, please retry in few seconds.");
    }
     objectsCache.onCampaignDispositionsUpdated(orgId, campaignId);return;
   }
   catch (F9RuntimeException f9ex) {
     logger.catching(f9ex.getCause() == null?f9ex:f9ex.getCause());
     throw logger.throwing(f9ex);
   }
   catch (Throwable t) {
     logger.catching(t);
     if(t.getCause() != null) {
       logger.catching(t.getCause());
     }
     throw new F9RuntimeException(logger.throwing(t));
   }
   }   private void forceInvalidate_local(final String orgId, final ObjectType objectType) {
   // Local invalidation, with the String org id passed straight to the delegate.
   try {
    if (objectsCache == null) {
      logger.trace("service objectsCache not initialized yet.", new Object[0]);
      throw new F9RuntimeException("objectsCache is initializing now, please retry in few seconds.");
    }
     objectsCache.forceInvalidate(orgId, objectType);return;
   }
   catch (F9RuntimeException f9ex) {
     logger.catching(f9ex.getCause() == null?f9ex:f9ex.getCause());
     throw logger.throwing(f9ex);
   }
   catch (Throwable t) {
     logger.catching(t);
     if(t.getCause() != null) {
       logger.catching(t.getCause());
     }
     // A runtime failure from the delegate's invalidation, for example one caused by a null
     // objectType, reaches the caller wrapped as F9RuntimeException.
     throw new F9RuntimeException(logger.throwing(t));
   }
   }   private Map<Long, AgentCRMFieldInfoLight> getAgentCRMFieldInfos_local() {
   // Local query for the CRM field info map.
   try {
    if (objectsCache == null) {
      logger.trace("service objectsCache not initialized yet.", new Object[0]);
      throw new F9RuntimeException("objectsCache is initializing now, please retry in few seconds.");
    }
    return objectsCache.getAgentCRMFieldInfos();
   }
   catch (F9RuntimeException f9ex) {
     logger.catching(f9ex.getCause() == null?f9ex:f9ex.getCause());
     throw logger.throwing(f9ex);
   }
   catch (Throwable t) {
     logger.catching(t);
     if(t.getCause() != null) {
       logger.catching(t.getCause());
     }
     throw new F9RuntimeException(logger.throwing(t));
   }
   }   private Set<Long> getConnectorsForCampaign_local(final long campaignId) {
   // Local query for one campaign's connector id set.
   try {
    if (objectsCache == null) {
      logger.trace("service objectsCache not initialized yet.", new Object[0]);
      throw new F9RuntimeException("objectsCache is initializing now, please retry in few seconds.");
    }
    return objectsCache.getConnectorsForCampaign(campaignId);
   }
   catch (F9RuntimeException f9ex) {
     logger.catching(f9ex.getCause() == null?f9ex:f9ex.getCause());
     throw logger.throwing(f9ex);
   }
   catch (Throwable t) {
     logger.catching(t);
     if(t.getCause() != null) {
       logger.catching(t.getCause());
     }
     throw new F9RuntimeException(logger.throwing(t));
   }
   }   private Map<Long, AgentCampaignValue> getCampaigns_local() {
   // Local query for the full campaign map.
   try {
    if (objectsCache == null) {
      logger.trace("service objectsCache not initialized yet.", new Object[0]);
      throw new F9RuntimeException("objectsCache is initializing now, please retry in few seconds.");
    }
    return objectsCache.getCampaigns();
   }
   catch (F9RuntimeException f9ex) {
     logger.catching(f9ex.getCause() == null?f9ex:f9ex.getCause());
     throw logger.throwing(f9ex);
   }
   catch (Throwable t) {
     logger.catching(t);
     if(t.getCause() != null) {
       logger.catching(t.getCause());
     }
     throw new F9RuntimeException(logger.throwing(t));
   }
   }   private void onExtendedCampaignsUpdated_local(final long orgId) {
   // Local forward of the extended-campaign notification for one organisation.
   try {
    if (objectsCache == null) {
      logger.trace("service objectsCache not initialized yet.", new Object[0]);
      throw new F9RuntimeException("objectsCache is initializing now, please retry in few seconds.");
    }
     objectsCache.onExtendedCampaignsUpdated(orgId);return;
   }
   catch (F9RuntimeException f9ex) {
     logger.catching(f9ex.getCause() == null?f9ex:f9ex.getCause());
     throw logger.throwing(f9ex);
   }
   catch (Throwable t) {
     logger.catching(t);
     if(t.getCause() != null) {
       logger.catching(t.getCause());
     }
     throw new F9RuntimeException(logger.throwing(t));
   }
   }   private AgentUserGroupMap getAgentSkills_local(final AgentUserGroupMap.Type preferredType) {
   // Local skill lookup, with preferredType passed through unchanged, null included.
   try {
    if (objectsCache == null) {
      logger.trace("service objectsCache not initialized yet.", new Object[0]);
      throw new F9RuntimeException("objectsCache is initializing now, please retry in few seconds.");
    }
    return objectsCache.getAgentSkills(preferredType);
   }
   catch (F9RuntimeException f9ex) {
     logger.catching(f9ex.getCause() == null?f9ex:f9ex.getCause());
     throw logger.throwing(f9ex);
   }
   catch (Throwable t) {
     logger.catching(t);
     if(t.getCause() != null) {
       logger.catching(t.getCause());
     }
     throw new F9RuntimeException(logger.throwing(t));
   }
   }   private Map<Long, AgentDispositionValue> getDispositions_local() {
   // Local query for the disposition map.
   try {
    if (objectsCache == null) {
      logger.trace("service objectsCache not initialized yet.", new Object[0]);
      throw new F9RuntimeException("objectsCache is initializing now, please retry in few seconds.");
    }
    return objectsCache.getDispositions();
   }
   catch (F9RuntimeException f9ex) {
     logger.catching(f9ex.getCause() == null?f9ex:f9ex.getCause());
     throw logger.throwing(f9ex);
   }
   catch (Throwable t) {
     logger.catching(t);
     if(t.getCause() != null) {
       logger.catching(t.getCause());
     }
     throw new F9RuntimeException(logger.throwing(t));
   }
   }   private void onCampaignWorksheetUpdated_local(final long orgId, final long campaignId) {
   // Local forward of the worksheet-change notification.
   try {
    if (objectsCache == null) {
      logger.trace("service objectsCache not initialized yet.", new Object[0]);
      throw new F9RuntimeException("objectsCache is initializing now, please retry in few seconds.");
    }
     objectsCache.onCampaignWorksheetUpdated(orgId, campaignId);return;
   }
   catch (F9RuntimeException f9ex) {
     logger.catching(f9ex.getCause() == null?f9ex:f9ex.getCause());
     throw logger.throwing(f9ex);
   }
   catch (Throwable t) {
     logger.catching(t);
     if(t.getCause() != null) {
       logger.catching(t.getCause());
     }
     throw new F9RuntimeException(logger.throwing(t));
   }
   }   private void onOrgObjectRemove_local(final long orgId, final ObjectType objectType, final Collection<Long> objectIds) {
   // Local removal notice; the delegate receives the caller's collection instance.
   try {
    if (objectsCache == null) {
      logger.trace("service objectsCache not initialized yet.", new Object[0]);
      throw new F9RuntimeException("objectsCache is initializing now, please retry in few seconds.");
    }
     objectsCache.onOrgObjectRemove(orgId, objectType, objectIds);return;
   }
   catch (F9RuntimeException f9ex) {
     logger.catching(f9ex.getCause() == null?f9ex:f9ex.getCause());
     throw logger.throwing(f9ex);
   }
   catch (Throwable t) {
     logger.catching(t);
     if(t.getCause() != null) {
       logger.catching(t.getCause());
     }
     throw new F9RuntimeException(logger.throwing(t));
   }
   }   private Map<Long, AgentCampaignSkillInfo> getAgentCampaignSkills_local() {
   // Local query for the campaign skill map.
   try {
    if (objectsCache == null) {
      logger.trace("service objectsCache not initialized yet.", new Object[0]);
      throw new F9RuntimeException("objectsCache is initializing now, please retry in few seconds.");
    }
    return objectsCache.getAgentCampaignSkills();
   }
   catch (F9RuntimeException f9ex) {
     logger.catching(f9ex.getCause() == null?f9ex:f9ex.getCause());
     throw logger.throwing(f9ex);
   }
   catch (Throwable t) {
     logger.catching(t);
     if(t.getCause() != null) {
       logger.catching(t.getCause());
     }
     throw new F9RuntimeException(logger.throwing(t));
   }
   }   private Map<Long, AgentCAVValue> getCallVariables_local() {
   // Local query for the call-variable map.
   try {
    if (objectsCache == null) {
      logger.trace("service objectsCache not initialized yet.", new Object[0]);
      throw new F9RuntimeException("objectsCache is initializing now, please retry in few seconds.");
    }
    return objectsCache.getCallVariables();
   }
   catch (F9RuntimeException f9ex) {
     logger.catching(f9ex.getCause() == null?f9ex:f9ex.getCause());
     throw logger.throwing(f9ex);
   }
   catch (Throwable t) {
     logger.catching(t);
     if(t.getCause() != null) {
       logger.catching(t.getCause());
     }
     throw new F9RuntimeException(logger.throwing(t));
   }
   }   private CampaignAllDispositionsValue getCampaignAllDispositions_local(final long campaignId) {
   // Local query for all dispositions of one campaign.
   try {
    if (objectsCache == null) {
      logger.trace("service objectsCache not initialized yet.", new Object[0]);
      throw new F9RuntimeException("objectsCache is initializing now, please retry in few seconds.");
    }
    return objectsCache.getCampaignAllDispositions(campaignId);
   }
   catch (F9RuntimeException f9ex) {
     logger.catching(f9ex.getCause() == null?f9ex:f9ex.getCause());
     throw logger.throwing(f9ex);
   }
   catch (Throwable t) {
     logger.catching(t);
     if(t.getCause() != null) {
       logger.catching(t.getCause());
     }
     throw new F9RuntimeException(logger.throwing(t));
   }
   }   private PhoneUtils.NumberFormat getNumberFormat_local() {
   // Local query for the number format.
   try {
    if (objectsCache == null) {
      logger.trace("service objectsCache not initialized yet.", new Object[0]);
      throw new F9RuntimeException("objectsCache is initializing now, please retry in few seconds.");
    }
    return objectsCache.getNumberFormat();
   }
   catch (F9RuntimeException f9ex) {
     logger.catching(f9ex.getCause() == null?f9ex:f9ex.getCause());
     throw logger.throwing(f9ex);
   }
   catch (Throwable t) {
     logger.catching(t);
     if(t.getCause() != null) {
       logger.catching(t.getCause());
     }
     throw new F9RuntimeException(logger.throwing(t));
   }
   }   private void onOrgObjectUpdate_local(final long orgId, final ObjectType objectType, final Collection<Long> objectIds) {
   // Local update notice, with the same argument handling as the removal helper.
   try {
    if (objectsCache == null) {
      logger.trace("service objectsCache not initialized yet.", new Object[0]);
      throw new F9RuntimeException("objectsCache is initializing now, please retry in few seconds.");
    }
     objectsCache.onOrgObjectUpdate(orgId, objectType, objectIds);return;
   }
   catch (F9RuntimeException f9ex) {
     logger.catching(f9ex.getCause() == null?f9ex:f9ex.getCause());
     throw logger.throwing(f9ex);
   }
   catch (Throwable t) {
     logger.catching(t);
     if(t.getCause() != null) {
       logger.catching(t.getCause());
     }
     // Last of the local helpers. As in each of them, a non-F9 failure leaves as a new
     // F9RuntimeException built from it, after logging.
     throw new F9RuntimeException(logger.throwing(t));
   }
   }}
