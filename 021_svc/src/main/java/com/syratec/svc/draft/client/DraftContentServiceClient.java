/*
 * Implements the draft-content service by forwarding each call either to an in-process
 * IDraftContentService or, when none is set, over RabbitMQ through a RabbitMQServiceInvoker.
 * initialize must run before any call. It fills the two delegates from Spring beans and fails if
 * both are missing. Each public method picks its path by testing draftContentService and times the
 * delegated call with System.nanoTime. It then records a stat tagged "rmq" or "local" with an
 * error flag, rethrowing anything caught. The rmq helpers pack arguments into an Object array in
 * parameter order and name the remote operation, while the local helpers wrap other failures in
 * F9RuntimeException.
 */
package com.syratec.svc.draft.client;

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
import com.syratec.svc.draft.interfaces.IDraftContentService;

import java.io.Reader;

import javax.annotation.Resource;
import javax.ws.rs.core.Response;

public class DraftContentServiceClient implements IDraftContentService, IBeanInitProcessor {

	public IDraftContentService getDraftContentService() {
		logger.trace("getDraftContentService()");
		return logger.traceExit("getDraftContentService returns '<>'", draftContentService);
	}

	/**
	 * A value set here before initialize is kept, because initialize only looks up beans while the
	 * field is null; any non-null value sends every call down the local path.
	 */
	public void setDraftContentService(IDraftContentService draftContentService) {
		logger.trace("setDraftContentService(draftContentService='<>')", draftContentService);
		this.draftContentService = draftContentService;
		logger.traceExit("setDraftContentService returns", null);
	}

	public RabbitMQServiceInvoker getInvoker() {
		logger.trace("getInvoker()");
		return logger.traceExit("getInvoker returns '<>'", invoker);
	}

