/*
 * Implements the voicemail manager interface as a dispatching client: each operation either calls
 * an in-process implementation bean or sends the call over RabbitMQ through a synchronous invoker.
 * initialize() looks the local bean up in the Spring context, and the voicemailManager field then
 * decides the path for every call: while it is null each public operation takes its _rmq method,
 * once set it takes its _local method. The public method wraps either path, timing it with
 * System.nanoTime and, when a statistics service is injected, reporting it under
 * voicemailManager.<operation>, tagged rmq or local and flagged failed if anything was thrown. The
 * _rmq methods pack arguments into an Object array and cast the reply, while the _local methods
 * guard against a missing bean and turn other failures into F9RuntimeException.
 */
package com.syratec.svc.vcc.rabbitmq.client;

import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.vcc.agent.data.ContactLookupResultData;
import com.syratec.svc.vcc.agent.data.VoicemailTransferDestinationData;
import com.syratec.svc.vcc.interfaces.IVoicemailManager;
import com.syratec.svc.vcc.voicemail.ReturnCallExternalOptionData;
import com.syratec.svc.vcc.voicemail.VoicemailData;
import com.syratec.svc.vcc.voicemail.VoicemailLookupResultData;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * One instance serves every caller and holds the routing decision in a single field, so when
 * initialize() sets that field all later calls on this instance switch from remote to local
 * together.
 */
public class VoicemailManagerMQClient implements IVoicemailManager, IBeanInitProcessor 
{
    /**
     * The log category is the class name behind a freedom.mqclient prefix, so logging for this
     * client can be configured apart from other loggers of the same class name; entry, exit,
     * catching and throwing calls below all go to it.
     */
    static private final Logger logger = LogManager.getLogger("freedom.mqclient." + VoicemailManagerMQClient.class.getName());
    /**
     * Fully qualified name of the interface, used only by createSyncInvokeContext to label the
     * ServiceContext it builds.
     */
    private static String serviceName = "com.syratec.svc.vcc.interfaces.IVoicemailManager";
    /**
     * Optional; when it stays null every call still runs, but no timing statistics are reported.
     */
    private IStatService statsService;
    
    /**
     * Injected by name, so the container must supply an IStatService bean called statServiceImpl
     * for statistics to be recorded.
     */
    @Resource(name="statServiceImpl")
    public void setStatisticsService(IStatService statsService)
    {
        this.statsService = statsService;
    }

    /**
     * Returns null until initialize() has found the voicemailManagerImpl bean, which also means
     * calls are still going over RabbitMQ.
     */
    public IVoicemailManager getVoicemailManager()
    {
        return this.voicemailManager;
    }

    public RabbitMQServiceInvoker getInvoker()
    {
        return this.invoker;
    }    

    /**
     * Must be set before any call takes the remote path; each _rmq method uses the invoker without
     * a null check, so a missing invoker surfaces as NullPointerException there.
     */
    public void setInvoker(RabbitMQServiceInvoker invoker)
    {
        this.invoker = invoker;
    }
    
    /**
     * Switches to local dispatch only when the Spring context holds a bean named
     * voicemailManagerImpl; otherwise the field keeps its value and calls keep going over
     * RabbitMQ. getBean is reached only after containsBean has confirmed the name.
     */
    public void initialize() 
    {
        if(SpringApplicationContext.containsBean("voicemailManagerImpl"))
        {
            // The cast assumes the bean implements IVoicemailManager; a bean of another type fails
            // here with ClassCastException and leaves the field unchanged.
            voicemailManager = (IVoicemailManager)SpringApplicationContext.getBean("voicemailManagerImpl");  
        }
    }
    
