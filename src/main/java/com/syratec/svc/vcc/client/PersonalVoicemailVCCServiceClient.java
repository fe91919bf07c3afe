/*
 * Implements the personal voicemail service interface as a dispatching client. Each public
 * operation either calls a locally held service implementation or, when none is held, sends the
 * call as a synchronous request through a RabbitMQ invoker. initialize picks both delegates from
 * the Spring context and throws if neither is found, so it has to run before any operation. Each
 * public method times its call with System.nanoTime and, when a stats service is present, records
 * one stat per call, tagged "local" or "rmq" and flagged as success or error. The _rmq helpers
 * pack arguments into positional Object arrays, and the _local helpers log failures and surface
 * them as F9RuntimeException.
 */
package com.syratec.svc.vcc.client;

import com.syratec.cc.interfaces.Address;
import com.syratec.cc.interfaces.VoicemailValue;
import com.syratec.cc.vm.common.Selector;
import com.syratec.cc.vm.common.VoicemailField;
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
import com.syratec.svc.vcc.interfaces.IPersonalVoicemailVCCService;
import com.syratec.svc.vcc.voicemail.ReturnCallExternalOptionData;
import com.syratec.svc.vcc.voicemail.VoicemailCountData;
import com.syratec.svc.vcc.voicemail.VoicemailData;

import java.util.List;

import javax.annotation.Resource;

/**
 * Holds two possible delegates and chooses between them on every call by testing
 * personalVoicemailVCCService for null. Setting that field at any time therefore moves all later
 * calls to the local path, even when an invoker is also set.
 */
public class PersonalVoicemailVCCServiceClient implements IPersonalVoicemailVCCService, IBeanInitProcessor
{
	/**
	 * The logger category is the class name behind a fixed string prefix, so log configuration
	 * aimed at this class has to use the prefixed name rather than the bare class name.
	 */
	private final static ILogger logger = Log4jLogger.build("freedom.initprocessor." + PersonalVoicemailVCCServiceClient.class.getName());
	/**
	 * Interface name that createSyncInvokeContext writes into each context it builds as the
	 * service interface name.
	 */
	private static String serviceName = IPersonalVoicemailVCCService.class.getName();

	/**
	 * Injected by bean name. If it is null, every public method still runs normally but records
	 * nothing, because each finally block checks it for null before adding a stat.
	 */
	@Resource(name = "statServiceImpl")
	private IStatService statsService;

	/**
	 * Read only on the rmq path, which is taken when personalVoicemailVCCService is null. The _rmq
	 * helpers call it without a null check, so it must be set before any call reaches that path.
	 */
	private RabbitMQServiceInvoker invoker;
	/**
	 * When this is non-null, every operation goes to the local helpers and the invoker is never
	 * touched.
	 */
	private IPersonalVoicemailVCCService personalVoicemailVCCService;

	public IPersonalVoicemailVCCService getPersonalVoicemailVCCService()
    {
    	logger.trace("getPersonalVoicemailVCCService()", new Object[0]);
    	return logger.traceExit("getPersonalVoicemailVCCService returns '<>'", personalVoicemailVCCService);
    }

	/**
	 * A non-null value set here before initialize is kept, because initialize looks up service
	 * beans only while this field is still null.
	 */
	public void setPersonalVoicemailVCCService(IPersonalVoicemailVCCService personalVoicemailVCCService)
    {
    	logger.trace("setPersonalVoicemailVCCService(personalVoicemailVCCService='<>')", new Object[]{personalVoicemailVCCService});	        	
	    this.personalVoicemailVCCService = personalVoicemailVCCService;
	    logger.traceExit("setPersonalVoicemailVCCService returns", null);
    }

	public RabbitMQServiceInvoker getInvoker()
    {
    	logger.trace("getInvoker()", new Object[0]);
    	return logger.traceExit("getInvoker returns '<>'", invoker);
    }

	/**
	 * A value set here is replaced in initialize whenever the invoker bean exists in the context,
	 * unlike the service field, which is only filled when empty.
	 */
	public void setInvoker(RabbitMQServiceInvoker invoker)
    {
    	logger.trace("setInvoker(invoker='<>')", new Object[]{invoker});	        	
	    this.invoker = invoker;
	    logger.traceExit("setInvoker returns", null);
    }

	/**
	 * Resolves the delegates from the Spring context. The proxy bean is tried first and the impl
	 * bean second, each only while the field is still null. For example, with both beans present
	 * and nothing injected, the proxy is used and the impl bean is never fetched. If neither a
	 * service nor an invoker ends up set, it throws F9RuntimeException, since every operation
	 * needs one of them.
	 */
	public void initialize()
	{
    	logger.trace("initialize()", new Object[0]);	        	
        if(personalVoicemailVCCService == null && SpringApplicationContext.containsBean("personalVoicemailVCCServiceProxy"))
            personalVoicemailVCCService = (IPersonalVoicemailVCCService)SpringApplicationContext.getBean("personalVoicemailVCCServiceProxy");
        if(personalVoicemailVCCService == null && SpringApplicationContext.containsBean("personalVoicemailVCCServiceImpl"))
            personalVoicemailVCCService = (IPersonalVoicemailVCCService)SpringApplicationContext.getBean("personalVoicemailVCCServiceImpl");
		// The invoker is fetched even when a local service was found. It is then stored but left
		// unused while that service stays non-null.
		if(SpringApplicationContext.containsBean("personalVoicemailVCCServiceRabbitMQServiceInvoker"))
			invoker = (RabbitMQServiceInvoker)SpringApplicationContext.getBean("personalVoicemailVCCServiceRabbitMQServiceInvoker");
		if(invoker == null && personalVoicemailVCCService == null)
			throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
		
	    logger.traceExit("initialize returns", null);
	}

