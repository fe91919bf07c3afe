/*
 * Serves cluster lookups by tenant either from an in-process IClusterService or, when none is
 * resolved, through a synchronous RabbitMQ call, and records timing stats for each call.
 * initialize must run first: it prefers a "clusterServiceProxy" bean, then "clusterServiceImpl",
 * and takes an invoker bean whenever one exists. It fails when neither collaborator is found.
 * getClusters uses the remote path only while clusterService is null and returns the list from
 * whichever path ran.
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
import com.syratec.svc.scc.info.Cluster;
import com.syratec.svc.scc.interfaces.IClusterService;

import java.util.List;

import javax.annotation.Resource;

public class ClusterServiceClient implements IClusterService, IBeanInitProcessor{

    private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + ClusterServiceClient.class.getName());

	private static String serviceName = "com.syratec.svc.scc.interfaces.IClusterService";
	
    @Resource(name = "statServiceImpl")
	private IStatService statsService;
    // RabbitMQServiceInvoker
    private RabbitMQServiceInvoker invoker;
    
	/**
	 * A non-null value sends getClusters to the local path; a value set through the setter before
	 * initialize skips both bean lookups.
	 */
	private IClusterService clusterService;
	
	public IClusterService getClusterService(){
		logger.trace("getClusterService()", new Object[]{});
		
		return logger.traceExit("getClusterService returns '<>'", clusterService);
	}
	
    public void setClusterService(IClusterService clusterService){
		logger.trace("setClusterService(clusterService='<>')", new Object[]{clusterService});
    	
        this.clusterService = clusterService;
		logger.traceExit("setClusterService returns", null);
    }

    public RabbitMQServiceInvoker getInvoker() {
		logger.trace("getInvoker()", new Object[]{});
		
		return logger.traceExit("getInvoker returns '<>'", invoker);
	}
	
    public void setInvoker(RabbitMQServiceInvoker  invoker){
		logger.trace("setInvoker(invoker='<>')", new Object[]{invoker});
    	
        this.invoker = invoker;
		logger.traceExit("setInvoker returns", null);
    }

    @Override
	public void initialize() {
		logger.trace("initialize()", new Object[]{});
        if(this.clusterService == null){
            if(SpringApplicationContext.containsBean("clusterServiceProxy")){
            	this.clusterService = (IClusterService) SpringApplicationContext.getBean("clusterServiceProxy");
            }
        }
        if(this.clusterService == null){
            if(SpringApplicationContext.containsBean("clusterServiceImpl")){
            	this.clusterService = (IClusterService) SpringApplicationContext.getBean("clusterServiceImpl");
            }
        }  
        // An invoker bean found here overwrites one set earlier through setInvoker.
        if(SpringApplicationContext.containsBean("clusterServiceRabbitMQServiceInvoker")){
        	this.invoker = (RabbitMQServiceInvoker) SpringApplicationContext.getBean("clusterServiceRabbitMQServiceInvoker");
        }

        // At least one collaborator is required, otherwise getClusters could not be served.
        if(invoker == null && clusterService == null){
            throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation."); //NOI18N
        }
        
		logger.traceExit("initialize returns", null);
	}

	@Override
	public List<Cluster> getClusters(Long tenantId)
	{
		logger.trace("getClusters(tenantId='<>')",
				new Object[]{tenantId});

		// Only the clusterService field picks the path; the stat label is "rmq" or "local" under
		// the key "clusterService.getClusters".
		if (clusterService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				// traceExit logs the list and returns it, so the result is both logged and
				// returned; the finally block then records the stat with the error flag still
				// false.
				return logger.traceExit("getClusters returns '<>'", getClusters_rmq(tenantId));
			} catch( Throwable ex){
				// The flag is set before the rethrow so the finally block reports a failed call,
				// and the caller still receives the original exception.
				ie_error = true;
				throw ex;
			} finally{
				if(statsService != null){
					if(!ie_error){
						statsService.addStat("clusterService.getClusters", "rmq", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("clusterService.getClusters", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}else{
			long start = System.nanoTime();
			boolean ie_error = false;
			try
			{
				return logger.traceExit("getClusters returns '<>'", getClusters_local(tenantId));
			} catch( Throwable ex){
				ie_error = true;
				throw ex;
			} finally{
				if(statsService != null){
					if(!ie_error){
						statsService.addStat("clusterService.getClusters", "local", false, start, System.nanoTime() - start);
					}else{
						statsService.addStat("clusterService.getClusters", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

    private List<com.syratec.svc.scc.info.Cluster> getClusters_rmq(Long tenantId)
	{
		logger.info("getClusters_rmq(tenantId='<>')",
				new Object[]{tenantId});

		Object[] array = new Object[1];
		array[0] = tenantId;
        
        final String rotingKey = RoutingKey.buildRouitingKey(null);
	    // The reply is cast to List<Cluster> without a check: a reply that is not a List fails
	    // here, while wrong element types would only fail later, when elements are read.
	    List<com.syratec.svc.scc.info.Cluster> res = (List<com.syratec.svc.scc.info.Cluster>)invoker.synchronousInvoke(array, "getClusters", rotingKey, false);
 
		return logger.infoExit("getClusters_rmq returns '<>'", res);
	}

	private ServiceContext createSyncInvokeContext(String operationName){
        ServiceContext sctx = new ServiceContext();
        sctx.setServiceInterfaceName(serviceName);
        sctx.setOperationName(operationName);
        sctx.setProtocolEnum(ProtocolEnum.LOCAL);
        return sctx;
    }

	private List<com.syratec.svc.scc.info.Cluster> getClusters_local(Long tenantId)
	{
        try 
        {
        	// This guard repeats the dispatch check, and its F9RuntimeException is rethrown
        	// unchanged by the first handler below.
        	if(clusterService == null){
        		logger.trace("service clusterService not initialized yet.", new Object[]{});
        		throw new F9RuntimeException("clusterService is initializing now, please retry in few seconds.");
        	}
        	return clusterService.getClusters(tenantId);
		}catch(F9RuntimeException f9ex){
			logger.catching(f9ex.getCause() == null ? f9ex: f9ex.getCause() );
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
        
    }
}