    /**
     * Transport shared by all _rmq methods; set through setInvoker.
     */
    private RabbitMQServiceInvoker invoker; 
    /**
     * Routing switch for every operation: null means remote, non-null means direct in-process
     * calls. It is read afresh on each call, so the choice is made per invocation.
     */
    private IVoicemailManager voicemailManager;
    /**
     * Voicemail Manager Service Operations
     */
    /**
     * Mark a voicemail as Read
     * @param voicemailId
     * @return
     */
    @Override
    public VoicemailData markVoicemailAsRead(String voicemailId) 
    {
         // Same dispatch and timing pattern as every public operation below: the null test picks
         // the path, the try returns that path's result, and the finally reports elapsed time
         // whether the call returned or threw.
         if ( voicemailManager == null ) 
         {
              // The start time is taken before the call so the elapsed value covers the whole
              // round trip; for example a start of 1,000,000 ns and a finish of 3,500,000 ns
              // report 2,500,000 ns.
              long ie_startTime=System.nanoTime();
              boolean ie_error = false;
              try {
                 return markVoicemailAsRead_rmq(voicemailId);
              } 
              catch ( Throwable ie_ex ) 
              {
                   // The flag is set before rethrowing so the finally block, which runs
                   // afterwards, records this call as failed.
                   ie_error = true;
                   // Rethrowing a caught Throwable compiles without a throws clause because the
                   // try body can only throw unchecked exceptions; the caller receives the
                   // original exception unchanged.
                   throw ie_ex;
              } 
              finally
              {
              	 // Without a stats service the measurement is simply dropped, while the result or
              	 // exception still passes through.
              	 if ( statsService != null ) 
              	 {
                 	if ( !ie_error ) 
                 	{
                        // Arguments are the stat name, the path tag, the error flag, the start
                        // time and the elapsed nanoseconds.
                        statsService.addStat("voicemailManager.markVoicemailAsRead", "rmq", false, ie_startTime, System.nanoTime() - ie_startTime);
                 	}
                 	else
                 	{
                        statsService.addStat("voicemailManager.markVoicemailAsRead", "rmq", true, ie_startTime, System.nanoTime() - ie_startTime);
                 	}
              	 }
              }
         }
         else
         {
          // The local branch mirrors the remote one, differing only in the target method and the
          // local tag, so both paths are reported under the same stat name and can be compared.
          long ie_startTime=System.nanoTime();
          boolean ie_error = false;
          try {
               // Failures seen here are F9RuntimeException, since the _local method wraps every
               // other Throwable before it leaves.
               return markVoicemailAsRead_local(voicemailId);
          } 
          catch ( Throwable ie_ex ) 
          {
                 ie_error = true;
                 throw ie_ex;
          } 
          finally
          {
              if ( statsService != null ) 
              {
                  if ( !ie_error ) 
                  {
                      statsService.addStat("voicemailManager.markVoicemailAsRead", "local", false, ie_startTime, System.nanoTime() - ie_startTime);
                  } 
                  else 
                  {
                      statsService.addStat("voicemailManager.markVoicemailAsRead", "local", true, ie_startTime, System.nanoTime() - ie_startTime);
                  }
              }
          }
         }
    }
    
    /**
     * Builds the remote request: arguments go into an Object array in the interface's parameter
     * order and the operation name string selects the remote method, so both must stay in step
     * with IVoicemailManager.
     */
    public VoicemailData markVoicemailAsRead_rmq(String voicemailId)
    {
         // Trace entry of the arguments, paired with logger.exit on the way out.
         logger.entry( new Object[] { voicemailId });
    
        Object[] args = new Object[1];
        args[0] = voicemailId;
        
         String ie_routingKey;
        // The routing key is built from null for every operation in this class, so no argument
        // influences where the message is routed.
        ie_routingKey = RoutingKey.buildRouitingKey(null);
        // synchronousInvoke returns the reply as an Object; the cast throws ClassCastException if
        // it is another type. logger.exit returns its argument, so wrapping the value in it does
        // not change what is returned.
        return (logger.exit((VoicemailData)invoker.synchronousInvoke( args, "markVoicemailAsRead", ie_routingKey, false)));
        
    }

    /**
     * Get Voicemail details of a voicemail
     * @param voicemailId
     * @return
     */
    @Override
    public VoicemailData getVoicemail(String voicemailId) 
    {
         // Dispatch and timing match markVoicemailAsRead; only the stat name and the target
         // methods differ.
         if ( voicemailManager == null ) 
         {
              long ie_startTime=System.nanoTime();
              boolean ie_error = false;
              try {
                 return getVoicemail_rmq(voicemailId);
              } 
              catch ( Throwable ie_ex ) 
              {
                   ie_error = true;
                   throw ie_ex;
              } 
              finally
              {
              	 // A failed lookup still reaches this block first, so its duration is reported
              	 // with the error flag set.
              	 if ( statsService != null ) 
              	 {
                 	if ( !ie_error ) 
                 	{
                        statsService.addStat("voicemailManager.getVoicemail", "rmq", false, ie_startTime, System.nanoTime() - ie_startTime);
                 	}
                 	else
                 	{
                        statsService.addStat("voicemailManager.getVoicemail", "rmq", true, ie_startTime, System.nanoTime() - ie_startTime);
                 	}
              	 }
              }
         }
         else
         {
          long ie_startTime=System.nanoTime();
          boolean ie_error = false;
          try {
               // A null result from the local bean is returned as null without further checks.
               return getVoicemail_local(voicemailId);
          } 
          catch ( Throwable ie_ex ) 
          {
                 ie_error = true;
                 throw ie_ex;
          } 
          finally
          {
              if ( statsService != null ) 
              {
                  if ( !ie_error ) 
                  {
                      statsService.addStat("voicemailManager.getVoicemail", "local", false, ie_startTime, System.nanoTime() - ie_startTime);
                  } 
                  else 
                  {
                      statsService.addStat("voicemailManager.getVoicemail", "local", true, ie_startTime, System.nanoTime() - ie_startTime);
                  }
              }
          }
         }
    }
    