	/**
	 * Every public operation follows this pattern: the null test picks the path, and try/finally
	 * records elapsed time whether the helper returns or throws.
	 */
	public void removeVoicemailItem(String id)
	{
    	logger.trace("removeVoicemailItem(id='<>')", new Object[]{id});	        	
	    if(personalVoicemailVCCService == null) 
	    {
			final long start = System.nanoTime();
			// Starts false and is set to true only in the catch, so the finally block can tell a
			// failed call from a successful one.
			boolean ie_error = false;
			try 
			{
	            removeVoicemailItem_rmq(id);
            } 
			catch(Throwable ex) 
			{
			    ie_error = true;
			    // Rethrows the same throwable object. The only side effect of the failure here is
			    // the error flag passed to the stat.
			    throw ex;
            }
			finally
            {
			    // The stat gets the start timestamp and the nanoTime difference. With start at
			    // 1,000,000 and end at 1,250,000, the recorded duration is 250,000 ns.
			    if(statsService != null)
                {
				    if (!ie_error)
                    {
					    statsService.addStat("personalVoicemailVCCService.removeVoicemailItem", "rmq", false, start, System.nanoTime() - start);
				    }
				    else
                    {
					    statsService.addStat("personalVoicemailVCCService.removeVoicemailItem", "rmq", true, start, System.nanoTime() - start);
				    }
			    }
            }
	    } 
	    else 
	    {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try 
			{
	            // The local helper wraps any failure that is not already an F9RuntimeException, so
	            // on this branch callers only see F9RuntimeException.
	            removeVoicemailItem_local(id);
            } 
			catch(Throwable ex) 
			{
			    ie_error = true;
			    throw ex;
            }
			finally
            {
			    if(statsService != null)
                {
				    if (!ie_error)
                    {
					    statsService.addStat("personalVoicemailVCCService.removeVoicemailItem", "local", false, start, System.nanoTime() - start);
				    }
				    else
                    {
					    statsService.addStat("personalVoicemailVCCService.removeVoicemailItem", "local", true, start, System.nanoTime() - start);
				    }
			    }
            }
		}
	    // Reached only when the chosen path returned normally. A thrown exception skips this exit
	    // trace, and only the stat reflects the failure.
	    logger.traceExit("removeVoicemailItem returns", null);
	}

	/**
	 * Sends the id as the single argument of the remote removeVoicemailItem operation, named by
	 * the string passed to synchronousInvoke. The reply is discarded, so only a thrown exception
	 * signals failure to the caller.
	 */
	private void removeVoicemailItem_rmq(String id)
	{
	    logger.info("removeVoicemailItem_rmq(id='<>')", new Object[]{id});	        	
		Object[] array = new Object[1];
		array[0] = id;

	
		// The routing key is built from a null argument, exactly as in every other _rmq helper
		// here, so no call is routed by its own arguments.
		String routingKey = RoutingKey.buildRouitingKey(null);
			
		invoker.synchronousInvoke(array, "removeVoicemailItem", routingKey, false);

	    logger.infoExit("removeVoicemailItem_rmq returns", null);
	}

	/**
	 * The result passes through traceExit, whose return value is handed back. The finally block
	 * therefore records the stat after the result is computed and just before the caller receives
	 * it.
	 */
	public List<VoicemailData> getVoicemails(Selector<VoicemailField> selector)
	{
    	logger.trace("getVoicemails(selector='<>')", new Object[]{selector});	        	
	    if(personalVoicemailVCCService == null) 
	    {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try 
			{
	            // If getVoicemails_rmq throws, traceExit is never reached, and the catch marks the
	            // rmq stat as an error before the throwable propagates.
	            return logger.traceExit("getVoicemails returns '<>'", getVoicemails_rmq(selector));
            } 
			catch(Throwable ex) 
			{
			    ie_error = true;
			    throw ex;
            }
			finally
            {
			    if(statsService != null)
                {
				    if (!ie_error)
                    {
					    statsService.addStat("personalVoicemailVCCService.getVoicemails", "rmq", false, start, System.nanoTime() - start);
				    }
				    else
                    {
					    statsService.addStat("personalVoicemailVCCService.getVoicemails", "rmq", true, start, System.nanoTime() - start);
				    }
			    }
            }
	    } 
	    else 
	    {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try 
			{
	            return logger.traceExit("getVoicemails returns '<>'", getVoicemails_local(selector));
            } 
			catch(Throwable ex) 
			{
			    ie_error = true;
			    throw ex;
            }
			finally
            {
			    if(statsService != null)
                {
				    if (!ie_error)
                    {
					    statsService.addStat("personalVoicemailVCCService.getVoicemails", "local", false, start, System.nanoTime() - start);
				    }
				    else
                    {
					    statsService.addStat("personalVoicemailVCCService.getVoicemails", "local", true, start, System.nanoTime() - start);
				    }
			    }
            }
		}
	}

