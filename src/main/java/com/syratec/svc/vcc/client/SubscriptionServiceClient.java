/*
 * Exposes the subscription service to callers and sends each call either to an in-process
 * implementation or over RabbitMQ, timing every call. When subscriptionService is non-null, each
 * public method calls it through a matching *_local helper; otherwise it calls the *_rmq helper,
 * which sends the call through the invoker. The delegates come from the setters or from the Spring
 * context in initialize(). After each call, success or failure, a stat is recorded with the
 * operation name, the channel ("local" or "rmq"), an error flag, the start time and the elapsed
 * nanoseconds, but only when statsService is present.
 */
package com.syratec.svc.vcc.client;

import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.core.subscription.SubscriptionInfo;
import com.syratec.core.subscription.SubscriptionParameter;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.vcc.interfaces.ISubscriptionService;

import java.util.Collection;
import java.util.Map;

import javax.annotation.Resource;

public class SubscriptionServiceClient implements ISubscriptionService, IBeanInitProcessor {
	/**
	 * The logger category is the class name with a fixed prefix, so logging settings for that
	 * prefix also control this class's trace and info output.
	 */
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + SubscriptionServiceClient.class.getName());
	/**
	 * Used only by createSyncInvokeContext, as the interface name placed in the context.
	 */
	private static String serviceName = "com.syratec.svc.vcc.interfaces.ISubscriptionService";
	/**
	 * Injected by bean name. It may be absent, so every stat write checks it for null first.
	 */
	@Resource(name = "statServiceImpl")
	private IStatService statsService;
	private RabbitMQServiceInvoker invoker;
	/**
	 * Acts as the routing switch: non-null sends every public call to the local path, and null
	 * sends it to the RabbitMQ path through invoker.
	 */
	private ISubscriptionService subscriptionService;

	public ISubscriptionService getSubscriptionService() {
		logger.trace("getSubscriptionService()");
		return logger.traceExit("getSubscriptionService returns '<>'", subscriptionService);
	}

	public void setSubscriptionService(ISubscriptionService subscriptionService) {
		logger.trace("setSubscriptionService(subscriptionService='<>')", new Object[] { subscriptionService });
		this.subscriptionService = subscriptionService;
		logger.traceExit("setSubscriptionService returns", null);
	}

	public RabbitMQServiceInvoker getInvoker() {
		logger.trace("getInvoker()");
		return logger.traceExit("getInvoker returns '<>'", invoker);
	}

	public void setInvoker(RabbitMQServiceInvoker invoker) {
		logger.trace("setInvoker(invoker='<>')", new Object[] { invoker });
		this.invoker = invoker;
		logger.traceExit("setInvoker returns", null);
	}

	/**
	 * Resolves the delegates in a fixed order: a service already set by the setter is kept;
	 * otherwise the "subscriptionServiceProxy" bean is preferred over "subscriptionServiceImpl".
	 * Having both a service and an invoker is allowed, and the local service then wins.
	 */
	@Override
	public void initialize() {
		logger.trace("initialize()");
		// load proxy by rules.
		if (subscriptionService == null && SpringApplicationContext.containsBean("subscriptionServiceProxy")) {
			subscriptionService = (ISubscriptionService) SpringApplicationContext.getBean("subscriptionServiceProxy");
		}
		if (subscriptionService == null && SpringApplicationContext.containsBean("subscriptionServiceImpl")) {
			subscriptionService = (ISubscriptionService) SpringApplicationContext.getBean("subscriptionServiceImpl");
		}
		// This lookup has no null check, so if the bean exists it replaces an invoker set earlier
		// through setInvoker.
		if (SpringApplicationContext.containsBean("subscriptionServiceRabbitMQServiceInvoker")) {
			invoker = (RabbitMQServiceInvoker) SpringApplicationContext.getBean("subscriptionServiceRabbitMQServiceInvoker");
		}
		// For example, a context with neither subscription bean nor the invoker bean, and no
		// setters called, leaves both null and fails here at startup instead of at the first call.
		if ((invoker == null) && (subscriptionService == null)) {
			throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
		}
		logger.traceExit("initialize returns", null);
	}

	@Override
	public void dropUserSubscriptions() {
		logger.trace("dropUserSubscriptions()");
		// Same dispatch as the other public methods: a null local service means the call goes out
		// over RabbitMQ.
		if (this.subscriptionService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				dropUserSubscriptions_rmq();
			} catch (Throwable ex) {
				// The flag lets the finally block record the failure. Rethrowing a caught
				// Throwable compiles because the try body throws only unchecked exceptions, so the
				// method signature stays unchanged.
				ie_error = true;
				throw ex;
			} finally {
				// Runs on both success and failure. Elapsed time is the current nanoTime minus
				// start; for example, start 1000 and end 4500 records 3500 ns.
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("subscriptionService.dropUserSubscriptions", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("subscriptionService.dropUserSubscriptions", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				dropUserSubscriptions_local();
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("subscriptionService.dropUserSubscriptions", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("subscriptionService.dropUserSubscriptions", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("dropUserSubscriptions returns", null);
	}

	private void dropUserSubscriptions_rmq() {
		logger.info("dropUserSubscriptions_rmq()");
		// The remote operation takes no arguments, so an empty array is sent rather than null.
		Object[] args = new Object[0];
		// If the client is calling via RMQ, we set the RMQ routing key
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The operation name string must match the remote method name, because it is the only
		// thing identifying the target operation.
		invoker.synchronousInvoke(args, "dropUserSubscriptions", routingKey, false);
		logger.infoExit("dropUserSubscriptions_rmq returns", null);
	}

	@Override
	public SubscriptionInfo subscribe(String subscriptionId, Map<SubscriptionParameter, Object> parameters) {
		logger.trace("subscribe(subscriptionId='<>', parameters='<>')", subscriptionId, parameters);
		if (this.subscriptionService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// traceExit returns the value it logs, so the result is computed before finally
				// runs and the stat is recorded after the delegate returns.
				return logger.traceExit("subscribe returns '<>'", subscribe_rmq(subscriptionId, parameters));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("subscriptionService.subscribe", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("subscriptionService.subscribe", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The local call goes through subscribe_local, so an exception that is not an
				// F9RuntimeException reaches this catch already wrapped in one.
				return logger.traceExit("subscribe returns '<>'", subscribe_local(subscriptionId, parameters));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("subscriptionService.subscribe", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("subscriptionService.subscribe", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	private SubscriptionInfo subscribe_rmq(String subscriptionId, Map<SubscriptionParameter, Object> parameters) {
		logger.info("subscribe_rmq(subscriptionId='<>', parameters='<>')", subscriptionId, parameters);
		// Argument order must match the subscribe(subscriptionId, parameters) signature, since the
		// arguments travel by position.
		Object[] args = { subscriptionId, parameters };
		// If the client is calling via RMQ, we set the RMQ routing key
		String routingKey = RoutingKey.buildRouitingKey(null);
		// If the reply is not a SubscriptionInfo, the cast throws ClassCastException, which
		// subscribe records as an error stat and rethrows.
		return logger.infoExit("subscribe_rmq returns '<>'", (SubscriptionInfo) invoker.synchronousInvoke(args, "subscribe", routingKey, false));
	}

	@Override
	public SubscriptionInfo unsubscribe(String subscriptionId) {
		logger.trace("unsubscribe(subscriptionId='<>')", subscriptionId);
		if (this.subscriptionService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Any failure inside unsubscribe_rmq, including a failed cast of the reply, is
				// flagged and rethrown unchanged.
				return logger.traceExit("unsubscribe returns '<>'", unsubscribe_rmq(subscriptionId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("subscriptionService.unsubscribe", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("subscriptionService.unsubscribe", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("unsubscribe returns '<>'", unsubscribe_local(subscriptionId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("subscriptionService.unsubscribe", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("subscriptionService.unsubscribe", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	private SubscriptionInfo unsubscribe_rmq(String subscriptionId) {
		logger.info("unsubscribe_rmq(subscriptionId='<>')", subscriptionId);
		// The single argument is sent by position as the subscriptionId parameter.
		Object[] args = { subscriptionId };
		// If the client is calling via RMQ, we set the RMQ routing key
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("unsubscribe_rmq returns '<>'", (SubscriptionInfo) invoker.synchronousInvoke(args, "unsubscribe", routingKey, false));
	}

	@Override
	public Collection<SubscriptionInfo> getSubscriptions() {
		logger.trace("getSubscriptions()");
		// Routing follows the same null test on subscriptionService as the other public methods.
		if (this.subscriptionService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getSubscriptions returns '<>'", getSubscriptions_rmq());
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("subscriptionService.getSubscriptions", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("subscriptionService.getSubscriptions", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getSubscriptions returns '<>'", getSubscriptions_local());
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("subscriptionService.getSubscriptions", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("subscriptionService.getSubscriptions", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	private Collection<SubscriptionInfo> getSubscriptions_rmq() {
		logger.info("getSubscriptions_rmq()");
		Object[] args = new Object[0];
		// If the client is calling via RMQ, we set the RMQ routing key
		String routingKey = RoutingKey.buildRouitingKey(null);
		// This cast is unchecked: the elements are not checked to be SubscriptionInfo until the
		// caller reads them.
		return logger.infoExit("getSubscriptions_rmq returns '<>'", (Collection<SubscriptionInfo>) invoker.synchronousInvoke(args, "getSubscriptions", routingKey, false));
	}

	/**
	 * Builds a new context for each call that names the service interface and the operation and
	 * marks the protocol as LOCAL.
	 */
	private ServiceContext createSyncInvokeContext(String operationName) {
		ServiceContext context = new ServiceContext();
		context.setServiceInterfaceName(serviceName);
		context.setOperationName(operationName);
		context.setProtocolEnum(ProtocolEnum.LOCAL);
		return context;
	}

	/**
	 * Calls dropUserSubscriptions() on the local subscriptionService, wrapping
	 * failures in F9RuntimeException.
	 */
	private void dropUserSubscriptions_local() {
		try {
			// Guards direct calls made before a service is resolved; the message asks the caller
			// to retry later.
			if (subscriptionService == null) {
				logger.trace("service " + "subscriptionService" + " not initialized yet.");
				throw new F9RuntimeException("subscriptionService is initializing now, please retry in few seconds.");
			}
			// The explicit return ends the try block normally, so neither catch block runs on
			// success.
			subscriptionService.dropUserSubscriptions();
			return;
		} catch (F9RuntimeException f9ex) {
			// Logs the underlying cause when one is present, otherwise the exception itself, then
			// rethrows the same F9RuntimeException so it is not wrapped twice.
			logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			// Any other Throwable, including Errors, is logged along with its cause and wrapped as
			// the cause of a new F9RuntimeException; throwing() returns its argument, as its use
			// on the line above shows.
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Calls subscribe() on the local subscriptionService, wrapping failures in
	 * F9RuntimeException.
	 */
	private SubscriptionInfo subscribe_local(String subscriptionId, Map<SubscriptionParameter, Object> parameters) {
		try {
			if (subscriptionService == null) {
				logger.trace("service " + "subscriptionService" + " not initialized yet.");
				throw new F9RuntimeException("subscriptionService is initializing now, please retry in few seconds.");
			}
			// The delegate's result is returned unchanged; only failures are changed, by the catch
			// blocks below.
			return subscriptionService.subscribe(subscriptionId, parameters);
		} catch (F9RuntimeException f9ex) {
			// An F9RuntimeException from the delegate passes through as is, whether the
			// null-service guard threw it or the delegate did.
			logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Calls unsubscribe() on the local subscriptionService, wrapping failures
	 * in F9RuntimeException.
	 */
	private SubscriptionInfo unsubscribe_local(String subscriptionId) {
		try {
			if (subscriptionService == null) {
				logger.trace("service " + "subscriptionService" + " not initialized yet.");
				throw new F9RuntimeException("subscriptionService is initializing now, please retry in few seconds.");
			}
			// subscriptionId is passed through without a null check, so its handling depends on
			// the delegate.
			return subscriptionService.unsubscribe(subscriptionId);
		} catch (F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			// Both the throwable and its direct cause are logged; deeper causes are not logged
			// separately.
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Calls getSubscriptions() on the local subscriptionService, wrapping
	 * failures in F9RuntimeException.
	 */
	private Collection<SubscriptionInfo> getSubscriptions_local() {
		try {
			if (subscriptionService == null) {
				logger.trace("service " + "subscriptionService" + " not initialized yet.");
				throw new F9RuntimeException("subscriptionService is initializing now, please retry in few seconds.");
			}
			// The collection from the delegate is returned as is, with no copy or null
			// replacement.
			return subscriptionService.getSubscriptions();
		} catch (F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			// The wrapped throwable becomes the cause, so callers can still reach the original
			// through getCause().
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

}