	/**
	 * initialize overwrites this whenever the draftContentServiceRabbitMQServiceInvoker bean
	 * exists, so a value set here survives only without that bean.
	 */
	public void setInvoker(RabbitMQServiceInvoker invoker) {
		logger.trace("setInvoker(invoker='<>')", invoker);
		this.invoker = invoker;
		logger.traceExit("setInvoker returns", null);
	}

	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + DraftContentServiceClient.class.getName());

	private static String serviceName = "com.syratec.svc.draft.interfaces.IDraftContentService";

	/**
	 * Injected by bean name; when it is null every public method still runs but records no stats.
	 */
	@Resource(name = "statServiceImpl")
	private IStatService statsService;

	/**
	 * Used only while draftContentService is null, so it must be set before any call made in that
	 * state.
	 */
	private RabbitMQServiceInvoker invoker;

	/**
	 * When non-null, all five operations run in-process and the invoker is ignored.
	 */
	private IDraftContentService draftContentService;

	/**
	 * Checks the proxy bean before the implementation bean, so with both beans present the proxy
	 * is used and the impl bean is never fetched.
	 */
	public void initialize() {
		logger.trace("initialize()");
		if (draftContentService == null && SpringApplicationContext.containsBean("draftContentServiceProxy")) {
			draftContentService = (IDraftContentService) SpringApplicationContext.getBean("draftContentServiceProxy");
		}
		if (draftContentService == null && SpringApplicationContext.containsBean("draftContentServiceImpl")) {
			draftContentService = (IDraftContentService) SpringApplicationContext.getBean("draftContentServiceImpl");
		}
		// Unlike the service lookup, this runs regardless of the current value, replacing any
		// invoker set through setInvoker.
		if (SpringApplicationContext.containsBean("draftContentServiceRabbitMQServiceInvoker")) {
			invoker = (RabbitMQServiceInvoker) SpringApplicationContext.getBean("draftContentServiceRabbitMQServiceInvoker");
		}

		// Having either delegate is enough; only when both are missing is the configuration
		// rejected.
		if (invoker == null && draftContentService == null) {
			throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
		}

		logger.traceExit("initialize returns", null);
	}

	/**
	 * The null test decides the path on every call, so changing draftContentService through the
	 * setter switches later calls between rmq and local.
	 */
	@Override
	public void deleteDraftContent(String interactionId) {
		logger.trace("deleteDraftContent(interactionId='<>')", interactionId);
		if (draftContentService == null) {
			long start = System.nanoTime();
			// Set only in the catch block, so the finally block can tell success from failure
			// without catching again.
			boolean ie_error = false;
			try {
				deleteDraftContent_rmq(interactionId);
			} catch (Throwable ex) {
				ie_error = true;
				// Rethrows the same throwable unchanged; the stat is still recorded in finally.
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						// Records the start timestamp and elapsed nanoseconds; a call starting at
						// 1,000 and ending at 2,501,000 stores an elapsed time of 2,500,000 with
						// the error flag false.
						statsService.addStat("draftContentService.deleteDraftContent", "rmq", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("draftContentService.deleteDraftContent", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				deleteDraftContent_local(interactionId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("draftContentService.deleteDraftContent", "local", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("draftContentService.deleteDraftContent", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
		logger.traceExit("deleteDraftContent returns", null);
	}

	private void deleteDraftContent_rmq(String interactionId) {
		logger.info("deleteDraftContent_rmq(interactionId='<>')", interactionId);
		// Argument positions must match the remote operation's parameter order.
		Object[] array = new Object[1];
		array[0] = interactionId;

		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "deleteDraftContent", routingKey, false);
		logger.infoExit("deleteDraftContent_rmq returns", null);
	}

	/**
	 * Same timing and stats pattern as deleteDraftContent, under the stat name
	 * draftContentService.upsertDraftContent.
	 */
	@Override
	public void upsertDraftContent(String agentId, String interactionId, java.io.Reader content) {
		logger.trace("upsertDraftContent(agentId='<>', interactionId='<>', content='<>')", agentId, interactionId, content);
		if (draftContentService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				upsertDraftContent_rmq(agentId, interactionId, content);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("draftContentService.upsertDraftContent", "rmq", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("draftContentService.upsertDraftContent", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				upsertDraftContent_local(agentId, interactionId, content);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("draftContentService.upsertDraftContent", "local", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("draftContentService.upsertDraftContent", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
		logger.traceExit("upsertDraftContent returns", null);
	}

	private void upsertDraftContent_rmq(String agentId, String interactionId, java.io.Reader content) {
		logger.info("upsertDraftContent_rmq(agentId='<>', interactionId='<>', content='<>')", agentId, interactionId, content);
		Object[] array = new Object[3];
		array[0] = agentId;
		array[1] = interactionId;
		// The Reader is placed in the array as-is; this method does not read from it.
		array[2] = content;

		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "upsertDraftContent", routingKey, false);
		logger.infoExit("upsertDraftContent_rmq returns", null);
	}

	/**
	 * The value is returned from inside try, so the finally block records the stat after both the
	 * delegate and traceExit have completed.
	 */
	@Override
	public javax.ws.rs.core.Response getDraftContent(String agentId, String interactionId) {
		logger.trace("getDraftContent(agentId='<>', interactionId='<>')", agentId, interactionId);
		if (draftContentService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getDraftContent returns '<>'", getDraftContent_rmq(agentId, interactionId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("draftContentService.getDraftContent", "rmq", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("draftContentService.getDraftContent", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getDraftContent returns '<>'", getDraftContent_local(agentId, interactionId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("draftContentService.getDraftContent", "local", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("draftContentService.getDraftContent", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	private javax.ws.rs.core.Response getDraftContent_rmq(String agentId, String interactionId) {
		logger.info("getDraftContent_rmq(agentId='<>', interactionId='<>')", agentId, interactionId);
		Object[] array = new Object[2];
		array[0] = agentId;
		array[1] = interactionId;

		String routingKey = RoutingKey.buildRouitingKey(null);
		// The invoker returns Object, so the reply is cast to Response here.
		return logger.infoExit("getDraftContent_rmq returns '<>'", (javax.ws.rs.core.Response) this.invoker.synchronousInvoke(array, "getDraftContent", routingKey, false));
	}

	@Override
	public boolean canWriteDraft(String agentId, String interactionId) {
		logger.trace("canWriteDraft(agentId='<>', interactionId='<>')", agentId, interactionId);
		if (draftContentService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("canWriteDraft returns '<>'", canWriteDraft_rmq(agentId, interactionId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("draftContentService.canWriteDraft", "rmq", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("draftContentService.canWriteDraft", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("canWriteDraft returns '<>'", canWriteDraft_local(agentId, interactionId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("draftContentService.canWriteDraft", "local", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("draftContentService.canWriteDraft", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	private boolean canWriteDraft_rmq(String agentId, String interactionId) {
		logger.info("canWriteDraft_rmq(agentId='<>', interactionId='<>')", agentId, interactionId);
		Object[] array = new Object[2];
		array[0] = agentId;
		array[1] = interactionId;

		String routingKey = RoutingKey.buildRouitingKey(null);
		// The Object reply is unboxed to boolean, so a null reply would throw
		// NullPointerException, which the caller then records as an error stat.
		return logger.infoExit("canWriteDraft_rmq returns '<>'", (boolean) ((boolean) invoker.synchronousInvoke(array, "canWriteDraft", routingKey, false)));
	}

	/**
	 * Mirrors canWriteDraft, with its own stat name draftContentService.canReadDraft.
	 */
	@Override
	public boolean canReadDraft(String agentId, String interactionId) {
		logger.trace("canReadDraft(agentId='<>', interactionId='<>')", agentId, interactionId);
		if (draftContentService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("canReadDraft returns '<>'", canReadDraft_rmq(agentId, interactionId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("draftContentService.canReadDraft", "rmq", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("draftContentService.canReadDraft", "rmq", true, start, (System.nanoTime() - start));
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("canReadDraft returns '<>'", canReadDraft_local(agentId, interactionId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("draftContentService.canReadDraft", "local", false, start, (System.nanoTime() - start));
					} else {
						statsService.addStat("draftContentService.canReadDraft", "local", true, start, (System.nanoTime() - start));
					}
				}
			}
		}
	}

	private boolean canReadDraft_rmq(String agentId, String interactionId) {
		logger.info("canReadDraft_rmq(agentId='<>', interactionId='<>')", agentId, interactionId);
		Object[] array = new Object[2];
		array[0] = agentId;
		array[1] = interactionId;

		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("canReadDraft_rmq returns '<>'", (boolean) ((boolean) invoker.synchronousInvoke(array, "canReadDraft", routingKey, false)));
	}

	/**
	 * Builds a ServiceContext naming this interface and the given operation with the LOCAL
	 * protocol.
	 */
	private ServiceContext createSyncInvokeContext(String operationName) {
		ServiceContext context = new ServiceContext();
		context.setServiceInterfaceName(this.serviceName);
		context.setOperationName(operationName);
		context.setProtocolEnum(ProtocolEnum.LOCAL);
		return context;
	}

	/**
	 * All local helpers share one error policy: F9RuntimeException is logged and rethrown
	 * unchanged, and any other throwable is logged with its direct cause and wrapped.
	 */
	private void deleteDraftContent_local(String interactionId) {
		try {
			// Gives the caller a retry message as an F9RuntimeException instead of a
			// NullPointerException when no local service is set.
			if (draftContentService == null) {
				logger.trace("service draftContentService not initialized yet.");
				throw new F9RuntimeException("draftContentService is initializing now, please retry in few seconds.");
			}
			draftContentService.deleteDraftContent(interactionId);
		} catch (F9RuntimeException f9ex) {
			// Logs the underlying cause when present, otherwise the exception itself, then
			// rethrows the same instance.
			logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause()!=null){
				logger.catching(t.getCause());
			}			
			// The original throwable is passed to the new F9RuntimeException, so both catch
			// branches surface failures as F9RuntimeException.
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Same null guard and error policy as deleteDraftContent_local, delegating the upsert.
	 */
	private void upsertDraftContent_local(String agentId, String interactionId, java.io.Reader content) {
		try {
			if (draftContentService == null) {
				logger.trace("service draftContentService not initialized yet.");
				throw new F9RuntimeException("draftContentService is initializing now, please retry in few seconds.");
			}
			draftContentService.upsertDraftContent(agentId, interactionId, content);
		} catch (F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause()!=null){
				logger.catching(t.getCause());
			}			
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private javax.ws.rs.core.Response getDraftContent_local(String agentId, String interactionId) {
		try {
			if (draftContentService == null) {
				logger.trace("service draftContentService not initialized yet.");
				throw new F9RuntimeException("draftContentService is initializing now, please retry in few seconds.");
			}
			return draftContentService.getDraftContent(agentId, interactionId);
		} catch (F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause()!=null){
				logger.catching(t.getCause());
			}			
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private boolean canWriteDraft_local(String agentId, String interactionId) {
		try {
			if (draftContentService == null) {
				logger.trace("service draftContentService not initialized yet.");
				throw new F9RuntimeException("draftContentService is initializing now, please retry in few seconds.");
			}
			return draftContentService.canWriteDraft(agentId, interactionId);
		} catch (F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause()!=null){
				logger.catching(t.getCause());
			}			
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	private boolean canReadDraft_local(String agentId, String interactionId) {
		try {
			if (draftContentService == null) {
				logger.trace("service draftContentService not initialized yet.");
				throw new F9RuntimeException("draftContentService is initializing now, please retry in few seconds.");
			}
			return draftContentService.canReadDraft(agentId, interactionId);
		} catch (F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause()!=null){
				logger.catching(t.getCause());
			}			
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

}
