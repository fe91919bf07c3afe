/*
 * Implements IDraftContentService by sending each of five draft operations either to an in-process
 * delegate or, when no delegate is set, over RabbitMQ through a RabbitMQServiceInvoker.
 * initialize() picks the delegate and the invoker from the Spring context, and the setters can
 * supply them too; one of the two must be present before any operation runs. Each public method
 * routes on whether draftContentService is null, times the call with System.nanoTime, and records
 * a stat tagged "rmq" or "local" with an error flag when statsService is present. The _rmq helpers
 * pack the arguments into an Object array and call synchronousInvoke with the operation name. The
 * _local helpers log any failure and rethrow it as F9RuntimeException.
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
	/**
	 * The logger category is the class name under the "freedom.initprocessor." prefix, so logging
	 * configuration has to use that full name to change this class's output.
	 */
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + DraftContentServiceClient.class.getName());
   /**
    * Interface name written into each ServiceContext that createSyncInvokeContext builds.
    */
   private static String serviceName = "com.syratec.svc.draft.interfaces.IDraftContentService";

	/**
	 * Injected by bean name and may be null; every stat call below checks for null first, so
	 * without it calls still run but nothing is recorded.
	 */
	@Resource(name = "statServiceImpl")
	private IStatService statsService;

	/**
	 * Used only on the remote path, which is taken when draftContentService is null; the _rmq
	 * helpers use it without a null check.
	 */
	private RabbitMQServiceInvoker invoker;

	/**
	 * Acts as the routing switch: when non-null every operation runs in-process through it, and
	 * when null every operation goes through invoker.
	 */
	private IDraftContentService draftContentService;

	public IDraftContentService getDraftContentService() {
		logger.trace("getDraftContentService()");
		return logger.traceExit("getDraftContentService returns '<>'", draftContentService);
	}

	/**
	 * A delegate set here before initialize() is kept, because initialize() only looks up beans
	 * while this field is still null.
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
	 * A value set here is replaced if initialize() later finds the
	 * draftContentServiceRabbitMQServiceInvoker bean.
	 */
	public void setInvoker(RabbitMQServiceInvoker invoker) {
		logger.trace("setInvoker(invoker='<>')", invoker);
		this.invoker = invoker;
		logger.traceExit("setInvoker returns", null);
	}

	/**
	 * Resolves the delegate, preferring the draftContentServiceProxy bean over
	 * draftContentServiceImpl, and then the invoker; it fails fast if neither can be found.
	 */
	public void initialize() {
		logger.trace("initialize()");
		if(draftContentService == null && SpringApplicationContext.containsBean("draftContentServiceProxy")) {
			draftContentService = (IDraftContentService)SpringApplicationContext.getBean("draftContentServiceProxy");
		}
		if(draftContentService == null && SpringApplicationContext.containsBean("draftContentServiceImpl")) {
			draftContentService = (IDraftContentService)SpringApplicationContext.getBean("draftContentServiceImpl");
		}
      // Unlike the delegate lookups, this one has no null guard, so the context bean overwrites
      // any invoker injected earlier.
      if(SpringApplicationContext.containsBean("draftContentServiceRabbitMQServiceInvoker")) {
			invoker = (RabbitMQServiceInvoker) SpringApplicationContext.getBean("draftContentServiceRabbitMQServiceInvoker");
		}
		// Having both is allowed; the delegate then wins every call and the invoker is never used.
		if(invoker == null && draftContentService == null) {
			throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
		}
		logger.traceExit("initialize returns", null);
	}

	@Override
	public void deleteDraftContent(String interactionId) {
		logger.trace("deleteDraftContent(interactionId='<>')", interactionId);
		if(draftContentService == null) {
			long start = System.nanoTime();
			// Lets the finally block know whether the call threw, so the stat can be recorded with
			// the error flag set.
			boolean ie_error = false;
			try {
				deleteDraftContent_rmq(interactionId);
			} catch(Throwable ex) {
				ie_error = true;
				// Rethrowing the caught Throwable compiles without a throws clause because the try
				// body throws no checked exceptions, so Java's precise rethrow applies.
				throw ex;
			} finally {
				// This sits in finally, so a stat is written on success and on failure alike. The
				// arguments are the key, the channel, the error flag, the start reading and the
				// elapsed nanoseconds. For example, a call that starts at 1,000,000 and ends at
				// 3,500,000 records 2,500,000. The start value is a monotonic nanoTime reading,
				// not epoch time.
				if(statsService != null) {
					if(!ie_error) {
						statsService.addStat("draftContentService.deleteDraftContent", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("draftContentService.deleteDraftContent", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				deleteDraftContent_local(interactionId);
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(statsService != null) {
					if(!ie_error) {
						statsService.addStat("draftContentService.deleteDraftContent", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("draftContentService.deleteDraftContent", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("deleteDraftContent returns", null);
	}

	/**
	 * The array holds the arguments in the interface method's parameter order, and the remote side
	 * receives them in that order. Because the call is synchronous, a remote failure surfaces here
	 * and is counted by the caller as an rmq error.
	 */
	private void deleteDraftContent_rmq(String interactionId) {
		logger.info("deleteDraftContent_rmq(interactionId='<>')", interactionId);
		Object[] array = new Object[1];
		array[0] = interactionId;
      // The routing key is built from null on every remote call, so each operation uses the same
      // key.
      String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "deleteDraftContent", routingKey, false);
		logger.infoExit("deleteDraftContent_rmq returns", null);
	}

	@Override
	public void upsertDraftContent(String agentId, String interactionId, Reader content) {
		logger.trace("upsertDraftContent(agentId='<>', interactionId='<>', content='<>')", agentId, interactionId, content);
		if(draftContentService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				upsertDraftContent_rmq(agentId, interactionId, content);
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(statsService != null) {
					if(!ie_error) {
						statsService.addStat("draftContentService.upsertDraftContent", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("draftContentService.upsertDraftContent", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				upsertDraftContent_local(agentId, interactionId, content);
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(statsService != null) {
					if(!ie_error) {
						statsService.addStat("draftContentService.upsertDraftContent", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("draftContentService.upsertDraftContent", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("upsertDraftContent returns", null);
	}

	private void upsertDraftContent_rmq(String agentId, String interactionId, Reader content) {
		logger.info("upsertDraftContent_rmq(agentId='<>', interactionId='<>', content='<>')", agentId, interactionId, content);
		// The three slots follow the parameter order agentId, interactionId, content; reordering
		// them would swap the arguments on the remote side.
		Object[] array = new Object[3];
		array[0] = agentId;
		array[1] = interactionId;
		array[2] = content;
      String routingKey = RoutingKey.buildRouitingKey(null);
		// The result of synchronousInvoke is ignored because upsert returns nothing.
		invoker.synchronousInvoke(array, "upsertDraftContent", routingKey, false);
		logger.infoExit("upsertDraftContent_rmq returns", null);
	}

	@Override
	public boolean canWriteDraft(String agentId, String interactionId) {
		logger.trace("canWriteDraft(agentId='<>', interactionId='<>')", agentId, interactionId);
		if(draftContentService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// traceExit hands its second argument back, so the result can be logged and
				// returned in one expression.
				return logger.traceExit("canWriteDraft returns '<>'", canWriteDraft_rmq(agentId, interactionId));
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(statsService != null) {
					if(!ie_error) {
						statsService.addStat("draftContentService.canWriteDraft", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("draftContentService.canWriteDraft", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("canWriteDraft returns '<>'", canWriteDraft_local(agentId, interactionId));
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(statsService != null) {
					if(!ie_error) {
						statsService.addStat("draftContentService.canWriteDraft", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("draftContentService.canWriteDraft", "local", true, start, System.nanoTime() - start);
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
		// Casting the Object reply to boolean unboxes it. A null reply throws NullPointerException
		// and a non-Boolean reply throws ClassCastException, and either one is recorded by the
		// caller as a failed rmq call.
		return logger.infoExit("canWriteDraft_rmq returns '<>'", (boolean)invoker.synchronousInvoke(array,"canWriteDraft", routingKey, false));
	}

	@Override
	public Response getDraftContent(String agentId, String interactionId) {
		logger.trace("getDraftContent(agentId='<>', interactionId='<>')", agentId, interactionId);
		if(draftContentService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getDraftContent returns '<>'", getDraftContent_rmq(agentId, interactionId));
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(statsService != null) {
					if(!ie_error) {
						statsService.addStat("draftContentService.getDraftContent", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("draftContentService.getDraftContent", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getDraftContent returns '<>'", getDraftContent_local(agentId, interactionId));
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(statsService != null) {
					if(!ie_error) {
						statsService.addStat("draftContentService.getDraftContent", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("draftContentService.getDraftContent", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	private Response getDraftContent_rmq(String agentId, String interactionId) {
		logger.info("getDraftContent_rmq(agentId='<>', interactionId='<>')", agentId, interactionId);
		Object[] array = new Object[2];
		array[0] = agentId;
		array[1] = interactionId;
      String routingKey = RoutingKey.buildRouitingKey(null);
		// A reference cast, so a null reply passes through as null, while a reply of another type
		// throws ClassCastException.
		return logger.infoExit("getDraftContent_rmq returns '<>'", (Response)invoker.synchronousInvoke(array,"getDraftContent", routingKey, false));
	}

	@Override
	public boolean canReadDraft(String agentId, String interactionId) {
		logger.trace("canReadDraft(agentId='<>', interactionId='<>')", agentId, interactionId);
		if(draftContentService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("canReadDraft returns '<>'", canReadDraft_rmq(agentId, interactionId));
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(statsService != null) {
					if(!ie_error) {
						statsService.addStat("draftContentService.canReadDraft", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("draftContentService.canReadDraft", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("canReadDraft returns '<>'", canReadDraft_local(agentId, interactionId));
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if(statsService != null) {
					if(!ie_error) {
						statsService.addStat("draftContentService.canReadDraft", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("draftContentService.canReadDraft", "local", true, start, System.nanoTime() - start);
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
		// Same unboxing rule as canWriteDraft_rmq: a missing or non-Boolean reply becomes an
		// exception, not false.
		return logger.infoExit("canReadDraft_rmq returns '<>'", (boolean)invoker.synchronousInvoke(array,"canReadDraft", routingKey, false));
	}

	/**
	 * Builds a context naming this service interface and the given operation, with protocol set to
	 * LOCAL.
	 */
	private ServiceContext createSyncInvokeContext(String operationName) {
		ServiceContext context = new ServiceContext();
		context.setServiceInterfaceName(serviceName);
		context.setOperationName(operationName);
		context.setProtocolEnum(ProtocolEnum.LOCAL);
		return context;
	}

	/**
	 * The public method only calls this while draftContentService is non-null; this check covers
	 * the field being cleared through the setter between that check and this call.
	 */
	private void deleteDraftContent_local(String interactionId) {
		try {
			if(draftContentService == null) {
				logger.trace("service draftContentService not initialized yet.");
				throw new F9RuntimeException("draftContentService is initializing now, please retry in few seconds.");
			}
			draftContentService.deleteDraftContent(interactionId);
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch(Throwable t) {
			logger.catching(t);
			if(t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Same guard and exception handling as deleteDraftContent_local, forwarding all three
	 * arguments unchanged.
	 */
	private void upsertDraftContent_local(String agentId, String interactionId, Reader content) {
		try {
			if(draftContentService == null) {
				logger.trace("service draftContentService not initialized yet.");
				throw new F9RuntimeException("draftContentService is initializing now, please retry in few seconds.");
			}
			draftContentService.upsertDraftContent(agentId, interactionId, content);
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch(Throwable t) {
			logger.catching(t);
			if(t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Returns the delegate's answer directly; failures follow the same logging and wrapping rules
	 * as the other local helpers.
	 */
	private boolean canWriteDraft_local(String agentId, String interactionId) {
		try {
			if(draftContentService == null) {
				logger.trace("service draftContentService not initialized yet.");
				throw new F9RuntimeException("draftContentService is initializing now, please retry in few seconds.");
			}
			return draftContentService.canWriteDraft(agentId, interactionId);
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch(Throwable t) {
			logger.catching(t);
			if(t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Returns the delegate's Response unchanged, including null; exceptions are logged and wrapped
	 * as in the other local helpers.
	 */
	private Response getDraftContent_local(String agentId, String interactionId) {
		try {
			if(draftContentService == null) {
				logger.trace("service draftContentService not initialized yet.");
				throw new F9RuntimeException("draftContentService is initializing now, please retry in few seconds.");
			}
			return draftContentService.getDraftContent(agentId, interactionId);
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch(Throwable t) {
			logger.catching(t);
			if(t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}

	/**
	 * Mirrors canWriteDraft_local for read permission, with the same null guard and exception
	 * wrapping.
	 */
	private boolean canReadDraft_local(String agentId, String interactionId) {
		try {
			if(draftContentService == null) {
				logger.trace("service draftContentService not initialized yet.");
				throw new F9RuntimeException("draftContentService is initializing now, please retry in few seconds.");
			}
			return draftContentService.canReadDraft(agentId, interactionId);
		} catch(F9RuntimeException f9ex) {
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch(Throwable t) {
			logger.catching(t);
			if(t.getCause() != null) {
				logger.catching(t.getCause());
			}
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
}
