package com.syratec.svc.vcc.rabbitmq.client;

import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.core.subscription.SubscriptionInfo;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.vcc.agent.data.AgentOptionsData;
import com.syratec.svc.vcc.interfaces.AgentReadyPresence;
import com.syratec.svc.vcc.interfaces.IAgentVCCService;

import java.util.Collection;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/*
 * Service methods that choose between a remote call over the message queue and a
 * local call, recording timing statistics for each choice, the remote call helpers,
 * and local helpers that forward calls to the agent service.
 */
public class AgentVCCServiceMQClient implements IAgentVCCService, IBeanInitProcessor {

   /**
    * The prefix puts this client's log output under its own logger name, separate from the service
    * class's logger.
    */
   private static final Logger logger = LogManager
         .getLogger("freedom.mqclient." + AgentVCCServiceMQClient.class.getName());

   private IStatService statsService;
   private RabbitMQServiceInvoker invoker;

   /**
    * This is the interface name placed in the invocation context; it must name the interface that
    * this client implements.
    */
   private static String serviceName = "com.syratec.svc.vcc.interfaces.IAgentVCCService";

   /**
    * Whether this is null decides, on every call, between the local and the remote path. Once it
    * is set, most operations stop using the queue.
    */
   private IAgentVCCService agentVCCService;

   /**
    * Builds a context that marks the operation as a local-protocol call on this service interface.
    */
   private ServiceContext createSyncInvokeContext(String operationName) {
      ServiceContext ctx = new ServiceContext();
      ctx.setServiceInterfaceName(serviceName);
      ctx.setOperationName(operationName);
      ctx.setProtocolEnum(ProtocolEnum.LOCAL);
      return ctx;
   }

   /**
    * Forwards to the local service only. There is no queue fallback, so it fails while the local
    * service is unset.
    */
   public boolean tryParkSession_local(long reason) {
      logger.entry(reason);
      createSyncInvokeContext("tryParkSession");
      Throwable returnObject = null;

      try {
         if (agentVCCService != null) {
            // logger.exit logs the value and returns it unchanged, so the service's result reaches
            // the caller.
            return logger.exit(this.agentVCCService.tryParkSession(reason));
         }

         logger.exit("service agentVCCService not initialized yet.");
         // This exception is caught by the first catch below and rethrown as it is, so callers get
         // this message rather than a wrapped one.
         throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");

      } catch (F9RuntimeException f9ex) {
         logger.catching(f9ex);
         returnObject = f9ex;
         logger.throwing(f9ex);
         // An F9RuntimeException is rethrown unchanged so it is not wrapped a second time.
         throw f9ex;
      } catch (Throwable t) {
         logger.catching(t);
         returnObject = t;
         logger.throwing(t);
         // Any other failure, including checked exceptions and errors, is wrapped so that callers
         // only ever see F9RuntimeException.
         throw new F9RuntimeException(t);
      }
   }

   /**
    * Same pattern as tryParkSession_local: local only, it fails with F9RuntimeException while the
    * service is unset, and other failures are wrapped.
    */
   public void onChannelsUpdated_local() {
      logger.entry();
      createSyncInvokeContext("onChannelsUpdated");
      Throwable returnObject = null;

      try {
         if (agentVCCService != null) {
            this.agentVCCService.onChannelsUpdated();
            // The exit is logged only on success; the failure paths log catching and throwing
            // instead.
            logger.exit();
            return;
         }

         logger.exit("service agentVCCService not initialized yet.");
         throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");

      } catch (F9RuntimeException f9ex) {
         logger.catching(f9ex);
         returnObject = f9ex;
         logger.throwing(f9ex);
         throw f9ex;
      } catch (Throwable t) {
         logger.catching(t);
         returnObject = t;
         logger.throwing(t);
         throw new F9RuntimeException(t);
      }
   }

