/*
 * Implements the attachment service interface as a client that runs each call either against an
 * in-process implementation or as a synchronous RabbitMQ request through an invoker. initialize()
 * looks up the implementation and invoker beans in the Spring context, and refuses to finish
 * unless at least one of them is found. Each public operation picks its path by one test: a
 * non-null attachmentService means the local path, otherwise the RabbitMQ path. When both are
 * present, local wins. Each operation times its call with System.nanoTime() and, when statsService
 * is injected, records one stat tagged "rmq" or "local" with a success or error flag.
 */
package com.syratec.svc.attachment.client;

import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.attachment.interfaces.IAttachmentService;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.media.convert.StreamingOutputInfo;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.scc.info.TimezoneInfo;

import javax.annotation.Resource;

public class AttachmentServiceClient implements IAttachmentService, IBeanInitProcessor {
	/**
	 * The logger name is the class name with a fixed prefix, so logging config can target it
	 * separately from other loggers.
	 */
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + AttachmentServiceClient.class.getName());
	/**
	 * Read only by createSyncInvokeContext, which stamps it on a ServiceContext as the interface
	 * name.
	 */
	private static String serviceName = "com.syratec.svc.attachment.interfaces.IAttachmentService";

	/**
	 * Injected by bean name. Every stats call checks it for null first, so without it operations
	 * still run and only the metrics are skipped.
	 */
	@Resource(name = "statServiceImpl")
	private IStatService statsService;

	/**
	 * Target of every *_rmq helper, which are only reached while attachmentService is null.
	 */
	private RabbitMQServiceInvoker invoker;
	/**
	 * Acts as the path switch for every operation: non-null sends calls to the local
	 * implementation, null sends them over RabbitMQ.
	 */
	private IAttachmentService attachmentService;

	public AttachmentServiceClient() {
		super();
	}

	public IAttachmentService getAttachmentService() {
		logger.trace("getAttachmentService()");
		return logger.traceExit("getAttachmentService returns '<>'", this.attachmentService);
	}

	/**
	 * A value set here before initialize() is kept, because initialize() only fills this field
	 * while it is still null.
	 */
	public void setAttachmentService(IAttachmentService attachmentService) {
		logger.trace("setAttachmentService(attachmentService='<>')", attachmentService);
		this.attachmentService = attachmentService;
		logger.traceExit("setAttachmentService returns", null);
	}

	public RabbitMQServiceInvoker getInvoker() {
		logger.trace("getInvoker()");
		return logger.traceExit("getInvoker returns '<>'", this.invoker);
	}

	/**
	 * initialize() replaces this value whenever the invoker bean exists in the context, so a value
	 * set here survives only if that bean is missing.
	 */
	public void setInvoker(RabbitMQServiceInvoker invoker) {
		logger.trace("setInvoker(invoker='<>')", invoker);
		this.invoker = invoker;
		logger.traceExit("setInvoker returns", null);
	}

	@Override
	public void initialize() {
		logger.trace("initialize()");
		// The proxy bean is tried before the implementation bean, so when a context defines both,
		// the proxy is used.
		if (this.attachmentService == null && SpringApplicationContext.containsBean("attachmentServiceProxy")) {
			this.attachmentService = (IAttachmentService) SpringApplicationContext.getBean("attachmentServiceProxy");
		}

		// Reached only if neither a setter nor the proxy lookup supplied an implementation.
		if (this.attachmentService == null && SpringApplicationContext.containsBean("attachmentServiceImpl")) {
			this.attachmentService = (IAttachmentService) SpringApplicationContext.getBean("attachmentServiceImpl");
		}

		// Unlike the service lookup, this does not check the field first, so the bean overwrites
		// any invoker set earlier.
		if (SpringApplicationContext.containsBean("attachmentServiceRabbitMQServiceInvoker")) {
			this.invoker = (RabbitMQServiceInvoker) SpringApplicationContext.getBean("attachmentServiceRabbitMQServiceInvoker");
		}

		// Fails startup only when no path exists. Having just the invoker is enough, and the
		// client then runs every call over RabbitMQ.
		if ((this.invoker == null) && (this.attachmentService == null)) {
			throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
		}
		logger.traceExit("initialize returns", null);
	}

	@Override
	public StreamingOutputInfo downloadUnassignedAttachment(String interactionId, String fileName) {
		logger.trace("downloadUnassignedAttachment(interactionId='<>', fileName='<>')", interactionId, fileName);

		// Null means no local implementation, so the call goes over RabbitMQ and its stat is
		// tagged "rmq".
		if (this.attachmentService == null) {
			long start = System.nanoTime();
			// Set only in the catch block so the finally block can tell success from failure. The
			// catch rethrows the same Throwable, so callers see the original exception.
			boolean ie_error = false;
			try {
				// traceExit returns its second argument, which lets the result be logged and
				// returned in one expression.
				return logger.traceExit("downloadUnassignedAttachment returns '<>'", this.downloadUnassignedAttachment_rmq(interactionId, fileName));
			} catch (Throwable ex) {
				ie_error = true;
				// Rethrowing a Throwable compiles here because Java's precise rethrow sees only
				// unchecked exceptions coming from the try body.
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						// The arguments are the operation key, the transport tag, the error flag,
						// the start time in nanoseconds and the elapsed nanoseconds. For example,
						// a call starting at 1000 and ending at 4000 records start 1000 and
						// duration 3000 with error false.
						statsService.addStat("attachmentService.downloadUnassignedAttachment", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("attachmentService.downloadUnassignedAttachment", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The local helper turns every failure into an F9RuntimeException, so an error
				// stat on this path always comes with that exception type.
				return logger.traceExit("downloadUnassignedAttachment returns '<>'", this.downloadUnassignedAttachment_local(interactionId, fileName));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("attachmentService.downloadUnassignedAttachment", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("attachmentService.downloadUnassignedAttachment", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	/**
	 * Packs the arguments into an array in the same order as the interface method's parameters,
	 * because the remote side receives them positionally.
	 */
	private StreamingOutputInfo downloadUnassignedAttachment_rmq(String interactionId, String fileName) {
		logger.info("downloadUnassignedAttachment_rmq(interactionId='<>', fileName='<>')", interactionId, fileName);
		Object[] array = new Object[2];
		array[0] = interactionId;
		array[1] = fileName;
		// A null argument yields the routing key that every RabbitMQ call in this class uses.
		String routingKey = RoutingKey.buildRouitingKey(null);
		StreamingOutputInfo result = null;
		// The operation name string has to match the interface method name. The reply is cast
		// without a check, so a reply of another type fails with ClassCastException.
		result = (StreamingOutputInfo) this.invoker.synchronousInvoke(array, "downloadUnassignedAttachment", routingKey, false);
		return logger.infoExit("downloadUnassignedAttachment_rmq returns '<>'", result);
	}

	@Override
	public StreamingOutputInfo downloadAttachmentById(String interactionId, String attachmentId, String fileName) {
		logger.trace("downloadAttachmentById(interactionId='<>', attachmentId='<>', fileName='<>')", interactionId, attachmentId, fileName);

		if (this.attachmentService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("downloadAttachmentById returns '<>'", this.downloadAttachmentById_rmq(interactionId, attachmentId, fileName));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("attachmentService.downloadAttachmentById", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("attachmentService.downloadAttachmentById", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("downloadAttachmentById returns '<>'", this.downloadAttachmentById_local(interactionId, attachmentId, fileName));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("attachmentService.downloadAttachmentById", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("attachmentService.downloadAttachmentById", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	private StreamingOutputInfo downloadAttachmentById_rmq(String interactionId, String attachmentId, String fileName) {
		logger.info("downloadAttachmentById_rmq(interactionId='<>', attachmentId='<>', fileName='<>')", interactionId, attachmentId, fileName);
		// Three slots in the order interactionId, attachmentId, fileName, matching the interface
		// signature.
		Object[] array = new Object[3];
		array[0] = interactionId;
		array[1] = attachmentId;
		array[2] = fileName;
		String routingKey = RoutingKey.buildRouitingKey(null);
		StreamingOutputInfo result = null;
		result = (StreamingOutputInfo) this.invoker.synchronousInvoke(array, "downloadAttachmentById", routingKey, false);
		return logger.infoExit("downloadAttachmentById_rmq returns '<>'", result);
	}

	@Override
	public void downloadEmail(String agentId, String interactionId, TimezoneInfo timezoneId) {
		logger.trace("downloadEmail(agentId='<>', interactionId='<>', timezoneId='<>')", agentId, interactionId, timezoneId);

		if (this.attachmentService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.downloadEmail_rmq(agentId, interactionId, timezoneId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("attachmentService.downloadEmail", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("attachmentService.downloadEmail", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.downloadEmail_local(agentId, interactionId, timezoneId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("attachmentService.downloadEmail", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("attachmentService.downloadEmail", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		// Reached only when neither path threw, so a failed call logs no trace exit.
		logger.traceExit("downloadEmail returns", null);
	}

	private void downloadEmail_rmq(String agentId, String interactionId, TimezoneInfo timezoneId) {
		logger.info("downloadEmail_rmq(agentId='<>', interactionId='<>', timezoneId='<>')", agentId, interactionId, timezoneId);
		Object[] array = new Object[3];
		array[0] = agentId;
		array[1] = interactionId;
		array[2] = timezoneId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The reply is ignored; only an exception from the invoker reaches the caller.
		this.invoker.synchronousInvoke(array, "downloadEmail", routingKey, false);
		logger.infoExit("downloadEmail_rmq returns", null);
	}

	@Override
	public boolean canDownloadEmailAttachment(String interactionId, String attachmentId) {
		logger.trace("canDownloadEmailAttachment(interactionId='<>', attachmentId='<>')", interactionId, attachmentId);

		if (this.attachmentService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("canDownloadEmailAttachment returns '<>'", this.canDownloadEmailAttachment_rmq(interactionId, attachmentId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("attachmentService.canDownloadEmailAttachment", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("attachmentService.canDownloadEmailAttachment", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("canDownloadEmailAttachment returns '<>'", this.canDownloadEmailAttachment_local(interactionId, attachmentId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("attachmentService.canDownloadEmailAttachment", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("attachmentService.canDownloadEmailAttachment", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	private boolean canDownloadEmailAttachment_rmq(String interactionId, String attachmentId) {
		logger.info("canDownloadEmailAttachment_rmq(interactionId='<>', attachmentId='<>')", interactionId, attachmentId);
		Object[] array = new Object[2];
		array[0] = interactionId;
		array[1] = attachmentId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		boolean result = false;
		// The reply is cast to Boolean and then unboxed. A null reply therefore throws
		// NullPointerException instead of returning false.
		result = (Boolean) this.invoker.synchronousInvoke(array, "canDownloadEmailAttachment", routingKey, false);
		return logger.infoExit("canDownloadEmailAttachment_rmq returns '<>'", result);
	}

	@Override
	public boolean canDownloadUnassignedEmailAttachment(String interactionId) {
		logger.trace("canDownloadUnassignedEmailAttachment(interactionId='<>')", interactionId);

		if (this.attachmentService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("canDownloadUnassignedEmailAttachment returns '<>'", this.canDownloadUnassignedEmailAttachment_rmq(interactionId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("attachmentService.canDownloadUnassignedEmailAttachment", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("attachmentService.canDownloadUnassignedEmailAttachment", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("canDownloadUnassignedEmailAttachment returns '<>'", this.canDownloadUnassignedEmailAttachment_local(interactionId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("attachmentService.canDownloadUnassignedEmailAttachment", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("attachmentService.canDownloadUnassignedEmailAttachment", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	private boolean canDownloadUnassignedEmailAttachment_rmq(String interactionId) {
		logger.info("canDownloadUnassignedEmailAttachment_rmq(interactionId='<>')", interactionId);
		Object[] array = new Object[1];
		array[0] = interactionId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		boolean result = false;
		// Unboxed like canDownloadEmailAttachment_rmq, so a null reply cannot become false.
		result = (Boolean) this.invoker.synchronousInvoke(array, "canDownloadUnassignedEmailAttachment", routingKey, false);
		return logger.infoExit("canDownloadUnassignedEmailAttachment_rmq returns '<>'", result);
	}

	@Override
	public StreamingOutputInfo downloadAttachment(String agentId, String interactionId, String fileName) {
		logger.trace("downloadAttachment(agentId='<>', interactionId='<>', fileName='<>')", agentId, interactionId, fileName);

		if (this.attachmentService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("downloadAttachment returns '<>'", this.downloadAttachment_rmq(agentId, interactionId, fileName));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("attachmentService.downloadAttachment", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("attachmentService.downloadAttachment", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("downloadAttachment returns '<>'", this.downloadAttachment_local(agentId, interactionId, fileName));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("attachmentService.downloadAttachment", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("attachmentService.downloadAttachment", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	private StreamingOutputInfo downloadAttachment_rmq(String agentId, String interactionId, String fileName) {
		logger.info("downloadAttachment_rmq(agentId='<>', interactionId='<>', fileName='<>')", agentId, interactionId, fileName);
		Object[] array = new Object[3];
		array[0] = agentId;
		array[1] = interactionId;
		array[2] = fileName;
		String routingKey = RoutingKey.buildRouitingKey(null);
		StreamingOutputInfo result = null;
		// Same cast as the other stream-returning calls; a null reply is returned to the caller as
		// null.
		result = (StreamingOutputInfo) this.invoker.synchronousInvoke(array, "downloadAttachment", routingKey, false);
		return logger.infoExit("downloadAttachment_rmq returns '<>'", result);
	}

	/**
	 * Builds a context that names this service interface and the given operation, and marks the
	 * protocol as LOCAL.
	 */
	private ServiceContext createSyncInvokeContext(String operationName) {
		ServiceContext context = new ServiceContext();
		context.setServiceInterfaceName(serviceName);
		context.setOperationName(operationName);
		context.setProtocolEnum(ProtocolEnum.LOCAL);
		return context;
	}

	/**
	 * Does the null check again even though the caller checked it, so a field cleared through
	 * setAttachmentService in between gives a retry message instead of a NullPointerException.
	 */
	private StreamingOutputInfo downloadUnassignedAttachment_local(String interactionId, String fileName) {
		try {
			if (this.attachmentService == null) {
				logger.trace("service attachmentService not initialized yet.");
				// This exception is caught by the F9RuntimeException handler just below, which
				// logs it and rethrows it unchanged.
				throw new F9RuntimeException("attachmentService is initializing now, please retry in few seconds.");
			}
			return this.attachmentService.downloadUnassignedAttachment(interactionId, fileName);
		} catch (F9RuntimeException f9ex) {
			// Logs the underlying cause when there is one, otherwise the exception itself, and
			// then rethrows the same instance so its message and cause are kept.
			logger.catching(f9ex.getCause() != null ? f9ex.getCause() : f9ex);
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
	 * Same guard and exception mapping as downloadUnassignedAttachment_local, delegating with the
	 * attachment id.
	 */
	private StreamingOutputInfo downloadAttachmentById_local(String interactionId, String attachmentId, String fileName) {
		try {
			if (this.attachmentService == null) {
				logger.trace("service attachmentService not initialized yet.");
				throw new F9RuntimeException("attachmentService is initializing now, please retry in few seconds.");
			}
			return this.attachmentService.downloadAttachmentById(interactionId, attachmentId, fileName);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() != null ? f9ex.getCause() : f9ex);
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
	 * Void variant of the same guard and exception mapping. Success simply returns after the
	 * delegate call.
	 */
	private void downloadEmail_local(String agentId, String interactionId, TimezoneInfo timezoneId) {
		try {
			if (this.attachmentService == null) {
				logger.trace("service attachmentService not initialized yet.");
				throw new F9RuntimeException("attachmentService is initializing now, please retry in few seconds.");
			}
			this.attachmentService.downloadEmail(agentId, interactionId, timezoneId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() != null ? f9ex.getCause() : f9ex);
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
	 * Returns the implementation's answer directly; failures are mapped to F9RuntimeException as
	 * in the other local helpers.
	 */
	private boolean canDownloadEmailAttachment_local(String interactionId, String attachmentId) {
		try {
			if (this.attachmentService == null) {
				logger.trace("service attachmentService not initialized yet.");
				throw new F9RuntimeException("attachmentService is initializing now, please retry in few seconds.");
			}
			return this.attachmentService.canDownloadEmailAttachment(interactionId, attachmentId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() != null ? f9ex.getCause() : f9ex);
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
	 * Single-argument variant of the local guard and exception mapping.
	 */
	private boolean canDownloadUnassignedEmailAttachment_local(String interactionId) {
		try {
			if (this.attachmentService == null) {
				logger.trace("service attachmentService not initialized yet.");
				throw new F9RuntimeException("attachmentService is initializing now, please retry in few seconds.");
			}
			return this.attachmentService.canDownloadUnassignedEmailAttachment(interactionId);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() != null ? f9ex.getCause() : f9ex);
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
	 * Delegates with agent id, interaction id and file name in interface order, under the same
	 * guard and exception mapping.
	 */
	private StreamingOutputInfo downloadAttachment_local(String agentId, String interactionId, String fileName) {
		try {
			if (this.attachmentService == null) {
				logger.trace("service attachmentService not initialized yet.");
				throw new F9RuntimeException("attachmentService is initializing now, please retry in few seconds.");
			}
			return this.attachmentService.downloadAttachment(agentId, interactionId, fileName);
		} catch (F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() != null ? f9ex.getCause() : f9ex);
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			// Wrapping means the public method's catch sees an F9RuntimeException and records the
			// "local" stat with the error flag set.
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
}