	/**
	 * The cast to List<VoicemailData> checks only the List type. A reply list holding other
	 * element types passes here and fails later, when its items are read as VoicemailData.
	 */
	private List<VoicemailData> getVoicemails_rmq(Selector<VoicemailField> selector)
	{
	    logger.info("getVoicemails_rmq(selector='<>')", new Object[]{selector});	        	
		Object[] array = new Object[1];
		array[0] = selector;

	
		String routingKey = RoutingKey.buildRouitingKey(null);
			
		// The selector object is sent as the only positional argument, and the reply of
		// synchronousInvoke is cast and logged before being returned.
		return logger.infoExit("getVoicemails_rmq returns '<>'", (List<VoicemailData>)invoker.synchronousInvoke(array, "getVoicemails", routingKey, false));
	}

	/**
	 * A null result from either path is returned to the caller as it is. Nothing in this method
	 * turns it into an error or counts it as one.
	 */
	public VoicemailData getVoicemail(String id)
	{
    	logger.trace("getVoicemail(id='<>')", new Object[]{id});	        	
	    if(personalVoicemailVCCService == null) 
	    {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try 
			{
	            return logger.traceExit("getVoicemail returns '<>'", getVoicemail_rmq(id));
            } 
			catch(Throwable ex) 
			{
			    ie_error = true;
			    throw ex;
            }
			finally
            {
			    if(statsService != null)
                {
				    if (!ie_error)
                    {
					    statsService.addStat("personalVoicemailVCCService.getVoicemail", "rmq", false, start, System.nanoTime() - start);
				    }
				    else
                    {
					    statsService.addStat("personalVoicemailVCCService.getVoicemail", "rmq", true, start, System.nanoTime() - start);
				    }
			    }
            }
	    } 
	    else 
	    {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try 
			{
	            return logger.traceExit("getVoicemail returns '<>'", getVoicemail_local(id));
            } 
			catch(Throwable ex) 
			{
			    ie_error = true;
			    throw ex;
            }
			finally
            {
			    if(statsService != null)
                {
				    if (!ie_error)
                    {
					    statsService.addStat("personalVoicemailVCCService.getVoicemail", "local", false, start, System.nanoTime() - start);
				    }
				    else
                    {
					    statsService.addStat("personalVoicemailVCCService.getVoicemail", "local", true, start, System.nanoTime() - start);
				    }
			    }
            }
		}
	}

	/**
	 * The reply is cast to VoicemailData, so a reply of any other type raises ClassCastException,
	 * which the caller's catch records as an rmq error. A null reply passes the cast.
	 */
	private VoicemailData getVoicemail_rmq(String id)
	{
	    logger.info("getVoicemail_rmq(id='<>')", new Object[]{id});	        	
		Object[] array = new Object[1];
		array[0] = id;

	
		String routingKey = RoutingKey.buildRouitingKey(null);
			
		return logger.infoExit("getVoicemail_rmq returns '<>'", (VoicemailData)invoker.synchronousInvoke(array, "getVoicemail", routingKey, false));
	}

	/**
	 * Stat keys join the field name and the operation name, for example
	 * personalVoicemailVCCService.getVoicemailCount with source rmq or local. Each operation and
	 * path pair is therefore counted separately.
	 */
	public VoicemailCountData getVoicemailCount()
	{
    	logger.trace("getVoicemailCount()", new Object[0]);	        	
	    if(personalVoicemailVCCService == null) 
	    {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try 
			{
	            // traceExit logs the count object and returns it, so the value the caller gets is
	            // exactly what getVoicemailCount_rmq produced.
	            return logger.traceExit("getVoicemailCount returns '<>'", getVoicemailCount_rmq());
            } 
			catch(Throwable ex) 
			{
			    ie_error = true;
			    throw ex;
            }
			finally
            {
			    if(statsService != null)
                {
				    if (!ie_error)
                    {
					    statsService.addStat("personalVoicemailVCCService.getVoicemailCount", "rmq", false, start, System.nanoTime() - start);
				    }
				    else
                    {
					    statsService.addStat("personalVoicemailVCCService.getVoicemailCount", "rmq", true, start, System.nanoTime() - start);
				    }
			    }
            }
	    } 
	    else 
	    {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try 
			{
	            return logger.traceExit("getVoicemailCount returns '<>'", getVoicemailCount_local());
            } 
			catch(Throwable ex) 
			{
			    ie_error = true;
			    throw ex;
            }
			finally
            {
			    if(statsService != null)
                {
				    if (!ie_error)
                    {
					    statsService.addStat("personalVoicemailVCCService.getVoicemailCount", "local", false, start, System.nanoTime() - start);
				    }
				    else
                    {
					    statsService.addStat("personalVoicemailVCCService.getVoicemailCount", "local", true, start, System.nanoTime() - start);
				    }
			    }
            }
		}
	}

