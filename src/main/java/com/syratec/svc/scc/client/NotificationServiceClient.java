/*
 * Implements the notification service interface as a client that answers getUserNotifications
 * either from an in-process implementation or, when none is resolved, through a synchronous
 * RabbitMQ invoker. initialize() must run first: it takes the local service from the proxy bean,
 * then the implementation bean, takes the invoker bean if present, and throws when both stay null.
 * The public method picks its path by whether the local service is null and, when a stat service
 * is injected, records elapsed nanoseconds with transport "rmq" or "local" and an error flag.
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
import com.syratec.svc.scc.info.UserNotification;
import com.syratec.svc.scc.interfaces.INotificationService;

import javax.annotation.Resource;

public class NotificationServiceClient implements INotificationService , IBeanInitProcessor{
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor."+NotificationServiceClient.class.getName());

	private static String serviceName = "com.syratec.svc.scc.interfaces.INotificationService";
	
	/**
	 * Optional; every stat call checks it for null, so calls still run without metrics.
	 */
	@Resource(name = "statServiceImpl")
	private IStatService statsService; 	
	
	private RabbitMQServiceInvoker invoker;
	/**
	 * When non-null, calls run in-process and the invoker is not used.
	 */
	private INotificationService notificationService;
	
	public INotificationService getNotificationService(){
		logger.trace("getNotificationService()");
		return logger.traceExit("getNotificationService returns '<>'", notificationService);
	}
	public void setNotificationService(INotificationService notificationService){
		logger.trace("setNotificationService(notificationService='<>')", notificationService);
		this.notificationService = notificationService;
		logger.traceExit("setNotificationService returns", null);
	}
	public RabbitMQServiceInvoker getInvoker(){
		logger.trace("getInvoker()");
		return logger.traceExit("getInvoker returns '<>'", invoker);
	}
	public void setInvoker(RabbitMQServiceInvoker invoker){
		logger.trace("setInvoker(invoker='<>')", invoker);
		this.invoker = invoker;
		logger.traceExit("setInvoker returns", null);
	}
	 
	/**
	 * A service set through the setter is kept, but the invoker bean, when present, replaces any
	 * value given to setInvoker; after a successful call a null service implies a non-null
	 * invoker.
	 */
	public void initialize() {
		logger.trace("initialize()");
		if(notificationService == null && SpringApplicationContext.containsBean("notificationServiceProxy")){
			notificationService = (INotificationService) SpringApplicationContext.getBean("notificationServiceProxy");
		}
		if(notificationService == null && SpringApplicationContext.containsBean("notificationServiceImpl")){
			notificationService = (INotificationService) SpringApplicationContext.getBean("notificationServiceImpl");
		}
		if(SpringApplicationContext.containsBean("notificationServiceRabbitMQServiceInvoker")){
			invoker = (RabbitMQServiceInvoker) SpringApplicationContext.getBean("notificationServiceRabbitMQServiceInvoker");
		}
		if(invoker == null && notificationService == null){
			throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
		}
		logger.traceExit("initialize returns", null);
	}
	
	@Override
	public java.util.Collection<UserNotification> getUserNotifications( java.lang.Long tenantId , java.lang.Long userId) {
			logger.trace("getUserNotifications(tenantId='<>', userId='<>')", tenantId, userId);
			if(notificationService == null){
				long start=System.nanoTime();
				// Becomes true only in the catch block, letting the finally block record a failure
				// while the original exception still propagates.
				boolean ie_error = false;
				try{
					return logger.traceExit("getUserNotifications returns '<>'", getUserNotifications_rmq(tenantId, userId));	
				}catch(Throwable ex){
					ie_error = true;
					throw ex;
				}finally{
					if(statsService!=null) {
					  if(!ie_error){
						// For a call starting at 5,000 ns and ending at 2,005,000 ns the recorded
						// duration is 2,000,000.
						statsService.addStat("notificationService.getUserNotifications","rmq",false,start, System.nanoTime() - start);	
					  }else{
					    	statsService.addStat("notificationService.getUserNotifications","rmq",true,start, System.nanoTime() - start);	
					  }
					}
				}
			}else{
				long start=System.nanoTime();
				boolean ie_error = false;
				try{
					return logger.traceExit("getUserNotifications returns '<>'", getUserNotifications_local(tenantId, userId));	
				}catch(Throwable ex){
					ie_error = true;
					throw ex;
				}finally{
					if(statsService!=null) {
					  if(!ie_error){
						statsService.addStat("notificationService.getUserNotifications","local",false,start, System.nanoTime() - start);	
					  }else{
					    	statsService.addStat("notificationService.getUserNotifications","local",true,start, System.nanoTime() - start);	
					  }
					}
				}
			}
		} 
	/**
	 * Sends tenantId and userId at indexes 0 and 1 with a routing key built from null, so the key
	 * is the same for every call.
	 */
	private java.util.Collection<UserNotification> getUserNotifications_rmq( java.lang.Long tenantId , java.lang.Long userId) {
		logger.info("getUserNotifications_rmq(tenantId='<>', userId='<>')", tenantId, userId);
		Object[] array = new Object[2];
		array[0] =  tenantId;
		array[1] =  userId;
		String routingKey = RoutingKey.buildRouitingKey(null); 
		// The cast to a generic Collection checks only that the reply is a Collection; element
		// types are not checked at this point.
		return logger.infoExit("getUserNotifications_rmq returns '<>'", (java.util.Collection<UserNotification>) invoker.synchronousInvoke(array, "getUserNotifications", routingKey, false));
	}
		
	private ServiceContext createSyncInvokeContext(String operationName){
		ServiceContext context = new ServiceContext();
		context.setServiceInterfaceName(serviceName);
		context.setOperationName(operationName);
		context.setProtocolEnum(ProtocolEnum.LOCAL);
		return context;
	}
	/**
	 * Rejects a null service with F9RuntimeException; any other Throwable from the service is
	 * logged along with its cause and wrapped in a new F9RuntimeException.
	 */
	private java.util.Collection<UserNotification> getUserNotifications_local( java.lang.Long tenantId , java.lang.Long userId) {
	try{
					if(notificationService == null){
						logger.trace("service notificationService not initialized yet.");
						throw new F9RuntimeException("notificationService is initializing now, please retry in few seconds.");
					}
					return notificationService.getUserNotifications(tenantId, userId);
				
			}catch(F9RuntimeException f9ex) {
				// Logs the cause when present, otherwise the exception itself, before rethrowing
				// the same F9RuntimeException.
				logger.catching(f9ex.getCause()==null ? f9ex : f9ex.getCause());
				throw logger.throwing(f9ex);
			}catch(Throwable t) {
				logger.catching(t);
				if(t.getCause()!=null) {
					logger.catching(t.getCause());
				}
				throw new F9RuntimeException(logger.throwing(t));
			}
		}
}
