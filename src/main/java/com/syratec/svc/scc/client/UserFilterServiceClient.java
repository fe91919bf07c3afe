/*
 * Presents the IUserFilterService operations and sends each one either to a local service bean or
 * over RabbitMQ through a RabbitMQServiceInvoker. initialize resolves both targets from the Spring
 * context and has to run first. After that, a non-null userFilterService routes every call locally
 * and otherwise the invoker carries it. The three read operations are timed and, when a stat
 * service exists, recorded with channel "rmq" or "local" and an error flag. saveUserFilter uses
 * the same routing but calls its target directly. Remote replies come back as Object and are cast
 * to the declared return type.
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
import com.syratec.svc.scc.info.SetSettingsBody;
import com.syratec.svc.scc.info.UserFilter;
import com.syratec.svc.scc.interfaces.IUserFilterService;

import java.util.Collection;

import javax.annotation.Resource;

/**
 * Allows clients to communicate with RabbitMQ
 * and native impl.
 *
 */
public class UserFilterServiceClient implements IUserFilterService, IBeanInitProcessor {

	/**
	 * Logging facility.
	 */
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + UserFilterServiceClient.class.getName());

	/**
	 * Service Name
	 */
	private static String serviceName = "com.syratec.svc.scc.interfaces.IUserFilterService";
	
	/**
	 * Injected by bean name; while it is null, calls still run but no stats are recorded.
	 */
	@Resource(name = "statServiceImpl")
	private IStatService statsService;
	
	/**
	 * Comes from the setter or initialize; every _rmq helper and the remote branch of
	 * saveUserFilter use it, so it has to be set when userFilterService is null.
	 */
	private RabbitMQServiceInvoker invoker;

	/**
	 * Routing switch: when non-null, every operation uses this bean; when null, every operation
	 * goes through the invoker.
	 */
	private IUserFilterService userFilterService;

	public IUserFilterService getUserFilterService() {
		logger.trace("getUserFilterService()");
		return logger.traceExit("getUserFilterService returns '<>'", userFilterService);
	}

	public void setUserFilterService(IUserFilterService userFilterService) {
		logger.trace("setUserFilterService(userFilterService='<>')", userFilterService);
		this.userFilterService = userFilterService;
		logger.traceExit("setUserFilterService returns", null);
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
		// A service given earlier through the setter is kept; the proxy bean is tried only when
		// none was set.
		if (userFilterService == null && SpringApplicationContext.containsBean("userFilterServiceProxy")) {
			userFilterService = ((IUserFilterService)SpringApplicationContext.getBean("userFilterServiceProxy"));
		}
		
		// The impl bean is the fallback only when neither the setter nor the proxy supplied a
		// service.
		if (userFilterService == null && SpringApplicationContext.containsBean("userFilterServiceImpl")) {
			userFilterService = ((IUserFilterService)SpringApplicationContext.getBean("userFilterServiceImpl"));
		}
		
		// Whenever this bean exists it replaces any invoker set earlier.
		if (SpringApplicationContext.containsBean("userFilterServiceRabbitMQServiceInvoker")) {
			invoker = (RabbitMQServiceInvoker)SpringApplicationContext.getBean("userFilterServiceRabbitMQServiceInvoker");
		}
		
		// One target is enough; with neither, initialize fails at startup rather than on the first
		// call.
		if (invoker == null && userFilterService == null) {
			throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
		}
		logger.traceExit("initialize returns", null);
	}
	

	/**
	 * Routes with the same null check as the other operations but calls the target directly, with
	 * no timing, no stat and none of the _local exception wrapping.
	 */
	@Override
	public void saveUserFilter(Long tenantId, Long userId, SetSettingsBody settings) {
		// Only the ids are traced; the settings body is passed on but not logged.
		logger.trace("saveUserFilter(tenantId='<>', userId='<>')", tenantId, userId);
		if (userFilterService == null) {
			// The arguments keep parameter order in the array, and the invoker's return value is
			// dropped because the method returns nothing.
			invoker.synchronousInvoke(new Object[]{tenantId, userId, settings}, "saveUserFilter", RoutingKey.buildRouitingKey(null), false);
		} else {
			userFilterService.saveUserFilter(tenantId, userId, settings);
		}
		logger.traceExit("saveUserFilter returns", null);
	}

	public UserFilter getUserFilter(Long tenantId, Long userId){
		logger.trace("getUserFilter(tenantId='<>', userId='<>')", tenantId, userId);
		// The field is read on every call, so setUserFilterService changes routing for the calls
		// that follow.
		if (userFilterService == null ) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// traceExit returns the value it is handed, so the remote result passes straight
				// through; the finally block records the stat after that value exists and before
				// the method returns.
				return logger.traceExit("getUserFilter returns '<>'", getUserFilter_rmq(tenantId, userId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				// Runs on every exit path, so a call with a stat service present gives exactly one
				// stat, with error true when something was thrown.
				if (statsService != null ) {
					if (!ie_error) {
						statsService.addStat("userFilterService.getUserFilter", "rmq", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("userFilterService.getUserFilter", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else { 
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getUserFilter returns '<>'", getUserFilter_local(tenantId, userId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null ) {
					if (!ie_error) {
						statsService.addStat("userFilterService.getUserFilter", "local", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("userFilterService.getUserFilter", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}		
	}
	private UserFilter getUserFilter_rmq(Long tenantId, Long userId) {
		logger.info("getUserFilter_rmq(tenantId='<>', userId='<>')", tenantId, userId);
		Object[] array = new Object[]{tenantId, userId};
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The reply is cast to UserFilter; a reply of another type throws ClassCastException here,
		// and getUserFilter records that as an rmq error.
		return logger.infoExit("getUserFilter_rmq returns '<>'", (UserFilter) invoker.synchronousInvoke(array,"getUserFilter", routingKey,false));
	}

		/**
		 * Same routing and timing as getUserFilter, under the key
		 * "userFilterService.getTimeZones".
		 */
		public Collection<String> getTimeZones(){
		logger.trace("getTimeZones()");
		if (userFilterService == null ) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getTimeZones returns '<>'", getTimeZones_rmq());
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null ) {
					if (!ie_error) {
						statsService.addStat("userFilterService.getTimeZones", "rmq", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("userFilterService.getTimeZones", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else { 
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getTimeZones returns '<>'", getTimeZones_local());
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null ) {
					if (!ie_error) {
						statsService.addStat("userFilterService.getTimeZones", "local", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("userFilterService.getTimeZones", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}		
	}
	private Collection<String> getTimeZones_rmq() {
		logger.info("getTimeZones_rmq()");
		// Operations without parameters still send an array, just an empty one.
		Object[] array = new Object[]{};
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The generic cast checks only that the reply is a Collection; a non-String element fails
		// later, when a caller reads it as a String.
		return logger.infoExit("getTimeZones_rmq returns '<>'", (Collection<String>) invoker.synchronousInvoke(array,"getTimeZones", routingKey,false));
	}

		/**
		 * Same pattern again, under the key "userFilterService.getDefaultTimeZones".
		 */
		public Collection<String> getDefaultTimeZones(){
		logger.trace("getDefaultTimeZones()");
		if (userFilterService == null ) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getDefaultTimeZones returns '<>'", getDefaultTimeZones_rmq());
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null ) {
					if (!ie_error) {
						statsService.addStat("userFilterService.getDefaultTimeZones", "rmq", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("userFilterService.getDefaultTimeZones", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		} else { 
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getDefaultTimeZones returns '<>'", getDefaultTimeZones_local());
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null ) {
					if (!ie_error) {
						statsService.addStat("userFilterService.getDefaultTimeZones", "local", false, start, System.nanoTime()-start);
					} else {
						statsService.addStat("userFilterService.getDefaultTimeZones", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}		
	}
	private Collection<String> getDefaultTimeZones_rmq() {
		logger.info("getDefaultTimeZones_rmq()");
		Object[] array = new Object[]{};
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getDefaultTimeZones_rmq returns '<>'", (Collection<String>) invoker.synchronousInvoke(array,"getDefaultTimeZones", routingKey,false));
	}

	/**
	 * Builds a ServiceContext that names the IUserFilterService interface and the given operation,
	 * with the LOCAL protocol.
	 */
	private ServiceContext createSyncInvokeContext(String operationName) {
		ServiceContext context = new ServiceContext();
    	context.setServiceInterfaceName(serviceName);
    	context.setOperationName(operationName);
    	context.setProtocolEnum(ProtocolEnum.LOCAL);
		return context;
	}

	private UserFilter getUserFilter_local(Long tenantId, Long userId) {
		try {
			// Turns a null service into an F9RuntimeException with a retry message instead of a
			// NullPointerException.
			if (userFilterService == null) {
				logger.trace("service userFilterService not initialized yet.");
				throw new F9RuntimeException("userFilterService is initializing now, please retry in few seconds.");
			}
			return userFilterService.getUserFilter(tenantId, userId);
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
	 * Applies the same guard and exception handling as getUserFilter_local, returning the local
	 * bean's time zone collection.
	 */
	private Collection<String> getTimeZones_local() {
		try {
			if (userFilterService == null) {
				logger.trace("service userFilterService not initialized yet.");
				throw new F9RuntimeException("userFilterService is initializing now, please retry in few seconds.");
			}
			return userFilterService.getTimeZones();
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
	 * Applies the same guard and exception handling again, for the default time zones.
	 */
	private Collection<String> getDefaultTimeZones_local() {
		try {
			if (userFilterService == null) {
				logger.trace("service userFilterService not initialized yet.");
				throw new F9RuntimeException("userFilterService is initializing now, please retry in few seconds.");
			}
			return userFilterService.getDefaultTimeZones();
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