	/**
	 * Remote count request with no arguments. Like the other reading helpers, it casts the reply
	 * to the declared return type.
	 */
	private VoicemailCountData getVoicemailCount_rmq()
	{
	    logger.info("getVoicemailCount_rmq()", new Object[0]);	        	
		// Sends an empty array rather than null, to match the remote operation's empty parameter
		// list.
		Object[] array = new Object[0];

	
		String routingKey = RoutingKey.buildRouitingKey(null);
			
		return logger.infoExit("getVoicemailCount_rmq returns '<>'", (VoicemailCountData)invoker.synchronousInvoke(array, "getVoicemailCount", routingKey, false));
	}

	/**
	 * The three strings are passed on unchanged and in the same order to either path. This class
	 * neither validates nor trims them.
	 */
	public VoicemailData updateVoicemail(String id, String number, String comment)
	{
    	logger.trace("updateVoicemail(id='<>', number='<>', comment='<>')", new Object[]{id, number, comment});	        	
	    if(personalVoicemailVCCService == null) 
	    {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try 
			{
	            // On the rmq path the updated item comes back as the reply of the remote call. On
	            // the local path it is the delegate's return value.
	            return logger.traceExit("updateVoicemail returns '<>'", updateVoicemail_rmq(id, number, comment));
            } 
			catch(Throwable ex) 
			{
			    ie_error = true;
			    throw ex;
            }
			finally
            {
			    if(statsService != null)
                {
				    if (!ie_error)
                    {
					    statsService.addStat("personalVoicemailVCCService.updateVoicemail", "rmq", false, start, System.nanoTime() - start);
				    }
				    else
                    {
					    statsService.addStat("personalVoicemailVCCService.updateVoicemail", "rmq", true, start, System.nanoTime() - start);
				    }
			    }
            }
	    } 
	    else 
	    {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try 
			{
	            return logger.traceExit("updateVoicemail returns '<>'", updateVoicemail_local(id, number, comment));
            } 
			catch(Throwable ex) 
			{
			    ie_error = true;
			    throw ex;
            }
			finally
            {
			    if(statsService != null)
                {
				    if (!ie_error)
                    {
					    statsService.addStat("personalVoicemailVCCService.updateVoicemail", "local", false, start, System.nanoTime() - start);
				    }
				    else
                    {
					    statsService.addStat("personalVoicemailVCCService.updateVoicemail", "local", true, start, System.nanoTime() - start);
				    }
			    }
            }
		}
	}

	private VoicemailData updateVoicemail_rmq(String id, String number, String comment)
	{
	    logger.info("updateVoicemail_rmq(id='<>', number='<>', comment='<>')", new Object[]{id, number, comment});	        	
		// The array is positional, so the order must stay id, number, comment, the same as the
		// parameters; swapping two entries would send them to the wrong remote parameters.
		Object[] array = new Object[3];
		array[0] = id;
		array[1] = number;
		array[2] = comment;

	
		String routingKey = RoutingKey.buildRouitingKey(null);
			
		return logger.infoExit("updateVoicemail_rmq returns '<>'", (VoicemailData)invoker.synchronousInvoke(array, "updateVoicemail", routingKey, false));
	}

	/**
	 * Void operation: errors reach the caller only as exceptions. The exit trace after the
	 * branches runs only when the chosen path did not throw.
	 */
	public void returnCall(String voicemailId, ReturnCallExternalOptionData externalOptions)
	{
    	logger.trace("returnCall(voicemailId='<>', externalOptions='<>')", new Object[]{voicemailId, externalOptions});	        	
	    if(personalVoicemailVCCService == null) 
	    {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try 
			{
	            returnCall_rmq(voicemailId, externalOptions);
            } 
			catch(Throwable ex) 
			{
			    ie_error = true;
			    throw ex;
            }
			finally
            {
			    if(statsService != null)
                {
				    if (!ie_error)
                    {
					    statsService.addStat("personalVoicemailVCCService.returnCall", "rmq", false, start, System.nanoTime() - start);
				    }
				    else
                    {
					    statsService.addStat("personalVoicemailVCCService.returnCall", "rmq", true, start, System.nanoTime() - start);
				    }
			    }
            }
	    } 
	    else 
	    {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try 
			{
	            returnCall_local(voicemailId, externalOptions);
            } 
			catch(Throwable ex) 
			{
			    ie_error = true;
			    throw ex;
            }
			finally
            {
			    if(statsService != null)
                {
				    if (!ie_error)
                    {
					    statsService.addStat("personalVoicemailVCCService.returnCall", "local", false, start, System.nanoTime() - start);
				    }
				    else
                    {
					    statsService.addStat("personalVoicemailVCCService.returnCall", "local", true, start, System.nanoTime() - start);
				    }
			    }
            }
		}
	    logger.traceExit("returnCall returns", null);
	}

	private void returnCall_rmq(String voicemailId, ReturnCallExternalOptionData externalOptions)
	{
	    logger.info("returnCall_rmq(voicemailId='<>', externalOptions='<>')", new Object[]{voicemailId, externalOptions});	        	
		// Two positional arguments, the voicemail id first and the options object second, in the
		// order of the parameters.
		Object[] array = new Object[2];
		array[0] = voicemailId;
		array[1] = externalOptions;

	
		String routingKey = RoutingKey.buildRouitingKey(null);
			
		// The reply value is ignored, and the method only waits for synchronousInvoke to return or
		// throw.
		invoker.synchronousInvoke(array, "returnCall", routingKey, false);

	    logger.infoExit("returnCall_rmq returns", null);
	}