   // ---------------------------------------------------------------------------
   // Statistics wrapper methods
   // ---------------------------------------------------------------------------

   @Override
   public SubscriptionInfo unsubscribe(String subscriptionId) {
      // subscribe, unsubscribe and onForcedLogout always go over the message queue, even when a
      // local agentVCCService is set, so their statistics are only ever recorded under "rmq".
      long start = System.nanoTime();
      boolean ie = false;
      try {
         return unsubscribe_rmq(subscriptionId);
      } catch (Throwable ex) {
         // The flag is set only when the call throws, so the finally block can record the call as
         // failed. The exception is rethrown unchanged, so callers see the original type.
         ie = true;
         throw ex;
      } finally {
         // With no statistics service set, the call still runs but no timing is recorded. Duration
         // is System.nanoTime() minus start, e.g. 2,500,000 ns for a 2.5 ms call.
         if (statsService != null) {
            if (!ie)
               statsService.addStat("agentVCCService.unsubscribe", "rmq", false, start, System.nanoTime() - start);
            else
               statsService.addStat("agentVCCService.unsubscribe", "rmq", true, start, System.nanoTime() - start);
         }
      }
   }

   public SubscriptionInfo unsubscribe_rmq(String subscriptionId) {
      logger.entry(subscriptionId);
      // The argument array's positions and its length must match the remote operation's
      // parameters, because the values are sent in this order.
      Object[] array = new Object[1];
      array[0] = subscriptionId;
      // Every remote helper builds its routing key from null, so all operations of this client
      // share the same key.
      String routingKey = RoutingKey.buildRouitingKey(null);
      // synchronousInvoke blocks until the remote side answers. Its result is cast to the
      // interface's return type, so a reply of another type fails here with a ClassCastException.
      return logger.exit((SubscriptionInfo) invoker.synchronousInvoke(array, "unsubscribe", routingKey, false));
   }

   @Override
   public String computeSipDigest(String seed) {
      // local call wrapper
      if (agentVCCService != null) {
         // When a local agentVCCService is present, the call stays in-process and is recorded
         // under "local"; otherwise it goes over the queue and is recorded under "rmq".
         long start = System.nanoTime();
         boolean ie = false;
         try {
            return computeSipDigest_local(seed);
         } catch (Throwable ex) {
            ie = true;
            // Rethrowing a Throwable caught this way is allowed because the compiler narrows it to
            // the unchecked types the try block can throw. This keeps the method signature free of
            // checked exceptions.
            throw ex;
         } finally {
            if (statsService != null) {
               if (!ie)
                  statsService.addStat("agentVCCService.computeSipDigest", "local", false, start, System.nanoTime() - start);
               else
                  statsService.addStat("agentVCCService.computeSipDigest", "local", true, start, System.nanoTime() - start);
            }
         }
      }

      // MQ client call wrapper
      else {
         long start = System.nanoTime();
         boolean ie = false;
         try {
            return computeSipDigest_rmq(seed);
         } catch (Throwable ex) {
            ie = true;
            throw ex;
         } finally {
            if (statsService != null) {
               if (!ie)
                  statsService.addStat("agentVCCService.computeSipDigest", "rmq", false, start, System.nanoTime() - start);
               else
                  statsService.addStat("agentVCCService.computeSipDigest", "rmq", true, start, System.nanoTime() - start);
            }
         }
      }
   }

   public String computeSipDigest_rmq(String seed) {
      logger.entry(seed);
      Object[] array = new Object[1];
      array[0] = seed;
      String routingKey = RoutingKey.buildRouitingKey(null);
      return logger.exit((String) invoker.synchronousInvoke(array, "computeSipDigest", routingKey, false));
   }

