/*
 * A client for the disposition service that sends each call either to an in-process implementation
 * or over RabbitMQ through a synchronous invoker. initialize() first looks up the targets in the
 * Spring context. Each public operation then takes the local path whenever dispositionService is
 * non-null, and the RabbitMQ path otherwise. It times the call and, if statsService is set,
 * records a stat tagged "local" or "rmq" with an error flag. The _rmq helpers pack the arguments
 * into an Object array and name the remote operation; the _local helpers delegate, log failures
 * and rethrow them as F9RuntimeException.
 */
package com.syratec.svc.scc.client;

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
import com.syratec.svc.scc.info.Disposition;
import com.syratec.svc.scc.info.DispositionName;
import com.syratec.svc.scc.interfaces.IDispositionService;

import java.util.Collection;

import javax.annotation.Resource;

public class DispositionServiceClient implements IDispositionService, IBeanInitProcessor{
	
/**
 * The logger category is the class name with "freedom.initprocessor." in front, so log
 * configuration has to target that longer name.
 */
private static final ILogger logger = Log4jLogger.build("freedom.initprocessor."+DispositionServiceClient.class.getName());
	/**
	 * Only createSyncInvokeContext reads this; it becomes the interface name on the ServiceContext
	 * it builds.
	 */
	private static String serviceName = "com.syratec.svc.scc.interfaces.IDispositionService";
	
	/**
	 * Every timing block checks this for null before recording, so calls still succeed without a
	 * stats service; they are just not measured.
	 */
	@Resource(name = "statServiceImpl")
	private IStatService statsService; 
	 
	//rabbitMQ invocation
	private RabbitMQServiceInvoker invoker;
	
	//local implementation of the service, could be injected directly into clients who has proxy
	private IDispositionService dispositionService;
	
	public IDispositionService getDispositionService() {
		logger.trace("getDispositionService()");
		return logger.traceExit("getDispositionService returns '<>'", dispositionService);
	}
	/**
	 * A value set here before initialize() is kept, because initialize only fills
	 * dispositionService while it is still null.
	 */
	public void setDispositionService(IDispositionService dispositionService) {
		logger.trace("setDispositionService(dispositionService='<>')", dispositionService);
		this.dispositionService = dispositionService;
		logger.traceExit("setDispositionService returns", null);
	}
	
	public RabbitMQServiceInvoker getInvoker() {
		logger.trace("getInvoker()");
		return logger.traceExit("getInvoker returns '<>'", invoker);
	}
	/**
	 * A value set here is replaced in initialize() whenever the
	 * dispositionServiceRabbitMQServiceInvoker bean exists, unlike dispositionService, which is
	 * only filled when empty.
	 */
	public void setInvoker(RabbitMQServiceInvoker invoker) {
		logger.trace("setInvoker(invoker='<>')", invoker);
		this.invoker = invoker;
		logger.traceExit("setInvoker returns", null);
	}
	