	/**
	 * Returns whatever the chosen path returns, logged through traceExit before the finally block
	 * writes the stat.
	 */
	public VoicemailData markVoicemailItemAsRead(String id)
	{
    	logger.trace("markVoicemailItemAsRead(id='<>')", new Object[]{id});	        	
	    if(personalVoicemailVCCService == null) 
	    {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try 
			{
	            return logger.traceExit("markVoicemailItemAsRead returns '<>'", markVoicemailItemAsRead_rmq(id));
            } 
			catch(Throwable ex) 
			{
			    ie_error = true;
			    throw ex;
            }
			finally
            {
			    if(statsService != null)
                {
				    if (!ie_error)
                    {
					    statsService.addStat("personalVoicemailVCCService.markVoicemailItemAsRead", "rmq", false, start, System.nanoTime() - start);
				    }
				    else
                    {
					    statsService.addStat("personalVoicemailVCCService.markVoicemailItemAsRead", "rmq", true, start, System.nanoTime() - start);
				    }
			    }
            }
	    } 
	    else 
	    {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try 
			{
	            return logger.traceExit("markVoicemailItemAsRead returns '<>'", markVoicemailItemAsRead_local(id));
            } 
			catch(Throwable ex) 
			{
			    ie_error = true;
			    throw ex;
            }
			finally
            {
			    if(statsService != null)
                {
				    if (!ie_error)
                    {
					    statsService.addStat("personalVoicemailVCCService.markVoicemailItemAsRead", "local", false, start, System.nanoTime() - start);
				    }
				    else
                    {
					    statsService.addStat("personalVoicemailVCCService.markVoicemailItemAsRead", "local", true, start, System.nanoTime() - start);
				    }
			    }
            }
		}
	}

	/**
	 * Same single-id request shape as getVoicemail_rmq. Only the remote operation name differs,
	 * and that name alone selects the remote method.
	 */
	private VoicemailData markVoicemailItemAsRead_rmq(String id)
	{
	    logger.info("markVoicemailItemAsRead_rmq(id='<>')", new Object[]{id});	        	
		Object[] array = new Object[1];
		array[0] = id;

	
		String routingKey = RoutingKey.buildRouitingKey(null);
			
		return logger.infoExit("markVoicemailItemAsRead_rmq returns '<>'", (VoicemailData)invoker.synchronousInvoke(array, "markVoicemailItemAsRead", routingKey, false));
	}

	/**
	 * The destination Address is handed on unchanged to whichever path is chosen. No check on it
	 * is made here.
	 */
	public void transfer(String voicemailId, Address destination)
	{
    	logger.trace("transfer(voicemailId='<>', destination='<>')", new Object[]{voicemailId, destination});	        	
	    if(personalVoicemailVCCService == null) 
	    {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try 
			{
	            transfer_rmq(voicemailId, destination);
            } 
			catch(Throwable ex) 
			{
			    ie_error = true;
			    throw ex;
            }
			finally
            {
			    if(statsService != null)
                {
				    if (!ie_error)
                    {
					    statsService.addStat("personalVoicemailVCCService.transfer", "rmq", false, start, System.nanoTime() - start);
				    }
				    else
                    {
					    statsService.addStat("personalVoicemailVCCService.transfer", "rmq", true, start, System.nanoTime() - start);
				    }
			    }
            }
	    } 
	    else 
	    {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try 
			{
	            transfer_local(voicemailId, destination);
            } 
			catch(Throwable ex) 
			{
			    ie_error = true;
			    throw ex;
            }
			finally
            {
			    if(statsService != null)
                {
				    if (!ie_error)
                    {
					    statsService.addStat("personalVoicemailVCCService.transfer", "local", false, start, System.nanoTime() - start);
				    }
				    else
                    {
					    statsService.addStat("personalVoicemailVCCService.transfer", "local", true, start, System.nanoTime() - start);
				    }
			    }
            }
		}
	    logger.traceExit("transfer returns", null);
	}

	private void transfer_rmq(String voicemailId, Address destination)
	{
	    logger.info("transfer_rmq(voicemailId='<>', destination='<>')", new Object[]{voicemailId, destination});	        	
		// The argument order is voicemail id, then destination, mirroring the parameters of
		// transfer.
		Object[] array = new Object[2];
		array[0] = voicemailId;
		array[1] = destination;

	
		String routingKey = RoutingKey.buildRouitingKey(null);
			
		invoker.synchronousInvoke(array, "transfer", routingKey, false);

	    logger.infoExit("transfer_rmq returns", null);
	}

