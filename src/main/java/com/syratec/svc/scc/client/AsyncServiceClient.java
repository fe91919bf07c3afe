/*
 * Client for the interactions request that passes a MessageHeader either to an in-process service
 * or over RabbitMQ. initialize fills asyncService from the proxy or impl bean and the invoker from
 * its named bean, and it throws if neither is found. getInteractions takes the RabbitMQ route when
 * asyncService is null and the local route otherwise. It records a timed stat tagged "rmq" or
 * "local" with an error flag, and neither route returns a value.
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
import com.syratec.svc.scc.info.MessageHeader;
import com.syratec.svc.scc.interfaces.IAsyncService;

import javax.annotation.Resource;

public class AsyncServiceClient implements IAsyncService, IBeanInitProcessor {

	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + AsyncServiceClient.class.getName());

	private static String serviceName = "com.syratec.svc.scc.interfaces.IAsyncService";
	
	/**
	 * Optional: when this is null, calls run without stats.
	 */
	@Resource(name="statServiceImpl")
	private IStatService statsService;
	
	/**
	 * Used only while asyncService is null. Any invoker bean found by initialize overwrites the
	 * value from setInvoker.
	 */
	private RabbitMQServiceInvoker invoker ;
	
	private IAsyncService asyncService;

	
	
	public IAsyncService getAsyncService() {
	logger.trace("getAsyncService()",new Object[] { });
		return logger.traceExit("getAsyncService returns '<>'", asyncService);
	}

	public void setAsyncService(IAsyncService asyncService) {
	logger.trace("setAsyncService(asyncService='<>')",new Object[] { asyncService });
		this.asyncService = asyncService;
		logger.traceExit("setAsyncService returns", null);
	}

	public RabbitMQServiceInvoker getInvoker() {
	logger.trace("getInvoker()",new Object[] { });
		return logger.traceExit("getInvoker returns '<>'", invoker);
	}

	public void setInvoker(RabbitMQServiceInvoker invoker) {
	logger.trace("setInvoker(invoker='<>')",new Object[] { invoker });
		this.invoker = invoker;		
		logger.traceExit("setInvoker returns", null);
	}

	/**
	 * A service already set through setAsyncService is kept. Otherwise the proxy bean wins over
	 * the impl bean. The call fails only when no service and no invoker exist.
	 */
	public void initialize(){
	logger.trace("initialize()",new Object[] { });
		if(null==asyncService){
			if(SpringApplicationContext.containsBean("asyncServiceProxy")){
				asyncService= (IAsyncService) SpringApplicationContext.getBean("asyncServiceProxy");
			}
		}
		if(null==asyncService){
			if(SpringApplicationContext.containsBean("asyncServiceImpl")){
				asyncService= (IAsyncService) SpringApplicationContext.getBean("asyncServiceImpl");
			}
		}
		if(SpringApplicationContext.containsBean("asyncServiceRabbitMQServiceInvoker")){
			invoker = (RabbitMQServiceInvoker) SpringApplicationContext.getBean("asyncServiceRabbitMQServiceInvoker");		
		}
		if((null==invoker)&&(null==asyncService))
			throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");		
		logger.traceExit("initialize returns", null);
	}	


	/**
	 * Because neither route returns a value, the two routes are joined by an explicit else. The
	 * exit trace after them runs only when no exception escaped.
	 */
	@Override
	public void getInteractions(MessageHeader user) {
		logger.trace("getInteractions(user='<>')",new Object[] { user });
		
		if (asyncService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try{
				getInteractions_rmq(user);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex; 
			} finally 
			{
				if (statsService != null) {
					if (!ie_error) {
						// The duration is nanoTime minus start: for example, 2,000 and 9,000
						// record 7,000 ns.
						statsService.addStat("asyncService.getInteractions", "rmq", false, start,System.nanoTime() - start);			
					} else {
						statsService.addStat("asyncService.getInteractions", "rmq", true, start,System.nanoTime() - start);
					}	
				}			 
			} 			
		} 
	else
 	{
		long start = System.nanoTime();
		boolean ie_error = false;
		try{
			getInteractions_local(user);
		} catch (Throwable ex) {
			ie_error = true;
			throw ex; 
		} finally 
		{
			if (statsService != null) {
				if (!ie_error) {
					statsService.addStat("asyncService.getInteractions", "local", false, start,System.nanoTime() - start);			
				} else {
					statsService.addStat("asyncService.getInteractions", "local", true, start,System.nanoTime() - start);
				}	
			}			 
		} 			
	}
	logger.traceExit("getInteractions returns", null);
	}
	/**
	 * The reply from synchronousInvoke is discarded, so only a thrown exception tells the caller
	 * that the call failed.
	 */
	private void getInteractions_rmq(final MessageHeader user) {
		logger.info("getInteractions_rmq(user='<>')", new Object[]{user});
		Object request[] = new Object[]{user};		
		String routingKey = RoutingKey.buildRouitingKey(null);
		 invoker.synchronousInvoke(request, "getInteractions", routingKey,false);
		logger.infoExit("getInteractions_rmq returns", null);
	}



	private ServiceContext createSyncInvokeContext(String opName) {
		ServiceContext sc = new ServiceContext();
		sc.setServiceInterfaceName(serviceName);
		sc.setOperationName(opName);
		sc.setProtocolEnum(ProtocolEnum.LOCAL);
		return sc;
	}	

	/**
	 * The null check matters only if asyncService changes after dispatch. An F9RuntimeException is
	 * logged through its cause, if it has one, and rethrown; any other Throwable is logged and
	 * wrapped in a new F9RuntimeException.
	 */
	private void getInteractions_local(final MessageHeader user) {
		try {
			if(null==asyncService){
				logger.trace("service asyncService not initialized yet.",new Object[]{});
				throw new F9RuntimeException("asyncService is initializing now, please retry in few seconds.");
			}	
			 asyncService.getInteractions(user);
			}
		catch (F9RuntimeException f9ex) {
			logger.catching(null==f9ex.getCause()?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);			
		} 
		catch (Throwable t) {
			logger.catching(t);
			if(null!=t.getCause())
			logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));			
		}
	}

}