	/**
	 * Must run before any operation is called, since routing depends on which of the two fields it
	 * fills; it is the hook from IBeanInitProcessor.
	 */
	public void initialize() {
		logger.trace("initialize()");
		
		// The proxy bean is checked first, so when both the proxy and the impl bean exist, the
		// proxy wins and the impl lookup below is skipped.
		if(dispositionService==null && SpringApplicationContext.containsBean("dispositionServiceProxy")){
			this.dispositionService = (IDispositionService)SpringApplicationContext.getBean("dispositionServiceProxy");
		}
		if(dispositionService==null && SpringApplicationContext.containsBean("dispositionServiceImpl")){
			this.dispositionService = (IDispositionService)SpringApplicationContext.getBean("dispositionServiceImpl");
		}
		//check if we have RPC proxy implementation and inject here
		if(SpringApplicationContext.containsBean("dispositionServiceRabbitMQServiceInvoker")){
			// The invoker is looked up even when a local service was found; it is then only held,
			// because the operations prefer the local path.
			this.invoker = (RabbitMQServiceInvoker)SpringApplicationContext.getBean("dispositionServiceRabbitMQServiceInvoker");
		}
		
		// With neither a local service nor an invoker, every operation would fail, so startup is
		// stopped here with F9RuntimeException.
		if(invoker==null && dispositionService==null){
			throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
		}
		logger.traceExit("initialize returns", null);
	}
	/**
	 * Picks the route, times it with System.nanoTime and reports elapsed nanoseconds under
	 * "dispositionService.getDispositions". For example, start 1000 and finish 251000 give 250000.
	 */
	@Override
	public Collection<Disposition> getDispositions(Long tenantId){
		logger.trace("getDispositions(tenantId='<>')", tenantId);
		// A null dispositionService selects RabbitMQ even if the invoker is also null; in that
		// case the invoker call throws, and the failure is recorded as an rmq error.
		if(dispositionService==null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
			    // The traceExit call sits inside the try block, so its time, and any exception it
			    // throws, are counted in the stat too.
			    return logger.traceExit("getDispositions returns '<>'", getDispositions_rmq(tenantId));
			} catch(Throwable ex) { 
			    // The flag is read only in the finally block, to choose the error variant of the
			    // stat.
			    ie_error = true;
			    // Rethrowing a caught Throwable compiles here because Java's precise rethrow sees
			    // that the try body throws no checked exceptions; the original exception reaches
			    // the caller unchanged.
			    throw ex;
			} finally {
			    // The finally block runs on both success and failure, so every call made while
			    // statsService is set records exactly one stat.
			    if(statsService!=null){
			        if(!ie_error){
			                statsService.addStat("dispositionService.getDispositions", "rmq", false, start, System.nanoTime()-start);
			        }
			        else{
			                statsService.addStat("dispositionService.getDispositions", "rmq", true, start, System.nanoTime()-start);
			        }
			    }
			}
		}
		else{
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
			    return logger.traceExit("getDispositions returns '<>'", getDispositions_local(tenantId));
			} catch(Throwable ex) { 
			    ie_error = true;
			    throw ex;
			} finally {
			    if(statsService!=null){
			        if(!ie_error){
			                statsService.addStat("dispositionService.getDispositions", "local", false, start, System.nanoTime()-start);
			        }
			        else{
			                statsService.addStat("dispositionService.getDispositions", "local", true, start, System.nanoTime()-start);
			        }
			    }
			}
		}
	}
	
	/**
	 * Remote path for getDispositions: it sends the tenant id as the only argument, under the
	 * operation name "getDispositions".
	 */
	@SuppressWarnings("unchecked")
	private Collection<Disposition> getDispositions_rmq(Long tenantId){
		logger.info("getDispositions_rmq(tenantId='<>')", tenantId);
		Object[] array = {tenantId};
		// Every remote helper in this class builds its routing key from a null argument, so all
		// four operations use the same key.
		String routingKey = RoutingKey.buildRouitingKey(null);
		
		// The cast checks only that the reply is a Collection; element types are not checked here
		// and are trusted to be Disposition.
		Collection<Disposition> res = (Collection<Disposition>) invoker.synchronousInvoke(array, "getDispositions",routingKey,false);
		
		return logger.infoExit("getDispositions_rmq returns '<>'", res);
	}
	/**
	 * Same route choice, timing and stat recording as getDispositions, under
	 * "dispositionService.isSCCDispositionId".
	 */
	@Override
	public boolean isSCCDispositionId(Long tenantId, Long dispostionId){
		logger.trace("isSCCDispositionId(tenantId='<>', dispostionId='<>')", tenantId, dispostionId);
		if(dispositionService==null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
			    return logger.traceExit("isSCCDispositionId returns '<>'", isSCCDispositionId_rmq(tenantId, dispostionId));
			} catch(Throwable ex) { 
			    ie_error = true;
			    throw ex;
			} finally {
			    if(statsService!=null){
			        if(!ie_error){
			                statsService.addStat("dispositionService.isSCCDispositionId", "rmq", false, start, System.nanoTime()-start);
			        }
			        else{
			                statsService.addStat("dispositionService.isSCCDispositionId", "rmq", true, start, System.nanoTime()-start);
			        }
			    }
			}
		}
		else{
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
			    return logger.traceExit("isSCCDispositionId returns '<>'", isSCCDispositionId_local(tenantId, dispostionId));
			} catch(Throwable ex) { 
			    ie_error = true;
			    throw ex;
			} finally {
			    if(statsService!=null){
			        if(!ie_error){
			                statsService.addStat("dispositionService.isSCCDispositionId", "local", false, start, System.nanoTime()-start);
			        }
			        else{
			                statsService.addStat("dispositionService.isSCCDispositionId", "local", true, start, System.nanoTime()-start);
			        }
			    }
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	private boolean isSCCDispositionId_rmq(Long tenantId, Long dispostionId){
		logger.info("isSCCDispositionId_rmq(tenantId='<>', dispostionId='<>')", tenantId, dispostionId);
		Object[] array = {tenantId, dispostionId};
		String routingKey = RoutingKey.buildRouitingKey(null);
		
		// The reply is unboxed from Boolean, so a null reply would raise NullPointerException
		// here.
		boolean res = (Boolean) invoker.synchronousInvoke(array, "isSCCDispositionId",routingKey,false);
		
		return logger.infoExit("isSCCDispositionId_rmq returns '<>'", res);
	}
	/**
	 * Same route choice, timing and stat recording as getDispositions, under
	 * "dispositionService.getVccCampaignDispositionNames", passing partitionId and campaignId
	 * through.
	 */
	@Override
	public Collection<DispositionName> getVccCampaignDispositionNames(Long partitionId, Long campaignId){
		logger.trace("getVccCampaignDispositionNames(partitionId='<>', campaignId='<>')", partitionId, campaignId);
		if(dispositionService==null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
			    return logger.traceExit("getVccCampaignDispositionNames returns '<>'", getVccCampaignDispositionNames_rmq(partitionId, campaignId));
			} catch(Throwable ex) { 
			    ie_error = true;
			    throw ex;
			} finally {
			    if(statsService!=null){
			        if(!ie_error){
			                statsService.addStat("dispositionService.getVccCampaignDispositionNames", "rmq", false, start, System.nanoTime()-start);
			        }
			        else{
			                statsService.addStat("dispositionService.getVccCampaignDispositionNames", "rmq", true, start, System.nanoTime()-start);
			        }
			    }
			}
		}
		else{
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
			    return logger.traceExit("getVccCampaignDispositionNames returns '<>'", getVccCampaignDispositionNames_local(partitionId, campaignId));
			} catch(Throwable ex) { 
			    ie_error = true;
			    throw ex;
			} finally {
			    if(statsService!=null){
			        if(!ie_error){
			                statsService.addStat("dispositionService.getVccCampaignDispositionNames", "local", false, start, System.nanoTime()-start);
			        }
			        else{
			                statsService.addStat("dispositionService.getVccCampaignDispositionNames", "local", true, start, System.nanoTime()-start);
			        }
			    }
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	private Collection<DispositionName> getVccCampaignDispositionNames_rmq(Long partitionId, Long campaignId){
		logger.info("getVccCampaignDispositionNames_rmq(partitionId='<>', campaignId='<>')", partitionId, campaignId);
		Object[] array = {partitionId, campaignId};
		String routingKey = RoutingKey.buildRouitingKey(null);
		
		// The operation name and argument order must match the remote side's method signature
		// (partitionId, campaignId).
		Collection<DispositionName> res = (Collection<DispositionName>) invoker.synchronousInvoke(array, "getVccCampaignDispositionNames",routingKey,false);
		
		return logger.infoExit("getVccCampaignDispositionNames_rmq returns '<>'", res);
	}
	/**
	 * Same route choice, timing and stat recording as getDispositions, under
	 * "dispositionService.getCampaignDispositions".
	 */
	@Override
	public Collection<Disposition> getCampaignDispositions(Long tenantId, Long campaignId){
		logger.trace("getCampaignDispositions(tenantId='<>', campaignId='<>')", tenantId, campaignId);
		if(dispositionService==null){
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
			    return logger.traceExit("getCampaignDispositions returns '<>'", getCampaignDispositions_rmq(tenantId, campaignId));
			} catch(Throwable ex) { 
			    ie_error = true;
			    throw ex;
			} finally {
			    if(statsService!=null){
			        if(!ie_error){
			                statsService.addStat("dispositionService.getCampaignDispositions", "rmq", false, start, System.nanoTime()-start);
			        }
			        else{
			                statsService.addStat("dispositionService.getCampaignDispositions", "rmq", true, start, System.nanoTime()-start);
			        }
			    }
			}
		}
		else{
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
			    return logger.traceExit("getCampaignDispositions returns '<>'", getCampaignDispositions_local(tenantId, campaignId));
			} catch(Throwable ex) { 
			    ie_error = true;
			    throw ex;
			} finally {
			    if(statsService!=null){
			        if(!ie_error){
			                statsService.addStat("dispositionService.getCampaignDispositions", "local", false, start, System.nanoTime()-start);
			        }
			        else{
			                statsService.addStat("dispositionService.getCampaignDispositions", "local", true, start, System.nanoTime()-start);
			        }
			    }
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	private Collection<Disposition> getCampaignDispositions_rmq(Long tenantId, Long campaignId){
		logger.info("getCampaignDispositions_rmq(tenantId='<>', campaignId='<>')", tenantId, campaignId);
		Object[] array = {tenantId, campaignId};
		String routingKey = RoutingKey.buildRouitingKey(null);
		
		Collection<Disposition> res = (Collection<Disposition>) invoker.synchronousInvoke(array, "getCampaignDispositions",routingKey,false);
		
		return logger.infoExit("getCampaignDispositions_rmq returns '<>'", res);
	}
	/**
	 * Builds a fresh ServiceContext for one operation, with this interface's name and the LOCAL
	 * protocol.
	 */
	private ServiceContext createSyncInvokeContext(String operationName){
        ServiceContext context = new ServiceContext();
        context.setServiceInterfaceName(serviceName);
        context.setOperationName(operationName);
        context.setProtocolEnum(ProtocolEnum.LOCAL);
        return context;
	}
	
	/**
	 * Delegates to the local service. Any failure leaves this method as an F9RuntimeException,
	 * whether it was already one or was wrapped below.
	 */
	private Collection<Disposition> getDispositions_local(Long tenantId){
        try{
            // Callers reach this only after seeing a non-null service; the check reports the
            // uninitialised case as a retryable F9RuntimeException and does not end in a
            // NullPointerException.
            if(dispositionService==null){
            	logger.trace("service dispositionService not initialized yet.");
                throw new F9RuntimeException("dispositionService is initializing now, please retry in few seconds.");
            }
            return dispositionService.getDispositions(tenantId);
            
    	}
    	catch(F9RuntimeException f9ex){
            // The underlying cause is logged when there is one, otherwise the exception itself;
            // the same instance is rethrown so it is not wrapped twice.
            logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
    	}
    	catch(Throwable t){
        	 // Any other failure is logged along with its direct cause, if present, before it is
        	 // wrapped.
        	 logger.catching(t);
        	 
        	 if(t.getCause()!=null){
        		 logger.catching(t.getCause());
        	 }
        	// Wrapping turns checked or foreign exceptions into F9RuntimeException, so callers of
        	// the public methods see one exception type from the local path.
        	throw new F9RuntimeException(logger.throwing(t));
        }
	}
	/**
	 * Same delegation and exception handling as getDispositions_local, for isSCCDispositionId.
	 */
	private boolean isSCCDispositionId_local(Long tenantId, Long dispostionId){
        try{
            if(dispositionService==null){
            	logger.trace("service dispositionService not initialized yet.");
                throw new F9RuntimeException("dispositionService is initializing now, please retry in few seconds.");
            }
            return dispositionService.isSCCDispositionId(tenantId, dispostionId);
            
    	}
    	catch(F9RuntimeException f9ex){
            logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
    	}
    	catch(Throwable t){
        	 logger.catching(t);
        	 
        	 if(t.getCause()!=null){
        		 logger.catching(t.getCause());
        	 }
        	throw new F9RuntimeException(logger.throwing(t));
        }
	}
	/**
	 * Same delegation and exception handling as getDispositions_local, for
	 * getVccCampaignDispositionNames.
	 */
	private Collection<DispositionName> getVccCampaignDispositionNames_local(Long partitionId, Long campaignId){
        try{
            if(dispositionService==null){
            	logger.trace("service dispositionService not initialized yet.");
                throw new F9RuntimeException("dispositionService is initializing now, please retry in few seconds.");
            }
            return dispositionService.getVccCampaignDispositionNames(partitionId, campaignId);
            
    	}
    	catch(F9RuntimeException f9ex){
            logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
    	}
    	catch(Throwable t){
        	 logger.catching(t);
        	 
        	 if(t.getCause()!=null){
        		 logger.catching(t.getCause());
        	 }
        	throw new F9RuntimeException(logger.throwing(t));
        }
	}
	/**
	 * Same delegation and exception handling as getDispositions_local, for
	 * getCampaignDispositions.
	 */
	private Collection<Disposition> getCampaignDispositions_local(Long tenantId, Long campaignId){
        try{
            if(dispositionService==null){
            	logger.trace("service dispositionService not initialized yet.");
                throw new F9RuntimeException("dispositionService is initializing now, please retry in few seconds.");
            }
            return dispositionService.getCampaignDispositions(tenantId, campaignId);
            
    	}
    	catch(F9RuntimeException f9ex){
            logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
            throw logger.throwing(f9ex);
    	}
    	catch(Throwable t){
        	 logger.catching(t);
        	 
        	 if(t.getCause()!=null){
        		 logger.catching(t.getCause());
        	 }
        	throw new F9RuntimeException(logger.throwing(t));
        }
	}
	
}