   @Override
   public void setActiveSkills(java.util.Collection<Long> skills, boolean preProcessSkills) {
      // MQ client call wrapper
      if (agentVCCService == null) {
         // The check here is reversed compared with the other wrappers, but the result is the
         // same: null means the remote path, and non-null means the local path.
         long start = System.nanoTime();
         boolean ie = false;
         try {
            setActiveSkills_rmq(skills, preProcessSkills);
         } catch (Throwable ex) {
            ie = true;
            throw ex;
         } finally {
            if (statsService != null) {
               if (!ie)
                  statsService.addStat("agentVCCService.setActiveSkills", "rmq", false, start, System.nanoTime() - start);
               else
                  statsService.addStat("agentVCCService.setActiveSkills", "rmq", true, start, System.nanoTime() - start);
            }
         }
      }

      // local call wrapper
      else {
         long start = System.nanoTime();
         boolean ie = false;
         try {
            setActiveSkills_local(skills, preProcessSkills);
         } catch (Throwable ex) {
            ie = true;
            throw ex;
         } finally {
            if (statsService != null) {
               if (!ie)
                  statsService.addStat("agentVCCService.setActiveSkills", "local", false, start, System.nanoTime() - start);
               else
                  statsService.addStat("agentVCCService.setActiveSkills", "local", true, start, System.nanoTime() - start);
            }
         }
      }
   }

   public void setActiveSkills_rmq(Collection<Long> skills, boolean preProcessSkills) {
      logger.entry(skills, preProcessSkills);
      // Two slots hold the skills collection followed by the flag; the boolean is boxed into the
      // Object array.
      Object[] array = new Object[2];
      array[0] = skills;
      array[1] = preProcessSkills;
      String routingKey = RoutingKey.buildRouitingKey(null);
      invoker.synchronousInvoke(array, "setActiveSkills", routingKey, false);
      logger.exit();
   }

   @Override
   public AgentOptionsData getOptions() {
      // local call wrapper
      if (agentVCCService != null) {
         long start = System.nanoTime();
         boolean ie = false;
         try {
            return getOptions_local();
         } catch (Throwable ex) {
            ie = true;
            throw ex;
         } finally {
            if (statsService != null) {
               if (!ie)
                  statsService.addStat("agentVCCService.getOptions", "local", false, start, System.nanoTime() - start);
               else
                  statsService.addStat("agentVCCService.getOptions", "local", true, start, System.nanoTime() - start);
            }
         }
      }

      // MQ client call wrapper
      else {
         long start = System.nanoTime();
         boolean ie = false;
         try {
            return getOptions_rmq();
         } catch (Throwable ex) {
            ie = true;
            throw ex;
         } finally {
            if (statsService != null) {
               if (!ie)
                  statsService.addStat("agentVCCService.getOptions", "rmq", false, start, System.nanoTime() - start);
               else
                  statsService.addStat("agentVCCService.getOptions", "rmq", true, start, System.nanoTime() - start);
            }
         }
      }
   }

   public AgentOptionsData getOptions_rmq() {
      logger.entry();
      // An empty array stands for an operation that takes no arguments; the array is still sent.
      Object[] array = new Object[0];
      String routingKey = RoutingKey.buildRouitingKey(null);
      return logger.exit((AgentOptionsData) invoker.synchronousInvoke(array, "getOptions", routingKey, false));
   }

   @Override
   public void receiveSCCStatus(String status, Integer version) {
      // local call wrapper
      if (agentVCCService != null) {
         long start = System.nanoTime();
         boolean ie = false;
         try {
            receiveSCCStatus_local(status, version);
         } catch (Throwable ex) {
            ie = true;
            throw ex;
         } finally {
            if (statsService != null) {
               if (!ie)
                  statsService.addStat("agentVCCService.receiveSCCStatus", "local", false, start, System.nanoTime() - start);
               else
                  statsService.addStat("agentVCCService.receiveSCCStatus", "local", true, start, System.nanoTime() - start);
            }
         }
      }

      // MQ client call wrapper
      else {
         long start = System.nanoTime();
         boolean ie = false;
         try {
            receiveSCCStatus_rmq(status, version);
         } catch (Throwable ex) {
            ie = true;
            throw ex;
         } finally {
            if (statsService != null) {
               if (!ie)
                  statsService.addStat("agentVCCService.receiveSCCStatus", "rmq", false, start, System.nanoTime() - start);
               else
                  statsService.addStat("agentVCCService.receiveSCCStatus", "rmq", true, start, System.nanoTime() - start);
            }
         }
      }
   }

