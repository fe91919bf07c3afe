/*
 * Client side of the user sync service: every sync call is timed and handed to sync_rmq, which
 * packs its two arguments into an array and sends them as a synchronous RabbitMQ call through the
 * injected invoker, returning the reply cast to UserSyncResponseData. The invoker must be set
 * through setInvoker before sync runs, since sync_rmq uses it without a null check. initialize
 * separately looks up a local implementation bean, which only sync_local uses to make the call
 * in-process. Statistics are recorded only when a stat service has been injected.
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
import com.syratec.svc.vcc.interfaces.IUserSyncVCCService;
import com.syratec.svc.vcc.org.data.UserSyncData;
import com.syratec.svc.vcc.org.data.UserSyncResponseData;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class UserSyncVCCServiceMQClient implements IUserSyncVCCService , IBeanInitProcessor {
	/**
	 * Logger
	 */
	private static final Logger logger = LogManager.getLogger("freedom.mqclient." + UserSyncVCCServiceMQClient.class.getName());
	
	/**
	 * Member name of service
	 */
	private static String serviceName = "com.syratec.svc.vcc.interfaces.IUserSyncVCCService";
	
	/**
	 * statistics service on aspects
	 */
	private IStatService statsService;
	/**
	 * Injected by bean name; if it stays null, sync still works but records no timing statistics.
	 */
	@Resource(name = "statServiceImpl")
	public void setStatisticsService(IStatService statsService) {
		this.statsService = statsService;
	}

    public IUserSyncVCCService getUserSyncVCCService() {
        return userSyncVCCService;
    }
	
	/**
	 * Carries every remote call made by sync_rmq; this class never looks it up itself, so it is
	 * only set through setInvoker.
	 */
	private RabbitMQServiceInvoker invoker;
	
	public RabbitMQServiceInvoker getInvoker() {
		return invoker;
	}

	public void setInvoker(RabbitMQServiceInvoker invoker) {
		this.invoker = invoker;
	}

	/**
	 * Filled by initialize only when the context holds the implementation bean; otherwise it stays
	 * null and sync_local refuses to run.
	 */
	private IUserSyncVCCService userSyncVCCService;
	
	@Override
	public void initialize(){
	    // The containsBean guard means a context without the bean leaves the field null instead of
	    // attempting the lookup.
	    if (SpringApplicationContext.containsBean("userSyncVCCServiceImpl")){
    		userSyncVCCService = (IUserSyncVCCService)SpringApplicationContext.getBean("userSyncVCCServiceImpl");
	    }
	}

	
	/**
	 * Times the remote call with nanoTime and records it under "userSyncVCCService.sync" with
	 * channel "rmq", marking the error flag if anything was thrown; for example, a call that fails
	 * after 5 ms is recorded as an error with about 5,000,000 ns elapsed.
	 */
	@Override
	public UserSyncResponseData sync(UserSyncData syncData, String sourceIpAddresses) {
		long ie_startTime = System.nanoTime();
		boolean ie_error = false;
		try{
			UserSyncResponseData result;
			result = this.sync_rmq(syncData, sourceIpAddresses);
			return result;
		}
		catch(Throwable ie_ex)
		{
			ie_error = true;
			// Rethrowing the Throwable compiles because sync_rmq declares no checked exceptions,
			// so callers see the original exception unchanged.
			throw ie_ex;
		}
		finally
		{
			if (statsService != null) {
				if (!ie_error) {
					statsService
							.addStat(
									"userSyncVCCService.sync",
									"rmq",
									false,
									ie_startTime, System.nanoTime()
											- ie_startTime);
				} else {
					statsService
							.addStat(
									"userSyncVCCService.sync",
									"rmq",
									true,
									ie_startTime,
									System.nanoTime()
											- ie_startTime);
				}
			}
		}
	}

	/**
	 * The array order mirrors the parameter order of sync; the reply is cast directly, so a reply
	 * of another type fails with ClassCastException.
	 */
	public UserSyncResponseData sync_rmq(UserSyncData syncData, String sourceIpAddresses) {
		logger.entry(new Object[]{syncData, sourceIpAddresses});
		
		Object[] requestObject = new Object[2];
		requestObject[0] = syncData;
		requestObject[1] = sourceIpAddresses;
		
		String methodName = "sync";
		String routingKey = RoutingKey.buildRouitingKey(null);//Sync invoke don't need orgId
		

	    UserSyncResponseData result = ((UserSyncResponseData )invoker.synchronousInvoke(requestObject, methodName, routingKey, false));
	    return logger.exit(result);
	}
	
    /**
     * Builds a context that names this service interface and the given operation, marked with the
     * LOCAL protocol.
     */
    private ServiceContext createSyncInvokeContext(String operName) {
		ServiceContext svcContext = new ServiceContext();
		svcContext.setServiceInterfaceName(serviceName);
		svcContext.setOperationName(operName);
		svcContext.setProtocolEnum(ProtocolEnum.LOCAL);
		return svcContext;
	}
		
	/**
	 * Calls the locally resolved implementation directly; F9RuntimeException passes through
	 * unchanged, while any other Throwable is wrapped in one, so callers only ever see
	 * F9RuntimeException.
	 */
	public UserSyncResponseData sync_local(UserSyncData syncData, String sourceIpAddresses) {
		logger.entry(new Object[]{syncData, sourceIpAddresses});
		
		ServiceContext svcContext = createSyncInvokeContext("sync");
		UserSyncResponseData result = null;
		Object returnObject = null;
		try{
            // Null here means initialize has not run yet or found no bean, so the caller is asked
            // to retry rather than getting a NullPointerException.
            if (userSyncVCCService == null){
				logger.exit("service userSyncVCCService not initialized yet.");
				throw new F9RuntimeException("userSyncVCCService is initializing now, please retry in few seconds.");
			}
            result = userSyncVCCService.sync(syncData, sourceIpAddresses);
			returnObject = result;
			return logger.exit(result);
		}catch(F9RuntimeException f9ex)
		{
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		}catch(Throwable t){
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}
	
	
}