    /**
     * One-element argument array carrying only the voicemail id.
     */
    public VoicemailData getVoicemail_rmq(String voicemailId)
    {
         logger.entry( new Object[] { voicemailId });
    
        Object[] args = new Object[1];
        args[0] = voicemailId;
        
         String ie_routingKey;
        ie_routingKey = RoutingKey.buildRouitingKey(null);
        // A null reply passes the cast and is returned to the caller as null.
        return (logger.exit((VoicemailData)invoker.synchronousInvoke( args, "getVoicemail", ie_routingKey, false)));
        
    }

    /**
     * Update the Voicemail details
     * @param voicemailId
     * @param vm
     * @return
     */
    @Override
    public VoicemailData updateVoicemail(String voicemailId,VoicemailData vm) 
    {
         // Both the id and the full VoicemailData travel to the chosen path, and the caller
         // receives whatever that path returns.
         if ( voicemailManager == null ) 
         {
              long ie_startTime=System.nanoTime();
              boolean ie_error = false;
              try {
                 return updateVoicemail_rmq(voicemailId, vm);
              } 
              catch ( Throwable ie_ex ) 
              {
                   ie_error = true;
                   throw ie_ex;
              } 
              finally
              {
              	 if ( statsService != null ) 
              	 {
                 	if ( !ie_error ) 
                 	{
                        statsService.addStat("voicemailManager.updateVoicemail", "rmq", false, ie_startTime, System.nanoTime() - ie_startTime);
                 	}
                 	else
                 	{
                        statsService.addStat("voicemailManager.updateVoicemail", "rmq", true, ie_startTime, System.nanoTime() - ie_startTime);
                 	}
              	 }
              }
         }
         else
         {
          long ie_startTime=System.nanoTime();
          boolean ie_error = false;
          try {
               return updateVoicemail_local(voicemailId, vm);
          } 
          catch ( Throwable ie_ex ) 
          {
                 ie_error = true;
                 throw ie_ex;
          } 
          finally
          {
              if ( statsService != null ) 
              {
                  if ( !ie_error ) 
                  {
                      statsService.addStat("voicemailManager.updateVoicemail", "local", false, ie_startTime, System.nanoTime() - ie_startTime);
                  } 
                  else 
                  {
                      statsService.addStat("voicemailManager.updateVoicemail", "local", true, ie_startTime, System.nanoTime() - ie_startTime);
                  }
              }
          }
         }
    }
    
    /**
     * Argument order, id first and vm second, must match the remote signature; swapping them would
     * send the data object where the id is expected.
     */
    public VoicemailData updateVoicemail_rmq(String voicemailId,VoicemailData vm)
    {
         logger.entry( new Object[] { voicemailId,vm });
    
        Object[] args = new Object[2];
        args[0] = voicemailId;
        args[1] = vm;
        
         String ie_routingKey;
        ie_routingKey = RoutingKey.buildRouitingKey(null);
        // The reply is cast to VoicemailData, so the remote side is expected to answer with the
        // updated record.
        return (logger.exit((VoicemailData)invoker.synchronousInvoke( args, "updateVoicemail", ie_routingKey, false)));
        
    }