   public void receiveSCCStatus_rmq(String status, Integer version) {
      logger.entry(status, version);
      // The status and the version are sent in this order. A null version is passed through as a
      // null slot.
      Object[] array = new Object[2];
      array[0] = status;
      array[1] = version;
      String routingKey = RoutingKey.buildRouitingKey(null);
      invoker.synchronousInvoke(array, "receiveSCCStatus", routingKey, false);
      logger.exit();
   }

   /**
    * This method has no local branch: the queue call is made whether or not agentVCCService is
    * set.
    */
   @Override
   public void onForcedLogout() {
      // MQ client call wrapper
      long start = System.nanoTime();
      boolean ie = false;
      try {
         onForcedLogout_rmq();
      } catch (Throwable ex) {
         ie = true;
         throw ex;
      } finally {
         if (statsService != null) {
            if (!ie)
               statsService.addStat("agentVCCService.onForcedLogout", "rmq", false, start, System.nanoTime() - start);
            else
               statsService.addStat("agentVCCService.onForcedLogout", "rmq", true, start, System.nanoTime() - start);
         }
      }
   }

   public void onForcedLogout_rmq() {
      logger.entry();
      Object[] array = new Object[0];
      String routingKey = RoutingKey.buildRouitingKey(null);
      invoker.synchronousInvoke(array, "onForcedLogout", routingKey, false);
      logger.exit();
   }

   @Override
   public void checkIfCanLogout(boolean force) {
      // local call wrapper
      if (agentVCCService != null) {
         long start = System.nanoTime();
         boolean ie = false;
         try {
            checkIfCanLogout_local(force);
         } catch (Throwable ex) {
            ie = true;
            throw ex;
         } finally {
            if (statsService != null) {
               if (!ie)
                  statsService.addStat("agentVCCService.checkIfCanLogout", "local", false, start, System.nanoTime() - start);
               else
                  statsService.addStat("agentVCCService.checkIfCanLogout", "local", true, start, System.nanoTime() - start);
            }
         }
      }

      // MQ client call wrapper
      else {
         long start = System.nanoTime();
         boolean ie = false;
         try {
            checkIfCanLogout_rmq(force);
         } catch (Throwable ex) {
            ie = true;
            throw ex;
         } finally {
            if (statsService != null) {
               if (!ie)
                  statsService.addStat("agentVCCService.checkIfCanLogout", "rmq", false, start, System.nanoTime() - start);
               else
                  statsService.addStat("agentVCCService.checkIfCanLogout", "rmq", true, start, System.nanoTime() - start);
            }
         }
      }
   }

   /**
    * The force flag is sent as a boxed Boolean in slot 0.
    */
   public void checkIfCanLogout_rmq(boolean force) {
      logger.entry(force);
      Object[] array = new Object[1];
      array[0] = force;
      String routingKey = RoutingKey.buildRouitingKey(null);
      invoker.synchronousInvoke(array, "checkIfCanLogout", routingKey, false);
      logger.exit();
   }

