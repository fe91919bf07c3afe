/*
 * Proxies the web analytics license operations, sending each call either to an in-process
 * implementation or over RabbitMQ. initialize() looks up the Spring bean
 * "webAnalyticsServiceImpl"; if it exists, every interface method calls the matching *_local
 * method, otherwise the *_rmq method, which packs the arguments into an array and sends them
 * through the invoker with the operation name. Every interface method times its call with
 * System.nanoTime and, when a stats service is injected, records it under
 * "webAnalyticsService.<operation>" tagged "rmq" or "local" with an error flag. The invoker must
 * be set before any remote call, and local routing applies only after initialize() has run.
 */
package com.syratec.svc.vcc.rabbitmq.client;

import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.svc.agent.info.WebAnalyticsLicenseType;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.vcc.data.WebAnalyticsLicenseData;
import com.syratec.svc.vcc.interfaces.IWebAnalyticsService;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class WebAnalyticsServiceMQClient implements IWebAnalyticsService,IBeanInitProcessor
{
	/**
	 * The logger name is the class name prefixed with "freedom.mqclient.", so logging for this
	 * client can be configured under that prefix.
	 */
	private final static Logger logger = LogManager.getLogger("freedom.mqclient."+WebAnalyticsServiceMQClient.class.getName());
	/**
	 * Read only by createSyncInvokeContext, which uses it as the service interface name in the
	 * context it builds.
	 */
	private static String serviceName = "com.syratec.svc.vcc.interfaces.IWebAnalyticsService";
	/**
	 * Optional; while it is null, the dispatch methods skip recording statistics but still route
	 * the calls.
	 */
	private IStatService statsService;
	
	/**
	 * Injected by bean name "statServiceImpl" through this setter rather than by type.
	 */
	@Resource(name = "statServiceImpl")
	public void setStatisticsService(IStatService statsService) {
		this.statsService = statsService;
	}
	
	private RabbitMQServiceInvoker invoker;
	/**
	 * The in-process implementation, or null until initialize() finds the bean. Every interface
	 * method checks whether it is null to choose between the local and the remote path.
	 */
	private IWebAnalyticsService webAnalyticsService;
	
	public IWebAnalyticsService getWebAnalyticsService() {
		return webAnalyticsService;
	}

	public RabbitMQServiceInvoker getInvoker() {
		return invoker;
	}

	public void setInvoker(RabbitMQServiceInvoker invoker) {
		this.invoker = invoker;
	}
	
	
	/**
	 * The containsBean check comes before getBean, so a missing bean leaves the field null instead
	 * of failing. In that case all calls go over RabbitMQ.
	 */
	@Override
	public void initialize()
	{
		if (SpringApplicationContext.containsBean("webAnalyticsServiceImpl"))
		{
			webAnalyticsService = (IWebAnalyticsService) SpringApplicationContext
										.getBean("webAnalyticsServiceImpl") ;
		}
	}

	
	@Override
	public WebAnalyticsLicenseData getLicense()
	{
			// use local method implementation if local service implementation is found
			if (webAnalyticsService == null)
			{
				// Timing pattern shared by every dispatcher. The start is taken before the call,
				// and finally records the elapsed nanoseconds whether the call returns or throws.
				// For example, a start of 1000 and an end of 6000 records 5000 with error=false.
				long ie_start = System.nanoTime();
				boolean ie_error = false;
				try {
					return getLicense_rmq();
				} catch (Throwable ie_ex) {
					ie_error = true; // set error flag before rethrowing this exception
					throw ie_ex;
				} finally {
					if (statsService!=null) {
						if (!ie_error) {
							statsService.addStat("webAnalyticsService.getLicense", "rmq", false, ie_start, System.nanoTime() - ie_start);
						} else {
							statsService.addStat("webAnalyticsService.getLicense", "rmq", true, ie_start, System.nanoTime() - ie_start);
						}
					}
				}
			}
			
			// Reached only when a local implementation exists, because the remote branch above
			// always returns or throws.
			long ie_start = System.nanoTime();
			boolean ie_error = false;
			try {
				return getLicense_local();
			} catch (Throwable ie_ex) {
				ie_error = true; // set error flag before rethrowing this exception
				throw ie_ex;
			} finally {
				if (statsService!=null) {
					if (!ie_error) {
						statsService.addStat("webAnalyticsService.getLicense", "local", false, ie_start, System.nanoTime() - ie_start);
					} else {
						statsService.addStat("webAnalyticsService.getLicense", "local", true, ie_start, System.nanoTime() - ie_start);
					}
				}
			}
	}

	/**
	 * Public, so it can be called directly. A direct call bypasses the routing check and the
	 * statistics recorded by getLicense.
	 */
	public WebAnalyticsLicenseData getLicense_rmq ()
{
		logger.entry();
		
		// Holds the remote call's arguments in parameter order; it is empty because getLicense
		// takes none.
		Object[] array = new Object[0];
		
		
		// Every operation in this class builds its routing key the same way, from a null argument.
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The reply is cast to WebAnalyticsLicenseData. A reply of any other type throws
		// ClassCastException, which getLicense records as an error.
		WebAnalyticsLicenseData returnObject = (WebAnalyticsLicenseData)invoker.synchronousInvoke(array, "getLicense",
				routingKey, false);
		
		return logger.exit(returnObject);
	}
	
	/**
	 * Because the method is void, it uses if/else rather than the early return used by the other
	 * dispatchers. Only one branch runs and records a statistic.
	 */
	@Override
	public void releaseLicense()
	{
			// use local method implementation if local service implementation is found
			if (webAnalyticsService == null)
			{
				long ie_start = System.nanoTime();
				boolean ie_error = false;
				try {
					releaseLicense_rmq();
				} catch (Throwable ie_ex) {
					ie_error = true; // set error flag before rethrowing this exception
					throw ie_ex;
				} finally {
					if (statsService!=null) {
						if (!ie_error) {
							statsService.addStat("webAnalyticsService.releaseLicense", "rmq", false, ie_start, System.nanoTime() - ie_start);
						} else {
							statsService.addStat("webAnalyticsService.releaseLicense", "rmq", true, ie_start, System.nanoTime() - ie_start);
						}
					}
				}
			} else {
			long ie_start = System.nanoTime();
			boolean ie_error = false;
			try {
				releaseLicense_local();
			} catch (Throwable ie_ex) {
				ie_error = true; // set error flag before rethrowing this exception
				throw ie_ex;
			} finally {
				if (statsService!=null) {
					if (!ie_error) {
						statsService.addStat("webAnalyticsService.releaseLicense", "local", false, ie_start, System.nanoTime() - ie_start);
					} else {
						statsService.addStat("webAnalyticsService.releaseLicense", "local", true, ie_start, System.nanoTime() - ie_start);
					}
				}
			}
			    }
	}

	public void releaseLicense_rmq ()
{
		logger.entry();
		
		Object[] array = new Object[0];
		
		
		String routingKey = RoutingKey.buildRouitingKey(null);
		// releaseLicense returns nothing, so the invoker's result is not read.
		invoker.synchronousInvoke(array, "releaseLicense",
				routingKey, false);
		
		logger.exit();
	}
	
	/**
	 * Same routing and timing as getLicense, recorded under "webAnalyticsService.renewLicense".
	 */
	@Override
	public WebAnalyticsLicenseData renewLicense()
	{
			// use local method implementation if local service implementation is found
			if (webAnalyticsService == null)
			{
				long ie_start = System.nanoTime();
				boolean ie_error = false;
				try {
					return renewLicense_rmq();
				} catch (Throwable ie_ex) {
					ie_error = true; // set error flag before rethrowing this exception
					throw ie_ex;
				} finally {
					if (statsService!=null) {
						if (!ie_error) {
							statsService.addStat("webAnalyticsService.renewLicense", "rmq", false, ie_start, System.nanoTime() - ie_start);
						} else {
							statsService.addStat("webAnalyticsService.renewLicense", "rmq", true, ie_start, System.nanoTime() - ie_start);
						}
					}
				}
			}
			
			long ie_start = System.nanoTime();
			boolean ie_error = false;
			try {
				return renewLicense_local();
			} catch (Throwable ie_ex) {
				ie_error = true; // set error flag before rethrowing this exception
				throw ie_ex;
			} finally {
				if (statsService!=null) {
					if (!ie_error) {
						statsService.addStat("webAnalyticsService.renewLicense", "local", false, ie_start, System.nanoTime() - ie_start);
					} else {
						statsService.addStat("webAnalyticsService.renewLicense", "local", true, ie_start, System.nanoTime() - ie_start);
					}
				}
			}
	}

	public WebAnalyticsLicenseData renewLicense_rmq ()
{
		logger.entry();
		
		Object[] array = new Object[0];
		
		
		String routingKey = RoutingKey.buildRouitingKey(null);
		WebAnalyticsLicenseData returnObject = (WebAnalyticsLicenseData)invoker.synchronousInvoke(array, "renewLicense",
				routingKey, false);
		
		return logger.exit(returnObject);
	}
	
	/**
	 * Same routing and timing as getLicense. The domainId is passed unchanged to whichever path is
	 * chosen.
	 */
	@Override
	public int getLicensesInUse(String domainId)
	{
			// use local method implementation if local service implementation is found
			if (webAnalyticsService == null)
			{
				long ie_start = System.nanoTime();
				boolean ie_error = false;
				try {
					return getLicensesInUse_rmq(domainId);
				} catch (Throwable ie_ex) {
					ie_error = true; // set error flag before rethrowing this exception
					throw ie_ex;
				} finally {
					if (statsService!=null) {
						if (!ie_error) {
							statsService.addStat("webAnalyticsService.getLicensesInUse", "rmq", false, ie_start, System.nanoTime() - ie_start);
						} else {
							statsService.addStat("webAnalyticsService.getLicensesInUse", "rmq", true, ie_start, System.nanoTime() - ie_start);
						}
					}
				}
			}
			
			long ie_start = System.nanoTime();
			boolean ie_error = false;
			try {
				return getLicensesInUse_local(domainId);
			} catch (Throwable ie_ex) {
				ie_error = true; // set error flag before rethrowing this exception
				throw ie_ex;
			} finally {
				if (statsService!=null) {
					if (!ie_error) {
						statsService.addStat("webAnalyticsService.getLicensesInUse", "local", false, ie_start, System.nanoTime() - ie_start);
					} else {
						statsService.addStat("webAnalyticsService.getLicensesInUse", "local", true, ie_start, System.nanoTime() - ie_start);
					}
				}
			}
	}

	public int getLicensesInUse_rmq (String domainId)
{
		logger.entry(domainId);
		
		// One slot, holding domainId as the remote method's only parameter.
		Object[] array = new Object[1];
		array[0] = domainId;
		
		
		String routingKey = RoutingKey.buildRouitingKey(null);
		// Casting the Object reply to int casts to Integer and then unboxes. A null reply throws
		// NullPointerException, and a non-Integer reply throws ClassCastException.
		int returnObject = (int)invoker.synchronousInvoke(array, "getLicensesInUse",
				routingKey, false);
		
		return logger.exit(returnObject);
	}
	
	/**
	 * Same routing and timing as getLicense, recorded under "webAnalyticsService.acquireLicense".
	 */
	@Override
	public WebAnalyticsLicenseData acquireLicense(WebAnalyticsLicenseType type)
	{
			// use local method implementation if local service implementation is found
			if (webAnalyticsService == null)
			{
				long ie_start = System.nanoTime();
				boolean ie_error = false;
				try {
					return acquireLicense_rmq(type);
				} catch (Throwable ie_ex) {
					ie_error = true; // set error flag before rethrowing this exception
					throw ie_ex;
				} finally {
					if (statsService!=null) {
						if (!ie_error) {
							statsService.addStat("webAnalyticsService.acquireLicense", "rmq", false, ie_start, System.nanoTime() - ie_start);
						} else {
							statsService.addStat("webAnalyticsService.acquireLicense", "rmq", true, ie_start, System.nanoTime() - ie_start);
						}
					}
				}
			}
			
			long ie_start = System.nanoTime();
			boolean ie_error = false;
			try {
				return acquireLicense_local(type);
			} catch (Throwable ie_ex) {
				ie_error = true; // set error flag before rethrowing this exception
				throw ie_ex;
			} finally {
				if (statsService!=null) {
					if (!ie_error) {
						statsService.addStat("webAnalyticsService.acquireLicense", "local", false, ie_start, System.nanoTime() - ie_start);
					} else {
						statsService.addStat("webAnalyticsService.acquireLicense", "local", true, ie_start, System.nanoTime() - ie_start);
					}
				}
			}
	}

	public WebAnalyticsLicenseData acquireLicense_rmq (WebAnalyticsLicenseType type)
{
		logger.entry(type);
		
		Object[] array = new Object[1];
		// The license type is sent as the single argument, in the position of the remote method's
		// only parameter.
		array[0] = type;
		
		
		String routingKey = RoutingKey.buildRouitingKey(null);
		WebAnalyticsLicenseData returnObject = (WebAnalyticsLicenseData)invoker.synchronousInvoke(array, "acquireLicense",
				routingKey, false);
		
		return logger.exit(returnObject);
	}

	/**
	 * Builds a context naming this interface, the given operation and the LOCAL protocol. Each
	 * *_local method calls it with its own operation name before invoking the implementation.
	 */
	private ServiceContext createSyncInvokeContext(String operationName)
{
		ServiceContext serviceCtx = new ServiceContext();
		serviceCtx.setServiceInterfaceName(serviceName);
		serviceCtx.setOperationName(operationName);
		serviceCtx.setProtocolEnum(ProtocolEnum.LOCAL);
		
		return serviceCtx;
	}
	
	public WebAnalyticsLicenseData getLicense_local()
{
			logger.entry();
		
			// create service context
			createSyncInvokeContext("getLicense");
			Object returnObject = null;
		try {
			// The dispatchers only call this when the field is non-null, but the method is public.
			// A direct call made before initialize() gets an F9RuntimeException that asks the
			// caller to retry.
			if (this.webAnalyticsService == null) {
				logger.exit("service webAnalyticsService not initialized yet.");
				throw new F9RuntimeException("webAnalyticsService is initializing now, please retry in few seconds.");
				}
			
			returnObject = this.webAnalyticsService.getLicense();

			return (WebAnalyticsLicenseData) logger.exit(returnObject);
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

	public void releaseLicense_local()
{
			logger.entry();
		
			// create service context
			createSyncInvokeContext("releaseLicense");
			Object returnObject = null;
		try {
			if (this.webAnalyticsService == null) {
				logger.exit("service webAnalyticsService not initialized yet.");
				throw new F9RuntimeException("webAnalyticsService is initializing now, please retry in few seconds.");
				}
			
			// There is no result to return, so only the exit is logged after the implementation
			// returns.
			this.webAnalyticsService.releaseLicense();

			logger.exit();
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

	public WebAnalyticsLicenseData renewLicense_local()
{
			logger.entry();
		
			// create service context
			createSyncInvokeContext("renewLicense");
			Object returnObject = null;
		try {
			if (this.webAnalyticsService == null) {
				logger.exit("service webAnalyticsService not initialized yet.");
				throw new F9RuntimeException("webAnalyticsService is initializing now, please retry in few seconds.");
				}
			
			returnObject = this.webAnalyticsService.renewLicense();

			return (WebAnalyticsLicenseData) logger.exit(returnObject);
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

	public int getLicensesInUse_local(String domainId)
{
			logger.entry(domainId);
		
			// create service context
			createSyncInvokeContext("getLicensesInUse");
			Object returnObject = null;
		try {
			if (this.webAnalyticsService == null) {
				logger.exit("service webAnalyticsService not initialized yet.");
				throw new F9RuntimeException("webAnalyticsService is initializing now, please retry in few seconds.");
				}
			
			returnObject = this.webAnalyticsService.getLicensesInUse(domainId);

			// returnObject holds the autoboxed Integer from the implementation and is unboxed back
			// to int for the return.
			return logger.exit((int)returnObject);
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

	public WebAnalyticsLicenseData acquireLicense_local(WebAnalyticsLicenseType type)
{
			logger.entry(type);
		
			// create service context
			createSyncInvokeContext("acquireLicense");
			Object returnObject = null;
		try {
			if (this.webAnalyticsService == null) {
				logger.exit("service webAnalyticsService not initialized yet.");
				throw new F9RuntimeException("webAnalyticsService is initializing now, please retry in few seconds.");
				}
			
			// The type argument is handed to the implementation unchanged. Any exception it throws
			// goes through the two catch blocks below.
			returnObject = this.webAnalyticsService.acquireLicense(type);

			return (WebAnalyticsLicenseData) logger.exit(returnObject);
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

}