    /**
     * Remove Voicemail from the list
     * @param voicemailId
     */
    @Override
    public void removeVoicemail(String voicemailId) 
    {
         // Void operation: the try has no return, so after a normal call control runs through the
         // finally and the method ends.
         if ( voicemailManager == null ) 
         {
              long ie_startTime=System.nanoTime();
              boolean ie_error = false;
              try {
                 removeVoicemail_rmq(voicemailId);
              } 
              catch ( Throwable ie_ex ) 
              {
                   ie_error = true;
                   throw ie_ex;
              } 
              finally
              {
              	 if ( statsService != null ) 
              	 {
                 	if ( !ie_error ) 
                 	{
                        statsService.addStat("voicemailManager.removeVoicemail", "rmq", false, ie_startTime, System.nanoTime() - ie_startTime);
                 	}
                 	else
                 	{
                        statsService.addStat("voicemailManager.removeVoicemail", "rmq", true, ie_startTime, System.nanoTime() - ie_startTime);
                 	}
              	 }
              }
         }
         else
         {
          long ie_startTime=System.nanoTime();
          boolean ie_error = false;
          try {
              // Nothing is returned from the local path, so only a thrown exception tells the
              // caller the removal failed.
              removeVoicemail_local(voicemailId);
          } 
          catch ( Throwable ie_ex ) 
          {
                 ie_error = true;
                 throw ie_ex;
          } 
          finally
          {
              if ( statsService != null ) 
              {
                  if ( !ie_error ) 
                  {
                      statsService.addStat("voicemailManager.removeVoicemail", "local", false, ie_startTime, System.nanoTime() - ie_startTime);
                  } 
                  else 
                  {
                      statsService.addStat("voicemailManager.removeVoicemail", "local", true, ie_startTime, System.nanoTime() - ie_startTime);
                  }
              }
          }
         }
    }
    
    public void removeVoicemail_rmq(String voicemailId)
    {
         logger.entry( new Object[] { voicemailId });
    
        Object[] args = new Object[1];
        args[0] = voicemailId;
        
         String ie_routingKey;
        ie_routingKey = RoutingKey.buildRouitingKey(null);
        // The reply object is discarded because the operation returns nothing; success is simply
        // the absence of an exception.
        invoker.synchronousInvoke( args, "removeVoicemail", ie_routingKey, false);
        logger.exit();
        return;        
    }

    /**
     * Get ContactLookupResult  which has contact related to Voicemail
     * @param voicemailId
     * @return
     */
    @Override
    public ContactLookupResultData getVoicemailContacts(String voicemailId,String cursor) 
    {
         // The cursor is passed through untouched on both paths and is not inspected here.
         if ( voicemailManager == null ) 
         {
              long ie_startTime=System.nanoTime();
              boolean ie_error = false;
              try {
                 return getVoicemailContacts_rmq(voicemailId, cursor);
              } 
              catch ( Throwable ie_ex ) 
              {
                   ie_error = true;
                   throw ie_ex;
              } 
              finally
              {
              	 if ( statsService != null ) 
              	 {
                 	if ( !ie_error ) 
                 	{
                        statsService.addStat("voicemailManager.getVoicemailContacts", "rmq", false, ie_startTime, System.nanoTime() - ie_startTime);
                 	}
                 	else
                 	{
                        statsService.addStat("voicemailManager.getVoicemailContacts", "rmq", true, ie_startTime, System.nanoTime() - ie_startTime);
                 	}
              	 }
              }
         }
         else
         {
          long ie_startTime=System.nanoTime();
          boolean ie_error = false;
          try {
               return getVoicemailContacts_local(voicemailId, cursor);
          } 
          catch ( Throwable ie_ex ) 
          {
                 ie_error = true;
                 throw ie_ex;
          } 
          finally
          {
              if ( statsService != null ) 
              {
                  if ( !ie_error ) 
                  {
                      statsService.addStat("voicemailManager.getVoicemailContacts", "local", false, ie_startTime, System.nanoTime() - ie_startTime);
                  } 
                  else 
                  {
                      statsService.addStat("voicemailManager.getVoicemailContacts", "local", true, ie_startTime, System.nanoTime() - ie_startTime);
                  }
              }
          }
         }
    }
    
    /**
     * Two arguments in the order voicemailId, cursor; the reply is cast to
     * ContactLookupResultData.
     */
    public ContactLookupResultData getVoicemailContacts_rmq(String voicemailId,String cursor)
    {
         logger.entry( new Object[] { voicemailId,cursor });
    
        Object[] args = new Object[2];
        args[0] = voicemailId;
        args[1] = cursor;
        
         String ie_routingKey;
        ie_routingKey = RoutingKey.buildRouitingKey(null);
        return (logger.exit((ContactLookupResultData)invoker.synchronousInvoke( args, "getVoicemailContacts", ie_routingKey, false)));
        
    }

