/*
 * Implements IAssistService as a client that sends each of its five operations either to an
 * in-process delegate or over RabbitMQ through a synchronous invoker. initialize() fills the
 * delegate and invoker fields from the Spring context, and those two fields are the only routing
 * state. Each public operation picks its path by whether assistService is null: the _rmq helper
 * packs the arguments in parameter order and calls invoker.synchronousInvoke, and the _local
 * helper calls the delegate. Both paths time the call and, when statsService is injected, record
 * it under "rmq" or "local" with an error flag. Setters can wire either field before initialize()
 * runs, and the operations assume one of the two is set.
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
import com.syratec.svc.scc.info.Assistance;
import com.syratec.svc.scc.interfaces.IAssistService;

import java.util.List;

import javax.annotation.Resource;

public class AssistServiceClient implements IAssistService, IBeanInitProcessor {
	
	private final static ILogger logger = Log4jLogger.build("freedom.initprocessor." + AssistServiceClient.class.getName());
	
	private static String serviceName = "com.syratec.svc.scc.interfaces.IAssistService";
	
	/**
	 * Injected by bean name and may be absent; every addStat call below checks it for null first,
	 * so stats are optional.
	 */
	@Resource(name = "statServiceImpl")
	private IStatService statsService;
	
	/**
	 * Returns the local delegate; while it is null, every operation takes the RabbitMQ path.
	 */
	public IAssistService getAssistService() {
		logger.trace("getAssistService()");
		return (IAssistService) logger.traceExit("getAssistService returns '<>'", assistService);
	}

	/**
	 * Setting a delegate before initialize() keeps it, because initialize() only looks one up
	 * while the field is still null.
	 */
	public void setAssistService(IAssistService assistService) {
		logger.trace("setAssistService(assistService='<>')", assistService);
		this.assistService = assistService;
		logger.traceExit("setAssistService returns", null);
	}

	/**
	 * Returns the invoker that the _rmq helpers use to send calls.
	 */
	public RabbitMQServiceInvoker getInvoker() {
		logger.trace("getInvoker()");
		return (RabbitMQServiceInvoker) logger.traceExit("getInvoker returns '<>'", invoker);
	}

	/**
	 * A value set here is replaced during initialize() whenever the context holds the invoker
	 * bean, since that lookup is not guarded by a null check.
	 */
	public void setInvoker(RabbitMQServiceInvoker invoker) {
		logger.trace("setInvoker(invoker='<>')", invoker);
		this.invoker = invoker;
		logger.traceExit("setInvoker returns", null);
	}

	/**
	 * Transport for the _rmq helpers; it must be non-null whenever assistService is null, or those
	 * helpers fail on dereference.
	 */
	private RabbitMQServiceInvoker invoker;
	/**
	 * Local implementation; its presence alone decides between the local and the RabbitMQ path in
	 * every public operation.
	 */
	private IAssistService assistService;

	@Override
	public void initialize() {
		logger.trace("initialize()");
		
		
		// The proxy bean is preferred: the implementation bean below is tried only if no delegate
		// was set and no proxy bean exists.
		if(this.assistService==null){
			if(SpringApplicationContext.containsBean("assistServiceProxy")){
				this.assistService = (IAssistService) SpringApplicationContext.getBean("assistServiceProxy");
			}
		}
		
		if(this.assistService==null){
			if(SpringApplicationContext.containsBean("assistServiceImpl")){
				this.assistService = (IAssistService) SpringApplicationContext.getBean("assistServiceImpl");
			}
		}
		
		// The invoker is looked up even when a delegate was found, so both may be set; in that
		// case the delegate wins in every operation.
		if(SpringApplicationContext.containsBean("assistServiceRabbitMQServiceInvoker")){
			this.invoker = (RabbitMQServiceInvoker) SpringApplicationContext.getBean("assistServiceRabbitMQServiceInvoker");
		}
		
		// Either one is enough; with neither, initialization fails at once instead of on the first
		// call.
		if(invoker==null && assistService==null){
			throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
		}
		logger.traceExit("initialize returns", null);
	}

	@Override
	public Assistance deleteAssistance(Long tenantId, Long assistId) {
		logger.trace("deleteAssistance(tenantId='<>', assistId='<>')", tenantId, assistId);
		// Example: with no local bean but the invoker bean present, assistService stays null and
		// this call goes to deleteAssistance_rmq.
		if (assistService == null) {
			// The start time is taken before the call, and the elapsed time is computed in
			// finally, so successful and failing calls are both measured.
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (Assistance) logger.traceExit("deleteAssistance returns '<>'", this.deleteAssistance_rmq(tenantId, assistId));
			} catch(Throwable ex) {
				// The flag only marks the stat as an error; the exception is rethrown unchanged.
				// Java allows rethrowing Throwable here because the try block throws no checked
				// exceptions.
				ie_error = true;
				throw ex;
			} finally {
				if (statsService!=null){
					if (!ie_error) {
						// Records key, transport, error flag, start time and elapsed nanoseconds.
						// For example, start 1000000 and finish 1250000 record 250000.
						statsService.addStat("assistService.deleteAssistance", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("assistService.deleteAssistance", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} 
		// Reached only when a delegate exists; it repeats the same timing and stat pattern under
		// the "local" label.
		long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return (Assistance) logger.traceExit("deleteAssistance returns '<>'",this.deleteAssistance_local(tenantId, assistId));
		} catch(Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (statsService!=null){
				if (!ie_error) {
					statsService.addStat("assistService.deleteAssistance", "local", false, start, System.nanoTime() - start);
				} else {
					statsService.addStat("assistService.deleteAssistance", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}
	
	/**
	 * Builds the remote call for deleteAssistance and needs invoker to be non-null.
	 */
	private Assistance deleteAssistance_rmq(Long tenantId, Long assistId) {
		logger.info("deleteAssistance_rmq(tenantId='<>', assistId='<>')", tenantId, assistId);
		// The array length equals the argument count, and the order must match the parameter order
		// of the remote operation: tenantId first, then assistId.
		Object[] array = new Object[2];
		int next = 0;
		array[next++] = tenantId;
		array[next++] = assistId;
		// Every _rmq helper builds its routing key the same way, from a null argument, so the key
		// does not depend on the arguments.
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The reply is cast to Assistance; a reply of any other type fails here with
		// ClassCastException before it is logged.
		return (Assistance) logger.infoExit("deleteAssistance_rmq returns '<>'", (Assistance) invoker.synchronousInvoke(array, "deleteAssistance",routingKey,false));
	}

	/**
	 * Same routing and stat pattern as deleteAssistance, keyed "assistService.postAssistance" and
	 * passing four arguments.
	 */
	@Override
	public Assistance postAssistance(Long tenantId, Long assistId, String value, String response) {
		logger.trace("postAssistance(tenantId='<>', assistId='<>', value='<>', response='<>')", tenantId, assistId, value, response);
		if (assistService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (Assistance) logger.traceExit("postAssistance returns '<>'", this.postAssistance_rmq(tenantId, assistId, value, response));
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService!=null){
					if (!ie_error) {
						statsService.addStat("assistService.postAssistance", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("assistService.postAssistance", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} 
		long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return (Assistance) logger.traceExit("postAssistance returns '<>'",this.postAssistance_local(tenantId, assistId, value, response));
		} catch(Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (statsService!=null){
				if (!ie_error) {
					statsService.addStat("assistService.postAssistance", "local", false, start, System.nanoTime() - start);
				} else {
					statsService.addStat("assistService.postAssistance", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}
	
	/**
	 * Sends postAssistance with four positional arguments through the invoker.
	 */
	private Assistance postAssistance_rmq(Long tenantId, Long assistId, String value, String response) {
		logger.info("postAssistance_rmq(tenantId='<>', assistId='<>', value='<>', response='<>')", tenantId, assistId, value, response);
		// Order is tenantId, assistId, value, response; swapping value and response would silently
		// swap them on the receiving side.
		Object[] array = new Object[4];
		int next = 0;
		array[next++] = tenantId;
		array[next++] = assistId;
		array[next++] = value;
		array[next++] = response;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return (Assistance) logger.infoExit("postAssistance_rmq returns '<>'", (Assistance) invoker.synchronousInvoke(array, "postAssistance",routingKey,false));
	}

	/**
	 * Same routing and stat pattern, keyed "assistService.getAssistances"; the list casts are
	 * unchecked, so element types are not verified here.
	 */
	@Override
	public List<Assistance> getAssistances(Long tenantId, boolean isVcc) {
		logger.trace("getAssistances(tenantId='<>', isVcc='<>')", tenantId, isVcc);
		if (assistService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (List<Assistance>) logger.traceExit("getAssistances returns '<>'", this.getAssistances_rmq(tenantId, isVcc));
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService!=null){
					if (!ie_error) {
						statsService.addStat("assistService.getAssistances", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("assistService.getAssistances", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} 
		long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return (List<Assistance>) logger.traceExit("getAssistances returns '<>'",this.getAssistances_local(tenantId, isVcc));
		} catch(Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (statsService!=null){
				if (!ie_error) {
					statsService.addStat("assistService.getAssistances", "local", false, start, System.nanoTime() - start);
				} else {
					statsService.addStat("assistService.getAssistances", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}
	
	/**
	 * Sends getAssistances through the invoker with two positional arguments.
	 */
	private List<Assistance> getAssistances_rmq(Long tenantId, boolean isVcc) {
		logger.info("getAssistances_rmq(tenantId='<>', isVcc='<>')", tenantId, isVcc);
		Object[] array = new Object[2];
		int next = 0;
		array[next++] = tenantId;
		// isVcc is autoboxed to Boolean so it fits in the Object array.
		array[next++] = isVcc;
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The reply must be a List; its elements are only checked when the caller reads them as
		// Assistance.
		return (List<Assistance>) logger.infoExit("getAssistances_rmq returns '<>'", (List<Assistance>) invoker.synchronousInvoke(array, "getAssistances",routingKey,false));
	}

	/**
	 * Same routing and stat pattern, keyed "assistService.getAssistance".
	 */
	@Override
	public Assistance getAssistance(Long tenantId, Long assistId) {
		logger.trace("getAssistance(tenantId='<>', assistId='<>')", tenantId, assistId);
		if (assistService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (Assistance) logger.traceExit("getAssistance returns '<>'", this.getAssistance_rmq(tenantId, assistId));
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService!=null){
					if (!ie_error) {
						statsService.addStat("assistService.getAssistance", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("assistService.getAssistance", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} 
		long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return (Assistance) logger.traceExit("getAssistance returns '<>'",this.getAssistance_local(tenantId, assistId));
		} catch(Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (statsService!=null){
				if (!ie_error) {
					statsService.addStat("assistService.getAssistance", "local", false, start, System.nanoTime() - start);
				} else {
					statsService.addStat("assistService.getAssistance", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}
	
	/**
	 * Sends getAssistance as tenantId then assistId, just like deleteAssistance except for the
	 * operation name.
	 */
	private Assistance getAssistance_rmq(Long tenantId, Long assistId) {
		logger.info("getAssistance_rmq(tenantId='<>', assistId='<>')", tenantId, assistId);
		Object[] array = new Object[2];
		int next = 0;
		array[next++] = tenantId;
		array[next++] = assistId;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return (Assistance) logger.infoExit("getAssistance_rmq returns '<>'", (Assistance) invoker.synchronousInvoke(array, "getAssistance",routingKey,false));
	}

	/**
	 * Same routing and stat pattern as postAssistance, keyed "assistService.putAssistance", with
	 * the same four arguments.
	 */
	@Override
	public Assistance putAssistance(Long tenantId, Long assistId, String value, String response) {
		logger.trace("putAssistance(tenantId='<>', assistId='<>', value='<>', response='<>')", tenantId, assistId, value, response);
		if (assistService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return (Assistance) logger.traceExit("putAssistance returns '<>'", this.putAssistance_rmq(tenantId, assistId, value, response));
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService!=null){
					if (!ie_error) {
						statsService.addStat("assistService.putAssistance", "rmq", false, start, System.nanoTime() - start);
					} else {
						statsService.addStat("assistService.putAssistance", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} 
		long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return (Assistance) logger.traceExit("putAssistance returns '<>'",this.putAssistance_local(tenantId, assistId, value, response));
		} catch(Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (statsService!=null){
				if (!ie_error) {
					statsService.addStat("assistService.putAssistance", "local", false, start, System.nanoTime() - start);
				} else {
					statsService.addStat("assistService.putAssistance", "local", true, start, System.nanoTime() - start);
				}
			}
		}
	}
	
	/**
	 * Sends putAssistance with the four arguments in the same order as postAssistance_rmq.
	 */
	private Assistance putAssistance_rmq(Long tenantId, Long assistId, String value, String response) {
		logger.info("putAssistance_rmq(tenantId='<>', assistId='<>', value='<>', response='<>')", tenantId, assistId, value, response);
		Object[] array = new Object[4];
		int next = 0;
		array[next++] = tenantId;
		array[next++] = assistId;
		array[next++] = value;
		array[next++] = response;
		String routingKey = RoutingKey.buildRouitingKey(null);
		return (Assistance) logger.infoExit("putAssistance_rmq returns '<>'", (Assistance) invoker.synchronousInvoke(array, "putAssistance",routingKey,false));
	}

	/**
	 * Builds a ServiceContext carrying the interface name from serviceName, the given operation
	 * name and the LOCAL protocol.
	 */
	private ServiceContext createSyncInvokeContext(String operationName) {
		ServiceContext context = new ServiceContext();
		context.setServiceInterfaceName(serviceName);
		context.setOperationName(operationName);
		context.setProtocolEnum(ProtocolEnum.LOCAL);
		return context;
	}
	
	/**
	 * Calls the delegate and normalizes failures. A missing delegate gives a retryable
	 * F9RuntimeException; an F9RuntimeException is rethrown as is; any other Throwable is wrapped
	 * in a new F9RuntimeException.
	 */
	private Assistance deleteAssistance_local(Long tenantId, Long assistId) {
		try {
			// When reached through deleteAssistance the delegate is already non-null, so this
			// branch only matters for other callers or if the field is cleared.
			if (assistService == null) {
				logger.trace("service assistService not initialized yet.");
				throw new F9RuntimeException("assistService is initializing now, please retry in few seconds.");
			} else {
				return (Assistance) assistService.deleteAssistance(tenantId, assistId);
			}
		} catch (F9RuntimeException f9ex) {
			// Logs the wrapped cause when there is one, so the underlying failure shows in the log
			// instead of only the wrapper.
			logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
			throw (F9RuntimeException) logger.throwing(f9ex);
		} catch (Throwable t) {
			// The outer Throwable is logged first, then its direct cause; deeper causes are not
			// logged separately.
			logger.catching(t);
			if (t.getCause() != null) {
				logger.catching(t.getCause());
			}
			// Wraps what logger.throwing returns for t, so callers of the local path only ever see
			// F9RuntimeException.
			throw new F9RuntimeException(logger.throwing(t));
		}
	}
	
	/**
	 * Same delegation and error normalization as deleteAssistance_local, passing all four
	 * arguments through to postAssistance.
	 */
	private Assistance postAssistance_local(Long tenantId, Long assistId, String value, String response) {
		try {
			if (assistService == null) {
				logger.trace("service assistService not initialized yet.");
				throw new F9RuntimeException("assistService is initializing now, please retry in few seconds.");
			} else {
				return (Assistance) assistService.postAssistance(tenantId, assistId, value, response);
			}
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
	 * Same delegation and error normalization for getAssistances; the delegate's list is returned
	 * without copying.
	 */
	private List<Assistance> getAssistances_local(Long tenantId, boolean isVcc) {
		try {
			if (assistService == null) {
				logger.trace("service assistService not initialized yet.");
				throw new F9RuntimeException("assistService is initializing now, please retry in few seconds.");
			} else {
				return (List<Assistance>) assistService.getAssistances(tenantId, isVcc);
			}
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
	 * Same delegation and error normalization for getAssistance.
	 */
	private Assistance getAssistance_local(Long tenantId, Long assistId) {
		try {
			if (assistService == null) {
				logger.trace("service assistService not initialized yet.");
				throw new F9RuntimeException("assistService is initializing now, please retry in few seconds.");
			} else {
				return (Assistance) assistService.getAssistance(tenantId, assistId);
			}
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
	 * Same delegation and error normalization for putAssistance, passing value and response
	 * through in order.
	 */
	private Assistance putAssistance_local(Long tenantId, Long assistId, String value, String response) {
		try {
			if (assistService == null) {
				logger.trace("service assistService not initialized yet.");
				throw new F9RuntimeException("assistService is initializing now, please retry in few seconds.");
			} else {
				return (Assistance) assistService.putAssistance(tenantId, assistId, value, response);
			}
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
