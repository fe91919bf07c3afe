/*
 * Sends supervisor events (object removals and updates, user login and logout, station
 * disconnection) either to an in-process implementation or over RabbitMQ. initialize() must run
 * first. It fills the local delegate from the Spring context, taking a proxy bean over an impl
 * bean, and loads the invoker bean if one exists. Each public event method then uses the local
 * path whenever the delegate field is set, and the RabbitMQ path only when it is null. Every call
 * is timed and recorded as a success or error stat under its operation name. Local failures reach
 * the caller as F9RuntimeException, while invoker failures pass through unchanged.
 */
package com.syratec.svc.vcc.client;

import com.syratec.cc.interfaces.UserSessionValue;
import com.syratec.cc.objects.ObjectType;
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
import com.syratec.svc.vcc.interfaces.IVCCSupervisorEventProcessor;

import java.util.Collection;
import java.util.Set;

import javax.annotation.Resource;

public class VCCSupervisorEventProcessorClient implements IVCCSupervisorEventProcessor, IBeanInitProcessor {
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + VCCSupervisorEventProcessorClient.class.getName());
	/**
	 * Fully qualified interface name; read only by createSyncInvokeContext when it builds a
	 * ServiceContext.
	 */
	private static String serviceName = "com.syratec.svc.vcc.interfaces.IVCCSupervisorEventProcessor";

	/**
	 * Injected by bean name and may stay null; in that case every event method still runs but
	 * records no stats.
	 */
	@Resource(name = "statServiceImpl")
	private IStatService statsService;
	/**
	 * Sender for the remote path, used only while the local delegate is null; initialize()
	 * overwrites any value set through setInvoker when the named invoker bean exists.
	 */
	private RabbitMQServiceInvoker invoker;
	/**
	 * Local delegate; when non-null it takes every call, even if an invoker is also configured.
	 */
	private IVCCSupervisorEventProcessor vCCSupervisorEventProcessor;
	
	public VCCSupervisorEventProcessorClient() {
	}

	public IVCCSupervisorEventProcessor getVCCSupervisorEventProcessor() {
		logger.trace("getVCCSupervisorEventProcessor()");
		return logger.traceExit("getVCCSupervisorEventProcessor returns '<>'", vCCSupervisorEventProcessor);
	}
	/**
	 * A delegate set here before initialize() is kept, because initialize() looks up delegate
	 * beans only while this field is null.
	 */
	public void setVCCSupervisorEventProcessor(IVCCSupervisorEventProcessor vCCSupervisorEventProcessor) {
		logger.trace("setVCCSupervisorEventProcessor(vCCSupervisorEventProcessor='<>')", vCCSupervisorEventProcessor);
		this.vCCSupervisorEventProcessor = vCCSupervisorEventProcessor;
		logger.traceExit("setVCCSupervisorEventProcessor returns", null);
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
	 * Must run before any event method, and the lookup order matters. For example, if both the
	 * proxy and impl beans exist, the proxy is taken and the impl lookup is skipped, since the
	 * field is no longer null.
	 */
	public void initialize() {
		logger.trace("initialize()");
		//Choose correct service class call is needed
		if (vCCSupervisorEventProcessor == null && SpringApplicationContext.containsBean("vCCSupervisorEventProcessorProxy")) {
			vCCSupervisorEventProcessor = (IVCCSupervisorEventProcessor) SpringApplicationContext.getBean("vCCSupervisorEventProcessorProxy");
		}
		if (vCCSupervisorEventProcessor == null && SpringApplicationContext.containsBean("vCCSupervisorEventProcessorImpl")) {
			vCCSupervisorEventProcessor = (IVCCSupervisorEventProcessor) SpringApplicationContext.getBean("vCCSupervisorEventProcessorImpl");
		}
		
		// Unlike the delegate, the invoker is loaded whenever this bean exists, replacing a
		// setter-injected one; it is loaded even when a local delegate was found, though calls
		// then go local.
		if (SpringApplicationContext.containsBean("vCCSupervisorEventProcessorRabbitMQServiceInvoker")) {
			invoker = (RabbitMQServiceInvoker) SpringApplicationContext.getBean("vCCSupervisorEventProcessorRabbitMQServiceInvoker");
		}
		
		// Start-up fails when neither path is available, so after this at least one of the two
		// fields is non-null unless a setter clears it later.
		if (invoker == null && vCCSupervisorEventProcessor == null) {
			throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
		}
		logger.traceExit("initialize returns", null);
	}


	/**
	 * Dispatch rule shared by all five event methods: only the null test on the delegate decides
	 * the path, so setting a delegate moves all later calls to the local path.
	 */
	@Override
	public void objectRemoved(Long orgId, ObjectType objectType, Set<Long> objectNumbers) {
		logger.trace("objectRemoved(orgId='<>', objectType='<>', objectNumbers='<>')", orgId, objectType, objectNumbers);
		if (vCCSupervisorEventProcessor == null) {
			long start = System.nanoTime();
			// Records whether the call threw, so the finally block can choose the error flag; the
			// finally block runs on both outcomes.
			boolean ie_error = false;
			try {
				objectRemoved_rmq(orgId, objectType, objectNumbers);
			} catch (Throwable ex) {
				ie_error = true;
				// Rethrows the same object, so the caller sees the invoker's exception unchanged;
				// precise rethrow lets this compile without a throws clause because the try body
				// throws only unchecked exceptions.
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						// Stat arguments are the service.operation key, the path label, the error
						// flag, the start time and the elapsed nanoseconds; for example, start
						// 1,000 and end 4,500 record 3,500 with error false.
						statsService.addStat("vCCSupervisorEventProcessor.objectRemoved", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("vCCSupervisorEventProcessor.objectRemoved", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Any failure from here is already an F9RuntimeException, because
				// objectRemoved_local converts everything it catches into that type.
				objectRemoved_local(orgId, objectType, objectNumbers);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("vCCSupervisorEventProcessor.objectRemoved", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("vCCSupervisorEventProcessor.objectRemoved", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("objectRemoved returns", null);
	}
	
	/**
	 * Arguments are packed by position in the interface's parameter order (orgId, objectType,
	 * objectNumbers), and the operation is named by a plain string, so both must stay in step with
	 * the interface signature.
	 */
	private void objectRemoved_rmq(Long orgId, ObjectType objectType, Set<Long> objectNumbers) {
		logger.info("objectRemoved_rmq(orgId='<>', objectType='<>', objectNumbers='<>')", orgId, objectType, objectNumbers);
		Object[] array = new Object[3];
		array[0] = orgId;
		array[1] = objectType;
		array[2] = objectNumbers;
		// Built from the same null argument as in every other remote operation in this class.
		String routingKey = RoutingKey.buildRouitingKey(null);
		// Blocking call; the caller waits for it, and its time is included in the recorded stat.
		invoker.synchronousInvoke(array, "objectRemoved", routingKey, false);
		logger.infoExit("objectRemoved_rmq returns", null);
	}


	/**
	 * Same dispatch, timing and stat pattern as objectRemoved, recorded under
	 * vCCSupervisorEventProcessor.objectUpdated.
	 */
	@Override
	public void objectUpdated(Long orgId, ObjectType objectType, Collection<?> values) {
		logger.trace("objectUpdated(orgId='<>', objectType='<>', values='<>')", orgId, objectType, values);
		if (vCCSupervisorEventProcessor == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				objectUpdated_rmq(orgId, objectType, values);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("vCCSupervisorEventProcessor.objectUpdated", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("vCCSupervisorEventProcessor.objectUpdated", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				objectUpdated_local(orgId, objectType, values);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("vCCSupervisorEventProcessor.objectUpdated", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("vCCSupervisorEventProcessor.objectUpdated", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("objectUpdated returns", null);
	}
	
	/**
	 * This follows the same positional packing as objectRemoved_rmq. values is sent as the given
	 * Collection, so its elements must be transportable.
	 */
	private void objectUpdated_rmq(Long orgId, ObjectType objectType, Collection<?> values) {
		logger.info("objectUpdated_rmq(orgId='<>', objectType='<>', values='<>')", orgId, objectType, values);
		Object[] array = new Object[3];
		array[0] = orgId;
		array[1] = objectType;
		array[2] = values;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "objectUpdated", routingKey, false);
		logger.infoExit("objectUpdated_rmq returns", null);
	}


	/**
	 * Same pattern as objectRemoved, carrying only the session id.
	 */
	@Override
	public void userLogout(String sessionId) {
		logger.trace("userLogout(sessionId='<>')", sessionId);
		if (vCCSupervisorEventProcessor == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				userLogout_rmq(sessionId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("vCCSupervisorEventProcessor.userLogout", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("vCCSupervisorEventProcessor.userLogout", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				userLogout_local(sessionId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("vCCSupervisorEventProcessor.userLogout", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("vCCSupervisorEventProcessor.userLogout", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("userLogout returns", null);
	}
	
	private void userLogout_rmq(String sessionId) {
		logger.info("userLogout_rmq(sessionId='<>')", sessionId);
		// One-element array because the operation has one parameter; a null sessionId is still
		// sent as element 0.
		Object[] array = new Object[1];
		array[0] = sessionId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "userLogout", routingKey, false);
		logger.infoExit("userLogout_rmq returns", null);
	}


	/**
	 * Same pattern; on the remote path the whole UserSessionValue object is sent as the only
	 * argument.
	 */
	@Override
	public void userLogin(UserSessionValue sessionValue) {
		logger.trace("userLogin(sessionValue='<>')", sessionValue);
		if (vCCSupervisorEventProcessor == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				userLogin_rmq(sessionValue);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("vCCSupervisorEventProcessor.userLogin", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("vCCSupervisorEventProcessor.userLogin", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				userLogin_local(sessionValue);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("vCCSupervisorEventProcessor.userLogin", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("vCCSupervisorEventProcessor.userLogin", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("userLogin returns", null);
	}
	
	private void userLogin_rmq(UserSessionValue sessionValue) {
		logger.info("userLogin_rmq(sessionValue='<>')", sessionValue);
		Object[] array = new Object[1];
		array[0] = sessionValue;
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "userLogin", routingKey, false);
		logger.infoExit("userLogin_rmq returns", null);
	}


	/**
	 * Takes no arguments but is timed and recorded like the other events.
	 */
	@Override
	public void stationDisconnected() {
		logger.trace("stationDisconnected()");
		if (vCCSupervisorEventProcessor == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				stationDisconnected_rmq();
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("vCCSupervisorEventProcessor.stationDisconnected", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("vCCSupervisorEventProcessor.stationDisconnected", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				stationDisconnected_local();
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("vCCSupervisorEventProcessor.stationDisconnected", "local", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("vCCSupervisorEventProcessor.stationDisconnected", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("stationDisconnected returns", null);
	}
	
	private void stationDisconnected_rmq() {
		logger.info("stationDisconnected_rmq()");
		// An empty array, not null, is passed for this no-argument operation.
		Object[] array = new Object[0];
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array, "stationDisconnected", routingKey, false);
		logger.infoExit("stationDisconnected_rmq returns", null);
	}


	/**
	 * Builds a context naming this interface and the given operation, with the protocol set to
	 * LOCAL.
	 */
	private ServiceContext createSyncInvokeContext(String operationName) {
		ServiceContext context = new ServiceContext();
		context.setServiceInterfaceName(serviceName);
		context.setOperationName(operationName);
		context.setProtocolEnum(ProtocolEnum.LOCAL); //assume local
		return context;
	}
	
	/**
	 * Reached from objectRemoved only after it saw a non-null delegate; if the field is null at
	 * this point, the guard throws an F9RuntimeException asking the caller to retry.
	 */
	private void objectRemoved_local(Long orgId, ObjectType objectType, Set<Long> objectNumbers) {
		try {
			if (vCCSupervisorEventProcessor == null) {
				logger.trace("service vCCSupervisorEventProcessor not initialized yet.");
				throw new F9RuntimeException("vCCSupervisorEventProcessor is initializing now, please retry in few seconds.");
			}
			vCCSupervisorEventProcessor.objectRemoved(orgId, objectType, objectNumbers);
		} catch (F9RuntimeException f9ex) {
			// An F9RuntimeException, including the guard's own, is logged by its cause when it has
			// one, else by itself, and rethrown as the same object.
			logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			// Any other Throwable, Errors included, is logged together with its direct cause and
			// wrapped in a new F9RuntimeException, so callers of the local path see only that
			// type.
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Same guard and exception mapping as objectRemoved_local, forwarding the collection as given.
	 */
	private void objectUpdated_local(Long orgId, ObjectType objectType, Collection<?> values) {
		try {
			if (vCCSupervisorEventProcessor == null) {
				logger.trace("service vCCSupervisorEventProcessor not initialized yet.");
				throw new F9RuntimeException("vCCSupervisorEventProcessor is initializing now, please retry in few seconds.");
			}
			vCCSupervisorEventProcessor.objectUpdated(orgId, objectType, values);
		} catch (F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Same guard and exception mapping, forwarding the session id, null or not.
	 */
	private void userLogout_local(String sessionId) {
		try {
			if (vCCSupervisorEventProcessor == null) {
				logger.trace("service vCCSupervisorEventProcessor not initialized yet.");
				throw new F9RuntimeException("vCCSupervisorEventProcessor is initializing now, please retry in few seconds.");
			}
			vCCSupervisorEventProcessor.userLogout(sessionId);
		} catch (F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Same guard and exception mapping, forwarding the session value.
	 */
	private void userLogin_local(UserSessionValue sessionValue) {
		try {
			if (vCCSupervisorEventProcessor == null) {
				logger.trace("service vCCSupervisorEventProcessor not initialized yet.");
				throw new F9RuntimeException("vCCSupervisorEventProcessor is initializing now, please retry in few seconds.");
			}
			vCCSupervisorEventProcessor.userLogin(sessionValue);
		} catch (F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Same guard and exception mapping for the no-argument disconnect event.
	 */
	private void stationDisconnected_local() {
		try {
			if (vCCSupervisorEventProcessor == null) {
				logger.trace("service vCCSupervisorEventProcessor not initialized yet.");
				throw new F9RuntimeException("vCCSupervisorEventProcessor is initializing now, please retry in few seconds.");
			}
			vCCSupervisorEventProcessor.stationDisconnected();
		} catch (F9RuntimeException f9ex) {
			logger.catching((f9ex.getCause() == null) ? f9ex : f9ex.getCause());
			throw logger.throwing(f9ex);
		} catch (Throwable t) {
			logger.catching(t);
			if (t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
}