    /**
     * Returns call related to Voicemail
     * @param voicemailId
     * @param externalOptionData
     */
    @Override
    public void returnCall(String voicemailId,ReturnCallExternalOptionData externalOptionData) 
    {
         // Void operation with the same dispatch and timing as removeVoicemail.
         if ( voicemailManager == null ) 
         {
              long ie_startTime=System.nanoTime();
              boolean ie_error = false;
              try {
                 returnCall_rmq(voicemailId, externalOptionData);
              } 
              catch ( Throwable ie_ex ) 
              {
                   ie_error = true;
                   throw ie_ex;
              } 
              finally
              {
              	 if ( statsService != null ) 
              	 {
                 	if ( !ie_error ) 
                 	{
                        statsService.addStat("voicemailManager.returnCall", "rmq", false, ie_startTime, System.nanoTime() - ie_startTime);
                 	}
                 	else
                 	{
                        statsService.addStat("voicemailManager.returnCall", "rmq", true, ie_startTime, System.nanoTime() - ie_startTime);
                 	}
              	 }
              }
         }
         else
         {
          long ie_startTime=System.nanoTime();
          boolean ie_error = false;
          try {
              returnCall_local(voicemailId, externalOptionData);
          } 
          catch ( Throwable ie_ex ) 
          {
                 ie_error = true;
                 throw ie_ex;
          } 
          finally
          {
              if ( statsService != null ) 
              {
                  if ( !ie_error ) 
                  {
                      statsService.addStat("voicemailManager.returnCall", "local", false, ie_startTime, System.nanoTime() - ie_startTime);
                  } 
                  else 
                  {
                      statsService.addStat("voicemailManager.returnCall", "local", true, ie_startTime, System.nanoTime() - ie_startTime);
                  }
              }
          }
         }
    }
    
    /**
     * externalOptionData is sent exactly as given, including null.
     */
    public void returnCall_rmq(String voicemailId,ReturnCallExternalOptionData externalOptionData)
    {
         logger.entry( new Object[] { voicemailId,externalOptionData });
    
        Object[] args = new Object[2];
        args[0] = voicemailId;
        args[1] = externalOptionData;
        
         String ie_routingKey;
        ie_routingKey = RoutingKey.buildRouitingKey(null);
        // Any reply is ignored; the call is complete once synchronousInvoke returns without
        // throwing.
        invoker.synchronousInvoke( args, "returnCall", ie_routingKey, false);
        logger.exit();
        return;        
    }

    /**
     * Transfer voicemail to other destinations like agent/ACD
     * @param voicemailId
     * @param destinationData
     */
    @Override
    public void transferVoicemail(String voicemailId,VoicemailTransferDestinationData destinationData) 
    {
         // Void operation; the destination object goes unchanged to whichever path is chosen.
         if ( voicemailManager == null ) 
         {
              long ie_startTime=System.nanoTime();
              boolean ie_error = false;
              try {
                 transferVoicemail_rmq(voicemailId, destinationData);
              } 
              catch ( Throwable ie_ex ) 
              {
                   ie_error = true;
                   throw ie_ex;
              } 
              finally
              {
              	 if ( statsService != null ) 
              	 {
                 	if ( !ie_error ) 
                 	{
                        statsService.addStat("voicemailManager.transferVoicemail", "rmq", false, ie_startTime, System.nanoTime() - ie_startTime);
                 	}
                 	else
                 	{
                        statsService.addStat("voicemailManager.transferVoicemail", "rmq", true, ie_startTime, System.nanoTime() - ie_startTime);
                 	}
              	 }
              }
         }
         else
         {
          long ie_startTime=System.nanoTime();
          boolean ie_error = false;
          try {
               transferVoicemail_local(voicemailId, destinationData);
          } 
          catch ( Throwable ie_ex ) 
          {
                 ie_error = true;
                 throw ie_ex;
          } 
          finally
          {
              if ( statsService != null ) 
              {
                  if ( !ie_error ) 
                  {
                      statsService.addStat("voicemailManager.transferVoicemail", "local", false, ie_startTime, System.nanoTime() - ie_startTime);
                  } 
                  else 
                  {
                      statsService.addStat("voicemailManager.transferVoicemail", "local", true, ie_startTime, System.nanoTime() - ie_startTime);
                  }
              }
          }
         }
    }
    
    public void transferVoicemail_rmq(String voicemailId,VoicemailTransferDestinationData destinationData)
    {
         logger.entry( new Object[] { voicemailId,destinationData });
    
        Object[] args = new Object[2];
        args[0] = voicemailId;
        args[1] = destinationData;
        
         String ie_routingKey;
        ie_routingKey = RoutingKey.buildRouitingKey(null);
        // As with the other void operations, the invoker's return value is not used.
        invoker.synchronousInvoke( args, "transferVoicemail", ie_routingKey, false);
        logger.exit();
        return;        
    }

