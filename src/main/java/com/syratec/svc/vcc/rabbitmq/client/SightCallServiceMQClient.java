/*
 * Gives callers an ISightCallService for license operations. It either calls a local Spring bean
 * directly or sends each operation as a RabbitMQ request through the injected invoker.
 * initialize() sets the sightCallService field only when a bean named sightCallServiceImpl exists;
 * while the field is null, every call takes the RabbitMQ path. Each interface method times its
 * chosen path and, if a stat service is injected, records one stat per call, tagged rmq or local,
 * with an error flag. Replies from the queue arrive as Object and are cast to the interface's
 * return types, while local failures come out as F9RuntimeException.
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
import com.syratec.svc.vcc.interfaces.ISightCallService;

import java.util.Set;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SightCallServiceMQClient implements ISightCallService, IBeanInitProcessor {
	/**
	 * Same logger name prefix as the scheduled-task client, so one log category governs both.
	 */
	private static final Logger logger = LogManager
			.getLogger("freedom.mqclient." + SightCallServiceMQClient.class.getName());
	/**
	 * Interface name placed into each ServiceContext built by createSyncInvokeContext.
	 */
	private static String serviceName = "com.syratec.svc.vcc.interfaces.ISightCallService";
	private IStatService statsService;
	private RabbitMQServiceInvoker invoker;
	/**
	 * Null until initialize() finds the local bean; its nullness alone picks RabbitMQ or local
	 * mode on every call.
	 */
	private ISightCallService sightCallService;

	/**
	 * Optional collaborator: each stat write checks for null, so calls still work when no stat
	 * service is wired in.
	 */
	@Resource(name = "statServiceImpl")
	public void setStatisticsService(IStatService statsService) {
		this.statsService = statsService;
	}

	public ISightCallService getSightCallService() {
		return sightCallService;
	}

	public RabbitMQServiceInvoker getInvoker() {
		return invoker;
	}

	/**
	 * Must be set before any RabbitMQ-mode call, since the _rmq methods use the invoker without a
	 * null check.
	 */
	public void setInvoker(RabbitMQServiceInvoker invoker) {
		this.invoker = invoker;
	}

	@Override
	public void initialize() {
		// When the bean is absent the field keeps its null value and all calls stay on RabbitMQ.
		if (SpringApplicationContext.containsBean("sightCallServiceImpl")) {
			sightCallService = (ISightCallService) SpringApplicationContext.getBean("sightCallServiceImpl");
		}
	}

	@Override
	public void acquireLicense() {
		// The mode is chosen per call from the current field value.
		if (sightCallService == null) {
			/** This is RabbitMQ mode */
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				acquireLicense_rmq();
			} catch (Throwable ex) {
				ie_error = true;
				// The error flag is set before the finally block runs, so the stat marks this call
				// as failed; the same exception is rethrown unchanged.
				throw ex;
			} finally {
				// The key is the delegate name plus the operation, tagged rmq; start is the raw
				// nanoTime value and the last argument is the elapsed nanoseconds.
				if (this.statsService != null) {
					if (!ie_error)
						statsService.addStat("sightCallService.acquireLicense", "rmq", false, start,
								System.nanoTime() - start);
					else
						statsService.addStat("sightCallService.acquireLicense", "rmq", true, start,
								System.nanoTime() - start);
				}
			}
		} else {
			// This is local mode
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				acquireLicense_local();
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					// Same stat as the RabbitMQ branch but tagged local, keeping the two paths
					// apart in the statistics.
					if (!ie_error)
						statsService.addStat("sightCallService.acquireLicense", "local", false, start,
								System.nanoTime() - start);
					else
						statsService.addStat("sightCallService.acquireLicense", "local", true, start,
								System.nanoTime() - start);
				}
			}
		}
	}

	/** rabbitmq method */
	public void acquireLicense_rmq() {
		logger.entry();
		// The operation takes no parameters, but an empty array is still passed, since the invoker
		// takes its arguments as an array.
		Object[] array = new Object[0];
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The reply is discarded because acquireLicense is void; exceptions propagate to
		// acquireLicense for stat recording.
		invoker.synchronousInvoke(array, "acquireLicense", routingKey, false);
		logger.exit();
	}

	@Override
	public boolean hasLicense() {
		if (sightCallService == null) {
			/** This is RabbitMQ mode */
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The return expression runs first, then the finally block records the stat, then
				// the value goes back, so the recorded time covers the whole remote call.
				return hasLicense_rmq();
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error)
						statsService.addStat("sightCallService.hasLicense", "rmq", false, start,
								System.nanoTime() - start);
					else
						statsService.addStat("sightCallService.hasLicense", "rmq", true, start,
								System.nanoTime() - start);
				}
			}
		} else {
			// This is local mode
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return hasLicense_local();
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error)
						statsService.addStat("sightCallService.hasLicense", "local", false, start,
								System.nanoTime() - start);
					else
						statsService.addStat("sightCallService.hasLicense", "local", true, start,
								System.nanoTime() - start);
				}
			}
		}
	}

	/** rabbitmq method */
	public boolean hasLicense_rmq() {
		logger.entry();
		Object[] array = new Object[0];
		String routingKey = RoutingKey.buildRouitingKey(null);
		// Unboxing cast: the reply must be a Boolean. A null reply throws NullPointerException and
		// any other type throws ClassCastException, and hasLicense records either as an error.
		// logger.exit logs the value and returns it.
		return logger.exit((boolean) invoker.synchronousInvoke(array, "hasLicense", routingKey, false));
	}

	@Override
	public void releaseLicense() {
		if (sightCallService == null) {
			/** This is RabbitMQ mode */
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				releaseLicense_rmq();
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error)
						statsService.addStat("sightCallService.releaseLicense", "rmq", false, start,
								System.nanoTime() - start);
					else
						statsService.addStat("sightCallService.releaseLicense", "rmq", true, start,
								System.nanoTime() - start);
				}
			}
		} else {
			// This is local mode
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				releaseLicense_local();
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error)
						statsService.addStat("sightCallService.releaseLicense", "local", false, start,
								System.nanoTime() - start);
					else
						statsService.addStat("sightCallService.releaseLicense", "local", true, start,
								System.nanoTime() - start);
				}
			}
		}
	}

	/** rabbitmq method */
	public void releaseLicense_rmq() {
		logger.entry();
		Object[] array = new Object[0];
		String routingKey = RoutingKey.buildRouitingKey(null);
		// Same empty argument array and ignored reply as acquireLicense_rmq; only the operation
		// name differs.
		invoker.synchronousInvoke(array, "releaseLicense", routingKey, false);
		logger.exit();
	}

	@Override
	public int getLicensesInUse(String domainId) {
		if (sightCallService == null) {
			/** This is RabbitMQ mode */
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// As in hasLicense, the stat is written after the remote result is obtained and
				// before it is returned.
				return getLicensesInUse_rmq(domainId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error)
						statsService.addStat("sightCallService.getLicensesInUse", "rmq", false, start,
								System.nanoTime() - start);
					else
						statsService.addStat("sightCallService.getLicensesInUse", "rmq", true, start,
								System.nanoTime() - start);
				}
			}
		} else {
			// This is local mode
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return getLicensesInUse_local(domainId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error)
						statsService.addStat("sightCallService.getLicensesInUse", "local", false, start,
								System.nanoTime() - start);
					else
						statsService.addStat("sightCallService.getLicensesInUse", "local", true, start,
								System.nanoTime() - start);
				}
			}
		}
	}

	/** rabbitmq method */
	public int getLicensesInUse_rmq(String domainId) {
		logger.entry(domainId);
		Object[] array = new Object[1];
		// The domain id is the only argument and is sent as given, null included.
		array[0] = domainId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The reply must be an Integer to unbox to int; null or another type fails the cast and is
		// counted as an error by getLicensesInUse.
		return logger.exit((int) invoker.synchronousInvoke(array, "getLicensesInUse", routingKey, false));
	}

	@Override
	public Set<String> getLicensedUsersIds() {
		if (sightCallService == null) {
			/** This is RabbitMQ mode */
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return getLicensedUsersIds_rmq();
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error)
						statsService.addStat("sightCallService.getLicensedUsersIds", "rmq", false, start,
								System.nanoTime() - start);
					else
						statsService.addStat("sightCallService.getLicensedUsersIds", "rmq", true, start,
								System.nanoTime() - start);
				}
			}
		} else {
			// This is local mode
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return getLicensedUsersIds_local();
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error)
						statsService.addStat("sightCallService.getLicensedUsersIds", "local", false, start,
								System.nanoTime() - start);
					else
						statsService.addStat("sightCallService.getLicensedUsersIds", "local", true, start,
								System.nanoTime() - start);
				}
			}
		}
	}

	/** rabbitmq method */
	public Set<String> getLicensedUsersIds_rmq() {
		logger.entry();
		Object[] array = new Object[0];
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The cast to Set<String> is unchecked: only the Set type is verified here, so elements of
		// another type would fail later, where they are read as Strings.
		return logger.exit((Set<String>) invoker.synchronousInvoke(array, "getLicensedUsersIds", routingKey, false));
	}

	/**
	 * Builds a context with this interface name, the operation name and the LOCAL protocol.
	 */
	private ServiceContext createSyncInvokeContext(String operationName) {
		ServiceContext context = new ServiceContext();
		context.setServiceInterfaceName(serviceName);
		context.setOperationName(operationName);
		context.setProtocolEnum(ProtocolEnum.LOCAL);
		return context;
	}

	/** local method */
	public void acquireLicense_local() {

		logger.entry();
		createSyncInvokeContext("acquireLicense");
		Object returnObject = null;
		try {
			// The _local methods are public, so this check covers direct calls made while the
			// delegate is still null; the caller is told to retry.
			if (sightCallService == null) {
				logger.exit("service sightCallService not initialized yet.");
				throw new F9RuntimeException("sightCallService is initializing now, please retry in few seconds.");
			}
			sightCallService.acquireLicense();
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

	/** local method */
	public boolean hasLicense_local() {

		logger.entry();
		createSyncInvokeContext("hasLicense");
		Object returnObject = null;
		try {
			if (sightCallService == null) {
				logger.exit("service sightCallService not initialized yet.");
				throw new F9RuntimeException("sightCallService is initializing now, please retry in few seconds.");
			}
			// logger.exit logs the delegate's answer and returns it, so the boolean reaches the
			// caller as the delegate gave it.
			return logger.exit(sightCallService.hasLicense());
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

	/** local method */
	public void releaseLicense_local() {

		logger.entry();
		createSyncInvokeContext("releaseLicense");
		Object returnObject = null;
		try {
			if (sightCallService == null) {
				logger.exit("service sightCallService not initialized yet.");
				throw new F9RuntimeException("sightCallService is initializing now, please retry in few seconds.");
			}
			sightCallService.releaseLicense();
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

	/** local method */
	public int getLicensesInUse_local(String domainId) {

		logger.entry(domainId);
		createSyncInvokeContext("getLicensesInUse");
		Object returnObject = null;
		try {
			if (sightCallService == null) {
				logger.exit("service sightCallService not initialized yet.");
				throw new F9RuntimeException("sightCallService is initializing now, please retry in few seconds.");
			}
			// The delegate's int is boxed for logging by logger.exit and unboxed again on return.
			return logger.exit(sightCallService.getLicensesInUse(domainId));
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

	/** local method */
	public Set<String> getLicensedUsersIds_local() {

		logger.entry();
		createSyncInvokeContext("getLicensedUsersIds");
		Object returnObject = null;
		try {
			if (sightCallService == null) {
				logger.exit("service sightCallService not initialized yet.");
				throw new F9RuntimeException("sightCallService is initializing now, please retry in few seconds.");
			}
			// The delegate's set is logged on exit and returned to the caller.
			return logger.exit(sightCallService.getLicensedUsersIds());
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex);
			returnObject = f9ex;
			logger.throwing(f9ex);
			throw f9ex;
		} catch (Throwable t) {
			// Failures from the delegate's set lookup come out as an F9RuntimeException, so
			// getLicensedUsersIds sees one exception type in local mode.
			logger.catching(t);
			returnObject = t;
			logger.throwing(t);
			throw new F9RuntimeException(t);
		}
	}
}
