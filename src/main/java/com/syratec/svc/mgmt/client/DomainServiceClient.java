/*
 * Routes each domain operation either to an in-process IDomainService or over RabbitMQ, and times
 * every call. initialize resolves the targets from the Spring context, unless the setters already
 * supplied them. After that, a null domainService sends every call through invoker, and a non-null
 * one sends it to the local *_local wrapper. Each public method records elapsed nanoseconds and an
 * error flag with statsService under "domainService.<operation>", tagged "rmq" or "local". The
 * local wrappers log failures and rethrow them as F9RuntimeException, while the RabbitMQ helpers
 * pass exceptions through unchanged.
 */
package com.syratec.svc.mgmt.client;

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
import com.syratec.svc.mgmt.interfaces.IDomainService;

import java.util.Collection;

import javax.annotation.Resource;

public class DomainServiceClient implements IDomainService, IBeanInitProcessor {

	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + DomainServiceClient.class.getName());
	/**
	 * Used by createSyncInvokeContext as the service interface name of the ServiceContext it
	 * builds.
	 */
	private static String serviceName = "com.syratec.svc.mgmt.interfaces.IDomainService";

	/**
	 * Each addStat call below is guarded by a null check, so with no stats service the operations
	 * still run and only the timing is skipped.
	 */
	@Resource(name="statServiceImpl")
	private IStatService statsService;

	/**
	 * Only used when domainService is null; the RabbitMQ helpers call it directly, so it must be
	 * set before such a call.
	 */
	private RabbitMQServiceInvoker invoker;
	/**
	 * Doubles as the routing switch: a non-null value makes every operation run locally, and null
	 * makes every operation go over RabbitMQ.
	 */
	private IDomainService domainService;

	public IDomainService getDomainService() {
		logger.trace("getDomainService()", new Object[0]);
	    return logger.traceExit("getDomainService returns '<>'", this.domainService);
	}

	public void setDomainService(IDomainService domainService) {
		logger.trace("setDomainService(domainService='<>')", new Object[] { domainService });
		this.domainService = domainService;
		logger.traceExit("setDomainService returns", null);
	}

	public RabbitMQServiceInvoker getInvoker() {
		logger.trace("getInvoker()", new Object[0]);
	    return logger.traceExit("getInvoker returns '<>'", this.invoker);
	}

	/**
	 * A value set here is replaced by initialize when the "domainServiceRabbitMQServiceInvoker"
	 * bean exists.
	 */
	public void setInvoker(RabbitMQServiceInvoker invoker) {
		logger.trace("setInvoker(invoker='<>')", new Object[] { invoker });
		this.invoker = invoker;
		logger.traceExit("setInvoker returns", null);
	}

	/**
	 * Looks up "domainServiceProxy" first and "domainServiceImpl" only if that is absent, so a
	 * proxy bean takes precedence and a service already set through setDomainService is kept.
	 */
	public void initialize() {
		logger.trace("initialize()", new Object[0]);

		if (domainService == null && SpringApplicationContext.containsBean("domainServiceProxy")) {
			domainService = (IDomainService) SpringApplicationContext.getBean("domainServiceProxy");
		}
		if (domainService == null && SpringApplicationContext.containsBean("domainServiceImpl")) {
			domainService = (IDomainService) SpringApplicationContext.getBean("domainServiceImpl");
		}
		// Unlike the service lookup, this is not guarded by a null check, so the bean always wins
		// over an invoker set earlier.
		if (SpringApplicationContext.containsBean("domainServiceRabbitMQServiceInvoker")) {
			invoker = (RabbitMQServiceInvoker) SpringApplicationContext.getBean("domainServiceRabbitMQServiceInvoker");
		}
		// Fails at startup when neither target exists, since every operation would otherwise have
		// nowhere to go.
		if (invoker == null && domainService == null) {
			throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
		}

		logger.traceExit("initialize returns", null);
	}

	/**
	 * The local and RabbitMQ branches differ only in the call they make and the "local" or "rmq"
	 * tag in the stat.
	 */
	public void logoutAllUsers() {
		logger.trace("logoutAllUsers()", new Object[0]);

		if (domainService == null) {
			long start = System.nanoTime();
			// Set only in the catch block, so the finally block can tell a failed call from a
			// successful one without swallowing the exception.
			boolean ie_error = false;

			try {
				this.logoutAllUsers_rmq();
			}
			catch (Throwable ex) {
				ie_error = true;
				// The original throwable is rethrown unchanged, and the finally block still
				// records the stat with the error flag set.
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						// Duration is measured from the same start value, so a call started at
						// 1,000,000 ns and ending at 3,000,000 ns records start 1,000,000 and
						// duration 2,000,000.
						statsService.addStat("domainService.logoutAllUsers", "rmq", false, start, System.nanoTime() - start);
					}
					else {
						statsService.addStat("domainService.logoutAllUsers", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;

			try {
				this.logoutAllUsers_local();
			}
			catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("domainService.logoutAllUsers", "local", false, start, System.nanoTime() - start);
					}
					else {
						statsService.addStat("domainService.logoutAllUsers", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}

		logger.traceExit("logoutAllUsers returns", null);
	}

	/**
	 * The operation takes no arguments, so an empty argument array is sent with the operation
	 * name.
	 */
	private void logoutAllUsers_rmq() {
		logger.info("logoutAllUsers_rmq()", new Object[0]);

		Object[] array  = new Object[0];

		// The routing key is built with a null argument, so it does not depend on any parameter of
		// the call.
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "logoutAllUsers", routingKey, false);

		logger.infoExit("logoutAllUsers_rmq returns", null);
	}

	@SuppressWarnings("unchecked")
	public java.util.Collection<String> domainIds() {
		logger.trace("domainIds()", new Object[0]);

		if (domainService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;

			try {
				return logger.traceExit("domainIds returns '<>'", this.domainIds_rmq());
			}
			catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("domainService.domainIds", "rmq", false, start, System.nanoTime() - start);
					}
					else {
						statsService.addStat("domainService.domainIds", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;

			try {
				return logger.traceExit("domainIds returns '<>'", this.domainIds_local());
			}
			catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("domainService.domainIds", "local", false, start, System.nanoTime() - start);
					}
					else {
						statsService.addStat("domainService.domainIds", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	private java.util.Collection<String> domainIds_rmq() {
		logger.info("domainIds_rmq()", new Object[0]);

		Object[] array  = new Object[0];

		String routingKey = RoutingKey.buildRouitingKey(null);
		// The reply of synchronousInvoke is cast unchecked to Collection<String>, and its element
		// types are not checked here.
		return logger.infoExit("domainIds_rmq returns '<>'", (java.util.Collection<String>)invoker.synchronousInvoke(array, "domainIds", routingKey, false));
	}

	/**
	 * domainId is forwarded unchanged on both paths, and no null or format check is made here.
	 */
	public void logoutDomainUsers(String domainId) {
		logger.trace("logoutDomainUsers(domainId='<>')", new Object[] { domainId });

		if (domainService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;

			try {
				this.logoutDomainUsers_rmq(domainId);
			}
			catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("domainService.logoutDomainUsers", "rmq", false, start, System.nanoTime() - start);
					}
					else {
						statsService.addStat("domainService.logoutDomainUsers", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;

			try {
				this.logoutDomainUsers_local(domainId);
			}
			catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("domainService.logoutDomainUsers", "local", false, start, System.nanoTime() - start);
					}
					else {
						statsService.addStat("domainService.logoutDomainUsers", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}

		logger.traceExit("logoutDomainUsers returns", null);
	}

	private void logoutDomainUsers_rmq(String domainId) {
		logger.info("logoutDomainUsers_rmq(domainId='<>')", new Object[] { domainId });

		// The single slot carries domainId by position, matching the one parameter of
		// logoutDomainUsers.
		Object[] array  = new Object[1];
		array[0] = domainId;

		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "logoutDomainUsers", routingKey, false);

		logger.infoExit("logoutDomainUsers_rmq returns", null);
	}

	/**
	 * Builds a context naming this service's interface and the given operation, with the LOCAL
	 * protocol.
	 */
	private ServiceContext createSyncInvokeContext(String operationName) {
		ServiceContext context = new ServiceContext();
		context.setServiceInterfaceName(DomainServiceClient.serviceName);
		context.setOperationName(operationName);
		context.setProtocolEnum(ProtocolEnum.LOCAL);

		return context;
	}

	/**
	 * The null check throws a retry message. F9RuntimeException is rethrown as it is, after its
	 * cause (or the exception itself) is logged, and any other throwable is logged along with its
	 * cause and then wrapped.
	 */
	private void logoutAllUsers_local() {
		try {
			if (domainService == null) {
				logger.trace("service domainService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("domainService is initializing now, please retry in few seconds.");
			}
			else {
				domainService.logoutAllUsers();
			}
		}
		catch(F9RuntimeException f9ex) {
			// Logs the underlying cause when there is one, so the wrapped failure appears in the
			// log rather than the wrapper.
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch(Throwable throwable) {
			logger.catching(throwable);
			if (throwable.getCause() != null) {
				logger.catching(throwable.getCause());
			}
			// Wrapping gives callers a single unchecked exception type whatever the local
			// implementation threw.
			throw new F9RuntimeException(logger.throwing(throwable));
		}
	}

	/**
	 * Same null check, logging and wrapping as logoutAllUsers_local, but it returns the service's
	 * collection as it is.
	 */
	private java.util.Collection<String> domainIds_local() {
		try {
			if (domainService == null) {
				logger.trace("service domainService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("domainService is initializing now, please retry in few seconds.");
			}
			else {
				return domainService.domainIds();
			}
		}
		catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch(Throwable throwable) {
			logger.catching(throwable);
			if (throwable.getCause() != null) {
				logger.catching(throwable.getCause());
			}
			throw new F9RuntimeException(logger.throwing(throwable));
		}
	}

	/**
	 * Same handling as logoutAllUsers_local, with domainId passed straight to the service.
	 */
	private void logoutDomainUsers_local(String domainId) {
		try {
			if (domainService == null) {
				logger.trace("service domainService not initialized yet.", new Object[0]);
				throw new F9RuntimeException("domainService is initializing now, please retry in few seconds.");
			}
			else {
				domainService.logoutDomainUsers(domainId);
			}
		}
		catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		}
		catch(Throwable throwable) {
			logger.catching(throwable);
			if (throwable.getCause() != null) {
				logger.catching(throwable.getCause());
			}
			throw new F9RuntimeException(logger.throwing(throwable));
		}
	}
}
