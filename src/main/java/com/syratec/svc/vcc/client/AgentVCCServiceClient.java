/*
 * Implements IAgentVCCService as a dispatcher. Each call goes either to a RabbitMQServiceInvoker,
 * which sends the operation name and an Object[] of arguments through synchronousInvoke, or to an
 * in-process IAgentVCCService delegate. initialize() fills both fields from the Spring context and
 * stops startup when neither exists. Each public method picks a path, times it with
 * System.nanoTime(), and reports the operation name, a path label ("rmq" or "local"), an error
 * flag, the start time and the elapsed nanoseconds to an optional IStatService. Most methods
 * prefer the local delegate when it is set, while the session and subscription calls prefer the
 * invoker. The _local helpers guard against a missing delegate and turn every failure into
 * F9RuntimeException.
 */
package com.syratec.svc.vcc.client;
import com.syratec.cc.interfaces.AgentCampaignValue;
import com.syratec.cc.interfaces.AgentEventSoundType;
import com.syratec.cc.interfaces.FieldViewFullValue;
import com.syratec.cc.interfaces.StateUpdate;
import com.syratec.cc.interfaces.UserInfo;
import com.syratec.cc.interfaces.agent.AgentGroupValue;
import com.syratec.cc.interfaces.agent.AgentMiscConfig;
import com.syratec.cc.interfaces.freedom.FdmUserGroupValue;
import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.core.subscription.SubscriptionInfo;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.agent.event.PresenceNotifyReason;
import com.syratec.svc.base.context.ServiceContext;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.protocol.ProtocolEnum;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.statuses.info.SocialAgentStatuses;
import com.syratec.svc.vcc.agent.data.AgentOptionsData;
import com.syratec.svc.vcc.agent.data.AgentPermissions;
import com.syratec.svc.vcc.agent.data.CampaignsConfigData;
import com.syratec.svc.vcc.agent.data.FullStateData;
import com.syratec.svc.vcc.agent.data.InteractionData;
import com.syratec.svc.vcc.agent.data.LogoutRestriction;
import com.syratec.svc.vcc.agent.data.MaintenanceNoticeData;
import com.syratec.svc.vcc.agent.data.PresenceData;
import com.syratec.svc.vcc.agent.data.ReasonCodeData;
import com.syratec.svc.vcc.agent.data.SoftphoneRegistrationData;
import com.syratec.svc.vcc.agent.data.StationData;
import com.syratec.svc.vcc.agent.data.StationState;
import com.syratec.svc.vcc.interfaces.AgentApplicationType;
import com.syratec.svc.vcc.interfaces.AgentReadyPresence;
import com.syratec.svc.vcc.interfaces.IAgentVCCService;
import com.syratec.svc.vcc.interfaces.TaskCompletionCondition;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

/**
 * Proxy client wrapper for accessing the interface (or Spring configured API of IAgentVCCService using stats and Rabbitmq invocation.
 */
public class AgentVCCServiceClient implements IAgentVCCService, IBeanInitProcessor {
	/**
	 * The logger category is the class name prefixed with "freedom.initprocessor.". The trace and
	 * info entries of every dispatcher and helper below are therefore switched on or off through
	 * that one category.
	 */
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + AgentVCCServiceClient.class.getName());
	/**
	 * Interface name that createSyncInvokeContext copies into a ServiceContext, together with an
	 * operation name and ProtocolEnum.LOCAL.
	 */
	private static String serviceName = "com.syratec.svc.vcc.interfaces.IAgentVCCService";
	/**
	 * Injected by bean name. Every dispatcher tests it for null inside its finally block, so
	 * without this bean the calls still run and only the timing records are skipped.
	 */
	@Resource(name = "statServiceImpl")
	private IStatService statsService;
	
	/**
	 * Remote path, set through setInvoker or looked up in initialize(). When it is non-null it is
	 * used for tryParkSession, getSubscriptions, unparkSession, logout, parkSession,
	 * createSession, unsubscribe, onForcedLogout and subscribe, whether or not a local delegate is
	 * also present.
	 */
	private RabbitMQServiceInvoker invoker;
	/**
	 * Local delegate. When it is non-null, every method other than the invoker-first ones runs
	 * in-process through its _local helper instead of going over RabbitMQ. The field is read again
	 * on each call, so assigning it later switches the path for the calls that follow.
	 */
	private IAgentVCCService agentVCCService;

	/**
	 * Returns the current delegate. A null value here means the delegate-first methods take the
	 * broker path.
	 */
	public IAgentVCCService getAgentVCCService() {
		logger.trace("getAgentVCCService()");

		return logger.traceExit("getAgentVCCService returns '<>'", this.agentVCCService);
	}
	/**
	 * A delegate set here before initialize() stays in place, because both bean lookups in
	 * initialize() run only while this field is still null.
	 */
	public void setAgentVCCService(IAgentVCCService agentVCCService) {
		logger.trace("setAgentVCCService(agentVCCService='<>')", agentVCCService);

		this.agentVCCService = agentVCCService;

		logger.traceExit("setAgentVCCService returns", null);
	}
	
	
	/**
	 * Returns the broker invoker. A null value makes the invoker-first methods fall back to their
	 * _local helpers.
	 */
	public RabbitMQServiceInvoker getInvoker() {
		logger.trace("getInvoker()");

		return logger.traceExit("getInvoker returns '<>'", this.invoker);
	}
	/**
	 * Unlike the delegate, an invoker set here is replaced by initialize() whenever the context
	 * holds an agentVCCServiceRabbitMQServiceInvoker bean.
	 */
	public void setInvoker(RabbitMQServiceInvoker invoker) {
		logger.trace("setInvoker(invoker='<>')", invoker);

		this.invoker = invoker;

		logger.traceExit("setInvoker returns", null);
	}

	/**
	 * Resolves both paths from the Spring context in a fixed order and refuses to start without at
	 * least one. It (or the two setters) has to run before any interface method, because the _rmq
	 * helpers call invoker directly.
	 */
	public void initialize() {
		logger.trace("initialize()");


		// The proxy bean is tried first. If the context holds both agentVCCServiceProxy and
		// agentVCCServiceImpl, the proxy is kept, because the next lookup runs only while the
		// field is still null.
		if (this.agentVCCService == null && SpringApplicationContext.containsBean("agentVCCServiceProxy")) {
			this.agentVCCService = (IAgentVCCService)SpringApplicationContext.getBean("agentVCCServiceProxy");
		}
		// Fallback to the implementation bean when no delegate was injected and no proxy bean
		// exists.
		if (this.agentVCCService == null && SpringApplicationContext.containsBean("agentVCCServiceImpl")) {
			this.agentVCCService = (IAgentVCCService)SpringApplicationContext.getBean("agentVCCServiceImpl");
		}
		// There is no null test on the field here, so a context bean always replaces an invoker
		// set earlier through setInvoker.
		if (SpringApplicationContext.containsBean("agentVCCServiceRabbitMQServiceInvoker")) {
			this.invoker = (RabbitMQServiceInvoker)SpringApplicationContext.getBean("agentVCCServiceRabbitMQServiceInvoker");
		}
		// With neither path there is nowhere to send a call, so startup stops here. Example: a
		// context with only agentVCCServiceImpl passes this check and runs every method locally,
		// while a context with only the invoker bean runs every method over RabbitMQ.
		if (this.invoker == null && this.agentVCCService == null) {
			throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
		}	

		logger.traceExit("initialize returns", null);
	}

	/**
	 * Invoker-first dispatch. The broker is used whenever an invoker exists, even if a local
	 * delegate is also set. The call reaches tryParkSession_local only when the invoker is null.
	 */
	@Override
	public boolean tryParkSession(long reason) {
		logger.trace("tryParkSession(reason='<>')", reason);

		if (this.invoker != null) {
			// Timing starts before the remote helper runs, so the recorded duration includes
			// argument packing, the invoke and the traceExit logging around the result.
			long start = System.nanoTime();
			// Becomes true only in the catch block, which lets the finally block tell a thrown
			// call from a normal return.
			boolean ie_error = false;
			
			try {
				// traceExit logs and hands back its second argument, so the result is logged and
				// returned in one expression.
				return logger.traceExit(
						"tryParkSession returns '<>'",
						tryParkSession_rmq(reason));
			} catch (Throwable ex) {
				// Catching Throwable and rethrowing the same object compiles without a throws
				// clause under the precise rethrow rule, because the variable is effectively final
				// and the try body throws no checked exception. Setting the flag is the only added
				// effect.
				ie_error = true;
				throw ex;
			} finally {
				// Runs after both a return and a throw. Example: with start = 2,000,000 ns and the
				// reply back at 2,750,000 ns, addStat receives start 2,000,000 and duration
				// 750,000 ns with the error flag false.
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat(
								"agentVCCService.tryParkSession",
								"rmq", false, start,
								System.nanoTime() - start);
					} else {
						// Error record: identical to the success record except that the third
						// argument is true, so failed and successful calls can be counted apart
						// under the same name and label.
						this.statsService.addStat(
								"agentVCCService.tryParkSession",
								"rmq", true, start,
								System.nanoTime() - start);
					}
				}
			}
		}
		// Reached only when invoker is null. A fresh start time and flag time the local call
		// separately from the broker branch above.
		long start = System.nanoTime();
		boolean ie_error = false;
		try {
			// If the delegate is also null, tryParkSession_local throws F9RuntimeException, which
			// is recorded here as a "local" error.
			return logger.traceExit("tryParkSession returns '<>'", tryParkSession_local(reason));
		} catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (this.statsService != null) {
				if (!ie_error) {
					this.statsService.addStat(
							"agentVCCService.tryParkSession",
							"local", false, start,
							System.nanoTime() - start);
				} else {
					this.statsService.addStat(
							"agentVCCService.tryParkSession",
							"local", true, start,
							System.nanoTime() - start);
				}
			}
		}
	}
	/**
	 * Sends the reason as the only positional argument, and autoboxing stores the long as a Long
	 * in the array.
	 */
	private boolean tryParkSession_rmq(long reason) {
		logger.info("tryParkSession_rmq(reason='<>')", reason);
		Object[] array = new Object[1];
		array[0] = reason;
		
		// Every remote helper builds its key from the same null input. The call's arguments never
		// feed into the routing key.
		String routingKey = RoutingKey.buildRouitingKey(null);

		// The reply is cast to Boolean and unboxed. A null reply throws NullPointerException at
		// booleanValue(), and a reply of another type throws ClassCastException. Neither is
		// caught, so both reach the caller unchanged.
		return logger.infoExit("tryParkSession_rmq returns '<>'",
				((Boolean)this.invoker.synchronousInvoke(array, "tryParkSession", routingKey, false)).booleanValue());
	}

	/**
	 * Delegate-first dispatch. The broker is used only when no local delegate is set, and
	 * otherwise the in-process delegate handles the notification.
	 */
	@Override
	public void onChannelsUpdated() {
		logger.trace("onChannelsUpdated()");

		if (this.agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// No result comes back, so success means only that onChannelsUpdated_rmq returned
				// without throwing.
				onChannelsUpdated_rmq();
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat(
								"agentVCCService.onChannelsUpdated",
								"rmq", false, start, System.nanoTime()
										- start);
					} else {
						this.statsService.addStat(
								"agentVCCService.onChannelsUpdated",
								"rmq", true, start, System.nanoTime()
										- start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Reached only with a non-null delegate, so the guard inside
				// onChannelsUpdated_local can fire only if the field was cleared after the test
				// above.
				onChannelsUpdated_local();
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat(
								"agentVCCService.onChannelsUpdated",
								"local", false, start, System.nanoTime()
										- start);
					} else {
						this.statsService.addStat(
								"agentVCCService.onChannelsUpdated",
								"local", true, start, System.nanoTime()
										- start);
					}
				}
			}
		}

		// Written only after a branch completes normally, so a thrown call leaves no exit entry in
		// the trace log.
		logger.traceExit("onChannelsUpdated returns", null);
	}
	private void onChannelsUpdated_rmq() {
		logger.info("onChannelsUpdated_rmq()");
		// The array has zero length because the operation takes no parameters.
		Object[] array = new Object[0];
		
		String routingKey = RoutingKey.buildRouitingKey(null);

		// The value returned by synchronousInvoke is discarded here, and any exception it throws
		// propagates without being wrapped.
		this.invoker.synchronousInvoke(array, "onChannelsUpdated", routingKey, false); 
		logger.infoExit("onChannelsUpdated_rmq returns", null);

	}

	/**
	 * Dispatches like the other delegate-first methods. When a delegate is set, the local branch
	 * always ends in F9RuntimeException, because the local helper never forwards this operation.
	 */
	public void fullAgentsSccStateRequestHandler(String tenantId, Collection<String> usersSccIds) {
		logger.trace("fullAgentsSccStateRequestHandler(tenantId='<>', usersSccIds='<>')", tenantId, usersSccIds);

		if (this.agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Forwarded over the broker with tenantId and usersSccIds as positional arguments
				// in that order.
				fullAgentsSccStateRequestHandler_rmq(tenantId, usersSccIds);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat(
								"agentVCCService.fullAgentsSccStateRequestHandler",
								"rmq", false, start, System.nanoTime()
										- start);
					} else {
						this.statsService.addStat(
								"agentVCCService.fullAgentsSccStateRequestHandler",
								"rmq", true, start, System.nanoTime()
										- start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The helper rejects the call in every case, throwing either the initializing
				// error or the not-served error, so this branch records an error stat every time
				// it runs.
				fullAgentsSccStateRequestHandler_local(tenantId, usersSccIds);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat(
								"agentVCCService.fullAgentsSccStateRequestHandler",
								"local", false, start, System.nanoTime()
										- start);
					} else {
						this.statsService.addStat(
								"agentVCCService.fullAgentsSccStateRequestHandler",
								"local", true, start, System.nanoTime()
										- start);
					}
				}
			}
		}

		logger.traceExit("fullAgentsSccStateRequestHandler returns", null);
	}
	private void fullAgentsSccStateRequestHandler_rmq(String tenantId, Collection<String> usersSccIds) {
		logger.info("fullAgentsSccStateRequestHandler_rmq(tenantId='<>', usersSccIds='<>')", tenantId, usersSccIds);
		// Two-slot array, tenantId first and usersSccIds second. Arguments travel by position, so
		// this order has to match the parameter order of the remote operation.
		Object[] array = new Object[2];
		array[0] = tenantId;
		array[1] = usersSccIds;
		
		String routingKey = RoutingKey.buildRouitingKey(null);

		this.invoker.synchronousInvoke(array, "fullAgentsSccStateRequestHandler", routingKey, false); 
		logger.infoExit("fullAgentsSccStateRequestHandler_rmq returns", null);

	}

	/**
	 * Delegate-first. The value from either path passes through traceExit before the finally block
	 * records the timing.
	 */
	@Override
	public boolean isReasonCodesEnabled() {
		logger.trace("isReasonCodesEnabled()");

		if (this.agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit(
						"isReasonCodesEnabled returns '<>'",
						isReasonCodesEnabled_rmq());
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat(
								"agentVCCService.isReasonCodesEnabled",
								"rmq", false, start,
								System.nanoTime() - start);
					} else {
						this.statsService.addStat(
								"agentVCCService.isReasonCodesEnabled",
								"rmq", true, start,
								System.nanoTime() - start);
					}
				}
			}
		}
		// Reached only when the delegate is non-null, because the branch above returns or throws
		// in every case.
		long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return logger.traceExit(
					"isReasonCodesEnabled returns '<>'",
					isReasonCodesEnabled_local());
		} catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (this.statsService != null) {
				if (!ie_error) {
					this.statsService.addStat(
							"agentVCCService.isReasonCodesEnabled",
							"local", false, start,
							System.nanoTime() - start);
				} else {
					this.statsService.addStat(
							"agentVCCService.isReasonCodesEnabled",
							"local", true, start,
							System.nanoTime() - start);
				}
			}
		}
	}
	private boolean isReasonCodesEnabled_rmq() {
		logger.info("isReasonCodesEnabled_rmq()");
		Object[] array = new Object[0];
		
		String routingKey = RoutingKey.buildRouitingKey(null);

		// Unboxed from the reply. A missing or non-Boolean reply throws here, before the
		// dispatcher's finally block records an "rmq" error.
		return logger.infoExit("isReasonCodesEnabled_rmq returns '<>'",
				((Boolean)this.invoker.synchronousInvoke(array, "isReasonCodesEnabled", routingKey, false)).booleanValue());
	}

	/**
	 * Delegate-first. The AgentApplicationType from either path is returned as received, including
	 * null.
	 */
	@Override
	public AgentApplicationType getApplicationType() {
		logger.trace("getApplicationType()");

		if (this.agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit(
						"getApplicationType returns '<>'",
						getApplicationType_rmq());
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat(
								"agentVCCService.getApplicationType",
								"rmq", false, start,
								System.nanoTime() - start);
					} else {
						this.statsService.addStat(
								"agentVCCService.getApplicationType",
								"rmq", true, start,
								System.nanoTime() - start);
					}
				}
			}
		}
		long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return logger.traceExit(
					"getApplicationType returns '<>'",
					getApplicationType_local());
		} catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (this.statsService != null) {
				if (!ie_error) {
					this.statsService.addStat(
							"agentVCCService.getApplicationType",
							"local", false, start,
							System.nanoTime() - start);
				} else {
					this.statsService.addStat(
							"agentVCCService.getApplicationType",
							"local", true, start,
							System.nanoTime() - start);
				}
			}
		}
	}
	private AgentApplicationType getApplicationType_rmq() {
		logger.info("getApplicationType_rmq()");
		Object[] array = new Object[0];
		
		String routingKey = RoutingKey.buildRouitingKey(null);

		// A cast reference accepts null. A reply of any other type throws ClassCastException at
		// this point.
		return logger.infoExit("getApplicationType_rmq returns '<>'",
				(AgentApplicationType)this.invoker.synchronousInvoke(array, "getApplicationType", routingKey, false));
	}

	/**
	 * Delegate-first notification with no arguments and no result. An exception still propagates
	 * after the matching stat is written.
	 */
	@Override
	public void onCallFinished() {
		logger.trace("onCallFinished()");

		if (this.agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onCallFinished_rmq();
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat(
								"agentVCCService.onCallFinished", "rmq", false,
								start, System.nanoTime() - start);
					} else {
						this.statsService.addStat(
								"agentVCCService.onCallFinished", "rmq", true,
								start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Local branch: the delegate's onCallFinished runs in the calling thread through
				// onCallFinished_local.
				onCallFinished_local();
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat(
								"agentVCCService.onCallFinished", "local",
								false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat(
								"agentVCCService.onCallFinished", "local",
								true, start, System.nanoTime() - start);
					}
				}
			}
		}

		logger.traceExit("onCallFinished returns", null);
	}
	private void onCallFinished_rmq() {
		logger.info("onCallFinished_rmq()");
		Object[] array = new Object[0];
		
		String routingKey = RoutingKey.buildRouitingKey(null);

		// The operation name string must equal the interface method name, because it is the only
		// thing that identifies the operation in the invoke call.
		this.invoker.synchronousInvoke(array, "onCallFinished", routingKey, false); 
		logger.infoExit("onCallFinished_rmq returns", null);

	}

	/**
	 * Delegate-first. The collection from either path is returned as is; this class does not copy
	 * it.
	 */
	@Override
	public Collection<MaintenanceNoticeData> getMaintenanceNotices() {
		logger.trace("getMaintenanceNotices()");

		if (this.agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit(
						"getMaintenanceNotices returns '<>'",
						getMaintenanceNotices_rmq());
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat(
								"agentVCCService.getMaintenanceNotices",
								"rmq", false, start,
								System.nanoTime() - start);
					} else {
						this.statsService.addStat(
								"agentVCCService.getMaintenanceNotices",
								"rmq", true, start,
								System.nanoTime() - start);
					}
				}
			}
		}
		// Only reached when agentVCCService is non-null.
		long start = System.nanoTime();
		boolean ie_error = false;
		try {
			return logger.traceExit(
					"getMaintenanceNotices returns '<>'",
					getMaintenanceNotices_local());
		} catch (Throwable ex) {
			ie_error = true;
			throw ex;
		} finally {
			if (this.statsService != null) {
				if (!ie_error) {
					this.statsService.addStat(
							"agentVCCService.getMaintenanceNotices",
							"local", false, start,
							System.nanoTime() - start);
				} else {
					this.statsService.addStat(
							"agentVCCService.getMaintenanceNotices",
							"local", true, start,
							System.nanoTime() - start);
				}
			}
		}
	}
	private Collection<MaintenanceNoticeData> getMaintenanceNotices_rmq() {
		logger.info("getMaintenanceNotices_rmq()");
		Object[] array = new Object[0];
		
		String routingKey = RoutingKey.buildRouitingKey(null);

		// The cast to Collection<MaintenanceNoticeData> is unchecked. At runtime only the
		// Collection type is verified, so an element of another type surfaces later as
		// ClassCastException wherever it is read.
		return logger.infoExit("getMaintenanceNotices_rmq returns '<>'",
				(Collection<MaintenanceNoticeData>)this.invoker.synchronousInvoke(array, "getMaintenanceNotices", routingKey, false));
	}

	/**
	 * Delegate-first. The statuses collection is handed on unchanged to whichever path is chosen.
	 */
	@Override
	public void receiveSCCACDStatus(Collection<SocialAgentStatuses> statuses) {
		logger.trace("receiveSCCACDStatus(statuses='<>')", statuses);

		if (this.agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				receiveSCCACDStatus_rmq(statuses);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat(
								"agentVCCService.receiveSCCACDStatus", "rmq",
								false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat(
								"agentVCCService.receiveSCCACDStatus", "rmq",
								true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The local helper renames the parameter to socialAgentStatuses but passes the
				// same reference through.
				receiveSCCACDStatus_local(statuses);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat(
								"agentVCCService.receiveSCCACDStatus",
								"local", false, start, System.nanoTime()
										- start);
					} else {
						this.statsService.addStat(
								"agentVCCService.receiveSCCACDStatus",
								"local", true, start, System.nanoTime()
										- start);
					}
				}
			}
		}

		logger.traceExit("receiveSCCACDStatus returns", null);
	}
	private void receiveSCCACDStatus_rmq(Collection<SocialAgentStatuses> statuses) {
		logger.info("receiveSCCACDStatus_rmq(statuses='<>')", statuses);
		Object[] array = new Object[1];
		// The collection reference is placed in the array as is, and how it is serialized is left
		// to the invoker.
		array[0] = statuses;
		
		String routingKey = RoutingKey.buildRouitingKey(null);

		this.invoker.synchronousInvoke(array, "receiveSCCACDStatus", routingKey, false); 
		logger.infoExit("receiveSCCACDStatus_rmq returns", null);

	}

	/**
	 * Delegate-first. The whole skipConditions array is forwarded, and a null array is passed on
	 * as null by both paths.
	 */
	@Override
	public void adjustStateAtEndOfCall(TaskCompletionCondition[] skipConditions) {
		logger.trace("adjustStateAtEndOfCall(skipConditions='<>')", skipConditions);

		if (this.agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				adjustStateAtEndOfCall_rmq(skipConditions);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat(
								"agentVCCService.adjustStateAtEndOfCall", "rmq",
								false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat(
								"agentVCCService.adjustStateAtEndOfCall", "rmq",
								true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				adjustStateAtEndOfCall_local(skipConditions);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat(
								"agentVCCService.adjustStateAtEndOfCall",
								"local", false, start, System.nanoTime()
										- start);
					} else {
						this.statsService.addStat(
								"agentVCCService.adjustStateAtEndOfCall",
								"local", true, start, System.nanoTime()
										- start);
					}
				}
			}
		}

		logger.traceExit("adjustStateAtEndOfCall returns", null);
	}
	private void adjustStateAtEndOfCall_rmq(
			TaskCompletionCondition[] skipConditions) {
		logger.info("adjustStateAtEndOfCall_rmq(skipConditions='<>')",
				skipConditions);
		Object[] array = new Object[1];
		// The array becomes one element of the argument array, so it reaches the remote side as a
		// single argument rather than spread across several.
		array[0] = skipConditions;
		
		String routingKey = RoutingKey.buildRouitingKey(null);

		this.invoker.synchronousInvoke(array, "adjustStateAtEndOfCall", routingKey, false);
		logger.infoExit("adjustStateAtEndOfCall_rmq returns", null);

	}

	/**
	 * Delegate-first notification carrying the ids of deleted skills. An empty or null collection
	 * is forwarded without any check here.
	 */
	@Override
	public void onSkillsDeleted(Collection<Long> skillIds) {
		logger.trace("onSkillsDeleted(skillIds='<>')", skillIds);

		if (this.agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onSkillsDeleted_rmq(skillIds);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat(
								"agentVCCService.onSkillsDeleted", "rmq",
								false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat(
								"agentVCCService.onSkillsDeleted", "rmq",
								true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onSkillsDeleted_local(skillIds);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat(
								"agentVCCService.onSkillsDeleted", "local",
								false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat(
								"agentVCCService.onSkillsDeleted", "local",
								true, start, System.nanoTime() - start);
					}
				}
			}
		}

		logger.traceExit("onSkillsDeleted returns", null);
	}

