package com.syratec.svc.vcc.client;
import com.syratec.core.app.SpringApplicationContext;
import com.syratec.core.excp.F9RuntimeException;
import com.syratec.core.stat.interfaces.IStatService;
import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.base.interfaces.IBeanInitProcessor;
import com.syratec.svc.base.rabbitmq.RabbitMQServiceInvoker;
import com.syratec.svc.base.rabbitmq.RoutingKey;
import com.syratec.svc.statuses.info.SocialAgentStatuses;
import com.syratec.svc.vcc.agent.data.MaintenanceNoticeData;
import com.syratec.svc.vcc.interfaces.AgentApplicationType;
import com.syratec.svc.vcc.interfaces.IAgentVCCService;
import com.syratec.svc.vcc.interfaces.TaskCompletionCondition;

import java.util.Collection;

import javax.annotation.Resource;

/**
 * Proxy client wrapper for accessing the interface (or Spring configured API of IAgentVCCService using stats and Rabbitmq invocation.
 */
public class AgentVCCServiceClient implements IAgentVCCService, IBeanInitProcessor {
	/**
	 * The logger category has "freedom.initprocessor." in front of the class name, so logging for
	 * this class is configured under that prefix.
	 */
	private static final ILogger logger = Log4jLogger.build("freedom.initprocessor." + AgentVCCServiceClient.class.getName());
	private static String serviceName = "com.syratec.svc.vcc.interfaces.IAgentVCCService";
	/**
	 * The stat service is injected by name. It may stay null, and every stats block checks for
	 * that.
	 */
	@Resource(name = "statServiceImpl")
	private IStatService statsService;
	
	private RabbitMQServiceInvoker invoker;
	private IAgentVCCService agentVCCService;

	/**
	 * Returns whichever service initialize or the setter last stored. It may be null when only the
	 * invoker is configured.
	 */
	public IAgentVCCService getAgentVCCService() {
		logger.trace("getAgentVCCService()");

		return logger.traceExit("getAgentVCCService returns '<>'", this.agentVCCService);
	}
	public void setAgentVCCService(IAgentVCCService agentVCCService) {
		logger.trace("setAgentVCCService(agentVCCService='<>')", agentVCCService);

		this.agentVCCService = agentVCCService;

		logger.traceExit("setAgentVCCService returns", null);
	}
	
	
	public RabbitMQServiceInvoker getInvoker() {
		logger.trace("getInvoker()");

		return logger.traceExit("getInvoker returns '<>'", this.invoker);
	}
	public void setInvoker(RabbitMQServiceInvoker invoker) {
		logger.trace("setInvoker(invoker='<>')", invoker);

		this.invoker = invoker;

		logger.traceExit("setInvoker returns", null);
	}

	/**
	 * This runs at bean initialization. It must finish before any interface method is called,
	 * because those methods read the fields it fills.
	 */
	public void initialize() {
		logger.trace("initialize()");


		// The lookup order sets which implementation wins. A service injected through the setter
		// is kept. Otherwise the "agentVCCServiceProxy" bean is tried before
		// "agentVCCServiceImpl", and the second lookup runs only while the field is still null.
		if (this.agentVCCService == null && SpringApplicationContext.containsBean("agentVCCServiceProxy")) {
			this.agentVCCService = (IAgentVCCService)SpringApplicationContext.getBean("agentVCCServiceProxy");
		}
		if (this.agentVCCService == null && SpringApplicationContext.containsBean("agentVCCServiceImpl")) {
			this.agentVCCService = (IAgentVCCService)SpringApplicationContext.getBean("agentVCCServiceImpl");
		}
		// Unlike the service lookups, this one has no null check. When the bean exists, it
		// replaces any invoker set through setInvoker.
		if (SpringApplicationContext.containsBean("agentVCCServiceRabbitMQServiceInvoker")) {
			this.invoker = (RabbitMQServiceInvoker)SpringApplicationContext.getBean("agentVCCServiceRabbitMQServiceInvoker");
		}
		// Either path is enough for this client. The invoker routes calls over RabbitMQ, and
		// agentVCCService calls a local or proxy implementation. With neither in place, every
		// later call would fail, so startup fails here instead.
		if (this.invoker == null && this.agentVCCService == null) {
			throw new F9RuntimeException("Configuraiton Exception. Needs one implementation for Client invocation.");
		}	

		logger.traceExit("initialize returns", null);
	}