   @Override
   public void onDomainCanUseWebAnalytics(boolean domainCanUseWebAnalytics) {
      // local call wrapper
      if (agentVCCService != null) {
         long start = System.nanoTime();
         boolean ie = false;
         try {
            onDomainCanUseWebAnalytics_local(domainCanUseWebAnalytics);
         } catch (Throwable ex) {
            ie = true;
            throw ex;
         } finally {
            if (statsService != null) {
               if (!ie)
                  statsService.addStat("agentVCCService.onDomainCanUseWebAnalytics", "local", false, start, System.nanoTime() - start);
               else
                  statsService.addStat("agentVCCService.onDomainCanUseWebAnalytics", "local", true, start, System.nanoTime() - start);
            }
         }
      }

      // MQ client call wrapper
      else {
         long start = System.nanoTime();
         boolean ie = false;
         try {
            onDomainCanUseWebAnalytics_rmq(domainCanUseWebAnalytics);
         } catch (Throwable ex) {
            ie = true;
            throw ex;
         } finally {
            if (statsService != null) {
               if (!ie)
                  statsService.addStat("agentVCCService.onDomainCanUseWebAnalytics", "rmq", false, start, System.nanoTime() - start);
               else
                  statsService.addStat("agentVCCService.onDomainCanUseWebAnalytics", "rmq", true, start, System.nanoTime() - start);
            }
         }
      }
   }

   public void onDomainCanUseWebAnalytics_rmq(boolean domainCanUseWebAnalytics) {
      logger.entry(domainCanUseWebAnalytics);
      Object[] array = new Object[1];
      array[0] = domainCanUseWebAnalytics;
      String routingKey = RoutingKey.buildRouitingKey(null);
      invoker.synchronousInvoke(array, "onDomainCanUseWebAnalytics", routingKey, false);
      logger.exit();
   }

   /**
    * subscribe is always remote. Both the id and the info object are sent in this order, and the
    * reply is cast to SubscriptionInfo.
    */
   @Override
   public SubscriptionInfo subscribe(String subscriptionId, SubscriptionInfo subscriptionInfo) {
      long start = System.nanoTime();
      boolean ie = false;
      try {
         return subscribe_rmq(subscriptionId, subscriptionInfo);
      } catch (Throwable ex) {
         ie = true;
         throw ex;
      } finally {
         if (statsService != null) {
            if (!ie)
               statsService.addStat("agentVCCService.subscribe", "rmq", false, start, System.nanoTime() - start);
            else
               statsService.addStat("agentVCCService.subscribe", "rmq", true, start, System.nanoTime() - start);
         }
      }
   }

   public SubscriptionInfo subscribe_rmq(String subscriptionId, SubscriptionInfo subscriptionInfo) {
      logger.entry(subscriptionId, subscriptionInfo);
      Object[] array = new Object[2];
      array[0] = subscriptionId;
      array[1] = subscriptionInfo;
      String routingKey = RoutingKey.buildRouitingKey(null);
      return logger.exit((SubscriptionInfo) invoker.synchronousInvoke(array, "subscribe", routingKey, false));
   }

   @Override
   public Map<String, AgentReadyPresence> getAcdStatuses(boolean forOrg) {
      // local call wrapper
      if (agentVCCService != null) {
         long start = System.nanoTime();
         boolean ie = false;
         try {
            return getAcdStatuses_local(forOrg);
         } catch (Throwable ex) {
            ie = true;
            throw ex;
         } finally {
            if (statsService != null) {
               if (!ie)
                  statsService.addStat("agentVCCService.getAcdStatuses", "local", false, start, System.nanoTime() - start);
               else
                  statsService.addStat("agentVCCService.getAcdStatuses", "local", true, start, System.nanoTime() - start);
            }
         }
      }

      // MQ client call wrapper
      else {
         long start = System.nanoTime();
         boolean ie = false;
         try {
            return getAcdStatuses_rmq(forOrg);
         } catch (Throwable ex) {
            ie = true;
            throw ex;
         } finally {
            if (statsService != null) {
               if (!ie)
                  statsService.addStat("agentVCCService.getAcdStatuses", "rmq", false, start, System.nanoTime() - start);
               else
                  statsService.addStat("agentVCCService.getAcdStatuses", "rmq", true, start, System.nanoTime() - start);
            }
         }
      }
   }