// Routes each service call either over RabbitMQ or to a local implementation,
// recording a timing stat for each path.

    private void onSkillsDeleted_rmq(Collection<Long> skillIds) {
        logger.info("onSkillsDeleted_rmq(skillIds='<>')", skillIds);
        // The array initializer form holds one element, the whole skillIds collection.
        final Object[] array = { skillIds };
        final String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "onSkillsDeleted", routingKey, false);
        logger.infoExit("onSkillsDeleted_rmq returns", null);
    }
    
    /**
     * Delegate-first. The reason codes come back from either path without filtering.
     */
    @Override
    public Collection<ReasonCodeData> getLogoutReasonCodes() {
        logger.trace("getLogoutReasonCodes()");
        if(agentVCCService == null) {
            final long start = System.nanoTime();
            boolean failed = false;
            try {
                // traceExit wraps the _rmq result so the value appears in the trace log before it
                // is returned.
                return logger.traceExit("getLogoutReasonCodes returns '<>'", this.getLogoutReasonCodes_rmq());
            } catch(Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if(statsService != null) {
                    if(!failed) statsService.addStat("agentVCCService.getLogoutReasonCodes", "rmq", false, start, System.nanoTime() - start);
                    else statsService.addStat("agentVCCService.getLogoutReasonCodes", "rmq", true, start, System.nanoTime() - start);
                }
            }
        }
        final long start = System.nanoTime();
        boolean failed = false;
        try {
            return logger.traceExit("getLogoutReasonCodes returns '<>'", this.getLogoutReasonCodes_local());
        } catch(Throwable ex) {
            failed = true;
            throw ex;
        } finally {
            if(statsService != null) {
                if(!failed) statsService.addStat("agentVCCService.getLogoutReasonCodes", "local", false, start, System.nanoTime() - start);
                else statsService.addStat("agentVCCService.getLogoutReasonCodes", "local", true, start, System.nanoTime() - start);
            }
        }
    }
    
    /**
     * Empty argument array, and the reply is cast without element checks to
     * Collection<ReasonCodeData>.
     */
    private Collection<ReasonCodeData> getLogoutReasonCodes_rmq() {
        logger.info("getLogoutReasonCodes_rmq()");
        final Object[] array = {};
        final String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getLogoutReasonCodes_rmq returns '<>'", (Collection<ReasonCodeData>)invoker.synchronousInvoke(array, "getLogoutReasonCodes", routingKey, false));
    }
    
    /**
     * Invoker-first. With an invoker present, subscriptions are always read remotely, even when a
     * local delegate exists; only without an invoker does getSubscriptions_local run.
     */
    @Override
    public Collection<SubscriptionInfo> getSubscriptions() {
        logger.trace("getSubscriptions()");
        if(invoker != null) {
            final long start = System.nanoTime();
            boolean failed = false;
            try {
                return logger.traceExit("getSubscriptions returns '<>'", this.getSubscriptions_rmq());
            } catch(Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if(statsService != null) {
                    if(!failed) statsService.addStat("agentVCCService.getSubscriptions", "rmq", false, start, System.nanoTime() - start);
                    else statsService.addStat("agentVCCService.getSubscriptions", "rmq", true, start, System.nanoTime() - start);
                }
            }
        }
        // Only reached with invoker null. If the delegate is null too, the local helper raises the
        // initializing error, recorded as a "local" failure.
        final long start = System.nanoTime();
        boolean failed = false;
        try {
            return logger.traceExit("getSubscriptions returns '<>'", this.getSubscriptions_local());
        } catch(Throwable ex) {
            failed = true;
            throw ex;
        } finally {
            if(statsService != null) {
                if(!failed) statsService.addStat("agentVCCService.getSubscriptions", "local", false, start, System.nanoTime() - start);
                else statsService.addStat("agentVCCService.getSubscriptions", "local", true, start, System.nanoTime() - start);
            }
        }
    }
    
    /**
     * Empty argument array. The reply is cast to Collection<SubscriptionInfo> with the element
     * type unchecked.
     */
    private Collection<SubscriptionInfo> getSubscriptions_rmq() {
        logger.info("getSubscriptions_rmq()");
        final Object[] array = {};
        final String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getSubscriptions_rmq returns '<>'", (Collection<SubscriptionInfo>)invoker.synchronousInvoke(array, "getSubscriptions", routingKey, false));
    }
    
    /**
     * Delegate-first. The local branch below uses the names start2 and failed2, but its timing and
     * error logic matches the other dispatchers.
     */
    @Override
    public AgentPermissions getAgentPermissions() {
        logger.trace("getAgentPermissions()");
        if(agentVCCService == null) {
            final long start = System.nanoTime();
            boolean failed = false;
            try {
                return logger.traceExit("getAgentPermissions returns '<>'", this.getAgentPermissions_rmq());
            } catch(Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if(statsService != null) {
                    if(!failed) statsService.addStat("agentVCCService.getAgentPermissions", "rmq", false, start, System.nanoTime() - start);
                    else statsService.addStat("agentVCCService.getAgentPermissions", "rmq", true, start, System.nanoTime() - start);
                }
            }
        }
        // Reached only with a delegate set. This is a separate timing pair for the in-process
        // call.
        final long start2 = System.nanoTime();
        boolean failed2 = false;
        try {
            return logger.traceExit("getAgentPermissions returns '<>'", this.getAgentPermissions_local());
        } catch(Throwable ex2) {
            failed2 = true;
            throw ex2;
        } finally {
            if(statsService != null) {
                if(!failed2) statsService.addStat("agentVCCService.getAgentPermissions", "local", false, start2, System.nanoTime() - start2);
                else statsService.addStat("agentVCCService.getAgentPermissions", "local", true, start2, System.nanoTime() - start2);
            }
        }
    }
    
    /**
     * A cast of the reply to AgentPermissions; null passes through to the caller.
     */
    private AgentPermissions getAgentPermissions_rmq() {
        logger.info("getAgentPermissions_rmq()");
        final Object[] array = {};
        final String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("getAgentPermissions_rmq returns '<>'", (AgentPermissions)invoker.synchronousInvoke(array, "getAgentPermissions", routingKey, false));
    }
    
    /**
     * Delegate-first notification. permissionDiff reaches the chosen path untouched; this class
     * neither copies nor inspects the set.
     */
    @Override
    public void onPermissionsUpdate(final Set<PermissionEnum> permissionDiff) {
        logger.trace("onPermissionsUpdate(permissionDiff='<>')", permissionDiff);
        if(agentVCCService == null) {
            final long start = System.nanoTime();
            boolean failed = false;
            try {
                this.onPermissionsUpdate_rmq(permissionDiff);
            } catch(Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if(statsService != null) {
                    if(!failed) statsService.addStat("agentVCCService.onPermissionsUpdate", "rmq", false, start, System.nanoTime() - start);
                    else statsService.addStat("agentVCCService.onPermissionsUpdate", "rmq", true, start, System.nanoTime() - start);
                }
            }
        }
        else {
            final long start = System.nanoTime();
            boolean failed = false;
            try {
                this.onPermissionsUpdate_local(permissionDiff);
            } catch(Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if(statsService != null) {
                    if(!failed) statsService.addStat("agentVCCService.onPermissionsUpdate", "local", false, start, System.nanoTime() - start);
                    else statsService.addStat("agentVCCService.onPermissionsUpdate", "local", true, start, System.nanoTime() - start);
                }
            }
        }
        logger.traceExit("onPermissionsUpdate returns", null);
    }
    
    private void onPermissionsUpdate_rmq(final Set<PermissionEnum> permissionDiff) {
        logger.info("onPermissionsUpdate_rmq(permissionDiff='<>')", permissionDiff);
        // The set is sent as a single positional argument.
        final Object[] array = { permissionDiff };
        final String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "onPermissionsUpdate", routingKey, false);
        logger.infoExit("onPermissionsUpdate_rmq returns", null);
    }
    
    /**
     * Delegate-first. The description reaches the delegate's logIssue or the broker unchanged, and
     * it also appears in the trace log.
     */
    @Override
    public void logIssue(final String description) {
        logger.trace("logIssue(description='<>')", description);
        if(agentVCCService == null) {
            final long start = System.nanoTime();
            boolean failed = false;
            try {
                this.logIssue_rmq(description);
            } catch(Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if(statsService != null) {
                    if(!failed) statsService.addStat("agentVCCService.logIssue", "rmq", false, start, System.nanoTime() - start);
                    else statsService.addStat("agentVCCService.logIssue", "rmq", true, start, System.nanoTime() - start);
                }
            }
        }
        else {
            final long start = System.nanoTime();
            boolean failed = false;
            try {
                this.logIssue_local(description);
            } catch(Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if(statsService != null) {
                    if(!failed) statsService.addStat("agentVCCService.logIssue", "local", false, start, System.nanoTime() - start);
                    else statsService.addStat("agentVCCService.logIssue", "local", true, start, System.nanoTime() - start);
                }
            }
        }
        logger.traceExit("logIssue returns", null);
    }
    
    private void logIssue_rmq(final String description) {
        logger.info("logIssue_rmq(description='<>')", description);
        // One-element array holding the description string, which may be null.
        final Object[] array = { description };
        final String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "logIssue", routingKey, false);
        logger.infoExit("logIssue_rmq returns", null);
    }
    
    /**
     * Delegate-first. This is a read of not-ready reason codes that returns whatever the chosen
     * path yields.
     */
    @Override
    public Collection<ReasonCodeData> getNotReadyReasonCodes() {
        logger.trace("getNotReadyReasonCodes()");
        if(agentVCCService == null) {
            final long start = System.nanoTime();
            boolean failed = false;
            try {
                return logger.traceExit("getNotReadyReasonCodes returns '<>'", this.getNotReadyReasonCodes_rmq());
            } catch(Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if(statsService != null) {
                    if(!failed) statsService.addStat("agentVCCService.getNotReadyReasonCodes", "rmq", false, start, System.nanoTime() - start);
                    else statsService.addStat("agentVCCService.getNotReadyReasonCodes", "rmq", true, start, System.nanoTime() - start);
                }
            }
        }
        // Local branch with its own timing variables, used only when agentVCCService is set.
        final long start2 = System.nanoTime();
        boolean failed2 = false;
        try {
            return logger.traceExit("getNotReadyReasonCodes returns '<>'", this.getNotReadyReasonCodes_local());
        } catch(Throwable ex2) {
            failed2 = true;
            throw ex2;
        } finally {
            if(statsService != null) {
                if(!failed2) statsService.addStat("agentVCCService.getNotReadyReasonCodes", "local", false, start2, System.nanoTime() - start2);
                else statsService.addStat("agentVCCService.getNotReadyReasonCodes", "local", true, start2, System.nanoTime() - start2);
            }
        }
    }
    
    private Collection<ReasonCodeData> getNotReadyReasonCodes_rmq() {
        logger.info("getNotReadyReasonCodes_rmq()");
        final Object[] array = {};
        final String routingKey = RoutingKey.buildRouitingKey(null);
        // Unchecked collection cast on the reply, so element types are not verified here.
        return logger.infoExit("getNotReadyReasonCodes_rmq returns '<>'", (Collection<ReasonCodeData>)invoker.synchronousInvoke(array, "getNotReadyReasonCodes", routingKey, false));
    }
    
    /**
     * Invoker-first, like parkSession and tryParkSession. With an invoker, the remote side handles
     * the unpark even when a delegate is present.
     */
    @Override
    public void unparkSession(final String clientIP) {
        logger.trace("unparkSession(clientIP='<>')", clientIP);
        if(invoker != null) {
            final long start = System.nanoTime();
            boolean failed = false;
            try {
                // clientIP is passed on unchanged, including the null that the no-argument
                // overload supplies.
                this.unparkSession_rmq(clientIP);
            } catch(Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if(statsService != null) {
                    if(!failed) statsService.addStat("agentVCCService.unparkSession", "rmq", false, start, System.nanoTime() - start);
                    else statsService.addStat("agentVCCService.unparkSession", "rmq", true, start, System.nanoTime() - start);
                }
            }
        }
        else {
            // Reached only without an invoker. The local helper fails if the delegate is missing
            // as well.
            final long start = System.nanoTime();
            boolean failed = false;
            try {
                this.unparkSession_local(clientIP);
            } catch(Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if(statsService != null) {
                    if(!failed) statsService.addStat("agentVCCService.unparkSession", "local", false, start, System.nanoTime() - start);
                    else statsService.addStat("agentVCCService.unparkSession", "local", true, start, System.nanoTime() - start);
                }
            }
        }
        logger.traceExit("unparkSession returns", null);
    }
    
    private void unparkSession_rmq(final String clientIP) {
        logger.info("unparkSession_rmq(clientIP='<>')", clientIP);
        // Single element holding the client IP string.
        final Object[] array = { clientIP };
        final String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "unparkSession", routingKey, false);
        logger.infoExit("unparkSession_rmq returns", null);
    }
    
    /**
     * Delegate-first. The byte array is passed by reference to the chosen path and is also handed
     * to the trace logger.
     */
    @Override
    public void uploadGreeting(final String fileName, final byte[] file) {
        logger.trace("uploadGreeting(fileName='<>', file='<>')", fileName, file);
        if(agentVCCService == null) {
            final long start = System.nanoTime();
            boolean failed = false;
            try {
                this.uploadGreeting_rmq(fileName, file);
            } catch(Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if(statsService != null) {
                    if(!failed) statsService.addStat("agentVCCService.uploadGreeting", "rmq", false, start, System.nanoTime() - start);
                    else statsService.addStat("agentVCCService.uploadGreeting", "rmq", true, start, System.nanoTime() - start);
                }
            }
        }
        else {
            final long start = System.nanoTime();
            boolean failed = false;
            try {
                // Local branch: the delegate receives the same fileName and byte array references.
                this.uploadGreeting_local(fileName, file);
            } catch(Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if(statsService != null) {
                    if(!failed) statsService.addStat("agentVCCService.uploadGreeting", "local", false, start, System.nanoTime() - start);
                    else statsService.addStat("agentVCCService.uploadGreeting", "local", true, start, System.nanoTime() - start);
                }
            }
        }
        logger.traceExit("uploadGreeting returns", null);
    }
    
    private void uploadGreeting_rmq(final String fileName, final byte[] file) {
        logger.info("uploadGreeting_rmq(fileName='<>', file='<>')", fileName, file);
        // Two elements, fileName then the raw bytes, in the interface's parameter order.
        final Object[] array = { fileName, file };
        final String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "uploadGreeting", routingKey, false);
        logger.infoExit("uploadGreeting_rmq returns", null);
    }
    
    /**
     * Shares the stat name agentVCCService.setState with the PresenceNotifyReason overload, so
     * timing records of both overloads fall under one name.
     */
    @Override
    public FullStateData setState(final PresenceData presence, final boolean suppressSelectableCheck) {
        logger.trace("setState(presence='<>', suppressSelectableCheck='<>')", presence, suppressSelectableCheck);
        if(agentVCCService == null) {
            final long start = System.nanoTime();
            boolean failed = false;
            try {
                // The FullStateData from the broker is logged and returned. Its construction
                // happens on the remote side.
                return logger.traceExit("setState returns '<>'", this.setState_rmq(presence, suppressSelectableCheck));
            } catch(Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if(statsService != null) {
                    if(!failed) statsService.addStat("agentVCCService.setState", "rmq", false, start, System.nanoTime() - start);
                    else statsService.addStat("agentVCCService.setState", "rmq", true, start, System.nanoTime() - start);
                }
            }
        }
        final long start2 = System.nanoTime();
        boolean failed2 = false;
        try {
            // Local branch: setState_local(PresenceData, boolean) is chosen by overload resolution
            // on the boolean argument.
            return logger.traceExit("setState returns '<>'", this.setState_local(presence, suppressSelectableCheck));
        } catch(Throwable ex2) {
            failed2 = true;
            throw ex2;
        } finally {
            if(statsService != null) {
                if(!failed2) statsService.addStat("agentVCCService.setState", "local", false, start2, System.nanoTime() - start2);
                else statsService.addStat("agentVCCService.setState", "local", true, start2, System.nanoTime() - start2);
            }
        }
    }
    
    private FullStateData setState_rmq(final PresenceData presence, final boolean suppressSelectableCheck) {
        logger.info("setState_rmq(presence='<>', suppressSelectableCheck='<>')", presence, suppressSelectableCheck);
        // Both setState overloads send the same operation name "setState". Only the type of the
        // second element (Boolean here, PresenceNotifyReason in the other) tells them apart.
        final Object[] array = { presence, suppressSelectableCheck };
        final String routingKey = RoutingKey.buildRouitingKey(null);
        return logger.infoExit("setState_rmq returns '<>'", (FullStateData)invoker.synchronousInvoke(array, "setState", routingKey, false));
    }
    
    /**
     * Shares the stat name agentVCCService.setActiveSkills with the two-argument overload, so
     * their timings are recorded under one name.
     */
    @Override
    public void setActiveSkills(final Collection<Long> skills) {
        logger.trace("setActiveSkills(skills='<>')", skills);
        if(agentVCCService == null) {
            final long start = System.nanoTime();
            boolean failed = false;
            try {
                this.setActiveSkills_rmq(skills);
            } catch(Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if(statsService != null) {
                    if(!failed) statsService.addStat("agentVCCService.setActiveSkills", "rmq", false, start, System.nanoTime() - start);
                    else statsService.addStat("agentVCCService.setActiveSkills", "rmq", true, start, System.nanoTime() - start);
                }
            }
        }
        else {
            final long start = System.nanoTime();
            boolean failed = false;
            try {
                // Calls the one-argument setActiveSkills_local, which forwards to the delegate's
                // one-argument form.
                this.setActiveSkills_local(skills);
            } catch(Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if(statsService != null) {
                    if(!failed) statsService.addStat("agentVCCService.setActiveSkills", "local", false, start, System.nanoTime() - start);
                    else statsService.addStat("agentVCCService.setActiveSkills", "local", true, start, System.nanoTime() - start);
                }
            }
        }
        logger.traceExit("setActiveSkills returns", null);
    }
    
    private void setActiveSkills_rmq(final Collection<Long> skills) {
        logger.info("setActiveSkills_rmq(skills='<>')", skills);
        // One element, the skills collection. The two-argument overload sends the same operation
        // name with a Boolean as the second element.
        final Object[] array = { skills };
        final String routingKey = RoutingKey.buildRouitingKey(null);
        invoker.synchronousInvoke(array, "setActiveSkills", routingKey, false);
        logger.infoExit("setActiveSkills_rmq returns", null);
    }
    
    /**
     * Delegate-first read of the active skill ids. The returned Set comes straight from the chosen
     * path.
     */
    @Override
    public Set<Long> getActiveSkills() {
        logger.trace("getActiveSkills()");
        if(agentVCCService == null) {
            final long start = System.nanoTime();
            boolean failed = false;
            try {
                return logger.traceExit("getActiveSkills returns '<>'", this.getActiveSkills_rmq());
            } catch(Throwable ex) {
                failed = true;
                throw ex;
            } finally {
                if(statsService != null) {
                    if(!failed) statsService.addStat("agentVCCService.getActiveSkills", "rmq", false, start, System.nanoTime() - start);
                    else statsService.addStat("agentVCCService.getActiveSkills", "rmq", true, start, System.nanoTime() - start);
                }
            }
        }
        // Reached only when the delegate is set.
        final long start2 = System.nanoTime();
        boolean failed2 = false;
        try {
            return logger.traceExit("getActiveSkills returns '<>'", this.getActiveSkills_local());
        } catch(Throwable ex2) {
            failed2 = true;
            throw ex2;
        } finally {
            if(statsService != null) {
                if(!failed2) statsService.addStat("agentVCCService.getActiveSkills", "local", false, start2, System.nanoTime() - start2);
                else statsService.addStat("agentVCCService.getActiveSkills", "local", true, start2, System.nanoTime() - start2);
            }
        }
    }