	@Override
	public boolean tryParkSession(long reason) {
		logger.trace("tryParkSession(reason='<>')", reason);

		// This method chooses its path on whether the invoker is present, so RabbitMQ wins when
		// both are configured. The other interface methods choose on whether agentVCCService is
		// null, so they prefer the local service.
		if (this.invoker != null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			
			try {
				return logger.traceExit(
						"tryParkSession returns '<>'",
						tryParkSession_rmq(reason));
			} catch (Throwable ex) {
				// The flag only marks the call as failed for the stats below. The original
				// Throwable is rethrown unchanged, so callers see the same exception they would
				// without the stats wrapper.
				ie_error = true;
				throw ex;
			} finally {
				// Stats are optional. With no stat service injected, the call runs the same and
				// nothing is recorded.
				if (this.statsService != null) {
					if (!ie_error) {
						// Each call records the method key, the path ("rmq" or "local"), an error
						// flag, the start time and the elapsed time in nanoseconds from
						// System.nanoTime. For example, start=1000 and end=251000 record 250000
						// ns.
						this.statsService.addStat(
								"agentVCCService.tryParkSession",
								"rmq", false, start,
								System.nanoTime() - start);
					} else {
						this.statsService.addStat(
								"agentVCCService.tryParkSession",
								"rmq", true, start,
								System.nanoTime() - start);
					}
				}
			}
		}
		// This is reached only when no invoker is set, which means initialize guaranteed an
		// agentVCCService.
		long start = System.nanoTime();
		boolean ie_error = false;
		try {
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
	 * Sends a blocking request to the remote service. The argument array must follow the interface
	 * parameter order, because it is sent by position with the method name.
	 */
	private boolean tryParkSession_rmq(long reason) {
		logger.info("tryParkSession_rmq(reason='<>')", reason);
		Object[] array = new Object[1];
		array[0] = reason;
		
		// Every remote call in this class builds its routing key from null, so none of them
		// targets a key chosen per call.
		String routingKey = RoutingKey.buildRouitingKey(null);

		// The reply is cast to Boolean and unboxed. A null or non-Boolean reply throws here
		// instead of returning a value.
		return logger.infoExit("tryParkSession_rmq returns '<>'",
				((Boolean)this.invoker.synchronousInvoke(array, "tryParkSession", routingKey, false)).booleanValue());
	}

	@Override
	public void onChannelsUpdated() {
		logger.trace("onChannelsUpdated()");

		// From here on, the remote path is used only when no agentVCCService is set. When both are
		// configured, these methods run locally.
		if (this.agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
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

		logger.traceExit("onChannelsUpdated returns", null);
	}
	/**
	 * Sends an empty argument array because the interface method takes no parameters. The reply is
	 * ignored.
	 */
	private void onChannelsUpdated_rmq() {
		logger.info("onChannelsUpdated_rmq()");
		Object[] array = new Object[0];
		
		String routingKey = RoutingKey.buildRouitingKey(null);

		// synchronousInvoke blocks until the remote side replies or fails. Any failure reaches the
		// public method, which records it as an error stat.
		this.invoker.synchronousInvoke(array, "onChannelsUpdated", routingKey, false); 
		logger.infoExit("onChannelsUpdated_rmq returns", null);

	}

	@Override
	public void fullAgentsSccStateRequestHandler(String arg0, Collection<String> arg1) {
		logger.trace("fullAgentsSccStateRequestHandler(arg0='<>', arg1='<>')", arg0, arg1);

		// The remote branch is chosen only when no local service is set, so a configured local
		// service always takes precedence here.
		if (this.agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				fullAgentsSccStateRequestHandler_rmq(arg0, arg1);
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
				fullAgentsSccStateRequestHandler_local(arg0, arg1);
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
	/**
	 * The two arguments are sent by position, string first and then collection. The remote method
	 * name must match the interface method exactly.
	 */
	private void fullAgentsSccStateRequestHandler_rmq(String arg0, Collection<String> arg1) {
		logger.info("fullAgentsSccStateRequestHandler_rmq(arg0='<>', arg1='<>')", arg0, arg1);
		Object[] array = new Object[2];
		array[0] = arg0;
		array[1] = arg1;
		
		String routingKey = RoutingKey.buildRouitingKey(null);

		this.invoker.synchronousInvoke(array, "fullAgentsSccStateRequestHandler", routingKey, false); 
		logger.infoExit("fullAgentsSccStateRequestHandler_rmq returns", null);

	}

	@Override
	public boolean isReasonCodesEnabled() {
		logger.trace("isReasonCodesEnabled()");

		// This is the remote path. The fall-through below runs only when a local service is
		// present.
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
		// This is the local path. It is reached when agentVCCService is set.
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

		// The reply is unboxed the same way as in tryParkSession_rmq, so a null reply throws.
		return logger.infoExit("isReasonCodesEnabled_rmq returns '<>'",
				((Boolean)this.invoker.synchronousInvoke(array, "isReasonCodesEnabled", routingKey, false)).booleanValue());
	}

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

		// The reply is cast directly to AgentApplicationType. A reply of another type throws
		// ClassCastException here.
		return logger.infoExit("getApplicationType_rmq returns '<>'",
				(AgentApplicationType)this.invoker.synchronousInvoke(array, "getApplicationType", routingKey, false));
	}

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
	/**
	 * The interface method takes no parameters, so an empty array is sent.
	 */
	private void onCallFinished_rmq() {
		logger.info("onCallFinished_rmq()");
		Object[] array = new Object[0];
		
		String routingKey = RoutingKey.buildRouitingKey(null);

		this.invoker.synchronousInvoke(array, "onCallFinished", routingKey, false); 
		logger.infoExit("onCallFinished_rmq returns", null);

	}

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
	/**
	 * Uses the same routing key and blocking call as the other remote calls.
	 */
	private Collection<MaintenanceNoticeData> getMaintenanceNotices_rmq() {
		logger.info("getMaintenanceNotices_rmq()");
		Object[] array = new Object[0];
		
		String routingKey = RoutingKey.buildRouitingKey(null);

		// This is an unchecked cast. The element type is not verified here, so a wrong element
		// type would only surface when the collection is read.
		return logger.infoExit("getMaintenanceNotices_rmq returns '<>'",
				(Collection<MaintenanceNoticeData>)this.invoker.synchronousInvoke(array, "getMaintenanceNotices", routingKey, false));
	}

	@Override
	public void receiveSCCACDStatus(Collection<SocialAgentStatuses> arg0) {
		logger.trace("receiveSCCACDStatus(arg0='<>')", arg0);

		if (this.agentVCCService == null) {
			long start = System.nanoTime();
			boolean ie_error = false;
			try {
				receiveSCCACDStatus_rmq(arg0);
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
				receiveSCCACDStatus_local(arg0);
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
	/**
	 * The collection is sent as a single positional argument.
	 */
	private void receiveSCCACDStatus_rmq(Collection<SocialAgentStatuses> arg0) {
		logger.info("receiveSCCACDStatus_rmq(arg0='<>')", arg0);
		Object[] array = new Object[1];
		array[0] = arg0;
		
		String routingKey = RoutingKey.buildRouitingKey(null);

		this.invoker.synchronousInvoke(array, "receiveSCCACDStatus", routingKey, false); 
		logger.infoExit("receiveSCCACDStatus_rmq returns", null);

	}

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
	/**
	 * The whole array goes in as one element, so the remote side receives it as a single parameter
	 * and not spread across several.
	 */
	private void adjustStateAtEndOfCall_rmq(
			TaskCompletionCondition[] skipConditions) {
		logger.info("adjustStateAtEndOfCall_rmq(skipConditions='<>')",
				skipConditions);
		Object[] array = new Object[1];
		// A null skipConditions is forwarded as is, and this method does not check it.
		array[0] = skipConditions;
		
		String routingKey = RoutingKey.buildRouitingKey(null);

		this.invoker.synchronousInvoke(array, "adjustStateAtEndOfCall", routingKey, false);
		logger.infoExit("adjustStateAtEndOfCall_rmq returns", null);

	}

	@Override
	public void onSkillsDeleted(Collection<Long> skillIds) {
		logger.trace("onSkillsDeleted(skillIds='<>')", skillIds);

		// Both branches are timed the same way, under the "agentVCCService.onSkillsDeleted" key.
		// Only the path label differs between them.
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

}