    /**
     * Get Voicemails for Agent
     * @param cursorData
     * @param pageSize
     * @param newerFirst
     * @return
     */
    @Override
    public VoicemailLookupResultData getVoicemails(String cursorData, Integer pageSize,Boolean newerFirst) 
    {
         // pageSize and newerFirst are boxed, so null values reach the target path as null rather
         // than being replaced by defaults here.
         if ( voicemailManager == null ) 
         {
              long ie_startTime=System.nanoTime();
              boolean ie_error = false;
              try {
                 return getVoicemails_rmq(cursorData, pageSize, newerFirst);
              } 
              catch ( Throwable ie_ex ) 
              {
                   ie_error = true;
                   throw ie_ex;
              } 
              finally
              {
              	 if ( statsService != null ) 
              	 {
                 	if ( !ie_error ) 
                 	{
                        statsService.addStat("voicemailManager.getVoicemails", "rmq", false, ie_startTime, System.nanoTime() - ie_startTime);
                 	}
                 	else
                 	{
                        statsService.addStat("voicemailManager.getVoicemails", "rmq", true, ie_startTime, System.nanoTime() - ie_startTime);
                 	}
              	 }
              }
         }
         else
         {
          long ie_startTime=System.nanoTime();
          boolean ie_error = false;
          try {
               return getVoicemails_local(cursorData, pageSize, newerFirst);
          } 
          catch ( Throwable ie_ex ) 
          {
                 ie_error = true;
                 throw ie_ex;
          } 
          finally
          {
              if ( statsService != null ) 
              {
                  if ( !ie_error ) 
                  {
                      statsService.addStat("voicemailManager.getVoicemails", "local", false, ie_startTime, System.nanoTime() - ie_startTime);
                  } 
                  else 
                  {
                      statsService.addStat("voicemailManager.getVoicemails", "local", true, ie_startTime, System.nanoTime() - ie_startTime);
                  }
              }
          }
         }
    }
    
    /**
     * Three arguments in the order cursorData, pageSize, newerFirst, matching the interface
     * signature.
     */
    public VoicemailLookupResultData getVoicemails_rmq(String cursorData,Integer pageSize,Boolean newerFirst)
    {
         logger.entry( new Object[] { cursorData,pageSize,newerFirst });
    
        Object[] args = new Object[3];
        args[0] = cursorData;
        args[1] = pageSize;
        args[2] = newerFirst;
        
         String ie_routingKey;
        ie_routingKey = RoutingKey.buildRouitingKey(null);
        // The reply is cast to VoicemailLookupResultData before being returned through
        // logger.exit.
        return (logger.exit((VoicemailLookupResultData)invoker.synchronousInvoke( args, "getVoicemails", ie_routingKey, false)));
        
    }

    /**
     * Builds a ServiceContext labelled with this interface name, the given operation name and the
     * LOCAL protocol; each _local method calls it with its own operation name.
     */
    private ServiceContext createSyncInvokeContext(String operationName)
    {
        ServiceContext ie_ctx = new ServiceContext();
        ie_ctx.setServiceInterfaceName(serviceName);
        ie_ctx.setOperationName(operationName);
        ie_ctx.setProtocolEnum(ProtocolEnum.LOCAL);
        return ie_ctx;
    }    
    /**
     * Calls the in-process bean directly. The method is public and can be reached without the
     * dispatcher's null test, so it repeats that test itself.
     */
    public VoicemailData markVoicemailAsRead_local(String voicemailId)
    {
         logger.entry(new Object[]{ voicemailId});
    
         Object returnObject = null;
    
         createSyncInvokeContext("markVoicemailAsRead");
    
         try
         {  // try to access the real service instance and invoke the real method call
             // A missing bean is reported as an F9RuntimeException asking for a retry, instead of
             // a NullPointerException from the call below.
             if ( voicemailManager == null )
             {
                 // Exit is logged with a message before throwing, so the trace shows the method
                 // left without a result.
                 logger.exit("service voicemailManager not initialized yet.");

                 throw new F9RuntimeException(
                             "voicemailManager is initializing now, please retry in few seconds.");
             }

             // The bean's result is returned through logger.exit, which hands back the same value.
             return (logger.exit(voicemailManager.markVoicemailAsRead(voicemailId)));

         } // end of try
         catch ( F9RuntimeException f9ex )
         {
             // An F9RuntimeException, including the not-initialized one thrown above, is logged
             // and rethrown as is so it is not wrapped a second time.
             logger.catching(f9ex);
             returnObject = f9ex;

             logger.throwing(f9ex);
             throw f9ex;
         } // end of catch F9RuntimeException
         catch ( Throwable t )
         {
             // Any other Throwable, Errors included, is logged and wrapped, so failures from the
             // bean leave this method as F9RuntimeException.
             logger.catching(t);
             returnObject = t;

             logger.throwing(t);
             // The original Throwable is handed to the new exception's constructor.
             throw new F9RuntimeException(t);
         } // end of catch Throwable
    }

