/*
 * Implements IEchoCallVCCService by routing its three operations either to a local
 * "echoCallVCCServiceImpl" bean or to a remote service through a RabbitMQ invoker. initialize()
 * decides the route: once the bean is found, every call uses it, and otherwise every call is sent
 * over RabbitMQ. Each public method times its *_rmq or *_local helper and reports a stat tagged
 * "rmq" or "local", with an error flag, if a stats service is present. Local failures are turned
 * into F9RuntimeException, and remote failures pass through unchanged.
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
import com.syratec.svc.vcc.agent.data.EchoCallData;
import com.syratec.svc.vcc.interfaces.IEchoCallVCCService;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class EchoCallVCCServiceMQClient implements IEchoCallVCCService, IBeanInitProcessor {

	private final static Logger logger = LogManager.getLogger("freedom.mqclient."+EchoCallVCCServiceMQClient.class.getName());

	/**
	 * Matches the fully qualified name of IEchoCallVCCService and is copied into each context from
	 * createSyncInvokeContext.
	 */
	private static String serviceName="com.syratec.svc.vcc.interfaces.IEchoCallVCCService";
	
	
	private IStatService statsService;

	@Resource(name="statServiceImpl")
	public void setStatisticsService(IStatService statsService) {
		this.statsService = statsService;
	}
	
	/**
	 * Dereferenced without a check on the rmq path, so it must be set before any remote call.
	 */
	private RabbitMQServiceInvoker invoker;
	
	/**
	 * Null until initialize finds the bean, and while it stays null every operation goes over
	 * RabbitMQ.
	 */
	private IEchoCallVCCService echoCallVCCService;
	
	public IEchoCallVCCService getEchoCallVCCService() {
		return echoCallVCCService;
	}

	public RabbitMQServiceInvoker getInvoker() {
		return invoker;
	}

	public void setInvoker(RabbitMQServiceInvoker invoker) {
		this.invoker = invoker;
	}

	/**
	 * Only assigns the field when the named bean exists, so an absent bean leaves the remote route
	 * in effect.
	 */
	public void initialize() {
		if (SpringApplicationContext.containsBean("echoCallVCCServiceImpl")) {
			this.echoCallVCCService = (IEchoCallVCCService) SpringApplicationContext.getBean("echoCallVCCServiceImpl");
		}
	}

	/**
	 * Chooses the route, then records the elapsed nanoseconds under
	 * "echoCallVCCService.makeEchoCall"; the stat call is skipped when statsService is null.
	 */
	@Override
	public EchoCallData makeEchoCall() {
		if (this.echoCallVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return makeEchoCall_rmq();
			} catch (Throwable ex) {
				// Setting the flag before rethrowing makes the finally block report an error; the
				// Throwable itself propagates unchanged.
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("echoCallVCCService.makeEchoCall", "rmq", false,
								start, System.nanoTime() - start);
					} else {
						statsService.addStat("echoCallVCCService.makeEchoCall", "rmq", true,
								start, System.nanoTime() - start);
					}
				}
			}			
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return makeEchoCall_local();
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("echoCallVCCService.makeEchoCall", "local", false,
								start, System.nanoTime() - start);
					} else {
						statsService.addStat("echoCallVCCService.makeEchoCall", "local", true,
								start, System.nanoTime() - start);
					}
				}
			}			
		}
	}
	
	public EchoCallData makeEchoCall_rmq() {
		logger.entry();
		
		Object[] args = new Object[0];
		
		String rk = RoutingKey.buildRouitingKey(null);
		
		// The reply is cast to EchoCallData, and a reply of another type raises ClassCastException
		// here.
		return logger.exit((EchoCallData) invoker.synchronousInvoke(args, "makeEchoCall", rk, false));
	}

	/**
	 * Uses the same dispatch and stats pattern, under "echoCallVCCService.getEchoCall".
	 */
	@Override
	public EchoCallData getEchoCall() {
		if (this.echoCallVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return getEchoCall_rmq();
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("echoCallVCCService.getEchoCall", "rmq", false,
								start, System.nanoTime() - start);
					} else {
						statsService.addStat("echoCallVCCService.getEchoCall", "rmq", true,
								start, System.nanoTime() - start);
					}
				}
			}			
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return getEchoCall_local();
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("echoCallVCCService.getEchoCall", "local", false,
								start, System.nanoTime() - start);
					} else {
						statsService.addStat("echoCallVCCService.getEchoCall", "local", true,
								start, System.nanoTime() - start);
					}
				}
			}			
		}
	}
	
	public EchoCallData getEchoCall_rmq() {
		logger.entry();
		
		Object[] args = new Object[0];
		
		String rk = RoutingKey.buildRouitingKey(null);
		
		return logger.exit((EchoCallData) invoker.synchronousInvoke(args, "getEchoCall", rk, false));
	}

	/**
	 * Has no return value, so the stats are recorded after the helper finishes or throws; the stat
	 * name is "echoCallVCCService.cancelEchoCall".
	 */
	@Override
	public void cancelEchoCall() {
		if (this.echoCallVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				cancelEchoCall_rmq();
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("echoCallVCCService.cancelEchoCall", "rmq", false,
								start, System.nanoTime() - start);
					} else {
						statsService.addStat("echoCallVCCService.cancelEchoCall", "rmq", true,
								start, System.nanoTime() - start);
					}
				}
			}			
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				cancelEchoCall_local();
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("echoCallVCCService.cancelEchoCall", "local", false,
								start, System.nanoTime() - start);
					} else {
						statsService.addStat("echoCallVCCService.cancelEchoCall", "local", true,
								start, System.nanoTime() - start);
					}
				}
			}			
		}
	}
	
	public void cancelEchoCall_rmq() {
		logger.entry();
		
		Object[] args = new Object[0];
		
		String rk = RoutingKey.buildRouitingKey(null);
		
		// The reply is discarded, but the call still blocks until synchronousInvoke returns, so a
		// remote failure surfaces to the caller before exit is logged.
		invoker.synchronousInvoke(args, "cancelEchoCall", rk, false);
		logger.exit();
	}

	/**
	 * Builds a context holding this interface name, the operation name and ProtocolEnum.LOCAL.
	 */
	private ServiceContext createSyncInvokeContext(String operationName) {
		ServiceContext context = new ServiceContext();
		context.setServiceInterfaceName(EchoCallVCCServiceMQClient.serviceName);
		context.setOperationName(operationName);
		context.setProtocolEnum(ProtocolEnum.LOCAL);
		
		return context;
	}

	public EchoCallData makeEchoCall_local() {
		logger.entry();
		
		ServiceContext serviceCtx = this.createSyncInvokeContext("makeEchoCall");
		Object returnObject = null;
		try {
			// From makeEchoCall this path runs only when the bean is set; the check protects
			// direct callers with a retryable F9RuntimeException.
			if (echoCallVCCService == null) {
				logger.exit("service echoCallVCCService not initialized yet.");
				throw new F9RuntimeException("echoCallVCCService is initializing now, please retry in few seconds.");
			}
			return logger.exit(echoCallVCCService.makeEchoCall());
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
	
	/**
	 * Applies the same guard and exception mapping, delegating to echoCallVCCService.getEchoCall.
	 */
	public EchoCallData getEchoCall_local() {
		logger.entry();
		
		ServiceContext serviceCtx = this.createSyncInvokeContext("getEchoCall");
		Object returnObject = null;
		try {
			if (echoCallVCCService == null) {
				logger.exit("service echoCallVCCService not initialized yet.");
				throw new F9RuntimeException("echoCallVCCService is initializing now, please retry in few seconds.");
			}
			return logger.exit(echoCallVCCService.getEchoCall());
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
	
	/**
	 * Applies the same guard and mapping; exit is logged only after the bean's cancelEchoCall
	 * returns normally.
	 */
	public void cancelEchoCall_local() {
		logger.entry();
		
		ServiceContext serviceCtx = this.createSyncInvokeContext("cancelEchoCall");
		Object returnObject = null;
		try {
			if (echoCallVCCService == null) {
				logger.exit("service echoCallVCCService not initialized yet.");
				throw new F9RuntimeException("echoCallVCCService is initializing now, please retry in few seconds.");
			}
			echoCallVCCService.cancelEchoCall();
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
}