// Agent service entry points that choose between a remote (RabbitMQ) call and a local
// call, record timing statistics for each path, and log entry and exit. The remote
// helpers send each request through the invoker.

	private Set<Long> getActiveSkills_rmq() {
		// The empty Object[] passed to info is the logger's argument list for a message with no
		// placeholders.
		logger.info("getActiveSkills_rmq()", new Object[]{});
		Object res=null;
		try {
			Object[] array = new Object[]{
			};
			String routingKey=RoutingKey.buildRouitingKey(null);
			// The raw reply is stored in res before the cast, so the cast below is the only type
			// check.
			res=invoker.synchronousInvoke(array, "getActiveSkills", routingKey, false);
			// Unchecked cast to Set<Long>. A reply that is a Set of other element types passes
			// here and fails only where an element is used as a Long.
			return logger.infoExit("getActiveSkills_rmq returns '<>'", (java.util.Set<Long> )res);
		} finally {
		}
	}



	/**
	 * Delegate-first. The primitive result is taken from the boxed value that traceExit returns.
	 */
	@Override
	public boolean hasGreeting() {

		logger.trace("hasGreeting()", new Object[]{});

		if (agentVCCService==null) {
			long start  =System.nanoTime();
			boolean ie_error=false;
			try {
				// The (boolean) cast unboxes the Object that traceExit returns, so a null from the
				// broker would throw NullPointerException here rather than return false.
				return (boolean )logger.traceExit("hasGreeting returns '<>'", hasGreeting_rmq() );
			} catch (Throwable ex) {
				ie_error=true;
				throw ex;
			} finally {
				if (statsService!=null) {
					if (!ie_error) 
						statsService.addStat("agentVCCService.hasGreeting", "rmq", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentVCCService.hasGreeting", "rmq", true, start, System.nanoTime()-start);
				}
			}
		}
		{
			// Bare block reached only when the if branch above is skipped, because that branch
			// always returns or throws.
			long start=System.nanoTime();
			boolean ie_error=false;
			try {
				// Local branch: hasGreeting_local returns a primitive, so no null can arise on
				// this path.
				return (boolean )logger.traceExit("hasGreeting returns '<>'", hasGreeting_local() );
			} catch (Throwable ex) {
				ie_error=true;
				throw ex;
			} finally {
				if (statsService!=null) {
					if (!ie_error) 
						statsService.addStat("agentVCCService.hasGreeting", "local", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentVCCService.hasGreeting", "local", true, start, System.nanoTime()-start);
				}
			}
		}
	}

	/**
	 * No arguments. The answer comes back as an Object and is unboxed below.
	 */
	private boolean hasGreeting_rmq() {
		logger.info("hasGreeting_rmq()", new Object[]{});
		Object res=null;
		try {
			Object[] array = new Object[]{
			};
			String routingKey=RoutingKey.buildRouitingKey(null);
			res=invoker.synchronousInvoke(array, "hasGreeting", routingKey, false);
			// (boolean) res unboxes through Boolean. A null reply throws NullPointerException and
			// a reply of another type throws ClassCastException.
			return (boolean )logger.infoExit("hasGreeting_rmq returns '<>'", (boolean ) res);
		} finally {
		}
	}

	/**
	 * Delegate-first. The noticeId goes to either path and the updated MaintenanceNoticeData comes
	 * back as returned.
	 */
	@Override
	public MaintenanceNoticeData acceptMaintenanceNotice(long noticeId) {

		logger.trace("acceptMaintenanceNotice(noticeId='<>')", new Object[]{noticeId});

		if (agentVCCService==null) {
			long start  =System.nanoTime();
			boolean ie_error=false;
			try {
				return logger.traceExit("acceptMaintenanceNotice returns '<>'", acceptMaintenanceNotice_rmq(noticeId) );
			} catch (Throwable ex) {
				ie_error=true;
				throw ex;
			} finally {
				if (statsService!=null) {
					if (!ie_error) 
						statsService.addStat("agentVCCService.acceptMaintenanceNotice", "rmq", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentVCCService.acceptMaintenanceNotice", "rmq", true, start, System.nanoTime()-start);
				}
			}
		}
		{
			long start=System.nanoTime();
			boolean ie_error=false;
			try {
				// Reached only with a delegate set.
				return logger.traceExit("acceptMaintenanceNotice returns '<>'", acceptMaintenanceNotice_local(noticeId) );
			} catch (Throwable ex) {
				ie_error=true;
				throw ex;
			} finally {
				if (statsService!=null) {
					if (!ie_error) 
						statsService.addStat("agentVCCService.acceptMaintenanceNotice", "local", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentVCCService.acceptMaintenanceNotice", "local", true, start, System.nanoTime()-start);
				}
			}
		}
	}

	private MaintenanceNoticeData acceptMaintenanceNotice_rmq(long noticeId) {
		logger.info("acceptMaintenanceNotice_rmq(noticeId='<>')", new Object[]{noticeId});
		Object res=null;
		try {
			// noticeId is autoboxed to a Long as the only element.
			Object[] array = new Object[]{
				noticeId
			};
			String routingKey=RoutingKey.buildRouitingKey(null);
			res=invoker.synchronousInvoke(array, "acceptMaintenanceNotice", routingKey, false);
			return logger.infoExit("acceptMaintenanceNotice_rmq returns '<>'", (com.syratec.svc.vcc.agent.data.MaintenanceNoticeData ) res);
		} finally {
		}
	}

	/**
	 * Delegate-first notification. The StationState value is forwarded unchanged and may be null.
	 */
	@Override
	public void onStationStateChange(StationState newState ) {

		logger.trace("onStationStateChange(newState='<>')", new Object[]{newState});

		if (agentVCCService==null) {
			long start  =System.nanoTime();
			boolean ie_error=false;
			try {
				onStationStateChange_rmq(newState); 
			} catch (Throwable ex) {
				ie_error=true;
				throw ex;
			} finally {
				if (statsService!=null) {
					if (!ie_error) 
						statsService.addStat("agentVCCService.onStationStateChange", "rmq", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentVCCService.onStationStateChange", "rmq", true, start, System.nanoTime()-start);
				}
			}
		}
		else{
			long start=System.nanoTime();
			boolean ie_error=false;
			try {
				// The local helper calls the delegate's onStationStateChange with the same
				// reference.
				onStationStateChange_local(newState);
			} catch (Throwable ex) {
				ie_error=true;
				throw ex;
			} finally {
				if (statsService!=null) {
					if (!ie_error) 
						statsService.addStat("agentVCCService.onStationStateChange", "local", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentVCCService.onStationStateChange", "local", true, start, System.nanoTime()-start);
				}
			}
		}
		logger.traceExit("onStationStateChange returns",null);
	}


	private void onStationStateChange_rmq(StationState newState ) {
		logger.info("onStationStateChange_rmq(newState='<>')", new Object[]{newState});
		Object res=null;
		try {
			// One-element array holding the new station state.
			Object[] array = new Object[]{
				newState
			};
			String routingKey=RoutingKey.buildRouitingKey(null);
			// The reply is stored in res but not read; the method only needs the invoke to return
			// without throwing.
			res=invoker.synchronousInvoke(array, "onStationStateChange", routingKey, false);
			logger.infoExit("onStationStateChange_rmq returns",null);
		} finally {
		}
	}

	/**
	 * Delegate-first, with no arguments and no result. The stat name keeps this operation's exact
	 * mixed-case spelling.
	 */
	@Override
	public void cleanupSccAcdStatusesStore() {

		logger.trace("cleanupSccAcdStatusesStore()", new Object[]{});

		if (agentVCCService==null) {
			long start  =System.nanoTime();
			boolean ie_error=false;
			try {
				cleanupSccAcdStatusesStore_rmq(); 
			} catch (Throwable ex) {
				ie_error=true;
				throw ex;
			} finally {
				if (statsService!=null) {
					if (!ie_error) 
						statsService.addStat("agentVCCService.cleanupSccAcdStatusesStore", "rmq", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentVCCService.cleanupSccAcdStatusesStore", "rmq", true, start, System.nanoTime()-start);
				}
			}
		}
		else{
			long start=System.nanoTime();
			boolean ie_error=false;
			try {
				// Reached only when the delegate is set.
				cleanupSccAcdStatusesStore_local();
			} catch (Throwable ex) {
				ie_error=true;
				throw ex;
			} finally {
				if (statsService!=null) {
					if (!ie_error) 
						statsService.addStat("agentVCCService.cleanupSccAcdStatusesStore", "local", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentVCCService.cleanupSccAcdStatusesStore", "local", true, start, System.nanoTime()-start);
				}
			}
		}
		logger.traceExit("cleanupSccAcdStatusesStore returns",null);
	}


	private void cleanupSccAcdStatusesStore_rmq() {
		logger.info("cleanupSccAcdStatusesStore_rmq()", new Object[]{});
		Object res=null;
		try {
			// Empty argument array for an operation with no parameters.
			Object[] array = new Object[]{
			};
			String routingKey=RoutingKey.buildRouitingKey(null);
			res=invoker.synchronousInvoke(array, "cleanupSccAcdStatusesStore", routingKey, false);
			logger.infoExit("cleanupSccAcdStatusesStore_rmq returns",null);
		} finally {
		}
	}

	/**
	 * Delegate-first. The enabled flag is forwarded as a Boolean on the broker path and as a
	 * primitive on the local path.
	 */
	@Override
	public void onCaseMediaEnabled(boolean enabled) {

		logger.trace("onCaseMediaEnabled(enabled='<>')", new Object[]{enabled});

		if (agentVCCService==null) {
			long start  =System.nanoTime();
			boolean ie_error=false;
			try {
				onCaseMediaEnabled_rmq(enabled); 
			} catch (Throwable ex) {
				ie_error=true;
				throw ex;
			} finally {
				if (statsService!=null) {
					if (!ie_error) 
						statsService.addStat("agentVCCService.onCaseMediaEnabled", "rmq", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentVCCService.onCaseMediaEnabled", "rmq", true, start, System.nanoTime()-start);
				}
			}
		}
		else{
			long start=System.nanoTime();
			boolean ie_error=false;
			try {
				onCaseMediaEnabled_local(enabled);
			} catch (Throwable ex) {
				ie_error=true;
				throw ex;
			} finally {
				if (statsService!=null) {
					if (!ie_error) 
						statsService.addStat("agentVCCService.onCaseMediaEnabled", "local", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentVCCService.onCaseMediaEnabled", "local", true, start, System.nanoTime()-start);
				}
			}
		}
		logger.traceExit("onCaseMediaEnabled returns",null);
	}


	private void onCaseMediaEnabled_rmq(boolean enabled) {
		logger.info("onCaseMediaEnabled_rmq(enabled='<>')", new Object[]{enabled});
		Object res=null;
		try {
			// enabled is autoboxed into the single slot.
			Object[] array = new Object[]{
				enabled
			};
			String routingKey=RoutingKey.buildRouitingKey(null);
			res=invoker.synchronousInvoke(array, "onCaseMediaEnabled", routingKey, false);
			logger.infoExit("onCaseMediaEnabled_rmq returns",null);
		} finally {
		}
	}

	/**
	 * Delegate-first notification with no payload. Only the fact of the change is signalled.
	 */
	@Override
	public void onTaskCompletionConditionsChanged() {

		logger.trace("onTaskCompletionConditionsChanged()", new Object[]{});

		if (agentVCCService==null) {
			long start  =System.nanoTime();
			boolean ie_error=false;
			try {
				onTaskCompletionConditionsChanged_rmq(); 
			} catch (Throwable ex) {
				ie_error=true;
				throw ex;
			} finally {
				if (statsService!=null) {
					if (!ie_error) 
						statsService.addStat("agentVCCService.onTaskCompletionConditionsChanged", "rmq", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentVCCService.onTaskCompletionConditionsChanged", "rmq", true, start, System.nanoTime()-start);
				}
			}
		}
		else{
			long start=System.nanoTime();
			boolean ie_error=false;
			try {
				// Local branch, taken only with a non-null delegate.
				onTaskCompletionConditionsChanged_local();
			} catch (Throwable ex) {
				ie_error=true;
				throw ex;
			} finally {
				if (statsService!=null) {
					if (!ie_error) 
						statsService.addStat("agentVCCService.onTaskCompletionConditionsChanged", "local", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentVCCService.onTaskCompletionConditionsChanged", "local", true, start, System.nanoTime()-start);
				}
			}
		}
		logger.traceExit("onTaskCompletionConditionsChanged returns",null);
	}


	private void onTaskCompletionConditionsChanged_rmq() {
		logger.info("onTaskCompletionConditionsChanged_rmq()", new Object[]{});
		Object res=null;
		try {
			// No arguments are sent.
			Object[] array = new Object[]{
			};
			String routingKey=RoutingKey.buildRouitingKey(null);
			res=invoker.synchronousInvoke(array, "onTaskCompletionConditionsChanged", routingKey, false);
			logger.infoExit("onTaskCompletionConditionsChanged_rmq returns",null);
		} finally {
		}
	}

	/**
	 * Delegate-first. The UserInfo reference is handed on unchanged.
	 */
	@Override
	public void onUserUpdated(UserInfo userInfo ) {

		logger.trace("onUserUpdated(userInfo='<>')", new Object[]{userInfo});

		if (agentVCCService==null) {
			long start  =System.nanoTime();
			boolean ie_error=false;
			try {
				onUserUpdated_rmq(userInfo); 
			} catch (Throwable ex) {
				ie_error=true;
				throw ex;
			} finally {
				if (statsService!=null) {
					if (!ie_error) 
						statsService.addStat("agentVCCService.onUserUpdated", "rmq", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentVCCService.onUserUpdated", "rmq", true, start, System.nanoTime()-start);
				}
			}
		}
		else{
			long start=System.nanoTime();
			boolean ie_error=false;
			try {
				// onUserUpdated_local passes the same reference to the delegate as its user
				// parameter.
				onUserUpdated_local(userInfo);
			} catch (Throwable ex) {
				ie_error=true;
				throw ex;
			} finally {
				if (statsService!=null) {
					if (!ie_error) 
						statsService.addStat("agentVCCService.onUserUpdated", "local", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentVCCService.onUserUpdated", "local", true, start, System.nanoTime()-start);
				}
			}
		}
		logger.traceExit("onUserUpdated returns",null);
	}


	private void onUserUpdated_rmq(UserInfo userInfo ) {
		logger.info("onUserUpdated_rmq(userInfo='<>')", new Object[]{userInfo});
		Object res=null;
		try {
			// One element, the user info object.
			Object[] array = new Object[]{
				userInfo
			};
			String routingKey=RoutingKey.buildRouitingKey(null);
			res=invoker.synchronousInvoke(array, "onUserUpdated", routingKey, false);
			logger.infoExit("onUserUpdated_rmq returns",null);
		} finally {
		}
	}

	/**
	 * Invoker-first. With an invoker, logout always goes over the broker even when a delegate is
	 * present. Without one, logout_local runs and fails if the delegate is missing too.
	 */
	@Override
	public void logout(long reasonCode, boolean force ) {

		logger.trace("logout(reasonCode='<>', force='<>')", new Object[]{reasonCode, force});

		if (invoker!=null) {
			long start  =System.nanoTime();
			boolean ie_error=false;
			try {
				// reasonCode and force are sent in interface order by logout_rmq.
				logout_rmq(reasonCode, force); 
			} catch (Throwable ex) {
				ie_error=true;
				throw ex;
			} finally {
				if (statsService!=null) {
					if (!ie_error) 
						statsService.addStat("agentVCCService.logout", "rmq", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentVCCService.logout", "rmq", true, start, System.nanoTime()-start);
				}
			}
		}
		else{
			long start=System.nanoTime();
			boolean ie_error=false;
			try {
				// Reached only when invoker is null.
				logout_local(reasonCode, force);
			} catch (Throwable ex) {
				ie_error=true;
				throw ex;
			} finally {
				if (statsService!=null) {
					if (!ie_error) 
						statsService.addStat("agentVCCService.logout", "local", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentVCCService.logout", "local", true, start, System.nanoTime()-start);
				}
			}
		}
		logger.traceExit("logout returns",null);
	}


	private void logout_rmq(long reasonCode, boolean force ) {
		logger.info("logout_rmq(reasonCode='<>', force='<>')", new Object[]{reasonCode, force});
		Object res=null;
		try {
			// Two elements in interface order: reasonCode boxed to Long and force boxed to
			// Boolean.
			Object[] array = new Object[]{
				reasonCode, force
			};
			String routingKey=RoutingKey.buildRouitingKey(null);
			res=invoker.synchronousInvoke(array, "logout", routingKey, false);
			logger.infoExit("logout_rmq returns",null);
		} finally {
		}
	}

	/**
	 * Delegate-first. The unchecked collection cast sits in the _rmq helper, and the annotation
	 * here covers this dispatcher's declaration.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Collection<AgentCampaignValue> getDestinationCampaigns() {

		logger.trace("getDestinationCampaigns()", new Object[]{});

		if (agentVCCService==null) {
			long start  =System.nanoTime();
			boolean ie_error=false;
			try {
				// The collection from the broker is logged and returned without copying.
				return logger.traceExit("getDestinationCampaigns returns '<>'", getDestinationCampaigns_rmq() );
			} catch (Throwable ex) {
				ie_error=true;
				throw ex;
			} finally {
				if (statsService!=null) {
					if (!ie_error) 
						statsService.addStat("agentVCCService.getDestinationCampaigns", "rmq", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentVCCService.getDestinationCampaigns", "rmq", true, start, System.nanoTime()-start);
				}
			}
		}
		{
			long start=System.nanoTime();
			boolean ie_error=false;
			try {
				// Reached only when the delegate is set.
				return logger.traceExit("getDestinationCampaigns returns '<>'", getDestinationCampaigns_local() );
			} catch (Throwable ex) {
				ie_error=true;
				throw ex;
			} finally {
				if (statsService!=null) {
					if (!ie_error) 
						statsService.addStat("agentVCCService.getDestinationCampaigns", "local", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentVCCService.getDestinationCampaigns", "local", true, start, System.nanoTime()-start);
				}
			}
		}
	}

	private Collection<AgentCampaignValue> getDestinationCampaigns_rmq() {
		logger.info("getDestinationCampaigns_rmq()", new Object[]{});
		Object res=null;
		try {
			Object[] array = new Object[]{
			};
			String routingKey=RoutingKey.buildRouitingKey(null);
			res=invoker.synchronousInvoke(array, "getDestinationCampaigns", routingKey, false);
			// The reply is cast to Collection<AgentCampaignValue> with the element type unchecked.
			return logger.infoExit("getDestinationCampaigns_rmq returns '<>'", (Collection<com.syratec.cc.interfaces.AgentCampaignValue> ) res);
		} finally {
		}
	}

	/**
	 * Delegate-first lookup of one notice by id. A null result from either path is returned as
	 * null.
	 */
	@Override
	public MaintenanceNoticeData getMaintenanceNotice(long noticeId) {

		logger.trace("getMaintenanceNotice(noticeId='<>')", new Object[]{noticeId});

		if (agentVCCService==null) {
			long start  =System.nanoTime();
			boolean ie_error=false;
			try {
				return logger.traceExit("getMaintenanceNotice returns '<>'", getMaintenanceNotice_rmq(noticeId) );
			} catch (Throwable ex) {
				ie_error=true;
				throw ex;
			} finally {
				if (statsService!=null) {
					if (!ie_error) 
						statsService.addStat("agentVCCService.getMaintenanceNotice", "rmq", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentVCCService.getMaintenanceNotice", "rmq", true, start, System.nanoTime()-start);
				}
			}
		}
		{
			long start=System.nanoTime();
			boolean ie_error=false;
			try {
				// Local branch: the id goes to getMaintenanceNotice_local, which passes it to the
				// delegate.
				return logger.traceExit("getMaintenanceNotice returns '<>'", getMaintenanceNotice_local(noticeId) );
			} catch (Throwable ex) {
				ie_error=true;
				throw ex;
			} finally {
				if (statsService!=null) {
					if (!ie_error) 
						statsService.addStat("agentVCCService.getMaintenanceNotice", "local", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentVCCService.getMaintenanceNotice", "local", true, start, System.nanoTime()-start);
				}
			}
		}
	}

	private MaintenanceNoticeData getMaintenanceNotice_rmq(long noticeId) {
		logger.info("getMaintenanceNotice_rmq(noticeId='<>')", new Object[]{noticeId});
		Object res=null;
		try {
			// noticeId is boxed to Long as the only argument.
			Object[] array = new Object[]{
				noticeId
			};
			String routingKey=RoutingKey.buildRouitingKey(null);
			res=invoker.synchronousInvoke(array, "getMaintenanceNotice", routingKey, false);
			return logger.infoExit("getMaintenanceNotice_rmq returns '<>'", (com.syratec.svc.vcc.agent.data.MaintenanceNoticeData ) res);
		} finally {
		}
	}

	/**
	 * Delegate-first, with no arguments and no result. Success means only that the chosen path
	 * returned without throwing.
	 */
	@Override
	public void restartStation() {

		logger.trace("restartStation()", new Object[]{});

		if (agentVCCService==null) {
			long start  =System.nanoTime();
			boolean ie_error=false;
			try {
				restartStation_rmq(); 
			} catch (Throwable ex) {
				ie_error=true;
				throw ex;
			} finally {
				if (statsService!=null) {
					if (!ie_error) 
						statsService.addStat("agentVCCService.restartStation", "rmq", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentVCCService.restartStation", "rmq", true, start, System.nanoTime()-start);
				}
			}
		}
		else{
			long start=System.nanoTime();
			boolean ie_error=false;
			try {
				// Reached only with a delegate set.
				restartStation_local();
			} catch (Throwable ex) {
				ie_error=true;
				throw ex;
			} finally {
				if (statsService!=null) {
					if (!ie_error) 
						statsService.addStat("agentVCCService.restartStation", "local", false, start, System.nanoTime()-start);
					else
						statsService.addStat("agentVCCService.restartStation", "local", true, start, System.nanoTime()-start);
				}
			}
		}
		logger.traceExit("restartStation returns",null);
	}

// Remote-invocation and local-dispatch wrappers for the agent service methods,
// each timed and reported through the stats service.

	private void restartStation_rmq() 
    {
        // Remote form with no parameters: an empty array, the shared null-derived routing key and
        // the operation name "restartStation".
        logger.info("restartStation_rmq()");
				// A zero-length array is needed because synchronousInvoke always takes an argument
				// array.
				Object[] array = new Object[0];
			String routingKey = RoutingKey.buildRouitingKey(null);
			 // The reply is ignored for this void operation.
			 invoker.synchronousInvoke(array,"restartStation", routingKey, false);
				logger.infoExit("restartStation_rmq returns", null);
				return ;
    }

    
    /**
     * Invoker-first, like tryParkSession, which differs in returning a boolean. An invoker present
     * always sends the park over the broker.
     */
    public void parkSession(long reason) 
    {
       logger.trace("parkSession(reason='<>')", reason);
					// The test is on invoker, not agentVCCService, so a client holding both paths
					// parks remotely.
					if(invoker != null){
				 long start = System.nanoTime();
					boolean ie_error = false;
				
					try{
						  
			parkSession_rmq( reason);
				
						
					}catch(Throwable ex){
						ie_error = true;
					throw ex;
			
          }finally{
                    if(statsService != null){
                            if(ie_error == false){
                                // The success record is written only when ie_error stayed false,
                                // meaning parkSession_rmq returned normally.
                                statsService.addStat("agentVCCService.parkSession", "rmq", false, start, System.nanoTime() - start);
                            }else{
                                statsService.addStat("agentVCCService.parkSession", "rmq", true, start, System.nanoTime() - start);
                            }
                    }
                }
								}else{
				 // The local branch runs only without an invoker. If the delegate is also missing,
				 // parkSession_local throws the initializing error.
				 long start = System.nanoTime();
					boolean ie_error = false;
					
					try{
						  
			parkSession_local( reason);
				
						
					}catch(Throwable ex){
						ie_error = true;
					throw ex;
			
          }finally{
                    if(statsService != null){
                            if(ie_error == false){
                                statsService.addStat("agentVCCService.parkSession", "local", false, start, System.nanoTime() - start);
                            }else{
                                statsService.addStat("agentVCCService.parkSession", "local", true, start, System.nanoTime() - start);
                            }
                    }
                }
								}
								// Reached after either branch completes normally. A throw skips
								// this exit entry.
								logger.traceExit("parkSession returns", null);
								return;
              
    }


      
    private void parkSession_rmq(long reason) 
    {
        logger.info("parkSession_rmq(reason='<>')", reason);
								// One element, the reason autoboxed to Long.
								Object[] array = new Object[1];
			array[0] = reason;
			String routingKey = RoutingKey.buildRouitingKey(null);
			 invoker.synchronousInvoke(array,"parkSession", routingKey, false);
				logger.infoExit("parkSession_rmq returns", null);
							return ;
    }

    
    /**
     * Delegate-first. The flag is forwarded to the chosen path as received.
     */
    public void onReasonCodesEnabled(boolean enabled) 
    {
       logger.trace("onReasonCodesEnabled(enabled='<>')", enabled);
					// Tested on the delegate, so with a delegate present the broker is never used
					// for this call.
					if(agentVCCService == null){
				 long start = System.nanoTime();
					boolean ie_error = false;
				
					try{
						  
			onReasonCodesEnabled_rmq( enabled);
				
						
					}catch(Throwable ex){
						ie_error = true;
					throw ex;
			
          }finally{
                    if(statsService != null){
                            if(ie_error == false){
                                statsService.addStat("agentVCCService.onReasonCodesEnabled", "rmq", false, start, System.nanoTime() - start);
                            }else{
                                statsService.addStat("agentVCCService.onReasonCodesEnabled", "rmq", true, start, System.nanoTime() - start);
                            }
                    }
                }
								}else{
				 long start = System.nanoTime();
					boolean ie_error = false;
					
					try{
						  
			// Local branch, taken only with a non-null delegate.
			onReasonCodesEnabled_local( enabled);
				
						
					}catch(Throwable ex){
						ie_error = true;
					throw ex;
			
          }finally{
                    if(statsService != null){
                            if(ie_error == false){
                                statsService.addStat("agentVCCService.onReasonCodesEnabled", "local", false, start, System.nanoTime() - start);
                            }else{
                                statsService.addStat("agentVCCService.onReasonCodesEnabled", "local", true, start, System.nanoTime() - start);
                            }
                    }
                }
								}
								logger.traceExit("onReasonCodesEnabled returns", null);
								return;
              
    }


      
    private void onReasonCodesEnabled_rmq(boolean enabled) 
    {
        logger.info("onReasonCodesEnabled_rmq(enabled='<>')", enabled);
								// The single element holds the boxed flag.
								Object[] array = new Object[1];
			array[0] = enabled;
			String routingKey = RoutingKey.buildRouitingKey(null);
			 invoker.synchronousInvoke(array,"onReasonCodesEnabled", routingKey, false);
				logger.infoExit("onReasonCodesEnabled_rmq returns", null);
							return ;
    }

    
    /**
     * Delegate-first. Masking covers only the log lines. Both paths receive the real oldPassword
     * and newPassword values.
     */
    public void changePassword(String oldPassword, String newPassword, String sourceIpAddresses) 
    {
       // passwords are masked in the log
       logger.trace("changePassword(oldPassword='<>', newPassword='<>', sourceIpAddresses='<>')", "***", "***", sourceIpAddresses);
					if(agentVCCService == null){
				 long start = System.nanoTime();
					boolean ie_error = false;
				
					try{
						  
			// All three strings are passed to changePassword_rmq in interface order.
			changePassword_rmq( oldPassword, newPassword, sourceIpAddresses);
				
						
					}catch(Throwable ex){
						ie_error = true;
					throw ex;
			
          }finally{
                    if(statsService != null){
                            if(ie_error == false){
                                statsService.addStat("agentVCCService.changePassword", "rmq", false, start, System.nanoTime() - start);
                            }else{
                                statsService.addStat("agentVCCService.changePassword", "rmq", true, start, System.nanoTime() - start);
                            }
                    }
                }
								}else{
				 long start = System.nanoTime();
					boolean ie_error = false;
					
					try{
						  
			// The local helper forwards the same three values to the delegate.
			changePassword_local( oldPassword, newPassword, sourceIpAddresses);
				
						
					}catch(Throwable ex){
						ie_error = true;
					throw ex;
			
          }finally{
                    if(statsService != null){
                            if(ie_error == false){
                                statsService.addStat("agentVCCService.changePassword", "local", false, start, System.nanoTime() - start);
                            }else{
                                statsService.addStat("agentVCCService.changePassword", "local", true, start, System.nanoTime() - start);
                            }
                    }
                }
								}
								logger.traceExit("changePassword returns", null);
								return;
              
    }


      
    private void changePassword_rmq(String oldPassword, String newPassword, String sourceIpAddresses) 
    {
        // passwords are masked in the log
        logger.info("changePassword_rmq(oldPassword='<>', newPassword='<>', sourceIpAddresses='<>')", "***", "***", sourceIpAddresses);
								// Three positional slots: old password, new password, then the
								// source IP addresses string.
								Object[] array = new Object[3];
			array[0] = oldPassword;
			array[1] = newPassword;
			array[2] = sourceIpAddresses;
			String routingKey = RoutingKey.buildRouitingKey(null);
			 // The values in the array are the unmasked arguments. Only the log call above
			 // replaces them with "***".
			 invoker.synchronousInvoke(array,"changePassword", routingKey, false);
				logger.infoExit("changePassword_rmq returns", null);
							return ;
    }

    
    /**
     * Delegate-first, with no arguments. The stat name uses this method's own spelling, so its
     * records are kept apart from cleanupSccAcdStatusesStore.
     */
    public void cleanupSCCStatus() 
    {
       logger.trace("cleanupSCCStatus()");
					if(agentVCCService == null){
				 long start = System.nanoTime();
					boolean ie_error = false;
				
					try{
						  
			// No arguments on the broker path.
			cleanupSCCStatus_rmq();
				
						
					}catch(Throwable ex){
						ie_error = true;
					throw ex;
			
          }finally{
                    if(statsService != null){
                            if(ie_error == false){
                                statsService.addStat("agentVCCService.cleanupSCCStatus", "rmq", false, start, System.nanoTime() - start);
                            }else{
                                statsService.addStat("agentVCCService.cleanupSCCStatus", "rmq", true, start, System.nanoTime() - start);
                            }
                    }
                }
								}else{
				 long start = System.nanoTime();
					boolean ie_error = false;
					
					try{
						  
			// Reached only with a delegate.
			cleanupSCCStatus_local();
				
						
					}catch(Throwable ex){
						ie_error = true;
					throw ex;
			
          }finally{
                    if(statsService != null){
                            if(ie_error == false){
                                statsService.addStat("agentVCCService.cleanupSCCStatus", "local", false, start, System.nanoTime() - start);
                            }else{
                                statsService.addStat("agentVCCService.cleanupSCCStatus", "local", true, start, System.nanoTime() - start);
                            }
                    }
                }
								}
								logger.traceExit("cleanupSCCStatus returns", null);
								return;
              
    }


      
    private void cleanupSCCStatus_rmq() 
    {
        logger.info("cleanupSCCStatus_rmq()");
				// Empty argument array.
				Object[] array = new Object[0];
			String routingKey = RoutingKey.buildRouitingKey(null);
			 invoker.synchronousInvoke(array,"cleanupSCCStatus", routingKey, false);
				logger.infoExit("cleanupSCCStatus_rmq returns", null);
							return ;
    }

    
    /**
     * Delegate-first, with a return value from both branches. There is no trace exit after the
     * if/else because each try already logs and returns the result.
     */
    public Collection<AgentGroupValue> getAgentGroups(long agentId) 
    {
       logger.trace("getAgentGroups(agentId='<>')", agentId);
					if(agentVCCService == null){
				 long start = System.nanoTime();
					boolean ie_error = false;
				
					try{
						 // The groups for agentId come from the broker, and traceExit logs them
						 // before they are returned.
						 return logger.traceExit("getAgentGroups returns '<>'", getAgentGroups_rmq( agentId));
				
						
					}catch(Throwable ex){
						ie_error = true;
					throw ex;
			
          }finally{
                    if(statsService != null){
                            if(ie_error == false){
                                statsService.addStat("agentVCCService.getAgentGroups", "rmq", false, start, System.nanoTime() - start);
                            }else{
                                statsService.addStat("agentVCCService.getAgentGroups", "rmq", true, start, System.nanoTime() - start);
                            }
                    }
                }
								}else{
				 long start = System.nanoTime();
					boolean ie_error = false;
					
					try{
						  // Reached only with a delegate set.
						  return logger.traceExit("getAgentGroups returns '<>'", getAgentGroups_local( agentId));
			
						
					}catch(Throwable ex){
						ie_error = true;
					throw ex;
			
          }finally{
                    if(statsService != null){
                            if(ie_error == false){
                                statsService.addStat("agentVCCService.getAgentGroups", "local", false, start, System.nanoTime() - start);
                            }else{
                                statsService.addStat("agentVCCService.getAgentGroups", "local", true, start, System.nanoTime() - start);
                            }
                    }
                }
								}
			
        
    }


      
    private Collection<AgentGroupValue> getAgentGroups_rmq(long agentId) 
    {
        logger.info("getAgentGroups_rmq(agentId='<>')", agentId);
								// One slot holding agentId boxed to Long.
								Object[] array = new Object[1];
			array[0] = agentId;
			String routingKey = RoutingKey.buildRouitingKey(null);
			// Unchecked cast of the reply to Collection<AgentGroupValue>, held in invokeReturn so
			// it can be logged before return.
			Collection<AgentGroupValue> invokeReturn= (Collection<AgentGroupValue>)invoker.synchronousInvoke(array,"getAgentGroups", routingKey, false);
							return logger.infoExit("getAgentGroups_rmq returns '<>'", invokeReturn);
    }

    
    /**
     * Delegate-first. The configuration object is returned as produced by the chosen path.
     */
    public CampaignsConfigData getCampaignsConfigData() 
    {
       logger.trace("getCampaignsConfigData()");
					if(agentVCCService == null){
				 long start = System.nanoTime();
					boolean ie_error = false;
				
					try{
						 return logger.traceExit("getCampaignsConfigData returns '<>'", getCampaignsConfigData_rmq());
				
						
					}catch(Throwable ex){
						ie_error = true;
					throw ex;
			
          }finally{
                    if(statsService != null){
                            if(ie_error == false){
                                statsService.addStat("agentVCCService.getCampaignsConfigData", "rmq", false, start, System.nanoTime() - start);
                            }else{
                                statsService.addStat("agentVCCService.getCampaignsConfigData", "rmq", true, start, System.nanoTime() - start);
                            }
                    }
                }
								}else{
				 long start = System.nanoTime();
					boolean ie_error = false;
					
					try{
						  // Local branch, used only when agentVCCService is non-null.
						  return logger.traceExit("getCampaignsConfigData returns '<>'", getCampaignsConfigData_local());
			
						
					}catch(Throwable ex){
						ie_error = true;
					throw ex;
			
          }finally{
                    if(statsService != null){
                            if(ie_error == false){
                                statsService.addStat("agentVCCService.getCampaignsConfigData", "local", false, start, System.nanoTime() - start);
                            }else{
                                statsService.addStat("agentVCCService.getCampaignsConfigData", "local", true, start, System.nanoTime() - start);
                            }
                    }
                }
								}
			
        
    }


      
    private CampaignsConfigData getCampaignsConfigData_rmq() 
    {
        logger.info("getCampaignsConfigData_rmq()");
				Object[] array = new Object[0];
			String routingKey = RoutingKey.buildRouitingKey(null);
			// The reply is cast to CampaignsConfigData. A null reply is returned as null.
			CampaignsConfigData invokeReturn= (CampaignsConfigData)invoker.synchronousInvoke(array,"getCampaignsConfigData", routingKey, false);
							return logger.infoExit("getCampaignsConfigData_rmq returns '<>'", invokeReturn);
    }

    
    /**
     * Delegate-first. The number string is forwarded unchanged to either path, and no format check
     * happens here.
     */
    public void addNumberToDNC(String number) 
    {
       logger.trace("addNumberToDNC(number='<>')", number);
					if(agentVCCService == null){
				 long start = System.nanoTime();
					boolean ie_error = false;
				
					try{
						  
			// Broker path, taken only when no delegate is set.
			addNumberToDNC_rmq( number);
				
						
					}catch(Throwable ex){
						ie_error = true;
					throw ex;
			
          }finally{
                    if(statsService != null){
                            if(ie_error == false){
                                statsService.addStat("agentVCCService.addNumberToDNC", "rmq", false, start, System.nanoTime() - start);
                            }else{
                                statsService.addStat("agentVCCService.addNumberToDNC", "rmq", true, start, System.nanoTime() - start);
                            }
                    }
                }
								}else{
				 long start = System.nanoTime();
					boolean ie_error = false;
					
					try{
						  
			// The local helper passes the number straight to the delegate.
			addNumberToDNC_local( number);
				
						
					}catch(Throwable ex){
						ie_error = true;
					throw ex;
			
          }finally{
                    if(statsService != null){
                            if(ie_error == false){
                                statsService.addStat("agentVCCService.addNumberToDNC", "local", false, start, System.nanoTime() - start);
                            }else{
                                statsService.addStat("agentVCCService.addNumberToDNC", "local", true, start, System.nanoTime() - start);
                            }
                    }
                }
								}
								logger.traceExit("addNumberToDNC returns", null);
								return;
              
    }


      
    private void addNumberToDNC_rmq(String number) 
    {
        logger.info("addNumberToDNC_rmq(number='<>')", number);
								Object[] array = new Object[1];
			// The single slot carries the number exactly as given, including null.
			array[0] = number;
			String routingKey = RoutingKey.buildRouitingKey(null);
			 invoker.synchronousInvoke(array,"addNumberToDNC", routingKey, false);
				logger.infoExit("addNumberToDNC_rmq returns", null);
							return ;
    }

	
    
    /**
     * Delegate-first. The conditions come back as a single String, returned as received.
     */
    public String getContactLookupConditions() 
    {
       logger.trace("getContactLookupConditions()");
					if(agentVCCService == null){
				 long start = System.nanoTime();
					boolean ie_error = false;
				
					try{
						 return logger.traceExit("getContactLookupConditions returns '<>'", getContactLookupConditions_rmq());
				
						
					}catch(Throwable ex){
						ie_error = true;
					throw ex;
			
          }finally{
                    if(statsService != null){
                            if(ie_error == false){
                                statsService.addStat("agentVCCService.getContactLookupConditions", "rmq", false, start, System.nanoTime() - start);
                            }else{
                                statsService.addStat("agentVCCService.getContactLookupConditions", "rmq", true, start, System.nanoTime() - start);
                            }
                    }
                }
								}else{
				 long start = System.nanoTime();
					boolean ie_error = false;
					
					try{
						  // Reached only with a delegate.
						  return logger.traceExit("getContactLookupConditions returns '<>'", getContactLookupConditions_local());
			
						
					}catch(Throwable ex){
						ie_error = true;
					throw ex;
			
          }finally{
                    if(statsService != null){
                            if(ie_error == false){
                                statsService.addStat("agentVCCService.getContactLookupConditions", "local", false, start, System.nanoTime() - start);
                            }else{
                                statsService.addStat("agentVCCService.getContactLookupConditions", "local", true, start, System.nanoTime() - start);
                            }
                    }
                }
								}
			
        
    }


      
    private String getContactLookupConditions_rmq() 
    {
        logger.info("getContactLookupConditions_rmq()");
				Object[] array = new Object[0];
			String routingKey = RoutingKey.buildRouitingKey(null);
			// The reply is cast to String. A non-String reply throws ClassCastException here.
			String invokeReturn= (String)invoker.synchronousInvoke(array,"getContactLookupConditions", routingKey, false);
							return logger.infoExit("getContactLookupConditions_rmq returns '<>'", invokeReturn);
    }

    
    /**
     * Delegate-first. The registration data object is passed back from whichever path answered.
     */
    public SoftphoneRegistrationData getSoftphoneRegistrationData() 
    {
       logger.trace("getSoftphoneRegistrationData()");
					if(agentVCCService == null){
				 long start = System.nanoTime();
					boolean ie_error = false;
				
					try{
						 return logger.traceExit("getSoftphoneRegistrationData returns '<>'", getSoftphoneRegistrationData_rmq());
				
						
					}catch(Throwable ex){
						ie_error = true;
					throw ex;
			
          }finally{
                    if(statsService != null){
                            if(ie_error == false){
                                statsService.addStat("agentVCCService.getSoftphoneRegistrationData", "rmq", false, start, System.nanoTime() - start);
                            }else{
                                statsService.addStat("agentVCCService.getSoftphoneRegistrationData", "rmq", true, start, System.nanoTime() - start);
                            }
                    }
                }
								}else{
				 long start = System.nanoTime();
					boolean ie_error = false;
					
					try{
						  // Local branch, used when agentVCCService is set.
						  return logger.traceExit("getSoftphoneRegistrationData returns '<>'", getSoftphoneRegistrationData_local());
			
						
					}catch(Throwable ex){
						ie_error = true;
					throw ex;
			
          }finally{
                    if(statsService != null){
                            if(ie_error == false){
                                statsService.addStat("agentVCCService.getSoftphoneRegistrationData", "local", false, start, System.nanoTime() - start);
                            }else{
                                statsService.addStat("agentVCCService.getSoftphoneRegistrationData", "local", true, start, System.nanoTime() - start);
                            }
                    }
                }
								}
			
        
    }


      
    private SoftphoneRegistrationData getSoftphoneRegistrationData_rmq() 
    {
        logger.info("getSoftphoneRegistrationData_rmq()");
				Object[] array = new Object[0];
			String routingKey = RoutingKey.buildRouitingKey(null);
			// The reply is cast to SoftphoneRegistrationData, and null is allowed.
			SoftphoneRegistrationData invokeReturn= (SoftphoneRegistrationData)invoker.synchronousInvoke(array,"getSoftphoneRegistrationData", routingKey, false);
							return logger.infoExit("getSoftphoneRegistrationData_rmq returns '<>'", invokeReturn);
    }

    
    /**
     * Delegate-first read of the station data.
     */
    public StationData getStation() 
    {
       logger.trace("getStation()");
					if(agentVCCService == null){
				 long start = System.nanoTime();
					boolean ie_error = false;
				
					try{
						 return logger.traceExit("getStation returns '<>'", getStation_rmq());
				
						
					}catch(Throwable ex){
						ie_error = true;
					throw ex;
			
          }finally{
                    if(statsService != null){
                            if(ie_error == false){
                                statsService.addStat("agentVCCService.getStation", "rmq", false, start, System.nanoTime() - start);
                            }else{
                                statsService.addStat("agentVCCService.getStation", "rmq", true, start, System.nanoTime() - start);
                            }
                    }
                }
								}else{
				 long start = System.nanoTime();
					boolean ie_error = false;
					
					try{
						  // Only reached with a delegate.
						  return logger.traceExit("getStation returns '<>'", getStation_local());
			
						
					}catch(Throwable ex){
						ie_error = true;
					throw ex;
			
          }finally{
                    if(statsService != null){
                            if(ie_error == false){
                                statsService.addStat("agentVCCService.getStation", "local", false, start, System.nanoTime() - start);
                            }else{
                                statsService.addStat("agentVCCService.getStation", "local", true, start, System.nanoTime() - start);
                            }
                    }
                }
								}
			
        
    }


      
    private StationData getStation_rmq() 
    {
        logger.info("getStation_rmq()");
				Object[] array = new Object[0];
			String routingKey = RoutingKey.buildRouitingKey(null);
			// The reply is cast to StationData, and null passes through.
			StationData invokeReturn= (StationData)invoker.synchronousInvoke(array,"getStation", routingKey, false);
							return logger.infoExit("getStation_rmq returns '<>'", invokeReturn);
    }

    
    /**
     * Delegate-first, with no arguments and no result.
     */
    public void resetGreeting() 
    {
       logger.trace("resetGreeting()");
					if(agentVCCService == null){
				 long start = System.nanoTime();
					boolean ie_error = false;
				
					try{
						  
			resetGreeting_rmq();
				
						
					}catch(Throwable ex){
						ie_error = true;
					throw ex;
			
          }finally{
                    if(statsService != null){
                            if(ie_error == false){
                                statsService.addStat("agentVCCService.resetGreeting", "rmq", false, start, System.nanoTime() - start);
                            }else{
                                statsService.addStat("agentVCCService.resetGreeting", "rmq", true, start, System.nanoTime() - start);
                            }
                    }
                }
								}else{
				 long start = System.nanoTime();
					boolean ie_error = false;
					
					try{
						  
			// Local branch, used only with a delegate.
			resetGreeting_local();
				
						
					}catch(Throwable ex){
						ie_error = true;
					throw ex;
			
          }finally{
                    if(statsService != null){
                            if(ie_error == false){
                                statsService.addStat("agentVCCService.resetGreeting", "local", false, start, System.nanoTime() - start);
                            }else{
                                statsService.addStat("agentVCCService.resetGreeting", "local", true, start, System.nanoTime() - start);
                            }
                    }
                }
								}
								logger.traceExit("resetGreeting returns", null);
								return;
              
    }


      
    private void resetGreeting_rmq() 
    {
        logger.info("resetGreeting_rmq()");
				// Zero-length argument array.
				Object[] array = new Object[0];
			String routingKey = RoutingKey.buildRouitingKey(null);
			 invoker.synchronousInvoke(array,"resetGreeting", routingKey, false);
				logger.infoExit("resetGreeting_rmq returns", null);
							return ;
    }


	/**
	 * Delegate-first. The flag reaches the chosen path unchanged.
	 */
	@Override
	public void onCanUseVideoUpdated(final boolean canUseVideo) {
		logger.trace("onCanUseVideoUpdated(canUseVideo='<>')", new Object[]{canUseVideo});		
		if (agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Broker path, taken only when agentVCCService is null.
				this.onCanUseVideoUpdated_rmq(canUseVideo);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentVCCService.onCanUseVideoUpdated",
								"rmq",
								false,
								start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("agentVCCService.onCanUseVideoUpdated",
								"rmq",
								true,
								start,
								System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Local branch: onCanUseVideoUpdated_local passes the flag to the delegate.
				this.onCanUseVideoUpdated_local(canUseVideo);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentVCCService.onCanUseVideoUpdated",
								"local",
								false,
								start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("agentVCCService.onCanUseVideoUpdated",
								"local",
								true,
								start,
								System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("onCanUseVideoUpdated returns", null);
	}
	
	private void onCanUseVideoUpdated_rmq(final boolean canUseVideo) {
		logger.info("onCanUseVideoUpdated_rmq(canUseVideo='<>')", new Object[]{canUseVideo});
		// The flag is autoboxed into the one-element array.
		Object[] array = new Object[]{canUseVideo};
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array,"onCanUseVideoUpdated",routingKey,false);
		logger.infoExit("onCanUseVideoUpdated_rmq returns", null);
	}
	
	/**
	 * Delegate-first. The time zone String is returned exactly as produced by the chosen path.
	 */
	@Override
	public String getTimeZone() {
		logger.trace("getTimeZone()", new Object[0]);		
		if (agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getTimeZone returns '<>'", this.getTimeZone_rmq());
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentVCCService.getTimeZone",
								"rmq",
								false,
								start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("agentVCCService.getTimeZone",
								"rmq",
								true,
								start,
								System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Only reached when a delegate exists.
				return logger.traceExit("getTimeZone returns '<>'", this.getTimeZone_local());
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentVCCService.getTimeZone",
								"local",
								false,
								start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("agentVCCService.getTimeZone",
								"local",
								true,
								start,
								System.nanoTime() - start);
					}
				}
			}
		}
	}
	
	private String getTimeZone_rmq() {
		logger.info("getTimeZone_rmq()", new Object[0]);
		Object[] array = new Object[]{};
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The reply is cast to String; null passes, and any other type throws ClassCastException.
		return logger.infoExit("getTimeZone_rmq returns '<>'",(String)invoker.synchronousInvoke(array,"getTimeZone",routingKey,false));
	}
	
	/**
	 * Delegate-first overload taking a PresenceNotifyReason. It shares the stat name and the
	 * operation name "setState" with the boolean overload.
	 */
	@Override
	public FullStateData setState(final PresenceData presence,
			final PresenceNotifyReason reason) {
		logger.trace("setState(presence='<>', reason='<>')", new Object[]{presence, reason});		
		if (agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// This setState_rmq overload is picked by the PresenceNotifyReason parameter type
				// at compile time.
				return logger.traceExit("setState returns '<>'", this.setState_rmq(presence,reason));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentVCCService.setState",
								"rmq",
								false,
								start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("agentVCCService.setState",
								"rmq",
								true,
								start,
								System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Local branch: the two-argument setState_local taking a reason calls the
				// delegate's matching overload.
				return logger.traceExit("setState returns '<>'", this.setState_local(presence,reason));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentVCCService.setState",
								"local",
								false,
								start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("agentVCCService.setState",
								"local",
								true,
								start,
								System.nanoTime() - start);
					}
				}
			}
		}
	}
	
	private FullStateData setState_rmq(final PresenceData presence, final PresenceNotifyReason reason) {
		logger.info("setState_rmq(presence='<>', reason='<>')", new Object[]{presence, reason});
		// presence and reason in interface order. The reason's type is the only thing
		// distinguishing this request from the boolean overload's.
		Object[] array = new Object[]{presence, reason};
		String routingKey = RoutingKey.buildRouitingKey(null);
		return logger.infoExit("setState_rmq returns '<>'",(FullStateData) invoker.synchronousInvoke(array,"setState",routingKey,false));
	}
	
	/**
	 * Delegate-first. Available skills come back as a collection of FdmUserGroupValue.
	 */
	@Override
	public Collection<FdmUserGroupValue> getAvailableSkills() {
		logger.trace("getAvailableSkills()", new Object[0]);		
		if (agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getAvailableSkills returns '<>'", this.getAvailableSkills_rmq());
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentVCCService.getAvailableSkills",
								"rmq",
								false,
								start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("agentVCCService.getAvailableSkills",
								"rmq",
								true,
								start,
								System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Reached only when agentVCCService is set.
				return logger.traceExit("getAvailableSkills returns '<>'", this.getAvailableSkills_local());
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentVCCService.getAvailableSkills",
								"local",
								false,
								start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("agentVCCService.getAvailableSkills",
								"local",
								true,
								start,
								System.nanoTime() - start);
					}
				}
			}
		}
	}
	
	private Collection<FdmUserGroupValue> getAvailableSkills_rmq() {
		logger.info("getAvailableSkills_rmq()", new Object[0]);
		Object[] array = new Object[]{};
		String routingKey = RoutingKey.buildRouitingKey(null);
		// Unchecked collection cast on the reply.
		return logger.infoExit("getAvailableSkills_rmq returns '<>'",(Collection<FdmUserGroupValue>) invoker.synchronousInvoke(array,"getAvailableSkills",routingKey,false));
	}
	
	/**
	 * Delegate-first. The AgentMiscConfig reference is forwarded unchanged.
	 */
	@Override
	public void onMiscConfigChanged(final AgentMiscConfig miscConfig) {
		logger.trace("onMiscConfigChanged(miscConfig='<>')", new Object[]{miscConfig});		
		if (agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.onMiscConfigChanged_rmq(miscConfig);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentVCCService.onMiscConfigChanged",
								"rmq",
								false,
								start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("agentVCCService.onMiscConfigChanged",
								"rmq",
								true,
								start,
								System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Local branch, used only with a delegate.
				this.onMiscConfigChanged_local(miscConfig);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentVCCService.onMiscConfigChanged",
								"local",
								false,
								start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("agentVCCService.onMiscConfigChanged",
								"local",
								true,
								start,
								System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("onMiscConfigChanged returns", null);
	}
	
	private void onMiscConfigChanged_rmq(final AgentMiscConfig miscConfig) {
		logger.info("onMiscConfigChanged_rmq(miscConfig='<>')", new Object[]{miscConfig});
		// One element, the config object.
		Object[] array = new Object[]{miscConfig};
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array,"onMiscConfigChanged",routingKey,false);
		logger.infoExit("onMiscConfigChanged_rmq returns", null);
	}
	
	/**
	 * Delegate-first. The event type, file name and byte array all reach the chosen path by
	 * reference, and the array is also passed to the trace logger.
	 */
	@Override
	public void uploadEventSoundFile(final AgentEventSoundType eventType,
			final String filename, final byte[] file) {
		logger.trace("uploadEventSoundFile(eventType='<>', filename='<>', file='<>')", new Object[]{eventType, filename, file});		
		if (agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.uploadEventSoundFile_rmq(eventType,filename,file);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentVCCService.uploadEventSoundFile",
								"rmq",
								false,
								start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("agentVCCService.uploadEventSoundFile",
								"rmq",
								true,
								start,
								System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The local helper renames the parameters but passes the same three references to
				// the delegate.
				this.uploadEventSoundFile_local(eventType,filename,file);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentVCCService.uploadEventSoundFile",
								"local",
								false,
								start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("agentVCCService.uploadEventSoundFile",
								"local",
								true,
								start,
								System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("uploadEventSoundFile returns", null);
	}
	
	private void uploadEventSoundFile_rmq(final AgentEventSoundType eventType,
			final String filename, final byte[] file) {
		logger.info("uploadEventSoundFile_rmq(eventType='<>', filename='<>', file='<>')", new Object[]{eventType, filename, file});
		// Three slots in interface order: eventType, filename, then the raw bytes.
		Object[] array = new Object[]{eventType, filename, file};
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array,"uploadEventSoundFile",routingKey,false);
		logger.infoExit("uploadEventSoundFile_rmq returns", null);
	}
	
	/**
	 * Delegate-first read of interactions. The collection is returned without copying.
	 */
	@Override
	public Collection<InteractionData> getInteractions() {
		logger.trace("getInteractions()", new Object[0]);		
		if (agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getInteractions returns '<>'", this.getInteractions_rmq());
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentVCCService.getInteractions",
								"rmq",
								false,
								start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("agentVCCService.getInteractions",
								"rmq",
								true,
								start,
								System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Only reached with a delegate set.
				return logger.traceExit("getInteractions returns '<>'", this.getInteractions_local());
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentVCCService.getInteractions",
								"local",
								false,
								start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("agentVCCService.getInteractions",
								"local",
								true,
								start,
								System.nanoTime() - start);
					}
				}
			}
		}
	}
	
	private Collection<InteractionData> getInteractions_rmq() {
		logger.info("getInteractions_rmq()", new Object[0]);
		Object[] array = new Object[]{};
		String routingKey = RoutingKey.buildRouitingKey(null);
		// Unchecked cast to Collection<InteractionData>.
		return logger.infoExit("getInteractions_rmq returns '<>'",(Collection<InteractionData>) invoker.synchronousInvoke(array,"getInteractions",routingKey,false));
	}
	
	/**
	 * Delegate-first. No value is returned, so any outcome reaches the caller only as an
	 * exception.
	 */
	@Override
	public void checkIfHasNoActiveVoiceTask() {
		logger.trace("checkIfHasNoActiveVoiceTask()", new Object[0]);		
		if (agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.checkIfHasNoActiveVoiceTask_rmq();
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentVCCService.checkIfHasNoActiveVoiceTask",
								"rmq",
								false,
								start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("agentVCCService.checkIfHasNoActiveVoiceTask",
								"rmq",
								true,
								start,
								System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Local branch, taken when agentVCCService is non-null.
				this.checkIfHasNoActiveVoiceTask_local();
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentVCCService.checkIfHasNoActiveVoiceTask",
								"local",
								false,
								start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("agentVCCService.checkIfHasNoActiveVoiceTask",
								"local",
								true,
								start,
								System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("checkIfHasNoActiveVoiceTask returns", null);
	}
	
	private void checkIfHasNoActiveVoiceTask_rmq() {
		logger.info("checkIfHasNoActiveVoiceTask_rmq()", new Object[0]);
		// No arguments are sent.
		Object[] array = new Object[]{};
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array,"checkIfHasNoActiveVoiceTask",routingKey,false);
		logger.infoExit("checkIfHasNoActiveVoiceTask_rmq returns", null);
	}
	
	/**
	 * Delegate-first. The restrictions collection is returned as produced, and an empty collection
	 * is passed back unchanged.
	 */
	@Override
	public Collection<LogoutRestriction> canLogout() {
		logger.trace("canLogout()", new Object[0]);		
		if (agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("canLogout returns '<>'", this.canLogout_rmq());
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentVCCService.canLogout",
								"rmq",
								false,
								start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("agentVCCService.canLogout",
								"rmq",
								true,
								start,
								System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Reached only with a delegate.
				return logger.traceExit("canLogout returns '<>'", this.canLogout_local());
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentVCCService.canLogout",
								"local",
								false,
								start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("agentVCCService.canLogout",
								"local",
								true,
								start,
								System.nanoTime() - start);
					}
				}
			}
		}
	}
	
	private Collection<LogoutRestriction> canLogout_rmq() {
		logger.info("canLogout_rmq()", new Object[0]);
		Object[] array = new Object[]{};
		String routingKey = RoutingKey.buildRouitingKey(null);
		// Unchecked cast of the reply to Collection<LogoutRestriction>.
		return logger.infoExit("canLogout_rmq returns '<>'",(Collection<LogoutRestriction>) invoker.synchronousInvoke(array,"canLogout",routingKey,false));
	}
	
	/**
	 * Delegate-first notification with no arguments.
	 */
	@Override
	public void onVoiceStatusChanged() {
		logger.trace("onVoiceStatusChanged()", new Object[0]);		
		if (agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.onVoiceStatusChanged_rmq();
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentVCCService.onVoiceStatusChanged",
								"rmq",
								false,
								start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("agentVCCService.onVoiceStatusChanged",
								"rmq",
								true,
								start,
								System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Local branch, used only with a delegate.
				this.onVoiceStatusChanged_local();
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentVCCService.onVoiceStatusChanged",
								"local",
								false,
								start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("agentVCCService.onVoiceStatusChanged",
								"local",
								true,
								start,
								System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("onVoiceStatusChanged returns", null);
	}
	
	private void onVoiceStatusChanged_rmq() {
		logger.info("onVoiceStatusChanged_rmq()", new Object[0]);
		// Empty argument array.
		Object[] array = new Object[]{};
		String routingKey = RoutingKey.buildRouitingKey(null);
		invoker.synchronousInvoke(array,"onVoiceStatusChanged",routingKey,false);
		logger.infoExit("onVoiceStatusChanged_rmq returns", null);
	}
	
	/**
	 * Delegate-first read of the full state object.
	 */
	@Override
	public FullStateData getFullState() {
		logger.trace("getFullState()", new Object[0]);		
		if (agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getFullState returns '<>'", this.getFullState_rmq());
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentVCCService.getFullState",
								"rmq",
								false,
								start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("agentVCCService.getFullState",
								"rmq",
								true,
								start,
								System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Reached only when a delegate exists.
				return logger.traceExit("getFullState returns '<>'", this.getFullState_local());
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (statsService != null) {
					if (!ie_error) {
						statsService.addStat("agentVCCService.getFullState",
								"local",
								false,
								start,
								System.nanoTime() - start);
					} else {
						statsService.addStat("agentVCCService.getFullState",
								"local",
								true,
								start,
								System.nanoTime() - start);
					}
				}
			}
		}
	}
	
	private FullStateData getFullState_rmq() {
		logger.info("getFullState_rmq()", new Object[0]);
		Object[] array = new Object[]{};
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The reply is cast to FullStateData, and null passes through.
		return logger.infoExit("getFullState_rmq returns '<>'",(FullStateData) invoker.synchronousInvoke(array,"getFullState",routingKey,false));
	}


	/**
	 * Invoker-first. An invoker present always creates the session remotely, and the
	 * three-argument overload at the end of the class routes through here with a null clientIP.
	 */
	@Override
	public void createSession(StationData station, boolean force, String appType, String clientIP)
	{
		logger.trace("createSession(station='<>', force='<>', appType='<>', clientIP='<>')", new Object[] {station, force, appType, clientIP});

		// The test is on invoker, so a client with both paths still sends createSession over the
		// broker.
		if (this.invoker != null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.createSession_rmq(station, force, appType, clientIP);
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.createSession", "rmq", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.createSession", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Used only without an invoker. The local helper throws the initializing error if
				// the delegate is also null.
				this.createSession_local(station, force, appType, clientIP);
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.createSession", "local", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.createSession", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}

		logger.traceExit("createSession returns", null);
	}
	
	private void createSession_rmq(StationData station, boolean force, String appType, String clientIP)
	{
		logger.info("createSession_rmq(station='<>', force='<>', appType='<>', clientIP='<>')", new Object[] {station, force, appType, clientIP});

		// Four positional slots matching the interface order: station, force, appType, clientIP.
		Object[] p = new Object[4];
		p[0] = station;
		// force is autoboxed to Boolean.
		p[1] = force;
		p[2] = appType;
		p[3] = clientIP;

		// Same null-derived routing key as every other remote helper.
		String rk = RoutingKey.buildRouitingKey(null);
		this.invoker.synchronousInvoke(p, "createSession", rk, false);

		logger.infoExit("createSession_rmq returns", null);
	}
	
	/**
	 * Delegate-first. The delay is forwarded as received, and this class does not check its range.
	 */
	@Override
	public void softphoneForceRestart(int delay)
	{
		logger.trace("softphoneForceRestart(delay='<>')", new Object[] {delay});

		if (this.agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.softphoneForceRestart_rmq(delay);
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.softphoneForceRestart", "rmq", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.softphoneForceRestart", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Local branch, used only with a delegate.
				this.softphoneForceRestart_local(delay);
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.softphoneForceRestart", "local", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.softphoneForceRestart", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}

		logger.traceExit("softphoneForceRestart returns", null);
	}
	
	private void softphoneForceRestart_rmq(int delay)
	{
		logger.info("softphoneForceRestart_rmq(delay='<>')", new Object[] {delay});

		Object[] p = new Object[1];
		// The int delay is autoboxed to Integer.
		p[0] = delay;

		String rk = RoutingKey.buildRouitingKey(null);
		this.invoker.synchronousInvoke(p, "softphoneForceRestart", rk, false);

		logger.infoExit("softphoneForceRestart_rmq returns", null);
	}
	
	/**
	 * Delegate-first. The boolean from either path is logged through traceExit and returned.
	 */
	@Override
	public boolean isTaskCompletionOnlyAllowed()
	{
		logger.trace("isTaskCompletionOnlyAllowed()", new Object[] {});

		if (this.agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("isTaskCompletionOnlyAllowed returns '<>'", this.isTaskCompletionOnlyAllowed_rmq());
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.isTaskCompletionOnlyAllowed", "rmq", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.isTaskCompletionOnlyAllowed", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Reached only with a delegate set.
				return logger.traceExit("isTaskCompletionOnlyAllowed returns '<>'", this.isTaskCompletionOnlyAllowed_local());
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.isTaskCompletionOnlyAllowed", "local", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.isTaskCompletionOnlyAllowed", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}
	
	private boolean isTaskCompletionOnlyAllowed_rmq()
	{
		logger.info("isTaskCompletionOnlyAllowed_rmq()", new Object[] {});

		Object[] p = new Object[0];

		String rk = RoutingKey.buildRouitingKey(null);
		// The Boolean reply is unboxed. A null reply throws NullPointerException, and the
		// dispatcher records that as an "rmq" error.
		return logger.infoExit("isTaskCompletionOnlyAllowed_rmq returns '<>'", ((Boolean)this.invoker.synchronousInvoke(p, "isTaskCompletionOnlyAllowed", rk, false)).booleanValue());
	}
	
	/**
	 * Delegate-first counterpart of onSkillsDeleted, forwarding the ids of added skills.
	 */
	@Override
	public void onSkillsAdded(Collection<Long> skillIds)
	{
		logger.trace("onSkillsAdded(skillIds='<>')", new Object[] {skillIds});

		if (this.agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.onSkillsAdded_rmq(skillIds);
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.onSkillsAdded", "rmq", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.onSkillsAdded", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Local branch, taken only with a delegate.
				this.onSkillsAdded_local(skillIds);
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.onSkillsAdded", "local", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.onSkillsAdded", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}

		logger.traceExit("onSkillsAdded returns", null);
	}
	
	private void onSkillsAdded_rmq(Collection<Long> skillIds)
	{
		logger.info("onSkillsAdded_rmq(skillIds='<>')", new Object[] {skillIds});

		Object[] p = new Object[1];
		// The whole collection goes in as the single element.
		p[0] = skillIds;

		String rk = RoutingKey.buildRouitingKey(null);
		this.invoker.synchronousInvoke(p, "onSkillsAdded", rk, false);

		logger.infoExit("onSkillsAdded_rmq returns", null);
	}
	
	/**
	 * Delegate-first, with no arguments and no result.
	 */
	@Override
	public void playRingbackTone2Handset()
	{
		logger.trace("playRingbackTone2Handset()", new Object[] {});

		if (this.agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.playRingbackTone2Handset_rmq();
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.playRingbackTone2Handset", "rmq", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.playRingbackTone2Handset", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Only reached with a delegate.
				this.playRingbackTone2Handset_local();
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.playRingbackTone2Handset", "local", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.playRingbackTone2Handset", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}

		logger.traceExit("playRingbackTone2Handset returns", null);
	}
	
	private void playRingbackTone2Handset_rmq()
	{
		logger.info("playRingbackTone2Handset_rmq()", new Object[] {});

		// Zero-length argument array.
		Object[] p = new Object[0];

		String rk = RoutingKey.buildRouitingKey(null);
		this.invoker.synchronousInvoke(p, "playRingbackTone2Handset", rk, false);

		logger.infoExit("playRingbackTone2Handset_rmq returns", null);
	}
	
	/**
	 * Delegate-first. Contact field views come back as a collection.
	 */
	@Override
	public Collection<FieldViewFullValue> getContactFieldViews()
	{
		logger.trace("getContactFieldViews()", new Object[] {});

		if (this.agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getContactFieldViews returns '<>'", this.getContactFieldViews_rmq());
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.getContactFieldViews", "rmq", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.getContactFieldViews", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Reached only when a delegate is set.
				return logger.traceExit("getContactFieldViews returns '<>'", this.getContactFieldViews_local());
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.getContactFieldViews", "local", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.getContactFieldViews", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}
	
	private Collection<FieldViewFullValue> getContactFieldViews_rmq()
	{
		logger.info("getContactFieldViews_rmq()", new Object[] {});

		Object[] p = new Object[0];

		String rk = RoutingKey.buildRouitingKey(null);
		// Unchecked cast to Collection<FieldViewFullValue>.
		return logger.infoExit("getContactFieldViews_rmq returns '<>'", (Collection<FieldViewFullValue>)this.invoker.synchronousInvoke(p, "getContactFieldViews", rk, false));
	}
	
	/**
	 * Delegate-first, with no arguments and no result. Unlike logout and onForcedLogout, it is
	 * tested on the delegate rather than on the invoker.
	 */
	@Override
	public void prepareToLogout()
	{
		logger.trace("prepareToLogout()", new Object[] {});

		if (this.agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.prepareToLogout_rmq();
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.prepareToLogout", "rmq", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.prepareToLogout", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Local branch, used only with a delegate.
				this.prepareToLogout_local();
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.prepareToLogout", "local", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.prepareToLogout", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}

		logger.traceExit("prepareToLogout returns", null);
	}
	
	private void prepareToLogout_rmq()
	{
		logger.info("prepareToLogout_rmq()", new Object[] {});

		// No arguments are sent.
		Object[] p = new Object[0];

		String rk = RoutingKey.buildRouitingKey(null);
		this.invoker.synchronousInvoke(p, "prepareToLogout", rk, false);

		logger.infoExit("prepareToLogout_rmq returns", null);
	}
	
	/**
	 * Delegate-first. The username reaches the chosen path unchanged.
	 */
	@Override
	public void receiveSCCRejection(String username)
	{
		logger.trace("receiveSCCRejection(username='<>')", new Object[] {username});

		if (this.agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.receiveSCCRejection_rmq(username);
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.receiveSCCRejection", "rmq", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.receiveSCCRejection", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Local branch, used only when agentVCCService is set.
				this.receiveSCCRejection_local(username);
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.receiveSCCRejection", "local", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.receiveSCCRejection", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}

		logger.traceExit("receiveSCCRejection returns", null);
	}
	
	/**
	 * username is forwarded unchanged, including null.
	 */
	private void receiveSCCRejection_rmq(String username)
	{
		logger.info("receiveSCCRejection_rmq(username='<>')", new Object[] {username});

		Object[] p = new Object[1];
		// One element, the username string.
		p[0] = username;

		String rk = RoutingKey.buildRouitingKey(null);
		this.invoker.synchronousInvoke(p, "receiveSCCRejection", rk, false);

		logger.infoExit("receiveSCCRejection_rmq returns", null);
	}
	
	/**
	 * Delegate-first. The options object is forwarded by reference.
	 */
	@Override
	public void setOptions(AgentOptionsData optionsData)
	{
		logger.trace("setOptions(optionsData='<>')", new Object[] {optionsData});

		if (this.agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.setOptions_rmq(optionsData);
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.setOptions", "rmq", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.setOptions", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Local branch, used only with a delegate.
				this.setOptions_local(optionsData);
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.setOptions", "local", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.setOptions", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}

		logger.traceExit("setOptions returns", null);
	}
	
	private void setOptions_rmq(AgentOptionsData optionsData)
	{
		logger.info("setOptions_rmq(optionsData='<>')", new Object[] {optionsData});

		Object[] p = new Object[1];
		// Single element holding the options object.
		p[0] = optionsData;

		String rk = RoutingKey.buildRouitingKey(null);
		this.invoker.synchronousInvoke(p, "setOptions", rk, false);

		logger.infoExit("setOptions_rmq returns", null);
	}
	
	/**
	 * Delegate-first. The campaign id is forwarded and the field views collection is returned.
	 */
	@Override
	public Collection<FieldViewFullValue> getCampaignFieldViews(long campaignId)
	{
		logger.trace("getCampaignFieldViews(campaignId='<>')", new Object[] {campaignId});

		if (this.agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getCampaignFieldViews returns '<>'", this.getCampaignFieldViews_rmq(campaignId));
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.getCampaignFieldViews", "rmq", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.getCampaignFieldViews", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Only reached with a delegate set.
				return logger.traceExit("getCampaignFieldViews returns '<>'", this.getCampaignFieldViews_local(campaignId));
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.getCampaignFieldViews", "local", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.getCampaignFieldViews", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}
	
	private Collection<FieldViewFullValue> getCampaignFieldViews_rmq(long campaignId)
	{
		logger.info("getCampaignFieldViews_rmq(campaignId='<>')", new Object[] {campaignId});

		Object[] p = new Object[1];
		// campaignId is autoboxed to Long.
		p[0] = campaignId;

		String rk = RoutingKey.buildRouitingKey(null);
		// Unchecked collection cast on the reply.
		return logger.infoExit("getCampaignFieldViews_rmq returns '<>'", (Collection<FieldViewFullValue>)this.invoker.synchronousInvoke(p, "getCampaignFieldViews", rk, false));
	}
	
	/**
	 * Delegate-first. The StateUpdate reference is forwarded unchanged.
	 */
	@Override
	public void onReadyStateChanged(StateUpdate stateUpdate)
	{
		logger.trace("onReadyStateChanged(stateUpdate='<>')", new Object[] {stateUpdate});

		if (this.agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				this.onReadyStateChanged_rmq(stateUpdate);
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.onReadyStateChanged", "rmq", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.onReadyStateChanged", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		} else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Local branch, used only with a delegate.
				this.onReadyStateChanged_local(stateUpdate);
			} catch(Throwable ex) {
				ie_error = true;
				throw ex;
			} finally {
				if (this.statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.onReadyStateChanged", "local", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.onReadyStateChanged", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}

		logger.traceExit("onReadyStateChanged returns", null);
	}
	
	private void onReadyStateChanged_rmq(StateUpdate stateUpdate)
	{
		logger.info("onReadyStateChanged_rmq(stateUpdate='<>')", new Object[] {stateUpdate});

		Object[] p = new Object[1];
		// One element, the state update object.
		p[0] = stateUpdate;

		String rk = RoutingKey.buildRouitingKey(null);
		this.invoker.synchronousInvoke(p, "onReadyStateChanged", rk, false);

		logger.infoExit("onReadyStateChanged_rmq returns", null);
	}


	/**
	 * Invoker-first, matching subscribe and getSubscriptions, so subscription calls use the broker
	 * whenever an invoker is present.
	 */
	@Override
	public SubscriptionInfo unsubscribe(String subscriptionId) {
		logger.trace("unsubscribe(subscriptionId='<>')", subscriptionId);
		if (invoker != null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The SubscriptionInfo from the broker is logged and returned.
				return logger.traceExit("unsubscribe returns '<>'", unsubscribe_rmq(subscriptionId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.unsubscribe", "rmq", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.unsubscribe", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Used only without an invoker. If the delegate is also missing, the local helper
				// throws the initializing error.
				return logger.traceExit("unsubscribe returns '<>'", unsubscribe_local(subscriptionId));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.unsubscribe", "local", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.unsubscribe", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	private SubscriptionInfo unsubscribe_rmq(String subscriptionId) {
		logger.info("unsubscribe_rmq(subscriptionId='<>')", subscriptionId);
		// Builds the array and routing key inline. The single element is the subscription id.
		Object o = invoker
				.synchronousInvoke(new Object[] {subscriptionId}, "unsubscribe", RoutingKey.buildRouitingKey(null), false);
		// The reply is cast to SubscriptionInfo, and null is allowed.
		return logger.infoExit("unsubscribe_rmq returns '<>'", (SubscriptionInfo) o);
	}

	/**
	 * Delegate-first. The seed is forwarded and the resulting digest String is returned from
	 * whichever path ran.
	 */
	@Override
	public String computeSipDigest(String seed) {
		logger.trace("computeSipDigest(seed='<>')", seed);
		if (agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("computeSipDigest returns '<>'", computeSipDigest_rmq(seed));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.computeSipDigest", "rmq", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.computeSipDigest", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Reached only with a delegate set.
				return logger.traceExit("computeSipDigest returns '<>'", computeSipDigest_local(seed));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.computeSipDigest", "local", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.computeSipDigest", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	private String computeSipDigest_rmq(String seed) {
		logger.info("computeSipDigest_rmq(seed='<>')", seed);
		// One-element array holding the seed, sent with the shared routing key.
		Object o = invoker
				.synchronousInvoke(new Object[] {seed}, "computeSipDigest", RoutingKey.buildRouitingKey(null), false);
		// The reply is cast to String.
		return logger.infoExit("computeSipDigest_rmq returns '<>'", (String) o);
	}

	/**
	 * Delegate-first two-argument overload. It shares the stat name
	 * agentVCCService.setActiveSkills and the operation name with the one-argument form.
	 */
	@Override
	public void setActiveSkills(Collection<Long> skills, boolean preProcessSkills) {
		logger.trace("setActiveSkills(skills='<>', preProcessSkills='<>')", skills, preProcessSkills);
		if (agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Overload resolution on the boolean picks the two-argument setActiveSkills_rmq.
				setActiveSkills_rmq(skills, preProcessSkills);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.setActiveSkills", "rmq", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.setActiveSkills", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// The two-argument local helper calls the delegate's matching overload.
				setActiveSkills_local(skills, preProcessSkills);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.setActiveSkills", "local", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.setActiveSkills", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("setActiveSkills returns", null);
	}

	private void setActiveSkills_rmq(Collection<Long> skills, boolean preProcessSkills) {
		logger.info("setActiveSkills_rmq(skills='<>', preProcessSkills='<>')", skills, preProcessSkills);
		// Two elements: the skills collection and preProcessSkills boxed to Boolean. The second
		// element is what separates this request from the one-argument overload's.
		invoker
				.synchronousInvoke(new Object[] {skills, preProcessSkills}, "setActiveSkills", RoutingKey.buildRouitingKey(null), false);
		logger.infoExit("setActiveSkills_rmq returns", null);
	}

	/**
	 * Delegate-first read of the options object.
	 */
	@Override
	public AgentOptionsData getOptions() {
		logger.trace("getOptions()");
		if (agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getOptions returns '<>'", getOptions_rmq());
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.getOptions", "rmq", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.getOptions", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Reached only with a delegate.
				return logger.traceExit("getOptions returns '<>'", getOptions_local());
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.getOptions", "local", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.getOptions", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	private AgentOptionsData getOptions_rmq() {
		logger.info("getOptions_rmq()");
		Object o = invoker
				.synchronousInvoke(new Object[] {}, "getOptions", RoutingKey.buildRouitingKey(null), false);
		// The reply is cast to AgentOptionsData, and null passes.
		return logger.infoExit("getOptions_rmq returns '<>'", (AgentOptionsData) o);
	}

	@Override
	public void receiveSCCStatus(String username, Integer statusId) {
		// Both values go into the trace log, where a null statusId appears as null.
		logger.trace("receiveSCCStatus(username='<>', statusId='<>')", username, statusId);
		if (agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// statusId is an Integer, so null may be passed through to the remote side as
				// is.
				receiveSCCStatus_rmq(username, statusId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.receiveSCCStatus", "rmq", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.receiveSCCStatus", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Local branch, used only with a delegate.
				receiveSCCStatus_local(username, statusId);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.receiveSCCStatus", "local", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.receiveSCCStatus", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("receiveSCCStatus returns", null);
	}

	private void receiveSCCStatus_rmq(String username, Integer statusId) {
		logger.info("receiveSCCStatus_rmq(username='<>', statusId='<>')", username, statusId);
		// The two elements are username and the Integer statusId, which is not unboxed.
		invoker
				.synchronousInvoke(new Object[] {username, statusId}, "receiveSCCStatus", RoutingKey.buildRouitingKey(null), false);
		logger.infoExit("receiveSCCStatus_rmq returns", null);
	}

	/**
	 * Invoker-first. With an invoker, the forced logout is always sent over the broker.
	 */
	@Override
	public void onForcedLogout() {
		logger.trace("onForcedLogout()");
		if (invoker != null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// No arguments are passed.
				onForcedLogout_rmq();
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.onForcedLogout", "rmq", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.onForcedLogout", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Used only without an invoker. If the delegate is missing too, the local helper
				// throws the initializing error.
				onForcedLogout_local();
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.onForcedLogout", "local", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.onForcedLogout", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("onForcedLogout returns", null);
	}

	private void onForcedLogout_rmq() {
		logger.info("onForcedLogout_rmq()");
		// An inline empty array and the shared routing key, with the reply ignored.
		invoker
				.synchronousInvoke(new Object[] {}, "onForcedLogout", RoutingKey.buildRouitingKey(null), false);
		logger.infoExit("onForcedLogout_rmq returns", null);
	}

	/**
	 * Delegate-first. The force flag is forwarded, and any refusal can reach the caller only as an
	 * exception because the method returns nothing.
	 */
	@Override
	public void checkIfCanLogout(boolean force) {
		logger.trace("checkIfCanLogout(force='<>')", force);
		if (agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				checkIfCanLogout_rmq(force);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.checkIfCanLogout", "rmq", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.checkIfCanLogout", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Local branch, used only when a delegate exists.
				checkIfCanLogout_local(force);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.checkIfCanLogout", "local", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.checkIfCanLogout", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("checkIfCanLogout returns", null);
	}

	private void checkIfCanLogout_rmq(boolean force) {
		logger.info("checkIfCanLogout_rmq(force='<>')", force);
		// force is autoboxed into the single element.
		invoker
				.synchronousInvoke(new Object[] {force}, "checkIfCanLogout", RoutingKey.buildRouitingKey(null), false);
		logger.infoExit("checkIfCanLogout_rmq returns", null);
	}

	@Override
	public void onDomainCanUseWebAnalytics(boolean domainCanUseWebAnalytics) {
		// Delegate-first. The flag is forwarded as received.
		logger.trace("onDomainCanUseWebAnalytics(domainCanUseWebAnalytics='<>')", domainCanUseWebAnalytics);
		if (agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				onDomainCanUseWebAnalytics_rmq(domainCanUseWebAnalytics);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.onDomainCanUseWebAnalytics", "rmq", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.onDomainCanUseWebAnalytics", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Local branch, used only with a delegate.
				onDomainCanUseWebAnalytics_local(domainCanUseWebAnalytics);
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.onDomainCanUseWebAnalytics", "local", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.onDomainCanUseWebAnalytics", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("onDomainCanUseWebAnalytics returns", null);
	}

	private void onDomainCanUseWebAnalytics_rmq(boolean domainCanUseWebAnalytics) {
		logger.info("onDomainCanUseWebAnalytics_rmq(domainCanUseWebAnalytics='<>')", domainCanUseWebAnalytics);
		// The flag is boxed into the only element.
		invoker
				.synchronousInvoke(new Object[] {domainCanUseWebAnalytics}, "onDomainCanUseWebAnalytics", RoutingKey.buildRouitingKey(null), false);
		logger.infoExit("onDomainCanUseWebAnalytics_rmq returns", null);
	}

	/***
	 * @param subscriptionId id for this subscription.
	 * @param subscriptionInfo instance of SubscriptionInfo class describing subscription parameters.
	 */
	@Override
	public SubscriptionInfo subscribe(String subscriptionId, SubscriptionInfo subscriptionInfo) {
		// Invoker-first, like unsubscribe. Both arguments go to the broker when an invoker exists,
		// and to subscribe_local otherwise.
		logger.trace("subscribe(subscriptionId='<>', subscriptionInfo='<>')", subscriptionId, subscriptionInfo);
		if (invoker != null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("subscribe returns '<>'", subscribe_rmq(subscriptionId, subscriptionInfo));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.subscribe", "rmq", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.subscribe", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Reached only when invoker is null.
				return logger.traceExit("subscribe returns '<>'", subscribe_local(subscriptionId, subscriptionInfo));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.subscribe", "local", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.subscribe", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	private SubscriptionInfo subscribe_rmq(String subscriptionId, SubscriptionInfo subscriptionInfo) {
		logger.info("subscribe_rmq(subscriptionId='<>', subscriptionInfo='<>')", subscriptionId, subscriptionInfo);
		// Two elements in order: subscriptionId, then the SubscriptionInfo object.
		Object o = invoker
				.synchronousInvoke(new Object[] {subscriptionId, subscriptionInfo}, "subscribe", RoutingKey.buildRouitingKey(null), false);
		return logger.infoExit("subscribe_rmq returns '<>'", (SubscriptionInfo) o);
	}

	/***
	 * @param forOrg whether statuses for the whole organization should be returned.
	 * @return map of ACD statuses.
	 */
	@Override
	public Map<String, AgentReadyPresence> getAcdStatuses(boolean forOrg) {
		// Delegate-first. The forOrg flag is forwarded and the status map is returned from
		// whichever path ran.
		logger.trace("getAcdStatuses(forOrg='<>')", forOrg);
		if (agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				return logger.traceExit("getAcdStatuses returns '<>'", getAcdStatuses_rmq(forOrg));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.getAcdStatuses", "rmq", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.getAcdStatuses", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Reached only with a delegate set.
				return logger.traceExit("getAcdStatuses returns '<>'", getAcdStatuses_local(forOrg));
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.getAcdStatuses", "local", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.getAcdStatuses", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
	}

	private Map<String, AgentReadyPresence> getAcdStatuses_rmq(boolean forOrg) {
		logger.info("getAcdStatuses_rmq(forOrg='<>')", forOrg);
		// forOrg is boxed into the single slot.
		Object o = invoker
				.synchronousInvoke(new Object[] {forOrg}, "getAcdStatuses", RoutingKey.buildRouitingKey(null), false);
		// Unchecked cast to Map<String, AgentReadyPresence>, so key and value types are not
		// verified at this point.
		return logger.infoExit("getAcdStatuses_rmq returns '<>'", (Map<String, AgentReadyPresence>) o);
	}

	@Override
	public void stopPlayRingbackTone2Handset() {
		// Delegate-first counterpart of playRingbackTone2Handset, with no arguments.
		logger.trace("stopPlayRingbackTone2Handset()");
		if (agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				stopPlayRingbackTone2Handset_rmq();
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.stopPlayRingbackTone2Handset", "rmq", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.stopPlayRingbackTone2Handset", "rmq", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		else {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				// Local branch, taken only with a delegate.
				stopPlayRingbackTone2Handset_local();
			} catch (Throwable ex) {
				ie_error = true;
				throw ex;
			}
			finally {
				if (statsService != null) {
					if (!ie_error) {
						this.statsService.addStat("agentVCCService.stopPlayRingbackTone2Handset", "local", false, start, System.nanoTime() - start);
					} else {
						this.statsService.addStat("agentVCCService.stopPlayRingbackTone2Handset", "local", true, start, System.nanoTime() - start);
					}
				}
			}
		}
		logger.traceExit("stopPlayRingbackTone2Handset returns", null);
	}


    //void
	private void stopPlayRingbackTone2Handset_rmq(){
		logger.info("stopPlayRingbackTone2Handset_rmq()");
		Object[] array = new Object[0];
		String routingKey = RoutingKey.buildRouitingKey(null);
		// The reply is ignored for this void operation.
		invoker.synchronousInvoke(array, "stopPlayRingbackTone2Handset", routingKey,false);
    	logger.infoExit("stopPlayRingbackTone2Handset_rmq returns", null);
    }
	
	//String
	@Override
	public String getReconnectTicket(){
		// Delegate-first. The ticket String is returned as produced by the chosen path.
		logger.trace("getReconnectTicket()");		
		if(agentVCCService == null){
			long start= System.nanoTime();
	        boolean ie_error = false;
			try{
				// Broker path, used only when no delegate is set.
				return logger.traceExit("getReconnectTicket returns '<>'", getReconnectTicket_rmq());
			}catch(Throwable ex){
				ie_error = true;
				throw ex;
			}finally{
				if(statsService!=null){
					if( !ie_error ){
						statsService.addStat("agentVCCService.getReconnectTicket", "rmq", false, start, System.nanoTime()-start);
					}else{
						statsService.addStat("agentVCCService.getReconnectTicket", "rmq", true, start, System.nanoTime()-start);
					}
				}
			}
		}else{
		    long start= System.nanoTime();
	        boolean ie_error = false;
			try{
				// Local branch, used when agentVCCService is non-null.
				return logger.traceExit("getReconnectTicket returns '<>'", getReconnectTicket_local());
			}catch(Throwable ex){
				ie_error = true;
				throw ex;
			}finally{
				if(statsService!=null){
					if( !ie_error ){
						statsService.addStat("agentVCCService.getReconnectTicket", "local", false, start, System.nanoTime()-start);
					}else{
						statsService.addStat("agentVCCService.getReconnectTicket", "local", true, start, System.nanoTime()-start);
					}
				}
			}
		}
	}
	private String getReconnectTicket_rmq(){
		logger.info("getReconnectTicket_rmq()");
		Object[] array = new Object[0];
		String routingKey = RoutingKey.buildRouitingKey(null);
    	// The reply is cast to String, and null passes through.
    	return logger.infoExit("getReconnectTicket_rmq returns '<>'", (String)invoker.synchronousInvoke(array, "getReconnectTicket", routingKey,false));
    }
	
	/**
	 * Builds a ServiceContext carrying serviceName, the given operation name and
	 * ProtocolEnum.LOCAL. Each call creates a new context object.
	 */
	private ServiceContext createSyncInvokeContext(String operationName){
		ServiceContext context = new ServiceContext();
		context.setServiceInterfaceName(serviceName);
		context.setOperationName(operationName);
		context.setProtocolEnum(ProtocolEnum.LOCAL);
		return context;
	}
		
	//boolean
	private boolean tryParkSession_local(long reason){
		// Every _local helper shares this shape: a null guard on the delegate, one delegate call,
		// and two catch clauses that log and normalize the exception.
		try{
			// This guard matters for the invoker-first methods. When invoker is null, their
			// dispatcher comes here whatever the delegate holds, so a client with neither path
			// set, for example before initialize(), gets this F9RuntimeException.
			if(agentVCCService==null){
				logger.trace("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}
			// Returns the delegate's primitive result directly, so no unboxing step can fail on
			// this path.
			return agentVCCService.tryParkSession(reason);
		}catch(F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if(t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}		
	}
	
	//void
	private void onChannelsUpdated_local(){
		// The dispatcher only comes here with a non-null delegate, so the guard below fires only
		// if the field was cleared in between.
		try{
			if(agentVCCService==null){
				logger.trace("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}
			// Notifies the delegate. Any exception it throws is converted by the catch clauses
			// below.
			agentVCCService.onChannelsUpdated();
		}catch(F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if(t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}		
	}
	
	//void
	private void fullAgentsSccStateRequestHandler_local(String tenantId,
                                                        Collection<String> usersSccIds){
		// Local form of fullAgentsSccStateRequestHandler. Neither parameter is used, because no
		// branch calls the delegate.
		try{
			// Reports a missing delegate the same way as every other helper.
			if(agentVCCService==null){
				logger.trace("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}
			// Even with a delegate present, this helper does not forward the call. The exception
			// raised here is caught by the F9RuntimeException clause below and rethrown as the
			// same object.
			throw new F9RuntimeException("fullAgentsSccStateRequestHandler: the local agentVCCService does not serve it");
		}catch(F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if(t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}		
	}
	
	//boolean
	private boolean isReasonCodesEnabled_local(){
		// Reached from the delegate-first dispatcher with a non-null delegate.
		try{
			if(agentVCCService==null){
				logger.trace("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}
			// The primitive boolean comes straight from the delegate.
			return agentVCCService.isReasonCodesEnabled();
		}catch(F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if(t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}		
	}
	
	//ENUM
	private AgentApplicationType getApplicationType_local(){
		// Local read of the application type, following the same guard and conversion steps.
		try{
			if(agentVCCService==null){
				logger.trace("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}
			// The enum value is returned as the delegate produced it, null included.
			return agentVCCService.getApplicationType();
		}catch(F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if(t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}		
	}
	
	//void
	private void onCallFinished_local(){
		// Local form of onCallFinished. The guard can fire only if the delegate was cleared after
		// the dispatcher's test.
		try{
			if(agentVCCService==null){
				logger.trace("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}
			// No result, so success here only means the delegate returned without throwing.
			agentVCCService.onCallFinished();
		}catch(F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if(t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}		
	}
	
	//[]
	private Collection<MaintenanceNoticeData> getMaintenanceNotices_local(){
		// Local read of maintenance notices.
		try{
			if(agentVCCService==null){
				logger.trace("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}
			// The delegate's collection is returned without copying.
			return agentVCCService.getMaintenanceNotices();
		}catch(F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if(t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}		
	}
	
	//void
	private void receiveSCCACDStatus_local(Collection<SocialAgentStatuses> socialAgentStatuses){
		// Local form of receiveSCCACDStatus, whose parameter is named socialAgentStatuses here.
		try{
			if(agentVCCService==null){
				logger.trace("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}
			// Passes the same collection reference to the delegate.
			agentVCCService.receiveSCCACDStatus(socialAgentStatuses);
		}catch(F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if(t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}		
	}
	
	//void
	private void adjustStateAtEndOfCall_local(TaskCompletionCondition[] skip){
		// Local form of adjustStateAtEndOfCall, taking the conditions array as skip.
		try{
			if(agentVCCService==null){
				logger.trace("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}
			// The array reference goes to the delegate unchanged, so any change the delegate makes
			// to it is visible to the caller.
			agentVCCService.adjustStateAtEndOfCall(skip);
		}catch(F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if(t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}		
	}
	
	//void
	private void onSkillsDeleted_local(Collection<Long> deletedSkills){
		// Local form of onSkillsDeleted.
		try{
			if(agentVCCService==null){
				logger.trace("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}
			// The deleted skill ids collection is passed through as given.
			agentVCCService.onSkillsDeleted(deletedSkills);
		}catch(F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if(t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}		
	}
	
	//[]
	private Collection<ReasonCodeData> getLogoutReasonCodes_local(){
		// Local read of logout reason codes.
		try{
			if(agentVCCService==null){
				logger.trace("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}
			// Returns whatever collection the delegate builds.
			return agentVCCService.getLogoutReasonCodes();
		}catch(F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if(t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}		
	}
	
	//[]
	private Collection<SubscriptionInfo> getSubscriptions_local(){
		// Local fallback for getSubscriptions, reached only when invoker is null. The guard below
		// is what reports a client with no path at all.
		try{
			if(agentVCCService==null){
				// Fires when neither invoker nor delegate is set.
				logger.trace("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}
			// Returns the delegate's subscriptions unchanged.
			return agentVCCService.getSubscriptions();
		}catch(F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if(t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}		
	}
	
	//O
	private AgentPermissions getAgentPermissions_local(){
		// Local read of agent permissions.
		try{
			if(agentVCCService==null){
				logger.trace("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}
			// The AgentPermissions object comes straight from the delegate.
			return agentVCCService.getAgentPermissions();
		}catch(F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if(t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}		
	}
	
	//void
	private void onPermissionsUpdate_local(Set<PermissionEnum> permissionSet){
		// Local form of onPermissionsUpdate, with the diff renamed to permissionSet.
		try{
			if(agentVCCService==null){
				logger.trace("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}
			// Passes the same set to the delegate.
			agentVCCService.onPermissionsUpdate(permissionSet);
		}catch(F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if(t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}		
	}
	
	//void
	private void logIssue_local(String description){
		// Local form of logIssue.
		try{
			if(agentVCCService==null){
				logger.trace("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}
			// The description is passed as given, and null is not checked here.
			agentVCCService.logIssue(description);
		}catch(F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if(t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}		
	}
	
	//[]
	private Collection<ReasonCodeData> getNotReadyReasonCodes_local(){
		// Local read of not-ready reason codes.
		try{
			if(agentVCCService==null){
				logger.trace("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}
			// The delegate's collection is returned as is.
			return agentVCCService.getNotReadyReasonCodes();
		}catch(F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if(t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}		
	}
	
	//void
	private void unparkSession_local(String clientIP){
		// Local fallback for the invoker-first unparkSession, reached only with invoker null.
		try{
			// Fires when the client has neither an invoker nor a delegate.
			if(agentVCCService==null){
				logger.trace("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}
			// clientIP, possibly null from the no-argument overload, goes to the delegate
			// unchanged.
			agentVCCService.unparkSession(clientIP);
		}catch(F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if(t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}		
	}
	
	//void
	private void uploadGreeting_local(String name,byte[] body){
		// Local form of uploadGreeting, with the parameters renamed to name and body.
		try{
			if(agentVCCService==null){
				logger.trace("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}
			// The same byte array reference is handed to the delegate.
			agentVCCService.uploadGreeting(name, body);
		}catch(F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if(t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}		
	}
	
	//O
	private FullStateData setState_local(PresenceData presenceData,boolean suppressSelectableCheck){
		// Local form of setState with the suppressSelectableCheck flag.
		try{
			if(agentVCCService==null){
				logger.trace("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}
			// Calls the delegate's boolean overload of setState.
			return agentVCCService.setState(presenceData, suppressSelectableCheck);
		}catch(F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if(t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}		
	}
	
	//void
	private void setActiveSkills_local(Collection<Long> skills){
		// Local form of the one-argument setActiveSkills.
		try{
			if(agentVCCService==null){
				logger.trace("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}
			// Calls the delegate's one-argument overload.
			agentVCCService.setActiveSkills(skills);
		}catch(F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if(t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}		
	}
	
	//set
	private Set<Long> getActiveSkills_local(){
		// Local read of active skills.
		try{
			if(agentVCCService==null){
				logger.trace("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}
			// The set is returned exactly as the delegate produced it.
			return agentVCCService.getActiveSkills();
		}catch(F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if(t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}		
	}
	
	//boolean
	private boolean hasGreeting_local(){
		// Local greeting check.
		try{
			if(agentVCCService==null){
				logger.trace("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}
			// A primitive result from the delegate, so no null can come back.
			return agentVCCService.hasGreeting();
		}catch(F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if(t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}		
	}
	
	//O
	private MaintenanceNoticeData acceptMaintenanceNotice_local(long noticeId){
		// Local form of acceptMaintenanceNotice.
		try{
			if(agentVCCService==null){
				logger.trace("service agentVCCService not initialized yet.");
				throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
			}
			// Passes noticeId to the delegate and returns its updated notice.
			return agentVCCService.acceptMaintenanceNotice(noticeId);
		}catch(F9RuntimeException f9ex){
			logger.catching((f9ex.getCause() == null ? f9ex : f9ex.getCause()));
			throw logger.throwing(f9ex);
		}catch(Throwable t){
			logger.catching(t);
			if(t.getCause() != null) logger.catching(t.getCause());
			throw new F9RuntimeException(logger.throwing(t));
		}		
	}


    /**
     * Local form of onStationStateChange. The guard and catch clauses are the same as in the
     * helpers above.
     */
    private void onStationStateChange_local(final StationState newState) {
        try {
            if (this.agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }
            // Forwards the new state unchanged.
            this.agentVCCService.onStationStateChange(newState);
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
     * Local form of cleanupSccAcdStatusesStore, with no arguments.
     */
    private void cleanupSccAcdStatusesStore_local() {
        try {
            if (this.agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }
            // Calls the delegate directly. Any failure is logged and converted below.
            this.agentVCCService.cleanupSccAcdStatusesStore();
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
     * Local form of onCaseMediaEnabled, with the flag renamed to caseMediaEnabled.
     */
    private void onCaseMediaEnabled_local(final boolean caseMediaEnabled) {
        try {
            if (this.agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }
            // Passes the primitive flag to the delegate.
            this.agentVCCService.onCaseMediaEnabled(caseMediaEnabled);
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
     * Local form of onTaskCompletionConditionsChanged.
     */
    private void onTaskCompletionConditionsChanged_local() {
        try {
            if (this.agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }
            // A plain notification to the delegate, with nothing returned.
            this.agentVCCService.onTaskCompletionConditionsChanged();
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
     * Local form of onUserUpdated.
     */
    private void onUserUpdated_local(final UserInfo user) {
        try {
            if (this.agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }
            // Forwards the UserInfo reference as user.
            this.agentVCCService.onUserUpdated(user);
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
     * Local fallback for the invoker-first logout, reached only with invoker null.
     */
    private void logout_local(final long reasonCodeId, final boolean force) {
        try {
            // Fires when neither path is configured, so the logout cannot go anywhere.
            if (this.agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }
            // reasonCodeId and force go to the delegate in interface order.
            this.agentVCCService.logout(reasonCodeId, force);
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
     * Local read of destination campaigns.
     */
    private Collection<AgentCampaignValue> getDestinationCampaigns_local() {
        try {
            if (this.agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }
            // The delegate's collection is returned without copying.
            return this.agentVCCService.getDestinationCampaigns();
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
     * Local lookup of a maintenance notice by id.
     */
    private MaintenanceNoticeData getMaintenanceNotice_local(final long id) {
        try {
            if (this.agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }
            // Returns the delegate's result, which may be null.
            return this.agentVCCService.getMaintenanceNotice(id);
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
     * Local form of restartStation.
     */
    private void restartStation_local() {
        try {
            if (this.agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }
            // Calls the delegate. Exceptions are normalized by the clauses below.
            this.agentVCCService.restartStation();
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
     * Local fallback for the invoker-first parkSession, reached only with invoker null.
     */
    private void parkSession_local(final long reason) {
        try {
            // This guard is what reports a client with no path, rather than the broker branch.
            if (this.agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }
            // The reason goes to the delegate's parkSession unchanged.
            this.agentVCCService.parkSession(reason);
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
     * Local form of onReasonCodesEnabled.
     */
    private void onReasonCodesEnabled_local(final boolean reasonCodesEnabled) {
        try {
            if (this.agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }
            // Passes the primitive flag through.
            this.agentVCCService.onReasonCodesEnabled(reasonCodesEnabled);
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
     * Local form of changePassword. Nothing in this helper writes the password values to the log.
     */
    private void changePassword_local(final String oldPassword, final String newPassword, final String sourceIpAddresses) {
        try {
            if (this.agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }
            // The delegate receives the real password values in interface order.
            this.agentVCCService.changePassword(oldPassword, newPassword, sourceIpAddresses);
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
     * Local form of cleanupSCCStatus.
     */
    private void cleanupSCCStatus_local() {
        try {
            if (this.agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }
            // A notification with no arguments to the delegate.
            this.agentVCCService.cleanupSCCStatus();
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
     * Local read of agent groups.
     */
    private Collection<AgentGroupValue> getAgentGroups_local(final long agentId) {
        try {
            if (this.agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }
            // The agentId is passed to the delegate and its collection returned.
            return this.agentVCCService.getAgentGroups(agentId);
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
     * Local read of the campaigns configuration.
     */
    private CampaignsConfigData getCampaignsConfigData_local() {
        try {
            if (this.agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }
            // Returns the delegate's object as is.
            return this.agentVCCService.getCampaignsConfigData();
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
     * Local form of addNumberToDNC.
     */
    private void addNumberToDNC_local(final String number) {
        try {
            if (this.agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }
            // The number string is forwarded exactly as given.
            this.agentVCCService.addNumberToDNC(number);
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
     * Local read of contact lookup conditions.
     */
    private String getContactLookupConditions_local() {
        try {
            if (this.agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }
            // Returns the delegate's String unchanged.
            return this.agentVCCService.getContactLookupConditions();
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
     * Local read of softphone registration data.
     */
    private SoftphoneRegistrationData getSoftphoneRegistrationData_local() {
        try {
            if (this.agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }
            // The delegate's object is returned without copying.
            return this.agentVCCService.getSoftphoneRegistrationData();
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
     * Local read of the station.
     */
    private StationData getStation_local() {
        try {
            if (this.agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }
            // Returns the delegate's StationData as is.
            return this.agentVCCService.getStation();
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
     * Local form of resetGreeting.
     */
    private void resetGreeting_local() {
        try {
            if (this.agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }
            // A call with no arguments to the delegate.
            this.agentVCCService.resetGreeting();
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
     * Local form of onCanUseVideoUpdated.
     */
    private void onCanUseVideoUpdated_local(final boolean canUseVideo) {
        try {
            if (this.agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }
            // Forwards the flag to the delegate.
            this.agentVCCService.onCanUseVideoUpdated(canUseVideo);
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
     * Local read of the time zone.
     */
    private String getTimeZone_local() {
        try {
            if (this.agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }
            // Returns the delegate's String as produced.
            return this.agentVCCService.getTimeZone();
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
     * Local form of setState with a PresenceNotifyReason.
     */
    private FullStateData setState_local(final PresenceData presenceData, final PresenceNotifyReason reason) {
        try {
            if (this.agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }
            // Calls the delegate's reason overload of setState.
            return this.agentVCCService.setState(presenceData, reason);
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
     * Local read of available skills.
     */
    private Collection<FdmUserGroupValue> getAvailableSkills_local() {
        try {
            if (this.agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }
            // Returns the delegate's collection unchanged.
            return this.agentVCCService.getAvailableSkills();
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
     * Local form of onMiscConfigChanged.
     */
    private void onMiscConfigChanged_local(final AgentMiscConfig miscConfig) {
        try {
            if (this.agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }
            // Passes the config reference through.
            this.agentVCCService.onMiscConfigChanged(miscConfig);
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
     * Local form of uploadEventSoundFile, with renamed parameters.
     */
    private void uploadEventSoundFile_local(final AgentEventSoundType eventSoundType, final String fileName, final byte[] soundFile) {
        try {
            if (this.agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }
            // The delegate receives the event type, file name and byte array as given.
            this.agentVCCService.uploadEventSoundFile(eventSoundType, fileName, soundFile);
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
     * Local read of interactions.
     */
    private Collection<InteractionData> getInteractions_local() {
        try {
            if (this.agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }
            // Returns the delegate's collection as is.
            return this.agentVCCService.getInteractions();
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
 * <p>
 * Client side interface to a AgentVCCService. The primary purpose of this
 * class is to provide appropriate error handling in the event that the
 * AgentVCCService is not available yet.
 * </p>
 * <p>
 * Each call follows the same pattern:
 * <ul>
 * <li>An F9RuntimeException is logged together with its cause and rethrown.</li>
 * <li>Any other error is logged together with its cause and wrapped in an
 * F9RuntimeException.</li>
 * </ul>
 * </p>
 */

    private void checkIfHasNoActiveVoiceTask_local() {
        // Local form of checkIfHasNoActiveVoiceTask. Reached only with a delegate, so the guard
        // fires only if the field changed after the dispatcher's test.
        try {

            if (agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }

            // No result comes back, so an outcome can only surface as an exception from the
            // delegate.
            agentVCCService.checkIfHasNoActiveVoiceTask(
            );



        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } 
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Local form of canLogout.
     */
    private Collection<LogoutRestriction> canLogout_local() {
        try {

            if (agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }

            
            // Returns the delegate's restriction collection, possibly empty.
            return agentVCCService.canLogout(
            );


        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } 
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Local form of onVoiceStatusChanged.
     */
    private void onVoiceStatusChanged_local() {
        try {

            if (agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }

            // A notification with no arguments to the delegate.
            agentVCCService.onVoiceStatusChanged(
            );



        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } 
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Local read of the full state.
     */
    private FullStateData getFullState_local() {
        try {

            if (agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }

            
            // Returns the delegate's FullStateData unchanged.
            return agentVCCService.getFullState(
            );


        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } 
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Local fallback for the invoker-first createSession, reached only with invoker null.
     */
    private void createSession_local(StationData station, boolean force, String appType, String clientIP) {
        try {

            // Fires when neither an invoker nor a delegate is configured.
            if (agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }

            // All four arguments go to the delegate in interface order, and a null clientIP from
            // the three-argument overload is passed through.
            agentVCCService.createSession(station, force, appType, clientIP
            );



        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } 
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Local form of softphoneForceRestart.
     */
    private void softphoneForceRestart_local(int delay) {
        try {

            if (agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }

            // Passes the delay unchanged.
            agentVCCService.softphoneForceRestart(delay
            );



        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } 
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Local form of isTaskCompletionOnlyAllowed.
     */
    private boolean isTaskCompletionOnlyAllowed_local() {
        try {

            if (agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }

            
            // A primitive result straight from the delegate.
            return agentVCCService.isTaskCompletionOnlyAllowed(
            );


        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } 
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Local form of onSkillsAdded.
     */
    private void onSkillsAdded_local(Collection<Long> skillIds) {
        try {

            if (agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }

            // Passes the collection of added skill ids through.
            agentVCCService.onSkillsAdded(skillIds
            );



        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } 
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Local form of playRingbackTone2Handset.
     */
    private void playRingbackTone2Handset_local() {
        try {

            if (agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }

            // A call with no arguments to the delegate.
            agentVCCService.playRingbackTone2Handset(
            );



        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } 
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Local read of contact field views.
     */
    private Collection<FieldViewFullValue> getContactFieldViews_local() {
        try {

            if (agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }

            
            // Returns the delegate's collection as is.
            return agentVCCService.getContactFieldViews(
            );


        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } 
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Local form of prepareToLogout.
     */
    private void prepareToLogout_local() {
        try {

            if (agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }

            // A call with no arguments. Failures are converted to F9RuntimeException below.
            agentVCCService.prepareToLogout(
            );



        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } 
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * The username is forwarded as it is, including null or empty values.
     */
    private void receiveSCCRejection_local(String username) {
        // Local form of receiveSCCRejection. The guard fires only if the delegate was cleared
        // after the dispatcher's test.
        try {

            if (agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }

            // Passes the username straight to the delegate.
            agentVCCService.receiveSCCRejection(username
            );



        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } 
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Local form of setOptions.
     */
    private void setOptions_local(AgentOptionsData optionsData) {
        try {

            if (agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }

            // Forwards the options object by reference.
            agentVCCService.setOptions(optionsData
            );



        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } 
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Local read of campaign field views.
     */
    private Collection<FieldViewFullValue> getCampaignFieldViews_local(long campaignId) {
        try {

            if (agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }

            
            // Passes campaignId and returns the delegate's collection.
            return agentVCCService.getCampaignFieldViews(campaignId
            );


        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } 
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Local form of onReadyStateChanged.
     */
    private void onReadyStateChanged_local(StateUpdate stateUpdate) {
        try {

            if (agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }

            // Forwards the StateUpdate reference.
            agentVCCService.onReadyStateChanged(stateUpdate
            );



        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } 
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Local fallback for the invoker-first unsubscribe, reached only with invoker null.
     */
    private SubscriptionInfo unsubscribe_local(String subscriptionId) {
        try {

            if (agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }

            
            // Returns the delegate's SubscriptionInfo for the given id.
            return agentVCCService.unsubscribe(subscriptionId
            );


        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } 
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Local form of computeSipDigest.
     */
    private String computeSipDigest_local(String seed) {
        try {

            if (agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }

            
            // The seed goes to the delegate and its String is returned.
            return agentVCCService.computeSipDigest(seed
            );


        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } 
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Local form of the two-argument setActiveSkills.
     */
    private void setActiveSkills_local(Collection<Long> skills, boolean preProcessSkills) {
        try {

            if (agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }

            // Calls the delegate's two-argument overload.
            agentVCCService.setActiveSkills(skills, preProcessSkills
            );



        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } 
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Local read of options.
     */
    private AgentOptionsData getOptions_local() {
        try {

            if (agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }

            
            // Returns the delegate's AgentOptionsData as is.
            return agentVCCService.getOptions(
            );


        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } 
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * statusId is a boxed Integer and may be null. It is forwarded without unboxing, so a null
     * does not fail here.
     */
    private void receiveSCCStatus_local(String username, Integer statusId) {
        // Local form of receiveSCCStatus.
        try {

            if (agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }

            // Both values go to the delegate in interface order.
            agentVCCService.receiveSCCStatus(username, statusId
            );



        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } 
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Local fallback for the invoker-first onForcedLogout, reached only with invoker null.
     */
    private void onForcedLogout_local() {
        try {

            if (agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }

            // A call with no arguments to the delegate.
            agentVCCService.onForcedLogout(
            );



        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } 
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Local form of checkIfCanLogout.
     */
    private void checkIfCanLogout_local(boolean force) {
        try {

            if (agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }

            // Passes force through to the delegate.
            agentVCCService.checkIfCanLogout(force
            );



        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } 
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Local form of onDomainCanUseWebAnalytics.
     */
    private void onDomainCanUseWebAnalytics_local(boolean domainCanUseWebAnalytics) {
        try {

            if (agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }

            // Forwards the flag.
            agentVCCService.onDomainCanUseWebAnalytics(domainCanUseWebAnalytics
            );



        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } 
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Local fallback for the invoker-first subscribe, reached only with invoker null.
     */
    private SubscriptionInfo subscribe_local(String subscriptionId, SubscriptionInfo subscriptionInfo) {
        try {

            if (agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }

            
            // Both arguments go to the delegate and its SubscriptionInfo is returned.
            return agentVCCService.subscribe(subscriptionId, subscriptionInfo
            );


        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } 
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Local read of ACD statuses.
     */
    private Map<String, AgentReadyPresence> getAcdStatuses_local(boolean forOrg) {
        try {

            if (agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }

            
            // Passes forOrg and returns the delegate's map unchanged.
            return agentVCCService.getAcdStatuses(forOrg
            );


        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } 
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Local form of stopPlayRingbackTone2Handset.
     */
    private void stopPlayRingbackTone2Handset_local() {
        try {

            if (agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }

            // A call with no arguments to the delegate.
            agentVCCService.stopPlayRingbackTone2Handset(
            );



        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } 
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }

    /**
     * Local read of the reconnect ticket.
     */
    private String getReconnectTicket_local() {
        try {

            if (agentVCCService == null) {
                logger.trace("service agentVCCService not initialized yet.");
                throw new F9RuntimeException("agentVCCService is initializing now, please retry in few seconds.");
            }

            
            // Returns the delegate's String as produced.
            return agentVCCService.getReconnectTicket(
            );


        } catch (F9RuntimeException f9ex) {
            logger.catching(f9ex.getCause() == null ? f9ex : f9ex.getCause());
            throw logger.throwing(f9ex);
        } 
        catch (Throwable t) {
            logger.catching(t);
            if (t.getCause() != null) {
                logger.catching(t.getCause());
            }
            throw new F9RuntimeException(logger.throwing(t));
        }
    }


    // the interface's forms without the client IP
    public void unparkSession() { unparkSession((String) null); }

    /**
     * Delegates to the four-argument createSession, so this call also goes through invoker-first
     * dispatch and is timed under agentVCCService.createSession, with clientIP null on both paths.
     */
    public void createSession(StationData station, boolean force, String appName) { createSession(station, force, appName, null); }
}