    /**
     * Same guard and exception handling as markVoicemailAsRead_local, targeting getVoicemail.
     */
    public VoicemailData getVoicemail_local(String voicemailId)
    {
         logger.entry(new Object[]{ voicemailId});
    
         Object returnObject = null;
    
         createSyncInvokeContext("getVoicemail");
    
         try
         {  // try to access the real service instance and invoke the real method call
             // Guards against direct calls made before initialize() has found the bean.
             if ( voicemailManager == null )
             {
                 logger.exit("service voicemailManager not initialized yet.");

                 throw new F9RuntimeException(
                             "voicemailManager is initializing now, please retry in few seconds.");
             }

             // A null result from the bean is passed back unchanged.
             return (logger.exit(voicemailManager.getVoicemail(voicemailId)));

         } // end of try
         catch ( F9RuntimeException f9ex )
         {
             logger.catching(f9ex);
             returnObject = f9ex;

             logger.throwing(f9ex);
             throw f9ex;
         } // end of catch F9RuntimeException
         catch ( Throwable t )
         {
             logger.catching(t);
             returnObject = t;

             logger.throwing(t);
             throw new F9RuntimeException(t);
         } // end of catch Throwable
    }

    /**
     * Same guard and exception handling as the other _local methods, forwarding both the id and
     * the data object.
     */
    public VoicemailData updateVoicemail_local(String voicemailId,VoicemailData vm)
    {
         logger.entry(new Object[]{ voicemailId,vm});
    
         Object returnObject = null;
    
         createSyncInvokeContext("updateVoicemail");
    
         try
         {  // try to access the real service instance and invoke the real method call
             if ( voicemailManager == null )
             {
                 logger.exit("service voicemailManager not initialized yet.");

                 throw new F9RuntimeException(
                             "voicemailManager is initializing now, please retry in few seconds.");
             }

             // Returns whatever the bean returns for the update, without copying or checking it.
             return (logger.exit(voicemailManager.updateVoicemail(voicemailId,vm)));

         } // end of try
         catch ( F9RuntimeException f9ex )
         {
             logger.catching(f9ex);
             returnObject = f9ex;

             logger.throwing(f9ex);
             throw f9ex;
         } // end of catch F9RuntimeException
         catch ( Throwable t )
         {
             logger.catching(t);
             returnObject = t;

             logger.throwing(t);
             throw new F9RuntimeException(t);
         } // end of catch Throwable
    }

    /**
     * Void variant: there is no result to pass through logger.exit, so exit is logged with no
     * argument after the call.
     */
    public void removeVoicemail_local(String voicemailId)
    {
         logger.entry(new Object[]{ voicemailId});
    
         Object returnObject = null;
    
         createSyncInvokeContext("removeVoicemail");
    
         try
         {  // try to access the real service instance and invoke the real method call
             if ( voicemailManager == null )
             {
                 logger.exit("service voicemailManager not initialized yet.");

                 throw new F9RuntimeException(
                             "voicemailManager is initializing now, please retry in few seconds.");
             }

             // If the bean throws, the catch blocks below log and convert it before it leaves this
             // method.
             voicemailManager.removeVoicemail(voicemailId);
             logger.exit();
             return;

         } // end of try
         catch ( F9RuntimeException f9ex )
         {
             logger.catching(f9ex);
             returnObject = f9ex;

             logger.throwing(f9ex);
             throw f9ex;
         } // end of catch F9RuntimeException
         catch ( Throwable t )
         {
             logger.catching(t);
             returnObject = t;

             logger.throwing(t);
             throw new F9RuntimeException(t);
         } // end of catch Throwable
    }

