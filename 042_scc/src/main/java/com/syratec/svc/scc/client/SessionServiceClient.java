/*
 * Client front for the session text service that sends each call either to an in-process
 * ISessionService or, when none was resolved, to a remote call over RabbitMQ through the invoker.
 * initialize() must run before any call: it looks up beans by name in the Spring application
 * context and throws if neither path is available. Each public method picks its path from whether
 * sessionService is null, times the call with System.nanoTime, and records a stat tagged "rmq" or
 * "local" with an error flag when a stats service was injected. The local helpers log failures and
 * rethrow them as F9RuntimeException.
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
import com.syratec.svc.scc.info.SessionTextBody;
import com.syratec.svc.scc.info.SessionTextInfo;
import com.syratec.svc.scc.interfaces.ISessionService;

import javax.annotation.Resource;

public class SessionServiceClient implements ISessionService, IBeanInitProcessor {

	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor."
			+ SessionServiceClient.class.getName());

	/**
	 * Interface name written into the ServiceContext that createSyncInvokeContext builds.
	 */
	private static String serviceName = "com.syratec.svc.scc.interfaces.ISessionService";

	/**
	 * Injected by bean name and may be null, so every stats call below is guarded by a null check.
	 */
	@Resource(name = "statServiceImpl")
	private IStatService statsService;

	private RabbitMQServiceInvoker invoker;

	/**
	 * When non-null, every public call runs locally; when null, calls go over RabbitMQ through
	 * invoker.
	 */
	private ISessionService sessionService;

	public ISessionService getSessionService() {
		logger.trace("getSessionService()");
		return logger.traceExit("getSessionService returns '<>'", sessionService);
	}

	public void setSessionService(ISessionService sessionService) {
		logger.trace("setSessionService(sessionService='<>')", sessionService);
		this.sessionService = sessionService;
		logger.traceExit("setSessionService returns", null);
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

	// Resolves a local service bean if present and the RabbitMQ invoker; at least one is required.
	public void initialize() {
		logger.trace("initialize()");
		// The proxy bean is tried before the impl bean, so if both exist the proxy wins; neither
		// lookup runs if a setter already supplied a service.
		if (sessionService == null && SpringApplicationContext.containsBean("sessionServiceProxy")) {
			sessionService = (ISessionService) SpringApplicationContext.getBean("sessionServiceProxy");
		}
		if (sessionService == null && SpringApplicationContext.containsBean("sessionServiceImpl")) {
			sessionService = (ISessionService) SpringApplicationContext.getBean("sessionServiceImpl");
		}
		// Unlike sessionService, the invoker is replaced from the context whenever this bean
		// exists, even if setInvoker was called earlier.
		if (SpringApplicationContext.containsBean("sessionServiceRabbitMQServiceInvoker")) {
			invoker = (RabbitMQServiceInvoker) SpringApplicationContext.getBean("sessionServiceRabbitMQServiceInvoker");
		}
		// Either path is enough; if both are present, the local service is used and the invoker
		// stays idle.
		if (invoker == null && sessionService == null) {
			throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
		}
		logger.traceExit("initialize returns", null);
	}

	public SessionTextInfo setSessionText(Long sessionId, SessionTextBody body) {
		logger.trace("setSessionText(sessionId='<>', body='<>')", sessionId, body);
		// If initialize has not run, invoker may also be null here and the remote helper would
		// fail on it.
		if (sessionService == null) {
			long start = System.nanoTime();
			// The catch sets the flag so the finally block records the failure, and it rethrows
			// the same throwable unchanged; the helpers throw only unchecked exceptions, so
			// rethrowing Throwable compiles.
			boolean ie_error = false;
			try {
				return logger.traceExit("setSessionText returns '<>'", setSessionText_rmq(sessionId, body));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						// The stat carries the start timestamp and the elapsed nanoseconds; for
						// example, a start of 1000 and an end of 4500 record a duration of 3500.
						statsService.addStat("sessionService.setSessionText", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("sessionService.setSessionText", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		// Only reached when sessionService is non-null, since the remote branch always returns or
		// throws.
		long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return logger.traceExit("setSessionText returns '<>'", setSessionText_local(sessionId, body));
		} catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (statsService != null) {
				if (!ie_error) {
					statsService.addStat("sessionService.setSessionText", "local", false, start, System.nanoTime() - start);
				} else {
					statsService.addStat("sessionService.setSessionText", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}

	private SessionTextInfo setSessionText_rmq(Long sessionId, SessionTextBody body) {
		logger.info("setSessionText_rmq(sessionId='<>', body='<>')", sessionId, body);
		// Arguments are packed in the order of the parameters, sessionId then body, and sent under
		// the operation name "setSessionText".
		Object[] array = new Object[2];
		array[0] = sessionId;
		array[1] = body;

		// Every remote operation in this class builds its routing key the same way, from a null
		// argument.
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The reply is cast to SessionTextInfo, so a reply of any other type throws
		// ClassCastException here.
		return logger.infoExit("setSessionText_rmq returns '<>'", (SessionTextInfo) invoker.synchronousInvoke(array, "setSessionText", routingKey, false));
	}

	/**
	 * This overload records its stats under the same "sessionService.setSessionText" name as the
	 * two-argument form, so both overloads add to one figure.
	 */
	public SessionTextInfo setSessionText(SessionTextBody body) {
		logger.trace("setSessionText(body='<>')", body);
		if (sessionService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("setSessionText returns '<>'", setSessionText_rmq(body));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("sessionService.setSessionText", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("sessionService.setSessionText", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return logger.traceExit("setSessionText returns '<>'", setSessionText_local(body));
		} catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (statsService != null) {
				if (!ie_error) {
					statsService.addStat("sessionService.setSessionText", "local", false, start, System.nanoTime() - start);
				} else {
					statsService.addStat("sessionService.setSessionText", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}

	private SessionTextInfo setSessionText_rmq(SessionTextBody body) {
		logger.info("setSessionText_rmq(body='<>')", body);
		// A one-element array carrying only the body; this length is the only difference from the
		// two-argument remote call.
		Object[] array = new Object[1];
		array[0] = body;

		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("setSessionText_rmq returns '<>'", (SessionTextInfo) invoker.synchronousInvoke(array, "setSessionText", routingKey, false));
	}

	/**
	 * Same routing and timing pattern as setSessionText, with stats recorded under
	 * "sessionService.getSessionText".
	 */
	public SessionTextInfo getSessionText(Long sessionId) {
		logger.trace("getSessionText(sessionId='<>')", sessionId);
		if (sessionService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getSessionText returns '<>'", getSessionText_rmq(sessionId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("sessionService.getSessionText", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("sessionService.getSessionText", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return logger.traceExit("getSessionText returns '<>'", getSessionText_local(sessionId));
		} catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (statsService != null) {
				if (!ie_error) {
					statsService.addStat("sessionService.getSessionText", "local", false, start, System.nanoTime() - start);
				} else {
					statsService.addStat("sessionService.getSessionText", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}

	private SessionTextInfo getSessionText_rmq(Long sessionId) {
		logger.info("getSessionText_rmq(sessionId='<>')", sessionId);
		Object[] array = new Object[1];
		array[0] = sessionId;

		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("getSessionText_rmq returns '<>'", (SessionTextInfo) invoker.synchronousInvoke(array, "getSessionText", routingKey, false));
	}

	/**
	 * Builds a context marked with the LOCAL protocol for the given operation.
	 */
	private ServiceContext createSyncInvokeContext(String operationName) {
		ServiceContext context = new ServiceContext();
		context.setServiceInterfaceName(serviceName);
		context.setOperationName(operationName);
		context.setProtocolEnum(ProtocolEnum.LOCAL);
		return context;
	}

	private SessionTextInfo setSessionText_local(Long sessionId, SessionTextBody body) {
		try {
			// Public callers only reach this helper with a non-null service; otherwise the message
			// asks the caller to retry.
			if (sessionService == null) {
				logger.trace("service sessionService not initialized yet.");
				throw new F9RuntimeException("sessionService is initializing now, please retry in few seconds.");
			}
			return sessionService.setSessionText(sessionId, body);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Same error handling as the two-argument helper, delegating to the body-only overload.
	 */
	private SessionTextInfo setSessionText_local(SessionTextBody body) {
		try {
			if (sessionService == null) {
				logger.trace("service sessionService not initialized yet.");
				throw new F9RuntimeException("sessionService is initializing now, please retry in few seconds.");
			}
			return sessionService.setSessionText(body);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Same error handling as the setter helpers, delegating the read to the local service.
	 */
	private SessionTextInfo getSessionText_local(Long sessionId) {
		try {
			if (sessionService == null) {
				logger.trace("service sessionService not initialized yet.");
				throw new F9RuntimeException("sessionService is initializing now, please retry in few seconds.");
			}
			return sessionService.getSessionText(sessionId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
}