   /**
    * The cast to a generic Map cannot be checked at runtime. A reply with wrong key or value types
    * fails only later, when an entry is used.
    */
   @SuppressWarnings("unchecked")
   public Map<String, AgentReadyPresence> getAcdStatuses_rmq(boolean forOrg) {
      logger.entry(forOrg);
      Object[] array = new Object[1];
      array[0] = forOrg;
      String routingKey = RoutingKey.buildRouitingKey(null);
      // The forOrg flag is the only argument, sent in slot 0.
      return logger.exit((Map<String, AgentReadyPresence>) invoker.synchronousInvoke(array, "getAcdStatuses", routingKey, false));
   }

   @Override
   public void stopPlayRingbackTone2Handset() {
      // local call wrapper
      if (agentVCCService != null) {
         long start = System.nanoTime();
         boolean ie = false;
         try {
            stopPlayRingbackTone2Handset_local();
         } catch (Throwable ex) {
            ie = true;
            throw ex;
         } finally {
            if (statsService != null) {
               if (!ie)
                  statsService.addStat("agentVCCService.stopPlayRingbackTone2Handset", "local", false, start, System.nanoTime() - start);
               else
                  statsService.addStat("agentVCCService.stopPlayRingbackTone2Handset", "local", true, start, System.nanoTime() - start);
            }
         }
      }

      // MQ client call wrapper
      else {
         long start = System.nanoTime();
         boolean ie = false;
         try {
            stopPlayRingbackTone2Handset_rmq();
         } catch (Throwable ex) {
            ie = true;
            throw ex;
         } finally {
            if (statsService != null) {
               if (!ie)
                  statsService.addStat("agentVCCService.stopPlayRingbackTone2Handset", "rmq", false, start, System.nanoTime() - start);
               else
                  statsService.addStat("agentVCCService.stopPlayRingbackTone2Handset", "rmq", true, start, System.nanoTime() - start);
            }
         }
      }
   }

   /**
    * Void remote operations still wait for the reply, so failures on the remote side surface here
    * as exceptions.
    */
   public void stopPlayRingbackTone2Handset_rmq() {
      logger.entry();
      Object[] array = new Object[0];
      String routingKey = RoutingKey.buildRouitingKey(null);
      invoker.synchronousInvoke(array, "stopPlayRingbackTone2Handset", routingKey, false);
      logger.exit();
   }

   @Override
   public String getReconnectTicket() {
      // local call wrapper
      if (agentVCCService != null) {
         long start = System.nanoTime();
         boolean ie = false;
         try {
            return getReconnectTicket_local();
         } catch (Throwable ex) {
            ie = true;
            throw ex;
         } finally {
            if (statsService != null) {
               if (!ie)
                  statsService.addStat("agentVCCService.getReconnectTicket", "local", false, start, System.nanoTime() - start);
               else
                  statsService.addStat("agentVCCService.getReconnectTicket", "local", true, start, System.nanoTime() - start);
            }
         }
      }

      // MQ client call wrapper
      else {
         long start = System.nanoTime();
         boolean ie = false;
         try {
            return getReconnectTicket_rmq();
         } catch (Throwable ex) {
            ie = true;
            throw ex;
         } finally {
            if (statsService != null) {
               if (!ie)
                  statsService.addStat("agentVCCService.getReconnectTicket", "rmq", false, start, System.nanoTime() - start);
               else
                  statsService.addStat("agentVCCService.getReconnectTicket", "rmq", true, start, System.nanoTime() - start);
            }
         }
      }
   }

   /**
    * This returns whatever string the remote side sends back. A null reply passes through as null.
    */
   public String getReconnectTicket_rmq() {
      logger.entry();
      Object[] array = new Object[0];
      String routingKey = RoutingKey.buildRouitingKey(null);
      return logger.exit((String) invoker.synchronousInvoke(array, "getReconnectTicket", routingKey, false));
   }
}