    /**
     * Forwards the id and cursor to the bean; any non-F9RuntimeException failure is wrapped before
     * leaving.
     */
    public ContactLookupResultData getVoicemailContacts_local(String voicemailId,String cursor)
    {
         logger.entry(new Object[]{ voicemailId,cursor});
    
         Object returnObject = null;
    
         createSyncInvokeContext("getVoicemailContacts");
    
         try
         {  // try to access the real service instance and invoke the real method call
             if ( voicemailManager == null )
             {
                 logger.exit("service voicemailManager not initialized yet.");

                 throw new F9RuntimeException(
                             "voicemailManager is initializing now, please retry in few seconds.");
             }

             // The contact lookup result comes back from the bean untouched.
             return (logger.exit(voicemailManager.getVoicemailContacts(voicemailId,cursor)));

         } // end of try
         catch ( F9RuntimeException f9ex )
         {
             logger.catching(f9ex);
             returnObject = f9ex;

             logger.throwing(f9ex);
             throw f9ex;
         } // end of catch F9RuntimeException
         catch ( Throwable t )
         {
             logger.catching(t);
             returnObject = t;

             logger.throwing(t);
             throw new F9RuntimeException(t);
         } // end of catch Throwable
    }

    /**
     * Void variant forwarding the id and the return-call options to the bean.
     */
    public void returnCall_local(String voicemailId,ReturnCallExternalOptionData externalOptionData)
    {
         logger.entry(new Object[]{ voicemailId,externalOptionData});
    
         Object returnObject = null;
    
         createSyncInvokeContext("returnCall");
    
         try
         {  // try to access the real service instance and invoke the real method call
             if ( voicemailManager == null )
             {
                 logger.exit("service voicemailManager not initialized yet.");

                 throw new F9RuntimeException(
                             "voicemailManager is initializing now, please retry in few seconds.");
             }

             // The bean is called first and exit is logged only after it returns normally.
             voicemailManager.returnCall(voicemailId,externalOptionData);
             logger.exit();
             return;

         } // end of try
         catch ( F9RuntimeException f9ex )
         {
             logger.catching(f9ex);
             returnObject = f9ex;

             logger.throwing(f9ex);
             throw f9ex;
         } // end of catch F9RuntimeException
         catch ( Throwable t )
         {
             logger.catching(t);
             returnObject = t;

             logger.throwing(t);
             throw new F9RuntimeException(t);
         } // end of catch Throwable
    }

    /**
     * Void variant forwarding the id and destination to the bean; its error handling matches the
     * other _local methods.
     */
    public void transferVoicemail_local(String voicemailId,VoicemailTransferDestinationData destinationData)
    {
         logger.entry(new Object[]{ voicemailId,destinationData});
    
         Object returnObject = null;
    
         createSyncInvokeContext("transferVoicemail");
    
         try
         {  // try to access the real service instance and invoke the real method call
             if ( voicemailManager == null )
             {
                 logger.exit("service voicemailManager not initialized yet.");

                 throw new F9RuntimeException(
                             "voicemailManager is initializing now, please retry in few seconds.");
             }

             // A failure here skips the exit log and goes to the catch blocks.
             voicemailManager.transferVoicemail(voicemailId,destinationData);
             logger.exit();
             return;

         } // end of try
         catch ( F9RuntimeException f9ex )
         {
             logger.catching(f9ex);
             returnObject = f9ex;

             logger.throwing(f9ex);
             throw f9ex;
         } // end of catch F9RuntimeException
         catch ( Throwable t )
         {
             logger.catching(t);
             returnObject = t;

             logger.throwing(t);
             throw new F9RuntimeException(t);
         } // end of catch Throwable
    }

    /**
     * Forwards the paging arguments to the bean exactly as received, including nulls.
     */
    public VoicemailLookupResultData getVoicemails_local(String cursorData,Integer pageSize,Boolean newerFirst)
    {
         logger.entry(new Object[]{ cursorData,pageSize,newerFirst});
    
         Object returnObject = null;
    
         createSyncInvokeContext("getVoicemails");
    
         try
         {  // try to access the real service instance and invoke the real method call
             if ( voicemailManager == null )
             {
                 logger.exit("service voicemailManager not initialized yet.");

                 throw new F9RuntimeException(
                             "voicemailManager is initializing now, please retry in few seconds.");
             }

             // The page of results is returned through logger.exit unchanged.
             return (logger.exit(voicemailManager.getVoicemails(cursorData,pageSize,newerFirst)));

         } // end of try
         catch ( F9RuntimeException f9ex )
         {
             logger.catching(f9ex);
             returnObject = f9ex;

             logger.throwing(f9ex);
             throw f9ex;
         } // end of catch F9RuntimeException
         catch ( Throwable t )
         {
             logger.catching(t);
             returnObject = t;

             logger.throwing(t);
             // Wrapping here means a caller going through getVoicemails sees an F9RuntimeException
             // on the local path for failures that are not already one.
             throw new F9RuntimeException(t);
         } // end of catch Throwable
    }

    
}