	/**
	 * Unlike the other operations, the voicemail id here is a primitive long, so it can never be
	 * null on either path.
	 */
	public void onVoicemailRevoked(long voicemailId, boolean isNew)
	{
    	// The long and boolean are boxed to fill the Object array passed to the trace call.
    	logger.trace("onVoicemailRevoked(voicemailId='<>', isNew='<>')", new Object[]{voicemailId, isNew});	        	
	    if(personalVoicemailVCCService == null) 
	    {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try 
			{
	            onVoicemailRevoked_rmq(voicemailId, isNew);
            } 
			catch(Throwable ex) 
			{
			    ie_error = true;
			    throw ex;
            }
			finally
            {
			    if(statsService != null)
                {
				    if (!ie_error)
                    {
					    statsService.addStat("personalVoicemailVCCService.onVoicemailRevoked", "rmq", false, start, System.nanoTime() - start);
				    }
				    else
                    {
					    statsService.addStat("personalVoicemailVCCService.onVoicemailRevoked", "rmq", true, start, System.nanoTime() - start);
				    }
			    }
            }
	    } 
	    else 
	    {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try 
			{
	            onVoicemailRevoked_local(voicemailId, isNew);
            } 
			catch(Throwable ex) 
			{
			    ie_error = true;
			    throw ex;
            }
			finally
            {
			    if(statsService != null)
                {
				    if (!ie_error)
                    {
					    statsService.addStat("personalVoicemailVCCService.onVoicemailRevoked", "local", false, start, System.nanoTime() - start);
				    }
				    else
                    {
					    statsService.addStat("personalVoicemailVCCService.onVoicemailRevoked", "local", true, start, System.nanoTime() - start);
				    }
			    }
            }
		}
	    logger.traceExit("onVoicemailRevoked returns", null);
	}

	private void onVoicemailRevoked_rmq(long voicemailId, boolean isNew)
	{
	    logger.info("onVoicemailRevoked_rmq(voicemailId='<>', isNew='<>')", new Object[]{voicemailId, isNew});	        	
		Object[] array = new Object[2];
		// Storing the primitives in the Object array autoboxes them to Long and Boolean, so the
		// remote side receives the boxed values.
		array[0] = voicemailId;
		array[1] = isNew;

	
		String routingKey = RoutingKey.buildRouitingKey(null);
			
		invoker.synchronousInvoke(array, "onVoicemailRevoked", routingKey, false);

	    logger.infoExit("onVoicemailRevoked_rmq returns", null);
	}

	/**
	 * Passes the VoicemailValue on unchanged. The stat key uses onNewVoicemail like every other
	 * key here, built from the field name plus the operation name.
	 */
	public void onNewVoicemail(VoicemailValue voicemail)
	{
    	logger.trace("onNewVoicemail(voicemail='<>')", new Object[]{voicemail});	        	
	    if(personalVoicemailVCCService == null) 
	    {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try 
			{
	            onNewVoicemail_rmq(voicemail);
            } 
			catch(Throwable ex) 
			{
			    ie_error = true;
			    throw ex;
            }
			finally
            {
			    if(statsService != null)
                {
				    if (!ie_error)
                    {
					    statsService.addStat("personalVoicemailVCCService.onNewVoicemail", "rmq", false, start, System.nanoTime() - start);
				    }
				    else
                    {
					    statsService.addStat("personalVoicemailVCCService.onNewVoicemail", "rmq", true, start, System.nanoTime() - start);
				    }
			    }
            }
	    } 
	    else 
	    {
			final long start = System.nanoTime();
			boolean ie_error = false;
			try 
			{
	            onNewVoicemail_local(voicemail);
            } 
			catch(Throwable ex) 
			{
			    ie_error = true;
			    throw ex;
            }
			finally
            {
			    if(statsService != null)
                {
				    if (!ie_error)
                    {
					    statsService.addStat("personalVoicemailVCCService.onNewVoicemail", "local", false, start, System.nanoTime() - start);
				    }
				    else
                    {
					    statsService.addStat("personalVoicemailVCCService.onNewVoicemail", "local", true, start, System.nanoTime() - start);
				    }
			    }
            }
		}
	    logger.traceExit("onNewVoicemail returns", null);
	}

	private void onNewVoicemail_rmq(VoicemailValue voicemail)
	{
	    logger.info("onNewVoicemail_rmq(voicemail='<>')", new Object[]{voicemail});	        	
		// A single positional argument holding the voicemail value, sent as is through the
		// invoker.
		Object[] array = new Object[1];
		array[0] = voicemail;

	
		String routingKey = RoutingKey.buildRouitingKey(null);
			
		invoker.synchronousInvoke(array, "onNewVoicemail", routingKey, false);

	    logger.infoExit("onNewVoicemail_rmq returns", null);
	}

	/**
	 * Builds a new ServiceContext on each call, naming this interface, the given operation and the
	 * LOCAL protocol.
	 */
	private ServiceContext createSyncInvokeContext(String operationName)
	{
		ServiceContext context = new ServiceContext();
		context.setServiceInterfaceName(serviceName);
		context.setOperationName(operationName);
		context.setProtocolEnum(ProtocolEnum.LOCAL);
		return context;
	}
	
