/*
 * Implements ICallManager by sending each operation either to a local implementation bean or to a
 * remote service over RabbitMQ. initialize() looks up the "callManagerImpl" bean, and whether
 * callManager is then null decides the route for every public call: null means the RabbitMQ
 * invoker is used, otherwise the local bean is called directly. Each public method wraps its
 * chosen *_rmq or *_local helper to time it and records a stat tagged "rmq" or "local", with an
 * error flag, when a stats service was injected. Remote failures propagate unchanged, while local
 * failures arrive as F9RuntimeException.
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
import com.syratec.svc.vcc.agent.data.ContactLookupResultData;
import com.syratec.svc.vcc.call.data.CallData;
import com.syratec.svc.vcc.interfaces.ICallManager;

import java.util.Collection;

import javax.annotation.Resource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CallManagerMQClient implements ICallManager, IBeanInitProcessor {

	/**
	 * The "freedom.mqclient." prefix lets log configuration target these MQ clients as one group,
	 * apart from the implementation classes.
	 */
	private final static Logger logger = LogManager.getLogger("freedom.mqclient."+CallManagerMQClient.class.getName());

	/**
	 * Matches the fully qualified name of ICallManager and is copied into every context built by
	 * createSyncInvokeContext.
	 */
	private static String serviceName="com.syratec.svc.vcc.interfaces.ICallManager";
	
	
	/**
	 * Stays null if nothing is injected, so each dispatcher checks it before recording and calls
	 * still work without stats.
	 */
	private IStatService statsService;

	@Resource(name="statServiceImpl")
	public void setStatisticsService(IStatService statsService) {
		this.statsService = statsService;
	}
	
	/**
	 * Used only on the rmq path, where it is dereferenced without a null check, so setInvoker must
	 * run before any call that can go remote.
	 */
	private RabbitMQServiceInvoker invoker;
	
	/**
	 * Null until initialize finds the local bean; its nullness is the single switch between the
	 * rmq and local paths for every operation.
	 */
	private ICallManager callManager;
	
	public ICallManager getCallManager() {
		return callManager;
	}

	public RabbitMQServiceInvoker getInvoker() {
		return invoker;
	}

	public void setInvoker(RabbitMQServiceInvoker invoker) {
		this.invoker = invoker;
	}

	/**
	 * If the bean is absent, callManager keeps its previous value, null on a fresh instance, and
	 * all calls go over RabbitMQ; calling this after the bean exists switches later calls to the
	 * local path.
	 */
	public void initialize() {
		if (SpringApplicationContext.containsBean("callManagerImpl")) {
			this.callManager = (ICallManager) SpringApplicationContext.getBean("callManagerImpl");
		}
	}

	/**
	 * Both branches time the call with System.nanoTime; because finally runs after the return
	 * value is computed, the elapsed time covers the whole call. Example: start = 1,000,000 and
	 * the call ends at 3,500,000, so 2,500,000 ns is recorded.
	 */
	@Override
	public CallData getCall(String callId) {
		if (this.callManager == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return getCall_rmq(callId);
			} catch (Throwable ex) {
				// The flag is set before rethrowing so the finally block records the stat as an
				// error; the original Throwable propagates unchanged on this path.
				ie_error = true;
				throw ex;
			} finally {
				// Stats are recorded only when a stats service was injected; the operation name,
				// the route tag, the error flag, the start time and the elapsed nanoseconds are
				// passed.
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("callManager.getCall", "rmq", false,
								start, System.nanoTime() - start);
					} else {
						statsService.addStat("callManager.getCall", "rmq", true,
								start, System.nanoTime() - start);
					}
				}
			}			
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return getCall_local(callId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("callManager.getCall", "local", false,
								start, System.nanoTime() - start);
					} else {
						statsService.addStat("callManager.getCall", "local", true,
								start, System.nanoTime() - start);
					}
				}
			}			
		}
	}
	
	/**
	 * Performs a blocking request through the invoker, passing the arguments positionally under
	 * the operation name "getCall".
	 */
	public CallData getCall_rmq(String callId) {
		logger.entry(callId);
		
		Object[] args = new Object[1];
		args[0] = callId;
		
		// Every rmq helper in this class builds its routing key from a null argument.
		String rk = RoutingKey.buildRouitingKey(null);
		
		// The reply is cast to CallData, so a reply of any other type fails here with
		// ClassCastException.
		return logger.exit((CallData) invoker.synchronousInvoke(args, "getCall", rk, false));
	}

	/**
	 * Uses the same route choice, timing and stat pattern as getCall, under the stat name
	 * "callManager.getCallContacts".
	 */
	@Override
	public ContactLookupResultData getCallContacts(String callId, String tokenId) {
		if (this.callManager == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return getCallContacts_rmq(callId, tokenId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("callManager.getCallContacts", "rmq", false,
								start, System.nanoTime() - start);
					} else {
						statsService.addStat("callManager.getCallContacts", "rmq", true,
								start, System.nanoTime() - start);
					}
				}
			}			
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return getCallContacts_local(callId, tokenId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("callManager.getCallContacts", "local", false,
								start, System.nanoTime() - start);
					} else {
						statsService.addStat("callManager.getCallContacts", "local", true,
								start, System.nanoTime() - start);
					}
				}
			}			
		}
	}
	
	public ContactLookupResultData getCallContacts_rmq(String callId, String tokenId) {
		logger.entry(callId, tokenId);
		
		// The array order must match the remote getCallContacts parameters, callId first and
		// tokenId second.
		Object[] args = new Object[2];
		args[0] = callId;
		args[1] = tokenId;
		
		String rk = RoutingKey.buildRouitingKey(null);
		
		return logger.exit((ContactLookupResultData) invoker.synchronousInvoke(args, "getCallContacts", rk, false));
	}

	/**
	 * Uses the same dispatch pattern, under the stat name "callManager.getCallAuxData".
	 */
	@Override
	public String getCallAuxData(String callId) {
		if (this.callManager == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return getCallAuxData_rmq(callId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("callManager.getCallAuxData", "rmq", false,
								start, System.nanoTime() - start);
					} else {
						statsService.addStat("callManager.getCallAuxData", "rmq", true,
								start, System.nanoTime() - start);
					}
				}
			}			
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return getCallAuxData_local(callId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("callManager.getCallAuxData", "local", false,
								start, System.nanoTime() - start);
					} else {
						statsService.addStat("callManager.getCallAuxData", "local", true,
								start, System.nanoTime() - start);
					}
				}
			}			
		}
	}
	
	public String getCallAuxData_rmq(String callId) {
		logger.entry(callId);
		
		Object[] args = new Object[1];
		args[0] = callId;
		
		String rk = RoutingKey.buildRouitingKey(null);
		
		return logger.exit((String) invoker.synchronousInvoke(args, "getCallAuxData", rk, false));
	}

	/**
	 * Uses the same dispatch pattern, under the stat name "callManager.getCalls".
	 */
	@Override
	public Collection<CallData> getCalls() {
		if (this.callManager == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return getCalls_rmq();
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("callManager.getCalls", "rmq", false,
								start, System.nanoTime() - start);
					} else {
						statsService.addStat("callManager.getCalls", "rmq", true,
								start, System.nanoTime() - start);
					}
				}
			}			
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return getCalls_local();
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("callManager.getCalls", "local", false,
								start, System.nanoTime() - start);
					} else {
						statsService.addStat("callManager.getCalls", "local", true,
								start, System.nanoTime() - start);
					}
				}
			}			
		}
	}
	
	public Collection<CallData> getCalls_rmq() {
		logger.entry();
		
		// An empty array is sent for this operation, which takes no arguments.
		Object[] args = new Object[0];
		
		String rk = RoutingKey.buildRouitingKey(null);
		
		// The cast to Collection<CallData> is unchecked; element types are not verified here and a
		// wrong element type fails only when an element is used.
		return logger.exit((Collection<CallData>) invoker.synchronousInvoke(args, "getCalls", rk, false));
	}

	/**
	 * Uses the same dispatch pattern, under the stat name "callManager.setCallAuxData"; the String
	 * it returns comes from whichever route handled the call.
	 */
	@Override
	public String setCallAuxData(String callId, String auxData) {
		if (this.callManager == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return setCallAuxData_rmq(callId, auxData);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("callManager.setCallAuxData", "rmq", false,
								start, System.nanoTime() - start);
					} else {
						statsService.addStat("callManager.setCallAuxData", "rmq", true,
								start, System.nanoTime() - start);
					}
				}
			}			
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return setCallAuxData_local(callId, auxData);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("callManager.setCallAuxData", "local", false,
								start, System.nanoTime() - start);
					} else {
						statsService.addStat("callManager.setCallAuxData", "local", true,
								start, System.nanoTime() - start);
					}
				}
			}			
		}
	}
	
	public String setCallAuxData_rmq(String callId, String auxData) {
		logger.entry(callId, auxData);
		
		// callId goes at index 0 and auxData at index 1, matching the order of the remote
		// parameters.
		Object[] args = new Object[2];
		args[0] = callId;
		args[1] = auxData;
		
		String rk = RoutingKey.buildRouitingKey(null);
		
		return logger.exit((String) invoker.synchronousInvoke(args, "setCallAuxData", rk, false));
	}

	/**
	 * Builds a context that carries this interface name, the operation name and
	 * ProtocolEnum.LOCAL.
	 */
	private ServiceContext createSyncInvokeContext(String operationName) {
		ServiceContext context = new ServiceContext();
		context.setServiceInterfaceName(CallManagerMQClient.serviceName);
		context.setOperationName(operationName);
		context.setProtocolEnum(ProtocolEnum.LOCAL);
		
		return context;
	}

	/**
	 * Calls the local bean directly, with no messaging involved.
	 */
	public CallData getCall_local(String callId) {
		logger.entry(callId);
		
		ServiceContext serviceCtx = this.createSyncInvokeContext("getCall");
		Object returnObject = null;
		try {
			// Reached through getCall only when callManager is set, so this check matters for
			// direct callers; they get a retryable F9RuntimeException instead of a
			// NullPointerException.
			if (callManager == null) {
				logger.exit("service callManager not initialized yet.");
				throw new F9RuntimeException("callManager is initializing now, please retry in few seconds.");
			}
			return logger.exit(callManager.getCall(callId));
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
	
	/**
	 * Follows the same null check and exception mapping as getCall_local, delegating to
	 * callManager.getCallContacts.
	 */
	public ContactLookupResultData getCallContacts_local(String callId, String tokenId) {
		logger.entry(callId, tokenId);
		
		ServiceContext serviceCtx = this.createSyncInvokeContext("getCallContacts");
		Object returnObject = null;
		try {
			if (callManager == null) {
				logger.exit("service callManager not initialized yet.");
				throw new F9RuntimeException("callManager is initializing now, please retry in few seconds.");
			}
			return logger.exit(callManager.getCallContacts(callId, tokenId));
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
	
	/**
	 * Follows the same null check and exception mapping, delegating to callManager.getCallAuxData.
	 */
	public String getCallAuxData_local(String callId) {
		logger.entry(callId);
		
		ServiceContext serviceCtx = this.createSyncInvokeContext("getCallAuxData");
		Object returnObject = null;
		try {
			if (callManager == null) {
				logger.exit("service callManager not initialized yet.");
				throw new F9RuntimeException("callManager is initializing now, please retry in few seconds.");
			}
			return logger.exit(callManager.getCallAuxData(callId));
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
	
	/**
	 * Follows the same null check and exception mapping; the collection returned by the bean is
	 * passed through as it is.
	 */
	public Collection<CallData> getCalls_local() {
		logger.entry();
		
		ServiceContext serviceCtx = this.createSyncInvokeContext("getCalls");
		Object returnObject = null;
		try {
			if (callManager == null) {
				logger.exit("service callManager not initialized yet.");
				throw new F9RuntimeException("callManager is initializing now, please retry in few seconds.");
			}
			return logger.exit(callManager.getCalls());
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
	
	/**
	 * Follows the same null check and exception mapping, returning the String from
	 * callManager.setCallAuxData.
	 */
	public String setCallAuxData_local(String callId, String auxData) {
		logger.entry(callId, auxData);
		
		ServiceContext serviceCtx = this.createSyncInvokeContext("setCallAuxData");
		Object returnObject = null;
		try {
			if (callManager == null) {
				logger.exit("service callManager not initialized yet.");
				throw new F9RuntimeException("callManager is initializing now, please retry in few seconds.");
			}
			return logger.exit(callManager.setCallAuxData(callId, auxData));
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
}
