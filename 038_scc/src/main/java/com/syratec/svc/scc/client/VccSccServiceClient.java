/*
 * Presents the IVccSccService operations to callers and sends each one either to a local service
 * bean or over RabbitMQ through a RabbitMQServiceInvoker. initialize fills both targets from the
 * Spring context and has to run before any operation. After that, a non-null vccSccService makes
 * every call local, and otherwise the invoker carries it. Each public operation times its call
 * and, when a stat service was injected, records the duration under the operation key with channel
 * "rmq" or "local" and an error flag. The _local helpers wrap failures in F9RuntimeException,
 * while the _rmq helpers pack the arguments into an array for synchronousInvoke.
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
import com.syratec.svc.scc.interfaces.IVccSccService;

import javax.annotation.Resource;

/**
 * Allows clients to communicate with RabbitMQ
 * and native impl.
 *
 */
public class VccSccServiceClient implements IVccSccService, IBeanInitProcessor {

	/**
	 * Logging facility.
	 */
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + VccSccServiceClient.class.getName());

	/**
	 * Service Name
	 */
	private static String serviceName = "com.syratec.svc.scc.interfaces.IVccSccService";
	
	/**
	 * Injected by bean name; if it stays null, the public methods skip stat recording but still
	 * make the call.
	 */
	@Resource(name = "statServiceImpl")
	private IStatService statsService;
	
	/**
	 * Set by the setter or by initialize and read only by the _rmq helpers, so it has to be
	 * non-null whenever vccSccService is null.
	 */
	private RabbitMQServiceInvoker invoker;

	/**
	 * Acts as the routing switch: when non-null, every operation goes to this bean; when null,
	 * every operation goes through the invoker.
	 */
	private IVccSccService vccSccService;

	public IVccSccService getVccSccService() {
		logger.trace("getVccSccService()");
		return logger.traceExit("getVccSccService returns '<>'", vccSccService);
	}

	public void setVccSccService(IVccSccService vccSccService) {
		logger.trace("setVccSccService(vccSccService='<>')", vccSccService);
		this.vccSccService = vccSccService;
		logger.traceExit("setVccSccService returns", null);
	}

	public RabbitMQServiceInvoker getInvoker() {
		logger.trace("getInvoker()");
		return logger.traceExit("getInvoker returns '<>'", invoker);
	}
	public void setInvoker(RabbitMQServiceInvoker invoker) {
		logger.trace("setInvoker(invoker='<>')", invoker);
		this.invoker = invoker;
		logger.traceExit("setInvoker returns", null);
	}

	/**
	 * Looks up the service implementation (proxy first, then impl)
	 * and the RabbitMQ invoker bean from the Spring context.
	 * If both are configured, calls go to the implementation.
	 */
	public void initialize() {
		logger.trace("initialize()");
		// A service already given through the setter is kept; the proxy bean is looked up only
		// when nothing was set.
		if (vccSccService == null && SpringApplicationContext.containsBean("vccSccServiceProxy")) {
			vccSccService = ((IVccSccService)SpringApplicationContext.getBean("vccSccServiceProxy"));
		}
		
		// Falls back to the impl bean only if neither the setter nor the proxy bean supplied one.
		if (vccSccService == null && SpringApplicationContext.containsBean("vccSccServiceImpl")) {
			vccSccService = ((IVccSccService)SpringApplicationContext.getBean("vccSccServiceImpl"));
		}
		
		// Unlike the service, the invoker bean replaces any invoker set earlier whenever that bean
		// exists.
		if (SpringApplicationContext.containsBean("vccSccServiceRabbitMQServiceInvoker")) {
			invoker = (RabbitMQServiceInvoker)SpringApplicationContext.getBean("vccSccServiceRabbitMQServiceInvoker");
		}
		
		// Either target alone is enough; with neither, initialize fails at startup rather than on
		// the first call.
		if (invoker == null && vccSccService == null) {
			throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
		}
		logger.traceExit("initialize returns", null);
	}
	

	public void insertVideoAction(String sessionGuid, Integer actionType, Long startTime, Long fromUserFk, Long toUserFk, Long toUserGroupFk, Long toCampaignFk, Long endTime, Long flags){
		logger.trace("insertVideoAction(sessionGuid='<>', actionType='<>', startTime='<>', fromUserFk='<>', toUserFk='<>', toUserGroupFk='<>', toCampaignFk='<>', endTime='<>', flags='<>')", sessionGuid, actionType, startTime, fromUserFk, toUserFk, toUserGroupFk, toCampaignFk, endTime, flags);
		// The field is read on every call, so a later setVccSccService changes routing for the
		// calls that follow.
		if (vccSccService == null ) {
			// nanoTime serves only as a base for durations; the stat gets the start value and the
			// elapsed nanoseconds, for example start 1,000,000 and end 1,250,000 give 250,000.
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				insertVideoAction_rmq(sessionGuid, actionType, startTime, fromUserFk, toUserFk, toUserGroupFk, toCampaignFk, endTime, flags);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				// Runs on both success and failure, so each call yields exactly one stat whenever
				// the stat service is present.
				if (statsService != null ) {
					if (!ie_error) {
						statsService.addStat("vccSccService.insertVideoAction", "rmq", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("vccSccService.insertVideoAction", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else { 
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				insertVideoAction_local(sessionGuid, actionType, startTime, fromUserFk, toUserFk, toUserGroupFk, toCampaignFk, endTime, flags);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null ) {
					if (!ie_error) {
						statsService.addStat("vccSccService.insertVideoAction", "local", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("vccSccService.insertVideoAction", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}		
		logger.traceExit("insertVideoAction returns", null);
	}
	private void insertVideoAction_rmq(String sessionGuid, Integer actionType, Long startTime, Long fromUserFk, Long toUserFk, Long toUserGroupFk, Long toCampaignFk, Long endTime, Long flags) {
		logger.info("insertVideoAction_rmq(sessionGuid='<>', actionType='<>', startTime='<>', fromUserFk='<>', toUserFk='<>', toUserGroupFk='<>', toCampaignFk='<>', endTime='<>', flags='<>')", sessionGuid, actionType, startTime, fromUserFk, toUserFk, toUserGroupFk, toCampaignFk, endTime, flags);
		// The array is positional and keeps the parameter order, so reordering it changes what
		// each slot carries.
		Object[] array = new Object[]{sessionGuid, actionType, startTime, fromUserFk, toUserFk, toUserGroupFk, toCampaignFk, endTime, flags};
		// The routing key is built from a null argument, the same way for every operation in this
		// class.
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The invoke result is ignored because the operation returns nothing, and any exception it
		// throws reaches insertVideoAction, which records it as an rmq error.
		invoker.synchronousInvoke(array,"insertVideoAction", routingKey,false);
		logger.infoExit("insertVideoAction_rmq returns", null);
	}

		public void updateVideoActionDuration(String sessionGuid, Integer actionType, Long endTime){
		logger.trace("updateVideoActionDuration(sessionGuid='<>', actionType='<>', endTime='<>')", sessionGuid, actionType, endTime);
		// Uses the same routing and timing as insertVideoAction, under the key
		// "vccSccService.updateVideoActionDuration".
		if (vccSccService == null ) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				updateVideoActionDuration_rmq(sessionGuid, actionType, endTime);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null ) {
					if (!ie_error) {
						statsService.addStat("vccSccService.updateVideoActionDuration", "rmq", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("vccSccService.updateVideoActionDuration", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else { 
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				updateVideoActionDuration_local(sessionGuid, actionType, endTime);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null ) {
					if (!ie_error) {
						statsService.addStat("vccSccService.updateVideoActionDuration", "local", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("vccSccService.updateVideoActionDuration", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}		
		logger.traceExit("updateVideoActionDuration returns", null);
	}
	private void updateVideoActionDuration_rmq(String sessionGuid, Integer actionType, Long endTime) {
		logger.info("updateVideoActionDuration_rmq(sessionGuid='<>', actionType='<>', endTime='<>')", sessionGuid, actionType, endTime);
		Object[] array = new Object[]{sessionGuid, actionType, endTime};
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array,"updateVideoActionDuration", routingKey,false);
		logger.infoExit("updateVideoActionDuration_rmq returns", null);
	}

	/**
	 * Builds a ServiceContext that names this service interface and the given operation, with the
	 * LOCAL protocol.
	 */
	private ServiceContext createSyncInvokeContext(String operationName) {
		ServiceContext context = new ServiceContext();
    	context.setServiceInterfaceName(serviceName);
    	context.setOperationName(operationName);
    	context.setProtocolEnum(ProtocolEnum.LOCAL);
		return context;
	}

	private void insertVideoAction_local(String sessionGuid, Integer actionType, Long startTime, Long fromUserFk, Long toUserFk, Long toUserGroupFk, Long toCampaignFk, Long endTime, Long flags) {
		try {
			// Turns a null service into an F9RuntimeException with a retry message instead of a
			// NullPointerException.
			if (vccSccService == null) {
				logger.trace("service vccSccService not initialized yet.");
				throw new F9RuntimeException("vccSccService is initializing now, please retry in few seconds.");
			}
			vccSccService.insertVideoAction(sessionGuid, actionType, startTime, fromUserFk, toUserFk, toUserGroupFk, toCampaignFk, endTime, flags);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null ) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Applies the same null guard and exception handling as insertVideoAction_local to the
	 * three-argument update.
	 */
	private void updateVideoActionDuration_local(String sessionGuid, Integer actionType, Long endTime) {
		try {
			if (vccSccService == null) {
				logger.trace("service vccSccService not initialized yet.");
				throw new F9RuntimeException("vccSccService is initializing now, please retry in few seconds.");
			}
			vccSccService.updateVideoActionDuration(sessionGuid, actionType, endTime);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause()==null?f9ex:f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null ) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	}