	/**
	 * Runs the call on the local delegate and normalises failures. An F9RuntimeException is logged
	 * and rethrown as it is; any other throwable is logged, along with its cause if present, and
	 * then surfaced as a new F9RuntimeException.
	 */
	private void removeVoicemailItem_local(String id)
	{
		try 
		{
	        // The F9RuntimeException thrown in this guard is caught by the F9RuntimeException
	        // clause below, so it is logged and rethrown unchanged.
	        if(personalVoicemailVCCService == null) 
	        {
	        	logger.trace("service personalVoicemailVCCService not initialized yet.", new Object[0]);
	        	throw new F9RuntimeException("personalVoicemailVCCService is initializing now, please retry in few seconds.");
	        } 
	        personalVoicemailVCCService.removeVoicemailItem(id);
		}
	    catch (F9RuntimeException f9ex) 
	    {
	    	// Logs the cause when there is one, or the exception itself otherwise, so a wrapping
	    	// F9RuntimeException is logged through its underlying failure.
	    	logger.catching((f9ex.getCause() == null?f9ex:f9ex.getCause()));
	        throw logger.throwing(f9ex);    	
	    }
	    catch (Throwable t) 
	    {
	        // Catches Errors as well as exceptions, so even those leave this method as
	        // F9RuntimeException.
	        logger.catching(t);
	        if(t.getCause() != null)
	            logger.catching(t.getCause());
	        // The new F9RuntimeException is constructed from the value that logger.throwing
	        // returns for t.
	        throw new F9RuntimeException(logger.throwing(t));
	    }
	}

	/**
	 * Same guard and failure handling as removeVoicemailItem_local. The delegate's list is
	 * returned directly, with no copy made here.
	 */
	private List<VoicemailData> getVoicemails_local(Selector<VoicemailField> selector)
	{
		try 
		{
	        if(personalVoicemailVCCService == null) 
	        {
	        	logger.trace("service personalVoicemailVCCService not initialized yet.", new Object[0]);
	        	throw new F9RuntimeException("personalVoicemailVCCService is initializing now, please retry in few seconds.");
	        } 
	        return personalVoicemailVCCService.getVoicemails(selector);
		}
	    catch (F9RuntimeException f9ex) 
	    {
	    	logger.catching((f9ex.getCause() == null?f9ex:f9ex.getCause()));
	        throw logger.throwing(f9ex);    	
	    }
	    catch (Throwable t) 
	    {
	        logger.catching(t);
	        if(t.getCause() != null)
	            logger.catching(t.getCause());
	        throw new F9RuntimeException(logger.throwing(t));
	    }

	}

	/**
	 * Same guard and failure handling as the other local helpers. It returns the delegate's
	 * VoicemailData, which may be null, without inspecting it.
	 */
	private VoicemailData getVoicemail_local(String id)
	{
		try 
		{
	        if(personalVoicemailVCCService == null) 
	        {
	        	logger.trace("service personalVoicemailVCCService not initialized yet.", new Object[0]);
	        	throw new F9RuntimeException("personalVoicemailVCCService is initializing now, please retry in few seconds.");
	        } 
	        return personalVoicemailVCCService.getVoicemail(id);
		}
	    catch (F9RuntimeException f9ex) 
	    {
	    	logger.catching((f9ex.getCause() == null?f9ex:f9ex.getCause()));
	        throw logger.throwing(f9ex);    	
	    }
	    catch (Throwable t) 
	    {
	        logger.catching(t);
	        if(t.getCause() != null)
	            logger.catching(t.getCause());
	        throw new F9RuntimeException(logger.throwing(t));
	    }

	}

	/**
	 * Same guard and failure handling. The count object comes straight from the delegate, and the
	 * caller records the local stat around this call.
	 */
	private VoicemailCountData getVoicemailCount_local()
	{
		try 
		{
	        if(personalVoicemailVCCService == null) 
	        {
	        	logger.trace("service personalVoicemailVCCService not initialized yet.", new Object[0]);
	        	throw new F9RuntimeException("personalVoicemailVCCService is initializing now, please retry in few seconds.");
	        } 
	        return personalVoicemailVCCService.getVoicemailCount();
		}
	    catch (F9RuntimeException f9ex) 
	    {
	    	logger.catching((f9ex.getCause() == null?f9ex:f9ex.getCause()));
	        throw logger.throwing(f9ex);    	
	    }
	    catch (Throwable t) 
	    {
	        logger.catching(t);
	        if(t.getCause() != null)
	            logger.catching(t.getCause());
	        throw new F9RuntimeException(logger.throwing(t));
	    }

	}

	/**
	 * Passes id, number and comment to the delegate in parameter order and returns its result
	 * directly.
	 */
	private VoicemailData updateVoicemail_local(String id, String number, String comment)
	{
		try 
		{
	        if(personalVoicemailVCCService == null) 
	        {
	        	logger.trace("service personalVoicemailVCCService not initialized yet.", new Object[0]);
	        	throw new F9RuntimeException("personalVoicemailVCCService is initializing now, please retry in few seconds.");
	        } 
	        return personalVoicemailVCCService.updateVoicemail(id, number, comment);
		}
	    catch (F9RuntimeException f9ex) 
	    {
	    	logger.catching((f9ex.getCause() == null?f9ex:f9ex.getCause()));
	        throw logger.throwing(f9ex);    	
	    }
	    catch (Throwable t) 
	    {
	        logger.catching(t);
	        if(t.getCause() != null)
	            logger.catching(t.getCause());
	        throw new F9RuntimeException(logger.throwing(t));
	    }

	}

	/**
	 * Same guard and failure handling. This is a void call, so success is only the absence of an
	 * exception.
	 */
	private void returnCall_local(String voicemailId, ReturnCallExternalOptionData externalOptions)
	{
		try 
		{
	        if(personalVoicemailVCCService == null) 
	        {
	        	logger.trace("service personalVoicemailVCCService not initialized yet.", new Object[0]);
	        	throw new F9RuntimeException("personalVoicemailVCCService is initializing now, please retry in few seconds.");
	        } 
	        personalVoicemailVCCService.returnCall(voicemailId, externalOptions);
		}
	    catch (F9RuntimeException f9ex) 
	    {
	    	logger.catching((f9ex.getCause() == null?f9ex:f9ex.getCause()));
	        throw logger.throwing(f9ex);    	
	    }
	    catch (Throwable t) 
	    {
	        logger.catching(t);
	        if(t.getCause() != null)
	            logger.catching(t.getCause());
	        throw new F9RuntimeException(logger.throwing(t));
	    }

	}

	/**
	 * Same guard and failure handling. It returns the delegate's result for the given id
	 * unchanged.
	 */
	private VoicemailData markVoicemailItemAsRead_local(String id)
	{
		try 
		{
	        if(personalVoicemailVCCService == null) 
	        {
	        	logger.trace("service personalVoicemailVCCService not initialized yet.", new Object[0]);
	        	throw new F9RuntimeException("personalVoicemailVCCService is initializing now, please retry in few seconds.");
	        } 
	        return personalVoicemailVCCService.markVoicemailItemAsRead(id);
		}
	    catch (F9RuntimeException f9ex) 
	    {
	    	logger.catching((f9ex.getCause() == null?f9ex:f9ex.getCause()));
	        throw logger.throwing(f9ex);    	
	    }
	    catch (Throwable t) 
	    {
	        logger.catching(t);
	        if(t.getCause() != null)
	            logger.catching(t.getCause());
	        throw new F9RuntimeException(logger.throwing(t));
	    }

	}

	/**
	 * Same guard and failure handling. The Address goes to the delegate as received.
	 */
	private void transfer_local(String voicemailId, Address destination)
	{
		try 
		{
	        if(personalVoicemailVCCService == null) 
	        {
	        	logger.trace("service personalVoicemailVCCService not initialized yet.", new Object[0]);
	        	throw new F9RuntimeException("personalVoicemailVCCService is initializing now, please retry in few seconds.");
	        } 
	        personalVoicemailVCCService.transfer(voicemailId, destination);
		}
	    catch (F9RuntimeException f9ex) 
	    {
	    	logger.catching((f9ex.getCause() == null?f9ex:f9ex.getCause()));
	        throw logger.throwing(f9ex);    	
	    }
	    catch (Throwable t) 
	    {
	        logger.catching(t);
	        if(t.getCause() != null)
	            logger.catching(t.getCause());
	        throw new F9RuntimeException(logger.throwing(t));
	    }

	}

	/**
	 * Same guard and failure handling. The primitive id and flag reach the delegate without any
	 * boxing.
	 */
	private void onVoicemailRevoked_local(long voicemailId, boolean isNew)
	{
		try 
		{
	        if(personalVoicemailVCCService == null) 
	        {
	        	logger.trace("service personalVoicemailVCCService not initialized yet.", new Object[0]);
	        	throw new F9RuntimeException("personalVoicemailVCCService is initializing now, please retry in few seconds.");
	        } 
	        personalVoicemailVCCService.onVoicemailRevoked(voicemailId, isNew);
		}
	    catch (F9RuntimeException f9ex) 
	    {
	    	logger.catching((f9ex.getCause() == null?f9ex:f9ex.getCause()));
	        throw logger.throwing(f9ex);    	
	    }
	    catch (Throwable t) 
	    {
	        logger.catching(t);
	        if(t.getCause() != null)
	            logger.catching(t.getCause());
	        throw new F9RuntimeException(logger.throwing(t));
	    }

	}

	/**
	 * Same guard and failure handling as the other local helpers. A failure from the delegate's
	 * onNewVoicemail is logged once here, before the caller records the local error stat.
	 */
	private void onNewVoicemail_local(VoicemailValue voicemail)
	{
		try 
		{
	        if(personalVoicemailVCCService == null) 
	        {
	        	logger.trace("service personalVoicemailVCCService not initialized yet.", new Object[0]);
	        	throw new F9RuntimeException("personalVoicemailVCCService is initializing now, please retry in few seconds.");
	        } 
	        personalVoicemailVCCService.onNewVoicemail(voicemail);
		}
	    catch (F9RuntimeException f9ex) 
	    {
	    	logger.catching((f9ex.getCause() == null?f9ex:f9ex.getCause()));
	        throw logger.throwing(f9ex);    	
	    }
	    catch (Throwable t) 
	    {
	        logger.catching(t);
	        if(t.getCause() != null)
	            logger.catching(t.getCause());
	        throw new F9RuntimeException(logger.throwing(t));
	    }

	}

}
